package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

/**
 * A month and its attendance entries (one group row of ExpandableDrawerAdapter).
 */
public class AttendanceGroup {
    private String month;
    private ArrayList<Attendance> attendances;

    public AttendanceGroup(String month, ArrayList<Attendance> attendances) {
        this.month = month;
        this.attendances = attendances;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<Attendance> getAttendances() {
        return attendances;
    }
}
