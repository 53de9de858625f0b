/*
 * Loads the circulars for the stored token and the "Type" intent extra, and shows them in a
 * vertical RecyclerView through CircularAdapter. onCreate binds the views, hides the add button
 * unless the stored login type is "A", makes the two Counter calls and then starts fetchCircular,
 * which shows a progress dialog and queues a Volley GET. The request is tagged with the activity,
 * so onDestroy can cancel it and close the dialog. The floating button opens
 * SubmitCircularActivity, and Up navigation returns to the parent screen.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.CircularAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Circular;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CircularActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Set only by a successful fetch; bindData reads it.
     */
    ArrayList<Circular> circulares;
    CircularAdapter circularAdapter;
    /**
     * Type comes from the "Type" intent extra and token from the stored preference; both are used
     * in the counter calls and in the request URL.
     */
    String Type = "", token;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerCircular);
        initActionBar();
        // The same dialog is shown for the fetch and closed by either response callback or by
        // onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        Type = getIntent().getStringExtra("Type");
        fab = (FloatingActionButton) findViewById(R.id.fab);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        // The comparison ignores case, so "a" also keeps the button; any other login type hides
        // it.
        if (!Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE).equalsIgnoreCase("A")) {
            fab.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh gesture only clears the spinner after 3000 ms; it does not call
                // fetchCircular, so the list stays as it was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("MyTesting");
                    }
                }, 3000);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CircularActivity.this, SubmitCircularActivity.class);
                startActivity(intent);
            }
        });

        // Both counter calls use the key "Circular" with the same token and type; the second also
        // gets the "Circular" badge view and the SETZERO source.
        Counter.SetCounter(token, Type, "Circular", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Circular"), token, Type, "Circular", this);
        fetchCircular();

    }


    /**
     * Opens the system downloads screen through DownloadManager.ACTION_VIEW_DOWNLOADS.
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
        // Cancels the requests tagged with this activity, so their callbacks do not touch the
        // views or the dialog after the screen is gone; the dialog is dismissed so its window is
        // not leaked.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void fetchCircular() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();

        // Reads the same extra as the field, shadowing it inside this method.
        String Type = getIntent().getStringExtra("Type");
        School school = School.RestoreSchool(this);
        // The template is filled in order with token, type, school code, session start and session
        // end.
        String url = String.format(Config.getServerURL(this) + Config.URL_CIRCULAR, token, Type,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resCode = jsonObject.getString("responsecode");
                    // Only a "200" reply with a non-empty "circulares" array binds the list. An
                    // empty array gives a "No Data" toast, while any other code or a parse failure
                    // shows "Failed To Load Data".
                    if (resCode.equalsIgnoreCase("200")) {
                        circulares = Circular.ParseJSONArray(jsonObject.getJSONArray("circulares"));
                        Log.e("Circular-" + circulares.size());
                        if (circulares.size() > 0) {
                            bindData();
                        } else {
                            Toast.makeText(CircularActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Utils.showToast(CircularActivity.this, "Failed To Load Data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(CircularActivity.this, "Failed To Load Data");
                }
                // Runs on every path through the response, after the binding or the toast.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(CircularActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        // This tag matches the cancelAll(this) call in onDestroy.
        stringRequest.setTag(this);
        resquestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new layout manager and adapter on each call, replacing whatever the list showed
     * before.
     */
    private void bindData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        circularAdapter = new CircularAdapter(this, circulares);
        recyclerView.setAdapter(circularAdapter);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Circular");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
