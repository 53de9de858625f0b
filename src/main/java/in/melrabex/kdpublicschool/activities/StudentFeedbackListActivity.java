/*
 * Shows the complaint list for the current user type and reloads it from the server each time the
 * screen resumes, so returning from FeedbackActivity, opened by the floating button, brings in new
 * entries. init reads the login token and the "Type" extra. fetchStudentFeedBackList puts both in
 * its GET URL along with the school session, and a successful non-empty reply goes to bindData,
 * which installs a fresh adapter. Pull-to-refresh holds the spinner for three seconds and then
 * refetches. On entry, the "FeedBackList" counter is updated through Counter for the badge view
 * that Badge returns.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentFeedBackAdapter;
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

public class StudentFeedbackListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<FeedbackList> feedbacklist;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fab;
    StudentFeedBackAdapter studentFeedBackAdapter;
    String token="",Type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_feedback_list);
        initActionBar();
        init();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                // The 3000 ms delay only holds the spinner on screen; the reload is the same
                // request that onResume issues.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // the user may have left the screen while the spinner ran
                        if (isFinishing() || isDestroyed()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        //Api Call
                        fetchStudentFeedBackList();
                    }
                }, 3000);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, since onResume follows onCreate, so it is both the
        // initial load and the reload after returning from another screen.
        fetchStudentFeedBackList();
    }
    public void init(){
        progressDialog=new ProgressDialog(StudentFeedbackListActivity.this);
        progressDialog.setProgressStyle(3);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting List");
        // Not cancelable, so the dialog stays until one of the request listeners dismisses it.
        progressDialog.setCancelable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        fab=(FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StudentFeedbackListActivity.this,FeedbackActivity.class);
                startActivity(intent);
            }
        });
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The launching intent must carry extras holding a "Type" string, because getExtras()
        // returns null when none were added. The value is also written to the static Common.Type.
        Common.Type=Type=getIntent().getExtras().getString("Type");
        // Both counter calls use the same token, Type and "FeedBackList" key; GetCounter also gets
        // the SETZERO mode and this list's badge view.
        Counter.SetCounter(token,Type,"FeedBackList",StudentFeedbackListActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("FeedBackList"),token,Type,"FeedBackList",StudentFeedbackListActivity.this);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerfeedback);
    }
    public void initActionBar(){
        getSupportActionBar().setTitle("Complaint List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void fetchStudentFeedBackList() {
        RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        School school= School.RestoreSchool(this);
        // The argument order token, Type, school code, session start, session end must match the
        // placeholders of URL_StudentFeedbackList.
        String url=String.format(Config.getServerURL(this)+Config.URL_StudentFeedbackList,token,Type,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    String responsecode=jsonObject.getString("responsecode");
                    // A code other than 200 is dropped without a message, and an exception is only
                    // logged; either way the dialog is still dismissed below.
                    if (responsecode.equalsIgnoreCase("200")){
                        feedbacklist=FeedbackList.ParseJSONArray(jsonObject.getJSONArray("feedbacklist"));
                        Log.e("feedback-"+feedbacklist.size());
                        // An empty list only shows a toast and leaves the current adapter in
                        // place, so entries from an earlier load stay on screen.
                        if (feedbacklist.size()>0){
                            bindData();
                        }else{
                            Toast.makeText(StudentFeedbackListActivity.this, "No Data Availabe",Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentFeedbackListActivity.this,"Failed To Load Data");
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Creates a new layout manager and adapter on every successful load, replacing the whole list
     * instead of updating the existing adapter.
     */
    private void bindData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(StudentFeedbackListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        studentFeedBackAdapter=new StudentFeedBackAdapter(this,feedbacklist);
        recyclerView.setAdapter(studentFeedBackAdapter);
    }
}
