/*
 * Shows a fee summary for the restored school's current session and opens detail screens from four
 * tiles. onCreate reads the stored token, sets up the action bar, binds views and click handlers,
 * and builds a non-cancelable progress dialog. It then calls fetchFees, which sends a GET to a URL
 * built from the token, school code and session years. On responsecode 200, the first entry of the
 * parsed "fees" array fills the total, paid, dues and balance labels, and the discount label
 * appears only when the discount is positive. On 202 those labels show zero. The request is tagged
 * with the activity so onDestroy can cancel it and close the dialog. The inner AsyncTasksFees
 * queues the same request behind its own dialog.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

import org.json.JSONObject;

public class FeesActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Parsed fee entries from the last successful response; only index 0 is ever displayed.
     */
    ArrayList<Fees> fees;
    ProgressDialog progressDialog;

    /**
     * Read once in onCreate and placed first among the fees URL's placeholders.
     */
    String token;
    RelativeLayout viewTotal,viewPaid,viewDues,viewBalance;
    TextView lblsession,lbltotalfee,lblpaidfee,lbldiscountfee,lblduesfee,lblbalancefee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        init();
        // Views are bound before fetchFees starts, so the response callback finds its labels
        // already set.
        Initialize();

        // The dialog must exist before fetchFees, which calls show() on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Fees");
        progressDialog.setCancelable(false);
        fetchFees();

    }

    public void Initialize(){
        viewTotal = (RelativeLayout) findViewById(R.id.viewTotal);
        viewPaid = (RelativeLayout) findViewById(R.id.viewPaid);
        viewDues = (RelativeLayout) findViewById(R.id.viewDues);
        viewBalance = (RelativeLayout) findViewById(R.id.viewBalance);


        lblsession=(TextView) findViewById(R.id.lblsession);
        lbltotalfee=(TextView) findViewById(R.id.lbltotalfee);
        lblpaidfee=(TextView) findViewById(R.id.lblpaidfee);
        lbldiscountfee=(TextView) findViewById(R.id.lbldiscountfee);
        lblduesfee=(TextView) findViewById(R.id.lblduesfee);
        lblbalancefee=(TextView) findViewById(R.id.lblbalancefee);


        viewTotal.setOnClickListener(this);
        viewPaid.setOnClickListener(this);
        viewDues.setOnClickListener(this);
        viewBalance.setOnClickListener(this);

        School school = School.RestoreSchool(FeesActivity.this);
        // substring(2, 4) keeps the third and fourth characters of the session end, so start "S"
        // with end "1234" shows "S-34"; an end value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        lblsession.setText(school.getSesstionStart() + "-" + school.getSessionEnd().toString().substring(2, 4));



    }
    @Override
    public void onClick(View view) {

        // The checks are separate ifs, but a view has one id, so at most one screen starts per
        // click.
        if(view.getId() == R.id.viewTotal){
            startActivity(new Intent(FeesActivity.this,TotalFeesActivity.class));

        }
        if(view.getId() == R.id.viewPaid){
            startActivity(new Intent(FeesActivity.this,PaidFeesActivity.class));

        }
        if(view.getId() == R.id.viewDues){
            startActivity(new Intent(FeesActivity.this,DuesFeesActivity.class));

        }

        if(view.getId() == R.id.viewBalance){
            startActivity(new Intent(FeesActivity.this,BalanceFeesActivity.class));

        }


    }

    public void init() {
        getSupportActionBar().setTitle(R.string.title_Fees);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with this activity (see setTag in fetchFees) so no
        // callback updates a destroyed screen; the dismiss call keeps a showing dialog from
        // leaking its window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    private void fetchFees() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(FeesActivity.this);
        String URL = String.format(Config.getServerURL(FeesActivity.this) + Config.URL_Fees, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // Shown before the request is queued; both listeners dismiss it.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        fees = Fees.ParseJSONArray(jsonObject.getJSONArray("fees"));
                        Log.e("fees-" + fees.size());
                        // A 200 response with an empty array only shows a toast and leaves the
                        // labels unchanged.
                        if(fees.size() >0){


                            lbltotalfee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getTotalFee());
                            lblpaidfee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getPaid());

                            // The discount goes through String.valueOf and parseInt, so a
                            // non-integer value such as "10.5" throws NumberFormatException. The
                            // catch then skips the dues and balance labels, yet the dialog still
                            // closes because its dismissal sits after the try.
                            if (Integer.parseInt(String.valueOf(fees.get(0).getDiscount())) > 0)
                            {
                                lbldiscountfee.setVisibility(View.VISIBLE);
                                lbldiscountfee.setText("Discount "+ getResources().getString(R.string.Rs)+" "+fees.get(0).getDiscount());
                            }

                            lblduesfee.setText(getResources().getString(R.string.Rs) + " " + fees.get(0).getDues());
                            lblbalancefee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getBalance());

                        }else {
                            Toast.makeText(FeesActivity.this,"No Data Available",Toast.LENGTH_SHORT).show();
                        }


                        }else if(responseCode.equalsIgnoreCase("202")){
                        // A 202 response is treated as no fees. Four labels get the currency
                        // string followed directly by "0", with no space, unlike the 200 branch.
                        // The discount label is left as it was.
                        lbltotalfee.setText(getResources().getString(R.string.Rs) + "0");
                        lblpaidfee.setText(getResources().getString(R.string.Rs) + "0");

                        lblduesfee.setText(getResources().getString(R.string.Rs) + "0");
                        lblbalancefee.setText(getResources().getString(R.string.Rs) + "0");


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


                // Placed outside the try so the dialog closes whether parsing succeeded, threw, or
                // returned a code other than 200 or 202.
                if(progressDialog !=null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(FeesActivity.this, "Failed to Load Data!!");
                if(progressDialog !=null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
            }
        });
        // The socket timeout comes from Config; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = Config.socketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);
        // This tag is what onDestroy's cancelAll(this) matches on.
        request.setTag(this);
        resquestQueue.add(request);

    }


    /**
     * Shows its own spinner dialog and queues the same fee GET that fetchFees sends. Its 200
     * branch fills the total, paid, dues and balance labels but never the discount label, and it
     * has no 202 branch.
     */
    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {

        ProgressDialog pd;
        private Context mContext;
        Activity ac;

        public AsyncTasksFees(Context c) {
            mContext = c;
            // The context is cast to Activity, so passing a non-Activity context throws
            // ClassCastException.
            ac = (Activity) c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeesActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Please Wait...");
            pd.setMessage("Fetching Data Be Patient");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // doInBackground only builds and queues the request, then returns "" at once.
            // onPostExecute therefore runs as soon as the request is queued and dismisses pd then,
            // not when the fees arrive; the response listener's own dismiss check covers the later
            // case.
            RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
            School school = School.RestoreSchool(FeesActivity.this);
            String URL = String.format(Config.getServerURL(FeesActivity.this) + Config.URL_Fees, token,  school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
            StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("responsecode");
                        if (responseCode.equalsIgnoreCase("200")) {
                            fees = Fees.ParseJSONArray(jsonObject.getJSONArray("fees"));
                            Log.e("Circular-" + fees.size());
                            if(fees.size() >0){


                                lbltotalfee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getTotalFee());
                                lblpaidfee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getPaid());
                                lblduesfee.setText(getResources().getString(R.string.Rs) + " " + fees.get(0).getDues());
                                lblbalancefee.setText(getResources().getString(R.string.Rs)+ " " + fees.get(0).getBalance());

                            }else {
                                Toast.makeText(FeesActivity.this,"No Data Availabe",Toast.LENGTH_SHORT).show();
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
                    Utils.showToast(FeesActivity.this, "Failed To Load Data");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                }
            });
            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            request.setRetryPolicy(policy);
            // No tag is set here, unlike in fetchFees, so onDestroy's cancelAll(this) does not
            // cancel this request.
            resquestQueue.add(request);
            return "";
        }

        @Override
        protected void onPostExecute(String data) {
            // data is always the empty string returned by doInBackground.
            Log.d("data", data.toString());
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
