/*
 * Collects a leave request (start date, end date, reason) and submits it to the server as a single
 * GET. onCreate binds the views, seeds the picker date with today and reads the saved token. Each
 * calendar icon opens a DatePickerDialog that writes a d-M-yyyy string into the matching text
 * field. Tapping apply checks that all three fields are filled, swaps the first two fields of each
 * date through convertDate, and builds the request URL from the token, the dates, the reason and
 * the restored School. A "200" or "202" reply clears the form and shows an alert.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class LeaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Session token read from preferences in onCreate; it is the first value placed into the leave
     * URL.
     */
    String token = "";

    Button cmdApply;
    static final int DATE_PICKER_ID = 1111;

    ImageView imgStart, imgEnd;

    EditText txtStart, txtEnd, txtReason;
    /**
     * Initial date for every picker dialog. onCreate sets these to today, with the month 0-based
     * as Calendar returns it. The listener's parameters shadow these names, so a pick never
     * updates them and each dialog reopens on today.
     */
    int year = 0,month = 0,day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        txtEnd = findViewById(R.id.txtEndDate);
        txtReason = findViewById(R.id.txtReason);
        txtStart = findViewById(R.id.txtStartDate);
        // The field imgEnd holds the view with id imgShowStartDate and imgStart holds
        // imgShowEndDate. onClick routes by view id, so the icon with id imgShowStartDate still
        // fills txtStart.
        imgEnd = findViewById(R.id.imgShowStartDate);
        imgStart = findViewById(R.id.imgShowEndDate);
        imgEnd.setOnClickListener(this);
        imgStart.setOnClickListener(this);

        cmdApply = findViewById(R.id.cmdApply);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        initActionBar();
        cmdApply.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cmdApply) {
            executeLeaveAPI();

        }
        // The second argument chooses the target field: 1 writes txtEnd and 0 writes txtStart.
        if (v.getId()==R.id.imgShowEndDate) {
            showDatePickerDialog(imgEnd,1);
        }
        if (v.getId()==R.id.imgShowStartDate) {
            showDatePickerDialog(imgStart,0);

        }
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Leave Application");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void showDatePickerDialog(View v,final int i) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (i==0) {
                    txtStart.setText(day +"-"+ (month+1) + "-" + year);
                }
                else {
                    txtEnd.setText(day +"-"+ (month+1) + "-" + year);
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Called after a "200" or "202" reply, so the next request starts from an empty form.
     */
    public void reset() {
        txtStart.setText("");
        txtEnd.setText("");
        txtReason.setText("");
    }
    private void executeLeaveAPI() {
        if (txtStart.getText().toString().equals("")) {
            Utils.showAlert(LeaveActivity.this, "Please Choose Start Date");
            return;
        }
        if (txtEnd.getText().toString().equals("")) {
            Utils.showAlert(LeaveActivity.this, "Please Choose End Date");
            return;
        }
        if (txtReason.getText().toString().equals("")) {
            Utils.showAlert(LeaveActivity.this, "Please Enter Reason");
            return;
        }



        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String StartDate=convertDate(txtStart.getText().toString());
        String EndDate=convertDate(txtEnd.getText().toString());
        School school = School.RestoreSchool(this);
        // The placeholders of Config.URL_APPLY are filled in this order: token, start date, end
        // date, reason, school code, session start, session end. The reason is trimmed and
        // percent-encoded so that spaces and symbols survive in the query string; the dates go in
        // unencoded.
        String URL = String.format(Config.getServerURL(LeaveActivity.this)+Config.URL_APPLY, token, StartDate, EndDate, Uri.encode(txtReason.getText().toString().trim()),school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());


        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strresponsemsg = jsonObject.getString("message");
                            String responsecode = jsonObject.getString("responsecode");
                            // Only "200" and "202" give feedback. Any other code ends with no
                            // message and the form left as typed. A reply without "message" or
                            // "responsecode" throws into the catch below and also shows nothing.
                            if (responsecode.equalsIgnoreCase("200")) {
                                reset();
                                Utils.showAlert(LeaveActivity.this, "Leave Applied Successfully");
                            } else if (responsecode.equalsIgnoreCase("202")) {
                                reset();
                                Utils.showAlert(LeaveActivity.this, strresponsemsg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(LeaveActivity.this, "Failed to Load Data!!");
                    }
                });
        int socketTimt = Config.socketTimeout;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimt, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }

    /**
     * Reparses a picker string and writes it back with the first two fields swapped and
     * zero-padded, so "5-3-2024" becomes "03-05-2024". Text that fails to parse is logged and
     * yields "", which then goes into the URL as an empty date.
     */
    private String convertDate(String oldDate) {

        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");


        Date date = null;
        try {
            date = originalFormat.parse(oldDate);
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }
}
