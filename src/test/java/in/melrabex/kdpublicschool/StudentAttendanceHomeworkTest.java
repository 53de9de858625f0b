/*
 * Exercises the attendance and homework screens for a student and a parent, reading results from
 * the views and also from the stub server's store. Each test logs in, opens one screen from the
 * home screen with TestSupport.open, and drives it with StudentScreens helpers for date picking,
 * row layout and downloads. Some tests change server state by overriding a route or removing
 * records for a while. The upload test then logs in as the teacher to see the record from the
 * receiving side. Store queries take alternating field and value arguments.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentScreens.rows;
import static in.melrabex.kdpublicschool.StudentScreens.text;
import static in.melrabex.kdpublicschool.StudentScreens.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.utils.CalendarCollection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import schoolserver.SchoolServer;
import schoolserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attendance calendar, self check-in, daily homework, holiday homework, homework upload. */
@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceHomeworkTest {

    @Test
    public void attendanceCalendarShowsTheMonthAndTheTotals() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewAttendance);
        GridView grid = screen.findViewById(R.id.gv_calendar);
        // Waits only for the adapter to exist; the return is ignored because the month chosen
        // below starts its own load, which is polled next.
        TestSupport.waitFor(() -> grid.getAdapter() != null);

        screen.findViewById(R.id.tv_month).performClick();
        // Only the month and year matter to this screen; the day passed is 1.
        StudentScreens.pickDate(2026, 11, 1);
        // The monthly present count is the label polled; once it reads 5, the absent and leave
        // labels filled by the same reply are read directly.
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.lblCurrentPresent).equals("5")));
        assertEquals("November 2026", text(screen, R.id.tv_month));
        assertEquals("1", text(screen, R.id.lblCurrentAbsent));
        assertEquals("1", text(screen, R.id.lblCurrentLeave));
        // the totals count every day on record (seeded: 7 P, 2 A, 1 L; staff may have marked more)
        int[] days = new int[3];
        // Each status maps by its first letter through "PAL".indexOf to slot 0, 1 or 2; for
        // example "a" is upper-cased to "A" and counts in slot 1, the absent total.
        for (JsonObject day : TestSupport.server().store.list("attendance", "SerialNo", "101"))
            days["PAL".indexOf(Store.str(day, "AttendanceStatus").toUpperCase().charAt(0))]++;
        assertEquals(String.valueOf(days[0]), text(screen, R.id.lblTotalPresent));
        assertEquals(String.valueOf(days[1]), text(screen, R.id.lblTotalAbsent));
        assertEquals(String.valueOf(days[2]), text(screen, R.id.lblTotalLeave));
        // The month's calendar has 30 entries; the ones at index 3, 5 and 6 carry an absent mark,
        // a leave mark and no mark.
        assertEquals(30, CalendarCollection.date_collection_arr.size());
        assertEquals("A", CalendarCollection.date_collection_arr.get(3).event_message);
        assertEquals("L", CalendarCollection.date_collection_arr.get(5).event_message);
        assertEquals("", CalendarCollection.date_collection_arr.get(6).event_message);
    }

    @Test
    public void parentChecksInOnceADay() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.submitSelfAttendance);
        // The prompt shows that nothing has been checked in today, so the first tap below is
        // accepted.
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.txtAttendance).startsWith("Tap to mark")));

        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> String.valueOf(TestSupport.alertMessage()).startsWith("Attendance submitted for ")));
        // A second tap on the same day must be refused both in the alert and in the screen's own
        // label.
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> String.valueOf(TestSupport.alertMessage()).startsWith("Attendance already submitted today")));
        assertTrue(text(screen, R.id.txtAttendance).startsWith("Attendance already submitted today"));
        // The store keeps dates as day-month-year strings with dashes, so today is formatted the
        // same way; exactly one record shows the second tap added nothing.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(1, TestSupport.server().store.list("selfattendance", "SerialNo", "101", "Date", today).size());
    }

    @Test
    public void homeworkOfADayPagesAndDownloadsItsAttachment() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewHomework);
        RecyclerView list = screen.findViewById(R.id.recyclerhomework);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        screen.findViewById(R.id.txtdate).performClick();
        StudentScreens.pickDate(2026, 11, 14);
        // Ten rows come from the first load of this day; the eleventh arrives only with the next
        // page below.
        rows(screen, R.id.recyclerhomework, 10);
        assertEquals("14-11-2026", text(screen, R.id.txtdate));
        assertEquals("Mathematics", text(list, 0, R.id.lblsubject));
        assertEquals("Solve the sums of exercise 4.1", text(list, 0, R.id.lbltitle));
        assertEquals("I-A", text(list, 0, R.id.lblClassSection));
        // the last row is in view: the next page is asked for after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11));

        row(list, 0).findViewById(R.id.btndownload).performClick();
        // The row's download button must fetch the homework's attachment by its stored name.
        assertTrue(StudentScreens.downloaded(screen, "hw-maths.pdf", "hw-maths.pdf"));

        // a day that the server refuses shows none of the day before
        TestSupport.server().on("api/homework", r -> SchoolServer.reply("201", "No Record Found"));
        screen.findViewById(R.id.txtdate).performClick();
        StudentScreens.pickDate(2026, 11, 15);
        // Polling for 0 shows that a refused day clears the 11 rows of the earlier day instead of
        // leaving them on screen.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void holidayHomeworkOpensItsDetails() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewHolidayHomework);
        // Two rows are awaited before the first one's title and date are read.
        RecyclerView list = rows(screen, R.id.recyclerHolidayHomework, 2);
        assertEquals("Winter Break Homework", text(list, 0, R.id.lblTitle));
        assertEquals("20-12-2026", text(list, 0, R.id.lblDate));

        // The tapped row opens a details screen whose title, message, file name and visible
        // download area all come from that row's record.
        row(list, 0).findViewById(R.id.layoutHolidayHomework).performClick();
        Activity details = TestSupport.awaitNext(screen);
        assertEquals("Winter Break Homework", ((AppCompatActivity) details).getSupportActionBar().getTitle().toString());
        assertEquals("Write a diary of ten days of the winter break.", text(details, R.id.lblMessage));
        assertEquals("winter-hw.pdf", text(details, R.id.lblfilename));
        assertEquals(View.VISIBLE, details.findViewById(R.id.RelDOwnload).getVisibility());
    }

    @Test
    public void homeworkGoesToTheTeacherWithItsFile() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewUploadHomework);
        Spinner teacher = screen.findViewById(R.id.spinnerTeacher);
        Spinner subject = screen.findViewById(R.id.spinnerSubject);
        // One teacher and two subject entries are expected; position 1 is then chosen, and the
        // server later stores its subject as Type.
        assertTrue(TestSupport.waitFor(() -> teacher.getCount() == 1 && subject.getCount() == 2));
        assertEquals("Neha Verma", teacher.getItemAtPosition(0));
        subject.setSelection(1);
        ((EditText) screen.findViewById(R.id.txtdescription)).setText("Exercise #4.1 & 4.2 done");

        File picked = new File(screen.getCacheDir(), "my-homework.pdf");
        // The content is arbitrary; the last check compares it byte for byte with the copy the
        // server received.
        Files.write(picked.toPath(), "%PDF-1.4 homework of Aarav".getBytes("UTF-8"));
        screen.findViewById(R.id.btnfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lydocument).performClick();
        // taken off the started activities, so that the teacher's login later awaits its own dashboard
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // The picker's answer carries the file's path in a result_file_path extra, unlike
        // StaffSteps.attach, which hands back a file Uri.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", picked.getAbsolutePath()));
        // The label shows only the file name, not the cache path.
        assertEquals("my-homework.pdf", text(screen, R.id.lblfilename));

        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(TestSupport.waitFor(() -> "Home Work Submit Sucessfully".equals(TestSupport.alertMessage())));
        SchoolServer server = TestSupport.server();
        // The record is looked up by student and file name; StaffId 1 belongs to the single
        // teacher the spinner offered.
        JsonObject sent = server.store.find("uploadedhomework", "SerialNo", "101", "File", "my-homework.pdf");
        assertEquals("1", Store.str(sent, "StaffId"));
        assertEquals("Mathematics", Store.str(sent, "Type"));
        assertEquals("Exercise #4.1 & 4.2 done", Store.str(sent, "MessageBody"));
        // The server keeps the upload under the school code's uploadHomework folder with the
        // original file name.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(server.uploads.resolve("AllPic/KDPS/uploadHomework/my-homework.pdf")));

        // the teacher's list of uploaded homework shows it
        RecyclerView uploaded = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewuploadedhomeworklist)
                .findViewById(R.id.recyclerMessage);
        // The expected count is read from the store, so uploads that other tests send to the same
        // teacher do not break the check.
        int sentToHer = server.store.list("uploadedhomework", "StaffId", "1").size();
        assertTrue(TestSupport.waitFor(() -> uploaded.getAdapter() != null && uploaded.getAdapter().getItemCount() == sentToHer));
        List<String> shown = StudentMoreViews.texts(uploaded);
        // On failure the message lists every text the list showed.
        assertTrue(shown.toString(), shown.contains("Aarav Sharma-A1001") && shown.contains("Exercise #4.1 & 4.2 done"));
    }

    @Test
    public void homeworkUploadRefusesAMissingSubjectOrTeacher() throws Exception {
        // class II-A has no class teacher and no timetable, so no teacher; for a while it has no subjects either
        Activity home = TestSupport.login("stu103", "stu@103");
        Store store = TestSupport.server().store;
        // The class's subjects are removed for the first half only, and the finally block adds the
        // same records back even if an assertion fails, so the second half and later tests see
        // them.
        List<JsonObject> subjects = store.list("subjects", "ClassId", "2", "SectionId", "3");
        subjects.forEach(s -> store.remove("subjects", s));
        try {
            Activity screen = TestSupport.open(home, R.id.viewUploadHomework);
            Spinner subject = screen.findViewById(R.id.spinnerSubject);
            // The adapter exists even with no subjects, and the click must then stop at the
            // subject check.
            TestSupport.waitFor(() -> subject.getAdapter() != null);
            screen.findViewById(R.id.cmdApply).performClick();
            assertEquals("Please Choose Subject", TestSupport.alertMessage());
        } finally {
            subjects.forEach(s -> store.add("subjects", s));
        }
        Activity screen = TestSupport.open(home, R.id.viewUploadHomework);
        Spinner teacher = screen.findViewById(R.id.spinnerTeacher);
        Spinner subject = screen.findViewById(R.id.spinnerSubject);
        // With subjects back there are two subject entries but still no teacher, so the teacher
        // check is reached and nothing is stored for this student.
        TestSupport.waitFor(() -> teacher.getAdapter() != null && subject.getCount() == 2);
        screen.findViewById(R.id.cmdApply).performClick();
        assertEquals("Please Choose Teacher", TestSupport.alertMessage());
        assertEquals(0, store.list("uploadedhomework", "SerialNo", "103").size());
    }
}
