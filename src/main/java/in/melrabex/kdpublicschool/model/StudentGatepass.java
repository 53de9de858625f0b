/*
 * Holds one gate pass record as eight string fields and fills them from JSON. parseJSON copies
 * each key that is present into the matching field and returns the same object, so it can be
 * chained after new. ParseJSONArray builds one fresh instance per array element through parseJSON
 * and collects them in order. Values, including the date and time, are kept exactly as getString
 * yields them, with no parsing or checks.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentGatepass {
    private String mId;
    private String mReceiverName;
    private String mStudentName;
    private String mContact;
    private String mReason;
    private String mPhoto;
    private String mReceiveDate;
    private String mReceiveTime;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public void setReceiverName(String receivername) {
        this.mReceiverName = receivername;
    }

    public String getmStudentName() {
        return mStudentName;
    }

    public void setmStudentName(String mStudentname) {
        this.mStudentName = mStudentname;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        this.mPhoto = photo;
    }

    public String getReceiveDate() {
        return mReceiveDate;
    }

    public void setReceiveDate(String receivedate) {
        this.mReceiveDate = receivedate;
    }

    public String getReceiveTime() {
        return mReceiveTime;
    }

    public void setReceiveTime(String receivetime) {
        this.mReceiveTime = receivetime;
    }

    public StudentGatepass parseJSON(JSONObject json) {
        try {
            // A field is set only if its key is present, so a missing key leaves that field null.
            // If getString throws for one key, the empty catch below ends parsing there: fields
            // set earlier keep their values, later ones stay null, and the part-filled object is
            // still returned with no sign of failure.
            if (json.has("id"))
                setId(json.getString("id"));

            if (json.has("ReceiverName"))
                setReceiverName(json.getString("ReceiverName"));

            if (json.has("StudentName"))
                setmStudentName(json.getString("StudentName"));

            if (json.has("Contact"))
                setContact(json.getString("Contact"));

            if (json.has("Reason"))
                setReason(json.getString("Reason"));

            if (json.has("Photo"))
                setPhoto(json.getString("Photo"));

            if (json.has("ReceiveDate"))
                setReceiveDate(json.getString("ReceiveDate"));

            if (json.has("ReceiveTime"))
                setReceiveTime(json.getString("ReceiveTime"));


        } catch (Exception e) {
        }
        return this;
    }

    public static ArrayList<StudentGatepass> ParseJSONArray(JSONArray jsonArray) {
        // A null array makes jsonArray.length() throw outside any try, so the exception reaches
        // the caller; an empty array gives an empty list.
        ArrayList<StudentGatepass> alGatepass = new ArrayList<StudentGatepass>();

        for (int i = 0; i < jsonArray.length(); i++) {
            StudentGatepass gatepass = new StudentGatepass();
            try {
                // parseJSON swallows its own errors, so only getJSONObject failing on a non-object
                // element lands in this catch. That element is skipped and the loop goes on, so
                // list indexes need not match array indexes.
                gatepass.parseJSON(jsonArray.getJSONObject(i));
                alGatepass.add(gatepass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alGatepass;
    }
}
