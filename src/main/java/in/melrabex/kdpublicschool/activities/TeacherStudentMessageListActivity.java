/*
 * Shows the student messages returned by the server in a vertical RecyclerView, fetching them once
 * on create and again after each swipe-to-refresh. fetchStudentMessageList shows a blocking
 * progress dialog, requests the list with the stored token and the restored School's code and
 * session, and replaces Messages on a "200" response. bindData then installs a fresh adapter over
 * that list. The dialog is dismissed on success, on parse failure and on network error. init must
 * run before the first fetch because it creates the dialog, reads the token and finds the views
 * that the callbacks use.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentMessageAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherStudentMessageListActivity extends AppCompatActivity {

    /**
     * Messages from the latest successful load; each load replaces the list, and bindData wraps
     * the new list in a new adapter.
     */
    ArrayList<Message> Messages;
    RecyclerView recyclerView;
    StudentMessageAdapter studentMessageAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    String token = "";
    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_message_list);
        initActionBar();
        init();
        fetchStudentMessageList();
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh spinner stays up for a fixed three seconds and is stopped
                        // just before the new fetch starts; the fetch itself then shows the
                        // progress dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the user may have left the screen while the spinner ran
                                if (isFinishing() || isDestroyed()) return;
                                swipeRefreshLayout.setRefreshing(false);
                                fetchStudentMessageList();
                            }
                        }, 3000);
                    }
                }
        );
        Type = getIntent().getStringExtra("Type");
    }

    public void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(3);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting List");
        // Because the dialog cannot be cancelled, it stays up until a response or error callback
        // dismisses it.
        progressDialog.setCancelable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getExtras().getString("Type");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedback);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Student Message List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchStudentMessageList() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String url = Config.getServerURL(this);
        url = url + Config.URL_StudentMessageList;
        // Placeholder order in Config.URL_StudentMessageList: token, school code, session start,
        // session end.
        url = String.format(url, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        final StringRequest feedbackRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("studentmessages");
                        Messages = Message.ParseJSONArray(jsonArray);
                        Log.e("feedback-" + Messages.size());
                        // An empty list shows a toast and clears the messages from an earlier
                        // load.
                        if (Messages.size() > 0) {
                            bindData();
                        } else {
                            recyclerView.setAdapter(null);
                            Toast.makeText(TeacherStudentMessageListActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(TeacherStudentMessageListActivity.this, "Failed To Load Data");
                }
                // The check skips dismissing when the dialog is already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(TeacherStudentMessageListActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Applies the configured socket timeout with Volley's default retry count and backoff
        // multiplier.
        feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(feedbackRequest);

    }

    /**
     * Creates a new layout manager and adapter on every successful non-empty load, so the list
     * always shows the latest Messages.
     */
    private void bindData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        studentMessageAdapter = new StudentMessageAdapter(this, Messages);
        recyclerView.setAdapter(studentMessageAdapter);
    }

}
