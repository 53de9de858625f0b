/*
 * Holds the four text views and the clickable RelativeLayout of one feedback row, looked up once
 * when the row is inflated, so StudentFeedBackAdapter can fill them on each bind without searching
 * the view tree again.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StudentFeedBackViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle;
    protected TextView lbldate;
    protected TextView lbldetail;
    protected TextView lblstatus;
    protected RelativeLayout layoutLeavelist;

    public StudentFeedBackViewHolder(View view) {
        super(view);
        lbltitle = (TextView) view.findViewById(R.id.lblTitle);
        lbldate = (TextView) view.findViewById(R.id.lbldate);
        lbldetail = (TextView) view.findViewById(R.id.lbldetail);
        lblstatus = (TextView) view.findViewById(R.id.lblstatus);
        layoutLeavelist = (RelativeLayout) view.findViewById(R.id.layoutLeavelist);
    }
}
