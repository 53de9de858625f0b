// Stand-in for the school's server: the routes of the admin, coordinator and principal jobs.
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

import static schoolserver.SchoolServer.obj;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.isStudentType;
import static schoolserver.Store.str;

/**
 * Collections read here: homework, attendance, staffleaves, worksheets, visitors, gatepasses, selfattendance
 * (other routes write them), feereceipts, feedues, daybook, singleentrydaybook, genders (seed only).
 * Written here: staffmessages, photoalbums, photos, notices, circulars, thoughts.
 */
final class AdminRoutes {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private AdminRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // URL_HomeWorkByStaffID (token, date dd-MM-yyyy): a teacher's own homework of the day; A/C/PR see all
        s.on("api/homeworkByStaff", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            boolean all = !str(u, "type").equalsIgnoreCase("T");
            JsonArray out = new JsonArray();
            for (JsonObject h : db.list("homework")) {
                if (sameDay(str(h, "Date"), day(r.get("date"))) && (all || str(h, "Staffid").equals(str(u, "staffid")))) {
                    out.add(h);
                }
            }
            return ok("Success", "homeworkes", out);
        });

        // URL_ADMINATTENDENCE (date dd-MM-yyyy): the day's marks of every class with the students' names
        s.on("api/adminAttendance", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : db.list("attendance")) {
                JsonObject st = db.find("students", "SerialNo", str(a, "SerialNo"));
                if (st == null || !sameDay(str(a, "Date"), day(r.get("date")))) {
                    continue;
                }
                int present = 0;
                for (JsonObject b : db.list("attendance", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                    present += sameDay(str(b, "Date"), day(r.get("date"))) && status(str(b, "AttendanceStatus")).equals("Present") ? 1 : 0;
                }
                int total = db.list("students", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId")).size();
                out.add(obj("Id", str(a, "Id"), "AdmissionNo", str(st, "AdmissionNo"), "Name", str(st, "Name"),
                        "Class", str(st, "Class"), "Section", str(st, "Section"), "Date", str(a, "Date"),
                        "AttendanceStatus", status(str(a, "AttendanceStatus")), "TotalAttendence", "Present " + present + " / " + total));
            }
            return ok("Success", "attendances", out);
        });

        // URL_ADMINSTAFFLEAVE (limit, offset): staff leave applications, newest first
        s.on("api/adminStaffLeave", r -> ok("Success", "staffleaves", page(newestFirst(db.list("staffleaves")), r)));

        // URL_COLLECTIONREPORT: totals of the fee receipts and the dues still open
        s.on("api/collectionReport", r -> {
            double received = sum(db.list("feereceipts"), "RecAmount");
            double discount = sum(db.list("feereceipts"), "DiscountAmount");
            double pending = sum(db.list("feedues"), "BalanceAmount");
            double today = 0;
            for (JsonObject f : db.list("feereceipts")) {
                today += sameDay(str(f, "RecDate"), LocalDate.now()) ? num(f, "RecAmount") : 0;
            }
            return ok("Success", "totalAmountCome", money(received + discount + pending), "totalReceived", money(received),
                    "todayReceived", money(today), "totalDiscount", money(discount), "totalPending", money(pending));
        });

        // URL_STAFFREPORT: staff strength, today's check-ins and leaves
        s.on("api/staffreport", r -> {
            List<JsonObject> staff = db.list("staff", "SchoolCode", r.get("schoolcode"));
            int present = 0;
            int leave = 0;
            int male = 0;
            for (JsonObject st : staff) {
                String id = str(st, "id");
                boolean in = false;
                for (JsonObject a : db.list("selfattendance", "StaffId", id)) {
                    in |= sameDay(str(a, "Date"), LocalDate.now());
                }
                boolean off = false;
                for (JsonObject l : db.list("staffleaves", "StaffId", id)) {
                    off |= within(LocalDate.now(), str(l, "StartDate"), str(l, "EndDate"));
                }
                present += in ? 1 : 0;
                leave += !in && off ? 1 : 0;
                male += str(db.find("genders", "StaffId", id), "Gender").equals("Male") ? 1 : 0;
            }
            return ok("Success", "totalstaff", "" + staff.size(), "totalpresent", "" + present,
                    "totalabsent", "" + (staff.size() - present - leave), "totalleave", "" + leave,
                    "totalmale", "" + male, "totalfemale", "" + (staff.size() - male));
        });

        // URL_STUDENTREPORT: student strength and today's attendance
        s.on("api/studentreport", r -> {
            List<JsonObject> students = db.list("students", "SchoolCode", r.get("schoolcode"));
            int present = 0;
            int absent = 0;
            int male = 0;
            for (JsonObject st : students) {
                for (JsonObject a : db.list("attendance", "SerialNo", str(st, "SerialNo"))) {
                    if (sameDay(str(a, "Date"), LocalDate.now())) {
                        present += status(str(a, "AttendanceStatus")).equals("Present") ? 1 : 0;
                        absent += status(str(a, "AttendanceStatus")).equals("Present") ? 0 : 1;
                    }
                }
                male += str(db.find("genders", "SerialNo", str(st, "SerialNo")), "Gender").equals("Male") ? 1 : 0;
            }
            return ok("Success", "totalstudent", "" + students.size(), "totalmale", "" + male,
                    "totalfemale", "" + (students.size() - male), "totalpresent", "" + present, "totalabsent", "" + absent);
        });

        // URL_STUDENTGATEPASS (token): a student's own gate passes; staff see the register of all
        s.on("api/studentgatepass", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : newestFirst(db.list("gatepasses"))) {
                if (!isStudentType(str(u, "type")) || str(g, "SerialNo").equals(str(u, "SerialNo"))) {
                    out.add(g);
                }
            }
            return ok("Success", "Gatepasses", out);
        });

        // URL_WorksheetList (token, limit, offset): the teachers' worksheets, newest first
        s.on("api/worksheetlist", r -> ok("Success", "worksheets", page(newestFirst(db.list("worksheets")), r)));

        // URL_STAFFLIST: a bare array of the school's staff
        s.on("api/stafflist", r -> {
            JsonArray out = new JsonArray();
            db.list("staff", "SchoolCode", r.get("schoolcode")).forEach(out::add);
            return out;
        });

        // URL_SAVESTAFFMESSAGE (sender; multipart messages, type, uploaded_file): one staffmessages record per staff for the staff inbox
        s.on("api/savestaffmessage", r -> {
            JsonObject m = JsonParser.parseString(r.get("messages").isEmpty() ? "{}" : r.get("messages")).getAsJsonObject();
            JsonArray records = m.has("records") ? m.getAsJsonArray("records") : new JsonArray();
            if (str(m, "message").trim().isEmpty()) {
                return reply("202", "Please Enter Message");
            }
            if (records.size() == 0) {
                return reply("202", "Please Select Staff");
            }
            String file = save(s, r, "smsAttachment");
            for (JsonElement e : records) {
                String staffid = str(e.getAsJsonObject(), "staffid");
                db.add("staffmessages", obj("SrNo", "" + (db.list("staffmessages").size() + 1), "StaffId", staffid,
                        "Date", LocalDate.now().format(DMY), "MessageBody", str(m, "message"), "MessageBy", r.get("sender"),
                        "Name", str(db.find("staff", "id", staffid), "name"), "Photo", "null", "File", file, "Type", "Staff", "Status", "Sent"));
            }
            return ok("Message Submit Sucessfully");
        });

        // URL_VISITORLIST (token, limit, offset, date MM-dd-yyyy): the visitors of the day
        s.on("api/visitors", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : db.list("visitors")) {
                if (sameDay(str(v, "Date"), monthFirst(r.get("date")))) {
                    out.add(v);
                }
            }
            return ok("Success", "visitors", page(out, r));
        });

        // URL_Daybook, URL_SingleEntryDaybook, URL_Feedaybook (date dd-MM-yyyy): the entries of one day
        s.on("api/dayBook", r -> dayBook(db.list("daybook"), r));
        s.on("api/singleentrydaybook", r -> dayBook(db.list("singleentrydaybook"), r));
        s.on("api/feeDayBook", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : db.list("feereceipts")) {
                if (sameDay(str(f, "RecDate"), day(r.get("date")))) {
                    rows.add(f);
                }
            }
            if (rows.isEmpty()) {
                return reply("201", "No Fee Received On " + r.get("date"));
            }
            return ok("Success", "feedetails", rows, "overall", obj("TotalAmount", money(sum(rows, "TotalAmount")),
                    "RecAmount", money(sum(rows, "RecAmount")), "DiscountAmount", money(sum(rows, "DiscountAmount")),
                    "BalanceAmount", money(sum(rows, "BalanceAmount"))));
        });

        s.on("api/classListAll", r -> ok("Success", "classes", db.list("classes", "SchoolCode", r.get("schoolcode"))));
        s.on("api/sectionListAll", r -> ok("Success", "Sections", db.list("sections", "SchoolCode", r.get("schoolcode"), "ClassId", r.get("classid"))));
        // URL_Admin_DuesList (classid, sectionid, offset, limit): the open dues of a section
        s.on("api/adminDuesList", r -> ok("Success", "adminDuesList",
                page(db.list("feedues", "ClassId", r.get("classid"), "SectionId", r.get("sectionid")), r)));

        // URL_ALBUM: the album names for the upload form
        s.on("api/albumList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : db.list("photoalbums")) {
                out.add(obj("AlbumName", str(a, "Album")));
            }
            return ok("Success", "albums", out);
        });

        // URL_AdminSavePhotoGallery (album, title, description; multipart uploaded_file): a photo, and its album if new, for the gallery
        s.on("api/adminSavePhotoGallery", r -> {
            Req.Upload up = r.files.get("uploaded_file");
            if (r.get("album").trim().isEmpty() || r.get("title").trim().isEmpty() || up == null || up.data.length == 0) {
                return reply("202", "Album, Title and Photo are required");
            }
            String image = save(s, r, "photoGallery");
            db.add("photos", obj("Album", r.get("album"), "Title", r.get("title"), "Image", image));
            JsonObject album = db.find("photoalbums", "Album", r.get("album"));
            if (album == null) {
                album = db.add("photoalbums", obj("Album", r.get("album"), "Photo", image, "Description", r.get("description"),
                        "Date", LocalDate.now().format(DMY)));
            }
            album.addProperty("AlbumCount", "" + db.list("photos", "Album", r.get("album")).size());
            return ok("Gallery Submit Sucessfully");
        });

        // URL_AdminSTAFFLIST: the staff with their logins
        s.on("api/adminStaffList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject st : db.list("staff", "SchoolCode", r.get("schoolcode"))) {
                JsonObject u = db.find("users", "staffid", str(st, "id"));
                out.add(obj("ID", str(st, "id"), "employeeName", str(st, "name"), "employeeFatherName", str(st, "father"),
                        "Incharge", str(st, "classIncharge"), "employeeMobile", str(st, "mobile"), "employeeType", str(st, "designation"),
                        "employeeEmail", str(st, "email"), "employeeExperience", str(st, "experience"),
                        "employeeQualification", str(st, "qualification"), "employeeUserId", str(u, "UserId"), "employeePassword", str(u, "Password")));
            }
            return ok("Success", "stafflist", out);
        });

        // URL_SAVENOTICEWITHFILE / URL_SAVECIRCULARWITHFILE (token, classid, sectionid, title, date dd-MM-yyyy, description,
        // tostudent, tostaff, sms, unicode; multipart uploaded_file): Type = who reads it in the notices or circulars: Student, Staff or Both
        s.on("api/savenotice", r -> {
            String refused = refusePost(r);
            if (refused != null) {
                return reply("202", refused);
            }
            db.add("notices", obj("SrNo", "" + (db.list("notices").size() + 1), "ClassId", r.get("classid"), "SectionId", r.get("sectionid"),
                    "Title", r.get("title"), "Date", r.get("date"), "Detail", r.get("description"), "File", save(s, r, "smsAttachment"),
                    "Status", "Active", "Type", audience(r), "Visible", "Yes"));
            return ok("Notice Submit Sucessfully");
        });
        s.on("api/savecircular", r -> {
            String refused = refusePost(r);
            if (refused != null) {
                return reply("202", refused);
            }
            db.add("circulars", obj("id", "" + (db.list("circulars").size() + 1), "ClassId", r.get("classid"), "SectionId", r.get("sectionid"),
                    "EventTitle", r.get("title"), "EventDate", r.get("date"), "Description", r.get("description"),
                    "Photo", save(s, r, "smsAttachment"), "Type", audience(r)));
            return ok("Circular Submit Sucessfully");
        });

        // URL_SUBMITTHOUGHT (by, title, description, date MM-dd-yyyy): the thought of that day, shown in the thoughts list
        s.on("api/submitthought", r -> {
            if (r.get("title").trim().isEmpty() || r.get("description").trim().isEmpty() || monthFirst(r.get("date")) == null) {
                return reply("202", "Please Enter Title, Description and Date");
            }
            db.add("thoughts", obj("id", "" + (db.list("thoughts").size() + 1), "Title", r.get("title"),
                    "Description", r.get("description"), "DateTime", r.get("date")));
            return ok("Thought Submit Sucessfully");
        });
    }

    /** The message for a notice or circular that lacks a field, or null. */
    private static String refusePost(Req r) {
        if (r.user() == null) {
            return "Invalid Token";
        }
        if (r.get("title").trim().isEmpty()) {
            return "Please Enter Title";
        }
        if (day(r.get("date")) == null) {
            return "Please Select Date";
        }
        if (!r.get("tostudent").equalsIgnoreCase("Yes") && !r.get("tostaff").equalsIgnoreCase("Yes")) {
            return "Please Choose Student or Staff";
        }
        return r.get("description").trim().isEmpty() ? "Please Enter Description" : null;
    }

    private static String audience(Req r) {
        boolean student = r.get("tostudent").equalsIgnoreCase("Yes");
        boolean staff = r.get("tostaff").equalsIgnoreCase("Yes");
        return student && staff ? "Both" : student ? "Student" : "Staff";
    }

    /** The day's entries of a day book with their totals; 201 and a message on a day without any. */
    private static JsonObject dayBook(List<JsonObject> book, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : book) {
            if (sameDay(str(e, "Date"), day(r.get("date")))) {
                rows.add(e);
            }
        }
        if (rows.isEmpty()) {
            return reply("201", "No Entry On " + r.get("date"));
        }
        return ok("Success", "daybooklist", rows, "overall", obj("TotalCredit", money(sum(rows, "Credit")), "TotalDebit", money(sum(rows, "Debit"))));
    }

    /** Keeps the upload "uploaded_file" under AllPic/<school>/<folder>/ and returns its name; "" when none came. */
    private static String save(SchoolServer s, Req r, String folder) throws java.io.IOException {
        Req.Upload up = r.files.get("uploaded_file");
        if (up == null || up.filename.isEmpty() || up.data.length == 0) {
            return "";
        }
        String name = up.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        s.saveFile("AllPic/" + r.get("schoolcode") + "/" + folder + "/" + name, up.data);
        return name;
    }

    /** The rows [offset, offset + limit) by the request's "offset" and "limit". */
    private static JsonArray page(List<JsonObject> rows, Req r) {
        int offset = Integer.parseInt(r.get("offset").isEmpty() ? "0" : r.get("offset"));
        int limit = Integer.parseInt(r.get("limit").isEmpty() ? "10" : r.get("limit"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** A stored attendance mark (P/A/L, or a word) as the word the admin list shows. */
    private static String status(String mark) {
        String m = mark.trim().toUpperCase();
        return m.startsWith("P") ? "Present" : m.startsWith("L") ? "Leave" : "Absent";
    }

    /** yyyy-MM-dd, else day first (d-M-yyyy, '-' or '/'); null if neither. */
    static LocalDate day(String s) {
        String[] p = s.trim().split("[-/]");
        try {
            return p[0].length() == 4 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** M-d-yyyy as the month-first screens send it; null if it does not parse. */
    static LocalDate monthFirst(String s) {
        String[] p = s.trim().split("[-/]");
        try {
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean sameDay(String stored, LocalDate d) {
        return d != null && d.equals(day(stored));
    }

    private static boolean within(LocalDate d, String from, String to) {
        return day(from) != null && day(to) != null && !d.isBefore(day(from)) && !d.isAfter(day(to));
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double sum(List<JsonObject> rows, String key) {
        double t = 0;
        for (JsonObject o : rows) {
            t += num(o, key);
        }
        return t;
    }

    private static String money(double v) {
        return String.valueOf(Math.round(v));
    }

}
