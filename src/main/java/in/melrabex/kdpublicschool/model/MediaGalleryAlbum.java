/*
 * Holds one media album summary taken straight from JSON, with title, cover image, photo count,
 * description and date all kept as strings. parseJSON fills one instance, and ParseJSONArray makes
 * one per element. The count is text, so callers that want a number must parse it themselves.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaGalleryAlbum {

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
	 * Keys are read in this order: "Album", "Photo" (into image), "AlbumCount", "Description",
	 * "Date". An absent key is skipped. A key whose getString throws ends the reading, leaving
	 * that field and all later ones as they were.
	 */
	public MediaGalleryAlbum parseJSON(JSONObject json) {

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
			e.printStackTrace();
		}

		return this;
	}

	public static ArrayList<MediaGalleryAlbum> ParseJSONArray(JSONArray mArray) {
		ArrayList<MediaGalleryAlbum> list = new ArrayList<MediaGalleryAlbum>();
		for (int i = 0; i < mArray.length(); i++) {
			// A fresh object per element keeps entries independent. Elements that are not objects
			// are skipped after the stack trace is printed.
			MediaGalleryAlbum ga = new MediaGalleryAlbum();
			try {
				list.add(ga.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
