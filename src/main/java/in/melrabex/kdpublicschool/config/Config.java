/*
 * Holds the app's constants: query-string templates for the school API, preference keys, timeouts
 * and user-facing messages. A request URL is a base from getServerURL, getErpURL or getWebsiteURL
 * followed by String.format of a template. Those bases are the preferences that
 * AutoConfigListApi.StoreConfig writes, so until a master reply has been stored the result is only
 * a relative path. The three non-final addresses read JVM system properties once, when the class
 * is loaded.
 */
package in.melrabex.kdpublicschool.config;

import android.content.Context;

import in.melrabex.kdpublicschool.utils.Utils;

/**
 * Server addresses, preference keys and shared constants of the app.
 * Each URL_* is a path template under the school's server base (getServerURL, or getErpURL where its caller
 * says so); its %s placeholders take the caller's String.format arguments in the caller's order.
 */
public class Config {

    /**
     * Plain %s placeholders are filled strictly left to right: String.format(URL_ACADEMICCALENDER,
     * "tk", "4", "2") gives "api/academicCalender?token=tk&month=4&year=2". Fewer arguments than
     * placeholders throw MissingFormatArgumentException, and extra ones are ignored.
     */
    public static final String URL_ACADEMICCALENDER = "api/academicCalender?token=%s&month=%s&year=%s";
    /**
     * No token here; the school code and the session bounds are the only arguments.
     */
    public static final String URL_ACDETAIL = "api/accountDetail?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_ACHEIVEMENT = "api/achievement?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Takes eleven arguments. The meeting id, passcode, login email, login password and title sit
     * between the session fields and the class-section pair, so the argument order must match
     * exactly.
     */
    public static final String URL_Add_Zoom_Meeting = "api/addZoomMeeting?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s&meetingid=%s&passcode=%s&loginemail=%s&loginpassword=%s&title=%s&classid=%s&sectionid=%s";
    /**
     * String.format inserts values as given, without URL encoding. A name, address or purpose
     * containing spaces, & or = must be encoded before it is passed, or it changes the query.
     */
    public static final String URL_ADDVISITOR = "api/addVisitor?schoolcode=%s&sessionstart=%s&sessionend=%s&name=%s&address=%s&mobile=%s&purpose=%s&meetto=%s";
    /**
     * Offset comes before limit here, while URL_ADMINSTAFFLEAVE puts limit first. Passing "0",
     * "20" as the last two arguments means offset 0 and limit 20 here, but limit 0 and offset 20
     * there.
     */
    public static final String URL_Admin_DuesList = "api/adminDuesList?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&sectionid=%s&offset=%s&limit=%s";
    public static final String URL_ADMINATTENDENCE = "api/adminAttendance?schoolcode=%s&sessionstart=%s&sessionend=%s&date=%s";
    public static final String URL_ADMINCHANGEPASSWORD = "api/adminChangePassword?schoolcode=%s&sessionstart=%s&sessionend=%s&oldpassword=%s&newpassword=%s";
    /**
     * Album, title and description come first, ahead of the school code, which is the reverse of
     * most templates. The free-text title and description need encoding as with URL_ADDVISITOR.
     */
    public static final String URL_AdminSavePhotoGallery = "api/adminSavePhotoGallery?album=%s&title=%s&description=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Limit comes before offset; see URL_Admin_DuesList for the opposite order.
     */
    public static final String URL_ADMINSTAFFLEAVE = "api/adminStaffLeave?schoolcode=%s&sessionstart=%s&sessionend=%s&limit=%s&offset=%s";
    public static final String URL_AdminSTAFFLIST = "api/adminStaffList?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_ALBUM = "api/albumList?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Has no placeholders, so it can be appended to the base directly, and formatting it with any
     * arguments returns it unchanged.
     */
    public static final String URL_AppInfo = "api/appInfo";
    /**
     * The reason is free text placed in the middle of the query before the school fields, so it
     * needs encoding first.
     */
    public static final String URL_APPLY = "api/applyLeave?token=%s&startdate=%s&enddate=%s&reason=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_ATTENDANCE = "api/attendance?token=%s&month=%s&year=%s";
    public static final String URL_AttendanceCALENDER = "api/attendanceCalendar?token=%s&month=%s&year=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The date is the first argument here, ahead of the school code.
     */
    public static final String URL_AttendanceClassesList = "api/attendanceClassesList?date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * A page name with no query and no placeholders, unlike the api/ templates.
     */
    public static final String URL_Auto_Login = "AutoLogin.aspx";
    /**
     * Selects a student by id with no password field. The student id is the last of four
     * arguments.
     */
    public static final String URL_AutoLogin = "api/autoLogin?schoolcode=%s&sessionstart=%s&sessionend=%s&studentid=%s";
    public static final String URL_BalanceFees = "api/balanceFees?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_BIRTHDAY = "api/birthday?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_BOOKLIST = "api/bookList?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_CHANGEPASSWORD = "api/changePassword?schoolcode=%s&sessionstart=%s&sessionend=%s&oldpassword=%s&newpassword=%s";
    /**
     * The type is the second argument, between the token and the school code.
     */
    public static final String URL_CIRCULAR = "api/circular?token=%s&type=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * URL_CLASSALL takes the same three arguments in the same order, so one argument list serves
     * both.
     */
    public static final String URL_CLASS = "api/classList?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_CLASSALL = "api/classListAll?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_CLASSMATE = "api/classmate?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Uses the parameter name "section", while URL_StudentbyCLASSSECTION sends the same five
     * arguments, in the same order, as "sectionid".
     */
    public static final String URL_CLASSSECTION = "api/studentsByClassSection?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&section=%s";
    public static final String URL_CLASSSUBJECT = "api/classSubject?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_COLLECTIONREPORT = "api/collectionReport?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_CompetitionDetail = "api/competitionDetail?token=%s&competitionid=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_CompetitionOverallRank = "api/competitionOverallRank?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_DateSheet = "api/dateSheet?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The user type comes first and the date second, the same layout as URL_Feedaybook.
     */
    public static final String URL_Daybook = "api/dayBook?usertype=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_Daycare = "api/daycare?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_delete_Zoom_Class_list = "api/deleteZoomClass?token=%s&id=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Only the token is sent, with no school code or session bounds. The same holds for
     * URL_Hostal, URL_SPORTS, URL_Svsacademiccalednder and URL_TIMETABLES.
     */
    public static final String URL_DIET = "api/diet?token=%s";
    public static final String URL_DuesFees = "api/duesFees?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The token comes fourth, after the session fields, and offset precedes limit.
     */
    public static final String URL_DuesList = "api/duesList?schoolcode=%s&sessionstart=%s&sessionend=%s&token=%s&offset=%s&limit=%s";
    /**
     * Takes ten arguments in this order: token, class, section, subject, assessment, activity and
     * submitter, then the school code and the session pair.
     */
    public static final String URL_ExamDetail = "api/examDetail?token=%s&classid=%s&sectionid=%s&subjectid=%s&assesmentid=%s&activityid=%s&submitterid=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_ExamList = "api/examList?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_Feedaybook = "api/feeDayBook?usertype=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_FeedbackLIst = "api/feedbackList?token=%s&type=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_Fees = "api/fees?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_Foodmenu = "api/foodMenu?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The email is the last argument.
     */
    public static final String URL_FORGOT_PASSWORD = "api/forgotPassword?schoolcode=%s&sessionstart=%s&sessionend=%s&email=%s";
    /**
     * URL_SETCOUNTER takes the same arguments in the same order (token, type, counter, school
     * code, session pair), so one argument list serves both reading and setting.
     */
    public static final String URL_GETCOUNTER = "api/getCounter?token=%s&type=%s&counter=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The class id is last; URL_GETSECTIONALL has the identical layout.
     */
    public static final String URL_GETSECTION = "api/sectionList?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s";
    public static final String URL_GETSECTIONALL = "api/sectionListAll?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s";
    /**
     * The van id is the first argument, ahead of the token.
     */
    public static final String URL_getStudentListByVan = "api/studentListByVan?vanid=%s&token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_GETSTUDENTSTAFFINFO = "api/studentStaffInfo?schoolcode=%s&sessionstart=%s&sessionend=%s&token=%s&type=%s";
    /**
     * Takes seven arguments: token, limit, offset and date, then the school and session fields.
     */
    public static final String URL_HOMEWORK = "api/homework?token=%s&limit=%s&offset=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_HomeWorkByStaffID = "api/homeworkByStaff?token=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_Hostal = "api/hostel?token=%s";
    /**
     * The album id is the last argument, as in URL_PHOTOGALLERY.
     */
    public static final String URL_MediaGallery = "api/mediagallery?schoolcode=%s&sessionstart=%s&sessionend=%s&album=%s";
    public static final String URL_MediaGalleryAlbum = "api/mediagalleryalbums?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_MESSAGES = "api/messages?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The type comes fourth, after the paging pair.
     */
    public static final String URL_NOTICES = "api/notices?token=%s&limit=%s&offset=%s&type=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_PaidFees = "api/paidfees?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_PHOTOGALLERY = "api/photogallery?schoolcode=%s&sessionstart=%s&sessionend=%s&album=%s";
    public static final String URL_PHOTOGALLERYALBUM = "api/photogalleryalbums?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_POPUP = "api/popups?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Takes a section id only, with no class id, as the last argument.
     */
    public static final String URL_ReportCardList = "api/reportcards?schoolcode=%s&sessionstart=%s&sessionend=%s&sectionid=%s";
    /**
     * Token and paging only, with no school or session fields.
     */
    public static final String URL_ResultPdf = "api/resultpdfs?token=%s&limit=%s&offset=%s";
    public static final String URL_SAVEATTENDANCE = "api/saveattendance?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SAVEBUSATTENDANCE = "api/savebusattendance?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Indexed placeholders let the query order differ from the argument order. The arguments are
     * token, class, section, title, date, description, to-student, to-staff, sms, unicode, school
     * code, session start and session end. Title (%4$s) and description (%6$s) are written last,
     * and %10$s to %13$s read the tenth to thirteenth arguments.
     */
    public static final String URL_SAVECIRCULARWITHFILE = "api/savecircular?token=%1$s&classid=%2$s&sectionid=%3$s&date=%5$s&tostudent=%7$s&tostaff=%8$s&sms=%9$s&unicode=%10$s&schoolcode=%11$s&sessionstart=%12$s&sessionend=%13$s&title=%4$s&description=%6$s";
    public static final String URL_SAVEDAYCARE = "api/savedaycare?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The arguments are token, class, section, subject, date, description, sms, school code,
     * session start and session end. The description (%6$s) is moved to the end of the query.
     */
    public static final String URL_SAVEHOMEWORKWITHFILE = "api/savehomework?token=%1$s&classid=%2$s&sectionid=%3$s&subject=%4$s&date=%5$s&sms=%7$s&schoolcode=%8$s&sessionstart=%9$s&sessionend=%10$s&description=%6$s";
    public static final String URL_SAVELOGIN = "api/savelogin?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SAVEMESSAGE = "api/savemessage?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Same argument list and layout as URL_SAVECIRCULARWITHFILE, so a notice and a circular are
     * built from identical arguments.
     */
    public static final String URL_SAVENOTICEWITHFILE = "api/savenotice?token=%1$s&classid=%2$s&sectionid=%3$s&date=%5$s&tostudent=%7$s&tostaff=%8$s&sms=%9$s&unicode=%10$s&schoolcode=%11$s&sessionstart=%12$s&sessionend=%13$s&title=%4$s&description=%6$s";
    /**
     * The sender comes first and there is no token.
     */
    public static final String URL_SAVESTAFFMESSAGE = "api/savestaffmessage?sender=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The arguments are token, date, worksheet, school code, session start and session end. The
     * worksheet (%3$s) goes last in the query, but it is still the third argument, so the fourth
     * argument is the school code.
     */
    public static final String URL_SAVEWORKSHEET = "api/saveworksheet?token=%1$s&date=%2$s&schoolcode=%4$s&sessionstart=%5$s&sessionend=%6$s&worksheet=%3$s";
    public static final String URL_SCHOOLLOGIN = "api/schoollogin?schoolcode=%s";
    public static final String URL_SECTION = "api/mysectionstudents?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SelfAttendanceCheck = "api/selfattendancecheck?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SelfStaffAttendanceCheck = "api/selfstaffattendancecheck?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SETCOUNTER = "api/setcounter?token=%s&type=%s&counter=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Has only two placeholders, school code and session start, with no session end.
     */
    public static final String URL_setting = "api/appsetting?schoolcode=%s&sessionstart=%s";
    /**
     * The role comes first and the date second.
     */
    public static final String URL_SingleEntryDaybook = "api/singleentrydaybook?role=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SPORTS = "api/sports?token=%s";
    public static final String URL_STAFF_MESSAGES = "api/staffmessages?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_StaffAutoLogin = "api/staffautologin?schoolcode=%s&sessionstart=%s&sessionend=%s&staffid=%s";
    public static final String URL_STAFFCHANGEPASSWORD = "api/staffchangepassword?schoolcode=%s&sessionstart=%s&sessionend=%s&staffid=%s&oldpassword=%s&newpassword=%s";
    /**
     * The arguments are token, start date, end date, reason, school code, session start and
     * session end. The reason (%4$s) is appended last.
     */
    public static final String URL_STAFFLEAVEAPPLY = "api/staffleaveapply?token=%1$s&startdate=%2$s&enddate=%3$s&schoolcode=%5$s&sessionstart=%6$s&sessionend=%7$s&reason=%4$s";
    public static final String URL_STAFFLIST = "api/stafflist?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_STAFFREPORT = "api/staffreport?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The class, section and date lead, and the school fields follow.
     */
    public static final String URL_StudentAttendanceDetailList = "api/studentattendancedetail?classid=%s&sectionid=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_StudentAttendanceList = "api/studentattendancelist?token=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_StudentbyCLASSSECTION = "api/studentsbyclasssection?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&sectionid=%s";
    /**
     * The login type and student id come before the two passwords.
     */
    public static final String URL_STUDENTCHANGEPASSWORD = "api/studentchangepassword?schoolcode=%s&sessionstart=%s&sessionend=%s&logintype=%s&studentid=%s&oldpassword=%s&newpassword=%s";
    public static final String URL_StudentFeedbackList = "api/studentfeedbacklist?token=%s&type=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_STUDENTGATEPASS = "api/studentgatepass?schoolcode=%s&sessionstart=%s&sessionend=%s&token=%s";
    public static final String URL_StudentLeaveLIst = "api/studentleavelist?token=%s&type=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_StudentMessageList = "api/studentmessagelist?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_STUDENTREPORT = "api/studentreport?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * URL_SubjectbyClassSection sends the same fields but puts the class and section first. The
     * two templates need differently ordered arguments.
     */
    public static final String URL_SUBJECT = "api/subjects?schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&sectionid=%s";
    public static final String URL_SubjectbyClassSection = "api/subjectsbyclasssection?classid=%s&sectionid=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SubmitAnswer = "api/submitanswer?token=%s&paperid=%s&questionid=%s&examtype=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * No token; it takes the school fields only, like URL_SubmitTestMarks.
     */
    public static final String URL_SubmitFeedbackResolve = "api/submitfeedbackresolve?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Lives under webpanel/ rather than api/, like URL_Webpanel_ReportCard and
     * URL_Webpanelautologinfromapp.
     */
    public static final String URL_SUBMITHOMEWORKWEB = "webpanel/submithomework?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SubmitSelfAttendance = "api/submitselfattendance?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SubmitStaffSelfAttendance = "api/submitstaffselfattendance?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_SubmitTestMarks = "api/submittestmarks?schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The arguments are by, title, description, date, school code, session start and session end.
     * The query writes by, date and the school fields first, then title (%2$s) and description
     * (%3$s).
     */
    public static final String URL_SUBMITTHOUGHT = "api/submitthought?by=%1$s&date=%4$s&schoolcode=%5$s&sessionstart=%6$s&sessionend=%7$s&title=%2$s&description=%3$s";
    public static final String URL_Svsacademiccalednder = "api/svsacademiccalendar?token=%s";
    public static final String URL_SYLLABUSES = "api/syllabuses?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TEACHER = "api/teachers?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TEST = "api/tests?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TESTLINK = "api/testlinks?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TESTMARKS = "api/testmarks?token=%s&testname=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Takes eleven arguments: staff, date, class, section, test name, subject, order-by and desc,
     * then the school code and the session pair.
     */
    public static final String URL_TestMarksStudentList = "api/testmarksstudentlist?staffid=%s&date=%s&classid=%s&sectionid=%s&testname=%s&subjectid=%s&orderby=%s&desc=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TestName = "api/testnames?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_THOUGHTS = "api/thoughts?schoolcode=%s&sessionstart=%s&sessionend=%s&date=%s";
    public static final String URL_TIMETABLES = "api/timetables?token=%s";
    public static final String URL_TOPPER = "api/toppers?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_TotalFees = "api/totalfees?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_UPLOADEDHOMEWORK = "api/uploadedhomework?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * The arguments are token, teacher id, subject, description, school code, session start and
     * session end. The description (%4$s) is placed last.
     */
    public static final String URL_UPLOADHOMEWORKWITHFILE = "api/uploadhomework?token=%1$s&teacherid=%2$s&subject=%3$s&schoolcode=%5$s&sessionstart=%6$s&sessionend=%7$s&description=%4$s";
    public static final String URL_VanList = "api/vanlist?schoolcode=%s&sessionstart=%s&sessionend=%s";
    public static final String URL_VIDEOLINK = "api/videolinks?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Takes seven arguments, with the date fourth after the paging pair.
     */
    public static final String URL_VISITORLIST = "api/visitors?token=%s&limit=%s&offset=%s&date=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    /**
     * Takes only the student id and a file name, with no school code or session fields.
     */
    public static final String URL_Webpanel_ReportCard = "webpanel/reportcard?studentid=%s&file=%s";
    /**
     * The redirect is the last argument. Because it sits in a query string, a path or URL passed
     * here needs encoding.
     */
    public static final String URL_Webpanelautologinfromapp = "webpanel/autologinfromapp?schoolcode=%s&sessionstart=%s&sessionend=%s&redirect=%s";
    public static final String URL_Zoom_Class_list_for_staff = "api/zoomclassesforstaff?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    // credential login of the start screens (user id + password), answered with the token, login type and profile
    public static final String URL_LOGIN = "api/login?schoolcode=%s&sessionstart=%s&sessionend=%s&userid=%s&password=%s";
    // school events of the session (EventActivity), answered with "events" [{id, Title, Description, Location, DateTime}]
    public static final String URL_EVENTS = "api/events?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    // a student/parent submits a complaint (FeedbackActivity), POST "feedback"; read back by URL_StudentFeedbackList / URL_FeedbackLIst
    public static final String URL_SubmitFeedback = "api/submitfeedback?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    // worksheets saved by URL_SAVEWORKSHEET, newest first, paged (WorksheetListActivity), answered with "worksheets"
    public static final String URL_WorksheetList = "api/worksheetlist?token=%s&limit=%s&offset=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    // teacher posts a test link / a video link to a class-section (read back by URL_TESTLINK / URL_VIDEOLINK)
    public static final String URL_SAVETESTLINK = "api/savetestlink?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&sectionid=%s&subject=%s&link=%s";
    /**
     * Takes the same eight arguments in the same order as URL_SAVETESTLINK. The link is itself a
     * URL placed in a query, so its ? and & must be encoded first.
     */
    public static final String URL_SAVEVIDEOLINK = "api/savevideolink?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s&classid=%s&sectionid=%s&subject=%s&link=%s";
    // the student's holiday homework list (HolidayHomeworkActivity)
    public static final String URL_HOLIDAYHOMEWORK = "api/holidayhomework?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";
    // the student's live classes, i.e. the meetings staff added for the student's class-section (ZoomLIstActivity)
    public static final String URL_Zoom_Class_list_for_student = "api/zoomclassesforstudent?token=%s&schoolcode=%s&sessionstart=%s&sessionend=%s";

