/*
 * Lets staff enter test marks for one class section. Cascading spinners load classes, then
 * sections for the chosen class, then subjects for that class and section, while test names load
 * on their own; each load is a Volley GET whose JSON fills a spinner and, for classes, sections
 * and subjects, a matching id list. Get List checks every selection, fetches the student rows for
 * the date, class, section, test, subject and ordering, inflates one editable row per student and
 * records the selection it loaded. Submit walks those rows, packs the enabled ones with the
 * recorded selection into one JSON string and posts it as a form field.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Staff;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form widgets, the id lists whose indexes match the spinner items, and the selection of
 * the last loaded student list. Volley delivers its responses on the main thread, so every
 * callback here updates views and fields directly without switching threads.
 */
public class SubmitTestMarksActivity extends AppCompatActivity {
    /**
     * Restored in init; its school code and session start and end fill the placeholders of every
     * request URL built in this class.
     */
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_test_marks);
        // The layout must be set before initActionBar and init run, because both look up views or
        // the action bar that only exist once the content view is in place.
        initActionBar();
        init();
    }
    /**
     * txtdate shows the test date as day-month-year; txtmarksforall holds a value that can be
     * copied into every row's total marks label.
     */
    EditText txtdate,txtmarksforall;
    Spinner spinnerClass,spinnersection,spinnersubject,spinnertest,spinnerorderby;
    /**
     * Each loader pairs a ProgressBar, shown while its request runs, with a reset ImageView that
     * becomes visible only after a failure and retries that load when clicked.
     */
    ProgressBar class_progress,section_progress,subject_progress,test_progress,getlist_progress,submit_progress;
    ImageView class_imgreset,section_imgreset,subject_imgreset,test_imgreset;
    Button btngetlist,btnsetmarksforall,btnsubmit;
    LinearLayout layoutdata;
    CheckBox chkorderby;
    /**
     * Receives one inflated row per student; submitmarks reads the marks only from these child
     * views, so clearing it also discards any unsent entries.
     */
    LinearLayout layoutstudent;
    /**
     * Last chosen date, with month zero-based as in Calendar; it seeds the date picker so
     * reopening it shows the previous pick.
     */
    int year = 0, month = 0, day = 0;

    /**
     * Creates the id lists before anything can fetch, since onResume runs after onCreate and its
     * loaders clear and refill ClassId. It then binds every view, fills the date with today and
     * attaches all click handlers.
     */
    void init(){
        ClassId = new ArrayList<>();
        SectionId = new ArrayList<>();
        SubjectId = new ArrayList<>();
        OrderbyListId = new ArrayList<>();
        OrderbyList = new ArrayList<>();
        // Loaded once here and reused by every request, so the school and session stay fixed while
        // this screen is open.
        school = School.RestoreSchool(this);
        txtdate = (EditText) findViewById(R.id.txtdate);
        txtmarksforall = (EditText) findViewById(R.id.txtmarksforall);
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1; day and month are not zero-padded, so day 7
        // with month index 8 shows as 7-9- followed by the year.
        txtdate.setText(day+"-"+(month+1)+"-"+year);

        spinnerClass = (Spinner) findViewById(R.id.spinnerclass);
        class_progress = (ProgressBar) findViewById(R.id.class_progress);
        class_imgreset = (ImageView) findViewById(R.id.class_imgreset);
        // Retries the class load after a failure; a successful load re-selects a class and so
        // restarts the section and subject cascade.
        class_imgreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchclasses();
            }
        });

        spinnersection = (Spinner) findViewById(R.id.spinnersection);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        section_imgreset = (ImageView) findViewById(R.id.section_imgreset);
        section_imgreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner with no items reports position -1, for example after a failed class
                // load; this guard keeps ClassId.get from being called with an invalid index.
                if(spinnerClass.getSelectedItemPosition() == -1){
                    Utils.showAlert(SubmitTestMarksActivity.this,"Please Select Class");
                }else {
                    // The position indexes ClassId directly because the class names and ids were
                    // added in the same order when the spinner was filled.
                    String classid = ClassId.get(spinnerClass.getSelectedItemPosition());
                    fetchSections(classid);
                }
            }
        });

        spinnersubject = (Spinner) findViewById(R.id.spinnersubject);
        subject_progress = (ProgressBar) findViewById(R.id.subject_progress);
        subject_imgreset = (ImageView) findViewById(R.id.subject_imgreset);
        subject_imgreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the class and section must have a selection, because a subject load needs
                // both ids.
                if(spinnerClass.getSelectedItemPosition() == -1){
                    Utils.showAlert(SubmitTestMarksActivity.this,"Please Select Class");
                }else if(spinnersection.getSelectedItemPosition() == -1){
                    Utils.showAlert(SubmitTestMarksActivity.this,"Please Select Section");
                }else {
                    String classid = ClassId.get(spinnerClass.getSelectedItemPosition());
                    String sectionid = SectionId.get(spinnersection.getSelectedItemPosition());
                    fetchSubjects(classid,sectionid);
                }
            }
        });

        spinnertest = (Spinner) findViewById(R.id.spinnertest);
        test_progress = (ProgressBar) findViewById(R.id.test_progress);
        test_imgreset = (ImageView) findViewById(R.id.test_imgreset);
        test_imgreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test names do not depend on the class or section, so the retry reloads them
                // without any selection check.
                fetchTest();
            }
        });
        // Its state is sent with the student list request as the flag "1" when checked and "0"
        // otherwise.
        chkorderby = (CheckBox) findViewById(R.id.chkorderby);

        // The labels here and the keys added to OrderbyListId below pair up by index, so the label
        // at position i sends the key at position i; both lists must keep the same order.
        OrderbyList.add("Admission No");
        OrderbyList.add("Roll No");
        OrderbyList.add("Student Name");

        OrderbyListId.add("admissionNo");
        OrderbyListId.add("studentRollNo");
        OrderbyListId.add("studentName");

        spinnerorderby = (Spinner) findViewById(R.id.spinnerorderby);
        // The ordering choices are fixed and local, so this spinner is filled once here rather
        // than from the server.
        ArrayAdapter<String> aadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,OrderbyList);
        aadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerorderby.setAdapter(aadapter);


        btngetlist = (Button) findViewById(R.id.btngetlist);
        btnsetmarksforall = (Button) findViewById(R.id.btnsetmarksforall);
        btnsetmarksforall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text is copied as typed and is not parsed as a
                // number at this point.
                if(txtmarksforall.getText().toString().isEmpty()){
                    Utils.showAlert(SubmitTestMarksActivity.this,"Please Enter Marks");
                }else {
                    // Writes the value into the total label of every row, including rows whose
                    // marks entry is disabled. A row without that label throws inside the try and
                    // is skipped, while the remaining rows are still updated.
                    for (int temp = 0; temp < layoutstudent.getChildCount(); temp++) {
                        View layout = layoutstudent.getChildAt(temp);
                        try {
                            TextView lblTotalMarks = (TextView) layout.findViewById(R.id.lblTotalMarks);
                            lblTotalMarks.setText(txtmarksforall.getText());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        getlist_progress = (ProgressBar) findViewById(R.id.getlist_progress);
        btngetlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and report only the first missing choice.
                // getstudentlist runs only when every spinner has a valid position, because it
                // indexes all the id lists with those positions.
                if (txtdate.getText().toString().isEmpty()) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Date");
                } else if (spinnerClass.getSelectedItemPosition() == -1) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Class");
                } else if (spinnersection.getSelectedItemPosition() == -1) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Section");
                } else if (spinnersubject.getSelectedItemPosition() == -1) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Subject");
                } else if (spinnertest.getSelectedItemPosition() == -1) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Test Name");
                } else if (spinnerorderby.getSelectedItemPosition() == -1) {
                    Utils.showAlert(SubmitTestMarksActivity.this, "Please Select Order by");
                } else {
                    getstudentlist();
                }
            }
        });
        layoutdata = (LinearLayout) findViewById(R.id.layoutdata);
        // Both containers are looked up here, after the listeners that refer to them, which works
        // because those listeners only read them on a later click.
        layoutstudent = (LinearLayout) findViewById(R.id.layoutstudent);

        submit_progress = (ProgressBar) findViewById(R.id.submit_progress);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server request is made only after submitmarks has packed the rows; it
                // returns early without sending when any enabled row lacks a total.
                submitmarks();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow arrives as android.R.id.home; NavUtils returns to the parent activity
        // declared for this screen, and returning true marks the event as handled.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void initActionBar() {
        // The title and Up arrow are set here; the arrow's clicks are handled in
        // onOptionsItemSelected.
        getSupportActionBar().setTitle("Submit Test Marks");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showDatePickerDialog() {
        // The dialog opens on the stored year, month and day. Its callback updates both the text
        // box and those fields, so the next time the dialog opens it shows the last pick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dateView, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so the +1 keeps the format used
                // for today's date in init.
                txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                SubmitTestMarksActivity.this.year = year;
                SubmitTestMarksActivity.this.month = monthOfYear;
                SubmitTestMarksActivity.this.day = dayOfMonth;
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Each list holds server ids in the same order as its spinner's labels. Each successful load
     * clears and refills its list before the new adapter is attached, so a spinner position is
     * always a valid index into it.
     */
    ArrayList<String> ClassId,SectionId,SubjectId;
    ArrayList<String> OrderbyList, OrderbyListId;
    // Selection the shown student list was loaded for, used when the marks are submitted.
    String listClassId, listSectionId, listTestName, listSubjectId, listDate;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this screen reloads classes
        // and tests and restarts the class, section and subject cascade.
        fetchclasses();
        fetchTest();
    }
    /**
     * Loads the classes for the school session into spinnerClass and ClassId. A selection then
     * chains into fetchSections.
     */
    private void fetchclasses() {
        class_progress.setVisibility(ProgressBar.VISIBLE);
        class_imgreset.setVisibility(ImageView.GONE);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // String.format fills the template's placeholders in argument order, here school code,
        // session start and session end; the order must match Config.URL_CLASS.
        String url = String.format(Config.getServerURL(this)+Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject object = new JSONObject(response);
                            // Only a "200" response code replaces the spinner contents. Any other
                            // code keeps the previous classes and ids, hides the progress bar and
                            // leaves the retry image hidden as well.
                            if(object.getString("responsecode").equalsIgnoreCase("200")){
                                JSONArray array = object.getJSONArray("classes");
                                ArrayList<String> list = new ArrayList<>();
                                // Cleared just before refilling so the ids line up with the new
                                // labels by index; the labels themselves go into a fresh list.
                                ClassId.clear();
                                for (int temp = 0; temp < array.length(); temp++) {
                                    JSONObject jsonObject = array.getJSONObject(temp);
                                    list.add(jsonObject.getString("ClassName"));
                                    ClassId.add(jsonObject.getString("Srno"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitTestMarksActivity.this,android.R.layout.simple_spinner_item,list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerClass.setAdapter(adapter);
                                // A Spinner reports its selection to this listener once it is laid
                                // out, so the first class triggers fetchSections without a tap,
                                // and each later change loads the sections again; the section
                                // listener then drives the subject load the same way.
                                spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The value taken from ClassId is the class Srno, and it
                                        // is passed to fetchSections under this name.
                                        String classname = ClassId.get(position);
                                        fetchSections(classname);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                            class_progress.setVisibility(ProgressBar.GONE);
                            class_imgreset.setVisibility(ImageView.GONE);
                        }catch (Exception e){
                            class_progress.setVisibility(ProgressBar.GONE);
                            class_imgreset.setVisibility(ImageView.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures and error HTTP statuses; it shows the retry
                        // image and a short toast.
                        class_progress.setVisibility(ProgressBar.GONE);
                        class_imgreset.setVisibility(ImageView.VISIBLE);
                        error.printStackTrace();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        );
        queue.add(getRequest);
    }
    /**
     * Loads the sections of one class into spinnersection and SectionId. The parameter holds the
     * class id taken from ClassId, and the section listener reuses it for the subject load.
     */
    private void fetchSections(final String Classname) {
        section_progress.setVisibility(ProgressBar.VISIBLE);
        section_imgreset.setVisibility(ImageView.GONE);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // Placeholder order here is school code, session start, session end, then the class id,
        // and it must match Config.URL_GETSECTION.
        String url = String.format(Config.getServerURL(this)+Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(),Classname);
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject object = new JSONObject(response);
                            if(object.getString("responsecode").equalsIgnoreCase("200")){
                                // The keys are read exactly as the server sends them; section ids
                                // come from "SrNo", while the class and subject responses use
                                // "Srno".
                                JSONArray array = object.getJSONArray("Sections");
                                ArrayList<String> list = new ArrayList<>();
                                SectionId.clear();
                                for (int temp = 0; temp < array.length(); temp++) {
                                    JSONObject jsonObject = array.getJSONObject(temp);
                                    list.add(jsonObject.getString("SectionName"));
                                    SectionId.add(jsonObject.getString("SrNo"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitTestMarksActivity.this,android.R.layout.simple_spinner_item,list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnersection.setAdapter(adapter);
                                // Every section selection, including the first one reported after
                                // the adapter is set, loads the subjects for the class id this
                                // call received and the chosen section.
                                spinnersection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The class id captured by this call is passed through
                                        // RemoveNull.RemoveSpaceFromString before use, while the
                                        // section id is looked up by position.
                                        String classname = RemoveNull.RemoveSpaceFromString(Classname);
                                        String sectionid = SectionId.get(position);
                                        fetchSubjects(classname,sectionid);
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                            section_progress.setVisibility(ProgressBar.GONE);
                            section_imgreset.setVisibility(ImageView.GONE);
                        }catch (Exception e){
                            section_progress.setVisibility(ProgressBar.GONE);
                            section_imgreset.setVisibility(ImageView.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        section_progress.setVisibility(ProgressBar.GONE);
                        section_imgreset.setVisibility(ImageView.VISIBLE);
                        error.printStackTrace();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        );
        queue.add(getRequest);
    }
    /**
     * Loads subjects for a class and section into spinnersubject and SubjectId. No selection
     * listener is attached, so the chosen subject is only read when the student list is fetched.
     */
    private void fetchSubjects(String classname, String sectionname) {
        subject_progress.setVisibility(ProgressBar.VISIBLE);
        subject_imgreset.setVisibility(ImageView.GONE);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // This template takes the class and section ids first, then school code, session start and
        // session end, and the argument order must match Config.URL_SubjectbyClassSection.
        String url = String.format(Config.getServerURL(this)+Config.URL_SubjectbyClassSection, classname, sectionname, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject object = new JSONObject(response);
                            if(object.getString("responsecode").equalsIgnoreCase("200")){
                                JSONArray array = object.getJSONArray("subjectData");
                                ArrayList<String> list = new ArrayList<>();
                                // Cleared just before refilling so that SubjectId stays aligned
                                // with the new spinner labels by index.
                                SubjectId.clear();
                                for (int temp = 0; temp < array.length(); temp++) {
                                    JSONObject jsonObject = array.getJSONObject(temp);
                                    list.add(jsonObject.getString("SubjectName"));
                                    SubjectId.add(jsonObject.getString("Srno"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitTestMarksActivity.this,android.R.layout.simple_spinner_item,list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnersubject.setAdapter(adapter);
                            }
                            subject_progress.setVisibility(ProgressBar.GONE);
                            subject_imgreset.setVisibility(ImageView.GONE);
                        }catch (Exception e){
                            subject_progress.setVisibility(ProgressBar.GONE);
                            subject_imgreset.setVisibility(ImageView.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        subject_progress.setVisibility(ProgressBar.GONE);
                        subject_imgreset.setVisibility(ImageView.VISIBLE);
                        error.printStackTrace();
                        error.getMessage();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        );
        queue.add(getRequest);
    }

    /**
     * Loads the test names for the session into spinnertest. No id list is kept because a test is
     * identified by its displayed name in both the list request and the submission.
     */
    private void fetchTest() {
        test_progress.setVisibility(ProgressBar.VISIBLE);
        test_imgreset.setVisibility(ImageView.GONE);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // Placeholder order is school code, session start and session end, and it must match
        // Config.URL_TestName.
        String url = String.format(Config.getServerURL(this)+Config.URL_TestName, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject object = new JSONObject(response);
                            if(object.getString("responsecode").equalsIgnoreCase("200")){
                                JSONArray array = object.getJSONArray("tests");
                                ArrayList<String> list = new ArrayList<>();
                                // Only the "Testname" values are kept; the label is what
                                // getstudentlist later reads back from the spinner.
                                for (int temp = 0; temp < array.length(); temp++) {
                                    JSONObject jsonObject = array.getJSONObject(temp);
                                    list.add(jsonObject.getString("Testname"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitTestMarksActivity.this,android.R.layout.simple_spinner_item,list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnertest.setAdapter(adapter);
                            }
                            test_progress.setVisibility(ProgressBar.GONE);
                            test_imgreset.setVisibility(ImageView.GONE);
                        }catch (Exception e){
                            test_progress.setVisibility(ProgressBar.GONE);
                            test_imgreset.setVisibility(ImageView.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        test_progress.setVisibility(ProgressBar.GONE);
                        test_imgreset.setVisibility(ImageView.VISIBLE);
                        error.printStackTrace();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        );
        queue.add(getRequest);
    }

    /**
     * Fetches the student rows for the current selections and, only on success, records those
     * selections in the list fields that submitmarks sends. The Get List button is hidden until
     * the request ends, so a second request cannot be started meanwhile.
     */
    void getstudentlist(){
        getlist_progress.setVisibility(ProgressBar.VISIBLE);
        btngetlist.setVisibility(Button.GONE);
        // This local shadows the txtdate field and holds the reformatted date; convertDate returns
        // an empty string if the text cannot be parsed, and that empty value is then sent.
        final String txtdate = convertDate(this.txtdate.getText().toString(),"yyyy-mm-dd");
        final String classid = ClassId.get(spinnerClass.getSelectedItemPosition());
        final String sectionid = SectionId.get(spinnersection.getSelectedItemPosition());
        // The spinner label is kept unchanged for the submission, while the copy passed through
        // RemoveNull.RemoveSpaceFromString below is the one placed in the URL.
        final String listedTestName = spinnertest.getSelectedItem().toString();
        String testName = RemoveNull.RemoveSpaceFromString(spinnertest.getSelectedItem().toString());
        // The positions index the id lists, which match the spinners because every refill clears
        // the list and swaps the adapter in the same callback.
        final String subjectid = SubjectId.get(spinnersubject.getSelectedItemPosition());
        String orderbyid = OrderbyListId.get(spinnerorderby.getSelectedItemPosition());

        Boolean chkorderby = this.chkorderby.isChecked();
        chkorderby.getClass();
        // The checkbox state is encoded as the string "0" or "1" for the URL.
        String chkorderbyvalue = "0";
        if(chkorderby){
            chkorderbyvalue = "1";
        }

        // The staff record is restored on each request, and its id goes first into the URL.
        Staff staff = Staff.RestoreStaff(this);
        String staffid = staff.getId();

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // Eleven arguments fill the template in this exact order: staff, date, class, section,
        // test, subject, order key, flag, school code, session start and session end, so it must
        // match Config.URL_TestMarksStudentList.
        String url = String.format(Config.getServerURL(this)+Config.URL_TestMarksStudentList, staffid, txtdate, classid, sectionid, testName, subjectid, orderbyid, chkorderbyvalue, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject object = new JSONObject(response);
                            if(object.getString("responsecode").equalsIgnoreCase("200")){
                                JSONArray array = object.getJSONArray("testmarksdata");
                                // The rows are built before the selection is recorded. The list
                                // fields therefore change only when a list is actually shown, and
                                // later spinner changes made without pressing Get List do not
                                // affect what submitmarks sends.
                                populateRows(array);
                                listClassId = classid;
                                listSectionId = sectionid;
                                listTestName = listedTestName;
                                listSubjectId = subjectid;
                                listDate = txtdate;
                                layoutdata.setVisibility(LinearLayout.VISIBLE);
                            }else {
                                String msg = object.getString("message");
                                layoutstudent.removeAllViews();
                                layoutdata.setVisibility(LinearLayout.GONE);
                                Utils.showAlert(SubmitTestMarksActivity.this,msg);
                            }
                            // The button comes back whichever way the response went, because it
                            // was hidden when the request started.
                            getlist_progress.setVisibility(ProgressBar.GONE);
                            btngetlist.setVisibility(Button.VISIBLE);
                        }catch (Exception e){
                            getlist_progress.setVisibility(ProgressBar.GONE);
                            btngetlist.setVisibility(Button.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getlist_progress.setVisibility(ProgressBar.GONE);
                        btngetlist.setVisibility(Button.VISIBLE);
                        error.printStackTrace();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        );
        queue.add(getRequest);
    }

    /**
     * Parses the text with the fixed input pattern and formats the result with the requested
     * pattern. Any parse failure is caught, and the method then returns the empty string it
     * started with.
     */
    private String convertDate(String datejoin, String format) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat(format);

        String datejoinformated = "";
        try {
            Date date = inputFormat.parse(datejoin);
            datejoinformated = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datejoinformated;
    }
    /**
     * Rebuilds the student rows from the array. Each row is parsed inside its own try, so a row
     * with a missing key is skipped while the other rows are still shown.
     */
    private void populateRows(JSONArray array) {
        layoutstudent.removeAllViews();
        for (int temp = 0; temp < array.length(); temp++) {
            try {
                JSONObject jsonObject = array.getJSONObject(temp);
                LayoutInflater inflater = getLayoutInflater();
                // attachToRoot is false so the row is added only at the end of the loop body; a
                // row that throws while being filled in is never added to the container.
                View convertView = inflater.inflate(R.layout.layout_test_mark_entry_row, layoutstudent, false);

                final TextView txtstdid = convertView.findViewById(R.id.txtstdid);
                TextView lblRollNo = convertView.findViewById(R.id.lblRollNo);
                TextView lblAdmNo = convertView.findViewById(R.id.lblAdmNo);
                TextView lblStudentName = convertView.findViewById(R.id.lblStudentName);
                final EditText txtMarks = convertView.findViewById(R.id.txtMarks);
                final TextView lblTotalMarks = convertView.findViewById(R.id.lblTotalMarks);
                // Rows flagged "Disable" hide and disable their marks box. submitmarks reads
                // isEnabled to leave those students out of the submission.
                boolean isdisable = jsonObject.getBoolean("Disable");
                if(isdisable){
                    txtMarks.setEnabled(false);
                    txtMarks.setVisibility(View.GONE);
                }
                // The watcher is attached before the marks and total below are filled in, so
                // filling the marks already fires it; as long as the total label is still empty,
                // the check returns early.
                txtMarks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String total = lblTotalMarks.getText().toString();
                        String obtaim = txtMarks.getText().toString();

                        // With either side empty there is nothing to compare, for example when
                        // typing starts or right after the box has been cleared.
                        if(total.equalsIgnoreCase("") || obtaim.equalsIgnoreCase("")){
                            return;
                        }

                        // Both values are parsed as floats, so decimals are accepted. For example,
                        // a total of "50" and an entry of "55" gives 55.0 > 50.0, so the alert
                        // shows and the box is cleared; the clearing fires this watcher again with
                        // empty text, which returns at the empty check.
                        float max = Float.parseFloat(total);
                        float value = Float.parseFloat(obtaim);
                        if(value > max){
                            Utils.showAlert(SubmitTestMarksActivity.this,"Obtain Marks Cannot Greater Than Total Marks");
                            txtMarks.setText("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Keys are read exactly as the server names them, spaces included; txtstdid keeps
                // the student id that submitmarks reads back.
                txtstdid.setText(jsonObject.getString("StudentId"));
                lblRollNo.setText(jsonObject.getString("Student Roll No"));
                lblAdmNo.setText(jsonObject.getString("Admission No"));
                lblStudentName.setText(jsonObject.getString("Student Name"));
                txtMarks.setText(jsonObject.getString("marks Obtained"));
                lblTotalMarks.setText(jsonObject.getString("total Marks"));

                layoutstudent.addView(convertView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects one record per enabled row and wraps them with the selection of the last successful
     * list load, then passes the JSON text to saveTestMarks.
     */
    void submitmarks(){
        Staff staff = Staff.RestoreStaff(this);
        JSONArray array = new JSONArray();
        for (int temp = 0; temp < layoutstudent.getChildCount(); temp++) {
            View layout = layoutstudent.getChildAt(temp);
            try{
                JSONObject object = new JSONObject();
                TextView stdid = (TextView) layout.findViewById(R.id.txtstdid);
                TextView txtMarks = (TextView) layout.findViewById(R.id.txtMarks);
                TextView lblTotalMarks = (TextView) layout.findViewById(R.id.lblTotalMarks);

                // Rows with a disabled marks box are skipped entirely, so those students are not
                // included in the records.
                if(txtMarks.isEnabled()){
                    // One enabled row with an empty total stops the whole submission before
                    // anything is sent, and any records already collected are dropped; the marks
                    // text itself is not checked for emptiness.
                    if(lblTotalMarks.getText().toString().isEmpty()){
                        Utils.showAlert(SubmitTestMarksActivity.this,"Please set total Marks.");
                        return;
                    }
                    object.put("studentid", stdid.getText());
                    object.put("marks", txtMarks.getText());
                    object.put("totalmarks", lblTotalMarks.getText());
                    // Putting at index array.length() appends, so the records keep the same order
                    // as the rows on screen.
                    array.put(array.length(),object);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The header comes from the list fields set by getstudentlist, not from the current
        // spinners; the class, section and subject values are ids, stored under the keys
        // ClassName, SectionName and SubjectName.
        JSONObject object = new JSONObject();
        try{
            String classid = listClassId;
            String sectionid = listSectionId;
            String txttestName = listTestName;
            String subjectid = listSubjectId;
            String txtdate = listDate;

            object.put("ClassName",classid);
            object.put("SectionName",sectionid);
            object.put("TestName",txttestName);
            object.put("SubjectName",subjectid);
            object.put("TestDate",txtdate);
            // The submitter is recorded by the staff name from the restored staff record, whereas
            // the list request used the staff id.
            object.put("SubmitBy",staff.getname());
            object.put("records",array);
            // The whole payload is passed on as a single JSON string, which saveTestMarks sends as
            // one form field.
            saveTestMarks(object.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the JSON string to the submit URL as the form field "data". The submit button is
     * hidden while the request runs, so the same marks cannot be sent twice at once.
     */
    void saveTestMarks(final String data){
        submit_progress.setVisibility(ProgressBar.VISIBLE);
        btnsubmit.setVisibility(Button.GONE);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // Placeholder order is school code, session start and session end, and it must match
        // Config.URL_SubmitTestMarks.
        String url = String.format(Config.getServerURL(this)+Config.URL_SubmitTestMarks, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // prepare the Request
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try{
                            JSONObject ob = new JSONObject(response);
                            if(ob.getString("responsecode").equalsIgnoreCase("200")){
                                // On success the rows are removed and the panel hidden, so the
                                // same marks cannot be resent without loading the list again.
                                layoutstudent.removeAllViews();
                                layoutdata.setVisibility(LinearLayout.GONE);
                                Utils.showAlert(SubmitTestMarksActivity.this,"Test Marks Submit Successfully");
                            }else {
                                // The server's message is shown when present; otherwise optString
                                // falls back to the fixed failure text.
                                Utils.showAlert(SubmitTestMarksActivity.this,ob.optString("message","Failed to Submit Test Marks"));
                            }
                            submit_progress.setVisibility(ProgressBar.GONE);
                            btnsubmit.setVisibility(Button.VISIBLE);
                        }catch (Exception e){
                            submit_progress.setVisibility(ProgressBar.GONE);
                            btnsubmit.setVisibility(Button.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submit_progress.setVisibility(ProgressBar.GONE);
                        btnsubmit.setVisibility(Button.VISIBLE);
                        error.printStackTrace();
                        Utils.showToast(SubmitTestMarksActivity.this,"Failed to Load Data!!");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("data", data);
                return params;
            }
        };
        queue.add(postRequest);
    }

}
