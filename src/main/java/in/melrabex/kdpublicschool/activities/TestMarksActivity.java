/*
 * Shows the marks for a single test, named by the "Test Name" extra, in the same layout and list
 * view that the test list uses. onCreate reads the token and the test name, then fetchTest sends a
 * Volley GET request tagged with this activity. On response code "200", the "testmarks" array is
 * parsed and bound to a TestmarksAdapter; any other outcome shows a failure toast. onDestroy
 * cancels requests carrying this tag and closes the dialog, so a late reply does not reach a
 * finished screen.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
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
import in.melrabex.kdpublicschool.adapters.TestmarksAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Testmarks;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TestMarksActivity extends AppCompatActivity {
    ArrayList<Testmarks> tests;
    TestmarksAdapter testmarksAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    String token,testname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses activity_test, so the list is found under the same recyclerTest id.
        setContentView(R.layout.activity_test);
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The starting intent must carry a "Test Name" extra. Without it, get returns null and
        // toString throws before the screen is built.
        testname= getIntent().getExtras().get("Test Name").toString();

        recyclerView = (RecyclerView)findViewById(R.id.recyclerTest);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchTest();

    }
    public void showDownload(){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy(){
        // This cancels every queued request tagged with this activity (the tag is set in
        // fetchTest). Volley does not deliver responses for cancelled requests, so neither
        // listener runs after the activity is gone.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        // The dialog is closed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();

    }


    private void fetchTest() {

        School school = School.RestoreSchool(this);

        RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        // The placeholder order in Config.URL_TESTMARKS is: token, test name (passed through
        // RemoveNull.RemoveSpaceFromString), school code, session start, session end.
        String url=String.format(Config.getServerURL(this)+Config.URL_TESTMARKS,token,RemoveNull.RemoveSpaceFromString(testname), school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try{
                    JSONObject object=new JSONObject(response);
                    // Any other response code leaves the list unbound and shows a message.
                    if(object.getString("responsecode").equalsIgnoreCase("200")) {
                        // The marks list in the reply is read from the "testmarks" key.
                        tests = Testmarks.ParseJSONArray(object.getJSONArray("testmarks"));
                        Log.e("Notice-" + tests.size());
                        bindData();
                    } else {
                        Utils.showToast(TestMarksActivity.this,"Failed to Load Data!!");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showToast(TestMarksActivity.this,"Failed to Load Data!!");
                }
                // The dialog is dismissed after the "200" branch, the failure toast and a caught
                // exception alike.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(TestMarksActivity.this,"Failed to Load Data!!");
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // The tag is what lets cancelAll(this) in onDestroy find this request.
        request.setTag(this);
        requestQueue.add(request);
    }


    @Override
    public  boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each call replaces the layout manager and adapter with new ones built over the current tests
     * list.
     */
    private void bindData(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        testmarksAdapter=new TestmarksAdapter(this,tests);

        recyclerView.setAdapter(testmarksAdapter);
    }

    /**
     * The title embeds the raw test name, not the version sent in the URL.
     */
    public void initActionBar(){
        getSupportActionBar().setTitle("Marks Detail of "+testname);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
