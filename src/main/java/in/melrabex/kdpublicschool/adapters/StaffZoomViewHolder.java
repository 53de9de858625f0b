/*
 * Holds the views of one staff_zoom_class_item_row, looked up once by ID when the holder is
 * created, so StaffZoomAdapter can fill the meeting fields and toggle the controls without
 * repeated lookups. The row has two progress bars: progress shows in place of btndelete while a
 * delete request runs, and progressgolive shows in place of btnjoin while joining.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class StaffZoomViewHolder extends RecyclerView.ViewHolder {
    protected TextView meetingtitle;
    protected TextView meetingid;
    protected TextView meetingpassword;
    protected TextView loginemail;
    protected TextView loginpassword;
    protected Button btnjoin;
    protected Button btndelete;
    protected ProgressBar progress;
    protected ProgressBar progressgolive;


    public StaffZoomViewHolder(View view) {
        super(view);
        this.meetingtitle = (TextView) view.findViewById(R.id.meetingtitle);
        this.meetingid = (TextView) view.findViewById(R.id.meetingid);
        this.meetingpassword = (TextView) view.findViewById(R.id.meetingpassword);
        this.loginemail = (TextView) view.findViewById(R.id.loginemail);
        this.loginpassword = (TextView) view.findViewById(R.id.loginpassword);
        this.btnjoin=(Button)view.findViewById(R.id.btnjoin);
        this.btndelete = (Button) view.findViewById(R.id.btndelete);
        this.progress=(ProgressBar)view.findViewById(R.id.progress);
        this.progressgolive=(ProgressBar)view.findViewById(R.id.progressgolive);
    }

}
