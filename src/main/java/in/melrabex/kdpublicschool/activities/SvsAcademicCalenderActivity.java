/*
 * Loads the academic calendar entries and shows them as a vertical list. A single GET request
 * carries the saved token. The "svsacademiccalednders" array in the reply is parsed into Notice
 * objects and handed to SvsAcademicCalenderAdapter. A progress dialog covers the request and is
 * dismissed on the success, failure and parse-error paths. The request is tagged with the activity
 * so onDestroy can cancel it if the screen closes first.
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
import in.melrabex.kdpublicschool.adapters.SvsAcademicCalenderAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SvsAcademicCalenderActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SvsAcademicCalenderAdapter noticeAdapter;
    /**
     * Replaced on each successful load; bindData builds a fresh adapter around it.
     */
    ArrayList<Notice> notices;
    ProgressDialog progressDialog;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        token=Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerNotice);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchNotice();
    }
    /**
     * Opens the system Downloads screen through DownloadManager's view action.
     */
    public void showDownload()
    {
        Intent viewDownloadsIntent = new Intent();
        viewDownloadsIntent.setAction(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(viewDownloadsIntent);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling by the tag set in fetchNotice stops a pending response from reaching
        // callbacks after the activity is gone. The dialog is dismissed here so it is not left
        // attached to a destroyed window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * When responsecode is not "200", the list is never bound and the screen stays empty with no
     * message; only a network error shows a toast.
     */
    private void fetchNotice() {

        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The token is the only format argument; this URL carries no school or session values.
        String URL = String.format(Config.getServerURL(this) + Config.URL_Svsacademiccalednder,token);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String responseCode=jsonObject.getString("responsecode");
                    if(responseCode.equalsIgnoreCase("200")) {
                        // Success Response
                        notices= Notice.ParseJSONArray(jsonObject.getJSONArray("svsacademiccalednders"));
                        Log.e("Notice-" + notices.size());
                        bindData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SvsAcademicCalenderActivity.this,"Failed to Load Data!!");
                if (progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
        // The tag must match the one passed to cancelAll in onDestroy, or that cancellation will
        // not reach this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation returns to the parent activity declared for this screen rather than
            // just finishing it.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets a new layout manager and adapter on each call instead of updating an existing adapter.
     */
    private void bindData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter=new SvsAcademicCalenderAdapter(this,notices);
        recyclerView.setAdapter(noticeAdapter);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Academic Calender Detail");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


}
