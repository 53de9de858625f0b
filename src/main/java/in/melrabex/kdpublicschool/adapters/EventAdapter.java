/*
 * Shows a list of events, each row with its title and date, and opens a dialog with the title and
 * full description when a row is tapped. The adapter keeps the list and context it is given and
 * reads rows by position, so changes to that list only appear after a notify call. The tap handler
 * casts the context to EventActivity, so the adapter must be built with that activity as its
 * context.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.EventActivity;
import in.melrabex.kdpublicschool.model.Event;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventViewHolder>
{
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;

    private List<Event> events;
    private Context mContext;

    public EventAdapter(Context mContext, List<Event> events)
    {
        this.events = events;
        this.mContext = mContext;
    }

    /**
     * Alternates 0 and 1, so position 5 gives 1. onCreateViewHolder ignores the type and inflates
     * the same layout, so the only effect is separate recycling pools for even and odd rows.
     */
    @Override
    public int getItemViewType(int position) { return position % 2; }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View       view = layoutInflater.inflate(R.layout.event_row, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final Event event= events.get(position);
        holder.lblTitle.setText(event.getTitle());

        // A date sent as the text "null" counts as missing, the same as a real null. The two
        // branches cover every case, so a recycled holder never keeps an earlier row's date.
        if(event.getDateTime() != null &&  !event.getDateTime().equalsIgnoreCase("null")){
            holder.lblDate.setText(event.getDateTime());
        }else if(event.getDateTime() == null || event.getDateTime().equalsIgnoreCase("null")){
            holder.lblDate.setText("Dated-");
        }

        holder.layoutEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and holds the event captured for this row.
                final Dialog dialog = new Dialog(mContext);
                // This is the cast that makes an EventActivity context a requirement.
                LayoutInflater inflater = ((EventActivity) mContext).getLayoutInflater();
                View dialogView = null;
                dialogView = inflater.inflate(R.layout.layout_events_dialog, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                // Sizing is set after setContentView, so the dialog spans the screen width and is
                // only as tall as its content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView lblTitle =(TextView) dialogView.findViewById(R.id.lblTitle);
                lblTitle.setText(event.getTitle());
                TextView lblMessage = (TextView) dialogView.findViewById(R.id.lblMessage);
                lblMessage.setText(event.getDescription());
                Button cmdOk = (Button) dialogView.findViewById(R.id.cmdOk);
                cmdOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog is the only action; nothing is sent back to the list.
                        dialog.dismiss();;
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

}
