/*
 * Parent item of the expandable fees list. It carries a fund's name and amount, hands its
 * installment list to the adapter as children, and starts collapsed.
 */
package in.melrabex.kdpublicschool.adapters;

import in.melrabex.kdpublicschool.model.Totalfees;

import java.util.List;

public class TotalFeesHead implements ParentListItem {
    private String mFundName;
    private String mFundAmount;
    private List<Totalfees> mFees;

    public TotalFeesHead(String fundname, String fundamount, List<Totalfees> feesList) {
        mFundName = fundname;
        mFees = feesList;
        mFundAmount = fundamount;
    }

    public String getFundName() {
        return mFundName;
    }

    public String getFundAmount() {
        return mFundAmount;
    }

    /**
     * Returned as is, so the adapter sees the same list that was passed to the constructor.
     */
    @Override
    public List<?> getChildItemList() {
        return mFees;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
