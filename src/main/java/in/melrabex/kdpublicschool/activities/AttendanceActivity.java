/*
 * Shows the signed-in user's attendance for one year as twelve collapsible month tables. onCreate
 * selects the current month in the spinner, fetches once, and fetches again each time Go is
 * tapped; the spinner only updates monthIndex. fetchAttendance sends the token, month abbreviation
 * and year, and on a "200" reply parses the records and calls bindData. bindData groups the
 * records by month name in initiateHashMap, draws one row per month through populateHashMap and
 * getView, and also hands the same list to a RecyclerView adapter.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import in.melrabex.kdpublicschool.adapters.AttendanceAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Attendance;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity
{

    //  ------------------------Properties Start------------------------
    String token;
    RecyclerView recyclerView;
    AttendanceAdapter attendanceAdapter;
    Spinner spinner;
    Button cmdGo;
    LinearLayout layoutMonth;

    /**
     * The index matches Calendar.MONTH (0 is January). The entry is used in the request URL and as
     * each month row's label.
     */
    String[] months={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Records are grouped by looking their month value up in these full names, so the server's
     * month strings must match them exactly.
     */
    String[] monthsFull={"January","February","March","April","May","June","July","August","September","October","November","December"};

    ArrayAdapter<String> monthsAdapter;
    ProgressDialog progressDialog;
    ArrayList<Attendance> attendances;

    /**
     * The 0-based month sent with the next request; it is set from the spinner.
     */
    int monthIndex = 0;
    /**
     * Replaced in onCreate with the current year before the first request.
     */
    int year       = 2016;

    int month=1;

    /**
     * Keys are the month indexes as strings, "0" to "11", each holding that month's records.
     */
    HashMap<String,ArrayList<Attendance>> attendanceMap = new HashMap<String, ArrayList<Attendance>>();
    /**
     * Maps each full month name to its index string, for example "March" to "2".
     */
    HashMap<String,String> monthsMap = new HashMap<String, String>();

    //  ------------------------Life Cycle Methods Start------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        spinner         = (Spinner) findViewById(R.id.lblMonth);
        cmdGo           = (Button)   findViewById(R.id.cmdShow);
        recyclerView    = (RecyclerView) findViewById(R.id.recyclerAttendance);
        layoutMonth     = (LinearLayout) findViewById(R.id.layoutAttendance);

        getSupportActionBar().setTitle("Attendance Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        monthsAdapter   = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,months);
        spinner.setAdapter(monthsAdapter);

        // Calendar.MONTH is 0-based like the months array, so in March the spinner shows "Mar" at
        // position 2.
        Calendar c=Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month=c.get(Calendar.MONTH);
        spinner.setSelection(month);
        monthIndex = month;

        cmdGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                fetchAttendance();
            }
        });

        // Choosing a month only stores its index; nothing is fetched until Go is tapped.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                monthIndex = 0;
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");

        // The first load uses the current month and year.
        fetchAttendance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //  ------------------------Life Cycle Methods End------------------------

    /**
     * Method to check connectivity
     * @return true if connected else false
     */
    public boolean chkconn()
    {
        ConnectivityManager CManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and each later check
        // returns false on failure.
        NetworkInfo NInfo = CManager.getActiveNetworkInfo();
        if (NInfo == null)
        {
            return false;
        }
        else if(!NInfo.isConnected())
        {
            return false;
        }
        else if(!NInfo.isAvailable())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Fetch Attendance Using Volley
     */
    private void fetchAttendance()
    {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The format arguments are token, month abbreviation and year, in that order.
        String url = String.format(Config.getServerURL(this)+Config.URL_ATTENDANCE, token, months[monthIndex], String.valueOf(year));
        // The dialog is shown on every fetch and closed in both listeners.
        progressDialog.show();
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Log.e(response);
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if(responseCode.equalsIgnoreCase("200"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("attendances");
                        attendances = Attendance.ParseJSONArray(jsonArray);
                        // bindData runs inside the try, so an exception while grouping or drawing
                        // also shows the failure toast.
                        bindData();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Utils.showToast(AttendanceActivity.this,"Failed to Load Data!!");
                }
                // Runs after success, after a non-"200" code and after a caught exception alike.
                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AttendanceActivity.this,"Failed to Load Data!!");
                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });

        resquestQueue.add(req);
    }

    /**
     *  Bind Data
     */
    private void bindData()
    {
        // The month tables are rebuilt before the adapter is set; both read the same attendances
        // list.
        initiateHashMap();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        attendanceAdapter = new AttendanceAdapter(getApplicationContext(), attendances);
        recyclerView.setAdapter(attendanceAdapter);
    }


    /**
     * Groups the attendance records by month index (0-11).
     */
    private void initiateHashMap()
    {
        // Each fetch starts from twelve fresh empty lists, so records from an earlier fetch never
        // carry over.
        attendanceMap.clear();
        for(int index = 0; index < 12; index ++)
        {
            ArrayList<Attendance> temp = new ArrayList<Attendance>();
            attendanceMap.put(String.valueOf(index), temp);
        }

        for(int index = 0; index < 12; index ++)
        {
            monthsMap.put(monthsFull[index],String.valueOf(index));
        }

        for(int index = 0; index < attendances.size(); index ++)
        {
            // The lookup is exact and case-sensitive: "March" gives key 2, but any other value
            // gives null, and parseInt then throws.
            int key = Integer.parseInt(monthsMap.get(attendances.get(index).getMonth()));
            attendanceMap.get(String.valueOf(key)).add(attendances.get(index));
        }

        for(int index = 0; index < 12; index ++)
        {
            // The logged label is 1-based, so index 0 is logged as month 1.
            Log.e("Records for Index - "+(index+1)+"-"+attendanceMap.get(String.valueOf(index)).size());
        }

        // Drawing follows grouping, because each month row reads its list from attendanceMap.
        populateHashMap();
    }


    /**
     * Adds one month view per month to the layout.
     */
    private void populateHashMap()
    {
        // Old month rows are removed first, so a repeat fetch shows twelve rows rather than
        // twenty-four.
        layoutMonth.removeAllViews();
        for(int index = 0; index < 12; index ++)
        {
            ArrayList<Attendance> temp = attendanceMap.get(String.valueOf(index));
            View v = getView(temp,index);
            layoutMonth.addView(v);
        }
    }


    /**
     * Builds one month row: the label from months[index] and a WebView table. The table has a
     * header row, one numbered row per record, then a row of total labels and a row of total
     * counts.
     */
    public View getView(ArrayList<Attendance> list, int index)
    {
        LayoutInflater layoutInflater = getLayoutInflater();
        View v =  layoutInflater.inflate(R.layout.attendance_row_layout,null);
        TextView lblMonth = (TextView) v.findViewById(R.id.lblMonth);
        lblMonth.setText(months[index]);

        final WebView webView = (WebView) v.findViewById(R.id.webViewMonth);

        // JavaScript is enabled on each month's WebView, though the generated table itself has no
        // script.
        webView.getSettings().setJavaScriptEnabled(true);

        String html="<html><head></head><body><table style=" + "\"Border:Solid 1px Black;" + "\">";

        html=html+"<tr style=" + "\"Border:Solid 1px Black;" + "\"><td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>Sr. No.</b></td><td style=" + "\"Border:Solid 1px Black;" + "\""+"><b>Day</b></td>" +
                "<td style=" + "\"Border:Solid 1px Black;" + "\""+"><b>Date</b></td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+"><b>Status</b></td>";

        html=html+"</tr>";

        // Statuses are compared without case to "present", "absent" and "leave". For Present,
        // absent, LEAVE the totals are 1, 1 and 1; any other status gets a row but adds to no
        // total.
        int tot_present=0;
        int tot_absent=0;
        int tot_leaves=0;
        for(int idx = 0; idx<list.size(); idx++)
        {
            Attendance attn = list.get(idx);
            html=html+getRowHTML(attn,idx+1);
            if(list.get(idx).getStatus().equalsIgnoreCase("present"))
            {
                tot_present=tot_present+1;
            }
            if(list.get(idx).getStatus().equalsIgnoreCase("absent"))
            {
                tot_absent=tot_absent+1;
            }
            if(list.get(idx).getStatus().equalsIgnoreCase("leave"))
            {
                tot_leaves=tot_leaves+1;
            }
        }
        html=html+"<tr style=" + "\"Border:Solid 1px Black;" + "\""+">";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"  "+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>Total Present</b>"+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>Total Absent</b>"+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>Total Leaves</b>"+"</td>";
        html=html+"</tr>";

        html=html+"<tr style=" + "\"Border:Solid 1px Black;" + "\""+">";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"  "+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>"+tot_present+"</b>"+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>"+tot_absent+"</b>"+"</td>";
        html=html+"<td style=" + "\"Border:Solid 1px Black;" + "\""+">"+"<b>"+tot_leaves+"</b>"+"</td>";
        html=html+"</tr>";
        html=html+"</table></body></html>";
        Log.e("HTML-"+html);
        // A null base URL and the text/html type with utf-8 load the built string as a page.
        webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);


        // Tapping the month label shows or hides that month's table; its starting visibility comes
        // from the layout.
        lblMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.getVisibility() == View.VISIBLE)
                {
                    webView.setVisibility(View.GONE);
                }
                else
                {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

    /**
     * ind is the 1-based serial number. Day, date and status pass through String.valueOf and
     * TextUtils.htmlEncode, so a null value prints as "null" and markup characters are escaped.
     */
    public String getRowHTML(Attendance obj , int ind)
    {
        String str="";
        str="<tr style=" + "\"Border:Solid 1px Black;" + "\"" +"><td style=" + "\"Border:Solid 1px Black;" + "\"" +">";
        str=str+String.valueOf(ind)+"</td>";
        str=str+"<td style=" + "\"Border:Solid 1px Black;" + "\"" +">";
        str=str+TextUtils.htmlEncode(String.valueOf(obj.getDay()))+"</td>";
        str=str+"<td style=" + "\"Border:Solid 1px Black;" + "\"" +">";
        str=str+TextUtils.htmlEncode(String.valueOf(obj.getDate()))+"</td>";
        str=str+"<td style=" + "\"Border:Solid 1px Black;" + "\"" +">";
        str=str+TextUtils.htmlEncode(String.valueOf(obj.getStatus()))+"</td >";
        str=str+"</tr>";
        return str;
    }

}
