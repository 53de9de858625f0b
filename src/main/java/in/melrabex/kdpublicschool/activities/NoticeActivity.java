/*
 * Shows a paged list of notices fetched over Volley and appends more pages as the user scrolls to
 * the end. onCreate reads the saved token and the "Type" extra, sets up the screen, then calls
 * bindData, which loads page 0 through fetchNotice and builds the adapter over totalnotices. Later
 * pages go through fetchNotice from the adapter's load-more listener and are appended to that same
 * list, with CPage counting the pages already loaded. A null entry at the end of totalnotices is
 * the progress footer, and removeFooter takes it out when a request fails. Requests are tagged
 * with the activity so onDestroy can cancel them.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.NoticeAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    ArrayList<Notice> notices;
    ProgressDialog progressDialog;

    NoticeAdapter noticeAdapter;
    String token;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fab;
    ArrayList<Notice> totalnotices;

    /**
     * Page size, and also the threshold below which a response is taken as the last page.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request; it starts at 0 and is set to 1 once the first page is
     * shown.
     */
    Integer CPage = 0;
    /**
     * Filled from the "Type" intent extra and sent as a URL parameter; the counter calls also use
     * it.
     */
    String Type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        token=Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView=findViewById(R.id.recyclerNotice);
        progressDialog= new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        totalnotices= new ArrayList<>();

        Type=getIntent().getStringExtra("Type");
        notices= new ArrayList<>();


        fab=findViewById(R.id.fab);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);


        String Logintype= Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE);

        // The button that opens SubmitNoticeActivity stays visible only when the stored login type
        // is "A", in any letter case.
        if(!Logintype.equalsIgnoreCase("A")){
            fab.setVisibility(View.GONE);
        }


        swipeRefreshLayout.setOnRefreshListener(
                ()  -> {
                    // The refresh gesture only clears the spinner after 3 seconds; it does not
                    // fetch or rebuild the list.
                    new Handler().postDelayed(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("MyTesting");
                    }, 3000);
                }
        );

        fab.setOnClickListener(v->{
            Intent intent= new Intent(NoticeActivity.this,SubmitNoticeActivity.class);
            startActivity(intent);
        });
        // Both counter calls use the "Notice" key; GetCounter also gets the badge view registered
        // for that key and the SETZERO mode.
        Counter.SetCounter(token,Type,"Notice",this);
        BadgeView BadgeID= Badge.getBadgeView("Notice");
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,BadgeID,token,Type,"Notice",this);
        // Runs last so the views, token and Type are set before the first request is built.
        bindData();
    }

    public void showDownload(){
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
        // Matches setTag(this) in fetchNotice, so queued or running requests for this screen are
        // cancelled and their callbacks are not delivered after the activity is gone; the dialog
        // is dismissed so its window is not left attached.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Builds the notices URL, queues one GET and calls callback.onSuccess only when responsecode
     * is "200"; any other code, a parse error or a network error calls removeFooter instead, so a
     * pending footer does not stay on screen.
     */
    private void fetchNotice(Integer RecordsPerPage,Integer Page,VolleyCallback callback){
        notices = new ArrayList<>();
        RequestQueue resquestQueue= VolleySingleton.getsInstance().getResquestQueue();
        School school= School.RestoreSchool(this);
        // The third format argument is the row offset, page times page size: page 2 with 10 per
        // page gives offset 20.
        String url = String.format(Config.getServerURL(this)+Config.URL_NOTICES,token,RecordsPerPage,Page*RecordsPerPage,Type,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        // The blocking dialog appears only for the first page; later pages use the footer row
        // instead.
        if(Page==0){
            progressDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e(response);

                    try{
                        JSONObject jobject= new JSONObject(response);
                        if(jobject.getString("responsecode").equalsIgnoreCase("200")){
                            notices = Notice.ParseJSONArray(jobject.getJSONArray("notices"));
                            Log.e("Notice-"+notices.size());
                            callback.onSuccess(notices);
                        } else {
                            removeFooter();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        removeFooter();
                    }
                    // Runs after either branch of the try, so the dialog closes whether parsing
                    // succeeded or not.
                    if(progressDialog!=null  && progressDialog.isShowing())
                        progressDialog.dismiss();
                }, error -> {
            error.printStackTrace();
            Utils.showToast(NoticeActivity.this,"Failed to Load Data!!");
            removeFooter();
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        });


        int socketTimeout = Config.socketTimeout;
        // Replaces Volley's default timeout with Config.socketTimeout but keeps the default retry
        // count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        stringRequest.setTag(this);
        resquestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads page 0 and only then creates the layout manager and adapter, so the list stays empty
     * until the first success. If the first page is short, paging ends with a toast and no
     * load-more listener is attached.
     */
    private void bindData(){

        fetchNotice(RecordPerPage,CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Notice> notices) {
                // The adapter keeps this same list object, so later appends to totalnotices show
                // up once the adapter is notified.
                totalnotices=notices;
                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                noticeAdapter = new NoticeAdapter(recyclerView,totalnotices,NoticeActivity.this);
                recyclerView.setAdapter(noticeAdapter);
                CPage = 1;
                if(notices.size()<RecordPerPage){
                    Utils.showToast(NoticeActivity.this,"No More Data Available");
                }
                else{
                    // Each load-more first appends a null footer, then waits 5 seconds before
                    // requesting page CPage.
                    noticeAdapter.setOnLoadMoreListener(() -> {
                        //add null , so the adapter will check view_type and show progress bar at bottom
                        totalnotices.add(null);
                        noticeAdapter.notifyItemInserted(totalnotices.size() - 1);

                        new Handler().postDelayed(() -> {
                            fetchNotice(RecordPerPage,CPage, new VolleyCallback() {
                                @Override
                                public void onSuccess(ArrayList<Notice> list) {

                                    // Takes off the footer added before the request;
                                    // notifyItemRemoved gets the new size, which is the footer's
                                    // old index.
                                    totalnotices.remove(totalnotices.size()-1);
                                    noticeAdapter.notifyItemRemoved(totalnotices.size());
                                    ArrayList<Notice> mdata= new ArrayList<Notice>();
                                    if(list.size()>0){
                                        for(int i=0;i<list.size();i++){
                                            Notice notice= list.get(i);
                                            totalnotices.add(notice);
                                        }
                                        // Example: after a first page of 10, CPage is 1; a second
                                        // response of 4 notices brings the list to 14 and CPage to
                                        // 2, and it turns off further loading because 4 is under
                                        // 10.
                                        CPage++;
                                        if(list.size()<RecordPerPage){
                                            noticeAdapter.setMoreDataAvailable(false);
                                            Utils.showToast(NoticeActivity.this,"No More Data Available");
                                        }
                                    }
                                    else{
                                        noticeAdapter.setMoreDataAvailable(false);
                                        Utils.showToast(NoticeActivity.this,"No More Data Available");
                                    }
                                    // These run once the response has arrived.
                                    noticeAdapter.notifyDataSetChanged();
                                    // Lets the adapter fire load-more again.
                                    noticeAdapter.setLoaded();
                                }
                            });
                        }, 5000);
                    });
                }
            }
        });
    }

    /**
     * Removes the footer only when the last entry is null, so a failed first-page load, or an
     * error when no footer is shown, leaves the list untouched.
     */
    private void removeFooter(){
        if(totalnotices!=null && !totalnotices.isEmpty() && totalnotices.get(totalnotices.size()-1)==null){
            totalnotices.remove(totalnotices.size()-1);
            noticeAdapter.notifyItemRemoved(totalnotices.size());
            noticeAdapter.setLoaded();
        }
    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Notices");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Receives the parsed notices of one successful page; nothing is called on failure.
     */
    public interface VolleyCallback{
        void onSuccess(ArrayList<Notice> notices);
    }

}
