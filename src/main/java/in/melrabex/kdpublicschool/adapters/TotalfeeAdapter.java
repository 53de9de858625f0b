/*
 * Drives the expandable fees list. Each TotalFeesHead becomes a total_fees_item header row and
 * each of its Totalfees children a total_fees_detail_item row, and each holder does its own
 * binding.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Totalfees;

import java.util.List;

public class TotalfeeAdapter extends ExpandableRecyclerAdapter<TotalfeesViewHolder, TotalFeeDetailViewHolder> {

    private LayoutInflater mInflator;
    private Context mcontext;

    public TotalfeeAdapter(Context context, List<? extends ParentListItem> parentItemList) {
        // Parent items must be TotalFeesHead with Totalfees children, because the bind methods
        // below cast them without checking; any other type throws ClassCastException on bind.
        super(parentItemList);
        // One inflater is made from the context and reused for every header and child row.
        mInflator = LayoutInflater.from(context);
        mcontext = context;
    }

    @Override
    public TotalfeesViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View headView = mInflator.inflate(R.layout.total_fees_item, parentViewGroup, false);
        return new TotalfeesViewHolder(headView, mcontext);
    }

    @Override
    public TotalFeeDetailViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View feeVIew = mInflator.inflate(R.layout.total_fees_detail_item, childViewGroup, false);
        return new TotalFeeDetailViewHolder(feeVIew, mcontext);
    }

    @Override
    public void onBindParentViewHolder(TotalfeesViewHolder parentViewHolder, int parentPosition, ParentListItem parentListItem) {
        TotalFeesHead totalfeesHead = (TotalFeesHead) parentListItem;
        parentViewHolder.bind(totalfeesHead);
    }

    @Override
    public void onBindChildViewHolder(TotalFeeDetailViewHolder childViewHolder, int childPosition, Object childListItem) {
        Totalfees totalfees = (Totalfees) childListItem;
        childViewHolder.bind(totalfees);
    }
}
