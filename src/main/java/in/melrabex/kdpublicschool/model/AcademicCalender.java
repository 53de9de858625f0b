/*
 * Holds one academic calendar entry as plain strings and builds lists of these entries from a JSON
 * array. ParseJSONArray makes a fresh object for each element and fills it through parseJSON,
 * which copies each known key into its field through the setters; an absent key leaves its field
 * null.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcademicCalender {

    public String mTitle;
    public String mDay;
    public String mMonth;
    public String mDate;
    public String mSrno;



    /**
     * The id is kept in mSrno and is read from the srno key.
     */
    public String getId() {
        return mSrno;
    }

    public void setId(String id) {
        mSrno = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getmday() {
        return mDay;
    }

    public void setmday(String day) {
        mDay = day;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String month) {
        mMonth = month;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public AcademicCalender parseJSON(JSONObject jsonObject) {
        try {


            // Each key is checked with has() first, so an absent key leaves its field untouched
            // instead of throwing. If a read still throws, the fields set before it keep their
            // values and this object is returned anyway.
            if (jsonObject.has("srno"))
                setId(jsonObject.getString("srno"));
            if (jsonObject.has("Title"))
                setTitle(jsonObject.getString("Title"));
            if (jsonObject.has("Day"))
                setmday(jsonObject.getString("Day"));
            if (jsonObject.has("Date"))
                setDate(jsonObject.getString("Date"));
            if (jsonObject.has("Month"))
                setMonth(jsonObject.getString("Month"));

        } catch (Exception ex) {
        }
        return this;
    }

    public static ArrayList<AcademicCalender> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<AcademicCalender> contacts = new ArrayList<AcademicCalender>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AcademicCalender category = new AcademicCalender();
            try {
                // parseJSON catches its own errors, so only getJSONObject can throw here, when
                // element i is not an object; that element is skipped and the loop goes on.
                contacts.add(category.parseJSON(jsonArray.getJSONObject(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return contacts;
    }
}
