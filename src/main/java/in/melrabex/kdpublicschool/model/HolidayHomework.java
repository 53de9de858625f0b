/*
 * Holds one holiday homework entry read from JSON, keeping the id, event title, event date,
 * description and photo as raw strings. parseJSON fills one object, and ParseJSONArray builds one
 * object per array element in array order.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayHomework {
	private String mId;
	private String mEventTitle;
	private String mEventDate;
	private String mDescription;
	private String mPhoto;

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getEventTitle() {
		return mEventTitle;
	}

	public void setEventTitle(String mEventTitle) {
		this.mEventTitle = mEventTitle;
	}

	public String getEventDate() {
		return mEventDate;
	}

	public void setEventDate(String mEventDate) {
		this.mEventDate = mEventDate;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	/**
	 * Reads the lowercase key "id" but capitalised keys for the others, so a payload sending "Id"
	 * leaves the id null. The empty catch swallows any failure silently: fields assigned before
	 * the failing key keep their values, and the method still returns this.
	 */
	public HolidayHomework parseJSON(JSONObject json) {
		try {
			if (json.has("id")) {
				setId(json.getString("id"));
			}
			if (json.has("EventTitle")) {
				setEventTitle(json.getString("EventTitle"));
			}
			if (json.has("EventDate")) {
				setEventDate(json.getString("EventDate"));
			}
			if (json.has("Description")) {
				setDescription(json.getString("Description"));
			}
			if (json.has("Photo")) {
				setPhoto(json.getString("Photo"));
			}

		} catch (Exception e) {
		}
		return this;
	}

	public static ArrayList<HolidayHomework> ParseJSONArray(JSONArray mArray) {
		ArrayList<HolidayHomework> list = new ArrayList<HolidayHomework>();
		// A null array throws from length() here, because the loop sits outside the try. An
		// element that is not an object is skipped with a printed stack trace.
		for (int i = 0; i < mArray.length(); i++) {
			HolidayHomework mHoliday = new HolidayHomework();
			try {
				list.add(mHoliday.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

}
