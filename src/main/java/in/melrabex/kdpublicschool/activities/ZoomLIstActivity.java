/*
 * Fetches the student's live-class list for the restored school session once at creation and shows
 * it in a RecyclerView. fetchZoomClassList shows the progress bar in place of the list while the
 * request runs. On a "200" reply it fills the zoomClasses field and calls bindData only when the
 * list is non-empty. Every reply or error brings the list back, even when nothing was bound.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.ZoomAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.ZoomClass;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's live classes; the join button of a row opens ZoomActivity.
 */
public class ZoomLIstActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progress;
    String token;
    ZoomAdapter zoomAdapter;
    /**
     * Set only by a successful reply. bindData reads it, so it must be filled before bindData
     * runs.
     */
    ArrayList<ZoomClass> zoomClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_list);
        getSupportActionBar().setTitle("Live Class");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progress = (ProgressBar) findViewById(R.id.progress);
        // The stored login token is read once and reused in the request URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        fetchZoomClassList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchZoomClassList() {
        RequestQueue volleyQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The format fills token, school code, session start and session end, in that order, from
        // the restored school.
        String url = String.format(Config.getServerURL(this) + Config.URL_Zoom_Class_list_for_student, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // The list is hidden and the spinner shown until the reply or error handler below reverses
        // this.
        progress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responsecode = jsonObject.getString("responsecode");
                            if (responsecode.equalsIgnoreCase("200")) {
                                // Classes arrive under the key "messages" and are turned into
                                // model objects by ZoomClass.ParseJSONArray.
                                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                                zoomClasses = ZoomClass.ParseJSONArray(jsonArray);
                                // An empty array shows a toast and leaves the RecyclerView without
                                // an adapter.
                                if (zoomClasses.size() > 0) {
                                    bindData();
                                } else {
                                    Utils.showToast(ZoomLIstActivity.this, "No Live Class Available");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, including a non-200 code or a parse failure;
                        // neither of those shows any message.
                        progress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(ZoomLIstActivity.this, "Failed to Load Data!!");
                        progress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
        // The timeout comes from Config.socketTimeout, with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyQueue.add(stringRequest);
    }

    private void bindData() {
        // Each bind builds a new vertical layout manager and a new adapter over the current
        // zoomClasses.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter receives this activity as its context.
        zoomAdapter = new ZoomAdapter(this, zoomClasses);
        recyclerView.setAdapter(zoomAdapter);
    }
}
