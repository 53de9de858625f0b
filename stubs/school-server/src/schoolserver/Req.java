// Stand-in for the school's server: one request, its path and its arguments (query string and form body).
package schoolserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
    /** Files of a multipart/form-data body by part name (its text parts are in params). */
    public final Map<String, Upload> files = new LinkedHashMap<>();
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

    /** Reads one request: "METHOD target HTTP/1.x", headers, then a Content-Length or chunked body. */
    static Req read(InputStream in, OutputStream out, SchoolServer server) throws IOException {
        String[] lines = new String(head(in), StandardCharsets.ISO_8859_1).split("\r\n");
        // The target runs to the last " HTTP/": raw spaces in it are the app's free text.
        String line = lines[0];
        int sp = line.indexOf(' ');
        int end = line.lastIndexOf(" HTTP/");
        String target = line.substring(sp + 1, end > sp ? end : line.length());
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(crlfLine(in).split(";")[0].trim(), 16)) > 0; crlfLine(in)) {
                b.write(in.readNBytes(n));
            }
            body = b.toByteArray();
        } else {
            body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
        }
        int q = target.indexOf('?');
        String path = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"))
                .replaceAll("^[a-zA-Z]+://[^/]*", "").replaceAll("/+", "/").replaceAll("^/", "");
        String type = headers.getOrDefault("content-type", "");
        Req r = new Req(line.substring(0, Math.max(sp, 0)), path, type, body, server);
        if (q >= 0) {
            parse(target.substring(q + 1), r.params);
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.ISO_8859_1), r.params);
        }
        if (type.startsWith("multipart/form-data")) {
            r.multipart(type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        }
        return r;
    }

    /** An uploaded file: the name the client gave and its bytes. */
    public static final class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** Splits the body at "--boundary": each part's headers name it; a part with a filename is a file. */
    private void multipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1").toLowerCase();
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                files.put(name, new Upload(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), bytes));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The bytes up to the blank line that ends the headers. */
    private static byte[] head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c, n = 0; n < 4; ) {
            if ((c = in.read()) < 0) {
                throw new EOFException();
            }
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
        }
        return b.toString(StandardCharsets.ISO_8859_1).trim().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String crlfLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            sb.append((char) c);
        }
        return sb.toString().trim();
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
