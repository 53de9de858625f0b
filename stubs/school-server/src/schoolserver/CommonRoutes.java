// Stand-in for the school's server: the routes of the jobs of every role.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static schoolserver.SchoolServer.array;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.isStudentType;
import static schoolserver.Store.str;

/**
 * Notices and circulars carry "Type" (Student, Staff or All) and, for one class, ClassId/SectionId:
 * the Student screen sees Student and All records of its class, the Staff screen Staff and All
 * records, the admin, coordinator and principal screens every record. A record without Type but with
 * ToStudent/ToStaff ("Yes"/"No") is sent by those flags. Lists are newest (last stored) first.
 */
final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register(SchoolServer s, Store db) {

        // URL_FORGOT_PASSWORD (schoolcode, sessionstart, sessionend, email = e-mail or user id)
        s.on("api/forgotpassword", r -> {
            String key = r.get("email").trim();
            JsonObject staff = db.find("staff", "SchoolCode", r.get("schoolcode"), "email", key);
            JsonObject u = staff != null ? db.find("users", "SchoolCode", r.get("schoolcode"), "staffid", str(staff, "id"))
                    : key.isEmpty() ? null : db.find("users", "SchoolCode", r.get("schoolcode"), "UserId", key);
            return u == null ? reply("201", "Email Id or User Id is not registered") : ok("Password Sent");
        });

        // URL_STUDENTCHANGEPASSWORD (.., logintype S/P, studentid = SerialNo, oldpassword, newpassword);
        // the students record repeats the student's (not the parent's) UserId and Password
        s.on("api/studentchangepassword", r -> {
            JsonObject u = db.find("users", "SchoolCode", r.get("schoolcode"), "type", r.get("logintype"), "SerialNo", r.get("studentid"));
            JsonObject answer = changePassword(u, r);
            JsonObject student = u == null ? null : db.find("students", "SchoolCode", r.get("schoolcode"), "UserId", str(u, "UserId"));
            if (student != null && str(answer, "responsecode").equals("200")) {
                student.addProperty("Password", str(u, "Password"));
            }
            return answer;
        });

        // URL_STAFFCHANGEPASSWORD (.., staffid, oldpassword, newpassword)
        s.on("api/staffchangepassword", r ->
                changePassword(db.find("users", "SchoolCode", r.get("schoolcode"), "staffid", r.get("staffid")), r));

        // URL_ADMINCHANGEPASSWORD (.., oldpassword, newpassword): no user id is sent, so the admin,
        // coordinator or principal user of the school whose password is the old one
        s.on("api/adminchangepassword", r -> {
            for (String type : new String[] {"A", "C", "PR"}) {
                JsonObject u = db.find("users", "SchoolCode", r.get("schoolcode"), "type", type, "Password", r.get("oldpassword"));
                if (u != null && str(u, "Password").equals(r.get("oldpassword"))) {
                    return changePassword(u, r);
                }
            }
            return reply("202", "Invalid old Password");
        });

        // URL_NOTICES (token, limit, offset, type, ..): a page of the notices sent to the screen's type
        s.on("api/notices", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            List<JsonObject> all = sentTo(db, db.list("notices"), u, r.get("type"));
            int offset = Math.min(number(r.get("offset")), all.size());
            int limit = number(r.get("limit"));
            return ok("Success", "notices", array(all.subList(offset, Math.min(all.size(), offset + limit))));
        });

        // URL_CIRCULAR (token, type, ..): the circulars sent to the screen's type
        s.on("api/circular", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", "circulares", array(sentTo(db, db.list("circulars"), u, r.get("type"))));
        });

        // URL_THOUGHTS (.., date as MM-dd-yyyy): the thoughts whose DateTime is that day
        s.on("api/thoughts", r -> {
            String day = day(r.get("date"));
            JsonArray out = new JsonArray();
            for (JsonObject t : db.list("thoughts")) {
                if (!day.isEmpty() && day.equals(day(str(t, "DateTime")))) {
                    out.add(t);
                }
            }
            return ok("Success", "Thought", out);
        });

        // URL_PHOTOGALLERYALBUM (..): albums with their photo count and, without a cover, the first photo
        s.on("api/photogalleryalbums", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject album : db.list("photoalbums")) {
                List<JsonObject> photos = db.list("photos", "Album", str(album, "Album"));
                JsonObject a = album.deepCopy();
                a.addProperty("AlbumCount", String.valueOf(photos.size()));
                if (str(a, "Photo").isEmpty() && !photos.isEmpty()) {
                    a.addProperty("Photo", str(photos.get(0), "Image"));
                }
                out.add(a);
            }
            return ok("Success", "PhotoGalleryAlbum", out);
        });

        // URL_PHOTOGALLERY (.., album): the photos of one album
        s.on("api/photogallery", r -> ok("Success", "PhotoGallery", array(db.list("photos", "Album", r.get("album")))));

        // URL_Svsacademiccalednder (token): the session's calendar entries, Date as dd-MM-yyyy
        s.on("api/svsacademiccalendar", r -> ok("Success", "svsacademiccalednders", array(db.list("academiccalendar"))));

        // URL_TOPPER (token, ..) and URL_ACHEIVEMENT (token, ..)
        s.on("api/toppers", r -> ok("Success", "topper", array(db.list("toppers"))));
        s.on("api/achievement", r -> ok("Success", "acheivement", array(db.list("achievements"))));

        // URL_GETCOUNTER (token, type, counter, ..): the unread count of the token's counter, "0" if none
        s.on("api/getcounter", r -> {
            JsonObject c = db.find("counters", "token", r.get("token"), "Counter", r.get("counter"));
            return ok("Success", "Counters", c == null ? "0" : str(c, "Counters"));
        });

        // URL_SETCOUNTER (token, type, counter, ..): the list was opened, its counter goes back to 0
        s.on("api/setcounter", r -> {
            if (r.get("token").isEmpty()) {
                return reply("201", "Invalid Token");
            }
            JsonObject c = db.find("counters", "token", r.get("token"), "Counter", r.get("counter"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("token", r.get("token"));
                c.addProperty("Counter", r.get("counter"));
                db.add("counters", c);
            }
            c.addProperty("Counters", "0");
            return ok("Counter Reset");
        });
    }

    /** The user's password becomes newpassword when oldpassword is the current one; else 202. */
    private static JsonObject changePassword(JsonObject u, Req r) {
        if (u == null || !str(u, "Password").equals(r.get("oldpassword")) || r.get("newpassword").isEmpty()) {
            return reply("202", "Invalid old Password");
        }
        u.addProperty("Password", r.get("newpassword"));
        return ok("Password Changed");
    }

    /** The records sent to a screen of this type (see the class comment), newest first. */
    private static List<JsonObject> sentTo(Store db, List<JsonObject> records, JsonObject user, String type) {
        boolean student = type.equalsIgnoreCase("Student");
        boolean staff = type.equalsIgnoreCase("Staff");
        JsonObject me = student && isStudentType(str(user, "type")) ? db.profile(user) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : records) {
            String to = str(rec, "Type");
            String flag = str(rec, student ? "ToStudent" : "ToStaff");
            boolean sent = !student && !staff
                    || (to.isEmpty() ? !flag.equalsIgnoreCase("No")
                    : to.equalsIgnoreCase(type) || to.equalsIgnoreCase("All") || to.equalsIgnoreCase("Both"));
            if (sent && me != null) {
                sent = anyOrSame(str(rec, "ClassId"), str(me, "ClassId")) && anyOrSame(str(rec, "SectionId"), str(me, "SectionId"));
            }
            if (sent) {
                out.add(rec);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** An empty or "0" class/section id means every class/section. */
    private static boolean anyOrSame(String recordId, String mine) {
        return recordId.isEmpty() || recordId.equals("0") || recordId.equalsIgnoreCase(mine);
    }

    /** A date as yyyy-MM-dd: from yyyy-MM-dd or MM-dd-yyyy (any separator, optional time after it); "" if neither. */
    private static String day(String date) {
        String[] p = date.trim().split("[^0-9]+");
        if (p.length < 3 || p[0].isEmpty()) {
            return "";
        }
        boolean yearFirst = p[0].length() == 4;
        return String.format("%s-%02d-%02d", yearFirst ? p[0] : p[2], number(yearFirst ? p[1] : p[0]), number(yearFirst ? p[2] : p[1]));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
