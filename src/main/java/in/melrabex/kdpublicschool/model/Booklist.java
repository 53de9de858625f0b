/*
 * Holds one book-list entry with serial number, class, sheet, title, date and detail, all strings.
 * parseJSON fills the calling instance from JSON and returns it, and ParseJSONArray makes a fresh
 * instance per element. Missing keys leave their fields null.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Booklist {

	private String mSrno;
	private String mClass;
	private String mDsheet;
	private String mTitle;
	private String mDate;
	private String mDetail;

	public String getSrno() {
		return mSrno;
	}

	public void setSrno(String mSrno) {
		this.mSrno = mSrno;
	}

	public String getClassname() {
		return mClass;
	}

	/**
	 * The "Class" value is written here and read back with getClassname; the pair does not share
	 * one name.
	 */
	public void setClass(String mClass) {
		this.mClass = mClass;
	}

	public String getDsheet() {
		return mDsheet;
	}

	public void setDsheet(String mDsheet) {
		this.mDsheet = mDsheet;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getDetail() {
		return mDetail;
	}

	public void setDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	/**
	 * On an exception the trace is printed and this is still returned. Fields read before the
	 * failure are set, and those after it stay null.
	 */
	public Booklist parseJSON(JSONObject jobj) {
		try {
			if (jobj.has("Srno")) {
				setSrno(jobj.getString("Srno"));
			}
			if (jobj.has("Class")) {
				setClass(jobj.getString("Class"));
			}
			if (jobj.has("Dsheet")) {
				setDsheet(jobj.getString("Dsheet"));
			}
			if (jobj.has("Title")) {
				setTitle(jobj.getString("Title"));
			}
			if (jobj.has("Date")) {
				setDate(jobj.getString("Date"));
			}
			if (jobj.has("Detail")) {
				setDetail(jobj.getString("Detail"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;

	}

	/**
	 * Keeps array order. An element that is not a JSON object is skipped, so the list can be
	 * shorter than the input.
	 */
	public static ArrayList<Booklist> ParseJSONArray(JSONArray jobj) {

		ArrayList<Booklist> booklist = new ArrayList<Booklist>();
		for (int i = 0; i < jobj.length(); i++) {
			Booklist blist = new Booklist();
			try {
				booklist.add(blist.parseJSON(jobj.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return booklist;

	}

}
