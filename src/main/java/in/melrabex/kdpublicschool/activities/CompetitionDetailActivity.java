/*
 * Shows the entries of one competition, identified by the shared static Common.currentCompetition,
 * in a vertical RecyclerView. If that field is null, onCreate finishes at once. Otherwise it reads
 * the token, finds the list and builds a dialog, then fetchData sends a GET. On "200" the
 * "competitionlist" array is parsed into competitionDetails and bound with a
 * CompetitionDetailAdapter. Other codes and parse errors are only logged; network errors show a
 * toast. Up navigation goes through NavUtils.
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
import in.melrabex.kdpublicschool.adapters.CompetitionDetailAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.CompetitionDetail;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionDetailActivity extends AppCompatActivity {
    String token;
    RecyclerView recyclerView;
    CompetitionDetailAdapter competitionDetailAdapter;
    /**
     * Set only when a "200" reply is parsed; bindData passes it to the adapter.
     */
    ArrayList<CompetitionDetail> competitionDetails;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentCompetition is null after a process restart; only the screen that opens this one sets it
        if (Common.currentCompetition == null) {
            finish();
            // finish() doesn't end onCreate, so without this return fetchData would run and
            // dereference the null competition.
            return;
        }
        setContentView(R.layout.activity_competition_detail);
        getSupportActionBar().setTitle("Competition");
        // The token becomes the first argument of the detail URL.
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerCompetitionDetail);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchData();
    }
    private void fetchData() {
        School school = School.RestoreSchool(this);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The arguments are token, competition id, school code, session start, session end.
        String url = String.format(Config.getServerURL(this)+Config.URL_CompetitionDetail,token,Common.currentCompetition.getId(),school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.d("Url",url);
        // Shown before queueing; both listeners dismiss it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String response_code = jObj.getString("responsecode");
                    // Only "200" binds the list; any other code leaves it empty with no message to
                    // the user.
                    if (response_code.equalsIgnoreCase("200")) {

                        // The array key is the same "competitionlist" as on the list screen, but
                        // it is parsed with CompetitionDetail.
                        JSONArray comArray = jObj.getJSONArray("competitionlist");

                        competitionDetails = CompetitionDetail.ParseJSONArray(comArray);

                        Log.e("competitionDetails-" + competitionDetails.size());
                        bindData();
                    }

                } catch (Exception e) {
                    // Parse errors are only printed, unlike network errors, which show a toast.
                    e.printStackTrace();
                }
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(CompetitionDetailActivity.this, "Failed to Load Data!!");
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        // No retry policy is set, so Volley's default timeout and single retry apply.
        requestQueue.add(stringRequest);
    }

    private void bindData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        competitionDetailAdapter=new CompetitionDetailAdapter(this,competitionDetails);
        recyclerView.setAdapter(competitionDetailAdapter);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Returns to the parent activity declared for this one, and true marks the up
                // button as handled.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
