/*
 * Shows a fee collection summary for the saved school session in five labels. onCreate sets up the
 * action bar and binds the labels. It then builds a progress dialog that can't be cancelled and
 * calls fetchDetail. fetchDetail sends a GET with school code and session range. A "200" reply
 * fills each label from its JSON key, a "202" reply blanks all five, and any other code or parse
 * error changes nothing and only logs. The inner AsyncTasksFees requests the same URL from a
 * background task but reads a "fees" array into acdetail instead.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Fees;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionActivity extends AppCompatActivity {
    /**
     * Filled or cleared by the response listeners; Initialize must bind them before any reply
     * arrives.
     */
    TextView txttotalamountcome,txttodayreceived,txttotalreceived,txttotaldiscount,txttotalpending;
    ProgressDialog progressDialog;
    /**
     * Set only by AsyncTasksFees when a "200" reply carries a "fees" array.
     */
    ArrayList<Fees> acdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_collection);
        init();
        // Runs before fetchDetail so every label exists before its setText call.
        Initialize();
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please Wait, it takes time");
        progressDialog.setMessage("Getting collection report");
        // The back key can't close the dialog; only the response or error listener dismisses it.
        progressDialog.setCancelable(false);
        fetchDetail();
    }
    public void Initialize(){
        txttotalamountcome=(TextView)findViewById(R.id.txttotalamountcome);
        txttotalreceived=(TextView)findViewById(R.id.txttotalreceived);
        txttodayreceived=(TextView)findViewById(R.id.txttodayreceived);
        txttotaldiscount=(TextView)findViewById(R.id.txttotaldiscount);
        txttotalpending=(TextView)findViewById(R.id.txttotalpending);

    }

    public void init(){
        getSupportActionBar().setTitle("Collection Report");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void fetchDetail() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Unlike the token-based screens, this URL takes only school code, session start and
        // session end, in that order.
        String url = String.format(Config.getServerURL(this)+Config.URL_COLLECTIONREPORT, school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "responsecode" throws into the catch, which only prints the stack
                    // trace; no message is shown.
                    String response_code = jObj.getString("responsecode");
                    if (response_code.equalsIgnoreCase("200")) {
                        // Each getString throws on a missing key, so labels set before it keep
                        // their new text and later ones keep the old. For example, without
                        // "todayReceived" only total amount and total received change.
                        txttotalamountcome.setText(jObj.getString("totalAmountCome"));
                        txttotalreceived.setText(jObj.getString("totalReceived"));
                        txttodayreceived.setText(jObj.getString("todayReceived"));
                        txttotaldiscount.setText(jObj.getString("totalDiscount"));
                        txttotalpending.setText(jObj.getString("totalPending"));
                    }else if(response_code.equalsIgnoreCase("202")){
                        // Code "202" clears all five labels; any code other than "200" or "202"
                        // leaves them as they were.
                        txttotalamountcome.setText("");
                        txttotalreceived.setText("");
                        txttodayreceived.setText("");
                        txttotaldiscount.setText("");
                        txttotalpending.setText("");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes on success, on an unknown code
                // and on a parse error.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Only transport failures reach this toast; JSON problems in the success listener
                // stay silent.
                Utils.showToast(CollectionActivity.this,"Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        int socketTimeout = Config.socketTimeout;
        // The timeout comes from Config.socketTimeout, with Volley's default single retry and a
        // backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);

    }

    /**
     * doInBackground only builds and queues a Volley request, then returns an empty string at
     * once. Volley later delivers the reply on the main thread, where the "fees" array is parsed
     * and the labels updated. pd is shown in onPreExecute, and both the listeners and
     * onPostExecute dismiss it if it is still showing.
     */
    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {
        ProgressDialog pd;
        private Context mContext;
        Activity ac;
        public AsyncTasksFees(Context context) {
            mContext = context;
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            ac = (Activity) mContext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is attached to the outer activity rather than mContext.
            pd = new ProgressDialog(CollectionActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Please Wait...");
            pd.setMessage("Fetching Data Be Patient");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
            // Runs on the background thread; it only reads the saved school and formats the same
            // URL as fetchDetail.
            School school = School.RestoreSchool(CollectionActivity.this);
            String url = String.format(Config.getServerURL(CollectionActivity.this)+Config.URL_COLLECTIONREPORT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);

                    try {
                        JSONObject jObj = new JSONObject(response);
                        String response_code = jObj.getString("responsecode");

                        if (response_code.equalsIgnoreCase("200")) {

                                JSONArray jArr = jObj.getJSONArray("fees");

                                // Replaces the outer activity's acdetail with the parsed fees
                                // list.
                                acdetail = Fees.ParseJSONArray(jArr);

                                Log.e("Circular-" + acdetail.size());

                                // A non-empty list clears the five labels; an empty one shows a
                                // "No Data Availabe" toast instead.
                                if(acdetail.size()>0)
                                {
                                    txttotalamountcome.setText("");
                                    txttotalreceived.setText("");
                                    txttodayreceived.setText("");
                                    txttotaldiscount.setText("");
                                    txttotalpending.setText("");
                                }else{
                                    Toast.makeText(CollectionActivity.this,"No Data Availabe",Toast.LENGTH_SHORT).show();
                                }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(CollectionActivity.this,"Failed To Load Data");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
            resquestQueue.add(stringRequest);
            int socketTimeout = Config.socketTimeout;
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The empty string becomes the result that onPostExecute logs.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d("data", result.toString());

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
