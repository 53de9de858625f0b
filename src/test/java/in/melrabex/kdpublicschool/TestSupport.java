package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** The stub school server, started once per test JVM, and a wait that lets Volley's replies land. */
public final class TestSupport {
    private static SchoolServer server;
    private static Application app;

    private TestSupport() {}

    /**
     * The server of this test (each test gets a new one, on a free port, with the seeded store) and points the
     * app's master config address at it.
     */
    public static synchronized SchoolServer server() {
        if (server == null || app != RuntimeEnvironment.getApplication()) {
            if (server != null)
                server.stop();
            server = SchoolServer.start(0);
            app = RuntimeEnvironment.getApplication();
            // as in a new process: the app's static Volley queue and image loader (whose delivery Runnable
            // a previous test's looper reset may have dropped) start afresh
            try {
                for (Class<?> holder : new Class<?>[]{VolleySingleton.class, CustomVolleyRequestQueue.class}) {
                    for (java.lang.reflect.Field f : holder.getDeclaredFields()) {
                        if (f.getType() == holder) {
                            f.setAccessible(true);
                            if (f.get(null) instanceof VolleySingleton)
                                ((VolleySingleton) f.get(null)).getResquestQueue().stop();
                            f.set(null, null);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        Config.Web_Master_Api = server.base() + "api/master";
        return server;
    }

    /**
     * The start as a user makes it: launcher intent -> Splash -> school code KDPS -> the login screen.
     */
    public static Activity loginScreen() throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity school = next(splash);
        ((EditText) school.findViewById(R.id.txtschoolcode)).setText("KDPS");
        school.findViewById(R.id.btnschoolsubmit).performClick();
        return awaitNext(school);
    }

    /** Logs in through the start screens and returns the dashboard that opens. */
    public static Activity login(String user, String password) throws Exception {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.txtuserid)).setText(user);
        ((EditText) login.findViewById(R.id.txtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return awaitNext(login);
    }

    /**
     * Another user of the same school in the same test, as after a logout: the app is started again from the
     * launcher, goes to the login screen (the school is kept), and the user logs in; returns the dashboard.
     */
    public static Activity switchUser(String user, String password) throws Exception {
        Utils.writePreference(RuntimeEnvironment.getApplication(), "is_user_logged", "0");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the previous user started and the test did not follow
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity login = next(next(splash));
        ((EditText) login.findViewById(R.id.txtuserid)).setText(user);
        ((EditText) login.findViewById(R.id.txtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return awaitNext(login);
    }

    /** Builds and starts the activity that the given one started last (null if none). */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, then builds and starts that one. */
    public static Activity awaitNext(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from);
    }

    /** Clicks a view (a dashboard tile, a button) and returns the screen it opens. */
    public static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return awaitNext(from);
    }

    /** The message of the latest dialog shown that has one (a welcome or birthday popup has none). */
    public static String alertMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView message = dialogs.get(i).findViewById(android.R.id.message);
            if (message != null && message.length() > 0)
                return message.getText().toString();
        }
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most); returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(10);
        }
        return false;
    }
}
