package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

/**
 * Holds the "load more" row (item_loading) that the paged adapters show for a null list entry.
 */
class LoadingViewHolder extends RecyclerView.ViewHolder {
    protected ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
