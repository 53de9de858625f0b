/*
 * Shows the attendance of each student in one class section for one day, lets the user change
 * marks one at a time or all at once, and then passes the edited list to the submit screen. The
 * class and section, and the starting day, are read from fields in Common that the caller sets
 * first. init copies that day into the calendar c and fetches the list; each server response
 * replaces the list, the grid adapter and the counters. Taps and bulk actions change the list in
 * memory and recount locally. The arrows and the date picker move c and fetch again, and the next
 * action writes the list and c back into Common.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentAttendanceDetailAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentAttendanceDetailList;
import in.melrabex.kdpublicschool.model.StudentAttendence;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Serves as the click listener for the date field and both arrow buttons; onClick tells them apart
 * by view id.
 */
public class StudentAttendenceDetailListActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTotal, txtPresent, txtAbsent, txtLeave, txtUnMark, empty;
    GridView gvStudentList;
    LinearLayout layoutAttendanceRow;

    ProgressDialog progressDialog;
    EditText txtdate;
    /**
     * The day currently shown. The arrows and the picker move it and the next action reads it,
     * while Curyear, month and day are copies refreshed from it before use; the month is 0-based,
     * as Calendar uses.
     */
    Calendar c;
    ArrayList<StudentAttendence> studentAttendence;
    String token, Type;

    int Curyear = 0, month = 0, day = 0;
    /**
     * Replaced by each fetch and then edited in place by taps and bulk marking; it is null until
     * the first response arrives, which setToAll checks for.
     */
    ArrayList<StudentAttendanceDetailList> studentAttendanceDetailLists;
    ImageView btnleft, btnright;
    StudentAttendanceDetailAdapter studentAttendanceDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // current_attendanceClassesList is null after a process restart; only the screen that opens this one sets it
        if (Common.current_attendanceClassesList == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_student_attendence_detail_list);
        Type = getIntent().getStringExtra("Type");
        init();
        initActionBar();
    }


    public void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        c = Calendar.getInstance();
        Curyear = Common.AttendanceYear;
        month = Common.AttendanceMonth;
        day = Common.AttendanceDay;
        // c has to hold the starting day before any arrow click, because the arrows move c and not
        // the separate fields.
        c.set(Curyear,month,day);
        txtdate = (EditText) findViewById(R.id.txtdate);
        btnleft = (ImageView) findViewById(R.id.btnleft);
        btnright = (ImageView) findViewById(R.id.btnright);
        gvStudentList = (GridView) findViewById(R.id.gvStudentList);
        // The new status is chosen from the label text of the tapped cell, not from the list
        // entry, so the cycle follows what the user sees.
        gvStudentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                TextView txtattStatus = (TextView) view.findViewById(R.id.txtattStatus);
                String status = txtattStatus.getText().toString();

                setAttStatus(txtattStatus, status, i);

            }

        });
        empty = (TextView) findViewById(R.id.empty);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtPresent = (TextView) findViewById(R.id.txtPresent);
        txtAbsent = (TextView) findViewById(R.id.txtAbsent);
        txtLeave = (TextView) findViewById(R.id.txtLeave);
        txtUnMark = (TextView) findViewById(R.id.txtUnMark);

        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        // The month index is 0-based, so one is added for display: day 5 with month index 2 gives
        // "5-3-" followed by the year.
        String date = day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(date);
        // convertDate pads each field to two digits, so "5-3-…" is sent as "05-03-…".
        FetchStudentAttendanceList(convertDate(date, "dd-mm-yyyy"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.att_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_mark_all) {
            // Opens a custom layout; each button dismisses the dialog before applying its status,
            // and the close icon only dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.att_mark, null);
            ImageView imgclose = (ImageView) view.findViewById(R.id.imgclose);
            Button btnAllPresent = (Button) view.findViewById(R.id.btnAllPresent);
            Button btnAllPresentIfUnmark = (Button) view.findViewById(R.id.btnAllPresentIfUnmark);
            Button btnAllAbsent = (Button) view.findViewById(R.id.btnAllAbsent);
            Button btnAllLeave = (Button) view.findViewById(R.id.btnAllLeave);
            Button btnAllUnmark = (Button) view.findViewById(R.id.btnAllUnmark);

            builder.setView(view);

            final AlertDialog dialog = builder.create();

            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnAllPresent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setToAll("Present");
                }
            });
            btnAllPresentIfUnmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setToAll("PresentIfUnmark");
                }
            });
            btnAllAbsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setToAll("Absent");
                }
            });
            btnAllLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setToAll("Leave");
                }
            });
            btnAllUnmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setToAll("NotMark");
                }
            });

            dialog.show();


            return true;
        }
        if (id == R.id.action_next) {

            // Hands the in-memory edits and the shown day to the submit screen through Common;
            // nothing is sent to the server in this branch. If no response has arrived yet, the
            // list handed over is null.
            Common.cur_stdAttDetail = studentAttendanceDetailLists;

            Common.AttendanceDay = c.get(Calendar.DAY_OF_MONTH);
            Common.AttendanceMonth = c.get(Calendar.MONTH);
            Common.AttendanceYear = c.get(Calendar.YEAR);

            int d = Common.AttendanceDay;
            int m = Common.AttendanceMonth;
            int y = Common.AttendanceYear;


            startActivity(new Intent(this, StudentAttendenceSubmitActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until a fetch has produced the list and adapter. "PresentIfUnmark" changes only
     * entries whose status is "NotMark", ignoring case. Every other value is written to all
     * entries as given.
     */
    void setToAll(String status) {
        if (studentAttendanceDetailLists == null || studentAttendanceDetailAdapter == null) {
            return;
        }
        int len = studentAttendanceDetailLists.size();
        for (int i = 0; i < len; i++) {

            // For each entry the special value is checked first; only entries already "NotMark"
            // become "Present", and the others keep their status.
            if (status.equalsIgnoreCase("PresentIfUnmark")) {
                if (studentAttendanceDetailLists.get(i).getAttStatus().equalsIgnoreCase("NotMark")) {
                    studentAttendanceDetailLists.get(i).setAttStatus("Present");
                }

            } else {
                studentAttendanceDetailLists.get(i).setAttStatus(status);
            }

        }
        // The counters are recounted from the list after the grid refresh, while txtTotal keeps
        // the figure the server sent.
        studentAttendanceDetailAdapter.notifyDataSetChanged();
        gvStudentList.setAdapter(studentAttendanceDetailAdapter);
        setOverallAttadance();
    }


    /**
     * Moves a student one step through the cycle Present → Absent → Leave → not marked → Present,
     * updating both the cell label and colours and the list entry at the given position. For
     * example, a cell showing "Leave" becomes "Not Marked" in grey, and its entry is stored as
     * "NotMark".
     */
    void setAttStatus(TextView txtAtt, String status, int position) {
        if (status.equalsIgnoreCase("Present")) {
            txtAtt.setText("Absent");
            txtAtt.setTextColor(getResources().getColor(R.color.white));
            txtAtt.setBackgroundColor(getResources().getColor(R.color.red));
            studentAttendanceDetailLists.get(position).setAttStatus("Absent");
        } else if (status.equalsIgnoreCase("Absent")) {
            txtAtt.setText("Leave");
            txtAtt.setTextColor(getResources().getColor(R.color.black));
            txtAtt.setBackgroundColor(getResources().getColor(R.color.darkyellow));
            studentAttendanceDetailLists.get(position).setAttStatus("Leave");
        } else if (status.equalsIgnoreCase("Leave")) {
            txtAtt.setText("Not Marked");
            txtAtt.setTextColor(getResources().getColor(R.color.black));
            txtAtt.setBackgroundColor(getResources().getColor(R.color.gray));
            studentAttendanceDetailLists.get(position).setAttStatus("NotMark");
        } else if (status.equalsIgnoreCase("Not Marked")) {
            txtAtt.setText("Present");
            txtAtt.setTextColor(getResources().getColor(R.color.white));
            txtAtt.setBackgroundColor(getResources().getColor(R.color.Green));
            studentAttendanceDetailLists.get(position).setAttStatus("Present");
        }

        setOverallAttadance();

    }

    /**
     * Counts every status in the list again from scratch. Any value other than Present, Absent or
     * Leave, including "NotMark", adds to the not-marked count. txtTotal is not touched here.
     */
    void setOverallAttadance() {
        int present = 0;
        int absent = 0;
        int leave = 0;
        int unmark = 0;

        int len = studentAttendanceDetailLists.size();

        for (int i = 0; i < len; i++) {
            String attstatus = studentAttendanceDetailLists.get(i).getAttStatus();
            if (attstatus.equalsIgnoreCase("Present")) {
                present++;
            } else if (attstatus.equalsIgnoreCase("Absent")) {
                absent++;
            } else if (attstatus.equalsIgnoreCase("Leave")) {
                leave++;
            } else {
                // any other status counts as not marked
                unmark++;
            }
            Log.e("attStatus", attstatus);

        }

        txtPresent.setText(String.valueOf(present));
        txtAbsent.setText(String.valueOf(absent));
        txtLeave.setText(String.valueOf(leave));
        txtUnMark.setText(String.valueOf(unmark));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtdate) {
            // The fields are refreshed from c before the picker is built, because the dialog takes
            // them as its initial selection.
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            this.showDatePickerDialog(txtdate);
        }
        if (view.getId() == R.id.btnleft) {
            // Calendar.add rolls over month and year: one day back from day 1 of month index 2
            // lands on the last day of month index 1.
            c.add(Calendar.DAY_OF_MONTH, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(date);
            FetchStudentAttendanceList(convertDate(date, "dd-mm-yyyy"));

        }
        if (view.getId() == R.id.btnright) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(date);
            FetchStudentAttendanceList(convertDate(date, "dd-mm-yyyy"));

        }

    }

    /**
     * Builds a GET request for the given date and the class and section from Common, shows a
     * blocking progress dialog, and queues the request on the shared Volley queue. The listeners
     * run later, on the main thread.
     */
    private void FetchStudentAttendanceList(final String date) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String classid = Common.current_attendanceClassesList.getClassID();
        String sectionid = Common.current_attendanceClassesList.getSectionId();
        // The arguments have to match the order of the placeholders in the configured URL: class,
        // section, date, school code, session start, session end.
        final String url = String.format(Config.getServerURL(this) + Config.URL_StudentAttendanceDetailList, classid, sectionid, date, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        Log.e("My Home Work" + url);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Student List");
        progressDialog.show();
        // On a parse error the list and grid are emptied. The dialog is dismissed after
        // the try block, so it closes either way.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The counters show the server's "Overall" figures; they are only recounted
                    // locally after an edit or after a parse failure.
                    JSONObject jsonObjectOverall = jsonObject.getJSONObject("Overall");
                    txtTotal.setText(jsonObjectOverall.getString("Total"));
                    txtPresent.setText(jsonObjectOverall.getString("Present"));
                    txtAbsent.setText(jsonObjectOverall.getString("Absent"));
                    txtLeave.setText(jsonObjectOverall.getString("Leave"));
                    txtUnMark.setText(jsonObjectOverall.getString("UnMark"));
                    // The parsed "StudentWiseData" array replaces the list, and bindData wraps it
                    // in a new adapter.
                    studentAttendanceDetailLists = StudentAttendanceDetailList.ParseJSONArray(jsonObject.getJSONArray("StudentWiseData"));
                    bindData();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    studentAttendanceDetailLists = new ArrayList<>();
                    bindData();
                    setOverallAttadance();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(StudentAttendenceDetailListActivity.this, volleyError.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        // The timeout comes from Config, while the retry count and backoff use the Volley
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }


    /**
     * A new adapter is created over the current list object, so later edits to that list show
     * through it after notifyDataSetChanged.
     */
    private void bindData() {
        studentAttendanceDetailAdapter = new StudentAttendanceDetailAdapter(this, studentAttendanceDetailLists);
        gvStudentList.setAdapter(studentAttendanceDetailAdapter);
    }

    private String convertDate(String inputDate) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("dd-mm-yyyy");
        String outputDate = "";
        try {
            Date date = inputFormat.parse(inputDate);
            outputDate = outputFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return outputDate;

    }

    /**
     * Parses the text with the fixed pattern and formats it with the given pattern; if parsing
     * fails, the error is printed and an empty string is returned.
     */
    private String convertDate(String inputDate, String outputpattern) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat(outputpattern);
        String outputDate = "";
        try {
            Date date = inputFormat.parse(inputDate);
            outputDate = outputFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return outputDate;

    }


    public void showDatePickerDialog(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // c is moved to the picked day so that the arrows continue from it. monthOfYear is
                // 0-based, hence the +1 in the label.
                c.set(year, monthOfYear, dayOfMonth);
                txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                FetchStudentAttendanceList(convertDate(txtdate.getText().toString(), "dd-mm-yyyy"));

            }
        }, Curyear, month, day);
        datePickerDialog.show();

    }

    /**
     * Sets the title and shows the up arrow in the support action bar.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
