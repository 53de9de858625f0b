/*
 * Shows the school's exam datesheet list. onCreate reads the saved token and the "Type" extra,
 * updates the "Datesheet" counter and badge through Counter, then starts one GET request whose
 * response fills a vertical RecyclerView. The progress dialog is shown when the request starts and
 * dismissed by whichever listener runs, or by onDestroy if the screen closes first. The request is
 * tagged with the activity so onDestroy can cancel it, which keeps Volley from delivering a result
 * to a destroyed screen.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.DatesheetAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Datesheet;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatesheetActivity extends AppCompatActivity {
RecyclerView recyclerView;
DatesheetAdapter datesheetadapter;
ArrayList<Datesheet> datesheets;
String token;
ProgressDialog progressDialog;
/**
 * Holds the "Type" intent extra. The empty default is replaced in onCreate, and it becomes null
 * when the launching intent carries no such extra.
 */
String Type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datesheet);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Datesheet", DatesheetActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("Datesheet"),token,Type,"Datesheet",DatesheetActivity.this);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerDatesheet);
        initActionBar();
        // The dialog must exist before fetchDatesheet runs, because that method shows it at once.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchDatesheet();
    }

    public void showDownload() {
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here avoids a leaked-window error when the activity closes while
        // the request is still pending.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancels every queued request tagged with this activity (see fetchDatesheet), so none of
        // its listeners run after destruction.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        super.onDestroy();
    }

    private void fetchDatesheet() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(DatesheetActivity.this);
        // The format string from Config takes, in order, the token, the school code, the session
        // start and the session end.
        String URL = String.format(Config.getServerURL(this) + Config.URL_DateSheet, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject Jobject = new JSONObject(response);
                    String responsecode = Jobject.getString("responsecode");
                    // Only code "200" is handled. Any other code leaves the list without an
                    // adapter, and the only visible effect is that the dialog closes.
                    if (responsecode.equalsIgnoreCase("200")) {
                        JSONArray JSonarray = Jobject.getJSONArray("datesheet");
                        datesheets = Datesheet.ParseJSONArray(JSonarray);
                        Log.e("Circular-" + datesheets.size());
                        // An empty array shows a toast instead of building an adapter, so the
                        // RecyclerView stays empty.
                        if (datesheets.size() > 0) {
                            bindData();
                        } else {
                            Toast.makeText(DatesheetActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // A malformed body or a missing key ends up here and shows the failure toast.
                    e.printStackTrace();
                    Utils.showToast(DatesheetActivity.this, "Failed To Load Data");
                }
                // Runs after success, a non-200 code and a parse failure alike, so the dialog
                // closes on every response path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(DatesheetActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // The tag ties the request to this activity, so cancelAll in onDestroy can find it.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow returns to this activity's declared parent and consumes the
            // event. Other items fall through to the default handling.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(DatesheetActivity.this);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh vertical layout manager and adapter over the parsed list. It is called only
     * after a 200 response with at least one entry.
     */
    private void bindData() {
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datesheetadapter=new DatesheetAdapter(DatesheetActivity.this,datesheets);
        recyclerView.setAdapter(datesheetadapter);
    }


    public void initActionBar() {
        getSupportActionBar().setTitle("Datesheet");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
