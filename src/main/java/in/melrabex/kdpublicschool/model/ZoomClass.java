/*
 * Holds one online class meeting record (title, meeting ID, passcode, login email and password)
 * and builds it from the server's JSON. parseJSON maps server keys onto fields with different
 * names: "SrNo" to id, "meetingTitle" to meeting_title, "meetingID" to meeting_id and
 * "meetingPassword" to meeting_passcode. It then returns the same object. ParseJSONArray creates a
 * new ZoomClass for each element and gathers them into a list.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoomClass {

    private String id;
    private String meeting_title;
    private String meeting_id;
    private String meeting_passcode;
    private String LoginEmail;
    private String LoginPassword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeeting_title() {
        return meeting_title;
    }

    public void setMeeting_title(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getMeeting_passcode() {
        return meeting_passcode;
    }

    public void setMeeting_passcode(String meeting_passcode) {
        this.meeting_passcode = meeting_passcode;
    }

    public String getLoginEmail() {
        return LoginEmail;
    }

    public void setLoginEmail(String LoginEmail) {
        this.LoginEmail = LoginEmail;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }

    public void setLoginPassword(String LoginPassword) {
        this.LoginPassword = LoginPassword;
    }

    /**
     * Missing keys leave their fields null. Because one try block covers all the keys, a throw
     * partway through leaves the later fields unset, yet the object is still returned.
     */
    public ZoomClass parseJSON(JSONObject json)
    {
        try {
            if(json.has("SrNo"))
                setId(json.getString("SrNo"));

            if(json.has("meetingTitle"))
                setMeeting_title(json.getString("meetingTitle"));
            if(json.has("meetingID"))
                setMeeting_id(json.getString("meetingID"));
            if(json.has("meetingPassword"))
                setMeeting_passcode(json.getString("meetingPassword"));
            if(json.has("LoginEmail"))
                setLoginEmail(json.getString("LoginEmail"));
            if(json.has("LoginPassword"))
                setLoginPassword(json.getString("LoginPassword"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    // Static Fuction to parse JSONArray
    public static ArrayList<ZoomClass> ParseJSONArray(JSONArray jsonArray){
        // Each element gets its own instance. An element that is not a JSON object is skipped
        // after its stack trace is printed, so list positions can drift from array positions.
        ArrayList<ZoomClass> zoomclasses = new ArrayList<>();

        for(int i = 0; i < jsonArray.length(); i++){
            ZoomClass zoomClass = new ZoomClass();
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                zoomclasses.add(zoomClass.parseJSON(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return zoomclasses;
    }
}
