/*
 * Holds the views of one class attendance card, found once in the constructor so
 * AttendanceClassesAdapter can bind them directly. The nine TextViews hold the class name, student
 * count, incharge, percentage, the four status counts and the action label. The three
 * LinearLayouts are toggled as a group: lytAttNotFound shows when attendance has not been taken,
 * and lytAttendance and lytAttendanceDetail show when it has.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class AttendanceClassesViewHolder extends RecyclerView.ViewHolder {
    TextView txtAbsent;

    TextView txtAttendancePer;

    TextView txtClass;

    TextView txtIncharge;

    TextView txtLeave;

    TextView txtNoofStudents;

    TextView txtPresent;

    TextView txtUnmark;

    TextView txtViewAttendance;

    LinearLayout lytAttNotFound,lytAttendance,lytAttendanceDetail;

    public AttendanceClassesViewHolder(View view) {
        super(view);
        this.txtNoofStudents = (TextView)view.findViewById(R.id.txtNoofStudents);
        this.txtClass = (TextView)view.findViewById(R.id.txtClass);
        this.txtIncharge = (TextView)view.findViewById(R.id.txtIncharge);
        this.txtAttendancePer = (TextView)view.findViewById(R.id.txtAttendancePer);
        this.txtPresent = (TextView)view.findViewById(R.id.txtPresent);
        this.txtAbsent = (TextView)view.findViewById(R.id.txtAbsent);
        this.txtLeave = (TextView)view.findViewById(R.id.txtLeave);
        this.txtUnmark = (TextView)view.findViewById(R.id.txtUnmark);
        this.txtViewAttendance = (TextView)view.findViewById(R.id.txtViewAttendance);
        this.lytAttNotFound = (LinearLayout) view.findViewById(R.id.lytAttNotFound);
        this.lytAttendance = (LinearLayout) view.findViewById(R.id.lytAttendance);
        this.lytAttendanceDetail = (LinearLayout) view.findViewById(R.id.lytAttendanceDetail);
    }
}
