/*
 * Holds the title, date and clickable circular layout of a circular_row; the text views use the
 * ids lblTitle and lblDate, and layoutCircular is where CircularAdapter attaches the click
 * listener.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class CircularViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltitle, lbldate;
    protected RelativeLayout layoutcircular;

    public CircularViewHolder(View v) {
        super(v);
        this.lbltitle = (TextView) v.findViewById(R.id.lblTitle);
        this.lbldate = (TextView) v.findViewById(R.id.lblDate);
        this.layoutcircular = (RelativeLayout) v.findViewById(R.id.layoutCircular);
    }
}
