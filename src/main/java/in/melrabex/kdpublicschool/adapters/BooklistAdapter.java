/*
 * Binds a list of Booklist entries to RecyclerView rows showing title and date. Tapping a row's
 * download area starts BooklistDetailsActivity with the entry serialized by Gson under the extra
 * key "Booklist". The list is read by reference, so changes the caller makes appear only after a
 * notify call.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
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
import in.melrabex.kdpublicschool.activities.BooklistDetailsActivity;
import in.melrabex.kdpublicschool.model.Booklist;

import java.util.List;

public class BooklistAdapter extends RecyclerView.Adapter<BooklistViewHolder> {

    private List<Booklist> booklists;
    private Context mContext;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public BooklistAdapter(Context context,List<Booklist> booklists) {
        this.booklists = booklists;
        mContext = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Even positions report type 0 and odd ones type 1; both inflate the same booklist_row
        // layout, so the split only keeps the two halves in separate recycle pools.
        return (position % 2);
    }
    @Override
    public BooklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.booklist_row, parent, false);
        } else if (viewType == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.booklist_row, parent, false);
        }

        return new BooklistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BooklistViewHolder held, int position) {
        // Final so the click listener can capture this entry; the listener is replaced on every
        // bind, so a recycled row never opens the entry it showed before.
        final Booklist booklist =  booklists.get(position);
        held.lblTitle.setText(booklist.getTitle());
        held.lblDate.setText(booklist.getDate());

        held.layoutdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BooklistDetailsActivity.class);
                // The whole entry travels as one JSON string, so the receiving side has to parse
                // it with the same Booklist field names.
                intent.putExtra("Booklist", new Gson().toJson(booklist));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return booklists.size();
    }

}
