/*
 * Loads the student's gate passes once, when the activity is created, and lists them in a
 * RecyclerView. onCreate reads the login token and the "Type" extra and updates the
 * "StudentGatepassList" badge counter through Counter. It then calls fetchGatepass, whose GET
 * reply is parsed into StudentGatepass items and bound through bindData. A progress dialog covers
 * the request and is dismissed by whichever listener runs, and the up arrow returns to the parent
 * activity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentGatePassAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentGatepass;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class StudentGatepassListActivity extends AppCompatActivity {
    ArrayList<StudentGatepass>studentgatepasses;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    String token,Type="";
    StudentGatePassAdapter studentGatePassAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_gatepass);
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerGatepass);
        initActionBar();
        progressDialog = new ProgressDialog(StudentGatepassListActivity.this);
        progressDialog.setTitle("Loading Data");
        // getStringExtra yields null when the intent has no "Type", overwriting the empty default.
        // Type goes only to Counter, not into the server URL.
        Type=getIntent().getStringExtra("Type");
        Counter.SetCounter(token,Type,"StudentGatepassList",StudentGatepassListActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("StudentGatepassList"),token,Type,"StudentGatepassList",StudentGatepassListActivity.this);
        // The list is fetched only here, so it is not reloaded when the user comes back to this
        // screen.
        fetchGatepass();
    }
    /**
     * Opens the system Downloads screen through DownloadManager's view-downloads intent action.
     */
    public void showDownload() {
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(i);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    private void fetchGatepass() {
        RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(this);
        // Arguments go in the order school code, session start, session end, token, matching the
        // placeholders of URL_STUDENTGATEPASS.
        String url= String.format(Config.getServerURL(this)+Config.URL_STUDENTGATEPASS,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),token );
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String responsecode=jsonObject.getString("responsecode");
                    // Codes other than 200 end without a message. A parse failure, such as a
                    // missing "Gatepasses" array, shows the same "Failed To Load Data" toast as a
                    // network error.
                    if (responsecode.equalsIgnoreCase("200")){
                        studentgatepasses=StudentGatepass.ParseJSONArray(jsonObject.getJSONArray("Gatepasses"));
                        Log.e("Circular-"+studentgatepasses.size());
                        // An empty array shows a toast and binds nothing, which leaves the
                        // RecyclerView without an adapter on this first load.
                        if (studentgatepasses.size()>0){
                            bindData();
                        }else {
                            Toast.makeText(StudentGatepassListActivity.this, "No Data Availabe",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    Utils.showToast(StudentGatepassListActivity.this,"Failed To Load Data");
                }
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentGatepassListActivity.this,"Failed To Load Data");
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        // No retry policy is set here, so Volley's default timeout and retries apply.
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // navigateUpFromSameTask goes to the parent activity declared for this one in the
                // manifest, and returning true marks the event as handled.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void bindData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(StudentGatepassListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        studentGatePassAdapter=new StudentGatePassAdapter(this,studentgatepasses);
        recyclerView.setAdapter(studentGatePassAdapter);
    }
    public void initActionBar(){
        getSupportActionBar().setTitle(R.string.title_gatepass);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
