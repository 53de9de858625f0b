/*
 * Caches the title, date and download-area views of a booklist_row so BooklistAdapter can bind
 * them without repeated lookups; the download layout is the part that gets the row's click
 * listener.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class BooklistViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle, lblDate;
    protected RelativeLayout layoutdownload;



    public BooklistViewHolder(View v) {
        super(v);
        this.lblTitle = (TextView) v.findViewById(R.id.lblTitle);
        this.lblDate = (TextView) v.findViewById(R.id.lblDate);
        this.layoutdownload = (RelativeLayout) v.findViewById(R.id.layoutdownload);


    }
}
