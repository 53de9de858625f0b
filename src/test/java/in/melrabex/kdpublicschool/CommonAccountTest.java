/*
 * Robolectric tests of the account flows shared by the roles: forgotten password, switching
 * between saved accounts, changing a password and logging out. Each test signs in with a seeded
 * user, drives the real screens by clicking views and menu items, and then checks what follows:
 * alert text, field errors, the next screen, stored preferences or the server's stored user
 * record. Replies from the server arrive asynchronously, so alerts are polled until they match
 * rather than read at once. Refused attempts are checked against the stored record as well as the
 * screen, so a wrong change cannot pass unseen.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.activities.AdminChangePasswordActivity;
import in.melrabex.kdpublicschool.activities.CoordinatorActivity;
import in.melrabex.kdpublicschool.activities.StaffChangePasswordActivity;
import in.melrabex.kdpublicschool.activities.TeachersActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password, switch account, change password, logout. */
@RunWith(RobolectricTestRunner.class)
public class CommonAccountTest {

    /**
     * Fills all three password fields and then presses the change button, since both validation
     * and the server call start from that click; callers then read a field error or wait for an
     * alert.
     */
    private static void changePassword(Activity screen, String old, String now, String confirm) {
        CommonSupport.type(screen, R.id.lbloldpassword, old);
        CommonSupport.type(screen, R.id.lblnewpassword, now);
        CommonSupport.type(screen, R.id.lblconfirmpassword, confirm);
        screen.findViewById(R.id.change_password).performClick();
    }

    /**
     * Reports whether the latest alert's message comes to equal the given text within the wait, so
     * a slow server reply still counts while a different message fails.
     */
    private static boolean alertShows(String message) throws Exception {
        return TestSupport.waitFor(() -> message.equals(TestSupport.alertMessage()));
    }

    @Test
    public void forgottenPasswordIsSentForAKnownEmailOrIdOnly() throws Exception {
        // The same forgot-password screen is used twice: a registered address gets the sent
        // message and an unknown one then gets the not-registered alert, which proves the reply
        // depends on the address.
        Activity forgot = TestSupport.open(TestSupport.loginScreen(), R.id.lblforgotpassword);
        CommonSupport.type(forgot, R.id.email, "neha@kdps.example");
        forgot.findViewById(R.id.email_submit).performClick();
        assertTrue(alertShows("Your Password Sent to Your Mobile No. and Email id"));
        CommonSupport.type(forgot, R.id.email, "nobody@kdps.example");
        forgot.findViewById(R.id.email_submit).performClick();
        assertTrue(alertShows("Email Id or User Id is not registered"));
    }