    // Bus tracking locate address (GPSActivity): device id (Student GpsID), API token; answered with
    // {"device": {latitude, longitude, name}}. A setting pointing at this machine (the stub school server
    // answers it); not final, so tests and the runner can point it at the stub server's port.
    public static String GPS_Locate_Api = System.getProperty("school.gps.locate", "http://127.0.0.1:8080/api/locate?device_id=%s&api_token=%s");

    // the offline reports of the student (OfflineReportActivity)
    public static final String URL_OFFLINEREPORT = "api/offlinereports?token=%s";
    // SMS gateway address (utils/SendMessage): a setting pointing at this machine (the stub school server answers it).
    // Not final, so tests can point it at the stub server's port.
    public static String SMS_Gateway = System.getProperty("school.sms.gateway", "http://127.0.0.1:8080/api/postsms.php");

    // Master configuration address: a setting pointing at this machine (the stub school server answers it).
    // Not final, so tests and the runner can point it at the stub server's port.
    public static String Web_Master_Api = System.getProperty("school.master.api", "http://127.0.0.1:8080/api/master");

    // Preference keys of the per-school bases, written by AutoConfigListApi.StoreConfig from the master reply.
    public static final String VAR_ServerURL = "ServerURL";
    /**
     * Stored together with VAR_ServerURL by StoreConfig, on a "200" reply only.
     */
    public static final String VAR_ErpURL = "ErpURL";
    public static final String VAR_WebsiteURL = "WebsiteURL";

