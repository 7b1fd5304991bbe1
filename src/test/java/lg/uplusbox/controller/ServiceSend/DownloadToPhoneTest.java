package lg.uplusbox.controller.ServiceSend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import standin.server.Store;

/** Job 29: a cloud folder chosen in the explorer list is saved to the phone through the download service; a file the server fails is left out. */
@RunWith(RobolectricTestRunner.class)
public class DownloadToPhoneTest {
    private Store.User user;
    private Store store;

    @Before
    public void setUp() throws Exception {
        user = TransferSteps.login();
        store = TestSteps.server().store();
    }

    @Test
    public void savedFolderLandsOnThePhoneWithTheSameBytes() throws Exception {
        byte[] bytes = new byte[90000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 17 + 3);
        }
        Store.Node docs = store.createFolder(user, user.rootId, "docs");
        store.addFile(user, docs.id, "report.pdf", bytes);
        // A listed file whose bytes the server lost.
        store.addFile(user, docs.id, "lost.pdf", bytes).data.delete();
        // A file whose part, left by an earlier and larger download of the same name, is fetched again in full.
        byte[] notes = TransferSteps.bytes(60000, 7);
        store.addFile(user, docs.id, "notes.pdf", notes);
        File part = new File(UBUtils.getContinueDownloadPath(UBUtils.EXTERNAL_TEMP_DOWNLOAD_DIRECTORY + "/document/notes.pdf"));
        assertTrue(part.getParentFile().mkdirs() || part.getParentFile().isDirectory());
        Files.write(part.toPath(), TransferSteps.bytes(80000, 3));

        // The explorer's list of the root, as its list fragment reads it; the folder is selected.
        UBMNetworkResp resp = UBListFragment.getExplorerList(RuntimeEnvironment.getApplication(), user.rootId, 1, 120, "N", null);
        ArrayList<UBListItemDataSet> picked = new ArrayList<UBListItemDataSet>();
        for (Object o : ((UBMsDeltaFileDataSet<?>) resp.getDataSet()).getFileList()) {
            picked.add(new UBListItemDataSet((UBMsExplorerFileInfoSet) o));
        }
        assertEquals(1, picked.size());

        // A phone with its storage mounted and 400 MB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 200000, 100000, 100000);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UBDownloadManager.startDownload(screen, picked, "", new UBDownloadManager.UBReadRecursiveDirectoryListener() {
            @Override
            public UBMNetworkResp onExecuteQuery(String... s) {
                return UBListFragment.getExplorerList(screen, Integer.valueOf(s[0]), Integer.valueOf(s[1]), Integer.valueOf(s[2]), s[3], null);
            }

            @Override
            public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> list, int count) {
            }
        });
        Intent manager = TestSteps.waitForStart(screen);
        assertNotNull(manager);
        assertEquals(FileSendingManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(3, manager.getIntExtra("view_mode", 0));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CurDownloadService.class.getName(), service.getComponent().getClassName());
        CurDownloadService download = Robolectric.buildService(CurDownloadService.class, service).create().startCommand(0, 1).get();

        // Saved under the app's folder in Downloads, keeping the cloud folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "UplusBox/docs/report.pdf");
        assertTrue(TestSteps.waitUntil(() -> saved.length() == bytes.length));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The file the server answers with an error is not saved (not even empty).
        assertFalse(new File(saved.getParentFile(), "lost.pdf").exists());
        // The part's longer tail is not kept.
        File savedNotes = new File(saved.getParentFile(), "notes.pdf");
        assertTrue(TestSteps.waitUntil(() -> savedNotes.exists() && !part.exists()));
        assertArrayEquals(notes, Files.readAllBytes(savedNotes.toPath()));

        // The transfer manager opened on its download tab lists the saved file.
        TransferSteps.bindTo(CurDownloadService.class, download.onBind(service));
        FileSendingManagerActivity screenMgr = Robolectric.buildActivity(FileSendingManagerActivity.class, manager).setup().get();
        ListView rows = screenMgr.findViewById(R.id.download_list_view);
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(rows).contains("report.pdf")));
    }
}
