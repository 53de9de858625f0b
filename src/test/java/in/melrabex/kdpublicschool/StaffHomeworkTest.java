/*
 * Robolectric tests that open the teacher's and admin's homework and link screens from their
 * dashboard tiles. Each test logs in through TestSupport, fills the form, submits it and waits for
 * the success alert, then checks the record the test server stored. Some tests then switch to a
 * student or parent and read the same record back on their screens. Where a form refuses empty
 * input, that refusal is asserted before valid input is entered. The two link tests share
 * shareLink for the teacher's side and newestLink for the reader's side.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.GiveHomeWorkActivity;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** Staff homework and link jobs, each from its tile on the teachers' dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomeworkTest {

    /**
     * Reads one field of a stored record through Store.str, so the assertions below compare plain
     * strings.
     */
    private static String field(JsonObject rec, String key) {
        return Store.str(rec, key);
    }

    /**
     * Looks up the view with the given id in the row at that position and returns its text. If the
     * row has no view with that id, findViewById returns null and the call fails.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) StaffSteps.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void assignsHomeworkWithAFile() throws Exception {
        // tch1 is the class teacher whose records are stored under staff id "1" and class/section
        // "1"/"1" in the queries below.
        Activity give = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewgivehomework);
        // The subject spinner has to be populated before submitting, since the stored Subject
        // comes from its selection.
        assertTrue(StaffSteps.filled((Spinner) give.findViewById(R.id.spinnerSubject)));
        // The empty form is refused on the date first. The description is only checked once a date
        // is set, which is why the two refusals come in this order.
        give.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Select Date", TestSupport.alertMessage());
        // The month here is 1-based: year 2026, month 3, day 10 is looked up below as
        // "10-03-2026", so the screen stores dates as dd-MM-yyyy.
        StaffSteps.pickDate(give, R.id.imgShowDate, 2026, 3, 10);
        give.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Enter Description", TestSupport.alertMessage());

        ((EditText) give.findViewById(R.id.txtdescription)).setText("Read chapter 3 & answer Q1");
        // Attaches a file named chapter3.pdf whose content is the text "questions". The label
        // below must then show that file name.
        StaffSteps.attach(give, "chapter3.pdf", "questions");
        assertEquals("chapter3.pdf", ((TextView) give.findViewById(R.id.lblfilename)).getText().toString());
        give.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> "Home Work Submit Sucessfully".equals(TestSupport.alertMessage())));

        // Finds the record by date plus class and section id, so it has to be the one this
        // submission wrote.
        JsonObject hw = StaffSteps.store().find("homework", "Date", "10-03-2026", "ClassId", "1", "SectionId", "1");
        assertEquals("Read chapter 3 & answer Q1", field(hw, "Description"));
        assertEquals("English", field(hw, "Subject"));
        assertEquals("1", field(hw, "Staffid"));
        assertEquals("chapter3.pdf", field(hw, "FileName"));
        // The attachment's bytes must arrive unchanged under the server's uploads folder, at the
        // smsAttachment path, with the same file name.
        assertEquals("questions", new String(Files.readAllBytes(
                TestSupport.server().uploads.resolve("AllPic/KDPS/smsAttachment/chapter3.pdf")), "UTF-8"));

        // the student's homework of that date lists it
        Activity homework = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewHomework);
        RecyclerView list = homework.findViewById(R.id.recyclerhomework);
        // The date field is clicked only after the list has an adapter, so the date change reaches
        // the loaded screen.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        homework.findViewById(R.id.txtdate).performClick();
        // Picks the same date the homework was given for, so the student's list is filtered to
        // that day.
        StudentScreens.pickDate(2026, 3, 10);
        StudentScreens.rows(homework, R.id.recyclerhomework, 1);
        assertEquals("Read chapter 3 & answer Q1", StudentScreens.text(list, 0, R.id.lbltitle));
        assertEquals("English", StudentScreens.text(list, 0, R.id.lblsubject));
    }

    @Test
    public void assignsHomeworkFromTheAdminDashboardWithoutAFile() throws Exception {
        // The admin dashboard's homework tile opens the same GiveHomeWorkActivity the teacher
        // uses, as the next line asserts.
        Activity give = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewSubmitHomeWork);
        assertTrue(give instanceof GiveHomeWorkActivity);
        assertTrue(StaffSteps.filled((Spinner) give.findViewById(R.id.spinnerSubject)));
        StaffSteps.pickDate(give, R.id.imgShowDate, 2026, 3, 11);
        ((EditText) give.findViewById(R.id.txtdescription)).setText("Revise tables");
        give.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> "Home Work Submit Sucessfully".equals(TestSupport.alertMessage())));
        // The admin's submissions are stored with staff id "2", which tells them apart from tch1's
        // records of the same date.
        JsonObject hw = StaffSteps.store().find("homework", "Date", "11-03-2026", "Staffid", "2");
        assertEquals("Revise tables", field(hw, "Description"));
        // With no file attached, FileName is stored as an empty string.
        assertEquals("", field(hw, "FileName"));
    }

    @Test
    public void homeworkGivenOnADate() throws Exception {
        Activity list = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewhomeworklist);
        RecyclerView rows = list.findViewById(R.id.recyclerhomework);
        // txtdate opens the date picker on this screen, and picking 14 February filters the list
        // to that day.
        StaffSteps.pickDate(list, R.id.txtdate, 2026, 2, 14);
        // The expected row count comes from the store's seed data for staff 1 on that date, not
        // from a fixed number.
        int given = StaffSteps.count("homework", "StaffId", "1", "Date", "14-02-2026");
        // Waits until the adapter exists and shows exactly that many rows, so the first row is
        // then read from a complete list.
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == given));
        assertEquals("Learn the poem on page 12", rowText(rows, 0, R.id.lbltitle));
        assertEquals("I-A", rowText(rows, 0, R.id.lblClassSection));
    }

    @Test
    public void homeworkUploadedByStudents() throws Exception {
        Activity dashboard = TestSupport.login("tch1", "tch@1");
        Activity list = TestSupport.open(dashboard, R.id.viewuploadedhomeworklist);
        RecyclerView rows = list.findViewById(R.id.recyclerMessage);
        // Counts the uploads addressed to staff 1. The last row, at index sent - 1, is checked
        // against the seed record.
        int sent = StaffSteps.count("uploadedhomework", "StaffId", "1");
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == sent));
        assertEquals("Diya Gupta-A1002", rowText(rows, sent - 1, R.id.lblTitle));
        assertEquals("Mathematics: sums 1 to 10 done", rowText(rows, sent - 1, R.id.lblMessage));

        // a full first page asks for the next one; when the server refuses it, the loading row goes
        JsonObject upload = TestSupport.server().store.list("uploadedhomework", "StaffId", "1").get(0);
        for (int i = sent; i < 10; i++)
            TestSupport.server().store.add("uploadedhomework", upload.deepCopy());
        // Reopening the screen loads the 10 records. The 11th adapter item is the loading row that
        // a full page adds.
        RecyclerView full = StudentScreens.rows(TestSupport.open(dashboard, R.id.viewuploadedhomeworklist), R.id.recyclerMessage, 10);
        assertEquals(11, full.getAdapter().getItemCount());
        // From now on the server answers the next page request with code "201" and "No Record
        // Found".
        TestSupport.server().on("api/uploadedhomework", r -> SchoolServer.reply("201", "No Record Found"));
        // Advances the main looper by five seconds of virtual time, so the scheduled next-page
        // request runs and its reply is handled.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // After the refusal the loading row is removed, leaving only the 10 records.
        assertTrue(TestSupport.waitFor(() -> full.getAdapter().getItemCount() == 10));
    }

    /** The newest link of a student's list screen (video or test links), opened from its tile after logging in as the user. */
    private static String newestLink(String user, String password, int tile) throws Exception {
        // switchUser changes the logged-in user before the tile is opened from that user's
        // dashboard.
        Activity screen = TestSupport.open(TestSupport.switchUser(user, password), tile);
        RecyclerView list = screen.findViewById(R.id.recyclerMessage);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // Reads row 0, the newest link according to this helper's contract.
        return ((TextView) StudentMoreViews.row(list, 0).findViewById(R.id.lblMessage)).getText().toString();
    }

    /** Shares a link for class I-A, English, from the tile; an empty link is refused first. */
    private static JsonObject shareLink(int tile, String coll, String refusal, String done) throws Exception {
        // tile chooses the video link or test link screen. Both share the same field and button
        // ids, which is what lets one helper serve both.
        Activity give = TestSupport.open(TestSupport.login("tch1", "tch@1"), tile);
        assertTrue(StaffSteps.filled((Spinner) give.findViewById(R.id.spinnerSubject)));
        EditText link = give.findViewById(R.id.txtlink);
        // Submitting with an empty link sets an error on the field itself, not an alert.
        // String.valueOf turns a missing error into "null", so the equality fails.
        give.findViewById(R.id.cmdSubmit).performClick();
        assertEquals(refusal, String.valueOf(link.getError()));
        // The link includes a query with "&" and "_", and the callers check it is stored
        // unchanged.
        link.setText("https://www.youtube.com/watch?v=abc123XYZ_0&t=5");
        give.findViewById(R.id.cmdSubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> done.equals(TestSupport.alertMessage())));
        // A successful submit clears the link field.
        assertEquals("", link.getText().toString());
        // The screen has no date picker, so the record is dated today. The query builds today in
        // the same dd-MM-yyyy form the store uses.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        return StaffSteps.store().find(coll, "ClassId", "1", "SectionId", "1", "StaffId", "1", "Date", today);
    }

    @Test
    public void sharesAVideoLink() throws Exception {
        // Video links go to the "videolinks" collection, with their own refusal and success texts.
        JsonObject rec = shareLink(R.id.viewgivevideolink, "videolinks", "Please Enter Video Link", "Video Link Submit Sucessfully");
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ_0&t=5", field(rec, "MessageBody"));
        // MessageBy holds the teacher's name rather than her id.
        assertEquals("Neha Verma", field(rec, "MessageBy"));
        assertEquals("English", field(rec, "Subject"));
        // The parent par101 sees this link first in the video gallery.
        assertEquals(field(rec, "MessageBody"), newestLink("par101", "par@101", R.id.viewVideoGallery));
    }

    @Test
    public void sharesATestLink() throws Exception {
        // Test links go to the "testlinks" collection. With no file sent, File is stored empty.
        JsonObject rec = shareLink(R.id.viewgivetestlink, "testlinks", "Please Enter Test Link", "Test Link Submit Sucessfully");
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ_0&t=5", field(rec, "MessageBody"));
        assertEquals("", field(rec, "File"));
        // The student stu101 sees the link first on the test link screen.
        assertEquals(field(rec, "MessageBody"), newestLink("stu101", "stu@101", R.id.viewTestLink));
    }
}
