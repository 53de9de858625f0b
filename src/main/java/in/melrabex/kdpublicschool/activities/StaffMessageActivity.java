/*
 * Shows the staff member's messages in a RecyclerView, loaded from the server page by page, with
 * buttons to compose a message or open a student list. onCreate reads the token and the Type
 * extra, updates the Message counter and badge through Counter, then calls bindData. bindData
 * fetches page 0 and creates the MessageAdapter over the shared totalmessages list. Later pages
 * come through the adapter's load-more callback: a null placeholder row is appended, and after a
 * delay fetchMessages asks for the next offset. On success the placeholder is removed and the new
 * rows are appended. CPage holds the next page index and is changed only inside success callbacks.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class StaffMessageActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Holds the page most recently parsed by fetchMessages. It is reassigned on every fetch and
     * handed to the callback.
     */
    ArrayList<Message> messages;

    FloatingActionButton fab,fabstudentlist;

    MessageAdapter messageAdapter;
    /**
     * This is the list the adapter displays. After the first page it is the same list object as
     * that page's result, so adds and removes here change what the adapter shows. A trailing null
     * marks the loading row.
     */
    ArrayList<Message> totalmessages;
    ProgressDialog progressDialog;
    String Type="";


    String token;

    /**
     * Page size. It is both the query limit and the threshold below which a page counts as the
     * last one.
     */
    Integer RecordPerPage=10;
    /**
     * Index of the next page to request. It becomes 1 after the first page loads and then grows by
     * one per non-empty page.
     */
    Integer CPage=0;
    /**
     * Sent as the Type extra to the student list screen, instead of the Type this activity
     * received.
     */
    String UserLoginType="Staff";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_message);
        totalmessages = new ArrayList<>();
        messages = new ArrayList<>();
        this.token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Null when the launching Intent has no Type extra. Either way it is passed on to both
        // Counter calls.
        this.Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(this.token, this.Type, "Message",StaffMessageActivity.this);
        // GetCounter is called with the SETZERO mode and the badge view registered under
        // "Message", after SetCounter has run with the same token, Type and key.
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Message"), token, Type,"Message",StaffMessageActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerMessage);
        progressDialog = new ProgressDialog(StaffMessageActivity.this);
        progressDialog.setTitle("Loading Data");
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StaffMessageActivity.this, SendmultimessageActivity.class);
                startActivity(intent);
            }
        });
        fabstudentlist =(FloatingActionButton) findViewById(R.id.fabstudentlist);
        fabstudentlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StaffMessageActivity.this, TeacherStudentMessageListActivity.class);
                intent.putExtra("Type", UserLoginType);
                startActivity(intent);
            }
        });
        initActionBar();
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation returns to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The offset is recordperpage * currentpage, so a page size of 10 with page 2 requests records
     * starting at index 20. The blocking progress dialog is shown only for page 0; later pages
     * rely on the placeholder row instead.
     */
    private void fetchMessages(Integer recordperpage, Integer currentpage,VolleyCallback callback) {
        messages = new ArrayList<>();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(StaffMessageActivity.this);
        String url = String.format(Config.getServerURL(StaffMessageActivity.this) + Config.URL_STAFF_MESSAGES, token,recordperpage,recordperpage * currentpage, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        if (currentpage == 0) {
            progressDialog.show();
        }
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String statuscode = obj.getString("responsecode");
                            // The callback runs only on a 200 reply. Any other code, or a parse
                            // failure, calls removeLoadingRow with no callback. A failed first
                            // page therefore never creates the adapter.
                            if(statuscode.equalsIgnoreCase("200")) {
                                JSONArray array = obj.getJSONArray("staffmessages");
                                messages = Message.ParseJSONArray(array);
                                callback.onSuccess(messages);
                            } else {
                                removeLoadingRow();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            removeLoadingRow();
                        }
                        // The dialog is dismissed on every reply path. The isShowing check covers
                        // later pages, where it was never shown.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(StaffMessageActivity.this, "Failed to Load Data!!");
                removeLoadingRow();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        strReq.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);

    }

    /**
     * Does nothing before the adapter exists, which is the first-page failure case. Otherwise it
     * removes a trailing null placeholder if present and notifies at the new size, the index the
     * placeholder had. setLoaded then lets the adapter trigger load-more again.
     */
    private void removeLoadingRow() {
        if (messageAdapter == null) {
            return;
        }
        if (!totalmessages.isEmpty() && totalmessages.get(totalmessages.size() - 1) == null) {
            totalmessages.remove(totalmessages.size() - 1);
            messageAdapter.notifyItemRemoved(totalmessages.size());
        }
        messageAdapter.setLoaded();
    }
    private void bindData() {
        fetchMessages(RecordPerPage,CPage,new VolleyCallback(){
            @Override
            public void onSuccess(ArrayList<Message> result) {

                // The first page's list becomes totalmessages, and the new adapter is built over
                // that same object.
                totalmessages = result;
                LinearLayoutManager layoutManager = new LinearLayoutManager(StaffMessageActivity.this.getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                messageAdapter = new MessageAdapter(recyclerView, totalmessages, StaffMessageActivity.this);
                recyclerView.setAdapter(messageAdapter);
                // Set only after the first page succeeds, so the first load-more requests offset
                // 10.
                CPage = 1;

                // A short first page, such as 7 rows against 10, installs no load-more listener,
                // so scrolling never requests more.
                if (result.size() < RecordPerPage) {
                    Utils.showToast(StaffMessageActivity.this, "No More Data Available");
                } else {
                    messageAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Appends the null placeholder as the loading row and tells the
                            // adapter about the insertion at the last index.
                            totalmessages.add(null);
                            messageAdapter.notifyItemInserted(totalmessages.size() - 1);
                            // The next-page request waits 5000 ms on the main thread's handler
                            // before it is sent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchMessages(RecordPerPage,CPage,new VolleyCallback(){

                                        @Override
                                        public void onSuccess(ArrayList<Message> result) {
                                            // Removes the last element, which is expected to be
                                            // the placeholder appended in onLoadMore, and notifies
                                            // its position.
                                            totalmessages.remove(totalmessages.size() - 1);
                                            messageAdapter.notifyItemRemoved(totalmessages.size());
                                            ArrayList<Message> tempArrayList = new ArrayList<>();
                                            if (result.size() > 0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    Message message = result.get(i);
                                                    totalmessages.add(message);
                                                }
                                                // A non-empty page advances CPage. With a page size
                                                // of 10, a page of 4 rows is appended and advances
                                                // CPage, but it also turns further loading off
                                                // because 4 is less than 10.
                                                CPage = CPage + 1;
                                                if (result.size() < RecordPerPage) {
                                                    messageAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(StaffMessageActivity.this, "No More Data Available");
                                                }

                                            } else {
                                                // An empty page leaves CPage unchanged and turns
                                                // load-more off.
                                                messageAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(StaffMessageActivity.this, "No More Data Available");
                                            }
                                            // These run once the response has been handled.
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
     * Carries a successfully parsed page back from fetchMessages; it is invoked only for a 200
     * reply.
     */
    public interface VolleyCallback{
        void onSuccess(ArrayList<Message> result);
    }



    public void initActionBar() {
        getSupportActionBar().setTitle("Messages");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
