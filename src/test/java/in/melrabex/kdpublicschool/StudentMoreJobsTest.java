/*
 * These tests drive the student and parent dashboards end to end under Robolectric, against the
 * stub school server that TestSupport starts with its seeded store. Most tests log in with
 * TestSupport.login, tap a dashboard tile through TestSupport.open, and wait for the screen's
 * adapter to be set. They then compare the texts that StudentMoreViews.texts collects, or row
 * counts, with the seeded values. Clicking a row goes through TestSupport.awaitNext, which builds
 * whatever activity the screen started. One test instead builds detail screens directly after
 * clearing the Common selections, and expects each one to finish.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentMoreViews.row;
import static in.melrabex.kdpublicschool.StudentMoreViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.melrabex.kdpublicschool.activities.AdminStaffDetailActivity;
import in.melrabex.kdpublicschool.activities.CompetitionDetailActivity;
import in.melrabex.kdpublicschool.activities.ExamTakeActivity;
import in.melrabex.kdpublicschool.activities.FeedbackResolveActivity;
import in.melrabex.kdpublicschool.activities.StudentAttendenceDetailListActivity;
import in.melrabex.kdpublicschool.activities.StudentAttendenceSubmitActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Student and parent list jobs of HomeScreenActivity, each from its tile. */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreJobsTest {

    @Test
    public void competitionResultsOpenOneCompetitionsEntries() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewcompetitionmarks);
        RecyclerView list = screen.findViewById(R.id.recyclerCompetition);
        // The adapter stays null until the screen fills the list. waitFor runs the main looper for
        // up to 10 s so the server's reply can be delivered, and it returns false on timeout,
        // which the assertTrue turns into a failure.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // texts flattens every TextView under the list in layout order. So these four strings are
        // two rows of two texts each: a competition name followed by a number.
        assertEquals("[Maths Olympiad 2026, 1, Spell Bee 2026, 2]", texts(list).toString());

        // row lays the list out before findViewByPosition. Without that layout pass, row 0 would
        // not exist and the click would hit null.
        row(list, 0).performClick();
        Activity detail = TestSupport.awaitNext(screen);
        RecyclerView entries = detail.findViewById(R.id.recyclerCompetitionDetail);
        assertTrue(TestSupport.waitFor(() -> entries.getAdapter() != null));
        // These are ten texts, five per row, for the two entries of the first competition.
        assertEquals("[Maths Olympiad 2026, Mathematics, 42, 50, 2, Maths Olympiad 2026, Reasoning, 35, 50, 1]",
                texts(entries).toString());
    }

    @Test
    public void screensOfAChosenItemCloseWhenAProcessRestartLostTheItem() {
        // Clearing these statics imitates a process restart that lost the item chosen on an
        // earlier screen. Each screen below reads one of them and must finish instead of showing
        // nothing or crashing.
        Common.currentCompetition = null;
        Common.current_exam = null;
        Common.current_feedbackList = null;
        Common.currentstaff = null;
        Common.current_attendanceClassesList = null;
        // create() runs only onCreate, with no intent extras. The screen's simple name is the
        // assert message, so a failure names the screen that stayed open.
        for (Class<? extends Activity> screen : Arrays.asList(CompetitionDetailActivity.class, ExamTakeActivity.class,
                FeedbackResolveActivity.class, AdminStaffDetailActivity.class, StudentAttendenceSubmitActivity.class,
                StudentAttendenceDetailListActivity.class))
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).create().get().isFinishing());
    }

    @Test
    public void liveClassJoinsTheMeetingStaffScheduled() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewLiveclass);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        assertEquals("[Mathematics - Fractions, 81234567890, maths1, Join]", texts(list).toString());
        // The click goes to the row's btnjoin button, not to the row itself.
        row(list, 0).findViewById(R.id.btnjoin).performClick();
        Activity zoom = TestSupport.awaitNext(screen);
        TextView status = zoom.findViewById(R.id.lblStatus);
        // The status text is polled because it must read exactly this string, with the meeting
        // number from the list, before the 10 s deadline.
        assertTrue(TestSupport.waitFor(() -> status.getText().toString().equals("Joined meeting 81234567890")));
    }

    @Test
    public void videoLessonsPlayTheYouTubeIdOrShowTheLink() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.viewVideoGallery);
        RecyclerView list = screen.findViewById(R.id.recyclerMessage);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // There are two lessons: row 1 opens the player and row 0 opens a details screen.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).performClick();
        Activity player = TestSupport.awaitNext(screen);
        // This reads the first child of the youtube_player container as a TextView; its text
        // reports the id being played.
        TextView label = (TextView) ((ViewGroup) player.findViewById(R.id.youtube_player)).getChildAt(0);
        assertTrue(TestSupport.waitFor(() -> label.getText().toString().equals("YouTube video Fr4cT1onS01 playing (full screen)")));

        // next consumed the player's intent with getNextStartedActivity, so this awaitNext waits
        // only for the screen the second click starts.
        row(list, 0).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Shapes around us: https://www.example.com/kdps/lessons/shapes",
                ((TextView) details.findViewById(R.id.lblMessage)).getText().toString());
        assertEquals("shapes-worksheet.pdf", ((TextView) details.findViewById(R.id.lblfilename)).getText().toString());
    }

    @Test
    public void testLinksOpenTheirDetails() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewTestLink);
        RecyclerView list = screen.findViewById(R.id.recyclerMessage);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Unit test 3 (Mathematics): https://www.example.com/kdps/tests/unit3",
                ((TextView) details.findViewById(R.id.lblMessage)).getText().toString());
        // This test link has no file, so its details screen must hide the RelDOwnload row
        // entirely.
        assertEquals(View.GONE, details.findViewById(R.id.RelDOwnload).getVisibility());
    }

    @Test
    public void mediaGalleryOpensAnAlbumFullScreen() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewMediaGallery);
        GridView grid = screen.findViewById(R.id.gridView);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null));
        List<String> albums = texts(grid);
        // containsAll is used because the grid shows other texts too; on failure, the message
        // prints everything collected.
        assertTrue(albums.toString(), albums.containsAll(Arrays.asList("Annual Day 2026", "20-11-2026", "Annual day celebrations", "2")));
        // getChildAt(0) exists only because texts laid the grid out just before. performItemClick
        // with position 0 reaches the grid's item click listener.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity full = TestSupport.awaitNext(screen);
        ViewPager pager = full.findViewById(R.id.pager);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
        assertEquals(2, pager.getAdapter().getCount());
        // The first page of the two-photo album shows the counter "1 of 2".
        assertTrue(texts(pager).contains("1 of 2"));
        assertEquals(2, ((ViewGroup) full.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void dayCareShowsTheReportsStaffPostedForTheChild() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.viewDaycare);
        RecyclerView list = screen.findViewById(R.id.recyclerDaycare);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        List<String> shown = texts(list);
        // The list yields four texts; only positions 0 and 2, the two report texts, are pinned.
        assertEquals(4, shown.size());
        assertEquals("Painted with water colours in the afternoon.", shown.get(0));
        assertEquals("Ate all his lunch and slept for an hour.", shown.get(2));
    }

    @Test
    public void foodMenuDownloadsTheMenuFile() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewFoodMenu);
        RecyclerView list = screen.findViewById(R.id.recyclerFoodMenu);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        assertEquals("[Click to download]", texts(list).toString());
        row(list, 0).performClick();
        // The file is expected under the external files folder named by Config.AppName.
        File menu = new File(screen.getExternalFilesDir(Config.AppName), "food-menu-december.pdf");
        // length() is 0 while the file is missing. Waiting for exactly 133 bytes means the whole
        // menu file was written, not just created.
        assertTrue(TestSupport.waitFor(() -> menu.length() == 133));
    }

    @Test
    public void gatePassesIssuedForTheStudent() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewGatepass);
        RecyclerView list = screen.findViewById(R.id.recyclerGatepass);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        List<String> shown = texts(list);
        // The adapter count proves a single pass; containsAll checks its fields without fixing
        // their order in the row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rakesh Sharma", "Aarav Sharma", "Dentist appointment", "9876500101", "10-12-2026 11:30 AM")));
    }
}
