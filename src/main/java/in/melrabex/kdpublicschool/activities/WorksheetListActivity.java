/*
 * Pages through the worksheet list with offset-based requests. bindData requests page 0 and, on
 * success, makes that page's list the adapter's backing list. If the first page is full, it
 * registers a load-more listener that adds a placeholder, waits one second and requests page
 * CPage. fetchWorksheets reports only successful pages through VolleyCallback, so each failure
 * path calls clearLoadingRow to take the placeholder back out and re-arm the adapter. CPage
 * advances only when a page with rows arrives.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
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
import in.melrabex.kdpublicschool.adapters.WorksheetAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Worksheet;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Management (admin, coordinator, principal) reads the worksheets the teachers submitted,
 * RecordPerPage rows at a time; the next page is appended when WorksheetAdapter asks for more.
 */
public class WorksheetListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Holds only the most recent page and is reset at the start of each request.
     */
    ArrayList<Worksheet> worksheets;
    /**
     * This backing list is shared with WorksheetAdapter; a trailing null is the loading
     * placeholder.
     */
    ArrayList<Worksheet> totalworksheets;
    WorksheetAdapter worksheetAdapter;
    /**
     * The page size; a page shorter than this marks the end of the data.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request: 0 until the first page binds, then 1, then one more for
     * each non-empty page.
     */
    Integer CPage = 0;
    String token;
    String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet_list);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Worksheet", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Worksheet"), token, Type, "Worksheet", this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerworksheet);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        totalworksheets = new ArrayList<>();
        worksheets = new ArrayList<>();
        bindData();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Worksheet List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opened from three dashboards, so up returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * flag is the page index; the offset sent is flag * recordPerPage. The callback runs only for
     * a "200" reply.
     */
    private void fetchWorksheets(Integer recordPerPage, final Integer flag, final VolleyCallback callback) {
        worksheets = new ArrayList<>();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The offset is page index times page size: page 2 with 10 per page asks for rows from
        // offset 20. The school code and session bounds come from the restored school.
        String url = String.format(Config.getServerURL(this) + Config.URL_WorksheetList, token, recordPerPage, flag * recordPerPage,
                school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // Only the first page shows the dialog; later pages rely on the placeholder row in the
        // list.
        if (flag == 0) {
            progressDialog.show();
        }
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        worksheets = Worksheet.ParseJSONArray(jsonObject.getJSONArray("worksheets"));
                        callback.onSuccess(worksheets);
                    } else {
                        // The callback is skipped on any non-200 reply, so the placeholder must be
                        // removed here or the loading row would stay.
                        clearLoadingRow(flag);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure is handled the same way as a non-200 reply.
                    clearLoadingRow(flag);
                }
                // The dialog is dismissed after every reply, whichever branch ran. On later pages
                // it was never shown, so the check does nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(WorksheetListActivity.this, "Failed to Load Data!!");
                clearLoadingRow(flag);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    private void clearLoadingRow(Integer flag) {
        // Acts only on a later page whose placeholder is still last. For example, with 20 rows
        // plus the null at index 20, the null is removed, index 20 is reported as removed, and
        // setLoaded lets the adapter trigger load-more again.
        if (flag > 0 && worksheetAdapter != null && !totalworksheets.isEmpty()
                && totalworksheets.get(totalworksheets.size() - 1) == null) {
            totalworksheets.remove(totalworksheets.size() - 1);
            worksheetAdapter.notifyItemRemoved(totalworksheets.size());
            worksheetAdapter.setLoaded();
        }
    }

    /**
     * Loads the first page and builds the adapter over totalworksheets; later pages are appended
     * to that same list.
     */
    private void bindData() {
        fetchWorksheets(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Worksheet> result) {
                // The first page's list itself becomes the backing list, and the adapter is built
                // on it. Later add and remove calls on totalworksheets therefore change what the
                // adapter shows.
                totalworksheets = result;
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                worksheetAdapter = new WorksheetAdapter(recyclerView, totalworksheets, WorksheetListActivity.this);
                recyclerView.setAdapter(worksheetAdapter);
                // Page 0 is done, so the next request uses offset RecordPerPage.
                CPage = 1;
                // A short first page, say 7 of 10, means no listener is attached and no further
                // page is requested.
                if (result.size() < RecordPerPage) {
                    Utils.showToast(WorksheetListActivity.this, "No More Data Available");
                } else {
                    worksheetAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A null entry shows the loading row until the next page arrives.
                            totalworksheets.add(null);
                            worksheetAdapter.notifyItemInserted(totalworksheets.size() - 1);
                            // The request starts one second after the placeholder appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchWorksheets(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Worksheet> result) {
                                            // Expects the placeholder to be the last entry. It is
                                            // removed before new rows are appended, so they follow
                                            // the existing ones.
                                            totalworksheets.remove(totalworksheets.size() - 1);
                                            worksheetAdapter.notifyItemRemoved(totalworksheets.size());
                                            // Rows are appended and the page index advances. A
                                            // page of 4 with a page size of 10 appends those 4,
                                            // then switches load-more off.
                                            if (result.size() > 0) {
                                                totalworksheets.addAll(result);
                                                CPage = CPage + 1;
                                                if (result.size() < RecordPerPage) {
                                                    worksheetAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(WorksheetListActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                // An empty page switches load-more off without
                                                // advancing CPage.
                                                worksheetAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(WorksheetListActivity.this, "No More Data Available");
                                            }
                                            // A full refresh covers the appended range. setLoaded
                                            // lets the adapter call onLoadMore again if more data
                                            // is still available.
                                            worksheetAdapter.notifyDataSetChanged();
                                            worksheetAdapter.setLoaded();
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives one parsed page, and only for a "200" reply.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Worksheet> result);
    }
}
