package lg.uplusbox.external.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import lg.uplusbox.TestSteps;
import lg.uplusbox.UBRootFolderID;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 40: another app asks the app to upload its files to the cloud or to download cloud links. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiTransferTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    /** The transfer manager the request opened, with its view mode checked. */
    private void expectManager(int viewMode) throws Exception {
        Intent manager = null;
        for (int i = 0; i < 300 && manager == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            manager = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(FileSendingManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(viewMode, manager.getIntExtra("view_mode", 0));
    }

    @Test
    public void notLoggedInRequestIsRefused() {
        app.sendBroadcast(new Intent(OpenApiService.EXTENAL_REQUEST_UPLOAD).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("로그인 되어있지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void playerVideoIsUploadedToItsOwnFolder() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        // The start screen fetches the cloud root folder's id after the login.
        UBRootFolderID.setRootFolderID(app, null);
        assertTrue(TestSteps.waitUntil(() -> UBPrefPhoneShared.getCloudRootFolderID(app) == user.rootId));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        byte[] data = TransferSteps.bytes(40000, 13);
        File clip = new File(dir, "clip.mp4");
        Files.write(clip.toPath(), data);

        Intent ask = new Intent(OpenApiService.EXTENAL_REQUEST_UPLOAD).setPackage(app.getPackageName())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(Uri.fromFile(clip))))
                .putExtra(OpenApiService.EXTRA_UPLOAD_CALL_APP, "GP");
        app.sendBroadcast(ask);
        expectManager(1);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CurUploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1);
        // The player's videos go to its own folder, made under the root.
        Store.Node[] found = new Store.Node[1];
        assertTrue(TestSteps.waitUntil(() -> {
            Store.Node folder = store.child(user, user.rootId, "곰플레이어");
            return folder != null && (found[0] = store.child(user, folder.id, "clip.mp4")) != null;
        }));
        assertArrayEquals(data, Files.readAllBytes(found[0].data.toPath()));
        // Lets the service end within this test (it ends itself on the main looper).
        TestSteps.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getAction()).startsWith("lg.uplusbox.ServiceSend.CurUploadService.ACTION_")
                        && i.getAction().endsWith("END")));
    }

    /** The download request hands its list to the download service, which saves each URL's file on the phone. */
    @Test
    public void downloadRequestSavesTheUrlsFilesOnThePhone() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        byte[] one = TransferSteps.bytes(60000, 7);
        byte[] two = TransferSteps.bytes(30000, 11);
        String base = TestSteps.server().baseUrl() + "/dl/";
        String a = base + store.addFile(user, user.rootId, "a.pdf", one).id;
        String b = base + store.addFile(user, user.rootId, "b.pdf", two).id;
        // A phone with its storage mounted and 400 MB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowStatFs.registerStats(dir, 200000, 100000, 100000);
        Intent ask = new Intent(OpenApiService.EXTENAL_REQUEST_DOWNLOAD).setPackage(app.getPackageName())
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_URL, list(a, b))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_NAME, list("clip.pdf", "note.pdf"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_SIZE, list("60000", "30000"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_TYPE, list("document", "document"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_PATH, list(dir.getPath(), dir.getPath()))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_THUMB_1, list("", ""))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_THUMB_2, list("", ""));
        app.sendBroadcast(ask);
        expectManager(3);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CurDownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CurDownloadService.class, service).create().startCommand(0, 1);
        File clip = new File(dir, "clip.pdf");
        File note = new File(dir, "note.pdf");
        assertTrue(TestSteps.waitUntil(() -> clip.length() == one.length && note.length() == two.length));
        assertArrayEquals(one, Files.readAllBytes(clip.toPath()));
        assertArrayEquals(two, Files.readAllBytes(note.toPath()));
    }

    /** Thumbnails are optional: a download request without them still saves the file. */
    @Test
    public void downloadRequestWithoutThumbnailsSavesTheFile() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        byte[] one = TransferSteps.bytes(20000, 3);
        String a = TestSteps.server().baseUrl() + "/dl/" + store.addFile(user, user.rootId, "c.pdf", one).id;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowStatFs.registerStats(dir, 200000, 100000, 100000);
        app.sendBroadcast(new Intent(OpenApiService.EXTENAL_REQUEST_DOWNLOAD).setPackage(app.getPackageName())
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_URL, list(a))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_NAME, list("memo.pdf"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_SIZE, list("20000"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_TYPE, list("document"))
                .putStringArrayListExtra(OpenApiService.EXTRA_DOWNLOAD_FILE_PATH, list(dir.getPath())));
        expectManager(3);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CurDownloadService.class, service).create().startCommand(0, 1);
        File memo = new File(dir, "memo.pdf");
        assertTrue(TestSteps.waitUntil(() -> memo.length() == one.length));
        assertArrayEquals(one, Files.readAllBytes(memo.toPath()));
    }

    private static ArrayList<String> list(String... s) {
        return new ArrayList<String>(Arrays.asList(s));
    }
}
