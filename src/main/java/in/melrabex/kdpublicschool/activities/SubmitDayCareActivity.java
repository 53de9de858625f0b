/*
 * Lets staff pick a class and section, tick students and post a day-care message for them.
 * onCreate starts a chain of requests: fetchclasses fills the class spinner, choosing a class
 * calls fetchSections with that class's Srno, and choosing a section calls fetchStudentsBySection.
 * That last call's response becomes one inflated row per student in layoutmessage via
 * populateRows. The submit button (onClick) reads the hidden student id from each checked row,
 * builds a JSON payload with the message and SMS flag, and hands it to saveMessage, which POSTs it
 * and clears the message on a 200 response. The rows in layoutmessage are the state that loading,
 * select-all and submit all share.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitDayCareActivity extends AppCompatActivity implements View.OnClickListener {

    Button cmdAttendance;
    Spinner Classname, Sectionname;
    CheckBox chkselectall, chksendsms;
    LinearLayout layoutmessage;
    School school;
    /**
     * Read from preferences in onCreate and formatted only into the saveMessage URL. The local
     * token variables in the fetch methods shadow this field.
     */
    String token = "";

    ProgressDialog progressDialog;
    ArrayList<Student> students;
    EditText txtmessage;


    /**
     * Overwritten in onCreate with today's date. Calendar.MONTH is zero-based, so January is
     * stored as 0.
     */
    int year = 2016, month = 1, day = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_day_care);

        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        layoutmessage = (LinearLayout) findViewById(R.id.layoutmessage);
        cmdAttendance = (Button) findViewById(R.id.cmdAttendance);
        chkselectall = (CheckBox) findViewById(R.id.chkselectall);
        Classname = (Spinner) findViewById(R.id.spinnerClass);
        Sectionname = (Spinner) findViewById(R.id.spinnerSection);
        chksendsms = (CheckBox) findViewById(R.id.chksendsms);
        txtmessage = (EditText) findViewById(R.id.txtmessage);

        school = School.RestoreSchool(this);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // Class loading starts here, and everything below it (sections, then students) is
        // triggered from spinner selections.
        fetchclasses();
        cmdAttendance.setOnClickListener(this);

        chkselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the select-all state onto every row's chkselect. A child without that
                // checkbox makes findViewById return null, and the resulting exception is caught,
                // so that child is skipped.
                Boolean select = chkselectall.isChecked() ? true : false;
                for (int i = 0; i < layoutmessage.getChildCount(); i++) {

                    View v1 = layoutmessage.getChildAt(i);
                    LinearLayout layout = (LinearLayout) v1;

                    try {
                        CheckBox chkstatus = (CheckBox) v1.findViewById(R.id.chkselect);
                        chkstatus.setChecked(select);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            }
        });

    }


    /**
     * The class URL is formatted with school code, session start and session end in that order.
     */
    private void fetchclasses() {
        RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();

        String url = String.format(Config.getServerURL(this)  + Config.URL_CLASS, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd());


        String token =  Config.APP_ID;

        StringRequest sr = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        Log.e(response);

                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("responsecode");
                            if (code.equalsIgnoreCase("200")) {

                                JSONArray ja = res.getJSONArray("classes");

                                // Two parallel lists share indexes: names for display and Srno
                                // values as ids. For example, [{ClassName:"I",Srno:"5"}] shows "I"
                                // at position 0 and sends "5" when it is selected.
                                ArrayList<String> spinnerArray = new ArrayList<String>();
                                final ArrayList<String> spinnerArray1 = new ArrayList<String>();

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject o = ja.getJSONObject(i);
                                    spinnerArray.add(o.getString("ClassName"));
                                    spinnerArray1.add(o.getString("Srno"));
                                }

                                final Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        SubmitDayCareActivity.this, android.R.layout.simple_spinner_item, spinnerArray); //selected item will look like a spinner set from XML
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerClass.setAdapter(spinnerArrayAdapter);

                                // Android also reports the initial selection once an adapter is
                                // set, so the first class's sections load without a tap.
                                spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String selectedItemText = spinnerClass.getSelectedItem().toString();
                                        // The Srno at the selected position is passed on, not the
                                        // displayed class name.
                                        fetchSections(RemoveNull.RemoveSpaceFromString(spinnerArray1.get(position)));
                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                Utils.showToast(SubmitDayCareActivity.this, "Failed to Load Data!!");
            }
        });

        rq.add(sr);

    }


    /**
     * Classname here holds the class Srno from fetchClasses and becomes the fourth URL placeholder
     * after school code and the two session bounds.
     */
    private void fetchSections(final String Classname) {

        RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();


        String url = String.format(Config.getServerURL(this)  + Config.URL_GETSECTION, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd(), Classname);


        String token =  Config.APP_ID;

        StringRequest sr = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        Log.e(response);

                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("responsecode");
                            if (code.equalsIgnoreCase("200")) {

                                JSONArray ja = res.getJSONArray("Sections");

                                ArrayList<String> spinnerArray = new ArrayList<String>();

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject o = ja.getJSONObject(i);
                                    spinnerArray.add(o.getString("SectionName"));
                                }

                                Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
                                final Spinner spinnersection = (Spinner) findViewById(R.id.spinnerSection);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        SubmitDayCareActivity.this, android.R.layout.simple_spinner_item, spinnerArray); //selected item will look like a spinner set from XML
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnersection.setAdapter(spinnerArrayAdapter);

                                // Every section selection re-requests the student list, using the
                                // class id captured from this method's argument and the section's
                                // display text.
                                spinnersection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String selectedItemText = spinnerClass.getSelectedItem().toString();
                                        String sec = spinnersection.getSelectedItem().toString();
                                        fetchStudentsBySection(RemoveNull.RemoveSpaceFromString(Classname), RemoveNull.RemoveSpaceFromString(sec));
                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SubmitDayCareActivity.this, "Failed to Load Data!!");
            }
        });

        rq.add(sr);
    }

    public void fetchStudentsBySection(String classId, String sectionName) {

        RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();

        String url = String.format(Config.getServerURL(this)  + Config.URL_CLASSSECTION, school.getSchoolCode(),
                school.getSesstionStart(), school.getSessionEnd(), classId, sectionName);

        // Old rows are removed before the request goes out, so students from the previous section
        // never stay on screen alongside a new load.
        layoutmessage.removeAllViews();

        String token =  Config.APP_ID;

        progressDialog.setMessage("Loading Student List");
        progressDialog.show();


        StringRequest sr = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(response);

                        try {

                            // The body is read as a top-level JSON array of students, and
                            // populateRows runs before any responsecode check.
                            JSONArray ja = new JSONArray(response);

                            students = Student.ParseJSONArray(ja);

                            populateRows();

                            // The same text is parsed again as an object. The rows are already
                            // built by this point, so an exception here only reaches the catch,
                            // and the dialog is dismissed below either way.
                            JSONObject res = new JSONObject(response);

                            String code = res.getString("responsecode");

                            if (code.equalsIgnoreCase("200")) {

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                Utils.showToast(SubmitDayCareActivity.this, "Failed to Load Data!!");

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

        rq.add(sr);

    }

    /**
     * Rebuilds layoutmessage with one row per entry in students, showing name and admission number
     * and keeping the id in a label. students must already be set by fetchStudentsBySection.
     */
    private void populateRows() {

        layoutmessage.removeAllViews();

        for (int i = 0; i < students.size(); i++) {

            // The shared dialog is shown and dismissed on each pass, so it is closed once the loop
            // ends. With an empty list it is never touched here.
            progressDialog.setMessage("Loading Student List");
            progressDialog.show();

            Student student = students.get(i);

            LayoutInflater linflator = getLayoutInflater();

            View view = linflator.inflate(R.layout.layout_send_daycare_row, null);

            EditText txtstudent = (EditText) view.findViewById(R.id.txtStudent);
            TextView lblstudentid = (TextView) view.findViewById(R.id.lblStudentId);
            TextView txtstudentadmno = (TextView) view.findViewById(R.id.lblStudentAdmno);
            CheckBox chkselect = (CheckBox) view.findViewById(R.id.chkselect);

            txtstudent.setText(student.getName());
            txtstudentadmno.setText(student.getAdmissionNo());
            // This label is the only place the student id is kept; onClick reads it back from each
            // checked row.
            lblstudentid.setText(student.getId());
            layoutmessage.addView(view);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }

    /**
     * Clears only the message text. The rows and their checkbox states stay as they were.
     */
    public void reset() {
        txtmessage.setText("");
    }

    @Override
    public void onClick(View v) {

        String issendsms = "";

        issendsms = chksendsms.isChecked() ? "Yes" : "No";

        if (txtmessage.getText().toString().equals("")) {
            Utils.showAlert(this, "Please Enter Message");
            return;
        } else if (issendsms == "Yes") {
            Utils.showToast(this, Config.SmsMessage);
        }

        JSONArray ar = new JSONArray();

        // Each checked row becomes one record and unchecked rows are skipped. For example, rows
        // with ids 12 and 15 checked, SMS on and message "Hi" give
        // {"message":"Hi","records":[{"studentid":"12","issendsms":"Yes"},{"studentid":"15","issendsms":"Yes"}]}.
        for (int i = 0; i < layoutmessage.getChildCount(); i++) {
            View v1 = layoutmessage.getChildAt(i);

            CheckBox chkstatus = (CheckBox) v1.findViewById(R.id.chkselect);

            if (chkstatus.isChecked() == true) {

                try {

                    JSONObject rec = new JSONObject();
                    TextView lblstudentid = (TextView) v1.findViewById(R.id.lblStudentId);
                    rec.put("studentid", lblstudentid.getText());
                    rec.put("issendsms", issendsms);
                    // Putting at index ar.length() appends the record at the end.
                    ar.put(ar.length(), rec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        JSONObject jo = new JSONObject();

        try {
            jo.put("message", txtmessage.getText().toString());

            jo.put("records", ar);

            // Runs even when no row is checked, in which case records is an empty array.
            saveMessage(jo.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(jo.toString());
    }

    /**
     * Parses with inputFormat and prints with outputFormat. Any parse failure returns an empty
     * string instead of throwing.
     */
    private String convertDate(String date) {

        SimpleDateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");

        try {
            Date d = inputFormat.parse(date);
            return outputFormat.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }

    private void saveMessage(final String messages) {

        RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);

        // The placeholders are filled as token, school code, session start and session end, so the
        // template must list them in that order.
        String url = String.format(Config.getServerURL(this) + Config.URL_SAVEDAYCARE, token,
                school.getSchoolCode(),
                school.getSesstionStart(),
                school.getSessionEnd());

        Log.e("My Attendence " + messages);

        // logs the unformatted address so the token stays out of the log
        Log.e("My Url " + Config.getServerURL(this) + Config.URL_SAVEDAYCARE);

        // This replaces the shared dialog's title for the rest of the activity's life, because
        // later student loads set only the message.
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Submit Day Care Detail");
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(response);

                        try {

                            JSONObject res = new JSONObject(response);

                            String st = res.getString("responsecode");
                            Log.e(st);

                            // Only "200" clears the message and reports success. Any other code,
                            // or a body that fails to parse, shows the failure alert.
                            if (st.equalsIgnoreCase("200")) {

                                reset();

                                Utils.showAlert(SubmitDayCareActivity.this, "Data Submit  Sucessfully");

                            } else {
                                Utils.showAlert(SubmitDayCareActivity.this, "Failed to Submit Data");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Utils.showAlert(SubmitDayCareActivity.this, "Failed to Submit Data");
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                Utils.showToast(SubmitDayCareActivity.this, error.getMessage());

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to volley post request
                Map<String, String> params = new HashMap<>();
                // The whole JSON payload goes as the single form field "messages" in the POST
                // body, not in the URL.
                params.put("messages", messages);

                return params;
            }

        };

        rq.add(sr);


    }
}
