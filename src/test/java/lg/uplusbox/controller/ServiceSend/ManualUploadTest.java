package lg.uplusbox.controller.ServiceSend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import standin.server.Store;

/** Job 26: files picked on the phone go through the upload service into the chosen cloud folder. */
@RunWith(RobolectricTestRunner.class)
public class ManualUploadTest {
    private Store.User user;
    private Store store;

    @Before
    public void setUp() throws Exception {
        user = TransferSteps.login();
        store = TestSteps.server().store();
    }

    @Test
    public void pickedPhoneFolderIsUploadedWithTheSameBytes() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "trip");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + 7);
        }
        Files.write(new File(dir, "notes.txt").toPath(), bytes);

        // The all-file upload screen, with the phone folder selected and the root folder picked.
        Activity screen = Robolectric.buildActivity(UBUploadAllFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UBUploadAllFileActivity.class)).setup().get();
        ArrayList<UBListItemDataSet> picked = new ArrayList<UBListItemDataSet>();
        UBListItemDataSet folder = new UBListItemDataSet(UBStorageDataManager.UBSetData(0, dir.getPath()));
        folder.setType();
        picked.add(folder);
        UBUploadAllFileActivity.startUpload(screen, picked, dir.getParent(), "root", user.rootId,
                UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE, null, false);

        Intent manager = TestSteps.waitForStart(screen);
        assertNotNull(manager);
        assertEquals(FileSendingManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(1, manager.getIntExtra("view_mode", 0));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CurUploadService.class.getName(), service.getComponent().getClassName());
        CurUploadService upload = Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1).get();

        assertTrue(TestSteps.waitUntil(() -> {
            Store.Node f = store.child(user, user.rootId, "trip");
            return f != null && store.child(user, f.id, "notes.txt") != null;
        }));
        Store.Node stored = store.child(user, store.child(user, user.rootId, "trip").id, "notes.txt");
        assertArrayEquals(bytes, Files.readAllBytes(stored.data.toPath()));

        // The transfer manager the upload opened lists the sent file on its manual-upload tab.
        TransferSteps.bindTo(CurUploadService.class, upload.onBind(service));
        FileSendingManagerActivity screenMgr = Robolectric.buildActivity(FileSendingManagerActivity.class, manager).setup().get();
        ListView rows = screenMgr.findViewById(R.id.upload_list_view);
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(rows).contains("notes.txt")));
    }
}
