/*
 * Holds one birthday entry, with id, photo, name, class, section and date of birth as strings,
 * plus an int drawable id. parseJSON fills the calling instance from JSON and returns it, and
 * ParseJSONArray builds a fresh instance for each array element.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Birthday {

	/**
	 * Never set by parseJSON; it stays 0 unless setImage_drawable is called.
	 */
	private int image_drawable;
	private String mid;

	public int getImage_drawable() {
		return image_drawable;
	}

	public void setImage_drawable(int image_drawable) {
		this.image_drawable = image_drawable;
	}

	private String mPhoto;
	private String mName;
	private String mClass;
	private String mSection;
	private String mDob;

	public void setid(String id) {
		this.mid = id;
	}

	public String getid() {
		return mid;
	}

	public void setPhoto(String Photo) {
		this.mPhoto = Photo;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setName(String Name) {
		this.mName = Name;
	}

	public String getName() {
		return mName;
	}

	public void setClassName(String className) {
		this.mClass = className;
	}

	public String getClassName() {
		return mClass;
	}

	public void setSection(String section) {
		this.mSection = section;
	}

	public String getSection() {
		return mSection;
	}

	public void setDob(String Dob) {
		this.mDob = Dob;
	}

	public String getDob() {
		return mDob;
	}

	/**
	 * Uses the lowercase key "id", and "Class" goes to setClassName. Exceptions are swallowed with
	 * no trace, leaving later fields null. It returns this, so call it on a fresh instance.
	 */
	public Birthday parseJSON(JSONObject jobj) {
		try {
			if (jobj.has("id")) {
				setid(jobj.getString("id"));
			}
			if (jobj.has("Photo")) {
				setPhoto(jobj.getString("Photo"));
			}
			if (jobj.has("Name")) {
				setName(jobj.getString("Name"));
			}
			if (jobj.has("Class")) {
				setClassName(jobj.getString("Class"));
			}
			if (jobj.has("Section")) {
				setSection(jobj.getString("Section"));
			}
			if (jobj.has("Dob")) {
				setDob(jobj.getString("Dob"));
			}

		} catch (Exception e) {
		}
		return this;

	}

	public static ArrayList<Birthday> ParseJSONArray(JSONArray jobj) {

		ArrayList<Birthday> birth = new ArrayList<Birthday>();
		// A new Birthday is made on each pass because parseJSON returns this; elements that are
		// not JSON objects are skipped.
		for (int i = 0; i < jobj.length(); i++) {
			Birthday bth = new Birthday();
			try {
				birth.add(bth.parseJSON(jobj.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return birth;

	}

}
