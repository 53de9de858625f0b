/*
 * Shows one media gallery album as a swipeable pager of full-screen images with a strip of
 * clickable thumbnails. onCreate finds the thumbnail container, reads the token and the "position"
 * extra, restores the school and calls fetchGallery, which requests the album named by the "Album"
 * extra. On a "200" response the "MediaGallery" array is parsed into Gly, and bindData turns it
 * into image items through getData. bindData then adds one thumbnail per item and sets the pager
 * adapter. Scrolling the pager highlights the matching thumbnail, and tapping a thumbnail moves
 * the pager to that image.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.CustomVolleyRequestQueue;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.FullScreenMediaImageAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ImageItem;
import in.melrabex.kdpublicschool.model.MediaGallery;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenMediaGalleryViewActivity extends Activity {

    private ViewPager viewPager;
    private FullScreenMediaImageAdapter adapter;
    /**
     * Parsed album entries; getData reads it, so it must be set before bindData runs.
     */
    ArrayList<MediaGallery> Gly;
    ImageLoader mImageLoader;
    School school;
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_media_gallery_view);
        initActionBar();
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        viewPager = (ViewPager) findViewById(R.id.pager);
        Intent i = getIntent();
        int position = i.getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        school = School.RestoreSchool(this);
        fetchGallery();
    }


    /**
     * Thumbnail strip assigned in initActionBar, which onCreate calls before any data can arrive.
     */
    private LinearLayout thumbnailsContainer;

    /**
     * Here it only finds the thumbnail container and makes it focusable, so thumbnails can take
     * focus when the pager scrolls.
     */
    public void initActionBar() {
        thumbnailsContainer = (LinearLayout) findViewById(R.id.container);
        thumbnailsContainer.setFocusableInTouchMode(true);
        thumbnailsContainer.setFocusable(true);
        thumbnailsContainer.setClickable(true);

    }

    private void fetchGallery() {
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        String album = getIntent().getStringExtra("Album");
        // The format placeholders are filled in order with school code, session start, session end
        // and album name.
        String url = String.format(Config.getServerURL(this)+Config.URL_MediaGallery, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), album);
        Log.e("Media Gallery Activity Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getString("responsecode");
                    // Only "200" binds data; other codes leave the screen empty with no message,
                    // while parse errors show a toast.
                    if (res.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("MediaGallery");
                        Gly = MediaGallery.ParseJSONArray(jsonArray);
                        Log.e(Gly.toString());
                        bindData();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utils.showToast(FullScreenMediaGalleryViewActivity.this, "Failed to Load Data!!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(FullScreenMediaGalleryViewActivity.this, "Failed to Load Data!!");
            }
        });
        queue.add(stringRequest);
    }

    /**
     * getData runs twice and builds two separate lists with the same items, one for the thumbnails
     * and one for the pager adapter.
     */
    private void bindData() {
        inflateThumbnails(getData());
        adapter = new FullScreenMediaImageAdapter(FullScreenMediaGalleryViewActivity.this, getData());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Every thumbnail is reset to white before the current one is set to cyan, so only
                // one is highlighted at a time.
                for (int i = 0; i < thumbnailsContainer.getChildCount(); i++) {
                    thumbnailsContainer.getChildAt(i).setBackgroundColor(
                            Color.WHITE);
                }

                // Thumbnails and pages are built from Gly in the same index order, so the child at
                // the page index is that page's thumbnail; scrolling to page 2 highlights the
                // third child.
                View currentThumb = thumbnailsContainer.getChildAt(position);
                currentThumb.requestFocus();
                // Asks the parent to treat this thumbnail as its focused child, along with the
                // focus request above.
                currentThumb.getParent().requestChildFocus(currentThumb, currentThumb);
                currentThumb.setBackgroundColor(Color.CYAN);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Adds one thumbnail view per item to the container, in list order, so child index matches
     * pager index.
     */
    private void inflateThumbnails(ArrayList<ImageItem> galleryList) {
        new ArrayList<>();

        for (int i = 0; i < galleryList.size(); i++) {

            // Inflate the thumbnailView from xml layout
            final ImageItem galleryItem = galleryList.get(i);

            View thumbnailView = getLayoutInflater().inflate(
                    R.layout.media_item_image, null);

            NetworkImageView photo = (NetworkImageView) thumbnailView.findViewById(R.id.img_thumb);
            // Copied into a final local so each click listener moves the pager to its own index
            // rather than the loop's last value.
            final int itemPosition = i;
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(itemPosition);
                }
            });

            // NetworkImageView fetches the thumbnail URL through this loader.
            mImageLoader = CustomVolleyRequestQueue.getInstance(this).getImageLoader();
            // Image url
            String image_path = galleryItem.getImageSrc();

            // Loading image from url
            photo.setImageUrl(image_path, mImageLoader);
            thumbnailsContainer.addView(thumbnailView);
        }
    }

    /**
     * Each URL is the ERP base URL, then "AllPic/", the school code, "/HubGallery/" and the image
     * name after RemoveNull.RemoveSpaceFromString; for school code "S1" that gives base +
     * "AllPic/S1/HubGallery/" followed by the cleaned name.
     */
    private ArrayList<ImageItem> getData() {
        try {
            ArrayList<ImageItem> galleryList = new ArrayList<ImageItem>();
            for (int i = 0; i < Gly.size(); i++) {
                String photoUrl = Config.getErpURL(this) + "AllPic/" + school.getSchoolCode() + "/HubGallery/" + RemoveNull.RemoveSpaceFromString(Gly.get(i).getImage());
                Log.e("Gallery Path-" + photoUrl);
                String title = Gly.get(i).getTitle();
                ImageItem item = new ImageItem(photoUrl, title);
                galleryList.add(item);

            }
            return galleryList;

        } catch (Exception mainex) {
            return null;
        }

    }
}
