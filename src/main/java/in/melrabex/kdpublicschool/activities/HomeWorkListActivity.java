/*
 * Lists homework for one selected day, fetched from the server with Volley and shown in a
 * RecyclerView through HomeworkAdapter. The Calendar c holds the selected day. The date field, the
 * left and right arrows and a date picker each move it, rewrite the date text and call
 * FetchHomework for the new day. On start the activity also calls Counter to set and reset the
 * "Homework" badge for the stored token and the "Type" extra. The floating button opens
 * GiveHomeWorkActivity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.HomeworkAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.HomeWork;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkListActivity extends AppCompatActivity implements View.OnClickListener{
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    HomeworkAdapter homeworkadapter;
    FloatingActionButton fab;
    EditText txtdate;
    ImageView btnleft,btnright;
    String token,Type;
    ProgressDialog progressDialog;
    Calendar c;
    TextView empty;
    ArrayList<HomeWork> homewrokes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_list);
        // Type comes from the launching intent and is used only in the Counter calls in init.
        Type=getIntent().getStringExtra("Type");
        fab=(FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent schedule = new Intent(HomeWorkListActivity.this,GiveHomeWorkActivity.class);
                startActivity(schedule);
            }
        });
        initActionBar();
        // init must finish before any click is handled, since it creates c and the progress dialog
        // that the handlers use.
        init();
    }

    public void init(){
        progressDialog = new ProgressDialog(HomeWorkListActivity.this);
        // Not cancelable, so the user waits until a response or an error dismisses it.
        progressDialog.setCancelable(false);
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Counter.SetCounter(token,Type,"Homework",HomeWorkListActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO,Badge.getBadgeView("Homework"), token, Type, "Homework",HomeWorkListActivity.this);
        // c starts at today and from here on is the one source of the selected day; Curyear, month
        // and day are copies refreshed from it.
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        txtdate=(EditText)findViewById(R.id.txtdate);
        btnleft=(ImageView) findViewById(R.id.btnleft);
        btnright=(ImageView)findViewById(R.id.btnright);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerhomework);
        empty=(TextView)findViewById(R.id.empty);
        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        // Calendar.MONTH is zero-based, hence month+1, and nothing is zero-padded: day 5 with
        // month index 2 gives "5-3-" followed by the year.
        String strDate=""+day+"-" +(month+1) +"-"+ Curyear;
        txtdate.setText(strDate);
        FetchHomework(convertDate(strDate, "dd-mm-yyyy"));

    }
    /**
     * Declared below init, but as instance fields they are set at construction, before onCreate
     * writes them; they also serve as the date picker's starting values.
     */
    int Curyear=0;
    int month=0;
    int day=0;

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.txtdate)
        {
            // Resyncs the copies from c before opening the picker, because onDateSet changes c but
            // not these fields, so the picker opens on the last chosen day.
            Curyear=c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            showDatePickerDialog(txtdate);
        }
        if (view.getId()==R.id.btnleft)
        {
            // Calendar.add rolls over month and year boundaries, so stepping back from the first
            // of a month lands on the last day of the previous one.
            c.add(Calendar.DATE,-1);
            Curyear=c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String strDate=""+day+"-" +(month+1) +"-"+ Curyear;
            txtdate.setText(strDate);
            FetchHomework(convertDate(strDate, "dd-mm-yyyy"));
        }
        if(view.getId()== R.id.btnright)
        {
            c.add(Calendar.DATE,1);
            Curyear=c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String strDate=""+day+"-" +(month+1) +"-"+ Curyear;
            txtdate.setText(strDate);
            FetchHomework(convertDate(strDate, "dd-mm-yyyy"));
        }
    }
    /**
     * strDate is the date text after convertDate, which returns an empty string if parsing fails;
     * the request goes out with whatever value it has.
     */
    private void FetchHomework(String strDate) {
        RequestQueue rq = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(HomeWorkListActivity.this);
        // The argument order (token, date, school code, session start, session end) must match the
        // placeholders in Config.URL_HomeWorkByStaffID.
        String URL = String.format(Config.getServerURL(HomeWorkListActivity.this)+Config.URL_HomeWorkByStaffID, token, strDate,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.e("My Home Work" + URL);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Getting Home Work");
        progressDialog.show();
        StringRequest req = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                // The list is cleared and rebound before parsing, so the previous day's items
                // disappear even when the response is malformed or its code is not 200.
                homewrokes = new ArrayList<HomeWork>();
                bindData();
                empty.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responcode = jsonObject.getString("responsecode");
                    Log.e(responcode);
                    // Any other code leaves the list empty and the empty label shown.
                    if (responcode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("homeworkes");
                        homewrokes = HomeWork.ParseJSONArray(jsonArray);
                        bindData();
                        if(homewrokes.size()>0)
                            empty.setVisibility(View.GONE);
                        else
                            empty.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached both after success and after a caught parse error, so the dialog is
                // closed in either case.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the list is not cleared, so the previous day's items stay on
                // screen under the new date text.
                volleyError.printStackTrace();
                Utils.showToast(HomeWorkListActivity.this, volleyError.getMessage());
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // Config.socketTimeout is the initial timeout in milliseconds for each attempt. It is
        // combined with Volley's default retry count and backoff multiplier.
        int socketTimeout = Config.socketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        rq.add(req);
    }
    /**
     * Builds a new layout manager and adapter on every call, so each bind replaces the whole list
     * with the current contents of homewrokes.
     */
    private void bindData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeWorkListActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        homeworkadapter= new HomeworkAdapter(recyclerView, homewrokes, HomeWorkListActivity.this);
        recyclerView.setAdapter(homeworkadapter);
    }
    private String convertDate(String dateText) {
        DateFormat formatin = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat formatout = new SimpleDateFormat("dd-mm-yyyy");
        try {
            return formatout.format(formatin.parse(dateText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Parses dateText with the fixed input pattern and renders it again with dateFormat; a parse
     * failure is logged and yields an empty string.
     */
    private String convertDate(String dateText,String dateFormat) {
        DateFormat formatin = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat formatout = new SimpleDateFormat(dateFormat);
        try {
            return formatout.format(formatin.parse(dateText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public void showDatePickerDialog(View v) {
        DatePickerDialog.OnDateSetListener listner = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Updating c keeps the arrows stepping from the picked day. The month parameter
                // here is the picker's zero-based month and shadows the field.
                c.set(year,month,day);
                txtdate.setText(day + "-" + (month + 1) + "-" + year);
                FetchHomework(convertDate(txtdate.getText().toString(), "dd-mm-yyyy"));
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(HomeWorkListActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                listner, Curyear, month, day);
        dpd.show();
    }
    public void initActionBar()
    {
        getSupportActionBar().setTitle("Homework List");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
