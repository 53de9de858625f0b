/*
 * Loads the student's balance fees and shows them grouped by fund in an expandable list. onCreate
 * shows a blocking progress dialog and starts AsyncTasksFees. Its doInBackground only builds and
 * enqueues a Volley GET request tagged with the activity, then returns at once. When a response
 * arrives, the listener parses the Totalfees array and, if it is non-empty, calls binddata to
 * group rows into TotalFeesHead entries with summed amounts. Both listeners dismiss the dialog,
 * and onDestroy cancels any request still tagged with the activity.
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

import org.json.JSONObject;

public class BalanceFeesActivity extends AppCompatActivity {
         RecyclerView recyclerView;
   private TotalfeeAdapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * Rows from the latest successful response; binddata reads them in server order.
     */
    ArrayList<Totalfees> totalfees;
    /**
     * Read in onCreate and placed first in the fees URL.
     */
    String token;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_fees);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Indeterminate and not cancelable. It is dismissed in the response listeners.
        progressDialog = ProgressDialog.show(this, "Please wait", "Loading...", true, false);
   init();
        Initialize();

      // Started after Initialize, so recyclerView is assigned before binddata can run.
      AsyncTasksFees asyncTask = new AsyncTasksFees(this);
       asyncTask.execute();






    }


    public void Initialize() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclertotalfees);


    }


    public void init() {
        getSupportActionBar().setTitle(R.string.title_Balance_Fees);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity, matching setTag in doInBackground, so their
        // listeners are not delivered after destroy; the dialog is dismissed so its window is not
        // leaked.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }




    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {


        Activity ac;
        private Context mContext;

        /**
         * The context is cast to Activity, so passing any other Context throws ClassCastException.
         */
        public AsyncTasksFees(Context context) {
            this.mContext = context;
            ac = (Activity) context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
            School school = School.RestoreSchool(BalanceFeesActivity.this);
            // The URL takes the token, school code, session start and session end, in that order.
            final String url = String.format(Config.getServerURL(BalanceFeesActivity.this) + Config.URL_BalanceFees, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {

                        JSONObject object = new JSONObject(response);
                        // Any response code other than 200 skips parsing and shows no message; the
                        // dialog is still dismissed below.
                        if (object.getString("responsecode").equalsIgnoreCase("200") ) {

                            totalfees = Totalfees.ParseJSONArray(object.getJSONArray("Totalfees"));



                            Log.e("fees-" + totalfees.size());
                            // An empty array leaves the list as it was and only shows a toast.
                            if (totalfees.size() > 0) {
                                binddata();
                            }
                            else
                            {
                                Toast.makeText(BalanceFeesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(BalanceFeesActivity.this, "Failed to Load Data!!");
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(BalanceFeesActivity.this, "Failed to Load Data!!");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);
            // The tag is what onDestroy cancels by.
            stringRequest.setTag(BalanceFeesActivity.this);
            requestQueue.add(stringRequest);

            // Returns before the response arrives; the listeners above do the work, so
            // onPostExecute only ever sees this empty string.
            return "";
        }

        void binddata()
        {

           List<TotalFeesHead> totalFeesHeadArrayList = new ArrayList<>();
           String Head="";
            Integer toalfeesinit=0;
            String fundname="";
            List<Totalfees> fees = new ArrayList<>();

            // Group consecutive fee rows by fund name, summing each group's amount
            for(int i=0;i<totalfees.size();i++)
            {
                  // Head tracks the current group's fund name. With rows A 100, A 200, B 50: A
                  // starts a group, the second A brings the total to 300, and B differs, so A is
                  // emitted with "300" and two rows before B starts at 50.
                  fundname =totalfees.get(i).getFundname();
                String fundAmount =totalfees.get(i).getFundAmount();
                String install =totalfees.get(i).getInstall();
                String duesOn =totalfees.get(i).getDuesOn();

                // Names compare case-insensitively, and a fund that reappears after a different
                // fund starts a second group rather than merging with the first.
                if(!Head.equalsIgnoreCase(""))
                {
                    if(!Head.equalsIgnoreCase(fundname))
                    {

                        totalFeesHeadArrayList.add(new TotalFeesHead(Head,String.valueOf(toalfeesinit),fees));
                        fees = new ArrayList<>();
                        Head=fundname;
                        toalfeesinit=0;
                    }

                }
                else
                {
                    Head=fundname;
                }


                // Each row is copied into a fresh Totalfees holding only these four fields.
                Totalfees totalfees1 = new Totalfees();
                totalfees1.setFundname(fundname);
                totalfees1.setFundAmount(fundAmount);
                totalfees1.setInstall(install);
                totalfees1.setDuesOn(duesOn);
                fees.add(totalfees1);
                // Amounts must be whole numbers. A value like "12.50" makes parseInt throw, and
                // the catch in onResponse turns that into the failure toast.
                toalfeesinit += Integer.parseInt(fundAmount);
                // The last row closes the final group, since no later fund change would emit it;
                // in the example, B is emitted here with "50".
                if(i +1 == totalfees.size()) {
                    totalFeesHeadArrayList.add(new TotalFeesHead(fundname, String.valueOf(toalfeesinit), fees));
                }


            }


            // The adapter receives the groups with their summed totals as strings.
            mAdapter = new TotalfeeAdapter(BalanceFeesActivity.this, totalFeesHeadArrayList);

            // Add Expand Collapse Listener
            mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                @Override
                public void onListItemExpanded(int position) {
                    TotalFeesHead totalFeesHead=totalFeesHeadArrayList.get(position);
                }

                @Override
                public void onListItemCollapsed(int position) {
                    TotalFeesHead totalFeesHead=totalFeesHeadArrayList.get(position);
                }
            });

            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(BalanceFeesActivity.this));


        }


        @Override
        protected void onPostExecute(String message) {

            // Logs the empty string returned by doInBackground.
            Log.d("data", message.toString());


        }

    }

}
