package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentScreens.rows;
import static in.melrabex.kdpublicschool.StudentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import in.melrabex.kdpublicschool.utils.CalendarCollection;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S01 attendance calendar, S02 self check-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceHomeworkTest {

    @Test
    public void attendanceCalendarShowsTheMonthAndTheTotals() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewAttendance);
        GridView grid = screen.findViewById(R.id.gv_calendar);
        TestSupport.waitFor(() -> grid.getAdapter() != null);

        screen.findViewById(R.id.tv_month).performClick();
        StudentScreens.pickDate(2026, 11, 1);
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.lblCurrentPresent).equals("5")));
        assertEquals("November 2026", text(screen, R.id.tv_month));
        assertEquals("1", text(screen, R.id.lblCurrentAbsent));
        assertEquals("1", text(screen, R.id.lblCurrentLeave));
        assertEquals("7", text(screen, R.id.lblTotalPresent));
        assertEquals("2", text(screen, R.id.lblTotalAbsent));
        assertEquals("1", text(screen, R.id.lblTotalLeave));
        assertEquals(30, CalendarCollection.date_collection_arr.size());
        assertEquals("A", CalendarCollection.date_collection_arr.get(3).event_message);
        assertEquals("L", CalendarCollection.date_collection_arr.get(5).event_message);
        assertEquals("", CalendarCollection.date_collection_arr.get(6).event_message);
    }

    @Test
    public void parentChecksInOnceADay() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.submitSelfAttendance);
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.txtAttendance).startsWith("Tap to mark")));

        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> String.valueOf(TestSupport.alertMessage()).startsWith("Attendance submitted for ")));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> String.valueOf(TestSupport.alertMessage()).startsWith("Attendance already submitted today")));
        assertTrue(text(screen, R.id.txtAttendance).startsWith("Attendance already submitted today"));
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(1, TestSupport.server().store.list("selfattendance", "SerialNo", "101", "Date", today).size());
    }
}
