// Stand-in for the school's server (JDK HttpServer + Gson): answers the app's Config paths from a store seeded by seed.json.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server = one store loaded fresh from the seed file. Routes are keyed by the path part of the
 * Config template (before '?', lower-case); see Routes for the table. Paths under AllPic/ and Data/
 * are files from the uploads dir, then from the seed's files/ dir.
 */
public class SchoolServer {

    /** A route: computes the reply from the request and the store. A String reply is sent as HTML. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new Gson();

    public final Store store;
    /** Files the app uploads go here (system property school.uploads, else a fresh temp dir). */
    public final Path uploads;
    /** Files shipped with the seed: <seed dir>/files/AllPic/..., .../Data/... */
    public final Path seedFiles;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private SchoolServer(Path seed) throws IOException {
        store = Store.load(seed);
        seedFiles = seed.toAbsolutePath().getParent().resolve("files");
        String up = System.getProperty("school.uploads");
        uploads = up != null ? Files.createDirectories(Paths.get(up)) : Files.createTempDirectory("school-uploads");
        Routes.register(this, store);
    }

    /** Starts on port (0 = a free port) with daemon worker threads. */
    public static SchoolServer start(int port) {
        try {
            SchoolServer s = new SchoolServer(seedFile());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.pool = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "school-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app uses as ServerURL, ErpURL and WebsiteURL. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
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

    // ---- plumbing ----------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = Req.of(ex, this);
            String first = r.path.contains("/") ? r.path.substring(0, r.path.indexOf('/')) : r.path;
            if (first.equalsIgnoreCase("AllPic") || first.equalsIgnoreCase("Data")) {
                serveFile(ex, r.path);
                return;
            }
            Route route = routes.get(r.path.toLowerCase());
            Object out;
            if (route == null) {
                System.err.println("school-server: no route for " + r.method + " /" + r.path);
                out = reply("201", "Unknown request: " + r.path);
            } else {
                try {
                    out = route.handle(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = reply("202", "Server error: " + e);
                }
            }
            boolean html = out instanceof String;
            send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (html ? (String) out : GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** AllPic/... (any case, e.g. "Allpic") and Data/...; the uploads dir first, then the seed's files. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        String first = path.substring(0, slash < 0 ? path.length() : slash);
        String rel = (first.equalsIgnoreCase("AllPic") ? "AllPic" : "Data") + (slash < 0 ? "" : path.substring(slash));
        for (Path dir : new Path[] {uploads, seedFiles}) {
            Path p = dir.resolve(rel).normalize();
            if (p.startsWith(dir) && Files.isRegularFile(p)) {
                String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
                send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(p));
                return;
            }
        }
        send(ex, 404, "text/plain", ("no file " + rel).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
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
