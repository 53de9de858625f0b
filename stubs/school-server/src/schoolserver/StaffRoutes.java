// Stand-in for the school's server: the routes of the staff jobs of attendance, homework, links, marks, live classes, messages.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static schoolserver.SchoolServer.array;
import static schoolserver.SchoolServer.nextId;
import static schoolserver.SchoolServer.obj;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.str;

/**
 * Lookups (classes, sections, subjects, students, vans, tests) come from the seed; what the staff
 * screens submit is stored in the shape the reading screens parse: attendance (the student's calendar
 * and the admin's attendance), homework, videolinks, testlinks, testmarks, zoomclasses and messages
 * (the student's lists of each). Attendance dates are kept as yyyy-MM-dd (what the student's calendar
 * compares), homework dates as dd-MM-yyyy (what both the writer and the student's homework screen send).
 */
final class StaffRoutes {
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})");
    private static final Pattern YMD = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})");
    private static final String[] STATUS = {"Present", "Absent", "Leave"};

    private StaffRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // ---- lookups used by several staff screens ----

        // URL_CLASS (schoolcode, ...): "classes" [{Srno, ClassName}]
        s.on("api/classList", r -> ok("Success", "classes", array(db.list("classes", "SchoolCode", r.get("schoolcode")))));

        // URL_GETSECTION (..., classid): "Sections" [{SrNo, SectionName}]
        s.on("api/sectionList", r -> ok("Success", "Sections",
                array(db.list("sections", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid")))));

        // URL_SUBJECT (..., classid, sectionid): "Subjects" [{Srno, Subjectname}]
        s.on("api/subjects", r -> ok("Success", "Subjects", array(db.list("subjects", "SchoolCode", r.get("schoolcode"),
                "ClassId", r.get("classid"), "SectionId", r.get("sectionid")))));

        // URL_SubjectbyClassSection (classid, sectionid, ...): "subjectData" [{Srno, SubjectName}]
        s.on("api/subjectsbyclasssection", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sub : db.list("subjects", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"),
                    "SectionId", r.get("sectionid"))) {
                out.add(obj("Srno", str(sub, "Srno"), "SubjectName", str(sub, "Subjectname")));
            }
            return ok("Success", "subjectData", out);
        });

        // URL_SECTION (token, ...): a bare array of the students of the staff member's own section
        s.on("api/mysectionstudents", r -> {
            JsonObject staff = staffOf(db, r);
            return array(staff == null ? new ArrayList<JsonObject>() : sectionStudents(db, staff));
        });

        // ---- own check-in: "selfattendance" {StaffId, Date yyyy-MM-dd, Time} ----

        // URL_SelfStaffAttendanceCheck (token, ...): today's state and the button art's gender
        s.on("api/selfstaffattendancecheck", r -> {
            JsonObject staff = staffOf(db, r);
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            JsonObject mark = db.find("selfattendance", "StaffId", str(staff, "id"), "Date", LocalDate.now().toString());
            return ok(mark == null ? "Attendance not marked for today" : "Attendance marked today at " + str(mark, "Time"),
                    "gendertype", str(staff, "gender"));
        });

        // URL_SubmitStaffSelfAttendance (token, ...): marks today once
        s.on("api/submitstaffselfattendance", r -> {
            JsonObject staff = staffOf(db, r);
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            String today = LocalDate.now().toString();
            JsonObject mark = db.find("selfattendance", "StaffId", str(staff, "id"), "Date", today);
            if (mark != null) {
                return ok("Attendance already marked today at " + str(mark, "Time"));
            }
            String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            db.add("selfattendance", obj("SchoolCode", r.get("schoolcode"), "StaffId", str(staff, "id"), "Date", today, "Time", time));
            return ok("Attendance marked today at " + time);
        });

        // ---- quick and class-wise attendance: "attendance" {SerialNo, ClassId, SectionId, Date, AttendanceStatus P/A/L, ...} ----

        // URL_SAVEATTENDANCE (token, ...), POST attendance = {"dated": month-day-year, "records": [{studentid,
        // presence 0/1/2} or null]}; a record without presence leaves the student unmarked
        s.on("api/saveattendance", r -> {
            JsonObject staff = staffOf(db, r);
            JsonObject sheet = JsonParser.parseString(r.get("attendance")).getAsJsonObject();
            String date = iso(str(sheet, "dated"), true);
            if (staff == null || date.isEmpty()) {
                return reply("201", staff == null ? "Invalid Token" : "Please Select Date");
            }
            int saved = 0;
            for (JsonElement e : sheet.getAsJsonArray("records")) {
                JsonObject rec = e.isJsonObject() ? e.getAsJsonObject() : null;
                JsonObject st = rec == null ? null : db.find("students", "SerialNo", str(rec, "studentid"));
                int presence = rec == null ? -1 : presence(str(rec, "presence"));
                if (st == null || presence < 0) {
                    continue;
                }
                JsonObject old = db.find("attendance", "SerialNo", str(st, "SerialNo"), "Date", date);
                if (old != null) {
                    db.remove("attendance", old);
                }
                db.add("attendance", obj("SchoolCode", str(st, "SchoolCode"), "SerialNo", str(st, "SerialNo"),
                        "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"), "StaffId", str(staff, "id"),
                        "Date", date, "AttendanceStatus", STATUS[presence].substring(0, 1), "Name", str(st, "Name"),
                        "AdmissionNo", str(st, "AdmissionNo"), "Class", str(st, "Class"), "Section", str(st, "Section")));
                saved++;
            }
            return saved == 0 ? reply("201", "No Attendance to Save") : ok("Attendance Saved");
        });

        // URL_StudentAttendanceList (token, date day-month-year, ...): a bare array of the own section's students
        // with the day's status
        s.on("api/studentattendancelist", r -> {
            JsonObject staff = staffOf(db, r);
            String date = iso(r.get("date"), false);
            JsonArray out = new JsonArray();
            for (JsonObject st : staff == null ? new ArrayList<JsonObject>() : sectionStudents(db, staff)) {
                out.add(obj("SerialNo", str(st, "SerialNo"), "Name", str(st, "Name"), "Class", str(st, "Class"),
                        "Section", str(st, "Section"), "AdmissionNo", str(st, "AdmissionNo"), "RollNo", str(st, "RollNo"),
                        "AttendenceStatus", status(db, st, date, "Not Marked")));
            }
            return out;
        });

        // URL_AttendanceClassesList (date day-month-year, ...): "Overall" and "classWiseData", one per section
        s.on("api/attendanceClassesList", r -> {
            String date = iso(r.get("date"), false);
            int[] all = new int[5];
            JsonArray rows = new JsonArray();
            for (JsonObject sec : db.list("sections", "SchoolCode", r.get("schoolcode"))) {
                List<JsonObject> sts = db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", str(sec, "ClassId"),
                        "SectionId", str(sec, "SrNo"));
                int[] n = count(db, sts, date);
                for (int i = 0; i < 5; i++) {
                    all[i] += n[i];
                }
                JsonObject incharge = db.find("staff", "ClassId", str(sec, "ClassId"), "SectionId", str(sec, "SrNo"));
                JsonObject cls = db.find("classes", "Srno", str(sec, "ClassId"));
                JsonObject row = obj("classID", str(sec, "ClassId"), "SectionId", str(sec, "SrNo"), "className", str(cls, "ClassName"),
                        "sectionName", str(sec, "SectionName"), "TotalStudent", String.valueOf(n[0]), "Incharge", str(incharge, "name"),
                        "Present", String.valueOf(n[1]), "Absent", String.valueOf(n[2]), "Leave", String.valueOf(n[3]),
                        "Unmark", String.valueOf(n[4]), "IsAttendanceTaken", n[4] < n[0] ? "Yes" : "No",
                        "AttPer", String.valueOf(n[0] == 0 ? 0 : Math.round(n[1] * 100f / n[0])));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("Overall", overall(all));
            out.add("classWiseData", rows);
            return out;
        });

        // URL_StudentAttendanceDetailList (classid, sectionid, date day-month-year, ...): "Overall" and
        // "StudentWiseData" with AttStatus Present/Absent/Leave/NotMark (no responsecode)
        s.on("api/studentattendancedetail", r -> {
            String date = iso(r.get("date"), false);
            List<JsonObject> sts = db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"),
                    "SectionId", r.get("sectionid"));
            JsonArray rows = new JsonArray();
            for (JsonObject st : sts) {
                rows.add(obj("StudentId", str(st, "SerialNo"), "Name", str(st, "Name"), "AdmNo", str(st, "AdmissionNo"),
                        "RollNo", str(st, "RollNo"), "FatherName", str(st, "Father"), "Photo", str(st, "Photo"),
                        "AttStatus", status(db, st, date, "NotMark")));
            }
            JsonObject out = new JsonObject();
            out.add("Overall", overall(count(db, sts, date)));
            out.add("StudentWiseData", rows);
            return out;
        });

        // ---- bus attendance: "vans" {id, van} (students ride the van named in their BusNo) ----

        // URL_VanList (schoolcode, ...): "VanList" [{id, van}]
        s.on("api/vanlist", r -> ok("Success", "VanList", array(db.list("vans", "SchoolCode", r.get("schoolcode")))));

        // URL_getStudentListByVan (vanid, token, ...): "studentList", or 201 with a message
        s.on("api/studentListByVan", r -> {
            JsonObject van = db.find("vans", "SchoolCode", r.get("schoolcode"), "id", r.get("vanid"));
            List<JsonObject> sts = van == null ? new ArrayList<JsonObject>()
                    : db.list("students", "SchoolCode", r.get("schoolcode"), "BusNo", str(van, "van"));
            return sts.isEmpty() ? reply("201", "No Student Found in this Bus") : ok("Success", "studentList", array(sts));
        });

        // URL_SAVEBUSATTENDANCE (token, ...), POST attendance as for URL_SAVEATTENDANCE: "busattendance"
        // {SerialNo, BusNo, Date, AttendanceStatus, StaffId}
        s.on("api/savebusattendance", r -> {
            JsonObject staff = staffOf(db, r);
            JsonObject sheet = JsonParser.parseString(r.get("attendance")).getAsJsonObject();
            String date = iso(str(sheet, "dated"), true);
            if (staff == null || date.isEmpty()) {
                return reply("201", staff == null ? "Invalid Token" : "Please Select Date");
            }
            for (JsonElement e : sheet.getAsJsonArray("records")) {
                JsonObject rec = e.isJsonObject() ? e.getAsJsonObject() : null;
                JsonObject st = rec == null ? null : db.find("students", "SerialNo", str(rec, "studentid"));
                int presence = rec == null ? -1 : presence(str(rec, "presence"));
                if (st != null && presence >= 0) {
                    JsonObject old = db.find("busattendance", "SerialNo", str(st, "SerialNo"), "Date", date);
                    if (old != null) {
                        db.remove("busattendance", old);
                    }
                    db.add("busattendance", obj("SchoolCode", str(st, "SchoolCode"), "SerialNo", str(st, "SerialNo"),
                            "BusNo", str(st, "BusNo"), "Date", date, "AttendanceStatus", STATUS[presence].substring(0, 1),
                            "StaffId", str(staff, "id")));
                }
            }
            return ok("Attendance Saved");
        });

        // ---- homework, assigned and listed by date: "homework" in the HomeWork model's keys, Date dd-MM-yyyy ----

        // URL_SAVEHOMEWORKWITHFILE (token, classid, sectionid, subject, date, sms, ..., description), multipart
        // type + uploaded_file (empty name when no file); the file is kept under AllPic/<school>/smsAttachment/
        s.on("api/savehomework", r -> {
            JsonObject staff = staffOf(db, r);
            if (staff == null) {
                return reply("202", "Invalid Token");
            }
            String date = iso(r.get("date"), false);
            if (date.isEmpty() || r.get("description").trim().isEmpty()) {
                return reply("202", date.isEmpty() ? "Please Select Date" : "Please Enter Description");
            }
            String file = keepUpload(s, r);
            JsonObject cls = db.find("classes", "SchoolCode", r.get("schoolcode"), "Srno", r.get("classid"));
            JsonObject sec = db.find("sections", "SchoolCode", r.get("schoolcode"), "SrNo", r.get("sectionid"));
            db.add("homework", obj("SchoolCode", r.get("schoolcode"), "Id", nextId(db, "homework", "Id"),
                    "ClassId", r.get("classid"), "SectionId", r.get("sectionid"), "Class", str(cls, "ClassName"),
                    "Sec", str(sec, "SectionName"), "Subject", r.get("subject"), "Assignement", "", "Title", "",
                    "Date", dmy(date), "DueDate", "", "Description", r.get("description"), "Staffid", str(staff, "id"),
                    "StaffId", str(staff, "id"), "FileName", file));
            return ok("Home Work Saved");
        });

        // ---- uploaded homework: "uploadedhomework" (written by the student's upload) {SerialNo, StaffId, Name, AdmissionNo, Date, MessageBody, File, ...} ----

        // URL_UPLOADEDHOMEWORK (token, limit, offset, ...): "uploadedHomework" sent to this teacher, newest first
        s.on("api/uploadedhomework", r -> {
            JsonObject staff = staffOf(db, r);
            List<JsonObject> mine = staff == null ? new ArrayList<JsonObject>() : db.list("uploadedhomework", "StaffId", str(staff, "id"));
            Collections.reverse(mine);
            return ok("Success", "uploadedHomework", array(page(mine, r)));
        });

        // ---- video and test links: "videolinks" and "testlinks" in the Message model's keys ----

        s.on("api/savevideolink", r -> saveLink(db, r, "videolinks"));
        s.on("api/savetestlink", r -> saveLink(db, r, "testlinks"));

        // ---- test marks: "tests" {SrNo, Testname}; "testmarks" in the Testmarks model's keys ----

        // URL_TestName (schoolcode, ...): "tests" [{SrNo, Testname}]
        s.on("api/testnames", r -> ok("Success", "tests", array(db.list("tests", "SchoolCode", r.get("schoolcode")))));

        // URL_TestMarksStudentList (staffid, date, classid, sectionid, testname, subjectid, orderby, desc, ...):
        // "testmarksdata", one row per student with the marks already entered for that test and subject
        s.on("api/testmarksstudentlist", r -> {
            List<JsonObject> sts = db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"),
                    "SectionId", r.get("sectionid"));
            if (sts.isEmpty()) {
                return reply("201", "No Student Found");
            }
            String subject = str(db.find("subjects", "Srno", r.get("subjectid")), "Subjectname");
            final String key = r.get("orderby").equals("studentRollNo") ? "RollNo"
                    : r.get("orderby").equals("studentName") ? "Name" : "AdmissionNo";
            Comparator<JsonObject> order = Comparator.comparing(st -> key.equals("RollNo") ? String.format("%8s", str(st, key)) : str(st, key));
            sts.sort(r.get("desc").equals("1") ? order.reversed() : order);
            JsonArray rows = new JsonArray();
            for (JsonObject st : sts) {
                JsonObject marks = db.find("testmarks", "SerialNo", str(st, "SerialNo"), "TestName", r.get("testname"), "Subject", subject);
                JsonObject row = obj("StudentId", str(st, "SerialNo"), "Student Roll No", str(st, "RollNo"),
                        "Admission No", str(st, "AdmissionNo"), "Student Name", str(st, "Name"),
                        "marks Obtained", str(marks, "Obtainmarks"), "total Marks", str(marks, "Totalmarks"));
                row.addProperty("Disable", false);
                rows.add(row);
            }
            return ok("Success", "testmarksdata", rows);
        });

        // URL_SubmitTestMarks (schoolcode, ...), POST data = {ClassName: class id, SectionName: section id,
        // TestName, SubjectName: subject id, TestDate yyyy-MM-dd, SubmitBy, records [{studentid, marks, totalmarks}]}
        s.on("api/submittestmarks", r -> {
            JsonObject data = JsonParser.parseString(r.get("data")).getAsJsonObject();
            JsonArray records = data.getAsJsonArray("records");
            if (records.size() == 0) {
                return reply("201", "No Marks to Submit");
            }
            String subject = str(db.find("subjects", "Srno", str(data, "SubjectName")), "Subjectname");
            String test = str(data, "TestName");
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                JsonObject st = db.find("students", "SerialNo", str(rec, "studentid"));
                if (st == null) {
                    continue;
                }
                JsonObject old = db.find("testmarks", "SerialNo", str(st, "SerialNo"), "TestName", test, "Subject", subject);
                if (old != null) {
                    db.remove("testmarks", old);
                }
                db.add("testmarks", obj("SchoolCode", str(st, "SchoolCode"), "SerialNo", str(st, "SerialNo"),
                        "ClassId", str(data, "ClassName"), "SectionId", str(data, "SectionName"), "SrNo", nextId(db, "testmarks", "SrNo"),
                        "Date", dmy(str(data, "TestDate")), "Class", str(st, "Class"), "Section", str(st, "Section"), "TestName", test,
                        "Subject", subject, "AdmissionNo", str(st, "AdmissionNo"), "Obtainmarks", str(rec, "marks"),
                        "Totalmarks", str(rec, "totalmarks"), "SubmitBy", str(data, "SubmitBy")));
            }
            return ok("Test Marks Saved");
        });

        // ---- live classes: "zoomclasses" in the ZoomClass model's keys, for ClassId / SectionId (or "All") ----

        // URL_Add_Zoom_Meeting (token, ..., meetingid, passcode, loginemail, loginpassword, title, classid, sectionid)
        s.on("api/addZoomMeeting", r -> {
            JsonObject staff = staffOf(db, r);
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            if (!db.list("zoomclasses", "StaffId", str(staff, "id"), "meetingID", r.get("meetingid")).isEmpty()) {
                return reply("201", "Meeting ID already added");
            }
            db.add("zoomclasses", obj("SchoolCode", r.get("schoolcode"), "SrNo", nextId(db, "zoomclasses", "SrNo"),
                    "StaffId", str(staff, "id"), "ClassId", r.get("classid"), "SectionId", r.get("sectionid"),
                    "meetingTitle", r.get("title"), "meetingID", r.get("meetingid"), "meetingPassword", r.get("passcode"),
                    "LoginEmail", r.get("loginemail"), "LoginPassword", r.get("loginpassword"), "MessageBy", str(staff, "name")));
            return ok("Meeting Added");
        });

        // URL_Zoom_Class_list_for_staff (token, ...): "messages", the staff member's meetings
        s.on("api/zoomclassesforstaff", r -> {
            JsonObject staff = staffOf(db, r);
            return ok("Success", "messages", array(staff == null ? new ArrayList<JsonObject>()
                    : db.list("zoomclasses", "StaffId", str(staff, "id"))));
        });

        // URL_delete_Zoom_Class_list (token, id = SrNo, ...): removes it; "data" = the meetings left
        s.on("api/deleteZoomClass", r -> {
            JsonObject staff = staffOf(db, r);
            JsonObject meeting = staff == null ? null : db.find("zoomclasses", "StaffId", str(staff, "id"), "SrNo", r.get("id"));
            if (meeting == null) {
                return reply("201", "Meeting Not Found");
            }
            db.remove("zoomclasses", meeting);
            return ok("Meeting Deleted", "data", array(db.list("zoomclasses", "StaffId", str(staff, "id"))));
        });

        // ---- message to ticked students: "messages" (the student's messages) in the Message model's keys, one per student ----

        // URL_SAVEMESSAGE (token, ...): messages = {"message", "records": [{studentid, issendsms, ...}]} as a
        // multipart part (with type + uploaded_file) or a form field
        s.on("api/savemessage", r -> {
            JsonObject staff = staffOf(db, r);
            if (staff == null) {
                return reply("202", "Invalid Token");
            }
            JsonObject msg = JsonParser.parseString(r.get("messages")).getAsJsonObject();
            if (str(msg, "message").trim().isEmpty()) {
                return reply("202", "Please Enter Message");
            }
            String file = keepUpload(s, r);
            String date = dmy(LocalDate.now().toString());
            int sent = 0;
            for (JsonElement e : msg.getAsJsonArray("records")) {
                JsonObject st = db.find("students", "SerialNo", str(e.getAsJsonObject(), "studentid"));
                if (st == null) {
                    continue;
                }
                db.add("messages", obj("SchoolCode", str(st, "SchoolCode"), "SrNo", nextId(db, "messages", "SrNo"),
                        "SerialNo", str(st, "SerialNo"), "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"),
                        "StaffId", str(staff, "id"), "Date", date, "MessageBy", str(staff, "name"), "MessageBody", str(msg, "message"),
                        "Photo", str(staff, "photo"), "File", file, "Type", r.get("type"), "Name", str(st, "Name"),
                        "AdmissionNo", str(st, "AdmissionNo"), "Section", str(st, "Class") + "-" + str(st, "Section")));
                sent++;
            }
            return sent == 0 ? reply("202", "Please Select Student") : ok("Message Sent");
        });
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The staff record of the request's token, or null (students and unknown tokens). */
    private static JsonObject staffOf(Store db, Req r) {
        JsonObject u = r.user();
        return u == null || Store.isStudentType(str(u, "type")) ? null : db.profile(u);
    }

    /** The students of the class and section the staff member is in charge of. */
    private static List<JsonObject> sectionStudents(Store db, JsonObject staff) {
        return db.list("students", "SchoolCode", str(staff, "SchoolCode"), "ClassId", str(staff, "ClassId"),
                "SectionId", str(staff, "SectionId"));
    }

    /** "0"/"1"/"2" -> 0..2 (Present, Absent, Leave), anything else -1. */
    private static int presence(String p) {
        return p.matches("[012]") ? Integer.parseInt(p) : -1;
    }

    /** A student's status word on a date (yyyy-MM-dd), or unmarked. */
    private static String status(Store db, JsonObject st, String date, String unmarked) {
        String s = str(db.find("attendance", "SerialNo", str(st, "SerialNo"), "Date", date), "AttendanceStatus");
        for (String word : STATUS) {
            if (!s.isEmpty() && word.startsWith(s)) {
                return word;
            }
        }
        return unmarked;
    }

    /** {total, present, absent, leave, unmarked} of the students on a date. */
    private static int[] count(Store db, List<JsonObject> sts, String date) {
        int[] n = new int[5];
        for (JsonObject st : sts) {
            String s = status(db, st, date, "");
            n[0]++;
            n[s.isEmpty() ? 4 : s.equals("Present") ? 1 : s.equals("Absent") ? 2 : 3]++;
        }
        return n;
    }

    /** "Overall" {Total, Present, Absent, Leave, UnMark}. */
    private static JsonObject overall(int[] n) {
        return obj("Total", String.valueOf(n[0]), "Present", String.valueOf(n[1]), "Absent", String.valueOf(n[2]),
                "Leave", String.valueOf(n[3]), "UnMark", String.valueOf(n[4]));
    }

    /** URL_SAVEVIDEOLINK / URL_SAVETESTLINK (token, ..., classid, sectionid, subject, link): one record for the section. */
    private static Object saveLink(Store db, Req r, String coll) {
        JsonObject staff = staffOf(db, r);
        if (staff == null) {
            return reply("201", "Invalid Token");
        }
        if (r.get("link").trim().isEmpty()) {
            return reply("201", "Please Enter Link");
        }
        db.add(coll, obj("SchoolCode", r.get("schoolcode"), "SrNo", nextId(db, coll, "SrNo"), "ClassId", r.get("classid"),
                "SectionId", r.get("sectionid"), "StaffId", str(staff, "id"), "Subject", r.get("subject"),
                "Date", dmy(LocalDate.now().toString()), "MessageBy", str(staff, "name"), "MessageBody", r.get("link").trim(),
                "Photo", str(staff, "photo"), "File", "", "Type", ""));
        return ok("Link Saved");
    }

    /** Keeps the uploaded_file part, if it has a name, under AllPic/<school>/smsAttachment/; returns the name or "". */
    private static String keepUpload(SchoolServer s, Req r) throws java.io.IOException {
        Req.Upload up = r.files.get("uploaded_file");
        String name = up == null ? "" : Req.decode(up.filename);
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!name.isEmpty()) {
            s.saveFile("AllPic/" + r.get("schoolcode") + "/smsAttachment/" + name, up.data);
        }
        return name;
    }

    /** "3-7-2026" (day first, or month first when monthFirst) or "2026-07-03" -> "2026-07-03"; "" if not a date. */
    static String iso(String date, boolean monthFirst) {
        Matcher m = YMD.matcher(date.trim());
        if (m.matches()) {
            return ymd(m.group(1), m.group(2), m.group(3));
        }
        m = DMY.matcher(date.trim());
        if (!m.matches()) {
            return "";
        }
        return monthFirst ? ymd(m.group(3), m.group(1), m.group(2)) : ymd(m.group(3), m.group(2), m.group(1));
    }

    private static String ymd(String y, String mo, String d) {
        try {
            return LocalDate.of(Integer.parseInt(y), Integer.parseInt(mo), Integer.parseInt(d)).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "2026-07-03" -> "03-07-2026"; "" stays "". */
    private static String dmy(String iso) {
        return iso.isEmpty() ? "" : iso.substring(8) + "-" + iso.substring(5, 7) + "-" + iso.substring(0, 4);
    }

    /** One page of a list by the request's limit and offset. */
    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int offset = r.get("offset").matches("\\d+") ? Integer.parseInt(r.get("offset")) : 0;
        int limit = r.get("limit").matches("\\d+") ? Integer.parseInt(r.get("limit")) : all.size();
        return all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
    }

}
