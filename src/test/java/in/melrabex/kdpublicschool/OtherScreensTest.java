/*
 * Covers screens that no dashboard tile opens, reaching them by deep link or by explicit intent,
 * and also covers the SMS gateway call. Most tests only check a title, labels or rows against
 * seeded data. The staff attendance test needs real tab behaviour, so it replaces Robolectric's
 * TabHost, TabSpec and LocalActivityManager shadows for that one test. In that test each tab's
 * activity is built and recorded in a map keyed by the tab's id. The SMS test points the gateway
 * setting at the test server and counts the records the server stores.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.LocalActivityManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.StudentAttendenceListActivity;
import in.melrabex.kdpublicschool.activities.TakeAttendanceActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.utils.SendMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The other screens no tile opens, and the SMS gateway call. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static String title(Activity activity) {
        // Reads the title of the support action bar, so the activity must be an AppCompatActivity
        // with an action bar set.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's ShadowTabHost keeps no tab views and its ActivityThread cannot start the activity of a
     * tab (LocalActivityManager.startActivity -> ActivityThread.startActivityNow). These shadows run the
     * real TabHost and start a tab's activity through Robolectric, as LocalActivityManager does on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    /**
     * Empty like RealTabHost, so it stands in for Robolectric's own TabSpec shadow and the real
     * TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        /**
         * Holds the built activities keyed by tab id, so the test can fetch a tab's activity by
         * that id.
         */
        static final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            // The intent's component class is built through create, start and resume, giving a
            // fully resumed activity.
            Activity tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .create().start().resume().get();
            started.put(id, tab);
            // The window is returned so TabHost can take its decor view as the tab's content.
            return tab.getWindow();
        }
    }

    /**
     * The shadows apply to this test only; the other tests keep Robolectric's defaults.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabSpec.class, TabActivities.class})
    public void staffAttendanceTabsTakeAndList() throws Exception {
        Activity screen = OtherSupport.deepLink("tch1", "tch@1", "StaffAttendencelsiActivity");
        assertEquals("Attendence", title(screen));
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        // The first tab's activity is started while the screen sets up.
        assertTrue(TabActivities.started.get("Take Attendence") instanceof TakeAttendanceActivity);
        assertNotNull(tabs.getCurrentView().findViewById(R.id.cmdAttendance));
        // Switching to the second tab is what starts the list activity.
        tabs.setCurrentTab(1);
        Activity list = TabActivities.started.get("Attendence List");
        assertTrue(list instanceof StudentAttendenceListActivity);
        // The list tab's intent carries "Staff" in its Type extra.
        assertEquals("Staff", list.getIntent().getStringExtra("Type"));
        assertNotNull(tabs.getCurrentView().findViewById(R.id.recyclerhomework));
    }

    @Test
    public void messageLinkHubOpens() throws Exception {
        assertEquals("Message Link", title(OtherSupport.deepLink("admin", "admin@123", "AllMessageLinkActivity")));
    }

    @Test
    public void comingSoonOpens() throws Exception {
        Activity soon = OtherSupport.deepLink("stu101", "stu@101", "CommingSoonActivity");
        assertEquals("Coming Soon", title(soon));
        // The Type extra holds the role of the signed-in user.
        assertEquals("Student", soon.getIntent().getStringExtra("Type"));
    }

    @Test
    public void changePasswordChecksTheFormThenTheOldPassword() throws Exception {
        // Signs in as par103, and this test changes that user's password.
        Activity screen = OtherSupport.deepLink("par103", "par@103", "ChangePasswordActivity");
        EditText old = screen.findViewById(R.id.lbloldpassword), pw = screen.findViewById(R.id.lblnewpassword),
                again = screen.findViewById(R.id.lblconfirmpassword);
        screen.findViewById(R.id.change_password).performClick();
        // An empty form sets field errors on both the old and the new password fields.
        assertEquals("Invalid Old Password|Invalid New Password", old.getError() + "|" + pw.getError());
        old.setText("wrong@103");
        pw.setText("new@103");
        // The confirmation differs by its last character, so the mismatch error lands on the new
        // password field.
        again.setText("new@10");
        screen.findViewById(R.id.change_password).performClick();
        assertEquals("Password Don't Match", pw.getError().toString());
        again.setText("new@103");
        screen.findViewById(R.id.change_password).performClick();
        // The form passes, but the server rejects the wrong old password, so an alert comes back
        // asynchronously.
        assertTrue(TestSupport.waitFor(() -> "Invalid Old Password".equals(TestSupport.alertMessage())));
        old.setText("par@103");
        screen.findViewById(R.id.change_password).performClick();
        assertTrue(TestSupport.waitFor(() -> "Password Change Sucessfully".equals(TestSupport.alertMessage())));
        // On success the old password field is cleared.
        assertEquals("", old.getText().toString());
        assertEquals("new@103", TestSupport.server().store.find("users", "UserId", "par103").get("Password").getAsString());
    }

    @Test
    public void oldTeacherProfileShowsTheStoredStaff() throws Exception {
        Activity screen = OtherSupport.deepLink("tch1", "tch@1", "TeacherprofileActivity");
        assertEquals("Neha Verma|Teacher|Primary|M.A., B.Ed.|6 Years|neha@kdps.example",
                String.join("|", text(screen, R.id.lblName), text(screen, R.id.lblDesignation), text(screen, R.id.lblDepartment),
                        text(screen, R.id.lblQualification), text(screen, R.id.lblExperience), text(screen, R.id.lblEmail)));
    }

    @Test
    public void monthlyAttendanceDetailListsTheMonthOfTheLink() throws Exception {
        // Two July days and one August day are seeded, so only the July days may be listed.
        JsonObject[] days = {
                OtherSupport.record("SchoolCode", "KDPS", "SerialNo", "101", "ClassId", "1", "SectionId", "1", "Date", "2026-07-06", "AttendanceStatus", "P"),
                OtherSupport.record("SchoolCode", "KDPS", "SerialNo", "101", "ClassId", "1", "SectionId", "1", "Date", "2026-07-07", "AttendanceStatus", "A"),
                OtherSupport.record("SchoolCode", "KDPS", "SerialNo", "101", "ClassId", "1", "SectionId", "1", "Date", "2026-08-03", "AttendanceStatus", "P")};
        for (JsonObject day : days)
            TestSupport.server().store.add("attendance", day);
        // month is the 0-based index of the month: "6" is July
        Activity screen = OtherSupport.deepLink("par101", "par@101", "AttendanceDetailActivity", "month", "6", "year", "2026");
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerAttendance), 2);
        // The August record is left out, leaving exactly two rows.
        assertEquals(2, rows.size());
        // Status codes appear as words, P as Present and A as Absent, with dd-MM-yyyy dates.
        assertEquals("Present | 06-07-2026", OtherSupport.texts(rows.get(0)));
        assertEquals("Absent | 07-07-2026", OtherSupport.texts(rows.get(1)));
    }

    @Test
    public void homeworkDetailsDownloadTheUpload() throws Exception {
        // the "Message" extra as UploadHomeworkAdapter puts it, here carried by the deep link
        Message upload = new Message();
        upload.setBody("Poem recitation");
        upload.setFile("poem-recitation.pdf");
        // The Message object is passed as a Gson JSON string in the "Message" extra.
        Activity screen = OtherSupport.deepLink("tch1", "tch@1", "HomeworkDetailsActivity", "Message", new Gson().toJson(upload));
        assertEquals("Poem recitation", title(screen));
        assertEquals("poem-recitation.pdf", text(screen, R.id.lblfilename));
        // The download area is visible because the message carries a file name.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RelDOwnload).getVisibility());
        screen.findViewById(R.id.RelDOwnload).performClick();
        assertTrue(OtherSupport.downloaded(screen, "poem-recitation.pdf").contains("homework upload"));
    }

    @Test
    public void gridItemLayoutIsRegisteredAndOpensByItsExplicitIntent() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Intent intent = new Intent(home, grid_item_layout.class);
        // A non-null resolution means the manifest declares the activity.
        assertNotNull(home.getPackageManager().resolveActivity(intent, 0));
        home.startActivity(intent);
        Activity screen = TestSupport.next(home);
        assertTrue(screen instanceof grid_item_layout);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar is installed as the support action bar, so both report the same title.
        assertEquals(toolbar.getTitle(), ((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    @Test
    public void sendSmsReachesTheGatewayForEachNumber() throws Exception {
        // Sends the gateway requests to the test server's SMS endpoint.
        Config.SMS_Gateway = TestSupport.server().base() + "api/postsms.php";
        // The ampersand, quotes and angle brackets check that the text reaches the server
        // unchanged.
        String text = "School closed on Monday & Tuesday: \"heavy rain\" <alert>";
        // The empty number between the two real ones is expected to produce no stored message.
        SendMessage.SendSMS(new java.util.ArrayList<>(Arrays.asList("9876500101", "", "9876500103")), text);
        // Sending is asynchronous, so the test polls until two records carry the text.
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().store.list("sms", "Message", text).size() == 2));
        List<JsonObject> sent = TestSupport.server().store.list("sms", "Message", text);
        // The stored messages keep the order of the numbers in the list.
        assertEquals("9876500101|9876500103", sent.get(0).get("Mobile").getAsString() + "|" + sent.get(1).get("Mobile").getAsString());
    }
}
