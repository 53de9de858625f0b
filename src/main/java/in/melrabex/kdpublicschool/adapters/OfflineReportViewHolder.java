/*
 * Looks up the title, the date and the clickable LinearLayout of an offlinereport_row once per
 * holder. The date id is lbldate, unlike the lblTitle id used for the title.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class OfflineReportViewHolder extends RecyclerView.ViewHolder {

    protected TextView lbltitle;

    protected TextView lbldate;
    protected LinearLayout layoutofflinereport;

    public OfflineReportViewHolder(View itemView) {
        super(itemView);
        lbltitle=(TextView) itemView.findViewById(R.id.lblTitle);
        lbldate=(TextView) itemView.findViewById(R.id.lbldate);
        layoutofflinereport = (LinearLayout) itemView.findViewById(R.id.layoutofflinereport);
    }
}
