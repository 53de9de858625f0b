/*
 * Opens each of a student's deep-linked lists and compares what they show with the seeded data.
 * Row texts come back from OtherSupport.texts as their strings joined by " | ", for example a
 * title followed by its date. For lists whose entries carry a file, the test clicks a row and
 * checks the downloaded file's contents through OtherSupport.downloaded. The diet chart instead
 * builds one panel per day, each holding a web view, and the test reads that web view's HTML.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deep-linked lists of a student (diet, hostel, sports, offline reports, results, calendar). */
@RunWith(RobolectricTestRunner.class)
public class OtherListsTest {

    @Test
    public void dietChartShowsEachDaysMeals() throws Exception {
        Activity screen = OtherSupport.deepLink("stu101", "stu@101", "DietActivity");
        LinearLayout days = screen.findViewById(R.id.layoutDiet);
        // The screen adds its day panels asynchronously, so the test waits for all seven.
        assertTrue(TestSupport.waitFor(() -> days.getChildCount() == 7));
        // Monday is at index 0 and Sunday at index 6, so the week starts on Monday.
        assertEquals("Sunday", OtherSupport.texts(days.getChildAt(6)));
        assertEquals("Monday", OtherSupport.texts(days.getChildAt(0)));
        String monday = OtherSupport.html(days.getChildAt(0).findViewById(R.id.webViewDay));
        // Each meal is a table row numbered from 1, and the HTML doubles as the failure message.
        assertTrue(monday, monday.contains("<td>1</td><td>Poha and a glass of milk</td>") && monday.contains("<td>2</td><td>Dal, rice and salad</td>"));
        assertTrue(OtherSupport.html(days.getChildAt(2).findViewById(R.id.webViewDay)).contains("Vegetable khichdi"));
        // Tuesday's table has no numbered meal row.
        assertFalse(OtherSupport.html(days.getChildAt(1).findViewById(R.id.webViewDay)).contains("<td>1</td>"));
    }

    @Test
    public void hostelNoticesListAndDownloadTheRules() throws Exception {
        Activity screen = OtherSupport.deepLink("stu101", "stu@101", "HostalActivity");
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerNotice), 2);
        assertEquals("Hostel rules 2026-27 | 01-04-2026", OtherSupport.texts(rows.get(0)));
        assertEquals("Mess timings | 06-04-2026", OtherSupport.texts(rows.get(1)));
        // The click goes to the inner layoutNotice view, which is the part of the row that opens
        // the file.
        rows.get(0).findViewById(R.id.layoutNotice).performClick();
        assertTrue(OtherSupport.downloaded(screen, "hostel-rules.pdf").contains("hostel rules"));
    }

    @Test
    public void sportsNoticesListAndDownloadTheSchedule() throws Exception {
        Activity screen = OtherSupport.deepLink("stu101", "stu@101", "SportActivity");
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerNotice), 2);
        assertEquals("Football trials | 02-09-2026", OtherSupport.texts(rows.get(1)));
        // The first row is the sports-day notice, whose file is the schedule.
        rows.get(0).findViewById(R.id.layoutNotice).performClick();
        assertTrue(OtherSupport.downloaded(screen, "sports-day.pdf").contains("sports day schedule"));
    }

    @Test
    public void offlineReportsListAndDownload() throws Exception {
        Activity screen = OtherSupport.deepLink("stu101", "stu@101", "OfflineReportActivity");
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerOfflineReport), 1);
        assertEquals("Unit test 1 report | 20-07-2026", OtherSupport.texts(rows.get(0)));
        // In this list the whole row is the click target.
        rows.get(0).performClick();
        assertTrue(OtherSupport.downloaded(screen, "unit-test-1.pdf").contains("unit test 1 report"));
    }

    @Test
    public void resultPdfsAreTheStudentsOwn() throws Exception {
        Activity screen = OtherSupport.deepLink("par101", "par@101", "ResultPdfActivity");
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerresult), 1);
        // Only one row appears, the student's own result, and its file name begins with the
        // student's admission number.
        assertEquals(1, rows.size());
        assertTrue(OtherSupport.texts(rows.get(0)).startsWith("Half-yearly result"));
        rows.get(0).findViewById(R.id.lbldownload).performClick();
        assertTrue(OtherSupport.downloaded(screen, "A1001-half-yearly.pdf").contains("result A1001"));
    }

    @Test
    public void academicCalendarListsTheSchoolsEvents() throws Exception {
        // the seeded calendar: a file entry, then text entries
        Activity screen = OtherSupport.deepLink("stu101", "stu@101", "SvsAcademicCalenderActivity");
        // Five entries are asked for: a text entry opens a dialog with its message, while the file
        // entry downloads its file.
        List<View> rows = OtherSupport.rows(screen.findViewById(R.id.recyclerNotice), 5);
        assertEquals("Academic calendar 2026-27 | 01-04-2026", OtherSupport.texts(rows.get(0)));
        assertEquals("Summer vacation ends | 01-07-2026", OtherSupport.texts(rows.get(1)));
        rows.get(1).performClick();
        assertEquals("School reopens after the summer vacation.", OtherSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.lblMessage)));
        rows.get(0).performClick();
        assertTrue(OtherSupport.downloaded(screen, "academic-calendar-2026-27.pdf").contains("academic calendar"));
    }
}
