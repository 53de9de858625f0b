/*
 * Holds a result-file entry (serial number, admission number, title and file name) read from JSON
 * by parseJSON. ParseJSONArray collects one entry per array element.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultPdf {
    private String mSrNo;
    private String mAdmno;
    private String mTitle;
    private String mFile;

    public String getSrNo() {
        return mSrNo;
    }

    public void setSrNo(String mSrNo) {
        this.mSrNo = mSrNo;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String mFile) {
        this.mFile = mFile;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmAdmno() {
        return mAdmno;
    }

    public void setAdmno(String mAdmno) {
        this.mAdmno = mAdmno;
    }

    /**
     * The "FileName" key fills the field returned by getFile, and "AdmNo" fills the one returned
     * by getmAdmno. Errors are swallowed without a log.
     */
    public ResultPdf parseJSON(JSONObject jObj)
    {
        try
        {
            if (jObj.has("SrNo"))
            {
                setSrNo(jObj.getString("SrNo"));
            }

            if (jObj.has("AdmNo"))
            {
                setAdmno(jObj.getString("AdmNo"));
            }

            if (jObj.has("Title"))
            {
                setTitle(jObj.getString("Title"));
            }

            if (jObj.has("FileName"))
            {
                setFile(jObj.getString("FileName"));
            }

        }
        catch (Exception ex)
        {

        }
        return this;
    }

    /**
     * One try wraps the whole loop rather than each element. The first element that is not an
     * object therefore ends parsing, and only the entries before it are kept. For [obj, 5, obj]
     * the result holds one entry and the trace is printed.
     */
    public static ArrayList<ResultPdf> ParseJSONArray(JSONArray jarr)
    {
        ArrayList<ResultPdf> parsedItems = new ArrayList<>();
        try
        {
            for (int i = 0; i < jarr.length(); i++)
            {
                ResultPdf resultPdf = new ResultPdf();
                resultPdf.parseJSON(jarr.getJSONObject(i));
                parsedItems.add(resultPdf);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return parsedItems;
    }
}
