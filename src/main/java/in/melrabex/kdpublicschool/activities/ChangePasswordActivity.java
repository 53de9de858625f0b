/*
 * Collects the old password and a new one typed twice, checks them locally, and sends them in a
 * GET request built from the stored school's code and session dates. Validation marks each bad
 * field with an error and focuses the last one marked. Only when all checks pass does it show a
 * progress dialog and queue a Volley StringRequest. The server's "responsecode" decides the
 * outcome: 200 clears the form and confirms, and 202 reports a wrong old password.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import in.melrabex.kdpublicschool.utils.CheckInternet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    EditText  lbloldpassword, lblnewpassword, lblconfirmpassword;
    Button change_password;
    String PassType = "";
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initActionBar();
        init();
        // A missing connection is only reported; the screen still opens and the button can still
        // send a request.
        if (!CheckInternet.CheckInternetConnetion(this)) {
            Toast.makeText(getApplicationContext(), "No internet Connectivity", Toast.LENGTH_LONG).show();
        }
    }
    public void initActionBar() {
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public void init() {
        lbloldpassword = (EditText) findViewById(R.id.lbloldpassword);
        lblnewpassword = (EditText) findViewById(R.id.lblnewpassword);
        lblconfirmpassword = (EditText) findViewById(R.id.lblconfirmpassword);
        change_password = (Button) findViewById(R.id.change_password);
        // One dialog is created here and reused for every submit.
        progressDialog = new ProgressDialog(this);
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateprofile();
            }
        });

    }
    private void updateprofile() {
        // Reset errors.
        lbloldpassword.setError(null);
        lblnewpassword.setError(null);
        lblconfirmpassword.setError(null);

        boolean cancel = false;
        View focusView = null;
        // Each failing check overwrites focusView, so focus ends on the last failing field. For
        // example, an empty old password plus new "ab" with confirm "ac" marks both fields and
        // focuses the new password.
        if (TextUtils.isEmpty(lbloldpassword.getText())) {
            lbloldpassword.setError("Invalid Old Password");
            focusView = lbloldpassword;
            cancel = true;
        }
        if (TextUtils.isEmpty(lblnewpassword.getText())) {
            lblnewpassword.setError("Invalid New Password");
            focusView = lblnewpassword;
            cancel = true;
        }
        // This check runs even when the new password is empty, so an empty new password with a
        // non-empty confirm shows the mismatch text instead of "Invalid New Password"; two empty
        // fields pass here but were caught above.
        if (!lblnewpassword.getText().toString().equals(lblconfirmpassword.getText().toString())){
            lblnewpassword.setError("Password Don't Match");
            focusView = lblnewpassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
            School school = School.RestoreSchool(this);
            // The template is filled in order with school code, session start, session end, old
            // password and new password; both passwords are trimmed and passed through Uri.encode
            // so characters such as spaces or '&' do not split the query.
            String url = String.format(Config.getServerURL(this) + Config.URL_CHANGEPASSWORD,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),
                    Uri.encode(lbloldpassword.getText().toString().trim()),Uri.encode(lblnewpassword.getText().toString().trim()));
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Update Data");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET,  url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                       JSONObject jsonObject = new JSONObject(response);
                        String resCode = jsonObject.getString("responsecode");
                        Log.e(resCode);
                        // Codes other than 200 and 202 end with no message, only the dialog
                        // closing below.
                        if (resCode.equalsIgnoreCase("200")){
                            Reset();
                            Utils.showAlert(ChangePasswordActivity.this,"Password Change Sucessfully");
                        }else if (resCode.equalsIgnoreCase("202")){
                            Utils.showAlert(ChangePasswordActivity.this,"Invalid Old Password");
                        }

                     } catch (Exception e) {
                        // A reply that is not JSON or lacks "responsecode" lands here.
                        e.printStackTrace();
                        Utils.showAlert(ChangePasswordActivity.this,"Unable to verify password change. Please try again.");
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Network errors and timeouts arrive here, and Volley's message becomes the
                    // toast text.
                    Utils.showToast(ChangePasswordActivity.this,error.getMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            });
            int MY_SOCKET_TIMEOUT_MS = Config.socketTimeout;
            // The timeout comes from Config.socketTimeout, while the retry count and backoff stay
            // at Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            resquestQueue.add(stringRequest);
        }
    }
    /**
     * Empties all three fields after a successful change so the passwords do not stay on screen.
     */
    public void Reset(){
        lblnewpassword.setText("");
        lblconfirmpassword.setText("");
        lbloldpassword.setText("");
    }
}
