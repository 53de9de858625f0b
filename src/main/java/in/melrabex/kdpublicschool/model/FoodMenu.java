/*
 * Holds a food menu entry as an id and its menu text, read from the keys "id" and "foodmenulist".
 * ParseJSONArray maps a JSON array to a list of entries in order.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodMenu {
    private String mId;
    private String mFoodMenu;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getfoodMenu() {
        return mFoodMenu;
    }

    public void setfoodMenu(String mFoodMenu) {
        this.mFoodMenu = mFoodMenu;
    }

    /**
     * Any exception here is swallowed with no output. A failed read of foodmenulist therefore
     * returns an entry whose id is set but whose menu is null.
     */
    public FoodMenu parseJSON(JSONObject obj)
    {
        try{
            if(obj.has("id")) {
                this.setId(obj.getString("id"));
            }
            if(obj.has("foodmenulist")) {
                this.setfoodMenu(obj.getString("foodmenulist"));
            }

        } catch (Exception e){

        }
        return this;
    }
    /**
     * Elements that are not objects are skipped after their trace is printed.
     */
    public static ArrayList<FoodMenu> ParseJSONArray(JSONArray arr){
        ArrayList<FoodMenu> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            FoodMenu listModels = new FoodMenu();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
