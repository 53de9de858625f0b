/*
 * Holds one staff member's record as strings, including a login user id and a password, and builds
 * lists of these records from a JSON array. parseJSON copies each key it finds into the matching
 * field through the setters. Most keys carry an employee prefix, but ID and Incharge are read as
 * they stand. ParseJSONArray creates one object for each array element, fills it with parseJSON
 * and then adds it.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminStaff {
    /**
     * All fields are package-private strings and start null; only keys present in the JSON set
     * them.
     */
    String id, Name, Father, Incharge, Mobile, Type, Email, Experience, Qualification,UserId,Password;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIncharge() {
        return Incharge;
    }

    public void setIncharge(String incharge) {
        Incharge = incharge;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    /**
     * An absent key leaves its field null. If a read throws, the fields already set keep their
     * values and this object is returned with the rest unset.
     */
    public AdminStaff parseJSON(JSONObject jsonObject) {
        try {
            if (jsonObject.has("ID"))
                setId(jsonObject.getString("ID"));
            if (jsonObject.has("employeeName"))
                setName(jsonObject.getString("employeeName"));
            if (jsonObject.has("employeeFatherName"))
                setFather(jsonObject.getString("employeeFatherName"));
            if (jsonObject.has("Incharge"))
                setIncharge(jsonObject.getString("Incharge"));
            if (jsonObject.has("employeeMobile"))
                setMobile(jsonObject.getString("employeeMobile"));
            if (jsonObject.has("employeeType"))
                setType(jsonObject.getString("employeeType"));
            if (jsonObject.has("employeeEmail"))
                setEmail(jsonObject.getString("employeeEmail"));
            if (jsonObject.has("employeeExperience"))
                setExperience(jsonObject.getString("employeeExperience"));
            if (jsonObject.has("employeeQualification"))
                setQualification(jsonObject.getString("employeeQualification"));
            if (jsonObject.has("employeeUserId"))
                setUserId(jsonObject.getString("employeeUserId"));
            if (jsonObject.has("employeePassword"))
                setPassword(jsonObject.getString("employeePassword"));
        } catch (Exception ex) {
        }
        return this;
    }

    public static ArrayList<AdminStaff> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<AdminStaff> users = new ArrayList<AdminStaff>();
        // The try wraps the whole loop, unlike the other list parsers, so the first element that
        // is not a JSON object ends the loop and the list holds only the records before it. For an
        // array of three where index 1 is a number, one record is returned.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdminStaff user = new AdminStaff();
                // parseJSON returns the same object, so its result is ignored and user is added
                // once it is filled.
                user.parseJSON(jsonArray.getJSONObject(i));
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

}
