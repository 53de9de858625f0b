package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentMoreViews.row;
import static in.melrabex.kdpublicschool.StudentMoreViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student and parent list jobs of HomeScreenActivity (S16, S18-S21, S23-S25), each from its tile. */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreJobsTest {

    @Test
    public void competitionResultsOpenOneCompetitionsEntries() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewcompetitionmarks);
        RecyclerView list = screen.findViewById(R.id.recyclerCompetition);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        assertEquals("[Maths Olympiad 2026, 1, Spell Bee 2026, 2]", texts(list).toString());

        row(list, 0).performClick();
        Activity detail = TestSupport.awaitNext(screen);
        RecyclerView entries = detail.findViewById(R.id.recyclerCompetitionDetail);
        assertTrue(TestSupport.waitFor(() -> entries.getAdapter() != null));
        assertEquals("[Maths Olympiad 2026, Mathematics, 42, 50, 2, Maths Olympiad 2026, Reasoning, 35, 50, 1]",
                texts(entries).toString());
    }
}
