/*
 * Drives a paged, endless-scroll list of messages. A scroll listener asks the registered
 * OnLoadMoreListener for more rows once the last row is on screen, and a null entry in the message
 * list is drawn as a spinner row. The isLoading flag blocks repeat requests until the caller calls
 * setLoaded, and setMoreDataAvailable(false) stops them. Each message row shows sender, date and
 * body, fetches the sender's staff photo through the shared Volley queue, and on tap opens
 * TestLinkDetailsActivity with the message passed as Gson JSON.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.activities.TestLinkDetailsActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class TestLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Message> messages;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private boolean isMoreDataAvailable = true;
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5;
    private Context mContext;

    public TestLinkAdapter(RecyclerView recyclerView, List<Message> objects, Activity activity) {
        messages = objects;
        this.activity = activity;
        mContext = activity;
        // The RecyclerView must already have a LinearLayoutManager (or a subclass) attached,
        // because the scroll listener reads its positions on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position reaches the final index: with 20 rows,
                // lastVisibleItem 19 >= 19 triggers, while 18 does not. All four conditions must
                // hold, so a missing listener or a load in progress skips the call.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading
                        && onLoadMoreListener != null) {
                    // Set before the callback so that scroll events arriving during the load do
                    // not trigger it again; only setLoaded clears it.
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

        return messages.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.message_row, parent, false);
            viewHolder = new TestLinkViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TestLinkViewHolder) {
            final TestLinkViewHolder messageholder = (TestLinkViewHolder) holder;
            final Message notice = messages.get(position);
            messageholder.lblTitle.setText(notice.getMessageBy());
            messageholder.lblDate.setText(String.format("Sent on %s", notice.getDate()));
            messageholder.lblMessage.setText(notice.getBody());
            String photo = notice.getphoto();
            // Clears the recycled image and tag first, so a reused row never keeps the previous
            // sender's photo while the new one loads or when there is no photo.
            messageholder.imgMessageSender.setImageDrawable(null);
            messageholder.imgMessageSender.setTag(null);
            if (!"null".equals(photo)) {
                final String photoUrl = Config.getErpURL(mContext) + "/Data/Staff/" + photo;
                messageholder.imgMessageSender.setTag(photoUrl);


                ImageRequest imageRequest = new ImageRequest(photoUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // A recycled holder may be rebound to another message before this response
                        // arrives, so the bitmap is applied only if the tag still holds this URL.
                        if (photoUrl.equals(messageholder.imgMessageSender.getTag())) {
                            messageholder.imgMessageSender.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, null, null);
                // Max width and height of 0 let Volley decode at full size, and with a null error
                // listener a failed download just leaves the image blank.
                VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);
            }

            messageholder.layoutMessageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TestLinkDetailsActivity.class);
                    Gson gson = new Gson();
                    // The whole Message goes in as JSON under the "Message" extra, so the details
                    // screen reads it back from that key.
                    intent.putExtra("Message", gson.toJson(notice));
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Must be called after each load finishes; otherwise isLoading stays true and no further pages
     * are requested.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
