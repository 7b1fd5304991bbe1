package lg.uplusbox.model.network.cloudauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;
import lg.uplusbox.permission.UBPermission;
import standin.server.StandInServer;
import standin.server.Store;

/** The old-ID login of the app against the stand-in servers, reached through the app's own host setting. */
@RunWith(RobolectricTestRunner.class)
public class StandInLoginTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        app = RuntimeEnvironment.getApplication();
        for (String[] p : UBPermission.mEssentialPermissionArrayForROS) {
            shadowOf(app).grantPermissions(p[1]);
        }
        for (String[] p : UBPermission.mEssentialPermissionArray) {
            shadowOf(app).grantPermissions(p[1]);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oldIdLoginGetsAndKeepsBothSessions() {
        Store.User user = server.store().addUser("tester", "secret1", "010123456789");

        // The host-setting broadcast, delivered to the manifest's UBoxInfosReceiver.
        Intent hosts = new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET)
                .putExtra(UBoxInfosReceiver.MS_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.MI_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.MG_ADDR, server.mgUrl())
                .putExtra(UBoxInfosReceiver.CA_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.CD_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.UT_BS_ADDR, server.baseUrl());
        app.sendBroadcast(hosts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl(), UBPrefCommon.getNetworkHostDomain(app, 4));
        assertEquals(server.mgUrl(), UBPrefCommon.getNetworkHostDomain(app, 3));

        // The login the agent and the start-up make: id/password on auth 21, then on auth 20.
        LoginAccountDbApi.LoginAccount account = new LoginAccountDbApi.LoginAccount();
        account.id = "tester";
        account.pw = "secret1";
        UBCaLoginDataSet data = LoginMgr.doAccountLogin(app, account, false, "O");

        assertNotNull(data);
        assertEquals("10000", data.getRT());
        assertEquals(user.imoryId, data.getImoryId());
        String session21 = UBPrefPhoneShared.getSessionId(app, 21);
        String session20 = UBPrefPhoneShared.getSessionId(app, 20);
        assertEquals(data.getSessionId(), session21);
        assertNotNull(session20);
        assertNotEquals(session21, session20);
        assertSame(user, server.store().sessionUser(session21));
        assertSame(user, server.store().sessionUser(session20));
        assertEquals("tester", UBoxMemberInfoDbApi.getUserId(app));
        // The stored session is the one the media-infra server now accepts.
        assertEquals("F", LoginMgr.queryUserGrade(app));
    }
}
