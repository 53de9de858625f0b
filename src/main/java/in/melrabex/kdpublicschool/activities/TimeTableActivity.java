/*
 * Shows a school timetable. On start, and on each tap of the show button, it fetches all timetable
 * rows for the stored token and lists them in a RecyclerView. It also sorts the same rows into
 * Monday-to-Saturday buckets and adds one collapsible section per day, each an HTML table in a
 * WebView. Data moves from fetchTimeTable to bindData, then initiateHashMap, populateHashMap,
 * getView and getRowHTML, all from the Volley response callback. The fields timetables,
 * timetableMap and dayViews are shared state that each successful fetch rebuilds.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.TimetableAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.TimeTable;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TimetableAdapter timetableAdapter;
    /**
     * Read from the "Type" intent extra in onCreate and passed, with the token, to both Counter
     * calls.
     */
    String Type = "";
    Spinner spinner;
    ArrayAdapter<String> DaysAdapter;
    String[] days = {"Mon", "Tue", "Wed", "Thir", "Fri", "Sat", "Sun"};
    /**
     * Index 0 is Monday. Indexes 0 to 5 name the six day buckets and their section labels, and the
     * whole array fills the spinner.
     */
    String[] dayfull = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Holds the spinner's selected position, 0 to 6, and is set back to 0 when nothing is
     * selected.
     */
    int monthIndex = 0;
    int year = 2016, month = 1;
    Button cmdGo;
    ProgressDialog progressDialog;
    String token;
    ArrayList<TimeTable> timetables;
    /**
     * Keys "0" to "5" stand for Monday to Saturday; initiateHashMap rebuilds each one as a fresh
     * list.
     */
    HashMap<String, ArrayList<TimeTable>> timetableMap = new HashMap<>();
    /**
     * Maps a full day name to its bucket key, for example "Wednesday" to "2". Every bind refills
     * it with the same six entries, so it never grows.
     */
    HashMap<String, String> daysMap = new HashMap<>();
    LinearLayout layoutDay;
    /**
     * Holds the day sections currently added to layoutDay, so the next bind can remove exactly
     * these and no other children.
     */
    ArrayList<View> dayViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        // This token is the only value put into the timetable URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Timetable", TimeTableActivity.this);
        Counter.GetCounter(token, Type, "Timetable", TimeTableActivity.this, findViewById(R.id.viewTimetable));
        spinner = (Spinner) findViewById(R.id.lblDay);
        cmdGo = (Button) findViewById(R.id.cmdShow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerTimetable);
        layoutDay = (LinearLayout) findViewById(R.id.layoutTimetable);
        getSupportActionBar().setTitle("Time Table Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DaysAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, dayfull);
        spinner.setAdapter(DaysAdapter);
        year = (Calendar.getInstance()).get(Calendar.YEAR);
        month = 6;
        // Position 6 in dayfull is "Sunday", so the spinner opens on Sunday.
        spinner.setSelection(6);
        cmdGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTimeTable();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                monthIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                monthIndex = 0;
            }
        });
        // The dialog must exist before fetchTimeTable runs, because that method shows it straight
        // away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchTimeTable();
        // Runs after the title set earlier in onCreate, so the bar ends up showing "Time Table",
        // not "Time Table Records".
        initActionBar();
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
     * Sends a GET to the server URL plus URL_TIMETABLES, with the token as the format argument,
     * and rebinds the screen on success. The dialog is dismissed on every outcome. A parse error
     * or a responsecode other than "200" leaves the screen unchanged with no message; a network
     * error also shows a toast.
     */
    private void fetchTimeTable() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String fetchURL = String.format(Config.getServerURL(TimeTableActivity.this) + Config.URL_TIMETABLES, token);
        progressDialog.show();
        StringRequest strRequest = new StringRequest(Request.Method.GET, fetchURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as text, ignoring case. Any other value skips
                            // binding.
                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                JSONArray cirArray = jsonObject.getJSONArray("TimeTables");
                                // Replaces the previous list; the adapter and the day sections are
                                // then rebuilt from it.
                                timetables = TimeTable.ParseJSONArray(cirArray);
                                bindData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(TimeTableActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(strRequest);
    }

    /**
     * Sorts the rows into day sections first. It then shows the full, unsorted list in the
     * RecyclerView, with a new adapter and layout manager on each call.
     */
    private void bindData() {
        initiateHashMap();
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        timetableAdapter = new TimetableAdapter(getApplicationContext(), timetables);
        recyclerView.setAdapter(timetableAdapter);
    }

    /**
     * Buckets the rows by day name. Every bucket key is created before any row is added, so the
     * lookup at the add never returns null, even for a day with no rows. Example: rows for Monday,
     * Monday and Friday give bucket sizes 2, 0, 0, 0, 1, 0.
     */
    private void initiateHashMap() {
        timetableMap.clear();
        for (int i = 0; i < 6; i++) {
            ArrayList<TimeTable> tblTmp = new ArrayList<>();
            timetableMap.put(String.valueOf(i), tblTmp);
        }
        for (int i = 0; i < 6; i++) {
            daysMap.put(dayfull[i], String.valueOf(i));
        }
        for (int i = 0; i < timetables.size(); i++) {
            // The lookup is exact and case-sensitive. A day of "Sunday", "monday" or any other
            // spelling gives null, and such a row is left out of the day tables.
            String posStr = daysMap.get(timetables.get(i).getDay());
            if (posStr == null) {
                continue;
            }
            // posStr can only be "0" to "5" here, so this parse cannot fail.
            int pos = Integer.parseInt(posStr);
            ArrayList<TimeTable> tblTmp = timetableMap.get(String.valueOf(pos));
            tblTmp.add(timetables.get(i));
        }
        for (int i = 0; i < 6; i++) {
            // The logged bucket numbers run from 1 to 6, one higher than the keys.
            Log.e("Records for Index - " + (i + 1) + "-" + timetableMap.get(String.valueOf(i)).size());
        }
        populateHashMap();
    }

    /**
     * Adds one day view per bucket in Monday-to-Saturday order. Day views added by an earlier call
     * are removed first; other children of layoutDay are left in place.
     */
    private void populateHashMap() {
        for (View old : dayViews) {
            layoutDay.removeView(old);
        }
        dayViews.clear();
        for (int i = 0; i < 6; i++) {
            // Never null, because initiateHashMap creates all six keys before calling this method.
            ArrayList<TimeTable> temp = timetableMap.get(String.valueOf(i));
            View dayView = getView(temp, i);
            dayViews.add(dayView);
            layoutDay.addView(dayView);
        }
    }

    /**
     * Builds one collapsible day section. The label shows dayfull[Day], and the WebView holds a
     * table with a header row plus one row per entry, numbered from 1 in list order. An empty list
     * still gives a section with only the header. Day must be a valid dayfull index.
     */
    public View getView(final ArrayList<TimeTable> tblRows, final int Day) {
        // Inflated with no parent; populateHashMap attaches it afterwards.
        View v = getLayoutInflater().inflate(R.layout.timetable_row_layout, null);
        final TextView lblDay = (TextView) v.findViewById(R.id.lblDay);
        lblDay.setText(dayfull[Day]);
        final WebView webview = (WebView) v.findViewById(R.id.webViewDay);
        webview.getSettings().setJavaScriptEnabled(true);
        String htmlnew = "<tr><td><b>Sr. No.</b></td><td><b>Period</b></td>";
        htmlnew += "<td><b>Subject</b></td>";
        htmlnew += "<td><b>Teacher</b></td>";
        htmlnew += "</tr>";
        for (int i = 0; i < tblRows.size(); i++) {
            htmlnew += getRowHTML(tblRows.get(i), i + 1);
        }
        String html = "<html><head></head><body><table>";
        html += htmlnew;
        html += "</table></body></html>";
        Log.e("HTML-" + html);
        // With a null base URL the string itself is loaded as the page, decoded as UTF-8.
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Tapping the day name toggles its table
        lblDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webview.getVisibility() == View.VISIBLE) {
                    webview.setVisibility(View.GONE);
                } else {
                    webview.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

    /**
     * Returns one table row: the serial number as given, then period, subject and teacher. Each of
     * the last three is turned to text with String.valueOf and HTML-escaped, so a null value shows
     * as "null" and characters such as < or & appear literally. Example: subject "A&B" gives a
     * third cell of "A&amp;B".
     */
    public String getRowHTML(TimeTable timeTable, int Index) {
        String htmlnew = "<tr><td>" + String.valueOf(Index);
        htmlnew += "</td>";
        htmlnew += "<td>";
        htmlnew += TextUtils.htmlEncode(String.valueOf(timeTable.getPeriod()));
        htmlnew += "</td>";
        htmlnew += "<td>";
        htmlnew += TextUtils.htmlEncode(String.valueOf(timeTable.getSubject()));
        htmlnew += "</td>";
        htmlnew += "<td>";
        htmlnew += TextUtils.htmlEncode(String.valueOf(timeTable.getTeacher()));
        htmlnew += "</td>";
        htmlnew += "</tr>";

        return htmlnew;
    }
    public void initActionBar()
    {
        getSupportActionBar().setTitle("Time Table");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
