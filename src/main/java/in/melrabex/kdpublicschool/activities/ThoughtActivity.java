/*
 * Shows the thoughts posted for one selected day. The Calendar c holds the selected day, and
 * Curyear, month and day copy its fields. The left and right arrows move it by one day, and the
 * date picker sets it directly. After each change, the label shows the date as day-month-year,
 * convertDate rewrites it for the server, and fetchThoutght requests that day's list. Pulling to
 * refresh refetches the current day after three seconds. The add button, shown only for login type
 * "A", opens SubmitThoughtActivity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.ThoughtAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Thought;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ThoughtActivity extends AppCompatActivity implements View.OnClickListener{
    ArrayList<Thought> thoughts;
    ThoughtAdapter thoughtAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Type comes from the "Type" extra and is passed to both Counter calls.
     */
    String token,Type="";
    School school;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txtdate,empty;
    Calendar c;
    /**
     * month holds the zero-based Calendar.MONTH value, so every displayed date adds 1 to it.
     */
    int Curyear=0, month=0, day=0;
    String date;
    ImageView btnleft, btnright;
    FloatingActionButton fab;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought);
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type=getIntent().getStringExtra("Type");
        // Both Counter calls receive the same token, Type and "Thought" key. GetCounter also gets
        // the "Thought" badge view and the SETZERO mode.
        Counter.SetCounter(token,Type,"Thought",this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Thought"),token,Type,"Thought",this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerThought);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        txtdate = (TextView)findViewById(R.id.txtdate);
        btnleft = (ImageView)findViewById(R.id.btnleft);
        btnright = (ImageView)findViewById(R.id.btnright);
        school = School.RestoreSchool(this);

        empty = (TextView)findViewById(R.id.empty);

        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);

        // With no zero-padding, 5 March 2024 becomes "5-3-2024".
        date = day +"-"+(month+1)+"-"+ Curyear;
        txtdate.setText(date);


        initActionBar();
        fetchThoutght(convertDate(date));
        fab = (FloatingActionButton)findViewById(R.id.fab);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        // The add button stays visible only when the stored login type equals "A", ignoring case.
        if(!Utils.readStrPreference(getApplicationContext(),Config.VAR_LOGIN_TYPE).equalsIgnoreCase("A"))
            fab.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays for 3000 ms before it is stopped and the day in Curyear, month
                // and day is fetched again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // the user may have left the screen while the spinner ran
                        if (isFinishing() || isDestroyed()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        fetchThoutght(convertDate(day + "-" + (month +1) + "-" + Curyear));
                    }
                }, 3000);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThoughtActivity.this,SubmitThoughtActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onClick(View v) {

        // The fields are re-read from c so the picker opens on the day currently selected.
        if(v.getId() == R.id.txtdate){
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            showDatePickerDialog(txtdate);
        }

        if(v.getId()==R.id.btnleft){
            // Calendar.add rolls across month and year boundaries. For example, 1-3-2024 minus one
            // day is 29-2-2024.
            c.add(Calendar.DAY_OF_MONTH, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = day +"-"+(month+1)+"-"+ Curyear;
            txtdate.setText(date);
            fetchThoutght(convertDate(date));
        }
        if(v.getId()==R.id.btnright){
            c.add(Calendar.DAY_OF_MONTH, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date = day +"-"+(month+1)+"-"+ Curyear;
            txtdate.setText(date);
            fetchThoutght(convertDate(date));
        }
    }
    public void showDatePickerDialog(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {

                // c is updated together with the fields, so later arrow taps step from the picked
                // day.
                c.set(year,monthOfYear,dayOfMonth);
                Curyear = year;
                month = monthOfYear;
                day = dayOfMonth;
                txtdate.setText(dayOfMonth + "-" + (monthOfYear+1 ) + "-" + year);
                fetchThoutght(convertDate(txtdate.getText().toString()));
            }
        }, Curyear,month, day);
        datePickerDialog.show();
    }
    // Reorders a day-month-year date to month-day-year for the server; empty on parse failure
    private String convertDate(String strdate)
    {
        // In SimpleDateFormat, "mm" is the minute field in both patterns, so the middle number
        // passes through only as a zero-padded value. For example, "5-3-2024" parses as day 5,
        // minute 3, year 2024 and formats as "03-05-2024".
        DateFormat originalFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        String formattedDate = "";
        try {
            Date date = originalFormat.parse(strdate);
            formattedDate = targetFormat.format(date);
        }
        catch (Exception ex){ex.printStackTrace();}
        return formattedDate;
    }

    public void showDownload(){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();

    }


    /**
     * The URL needs no token. The placeholders in Config.URL_THOUGHTS take school code, session
     * start, session end and the converted date, in that order.
     */
    private void fetchThoutght(String date) {
        RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        String url= String.format(Config.getServerURL(this)+Config.URL_THOUGHTS,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),date);
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try{
                    JSONObject object=new JSONObject(response);
                    // Only a "200" code updates the list. Any other code, or a parse exception,
                    // leaves the previous list and empty-label state unchanged, with no toast.
                    if(object.getString("responsecode").equalsIgnoreCase("200")) {
                        thoughts = Thought.ParseJSONArray(object.getJSONArray("Thought"));
                        Log.e("Notice-" + thoughts.size());
                        // The empty label is shown exactly when the parsed list has no entries.
                        if(thoughts.size()>0)
                            empty.setVisibility(View.GONE);
                        else
                            empty.setVisibility(View.VISIBLE);
                        bindData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(ThoughtActivity.this,"Failed to Load Data!!");
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // Config.socketTimeout becomes the initial timeout in milliseconds, with Volley's default
        // retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    @Override
    public  boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each call builds a new layout manager and adapter over the current thoughts list, replacing
     * the previous day's binding.
     */
    private void bindData(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        thoughtAdapter=new ThoughtAdapter(this,thoughts);

        recyclerView.setAdapter(thoughtAdapter);
    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Thought");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

}
