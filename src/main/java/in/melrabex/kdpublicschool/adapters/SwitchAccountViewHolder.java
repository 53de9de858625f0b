/*
 * Caches the views of one account row, looked up once when the row is inflated so binding does not
 * search the view tree again. SwitchAccountAdapter reads these fields directly from the same
 * package.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class SwitchAccountViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblName;
    protected TextView lblusername;
    protected TextView lblClassSection;
    protected ImageView imguser;
    /**
     * Marker view that the adapter shows only on the currently logged-in account's row.
     */
    protected View imgview;
    protected RelativeLayout layoutSwitchAccount;
    public SwitchAccountViewHolder(View itemView) {
        super(itemView);
        lblName =(TextView) itemView.findViewById(R.id.lblName);
        lblusername=(TextView) itemView.findViewById(R.id.lblusername);
        layoutSwitchAccount=(RelativeLayout) itemView.findViewById(R.id.layoutSwitchAccount);
        lblClassSection=(TextView) itemView.findViewById(R.id.lblClassSection);
        imguser=(ImageView)itemView.findViewById(R.id.imguser);
        imgview=(View)itemView.findViewById(R.id.imgview);
    }
}
