/*
 * Drives the expandable paid-fees list. Fund headings inflate paid_fees_item into
 * PaidfeesViewHolder, and their payments inflate paid_fees_detail_item into
 * PaidFeeDetailViewHolder. Both holders receive the context for resource lookups.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Paidfees;

import java.util.List;

public class PaidfeeAdapter extends ExpandableRecyclerAdapter<PaidfeesViewHolder, PaidFeeDetailViewHolder> {
    private LayoutInflater mInflator;
    private Context mcontext;
    public PaidfeeAdapter(Context context, List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        // A single inflater is made from the context and reused for every parent and child row.
        mInflator = LayoutInflater.from(context);
        mcontext = context;
    }

    @Override
    public PaidfeesViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View headView = mInflator.inflate(R.layout.paid_fees_item, parentViewGroup, false);
        return new PaidfeesViewHolder(headView,mcontext);
    }

    @Override
    public PaidFeeDetailViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View detailView = mInflator.inflate(R.layout.paid_fees_detail_item, childViewGroup, false);
        return new PaidFeeDetailViewHolder(detailView,mcontext);
    }

    @Override
    public void onBindParentViewHolder(PaidfeesViewHolder paidfeesViewHolder, int position, ParentListItem parentListItem) {
        // Every parent item is cast to PaidFeesHead, so the parent list must contain only that
        // type.
        PaidFeesHead paidFeesHead = (PaidFeesHead) parentListItem;
        paidfeesViewHolder.bind(paidFeesHead);
    }

    @Override
    public void onBindChildViewHolder(PaidFeeDetailViewHolder paidFeeDetailViewHolder, int position, Object childListItem) {
        // Children are cast to Paidfees, matching the list that PaidFeesHead returns from
        // getChildItemList.
        Paidfees paidFeesDetail = (Paidfees) childListItem;
        paidFeeDetailViewHolder.bind(paidFeesDetail);
    }
}
