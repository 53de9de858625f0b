/*
 * Robolectric tests for what the admin posts: a message to ticked staff, gallery photos, notices,
 * circulars and thoughts. Each success test fills a form, submits it, waits for the success alert,
 * reads the stored record back from the stub server's store, checks the uploaded file, then logs
 * in as another user to see the post reach the right audience. The refusal tests fill a form one
 * field at a time and check each validation alert in turn. Helpers type text, tick staff rows,
 * read alerts with or without waiting and check upload paths.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** What admin sends: a message to staff, a gallery photo, a notice, a circular, a thought. */
@RunWith(RobolectricTestRunner.class)
public class AdminPostTest {

    /**
     * Sets the text directly on the EditText; no key events or focus changes are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits through AdminSteps.until for the latest alert to equal message; used where the alert
     * follows a server request.
     */
    private static boolean alerted(String message) throws Exception {
        return AdminSteps.until(() -> message.equals(TestSupport.alertMessage()));
    }

    /**
     * Clicks and reads the alert at once with no wait, so it suits the checks a form makes before
     * it sends anything.
     */
    private static String submitted(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return TestSupport.alertMessage();
    }

    /**
     * True when the stub server holds a regular file at path, resolved under its uploads
     * directory.
     */
    private static boolean uploaded(String path) {
        return Files.isRegularFile(TestSupport.server().uploads.resolve(path));
    }

