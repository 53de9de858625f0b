/*
 * Holds the views of one row in a dues list so an adapter can fill them without searching the row
 * layout again on each bind. The constructor looks up every label and both containers once, by
 * resource id. A row layout that lacks one of these ids leaves that field null.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

/**
 * Package-private, so only adapters in this package can create it or read its protected fields.
 */
class DuesListViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblrec;
    protected TextView lblrecdate;
    protected TextView lblAdmno;
    protected TextView lblName;
    protected TextView lblFName;
    protected TextView lblClass;
    protected TextView lblSection;
    protected TextView lblTotalAmount;
    protected TextView lblRecAmount;
    protected TextView lblDismount;
    protected TextView lblPenmount;
    protected RelativeLayout layoutdueslist;
    protected LinearLayout lytcall;

    public  DuesListViewHolder(View itemView) {
        super(itemView);

        lblrec      = (TextView) itemView.findViewById(R.id.lblrec);
        lblrecdate  = (TextView) itemView.findViewById(R.id.lblrecdate);
        lblAdmno    = (TextView) itemView.findViewById(R.id.lblAdmno);
        lblName     = (TextView) itemView.findViewById(R.id.lblName);
        lblFName    = (TextView) itemView.findViewById(R.id.lblFName);
        lblClass    = (TextView) itemView.findViewById(R.id.lblClass);
        lblSection  = (TextView) itemView.findViewById(R.id.lblSection);

        // The four amount labels are bound separately from the student details above, so a row can
        // show what is owed, received, discounted and penalised side by side.
        lblTotalAmount  = (TextView)  itemView.findViewById(R.id.lblTotalAmount);
        lblRecAmount    = (TextView)  itemView.findViewById(R.id.lblRecAmount);
        lblDismount     = (TextView)  itemView.findViewById(R.id.lblDismount);
        lblPenmount     = (TextView)  itemView.findViewById(R.id.lblPenmount);
        // These casts require the row layout to declare these ids with exactly these layout
        // classes, otherwise construction throws ClassCastException.
        layoutdueslist  = (RelativeLayout) itemView.findViewById(R.id.layoutdueslist);
        lytcall         = (LinearLayout) itemView.findViewById(R.id.lytcall);
    }
}
