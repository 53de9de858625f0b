/*
 * Fetches the academic calendar for one month of the current year from the server and shows it in
 * two ways. The full record list goes to a RecyclerView, and the records are also grouped into
 * twelve month sections, each a tappable label over a WebView table. A spinner picks the month,
 * and the Go button or the first load sends a GET request with the stored token, the short month
 * name and the year. A successful response is cached as JSON in preferences, then bindData
 * rebuilds the buckets, the month views and the adapter in that order.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AcademicCalenderAapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AcademicCalender;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcademicCalenderActivity extends AppCompatActivity {

    Spinner spinner;
    LinearLayout layoutMonth;
    Button cmdGo;
    RecyclerView recyclerView;
    /**
     * This holds the list parsed from the last successful response. It is read by both the
     * bucketing and the adapter.
     */
    ArrayList<AcademicCalender> AcaCalenders;
    AcademicCalenderAapter AcaCalenderAdapter;
    ArrayAdapter<String> monthsAdapter;
    String token;
    ProgressDialog progressDialog;
    /**
     * The short month names fill the spinner, go into the request URL and label each month
     * section. A position in this array is a month index from 0 to 11.
     */
    String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * The full month names must match the month text of each record exactly, because they are the
     * keys used to find its bucket.
     */
    String monthsFull[] = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
    };
    /**
     * These defaults are replaced in onCreate with the current year and month. The year is never
     * changed afterwards, so every request is for the current year.
     */
    int monthIndex = 0, year = 2016, month = 1;
    /**
     * Maps a month index as a string ("0" to "11") to the records for that month. It is rebuilt
     * from empty on every bind.
     */
    HashMap<String, ArrayList<AcademicCalender>> CalenderMap = new HashMap<String, ArrayList<AcademicCalender>>();
    /**
     * Maps a full month name to its index string, for example "March" to "2".
     */
    HashMap<String, String> monthsMap = new HashMap<String, String>();
    /**
     * Keeps the month views added to layoutMonth so the next bind can remove them rather than
     * stacking duplicates.
     */
    ArrayList<View> monthViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_calender);
        // The stored token is read once here and reused for every fetch while this activity lives.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        spinner = (Spinner) findViewById(R.id.lblMonth);
        cmdGo = (Button) findViewById(R.id.cmdShow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerAcademicCalender);
        layoutMonth = (LinearLayout) findViewById(R.id.layoutAcademicCalender);

        initActionBar();

        monthsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, months);
        spinner.setAdapter(monthsAdapter);

        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which matches both the spinner positions and the months
        // array. In March it gives 2, so the spinner starts on "Mar" and the first request uses
        // "Mar".
        month = now.get(Calendar.MONTH);
        monthIndex = month;
        spinner.setSelection(month);
        cmdGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAcaCalender();
            }
        });
        // monthIndex follows the spinner through this listener. It starts at the current month.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                monthIndex = 0;
            }
        });
        // The dialog must exist before fetchAcaCalender runs, because that method calls show on it
        // right away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchAcaCalender();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Academic Calender");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when there is an active network and it reports both connected and
     * available. A null network info gives false.
     */
    public boolean chkconn() {
        ConnectivityManager conn = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo nw = conn.getActiveNetworkInfo();
        if (nw == null) {
            return false;
        } else if (!nw.isConnected()) {
            return false;
        } else if (!nw.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The URL template receives the token, the short month name for monthIndex and the year, in
     * that order. Only responsecode "200" updates the data. Any other code, or a parse error,
     * leaves the old list and views in place. In both the success and error paths, the dialog is
     * dismissed if it is still showing.
     */
    private void fetchAcaCalender() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String url = String.format(Config.getServerURL(this) + Config.URL_ACADEMICCALENDER, token, months[monthIndex], String.valueOf(year));
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    if (object.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray CalenderArray = object.getJSONArray("AcaCalender");
                        AcaCalenders = AcademicCalender.ParseJSONArray(CalenderArray);
                        Gson gson = new Gson();
                        String userJson = gson.toJson(AcaCalenders);
                        Log.e("Users Json" + userJson);
                        // The parsed list is saved under the "AcCal" preference key as Gson JSON
                        // before the views are rebuilt.
                        Utils.writePreference(AcademicCalenderActivity.this, "AcCal", userJson);
                        bindData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AcademicCalenderActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
        );
        // The shared socket timeout replaces Volley's default initial timeout, while the retry
        // count and backoff stay at Volley's defaults.
        int socketTimeout = Config.socketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * The month sections are rebuilt before the adapter is replaced. Both are driven by the same
     * AcaCalenders list.
     */
    private void bindData() {
        initiateHashMap();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        AcaCalenderAdapter = new AcademicCalenderAapter(getApplicationContext(), AcaCalenders);
        recyclerView.setAdapter(AcaCalenderAdapter);
    }

    /**
     * Every bucket is recreated empty, then each record is placed by its month name. A month text
     * outside monthsFull makes the lookup return null and parseInt throw. That exception
     * propagates to onResponse's catch, which leaves the records placed so far and skips the rest
     * of the bind.
     */
    private void initiateHashMap() {
        CalenderMap.clear();
        for (int i = 0; i < 12; i++) {
            CalenderMap.put(String.valueOf(i), new ArrayList<AcademicCalender>());
        }
        // Refilling monthsMap on each call only overwrites the same twelve keys, so it never
        // grows.
        for (int i = 0; i < 12; i++) {
            monthsMap.put(monthsFull[i], String.valueOf(i));
        }
        int index = 0;
        for (int i = 0; i < AcaCalenders.size(); i++) {
            // Example: a record whose month is "July" maps to "6" and is added to bucket "6".
            index = Integer.parseInt(monthsMap.get(AcaCalenders.get(i).getMonth()));
            CalenderMap.get(String.valueOf(index)).add(AcaCalenders.get(i));
        }
        Log.e("4");
        for (int i = 0; i < 12; i++) {
            Log.e("Records for Index - " + (i + 1) + "-" + CalenderMap.get(String.valueOf(i)).size());
        }
        Log.e("5");
        populateHashMap();
    }

    /**
     * All twelve sections are always added, including empty months, which show only the table
     * header row.
     */
    private void populateHashMap() {
        for (View old : monthViews) {
            layoutMonth.removeView(old);
        }
        monthViews.clear();
        for (int i = 0; i < 12; i++) {
            ArrayList<AcademicCalender> calender = CalenderMap.get(String.valueOf(i));
            View monthView = getView(calender, i);
            monthViews.add(monthView);
            layoutMonth.addView(monthView);

        }
    }

    /**
     * Builds one collapsible month section. The label shows the short month name, and the WebView
     * holds a header row plus one row per record, numbered from 1. Tapping the label toggles the
     * table between VISIBLE and GONE.
     */
    public View getView(ArrayList<AcademicCalender> academicCalenders, int i) {
        View view = getLayoutInflater().inflate(R.layout.academic_calender_row_layout, null);
        final TextView lblMonths = (TextView) view.findViewById(R.id.lblMonth);
        lblMonths.setText(months[i]);
        final WebView webView = (WebView) view.findViewById(R.id.webViewMonth);
        webView.getSettings().setJavaScriptEnabled(true);
        String html = "";
        html += "<tr><td><b>Sr. No.</b></td><td><b>Title</b></td>";
        html += "<td><b>Date</b></td>";
        html += "</tr>";
        for (int j = 0; j < academicCalenders.size(); j++) {
            html += getRowHTML(academicCalenders.get(j), j + 1);
        }
        String htmlString = "<html><head></head><body><table>" + html + "</table></body></html>";
        Log.e("HTML-" + htmlString);
        // Loading with a null base URL renders the table from the string alone as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        lblMonths.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.getVisibility() == View.VISIBLE)
                    webView.setVisibility(View.GONE);
                else
                    webView.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Title and date are HTML-encoded before they go into the row. String.valueOf turns a null
     * field into the text "null" rather than failing. Example: index 3 with title "Exam" gives a
     * row whose first two cells are 3 and Exam.
     */
    public String getRowHTML(AcademicCalender aic, int i) {
        String tableRow = "";
        tableRow += "<tr><td>";
        tableRow += String.valueOf(i);
        tableRow += "</td>";
        tableRow += "<td>";
        tableRow += TextUtils.htmlEncode(String.valueOf(aic.getTitle()));
        tableRow += "</td>";
        tableRow += "<td>";
        tableRow += TextUtils.htmlEncode(String.valueOf(aic.getDate()));
        tableRow += "</td>";
        tableRow += "</tr>";
        return tableRow;
    }
}
