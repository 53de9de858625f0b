/*
 * Holds one syllabus entry as strings: class, syllabus text, type, and a message title and
 * description. ParseJSONArray makes a new instance per array element and fills it through
 * parseJSON. parseJSON copies each present key into its field and returns the same object.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Syllabus {
    private String mId;
    private String mClass;
    private String mSyllabus;
    private String mType;
    private String MessageTitle;
    private String MessageDescription;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getmClass() {
        return mClass;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public String getmSyllabus() {
        return mSyllabus;
    }

    public void setmSyllabus(String mSyllabus) {
        this.mSyllabus = mSyllabus;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }

    public String getMessageDescription() {
        return MessageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        MessageDescription = messageDescription;
    }

    public Syllabus parseJSON(JSONObject json) {
        try {
            // A missing key leaves its field null; the key "Class" fills mClass and "Syllabus"
            // fills mSyllabus. If any getString throws, the empty catch skips the remaining keys
            // and the return after it hands back the part-filled object, so both exits return
            // this.
            if (json.has("id"))
                setId(json.getString("id"));

            if (json.has("Class"))
                setmClass(json.getString("Class"));

            if (json.has("Syllabus"))
                setmSyllabus(json.getString("Syllabus"));

            if (json.has("Type"))
                setType(json.getString("Type"));

            if (json.has("MessageTitle"))
                setMessageTitle(json.getString("MessageTitle"));

            if (json.has("MessageDescription"))
                setMessageDescription(json.getString("MessageDescription"));
            return this;

        } catch (Exception e) {
        }
        return this;
    }

    public static ArrayList<Syllabus> ParseJSONArray(JSONArray jsonArray) {
        // Elements that are not JSON objects are skipped with a printed stack trace while the loop
        // continues. A null array throws from length() to the caller.
        ArrayList<Syllabus> alSyllabus = new ArrayList<Syllabus>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Syllabus syllabus = new Syllabus();
            try {
                syllabus.parseJSON(jsonArray.getJSONObject(i));
                alSyllabus.add(syllabus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alSyllabus;
    }
}
