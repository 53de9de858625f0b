/*
 * Robolectric tests of the staff member's own jobs: the daily worksheet, her leave application,
 * her profile, and the refusals these screens give for empty fields. The pick helper drives the
 * platform date picker. The worksheet and leave tests submit twice to show that a second
 * submission of the same day or period is refused and not stored. After a submission, the admin's
 * dashboard is opened to find the record.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.Store;

/** The staff member's own jobs: daily worksheet, own leave, profile; the screens' empty-field refusals. */
@RunWith(RobolectricTestRunner.class)
public class StaffMoreOwnTest {

    /** Clicks the view that opens a date picker and picks the date there (month 1-12). */
    private static void pick(Activity screen, int viewId, int year, int month, int day) {
        // The clicked view opens the picker, which is then the latest dialog.
        screen.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 7 becomes 6, which is July.
        picker.updateDate(year, month - 1, day);
        // Pressing the positive button runs the screen's date listener, which fills the date
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the listener queued on the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setText(Activity screen, int viewId, String text) {
        ((EditText) screen.findViewById(viewId)).setText(text);
    }

    @Test
    public void worksheetIsSavedOncePerDay() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewworksheet);
        // The worksheet date 17 July 2026 is stored as "17-07-2026" under Dateofsubmit.
        pick(screen, R.id.txtdate, 2026, 7, 17);
        setText(screen, R.id.txtworksheet, "Counting to 50, rhymes");
        screen.findViewById(R.id.btnsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Worksheet Submit Sucessfully".equals(TestSupport.alertMessage())));
        JsonObject saved = TestSupport.server().store.find("worksheets", "StaffId", "1", "Dateofsubmit", "17-07-2026");
        assertEquals("Counting to 50, rhymes", Store.str(saved, "worksheet"));
        // The staff name is stored with the worksheet, taken from the logged-in teacher.
        assertEquals("Neha Verma", Store.str(saved, "StaffName"));

        // A second worksheet for the same date is refused, whatever its text.
        setText(screen, R.id.txtworksheet, "Another one");
        screen.findViewById(R.id.btnsubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> "Worksheet already Submitted".equals(TestSupport.alertMessage())));
        // Still one record for that staff and date, so the refused submission stored nothing.
        assertEquals(1, TestSupport.server().store.list("worksheets", "StaffId", "1", "Dateofsubmit", "17-07-2026").size());

        // the admin's worksheet list shows it
        Activity list = TestSupport.open(TestSupport.switchUser("admin", "admin@123"), R.id.viewworksheet);
        assertTrue(AdminSteps.shows(list, R.id.recyclerworksheet, "Counting to 50, rhymes"));
    }

    @Test
    public void leaveIsAppliedOncePerPeriod() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewStaffLeave);
        // The same leave is applied twice. The first is accepted and the second refused, each with
        // its own alert.
        for (String expected : new String[] {"Leave Applied Successfully", "Leave already Submitted"}) {
            pick(screen, R.id.imgShowStartDate, 2026, 7, 27);
            pick(screen, R.id.imgShowEndDate, 2026, 7, 29);
            setText(screen, R.id.txtReason, "Medical checkup");
            screen.findViewById(R.id.cmdApply).performClick();
            assertTrue(expected, TestSupport.waitFor(() -> expected.equals(TestSupport.alertMessage())));
            // The start date field is cleared after both the accepted and the refused submission,
            // so the next loop pass picks the dates again.
            assertEquals("", ((EditText) screen.findViewById(R.id.txtStartDate)).getText().toString());
        }
        JsonObject leave = TestSupport.server().store.find("staffleaves", "StaffId", "1", "StartDate", "27-07-2026");
        assertEquals("29-07-2026", Store.str(leave, "EndDate"));
        assertEquals("Medical checkup", Store.str(leave, "Reason"));
        assertEquals("Neha Verma", Store.str(leave, "StaffName"));
        // Only one leave exists for that start date.
        assertEquals(1, TestSupport.server().store.list("staffleaves", "StaffId", "1", "StartDate", "27-07-2026").size());

        // the admin's staff leave applications show it
        Activity list = TestSupport.open(TestSupport.switchUser("admin", "admin@123"), R.id.viewStaffLeave);
        // The admin's list shows the period in the "From : ... To : ..." form, and the reason
        // appears among the row texts.
        assertTrue(AdminSteps.shows(list, R.id.recyclerstaffleave, "From : 27-07-2026 To : 29-07-2026"));
        assertTrue(AdminSteps.texts(list.findViewById(R.id.recyclerstaffleave)).contains("Medical checkup"));
    }

    @Test
    public void profileShowsTheStaffRecordAndPhoto() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity profile = TestSupport.open(home, R.id.viewProfile);
        // The name is asserted before any wait, so it is set as the screen opens. The other fields
        // below are filled later.
        assertEquals("Neha Verma", ((TextView) profile.findViewById(R.id.lblName)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> profile.findViewById(R.id.lblClassIncharge) != null));
        assertEquals("Teacher", ((TextView) profile.findViewById(R.id.lblDesignation)).getText().toString());
        assertEquals("M.A., B.Ed.", ((TextView) profile.findViewById(R.id.lblQualification)).getText().toString());
        assertEquals("I - A", ((TextView) profile.findViewById(R.id.lblClassIncharge)).getText().toString());
        ImageView photo = profile.findViewById(R.id.imgUser);
        // The photo loads asynchronously, so the test waits until the image view has a drawable.
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() != null));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity message = TestSupport.open(home, R.id.viewSendMessage);
        LinearLayout messageRows = message.findViewById(R.id.layoutmessage);
        // Waits for both student rows, so the refusal comes from the empty message and not from an
        // unloaded screen.
        assertTrue(TestSupport.waitFor(() -> messageRows.getChildCount() == 2));
        message.findViewById(R.id.cmdAttendance).performClick();
        // An empty message gives the same refusal on the quick message screen and on the day care
        // screen.
        assertEquals("Please Enter Message", TestSupport.alertMessage());

        Activity dayCare = TestSupport.open(home, R.id.viewdaycare);
        LinearLayout dayCareRows = dayCare.findViewById(R.id.layoutmessage);
        assertTrue(TestSupport.waitFor(() -> dayCareRows.getChildCount() == 2));
        dayCare.findViewById(R.id.cmdAttendance).performClick();
        assertEquals("Please Enter Message", TestSupport.alertMessage());

        Activity worksheet = TestSupport.open(home, R.id.viewworksheet);
        worksheet.findViewById(R.id.btnsubmit).performClick();
        // The worksheet checks the date before the text.
        assertEquals("Please Select Date", TestSupport.alertMessage());
        pick(worksheet, R.id.txtdate, 2026, 7, 16);
        worksheet.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please Enter Worksheet", TestSupport.alertMessage());

        Activity leave = TestSupport.open(home, R.id.viewStaffLeave);
        leave.findViewById(R.id.cmdApply).performClick();
        // The leave form checks the start date, then the end date, then the reason. Each refusal
        // shows only after the earlier field is set.
        assertEquals("Please Choose Start Date", TestSupport.alertMessage());
        pick(leave, R.id.imgShowStartDate, 2026, 8, 3);
        leave.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Choose End Date", TestSupport.alertMessage());
        pick(leave, R.id.imgShowEndDate, 2026, 8, 4);
        leave.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Enter Reason", TestSupport.alertMessage());
        // None of the refused attempts stored a leave for that start date.
        assertEquals(0, TestSupport.server().store.list("staffleaves", "StaffId", "1", "StartDate", "03-08-2026").size());
    }
}
