/*
 * Submits feedback and leave as a student or parent, checks what the stub server stores, and then
 * switches to teacher tch1 to find the same records in the staff lists. The feedback test also
 * reads an existing reply and checks that a pull to refresh finishing after the screen has closed
 * shows no loading dialog. The third test runs the form checks in order and confirms that a
 * refused leave is not stored. pick drives a date picker dialog through its OK button and runs the
 * main looper so the chosen date reaches the field.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentMoreViews.row;
import static in.melrabex.kdpublicschool.StudentMoreViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** Feedback and leave: what a student or parent submits is stored for the staff's lists of student leaves and feedback. */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreFormsTest {

    @Test
    public void feedbackShowsRepliesAndTakesANewComplaint() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.viewfeedback);
        RecyclerView list = screen.findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // The first row is a reply already seeded on the server; tapping it opens a dialog with
        // the reply's message.
        row(list, 0).performClick();
        TextView reply = ShadowDialog.getLatestDialog().findViewById(R.id.lblmessage);
        assertEquals("Message :  The bus now leaves the depot ten minutes earlier.", reply.getText().toString());

        // The floating button starts the new-feedback form, which awaitNext then waits for.
        screen.findViewById(R.id.fab).performClick();
        Activity form = TestSupport.awaitNext(screen);
        ((EditText) form.findViewById(R.id.txtfeedback)).setText("Drinking water runs out by noon.");
        form.findViewById(R.id.btnsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Feedback Submit Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // A successful submit closes the form.
        assertTrue(form.isFinishing());
        JsonObject stored = TestSupport.server().store.find("feedback", "Feedback", "Drinking water runs out by noon.");
        // New feedback is stored as Pending, together with the logged-in student's details: user
        // name, admission number, name, class, section and serial number.
        assertEquals("Pending", Store.str(stored, "ApproveStatus"));
        assertEquals("par101 A1001 Aarav Sharma I A 101", String.join(" ", Store.str(stored, "UserName"), Store.str(stored, "Admno"),
                Store.str(stored, "Name"), Store.str(stored, "Class"), Store.str(stored, "Section"), Store.str(stored, "SerialNo")));

        Activity second = TestSupport.open(home, R.id.viewfeedback);
        RecyclerView again = second.findViewById(R.id.recyclerfeedback);
        // The list must show at least two items: the seeded reply plus the feedback just sent.
        assertTrue(TestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() >= 2));
        assertTrue(texts(again).contains("Drinking water runs out by noon."));

        // a pull to refresh that ends after the user has left loads nothing on the closed screen
        // (the server answers slowly, so a load would still show its dialog)
        Dialog loading = ShadowDialog.getLatestDialog();
        // From here on, the feedback list handler waits 2 seconds and then replies 201 with "No
        // Record Found".
        TestSupport.server().on("api/studentfeedbacklist", r -> {
            Thread.sleep(2000);
            return SchoolServer.reply("201", "No Record Found");
        });
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; reading it
        // by reflection starts a refresh without a swipe gesture.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(second.findViewById(R.id.simpleSwipeRefreshLayout))).onRefresh();
        // The screen is finished before the slow reply can arrive.
        second.finish();
        // Runs the main looper for 3 seconds, longer than the handler's 2-second wait, before
        // checking the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());

        // the staff's feedback list shows it
        RecyclerView staff = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewfeedbacklist)
                .findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> staff.getAdapter() != null));
        assertTrue(texts(staff).toString(), texts(staff).contains("Drinking water runs out by noon."));
    }

    @Test
    public void leaveIsAppliedWithThePickedDates() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity leave = TestSupport.open(home, R.id.Llyleaveapplication);
        // Month 0 is January, so 5 January shows in the field as "5-1-2027", without padding, but
        // is stored as "05-01-2027".
        pick(leave, R.id.imgShowStartDate, 2027, 0, 5);
        pick(leave, R.id.imgShowEndDate, 2027, 0, 6);
        assertEquals("5-1-2027", ((EditText) leave.findViewById(R.id.txtStartDate)).getText().toString());
        ((EditText) leave.findViewById(R.id.txtReason)).setText("Family wedding in Agra");
        leave.findViewById(R.id.cmdApply).performClick();
        // Success is reported in an alert dialog rather than a toast, and it comes after the
        // server reply, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> "Leave Applied Successfully".equals(TestSupport.alertMessage())));
        JsonObject stored = TestSupport.server().store.find("studentleaves", "Reason", "Family wedding in Agra");
        assertNotNull(stored);
        // The leave carries the student's admission number, serial number 101, and class and
        // section ids 1 and 1.
        assertEquals("05-01-2027 06-01-2027 A1001 101 1 1", String.join(" ", Store.str(stored, "StartDate"), Store.str(stored, "EndDate"),
                Store.str(stored, "AdmNo"), Store.str(stored, "SerialNo"), Store.str(stored, "ClassId"), Store.str(stored, "SectionId")));
        // After a successful apply the reason field is cleared.
        assertEquals("", ((EditText) leave.findViewById(R.id.txtReason)).getText().toString());

        // the class teacher's list of student leaves shows it
        Activity leaves = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewapplyforleave);
        RecyclerView list = leaves.findViewById(R.id.recyclerStudentLeaveList);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // Rows of the staff list are found by their "name-admission number" label.
        StaffMoreViews.row(list, "Aarav Sharma-A1001").performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("From : 05-01-2027 To : 06-01-2027", ((TextView) detail.findViewById(R.id.lblleavefor)).getText().toString());
        assertEquals("Leave Reason :  Family wedding in Agra", ((TextView) detail.findViewById(R.id.lblreason)).getText().toString());
    }

    @Test
    public void formsRefuseEmptyFieldsAndALeaveEndingBeforeItStarts() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity leave = TestSupport.open(home, R.id.Llyleaveapplication);
        // Each empty field is refused in turn, start date first, then end date, then reason; each
        // alert shows at once.
        leave.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Choose Start Date", TestSupport.alertMessage());
        pick(leave, R.id.imgShowStartDate, 2027, 0, 8);
        leave.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Choose End Date", TestSupport.alertMessage());
        // The end date, 7 January, comes before the start date, 8 January, and is caught only
        // after the reason is filled in.
        pick(leave, R.id.imgShowEndDate, 2027, 0, 7);
        leave.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Enter Reason", TestSupport.alertMessage());
        ((EditText) leave.findViewById(R.id.txtReason)).setText("Fever");
        leave.findViewById(R.id.cmdApply).performClick();
        // This check is awaited, unlike the empty-field ones, and afterwards no leave with reason
        // Fever is stored for serial 101.
        assertTrue(TestSupport.waitFor(() -> "End Date can not be before Start Date".equals(TestSupport.alertMessage())));
        assertTrue(TestSupport.server().store.list("studentleaves", "Reason", "Fever", "SerialNo", "101").isEmpty());

        Activity feedbackList = TestSupport.open(home, R.id.viewfeedback);
        Activity form = TestSupport.open(feedbackList, R.id.fab);
        // An empty feedback form is refused before anything is sent.
        form.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please Enter Feedback", TestSupport.alertMessage());
    }

    /** Opens the date picker of the icon and sets the date (month 0-based) with its OK button. */
    private static void pick(Activity leave, int icon, int year, int month, int day) {
        // Tapping the icon opens a DatePickerDialog, which becomes the latest dialog.
        leave.findViewById(icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the OK handler has written the date into the field before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
