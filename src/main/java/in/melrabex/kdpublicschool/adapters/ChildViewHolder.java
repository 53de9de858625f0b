/*
 * Bare ViewHolder that only wraps the given item view and caches no child views.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
