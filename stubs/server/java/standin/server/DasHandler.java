/*
 * Stand-in for the app's OneID (DAS) REST server, for tests and runs on this machine: GET
 * /oneid/member/sso confirms the single sign-on key sent in the USER_ID and SSO_KEY headers (RT
 * "00000", else "06001"), DELETE drops it. The app reaches it through IntegrationConstants.DAS_SERVER.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class DasHandler implements HttpHandler {

    private final StandInServer mServer;

    DasHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/oneid/member/sso")) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String oneId = ex.getRequestHeaders().getFirst("USER_ID");
        String ssoKey = ex.getRequestHeaders().getFirst("SSO_KEY");
        Store.User user = ssoKey == null ? null : mServer.store().userBySso(oneId, ssoKey);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("RT", "06001");
            o.addProperty("RT_MSG", "single sign-on key not valid");
        } else if ("DELETE".equals(ex.getRequestMethod())) {
            mServer.store().dropSsoKey(user);
            o.addProperty("RT", "00000");
            o.addProperty("RT_MSG", "");
        } else {
            o.addProperty("RT", "00000");
            o.addProperty("RT_MSG", "");
            o.addProperty("ONEID_KEY", "K" + user.imoryId);
            o.addProperty("SERVICE_KEY", user.imoryId);
            o.addProperty("LGT_TYPE", "Y");
            o.addProperty("PW_UPDATE_DT", "");
            o.addProperty("VTID_YN", "N");
            o.addProperty("VTID_RQST_RSN_CD", "");
        }
        StandInServer.writeJson(ex, o);
    }
}
