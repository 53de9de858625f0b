/*
 * Keeps references to the gate pass row's views (receiver name, student name, receiver photo,
 * reason, contact and date-time), found once at inflation so StudentGatePassAdapter can fill them
 * and load the photo into imgReceiver on every bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StudentGatePassViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblName;
    protected TextView lblStudentName;
    protected ImageView imgReceiver;
    protected TextView lblreason;
    protected TextView lblContact;
    protected TextView lbldatetime;

    public StudentGatePassViewHolder(View view) {
        super(view);
        lblName = (TextView) view.findViewById(R.id.lblName);
        lblStudentName = (TextView) view.findViewById(R.id.lblStudentName);
        imgReceiver = (ImageView) view.findViewById(R.id.imgReceiver);
        lblreason = (TextView) view.findViewById(R.id.lblreason);
        lblContact = (TextView) view.findViewById(R.id.lblContact);
        lbldatetime = (TextView) view.findViewById(R.id.lbldatetime);
    }
}
