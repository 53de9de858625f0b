/*
 * Holds the views of one student detail row (name, father, mobile, user id, password and the
 * RelativeLayout around them), each looked up once by id. The fields have package access, so any
 * adapter in this package can set them directly.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StudentViewHolder extends RecyclerView.ViewHolder {
    TextView lblname;
    TextView lblfather;
    TextView lblmobile;
    TextView lblUserId;
    TextView lblPassword;
    RelativeLayout lytdetail;


    public StudentViewHolder(View view) {
        super(view);
        lblname = (TextView) view.findViewById(R.id.lblname);
        lblfather = (TextView) view.findViewById(R.id.lblfather);
        lblmobile = (TextView) view.findViewById(R.id.lblmobile);
        lblUserId = (TextView) view.findViewById(R.id.lblUserId);
        lblPassword = (TextView) view.findViewById(R.id.lblPassword);

        lytdetail = (RelativeLayout) view.findViewById(R.id.lytdetail);
    }
}
