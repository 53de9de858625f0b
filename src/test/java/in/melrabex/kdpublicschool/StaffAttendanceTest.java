/*
 * Exercises the attendance screens that a teacher opens from dashboard tiles, using clicks, date
 * pickers and spinners. Each test then checks both the screen and the records the test server
 * stored. StaffSteps and TestSupport open screens, wait for background loads and query the
 * server's Store. Expected row counts are read from that same store, so they follow the seeded
 * data. Class-wise attendance is also checked from the student's side through the attendance
 * calendar. Bus attendance is tried first against an unreachable server, then against the test
 * server.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.AttendenceClassesListActivity;
import in.melrabex.kdpublicschool.activities.StudentAttendenceDetailListActivity;
import in.melrabex.kdpublicschool.activities.StudentAttendenceSubmitActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.CalendarCollection;
import in.melrabex.kdpublicschool.utils.Utils;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.Store;

/** Staff attendance jobs, each from its tile on the teachers' dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StaffAttendanceTest {

    /**
     * Reads a TextView's current text by id; it is used inside waitFor lambdas, so each poll sees
     * the latest text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds one attendance record in the test server's store by serial number and ISO date, and
     * returns its status letter, such as "P" or "A".
     */
    private static String status(String serialNo, String date) {
        return Store.str(StaffSteps.store().find("attendance", "SerialNo", serialNo, "Date", date), "AttendanceStatus");
    }

    /**
     * Self attendance: the first apply marks today, and the alert repeats the on-screen text. A
     * second apply on the same day is refused with the "already marked" message.
     */
    @Test
    public void marksOwnAttendanceOnceADay() throws Exception {
        Activity screen = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.submitStaffSelfAttendance);
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.txtAttendance).equals("Attendance not marked for today")));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.txtAttendance).startsWith("Attendance marked today at ")));
        assertEquals(text(screen, R.id.txtAttendance), TestSupport.alertMessage());
        // The stored record uses the ISO form of today's date, which LocalDate.toString gives,
        // e.g. 2026-03-07.
        assertNotNull(StaffSteps.store().find("selfattendance", "StaffId", "1", "Date", LocalDate.now().toString()));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.alertMessage().startsWith("Attendance already marked today at ")));
    }

    @Test
    public void quickAttendanceForOwnSectionAndTheDayList() throws Exception {
        // The expected row count comes from the store's students of class 1, section 1, so it
        // follows the seed.
        int students = StaffSteps.count("students", "ClassId", "1", "SectionId", "1");
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity take = TestSupport.open(home, R.id.viewtakeAttendance);
        LinearLayout rows = take.findViewById(R.id.layoutAttendance);
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == students));
        // Submitting before a date is picked is refused with an alert.
        take.findViewById(R.id.cmdAttendance).performClick();
        assertEquals("Please Select Date", TestSupport.alertMessage());

        StaffSteps.pickDate(take, R.id.imgAttendance, 2026, 3, 7);
        // Only the second row's presence spinner is moved, to position 1. The stored statuses
        // below show the untouched first row saved as "P" and this row as "A".
        StaffSteps.select((Spinner) rows.getChildAt(1).findViewById(R.id.spinnerPresence), 1);
        take.findViewById(R.id.cmdAttendance).performClick();
        assertTrue(TestSupport.waitFor(() -> "Attendance Save Sucessfully".equals(TestSupport.alertMessage())));
        // Serial numbers 101 and 102 match rows 0 and 1, as the statuses set on those rows show.
        assertEquals("P", status("101", "2026-03-07"));
        assertEquals("A", status("102", "2026-03-07"));

        Activity list = TestSupport.open(home, R.id.viewAttendanclist);
        // Picking a date on the day list loads that day, here the date just saved.
        StaffSteps.pickDate(list, R.id.txtdate, 2026, 3, 7);
        LinearLayout day = list.findViewById(R.id.layoutAttendanceRow);
        // Also waiting for the second row to read Absent makes sure the list shows the picked day
        // rather than an earlier load.
        assertTrue(TestSupport.waitFor(() -> day.getChildCount() == students
                && ((TextView) day.getChildAt(1).findViewById(R.id.lblAttendances)).getText().toString().equals("Absent")));
        assertEquals("Aarav Sharma", ((TextView) day.getChildAt(0).findViewById(R.id.lblname)).getText().toString());
        assertEquals("Present", ((TextView) day.getChildAt(0).findViewById(R.id.lblAttendances)).getText().toString());
    }

    /**
     * Class-wise flow: the class list opens a student grid, marks are set with the mark-all dialog
     * and taps, then reviewed and submitted. Afterwards the class list and the student's calendar
     * reflect today's records.
     */
    @Test
    public void classWiseAttendanceMarkedReviewedAndSaved() throws Exception {
        int sections = StaffSteps.count("sections", "SchoolCode", "KDPS");
        String students = String.valueOf(StaffSteps.count("students", "ClassId", "1", "SectionId", "1"));
        Activity classes = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewNewAttendanclist);
        RecyclerView list = classes.findViewById(R.id.recyclerViewClassList);
        // The class list shows one row per seeded section of the school.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == sections));
        StaffSteps.row(list, 0).performClick();
        Activity detail = TestSupport.awaitNext(classes);
        assertTrue(detail instanceof StudentAttendenceDetailListActivity);
        GridView grid = detail.findViewById(R.id.gvStudentList);
        assertTrue(StaffSteps.filled(grid));
        assertEquals(students, text(detail, R.id.txtTotal));

        shadowOf(detail).clickMenuItem(R.id.action_mark_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllPresent).performClick();
        // Starting from present after "All Present", three taps on the second student leave it
        // unmarked, as the unmarked count of 1 confirms; one tap from present gives absent, as
        // checked further down.
        for (int tap = 0; tap < 3; tap++) {
            grid.performItemClick(StaffSteps.row(grid, 1), 1, 1);
        }
        assertEquals("1", text(detail, R.id.txtUnMark));
        shadowOf(detail).clickMenuItem(R.id.action_mark_all);
        // This mark-all option fills only unmarked students, so the one left unmarked becomes
        // present and every student counts as present.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllPresentIfUnmark).performClick();
        assertEquals(students, text(detail, R.id.txtPresent));
        // One tap from present makes the student absent, so absent becomes 1 and unmarked becomes
        // 0.
        grid.performItemClick(StaffSteps.row(grid, 1), 1, 1);
        assertEquals("1", text(detail, R.id.txtAbsent));
        assertEquals("0", text(detail, R.id.txtUnMark));

        // action_next opens the review screen with the same counts; its detail list holds one row,
        // matching the single absent student.
        shadowOf(detail).clickMenuItem(R.id.action_next);
        Activity submit = TestSupport.next(detail);
        assertTrue(submit instanceof StudentAttendenceSubmitActivity);
        assertEquals("I-A", text(submit, R.id.txtClassSection));
        assertEquals(students, text(submit, R.id.txtTotal));
        assertEquals("1", text(submit, R.id.txtAbsent));
        assertEquals(1, ((RecyclerView) submit.findViewById(R.id.recyclerviewAttDetail)).getAdapter().getItemCount());
        submit.findViewById(R.id.btnSubmit).performClick();
        // Submitting returns to the class list, which loads again.
        Activity back = TestSupport.awaitNext(submit);
        assertTrue(back instanceof AttendenceClassesListActivity);

        // Class-wise submission is stored under today's date, not a picked one.
        String today = LocalDate.now().toString();
        assertEquals("P", status("101", today));
        assertEquals("A", status("102", today));
        RecyclerView again = back.findViewById(R.id.recyclerViewClassList);
        assertTrue(TestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == sections));
        // The first section now has today's attendance, so it offers viewing; the third row still
        // offers taking.
        assertEquals("View Attendance", ((TextView) StaffSteps.row(again, 0).findViewById(R.id.txtViewAttendance)).getText().toString());
        assertEquals("Take Attendance", ((TextView) StaffSteps.row(again, 2).findViewById(R.id.txtViewAttendance)).getText().toString());

        // the student's attendance calendar opens on this month with today marked present
        Activity calendar = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewAttendance);
        GridView days = calendar.findViewById(R.id.gv_calendar);
        assertTrue(TestSupport.waitFor(() -> days.getAdapter() != null));
        // date_collection_arr starts at the first of the month, so today's entry is at day of
        // month minus one, e.g. index 6 on the 7th.
        CalendarCollection marked = CalendarCollection.date_collection_arr.get(LocalDate.now().getDayOfMonth() - 1);
        assertEquals(today, marked.date);
        assertEquals("P", marked.event_message);
    }

    /**
     * Bus attendance per van: a failed load and its retries, the empty-date refusal, a saved
     * record, and a van with no students.
     */
    @Test
    public void busAttendancePerVan() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        // Pointing the server URL at an unreachable local port makes the bus list load fail, so
        // the retry image shows.
        Utils.writePreference(home, Config.VAR_ServerURL, "http://127.0.0.1:1/");
        Activity bus = TestSupport.open(home, R.id.viewBusAttendanclist);
        assertTrue(TestSupport.waitFor(() -> bus.findViewById(R.id.imgBusRetry).getVisibility() == View.VISIBLE));
        // With no bus loaded, the student retry is refused with the "select bus" alert.
        bus.findViewById(R.id.imgStudentRetry).performClick();
        assertEquals("Please Select Bus", TestSupport.alertMessage());
        // Restoring the test server's base lets the bus retry succeed.
        Utils.writePreference(home, Config.VAR_ServerURL, TestSupport.server().base());
        bus.findViewById(R.id.imgBusRetry).performClick();

        Spinner vans = bus.findViewById(R.id.SpinnerBus);
        LinearLayout rows = bus.findViewById(R.id.layoutAttendance);
        assertTrue(StaffSteps.filled(vans));
        // The rows expected for the first van are the students whose BusNo is "Bus 1".
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == StaffSteps.count("students", "BusNo", "Bus 1")));
        bus.findViewById(R.id.cmdAttendance).performClick();
        assertEquals("Please Select Date", TestSupport.alertMessage());
        // The submit is sent without changing any row, and the record for serial 102 still carries
        // its van.
        StaffSteps.pickDate(bus, R.id.imgAttendance, 2026, 3, 9);
        bus.findViewById(R.id.cmdAttendance).performClick();
        assertTrue(TestSupport.waitFor(() -> "Attendance Save Sucessfully".equals(TestSupport.alertMessage())));
        JsonObject rec = StaffSteps.store().find("busattendance", "SerialNo", "102", "Date", "2026-03-09");
        assertEquals("Bus 1", Store.str(rec, "BusNo"));

        // Spinner position 2 picks a van with no students; with no rows, the submit is refused
        // with "No Data to Submit".
        StaffSteps.select(vans, 2);
        assertTrue(TestSupport.waitFor(() -> text(bus, R.id.lblStudentNoData).equals("No Student Found in this Bus")));
        bus.findViewById(R.id.cmdAttendance).performClick();
        assertEquals("No Data to Submit", TestSupport.alertMessage());
    }
}
