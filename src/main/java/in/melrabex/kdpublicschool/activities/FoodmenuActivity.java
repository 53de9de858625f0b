/*
 * Shows the school's food menu as a vertical list loaded from the server. onCreate reads the
 * stored token, sets up the action bar and a progress dialog, then calls fetchFoodmenu. That
 * method builds a GET URL, shows the dialog and queues a Volley string request tagged with the
 * activity. On a "200" response the "foodmenus" array is parsed into foodMenus and bindData
 * attaches it to the RecyclerView, while an empty list shows a toast instead. onDestroy cancels
 * requests carrying this activity's tag and closes a dialog that is still showing.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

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
import in.melrabex.kdpublicschool.adapters.FoodMenuAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.FoodMenu;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FoodmenuActivity extends AppCompatActivity {
    /**
     * Created in bindData over foodMenus, so it stays null until a "200" response with at least
     * one item arrives.
     */
    FoodMenuAdapter foodMenuAdapter;

    RecyclerView recyclerView;
    /**
     * Set only by a "200" response in fetchFoodmenu, and bindData reads it, so bindData must run
     * after it is assigned.
     */
    ArrayList<FoodMenu> foodMenus;
    /**
     * Session token from preferences, used as the first value in the menu URL.
     */
    String token;
    ProgressDialog progressDialog;

    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodmenu);
        // Read before fetchFoodmenu runs because the URL format needs it.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerFoodMenu);
        initActionBar();
        // The dialog must exist before fetchFoodmenu, which calls show on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        Type = getIntent().getStringExtra("Type");
        fetchFoodmenu();
    }

    /**
     * Opens the system list of downloads through DownloadManager's view action.
     */
    public void showDownload() {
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
        // Cancels every request tagged with this activity (see setTag in fetchFoodmenu), so Volley
        // delivers no response to a destroyed screen, then closes a dialog that is still showing.
        VolleySingleton.getsInstance().getResquestQueue().cancelAll(this);
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void fetchFoodmenu() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        getIntent().getStringExtra("Type");
        School school = School.RestoreSchool(this);
        // The format placeholders are filled in order with the token, school code, session start
        // and session end.
        String url = String.format(Config.getServerURL(this) + Config.URL_Foodmenu, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if the key is missing, and the catch below then leaves the
                    // list unbound.
                    String responsecode = jsonObject.getString("responsecode");
                    // Codes other than "200" show nothing to the user; only the dialog is closed.
                    if (responsecode.equalsIgnoreCase("200")) {
                        foodMenus = FoodMenu.ParseJSONArray(jsonObject.getJSONArray("foodmenus"));
                        Log.e("Circular-" + foodMenus.size());
                        if (foodMenus.size() > 0)
                            bindData();
                        else
                            Toast.makeText(FoodmenuActivity.this, "No Data Availabe", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes even when parsing throws.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network and HTTP failures show a toast and close the dialog.
                Utils.showToast(FoodmenuActivity.this, "Failed To Load Data");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // This tag is what onDestroy matches when it cancels pending requests.
        jsonObjectRequest.setTag(this);
        resquestQueue.add(jsonObjectRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow enabled in initActionBar returns to this activity's declared
                // parent.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each call builds a new layout manager and adapter over the current foodMenus list.
     */
    private void bindData() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        foodMenuAdapter = new FoodMenuAdapter(this, foodMenus);
        recyclerView.setAdapter(foodMenuAdapter);

    }

    /**
     * Sets the title and enables the Up arrow that onOptionsItemSelected handles.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_foodmenu);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
