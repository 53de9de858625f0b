/*
 * Holds the views of one message row, so the adapter finds them by id once per row and then only
 * sets their content when binding.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class TestLinkViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle, lblDate, lblMessage;
    protected ImageView imgMessageSender;
    protected RelativeLayout layoutMessageRow;


    /**
     * Each lookup expects the inflated layout to define that id with the matching widget type, or
     * the cast fails here.
     */
    public TestLinkViewHolder(View itemView) {
        super(itemView);

        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
        lblDate = (TextView) itemView.findViewById(R.id.lblDate);
        lblMessage = (TextView) itemView.findViewById(R.id.lblMessage);
        imgMessageSender = (ImageView) itemView.findViewById(R.id.imgMessageSender);
        layoutMessageRow = (RelativeLayout) itemView.findViewById(R.id.layoutMessageRow);

    }
}
