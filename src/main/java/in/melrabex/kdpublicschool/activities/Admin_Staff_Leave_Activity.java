/*
 * Shows the school's staff leave applications for the current session as a paged list loaded from
 * the server with Volley. onCreate reads the stored token and the "Type" extra, makes the two
 * counter calls, then calls bindData. bindData fetches page 0 and builds the adapter over
 * totalStaffLeaves. When that page is full, a load-more listener adds a null row, waits five
 * seconds, fetches page CPage, swaps the null row for the new rows and advances CPage. CPage and
 * totalStaffLeaves are shared by all of these callbacks, and the adapter reads the same list.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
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
import in.melrabex.kdpublicschool.adapters.StaffLeaveAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StaffLeaveList;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Admin_Staff_Leave_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Replaced with each parsed page; the page also reaches the caller through the callback
     * argument.
     */
    ArrayList<StaffLeaveList> staffleaves;
    /**
     * The list the adapter shows. It grows page by page, and while a later page is loading its
     * last entry is a null row.
     */
    ArrayList<StaffLeaveList> totalStaffLeaves;
    /**
     * Page size. It is sent as the row count, used to build the offset, and compared with a page's
     * length to decide whether more pages exist.
     */
    Integer RecordPerPage=10;
    /**
     * Index of the next page to request. It becomes 1 after the first page and grows only when a
     * later page returns rows.
     */
    Integer CPage=0;
    String token;
    StaffLeaveAdapter staffleaveadapter;
    /**
     * Passed unchanged to both counter calls.
     */
    String Type;

    //  ------------------ LifeCycle Methods Start ----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        setContentView(R.layout.activity_staff_leave_list);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token,Type,"StaffLeaveList",this);
        // Uses the same "StaffLeaveList" key as the SetCounter call above, and also picks the
        // badge view by that key.
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("StaffLeaveList"), token, Type,"StaffLeaveList",this);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerstaffleave);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        // Both lists exist before the first request. bindData then replaces totalStaffLeaves with
        // the first page.
        totalStaffLeaves=new ArrayList<>();
        staffleaves=new ArrayList<>();
        bindData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow turned on in initActionBar returns to the parent activity.
        if(id == android.R.id.home){
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * flag is the page index. The offset sent is flag * recordPerPage, so page 2 at 10 per page
     * asks for 10 rows from offset 20. The callback runs only when responsecode is "200" and
     * parsing succeeds. Otherwise the dialog is dismissed, and for a later page on an error or
     * non-"200" reply the trailing null row is removed.
     */
    private void fetchStaffLeaves(Integer recordPerPage, Integer flag, final VolleyCallback callback)
    {
        staffleaves=new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);

        // The URL pattern takes five format arguments in this order: school code, session start,
        // session end, row count and row offset.
        String url = String.format(Config.getServerURL(this)+Config.URL_ADMINSTAFFLEAVE, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd(),recordPerPage,flag*recordPerPage);

        // Only the first page shows the blocking dialog; later pages show the null row added by
        // onLoadMore.
        if(flag==0)
        {
            progressDialog.show();
        }

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read as a string and compared without regard to case.
                    if(jsonObject.getString("responsecode").equalsIgnoreCase("200"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("staffleaves");
                        staffleaves=StaffLeaveList.ParseJSONArray(jsonArray);
                        callback.onSuccess(staffleaves);
                    }
                    else if(flag>0)
                    {
                        removeLoadingRow();
                    }
                }
                catch (Exception ex)
                {
                    // A malformed body or a missing key ends here without a toast; the dialog is
                    // still dismissed below.
                    ex.printStackTrace();
                }

                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(Admin_Staff_Leave_Activity.this,"Failed to Load Data!!");
                if(flag>0)
                {
                    removeLoadingRow();
                }
                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });

        // The timeout comes from Config.socketTimeout; the retry count and backoff multiplier are
        // Volley's defaults.
        req.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        resquestQueue.add(req);
    }

    /**
     * Loads the first page and builds the adapter over totalStaffLeaves. Later pages are appended to
     * that same list, so it must not be replaced once the adapter holds it.
     */
    private void bindData()
    {
        fetchStaffLeaves(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(final ArrayList<StaffLeaveList> result) {
                // The adapter is built over this exact list, and later pages are added to it in
                // place.
                totalStaffLeaves=result;
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                staffleaveadapter=new StaffLeaveAdapter(recyclerView,totalStaffLeaves,Admin_Staff_Leave_Activity.this);
                recyclerView.setAdapter(staffleaveadapter);
                // Page 0 has just loaded, so the next request asks for page 1, which starts at
                // offset 10.
                CPage=1;
                // With 7 rows on the first page, 7 < 10, so a toast appears and no load-more
                // listener is set, which means scrolling never asks for more.
                if (result.size()<RecordPerPage)
                {
                    Utils.showToast(Admin_Staff_Leave_Activity.this,"No More Data Available");
                }
                else
                {
                    staffleaveadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The null entry marks the pending page at the end of the list and is
                            // the first thing removed when that page arrives.
                            totalStaffLeaves.add(null);
                            staffleaveadapter.notifyItemInserted(totalStaffLeaves.size() - 1);
                            // The Handler is created on the thread running onLoadMore and starts
                            // the fetch after 5000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchStaffLeaves(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<StaffLeaveList> result) {
                                            // Drops the null row. With 10 rows plus the null row,
                                            // the size goes from 11 to 10, and index 10 is
                                            // reported as removed.
                                            totalStaffLeaves.remove(totalStaffLeaves.size() - 1);
                                            staffleaveadapter.notifyItemRemoved(totalStaffLeaves.size());
                                            ArrayList<StaffLeaveList> students=new ArrayList<StaffLeaveList>();
                                            if (result.size()>0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    StaffLeaveList s1 = result.get(i);
                                                    totalStaffLeaves.add(s1);
                                                }
                                                // Advanced only when rows came back, so an empty
                                                // page leaves CPage where it was.
                                                CPage=CPage+1;
                                                // A short page, for example 4 rows against 10, is
                                                // treated as the last page and turns load-more off.
                                                if(result.size()<RecordPerPage)
                                                {
                                                    staffleaveadapter.setMoreDataAvailable(false);
                                                    Utils.showToast(Admin_Staff_Leave_Activity.this,"No More Data Available");
                                                }
                                            }
                                            else
                                            {
                                                // An empty page also turns load-more off.
                                                staffleaveadapter.setMoreDataAvailable(false);
                                                Utils.showToast(Admin_Staff_Leave_Activity.this,"No More Data Available");
                                            }
                                            // These run once the response has been handled.
                                            staffleaveadapter.notifyDataSetChanged();
                                            staffleaveadapter.setLoaded();
                                        }
                                    });
                                }
                            }, 5000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Assumes the last entry is the null row added in onLoadMore. It is called only for pages
     * after the first, so the adapter already exists.
     */
    private void removeLoadingRow()
    {
        totalStaffLeaves.remove(totalStaffLeaves.size() - 1);
        staffleaveadapter.notifyItemRemoved(totalStaffLeaves.size());
        staffleaveadapter.setLoaded();
    }

    /**
     * The up button set here is handled in onOptionsItemSelected.
     */
    public void initActionBar()
    {
        getSupportActionBar().setTitle("Staff Leave Application List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Gets the parsed page only after a "200" response that parsed without error.
     */
    public interface VolleyCallback
    {
        void onSuccess(ArrayList<StaffLeaveList> result);
    }
}
