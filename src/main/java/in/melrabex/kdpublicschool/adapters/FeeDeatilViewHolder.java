/*
 * Caches the eleven fee labels and the row container of one feedetail_row view, which
 * FeeDeatilAdapter creates in onCreateViewHolder and fills in onBindViewHolder. Looking each view
 * up once here keeps each bind to plain setText calls.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class FeeDeatilViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are protected in a package-private class, so the adapter in the same package
     * writes to them directly. Any one of them is null when the layout lacks its id.
     */
    protected TextView lblrec,lblrecdate,lblAdmno,lblFName,lblName,lblClass,lblSection,lblTotalAmount,lblRecAmount,lblDismount,lblPenmount;
    protected RelativeLayout layoutfeedetail;

    public FeeDeatilViewHolder(View itemView) {
        super(itemView);
        this.lblrec=(TextView)itemView.findViewById(R.id.lblrec);
        this.lblrecdate=(TextView)itemView.findViewById(R.id.lblrecdate);
        this.lblAdmno=(TextView)itemView.findViewById(R.id.lblAdmno);
        this.lblName=(TextView)itemView.findViewById(R.id.lblName);
        this.lblFName=(TextView)itemView.findViewById(R.id.lblFName);
        this.lblClass=(TextView)itemView.findViewById(R.id.lblClass);
        this.lblSection=(TextView)itemView.findViewById(R.id.lblSection);
        this.lblTotalAmount=(TextView)itemView.findViewById(R.id.lblTotalAmount);
        this.lblRecAmount=(TextView)itemView.findViewById(R.id.lblRecAmount);
        this.lblDismount=(TextView)itemView.findViewById(R.id.lblDismount);
        this.lblPenmount=(TextView)itemView.findViewById(R.id.lblPenmount);

        // FeeDeatilAdapter attaches its click listener to this container. The cast fails if the
        // view with this id is not a RelativeLayout.
        this.layoutfeedetail=(RelativeLayout)itemView.findViewById(R.id.layoutfeedetail);
    }
}
