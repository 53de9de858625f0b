// Stand-in for the school's server (JDK sockets + Gson): answers the app's Config paths from a store seeded by seed.json.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A minimal HTTP/1.1 server on a plain socket (one request per connection): the app sends free text raw
 * in the request line (spaces, quotes, '|'), which com.sun.net.httpserver cuts off or rejects.
 * One server = one store loaded fresh from the seed file. Routes are keyed by the path part of the
 * Config template (before '?', lower-case); see Routes for the table. Paths under AllPic/ and Data/
 * are files from the uploads dir, then from the seed's files/ dir.
 */
public class SchoolServer {

    /** A route: computes the reply from the request and the store. A String reply is sent as HTML. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    /** Files the app uploads go here (system property school.uploads, else a fresh temp dir). */
    public final Path uploads;
    /** Files shipped with the seed: <seed dir>/files/AllPic/..., .../Data/... */
    public final Path seedFiles;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private ServerSocket socket;
    private ExecutorService pool;

    private SchoolServer(Path seed) throws IOException {
        store = Store.load(seed);
        seedFiles = seed.toAbsolutePath().normalize().getParent().resolve("files");
        String up = System.getProperty("school.uploads");
        uploads = (up != null ? Files.createDirectories(Paths.get(up)) : Files.createTempDirectory("school-uploads")).toAbsolutePath().normalize();
        Routes.register(this, store);
        CommonRoutes.register(this, store);
        StudentRoutes.register(this, store);
        StudentMoreRoutes.register(this, store);
        StaffRoutes.register(this, store);
        StaffMoreRoutes.register(this, store);
        AdminRoutes.register(this, store);
        OtherRoutes.register(this, store);
    }

    /** Starts on port (0 = a free port) with daemon worker threads. */
    public static SchoolServer start(int port) {
        try {
            SchoolServer s = new SchoolServer(seedFile());
            s.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            s.pool = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "school-server");
                t.setDaemon(true);
                return t;
            });
            s.pool.execute(() -> {
                while (!s.socket.isClosed()) {
                    try {
                        Socket c = s.socket.accept();
                        s.pool.execute(() -> s.serve(c));
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The address the app uses as ServerURL, ErpURL and WebsiteURL. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Adds a route; path is the Config template's part before '?', e.g. "api/login". */
    public void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** Keeps an uploaded file under the uploads dir, e.g. "AllPic/KDPS/smsAttachment/a.pdf". */
    public void saveFile(String relPath, byte[] data) throws IOException {
        Path p = uploads.resolve(relPath).normalize();
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    // ---- replies -----------------------------------------------------------------------------

    /** {"responsecode":code,"message":message, key1:value1, ...}; values are JSON or turned into JSON. */
    public static JsonObject reply(String code, String message, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("responsecode", code);
        o.addProperty("message", message);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    public static JsonObject ok(String message, Object... kv) {
        return reply("200", message, kv);
    }

    /** Records as a JSON array. */
    public static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        records.forEach(a::add);
        return a;
    }

    /** {k1: v1, k2: v2, ...} with string values. */
    public static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** MM-dd-yyyy (as the app's date pickers send dates) as dd-MM-yyyy, the form the lists read; other text as it is. */
    public static String dayFirst(String monthFirst) {
        return monthFirst.matches("\\d{1,2}-\\d{1,2}-\\d{4}")
                ? monthFirst.replaceAll("(\\d+)-(\\d+)-(\\d+)", "$2-$1-$3") : monthFirst;
    }

    /** One more than the largest number under key in the collection (1 for none): the id of a new record. */
    public static String nextId(Store db, String coll, String key) {
        int max = 0;
        for (JsonObject rec : db.list(coll)) {
            String v = Store.str(rec, key);
            max = v.matches("\\d+") ? Math.max(max, Integer.parseInt(v)) : max;
        }
        return String.valueOf(max + 1);
    }

    // ---- plumbing ----------------------------------------------------------------------------

    private void serve(Socket c) {
        try (Socket conn = c) {
            conn.setSoTimeout(30000);
            OutputStream out = conn.getOutputStream();
            Req r = Req.read(new BufferedInputStream(conn.getInputStream()), out, this);
            String first = r.path.contains("/") ? r.path.substring(0, r.path.indexOf('/')) : r.path;
            if (first.equalsIgnoreCase("AllPic") || first.equalsIgnoreCase("Data")) {
                serveFile(out, r.path);
                return;
            }
            Route route = routes.get(r.path.toLowerCase());
            Object answer;
            if (route == null) {
                System.err.println("school-server: no route for " + r.method + " /" + r.path);
                answer = reply("201", "Unknown request: " + r.path);
            } else {
                try {
                    answer = route.handle(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = reply("202", "Server error: " + e);
                }
            }
            boolean html = answer instanceof String;
            send(out, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (html ? (String) answer : GSON.toJson((JsonElement) answer)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away or sent no request
        }
    }

    /** AllPic/... (any case, e.g. "Allpic") and Data/...; the uploads dir first, then the seed's files. */
    private void serveFile(OutputStream out, String path) throws IOException {
        int slash = path.indexOf('/');
        String first = path.substring(0, slash < 0 ? path.length() : slash);
        String rel = (first.equalsIgnoreCase("AllPic") ? "AllPic" : "Data") + (slash < 0 ? "" : path.substring(slash));
        for (Path dir : new Path[] {uploads, seedFiles}) {
            Path p = dir.resolve(rel).normalize();
            if (p.startsWith(dir) && Files.isRegularFile(p)) {
                String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
                send(out, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(p));
                return;
            }
        }
        send(out, 404, "text/plain", ("no file " + rel).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** -Dschool.seed, else stubs/school-server/seed.json under the working dir, else near the classes. */
    static Path seedFile() {
        String prop = System.getProperty("school.seed");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path rel = Paths.get("stubs", "school-server", "seed.json");
        if (Files.isRegularFile(rel)) {
            return rel;
        }
        try {
            Path dir = Paths.get(SchoolServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.isRegularFile(dir.resolve("seed.json"))) {
                    return dir.resolve("seed.json");
                }
                if (Files.isRegularFile(dir.resolve(rel))) {
                    return dir.resolve(rel);
                }
            }
        } catch (Exception ignored) {
            // no code source (e.g. a test class loader): only the two paths above apply
        }
        throw new IllegalStateException("seed.json not found; set -Dschool.seed=<path>");
    }

    /** java -cp <classes>:<gson.jar> schoolserver.SchoolServer [port]; port 8080 when none. */
    public static void main(String[] args) throws InterruptedException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.base());
        Thread.currentThread().join();
    }
}
