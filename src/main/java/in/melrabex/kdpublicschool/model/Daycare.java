/*
 * Models one daycare message with its text, class and section, attachment, recipient text, two
 * status values, student, date, sender and a time-ago string, all as strings. ParseJSONArray
 * creates one instance per array element and calls parseJSON on it, which copies each present key
 * into its field.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Daycare {
    /**
     * All twelve values are nullable strings; active and showNew are kept as strings and are not
     * converted to booleans here.
     */
    private String mid,mmessageDescription, mclassName, msectionName, mattachFile, msendToText, mactive, mshowNew, mstudentID, mmessageDate, msendby, mTimeAgo;
    /**
     * getsrNo and setsrNo read and write mid, which parseJSON fills from the id key.
     */
    public String getsrNo() {
        return mid;
    }

    public void setsrNo(String srNo) {
        mid = srNo;
    }

    public String getmessageDescription() {
        return mmessageDescription;
    }

    public void setmessageDescription(String messageDescription) {
        mmessageDescription = messageDescription;
    }

    public String getclassName() {
        return mclassName;
    }

    public void setclassName(String className) {
        mclassName = className;
    }

    public String getsectionName() {
        return msectionName;
    }

    public void setsectionName(String sectionName) {
        msectionName = sectionName;
    }

    public String getattachFile() {
        return mattachFile;
    }

    public void setattachFile(String attachFile) {
        mattachFile = attachFile;
    }

    public String getsendToText() {
        return msendToText;
    }

    public void setsendToText(String sendToText) {
        msendToText = sendToText;
    }

    public String getactive() {
        return mactive;
    }

    public void setactive(String active) {
        mactive = active;
    }

    public String getshowNew() {
        return mshowNew;
    }

    public void setshowNew(String showNew) {
        mshowNew = showNew;
    }

    public String getstudentID() {
        return mstudentID;
    }

    public void setstudentID(String studentID) {
        mstudentID = studentID;
    }

    public String getmessageDate() {
        return mmessageDate;
    }

    public void setmessageDate(String messageDate) {
        mmessageDate = messageDate;
    }

    public String getsendby() {
        return msendby;
    }

    public void setsendby(String sendby) {
        msendby = sendby;
    }

    public String getTimeAgo() {
        return mTimeAgo;
    }

    public void setTimeAgo(String TimeAgo) {
        mTimeAgo = TimeAgo;
    }

    /**
     * Loops from 0 to length()-1, so an empty array gives an empty list; the loop condition sits
     * outside the try, so a null array throws to the caller.
     */
    public static ArrayList<Daycare> ParseJSONArray(JSONArray jsonArray){
        ArrayList<Daycare> jArray =new ArrayList<>();
        Daycare mDaycare;
        for (int i = 0; i < jsonArray.length(); i++) {
            mDaycare=new Daycare();
            try {
                // Only getJSONObject can throw out to the catch below, since parseJSON catches its
                // own errors; a non-object element is then printed and omitted.
                mDaycare.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mDaycare);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
    /**
     * Returns this so the call can be chained; the instance is filled in place, so reading a
     * second object into it only overwrites the keys that object contains.
     */
    public Daycare parseJSON(JSONObject objJSON){
        try{
            // Each key is checked with has first, so a missing key leaves the field unchanged
            // instead of throwing; if getString throws, the exception is printed and the keys
            // after it are skipped.
            if(objJSON.has("id")){
                setsrNo(objJSON.getString("id"));
            }
            if(objJSON.has("messageDescription")){
                setmessageDescription(objJSON.getString("messageDescription"));
            }
            if(objJSON.has("className")){
                setclassName(objJSON.getString("className"));
            }
            if(objJSON.has("sectionName")){
                setsectionName(objJSON.getString("sectionName"));
            }
            if(objJSON.has("attachFile")){
                setattachFile(objJSON.getString("attachFile"));
            }
            if(objJSON.has("sendToText")){
                setsendToText(objJSON.getString("sendToText"));
            }
            if(objJSON.has("active")){
                setactive(objJSON.getString("active"));
            }
            if(objJSON.has("showNew")){
                setshowNew(objJSON.getString("showNew"));
            }
            if(objJSON.has("studentID")){
                setstudentID(objJSON.getString("studentID"));
            }
            if(objJSON.has("messageDate")){
                setmessageDate(objJSON.getString("messageDate"));
            }
            if(objJSON.has("sendby")){
                setsendby(objJSON.getString("sendby"));
            }
            // TimeAgo is stored as given in the JSON; no time arithmetic happens in this class.
            if(objJSON.has("TimeAgo")){
                setTimeAgo(objJSON.getString("TimeAgo"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
}
