/*
 * Lets the user pick a date, type a worksheet text and send both to the server in one GET request.
 * onClick sends taps on the date field to the picker and taps on the submit button to
 * saveworksheet. saveworksheet checks both fields, converts the date, percent-encodes the text and
 * builds the URL from the stored token and school. The response code picks the message: "200"
 * clears the text, and "202" reports an earlier submission. The token and the progress dialog are
 * set in onCreate, so both exist before any tap can reach saveworksheet.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class WorksheetActivity extends AppCompatActivity implements View.OnClickListener{

    EditText txtdate,txtworksheet;
    Button btnsubmit;
    ProgressDialog progressDialog;
    String token;
    /**
     * Holds today's date at launch and is used as the picker's start. Nothing updates these
     * fields, so the picker opens on that day every time.
     */
    int year = 0, month = 0, day = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);
        initActionBar();
        init();
        // Created after init but still inside onCreate, before any click handler can run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
    }

    public void initActionBar(){
        getSupportActionBar().setTitle(R.string.title_submit_worksheet);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void init(){
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        txtdate = (EditText)findViewById(R.id.txtdate);
        txtworksheet = (EditText)findViewById(R.id.txtworksheet);
        btnsubmit = (Button)findViewById(R.id.btnsubmit);
        txtdate.setOnClickListener(this);
        btnsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnsubmit)
        {
            saveworksheet();
        }
        if (view.getId() == R.id.txtdate) {
            showDatePickerDialog(txtdate, 0);
        }
    }

    private String convertDate(String strdate) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");
        Date ConvertedDate = null;
        String FinalDate = "";
        try {
            ConvertedDate = inputFormat.parse(strdate);
            FinalDate = outputFormat.format(ConvertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FinalDate;
    }

    /**
     * Parses the same way as the one-argument form but formats with returnFormat. With
     * "mm-dd-yyyy", "5-3-2024" becomes "03-05-2024"; text that fails to parse yields "".
     */
    private String convertDate(String strdate, String returnFormat) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat(returnFormat);
        Date ConvertedDate = null;
        String FinalDate = "";
        try {
            ConvertedDate = inputFormat.parse(strdate);
            FinalDate = outputFormat.format(ConvertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FinalDate;
    }

    /**
     * type 0 is the only value passed here and the only one the listener acts on. The label is
     * written day first, with a one-based, unpadded month.
     */
    public void showDatePickerDialog(View v, final int type) {
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (type == 0) {
                    txtdate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                }
            }
        }, year, month, day);
        pickerDialog.show();
    }

    /**
     * Clears only the worksheet text; the chosen date stays for another submission.
     */
    public void Reset(){
        txtworksheet.setText("");
    }
    private void saveworksheet() {
        // Only checks that each field is non-empty; the date's format comes from the picker.
        if (txtdate.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(WorksheetActivity.this, "Please Select Date");
            txtdate.requestFocus();
            return;
        }
        if (txtworksheet.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(this, "Please Enter Worksheet");
            txtworksheet.requestFocus();
            return;
        }
        String Date = convertDate(txtdate.getText().toString(), "mm-dd-yyyy");
        // Uri.encode percent-encodes spaces, "&" and other reserved characters so the text fits as
        // one query value.
        String WorkSheet= Uri.encode(txtworksheet.getText().toString().trim());


        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school =  School.RestoreSchool(this);
        // The arguments fill Config.URL_SAVEWORKSHEET in this order: token, date, worksheet text,
        // school code, session start, session end.
        String url = String.format(Config.getServerURL(this) + Config.URL_SAVEWORKSHEET, token,Date,WorkSheet,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Worksheet");
        progressDialog.show();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String rescode = jsonObject.getString("responsecode");
                    Log.e(rescode);
                    if (rescode.equalsIgnoreCase("200")) {
                        Reset();
                        Utils.showAlert(WorksheetActivity.this, "Worksheet Submit Sucessfully");
                    }
                    // Any code other than "200" or "202" shows no message; the dialog still closes
                    // below.
                    if(rescode.equalsIgnoreCase("202")){
                        Utils.showAlert(WorksheetActivity.this, "Worksheet already Submitted");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The toast text is the VolleyError's own message.
                Utils.showToast(WorksheetActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // Uses Config.longsocketTimeout as the initial timeout; retries and backoff keep Volley's
        // defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.longsocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
}
