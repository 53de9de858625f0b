/*
 * Holds one notice read from JSON, with serial number, detail, file, status, title, type, visible
 * value and date kept as strings. parseJSON fills a single Notice from an object. ParseJSONArray
 * makes one Notice per array element and collects them in order, stopping at the first element
 * that cannot be read as an object.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notice {
	private String mSrNo;
	private String mDetail;
	private String mFile;
	private String mStatus;
	private String mTitle;
	private String mType;
	private String mVisible;
	private String mDate;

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
	 * Reads "SrNo", "Detail", "File", "Status", "Title", "Type", "Visible" and "Date" in that
	 * order. The empty catch hides any failure: nothing is logged, keys read before it are kept,
	 * later ones stay null, and this is returned.
	 */
	public Notice parseJSON(JSONObject json) {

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

	public static ArrayList<Notice> ParseJSONArray(JSONArray mArray) {
		ArrayList<Notice> list = new ArrayList<Notice>();
		try {
			// Because the try sits outside the loop, a non-object element ends the whole loop. For
			// an array of five whose third item is a number, the result holds two notices. A null
			// mArray gives an empty list with a printed stack trace.
			for (int i = 0; i < mArray.length(); i++) {
				Notice mNotice = new Notice();
				mNotice.parseJSON(mArray.getJSONObject(i));
				list.add(mNotice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
