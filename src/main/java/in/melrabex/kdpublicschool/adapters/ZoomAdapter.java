/*
 * Lists online class meetings with their title, id and passcode, using one row layout for every
 * item. Tapping a row's join button copies that meeting's id and passcode into static fields on
 * Common and then opens ZoomActivity. The chosen meeting is handed over through this shared static
 * state rather than through intent extras.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.ZoomActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.ZoomClass;

import java.util.List;

public class ZoomAdapter extends RecyclerView.Adapter<ZoomViewHolder> {
    private Context mContext;
    private List<ZoomClass> zoomClasses;
    private DownloadManager dm;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    private long enqueue;
    /**
     * Keeps the caller's list by reference, and each bind reads from it.
     */
    public ZoomAdapter(Context mContext, List<ZoomClass> zoomClasses) {
        this.zoomClasses = zoomClasses;
        this.mContext = mContext;
    }
    @Override
    public int getItemViewType(int position)
    {
        // Even positions report type 0 and odd ones type 1; onCreateViewHolder inflates the same
        // layout for both.
        int res = position % 2 == 0 ? 0 : 1;
        return res;
    }
    @Override
    public ZoomViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainGroup = mInflater.inflate(R.layout.zoom_class_item_row, parent, false);
        ZoomViewHolder listHolder = new ZoomViewHolder(mainGroup);
        return listHolder;
    }
    @Override
    public void onBindViewHolder(final ZoomViewHolder holder, final int position) {
        final  ZoomClass zc = zoomClasses.get(position);
        holder.meetingtitle .setText(zc.getMeeting_title());
        holder.meetingid.setText(zc.getMeeting_id());
        holder.meetingpassword.setText(zc.getMeeting_passcode());
        holder.btnjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statics are written before startActivity so they already hold this row's
                // values when ZoomActivity is launched; position is the value captured at bind
                // time.
                Common.Meeting_Id = zoomClasses.get(position).getMeeting_id();
                Common.Meeting_Passcode = zoomClasses.get(position).getMeeting_passcode();
                Intent intent = new Intent(mContext, ZoomActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return zoomClasses.size();
    }
}
