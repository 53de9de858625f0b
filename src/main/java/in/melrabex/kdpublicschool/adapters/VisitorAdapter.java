/*
 * Shows a day's visitors page by page in row_visitor rows, with an item_loading row wherever the
 * list holds null. The constructor adds a scroll listener that calls OnLoadMoreListener once the
 * last row is visible. The isLoading flag blocks repeat calls until the caller runs setLoaded, and
 * isMoreDataAvailable set to false stops paging.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Visitor;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

/**
 * Paged visitor register of one day. A null entry is the loading row; paging follows the same
 * flags as WorksheetAdapter.
 */
public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;
    private List<Visitor> visitors;
    /**
     * Starts true so the first scroll to the end can request a page.
     */
    private boolean isMoreDataAvailable = true;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    public VisitorAdapter(RecyclerView recyclerView, List<Visitor> adapterList, Activity activity) {
        this.visitors = adapterList;
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager set; the cast happens once here
        // and the listener reuses it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 8 rows, last visible position 7 meets 7 >= 7 and starts a load if none is
                // pending and a listener is set.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null) {
                    // Set before the callback so scroll events during the load do not ask again.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get the loading view type and are never bound as visitors.
        return visitors.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.row_visitor, parent, false);
        return new VisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VisitorViewHolder) {
            VisitorViewHolder viewHolder = (VisitorViewHolder) holder;
            Visitor visitor = visitors.get(position);
            viewHolder.lblTitle.setText(visitor.getvisitorno() + " - " + visitor.getName());
            viewHolder.lblDate.setText(visitor.getDate());
            // Each label gets a fixed English prefix plus the raw model value, so a null value
            // shows as the text "null" through string concatenation.
            viewHolder.lblMobile.setText("Mobile : " + visitor.getMobile());
            viewHolder.lblAddress.setText("Address : " + visitor.getAddress());
            viewHolder.lblPurpose.setText("Purpose : " + visitor.getPurpuse());
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    //This method needs to be called when loading has either finished or errored out.
    public void setLoaded() {
        // Clearing the flag re-arms the scroll check; the next scroll with the last row visible
        // asks for another page.
        isLoading = false;
    }
}
