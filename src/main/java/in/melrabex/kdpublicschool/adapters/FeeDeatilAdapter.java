/*
 * Binds a list of FeeDetail records to RecyclerView rows. The RecyclerView asks getItemCount for
 * the size, then onCreateViewHolder inflates a row and wraps it in a FeeDeatilViewHolder.
 * onBindViewHolder copies one record's receipt, student, class and amount values into that
 * holder's labels. The list is kept by reference, not copied, so later changes by the caller reach
 * the rows only after the RecyclerView is notified and rebinds.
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
import in.melrabex.kdpublicschool.model.FeeDetail;

import java.util.List;

public class FeeDeatilAdapter extends RecyclerView.Adapter<FeeDeatilViewHolder> {
    private Context mContext;
    private List<FeeDetail> feedetail;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public FeeDeatilAdapter(Context context,List<FeeDetail> list){
        this.feedetail=list;
        this.mContext=context;
    }
    @Override
    public int getItemViewType(int position) {
        return (position % 2 == 0 ? 0 : 1);
    }

    @Override
    public FeeDeatilViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both branches of the ternary name feedetail_row, so rows of either type share one
        // layout. Passing viewGroup with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View itemView = layoutInflater.inflate(i == 1 ? R.layout.feedetail_row : R.layout.feedetail_row, viewGroup, false);
        FeeDeatilViewHolder itemInfo=new FeeDeatilViewHolder(itemView);

        return itemInfo;
    }

    @Override
    public void onBindViewHolder(FeeDeatilViewHolder feeDeatilViewHolder, int i) {
        // The record is read again on every bind because a recycled holder may still show an
        // earlier record's text. i must be within 0 to size-1 of the list.
        FeeDetail feeDetail=feedetail.get(i);
        feeDeatilViewHolder.lblrec.setText(feeDetail.getRecno());
        feeDeatilViewHolder.lblrecdate.setText(feeDetail.getRecDate());
        feeDeatilViewHolder.lblAdmno.setText(feeDetail.getAdmNo());
        feeDeatilViewHolder.lblName.setText(feeDetail.getName());
        feeDeatilViewHolder.lblFName.setText(feeDetail.getFather());
        feeDeatilViewHolder.lblClass.setText(feeDetail.getClassname());
        feeDeatilViewHolder.lblSection.setText(feeDetail.getSection());
        feeDeatilViewHolder.lblTotalAmount.setText(feeDetail.getTotalAmount());
        feeDeatilViewHolder.lblRecAmount.setText(feeDetail.getRecAmount());
        feeDeatilViewHolder.lblDismount.setText(feeDetail.getDiscountAmount());
        feeDeatilViewHolder.lblPenmount.setText(feeDetail.getBalanceAmount());
        feeDeatilViewHolder.layoutfeedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return feedetail.size();
    }
}
