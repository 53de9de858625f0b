/*
 * Holds one classmate record (admission number, name, date of birth and image) as strings and
 * builds it from JSON: parseJSON fills the fields from the Adm, Name, DOB and Photo keys, and
 * ParseJSONArray applies it to each array element to return a list.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Classmate {

    private String Adm;
    private String Name;
    private String Dob;
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return Name;
    }

    public void setAdm(String Adm) {
        this.Adm = Adm;
    }

    public String getAdm() {
        return Adm;
    }


    public void setDob(String Dob) {
        this.Dob = Dob;
    }

    public String getDob() {
        return Dob;
    }



    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Absent keys leave their fields null on a fresh instance; if getString throws, the error is
     * printed, the keys after it are skipped, and this partly filled instance is still returned.
     */
    public Classmate parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("Name"))
                setName(objJSON.getString("Name"));

            if(objJSON.has("Photo"))
                setImage(objJSON.getString("Photo"));
            if(objJSON.has("DOB"))
                setDob(objJSON.getString("DOB"));
            if(objJSON.has("Adm"))
                setAdm(objJSON.getString("Adm"));

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    public static ArrayList<Classmate> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<Classmate> jArray =new ArrayList<>();
        Classmate mClassmate;
        // A non-object element makes getJSONObject throw and is left out of the list, so [obj, 5,
        // obj] gives two entries.
        for (int i = 0; i < jsonArray.length(); i++) {
            mClassmate =new Classmate();
            try {
                mClassmate.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mClassmate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
