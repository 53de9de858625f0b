/*
 * Models one competition entry with id, name and overall rank as strings, filled from one JSON
 * object by parseJSON and turned into a list from a JSON array by ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Competition {
    private String id,competitionName,overAllRank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getOverAllRank() {
        return overAllRank;
    }

    public void setOverAllRank(String overAllRank) {
        this.overAllRank = overAllRank;
    }

    /**
     * If a getString call throws, the empty catch below drops the error without output, leaves the
     * remaining keys unread and still returns this partly filled instance.
     */
    public Competition parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("id"))
                setId(objJSON.getString("id"));

            if(objJSON.has("competitionName"))
                setCompetitionName(objJSON.getString("competitionName"));

            if(objJSON.has("overAllRank"))
                setOverAllRank(objJSON.getString("overAllRank"));

        }catch (Exception e){

        }
        return this;
    }

    public static ArrayList<Competition> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<Competition> jArray =new ArrayList<>();
        Competition mcompetition;

        // Each element gets its own instance; only a non-object element reaches the catch, which
        // prints the error and omits that entry from the list.
        for (int i = 0; i < jsonArray.length(); i++) {

            mcompetition =new Competition();

            try {

                mcompetition.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mcompetition);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
