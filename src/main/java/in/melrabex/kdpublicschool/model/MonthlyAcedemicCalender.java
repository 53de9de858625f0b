/*
 * Holds one academic calendar entry from JSON, with every value kept as a string: serial number,
 * detail, file, status, title, type, visible value and date. parseJSON fills one instance, and
 * ParseJSONArray builds a list from an array. The fields are public, so code can read or write
 * them directly without the accessors.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyAcedemicCalender {
	public String mSrNo;
	public String mDetail;
	public String mFile;
	public String mStatus;
	public String mTitle;
	public String mType;
	public String mVisible;
	public String mDate;

	public String getSrNo() {
		return mSrNo;
	}

	public void setSrNo(String mSrNo) {
		this.mSrNo = mSrNo;
	}

	public String getDetail() {
		return mDetail;
	}

	public void setDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public String getFile() {
		return mFile;
	}

	public void setFile(String mFile) {
		this.mFile = mFile;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getVisible() {
		return mVisible;
	}

	public void setVisible(String mVisible) {
		this.mVisible = mVisible;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	/**
	 * Absent keys leave fields null. The catch is empty, so a failing key is not reported: fields
	 * before it keep their values, those after it stay unset, and this is returned regardless.
	 */
	public MonthlyAcedemicCalender parseJSON(JSONObject json) {

		try {
			if (json.has("SrNo")) {
				setSrNo(json.getString("SrNo"));
			}
			if (json.has("Detail")) {
				setDetail(json.getString("Detail"));
			}
			if (json.has("File")) {
				setFile(json.getString("File"));
			}
			if (json.has("Status")) {
				setStatus(json.getString("Status"));
			}
			if (json.has("Title")) {
				setTitle(json.getString("Title"));
			}
			if (json.has("Type")) {
				setType(json.getString("Type"));
			}
			if (json.has("Visible")) {
				setVisible(json.getString("Visible"));
			}
			if (json.has("Date")) {
				setDate(json.getString("Date"));
			}
		} catch (Exception e) {
		}
		return this;
	}

	public static ArrayList<MonthlyAcedemicCalender> ParseJSONArray(
			JSONArray mArray) {
		ArrayList<MonthlyAcedemicCalender> list = new ArrayList<MonthlyAcedemicCalender>();
		// This try wraps the whole loop rather than each element. The first element that is not an
		// object therefore stops parsing, and the returned list holds only the entries before it.
		// A null array is caught too and gives an empty list.
		try {
			for (int i = 0; i < mArray.length(); i++) {
				MonthlyAcedemicCalender calene = new MonthlyAcedemicCalender();
				calene.parseJSON(mArray.getJSONObject(i));
				// Added only after getJSONObject has succeeded, so an object from a failed index
				// never enters the list.
				list.add(calene);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
