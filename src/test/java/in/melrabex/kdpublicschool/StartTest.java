/*
 * Checks the start path end to end against the stub server. Each seeded login type must reach its
 * own screen class with its own support action-bar title, and the school code and login screens
 * must refuse empty, wrong or unknown input with their alert texts. The accepted logins go through
 * TestSupport.login. The refusal cases build their screens step by step so they can click before
 * every field is filled.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.activities.AdminActivity;
import in.melrabex.kdpublicschool.activities.CoordinatorActivity;
import in.melrabex.kdpublicschool.activities.PrincipalActivity;
import in.melrabex.kdpublicschool.activities.TeachersActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: launcher intent -> Splash -> school code -> login -> the dashboard of the login type. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads the support action bar's title, which is where these screens show the user or panel
     * name, rather than the activity's own title.
     */
    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void studentOpensTheHomeScreen() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        assertTrue(home instanceof HomeScreenActivity);
        assertEquals("Aarav Sharma (I-A)", title(home));
    }

    @Test
    public void parentOpensTheHomeScreenOfTheChild() throws Exception {
        // A parent account lands on the child's home screen, so the title names the same student
        // and class as the student login above.
        Activity home = TestSupport.login("par101", "par@101");
        assertTrue(home instanceof HomeScreenActivity);
        assertEquals("Aarav Sharma (I-A)", title(home));
    }

    @Test
    public void staffOpensTheTeachersDashboard() throws Exception {
        Activity teachers = TestSupport.login("tch1", "tch@1");
        assertTrue(teachers instanceof TeachersActivity);
        assertEquals("Neha Verma", title(teachers));
    }

    @Test
    public void adminOpensTheAdminPanel() throws Exception {
        Activity panel = TestSupport.login("admin", "admin@123");
        assertTrue(panel instanceof AdminActivity);
        assertEquals("Admin panel", title(panel));
    }

    @Test
    public void coordinatorOpensTheCoordinatorPanel() throws Exception {
        Activity panel = TestSupport.login("coord", "coord@123");
        assertTrue(panel instanceof CoordinatorActivity);
        assertEquals("Coordinator panel", title(panel));
    }

    @Test
    public void principalOpensThePrincipalPanel() throws Exception {
        Activity panel = TestSupport.login("principal", "prin@123");
        assertTrue(panel instanceof PrincipalActivity);
        assertEquals("Principal panel", title(panel));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        // Each click fills one more field, which pins the order of the checks: user id first, then
        // password, then the server's refusal.
        Activity login = TestSupport.loginScreen();
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please Enter User Id", TestSupport.alertMessage());
        ((EditText) login.findViewById(R.id.txtuserid)).setText("stu101");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please Enter Password", TestSupport.alertMessage());
        ((EditText) login.findViewById(R.id.txtpassword)).setText("wrong");
        login.findViewById(R.id.btnlogin).performClick();
        // The two empty-field alerts appear at once and are read directly; the refusal needs the
        // server's reply, so it is polled.
        assertTrue(TestSupport.waitFor(() -> "Invalid User Id or Password".equals(TestSupport.alertMessage())));
        // Null proves that no next activity was started after the refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownSchoolCodeIsRefused() throws Exception {
        TestSupport.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Lets the splash screen's delayed hand-over run so that next finds the school code
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity school = TestSupport.next(splash);
        // Clicking with the code box still empty tests the local check, which alerts before any
        // request is made.
        school.findViewById(R.id.btnschoolsubmit).performClick();
        assertEquals("Please Enter School Code", TestSupport.alertMessage());
        ((EditText) school.findViewById(R.id.txtschoolcode)).setText("NOSUCH");
        school.findViewById(R.id.btnschoolsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Invalid School Code".equals(TestSupport.alertMessage())));
    }
}
