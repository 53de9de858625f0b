package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A student or parent writes a complaint and posts it for the signed-in account (its token). It
 * then shows in StudentFeedbackListActivity and in the staff/management feedback lists.
 */
public class FeedbackActivity extends AppCompatActivity {
    EditText txtfeedback;
    Button btnsubmit;
    ProgressBar submit_progress;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().setTitle("Complaint");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        txtfeedback = (EditText) findViewById(R.id.txtfeedback);
        submit_progress = (ProgressBar) findViewById(R.id.submit_progress);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtfeedback.getText().toString().trim().isEmpty()) {
                    Utils.showAlert(FeedbackActivity.this, "Please Enter Feedback");
                    return;
                }
                submitFeedback();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitFeedback() {
        submit_progress.setVisibility(View.VISIBLE);
        btnsubmit.setVisibility(View.GONE);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String url = String.format(Config.getServerURL(this) + Config.URL_SubmitFeedback, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                submit_progress.setVisibility(View.GONE);
                btnsubmit.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        Utils.showToast(FeedbackActivity.this, "Feedback Submit Successfully");
                        // The list that opened this screen reloads in its onResume.
                        finish();
                    } else {
                        Utils.showToast(FeedbackActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                submit_progress.setVisibility(View.GONE);
                btnsubmit.setVisibility(View.VISIBLE);
                Utils.showToast(FeedbackActivity.this, "Failed to Submit Data!!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("feedback", txtfeedback.getText().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, 0, 1));
        requestQueue.add(request);
    }
}
