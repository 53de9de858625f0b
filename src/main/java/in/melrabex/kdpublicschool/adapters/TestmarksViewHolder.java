/*
 * Caches the four labels of a test marks row (subject, obtained marks, total marks and date),
 * which TestmarksAdapter fills on each bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class TestmarksViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblsubject;
    protected TextView lblobtainmarks;
    protected TextView lbltotalmarks;
    protected TextView lblDate;


    /**
     * Ids are looked up once here, and recycled rows reuse these references.
     */
    public TestmarksViewHolder(View itemView) {
        super(itemView);

        lblsubject = (TextView) itemView.findViewById(R.id.lblsubject);
        lblobtainmarks = (TextView) itemView.findViewById(R.id.lblobtainmarks);
        lbltotalmarks = (TextView) itemView.findViewById(R.id.lbltotalmarks);
        lblDate = (TextView) itemView.findViewById(R.id.lblDate);
    }
}
