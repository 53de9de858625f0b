/*
 * Fetches the classmate list for the stored token and the saved school session, and shows it as a
 * photo grid. onCreate reads the token, restores the school and builds a progress dialog. It then
 * calls fetchGallery, which sends one GET through the shared Volley queue. On a "200" reply the
 * "Classmate" array is parsed into the classmates field. bindData then turns it, through getData,
 * into StudentDetail cells with a built photo URL. Tapping a cell opens ClassmateDetailActivity
 * with that classmate's name, date of birth, admission number and photo URL as extras.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StudentDetailAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Classmate;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentDetail;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassmateActivity extends AppCompatActivity {

    /**
     * Read from preferences in onCreate before fetchGallery runs, because it is the first value
     * formatted into the classmate URL.
     */
    String token;
    ProgressDialog progressDialog;
    /**
     * Null until a "200" reply is parsed; getData reads it, so bindData must run only after it is
     * set.
     */
    ArrayList<Classmate> classmates;
    private GridView gridView;
    /**
     * Restored in onCreate; getData uses its school code for photo paths, while fetchGallery
     * restores its own local copy for the URL.
     */
    School school;

    private StudentDetailAdapter gridAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmate);
        initActionBar();
        token=Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        school=School.RestoreSchool(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // Called last, because fetchGallery calls show() on the progress dialog, which must
        // already exist.
        fetchGallery();

    }

    public void initActionBar() {
        getSupportActionBar().setTitle("My Classmate");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void fetchGallery() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);

        // Arguments fill the format in this order: token, school code, session start, session end.
        // They must match the placeholders in Config.URL_CLASSMATE.
        String url = String.format(Config.getServerURL(this)+Config.URL_CLASSMATE, token, school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());

        // Shown before the request is queued; both the success and error listeners dismiss it.
        progressDialog.show();
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // If "responsecode" is missing, getString throws. The catch below shows an
                    // error message and the grid stays unbound.
                    String response_code = jObj.getString("responsecode");

                            // Only "200" binds the grid. Any other code leaves the screen empty
                            // and shows an error message.
                            if (response_code.equalsIgnoreCase("200")) {

                                // If the "Classmate" key is missing, getJSONArray throws and the
                                // catch shows the failure toast.
                                JSONArray classmateArray = jObj.getJSONArray("Classmate");

                                classmates = Classmate.ParseJSONArray(classmateArray);

                                Log.e(classmates.toString());
                                bindData();
                            } else {
                                Utils.showToast(ClassmateActivity.this, "Failed to Load Data!!");
                            }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(ClassmateActivity.this, "Failed to Load Data!!");
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or
                // failed.
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for a timeout, a network failure or a non-2xx HTTP status once
                // its retries are used up.
                error.printStackTrace();
                Utils.showToast(ClassmateActivity.this, "Failed to Load Data!!");
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        int socketTimeout = Config.socketTimeout;
        // Volley's default retry count is one and its backoff multiplier is 1, so the retry
        // doubles the timeout: a socketTimeout of 30000 ms waits 30 s, then 60 s.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(jsonArrayRequest);

    }

    private void bindData() {
        // The grid is looked up only once data has arrived, because bindData runs from the success
        // listener.
        gridView = (GridView) findViewById(R.id.gridView);
        // getData returns null if building any cell throws, and that null goes to the adapter.
        gridAdapter = new StudentDetailAdapter(this, R.layout.activity_classmate_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cast relies on StudentDetailAdapter holding the StudentDetail items that
                // getData built.
                StudentDetail item = (StudentDetail) parent.getItemAtPosition(position);
                // Open the detail screen for the selected classmate
                Intent i = new Intent(ClassmateActivity.this, ClassmateDetailActivity.class);
                // These extra keys must match the ones ClassmateDetailActivity reads with
                // getStringExtra.
                i.putExtra("Name",item.getName());
                i.putExtra("DOB", item.getDob());
                i.putExtra("ADM", item.getAdm());
                i.putExtra("Photo",item.getPhoto());
                startActivity(i);
            }
        });
    }
    /**
     * Builds one StudentDetail per classmate in list order, so grid position i shows
     * classmates.get(i); any exception discards the whole list and returns null.
     */
    private ArrayList<StudentDetail> getData() {

        try {
            ArrayList<StudentDetail> imageItems = new ArrayList<>();
            for (int i = 0; i < classmates.size(); i++) {
                // For school code S1 the path is the ERP URL, then "/AllPic/S1/studentPic/", then
                // the image name after RemoveNull.RemoveSpaceFromString.
                String path = Config.getErpURL(this)+"/AllPic/" + school.getSchoolCode() + "/studentPic/" + RemoveNull.RemoveSpaceFromString(classmates.get(i).getImage());
                Log.e("Gallery Path-"+path);
                String name = classmates.get(i).getName();
                String dob =   classmates.get(i).getDob();
                String adm = classmates.get(i).getAdm();

                imageItems.add(new StudentDetail(path,name,dob,adm));
            }
            return imageItems;
        }catch (Exception e){
            return null;
        }
    }
}
