/*
 * Lists daycare records in pages of ten and loads more as the user scrolls. bindData requests page
 * 0, and when it succeeds it builds the adapter over totaldaycare. If that first page is full,
 * bindData registers a load-more listener that adds a null loading row, waits five seconds,
 * fetches the next page and appends it. fetchDaycare builds and sends each request and reports
 * parsed records only through VolleyCallback; on failure it removes the loading row instead. CPage
 * holds the next page number and is shared by the first load and every later one.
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
import in.melrabex.kdpublicschool.adapters.DaycareAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Daycare;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayCareActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DaycareAdapter daycareAdapter;
    ArrayList<Daycare> daycare;
    /**
     * Backing list handed to the adapter. A trailing null marks the loading row while a later page
     * is being fetched.
     */
    ArrayList<Daycare> totaldaycare;
    String token;
    ProgressDialog progressDialog;
    String Type;
    /**
     * Page size. It is also the threshold for deciding whether another page may exist.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request. It is set to 1 after the first page and raised by one
     * after each later page that has records.
     */
    Integer CPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_care);
        initActionBar();
        init();
    }

    public  void  init()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // Making the dialog non-cancellable stops the user from dismissing it with back or an
        // outside tap while the first page loads.
        progressDialog.setCancelable(false);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerDaycare);
        daycare = new ArrayList<Daycare>();
        totaldaycare = new ArrayList<Daycare>();
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Daycare", this);
        // Uses the Counter.GetCounter overload that takes the daycare view, rather than the badge
        // form used by the other screens.
        Counter.GetCounter(token, Type, "Daycare", this, findViewById(R.id.viewDaycare));
        // Starts the first page load. The dialog, token, views and lists above must already be
        // set, because fetchDaycare and its callbacks use them.
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(DayCareActivity.this);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the paged URL from RecordCount and PageNumber and sends it. On a 200 response it
     * passes the parsed list to Callback.onSuccess; apart from that it touches the adapter only
     * through dropLoadingRow.
     */
    private void fetchDaycare(final Integer RecordCount, final Integer PageNumber, final VolleyCallback Callback) {

        daycare = new ArrayList<Daycare>();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(this);
        // The offset is PageNumber × RecordCount, so page 2 with 10 per page asks for records
        // starting at 20. The remaining arguments are the school code and the session bounds.
        String URL = String.format(Config.getServerURL(this) + Config.URL_Daycare, token, RecordCount, PageNumber * RecordCount, school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        // Only the first page shows the blocking progress dialog
        if (PageNumber == 0) {
            progressDialog.show();
        }
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject Jobject = new JSONObject(response);
                    String responsecode = Jobject.getString("responsecode");
                    // The callback runs only for a 200 response. Other codes or a parse error
                    // close the dialog and drop any loading row.
                    if (responsecode.equalsIgnoreCase("200")) {
                        JSONArray Jarray = Jobject.getJSONArray("daycares");
                        daycare = Daycare.ParseJSONArray(Jarray);
                        Callback.onSuccess(daycare);
                    } else if (PageNumber > 0) {
                        // The adapter is created only in the first page's callback, so
                        // dropLoadingRow is guarded to later pages here and in the two failure
                        // paths below.
                        dropLoadingRow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (PageNumber > 0) {
                        dropLoadingRow();
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network errors show a toast on every page. A bad body or a non-200 code shows
                // none.
                Utils.showToast(DayCareActivity.this, "Failed to Load Data!!");
                if (PageNumber > 0) {
                    dropLoadingRow();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Replaces Volley's default timeout with Config.socketTimeout while keeping the default
        // retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Removes the trailing null loading row if there is one, then notifies the adapter at the
     * index that row held. With 21 entries, the null at index 20 is removed and the size becomes
     * 20, which is that same index. setLoaded is then called on the adapter whether or not a row
     * was removed.
     */
    private void dropLoadingRow() {
        if (totaldaycare.size() > 0 && totaldaycare.get(totaldaycare.size() - 1) == null) {
            totaldaycare.remove(totaldaycare.size() - 1);
            daycareAdapter.notifyItemRemoved(totaldaycare.size());
        }
        daycareAdapter.setLoaded();
    }

    private void bindData() {
        fetchDaycare(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Daycare> result) {
                // The first page's list becomes the backing list directly.
                totaldaycare = result;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                daycareAdapter = new DaycareAdapter(recyclerView,totaldaycare, DayCareActivity.this);
                recyclerView.setAdapter(daycareAdapter);
                // Page 0 is done, so the next request asks for page 1.
                CPage = 1;
                // A short first page, such as 7 of 10, means no later page exists, so no load-more
                // listener is set.
                if (totaldaycare.size() < RecordPerPage) {

                    Utils.showToast(DayCareActivity.this, "No More Data Available");
                } else {
                    daycareAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A null entry stands for the loading row until the next page arrives
                            totaldaycare.add(null);
                            daycareAdapter.notifyItemInserted(totaldaycare.size() - 1);

                            // The fetch starts after a 5000 ms delay, and the loading row stays
                            // visible during that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    fetchDaycare(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Daycare> result) {
                                            // Removes the null loading row that onLoadMore added,
                                            // before the new records are appended.
                                            totaldaycare.remove(totaldaycare.size() - 1);
                                            daycareAdapter.notifyItemRemoved(totaldaycare.size());
                                            ArrayList<Daycare> totaldaycare1 = new ArrayList<>();
                                            if (result.size() > 0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    Daycare c = result.get(i);
                                                    totaldaycare.add(c);
                                                }

                                                // CPage advances only when the page had records, so
                                                // an empty response does not move past a page.
                                                CPage = CPage + 1;
                                                // A partial page, such as 4 of 10, is the last one,
                                                // so further load-more calls are switched off.
                                                if (result.size() < RecordPerPage) {
                                                    daycareAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(DayCareActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                // An empty page also ends paging.
                                                daycareAdapter.setMoreDataAvailable(false);

                                                Utils.showToast(DayCareActivity.this, "No More Data Available");
                                            }
                                            // These two calls run once the page has arrived.
                                            daycareAdapter.notifyDataSetChanged();

                                            daycareAdapter.setLoaded();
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


    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_daycare);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Result callback for fetchDaycare. onSuccess receives the parsed page and is never called on
     * failure.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Daycare> result);
    }

}
