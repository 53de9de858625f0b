/*
 * Holds one visitor entry as strings: id, visitor number, name, mobile, address, purpose and date.
 * parseJSON copies each present key into its field and returns the same object. ParseJSONArray
 * creates one instance per array element and fills it through parseJSON. Setters begin with a
 * capital S, and the purpose field and getter are spelled Purpuse while the setter and JSON key
 * use Purpose.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Visitor {
    private String mid;
    private String mVisitorNo;
    private String mName;
    private String mMobile;
    private String mAddress;
    private String mPurpuse;
    private String mDate;


    public String getid() {
        return mid;
    }

    public void Setid(String id) {
        this.mid = id;
    }

    public String getvisitorno() {
        return mVisitorNo;
    }

    public void Setvisitorno(String visitorno) {
        this.mVisitorNo = visitorno;
    }

    public String getName() {
        return mName;
    }

    public void SetName(String name) {
        this.mName = name;
    }

    public String getMobile() {
        return mMobile;
    }

    public void SetMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getAddress() {
        return mAddress;
    }

    public void SetAddress(String address) {
        this.mAddress = address;
    }

    public String getPurpuse() {
        return mPurpuse;
    }

    public void SetPurpose(String purpuse) {
        this.mPurpuse = purpuse;
    }

    public String getDate() {
        return mDate;
    }

    public void SetDate(String date) {
        this.mDate = date;
    }


    public Visitor parseJSON(JSONObject json) {
        try {
            // The id key is "Id" with a capital I. A missing key leaves its field null. A throwing
            // getString stops parsing there, prints the stack trace and still returns the object
            // with the earlier fields set.
            if (json.has("Id"))
                Setid(json.getString("Id"));

            if (json.has("VisitorNo"))
                Setvisitorno(json.getString("VisitorNo"));

            if (json.has("Mobile"))
                SetMobile(json.getString("Mobile"));

            if (json.has("Name"))
                SetName(json.getString("Name"));

            if (json.has("Address"))
                SetAddress(json.getString("Address"));

            if (json.has("Purpose"))
                SetPurpose(json.getString("Purpose"));

            if (json.has("Date"))
                SetDate(json.getString("Date"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static ArrayList<Visitor> ParseJSONArray(JSONArray jsonArray) {
        // A null array throws from length() to the caller. A non-object element is skipped after
        // its stack trace is printed, and the loop continues with the rest.
        ArrayList<Visitor> alVisitor = new ArrayList<Visitor>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Visitor visitor = new Visitor();
            try {
                visitor.parseJSON(jsonArray.getJSONObject(i));
                alVisitor.add(visitor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alVisitor;
    }
}
