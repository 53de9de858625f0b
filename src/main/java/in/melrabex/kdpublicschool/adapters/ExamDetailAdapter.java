/*
 * Shows one item per exam question as a jump menu. Each question number is colored green when
 * attempted and red when not. Tapping a number scrolls the list driven by the given layout manager
 * to that question and closes the dialog held in Common.ExamalertDialog, which must already be set
 * when a tap happens.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.ExamTakeModel;

import java.util.List;

public class ExamDetailAdapter extends  RecyclerView.Adapter<ExamDetailViewHolder>{

    private List<ExamTakeModel> list;
    private Context mContext;
    LinearLayoutManager layoutManager;

    public ExamDetailAdapter(Context mContext, List<ExamTakeModel> list,LinearLayoutManager layoutManager)
    {
        this.list = list;
        this.mContext = mContext;
        this.layoutManager=layoutManager;
    }

    @NonNull
    @Override
    public ExamDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView= LayoutInflater.from(mContext).inflate(R.layout.view_exam_detail_item_layout,parent,false);
        return new ExamDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExamDetailViewHolder holder, int position) {
        ExamTakeModel current=list.get(position);
        holder.txtquestion.setText(current.getQno());
        // Color is set in both branches, so a recycled item never keeps a previous question's
        // color.
        if(current.getAttempt() ==true) {
            holder.txtquestion.setBackgroundColor(mContext.getResources().getColor(R.color.Green));
        }
        else{
            holder.txtquestion.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        }

        holder.txtquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so moves
                // after binding still resolve to the right question.
                ExamTakeModel exam=list.get(holder.getAdapterPosition());
                // The question number is 1-based text, so "3" scrolls to index 2. Non-numeric text
                // throws NumberFormatException. The scrolled list must be ordered by question
                // number.
                int pos=Integer.valueOf(exam.getQno())-1;
                layoutManager.scrollToPosition(pos);
                Common.ExamalertDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
