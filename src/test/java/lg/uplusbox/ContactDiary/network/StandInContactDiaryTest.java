package lg.uplusbox.ContactDiary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupSeqInfoSet;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;
import lg.uplusbox.permission.UBPermission;
import standin.server.StandInServer;

/** The contact-diary calls of the app against the stand-in server, reached through the CD host setting. */
@RunWith(RobolectricTestRunner.class)
public class StandInContactDiaryTest {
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

    /** Runs the main looper until the listener has been called (at most ~15 s). */
    private CdNetworkResp await(AtomicReference<CdNetworkResp> got) throws Exception {
        for (int i = 0; i < 300 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no reply", got.get());
        assertEquals(UBMNetworkError.Err.SUCCESS, got.get().getError());
        return got.get();
    }

    private static UBMNetworkContentsListener into(AtomicReference<CdNetworkResp> got) {
        return new UBMNetworkContentsListener() {
            @Override
            public void onUBNetworkContents(CdNetworkResp resp) {
                got.set(resp);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void uploadedContactComesBackInItsGroup() throws Exception {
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

        CdContentThread cd = CdContentThread.getInstance(app);
        AtomicReference<CdNetworkResp> got = new AtomicReference<CdNetworkResp>();
        cd.addContactGroup(into(got), "Family");
        CdContactGroupDataSet<CdContactGroupSeqInfoSet> group = (CdContactGroupDataSet<CdContactGroupSeqInfoSet>) await(got).getDataSet();
        assertEquals(10000, group.getCode());
        String groupSeq = group.getContactGroupList().get(0).getContactGroupSeq();

        // A contact as the app's vCard writer makes it (name in quoted-printable).
        String vcard = "BEGIN:VCARD\r\nVERSION:2.1\r\nX-CUSTOM-UID:42\r\nFN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:Kim =ED=99=8D\r\n"
                + "TEL;PREF;MOBILE:01099998888\r\nEND:VCARD\r\n";
        got.set(null);
        cd.addContact(into(got), new JSONArray().put(new JSONObject().put("groupseq", groupSeq)),
                new JSONArray().put(new JSONObject().put("contact", vcard)));
        CdContactAddrDataSet<CdContactAddrInfoSet> added = (CdContactAddrDataSet<CdContactAddrInfoSet>) await(got).getDataSet();
        assertEquals(10000, added.getCode());
        assertEquals("42", added.getContactAddList().get(0).getContactAddrId());
        String contactSeq = added.getContactAddList().get(0).getContactAddrSeq();

        got.set(null);
        cd.getContactList(into(got), groupSeq);
        CdContactAddrDataSet<CdContactAddrListInfoSet> list = (CdContactAddrDataSet<CdContactAddrListInfoSet>) await(got).getDataSet();
        assertEquals(10000, list.getCode());
        assertEquals(1, list.getContactAddList().size());
        CdContactAddrListInfoSet item = list.getContactAddList().get(0);
        assertEquals(contactSeq, item.getContactAddrSeq());
        assertEquals("Kim \ud64d", item.getContactAddrFullname());
        assertEquals("01099998888", item.getContactAddrTel());
        assertTrue(CdHost.mApiDomain.equals(server.baseUrl()));
    }
}
