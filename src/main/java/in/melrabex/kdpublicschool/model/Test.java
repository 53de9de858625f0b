/*
 * Holds one test's serial number and name as strings, read from the JSON keys "SrNo" and
 * "Testname". ParseJSONArray turns each object element into a new instance via parseJSON and skips
 * non-object elements after printing the stack trace.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Test {
    private String SrNo;
    private String Testname;

    public String getsrno() {
        return SrNo;
    }

    public void setsrno(String srno) {
        this.SrNo = srno;
    }

    public String getTestname() {
        return Testname;
    }

    public void setTestname(String testname) {
        this.Testname = testname;
    }


    public Test parseJSON(JSONObject json) {
        try {
            // A missing key leaves its field null. If the first getString throws, the name is not
            // read and the object comes back with whatever was already set.
            if (json.has("SrNo"))
                setsrno(json.getString("SrNo"));

            if (json.has("Testname"))
                setTestname(json.getString("Testname"));

        } catch (Exception e) {
        }
        return this;
    }

    public static ArrayList<Test> ParseJSONArray(JSONArray jsonArray) {
        ArrayList<Test> alTest = new ArrayList<Test>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Test test = new Test();
            try {
                test.parseJSON(jsonArray.getJSONObject(i));
                alTest.add(test);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alTest;
    }

}
