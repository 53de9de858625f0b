/*
 * Caches the views of one feedback row; TeacherFeedBackAdapter writes the title, date, detail and
 * status texts and puts the click handler on layoutLeavelist.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class TeacherFeedBackViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle;
    protected TextView lbldate;
    protected TextView lbldetail;
    protected TextView lblstatus;
    protected RelativeLayout layoutLeavelist;

    public TeacherFeedBackViewHolder(View itemView) {
        super(itemView);
        // The field lbltitle is bound to the view id lblTitle.
        lbltitle =(TextView) itemView.findViewById(R.id.lblTitle);
        lbldate=(TextView) itemView.findViewById(R.id.lbldate);
        lbldetail=(TextView) itemView.findViewById(R.id.lbldetail);
        lblstatus=(TextView) itemView.findViewById(R.id.lblstatus);
        layoutLeavelist=(RelativeLayout) itemView.findViewById(R.id.layoutLeavelist);
    }
}
