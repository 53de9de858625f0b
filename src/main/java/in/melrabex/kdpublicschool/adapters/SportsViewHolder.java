/*
 * Keeps a sports row's title, date and tappable container views, found once by id in the
 * constructor. Binding can then set text and listeners without looking the views up again.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class SportsViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected TextView lblDate;
    protected LinearLayout layoutNotice;

    public SportsViewHolder(View itemView) {
        super(itemView);
        lblTitle = itemView.findViewById(R.id.lblTitle);
        lblDate = itemView.findViewById(R.id.lblDate);
        layoutNotice = itemView.findViewById(R.id.layoutNotice);
    }
}
