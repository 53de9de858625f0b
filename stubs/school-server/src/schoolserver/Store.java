// Stand-in for the school's server: its data, named collections of JSON records seeded from seed.json.
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * seed.json is {"collection": [record, ...], ...}. Records are JSON objects with string values
 * (what the app's models read with getString); what screens submit is added in memory.
 */
public final class Store {
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();

    /** seed.json, then every seed-*.json beside it (their collections are appended). */
    static Store load(Path seed) throws IOException {
        Store s = new Store();
        List<Path> files = new ArrayList<>();
        files.add(seed);
        try (DirectoryStream<Path> more = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
            more.forEach(files::add);
        }
        files.subList(1, files.size()).sort(null);
        for (Path file : files) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement rec : e.getValue().getAsJsonArray()) {
                    s.data.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(rec.getAsJsonObject());
                }
            }
        }
        return s;
    }

    /** Records of coll whose fields equal the given key/value pairs (case-insensitive), in order. */
    public synchronized List<JsonObject> list(String coll, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : data.getOrDefault(coll, new ArrayList<>())) {
            boolean match = true;
            for (int i = 0; i + 1 < kv.length && match; i += 2) {
                match = str(rec, kv[i]).equalsIgnoreCase(kv[i + 1] == null ? "" : kv[i + 1].trim());
            }
            if (match) {
                out.add(rec);
            }
        }
        return out;
    }

    /** The first match of list(coll, kv...), or null. */
    public JsonObject find(String coll, String... kv) {
        List<JsonObject> l = list(coll, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Appends a record (what a screen submitted) and returns it. */
    public synchronized JsonObject add(String coll, JsonObject rec) {
        data.computeIfAbsent(coll, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    /** Removes a record; true if it was there. */
    public synchronized boolean remove(String coll, JsonObject rec) {
        return data.getOrDefault(coll, new ArrayList<>()).remove(rec);
    }

    /** A field as text, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** S and P users are students; T, A, C and PR are staff. */
    public static boolean isStudentType(String type) {
        return type.equalsIgnoreCase("S") || type.equalsIgnoreCase("P");
    }

    /** The users record with this token; a student's own token (as after the admin's student view) counts as S. */
    public JsonObject userByToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        JsonObject u = find("users", "token", token);
        if (u == null) {
            JsonObject st = find("students", "token", token);
            if (st != null) {
                u = new JsonObject();
                u.addProperty("type", "S");
                u.addProperty("token", token);
                u.addProperty("SerialNo", str(st, "SerialNo"));
                u.addProperty("SchoolCode", str(st, "SchoolCode"));
            }
        }
        return u;
    }

    /** The student (S/P: by SerialNo) or staff (by staffid) record of a user. */
    public JsonObject profile(JsonObject user) {
        return isStudentType(str(user, "type"))
                ? find("students", "SerialNo", str(user, "SerialNo"))
                : find("staff", "id", str(user, "staffid"));
    }
}
