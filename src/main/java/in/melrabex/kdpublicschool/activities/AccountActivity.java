/*
 * Shows the school's bank account details and a payment QR image for the current session. On
 * create it sets up the action bar, binds the views, prepares a non-cancelable dialog and sends a
 * GET request built from the restored school's code and session years. Responsecode "200" fills
 * the text fields and then queues a second request for the QR image under the ERP URL, and "202"
 * blanks the fields. The inner AsyncTasksFees queues a fees request whose success path clears the
 * same account fields.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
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

public class AccountActivity extends AppCompatActivity {


    /**
     * These views are written from the Volley response listeners, so Initialize must run before
     * any request is sent.
     */
    TextView txtaccountname, txtaccountnumber, txtaccountholdername, txtaccountcontactno, txtifsccode, txtaccountaddress,
            txtaccountemail, txtaccountpan;
    ImageView imgqrcode;
    /**
     * Filled only by the fees request in AsyncTasksFees.
     */
    ArrayList<Fees> acdetail;
    ProgressDialog progressDialog;
    /**
     * Set in fetchDetail and read again inside the response listener to build the QR image path.
     */
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account);
        init();
        Initialize();

        // The dialog is created before fetchDetail because that method shows it immediately. It is
        // made non-cancelable so it stays up until a listener dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Account Detail");
        progressDialog.setCancelable(false);


        fetchDetail();


    }

    public void Initialize() {

        txtaccountname = findViewById(R.id.txtaccountname);
        txtaccountnumber = findViewById(R.id.txtaccountnumber);
        txtaccountholdername = findViewById(R.id.txtaccountholdername);
        txtaccountcontactno = findViewById(R.id.txtaccountcontactno);
        txtifsccode = findViewById(R.id.txtifsccode);
        txtaccountaddress = findViewById(R.id.txtaccountaddress);
        txtaccountemail = findViewById(R.id.txtaccountemail);
        txtaccountpan = findViewById(R.id.txtaccountpan);
        imgqrcode = findViewById(R.id.imgqrcode);

    }

    public void init()
    {
        getSupportActionBar().setTitle("Account Detail");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The URL template takes the school code, session start and session end, in that order.
     * Response codes other than "200" and "202" leave the fields unchanged.
     */
    private void fetchDetail() {

        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

            school = School.RestoreSchool(this);
            final String url = String.format(Config.getServerURL(this) + Config.URL_ACDETAIL, school.getSchoolCode(),
                    school.getSesstionStart(), school.getSessionEnd());

            progressDialog.show();

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e(response);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        String responsecode = object.getString("responsecode");
                        if (responsecode.equalsIgnoreCase("200")) {

                            txtaccountname.setText(object.getString("feeBillAcName"));
                            txtaccountnumber.setText(object.getString("feeAccountNo"));
                            txtaccountholdername.setText(object.getString("acHolderName"));
                            txtaccountcontactno.setText(object.getString("acContactNo"));
                            txtifsccode.setText(object.getString("ifscCode"));
                            txtaccountaddress.setText(object.getString("acAddress"));
                            txtaccountemail.setText(object.getString("acEmailID"));
                            txtaccountpan.setText(object.getString("panNo"));

                            // The qrCode value is treated as a file name and placed under ERP
                            // URL/AllPic/<school code>/qrCode/.
                            String urlImage = object.getString("qrCode");
                            urlImage = Config.getErpURL(AccountActivity.this) + "/AllPic/" + school.getSchoolCode() + "/" + "qrCode" + "/" + urlImage;
                            // Width and height 0 ask Volley not to scale the bitmap. With no error
                            // listener, a failed image load just leaves the ImageView as it was.
                            ImageRequest imageRequest = new ImageRequest(urlImage, new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    imgqrcode.setImageBitmap(response);
                                }
                            }, 0, 0, null, null);
                            VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);
                               // The scale type is set right away and does not depend on whether
                               // the image arrives.
                               imgqrcode.setScaleType(ImageView.ScaleType.FIT_XY);


                        } else if (responsecode.equalsIgnoreCase("202")) {
                            txtaccountname.setText("");
                            txtaccountnumber.setText("");
                            txtaccountholdername.setText("");
                            txtaccountcontactno.setText("");
                            txtifsccode.setText("");
                            txtaccountaddress.setText("");
                            txtaccountemail.setText("");
                            txtaccountpan.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(AccountActivity.this, "Failed to Load Data!!");
                    }
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Utils.showToast(AccountActivity.this, "Failed to Load Data!!");
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
    );
    // The retry policy is attached before the request is queued. It uses the shared timeout with
    // Volley's default retries and backoff.
    int socketTimeout =Config.socketTimeout;
    RetryPolicy policy = new
            DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
}

    /**
     * Shows its own spinner dialog, then queues a fees request on a worker thread. doInBackground
     * returns as soon as the request is queued, so onPostExecute runs without waiting for the
     * response. That is why both it and the listeners dismiss pd only if it is still showing.
     */
    public class AsyncTasksFees extends
            AsyncTask<String, Integer, String> {
        private Context mContext;
        Activity ac;
        ProgressDialog pd;

        public AsyncTasksFees(Context context) {
            mContext = context;

            // The context must be an Activity, or this cast throws ClassCastException.
            ac = (Activity) context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(
                    AccountActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Please Wait...");
            pd.setMessage("Fetching Data Be Patient");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

            // The school is restored again here rather than taken from the activity's field, so
            // this task does not depend on fetchDetail having run.
            School school = School.RestoreSchool(AccountActivity.this);
            String url = String.format(Config.getServerURL(AccountActivity.this) + Config.URL_Fees, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e(response);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        String responsecode = object.getString("responsecode");

                        // On "200" the fees array is parsed. A non-empty result clears the account
                        // fields, and an empty one shows a "No Data Availabe" toast. A parse
                        // failure is only printed.
                        if (responsecode.equalsIgnoreCase("200")) {

                            acdetail = Fees.ParseJSONArray(object.getJSONArray("fees"));
                            Log.e("Circular-" + acdetail.size());

                            if (acdetail.size() > 0) {
                                txtaccountname.setText("");
                                txtaccountnumber.setText("");
                                txtaccountholdername.setText("");
                                txtaccountcontactno.setText("");
                                txtifsccode.setText("");
                                txtaccountaddress.setText("");
                                txtaccountemail.setText("");
                                txtaccountpan.setText("");
                            } else {
                                Toast.makeText(AccountActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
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
                    Utils.showToast(AccountActivity.this, "Failed To Load Data");
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                }
            });
            requestQueue.add(request);
            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            // Returns an empty string, so onPostExecute always logs "" and its only other effect
            // is the guarded dismiss.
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
