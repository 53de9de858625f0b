/*
 * Shows attendance records in a RecyclerView, one row per Attendance, with the status in the title
 * label and the date in the date label. The caller's list is held by reference, and its size is
 * the item count.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Attendance;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceViewHolder> {
    private List<Attendance> attendances;

    private Context mContext;

    /**
     * Alternates view types by position, so row 4 gives 0 and row 5 gives 1; both types inflate
     * attendance_row, so the split only separates the recycling pools.
     */
    public int getItemViewType(int position) {
        return position % 2;
    }

    public AttendanceAdapter(Context context, List<Attendance> list) {
        this.attendances = list;
        this.mContext = context;
    }

    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.attendance_row, parent, false);
        return new AttendanceViewHolder(view);
    }

    public void onBindViewHolder(AttendanceViewHolder holder, int position) {
        Attendance attendance = this.attendances.get(position);
        holder.lblTitle.setText(attendance.getStatus());
        holder.lblDate.setText(attendance.getDate());
    }

    public int getItemCount() {
        return this.attendances.size();
    }
}
