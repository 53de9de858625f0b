/*
 * Lists admin staff members in a RecyclerView, each row showing the staff member's name, type,
 * user id and password. Tapping a row's detail layout stores that staff member in the static
 * Common.currentstaff and then opens AdminStaffDetailActivity, so the field is already set when
 * the activity starts.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.AdminStaffDetailActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.AdminStaff;

import java.util.List;

public class AdminStaffAdapter extends RecyclerView.Adapter<AdminStaffViewHolder> {
    private List<AdminStaff> adminStaffs;

    private Context mContext;

    public AdminStaffAdapter(Context context, List<AdminStaff> list) {
        this.adminStaffs = list;
        this.mContext = context;
    }

    public AdminStaffViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.admin_staff_row, parent, false);
        return new AdminStaffViewHolder(view);
    }

    public void onBindViewHolder(AdminStaffViewHolder holder, final int position) {
        AdminStaff adminStaff = this.adminStaffs.get(position);
        holder.lblname.setText(adminStaff.getName());
        holder.lblincharge.setText(adminStaff.getType());
        holder.lblUserId.setText("User Id: " + adminStaff.getUserId());
        holder.lblPassword.setText("Password: " + adminStaff.getPassword());
        // The listener captures position at bind time and reads the list at that index when
        // tapped; if the list changes without a rebind, the tap selects whatever entry now sits at
        // that index.
        holder.lytdetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Common.currentstaff = AdminStaffAdapter.this.adminStaffs.get(position);
                Intent intent = new Intent(AdminStaffAdapter.this.mContext, AdminStaffDetailActivity.class);
                AdminStaffAdapter.this.mContext.startActivity(intent);
            }
        });
    }

    public int getItemCount() {
        return this.adminStaffs.size();
    }
}
