/*
 * Fetches pages of messages from Config.URL_TESTLINK and shows them in a RecyclerView with endless
 * scrolling. onCreate reads the saved token and the "Type" extra and passes them to Counter, then
 * bindData loads page 0 and creates the TestLinkAdapter. If the first page is full, a load-more
 * listener shows a null placeholder row, waits five seconds, fetches page CPage and appends it,
 * stopping when a page comes back short or empty. fetchMessages always answers through
 * VolleyCallback, with an empty list on any failure, so the paging code has no separate error
 * path.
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
import in.melrabex.kdpublicschool.adapters.TestLinkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.model.School;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestLinkActivity extends AppCompatActivity {
    /**
     * Holds only the most recent page, because fetchMessages replaces it on each call.
     * totalmessages is the list that accumulates the rows the adapter shows.
     */
    ArrayList<Message> messages;
    ArrayList<Message> totalmessages;
    RecyclerView recyclerView;
    TestLinkAdapter testLinkAdapter;
    String token;
    String LoginType;
    /**
     * The page size; with 10 rows per page, page index 2 asks the server for offset 20.
     */
    Integer RecordPerPage =10;
    /**
     * Index of the next page to request. bindData sets it to 1 after page 0 loads, and each later
     * non-empty page adds one.
     */
    Integer CPage = 0;
    ProgressDialog progressDialog;
    String Type="";
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testlink);
        totalmessages = new ArrayList<>();
        messages = new ArrayList<>();
        token =Utils.readStrPreference(getApplicationContext(),Config.VAR_TOKEN);
        recyclerView = findViewById(R.id.recyclerMessage);

        progressDialog =new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        Type = getIntent().getStringExtra("Type");
        // Both Counter calls receive the token, the Type extra, the label "Message" and this
        // activity before any data loading starts. Type is null if the intent lacks the extra.
        Counter.SetCounter(token,Type,"Message",TestLinkActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Message"),token,Type,"Message",TestLinkActivity.this);

        this.bindData();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                // Up navigation returns to the parent activity declared for this one.
                NavUtils.navigateUpFromSameTask(this);
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    private void fetchMessages(Integer recordPerPage, Integer cPage, final VolleyCallback callback)
    {
        messages = new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(TestLinkActivity.this);
        // The format arguments are, in order: token, page size, offset (page size times page
        // index), school code, session start and session end. For the third page, the offset is 10
        // * 2 = 20.
        String url = String.format(Config.getServerURL(TestLinkActivity.this)+Config.URL_TESTLINK,token,recordPerPage,recordPerPage*cPage,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        // The blocking progress dialog appears only for the first page; later pages use the
        // placeholder row instead.
        if(cPage==0) {
            progressDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                ArrayList<Message> result = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ResponseCode  = jsonObject.getString("responsecode");
                    // Any code other than "200", or a parse exception, leaves result as the empty
                    // list.
                    if(ResponseCode.equalsIgnoreCase("200")) {
                        JSONArray messages = jsonObject.getJSONArray("messages");
                        TestLinkActivity.this.messages = Message.ParseJSONArray(messages);
                        result = TestLinkActivity.this.messages;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed on both the success and the failure path, so it never
                // outlives the request.
                if(progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // This runs even after a parse failure, so the caller always receives a list and
                // never null.
                callback.onSuccess(result);
            }

        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(TestLinkActivity.this,"Failed to Load Data!!");
                if(progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network errors pass an empty list, which the paging code treats as the end of
                // the data.
                callback.onSuccess(new ArrayList<Message>());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
    }

    private void bindData()
    {

        fetchMessages(RecordPerPage, CPage,new VolleyCallback(){
            @Override
            public void onSuccess(ArrayList<Message> result) {
                // totalmessages becomes the same list object the adapter receives, so later adds
                // and removes on it change what the adapter displays.
                totalmessages = result;
                LinearLayoutManager layoutManager = new LinearLayoutManager(TestLinkActivity.this.getApplicationContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                testLinkAdapter = new TestLinkAdapter(recyclerView,totalmessages,TestLinkActivity.this);
                recyclerView.setAdapter(testLinkAdapter);
                // Page 0 is loaded, so the next fetch requests page 1, at offset 10.
                CPage=1;
                // A first page with fewer than RecordPerPage rows means everything is already
                // loaded, so no load-more listener is installed.
                if(totalmessages.size()<RecordPerPage)
                {
                    Utils.showToast(TestLinkActivity.this,"No More Data Available");
                }
                else
                {
                    testLinkAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // placeholder item while the next page loads
                            totalmessages.add(null);
                            // The null sits at the last index; after a full first page of 10 rows,
                            // that is index 10.
                            testLinkAdapter.notifyItemInserted(totalmessages.size() - 1);

                            // The next-page fetch starts five seconds after the placeholder
                            // appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchMessages(RecordPerPage,CPage,new VolleyCallback(){
                                        @Override
                                        public void onSuccess(ArrayList<Message> result) {
                                            // Removes the placeholder. After removal the size
                                            // equals the placeholder's old index: with 10 rows
                                            // plus the placeholder, index 10 is removed and
                                            // position 10 is notified.
                                            totalmessages.remove(totalmessages.size() - 1);
                                            testLinkAdapter.notifyItemRemoved(totalmessages.size());
                                            ArrayList<Message> moredata = new ArrayList<>();
                                            if(result.size()>0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    Message message = result.get(i);
                                                    totalmessages.add(message);
                                                }
                                                // CPage advances only when rows arrived, so an empty
                                                // page does not move the index forward.
                                                CPage = CPage + 1;
                                                // A short page, for example 7 rows with a page size
                                                // of 10, is the last one, so further loading is
                                                // switched off.
                                                if(result.size()<RecordPerPage)
                                                {
                                                    testLinkAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(TestLinkActivity.this,"No More Data Available");
                                                }
                                            }
                                            else
                                            {
                                                testLinkAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(TestLinkActivity.this,"No More Data Available");
                                            }
                                            // Refreshes every row after the append, then calls
                                            // setLoaded on the adapter once the new rows are in
                                            // place.
                                            testLinkAdapter.notifyDataSetChanged();
                                            testLinkAdapter.setLoaded();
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
     * Completion callback for fetchMessages. onSuccess runs for success and failure alike, with an
     * empty list in the failure cases.
     */
    public interface VolleyCallback{
        void onSuccess(ArrayList<Message> result);
    }
    /**
     * Sets the title and shows the Up arrow handled in onOptionsItemSelected. This needs a theme
     * that provides an action bar, since getSupportActionBar returns null otherwise.
     */
    public void initActionBar(){
        getSupportActionBar().setTitle("Test Links");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
