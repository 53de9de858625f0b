/*
 * Holds a popup's id, title and photo as strings, filled from the "Id", "Title" and "Photo" keys
 * by parseJSON. ParseJSONArray runs parseJSON on a new instance for each array element and
 * collects the results.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Popup {

    private String mId;
    private String mtitle;
    private String mphoto;


    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String gettitle() {
        return mtitle;
    }

    public void setPhoto(String mphoto) { this.mphoto = mphoto;
    }
    public String getPhoto() { return mphoto;
    }
    public void settitle(String mtitle) { this.mtitle = mtitle;
    }


    /**
     * A failed read ends parsing silently: earlier fields stay set, later ones stay null, and this
     * is returned either way.
     */
    public Popup parseJSON(JSONObject jo)
    {
        try
        {
            if(jo.has("Id"))
            {
                setId(jo.getString("Id"));
            }
            if(jo.has("Title"))
            {
                settitle(jo.getString("Title"));
            }
            if(jo.has("Photo"))
            {
                setPhoto(jo.getString("Photo"));
            }

        }catch (Exception ex)
        {

        }
        return this;
    }

    /**
     * Elements that are not JSON objects are logged and skipped. A null jarr throws before the
     * loop's try is reached.
     */
    public static ArrayList<Popup> ParseJSONArray(JSONArray jarr) {
        ArrayList<Popup> ParsedItems = new ArrayList<Popup>();

        for (int i = 0; i < jarr.length(); i++) {
            Popup item = new Popup();
            try {
                ParsedItems.add(item.parseJSON(jarr.getJSONObject(i)));
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ParsedItems;
    }
}
