/*
 * Caches the four exam labels, the start button and its progress bar for one exam row.
 * ExamListAdapter swaps the visibility of the button and the progress bar while an exam request
 * runs, so the row layout must contain both.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ExamListViewHolder extends RecyclerView.ViewHolder {

    protected TextView txtsubject,txtassessment,txtstartdate,txtendtime;
    /**
     * These fields are package-private rather than protected, and ExamListAdapter reads them
     * directly from the same package.
     */
    Button btnstartexam;
    ProgressBar progress_bar;

    public ExamListViewHolder(View itemView) {
        super(itemView);

        txtsubject        = (TextView) itemView.findViewById(R.id.txtsubject);
        txtassessment     = (TextView) itemView.findViewById(R.id.txtassessment);
        txtstartdate         = (TextView) itemView.findViewById(R.id.txtstartdate);
        txtendtime          = (TextView) itemView.findViewById(R.id.txtendtime);
        btnstartexam= (Button)itemView.findViewById(R.id.btnstartexam);
        progress_bar=(ProgressBar)itemView.findViewById(R.id.progress_bar);

    }
}
