/*
 * Holds the views of one homework row, which HomeworkAdapter fills and wires to click handlers.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class HomeworkViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblsubject;
    protected TextView lbltitle;
    protected TextView lblClassSection;
    protected ImageView imgMessageSender;
    protected RelativeLayout RelativeHomeWork;
    protected ImageView btnopen;
    protected ImageView btndownload;

    /**
     * Looks up each view by ID in the inflated activity_home__work_ layout; a missing ID leaves
     * the field null and makes the adapter's later calls fail. btnopen and btndownload are
     * ImageViews used as buttons.
     */
    public HomeworkViewHolder(View view) {
        super(view);
        this.lblsubject=(TextView)view.findViewById(R.id.lblsubject);
        this.lbltitle=(TextView)view.findViewById(R.id.lbltitle);
        this.lblClassSection=(TextView)view.findViewById(R.id.lblClassSection);
        this.imgMessageSender=(ImageView)view.findViewById(R.id.imgMessageSender);
        this.RelativeHomeWork=(RelativeLayout)view.findViewById(R.id.RelativeHomeWork);
        this.btnopen=(ImageView)view.findViewById(R.id.btnopen);
        this.btndownload=(ImageView)view.findViewById(R.id.btndownload);
    }
}
