/*
 * Holds one message from JSON, with every value kept as a string: serial number, date, sender user
 * name, admission number, body, author, status, name, section, class, photo, type and attached
 * file. ParseJSONArray creates a Message per array element, calls parseJSON on it and collects the
 * results in array order. Nothing is parsed or validated beyond copying strings.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message {
	private String SrNo;
	private String mDate;
	private String mUserName;
	private String mAdmissionNo;
	/**
	 * Filled from the JSON key "MessageBody".
	 */
	private String mBody;
	private String mMessageBy;
	private String mStatus;
	private String mName;
	private String mSection;
	/**
	 * parseJSON reads no key into this field, so it stays null unless setmClass is called.
	 */
	private String mClass;
	private String Photo;
	private String mType;
	private String mFile;

	public String getSrNo() {
		return SrNo;
	}

	public void setSrNo(String srNo) {
		SrNo = srNo;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String mBody) {
		this.mBody = mBody;
	}

	public String getMessageBy() {
		return mMessageBy;
	}

	public void setMessageBy(String mMessageBy) {
		this.mMessageBy = mMessageBy;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getAdmissionNo() {
		return mAdmissionNo;
	}

	public void setAdmissionNo(String mAdmissionNo) {
		this.mAdmissionNo = mAdmissionNo;
	}

	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getSection() {
		return mSection;
	}

	public void setSection(String mSection) {
		this.mSection = mSection;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getphoto() {
		return Photo;
	}

	public void setphoto(String photo) {
		this.Photo = photo;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getFile() {
		return mFile;
	}

	public void setFile(String mFile) {
		this.mFile = mFile;
	}

	/**
	 * A null array throws from length(), outside the try. The try covers both parsing and adding,
	 * but parseJSON catches its own exceptions. An entry is therefore left out only when
	 * getJSONObject fails for that index, such as when the element is a string or a number.
	 */
	public static ArrayList<Message> ParseJSONArray(JSONArray mArray) {
		ArrayList<Message> list = new ArrayList<Message>();

		for (int i = 0; i < mArray.length(); i++) {
			Message message = new Message();
			try {
				// The return value is ignored because parseJSON fills this same object and returns
				// that same reference.
				message.parseJSON(mArray.getJSONObject(i));
				list.add(message);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * Copies present keys in the order below and returns this. Absent keys leave their fields
	 * null. A getString failure is printed and stops the reading; for example, a bad "Status"
	 * leaves Status, Name, Photo, File and Type unset.
	 */
	public Message parseJSON(JSONObject json) {
		try {
			if (json.has("SrNo")) {
				setSrNo(json.getString("SrNo"));
			}
			if (json.has("Date")) {
				setDate(json.getString("Date"));
			}
			if (json.has("UserName")) {
				setUserName(json.getString("UserName"));
			}
			if (json.has("Section")) {
				setSection(json.getString("Section"));
			}

			if (json.has("AdmissionNo")) {
				setAdmissionNo(json.getString("AdmissionNo"));
			}
			if (json.has("MessageBody")) {
				setBody(json.getString("MessageBody"));
			}
			if (json.has("MessageBy")) {
				setMessageBy(json.getString("MessageBy"));
			}
			if (json.has("Status")) {
				setStatus(json.getString("Status"));
			}
			if (json.has("Name")) {
				setName(json.getString("Name"));
			}
			if (json.has("Photo")) {
				setphoto(json.getString("Photo"));
			}
			if (json.has("File")) {
				setFile(json.getString("File"));
			}
			if (json.has("Type")) {
				setType(json.getString("Type"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
