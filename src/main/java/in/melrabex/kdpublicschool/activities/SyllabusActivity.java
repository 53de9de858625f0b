/*
 * Shows the school's syllabus list. On creation it reads the saved token and the "Type" extra from
 * the launching intent, and passes both to the Counter calls for the "Syllabus" badge. It then
 * fetches syllabuses over Volley and binds them to a vertical RecyclerView. The progress dialog is
 * shown before the GET request and is dismissed by either the success or the error callback, and
 * again in onDestroy if it is still visible. The syllabuses field is filled only inside the
 * response callback, so bindData can only run after that.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.SyllabusAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Syllabus;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SyllabusActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SyllabusAdapter syllabusAdapter;
    ArrayList<Syllabus> syllabuses;
    /**
     * Replaced in onCreate by the intent extra; getStringExtra returns null when the launching
     * intent carries no "Type", so the empty default does not survive.
     */
    String Type = "";
    String token;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Syllabus", this);
        // Called with the SETZERO mode and the badge view looked up under "Syllabus", right after
        // SetCounter with the same token, Type and key.
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Syllabus"), token, Type, "Syllabus", this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerSyllabus);
        initActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // The fetch starts last, so the recycler view and dialog already exist when a callback
        // uses them.
        fetchNotice();
    }

    /**
     * Opens the system downloads screen through DownloadManager's ACTION_VIEW_DOWNLOADS intent
     * action.
     */
    public void showDownload(){
        Intent i = new Intent();
        i.setAction(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(i);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing before destruction stops a still-visible dialog from outliving its window,
        // for example when the activity closes while a request is pending.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    private void fetchNotice() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The Config.URL_SYLLABUSES pattern, prefixed with the per-context server URL, is filled
        // in order with token, school code, session start and session end.
        String url = String.format(Config.getServerURL(SyllabusActivity.this)+Config.URL_SYLLABUSES, token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // Only a "responsecode" of "200" (case ignored) binds data; any other code, or
                    // a parse error caught below, leaves the list empty and just closes the
                    // dialog.
                    if(jsonObj.getString("responsecode").equalsIgnoreCase("200")){
                        syllabuses = Syllabus.ParseJSONArray(jsonObj.getJSONArray("syllabuses"));
                        Log.e("Syllabus-"+ syllabuses.size());
                        bindData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or
                // threw.
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Network and HTTP failures end here with a toast and no retry from this screen.
                Utils.showToast(SyllabusActivity.this, "Failed To Load Data");
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
// Adding request to request queue
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // navigateUpFromSameTask returns to the parent activity declared for this one in
                // the manifest.
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a fresh layout manager and adapter on each call, replacing any earlier ones;
     * syllabuses must already be set.
     */
    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        syllabusAdapter = new SyllabusAdapter(this, syllabuses);
        recyclerView.setAdapter(syllabusAdapter);
    }
    /**
     * The home button and Up arrow make a tap arrive as android.R.id.home in
     * onOptionsItemSelected.
     */
    public void initActionBar() {

        getSupportActionBar().setTitle("Syllabus");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
