/*
 * Caches one label and its LinearLayout container for a test row, looked up by id once when the
 * row view is created.
 */
package in.melrabex.kdpublicschool.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

class TestViewHolder extends RecyclerView.ViewHolder {
    protected TextView lbltest;
    protected LinearLayout layoutTest;

    public TestViewHolder(View itemView) {
        super(itemView);
        lbltest = (TextView) itemView.findViewById(R.id.lbltest);
        layoutTest = (LinearLayout) itemView.findViewById(R.id.layoutTest);
    }
}
