/*
 * Shows a feed of daycare messages with the sender's photo and a relative time, loading more
 * entries as the user scrolls to the end. A null entry in the list stands for a loading row, which
 * gets its own view type and an item_loading spinner. The scroll listener added in the constructor
 * calls the OnLoadMoreListener and sets isLoading. The caller must then add the new data and call
 * setLoaded before another load can fire, or call setMoreDataAvailable(false) to stop loads
 * altogether. Sender photos are fetched through the shared Volley queue.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Daycare;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class DaycareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    //to check if more items are available or not
    private boolean isMoreDataAvailable = true;
    //total count of items in list
    private int totalItemCount, lastVisibleItem;
    private int visibleThreshold = 5;
    /**
     * Stays true from the moment a load is requested until setLoaded is called, which stops
     * repeated scroll events from requesting the same page twice.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<Daycare> daycares;
    private Context mContext;
    private Activity activity;

    public DaycareAdapter(RecyclerView recyclerView, List<Daycare> feedlist, Activity activity){
        this.daycares = feedlist;
        this.activity = activity;
        mContext = activity;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built,
        // because it is cast and captured here for the scroll checks.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //adding scroll listener to recyclerView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Fires when the last visible position reaches the final index: with 10 entries,
                // showing position 9 starts a load, provided more data is expected, no load is
                // running and a listener is set.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * A null placeholder stays a spinner row until it is removed from the list.
     */
    @Override
    public int getItemViewType(int position) {
        return daycares.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View viewitem;

        if (viewType == VIEW_TYPE_ITEM) {
            viewitem = LayoutInflater.from(activity).inflate(R.layout.daycare_row,parent,false);
            viewHolder = new DaycareViewHolder(viewitem);
        } else if (viewType == VIEW_TYPE_LOADING) {
            viewitem = LayoutInflater.from(activity).inflate(R.layout.item_loading,parent,false);
            viewHolder = new LoadingViewHolder(viewitem);
        }else{
            viewHolder = null;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DaycareViewHolder) {
            final DaycareViewHolder daycareholder = (DaycareViewHolder)holder;

            final Daycare daycare = daycares.get(position);

            daycareholder.lblMessage.setText(daycare.getmessageDescription());
            daycareholder.lbltimeago.setText(String.format(daycare.getTimeAgo()));

            final String mUrl;
            String sendby = daycare.getsendby();
            // The image is cleared and the holder is tagged with this entry before the request,
            // because holders are recycled. A bitmap that arrives later is shown only if the tag
            // still points to the same entry, so a slow response cannot land on a row that now
            // shows another message.
            daycareholder.imgMessageSender.setImageDrawable(null);
            daycareholder.imgMessageSender.setTag(daycare);

            // A sender given as the literal text "null" gets no photo request and keeps the
            // cleared image.
            if (!"null".equals(sendby)){
                School school = School.RestoreSchool(mContext);
                // The photo URL joins the ERP base URL, the saved school's code and the sender
                // value as the file name under the employeePic folder.
                mUrl = Config.getErpURL(mContext) + "/AllPic/" + school.getSchoolCode() + "/employeePic/" + sendby;

                // Zero width and height ask Volley not to resize, and no error listener is passed,
                // so a failed download leaves the image empty.
                ImageRequest imageRequest = new ImageRequest(mUrl, new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        if (daycareholder.imgMessageSender.getTag() == daycare) {
                            daycareholder.imgMessageSender.setImageBitmap(response);
                        }
                    }
                }, 0, 0, null, null);

                VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);
            }


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }



    @Override
    public int getItemCount() {
        return daycares.size();
    }

    /**
     * Must be called after each page has been added, or the scroll listener never asks for the
     * next one.
     */
    public void setLoaded(){
        isLoading = false;
    }

}
