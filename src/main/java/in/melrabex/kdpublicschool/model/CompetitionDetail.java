/*
 * Represents one student's result in a competition subject: roll number, admission number, marks
 * and two rank values, all kept as strings exactly as the JSON gives them. parseJSON copies nine
 * keys into fields, and ParseJSONArray builds one instance per element of an array.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionDetail {
    /**
     * Marks and ranks are strings, so any numeric comparison or sorting needs parsing by the
     * caller; a field stays null when its key is missing.
     */
    private String id,studentRollno,admissionNo,competitionName,totalMarks,subjectName,
            marksObtained,rank,dense_rank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentRollno() {
        return studentRollno;
    }

    public void setStudentRollno(String studentRollno) {
        this.studentRollno = studentRollno;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDense_rank() {
        return dense_rank;
    }

    public void setDense_rank(String dense_rank) {
        this.dense_rank = dense_rank;
    }

    /**
     * Keys are read in a fixed order and a getString failure stops reading, so a bad value for
     * totalMarks leaves subjectName, marksObtained, rank and dense_rank null. The exception is
     * swallowed without logging and the partly filled object is returned.
     */
    public CompetitionDetail parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("id"))
                setId(objJSON.getString("id"));

            if(objJSON.has("studentRollno"))
                setStudentRollno(objJSON.getString("studentRollno"));

            if(objJSON.has("admissionNo"))
                setAdmissionNo(objJSON.getString("admissionNo"));

            if(objJSON.has("competitionName"))
                setCompetitionName(objJSON.getString("competitionName"));

            if(objJSON.has("totalMarks"))
                setTotalMarks(objJSON.getString("totalMarks"));

            if(objJSON.has("subjectName"))
                setSubjectName(objJSON.getString("subjectName"));

            if(objJSON.has("marksObtained"))
                setMarksObtained(objJSON.getString("marksObtained"));

            if(objJSON.has("rank"))
                setRank(objJSON.getString("rank"));

            // The dense_rank key is stored as a value separate from rank; nothing here derives one
            // from the other.
            if(objJSON.has("dense_rank"))
                setDense_rank(objJSON.getString("dense_rank"));

        }catch (Exception e){

        }
        return this;
    }

    public static ArrayList<CompetitionDetail> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<CompetitionDetail> jArray =new ArrayList<>();
        CompetitionDetail mcompetition;

        // A null jsonArray throws from length() outside the try, so the caller must pass an array;
        // non-object elements are printed and skipped.
        for (int i = 0; i < jsonArray.length(); i++) {

            mcompetition =new CompetitionDetail();

            try {

                mcompetition.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mcompetition);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
