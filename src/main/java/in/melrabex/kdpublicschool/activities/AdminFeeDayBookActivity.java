/*
 * Shows the fee day book for a single date, starting with today. The user can change the date with
 * a date picker or step one day back or forward with the arrow buttons. Every change updates the
 * shared calendar and the text field, then refetches. A 200 response fills the overall total,
 * discount, received and balance labels and rebuilds the list. A 201 response shows the server's
 * message instead. Requests are tagged with the activity and cancelled in onDestroy.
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
import in.melrabex.kdpublicschool.adapters.FeeDayBookAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.FeeDayBook;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminFeeDayBookActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    ArrayList<FeeDayBook> feedaybook;
    FeeDayBookAdapter feeDayBookAdapter;
    RecyclerView recyclerView;
    TextView lblDiscount,lblReceive,lblBalance,lblTotal,empty;
    EditText txtdate;
    LinearLayout lytTotal;
    /**
     * Holds the currently shown date. The arrow buttons shift it, and the picker sets it.
     */
    Calendar calendar;
    ImageView btnleft,btnright;
    String token;
    /**
     * Curyear, month (0-based, as Calendar gives it) and day mirror the calendar. They are the
     * picker's starting values.
     */
    int Curyear = 0;
    int month = 0;
    int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_fee_day_book);
        token = Utils.readStrPreference(getApplicationContext(),Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerfeedetail);
        initActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        calendar = Calendar.getInstance();
        Curyear = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        lytTotal=(LinearLayout)findViewById(R.id.lytTotal);
        txtdate=(EditText) findViewById(R.id.txtdate);
        txtdate=(EditText) findViewById(R.id.txtdate);
        empty=(TextView) findViewById(R.id.empty);
        lblTotal=(TextView)findViewById(R.id.lblTotal);
        lblDiscount=(TextView)findViewById(R.id.lblDiscount);
        lblReceive=(TextView)findViewById(R.id.lblReceive);
        lblBalance=(TextView)findViewById(R.id.lblBalance);
        btnleft=(ImageView)findViewById(R.id.btnleft);
        btnright=(ImageView)findViewById(R.id.btnright);
        // Calendar months are 0-based, so 1 is added for display. For example, day 5 with MONTH 2
        // gives text starting "5-3-".
        String date = (day)+"-"+(month+1)+"-"+(Curyear);
        txtdate.setText(date);
        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        fetchfeedetail(convertDate(date));
    }

    @Override
    public void onClick(View v) {
        // The fields are refreshed from the calendar first, so the picker opens at the date now
        // shown rather than at a stale one.
        if (v.getId() == R.id.txtdate) {
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            showDatePickerDialog(txtdate);
        }
        if (v.getId() == R.id.btnleft) {
            // Calendar.add carries across month and year boundaries, so stepping back from day 1
            // lands on the last day of the previous month.
            calendar.add(Calendar.DATE,-1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            String date = (day)+"-"+(month+1)+"-"+(Curyear);
            txtdate.setText(date);
            fetchfeedetail(convertDate(date));
        }
        if (v.getId() == R.id.btnright) {
            calendar.add(Calendar.DATE, 1);
            Curyear = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            String date = (day)+"-"+(month+1)+"-"+(Curyear);
            txtdate.setText(date);
            fetchfeedetail(convertDate(date));
        }
    }
    public void showDatePickerDialog(View v) {
        new DatePickerDialog(AdminFeeDayBookActivity.this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // store the data in one string and set it to text
                        calendar.set(year,monthOfYear,dayOfMonth);
                        txtdate.setText( dayOfMonth + "-" + (monthOfYear+1)
                                + "-" + year+"");
                        fetchfeedetail(convertDate(txtdate.getText().toString()));
                    }
                }, Curyear, month, day).show();
    }

    /**
     * Parses the display string and formats it again with the same pattern. It returns an empty
     * string if parsing fails, and the fetch is still issued with that value.
     */
    private String convertDate(String dateInString){
        DateFormat sdf = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("dd-mm-yyyy");
        Date date = null;
        String outputText = null;
        try {
            date = sdf.parse(dateInString);
            outputText = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            outputText = "";
        }
        return outputText;
    }


    /**
     * Opens the system downloads screen through the DownloadManager view-downloads intent.
     */
    public void showDownload(){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this activity so no callback updates views after
        // destroy. The dialog is dismissed to avoid leaking its window.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /*   Fetch fee day book for the given date from server    */
    private void fetchfeedetail(String Date) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The template is filled with the literal role "Admin", the date, the school code and the
        // session bounds.
        String URL = String.format(Config.getServerURL(this) +
                        Config.URL_Feedaybook, "Admin",Date,
                school.getSchoolCode(),school.getSesstionStart(),
                school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responcecode = jsonObject.getString("responsecode");
                    if (responcecode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("feedetails");
                        feedaybook = FeeDayBook.ParseJSONArray(jsonArray);
                        // The overall totals are read from the same response and shown as the
                        // server sent them, without any arithmetic.
                        JSONObject overalltotal=jsonObject.getJSONObject("overall");
                        String Totalamt,Receivedamt,DiscAmt,BalanceAmt;
                        Totalamt=overalltotal.getString("TotalAmount");
                        Receivedamt=overalltotal.getString("RecAmount");
                        DiscAmt=overalltotal.getString("DiscountAmount");
                        BalanceAmt=overalltotal.getString("BalanceAmount");
                        lblTotal.setText(Totalamt);
                        lblDiscount.setText(DiscAmt);
                        lblReceive.setText(Receivedamt);
                        lblBalance.setText(BalanceAmt);
                        Log.e("offlinereports-"+feedaybook.size());
                        bindData();
                        // An empty list on a 200 response shows the empty view and hides the
                        // totals row.
                        if(feedaybook.size()>0) {
                            empty.setVisibility(View.GONE);
                            lytTotal.setVisibility(View.VISIBLE);
                        }else {
                            empty.setVisibility(View.VISIBLE);
                            lytTotal.setVisibility(View.GONE);
                        }
                    }else if(responcecode.equalsIgnoreCase("201")) {
                        String Message = jsonObject.getString("message");
                        empty.setVisibility(View.VISIBLE);
                        empty.setText(Message);
                        recyclerView.setVisibility(View.GONE);
                        lytTotal.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged. Any other response code falls through both
                    // branches and leaves the screen unchanged. In both cases the dialog below is
                    // still dismissed.
                    e.printStackTrace();
                }
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AdminFeeDayBookActivity.this,"Failed To Load Data");
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        // The tag is what lets onDestroy cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        // The action-bar home button navigates up to the parent activity within the same task.
        if(id==android.R.id.home){
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new layout manager and adapter over the latest feedaybook on every successful
     * fetch, replacing the previous date's rows.
     */
    private void bindData() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        feeDayBookAdapter=new FeeDayBookAdapter(this,feedaybook);
        recyclerView.setAdapter(feeDayBookAdapter);
    }

    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_FeeDayBook);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
