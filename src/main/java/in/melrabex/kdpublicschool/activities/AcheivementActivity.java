/*
 * Shows a school's achievements in a grid. onCreate reads the stored token and restored school,
 * prepares a progress dialog and starts a Volley GET. When the reply has responsecode "200", its
 * "acheivement" array is parsed into achmnt, and bindData turns each entry into an ImageItem via
 * getData and attaches the adapter and a click handler. Tapping a cell opens DetailActivity with
 * that item's album, image and image source. The dialog is shown before the request and dismissed
 * in both the success and error callbacks.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.DetailActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.AcheivementAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Acheivement;
import in.melrabex.kdpublicschool.model.ImageItem;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcheivementActivity extends AppCompatActivity {
    private GridView gridView;
    private AcheivementAdapter gridAdapter;
    String token;
    School school;
    /**
     * Stays null until a "200" response is parsed, and getData reads it, so bindData must run only
     * after that assignment.
     */
    ArrayList<Acheivement> achmnt;
    /**
     * Built in onCreate before fetchacheivement, which calls show() on it right away.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acheivement);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        school = School.RestoreSchool(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");
        // Has to come after the dialog and token are set up, because the request uses both at
        // once.
        fetchacheivement();
    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Acheivement");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchacheivement(){
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(this);
        // The server URL is joined with the endpoint template, then formatted with token, school
        // code, session start and session end in that order, so the template's placeholders must
        // follow this order.
        String url = String.format(Config.getServerURL(this) + Config.URL_ACHEIVEMENT, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other responsecode leaves the grid unbound and shows no toast; the
                    // failure toast appears only when parsing throws, such as on a missing key.
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("acheivement");
                        achmnt = Acheivement.ParseJSONArray(jsonArray);
                        Log.e(achmnt.toString());
                        bindData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(AcheivementActivity.this, "Failed to Load Data!!");
                }
                // This check sits after the try/catch, so the dialog closes whether parsing
                // succeeded or threw.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(AcheivementActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        resquestQueue.add(request);
    }

    private void bindData() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new AcheivementAdapter(this, R.layout.activity_acheivement_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter was given the ImageItem list from getData, so each position holds an
                // ImageItem.
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);
                //Create intent
                Intent intent = new Intent(AcheivementActivity.this, DetailActivity.class);
                intent.putExtra("title", item.getAlbum());
                intent.putExtra("image", item.getImage());
                // The image source goes through the same RemoveNull.RemoveSpaceFromString helper
                // that getData applies to each photo name.
                intent.putExtra("imagesrc", RemoveNull.RemoveSpaceFromString(item.getImageSrc()));
                //Start details activity
                startActivity(intent);
            }
        });
    }

    // Build grid items from the fetched achievements
    private ArrayList<ImageItem> getData() {
        try{
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i <achmnt.size(); i++) {
            // For example, school code KD01 and photo a.jpg give the ERP URL followed by
            // "AllPic/KD01/achievementPic/a.jpg".
            String SERVER_PATH = Config.getErpURL(this) + "AllPic/"+school.getSchoolCode()+"/achievementPic/"+
                    RemoveNull.RemoveSpaceFromString(achmnt.get(i).getphoto());
            Log.e("Gallery Path-"+SERVER_PATH);
            String text;
            String title = achmnt.get(i).geteventtitle();
            // The display text stacks title, venue, date and description on separate lines; title,
            // description and date are also passed to ImageItem on their own.
            text = achmnt.get(i).geteventtitle()+"\n Event Venue : "+achmnt.get(i).geteventvenue()+"\n Event Date : "+achmnt.get(i).geteventdate()+
                    "\n Detail : "+achmnt.get(i).getdescription();
            String contents = achmnt.get(i).getdescription();
            String eventDate = achmnt.get(i).geteventdate();
            imageItems.add(new ImageItem(SERVER_PATH, title,text,contents,eventDate));
        }
        // If any entry throws while the list is built, the method returns null rather than the
        // items built so far.
        return  imageItems;}catch (Exception e){
            return null;
        }
    }
}
