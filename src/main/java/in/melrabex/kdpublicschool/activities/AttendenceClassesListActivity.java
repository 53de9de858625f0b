/*
 * Shows per-class attendance for one chosen date, starting from today, with overall total,
 * present, absent, leave and unmarked counts. The shared calendar holds the selected date. The
 * arrow buttons step it one day at a time and the date picker sets it directly. Each change
 * rewrites the date text, pads it through convertDate and calls FetchAttendanceClasses. That
 * method sends a GET request with the date and the stored school's code and session bounds. Only
 * the newest request's response fills the totals and hands the parsed list to bindData, which also
 * copies the calendar date into Common.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AttendanceClassesAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AttendanceClassesList;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentAttendence;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class AttendenceClassesListActivity extends AppCompatActivity implements View.OnClickListener {
    EditText txtdate;
    ImageView btnleft,btnright;
    RecyclerView recyclerViewClassList;
    TextView empty,txtTotal,txtPresent,txtAbsent,txtLeave,txtUnMark;
    AttendanceClassesAdapter attendanceClassesAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    LinearLayout layoutAttendanceRow;
    ArrayList<AttendanceClassesList> attendanceClassesLists;
    String token, Type;
    ArrayList<StudentAttendence> studentAttendence;
    /**
     * The selected date, shared by the arrow buttons, the date picker and bindData; it starts at
     * the current date and time.
     */
    Calendar calendar;
    /**
     * Year, zero-based month and day, copied from calendar before the date text is built or the
     * picker opens; month+1 is used wherever the month is shown.
     */
    int Curyear=0, month=0,day=0;
    /**
     * Incremented on each fetch. A response is applied only while its captured value still equals
     * this, so a slower reply for an earlier date cannot overwrite the list for the date now
     * shown.
     */
    private int requestSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_new_attendence_list);
        Type = getIntent().getStringExtra("Type");
        init();
        initActionBar();
    }

    public void init() {
        // Not cancelable by the user; only the fetch listeners dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        calendar = Calendar.getInstance();
        Curyear = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txtdate = findViewById(R.id.txtdate);
        btnleft = findViewById(R.id.btnleft);
        btnright = findViewById(R.id.btnright);
        recyclerViewClassList = findViewById(R.id.recyclerViewClassList);
        empty = findViewById(R.id.empty);
        txtTotal    = findViewById(R.id.txtTotal);
        txtPresent  = findViewById(R.id.txtPresent);
        txtAbsent   = findViewById(R.id.txtAbsent);
        txtLeave    = findViewById(R.id.txtLeave);
        txtUnMark   = findViewById(R.id.txtUnMark);

        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        String Date = "";
        // Day and month are not zero-padded here, so day 5 with month index 2 gives "5-3-"
        // followed by the year; the month is zero-based, hence the +1.
        Date=day+"-"+(month+1)+"-"+Curyear;
        txtdate.setText(Date);

        // convertDate parses and formats with the same pattern, which pads both fields to two
        // digits, so the example above is sent as "05-03-" plus the year; text that fails to parse
        // is sent as an empty date.
        FetchAttendanceClasses(convertDate(Date,"dd-mm-yyyy"));
    }

    @Override
    public void onClick(View view) {
        // The three checks are independent ifs, but a view has one id, so at most one branch runs
        // per click.
        if (view.getId()==R.id.txtdate)
        {
            // Refreshes the fields from calendar so the picker opens on the date currently shown.
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            showDatePickerDialog(txtdate);
        }
        if (view.getId()==R.id.btnleft)
        {
            // Calendar.add rolls over month and year boundaries, so stepping back from day 1 of
            // month index 2 lands on the last day of month index 1.
            calendar.add(Calendar.DATE, -1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            String Date = "";
            Date=day+"-"+(month+1)+"-"+Curyear;
            txtdate.setText(Date);

            FetchAttendanceClasses(convertDate(Date,"dd-mm-yyyy"));
        }
        if (view.getId()==R.id.btnright)
        {
            // Same steps as the left button, one day forward; the date is fetched again on every
            // tap.
            calendar.add(Calendar.DATE, +1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            String Date = "";
            Date=day+"-"+(month+1)+"-"+Curyear;
            txtdate.setText(Date);

            FetchAttendanceClasses(convertDate(Date,"dd-mm-yyyy"));
        }
    }

    private void FetchAttendanceClasses(final String Date) {

        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Fills the URL pattern with the date, school code, session start and session end, in that
        // order.
        final String url = String.format(Config.getServerURL(this) + Config.URL_AttendanceClassesList, Date, school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.e("My Home Work" + url);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Classes");
        // show() runs on every fetch; a dialog already showing stays up until the latest response
        // or an error dismisses it.
        progressDialog.show();
        // Captured per request and compared with requestSeq when the response arrives.
        final int seq = ++requestSeq;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An older request's response returns here without touching the views or the
                // dialog; the newer request still pending dismisses the dialog.
                if (seq != requestSeq) {
                    return;
                }
                Log.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The class list is parsed before the totals are written. If "classWiseData"
                    // is missing or malformed, the exception leaves the previous totals and list
                    // together.
                    attendanceClassesLists = AttendanceClassesList.ParseJSONArray(object.getJSONArray("classWiseData"));
                    JSONObject Overall = object.getJSONObject("Overall");
                    // Each Overall value is read as a string, so a missing key throws into the
                    // catch below, leaving the counters after it unchanged and bindData not
                    // called.
                    txtTotal.setText(Overall.getString("Total"));
                    txtPresent.setText(Overall.getString("Present"));
                    txtAbsent.setText(Overall.getString("Absent"));
                    txtLeave.setText(Overall.getString("Leave"));
                    txtUnMark.setText(Overall.getString("UnMark"));
                    bindData();
                    Log.e(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AttendenceClassesListActivity.this, "Could not load classes");
                }
                // Runs after both a successful parse and a parse failure.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AttendenceClassesListActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // The timeout comes from Config.socketTimeout; the retry count and backoff multiplier keep
        // Volley's defaults.
        int socketTimeout = Config.socketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    private void bindData() {
        // These are read from calendar at bind time. Only the latest request's response is bound,
        // so Common holds the same date as the list.
        Common.AttendanceDay = calendar.get(Calendar.DAY_OF_MONTH);
        Common.AttendanceMonth = calendar.get(Calendar.MONTH);
        Common.AttendanceYear = calendar.get(Calendar.YEAR);
        // A new layout manager and adapter are created on every bind, so each fetched date
        // replaces the whole list instead of updating it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerViewClassList.setLayoutManager(layoutManager);

        attendanceClassesAdapter = new AttendanceClassesAdapter(this, attendanceClassesLists);
        recyclerViewClassList.setAdapter(attendanceClassesAdapter);
    }

    /**
     * Parses and formats with one pattern; returns an empty string when parsing fails.
     */
    private String convertDate(String dateText) {
        DateFormat fromFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat toFormat = new SimpleDateFormat("dd-mm-yyyy");
        try {
            return toFormat.format(fromFormat.parse(dateText));
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }
    }

    /**
     * Reads the text with the fixed input pattern and writes it in Format. On a parse failure it
     * prints the stack trace and returns an empty string, which FetchAttendanceClasses then places
     * in the URL.
     */
    private String convertDate(String dateText, String Format) {
        DateFormat fromFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat toFormat = new SimpleDateFormat(Format);
        try {
            return toFormat.format(fromFormat.parse(dateText));
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AttendenceClassesListActivity.this,
                DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // Storing the picked date in calendar makes the arrow buttons step from it next;
                // only year, month and day are replaced, and the time of day is kept.
                calendar.set(year,monthOfYear,dayOfMonth);
                // monthOfYear is zero-based, so it is shown plus one, in the same format the arrow
                // buttons use.
                txtdate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                FetchAttendanceClasses(convertDate(txtdate.getText().toString(),"dd-mm-yyyy"));
            }
        }, Curyear, month, day);
        datePickerDialog.show();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
