/*
 * Lets a user check and then submit their own attendance for the current school session. onCreate
 * reads the saved auth token, binds the views and fires a status request at once. Tapping the
 * apply button fires a submit request. Both are GET calls built from the same token plus the
 * school code and session bounds of the stored School. Both report back by writing the server's
 * message into the attendance text view. A response whose responsecode is not "200" is ignored
 * without any message to the user.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

public class SubmitSelfAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Apply button; once the status check succeeds, its background becomes a gender-specific
     * drawable.
     */
    Button cmdApply;
    /**
     * Auth token read from preferences in onCreate and used as the first format argument of both
     * request URLs.
     */
    String token;
    TextView txtAttendance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitself_attendance);
        cmdApply=(Button)findViewById(R.id.cmdApply) ;
        token=Utils.readStrPreference(getApplicationContext(),Config.VAR_TOKEN);

        initActionBar();
        // txtAttendance must be bound before either response callback writes to it, so Initialize
        // runs before the status request is queued.
        Initialize();
        fetchAttenStatus();
        cmdApply.setOnClickListener(this);
    }
    public void Initialize()
    {
        txtAttendance=(TextView)findViewById(R.id.txtAttendance);
    }
    @Override
    public void onClick(View v) {
        // Only the apply button is handled; a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.cmdApply:
                executeSelfAttendanceAPI();
                break;
        }
    }
    public void initActionBar() {
        getSupportActionBar().setTitle("Submit Attendance");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Sends the attendance submission. On a 200 response the server message appears both as an
     * alert and in the text view; a network failure shows only a generic toast.
     */
    private void executeSelfAttendanceAPI() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The values fill the submit template's placeholders in this order: token, school code,
        // session start, session end. The argument order must follow the template's placeholder
        // order.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SubmitSelfAttendance,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String responseCode=jsonObject.getString("responsecode");
                    if(responseCode.equalsIgnoreCase("200")) {
                        // Success Response
                        Utils.showAlert(SubmitSelfAttendanceActivity.this,jsonObject.getString("message"));
                        txtAttendance.setText(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SubmitSelfAttendanceActivity.this,"Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Asks the server for the current attendance status. The response updates the text and picks
     * the button artwork, but the submit call never changes that artwork.
     */
    private void fetchAttenStatus() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Same argument order as the submit URL, but against the status-check template.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SelfAttendanceCheck,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        // Success Response
                        txtAttendance.setText(jsonObject.getString("message"));
                        // Only "female", in any letter case, selects attengirl. Any other value,
                        // for example "male" or an empty string, selects attenboy.
                        if(jsonObject.getString("gendertype").equalsIgnoreCase("female")) {
                            cmdApply.setBackgroundResource(R.drawable.attengirl);
                        } else {
                            cmdApply.setBackgroundResource(R.drawable.attenboy);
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
                Utils.showToast(SubmitSelfAttendanceActivity.this, "Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }
}
