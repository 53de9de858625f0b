/*
 * Caches the title label, date label and tappable download area of one datesheet_row view, found
 * by id once so that each bind only sets text and listeners.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class DatesheetViewHolder extends RecyclerView.ViewHolder{

    protected TextView lblTitle, lblDate;
    protected RelativeLayout layoutdownload;

    public DatesheetViewHolder(View itemView) {
        super(itemView);
        lblTitle = (TextView)itemView.findViewById(R.id.lblTitle);
        lblDate = (TextView)itemView.findViewById(R.id.lblDate);
        layoutdownload = (RelativeLayout)itemView.findViewById(R.id.layoutdownload);
    }
}
