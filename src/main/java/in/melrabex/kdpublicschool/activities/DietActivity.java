/*
 * Shows a week's diet plan fetched from the server, with one collapsible row per weekday. onCreate
 * wires the views and starts fetchTimeTable, which sends a Volley GET carrying the stored token.
 * When the responsecode is "200", it parses the "diets" array into the diets field and calls
 * bindData. bindData regroups that list by weekday into DietMap through initiateHashMap.
 * populateHashMap then renders each day into layoutDay as an HTML table inside a WebView, and
 * bindData hands the full list to a DietAdapter on the RecyclerView. Each press of the Go button
 * runs the same fetch again and rebuilds the day rows from scratch.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import in.melrabex.kdpublicschool.adapters.DietAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Diet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietActivity extends AppCompatActivity {
    String token;
    ArrayList<Diet> diets;

    Spinner spinner;
    Button cmdGo;
    RecyclerView recyclerView;
    DietAdapter dietAdapter;
    ProgressDialog progressDialog;
    ArrayAdapter<String> DaysAdapter;
    LinearLayout layoutDay;
    String days[]={
            "Mon",
            "Tue",
            "Wed",
            "Thir",
            "Fri",
            "Sat",
            "Sun"};

    /**
     * Holds the spinner entries and the exact day names that server records must match. A name's
     * index here is its key in DietMap and daysMap.
     */
    String dayfull []={
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday",
            "Sunday",
            };

    /**
     * monthIndex takes the spinner position from the selection listener. year is overwritten in
     * onCreate with the current calendar year.
     */
    int monthIndex=0,year=2016,month=1;

    /**
     * Keys run from "0" to "6", and each value collects the diets for the dayfull entry at that
     * index. daysMap is the inverse lookup, from day name to index string.
     */
    HashMap<String,ArrayList<Diet>> DietMap=new HashMap();
    HashMap<String,String> daysMap=new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);
        // Every fetch substitutes the token read here into the diet URL.
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        spinner=(Spinner)findViewById(R.id.lblDay);
        cmdGo=(Button)findViewById(R.id.cmdShow);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerDiet);
        layoutDay=(LinearLayout) findViewById(R.id.layoutDiet);

        getSupportActionBar().setTitle("Diet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        DaysAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,dayfull);
        spinner.setAdapter(DaysAdapter);
        Calendar calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        // Position 6 of dayfull is "Sunday", so the spinner opens on Sunday.
        month=6;
        spinner.setSelection(6);

        cmdGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTimeTable();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                monthIndex=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                monthIndex=0;
            }
        });

        // The dialog must exist before fetchTimeTable runs below, because the fetch calls
        // progressDialog.show() straight away.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");

        fetchTimeTable();
        initActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            NavUtils.navigateUpFromSameTask(this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void fetchTimeTable(){
        RequestQueue requestQueue=VolleySingleton.getsInstance().getResquestQueue();
        // The token fills the format placeholder of the combined server and diet URL.
        String url=String.format(Config.getServerURL(this)+Config.URL_DIET,token);
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String success=jsonObject.getString("responsecode");
                    // Only a "200" responsecode, compared ignoring case, leads to binding. Any
                    // other code leaves the existing rows untouched but still closes the dialog. A
                    // body that is not JSON, or that lacks a key, throws into the catch, which
                    // shows a toast.
                    if(success.equalsIgnoreCase("200")){

                        JSONArray array=jsonObject.getJSONArray("diets");

                        diets= Diet.ParseJSONArray(array);
                        bindData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showToast(DietActivity.this, "Failed to Load Data!!");
                }

                // Runs after both the success and the exception paths. The null and isShowing
                // checks skip dismissing a dialog that is already closed.
                if(progressDialog !=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Utils.showToast(DietActivity.this,"Failed to Load Data!!");

                if(progressDialog !=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

            }
        });

        requestQueue.add(stringRequest);

    }


    private void bindData(){

        // Grouping runs before the adapter is set. A diet with an unknown day throws here, so the
        // RecyclerView keeps whatever adapter it had before.
        initiateHashMap();

        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the full ungrouped list. The per-day rows in layoutDay are built
        // separately from the same list.
        dietAdapter=new DietAdapter(getApplicationContext(),diets);

        recyclerView.setAdapter(dietAdapter);
    }

    /**
     * All seven names of dayfull (Monday to Sunday) are keyed "0" to "6". A diet whose
     * getDay() is not exactly one of those names makes parseInt receive null and throw. That
     * exception ends the binding inside onResponse's catch.
     */
    private void initiateHashMap(){
        DietMap.clear();
        for(int i=0;i<7;i++){
            DietMap.put(String.valueOf(i), new ArrayList<Diet>());
        }

        // The same seven pairs are put again on every call. Because put overwrites, no duplicates
        // build up.
        for(int i=0;i<7;i++){
            daysMap.put(dayfull[i],String.valueOf(i));
        }

        // group the diets by the index of their day
        for(int i=0;i<diets.size();i++){
            int dayIndex=Integer.parseInt(daysMap.get(diets.get(i).getDay()));
            DietMap.get(String.valueOf(dayIndex)).add(diets.get(i));
        }

        for(int i=0;i<6;i++){
            Log.e("Records for Index - "+(i+1)+"-"+DietMap.get(String.valueOf(i)).size());
        }

        populateHashMap();
    }

    /**
     * Replaces whatever layoutDay already holds with seven day rows, in dayfull order.
     */
    private void populateHashMap(){
        layoutDay.removeAllViews();
        for(int i=0;i<7;i++) {

            ArrayList<Diet> dietArrayList=DietMap.get(String.valueOf(i));
            View view=getView(dietArrayList,i);

            layoutDay.addView(view);
        }

    }



    /**
     * Builds one weekday row: a label from dayfull[position] and a WebView holding a header row
     * plus one numbered row per diet. For example, two diets give the header followed by rows 1
     * and 2. An empty list still yields a table with only the header.
     */
    public View getView(final ArrayList<Diet> diets, int position){

        // No parent is passed, so the layout_ attributes on the XML root are not applied while
        // inflating.
        View row=getLayoutInflater().inflate(R.layout.diet_row_layout,null);


        final TextView lblDay =(TextView)row.findViewById(R.id.lblDay);
        lblDay.setText(dayfull[position]);


        final WebView webView =(WebView) row.findViewById(R.id.webViewDay);
        webView.getSettings().setJavaScriptEnabled(false);

        String finalHTML="";
        String finalHTMLTail="";


        String headerHTML="<tr>"
                + "<td><b>Sr. No.</b></td>"
                + "<td><b>Diet</b></td>"
                +"</tr>";


        String htmlHead =  "<html><head></head><body><table>";
        String htmlTail = "</table></body></html>";
        finalHTML=headerHTML;

        for(int i=0;i<diets.size();i++){

            Diet diet = diets.get(i);
            String rowHTML=getRowHTML(diet,i+1);
            finalHTML+=rowHTML;

        }
        finalHTMLTail=finalHTML;
        String pgContents = htmlHead+finalHTMLTail+htmlTail;

        Log.e("HTML-"+pgContents);

        // The page is loaded with a null base URL and utf-8 encoding.
        webView.loadDataWithBaseURL(null, pgContents, "text/html", "utf-8", null);


        // Tapping the day label toggles the table between VISIBLE and GONE. GONE also removes the
        // space the table takes in layoutDay.
        lblDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(webView.getVisibility()==View.VISIBLE){
                    webView.setVisibility(View.GONE);

                }else{

                    webView.setVisibility(View.VISIBLE);

                }
            }
        });



        return row;
    }

    /**
     * i is the 1-based serial number shown in the first column, and the diet text fills the second
     * column.
     */
    public String getRowHTML(Diet diet,int i){

        String strReturn="";

        strReturn+="<tr>";

        strReturn+="<td>"+String.valueOf(i)+"</td>";
        strReturn+="<td>"+diet.getDiet()+"</td>";

        strReturn+="</tr>";



        return strReturn;
    }

    /**
     * Sets the same title and up arrow as onCreate, and also enables the home button.
     */
    public void initActionBar(){
        getSupportActionBar().setTitle("Diet");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
