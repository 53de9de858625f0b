/*
 * Shows the leave list for the signed-in user, fetched in one request and rebuilt on each load.
 * onCreate sets up the action bar and views, reads the token and the intent's Type, and updates
 * the "StudentLeaveList" counter and badge. It then calls fetchStudentLeaveList. A successful
 * response replaces leavelist, and bindData attaches a new adapter built on it. A pull-to-refresh
 * waits 3000 ms, stops the swipe spinner and runs the same fetch again.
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
import in.melrabex.kdpublicschool.adapters.LeaveListAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.LeaveList;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentLeaveListActivity extends AppCompatActivity {


    LeaveListAdapter leavelistAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    String token = "", Type = "";
    ArrayList<LeaveList> leavelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave_list);
        initActionBar();
        init();
        fetchStudentLeaveList();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The fetch runs 3000 ms after the pull rather than at once; the swipe
                        // spinner stays visible for that span and is stopped just before the
                        // request, whose own dialog then takes over.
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

    public void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(3);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting List");
        // Not cancelable, so the dialog stays up until one of the response listeners dismisses it.
        progressDialog.setCancelable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Type is read from the intent extras under the key "Type"; it goes into the request URL
        // and to Counter.
        Type = getIntent().getExtras().getString("Type");
        // Both calls pass the token, Type and the "StudentLeaveList" key; the second also gets
        // that key's badge view and the SETZERO mode.
        Counter.SetCounter(token,Type,"StudentLeaveList",this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("StudentLeaveList"), token, Type, "StudentLeaveList", this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerStudentLeaveList);

    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Leave List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void fetchStudentLeaveList() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The format slots are filled, in order, with the token, Type, the school code, and the
        // session start and end of the school saved on the device.
        String url = String.format(Config.getServerURL(StudentLeaveListActivity.this) + Config.URL_StudentLeaveLIst, token, Type, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // Shown on every fetch, including the ones started by a refresh.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Any code other than "200" leaves the previous list and adapter untouched and
                    // shows no message; only the dialog is closed.
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {

                        JSONArray msgArray = jsonObject.getJSONArray("leavelist");
                        leavelist = LeaveList.ParseJSONArray(msgArray);
                        Log.e("Circular-" + leavelist.size());
                        // An empty result binds the empty list and shows a toast, so no earlier
                        // entries stay on screen.
                        bindData();
                        if (leavelist.size() == 0)
                            Toast.makeText(StudentLeaveListActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error shows the same toast as a network failure; if it happens
                    // before bindData, the old rows stay on screen.
                    Utils.showToast(StudentLeaveListActivity.this, "Failed To Load Data");
                }
                // Runs after the success, non-200 and parse-error paths alike; the error listener
                // repeats it because this listener is not called on a network failure.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentLeaveListActivity.this, "Failed To Load Data");

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }

    /**
     * Builds a fresh layout manager and adapter on each call instead of updating the old adapter,
     * so the rows always mirror the latest leavelist.
     */
    private void bindData() {

        // binding adapter
        LinearLayoutManager llm = new LinearLayoutManager(
                this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        leavelistAdapter = new LeaveListAdapter(this, leavelist);
        recyclerView.setAdapter(leavelistAdapter);
    }

}
