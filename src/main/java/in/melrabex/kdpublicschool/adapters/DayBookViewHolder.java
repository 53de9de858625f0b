/*
 * Caches the five text labels of one daybook_row view: the date, the particulars, the voucher
 * reference and the debit and credit amounts. They are found by id once when the holder is
 * created, so each bind only sets text.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class DayBookViewHolder extends RecyclerView.ViewHolder{

    TextView lblDate, lblParticulars, lblType, lblDebitAmount, lblCreditAmount;
    protected RelativeLayout layoutfeedetail;

    public DayBookViewHolder(View itemView) {
        super(itemView);
        lblDate = (TextView)itemView.findViewById(R.id.lblDate);
        lblParticulars = (TextView)itemView.findViewById(R.id.lblParticulars);
        lblType = (TextView)itemView.findViewById(R.id.lblType);
        lblDebitAmount = (TextView)itemView.findViewById(R.id.lblDebitAmount);
        lblCreditAmount = (TextView)itemView.findViewById(R.id.lblCreditAmount);
    }
}
