/*
 * Caches the title, date and body text views and the RelativeLayout of one message row, so
 * StudentMessageAdapter can set them on each bind without repeated findViewById lookups.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StudentMessageViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle;
    protected TextView lbldate;
    protected TextView lbldetail;
    protected RelativeLayout layoutLeavelist;

    public StudentMessageViewHolder(View view) {
        super(view);
        lbltitle = (TextView) view.findViewById(R.id.lblTitle);
        lbldate = (TextView) view.findViewById(R.id.lbldate);
        lbldetail = (TextView) view.findViewById(R.id.lbldetail);
        layoutLeavelist = (RelativeLayout) view.findViewById(R.id.layoutLeavelist);
    }
}
