/*
 * Shows a list of students in a RecyclerView with one student_row per entry, giving the name,
 * father's name, mobile number, and the user ID and password as labelled text. The list passed to
 * the constructor is stored as given and never replaced, so the item count and binding follow
 * whatever the caller keeps in that list.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Student;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentViewHolder> {

    private List<Student> adminStudents;
    private Context mContext;

    public StudentAdapter(Context context, List<Student> adminStudents) {
        this.adminStudents = adminStudents;
        this.mContext = context;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.student_row, viewGroup, false);
        StudentViewHolder holder = new StudentViewHolder(view);
        return holder;

    }

    @Override
    public int getItemCount() {
        return adminStudents.size();
    }


    @Override
    public void onBindViewHolder(StudentViewHolder holder, int i) {
        Student student = adminStudents.get(i);
        holder.lblname.setText(student.getName());
        holder.lblfather.setText(student.getFather());
        holder.lblmobile.setText(student.getMobile());
        // The "User ID: " and "Password: " labels are added here; the values themselves come
        // straight from the Student model.
        holder.lblUserId.setText("User ID: " + student.getUserId());
        holder.lblPassword.setText("Password: " + student.getPassword());
    }
}
