/*
 * Holds one topper record as strings: serial number, session, class, name, photo, stream and
 * Permarks. parseJSON copies each present key into its field and returns the same object.
 * ParseJSONArray makes a new instance per array element and fills it through parseJSON.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topper {
    private String Srno;
    private String Session;
    private String mClass;
    private String Name;
    private String Photo;
    private String Stream;
    private String Permarks;


    public String getsrno() {
        return Srno;
    }

    public void setsrno(String srno) {
        this.Srno = srno;
    }

    public String getsession() {
        return Session;
    }

    public void setsession(String session) {
        this.Session = session;
    }

    public String getclass() {
        return mClass;
    }

    public void setclass(String classname) {
        this.mClass = classname;
    }

    public String getname() {
        return Name;
    }

    public void setname(String name) {
        this.Name = name;
    }

    public String getphoto() {
        return Photo;
    }

    public void setphoto(String photo) {
        this.Photo = photo;
    }

    public String getstream() {
        return Stream;
    }

    public void setstream(String stream) {
        this.Stream = stream;
    }

    public String getpermarks() {
        return Permarks;
    }

    public void setpermarks(String permarks) {
        this.Permarks = permarks;
    }


    public Topper parseJSON(JSONObject json) {
        try {
            // The serial key here is "Srno", not "SrNo" as in Test and Testmarks. A missing key
            // leaves its field null. A getString that throws stops parsing there, prints the stack
            // trace and still returns the object with earlier fields set.
            if (json.has("Srno"))
                setsrno(json.getString("Srno"));

            if (json.has("Session"))
                setsession(json.getString("Session"));

            if (json.has("Class"))
                setclass(json.getString("Class"));

            if (json.has("Name"))
                setname(json.getString("Name"));

            if (json.has("Photo"))
                setphoto(json.getString("Photo"));

            if (json.has("Stream"))
                setstream(json.getString("Stream"));

            if (json.has("Permarks"))
                setpermarks(json.getString("Permarks"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static ArrayList<Topper> ParseJSONArray(JSONArray jsonArray) {
        // A null array throws from length() outside the try. A non-object element is skipped after
        // its stack trace is printed, so the list can be shorter than the array.
        ArrayList<Topper> alTopper = new ArrayList<Topper>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Topper topper = new Topper();
            try {
                topper.parseJSON(jsonArray.getJSONObject(i));
                alTopper.add(topper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alTopper;
    }

}
