/*
 * Resolves which school the app serves, then routes the user onward. A stored school goes straight
 * to OpenNext; otherwise the submit button starts ConfigListApi, whose reply arrives through
 * GetLiveConfig in onSuccess or onError. An accepted config leads to SchoolLogin, which fetches
 * and stores the school record, starts the settings and app-info fetches, and calls OpenNext. The
 * progress dialog stays up across both network steps and is dismissed by whichever reply ends the
 * chain.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.Interface.GetLiveConfig;
import in.melrabex.kdpublicschool.LoginActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.api.AutoConfigListApi;
import in.melrabex.kdpublicschool.api.ConfigListApi;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.GetAppInfo;
import in.melrabex.kdpublicschool.utils.GetAppSetting;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

/**
 * Opened by SplashActivity with the extras ViewActivity (a screen to open on top, or ""), source and
 * Type. Without a stored school it asks for the school code: the master config (ConfigListApi) gives the
 * school's server, whose URL_SCHOOLLOGIN gives the school record. Then a logged-in user goes to the
 * dashboard of the login type (and ViewActivity on top of it, with Type and the link's other extras),
 * anybody else to LoginActivity.
 */
public class SchoolLoginActivity extends AppCompatActivity implements GetLiveConfig {
    EditText txtschoolcode;
    ProgressDialog pDialog;
    String SchoolCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This path returns before setContentView, so the views and pDialog are never created;
        // OpenNext must not touch them.
        if (School.RestoreSchool(this).getSchoolCode() != null) {
            OpenNext();
            return;
        }
        setContentView(R.layout.activity_school_login);
        txtschoolcode = (EditText) findViewById(R.id.txtschoolcode);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        Button btnschoolsubmit = (Button) findViewById(R.id.btnschoolsubmit);
        btnschoolsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is kept in a field because SchoolLogin, called later from the config
                // callback, formats it into its URL.
                SchoolCode = txtschoolcode.getText().toString().trim();
                if (SchoolCode.isEmpty()) {
                    Utils.showAlert(SchoolLoginActivity.this, "Please Enter School Code");
                    return;
                }
                pDialog.show();
                // The activity is both the context and the GetLiveConfig listener, so the reply
                // lands in onSuccess or onError below.
                new ConfigListApi(SchoolLoginActivity.this, SchoolLoginActivity.this, SchoolCode).execute();
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        // When StoreConfig returns true the config was accepted, and the dialog is left showing
        // until the school request answers.
        if (AutoConfigListApi.StoreConfig(this, result)) {
            SchoolLogin();
            return;
        }
        pDialog.dismiss();
        try {
            // A rejected config is expected to carry a message field. If the reply is not JSON or
            // lacks that field, the exception is only logged and no alert appears.
            Utils.showAlert(this, new JSONObject(result).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        pDialog.dismiss();
        Utils.showAlert(this, error);
    }

    public void SchoolLogin() {
        // The school code fills the format slot of URL_SCHOOLLOGIN, which is appended to
        // Config.getServerURL; for example, code A1 is substituted into that slot.
        String url = String.format(Config.getServerURL(this) + Config.URL_SCHOOLLOGIN, SchoolCode);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.e(response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // responsecode is compared as text, ignoring case, against "200". Any other
                    // value shows the server's message and keeps the user here to retry.
                    if (jobj.getString("responsecode").equalsIgnoreCase("200")) {
                        // The school JSON object is stored as a raw string under VAR_SCHOOL before
                        // OpenNext runs.
                        Utils.writePreference(SchoolLoginActivity.this, Config.VAR_SCHOOL, jobj.getString("school"));
                        // The splash could not fetch these before the school was known.
                        new GetAppSetting(SchoolLoginActivity.this).execute();
                        new GetAppInfo(SchoolLoginActivity.this).execute();
                        OpenNext();
                    } else {
                        Utils.showAlert(SchoolLoginActivity.this, jobj.getString("message"));
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged; the dialog is already dismissed, so the
                    // user can submit again.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Utils.showToast(SchoolLoginActivity.this, "Failed to Load Data!!");
            }
        });
        // The timeout comes from Config.socketTimeout, with Volley's default retry count and
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);
    }

    public void OpenNext() {
        // Only the exact value "1" counts as logged in; anything else goes to LoginActivity.
        if (Utils.readStrPreference(this, "is_user_logged").equals("1")) {
            Intent dashboard = new Intent(this, LoginActivity.Dashboard(Utils.readStrPreference(this, Config.VAR_LOGIN_TYPE)));
            String viewActivity = getIntent().getStringExtra("ViewActivity");
            Intent target = null;
            try {
                if (viewActivity != null && !viewActivity.isEmpty()) {
                    // ViewActivity must be a fully qualified class name. An unknown name is logged
                    // and only the dashboard opens.
                    target = new Intent(this, Class.forName(viewActivity));
                    // Every incoming extra is copied onto the target.
                    target.putExtras(getIntent());
                    target.putExtra("Type", getIntent().getStringExtra("Type"));
                }
            } catch (ClassNotFoundException e) {
                Log.e("ViewActivity not found " + viewActivity);
            }
            // startActivities stacks the dashboard under the target, so backing out of the target
            // lands on the dashboard.
            if (target != null)
                startActivities(new Intent[]{dashboard, target});
            else
                startActivity(dashboard);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes this screen from the back stack on every route.
        finish();
    }
}
