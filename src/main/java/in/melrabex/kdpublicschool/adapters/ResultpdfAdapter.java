/*
 * Shows a paged list of result PDFs, with a spinner row while more are fetched. A scroll listener
 * added in the constructor calls OnLoadMoreListener when the last row comes into view. isLoading
 * blocks repeat calls until setLoaded, and setMoreDataAvailable(false) stops them. A null entry in
 * the list marks the spinner row. Tapping a result's download label passes its URL to
 * DownloadTask.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ResultPdf;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class ResultpdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public static final int progress_bar_type = 0;
    private Context mContext;
    private List<ResultPdf> resultpdf;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private Activity activity;
    private boolean isLoading;
    private boolean isMoreDataAvailable=true;
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast here and captured
     * by the scroll listener.
     */
    public ResultpdfAdapter(RecyclerView recyclerView, List<ResultPdf> resultpdf,Activity activity) {
        this.resultpdf = resultpdf;
        this.activity = activity;
        this.mContext=activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 10 rows, a last visible index of 9 meets 9 >= 9 and fires one load. Later
                // scrolls are ignored until setLoaded clears isLoading.
                if (lastVisibleItem >= getItemCount() -1 && isMoreDataAvailable && !isLoading) {
                    if (onLoadMoreListener != null) {
                        // Set before the callback, so another scroll event during the load cannot
                        // start a second one.
                        isLoading = true;
                        onLoadMoreListener.onLoadMore();
                    }
                }

            }
        });

    }

    /**
     * Passing false stops further load requests no matter how the list scrolls.
     */
    public void setMoreDataAvailable( boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The caller adds a null element to show the spinner row.
        return resultpdf.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // This parameter gets the view type from getItemViewType, which returns only 0 or 1. So
        // for types from this adapter the final null return is not reached.
        if (position==VIEW_TYPE_ITEM) {
           View userView = LayoutInflater.from(activity).inflate(R.layout.result_row, viewGroup, false);
           return new ResultpdfViewHolder(userView);
        } else if (position==VIEW_TYPE_LOADING){

           View userView = LayoutInflater.from(activity).inflate(R.layout.item_loading, viewGroup, false);
           return new LoadingViewHolder(userView);
        }

        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        if (itemViewHolder instanceof ResultpdfViewHolder) {
            final ResultpdfViewHolder resultViewHolder = (ResultpdfViewHolder) itemViewHolder;
            final ResultPdf result = resultpdf.get(position);
            resultViewHolder.lblTitle.setText(result.getTitle());
             resultViewHolder.lbldownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

           // The URL is the ERP base URL plus "/Data/Result/" plus the file name. The file name is
           // also passed as the second argument.
           new DownloadTask(mContext)
                        .execute(Config.getErpURL(mContext)+"/Data/Result/"+ result.getFile(), result.getFile());

                }
            });
        }else if(itemViewHolder instanceof LoadingViewHolder){
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) itemViewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return resultpdf.size();
    }

    /**
     * Must be called after each load finishes, or no further loads are triggered.
     */
    public void setLoaded() {
        isLoading = false;
    }


}
