/*
 * Holds one homework assignment read from JSON as unparsed strings: id, class and section,
 * subject, title, assignment text, set and due dates, description, staff id and an attached file
 * name. parseJSON fills one instance from an object, and ParseJSONArray maps an array to a list in
 * the same order. Because Java names are case-sensitive, getclass is a separate method from
 * Object.getClass.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWork {
	private String mid;
	private String mClass;
	private String mSection;
	private String mSubject;
	private String mTitle;
	private String mAssignement;
	private String mDate;
	private String mDueDate;
	private String mDescription;
	private String mStaffid;
	/**
	 * Filled from the "FileName" key, not from any "Photo" key.
	 */
	private String mphoto;

	public String getid() {
		return mid;
	}

	public void Setid(String mid) {
		this.mid = mid;
	}

	public String getclass() {
		return mClass;
	}

	public void Setclass(String mClass) {
		this.mClass = mClass;
	}

	public String getSecton() {
		return mSection;
	}

	public void SetSection(String mSection) {
		this.mSection = mSection;
	}

	public String getSubject() {
		return mSubject;
	}

	public void SetSubject(String mSubject) {
		this.mSubject = mSubject;
	}

	public String getTitle() {
		return mTitle;
	}

	public void SetTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getAssignement() {
		return mAssignement;
	}

	public void SetAssignement(String mAssignement) {
		this.mAssignement = mAssignement;
	}

	public String getDate() {
		return mDate;
	}

	public void SetDate(String mDate) {
		this.mDate = mDate;
	}

	public String getDueDate() {
		return mDueDate;
	}

	public void SetDueDate(String mDueDate) {
		this.mDueDate = mDueDate;
	}

	public String getDescription() {
		return mDescription;
	}

	public void SetDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getStaffid() {
		return mStaffid;
	}

	public void SetStaffid(String mStaffid) {
		this.mStaffid = mStaffid;
	}
	
	public String getphoto() {
		return mphoto;
	}

	public void Setphoto(String mphoto) {
		this.mphoto = mphoto;
	}

	/**
	 * Keys are read in the order below, which matters on failure. If one getString throws, every
	 * key after it stays unset (for example, everything after "Assignement"), while earlier ones
	 * keep their values. Section comes from the short key "Sec". The method always returns this,
	 * so the caller can chain the call or add the result directly.
	 */
	public HomeWork parseJSON(JSONObject json) {
		try {
			if (json.has("Id")) {
				Setid(json.getString("Id"));
			}
			if (json.has("Class")) {
				Setclass(json.getString("Class"));
			}
			if (json.has("Sec")) {
				SetSection(json.getString("Sec"));
			}
			if (json.has("Subject")) {
				SetSubject(json.getString("Subject"));
			}
			if (json.has("Assignement")) {
				SetAssignement(json.getString("Assignement"));
			}
			if (json.has("Title")) {
				SetTitle(json.getString("Title"));
			}
			if (json.has("Date")) {
				SetDate(json.getString("Date"));
			}
			if (json.has("DueDate")) {
				SetDueDate(json.getString("DueDate"));
			}
			if (json.has("Description")) {
				SetDescription(json.getString("Description"));
			}
			if (json.has("Staffid")) {
				SetStaffid(json.getString("Staffid"));
			}
			if (json.has("FileName")) {
				Setphoto(json.getString("FileName"));
			}

		} catch (Exception e) {
			// Also reached when json is null, since has() is then called on null. The result is an
			// empty object rather than an exception.
			e.printStackTrace();
		}

		return this;
	}

	public static ArrayList<HomeWork> ParseJSONArray(JSONArray mArray) {
		ArrayList<HomeWork> list = new ArrayList<HomeWork>();
		// Elements whose getJSONObject call fails are left out, so list positions may not match
		// array indices.
		for (int i = 0; i < mArray.length(); i++) {
			HomeWork ga = new HomeWork();
			try {
				list.add(ga.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
