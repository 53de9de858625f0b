/*
 * Lists diet entries as rows inflated from diet_row. onBindViewHolder fills each DietViewHolder's
 * labels with the day text of the entry at the same position. There is a single view type and no
 * click handling.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Diet;

import java.util.List;

public class DietAdapter extends RecyclerView.Adapter<DietViewHolder> {

    private List<Diet> diets;
    private Context mContext;

    public DietAdapter(Context context, List<Diet> diets){
        this.diets = diets;
        this.mContext = context;
    }
    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.diet_row, parent, false);
        DietViewHolder viewHolder = new DietViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(DietViewHolder holder, int position) {

        Diet diet = diets.get(position);
        holder.lblTitle.setText(diet.getDay());
        holder.lblday.setText(diet.getDay());

    }

    @Override
    public int getItemCount() {
        return diets.size();
    }
}
