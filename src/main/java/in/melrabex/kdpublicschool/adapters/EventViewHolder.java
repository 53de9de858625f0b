/*
 * Caches the title, the date and the tappable container of one event row, found once by id, so
 * EventAdapter can bind text and attach its tap handler without further lookups.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class EventViewHolder extends RecyclerView.ViewHolder
{
    protected TextView lblTitle;
    protected TextView lblDate;
    protected LinearLayout layoutEvent;

    public EventViewHolder(View itemView)
    {
        super(itemView);
        lblTitle  = (TextView) itemView.findViewById(R.id.lblTitle);
        lblDate     = (TextView) itemView.findViewById(R.id.lblDate);
        layoutEvent     = (LinearLayout) itemView.findViewById(R.id.layoutEvent);

    }
}
