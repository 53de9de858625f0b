/*
 * Holds one exam entry as ten string fields read from a JSON object, with plain getters and
 * setters. parseJSON copies each key that is present onto the matching field and leaves absent
 * ones null. ParseJSONArray builds a fresh instance for each array element and collects the
 * results in array order. Nothing is converted or checked, so IDs and date-times stay as the text
 * the JSON gives.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamListModel {
/**
 * Every field starts null and stays null unless parseJSON finds its key or a setter is called, so
 * readers of these values need to allow for null.
 */
private String classID;
     private String sectionID;
     private String subjectID;
     private String assesmentID;
     private String activityID;
     private String submitterID;
     private String subjectName;
     private String assesmentName;
     private String publishDateTime;
     private String overDateTime;


     public String getClassID() {
          return classID;
     }

     public void setClassID(String classID) {
          this.classID = classID;
     }

     public String getSectionID() {
          return sectionID;
     }

     public void setSectionID(String sectionID) {
          this.sectionID = sectionID;
     }

     public String getSubjectID() {
          return subjectID;
     }

     public void setSubjectID(String subjectID) {
          this.subjectID = subjectID;
     }

     public String getAssesmentID() {
          return assesmentID;
     }

     public void setAssesmentID(String assesmentID) {
          this.assesmentID = assesmentID;
     }

     public String getActivityID() {
          return activityID;
     }

     public void setActivityID(String activityID) {
          this.activityID = activityID;
     }

     public String getSubmitterID() {
          return submitterID;
     }

     public void setSubmitterID(String submitterID) {
          this.submitterID = submitterID;
     }

     public String getSubjectName() {
          return subjectName;
     }

     public void setSubjectName(String subjectName) {
          this.subjectName = subjectName;
     }

     public String getAssesmentName() {
          return assesmentName;
     }

     public void setAssesmentName(String assesmentName) {
          this.assesmentName = assesmentName;
     }

     public String getPublishDateTime() {
          return publishDateTime;
     }

     public void setPublishDateTime(String publishDateTime) {
          this.publishDateTime = publishDateTime;
     }

     public String getOverDateTime() {
          return overDateTime;
     }

     public void setOverDateTime(String overDateTime) {
          this.overDateTime = overDateTime;
     }

     /**
      * Fills this instance in place and returns it, so a call can be chained off a new object.
      * Keys are matched exactly, case included, so "assesmentID" and "assesmentName" must be
      * spelled as here. If a read throws, the stack trace is printed, the keys after it are not
      * read, and the partly filled object is still returned. For example, a failure on subjectID
      * keeps classID and sectionID but leaves subjectID and the seven fields after it null.
      */
     public ExamListModel parseJSON(JSONObject obj)
    {
        try{
            if(obj.has("classID")) {
                this.setClassID(obj.getString("classID"));
            }
            if(obj.has("sectionID")) {
                this.setSectionID(obj.getString("sectionID"));
            }
            if(obj.has("subjectID")) {
                this.setSubjectID(obj.getString("subjectID"));
            }
            if(obj.has("assesmentID")) {
                this.setAssesmentID(obj.getString("assesmentID"));
            }
            if(obj.has("activityID")) {
                this.setActivityID(obj.getString("activityID"));
            }
            if(obj.has("submitterID")) {
                this.setSubmitterID(obj.getString("submitterID"));
            }
            if(obj.has("subjectName")) {
                this.setSubjectName(obj.getString("subjectName"));
            }
            if(obj.has("assesmentName")) {
                this.setAssesmentName(obj.getString("assesmentName"));
            }
            if(obj.has("publishDateTime")) {
                this.setPublishDateTime(obj.getString("publishDateTime"));
            }
            if(obj.has("overDateTime")) {
                this.setOverDateTime(obj.getString("overDateTime"));
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Creates a new model for each index, so no state is shared between entries. An element that
     * is not a JSON object makes getJSONObject throw; that element is skipped after printing the
     * trace, so the list can be shorter than the array and positions no longer line up. An empty
     * array gives an empty list, and a null array throws at arr.length().
     */
    public static ArrayList<ExamListModel> ParseJSONArray(JSONArray arr){
        ArrayList<ExamListModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            ExamListModel listModels = new ExamListModel();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
