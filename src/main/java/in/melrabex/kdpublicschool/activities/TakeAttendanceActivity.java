/*
 * Lets a user mark attendance for a list of students and post it to the server. onCreate sets the
 * date picker's starting date to today and loads the student list; each student becomes an
 * inflated row in layoutAttendance. Each row's tag records the chosen spinner position as a
 * string. When the button is clicked, onClick walks those rows in order and builds a JSON object
 * holding the date and one record per row. saveAttendance then posts it as the "attendance" form
 * parameter. The rows are the state shared between loading and saving: each child's id label and
 * tag are exactly what gets sent.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeAttendanceActivity extends AppCompatActivity implements View.OnClickListener{
    LinearLayout layoutAttendance;
    Button cmdAttendance;
    ArrayList<Student> students;
    ProgressDialog progressDialog;
    String token = "";
    TextView txtDate;
    ImageButton imgDate;
    /**
     * These defaults are overwritten in onCreate with today's date; month stays zero-based as
     * Calendar.MONTH returns it, which is what DatePickerDialog expects.
     */
    int year = 2016,month = 1,day=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_attendance);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        layoutAttendance = (LinearLayout)findViewById(R.id.layoutAttendance);
        cmdAttendance = (Button)findViewById(R.id.cmdAttendance);
        txtDate = (TextView)findViewById(R.id.txtAttendance);
        imgDate = (ImageButton)findViewById(R.id.imgAttendance);
        final Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        imgDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both modes format the chosen date the same way, so the mode value passed here
                // does not change the result.
                showDatePickerDialog(imgDate, 1);
            }
        });
        fetchStudentsBySection();
        cmdAttendance.setOnClickListener(this);
    }
    /**
     * The picker opens on the stored year, month and day, which stay at today's date because a
     * chosen date is written only to txtDate. Example: monthOfYear 2, dayOfMonth 7 in year Y
     * writes "7-3-Y", since the month is shifted to one-based.
     */
    public void showDatePickerDialog(View v,final int mode) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(mode==0)
                    txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                else
                    txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }},year,month,day);
        datePickerDialog.show();
    }
    public void fetchStudentsBySection() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Same four-value URL pattern as the other requests: token, school code, session start,
        // session end.
        String url = String.format(Config.getServerURL(this)+Config.URL_SECTION, token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.setMessage("Loading Student List");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    // The body is parsed as a JSON array of students and rows are built from it
                    // before any responsecode is read.
                    JSONArray JSONArray = new JSONArray(s);
                    students = Student.ParseJSONArray(JSONArray);
                    populateRows();
                    JSONObject jsonObj = new JSONObject(s);
                    if(jsonObj.getString("responsecode").equalsIgnoreCase("200")){
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes whether parsing succeeded or
                // threw.
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(TakeAttendanceActivity.this, "Failed to Load Data!!");
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
// Adding request to request queue
        requestQueue.add(stringRequest);
    }
    /**
     * Appends one row per student to layoutAttendance without clearing it first, so the child at
     * index i matches students.get(i) only for the first load.
     */
    private void populateRows(){
        for (int i=0;i<students.size();i++){
            progressDialog.setMessage("Loading Student List");
            progressDialog.show();
            final Student student = students.get(i);
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent; the row gets default layout params when addView attaches
            // it.
            final View row = inflater.inflate(R.layout.layout_take_attendance_row, null);
            EditText txtStudentName = (EditText)row.findViewById(R.id.txtStudent);
            TextView lblStudentId = (TextView)row.findViewById(R.id.lblStudentId);
            TextView lblStudentRollno = (TextView)row.findViewById(R.id.lblStudentRollno);
            txtStudentName.setText(student.getName());
            lblStudentId.setText(student.getId());
            lblStudentRollno.setText(student.getRollNo());
            Spinner spinner = (Spinner) row.findViewById(R.id.spinnerPresence);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.attendance));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The selected position is kept as the row's tag and read when saving
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                   // The position indexes the R.array.attendance entries and is stored as a String
                   // tag; onClick later sends this tag as "presence".
                   row.setTag(String.valueOf(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Rows alternate colours by index: index 0 gray, index 1 silver, index 2 gray again.
            if(i%2==0)
                row.setBackgroundColor(getResources().getColor(R.color.gray));
            else
                row.setBackgroundColor(getResources().getColor(R.color.SilverColor));
            layoutAttendance.addView(row);
            // The dialog is shown and dismissed once per row, so after the loop it is closed.
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A date must be chosen first; empty text shows an alert and nothing is built or sent.
        if(txtDate.getText().toString().equalsIgnoreCase("")){
            Utils.showAlert(this,"Please Select Date");
            return;
        }
        JSONArray records = new JSONArray();
        for (int i=0;i< layoutAttendance.getChildCount();i++){
            // Each child is expected to be a row inflated by populateRows, whose root is cast to
            // LinearLayout here.
            LinearLayout row = (LinearLayout)layoutAttendance.getChildAt(i);
            JSONObject record = new JSONObject();
            try{
                record.put("studentid",((TextView)row.findViewById(R.id.lblStudentId)).getText());
                // If the spinner never reported a selection the tag is null, and org.json's put
                // with a null value removes "presence" instead of storing it.
                record.put("presence",row.getTag());
                // put(i, ...) keeps each record at the same index as its row.
                records.put(i,record);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
        JSONObject attendance = new JSONObject();
        try {
            // "dated" receives convertDate's output, which is "" when the text does not parse.
            attendance.put("dated",convertDate(txtDate.getText().toString()));
            attendance.put("records",records);
            // Sending happens only when both puts succeed; a JSON exception skips the save and is
            // just printed.
            saveAttendance(attendance.toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Log.e(attendance.toString());
    }
    /**
     * Parses strDate with the first pattern and formats the result with the second; any parse
     * failure is caught and turned into an empty string.
     */
    private String convertDate(String strDate){
        DateFormat inputDF  = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputDF = new SimpleDateFormat("mm-dd-yyyy");
        try {
            Date date = inputDF.parse(strDate);
            String outputText = outputDF.format(date);
            return outputText;
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }
    private void saveAttendance(final String attendance){
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Same URL argument order as the fetch: token, school code, session start, session end.
        String url = String.format(Config.getServerURL(TakeAttendanceActivity.this)+Config.URL_SAVEATTENDANCE, token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.e("My Attendence "+attendance);
        // Replaces the "Loading Data" title set in onCreate, and later dialogs in this activity
        // keep the new title.
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Attendence");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s );
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String responseCode = jsonObj.getString("responsecode");
                    Log.e(responseCode);
                    // Only "200" (case ignored) shows the success alert; other codes just close
                    // the dialog with no message.
                    if(responseCode.equalsIgnoreCase("200")){
                        Utils.showAlert(TakeAttendanceActivity.this,"Attendance Save Sucessfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // The toast text is the Volley error's own message.
                Utils.showToast(TakeAttendanceActivity.this,volleyError.getMessage() );
                if (progressDialog !=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {
            /**
             * Passing the attendance as a POST parameter
             */
            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley's StringRequest sends these params form-encoded in the body,
                // so the whole JSON text travels under one key.
                Map<String, String> params = new HashMap<String, String>();
                params.put("attendance", attendance);
                return params;
            }

        };
        // The initial timeout comes from Config.socketTimeout in milliseconds, with Volley's
        // default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        requestQueue.add(stringRequest);
    }
}
