/*
 * Shows the homework list for one chosen day, fetched page by page from the school server. The day
 * is held in the Calendar c and shown in txtdate. The previous/next arrows and a date picker move
 * it, reset the page counter and call bindData. bindData asks fetchhomeworkes for the first page
 * and rebuilds the adapter over it. If that page was full, it arms a load-more listener that
 * appends later pages to the same list. isCurrent drops delayed page loads once the day has
 * changed, and removeLoadingRow and clearDay tidy the list when a request fails.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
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

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.HomeworkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.HomeWork;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Work_Activity extends AppCompatActivity implements View.OnClickListener {
   TextView txtdate,empty;
    RecyclerView recyclerView;
    HomeworkAdapter homeworkAdapter;
    ArrayList<HomeWork> homewrokes;
    ProgressDialog progressDialog;
    String token;
    String Type = "";
    /**
     * Page size: each request asks for this many rows, and a page shorter than this is treated as
     * the last one.
     */
    Integer RecordPerPage = 10;
    /**
     * Index of the next page to request; the offset sent is RecordPerPage * CPage, so page 2
     * starts at row 20. It is reset to 0 on every day change, set to 1 once the first page binds,
     * and raised after each later page that returns rows.
     */
    Integer CPage = 0;
    ImageView btnleft, btnright;


    /**
     * Fields copied out of c for the date text and the picker's start day; month is zero-based as
     * in Calendar, so 1 is added wherever it is shown.
     */
    int Curyear = 0;
    int month = 0;
    int day = 0;

    /**
     * Holds the day on screen; the arrows move it with add and the picker with set, so month and
     * year ends roll over.
     */
    Calendar c;
    String date;
    /**
     * List backing the adapter: each first page replaces it and load-more appends to it. isCurrent
     * compares its identity, not its contents.
     */
    ArrayList<HomeWork> totalhomework;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        setContentView(R.layout.activity_hmework);
        // The saved token is the first value formatted into every homework URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");

        // Type comes from the launching intent's "Type" extra and goes to both counter calls along
        // with the token.
        Counter.SetCounter(token, Type, "Homework", this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Homework"), token, Type, "Homework", Home_Work_Activity.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerhomework);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        initActionBar();
        // init() has already queued the first request; these lists are created before its
        // response, which Volley delivers later on the main thread.
        init();
        totalhomework = new ArrayList<>();
        homewrokes = new ArrayList<>();
    }

    public void init() {
        // c starts at today, and its fields seed the first date text and request.
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        txtdate = (TextView) findViewById(R.id.txtdate);
        btnleft = (ImageView) findViewById(R.id.btnleft);
        btnright = (ImageView) findViewById(R.id.btnright);
        empty = (TextView) findViewById(R.id.empty);


        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        // Built without padding, so day 5 of the third month reads "5-3-" followed by the year;
        // convertDate pads it before it is sent.
        date = (day + "-" + (month + 1) + "-" + Curyear);


        txtdate.setText(date);


        // CPage is still 0 here, so this loads the first page behind the progress dialog.
        bindData(convertDate(date, "dd-mm-yyyy"));


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtdate) {
            // Copying c into the picker's start fields makes the dialog open on the day already
            // shown rather than on today.
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            // The reset happens in onDateSet, so cancelling the picker keeps the current page.
            showDatePickerDialog(txtdate);

        }
        if (view.getId() == R.id.btnleft) {
            // add(DATE, -1) crosses month and year ends, so day 1 of a month steps back to the
            // previous month's last day.
            c.add(Calendar.DATE, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = (day + "-" + (month + 1) + "-" + Curyear);


            txtdate.setText(date);
            // With CPage at 0, fetchhomeworkes requests offset 0 and shows the dialog, and its
            // result replaces the adapter instead of being appended.
            CPage = 0;
            bindData(convertDate(date, "dd-mm-yyyy"));
        }
        if (view.getId() == R.id.btnright) {
            // Mirrors the left arrow, one day forward.
            c.add(Calendar.DATE, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = (day + "-" + (month + 1) + "-" + Curyear);


            txtdate.setText(date);
            CPage = 0;
            bindData(convertDate(date, "dd-mm-yyyy"));
        }
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog dpd = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only c is updated here; Curyear, month and day are re-read from it on
                        // the next arrow or date tap, so later arrow steps start from the picked
                        // day.
                        c.set(year, monthOfYear, dayOfMonth);
                        txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        CPage = 0;
                        bindData(convertDate(txtdate.getText().toString(), "dd-mm-yyyy"));

                    }
                }, Curyear, month, day);
        dpd.show();
    }

    /**
     * Same parse as the two-argument form but with a fixed output pattern; text that fails to
     * parse prints a stack trace and yields an empty string.
     */
    private String convertDate(String date) {

        String outputPattern = "mm-dd-yyyy";
        String inputPattern = "dd-mm-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date d = null;
        try {

            d = inputFormat.parse(date);
            String str = outputFormat.format(d);
            return str;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses with the fixed input pattern and formats with format. Every caller passes that same
     * pattern, so the round trip pads single-digit fields: "5-3-…" comes back as "05-03-…". Text
     * that fails to parse yields an empty string, which is then sent as the date.
     */
    private String convertDate(String date, String format) {

        String outputPattern = format;
        String inputPattern = "dd-mm-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date d = null;
        try {

            d = inputFormat.parse(date);
            String str = outputFormat.format(d);
            return str;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The up arrow returns to the parent activity declared in the manifest; other items go to
        // the superclass.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the homework URL, queues a GET and passes a page from a "200" response to callback.
     * Failures never reach callback and are tidied here instead. The parameter CPage is the page
     * being asked for and hides the field.
     */
    private void fetchhomeworkes(final String date, Integer recordPerPage, final Integer CPage, final VolleyCallback callback) {
        // Cleared before every request; only a "200" response refills it.
        homewrokes = new ArrayList<>();
        RequestQueue resquestQueue;
        resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School s = School.RestoreSchool(Home_Work_Activity.this);
        // Format arguments in order: token, page size, offset (page size times page, so 10 and
        // page 2 give 20), date, school code, session start and session end; their places in the
        // URL come from Config.URL_HOMEWORK.
        String url = String.format(Config.getServerURL(Home_Work_Activity.this) + Config.URL_HOMEWORK, token, recordPerPage, recordPerPage * CPage, date, s.getSchoolCode(), s.getSesstionStart(), s.getSessionEnd());

        // keep the auth token out of the log
        String logUrl = (token != null && !token.isEmpty()) ? url.replace(token, "***") : url;
        Log.e("Url" + logUrl);
        // Only the first page shows the blocking dialog; later pages rely on the null loading row
        // in the list.
        if(CPage == 0)
        {
            progressDialog.show();
        }

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String rescode = jsonObject.getString("responsecode");
                            // Any response code other than "200", or a JSON error, skips the
                            // callback. For the first page the list is emptied; for later pages
                            // the loading row is removed.
                            if (rescode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("homeworkes");
                                homewrokes = HomeWork.ParseJSONArray(jsonArray);
                                // A later page with no rows still hides the empty view, since
                                // earlier rows stay on screen.
                                if(homewrokes.size() > 0 || CPage > 0)
                                {
                                    empty.setVisibility(View.GONE);
                                }
                                else
                                {
                                    empty.setVisibility(View.VISIBLE);
                                }
                                callback.onSuccess(homewrokes);

                            } else if (CPage > 0) {
                                removeLoadingRow();
                            } else {
                                clearDay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (CPage > 0) {
                                removeLoadingRow();
                            } else {
                                clearDay();
                            }
                        }

                        // Runs after every branch above, including the catch, so the dialog closes
                        // whatever the body held.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(Home_Work_Activity.this, "Failed to Load Data!!");
                // A network failure on a later page only drops the loading row; on a first page it
                // empties the list for the new day.
                if (CPage > 0) {
                    removeLoadingRow();
                } else {
                    clearDay();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        int socketTimeout = Config.socketTimeout;
        // The timeout comes from Config; retry count and backoff keep Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);

        resquestQueue.add(request);
    }

    /**
     * Requests the first page for date and, on success, replaces the list and adapter with it. A
     * full page arms load-more; a shorter one means the day has nothing more, so only a toast is
     * shown. date is captured so delayed loads can check that it is still the day on screen.
     */
    private void bindData(final String date) {

        fetchhomeworkes(date, RecordPerPage, CPage, new VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<HomeWork> Homeworks) {
                totalhomework = Homeworks;

                // A new layout manager and adapter are built for every first page, so each day's
                // list starts from its top.
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);


                homeworkAdapter = new HomeworkAdapter(recyclerView, totalhomework, Home_Work_Activity.this);
                recyclerView.setAdapter(homeworkAdapter);
                // The next request is page 1, i.e. offset RecordPerPage.
                CPage = 1;


                if (Homeworks.size() < RecordPerPage) {
                    Utils.showToast(Home_Work_Activity.this, "No More Data Available");

                } else {
                    homeworkAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Remembers which list this load began on; a new first page replaces
                            // totalhomework, and isCurrent then rejects this load.
                            final ArrayList<HomeWork> list = totalhomework;
                            //add null , so the adapter will check view_type and show progress bar at bottom
                            totalhomework.add(null);
                            homeworkAdapter.notifyItemInserted(totalhomework.size() - 1);

                            // The next page is requested 5000 ms after the loading row appears.
                            // This check and the one in onSuccess both drop the load if the day
                            // changed in between, so an old day's rows never land in the new list.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isCurrent(date, list)) return;
                                    // Passes the field CPage, which is at least 1 by now, so a
                                    // failure goes through removeLoadingRow.
                                    fetchhomeworkes(date, RecordPerPage, CPage, new VolleyCallback() {

                                        @Override
                                        public void onSuccess(ArrayList<HomeWork> Homeworks) {
                                            if (!isCurrent(date, list)) return;

                                            // Drops the null loading row added before the request;
                                            // its former index equals the new size, which is what
                                            // notifyItemRemoved gets.
                                            totalhomework.remove(totalhomework.size() - 1);
                                            homeworkAdapter.notifyItemRemoved(totalhomework.size());
                                            ArrayList<HomeWork> Homeworks2 = new ArrayList<>();
                                            if (Homeworks.size() > 0) {
                                                for (int i = 0; i < Homeworks.size(); i++) {
                                                    HomeWork homeWork = Homeworks.get(i);
                                                    totalhomework.add(homeWork);
                                                }


                                                // Advanced only when rows came back, so an empty
                                                // page is not counted.
                                                CPage = CPage + 1;

                                                // A short page, e.g. 4 rows with a page size of 10,
                                                // is the last one, and the adapter is told no more
                                                // data is available.
                                                if (Homeworks.size() < RecordPerPage) {
                                                    homeworkAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(Home_Work_Activity.this, "No More Data Available");
                                                }

                                            } else {
                                                homeworkAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(Home_Work_Activity.this, "No More Data Available");

                                            }
                                            homeworkAdapter.notifyDataSetChanged();
                                            homeworkAdapter.setLoaded();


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
     * Removes the trailing null row only if one is there, then marks the load finished on the
     * adapter. It is reached only for pages after the first, which start only from the load-more
     * listener, so the adapter exists by then.
     */
    private void removeLoadingRow() {
        if (!totalhomework.isEmpty() && totalhomework.get(totalhomework.size() - 1) == null) {
            totalhomework.remove(totalhomework.size() - 1);
            homeworkAdapter.notifyItemRemoved(totalhomework.size());
        }
        homeworkAdapter.setLoaded();
    }

    /** A failed first page leaves no homework of the day shown before under the new date. */
    private void clearDay() {
        totalhomework.clear();
        // The adapter is null until a first page has succeeded.
        if (homeworkAdapter != null) {
            homeworkAdapter.notifyDataSetChanged();
        }
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * True only when list is still the very list on screen (same object) and date matches the date
     * text now shown, run through the same conversion bindData uses.
     */
    private boolean isCurrent(String date, ArrayList<HomeWork> list) {
        return list == totalhomework
                && date.equals(convertDate(txtdate.getText().toString(), "dd-mm-yyyy"));
    }

    /**
     * Sets the title and shows the up arrow that onOptionsItemSelected handles.
     */
    public void initActionBar() {

        getSupportActionBar().setTitle("Home work");

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reports success only; failures are handled inside fetchhomeworkes and never reach the
     * callback.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<HomeWork> Homeworks);

    }

}
