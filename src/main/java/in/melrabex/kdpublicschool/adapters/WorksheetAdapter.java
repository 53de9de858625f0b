/*
 * Shows a paged list of worksheets in a RecyclerView. Each null list entry is drawn as a spinner
 * row, and each worksheet row gets an avatar built from the first letter of the staff name. A
 * scroll listener added in the constructor asks the registered OnLoadMoreListener for more data
 * once the last row comes into view. The isLoading flag blocks further requests until the caller
 * calls setLoaded(), and setMoreDataAvailable(false) stops them entirely. No method here changes
 * the list, so the caller adds rows or placeholders and notifies the adapter.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Worksheet;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;

import java.util.List;

public class WorksheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; a null list
     * entry maps to the loading code.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Activity activity;
    private Context mContext;
    private List<Worksheet> worksheets;
    //to check if more items can be fetchable from server
    private boolean isMoreDataAvailable = true;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    //set to true while more items are being loaded; reset with setLoaded()
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the cast below needs
     * it and the scroll listener reads positions from it.
     */
    public WorksheetAdapter(RecyclerView recyclerView, List<Worksheet> adapterList,Activity activity) {
        this.worksheets = adapterList;
        this.activity = activity;
        this.mContext = activity;
        //retrieve the linear layout manager from recyclerview
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //setup a scroll listener here
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position reaches the final index. With 20 rows,
                // getItemCount() - 1 is 19, so scrolling row 19 into view requests more once, and
                // again only after setLoaded() clears isLoading.
                if (lastVisibleItem >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null) {
                    // Set before the callback so scroll events that arrive while loading do not
                    // start a second request.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }
    //sets whether more data can still be loaded from server
    public void setMoreDataAvailable(boolean moreDataAvailable){
        isMoreDataAvailable = moreDataAvailable;
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder; every other entry is a worksheet row.
        return worksheets.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.worksheet_row, parent, false);
            vh = new WorksheetViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WorksheetViewHolder) {
            WorksheetViewHolder viewHolder = ((WorksheetViewHolder) holder);
            Worksheet worksheet   = worksheets.get(position);
            // The picture URL starts from the ERP base URL. A photo field equal to the text "null"
            // (not a Java null) falls back to the shared logo path; any other value is appended
            // under the staff folder.
            String urlsend= Config.getErpURL(mContext);
            String photo = worksheet.getPhoto();
            if("null".equals(photo)){
                urlsend+="/Data/logo.png";
            }else{
                urlsend+="/Data/Staff/"+photo;
            }
            Log.e("Staff Picture "+urlsend);
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // The staff name must be non-empty, since its first character becomes the avatar
            // letter. The same letter always gives the same material colour, so one sender keeps
            // one colour.
            String firstLetter = String.valueOf(worksheet.getStaffName().charAt(0));
            int color = generator.getColor(firstLetter);
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(firstLetter, color);
            viewHolder.imgMessageSender.setImageDrawable(drawable);
            viewHolder.lbldetail.setText(worksheet.getworksheet());
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
    @Override
    public int getItemCount() {
        return worksheets.size();
    }
    //This method needs to be called when loading has either finished or errored out.
    public void setLoaded() {
        isLoading = false;
    }
}
