/*
 * Stand-in for the app's file servers, for tests and runs on this machine: the multipart upload
 * (POST /upload, answered in XML with code 0000 and the new file id), downloads and streams
 * (GET /dl/<id>, /stream/<id>, with Range and ETag/If-Range; 404 when the bytes are gone), the page
 * of a share link (GET /dl/gift/<giftId>, a download link per file shared) and thumbnails (GET
 * /thumb/<id>.jpg, /resize/<id>?w=&h=&nonce=), made from the stored picture or drawn plainly for
 * other kinds.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class FileHandler implements HttpHandler {

    private final StandInServer mServer;

    FileHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/upload")) {
            upload(ex);
            return;
        }
        if (path.startsWith("/dl/gift/")) {
            giftPage(ex, path.substring("/dl/gift/".length()));
            return;
        }
        String tail = path.substring(path.indexOf('/', 1) + 1);
        long id;
        try {
            id = Long.parseLong(tail.endsWith(".jpg") ? tail.substring(0, tail.length() - 4) : tail);
        } catch (NumberFormatException e) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, List<String>> q = StandInServer.query(ex);
        Store store = mServer.store();
        Store.Node n;
        if (path.startsWith("/thumb/")) {
            n = store.node(id);
        } else {
            Store.User user = mServer.nonceUser(StandInServer.first(q, "nonce"), id);
            if (user == null) user = mServer.sessionUser(ex);
            n = user == null ? null : store.find(user, id);
        }
        if (n == null || n.folder) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/thumb/") || path.startsWith("/resize/")) {
            StandInServer.write(ex, 200, "image/jpeg", thumbnail(n, number(StandInServer.first(q, "w"), 200), number(StandInServer.first(q, "h"), 200)));
        } else if (!n.data.isFile()) {
            // The file is listed but its bytes are gone from the store.
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, n);
        }
    }

    /** The page of a share link: every file shared (those in shared folders too), each with its download link. */
    private void giftPage(HttpExchange ex, String giftId) throws IOException {
        Store store = mServer.store();
        Store.Share share = store.share(giftId);
        Store.User owner = share == null ? null : store.user(share.owner);
        if (owner == null) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
        for (Store.Node n : store.sharedFiles(owner, share)) {
            String link = mServer.baseUrl() + "/dl/" + n.id + "?nonce=" + mServer.issueNonce(owner, n.id);
            sb.append("<li><a href=\"").append(StandInServer.xmlText(link)).append("\">").append(StandInServer.xmlText(n.name)).append("</a></li>");
        }
        StandInServer.write(ex, 200, "text/html; charset=utf-8", sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the file, or from a "Range: bytes=a-[b]" on with 206 while If-Range still matches. */
    private void send(HttpExchange ex, Store.Node n) throws IOException {
        long size = n.data.length();
        String etag = "\"" + n.id + "-" + n.modified + "\"";
        long from = 0;
        long to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        String ifRange = ex.getRequestHeaders().getFirst("If-Range");
        boolean partial = range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.isEmpty() || ifRange.equals(etag));
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            from = number(r[0], 0);
            if (r.length > 1 && !r[1].isEmpty()) to = Math.min(to, number(r[1], to));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                StandInServer.write(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + n.name.replace("\"", "") + "\"");
        long length = to - from + 1;
        ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
        if (length == 0 || "HEAD".equals(ex.getRequestMethod())) return;
        try (RandomAccessFile in = new RandomAccessFile(n.data, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[16 * 1024];
            long left = length;
            int r;
            while (left > 0 && (r = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, r);
                left -= r;
            }
        }
    }

    /** A JPEG of at most w x h: the stored picture scaled down, or a plain tile by kind. */
    private static byte[] thumbnail(Store.Node n, long w, long h) throws IOException {
        BufferedImage src = null;
        if ("photo".equals(n.kind)) {
            try {
                src = ImageIO.read(n.data);
            } catch (Exception e) {
                src = null;
            }
        }
        int tw = (int) Math.max(1, Math.min(w, 2048));
        int th = (int) Math.max(1, Math.min(h, 2048));
        if (src != null) {
            double scale = Math.min(1.0, Math.min((double) tw / src.getWidth(), (double) th / src.getHeight()));
            tw = Math.max(1, (int) Math.round(src.getWidth() * scale));
            th = Math.max(1, (int) Math.round(src.getHeight() * scale));
        }
        BufferedImage img = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (src != null) {
            g.drawImage(src, 0, 0, tw, th, null);
        } else {
            Color c = "video".equals(n.kind) ? new Color(0x3366cc) : "music".equals(n.kind) ? new Color(0xcc6633)
                    : "document".equals(n.kind) ? new Color(0x339966) : new Color(0x888888);
            g.setColor(c);
            g.fillRect(0, 0, tw, th);
            g.setColor(Color.WHITE);
            g.fillRect(tw / 4, th / 4, tw / 2, th / 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The multipart upload: the text parts name the upload (uploadId from the upload info, and
     * uploadMode "5" with fileId to overwrite), the uploadFile part carries the bytes (the rest of
     * the file when resuming). Answers code 0000 with the stored file, or an error code.
     */
    private void upload(HttpExchange ex) throws IOException {
        Store.User user = mServer.sessionUser(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (user == null || b < 0) {
            StandInServer.writeXml(ex, result(user == null ? "2000" : "9999", null));
            return;
        }
        Map<String, String> fields = new HashMap<String, String>();
        byte[] file = multipart(StandInServer.body(ex), type.substring(b + 9).trim(), fields, "uploadFile");
        Store store = mServer.store();
        Store.Upload up = store.upload(user, fields.get("uploadId"));
        if (up == null || file == null) {
            StandInServer.writeXml(ex, result("9999", null));
            return;
        }
        if ("5".equals(fields.get("uploadMode")) && fields.get("fileId") != null) {
            Store.Node old = store.find(user, number(fields.get("fileId"), 0));
            if (old != null && !old.folder) up.replaceId = old.id;
        }
        Store.Node n = store.appendUpload(user, up, file);
        StandInServer.writeXml(ex, n == null ? result("1001", null) : result("0000", n));
    }

    private String result(String code, Store.Node n) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>").append(code).append("</code>");
        if (n != null) {
            sb.append("<id>").append(n.id).append("</id>");
            sb.append("<file_path>").append(StandInServer.xmlText(mServer.baseUrl() + "/dl/" + n.id)).append("</file_path>");
            sb.append("<file_name>").append(StandInServer.xmlText(n.name)).append("</file_name>");
            sb.append("<thumb_path>").append(StandInServer.xmlText(mServer.baseUrl() + "/thumb/" + n.id + ".jpg")).append("</thumb_path>");
            sb.append("<filesize>").append(n.size).append("</filesize>");
        }
        return sb.append("</result>").toString();
    }

    /**
     * Splits a multipart/form-data body: text parts go into fields, the bytes of the part named
     * fileField are returned (null when absent).
     */
    static byte[] multipart(byte[] body, String boundary, Map<String, String> fields, String fileField) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = param(head, "name");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (name != null && name.equals(fileField) && head.contains("filename=")) {
                file = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return file;
    }

    private static String param(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(" " + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static long number(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
