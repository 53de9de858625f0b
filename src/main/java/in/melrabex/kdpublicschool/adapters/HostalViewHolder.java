/*
 * Holds the title, date and clickable container views of a notice row.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class HostalViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected TextView lblDate;
    protected LinearLayout layoutNotice;
    /**
     * Fields are found by ID in the inflated view; the layout must contain lblTitle, lblDate and a
     * LinearLayout named layoutNotice.
     */
    public HostalViewHolder(View view) {
        super(view);
        this.lblTitle = (TextView)view.findViewById(R.id.lblTitle);
        this.lblDate = (TextView)view.findViewById(R.id.lblDate);
        this.layoutNotice = (LinearLayout)view.findViewById(R.id.layoutNotice);
    }
}
