/*
 * Loads the school's photo gallery albums and shows them in a grid whose items open a full-screen
 * view. onCreate reads the token and the Type extra, updates the Gallery counter and badge through
 * Counter, restores the School record and prepares the progress dialog before fetchGallery shows
 * it. fetchGallery sends a Volley GET; on a 200 response the album array is parsed into Gly, and
 * bindData builds the grid from getData, which turns each album into an ImageItem with a full
 * image URL.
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

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.GridViewAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.GalleryAlbum;
import in.melrabex.kdpublicschool.model.ImageItem;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryAlbumActivity extends AppCompatActivity{

    private GridView gridView;
    private GridViewAdapter gridAdapter;
    /**
     * Albums from the last successful response; null until then, and read by getData.
     */
    ArrayList<GalleryAlbum> Gly;
    ProgressDialog progressDialog;
    School school;
    String token;
    String Type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album);
        initActionBar();
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type=getIntent().getStringExtra("Type");
        // Both calls use the same token, Type and the key Gallery; GetCounter is given SETZERO and
        // the Gallery badge view.
        Counter.SetCounter(token,Type,"Gallery",GalleryAlbumActivity.this);
        Counter.GetCounter(Counter.GetCounterFrom.SETZERO, Badge.getBadgeView("Gallery"),token,Type,"Gallery",GalleryAlbumActivity.this);
        school= School.RestoreSchool(GalleryAlbumActivity.this);
        progressDialog=new ProgressDialog(GalleryAlbumActivity.this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");
        fetchGallery();
    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Gallery Album");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void fetchGallery(){
        final RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        // The URL template takes school code, session start and session end, in that order.
        String PublicSchoolUrl= String.format(Config.getServerURL(this)+ Config.URL_PHOTOGALLERYALBUM,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        progressDialog.show();
        final StringRequest strObjRequest=new StringRequest(Request.Method.GET, PublicSchoolUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {

                    JSONObject object=new JSONObject(response);
                    String Responsecode=object.getString("responsecode");
                    // Compared as a string, ignoring case; any other value leaves the grid unbuilt
                    // and only closes the dialog.
                    if(Responsecode.equalsIgnoreCase("200")) {

                        JSONArray array = object.getJSONArray("PhotoGalleryAlbum");
                        Gly= GalleryAlbum.ParseJSONArray(array);
                        Log.e(Gly.toString());
                        bindData();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both success and a parse failure, so the dialog closes on either
                // path.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(GalleryAlbumActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        requestQueue.add(strObjRequest);

    }

    private void bindData(){
        gridView = (GridView) findViewById(R.id.gridView);
        // getData returns null if building any item throws, and that null is what the adapter
        // receives.
        gridAdapter = new GridViewAdapter(this, R.layout.activity_grid_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView = (GridView) findViewById(R.id.gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The clicked item's title and its grid position go to FullScreenViewActivity as
                // the Album and position extras.
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);

                //Create intent
                Intent intent = new Intent(GalleryAlbumActivity.this, FullScreenViewActivity.class);
                intent.putExtra("Album",RemoveNull.RemoveSpaceFromString(item.getTitle()));
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds one ImageItem per album in Gly order. For school code S1 and an image value that
     * comes out of RemoveSpaceFromString as a.jpg, the URL is the ERP base URL followed by
     * /AllPic/S1/photoGallery/a.jpg. Any exception discards the whole list and returns null.
     */
    private ArrayList<ImageItem> getData() {
        try {
            final ArrayList<ImageItem> imageItems = new ArrayList<>();
            for (int i=0;i<Gly.size();i++){
               String imageUrl=Config.getErpURL(this)+"/AllPic/"+school.getSchoolCode()+"/photoGallery/"+RemoveNull.RemoveSpaceFromString(Gly.get(i).getImage());
                Log.e("Gallery Path-"+imageUrl);
                String albumName = Gly.get(i).getAlbum();
                String count = Gly.get(i).getCount();
                String description = Gly.get(i).getDescription();
                String date = Gly.get(i).getDate();
                imageItems.add(new ImageItem(imageUrl,albumName,count,description,date));
            }
            return imageItems;
        }
        catch (Exception ex){
            return null;
        }
    }
}
