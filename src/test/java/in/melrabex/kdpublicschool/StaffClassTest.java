/*
 * Exercises the staff screens for test marks, live classes and messages to students, each opened
 * from a dashboard tile. The tests check the screens' validation messages and what the test server
 * stored. Most tests then switch to a student login and confirm that the stored data shows on the
 * student's side. Shared helpers open screens, wait for background work and query the server's
 * Store, and row counts come from that store. The last two tests open the message and homework
 * screens from the coordinator and principal dashboards.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.GiveHomeWorkActivity;
import in.melrabex.kdpublicschool.activities.SendmultimessageActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.Store;

/** Staff jobs (test marks, live classes, messages to students), each from its tile. */
@RunWith(RobolectricTestRunner.class)
public class StaffClassTest {

    /**
     * Reads a TextView's text by id under any view, whether a list row or the window's decor view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets an EditText's text through setText, so listeners on the field see the change, as the
     * marks check below relies on.
     */
    private static void type(View row, int id, String value) {
        ((EditText) row.findViewById(id)).setText(value);
    }

    /**
     * Test marks: date and total-marks refusals, the per-row limit, a stored record, the reload of
     * saved marks, and the student's view of them.
     */
    @Test
    public void entersTestMarks() throws Exception {
        Activity marks = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewSubmitTestMarksActivity);
        assertTrue(StaffSteps.filled((Spinner) marks.findViewById(R.id.spinnersubject)));
        assertTrue(StaffSteps.filled((Spinner) marks.findViewById(R.id.spinnertest)));
        ((Spinner) marks.findViewById(R.id.spinnertest)).setSelection(1); // Half Yearly: no marks entered yet
        // Clearing the date field makes the list fetch refuse with the date message.
        type(marks.getWindow().getDecorView(), R.id.txtdate, "");
        marks.findViewById(R.id.btngetlist).performClick();
        assertEquals("Please Select Date", TestSupport.alertMessage());

