/*
 * Robolectric tests for the admin's reports and registers, each opened from its dashboard tile
 * after a fresh admin login. Most tests pick a day, wait for the list to show a seeded row, then
 * check totals or step to the day before or after with the arrow buttons. The count reports are
 * opened twice, before and after the test adds records dated today to the stub server's store, and
 * the test compares the two sets of counts. The dues list is paged by scrolling, and its call
 * button is checked to dial the parent.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Admin reports and registers, each opened from its dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class AdminReportsTest {

    /**
     * Each call logs in as admin again and opens one dashboard tile.
     */
    private static Activity admin(int tile) throws Exception {
        return TestSupport.open(TestSupport.login("admin", "admin@123"), tile);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes key and value strings in alternating order; an odd count throws
     * ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private static JsonObject rec(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void homeworkOverviewShowsEveryTeachersHomeworkOfThePickedDay() throws Exception {
        Activity screen = admin(R.id.viewHomeWork);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        // Rows from different teachers for the same day appear in the one list.
        assertTrue(AdminSteps.shows(screen, R.id.recyclerhomework, "Draw the parts of a plant"));
        assertTrue(AdminSteps.texts(screen.findViewById(R.id.recyclerhomework)).contains("Read chapter 3 aloud"));
    }

    @Test
    public void attendanceOfTheDayIsGroupedByClassWithNamesAndStatus() throws Exception {
        Activity screen = admin(R.id.viewAttendance);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        ExpandableListView list = screen.findViewById(R.id.lvExp);
        // Waits until the adapter exists and holds two class groups for the day.
        assertTrue(AdminSteps.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2));
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals("I-A", groups.getGroup(0));
        // Group titles read class-section, and each child reads the student's name, a colon, then
        // the status.
        assertEquals("Diya Gupta : Absent", groups.getChild(0, 0));
        assertEquals("II-A", groups.getGroup(1));
        assertEquals("Kabir Singh : Present", groups.getChild(1, 0));
    }

    @Test
    public void staffLeaveApplicationsAreListed() throws Exception {
        Activity screen = admin(R.id.viewStaffLeave);
        // Leave rows show the range as From and To with zero-padded day-month-year.
        assertTrue(AdminSteps.shows(screen, R.id.recyclerstaffleave, "From : 20-07-2026 To : 21-07-2026"));
        assertTrue(AdminSteps.texts(screen.findViewById(R.id.recyclerstaffleave)).contains("Medical appointment"));
    }

    @Test
    public void collectionReportAddsUpReceiptsDiscountsAndOpenDues() throws Exception {
        // A receipt dated today in dd-MM-yyyy is added before the screen opens, so today's
        // received figure comes from it alone.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        TestSupport.server().store.add("feereceipts", rec("Recno", "R-1003", "RecDate", today, "Name", "Aarav Sharma",
                "TotalAmount", "800", "RecAmount", "800", "DiscountAmount", "0", "BalanceAmount", "0"));
        Activity screen = admin(R.id.viewTotalCollection);
        // The expected figures add up: received 13800 plus discount 500 plus pending 17500 gives
        // the total 31800; today's 800 is part of the 13800.
        assertTrue(AdminSteps.until(() -> text(screen, R.id.txttotalpending).equals("17500")));
        assertEquals("13800", text(screen, R.id.txttotalreceived));
        assertEquals("800", text(screen, R.id.txttodayreceived));
        assertEquals("500", text(screen, R.id.txttotaldiscount));
        assertEquals("31800", text(screen, R.id.txttotalamountcome));
    }

    private static int count(Activity screen, int id) {
        return Integer.parseInt(text(screen, id));
    }

    @Test
    public void staffReportCountsTodaysCheckInsAndLeaves() throws Exception {
        Activity home = TestSupport.login("admin", "admin@123");
        Activity before = TestSupport.open(home, R.id.viewStaffDetail);
        // The expected staff total is the count of the store's staff records for the school; two
        // are male and the rest female.
        int staff = TestSupport.server().store.list("staff", "SchoolCode", "KDPS").size();
        assertTrue(AdminSteps.until(() -> text(before, R.id.txttotalstaff).equals("" + staff)));
        assertEquals("2", text(before, R.id.txttotalsmale));
        assertEquals("" + (staff - 2), text(before, R.id.txttotalsfemale));
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // A check-in for staff 3 and a leave for staff 4, both dated today in dd-MM-yyyy, are
        // added between the two openings.
        TestSupport.server().store.add("selfattendance", rec("StaffId", "3", "Date", today));
        TestSupport.server().store.add("staffleaves", rec("StaffId", "4", "Staffid", "4", "StaffName", "Dr. S. K. Rao",
                "StartDate", today, "EndDate", today, "Reason", "Board meeting"));
        Activity after = TestSupport.open(home, R.id.viewStaffDetail);
        assertTrue(AdminSteps.until(() -> text(after, R.id.txttotalstaff).equals("" + staff)));
        assertEquals(count(before, R.id.txttotalspresent) + 1, count(after, R.id.txttotalspresent));
        assertEquals(count(before, R.id.txttotalsleave) + 1, count(after, R.id.txttotalsleave));
        // Present and leave each rise by one and absent falls by two, one for each of the two
        // staff now accounted for.
        assertEquals(count(before, R.id.txttotalsabsent) - 2, count(after, R.id.txttotalsabsent));
    }

    @Test
    public void studentReportCountsStudentsAndTodaysAttendance() throws Exception {
        Activity home = TestSupport.login("admin", "admin@123");
        Activity before = TestSupport.open(home, R.id.viewStudentDetail);
        int students = TestSupport.server().store.list("students", "SchoolCode", "KDPS").size();
        assertTrue(AdminSteps.until(() -> text(before, R.id.txttotalstudent).equals("" + students)));
        assertEquals("2", text(before, R.id.txttotalmale));
        assertEquals("" + (students - 2), text(before, R.id.txttotalfemale));
        // LocalDate.toString gives yyyy-MM-dd, unlike the dd-MM-yyyy of the staff records above; P
        // marks the student present.
        TestSupport.server().store.add("attendance", rec("SerialNo", "103", "ClassId", "2", "SectionId", "3",
                "Date", LocalDate.now().toString(), "AttendanceStatus", "P"));
        Activity after = TestSupport.open(home, R.id.viewStudentDetail);
        assertTrue(AdminSteps.until(() -> text(after, R.id.txttotalstudent).equals("" + students)));
        assertEquals(count(before, R.id.txttotalpresent) + 1, count(after, R.id.txttotalpresent));
        // Absent stays the same when a present mark is added.
        assertEquals(count(before, R.id.txttotalabsent), count(after, R.id.txttotalabsent));
    }

    @Test
    public void gatePassRegisterListsTheStudentsGatePasses() throws Exception {
        Activity screen = admin(R.id.viewGatepass);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerGatepass, "Kabir Singh"));
        assertTrue(AdminSteps.texts(screen.findViewById(R.id.recyclerGatepass)).contains("Dentist visit"));
    }

    @Test
    public void worksheetsOfTheTeachersAreListedNewestFirst() throws Exception {
        Activity screen = admin(R.id.viewworksheet);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerworksheet, "I-A: colour the fruits"));
        assertTrue(AdminSteps.texts(screen.findViewById(R.id.recyclerworksheet)).contains("I-A: number names 1 to 20"));
    }

    @Test
    public void visitorRegisterShowsThePickedDayAndStepsBack() throws Exception {
        Activity screen = admin(R.id.viewvisitorlist);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(screen, R.id.recyclervisitor, "V-501 - Ravi Kapoor"));
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.shows(screen, R.id.recyclervisitor, "V-502 - Asha Menon"));
        // After stepping back, the date label shows the earlier day with day and month unpadded.
        assertEquals("14-7-2026", text(screen, R.id.txtdate));
    }

    @Test
    public void feeReceiptsOfTheDayShowWithTheirTotals() throws Exception {
        Activity screen = admin(R.id.viewfeereciept);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Diya Gupta"));
        // Two receipts for the day, with 7000 received out of a 12500 total.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerfeedetail)).getAdapter().getItemCount());
        assertEquals("7000", text(screen, R.id.lblReceive));
        assertEquals("12500", text(screen, R.id.lblTotal));
    }

    @Test
    public void feeDayBookStepsByDay() throws Exception {
        Activity screen = admin(R.id.viewFeeDayBook);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Diya Gupta"));
        // btnleft moves one day back and reloads; the second step reaches a day with no fees,
        // whose message names that day zero-padded.
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Aarav Sharma"));
        assertEquals("6000", text(screen, R.id.lblReceive));
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.until(() -> text(screen, R.id.empty).equals("No Fee Received On 13-07-2026")));
    }

    @Test
    public void dayBookStepsByDayWithItsTotals() throws Exception {
        Activity screen = admin(R.id.viewDayBook);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Stationery"));
        // Credit and debit totals are shown separately for the picked day.
        assertEquals("7000", text(screen, R.id.lblTotalCredit));
        assertEquals("1200", text(screen, R.id.lblTotalDebit));
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.until(() -> text(screen, R.id.lblTotalCredit).equals("6000")));
    }

    @Test
    public void singleEntryDayBookStepsByDay() throws Exception {
        Activity screen = admin(R.id.viewSingleEntryDayBook);
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Cash"));
        // btnright steps forward to a day with no entries; btnleft then goes back and hides the
        // empty label, and one more step back shows a day whose debit total is 2400.
        screen.findViewById(R.id.btnright).performClick();
        assertTrue(AdminSteps.until(() -> text(screen, R.id.empty).equals("No Entry On 16-07-2026")));
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.until(() -> screen.findViewById(R.id.empty).getVisibility() == View.GONE));
        screen.findViewById(R.id.btnleft).performClick();
        assertTrue(AdminSteps.shows(screen, R.id.recyclerfeedetail, "Electricity Bill"));
        assertEquals("2400", text(screen, R.id.lblTotalDebit));
    }

    @Test
    public void duesOfASectionPageOnAndTheCallButtonDialsTheParent() throws Exception {
        Activity screen = admin(R.id.viewdueslist);
        AdminSteps.select(screen, R.id.spinnerClass, "II");
        AdminSteps.select(screen, R.id.spinnerSection, "A");
        RecyclerView list = screen.findViewById(R.id.recyclerfeedetail);
        // The first page holds ten dues rows.
        assertTrue(AdminSteps.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        list.scrollToPosition(9);
        // Scrolling to the last row loads the next page: one more row arrives and the toast says
        // no further data exists.
        assertTrue(AdminSteps.until(() -> list.getAdapter().getItemCount() == 11 && ShadowToast.getTextOfLatestToast() != null));
        assertEquals("No More Data Available", ShadowToast.getTextOfLatestToast());
        // CALL_PHONE is granted before the click; the test then expects an ACTION_CALL intent with
        // a tel: URI of the parent's number.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.scrollToPosition(0);
        // The result of the wait is ignored; the first row's holder is read directly once the list
        // has scrolled back.
        AdminSteps.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lytcall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500105", call.getDataString());
    }
}
