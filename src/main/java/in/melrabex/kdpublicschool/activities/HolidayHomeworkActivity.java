/*
 * Loads the holiday homework list for the saved school and session with the stored token and shows
 * it as a vertical list. onCreate sends a single request. Its listener turns the "holidayhomework"
 * array into model objects with HolidayHomework.ParseJSONArray and, when there is at least one,
 * bindData attaches a new HolidayHomeworkAdapter to the RecyclerView.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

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
import in.melrabex.kdpublicschool.adapters.HolidayHomeworkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.HolidayHomework;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the student's holiday homework; a row opens HolidayHomeworkDetailsActivity.
 */
public class HolidayHomeworkActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    HolidayHomeworkAdapter holidayHomeworkAdapter;
    ArrayList<HolidayHomework> holidayHomeworks;
    ProgressDialog progressDialog;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_homework);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerHolidayHomework);
        progressDialog = new ProgressDialog(this);
        // The dialog is left cancelable, so the user can close it while the request runs; the
        // listeners dismiss it only if it is still showing.
        progressDialog.setTitle("Loading Data");
        initActionBar();
        fetchHolidayHomework();
    }

    private void fetchHolidayHomework() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The token fills the first placeholder, then school code, session start and session end;
        // the order must match Config.URL_HOLIDAYHOMEWORK.
        String URL = String.format(Config.getServerURL(this) + Config.URL_HOLIDAYHOMEWORK, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response code other than "200" shows no message and leaves the list
                    // without data.
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        holidayHomeworks = HolidayHomework.ParseJSONArray(jsonObject.getJSONArray("holidayhomework"));
                        // With an empty array the RecyclerView never gets an adapter, and a toast
                        // is shown instead.
                        if (holidayHomeworks.size() > 0) {
                            bindData();
                        } else {
                            Utils.showToast(HolidayHomeworkActivity.this, "No Data Availabe");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors show the same toast text as a network failure.
                    Utils.showToast(HolidayHomeworkActivity.this, "Failed to Load Data!!");
                }
                // Placed after the try/catch so the dialog closes on every reply, parsed or not.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(HolidayHomeworkActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set here rather than in onCreate, so it is in place only once
        // there is data to show.
        recyclerView.setLayoutManager(layoutManager);
        holidayHomeworkAdapter = new HolidayHomeworkAdapter(this, holidayHomeworks);
        recyclerView.setAdapter(holidayHomeworkAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Holiday Homework");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the activity goes away before the reply arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
