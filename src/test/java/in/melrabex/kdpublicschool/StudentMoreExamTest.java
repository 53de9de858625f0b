/*
 * Runs the online exam through the app against the stub school server. addExam puts an exam and
 * its two questions (one objective, one subjective) into the server's store, startExam finds that
 * exam's row in the exam list and presses Start, and page returns a laid-out question page of the
 * exam screen. The first test answers both questions, checks the stored answers and the uploaded
 * file, and then sees a second start refused. The second test checks the time-window refusal and
 * that saving without an answer stores nothing. addExam must run before startExam opens the list
 * so the exam is in the reply.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentMoreViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import in.melrabex.kdpublicschool.activities.ExamTakeActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.Store;

/** Online exam: ExamListActivity -> ExamTakeActivity, answers through SubmitAnswerApi. */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreExamTest {

    @Test
    public void examIsTakenOnceWithItsAnswersStored() throws Exception {
        // The window runs from an hour ago to an hour ahead, so the exam is open now; paper 71 is
        // also its assessment id, so its row reads "Assessment : Paper 71".
        addExam("71", -3600_000L, 3600_000L);
        Activity home = TestSupport.login("stu101", "stu@101");
        // startExam returns the list screen; awaitNext waits for the exam screen that the list
        // launches.
        Activity exam = TestSupport.awaitNext(startExam(home, "Paper 71"));
        assertTrue(exam instanceof ExamTakeActivity);
        RecyclerView pages = exam.findViewById(R.id.recyclerexam);
        View q1 = page(pages, 0);
        assertEquals(View.VISIBLE, q1.findViewById(R.id.lytexaminstruction).getVisibility());
        // The instruction is stored as "<i>Read every question.</i>" and the view shows it without
        // the tags.
        assertEquals("Read every question.", ((TextView) q1.findViewById(R.id.txtinstruction)).getText().toString());
        assertEquals("Q 1. Which is a prime?", ((TextView) q1.findViewById(R.id.txtquestion)).getText().toString());

        // Option 2 of the seeded question is "7", but the stored answer is the option's key
        // "option2", not its text.
        q1.findViewById(R.id.rdoption2).performClick();
        q1.findViewById(R.id.btnsave).performClick();
        // The test takes the Save button showing again as the end of the submit request, and only
        // then reads the store.
        assertTrue(TestSupport.waitFor(() -> q1.findViewById(R.id.btnsave).getVisibility() == View.VISIBLE));
        assertEquals("option2", Store.str(answer("71", "1"), "submittedAns"));

        // the subjective question takes a file from the picker
        assertTrue(TestSupport.waitFor(() -> page(pages, 1) != null));
        View q2 = page(pages, 1);
        // The file button opens a chooser dialog; its document entry starts the file picker, whose
        // result is handed back below with the temp file's path.
        q2.findViewById(R.id.btnfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lydocument).performClick();
        File photo = File.createTempFile("triangle", ".jpg");
        // Three bytes are enough, because the test only checks that the server stores a file under
        // the answer's name.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(exam).receiveResult(shadowOf(exam).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(FilePickerActivity.RESULT_FILE_PATH, photo.getPath()));
        q2.findViewById(R.id.btnsave).performClick();
        assertTrue(TestSupport.waitFor(() -> q2.findViewById(R.id.btnsave).getVisibility() == View.VISIBLE));
        // The stored answer is a server-side file name that ends with the temp file's name; the
        // file itself must exist under the uploads answerFile folder.
        String file = Store.str(answer("71", "2"), "submittedAns");
        assertTrue(file.endsWith(photo.getName()));
        assertTrue(new File(TestSupport.server().uploads.toFile(), "AllPic/KDPS/answerFile/" + file).isFile());

        // the question palette marks both questions attempted
        exam.findViewById(R.id.btnquestionlist).performClick();
        // The palette lists the question numbers 1 and 2, and each answered question gets the
        // Green background.
        RecyclerView palette = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerquestion);
        assertEquals("[1, 2]", texts(palette).toString());
        for (int i = 0; i < 2; i++)
            assertEquals(exam.getColor(R.color.Green), ((ColorDrawable) palette.getChildAt(i).findViewById(R.id.txtquestion).getBackground()).getColor());

        // every question answered: the server refuses the exam
        RecyclerView rows = startExam(home, "Paper 71").findViewById(R.id.recyclerexamlist);
        // Every question of paper 71 now has an answer for student 101, so the server refuses a
        // new start with this toast.
        assertTrue(TestSupport.waitFor(() -> "You have already taken this exam".equals(ShadowToast.getTextOfLatestToast())));
        // the refused exam's Start button shows again
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.btnstartexam).getVisibility());
    }

    @Test
    public void examRefusesOutsideItsTimeAndSavesWithoutAnAnswer() throws Exception {
        // Paper 72 closed an hour ago, while paper 73 is open now.
        addExam("72", -7200_000L, -3600_000L);
        addExam("73", -3600_000L, 3600_000L);
        Activity home = TestSupport.login("par101", "par@101");
        Activity list = startExam(home, "Paper 72");
        // The list refuses on its own side: the toast is already up without waiting, and no exam
        // screen is started.
        assertEquals("You can start Exam only in Given Time Period", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        Activity exam = TestSupport.awaitNext(startExam(home, "Paper 73"));
        RecyclerView pages = exam.findViewById(R.id.recyclerexam);
        View q1 = page(pages, 0);
        // With no option chosen, Save only shows a toast and sends nothing.
        q1.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Select Answer", ShadowToast.getTextOfLatestToast());
        // Next moves the pager to question 2, which is then polled until it has been bound.
        q1.findViewById(R.id.btnnext).performClick();
        assertTrue(TestSupport.waitFor(() -> page(pages, 1) != null));
        page(pages, 1).findViewById(R.id.btnsave).performClick();
        assertEquals("Please Select 0r Choose File", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server, so paper 73 has no stored answers.
        assertTrue(TestSupport.server().store.list("examanswers", "publishPaperID", "73").isEmpty());
    }

    /** Opens the exam list from the tile, presses Start on the exam and returns the list screen. */
    private static Activity startExam(Activity home, String assessment) throws Exception {
        Activity list = TestSupport.open(home, R.id.viewExampaper);
        RecyclerView rows = list.findViewById(R.id.recyclerexamlist);
        // The adapter is set only once the list reply has arrived.
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null));
        // The result is discarded; the call is there so the rows are laid out before getChildCount
        // and getChildAt search them.
        texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The row is matched by its label, "Assessment : " followed by the assessment name,
            // for example "Assessment : Paper 71".
            if (((TextView) row.findViewById(R.id.txtassessment)).getText().toString().equals("Assessment : " + assessment)) {
                row.findViewById(R.id.btnstartexam).performClick();
                return list;
            }
        }
        // No visible row carries the name, so the test fails here.
        throw new AssertionError("no exam " + assessment);
    }

    /** The question page at position i, laid out. */
    private static View page(RecyclerView pages, int i) {
        texts(pages);
        // The holder is null while position i has not been bound yet, so callers poll until page
        // returns a view.
        RecyclerView.ViewHolder h = pages.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static JsonObject answer(String paper, String question) {
        // An answer is keyed by paper, question and serial number 101, the student both stu101 and
        // par101 reach.
        return TestSupport.server().store.find("examanswers", "publishPaperID", paper, "questionID", question, "SerialNo", "101");
    }

    /** Adds to the server an exam of class I-A, paper id = assessment id, open from now+from to now+to (ms). */
    static void addExam(String paper, long from, long to) {
        // Times are written in the device's local zone, to the second, so from and to are offsets
        // from the current clock.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject exam = new JsonObject();
        // Class 1 and section 1 stand for class I-A, and the paper id is reused as the assessment
        // id, so the assessment name becomes "Paper " plus the id.
        String[][] fields = {{"classID", "1"}, {"sectionID", "1"}, {"subjectID", "2"}, {"assesmentID", paper}, {"activityID", "1"},
                {"submitterID", "1"}, {"subjectName", "Mathematics"}, {"assesmentName", "Paper " + paper},
                {"publishDateTime", f.format(new Date(System.currentTimeMillis() + from))},
                {"overDateTime", f.format(new Date(System.currentTimeMillis() + to))}, {"publishPaperID", paper},
                {"instruction", "<i>Read every question.</i>"}, {"timeDuration", "20"}};
        for (String[] kv : fields)
            exam.addProperty(kv[0], kv[1]);
        TestSupport.server().store.add("exams", exam);
        // Each row gives questionID, text, four options and examType; the objective question has
        // three options and an empty fourth, while the subjective one has none.
        String[][] questions = {{"1", "Which is a prime?", "4", "7", "9", "", "Objective"}, {"2", "Photograph a triangle.", "", "", "", "", "Subjective"}};
        for (String[] q : questions) {
            JsonObject rec = new JsonObject();
            String[] keys = {"questionID", "ques", "option1", "option2", "option3", "option4", "examType"};
            for (int i = 0; i < keys.length; i++)
                rec.addProperty(keys[i], q[i]);
            // Each question is tied to the exam by publishPaperID and carries 2 marks and no
            // negative marks.
            rec.addProperty("publishPaperID", paper);
            rec.addProperty("quesMarks", "2");
            rec.addProperty("negativeMarks", "0");
            rec.addProperty("questionFile", "");
            TestSupport.server().store.add("examquestions", rec);
        }
    }
}
