/*
 * Holds the title, the date and the clickable LinearLayout container of a
 * monthlyacadem_calender_row. The calendar adapter sets these fields' text, background colour and
 * click listener directly.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class MonthlyAcademicCalenderAdapterViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout layoutmonthlyacadmiccal;
    protected TextView lblTitle;
    protected TextView lblDate;

    public MonthlyAcademicCalenderAdapterViewHolder(View itemView) {
        super(itemView);
        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
        lblDate = (TextView) itemView.findViewById(R.id.lblDate);
        layoutmonthlyacadmiccal = (LinearLayout) itemView.findViewById(R.id.layoutmonthlyacadmiccal);
    }
}
