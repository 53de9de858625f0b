/*
 * Represents one fee-dues record: receipt number and dates, admission number, name, father's name,
 * class, section and four amount fields, all held as strings. parseJSON fills the fields from one
 * JSON object key by key, and ParseJSONArray produces a list with one record per array object.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuesList {
    /**
     * The amounts are kept as strings exactly as received; no relation between total, received,
     * discount and balance is computed or enforced here, so any such check needs parsing by the
     * caller.
     */
    private String mSrno, mRecno, mRecDate, mSubmitDate, mAdmNo, mName, mFather, mClass, mSection, mTotalAmount,mRecAmount,mDiscountAmount,mBalanceAmount;



    public String getSrno() {
        return mSrno;
    }

    public void setSrno(String srno) {
        mSrno = srno;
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

    /**
     * The class value is stored in mClass and read through getClassname; parseJSON fills it from
     * the Class key.
     */
    public String getClassname() {
        return mClass;
    }

    public void setClassname(String Class) {
        this.mClass = Class;
    }

    public String getSection(){
        return mSection;
    }

    public void setSection(String Section){
        this.mSection=Section;
    }

    public String getTotalAmount(){
        return mTotalAmount;
    }
    public void setTotalAmount(String TotalAmount){
        this.mTotalAmount=TotalAmount;
    }

    public String getRecAmount(){
        return mRecAmount;
    }
    public void setRecAmount(String RecAmount){
        this.mRecAmount=RecAmount;
    }

    public String getDiscountAmount(){
        return mDiscountAmount;
    }
    public void setDiscountAmount(String DiscountAmount){
        this.mDiscountAmount=DiscountAmount;
    }

    public String getBalanceAmount(){
        return mBalanceAmount;
    }
    public void setBalanceAmount(String BalanceAmount){
        this.mBalanceAmount=BalanceAmount;
    }

    /**
     * Keys are read in a fixed order and each only when has reports it present, so a partial
     * object yields a partly filled record. If a getString call throws, the empty catch discards
     * the error and every key after it stays null, yet this instance is still returned.
     */
    public DuesList parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("Srno"))
                setSrno(objJSON.getString("Srno"));

            if(objJSON.has("Recno"))
                setRecno(objJSON.getString("Recno"));

            if(objJSON.has("RecDate"))
                setRecDate(objJSON.getString("RecDate"));

            if(objJSON.has("SubmitDate"))
                setSubmitDate(objJSON.getString("SubmitDate"));

            if(objJSON.has("AdmNo"))
                setAdmNo(objJSON.getString("AdmNo"));

           if(objJSON.has("Name"))
                setName(objJSON.getString("Name"));

           if(objJSON.has("Father"))
               setFather(objJSON.getString("Father"));

           if(objJSON.has("Class"))
               setClassname(objJSON.getString("Class"));

            if(objJSON.has("Mobile"))
                setSection(objJSON.getString("Mobile"));

            // The four amount keys come last, so an earlier failure leaves all amounts null even
            // when they are present in the JSON.
            if(objJSON.has("TotalAmount"))
                setTotalAmount(objJSON.getString("TotalAmount"));

            if(objJSON.has("RecAmount"))
                setRecAmount(objJSON.getString("RecAmount"));

            if(objJSON.has("DiscountAmount"))
                setDiscountAmount(objJSON.getString("DiscountAmount"));

            if(objJSON.has("BalanceAmount"))
                setBalanceAmount(objJSON.getString("BalanceAmount"));
        }catch (Exception e){

        }
        return this;
    }
    public static ArrayList<DuesList> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<DuesList> jArray =new ArrayList<>();
        DuesList mDuesList;
        // The loop condition sits outside the try, so a null array throws to the caller; an
        // element that is not an object is printed and skipped, so five elements with one number
        // among them give four records.
        for (int i = 0; i < jsonArray.length(); i++) {
            mDuesList =new DuesList();
            try {
                mDuesList.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mDuesList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
