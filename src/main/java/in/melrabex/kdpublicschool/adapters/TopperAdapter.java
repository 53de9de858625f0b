/*
 * Feeds a list or grid of topper images. Each row shows an item's title and picture, and a row's
 * ViewHolder is reused through the view tag. The picture is first set from the item's bitmap, then
 * NetworkImageView loads the item's URL through the shared ImageLoader from
 * CustomVolleyRequestQueue.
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

public class TopperAdapter extends ArrayAdapter {
    ImageLoader mImageLoader;
    private int layoutResourceId;
    private Context context;
    private ArrayList data = new ArrayList();

    public TopperAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // Casting context to Activity means this adapter must be built with an Activity, not
            // an application context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.lbltitle);
            holder.image = (NetworkImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Every element of data must be an ImageItem, because the raw list is cast for each row.
        ImageItem item = (ImageItem) data.get(position);
        holder.imageTitle.setText(item.getTitle());
        holder.image.setImageBitmap(item.getImage());
        mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
        // A reused row hands a new URL to the same NetworkImageView, which drops that view's
        // earlier request so a late image does not land on the wrong row.
        holder.image.setImageUrl(item.getImageSrc(), mImageLoader);
        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        NetworkImageView image;
    }
}