    // Preference keys (VAR_TOKEN is also a JSON key of the school login reply, see utils/GetSchoolInfo).
    public static final String VAR_TOKEN = "token";
    public static final String VAR_LOGIN_TYPE = "login_type";
    public static final String VAR_USER_NAME = "user_name";
    public static final String VAR_STUDENT = "student";
    public static final String VAR_STAFF = "staff";
    public static final String VAR_SCHOOL = "school";
    public static final String VAR_AppInfo = "app_info";
    public static final String VAR_ApSetting = "app_setting";
    public static final String VAR_Admin_STUDENT = "admin_student";

    /**
     * Equal to the package prefix of the app's classes.
     */
    public static final String APP_ID = "in.melrabex.kdpublicschool";
    // Folder name for downloads and camera images.
    public static final String AppName = "KDPublicSchool";

    /**
     * In milliseconds, so 30 s. AutoConfigListApi passes it as the initial timeout of Volley's
     * DefaultRetryPolicy.
     */
    public static final int socketTimeout = 30000;
    /**
     * 60 s, which is twice socketTimeout.
     */
    public static final int longsocketTimeout = 60000;

    /**
     * One user message for each Volley error class of the same name: NetworkError, ServerError,
     * AuthFailureError, ParseError, NoConnectionError and TimeoutError.
     */
    public static final String NetworkError = "Network error. Please check your connection and try again.";
    public static final String ServerError = "Server error. Please try again later.";
    public static final String AuthFailureError = "Authentication failed.";
    public static final String ParseError = "Could not read the server reply.";
    public static final String NoConnectionError = "No internet connection.";
    public static final String TimeoutError = "The server took too long to answer. Please try again.";

