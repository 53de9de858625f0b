/*
 * Shows the list of tests for the stored school and session. onCreate reads the saved token, sets
 * up the list view, loading dialog and action bar, then calls fetchTest. fetchTest sends a Volley
 * GET request. When the reply carries response code "200", its "tests" array is parsed into the
 * tests field and bindData attaches an adapter over it. The loading dialog is dismissed on
 * success, on a parse failure and on a network error.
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
import in.melrabex.kdpublicschool.adapters.TestAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Test;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TestActivity extends AppCompatActivity{

    ArrayList<Test> tests;
    TestAdapter testAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The token has to be read before fetchTest runs, because it is the first value formatted
        // into the request URL.
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        // recyclerView and progressDialog must be assigned before fetchTest, which shows the
        // dialog at once and later hands recyclerView to bindData.
        recyclerView = (RecyclerView)findViewById(R.id.recyclerTest);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchTest();

    }
    /**
     * Opens the system Downloads screen through the DownloadManager view action, with no extra
     * data.
     */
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
        super.onDestroy();

    }


    private void fetchTest() {

        School school = School.RestoreSchool(this);

        RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        // The format placeholders in Config.URL_TEST are filled in this order: token, school code,
        // session start, session end. The argument order must match the placeholder order.
        String url=String.format(Config.getServerURL(this)+Config.URL_TEST,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try{
                    JSONObject object=new JSONObject(response);
                    // The response code is compared as a string, ignoring case. Any code other
                    // than "200" leaves the list as it was and shows no message, though the dialog
                    // below is still dismissed.
                    if(object.getString("responsecode").equalsIgnoreCase("200")) {
                        tests = Test.ParseJSONArray(object.getJSONArray("tests"));
                        Log.e("Notice-" + tests.size());
                        bindData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showToast(TestActivity.this,"Failed to Load Data!!");
                }
                // The isShowing check makes the dismiss harmless if the dialog is already gone.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(TestActivity.this,"Failed to Load Data!!");
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        requestQueue.add(request);
    }


    @Override
    public  boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the action bar's up arrow is handled here. It returns to the parent activity, and
        // every other item falls through to the default handling.
        switch (id)
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each call builds a new vertical layout manager and a new adapter over the current tests
     * list, replacing whatever was bound before.
     */
    private void bindData(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        testAdapter=new TestAdapter(this,tests);

        recyclerView.setAdapter(testAdapter);
    }

    /**
     * Enabling home-as-up is what makes the up arrow send android.R.id.home to
     * onOptionsItemSelected.
     */
    public void initActionBar(){
        getSupportActionBar().setTitle("Test Name");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
