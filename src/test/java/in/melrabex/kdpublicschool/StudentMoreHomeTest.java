/*
 * Checks the student's own profile pages, the preview of the profile photo that opens a full-size
 * view, and the welcome and birthday popups shown on the dashboard after a fresh launch. Small
 * helpers read text views by id, send a bare touch-down event, search a view tree for its first
 * image, and gather the texts of the dialogs still showing. The dashboard test gives a classmate
 * today's birthday before relaunching, so the birthday popup has someone to list.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentMoreViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.model.AppSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Own profile and large photo, welcome popup and birthdays on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreHomeTest {

    @Test
    public void profileShowsDetailsSubjectsAndTransport() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity profile = TestSupport.open(home, R.id.viewProfile);
        // Name, class plus section, and admission number each come from their own label.
        assertEquals("Aarav Sharma I A A1001", text(profile, R.id.lblName) + " " + text(profile, R.id.lblClass) + " " + text(profile, R.id.lblAdmissionNo));
        ViewPager pager = profile.findViewById(R.id.viewPager);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
        // Called only so the pager's pages are laid out before their views are read.
        texts(pager);
        assertEquals("12-05-2019", text(pager, R.id.lbldob));
        assertEquals("Neha Verma 9876500301", text(pager, R.id.lbl_class_incharge));
        assertTrue(texts(pager.findViewById(R.id.lytSubjectLayout)).containsAll(java.util.Arrays.asList("English", "Mathematics")));

        // Page index 2 holds transport: the stop, the driver, and a call button.
        pager.setCurrentItem(2);
        texts(pager);
        assertEquals("From : Main Market", text(pager, R.id.lblfromstopage));
        assertEquals("Ramesh Kumar", text(pager, R.id.lblDriverName));
        // With CALL_PHONE granted, the call button starts ACTION_CALL with the driver's number
        // instead of asking for permission.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pager.findViewById(R.id.imgcall).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500201", call.getDataString());
    }

    @Test
    public void profilePhotoOpensLarge() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        // Only ACTION_DOWN is sent; that alone is enough for the photo to open its preview dialog.
        touch(home.findViewById(R.id.user_profile_photo));
        Dialog preview = ShadowDialog.getLatestDialog();
        // The first ImageView in the dialog's tree, searched depth-first, is the small photo that
        // opens the large view.
        ImageView small = findImage(preview.getWindow().getDecorView());
        touch(small);
        Activity large = TestSupport.awaitNext(home);
        // The Path extra ends with the student's picture file for serial number 101.
        assertTrue(large.getIntent().getStringExtra("Path").endsWith("/AllPic/KDPS/studentPic/101.png"));
        assertEquals("Aarav Sharma", text(large, R.id.txtusername));
        ImageView photo = large.findViewById(R.id.imguser);
        // The photo's drawable appears only once its load has finished, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() != null));
    }

    @Test
    public void dashboardShowsTheWelcomePopupAndBirthdays() throws Exception {
        JsonObject classmate = TestSupport.server().store.find("students", "SerialNo", "102");
        // Today's day and month with the year 2019, in the dd-MM-yyyy form the DOB field uses,
        // gives the classmate a birthday today.
        String today = new SimpleDateFormat("dd-MM").format(new Date()) + "-2019";
        classmate.addProperty("DOB", today);
        // Splash fetches the settings before the school is known, so they take effect from the
        // next launch: the app is started again while logged in
        TestSupport.login("stu101", "stu@101");
        // A launcher intent starts the app the way the home screen would, while the session is
        // still logged in.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits until the stored settings have the popup flag set.
        assertTrue(TestSupport.waitFor(() -> AppSetting.RestoreAppSetting(splash).isPopUp()));
        // Moves the main looper 3 seconds ahead so the splash screen goes on to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The home screen is the second activity started after the splash screen.
        assertTrue(TestSupport.next(TestSupport.next(splash)) instanceof HomeScreenActivity);
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("Happy Birthday") && dialogTexts().contains("Welcome to the new session")));
        List<String> shown = dialogTexts();
        // The birthday popup lists the classmate by name along with the DOB string set above.
        assertTrue(shown.toString(), shown.contains("Diya Gupta") && shown.contains(today));
    }

    /** The texts of every dialog on screen. */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                out.addAll(texts(d.getWindow().getDecorView()));
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void touch(View v) {
        // The down time and event time are both now, and the touch lands at (1, 1) with no meta
        // state.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Searches depth-first in child order and returns the first ImageView found, or null when the
     * tree has none.
     */
    private static ImageView findImage(View v) {
        if (v instanceof ImageView)
            return (ImageView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ImageView found = findImage(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
