/*
 * Holds a calendar row's title and date text views and its LinearLayout, each found by id once
 * when the row view is created.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class SvsAcademicCalenderViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected TextView lblDate;
    protected LinearLayout layoutNotice;

    public SvsAcademicCalenderViewHolder(View view) {
        super(view);
        lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        lblDate = (TextView) view.findViewById(R.id.lblDate);

        layoutNotice= (LinearLayout) view.findViewById(R.id.layoutNotice);
    }
}
