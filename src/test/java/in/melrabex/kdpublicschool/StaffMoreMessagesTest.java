/*
 * Robolectric tests of the teacher's messaging screens: the quick message to students of her own
 * section, her inbox, and the list of messages she sent to students. The quick-message test sends
 * through the screen, checks the stored record, then switches to the student to read it. The other
 * two tests only read seed data, matching rows by their joined texts from StaffMoreViews.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StaffMoreViews.row;
import static in.melrabex.kdpublicschool.StaffMoreViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick message to the own section, staff inbox, messages sent to students. */
@RunWith(RobolectricTestRunner.class)
public class StaffMoreMessagesTest {

    @Test
    public void quickMessageReachesTheTickedStudentOfTheOwnSection() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity screen = TestSupport.open(home, R.id.viewSendMessage);
        LinearLayout rows = screen.findViewById(R.id.layoutmessage);
        // The own section has two students, so the screen builds two rows.
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 2));
        assertEquals("Aarav Sharma", ((EditText) rows.getChildAt(0).findViewById(R.id.txtStudent)).getText().toString());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.chkselect)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txtmessage)).setText("Sports day on Saturday");
        // The send button has the id cmdAttendance on this screen.
        screen.findViewById(R.id.cmdAttendance).performClick();

        assertTrue(TestSupport.waitFor(() -> "Message Send Sucessfully".equals(TestSupport.alertMessage())));
        List<JsonObject> sent = TestSupport.server().store.list("messages", "MessageBody", "Sports day on Saturday");
        // Only the ticked first student gets a record, so exactly one message with this text
        // exists.
        assertEquals(1, sent.size());
        // SerialNo "101" is the first row's student, the one ticked above.
        assertEquals("101", sent.get(0).get("SerialNo").getAsString());
        assertEquals("Neha Verma", sent.get(0).get("MessageBy").getAsString());
        // After sending, the message box is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.txtmessage)).getText().toString());

        // the student's messages show it
        Activity messages = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewMessages);
        // The student's inbox holds three messages, and the one just sent is at index 0.
        RecyclerView inbox = StudentScreens.rows(messages, R.id.recyclerMessage, 3);
        assertEquals("Sports day on Saturday", StudentScreens.text(inbox, 0, R.id.lblMessage));
        assertEquals("Neha Verma", StudentScreens.text(inbox, 0, R.id.lblTitle));
    }

    @Test
    public void inboxShowsWhatTheAdminSentNewestFirst() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity inbox = TestSupport.open(home, R.id.viewMessages);
        RecyclerView list = inbox.findViewById(R.id.recyclerMessage);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        String shown = rows(list).toString();
        // Each row's texts are joined as name|Sent on date|body. The newer message's index must be
        // found and lie before the older one's.
        int newer = shown.indexOf("Rajiv Mehta|Sent on 03-07-2026|Submit the term plans by Monday");
        // The whole shown text is the failure message, so a failing order can be seen.
        assertTrue(shown, newer >= 0 && newer < shown.indexOf("Rajiv Mehta|Sent on 02-07-2026|Staff meeting on Friday at 2 pm"));
    }

    @Test
    public void sentMessagesListShowsStudentAndText() throws Exception {
        Activity home = TestSupport.login("tch1", "tch@1");
        Activity sent = TestSupport.open(home, R.id.viewstudentmessagelist);
        RecyclerView list = sent.findViewById(R.id.recyclerfeedback);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // Finds the row by its message body, since its position in the list is not fixed.
        String sentRow = StaffMoreViews.texts(row(list, "Please bring the library book tomorrow"));
        // A sent row begins with student name-admission number, then the date.
        assertTrue(sentRow, sentRow.startsWith("Kabir Singh-A1003|01-07-2026|"));
    }
}
