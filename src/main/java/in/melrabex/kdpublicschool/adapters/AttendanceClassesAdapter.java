/*
 * Shows one card per class section with its student count, incharge, attendance percentage, and
 * present, absent, leave and unmarked counts. Whether attendance was taken decides which panels
 * are visible and whether the action label reads View Attendance or Take Attendance. Tapping a
 * card stores that section in Common.current_attendanceClassesList and opens
 * StudentAttendenceDetailListActivity, unless the section has no students, in which case a toast
 * is shown instead.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.StudentAttendenceDetailListActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.AttendanceClassesList;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

public class AttendanceClassesAdapter extends RecyclerView.Adapter<AttendanceClassesViewHolder> {
    private List<AttendanceClassesList> attendanceClassesLists;

    private Context mContext;

    private ProgressDialog pDialog;

    private DownloadManager dm;

    private long enqueue;
    public static final int progress_bar_type = 0;

    /**
     * Returns 0 or 1 by the parity of position; onCreateViewHolder ignores viewType and inflates
     * the same row for both.
     */
    public int getItemViewType(int position) {
        return position % 2;
    }

    public AttendanceClassesAdapter(Context context, List<AttendanceClassesList> list) {
        this.attendanceClassesLists = list;
        this.mContext = context;
    }

    public AttendanceClassesViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.attendance_classes_row, parent, false);
        return new AttendanceClassesViewHolder(view);
    }

    public void onBindViewHolder(AttendanceClassesViewHolder holder, final int position) {
        final AttendanceClassesList attendanceClassesList = this.attendanceClassesLists.get(position);
        // Class and section are joined with a hyphen, so class 5 section A shows as 5-A.
        holder.txtClass
                .setText(attendanceClassesList.getClassName() + "-" + attendanceClassesList.getSectionName());
        holder.txtNoofStudents.setText(attendanceClassesList.getTotalStudent() + " students");
        holder.txtIncharge.setText(attendanceClassesList.getIncharge());
        // The percentage is shown as text followed by a space and a percent sign, so 92.5 becomes
        // 92.5 %.
        holder.txtAttendancePer.setText(attendanceClassesList.getAttPer() + " %");
        holder.txtPresent.setText(attendanceClassesList.getPresent());
        holder.txtAbsent.setText(attendanceClassesList.getAbsent());
        holder.txtLeave.setText(attendanceClassesList.getLeave());
        holder.txtUnmark.setText(attendanceClassesList.getUnmark());
        // Only a value equal to Yes, ignoring case, counts as taken, and any other value takes the
        // else branch. Both branches set the label and all three layouts, because a recycled
        // holder may still show the other state.
        if (attendanceClassesList.getIsAttendanceTaken().equalsIgnoreCase("Yes")) {
            holder.lytAttNotFound.setVisibility(View.GONE);
            holder.txtViewAttendance.setText("View Attendance");
            holder.lytAttendance.setVisibility(View.VISIBLE);
            holder.lytAttendanceDetail.setVisibility(View.VISIBLE);
        } else {
            holder.lytAttNotFound.setVisibility(View.VISIBLE);
            holder.txtViewAttendance.setText("Take Attendance");
            holder.lytAttendance.setVisibility(View.GONE);
            holder.lytAttendanceDetail.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The total is held as a string and parsed here, so it must be an integer or
                // parseInt throws NumberFormatException; a count of 0 or less shows the toast
                // instead of opening the list.
                if (Integer.parseInt(attendanceClassesList.getTotalStudent()) > 0) {
                    // Reads the entry again by the position captured at bind time, instead of
                    // using the captured object; both refer to the same entry while the list is
                    // unchanged.
                    Common.current_attendanceClassesList = AttendanceClassesAdapter.this.attendanceClassesLists
                            .get(position);
                    Intent intent = new Intent(AttendanceClassesAdapter.this.mContext, StudentAttendenceDetailListActivity.class);
                    AttendanceClassesAdapter.this.mContext.startActivity(intent);
                } else {
                    String className = attendanceClassesList.getClassName() + "-" + attendanceClassesList.getSectionName();
                    Utils.showToast(AttendanceClassesAdapter.this.mContext, "No Student exist in " + className + " Class");
                }
            }
        });
    }

    public int getItemCount() {
        return this.attendanceClassesLists.size();
    }
}
