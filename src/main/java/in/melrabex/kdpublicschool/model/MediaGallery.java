/*
 * Holds one gallery item as an image string and a title, read from the JSON keys "Image" and
 * "Title". ParseJSONArray creates one item per array element, in order.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaGallery {

	private String image;

	private String title;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns this even when a key fails to read. Title is read first, so a failure there leaves
	 * both fields unset.
	 */
	public MediaGallery parseJSON(JSONObject json) {

		try {
			if (json.has("Title")) {
				setTitle(json.getString("Title"));
			}
			if (json.has("Image")) {
				setImage(json.getString("Image"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	public static ArrayList<MediaGallery> ParseJSONArray(JSONArray mArray) {
		ArrayList<MediaGallery> list = new ArrayList<MediaGallery>();
		for (int i = 0; i < mArray.length(); i++) {
			MediaGallery mg = new MediaGallery();
			try {
				list.add(mg.parseJSON(mArray.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
