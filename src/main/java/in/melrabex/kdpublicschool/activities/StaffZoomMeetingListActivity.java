/*
 * Shows the staff member's live class meetings and opens the add-meeting screen from the menu.
 * onResume requests the list each time the screen becomes visible, so returning from the add
 * screen reloads it. A "200" response's "messages" array is parsed into zoomClasses, and bindData
 * shows it through a new StaffZoomAdapter. refreshme lets that adapter replace the shown list
 * without a new request.
 */
package in.melrabex.kdpublicschool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.Interface.RefreashLiveClassList;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.StaffZoomAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.ZoomClass;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself to the adapter as the RefreashLiveClassList callback that refreshme
 * answers.
 */
public class StaffZoomMeetingListActivity extends AppCompatActivity implements RefreashLiveClassList {
    RecyclerView recyclerView;
    ProgressBar progress;
    String token;

    StaffZoomAdapter staffZoomAdapter;
    ArrayList<ZoomClass> zoomClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_zoom_meeting_list);
        getSupportActionBar().setTitle("Live Class");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progress = (ProgressBar) findViewById(R.id.progress);
        // The stored token is sent in the list URL, ahead of the school and session values.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list after the add screen closes and
        // on every other return to this screen.
        fetchZoomClassList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_add_new:
                // The add screen is started without waiting for a result, because onResume reloads
                // the list when it closes.
                Intent i=new Intent(this,StaffZoomMeetingAddActivity.class);
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchZoomClassList() {

        RequestQueue volleyQueue=VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(this);
        // Arguments fill Config.URL_Zoom_Class_list_for_staff in the order token, school code,
        // session start, session end.
        String url= String.format(Config.getServerURL(this) + Config.URL_Zoom_Class_list_for_staff, token,school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progress.setVisibility(View.VISIBLE);
        // The list is hidden while loading and shown again in every path. With a code other than
        // "200" the previous list stays on screen with no message.
        recyclerView.setVisibility(View.GONE);
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e( response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String responsecode= jsonObject.getString("responsecode");
                            if (responsecode.equalsIgnoreCase("200")){
                                JSONArray jsonArray=jsonObject.getJSONArray("messages");
                                zoomClasses=ZoomClass.ParseJSONArray(jsonArray);
                                bindData();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Utils.showToast(StaffZoomMeetingListActivity.this,"Failed to Load Data!!");
                        }
                        progress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(StaffZoomMeetingListActivity.this,"Failed to Load Data!!");
                        progress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
        volleyQueue.add(stringRequest);

    }



    private void bindData() {

        // Each successful load builds a new layout manager and adapter rather than updating the
        // existing adapter.
        LinearLayoutManager llm=new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        staffZoomAdapter=new StaffZoomAdapter(this,zoomClasses,this);
        recyclerView.setAdapter(staffZoomAdapter);
    }

    @Override
    public void refreshme(List<ZoomClass> list) {
        // This relies on bindData having set staffZoomAdapter, so it needs at least one successful
        // load first.
        staffZoomAdapter.setlist(list);
        staffZoomAdapter.notifyDataSetChanged();
    }
}
