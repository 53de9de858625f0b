/*
 * Lists food menu files in a RecyclerView. Every row shows the same fixed label. A tap builds a
 * download URL from the ERP base URL, the restored school's code and the item's file name, then
 * passes the URL and the file name to a new DownloadTask.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.FoodMenu;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;

import java.util.List;

public class FoodMenuAdapter extends RecyclerView.Adapter<FoodMenuViewHolder> {
    private Context mContext;
    private List<FoodMenu> foodmenus;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public FoodMenuAdapter(Context context,List<FoodMenu> list){
        this.foodmenus=list;
        this.mContext=context;
    }
    @Override
    public int getItemViewType(int position) {
        // Even positions map to 0 and odd ones to 1. Both values inflate the same layout below.
        return (position % 2 == 0 ? 0 : 1);
    }

    @Override
    public FoodMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(i == 1 ? R.layout.foodmenu_row : R.layout.foodmenu_row, viewGroup, false);
        FoodMenuViewHolder itemInfo=new FoodMenuViewHolder(itemView);

        return itemInfo;
    }

    @Override
    public void onBindViewHolder(FoodMenuViewHolder foodMenuViewHolder, final int position) {
        // Declared final so the click listener can capture this exact item.
        final FoodMenu foodmenu=foodmenus.get(position);
        // The label is fixed text, so rows differ only in which item their click listener
        // captured.
        foodMenuViewHolder.lbltitle.setText("Click to download");
        foodMenuViewHolder.layoutFoodmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The school is read from mContext when the row is tapped, not when it is bound,
                // so the code in effect at tap time is the one used.
                School currentschool= School.RestoreSchool(mContext);

                DownloadTask downloadTask=new DownloadTask(mContext);
                // No separator is added before "AllPic/", so the base URL must end in "/". With
                // code S1 and file m.pdf the URL is base + "AllPic/S1/foodMenu/m.pdf". The URL
                // comes first in the arguments and the file name second.
                downloadTask.execute(Config.getErpURL(mContext)+"AllPic/"+currentschool.getSchoolCode()+"/foodMenu/"+foodmenu.getfoodMenu(),foodmenu.getfoodMenu());
            }
        });
    }

    @Override
    public int getItemCount() {
        return foodmenus.size();
    }
}
