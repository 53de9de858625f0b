package in.melrabex.kdpublicschool.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Preferences (one file for the whole app), alerts and toasts.
 */
public class Utils {
    public static final String PREF_NAME = "SchoolPref";
    public static final String KEY_LOGGED = "logged";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never written.
     */
    public static String readStrPreference(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void writePreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setLogged(Context context, boolean logged) {
        getPreferences(context).edit().putBoolean(KEY_LOGGED, logged).apply();
    }

    /**
     * Modal alert with an OK button.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Short toast; a null message (e.g. VolleyError.getMessage()) shows nothing.
     */
    public static void showToast(Context context, String message) {
        if (message == null)
            return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
