/*
 * Lists students for an admin in a RecyclerView, each row showing name, father, mobile, user id
 * and password. Tapping a row's detail layout switches to viewing that student, in this order: the
 * student goes into Common.adminStudent, Common.IsFetchFromAdmin is set, the admin's stored token
 * is copied into Common.AdminToken, and the stored token is then replaced by the student's. Only
 * after these steps does it open AdminStudentDetailActivity.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.AdminStudentDetailActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

public class AdminStudentAdapter extends RecyclerView.Adapter<AdminStudentViewHolder> {
    private List<Student> adminStudents;

    private Context mContext;

    public AdminStudentAdapter(Context context, List<Student> list) {
        this.adminStudents = list;
        this.mContext = context;
    }

    public AdminStudentViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.admin_student_row, parent, false);
        return new AdminStudentViewHolder(view);
    }

    public void onBindViewHolder(AdminStudentViewHolder holder, final int position) {
        Student student = this.adminStudents.get(position);
        holder.lblname.setText(student.getName());
        holder.lblfather.setText(student.getFather());
        holder.lblmobile.setText(student.getMobile());
        holder.lblUserId.setText("User ID: " + student.getUserId());
        holder.lblPassword.setText("Password: " + student.getPassword());
        holder.lytdetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Common.adminStudent = AdminStudentAdapter.this.adminStudents.get(position);
                Common.IsFetchFromAdmin = true;
                // The admin's token has to be saved here, before the next step overwrites the
                // preference under Config.VAR_TOKEN with the student's token; reversing the two
                // steps would leave only the student's token.
                Common.AdminToken = Utils.readStrPreference(AdminStudentAdapter.this.mContext, Config.VAR_TOKEN);
                Utils.writePreference(AdminStudentAdapter.this.mContext, Config.VAR_TOKEN, AdminStudentAdapter.this.adminStudents
                        .get(position).getM_token());
                Intent intent = new Intent(AdminStudentAdapter.this.mContext, AdminStudentDetailActivity.class);
                AdminStudentAdapter.this.mContext.startActivity(intent);
            }
        });
    }

    public int getItemCount() {
        return this.adminStudents.size();
    }
}
