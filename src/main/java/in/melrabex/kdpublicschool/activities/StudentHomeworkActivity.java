/*
 * Shows a paged list of uploaded homework for the signed-in user. onCreate reads the stored token
 * and the intent's Type, updates the "Message" counter and badge, then bindData asks fetchMessages
 * for page 0 and builds the adapter from the result. Later pages load when the adapter reports
 * load-more. A null row is appended as a loading marker, a delayed request runs, and the marker is
 * removed before the new items are added. totalmessages is the list the adapter shows, and CPage
 * holds the index of the next page to request.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.UploadHomeworkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentHomeworkActivity extends AppCompatActivity {
    /**
     * Page size: it is both the limit sent to the server and the threshold below which a page
     * counts as the last one.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request; bindData sets it to 1 after page 0, and load-more raises
     * it only when a page returns items.
     */
    Integer CPage = 0;
    String Type = "";
    /**
     * Backing list of the adapter; during a load-more it ends with a null entry that stands for
     * the loading row.
     */
    ArrayList<Message> totalmessages;
    ArrayList<Message> messages;
    ProgressDialog progressDialog;
    UploadHomeworkAdapter uploadHomeworkAdapter;
    RecyclerView recyclerView;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        totalmessages = new ArrayList<>();
        messages = new ArrayList<>();
        token = Utils.readStrPreference(this.getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = findViewById(R.id.recyclerMessage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        Type = getIntent().getStringExtra("Type");
        // Both calls pass the token, Type and the "Message" key; the second also gets the badge
        // view registered under that key and the SETZERO mode.
        Counter.SetCounter(token, Type, "Message", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Message"), token, Type, "Message", this);

        bindData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void fetchMessages(final Integer resNo, Integer pgNo, final VolleyCallback callback) {

        messages = new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The offset is pgNo times resNo, so with 10 per page, page 0 starts at 0 and page 2
        // starts at 20; the school code and session bounds come from the school saved on the
        // device.
        String url = String.format(Config.getServerURL(StudentHomeworkActivity.this) + Config.URL_UPLOADEDHOMEWORK, token, resNo, (pgNo * resNo), school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        // the built URL carries the user token, so only the template is logged
        Log.e("My Home Work" + Config.URL_UPLOADEDHOMEWORK);

        // Only the first page shows the blocking dialog; later pages rely on the loading row in
        // the list.
        if (pgNo == 0) {
            progressDialog.show();
        }


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The callback runs only for a "200" code. Any other code, or a parse error,
                    // just drops the loading row, so on page 0 no adapter is ever created and the
                    // list stays blank.
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray msgArray = jsonObject.getJSONArray("uploadedHomework");

                        messages = Message.ParseJSONArray(msgArray);
                        callback.onSuccess(messages);
                    } else {
                        removeLoadingRow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    removeLoadingRow();
                }
                // Runs after both the success and the failure paths, so the dialog opened for page
                // 0 is closed either way.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StudentHomeworkActivity.this, "Failed to Load Data!!");
                removeLoadingRow();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Uses Config.socketTimeout as the timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }

    private void bindData() {
        fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Message> messages) {
                // The first page replaces the list outright, and the adapter is built on this same
                // list, so later add and remove calls on totalmessages change what it shows.
                totalmessages = messages;
                LinearLayoutManager llm = new LinearLayoutManager(
                        getApplicationContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(llm);
                uploadHomeworkAdapter = new UploadHomeworkAdapter(recyclerView, totalmessages, StudentHomeworkActivity.this);

                recyclerView.setAdapter(uploadHomeworkAdapter);
                CPage = 1;
                // A first page shorter than the page size means there is nothing more to fetch, so
                // no load-more listener is attached; for example, 7 items against a page size of
                // 10 shows the toast and stops.
                if (totalmessages.size() < RecordPerPage) {
                    Utils.showToast(StudentHomeworkActivity.this, "No More Data Available");
                } else {
                    uploadHomeworkAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Appends the null marker and announces it at its index, so the
                            // adapter can draw the loading row before the request starts.
                            totalmessages.add(null);
                            uploadHomeworkAdapter.notifyItemInserted(totalmessages.size() - 1);

                            // Delays the request for page CPage by 5000 ms through a Handler; the
                            // loading row stays visible meanwhile.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Message> messages) {

                                            // Drops the null marker appended in onLoadMore; after
                                            // the removal the size equals the marker's old index,
                                            // which is what notifyItemRemoved receives.
                                            totalmessages.remove(totalmessages.size() - 1);
                                            uploadHomeworkAdapter.notifyItemRemoved(totalmessages.size());
                                            ArrayList<Message> temp = new ArrayList<>();
                                            if (messages.size() > 0) {
                                                for (int i = 0; i < messages.size(); i++) {
                                                    Message msg = messages.get(i);
                                                    totalmessages.add(msg);
                                                }
                                                // Only a non-empty page moves CPage on, so a full
                                                // page received as page 1 makes the next request ask
                                                // for page 2, offset 20.
                                                CPage++;

                                                // A short page, such as 4 of 10, is treated as the
                                                // last one and turns off further load-more calls.
                                                if (messages.size() < RecordPerPage) {
                                                    uploadHomeworkAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(StudentHomeworkActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                uploadHomeworkAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(StudentHomeworkActivity.this, "No More Data Available");
                                            }
                                            // setLoaded comes after the redraw, so the adapter
                                            // accepts another load-more only once the new rows are
                                            // in place.
                                            uploadHomeworkAdapter.notifyDataSetChanged();
                                            uploadHomeworkAdapter.setLoaded();
                                        }
                                    });
                                }
                            }, 5000);
                        }
                    });
                }
            }
        });
    }


    private void removeLoadingRow() {
        // Removes the last row only if it is the null marker; on page 0, where no marker was
        // added, or before the adapter exists, it does nothing.
        if (uploadHomeworkAdapter != null && !totalmessages.isEmpty() && totalmessages.get(totalmessages.size() - 1) == null) {
            totalmessages.remove(totalmessages.size() - 1);
            uploadHomeworkAdapter.notifyItemRemoved(totalmessages.size());
            uploadHomeworkAdapter.setLoaded();
        }
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Student Homework");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Receives the parsed page; fetchMessages calls it only when the server answers with code
     * "200", never on failure.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Message> messages);
    }

}
