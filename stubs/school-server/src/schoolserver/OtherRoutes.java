// Stand-in for the school's server: the routes of the screens no tile opens.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static schoolserver.SchoolServer.array;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.isStudentType;
import static schoolserver.Store.str;

/**
 * Routes of the deep-linked screens. Three paths are also read by the screen of a dashboard tile and
 * answer both callers: api/timetables (the timetable), api/svsacademiccalendar (the calendar) and
 * api/submitfeedback (the feedback form).
 */
final class OtherRoutes {
    private OtherRoutes() {
    }

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The records of coll of the school of the request's token, or a 201 reply when the token is unknown. */
    private static Object ofSchool(Req r, Store db, String coll, String key) {
        JsonObject u = r.user();
        return u == null ? reply("201", "Invalid Token") : ok("Success", key, array(db.list(coll, "SchoolCode", str(u, "SchoolCode"))));
    }

    /** The date, or null when it is not in the given form. */
    private static LocalDate date(String text, DateTimeFormatter form) {
        try {
            return LocalDate.parse(text, form);
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /** Full English month name of a three-letter abbreviation ("Jan" -> "January"), "" when none. */
    private static String monthName(String abbreviation) {
        for (java.time.Month m : java.time.Month.values()) {
            if (m.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).equalsIgnoreCase(abbreviation.trim())) {
                return m.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            }
        }
        return "";
    }

    static void register(SchoolServer s, Store db) {

        // URL_ADDVISITOR (schoolcode, sessionstart, sessionend, name, address, mobile, purpose, meetto).
        // GatePassEntryActivity Uri.encode()s each value after RemoveNull turned its spaces into "%20", so
        // those come in as "%20" once decoded. The visitor goes to "visitors" as the admin's visitor register
        // (VisitorListActivity) reads it (Id, VisitorNo, Name, Address, Mobile, Purpose, Date), dated today as
        // dd-MM-yyyy, the form that register reads.
        s.on("api/addvisitor", r -> {
            if (db.find("schools", "SchoolCode", r.get("schoolcode")) == null) {
                return reply("201", "Invalid School Code");
            }
            String name = r.get("name").replace("%20", " ").trim();
            String mobile = r.get("mobile").replace("%20", " ").trim();
            if (name.isEmpty() || mobile.isEmpty()) {
                return reply("201", "Please Enter Name and Mobile");
            }
            String no = String.valueOf(db.list("visitors").size() + 1);
            JsonObject v = new JsonObject();
            v.addProperty("SchoolCode", r.get("schoolcode"));
            v.addProperty("SessionStart", r.get("sessionstart"));
            v.addProperty("SessionEnd", r.get("sessionend"));
            v.addProperty("Id", no);
            v.addProperty("VisitorNo", no);
            v.addProperty("Name", name);
            v.addProperty("Address", r.get("address").replace("%20", " ").trim());
            v.addProperty("Mobile", mobile);
            v.addProperty("Purpose", r.get("purpose").replace("%20", " ").trim());
            v.addProperty("MeetTo", r.get("meetto").replace("%20", " ").trim());
            v.addProperty("Date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            db.add("visitors", v);
            return ok("Visitor Saved", "VisitorNo", no);
        });

        // URL_DIET (token): the school's week ("diets": id, Day Monday..Saturday, SDiet)
        s.on("api/diet", r -> ofSchool(r, db, "diets", "diets"));

        // URL_Hostal (token): hostel notices ("hostals", Notice keys; a File is served from Data/Hostal/)
        s.on("api/hostel", r -> ofSchool(r, db, "hostels", "hostals"));

        // URL_SPORTS (token): sports notices ("sports", Notice keys; a File is served from Data/Sport/)
        s.on("api/sports", r -> ofSchool(r, db, "sports", "sports"));

        // URL_OFFLINEREPORT (token): "offlinereports" (Srno, Title, Status, FileName from Data/Offlinedata/, Date)
        s.on("api/offlinereports", r -> ofSchool(r, db, "offlinereports", "offlinereports"));

        // URL_ResultPdf (token, limit, offset): the student's result PDFs (AdmNo = AdmissionNo; staff see
        // the school's), one page: "resultpdfs" (SrNo, AdmNo, Title, FileName from Data/Result/)
        s.on("api/resultpdfs", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            List<JsonObject> all = isStudentType(str(u, "type"))
                    ? db.list("resultpdfs", "SchoolCode", str(u, "SchoolCode"), "AdmNo", str(db.profile(u), "AdmissionNo"))
                    : db.list("resultpdfs", "SchoolCode", str(u, "SchoolCode"));
            int offset = Math.min(Integer.parseInt(r.get("offset")), all.size());
            int limit = Integer.parseInt(r.get("limit"));
            return ok("Success", "resultpdfs", array(all.subList(offset, Math.min(all.size(), offset + limit))));
        });

        // URL_EVENTS (token, schoolcode, sessionstart, sessionend), ParentsActivity's EventActivity: the same events
        // (id, Title, Description, Location, DateTime)
        s.on("api/events", r -> ofSchool(r, db, "events", "events"));

        // URL_ACADEMICCALENDER (token, month Jan..Dec, year), ParentsActivity's calendar: the events of that month
        // ("AcaCalender": srno, Title, Date, with Day and the full Month name taken from the Date)
        s.on("api/academiccalender", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            JsonArray out = new JsonArray();
            for (JsonObject e : db.list("events", "SchoolCode", str(u, "SchoolCode"))) {
                LocalDate d = date(str(e, "Date"), DMY);
                String month = d == null ? "" : d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                if (d != null && month.equals(monthName(r.get("month"))) && String.valueOf(d.getYear()).equals(r.get("year"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("srno", str(e, "SrNo"));
                    o.addProperty("Title", str(e, "Title"));
                    o.addProperty("Date", str(e, "Date"));
                    o.addProperty("Day", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    o.addProperty("Month", month);
                    out.add(o);
                }
            }
            return ok("Success", "AcaCalender", out);
        });

        // URL_ATTENDANCE (token, month Jan..Dec, year), ParentsActivity's AttendanceActivity and
        // AttendanceDetailActivity: the student's days of that month from "attendance" (Date yyyy-MM-dd,
        // AttendanceStatus P/A/L as the student's attendance calendar reads them), given as these screens
        // read them: Month (full name), Day (weekday), the status as Present/Absent/Leave.
        s.on("api/attendance", r -> {
            JsonObject u = r.user();
            if (u == null || !isStudentType(str(u, "type"))) {
                return reply("201", "Invalid Token");
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : db.list("attendance", "SerialNo", str(u, "SerialNo"))) {
                LocalDate d = date(str(a, "Date"), DateTimeFormatter.ISO_LOCAL_DATE);
                String month = d == null ? "" : d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                if (d != null && month.equals(monthName(r.get("month"))) && String.valueOf(d.getYear()).equals(r.get("year"))) {
                    String status = str(a, "AttendanceStatus");
                    JsonObject o = new JsonObject();
                    o.addProperty("Date", d.format(DMY));
                    o.addProperty("Day", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    o.addProperty("Month", month);
                    o.addProperty("AttendanceStatus", status.equals("P") ? "Present" : status.equals("A") ? "Absent" : status.equals("L") ? "Leave" : status);
                    out.add(o);
                }
            }
            return ok("Success", "attendances", out);
        });

        // URL_CLASSMATE (token, schoolcode, sessionstart, sessionend), ParentsActivity's ClassmateActivity: the other students of the
        // student's class-section, "Classmate" (Name, Photo, DOB, Adm)
        s.on("api/classmate", r -> {
            JsonObject u = r.user();
            if (u == null || !isStudentType(str(u, "type"))) {
                return reply("201", "Invalid Token");
            }
            JsonObject me = db.profile(u);
            JsonArray out = new JsonArray();
            for (JsonObject st : db.list("students", "SchoolCode", r.get("schoolcode"), "ClassId", str(me, "ClassId"), "SectionId", str(me, "SectionId"))) {
                if (!str(st, "SerialNo").equals(str(me, "SerialNo"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", str(st, "Name"));
                    o.addProperty("Photo", str(st, "Photo"));
                    o.addProperty("DOB", str(st, "DOB"));
                    o.addProperty("Adm", str(st, "AdmissionNo"));
                    out.add(o);
                }
            }
            return ok("Success", "Classmate", out);
        });

        // URL_CHANGEPASSWORD (schoolcode, sessionstart, sessionend, oldpassword, newpassword), ChangePasswordActivity: no token is
        // sent, so the user is the one of the school whose password is the old one; 202 when there is none.
        s.on("api/changepassword", r -> {
            JsonObject u = db.find("users", "SchoolCode", r.get("schoolcode"), "Password", r.get("oldpassword"));
            if (u == null || !str(u, "Password").equals(r.get("oldpassword"))) {
                return reply("202", "Invalid Old Password");
            }
            u.addProperty("Password", r.get("newpassword"));
            return ok("Password Changed");
        });

        // The SMS gateway (Config.SMS_Gateway, utils.SendMessage): ?data=<MESSAGE><AUTHKEY/><SENDER/>
        // <ROUTE/><SMS TEXT="..."><ADDRESS TO="number"/>...</SMS></MESSAGE>; one "sms" record per number.
        s.on("api/postsms.php", r -> {
            Element sms = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(r.get("data").getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("SMS").item(0);
            NodeList to = sms.getElementsByTagName("ADDRESS");
            for (int i = 0; i < to.getLength(); i++) {
                JsonObject m = new JsonObject();
                m.addProperty("Mobile", ((Element) to.item(i)).getAttribute("TO"));
                m.addProperty("Message", sms.getAttribute("TEXT"));
                db.add("sms", m);
            }
            return ok("Sent", "count", String.valueOf(to.getLength()));
        });
    }
}
