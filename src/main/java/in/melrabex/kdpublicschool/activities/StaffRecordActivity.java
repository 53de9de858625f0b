/*
 * Shows a school-wide staff summary, fetched from the server when the screen opens: total staff,
 * present, absent, on leave, male and female. onCreate sets up the action bar, binds the six
 * TextViews and builds a non-cancelable progress dialog. It then calls fetchDetail, which requests
 * the report for the restored School's code and session and writes the reply's fields into the
 * views. The inner AsyncTasksFees class sends the same report request from doInBackground with its
 * own progress dialog, parsing a fees array from the reply instead.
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

import org.json.JSONObject;

public class StaffRecordActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    /**
     * Filled only by AsyncTasksFees, from the reply's fees array.
     */
    ArrayList<Fees> acdetail;
    TextView txttotalstaff,txttotalspresent,txttotalsabsent,txttotalsleave,txttotalsmale,txttotalsfemale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_record);

        // Order matters here. The views and the progress dialog must exist before fetchDetail,
        // which shows the dialog at once and later writes into the views.
        init();
        Initialize();
        progressDialog = new ProgressDialog(StaffRecordActivity.this);
        progressDialog.setTitle("Please Wait, it takes time");
        progressDialog.setMessage("Getting staff record");
        // Back cannot close the dialog, so it stays until one of fetchDetail's reply handlers
        // dismisses it.
        progressDialog.setCancelable(false);

        fetchDetail();
    }
     public void Initialize()
     {
         txttotalstaff=(TextView)findViewById(R.id.txttotalstaff);
         txttotalspresent=(TextView)findViewById(R.id.txttotalspresent);
         txttotalsabsent=(TextView)findViewById(R.id.txttotalsabsent);
         txttotalsleave=(TextView)findViewById(R.id.txttotalsleave);
         txttotalsmale=(TextView)findViewById(R.id.txttotalsmale);
         txttotalsfemale=(TextView)findViewById(R.id.txttotalsfemale);
     }

    public void init()
    {
        getSupportActionBar().setTitle("Staff Report");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchDetail() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(StaffRecordActivity.this);
        // Format arguments are the school code, session start and session end. This request
        // carries no token.
        String url = String.format(Config.getServerURL(StaffRecordActivity.this) + Config.URL_STAFFREPORT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e(response);

                        try {

                            JSONObject obj = new JSONObject(response);
                            String statusCode = obj.getString("responsecode");
                            // Each view gets a string field from the reply. A missing field throws
                            // JSONException, which is caught below, so views filled before it keep
                            // their new text and the rest stay unchanged.
                            if (statusCode.equalsIgnoreCase("200")) {

                              txttotalstaff.setText(obj.getString("totalstaff"));
                               txttotalspresent.setText(obj.getString("totalpresent"));
                               txttotalsabsent.setText(obj.getString("totalabsent"));

                             txttotalsleave.setText(obj.getString("totalleave"));
                             txttotalsmale.setText(obj.getString("totalmale"));
                             txttotalsfemale.setText(obj.getString("totalfemale"));


                            } else if (statusCode.equalsIgnoreCase("202")) {
                                txttotalstaff.setText("");
                                txttotalspresent.setText("");
                                txttotalsabsent.setText("");
                                txttotalsleave.setText("");
                                txttotalsmale.setText("");
                                txttotalsfemale.setText("");

                            }


                        } catch (Exception ex) {
                            // A reply that fails to parse is only logged, with no toast, unlike
                            // the network error path.
                            ex.printStackTrace();
                        }
                        // Reached after the try/catch, so the dialog closes for every reply,
                        // parsed or not.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network or HTTP failures show a toast, and the views keep whatever they held
                // before.
                Utils.showToast(StaffRecordActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);


    }

    /**
     * The constructor casts the context to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    public class AsyncTasksFees extends AsyncTask<String, Integer, String> {
        private Context mContext;
        ProgressDialog pd;
        Activity ac;

        public AsyncTasksFees(Context context) {

            mContext = context;
            ac = (Activity) mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the outer activity, not on mContext.
            pd = new ProgressDialog(StaffRecordActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Please Wait...");
            pd.setMessage("Fetching Data Be Patient");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // doInBackground only builds and enqueues the request and returns "" at once, while
            // Volley delivers the reply to the listeners later. So onPostExecute may run before
            // the reply arrives, and every dismiss of pd is guarded by isShowing.
            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

            School school = School.RestoreSchool(StaffRecordActivity.this);

            String url = String.format(Config.getServerURL(StaffRecordActivity.this) + Config.URL_STAFFREPORT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());


            StringRequest strReq = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(response);

                            try {
                                JSONObject obj = new JSONObject(response);
                                String statuscode = obj.getString("responsecode");
                                if (statuscode.equalsIgnoreCase("200")) {

                                    // A non-empty fees array clears all six summary views. An
                                    // empty one shows a toast instead. Replies other than 200 are
                                    // ignored.
                                    acdetail = Fees.ParseJSONArray(obj.getJSONArray("fees"));
                                    Log.e("Circular-" + acdetail.size());
                                    if (acdetail.size() > 0) {
                                        txttotalstaff.setText("");
                                        txttotalspresent.setText("");
                                        txttotalsabsent.setText("");
                                        txttotalsleave.setText("");
                                        txttotalsmale.setText("");
                                        txttotalsfemale.setText("");


                                    } else {
                                        Toast.makeText(StaffRecordActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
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
                    Utils.showToast(StaffRecordActivity.this, "Failed To Load Data");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                }
            });
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // result is the empty string returned by doInBackground.
            Log.d("data", result.toString());

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
