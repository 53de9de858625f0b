/*
 * Asks the server to send a user's password for the email they enter, for the school restored in
 * onCreate. Tapping the submit button shows a progress dialog and calls executeForgotPasswordAPI,
 * which queues a GET request with a configured socket timeout. A "200" response shows an alert
 * saying the password was sent, and "201" shows the server's own message. The dialog is closed on
 * every response path and on network errors.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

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
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

public class Forgot_Password_Activity  extends AppCompatActivity{
    /**
     * Its text, URL-encoded, becomes the last value in the request URL.
     */
    AutoCompleteTextView email;
    ProgressDialog progressDialog;
    /**
     * Restored once in onCreate; supplies the school code and session bounds for each request.
     */
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password_);
        initActionBar();
        // Created before the click listener is attached because the listener calls show on it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("We Getting Your Password");
        email=(AutoCompleteTextView)findViewById(R.id.email);
        school = School.RestoreSchool(this);
        Button ok = (Button)findViewById(R.id.email_submit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is queued, and only the response or error
                // listener closes it; each tap queues a new request.
                progressDialog.show();
                executeForgotPasswordAPI();
            }
        });
    }
    /**
     * Sets the title and shows the Up arrow on the action bar.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    private void executeForgotPasswordAPI() {

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // URL_FORGOT_PASSWORD is filled in order with school code, session start, session end and
        // the URL-encoded email text, so an empty field still sends a request.
        String url = String.format(Config.getServerURL(this) + Config.URL_FORGOT_PASSWORD, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), Uri.encode(email.getText().toString()));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if the key is missing; the catch logs it and the dialog is
                    // still closed below.
                    String res = jsonObject.getString("responsecode");
                    if(res.equalsIgnoreCase("200"))
                    {
                        Utils.showAlert(Forgot_Password_Activity.this, "Your Password Sent to Your Mobile No. and Email id");

                    }
                    // Any code other than "200" or "201" produces no alert.
                    if(res.equalsIgnoreCase("201"))
                    {
                        // The text shown for "201" comes straight from the response's "message"
                        // field.
                        String message= jsonObject.getString("message");
                        Utils.showAlert(Forgot_Password_Activity.this, message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try/catch so parse failures still close the dialog.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(Forgot_Password_Activity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        int socketTimeout = Config.socketTimeout;
        // The configured timeout is the initial socket timeout; retry count and backoff multiplier
        // keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
}
