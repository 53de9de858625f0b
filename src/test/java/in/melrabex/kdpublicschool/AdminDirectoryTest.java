/*
 * Tests for the admin's student and staff directories. A student row opens a hub that runs the
 * student screens on the student's login token; the test reads that token back from the
 * preferences both screens share, before and after the hub is destroyed. A staff row opens a
 * detail screen whose labels are compared with the seeded staff record.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.activities.AdminStudentDetailActivity;
import in.melrabex.kdpublicschool.activities.AttendanceCalenderActivity;
import in.melrabex.kdpublicschool.activities.FeesActivity;
import in.melrabex.kdpublicschool.activities.Home_Work_Activity;
import in.melrabex.kdpublicschool.activities.MessageActivity;
import in.melrabex.kdpublicschool.activities.NewProfileActivity;
import in.melrabex.kdpublicschool.activities.ReportCardListActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The student directory with a student's hub and the staff directory. */
@RunWith(RobolectricTestRunner.class)
public class AdminDirectoryTest {

    /**
     * Reads the value under Config.VAR_TOKEN; Utils keeps one preferences file for the whole app,
     * so every activity sees the same value whichever context is passed.
     */
    private static String token(Activity a) {
        return Utils.readStrPreference(a, Config.VAR_TOKEN);
    }

    /** Waits for the list row that shows text, and clicks its row. */
    private static void clickRow(Activity screen, String text) throws Exception {
        // Only rows attached as children of the RecyclerView are scanned, so the wanted row must
        // be among those laid out. The shows assertion runs first, so the list has its rows before
        // the loop. Every attached row whose texts contain text gets its lytdetail clicked, and no
        // match clicks nothing.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerView, text));
        for (int i = 0; i < list.getChildCount(); i++)
            if (AdminSteps.texts(list.getChildAt(i)).contains(text))
                list.getChildAt(i).findViewById(R.id.lytdetail).performClick();
    }

    @Test
    public void studentHubRunsTheStudentScreensOnTheStudentsTokenThenGivesTheAdminsBack() throws Exception {
        Activity list = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewStudentList);
        AdminSteps.select(list, R.id.spinnerClass, "I");
        AdminSteps.select(list, R.id.spinnerSection, "A");
        clickRow(list, "Diya Gupta");
        // Clicking the row also shows the student's login id in the list itself.
        assertTrue(AdminSteps.texts(list.findViewById(R.id.recyclerView)).contains("User ID: stu102"));
        Intent open = shadowOf(list).getNextStartedActivity();
        // The hub is built from the intent the list started, and setup() takes it through create,
        // start and resume.
        ActivityController<AdminStudentDetailActivity> hub = Robolectric.buildActivity(AdminStudentDetailActivity.class, open).setup();
        assertEquals("Diya Gupta", ((AppCompatActivity) hub.get()).getSupportActionBar().getTitle().toString());
        // While the hub is open the stored token is the student's, so each screen opened from the
        // hub below loads that student's data.
        assertEquals("stu-102-token", token(hub.get()));
        Activity profile = TestSupport.open(hub.get(), R.id.viewProfile);
        assertTrue(profile instanceof NewProfileActivity);
        assertEquals("Diya Gupta", ((TextView) profile.findViewById(R.id.lblName)).getText().toString());
        assertTrue(TestSupport.open(hub.get(), R.id.viewMessages) instanceof MessageActivity);
        assertTrue(TestSupport.open(hub.get(), R.id.viewAttendance) instanceof AttendanceCalenderActivity);
        assertTrue(TestSupport.open(hub.get(), R.id.viewHomework) instanceof Home_Work_Activity);
        assertTrue(TestSupport.open(hub.get(), R.id.viewFees) instanceof FeesActivity);
        assertTrue(TestSupport.open(hub.get(), R.id.viewReportCard) instanceof ReportCardListActivity);
        // Opening the six student screens leaves the student's token in place.
        assertEquals("stu-102-token", token(hub.get()));
        // Destroying the hub must bring back the admin's token, which the test then reads through
        // the list activity.
        hub.pause().stop().destroy();
        assertEquals("adm-2-token", token(list));
    }

    @Test
    public void staffDirectoryShowsLoginsAndOpensAStaffMembersDetails() throws Exception {
        Activity list = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewStaffList);
        clickRow(list, "Neha Verma");
        // Like the student row, the staff row shows the login, here the password, in the list
        // after the click.
        assertTrue(AdminSteps.texts(list.findViewById(R.id.recyclerView)).contains("Password: tch@1"));
        Activity detail = TestSupport.next(list);
        assertEquals("neha@kdps.example", ((TextView) detail.findViewById(R.id.lblemail)).getText().toString());
        assertEquals("M.A., B.Ed.", ((TextView) detail.findViewById(R.id.lblQualification)).getText().toString());
        assertEquals("I - A", ((TextView) detail.findViewById(R.id.lblincharge)).getText().toString());
        assertEquals("9876500301", ((TextView) detail.findViewById(R.id.lblmobile)).getText().toString());
    }
}
