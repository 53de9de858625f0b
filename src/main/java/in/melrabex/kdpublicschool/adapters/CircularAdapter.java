/*
 * Binds Circular entries to circular_row rows showing event title and event date. Tapping the
 * row's circular layout starts CircularDetailsActivity with the entry serialized by Gson under the
 * extra key "Circular". The caller's list is read by reference, so edits to it appear only after a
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
import in.melrabex.kdpublicschool.activities.CircularDetailsActivity;
import in.melrabex.kdpublicschool.model.Circular;

import java.util.List;

public class CircularAdapter extends RecyclerView.Adapter<CircularViewHolder> {

    private List<Circular> circulares;
    private Context mContext;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public CircularAdapter(Context context, List<Circular> circulares) {
        this.circulares = circulares;
        mContext = context;
    }

   @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd ones type 1; both inflate circular_row, so the split
        // only keeps the two halves in separate recycle pools.
        return (position % 2);
    }

    @Override
    public CircularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.circular_row, parent, false);
        } else if (viewType == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.circular_row, parent, false);
        }

        return new CircularViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CircularViewHolder held, int position) {
        // Final so the click listener can capture it; the listener is reset on each bind, so a
        // recycled row always opens the entry it now shows.
        final Circular circular = circulares.get(position);
        held.lbltitle.setText(circular.getEventTitle());
        held.lbldate.setText(circular.getEventDate());

        held.layoutcircular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CircularDetailsActivity.class);
                // The detail activity receives the entry only as this JSON string and has to parse
                // it with the same Circular field names.
                intent.putExtra("Circular", new Gson().toJson(circular));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return circulares.size();
    }

}
