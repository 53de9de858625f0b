/*
 * Lists competitions from the overall-rank URL for the stored token and saved school session in a
 * vertical RecyclerView. fetchData sends a GET tagged with this activity. A "200" reply parses
 * "competitionlist" into competitions, and bindData attaches a CompetitionAdapter; any other code
 * shows the server's message in an alert. onDestroy cancels requests with that tag and closes the
 * dialog. The up button goes to the parent screen through NavUtils.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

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
import in.melrabex.kdpublicschool.adapters.CompetitionAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Competition;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionActivity extends AppCompatActivity {
    String token;
    RecyclerView recyclerView;
    CompetitionAdapter competitionAdapter;
    /**
     * Null until a "200" reply is parsed; bindData hands it to the adapter.
     */
    ArrayList<Competition> competitions;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        getSupportActionBar().setTitle("Competition");
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Found in onCreate so bindData can later attach the layout manager and adapter.
        recyclerView=(RecyclerView) findViewById(R.id.recyclerCompetition);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchData();
    }
    private void fetchData() {
        School school = School.RestoreSchool(this);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Format arguments, in order: token, school code, session start, session end.
        String url = String.format(Config.getServerURL(this)+Config.URL_CompetitionOverallRank,token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.d("Url",url);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String response_code = jObj.getString("responsecode");
                    // A non-200 response shows the server's "message" in an alert. If "message" is
                    // missing, getString throws and a failure toast is shown.
                    if (response_code.equalsIgnoreCase("200")) {

                        // A missing "competitionlist" key throws, and the catch shows the failure
                        // toast.
                        JSONArray compArray = jObj.getJSONArray("competitionlist");

                        competitions = Competition.ParseJSONArray(compArray);

                        Log.e("Competitions-" + competitions.size());
                        bindData();

                    }else{
                        String message=jObj.getString("message");
                        Utils.showAlert(CompetitionActivity.this,message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(CompetitionActivity.this, "Failed to Load Data!!");
                }
                // Runs after the try/catch, so the dialog closes on every outcome of the success
                // listener.
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(CompetitionActivity.this, "Failed to Load Data!!");
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        // The tag lets onDestroy's cancelAll(this) drop this request, and a cancelled Volley
        // request delivers no callback to a destroyed activity.
        stringRequest.setTag(this);
        // With no retry policy set, Volley's default timeout and single retry apply.
        requestQueue.add(stringRequest);
    }

    private void bindData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // A new vertical layout manager and adapter are created each time a reply is bound.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        competitionAdapter=new CompetitionAdapter(this,competitions);
        recyclerView.setAdapter(competitionAdapter);
    }

    @Override
    protected void onDestroy() {
        // Pending tagged requests are cancelled before the activity is torn down.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null&&progressDialog.isShowing()){
            // Dismissing a dialog that is still showing avoids a leaked window when the activity
            // is destroyed.
            progressDialog.dismiss();
        }
        super.onDestroy();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Returns to the parent activity declared for this one and handles the up button
                // fully.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
