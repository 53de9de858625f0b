/*
 * Holds the views of one student row for AdminStudentAdapter: TextViews for name, father, mobile,
 * user id and password, plus the RelativeLayout that carries the tap listener. Each view is looked
 * up once when the holder is created, and the fields are package-private so the adapter can set
 * them directly.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class AdminStudentViewHolder extends RecyclerView.ViewHolder {
    TextView lblPassword;

    TextView lblUserId;

    TextView lblfather;

    TextView lblmobile;

    TextView lblname;

    RelativeLayout lytdetail;

    public AdminStudentViewHolder(View view) {
        super(view);
        this.lblname = (TextView)view.findViewById(R.id.lblname);
        this.lblfather = (TextView)view.findViewById(R.id.lblfather);
        this.lblmobile = (TextView)view.findViewById(R.id.lblmobile);
        this.lblUserId = (TextView)view.findViewById(R.id.lblUserId);
        this.lblPassword = (TextView)view.findViewById(R.id.lblPassword);
        this.lytdetail = (RelativeLayout)view.findViewById(R.id.lytdetail);
    }
}