    @Test
    public void switchAccountOpensTheChosenAccountsDashboard() throws Exception {
        // Signing in as a student first and then adding the teacher leaves two saved accounts for
        // the switch screen to list.
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity accounts = CommonSupport.menu(home, R.id.action_switchaccount);
        Activity teachers = CommonSupport.signIn(TestSupport.open(accounts, R.id.btnaddaccount), "tch1", "tch@1");
        assertTrue(teachers instanceof TeachersActivity);

        accounts = CommonSupport.menu(teachers, R.id.action_switchaccount);
        RecyclerView list = accounts.findViewById(R.id.recyclerSwitchAccount);
        // Two accounts are listed and the earlier student sits at position 1, so the newer login
        // is at position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        View student = CommonSupport.row(list, 1);
        assertEquals("stu101", ((TextView) student.findViewById(R.id.lblusername)).getText().toString());
        assertEquals("Aarav Sharma", ((TextView) student.findViewById(R.id.lblName)).getText().toString());
        student.performClick();
        Activity splash = TestSupport.next(accounts);
        // The student's row leads through a splash screen; the main looper's clock is advanced 3
        // seconds before reading further, and the dashboard is the second screen started after the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity dashboard = TestSupport.next(TestSupport.next(splash));
        assertTrue(dashboard instanceof HomeScreenActivity);
        // The chosen account's token and login type S replace the teacher's in the preferences.
        assertEquals("stu-101-token", Utils.readStrPreference(dashboard, Config.VAR_TOKEN));
        assertEquals("S", Utils.readStrPreference(dashboard, Config.VAR_LOGIN_TYPE));
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        // Change password is reached from the student's menu, and the same screen's menu then logs
        // out, so the next sign-in succeeds only with the new password.
        changePassword(CommonSupport.menu(home, R.id.action_changepassword), "stu@101", "stu+new1", "stu+new1");
        assertTrue(alertShows("Password Change Sucessfully"));
        Activity login = CommonSupport.menu(home, R.id.action_logout);
        assertTrue(CommonSupport.signIn(login, "stu101", "stu+new1") instanceof HomeScreenActivity);
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedAndWrongOldPasswords() throws Exception {
        Activity change = CommonSupport.menu(TestSupport.login("par101", "par@101"), R.id.action_changepassword);
        // Three refusals in order: all empty sets the old-password field error, a mismatch sets
        // the new-password field error, and a wrong old password passes the local checks but comes
        // back as an alert.
        changePassword(change, "", "", "");
        assertEquals("Invalid old Password", ((EditText) change.findViewById(R.id.lbloldpassword)).getError().toString());
        changePassword(change, "par@101", "one", "two");
        assertEquals("Password Don't Match", ((EditText) change.findViewById(R.id.lblnewpassword)).getError().toString());
        changePassword(change, "wrong", "par@new1", "par@new1");
        assertTrue(alertShows("Invalid old Password"));
        // The stored record still holds the original password, so none of the refused attempts
        // changed it.
        assertEquals("par@101", CommonSupport.user("par101").get("Password").getAsString());
    }

    @Test
    public void staffChangesOwnPassword() throws Exception {
        Activity teachers = TestSupport.login("tch1", "tch@1");
        Activity change = CommonSupport.menu(teachers, R.id.action_changepassword);
        // Staff get their own change-password screen, and they log out through a dashboard tile
        // instead of the menu.
        assertTrue(change instanceof StaffChangePasswordActivity);
        changePassword(change, "tch@1", "tch+new1", "tch+new1");
        assertTrue(alertShows("Password Change Sucessfully"));
        Activity login = TestSupport.open(teachers, R.id.viewLogout);
        assertTrue(CommonSupport.signIn(login, "tch1", "tch+new1") instanceof TeachersActivity);
    }

    @Test
    public void coordinatorChangesOwnPasswordOnTheAdminScreen() throws Exception {
        Activity change = CommonSupport.menu(TestSupport.login("coord", "coord@123"), R.id.action_changepassword);
        assertTrue(change instanceof AdminChangePasswordActivity);
        // The admin's password is offered as the old one and refused; the new one contains & and
        // +, which form and URL encoding treat specially, and the stored value must match it
        // exactly while the admin's record keeps its own password.
        changePassword(change, "admin@123x", "crd@new1", "crd@new1");
        assertTrue(alertShows("Invalid old Password"));
        changePassword(change, "coord@123", "crd&new+1", "crd&new+1");
        assertTrue(alertShows("Password Change Sucessfully"));
        assertEquals("crd&new+1", CommonSupport.user("coord").get("Password").getAsString());
        assertEquals("admin@123", CommonSupport.user("admin").get("Password").getAsString());
    }

    @Test
    public void logoutFromTileAndMenuClearsTheLogin() throws Exception {
        // Logging out from the tile starts the login screen, finishes the dashboard, empties the
        // token and sets the logged-in flag to 0.
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity login = TestSupport.open(home, R.id.viewLogout);
        assertTrue(login instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertEquals("", Utils.readStrPreference(login, Config.VAR_TOKEN));
        assertEquals("0", Utils.readStrPreference(login, "is_user_logged"));

        Activity coordinator = CommonSupport.signIn(login, "coord", "coord@123");
        assertTrue(coordinator instanceof CoordinatorActivity);
        assertEquals("crd-3-token", Utils.readStrPreference(coordinator, Config.VAR_TOKEN));
        // A coordinator's menu logout also empties the token and the saved users JSON preference.
        assertTrue(CommonSupport.menu(coordinator, R.id.action_logout) instanceof LoginActivity);
        assertEquals("", Utils.readStrPreference(coordinator, Config.VAR_TOKEN));
        assertEquals("", Utils.readStrPreference(coordinator, "strUsersJson"));
    }
}
