/*
 * Lists video messages page by page, one message_row per message and an item_loading row per null
 * entry, using the same scroll-driven load-more flags as the other paged adapters. Binding fills
 * the texts and starts a Volley request for the sender's staff photo. The view's tag guards that
 * request so a late bitmap never lands on a recycled row. A tap looks for a YouTube id in the
 * body: a match is stored in Common.VideoId before FullVideoActivity starts, and anything else
 * goes to VideoDetailsActivity as JSON.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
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
import in.melrabex.kdpublicschool.activities.FullVideoActivity;
import in.melrabex.kdpublicschool.activities.VideoDetailsActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paged list of video-link messages (message_row, as TestLinkAdapter). A null entry is the loading
 * row. Tapping a message whose body holds a YouTube link plays it in FullVideoActivity (through
 * Common.VideoId); any other message opens VideoDetailsActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // youtu.be/<id>, watch?v=<id>, embed/<id>: a YouTube id is 11 letters, digits, '-' or '_'.
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([\\w-]{11})");
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private List<Message> messages;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Cleared by the caller once no pages remain; while it is false no load-more callback is made.
     */
    private boolean isMoreDataAvailable = true;
    private int lastVisibleItem, totalItemCount;

    public VideoAdapter(RecyclerView recyclerView, List<Message> objects, Activity activity) {
        messages = objects;
        this.activity = activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads when the last row is visible: 10 rows with last visible position 9 give 9
                // >= 9.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading
                        && onLoadMoreListener != null) {
                    // Set before the callback so further scroll events wait for setLoaded.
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
            final MessageViewHolder messageholder = (MessageViewHolder) holder;
            final Message video = messages.get(position);
            messageholder.lblTitle.setText(video.getMessageBy());
            messageholder.lblDate.setText(String.format("Sent on %s", video.getDate()));
            messageholder.lblMessage.setText(video.getBody());
            String photo = video.getphoto();
            // Cleared first so a recycled row does not keep the previous sender's photo while the
            // new one loads, or when there is none.
            messageholder.imgMessageSender.setImageDrawable(null);
            // The tag ties the image view to this message, and the response below checks it by
            // identity.
            messageholder.imgMessageSender.setTag(video);
            // A photo field holding the text "null" means no photo, so no request is made.
            if (!"null".equals(photo)) {
                String photoUrl = Config.getErpURL(activity) + "/Data/Staff/" + photo;
                // A max width and height of 0 let Volley decode the bitmap at full size; with no
                // error listener, a failed request just leaves the image empty.
                ImageRequest imageRequest = new ImageRequest(photoUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // If the row was rebound to another message while the request ran, the tag
                        // no longer matches and the bitmap is dropped.
                        if (messageholder.imgMessageSender.getTag() == video) {
                            messageholder.imgMessageSender.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, null, null);
                VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);
            }
            messageholder.layoutMessageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null body is matched as an empty string and so opens the details screen. A
                    // body containing youtu.be/ followed by an 11-character id puts that id in
                    // group 1.
                    Matcher matcher = YOUTUBE_ID.matcher(video.getBody() == null ? "" : video.getBody());
                    Intent intent;
                    if (matcher.find()) {
                        // No extra is put on this intent; the id travels only in the static field,
                        // which the next matched tap replaces.
                        Common.VideoId = matcher.group(1);
                        intent = new Intent(activity, FullVideoActivity.class);
                    } else {
                        intent = new Intent(activity, VideoDetailsActivity.class);
                        intent.putExtra("Message", new Gson().toJson(video));
                    }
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
