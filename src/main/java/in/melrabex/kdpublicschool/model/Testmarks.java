/*
 * Holds one row of a student's marks in a test as strings: serial number, date, class, section,
 * test name, subject, admission number, and obtained and total marks. parseJSON copies each
 * present key into its field and returns the same object. ParseJSONArray creates one instance per
 * array element and fills it through parseJSON. Marks stay as text here; nothing in this class
 * compares or totals them.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Testmarks {
    private String SrNo;
    private String Date;
    private String ClassName;
    private String Section;
    private String TestName;
    private String Subject;
    private String AdmissionNo;
    private String Obtainmarks;
    private String Totalmarks;

    public String getsrno() {
        return SrNo;
    }

    public void setsrno(String srno) {
        this.SrNo = srno;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        this.Section = section;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testname) {
        this.TestName = testname;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getAdmissionNo() {
        return AdmissionNo;
    }

    public void setAdmissionNo(String admissionno) {
        this.AdmissionNo = admissionno;
    }

    public String getObtainmarks() {
        return Obtainmarks;
    }

    public void setObtainmarks(String obtainmarks) {
        this.Obtainmarks = obtainmarks;
    }

    public String getTotalmarks() {
        return Totalmarks;
    }

    public void setTotalmarks(String totalmarks) {
        this.Totalmarks = totalmarks;
    }

    public Testmarks parseJSON(JSONObject json) {
        try {
            // Keys are read in this order. If one getString throws, the empty catch stops parsing
            // there, so earlier fields are kept, later fields stay null, and the object is
            // returned anyway.
            if (json.has("SrNo"))
                setsrno(json.getString("SrNo"));

            if (json.has("Date"))
                setDate(json.getString("Date"));

            // The JSON key is "Class" but the field and accessors are ClassName; every other key
            // matches its field name.
            if (json.has("Class"))
                setClassName(json.getString("Class"));

            if (json.has("Section"))
                setSection(json.getString("Section"));

            if (json.has("TestName"))
                setTestName(json.getString("TestName"));

            if (json.has("Subject"))
                setSubject(json.getString("Subject"));

            if (json.has("AdmissionNo"))
                setAdmissionNo(json.getString("AdmissionNo"));

            if (json.has("Obtainmarks"))
                setObtainmarks(json.getString("Obtainmarks"));

            if (json.has("Totalmarks"))
                setTotalmarks(json.getString("Totalmarks"));

        } catch (Exception e) {
        }
        return this;
    }

    public static ArrayList<Testmarks> ParseJSONArray(JSONArray jsonArray) {
        // A null array throws from length() outside the try. An element that is not a JSON object
        // is skipped after its stack trace is printed, so the list can be shorter than the array.
        ArrayList<Testmarks> alTestmarks = new ArrayList<Testmarks>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Testmarks test_marks = new Testmarks();
            try {
                test_marks.parseJSON(jsonArray.getJSONObject(i));
                alTestmarks.add(test_marks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alTestmarks;
    }

}
