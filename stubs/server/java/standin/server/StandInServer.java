/*
 * Stand-in for the app's servers, for tests and runs on this machine. One HTTP server on
 * 127.0.0.1 (a free port) answers every family the app calls, each from its own handler over a
 * shared Store: the app reaches it through its own host settings (baseUrl() for MS/MI/CA/CD and the
 * backup server, mgUrl() for migration). The same port is also an HTTP proxy, for the servers whose
 * names the app fixes (FIXED_HOSTS): a request in absolute form, or a CONNECT tunnel whose TLS ends
 * here under the stand-in's certificate for those names, goes to the handler of its host.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

public class StandInServer {

    /** The music-box ("M") server and its statistics call (UBDomainUtils.getMServerDomain). */
    static final String M_HOST = "mc.storagebox.example";
    /** The statistics server (UBDomainUtils.getVServerDomain). */
    static final String V_HOST = "api.storagebox.example";
    /** The image server's resize page (UBUtils.getUPIMGDomain). */
    static final String IMG_HOST = "img.filebox.example";
    /** The app's servers at names no setting of the app changes, served through the proxy. */
    static final String[] FIXED_HOSTS = {M_HOST, V_HOST, IMG_HOST};

    private final Store mStore;
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private BackupHandler mBackup;
    private MsHandler mMs;
    private MHandler mM;
    private ImageHandler mImages;
    /** The port the app and its proxy setting reach; it hands each connection on (see front). */
    private ServerSocket mFront;
    /** The TLS server: the backup upload host and the end of the CONNECT tunnels, started on first use. */
    private HttpsServer mTls;
    private final Map<String, HttpHandler> mHosts = new HashMap<String, HttpHandler>();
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
        mM = new MHandler(this);
        handle(MHandler.STREAM, mM);
        mHosts.put(M_HOST, mM);
        mHosts.put(V_HOST, mM);
        mImages = new ImageHandler(this);
        mHosts.put(IMG_HOST, mImages);
        handle("/", exchange -> write(exchange, 404, "text/plain", new byte[0]));
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
        mFront = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        mExecutor.execute(this::accept);
        return this;
    }

    /**
     * Adds a handler for every path starting with prefix; a failing handler answers 500. A request
     * in absolute form came through the proxy and goes to its host's handler instead.
     */
    public void handle(String prefix, HttpHandler handler) {
        mServer.createContext(prefix, serve(exchange -> {
            if (exchange.getRequestURI().isAbsolute()) {
                proxied(exchange);
            } else {
                handler.handle(exchange);
            }
        }));
    }

    private static HttpHandler serve(HttpHandler handler) {
        return exchange -> {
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
        };
    }

    /** A request sent through the proxy: to the handler of its host, else 502 as a proxy answers a host it can't reach. */
    private void proxied(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            String header = ex.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceFirst(":\\d+$", "");
        }
        HttpHandler handler = mHosts.get(host.toLowerCase(Locale.ROOT));
        if (handler == null) {
            write(ex, 502, "text/plain; charset=utf-8", ("no route to " + host).getBytes(StandardCharsets.UTF_8));
        } else {
            handler.handle(ex);
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket client = mFront.accept();
                mExecutor.execute(() -> front(client));
            } catch (IOException e) {
                return;  // stopped
            }
        }
    }

    /**
     * One connection to port(): "CONNECT host:port" is answered 200 and its bytes go to the TLS end
     * (see tlsPort); anything else, from its first byte, to the HTTP server.
     */
    private void front(Socket client) {
        Socket server = null;
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0 && line.size() < 8192) {
                line.write(c);
                if (c == '\n') break;
            }
            byte[] first = line.toByteArray();
            if (new String(first, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                // The rest of the request head, up to its empty line (the first line has ended).
                for (int crlf = 1; crlf < 2 && (c = in.read()) >= 0; ) {
                    crlf = c == '\n' ? crlf + 1 : c == '\r' ? crlf : 0;
                }
                server = new Socket(InetAddress.getLoopbackAddress(), tlsPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                first = new byte[0];
            } else {
                server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort());
            }
            server.getOutputStream().write(first);
            Socket to = server;
            mExecutor.execute(() -> pump(client, to, false));
            pump(to, client, true);
        } catch (IOException e) {
            close(client, server);
        }
    }

    /** Copies from's bytes to to until from ends: then ends to's output, or (last) closes both. */
    private static void pump(Socket from, Socket to, boolean last) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            if (last) {
                close(from, to);
            } else {
                to.shutdownOutput();
            }
        } catch (IOException e) {
            close(from, to);
        }
    }

    private static void close(Socket a, Socket b) {
        for (Socket s : new Socket[] {a, b}) {
            try {
                if (s != null) s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The port of the TLS server (the backup upload host; the end of the CONNECT tunnels), started on first use. */
    synchronized int tlsPort() throws IOException {
        if (mTls == null) {
            mTls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            mTls.setHttpsConfigurator(new HttpsConfigurator(BackupHandler.serverContext()));
            mTls.createContext("/", serve(this::proxied));
            mTls.createContext("/backup/", serve(mBackup));
            mTls.setExecutor(mExecutor);
            mTls.start();
        }
        return mTls.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            try {
                mFront.close();
            } catch (IOException ignored) {
                // already closed
            }
            synchronized (this) {
                if (mTls != null) mTls.stop(0);
                mTls = null;
            }
            mServer.stop(0);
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

    /** The statistics calls (actStatistics, updateAppDailyReport, actUser) received, oldest first, each as its query. */
    public List<Map<String, List<String>>> statistics() {
        return mM.statistics();
    }

    /** The pictures (their URLs on the stand-in) the image server's resize page scaled, oldest first. */
    public List<String> resized() {
        return mImages.resized();
    }

    /**
     * The trust of a device that has the stand-in's certificate installed: for its TLS hosts (the
     * backup upload host and the fixed names of the proxy).
     */
    public static SSLSocketFactory trustingFactory() throws IOException {
        return BackupHandler.trustingFactory();
    }

    /** The port of the servers and of the proxy. */
    public int port() {
        return mFront.getLocalPort();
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
