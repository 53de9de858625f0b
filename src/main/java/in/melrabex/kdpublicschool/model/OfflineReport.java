/*
 * Holds one report entry (serial number, status, title, file name and date) as strings read from
 * JSON. parseJSON fills an instance, and ParseJSONArray builds a list by running parseJSON on a
 * fresh instance for each array element. A key missing from the JSON leaves its field null.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineReport {

    private String mSrno;
    private String mStatus;
    private String mTitle;
    private String mFileName;
    private String mDate;

    public String getSrno() {
        return mSrno;
    }

    public void setSrno(String mSrno) {
        this.mSrno = mSrno;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * Reads each key only if it is present and returns this. One try covers all five reads and its
     * catch is empty. If a read throws, the fields read before it stay set, the later ones stay
     * null, and the caller gets no signal.
     */
    public OfflineReport parseJSON(JSONObject jo) {
        try {

            if (jo.has("Srno")) {
                setSrno(jo.getString("Srno"));
            }
            if (jo.has("Status")) {
                setStatus(jo.getString("Status"));
            }
            if (jo.has("Title")) {
                setTitle(jo.getString("Title"));
            }
            if (jo.has("FileName")) {
                setFileName(jo.getString("FileName"));
            }
            if (jo.has("Date")) {
                setDate(jo.getString("Date"));
            }

        } catch (Exception ex) {

        }
        return this;
    }
    /**
     * jarr must be non-null, since length() is called outside any try. An element that is not an
     * object makes getJSONObject throw; it is logged and skipped, so [obj, 7, obj] yields two
     * items.
     */
    public static ArrayList<OfflineReport> ParseJSONArray(JSONArray jarr) {
        ArrayList<OfflineReport> allItems = new ArrayList<OfflineReport>();
        for (int i = 0; i < jarr.length(); i++) {
            OfflineReport OfflineReport = new OfflineReport();
            try {
                allItems.add(OfflineReport.parseJSON(jarr.getJSONObject(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return allItems;
    }
}
