/*
 * Holds a report-card row's title label and its tappable detail layout, found once so
 * ReportCardAdapter can set the text and the click listener on each bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ReportCardViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected RelativeLayout layoutdetail;

    public ReportCardViewHolder(View itemView) {
        super(itemView);
        lblTitle = itemView.findViewById(R.id.lblTitle);
        layoutdetail = itemView.findViewById(R.id.layoutdetail);
    }
}
