/*
 * Lets a user pick a date and a bus, lists the students assigned to that bus, and submits each
 * student's presence choice to the server. fetchVanList runs first from onCreate and fills buslist
 * and the bus spinner. Selecting a bus calls fetchStudentsByVan, which replaces the rows in
 * layoutAttendance through populateRows. The submit button's onClick walks those rows, reads each
 * row's student id label and its tag, and hands the resulting JSON to saveAttendance. Every
 * request goes through the shared Volley queue with a URL built from a Config template, the stored
 * token and the restored School's code and session bounds, and the callbacks update the same
 * progress, retry and placeholder views.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.model.VanModel;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeBusAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    Spinner SpinnerBus;
    ProgressBar progressBus;
    ImageView imgBusRetry;
    ImageView imgStudentRetry;
    ImageView imgDate;
    ProgressBar progressSave;
    Button cmdAttendance;
    LinearLayout layoutAttendance;
    LinearLayout lytnodata;
    TextView lblStudentNoData;
    ProgressBar progressStudentBus;
    /**
     * Value read by Utils.readStrPreference under Config.VAR_TOKEN in onCreate and inserted into
     * the student-list and save URLs.
     */
    String token = "";
    ProgressDialog progressDialog;
    /**
     * Students from the latest successful student-list response; populateRows builds one row per
     * entry, in this order.
     */
    ArrayList<Student> students;
    /**
     * Latest student-list request, kept so that a newer bus selection can cancel it before its
     * response arrives.
     */
    StringRequest pendingStudentRequest;

    /**
     * Date last chosen in the picker, with a zero-based month as Calendar and DatePicker use it.
     * onCreate overwrites these starting values with today's date, and they only seed the picker,
     * because submission reads the date label instead.
     */
    int year = 2016;
    int month = 1;
    int day = 1;

    TextView txtDate;
    /**
     * Vans in the same order as the spinner's entries, so a spinner position indexes straight into
     * this list; null until the van list first loads.
     */
    ArrayList<VanModel> buslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_take_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Take Attendance");
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        SpinnerBus = (Spinner) findViewById(R.id.SpinnerBus);
        progressBus = (ProgressBar) findViewById(R.id.progressBus);
        progressSave=(ProgressBar)findViewById(R.id.progressSave);
        imgBusRetry = (ImageView) findViewById(R.id.imgBusRetry);
        layoutAttendance = (LinearLayout) findViewById(R.id.layoutAttendance);
        lytnodata = (LinearLayout) findViewById(R.id.lytnodata);
        progressStudentBus = (ProgressBar) findViewById(R.id.progressStudentBus);
        imgStudentRetry = (ImageView) findViewById(R.id.imgStudentRetry);
        lblStudentNoData = (TextView) findViewById(R.id.lblStudentNoData);
        cmdAttendance = (Button) findViewById(R.id.cmdAttendance);
        txtDate = (TextView) findViewById(R.id.txtAttendance);
        imgDate = (ImageView) findViewById(R.id.imgAttendance);

        // Seeding from today makes the picker open on the current date the first time.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(imgDate);
            }
        });
        // The van list is requested as soon as the views are found; its success handler installs
        // the selection listener that triggers student loads.
        fetchVanList();
        imgBusRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchVanList();
            }
        });
        imgStudentRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position -1 means the spinner has no selection, as when the van list has not
                // loaded or came back empty, and buslist.get would then fail.
                if (SpinnerBus.getSelectedItemPosition() == -1) {
                    Utils.showAlert(TakeBusAttendanceActivity.this, "Please Select Bus");
                    return;
                }
                String vanId = buslist.get(SpinnerBus.getSelectedItemPosition()).getId();
                fetchStudentsByVan(vanId);
            }
        });
        cmdAttendance.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added for display:
                        // dayOfMonth 5 with monthOfYear 2 shows "5-3-" followed by the year.
                        // onClick later submits this label text, not the fields.
                        txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // Storing the choice makes the next opening of the picker start from it.
                        TakeBusAttendanceActivity.this.year = year;
                        TakeBusAttendanceActivity.this.month = monthOfYear;
                        TakeBusAttendanceActivity.this.day = dayOfMonth;
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Shows the bus progress bar, requests the van list for the restored school's code and
     * session, and on a "200" response rebuilds buslist and the spinner. The retry icon becomes
     * visible only on the network error path; a non-200 code or a parse failure just hides the
     * progress bar.
     */
    public void fetchVanList() {
        progressBus.setVisibility(View.VISIBLE);
        imgBusRetry.setVisibility(View.GONE);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String serverURL = Config.getServerURL(this);
        // The arguments must follow the placeholder order of Config.URL_VanList: school code,
        // session start, session end.
        String url = String.format(serverURL + Config.URL_VanList, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest studentRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("VanList");
                        // buslist and the adapter's name list are filled in one loop, so index i
                        // in both refers to the same van.
                        buslist = new ArrayList<VanModel>();
                        List list = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String Id = ((JSONObject) jsonArray.get(i)).getString("id");
                            String VanName = ((JSONObject) jsonArray.get(i)).getString("van");
                            buslist.add(new VanModel(Id, VanName));
                            list.add(VanName);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(TakeBusAttendanceActivity.this, android.R.layout.simple_list_item_1, list);
                        SpinnerBus.setAdapter(dataAdapter);
                        // Each spinner selection loads the students of the van at that position.
                        SpinnerBus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                fetchStudentsByVan(buslist.get(i).getId());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBus.setVisibility(View.GONE);
                imgBusRetry.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(TakeBusAttendanceActivity.this, "Failed to Load Data!!");
                progressBus.setVisibility(View.GONE);
                imgBusRetry.setVisibility(View.VISIBLE);
            }
        });
        requestQueue.add(studentRequest);
    }

    /**
     * Cancels any earlier student request, clears the rows, and shows the placeholder area with
     * its progress bar before requesting the students of vanId. A "200" response parses
     * studentList, hides the placeholder and builds rows. Any other code shows the server's
     * message with no retry icon. A parse failure or network error shows the retry icon, which
     * reloads the bus currently selected in the spinner.
     */
    public void fetchStudentsByVan(String vanId) {
        // Cancelling keeps a slow response for a previously selected bus from adding its rows
        // after the newer selection.
        if (pendingStudentRequest != null) {
            pendingStudentRequest.cancel();
        }
        // Rows are removed before the request is sent, so while loading, onClick finds no children
        // and refuses to submit.
        layoutAttendance.removeAllViews();
        lytnodata.setVisibility(View.VISIBLE);
        progressStudentBus.setVisibility(View.VISIBLE);
        imgStudentRetry.setVisibility(View.GONE);
        lblStudentNoData.setVisibility(View.GONE);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String serverurl = Config.getServerURL(this);
        // Placeholder order in Config.URL_getStudentListByVan: van id, token, school code, session
        // start, session end.
        String Url = String.format(serverurl + Config.URL_getStudentListByVan, vanId, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest vanRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("studentList");
                        students = Student.ParseJSONArray(jsonArray);
                        lytnodata.setVisibility(View.GONE);
                        populateRows();
                    } else {
                        String strMessage = jsonObject.getString("message");
                        lytnodata.setVisibility(View.VISIBLE);
                        progressStudentBus.setVisibility(View.GONE);
                        imgStudentRetry.setVisibility(View.GONE);
                        lblStudentNoData.setVisibility(View.VISIBLE);
                        lblStudentNoData.setText(strMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lytnodata.setVisibility(View.VISIBLE);
                    progressStudentBus.setVisibility(View.GONE);
                    imgStudentRetry.setVisibility(View.VISIBLE);
                    lblStudentNoData.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(TakeBusAttendanceActivity.this, "Failed to Load Data!!");
                lytnodata.setVisibility(View.VISIBLE);
                progressStudentBus.setVisibility(View.GONE);
                imgStudentRetry.setVisibility(View.VISIBLE);
                lblStudentNoData.setVisibility(View.GONE);
            }
        });
        // Stored before queuing so that the next call can cancel this request.
        pendingStudentRequest = vanRequest;
        requestQueue.add(vanRequest);
    }

    /**
     * Inflates one row per student in students order, fills its name, id, roll number and class
     * labels, and adds it to layoutAttendance. Each row's presence spinner lists the attendance
     * string array. Its selection listener stores the chosen index as a string in the row's tag,
     * and onClick sends that tag as the student's presence value.
     */
    private void populateRows() {
        for (int i = 0; i < students.size(); i++) {
            final Student student = students.get(i);
            // Inflating with a null parent returns the row's root view itself, which addView then
            // attaches.
            final View v = getLayoutInflater().inflate(R.layout.layout_take_bus_attendance_row, null);
            TextView txtStudent = (TextView) v.findViewById(R.id.txtStudent);
            TextView lblStudentId = (TextView) v.findViewById(R.id.lblStudentId);
            TextView lblStudentRollNo = (TextView) v.findViewById(R.id.lblStudentRollno);
            TextView lblStudentClass = (TextView) v.findViewById(R.id.lblStudentClass);
            txtStudent.setText(student.getName());
            lblStudentId.setText(student.getId());
            lblStudentRollNo.setText(student.getRollNo());
            lblStudentClass.setText(student.getmClass());
            Spinner spinnerPresence = (Spinner) v.findViewById(R.id.spinnerPresence);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.attendance));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPresence.setAdapter(adapter);
            spinnerPresence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row's tag holds the selected presence index
                    v.setTag(String.valueOf(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            v.setMinimumHeight(40);
            // Even rows get the gray colour and odd rows the silver one, so with three students
            // rows 0 and 2 are gray and row 1 is silver.
            if (i % 2 == 0) {
                v.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.SilverColor));
            }
            layoutAttendance.addView(v);
        }
    }

    @Override
    public void onClick(View view) {
        if (txtDate.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(this, "Please Select Date");
            return;
        }
        if (layoutAttendance.getChildCount() == 0) {
            Utils.showAlert(this, "No Data to Submit");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < layoutAttendance.getChildCount(); i++) {
            View view1 = layoutAttendance.getChildAt(i);
            LinearLayout layoutattendence = (LinearLayout) view1;
            JSONObject jsonObject = new JSONObject();
            try {
                // The id comes from the row's label rather than the students list, so each record
                // matches what its row displays.
                TextView lblStudentId = (TextView) view1.findViewById(R.id.lblStudentId);
                jsonObject.put("studentid", lblStudentId.getText());
                // The tag is the index string set by the row's presence spinner listener, for
                // example "1" when the second entry of the attendance array is selected.
                jsonObject.put("presence", view1.getTag());
                jsonArray.put(i, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject attendanceObj = new JSONObject();
        try {
            // convertDate returns an empty string when the label cannot be parsed, and that empty
            // string is then sent as the date.
            attendanceObj.put("dated", convertDate(txtDate.getText().toString()));
            attendanceObj.put("records", jsonArray);
            saveAttendance(attendanceObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(attendanceObj.toString());
    }

    /**
     * Reformats the date label text from the input pattern to the output pattern; on a parse
     * failure it prints the exception and returns the empty initial value.
     */
    private String convertDate(String strDate) {
        String convertedDate = "";
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            Date date = inputFormat.parse(strDate);
            convertedDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Posts the attendance JSON as the form field "attendance" to the save URL built from the
     * token, school code and session bounds. The submit button stays hidden and the save progress
     * bar shown until a response or error arrives, so the button cannot be pressed again during
     * the request; both paths restore them. Only a "200" response code produces the success alert,
     * and other codes just restore the button.
     */
    private void saveAttendance(final String attendence) {
        cmdAttendance.setVisibility(View.GONE);
        progressSave.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        String strURL = Config.getServerURL(this);
        String url = String.format(strURL + Config.URL_SAVEBUSATTENDANCE, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        Log.e("My Attendence " + attendence);
        Log.e("My Url " + strURL + Config.URL_SAVEBUSATTENDANCE);
        StringRequest attendenceRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strResponseCode = jsonObject.getString("responsecode");
                    Log.e(strResponseCode);
                    if (strResponseCode.equalsIgnoreCase("200")) {
                        Utils.showAlert(TakeBusAttendanceActivity.this, "Attendance Save Sucessfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cmdAttendance.setVisibility(View.VISIBLE);
                progressSave.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(TakeBusAttendanceActivity.this, volleyError.getMessage());
                cmdAttendance.setVisibility(View.VISIBLE);
                progressSave.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("attendance", attendence);
                return param;
            }
        };
        // Uses the app's configured socket timeout in place of Volley's default, with the default
        // retry count and backoff multiplier.
        attendenceRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(attendenceRequest);
    }
}
