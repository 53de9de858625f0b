package in.melrabex.kdpublicschool.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for a parent of ExpandableRecyclerAdapter. The adapter toggles it when its row is
 * tapped: setExpanded gets the new state, then onExpansionToggled gets the state before the tap.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void onExpansionToggled(boolean expanded) {
    }
}
