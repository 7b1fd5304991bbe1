/*
 * Stand-in for the app's servers, for tests and runs on this machine: the data they keep.
 * Users, their login sessions and single sign-on keys, a folder/file tree per user whose file
 * bytes live in a temporary directory, the videos each user watched, the music store's tunes with
 * the free plays each member used, the media service's notices and share links. Every method is
 * synchronized; the handlers share one Store.
 */
package standin.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A member: login id, SHA-512 (hex) of the password as the app sends it, phone number. */
    public static class User {
        public final String id;
        public String pwSha512;
        public String ctn;
        public final String imoryId;
        public String name;
        public String grade = "F";
        public long quota = 10L * 1024 * 1024 * 1024;
        /** False until the migration call is made; the login answers NEW_FOLDER_USE_STATUS "0" until then. */
        public boolean migrated = true;
        public String oneId;
        /** The identity values of the member's real-name check (CI and entry number), null when not checked. */
        public String ci;
        public String entryNo;
        public String ssoKey;
        public long rootId;
        /** True while the account still has to become a OneID: its login answers RT 11001 until the conversion notice comes. */
        public boolean oneIdTarget;
        /** The photo auto-edit switch (GIF and collage made from uploads). */
        public boolean autoEdit;

        User(String id, String pwSha512, String ctn, String imoryId) {
            this.id = id;
            this.pwSha512 = pwSha512;
            this.ctn = ctn;
            this.imoryId = imoryId;
            this.name = id;
        }
    }

    /** A folder or a file of a user's tree. */
    public static class Node {
        public final long id;
        public final String owner;
        public long parentId;
        public String name;
        public final boolean folder;
        public String kind;
        public long size;
        public File data;
        public final long created;
        public long modified;
        public boolean trashed;
        public boolean favourite;
        /** Left behind when the member's files were moved to the new cloud service (a failed transfer). */
        public boolean transferFailed;
        /** A tune's singer and album, null when untagged. */
        public String artist;
        public String album;
        /** The place a photo was taken at, null when unknown. */
        public String place;

        Node(long id, String owner, long parentId, String name, boolean folder) {
            this.id = id;
            this.owner = owner;
            this.parentId = parentId;
            this.name = name;
            this.folder = folder;
            this.kind = folder ? "folder" : kindOf(name);
            this.created = System.currentTimeMillis();
            this.modified = created;
        }
    }

    /**
     * An item the media service hands out in one of its lists: "admin" notices, event "popup"s,
     * the "bubble" ad, footer "banner"s, "mainad" and "adlist" ads, "recomapp" apps, agent "alarm"s,
     * "polling" messages and app "version"s. Its number comes in order; its fields are the names
     * and values the list sends.
     */
    public static class Notice {
        public final int no;
        public final String list;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();

        Notice(int no, String list) {
            this.no = no;
            this.list = list;
        }
    }

    /** A share link: its owner and the ids of the files and folders shared. */
    public static class Share {
        public final String giftId;
        public final String owner;
        public final List<Long> ids;

        Share(String owner, List<Long> ids) {
            this.giftId = UUID.randomUUID().toString().replace("-", "");
            this.owner = owner;
            this.ids = ids;
        }
    }

    /** An upload begun by the upload-info call: the bytes received so far wait in part. */
    public static class Upload {
        public final String uploadId;
        public final String traceId;
        public final String owner;
        public final long folderId;
        public final String name;
        public final long size;
        /** The file to overwrite (upload mode "5"), 0 for a new file. */
        public long replaceId;
        public final File part;

        Upload(String owner, long folderId, String name, long size, File part) {
            this.uploadId = UUID.randomUUID().toString().replace("-", "");
            this.traceId = UUID.randomUUID().toString().replace("-", "");
            this.owner = owner;
            this.folderId = folderId;
            this.name = name;
            this.size = size;
            this.part = part;
        }
    }

    /** A tune of the music store, which the music-box (M) server describes and streams: its content id (cmid) and bytes. */
    public static class Tune {
        public final long id;
        public String title;
        public String artist;
        public String album;
        public int seconds;
        /** Free plays of it each member gets (the store's free music); 0: none. */
        public int freePlays;
        public final File data;

        Tune(long id, String title, File data) {
            this.id = id;
            this.title = title;
            this.data = data;
        }
    }

    private final Map<String, User> mUsers = new HashMap<String, User>();
    private final Map<String, String> mSessions = new HashMap<String, String>();
    private final Map<Long, Node> mNodes = new HashMap<Long, Node>();
    private final Map<String, Upload> mUploads = new HashMap<String, Upload>();
    /** Videos each member watched (file ids), the latest first. */
    private final Map<String, List<Long>> mWatched = new HashMap<String, List<Long>>();
    private final Map<Long, Tune> mTunes = new HashMap<Long, Tune>();
    /** Free plays used: member id + "/" + tune id -> count. */
    private final Map<String, Integer> mFreePlays = new HashMap<String, Integer>();
    private final List<Notice> mNotices = new ArrayList<Notice>();
    private final Map<String, Share> mShares = new HashMap<String, Share>();
    private final File mDir;
    private long mNextId = 1000;

    public Store() {
        try {
            mDir = Files.createTempDirectory("standin-store").toFile();
            mDir.deleteOnExit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex SHA-512 of text (UTF-8), the form the app sends passwords in. */
    public static String sha512(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The kind of a file by its extension: photo, video, music, document or etc. */
    public static String kindOf(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.US);
        String ext = n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1);
        if (ext.matches("jpg|jpeg|png|gif|bmp|heic|webp")) return "photo";
        if (ext.matches("mp4|avi|mkv|mov|3gp|wmv|k3g|skm|asf|flv|ts")) return "video";
        if (ext.matches("mp3|m4a|aac|wav|ogg|wma|flac|amr")) return "music";
        if (ext.matches("txt|doc|docx|xls|xlsx|ppt|pptx|pdf|hwp|rtf|csv")) return "document";
        return "etc";
    }

    /** Registers a member with a plain password (kept as its SHA-512) and gives it a root folder. */
    public synchronized User addUser(String id, String password, String ctn) {
        User user = new User(id, sha512(password), ctn, "I" + (mNextId++));
        Node root = new Node(mNextId++, id, 0, "root", true);
        mNodes.put(root.id, root);
        user.rootId = root.id;
        mUsers.put(id.toUpperCase(Locale.US), user);
        return user;
    }

    /** The member of a login id (any case), or null. */
    public synchronized User user(String id) {
        return id == null ? null : mUsers.get(id.toUpperCase(Locale.US));
    }

    /** The member of an imory id, or null. */
    public synchronized User userByImoryId(String imoryId) {
        for (User u : mUsers.values()) {
            if (u.imoryId.equals(imoryId)) return u;
        }
        return null;
    }

    /** The member whose phone number is ctn, or null. */
    public synchronized User userByCtn(String ctn) {
        for (User u : mUsers.values()) {
            if (u.ctn != null && u.ctn.equals(ctn)) return u;
        }
        return null;
    }

    /** The member whose id and SHA-512 password match, or null. */
    public synchronized User login(String id, String pwSha512) {
        User u = user(id);
        return u != null && pwSha512 != null && u.pwSha512.equalsIgnoreCase(pwSha512) ? u : null;
    }

    /** Opens a session for user and returns its id. */
    public synchronized String openSession(User user) {
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        mSessions.put(sid, user.id);
        return sid;
    }

    /** The member of a session id, or null for an unknown or closed session. */
    public synchronized User sessionUser(String sessionId) {
        String id = sessionId == null ? null : mSessions.get(sessionId);
        return id == null ? null : user(id);
    }

    /** Closes a session; false when it was not open. */
    public synchronized boolean closeSession(String sessionId) {
        return sessionId != null && mSessions.remove(sessionId) != null;
    }

    /** Links user to a OneID account and returns a new single sign-on key for it. */
    public synchronized String issueSsoKey(User user, String oneId) {
        user.oneId = oneId;
        user.ssoKey = UUID.randomUUID().toString().replace("-", "");
        return user.ssoKey;
    }

    /** The member of a OneID and its current single sign-on key, or null. */
    public synchronized User userBySso(String oneId, String ssoKey) {
        for (User u : mUsers.values()) {
            if (u.ssoKey != null && u.ssoKey.equals(ssoKey) && (oneId == null || oneId.equalsIgnoreCase(u.oneId))) return u;
        }
        return null;
    }

    /** Drops the single sign-on key of a member. */
    public synchronized void dropSsoKey(User user) {
        user.ssoKey = null;
    }

    /** The node id of user (folder or file, trashed or not), or null when it is not the user's. */
    public synchronized Node find(User user, long id) {
        Node n = mNodes.get(id);
        return n != null && n.owner.equals(user.id) ? n : null;
    }

    /** Any member's node id, for links that carry no session (thumbnails); null when missing. */
    public synchronized Node node(long id) {
        return mNodes.get(id);
    }

    /** The user's live (not trashed) child named name of folder parentId, or null. */
    public synchronized Node child(User user, long parentId, String name) {
        for (Node n : children(user, parentId)) {
            if (n.name.equals(name)) return n;
        }
        return null;
    }

    /** The live children of folder parentId, folders first, then by name. */
    public synchronized List<Node> children(User user, long parentId) {
        List<Node> list = new ArrayList<Node>();
        for (Node n : mNodes.values()) {
            if (n.owner.equals(user.id) && n.parentId == parentId && n.id != user.rootId && !n.trashed) list.add(n);
        }
        list.sort((a, b) -> a.folder != b.folder ? (a.folder ? -1 : 1) : a.name.compareTo(b.name));
        return list;
    }

    /** Creates folder name under parentId; null when the parent is missing or the name is taken. */
    public synchronized Node createFolder(User user, long parentId, String name) {
        Node parent = find(user, parentId);
        if (parent == null || !parent.folder || parent.trashed || child(user, parentId, name) != null) return null;
        Node n = new Node(mNextId++, user.id, parentId, name, true);
        mNodes.put(n.id, n);
        return n;
    }

    /** Stores bytes as a new file name under folder parentId; null when the folder is missing. */
    public synchronized Node addFile(User user, long parentId, String name, byte[] bytes) throws IOException {
        Node parent = find(user, parentId);
        if (parent == null || !parent.folder) return null;
        Node n = new Node(mNextId++, user.id, parentId, name, false);
        n.data = new File(mDir, "f" + n.id);
        Files.write(n.data.toPath(), bytes);
        n.size = bytes.length;
        mNodes.put(n.id, n);
        return n;
    }

    /** Begins an upload of size bytes as name into folderId (replacing replaceId when not 0). */
    public synchronized Upload beginUpload(User user, long folderId, String name, long size, long replaceId) {
        Upload up = new Upload(user.id, folderId, name, size, new File(mDir, "u" + (mNextId++)));
        up.replaceId = replaceId;
        mUploads.put(up.uploadId, up);
        return up;
    }

    /** The unfinished upload of user with the same folder, name and size, to resume; or null. */
    public synchronized Upload pendingUpload(User user, long folderId, String name, long size) {
        for (Upload up : mUploads.values()) {
            if (up.owner.equals(user.id) && up.folderId == folderId && up.name.equals(name) && up.size == size) return up;
        }
        return null;
    }

    /** The upload uploadId of user, or null. */
    public synchronized Upload upload(User user, String uploadId) {
        Upload up = uploadId == null ? null : mUploads.get(uploadId);
        return up != null && up.owner.equals(user.id) ? up : null;
    }

    /** Bytes of an upload received so far. */
    public synchronized long received(Upload up) {
        return up.part.length();
    }

    /**
     * Adds bytes to an upload (after what came before, or in its place when they are the whole
     * file); once all of its size has come, stores the file (a new one, or the replaced one's
     * content) and returns it, else returns null.
     */
    public synchronized Node appendUpload(User user, Upload up, byte[] bytes) throws IOException {
        boolean whole = bytes.length == up.size;
        try (OutputStream out = new FileOutputStream(up.part, !whole)) {
            out.write(bytes);
        }
        if (up.part.length() < up.size) return null;
        mUploads.remove(up.uploadId);
        Node n = up.replaceId != 0 ? find(user, up.replaceId) : null;
        if (n == null) {
            Node old = child(user, up.folderId, up.name);
            n = new Node(mNextId++, user.id, up.folderId, old == null ? up.name : freeName(user, up.folderId, up.name), false);
            n.data = new File(mDir, "f" + n.id);
            mNodes.put(n.id, n);
        }
        Files.move(up.part.toPath(), n.data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        n.size = n.data.length();
        n.modified = System.currentTimeMillis();
        return n;
    }

    private String freeName(User user, long folderId, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (child(user, folderId, candidate) == null) return candidate;
        }
    }

    /** Moves a node into folder destId; false when either is missing or destId lies inside it. */
    public synchronized boolean move(User user, long id, long destId) {
        Node n = find(user, id);
        Node dest = find(user, destId);
        if (n == null || dest == null || !dest.folder || n.id == user.rootId || isInside(user, destId, id)) return false;
        n.parentId = destId;
        n.modified = System.currentTimeMillis();
        return true;
    }

    private boolean isInside(User user, long id, long ancestorId) {
        for (Node n = find(user, id); n != null; n = find(user, n.parentId)) {
            if (n.id == ancestorId) return true;
        }
        return false;
    }

    /** Copies a node (a folder with all it holds) into folder destId; the copy, or null. */
    public synchronized Node copy(User user, long id, long destId) throws IOException {
        Node n = find(user, id);
        Node dest = find(user, destId);
        if (n == null || dest == null || !dest.folder || isInside(user, destId, id)) return null;
        Node c = new Node(mNextId++, user.id, destId, n.name, n.folder);
        c.size = n.size;
        c.favourite = n.favourite;
        if (!n.folder) {
            c.data = new File(mDir, "f" + c.id);
            Files.copy(n.data.toPath(), c.data.toPath());
        }
        mNodes.put(c.id, c);
        if (n.folder) {
            for (Node ch : children(user, n.id)) {
                copy(user, ch.id, c.id);
            }
        }
        return c;
    }

    /** Renames a node; false when it is missing or a sibling has the name. */
    public synchronized boolean rename(User user, long id, String name) {
        Node n = find(user, id);
        if (n == null || name == null || name.isEmpty() || child(user, n.parentId, name) != null) return false;
        n.name = name;
        if (!n.folder) n.kind = kindOf(name);
        n.modified = System.currentTimeMillis();
        return true;
    }

    /** Puts a node in the trash (its contents go with it); false when missing. */
    public synchronized boolean trash(User user, long id) {
        Node n = find(user, id);
        if (n == null || n.id == user.rootId) return false;
        n.trashed = true;
        n.modified = System.currentTimeMillis();
        return true;
    }

    /** Takes a node out of the trash, back into its folder; false when missing or not trashed. */
    public synchronized boolean restore(User user, long id) {
        Node n = find(user, id);
        if (n == null || !n.trashed) return false;
        n.trashed = false;
        if (find(user, n.parentId) == null || find(user, n.parentId).trashed) n.parentId = user.rootId;
        return true;
    }

    /** Deletes a node and all it holds for good, bytes included; false when missing. */
    public synchronized boolean purge(User user, long id) {
        Node n = find(user, id);
        if (n == null || n.id == user.rootId) return false;
        for (Node ch : new ArrayList<Node>(mNodes.values())) {
            if (ch.owner.equals(user.id) && ch.parentId == id) purge(user, ch.id);
        }
        mNodes.remove(id);
        if (n.data != null) n.data.delete();
        return true;
    }

    /** The nodes put in the trash themselves (not those inside a trashed folder). */
    public synchronized List<Node> trashed(User user) {
        List<Node> list = new ArrayList<Node>();
        for (Node n : mNodes.values()) {
            Node parent = mNodes.get(n.parentId);
            if (n.owner.equals(user.id) && n.trashed && (parent == null || !parent.trashed)) list.add(n);
        }
        return list;
    }

    /** True when the node or a folder above it is in the trash. */
    public synchronized boolean inTrash(User user, Node n) {
        for (Node p = n; p != null; p = find(user, p.parentId)) {
            if (p.trashed) return true;
        }
        return false;
    }

    /** The user's live files of a kind (all files for null), newest first. */
    public synchronized List<Node> files(User user, String kind) {
        List<Node> list = new ArrayList<Node>();
        for (Node n : mNodes.values()) {
            if (n.owner.equals(user.id) && !n.folder && (kind == null || kind.equals(n.kind)) && !inTrash(user, n)) list.add(n);
        }
        list.sort((a, b) -> Long.compare(b.modified, a.modified));
        return list;
    }

    /** The user's live files and folders whose name holds text (any case). */
    public synchronized List<Node> search(User user, String text) {
        List<Node> list = new ArrayList<Node>();
        String t = text == null ? "" : text.toLowerCase(Locale.US);
        for (Node n : mNodes.values()) {
            if (n.owner.equals(user.id) && n.id != user.rootId && n.name.toLowerCase(Locale.US).contains(t) && !inTrash(user, n)) list.add(n);
        }
        return list;
    }

    /** Bytes the user's files take, of a kind (null: all; "trash": those in the trash). */
    public synchronized long usage(User user, String kind) {
        long sum = 0;
        for (Node n : mNodes.values()) {
            if (!n.owner.equals(user.id) || n.folder) continue;
            boolean t = inTrash(user, n);
            if (kind == null || ("trash".equals(kind) ? t : !t && kind.equals(n.kind))) sum += n.size;
        }
        return sum;
    }

    /** How many of the user's files are of a kind (null: all; "trash": those in the trash). */
    public synchronized int count(User user, String kind) {
        int c = 0;
        for (Node n : mNodes.values()) {
            if (!n.owner.equals(user.id) || n.folder) continue;
            boolean t = inTrash(user, n);
            if (kind == null || ("trash".equals(kind) ? t : !t && kind.equals(n.kind))) c++;
        }
        return c;
    }

    /** Puts file id at the head of the user's recently watched videos. */
    public synchronized void markWatched(User user, long id) {
        List<Long> list = mWatched.computeIfAbsent(user.id, k -> new ArrayList<Long>());
        list.remove(Long.valueOf(id));
        list.add(0, id);
    }

    /** The user's recently watched videos still among the live files, the latest first. */
    public synchronized List<Node> watched(User user) {
        List<Node> list = new ArrayList<Node>();
        for (long id : mWatched.getOrDefault(user.id, new ArrayList<Long>())) {
            Node n = find(user, id);
            if (n != null && !n.folder && !inTrash(user, n)) list.add(n);
        }
        return list;
    }

    /** Puts a tune of title by artist into the music store. */
    public synchronized Tune addTune(String title, String artist, String album, int seconds, byte[] bytes) throws IOException {
        long id = mNextId++;
        Tune t = new Tune(id, title, new File(mDir, "t" + id));
        Files.write(t.data.toPath(), bytes);
        t.artist = artist;
        t.album = album;
        t.seconds = seconds;
        mTunes.put(t.id, t);
        return t;
    }

    public synchronized Tune tune(long id) {
        return mTunes.get(id);
    }

    /** How many free plays of tune the user has used. */
    public synchronized int freePlaysUsed(User user, Tune tune) {
        return mFreePlays.getOrDefault(user.id + "/" + tune.id, 0);
    }

    /** Counts one free play of tune by user; false when none is left. */
    public synchronized boolean useFreePlay(User user, Tune tune) {
        int used = freePlaysUsed(user, tune);
        if (used >= tune.freePlays) return false;
        mFreePlays.put(user.id + "/" + tune.id, used + 1);
        return true;
    }

    /** Puts an item in a list of the media service, fields given as name, value, name, value... */
    public synchronized Notice announce(String list, String... fields) {
        Notice n = new Notice(mNotices.size() + 1, list);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            n.fields.put(fields[i], fields[i + 1]);
        }
        mNotices.add(n);
        return n;
    }

    /** The items of a list, oldest first. */
    public synchronized List<Notice> announced(String list) {
        List<Notice> out = new ArrayList<Notice>();
        for (Notice n : mNotices) {
            if (n.list.equals(list)) out.add(n);
        }
        return out;
    }

    /** Makes a share link of the user's files and folders ids. */
    public synchronized Share addShare(User user, List<Long> ids) {
        Share s = new Share(user.id, ids);
        mShares.put(s.giftId, s);
        return s;
    }

    /** The share of a gift id, or null. */
    public synchronized Share share(String giftId) {
        return giftId == null ? null : mShares.get(giftId);
    }

    /** The live files of a share: each shared file, and the files in and below each shared folder. */
    public synchronized List<Node> sharedFiles(User owner, Share share) {
        List<Node> out = new ArrayList<Node>();
        for (long id : share.ids) {
            Node n = find(owner, id);
            if (n != null && !inTrash(owner, n)) addFiles(owner, n, out);
        }
        return out;
    }

    private void addFiles(User owner, Node n, List<Node> out) {
        if (!n.folder) {
            out.add(n);
            return;
        }
        for (Node ch : children(owner, n.id)) {
            addFiles(owner, ch, out);
        }
    }
}
