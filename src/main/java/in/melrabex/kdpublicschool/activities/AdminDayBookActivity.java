/*
 * Shows the admin day book for one date: a list of entries plus total credit and debit. The shared
 * Calendar c holds the shown date. The arrow buttons move it by a day and the date picker sets it
 * directly; each then writes day-month-year text and calls fetchfeedetail. Requests are tagged
 * with the activity so onDestroy can cancel any still pending. A "200" response binds the entries
 * and switches between the totals bar and the empty view, "201" shows the server's message, and
 * failures hide the list and totals and show a toast.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AdminDayBookActivity extends AppCompatActivity implements View.OnClickListener {
    DayBookAdapter DayBookAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<DayBook> daybook;
    EditText txtdate;
    TextView empty, lblTotalCredit, lblTotalDebit;
    ImageView btnleft, btnright;
    LinearLayout lytTotal;
    String token;
    /**
     * Copies of c's fields used to build text and seed the picker; refreshed from c before each
     * use.
     */
    int Curyear = 0, month = 0, day = 0;
    /**
     * Holds the shown date; the arrows shift it in place, so repeated taps add up day by day.
     */
    Calendar c = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_day_book);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedetail);
        initActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        c = Calendar.getInstance(); // Instance of current date
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);

        lytTotal = (LinearLayout) findViewById(R.id.lytTotal);
        txtdate = (EditText) findViewById(R.id.txtdate);
        txtdate = (EditText) findViewById(R.id.txtdate);
        empty = (TextView) findViewById(R.id.empty);
        lblTotalCredit = (TextView) findViewById(R.id.lblTotalCredit);
        lblTotalDebit = (TextView) findViewById(R.id.lblTotalDebit);
        btnleft = (ImageView) findViewById(R.id.btnleft);
        btnright = (ImageView) findViewById(R.id.btnright);
        // Calendar.MONTH is zero-based, hence the +1 in the displayed text.
        String selecteddate = day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(selecteddate);
        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        // Normalises the text before the request; single-digit day and month come back padded to
        // two digits, and unparseable text becomes "".
        selecteddate=convertDate(selecteddate);
        fetchfeedetail(selecteddate);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtdate) {
            // Reseeds the picker from c, so the dialog opens on the date now shown rather than on
            // today.
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
            showDatePickerDialog(txtdate);
        }
        if (v.getId() == R.id.btnleft) {
            // Calendar.add carries across month and year, so stepping back from the first of a
            // month lands on the last day of the previous month, and from January into December of
            // the prior year.
            c.add(Calendar.DATE, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
            final String selecteddate = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(selecteddate);

            String tempdate=convertDate(selecteddate);
            fetchfeedetail(tempdate);


        }
        if (v.getId() == R.id.btnright) {

            c.add(Calendar.DATE, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
            final String selecteddate = day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(selecteddate);
            String tempdate=convertDate(selecteddate);
            fetchfeedetail(tempdate);

        }
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog mDatePicker;
        // Holo light theme, opened at the values copied from c.
        mDatePicker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // Stores the pick in c so later arrow taps continue from the chosen day.
                c.set(selectedYear, selectedMonth, selectedDay);
                txtdate.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                String selecteddate=txtdate.getText().toString();
                selecteddate=convertDate(selecteddate);
                fetchfeedetail(selecteddate);

            }
        }, Curyear, month, day);

        mDatePicker.show();
    }

    /**
     * Parses and reformats with the same pattern, so the text keeps its layout but single digits
     * are padded (5 becomes 05); on a parse failure it returns "", and that empty date is still
     * sent.
     */
    private String convertDate(String inputdate) {
        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("dd-mm-yyyy");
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
     * Opens the system downloads screen through the DownloadManager view intent.
     */
    public void showDownload() {
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(i);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request tagged with this activity, matching the tag set in
        // fetchfeedetail, then closes the dialog so it does not outlive the window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void fetchfeedetail(String date) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School currentschool=School.RestoreSchool(this);
        // This format string takes the literal role "Admin", the date, school code, session start
        // and session end, in that order.
        String serverurl =String.format(Config.getServerURL(this)+Config.URL_Daybook,"Admin",date,currentschool.getSchoolCode(),currentschool.getSesstionStart(),currentschool.getSessionEnd());
        // The title was set once in onCreate; each load reshows the same dialog.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsnobject = new JSONObject(response);
                    String responsecode=jsnobject.getString("responsecode");
                    if(responsecode.equalsIgnoreCase("200")){
                        daybook = DayBook.ParseJSONArray(jsnobject.getJSONArray("daybooklist"));
                        // Totals are read as strings from the "overall" object and shown
                        // unchanged.
                        JSONObject overall=jsnobject.getJSONObject("overall");
                        String totalcrdit=overall.getString("TotalCredit");
                        String totaldebit=overall.getString("TotalDebit");
                        lblTotalCredit.setText(totalcrdit);
                        lblTotalDebit.setText(totaldebit);
                        Log.e("daybooklist-" + daybook.size());
                        bindData();
                        // The totals bar shows only when at least one entry exists; bindData has
                        // already made the list visible.
                        if(daybook.size()>0){
                            empty.setVisibility(View.GONE);
                            lytTotal.setVisibility(View.VISIBLE);
                        }else{
                            empty.setVisibility(View.VISIBLE);
                            lytTotal.setVisibility(View.GONE);
                        }

                    }else if(responsecode.equalsIgnoreCase("201")){
                        // For "201" the server's message replaces the empty view's text, which
                        // then stays on that view for later loads.
                        String message=jsnobject.getString("message");
                        empty.setVisibility(View.VISIBLE);
                        empty.setText(message);
                        // Hidden here; the next "200" response shows the list again through
                        // bindData.
                        recyclerView.setVisibility(View.GONE);
                        lytTotal.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Also covers missing keys in a "200" body, since getString, getJSONObject and
                    // getJSONArray throw when a field is absent.
                    ex.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    lytTotal.setVisibility(View.GONE);
                    Utils.showToast(AdminDayBookActivity.this, "Failed To Load Data");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminDayBookActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home:
                // Navigates to the parent activity declared for this one, closing this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds a new layout manager and adapter on each load, replacing the previous list entirely
     * with the current daybook contents.
     */
    private void bindData() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        DayBookAdapter = new DayBookAdapter(this, daybook);
        recyclerView.setAdapter(DayBookAdapter);

    }

    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_DayBook);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
}
