/*
 * Holds one date-sheet entry (serial number, class, sheet, title, date and detail) as strings.
 * parseJSON fills them from the capitalised keys of one JSON object, and ParseJSONArray maps a
 * JSON array to a list of such entries.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Datesheet {

    private String mSrno;
    private String mClass;
    private String mDsheet;
    private String mTitle;
    private String mDate;
    private String mDetail;

    public String getSrno() {
        return mSrno;
    }

    public void setSrno(String srno) {
        mSrno = srno;
    }

    public String getClassname() {
        return mClass;
    }

    /**
     * Named setClass but paired with getClassname for reading; both use mClass, which parseJSON
     * fills from the Class key.
     */
    public void setClass(String aClass) {
        mClass = aClass;
    }

    public String getDsheet() {
        return mDsheet;
    }

    public void setDsheet(String dsheet) {
        mDsheet = dsheet;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }
    /**
     * Missing keys leave their fields null; the first getString failure is printed and ends
     * parsing, with the fields set before it kept.
     */
    public Datesheet parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("Srno"))
                setSrno(objJSON.getString("Srno"));

            if(objJSON.has("Class"))
                setClass(objJSON.getString("Class"));

            if(objJSON.has("Dsheet"))
                setDsheet(objJSON.getString("Dsheet"));
            if(objJSON.has("Title"))
                setTitle(objJSON.getString("Title"));
            if(objJSON.has("Date"))
                setDate(objJSON.getString("Date"));
            if(objJSON.has("Detail"))
                setDetail(objJSON.getString("Detail"));



        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    public static ArrayList<Datesheet> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<Datesheet> jArray =new ArrayList<>();
        Datesheet mDatesheet;
        // An empty array returns an empty list; a non-object element is printed and left out, so
        // the list can be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            mDatesheet =new Datesheet();
            try {
                mDatesheet.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mDatesheet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
