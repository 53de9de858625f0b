/*
 * Loads the hostel entries once, when the activity is created, and lists them. fetchNotice sends a
 * GET built from the saved token. For a "200" response it parses the "hostals" array into Notice
 * objects and calls bindData, which attaches a new HostalAdapter over them. The request is tagged
 * with the activity so onDestroy can cancel it, and the progress dialog is dismissed after
 * success, failure or destroy.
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
import in.melrabex.kdpublicschool.adapters.HostalAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostalActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    HostalAdapter noticeAdapter;
    ArrayList<Notice> notices;
    ProgressDialog progressDialog;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // The saved token is the only value formatted into the hostel URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerNotice);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchNotice();
    }






    /**
     * Opens the system downloads screen through DownloadManager.ACTION_VIEW_DOWNLOADS.
     */
    public void showDownload() {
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
        // Cancels every queued request tagged with this activity, so Volley delivers no response
        // to views that are gone. The dialog is dismissed so it does not outlive the window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void fetchNotice() {
        RequestQueue resquestQueue;
        resquestQueue = VolleySingleton.getsInstance().getResquestQueue();


        // Config.URL_Hostal is a format string that takes the token.
        String url = String.format(Config.getServerURL(HostalActivity.this) + Config.URL_Hostal, token);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String rescode = jsonObject.getString("responsecode");
                            // Any other response code, or JSON that fails to parse, binds nothing
                            // and shows no toast, leaving the list empty.
                            if (rescode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("hostals");
                                notices = Notice.ParseJSONArray(jsonArray);
                                Log.e("Notice-" + notices.size());

                                bindData();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try so the dialog closes whether binding worked or not.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Only network-level failures reach this listener and show the toast.
                Utils.showToast(HostalActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        // The tag that cancelAll in onDestroy matches on.
        request.setTag(this);
        resquestQueue.add(request);
    }

    /**
     * The up arrow returns to the parent activity declared in the manifest; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new vertical layout manager and adapter over notices on each call, so notices must
     * already be parsed.
     */
    private void bindData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        noticeAdapter = new HostalAdapter(this, notices);
        recyclerView.setAdapter(noticeAdapter);
    }

    public void initActionBar() {

        getSupportActionBar().setTitle("Hostal Detail");

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
