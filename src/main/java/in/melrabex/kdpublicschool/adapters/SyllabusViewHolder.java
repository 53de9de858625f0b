/*
 * Holds the views of one syllabus row, found once at inflation; SyllabusAdapter fills the texts
 * and attaches click handlers to lbldownlod and lbldescription.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class SyllabusViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblclass;
    protected TextView lbltitle;
    protected TextView lbldescription;
    protected TextView lbldownlod;
    protected LinearLayout layoutSyllabus;
    public SyllabusViewHolder(View itemView) {
        super(itemView);
        // The field lbldownlod is bound to the view id lbldownload.
        lbldownlod =(TextView) itemView.findViewById(R.id.lbldownload);
        lblclass =(TextView) itemView.findViewById(R.id.lblClass);
        lbltitle =(TextView) itemView.findViewById(R.id.lbltitle);
        lbldescription=(TextView) itemView.findViewById(R.id.lbldescription);
        layoutSyllabus=(LinearLayout) itemView.findViewById(R.id.layoutSyllabus);

    }
}
