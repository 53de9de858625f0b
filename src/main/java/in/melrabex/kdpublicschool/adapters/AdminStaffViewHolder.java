/*
 * Holds the views of one admin staff row: four TextViews for name, type, user id and password, and
 * the RelativeLayout that takes taps. Each is found once in the constructor, and the fields are
 * package-private so AdminStaffAdapter can bind them directly.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class AdminStaffViewHolder extends RecyclerView.ViewHolder {
    TextView lblPassword;

    TextView lblUserId;

    TextView lblincharge;

    TextView lblname;

    RelativeLayout lytdetail;

    public AdminStaffViewHolder(View view) {
        super(view);
        this.lblname = (TextView)view.findViewById(R.id.lblname);
        this.lblincharge = (TextView)view.findViewById(R.id.lblincharge);
        this.lblUserId = (TextView)view.findViewById(R.id.lblUserId);
        this.lblPassword = (TextView)view.findViewById(R.id.lblPassword);
        this.lytdetail = (RelativeLayout)view.findViewById(R.id.lytdetail);
    }
}
