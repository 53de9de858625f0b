/*
 * Collects a title, a description and a date for a "thought" and sends them to the server. The
 * date field starts at today in unpadded day-month-year form and opens a date picker when tapped.
 * Calendar c remembers the last picked date so the picker reopens there. The submit button checks
 * that all three fields are non-empty and then calls savethought. savethought URL-encodes the
 * text, reformats the date through convertDate and sends a GET with a longer socket timeout behind
 * a progress dialog. A successful save clears the form.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class SubmitThoughtActivity extends AppCompatActivity implements View.OnClickListener {
    EditText txtdate,txttitle,txtdescription;
    ProgressDialog progressDialog;
    /**
     * Picker start values: year, zero-based month and day, refreshed from c before each picker
     * opens.
     */
    int Curyear=0;
    int month=0;
    int day=0;
    /**
     * Holds the last chosen date; it starts as today and is updated by onDateSet.
     */
    Calendar c;
    String date;
    Button btnsubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_thought);
        txttitle=(EditText)findViewById(R.id.txttitle);
        txtdescription=(EditText)findViewById(R.id.txtdescription);
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        txtdate = (EditText) findViewById(R.id.txtdate);
        // Calendar months are zero-based, hence the +1. For example, day 5 and month index 2 give
        // "5-3-" followed by the year. Day and month are not zero-padded.
        date = day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(date);
        txttitle=(EditText)findViewById(R.id.txttitle);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        txtdate.setOnClickListener(this);
        // One dialog instance is reused for every save and is dismissed by both callbacks.
        progressDialog=new ProgressDialog(this);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, description, date, and stop at the first empty
                // field, which then gets focus. Whitespace-only input passes because it is not
                // trimmed here; savethought trims title and description before sending.
                if (txttitle.getText().toString().equalsIgnoreCase("")) {
                    Utils.showAlert(SubmitThoughtActivity.this, "Please Enter Title");
                    txttitle.requestFocus();
                } else if (txtdescription.getText().toString().equalsIgnoreCase("")) {
                    Utils.showAlert(SubmitThoughtActivity.this, "Please Enter Description");
                    txtdescription.requestFocus();
                } else if (txtdate.getText().toString().equalsIgnoreCase("")) {
                    Utils.showAlert(SubmitThoughtActivity.this, "Please Enter Date");
                    txtdate.requestFocus();
                } else {
                    savethought();
                }
            }
        });


        initActionBar();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtdate:
                // Start the picker at the last chosen date
                Curyear = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                showDatePickerDialog(txtdate);
                break;
        }
    }
    public void showDatePickerDialog(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Display Selected date in textbox
                c.set(year, monthOfYear, dayOfMonth);
                txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, Curyear, month, day);
        datePickerDialog.show();
    }
    public void initActionBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.title_submit_thought));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Called after a successful save. Because it also empties the date, the next submission fails
     * validation until a date is picked again.
     */
    public void Reset()
    {
        txttitle.setText("");
        txtdate.setText("");
        txtdescription.setText("");

    }
    /**
     * Reformats with a fixed input and output pattern. If the text does not match the input
     * pattern, it logs the error and returns "" instead of throwing.
     */
    private String convertDate(String date){
        java.text.DateFormat inputdf = new SimpleDateFormat("dd-mm-yyyy");
        java.text.DateFormat outputdf = new SimpleDateFormat("mm-dd-yyyy");
        try{

            java.util.Date newdate = inputdf.parse(date);
            return outputdf.format(newdate);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same parse as the one-argument version, but the caller supplies the output pattern;
     * savethought passes "mm-dd-yyyy". The input must use the dash-separated form the date field
     * produces; an unparseable value yields "".
     */
    private String convertDate(String date,String Patern){
        java.text.DateFormat inputdf = new SimpleDateFormat("dd-mm-yyyy");
        java.text.DateFormat outputdf = new SimpleDateFormat(Patern);
        try{

            java.util.Date newdate = inputdf.parse(date);
            return outputdf.format(newdate);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    private void savethought(){
        // Title and description are trimmed and URL-encoded because they are placed directly into
        // the query string. The date is not encoded, and it is sent as "" if convertDate fails.
        String title=Uri.encode(txttitle.getText().toString().trim());
        String date=convertDate(txtdate.getText().toString(),"mm-dd-yyyy");
        String description=Uri.encode(txtdescription.getText().toString().trim());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Arguments must follow the template's placeholder order: the fixed value "Admin", then
        // title, description, date, school code, session start and session end.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SUBMITTHOUGHT,"Admin",title,description,date,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.e("My Home Work"+URL);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Thought");
        // The dialog is shown before the request is queued. Every path in both callbacks ends by
        // dismissing it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    String responseCode=jsonObject.getString("responsecode");
                    Log.e(responseCode);
                    // Any responsecode other than "200", or any parse error, shows the same retry
                    // alert. Only a 200 reply clears the form.
                    if(responseCode.equalsIgnoreCase("200")) {
                        // Success Response
                        Reset();
                        Utils.showAlert(SubmitThoughtActivity.this, "Thought Submit Sucessfully");
                    } else {
                        Utils.showAlert(SubmitThoughtActivity.this, "Unable to save thought. Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showAlert(SubmitThoughtActivity.this, "Unable to save thought. Please try again.");
                }
                if (progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The toast shows the Volley error's own message rather than fixed text.
                Utils.showToast(SubmitThoughtActivity.this,error.getMessage());
                if (progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Only the socket timeout changes, to Config.longsocketTimeout; the retry count and
        // backoff multiplier stay at Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.longsocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
