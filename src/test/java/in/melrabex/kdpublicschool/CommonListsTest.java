/*
 * Robolectric tests of the list and picture screens: notices with paging and an attachment
 * download, circulars, daily thoughts by date, the photo gallery, the academic calendar, toppers,
 * achievements and the unread badges. Three helpers do the waiting. titles polls a RecyclerView
 * until it holds an exact row count with no trailing loading row, openGridItem polls a GridView
 * and clicks an item, and imageLoaded keeps advancing the looper and laying out the window so
 * image views fetch their pictures. Expected titles, counts and files come from the stub server's
 * seeded data, and the badge test also reads its store directly.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.tabs.TabLayout;

import in.melrabex.kdpublicschool.activities.CircularDetailsActivity;
import in.melrabex.kdpublicschool.activities.FullScreenViewActivity;
import in.melrabex.kdpublicschool.activities.NoticeDetailsActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notices, circulars, thoughts, photo gallery, calendar, toppers, achievements, badges. */
@RunWith(RobolectricTestRunner.class)
public class CommonListsTest {

    /**
     * Reads the text of a TextView by id inside a row, a fragment view or a window.
     */
    private static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    /** The texts of view textId in a list's rows once the list holds count rows. */
    private static List<String> titles(Activity screen, int listId, int textId, int count) throws Exception {
        // The count alone is not enough: with 10 notices loaded and a loading row shown,
        // getItemCount is 11, so waiting for 11 would pass before the eleventh notice arrives
        // unless the last row's type is checked too.
        RecyclerView list = screen.findViewById(listId);
        // (a page still loading ends with a loading row, view type 1)
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getAdapter().getItemViewType(count - 1) == 0));
        List<String> titles = new ArrayList<>();
        // Texts are collected in adapter order, so callers can check positions as well as
        // membership.
        for (int i = 0; i < count; i++)
            titles.add(text(CommonSupport.row(list, i), textId));
        return titles;
    }

    /** Clicks a grid item once the grid holds count items, and returns the screen it opens. */
    private static Activity openGridItem(Activity screen, int count, int position) throws Exception {
        GridView grid = screen.findViewById(R.id.gridView);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count));
        // performItemClick needs the item's view, so one is built from the adapter with no
        // recycled view, and the position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return TestSupport.awaitNext(screen);
    }

    /** A NetworkImageView got its picture from the server (Volley's ImageLoader hands it over 100 ms later). */
    private static boolean imageLoaded(Activity screen, NetworkImageView image) throws Exception {
        return TestSupport.waitFor(() -> {
            // Each poll advances the clock 100 ms so Volley's delayed handover can run, then
            // measures and lays out the whole window at 1080x1920, since a NetworkImageView starts
            // its request from layout once it has a size.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            View window = screen.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return image.getDrawable() != null;
        });
    }

    @Test
    public void studentReadsNoticesPageByPageAndDownloadsTheAttachment() throws Exception {
        Activity notices = TestSupport.open(TestSupport.login("stu101", "stu@101"), R.id.viewNotice);
        // The first page holds exactly 10 notices with the exam schedule on top.
        List<String> firstPage = titles(notices, R.id.recyclerNotice, R.id.lblTitle, 10);
        assertEquals("Half-yearly exam schedule", firstPage.get(0));
        assertTrue(firstPage.contains("Sports day"));

        RecyclerView list = notices.findViewById(R.id.recyclerNotice);
        // Row 9 is built first, then the list is scrolled far past its end to reach the next page,
        // and 5 seconds of looper time let that request and its reply finish.
        CommonSupport.row(list, 9);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // After paging the list holds 11 notices: the next page adds one, staff-only notices stay
        // out, and the toast says no more data exists.
        List<String> all = titles(notices, R.id.recyclerNotice, R.id.lblTitle, 11);
        assertEquals("Admissions open for 2026-27", all.get(10));
        assertTrue(!all.contains("Staff meeting on Saturday") && !all.contains("Class II picnic"));
        assertEquals("No More Data Available", ShadowToast.getTextOfLatestToast());

        CommonSupport.row(list, 0).findViewById(R.id.layoutNotice).performClick();
        Activity details = TestSupport.awaitNext(notices);
        assertTrue(details instanceof NoticeDetailsActivity);
        assertEquals("The half-yearly exams start on 10 September.", text(details.getWindow().getDecorView(), R.id.lblMessage));
        // The attachment is saved under the app's external files folder named by Config.AppName;
        // the wait passes once its length equals that of the stub server's file on disk.
        details.findViewById(R.id.RelDOwnload).performClick();
        File file = new File(details.getExternalFilesDir(Config.AppName), "exam-schedule.pdf");
        byte[] served = Files.readAllBytes(Paths.get("stubs/school-server/files/AllPic/KDPS/smsAttachment/exam-schedule.pdf"));
        assertTrue(TestSupport.waitFor(() -> file.length() == served.length));
    }

    @Test
    public void staffNoticesAreThoseSentToStaffOrAll() throws Exception {
        Activity notices = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewNotice);
        // A teacher sees 5 notices, those addressed to staff or to all, and student-only ones such
        // as sports day are left out.
        List<String> titles = titles(notices, R.id.recyclerNotice, R.id.lblTitle, 5);
        assertEquals("Staff meeting on Saturday", titles.get(0));
        assertTrue(titles.contains("Admissions open for 2026-27") && !titles.contains("Sports day"));
    }

    @Test
    public void adminReadsEveryCircularAndItsDetails() throws Exception {
        Activity circulars = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewCircular);
        // The admin sees all 3 circulars; the third opens a detail screen showing its message and
        // attachment name.
        List<String> titles = titles(circulars, R.id.recyclerCircular, R.id.lblTitle, 3);
        assertEquals("Duty roster for exams", titles.get(0));
        assertEquals("Fee structure 2026-27", titles.get(2));
        CommonSupport.row(circulars.findViewById(R.id.recyclerCircular), 2).findViewById(R.id.layoutCircular).performClick();
        Activity details = TestSupport.awaitNext(circulars);
        assertTrue(details instanceof CircularDetailsActivity);
        assertEquals("The fee structure for the new session.", text(details.getWindow().getDecorView(), R.id.lblMessage));
        assertEquals("fee-structure.pdf", text(details.getWindow().getDecorView(), R.id.lblfilename));
    }

    @Test
    public void thoughtOfThePickedDayAndTheNext() throws Exception {
        Activity thought = TestSupport.open(TestSupport.login("principal", "prin@123"), R.id.viewThought);
        RecyclerView list = thought.findViewById(R.id.recyclerThought);
        View empty = thought.findViewById(R.id.empty);
        // The first load must set an adapter before a date is picked, so the picked date's load is
        // the one being checked.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        thought.findViewById(R.id.txtdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly with month 6, which the picker counts from 0 as July;
        // the field shows 15-7-2026, so the screen adds 1 and writes day-month-year without zero
        // padding.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2026, 6, 15);
        assertEquals("15-7-2026", text(thought.getWindow().getDecorView(), R.id.txtdate));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE));
        assertTrue(text(CommonSupport.row(list, 0), R.id.lbltitle).startsWith("Live as if you were to die tomorrow"));
        // The first right-arrow press brings another thought, and the second leaves no rows with
        // the empty view visible.
        thought.findViewById(R.id.btnright).performClick();
        assertTrue(TestSupport.waitFor(() -> text(CommonSupport.row(list, 0), R.id.lbltitle).startsWith("Little drops of water")));
        thought.findViewById(R.id.btnright).performClick();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void galleryAlbumOpensItsPicturesFullScreen() throws Exception {
        Activity albums = TestSupport.open(TestSupport.login("coord", "coord@123"), R.id.viewPhotoGallery);
        // Opens the first of 2 albums; its 3 pictures appear both as pager pages and as thumbnails
        // in the container strip.
        Activity pictures = openGridItem(albums, 2, 0);
        assertTrue(pictures instanceof FullScreenViewActivity);
        ViewPager pager = pictures.findViewById(R.id.pager);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        LinearLayout thumbnails = pictures.findViewById(R.id.container);
        assertEquals(3, thumbnails.getChildCount());
        assertTrue(imageLoaded(pictures, thumbnails.getChildAt(0).findViewById(R.id.img_thumb)));
    }

    @Test
    public void academicCalendarShowsTheEventsOfEachMonth() throws Exception {
        AppCompatActivity calendar = (AppCompatActivity) TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewevent);
        TabLayout tabs = calendar.findViewById(R.id.tabs);
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() == 12));
        // Tab 8 is September with months counted from 0; its fragment is found by the pos argument
        // rather than by list index, and if none matches, september stays null and the read below
        // fails.
        tabs.getTabAt(8).select();
        shadowOf(Looper.getMainLooper()).idle();
        View september = null;
        for (Fragment tab : calendar.getSupportFragmentManager().getFragments())
            if (tab.getArguments().getInt("pos") == 8)
                september = tab.getView();
        assertEquals("Academic Calender of September", text(september, R.id.textView));
        RecyclerView events = september.findViewById(R.id.recyclerAcademicCalender);
        assertEquals(2, events.getAdapter().getItemCount());
        assertEquals("Teachers' Day", text(CommonSupport.row(events, 0), R.id.lblTitle));
    }

    @Test
    public void topperOpensTheLargePicture() throws Exception {
        Activity detail = openGridItem(TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.viewToppers), 2, 0);
        assertTrue(detail instanceof DetailActivity);
        assertEquals("Ishita Rao 97.4(X)", text(detail.getWindow().getDecorView(), R.id.lbltitle));
        assertTrue(imageLoaded(detail, detail.findViewById(R.id.image)));
    }

    @Test
    public void achievementOpensTheLargePictureWithItsDetails() throws Exception {
        Activity detail = openGridItem(TestSupport.open(TestSupport.login("stu101", "stu@101"), R.id.viewAchievement), 2, 1);
        assertTrue(detail instanceof DetailActivity);
        String caption = text(detail.getWindow().getDecorView(), R.id.lbltitle);
        // Only the start of the caption is checked, and the caption itself is the failure message,
        // so a mismatch shows the actual text.
        assertTrue(caption, caption.startsWith("State chess championship\n Event Venue : Lucknow\n Event Date : Mar 03 2026"));
        assertTrue(imageLoaded(detail, detail.findViewById(R.id.image)));
    }

    @Test
    public void badgesShowTheUnreadCountsAndOpeningAListResetsItsCounter() throws Exception {
        Activity login = TestSupport.loginScreen();
        // Waits until the login screen has stored the app settings preference before signing in as
        // a parent.
        assertTrue(TestSupport.waitFor(() -> !Utils.readStrPreference(login, Config.VAR_ApSetting).isEmpty()));
        Activity home = CommonSupport.signIn(login, "par101", "par@101");
        // Badges are found through the static Badge lookup by name, not through the dashboard's
        // views.
        BadgeView circular = Badge.getBadgeView("Circular");
        assertTrue(TestSupport.waitFor(() -> circular.getVisibility() == View.VISIBLE));
        assertEquals("2", circular.getText().toString());
        assertTrue(TestSupport.waitFor(() -> "3".equals(Badge.getBadgeView("Notice").getText().toString())));
        // Thought has no unread items for this parent, so its badge stays hidden.
        assertEquals(View.GONE, Badge.getBadgeView("Thought").getVisibility());

        TestSupport.open(home, R.id.viewCircular);
        // Opening circulars hides their badge at once, and the server's counter row for this token
        // and Circular then drops to 0.
        assertEquals(View.GONE, circular.getVisibility());
        assertTrue(TestSupport.waitFor(() -> "0".equals(TestSupport.server().store
                .find("counters", "token", "par-101-token", "Counter", "Circular").get("Counters").getAsString())));
    }
}
