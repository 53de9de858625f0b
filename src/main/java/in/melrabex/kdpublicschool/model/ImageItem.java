/*
 * Holds one displayable image, either as a decoded Bitmap or as a source string, together with a
 * title and an optional album, description and date. No JSON parsing happens here: callers fill it
 * through a constructor and setters, and anything a constructor leaves out stays null.
 */
package in.melrabex.kdpublicschool.model;

import android.graphics.Bitmap;

public class ImageItem {
	private Bitmap image;
	private String title;
	private String imageSrc;
	private String Album;
	private String Filename;
	private String Description;
	private String Date;

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	/**
	 * Both two-argument constructors take a String as the second argument, so a call whose first
	 * argument is a bare null literal is ambiguous and does not compile. Cast the null to Bitmap
	 * or String.
	 */
	public ImageItem(Bitmap image, String title) {
		super();
		this.image = image;
		this.title = title;
	}

	public ImageItem(String imageSrc, String title) {

		this.imageSrc = imageSrc;
		this.title = title;
	}

	/**
	 * Leaves image and Filename null. A Bitmap can be attached later with setImage.
	 */
	public ImageItem(String imageSrc, String title, String album,
			String description, String date) {

		this.imageSrc = imageSrc;
		this.title = title;
		this.Album = album;
		this.Description = description;
		this.Date = date;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return Album;
	}

	public void SetAlbum(String album) {
		this.Album = album;
	}

	public void setFilename(String filename) {
		this.Filename = filename;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

}
