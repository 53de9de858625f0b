/*
 * Shows the complaint list for the user type passed in the "Type" extra, reloading it from the
 * server each time the screen resumes and after a pull-to-refresh. init reads the token and Type,
 * stores Type in Common.Type, and calls Counter.SetCounter and then Counter.GetCounter in SETZERO
 * mode for the "FeedBackList" key. fetchStudentLeaveList queues a Volley GET whose URL carries the
 * token, the Type and the stored School's code and session dates. A "200" response is parsed into
 * FeedbackList items and bound to a new TeacherFeedBackAdapter, and errors show a failure toast.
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
import in.melrabex.kdpublicschool.adapters.TeacherFeedBackAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.FeedbackList;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class StaffFeedbackListActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    String token = "";
    String Type = "";
    ArrayList<FeedbackList> feedbacklist;
    TeacherFeedBackAdapter teacherFeedBackAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_feedback_list);
        initActionBar();
        init();
        // The refresh spinner stays for a fixed 3000 ms before the list is requested again; the
        // spinner is then stopped and the fetch shows its own progress dialog.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // new Handler() with no argument binds to the looper of the current
                        // thread, the main thread here, so run executes on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the user may have left the screen while the spinner ran
                                if (isFinishing() || isDestroyed()) return;
                                swipeRefreshLayout.setRefreshing(false);
                                fetchStudentLeaveList();
                            }
                        }, 3000);
                    }
                }
        );
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume means the list loads when the screen is first shown and again every
        // time it returns to the foreground.
        fetchStudentLeaveList();
    }

    public void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(3);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting List");
        // Because the dialog is not cancelable, it goes away only through the dismiss calls in the
        // listeners.
        progressDialog.setCancelable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // getExtras() is used directly, so the launching intent must carry extras that include
        // "Type".
        Type = getIntent().getExtras().getString("Type");
        // The value is stored in the shared static Common.Type, which each creation of this screen
        // overwrites.
        Common.Type = Type;
        // The counter is set before GetCounter is called with SETZERO and the badge view
        // registered under the same "FeedBackList" key.
        Counter.SetCounter(token,Type,"FeedBackList",this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("FeedBackList"),token,Type,"FeedBackList",this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedback);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Complaint List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchStudentLeaveList() {
        RequestQueue reqQueue = VolleySingleton.getsInstance().getResquestQueue();
        School schoolGloble = School.RestoreSchool(this);
        String url = Config.getServerURL(this) + Config.URL_FeedbackLIst;
        // The arguments must match the order of the placeholders in URL_FeedbackLIst: token, Type,
        // school code, session start, session end.
        url = String.format(url, token,Type,schoolGloble.getSchoolCode(),schoolGloble.getSesstionStart(),schoolGloble.getSessionEnd());
        // Both onResume and the refresh handler call this method; calling show on a dialog that is
        // already visible leaves it as it is.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other responsecode leaves the current list in place with no message,
                    // apart from closing the dialog.
                    if (object.getString("responsecode").equalsIgnoreCase("200")) {
                        feedbacklist = FeedbackList.ParseJSONArray(object.getJSONArray("feedbacklist"));
                        Log.e("feedback-" + feedbacklist.size());
                            // bindData runs even for an empty list, so rows from an earlier load
                            // are replaced before the "No Data Availabe" toast appears.
                            bindData();
                            if(feedbacklist.size()==0) Toast.makeText(StaffFeedbackListActivity.this,"No Data Availabe",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(StaffFeedbackListActivity.this,"Failed To Load Data");
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StaffFeedbackListActivity.this,"Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

        // Config.socketTimeout sets the timeout for each attempt, while the retry count and
        // backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        reqQueue.add(stringRequest);
    }

    /**
     * A new layout manager and adapter are built on every successful load, so each refresh
     * replaces the whole list.
     */
    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(StaffFeedbackListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        teacherFeedBackAdapter = new TeacherFeedBackAdapter(this, feedbacklist);
        recyclerView.setAdapter(teacherFeedBackAdapter);
    }
}
