/*
 * Lists result PDFs one page at a time, loading more rows as the user scrolls. onCreate reads the
 * stored token, then bindData requests page 0; its callback installs the adapter, and only when
 * that page is full does it add a load-more listener. Each load-more adds a null placeholder row,
 * waits five seconds, fetches page CPage, removes the placeholder and appends the new rows.
 * fetchResults serves both paths: it calls the callback only on a "200" response, and otherwise
 * onPageFailed shows a toast and removes a trailing placeholder. Requests are tagged with the
 * activity and cancelled in onDestroy.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.annotation.NonNull;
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
import in.melrabex.kdpublicschool.adapters.ResultpdfAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ResultPdf;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResultPdfActivity extends AppCompatActivity {

    String token;
    /**
     * Page size, used both in the request URL and to decide that a shorter page is the last one.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to fetch: set to 1 once page 0 loads, then raised by one after each
     * page that has rows.
     */
    Integer CPage = 0;
    /**
     * totalresultpdf is the list the adapter shows and may end with a null placeholder while a
     * page loads; results holds the most recently parsed page.
     */
    ArrayList<ResultPdf> totalresultpdf, results;
    ResultpdfAdapter resultpdfAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = findViewById(R.id.recyclerresult);
        progressDialog = new ProgressDialog(ResultPdfActivity.this);

        progressDialog.setTitle("Loading Data");

        initActionBar();
        totalresultpdf = new ArrayList<>();
        results = new ArrayList<>();

        bindData();
    }


    /**
     * Opens the system's downloads screen through DownloadManager.ACTION_VIEW_DOWNLOADS.
     */
    public void showDownload() {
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
        // cancelAll(this) matches the tag set in fetchResults, so Volley delivers no pending
        // response to this activity once it is destroyed.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    private void fetchResults(Integer recordPerPage, final Integer page, final VolleyCallback callback) {
        // results is reset before each request, so it never holds a page from an earlier call.
        results = new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String FormatURL = Config.getServerURL(this) + Config.URL_ResultPdf;
        // The third argument is a row offset, not a page number: page 2 with 10 rows per page
        // gives offset 20.
        String url = String.format(FormatURL, token, recordPerPage, (page * recordPerPage));
        // The blocking dialog is shown only for the first page; later pages rely on the adapter's
        // placeholder row.
        if(page == 0)
            progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A non-200 code calls no callback and is reported as a failure; the dialog is
                    // still dismissed below.
                    if (jobj.getString("responsecode").equalsIgnoreCase("200")) {
                        results = ResultPdf.ParseJSONArray(jobj.getJSONArray("resultpdfs"));
                        Log.e("Notice-" + results.size());
                        callback.onSuccess(results);
                    } else {
                        onPageFailed(page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPageFailed(page);
                }
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onPageFailed(page);
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // The timeout is Config.socketTimeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        resquestQueue.add(stringRequest);
    }

    private void onPageFailed(Integer page) {
        Utils.showToast(ResultPdfActivity.this, "Failed to Load Data!!");
        // Only pages after the first can leave a null placeholder at the end of the list; it is
        // removed and setLoaded is called so a later scroll can try again. A failed first page
        // only shows the toast and no adapter is created.
        if (page > 0 && resultpdfAdapter != null && !totalresultpdf.isEmpty()
                && totalresultpdf.get(totalresultpdf.size() - 1) == null) {
            totalresultpdf.remove(totalresultpdf.size() - 1);
            // After removal, size() equals the index the placeholder had, which is the position
            // the adapter must be told about.
            resultpdfAdapter.notifyItemRemoved(totalresultpdf.size());
            resultpdfAdapter.setLoaded();
        }
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(ResultPdfActivity.this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * fetchResults calls this only when the response code is "200", passing the parsed page.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<ResultPdf> totalresultpdf);
    }

    private void bindData() {
        fetchResults(RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<ResultPdf> totalresultpdf) {
                // The parsed first page becomes the adapter's backing list, and later pages are
                // appended to this same list object.
                ResultPdfActivity.this.totalresultpdf = totalresultpdf;

                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                resultpdfAdapter = new ResultpdfAdapter(recyclerView, ResultPdfActivity.this.totalresultpdf, ResultPdfActivity.this);
                recyclerView.setAdapter(resultpdfAdapter);
                CPage = 1;
                // A first page shorter than RecordPerPage, for example 7 rows with 10 per page,
                // installs no load-more listener, so scrolling never asks for more.
                if (totalresultpdf.size() < RecordPerPage) {
                    Utils.showToast(ResultPdfActivity.this, "No More Data Available");
                } else {
                    resultpdfAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //add null , so the adapter will check view_type and show progress bar at bottom
                            totalresultpdf.add(null);
                            resultpdfAdapter.notifyItemInserted(totalresultpdf.size() - 1);
                            // The next page is requested only after a fixed 5000 ms delay, while
                            // the placeholder row is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchResults(RecordPerPage, CPage, new VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<ResultPdf> results) {
                                            // Drops the null placeholder added in onLoadMore,
                                            // which is expected to be the last item.
                                            totalresultpdf.remove(totalresultpdf.size() - 1);
                                            resultpdfAdapter.notifyItemRemoved(totalresultpdf.size());
                                            ArrayList<ResultPdf> tr = new ArrayList<>();
                                            int i = 0;
                                            if (results.size() > 0) {
                                                for (i = 0; i < results.size(); i++) {
                                                    ResultPdf resultpdf = results.get(i);
                                                    totalresultpdf.add(resultpdf);
                                                }
                                                // CPage advances only when rows arrive, so an empty
                                                // page never moves the offset forward.
                                                CPage++;
                                                // A short page, for example 4 rows with 10 per page,
                                                // is treated as the last one and further loading is
                                                // turned off.
                                                if (results.size() < RecordPerPage) {
                                                    resultpdfAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(ResultPdfActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                resultpdfAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(ResultPdfActivity.this, "No More Data Available");
                                            }
                                            // The whole list is refreshed after appending, then
                                            // setLoaded lets the adapter fire onLoadMore again.
                                            resultpdfAdapter.notifyDataSetChanged();
                                            resultpdfAdapter.setLoaded();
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

    public void initActionBar() {
        // Shows the up arrow, which onOptionsItemSelected handles with
        // NavUtils.navigateUpFromSameTask.
        getSupportActionBar().setTitle("Result");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
