/*
 * Holds a user's profile and fills it from JSON in a shape chosen by a user-type code. parseJSON
 * reads different keys per type: "S" or "P" use capitalized student keys, "T" uses lowercase
 * teacher keys, and "A", "C" and "PR" get a fixed display name without reading the JSON.
 * getClassSectionDepartment builds its label from the fields that branch filled, so it needs the
 * same type code. Fields are public and the setters only assign.
 */
package in.melrabex.kdpublicschool.model;

import in.melrabex.kdpublicschool.utils.RemoveNull;

import org.json.JSONObject;

public class User {
    public String id;
    public String token;
    public String image;
    public String type;
    public String UserName;
    public String mClass;
    public String mSection;
    public String strStudent;
    public Student student;
    public String mDepartment;
    public String ClassSectionDepartment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String gettoken() {
        return token;
    }

    public void settoken(String strToken) {
        this.token = strToken;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String strImage) {
        this.image = strImage;
    }

    public String getCurrentStudent() {
        return strStudent;
    }

    public void setCurrentStudent(String currentStudent) {
        this.strStudent = currentStudent;
    }

    public String gettype() {
        return type;
    }

    public void settype(String strType) {
        this.type = strType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getClassName() {
        return mClass;
    }

    public void setClassName(String Class) {
        this.mClass = Class;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String Section) {
        this.mSection = Section;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String Department) {
        this.mDepartment = Department;
    }
    //  Function for get class, Section or Department according to type of user.

    public String getClassSectionDepartment(String type) {
        // For S or P, class and section are joined with a dash, so class "5" and section "A" give
        // "5-A", and null fields give "null-null". T returns mDepartment, which may be null, and
        // any other code gives an empty string. Comparisons ignore case, and a null type throws
        // NullPointerException. This local shadows the field of the same name, which stays
        // unchanged.
        String ClassSectionDepartment = "";
        if (type.equalsIgnoreCase("S") || type.equalsIgnoreCase("P")) {
            ClassSectionDepartment = mClass + "-" + mSection;
        } else if (type.equalsIgnoreCase("T")) {
            ClassSectionDepartment = mDepartment;
        }
        return ClassSectionDepartment;
    }

    public User() {
    }

    public User parseJSON(JSONObject json, String typeofuser) {
        try {
            if (typeofuser.equalsIgnoreCase("S") || typeofuser.equalsIgnoreCase("P")) {
                if (json.has("Name"))
                    setUserName(json.getString("Name"));
                // The photo value is passed through RemoveNull.RemoveSpaceFromString and gets the
                // "/studentPic/" prefix, so image holds a path.
                if (json.has("Photo"))
                    setimage("/studentPic/" + RemoveNull.RemoveSpaceFromString(json.getString("Photo")));

                if (json.has("Class"))
                    setClassName(json.getString("Class"));

                if (json.has("Section"))
                    setSection(json.getString("Section"));
            } else if (typeofuser.equalsIgnoreCase("T")) {
                if (json.has("name"))
                    setUserName(json.getString("name"));

                if (json.has("photo"))
                    setimage("/employeePic/" + RemoveNull.RemoveSpaceFromString(json.getString("photo")));

                if (json.has("department"))
                    setDepartment(json.getString("department"));

            } else {
                // These types set only a fixed name. equalsIgnoreCase compares whole strings, so
                // "PR" does not match the "P" branch above. An unknown code leaves every field
                // unchanged, and so does a null type, because the empty catch swallows its
                // NullPointerException.
                if (typeofuser.equalsIgnoreCase("A")) {
                    setUserName("Admin");
                } else if (typeofuser.equalsIgnoreCase("C")) {
                    setUserName("Coordinator");
                } else if (typeofuser.equalsIgnoreCase("PR")) {
                    setUserName("Principal");
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
