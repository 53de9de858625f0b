// Stand-in for the school's server: one request, its path and its arguments (query string and form body).
package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app puts values into URLs raw (spaces, '&', '%' included) or %-encoded; arguments are decoded
 * leniently and looked up case-insensitively by the query names of the Config template.
 */
public final class Req {
    public final String method;
    /** Without leading slashes and with '//' collapsed, e.g. "api/login" or "AllPic/KDPS/x.png". */
    public final String path;
    /** Query and x-www-form-urlencoded body arguments, lower-case names. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final String contentType;
    public final byte[] body;
    public final SchoolServer server;

    private Req(String method, String path, String contentType, byte[] body, SchoolServer server) {
        this.method = method;
        this.path = path;
        this.contentType = contentType;
        this.body = body;
        this.server = server;
    }

    static Req of(HttpExchange ex, SchoolServer server) throws IOException {
        // The request target as sent ("//Data/x" must stay a path). A raw space ends it in the request
        // line and the rest lands in the protocol field ("World&x=1 HTTP/1.1"), so that is put back.
        String target = ex.getRequestURI().toString();
        String proto = ex.getProtocol();
        int h = proto.lastIndexOf(" HTTP/");
        if (h >= 0) {
            target += " " + proto.substring(0, h);
        }
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? null : target.substring(q + 1);
        String path = decode(rawPath.replace("+", "%2B")).replaceAll("/+", "/").replaceAll("^/", "");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req r = new Req(ex.getRequestMethod(), path, type == null ? "" : type, ex.getRequestBody().readAllBytes(), server);
        if (query != null) {
            parse(query, r.params);
        }
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
        }
        return r;
    }

    /** The argument's value, "" when absent. */
    public String get(String name) {
        String v = params.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    /** The user (users record, or a student's own token as type S) the request's "token" names; null if none. */
    public JsonObject user() {
        return server.store.userByToken(get("token"));
    }

    /** a=1&b=x y&c=Tom & Jerry: a part without '=' belongs to the previous value. */
    static void parse(String q, Map<String, String> into) {
        String last = null;
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0 && last != null) {
                into.put(last, into.get(last) + "&" + decode(part));
            } else if (!part.isEmpty()) {
                last = decode(eq < 0 ? part : part.substring(0, eq)).trim().toLowerCase();
                into.put(last, eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
    }

    /** %XX and '+' decoded; a '%' not followed by two hex digits is kept; raw bytes are read as UTF-8. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
