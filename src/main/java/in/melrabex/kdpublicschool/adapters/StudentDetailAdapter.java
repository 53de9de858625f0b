/*
 * Shows a list of StudentDetail items, each with a title and a network image, using the
 * convertView and ViewHolder pattern. A new row is inflated from the given layout resource, and
 * its views are stored in a ViewHolder set as the row's tag; a recycled row gets its holder back
 * from that tag. Each bind sets the name and shows the item's bitmap. It then hands the item's
 * image URL to the NetworkImageView together with the ImageLoader from CustomVolleyRequestQueue.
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
import in.melrabex.kdpublicschool.model.StudentDetail;

import java.util.ArrayList;

public class StudentDetailAdapter extends ArrayAdapter {
    ImageLoader mImageLoader;
    private Context context;
    private int layoutResourceId;
    private ArrayList data = new ArrayList();

    public StudentDetailAdapter(Context context, int layoutResourceId, ArrayList data) {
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
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context or this line throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.lbltitle);
            holder.image = (NetworkImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The list is a raw type, so each element must be a StudentDetail or this cast throws.
        StudentDetail picture = (StudentDetail) data.get(position);
        holder.imageTitle.setText(picture.getName());
        holder.image.setImageBitmap(picture.getImage());

        mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
        holder.image.setImageUrl(picture.getImageSrc(), mImageLoader);
        return row;
    }

    /**
     * Caches the title and image views of one row so that getView skips findViewById when the row
     * is reused.
     */
    static class ViewHolder {
        TextView imageTitle;
        NetworkImageView image;
    }
}
