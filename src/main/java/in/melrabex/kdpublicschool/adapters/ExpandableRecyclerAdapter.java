/*
 * Flattens a list of parents into RecyclerView rows, where each expanded parent is followed by its
 * children. The constructor builds the row list, and getItemViewType and onBindViewHolder read
 * from it. A tap on a parent row runs toggle, which inserts or removes that parent's children
 * right after its row and notifies the matching range. Subclasses supply the holders and the
 * binding, while mExpandedParents records which parents are open.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: each ParentListItem is a row, and tapping it shows or hides its child items
 * right below it. Positions given to the bind methods and to ExpandCollapseListener are the
 * parent's index in the list passed in (and the child's index within its parent).
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    private List<? extends ParentListItem> mParentItemList;
    // The rows on screen: parents, each followed by its children while it is expanded.
    private List<Object> mItemList = new ArrayList<>();
    /**
     * Parents whose children are currently in mItemList; it is searched with contains, so
     * membership goes by the items' equals.
     */
    private List<ParentListItem> mExpandedParents = new ArrayList<>();
    private ExpandCollapseListener mExpandCollapseListener;

    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    /**
     * Example: parent A (initially expanded, two children) followed by parent B gives the rows [A,
     * a1, a2, B].
     */
    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        mParentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            mItemList.add(parent);
            if (parent.isInitiallyExpanded()) {
                mExpandedParents.add(parent);
                mItemList.addAll(parent.getChildItemList());
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int childPosition, Object childListItem);

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentListItem ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(viewGroup);
        }
        final PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
        // The listener is set once per holder; toggle reads the holder's current adapter position
        // at tap time, so a recycled holder acts on whichever parent it now shows.
        parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(parentViewHolder);
            }
        });
        return parentViewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        if (item instanceof ParentListItem) {
            PVH parentViewHolder = (PVH) holder;
            // Expansion state is reapplied on every bind, since a recycled holder may still carry
            // another parent's state.
            parentViewHolder.setExpanded(mExpandedParents.contains(item));
            onBindParentViewHolder(parentViewHolder, mParentItemList.indexOf(item), (ParentListItem) item);
        } else {
            // The child's index is its distance from the parent row above it.
            int parentRow = position;
            // Every child row sits below its own parent, so the walk always stops. With rows [A,
            // a1, a2, B], position 2 walks back to row 0, giving child index 2 - 0 - 1 = 1.
            while (!(mItemList.get(parentRow) instanceof ParentListItem)) {
                parentRow--;
            }
            onBindChildViewHolder((CVH) holder, position - parentRow - 1, item);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    private void toggle(PVH parentViewHolder) {
        int position = parentViewHolder.getAdapterPosition();
        // NO_POSITION means the holder has no current row, for example while its removal is
        // pending, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ParentListItem parent = (ParentListItem) mItemList.get(position);
        List<?> children = parent.getChildItemList();
        boolean wasExpanded = mExpandedParents.contains(parent);
        // The holder gets the new state first and the old state second, the order
        // TotalfeesViewHolder uses to turn its arrow.
        parentViewHolder.setExpanded(!wasExpanded);
        parentViewHolder.onExpansionToggled(wasExpanded);
        int parentIndex = mParentItemList.indexOf(parent);
        if (wasExpanded) {
            mExpandedParents.remove(parent);
            // Collapsing A at row 0 with two children clears subList(1, 3) and reports two rows
            // removed from row 1; the list changes before the notify call, as RecyclerView
            // expects.
            mItemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onListItemCollapsed(parentIndex);
            }
        } else {
            mExpandedParents.add(parent);
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onListItemExpanded(parentIndex);
            }
        }
    }
}
