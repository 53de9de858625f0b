/*
 * Fills grid cells with image items. getView reuses a recycled cell when one is passed in;
 * otherwise it inflates the layout id given to the constructor and caches the cell's five views in
 * a ViewHolder stored as the view's tag. It then writes the item's title, date, description and
 * album text and shows its image. The same list is passed to ArrayAdapter's constructor, so the
 * count ArrayAdapter reports comes from the list that getView indexes.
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

public class GridViewAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList data = new ArrayList();
    /**
     * Layout id from the caller; it must contain lbltitle, lbldate, lbldescription, lblcount and
     * image views, or the holder fields stay null.
     */
    private int layoutResourceId;
    ImageLoader mImageLoader;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        ViewHolder holder=null;

        if (row == null) {
            // context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.imageTitle = (TextView) row.findViewById(R.id.lbltitle);
            holder.imageDate = (TextView) row.findViewById(R.id.lbldate);
            holder.lbldescription = (TextView) row
                    .findViewById(R.id.lbldescription);
            holder.lblcount = (TextView) row.findViewById(R.id.lblcount);
            holder.image = (NetworkImageView) row.findViewById(R.id.image);
            // Storing the holder as the tag lets later calls skip findViewById for this cell.
            row.setTag(holder);
        } else {
            // Assumes every recycled cell was created in the branch above and so carries a
            // ViewHolder tag.
            holder = (ViewHolder) row.getTag();
        }

        // Elements of the raw list must be ImageItem.
        ImageItem item = (ImageItem) data.get(position);

        holder.imageTitle.setText(item.getTitle());
        holder.imageDate.setText(item.getDate());
        holder.lbldescription.setText(item.getDescription());
        holder.lblcount.setText(item.getAlbum());
        // The stored bitmap is set first; the URL load after it lets the network image replace the
        // bitmap once it arrives.
        holder.image.setImageBitmap(item.getImage());
        mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();

        holder.image.setImageUrl(item.getImageSrc(),mImageLoader);
        return row;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only groups the cell's views.
     */
    static class ViewHolder {
        TextView imageTitle;
        TextView imageDate;
        TextView lbldescription;
        TextView lblcount;
        NetworkImageView image;
    }
}
