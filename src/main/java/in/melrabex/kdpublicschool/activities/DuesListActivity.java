/*
 * Shows a paged list of fee dues, loading RecordPerPage records per request. bindData fetches the
 * first page through fetchdueslist and, on success, installs a DuesListAdapter over totaldueslist.
 * When that first page is full, it registers a load-more listener. The listener appends a null
 * placeholder row, waits five seconds, fetches page CPage and swaps the placeholder for the new
 * records. On failure, fetchdueslist shows a toast and removeLoadingRow drops any trailing
 * placeholder and resets the adapter's loading flag.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.DuesListAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.DuesList;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuesListActivity extends AppCompatActivity {
    String token;
    ArrayList<DuesList> dueslist;
    /**
     * RecordPerPage is the page size. CPage is the zero-based index of the next page to request.
     */
    Integer  RecordPerPage=10,CPage=0;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    DuesListAdapter dueslisteadapter;
    /**
     * The list the adapter shows. A trailing null entry is the loading row while the next page is
     * in flight.
     */
    ArrayList<DuesList> totaldueslist;
    String Type;

    /**
     * fetchdueslist calls this only when the responsecode is "200", passing the parsed page.
     */
    public interface VolleyCallback{
        void onSuccess(ArrayList<DuesList> results);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        setContentView(R.layout.activity_dues_list);
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        recyclerView = (RecyclerView)findViewById(R.id.recyclerfeedetail);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        dueslist=new ArrayList<>();
        totaldueslist=new ArrayList<>();
        bindData();
    }

public void initActionBar(){

    getSupportActionBar().setTitle(R.string.title_dues_list);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
        NavUtils.navigateUpFromSameTask(this);
        return true;
        }
        return super.onOptionsItemSelected(item);
        }
        private void fetchdueslist(final Integer recordPerPage, final Integer pageNumber, final VolleyCallback volleyCallback){
        dueslist=new ArrayList<>();
        RequestQueue requestQueue=VolleySingleton.getsInstance().getResquestQueue();
        School school= School.RestoreSchool(this);
        // The format arguments are school code, session start, session end, token, offset and
        // count. For example, CPage 2 with 10 per page gives offset 20 and count 10.
        String url=String.format(Config.getServerURL(this)+Config.URL_DuesList,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),token,(pageNumber*recordPerPage),recordPerPage);
        Log.d("DuesURL",url);
        // Only the first page shows the dialog. Later pages show the placeholder row instead.
        if(pageNumber==0){
        progressDialog.show();
        }
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
        Log.e(response);
        try {
        JSONObject mainObject=new JSONObject(response);
        String success=mainObject.getString("responsecode");
        if(success.equalsIgnoreCase("200")){
        JSONArray dueslistArray=mainObject.getJSONArray("dueslist");
        dueslist= DuesList.ParseJSONArray(dueslistArray);
        volleyCallback.onSuccess(dueslist);
        }else{
        Utils.showToast(DuesListActivity.this,"Failed to Load Data!!");
        // A non-200 reply removes the placeholder so the loading row does not stay on screen.
        removeLoadingRow();
        }
        }catch (Exception e){
        e.printStackTrace();
        Utils.showToast(DuesListActivity.this,"Failed to Load Data!!");
        removeLoadingRow();
        }
        if(progressDialog !=null && progressDialog.isShowing()){
        progressDialog.dismiss();

        }
        }
        }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        Utils.showToast(DuesListActivity.this,"Failed to Load Data!!");
        removeLoadingRow();
        if(progressDialog !=null && progressDialog.isShowing()){
        progressDialog.dismiss();
        }
        }
        });
        int socketTimeout = Config.socketTimeout;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
        }
        /**
         * Removes the last entry only when it is the null placeholder. After the removal, the new
         * size equals the index that was removed. setLoaded then lets the adapter request another
         * page.
         */
        private void removeLoadingRow(){
        if(!totaldueslist.isEmpty() && totaldueslist.get(totaldueslist.size()-1)==null){
        totaldueslist.remove(totaldueslist.size()-1);
        dueslisteadapter.notifyItemRemoved(totaldueslist.size());
        }
        if(dueslisteadapter!=null){
        dueslisteadapter.setLoaded();
        }
        }
        private void bindData(){
        fetchdueslist(RecordPerPage, CPage, new DuesListActivity.VolleyCallback() {
        @Override
        public void onSuccess(ArrayList<DuesList> results) {
        // The first page replaces the list. Later pages change totaldueslist in place and notify
        // the adapter.
        totaldueslist=results;
        recyclerView.setLayoutManager(new LinearLayoutManager(DuesListActivity.this,LinearLayoutManager.VERTICAL,false));
        dueslisteadapter=new DuesListAdapter(recyclerView,totaldueslist,DuesListActivity.this);
        recyclerView.setAdapter(dueslisteadapter);
        // Set to 1 so the next request starts at offset RecordPerPage.
        CPage=1;
        // A first page shorter than RecordPerPage means nothing more to fetch, so no load-more
        // listener is registered.
        if(results.size()<RecordPerPage){
        Utils.showToast(DuesListActivity.this,"No More Data Available");
        }else{
        dueslisteadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
        // The null entry is the loading row, and notifyItemInserted uses its index.
        totaldueslist.add(null);
        dueslisteadapter.notifyItemInserted(totaldueslist.size()-1);
        // The next page is fetched 5000 ms later on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
        fetchdueslist(RecordPerPage, CPage, new DuesListActivity.VolleyCallback() {
        @Override
        public void onSuccess(ArrayList<DuesList> results) {
        // Expects the placeholder added in onLoadMore to still be the last element.
        totaldueslist.remove(totaldueslist.size()-1);
        dueslisteadapter.notifyItemRemoved(totaldueslist.size());
        //add items one by one
        ArrayList<DuesList> mydata=new ArrayList<>();
        if(results.size()>0){
        for(int i=0;i<results.size();i++){
        DuesList ci=results.get(i);
        totaldueslist.add(ci);

        }
        // CPage advances only after a non-empty page, so a failed or empty fetch retries the same
        // offset.
        CPage=CPage+1;
        // A short page ends paging; for example, 7 results with 10 per page disables load more.
        if(results.size()<RecordPerPage){
        //Disable Load More Function
        dueslisteadapter.setMoreDataAvailable(false);
        Utils.showToast(DuesListActivity.this,"No More Data Available");
        }
        }
        else{
        //Disable Load More Function
        dueslisteadapter.setMoreDataAvailable(false);
        Utils.showToast(DuesListActivity.this,"No More Data Available");
        }
        // notifyDataSetChanged redraws every appended row, and setLoaded re-arms loading for the
        // next scroll.
        dueslisteadapter.notifyDataSetChanged();
        dueslisteadapter.setLoaded();
        }
        });

        }
        },5000);
        }
        });
        }

        }
        });

}
}
