/*
 * Looks up the five row_visitor labels once when the row is inflated, so VisitorAdapter can set
 * their text on each bind without further findViewById calls.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

/**
 * Views of one row_visitor, found once per inflated row.
 */
class VisitorViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible so VisitorAdapter writes to them directly.
     */
    protected TextView lblTitle, lblDate, lblMobile, lblAddress, lblPurpose;

    public VisitorViewHolder(View itemView) {
        super(itemView);
        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
        lblDate = (TextView) itemView.findViewById(R.id.lblDate);
        lblMobile = (TextView) itemView.findViewById(R.id.lblMobile);
        lblAddress = (TextView) itemView.findViewById(R.id.lblAddress);
        lblPurpose = (TextView) itemView.findViewById(R.id.lblPurpose);
    }
}
