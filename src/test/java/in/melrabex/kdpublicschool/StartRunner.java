/*
 * Drives the app from its launch intent to whatever screen the given school code and login lead
 * to, printing each screen rather than asserting anything. run takes the screens in order (splash,
 * school code, then login if it appears), and passes each resulting activity through show. show
 * prints the activity's title, the visible texts that collect gathers by walking the view tree
 * depth first, and the texts of any showing dialogs. When a step opens no screen, show prints the
 * latest alert instead and returns null.
 */
package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of `mvn test`): starts the stub server, launches SplashActivity as the
 * launcher does, types -Dschool, -Duser and -Dpassword into the real screens and prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void run() throws Exception {
        TestSupport.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        // Advancing the main looper's clock by three seconds lets work the splash screen posted
        // with a delay run without a real wait, so next can pick up the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        screen = show(TestSupport.next(screen));
        ((EditText) screen.findViewById(R.id.txtschoolcode)).setText(System.getProperty("school", "KDPS"));
        screen.findViewById(R.id.btnschoolsubmit).performClick();
        // awaitNext rather than next: the screen after the school code is started only once the
        // stub server has answered the submit.
        screen = show(TestSupport.awaitNext(screen));
        // Only the login screen gets credentials; the defaults match a seeded student account, and
        // any other screen simply ends the run after being printed.
        if (screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.txtuserid)).setText(System.getProperty("user", "stu101"));
            ((EditText) screen.findViewById(R.id.txtpassword)).setText(System.getProperty("password", "stu@101"));
            screen.findViewById(R.id.btnlogin).performClick();
            screen = show(TestSupport.awaitNext(screen));
        }
    }

    private static Activity show(Activity activity) throws Exception {
        if (activity == null) {
            System.out.println("== no screen opened; alert: " + TestSupport.alertMessage());
            return null;
        }
        // The condition never holds, so this call only lets waitFor's full wait pass, giving
        // pending replies time to fill the screen before its texts are read.
        TestSupport.waitFor(() -> false);
        List<String> texts = new ArrayList<>();
        texts.add(String.valueOf(activity.getTitle()));
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + "\n   " + String.join(" | ", texts));
        // The shown-dialog list can still hold dismissed dialogs, so only those still showing are
        // walked, and a dialog with no visible text prints nothing.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            List<String> shown = new ArrayList<>();
            if (dialog.isShowing())
                collect(dialog.getWindow().getDecorView(), shown);
            if (!shown.isEmpty())
                System.out.println("   dialog: " + String.join(" | ", shown));
        }
        return activity;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
        // hidden or collapsed layouts never print.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // The length check keeps empty labels and empty input boxes out of the printed line.
        if (view instanceof TextView && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
