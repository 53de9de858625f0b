/*
 * Holds a thought item with serial number, title, description and date-time text. parseJSON fills
 * it from JSON, and ParseJSONArray collects one item per array element. Unlike the per-element
 * catch in the sibling models, the whole loop here sits inside one try.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Thought {
    private String mSrNo;
    private String mTitle;
    private String mDescription;
    private String mDateTime;

    public String getSrNo() {
        return mSrNo;
    }

    public void setSrNo(String srNo) {
        this.mSrNo = srNo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String datetime) {
        this.mDateTime = datetime;
    }

    public Thought parseJSON(JSONObject json) {
        try {
            // The JSON key "id" fills mSrNo. A missing key leaves its field null, and a throwing
            // getString silently ends parsing, returning the part-filled object.
            if (json.has("id"))
                setSrNo(json.getString("id"));

            if (json.has("Title"))
                setTitle(json.getString("Title"));

            if (json.has("Description"))
                setDescription(json.getString("Description"));

            if (json.has("DateTime"))
                setDateTime(json.getString("DateTime"));

        } catch (Exception e) {
        }
        return this;
    }

    public static ArrayList<Thought> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<Thought> alThought = new ArrayList<Thought>();

        // Because the try wraps the loop, the first element that is not a JSON object stops the
        // loop and only the earlier items are returned. A null array is also caught here and
        // yields an empty list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Thought thought = new Thought();
                thought.parseJSON(jsonArray.getJSONObject(i));
                alThought.add(thought);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alThought;
    }
}
