/*
 * Represents one feedback entry as fourteen string fields: its id, the feedback text, the
 * submitting user, student details, mobile, date and photo, and the approval status, message and
 * resolve date. parseJSON copies each present key into the matching field, and ParseJSONArray
 * builds one entry per array element in order. No field is parsed or validated, so dates and
 * status stay as the JSON text.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackList {
    private   String  id;
    private   String  Feedback;
    private   String  UserName;
    private   String  Admno;
    private   String  Name;
    private   String  Father;
    /**
     * The field Class is read through getmClass but written through setClass; the two accessor
     * names differ, so look for both when renaming.
     */
    private   String  Class;
    private   String  Section;
    private   String  Mobile;
    private   String  Date;
    private   String  Photo;
    private   String  ApproveStatus;
    private   String ApproveMessage;
    private   String ResolveDate;

    /**
     * The accessor names for id are all lower case: getid and setid.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAdmno() {
        return Admno;
    }

    public void setAdmno(String admno) {
        Admno = admno;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFather() {
        return Father;
    }

    public void setFather(String father) {
        Father = father;
    }

    public String getmClass() {
        return Class;
    }

    public void setClass(String aClass) {
        Class = aClass;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getApproveStatus() {
        return ApproveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        ApproveStatus = approveStatus;
    }

    public String getApproveMessage() {
        return ApproveMessage;
    }

    public void setApproveMessage(String approveMessage) {
        ApproveMessage = approveMessage;
    }

    public String getResolveDate() {
        return ResolveDate;
    }

    public void setResolveDate(String resolveDate) {
        ResolveDate = resolveDate;
    }

    /**
     * Keys match the field names exactly, capital letters included; id is the only lower-case key.
     * If a read throws, the trace is printed, the keys after it are not read, and the partly
     * filled entry is returned. For example, a failure on Mobile leaves Mobile and the five fields
     * after it null.
     */
    public FeedbackList parseJSON(JSONObject obj)
    {
        try{
            if(obj.has("id")) {
                this.setid(obj.getString("id"));
            }
            if(obj.has("Feedback")) {
                this.setFeedback(obj.getString("Feedback"));
            }
            if(obj.has("UserName")) {
                this.setUserName(obj.getString("UserName"));
            }
            if(obj.has("Admno")) {
                this.setAdmno(obj.getString("Admno"));
            }
            if(obj.has("Name")) {
                this.setName(obj.getString("Name"));
            }
            if(obj.has("Father")) {
                this.setFather(obj.getString("Father"));
            }
            if(obj.has("Class")) {
                this.setClass(obj.getString("Class"));
            }
            if(obj.has("Section")) {
                this.setSection(obj.getString("Section"));
            }
            if(obj.has("Mobile")) {
                this.setMobile(obj.getString("Mobile"));
            }
            if(obj.has("Date")) {
                this.setDate(obj.getString("Date"));
            }
            if(obj.has("Photo")) {
                this.setPhoto(obj.getString("Photo"));
            }
            if(obj.has("ApproveStatus")) {
                this.setApproveStatus(obj.getString("ApproveStatus"));
            }
            if(obj.has("ApproveMessage")) {
                this.setApproveMessage(obj.getString("ApproveMessage"));
            }
            if(obj.has("ResolveDate")) {
                this.setResolveDate(obj.getString("ResolveDate"));
            }


        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * An element that is not a JSON object is skipped after its trace is printed, so the list can
     * be shorter than the array. An empty array gives an empty list.
     */
    public static ArrayList<FeedbackList> ParseJSONArray(JSONArray arr){
        ArrayList<FeedbackList> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            FeedbackList listModels = new FeedbackList();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
