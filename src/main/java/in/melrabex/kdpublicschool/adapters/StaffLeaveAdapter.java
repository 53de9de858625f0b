/*
 * Shows staff leave applications page by page in leavelist_row rows, with an item_loading row
 * wherever the list holds null. A scroll listener added in the constructor asks the
 * OnLoadMoreListener for the next page once the last row is visible. The isLoading flag stops
 * repeat requests until the caller runs setLoaded, and isMoreDataAvailable set to false stops
 * requests altogether.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.StaffLeaveList;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

/**
 * Paged list of staff leave applications, in the leave row of LeaveListAdapter. A null entry is
 * the loading row; paging follows the same flags as WorksheetAdapter.
 */
public class StaffLeaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;
    private List<StaffLeaveList> staffleaves;
    /**
     * Set to false by the caller when no further pages exist; paging then stays off unless it is
     * set back to true.
     */
    private boolean isMoreDataAvailable = true;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the load-more callback until setLoaded, so only one page is requested at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    public StaffLeaveAdapter(RecyclerView recyclerView, List<StaffLeaveList> adapterList, Activity activity) {
        this.staffleaves = adapterList;
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager; the cast is made once and the
        // listener reuses it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last row is on screen: with 20 rows, last visible position 19
                // satisfies 19 >= 20 - 1.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null) {
                    // The flag is set before the callback so that scroll events during the load do
                    // not request the page again.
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
        return staffleaves.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.leavelist_row, parent, false);
        return new LeaveListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeaveListViewHolder) {
            LeaveListViewHolder viewHolder = (LeaveListViewHolder) holder;
            StaffLeaveList staffLeave = staffleaves.get(position);
            viewHolder.lbltitle.setText(staffLeave.getStaffName());
            // Both dates are joined into one line by string concatenation, so a null date would
            // show as the text "null".
            viewHolder.lbldate.setText("From : " + staffLeave.getStartDate() + " To : " + staffLeave.getEndDate());
            viewHolder.lbldetail.setText(staffLeave.getReason());
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return staffleaves.size();
    }

    //This method needs to be called when loading has either finished or errored out.
    public void setLoaded() {
        // Clearing the flag re-arms the scroll check; the next scroll with the last row visible
        // asks for another page.
        isLoading = false;
    }
}
