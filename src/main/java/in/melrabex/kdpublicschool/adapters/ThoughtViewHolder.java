/*
 * Caches the text label and LinearLayout container of one thought row, found by id once when the
 * row view is inflated.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ThoughtViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected LinearLayout layoutThoughts;


    public ThoughtViewHolder(View itemView) {
        super(itemView);

        lblTitle = (TextView) itemView.findViewById(R.id.lbltitle);
        layoutThoughts = (LinearLayout) itemView.findViewById(R.id.layoutthoughts);
    }
}
