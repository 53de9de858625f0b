/*
 * Binds a list of timetable entries to timetable_row views, putting each entry's day into both
 * labels of the row holder.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.TimeTable;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimeTableViewHolder> {
    private List<TimeTable> timetables;
    private Context mContext;

    public TimetableAdapter(Context context, List<TimeTable> timetables) {
        this.timetables = timetables;
        mContext = context;
    }

    @Override
    public TimeTableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater comes from the stored context. The parent is passed with attachToRoot false
        // so that RecyclerView can add the row itself.
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.timetable_row, viewGroup, false);
        return new TimeTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeTableViewHolder viewHolder, int position) {
        TimeTable timetable = timetables.get(position);
        viewHolder.lblTitle.setText(timetable.getDay());
        viewHolder.lblday.setText(timetable.getDay());
    }

    @Override
    public int getItemCount() {
        return timetables.size();
    }
}
