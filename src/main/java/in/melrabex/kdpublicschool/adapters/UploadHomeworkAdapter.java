/*
 * Lists homework uploads page by page, one message_row per message and an item_loading row for
 * each null entry. The constructor's scroll listener requests the next page through
 * OnLoadMoreListener when the last row comes into view. That request is guarded by isLoading,
 * which setLoaded clears, and by isMoreDataAvailable. A tap serialises the row's Message to JSON
 * with Gson and hands it to HomeworkDetailsActivity under the "Message" extra.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.HomeworkDetailsActivity;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

/**
 * Paged list of the homework students uploaded to this teacher (message_row). A null entry is the
 * loading row. Tapping a row opens HomeworkDetailsActivity, which downloads the upload.
 */
public class UploadHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private List<Message> messages;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Cleared by the caller when there are no more pages; while it is false the scroll listener
     * never calls onLoadMore.
     */
    private boolean isMoreDataAvailable = true;
    private int lastVisibleItem, totalItemCount;

    public UploadHomeworkAdapter(RecyclerView recyclerView, List<Message> objects, Activity activity) {
        messages = objects;
        this.activity = activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 15 rows with position 14 last visible gives 14 >= 14, so a load starts
                // if none is running.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading
                        && onLoadMoreListener != null) {
                    // Set before the callback so scroll events during the load do not request the
                    // same page twice.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get their own view type, so they are never bound as messages.
        return messages.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.message_row, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageholder = (MessageViewHolder) holder;
            final Message homework = messages.get(position);
            // The sender is the student: "Name-AdmissionNo", as in LeaveListAdapter.
            messageholder.lblTitle.setText(homework.getName() + "-" + homework.getAdmissionNo());
            // String.format uses the default locale, and the date string is shown as the model
            // holds it.
            messageholder.lblDate.setText(String.format("Sent on %s", homework.getDate()));
            messageholder.lblMessage.setText(homework.getBody());
            // The listener is set on every bind and captures this position's Message, so a
            // recycled row opens the message it now shows.
            messageholder.layoutMessageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, HomeworkDetailsActivity.class);
                    // The whole Message is passed as one JSON string under the "Message" key
                    // rather than as separate extras.
                    intent.putExtra("Message", new Gson().toJson(homework));
                    activity.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Must be called when a load finishes; until then no further load-more callback fires.
     */
    public void setLoaded() {
        // Clearing the flag re-arms the scroll check for the next page.
        isLoading = false;
    }
}
