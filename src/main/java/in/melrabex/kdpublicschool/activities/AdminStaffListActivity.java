/*
 * Loads the school's staff list from the server and shows it in a RecyclerView. onCreate finds the
 * views, sets the title, then calls fetchStaff. fetchStaff builds the URL from the stored School
 * and shows the progress bar while a single Volley GET runs. On a "200" reply it parses
 * "stafflist" into AdminStaff objects, which bindData hands to a new adapter. Every outcome
 * (success, server message, parse failure or network error) ends by hiding the progress bar and
 * showing the list again.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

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
import in.melrabex.kdpublicschool.adapters.AdminStaffAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AdminStaff;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminStaffListActivity extends AppCompatActivity {
/**
 * The last parsed staff list; it is set only on a "200" reply.
 */
List<AdminStaff> adminStaff;
AdminStaffAdapter adminStaffAdapter;
 RecyclerView recyclerView;
 ProgressBar progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_staff_list);
        // Views must be looked up before fetchStaff, which toggles progress and recyclerView
        // straight away.
        init();
        initActionBar();
        fetchStaff();
    }

    private void init() {
        progress = findViewById(R.id.progress);
        recyclerView =  findViewById(R.id.recyclerView);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Staff List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void fetchStaff() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Config.URL_AdminSTAFFLIST is filled with the school code, then the session start and the
        // session end, in that order.
        String url = String.format(Config.getServerURL(this) + Config.URL_AdminSTAFFLIST,school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // Loading state: the spinner is on and the list hidden until one of the listeners below
        // runs.
        progress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String resCode = mainObject.getString("responsecode");
                    // The code is compared as a string, ignoring case.
                    if (resCode.equalsIgnoreCase("200")) {
                        JSONArray staffArray = mainObject.getJSONArray("stafflist");
                        adminStaff=AdminStaff.ParseJSONArray(staffArray);
                        bindData();
                    } else {
                        // A non-200 reply is read from the "msg" key. If that key is missing, the
                        // exception is caught and a generic toast appears.
                        String message=mainObject.getString("msg");
                        Utils.showToast(AdminStaffListActivity.this,message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AdminStaffListActivity.this, "Failed to Load Data!!");
                }
               progress.setVisibility(View.GONE);
               // The list is shown again even when nothing was bound, so a failed first load
               // leaves an empty list under the toast.
               recyclerView.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminStaffListActivity.this, "Failed to Load Data!!");
                // Same end state as after a processed response, so a network failure doesn't leave
                // the spinner running.
                progress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        requestQueue.add(request);
    }
    private void bindData() {
        // A new layout manager and adapter are built each time, replacing whatever the list
        // showed.
        LinearLayoutManager lManager = new LinearLayoutManager(this);
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lManager);
        adminStaffAdapter = new AdminStaffAdapter(this, adminStaff);
        recyclerView.setAdapter(adminStaffAdapter);
    }

}
