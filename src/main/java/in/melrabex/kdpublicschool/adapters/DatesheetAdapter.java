/*
 * Shows datesheets as rows with a title and a date, and opens a details screen when a row's
 * download area is tapped. onCreateViewHolder inflates datesheet_row into a DatesheetViewHolder.
 * onBindViewHolder fills that holder from the list entry at the same position and sets the click
 * handler, which hands the whole entry to DatesheetDetailsActivity as a JSON string. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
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

import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.DatesheetDetailsActivity;
import in.melrabex.kdpublicschool.model.Datesheet;

import java.util.List;

public class DatesheetAdapter extends RecyclerView.Adapter<DatesheetViewHolder> {

    public  static final int progress_bar_type = 0;
    private List<Datesheet> datesheets;
    private Context mContext;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public DatesheetAdapter(Context context, List<Datesheet> datesheets){
        this.datesheets = datesheets;
        this.mContext = context;
    }

    /**
     * Even positions get view type 0 and odd ones 1, but onCreateViewHolder ignores the type and
     * inflates the same layout for both, so this only splits holders into two recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public DatesheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.datesheet_row, parent, false);
        DatesheetViewHolder viewHolder = new DatesheetViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DatesheetViewHolder holder, int position) {

        final Datesheet datesheet = datesheets.get(position);
        holder.lblTitle.setText(datesheet.getTitle());
        holder.lblDate.setText(datesheet.getDate());

        holder.layoutdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DatesheetDetailsActivity.class);
                // The entry travels as Gson JSON under the key "Datesheet", so the receiving
                // activity must read that same key and parse it back into a Datesheet.
                intent.putExtra("Datesheet", new Gson().toJson(datesheet));
                mContext.startActivity(intent);

            }
        });
    }



    @Override
    public int getItemCount() {
        return datesheets.size();
    }
}
