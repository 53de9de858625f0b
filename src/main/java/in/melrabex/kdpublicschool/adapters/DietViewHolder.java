/*
 * Caches the two text labels of one diet_row view; the day label is looked up by the id lblDay.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class DietViewHolder extends RecyclerView.ViewHolder{

    protected TextView lblTitle, lblday;

    public DietViewHolder(View itemView) {
        super(itemView);
        lblTitle = (TextView)itemView.findViewById(R.id.lblTitle);
        lblday = (TextView)itemView.findViewById(R.id.lblDay);
    }
}
