/*
 * Holds one student's attendance entry as seven string fields filled from JSON. parseJSON fills an
 * existing object, while ParseJSON builds a new one from its own copy of the same key list.
 * ParseJSONArray maps a JSON array to a list through ParseJSON. RestoreUser builds an entry from
 * the JSON string stored under Config.VAR_STUDENT.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendence {
    private String mName;
    private String mClass;
    /**
     * Unlike Student, which puts "SerialNo" into its id, this class keeps it in its own mSerialNo
     * field.
     */
    private String mSerialNo;
    private String mSection;
    private String mAdmissionNo;
    private String mRollNo;
    /**
     * Filled from the key spelled "AttendenceStatus"; a key spelled any other way is not matched.
     */
    private String mAttendenceStatus;
    public String getSerialNo() {
        return this.mSerialNo;
    }
    public void setSerialNo(String serialNo) {
        this.mSerialNo = serialNo;
    }
    public String getName() {
        return this.mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getmClass() {
        return this.mClass;
    }

    public void setmClass(String aClass) {
        this.mClass = aClass;
    }

    public String getSection() {
        return this.mSection;
    }

    public void setSection(String section) {
        this.mSection = section;
    }

    public String getAdmissionNo() {
        return this.mAdmissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.mAdmissionNo = admissionNo;
    }

    public String getRollNo() {
        return this.mRollNo;
    }

    public void setRollNo(String rollNo) {
        this.mRollNo = rollNo;
    }

    public String getAttendenceStatus() {
        return this.mAttendenceStatus;
    }

    public void setAttendenceStatus(String attendencestatus) {
        this.mAttendenceStatus = attendencestatus;
    }

    /**
     * Fills this object in place, reading the keys in a fixed order. A key that is absent leaves
     * its field as it was. If a getString throws, the catch stops the pass, so later keys stay
     * unset and earlier ones keep their values.
     */
    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has("SerialNo")) {
                setSerialNo(jsonObj.getString("SerialNo"));
            }
            if (jsonObj.has("Name")) {
                setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("Class")) {
                setmClass(jsonObj.getString("Class"));
            }
            if (jsonObj.has("Section")) {
                setSection(jsonObj.getString("Section"));
            }
            if (jsonObj.has("AdmissionNo")) {
                setAdmissionNo(jsonObj.getString("AdmissionNo"));
            }
            if (jsonObj.has("RollNo")) {
                setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("AttendenceStatus")) {
                setAttendenceStatus(jsonObj.getString("AttendenceStatus"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same preference key as Student.RestoreUser but checks no admin flag. It picks up
     * only the keys this class knows, such as "Name" or "RollNo", and ignores the rest. If reading
     * the preference or building the JSONObject throws, the empty catch returns an object with
     * every field null.
     */
    public static StudentAttendence RestoreUser(Context ctx) {
        StudentAttendence obj = new StudentAttendence();
        try {
            obj.parseJSON(new JSONObject(Utils.readStrPreference(ctx, Config.VAR_STUDENT)));
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Builds a new entry from its own copy of parseJSON's key list, so the two lists change
     * separately. It returns the object even after a failure, never null.
     */
    public static StudentAttendence ParseJSON(JSONObject jsonObj) {
        StudentAttendence obj = new StudentAttendence();
        try {
            if (jsonObj.has("SerialNo")) {
                obj.setSerialNo(jsonObj.getString("SerialNo"));
            }
            if (jsonObj.has("Name")) {
                obj.setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("Class")) {
                obj.setmClass(jsonObj.getString("Class"));
            }
            if (jsonObj.has("Section")) {
                obj.setSection(jsonObj.getString("Section"));
            }
            if (jsonObj.has("AdmissionNo")) {
                obj.setAdmissionNo(jsonObj.getString("AdmissionNo"));
            }
            if (jsonObj.has("RollNo")) {
                obj.setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("AttendenceStatus")) {
                obj.setAttendenceStatus(jsonObj.getString("AttendenceStatus"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * An empty array gives an empty list in the array's order. An element that is not a JSON
     * object makes getJSONObject throw, which skips the add and drops that element. For example,
     * [{"Name":"A"}, 1] gives one entry.
     */
    public static ArrayList<StudentAttendence> ParseJSONArray(JSONArray jsonArr) {
        ArrayList<StudentAttendence> objs = new ArrayList<StudentAttendence>();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                objs.add(ParseJSON(jsonArr.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objs;
    }
}
