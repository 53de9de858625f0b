/*
 * Shows fee receipt rows for students, with paged loading and a call button on each row. Null list
 * entries become loading rows. A scroll listener set up in the constructor asks the
 * OnLoadMoreListener for more once the last item is visible, and it blocks repeat requests until
 * setLoaded is called. onBindViewHolder fills each row with the receipt, student, class and amount
 * fields. Tapping the call area checks the CALL_PHONE permission and either requests it through
 * the hosting activity or dials at once through makecall.
 */
package in.melrabex.kdpublicschool.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.DuesList;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class DuesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public  static final int progress_bar_type = 0;
    /**
     * Request code sent with the CALL_PHONE permission request; the activity receives the
     * permission result under this value.
     */
    final int Call_Request_Code =10;
    //to check if more items are available or not
    private boolean isMoreDataAvailable = true;
    //total count of items in list
    private int totalItemCount, lastVisibleItem;
    private int visibleThreshold = 5;
    /**
     * Set by the scroll listener when a load starts and cleared only by setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<DuesList> dueslist;
    private Context mContext;
    private Activity activity;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;
    /**
     * Number of the row last tapped for calling; all rows share it and each tap overwrites it.
     */
    String Phoneno;

    public DuesListAdapter(RecyclerView recyclerView, List<DuesList> feedlist, Activity activity){
        this.dueslist = feedlist;
        this.activity = activity;
        mContext = activity;

        // A LinearLayoutManager must be attached before construction, because it is read once here
        // and captured by the listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //adding scroll listener to recyclerView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // With 20 entries, a load fires once position 19 is visible, provided more data is
                // expected, no load is pending and a listener is set.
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

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row.
        return dueslist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Dials the number at once with ACTION_CALL and a tel: URI, which needs CALL_PHONE to be
     * granted already; the click handler checks this first.
     */
    public void makecall(String Phone) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        String uri = "tel:" + Phone;
        intent.setData(Uri.parse(uri));
        mContext.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View viewitem;

        // Any view type other than the two that getItemViewType produces gets a null holder.
        if (viewType == VIEW_TYPE_ITEM) {
            viewitem = LayoutInflater.from(activity).inflate(R.layout.dueslist_row,parent,false);
            viewHolder = new DuesListViewHolder(viewitem);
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

        if (holder instanceof DuesListViewHolder) {
            final DuesList duesList = dueslist.get(position);
            final DuesListViewHolder duesListViewHolder = (DuesListViewHolder)holder;
            duesListViewHolder.lblrec.setText(duesList.getRecno());
            duesListViewHolder.lblrecdate.setText(duesList.getRecDate());
            duesListViewHolder.lblAdmno.setText(duesList.getAdmNo());
            duesListViewHolder.lblName.setText(duesList.getName());
            duesListViewHolder.lblFName.setText(duesList.getFather());
            duesListViewHolder.lblClass.setText(duesList.getClassname());
            duesListViewHolder.lblSection.setText(duesList.getSection());
            duesListViewHolder.lblTotalAmount.setText(duesList.getTotalAmount());
            duesListViewHolder.lblRecAmount.setText(duesList.getRecAmount());
            duesListViewHolder.lblDismount.setText(duesList.getDiscountAmount());
            duesListViewHolder.lblPenmount.setText(duesList.getBalanceAmount());

            duesListViewHolder.layoutdueslist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            duesListViewHolder.lytcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The number is looked up in the list when the tap happens, using the position
                    // captured when the row was bound.
                    Phoneno= dueslist.get(position).getSection();

                    int permissionCheck= ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) ;

                    // checkSelfPermission returns 0 when the permission is granted, so any other
                    // value means it is missing. The request then goes to the context given to the
                    // constructor as an Activity, and this tap places no call.
                    if (permissionCheck!=0 ){
                        ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.CALL_PHONE}, Call_Request_Code);
                    }else{
                        makecall(Phoneno);
                    }

                }
            });



        }
        else if (holder instanceof LoadingViewHolder) {
            // A loading row only needs its progress bar set to spin indefinitely.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }




    @Override
    public int getItemCount() {
        return dueslist.size();
    }

    /**
     * Call this after new rows are in the list, so that the next scroll to the end can start
     * another load.
     */
    public void setLoaded(){
        isLoading = false;
    }

}
