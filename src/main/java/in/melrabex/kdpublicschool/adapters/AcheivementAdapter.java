/*
 * Fills an AdapterView with achievement images from an ArrayList of ImageItem, each cell showing a
 * title and a NetworkImageView. getView inflates the given layout only when there is no view to
 * reuse, and it caches the looked-up child views in a ViewHolder stored as the view's tag. It then
 * sets the title and any bitmap the item already holds, and finally the image URL, which is loaded
 * through Volley's ImageLoader taken from the shared CustomVolleyRequestQueue.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.melrabex.kdpublicschool.CustomVolleyRequestQueue;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.ImageItem;

import java.util.ArrayList;

public class AcheivementAdapter extends ArrayAdapter {
    private Context context;

    private ArrayList data;

    ImageLoader mImageLoader;

    private int layoutResourceId;

    /**
     * The context must be an Activity, because getView casts it to one to reach its
     * LayoutInflater.
     */
    public AcheivementAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        new ArrayList<>();
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            view = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageTitle = (TextView)view.findViewById(R.id.lbltitle);
            viewHolder.image = (NetworkImageView)view.findViewById(R.id.image);
            view.setTag(viewHolder);
            holder = viewHolder;
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // data is a raw ArrayList, so every element must be an ImageItem or this cast throws
        // ClassCastException.
        ImageItem imageItem = (ImageItem)this.data.get(position);
        holder.imageTitle.setText(imageItem.getTitle());
        holder.image.setImageBitmap(imageItem.getImage());
        // The loader is fetched from the shared queue on every call and kept in mImageLoader;
        // setImageUrl then hands this cell's URL to it.
        this.mImageLoader = CustomVolleyRequestQueue.getInstance(this.context).getImageLoader();
        holder.image.setImageUrl(imageItem.getImageSrc(), this.mImageLoader);
        return view;
    }

    /**
     * Caches a cell's child views in the cell's tag, so a recycled view skips findViewById.
     */
    static class ViewHolder {
        NetworkImageView image;

        TextView imageTitle;
    }
}
