/*
 * Caches the five text views of a competition_detail_row, for competition name, rank, subject,
 * total marks and obtained marks, so CompetitionDetailAdapter can fill them on each bind without
 * searching the row's view tree again.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class CompetitionDetailViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblcompetition, lbloverallrank, lblsubject,lbltotalmarks,lblobtainmarks;

    public CompetitionDetailViewHolder(View v) {
        super(v);
        this.lblcompetition = (TextView) v.findViewById(R.id.lblcompetition);
        this.lbloverallrank = (TextView) v.findViewById(R.id.lbloverallrank);
        this.lblsubject = (TextView) v.findViewById(R.id.lblsubject);
        this.lbltotalmarks = (TextView) v.findViewById(R.id.lbltotalmarks);
        this.lblobtainmarks = (TextView) v.findViewById(R.id.lblobtainmarks);
    }
}
