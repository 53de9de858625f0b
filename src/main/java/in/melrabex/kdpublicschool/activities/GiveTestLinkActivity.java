/*
 * Lets a teacher pick a class, section and subject from three chained spinners and send a typed
 * link to the server. onCreate reads the saved school and token, then fetchclasses fills the class
 * spinner; choosing a class runs fetchSections, and choosing a section runs fetchSubjects, each
 * replacing the next spinner's adapter. ClassId and SectionId hold server ids at the same
 * positions as the spinner names, and saveLink reads them back by selected position. saveLink
 * checks each choice and the link, then sends them all in one GET request while a progress dialog
 * that the user cannot cancel is shown. Kind and SaveUrl set the wording and the target, so a
 * subclass changes both by setting these two fields.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teacher posts a test link to a class, section and subject. Students read it back in
 * utils/TestLinkActivity (URL_TESTLINK). GiveVideoLinkActivity is the same form for video links.
 */
public class GiveTestLinkActivity extends AppCompatActivity {
    Spinner Classname, Sectionname, Subjectname;
    EditText txtlink;
    Button cmdSubmit;
    /**
     * Server ids (Srno) in the same order as the class spinner's names, so a spinner position
     * indexes straight into this list; it is cleared and refilled on each class response.
     */
    ArrayList<String> ClassId;
    /**
     * Section ids (SrNo), kept aligned by position with the section spinner in the same way and
     * replaced on each section response.
     */
    ArrayList<String> SectionId;
    String token;
    School school;
    ProgressDialog progressDialog;
    // what the form posts, and where
    String Kind = "Test";
    String SaveUrl = Config.URL_SAVETESTLINK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_test_link);
        Classname = (Spinner) findViewById(R.id.spinnerClass);
        Sectionname = (Spinner) findViewById(R.id.spinnerSection);
        Subjectname = (Spinner) findViewById(R.id.spinnerSubject);
        txtlink = findViewById(R.id.txtlink);
        cmdSubmit = findViewById(R.id.cmdSubmit);
        school = School.RestoreSchool(this);
        ClassId = new ArrayList<>();
        SectionId = new ArrayList<>();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss this dialog; only the save request's response or error listener,
        // or onDestroy, closes it.
        progressDialog.setCancelable(false);
        cmdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLink();
            }
        });
        initActionBar();
        // Starts the spinner chain; sections and subjects are requested only after a class and
        // then a section are selected.
        fetchclasses();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Give " + Kind + " Link");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchclasses() {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        // The format arguments fill the URL template's placeholders in order, so their order must
        // match Config.URL_CLASS.
        String ClassUrl = String.format(Config.getServerURL(this) + Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest getclasses = new StringRequest(Request.Method.GET, ClassUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject result = new JSONObject(s);
                    // Any response code other than "200" leaves the spinner as it was and shows
                    // nothing; a JSON error is only printed.
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray ClassArray = result.getJSONArray("classes");
                        ArrayList<String> names = new ArrayList<>();
                        // Cleared before the loop so each id lands at the same index as the name
                        // added beside it.
                        ClassId.clear();
                        for (int i = 0; i < ClassArray.length(); i++) {
                            JSONObject temp = ClassArray.getJSONObject(i);
                            names.add(temp.getString("ClassName"));
                            ClassId.add(temp.getString("Srno"));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveTestLinkActivity.this, android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Classname.setAdapter(dataAdapter);
                        // Setting the adapter makes the spinner select its first entry, and that
                        // first selection is reported to this listener too, so loading classes
                        // also loads the first class's sections and, through them, its subjects.
                        Classname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The id is taken from ClassId at the selected index and passed
                                // through RemoveNull.RemoveSpaceFromString before it goes into the
                                // section URL.
                                fetchSections(RemoveNull.RemoveSpaceFromString(ClassId.get(i)));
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
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(GiveTestLinkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getclasses);
    }

    /**
     * ClsId is final so the section listener can hand it on to fetchSubjects together with the
     * chosen section id.
     */
    private void fetchSections(final String ClsId) {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        String GetSectionUrl = String.format(Config.getServerURL(this) + Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), ClsId);
        StringRequest getSection = new StringRequest(Request.Method.GET, GetSectionUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray SectionArray = result.getJSONArray("Sections");
                        ArrayList<String> names = new ArrayList<>();
                        // Same alignment rule as ClassId: ids and names grow together, index for
                        // index.
                        SectionId.clear();
                        for (int i = 0; i < SectionArray.length(); i++) {
                            JSONObject temp = SectionArray.getJSONObject(i);
                            names.add(temp.getString("SectionName"));
                            SectionId.add(temp.getString("SrNo"));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveTestLinkActivity.this, android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Sectionname.setAdapter(dataAdapter);
                        Sectionname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                fetchSubjects(ClsId, RemoveNull.RemoveSpaceFromString(SectionId.get(i)));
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
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(GiveTestLinkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getSection);
    }

    private void fetchSubjects(String ClsId, String SecId) {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        String URL = String.format(Config.getServerURL(this) + Config.URL_SUBJECT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), ClsId, SecId);
        StringRequest getSubjects = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray SubjectArray = result.getJSONArray("Subjects");
                        ArrayList<String> names = new ArrayList<>();
                        // Subjects carry no separate id; saveLink sends the selected subject name
                        // itself.
                        for (int i = 0; i < SubjectArray.length(); i++) {
                            names.add(SubjectArray.getJSONObject(i).getString("Subjectname"));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveTestLinkActivity.this, android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Subjectname.setAdapter(dataAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(GiveTestLinkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getSubjects);
    }

    /**
     * Checks run in the order class, section, subject, link, and the first failure stops with an
     * alert or a field error. A spinner with no adapter or no items reports position -1, so a list
     * that never loaded or came back empty blocks the save. Example: if classes loaded but the
     * section request failed, the section spinner is still at -1 and the user sees "Please Choose
     * Section".
     */
    private void saveLink() {
        if (Classname.getSelectedItemPosition() < 0) {
            Utils.showAlert(GiveTestLinkActivity.this, "Please Choose Class");
            Classname.requestFocus();
            return;
        }
        if (Sectionname.getSelectedItemPosition() < 0) {
            Utils.showAlert(GiveTestLinkActivity.this, "Please Choose Section");
            Sectionname.requestFocus();
            return;
        }
        if (Subjectname.getSelectedItemPosition() < 0) {
            Utils.showAlert(GiveTestLinkActivity.this, "Please Choose Subject");
            Subjectname.requestFocus();
            return;
        }
        // Only surrounding whitespace is removed; beyond being non-empty, the link's text is not
        // checked.
        String link = txtlink.getText().toString().trim();
        if (link.isEmpty()) {
            txtlink.setError("Please Enter " + Kind + " Link");
            txtlink.requestFocus();
            return;
        }
        // Ids come from the position lists filled by the most recent class and section responses.
        String classID = ClassId.get(Classname.getSelectedItemPosition());
        String sectionID = SectionId.get(Sectionname.getSelectedItemPosition());
        String subjectname = RemoveNull.RemoveSpaceFromString(Subjectname.getSelectedItem().toString());

        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        // Uri.encode percent-escapes the link so its own characters such as &, ? and / cannot
        // split the query; for example "a b&c" becomes "a%20b%26c". The other arguments are
        // inserted without encoding, in the order the SaveUrl template expects.
        String URL = String.format(Config.getServerURL(this) + SaveUrl, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), classID, sectionID, subjectname, Uri.encode(link));
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving " + Kind + " Link");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject result = new JSONObject(response);
                    String responseCode = result.getString("responsecode");
                    // On success only the link box is cleared; the spinners keep their choices, so
                    // another link can be sent to the same class, section and subject.
                    if (responseCode.equalsIgnoreCase("200")) {
                        txtlink.setText("");
                        Utils.showAlert(GiveTestLinkActivity.this, Kind + " Link Submit Sucessfully");
                    } else {
                        // A reply that is not 200 shows the server's "message" text; if that key
                        // is missing, the exception is only printed.
                        Utils.showAlert(GiveTestLinkActivity.this, result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes even when the reply cannot be
                // parsed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(GiveTestLinkActivity.this, "Something went wrong.Please Try Again");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Only the save request gets Config.socketTimeout as its initial timeout; the three list
        // requests keep Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req1.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed before a save reply
        // arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
