/*
 * Lists the students in an attendance submission, showing only those marked absent or on leave.
 * Each row checks the status case-insensitively: "Absent" shows "ABSENTEES" in red, "Leave" shows
 * "ON LEAVE" in dark yellow, and any other status hides the row's lytAttendance layout, though the
 * name is still set.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.StudentAttendanceDetailList;

import java.util.List;

public class StudentAttendanceSubmitDetailAdapter extends RecyclerView.Adapter<StudentAttendanceSubmitDetailViewHolder> {
    public static final int progress_bar_type = 0;
    private List<StudentAttendanceDetailList> studentAttendanceDetailLists;
    private Context mContext;
    private ProgressDialog pDialog;

    public StudentAttendanceSubmitDetailAdapter(Context context, List<StudentAttendanceDetailList> stu) {
        this.studentAttendanceDetailLists = stu;
        this.mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 0 or 1 alternately by position; onCreateViewHolder ignores the type and inflates
        // attendance_submit_row for both.
        return position % 2;
    }

    @Override
    public StudentAttendanceSubmitDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.attendance_submit_row, viewGroup, false);
        StudentAttendanceSubmitDetailViewHolder holder = new StudentAttendanceSubmitDetailViewHolder(view);
        return holder;

    }



    @Override
    public int getItemCount() {
        return studentAttendanceDetailLists.size();
    }


    @Override
    public void onBindViewHolder(StudentAttendanceSubmitDetailViewHolder holder, int i) {
        StudentAttendanceDetailList sdl=studentAttendanceDetailLists.get(i);
        String attStatus=sdl.getAttStatus();
        // Reset to visible first because a recycled holder may have been hidden by an earlier row
        // that was neither absent nor on leave.
        holder.lytAttendance.setVisibility(View.VISIBLE);
        if (attStatus.equalsIgnoreCase("Absent")){
            holder.txtAttStatus.setText("ABSENTEES");
            holder.txtAttStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else if (attStatus.equalsIgnoreCase("Leave")){
            holder.txtAttStatus.setText("ON LEAVE");
            holder.txtAttStatus.setTextColor(mContext.getResources().getColor(R.color.darkyellow));
        }
        else {
            holder.lytAttendance.setVisibility(View.GONE);
        }
        holder.txtName.setText(sdl.getName());
    }
}
