/*
 * Holds a result row's title label and its download label, found once by id. ResultpdfAdapter
 * wires the download label to start the file download.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ResultpdfViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblTitle;
    protected TextView lbldownload;

    public ResultpdfViewHolder(View itemView) {
        super(itemView);
        lblTitle = itemView.findViewById(R.id.lblTitle);
        lbldownload = itemView.findViewById(R.id.lbldownload);
    }
}
