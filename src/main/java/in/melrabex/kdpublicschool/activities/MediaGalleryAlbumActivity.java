/*
 * Loads the school's media gallery albums and shows them as a grid whose items open a full-screen
 * view. onCreate restores the School, prepares a progress dialog and calls fetchGallery, which
 * sends a GET built from the school code and session range. On a "200" reply the
 * "MediaGalleryAlbum" array is parsed into albums. bindData then builds the grid from getData,
 * which turns each album into an ImageItem with an image URL. The progress dialog is dismissed
 * after every response, whether it succeeds or fails.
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
import in.melrabex.kdpublicschool.adapters.MediaGridViewAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ImageItem;
import in.melrabex.kdpublicschool.model.MediaGalleryAlbum;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaGalleryAlbumActivity extends AppCompatActivity {
    /**
     * Filled only by a successful fetch. getData reads it, so bindData runs only from the response
     * handler, after this has been set.
     */
    ArrayList<MediaGalleryAlbum> albums;

    String token = "";
    ProgressDialog progressDialog;
    School school;

    private GridView gridView;
    private MediaGridViewAdapter gridAdapter;


    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meida_gallery_album);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        Type = getIntent().getStringExtra("Type");
        school = School.RestoreSchool(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");
        fetchGallery();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Media Gallery Album");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void fetchGallery() {
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Config.URL_MediaGalleryAlbum takes three placeholders: school code, session start and
        // session end. No token is passed to this request.
        String URL = String.format(Config.getServerURL(MediaGalleryAlbumActivity.this)+Config.URL_MediaGalleryAlbum, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        progressDialog.show();
        // No retry policy is set, so this request runs with Volley's defaults rather than
        // Config.socketTimeout.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String responsecode = jsonObject.getString("responsecode");
                            // Any code other than "200" leaves the grid unbound and shows no
                            // message; the dialog is still dismissed below.
                            if (responsecode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("MediaGalleryAlbum");
                                albums = MediaGalleryAlbum.ParseJSONArray(jsonArray);
                                Log.e(albums.toString());

                                bindData();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Sits outside the try, so the dialog closes even when parsing throws.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Utils.showToast(MediaGalleryAlbumActivity.this, "Failed to Load Data!!");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        resquestQueue.add(stringRequest);

    }

    private void bindData() {
        gridView = findViewById(R.id.gridView);
        // The adapter receives the ImageItem list in album order, so grid position i corresponds
        // to albums.get(i).
        gridAdapter = new MediaGridViewAdapter(MediaGalleryAlbumActivity.this, R.layout.activity_meida_gallery_album_item_layout, getData());
        gridView.setAdapter(gridAdapter);

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Open the selected album full screen
                Intent i = new Intent(MediaGalleryAlbumActivity.this, FullScreenMediaGalleryViewActivity.class);
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);
                // The ImageItem title is the album name (set in getData). "Album" therefore
                // carries that name after RemoveSpaceFromString, and "position" carries the tapped
                // grid index.
                String album = item.getTitle();
                i.putExtra("Album", RemoveNull.RemoveSpaceFromString(album));
                i.putExtra("position", position);
                startActivity(i);

            }
        });

    }

    /**
     * Builds one ImageItem per album, in order. The image URL is the ERP base + "/AllPic/" +
     * school code + "/HubGallery/" + the image name after RemoveSpaceFromString; the item also
     * gets the album's name, count, description and date. Any exception, including albums being
     * null, makes it return null instead of a partial list.
     */
    private ArrayList<ImageItem> getData() {
        try {
            final ArrayList<ImageItem> imageItems = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                String URL = Config.getErpURL(MediaGalleryAlbumActivity.this) + "/AllPic/" + school.getSchoolCode() + "/HubGallery/" + RemoveNull.RemoveSpaceFromString(albums.get(i).getImage());
                Log.e("Gallery Path-" + URL);
                String Title = albums.get(i).getAlbum();
                String Count = albums.get(i).getCount();
                String Description = albums.get(i).getDescription();
                String Date = albums.get(i).getDate();
                imageItems.add(new ImageItem(URL, Title,Count,Description,Date));
            }

            return imageItems;
        } catch (Exception ex) {

        }
        return null;
    }

}
