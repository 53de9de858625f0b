/*
 * Models one event with serial number, title, description, location and date-time as strings, read
 * from JSON by parseJSON and collected into a list by ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event {
    private String mSrNo,mTitle,mDescription,mLocation,mDateTime;

    public String getSrNo() {
        return mSrNo;
    }

    public void setSrNo(String mSrNo) {
        this.mSrNo = mSrNo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    /**
     * The id key fills mSrNo through setSrNo; a failing getString is swallowed without output,
     * leaving the later fields null.
     */
    public Event parseJSON(JSONObject jsonObject) {
       try{
          if(jsonObject.has("id")){
              setSrNo(jsonObject.getString("id"));
          }

          if(jsonObject.has("Title")){
            setTitle(jsonObject.getString("Title"));
          }
       if(jsonObject.has("Description")){
           setDescription(jsonObject.getString("Description"));
       }
       if(jsonObject.has("Location")){
           setLocation(jsonObject.getString("Location"));
       }
       if(jsonObject.has("DateTime")){
           setDateTime(jsonObject.getString("DateTime"));
       }

       }catch (Exception e){
       }

        return this;
    }
    public static ArrayList<Event> ParseJSONArray(JSONArray jsonArray){
        ArrayList<Event> jArray =new ArrayList<>();
        Event mEvent;
        // The try wraps the whole loop rather than each element, so the first non-object element
        // ends parsing and the list keeps only the entries before it: [obj, 5, obj] returns one
        // event. A null array is caught too and yields an empty list.
        try{
            for (int i = 0; i < jsonArray.length(); i++) {
                mEvent =new Event();
                mEvent.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mEvent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jArray;
    }
}
