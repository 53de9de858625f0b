/*
 * Caches the message text, time-ago label, sender image and row container of one daycare_row view,
 * found by id once. The adapter tags the image with its entry so that a photo arriving late
 * reaches only the matching row.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class DaycareViewHolder extends RecyclerView.ViewHolder{

    protected TextView lblMessage,lbltimeago;
    protected ImageView imgMessageSender;
    protected RelativeLayout layoutDaycareRow;


    public DaycareViewHolder(View itemView) {
        super(itemView);
        lblMessage = (TextView)itemView.findViewById(R.id.lblMessage);
        lbltimeago = (TextView)itemView.findViewById(R.id.lbltimeago);
        imgMessageSender = (ImageView)itemView.findViewById(R.id.imgMessageSender);
        layoutDaycareRow = (RelativeLayout)itemView.findViewById(R.id.layoutDaycareRow);

    }
}
