/*
 * Holds one day's diet entry (id, day and diet text) and parses it from JSON, singly with
 * parseJSON or as a list with ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Diet {
    private String mid, mdiet, mDay;

    public String getid() {
        return mid;
    }

    public void Setid(String id) {
        mid = id;
    }

    public String getDiet() {
        return mdiet;
    }

    public void SetDiet(String diet) {
        mdiet = diet;
    }

    public String getDay() {
        return mDay;
    }

    public void SetDay(String Day) {
        mDay = Day;
    }
    /**
     * Fields whose keys are absent stay null; a getString failure is printed and stops parsing of
     * the remaining keys.
     */
    public Diet parseJSON(JSONObject objJSON){

        try{
            if(objJSON.has("id"))
                Setid(objJSON.getString("id"));

            if(objJSON.has("Day"))
                SetDay(objJSON.getString("Day"));

            // The diet text comes from the SDiet key, not from a key named Diet.
            if(objJSON.has("SDiet"))
                SetDiet(objJSON.getString("SDiet"));



        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    public static ArrayList<Diet> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<Diet> jArray =new ArrayList<>();
        Diet menuArry;
        // Non-object elements make getJSONObject throw, are printed, and are left out of the list.
        for (int i = 0; i < jsonArray.length(); i++) {
            menuArry=new Diet();
            try {
                menuArry.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(menuArry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
