/*
 * Holds a school's profile as strings read from JSON: code, name, address, phone numbers, email,
 * website, affiliation, logo, session start and end, social links and a login user name. The
 * instance method parseJSON fills the current object; RestoreSchool uses it to rebuild a School
 * from JSON text kept in preferences under Config.VAR_SCHOOL. The static ParseJSON builds a new
 * School from the same keys except "Id". ParseJSONArray uses the static ParseJSON for each
 * element, so schools taken from a list have a null id.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class School {
    private String mId;
    private String mSchoolCode;
    private String mSchoolName;
    private String mSchoolAddress;
    private String mFacebook;
    private String mTwittor;
    private String mInstagram;
    private String mLoginUserName;

    /**
     * Filled from the "SesstionStart" key. The getter, setter and JSON key all use this exact
     * spelling, so renaming one without the others breaks the mapping.
     */
    private String mSesstionStart;
    private String mSessionEnd;

    private String mYoutube;
    private String mSchoolLandLine;
    private String mSchoolMobile;
    private String mSchoolEmail;
    private String mSchoolWeb;

    private String mAffiliationNo;
    private String mAffiliationBoard;
    /**
     * Holds the "SchoolLogo" string as given; nothing in this class turns it into an image.
     */
    private String mSchoolLogo;

    /**
     * Leaves every field null; callers fill the object through the setters or one of the parse
     * methods.
     */
    public School() {
    }

    /**
     * Returns the value of the "Id" key, which only the instance parseJSON reads. A School built
     * by the static ParseJSON returns null here.
     */
    public String getid() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getSchoolCode() {
        return mSchoolCode;
    }

    public void setSchoolCode(String mSchoolCode) {
        this.mSchoolCode = mSchoolCode;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

    public void setSchoolName(String mSchoolName) {
        this.mSchoolName = mSchoolName;
    }

    public String getSchoolAddress() {
        return mSchoolAddress;
    }

    public void setSchoolAddress(String mSchoolAddress) {
        this.mSchoolAddress = mSchoolAddress;
    }

    public String getSchoolLandLine() {
        return mSchoolLandLine;
    }

    public void setSchoolLandLine(String mSchoolLandLine) {
        this.mSchoolLandLine = mSchoolLandLine;
    }

    public String getSchoolMobile() {
        return mSchoolMobile;
    }

    public void setSchoolMobile(String mSchoolMobile) {
        this.mSchoolMobile = mSchoolMobile;
    }

    public String getSchoolEmail() {
        return mSchoolEmail;
    }

    public void setSchoolEmail(String mSchoolEmail) {
        this.mSchoolEmail = mSchoolEmail;
    }

    public String getSchoolWeb() {
        return mSchoolWeb;
    }

    public void setSchoolWeb(String mSchoolWeb) {
        this.mSchoolWeb = mSchoolWeb;
    }

    public String getAffiliationNo() {
        return mAffiliationNo;
    }

    public void setAffiliationNo(String mAffiliationNo) {
        this.mAffiliationNo = mAffiliationNo;
    }

    public String getAffiliationBoard() {
        return mAffiliationBoard;
    }

    public void setAffiliationBoard(String mAffiliationBoard) {
        this.mAffiliationBoard = mAffiliationBoard;
    }

    public String getSchoolLogo() {
        return mSchoolLogo;
    }

    public void setSchoolLogo(String mSchoolLogo) {
        this.mSchoolLogo = mSchoolLogo;
    }

    public String getSesstionStart() {
        return mSesstionStart;
    }

    public void setSesstionStart(String mSesstionStart) {
        this.mSesstionStart = mSesstionStart;
    }

    public String getSessionEnd() {
        return mSessionEnd;
    }

    public void setSessionEnd(String mSessionEnd) {
        this.mSessionEnd = mSessionEnd;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public void setFacebook(String mFacebook) {
        this.mFacebook = mFacebook;
    }

    public String getTwittor() {
        return mTwittor;
    }

    public void setTwittor(String mTwittor) {
        this.mTwittor = mTwittor;
    }

    public String getInstagram() {
        return mInstagram;
    }

    public void setInstagram(String mInstagram) {
        this.mInstagram = mInstagram;
    }

    public String getYoutube() {
        return mYoutube;
    }

    public void setYoutube(String mYoutube) {
        this.mYoutube = mYoutube;
    }

    public String getLoginUserName() {
        return mLoginUserName;
    }

    public void setLoginUserName(String mLoginUserName) {
        this.mLoginUserName = mLoginUserName;
    }

    /**
     * Copies each of eighteen keys that is present into its field. It returns nothing, so callers
     * keep using their own reference. Keys are case-sensitive and matched exactly as written here,
     * including "SesstionStart" and "Twittor". A single try covers every read, so the first read
     * that throws prints its trace and leaves all later fields untouched.
     */
    public void parseJSON(JSONObject jo)
    {
        try
        {
            if(jo.has("Id"))
            {
                setId(jo.getString("Id"));
            }
            if(jo.has("SchoolCode"))
            {
                setSchoolCode(jo.getString("SchoolCode"));
            }
            if(jo.has("SchoolName"))
            {
                setSchoolName(jo.getString("SchoolName"));
            }
            if(jo.has("SchoolAddress"))
            {
                setSchoolAddress(jo.getString("SchoolAddress"));
            }
            if(jo.has("SchoolLandLine"))
            {
                setSchoolLandLine(jo.getString("SchoolLandLine"));
            }
            if(jo.has("SchoolMobile"))
            {
                setSchoolMobile(jo.getString("SchoolMobile"));
            }
            if(jo.has("SchoolEmail"))
            {
                setSchoolEmail(jo.getString("SchoolEmail"));
            }
            if(jo.has("SchoolWeb"))
            {
                setSchoolWeb(jo.getString("SchoolWeb"));
            }
            if(jo.has("AffiliationNo"))
            {
                setAffiliationNo(jo.getString("AffiliationNo"));
            }
            if(jo.has("AffiliationBoard"))
            {
                setAffiliationBoard(jo.getString("AffiliationBoard"));
            }
            if(jo.has("SchoolLogo"))
            {
                setSchoolLogo(jo.getString("SchoolLogo"));
            }
            if(jo.has("SesstionStart"))
            {
                setSesstionStart(jo.getString("SesstionStart"));
            }
            if(jo.has("SessionEnd"))
            {
                setSessionEnd(jo.getString("SessionEnd"));
            }
            if(jo.has("Facebook"))
            {
                setFacebook(jo.getString("Facebook"));
            }
            if(jo.has("Twittor"))
            {
                setTwittor(jo.getString("Twittor"));
            }
            if(jo.has("Instagram"))
            {
                setInstagram(jo.getString("Instagram"));
            }
            if(jo.has("Youtube"))
            {
                setYoutube(jo.getString("Youtube"));
            }
            if(jo.has("LoginUserName"))
            {
                setLoginUserName(jo.getString("LoginUserName"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the School from JSON text stored in preferences. Any exception is swallowed without
     * a log, whether it comes from reading the preference or from building the JSONObject (for
     * example when the stored text is not valid JSON). In that case the fresh instance is returned
     * with all fields null. Callers always get a School object and must check fields such as
     * getSchoolName for null.
     */
    public static School RestoreSchool(Context c)
    {
        School instance = new School();
        try
        {
            String cachedData = Utils.readStrPreference(c, Config.VAR_SCHOOL);
            // parseJSON catches its own errors, so once the JSONObject is built, a failing field
            // leaves the School partly filled rather than empty.
            instance.parseJSON(new JSONObject(cachedData));
        }
        catch (Exception e)
        {
        }

        return instance;
    }

    /**
     * Builds a new School from seventeen keys: the same as parseJSON but without "Id", so getid()
     * on the result is null. Errors print a trace, and the partly filled School is still returned.
     * Because this version is static, it can serve as a factory for ParseJSONArray without needing
     * an instance first.
     */
    public static School ParseJSON(JSONObject jo)
    {
        School cls = new School();

        try
        {
            if(jo.has("SchoolCode"))
            {
                cls.setSchoolCode(jo.getString("SchoolCode"));
            }
            if(jo.has("SchoolName"))
            {
                cls.setSchoolName(jo.getString("SchoolName"));
            }
            if(jo.has("SchoolAddress"))
            {
                cls.setSchoolAddress(jo.getString("SchoolAddress"));
            }
            if(jo.has("SchoolLandLine"))
            {
                cls.setSchoolLandLine(jo.getString("SchoolLandLine"));
            }
            if(jo.has("SchoolMobile"))
            {
                cls.setSchoolMobile(jo.getString("SchoolMobile"));
            }
            if(jo.has("SchoolEmail"))
            {
                cls.setSchoolEmail(jo.getString("SchoolEmail"));
            }
            if(jo.has("SchoolWeb"))
            {
                cls.setSchoolWeb(jo.getString("SchoolWeb"));
            }
            if(jo.has("AffiliationNo"))
            {
                cls.setAffiliationNo(jo.getString("AffiliationNo"));
            }
            if(jo.has("AffiliationBoard"))
            {
                cls.setAffiliationBoard(jo.getString("AffiliationBoard"));
            }
            if(jo.has("SchoolLogo"))
            {
                cls.setSchoolLogo(jo.getString("SchoolLogo"));
            }
            if(jo.has("SesstionStart"))
            {
                cls.setSesstionStart(jo.getString("SesstionStart"));
            }
            if(jo.has("SessionEnd"))
            {
                cls.setSessionEnd(jo.getString("SessionEnd"));
            }
            if(jo.has("Facebook"))
            {
                cls.setFacebook(jo.getString("Facebook"));
            }
            if(jo.has("Twittor"))
            {
                cls.setTwittor(jo.getString("Twittor"));
            }
            if(jo.has("Instagram"))
            {
                cls.setInstagram(jo.getString("Instagram"));
            }
            if(jo.has("Youtube"))
            {
                cls.setYoutube(jo.getString("Youtube"));
            }
            if(jo.has("LoginUserName"))
            {
                cls.setLoginUserName(jo.getString("LoginUserName"));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Parses each element on its own. An element that is not a JSON object makes getJSONObject
     * throw; its trace is printed and it is left out. An array of four with one string in it
     * therefore gives three Schools, in their original order. jarr must be non-null, since
     * length() is called outside the try.
     */
    public static ArrayList<School> ParseJSONArray(JSONArray jarr)
    {

        ArrayList<School> ParsedItems = new ArrayList<>();

        for (int i = 0; i < jarr.length(); i++) {
            try {
                School item = ParseJSON(jarr.getJSONObject(i));

                ParsedItems.add(item);

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ParsedItems;
    }

}
