/*
 * Holds one attendance record as strings: admission number, class, section, date parts, name,
 * status, user name and present/absent/leave counts for the current month and overall. parseJSON
 * fills the calling instance from a JSON object and returns it. ParseJSONArray creates a fresh
 * instance for each array element. Counts are kept as the server's text and are never converted to
 * numbers here.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attendance {
	/**
	 * Every field is a String and stays null when its key is absent from the JSON.
	 */
	private String mAdmissionNo;
	private String mClass;
	private String mDate;
	private String mDay;
	private String mMonth;
	private String mName;
	private String Section;
	/**
	 * Filled from the JSON key "AttendanceStatus", not "Status".
	 */
	private String mStatus;
	private String mUserName;
	private String mId;
	private String mTotalAttendence;
	private String mCurrentMonthPresent;
	private String mCurrentMonthAbsent;
	private String mCurrentMonthLeave;
	private String mTotalPresent;
	private String mTotalAbsent;
	private String mTotalLeave;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getAdmissionNo() {
		return mAdmissionNo;
	}

	public void setAdmissionNo(String mAdmissionNo) {
		this.mAdmissionNo = mAdmissionNo;
	}

	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String mDay) {
		this.mDay = mDay;
	}

	public String getMonth() {
		return mMonth;
	}

	public void setMonth(String mMonth) {
		this.mMonth = mMonth;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		Section = section;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getTotalAttendence() {
		return mTotalAttendence;
	}

	public void setTotalAttendence(String mTotalAttendence) {
		this.mTotalAttendence = mTotalAttendence;
	}

	public String getCurrentMonthPresent() {
		return mCurrentMonthPresent;
	}

	public void setCurrentMonthPresent(String mCurrentMonthPresent) {
		this.mCurrentMonthPresent = mCurrentMonthPresent;
	}

	public String getCurrentMonthAbsent() {
		return mCurrentMonthAbsent;
	}

	public void setCurrentMonthAbsent(String mCurrentMonthAbsent) {
		this.mCurrentMonthAbsent = mCurrentMonthAbsent;
	}

	public String getCurrentMonthLeave() {
		return mCurrentMonthLeave;
	}

	public void setCurrentMonthLeave(String mCurrentMonthLeave) {
		this.mCurrentMonthLeave = mCurrentMonthLeave;
	}

	public String getTotalPresent() {
		return mTotalPresent;
	}

	public void setTotalPresent(String mTotalPresent) {
		this.mTotalPresent = mTotalPresent;
	}

	public String getTotalAbsent() {
		return mTotalAbsent;
	}

	public void setTotalAbsent(String mTotalAbsent) {
		this.mTotalAbsent = mTotalAbsent;
	}

	public String getTotalLeave() {
		return mTotalLeave;
	}

	public void setTotalLeave(String mTotalLeave) {
		this.mTotalLeave = mTotalLeave;
	}

	/**
	 * Writes into this object and returns this, so it should be called on a fresh instance. On a
	 * reused instance, keys missing from the new JSON keep their old values. Any exception is
	 * swallowed without a trace. Fields read before the failure stay set, and later ones stay
	 * null.
	 */
	public Attendance parseJSON(JSONObject jobj) {

		try {
			if (jobj.has("Id")) {
				setId(jobj.getString("Id"));
			}
			if (jobj.has("AdmissionNo")) {
				setAdmissionNo(jobj.getString("AdmissionNo"));
			}
			if (jobj.has("Class")) {
				// The "Class" key goes through setmClass because the getter/setter pair is named
				// getmClass/setmClass.
				setmClass(jobj.getString("Class"));
			}
			if (jobj.has("Date")) {
				setDate(jobj.getString("Date"));
			}
			if (jobj.has("Day")) {
				setDay(jobj.getString("Day"));
			}
			if (jobj.has("Month")) {
				setMonth(jobj.getString("Month"));
			}
			if (jobj.has("Name")) {
				setName(jobj.getString("Name"));
			}
			if (jobj.has("Section")) {
				setSection(jobj.getString("Section"));
			}
			if (jobj.has("AttendanceStatus")) {
				setStatus(jobj.getString("AttendanceStatus"));
			}
			if (jobj.has("UserName")) {
				setUserName(jobj.getString("UserName"));
			}
			if (jobj.has("TotalAttendence")) {
				setTotalAttendence(jobj.getString("TotalAttendence"));
			}
			if (jobj.has("CurrentMonthPresent")) {
				setCurrentMonthPresent(jobj.getString("CurrentMonthPresent"));
			}
			if (jobj.has("CurrentMonthAbsent")) {
				setCurrentMonthAbsent(jobj.getString("CurrentMonthAbsent"));
			}
			if (jobj.has("CurrentMonthLeave")) {
				setCurrentMonthLeave(jobj.getString("CurrentMonthLeave"));
			}
			if (jobj.has("TotalPresent")) {
				setTotalPresent(jobj.getString("TotalPresent"));
			}
			if (jobj.has("TotalAbsent")) {
				setTotalAbsent(jobj.getString("TotalAbsent"));
			}
			if (jobj.has("TotalLeave")) {
				setTotalLeave(jobj.getString("TotalLeave"));
			}

		} catch (Exception ignored) {
		}
		return this;

	}

	/**
	 * Produces one record per element, in order. An element that is not a JSON object makes
	 * getJSONObject throw, so that element is skipped and the stack trace is printed.
	 */
	public static ArrayList<Attendance> ParseJSONArray(JSONArray jobj) {

		ArrayList<Attendance> attendances = new ArrayList<Attendance>();
		for (int i = 0; i < jobj.length(); i++) {
			// A new instance is needed on each pass because parseJSON returns this. Reusing one
			// object would add the same reference repeatedly and carry values over between
			// records.
			Attendance att = new Attendance();
			try {
				attendances.add(att.parseJSON(jobj.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return attendances;

	}
}
