/*
 * Stand-in for the app's backup server, for tests and runs on this machine. On the main server:
 * /backup/notice.xml, /backup/support.xml, /backup/server.jsp (p0=BACKUP reserves a file id and
 * names the upload host, p0=LIST lists the member's backups) and /backup/ConfigSave.jsp. The
 * upload host (UPDD) it names serves /backup/up.jsp, down.jsp and del.jsp; the app reaches that
 * host only as https://UPDD/backup/..., so it is the TLS server of StandInServer on 127.0.0.1
 * (which also ends the proxy's tunnels) whose certificate (self-signed, for IP 127.0.0.1 and the
 * fixed host names that the proxy serves, made with the JDK's keytool) the device must trust:
 * trustingFactory() gives the socket factory of that trust. Replies are XML
 * <RESULT><ERROR_CODE>..</ERROR_CODE>..</RESULT> as the app's UTXMLParser reads them.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class BackupHandler implements HttpHandler {

    /** The app's code for a session error on the backup server is not known; any code but "0" fails. */
    private static final String ERROR_SESSION = "2000";
    private static final String ERROR_NOT_FOUND = "9999";
    private static final char[] PASSWORD = "standin".toCharArray();
    /** The key store made once per JVM (making it takes about a second). */
    private static KeyStore sKeyStore;

    private final StandInServer mServer;
    private final BackupStore mStore = new BackupStore();

    BackupHandler(StandInServer server) {
        mServer = server;
    }

    public BackupStore store() {
        return mStore;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        Map<String, List<String>> q = StandInServer.query(ex);
        switch (op) {
            case "notice.xml":
                // A notice whose period is over: the app (and the contact diary entry) lets the user in.
                StandInServer.writeXml(ex, "<RESULT><BEGIN>200001010000</BEGIN><END>200001010100</END>"
                        + "<TITLE>notice</TITLE><MSG>no maintenance</MSG></RESULT>");
                break;
            case "support.xml":
                support(ex);
                break;
            case "server.jsp":
                server(ex, q);
                break;
            case "ConfigSave.jsp":
                config(ex, q);
                break;
            case "up.jsp":
                upload(ex, q);
                break;
            case "down.jsp":
                download(ex, q);
                break;
            case "del.jsp":
                delete(ex, q);
                break;
            default:
                StandInServer.write(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void support(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder("<RESULT>");
        for (Map.Entry<String, int[]> row : mStore.supportRows().entrySet()) {
            sb.append("<ROW>").append(tag("MODEL", row.getKey()));
            for (int i = 0; i < BackupStore.SUPPORT_TAGS.length; i++) {
                sb.append(tag(BackupStore.SUPPORT_TAGS[i], String.valueOf(row.getValue()[i])));
            }
            sb.append("</ROW>");
        }
        StandInServer.writeXml(ex, sb.append("</RESULT>").toString());
    }

    /** p0=BACKUP: a new file id and the upload host; p0=LIST: the backups of category p2. */
    private void server(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = user(q, null);
        if (user == null) {
            StandInServer.writeXml(ex, result(ERROR_SESSION, "no session"));
            return;
        }
        String p0 = StandInServer.first(q, "p0");
        if ("BACKUP".equals(p0)) {
            StandInServer.writeXml(ex, "<RESULT><ERROR_CODE>0</ERROR_CODE>" + tag("FILE_ID", String.valueOf(mStore.reserve(user)))
                    + tag("UPDD_ID", upddHost()) + "</RESULT>");
        } else if ("LIST".equals(p0)) {
            // The app asks for pages 1 and 2 and merges them: page 1 holds device data, page 2 apps.
            StringBuilder sb = new StringBuilder("<RESULT>");
            for (BackupStore.Backup b : mStore.list(user, StandInServer.first(q, "p2"))) {
                sb.append("<ROW>").append(tag("FILE_ID", String.valueOf(b.fileId))).append(tag("UPDD_ID", b.upddId))
                        .append(tag("FILE_NAME", b.fileName)).append(tag("FILE_SIZE", String.valueOf(b.size)))
                        .append(tag("BACKUP_DATE", String.valueOf(b.date))).append(tag("BACKUP_TYPE", b.backupType))
                        .append(tag("CATEGORY", b.category)).append(tag("SUB_CATEGORY", b.kind)).append(tag("MODEL", b.model));
                for (Map.Entry<String, String> f : b.fields.entrySet()) {
                    sb.append(tag(f.getKey(), f.getValue()));
                }
                sb.append("</ROW>");
            }
            StandInServer.writeXml(ex, sb.append("</RESULT>").toString());
        } else {
            StandInServer.writeXml(ex, result(ERROR_NOT_FOUND, "unknown p0"));
        }
    }

    /** p0=select&p1=device: the device's regular-backup settings; p0=update&p1=device&p2=name&p3=value saves one. */
    private void config(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String device = StandInServer.first(q, "p1");
        if (device == null) {
            StandInServer.writeXml(ex, result(ERROR_NOT_FOUND, "no device"));
        } else if ("select".equals(StandInServer.first(q, "p0"))) {
            StringBuilder sb = new StringBuilder("<RESULT>");
            for (Map.Entry<String, Integer> c : mStore.config(device).entrySet()) {
                sb.append(tag(c.getKey(), String.valueOf(c.getValue())));
            }
            StandInServer.writeXml(ex, sb.append("</RESULT>").toString());
        } else if ("update".equals(StandInServer.first(q, "p0"))) {
            int value;
            try {
                value = Integer.parseInt(String.valueOf(StandInServer.first(q, "p3")).trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
            boolean saved = value >= 0 && mStore.saveConfig(device, StandInServer.first(q, "p2"), value);
            StandInServer.writeXml(ex, saved ? result("0", null) : result(ERROR_NOT_FOUND, "bad setting"));
        } else {
            StandInServer.writeXml(ex, result(ERROR_NOT_FOUND, "unknown p0"));
        }
    }

    /** Multipart: the text parts (URL-encoded values) describe the file, the FILE part carries it. */
    private void upload(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            StandInServer.writeXml(ex, result(ERROR_NOT_FOUND, "not multipart"));
            return;
        }
        Map<String, String> raw = new HashMap<String, String>();
        byte[] file = FileHandler.multipart(StandInServer.body(ex), type.substring(b + 9).trim(), raw, "FILE");
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, String> e : raw.entrySet()) {
            fields.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
        }
        Store.User user = user(q, fields);
        long fileId = number(fields.get("FILE_ID"));
        BackupStore.Backup backup = user == null || file == null ? null : mStore.complete(user, fileId, file);
        if (backup == null) {
            StandInServer.writeXml(ex, result(user == null ? ERROR_SESSION : ERROR_NOT_FOUND, "not reserved"));
            return;
        }
        backup.upddId = fields.getOrDefault("UPDD_ID", upddHost());
        backup.ctn = fields.get("CTN");
        backup.model = fields.get("MODEL");
        backup.kind = fields.get("SVC_GUBUN");
        backup.backupType = fields.get("SVC_DETAIL2");
        backup.category = fields.getOrDefault("CATEGORY", "1");
        backup.fileName = fields.get("FILE_NAME");
        for (String k : new String[] {"DATA_CNT", "APP_NAME", "AUTH_TYPE", "AUTH_DATA", "INSTALL_DATE", "VERSION", "PACKAGE"}) {
            if (fields.get(k) != null) backup.fields.put(k, fields.get(k));
        }
        StandInServer.writeXml(ex, result("0", null));
    }

    /** The file's bytes with their Content-Length (the app reads replies of 500 bytes or less as XML). */
    private void download(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = user(q, null);
        BackupStore.Backup b = user == null ? null : mStore.find(user, number(StandInServer.first(q, "FILE_ID")));
        if (b == null) {
            StandInServer.writeXml(ex, result(user == null ? ERROR_SESSION : ERROR_NOT_FOUND, "no such file"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, b.size == 0 ? -1 : b.size);
        if (b.size == 0) return;
        try (InputStream in = new FileInputStream(b.data); OutputStream out = ex.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private void delete(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = user(q, null);
        boolean deleted = user != null && mStore.delete(user, number(StandInServer.first(q, "FILE_ID")));
        StandInServer.writeXml(ex, deleted ? result("0", null) : result(user == null ? ERROR_SESSION : ERROR_NOT_FOUND, "no such file"));
    }

    /** The member of SEARCH_KEY (a session, or for "sso" also a single sign-on key) from fields, else the query. */
    private Store.User user(Map<String, List<String>> q, Map<String, String> fields) {
        String key = fields != null && fields.get("SEARCH_KEY") != null ? fields.get("SEARCH_KEY") : StandInServer.first(q, "SEARCH_KEY");
        Store.User user = mServer.store().sessionUser(key);
        if (user == null && key != null) user = mServer.store().userBySso(null, key);
        return user;
    }

    /** "127.0.0.1:PORT" of the TLS upload host: the stand-in's TLS server, started on first use. */
    public String upddHost() throws IOException {
        return "127.0.0.1:" + mServer.tlsPort();
    }

    /**
     * A socket factory that trusts the upload host's certificate (and nothing else): what a device
     * that has the stand-in's certificate installed uses for HTTPS.
     */
    public static SSLSocketFactory trustingFactory() throws IOException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("standin", keyStore().getCertificate("standin"));
            tmf.init(trust);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static SSLContext serverContext() throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(), PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A key pair with a self-signed certificate for IP 127.0.0.1 and the proxied host names, made by the JDK's keytool. */
    private static synchronized KeyStore keyStore() throws IOException {
        if (sKeyStore != null) return sKeyStore;
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File file = new File(dir, "upd.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : StandInServer.FIXED_HOSTS) {
            san.append(",dns:").append(host);
        }
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        try {
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("keytool failed: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, PASSWORD);
            }
            sKeyStore = ks;
            return ks;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            file.delete();
            dir.delete();
        }
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + StandInServer.xmlText(value) + "</" + name + ">";
    }

    private static String result(String code, String msg) {
        return "<RESULT>" + tag("ERROR_CODE", code) + (msg == null ? "" : tag("ERROR_MSG", msg)) + "</RESULT>";
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
