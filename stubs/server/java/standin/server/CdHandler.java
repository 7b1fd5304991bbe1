/*
 * Stand-in for the app's contact-diary server (Cd), for tests and runs on this machine: POST JSON
 * to /<group>/v1/<op> with the "member" block (sessionid = the member's session 20, or for a
 * OneID member its single sign-on key). Contact groups and contacts (add, update, delete, list,
 * detail, confirm, duplicates and merge, download) and the call/SMS/MMS diary (upload, delete,
 * daily, per-contact, history, monthly and calendar counts). Replies are JSON with code (10000 =
 * success, 90012 = session expired) and msg. The entry notice (/backup/notice.xml) is the backup
 * server's, which shares this domain.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CdHandler implements HttpHandler {

    /** The first path segments of the contact-diary APIs. */
    static final String[] GROUPS = {"addressgroupcud", "addressgroups", "addressbookcud", "addressbooks", "diarys", "diarycud"};

    private final StandInServer mServer;
    private final CdStore mStore = new CdStore();

    CdHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JsonObject req = StandInServer.json(ex);
        JsonObject member = req.has("member") && req.get("member").isJsonObject() ? req.getAsJsonObject("member") : new JsonObject();
        String session = StandInServer.str(member, "sessionid");
        Store.User user = mServer.store().sessionUser(session);
        if (user == null && session != null) user = mServer.store().userBySso(null, session);
        if (user == null) {
            StandInServer.writeJson(ex, reply(90012, "session expired"));
            return;
        }
        JsonObject out = reply(10000, "Success");
        JsonObject vo = object(req, "diaryvo");
        switch (op) {
            case "groupi": {
                CdStore.Group g = mStore.addGroup(user, decode(StandInServer.str(object(req, "group"), "groupname")));
                JsonObject o = new JsonObject();
                o.addProperty("groupseq", String.valueOf(g.seq));
                out.add("group", array(o));
                break;
            }
            case "groupu": {
                CdStore.Group g = mStore.group(user, number(StandInServer.str(object(req, "group"), "groupseq")));
                if (g == null) {
                    out = reply(90000, "no such group");
                } else {
                    g.name = decode(StandInServer.str(object(req, "group"), "groupname"));
                    g.updated = System.currentTimeMillis();
                }
                break;
            }
            case "groupd":
                if (!mStore.deleteGroup(user, number(StandInServer.str(object(req, "group"), "groupseq")))) {
                    out = reply(90000, "no such group");
                }
                break;
            case "groupl": {
                JsonArray list = new JsonArray();
                for (CdStore.Group g : mStore.groups(user)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupseq", String.valueOf(g.seq));
                    o.addProperty("groupname", g.name);
                    o.addProperty("groupcount", String.valueOf(mStore.contacts(user, g.seq).size()));
                    o.addProperty("updatetime", stamp(g.updated));
                    list.add(o);
                }
                out.add("group", list);
                break;
            }
            case "contacti":
                out = addContacts(user, req, out);
                break;
            case "contactd":
                for (JsonObject c : objects(req, "contact")) {
                    mStore.deleteContact(user, number(StandInServer.str(c, "contactseq")));
                }
                break;
            case "contactl": {
                JsonArray list = new JsonArray();
                for (CdStore.Contact c : mStore.contacts(user, number(StandInServer.str(object(req, "group"), "groupseq")))) {
                    list.add(listItem(c, false));
                }
                out.add("contact", list);
                break;
            }
            case "contactv": {
                CdStore.Contact c = mStore.contact(user, number(StandInServer.str(object(req, "contact"), "contactseq")));
                if (c == null) {
                    out = reply(90000, "no such contact");
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("contact", c.vcard);
                    o.addProperty("contactseq", String.valueOf(c.seq));
                    o.addProperty("updatetime", stamp(c.updated));
                    out.add("contact", array(o));
                }
                break;
            }
            case "confirml": {
                // The sent contacts the server still keeps, with the server's update time.
                JsonArray list = new JsonArray();
                for (JsonObject sent : objects(req, "contact")) {
                    CdStore.Contact c = mStore.contact(user, number(StandInServer.str(sent, "contactseq")));
                    if (c != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("contactseq", String.valueOf(c.seq));
                        o.addProperty("updatetime", stamp(c.updated));
                        list.add(o);
                    }
                }
                out.add("contact", list);
                break;
            }
            case "downloadl":
                out.add("contact", download(user, req));
                break;
            case "duplicatel":
                out.add("duplicateCollection", duplicates(user, number(StandInServer.str(object(req, "group"), "groupseq"))));
                break;
            case "duplicatem":
                out.add("duplicateCollection", merge(user, req));
                break;
            case "mergerv": {
                // The contacts of one duplicate set, as kept (the app has no reader for this reply).
                JsonArray list = new JsonArray();
                for (JsonObject sent : objects(object(req, "duplicateCollection"), "contact")) {
                    CdStore.Contact c = mStore.contact(user, number(StandInServer.str(sent, "contactseq")));
                    if (c != null) list.add(listItem(c, true));
                }
                out.add("contact", list);
                break;
            }
            case "callsmsi":
                for (JsonObject d : objects(req, "diaryvo")) {
                    mStore.addDiary(user, (int) number(StandInServer.str(d, "type")), StandInServer.str(d, "call_type"),
                            StandInServer.str(d, "number"), StandInServer.str(d, "name"), StandInServer.str(d, "datetime"),
                            Math.max(0, number(StandInServer.str(d, "duration"))), StandInServer.str(d, "body"), StandInServer.str(d, "title"));
                }
                mStore.setLastUpload(user, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis()));
                break;
            case "callsmsd":
                for (JsonObject d : objects(req, "diaryvo")) {
                    mStore.deleteDiary(user, number(StandInServer.str(d, "diary_seq")));
                }
                break;
            case "friendd":
                for (JsonObject d : objects(req, "diaryvo")) {
                    mStore.deleteFriend(user, decode(StandInServer.str(d, "name")), StandInServer.str(d, "number"));
                }
                break;
            case "entrydiary":
                entryDiary(user, vo, out);
                break;
            case "showdailydiary": {
                JsonArray list = new JsonArray();
                for (CdStore.Diary d : between(user, StandInServer.str(vo, "fromdate"), StandInServer.str(vo, "todate"))) {
                    JsonObject o = record(d);
                    o.addProperty("name", d.name);
                    o.addProperty("number", d.number);
                    list.add(o);
                }
                out.add("diaryvo", list);
                break;
            }
            case "showcontact":
                showContact(user, vo, out);
                break;
            case "showhistory": {
                String filter = StandInServer.str(vo, "filtertype");
                JsonArray list = new JsonArray();
                for (CdStore.Diary d : between(user, StandInServer.str(vo, "fromdate"), StandInServer.str(vo, "todate"))) {
                    // filtertype "1": calls only, "2": messages only, none: both.
                    if (!samePerson(d, decode(StandInServer.str(vo, "name")), StandInServer.str(vo, "number"))
                            || ("1".equals(filter) && d.type != 1) || ("2".equals(filter) && d.type == 1)) {
                        continue;
                    }
                    JsonObject o = record(d);
                    o.addProperty("diary_seq", String.valueOf(d.seq));
                    if (d.body != null) o.addProperty("smsbody", d.body);
                    list.add(o);
                }
                out.add("diaryvo", list);
                break;
            }
            case "showmanycontact":
                showManyContact(user, vo, out);
                break;
            case "showoftencontact": {
                Map<String, long[]> per = perPerson(user, between(user, StandInServer.str(vo, "reg_month"), StandInServer.str(vo, "reg_month")));
                List<Map.Entry<String, long[]>> rows = new ArrayList<Map.Entry<String, long[]>>(per.entrySet());
                rows.sort((a, b) -> Long.compare(b.getValue()[0] + b.getValue()[1], a.getValue()[0] + a.getValue()[1]));
                JsonArray list = new JsonArray();
                for (Map.Entry<String, long[]> r : rows) {
                    JsonObject o = person(r.getKey());
                    o.addProperty("monthlycallcnt", String.valueOf(r.getValue()[0]));
                    o.addProperty("monthlysmscnt", String.valueOf(r.getValue()[1]));
                    list.add(o);
                }
                out.add("diaryvo", list);
                break;
            }
            default:
                StandInServer.write(ex, 404, "text/plain", new byte[0]);
                return;
        }
        StandInServer.writeJson(ex, out);
    }

    /** contacti: each contact (a vCard, with contactseq when it updates one) into the first group sent. */
    private JsonObject addContacts(Store.User user, JsonObject req, JsonObject out) {
        List<JsonObject> groups = objects(req, "group");
        long groupSeq = groups.isEmpty() ? -1 : number(StandInServer.str(groups.get(0), "groupseq"));
        if (mStore.group(user, groupSeq) == null) return reply(90000, "no such group");
        JsonArray list = new JsonArray();
        for (JsonObject sent : objects(req, "contact")) {
            CdStore.Contact c = mStore.putContact(user, groupSeq, number(StandInServer.str(sent, "contactseq")), StandInServer.str(sent, "contact"));
            JsonObject o = new JsonObject();
            o.addProperty("contactseq", String.valueOf(c.seq));
            o.addProperty("updatetime", stamp(c.updated));
            if (c.contactId != null) o.addProperty("contactid", c.contactId);
            list.add(o);
        }
        out.add("contact", list);
        return out;
    }

    /** downloadl: the group's contacts the device lacks (type "I") or holds with another update time ("U"). */
    private JsonArray download(Store.User user, JsonObject req) {
        Map<Long, String> held = new LinkedHashMap<Long, String>();
        for (JsonObject sent : objects(req, "contact")) {
            held.put(number(StandInServer.str(sent, "contactseq")), StandInServer.str(sent, "updatetime"));
        }
        JsonArray list = new JsonArray();
        for (CdStore.Contact c : mStore.contacts(user, number(StandInServer.str(object(req, "group"), "groupseq")))) {
            String time = held.get(c.seq);
            if (time != null && time.equals(stamp(c.updated))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("contact", c.vcard);
            o.addProperty("contactseq", String.valueOf(c.seq));
            o.addProperty("type", time == null ? "I" : "U");
            o.addProperty("updatetime", stamp(c.updated));
            list.add(o);
        }
        return list;
    }

    /**
     * The group's duplicate sets: contacts sharing a name ("N"), a number ("T") or an e-mail ("E").
     * duplicateseq is the set's newest contact, the one a merge keeps.
     */
    private JsonArray duplicates(Store.User user, long groupSeq) {
        JsonArray sets = new JsonArray();
        Set<Long> seen = new HashSet<Long>();
        List<CdStore.Contact> all = mStore.contacts(user, groupSeq);
        String[] types = {"N", "T", "E"};
        for (String type : types) {
            Map<String, List<CdStore.Contact>> by = new LinkedHashMap<String, List<CdStore.Contact>>();
            for (CdStore.Contact c : all) {
                String key = "N".equals(type) ? c.fullName : "T".equals(type) ? digits(c.tel) : c.email;
                if (key != null && !key.isEmpty() && !seen.contains(c.seq)) by.computeIfAbsent(key, k -> new ArrayList<CdStore.Contact>()).add(c);
            }
            for (Map.Entry<String, List<CdStore.Contact>> e : by.entrySet()) {
                List<CdStore.Contact> same = e.getValue();
                if (same.size() < 2) continue;
                same.sort(Comparator.comparingLong((CdStore.Contact c) -> c.updated).reversed());
                JsonObject dup = new JsonObject();
                dup.addProperty("duplicateseq", String.valueOf(same.get(0).seq));
                dup.addProperty("duplicatetype", type);
                dup.addProperty("duplicatename", "N".equals(type) ? same.get(0).fullName : "T".equals(type) ? same.get(0).tel : same.get(0).email);
                dup.addProperty("duplicatecount", String.valueOf(same.size()));
                JsonArray contacts = new JsonArray();
                for (CdStore.Contact c : same) {
                    contacts.add(listItem(c, true));
                    seen.add(c.seq);
                }
                JsonObject set = new JsonObject();
                set.add("duplicate", dup);
                set.add("contact", contacts);
                sets.add(set);
            }
        }
        return sets;
    }

    /** duplicatem: per set, the checked contacts other than duplicateseq are merged into it (deleted); the group's sets after. */
    private JsonArray merge(Store.User user, JsonObject req) {
        long groupSeq = -1;
        for (JsonObject set : objects(req, "duplicateCollection")) {
            long keep = number(StandInServer.str(object(set, "duplicate"), "duplicateseq"));
            CdStore.Contact kept = mStore.contact(user, keep);
            if (kept == null) continue;
            groupSeq = kept.groupSeq;
            for (JsonObject c : objects(set, "contact")) {
                long seq = number(StandInServer.str(c, "contactseq"));
                if (seq != keep) mStore.deleteContact(user, seq);
            }
        }
        return groupSeq < 0 ? new JsonArray() : duplicates(user, groupSeq);
    }

    private void entryDiary(Store.User user, JsonObject vo, JsonObject out) {
        List<CdStore.Diary> all = mStore.diary(user);
        long duration = 0;
        for (CdStore.Diary d : all) {
            if (d.type == 1) duration += d.duration;
        }
        out.addProperty("totalcnt", String.valueOf(all.size()));
        out.addProperty("totalduration", String.valueOf(duration));
        if (!all.isEmpty()) out.addProperty("lastcontacttime", all.get(all.size() - 1).datetime);
        if (mStore.lastUpload(user) != null) out.addProperty("lastuploaddate", mStore.lastUpload(user));
        // Per day of the range: calls and messages.
        Map<String, long[]> days = new LinkedHashMap<String, long[]>();
        for (CdStore.Diary d : between(user, StandInServer.str(vo, "fromdate"), StandInServer.str(vo, "todate"))) {
            long[] n = days.computeIfAbsent(d.datetime.substring(0, Math.min(10, d.datetime.length())), k -> new long[2]);
            n[d.type == 1 ? 0 : 1]++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("datetime", e.getKey());
            o.addProperty("dailycallcnt", String.valueOf(e.getValue()[0]));
            o.addProperty("dailysmscnt", String.valueOf(e.getValue()[1]));
            list.add(o);
        }
        out.add("diaryvo", list);
        // Per person in the month: all contacts.
        JsonArray month = new JsonArray();
        String regMonth = StandInServer.str(vo, "reg_month");
        for (Map.Entry<String, long[]> e : perPerson(user, between(user, regMonth, regMonth)).entrySet()) {
            JsonObject o = person(e.getKey());
            o.addProperty("monthlycnt", String.valueOf(e.getValue()[0] + e.getValue()[1]));
            month.add(o);
        }
        out.add("monthcntvo", month);
    }

    /**
     * showcontact: per person in the period datetype (1W, 1M, 3M, 1Y up to now; LM, LY the last
     * calendar month/year), ordered by ordertype: L latest contact first, O oldest, D longest
     * calls, M most contacts, F fewest, IC/DC most grown/shrunk against the period before.
     */
    private void showContact(Store.User user, JsonObject vo, JsonObject out) {
        String[] range = period(StandInServer.str(vo, "datetype"), 0);
        String[] before = period(StandInServer.str(vo, "datetype"), 1);
        List<CdStore.Diary> records = between(user, range[0], range[1]);
        Map<String, long[]> now = perPerson(user, records);
        Map<String, long[]> prev = perPerson(user, between(user, before[0], before[1]));
        long total = 0;
        long duration = 0;
        for (CdStore.Diary d : records) {
            total++;
            if (d.type == 1) duration += d.duration;
        }
        out.addProperty("totalcnt", String.valueOf(total));
        out.addProperty("totalduration", String.valueOf(duration));
        List<String> people = new ArrayList<String>(now.keySet());
        String order = String.valueOf(StandInServer.str(vo, "ordertype"));
        Comparator<String> byCount = Comparator.comparingLong(p -> now.get(p)[0] + now.get(p)[1]);
        Comparator<String> byLast = Comparator.comparing(p -> last(records, p));
        Comparator<String> byGrowth = Comparator.comparingLong(p -> now.get(p)[0] + now.get(p)[1]
                - (prev.containsKey(p) ? prev.get(p)[0] + prev.get(p)[1] : 0));
        switch (order) {
            case "O": people.sort(byLast); break;
            case "D": people.sort(Comparator.comparingLong((String p) -> now.get(p)[2]).reversed()); break;
            case "M": people.sort(byCount.reversed()); break;
            case "F": people.sort(byCount); break;
            case "IC": people.sort(byGrowth.reversed()); break;
            case "DC": people.sort(byGrowth); break;
            default: people.sort(byLast.reversed()); break;
        }
        JsonArray list = new JsonArray();
        for (String p : people) {
            JsonObject o = person(p);
            o.addProperty("subtotalcnt", String.valueOf(now.get(p)[0] + now.get(p)[1]));
            o.addProperty("duration", String.valueOf(now.get(p)[2]));
            o.addProperty("lastcontacttime", last(records, p));
            list.add(o);
        }
        out.add("diaryvo", list);
    }

    /** showmanycontact: per month from frommonth to tomonth, the person's messages and call seconds. */
    private void showManyContact(Store.User user, JsonObject vo, JsonObject out) {
        String from = digits(StandInServer.str(vo, "frommonth"));
        String to = digits(StandInServer.str(vo, "tomonth"));
        JsonArray list = new JsonArray();
        if (from.length() >= 6 && to.length() >= 6) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(4, 6)) - 1, 1);
            String name = decode(StandInServer.str(vo, "name"));
            String number = StandInServer.str(vo, "number");
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
            for (int i = 0; i < 240 && digits(month.format(cal.getTime())).compareTo(to.substring(0, 6)) <= 0; i++) {
                String m = month.format(cal.getTime());
                long sms = 0;
                long seconds = 0;
                for (CdStore.Diary d : between(user, m, m)) {
                    if (!samePerson(d, name, number)) continue;
                    if (d.type == 1) {
                        seconds += d.duration;
                    } else {
                        sms++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("selectmonth", m);
                o.addProperty("monthlysmscnt", String.valueOf(sms));
                o.addProperty("monthlycallduration", String.valueOf(seconds));
                list.add(o);
                cal.add(Calendar.MONTH, 1);
            }
        }
        out.add("diaryvo", list);
    }

    /** The user's records whose time lies from from to to (any date form; a shorter one covers its whole day/month). */
    private List<CdStore.Diary> between(Store.User user, String from, String to) {
        String lo = pad(digits(from), '0');
        String hi = pad(digits(to), '9');
        List<CdStore.Diary> list = new ArrayList<CdStore.Diary>();
        for (CdStore.Diary d : mStore.diary(user)) {
            String t = pad(digits(d.datetime), '0');
            if ((from == null || t.compareTo(lo) >= 0) && (to == null || t.compareTo(hi) <= 0)) list.add(d);
        }
        return list;
    }

    /** Per person ("number\nname"): calls, messages, call seconds. */
    private static Map<String, long[]> perPerson(Store.User user, List<CdStore.Diary> records) {
        Map<String, long[]> map = new LinkedHashMap<String, long[]>();
        for (CdStore.Diary d : records) {
            long[] n = map.computeIfAbsent(String.valueOf(d.number) + "\n" + String.valueOf(d.name), k -> new long[3]);
            if (d.type == 1) {
                n[0]++;
                n[2] += d.duration;
            } else {
                n[1]++;
            }
        }
        return map;
    }

    private static String last(List<CdStore.Diary> records, String person) {
        String last = "";
        for (CdStore.Diary d : records) {
            if ((String.valueOf(d.number) + "\n" + String.valueOf(d.name)).equals(person) && d.datetime.compareTo(last) > 0) last = d.datetime;
        }
        return last;
    }

    private static JsonObject person(String key) {
        String[] p = key.split("\n", 2);
        JsonObject o = new JsonObject();
        o.addProperty("number", "null".equals(p[0]) ? "" : p[0]);
        o.addProperty("name", p.length < 2 || "null".equals(p[1]) ? "" : p[1]);
        return o;
    }

    private static boolean samePerson(CdStore.Diary d, String name, String number) {
        if (number != null && !number.isEmpty()) return number.equals(d.number);
        return name == null || name.isEmpty() || name.equals(d.name);
    }

    private static JsonObject record(CdStore.Diary d) {
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(d.type));
        o.addProperty("call_type", d.callType);
        o.addProperty("duration", String.valueOf(d.duration));
        o.addProperty("datetime", d.datetime);
        return o;
    }

    private static JsonObject listItem(CdStore.Contact c, boolean email) {
        JsonObject o = new JsonObject();
        o.addProperty("contactseq", String.valueOf(c.seq));
        o.addProperty("fullname", c.fullName);
        o.addProperty("tel", c.tel);
        if (email) o.addProperty("email", c.email);
        if (c.photo != null) o.addProperty("photo", c.photo);
        return o;
    }

    /** {from, to} ("yyyyMMdd") of period type, back steps whole periods earlier. */
    private static String[] period(String type, int back) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        String t = type == null ? "1M" : type;
        if ("LM".equals(t) || "LY".equals(t)) {
            int field = "LM".equals(t) ? Calendar.MONTH : Calendar.YEAR;
            start.set(Calendar.DAY_OF_MONTH, 1);
            if (field == Calendar.YEAR) start.set(Calendar.MONTH, 0);
            start.add(field, -1 - back);
            end.setTime(start.getTime());
            end.add(field, 1);
            end.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            int field = t.endsWith("W") ? Calendar.WEEK_OF_YEAR : t.endsWith("Y") ? Calendar.YEAR : Calendar.MONTH;
            int n = (int) Math.max(1, number(t.replaceAll("\\D", "")));
            end.add(field, -n * back);
            start.setTime(end.getTime());
            start.add(field, -n);
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new String[] {f.format(start.getTime()), f.format(end.getTime())};
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Member name of o as an object ({} when absent or not an object). */
    private static JsonObject object(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The objects in array member name of o (none when absent or not an array). */
    private static List<JsonObject> objects(JsonObject o, String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement e = o == null ? null : o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) list.add(x.getAsJsonObject());
            }
        }
        return list;
    }

    /** The app URL-encodes names it sends; plain names pass unchanged. */
    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String pad(String s, char c) {
        StringBuilder sb = new StringBuilder(s.length() > 14 ? s.substring(0, 14) : s);
        while (sb.length() < 14) sb.append(c);
        return sb.toString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** An update time as the app reads it: yyyyMMddHHmmss. */
    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(millis);
    }
}
