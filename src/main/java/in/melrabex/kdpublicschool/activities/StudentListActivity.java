/*
 * Lets the user pick a class and then a section, and lists the students in that section.
 * fetchclasses fills the class spinner. Selecting a class calls fetchSections with that class's
 * Srno, which fills the section spinner. Selecting a section calls fetchStudentsBySection, whose
 * result bindData shows in the RecyclerView. Each spinner's listener is attached only after its
 * data arrives, so the requests follow this order. The school saved on the device supplies the
 * school code and session bounds for every request.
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
import in.melrabex.kdpublicschool.adapters.StudentAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity {
    Spinner Classname, Sectionname;
    RecyclerView recyclerView;
    /**
     * Current student rows; each fetch replaces them, and a response that cannot be read as an
     * array replaces them with an empty list.
     */
    ArrayList<Student> students;
    StudentAdapter StudentAdapter;
    School school;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        init();
        initActionBar();
        // init must run first, because fetchclasses reads school and fetchStudentsBySection uses
        // the dialog created there.
        fetchclasses();
    }

    private void init() {
        Classname = findViewById(R.id.spinnerClass);
        Sectionname = findViewById(R.id.spinnerSection);
        recyclerView = findViewById(R.id.recyclerView);
        school = School.RestoreSchool(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
    }


    private void fetchclasses() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The format slots take the school code and the session start and end, in that order.
        String url = String.format(Config.getServerURL(StudentListActivity.this) + Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {

                        JSONArray msgArray = jsonObject.getJSONArray("classes");
                        // categories and ClassId are filled in one loop, so spinner position i and
                        // ClassId.get(i) refer to the same class.
                        ArrayList<String> categories = new ArrayList<>();
                        final ArrayList<String> ClassId = new ArrayList<>();
                        for (int i = 0; i < msgArray.length(); i++) {
                            JSONObject finalobject = msgArray.getJSONObject(i);
                            categories.add(finalobject.getString("ClassName"));
                            ClassId.add(finalobject.getString("Srno"));
                        }

                        final Spinner ViewspinnerClass = findViewById(R.id.spinnerClass);
// Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(StudentListActivity.this, android.R.layout.simple_spinner_item, categories);

// Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
                        ViewspinnerClass.setAdapter(dataAdapter);
                        // A Spinner reports a selection of position 0 once its adapter has items,
                        // so the first class's sections load without a tap; an empty class array
                        // leaves the spinner empty, and nothing further is fetched.
                        ViewspinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                String ClassName = ViewspinnerClass.getSelectedItem().toString();
                                // Passes the class Srno, not the display name, with spaces removed
                                // by RemoveNull.
                                fetchSections(RemoveNull.RemoveSpaceFromString(ClassId.get(i)));

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });




                    }
                } catch (Exception e) {
                    // A parse error here only prints the trace; unlike a network error, it shows
                    // no toast and leaves the spinner as it was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentListActivity.this, "Failed to Load Data!!");
            }
        });
        resquestQueue.add(stringRequest);
    }

    private void fetchSections(final String Classname) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The class id from the class spinner goes in the fourth slot, after the school code and
        // the session bounds.
        String url = String.format(Config.getServerURL(StudentListActivity.this) + Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), Classname);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {

                        // Section entries carry their id under "SrNo", while class entries use
                        // "Srno"; each key must match the server's JSON exactly.
                        JSONArray msgArray = jsonObject.getJSONArray("Sections");

                        ArrayList<String> categories = new ArrayList<>();
                        final ArrayList<String> SectionId = new ArrayList<>();
                        for (int i = 0; i < msgArray.length(); i++) {
                            JSONObject finalobject = msgArray.getJSONObject(i);
                            categories.add(finalobject.getString("SectionName"));
                            SectionId.add(finalobject.getString("SrNo"));
                        }
                        final Spinner spinnerClass = findViewById(R.id.spinnerClass);

                        final Spinner ViewspinnerSection = findViewById(R.id.spinnerSection);
// Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(StudentListActivity.this, android.R.layout.simple_spinner_item, categories);

// Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
                        ViewspinnerSection.setAdapter(dataAdapter);
                        // Each class selection attaches a new adapter and listener, so the first
                        // section under a new class again triggers a student fetch for position 0.
                        ViewspinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                String ClassName = spinnerClass.getSelectedItem().toString();
                                String SectionName = ViewspinnerSection.getSelectedItem().toString();
                                // Classname here is the class id handed to fetchSections, not the
                                // class spinner field; SectionId.get(i) lines up with position i,
                                // as in the class list.
                                fetchStudentsBySection(RemoveNull.RemoveSpaceFromString(Classname), SectionId.get(i));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });




                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentListActivity.this, "Failed to Load Data!!");
            }
        });
        resquestQueue.add(stringRequest);
    }

    public void fetchStudentsBySection(String className, String SectionId) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The slots take the school code, session start, session end, class id and section id, in
        // that order.
        String url = String.format(Config.getServerURL(StudentListActivity.this) + Config.URL_StudentbyCLASSSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), className, SectionId);

        Log.d("Admin Student URL",url);
        // The message is set on every call; the dialog then stays up until one of the listeners
        // dismisses it.
        progressDialog.setMessage("Loading Student List");

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                // Set once the list is bound, so a failure after bindData does not clear it; for
                // an array body the JSONObject parse below throws, and this flag keeps the catch
                // from replacing the list.
                boolean bound = false;
                try {
                    // This endpoint returns a top-level JSON array, unlike the others. A body that
                    // is an object throws here, and the shown list is cleared.
                    JSONArray Array = new JSONArray(response);
                    students = Student.ParseJSONArray(Array);
                    bindData();
                    bound = true;
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("responsecode").equalsIgnoreCase("200");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a failure before binding, such as a body that is not a JSON array,
                    // replaces the rows with an empty list and shows the toast.
                    if (!bound) {
                        students = new ArrayList<>();
                        bindData();
                        Utils.showToast(StudentListActivity.this, "Failed to Load Data!!");
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the previous rows in place and only shows the toast.
                error.printStackTrace();
                Utils.showToast(StudentListActivity.this, "Failed to Load Data!!");

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        resquestQueue.add(stringRequest);
    }


    /**
     * Creates a new layout manager and adapter on every call, so the view always shows the current
     * students list, including the empty one set on failure.
     */
    private void bindData() {

        // binding adapter
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        StudentAdapter = new StudentAdapter(this, students);

        recyclerView.setAdapter(StudentAdapter);

    }


    public void initActionBar() {
        getSupportActionBar().setTitle("Student List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes this screen with finish(), returning to the screen below it in the back
            // stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
