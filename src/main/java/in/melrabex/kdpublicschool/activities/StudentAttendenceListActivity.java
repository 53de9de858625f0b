/*
 * Shows the attendance list of one day and lets the user move between days. The shared calendar
 * field holds the shown day. init starts it at today, the date field opens a picker, and the arrow
 * buttons step it by one day. Every change rewrites txtdate and calls FetchAttendance, which sends
 * a GET with the token, date, school code and session bounds. FetchAttendance parses the JSON
 * array reply into StudentAttendence records, and populateRows turns those into one inflated row
 * per student. The floating button opens TakeAttendanceActivity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.HomeworkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.HomeWork;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentAttendence;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Handles clicks on the date field and both arrows itself through onClick, and takes picker
 * results through the listener field.
 */
public class StudentAttendenceListActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    FloatingActionButton fab;
    ImageView btnleft, btnright;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    HomeworkAdapter homeworkadapter;
    ArrayList<HomeWork> homewrokes;
    String token, Type;
    EditText txtdate;
    ArrayList<StudentAttendence> studentAttendence;
    LinearLayout layoutAttendanceRow;
    TextView empty;

    /**
     * calendar holds the day being shown. Curyear, month and day mirror it and are read back from
     * it before each use. month is zero-based, as Calendar.MONTH returns it, which is why one is
     * added wherever date text is built.
     */
    Calendar calendar;
    int Curyear = 0;
    int month = 0;
    int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendence_list);
        Type = getIntent().getStringExtra("Type");
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Opens TakeAttendanceActivity with no extras. This screen is not finished, so it stays on
        // the back stack.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentAttendenceListActivity.this, TakeAttendanceActivity.class);
                startActivity(intent);
            }
        });
        // init must run after setContentView, because it looks up views in that layout.
        init();
    }

    public void init() {
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user, so it is dismissed in both the success and
        // the error listener.
        progressDialog.setCancelable(false);
        // The token is read once here and is then put into every request URL built by
        // FetchAttendance.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);


        calendar = Calendar.getInstance();
        Curyear = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txtdate = (EditText) findViewById(R.id.txtdate);
        btnleft = (ImageView) findViewById(R.id.btnleft);
        btnright = (ImageView) findViewById(R.id.btnright);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerhomework);
        empty = (TextView) findViewById(R.id.empty);

        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        // The text has no zero padding: day 5 with month index 2 gives "5-3-" followed by the
        // four-digit year.
        String cday = day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(cday);

        // The server gets whatever convertDate returns. For "5-3-" plus a year that is "05-03-"
        // plus the year, or an empty string if parsing fails.
        FetchAttendance(convertDate(cday, "dd-mm-yyyy"));

    }

    @Override
    public void onClick(View v) {
        // The picker is seeded from calendar so that it opens on the day currently shown, even
        // after arrow steps.
        if (v.getId() == R.id.txtdate) {
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            showDatePickerDialog(txtdate);
        }
        if (v.getId() == R.id.btnleft) {
            // Calendar.add carries across month and year ends. Stepping back from day 1 of month
            // index 0 gives day 31 of month index 11 in the year before.
            calendar.add(Calendar.DATE, -1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            String cday = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(cday);
            FetchAttendance(convertDate(cday, "dd-mm-yyyy"));
        }
        if (v.getId() == R.id.btnright) {
            calendar.add(Calendar.DATE, 1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            String cday = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(cday);
            FetchAttendance(convertDate(cday, "dd-mm-yyyy"));
        }
    }


    /**
     * Builds the request URL for one day, shows the progress dialog and queues a GET. The reply
     * then replaces the rows on screen.
     */
    private void FetchAttendance(String cdate) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(StudentAttendenceListActivity.this);
        // String.format fills the template's specifiers in order: token, date, school code,
        // session start, session end. It throws if the template needs more than these five
        // arguments.
        String URL = String.format(Config.getServerURL(StudentAttendenceListActivity.this) + Config.URL_StudentAttendanceList, token, cdate, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // the filled-in URL carries the token, so only the template is logged
        Log.e("My Home Work" + Config.URL_StudentAttendanceList);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Attendence");
        progressDialog.show();
        // Volley delivers these callbacks on the main thread, so the listeners can update views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    // A body that is not a JSON array lands in the catch. In that case the rows
                    // from the previous day are cleared.
                    JSONArray jsonArray = new JSONArray(response);
                    studentAttendence = StudentAttendence.ParseJSONArray(jsonArray);
                    populateRows();
                } catch (Exception e) {
                    e.printStackTrace();
                    studentAttendence = new ArrayList<>();
                    populateRows();
                }

                // The dialog is dismissed only after populateRows has run, so it covers both the
                // fetch and the row building.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentAttendenceListActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // The timeout comes from Config.socketTimeout in milliseconds, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the row container from studentAttendence, which must already be set; the callers of
     * FetchAttendance set it. An empty list leaves the container empty.
     */
    private void populateRows() {
        layoutAttendanceRow = (LinearLayout) findViewById(R.id.layoutAttendanceRow);
        // Clearing first stops rows from an earlier day from staying under the new ones.
        layoutAttendanceRow.removeAllViews();
        for (int i = 0; i < studentAttendence.size(); i++) {
            progressDialog.setMessage("Loading Student List");
            progressDialog.show();
            View studentrow;
            StudentAttendence sList = studentAttendence.get(i);
            LayoutInflater inflater = getLayoutInflater();
            // With a null parent, the layout_* attributes on the row's root are not applied, so
            // each row gets the container's default layout params.
            studentrow = inflater.inflate(R.layout.layout_student_attendance_row, null);
            TextView lblrollno = (TextView) studentrow.findViewById(R.id.lblrollno);
            TextView name = (TextView) studentrow.findViewById(R.id.lblname);
            TextView status = (TextView) studentrow.findViewById(R.id.lblAttendances);

            lblrollno.setText(sList.getRollNo());
            name.setText(sList.getName());
            status.setText(sList.getAttendenceStatus());

            // Rows alternate in colour: indexes 0, 2, 4 are gray, and 1, 3, 5 are SilverColor.
            if (i % 2 == 0) {
                studentrow.setBackgroundColor(getResources().getColor(R.color.gray));

            } else {
                studentrow.setBackgroundColor(getResources().getColor(R.color.SilverColor));
            }
            layoutAttendanceRow.addView(studentrow);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Gives the RecyclerView a vertical LinearLayoutManager and a HomeworkAdapter over homewrokes.
     */
    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        homeworkadapter = new HomeworkAdapter(recyclerView, homewrokes, this);
        recyclerView.setAdapter(homeworkadapter);
    }

    /**
     * Parses and formats with the same pattern, so "5-3-" plus a year comes back as "05-03-" plus
     * that year. A parse failure returns an empty string.
     */
    private String convertDate(String input) {
        String reformattedStr = "";
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-mm-yyyy");
        try {
            reformattedStr = myFormat.format(fromUser.parse(input));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * Parses with the fixed "dd-mm-yyyy" pattern and formats with Format. A parse failure is
     * logged and an empty string is returned.
     */
    private String convertDate(String input, String Format) {
        String reformattedStr = "";
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat(Format);
        try {
            reformattedStr = myFormat.format(fromUser.parse(input));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * The picker passes the year, a zero-based month and the day of month as i, i1 and i2.
     * calendar.set changes only those fields, so arrow steps continue from the picked day.
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            calendar.set(i, i1, i2);
            txtdate.setText(i2 + "-" + (i1 + 1) + "-" + i);
            FetchAttendance(convertDate(txtdate.getText().toString(), "dd-mm-yyyy"));
        }
    };

    public void showDatePickerDialog(View v) {
        // Opens on Curyear, month and day, so these must be refreshed from calendar before the
        // call, as onClick does.
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, listener, Curyear, month, day);
        dialog.show();
    }

    /**
     * Sets the title and enables the up arrow on the support action bar.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Attendence List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
