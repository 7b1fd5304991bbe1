/*
 * Stand-in for the app's contact-diary server, for tests and runs on this machine: the data it
 * keeps per member. Contact groups, contacts (each a vCard with the name, number, e-mail and photo
 * read from it) and diary records (calls, SMS and MMS as the app uploads them). Every method is
 * synchronized; list results are copies.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CdStore {

    public static class Group {
        public final long seq;
        public final String owner;
        public String name;
        public long updated;

        Group(long seq, String owner, String name) {
            this.seq = seq;
            this.owner = owner;
            this.name = name;
            this.updated = System.currentTimeMillis();
        }
    }

    public static class Contact {
        public final long seq;
        public final String owner;
        public long groupSeq;
        public String vcard;
        /** The device's id of the contact (the vCard's X-CUSTOM-UID). */
        public String contactId;
        public String fullName;
        public String tel;
        public String email;
        public String photo;
        public long updated;

        Contact(long seq, String owner) {
            this.seq = seq;
            this.owner = owner;
        }
    }

    /** A call (type 1), SMS (2) or MMS (3); datetime is "yyyy-MM-dd HH:mm:ss". */
    public static class Diary {
        public final long seq;
        public final String owner;
        public int type;
        public String callType;
        public String number;
        public String name;
        public String datetime;
        public long duration;
        public String body;
        public String title;

        Diary(long seq, String owner) {
            this.seq = seq;
            this.owner = owner;
        }
    }

    private final Map<Long, Group> mGroups = new LinkedHashMap<Long, Group>();
    private final Map<Long, Contact> mContacts = new LinkedHashMap<Long, Contact>();
    private final Map<Long, Diary> mDiary = new LinkedHashMap<Long, Diary>();
    private final Map<String, String> mLastUpload = new LinkedHashMap<String, String>();
    private long mNextSeq = 1;

    /** Creates a group named name for user. */
    public synchronized Group addGroup(Store.User user, String name) {
        Group g = new Group(mNextSeq++, user.id, name);
        mGroups.put(g.seq, g);
        return g;
    }

    /** The group seq of user, or null. */
    public synchronized Group group(Store.User user, long seq) {
        Group g = mGroups.get(seq);
        return g != null && g.owner.equals(user.id) ? g : null;
    }

    /** The user's groups in the order they were made. */
    public synchronized List<Group> groups(Store.User user) {
        List<Group> list = new ArrayList<Group>();
        for (Group g : mGroups.values()) {
            if (g.owner.equals(user.id)) list.add(g);
        }
        return list;
    }

    /** Deletes a group with its contacts; false when it is not the user's. */
    public synchronized boolean deleteGroup(Store.User user, long seq) {
        if (group(user, seq) == null) return false;
        mGroups.remove(seq);
        mContacts.values().removeIf(c -> c.owner.equals(user.id) && c.groupSeq == seq);
        return true;
    }

    /**
     * Stores a vCard in a group: as contact seq when that is the user's (an update), else as a new
     * contact. Returns the contact, or null when the group is not the user's.
     */
    public synchronized Contact putContact(Store.User user, long groupSeq, long seq, String vcard) {
        Group g = group(user, groupSeq);
        if (g == null) return null;
        Contact c = contact(user, seq);
        if (c == null) {
            c = new Contact(mNextSeq++, user.id);
            mContacts.put(c.seq, c);
        }
        c.groupSeq = groupSeq;
        c.vcard = vcard;
        c.contactId = vcardValue(vcard, "X-CUSTOM-UID");
        c.fullName = vcardValue(vcard, "FN");
        c.tel = vcardValue(vcard, "TEL");
        c.email = vcardValue(vcard, "EMAIL");
        c.photo = vcardPhoto(vcard);
        c.updated = System.currentTimeMillis();
        g.updated = c.updated;
        return c;
    }

    /** The contact seq of user, or null. */
    public synchronized Contact contact(Store.User user, long seq) {
        Contact c = mContacts.get(seq);
        return c != null && c.owner.equals(user.id) ? c : null;
    }

    /** The contacts of a group of user, in the order they were stored. */
    public synchronized List<Contact> contacts(Store.User user, long groupSeq) {
        List<Contact> list = new ArrayList<Contact>();
        for (Contact c : mContacts.values()) {
            if (c.owner.equals(user.id) && c.groupSeq == groupSeq) list.add(c);
        }
        return list;
    }

    /** Deletes a contact; false when it is not the user's. */
    public synchronized boolean deleteContact(Store.User user, long seq) {
        Contact c = contact(user, seq);
        if (c == null) return false;
        mContacts.remove(seq);
        Group g = mGroups.get(c.groupSeq);
        if (g != null) g.updated = System.currentTimeMillis();
        return true;
    }

    /** Adds a diary record unless the same one (type, time, number, call type) is already kept. */
    public synchronized Diary addDiary(Store.User user, int type, String callType, String number, String name, String datetime,
                                       long duration, String body, String title) {
        for (Diary d : mDiary.values()) {
            if (d.owner.equals(user.id) && d.type == type && eq(d.datetime, datetime) && eq(d.number, number) && eq(d.callType, callType)) {
                return d;
            }
        }
        Diary d = new Diary(mNextSeq++, user.id);
        d.type = type;
        d.callType = callType;
        d.number = number;
        d.name = name;
        d.datetime = datetime;
        d.duration = duration;
        d.body = body;
        d.title = title;
        mDiary.put(d.seq, d);
        return d;
    }

    /** The user's diary records, oldest first. */
    public synchronized List<Diary> diary(Store.User user) {
        List<Diary> list = new ArrayList<Diary>();
        for (Diary d : mDiary.values()) {
            if (d.owner.equals(user.id)) list.add(d);
        }
        list.sort((a, b) -> String.valueOf(a.datetime).compareTo(String.valueOf(b.datetime)));
        return list;
    }

    /** Deletes a diary record; false when it is not the user's. */
    public synchronized boolean deleteDiary(Store.User user, long seq) {
        Diary d = mDiary.get(seq);
        if (d == null || !d.owner.equals(user.id)) return false;
        mDiary.remove(seq);
        return true;
    }

    /** Deletes every record with a person: by number, or by name when the number is empty; the count deleted. */
    public synchronized int deleteFriend(Store.User user, String name, String number) {
        int before = mDiary.size();
        boolean byNumber = number != null && !number.isEmpty();
        mDiary.values().removeIf(d -> d.owner.equals(user.id) && (byNumber ? eq(d.number, number) : eq(d.name, name)));
        return before - mDiary.size();
    }

    /** Notes the time ("yyyy-MM-dd HH:mm:ss") of the user's latest diary upload. */
    public synchronized void setLastUpload(Store.User user, String when) {
        mLastUpload.put(user.id, when);
    }

    /** The time of the user's latest diary upload, null when none came yet. */
    public synchronized String lastUpload(Store.User user) {
        return mLastUpload.get(user.id);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The first value of property name in a vCard (quoted-printable decoded), or null. */
    static String vcardValue(String vcard, String name) {
        if (vcard == null) return null;
        for (String line : vcard.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String head = line.substring(0, colon);
            String prop = head.split(";")[0];
            if (!prop.equalsIgnoreCase(name)) continue;
            String value = line.substring(colon + 1).trim();
            return head.toUpperCase().contains("QUOTED-PRINTABLE") ? quotedPrintable(value) : value;
        }
        return null;
    }

    /** The BASE64 photo of a vCard on one line (it runs to the blank line after it), or null. */
    static String vcardPhoto(String vcard) {
        if (vcard == null) return null;
        int i = vcard.indexOf("\nPHOTO");
        if (i < 0) return null;
        int colon = vcard.indexOf(':', i);
        int end = vcard.indexOf("\r\n\r\n", colon);
        if (end < 0) end = vcard.indexOf("\nEND:VCARD", colon);
        if (colon < 0 || end < 0) return null;
        return vcard.substring(colon + 1, end).replaceAll("\\s", "");
    }

    private static String quotedPrintable(String s) {
        byte[] out = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=' && i + 2 < s.length()) {
                try {
                    out[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    n--;
                }
            }
            out[n++] = (byte) c;
        }
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }
}
