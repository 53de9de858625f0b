/*
 * Holds one circular with id, title, date, description and photo as strings, stored under
 * Event-prefixed names. parseJSON fills the calling instance and returns it, and ParseJSONArray
 * builds a new instance for each array element.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Circular {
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
	 * Reads the lowercase key "id" but capitalised keys for the rest. Errors are swallowed with no
	 * trace. Fields before the failing key stay set and the rest stay null.
	 */
	public Circular parseJSON(JSONObject jobj) {
		try {
			if (jobj.has("id")) {
				setId(jobj.getString("id"));
			}
			if (jobj.has("EventTitle")) {
				setEventTitle(jobj.getString("EventTitle"));
			}
			if (jobj.has("EventDate")) {
				setEventDate(jobj.getString("EventDate"));
			}
			if (jobj.has("Description")) {
				setDescription(jobj.getString("Description"));
			}
			if (jobj.has("Photo")) {
				setPhoto(jobj.getString("Photo"));
			}

		} catch (Exception e) {
		}
		return this;

	}

	/**
	 * A fresh Circular per element keeps entries separate, since parseJSON returns this.
	 * Non-object elements are skipped after printing the trace.
	 */
	public static ArrayList<Circular> ParseJSONArray(JSONArray jobj) {

		ArrayList<Circular> circulars = new ArrayList<Circular>();
		for (int i = 0; i < jobj.length(); i++) {
			Circular cmodel = new Circular();
			try {
				circulars.add(cmodel.parseJSON(jobj.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return circulars;

	}
}
