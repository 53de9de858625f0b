/*
 * Binds fee day book records to feedetail_row rows, one record per row, copying each record's
 * receipt, student and amount fields into the row's labels.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.FeeDayBook;

import java.util.List;

/**
 * One fee receipt of the day book per row (feedetail_row, the same row as FeeDeatilAdapter).
 */
public class FeeDayBookAdapter extends RecyclerView.Adapter<FeeDayBookViewHolder> {
    private Context mContext;
    private List<FeeDayBook> feedaybook;

    public FeeDayBookAdapter(Context context, List<FeeDayBook> list) {
        // The list is kept by reference, so entries added to it later appear once the caller
        // notifies the adapter.
        this.feedaybook = list;
        this.mContext = context;
    }

    @Override
    public FeeDayBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.feedetail_row, viewGroup, false);
        return new FeeDayBookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeeDayBookViewHolder holder, int i) {
        // Values go to the labels exactly as the model returns them; no formatting or currency
        // text is added here.
        FeeDayBook feeDayBook = feedaybook.get(i);
        holder.lblrec.setText(feeDayBook.getRecno());
        holder.lblrecdate.setText(feeDayBook.getRecDate());
        holder.lblAdmno.setText(feeDayBook.getAdmNo());
        holder.lblName.setText(feeDayBook.getName());
        holder.lblFName.setText(feeDayBook.getFather());
        holder.lblClass.setText(feeDayBook.getClassname());
        holder.lblSection.setText(feeDayBook.getSection());
        holder.lblTotalAmount.setText(feeDayBook.getTotalAmount());
        holder.lblRecAmount.setText(feeDayBook.getRecAmount());
        holder.lblDismount.setText(feeDayBook.getDiscountAmount());
        holder.lblPenmount.setText(feeDayBook.getBalanceAmount());
    }

    @Override
    public int getItemCount() {
        return feedaybook.size();
    }
}
