package lg.uplusbox.controller.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 32: the phone storage browser lists the phone's folders and files, opens a folder and uploads a selected file. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStorageBrowserTest {
    private Store.User user;
    private Store store;
    private File root;

    @Before
    public void setUp() throws Exception {
        // A phone with its storage mounted, before the browser reads where its folders are.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        user = TransferSteps.login();
        store = TestSteps.server().store();
        root = new File(UBStorageDataManager.INTERNAL_MAIN_STORAGE);
    }

    /** The list the browser's list fragment puts in its list area. */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Taps the row showing name. */
    private static void tapRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestSteps.find(row, name) != null) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void browseSelectAndUpload() throws Exception {
        File trip = new File(root, "trip");
        assertTrue(trip.mkdirs() || trip.isDirectory());
        byte[] bytes = TransferSteps.bytes(40000, 13);
        Files.write(new File(trip, "notes.txt").toPath(), bytes);
        Files.write(new File(root, "top.txt").toPath(), "top".getBytes("UTF-8"));

        UBStorageActivity screen = Robolectric.buildActivity(UBStorageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UBStorageActivity.class)).setup().get();
        ListView list = findList(screen.findViewById(R.id.list_area));
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(list).contains("top.txt")));
        assertTrue(TransferSteps.rowTexts(list).contains("trip"));

        // Into the folder, back out and in again.
        tapRow(list, "trip");
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(list).contains("notes.txt")));
        assertFalse(TransferSteps.rowTexts(list).contains("top.txt"));
        screen.onBackPressed();
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(list).contains("top.txt")));
        assertFalse(screen.isFinishing());
        tapRow(list, "trip");
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(list).contains("notes.txt")));

        // Select mode, the file checked, then upload: the cloud folder picker opens.
        screen.findViewById(R.id.check_button).performClick();
        TestSteps.waitUntil(() -> true);
        tapRow(list, "notes.txt");
        TestSteps.waitUntil(() -> true);
        screen.findViewById(R.id.upload_download_layout).performClick();
        Intent pick = TestSteps.waitForStart(screen);
        assertNotNull(pick);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("MODE_KEY", 0));

        // The picker opened on the cloud's root returns it as the target.
        UBFolderFileManagingActivity picker = Robolectric.buildActivity(UBFolderFileManagingActivity.class, pick).setup().get();
        // No root id is stored yet: the picker asks the server first, and returns -1 if executed before the answer.
        assertTrue(TestSteps.waitUntil(() -> UBPrefPhoneShared.getCloudRootFolderID(RuntimeEnvironment.getApplication()) == user.rootId));
        picker.findViewById(R.id.execute).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent manager = TestSteps.waitForStart(screen);
        assertNotNull(manager);
        assertEquals(FileSendingManagerActivity.class.getName(), manager.getComponent().getClassName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CurUploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, user.rootId, "notes.txt") != null));
        assertArrayEquals(bytes, Files.readAllBytes(store.child(user, user.rootId, "notes.txt").data.toPath()));
    }
}
