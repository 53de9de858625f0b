/*
 * Holds the app's on/off switches: two pop-up flags and sixteen badge flags, all read from JSON.
 * parseJSON builds a new instance and copies each boolean whose key is present. RestoreAppSetting
 * reads a JSON array string saved in preferences and parses only its first object. ParseJSONArray
 * maps every array element through parseJSON. Any flag whose key is missing or unread keeps Java's
 * default of false, so callers always get a usable object rather than null.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSetting {

	/**
	 * Fields are package-private and start as false; a key absent from the JSON leaves its flag
	 * false.
	 */
	boolean BirthdayPopUp;
	boolean PopUp;
	boolean NoticeBadge;
	boolean MessageBadge;
	boolean EventBadge;
	boolean CirrcularBadge;
	boolean TimeTableBadge;
	boolean SyllabusBadge;
	boolean HomeWorkBadge;
	boolean ThoughtBadge;
	boolean GalleryBadge;
	boolean VideoBadge;
	boolean DatesheetBadge;
	boolean BooklistBadge;
	boolean StaffLeaveListBadge;
	boolean StudentLeaveListBadge;
	boolean FeedBackListBadge;
	boolean WorksheetBadge;

	public boolean isBirthdayPopUp() {
		return BirthdayPopUp;
	}
	public void setBirthdayPopUp(boolean birthdayPopUp) {
		BirthdayPopUp = birthdayPopUp;
	}

	public boolean isPopUp() {
		return PopUp;
	}
	public void setPopUp(boolean popUp) {
		PopUp = popUp;
	}

	public boolean isNoticeBadge() {
		return NoticeBadge;
	}

	public void setNoticeBadge(boolean noticeBadge) {
		NoticeBadge = noticeBadge;
	}

	public boolean isMessageBadge() {
		return MessageBadge;
	}

	public void setMessageBadge(boolean messageBadge) {
		MessageBadge = messageBadge;
	}

	public boolean isEventBadge() {
		return EventBadge;
	}

	public void setEventBadge(boolean eventBadge) {
		EventBadge = eventBadge;
	}

	public boolean isCirrcularBadge() {
		return CirrcularBadge;
	}

	public void setCirrcularBadge(boolean cirrcularBadge) {
		CirrcularBadge = cirrcularBadge;
	}

	public boolean isTimeTableBadge() {
		return TimeTableBadge;
	}

	public void setTimeTableBadge(boolean timeTableBadge) {
		TimeTableBadge = timeTableBadge;
	}

	public boolean isSyllabusBadge() {
		return SyllabusBadge;
	}

	public void setSyllabusBadge(boolean syllabusBadge) {
		SyllabusBadge = syllabusBadge;
	}

	public boolean isHomeWorkBadge() {
		return HomeWorkBadge;
	}

	public void setHomeWorkBadge(boolean homeWorkBadge) {
		HomeWorkBadge = homeWorkBadge;
	}

	public boolean isThoughtBadge() {
		return ThoughtBadge;
	}

	public void setThoughtBadge(boolean thoughtBadge) {
		ThoughtBadge = thoughtBadge;
	}

	public boolean isGalleryBadge() {
		return GalleryBadge;
	}

	public void setGalleryBadge(boolean galleryBadge) {
		GalleryBadge = galleryBadge;
	}

	public boolean isVideoBadge() {
		return VideoBadge;
	}

	public void setVideoBadge(boolean videoBadge) {
		VideoBadge = videoBadge;
	}

	public boolean isDatesheetBadge() {
		return DatesheetBadge;
	}

	public void setDatesheetBadge(boolean datesheetBadge) {
		DatesheetBadge = datesheetBadge;
	}

	public boolean isBooklistBadge() {
		return BooklistBadge;
	}

	public void setBooklistBadge(boolean booklistBadge) {
		BooklistBadge = booklistBadge;
	}

	public boolean isStaffLeaveListBadge() {
		return StaffLeaveListBadge;
	}

	public void setStaffLeaveListBadge(boolean staffLeaveListBadge) {
		StaffLeaveListBadge = staffLeaveListBadge;
	}

	public boolean isStudentLeaveListBadge() {
		return StudentLeaveListBadge;
	}

	public void setStudentLeaveListBadge(boolean studentLeaveListBadge) {
		StudentLeaveListBadge = studentLeaveListBadge;
	}

	public boolean isFeedBackListBadge() {
		return FeedBackListBadge;
	}

	public void setFeedBackListBadge(boolean feedBackListBadge) {
		FeedBackListBadge = feedBackListBadge;
	}

	public boolean isWorksheetBadge() {
		return WorksheetBadge;
	}

	public void setWorksheetBadge(boolean worksheetBadge) {
		WorksheetBadge = worksheetBadge;
	}

	/**
	 * One try block covers every key. If a getBoolean call throws (org.json accepts a boolean or
	 * the text "true"/"false"), all later keys are skipped. The partly filled object is still
	 * returned. A null jobj throws inside the try, so the result is an all-false instance.
	 */
	public static AppSetting parseJSON(JSONObject jobj) {

		AppSetting amodel = new AppSetting();
		try {
			// Keys are read in this fixed order. For example, a bad value under "EventBadge" keeps
			// BirthdayPopUp through MessageBadge as set, but leaves EventBadge and every flag
			// after it false.
			if (jobj.has("BirthdayPopUp")) {
				amodel.setBirthdayPopUp(jobj.getBoolean("BirthdayPopUp"));
			}
			if (jobj.has("PopUp")) {
				amodel.setPopUp(jobj.getBoolean("PopUp"));
			}
			if (jobj.has("NoticeBadge")) {
				amodel.setNoticeBadge(jobj.getBoolean("NoticeBadge"));
			}
			if (jobj.has("MessageBadge")) {
				amodel.setMessageBadge((jobj.getBoolean("MessageBadge")));
			}
			if (jobj.has("EventBadge")) {
				amodel.setEventBadge(jobj.getBoolean("EventBadge"));
			}
			if (jobj.has("CirrcularBadge")) {
				amodel.setCirrcularBadge(jobj.getBoolean("CirrcularBadge"));
			}
			if (jobj.has("TimeTableBadge")) {
				amodel.setTimeTableBadge(jobj.getBoolean("TimeTableBadge"));
			}
			if (jobj.has("SyllabusBadge")) {
				amodel.setSyllabusBadge(jobj.getBoolean("SyllabusBadge"));
			}
			if (jobj.has("HomeWorkBadge")) {
				amodel.setHomeWorkBadge(jobj.getBoolean("HomeWorkBadge"));
			}
			if (jobj.has("ThoughtBadge")) {
				amodel.setThoughtBadge(jobj.getBoolean("ThoughtBadge"));
			}
			if (jobj.has("GalleryBadge")) {
				amodel.setGalleryBadge(jobj.getBoolean("GalleryBadge"));
			}
			if (jobj.has("VideoBadge")) {
				amodel.setVideoBadge(jobj.getBoolean("VideoBadge"));
			}
			if (jobj.has("DatesheetBadge")) {
				amodel.setDatesheetBadge(jobj.getBoolean("DatesheetBadge"));
			}
			if (jobj.has("BooklistBadge")) {
				amodel.setBooklistBadge(jobj.getBoolean("BooklistBadge"));
			}
			if (jobj.has("StaffLeaveListBadge")) {
				amodel.setStaffLeaveListBadge(jobj.getBoolean("StaffLeaveListBadge"));
			}
			if (jobj.has("StudentLeaveListBadge")) {
				amodel.setStudentLeaveListBadge(jobj.getBoolean("StudentLeaveListBadge"));
			}
			if (jobj.has("FeedBackListBadge")) {
				amodel.setFeedBackListBadge(jobj.getBoolean("FeedBackListBadge"));
			}
			if (jobj.has("WorksheetBadge")) {
				amodel.setWorksheetBadge(jobj.getBoolean("WorksheetBadge"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amodel;
	}

	/**
	 * Returns the all-false model created on the next line when the stored string is missing, is
	 * not a JSON array, or is an empty array. Each of these makes the code throw before the
	 * assignment on the parse line.
	 */
	public static AppSetting RestoreAppSetting(Context context) {
		AppSetting model = new AppSetting();
		try {
			// Only element 0 of the stored array is used; any further entries are ignored.
			JSONArray jArray = new JSONArray(Utils.readStrPreference(context, Config.VAR_ApSetting));
			model = parseJSON(jArray.getJSONObject(0));
		} catch (Exception e) {
			e.getMessage().toString();
		}
		return model;
	}


	/**
	 * Builds one AppSetting per array element, in array order. parseJSON catches its own errors,
	 * so only a getJSONObject failure (element not an object) drops an entry, which can make the
	 * list shorter than the array.
	 */
	public static ArrayList<AppSetting> ParseJSONArray(JSONArray jobj) {

		ArrayList<AppSetting> setting = new ArrayList<AppSetting>();
		for (int i = 0; i < jobj.length(); i++) {
			try {
				setting.add(parseJSON(jobj.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return setting;

	}

}
