/*
 * Holds the app's help number, email id and an id, all read from JSON. Restore parses the string
 * saved under Config.VAR_AppInfo through the instance parseJSON. ParseJSON builds a new object
 * from the same three keys, and ParseJSONArray applies it to each array element.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo {
    private String mId;
    private String mHelpNo;
    private String mEmailId;

    public String getid() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getHelpNo() {
        return mHelpNo;
    }

    public void setHelpNo(String helpNo) {
        mHelpNo = helpNo;
    }

    public String getEmailId() {
        return mEmailId;
    }

    public void setEmailId(String emailId) {
        mEmailId = emailId;
    }

    /**
     * Fills this object in place from the Id, HelpNo and EmailId keys; an absent key leaves its
     * field as it was.
     */
    public void parseJSON(JSONObject jsonObject) {
        try {
            if (jsonObject.has("Id"))
                setId(jsonObject.getString("Id"));
            if (jsonObject.has("HelpNo"))
                setHelpNo(jsonObject.getString("HelpNo"));
            if (jsonObject.has("EmailId"))
                setEmailId(jsonObject.getString("EmailId"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a non-null AppInfo in every case; when the stored string cannot be parsed as a JSON
     * object, the exception is caught and all three fields stay null.
     */
    public static AppInfo Restore(Context ctx) {
        AppInfo info = new AppInfo();

        try {
            String data = Utils.readStrPreference(ctx, Config.VAR_AppInfo);
            JSONObject jsonData = new JSONObject(data);
            info.parseJSON(jsonData);
        } catch (Exception e) {
            e.getMessage();
        }

        return info;
    }

    public static AppInfo ParseJSON(JSONObject jsonData) {
        AppInfo info = new AppInfo();

        try {

            if (jsonData.has("Id"))
                info.setId(jsonData.getString("Id"));
            if (jsonData.has("HelpNo"))
                info.setHelpNo(jsonData.getString("HelpNo"));
            if (jsonData.has("EmailId"))
                info.setEmailId(jsonData.getString("EmailId"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return info;
    }

    public static ArrayList<AppInfo> ParseJSONArray(JSONArray array) {
        ArrayList<AppInfo> infos = new ArrayList<>();
        // An element that is not a JSON object is printed and skipped, so the list can be shorter
        // than the array.
        for (int i = 0; i < array.length(); i++) {
            try {
                AppInfo info = ParseJSON(array.getJSONObject(i));
                infos.add(info);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return infos;
    }
}
