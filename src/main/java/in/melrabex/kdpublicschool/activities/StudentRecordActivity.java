/*
 * Shows a school-wide student summary (total, male, female, present and absent counts) for the
 * school and session restored from storage. onCreate sets up the action bar, binds the five
 * TextViews and builds a non-cancelable progress dialog, then fetchDetail sends one Volley GET.
 * Its listener fills or blanks the views according to "responsecode" and always dismisses the
 * dialog. The request is tagged with the activity so onDestroy can cancel it before the views go
 * away. The nested AsyncTasksFees builds the same report URL, but its listener parses a "fees"
 * array into the shared acdetail list.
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

public class StudentRecordActivity extends AppCompatActivity{
    ProgressDialog progressDialog;
    /**
     * Only written by the response listener inside AsyncTasksFees, on the main thread where Volley
     * delivers responses.
     */
    ArrayList<Fees> acdetail;
    TextView txttotalstudent,txttotalmale,txttotalfemale,txttotalpresent,txttotalabsent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_record);

        // Order matters here: the views must be bound and progressDialog created before
        // fetchDetail, because fetchDetail calls show() on the dialog and its listener writes into
        // the TextViews.
        init();
        Initialize();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait, it takes time");
        progressDialog.setMessage("Getting Student report");
        progressDialog.setCancelable(false);
        fetchDetail();
    }

    @Override
    protected void onDestroy() {
        // cancelAll(this) matches the tag set in fetchDetail, so a response still in flight is
        // dropped instead of reaching listeners that touch this destroyed activity's views and
        // dialog.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void Initialize(){

        txttotalstudent=findViewById(R.id.txttotalstudent);
        txttotalmale=findViewById(R.id.txttotalmale);
        txttotalfemale=findViewById(R.id.txttotalfemale);
        txttotalpresent=findViewById(R.id.txttotalpresent);
        txttotalabsent=findViewById(R.id.txttotalabsent);
    }
    public void init(){
        // Requires a theme that supplies an action bar, since the returned bar is used without a
        // null check.
        getSupportActionBar().setTitle("Student Record");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    private void fetchDetail() {

        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);

        // The base server URL and URL_STUDENTREPORT are joined first and then formatted, so the
        // template's placeholders are filled in order with school code, session start and session
        // end.
        String url = String.format(Config.getServerURL(this)  + Config.URL_STUDENTREPORT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());


        Log.e("Student List URL", url);

        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(response);

                        try {
                            JSONObject res = new JSONObject(response);


                            // getString throws JSONException when the key is absent, which the
                            // catch below turns into the "Failed to Load Data!!" toast.
                            String code = res.getString("responsecode");


                            // "200" copies the five counts from the response, "202" blanks all
                            // five fields, and any other code leaves the fields untouched.
                            if (code.equalsIgnoreCase("200")) {

                            txttotalstudent.setText(res.getString("totalstudent"));
                            txttotalmale.setText(res.getString("totalmale"));
                            txttotalfemale.setText(res.getString("totalfemale"));
                            txttotalpresent.setText(res.getString("totalpresent"));
                            txttotalabsent.setText(res.getString("totalabsent"));

                            } else if (code.equalsIgnoreCase("202")) {

                            txttotalstudent.setText("");
                            txttotalmale.setText("");
                            txttotalfemale.setText("");
                            txttotalpresent.setText("");
                            txttotalabsent.setText("");


                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Utils.showToast(StudentRecordActivity.this, "Failed to Load Data!!");
                        }

                        // Sits outside the try, so the dialog is dismissed after a successful
                        // parse and after a parse failure alike.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                Utils.showToast(StudentRecordActivity.this, "Failed to Load Data!!");

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });


        int socketTimeout = Config.socketTimeout;
        // Uses the configured socket timeout together with Volley's default retry count and
        // backoff multiplier, so each retry waits longer than the one before.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setTag(this);

        resquestQueue.add(sr);

    }

    /**
     * onPreExecute shows its own dialog on the UI thread, and doInBackground only builds and
     * enqueues a Volley request and returns "" at once. onPostExecute can therefore run before the
     * response arrives, which is why both it and the listeners check isShowing before dismissing
     * pd.
     */
    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {

        Activity ac;
        ProgressDialog pd;

        public AsyncTasksFees(Context mContext) {
            this.mContext = mContext;
            // The cast throws ClassCastException if the context passed in is not an Activity.
            this.ac = (Activity) mContext;
        }

        private Context mContext;

        // can use UI thread here
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(StudentRecordActivity.this);

            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Please Wait...");
            pd.setMessage("Fetching Data Be Patient");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected String doInBackground(final String... args) {

            RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();

            School school = School.RestoreSchool(StudentRecordActivity.this);

            String url = String.format(Config.getServerURL( StudentRecordActivity.this)  + Config.URL_STUDENTREPORT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            StringRequest sr = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(response);
                            try {
                                JSONObject res = new JSONObject(response);
                                String code = res.getString("responsecode");
                                if (code.equalsIgnoreCase("200")) {
                                    // The parsed list replaces the activity's acdetail field.
                                    // Because ParseJSONArray runs inside the try, any parse error
                                    // skips the branch and falls through to the dismiss below.
                                    acdetail = Fees.ParseJSONArray(res.getJSONArray("fees"));
                                    Log.e("Circular-" + acdetail.size());
                                    // A non-empty list blanks the five summary fields, and an
                                    // empty list shows a "No Data Availabe" toast instead.
                                    if (acdetail.size() > 0) {


                                    txttotalstudent.setText("");
                                    txttotalmale.setText("");
                                    txttotalfemale.setText("");
                                    txttotalpresent.setText("");
                                    txttotalabsent.setText("");

                                    } else {
                                        Toast.makeText(StudentRecordActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(StudentRecordActivity.this, "Failed To Load Data");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });


            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            // No tag is set on this request, so onDestroy's cancelAll(this) does not reach it.
            rq.add(sr);

            return "";
        }


        // can use UI thread here
        protected void onPostExecute(final String result) {

            // result is the empty string returned by doInBackground, not server data.
            Log.d("data", result.toString());
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

}
