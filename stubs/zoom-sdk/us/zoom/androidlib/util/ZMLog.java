// Stand-in for the Zoom SDK's internal logger us.zoom.androidlib.util.ZMLog, which no registry
// serves. Used by com.belrozo.videobox.util: writes to android.util.Log; a message with
// arguments is a String.format pattern.
package us.zoom.androidlib.util;

import android.util.Log;

public final class ZMLog {

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void e(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
