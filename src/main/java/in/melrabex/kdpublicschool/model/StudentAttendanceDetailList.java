/*
 * Holds one student's row in an attendance detail as seven string fields. Each field is filled
 * from a JSON key of the same name. parseJSON fills an existing object, ParseJSON builds a new one
 * with the same key list, and ParseJSONArray turns a JSON array into a list through ParseJSON.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendanceDetailList {
    private String Name;

    private String AdmNo;
    private String RollNo;
    private String FatherName;
    private String Photo;
    private String StudentId;
    /**
     * Kept as the raw "AttStatus" string; this class checks no values.
     */
    private String AttStatus;

    public String getStudentId() {
        return this.StudentId;
    }

    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAdmNo() {
        return this.AdmNo;
    }

    public void setAdmNo(String admNo) {
        this.AdmNo = admNo;
    }

    public String getRollNo() {
        return this.RollNo;
    }

    public void setRollNo(String rollNo) {
        this.RollNo = rollNo;
    }

    public String getFatherName() {
        return this.FatherName;
    }

    public void setFatherName(String fatherName) {
        this.FatherName = fatherName;
    }

    public String getPhoto() {
        return this.Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }


    public String getAttStatus() {
        return this.AttStatus;
    }
    public void setAttStatus(String AttStatus){
        this.AttStatus = AttStatus;
    }

    /**
     * Fills this object in place, reading the keys in a fixed order. A key that is absent leaves
     * its field as it was. If a getString throws, the catch stops the pass, so later keys stay
     * unset while earlier ones keep their values.
     */
    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has("StudentId")) {
                setStudentId(jsonObj.getString("StudentId"));
            }
            if (jsonObj.has("Name")) {
                setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("AdmNo")) {
                setAdmNo(jsonObj.getString("AdmNo"));
            }
            if (jsonObj.has("RollNo")) {
                setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("FatherName")) {
                setFatherName(jsonObj.getString("FatherName"));
            }
            if (jsonObj.has("Photo")) {
                setPhoto(jsonObj.getString("Photo"));
            }
            if (jsonObj.has("AttStatus")) {
                setAttStatus(jsonObj.getString("AttStatus"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new object from its own copy of parseJSON's key list. Changing the keys in one
     * method does not change the other. It returns the object even after a failure, never null.
     */
    public static StudentAttendanceDetailList ParseJSON(JSONObject jsonObj) {
        StudentAttendanceDetailList obj = new StudentAttendanceDetailList();
        try {
            if (jsonObj.has("StudentId")) {
                obj.setStudentId(jsonObj.getString("StudentId"));
            }
            if (jsonObj.has("Name")) {
                obj.setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("AdmNo")) {
                obj.setAdmNo(jsonObj.getString("AdmNo"));
            }
            if (jsonObj.has("RollNo")) {
                obj.setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("FatherName")) {
                obj.setFatherName(jsonObj.getString("FatherName"));
            }
            if (jsonObj.has("Photo")) {
                obj.setPhoto(jsonObj.getString("Photo"));
            }
            if (jsonObj.has("AttStatus")) {
                obj.setAttStatus(jsonObj.getString("AttStatus"));
            }
        } catch (Exception e) {
            // Printed only; the partly filled object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * An empty array gives an empty list in the same order as the array. Because ParseJSON handles
     * bad fields itself, only an element that is not a JSON object is dropped. For example,
     * [{"Name":"A"}, "x"] gives one entry, since getJSONObject throws on "x" and the add is
     * skipped.
     */
    public static ArrayList<StudentAttendanceDetailList> ParseJSONArray(JSONArray jsonArr) {
        ArrayList<StudentAttendanceDetailList> objs = new ArrayList<StudentAttendanceDetailList>();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                // A throw from getJSONObject skips the add, so that element is left out and the
                // loop goes on.
                objs.add(ParseJSON(jsonArr.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objs;
    }
}
