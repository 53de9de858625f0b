package in.melrabex.kdpublicschool;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;
import com.google.firebase.FirebaseApp;

/**
 * The application class (manifest android:name). Holds the application context for VolleySingleton.
 */
public class SchoolApplication extends VideoBoxApplication {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // options from resources (google_app_id ...), for FirebaseInstanceId at logout
        FirebaseApp.initializeApp(this);
    }

    public static Context getAppContext() {
        return mContext;
    }
}
