package lg.uplusbox.model.network.mymediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;
import lg.uplusbox.permission.UBPermission;
import standin.server.StandInServer;
import standin.server.Store;

/** The media-service lists the cloud screens ask for, answered by the stand-in server from what its Store holds. */
@RunWith(RobolectricTestRunner.class)
public class StandInMsListTest {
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
    public void listsTheStoredFolderAndFiles() throws Exception {
        Store store = server.store();
        Store.User user = store.addUser("tester", "secret1", "010123456789");
        Store.Node trip = store.createFolder(user, user.rootId, "Trip");
        store.addFile(user, trip.id, "beach.jpg", new byte[] {1, 2, 3});
        store.addFile(user, trip.id, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        store.addFile(user, user.rootId, "song.mp3", new byte[] {4, 5});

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

        UBMsContents ms = UBMsContents.getInstance(app);
        // The root folder, as the start-up asks for it.
        UBMNetworkResp resp = ms.getFileMngFolderRoot(2, null, "PASS");
        assertEquals(UBMNetworkError.Err.SUCCESS, resp.getError());
        UBMsFileMngFolderRootDataSet root = (UBMsFileMngFolderRootDataSet) resp.getDataSet();
        assertEquals(10000, root.getCode());
        assertEquals(user.rootId, root.getFolderId());

        // The all-files screen's list of the root (UBListFragment.getExplorerList), by name.
        resp = ms.getFileMngListExplorer(2, null, root.getFolderId(), 1, 30, "N", "", "", "", "C");
        @SuppressWarnings("unchecked")
        UBMsDeltaFileDataSet<UBMsExplorerFileInfoSet> explorer = (UBMsDeltaFileDataSet<UBMsExplorerFileInfoSet>) resp.getDataSet();
        assertEquals(10000, explorer.getCode());
        List<String> names = new ArrayList<String>();
        for (UBMsExplorerFileInfoSet e : explorer.getFileList()) {
            names.add(e.getName() + ":" + e.getGbn());
        }
        assertEquals(Arrays.asList("Trip:1", "song.mp3:2"), names);
        assertEquals(trip.id, explorer.getFileList().get(0).getId());

        // The photo screen's folder view of Trip lists its photo only.
        resp = ms.getPhotoListFolderFile(2, null, trip.id, 1, 30, "N", "C");
        @SuppressWarnings("unchecked")
        UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet> photos = (UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet>) resp.getDataSet();
        assertEquals(10000, photos.getCode());
        assertEquals(1, photos.getFileList().size());
        UBMsPhotoListFolderFileInfoSet beach = photos.getFileList().get(0);
        assertEquals("beach.jpg", beach.getName());
        assertNotNull(beach.getThumbPath());
        assertEquals(server.baseUrl() + "/thumb/" + beach.getId() + ".jpg", beach.getThumbPath());
    }
}
