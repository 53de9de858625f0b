/*
 * Shows the school's messages in a RecyclerView, loaded from the server page by page. onCreate
 * reads the token and "Type" extra, makes two Counter calls for "Message" (the second with SETZERO
 * and the "Message" badge view), then bindData requests page 0. fetchMessages builds a paged URL
 * and passes the parsed page to a VolleyCallback only on a "200" reply. bindData creates the
 * adapter from the first page and, if that page was full, installs a load-more listener that
 * fetches later pages into the same list. While a page is pending, a trailing null in
 * totalmessages serves as a loading row.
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
import in.melrabex.kdpublicschool.adapters.MessageAdapter;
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

public class MessageActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    MessageAdapter messageAdapter;
    /**
     * messages holds the last parsed page and is replaced on every fetch. totalmessages is the
     * adapter's backing list, so each change to it is paired with a notify call.
     */
    ArrayList<Message> messages, totalmessages;
    ProgressDialog progressDialog;
    String token = "";
    /**
     * Page size. It also marks the end of the data: a page shorter than this means nothing more is
     * left.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request. It is incremented after the first page arrives and after
     * each later page that contains rows.
     */
    Integer CPage = 0;

    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        totalmessages = new ArrayList<>();
        messages = new ArrayList<>();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerMessage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token,Type, "Message", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Message"), token,Type, "Message", this);

        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchMessages(Integer RecordPerPage, Integer Cpage, final VolleyCallback callback) {
        messages = new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);
        // The placeholders are filled in this order: token, page size, row offset, school code,
        // session start, session end. The offset is Cpage * RecordPerPage, so page 2 at 10 per
        // page starts at row 20.
        String URL = String.format(Config.getServerURL(MessageActivity.this) + Config.URL_MESSAGES, token, RecordPerPage, (Cpage * RecordPerPage), school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        // Only the first page shows the blocking dialog; later pages show the null loading row
        // instead.
        if (Cpage == 0) {
            progressDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String responsecode = jsonObject.getString("responsecode");
                            if (responsecode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                                messages = Message.ParseJSONArray(jsonArray);
                                callback.onSuccess(messages);
                            } else {
                                removeLoadingRow();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            removeLoadingRow();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(MessageActivity.this, "Failed to Load Data!!");
                        removeLoadingRow();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        int socketTimt = Config.socketTimeout;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimt, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);

    }

    private void bindData() {
        // The first page replaces totalmessages outright and a new adapter is built over it, so
        // the adapter and this activity share one list object. Later pages are appended to that
        // list in place.
        fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Message> _totalmessages) {
                totalmessages = _totalmessages;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MessageActivity.this.getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                messageAdapter = new MessageAdapter(recyclerView, totalmessages, MessageActivity.this);
                recyclerView.setAdapter(messageAdapter);
                CPage = CPage + 1;

                // A short first page means everything fitted, so no load-more listener is
                // installed. With 25 messages on the server: page 0 returns 10 and installs the
                // listener, page 1 returns 10, and page 2 returns 5, which is under 10 and turns
                // further loading off.
                if (totalmessages.size() < RecordPerPage) {
                    Utils.showToast(MessageActivity.this, "No More Data Available");
                } else {
                    messageAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The loading row must be the last element, because both the success
                            // path and removeLoadingRow remove the final entry.
                            totalmessages.add(null);
                            messageAdapter.notifyItemInserted(totalmessages.size() - 1);//Loading placeholder while more data is fetched
                            // The next page is requested 5000 ms after the loading row appears.
                            // Handler() posts to the looper of the thread that creates it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchMessages(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Message> moremessages) {
                                            //Remove loading item
                                            totalmessages.remove(totalmessages.size() - 1);
                                            // After the removal, the old last index equals the new
                                            // size, which is why size() is the position passed
                                            // here.
                                            messageAdapter.notifyItemRemoved(totalmessages.size());
                                            ArrayList<Message> add = new ArrayList<>();
                                            if (moremessages.size() > 0) {


                                                for (int i = 0; i < moremessages.size(); i++) {
                                                    Message _message = moremessages.get(i);
                                                    totalmessages.add(_message);
                                                }
                                                // Advances only when rows came back, so an empty
                                                // page leaves the index where it was.
                                                CPage = CPage + 1;
                                                if (moremessages.size() < RecordPerPage) {
                                                    messageAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(MessageActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                messageAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(MessageActivity.this, "No More Data Available");
                                            }
                                            messageAdapter.notifyDataSetChanged();
                                            messageAdapter.setLoaded();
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

    /**
     * Removes a trailing null loading row, if there is one, and notifies the adapter. Before the
     * adapter exists it does nothing, so a failed first page leaves the empty screen as it is.
     */
    private void removeLoadingRow() {
        if (messageAdapter != null && !totalmessages.isEmpty() && totalmessages.get(totalmessages.size() - 1) == null) {
            totalmessages.remove(totalmessages.size() - 1);
            messageAdapter.notifyItemRemoved(totalmessages.size());
            messageAdapter.setLoaded();
        }
    }

    /**
     * Receives one parsed page; fetchMessages calls it only for a "200" reply.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Message> messages);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Messages");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
}
