/*
 * Loads fee records and shows them grouped by fund in an expandable list. onCreate reads the
 * token, opens a progress dialog the user cannot cancel, sets up the action bar and RecyclerView,
 * then starts AsyncTasksFees. The task's doInBackground only builds and enqueues a Volley GET
 * carrying the school code and session range. On response, the listener parses the "Totalfees"
 * array and calls binddata, which folds adjacent records of the same fund into TotalFeesHead
 * groups with summed amounts. Whichever listener Volley calls closes the dialog.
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

public class DuesFeesActivity extends AppCompatActivity {
    String token;
    private TotalfeeAdapter mAdapter;
    ArrayList<Totalfees> totalfees;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_total_fees);
            token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
            // The dialog is indeterminate and not cancelable, so it stays up until a response or
            // error listener dismisses it.
            progressDialog=ProgressDialog.show(this, "Please wait", "Loading...", true, false);
            init();
            // Must run before the task starts, because binddata sets its adapter on recyclerView.
            Initialize();
            new AsyncTasksFees(this).execute();
        }
        public void Initialize(){
            recyclerView =(RecyclerView)findViewById(R.id.recyclertotalfees);
        }

    public void init(){
        getSupportActionBar().setTitle(R.string.title_Dues_Fees);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
}

        /**
         * An inner class, so it reads and writes the activity's token, totalfees, progressDialog
         * and recyclerView directly.
         */
        public class AsyncTasksFees extends AsyncTask<String, Integer, String> {

        Activity ac;
        private Context mContext;

        public AsyncTasksFees(Context mContext) {
            this.mContext = mContext;
            // The Context passed in must be an Activity or this cast throws ClassCastException.
            // onCreate passes the activity itself.
            ac = (Activity) this.mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
    }

        @Override
        protected String doInBackground(String... strings) {


            final RequestQueue requestQueue=VolleySingleton.getsInstance().getResquestQueue();
            final School school= School.RestoreSchool(DuesFeesActivity.this);

            // The format arguments fill the URL in this order: token, school code, session start,
            // session end. RestoreSchool reads the saved school for this context.
            String url=String.format(Config.getServerURL(DuesFeesActivity.this)+Config.URL_DuesFees,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
            progressDialog.show();
            final StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject mainObject=new JSONObject(response);
                        String success=mainObject.getString("responsecode");

                        if(success.equalsIgnoreCase("200")){
                            JSONArray totalfeesArray=mainObject.getJSONArray("Totalfees");

                            totalfees= Totalfees.ParseJSONArray(totalfeesArray);
                            Log.e("fees-"+totalfees.size());

                            // An empty list shows a toast and leaves the RecyclerView without an
                            // adapter.
                            if(totalfees.size()>0){
                                binddata();
                            }else{

                                Toast.makeText(DuesFeesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Utils.showToast(DuesFeesActivity.this,"Failed to Load Data!!");
                    }
                    if(progressDialog !=null && progressDialog.isShowing()){
                        progressDialog.dismiss();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(DuesFeesActivity.this,"Failed to Load Data!!");

                    if(progressDialog !=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                }
            });
            // Config.socketTimeout is the initial timeout, used with Volley's default retry count
            // and backoff multiplier.
            int socketTimeout = Config.socketTimeout;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);


            // Returns as soon as the request is queued, so onPostExecute runs before the server
            // has answered.
            return "";
        }

        /**
         * Walks totalfees in order and closes a group whenever the fund name changes, compared
         * ignoring case. For example, A 100, A 200, B 50: reaching B closes A with total "300" and
         * two children, and the last index closes B with "50". Records of one fund that are not
         * adjacent become separate heads. A non-numeric amount makes parseInt throw, and
         * onResponse's catch handles it.
         */
        void binddata() {

            //get all the parent titles and their children details
            Integer total = 0;
            List<TotalFeesHead> feeHeads = new ArrayList<>();
            List<Totalfees> fees = new ArrayList<>();
            String currentHead = "";
            for (int i = 0; i < totalfees.size(); i++) {
                String fundname = totalfees.get(i).getFundname();
                String fundAmount = totalfees.get(i).getFundAmount();
                String install = totalfees.get(i).getInstall();
                String duesOn = totalfees.get(i).getDuesOn();

                // An empty currentHead means no group has started yet, so the first record only
                // opens its group.
                if (!currentHead.equalsIgnoreCase("")) {
                    if (!currentHead.equalsIgnoreCase(fundname)) {

                        TotalFeesHead feesHead = new TotalFeesHead(currentHead, String.valueOf(total), fees);
                        feeHeads.add(feesHead);

                        fees = new ArrayList<>();
                        total = 0;
                        currentHead = fundname;
                    }
                } else {
                    currentHead = fundname;
                }

                // The four fields are copied into a new Totalfees rather than reusing the parsed
                // object.
                Totalfees mItem = new Totalfees();
                mItem.setFundname(fundname);
                mItem.setFundAmount(fundAmount);
                mItem.setInstall(install);
                mItem.setDuesOn(duesOn);
                fees.add(mItem);

                total = total + Integer.parseInt(fundAmount);
                // The last record has to close the open group itself, because no later fund change
                // will trigger it.
                if (i + 1 == totalfees.size()) {
                    TotalFeesHead feesHead = new TotalFeesHead(fundname, String.valueOf(total), fees);
                    feeHeads.add(feesHead);
                }
            }

            mAdapter = new TotalfeeAdapter(DuesFeesActivity.this, feeHeads);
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
            recyclerView.setLayoutManager(new LinearLayoutManager(DuesFeesActivity.this));
    }
        @Override
        protected void onPostExecute(String result) {
            Log.d("data",result.toString());
            // The response and error listeners close the dialog once the request completes.
        }
    }
}
