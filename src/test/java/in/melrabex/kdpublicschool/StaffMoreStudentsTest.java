/*
 * Robolectric tests of teacher and management screens about students: the day-care report, student
 * leaves, feedback replies, the fee dues list, and the student list. Teacher tests check that only
 * their own class is shown. The shared seesEveryStudentLeaveAndFeedback is run for the admin,
 * coordinator and principal and expects students of every class. Submitting tests check the stored
 * records, then switch to the student or parent to see the result.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StaffMoreViews.row;
import static in.melrabex.kdpublicschool.StaffMoreViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.Store;

/** Staff jobs about the students: day care, leaves, feedback, dues, student list. */
@RunWith(RobolectricTestRunner.class)
public class StaffMoreStudentsTest {

    @Test
    public void dayCareReportGoesToEveryTickedStudent() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewdaycare);
        LinearLayout rows = screen.findViewById(R.id.layoutmessage);
        // The teacher's section has two students. The second row's admission number is A1002.
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 2));
        assertEquals("A1002", ((TextView) rows.getChildAt(1).findViewById(R.id.lblStudentAdmno)).getText().toString());
        // Select-all ticks every row, so both students receive the report.
        screen.findViewById(R.id.chkselectall).performClick();
        ((EditText) screen.findViewById(R.id.txtmessage)).setText("Slept well after lunch");
        screen.findViewById(R.id.cmdAttendance).performClick();

        // The success text has two spaces before "Sucessfully", and the match is exact.
        assertTrue(TestSupport.waitFor(() -> "Data Submit  Sucessfully".equals(TestSupport.alertMessage())));
        List<JsonObject> stored = TestSupport.server().store.list("daycare", "messageDescription", "Slept well after lunch");
        // One record is stored per ticked student, two here. The first has studentID "101" and the
        // class name is "I".
        assertEquals(2, stored.size());
        assertEquals("101", Store.str(stored.get(0), "studentID"));
        assertEquals("I", Store.str(stored.get(1), "className"));

        // the parent's day-care list shows it
        RecyclerView dayCare = TestSupport.open(TestSupport.switchUser("par101", "par@101"), R.id.viewDaycare)
                .findViewById(R.id.recyclerDaycare);
        assertTrue(TestSupport.waitFor(() -> dayCare.getAdapter() != null));
        // The parent's day-care list shows the report. The joined row texts are the failure
        // message.
        assertTrue(rows(dayCare).toString(), rows(dayCare).toString().contains("Slept well after lunch"));
    }

    @Test
    public void studentLeavesOfTheOwnClassWithTheirDetail() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewapplyforleave);
        RecyclerView list = screen.findViewById(R.id.recyclerStudentLeaveList);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // Kabir Singh's leave is not shown to this teacher, though the management dashboards below
        // do list it, so the list is limited to her class.
        assertFalse(rows(list).toString().contains("Kabir Singh"));
        // Clicking a row opens a detail dialog with the leave period and reason.
        row(list, "Diya Gupta-A1002").performClick();

        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("From : 06-07-2026 To : 08-07-2026", ((TextView) detail.findViewById(R.id.lblleavefor)).getText().toString());
        // The reason label puts two spaces after the colon.
        assertEquals("Leave Reason :  Fever", ((TextView) detail.findViewById(R.id.lblreason)).getText().toString());
    }

    @Test
    public void feedbackIsResolvedWithStatusAndReply() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewfeedbacklist);
        RecyclerView list = screen.findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        assertFalse(rows(list).toString().contains("Kabir Singh"));
        // Clicking the feedback row opens a separate screen to resolve it.
        row(list, "Diya Gupta-A1002").performClick();
        Activity resolve = TestSupport.next(screen);

        ((Spinner) resolve.findViewById(R.id.spinnerstatus)).setSelection(0);
        ((EditText) resolve.findViewById(R.id.txtmessage)).setText("The cooler has been repaired");
        resolve.findViewById(R.id.btnsubmit).performClick();

        assertTrue(TestSupport.waitFor(() -> "Data Submit Successfully".equals(TestSupport.alertMessage())));
        JsonObject feedback = TestSupport.server().store.find("feedback", "id", "1");
        assertEquals("Resolve", Store.str(feedback, "ApproveStatus"));
        assertEquals("The cooler has been repaired", Store.str(feedback, "ApproveMessage"));
        // Resolving also records a non-empty ResolveDate.
        assertNotEquals("", Store.str(feedback, "ResolveDate"));

        // the student reads the reply in the feedback list
        RecyclerView own = TestSupport.open(TestSupport.switchUser("stu102", "stu@102"), R.id.viewfeedback)
                .findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> own.getAdapter() != null));
        // The student opens her feedback by its text. The dialog shows the reply prefixed with
        // "Message :  ".
        row(own, "The water cooler on the first floor is not working").performClick();
        TextView reply = ShadowDialog.getLatestDialog().findViewById(R.id.lblmessage);
        assertEquals("Message :  The cooler has been repaired", reply.getText().toString());
    }

    @Test
    public void adminSeesEveryStudentLeaveAndFeedback() throws Exception {
        // The admin, coordinator and principal tests differ only in the login, and share one body.
        seesEveryStudentLeaveAndFeedback(TestSupport.login("admin", "admin@123"));
    }

    @Test
    public void coordinatorSeesEveryStudentLeaveAndFeedback() throws Exception {
        seesEveryStudentLeaveAndFeedback(TestSupport.login("coord", "coord@123"));
    }

    @Test
    public void principalSeesEveryStudentLeaveAndFeedback() throws Exception {
        seesEveryStudentLeaveAndFeedback(TestSupport.login("principal", "prin@123"));
    }

    /** Student leaves and feedback from a management dashboard: the students of every class. */
    private static void seesEveryStudentLeaveAndFeedback(Activity panel) throws Exception {
        RecyclerView leaves = TestSupport.open(panel, R.id.viewstudentLeave).findViewById(R.id.recyclerStudentLeaveList);
        assertTrue(TestSupport.waitFor(() -> leaves.getAdapter() != null));
        String shown = rows(leaves).toString();
        // Both students appear, including Kabir Singh, whom the teacher's list leaves out.
        assertTrue(shown, shown.contains("Diya Gupta-A1002") && shown.contains("Kabir Singh-A1003"));
        RecyclerView feedback = TestSupport.open(panel, R.id.viewfeedback).findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> feedback.getAdapter() != null));
        shown = rows(feedback).toString();
        // The feedback row carries name-admission number, date, text and status, joined in that
        // order.
        assertTrue(shown, shown.contains("Diya Gupta-A1002") && shown.contains("Kabir Singh-A1003|02-07-2026|Bus 2 comes late in the morning|InProgress"));
    }

    @Test
    public void duesListPagesAndCallsTheParent() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewdueslist);
        RecyclerView list = screen.findViewById(R.id.recyclerfeedetail);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // The first page holds 10 dues rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row and laying the list out lets the list ask for the next page.
        list.scrollToPosition(9);
        rows(list);
        // Five seconds of virtual time let the page request and its reply run. The two further
        // records bring the total to 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12));

        // CALL_PHONE is granted first, so the call button starts a call activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.scrollToPosition(0);
        // Back at the top, the row of R001 is found and its call area clicked.
        row(list, "R001").findViewById(R.id.lytcall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials that row's parent number.
        assertEquals("tel:9876500101", call.getDataString());
    }

    @Test
    public void studentsOfTheChosenClassAndSection() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewStudentList);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // With the default class selection, the list shows two students. A row shows the father's
        // name, phone and the student's login id and password.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertTrue(rows(list).get(0).contains("Aarav Sharma|Rakesh Sharma|9876500101|User ID: stu101|Password: stu@101"));

        ((Spinner) screen.findViewById(R.id.spinnerClass)).setSelection(1);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(rows(list).get(0).startsWith("Kabir Singh|"));
    }
}
