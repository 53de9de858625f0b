/*
 * Shows the class timetable with one tab per weekday. onCreate reads the token and the "Type"
 * extra and updates the "Timetable" counter and badge. It fetches the timetable only when
 * CheckInternet reports a connection. The response is parsed into Timetables, and bindData groups
 * those entries by day name into listTimeTables. A ViewPager adapter built from Day_Name and that
 * map drives the tabs, and the tab for today's weekday is selected.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.TimeTableViewPagerAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.TimeTable;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.CheckInternet;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayWiseTimeTableActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * This Monday-first order sets both the tab order and the tab indexes. An entry is matched
     * only when the text of its getDay equals one of these names exactly.
     */
    private String[] Day_Name = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    String Type = "";
    int monthIndex = 0;
    int year = 2016;
    int month = 1;
    Calendar calendar;
    HashMap<String, List<TimeTable>> listTimeTables;
    ArrayList<TimeTable> Timetables;
    ProgressDialog progressDialog;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailytimetable);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        Counter.SetCounter(token, Type, "Timetable", DayWiseTimeTableActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Timetable"), token, Type, "Timetable", DayWiseTimeTableActivity.this);
        this.listTimeTables = new HashMap<>();
        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // With no connection, only a toast is shown: no request is made and the pager is never set
        // up.
        if (!CheckInternet.CheckInternetConnetion(DayWiseTimeTableActivity.this)) {

            Toast.makeText(getApplicationContext(), "No internet Connectivity", Toast.LENGTH_LONG).show();

        } else {
            fetchTimetable();
        }

    }

    /**
     * Parses text in the pattern "dd MMM yyyy" and returns the resulting Date, or null when
     * parsing throws.
     */
    private Date convertDate(String date) {
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        DateFormat destDateFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            Date date1 = formatter.parse(date);
            String dateString = destDateFormat.format(date1);
            return date1;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void fetchTimetable() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(DayWiseTimeTableActivity.this);
        // The format string takes, in order, the token, the school code, the session start and the
        // session end.
        String URL = String.format(Config.getServerURL(this) + Config.URL_TIMETABLES, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject Jobject = new JSONObject(response);
                    String responsecode = Jobject.getString("responsecode");
                    // Non-200 codes and parse errors show the same toast. The tabs are built only
                    // after a 200 response.
                    if (responsecode.equalsIgnoreCase("200")) {
                        JSONArray JSonarray = Jobject.getJSONArray("TimeTables");
                        Timetables = TimeTable.ParseJSONArray(JSonarray);
                        // bindData runs inside the listener, so the dialog is dismissed only after
                        // the tabs are built.
                        bindData();

                    } else {
                        Utils.showToast(DayWiseTimeTableActivity.this, "Failed to Load Data!!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(DayWiseTimeTableActivity.this, "Failed to Load Data!!");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(DayWiseTimeTableActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Replaces Volley's default timeout with Config.socketTimeout while keeping the default
        // retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


   private void bindData() {


       // Group the timetable entries by weekday
       for (int i=0; i<=6; i++) {
           // Each day gets a fresh list, and it is stored in the map only when an entry matches,
           // so a day with no entries gets no key. For example, entries for Monday, Monday and
           // Friday give Monday a 2-item list, Friday a 1-item list, and no keys for the other
           // days. Each further match stores the same list object again.
           List<TimeTable> list = new ArrayList<TimeTable>();
           for (int j=0; j<(this.Timetables.size()); j++) {
               if (this.Day_Name[i].equals(String.valueOf(this.Timetables.get(j).getDay()))) {
                   list.add(this.Timetables.get(j));
                   this.listTimeTables.put(Day_Name[i], list);
               }

           }
       }


       viewPager = (ViewPager) findViewById(R.id.viewpager);
       // The adapter receives the day names and the grouped map; days without a key have no list
       // in the map.
       TimeTableViewPagerAdapter adapter = new TimeTableViewPagerAdapter(getSupportFragmentManager(), Day_Name,listTimeTables);
       viewPager.setAdapter(adapter);
       tabLayout = (TabLayout) findViewById(R.id.tabs);
       // Creates one tab per pager page, titled by the adapter.
       tabLayout.setupWithViewPager(viewPager);
       Date date = new Date();
       // Day names must match Day_Name regardless of the device language
       SimpleDateFormat DateFor = new SimpleDateFormat("EEEE", Locale.ENGLISH);
       String stringDate = DateFor.format(date);

       ArrayList<String> dayList = new ArrayList<String>(Arrays.asList(Day_Name));
       // Finds today's name in Day_Name. Wednesday gives index 2, which selects the third tab.
       int Pos = dayList.indexOf(stringDate);
       TabLayout.Tab tab = tabLayout.getTabAt(Pos);
       tab.select();
       // Colours the selected-tab indicator red.
       tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));
   }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow returns to this activity's declared parent and consumes
                // the event. Other items fall through to the default handling.
                NavUtils.navigateUpFromSameTask(DayWiseTimeTableActivity.this);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Time Table");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
