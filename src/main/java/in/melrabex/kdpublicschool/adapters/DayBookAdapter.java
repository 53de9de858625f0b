/*
 * Lists day-book entries one per row, showing the date, the account, a voucher reference and the
 * debit and credit amounts. onCreateViewHolder inflates daybook_row into a DayBookViewHolder, and
 * onBindViewHolder fills it from the entry at that position. Rows have no click handling.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.DayBook;

import java.util.List;

public class DayBookAdapter extends RecyclerView.Adapter<DayBookViewHolder> {

    public  static final int progress_bar_type = 0;
    private List<DayBook> feedetail;
    private Context mContext;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public DayBookAdapter(Context context, List<DayBook> feedetail){
        this.feedetail = feedetail;
        this.mContext = context;
    }

    /**
     * Returns 0 and 1 alternately by position, and both types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public DayBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.daybook_row, parent, false);
        DayBookViewHolder viewHolder = new DayBookViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DayBookViewHolder holder, int position) {

        final DayBook daybook = feedetail.get(position);
        holder.lblDate.setText(daybook.getDate());
        holder.lblParticulars.setText(daybook.getAccount());

        // The voucher number, debit and credit are tested with isEmpty, so their getters must not
        // return null. An empty voucher number blanks the type label; otherwise type and number
        // are joined, so type "JV" with number "12" shows as "JV-12".
        if(daybook.getVoucherNo().isEmpty()){
            holder.lblType.setText("");
        }else{
            holder.lblType.setText(daybook.getVoucherType() + "-" + daybook.getVoucherNo());
        }

        // An empty debit or credit shows as "-" rather than as a blank cell.
        String mDebit = "-";

        if(!daybook.getDebit().isEmpty()){
            mDebit = daybook.getDebit();
        }

        holder.lblDebitAmount.setText(mDebit);

        String mCredit = "-";

        if(!daybook.getCredit().isEmpty()){
            mCredit = daybook.getCredit();
        }

        holder.lblCreditAmount.setText(mCredit);

    }


    @Override
    public int getItemCount() {
        return feedetail.size();
    }

}
