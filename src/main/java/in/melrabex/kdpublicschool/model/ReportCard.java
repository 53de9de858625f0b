/*
 * Holds one report-card listing as strings read from JSON: its id, class-section id, assessment
 * name, report-card name, class name, section name and term name. parseJSON copies each present
 * key into the matching field on this instance. ParseJSONArray builds a list by parsing each array
 * element into a new instance.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportCard {

    private String ID;
    private String classSectionID;
    private String assesmentName;
    private String reportCardName;
    private String className;
    private String sectionName;
    private String termName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClassSectionID() {
        return classSectionID;
    }

    public void setClassSectionID(String classSectionID) {
        this.classSectionID = classSectionID;
    }

    public String getAssesmentName() {
        return assesmentName;
    }

    public void setAssesmentName(String assesmentName) {
        this.assesmentName = assesmentName;
    }

    public String getReportCardName() {
        return reportCardName;
    }

    public void setReportCardName(String reportCardName) {
        this.reportCardName = reportCardName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    /**
     * Keys are matched case-sensitively, exactly as written: "ID" is all capitals but
     * "classSectionID" is camel case. A key sent with other casing is ignored and its field stays
     * null. The empty catch means a failing read stops the remaining reads with no log, while the
     * fields set before it are kept.
     */
    public ReportCard parseJSON(JSONObject jobj)
    {
        try
        {
            if(jobj.has("ID"))
            {
                setID(jobj.getString("ID"));
            }
            if(jobj.has("classSectionID"))
            {
                setClassSectionID(jobj.getString("classSectionID"));
            }
            if(jobj.has("assesmentName"))
            {
                setAssesmentName(jobj.getString("assesmentName"));
            }
            if(jobj.has("reportCardName"))
            {
                setReportCardName(jobj.getString("reportCardName"));
            }
            if(jobj.has("className"))
            {
                setClassName(jobj.getString("className"));
            }
            if(jobj.has("sectionName"))
            {
                setSectionName(jobj.getString("sectionName"));
            }
            if(jobj.has("termName"))
            {
                setTermName(jobj.getString("termName"));
            }
        }
        catch (Exception ex)
        {

        }
        return this;
    }

    /**
     * Each element is parsed inside its own try. An element that is not an object is logged and
     * skipped while the rest are still added, so the list keeps array order minus the skipped
     * entries. jarr itself must not be null, because length() is called outside the try.
     */
    public static ArrayList<ReportCard> ParseJSONArray(JSONArray jarr)
    {
        ArrayList<ReportCard> ParsedItems = new ArrayList<ReportCard>();

        for (int i = 0; i < jarr.length(); i++)
        {
            ReportCard reportCard = new ReportCard();
            try
            {
                ParsedItems.add(reportCard.parseJSON(jarr.getJSONObject(i)));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ParsedItems;
    }
}
