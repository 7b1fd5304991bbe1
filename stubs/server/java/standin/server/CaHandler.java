/*
 * Stand-in for the app's cloud-auth server (Ca), for tests and runs on this machine: id/password
 * and phone-number logins on /auth (session "20") and /authScn (session "21"), the OneID session
 * request and the session logouts (POST JSON in, flat JSON with RT/RT_MSG out; a login answers RT
 * 11001 while the member is still to be converted to a OneID); and the member
 * services under /oneid/*.do on the same domain (member info, OneID conversion notice, copy to a
 * family member's cloud; XML out).
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CaHandler implements HttpHandler {

    private final StandInServer mServer;

    CaHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".do")) path = path.substring(0, path.length() - 3);
        String op = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/oneid/")) {
            memberService(ex, op);
            return;
        }
        JsonObject req = StandInServer.json(ex);
        Store store = mServer.store();
        Store.User user;
        switch (op) {
            case "sessionIdPwLogin":
                user = store.user(StandInServer.str(req, "inputId"));
                if (user == null) {
                    fail(ex, "90010", "not a member");
                } else if (!user.pwSha512.equalsIgnoreCase(String.valueOf(StandInServer.str(req, "inputPw")))) {
                    fail(ex, "1003", "id and password do not match");
                } else {
                    login(ex, user);
                }
                break;
            case "sessionCtnLogin":
                user = store.userByCtn(StandInServer.str(req, "inputCtn"));
                if (user == null) {
                    fail(ex, "1008", "no member for this number");
                } else {
                    login(ex, user);
                }
                break;
            case "oneIdRequestSessionId":
                user = store.userBySso(StandInServer.str(req, "oneId"), StandInServer.str(req, "ssoKey"));
                if (user == null) {
                    fail(ex, "91010", "single sign-on key not confirmed");
                } else {
                    login(ex, user);
                }
                break;
            case "sessionLogout":
                user = store.sessionUser(StandInServer.str(req, "session_id"));
                if (store.closeSession(StandInServer.str(req, "session_id"))) {
                    if ("Y".equals(StandInServer.str(req, "ssoDeleteYn"))) {
                        store.dropSsoKey(user);
                    }
                    fail(ex, "10000", "Success");
                } else {
                    fail(ex, "20006", "invalid session id");
                }
                break;
            default:
                StandInServer.write(ex, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The member services under /oneid/<cmd>.do (fields in the query or a form body, XML out):
     * the member info a OneID conversion needs, the notice that the member converted to a OneID,
     * and the copy of files into a family member's cloud root.
     */
    private void memberService(HttpExchange ex, String op) throws IOException {
        Map<String, List<String>> f = StandInServer.query(ex);
        f.putAll(StandInServer.form(ex));
        Store store = mServer.store();
        Store.User user = store.userByImoryId(StandInServer.first(f, "imory_id"));
        String member = "";
        if (user == null) {
            writeXml(ex, "90010", "not a member", member);
            return;
        }
        switch (op) {
            case "oneIdReqUboxMemberInfo":
                member = "<member><imory_id>" + StandInServer.xmlText(user.imoryId) + "</imory_id><userCI>"
                        + StandInServer.xmlText(user.ci) + "</userCI><userEntryNo>" + StandInServer.xmlText(user.entryNo)
                        + "</userEntryNo><userCTN>" + StandInServer.xmlText(user.ctn) + "</userCTN></member>";
                break;
            case "uBoxIdConvertOneId":
                user.oneId = StandInServer.first(f, "oneId");
                user.oneIdTarget = false;
                break;
            case "copyFromUbox": {
                Store.User target = store.userByImoryId(StandInServer.first(f, "target_imory_id"));
                List<Store.Node> files = new ArrayList<Store.Node>();
                for (String id : String.valueOf(StandInServer.first(f, "file_ids")).split(",")) {
                    Store.Node n = id.matches("\\d+") ? store.find(user, Long.parseLong(id)) : null;
                    if (n == null || n.folder || store.inTrash(user, n)) {
                        writeXml(ex, "3012", "no such file", member);
                        return;
                    }
                    files.add(n);
                }
                if (target == null) {
                    writeXml(ex, "90010", "no such family member", member);
                    return;
                }
                for (Store.Node n : files) {
                    store.addFile(target, target.rootId, n.name, Files.readAllBytes(n.data.toPath()));
                }
                break;
            }
            default:
                StandInServer.write(ex, 404, "text/plain", new byte[0]);
                return;
        }
        writeXml(ex, "10000", "Success", member);
    }

    private static void writeXml(HttpExchange ex, String code, String msg, String member) throws IOException {
        StandInServer.writeXml(ex, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + code + "</code><msg>"
                + msg + "</msg>" + member + "</result>");
    }

    private void login(HttpExchange ex, Store.User user) throws IOException {
        JsonObject o = new JsonObject();
        // A member still to be converted to a OneID is logged in with the conversion offer.
        o.addProperty("RT", user.oneIdTarget ? "11001" : "10000");
        o.addProperty("RT_MSG", user.oneIdTarget ? "OneID conversion target" : "Success");
        o.addProperty("SESSION_ID", mServer.store().openSession(user));
        o.addProperty("IMORYID", user.imoryId);
        o.addProperty("USERID", user.id);
        o.addProperty("USERNAME", user.name);
        o.addProperty("NICKNAME", user.name);
        o.addProperty("MUSIC_STREAM", "Y");
        o.addProperty("RTSP_STREAM", "Y");
        o.addProperty("ADULT_RESULT", "N");
        o.addProperty("PAYMENT_YN", "N");
        o.addProperty("PASSWD_SHA512", user.pwSha512);
        o.addProperty("WEBVIEW_URL", "");
        o.addProperty("NEW_FOLDER_USE_STATUS", user.migrated ? "1" : "0");
        o.addProperty("SAFETY_USE_YN", "N");
        StandInServer.writeJson(ex, o);
    }

    private static void fail(HttpExchange ex, String rt, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("RT", rt);
        o.addProperty("RT_MSG", msg);
        StandInServer.writeJson(ex, o);
    }
}
