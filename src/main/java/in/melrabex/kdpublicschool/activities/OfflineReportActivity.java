/*
 * Loads the offline report list in one GET request and shows it in a vertical RecyclerView.
 * onCreate binds the views and the dialog, then fetchOfflineReport queues the request. On a "200"
 * response with at least one entry it stores the parsed list in offlineReport and calls bindData
 * to attach the adapter. There is no paging, and requests are tagged with the activity so
 * onDestroy can cancel them.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.OfflineReportAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.OfflineReport;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OfflineReportActivity extends AppCompatActivity {



    RecyclerView recyclerView;
    ArrayList<OfflineReport> offlineReport;
    ProgressDialog progressDialog;

    OfflineReportAdapter offlineReportAdapter;
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_report);
        token=Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView=findViewById(R.id.recyclerOfflineReport);
        // The action bar is set before the request so the title shows while the dialog is up.
        initActionBar();
        progressDialog= new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchOfflineReport();
    }

    public void showDownload(){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the requests that carry this activity as tag, matching setTag in
        // fetchOfflineReport, and dismisses the dialog before the window goes away.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }
    private void fetchOfflineReport(){

        RequestQueue resquestQueue= VolleySingleton.getsInstance().getResquestQueue();
        // Only the token is filled into Config.URL_OFFLINEREPORT. The list is read from the
        // "offlinereports" key of the response.
        String url = String.format(Config.getServerURL(this)+Config.URL_OFFLINEREPORT,token);

        // The dialog is shown before the request is queued and dismissed in both the success and
        // error listeners.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e(response);

                    try{
                        JSONObject jobject= new JSONObject(response);
                        // A code other than "200" shows no message; only the dialog is closed
                        // below.
                        if(jobject.getString("responsecode").equalsIgnoreCase("200")){
                            offlineReport = OfflineReport.ParseJSONArray(jobject.getJSONArray("offlinereports"));
                            Log.e("offlinereports-"+offlineReport.size());

                            // An empty list shows a toast and leaves the RecyclerView without an
                            // adapter.
                            if(offlineReport.size()>0){
                                bindData();
                            }
                            else {
                                Toast.makeText(OfflineReportActivity.this,"No Data Availabe",Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        // JSON errors, such as a missing key, end up here and show the same toast
                        // as a network error.
                        e.printStackTrace();
                        Utils.showToast(OfflineReportActivity.this,"Failed To Load Data");
                    }
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }, error -> {
            error.printStackTrace();
            Utils.showToast(OfflineReportActivity.this,"Failed To Load Data");
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        });

        // No retry policy is set here, so Volley's default timeout and retries apply.
        stringRequest.setTag(this);
        resquestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the field offlineReport, so it is only called after a successful parse has assigned
     * it; each call makes a new layout manager and adapter.
     */
    private void bindData(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        offlineReportAdapter = new OfflineReportAdapter(this,offlineReport);
        recyclerView.setAdapter(offlineReportAdapter);
    }


    public void initActionBar(){
        getSupportActionBar().setTitle("Report");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
