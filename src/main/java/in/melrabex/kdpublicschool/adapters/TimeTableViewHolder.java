/*
 * Caches the two labels of a timetable row, found by id once when TimetableAdapter inflates
 * timetable_row.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class TimeTableViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected TextView lblday;

    public TimeTableViewHolder(View itemView) {
        super(itemView);

        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
        lblday = (TextView) itemView.findViewById(R.id.lblDay);
    }
}
