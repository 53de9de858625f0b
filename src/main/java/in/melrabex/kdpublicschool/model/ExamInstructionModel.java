/*
 * Holds the instruction text, published-paper id and time duration for an exam, parsed from JSON
 * one object at a time by parseJSON or from an array by ParseJSONArray.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamInstructionModel {

    /**
     * timeDuration is an unparsed string; no unit or number is derived from it here.
     */
    private String Instruction,publishPaperID,timeDuration;

    public String getInstruction() {
        return Instruction;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getPublishPaperID() {
        return publishPaperID;
    }

    public void setPublishPaperID(String publishPaperID) {
        this.publishPaperID = publishPaperID;
    }

    public void setInstruction(String Instruction) {
        this.Instruction = Instruction;
    }

    /**
     * The keys read are lowercase instruction, timeDuration and publishPaperID; a missing key
     * leaves its field null, and a getString failure is printed and ends parsing.
     */
    public ExamInstructionModel parseJSON(JSONObject objJSON){

        try{

            if(objJSON.has("instruction"))
                setInstruction(objJSON.getString("instruction"));

            if(objJSON.has("timeDuration"))
                setTimeDuration(objJSON.getString("timeDuration"));

            if(objJSON.has("publishPaperID"))
                setPublishPaperID(objJSON.getString("publishPaperID"));

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    public static ArrayList<ExamInstructionModel> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<ExamInstructionModel> jArray =new ArrayList<>();
        ExamInstructionModel mExamInstructionModel;
        // Each array element gets its own instance; a non-object element is printed and dropped,
        // so the result can be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            mExamInstructionModel =new ExamInstructionModel();
            try {
                mExamInstructionModel.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mExamInstructionModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
