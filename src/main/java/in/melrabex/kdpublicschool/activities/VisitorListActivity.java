/*
 * Lists the visitors for one day, fetched from the server a page at a time and shown in a
 * RecyclerView. A date label can be tapped to open a picker, and two buttons step it a day back or
 * forward. The Calendar c holds the day shown; each date change rewrites the label, resets CPage
 * to 0 and calls bindData with the converted date. bindData fetches the first page, builds a new
 * adapter on that list and sets CPage to 1; when the page is full, it registers a load-more
 * listener that appends later pages to the same list. fetchVisitors makes the request and passes
 * parsed rows to VolleyCallback only when the response code is "200".
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.VisitorAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Visitor;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * RecordPerPage is the page size and CPage is the index of the next page. A request asks for
     * rows from offset CPage*RecordPerPage, so page 2 starts at row 20.
     */
    Integer RecordPerPage=10,CPage=0;
    RecyclerView recyclerView;
    /**
     * totalvisitor is the list the current adapter shows; visitors holds the rows of the last
     * response.
     */
    ArrayList<Visitor> visitors,totalvisitor;
    ProgressDialog progressDialog;
    String token;
    TextView txtdate,empty;
    ImageView btnleft,btnright;
    VisitorAdapter visitorAdapter;
    /**
     * c is the day shown; Curyear, month and day copy its fields, with month zero-based as in
     * Calendar.
     */
    Calendar c;
    int Curyear=0, month=0, day=0;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.activity_visitor_list);
        initActionBar();
        init();
    }

    public void init(){
        // The token is read before bindData runs, since every request URL carries it.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView)findViewById(R.id.recyclervisitor);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        totalvisitor = new ArrayList<>();
        visitors = new ArrayList<>();
        c = Calendar.getInstance();
        Curyear = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        txtdate = findViewById(R.id.txtdate);
        btnleft = findViewById(R.id.btnleft);
        btnright = findViewById(R.id.btnright);
        empty = findViewById(R.id.empty);
        txtdate.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        // The month is shown one-based and without padding, so 5 March 2024 reads "5-3-2024".
        date =day + "-" + (month + 1) + "-" + Curyear;
        txtdate.setText(date);
        bindData(convertDate(date));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtdate) {
            // Reloads the fields from c so the picker opens on the day now shown, not on a day
            // picked earlier.
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            CPage = 0;
            showDatePickerDialog(txtdate);
        }
        if (view.getId() == R.id.btnleft) {
            // Calendar.add rolls over month and year, so stepping back from 1-3-2024 gives
            // 29-2-2024.
            c.add(Calendar.DAY_OF_MONTH, -1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date =day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(date);
            CPage = 0;
            bindData(convertDate(date));
        }
        if (view.getId() == R.id.btnright) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            Curyear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            String date =day + "-" + (month + 1) + "-" + Curyear;
            txtdate.setText(date);
            CPage = 0;
            bindData(convertDate(date));
        }
    }

    public void showDatePickerDialog(View v) {
        DatePickerDialog pickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Storing the picked date in c lets the arrow buttons step on from it.
                c.set(year, month, dayOfMonth);
                txtdate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                bindData(convertDate(txtdate.getText().toString()));
            }
        }, Curyear, month, day);
        pickerDialog.show();
    }

    /**
     * For "5-3-2024" the result is "03-05-2024": the first two fields swap places and are padded
     * to two digits, and the year stays. Text that fails to parse yields "".
     */
    private String convertDate(String strdate) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");
        Date ConvertedDate = null;
        String FinalDate = "";
        try {
            ConvertedDate = inputFormat.parse(strdate);
            FinalDate = outputFormat.format(ConvertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FinalDate;
    }

    private void fetchVisitors(String Date,final Integer RecordPerPage, final Integer CPage, final VolleyCallback callback) {
        visitors = new ArrayList<>();
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school =  School.RestoreSchool(this);
        // The arguments fill Config.URL_VISITORLIST in this order: token, page size, row offset,
        // date, school code, session start, session end. The template must take them in that same
        // order.
        String url = String.format(Config.getServerURL(this)+Config.URL_VISITORLIST,token,RecordPerPage,(CPage*RecordPerPage),Date,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        // Only a first page shows the dialog; later pages rely on the adapter's placeholder row at
        // the bottom.
        if (CPage == 0) {
            progressDialog.show();
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String rescode = jsonObject.getString("responsecode");
                    if (rescode.equalsIgnoreCase("200")) {
                        JSONArray array = jsonObject.getJSONArray("visitors");
                        visitors = Visitor.ParseJSONArray(array);
                        // The empty view follows this response's row count, and an empty later
                        // page leaves it as it is.
                        if(visitors.size()>0){
                            empty.setVisibility(View.GONE);
                        }else if (CPage == 0) {
                            empty.setVisibility(View.VISIBLE);
                        }
                        // Only a "200" code reaches the callback; any other code or a parse error
                        // just closes the dialog below.
                        callback.onSuccess(visitors);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(VisitorListActivity.this, "Failed to Load Data!!");
                // When a later page fails, this undoes the load-more placeholder: the trailing
                // null is removed from totalvisitor and setLoaded is called. A first-page failure
                // only shows the toast.
                if (CPage > 0 && !totalvisitor.isEmpty() && totalvisitor.get(totalvisitor.size() - 1) == null) {
                    totalvisitor.remove(totalvisitor.size() - 1);
                    visitorAdapter.notifyItemRemoved(totalvisitor.size());
                    visitorAdapter.setLoaded();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // Config.socketTimeout sets the initial timeout; retries and backoff keep Volley's
        // defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(jsonObjectRequest);
    }

    /**
     * Carries the parsed rows of a "200" response back to the caller; it is not called on errors
     * or other codes.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<Visitor> result);
    }

    /**
     * Date is the converted form, for example "03-05-2024". The load-more listener captures it and
     * later compares it with the converted label.
     */
    protected void bindData(String Date) {
        fetchVisitors(Date,RecordPerPage, CPage, new VisitorListActivity.VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<Visitor> result) {
                // The new list replaces the old one, so a reload on another date starts fresh, and
                // the identity check below can tell this bind's list from a later one.
                totalvisitor = result;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                visitorAdapter = new VisitorAdapter(recyclerView, totalvisitor, VisitorListActivity.this);
                recyclerView.setAdapter(visitorAdapter);
                // The first request was page 0, so the next one asks for page 1 at offset
                // RecordPerPage.
                CPage = 1;
                // A short first page means there is nothing more to load, so no load-more listener
                // is set.
                if (result.size() < RecordPerPage) {
                    Utils.showToast(VisitorListActivity.this, "No More Data Available");
                } else {
                    visitorAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //add null , so the adapter will check view_type and show progress bar at bottom
                            totalvisitor.add(null);
                            visitorAdapter.notifyItemInserted(totalvisitor.size() - 1);
                            // The next page is requested 5000 ms later, on the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the fetch if a later bindData has replaced the list or
                                    // the label now shows another day, so rows are never appended
                                    // to the wrong day.
                                    if (totalvisitor != result || !Date.equals(convertDate(txtdate.getText().toString()))) return;
                                    fetchVisitors(Date,RecordPerPage, CPage, new VisitorListActivity.VolleyCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<Visitor> result) {
                                            // The null placeholder is dropped first, so the new
                                            // rows follow the last loaded row.
                                            totalvisitor.remove(totalvisitor.size() - 1);
                                            visitorAdapter.notifyItemRemoved(totalvisitor.size());
                                            ArrayList<Visitor> hm = new ArrayList<>();
                                            if (result.size() > 0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    Visitor visitor = result.get(i);
                                                    totalvisitor.add(visitor);
                                                }
                                                // Only a non-empty page advances CPage; a short or
                                                // empty page turns off further loading.
                                                CPage++;
                                                if (result.size() < RecordPerPage) {
                                                    visitorAdapter.setMoreDataAvailable(false);
                                                    Utils.showToast(VisitorListActivity.this, "No More Data Available");
                                                }
                                            } else {
                                                visitorAdapter.setMoreDataAvailable(false);
                                                Utils.showToast(VisitorListActivity.this, "No More Data Available");
                                            }
                                            // These run once the response has arrived.
                                            visitorAdapter.notifyDataSetChanged();
                                            visitorAdapter.setLoaded();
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
     * Needs getSessionEnd text at least four characters long; a session start of 2024 and end of
     * 2025 give "Visitor List 2024-25".
     */
    public void initActionBar() {
        School school = School.RestoreSchool(this);
        getSupportActionBar().setTitle("Visitor List "+school.getSesstionStart()+"-"+school.getSessionEnd().toString().substring(2,4));
    }
}
