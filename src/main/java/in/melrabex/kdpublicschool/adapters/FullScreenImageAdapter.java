/*
 * Feeds a ViewPager with full-screen image pages. instantiateItem inflates a page for a position,
 * labels it "n of total", starts loading the ImageItem's URL into a NetworkImageView and makes the
 * close button finish the host activity. destroyItem takes the page off the pager again. The page
 * view itself is the key object returned to the pager, which is why isViewFromObject compares by
 * identity.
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

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    /**
     * Raw list whose elements must all be ImageItem, because instantiateItem casts each one it
     * reads.
     */
    private ArrayList data=new ArrayList<>();
    private LayoutInflater inflater;
    ImageLoader mImageLoader;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList data) {
        this._activity = activity;
        // Replaces the initial empty list with the caller's list by reference; a null list makes
        // getCount throw.
        this.data=data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, so identity comparison is enough. The cast throws if
        // a key is not a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_fullscreen_preview, container,
                false);

        NetworkImageView imgDisplay;
        Button btnClose;

        imgDisplay = (NetworkImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
        TextView lbltotal=(TextView) viewLayout.findViewById(R.id.lbltotal);
        // Positions start at 0, so the first of five pages reads "1 of 5".
        lbltotal.setText((position+1)+" of "+data.size());

        ImageItem item = (ImageItem) data.get(position);
        // The loader is fetched again for every page and kept in a field that the last page
        // overwrites.
        mImageLoader = CustomVolleyRequestQueue.getInstance(_activity).getImageLoader();

        imgDisplay.setImageUrl(item.getImageSrc(),mImageLoader);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing finishes the whole hosting activity, not only the current page.
                _activity.finish();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // Returning the view as the key links it to isViewFromObject and destroyItem.
        return viewLayout;
    }

    /**
     * The ViewPager calls this for pages it no longer keeps. container must be the ViewPager and
     * object the RelativeLayout root, or the casts fail.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
