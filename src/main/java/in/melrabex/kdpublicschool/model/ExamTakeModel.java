/*
 * Models one question of an exam being taken: its marks, negative marks, question text or file,
 * four options, the stored answer and whether it was attempted. ParseJSONArray walks the array in
 * order and numbers each question from its 1-based position. parseJSON fills one instance from its
 * object, defaults the answer to "" and derives the attempt flag from the submittedAns key. Public
 * setters for the answer and the attempt flag allow both to be changed after parsing.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamTakeModel {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String qno;
    String quesMarks;
    String negativeMarks;
    String ques;
    String questionFile;
    String examType;
    String option1;
    String option2;
    String option3;
    String option4;
    String questionID;
    /**
     * Answer and IsAttempt are both set from submittedAns in parseJSON. IsAttempt is a boxed
     * Boolean that can stay null. Answer is never left null unless a read throws before the
     * submittedAns check.
     */
    String Answer;
    Boolean IsAttempt;

    public String getQno() {
        return qno;
    }

    public void setQno(String qno) {
        this.qno = qno;
    }

    public String getQuesMarks() {
        return quesMarks;
    }

    public void setQuesMarks(String quesMarks) {
        this.quesMarks = quesMarks;
    }

    public String getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(String negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getQuestionFile() {
        return questionFile;
    }

    public void setQuestionFile(String questionFile) {
        this.questionFile = questionFile;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public Boolean getAttempt() {
        return IsAttempt;
    }

    public void setAttempt(Boolean attempt) {
        IsAttempt = attempt;
    }

    /**
     * no is the display number supplied by the caller and is stored as text in qno. Fields are
     * read in a fixed order, and any exception stops the rest: the stack trace is printed and the
     * partly filled object is still returned. Because qno is set only after all the option and ID
     * reads, a throw there leaves qno null as well.
     */
    public ExamTakeModel parseJSON(JSONObject obj, int no)
    {
        try{
            if(obj.has("quesMarks")) {
                this.setQuesMarks(obj.getString("quesMarks"));
            }
            if(obj.has("negativeMarks")) {
                this.setNegativeMarks(obj.getString("negativeMarks"));
            }
            if(obj.has("ques")) {
                this.setQues(obj.getString("ques"));
            }
            if(obj.has("questionFile")) {
                this.setQuestionFile(obj.getString("questionFile"));
            }
            if(obj.has("examType")) {
                this.setExamType(obj.getString("examType"));
            }
            if(obj.has("option1")) {
                this.setOption1(obj.getString("option1"));
            }
            if(obj.has("option2")) {
                this.setOption2(obj.getString("option2"));
            }
            if(obj.has("option3")) {
                this.setOption3(obj.getString("option3"));
            }
            if(obj.has("option4")) {
                this.setOption4(obj.getString("option4"));
            }
            if(obj.has("questionID")) {
                this.setQuestionID(obj.getString("questionID"));
            }
            // An absent key means no answer yet, so Answer becomes the empty string rather than
            // null.
            if(obj.has("submittedAns")) {
                this.setAnswer(obj.getString("submittedAns"));
            }
            else
            {
                this.setAnswer("");
            }

            // Example: the third element of the array arrives with no = 3, so qno becomes "3".
            this.setQno(String.valueOf(no));

            // The attempt flag is set only when submittedAns is present. Otherwise it stays null,
            // so unboxing getAttempt() needs a null check. A value read back as the text "null",
            // in any letter case, counts as not attempted, and Answer is then "", so saving asks
            // for a choice.
            if(obj.has("submittedAns")) {
                if(obj.getString("submittedAns").equalsIgnoreCase("null")) {
                    this.setAttempt(false);
                    this.setAnswer("");
                }
                else
                {
                    this.setAttempt(true);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Passes i+1 so numbering starts at 1. An element that is not an object is skipped after its
     * trace is printed, but numbers still come from the array position. Skipping the second of
     * three elements therefore yields questions numbered 1 and 3.
     */
    public static ArrayList<ExamTakeModel> ParseJSONArray(JSONArray arr){
        ArrayList<ExamTakeModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            ExamTakeModel listModels = new ExamTakeModel();
            try {
                list.add(listModels.parseJSON(arr.getJSONObject(i),i+1));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
