// Stand-in for the school's server: the routes of the other student and parent jobs.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static schoolserver.SchoolServer.nextId;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.isStudentType;
import static schoolserver.Store.str;

/**
 * S/P routes: each finds the student of the token (a parent's token names the child) and answers from
 * the collections competitions + competitionentries, exams + examquestions + examanswers, zoomclasses,
 * videolinks, testlinks, mediaalbums + mediaphotos, gpsdevices, daycare, foodmenus, gatepasses,
 * feedback, studentleaves, subjects, popups and students (birthdays).
 */
final class StudentMoreRoutes {
    private StudentMoreRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // URL_CompetitionOverallRank (token, ...): the competitions the student took part in, with the
        // student's dense rank by total marks among all participants
        s.on("api/competitionoverallrank", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : db.list("competitions")) {
                List<JsonObject> entries = db.list("competitionentries", "competitionId", str(c, "id"));
                List<String> students = new ArrayList<>();
                List<Double> totals = new ArrayList<>();
                for (JsonObject e : entries) {
                    int i = students.indexOf(str(e, "SerialNo"));
                    if (i < 0) {
                        students.add(str(e, "SerialNo"));
                        totals.add(num(e, "marksObtained"));
                    } else {
                        totals.set(i, totals.get(i) + num(e, "marksObtained"));
                    }
                }
                int mine = students.indexOf(str(st, "SerialNo"));
                if (mine >= 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(c, "id"));
                    row.addProperty("competitionName", str(c, "competitionName"));
                    row.addProperty("overAllRank", String.valueOf(denseRank(totals, totals.get(mine))));
                    list.add(row);
                }
            }
            return list.size() == 0 ? reply("201", "No Competition Found") : ok("Success", "competitionlist", list);
        });

        // URL_CompetitionDetail (token, competitionid, ...): the student's entries (one a subject), each
        // with its rank among the entries of that subject
        s.on("api/competitiondetail", r -> {
            JsonObject st = student(db, r);
            JsonObject c = db.find("competitions", "id", r.get("competitionid"));
            if (st == null || c == null) {
                return reply("201", st == null ? "Invalid Token" : "Competition Not Found");
            }
            JsonArray list = new JsonArray();
            for (JsonObject e : db.list("competitionentries", "competitionId", str(c, "id"), "SerialNo", str(st, "SerialNo"))) {
                List<Double> marks = new ArrayList<>();
                for (JsonObject o : db.list("competitionentries", "competitionId", str(c, "id"), "subjectName", str(e, "subjectName"))) {
                    marks.add(num(o, "marksObtained"));
                }
                int rank = 1;
                for (double m : marks) {
                    rank += m > num(e, "marksObtained") ? 1 : 0;
                }
                JsonObject row = e.deepCopy();
                row.addProperty("competitionName", str(c, "competitionName"));
                row.addProperty("rank", String.valueOf(rank));
                row.addProperty("dense_rank", String.valueOf(denseRank(marks, num(e, "marksObtained"))));
                list.add(row);
            }
            return ok("Success", "competitionlist", list);
        });

        // URL_ExamList (token, ...): the online exams of the student's class-section
        s.on("api/examlist", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray list = new JsonArray();
            db.list("exams", "classID", str(st, "ClassId"), "sectionID", str(st, "SectionId")).forEach(list::add);
            return ok("Success", "examList", list);
        });

        // URL_ExamDetail (token, classid, sectionid, subjectid, assesmentid, activityid, submitterid, ...):
        // the paper's questions with the student's saved answers ("null" = not answered) and its
        // instructions; a paper whose every question is answered has been taken and is refused
        s.on("api/examdetail", r -> {
            JsonObject st = student(db, r);
            JsonObject exam = db.find("exams", "classID", r.get("classid"), "sectionID", r.get("sectionid"),
                    "subjectID", r.get("subjectid"), "assesmentID", r.get("assesmentid"), "activityID", r.get("activityid"));
            if (st == null || exam == null) {
                return reply("201", st == null ? "Invalid Token" : "Exam Not Found");
            }
            String paper = str(exam, "publishPaperID");
            JsonArray questions = new JsonArray();
            int answered = 0;
            for (JsonObject q : db.list("examquestions", "publishPaperID", paper)) {
                JsonObject a = db.find("examanswers", "publishPaperID", paper, "questionID", str(q, "questionID"), "SerialNo", str(st, "SerialNo"));
                answered += a == null ? 0 : 1;
                JsonObject row = q.deepCopy();
                row.addProperty("submittedAns", a == null ? "null" : str(a, "submittedAns"));
                questions.add(row);
            }
            if (questions.size() > 0 && answered == questions.size()) {
                return reply("201", "You have already taken this exam");
            }
            JsonObject details = new JsonObject();
            details.addProperty("instruction", str(exam, "instruction"));
            details.addProperty("timeDuration", str(exam, "timeDuration"));
            details.addProperty("publishPaperID", paper);
            JsonArray examDetails = new JsonArray();
            examDetails.add(details);
            return ok("Success", "questionList", questions, "examDetails", examDetails);
        });

        // URL_SubmitAnswer (token, paperid, questionid, examtype, ...), multipart: "correctOption" for an
        // Objective question, else the file "uploaded_file" (kept under AllPic/<school>/answerFile/);
        // a second answer to the same question replaces the first
        s.on("api/submitanswer", r -> {
            JsonObject st = student(db, r);
            JsonObject q = db.find("examquestions", "publishPaperID", r.get("paperid"), "questionID", r.get("questionid"));
            if (st == null || q == null) {
                return reply("201", st == null ? "Invalid Token" : "Question Not Found");
            }
            String answer = r.get("correctOption");
            if (!r.get("examtype").equalsIgnoreCase("Objective")) {
                Req.Upload file = r.files.get("uploaded_file");
                if (file == null) {
                    return reply("201", "Please Choose File");
                }
                answer = str(st, "SerialNo") + "_" + r.get("questionid") + "_" + file.filename;
                s.saveFile("AllPic/" + str(st, "SchoolCode") + "/answerFile/" + answer, file.data);
            } else if (answer.isEmpty()) {
                return reply("201", "Please Select Answer");
            }
            JsonObject old = db.find("examanswers", "publishPaperID", r.get("paperid"), "questionID", r.get("questionid"), "SerialNo", str(st, "SerialNo"));
            if (old != null) {
                db.remove("examanswers", old);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("publishPaperID", r.get("paperid"));
            rec.addProperty("questionID", r.get("questionid"));
            rec.addProperty("SerialNo", str(st, "SerialNo"));
            rec.addProperty("examType", r.get("examtype"));
            rec.addProperty("submittedAns", answer);
            db.add("examanswers", rec);
            return ok("Answer Saved");
        });

        // URL_Zoom_Class_list_for_student (token, ...): the meetings staff added for the student's
        // class-section (array "messages")
        s.on("api/zoomclassesforstudent", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            // a meeting for section "All" is for every section of the class
            JsonArray list = new JsonArray();
            for (JsonObject z : db.list("zoomclasses", "ClassId", str(st, "ClassId"))) {
                if (str(z, "SectionId").equals(str(st, "SectionId")) || str(z, "SectionId").equalsIgnoreCase("All")) {
                    list.add(z);
                }
            }
            return ok("Success", "messages", list);
        });

        // URL_VIDEOLINK / URL_TESTLINK (token, limit, offset, ...): the links staff shared with the
        // student's class-section, newest first, one page (array "messages")
        s.on("api/videolinks", r -> classLinks(db, r, "videolinks"));
        s.on("api/testlinks", r -> classLinks(db, r, "testlinks"));

        // URL_MediaGalleryAlbum (schoolcode, ...): the albums, each with its count of pictures
        s.on("api/mediagalleryalbums", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : db.list("mediaalbums", "SchoolCode", r.get("schoolcode"))) {
                JsonObject row = a.deepCopy();
                row.addProperty("AlbumCount", String.valueOf(db.list("mediaphotos", "Album", str(a, "Album")).size()));
                list.add(row);
            }
            return ok("Success", "MediaGalleryAlbum", list);
        });

        // URL_MediaGallery (schoolcode, ..., album): the pictures of one album
        s.on("api/mediagallery", r -> {
            JsonArray list = new JsonArray();
            db.list("mediaphotos", "SchoolCode", r.get("schoolcode"), "Album", r.get("album")).forEach(list::add);
            return list.size() == 0 ? reply("201", "No Picture Found") : ok("Success", "MediaGallery", list);
        });

        // Config.GPS_Locate_Api (device_id, api_token): the position of the van carrying that GPS device
        s.on("api/locate", r -> {
            JsonObject device = db.find("gpsdevices", "device_id", r.get("device_id"));
            return device == null ? reply("201", "Device Not Found") : ok("Success", "device", device);
        });

        // URL_Daycare (token, limit, offset, ...): the day-care reports staff posted for the student,
        // newest first, one page; TimeAgo is computed from messageDate
        s.on("api/daycare", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : page(db.list("daycare", "studentID", str(st, "SerialNo")), r)) {
                JsonObject row = d.deepCopy();
                row.addProperty("TimeAgo", timeAgo(str(d, "messageDate")));
                list.add(row);
            }
            return ok("Success", "daycares", list);
        });

        // URL_Foodmenu (token, ...): the school's food menu files (AllPic/<school>/foodMenu/<foodmenulist>)
        s.on("api/foodmenu", r -> {
            JsonArray list = new JsonArray();
            db.list("foodmenus", "SchoolCode", r.get("schoolcode")).forEach(list::add);
            return ok("Success", "foodmenus", list);
        });

        // URL_StudentFeedbackList (token, type, ...): the student's complaints with the school's replies
        s.on("api/studentfeedbacklist", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray list = new JsonArray();
            db.list("feedback", "SerialNo", str(st, "SerialNo")).forEach(list::add);
            return ok("Success", "feedbacklist", list);
        });

        // URL_SubmitFeedback (token, ...), POST "feedback": a complaint, Pending until staff resolve it
        s.on("api/submitfeedback", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            if (r.get("feedback").trim().isEmpty()) {
                return reply("201", "Please Enter Feedback");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", nextId(db, "feedback", "id"));
            rec.addProperty("Feedback", r.get("feedback"));
            rec.addProperty("UserName", str(r.user(), "UserId"));
            rec.addProperty("Admno", str(st, "AdmissionNo"));
            rec.addProperty("Name", str(st, "Name"));
            rec.addProperty("Father", str(st, "Father"));
            rec.addProperty("Class", str(st, "Class"));
            rec.addProperty("Section", str(st, "Section"));
            rec.addProperty("Mobile", str(st, "Mobile"));
            rec.addProperty("Date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            rec.addProperty("Photo", str(st, "Photo"));
            rec.addProperty("ApproveStatus", "Pending");
            rec.addProperty("ApproveMessage", "");
            rec.addProperty("ResolveDate", "");
            rec.addProperty("SerialNo", str(st, "SerialNo"));
            rec.addProperty("ClassId", str(st, "ClassId"));
            rec.addProperty("SectionId", str(st, "SectionId"));
            db.add("feedback", rec);
            return ok("Feedback Submitted");
        });

        // URL_APPLY (token, startdate, enddate, reason, ...): dates come as MM-dd-yyyy and are kept as
        // dd-MM-yyyy; an end before the start is refused with 202
        s.on("api/applyleave", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            SimpleDateFormat in = new SimpleDateFormat("MM-dd-yyyy");
            SimpleDateFormat out = new SimpleDateFormat("dd-MM-yyyy");
            in.setLenient(false);
            Date start;
            Date end;
            try {
                start = in.parse(r.get("startdate"));
                end = in.parse(r.get("enddate"));
            } catch (ParseException e) {
                return reply("202", "Invalid Date");
            }
            if (end.before(start)) {
                return reply("202", "End Date can not be before Start Date");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("SrNo", nextId(db, "studentleaves", "SrNo"));
            rec.addProperty("Date", out.format(new Date()));
            rec.addProperty("StartDate", out.format(start));
            rec.addProperty("EndDate", out.format(end));
            rec.addProperty("Reason", r.get("reason"));
            rec.addProperty("AdmNo", str(st, "AdmissionNo"));
            rec.addProperty("Name", str(st, "Name"));
            rec.addProperty("Mobile", str(st, "Mobile"));
            rec.addProperty("Photo", str(st, "Photo"));
            rec.addProperty("SerialNo", str(st, "SerialNo"));
            rec.addProperty("ClassId", str(st, "ClassId"));
            rec.addProperty("SectionId", str(st, "SectionId"));
            db.add("studentleaves", rec);
            return ok("Leave Applied Successfully");
        });

        // URL_POPUP (schoolcode, ...): the school's welcome popups
        s.on("api/popups", r -> {
            JsonArray list = new JsonArray();
            db.list("popups", "SchoolCode", r.get("schoolcode")).forEach(list::add);
            return ok("Success", "popups", list);
        });

        // URL_BIRTHDAY (token, ...): the students of the student's class-section born on today's day
        // and month (DOB dd-MM-yyyy)
        s.on("api/birthday", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            String today = new SimpleDateFormat("dd-MM").format(new Date());
            JsonArray list = new JsonArray();
            for (JsonObject o : db.list("students", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                if (str(o, "DOB").startsWith(today)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(o, "SerialNo"));
                    row.addProperty("Photo", str(o, "Photo"));
                    row.addProperty("Name", str(o, "Name"));
                    row.addProperty("Class", str(o, "Class"));
                    row.addProperty("Section", str(o, "Section"));
                    row.addProperty("Dob", str(o, "DOB"));
                    list.add(row);
                }
            }
            return ok("Success", "birthdays", list);
        });
    }

    /** The student record of the request's token (S: the student, P: the child); null if none. */
    private static JsonObject student(Store db, Req r) {
        JsonObject u = r.user();
        return u == null || !isStudentType(str(u, "type")) ? null : db.profile(u);
    }

    /** Links of a collection for the student's class-section, newest first, one page of "messages". */
    private static Object classLinks(Store db, Req r, String coll) {
        JsonObject st = student(db, r);
        if (st == null) {
            return reply("201", "Invalid Token");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : page(db.list(coll, "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId")), r)) {
            JsonObject row = m.deepCopy();
            if (!row.has("File")) {
                row.addProperty("File", "");
            }
            list.add(row);
        }
        return ok("Success", "messages", list);
    }

    /** Newest first, then the page the request's limit and offset name (all when no limit is given). */
    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        Collections.reverse(all);
        int offset = Math.min(all.size(), Math.max(0, (int) num(r.get("offset"))));
        int limit = r.get("limit").isEmpty() ? all.size() : (int) num(r.get("limit"));
        return all.subList(offset, Math.min(all.size(), offset + limit));
    }

    /** 1 + the number of distinct values above the given one. */
    private static int denseRank(List<Double> values, double value) {
        List<Double> above = new ArrayList<>();
        for (double v : values) {
            if (v > value && !above.contains(v)) {
                above.add(v);
            }
        }
        return above.size() + 1;
    }

    private static double num(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "Today", "1 day ago", "N days ago" for a dd-MM-yyyy or yyyy-MM-dd date (time part ignored); else the text. */
    static String timeAgo(String date) {
        for (String pattern : new String[] {"dd-MM-yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            try {
                String day = date.trim().split("[ T]")[0];
                long days = Math.round((f.parse(f.format(new Date())).getTime() - f.parse(day).getTime()) / 86_400_000.0);
                return days <= 0 ? "Today" : days == 1 ? "1 day ago" : days + " days ago";
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return date;
    }
}
