/*
 * Wraps android.util.Log so that a message is dropped unless Config.getDevelopmentMode() returns
 * true at the time of the call. Each level (e, i, v, d) has a one-argument form that uses the
 * shared TAG and a two-argument form that takes the caller's tag. Callers in this package pass raw
 * server responses here, which therefore reach the system log only in development mode.
 */
package in.melrabex.kdpublicschool.utils;

import in.melrabex.kdpublicschool.config.Config;

public class Log {
    /**
     * The tag is public and non-final, so assigning it changes the tag for every later
     * one-argument call.
     */
    public static String TAG = "HealthTree";

    public static void e(String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.e(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.e(tag, message);
        }
    }

    public static void i(String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.i(TAG, message);
        }
    }

    public static void i(String tag, String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.i(tag, message);
        }
    }

    public static void v(String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.v(TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.v(tag, message);
        }
    }

    public static void d(String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void d(String tag, String message) {
        if(Config.getDevelopmentMode()) {
            android.util.Log.d(tag, message);
        }
    }
}
