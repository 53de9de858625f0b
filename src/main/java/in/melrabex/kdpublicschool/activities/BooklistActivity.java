/*
 * Shows the book list for the stored school and session. onCreate passes the token, the Type extra
 * and the "Booklist" key to Counter twice: once to set, and once to get with SETZERO and the badge
 * view registered under "Booklist". It then calls fetchBooklist, which sends a GET request tagged
 * with the activity. A response with code 200 and a non-empty "booklist" array goes to bindData,
 * which puts a new BooklistAdapter on the RecyclerView. onDestroy cancels the tagged request and
 * dismisses the dialog.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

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
import in.melrabex.kdpublicschool.adapters.BooklistAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Booklist;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BooklistActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<Booklist> booklists;
    BooklistAdapter booklistadapter;
    /**
     * Type comes from the intent extra and is passed to Counter; it is null when the extra is
     * absent.
     */
    String token,Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");

        // Both Counter calls run before the list request; the second uses SETZERO mode with the
        // badge view looked up by the same "Booklist" key.
        Counter.SetCounter(token,Type,"Booklist",this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("Booklist"),token,Type,"Booklist",this);

        recyclerView = findViewById(R.id.recyclerBooklist);
        initActionBar();

        // Only a title is set; the message stays unset.
        progressDialog = new ProgressDialog(BooklistActivity.this);
        progressDialog.setTitle("Loading Data");

        fetchBooklist();
    }

    /**
     * Opens the system Downloads screen through DownloadManager's view-downloads action.
     */
    public void showDownload()
    {
        Intent intent = new Intent();
        intent.setAction(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this activity, as set in fetchBooklist, and dismisses the
        // dialog so its window is not leaked after destroy.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void fetchBooklist() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(BooklistActivity.this);
        // Placeholders are filled with the token, school code, session start and session end, in
        // that order.
        final String url = String.format(Config.getServerURL(BooklistActivity.this) + Config.URL_BOOKLIST, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {

                    JSONObject object = new JSONObject(response);
                    // A response code other than 200 skips parsing and shows no message; the
                    // dialog is still dismissed below.
                    if (object.getString("responsecode").equalsIgnoreCase("200") ) {

                        booklists = Booklist.ParseJSONArray(object.getJSONArray("booklist"));

                        Log.e("Circular-" + booklists.size());
                        // An empty list leaves the RecyclerView as it was and only shows a toast.
                        if (booklists.size() > 0) {
                            bindData();
                        } else {
                            Toast.makeText(BooklistActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(BooklistActivity.this, "Failed To Load Data");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(BooklistActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // No retry policy is set, so Volley's default timeout and retries apply; the tag is what
        // onDestroy cancels by.
        stringRequest.setTag(BooklistActivity.this);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigates to the parent activity declared for this one; without a declared
                // parent this call throws.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new layout manager and adapter from the current booklists on each call, replacing
     * the whole list.
     */
    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        booklistadapter = new BooklistAdapter(this, booklists);
        recyclerView.setAdapter(booklistadapter);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Booklist");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
