/*
 * Shows one school session's fee dues for a chosen class and section, in pages that are added as
 * the user scrolls. Control runs as a chain of requests: the class list fills the class spinner,
 * picking a class loads that class's sections, and picking a section loads the first page of dues
 * into a fresh adapter. Further pages are requested by the adapter's load-more listener. CPage,
 * listGeneration, totaldueslist and the adapter are shared across these callbacks. listGeneration
 * lets a delayed page request notice that the selection has changed and drop its result.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.DuesListAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.DuesList;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminDuesListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Replaced on every fetchdueslist call, so it only ever holds the most recently parsed page,
     * never the accumulated list.
     */
    ArrayList<DuesList> dueslist;
    /**
     * Backs the adapter and grows as pages are appended. While a page is loading, its last element
     * is a null placeholder that the adapter draws as a progress row.
     */
    ArrayList<DuesList> totaldueslist;
    DuesListAdapter dueslisteadapter;
    /**
     * Page size. A request's row offset is CPage * RecordPerPage, so page 2 starts at row 20.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request. 0 means the first page, which is also the only page that
     * shows the progress dialog.
     */
    Integer CPage = 0;
    Integer clsId, secId;
    /**
     * Raised on every class selection and every bindData call. Pending load-more work compares it
     * with the value it captured and stops if they differ.
     */
    int listGeneration = 0;
    Spinner Classname, Sectionname;
    School school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dues_list);
        initActionBar();
        init();
    }

    void init() {
        // The school must be restored before fetchclasses runs, because every request URL is built
        // from its code and session bounds.
        school = School.RestoreSchool(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedetail);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        Classname = (Spinner) findViewById(R.id.spinnerClass);
        Sectionname = (Spinner) findViewById(R.id.spinnerSection);
        fetchclasses();

    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Admin Dues List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchclasses() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The Config template is filled with the school code, session start and session end, in
        // that order.
        String URL = String.format(Config.getServerURL(this) + Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responcecode = jsonObject.getString("responsecode");
                    if (responcecode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("classes");
                        ArrayList<String> classnames = new ArrayList<String>();
                        // Kept index-aligned with classnames, so spinner position i maps to the
                        // class id at i. It is final so the selection listener can capture it.
                        final ArrayList<String> classids = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String className = jsonObject1.getString("ClassName");
                            classnames.add(className);
                            classids.add(jsonObject1.getString("Srno"));
                        }
                        Spinner itemsCombo = (Spinner) findViewById(R.id.spinnerClass);
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(AdminDuesListActivity.this, android.R.layout.simple_spinner_item, classnames);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        itemsCombo.setAdapter(spinnerAdapter);
                        // Android spinners report their initial selection once an adapter is set,
                        // so the first class's sections load without a tap.
                        itemsCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                // Paging is reset and listGeneration raised before sections are
                                // fetched, so a load-more still waiting for the previous class
                                // discards its result.
                                CPage = 0;
                                listGeneration++;
                                clsId = Integer.parseInt(classids.get(position));
                                fetchSections(clsId);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else {
                        Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * SClass is used only in the URL. The section listener reads the clsId field, which the class
     * listener set just before this call.
     */
    private void fetchSections(final Integer SClass) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String URL = String.format(Config.getServerURL(this) +
                Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(),
                school.getSessionEnd(), SClass);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responcecode = jsonObject.getString("responsecode");
                    if (responcecode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Sections");
                        ArrayList<String> classnames = new ArrayList<String>();
                        final ArrayList<Integer> classids = new ArrayList<Integer>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String className = jsonObject1.getString("SectionName");
                            classnames.add(className);
                            // Ids are parsed here, while the response is handled, so a non-numeric
                            // SrNo lands in the catch below. There it is only printed, with no
                            // toast.
                            Integer id = Integer.parseInt(jsonObject1.getString("SrNo"));
                            classids.add(id);
                        }
                        Spinner itemsCombo = (Spinner) findViewById(R.id.spinnerClass);
                        Spinner itemsSection = (Spinner) findViewById(R.id.spinnerSection);
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(AdminDuesListActivity.this, android.R.layout.simple_spinner_item, classnames);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        itemsSection.setAdapter(spinnerAdapter);
                        itemsSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                // Restarting at page 0 makes bindData fetch from offset 0 and show
                                // the progress dialog.
                                CPage = 0;
                                secId = classids.get(position);
                                bindData(clsId, secId);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the first page for the given class and section and rebuilds the list from scratch. If
     * that page is full, it arms load-more to fetch the following pages one at a time.
     */
    private void bindData(final Integer clsId, final Integer secId) {
        // Captured once per rebuild. Every later load-more callback from this rebuild checks it
        // against listGeneration.
        final int generation = ++listGeneration;
        fetchdueslist(RecordPerPage, CPage, clsId, secId, new DuesListActivity.VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<DuesList> dueslist) {
                totaldueslist = dueslist;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdminDuesListActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // A new adapter over totaldueslist replaces whatever list was shown before, so
                // rows from the previous section disappear at once.
                dueslisteadapter = new DuesListAdapter(recyclerView, totaldueslist, AdminDuesListActivity.this);
                recyclerView.setAdapter(dueslisteadapter);
                // The first page was page 0, so the next load-more asks for page 1, which is
                // offset 10.
                CPage = 1;
                // A short first page means there is nothing more to fetch, so no load-more
                // listener is attached. For example, 7 rows give the toast and no paging. Exactly
                // 10 rows still arm paging, and an empty next page is handled further down.
                if (dueslist.size() < RecordPerPage) {
                    Utils.showToast(AdminDuesListActivity.this, "No More Data Available");
                } else {
                    dueslisteadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //add null , so the adapter will check view_type and show progress bar at bottom
                            totaldueslist.add(null);
                            // Notifies the insertion at the placeholder's index so only the
                            // progress row is added.
                            dueslisteadapter.notifyItemInserted(totaldueslist.size() - 1);
                            // The next page is requested only after a 5000 ms delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the class or section changed during the delay, the
                                    // request is skipped entirely.
                                    if (generation != listGeneration) {
                                        return;
                                    }
                                    // Reads the CPage field at run time, so each load-more asks
                                    // for the page after the last one that returned rows.
                                    fetchdueslist(RecordPerPage, CPage, clsId, secId, new DuesListActivity.VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<DuesList> dueslist) {
                                            if (generation != listGeneration) {
                                                return;
                                            }
                                            //remove progress item
                                            totaldueslist.remove(totaldueslist.size() - 1);
                                            // Once the placeholder is removed, size() equals its
                                            // old index, which is why that value is passed here.
                                            dueslisteadapter.notifyItemRemoved(totaldueslist.size());
                                            ArrayList<DuesList> exdueslist = new ArrayList<>();
                                            if (dueslist.size() > 0) {
                                                //add items one by one
                                                for (int i = 0; i < dueslist.size(); i++) {
                                                    DuesList obj = dueslist.get(i);
                                                    totaldueslist.add(obj);
                                                }
                                                // CPage advances only when rows arrived, so an empty
                                                // page leaves it unchanged and disables further
                                                // loading.
                                                CPage = CPage + 1;
                                                // A short page is the last one. For example, a page
                                                // of 4 rows is appended and then more-data is turned
                                                // off.
                                                if (dueslist.size() < RecordPerPage) {
                                                    dueslisteadapter.setMoreDataAvailable(false);
                                                    Utils.showToast(AdminDuesListActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                dueslisteadapter.setMoreDataAvailable(false);
                                                Utils.showToast(AdminDuesListActivity.this, "No More Data Available");
                                            }
                                            dueslisteadapter.notifyDataSetChanged();
                                            // Clears the adapter's loading flag so the next scroll
                                            // to the end can trigger another load-more.
                                            dueslisteadapter.setLoaded();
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
     * Requests one page and hands the parsed rows to callback, but only on a 200 response code.
     * The CPage parameter shadows the field and keeps the page this request was made for, so the
     * failure paths clean up for the right page.
     */
    private void fetchdueslist(Integer Recordperpage, final Integer CPage, final Integer clsId, final Integer secId, final DuesListActivity.VolleyCallback callback) {
        dueslist = new ArrayList<>();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The last two values are the row offset and the page size. For example, CPage 3 with 10
        // per page gives offset 30 and count 10.
        String URL = String.format(Config.getServerURL(this) + Config.URL_Admin_DuesList, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd(), clsId, secId,
                CPage * Recordperpage, Recordperpage);
        Log.d("DuesURL", URL);
        // Later pages show the null placeholder row instead of a blocking dialog.
        if (CPage == 0) {
            progressDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responcecode = jsonObject.getString("responsecode");
                    if (responcecode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("adminDuesList");
                        dueslist = DuesList.ParseJSONArray(jsonArray);
                        callback.onSuccess(dueslist);
                    } else {
                        Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
                        // On failure the pending placeholder row is removed, so the list does not
                        // keep a progress row forever.
                        clearLoadMoreRow(CPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
                    clearLoadMoreRow(CPage);
                }
                // Runs after both the success and failure branches, so a first-page dialog is
                // always closed once a response arrives.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminDuesListActivity.this, "Failed to Load Data!!");
                clearLoadMoreRow(CPage);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        int socketTimeout = Config.socketTimeout;
        // Uses the project-wide socket timeout with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Removes a trailing null placeholder only for pages after the first, because page 0 never
     * inserts one. It also re-arms load-more through setLoaded.
     */
    private void clearLoadMoreRow(Integer page) {
        if (page > 0 && dueslisteadapter != null && totaldueslist != null && !totaldueslist.isEmpty()
                && totaldueslist.get(totaldueslist.size() - 1) == null) {
            totaldueslist.remove(totaldueslist.size() - 1);
            dueslisteadapter.notifyItemRemoved(totaldueslist.size());
            dueslisteadapter.setLoaded();
        }
    }

}
