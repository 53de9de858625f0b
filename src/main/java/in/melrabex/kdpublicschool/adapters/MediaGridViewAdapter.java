/*
 * Fills a grid of media album cells from ImageItem entries using the view-holder pattern of
 * ArrayAdapter. Each cell shows the title, date, description and the album text in the count
 * label, and loads its picture from a URL through the shared Volley ImageLoader.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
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

public class MediaGridViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    /**
     * Replaced by the constructor's list; each element must be an ImageItem because getView casts
     * it.
     */
    private ArrayList data = new ArrayList();
    ImageLoader mImageLoader;

    public MediaGridViewAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // A new row is inflated and its views cached in a tag only when no recycled row is given;
        // recycled rows reuse the cached holder. The context must be an Activity for
        // getLayoutInflater.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.lbltitle);
            holder.imageDate = (TextView) row.findViewById(R.id.lbldate);
            holder.lbldescription = (TextView) row.findViewById(R.id.lbldescription);
            holder.lblcount = (TextView) row.findViewById(R.id.lblcount);
            holder.image = (NetworkImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // A non-ImageItem element throws ClassCastException here.
        ImageItem item = (ImageItem) data.get(position);
        holder.imageTitle.setText(item.getTitle());
        holder.imageDate.setText(item.getDate());
        holder.lbldescription.setText(item.getDescription());
        holder.lblcount.setText(item.getAlbum());
        holder.image.setImageBitmap(item.getImage());
        // Taken from the CustomVolleyRequestQueue singleton on every bind, then given to
        // setImageUrl with the item's image source.
        mImageLoader = CustomVolleyRequestQueue.getInstance(this.context).getImageLoader();
        holder.image.setImageUrl(item.getImageSrc(),mImageLoader );
        return row;
    }

    /**
     * Static so it keeps no reference to the adapter; one instance is stored as the tag of each
     * row view.
     */
    static class ViewHolder {
        TextView imageTitle;
        TextView imageDate;
        TextView lbldescription;
        TextView lblcount;
        NetworkImageView image;
    }
}
