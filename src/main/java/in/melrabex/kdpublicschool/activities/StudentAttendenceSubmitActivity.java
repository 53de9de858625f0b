/*
 * Shows a summary of attendance marked on an earlier screen and posts it to the server. All of its
 * input comes from static fields in Common: the class and section in
 * current_attendanceClassesList, per-student statuses in cur_stdAttDetail, and the day in
 * AttendanceDay, AttendanceMonth and AttendanceYear. init fills the header and the counts,
 * bindData lists only absent and leave students, and Submit builds a JSON payload and sends it as
 * a form field. When the server answers with responsecode 200, the app returns to
 * AttendenceClassesListActivity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentAttendanceSubmitDetailAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentAttendanceDetailList;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendenceSubmitActivity extends AppCompatActivity {

    RecyclerView recyclerviewAttDetail;
    EditText txtdate;
    ImageView btnleft, btnright;
    ProgressDialog progressDialog;
    String token;
    Button btnSubmit;
    String Type;

    StudentAttendanceSubmitDetailAdapter studentAttendanceSubmitDetailAdapter;
    /**
     * setOverallAttadance sets this from Common.cur_stdAttDetail during init. submitAttendance
     * reads it when Submit is clicked.
     */
    ArrayList<StudentAttendanceDetailList> studentAttendanceDetailLists;

    TextView txtClassSection, txtAttDate, txtTotal, txtPresent, txtAbsent, txtLeave, txtUnMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // current_attendanceClassesList is null after a process restart; only the screen that opens this one sets it
        if (Common.current_attendanceClassesList == null) {
            // Returning right after finish skips setContentView and init, which would otherwise
            // read the null class list.
            finish();
            return;
        }
        setContentView(R.layout.activity_student_attendence_submit_list);
        Type = getIntent().getStringExtra("Type");

        // init has to come before bindData, because bindData uses the RecyclerView that init looks
        // up.
        init();
        initActionBar();
        bindData();
    }

    private void bindData() {

        // This is the same list object held by Common, not a copy.
        ArrayList<StudentAttendanceDetailList> StudentAttDetailList1 = Common.cur_stdAttDetail;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewAttDetail.setLayoutManager(layoutManager);

        ArrayList<StudentAttendanceDetailList> StudentAttDetailList = new ArrayList<>();

        int i = 0;
        int s = StudentAttDetailList1.size();
        // Only rows whose status is "Absent" or "Leave", in any letter case, are kept. For
        // statuses Present, absent, LEAVE and Not Marked, two rows are shown.
        for (i = 0; i < s; i++) {
            String status = StudentAttDetailList1.get(i).getAttStatus();
            if (status.equalsIgnoreCase("Absent")) {
                StudentAttDetailList.add(StudentAttDetailList1.get(i));
            } else if (status.equalsIgnoreCase("Leave")) {
                StudentAttDetailList.add(StudentAttDetailList1.get(i));
            }
        }

        studentAttendanceSubmitDetailAdapter = new StudentAttendanceSubmitDetailAdapter(this, StudentAttDetailList);
        recyclerviewAttDetail.setAdapter(studentAttendanceSubmitDetailAdapter);
    }


    public void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The token is read once and is used later only in the save URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        recyclerviewAttDetail = (RecyclerView) findViewById(R.id.recyclerviewAttDetail);

        txtClassSection = (TextView) findViewById(R.id.txtClassSection);
        txtAttDate = (TextView) findViewById(R.id.txtAttDate);

        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtPresent = (TextView) findViewById(R.id.txtPresent);
        txtAbsent = (TextView) findViewById(R.id.txtAbsent);
        txtLeave = (TextView) findViewById(R.id.txtLeave);
        txtUnMark = (TextView) findViewById(R.id.txtUnmark);


        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAttendance();


            }
        });

        // The header reads as the class name and section name joined by a hyphen.
        txtClassSection.setText(Common.current_attendanceClassesList.getClassName() + "-" + Common.current_attendanceClassesList.getSectionName());
        // The +1 treats AttendanceMonth as zero-based, like Calendar.MONTH, so day 5 with month
        // index 2 gives "5-3-" plus the year.
        String Dt = Common.AttendanceDay + "-" + (Common.AttendanceMonth + 1) + "-" + Common.AttendanceYear;


        // The text is shown through the "dd mm yyyy" pattern, so "5-3-" plus a year displays as
        // "05 03" plus that year. If parsing fails the field is left empty.
        txtAttDate.setText(convertDate(Dt, "dd mm yyyy"));
        setOverallAttadance();

    }

    /**
     * Each student falls into exactly one bucket, so Total always equals the list size. For
     * Present, Present, Absent and Not Marked this gives 4, 2, 1, 0 and 1.
     */
    void setOverallAttadance() {

        studentAttendanceDetailLists = Common.cur_stdAttDetail;

        String attStatus = "";
        int cntPresent = 0, cntAbsent = 0, cntLeave = 0, cntUnMark = 0, cntTotal = 0;
        int i = 0;
        int s = studentAttendanceDetailLists.size();
        for (i = 0; i < s; i++) {
            attStatus = studentAttendanceDetailLists.get(i).getAttStatus();
            if (attStatus.equalsIgnoreCase("Present")) {
                cntPresent++;

            } else if (attStatus.equalsIgnoreCase("Absent")) {
                cntAbsent++;
            } else if (attStatus.equalsIgnoreCase("Leave")) {
                cntLeave++;

            } else {
                // any other status, "Not Marked" included, counts as unmarked
                cntUnMark++;
            }


            cntTotal++;
            Log.e("attStatus", attStatus);
        }


        txtTotal.setText(String.valueOf(cntTotal));
        txtPresent.setText(String.valueOf(cntPresent));
        txtAbsent.setText(String.valueOf(cntAbsent));
        txtLeave.setText(String.valueOf(cntLeave));
        txtUnMark.setText(String.valueOf(cntUnMark));

    }

    /**
     * Parses with the fixed "dd-mm-yyyy" pattern and formats with Format. A parse failure returns
     * an empty string.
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
     * The output swaps the two leading numbers and pads them to two digits: "5-3-" plus a year
     * becomes "03-05-" plus that year. This form is what goes into the "dated" field.
     */
    private String convertDate(String input) {
        String reformattedStr = "";
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            reformattedStr = myFormat.format(fromUser.parse(input));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Submit Attendance");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Turns each marked student into an object with "studentid" and a presence code: "0" for
     * Present, "1" for Absent, "2" for Leave. The result is wrapped with the date and passed to
     * saveAttendance.
     */
    private void submitAttendance() {
        JSONArray attendanceArray = new JSONArray();
        JSONObject jsonObject;

        for (int i = 0; i < studentAttendanceDetailLists.size(); i++) {
            jsonObject = new JSONObject();
            try {
                String status;
                status = studentAttendanceDetailLists.get(i).getAttStatus();
                String studid = studentAttendanceDetailLists.get(i).getStudentId();
                if (status.equalsIgnoreCase("Present")) {
                    jsonObject.put("studentid", studid);
                    jsonObject.put("presence", "0");
                    // The entry is placed at index i, matching the student's position in the list.
                    // A student with any other status gets no entry of its own.
                    attendanceArray.put(i, jsonObject);
                } else if (status.equalsIgnoreCase("Absent")) {
                    jsonObject.put("studentid", studid);
                    jsonObject.put("presence", "1");
                    attendanceArray.put(i, jsonObject);
                } else if (status.equalsIgnoreCase("Leave")) {
                    jsonObject.put("studentid", studid);
                    jsonObject.put("presence", "2");
                    attendanceArray.put(i, jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The payload has the shape {"dated": date text, "records": array of entries}.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("dated", convertDate(Common.AttendanceDay + "-" + (Common.AttendanceMonth + 1) + "-" + Common.AttendanceYear));
            jobject.put("records", attendanceArray);
            // saveAttendance is reached only if both puts succeed. An exception here is only
            // logged, and nothing is sent.
            saveAttendance(jobject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the payload as the form field "attendance" to the save URL and shows the outcome. The
     * progress dialog stays up until one of the two listeners runs.
     */
    private void saveAttendance(final String ss_attendance) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(StudentAttendenceSubmitActivity.this);
        // The format arguments fill the template in order: token, school code, session start,
        // session end.
        String URL = String.format(Config.getServerURL(StudentAttendenceSubmitActivity.this) + Config.URL_SAVEATTENDANCE, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());


        Log.e("My Attendence " + ss_attendance);
        // the filled-in URL carries the token, so only the template is logged
        Log.e("My Url " + Config.URL_SAVEATTENDANCE);


        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Attendence");
        progressDialog.show();

        // Because getParams is overridden, Volley sends this POST with a form-encoded body.
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    // A reply that is not a JSON object, or has no "responsecode", throws here. It
                    // lands in the catch, and the dialog is still dismissed below.
                    String res = new JSONObject(response).getString("responsecode");
                    Log.e(res);

                    // Only the string "200" leads anywhere. Any other code just dismisses the
                    // dialog and leaves the user on this screen.
                    if (res.equalsIgnoreCase("200")) {
                        Utils.showAlert(StudentAttendenceSubmitActivity.this, "Attendance Save Sucessfully");

                        Intent intent = new Intent(getApplicationContext(), AttendenceClassesListActivity.class);
                        // With CLEAR_TOP, if AttendenceClassesListActivity is already in the task,
                        // every activity above it is finished, this screen included. The EXIT
                        // extra is carried along for that screen to read.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);

                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("AttError", error.getMessage());
                Utils.showToast(StudentAttendenceSubmitActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A new map is built on each call, holding the payload captured when
                // saveAttendance was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("attendance", ss_attendance);
                return params;
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(jsonRequest);


    }
}
