/*
 * Holds the title, date, reason and clickable container views of a leave list row.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class LeaveListViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle;
    protected TextView lbldate;
    protected TextView lbldetail;
    protected RelativeLayout layoutLeavelist;

    /**
     * Each field is found by ID in the inflated leavelist_row view; the title uses lblTitle, the
     * others lower-case IDs.
     */
    public LeaveListViewHolder(View view) {
        super(view);
        this.lbltitle = (TextView)view.findViewById(R.id.lblTitle);
        this.lbldate = (TextView)view.findViewById(R.id.lbldate);
        this.lbldetail = (TextView)view.findViewById(R.id.lbldetail);
        this.layoutLeavelist = (RelativeLayout) view.findViewById(R.id.layoutLeavelist);
    }
}
