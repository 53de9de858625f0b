/*
 * Caches the title, meeting id, passcode and join button views of one meeting row. ZoomAdapter
 * fills them and attaches the click handler on each bind without looking them up again.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class ZoomViewHolder extends RecyclerView.ViewHolder {
    protected TextView meetingtitle;
    protected TextView meetingid;
    protected TextView meetingpassword;
    protected Button btnjoin;
    public ZoomViewHolder(View itemView) {
        super(itemView);
        meetingtitle = (TextView) itemView.findViewById(R.id.meetingtitle);
        meetingid = (TextView) itemView.findViewById(R.id.meetingid);
        meetingpassword = (TextView) itemView.findViewById(R.id.meetingpassword);
        btnjoin = (Button) itemView.findViewById(R.id.btnjoin);
    }
}
