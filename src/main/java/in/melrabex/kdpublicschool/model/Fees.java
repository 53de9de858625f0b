/*
 * Holds a fee summary of total, paid, discount, dues and balance as five strings read from JSON,
 * with one instance per array element built by ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fees {
    private String mTotalFees;
    private String mPaid;
    private String mDiscount;
    private String mDues;
    private String mBalance;

    public String getTotalFee() {
        return mTotalFees;
    }

    public void setTotalFee(String mTotalFees) {
        this.mTotalFees = mTotalFees;
    }

    public String getPaid() {
        return mPaid;
    }

    public void setPaid(String mPaid) {
        this.mPaid = mPaid;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getDues() {
        return mDues;
    }

    public void setDues(String mDues) {
        this.mDues = mDues;
    }

    public String getBalance() {
        return mBalance;
    }

    public void setBalance(String mBalance) {
        this.mBalance = mBalance;
    }

    /**
     * The key "TotalFees" feeds the setter named setTotalFee. Amounts are stored as given with no
     * arithmetic, so the balance is not checked against the other amounts. On an exception the
     * trace is printed and the fields not yet read stay null.
     */
    public Fees parseJSON(JSONObject obj)
    {
        try{
            if(obj.has("TotalFees")) {
                this.setTotalFee(obj.getString("TotalFees"));
            }
            if(obj.has("Paid")) {
                this.setPaid(obj.getString("Paid"));
            }
            if(obj.has("Discount")) {
                this.setDiscount(obj.getString("Discount"));
            }

            if(obj.has("Dues")) {
                this.setDues(obj.getString("Dues"));
            }
            if(obj.has("Balance")) {
                this.setBalance(obj.getString("Balance"));
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * An element that is not an object is skipped, so the list may hold fewer entries than the
     * array.
     */
    public static ArrayList<Fees> ParseJSONArray(JSONArray arr){
        ArrayList<Fees> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            Fees listModels = new Fees();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
