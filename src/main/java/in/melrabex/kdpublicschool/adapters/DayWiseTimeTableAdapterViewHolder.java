/*
 * Caches the four text labels and the row container of one daily_time_table_row view, found by id
 * once per holder. The adapter colours the container by position, and it must be a LinearLayout in
 * the layout or the cast here fails.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class DayWiseTimeTableAdapterViewHolder extends RecyclerView.ViewHolder{

    protected TextView lblperiod,lblsubject, lblteacher, lbltiming;
    protected LinearLayout layoutdailytimetable;

    public DayWiseTimeTableAdapterViewHolder(View itemView) {
        super(itemView);
        lblperiod = (TextView)itemView.findViewById(R.id.lblperiod);
        lblsubject = (TextView)itemView.findViewById(R.id.lblsubject);
        lblteacher = (TextView)itemView.findViewById(R.id.lblteacher);
        lbltiming = (TextView)itemView.findViewById(R.id.lbltiming);
        layoutdailytimetable = (LinearLayout)itemView.findViewById(R.id.layoutdailytimetable);
    }
}
