/*
 * Checks the read-only lesson screens: day-tab timetable, syllabus, date sheet, book list and
 * messages, each against seeded server records. List screens go through StudentScreens.rows,
 * detail screens are reached by clicking a row and awaiting the next activity, and file buttons
 * are checked with StudentScreens.downloaded. The teacher's timetable test first makes the shadow
 * network Wi-Fi only, then checks that the teacher's own periods still load.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentScreens.downloaded;
import static in.melrabex.kdpublicschool.StudentScreens.row;
import static in.melrabex.kdpublicschool.StudentScreens.rows;
import static in.melrabex.kdpublicschool.StudentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Timetable, syllabus, date sheet, book list, messages. */
@RunWith(RobolectricTestRunner.class)
public class StudentLessonsTest {

    private static String title(Activity screen) {
        return ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    /** The Monday tab of the day-wise timetable: its heading and its periods. */
    private static RecyclerView monday(Activity screen) throws Exception {
        // All seven tabs are awaited before one is selected; tab 0 is Monday, as the heading check
        // below confirms.
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() == 7));
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 0 finds the Monday page's fragment.
        View page = ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        assertEquals("Time Table of Monday", ((android.widget.TextView) page.findViewById(R.id.textView)).getText().toString());
        RecyclerView periods = page.findViewById(R.id.recyclertimetable);
        // Laying the list out makes the RecyclerView create its rows so text can be read by
        // position.
        StudentScreens.layout(periods);
        return periods;
    }

    @Test
    public void timetableShowsTheClassPeriodsInDayTabs() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        RecyclerView periods = monday(TestSupport.open(home, R.id.viewTimetable));
        assertEquals(2, periods.getAdapter().getItemCount());
        assertEquals("English", text(periods, 0, R.id.lblsubject));
        assertEquals("Neha Verma", text(periods, 0, R.id.lblteacher));
        assertEquals("08:40-09:20", text(periods, 1, R.id.lbltiming));
    }

    @Test
    public void timetableShowsTheTeachersOwnPeriodsOnAWifiOnlyDevice() throws Exception {
        Activity staff = TestSupport.login("tch1", "tch@1");
        ConnectivityManager network = staff.getSystemService(ConnectivityManager.class);
        // Mobile data is removed and a connected Wi-Fi network added, so the timetable must load
        // with only Wi-Fi up.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView periods = monday(TestSupport.open(staff, R.id.viewTimetable));
        assertEquals(2, periods.getAdapter().getItemCount());
        // The teacher's own Monday periods list two entries, the second being the subject checked
        // here.
        assertEquals("Mathematics", text(periods, 1, R.id.lblsubject));
    }

    @Test
    public void syllabusListsTheClassSyllabusAndItsFile() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewSyllabus);
        RecyclerView list = rows(screen, R.id.recyclerSyllabus, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Title : Syllabus 2026-27", text(list, 0, R.id.lbltitle));
        assertEquals("Class : I", text(list, 0, R.id.lblClass));
        // The second syllabus has no file, so its download label is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lbldownload).getVisibility());

        row(list, 0).findViewById(R.id.lbldownload).performClick();
        // downloaded gets the stored path and the file name; here both are the bare name, while
        // date sheets and book lists keep theirs under a folder.
        assertTrue(downloaded(screen, "syllabus-I.pdf", "syllabus-I.pdf"));
    }

    @Test
    public void dateSheetOpensItsDetailsAndFile() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewDatesheet);
        RecyclerView list = rows(screen, R.id.recyclerDatesheet, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Half Yearly Exam", text(list, 0, R.id.lblTitle));

        row(list, 0).findViewById(R.id.layoutdownload).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Half Yearly Exam", title(details));
        assertEquals("Half yearly exams of class I from 15-09-2026.", text(details, R.id.lblMessage));
        details.findViewById(R.id.RelDOwnload).performClick();
        assertTrue(downloaded(details, "Datesheet/datesheet-hy-I.pdf", "datesheet-hy-I.pdf"));
    }

    @Test
    public void bookListOpensItsDetailsAndFile() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.viewBooklist);
        RecyclerView list = rows(screen, R.id.recyclerBooklist, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Book List 2026-27", text(list, 0, R.id.lblTitle));

        row(list, 0).findViewById(R.id.layoutdownload).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Books and notebooks for class I.", text(details, R.id.lblMessage));
        assertEquals("booklist-I.pdf", text(details, R.id.lblfilename));
        details.findViewById(R.id.RelDOwnload).performClick();
        assertTrue(downloaded(details, "Booklist/booklist-I.pdf", "booklist-I.pdf"));
    }

    @Test
    public void messagesNewestFirstOpenTheirDetailsAndFile() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewMessages);
        RecyclerView list = rows(screen, R.id.recyclerMessage, 2);
        // messages other jobs send to the student come first (newest first), then the two seeded ones
        int newer = list.getAdapter().getItemCount() - 2;
        assertEquals("Please bring the art file tomorrow.", text(list, newer, R.id.lblMessage));
        assertEquals("Neha Verma", text(list, newer, R.id.lblTitle));
        assertEquals("Sent on 10-11-2026", text(list, newer + 1, R.id.lblDate));

        // newer + 1 is the older seeded message, the one carrying an attachment.
        row(list, newer + 1).findViewById(R.id.layoutMessageRow).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Parent-teacher meeting on Saturday at 10 am.", text(details, R.id.lblMessage));
        assertEquals("ptm-notice.pdf", text(details, R.id.lblfilename));
        details.findViewById(R.id.RelDOwnload).performClick();
        assertTrue(downloaded(details, "ptm-notice.pdf", "ptm-notice.pdf"));
    }
}
