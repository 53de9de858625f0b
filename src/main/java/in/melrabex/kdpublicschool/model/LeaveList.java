/*
 * Holds one leave request read from JSON, with every value kept as a string: serial number,
 * request date, start and end dates, reason, admission number, name, mobile and photo. parseJSON
 * fills a single object, and ParseJSONArray turns an array into a list in array order. No date is
 * parsed or compared, so a start after an end is passed through unchanged.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveList {

	private String SrNo;
	private String Date;
	private String StartDate;
	private String EndDate;
	private String Reason;
	private String AdmNo;
	private String Name;
	private String Mobile;
	private String Photo;
	
	
	public String getSrNo() {
		return SrNo;
	}

	public void setSrNo(String srNo) {
		SrNo = srNo;
	}

	public String getdate() {
		return Date;
	}

	public void setdate(String date) {
		this.Date = date;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startdate) {
		this.StartDate = startdate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String enddate) {
		this.EndDate = enddate;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		this.Reason = reason;
	}

	public String getAdmNo() {
		return AdmNo;
	}

	public void setAdmNo(String admNo) {
		this.AdmNo = admNo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		this.Photo = photo;
	}

	/**
	 * Copies each present key into its field and returns this. Missing keys leave their fields
	 * null, so any caller displaying them must allow for null.
	 */
	public LeaveList parseJSON(JSONObject json) {

		try {
			if (json.has("SrNo")) {
				setSrNo(json.getString("SrNo"));
			}
			if (json.has("Date")) {
				setdate(json.getString("Date"));
			}
			if (json.has("StartDate")) {
				setStartDate(json.getString("StartDate"));
			}
			if (json.has("EndDate")) {
				setEndDate(json.getString("EndDate"));
			}
			if (json.has("Reason")) {
				setReason(json.getString("Reason"));
			}
			if (json.has("AdmNo")) {
				setAdmNo(json.getString("AdmNo"));
			}
			if (json.has("Name")) {
				setName(json.getString("Name"));
			}
			if (json.has("Mobile")) {
				setMobile(json.getString("Mobile"));
			}
			if (json.has("Photo")) {
				setPhoto(json.getString("Photo"));
			}

		} catch (Exception e) {
		}

		// Reached even after a failure, because the empty catch swallows it without logging.
		// Fields before the failing key stay set and later ones stay null. A null json yields a
		// fully empty object.
		return this;
	}

	public static ArrayList<LeaveList> ParseJSONArray(JSONArray mArray) {
		ArrayList<LeaveList> list = new ArrayList<LeaveList>();
		// A null mArray throws NullPointerException from length(), because the loop sits outside
		// the try. An element that is not an object is dropped from the list.
		for (int i = 0; i < mArray.length(); i++) {
			LeaveList mLeaveList = new LeaveList();
			try {
				list.add(mLeaveList.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

}
