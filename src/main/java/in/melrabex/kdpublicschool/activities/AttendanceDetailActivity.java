/*
 * Lists the attendance records for the month and year passed in the launching Intent, fetched with
 * Volley and shown in a RecyclerView through AttendanceAdapter. onCreate parses the extras and
 * calls fetchAttendance. On a "200" response code, bindData installs the list; other codes, parse
 * failures and network errors show a toast instead.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AttendanceAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Attendance;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDetailActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<Attendance> attendances;
    AttendanceAdapter attendanceAdapter;
    String token;
    int year = 2016;
    int month = 1;
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * monthIndex indexes months directly, so the month extra must be 0-11, with 0 meaning "Jan";
     * 12 would fall outside the array.
     */
    int monthIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        // Both extras are strings holding integers; a missing or non-numeric value makes
        // Integer.parseInt throw and ends onCreate.
        month = Integer.parseInt(getIntent().getStringExtra("month"));
        year = Integer.parseInt(getIntent().getStringExtra("year"));
        monthIndex = month;
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerAttendance);
        fetchAttendance();
    }


    private void fetchAttendance() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The month is sent as its three-letter abbreviation and the year as a string, after the
        // token, in the order of Config.URL_ATTENDANCE's placeholders.
        String url = String.format(Config.getServerURL(this) + Config.URL_ATTENDANCE, token, months[monthIndex], String.valueOf(year));

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);

                try {
                    JSONObject jsnRes = new JSONObject(response);
                    if (jsnRes.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsnAttendances = jsnRes.getJSONArray("attendances");
                        attendances = Attendance.ParseJSONArray(jsnAttendances);
                        bindData();
                    } else {
                        Utils.showToast(AttendanceDetailActivity.this, "Failed to Load Data!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AttendanceDetailActivity.this, "Failed to Load Data!!");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AttendanceDetailActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        resquestQueue.add(request);
    }

    /**
     * Creates a new vertical layout manager and a new adapter on each call, replacing whatever the
     * RecyclerView showed before.
     */
    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        attendanceAdapter = new AttendanceAdapter(getApplicationContext(), attendances);
        recyclerView.setAdapter(attendanceAdapter);

    }
}
