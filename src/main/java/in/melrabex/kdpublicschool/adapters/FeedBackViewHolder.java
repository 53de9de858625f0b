/*
 * Caches the title, date, detail and status labels and the row container of one feedback_list_row
 * view. FeedBackAdapter fills these fields on each bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class FeedBackViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle,lbldate,lbldetail,lblstatus;
    protected RelativeLayout layoutLeavelist;

    public FeedBackViewHolder(View itemView) {
        super(itemView);
        // The field name lbltitle differs in case from the id lblTitle, so search for the id when
        // changing the layout.
        this.lbltitle=(TextView)itemView.findViewById(R.id.lblTitle);
        this.lbldate=(TextView)itemView.findViewById(R.id.lbldate);
        this.lbldetail=(TextView)itemView.findViewById(R.id.lbldetail);
        this.lblstatus=(TextView)itemView.findViewById(R.id.lblstatus);
        // FeedBackAdapter puts its row click listener on this container. The cast fails if this id
        // is not a RelativeLayout.
        this.layoutLeavelist=(RelativeLayout)itemView.findViewById(R.id.layoutLeavelist);
    }
}
