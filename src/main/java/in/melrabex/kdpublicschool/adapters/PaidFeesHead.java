/*
 * Parent item for the expandable paid-fees list. It holds a fund's name, amount and discount as
 * strings, and exposes its Paidfees list as the child items.
 */
package in.melrabex.kdpublicschool.adapters;

import in.melrabex.kdpublicschool.model.Paidfees;

import java.util.List;

public class PaidFeesHead implements ParentListItem {
    private String mFundName;
    private String mFundAmount;
    private String mDiscountAmount;
    private List<Paidfees> mFees;

    public PaidFeesHead(String FundName,String FundAmount,String DiscountAmount, List<Paidfees> FeesList) {
        mFundName = FundName;
        mFees = FeesList;
        mFundAmount = FundAmount;
        mDiscountAmount = DiscountAmount;


    }

    public String getFundName() {
        return mFundName;
    }
    public String getFundAmount() {
        return mFundAmount;
    }
    public String getDiscountAmount() {
        return mDiscountAmount;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the same list reference given to the constructor, so later changes to that list
        // show up here.
        return mFees;
    }



    @Override
    public boolean isInitiallyExpanded() {
        // Always false: every fund heading reports itself as not initially expanded.
        return false;
    }
}
