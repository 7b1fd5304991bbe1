/*
 * Stand-in for the app's servers, for tests and runs on this machine. One HTTP server on
 * 127.0.0.1 (a free port) answers every family the app calls, each from its own handler over a
 * shared Store: the app reaches it through its own host settings (baseUrl() for MS/MI/CA/CD and the
 * backup server, mgUrl() for migration).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private final Store mStore;
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private BackupHandler mBackup;
    private MsHandler mMs;
    /** Nonces handed out with download/stream/resize info: nonce -> member id and file id. */
    private final Map<String, Object[]> mNonces = new ConcurrentHashMap<String, Object[]>();

    public StandInServer() {
        this(new Store());
    }

    public StandInServer(Store store) {
        mStore = store;
    }

    public Store store() {
        return mStore;
    }

    /** Binds 127.0.0.1 on a free port and starts answering; each family registers its paths here. */
    public StandInServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CaHandler ca = new CaHandler(this);
        handle("/auth/", ca);
        handle("/authScn/", ca);
        handle("/oneid/", ca);
        handle("/restapi/", new MgHandler(this));
        MiHandler mi = new MiHandler(this);
        handle("/v2/", mi);
        handle("/scn/", mi);
        FileHandler files = new FileHandler(this);
        handle("/upload", files);
        handle("/dl/", files);
        handle("/stream/", files);
        handle("/thumb/", files);
        handle("/resize/", files);
        handle("/oneid/member/", new DasHandler(this));
        mBackup = new BackupHandler(this);
        handle("/backup/", mBackup);
        CdHandler cd = new CdHandler(this);
        for (String group : CdHandler.GROUPS) {
            handle("/" + group + "/", cd);
        }
        mMs = new MsHandler(this);
        handle("/ubox/", mMs);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
        return this;
    }

    /** Adds a handler for every path starting with prefix; a failing handler answers 500. */
    public void handle(String prefix, HttpHandler handler) {
        mServer.createContext(prefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    write(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the reply was already under way
                }
            } finally {
                exchange.close();
            }
        });
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mBackup.stop();
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** The backup server's handler: its store and the trust of its TLS upload host. */
    public BackupHandler backup() {
        return mBackup;
    }

    /** The usage logs (combined and live) the app sent to the Ms server, oldest first, each as its form fields. */
    public List<Map<String, List<String>>> msLogs() {
        return mMs.logs();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the domain of MS, MI, CA, CD, the backup server and DAS. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The migration domain (its paths live under /restapi). */
    public String mgUrl() {
        return baseUrl() + "/restapi";
    }

    /** "127.0.0.1:PORT", the upload host name the upload info hands out. */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    /** A new nonce that lets the holder fetch file fileId of user (0: any file of user). */
    public String issueNonce(Store.User user, long fileId) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        mNonces.put(nonce, new Object[] {user.id, fileId});
        return nonce;
    }

    /** The member a nonce was handed to for fileId, or null. */
    public Store.User nonceUser(String nonce, long fileId) {
        Object[] v = nonce == null ? null : mNonces.get(nonce);
        if (v == null || ((Long) v[1] != 0 && (Long) v[1] != fileId)) return null;
        return mStore.user((String) v[0]);
    }

    // ---- reading requests ----

    /** The whole request body. */
    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int r;
        while ((r = in.read(buf)) > 0) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    /** The body as a JSON object ({} for an empty or non-object body). */
    public static JsonObject json(HttpExchange ex) throws IOException {
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A string member of a JSON object, null when absent or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Form text ("a=1&b=2&b=3") as lists of decoded values per name. */
    public static Map<String, List<String>> form(String text) {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
        }
        return map;
    }

    /** The form-encoded request body (x-www-form-urlencoded). */
    public static Map<String, List<String>> form(HttpExchange ex) throws IOException {
        return form(new String(body(ex), StandardCharsets.UTF_8));
    }

    /** The query of the request URL. */
    public static Map<String, List<String>> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** The first value of name in a form or query map, or null. */
    public static String first(Map<String, List<String>> map, String name) {
        List<String> l = map.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * The session id the app sends in "Authorization: BeforeBearer s,v20p" or
     * "InnerBearer s,userId,v20p", else in a sessionid query parameter; null when none.
     */
    public static String session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.indexOf(' ') > 0) {
            String s = auth.substring(auth.indexOf(' ') + 1).split(",")[0].trim();
            if (!s.isEmpty() && !"null".equals(s)) return s;
        }
        return first(query(ex), "sessionid");
    }

    /** The member of the request's session, or null. */
    public Store.User sessionUser(HttpExchange ex) {
        return mStore.sessionUser(session(ex));
    }

    // ---- writing replies ----

    /** Sends status with the given type and bytes (Content-Length set; HEAD gets no body). */
    public static void write(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Sends a JSON reply (application/json; charset=utf-8). */
    public static void writeJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        write(ex, status, "application/json;charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a JSON reply with status 200. */
    public static void writeJson(HttpExchange ex, JsonElement json) throws IOException {
        writeJson(ex, 200, json);
    }

    /** Sends an XML document with status 200 (text/xml; charset=utf-8). */
    public static void writeXml(HttpExchange ex, String xml) throws IOException {
        write(ex, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The text with XML's special characters escaped. */
    public static String xmlText(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
