// Stand-in for the school's server: the routes of the other staff jobs (messages, day care, worksheets, leaves, feedback, dues).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static schoolserver.SchoolServer.array;
import static schoolserver.SchoolServer.nextId;
import static schoolserver.SchoolServer.dayFirst;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.str;

/**
 * Collections: messages (to students, by SerialNo and the sender's StaffId), staffmessages (to staff, by
 * StaffId), daycare, worksheets, studentleaves, feedback, staffleaves, dues. Dates the server sets are
 * dd-MM-yyyy; dates a screen sends are kept as sent. A staff (T) user sees the students of the own
 * class-section (its staff record's ClassId/SectionId); admin, coordinator and principal see all.
 */
final class StaffMoreRoutes {
    private StaffMoreRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // URL_StudentbyCLASSSECTION (.., classid, sectionid = SrNo) and URL_CLASSSECTION (.., classid,
        // section = the section's name): one path in any case; a bare array of students
        s.on("api/studentsbyclasssection", r -> array(r.params.containsKey("sectionid")
                ? db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"), "SectionId", r.get("sectionid"))
                : db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"), "Section", r.get("section"))));

        // URL_STAFF_MESSAGES (token, limit, offset, ...): "staffmessages" sent to this staff member, newest first
        s.on("api/staffmessages", r -> {
            JsonObject staff = db.profile(r.user());
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "staffmessages", page(newestFirst(db.list("staffmessages", "StaffId", str(staff, "id"))),
                    r.get("offset"), r.get("limit")));
        });

        // URL_StudentMessageList (token, ...): "studentmessages", the messages this staff member sent to students
        s.on("api/studentmessagelist", r -> {
            JsonObject staff = db.profile(r.user());
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "studentmessages", array(newestFirst(db.list("messages", "StaffId", str(staff, "id")))));
        });

