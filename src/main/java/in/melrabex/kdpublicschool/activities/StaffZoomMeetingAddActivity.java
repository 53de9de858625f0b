/*
 * Staff form that sends a new online meeting, with its title, ID, passcode, login email, login
 * password, class and section, to the server as one GET request. init binds the views, restores
 * the school and token, and starts loading the class list. Choosing a class loads that class's
 * sections into the second spinner. ClassId and SectionId are kept in the same order as the
 * spinner adapters, so at submit time a spinner position picks the matching server ID. The submit
 * button is hidden while the add request runs and shown again in both the response and error
 * handlers.
 */
package in.melrabex.kdpublicschool.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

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
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffZoomMeetingAddActivity extends AppCompatActivity {
    EditText meetingtitle;
    EditText meetingid;
    EditText meetingpasscode, loginemail, loginpassword;
    Button btnsubmit;
    ProgressBar progress;
    String token;
    School school;

    /**
     * Server IDs stored at the same positions as the names shown in the class and section
     * spinners; each list is cleared and refilled whenever its spinner is reloaded.
     */
    ArrayList<String> ClassId,SectionId;
    Spinner Classname,Sectionname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_zoom_meeting_add);
        getSupportActionBar().setTitle("Add New Meeting");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All view binding and the first network request happen here, so onCreate must call this
        // after setContentView.
        init();


    }

    void init(){
        meetingtitle=findViewById(R.id.meetingtitle);
        meetingid=findViewById(R.id.meetingid);
        meetingpasscode=findViewById(R.id.meetingpasscode);
        loginemail=findViewById(R.id.loginemail);
        loginpassword=findViewById(R.id.loginpassword);
        btnsubmit=findViewById(R.id.btnsubmit);
        progress=findViewById(R.id.progress);

        Classname=(Spinner)findViewById(R.id.spinnerClass);
        Sectionname=(Spinner)findViewById(R.id.spinnerSection);

        // The restored school's code and session start and end are inserted into every request URL
        // in this screen.
        school= School.RestoreSchool(this);
        ClassId= new ArrayList<String>();
        SectionId=new ArrayList<String>();
        // The token goes only into the add-meeting URL; the class and section requests do not send
        // it.
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The request is asynchronous, so both spinners stay empty until the class response
        // arrives.
        fetchclasses();
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner with no adapter or no items reports a position below zero, so
                // submission is blocked until the class and section lists have loaded.
                if (Classname.getSelectedItemPosition()<0) {
                    Utils.showAlert(StaffZoomMeetingAddActivity.this, "Please Choose Class");
                    Classname.requestFocus();
                    return;
                }
                // Once sections load, position 0 is always "All", so this check only fails while
                // the section list is still empty.
                if (Sectionname.getSelectedItemPosition()<0) {
                    Utils.showAlert(StaffZoomMeetingAddActivity.this, "Please Choose Section");
                    Sectionname.requestFocus();
                    return;
                }


               // Each check stops at the first empty field, so only one error is shown per tap, in
               // the order title, ID, passcode, email, password.
               if (meetingtitle.getText().toString().isEmpty()){
                    meetingtitle.setError("Please Enter Meeting Title");
                    meetingtitle.setFocusable(true);
                        return;
                }
                if (meetingid.getText().toString().isEmpty()){
                    meetingid.setError("Please Enter Meeting ID");
                    meetingid.setFocusable(true);
                    return;
                }
                if (meetingpasscode.getText().toString().isEmpty()){
                    meetingpasscode.setError("Please Enter Meeting Passcode");
                    meetingpasscode.setFocusable(true);
                    return;
                }

                if (loginemail.getText().toString().isEmpty()){
                    loginemail.setError("Please Enter Login Email");
                    loginemail.setFocusable(true);
                    return;
                }
                if (loginpassword.getText().toString().isEmpty()){
                    loginpassword.setError("Please Enter Login Password");
                    loginpassword.setFocusable(true);
                    return;
                }

                String classname=RemoveNull.RemoveSpaceFromString(Classname.getSelectedItem().toString()) ;
                // Position indexes ClassId directly because fetchclasses adds names and IDs in the
                // same loop; for example position 2 gives the third "Srno" from the response.
                String classID=  ClassId.get(Classname.getSelectedItemPosition());
                String sectionname=RemoveNull.RemoveSpaceFromString(Sectionname.getSelectedItem().toString()) ;
                // When "All" (position 0) is chosen, the literal text "All" is sent as the section
                // ID.
                String sectionID=  SectionId.get(Sectionname.getSelectedItemPosition());



                progress.setVisibility(View.VISIBLE);
                // Hiding the button stops a second tap from sending a duplicate request while this
                // one is pending.
                btnsubmit.setVisibility(View.GONE);

                RequestQueue volleyQueue=VolleySingleton.getsInstance().getResquestQueue();
                School school=School.RestoreSchool(StaffZoomMeetingAddActivity.this);
                // Arguments fill the placeholders of Config.URL_Add_Zoom_Meeting in this order:
                // token, school code, session start, session end, meeting ID, passcode, email,
                // password, title, class ID, section ID. Typed values are trimmed and then
                // URI-encoded so spaces or "&" cannot break the query string. The class and
                // section IDs are inserted as they are.
                String url= String.format(Config.getServerURL(StaffZoomMeetingAddActivity.this) + Config.URL_Add_Zoom_Meeting, token,
                        school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(),
                        Uri.encode(meetingid.getText().toString().trim()),
                        Uri.encode(meetingpasscode.getText().toString().trim()),
                        Uri.encode(loginemail.getText().toString().trim()),
                        Uri.encode(loginpassword.getText().toString().trim()),
                        Uri.encode(meetingtitle.getText().toString().trim()), classID,sectionID);
                StringRequest stringRequest=new StringRequest(Request.Method.GET,url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.e(  response);
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    // A missing "responsecode" key throws here and falls into the
                                    // catch, which shows the generic toast.
                                    String responsecode= jsonObject.getString("responsecode");
                                    Log.e(  responsecode);
                                    // On success only the title, ID and passcode are cleared; the
                                    // login email, password and spinner choices stay filled for
                                    // the next entry.
                                    if (responsecode.equalsIgnoreCase("200")){
                                        Utils.showAlert(StaffZoomMeetingAddActivity.this,"Meeting Add Successfully");
                                        meetingtitle.setText("");
                                        meetingid.setText("");
                                        meetingpasscode.setText("");
                                    }else if (responsecode.equalsIgnoreCase("201")){
                                        String message=jsonObject.getString("message");
                                        Utils.showAlert(StaffZoomMeetingAddActivity.this,message);
                                    }else {
                                        Utils.showAlert(StaffZoomMeetingAddActivity.this,"Something went wrong.Please Try Again");
                                    }


                                }catch (Exception e){
                                    e.printStackTrace();
                                    Utils.showToast(StaffZoomMeetingAddActivity.this,"Something went wrong.Please Try Again");
                                }
                                // This runs after the try/catch, so the button comes back whether
                                // parsing succeeded or threw.
                                progress.setVisibility(View.GONE);
                                btnsubmit.setVisibility(View.VISIBLE);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Utils.showToast(StaffZoomMeetingAddActivity.this,"Something went wrong.Please Try Again");
                                // On a network or HTTP error the form stays filled, so the user
                                // can tap submit again.
                                progress.setVisibility(View.GONE);
                                btnsubmit.setVisibility(View.VISIBLE);

                            }
                        });
                volleyQueue.add(stringRequest);
            }
        });


    }

    /**
     * Requests the school's classes for the current session. On "200" it rebuilds the class
     * spinner from the "classes" array, reading "ClassName" for display and "Srno" for the ID. It
     * also attaches the listener that loads sections. Any other code leaves the spinner unchanged
     * without telling the user, and parse errors are only printed.
     */
    private void fetchclasses() {
        RequestQueue volleyQueue=VolleySingleton.getsInstance().getResquestQueue();
        String url= String.format(Config.getServerURL(StaffZoomMeetingAddActivity.this) + Config.URL_CLASS,school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e( response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String responsecode= jsonObject.getString("responsecode");
                            if (responsecode.equalsIgnoreCase("200")){
                                JSONArray jsonArray=jsonObject.getJSONArray("classes");
                                ArrayList<String>arrayList=new ArrayList<>();
                                // Clearing before refilling keeps ClassId the same length and
                                // order as the new adapter, even if this response is handled more
                                // than once.
                                ClassId.clear();
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject obj=jsonArray.getJSONObject(i);

                                    arrayList.add(obj.getString("ClassName"));
                                    ClassId.add(obj.getString("Srno"));
                                }
                                // Get reference for DropDownList
                                final Spinner classname = (Spinner)findViewById(R.id.spinnerClass);
                                //Create Simple Adapter That holds array of your list
                                ArrayAdapter ArrAdpt = new ArrayAdapter<>(StaffZoomMeetingAddActivity.this, android.R.layout.simple_spinner_item,arrayList);
                                ArrAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                classname.setAdapter(ArrAdpt);
                                // Android fires onItemSelected for the initial position-0
                                // selection after an adapter with items is set, so the first
                                // class's sections load without user action.
                                classname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                        String str=classname.getSelectedItem().toString();
                                       // The selected position indexes ClassId the same way the
                                       // submit handler does.
                                       String classId=  RemoveNull.RemoveSpaceFromString(ClassId.get(position));
                                       fetchSections(classId);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parentView) {
                                    }

                                });


                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(StaffZoomMeetingAddActivity.this,"Failed to Load Data!!");
                    }
                });
        volleyQueue.add(stringRequest);
    }

    /**
     * Loads the sections of one class using the school code, session start, session end and class
     * ID placeholders. On "200" it replaces the section spinner's adapter with "All" followed by
     * each "SectionName". Note that the ID key here is "SrNo", whose case differs from the "Srno"
     * key used for classes.
     */
    private void fetchSections(String classid) {
        RequestQueue volleyQueue=VolleySingleton.getsInstance().getResquestQueue();
        String url= String.format(Config.getServerURL(StaffZoomMeetingAddActivity.this) + Config.URL_GETSECTION,school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(),classid);
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e( response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String responsecode= jsonObject.getString("responsecode");
                            if (responsecode.equalsIgnoreCase("200")){
                                JSONArray jsonArray=jsonObject.getJSONArray("Sections");
                                ArrayList<String>arrayList=new ArrayList<>();
                                SectionId.clear();
                                // "All" is added at index 0 of both lists so display positions and
                                // IDs stay aligned; a class with two sections gives three entries.
                                arrayList.add("All");
                                SectionId.add("All");

                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject obj=jsonArray.getJSONObject(i);

                                    arrayList.add(obj.getString("SectionName"));
                                    SectionId.add(obj.getString("SrNo"));
                                }
                                // Get reference for DropDownList
                                final Spinner sectionname = (Spinner)findViewById(R.id.spinnerSection);
                                //Create Simple Adapter That holds array of your list
                                ArrayAdapter ArrAdpt = new ArrayAdapter<>(StaffZoomMeetingAddActivity.this, android.R.layout.simple_spinner_item,arrayList);
                                ArrAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // A new adapter replaces the old one, which resets the selection
                                // to position 0, "All", each time the class changes.
                                sectionname.setAdapter(ArrAdpt);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(StaffZoomMeetingAddActivity.this,"Failed to Load Data!!");
                    }
                });
        volleyQueue.add(stringRequest);
    }


}
