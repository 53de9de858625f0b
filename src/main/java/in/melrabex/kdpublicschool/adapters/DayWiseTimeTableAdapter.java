/*
 * Lists the periods of a day's timetable, one row per period with its period, subject, teacher and
 * time. onCreateViewHolder inflates daily_time_table_row into a DayWiseTimeTableAdapterViewHolder.
 * onBindViewHolder fills the labels and shades the rows in two alternating colours by position.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.TimeTable;

import java.util.List;

public class DayWiseTimeTableAdapter extends RecyclerView.Adapter<DayWiseTimeTableAdapterViewHolder> {

    private List<TimeTable> Timetables;
    private Context mContext;

    public DayWiseTimeTableAdapter(Context context, List<TimeTable> dailytimetable){
        this.Timetables = dailytimetable;
        this.mContext = context;
    }

    /**
     * Returns 0 for even and 1 for odd positions, which matches the colour stripes, though both
     * types use the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public DayWiseTimeTableAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.daily_time_table_row, parent, false);
        DayWiseTimeTableAdapterViewHolder viewHolder = new DayWiseTimeTableAdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DayWiseTimeTableAdapterViewHolder holder, int position) {

        TimeTable dailytimetable = Timetables.get(position);
        holder.lblperiod.setText(dailytimetable.getPeriod());
        holder.lblsubject.setText(dailytimetable.getSubject());
        holder.lblteacher.setText(dailytimetable.getTeacher());
        holder.lbltiming.setText(dailytimetable.getTime());


        // The background is set on every bind, in both branches, because a recycled holder keeps
        // the colour of its previous row. Positions 0, 1 and 2 show colorBox2, colorBox6 and
        // colorBox2.
        if (position % 2 == 0) {
            holder.layoutdailytimetable.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBox2));
        } else {
            holder.layoutdailytimetable.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBox6));
        }

        holder.layoutdailytimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return Timetables.size();
    }
}
