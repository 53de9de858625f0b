/*
 * Shows notices in a RecyclerView with paging. A null list entry is drawn as a loading spinner
 * row, and every other entry as a notice row with its title and date. A scroll listener added in
 * the constructor calls the OnLoadMoreListener once the last row is visible. isLoading blocks
 * repeats until setLoaded is called, and setMoreDataAvailable(false) stops further loads. Tapping
 * a row passes the Notice as Gson JSON to NoticeDetailsActivity.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.NoticeDetailsActivity;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM=0;
    private final int VIEW_TYPE_LOADING=1;
    private List<Notice> notices;
    private boolean isLoading;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isMoreDataAvailable=true;
    private int lastVisibleItem, totalItemCount,visibleThreshold=5;
    private Context mContext;

    /**
     * The RecyclerView needs a LinearLayoutManager before this runs, because the scroll listener
     * casts it and queries the last visible position.
     */
    public NoticeAdapter(RecyclerView recyclerView, List<Notice> notices, Activity activity) {
        this.notices=notices;
        this.activity=activity;
        mContext=activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Continues only when the final adapter position is visible. With 10 notices, a
                // last visible index of 9 passes and 8 returns.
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
                    // Raised before the callback so that repeated scroll events during the load
                    // are ignored until setLoaded.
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
        // A null placeholder in the list becomes the spinner row; any Notice becomes a notice row.
        return notices.get(position) == null?VIEW_TYPE_LOADING:VIEW_TYPE_ITEM ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view=LayoutInflater.from(activity).inflate(R.layout.notice_row,parent,false);
            return new NoticeViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view=LayoutInflater.from(activity).inflate(R.layout.item_loading,parent,false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NoticeViewHolder) {
            NoticeViewHolder noticeHolder = (NoticeViewHolder) viewHolder;
            final Notice notice = notices.get(position);

                noticeHolder.lblTitle.setText(notice.getTitle());
                // A date that is null or the text "null" in any case shows "Dated-". The two
                // conditions cover every value, so a recycled holder never keeps a stale date.
                if(notice.getDate() !=null && notice.getDate().equalsIgnoreCase("null") != true){
                    noticeHolder.lblDate.setText(notice.getDate());
                }else if(notice.getDate() == null || notice.getDate().equalsIgnoreCase("null")){
                    noticeHolder.lblDate.setText("Dated-");
                }

                noticeHolder.layoutNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext , NoticeDetailsActivity.class);
                        // Sent as a JSON string under "Notice"; NoticeDetailsActivity has to
                        // deserialize it.
                        intent.putExtra("Notice", new Gson().toJson(notice));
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
        return notices.size();
    }

    /**
     * The caller clears the loading flag here once a page has arrived, which re-enables onLoadMore
     * on the next scroll to the bottom.
     */
    public void setLoaded() {
        isLoading = false;
    }


    public static final int progress_bar_type = 0;

    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
}
