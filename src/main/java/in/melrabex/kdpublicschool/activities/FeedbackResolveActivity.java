/*
 * Lets a user set a status and a reply message on the feedback item held in
 * Common.current_feedbackList, then posts them to the server. onCreate leaves at once when no item
 * is shared. Otherwise init fills the status spinner from a fixed three-entry list, preselects the
 * item's current status and message, and wires the submit button. SunmitFeedbackResolve swaps the
 * button for a progress bar and posts message, status and id to a URL built from the restored
 * school. Every outcome (success, parse failure, network error) brings the button back.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackResolveActivity extends AppCompatActivity {


    /**
     * Fixed status labels in spinner order; the selected label's text is what gets posted as
     * "status".
     */
    ArrayList<String> StatusList;
    School school;

    ProgressBar submit_progress;
    Button btnsubmit;

    Spinner spinnerstatus;
    EditText txtmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // current_feedbackList is null after a process restart; only the screen that opens this one sets it
        if (Common.current_feedbackList == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_feedback_resolve);
        initActionBar();
        init();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Resolve Feedback");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public void init(){
        StatusList = new ArrayList<>();
        StatusList.add("Resolve");
        StatusList.add("InProgress");
        StatusList.add("Pending");


        // Supplies the school code and session years that fill the submit URL.
        school = School.RestoreSchool(this);

        spinnerstatus = (Spinner) findViewById(R.id.spinnerstatus);


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, StatusList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerstatus.setAdapter(dataAdapter);
        txtmessage =(EditText) findViewById(R.id.txtmessage);

        // indexOf is an exact, case-sensitive match, so a stored status outside the three labels
        // yields -1 rather than a valid position.
        spinnerstatus.setSelection(StatusList.indexOf(Common.current_feedbackList.getApproveStatus()));
        txtmessage.setText(Common.current_feedbackList.getApproveMessage());


        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        submit_progress = (ProgressBar) findViewById(R.id.submit_progress);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getParams later calls getSelectedItem().toString(), so a missing selection has
                // to stop the submit here.
                if(spinnerstatus.getSelectedItemPosition() == -1){
                    Utils.showAlert(FeedbackResolveActivity.this,"Please Select Status");
                    return ;
                }
                SunmitFeedbackResolve();
            }
        });

    }


    private void SunmitFeedbackResolve(){
        // Hiding the button while the request is in flight prevents repeat submissions; each
        // listener below makes it visible again.
        submit_progress.setVisibility(View.VISIBLE);
        btnsubmit.setVisibility(View.GONE);
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // String.format fills the URL template's placeholders in order: school code, then session
        // start, then session end.
        String URL = String.format(Config.getServerURL(FeedbackResolveActivity.this) + Config.URL_SubmitFeedbackResolve, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    // Only responsecode "200" shows the success alert; any other code just
                    // restores the button silently and the screen stays open.
                    if (responseCode.equalsIgnoreCase("200")) {
                        Utils.showAlert(FeedbackResolveActivity.this,"Data Submit Successfully");
                    }
                    submit_progress.setVisibility(View.GONE);
                    btnsubmit.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    submit_progress.setVisibility(View.GONE);
                    btnsubmit.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submit_progress.setVisibility(View.GONE);
                btnsubmit.setVisibility(View.VISIBLE);
                error.printStackTrace();
                Utils.showToast(FeedbackResolveActivity.this, "Failed to Load Data!!");

            }
        }) {
            // Volley calls getParams when it builds the POST body, so the message, status and id
            // are read at send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("message", txtmessage.getText().toString());
                params.put("status", spinnerstatus.getSelectedItem().toString());
                params.put("id", Common.current_feedbackList.getid());
                return params;
            }
        };
        resquestQueue.add(request);
    }
}
