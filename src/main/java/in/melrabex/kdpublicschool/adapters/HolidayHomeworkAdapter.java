/*
 * Lists holiday homework entries by title and date. A tap starts HolidayHomeworkDetailsActivity
 * with the whole entry serialized by Gson to a JSON string under the extra key "HolidayHomework".
 * The entry is passed as text, not as an object, so any reader of that extra has to parse the JSON
 * back with the same key.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.HolidayHomeworkDetailsActivity;
import in.melrabex.kdpublicschool.model.HolidayHomework;

import java.util.List;

public class HolidayHomeworkAdapter extends RecyclerView.Adapter<HolidayHomeworkViewHolder> {
    private Context mContext;
    private List<HolidayHomework> holidayhomeworks;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public HolidayHomeworkAdapter(Context context,List<HolidayHomework> list){
        this.holidayhomeworks=list;
        this.mContext=context;
    }
    @Override
    public int getItemViewType(int position) {
        // Position 5 gives 1 and position 6 gives 0; the value reaches onCreateViewHolder as i.
        return (position % 2 == 0 ? 0 : 1);
    }

    @Override
    public HolidayHomeworkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both view types inflate holidayhomework_row; attachToRoot is false because the
        // RecyclerView adds the row itself.
        View itemView = layoutInflater.inflate(i == 1 ? R.layout.holidayhomework_row : R.layout.holidayhomework_row, viewGroup, false);
        HolidayHomeworkViewHolder itemInfo=new HolidayHomeworkViewHolder(itemView);

        return itemInfo;
    }

    @Override
    public void onBindViewHolder(HolidayHomeworkViewHolder holidayhomeworkViewHolder, final int position) {
        // final so the click listener captures the object bound here; a tap always sends this
        // entry, even if the list changed afterwards.
        final HolidayHomework holidayhomework=holidayhomeworks.get(position);
        holidayhomeworkViewHolder.lbltitle.setText(holidayhomework.getEventTitle());
        holidayhomeworkViewHolder.lbldate.setText(holidayhomework.getEventDate());
        holidayhomeworkViewHolder.layoutholidayhomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, HolidayHomeworkDetailsActivity.class);
                // Gson serializes the object's fields by reflection, so a field added to
                // HolidayHomework is carried in this string automatically.
                intent.putExtra("HolidayHomework", new Gson().toJson(holidayhomework));
                // This needs an Activity context, or a context-started activity without
                // FLAG_ACTIVITY_NEW_TASK throws.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was given a null list.
        return holidayhomeworks.size();
    }
}
