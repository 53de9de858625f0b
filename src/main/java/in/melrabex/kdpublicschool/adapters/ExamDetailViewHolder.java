/*
 * Holds the single label of a question-number item, found once by id, so ExamDetailAdapter can set
 * its text, color and tap handler.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ExamDetailViewHolder extends RecyclerView.ViewHolder {

    protected TextView txtquestion;


     public ExamDetailViewHolder(View itemView) {
        super(itemView);
        txtquestion=(TextView)itemView.findViewById(R.id.txtquestion);

    }
}
