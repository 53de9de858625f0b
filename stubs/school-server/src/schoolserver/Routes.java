// Stand-in for the school's server: the route table, one entry per Config path (the part before '?').
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.reply;
import static schoolserver.Store.isStudentType;
import static schoolserver.Store.str;

/**
 * Each route reads its arguments by the query names of its Config template (r.get("schoolcode")) and
 * computes the reply from the store. Adding a route: s.on("api/xyz", r -> ...);
 */
final class Routes {
    private Routes() {
    }

    static void register(SchoolServer s, Store db) {

        // Config.Web_Master_Api: POST form field schoolcode -> this server as the school's three bases
        s.on("api/master", r -> {
            if (db.find("schools", "SchoolCode", r.get("schoolcode")) == null) {
                return reply("201", "Invalid School Code");
            }
            return ok("School Found", "ServerURL", s.base(), "ErpURL", s.base(), "WebsiteURL", s.base());
        });

        // URL_SCHOOLLOGIN (schoolcode): the school record; GetSchoolInfo stores it only when "token" is there
        s.on("api/schoollogin", r -> {
            JsonObject school = db.find("schools", "SchoolCode", r.get("schoolcode"));
            if (school == null) {
                return reply("201", "Invalid School Code");
            }
            return ok("School Found", "school", school, "token", str(school, "SchoolCode"));
        });

        // URL_LOGIN (schoolcode, sessionstart, sessionend, userid, password)
        s.on("api/login", r -> {
            JsonObject u = db.find("users", "SchoolCode", r.get("schoolcode"), "UserId", r.get("userid"));
            if (u == null || !str(u, "Password").equals(r.get("password"))) {
                return reply("201", "Invalid User Id or Password");
            }
            String type = str(u, "type");
            return ok("Login Successfully", "token", str(u, "token"), "type", type,
                    isStudentType(type) ? "student" : "staff", db.profile(u));
        });

        // URL_AutoLogin (schoolcode, sessionstart, sessionend, studentid = SerialNo)
        s.on("api/autologin", r -> {
            JsonObject st = db.find("students", "SchoolCode", r.get("schoolcode"), "SerialNo", r.get("studentid"));
            return st == null ? reply("201", "Student Not Found") : ok("Success", "student", st);
        });

        // URL_StaffAutoLogin (schoolcode, sessionstart, sessionend, staffid = Staff id)
        s.on("api/staffautologin", r -> {
            JsonObject st = db.find("staff", "SchoolCode", r.get("schoolcode"), "id", r.get("staffid"));
            return st == null ? reply("201", "Staff Not Found") : ok("Success", "staff", st);
        });

        // URL_setting (schoolcode, sessionstart): "Permission" is an array, element 0 holds the booleans
        s.on("api/appsetting", r -> {
            JsonArray permission = new JsonArray();
            db.list("appsettings", "SchoolCode", r.get("schoolcode")).forEach(permission::add);
            return permission.size() == 0 ? reply("201", "Invalid School Code") : ok("Success", "Permission", permission);
        });

        // URL_AppInfo (no arguments)
        s.on("api/appinfo", r -> {
            JsonObject info = db.find("appinfo");
            return info == null ? reply("201", "No Data Found") : ok("Success", "aboutApp", info);
        });

        // URL_SAVELOGIN (token, schoolcode, sessionstart, sessionend): a login record in "logins"
        s.on("api/savelogin", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("token", r.get("token"));
            rec.addProperty("type", str(u, "type"));
            rec.addProperty("SchoolCode", r.get("schoolcode"));
            rec.addProperty("SessionStart", r.get("sessionstart"));
            rec.addProperty("SessionEnd", r.get("sessionend"));
            rec.addProperty("LoginTime", LocalDateTime.now().toString());
            db.add("logins", rec);
            return ok("Login Saved");
        });

        // URL_GETSTUDENTSTAFFINFO (schoolcode, sessionstart, sessionend, token, type): the user's student or staff
        s.on("api/studentstaffinfo", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return reply("201", "Invalid Token");
            }
            return ok("Success", isStudentType(str(u, "type")) ? "student" : "staff", db.profile(u));
        });
    }
}