        // URL_SAVEDAYCARE (token, ...): form field "messages" = {"message", "records":[{"studentid", "issendsms"}]};
        // one daycare record a ticked student
        s.on("api/savedaycare", r -> {
            JsonObject staff = db.profile(r.user());
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            JsonObject m = JsonParser.parseString(r.get("messages")).getAsJsonObject();
            for (JsonElement e : m.getAsJsonArray("records")) {
                JsonObject st = db.find("students", "SerialNo", str(e.getAsJsonObject(), "studentid"));
                if (st != null) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("id", nextId(db, "daycare", "id"));
                    rec.addProperty("messageDescription", str(m, "message"));
                    rec.addProperty("className", str(st, "Class"));
                    rec.addProperty("sectionName", str(st, "Section"));
                    rec.addProperty("attachFile", "");
                    rec.addProperty("sendToText", str(st, "Name"));
                    rec.addProperty("active", "1");
                    rec.addProperty("showNew", "1");
                    rec.addProperty("studentID", str(st, "SerialNo"));
                    rec.addProperty("messageDate", today());
                    rec.addProperty("sendby", str(staff, "photo"));
                    rec.addProperty("TimeAgo", "Today");
                    rec.addProperty("SerialNo", str(st, "SerialNo"));
                    rec.addProperty("ClassId", str(st, "ClassId"));
                    rec.addProperty("SectionId", str(st, "SectionId"));
                    rec.addProperty("StaffId", str(staff, "id"));
                    db.add("daycare", rec);
                }
            }
            return ok("Data Submit Sucessfully");
        });

        // URL_SAVEWORKSHEET (token, date MM-dd-yyyy, worksheet, ...): one worksheet a staff member a date, stored day-first
        s.on("api/saveworksheet", r -> {
            JsonObject staff = db.profile(r.user());
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            if (db.find("worksheets", "StaffId", str(staff, "id"), "Dateofsubmit", dayFirst(r.get("date"))) != null) {
                return reply("202", "Worksheet already Submitted");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("Id", nextId(db, "worksheets", "Id"));
            rec.addProperty("Staffid", str(staff, "id"));
            rec.addProperty("Dateofsubmit", dayFirst(r.get("date")));
            rec.addProperty("worksheet", r.get("worksheet"));
            rec.addProperty("StaffName", str(staff, "name"));
            rec.addProperty("Photo", str(staff, "photo"));
            rec.addProperty("StaffId", str(staff, "id"));
            db.add("worksheets", rec);
            return ok("Worksheet Submit Sucessfully");
        });

        // URL_StudentLeaveLIst (token, type, ...): "leavelist", newest first
        s.on("api/studentleavelist", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "leavelist", array(newestFirst(ofVisibleStudents(db, u, db.list("studentleaves")))));
        });

        // URL_FeedbackLIst (token, type, ...): "feedbacklist", newest first
        s.on("api/feedbackList", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "feedbacklist", array(newestFirst(ofVisibleStudents(db, u, db.list("feedback")))));
        });

        // URL_SubmitFeedbackResolve (...): form fields id, status (Resolve | InProgress | Pending), message
        s.on("api/submitfeedbackresolve", r -> {
            JsonObject f = db.find("feedback", "id", r.get("id"));
            if (f == null) {
                return reply("201", "Feedback Not Found");
            }
            f.addProperty("ApproveStatus", r.get("status"));
            f.addProperty("ApproveMessage", r.get("message"));
            f.addProperty("ResolveDate", r.get("status").equals("Resolve") ? today() : "");
            return ok("Data Submit Successfully");
        });

        // URL_STAFFLEAVEAPPLY (token, startdate, enddate MM-dd-yyyy, reason, ...): one application a staff
        // member a period, stored day-first
        s.on("api/staffleaveapply", r -> {
            JsonObject u = r.user();
            JsonObject staff = db.profile(u);
            if (staff == null) {
                return reply("201", "Invalid Token");
            }
            if (db.find("staffleaves", "StaffId", str(staff, "id"), "StartDate", dayFirst(r.get("startdate")), "EndDate", dayFirst(r.get("enddate"))) != null) {
                return reply("202", "Leave already Submitted");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", nextId(db, "staffleaves", "id"));
            rec.addProperty("StartDate", dayFirst(r.get("startdate")));
            rec.addProperty("EndDate", dayFirst(r.get("enddate")));
            rec.addProperty("Reason", r.get("reason"));
            rec.addProperty("UserName", str(u, "UserId"));
            rec.addProperty("Staffid", str(staff, "id"));
            rec.addProperty("StaffName", str(staff, "name"));
            rec.addProperty("Status", "Pending");
            rec.addProperty("Date", today());
            rec.addProperty("StaffId", str(staff, "id"));
            db.add("staffleaves", rec);
            return ok("Leave Applied Successfully");
        });

        // URL_DuesList (schoolcode, sessionstart, sessionend, token, offset, limit): "dueslist" of the
        // students the user sees
        s.on("api/duesList", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "dueslist", page(ofVisibleStudents(db, u, db.list("dues")), r.get("offset"), r.get("limit")));
        });
    }

    /** The students of a staff record's class-section. */
    private static List<JsonObject> classStudents(Store db, JsonObject staff) {
        return db.list("students", "ClassId", str(staff, "ClassId"), "SectionId", str(staff, "SectionId"));
    }

    /** Records (carrying SerialNo) of the students a user sees: all for A/C/PR, the own class-section for T. */
    private static List<JsonObject> ofVisibleStudents(Store db, JsonObject user, List<JsonObject> records) {
        if (!str(user, "type").equalsIgnoreCase("T")) {
            return records;
        }
        List<String> serials = new ArrayList<>();
        classStudents(db, db.profile(user)).forEach(st -> serials.add(str(st, "SerialNo")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : records) {
            if (serials.contains(str(rec, "SerialNo"))) {
                out.add(rec);
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        Collections.reverse(records);
        return records;
    }

    /** records[offset, offset + limit) as a JSON array. */
    private static JsonArray page(List<JsonObject> records, String offset, String limit) {
        int from = Math.min(records.size(), Integer.parseInt(offset));
        return array(records.subList(from, Math.min(records.size(), from + Integer.parseInt(limit))));
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
