/*
 * Shows messages in a RecyclerView with paging. A null entry in the list is drawn as a loading
 * spinner row. Every other entry is drawn as a message row with the sender, the date, the body and
 * a sender photo that Volley fetches in the background. A scroll listener added in the constructor
 * calls the OnLoadMoreListener once the last row is visible. isLoading blocks further calls until
 * the caller invokes setLoaded, and setMoreDataAvailable(false) stops them entirely. Tapping a row
 * serializes its Message with Gson and opens MessageDetailsActivity.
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
import in.melrabex.kdpublicschool.activities.MessageDetailsActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM=0;
    private final int VIEW_TYPE_LOADING=1;
    private List<Message> messages;
    private boolean isLoading;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isMoreDataAvailable=true;
    private int lastVisibleItem, totalItemCount,visibleThreshold=5;
    private Context mContext;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because its layout manager is
     * cast to that type here and used on every scroll.
     */
    public MessageAdapter(RecyclerView recyclerView, List<Message> messages, Activity activity) {
        this.messages=messages;
        this.activity=activity;
        mContext=activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Paging starts only when the last adapter position is visible. For example, with
                // 20 items a last visible index of 18 returns here, while 19 goes on.
                if (lastVisibleItem < getItemCount() - 1) {
                    return;
                }
                if (!isMoreDataAvailable) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                if (onLoadMoreListener != null) {
                    // The flag is set before the callback runs, so scroll events that arrive while
                    // the page loads cannot start a second load.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });

    }



    public void setMoreDataAvailable(boolean moreDataAvailable){
        isMoreDataAvailable=moreDataAvailable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list element selects the loading layout; any non-null Message selects the message
        // row.
        return messages.get(position) == null?VIEW_TYPE_LOADING:VIEW_TYPE_ITEM ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view= LayoutInflater.from(activity).inflate(R.layout.message_row,parent,false);
            return new MessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view= LayoutInflater.from(activity).inflate(R.layout.item_loading,parent,false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MessageViewHolder) {
            final MessageViewHolder messageholder = (MessageViewHolder) viewHolder;
            final Message notice = messages.get(position);
            messageholder.lblTitle.setText(notice.getMessageBy());
            messageholder.lblDate.setText(String.format("Sent on %s", notice.getDate()));
            messageholder.lblMessage.setText(notice.getBody());

            String photo=notice.getphoto();
            // Clears the photo left on a recycled holder, so the previous message's sender is not
            // shown while the new request is pending.
            messageholder.imgMessageSender.setImageDrawable(null);
            // A photo field equal to the literal text "null" skips the request. Any other value is
            // appended to the ERP base URL under /Data/Staff/.
            if(!"null".equals(photo)) {
                String photoUrl=Config.getErpURL(mContext)+"/Data/Staff/"+photo;
                ImageRequest request = new ImageRequest(photoUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // The bitmap can arrive after the holder has been recycled. It is applied
                        // only if the holder's current position still holds this same Message
                        // object. For example, if a holder bound at position 3 is rebound at 15, a
                        // late response for message 3 sees a different object at 15 and is
                        // dropped.
                        int pos = messageholder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < messages.size() && messages.get(pos) == notice) {
                            messageholder.imgMessageSender.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, null,null);
                VolleySingleton.getsInstance().getResquestQueue().add(request);
            }

            messageholder.layoutMessageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext , MessageDetailsActivity.class);
                    // The Message goes to the details screen as a JSON string under the key
                    // "Message", so the receiver must parse it back.
                    intent.putExtra("Message", new Gson().toJson(notice));
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Must be called when a page request finishes; otherwise isLoading stays true and no further
     * onLoadMore ever fires.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
