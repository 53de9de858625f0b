/*
 * Holds one staff worksheet record and builds it from the server's JSON. parseJSON copies each
 * recognised key into its field and returns the same object. ParseJSONArray creates a fresh
 * Worksheet for each array element and collects the results. Keys are matched exactly, e.g. "Id",
 * "Staffid", "worksheet", and any absent key leaves its field null.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Worksheet {
    private String mStaffid,mworksheet, mStaffName,mPhoto,mDateofsubmit,mid;

    public String getid() {
        return mid;
    }
    public void Setid(String id) {
        mid = id;
    }

    public String getStaffid() {
        return mStaffid;
    }

    public void setStaffid(String Staffid) {
        this.mStaffid = Staffid;
    }

    public String getDateofsubmit() {
        return mDateofsubmit;
    }

    public void setDateofsubmit(String Dateofsubmit) {
        this.mDateofsubmit = Dateofsubmit;
    }

    public String getworksheet() {
        return mworksheet;
    }

    public void setworksheet(String worksheet) {
        this.mworksheet = worksheet;
    }

    public String getStaffName() {
        return mStaffName;
    }

    public void setStaffName(String StaffName) {
        this.mStaffName = StaffName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String Photo) {
        this.mPhoto = Photo;
    }

    /**
     * One try block covers every key, so if a getString call throws, the keys after it stay unset
     * and the partly filled object is still returned.
     */
    public Worksheet parseJSON(JSONObject json)
    {
        try {
            if(json.has("Id"))
                Setid(json.getString("Id"));
            if(json.has("Staffid"))
                setStaffid(json.getString("Staffid"));
            if(json.has("Dateofsubmit"))
                setDateofsubmit(json.getString("Dateofsubmit"));
            if(json.has("worksheet"))
                setworksheet(json.getString("worksheet"));
            if(json.has("StaffName"))
                setStaffName(json.getString("StaffName"));
            if(json.has("Photo"))
                setPhoto(json.getString("Photo"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    // Static Fuction to parse JSONArray
    public static ArrayList<Worksheet> ParseJSONArray(JSONArray jsonArray){
        // An element that is not a JSON object throws in getJSONObject and is skipped, so the list
        // can be shorter than the array. A null array throws at length() before the loop starts.
        ArrayList<Worksheet> workSheet = new ArrayList<>();

        for(int i = 0; i < jsonArray.length(); i++){
            Worksheet worksheet = new Worksheet();
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                workSheet.add(worksheet.parseJSON(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return workSheet;
    }

}