    public static final String SmsMessage = "An SMS will also be sent; SMS charges apply.";

    // Online fee payment page under the website base: token, then school code.
    public static final String PayUrl = "payfees?token=%s&schoolcode=%s";

    // Zoom SDK credentials (the Zoom stand-in accepts any).
    public static final String appKey = "zoom-app-key";
    public static final String appSecret = "zoom-app-secret";

    /**
     * Base of the JSON API for the configured school, ending with "/"; "" before the school is configured.
     */
    public static String getServerURL(Context context) {
        // Callers prepend this to a formatted template. With the base still unset,
        // getServerURL(context) + String.format(URL_CLASS, "S1", "a", "b") is just
        // "api/classList?schoolcode=S1&sessionstart=a&sessionend=b".
        return Utils.readStrPreference(context, VAR_ServerURL);
    }

    /**
     * Base of the ERP / web panel (static files AllPic/..., Data/...), ending with "/".
     */
    public static String getErpURL(Context context) {
        // Read from the "ErpURL" preference, which StoreConfig writes in the same step as
        // ServerURL.
        return Utils.readStrPreference(context, VAR_ErpURL);
    }

    /**
     * The school's public website, ending with "/".
     */
    public static String getWebsiteURL(Context context) {
        // PayUrl is formatted and appended to this base. With token "tk" and school code "S1", it
        // adds "payfees?token=tk&schoolcode=S1".
        return Utils.readStrPreference(context, VAR_WebsiteURL);
    }

    /**
     * Gates utils/Log.
     */
    public static boolean getDevelopmentMode() {
        // A constant true, so whatever utils/Log gates on this is always enabled.
        return true;
    }
}
