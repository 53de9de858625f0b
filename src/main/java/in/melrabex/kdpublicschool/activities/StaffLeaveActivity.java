/*
 * Lets a staff member choose a start date, an end date and a reason, then submits a leave request
 * to the server as a GET request. The two date icons open a DatePickerDialog, and a mode flag
 * decides whether the chosen date goes into the start field or the end field. The Apply button
 * checks that all three fields are filled and reformats both dates with convertDate. It then
 * builds the URL from the stored token, the encoded reason and the restored School's code and
 * session bounds. The server's JSON reply decides whether reset clears the form.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import java.util.Date;

import org.json.JSONObject;

public class StaffLeaveActivity extends AppCompatActivity implements View.OnClickListener {

    static final int DATE_PICKER_ID = 1111;
    ImageView imgStart, imgEnd;

    EditText txtStart, txtEnd, txtReason;
    Button cmdApply;

    /**
     * Holds today's date, set once in onCreate, and used as the initial selection of every picker.
     * onDateSet never updates it, so each dialog reopens on today rather than on the last chosen
     * date. month is Calendar's zero-based month.
     */
    int  year = 0, month = 0, day = 0;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_leave);
        txtEnd = (EditText) findViewById(R.id.txtEndDate);
        txtReason = (EditText) findViewById(R.id.txtReason);
        txtStart = (EditText) findViewById(R.id.txtStartDate);
        // imgEnd is bound to the view with id imgShowStartDate and imgStart to imgShowEndDate.
        // onClick dispatches on the clicked view's id, not on these field names.
        imgEnd = (ImageButton) findViewById(R.id.imgShowStartDate);
        imgStart = (ImageButton) findViewById(R.id.imgShowEndDate);
        imgEnd.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        cmdApply = (Button) findViewById(R.id.cmdApply);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        // Login token from shared preferences. It becomes the first format argument of the leave
        // URL.
        this.token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        initActionBar();
        cmdApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three id checks are independent ifs. imgShowEndDate opens the picker in mode 1,
        // which fills the end field, and imgShowStartDate opens it in mode 0, which fills the
        // start field.
        if (view.getId() == R.id.cmdApply) {
            executeLeaveAPI();
        }
        if (view.getId() == R.id.imgShowEndDate) {
            showDatePickerDialog(imgEnd, 1);
        }
        if (view.getId() == R.id.imgShowStartDate) {
            showDatePickerDialog(imgStart, 0);
        }
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Leave Application");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The v argument is not read; only mode chooses the target field. Mode 0 writes the start
     * field and any other value writes the end field. The picker's month is zero-based, so
     * selectedMonth 2 is written as 3, giving text like 7-3-year with no zero padding.
     */
    public void showDatePickerDialog(View v,final int mode) {
        DatePickerDialog dialog = new DatePickerDialog(this,

                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
                                          int selectedDay) {
                        if(mode == 0){
                        txtStart.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);}
                        else{
                            txtEnd.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                        }

                    }
                }, year, month, day);


        (dialog).show();
    }

    /**
     * Clears all three inputs after a 200 or 202 reply, so a later Apply fails validation until
     * the fields are filled again.
     */
    public void reset() {
        txtStart.setText("");
        txtEnd.setText("");
        txtReason.setText("");
    }

    /**
     * Validation runs in the order start, end, reason, and only the first empty field gets an
     * alert with no request sent. Only an exactly empty string fails, so a reason of spaces passes
     * here and is trimmed later.
     */
    private void executeLeaveAPI() {
        if (txtStart.getText().toString().equals("")) {
            Utils.showAlert(this, "Please Choose Start Date");
        } else if (txtEnd.getText().toString().equals("")) {
            Utils.showAlert(this, "Please Choose End Date");
        } else if (txtReason.getText().toString().equals("")) {
            Utils.showAlert(this, "Please Enter Reason");
        } else {

            RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
            // Both dates are converted just before the URL is built.
            String strstart = convertDate(txtStart.getText().toString());
            String strend = convertDate(txtEnd.getText().toString());

            School school = School.RestoreSchool(StaffLeaveActivity.this);
            // Format arguments fill the placeholders of Config.URL_STAFFLEAVEAPPLY in this order:
            // token, start, end, reason, school code, session start, session end. The reason is
            // trimmed and URI-encoded so that spaces and symbols such as & stay inside one query
            // value.
            String url = String.format(Config.getServerURL(StaffLeaveActivity.this) + Config.URL_STAFFLEAVEAPPLY, this.token, strstart,strend,
                    Uri.encode(txtReason.getText().toString().trim()), school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
            StringRequest strReq = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The raw reply is logged through the app's Log helper before parsing.
                            Log.e(response);

                            try {
                                JSONObject obj = new JSONObject(response);
                                String statusCode = obj.getString("responsecode");
                                // Both 200 and 202 clear the form and show an alert. Any other
                                // code leaves the form as it is with no message; a body that
                                // fails to parse leaves the form and shows a toast.
                                if (statusCode.equalsIgnoreCase("200")) {
                                    reset();
                                    Utils.showAlert(StaffLeaveActivity.this, "Leave Applied Successfully");
                                }
                                if(statusCode.equalsIgnoreCase("202")){
                                    reset();
                                    Utils.showAlert(StaffLeaveActivity.this, "Leave already Submitted");
                                }




                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Utils.showToast(StaffLeaveActivity.this, "Failed to Load Data!!");
                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the form is kept, so the user can press Apply
                    // again without re-entering anything.
                    error.printStackTrace();
                    Utils.showToast(StaffLeaveActivity.this, "Failed to Load Data!!");
                }
            });
            // The timeout comes from Config.socketTimeout, with Volley's default retry count and
            // backoff multiplier.
            strReq.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(strReq);
        }
    }


    /**
     * If parsing throws, the stack trace is printed and the empty string is returned. That empty
     * value still goes into the request URL, because validation has already passed.
     */
    private String convertDate(String dt) {
        String reformattedStr = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            Date date = sourceFormat.parse(dt);
             reformattedStr = targetFormat.format(date);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reformattedStr;
    }





}
