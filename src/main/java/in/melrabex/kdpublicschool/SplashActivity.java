/*
 * Shows a splash screen for three seconds, then hands off to SchoolLoginActivity with three
 * extras: "ViewActivity" (a fully qualified activity name or empty), "source" set to "splash", and
 * "Type", an account type derived from the stored login code. While the splash is visible, it
 * starts background tasks and Volley requests that refresh the stored school, app-setting and
 * student data. onCreate schedules the delayed handoff on mSplashHandler. onNewIntent can cancel
 * that handoff and forward at once, and onDestroy clears it. Every Volley request goes through the
 * shared queue from VolleySingleton, and only responses whose "responsecode" is "200" overwrite
 * preferences.
 */
package in.melrabex.kdpublicschool;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.activities.SchoolLoginActivity;
import in.melrabex.kdpublicschool.api.AutoConfigListApi;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Popup;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.GetAppInfo;
import in.melrabex.kdpublicschool.utils.GetAppSetting;
import in.melrabex.kdpublicschool.utils.GetSchoolInfo;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Delay in milliseconds before the handoff to SchoolLoginActivity; 3000 means three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable also
     * runs on the main thread. onNewIntent and onDestroy both clear it, so a cancelled handoff can
     * never start a second login screen later.
     */
    private final Handler mSplashHandler = new Handler();

    private ViewPager mPager;
    ImageView img;
    ArrayList<Popup> popups;


    //variables for ViewPager
    private int currentPage = 0;
    private int NUM_PAGES = 0;


    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // These tasks run asynchronously; onCreate does not wait for them, and the handoff timer
        // starts regardless of whether they finish.
        new GetSchoolInfo(SplashActivity.this).execute();
        new GetAppSetting(SplashActivity.this).execute();


        Common.IsFetchFromAdmin = false;
        // The restored student's id is the key for the auto-login request. Its response replaces
        // the stored student data in the background.
        Student student = Student.RestoreUser(SplashActivity.this) ;
        String studId = student.getId() ;
        AutoLogin(studId);


        // The handoff fires after SPLASH_TIME_OUT even if none of the requests above have
        // returned, so the next screen may see the old preference values.
        mSplashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("Execute Timer ","");
                // Maps the stored login code to the "Type" extra; for example "T" gives "Staff",
                // and "P" shares "Student" with "S". The comparisons ignore case, so "pr" also
                // yields "Principal".
                String loginType = Utils.readStrPreference(SplashActivity.this.getApplicationContext(), Config.VAR_LOGIN_TYPE);
                // unknown login types fall back to "Student"
                String acType = "Student";
                if(loginType.equalsIgnoreCase("S"))
                    acType = "Student";
                else if(loginType.equalsIgnoreCase("P"))
                    acType = "Student";
                else if(loginType.equalsIgnoreCase("T"))
                    acType = "Staff";
                else if(loginType.equalsIgnoreCase("A"))
                    acType = "Admin";
                else if(loginType.equalsIgnoreCase("C"))
                    acType = "Coordinator";
                else if(loginType.equalsIgnoreCase("PR"))
                    acType = "Principal";
                // These are the extras of the intent that launched the splash; an optional
                // "OpenActivity" value names a screen to open after login.
                Bundle extras = SplashActivity.this.getIntent().getExtras();
                if(extras!= null) {
                    String activity = extras.getString("OpenActivity");
                    if(activity!=null) {
                        Log.e("OpenActivity", activity);
                        Log.e("AcType", acType);
                        // A short name such as "Notice" becomes "<package>.activities.Notice";
                        // unlike onNewIntent, this path does not check that the class exists.
                        activity = getPackageName() + ".activities." + activity;
                        Intent i = new Intent(SplashActivity.this, SchoolLoginActivity.class);
                        // The link's own extras (e.g. a push's data) travel on to the target screen.
                        i.putExtras(extras);
                        // The target screen is not opened here; its name is passed to
                        // SchoolLoginActivity in "ViewActivity".
                        i.putExtra("ViewActivity", activity);
                        i.putExtra("source", "splash");
                        i.putExtra("Type", acType);
                        Log.e("Put Value on Source ", "");
                        startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent(SplashActivity.this, SchoolLoginActivity.class);
                        // An empty "ViewActivity" means no specific screen was requested.
                        i.putExtra("ViewActivity", "");
                        i.putExtra("source", "splash");
                        i.putExtra("Type", acType);
                        Log.e("Put Value on Source ", "");
                        startActivity(i);
                    }
                }
                else
                {
                    Intent i = new Intent(SplashActivity.this, SchoolLoginActivity.class);
                    i.putExtra("ViewActivity", "");
                    i.putExtra("source", "splash");
                    i.putExtra("Type", acType);
                    Log.e("Put Value on Source ", "");
                    startActivity(i);
                }
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);


    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on a fresh launch the auto-login request is
        // sent twice. Each later return to this screen sends it again.
        Student student = Student.RestoreUser(SplashActivity.this) ;
        String studId = student.getId() ;
        AutoLogin(studId);

        AutoSchoolLogin();

        School school = School.RestoreSchool(SplashActivity.this);
        // The config list is fetched for whichever school code is currently stored.
        new AutoConfigListApi(this,school.getSchoolCode()).execute();
        new GetAppInfo(SplashActivity.this).execute();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending handoff, for example when the user leaves during the splash, so
        // SchoolLoginActivity is not started after this activity is gone.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Re-fetches the stored school's record by its school code. A "responsecode" of "200"
     * (compared as a string, ignoring case) saves the raw "school" JSON text under VAR_SCHOOL. Any
     * other code, a parse exception or a network error only prints a stack trace, and the old
     * preference stays.
     */
    public void AutoSchoolLogin() {

        School school = School.RestoreSchool(SplashActivity.this);

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // URL_SCHOOLLOGIN is a format pattern, and its single placeholder receives the school
        // code.
        String url = String.format(Config.getServerURL(SplashActivity.this) + Config.URL_SCHOOLLOGIN, school.getSchoolCode());
        StringRequest schoolLoginRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 try {
                    JSONObject jobj = new JSONObject(response);
                    String responseCode = jobj.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        Utils.writePreference(getApplicationContext(),
                                Config.VAR_SCHOOL,jobj.getString("school"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();


            }
        });

        int socketTimeout = Config.socketTimeout;
        // Uses the socket timeout from Config together with Volley's default retry count and
        // backoff multiplier; AutoLogin uses the same policy.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        schoolLoginRequest.setRetryPolicy(policy);
        queue.add(schoolLoginRequest);

    }
    /**
     * Handling new intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Runs when a new intent reaches this already-running instance. getIntent() is not
        // replaced, so the pending handoff would still read the original launch extras.
        String loginType = Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE);
        String acType = "Student";
        if(loginType.equalsIgnoreCase("S"))
            acType = "Student";
        else if(loginType.equalsIgnoreCase("P"))
            acType = "Student";
        else if(loginType.equalsIgnoreCase("T"))
            acType = "Staff";
        else if(loginType.equalsIgnoreCase("A"))
            acType = "Admin";
        else if(loginType.equalsIgnoreCase("C"))
            acType = "Coordinator";
        else if(loginType.equalsIgnoreCase("PR"))
            acType = "Principal";
        Bundle extras = intent.getExtras();
        if(extras!=null) {
            String view_activity = extras.getString("OpenActivity");
            if(view_activity!=null) {
                try {
                    // Class.forName confirms the named activity exists before the handoff is
                    // cancelled. An unknown name throws ClassNotFoundException, which is only
                    // printed, and the original timed handoff then proceeds unchanged.
                    Class<?> c = Class.forName(getPackageName() + ".activities." + view_activity);
                    Intent i = new Intent(SplashActivity.this, SchoolLoginActivity.class);
                    i.putExtras(extras);
                    // c.getName() is the same fully qualified name that onCreate builds by string
                    // concatenation.
                    i.putExtra("ViewActivity", c.getName());
                    i.putExtra("source", "splash");
                    i.putExtra("Type", acType);
                    Utils.showAlert(SplashActivity.this, acType);
                    // Cancels the timed handoff before starting the new one, so
                    // SchoolLoginActivity is launched only once.
                    mSplashHandler.removeCallbacksAndMessages(null);
                    startActivity(i);
                    finish();
                }catch (ClassNotFoundException ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    private void fetchPopup()
    {
    School school = School.RestoreSchool(SplashActivity.this);


    RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
    String url = String.format(Config.getServerURL(SplashActivity.this) + Config.URL_POPUP, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
    StringRequest popupRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            try {
                JSONObject jobj = new JSONObject(response);
                String responseCode = jobj.getString("responsecode");
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray results = jobj.getJSONArray("popups");
                     popups = Popup.ParseJSONArray(results);
                    if(popups.size()>0) {
                        Popup popup = popups.get(0);


                        AlertDialog.Builder alert = new AlertDialog.Builder(SplashActivity.this);
                        LayoutInflater adbInflater = getLayoutInflater();
                        alert.setView(adbInflater.inflate(R.layout.welcome_popup_android, null));
                        View view = adbInflater.inflate(R.layout.welcome_popup_android, (ViewGroup) findViewById(R.id.welcome_message_layout));
                        final ImageView img = (ImageView) view.findViewById(R.id.welcome_messgae);

                        School popupSchool = School.RestoreSchool(SplashActivity.this);

                        String uri = Config.getErpURL(SplashActivity.this) + "/AllPic/" + popupSchool.getSchoolCode() + "/popup/" + popup.getPhoto();

                        in.melrabex.kdpublicschool.utils.Log.e("robin" + uri);
                        ImageRequest request = new ImageRequest(uri,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        img.setImageBitmap(bitmap);
                                    }
                                }, 0, 0, null, null);

                        VolleySingleton.getsInstance().getResquestQueue().add(request);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        AlertDialog dialog = alert.create();
                        dialog.setTitle(popup.gettitle());
                        dialog.setView(view);

                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();


        }
    });
    queue.add(popupRequest);

  }
    /**
     * Refreshes the stored student's record. The URL pattern takes the school code, the session
     * start, the session end and the student id, in that order. A "200" response replaces the
     * "student" JSON text under VAR_STUDENT; failures leave the previous value in place.
     */
    public void AutoLogin(String studetid) {

        School school = School.RestoreSchool(SplashActivity.this);

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        String url = String.format(Config.getServerURL(SplashActivity.this) + Config.URL_AutoLogin, school.getSchoolCode() , school.getSesstionStart(), school.getSessionEnd(),studetid);
        // Logs the full request URL, including the student id.
        Log.d("LoginURL",url);
        StringRequest loginRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                in.melrabex.kdpublicschool.utils.Log.e(response) ;
                try {
                    JSONObject jobj = new JSONObject(response);
                    String responseCode = jobj.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        Utils.writePreference(getApplicationContext(),
                                Config.VAR_STUDENT, jobj.getString("student"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

            }
        });

        int socketTimeout = Config.socketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        loginRequest.setRetryPolicy(policy);
        queue.add(loginRequest);

    }

}
