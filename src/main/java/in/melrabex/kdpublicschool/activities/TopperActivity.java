/*
 * Shows a grid of toppers. onCreate restores the token and the saved School, then fetches the
 * topper list for that school's code and session. bindData turns each entry into an ImageItem and
 * sets a TopperAdapter on the grid. Tapping a cell opens DetailActivity with that item's title,
 * image and image source. tpr carries the parsed list from the response callback to getData.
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
import in.melrabex.kdpublicschool.adapters.TopperAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ImageItem;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Topper;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopperActivity extends AppCompatActivity {
    private GridView gridView;
    private TopperAdapter gridAdapter;
    String token;
    ProgressDialog progressDialog;
    ArrayList<Topper> tpr;
    /**
     * Restored in onCreate; getData puts its school code into each photo path.
     */
    School school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topper);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        school = School.RestoreSchool(TopperActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");
        fetchtopper();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Our Topper");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends a GET whose format arguments are, in order, the token, the school code, the session
     * start and the session end. A parse exception shows the failure toast. A responsecode other
     * than "200" only dismisses the dialog.
     */
    private void fetchtopper() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Restored again here, instead of reading the school field that onCreate set.
        School sc = School.RestoreSchool(TopperActivity.this);
        String fetchURL = String.format(Config.getServerURL(TopperActivity.this) + Config.URL_TOPPER, token, sc.getSchoolCode(), sc.getSesstionStart(), sc.getSessionEnd());

        progressDialog.show();
        StringRequest strRequest = new StringRequest(Request.Method.GET, fetchURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                JSONArray cirArray = jsonObject.getJSONArray("topper");
                                tpr = Topper.ParseJSONArray(cirArray);
                                Log.e(tpr.toString());

                                bindData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToast(TopperActivity.this, "Failed to Load Data!!");
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(TopperActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(strRequest);
    }

    /**
     * Runs on each successful response and replaces any earlier adapter. A tap reads the clicked
     * item as an ImageItem and passes its fields to DetailActivity.
     */
    private void bindData() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new TopperAdapter(this, R.layout.activity_topper_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);
                //Create intent
                Intent intent = new Intent(TopperActivity.this, DetailActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("image", item.getImage());
                // The image source goes through RemoveNull.RemoveSpaceFromString before it is put
                // in the extra.
                intent.putExtra("imagesrc", RemoveNull.RemoveSpaceFromString(item.getImageSrc()));
                //Start details activity
                startActivity(intent);
            }
        });
    }

    // Builds the grid items from the topper list
    private ArrayList<ImageItem> getData() {
        // Any exception, such as tpr being null, makes the method return null rather than a
        // partial list.
        try {
            final ArrayList<ImageItem> imageItems = new ArrayList<>();
            for (int i = 0; i < tpr.size(); i++) {
                // The photo URL joins the ERP URL, "AllPic/", the school code, "/topperPic/" and
                // the photo name after RemoveSpaceFromString.
                String img_src = Config.getErpURL(TopperActivity.this) + "AllPic/" + school.getSchoolCode() + "/topperPic/" + RemoveNull.RemoveSpaceFromString(tpr.get(i).getphoto());
                Log.e("Gallery Path-" + img_src);
                // Example: name "Student", marks "95.5" and class "X" give the title "Student
                // 95.5(X)".
                String title = tpr.get(i).getname() + " " + tpr.get(i).getpermarks() + "(" + tpr.get(i).getclass() + ")";
                // The description, the text and the last field all take the name.
                String des = tpr.get(i).getname();
                String text = tpr.get(i).getname();
                String scl = tpr.get(i).getname();
                imageItems.add(new ImageItem(img_src, title, des, text, scl));
            }
            return imageItems;
        } catch (Exception e) {
            return null;
        }

    }


}
