/*
 * Models one student's profile as string fields filled from JSON, covering class, family, contact,
 * transport and login details. Two parsing paths read the same keys in the same order. The
 * instance parseJSON fills an existing object, while the static ParseJSON builds a new one, and
 * ParseJSONArray runs ParseJSON over each array element. RestoreUser supplies the current student
 * in one of two ways. It either returns Common.adminStudent, or it parses the JSON string read
 * through Utils.readStrPreference under Config.VAR_STUDENT.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Student {

    /**
     * mId is filled from the "SerialNo" key; no key named "Id" is read.
     */
    private String mId, mName;
    private String mClass;
    /**
     * Set from the "Stopage" key, spelled as it stands.
     */
    private String m_Stopage;
    private String mSection;
    private String mFather_Mobile;
    private String mAddress;
    private String mFather;
    private String m_Roll_No;
    private String mMother;
    private String mAdmissionNo;
    /**
     * Kept exactly as the JSON string; no date parsing happens in this class.
     */
    private String mDOB;
    private String mSchoolCode;
    /**
     * Holds whatever string the "Photo" key carries; nothing here loads an image.
     */
    private String mPhoto;
    private String mMobile;
    private String m_Bus_No;
    private String m_Class_Incharge;
    private String m_caste;
    /**
     * Filled from the lower-case "token" key, the only key in the parsers that starts with a
     * lower-case letter.
     */
    private String m_token;


    /**
     * These fields take no m prefix and are set from keys of the same name, such as "ClassId" into
     * ClassId.
     */
    private String ClassId;
    private String SectionId;
    private String DriverName;
    private String DriverPhone;
    private String DriverPhoto;
    private String ConductorName;
    private String ConductorPhone;
    private String ConductorPhoto;
    private String ClassInchargePhone;
    /**
     * UserId and Password have package access, so other classes in this package can read or write
     * them without going through the accessors.
     */
    String UserId;
    String Password;

    public String getId() {
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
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


    public String getDOB() {
        return this.mDOB;
    }

    public void setDOB(String DOB) {
        this.mDOB = DOB;
    }
    public String getFather() {
        return this.mFather;
    }

    public void setFather(String father) {
        this.mFather = father;
    }
    public String getMother() {
        return this.mMother;
    }

    public void setMother(String mother) {
        this.mMother = mother;
    }
    public String getMobile() {
        return this.mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }
    public String getAddress() {
        return this.mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
    public String getAdmissionNo() {
        return this.mAdmissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.mAdmissionNo = admissionNo;
    }
    public String getSchoolCode() {
        return this.mSchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.mSchoolCode = schoolCode;
    }
    public String getPhoto() {
        return this.mPhoto;
    }

    public void setPhoto(String photo) {
        this.mPhoto = photo;
    }

    public String get_Father_Mobile() {
        return this.mFather_Mobile;
    }
    public void set_Father_Mobile(String mF_mobile) {
        this.mFather_Mobile = mF_mobile;
    }
    /**
     * Reads m_Mother_Mobile, which is declared just below; Java lets a field be used anywhere in
     * its class, whatever its position.
     */
    public String get_Mother_Mobile() {
        return this.m_Mother_Mobile;
    }
    private String m_Mother_Mobile;
    public void set_Mother_Mobile(String mM_mobile) {
        this.m_Mother_Mobile = mM_mobile;
    }
    public String getRollNo() {
        return this.m_Roll_No;
    }
    public void setRollNo(String m_roll) {
        this.m_Roll_No = m_roll;
    }
    public String getCaste() {
        return this.m_caste;
    }
    public void setCaste(String m_caste) {
        this.m_caste = m_caste;
    }

    public String getStopage() {
        return this.m_Stopage;
    }
    public void setStopage(String m_Stopage) {
        this.m_Stopage = m_Stopage;
    }

    public String getBusNo() {
        return this.m_Bus_No;
    }
    public void setBusNo(String m_busno) {
        this.m_Bus_No = m_busno;
    }

    public String getClassIncharge() {
        return this.m_Class_Incharge;
    }
    public void setClassIncharge(String m_Class_Incharge) {
        this.m_Class_Incharge = m_Class_Incharge;
    }


    //gpsid
    public String getgpsid() {
        return this.m_GPS_Id;
    }
    /**
     * Set from the "GpsID" key.
     */
    private String m_GPS_Id;
    public void setgpsid(String m_gpsid) {
        this.m_GPS_Id = m_gpsid;
    }

    //token
    public String getM_token() {
        return this.m_token;
    }


    public void setM_token(String m_token) {
        this.m_token = m_token;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public String getDriverPhoto() {
        return DriverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        DriverPhoto = driverPhoto;
    }

    public String getConductorName() {
        return ConductorName;
    }

    public void setConductorName(String conductorName) {
        ConductorName = conductorName;
    }

    public String getConductorPhone() {
        return ConductorPhone;
    }

    public void setConductorPhone(String conductorPhone) {
        ConductorPhone = conductorPhone;
    }

    public String getConductorPhoto() {
        return ConductorPhoto;
    }

    public void setConductorPhoto(String conductorPhoto) {
        ConductorPhoto = conductorPhoto;
    }

    public String getClassInchargePhone() {
        return ClassInchargePhone;
    }

    public void setClassInchargePhone(String classInchargePhone) {
        ClassInchargePhone = classInchargePhone;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * Fills this existing object in place and returns nothing; fields whose keys are absent keep
     * their current values. RestoreUser relies on this method to load the stored student.
     */
    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has("Name")) {
                setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("SerialNo")) {
                // The serial number becomes the student's id.
                setId(jsonObj.getString("SerialNo"));
            }
            if (jsonObj.has("Class")) {
                setmClass(jsonObj.getString("Class"));
            }
            if (jsonObj.has("Section")) {
                setSection(jsonObj.getString("Section"));
            }
            if (jsonObj.has("Father")) {
                setFather(jsonObj.getString("Father"));
            }
            if (jsonObj.has("Mother")) {
                setMother(jsonObj.getString("Mother"));
            }
            if (jsonObj.has("Mobile")) {
                setMobile(jsonObj.getString("Mobile"));
            }
            if (jsonObj.has("Address")) {
                setAddress(jsonObj.getString("Address"));
            }
            if (jsonObj.has("AdmissionNo")) {
                setAdmissionNo(jsonObj.getString("AdmissionNo"));
            }
            if (jsonObj.has("SchoolCode")) {
                setSchoolCode(jsonObj.getString("SchoolCode"));
            }
            if (jsonObj.has("Photo")) {
                setPhoto(jsonObj.getString("Photo"));
            }
            if (jsonObj.has("DOB")) {
                setDOB(jsonObj.getString("DOB"));
            }
            if (jsonObj.has("FatherMobile")) {
                set_Father_Mobile(jsonObj.getString("FatherMobile"));
            }
            if (jsonObj.has("MotherMobile")) {
                set_Mother_Mobile(jsonObj.getString("MotherMobile"));
            }
            if (jsonObj.has("RollNo")) {
                setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("Caste")) {
                setCaste(jsonObj.getString("Caste"));
            }
            if (jsonObj.has("Stopage")) {
                setStopage(jsonObj.getString("Stopage"));
            }
            if (jsonObj.has("BusNo")) {
                setBusNo(jsonObj.getString("BusNo"));
            }
            if (jsonObj.has("ClassIncharge")) {
                setClassIncharge(jsonObj.getString("ClassIncharge"));
            }
            if (jsonObj.has("GpsID")) {
                setgpsid(jsonObj.getString("GpsID"));
            }
            // The key is "token", not "Token", and key lookup is case-sensitive.
            if (jsonObj.has("token")) {
                setM_token(jsonObj.getString("token"));
            }

            if (jsonObj.has("ClassId")) {
                setClassId(jsonObj.getString("ClassId"));
            }
            if (jsonObj.has("SectionId")) {
                setSectionId(jsonObj.getString("SectionId"));
            }
            if (jsonObj.has("DriverName")) {
                setDriverName(jsonObj.getString("DriverName"));
            }
            if (jsonObj.has("DriverPhone")) {
                setDriverPhone(jsonObj.getString("DriverPhone"));
            }
            if (jsonObj.has("DriverPhoto")) {
                setDriverPhoto(jsonObj.getString("DriverPhoto"));
            }
            if (jsonObj.has("ConductorName")) {
                setConductorName(jsonObj.getString("ConductorName"));
            }
            if (jsonObj.has("ConductorPhone")) {
                setConductorPhone(jsonObj.getString("ConductorPhone"));
            }
            if (jsonObj.has("ConductorPhoto")) {
                setConductorPhoto(jsonObj.getString("ConductorPhoto"));
            }
            if (jsonObj.has("ClassInchargePhone")) {
                setClassInchargePhone(jsonObj.getString("ClassInchargePhone"));
            }
            if (jsonObj.has("UserId")) {
                setUserId(jsonObj.getString("UserId"));
            }
            if (jsonObj.has("Password")) {
                setPassword(jsonObj.getString("Password"));
            }
        } catch (Exception e) {
            // Any throw from a getString ends the pass here. Keys after the failing one are left
            // unset, earlier ones keep their values, and nothing is rethrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns the current student. When the admin flag is set, it returns the shared object;
     * otherwise it builds a new Student from the stored preference.
     */
    public static Student RestoreUser(Context ctx) {
        if(Common.IsFetchFromAdmin){
            // Returns the reference held in Common.adminStudent, so the caller gets that same
            // object; changes made to it are seen through Common.adminStudent, and the preference
            // is not read.
            return Common.adminStudent;
        }
        Student obj = new Student();
        try {
            // If reading the preference or building the JSONObject throws, the empty catch
            // swallows it before parseJSON runs. The caller then gets a Student whose fields are
            // all null, not an error.
            obj.parseJSON(new JSONObject(Utils.readStrPreference(ctx, Config.VAR_STUDENT)));
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Builds a new Student using its own copy of the key-to-setter list in parseJSON. The two
     * lists are separate, so changing the keys in one leaves the other as it was. ParseJSONArray
     * uses this method for each element.
     */
    public static Student ParseJSON(JSONObject jsonObj) {
        Student obj = new Student();
        try {
            if (jsonObj.has("Name")) {
                obj.setName(jsonObj.getString("Name"));
            }
            if (jsonObj.has("SerialNo")) {
                // As in parseJSON, the serial number goes into id.
                obj.setId(jsonObj.getString("SerialNo"));
            }
            if (jsonObj.has("Class")) {
                obj.setmClass(jsonObj.getString("Class"));
            }
            if (jsonObj.has("Section")) {
                obj.setSection(jsonObj.getString("Section"));
            }
            if (jsonObj.has("Father")) {
                obj.setFather(jsonObj.getString("Father"));
            }
            if (jsonObj.has("Mother")) {
                obj.setMother(jsonObj.getString("Mother"));
            }
            if (jsonObj.has("Mobile")) {
                obj.setMobile(jsonObj.getString("Mobile"));
            }
            if (jsonObj.has("Address")) {
                obj.setAddress(jsonObj.getString("Address"));
            }
            if (jsonObj.has("AdmissionNo")) {
                obj.setAdmissionNo(jsonObj.getString("AdmissionNo"));
            }
            if (jsonObj.has("SchoolCode")) {
                obj.setSchoolCode(jsonObj.getString("SchoolCode"));
            }
            if (jsonObj.has("Photo")) {
                obj.setPhoto(jsonObj.getString("Photo"));
            }
            if (jsonObj.has("DOB")) {
                obj.setDOB(jsonObj.getString("DOB"));
            }
            if (jsonObj.has("FatherMobile")) {
                obj.set_Father_Mobile(jsonObj.getString("FatherMobile"));
            }
            if (jsonObj.has("MotherMobile")) {
                obj.set_Mother_Mobile(jsonObj.getString("MotherMobile"));
            }
            if (jsonObj.has("RollNo")) {
                obj.setRollNo(jsonObj.getString("RollNo"));
            }
            if (jsonObj.has("Caste")) {
                obj.setCaste(jsonObj.getString("Caste"));
            }
            if (jsonObj.has("Stopage")) {
                obj.setStopage(jsonObj.getString("Stopage"));
            }
            if (jsonObj.has("BusNo")) {
                obj.setBusNo(jsonObj.getString("BusNo"));
            }
            if (jsonObj.has("ClassIncharge")) {
                obj.setClassIncharge(jsonObj.getString("ClassIncharge"));
            }
            if (jsonObj.has("GpsID")) {
                obj.setgpsid(jsonObj.getString("GpsID"));
            }
            if (jsonObj.has("token")) {
                obj.setM_token(jsonObj.getString("token"));
            }
            if (jsonObj.has("ClassId")) {
                obj.setClassId(jsonObj.getString("ClassId"));
            }
            if (jsonObj.has("SectionId")) {
                obj.setSectionId(jsonObj.getString("SectionId"));
            }
            if (jsonObj.has("DriverName")) {
                obj.setDriverName(jsonObj.getString("DriverName"));
            }
            if (jsonObj.has("DriverPhone")) {
                obj.setDriverPhone(jsonObj.getString("DriverPhone"));
            }
            if (jsonObj.has("DriverPhoto")) {
                obj.setDriverPhoto(jsonObj.getString("DriverPhoto"));
            }
            if (jsonObj.has("ConductorName")) {
                obj.setConductorName(jsonObj.getString("ConductorName"));
            }
            if (jsonObj.has("ConductorPhone")) {
                obj.setConductorPhone(jsonObj.getString("ConductorPhone"));
            }
            if (jsonObj.has("ConductorPhoto")) {
                obj.setConductorPhoto(jsonObj.getString("ConductorPhoto"));
            }
            if (jsonObj.has("ClassInchargePhone")) {
                obj.setClassInchargePhone(jsonObj.getString("ClassInchargePhone"));
            }
            if (jsonObj.has("UserId")) {
                obj.setUserId(jsonObj.getString("UserId"));
            }
            if (jsonObj.has("Password")) {
                obj.setPassword(jsonObj.getString("Password"));
            }
        } catch (Exception e) {
            // A failing key leaves a partly filled Student; the method never returns null.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * ParseJSON catches its own errors, so a bad field still yields a partly filled Student in the
     * list. Only an element that is not a JSON object makes getJSONObject throw and is dropped.
     * For example, [{"Name":"A"}, 5] gives a list of one Student named "A", and an empty array
     * gives an empty list.
     */
    public static ArrayList<Student> ParseJSONArray(JSONArray jsonArr) {
        ArrayList<Student> objs = new ArrayList<Student>();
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
