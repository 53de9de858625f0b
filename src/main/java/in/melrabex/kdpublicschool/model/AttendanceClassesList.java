/*
 * Holds a per-class/section attendance summary as strings: ids, names, total students, in-charge,
 * present/absent/leave/unmarked counts, whether attendance was taken, and a percentage. Two
 * parsers use the same twelve-key mapping. The instance parseJSON fills this object and returns
 * nothing, while the static ParseJSON builds and returns a new one. ParseJSONArray uses the static
 * form. JSON keys are case-sensitive and mix casing ("classID", "SectionId", "className"), so they
 * must match the server exactly.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceClassesList {
	private String classID;
	private String SectionId;
	private String className;
	private String sectionName;
	private String TotalStudent;
	private String Incharge;
	private String Present;
	private String Absent;
	private String Leave;
	private String Unmark;
	/**
	 * Kept as text, not a boolean, so any check on it compares strings.
	 */
	private String IsAttendanceTaken;
	private String AttPer;

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getSectionId() {
		return SectionId;
	}

	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getTotalStudent() {
		return TotalStudent;
	}

	public void setTotalStudent(String totalStudent) {
		TotalStudent = totalStudent;
	}

	public String getIncharge() {
		return Incharge;
	}

	public void setIncharge(String incharge) {
		Incharge = incharge;
	}

	public String getPresent() {
		return Present;
	}

	public void setPresent(String present) {
		Present = present;
	}

	public String getAbsent() {
		return Absent;
	}

	public void setAbsent(String absent) {
		Absent = absent;
	}

	public String getLeave() {
		return Leave;
	}

	public void setLeave(String leave) {
		Leave = leave;
	}

	public String getUnmark() {
		return Unmark;
	}

	public void setUnmark(String unmark) {
		Unmark = unmark;
	}

	public String getIsAttendanceTaken() {
		return IsAttendanceTaken;
	}

	public void setIsAttendanceTaken(String isAttendanceTaken) {
		IsAttendanceTaken = isAttendanceTaken;
	}

	public String getAttPer() {
		return AttPer;
	}

	public void setAttPer(String attPer) {
		AttPer = attPer;
	}

	/**
	 * Fills this object in place and returns nothing; its key list must stay identical to
	 * ParseJSON's. On an exception the stack trace is printed. Fields read so far keep their new
	 * values, and the rest keep whatever they held before.
	 */
	public void parseJSON(JSONObject jo) {
		try {
			if (jo.has("classID")) {
				setClassID(jo.getString("classID"));
			}
			if (jo.has("SectionId")) {
				setSectionId(jo.getString("SectionId"));
			}
			if (jo.has("className")) {
				setClassName(jo.getString("className"));
			}
			if (jo.has("sectionName")) {
				setSectionName(jo.getString("sectionName"));
			}
			if (jo.has("TotalStudent")) {
				setTotalStudent(jo.getString("TotalStudent"));
			}
			if (jo.has("Incharge")) {
				setIncharge(jo.getString("Incharge"));
			}
			if (jo.has("Present")) {
				setPresent(jo.getString("Present"));
			}
			if (jo.has("Absent")) {
				setAbsent(jo.getString("Absent"));
			}
			if (jo.has("Leave")) {
				setLeave(jo.getString("Leave"));
			}
			if (jo.has("Unmark")) {
				setUnmark(jo.getString("Unmark"));
			}
			if (jo.has("IsAttendanceTaken")) {
				setIsAttendanceTaken(jo.getString("IsAttendanceTaken"));
			}
			if (jo.has("AttPer")) {
				setAttPer(jo.getString("AttPer"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same mapping as parseJSON, but into a new instance. On an error it returns the
	 * partly filled object rather than null, so callers never receive null from here.
	 */
	public static AttendanceClassesList ParseJSON(JSONObject jo) {
		AttendanceClassesList model = new AttendanceClassesList();
		try {
			if (jo.has("classID")) {
				model.setClassID(jo.getString("classID"));
			}
			if (jo.has("SectionId")) {
				model.setSectionId(jo.getString("SectionId"));
			}
			if (jo.has("className")) {
				model.setClassName(jo.getString("className"));
			}
			if (jo.has("sectionName")) {
				model.setSectionName(jo.getString("sectionName"));
			}
			if (jo.has("TotalStudent")) {
				model.setTotalStudent(jo.getString("TotalStudent"));
			}
			if (jo.has("Incharge")) {
				model.setIncharge(jo.getString("Incharge"));
			}
			if (jo.has("Present")) {
				model.setPresent(jo.getString("Present"));
			}
			if (jo.has("Absent")) {
				model.setAbsent(jo.getString("Absent"));
			}
			if (jo.has("Leave")) {
				model.setLeave(jo.getString("Leave"));
			}
			if (jo.has("Unmark")) {
				model.setUnmark(jo.getString("Unmark"));
			}
			if (jo.has("IsAttendanceTaken")) {
				model.setIsAttendanceTaken(jo.getString("IsAttendanceTaken"));
			}
			if (jo.has("AttPer")) {
				model.setAttPer(jo.getString("AttPer"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;

	}

	/**
	 * Returns one summary per element, in array order. Elements that are not JSON objects are
	 * skipped after printing the trace, so the list may be shorter than the array.
	 */
	public static ArrayList<AttendanceClassesList> ParseJSONArray(JSONArray ja) {
		ArrayList<AttendanceClassesList> list = new ArrayList<AttendanceClassesList>();
		for (int i = 0; i < ja.length(); i++) {
			try {
				list.add(ParseJSON(ja.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;

	}

}
