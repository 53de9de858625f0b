/*
 * Holds the title and date labels and the clickable container of one holidayhomework_row view,
 * which HolidayHomeworkAdapter fills on each bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class HolidayHomeworkViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle,lbldate;
    protected RelativeLayout layoutholidayhomework;

    public HolidayHomeworkViewHolder(View itemView) {
        super(itemView);
        this.lbltitle=(TextView)itemView.findViewById(R.id.lblTitle);
        this.lbldate=(TextView)itemView.findViewById(R.id.lblDate);
        // HolidayHomeworkAdapter sets the row's click listener on this view; the cast fails if the
        // id layoutHolidayHomework is not a RelativeLayout.
        this.layoutholidayhomework=(RelativeLayout)itemView.findViewById(R.id.layoutHolidayHomework);
    }
}
