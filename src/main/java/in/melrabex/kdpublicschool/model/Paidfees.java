/*
 * Holds one fee row as strings read from JSON: fund, installment, fund amount, due date, receipt
 * number, receipt date, received amount and discount. parseJSON fills an instance from one object,
 * and ParseJSONArray builds a list by running parseJSON on a new instance for each array element.
 * The two-argument constructor instead pairs a fund name with a list of rows and sets nothing
 * else.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paidfees {

    private String mFundName;
    private String mInstall;
    private String mFundAmount;
    private String DuesOn;
    private String mRecNo;
    private String mRecDate;
    private String mRecAmount;
    private String mDisAmount;
    private String mFundname;

    private List<Paidfees> mFees;
    public Paidfees(){};

    public Paidfees(String mFundName, List<Paidfees> mFees) {
        this.mFundname = mFundName;
        this.mFees = mFees;
    }

    /**
     * Returns what parseJSON read from "FundName", or the name passed to the two-argument
     * constructor.
     */
    public String getFundname() {
        return mFundname;
    }

    public void setFundname(String mFundname) {
        this.mFundname = mFundname;
    }

    public String getInstall() {
        return mInstall;
    }

    public void setInstall(String mInstall) {
        this.mInstall = mInstall;
    }

    public String getFundAmount() {
        return mFundAmount;
    }

    public void setFundAmount(String mFundAmount) {
        this.mFundAmount = mFundAmount;
    }

    public String getDuesOn() {
        return DuesOn;
    }

    public void setDuesOn(String duesOn) {
        DuesOn = duesOn;
    }

    public String getRecNo() {
        return mRecNo;
    }

    public void setRecNo(String mRecNo) {
        this.mRecNo = mRecNo;
    }

    public String getRecDate() {
        return mRecDate;
    }

    public void setRecDate(String mRecDate) {
        this.mRecDate = mRecDate;
    }

    public String getRecAmount() {
        return mRecAmount;
    }

    public void setRecAmount(String mRecAmount) {
        this.mRecAmount = mRecAmount;
    }

    public String getDisAmount() {
        return mDisAmount;
    }

    public void setDisAmount(String mDisAmount) {
        this.mDisAmount = mDisAmount;
    }


    /**
     * Reads each key only if it is present, so a missing key keeps the value the field already had
     * (null on a fresh instance). All reads share one try. If one throws, the earlier fields stay
     * set, the later ones are skipped, the trace is printed, and this is still returned.
     */
    public Paidfees parseJSON(JSONObject jo)
    {

        try
        {
            if(jo.has("FundName"))
            {
                setFundname(jo.getString("FundName"));
            }
            if(jo.has("Install"))
            {
                setInstall(jo.getString("Install"));
            }
            if(jo.has("FundAmount"))
            {
                setFundAmount(jo.getString("FundAmount"));
            }
            if(jo.has("DuesOn"))
            {
                setDuesOn(jo.getString("DuesOn"));
            }
            if(jo.has("RecNo"))
            {
                setRecNo(jo.getString("RecNo"));
            }
            if(jo.has("RecDate"))
            {
                setRecDate(jo.getString("RecDate"));
            }
            if(jo.has("RecAmount"))
            {
                setRecAmount(jo.getString("RecAmount"));

            }
            if(jo.has("DisAmount"))
            {
                setDisAmount(jo.getString("DisAmount"));
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return this;
    }


    /**
     * jarr must be non-null because length() runs outside the try. Only getJSONObject can throw
     * here, since parseJSON catches its own errors. An element that is not an object is logged and
     * dropped, so the list can be shorter than the array: three elements with one number among
     * them give two items, in array order.
     */
    public static ArrayList<Paidfees> ParseJSONArray(JSONArray jarr) {
        ArrayList<Paidfees> ParsedItems = new ArrayList<Paidfees>();

        for (int i = 0; i < jarr.length(); i++) {
            Paidfees item = new Paidfees();
            try {
                ParsedItems.add(item.parseJSON(jarr.getJSONObject(i)));
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ParsedItems;
    }
}