        // pickDate fills the date field; the record later stores this date as "12-03-2026".
        StaffSteps.pickDate(marks, R.id.txtdate, 2026, 3, 12);
        LinearLayout rows = marks.findViewById(R.id.layoutstudent);
        marks.findViewById(R.id.btngetlist).performClick();
        int students = StaffSteps.count("students", "ClassId", "1", "SectionId", "1");
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == students));
        // Submitting before total marks are set is refused.
        marks.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please set total Marks.", TestSupport.alertMessage());
        // Setting 50 as the total for all rows gives the limit that each entered mark is checked
        // against.
        type(marks.getWindow().getDecorView(), R.id.txtmarksforall, "50");
        marks.findViewById(R.id.btnsetmarksforall).performClick();
        // Typing 55 above the total of 50 raises the alert at once and clears the field, as the
        // next two checks show.
        type(rows.getChildAt(0), R.id.txtMarks, "55");
        assertEquals("Obtain Marks Cannot Greater Than Total Marks", TestSupport.alertMessage());
        assertEquals("", text(rows.getChildAt(0), R.id.txtMarks));
        type(rows.getChildAt(0), R.id.txtMarks, "45");
        type(rows.getChildAt(1), R.id.txtMarks, "38");
        marks.findViewById(R.id.btnsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Test Marks Submit Successfully".equals(TestSupport.alertMessage())));

        // The record is found by serial number and test name; its subject is English with the
        // subject spinner left as loaded.
        JsonObject rec = StaffSteps.store().find("testmarks", "SerialNo", "101", "TestName", "Half Yearly");
        assertEquals("English", Store.str(rec, "Subject"));
        assertEquals("45", Store.str(rec, "Obtainmarks"));
        assertEquals("50", Store.str(rec, "Totalmarks"));
        assertEquals("12-03-2026", Store.str(rec, "Date"));
        // Fetching the same test again loads the saved marks back into the rows, e.g. 38 in the
        // second row.
        marks.findViewById(R.id.btngetlist).performClick();
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == students && text(rows.getChildAt(1), R.id.txtMarks).equals("38")));

        // the student's tests now list Half Yearly (after the seeded two), and it opens on these marks
        Activity tests = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewtestmarks);
        // The student's test list should hold three names, with Half Yearly at position 2.
        RecyclerView names = StudentScreens.rows(tests, R.id.recyclerTest, 3);
        assertEquals("Half Yearly", StudentScreens.text(names, 2, R.id.lbltest));
        StudentScreens.row(names, 2).findViewById(R.id.layoutTest).performClick();
        // Opening Half Yearly shows one row holding the saved marks, each with its label prefix.
        RecyclerView half = StudentScreens.rows(TestSupport.awaitNext(tests), R.id.recyclerTest, 1);
        assertEquals("Subject : English", StudentScreens.text(half, 0, R.id.lblsubject));
        assertEquals("Obtain Marks : 45", StudentScreens.text(half, 0, R.id.lblobtainmarks));
        assertEquals("Total Marks : 50", StudentScreens.text(half, 0, R.id.lbltotalmarks));
        assertEquals("Dated : 12-03-2026", StudentScreens.text(half, 0, R.id.lblDate));
    }

    /**
     * Live class flow: adding with field checks, the student's view, starting the meeting and
     * deleting it.
     */
    @Test
    public void schedulesListsGoesLiveAndDeletesALiveClass() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity list = TestSupport.open(home, R.id.viewZoomActivity);
        shadowOf(list).clickMenuItem(R.id.menu_add_new);
        Activity add = TestSupport.next(list);
        assertTrue(StaffSteps.filled((Spinner) add.findViewById(R.id.spinnerSection)));
        int[] fields = {R.id.meetingtitle, R.id.meetingid, R.id.meetingpasscode, R.id.loginemail, R.id.loginpassword};
        String[] refusals = {"Please Enter Meeting Title", "Please Enter Meeting ID", "Please Enter Meeting Passcode",
                "Please Enter Login Email", "Please Enter Login Password"};
        String[] values = {"Maths live", "98765432101", "x7Kp", "neha@kdps.example", "zoom pass"};
        // Each submit is refused on the first empty field in order. The loop checks that field's
        // error text and then fills it, which leaves the next field as the first empty one.
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.btnsubmit).performClick();
            assertEquals(refusals[i], String.valueOf(((EditText) add.findViewById(fields[i])).getError()));
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        add.findViewById(R.id.btnsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Meeting Add Successfully".equals(TestSupport.alertMessage())));
        JsonObject meeting = StaffSteps.store().find("zoomclasses", "StaffId", "1", "meetingID", "98765432101");
        // With the section spinner untouched, the meeting is stored for "All" sections, which is
        // why the student sees it.
        assertEquals("All", Store.str(meeting, "SectionId"));
        assertEquals("zoom pass", Store.str(meeting, "LoginPassword"));

        // the meeting for all sections shows in the student's live classes; then the teacher again
        Activity live = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewLiveclass);
        RecyclerView classes = live.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> classes.getAdapter() != null));
        List<String> shown = StudentMoreViews.texts(classes);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Maths live", "98765432101", "x7Kp")));
        // switchUser returns the teacher's dashboard, which is kept in home for reopening the
        // meeting list.
        home = TestSupport.switchUser("tch1", "tch@1");

        // The teacher's meetings in the store give the expected row count and, through indexOf,
        // the new meeting's row; this relies on the screen listing them in store order.
        List<JsonObject> mine = StaffSteps.store().list("zoomclasses", "StaffId", "1");
        Activity again = TestSupport.open(home, R.id.viewZoomActivity);
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == mine.size()));
        View row = StaffSteps.row(rows, mine.indexOf(meeting));
        assertEquals("Maths live", text(row, R.id.meetingtitle));
        // Joining changes the button text to Go Live, and the meeting SDK's log tag records the
        // login and the meeting start.
        row.findViewById(R.id.btnjoin).performClick();
        assertTrue(TestSupport.waitFor(() -> ((Button) row.findViewById(R.id.btnjoin)).getText().toString().equals("Go Live")));
        List<String> zoom = new ArrayList<>();
        ShadowLog.getLogsForTag("ZoomSDK").forEach(item -> zoom.add(item.msg));
        assertTrue(zoom.toString(), zoom.contains("login neha@kdps.example") && zoom.contains("start meeting 98765432101"));

        // Delete asks for confirmation. After the positive button, a toast confirms, the adapter
        // shrinks by one and the store no longer holds the meeting.
        row.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "Meeting Id Delete Sucessfull".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(mine.size() - 1, rows.getAdapter().getItemCount());
        assertNull(StaffSteps.store().find("zoomclasses", "StaffId", "1", "meetingID", "98765432101"));
    }

    @Test
    public void messagesTickedStudentsWithAnAttachment() throws Exception {
        Activity send = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewsendmultisms);
        LinearLayout rows = send.findViewById(R.id.layoutmessage);
        // Rows are the students of class 1, section A.
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == StaffSteps.count("students", "ClassId", "1", "Section", "A")));
        // With no message typed, the send is refused before anything is sent.
        send.findViewById(R.id.cmdAttendance).performClick();
        assertEquals("Please Enter Message", TestSupport.alertMessage());

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.chkselect)).setChecked(true);
        ((EditText) send.findViewById(R.id.txtmessage)).setText("PTM on Saturday at 10 am");
        // attach supplies a file whose name contains a space and whose content is "agenda", six
        // bytes.
        StaffSteps.attach(send, "ptm agenda.pdf", "agenda");
        send.findViewById(R.id.cmdAttendance).performClick();
        assertTrue(TestSupport.waitFor(() -> "Message Submit Sucessfully".equals(TestSupport.alertMessage())));
        JsonObject msg = StaffSteps.store().find("messages", "MessageBody", "PTM on Saturday at 10 am");
        assertEquals("101", Store.str(msg, "SerialNo"));
        assertEquals("Neha Verma", Store.str(msg, "MessageBy"));
        assertEquals("ptm agenda.pdf", Store.str(msg, "File"));
        // Only the ticked student gets the message, so exactly one record exists.
        assertEquals(1, StaffSteps.count("messages", "MessageBody", "PTM on Saturday at 10 am"));

        // the ticked student's messages show it first; its attachment downloads (the app keeps the
        // address's %20 in the saved name)
        Activity inbox = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewMessages);
        RecyclerView list = StudentScreens.rows(inbox, R.id.recyclerMessage, 3);
        assertEquals("PTM on Saturday at 10 am", StudentScreens.text(list, 0, R.id.lblMessage));
        StudentScreens.row(list, 0).findViewById(R.id.layoutMessageRow).performClick();
        Activity details = TestSupport.awaitNext(inbox);
        assertEquals("ptm agenda.pdf", StudentScreens.text(details, R.id.lblfilename));
        details.findViewById(R.id.RelDOwnload).performClick();
        // The saved name keeps %20 for the space, under the app's KDPublicSchool folder.
        File saved = new File(details.getExternalFilesDir("KDPublicSchool"), "ptm%20agenda.pdf");
        // Waiting for a length of 6 matches the six bytes of "agenda".
        assertTrue(TestSupport.waitFor(() -> saved.length() == 6));
        assertEquals("agenda", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void messagesAWholeSectionFromTheCoordinatorDashboard() throws Exception {
        Activity send = TestSupport.open(TestSupport.login("coord", "coord@123"), R.id.viewmultisms);
        assertTrue(send instanceof SendmultimessageActivity);
        int students = StaffSteps.count("students", "ClassId", "1", "Section", "A");
        LinearLayout rows = send.findViewById(R.id.layoutmessage);
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == students));
        // Select-all ticks every row, so one record per student is stored, as the size check below
        // confirms.
        send.findViewById(R.id.chkselectall).performClick();
        ((EditText) send.findViewById(R.id.txtmessage)).setText("School closed tomorrow");
        send.findViewById(R.id.cmdAttendance).performClick();
        assertTrue(TestSupport.waitFor(() -> "Message Submit Sucessfully".equals(TestSupport.alertMessage())));
        List<JsonObject> sent = StaffSteps.store().list("messages", "MessageBody", "School closed tomorrow");
        assertEquals(students, sent.size());
        // Each record carries the sender's name, and with no attachment its File is empty.
        assertEquals("Pooja Nair", Store.str(sent.get(1), "MessageBy"));
        assertEquals("", Store.str(sent.get(1), "File"));
    }

    /**
     * The homework and message screens also open from the principal's dashboard and load their
     * data.
     */
    @Test
    public void homeworkAndStudentMessagesOpenFromThePrincipalDashboard() throws Exception {
        Activity panel = TestSupport.login("principal", "prin@123");
        Activity give = TestSupport.open(panel, R.id.viewSubmitHomeWork);
        assertTrue(give instanceof GiveHomeWorkActivity);
        assertTrue(StaffSteps.filled((Spinner) give.findViewById(R.id.spinnerSubject)));
        Activity send = TestSupport.open(panel, R.id.viewmultisms);
        assertTrue(send instanceof SendmultimessageActivity);
        // A non-empty row list shows that the message screen loaded students for the principal as
        // well.
        assertTrue(TestSupport.waitFor(() -> ((LinearLayout) send.findViewById(R.id.layoutmessage)).getChildCount() > 0));
    }
}
