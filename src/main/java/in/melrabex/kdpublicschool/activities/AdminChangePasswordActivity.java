/*
 * Lets an admin change the account password through a three-field form. The button runs
 * updateprofile, which clears earlier errors, checks the fields, and focuses the last field that
 * failed. If every check passes, it sends a GET with the school code, session bounds and the
 * trimmed, URL-encoded old and new passwords. A "200" reply clears the form and shows a success
 * alert, "202" reports a wrong old password, a parse error asks to retry, and the progress dialog
 * is dismissed on every response and error.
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

public class AdminChangePasswordActivity extends AppCompatActivity {

    EditText lbloldpassword;
    EditText lblnewpassword;
    EditText lblconfirmpassword;

    Button change_password;
    ProgressDialog progressDialog;
    String PassType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initActionBar();
        init();
        // Only warns; the form stays usable, and a submit without a connection ends in the error
        // listener.
        if (!CheckInternet.CheckInternetConnetion(this)) {
            Toast.makeText(getApplicationContext(), "No internet Connectivity", Toast.LENGTH_LONG).show();

        }



    }

    public void initActionBar() {
        // getSupportActionBar returns null when the theme provides no action bar, so these calls
        // depend on the activity's theme.
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void init() {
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
        // Errors are cleared first, so only problems from this attempt are shown.
        lbloldpassword.setError(null);
        lblnewpassword.setError(null);
        lblconfirmpassword.setError(null);
        // Each failing check overwrites this, so focus goes to the last failure; an empty old
        // password plus a mismatch focuses the new-password field.
        View focusView = null;

        boolean cancel = false;

        if (TextUtils.isEmpty(lbloldpassword.getText())) {
            lbloldpassword.setError("Invalid old Password");
            focusView = this.lbloldpassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(lblnewpassword.getText())) {
        this.lblnewpassword.setError("Invalid New Password");
        focusView = this.lblnewpassword;
        cancel = true;
    }
        // A mismatch is flagged on the new-password field rather than the confirm field. The
        // comparison uses untrimmed text, while the request sends trimmed values.
        if (!(lblnewpassword.getText().toString().equals(lblconfirmpassword.getText().toString()))) {
            this.lblnewpassword.setError("Password Don't Match");
            focusView = this.lblnewpassword;
            cancel = true;
        }
        if (cancel) {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else {
            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
            School currentSchool=School.RestoreSchool(this);
            // The format string takes school code, session start, session end, old password and
            // new password, in that order; Uri.encode escapes characters such as spaces or &
            // before they enter the query.
            String serverurl =String.format(Config.getServerURL(this)+Config.URL_ADMINCHANGEPASSWORD,currentSchool.getSchoolCode(),currentSchool.getSesstionStart(),currentSchool.getSessionEnd(),Uri.encode(lbloldpassword.getText().toString().trim()),Uri.encode(lblnewpassword.getText().toString().trim()));
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Update Data");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, serverurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsnobject = new JSONObject(response);
                        String responcecode = jsnobject.getString("responsecode");
                        Log.e(responcecode);
                        // Codes other than "200" and "202" show no message, but the dialog below
                        // is still dismissed.
                        if(responcecode.equalsIgnoreCase("200")){
                            //password change done
                            Reset();
                            Utils.showAlert(AdminChangePasswordActivity.this, "Password Change Sucessfully");
                        }else if(responcecode.equalsIgnoreCase("202")){
                            Utils.showAlert(AdminChangePasswordActivity.this, "Invalid old Password");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.showAlert(AdminChangePasswordActivity.this, "Unable to change password, please try again");
                    }


                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(AdminChangePasswordActivity.this, error.getMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            // Uses Config.socketTimeout as the initial timeout, with Volley's default retry count
            // and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }

    }

    /**
     * Empties all three fields after a successful change so the old and new passwords do not stay
     * on screen.
     */
    public void Reset() {
        lblnewpassword.setText("");
        lblconfirmpassword.setText("");
        lbloldpassword.setText("");

    }
}
