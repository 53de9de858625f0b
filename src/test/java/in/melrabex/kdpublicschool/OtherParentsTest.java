/*
 * Tests the older parent dashboard and the screens its tiles open. parents() signs in as par101 by
 * deep link and checks that the title shows the student's name with class and section. Each test
 * then opens one tile from that dashboard. Some tests first add records to the test server's store
 * so that the screen has something to draw. Several screens draw one web view per month or day
 * inside a LinearLayout; table() waits for that count of children, then returns one child's HTML.
 * The timetable and calendar tests also check that Show replaces the tables already drawn rather
 * than adding more.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.ClassmateActivity;
import in.melrabex.kdpublicschool.activities.ParentsActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older parent dashboard, opened through the deep link, and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class OtherParentsTest {

    /**
     * Each test starts from a fresh sign-in to the dashboard.
     */
    private static Activity parents() throws Exception {
        Activity screen = OtherSupport.deepLink("par101", "par@101", "ParentsActivity");
        assertEquals("Aarav Sharma (I-A)", ((ParentsActivity) screen).getSupportActionBar().getTitle().toString());
        return screen;
    }

    /** The month (0..11) or day table's HTML once the screen has added its tables to the layout. */
    private static String table(Activity screen, int layoutId, int tables, int index, int webViewId) throws Exception {
        LinearLayout layout = screen.findViewById(layoutId);
        // Children are added asynchronously, so the test polls until exactly the expected count is
        // present.
        assertTrue(TestSupport.waitFor(() -> layout.getChildCount() == tables));
        return OtherSupport.html(layout.getChildAt(index).findViewById(webViewId));
    }

    @Test
    public void attendanceShowsTheDaysOfTheMonthAndTheirTotals() throws Exception {
        // the screen's first load asks for the month the spinner shows, this month of this year
        LocalDate today = LocalDate.now();
        // The month is zero-padded, for example 7 becomes "07", to match the stored yyyy-MM-dd
        // dates.
        String month = String.format("%02d", today.getMonthValue());
        int year = today.getYear();
        // OtherSupport.record takes alternating field names and values; the two records differ
        // only in day and status.
        JsonObject present = OtherSupport.record("SchoolCode", "KDPS", "SerialNo", "101", "ClassId", "1", "SectionId", "1", "Date", year + "-" + month + "-12", "AttendanceStatus", "P");
        JsonObject leave = OtherSupport.record("SchoolCode", "KDPS", "SerialNo", "101", "ClassId", "1", "SectionId", "1", "Date", year + "-" + month + "-13", "AttendanceStatus", "L");
        TestSupport.server().store.add("attendance", present);
        TestSupport.server().store.add("attendance", leave);
        Activity screen = TestSupport.open(parents(), R.id.viewAttendance);
        // There are twelve month tables indexed from 0, so the current month m is at index m - 1;
        // for example, July is at 6.
        String shown = table(screen, R.id.layoutAttendance, 12, today.getMonthValue() - 1, R.id.webViewMonth);
        // Dates appear as dd-MM-yyyy, and the status cells close with "</td >", a space included,
        // as the screen writes them.
        assertTrue(shown, shown.contains(">12-" + month + "-" + year + "</td>") && shown.contains(">Present</td >")
                && shown.contains(">13-" + month + "-" + year + "</td>") && shown.contains(">Leave</td >"));
        // Cell attributes are stripped first; the bold totals row then reads 1, 0, 1 for one P, no
        // absent day and one L.
        assertTrue(shown, shown.replaceAll("<td[^>]*>", "<td>").contains("<td><b>1</b></td><td><b>0</b></td><td><b>1</b></td>"));
    }

    @Test
    public void timetableShowsTheClassPeriodsByDay() throws Exception {
        JsonObject period = OtherSupport.record("SchoolCode", "KDPS", "id", "901", "ClassId", "1", "SectionId", "1", "StaffId", "1",
                "Class", "I", "Section", "A", "Day", "Tuesday", "Period", "2", "Subject", "Environmental Studies", "Teacher", "Neha Verma", "Time", "08:40-09:20");
        TestSupport.server().store.add("timetables", period);
        Activity screen = TestSupport.open(parents(), R.id.viewTimetable);
        // Six day tables are drawn with Monday first, so index 1 is Tuesday, where period 2
        // appears.
        assertTrue(table(screen, R.id.layoutTimetable, 6, 1, R.id.webViewDay).contains("<td>2</td><td>Environmental Studies</td><td>Neha Verma</td></tr>"));
        // Show loads the week again in place of the days shown, not below them
        LinearLayout days = screen.findViewById(R.id.layoutTimetable);
        // The first child is kept so that a reload can be detected by a new view taking its place.
        View monday = days.getChildAt(0);
        screen.findViewById(R.id.cmdShow).performClick();
        assertTrue(TestSupport.waitFor(() -> days.getChildAt(0) != monday));
        // After the reload the count is still six, so the old days were removed, not followed.
        assertEquals(6, days.getChildCount());
    }

    @Test
    public void academicCalendarAndEventsShowTheSchoolsEvents() throws Exception {
        Activity home = parents();
        Activity calendar = TestSupport.open(home, R.id.viewacademiccalender);
        // the first load (this month) done, December of 2026, the seeded session's first year, is chosen
        table(calendar, R.id.layoutAcademicCalender, 12, 0, R.id.webViewMonth);
        java.lang.reflect.Field year = calendar.getClass().getDeclaredField("year");
        year.setAccessible(true);
        // The private int field year is set by reflection to the seeded session's first year.
        year.setInt(calendar, 2026);
        ((Spinner) calendar.findViewById(R.id.lblMonth)).setSelection(11);
        // Idling the main looper lets the spinner's selection take effect before Show is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        calendar.findViewById(R.id.cmdShow).performClick();
        LinearLayout months = calendar.findViewById(R.id.layoutAcademicCalender);
        // December is index 11, and the test polls until its table holds the event.
        assertTrue(TestSupport.waitFor(() -> OtherSupport.html(months.getChildAt(11).findViewById(R.id.webViewMonth)).contains("Annual day")));
        // the months of the first load are replaced, not followed by twelve more
        assertTrue(table(calendar, R.id.layoutAcademicCalender, 12, 11, R.id.webViewMonth).contains(
                "<tr><td>1</td><td>Annual day</td><td>19-12-2026</td></tr><tr><td>2</td><td>Christmas carols</td><td>24-12-2026</td></tr>"));
        Activity events = TestSupport.open(home, R.id.viewCalendar);
        // The events list is opened from the same dashboard, and four rows are asked for.
        List<View> rows = OtherSupport.rows(events.findViewById(R.id.recyclerEvent), 4);
        // An event row shows its title and its date with time.
        assertEquals("Republic Day assembly | 26-01-2027 08:00", OtherSupport.texts(rows.get(2)));
        rows.get(2).performClick();
        // Clicking an event opens a dialog showing its message.
        assertEquals("Flag hoisting at 8 am.", OtherSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lblMessage)));
    }

    @Test
    public void profileShowsTheStoredStudent() throws Exception {
        Activity screen = TestSupport.open(parents(), R.id.viewProfile);
        StringBuilder shown = new StringBuilder();
        // Each label's text is appended with a trailing '|', so the expected string ends in '|'.
        for (int id : new int[] {R.id.lblName, R.id.lblClass, R.id.lblSection, R.id.lblDOB, R.id.lblAdmissionNo, R.id.lblFather,
                R.id.lblMother, R.id.lblPhone, R.id.lblAddress})
            shown.append(OtherSupport.texts(screen.findViewById(id))).append('|');
        assertEquals("Aarav Sharma|I|A|12-05-2019|A1001|Rakesh Sharma|Sunita Sharma|9876500101|4 Park Lane, Rampur|", shown.toString());
    }

    @Test
    public void classmatesOpenTheirDetails() throws Exception {
        ParentsActivity home = (ParentsActivity) parents();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer item is selected by calling the listener directly with the menu item.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_Classmate));
        Activity screen = TestSupport.awaitNext(home);
        assertTrue(screen instanceof ClassmateActivity);
        GridView grid = screen.findViewById(R.id.gridView);
        // The adapter is set asynchronously, and the list holds exactly one classmate.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        // With a null convertView, getView builds a new row for position 0.
        assertTrue(OtherSupport.texts(grid.getAdapter().getView(0, null, grid)).contains("Diya Gupta"));
        // The click passes the row view, position 0 and id 0 to the grid's item listener.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity detail = TestSupport.next(screen);
        // The detail screen's content shows the classmate's name, date of birth and admission
        // number.
        assertEquals("Diya Gupta | 03-09-2019 | A1002", OtherSupport.texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void feedbackTileSendsTheComplaint() throws Exception {
        Activity screen = TestSupport.open(parents(), R.id.viewfeedback);
        screen.findViewById(R.id.btnsubmit).performClick();
        // An empty feedback field is refused with an alert before anything is sent.
        assertEquals("Please Enter Feedback", TestSupport.alertMessage());
        ((EditText) screen.findViewById(R.id.txtfeedback)).setText("The school bus came late twice this week.");
        screen.findViewById(R.id.btnsubmit).performClick();
        // Success is reported by a toast after the asynchronous send, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> "Feedback Submit Successfully".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject sent = TestSupport.server().store.find("feedback", "Feedback", "The school bus came late twice this week.");
        // The stored record carries the student's serial number, name and admission number
        // alongside the text.
        assertEquals("101|Aarav Sharma|A1001", sent.get("SerialNo").getAsString() + "|" + sent.get("Name").getAsString() + "|" + sent.get("Admno").getAsString());
        // The screen closes itself after a successful send.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        Activity home = parents();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After logout the token reads back empty and the logged-in flag reads "0", so the pair
        // joins to "|0".
        assertEquals("|0", Utils.readStrPreference(home, Config.VAR_TOKEN) + "|" + Utils.readStrPreference(home, "is_user_logged"));
        assertTrue(home.isFinishing());
    }
}
