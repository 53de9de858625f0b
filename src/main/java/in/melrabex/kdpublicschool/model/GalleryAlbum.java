/*
 * Holds one album entry from a JSON response as plain strings: title, cover image, count,
 * description and date. parseJSON fills a single instance, and ParseJSONArray builds one instance
 * per array element. Values are never converted or checked, so a count or date stays exactly as
 * the server sent it.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryAlbum {

	private String Albumtitle;
	private String AlbumCount;
	private String Description;
	private String Date;
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAlbum() {
		return Albumtitle;
	}

	public void setAlbum(String title) {
		this.Albumtitle = title;
	}

	public String getCount() {
		return AlbumCount;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDescription() {
		return Description;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getDate() {
		return Date;
	}

	public void setCount(String count) {
		this.AlbumCount = count;
	}

	/**
	 * Copies each key that is present into its field and returns this; the JSON key "Photo" feeds
	 * the image field. Absent keys leave their fields untouched, so on a fresh object they stay
	 * null.
	 */
	public GalleryAlbum parseJSON(JSONObject json) {

		try {
			if (json.has("Album")) {
				setAlbum(json.getString("Album"));
			}
			if (json.has("Photo")) {
				setImage(json.getString("Photo"));
			}
			if (json.has("AlbumCount")) {
				setCount(json.getString("AlbumCount"));
			}
			if (json.has("Description")) {
				setDescription(json.getString("Description"));
			}
			if (json.has("Date")) {
				setDate(json.getString("Date"));
			}
		} catch (Exception e) {
			// A failing getString or a null json lands here. Fields set from earlier keys are kept
			// and later keys are skipped.
			e.printStackTrace();
		}

		return this;
	}

	public static ArrayList<GalleryAlbum> ParseJSONArray(JSONArray mArray) {
		ArrayList<GalleryAlbum> list = new ArrayList<GalleryAlbum>();
		// parseJSON catches its own exceptions, so the catch below fires only when an element is
		// not an object. That element is dropped, which makes the list shorter than the array.
		for (int i = 0; i < mArray.length(); i++) {
			GalleryAlbum ga = new GalleryAlbum();
			try {
				list.add(ga.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
