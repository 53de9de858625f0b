/*
 * Shows academic calendar entries in a RecyclerView, one row per entry, each row showing its title
 * and date through an AcademicCalenderViewHolder. The adapter keeps the list passed to its
 * constructor by reference rather than copying it, and that list's size is the item count.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.AcademicCalender;

import java.util.List;

public class AcademicCalenderAapter extends RecyclerView.Adapter<AcademicCalenderViewHolder> {
    private List<AcademicCalender> Acalenders;
    private Context mContext;

    /**
     * Returns 0 for even positions and 1 for odd ones, so RecyclerView keeps a separate pool of
     * recycled holders for alternating rows; onCreateViewHolder ignores viewType and inflates the
     * same layout for both.
     */
    public int getItemViewType(int position) {
        return position % 2;
    }

    public AcademicCalenderAapter(Context context, List<AcademicCalender> list) {
        this.Acalenders = list;
        this.mContext = context;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row to its parent itself.
     */
    public AcademicCalenderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.academ_calender_row, parent, false);
        return new AcademicCalenderViewHolder(view);
    }

    public void onBindViewHolder(AcademicCalenderViewHolder holder, int position) {
        AcademicCalender academicCalender = this.Acalenders.get(position);
        holder.lblTitle.setText(academicCalender.getTitle());
        holder.lblDate.setText(academicCalender.getDate());
    }

    public int getItemCount() {
        return this.Acalenders.size();
    }
}
