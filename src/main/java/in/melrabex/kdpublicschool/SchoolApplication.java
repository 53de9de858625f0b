package in.melrabex.kdpublicschool;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The application class (manifest android:name). Holds the application context for VolleySingleton.
 */
public class SchoolApplication extends VideoBoxApplication {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
