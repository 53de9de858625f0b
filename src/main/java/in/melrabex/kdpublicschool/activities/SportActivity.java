/*
 * Fetches the list of sports items from the server and shows it in a vertical RecyclerView.
 * onCreate reads the saved token from preferences and prepares the progress dialog and action bar,
 * then calls fetchNotice, which queues a Volley GET on the shared request queue. When the
 * response's responsecode is "200", the "sports" array is parsed into Notice objects and bindData
 * attaches a new SportsAdapter. Parse errors and network errors both show a failure toast, and the
 * progress dialog is dismissed whatever the outcome.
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
import in.melrabex.kdpublicschool.adapters.SportsAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String token;
    ProgressDialog progressDialog;
    ArrayList<Notice> notices;
    SportsAdapter noticeAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the notice layout, so that layout must contain the recyclerNotice
        // view looked up below.
        setContentView(R.layout.activity_notice);
        // The token is read before fetchNotice runs because the URL built there needs it.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerNotice);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchNotice();
    }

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
        super.onDestroy();

    }


    private void fetchNotice() {
        RequestQueue reqQueue = VolleySingleton.getsInstance().getResquestQueue();
        String url = Config.getServerURL(this) + Config.URL_SPORTS;
        // Config.URL_SPORTS is a format pattern whose placeholder is filled by the token; the
        // pattern must not need more than this one argument, or String.format throws.
        url = String.format(url, token);
        // The dialog is shown before the request is queued, and both listeners below dismiss it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any responsecode other than "200" leaves the list as it was and shows no
                    // message, although the dialog is still dismissed.
                    if (object.getString("responsecode").equalsIgnoreCase("200")) {
                        notices = Notice.ParseJSONArray(object.getJSONArray("sports"));
                        Log.e("Notice-" + notices.size());
                        bindData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(SportActivity.this, "Failed to Load Data!!");
                }
                // Dismissal runs after the try/catch, so it happens alike on success, on a non-200
                // code and on a parse failure.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SportActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        reqQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this screen rather than
                // simply finishing it.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void bindData() {
        // A fresh layout manager and adapter are created on each successful load, replacing any
        // earlier ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        noticeAdapter = new SportsAdapter(this, notices);
        recyclerView.setAdapter(noticeAdapter);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Sports");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
