/*
 * Holds one fee line as strings: fund name, install value, fund amount and due-on text, read from
 * the JSON keys "FundName", "Install", "FundAmount" and "DuesOn". ParseJSONArray builds one
 * instance per array element via parseJSON. The two-argument constructor instead sets a fund name
 * and a list of Totalfees.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Totalfees {
    private String mFundname;
    private String mInstall;
    private String mFundAmount;
    private String mDues;
    private String mPaid;
    private String mBalance;
    private String mFundName;
    private List<Totalfees> mFees;
    private String DuesOn;

    public Totalfees() {

    }

    /**
     * Stores the given list reference directly in mFees and leaves every other field null.
     */
    public Totalfees(String fundname, List<Totalfees> fees) {
        this.mFundname = fundname;
        this.mFees = fees;
    }

    public String getFundname() {
        return mFundname;
    }

    public void setFundname(String fundname) {
        this.mFundname = fundname;
    }

    public String getInstall() {
        return mInstall;
    }

    public void setInstall(String install) {
        this.mInstall = install;
    }

    public String getFundAmount() {
        return mFundAmount;
    }

    public void setFundAmount(String fundamount) {
        this.mFundAmount = fundamount;
    }

    public String getDuesOn() {
        return DuesOn;
    }

    public void setDuesOn(String dueson) {
        this.DuesOn = dueson;
    }

    public Totalfees parseJSON(JSONObject json) {
        try {
            // The "FundName" key fills mFundname through setFundname, which is also the field
            // getFundname reads; mFundName is a separate field that this method does not touch.
            if (json.has("FundName"))
                setFundname(json.getString("FundName"));

            if (json.has("Install"))
                setInstall(json.getString("Install"));

            if (json.has("FundAmount"))
                setFundAmount(json.getString("FundAmount"));

            if (json.has("DuesOn"))
                setDuesOn(json.getString("DuesOn"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static ArrayList<Totalfees> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<Totalfees> alTotalfees = new ArrayList<Totalfees>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The local variable shares the class name, so Totalfees.parseJSON on the next line is
            // an instance call on this new object, not a static call.
            Totalfees Totalfees = new Totalfees();
            try {
                Totalfees.parseJSON(jsonArray.getJSONObject(i));
                alTotalfees.add(Totalfees);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alTotalfees;
    }
}
