/*
 * Loads the fees already paid for the stored school session from the server and shows them as an
 * expandable list grouped by fund. onCreate reads the token, shows a blocking progress dialog,
 * sets up the action bar and the recycler view, then starts AsyncTasksFees. Its doInBackground
 * only builds the URL and queues a Volley GET. The response listener parses the rows into
 * totalfees and calls binddata, which folds runs of rows with the same fund into heads with summed
 * amounts and installs the adapter. The progress dialog is shared by onCreate, both listeners and
 * onPostExecute, and each dismissal checks isShowing first.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.ExpandableRecyclerAdapter;
import in.melrabex.kdpublicschool.adapters.PaidFeesHead;
import in.melrabex.kdpublicschool.adapters.PaidfeeAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Paidfees;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaidFeesActivity extends AppCompatActivity{
/**
 * Session token read from preferences in onCreate and passed as the first format argument of the
 * request URL.
 */
String token;
    ProgressDialog progressDialog;
    private PaidfeeAdapter mAdapter;
    RecyclerView recyclerView;
    /**
     * Null until a successful response is parsed; binddata reads it, so it must only run after the
     * listener has assigned it.
     */
    ArrayList<Paidfees> totalfees;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_fees);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Indeterminate and not cancelable (last argument false), so the user cannot dismiss it
        // with back while loading.
        progressDialog = ProgressDialog.show(this, "Please wait",
                "Loading...", true, false);

        init();
        // Must run before the request completes, because binddata sets the adapter on recyclerView
        // and would fail on a null view.
        Initialize();
        AsyncTasksFees asyncTaskFess=new AsyncTasksFees(this);
        asyncTaskFess.execute();
    }
    public void Initialize(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclertotalfees);
    }
    public void init(){
        getSupportActionBar().setTitle(R.string.title_Paid_Fees);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public class AsyncTasksFees extends AsyncTask<String,Integer,String> {
        private Context mContext;
        Activity ac;
        /**
         * The context is cast to Activity, so passing anything other than an Activity throws
         * ClassCastException here.
         */
        public  AsyncTasksFees(Context mContext){
            this.mContext=mContext;
            ac = (Activity) mContext;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            RequestQueue resquestQueue= VolleySingleton.getsInstance().getResquestQueue();
            School school = School.RestoreSchool(PaidFeesActivity.this);
            // The four arguments fill the placeholders of Config.URL_PaidFees in order: token,
            // school code, session start, session end; their order must match that pattern.
            String url=String.format (Config.getServerURL(PaidFeesActivity.this)+Config.URL_PaidFees,
                    token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
            progressDialog.show();
            StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e( response );
                    try {
                        JSONObject mainObject = new JSONObject( response );
                        // The code is compared as text, case-insensitively; any other value skips
                        // parsing and shows no message, only closing the dialog below.
                        if (mainObject.getString( "responsecode" ).equalsIgnoreCase( "200" )) {
                            totalfees = Paidfees.ParseJSONArray(mainObject.getJSONArray("Paidfees"));
                            Log.e("fees-"+totalfees.size());
                            if (totalfees.size()>0){
                                binddata();


                            }else {
                                Toast.makeText(PaidFeesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(PaidFeesActivity.this,"Failed to Load Data!!" );
                    }
                    // Reached on every path through the listener, whether data was bound, empty or
                    // failed.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(PaidFeesActivity.this,"Failed to Load Data!!" );
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

            // Uses the socket timeout from Config with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy( new DefaultRetryPolicy(Config.socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            resquestQueue.add(request);
            // Returns at once; the request finishes later on the queue and delivers to the
            // listeners, not to onPostExecute.
            return "";
        }
        @Override
        protected void onPostExecute(String results) {
            Log.d("data",results.toString());
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        /**
         * Groups consecutive rows of totalfees by fund name into PaidFeesHead entries, each
         * holding its rows and summed fee and discount. Example: rows A(100, disc 10), A(200, disc
         * 0), B(50, disc 5) give head A with totals 300 and 10 and two rows, then head B with 50
         * and 5. Only adjacent rows merge, so an order A, B, A yields two separate A heads.
         */
        void binddata(){
            int count=0;
            Integer Fees_Total = 0;
            Integer Disc_Total = 0;
            String currentFund = "";
            List<PaidFeesHead> feeHeads = new ArrayList<>();
            List<Paidfees> fundRows = new ArrayList<>();

            while(count<totalfees.size()){
                String _fundName = totalfees.get(count).getFundname();
                String _fees = totalfees.get(count).getFundAmount();
                String _disc = totalfees.get(count).getDisAmount();
                String instNo = totalfees.get(count).getInstall();
                String dueon = totalfees.get(count).getDuesOn();
                String involeno = totalfees.get(count).getRecNo();
                String recdate = totalfees.get(count).getRecDate();

                if (currentFund.equalsIgnoreCase("")){
                    currentFund = _fundName;
                }else{
                    // A new fund name closes the current group: its totals and rows become a head
                    // before the accumulators are reset for the new fund.
                    if (!currentFund.equalsIgnoreCase(_fundName)){
                        //add headrow....
                        PaidFeesHead lastrow = new PaidFeesHead(currentFund, String.valueOf(Fees_Total), String.valueOf(Disc_Total), fundRows);
                        feeHeads.add(lastrow);
                        currentFund = _fundName;
                        fundRows = new ArrayList<>();
                        Fees_Total = 0;
                        Disc_Total = 0;
                    }
                }

                // The row copy keeps fund, amount, installment, due date, receipt number and
                // receipt date; the discount only reaches the head's total.
                Paidfees _f = new Paidfees();
                _f.setFundname(_fundName);
                _f.setFundAmount(_fees);
                _f.setInstall(instNo);
                _f.setDuesOn(dueon);
                _f.setRecNo(involeno);
                _f.setRecDate(recdate);

                fundRows.add(_f);
                // Amounts must be integer strings; parseInt throws on anything else and the
                // listener's catch reports the failure.
                Fees_Total = Fees_Total + Integer.parseInt(_fees);
                Disc_Total = Disc_Total + Integer.parseInt(_disc);

                count++;

                // The last row never triggers the fund-change branch, so the final group is
                // flushed here once count reaches the list size.
                if (count == totalfees.size()){
                    //add lastrow...
                    PaidFeesHead lastrow = new PaidFeesHead(_fundName, String.valueOf(Fees_Total), String.valueOf(Disc_Total), fundRows);
                    feeHeads.add(lastrow);
                }
            }


            mAdapter = new PaidfeeAdapter(PaidFeesActivity.this, feeHeads);
            mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                @Override
                public void onListItemExpanded(int position) {
                    PaidFeesHead z = feeHeads.get(position);
                }

                @Override
                public void onListItemCollapsed(int position) {
                    PaidFeesHead z = feeHeads.get(position);
                }
            });
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(PaidFeesActivity.this));
        }
    }
}
