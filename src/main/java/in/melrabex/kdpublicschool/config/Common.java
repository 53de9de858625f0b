package in.melrabex.kdpublicschool.config;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import in.melrabex.kdpublicschool.model.AdminStaff;
import in.melrabex.kdpublicschool.model.AttendanceClassesList;
import in.melrabex.kdpublicschool.model.Competition;
import in.melrabex.kdpublicschool.model.ExamInstructionModel;
import in.melrabex.kdpublicschool.model.ExamListModel;
import in.melrabex.kdpublicschool.model.ExamTakeModel;
import in.melrabex.kdpublicschool.model.FeedbackList;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.model.StudentAttendanceDetailList;
import in.melrabex.kdpublicschool.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Objects handed from one screen or adapter to the next, plus two small helpers.
 */
public class Common {

    // "Admin views a student": Student.RestoreUser returns adminStudent while this is true.
    public static boolean IsFetchFromAdmin = false;
    public static Student adminStudent;
    public static String AdminToken;

    public static AdminStaff currentstaff;
    public static FeedbackList current_feedbackList;
    public static String Type;
    public static Competition currentCompetition;

    // Date chosen for class attendance (month 0-based).
    public static int AttendanceDay;
    public static int AttendanceMonth;
    public static int AttendanceYear;
    public static AttendanceClassesList current_attendanceClassesList;
    public static ArrayList<StudentAttendanceDetailList> cur_stdAttDetail;

    public static ExamListModel current_exam;
    public static ArrayList<ExamTakeModel> current_exam_detail;
    public static ExamInstructionModel examinstruction;
    public static Dialog ExamalertDialog;

    public static List<Subject> studentSubjectList;

    public static String VideoId;
    public static final String API_KEY = "youtube-api-key";

    public static String Meeting_Id;
    public static String Meeting_Passcode;

    /**
     * One subject of the student's profile (fragment/SubjectDetail).
     */
    public static class Subject {
        private String SubjectName;

        public Subject(String subjectName) {
            this.SubjectName = subjectName;
        }

        public String getSubjectName() {
            return SubjectName;
        }
    }

    /**
     * Reads the installed version; no update check is made.
     */
    public static void getCurrentVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.d("CurrentVersion", "" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-formats a date from one pattern to another; a value that does not parse is returned unchanged.
     */
    public static String date_time_convert(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
