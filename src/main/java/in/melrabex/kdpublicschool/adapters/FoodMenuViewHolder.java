/*
 * Holds the label and clickable container of one foodmenu_row view for FoodMenuAdapter.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class FoodMenuViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle;
    protected RelativeLayout layoutFoodmenu;

    public FoodMenuViewHolder(View itemView) {
        super(itemView);
        // Looked up by the id lblTitle; the field is null if the layout lacks that id.
        this.lbltitle=(TextView)itemView.findViewById(R.id.lblTitle);

        this.layoutFoodmenu=(RelativeLayout)itemView.findViewById(R.id.layoutFoodmenu);
    }
}
