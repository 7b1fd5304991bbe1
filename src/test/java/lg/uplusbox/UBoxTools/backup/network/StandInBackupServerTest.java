package lg.uplusbox.UBoxTools.backup.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;
import lg.uplusbox.permission.UBPermission;
import standin.server.StandInServer;

/** A contacts backup kept by the stand-in backup server: upload, list and download through the app's manager. */
@RunWith(RobolectricTestRunner.class)
public class StandInBackupServerTest {
    private StandInServer server;
    private Application app;
    private SSLSocketFactory platformTrust;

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
        // The device trusts the stand-in's certificate, as one with it installed does; the app's
        // own HTTPS setup (UBUtils.setDefaultSSL) uses the platform's trust and host-name check.
        platformTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.backup().trustingFactory());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(platformTrust);
        server.stop();
    }

    /** Runs the main looper until the task's result has come (at most ~15 s). */
    private String await(AtomicReference<String> code) throws Exception {
        for (int i = 0; i < 300 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no reply", code.get());
        return code.get();
    }

    @Test
    public void uploadedContactsBackupIsListedAndComesBack() throws Exception {
        server.store().addUser("tester", "secret1", "010123456789");
        app.sendBroadcast(new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET)
                .putExtra(UBoxInfosReceiver.MS_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.MI_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.MG_ADDR, server.mgUrl())
                .putExtra(UBoxInfosReceiver.CA_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.CD_ADDR, server.baseUrl())
                .putExtra(UBoxInfosReceiver.UT_BS_ADDR, server.baseUrl()));
        shadowOf(Looper.getMainLooper()).idle();
        LoginAccountDbApi.LoginAccount account = new LoginAccountDbApi.LoginAccount();
        account.id = "tester";
        account.pw = "secret1";
        assertEquals("10000", LoginMgr.doAccountLogin(app, account, false, "O").getRT());
        String session = UBPrefPhoneShared.getSessionId(app, 21);
        String userId = UBPrefPhoneShared.getUserID(app);

        byte[] bytes = new byte[3000];
        new Random(7).nextBytes(bytes);
        File file = new File(app.getFilesDir(), "contacts.vbk");
        Files.write(file.toPath(), bytes);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("SVC_GUBUN", "1005");
        params.put("SVC_DETAIL2", "20030002");
        params.put("FILE_NAME", file.getName());
        params.put("FILE_SIZE", String.valueOf(bytes.length));
        params.put("CATEGORY", "1");
        params.put("MODEL", Build.MODEL);
        params.put("DATA_CNT", "3");

        UTBackupServerManager manager = new UTBackupServerManager(app);
        AtomicReference<String> code = new AtomicReference<String>();
        manager.uploadBackupFile((c, m) -> code.set(c), params, null, "I1", file.getPath(), "sess", session, userId);
        assertEquals("0", await(code));

        code.set(null);
        manager.requestBackupList((c, m) -> code.set(c), "I1", "sess", session, userId);
        assertEquals("0", await(code));
        UTDeviceBackupInfo listed = UTDeviceDataManager.getInstance().getAddressBackupList().get(0).getListData().get(0);
        assertEquals(file.getName(), listed.getFileName());
        assertEquals(bytes.length, listed.getFileSize());
        assertEquals(3, listed.getDataCount());

        File restored = new File(app.getFilesDir(), "restored.vbk");
        code.set(null);
        manager.downloadBackupFile((c, m) -> code.set(c), null, "I1", listed.getFileID(), listed.getUPDD(), "1005",
                restored.getPath(), 30000, 8192, "sess", session, userId);
        assertEquals("0", await(code));
        assertArrayEquals(bytes, Files.readAllBytes(restored.toPath()));
    }
}
