/*
 * Holds one gallery item, a title and an image string, filled from a JSON object by parseJSON and
 * from an array by ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gallery {
    private String title;
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the capitalised keys "Title" and "Image"; lower-case keys are ignored and leave the
     * fields null. A read failure prints its trace and still returns the item.
     */
    public Gallery parseJSON(JSONObject obj)
    {
        try{
            if(obj.has("Title")) {
                this.setTitle(obj.getString("Title"));
            }
            if(obj.has("Image")) {
                this.setImage(obj.getString("Image"));
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Each element gets a new item. Elements that are not objects are skipped, so list indexes can
     * fall out of step with the array.
     */
    public static ArrayList<Gallery> ParseJSONArray(JSONArray arr){
        ArrayList<Gallery> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            Gallery listModels = new Gallery();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
