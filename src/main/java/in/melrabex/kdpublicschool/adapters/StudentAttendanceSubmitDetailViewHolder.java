/*
 * Looks up once by ID the views of an attendance_submit_row: the lytAttendance container, which
 * the adapter hides for rows that are neither absent nor on leave, the status label and the
 * student name.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StudentAttendanceSubmitDetailViewHolder extends RecyclerView.ViewHolder {
    LinearLayout lytAttendance;
    TextView txtAttStatus,txtName;


    public StudentAttendanceSubmitDetailViewHolder(View view) {
        super(view);
        this.lytAttendance=(LinearLayout)view.findViewById(R.id.lytAttendance);
        this.txtAttStatus = (TextView) view.findViewById(R.id.txtAttStatus);
        this.txtName = (TextView) view.findViewById(R.id.txtName);
    }
}
