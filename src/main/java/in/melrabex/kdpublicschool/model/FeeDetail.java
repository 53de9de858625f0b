/*
 * Holds one fee receipt with the same thirteen string fields and JSON keys as FeeDayBook, read
 * from a JSON object or an array of them. Unlike the other parsers here, parseJSON turns any read
 * failure into an IllegalArgumentException. ParseJSONArray catches that exception, prints the
 * trace and drops the receipt. The resulting list therefore holds only receipts whose present keys
 * were all read without error, in array order.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeDetail {
    private String mSrno;
    private String mRecno;
    private String mRecDate;
    private String mSubmitDate;
    private String mAdmNo;
    private String mName;
    private String mFather;
    /**
     * Stored as mClass, exposed through getClassname and setClassname, and read from the "Class"
     * key.
     */
    private String mClass;
    private String mSection;
    private String mTotalAmount;
    private String mRecAmount;
    private String mDiscountAmount;
    private String mBalanceAmount;

    public String getSrno() {
        return mSrno;
    }

    public void setSrno(String mSrno) {
        this.mSrno = mSrno;
    }

    public String getRecno() {
        return mRecno;
    }

    public void setRecno(String mRecno) {
        this.mRecno = mRecno;
    }

    public String getRecDate() {
        return mRecDate;
    }

    public void setRecDate(String mRecDate) {
        this.mRecDate = mRecDate;
    }

    public String getSubmitDate() {
        return mSubmitDate;
    }

    public void setSubmitDate(String mSubmitDate) {
        this.mSubmitDate = mSubmitDate;
    }

    public String getAdmNo() {
        return mAdmNo;
    }

    public void setAdmNo(String mAdmNo) {
        this.mAdmNo = mAdmNo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getFather() {
        return mFather;
    }

    public void setFather(String mFather) {
        this.mFather = mFather;
    }

    public String getClassname() {
        return mClass;
    }

    public void setClassname(String mClass) {
        this.mClass = mClass;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String mSection) {
        this.mSection = mSection;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public String getRecAmount() {
        return mRecAmount;
    }

    public void setRecAmount(String mRecAmount) {
        this.mRecAmount = mRecAmount;
    }

    public String getDiscountAmount() {
        return mDiscountAmount;
    }

    public void setDiscountAmount(String mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    public String getBalanceAmount() {
        return mBalanceAmount;
    }

    public void setBalanceAmount(String mBalanceAmount) {
        this.mBalanceAmount = mBalanceAmount;
    }

    /**
     * Fills this instance and returns it. The first failing read stops parsing and throws an
     * IllegalArgumentException, so a partially filled receipt is never returned.
     */
    public FeeDetail parseJSON(JSONObject obj)
    {
        // Keys absent from obj are skipped rather than treated as errors, so an object with none
        // of these keys still comes back as an instance with every field null.
        try{
            if(obj.has("Srno")) {
                this.setSrno(obj.getString("Srno"));
            }
            if(obj.has("Recno")) {
                this.setRecno(obj.getString("Recno"));
            }
            if(obj.has("RecDate")) {
                this.setRecDate(obj.getString("RecDate"));
            }
            if(obj.has("SubmitDate")) {
                this.setSubmitDate(obj.getString("SubmitDate"));
            }
            if(obj.has("AdmNo")) {
                this.setAdmNo(obj.getString("AdmNo"));
            }
            if(obj.has("Name")) {
                this.setName(obj.getString("Name"));
            }
            if(obj.has("Father")) {
                this.setFather(obj.getString("Father"));
            }
            if(obj.has("Class")) {
                this.setClassname(obj.getString("Class"));
            }
            if(obj.has("Section")) {
                this.setSection(obj.getString("Section"));
            }
            if(obj.has("TotalAmount")) {
                this.setTotalAmount(obj.getString("TotalAmount"));
            }
            if(obj.has("RecAmount")) {
                this.setRecAmount(obj.getString("RecAmount"));
            }
            if(obj.has("DiscountAmount")) {
                this.setDiscountAmount(obj.getString("DiscountAmount"));
            }
            if(obj.has("BalanceAmount")) {
                this.setBalanceAmount(obj.getString("BalanceAmount"));
            }

        } catch (Exception e){
            // The caught exception is kept as the cause, so the trace printed by ParseJSONArray
            // shows which read failed.
            throw new IllegalArgumentException("Unreadable fee receipt field", e);
        }
        return this;
    }
    /**
     * An element can fail in getJSONObject when it is not an object, or in parseJSON through the
     * IllegalArgumentException. Both land in this catch and the element is left out. Example: for
     * an array of three receipts where the second has an unreadable field, the list holds the
     * first and third, at indexes 0 and 1.
     */
    public static ArrayList<FeeDetail> ParseJSONArray(JSONArray arr){
        ArrayList<FeeDetail> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // A fresh instance per element keeps fields set before a failure from carrying over
            // into the next receipt.
            FeeDetail listModels = new FeeDetail();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
