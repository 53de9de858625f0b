/*
 * Holds one staff leave record as nine string fields filled from JSON. ParseJSONArray makes a
 * fresh object for each array element and hands it to parseJSON. parseJSON copies each key it
 * finds into the matching field through the setters. A key that is absent leaves its field
 * untouched, so on a new object that field stays null.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffLeaveList {
    private String mStartDate;
    private String mEndDate;
    private String mReason;
    private String mUserName;
    private String mStaffName;
    private String mStatus;
    private String mStaffid;
    /**
     * Filled from the "Date" key, which is separate from the "StartDate" and "EndDate" keys.
     */
    private String mdate;
    private String mid;

    public String getid() {
        return this.mid;
    }

    public void Setid(String id) {
        this.mid = id;
    }

    public String getStartDate() {
        return this.mStartDate;
    }

    public void SetStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return this.mEndDate;
    }

    public void SetEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getReason() {
        return this.mReason;
    }

    public void SetReason(String reason) {
        this.mReason = reason;
    }

    public String getUserName() {
        return this.mUserName;
    }

    public void SetUserName(String username) {
        this.mUserName = username;
    }

    public String getStaffName() {
        return this.mStaffName;
    }

    public void SetStaffName(String staffname) {
        this.mStaffName = staffname;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public void SetStatus(String status) {
        this.mStatus = status;
    }

    public String getStaffid() {
        return this.mStaffid;
    }

    public void SetStaffid(String staffid) {
        this.mStaffid = staffid;
    }

    public String getDate() {
        return this.mdate;
    }

    public void SetDate(String date) {
        this.mdate = date;
    }

    /**
     * Fills this same object in place and returns it, so calling it on an existing record
     * overwrites only the fields whose keys are present. Keys are read in a fixed order. If one
     * getString throws, the catch ends the pass: later keys are skipped while earlier ones stay
     * set.
     */
    public StaffLeaveList parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has("id")) {
                Setid(jsonObj.getString("id"));
            }
            if (jsonObj.has("StartDate")) {
                SetStartDate(jsonObj.getString("StartDate"));
            }
            if (jsonObj.has("EndDate")) {
                SetEndDate(jsonObj.getString("EndDate"));
            }
            if (jsonObj.has("Reason")) {
                SetReason(jsonObj.getString("Reason"));
            }
            if (jsonObj.has("UserName")) {
                SetUserName(jsonObj.getString("UserName"));
            }
            // The key is spelled "Staffid" with a lower-case i, and key lookup is case-sensitive,
            // so a differently cased key is not matched.
            if (jsonObj.has("Staffid")) {
                SetStaffid(jsonObj.getString("Staffid"));
            }
            if (jsonObj.has("StaffName")) {
                SetStaffName(jsonObj.getString("StaffName"));
            }
            if (jsonObj.has("Status")) {
                SetStatus(jsonObj.getString("Status"));
            }
            if (jsonObj.has("Date")) {
                SetDate(jsonObj.getString("Date"));
            }
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, and still hands back the partly filled object rather
        // than null.
        return this;
    }

    public static ArrayList<StaffLeaveList> ParseJSONArray(JSONArray jsonArr) {
        ArrayList<StaffLeaveList> objs = new ArrayList<>();
        // An empty array gives an empty list, and the list keeps the array's order.
        for (int i = 0; i < jsonArr.length(); i++) {
            StaffLeaveList obj = new StaffLeaveList();
            try {
                // getJSONObject throws when element i is not a JSON object; the throw skips the
                // add, so that element is dropped and the loop goes on. For example, [{"id":"7"},
                // 3] gives a list of one record.
                obj.parseJSON(jsonArr.getJSONObject(i));
                objs.add(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objs;
    }

}
