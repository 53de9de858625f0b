/*
 * Caches the title, the date and the clickable RelativeLayout of a notice_row. NoticeAdapter
 * writes to these fields directly when binding and when attaching the tap handler.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class NoticeViewHolder extends RecyclerView.ViewHolder {

    protected TextView lblTitle;

    protected TextView lblDate;

    protected RelativeLayout layoutNotice;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        lblTitle=(TextView) itemView.findViewById(R.id.lblTitle);
        lblDate=(TextView) itemView.findViewById(R.id.lblDate);
        layoutNotice=(RelativeLayout) itemView.findViewById(R.id.layoutNotice);
    }
}
