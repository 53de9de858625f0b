/*
 * Staff counterpart of the self-attendance screen: it checks, then submits, the signed-in staff
 * member's attendance for the current session. onCreate reads the stored token, binds the button
 * and text view, and requests the status right away. The apply button sends the submission. Both
 * GET URLs take the token, school code and session start and end from the stored School, in that
 * order. Each successful reply writes the server message into txtAttendance. A non-"200"
 * responsecode, or a body that fails to parse, changes nothing on screen.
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

public class SubmitStaffSelfAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Apply button; the status check swaps its background for attenfemale or attenmale.
     */
    Button cmdApply;
    /**
     * Token from preferences, shared by both staff attendance requests as the first URL argument.
     */
    String token;
    TextView txtAttendance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitstaffself_attendance);
        cmdApply=(Button)findViewById(R.id.cmdApply) ;
        token=Utils.readStrPreference(getApplicationContext(),Config.VAR_TOKEN);

        initActionBar();
        // Binds txtAttendance before fetchAttenStatus queues its request, so the response callback
        // never finds it unset.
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
        // Only cmdApply is registered with this listener; other ids are ignored.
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
     * Submits staff attendance. A 200 reply shows the message as an alert and puts it in the text
     * view; a Volley error only shows a toast.
     */
    private void executeSelfAttendanceAPI() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Argument order follows the staff submit template's placeholders: token, school code,
        // session start, session end.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SubmitStaffSelfAttendance,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String responseCode=jsonObject.getString("responsecode");
                    if(responseCode.equalsIgnoreCase("200")) {
                        // Success Response
                        Utils.showAlert(SubmitStaffSelfAttendanceActivity.this,jsonObject.getString("message"));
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
                Utils.showToast(SubmitStaffSelfAttendanceActivity.this,"Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the current staff attendance state to fill the text and set the button image before
     * any submission.
     */
    private void fetchAttenStatus() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Uses the staff status-check template with the same four arguments in the same order as
        // the submit call.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SelfStaffAttendanceCheck,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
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
                        // A case-insensitive match on "female" selects attenfemale; every other
                        // value, including an empty string, selects attenmale.
                        if(jsonObject.getString("gendertype").equalsIgnoreCase("female")) {
                            cmdApply.setBackgroundResource(R.drawable.attenfemale);
                        } else {
                            cmdApply.setBackgroundResource(R.drawable.attenmale);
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
                Utils.showToast(SubmitStaffSelfAttendanceActivity.this, "Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }
}
