/*
 * Shows the report cards for the signed-in student's section as a vertical list. onCreate sets up
 * the action bar and the views, then makes one Volley GET whose URL is filled from the stored
 * school and student records. On a "200" response the "data" array is parsed into reportCards and
 * bindData attaches a new adapter; on any other code the server's message is shown. The progress
 * bar hides the list while the request is pending, and the list is shown again on every outcome.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import in.melrabex.kdpublicschool.adapters.ReportCardAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ReportCard;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class ReportCardListActivity extends AppCompatActivity {

    /**
     * Both views are looked up in init and used by fetchReportCard and its callbacks, so they must
     * be set before any request is made.
     */
    RecyclerView recyclerReportCard;
    ProgressBar progress;

    List<ReportCard> reportCards;
    ReportCardAdapter reportCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card_list);
        initActionBar();
        // init has to run before fetchReportCard, which changes the visibility of progress and
        // recyclerReportCard straight away and would hit null views otherwise.
        init();

        fetchReportCard();

    }

    private void init() {
        progress = findViewById(R.id.progress);
        recyclerReportCard = findViewById(R.id.recyclerReportCard);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Report Card List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up only closes this screen, returning to whatever activity is below it on the back
            // stack.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void fetchReportCard() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(ReportCardListActivity.this);
        Student student = Student.RestoreUser(ReportCardListActivity.this);
        String URL = Config.getServerURL(this) + Config.URL_ReportCardList;
        // The placeholders in Config.URL_ReportCardList are filled in this order: school code,
        // session start, session end, section id; changing the format string means keeping this
        // order.
        String url = String.format(URL,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),student.getSectionId());
        progress.setVisibility(View.VISIBLE);
        recyclerReportCard.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Only a "200" code, compared ignoring case, counts as success; a missing
                    // "responsecode", "data" or "msg" key throws and ends in the generic failure
                    // toast.
                    if (jobj.getString("responsecode").equalsIgnoreCase("200")) {
                        reportCards = ReportCard.ParseJSONArray(jobj.getJSONArray("data"));
                        bindData();
                    } else {

                        String msg = jobj.getString("msg");
                        Toast.makeText(ReportCardListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(ReportCardListActivity.this,"Failed To Load Data");
                }
                // Runs after success, a server message or a parse failure alike, so the spinner is
                // always replaced by the list, which may be empty.
                progress.setVisibility(View.GONE);
                recyclerReportCard.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(ReportCardListActivity.this,"Failed To Load Data");
                progress.setVisibility(View.GONE);
                recyclerReportCard.setVisibility(View.VISIBLE);
            }
        });
        resquestQueue.add(stringRequest);
    }
    /**
     * Builds a new layout manager and adapter on each call instead of updating an existing
     * adapter, so each call replaces the whole list.
     */
    private void bindData() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerReportCard.setLayoutManager(llm);
        reportCardAdapter = new ReportCardAdapter(this, reportCards);
        recyclerReportCard.setAdapter(reportCardAdapter);
    }
}
