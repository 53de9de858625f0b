/*
 * Lists thoughts as rows of text. Each row shows the thought's description, colored by a Material
 * palette color chosen from its title.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Thought;

import java.util.List;

public class ThoughtAdapter extends RecyclerView.Adapter<ThoughtViewHolder> {
    public static final int progress_bar_type = 0;
    private List<Thought> thought;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;
    private Context mContext;

    public ThoughtAdapter(Context context, List<Thought> thought) {
        this.thought = thought;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 or 1 by the parity of the position. onCreateViewHolder inflates the same
        // single layout for both, so the two types look identical.
        return (position % 2);
    }

    @Override
    public ThoughtViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.thought_row, viewGroup, false);
        return new ThoughtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThoughtViewHolder viewHolder, int i) {
        Thought thought = this.thought.get(i);
        viewHolder.lblTitle.setText(thought.getDescription());

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // ColorGenerator maps the title to a palette color by its hash, so the same title always
        // gets the same color, while different titles may share one.
        int color = generator.getColor(thought.getTitle());
        viewHolder.lblTitle.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return thought.size();
    }


}
