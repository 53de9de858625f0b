/*
 * Caches the competition name and overall rank labels of a competition_row; CompetitionAdapter
 * attaches its click listener to the holder's itemView rather than to these labels.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class CompetitionViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblcompetition, lbloverallrank;

    public CompetitionViewHolder(View v) {
        super(v);
        this.lblcompetition = (TextView) v.findViewById(R.id.lblcompetition);
        this.lbloverallrank = (TextView) v.findViewById(R.id.lbloverallrank);
    }
}
