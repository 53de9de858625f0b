package in.melrabex.kdpublicschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.activities.AdminActivity;
import in.melrabex.kdpublicschool.activities.CoordinatorActivity;
import in.melrabex.kdpublicschool.activities.Forgot_Password_Activity;
import in.melrabex.kdpublicschool.activities.PrincipalActivity;
import in.melrabex.kdpublicschool.activities.TeachersActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Signs a user of the stored school in with user id and password (URL_LOGIN), stores the token, login
 * type, profile and the saved accounts list, and opens the dashboard of the login type. With source
 * "addaccount" (Switch Account) the old account's screens are dropped.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtuserid, txtpassword;
    ProgressDialog pDialog;
    String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(School.RestoreSchool(this).getSchoolName());
        source = getIntent().getStringExtra("source");
        txtuserid = (EditText) findViewById(R.id.txtuserid);
        txtpassword = (EditText) findViewById(R.id.txtpassword);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        Button btnlogin = (Button) findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        TextView lblforgotpassword = (TextView) findViewById(R.id.lblforgotpassword);
        lblforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Forgot_Password_Activity.class));
            }
        });
    }

    public void Login() {
        final String userId = txtuserid.getText().toString().trim();
        String password = txtpassword.getText().toString();
        if (userId.isEmpty()) {
            Utils.showAlert(this, "Please Enter User Id");
            return;
        }
        if (password.isEmpty()) {
            Utils.showAlert(this, "Please Enter Password");
            return;
        }
        School school = School.RestoreSchool(this);
        String url = String.format(Config.getServerURL(this) + Config.URL_LOGIN, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd(), Uri.encode(userId), Uri.encode(password));
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.e(response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("responsecode").equalsIgnoreCase("200")) {
                        String type = jobj.getString("type");
                        String token = jobj.getString("token");
                        boolean student = type.equalsIgnoreCase("S") || type.equalsIgnoreCase("P");
                        String profile = jobj.getString(student ? "student" : "staff");
                        SaveAccount(userId, type, token, profile);
                        Utils.writePreference(LoginActivity.this, Config.VAR_TOKEN, token);
                        Utils.writePreference(LoginActivity.this, Config.VAR_LOGIN_TYPE, type);
                        Utils.writePreference(LoginActivity.this, Config.VAR_USER_NAME, userId);
                        Utils.writePreference(LoginActivity.this, student ? Config.VAR_STUDENT : Config.VAR_STAFF, profile);
                        Utils.setLogged(LoginActivity.this, true);
                        Utils.writePreference(LoginActivity.this, "is_user_logged", "1");
                        Intent intent = new Intent(LoginActivity.this, Dashboard(type));
                        if ("addaccount".equals(source))
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.showAlert(LoginActivity.this, jobj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(LoginActivity.this, "Failed to Load Data!!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Utils.showToast(LoginActivity.this, "Failed to Load Data!!");
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);
    }

    /**
     * Puts the account first in "strUsersJson" (read by SwitchAccountActivity, which keeps the first
     * entry of each id), dropping an older entry with the same id.
     */
    public void SaveAccount(String id, String type, String token, String profile) throws Exception {
        JSONArray users = new JSONArray();
        users.put(new JSONObject().put("id", id).put("type", type).put("token", token).put("strStudent", profile));
        String saved = Utils.readStrPreference(this, "strUsersJson");
        JSONArray old = saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
        for (int i = 0; i < old.length(); i++) {
            if (!old.getJSONObject(i).getString("id").equalsIgnoreCase(id))
                users.put(old.getJSONObject(i));
        }
        Utils.writePreference(this, "strUsersJson", users.toString());
    }

    /**
     * The dashboard of a login type: S and P students' home screen, T staff, A admin, C coordinator,
     * PR principal.
     */
    public static Class<?> Dashboard(String loginType) {
        if (loginType.equalsIgnoreCase("T"))
            return TeachersActivity.class;
        else if (loginType.equalsIgnoreCase("A"))
            return AdminActivity.class;
        else if (loginType.equalsIgnoreCase("C"))
            return CoordinatorActivity.class;
        else if (loginType.equalsIgnoreCase("PR"))
            return PrincipalActivity.class;
        return HomeScreenActivity.class;
    }
}
