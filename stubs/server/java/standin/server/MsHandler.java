/*
 * Stand-in for the app's media service (Ms), for tests and runs on this machine: every
 * /ubox/<group>/v5_0/... call is a form-urlencoded POST (lists as repeated keys, the session in
 * sessionid/userid) answered with JSON {code:10000, msg, detail, notice:[] ...}. File, folder, trash
 * and search lists, tunes by singer and album, photos by place, share links, the photo auto-edit
 * switch, and the notices, banners, ads, recommended apps, alarms, polling messages and app versions
 * come from the Store; memos, enhance marks, play positions, upload-id sets, my albums and the
 * alarm answers the calls write are kept here.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

class MsHandler implements HttpHandler {

    /** Calls the app makes with no session (notice/etc calls of request bit 2, the stats log and polling). */
    private static final Set<String> NO_SESSION = new HashSet<String>(Arrays.asList(
            "notice/list/admin", "notice/list/popup", "notice/list/mainbanner", "notice/list/alarm/get",
            "notice/list/mainad", "notice/list/recomapp", "notice/list/adlist", "etc/app/version",
            "etc/app/install", "etc/log/combine", "cache/list/polling"));

    /** How many files one multiple upload or download may hold. */
    static final int MULTI_UPLOAD_LIMIT = 500;
    static final int MULTI_DOWNLOAD_LIMIT = 500;
    /** How many photos of a place the place list shows (a row of the app's location view). */
    static final int PLACE_PHOTOS_SHOWN = 3;

    private final StandInServer mServer;
    /** Memo text and its date per file id. */
    private final Map<Long, String[]> mMemos = new HashMap<Long, String[]>();
    /** Enhance filter set per photo id. */
    private final Map<Long, String> mEnhance = new HashMap<Long, String>();
    /** Last play position per movie id: {lastpos, status, orghash}. */
    private final Map<Long, String[]> mLastPos = new LinkedHashMap<Long, String[]>();
    /** File ids kept under an upload number, per member. */
    private final Map<Long, List<Long>> mUploadSets = new HashMap<Long, List<Long>>();
    private long mNextUploadNo = 1;
    /** My albums per member, in making order. */
    private final Map<String, List<Album>> mAlbums = new HashMap<String, List<Album>>();
    private long mNextAlbumId = 1;
    /** Notice alarms answered per member: notice number -> ok flag. */
    private final Map<String, Map<String, String>> mAlarmAnswers = new HashMap<String, Map<String, String>>();
    /** 1:1 inquiries and stats log lines received, in order. */
    private final List<Map<String, List<String>>> mInquiries = new ArrayList<Map<String, List<String>>>();
    private final List<Map<String, List<String>>> mLogs = new ArrayList<Map<String, List<String>>>();

    /** A member's music album and the tunes put in it (each the fields the app sent). */
    private static class Album {
        final long id;
        String name;
        final String type;
        final List<Map<String, String>> tunes = new ArrayList<Map<String, String>>();

        Album(long id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    MsHandler(StandInServer server) {
        mServer = server;
    }

    /** A copy of the usage logs received so far. */
    synchronized List<Map<String, List<String>>> logs() {
        return new ArrayList<Map<String, List<String>>>(mLogs);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/ubox/") || !path.contains("/v5_0/")) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String op = path.substring("/ubox/".length()).replace("/v5_0/", "/");
        Map<String, List<String>> f = StandInServer.form(ex);
        Store.User user = mServer.store().sessionUser(StandInServer.first(f, "sessionid"));
        if (user == null && !NO_SESSION.contains(op)) {
            JsonObject o = envelope(90012, "session expired");
            o.addProperty("detail", "SESSION SERVER:20006");
            StandInServer.writeJson(ex, o);
            return;
        }
        JsonObject o = envelope(10000, "Success");
        synchronized (this) {
            answer(op, user, f, o);
        }
        StandInServer.writeJson(ex, o);
    }

    private void answer(String op, Store.User u, Map<String, List<String>> f, JsonObject o) throws IOException {
        Store store = mServer.store();
        switch (op) {
            // ---- file management ----
            case "filemng/folder/root":
                o.addProperty("folderid", u.rootId);
                break;
            case "filemng/list/explorer":
                folderList(u, f, null, o);
                break;
            case "filemng/metainfo": {
                Store.Node n = store.find(u, num(f, "fileid"));
                if (n == null || store.inTrash(u, n)) {
                    fail(o, 90000, "no such file");
                } else {
                    o.add("file", item(u, n));
                }
                break;
            }
            case "filemng/foldersize": {
                JsonArray list = new JsonArray();
                for (String id : all(f, "folderids")) {
                    Store.Node n = store.find(u, parse(id));
                    if (n == null || !n.folder) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("folderid", n.id);
                    e.addProperty("foldersize", treeSize(u, n.id));
                    list.add(e);
                }
                o.add("folder", list);
                break;
            }
            case "filemng/folder/metainfo": {
                Store.Node n = store.find(u, num(f, "folderid"));
                if (n == null || !n.folder) {
                    fail(o, 90000, "no such folder");
                    break;
                }
                o.addProperty("id", n.id);
                o.addProperty("size", treeSize(u, n.id));
                o.addProperty("fullpath", fullPath(u, n));
                o.addProperty("regdate", date(n.created));
                o.addProperty("moddate", date(n.modified));
                o.addProperty("status", store.inTrash(u, n) ? "D" : "N");
                break;
            }
            case "filemng/list/folder": {
                List<Store.Node[]> tree = new ArrayList<Store.Node[]>();
                long top = num(f, "folderid") > 0 ? num(f, "folderid") : u.rootId;
                // The asked folder itself comes first (level 0): the upload service and the folder
                // picker look the base folder up in this list.
                Store.Node topNode = store.find(u, top);
                if (topNode != null && topNode.folder) tree.add(new Store.Node[] {topNode});
                folderTree(u, top, 1, tree);
                JsonArray list = new JsonArray();
                for (Store.Node[] e : page(tree, f)) {
                    Store.Node n = e[0];
                    JsonObject j = new JsonObject();
                    j.addProperty("level", e.length - 1);
                    j.addProperty("id", n.id);
                    j.addProperty("name", n.name);
                    j.addProperty("parentid", n.parentId);
                    j.addProperty("fullcode", fullCode(u, n));
                    list.add(j);
                }
                o.addProperty("totalcount", String.valueOf(tree.size()));
                o.add("folder", list);
                break;
            }
            case "filemng/oper/search": {
                List<Store.Node> found = store.search(u, StandInServer.first(f, "filename"));
                sort(found, "N");
                o.addProperty("totalcount", String.valueOf(found.size()));
                o.add("file", items(u, page(found, f)));
                break;
            }
            case "filemng/oper/sharesms":
                share(u, f, o);
                break;
            case "filemng/memo/set": {
                Store.Node n = store.find(u, num(f, "fileid"));
                if (n == null) {
                    fail(o, 90000, "no such file");
                } else {
                    String memo = StandInServer.first(f, "content");
                    if (memo == null || memo.isEmpty()) mMemos.remove(n.id);
                    else mMemos.put(n.id, new String[] {memo, date(System.currentTimeMillis())});
                }
                break;
            }
            case "filemng/favorite/set": {
                // Each call turns the mark over: on for a file without it, off for one with it.
                Store.Node n = store.find(u, num(f, "fileid"));
                if (n == null) fail(o, 90000, "no such file");
                else n.favourite = !n.favourite;
                break;
            }
            case "filemng/updown/count":
                o.addProperty("uploadcnt", MULTI_UPLOAD_LIMIT);
                o.addProperty("downloadcnt", MULTI_DOWNLOAD_LIMIT);
                break;
            case "trash/list/folderfile": {
                List<Store.Node> list = store.trashed(u);
                sort(list, StandInServer.first(f, "orderkind"));
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("trashbin", items(u, page(list, f)));
                break;
            }

            // ---- photo ----
            case "photo/list/folderfile":
                folderList(u, f, "photo", o);
                break;
            case "photo/list/shootdate":
                dateList(u, f, "photo", StandInServer.first(f, "searchvalue"), o);
                break;
            case "photo/recent": {
                List<Store.Node> photos = store.files(u, "photo");
                if (!photos.isEmpty()) {
                    JsonObject j = item(u, photos.get(0));
                    for (String k : new String[] {"id", "size", "regdate", "filepath", "name", "thumbpath", "memo",
                            "memoregdate", "favoriteyn", "enhance", "parentid"}) {
                        if (j.has(k)) o.add(k, j.get(k));
                    }
                }
                break;
            }
            case "photo/enhance": {
                JsonArray failed = new JsonArray();
                for (String id : all(f, "fileids")) {
                    Store.Node n = store.find(u, parse(id));
                    if (n == null || !"photo".equals(n.kind)) failed.add(parse(id));
                    else mEnhance.put(n.id, StandInServer.first(f, "enhance"));
                }
                o.add("failedfileid", failed);
                break;
            }
            case "photo/autoedit/set":
                u.autoEdit = "Y".equals(StandInServer.first(f, "autoyn"));
                break;
            case "photo/autoedit/get":
                o.addProperty("autoyn", u.autoEdit ? "Y" : "N");
                break;

            // ---- movie ----
            case "movie/list/folderfile":
                folderList(u, f, "video", o);
                break;
            case "movie/list/shootdate":
                dateList(u, f, "video", null, o);
                break;
            case "movie/list/recentupload": {
                List<Store.Node> list = new ArrayList<Store.Node>(store.files(u, "photo"));
                list.addAll(store.files(u, "video"));
                String day = StandInServer.first(f, "date");
                if (day != null && !day.isEmpty()) {
                    String digits = day.replaceAll("[^0-9]", "");
                    list.removeIf(n -> !date(n.created).startsWith(digits));
                }
                list.sort((a, b) -> Long.compare(b.created, a.created));
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "movie/list/recentwatch": {
                // The videos the player marked watched (Mi /v2/vod/recent) or saved a position of.
                List<Store.Node> list = store.watched(u);
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "movie/list/shareyn": {
                // "Y": every listed id is a live file or folder of the member, so a link may be made
                boolean shared = !all(f, "fileid").isEmpty();
                for (String id : all(f, "fileid")) {
                    Store.Node n = store.find(u, parse(id));
                    shared &= n != null && !store.inTrash(u, n);
                }
                o.addProperty("shareyn", shared ? "Y" : "N");
                break;
            }
            case "movie/playinfo/lastpos/set": {
                Store.Node n = store.find(u, num(f, "movieid"));
                if (n == null || n.folder) {
                    fail(o, 90000, "no such movie");
                    break;
                }
                mLastPos.put(n.id, new String[] {StandInServer.first(f, "lastpos"), StandInServer.first(f, "status"),
                        StandInServer.first(f, "orghash")});
                store.markWatched(u, n.id);
                break;
            }
            case "movie/playinfo/lastpos/get": {
                Store.Node n = store.find(u, num(f, "movieid"));
                if (n == null || n.folder) {
                    fail(o, 90000, "no such movie");
                    break;
                }
                String[] pos = mLastPos.get(n.id);
                o.addProperty("lastpos", pos == null ? 0 : (int) parse(pos[0]));
                String nonce = mServer.issueNonce(u, n.id);
                String stream = mServer.baseUrl() + "/stream/" + n.id + "?nonce=" + nonce;
                o.addProperty("url", stream);
                o.addProperty("hurl", stream);
                o.addProperty("lurl", stream);
                o.addProperty("downurl", mServer.baseUrl() + "/dl/" + n.id + "?nonce=" + nonce);
                o.addProperty("srcpath", fullPath(u, n));
                o.addProperty("orghash", hash(n));
                o.addProperty("expiredtime", date(System.currentTimeMillis() + 3600 * 1000L));
                o.addProperty("thumb", thumb(n));
                break;
            }

            // ---- music ----
            case "music/list/tune": {
                // A search value picks the tunes of an album ("A") or of a singer (any other key).
                String value = StandInServer.first(f, "searchvalue");
                boolean byAlbum = "A".equals(StandInServer.first(f, "searchkey"));
                List<Store.Node> list = store.files(u, "music");
                if (value != null && !value.isEmpty()) list.removeIf(n -> !value.equals(byAlbum ? n.album : n.artist));
                sort(list, StandInServer.first(f, "orderkind"));
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "music/list/artist":
            case "music/list/album": {
                // The tagged tunes grouped by singer or by album, by name.
                boolean byAlbum = op.endsWith("album");
                Map<String, List<Store.Node>> groups = new TreeMap<String, List<Store.Node>>();
                for (Store.Node n : store.files(u, "music")) {
                    String key = byAlbum ? n.album : n.artist;
                    if (key != null && !key.isEmpty()) groups.computeIfAbsent(key, k -> new ArrayList<Store.Node>()).add(n);
                }
                JsonArray arr = new JsonArray();
                for (Map.Entry<String, List<Store.Node>> g : page(new ArrayList<Map.Entry<String, List<Store.Node>>>(groups.entrySet()), f)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("songcnt", g.getValue().size());
                    if (byAlbum) {
                        j.addProperty("albumname", g.getKey());
                        j.addProperty("artist", g.getValue().get(0).artist == null ? "" : g.getValue().get(0).artist);
                        j.addProperty("thumbpath", thumb(g.getValue().get(0)));
                    } else {
                        Set<String> albums = new HashSet<String>();
                        for (Store.Node n : g.getValue()) {
                            if (n.album != null && !n.album.isEmpty()) albums.add(n.album);
                        }
                        j.addProperty("artist", g.getKey());
                        j.addProperty("albumcnt", albums.size());
                    }
                    arr.add(j);
                }
                o.addProperty("totalcount", String.valueOf(groups.size()));
                o.add("file", arr);
                break;
            }
            case "music/list/folderfile":
                folderList(u, f, "music", o);
                break;
            case "music/list/existence": {
                JsonArray result = new JsonArray();
                for (String id : all(f, "musicid")) {
                    Store.Node n = store.find(u, parse(id));
                    JsonObject j = new JsonObject();
                    j.addProperty("musicid", parse(id));
                    j.addProperty("existence", n != null && "music".equals(n.kind) && !store.inTrash(u, n) ? "Y" : "N");
                    result.add(j);
                }
                o.add("result", result);
                break;
            }
            case "music/myalbum/list": {
                String type = StandInServer.first(f, "albumtype");
                List<Album> list = new ArrayList<Album>();
                for (Album a : albums(u)) {
                    if (type == null || type.isEmpty() || type.equals(a.type)) list.add(a);
                }
                JsonArray arr = new JsonArray();
                for (Album a : page(list, f)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("albumid", String.valueOf(a.id));
                    j.addProperty("albumname", a.name);
                    j.addProperty("musiccount", a.tunes.size());
                    arr.add(j);
                }
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("myalbums", arr);
                break;
            }
            case "music/myalbum/add": {
                Album a = new Album(mNextAlbumId++, StandInServer.first(f, "albumname"), StandInServer.first(f, "albumtype"));
                a.tunes.addAll(tunes(f));
                albums(u).add(a);
                o.addProperty("albumid", String.valueOf(a.id));
                break;
            }
            case "music/myalbum/mod": {
                Album a = album(u, StandInServer.first(f, "albumid"));
                if (a == null) fail(o, 90000, "no such album");
                else a.name = StandInServer.first(f, "changealbumname");
                break;
            }
            case "music/myalbum/del":
                for (String id : all(f, "albumid")) {
                    Album a = album(u, id);
                    if (a != null) albums(u).remove(a);
                }
                break;
            case "music/myalbum/tune/add": {
                Album a = album(u, StandInServer.first(f, "albumid"));
                if (a == null) fail(o, 90000, "no such album");
                else a.tunes.addAll(tunes(f));
                break;
            }
            case "music/myalbum/tune/del": {
                Album a = album(u, StandInServer.first(f, "albumid"));
                if (a == null) {
                    fail(o, 90000, "no such album");
                    break;
                }
                List<String> ids = all(f, "musicid");
                a.tunes.removeIf(t -> ids.contains(t.get("musicid")));
                break;
            }
            case "music/myalbum/tune/order/set": {
                // Moves the tune at position sortseq (1-based) to position tosortseq.
                Album a = album(u, StandInServer.first(f, "albumid"));
                int from = (int) num(f, "sortseq") - 1;
                int to = (int) num(f, "tosortseq") - 1;
                if (a == null || from < 0 || to < 0 || from >= a.tunes.size() || to >= a.tunes.size()) {
                    fail(o, 90000, "no such tune");
                } else {
                    a.tunes.add(to, a.tunes.remove(from));
                }
                break;
            }
            case "music/myalbum/tune/list": {
                Album a = album(u, StandInServer.first(f, "albumid"));
                if (a == null) {
                    fail(o, 90000, "no such album");
                    break;
                }
                JsonArray arr = new JsonArray();
                int seq = 0;
                for (Map<String, String> t : a.tunes) {
                    seq++;
                    if (!inPage(seq, f)) continue;
                    arr.add(tuneJson(a, t, seq));
                }
                o.add("music", arr);
                break;
            }

            // ---- document ----
            case "document/list/allfile": {
                List<Store.Node> list = store.files(u, "document");
                String value = StandInServer.first(f, "searchvalue");
                if ("E".equals(StandInServer.first(f, "searchkey")) && value != null && !value.isEmpty()) {
                    list.removeIf(n -> !ext(n.name).equalsIgnoreCase(value));
                }
                sort(list, StandInServer.first(f, "orderkind"));
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "document/list/folderfile":
                folderList(u, f, "document", o);
                break;
            case "document/list/kind": {
                Map<String, Integer> kinds = new TreeMap<String, Integer>();
                for (Store.Node n : store.files(u, "document")) {
                    kinds.merge(ext(n.name), 1, Integer::sum);
                }
                JsonArray arr = new JsonArray();
                for (Map.Entry<String, Integer> e : page(new ArrayList<Map.Entry<String, Integer>>(kinds.entrySet()), f)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("kind", e.getKey());
                    j.addProperty("count", e.getValue());
                    arr.add(j);
                }
                o.add("file", arr);
                break;
            }

            // ---- meta (photo views) ----
            case "meta/list/photo/date": {
                List<Store.Node> list = store.files(u, "photo");
                if ("3".equals(StandInServer.first(f, "orderkind"))) list.removeIf(n -> !n.favourite);
                list.sort((a, b) -> Long.compare(b.created, a.created));
                o.addProperty("restime", date(System.currentTimeMillis()));
                o.addProperty("totalcount", String.valueOf(list.size()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "meta/list/photo/duplicate": {
                // Photos whose bytes are the same as another's, each group one after the other.
                Map<String, List<Store.Node>> groups = new LinkedHashMap<String, List<Store.Node>>();
                for (Store.Node n : store.files(u, "photo")) {
                    groups.computeIfAbsent(n.size + ":" + hash(n), k -> new ArrayList<Store.Node>()).add(n);
                }
                List<Store.Node> list = new ArrayList<Store.Node>();
                int count = 0;
                for (List<Store.Node> g : groups.values()) {
                    if (g.size() < 2) continue;
                    count++;
                    list.addAll(g);
                }
                o.addProperty("restime", date(System.currentTimeMillis()));
                o.addProperty("dupcount", count);
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "meta/list/photo/location": {
                // Each place by name with its newest photos, the last shown one carrying how many
                // more the place holds.
                Map<String, List<Store.Node>> places = new TreeMap<String, List<Store.Node>>();
                for (Store.Node n : store.files(u, "photo")) {
                    if (n.place != null && !n.place.isEmpty()) places.computeIfAbsent(n.place, k -> new ArrayList<Store.Node>()).add(n);
                }
                List<JsonObject> shown = new ArrayList<JsonObject>();
                for (List<Store.Node> photos : places.values()) {
                    int count = Math.min(photos.size(), PLACE_PHOTOS_SHOWN);
                    for (int i = 0; i < count; i++) {
                        JsonObject j = item(u, photos.get(i));
                        j.addProperty("morecount", i == count - 1 ? photos.size() - count : 0);
                        shown.add(j);
                    }
                }
                o.addProperty("restime", date(System.currentTimeMillis()));
                JsonArray arr = new JsonArray();
                for (JsonObject j : page(shown, f)) {
                    arr.add(j);
                }
                o.add("file", arr);
                break;
            }
            case "meta/list/photo/location/detail": {
                String place = StandInServer.first(f, "location");
                List<Store.Node> list = store.files(u, "photo");
                list.removeIf(n -> place == null || !place.equals(n.place));
                list.sort((a, b) -> Long.compare(b.created, a.created));
                o.addProperty("restime", date(System.currentTimeMillis()));
                o.add("file", items(u, page(list, f)));
                break;
            }
            case "meta/list/photo/person":
            case "meta/list/photo/person/detail":
                // The stored photos have no face recognised in them.
                o.addProperty("restime", date(System.currentTimeMillis()));
                o.add("file", new JsonArray());
                break;
            case "meta/info/photo/person/dupname":
                o.addProperty("duplicateyn", "N");
                break;
            case "meta/recog/photo/location":
            case "meta/recog/photo/face":
                break;
            case "meta/recog/photo/face/merge":
            case "meta/recog/photo/face/add":
            case "meta/recog/photo/face/move":
            case "meta/recog/photo/face/remove":
            case "meta/recog/photo/face/rename":
                fail(o, 90000, "no such face or person");
                break;
            case "meta/set/photo/duplicate/complete":
                for (String id : all(f, "fileids")) {
                    if (store.find(u, parse(id)) == null) {
                        fail(o, 90000, "no such file");
                        break;
                    }
                }
                break;

            // ---- notices, ads and recommended apps: the Store's lists ----
            case "notice/list/admin":
                o.add("notice", notices(store.announced("admin"), null, null));
                break;
            case "notice/list/popup": {
                // The app sends no position for its own screen codes P, V, M and D: then all.
                String position = StandInServer.first(f, "position");
                JsonArray popups = new JsonArray();
                for (JsonElement e : notices(store.announced("popup"), "devicetype", StandInServer.first(f, "devicetype"))) {
                    String at = str(e, "popupposition");
                    if (position == null || position.isEmpty() || position.equals(at)) popups.add(e);
                }
                o.add("popup", popups);
                break;
            }
            case "notice/list/bublepopup": {
                // Its reader takes notice[] only after code 10001, so none is sent here; the
                // newest bubble ad is the one shown.
                o.remove("notice");
                List<Store.Notice> bubbles = store.announced("bubble");
                if (!bubbles.isEmpty()) o.add("bublepopup", notice(bubbles.get(bubbles.size() - 1)));
                o.add("bannerfooter", new JsonArray());
                break;
            }
            case "notice/list/mainbanner": {
                o.add("bannerfooter", notices(store.announced("banner"), null, null));
                // The newest noticecnt administrator notices, as their number and title.
                List<Store.Notice> admin = store.announced("admin");
                long count = f.containsKey("noticecnt") ? num(f, "noticecnt") : admin.size();
                JsonArray titles = new JsonArray();
                for (int i = admin.size() - 1; i >= 0 && titles.size() < count; i--) {
                    JsonObject t = new JsonObject();
                    t.addProperty("noticeseq", admin.get(i).no);
                    t.addProperty("titletxt", admin.get(i).fields.get("title"));
                    titles.add(t);
                }
                o.add("alarm", titles);
                break;
            }
            case "notice/list/alarm/set":
                mAlarmAnswers.computeIfAbsent(u.id, k -> new HashMap<String, String>())
                        .put(StandInServer.first(f, "noticeno"), StandInServer.first(f, "okflag"));
                break;
            case "notice/list/alarm/get": {
                // The oldest alarm of the customer type that the member has not answered yet.
                o.remove("notice");
                Map<String, String> answered = u == null ? new HashMap<String, String>() : mAlarmAnswers.getOrDefault(u.id, new HashMap<String, String>());
                for (JsonElement e : notices(store.announced("alarm"), "customortype", StandInServer.first(f, "customortype"))) {
                    if (answered.containsKey(str(e, "noticeNo"))) continue;
                    o.add("alarm", e);
                    break;
                }
                break;
            }
            case "notice/list/mainad":
                o.add("mainad", notices(store.announced("mainad"), "os", StandInServer.first(f, "os")));
                break;
            case "notice/list/adlist":
                o.add("mainad", notices(store.announced("adlist"), "os", StandInServer.first(f, "os")));
                break;
            case "notice/list/recomapp":
                o.add("app", notices(store.announced("recomapp"), "type", StandInServer.first(f, "type")));
                break;

            // ---- etc ----
            case "etc/app/version": {
                // The newest version the Store holds (the app's own when it holds none), to be
                // upgraded to when it is newer than the one the app runs.
                String running = StandInServer.first(f, "appver");
                Store.Notice latest = null;
                for (Store.Notice n : store.announced("version")) {
                    if (latest == null || compareVersions(n.fields.get("version"), latest.fields.get("version")) > 0) latest = n;
                }
                JsonObject v = new JsonObject();
                boolean newer = latest != null && compareVersions(latest.fields.get("version"), running) > 0;
                v.addProperty("version", latest == null ? running : latest.fields.get("version"));
                v.addProperty("upgrade", newer ? "Y" : "N");
                v.addProperty("upgradetext", latest == null ? "" : latest.fields.getOrDefault("upgradetext", ""));
                v.addProperty("upgradetype", latest == null ? "N" : latest.fields.getOrDefault("upgradetype", "N"));
                o.add("version", v);
                break;
            }
            case "etc/app/install":
                break;
            case "etc/customer":
                mInquiries.add(f);
                break;
            case "etc/log/live":
            case "etc/log/combine":
                mLogs.add(f);
                break;
            case "etc/gift/upload":
                giftUpload(u, f, o);
                break;
            case "etc/uploadfileid/set": {
                List<Long> ids = new ArrayList<Long>();
                for (String id : all(f, "fileids")) {
                    if (store.find(u, parse(id)) != null) ids.add(parse(id));
                }
                long no = mNextUploadNo++;
                mUploadSets.put(no, ids);
                o.addProperty("uploadno", no);
                break;
            }
            case "etc/uploadfileid/get": {
                List<Long> ids = mUploadSets.get(num(f, "uploadno"));
                JsonArray arr = new JsonArray();
                if (ids != null) {
                    for (long id : ids) {
                        Store.Node n = store.find(u, id);
                        if (n != null && !store.inTrash(u, n)) arr.add(item(u, n));
                    }
                }
                o.add("file", arr);
                break;
            }
            case "youtube/oauth":
            case "youtube/uplodvideo":
                fail(o, 99999, "video site not reachable from this server");
                break;

            // ---- agent polling ----
            case "cache/list/polling":
                o.add("list", notices(store.announced("polling"), null, null));
                break;
            default:
                fail(o, 99999, "not served: " + op);
                break;
        }
    }

    // ---- lists ----

    /** The sub-folders and the files of a kind (all for null) of folderid (the root when absent). */
    private void folderList(Store.User u, Map<String, List<String>> f, String kind, JsonObject o) {
        Store store = mServer.store();
        long folderId = num(f, "folderid") > 0 ? num(f, "folderid") : u.rootId;
        Store.Node folder = store.find(u, folderId);
        if (folder == null || !folder.folder || store.inTrash(u, folder)) {
            fail(o, 90000, "no such folder");
            return;
        }
        List<Store.Node> list = new ArrayList<Store.Node>();
        for (Store.Node n : store.children(u, folderId)) {
            if (n.folder || kind == null || kind.equals(n.kind)) list.add(n);
        }
        sort(list, StandInServer.first(f, "orderkind"));
        o.addProperty("restime", date(System.currentTimeMillis()));
        o.addProperty("totalcount", String.valueOf(list.size()));
        o.add("file", items(u, page(list, f)));
    }

    /** The files of a kind, newest taken first, limited to a day or month ("yyyyMM[dd]") when given. */
    private void dateList(Store.User u, Map<String, List<String>> f, String kind, String day, JsonObject o) {
        List<Store.Node> list = mServer.store().files(u, kind);
        if (day != null && !day.isEmpty()) {
            String digits = day.replaceAll("[^0-9]", "");
            list.removeIf(n -> !date(n.created).startsWith(digits));
        }
        boolean oldest = "O".equals(StandInServer.first(f, "orderkind"));
        list.sort((a, b) -> oldest ? Long.compare(a.created, b.created) : Long.compare(b.created, a.created));
        o.addProperty("restime", date(System.currentTimeMillis()));
        o.addProperty("totalcount", String.valueOf(list.size()));
        o.add("file", items(u, page(list, f)));
    }

    /** Folders first, then by the order code: name, size, date (newest/oldest), favourite or kind. */
    private static void sort(List<Store.Node> list, String order) {
        Comparator<Store.Node> by;
        String o = order == null ? "" : order;
        switch (o) {
            case "N":
            case "N_A":
                by = Comparator.comparing(n -> n.name.toLowerCase(Locale.ROOT));
                break;
            case "N_D":
                by = Comparator.comparing((Store.Node n) -> n.name.toLowerCase(Locale.ROOT)).reversed();
                break;
            case "S":
            case "S_D":
                by = Comparator.comparingLong((Store.Node n) -> n.size).reversed();
                break;
            case "S_A":
                by = Comparator.comparingLong(n -> n.size);
                break;
            case "O":
            case "g":
                by = Comparator.comparingLong(n -> n.created);
                break;
            case "F":
                by = Comparator.comparing((Store.Node n) -> !n.favourite).thenComparing(n -> n.name.toLowerCase(Locale.ROOT));
                break;
            case "K":
            case "y":
                by = Comparator.comparing((Store.Node n) -> ext(n.name)).thenComparing(n -> n.name.toLowerCase(Locale.ROOT));
                break;
            default:
                by = Comparator.comparingLong((Store.Node n) -> n.created).reversed();
                break;
        }
        list.sort(Comparator.comparing((Store.Node n) -> !n.folder).thenComparing(by));
    }

    /** The part of list from startno to endno (1-based, inclusive; all when absent or not positive). */
    private static <T> List<T> page(List<T> list, Map<String, List<String>> f) {
        List<T> out = new ArrayList<T>();
        for (int i = 0; i < list.size(); i++) {
            if (inPage(i + 1, f)) out.add(list.get(i));
        }
        return out;
    }

    private static boolean inPage(int pos, Map<String, List<String>> f) {
        long start = num(f, "startno");
        long end = num(f, "endno");
        return (start <= 0 || pos >= start) && (end <= 0 || pos <= end);
    }

    private JsonArray items(Store.User u, List<Store.Node> nodes) {
        JsonArray arr = new JsonArray();
        for (Store.Node n : nodes) {
            arr.add(item(u, n));
        }
        return arr;
    }

    /**
     * One folder or file under every name the list replies use for it (id/fileid, name/filename,
     * parentid/folderid/curfolderid, gbn 1 folder / 2 file, category 1 photo, 2 music, 3 movie,
     * 5 document, 6 other); each reply's reader takes the names it knows.
     */
    private JsonObject item(Store.User u, Store.Node n) {
        JsonObject j = new JsonObject();
        j.addProperty("gbn", n.folder ? 1 : 2);
        j.addProperty("id", n.id);
        j.addProperty("fileid", n.id);
        j.addProperty("name", n.name);
        j.addProperty("filename", n.name);
        j.addProperty("parentid", n.parentId);
        j.addProperty("folderid", n.parentId);
        j.addProperty("curfolderid", n.parentId);
        j.addProperty("category", category(n));
        j.addProperty("size", n.folder ? treeSize(u, n.id) : n.size);
        j.addProperty("regdate", date(n.created));
        j.addProperty("moddate", date(n.modified));
        j.addProperty("shootdate", date(n.created));
        Store.Node parent = mServer.store().find(u, n.parentId);
        j.addProperty("filepath", parent == null ? "/" : fullPath(u, parent));
        j.addProperty("fullpath", fullPath(u, n));
        j.addProperty("favoriteyn", n.favourite ? "Y" : "N");
        String[] memo = mMemos.get(n.id);
        j.addProperty("memo", memo == null ? "" : memo[0]);
        j.addProperty("memoregdate", memo == null ? "" : memo[1]);
        j.addProperty("depth", depth(u, n));
        if (n.folder) return j;
        j.addProperty("thumbpath", thumb(n));
        j.addProperty("resizeurl", mServer.baseUrl() + "/resize/" + n.id);
        j.addProperty("playtime", 0);
        if ("photo".equals(n.kind)) {
            int[] wh = dimensions(n.data);
            j.addProperty("width", wh[0]);
            j.addProperty("height", wh[1]);
            j.addProperty("gifyn", "gif".equalsIgnoreCase(ext(n.name)) ? "Y" : "N");
            j.addProperty("enhance", mEnhance.containsKey(n.id) ? mEnhance.get(n.id) : "");
            j.addProperty("bestshotyn", "N");
            j.addProperty("location", n.place == null ? "" : n.place);
        } else if ("video".equals(n.kind)) {
            // Flags per rendition, the original first: streams are served as stored, so the original
            // is ready ("1") and no smart-encoded copy exists.
            j.addProperty("encstatus", "1000000000");
            String[] pos = mLastPos.get(n.id);
            j.addProperty("lastpos", pos == null ? 0 : (int) parse(pos[0]));
            j.addProperty("orghash", hash(n));
        } else if ("music".equals(n.kind)) {
            j.addProperty("artist", n.artist == null ? "" : n.artist);
            j.addProperty("albumtitle", n.album == null ? "" : n.album);
            j.addProperty("songtitle", n.name);
        }
        return j;
    }

    private static int category(Store.Node n) {
        switch (n.kind) {
            case "photo":
                return 1;
            case "music":
                return 2;
            case "video":
                return 3;
            case "document":
                return 5;
            default:
                return 6;
        }
    }

    private String thumb(Store.Node n) {
        return mServer.baseUrl() + "/thumb/" + n.id + ".jpg";
    }

    /** Width and height of a stored picture read from its header; 0, 0 when it cannot be read. */
    private static int[] dimensions(File file) {
        if (file == null) return new int[] {0, 0};
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader r = readers.next();
                try {
                    r.setInput(in);
                    return new int[] {r.getWidth(0), r.getHeight(0)};
                } finally {
                    r.dispose();
                }
            }
        } catch (Exception e) {
            // not a picture this JVM reads
        }
        return new int[] {0, 0};
    }

    /** Bytes of the live files in a folder and all below it. */
    private long treeSize(Store.User u, long folderId) {
        long sum = 0;
        for (Store.Node n : mServer.store().children(u, folderId)) {
            sum += n.folder ? treeSize(u, n.id) : n.size;
        }
        return sum;
    }

    /** Adds each live folder below folderId, depth first, as its path of nodes from level 1 down. */
    private void folderTree(Store.User u, long folderId, int level, List<Store.Node[]> out) {
        for (Store.Node n : mServer.store().children(u, folderId)) {
            if (!n.folder) continue;
            Store.Node[] e = new Store.Node[level + 1];
            e[0] = n;
            out.add(e);
            folderTree(u, n.id, level + 1, out);
        }
    }

    /** "/A/B" for folder B in A under the root ("/" for the root). */
    private String fullPath(Store.User u, Store.Node n) {
        StringBuilder sb = new StringBuilder();
        for (Store.Node p = n; p != null && p.id != u.rootId; p = mServer.store().find(u, p.parentId)) {
            sb.insert(0, "/" + p.name);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /** The ids from the root down to n, each followed by ';'. */
    private String fullCode(Store.User u, Store.Node n) {
        StringBuilder sb = new StringBuilder();
        for (Store.Node p = n; p != null; p = mServer.store().find(u, p.parentId)) {
            sb.insert(0, p.id + ";");
            if (p.id == u.rootId) break;
        }
        return sb.toString();
    }

    private int depth(Store.User u, Store.Node n) {
        int d = 0;
        for (Store.Node p = n; p != null && p.id != u.rootId; p = mServer.store().find(u, p.parentId)) {
            d++;
        }
        return d;
    }

    /** SHA-1 (hex) of a file's bytes, "" for folders or unreadable files. */
    private static String hash(Store.Node n) {
        if (n.folder || n.data == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(n.data.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- shares and gifts ----

    /**
     * Makes a link to the given files and folders: the download link of a lone file, else the
     * link of the share's page, which leads to every file shared (those in shared folders too).
     */
    private void share(Store.User u, Map<String, List<String>> f, JsonObject o) {
        Store store = mServer.store();
        List<Long> ids = new ArrayList<Long>();
        long total = 0;
        for (String id : all(f, "fids")) {
            Store.Node n = store.find(u, parse(id));
            if (n == null || store.inTrash(u, n)) continue;
            ids.add(n.id);
            total += n.folder ? treeSize(u, n.id) : n.size;
        }
        if (ids.isEmpty()) {
            fail(o, 90000, "no such file");
            return;
        }
        Store.Share share = store.addShare(u, ids);
        Store.Node only = ids.size() == 1 ? store.find(u, ids.get(0)) : null;
        String url = only != null && !only.folder ? mServer.baseUrl() + "/dl/" + only.id + "?nonce=" + mServer.issueNonce(u, only.id)
                : mServer.baseUrl() + "/dl/gift/" + share.giftId;
        String title = StandInServer.first(f, "gifttitle");
        o.addProperty("url", url);
        o.addProperty("text", (title == null || title.isEmpty() ? "" : title + " ") + url);
        o.addProperty("encgiftid", share.giftId);
        o.addProperty("totalsize", total);
        o.addProperty("folderid", u.rootId);
    }

    /** Saves the files of a share of the asked category (1 photos, 3 videos; 0 all) into the receiver's root folder. */
    private void giftUpload(Store.User u, Map<String, List<String>> f, JsonObject o) throws IOException {
        Store store = mServer.store();
        Store.Share share = store.share(StandInServer.first(f, "giftid"));
        Store.User owner = share == null ? null : store.user(share.owner);
        if (owner == null) {
            fail(o, 90000, "no such gift");
            return;
        }
        long category = num(f, "category");
        int ok = 0;
        int failed = 0;
        for (Store.Node n : store.sharedFiles(owner, share)) {
            if (category > 0 && category(n) != category) continue;
            if (!n.data.isFile() || store.addFile(u, u.rootId, n.name, Files.readAllBytes(n.data.toPath())) == null) {
                failed++;
            } else {
                ok++;
            }
        }
        o.addProperty("savesuccess", String.valueOf(ok));
        o.addProperty("savefail", String.valueOf(failed));
        o.addProperty("folderid", u.rootId);
    }

    // ---- my albums ----

    private List<Album> albums(Store.User u) {
        return mAlbums.computeIfAbsent(u.id, k -> new ArrayList<Album>());
    }

    private Album album(Store.User u, String id) {
        for (Album a : albums(u)) {
            if (String.valueOf(a.id).equals(id)) return a;
        }
        return null;
    }

    /** The tunes of an add call: the n-th value of each repeated tune field makes the n-th tune. */
    private static List<Map<String, String>> tunes(Map<String, List<String>> f) {
        String[] keys = {"musicid", "musictype", "musictitle", "musicalbumid", "musicalbumname", "musicartistid",
                "musicartistname", "gradecd", "playtime", "musicvideoyn", "musicvideopid", "lyricyn", "thumbimg",
                "playerimg", "datasource", "filesize", "filename", "filepath", "pid", "price", "dbid", "dcid"};
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        int count = all(f, "musicid").size();
        for (int i = 0; i < count; i++) {
            Map<String, String> t = new HashMap<String, String>();
            for (String k : keys) {
                List<String> v = all(f, k);
                t.put(k, i < v.size() ? v.get(i) : "");
            }
            String albumType = StandInServer.first(f, "musictype");
            if (t.get("musictype").isEmpty() && albumType != null) t.put("musictype", albumType);
            t.put("makedt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
            out.add(t);
        }
        return out;
    }

    private static JsonObject tuneJson(Album a, Map<String, String> t, int seq) {
        JsonObject j = new JsonObject();
        j.addProperty("seq", String.valueOf(seq));
        j.addProperty("musictype", t.get("musictype"));
        j.addProperty("cmid", t.get("musicid"));
        j.addProperty("title", t.get("musictitle"));
        // The app takes a tune row's albumid as the my-album holding it (tune delete, reload).
        j.addProperty("albumid", String.valueOf(a.id));
        j.addProperty("albumname", t.get("musicalbumname"));
        j.addProperty("artistid", t.get("musicartistid"));
        j.addProperty("artistname", t.get("musicartistname"));
        j.addProperty("gradecd", t.get("gradecd"));
        j.addProperty("playtime", t.get("playtime"));
        j.addProperty("mvyn", t.get("musicvideoyn"));
        j.addProperty("mvpid", t.get("musicvideopid"));
        j.addProperty("lyricyn", t.get("lyricyn"));
        j.addProperty("playerimgpath", t.get("playerimg"));
        j.addProperty("datasource", t.get("datasource"));
        j.addProperty("filesize", t.get("filesize"));
        j.addProperty("filename", t.get("filename"));
        j.addProperty("filepath", t.get("filepath"));
        j.addProperty("pid", t.get("pid"));
        j.addProperty("price", t.get("price"));
        j.addProperty("dbid", t.get("dbid"));
        j.addProperty("dcid", t.get("dcid"));
        j.addProperty("makedt", t.get("makedt"));
        j.addProperty("buyyn", "N");
        j.addProperty("resizeurl", t.get("thumbimg"));
        return j;
    }

    // ---- notices ----

    /** A list item as JSON: its number under "no" (and "noticeNo" for alarms), then its fields. */
    private static JsonObject notice(Store.Notice n) {
        JsonObject j = new JsonObject();
        j.addProperty("no", n.no);
        if ("alarm".equals(n.list)) j.addProperty("noticeNo", String.valueOf(n.no));
        for (Map.Entry<String, String> e : n.fields.entrySet()) {
            j.addProperty(e.getKey(), e.getValue());
        }
        return j;
    }

    /** The items as JSON, leaving out those whose field key is set to other than value (a null key keeps all). */
    private static JsonArray notices(List<Store.Notice> items, String key, String value) {
        JsonArray arr = new JsonArray();
        for (Store.Notice n : items) {
            String own = key == null ? null : n.fields.get(key);
            if (own == null || value == null || own.equals(value)) arr.add(notice(n));
        }
        return arr;
    }

    private static String str(JsonElement e, String name) {
        return StandInServer.str(e.getAsJsonObject(), name);
    }

    /** Compares dotted version numbers part by part ("3.10" after "3.9"); a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    // ---- small helpers ----

    private static JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("detail", "");
        o.add("notice", new JsonArray());
        return o;
    }

    private static void fail(JsonObject o, int code, String msg) {
        o.addProperty("code", code);
        o.addProperty("msg", msg);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static List<String> all(Map<String, List<String>> f, String name) {
        List<String> l = f.get(name);
        return l == null ? new ArrayList<String>() : l;
    }

    private static long num(Map<String, List<String>> f, String name) {
        return parse(StandInServer.first(f, name));
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
