/*
 * Holds the text and image views of one worksheet row, looked up once at inflation so each bind
 * reuses them.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class WorksheetViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbldetail;
    protected ImageView imgMessageSender;
    public WorksheetViewHolder(View itemView) {
        super(itemView);
        lbldetail = (TextView) itemView.findViewById(R.id.lbldetail);
        imgMessageSender = (ImageView) itemView.findViewById(R.id.imgMessageSender);

    }
}
