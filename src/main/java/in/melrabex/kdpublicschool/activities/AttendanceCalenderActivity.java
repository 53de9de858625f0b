/*
 * Shows a month of attendance as a calendar grid, plus present, absent and leave counts for that
 * month and in total, fetched from the server with Volley. cal_month holds the displayed month.
 * The previous and next buttons, taps on spill-over days in the grid, and the month-year picker
 * each move cal_month and call fetchAttendance with a 1-based month. Each successful response
 * rebuilds the shared CalendarCollection.date_collection_arr list with one entry per day and
 * installs a new CalendarAdapter built from cal_month and that list.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.CalendarAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Attendance;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.CalendarCollection;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import utils.ExpandableHeightGridView;

public class AttendanceCalenderActivity extends Activity {


    private TextView tv_month;
    private TextView lblCurrentPresent;
    private TextView lblCurrentAbsent;
    private TextView lblCurrentLeave;
    private TextView lblTotalPresent;
    private TextView lblTotalAbsent;
    private TextView lblTotalLeave;

    /**
     * Starting date for the month picker, overwritten from the current date in onCreate; month is
     * 0-based like Calendar.MONTH, while fetchAttendance takes it 1-based.
     */
    int year = 2016;
    int month = 1;
    int day = 1;
    private CalendarAdapter cal_adapter;
    /**
     * cal_month is the month on screen; navigation mutates it in place and every new
     * CalendarAdapter is built from it.
     */
    public GregorianCalendar cal_month, cal_month_copy;


    ExpandableHeightGridView gridview;
    ArrayList<Attendance> attendances;
    CalendarView calendarView;
    String token;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_calender);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        gridview = (ExpandableHeightGridView) findViewById(R.id.gv_calendar);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");

        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
        // Called before the summary labels are looked up; this works because Volley delivers the
        // response later on the main thread, after onCreate has returned. progressDialog must
        // already exist here because fetchAttendance shows it.
        fetchAttendance(month + 1, year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        lblCurrentPresent = (TextView) findViewById(R.id.lblCurrentPresent);
        lblCurrentAbsent = (TextView) findViewById(R.id.lblCurrentAbsent);
        lblCurrentLeave = (TextView) findViewById(R.id.lblCurrentLeave);
        lblTotalPresent = (TextView) findViewById(R.id.lblTotalPresent);
        lblTotalAbsent = (TextView) findViewById(R.id.lblTotalAbsent);
        lblTotalLeave = (TextView) findViewById(R.id.lblTotalLeave);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
        ImageButton previous = (ImageButton) findViewById(R.id.ib_prev);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });


        ImageButton next = (ImageButton) findViewById(R.id.Ib_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(view, position);
                // The third dash-separated part of the day string is the day of month; leading
                // zeros are stripped before parsing, so an entry like "2024-03-07" gives 7.
                int selectedGridDate = Integer.parseInt(CalendarAdapter.day_string
                        .get(position).split("-")[2].replaceFirst("^0*", ""));
                // The grid's first row can hold the end of the previous month and its last rows
                // the start of the next, so a day above 10 in positions 0-7 or a day below 7 past
                // position 28 moves the calendar to that neighbouring month.
                if (selectedGridDate > 10 && position < 8) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if (selectedGridDate < 7 && position > 28) {
                    setNextMonth();
                    refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).setSelected(view, position);
            }
        });
        // Tapping the month label opens a picker that starts at year, month and day.
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(
                        AttendanceCalenderActivity.this,
                        DatePickerDialog.THEME_HOLO_DARK,
                        new android.app.DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(
                                    DatePicker view,
                                    int yearScr,
                                    int monthOfYr,
                                    int daySet) {
                                // The day is still stored even though its spinner is hidden; the
                                // new adapter built after the fetch reads this updated cal_month.
                                cal_month.set(yearScr, monthOfYr, daySet);
                                String monthStr = android.text.format.DateFormat.format(
                                        "MMMM", cal_month).toString();

                                year = yearScr;
                                month = monthOfYr;
                                day = daySet;
                                tv_month.setText(monthStr + " " + yearScr);
                                // monthOfYr is 0-based, so 1 is added for the 1-based month
                                // fetchAttendance expects.
                                fetchAttendance(month + 1, year);

                            }
                        }, year, month, day);

                // Hide the day spinner so only month and year can be picked
                int resID = Resources.getSystem().getIdentifier("day",
                        "id", "android");
                // The day view is found by the id that was looked up by name in the system
                // resources at runtime.
                View day = dialog.getDatePicker().findViewById(resID);
                day.setVisibility(View.GONE);


                dialog.show();
            }
        });
    }


    /**
     * Returns the day count of a 1-based month, or 0 for a month outside 1-12; for example (2,
     * 2024) becomes Calendar month 1 and yields 29. The day is set to 1 before reading the maximum
     * so that today's day of month cannot roll the date forward, as 31 would in February.
     */
    public static int getDaysInMonth(int month, int year) {
        month = month - 1;

        if (!(month > -1 && month < 12))
            return 0;

        try {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, 1); // Note that month is 0-based in calendar, bizarrely.
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Zero-pads to two digits so the built dates match attendance.getDate() strings: 7 gives "07",
     * 12 gives "12".
     */
    String GetTwoDigit(int value) {
        if (value < 10)
            return "0" + value;
        else
            return String.valueOf(value);
    }

    /**
     * Month is 1-based. A "200" response code rebuilds the grid and the summary labels; any other
     * code leaves them unchanged, a parse failure is only logged, and the dialog is dismissed
     * after every response or error.
     */
    private void fetchAttendance(final int Month, final int Year) {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(AttendanceCalenderActivity.this);
        // Argument order must match the placeholders in Config.URL_AttendanceCALENDER: token,
        // month, year, school code, session start, session end.
        String url = String.format(Config.getServerURL(this) + Config.URL_AttendanceCALENDER, token, Month, Year, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);

                try {
                    JSONObject jsnRes = new JSONObject(response);

                    if (jsnRes.getString("responsecode").equalsIgnoreCase("200")) {
                        attendances = Attendance.ParseJSONArray(jsnRes.getJSONArray("attendances"));
                        Log.e("Circular-" + attendances.size());

                        // A fresh list is created on each successful response and handed to the
                        // new adapter below.
                        CalendarCollection.date_collection_arr = new ArrayList<CalendarCollection>();

                        // One entry per day in day order, so March gets 31 entries whether or not
                        // the server sent records for those days.
                        for (int i = 1; i <= getDaysInMonth(Month, Year); i++) {
                            String dateTemp = "";
                            String eventTemp = "";
                            if (attendances.size() > 00) {
                                for (int j = 0; j < attendances.size(); j++) {
                                    Attendance attendance = attendances.get(j);

                                    // The first record whose date equals the built yyyy-MM-dd
                                    // string wins, e.g. Year 2024, Month 3, i 7 matches
                                    // "2024-03-07"; later records for the same day are ignored.
                                    if (attendance.getDate().equals(Year + "-" + GetTwoDigit(Month) + "-" + GetTwoDigit(i))) {
                                        dateTemp = attendance.getDate();
                                        eventTemp = attendance.getStatus();
                                        break;
                                    }


                                }

                                // With no match, dateTemp keeps its initial empty literal and the
                                // day gets a blank status.
                                if (dateTemp == "") {
                                    CalendarCollection.date_collection_arr.add(new CalendarCollection(Year + "-" + GetTwoDigit(Month) + "-" + GetTwoDigit(i), ""));
                                } else {
                                    CalendarCollection.date_collection_arr.add(new CalendarCollection(dateTemp, eventTemp));
                                }
                            } else {
                                CalendarCollection.date_collection_arr.add(new CalendarCollection(Year + "-" + GetTwoDigit(Month) + "-" + GetTwoDigit(i), ""));
                            }
                        }


                        // A new adapter is made per response, so it picks up cal_month as it
                        // stands when the response arrives.
                        cal_adapter = new CalendarAdapter(AttendanceCalenderActivity.this, cal_month,
                                CalendarCollection.date_collection_arr);

                        gridview.setAdapter(cal_adapter);
                        gridview.setExpanded(true);

                        // The summary counts come only from the first record; with no records
                        // every label shows 0.
                        if (attendances.size() > 0) {
                            lblCurrentPresent.setText(attendances.get(0).getCurrentMonthPresent());
                            lblCurrentAbsent.setText(attendances.get(0).getCurrentMonthAbsent());
                            lblCurrentLeave.setText(attendances.get(0).getCurrentMonthLeave());

                            lblTotalPresent.setText(attendances.get(0).getTotalPresent());
                            lblTotalAbsent.setText(attendances.get(0).getTotalAbsent());
                            lblTotalLeave.setText(attendances.get(0).getTotalLeave());
                        } else {
                            lblCurrentPresent.setText("0");
                            lblCurrentAbsent.setText("0");
                            lblCurrentLeave.setText("0");
                            lblTotalPresent.setText("0");
                            lblTotalAbsent.setText("0");
                            lblTotalLeave.setText("0");
                        }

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
                Utils.showToast(AttendanceCalenderActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Config.socketTimeout is the per-attempt timeout, combined with Volley's default retry
        // count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(request);
    }


    /**
     * From the last month it jumps to the first month of the next year on day 1. Otherwise add()
     * steps the month and clamps the day, so 31 January becomes the last day of February.
     */
    protected void setNextMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, 1);
        }


    }

    /**
     * Mirror of setNextMonth: from the first month it goes to the last month of the previous year
     * on day 1, otherwise it steps back one month.
     */
    protected void setPreviousMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, -1);
        }
    }


    /**
     * Reads the 1-based month and year back out of cal_month and fetches that month, storing month
     * 0-based so the picker opens on the shown month. For March 2024, "MM" gives 3, month becomes
     * 2 and fetchAttendance(3, 2024) runs.
     */
    public void refreshCalendar() {
        if (cal_adapter != null) {
            cal_adapter.notifyDataSetChanged();
        }
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
        String strMonth = android.text.format.DateFormat.format("MM", cal_month).toString();
        String strYear = android.text.format.DateFormat.format("yyyy", cal_month).toString();
        int Month = Integer.parseInt(strMonth);
        int Year = Integer.parseInt(strYear);
        month = Month-1;
        year = Year;
        fetchAttendance(Month,Year);
    }
}