    /** Ticks the staff row whose hidden id label is staffId. */
    private static void tick(Activity screen, String staffId) {
        // Each child of layoutmessage is one staff row carrying a hidden lblStaffId label and a
        // chkselect box. Rows with another id are left as they are, and an id that matches no row
        // ticks nothing.
        LinearLayout rows = screen.findViewById(R.id.layoutmessage);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.lblStaffId)).getText().toString().equals(staffId))
                ((CheckBox) rows.getChildAt(i).findViewById(R.id.chkselect)).setChecked(true);
    }

    @Test
    public void messageToTickedStaffWithAPictureReachesTheirInbox() throws Exception {
        Activity screen = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewstaffsms);
        // The staff rows arrive asynchronously; four rows are expected from the seeded staff.
        assertTrue(AdminSteps.until(() -> ((LinearLayout) screen.findViewById(R.id.layoutmessage)).getChildCount() == 4));
        // Staff id 1 is the teacher later logged in as tch1, whose inbox is checked at the end.
        tick(screen, "1");
        type(screen, R.id.txtmessage, "Staff meeting at 3 pm");
        screen.findViewById(R.id.btnfile).performClick();
        // The condition is always true and the result is ignored; the call only gives
        // AdminSteps.until one run before the bottom sheet is read as the latest dialog.
        AdminSteps.until(() -> true);
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // lygallery is the gallery choice in the sheet; the picker is answered with a PNG file
        // made by the test.
        sheet.findViewById(R.id.lygallery).performClick();
        AdminSteps.answerPicker(screen, AdminSteps.galleryPicture(AdminSteps.file(screen, "timetable.png", "png")));
        // cmdAttendance is this screen's send button.
        screen.findViewById(R.id.cmdAttendance).performClick();
        assertTrue(alerted("Message Submit Sucessfully"));
        // The stored message is looked up by staff id and body. Its File field holds only the
        // attachment's name, while the file itself lands under smsAttachment.
        JsonObject sent = TestSupport.server().store.find("staffmessages", "StaffId", "1", "MessageBody", "Staff meeting at 3 pm");
        assertEquals("timetable.png", sent.get("File").getAsString());
        assertTrue(uploaded("AllPic/KDPS/smsAttachment/timetable.png"));
        // Exactly one stored row for this body: one ticked staff member yields one message record.
        assertEquals(1, TestSupport.server().store.list("staffmessages", "MessageBody", "Staff meeting at 3 pm").size());
        // the ticked teacher's inbox shows it
        Activity inbox = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewMessages);
        // The ticked teacher's inbox list must show the message body.
        assertTrue(AdminSteps.shows(inbox, R.id.recyclerMessage, "Staff meeting at 3 pm"));
    }

    @Test
    public void staffMessageWithoutTextOrStaffIsRefused() throws Exception {
        Activity screen = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewstaffsms);
        assertTrue(AdminSteps.until(() -> ((LinearLayout) screen.findViewById(R.id.layoutmessage)).getChildCount() == 4));
        // With nothing typed and nobody ticked, the missing message is reported first.
        assertEquals("Please Enter Message", submitted(screen, R.id.cmdAttendance));
        type(screen, R.id.txtmessage, "Nobody ticked");
        screen.findViewById(R.id.cmdAttendance).performClick();
        // Once text is given, the missing staff selection is reported; this alert is waited for
        // with alerted rather than read at once.
        assertTrue(alerted("Please Select Staff"));
    }

    @Test
    public void photoGoesToANewAlbumAndThenToThatAlbum() throws Exception {
        Activity screen = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewSubmitPhotoGallery);
        // Choosing other in the album spinner makes txtotheralbum the name of a new album.
        AdminSteps.select(screen, R.id.spinnerClass, "other");
        type(screen, R.id.txtotheralbum, "Annual Sports");
        type(screen, R.id.txttitle, "Relay race");
        type(screen, R.id.txtdescription, "Under-10 relay #1");
        screen.findViewById(R.id.btnfile).performClick();
        AdminSteps.answerPicker(screen, AdminSteps.galleryPicture(AdminSteps.file(screen, "relay.png", "png")));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(alerted("Gallery Submit Sucessfully"));
        assertTrue(uploaded("AllPic/KDPS/photoGallery/relay.png"));
        // The second upload picks the new album from the spinner, so the spinner must list it
        // after the first submit.
        AdminSteps.select(screen, R.id.spinnerClass, "Annual Sports");
        type(screen, R.id.txttitle, "Sack race");
        type(screen, R.id.txtdescription, "Under-12 sack race");
        screen.findViewById(R.id.btnfile).performClick();
        AdminSteps.answerPicker(screen, AdminSteps.galleryPicture(AdminSteps.file(screen, "sack.png", "png")));
        screen.findViewById(R.id.cmdApply).performClick();
        // For the second upload the test waits for the stored photo row, not the alert.
        assertTrue(AdminSteps.until(() -> TestSupport.server().store.find("photos", "Title", "Sack race") != null));
        JsonObject album = TestSupport.server().store.find("photoalbums", "Album", "Annual Sports");
        // Two photos in one album: AlbumCount is 2, while Photo and Description keep the first
        // upload's values, not the second's.
        assertEquals("2", album.get("AlbumCount").getAsString());
        assertEquals("relay.png", album.get("Photo").getAsString());
        assertEquals("Under-10 relay #1", album.get("Description").getAsString());
        assertEquals("sack.png", TestSupport.server().store.find("photos", "Title", "Sack race").get("Image").getAsString());
        // the album shows in the gallery and opens its pictures, the first one fetched from where it was uploaded
        Activity albums = TestSupport.open(TestSupport.switchUser("coord", "coord@123"), R.id.viewPhotoGallery);
        assertTrue(AdminSteps.shows(albums, R.id.gridView, "Annual Sports"));
        GridView grid = albums.findViewById(R.id.gridView);
        // Position 2 is where the test expects the new album among the seeded ones; getView builds
        // a fresh row that is passed in as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Activity pictures = TestSupport.awaitNext(albums);
        LinearLayout thumbnails = pictures.findViewById(R.id.container);
        // One thumbnail per uploaded photo, so two.
        assertTrue(AdminSteps.until(() -> thumbnails.getChildCount() == 2));
        NetworkImageView first = thumbnails.getChildAt(0).findViewById(R.id.img_thumb);
        // The first thumbnail's drawable is set only once its image is fetched from the upload
        // path checked above.
        assertTrue(AdminSteps.until(() -> first.getDrawable() != null));
    }

    @Test
    public void photoUploadRefusesEachEmptyField() throws Exception {
        Activity screen = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.viewSubmitPhotoGallery);
        AdminSteps.select(screen, R.id.spinnerClass, "other");
        // The checks run in a fixed order: album name, title, description, then file. Each field
        // is filled only after its own message is seen, so the next check is reached.
        assertEquals("Please Enter Album", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txtotheralbum, "Annual Day");
        assertEquals("Please Enter Title", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txttitle, "Stage");
        assertEquals("Please Enter Description", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txtdescription, "The stage");
        assertEquals("Please Choose File", submitted(screen, R.id.cmdApply));
    }

    /** Opens the list from its tile, then the post form from the list's add button. */
    private static Activity form(int tile) throws Exception {
        // Logs in as admin afresh each time; the add button must be visible for the admin before
        // it is clicked to open the form.
        Activity list = TestSupport.open(TestSupport.login("admin", "admin@123"), tile);
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
        return TestSupport.open(list, R.id.fab);
    }

    @Test
    public void noticeWithAFileIsPostedForTheChosenSectionAndAudience() throws Exception {
        Activity screen = form(R.id.viewNotice);
        AdminSteps.select(screen, R.id.spinnerClass, "II");
        AdminSteps.select(screen, R.id.spinnerSection, "A");
        type(screen, R.id.txttitle, "Winter break");
        // The date is set through the picker opened by imgShowDate, not typed.
        AdminSteps.pickDate(screen, R.id.imgShowDate, 2026, 12, 20);
        type(screen, R.id.txtdescription, "School closes on 24 December");
        ((CheckBox) screen.findViewById(R.id.chksendstudent)).setChecked(true);
        // attachDocument is given a test file whose content starts with %PDF.
        AdminSteps.attachDocument(screen, AdminSteps.file(screen, "winter.pdf", "%PDF"));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(alerted("Notice Submit Sucessfully"));
        JsonObject notice = TestSupport.server().store.find("notices", "Title", "Winter break");
        // The notice date is stored day-month-year with two-digit day and month.
        assertEquals("20-12-2026", notice.get("Date").getAsString());
        assertEquals("School closes on 24 December", notice.get("Detail").getAsString());
        assertEquals("winter.pdf", notice.get("File").getAsString());
        // Class II, section A is expected as ClassId 2 and SectionId 3; ticking only
        // chksendstudent yields Type Student.
        assertEquals("2", notice.get("ClassId").getAsString());
        assertEquals("3", notice.get("SectionId").getAsString());
        assertEquals("Student", notice.get("Type").getAsString());
        assertTrue(uploaded("AllPic/KDPS/smsAttachment/winter.pdf"));
        // in the notices, a student of II-A reads it, the staff do not
        Activity notices = TestSupport.open(TestSupport.switchUser("stu103", "stu@103"), R.id.viewNotice);
        assertTrue(AdminSteps.shows(notices, R.id.recyclerNotice, "Winter break"));
        // The teacher must see a seeded staff notice, which shows the list has loaded, and must
        // not see the new student notice.
        notices = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewNotice);
        assertTrue(AdminSteps.shows(notices, R.id.recyclerNotice, "Staff meeting on Saturday"));
        assertFalse(AdminSteps.texts(notices.findViewById(R.id.recyclerNotice)).contains("Winter break"));
    }

    @Test
    public void noticeFormRefusesEachEmptyFieldAndANoticeForNobody() throws Exception {
        Activity screen = form(R.id.viewNotice);
        // Only the section is chosen; the class spinner stays at its default.
        AdminSteps.select(screen, R.id.spinnerSection, "A");
        assertEquals("Please Enter Title", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txttitle, "Sports meet");
        assertEquals("Please Select Date", submitted(screen, R.id.cmdApply));
        AdminSteps.pickDate(screen, R.id.imgShowDate, 2026, 12, 21);
        assertEquals("Please Enter Description", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txtdescription, "On the main ground");
        // With title, date and description filled but neither audience box ticked, the form
        // refuses the notice.
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(alerted("Please Choose Student or Staff"));
    }

    @Test
    public void circularWithAFileIsPostedForStaff() throws Exception {
        Activity screen = form(R.id.viewCircular);
        AdminSteps.select(screen, R.id.spinnerClass, "I");
        AdminSteps.select(screen, R.id.spinnerSection, "B");
        type(screen, R.id.txttitle, "Exam duty");
        AdminSteps.pickDate(screen, R.id.imgShowDate, 2026, 12, 22);
        type(screen, R.id.txtdescription, "Invigilation chart attached");
        ((CheckBox) screen.findViewById(R.id.chksendstaff)).setChecked(true);
        AdminSteps.attachDocument(screen, AdminSteps.file(screen, "duty.pdf", "%PDF"));
        screen.findViewById(R.id.cmdApply).performClick();
        assertTrue(alerted("Circular Submit Sucessfully"));
        // Circulars use their own field names, EventTitle, EventDate, Description and Photo, with
        // Photo holding the attached document's name.
        JsonObject circular = TestSupport.server().store.find("circulars", "EventTitle", "Exam duty");
        assertEquals("22-12-2026", circular.get("EventDate").getAsString());
        assertEquals("Invigilation chart attached", circular.get("Description").getAsString());
        assertEquals("duty.pdf", circular.get("Photo").getAsString());
        // Class I, section B is expected as SectionId 2; ticking only chksendstaff yields Type
        // Staff.
        assertEquals("2", circular.get("SectionId").getAsString());
        assertEquals("Staff", circular.get("Type").getAsString());
        assertTrue(uploaded("AllPic/KDPS/smsAttachment/duty.pdf"));
        // in the circulars, the staff read it, a student does not
        Activity circulars = TestSupport.open(TestSupport.switchUser("tch1", "tch@1"), R.id.viewCircular);
        assertTrue(AdminSteps.shows(circulars, R.id.recyclerCircular, "Exam duty"));
        circulars = TestSupport.open(TestSupport.switchUser("stu101", "stu@101"), R.id.viewCircular);
        // A seeded circular visible to students shows the student's list has loaded before the new
        // one is checked to be absent.
        assertTrue(AdminSteps.shows(circulars, R.id.recyclerCircular, "Fee structure 2026-27"));
        assertFalse(AdminSteps.texts(circulars.findViewById(R.id.recyclerCircular)).contains("Exam duty"));
    }

    @Test
    public void circularFormRefusesEachEmptyField() throws Exception {
        // The circular form checks title, then date, then description.
        Activity screen = form(R.id.viewCircular);
        AdminSteps.select(screen, R.id.spinnerSection, "A");
        assertEquals("Please Enter Title", submitted(screen, R.id.cmdApply));
        type(screen, R.id.txttitle, "Fee notice");
        assertEquals("Please Select Date", submitted(screen, R.id.cmdApply));
        AdminSteps.pickDate(screen, R.id.imgShowDate, 2026, 12, 23);
        assertEquals("Please Enter Description", submitted(screen, R.id.cmdApply));
    }

    @Test
    public void thoughtIsPostedForThePickedDay() throws Exception {
        Activity screen = form(R.id.viewThought);
        type(screen, R.id.txttitle, "Kindness");
        type(screen, R.id.txtdescription, "Be kind whenever possible");
        AdminSteps.pickDate(screen, R.id.txtdate, 2026, 12, 24);
        // The thought form submits with btnsubmit instead of cmdApply.
        screen.findViewById(R.id.btnsubmit).performClick();
        assertTrue(alerted("Thought Submit Sucessfully"));
        JsonObject thought = TestSupport.server().store.find("thoughts", "Title", "Kindness");
        // DateTime is stored month-day-year, unlike the day-month-year of notices and circulars.
        assertEquals("12-24-2026", thought.get("DateTime").getAsString());
        assertEquals("Be kind whenever possible", thought.get("Description").getAsString());
        // the thoughts list shows the thought of 24-12-2026
        Activity day = TestSupport.open(TestSupport.switchUser("principal", "prin@123"), R.id.viewThought);
        // The thoughts list is filtered by the picked day, so the same day is picked to find the
        // new thought.
        AdminSteps.pickDate(day, R.id.txtdate, 2026, 12, 24);
        assertTrue(AdminSteps.until(() -> AdminSteps.texts(day.findViewById(R.id.recyclerThought)).toString().contains("Be kind whenever possible")));
    }

    @Test
    public void thoughtFormRefusesEachEmptyField() throws Exception {
        Activity screen = form(R.id.viewThought);
        assertEquals("Please Enter Title", submitted(screen, R.id.btnsubmit));
        type(screen, R.id.txttitle, "Patience");
        assertEquals("Please Enter Description", submitted(screen, R.id.btnsubmit));
        type(screen, R.id.txtdescription, "Good things take time");
        // txtdate is cleared by typing an empty string, so the date field starts out filled; the
        // date check comes last.
        type(screen, R.id.txtdate, "");
        assertEquals("Please Enter Date", submitted(screen, R.id.btnsubmit));
    }
}
