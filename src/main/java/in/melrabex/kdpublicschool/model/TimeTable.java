/*
 * Holds one timetable slot as strings: class, section, day, period, subject, teacher and time.
 * ParseJSONArray creates one instance per array element and fills it through parseJSON, which
 * copies each present key into its field and returns the same object. Setters start with a capital
 * S and the section getter is spelled getSecton, so callers must use these exact names.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTable {
    private String mid;
    private String mClass;
    private String mSection;
    private String mDay;
    private String mPeriod;
    private String mSubject;
    private String mTeacher;
    private String mTime;


    public String getid() {
        return mid;
    }

    public void Setid(String id) {
        this.mid = id;
    }

    public String getclass() {
        return mClass;
    }

    public void Setclass(String classname) {
        this.mClass = classname;
    }

    public String getSecton() {
        return mSection;
    }

    public void SetSection(String section) {
        this.mSection = section;
    }

    public String getDay() {
        return mDay;
    }

    public void SetDay(String day) {
        this.mDay = day;
    }

    public String getPeriod() {
        return mPeriod;
    }

    public void SetPeriod(String period) {
        this.mPeriod = period;
    }

    public String getSubject() {
        return mSubject;
    }

    public void SetSubject(String subject) {
        this.mSubject = subject;
    }

    public String getTeacher() {
        return mTeacher;
    }

    public void SetTeacher(String teacher) {
        this.mTeacher = teacher;
    }

    public String getTime() {
        return mTime;
    }

    public void SetTime(String time) {
        this.mTime = time;
    }

    public TimeTable parseJSON(JSONObject json) {
        try {
            // Each key is copied only when present, so absent ones leave null. If a getString
            // throws, parsing stops at that key, the stack trace is printed, and the object is
            // still returned with the earlier fields set.
            if (json.has("id"))
                Setid(json.getString("id"));

            if (json.has("Class"))
                Setclass(json.getString("Class"));

            if (json.has("Section"))
                SetSection(json.getString("Section"));

            if (json.has("Day"))
                SetDay(json.getString("Day"));

            if (json.has("Period"))
                SetPeriod(json.getString("Period"));

            if (json.has("Subject"))
                SetSubject(json.getString("Subject"));

            if (json.has("Teacher"))
                SetTeacher(json.getString("Teacher"));

            if (json.has("Time"))
                SetTime(json.getString("Time"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static ArrayList<TimeTable> ParseJSONArray(JSONArray jsonArray) {
        // A null array throws from length() to the caller. A non-object element is skipped after
        // its stack trace is printed, and the remaining elements are still parsed in order.
        ArrayList<TimeTable> alTimeTable = new ArrayList<TimeTable>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TimeTable timetable = new TimeTable();
            try {
                timetable.parseJSON(jsonArray.getJSONObject(i));
                alTimeTable.add(timetable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alTimeTable;
    }
}
