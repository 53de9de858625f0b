/*
 * Shows a paged list of video links fetched from the school server. onCreate reads the stored
 * token, prepares the dialog and action bar, and then bindData requests page 0 through
 * fetchMessages. That page's callback builds the RecyclerView adapter around totalmessages and, if
 * the page was full, registers a load-more listener. Each later page adds a null placeholder row,
 * waits 5 seconds, fetches page CPage, swaps the placeholder for the new rows and advances CPage.
 * Loading stops when a page returns fewer than RecordPerPage rows, and failures remove the
 * placeholder and call setLoaded.
 */
package in.melrabex.kdpublicschool.utils;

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
import in.melrabex.kdpublicschool.adapters.VideoAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.model.School;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Page size, used both as the row limit in the request and as the threshold that decides
     * whether another page may exist.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request; the request offset is CPage * RecordPerPage, so page 2
     * starts at row 20.
     */
    Integer CPage = 0;
    VideoAdapter videoAdapter;
    ArrayList<Message> messages;
    String token;
    ProgressDialog progressDialog;
    String Type = "";
    /**
     * Every row loaded so far, plus a trailing null while a later page is loading; this same list
     * object is handed to the adapter and then grown in place.
     */
    ArrayList<Message> totalmessages;
    String LoginType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        totalmessages = new ArrayList<Message>();
        messages = new ArrayList<Message>();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = findViewById(R.id.recyclerMessage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        // The extra is stored in both the field and a local; getStringExtra yields null when the
        // intent lacks "Type".
        final String type = Type = getIntent().getStringExtra("Type");
        // Both Counter calls run before the first fetch and share the token, type and the
        // "VideoLink" key; the second also gets the badge view registered under that key.
        Counter.SetCounter(token,  type, "VideoLink", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("VideoLink"),token,  type, "VideoLink", this);
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes to the parent activity rather than just finishing, so the back stack
                // matches the up button.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page and passes the parsed rows to callback only on success; the CPage
     * parameter shadows the field, so each request keeps the page number it was started with.
     */
    private void fetchMessages(final Integer RecordPerPage, final Integer CPage, final VolleyCallback callback) {
        messages = new ArrayList<Message>();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // Format arguments in order are token, limit, offset, school code and session start and
        // end; for CPage 1 and RecordPerPage 10 the offset is 10.
        String url = String.format(Config.getServerURL(this)+ Config.URL_VIDEOLINK, token, RecordPerPage, CPage* RecordPerPage, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        if (CPage==0) {

            // Only the first page uses the blocking dialog; later pages show the placeholder row
            // instead.
            progressDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        boolean loaded = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The callback runs only when the response code is "200". On any other
                            // code or a parse error a later page's loading row is cleared instead,
                            // and the dialog is still dismissed below.
                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {

                                JSONArray JMessages = jsonObject.getJSONArray("messages");

                                messages = Message.ParseJSONArray(JMessages);
                                loaded = true;
                                callback.onSuccess(messages);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // loaded stays false when parsing throws or the code is not "200", so both
                        // cases share one failure path.
                        if (!loaded) {
                            Utils.showToast(VideoActivity.this, "Failed to Load Data!!");
                            // For page 0 this does nothing, since no adapter or placeholder exists
                            // yet.
                            clearPlaceholder(CPage);
                        }
                        if (progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }

                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        Utils.showToast(VideoActivity.this, "Failed to Load Data!!");
                        clearPlaceholder(CPage);
                        if (progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
        // Uses the timeout from Config with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void clearPlaceholder(Integer CPage) {
        // Only later pages have a placeholder; the null check on the last row ensures a real
        // message is never removed.
        if (CPage > 0 && videoAdapter != null) {
            if (!totalmessages.isEmpty() && totalmessages.get(totalmessages.size() - 1) == null) {
                totalmessages.remove(totalmessages.size() - 1);
                // After removal, size() equals the index the placeholder occupied, e.g. 11 rows
                // with a trailing null become 10 and index 10 is reported removed.
                videoAdapter.notifyItemRemoved(totalmessages.size());
            }
            videoAdapter.setLoaded();
        }
    }

    private void bindData() {
        fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(final ArrayList<Message> messages) {
                // The first page's list becomes totalmessages, replacing the empty list created in
                // onCreate.
                totalmessages = messages;
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                videoAdapter = new VideoAdapter(recyclerView, totalmessages, VideoActivity.this);
                recyclerView.setAdapter(videoAdapter);
                // Set only here, after page 0 succeeds; a failed first load leaves CPage at 0 and
                // no adapter.
                CPage = 1;
                // A short first page, e.g. 7 rows with a page size of 10, means no listener is
                // registered, so no further page is ever requested.
                if (messages.size() < RecordPerPage) {
                    Utils.showToast(VideoActivity.this, "No More Data Available");
                } else
                    videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override

                        public void onLoadMore() {
                            //add a null placeholder at the bottom while the next page loads
                            totalmessages.add(null);
                            // The placeholder is appended before the delay so it stays visible
                            // during the 5000 ms wait and the request.
                            videoAdapter.notifyItemInserted(totalmessages.size() - 1);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // CPage is read when the delayed task runs, so it reflects
                                    // every page that has finished by then.
                                    fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Message> messages) {

                                            //   remove placeholder item
                                            totalmessages.remove(totalmessages.size() - 1);
                                            videoAdapter.notifyItemRemoved(totalmessages.size());
                                            ArrayList<Message> messages1 = new ArrayList<Message>();
                                            if (messages.size() > 0) {
                                                for (int i = 0; i < messages.size(); i++) {
                                                    Message msg = messages.get(i);
                                                    totalmessages.add(msg);
                                                }
                                                // Advanced only when rows arrive: after a full page
                                                // 1 it becomes 2 and the next offset is 20.
                                                CPage++;
                                                if (messages.size() < RecordPerPage) {
                                                    // A partial page is the last one; an empty page in
                                                    // the else branch ends loading the same way.
                                                    videoAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(VideoActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                videoAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(VideoActivity.this, "No More Data Available");
                                            }
                                            // These two calls run when the response arrives.
                                            videoAdapter.notifyDataSetChanged();
                                            videoAdapter.setLoaded();
                                        }
                                    });
                                }
                            }, 5000);
                        }
                    });
            }
        });
    }

    /**
     * Called only with a page that parsed successfully from a "200" response.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Message> messages);
    }

    /**
     * The home button enabled here is delivered to onOptionsItemSelected as android.R.id.home.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Video Links");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
