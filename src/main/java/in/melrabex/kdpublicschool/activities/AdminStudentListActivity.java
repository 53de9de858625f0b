/*
 * Shows the students of one class section through three chained GET requests. The school restored
 * first supplies the school code, session start and session end that fill every request URL.
 * Loaded classes fill the class spinner. Selecting a class fetches its sections into the section
 * spinner, and selecting a section fetches its students and hands them to the RecyclerView
 * adapter. Each selection listener captures the id list parsed from the same response, so a
 * spinner position maps to the server id at that index.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AdminStudentAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdminStudentListActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    AdminStudentAdapter adminStudentAdapter;
    /**
     * Replaced whole on every student response, including with an empty list on failure, and read
     * by bindData; it stays null until the first student response arrives.
     */
    ArrayList<Student> students;
    School school;

    RecyclerView recyclerView;

    Spinner Classname,Sectionname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_student_list);

        // init must run before fetchclasses, because the request URL reads the school restored
        // there.
        init();
        initActionBar();

        fetchclasses();

    }


    private void init()
    {
        Classname =(Spinner)findViewById(R.id.spinnerClass);
        Sectionname=(Spinner)findViewById(R.id.spinnerSection);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        school = School.RestoreSchool(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");

    }

    private void fetchclasses()
    {
        RequestQueue requestqueue = VolleySingleton.getsInstance().getResquestQueue();
        // Config.URL_CLASS is used as a format pattern, filled in order by school code, session
        // start and session end.
        String URL=String.format(Config.getServerURL(this)
                +Config.URL_CLASS
                ,school.getSchoolCode()
                ,school.getSesstionStart()
                ,school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try
                {
                    JSONArray jsonArray;
                    JSONObject jsonObject1 = new JSONObject(s);
                    // Any other responsecode leaves the class spinner untouched and shows nothing;
                    // a parse failure only reaches the catch below, which prints it.
                    if (jsonObject1.getString("responsecode").equalsIgnoreCase("200")) {
                        jsonArray = jsonObject1.getJSONArray("classes");
                        ArrayList<String> classes=new ArrayList<>();
                        ArrayList<String> classid=new ArrayList<>();
                        // The two lists are filled in step, so index i of classes and of classid
                        // describe the same class. An empty array leaves the spinner with no
                        // items, and no section request follows.
                        for(int index=0;index<jsonArray.length();index++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            classes.add(jsonObject.getString("ClassName"));
                            classid.add(jsonObject.getString("Srno"));
                        }

                        Spinner classname=(Spinner)findViewById(R.id.spinnerClass);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminStudentListActivity.this, android.R.layout.simple_spinner_item, classes);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Once an adapter with items is set, Android's Spinner reports position 0
                        // as selected after layout, so the first class's sections load without
                        // user action.
                        classname.setAdapter(dataAdapter);

                        final ArrayList<String> classid2=classid;

                        classname.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        String Classname=classname.getSelectedItem().toString();
                                        // The class's Srno is passed on, not its displayed name.
                                        // It becomes the section lookup key and later the
                                        // className argument of the student request.
                                        fetchSections(RemoveNull.RemoveSpaceFromString(classid2.get(i)));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                }
                        );
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures only show a toast; both spinners keep whatever they
                // held before.
                volleyError.printStackTrace();
                Utils.showToast(AdminStudentListActivity.this,"Failed to Load Data!!");
            }
        });

        requestqueue.add(stringRequest);
    }

    private void fetchSections(String Classname)
    {
        RequestQueue requestqueue = VolleySingleton.getsInstance().getResquestQueue();
        // Uses the same three school values as the class URL, plus the class Srno as the fourth
        // format argument.
        String URL=String.format(Config.getServerURL(this)
                +Config.URL_GETSECTION
                ,school.getSchoolCode()
                ,school.getSesstionStart()
                ,school.getSessionEnd()
                ,Classname);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try
                {
                    JSONArray jsonArray;
                    JSONObject jsonObject1 = new JSONObject(s);
                    if (jsonObject1.getString("responsecode").equalsIgnoreCase("200")) {
                        // The keys here differ from the class response: "Sections" and "SrNo"
                        // instead of "classes" and "Srno". A missing key throws a JSONException
                        // into the catch.
                        jsonArray = jsonObject1.getJSONArray("Sections");
                        ArrayList<String> classes=new ArrayList<>();
                        ArrayList<String> classid=new ArrayList<>();

                        for(int index=0;index<jsonArray.length();index++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            classes.add(jsonObject.getString("SectionName"));
                            classid.add(jsonObject.getString("SrNo"));
                        }

                        Spinner classname=(Spinner)findViewById(R.id.spinnerClass);
                        final Spinner sectionname=(Spinner)findViewById(R.id.spinnerSection);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminStudentListActivity.this, android.R.layout.simple_spinner_item, classes);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // A fresh adapter replaces the previous class's sections each time a class
                        // is picked. Again the first section is reported as selected, which starts
                        // the student fetch.
                        sectionname.setAdapter(dataAdapter);

                        final ArrayList<String> classid2=classid;

                        sectionname.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        String classname2=classname.getSelectedItem().toString();
                                        String sectionname2=sectionname.getSelectedItem().toString();
                                        // Classname here is the enclosing method's parameter, the
                                        // class Srno. The second argument is the chosen section's
                                        // SrNo, taken by position i.
                                        fetchStudentsBySection(RemoveNull.RemoveSpaceFromString(Classname),classid2.get(i));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                }
                        );
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(AdminStudentListActivity.this,"Failed to Load Data!!");
            }
        });

        requestqueue.add(stringRequest);
    }


    public void fetchStudentsBySection(String className, String section)
    {
        RequestQueue requestqueue = VolleySingleton.getsInstance().getResquestQueue();
        // There are five format arguments, in order: school code, session start, session end,
        // class id and section id.
        String URL=String.format(Config.getServerURL(this)+Config.URL_StudentbyCLASSSECTION,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),className, section);
        Log.d("Admin Student URL",URL);
        progressDialog.setMessage("Loading Student List");
        // The dialog is dismissed on every path below: after parsing, after the catch, and in the
        // error listener.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try
                {
                    // JSONTokener accepts either a bare array of students or an object carrying a
                    // responsecode, so both answer shapes are handled.
                    Object json = new JSONTokener(s).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) json;
                        students=Student.ParseJSONArray(jsonArray);
                    } else {
                        // An object response always clears the list. With code 200 an empty list
                        // shows without a toast; any other code also shows a toast.
                        students=new ArrayList<>();
                        // A top-level value that is neither an array nor an object fails this
                        // cast. The catch then clears the list and shows a toast.
                        JSONObject jsonObject1 = (JSONObject) json;
                        if (!jsonObject1.getString("responsecode").equalsIgnoreCase("200")) {
                            Utils.showToast(AdminStudentListActivity.this,"Failed to Load Data!!");
                        }
                    }

                    bindData();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // Clearing and rebinding here keeps the previous section's students off the
                    // screen after a bad response.
                    students=new ArrayList<>();
                    bindData();
                    Utils.showToast(AdminStudentListActivity.this,"Failed to Load Data!!");
                }


                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike a parse failure, a network error does not rebind, so the previous
                // section's students stay visible.
                volleyError.printStackTrace();
                Utils.showToast(AdminStudentListActivity.this,"Failed to Load Data!!");

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        requestqueue.add(stringRequest);
    }


    /**
     * Builds a new layout manager and a new adapter over the current students list on every call,
     * instead of updating the existing adapter.
     */
    private void  bindData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adminStudentAdapter = new AdminStudentAdapter(this,students);
        recyclerView.setAdapter(adminStudentAdapter);

    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Student List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the action bar's home/up item is handled here, and it closes the screen; every
        // other item goes to the default handling.
        switch(item.getItemId())
        {
            case android.R.id.home:

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
