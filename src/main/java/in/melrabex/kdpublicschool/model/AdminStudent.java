/*
 * Holds one student record as strings (class, section, parents, contacts, transport details, GPS
 * id and a token) and converts it from JSON in three ways. The instance parseJSON fills this
 * object from every key it knows, including DOB, GpsID and token. RestoreUser uses it on a JSON
 * string read from the app's stored preferences. The static ParseJSON builds a new object from the
 * same keys except DOB, GpsID and token. ParseJSONArray uses that static method, so students in a
 * parsed list keep those three fields null.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminStudent {

    /**
     * token is filled only by the instance parseJSON, from the lowercase token key; all the other
     * keys start with a capital.
     */
    private String token;
    /**
     * mId holds the value of the SerialNo key, not of a key named Id.
     */
    private String mId;
    private String mClass;
    private String mSection;
    private String mName;
    private String mFather;
    private String mMother;
    private String mDOB;
    private String mMobile;
    private String mAddress;
    private String mSchoolCode;
    private String mAdmissionNo;
    private String mPhoto;
    private String mFather_Mobile;
    private String m_Mother_Mobile;
    private String m_Roll_No;
    private String m_caste;
    /**
     * Spelled Stopage both here and in the JSON key; the key must match exactly for the field to
     * be set.
     */
    private String m_Stopage;
    private String m_Bus_No;
    private String m_Class_Incharge;
    /**
     * m_GPS_Id comes from the GpsID key, which only the instance parseJSON reads.
     */
    private String m_GPS_Id;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getmClass() {
        return mClass;
    }

    public void setmClass(String aClass) {
        mClass = aClass;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String DOB) {
        mDOB = DOB;
    }

    public String getFather() {
        return mFather;
    }

    public void setFather(String father) {
        mFather = father;
    }

    public String getMother() {
        return mMother;
    }

    public void setMother(String mother) {
        mMother = mother;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAdmissionNo() {
        return mAdmissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        mAdmissionNo = admissionNo;
    }

    public String getSchoolCode() {
        return mSchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        mSchoolCode = schoolCode;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String get_Father_Mobile() {
        return mFather_Mobile;
    }

    public void set_Father_Mobile(String mFather_Mobile) {
        this.mFather_Mobile = mFather_Mobile;
    }

    public String get_Mother_Mobile() {
        return m_Mother_Mobile;
    }

    public void set_Mother_Mobile(String m_Mother_Mobile) {
        this.m_Mother_Mobile = m_Mother_Mobile;
    }

    public String getRollNo() {
        return m_Roll_No;
    }

    public void setRollNo(String mRoll_No) {
        this.m_Roll_No = mRoll_No;
    }

    public String getCaste() {
        return m_caste;
    }

    public void setCaste(String mcaste) {
        this.m_caste = mcaste;
    }

    public  String getStopage() {
        return m_Stopage;
    }

    public void setStopage(String mStopage) {
        this.m_Stopage = mStopage;
    }

    public String getBusNo() {
        return m_Bus_No;
    }

    public void setBusNo(String busNo) {
        this.m_Bus_No = busNo;
    }

    public String getClassIncharge() {
        return m_Class_Incharge;
    }

    public void setClassIncharge(String classIncharge) {
        this.m_Class_Incharge = classIncharge;
    }

    public String getgpsid() {
        return m_GPS_Id;
    }

    public void setgpsid(String mGpsId) {
        this.m_GPS_Id = mGpsId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Fills this existing object in place and returns nothing. An absent key leaves the current
     * value as it was, so calling it twice merges the keys of the two objects. If a read throws,
     * earlier keys stay set, later ones are skipped, and the stack trace is printed.
     */
    public void parseJSON(JSONObject jsonObject) {
        try {
            if (jsonObject.has("Name"))
                setName(jsonObject.getString("Name"));
            if (jsonObject.has("SerialNo"))
                setId(jsonObject.getString("SerialNo"));
            if (jsonObject.has("Class"))
                setmClass(jsonObject.getString("Class"));
            if (jsonObject.has("Section"))
                setSection(jsonObject.getString("Section"));
            if (jsonObject.has("Father"))
                setFather(jsonObject.getString("Father"));
            if (jsonObject.has("Mother"))
                setMother(jsonObject.getString("Mother"));
            if (jsonObject.has("Mobile"))
                setMobile(jsonObject.getString("Mobile"));
            if (jsonObject.has("Address"))
                setAddress(jsonObject.getString("Address"));
            if (jsonObject.has("AdmissionNo"))
                setAdmissionNo(jsonObject.getString("AdmissionNo"));
            if (jsonObject.has("SchoolCode"))
                setSchoolCode(jsonObject.getString("SchoolCode"));
            if (jsonObject.has("Photo"))
                setPhoto(jsonObject.getString("Photo"));
            if (jsonObject.has("DOB"))
               setDOB(jsonObject.getString("DOB"));
            if (jsonObject.has("FatherMobile"))
                set_Father_Mobile(jsonObject.getString("FatherMobile"));
            if (jsonObject.has("MotherMobile"))
                set_Mother_Mobile(jsonObject.getString("MotherMobile"));
            if (jsonObject.has("RollNo"))
                setRollNo(jsonObject.getString("RollNo"));
            if (jsonObject.has("Caste"))
                setCaste(jsonObject.getString("Caste"));
            if (jsonObject.has("Stopage"))
                setStopage(jsonObject.getString("Stopage"));
            if (jsonObject.has("BusNo"))
                setBusNo(jsonObject.getString("BusNo"));
            if (jsonObject.has("ClassIncharge"))
                setClassIncharge(jsonObject.getString("ClassIncharge"));
            if (jsonObject.has("GpsID"))
                setgpsid(jsonObject.getString("GpsID"));
            if (jsonObject.has("token"))
               setToken(jsonObject.getString("token"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always returns a non-null student. It reads the string saved under Config.VAR_Admin_STUDENT
     * and parses it; if the string cannot be turned into a JSON object, the exception is caught
     * and a student with every field null is returned.
     */
    public static AdminStudent RestoreUser(Context ctx) {
        AdminStudent user = new AdminStudent();
        try {
            String data = Utils.readStrPreference(ctx, Config.VAR_Admin_STUDENT);
            JSONObject jsonData = new JSONObject(data);
            // parseJSON catches its own errors, so a stored object that lacks some keys still
            // yields a partly filled student rather than an empty one.
            user.parseJSON(jsonData);
        } catch (Exception e) {
        }
        return user;
    }

    /**
     * Unlike parseJSON, this creates a new object and does not read DOB, GpsID or token, so those
     * stay null in the result. A read that throws leaves the later fields null, and the partly
     * filled student is still returned.
     */
    public static AdminStudent ParseJSON(JSONObject jsonData) {
        AdminStudent student = new AdminStudent();
        try {
            if (jsonData.has("Name"))
                student.setName(jsonData.getString("Name"));
            if (jsonData.has("SerialNo"))
                student.setId(jsonData.getString("SerialNo"));
            if (jsonData.has("Class"))
                student.setmClass(jsonData.getString("Class"));
            if (jsonData.has("Section"))
                student.setSection(jsonData.getString("Section"));
            if (jsonData.has("Father"))
                student.setFather(jsonData.getString("Father"));
            if (jsonData.has("Mother"))
                student.setMother(jsonData.getString("Mother"));
            if (jsonData.has("Mobile"))
                student.setMobile(jsonData.getString("Mobile"));
            if (jsonData.has("Address"))
                student.setAddress(jsonData.getString("Address"));
            if (jsonData.has("AdmissionNo"))
                student.setAdmissionNo(jsonData.getString("AdmissionNo"));
            if (jsonData.has("SchoolCode"))
                student.setSchoolCode(jsonData.getString("SchoolCode"));
            if (jsonData.has("Photo"))
                student.setPhoto(jsonData.getString("Photo"));
            if (jsonData.has("FatherMobile"))
                student.set_Father_Mobile(jsonData.getString("FatherMobile"));
            if (jsonData.has("MotherMobile"))
                student.set_Mother_Mobile(jsonData.getString("MotherMobile"));
            if (jsonData.has("RollNo"))
                student.setRollNo(jsonData.getString("RollNo"));
            if (jsonData.has("Caste"))
                student.setCaste(jsonData.getString("Caste"));
            if (jsonData.has("Stopage"))
                student.setStopage(jsonData.getString("Stopage"));
            if (jsonData.has("BusNo"))
                student.setBusNo(jsonData.getString("BusNo"));
            if (jsonData.has("ClassIncharge"))
                student.setClassIncharge(jsonData.getString("ClassIncharge"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return student;
    }

    /**
     * Each element goes through the static ParseJSON. An element that is not a JSON object makes
     * getJSONObject throw; it is printed and skipped and the loop moves on, so a three-element
     * array with one bad entry gives two students.
     */
    public static ArrayList<AdminStudent> ParseJSONArray(JSONArray array) {
        ArrayList<AdminStudent> students = new ArrayList<AdminStudent>();
        for (int i = 0; i < array.length(); i++) {
            try {
                AdminStudent student = ParseJSON(array.getJSONObject(i));
                students.add(student);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return students;
    }
}
