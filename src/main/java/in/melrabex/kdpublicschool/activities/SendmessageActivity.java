/*
 * Loads a section's students from the server, shows one selectable row per student, and posts a
 * typed message for the checked students, each flagged for SMS or not. onCreate reads the stored
 * token, binds the views and starts the list request, whose response fills layoutmessage through
 * populateRows. The select-all box and the send button both walk the rows in layoutmessage by
 * position and find each row's chkselect box. Sending builds one JSON payload and passes it to
 * saveMessage, which posts it once and clears the message box when the server answers with code
 * 200.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendmessageActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Read from preferences in onCreate and passed as the first format argument of both request
     * URLs; it is "" until then.
     */
    String token = "";
    /**
     * Set only by the list response and read by populateRows, so it is null until that response
     * has been parsed.
     */
    ArrayList<Student> students;
    /**
     * Holds one inflated row per student; both select-all and send rely on each child containing
     * chkselect and lblStudentId.
     */
    LinearLayout layoutmessage;
    ProgressDialog progressDialog;
    Button cmdAttendance;
    CheckBox chkselectall,chksendsms;
    EditText txtmessage;

    /**
     * Overwritten in onCreate from the current calendar; month comes from Calendar.MONTH, which
     * counts from zero, so March gives 2.
     */
    int year = 2016, month = 1, day = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // The token must be read before fetchStudentsBySection runs, because the list URL is
        // formatted with it.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        layoutmessage = (LinearLayout) findViewById(R.id.layoutmessage);
        cmdAttendance = (Button) findViewById(R.id.cmdAttendance);
        chkselectall = (CheckBox) findViewById(R.id.chkselectall);
        chksendsms = (CheckBox) findViewById(R.id.chksendsms);
        txtmessage = (EditText) findViewById(R.id.txtmessage);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");

        // Called after the dialog is created, because fetchStudentsBySection calls setMessage and
        // show on it straight away.
        fetchStudentsBySection();

        cmdAttendance.setOnClickListener(this);

        chkselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean bl = chkselectall.isChecked() ? true : false;
                View v1 ;
                LinearLayout ll ;
                CheckBox chk;
                // The cast to LinearLayout sits outside the try, so every child must be a
                // LinearLayout; a child without chkselect makes setChecked throw, which is caught
                // and printed before the loop moves on.
                for (int i = 0; i < layoutmessage.getChildCount(); i++) {
                   v1 = layoutmessage.getChildAt(i);
                   ll = (LinearLayout) v1;
                   try{
                        chk = (CheckBox) v1.findViewById(R.id.chkselect);
                        chk.setChecked(bl);
                   }
                   catch(Exception ex)
                   {
                       ex.printStackTrace();
                   }
                }
            }
        });
    }
    public void fetchStudentsBySection() {

        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(SendmessageActivity.this);
        String url = Config.getServerURL(this) + Config.URL_SECTION;
        // Fills the template's placeholders in this order: token, school code, session start,
        // session end; URL_SECTION must hold four matching specifiers.
        url = String.format(url, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.setMessage("Loading Student List");
        progressDialog.show();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    // The body must be a JSON array; if parsing fails, no rows are added and the
                    // dialog is still dismissed below.
                    students = Student.ParseJSONArray(new JSONArray(response));
                    populateRows();
                    new JSONObject(response).getString("responsecode");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The dialog is dismissed on success, on a parse failure and in the error
                // listener, so the spinner never stays up after a reply.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SendmessageActivity.this, "Failed to Load Data!!");
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        resquestQueue.add(jsonObjectRequest);
    }
    /**
     * Appends rows without removing old ones, so calling it twice would list every student twice.
     */
    private void populateRows() {
        Student student;
        for (int i = 0; i < students.size(); i++) {
            progressDialog.setMessage("Loading Student List");
            progressDialog.show();
            student = students.get(i);
            // Inflated with no parent, so the row gets its final layout when addView attaches it
            // to layoutmessage.
            View view = getLayoutInflater().inflate(R.layout.layout_send_message_row, null);
            EditText txtsudnet = (EditText) view.findViewById(R.id.txtStudent);
            TextView lblStudentId = (TextView) view.findViewById(R.id.lblStudentId);
            CheckBox chk=view.findViewById(R.id.chkselect);
            txtsudnet.setText(student.getName());
            // This label's text is what onClick later sends as studentid, so the row carries the
            // id from load to send.
            lblStudentId.setText(student.getId());
            layoutmessage.addView(view);
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Clears only the message text; the row checkboxes and the SMS box keep their state.
     */
    public void reset() {
        txtmessage.setText("");
    }

    @Override
    public void onClick(View v) {
        // Computed before validation so one value is applied to every selected record.
        String issendSms = "";
        if(chksendsms.isChecked()){
            issendSms = "Yes";
        } else{
            issendSms = "No";
        }
        // Only an exactly empty message is rejected; a message of spaces passes and is sent.
        if(txtmessage.getText().toString().equals(""))
        {
            Utils.showAlert(this, "Please Enter Message");
            return;
        }
        if(issendSms == "Yes")
        {
            Utils.showToast(this, Config.SmsMessage);
        }
        View vu = null;
        CheckBox chk = null;
        JSONArray jsonArray = new JSONArray();

        // Each checked row becomes one record; with SMS off and two students checked whose ids are
        // 12 and 15, records is
        // [{"studentid":"12","issendsms":"No"},{"studentid":"15","issendsms":"No"}].
        for (int i = 0; i < layoutmessage.getChildCount(); i++) {
            vu = layoutmessage.getChildAt(i);
            chk = vu.findViewById(R.id.chkselect);
            if (chk.isChecked()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    TextView lblStudentId = (TextView) vu.findViewById(R.id.lblStudentId);
                    jsonObject.put("studentid", lblStudentId.getText());
                    jsonObject.put("issendsms", issendSms);
                    // Putting at index length() appends the record to the end of the array.
                    jsonArray.put(jsonArray.length(), jsonObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The payload is {"message": text, "records": [...]}; it is still sent when no row is
        // checked, with an empty records array.
        JSONObject jsonObjectMain = new JSONObject();
        try {
            jsonObjectMain.put("message", txtmessage.getText().toString());
            jsonObjectMain.put("records", jsonArray);
            saveMessage(jsonObjectMain.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e(jsonObjectMain.toString());
    }
    /**
     * Returns "" when the input cannot be parsed, since the exception is only printed.
     */
    private String convertDate(String strDate)
    {
        String convertedDate="";
        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            convertedDate = targetFormat.format(originalFormat.parse(strDate));
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Posts the whole JSON payload as the single form field "messages", to a URL built with the
     * same four arguments as the list request.
     */
    private void saveMessage(final String messages) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(SendmessageActivity.this);

        String url = Config.getServerURL(this) + Config.URL_SAVEMESSAGE;

        url = String.format(url, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        Log.e("My Attendence " + messages);
        // The title set here stays on the shared dialog for any later use.
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Sending Message");
        progressDialog.show();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(response);
                try {
                    JSONObject joResponce = new JSONObject(response);
                    String responsecode = joResponce.getString("responsecode");
                    Log.e(responsecode);
                    // Success is only a responsecode of "200" in any letter case; any other code
                    // leaves the message text in place and just dismisses the dialog.
                    if (responsecode.equalsIgnoreCase("200")) {
                        reset();
                        Utils.showAlert(SendmessageActivity.this, "Message Send Sucessfully");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SendmessageActivity.this, error.getMessage());
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("messages", messages);
                return params;
            }
        };
        int socketTime = Config.socketTimeout;
        // One attempt of socketTimeout ms and no retry, so a message is never sent twice.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 0, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        resquestQueue.add(jsonObjectRequest);
    }
}
