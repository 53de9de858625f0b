/*
 * Holds the title and date TextViews of one academic calendar row; they are looked up once here,
 * so binding a recycled row does not search the view tree again.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class AcademicCalenderViewHolder extends RecyclerView.ViewHolder {
    protected TextView lblDate;

    protected TextView lblTitle;


    public AcademicCalenderViewHolder(View view) {
        super(view);
        this.lblTitle = (TextView)view.findViewById(R.id.lblTitle);
        this.lblDate = (TextView)view.findViewById(R.id.lblDate);
    }
}
