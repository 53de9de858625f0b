/*
 * Shows a fee schedule grouped by fund. onCreate shows a blocking dialog and starts
 * AsyncTasksFees, whose doInBackground only queues a Volley GET built from the stored token and
 * school session. The response listener parses the rows into totalfees. If there are any, binddata
 * groups them into TotalFeesHead entries for an expandable TotalfeeAdapter. onPostExecute
 * dismisses the dialog, and the response and error listeners dismiss it again if it is still
 * showing.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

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
import in.melrabex.kdpublicschool.adapters.ExpandableRecyclerAdapter;
import in.melrabex.kdpublicschool.adapters.TotalFeesHead;
import in.melrabex.kdpublicschool.adapters.TotalfeeAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Totalfees;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalFeesActivity extends AppCompatActivity {
    private TotalfeeAdapter mAdapter;
    ProgressDialog progressDialog;
    ArrayList<Totalfees> totalfees;
    RecyclerView recyclerView;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_fees);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The dialog is indeterminate, and the final false keeps the user from cancelling it.
        progressDialog = ProgressDialog.show(this, "Please wait", "Loading...", true, false);
        init();
        // recyclerView must be set here before binddata runs from the response.
        Initialize();
        new AsyncTasksFees(this).execute();
    }

    public void Initialize() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclertotalfees);
    }

    public void init() {
        getSupportActionBar().setTitle(R.string.title_Total_Fees);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Keeps the context passed in as mContext and ac. The request itself reads the activity's
     * token and fields directly.
     */
    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {
        private Context mContext;
        Activity ac;

        public AsyncTasksFees(Context context) {
            this.mContext = context;
            ac = (Activity) context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only builds and queues the request, then returns "" straight away. The response comes
         * later through the listeners, which Volley calls on the main thread, so binddata and the
         * toasts run there.
         */
        @Override
        protected String doInBackground(String... strings) {
            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
            School sc = School.RestoreSchool(TotalFeesActivity.this);
            // The format arguments are, in order, the token, the school code, the session start
            // and the session end.
            String fetchURL = String.format(Config.getServerURL(TotalFeesActivity.this) + Config.URL_TotalFees, token, sc.getSchoolCode(), sc.getSesstionStart(), sc.getSessionEnd());
            progressDialog.show();
            StringRequest strRequest = new StringRequest(Request.Method.GET, fetchURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Totalfees");
                                    totalfees = Totalfees.ParseJSONArray(jsonArray);
                                    Log.e("fees-" + totalfees.size());
                                    // An empty list shows a toast and leaves the list unbound.
                                    if (totalfees.size() > 0) {
                                        binddata();
                                    } else {
                                        Toast.makeText(TotalFeesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(TotalFeesActivity.this, "Failed to Load Data!!");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            // Each attempt uses the timeout from Config.socketTimeout, with Volley's default retry
            // count and backoff multiplier.
            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strRequest.setRetryPolicy(policy);
            // Add the request to the RequestQueue.
            requestQueue.add(strRequest);
            return "";
        }

        // Groups consecutive fee rows by fund name, summing each group's amount
        void binddata() {
            // An empty category means no group has started yet. Names are compared ignoring case,
            // and only adjacent rows merge. For example, Tuition 100, Tuition 200, Transport 50
            // give heads Tuition "300" and Transport "50", while Tuition, Transport, Tuition give
            // three heads.
            String category = "";
            Integer counter = 0;
            List<TotalFeesHead> feeHeads = new ArrayList<>();
            List<Totalfees> fundRows = new ArrayList<>();
            for (int i = 0; i < totalfees.size(); i++) {
                String nm = totalfees.get(i).getFundname();
                String amt = totalfees.get(i).getFundAmount();
                String isp = totalfees.get(i).getInstall();
                String du = totalfees.get(i).getDuesOn();
                // Because "" means no group yet, an empty fund name in the middle closes the
                // previous group. The next named row then joins that row without emitting a head,
                // so the empty row's amount counts under the next name.
                if (!category.equalsIgnoreCase("")) {
                    // A name change closes the current group under its own name and total, then
                    // starts a new group before this row is added.
                    if (!category.equalsIgnoreCase(nm)) {
                        TotalFeesHead tf = new TotalFeesHead(category, String.valueOf(counter), fundRows);
                        feeHeads.add(tf);
                        category = nm;
                        fundRows = new ArrayList<>();
                        counter = 0;
                    }
                } else {
                    category = nm;
                }
                // Copies the row into a new Totalfees carrying the four fields read above.
                Totalfees tf = new Totalfees();
                tf.setFundname(nm);
                tf.setFundAmount(amt);
                tf.setInstall(isp);
                tf.setDuesOn(du);
                fundRows.add(tf);
                // Each amount must parse as an int. A value such as "100.50" throws, the
                // response's catch prints the error, and nothing is bound.
                counter = counter + Integer.parseInt(amt);
                // The last row closes the open group, named by this row's fund name.
                if (i + 1 == totalfees.size()) {
                    TotalFeesHead tf1 = new TotalFeesHead(nm, String.valueOf(counter), fundRows);
                    feeHeads.add(tf1);
                }
            }
            mAdapter = new TotalfeeAdapter(TotalFeesActivity.this, feeHeads);
            mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {

                @Override
                public void onListItemExpanded(int position) {
                    TotalFeesHead expandedHead = feeHeads.get(position);
                }

                @Override
                public void onListItemCollapsed(int position) {
                    TotalFeesHead collapsedHead = feeHeads.get(position);
                }
            });
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(TotalFeesActivity.this));
        }

        /**
         * Runs as soon as doInBackground returns, which is right after the request is queued. It
         * can therefore dismiss the dialog before the response arrives, and the listener's own
         * dismiss then finds the dialog already closed.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d("data", result.toString());
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }


}
