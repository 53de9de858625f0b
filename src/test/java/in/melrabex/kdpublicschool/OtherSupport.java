package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Helpers of the tests of the screens no tile opens: the launcher's deep link, list rows, HTML tables and downloads. */
final class OtherSupport {
    private OtherSupport() {}

    /**
     * Logs in, then starts the app again from the launcher with OpenActivity=screen (and extras given as
     * key/value pairs): Splash -> SchoolLoginActivity opens the dashboard of the login type and the screen
     * on top of it. Returns the screen, built from the intent it was started with.
     */
    static Activity deepLink(String user, String password, String screen, String... extras) throws Exception {
        Activity home = TestSupport.login(user, password);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("OpenActivity", screen);
        for (int i = 0; i + 1 < extras.length; i += 2)
            launcher.putExtra(extras[i], extras[i + 1]);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity school = TestSupport.next(splash);
        // startActivities(dashboard, screen): the latest started intent is the screen's
        Intent target = shadowOf(school).getNextStartedActivity();
        Intent dashboard = shadowOf(school).getNextStartedActivity();
        assertEquals(home.getClass().getName(), dashboard.getComponent().getClassName());
        assertEquals(getPackageName() + ".activities." + screen, target.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(target.getComponent().getClassName()).asSubclass(Activity.class), target)
                .setup().get();
    }

    private static String getPackageName() {
        return OtherSupport.class.getPackage().getName();
    }

    /** The texts of a view's TextViews, in layout order, joined by " | ". */
    static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty())
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
            }
        return sb.toString();
    }

    /** Waits for the list's adapter to hold at least min rows, lays it out and returns all row views. */
    static List<View> rows(RecyclerView list, int min) throws Exception {
        assertTrue("rows: " + min, TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    /** The HTML a WebView was last given. */
    static String html(View webView) {
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    /** Waits for DownloadTask to save the file under the app's folder and returns its text. */
    static String downloaded(Activity activity, String name) throws Exception {
        File file = new File(activity.getExternalFilesDir(Config.AppName), name);
        assertTrue("downloaded " + file, TestSupport.waitFor(() -> file.length() > 0));
        shadowOf(Looper.getMainLooper()).idle();
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The store record added for a test (removed again by the caller). */
    static com.google.gson.JsonObject record(String... kv) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
