/*
 * Stand-in for the app's backup server, for tests and runs on this machine: the data it keeps.
 * Each member's backup files (device data and apps) with the device and kind they came from, their
 * bytes in a temporary directory; the file ids reserved before an upload; the supported-model
 * table; and the regular-backup settings per device. Every method is synchronized.
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackupStore {

    /** One stored backup file: owner, device (CTN, MODEL), kind (SVC_GUBUN) and the upload's fields. */
    public static class Backup {
        public final long fileId;
        public final String owner;
        public String upddId;
        public String ctn;
        public String model;
        /** SVC_GUBUN of the upload: 1005 contacts, 1006 call log, 1007 messages, 1010 calendar, 1012 app. */
        public String kind;
        /** SVC_DETAIL2 of the upload: 20030002 for a manual backup, another code for an automatic one. */
        public String backupType;
        /** CATEGORY: "1" device data, "2" app. */
        public String category;
        public String fileName;
        public long size;
        public long date;
        /** The upload's other fields (DATA_CNT, APP_NAME, AUTH_TYPE, AUTH_DATA, INSTALL_DATE, VERSION, PACKAGE). */
        public final Map<String, String> fields = new HashMap<String, String>();
        public File data;

        Backup(long fileId, String owner) {
            this.fileId = fileId;
            this.owner = owner;
        }
    }

    /** The tags of one support.xml row, in the order the app reads them. */
    public static final String[] SUPPORT_TAGS = {"ADDR", "HISTORY", "MSG", "CALENDAR", "APP"};
    /** The tags of the regular-backup settings (ConfigSave.jsp select). */
    public static final String[] CONFIG_TAGS = {"ADDR", "HISTORY", "MSG", "CALENDAR", "WIFI"};

    private final Map<Long, String> mReserved = new HashMap<Long, String>();
    private final Map<Long, Backup> mBackups = new LinkedHashMap<Long, Backup>();
    private final Map<String, int[]> mSupport = new LinkedHashMap<String, int[]>();
    private final Map<String, Map<String, Integer>> mConfig = new HashMap<String, Map<String, Integer>>();
    private final File mDir;
    private long mNextId = 5000;

    public BackupStore() {
        try {
            mDir = Files.createTempDirectory("standin-backup").toFile();
            mDir.deleteOnExit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The model the app reports when it runs under Robolectric on this machine.
        supportModel("robolectric", 1, 1, 1, 1, 1);
    }

    /** Adds or replaces the support row of a model (1 = the kind can be backed up, 0 = not). */
    public synchronized void supportModel(String model, int addr, int history, int msg, int calendar, int app) {
        mSupport.put(model, new int[] {addr, history, msg, calendar, app});
    }

    /** The support rows: model -> flags in SUPPORT_TAGS order. */
    public synchronized Map<String, int[]> supportRows() {
        return new LinkedHashMap<String, int[]>(mSupport);
    }

    /** Reserves a new file id for an upload of user (server.jsp p0=BACKUP). */
    public synchronized long reserve(Store.User user) {
        long id = mNextId++;
        mReserved.put(id, user.id);
        return id;
    }

    /** Stores bytes as the reserved file fileId of user; null when the id was not reserved for user. */
    public synchronized Backup complete(Store.User user, long fileId, byte[] bytes) throws IOException {
        String owner = mReserved.get(fileId);
        if (owner == null || !owner.equals(user.id)) return null;
        mReserved.remove(fileId);
        Backup b = new Backup(fileId, user.id);
        b.data = new File(mDir, "b" + fileId);
        Files.write(b.data.toPath(), bytes);
        b.size = bytes.length;
        b.date = System.currentTimeMillis();
        mBackups.put(fileId, b);
        return b;
    }

    /** The user's backups of a category ("1" device data, "2" apps; null: all), newest first. */
    public synchronized List<Backup> list(Store.User user, String category) {
        List<Backup> list = new ArrayList<Backup>();
        for (Backup b : mBackups.values()) {
            if (b.owner.equals(user.id) && (category == null || category.equals(b.category))) list.add(b);
        }
        list.sort((a, c) -> Long.compare(c.date, a.date));
        return list;
    }

    /** The backup fileId of user, or null. */
    public synchronized Backup find(Store.User user, long fileId) {
        Backup b = mBackups.get(fileId);
        return b != null && b.owner.equals(user.id) ? b : null;
    }

    /** Deletes the backup fileId of user with its bytes; false when it is not the user's. */
    public synchronized boolean delete(Store.User user, long fileId) {
        Backup b = find(user, fileId);
        if (b == null) return false;
        mBackups.remove(fileId);
        b.data.delete();
        return true;
    }

    /** The regular-backup settings of a device, each CONFIG_TAGS entry (0 when never set). */
    public synchronized Map<String, Integer> config(String deviceId) {
        Map<String, Integer> c = new LinkedHashMap<String, Integer>();
        Map<String, Integer> saved = mConfig.get(deviceId);
        for (String tag : CONFIG_TAGS) {
            c.put(tag, saved == null || saved.get(tag) == null ? 0 : saved.get(tag));
        }
        return c;
    }

    /** Saves one regular-backup setting (name is one of CONFIG_TAGS); false for another name. */
    public synchronized boolean saveConfig(String deviceId, String name, int value) {
        for (String tag : CONFIG_TAGS) {
            if (tag.equals(name)) {
                mConfig.computeIfAbsent(deviceId, k -> new HashMap<String, Integer>()).put(tag, value);
                return true;
            }
        }
        return false;
    }
}
