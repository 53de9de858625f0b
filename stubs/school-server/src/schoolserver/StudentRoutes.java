// Stand-in for the school's server: the routes of the student and parent jobs of attendance, homework, lessons, fees and results.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.str;

/**
 * A student's token (S) and a parent's token (P) both name the child by SerialNo; class and
 * section come from the students record. Collections: attendance, selfattendance, homework,
 * holidayhomework, uploadedhomework, timetables, syllabuses, datesheets, booklists, messages,
 * fees, accountdetails, testmarks, reportcards (record shapes: the reading screen's JSON keys).
 */
final class StudentRoutes {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private StudentRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // URL_AttendanceCALENDER (token, month 1-12, year): the days of that month with the month's and all totals
        s.on("api/attendanceCalendar", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            int month = Integer.parseInt(r.get("month").trim());
            int year = Integer.parseInt(r.get("year").trim());
            int[] current = new int[3];
            int[] total = new int[3];
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject a : db.list("attendance", "SerialNo", str(st, "SerialNo"))) {
                LocalDate d = day(str(a, "Date"));
                String status = str(a, "AttendanceStatus").trim().toUpperCase();
                int k = status.isEmpty() ? -1 : "PAL".indexOf(status.charAt(0));
                if (d == null || k < 0) {
                    continue;
                }
                total[k]++;
                if (d.getMonthValue() == month && d.getYear() == year) {
                    current[k]++;
                    JsonObject o = new JsonObject();
                    o.addProperty("Date", d.toString());
                    o.addProperty("AttendanceStatus", "PAL".substring(k, k + 1));
                    days.add(o);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : days) {
                o.addProperty("CurrentMonthPresent", String.valueOf(current[0]));
                o.addProperty("CurrentMonthAbsent", String.valueOf(current[1]));
                o.addProperty("CurrentMonthLeave", String.valueOf(current[2]));
                o.addProperty("TotalPresent", String.valueOf(total[0]));
                o.addProperty("TotalAbsent", String.valueOf(total[1]));
                o.addProperty("TotalLeave", String.valueOf(total[2]));
                out.add(o);
            }
            return ok("Success", "attendances", out);
        });

        // URL_SelfAttendanceCheck (token): today's state of the self check-in, and the picture to show
        s.on("api/selfattendancecheck", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonObject done = db.find("selfattendance", "SerialNo", str(st, "SerialNo"), "Date", LocalDate.now().format(DMY));
            String gender = str(st, "Gender").isEmpty() ? "male" : str(st, "Gender");
            return ok(done == null ? "Tap to mark your attendance for " + LocalDate.now().format(DMY)
                    : "Attendance already submitted at " + str(done, "Time"), "gendertype", gender);
        });

        // URL_SubmitSelfAttendance (token): one check-in a day; a second one gets the first one's time
        s.on("api/submitselfattendance", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            String today = LocalDate.now().format(DMY);
            JsonObject done = db.find("selfattendance", "SerialNo", str(st, "SerialNo"), "Date", today);
            if (done != null) {
                return ok("Attendance already submitted today at " + str(done, "Time"));
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("SchoolCode", str(st, "SchoolCode"));
            rec.addProperty("SerialNo", str(st, "SerialNo"));
            rec.addProperty("Date", today);
            rec.addProperty("Time", LocalTime.now().withNano(0).toString());
            db.add("selfattendance", rec);
            return ok("Attendance submitted for " + today + " at " + str(rec, "Time"));
        });

        // URL_HOMEWORK (token, limit, offset, date dd-MM-yyyy): the class-section's homework of that day, one page
        s.on("api/homework", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            LocalDate date = day(r.get("date"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : db.list("homework", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                if (date != null && date.equals(day(str(h, "Date")))) {
                    list.add(h);
                }
            }
            return ok("Success", "homeworkes", page(list, r.get("limit"), r.get("offset")));
        });

        // URL_HOLIDAYHOMEWORK (token): the class-section's holiday homework
        s.on("api/holidayhomework", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "holidayhomework",
                    db.list("holidayhomework", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId")));
        });

        // URL_TEACHER (token): the class teacher and the staff of the class-section's timetable
        s.on("api/teachers", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            List<String> ids = new ArrayList<>();
            for (JsonObject t : db.list("staff", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                ids.add(str(t, "id"));
            }
            for (JsonObject t : db.list("timetables", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                if (!ids.contains(str(t, "StaffId"))) {
                    ids.add(str(t, "StaffId"));
                }
            }
            JsonArray out = new JsonArray();
            for (String id : ids) {
                JsonObject t = db.find("staff", "id", id);
                if (t != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", id);
                    o.addProperty("employeeName", str(t, "name"));
                    out.add(o);
                }
            }
            return ok("Success", "teacherData", out);
        });

        // URL_CLASSSUBJECT (token): the subjects of the student's class-section
        s.on("api/classSubject", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray out = new JsonArray();
            for (JsonObject sub : db.list("subjects", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("SubjectName", str(sub, "Subjectname"));
                out.add(o);
            }
            return ok("Success", "subjectData", out);
        });

        // URL_UPLOADHOMEWORKWITHFILE (token, teacherid, subject, description) + multipart uploaded_file:
        // kept under AllPic/<school>/uploadHomework/ and listed for the teacher (URL_UPLOADEDHOMEWORK)
        s.on("api/uploadhomework", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            if (db.find("staff", "id", r.get("teacherid")) == null) {
                return reply("202", "Please Choose Teacher");
            }
            if (r.get("subject").trim().isEmpty()) {
                return reply("202", "Please Choose Subject");
            }
            Req.Upload file = r.files.get("uploaded_file");
            String name = file == null || file.filename.isEmpty() ? "" : file.filename;
            if (!name.isEmpty()) {
                s.saveFile("AllPic/" + str(st, "SchoolCode") + "/uploadHomework/" + name, file.data);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("SchoolCode", str(st, "SchoolCode"));
            rec.addProperty("StaffId", r.get("teacherid"));
            rec.addProperty("SerialNo", str(st, "SerialNo"));
            rec.addProperty("SrNo", String.valueOf(db.list("uploadedhomework").size() + 1));
            rec.addProperty("Date", LocalDate.now().format(DMY));
            rec.addProperty("UserName", str(st, "UserId"));
            rec.addProperty("Section", str(st, "Class") + "-" + str(st, "Section"));
            rec.addProperty("AdmissionNo", str(st, "AdmissionNo"));
            rec.addProperty("MessageBody", r.get("description"));
            rec.addProperty("MessageBy", str(st, "Name"));
            rec.addProperty("Status", "");
            rec.addProperty("Name", str(st, "Name"));
            rec.addProperty("Photo", str(st, "Photo"));
            rec.addProperty("File", name);
            rec.addProperty("Type", r.get("subject"));
            db.add("uploadedhomework", rec);
            return ok("Home Work Submitted");
        });

        // URL_TIMETABLES (token): a student's class-section timetable, or a staff member's own periods
        s.on("api/timetables", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            JsonObject st = student(db, r);
            return ok("Success", "TimeTables", st != null
                    ? db.list("timetables", "ClassId", str(st, "ClassId"), "SectionId", str(st, "SectionId"))
                    : db.list("timetables", "StaffId", str(u, "staffid")));
        });

        // URL_SYLLABUSES (token): the syllabus of the student's class
        s.on("api/syllabuses", r -> {
            JsonObject st = student(db, r);
            return st == null ? reply("201", "Invalid Token")
                    : ok("Success", "syllabuses", db.list("syllabuses", "ClassId", str(st, "ClassId")));
        });

        // URL_DateSheet (token): the date sheets of the student's class
        s.on("api/dateSheet", r -> {
            JsonObject st = student(db, r);
            return st == null ? reply("201", "Invalid Token")
                    : ok("Success", "datesheet", db.list("datesheets", "ClassId", str(st, "ClassId")));
        });

        // URL_BOOKLIST (token): the book lists of the student's class
        s.on("api/bookList", r -> {
            JsonObject st = student(db, r);
            return st == null ? reply("201", "Invalid Token")
                    : ok("Success", "booklist", db.list("booklists", "ClassId", str(st, "ClassId")));
        });

        // URL_MESSAGES (token, limit, offset): the messages sent to the student, newest first, one page
        s.on("api/messages", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            List<JsonObject> list = new ArrayList<>(db.list("messages", "SerialNo", str(st, "SerialNo")));
            Collections.reverse(list);
            return ok("Success", "messages", page(list, r.get("limit"), r.get("offset")));
        });

        // URL_Fees (token): the totals of the student's fee rows; 202 when the student has none
        s.on("api/fees", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            List<JsonObject> rows = fees(db, st);
            if (rows.isEmpty()) {
                return reply("202", "No Fees Found");
            }
            int total = 0;
            int paid = 0;
            int discount = 0;
            int dues = 0;
            for (JsonObject f : rows) {
                int amount = num(f, "FundAmount");
                total += amount;
                if (isPaid(f)) {
                    paid += amount - num(f, "DisAmount");
                    discount += num(f, "DisAmount");
                } else if (isDue(f)) {
                    dues += amount;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("TotalFees", String.valueOf(total));
            o.addProperty("Paid", String.valueOf(paid));
            o.addProperty("Discount", String.valueOf(discount));
            o.addProperty("Dues", String.valueOf(dues));
            o.addProperty("Balance", String.valueOf(total - paid - discount));
            JsonArray out = new JsonArray();
            out.add(o);
            return ok("Success", "fees", out);
        });

        // URL_TotalFees (token): every fee row, grouped by fund
        s.on("api/totalfees", r -> feeRows(db, r, "Totalfees", 0));
        // URL_PaidFees (token): the paid rows; FundAmount is the amount paid, DisAmount the discount given
        s.on("api/paidfees", r -> feeRows(db, r, "Paidfees", 1));
        // URL_DuesFees (token): unpaid rows whose due date has come
        s.on("api/duesFees", r -> feeRows(db, r, "Totalfees", 2));
        // URL_BalanceFees (token): every unpaid row
        s.on("api/balanceFees", r -> feeRows(db, r, "Totalfees", 3));

        // Config.PayUrl under the website base (token, schoolcode): the payment page of the student's balance
        s.on("payfees", r -> {
            JsonObject st = student(db, r);
            if (st == null || !str(st, "SchoolCode").equalsIgnoreCase(r.get("schoolcode"))) {
                return "<html><body><h1>Invalid payment link</h1></body></html>";
            }
            int balance = 0;
            for (JsonObject f : fees(db, st)) {
                balance += isPaid(f) ? 0 : num(f, "FundAmount");
            }
            return "<html><body><h1>Pay fees: " + str(st, "Name") + " (" + str(st, "Class") + "-" + str(st, "Section")
                    + ")</h1><p>School " + str(st, "SchoolCode") + ", balance Rs " + balance + "</p></body></html>";
        });

        // URL_ACDETAIL (schoolcode): the school's fee bank account; qrCode is a file under AllPic/<school>/qrCode/
        s.on("api/accountDetail", r -> {
            JsonObject ac = db.find("accountdetails", "SchoolCode", r.get("schoolcode"));
            if (ac == null) {
                return reply("202", "No Account Detail Found");
            }
            JsonObject o = ok("Success");
            ac.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });

        // URL_TEST (token): the tests the student has marks in (marks entered by staff, URL_SubmitTestMarks)
        s.on("api/tests", r -> {
            JsonObject st = student(db, r);
            if (st == null) {
                return reply("201", "Invalid Token");
            }
            List<String> names = new ArrayList<>();
            for (JsonObject m : db.list("testmarks", "SerialNo", str(st, "SerialNo"))) {
                if (!names.contains(str(m, "TestName"))) {
                    names.add(str(m, "TestName"));
                }
            }
            JsonArray out = new JsonArray();
            for (String name : names) {
                JsonObject o = new JsonObject();
                o.addProperty("SrNo", String.valueOf(out.size() + 1));
                o.addProperty("Testname", name);
                out.add(o);
            }
            return ok("Success", "tests", out);
        });

        // URL_TESTMARKS (token, testname): the student's marks in that test, one row a subject
        s.on("api/testmarks", r -> {
            JsonObject st = student(db, r);
            return st == null ? reply("201", "Invalid Token")
                    : ok("Success", "testmarks", db.list("testmarks", "SerialNo", str(st, "SerialNo"), "TestName", r.get("testname")));
        });

        // URL_ReportCardList (schoolcode, sectionid): the section's report cards; the app shows "msg" when none
        s.on("api/reportcards", r -> {
            List<JsonObject> cards = db.list("reportcards", "SchoolCode", r.get("schoolcode"), "classSectionID", r.get("sectionid"));
            return cards.isEmpty() ? reply("201", "No Report Card Found", "msg", "No Report Card Found")
                    : ok("Success", "data", cards);
        });

        // URL_Webpanelautologinfromapp (schoolcode, sessionstart, sessionend, redirect = Base64 of a web panel address)
        s.on("webpanel/autologinfromapp", r -> {
            String to = new String(Base64.getDecoder().decode(r.get("redirect").trim()), StandardCharsets.UTF_8);
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + to + "\"></head><body><a href=\"" + to
                    + "\">" + to + "</a></body></html>";
        });

        // URL_Webpanel_ReportCard (studentid = SerialNo, file): the report card page of one student
        s.on("webpanel/reportcard", r -> {
            JsonObject st = db.find("students", "SerialNo", r.get("studentid"));
            return st == null ? "<html><body><h1>Student not found</h1></body></html>"
                    : "<html><body><h1>Report card of " + str(st, "Name") + "</h1><p>" + r.get("file") + "</p></body></html>";
        });
    }

    /** The student a S or P token names (a P user carries the child's SerialNo); null for staff or no user. */
    private static JsonObject student(Store db, Req r) {
        JsonObject u = r.user();
        return u == null || !Store.isStudentType(str(u, "type")) ? null : db.profile(u);
    }

    /** yyyy-MM-dd, d-M-yyyy or d/M/yyyy; null when it is none of them. */
    static LocalDate day(String text) {
        String[] p = text.trim().split("[-/]");
        try {
            return p.length != 3 ? null : p[0].length() == 4
                    ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The records from offset, at most limit of them. */
    private static List<JsonObject> page(List<JsonObject> list, String limit, String offset) {
        int from = Math.min(list.size(), Integer.parseInt(offset.trim()));
        return list.subList(from, Math.min(list.size(), from + Integer.parseInt(limit.trim())));
    }

    /** The student's fee rows ({FundName, Install, FundAmount, DuesOn, RecNo, RecDate, DisAmount}), by fund. */
    private static List<JsonObject> fees(Store db, JsonObject st) {
        List<JsonObject> rows = new ArrayList<>(db.list("fees", "SerialNo", str(st, "SerialNo")));
        rows.removeIf(f -> str(f, "FundName").isEmpty() || str(f, "FundAmount").isEmpty());
        rows.sort(Comparator.comparing(f -> str(f, "FundName")));
        return rows;
    }

    private static boolean isPaid(JsonObject fee) {
        return !str(fee, "RecNo").isEmpty();
    }

    private static boolean isDue(JsonObject fee) {
        LocalDate d = day(str(fee, "DuesOn"));
        return d != null && !d.isAfter(LocalDate.now());
    }

    private static int num(JsonObject o, String key) {
        String v = str(o, key).trim();
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** which: 0 all rows, 1 paid (amount paid), 2 due and unpaid, 3 unpaid. */
    private static JsonObject feeRows(Store db, Req r, String key, int which) {
        JsonObject st = student(db, r);
        if (st == null) {
            return reply("201", "Invalid Token");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : fees(db, st)) {
            if (which == 0 || (which == 1 && isPaid(f)) || (which == 2 && !isPaid(f) && isDue(f)) || (which == 3 && !isPaid(f))) {
                JsonObject o = f.deepCopy();
                if (which == 1) {
                    o.addProperty("FundAmount", String.valueOf(num(f, "FundAmount") - num(f, "DisAmount")));
                }
                out.add(o);
            }
        }
        return ok("Success", key, out);
    }
}
