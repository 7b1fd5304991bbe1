/*
 * Stand-in for the app's music-box ("M") server and its statistics calls, for tests and runs on this
 * machine, reached through the proxy of StandInServer at the fixed names M_HOST and V_HOST. On
 * M_HOST /api/mserver.im and /api/newmserver.im answer the commands musicInfo and
 * getMusicDetailInfo (the tunes of the Store asked for by cmid), checkFiftyFreeMusic and
 * fiftyFreeMusicUserCount (a member's free plays of a tune) and getStreammingUrl (a stream of the
 * tune on this server's STREAM path, under an auth key it hands out; no member has the flat rate),
 * in the XML that MusicBoxServerApi's parser reads. The statistics calls actStatistics (M_HOST),
 * updateAppDailyReport and actUser (V_HOST) are kept as their queries.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class MHandler implements HttpHandler {

    /** The path of the tune streams on the stand-in's own host: STREAM + cmid. */
    static final String STREAM = "/mstream/";

    private final StandInServer mServer;
    private final List<Map<String, List<String>>> mStatistics = Collections.synchronizedList(new ArrayList<Map<String, List<String>>>());
    /** Auth keys handed out with stream URLs: key -> tune id. */
    private final Map<String, Long> mKeys = new ConcurrentHashMap<String, Long>();

    MHandler(StandInServer server) {
        mServer = server;
    }

    List<Map<String, List<String>>> statistics() {
        synchronized (mStatistics) {
            return new ArrayList<Map<String, List<String>>>(mStatistics);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(STREAM)) {
            stream(ex, path.substring(STREAM.length()));
            return;
        }
        Map<String, List<String>> q = StandInServer.query(ex);
        String cmd = String.valueOf(StandInServer.first(q, "cmd"));
        if (!path.matches("/api/(new)?mserver\\.im|/(new)?vserver\\.im")) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        switch (cmd) {
            case "actStatistics":
            case "updateAppDailyReport":
            case "actUser":
                mStatistics.add(q);
                StandInServer.writeXml(ex, result("10000", "success", ""));
                break;
            case "musicInfo":
            case "getMusicDetailInfo":
                list(ex, q);
                break;
            case "checkFiftyFreeMusic":
                freeCount(ex, q);
                break;
            case "fiftyFreeMusicUserCount":
                useFreePlay(ex, q);
                break;
            case "getStreammingUrl":
                streamingUrl(ex, q);
                break;
            default:
                StandInServer.write(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The tunes asked for by cmid (one or more), those the store holds. */
    private void list(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        StringBuilder prods = new StringBuilder();
        int count = 0;
        for (String cmid : q.getOrDefault("cmid", new ArrayList<String>())) {
            Store.Tune t = tune(cmid);
            if (t == null) continue;
            count++;
            prods.append("<prod>").append(tag("cmid", t.id)).append(tag("title", t.title)).append(tag("artist_name", t.artist))
                    .append(tag("album_name", t.album)).append(tag("play_time", t.seconds)).append(tag("pid", t.id))
                    .append(tag("dbid", t.id)).append(tag("dcid", t.id)).append(tag("buy_yn", "N")).append(tag("download_yn", "N"))
                    .append("</prod>");
        }
        StandInServer.writeXml(ex, result("10000", "success", tag("total_cnt", count) + tag("record_cnt", count) + tag("page", 1)
                + tag("menu_id", StandInServer.first(q, "menu_id")) + prods));
    }

    /** The free plays of the tune the member gets (tot_cnt) and has used (use_cnt); none for an unknown member or tune. */
    private void freeCount(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = mServer.store().userByImoryId(StandInServer.first(q, "imoryId"));
        Store.Tune t = tune(StandInServer.first(q, "cmid"));
        boolean known = user != null && t != null;
        StandInServer.writeXml(ex, result("10000", "success", tag("tot_cnt", known ? t.freePlays : 0)
                + tag("use_cnt", known ? mServer.store().freePlaysUsed(user, t) : 0)));
    }

    private void useFreePlay(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = mServer.store().userByImoryId(StandInServer.first(q, "imoryId"));
        Store.Tune t = tune(StandInServer.first(q, "cmid"));
        boolean used = user != null && t != null && mServer.store().useFreePlay(user, t);
        StandInServer.writeXml(ex, used ? result("10000", "success", "") : result("90000", "no free play left", ""));
    }

    /**
     * A stream of the tune: streaming_yn "Y" with its URL and auth key, or "L" (no licence) for an
     * unknown tune or a free play (freeYN=Y) the member has not left. The member is never a flat-rate
     * or music-data subscriber, so the app plays a sample unless the play is free.
     */
    private void streamingUrl(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        Store.User user = mServer.store().userByImoryId(StandInServer.first(q, "imoryId"));
        Store.Tune t = tune(StandInServer.first(q, "cmid"));
        boolean free = "Y".equals(StandInServer.first(q, "freeYN"));
        if (t == null || (free && (user == null || mServer.store().freePlaysUsed(user, t) >= t.freePlays))) {
            StandInServer.writeXml(ex, "<result>" + tag("streaming_yn", "L") + "</result>");
            return;
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        mKeys.put(key, t.id);
        StandInServer.writeXml(ex, "<result>" + tag("streamming_url", mServer.baseUrl() + STREAM + t.id) + tag("auth_key", key)
                + tag("uid", user == null ? "guest" : user.imoryId) + tag("streaming_yn", "Y") + tag("musicboxmember_yn", "N")
                + tag("musicfreemember_yn", "N") + "</result>");
    }

    /** STREAM + cmid ?command=STREAM&authKey=..: the tune's bytes, for a key handed out for it. */
    private void stream(HttpExchange ex, String cmid) throws IOException {
        Store.Tune t = tune(cmid);
        Long keyTune = mKeys.get(String.valueOf(StandInServer.first(StandInServer.query(ex), "authKey")));
        if (t == null || keyTune == null || keyTune != t.id) {
            StandInServer.write(ex, 403, "text/plain", new byte[0]);
            return;
        }
        StandInServer.write(ex, 200, "audio/mpeg", Files.readAllBytes(t.data.toPath()));
    }

    private Store.Tune tune(String cmid) {
        try {
            return mServer.store().tune(Long.parseLong(cmid.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    private static String result(String code, String msg, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tag("code", code) + tag("msg", msg) + body + "</result>";
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + StandInServer.xmlText(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }
}
