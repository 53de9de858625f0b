/*
 * Fetches the academic calendar entries with the stored token, sorts them into per-month lists and
 * shows twelve tabs, January to December, each built by TabFragment from the shared map. onCreate
 * first makes the Counter calls for the "Event" counter with the intent's Type, then starts the
 * request. Only a "200" reply reaches bindData, which fills listAcaCalenders, attaches
 * MonthPagerAdapter and selects the current month's tab. If the request fails or returns another
 * code, no adapter is set and no tabs are built.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import in.melrabex.kdpublicschool.adapters.TabFragment;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.MonthlyAcedemicCalender;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Academic calendar with one tab per month. Entries are grouped by the month of their Date
 * (dd-MM-yyyy) under the keys "1".."12" that TabFragment reads.
 */
public class MonthWiseAcademicCalenderActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index i holds the month whose Calendar.MONTH value is i, so tab positions match both the
     * month keys minus one and the current-month selection.
     */
    private String[] Month_Name = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    /**
     * Set from the "Type" intent extra; it is null when the starting intent has none, and it is
     * only passed to the Counter calls.
     */
    String Type = "";
    String token;
    ProgressDialog progressDialog;
    ArrayList<MonthlyAcedemicCalender> AcaCalenders;
    /**
     * Keyed by month number as a string, "1" to "12"; a month with no entries has no key at all
     * rather than an empty list.
     */
    HashMap<String, List<MonthlyAcedemicCalender>> listAcaCalenders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_wise_academic_calender);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        // Both Counter calls use the same token, Type and "Event" label that Badge.getBadgeView is
        // given, and both run before the calendar request is sent.
        Counter.SetCounter(token, Type, "Event", MonthWiseAcademicCalenderActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Event"), token, Type, "Event", MonthWiseAcademicCalenderActivity.this);
        listAcaCalenders = new HashMap<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        fetchAcaCalender();
    }

    private void fetchAcaCalender() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Only the token fills this URL template; no school or session values are sent.
        String URL = String.format(Config.getServerURL(this) + Config.URL_Svsacademiccalednder, token);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        AcaCalenders = MonthlyAcedemicCalender.ParseJSONArray(jsonObject.getJSONArray("svsacademiccalednders"));
                        // bindData runs even for an empty array, so all twelve tabs still appear.
                        bindData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(MonthWiseAcademicCalenderActivity.this, "Failed to Load Data!!");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(MonthWiseAcademicCalenderActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void bindData() {
        // Group the entries by month; an entry whose date does not parse is left out.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // One Calendar is reused for every entry, and each setTime replaces the previous date.
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < AcaCalenders.size(); i++) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32-01
                // rolls into the next month instead of failing.
                cal.setTime(format.parse(AcaCalenders.get(i).getDate()));
                // Calendar.MONTH counts from 0, hence the +1: an entry dated 15-08 of any year
                // gives MONTH 7 and key "8", the August list.
                String key = String.valueOf(cal.get(Calendar.MONTH) + 1);
                // Creates a month's list the first time an entry for it is seen; later entries for
                // that month are appended in array order.
                if (!listAcaCalenders.containsKey(key)) {
                    listAcaCalenders.put(key, new ArrayList<MonthlyAcedemicCalender>());
                }
                listAcaCalenders.get(key).add(AcaCalenders.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter keeps a reference to this same map rather than a copy, so TabFragment sees
        // the grouped entries.
        viewPager.setAdapter(new MonthPagerAdapter(getSupportFragmentManager(), Month_Name, listAcaCalenders));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from MonthPagerAdapter's page titles, so they exist
        // before the current month's tab is selected below.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the current month.
        tabLayout.getTabAt(Calendar.getInstance().get(Calendar.MONTH)).select();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Academic Calender");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One TabFragment per month title.
     */
    static class MonthPagerAdapter extends FragmentPagerAdapter {
        private String[] title;
        private HashMap<String, List<MonthlyAcedemicCalender>> _listAcaCalenders;

        MonthPagerAdapter(FragmentManager fm, String[] newtitle, HashMap<String, List<MonthlyAcedemicCalender>> listAcaCalenders) {
            super(fm);
            title = newtitle;
            _listAcaCalenders = listAcaCalenders;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position along with the full title array and map; picking that
            // month's entries is left to TabFragment.
            return TabFragment.getInstance(position, title, _listAcaCalenders);
        }

        @Override
        public int getCount() {
            // Always twelve pages, one per title, whether or not a month has entries.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
