/*
 * Lets a signed-in student or parent change their password. The button calls updateprofile, which
 * checks the three fields locally and, only if every check passes, sends one GET request with the
 * school session, login type, student id and both passwords. The stored student, school and
 * login-type preference are read fresh on each attempt. A progress dialog stays up until the
 * success or error listener runs. The result is shown as an alert or toast, and a code of 200 also
 * clears the form through Reset.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.CheckInternet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

public class StudentChangePasswordActivity extends AppCompatActivity {
    EditText lbloldpassword,lblnewpassword,lblconfirmpassword;
    Button change_password;
    ProgressDialog progressDialog;
    String PassType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initActionBar();
        init();
        // The connectivity check only warns; the form stays usable, and a request sent without a
        // network ends in the error listener.
        if(!CheckInternet.CheckInternetConnetion(this)){
            Toast.makeText(getApplicationContext(), "No internet Connectivity", Toast.LENGTH_LONG).show();
        }
    }
    public void initActionBar(){
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public void init(){
        lbloldpassword=(EditText) findViewById(R.id.lbloldpassword);
        lblnewpassword=(EditText)findViewById(R.id.lblnewpassword);
        lblconfirmpassword=(EditText)findViewById(R.id.lblconfirmpassword);
        change_password=(Button) findViewById(R.id.change_password);
        progressDialog = new ProgressDialog(this);
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateprofile();
            }
        });
    }
    /**
     * Every check runs instead of stopping at the first, so each failed field gets its error and
     * focus lands on the last failure. The mismatch check writes to the new-password field, so
     * when both fail its message replaces "Invalid New Password". For example, with new empty and
     * confirm "abc" both checks fail and the mismatch text shows; with new and confirm both empty
     * they compare equal, so only the empty-field error appears.
     */
    private void updateprofile() {
        View focusview=null;
        boolean cancel=false;
        // Clearing earlier errors first keeps a corrected field from still showing the message of
        // a previous attempt.
        lbloldpassword.setError(null);
        lblnewpassword.setError(null);
        lblconfirmpassword.setError(null);

        if (TextUtils.isEmpty(lbloldpassword.getText())){
            lbloldpassword.setError("Invalid old Password");
            focusview=lbloldpassword;
            cancel=true;
        }
        if (TextUtils.isEmpty(lblnewpassword.getText())){
            lblnewpassword.setError("Invalid New Password");
            focusview=lblnewpassword;
            cancel=true;
        }
        if (!lblnewpassword.getText().toString().equals(lblconfirmpassword.getText().toString())){
            lblnewpassword.setError("Password Don't Match");
            focusview=lblnewpassword;
            cancel=true;
        }
        if (cancel){
            focusview.requestFocus();
        }
        else {
            RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
            Student student=Student.RestoreUser(this);
            String LoginType= Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE);
            // Normalises the stored login type to upper-case "S" or "P"; any other value, such as
            // "x", is sent as an empty string. The second branch reads the preference again rather
            // than reusing the local variable, with the same result.
            if (LoginType.equalsIgnoreCase("S"))
            {
                LoginType="S";
            }else if(Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE).equalsIgnoreCase("P"))
            {
                LoginType="P";
            }
            else
                LoginType= "";

            School school=School.RestoreSchool(this);
            // Passwords are trimmed and percent-encoded so spaces or '&' cannot split the query.
            // The seven arguments must stay in the order the placeholders of
            // URL_STUDENTCHANGEPASSWORD expect.
            String url=String.format(Config.getServerURL(this)+Config.URL_STUDENTCHANGEPASSWORD,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),LoginType,student.getId(),Uri.encode(lbloldpassword.getText().toString().trim()),Uri.encode(lblnewpassword.getText().toString().trim()));
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Update Data");
            progressDialog.show();

            StringRequest stringRequest=new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responcecode = jsonObject.getString("responsecode");
                        Log.e(responcecode);
                        // Only 200 counts as success and clears the form, and 202 means the old
                        // password was rejected. Any other code, a missing "responsecode" key or
                        // unparsable JSON ends in the generic failure alert.
                        if (responcecode.equalsIgnoreCase("200")) {
                            Reset();
                            Utils.showAlert(StudentChangePasswordActivity.this, "Password Change Sucessfully");
                        } else if (responcecode.equalsIgnoreCase("202")) {
                            Utils.showAlert(StudentChangePasswordActivity.this, "Invalid old Password");
                        } else {
                            Utils.showAlert(StudentChangePasswordActivity.this, "Unable to change password");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlert(StudentChangePasswordActivity.this, "Unable to change password");
                    }
                    // Dismissal sits after the try/catch, so the dialog closes whichever branch
                    // ran.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(StudentChangePasswordActivity.this, error.getMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });
            // Uses the app-wide timeout from Config with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Empties all three fields so the submitted passwords do not stay on screen after a successful
     * change.
     */
    public void Reset(){
        lblnewpassword.setText("");
        lblconfirmpassword.setText("");
        lbloldpassword.setText("");
    }
}
