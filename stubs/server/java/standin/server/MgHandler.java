/*
 * Stand-in for the app's migration server (Mg), for tests and runs on this machine: POST
 * {"ParamSet":{"SESSION_ID"|"SSO_KEY":..}} to /restapi/user/migration or /restapi/sso/user/migration
 * marks the member as moved to the new folder tree and answers {"ParamSet":{"RT":"0000",..}}.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class MgHandler implements HttpHandler {

    private final StandInServer mServer;

    MgHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject req = StandInServer.json(ex);
        JsonObject set = req.has("ParamSet") && req.get("ParamSet").isJsonObject() ? req.getAsJsonObject("ParamSet") : new JsonObject();
        Store.User user;
        if (path.endsWith("/sso/user/migration")) {
            user = mServer.store().userBySso(null, StandInServer.str(set, "SSO_KEY"));
        } else if (path.endsWith("/user/migration")) {
            user = mServer.store().sessionUser(StandInServer.str(set, "SESSION_ID"));
        } else {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject out = new JsonObject();
        if (user == null) {
            out.addProperty("RT", "9999");
            out.addProperty("RT_MSG", "unknown session");
        } else {
            user.migrated = true;
            out.addProperty("RT", "0000");
            out.addProperty("RT_MSG", "Success");
        }
        JsonObject reply = new JsonObject();
        reply.add("ParamSet", out);
        StandInServer.writeJson(ex, reply);
    }
}
