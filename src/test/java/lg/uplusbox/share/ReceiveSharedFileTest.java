package lg.uplusbox.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.ReceivePhotoActivity;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import standin.server.Store;

/** Job 35: a file shared from another app is uploaded into the cloud folder the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSharedFileTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
    }

    @Test
    public void sharedPhotoGoesToThePickedFolder() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = TransferSteps.bytes(4096, 7);
        Files.write(photo.toPath(), bytes);
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();

        Intent pick = TestSteps.waitForStart(a);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("MODE_KEY", 0));

        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node folder = store.createFolder(user, user.rootId, "shared");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("SOURCE_FOLDER_ID_KEY", folder.id).putExtra("CURRENT_PATH", "/shared"));
        assertTrue(a.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CurUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("OM", service.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE"));
        Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, folder.id, "beach.jpg") != null));
        assertArrayEquals(bytes, Files.readAllBytes(store.child(user, folder.id, "beach.jpg").data.toPath()));
    }

    @Test
    public void sharedFileWithoutADotInItsPathIsUploaded() throws Exception {
        File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes");
        notes.getParentFile().mkdirs();
        byte[] bytes = TransferSteps.bytes(2048, 3);
        Files.write(notes.toPath(), bytes);
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class)
                .setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes));
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();

        Intent pick = TestSteps.waitForStart(a);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node folder = store.createFolder(user, user.rootId, "shared");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("SOURCE_FOLDER_ID_KEY", folder.id).putExtra("CURRENT_PATH", "/shared"));
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, folder.id, "notes") != null));
        assertArrayEquals(bytes, Files.readAllBytes(store.child(user, folder.id, "notes").data.toPath()));
    }

    @Test
    public void shareWithoutAFileIsRefused() {
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class).setType("image/jpeg");
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.not_support_format), ShadowToast.getTextOfLatestToast());
    }
}
