/*
 * Shows one day's attendance, grouped by class and section, in an expandable list fetched from the
 * school server. onCreate puts today's date in the date field and loads it. Tapping the field
 * opens a date picker, and a chosen date reloads the list. FetchAttendence sends a GET with the
 * restored School's code, session bounds and the date. On a "200" response it groups the rows into
 * header, sub-header and child structures and hands them to AdminAttendenceListAdapter; any other
 * code clears the list, a network error shows a toast, and every path dismisses the progress
 * dialog.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AdminAttendenceListAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Attendance;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.CheckInternet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminAttendenceActivity extends AppCompatActivity implements View.OnClickListener {


    ExpandableListView expListView;
    ProgressDialog progressDialog;
    /**
     * Rows from the latest "200" response; replaced on each successful load.
     */
    ArrayList<Attendance> attendanceRows;
    /**
     * Keyed by "class-section" text; each value is the group's display lines in "name : status"
     * form.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Same keys as listDataChild, holding the Attendance objects in the same order as the display
     * lines.
     */
    HashMap<String, List<Attendance>> listAttendence;
    /**
     * Group keys in first-seen order; listDataSubHeader is index-aligned with it, one entry per
     * key.
     */
    List<String> listDataHeader;
    List<String> listDataSubHeader;
    AdminAttendenceListAdapter listAdapter;
    EditText txtdate;

    /**
     * The date the picker opens on. It is set to today in onCreate and not updated after a pick,
     * so the dialog reopens at today.
     */
    int year = 0;
    int month = 0;
    int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_attendence);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        expListView.setEmptyView(findViewById(R.id.empty));
        txtdate = (EditText) findViewById(R.id.txtdate);

        // The result is not checked here, so the fetch below runs either way.
        CheckInternet.CheckInternetConnetion(this);
        txtdate.setOnClickListener(this);
        final Calendar c = Calendar.getInstance(); // Instance of current date
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 when the text is built below; a March date
        // gives month 2 and a "3" in the text.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);

        progressDialog = new ProgressDialog(this);

        attendanceRows = new ArrayList<>();

        String selecteddate = day + "-" + (month + 1) + "-" + year;
        txtdate.setText(selecteddate);

        // Reparses and reformats the text before it goes into the URL, which pads single digits (a
        // day of 5 becomes "05"); text that fails to parse yields "".
        String tempdate = convertDate(selecteddate, "dd-mm-yyyy");
        FetchAttendence(tempdate);

    }

    /**
     * displays datepicker dialog
     */
    @Override
    public void onClick(View v) {
        // Only the date field is wired to this listener.
        if (v.getId() == R.id.txtdate) {
            showDatePickerDialog(txtdate, 0);
        }
    }

    /**
     * Parses with one fixed pattern and formats with a second fixed pattern; on a parse failure it
     * prints the stack trace and returns "".
     */
    private String convertDate(String inputdate) {
        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            Date date = originalFormat.parse(inputdate);
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parse as the one-argument version, but formats with the caller's pattern; onCreate and
     * the picker both pass the input pattern back, so only padding changes.
     */
    private String convertDate(String inputdate, String outputformat) {
        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat(outputformat);
        try {
            Date date = originalFormat.parse(inputdate);
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * mode selects what the pick does; only 0 updates the field and reloads, and other values just
     * close the dialog.
     */
    public void showDatePickerDialog(View v, final int mode) {
        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                if (mode == 0) {
                    // Writes the pick as day-month-year with a 1-based month, then rereads and
                    // normalises it the same way onCreate does, so both paths send the same date
                    // text.
                    txtdate.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                    String att_date = txtdate.getText().toString();
                    att_date = convertDate(att_date, "dd-mm-yyyy");
                    FetchAttendence(att_date);
                }


            }
        }, year, month, day);
        mDatePicker.show();
    }

    /**
     * Each call shows the dialog and queues a new request; responses replace the list wholesale,
     * so only the last one to arrive stays on screen.
     */
    private void FetchAttendence(String att_date) {
        School school = School.RestoreSchool(this);
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Config.URL_ADMINATTENDENCE is a format string filled with school code, session start,
        // session end and date, in that order.
        String url = String.format(Config.getServerURL(this) + Config.URL_ADMINATTENDENCE, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), att_date);
        Log.e("My Home Work" + url);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Attendence List");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsnobject = new JSONObject(response);
                    String responcecode = jsnobject.getString("responsecode");
                    Log.e(responcecode);
                    // The code is compared as text, ignoring case; any value other than "200"
                    // takes the clearing branch.
                    if (responcecode.equalsIgnoreCase("200")) {
                        JSONArray jsnArray = jsnobject.getJSONArray("attendances");
                        attendanceRows = Attendance.ParseJSONArray(jsnArray);
                        // preparing list data
                        listDataHeader = new ArrayList<>();
                        // All four structures are rebuilt from scratch so groups from a previous
                        // date cannot linger.
                        listDataSubHeader = new ArrayList<>();
                        listDataChild = new HashMap<>();
                        listAttendence = new HashMap<>();
                        // The first pass collects distinct "class-section" keys in the order they
                        // first appear, taking the sub-header from that group's first row. Rows
                        // 5/A, 5/A, 6/B give headers ["5-A","6-B"] and two sub-header entries.
                        for (int i = 0; i < attendanceRows.size(); i++) {
                            Attendance h = attendanceRows.get(i);
                            if (!listDataHeader.contains(attendanceRows.get(i).getmClass() + "-" + attendanceRows.get(i).getSection())) {
                                listDataHeader.add(attendanceRows.get(i).getmClass() + "-" + attendanceRows.get(i).getSection());
                                listDataSubHeader.add(attendanceRows.get(i).getTotalAttendence());
                            }
                        }
                        List<String> a1;
                        List<Attendance> a2;

                        // For each header the second pass scans every row, so work is headers ×
                        // rows, and children keep response order within a group. Continuing the
                        // example, "5-A" gets two display lines and two Attendance objects.
                        for (int i = 0; i < listDataHeader.size(); i++) {
                            Attendance h = attendanceRows.get(i);
                            String headername = listDataHeader.get(i);
                            a1 = new ArrayList<>();
                            a2 = new ArrayList<>();
                            for (int j = 0; j < attendanceRows.size(); j++) {
                                if (headername.equals(attendanceRows.get(j).getmClass() + "-" + attendanceRows.get(j).getSection())) {
                                    a1.add(attendanceRows.get(j).getName() + " : " + attendanceRows.get(j).getStatus());
                                    a2.add(attendanceRows.get(j));
                                    // The same a1/a2 lists are put again on each match, so each
                                    // key ends up holding its complete lists.
                                    listDataChild.put(headername, a1);
                                    listAttendence.put(headername, a2);
                                }
                            }
                        }

                        // The adapter relies on headers and sub-headers being index-aligned and on
                        // both maps being keyed by the header text.
                        listAdapter = new AdminAttendenceListAdapter(AdminAttendenceActivity.this, listDataHeader, listDataSubHeader, listDataChild, listAttendence);
                        expListView.setAdapter(listAdapter);

                    } else {
                        listAdapter = null;
                        // The cast selects the ExpandableListAdapter overload; with no adapter the
                        // empty view set in onCreate is shown.
                        expListView.setAdapter((AdminAttendenceListAdapter) null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The dialog is dismissed after both success and caught failure, so it does not
                // stay up over the list.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Shows Volley's error message as a toast.
                Utils.showToast(AdminAttendenceActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        resquestQueue.add(stringRequest);


    }

    /**
     * Fills the header list and child map with three fixed groups of sample strings; it writes the
     * same fields FetchAttendence uses and sets no adapter.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Top 250");
        listDataHeader.add("Now Showing");
        listDataHeader.add("Coming Soon..");
        List<String> topRated = new ArrayList<>();
        topRated.add("The Shawshank Redemption");
        topRated.add("The Godfather");
        topRated.add("The Godfather: Part II");
        topRated.add("Pulp Fiction");
        topRated.add("The Good, the Bad and the Ugly");
        topRated.add("The Dark Knight");
        topRated.add("12 Angry Men");

        List<String> nowShowing = new ArrayList<>();
        nowShowing.add("The Conjuring");
        nowShowing.add("Despicable Me 2");
        nowShowing.add("Turbo");
        nowShowing.add("Grown Ups 2");
        nowShowing.add("Red 2");
        nowShowing.add("The Wolverine");

        List<String> comingSoon = new ArrayList<>();
        comingSoon.add("2 Guns");
        comingSoon.add("The Smurfs 2");
        comingSoon.add("The Spectacular Now");
        comingSoon.add("The Canyons");
        comingSoon.add("Europa Report");

        listDataChild.put(listDataHeader.get(0), topRated); // Header, Child data
        listDataChild.put(listDataHeader.get(1), nowShowing);
        listDataChild.put(listDataHeader.get(2), comingSoon);
    }


}
