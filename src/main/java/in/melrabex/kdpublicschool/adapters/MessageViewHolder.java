/*
 * Caches the views of a message_row layout once per holder. MessageAdapter then reads these
 * package-visible fields directly to set the texts, clear or load the sender photo, and attach the
 * row click listener. Each id must resolve to the widget type it is cast to.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class MessageViewHolder extends RecyclerView.ViewHolder {

    protected RelativeLayout layoutMessageRow;
    protected TextView lblTitle;
    protected TextView lblMessage;

    protected TextView lblDate;
    protected ImageView imgMessageSender;

    public MessageViewHolder(View itemView) {
        super(itemView);
        lblTitle=(TextView) itemView.findViewById(R.id.lblTitle);
        lblDate=(TextView) itemView.findViewById(R.id.lblDate);
        lblMessage=(TextView) itemView.findViewById(R.id.lblMessage) ;
        imgMessageSender = (ImageView) itemView.findViewById(R.id.imgMessageSender);
        layoutMessageRow=(RelativeLayout) itemView.findViewById(R.id.layoutMessageRow);
    }
}
