/*
 * Holds one achievement or event record as strings and builds lists of these records from a JSON
 * array. ParseJSONArray makes a new object for each element and fills it through parseJSON, which
 * copies the known keys through the setters and rewrites the event date into a display form.
 */
package in.melrabex.kdpublicschool.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Acheivement {
    private String Srno;
    private String EventTitle;
    private String EventVenue;
    private String Description;
    private String Photo;
    private String EventDate;

    public String getsrno() {
        return Srno;
    }

    public void setsrno(String srno) {
        Srno = srno;
    }

    public String geteventtitle() {
        return EventTitle;
    }

    public void seteventtile(String eventtitle) {
        EventTitle = eventtitle;
    }

    public String geteventvenue() {
        return EventVenue;
    }

    public void setevenetvenue(String eventvenue) {
        EventVenue = eventvenue;
    }

    public String geteventdate() {
        return EventDate;
    }

    public void seteventdate(String date) {
        EventDate = date;
    }

    public String getphoto() {
        return Photo;
    }

    public void setphoto(String photo) {
        Photo = photo;
    }

    public String getdescription() {
        return Description;
    }

    public void setdescription(String description) {
        Description = description;
    }

    public Acheivement parseJSON(JSONObject jsonObject) {
        try {


            if (jsonObject.has("srno"))
                setsrno(jsonObject.getString("srno"));
            if (jsonObject.has("EventTitle"))
                seteventtile(jsonObject.getString("EventTitle"));
            if (jsonObject.has("EventVenue"))
               setevenetvenue(jsonObject.getString("EventVenue"));
            if (jsonObject.has("Description"))
                setdescription(jsonObject.getString("Description"));
            if (jsonObject.has("Photo"))
                setphoto(jsonObject.getString("Photo"));

            // EventDate is handled last, so a date that fails to parse leaves only this field null
            // while the other fields are already set; the exception is printed and the object is
            // still returned.
            if (jsonObject.has("EventDate")) {
                String strDate = jsonObject.getString("EventDate");
                // The input must be day-month-year with dashes. SimpleDateFormat is lenient by
                // default, so an out-of-range day or month rolls over into the next month instead
                // of failing.
                Date date = new SimpleDateFormat("dd-MM-yyyy").parse(strDate);
                // The output is the abbreviated month name, a two-digit day and a four-digit year
                // separated by spaces, with the month name in the default locale.
                String nDate = new SimpleDateFormat("MMM dd yyyy").format(date);
                seteventdate(nDate);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public static ArrayList<Acheivement> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<Acheivement> contacts = new ArrayList<Acheivement>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Acheivement category = new Acheivement();
            try {
                // Only getJSONObject can throw here, for an element that is not an object; that
                // element is skipped.
                contacts.add(category.parseJSON(jsonArray.getJSONObject(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return contacts;
    }


}
