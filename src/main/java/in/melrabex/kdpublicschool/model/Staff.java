/*
 * Holds one staff member's id, name, user name, email, experience, qualification, department,
 * designation, photo and class-in-charge value as strings read from JSON. The instance parseJSON
 * reads all ten keys and backs RestoreStaff, which rebuilds a Staff from JSON text kept in
 * preferences under Config.VAR_STAFF. The static ParseJSON, used by ParseJSONArray, reads only six
 * keys, so list entries carry no email, experience, qualification or department.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Staff {
    private String mid;
    private String mname;
    private String musername;
    private String memail;
    private String mexperience;
    private String mqualification;
    private String mdepartment;
    private String mdesignation;
    private String mphoto;
    /**
     * Stored as the raw string from the "classIncharge" key; both parse paths set it.
     */
    private String classIncharge;

    public String getId() {
        return mid;
    }

    public void setId(String mid) {
        this.mid = mid;
    }

    public String getqualification() {
        return mqualification;
    }

    public void setqualification(String mqualification) {
        this.mqualification = mqualification;
    }

    public String getDepartment() {
        return mdepartment;
    }

    public void setDepartment(String mdepartment) {
        this.mdepartment = mdepartment;
    }

    public String getemail() {
        return memail;
    }

    public void setemail(String memail) {
        this.memail = memail;
    }
    public String getexperience() {
        return mexperience;
    }
    public void setexperience(String mexperience) {
        this.mexperience = mexperience;
    }
    public String getname() {
        return mname;
    }
    public void setname(String mname) {
        this.mname = mname;
    }
    public String getusername() {
        return musername;
    }
    public void setusername(String musername) {
        this.musername = musername;
    }
    public String getdesignation() {
        return mdesignation;
    }
    public void setdesignation(String mdesignation) {
        this.mdesignation = mdesignation;
    }
    public String getphoto() { return mphoto;
    }
    public void setphoto(String mphoto) { this.mphoto = mphoto;
    }
    public String getClassIncharge() { return classIncharge;
    }
    public void setClassIncharge(String classIncharge) { this.classIncharge = classIncharge;
    }


    /**
     * Copies each present key into its field. Keys are lower-case except "classIncharge" and must
     * match exactly. One try covers every read: the first failure prints a trace and stops the
     * rest, keeping what was already set.
     */
    public void parseJSON(JSONObject jo)
    {
        try
        {
            if(jo.has("id"))
            {
                setId(jo.getString("id"));
            }
            if(jo.has("name"))
            {
                setname(jo.getString("name"));
            }
            if(jo.has("username"))
            {
                setusername(jo.getString("username"));
            }
            if(jo.has("email"))
            {
                setemail(jo.getString("email"));
            }
            if(jo.has("experience"))
            {
                setexperience(jo.getString("experience"));
            }
            if(jo.has("qualification"))
            {
                setqualification(jo.getString("qualification"));
            }
            if(jo.has("department"))
            {
                setDepartment(jo.getString("department"));
            }
            if(jo.has("designation"))
            {
                setdesignation(jo.getString("designation"));
            }
            if(jo.has("photo"))
            {
                setphoto(jo.getString("photo"));
            }
            if (jo.has("classIncharge"))
            {
                setClassIncharge(jo.getString("classIncharge"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Returns a Staff even when nothing usable is stored. If reading the preference or building
     * the JSONObject throws, the exception's message is fetched but neither logged nor kept, and
     * every field stays null. Callers should check getId or getname for null rather than the
     * returned reference.
     */
    public static Staff RestoreStaff(Context c)
    {
        Staff instance = new Staff();
        try
        {
            String cachedData = Utils.readStrPreference(c, Config.VAR_STAFF);
            instance.parseJSON(new JSONObject(cachedData));
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return instance;
    }

    /**
     * Builds a new Staff from "id", "name", "username", "designation", "photo" and "classIncharge"
     * only. getemail, getexperience, getqualification and getDepartment on the result return null
     * even when the JSON carries those keys. Use the instance parseJSON when all ten fields are
     * needed.
     */
    public static Staff ParseJSON(JSONObject jo)
    {
        Staff teacher = new Staff();
        try
        {
            if(jo.has("id"))
            {
                teacher.setId(jo.getString("id"));
            }
            if(jo.has("name"))
            {
                teacher.setname(jo.getString("name"));
            }
            if(jo.has("username"))
            {
                teacher.setusername(jo.getString("username"));
            }
            if(jo.has("designation"))
            {
                teacher.setdesignation(jo.getString("designation"));
            }
            if(jo.has("photo"))
            {
                teacher.setphoto(jo.getString("photo"));
            }
            if (jo.has("classIncharge"))
            {
                teacher.setClassIncharge(jo.getString("classIncharge"));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return teacher;
    }

    /**
     * Each element gets its own try, so an element that is not an object is logged and skipped
     * while later ones are still read; for example, [obj, null, obj] yields two entries. jarr must
     * be non-null because length() is called outside the try.
     */
    public static ArrayList<Staff> ParseJSONArray(JSONArray jarr)
    {
        ArrayList<Staff> ParsedItems = new ArrayList<Staff>();

        for (int i = 0; i < jarr.length(); i++) {
            try {
                Staff item = ParseJSON(jarr.getJSONObject(i));
                ParsedItems.add(item);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ParsedItems;
    }
}
