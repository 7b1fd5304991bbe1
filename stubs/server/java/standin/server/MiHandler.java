/*
 * Stand-in for the app's media-infra server (Mi), for tests and runs on this machine: member grade
 * and usage, upload/download/stream/resize server info pointing back at this server, folder
 * creation, rename, delete, move/copy, trash, the agent's last-upload times, the player's recently
 * watched videos (kept in the Store), paid products (none: this server sells nothing), the files a
 * move to the new cloud service left behind and the smart encoding of videos (a requested encoding
 * moves on by half each time its state is asked, then stays done until deleted). The session comes
 * in "Authorization: BeforeBearer|InnerBearer <session21>,..."; errors answer HTTP 500 with
 * {"code":..,"message":..}, which the app reads from the error stream.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MiHandler implements HttpHandler {

    private static final Pattern FILE_OP = Pattern.compile("^/(v2|scn)/files/(\\d+)/(infos?)/(download|adjustDownload|stream|resize)$");
    private static final Pattern EDIT = Pattern.compile("^/v2/(files|folders)/(\\d+)/edit$");
    private static final Pattern NEW_FOLDER = Pattern.compile("^/v2/folders/(\\d+)$");
    private static final Pattern CONTROL = Pattern.compile("^/v2/(files|folders)/(control|trash)/(delete|move|copy|restore)$");
    private static final Pattern ENCODING = Pattern.compile("^/v2/files/(\\d+)/(infos|controls)/encoding$");

    private final StandInServer mServer;
    /** Last upload time per member, phone number and media type: {fileName, lastDt}. */
    private final Map<String, String[]> mLastUploads = new HashMap<String, String[]>();
    /** Smart encodings per member and file id: percent done. */
    private final Map<String, Integer> mEncodings = new HashMap<String, Integer>();
    /** Automatic smart encoding setting per member: "Y", "E" or "N". */
    private final Map<String, String> mEncodingSets = new HashMap<String, String>();

    MiHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Store.User user = mServer.sessionUser(ex);
        if (user == null) {
            error(ex, 2000, "invalid session");
            return;
        }
        Map<String, List<String>> q = StandInServer.query(ex);
        JsonObject body = "POST".equals(ex.getRequestMethod()) ? StandInServer.json(ex) : new JsonObject();
        Store store = mServer.store();
        Matcher m;
        if (path.equals("/v2/users/me/infos/grade")) {
            JsonObject o = ok();
            o.addProperty("userGrade", user.grade);
            StandInServer.writeJson(ex, o);
        } else if (path.equals("/v2/users/me/infos/usage")) {
            usage(ex, user);
        } else if (path.equals("/v2/users/me/products/paid") || path.equals("/v2/users/me/products/usage")) {
            // This server sells nothing: no member has a paid product, so there is none in use either.
            error(ex, 1006, "no paid product");
        } else if (path.equals("/v2/files/control/trans/failed")) {
            JsonArray list = new JsonArray();
            for (Store.Node n : store.files(user, null)) {
                if (!n.transferFailed) continue;
                JsonObject f = new JsonObject();
                f.addProperty("id", n.id);
                f.addProperty("name", n.name);
                f.addProperty("size", n.size);
                list.add(f);
            }
            JsonObject o = ok();
            o.add("FileList", list);
            StandInServer.writeJson(ex, o);
        } else if (path.equals("/v2/vod/recent")) {
            Store.Node n = store.find(user, parseLong(StandInServer.str(body, "contentDtlNo")));
            if (n == null || n.folder) {
                error(ex, 3012, "no such file");
                return;
            }
            store.markWatched(user, n.id);
            StandInServer.writeJson(ex, ok());
        } else if (path.equals("/scn/files/info/upload")) {
            uploadInfo(ex, user, q);
        } else if ((m = FILE_OP.matcher(path)).matches()) {
            Store.Node n = store.find(user, Long.parseLong(m.group(2)));
            if (n == null || n.folder) {
                error(ex, 3012, "no such file");
                return;
            }
            JsonObject o = ok();
            String nonce = mServer.issueNonce(user, n.id);
            switch (m.group(4)) {
                case "download":
                case "adjustDownload":
                    o.addProperty("downloadServerUrl", mServer.baseUrl() + "/dl/" + n.id);
                    o.addProperty("traceId", nonce.substring(0, 16));
                    break;
                case "stream":
                    o.addProperty("streamingServerUrl", mServer.baseUrl() + "/stream/" + n.id + "?cate="
                            + StandInServer.first(q, "cate") + "&resol=" + StandInServer.first(q, "resol"));
                    break;
                default:
                    o.addProperty("resizeUrl", mServer.baseUrl() + "/resize/" + n.id);
                    break;
            }
            o.addProperty("nonce", nonce);
            StandInServer.writeJson(ex, o);
        } else if ((m = ENCODING.matcher(path)).matches()) {
            Store.Node n = store.find(user, Long.parseLong(m.group(1)));
            if (n == null || n.folder) {
                error(ex, 3012, "no such file");
            } else if (m.group(2).equals("infos")) {
                StandInServer.writeJson(ex, encodingState(user, n));
            } else {
                synchronized (mEncodings) {
                    mEncodings.put(user.id + "/" + n.id, 0);
                }
                StandInServer.writeJson(ex, ok());
            }
        } else if (path.equals("/v2/files/control/encoding/delete")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : body.has("fileIds") ? body.getAsJsonArray("fileIds") : new JsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("fileId", parseLong(e.getAsString()));
                synchronized (mEncodings) {
                    // Only a finished encoding can be deleted (1); any other state answers 7.
                    Integer job = mEncodings.get(user.id + "/" + parseLong(e.getAsString()));
                    boolean done = job != null && job >= 100;
                    if (done) mEncodings.remove(user.id + "/" + parseLong(e.getAsString()));
                    o.addProperty("status", done ? 1 : 7);
                }
                list.add(o);
            }
            StandInServer.writeJson(ex, list);
        } else if (path.equals("/v2/users/me/infos/encoding/cnt")) {
            JsonObject o = ok();
            int count = 0;
            synchronized (mEncodings) {
                for (String key : mEncodings.keySet()) {
                    if (key.startsWith(user.id + "/")) count++;
                }
            }
            o.addProperty("encCount", count);
            o.addProperty("encMonth", new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
            StandInServer.writeJson(ex, o);
        } else if (path.equals("/v2/users/me/sets/encoding")) {
            JsonObject o = ok();
            synchronized (mEncodingSets) {
                if ("POST".equals(ex.getRequestMethod())) mEncodingSets.put(user.id, StandInServer.str(body, "flag"));
                o.addProperty("flag", mEncodingSets.containsKey(user.id) ? mEncodingSets.get(user.id) : "N");
            }
            StandInServer.writeJson(ex, o);
        } else if ((m = NEW_FOLDER.matcher(path)).matches()) {
            Store.Node f = store.createFolder(user, Long.parseLong(m.group(1)), StandInServer.str(body, "folderName"));
            if (f == null) {
                error(ex, store.find(user, Long.parseLong(m.group(1))) == null ? 3013 : 3002, "folder not created");
                return;
            }
            JsonObject o = ok();
            o.addProperty("folderId", String.valueOf(f.id));
            StandInServer.writeJson(ex, o);
        } else if ((m = EDIT.matcher(path)).matches()) {
            String name = StandInServer.str(body, m.group(1).equals("files") ? "fileName" : "folderName");
            if (store.rename(user, Long.parseLong(m.group(2)), name)) {
                StandInServer.writeJson(ex, ok());
            } else {
                error(ex, m.group(1).equals("files") ? 3000 : 3003, "not renamed");
            }
        } else if ((m = CONTROL.matcher(path)).matches()) {
            control(ex, user, m.group(1).equals("folders"), m.group(2), m.group(3), body);
        } else if (path.equals("/v2/files/info/last-upload-time")) {
            JsonArray list = new JsonArray();
            String prefix = user.id + "/" + StandInServer.first(q, "ctn") + "/";
            synchronized (mLastUploads) {
                for (Map.Entry<String, String[]> e : mLastUploads.entrySet()) {
                    if (!e.getKey().startsWith(prefix)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("fileName", e.getValue()[0]);
                    o.addProperty("mediaType", e.getKey().substring(prefix.length()));
                    o.addProperty("lastDt", e.getValue()[1]);
                    list.add(o);
                }
            }
            StandInServer.writeJson(ex, list);
        } else if (path.equals("/v2/files/info/last-upload-time/add")) {
            synchronized (mLastUploads) {
                mLastUploads.put(user.id + "/" + StandInServer.str(body, "ctn") + "/" + StandInServer.str(body, "mediaType"),
                        new String[] {StandInServer.str(body, "fileName"), StandInServer.str(body, "lastDt")});
            }
            StandInServer.writeJson(ex, ok());
        } else {
            error(ex, 9999, "not served: " + path);
        }
    }

    /**
     * The one-entry list the app reads for a file's smart encoding: state 0 without a request,
     * 1 while it runs (each look moves it on by half), then 2 when done.
     */
    private JsonArray encodingState(Store.User user, Store.Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("encType", "9");
        synchronized (mEncodings) {
            Integer job = mEncodings.get(user.id + "/" + n.id);
            int percent = job == null ? 0 : Math.min(100, job + 50);
            if (job != null) mEncodings.put(user.id + "/" + n.id, percent);
            o.addProperty("encPercent", percent);
            o.addProperty("encStatus", job == null ? "0" : percent < 100 ? "1" : "2");
            o.addProperty("size", percent < 100 ? 0 : n.size);
        }
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    private void usage(HttpExchange ex, Store.User user) throws IOException {
        Store store = mServer.store();
        JsonObject o = ok();
        o.addProperty("total", user.quota);
        o.addProperty("available", Math.max(0, user.quota - store.usage(user, null)));
        o.addProperty("limitDay", "");
        String[][] buckets = {{"document", "document"}, {"photo", "photo"}, {"music", "music"}, {"movie", "video"}, {"trash", "trash"}, {"backup", "etc"}};
        for (String[] b : buckets) {
            JsonObject k = new JsonObject();
            k.addProperty("file", store.count(user, b[1]));
            k.addProperty("quota", store.usage(user, b[1]));
            o.add(b[0], k);
        }
        StandInServer.writeJson(ex, o);
    }

    /**
     * Begins (or resumes) an upload: code 4015 with the existing file when the folder already has
     * the name (unless it is an overwrite), 4014 when it does not fit in the quota.
     */
    private void uploadInfo(HttpExchange ex, Store.User user, Map<String, List<String>> q) throws IOException {
        Store store = mServer.store();
        long folderId = parseLong(StandInServer.first(q, "folderId"));
        long size = parseLong(StandInServer.first(q, "uploadSize"));
        String name = StandInServer.first(q, "fileName");
        Store.Node folder = store.find(user, folderId);
        if (folder == null || !folder.folder || name == null || name.isEmpty()) {
            error(ex, 3013, "no such folder");
            return;
        }
        JsonObject o = new JsonObject();
        long used = store.usage(user, null);
        o.addProperty("useSize", used);
        o.addProperty("maxSize", user.quota);
        Store.Node dup = store.child(user, folderId, name);
        if (dup != null && !dup.folder) {
            o.addProperty("code", "4015");
            o.addProperty("message", "same name in folder");
            o.addProperty("fileId", dup.id);
            o.addProperty("dupFileName", dup.name);
            o.addProperty("dupFileSize", String.valueOf(dup.size));
            o.addProperty("dupFileRegDt", String.valueOf(dup.modified));
            o.addProperty("dupFileThumbpath", mServer.baseUrl() + "/thumb/" + dup.id + ".jpg");
        } else if (used + size > user.quota) {
            o.addProperty("code", "4014");
            o.addProperty("message", "quota full");
        } else {
            o.addProperty("code", "10000");
            o.addProperty("message", "Success");
        }
        Store.Upload up = store.pendingUpload(user, folderId, name, size);
        if (up == null) {
            up = store.beginUpload(user, folderId, name, size, 0);
        }
        o.addProperty("uploadId", up.uploadId);
        o.addProperty("traceId", up.traceId);
        o.addProperty("curFileSize", store.received(up));
        o.addProperty("hostname", mServer.hostPort());
        o.addProperty("address", "/upload");
        o.addProperty("volumeName", "standin");
        o.addProperty("nonce", mServer.issueNonce(user, 0));
        StandInServer.writeJson(ex, o);
    }

    /** delete (rmFlag "D": for good, else to the trash), move, copy, trash delete and restore. */
    private void control(HttpExchange ex, Store.User user, boolean folders, String group, String op, JsonObject body) throws IOException {
        Store store = mServer.store();
        String idsKey = op.equals("move") || op.equals("copy") ? (folders ? "srcFolderIds" : "srcFileIds") : (folders ? "folderIds" : "fileIds");
        List<Long> ids = new ArrayList<Long>();
        if (body.has(idsKey) && body.get(idsKey).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(idsKey)) {
                ids.add(parseLong(e.getAsString()));
            }
        }
        String rmFlag = StandInServer.str(body, "rmFlag");
        if (group.equals("trash") && op.equals("delete") && "ALL".equals(rmFlag)) {
            // "ALL" empties the whole trash, whichever list (folders or files) carried it.
            for (Store.Node n : store.trashed(user)) {
                store.purge(user, n.id);
            }
            StandInServer.writeJson(ex, ok());
            return;
        }
        if (op.equals("move") || op.equals("copy")) {
            long dest = parseLong(StandInServer.str(body, "destFolderId"));
            Store.Node destNode = store.find(user, dest);
            if (destNode == null || !destNode.folder) {
                error(ex, 3013, "no such folder");
                return;
            }
            int mode = body.has("overwriteMode") ? body.get("overwriteMode").getAsInt() : 0;
            JsonArray done = new JsonArray();
            int duplicates = 0;
            for (long id : ids) {
                Store.Node n = store.find(user, id);
                if (n == null) continue;
                if (op.equals("move") && n.parentId == dest) {
                    error(ex, 3032, "same folder");
                    return;
                }
                Store.Node clash = store.child(user, dest, n.name);
                if (clash != null && clash.id != n.id) {
                    duplicates++;
                    if (mode != 1) continue;
                    store.purge(user, clash.id);
                }
                if (op.equals("move")) {
                    if (store.move(user, id, dest)) done.add(id);
                } else {
                    Store.Node c = store.copy(user, id, dest);
                    if (c != null) done.add(c.id);
                }
            }
            JsonObject o = ok();
            o.add(folders ? "folderIds" : "fileIds", done);
            o.addProperty("duplicateCount", duplicates);
            StandInServer.writeJson(ex, o);
            return;
        }
        for (long id : ids) {
            if (group.equals("trash")) {
                if (op.equals("restore")) store.restore(user, id);
                else store.purge(user, id);
            } else if ("D".equals(rmFlag)) {
                store.purge(user, id);
            } else {
                store.trash(user, id);
            }
        }
        StandInServer.writeJson(ex, ok());
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 10000);
        o.addProperty("message", "Success");
        return o;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        StandInServer.writeJson(ex, 500, o);
    }
}
