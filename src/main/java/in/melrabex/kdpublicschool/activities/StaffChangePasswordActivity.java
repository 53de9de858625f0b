/*
 * Lets a staff member change their password by sending the old and new values to the server.
 * onCreate sets up the action bar and the form, and warns with a toast when there is no
 * connection, without disabling the form. Pressing the button runs updateprofile, which checks the
 * three fields. Only if they pass does it build a GET URL from the stored School and Staff records
 * plus the encoded passwords and queue it through Volley. The server's responsecode decides the
 * outcome: "200" clears the form and confirms the change, and "202" reports a wrong old password.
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
import in.melrabex.kdpublicschool.model.Staff;
import in.melrabex.kdpublicschool.utils.CheckInternet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

public class StaffChangePasswordActivity extends AppCompatActivity {
    Button change_password;
    EditText lbloldpassword,lblnewpassword,lblconfirmpassword;
    ProgressDialog progressDialog;
    String PassType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initActionBar();
        init();
        // This check only warns, and the button stays usable without a connection.
        if(!CheckInternet.CheckInternetConnetion(this)){
            Toast.makeText(getApplicationContext(),"No internet Connectivity",Toast.LENGTH_LONG).show();
        }
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void init(){
        lbloldpassword = (EditText) findViewById(R.id.lbloldpassword);
        lblnewpassword = (EditText) findViewById(R.id.lblnewpassword);
        lblconfirmpassword = (EditText) findViewById(R.id.lblconfirmpassword);

        change_password = (Button) findViewById(R.id.change_password);
        progressDialog = new ProgressDialog(this);
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateprofile();
            }
        });
    }
    private void updateprofile() {
        // Errors from the previous attempt are cleared first, so only the current failures are
        // shown.
        lbloldpassword.setError(null);
        lblnewpassword.setError(null);
        lblconfirmpassword.setError(null);
        View focusView = null;
        boolean cancel = false;  //this will be used to check if the data is valid

        if(TextUtils.isEmpty(lbloldpassword.getText())) {
            lbloldpassword.setError("Invalid old Password");
            focusView = lbloldpassword;
            cancel = true;
        }

        // Later checks overwrite focusView, so focus goes to the last failing field. For example,
        // if old and new are empty and confirm is "abc", all three checks fail and the
        // new-password field ends up with focus.
        if (TextUtils.isEmpty(lblnewpassword.getText())) {
            lblnewpassword.setError("Invalid New Password");
            focusView = lblnewpassword;
            cancel = true;
        }

        // The match is checked on the raw text, while the values sent are trimmed. A mismatch also
        // marks lblnewpassword and replaces any "Invalid New Password" message set just above.
        if(!(lblnewpassword.getText().toString().equals(lblconfirmpassword.getText().toString()))){
            lblnewpassword.setError("Password Don't Match");
            focusView = lblnewpassword;
            cancel = true;
        }

        // focusView is non-null here, since every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            RequestQueue reqQueue = VolleySingleton.getsInstance().getResquestQueue();
            Staff staff = Staff.RestoreStaff(this);
            School school = School.RestoreSchool(this);
            String url = Config.getServerURL(this) + Config.URL_STAFFCHANGEPASSWORD;
            // The arguments must match the order of the placeholders in URL_STAFFCHANGEPASSWORD:
            // school code, session start, session end, staff id, old password, new password. The
            // passwords are trimmed and then percent-encoded with Uri.encode, so characters such
            // as & or spaces cannot break the query string.
            url = String.format(url,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),staff.getId(),
                    Uri.encode(lbloldpassword.getText().toString().trim()), //old password
                    Uri.encode(lblnewpassword.getText().toString().trim()));  //new password
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Update Data");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsonObjectRoot = new JSONObject(response);
                        String responsecode = jsonObjectRoot.getString("responsecode");
                        Log.e(responsecode);
                        if (responsecode.equalsIgnoreCase("200")) {
                            Reset();
                            Utils.showAlert(StaffChangePasswordActivity.this, "Password Change Sucessfully");
                        }else if (responsecode.equalsIgnoreCase("202")) {
                            Utils.showAlert(StaffChangePasswordActivity.this, "Invalid old Password");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The same alert appears when the body is not JSON or has no
                        // "responsecode" field.
                        Utils.showAlert(StaffChangePasswordActivity.this, "Unexpected response from server, please try again");
                    }
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(StaffChangePasswordActivity.this, error.getMessage());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

            // Config.socketTimeout sets the timeout for each attempt, while the retry count and
            // backoff keep Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            reqQueue.add(stringRequest);
        }
    }

    /**
     * Clears all three fields; it is called only after the server confirms the change.
     */
    public void Reset() {
        lblnewpassword.setText("");
        lblconfirmpassword.setText("");
        lbloldpassword.setText("");
    }
}
