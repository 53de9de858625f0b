package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import in.melrabex.kdpublicschool.config.Config;

import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/** The stub school server, started once per test JVM, and a wait that lets Volley's replies land. */
public final class TestSupport {
    private static SchoolServer server;

    private TestSupport() {}

    /** Starts the server on a free port (once) and points the app's master config address at it. */
    public static synchronized SchoolServer server() {
        if (server == null)
            server = SchoolServer.start(0);
        Config.Web_Master_Api = server.base() + "api/master";
        return server;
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
