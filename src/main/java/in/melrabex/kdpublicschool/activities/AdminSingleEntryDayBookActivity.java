/*
 * Shows one day's single-entry day book for an admin: a list of entries plus total credit and
 * debit, fetched from the server for a chosen date. The shared Calendar c holds the date on
 * screen. The left and right arrows step it by a day, and the date field opens a picker that sets
 * it. Each path writes a d-m-yyyy string into txtdate and passes it through convertDate to
 * fetchfeedetail. That method queues one tagged Volley GET whose listener fills the totals,
 * rebuilds the list through bindData, and switches between the list, empty view and totals row.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.melrabex.kdpublicschool.adapters.DayBookAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.DayBook;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AdminSingleEntryDayBookActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    EditText txtdate;
    DayBookAdapter DayBookAdapter;
    TextView empty, lblTotalCredit, lblTotalDebit;
    /**
     * Copies of c's year, zero-based month and day; they are the picker's starting date and the
     * parts of the displayed string.
     */
    int Curyear = 0, month = 0, day = 0;
    /**
     * The date on screen; the arrows and the picker change it in place, so later steps start from
     * whatever was last shown.
     */
    Calendar c;
    ImageView btnleft, btnright;
    ProgressDialog progressDialog;
    /**
     * Entries from the last "200" response, handed to a new DayBookAdapter in bindData.
     */
    ArrayList<DayBook> daybook;
    LinearLayout lytTotal;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_day_book);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedetail);
        initActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        lytTotal = (LinearLayout) findViewById(R.id.lytTotal);
        txtdate = (EditText) findViewById(R.id.txtdate);
        txtdate = (EditText) findViewById(R.id.txtdate);
        empty = (TextView) findViewById(R.id.empty);
        lblTotalCredit = (TextView) findViewById(R.id.lblTotalCredit);
        lblTotalDebit = (TextView) findViewById(R.id.lblTotalDebit);
        btnleft = (ImageView) findViewById(R.id.btnleft);
        btnright = (ImageView) findViewById(R.id.btnright);
        // Calendar.MONTH counts from zero, hence the +1; 5 March 2024 gives "5-3-2024".
        String Curdate = day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(Curdate);
        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        // The first load happens here, for today's date.
        fetchfeedetail(convertDate(Curdate));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtdate) {
            // Re-reading c makes the picker open on the date now shown rather than on today.
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            showDatePickerDialog(txtdate);
        }
        if (v.getId() == R.id.btnleft) {
            // Calendar.add carries across month and year ends, so stepping back from "1-3-2024"
            // shows "29-2-2024".
            c.add(Calendar.DATE, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String Curdate = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(Curdate);
            fetchfeedetail(convertDate(Curdate));
        }
        if (v.getId() == R.id.btnright) {
            c.add(Calendar.DATE, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String Curdate = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(Curdate);
            fetchfeedetail(convertDate(Curdate));
        }
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Updating c keeps the arrow buttons stepping from the picked date.
                c.set(year, monthOfYear, dayOfMonth);
                txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                fetchfeedetail(convertDate(txtdate.getText().toString()));
            }
        };
        DatePickerDialog dialog =
                new DatePickerDialog(AdminSingleEntryDayBookActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                        dateSetListener, Curyear, month, day);
        dialog.show();
    }

    // ================ reformat date d-m-yyyy TO zero-padded dd-mm-yyyy ======================
    private String convertDate(String dateString) {
        // Both formats use the same pattern, so a string is parsed and printed back with two-digit
        // fields: "5-3-2024" becomes "05-03-2024". If parsing fails, the stack trace is printed
        // and out keeps its initial value, which is then what fetchfeedetail puts in the URL.
        SimpleDateFormat formatFrom = new SimpleDateFormat("dd-mm-yyyy"),
                formatTo = new SimpleDateFormat("dd-mm-yyyy");
        String out = "";
        try {
            Date date = formatFrom.parse(dateString);
            out = formatTo.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Opens the system Downloads screen through DownloadManager's view action.
     */
    public void showDownload() {
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels any request tagged with this activity, so no response handler runs against a
        // finished screen; dismissing the dialog keeps it from outliving its window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    private void fetchfeedetail(String date) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);

        // The server address plus URL_SingleEntryDaybook is filled with five values in order: the
        // literal "Admin", the date, the school code, and the session start and end.
        String url = String.format(Config.getServerURL(AdminSingleEntryDayBookActivity.this)+ Config.URL_SingleEntryDaybook,
                "Admin", date, school.getSchoolCode(), school.getSesstionStart(),
                school.getSessionEnd());
        // The dialog stays up until one of the two listeners below dismisses it. An earlier request
        // still in flight is cancelled before this one is queued, so only the latest date's
        // response sets the screen.
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject rootObject = new JSONObject(response);

                    String code = rootObject.getString("responsecode");
                    // Codes are compared as strings. "200" carries the list and an "overall"
                    // object with the totals, "201" carries a message to show, and any other code
                    // counts as a failure.
                    if (code.equalsIgnoreCase("200")) {

                        daybook = DayBook.ParseJSONArray(rootObject.getJSONArray("daybooklist"));
                        JSONObject overalDaybook =  rootObject.getJSONObject("overall");
                        // Totals are shown exactly as the server sends them; no arithmetic is done
                        // here.
                        String credit = overalDaybook.getString("TotalCredit");
                        String debit = overalDaybook.getString("TotalDebit");
                        lblTotalCredit.setText(credit);
                        lblTotalDebit.setText(debit);
                        Log.e("daybooklist-" + daybook.size());
                        // bindData makes the list visible even when it is empty; the check below
                        // then chooses between the empty view and the totals row.
                        bindData();
                        if (daybook.size() > 0) {
                            empty.setVisibility(View.GONE);
                            lytTotal.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            lytTotal.setVisibility(View.GONE);
                        }
                    }
                    else if (code.equalsIgnoreCase("201")) {
                        String message = rootObject.getString("message");

                        empty.setVisibility(View.VISIBLE);
                        // The server's message replaces the empty view's text.
                        empty.setText(message);
                        recyclerView.setVisibility(View.GONE);
                        lytTotal.setVisibility(View.GONE);

                    }
                    else {
                        showLoadFailed();
                    }
                } catch (Exception e) {
                    // A malformed body or a missing key ends up here and is reported the same way
                    // as an unknown code.
                    e.printStackTrace();
                    showLoadFailed();
                }
                // Runs after every branch, including the caught exception, so the dialog closes
                // whatever the response contained.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only shows a toast; the list and totals from the
                // previous date stay on screen.
                error.printStackTrace();
                Utils.showToast(AdminSingleEntryDayBookActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        requestQueue.cancelAll(this);
        // The tag is what lets cancelAll, both here and in onDestroy, find this request.
        request.setTag(this);
        requestQueue.add(request);
    }

    private void showLoadFailed() {
        // Hides the list, totals and empty view together, so only the toast remains to explain the
        // blank screen.
        recyclerView.setVisibility(View.GONE);
        lytTotal.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        Utils.showToast(AdminSingleEntryDayBookActivity.this, "Failed To Load Data");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Returns to the parent activity declared for this screen rather than just finishing.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindData() {
        recyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are made on every load, so the list is replaced rather
        // than updated in place.
        LinearLayoutManager lmanager = new LinearLayoutManager(this);
        lmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lmanager);
        DayBookAdapter = new DayBookAdapter(this, daybook);
        recyclerView.setAdapter(DayBookAdapter);

    }
    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_DayBook);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
