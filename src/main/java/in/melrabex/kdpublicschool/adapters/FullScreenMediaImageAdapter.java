/*
 * Supplies full-screen pages to a ViewPager using the media_image_fullscreen_preview layout. Each
 * page shows one ImageItem loaded by URL through a Volley ImageLoader, a "position of total"
 * counter and a close button that finishes the hosting activity. instantiateItem adds the page to
 * the pager and returns it as its key, and destroyItem removes that same view.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.melrabex.kdpublicschool.CustomVolleyRequestQueue;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.ImageItem;

import java.util.ArrayList;

public class FullScreenMediaImageAdapter extends PagerAdapter {

    private Activity _activity;
    /**
     * Raw list; instantiateItem casts every element to ImageItem, so any other type throws
     * ClassCastException.
     */
    private ArrayList data=new ArrayList<>();
    private LayoutInflater inflater;
    ImageLoader mImageLoader;

    // constructor
    public FullScreenMediaImageAdapter(Activity activity,
                                  ArrayList data) {
        this._activity = activity;
        // The caller's list is kept by reference, so page counts follow that list; a null list
        // fails in getCount.
        this.data=data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page root, so a page matches its key only
        // when they are the same object.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.media_image_fullscreen_preview, container,
                false);

        NetworkImageView imgDisplay;
        Button btnClose;

        imgDisplay = (NetworkImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
        TextView lbltotal=(TextView) viewLayout.findViewById(R.id.lbltotal);
        // The counter is 1-based: position 2 of 7 items shows "3 of 7".
        lbltotal.setText((position+1)+" of "+data.size());

        ImageItem item = (ImageItem) data.get(position);
        // Each page fetches the loader from CustomVolleyRequestQueue and stores it in the shared
        // field.
        mImageLoader = CustomVolleyRequestQueue.getInstance(_activity).getImageLoader();

        imgDisplay.setImageUrl(item.getImageSrc(),mImageLoader);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button ends the activity that holds the pager, closing all pages at once.
                _activity.finish();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // The inflated root doubles as the pager's key for this page.
        return viewLayout;
    }

    /**
     * The pager calls this when it drops a page; the casts require a ViewPager container and a
     * RelativeLayout page root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
