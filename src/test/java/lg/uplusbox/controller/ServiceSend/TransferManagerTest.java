package lg.uplusbox.controller.ServiceSend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.agent.UploadDBApi;
import standin.server.Store;

/** Job 30: the transfer manager's manual-upload tab: finished rows offer no retry, and its bottom bar clears them. */
@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {
    private Application app;
    private Store.User user;
    private Store store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = TransferSteps.login();
        store = TestSteps.server().store();
    }

    /** Uploads the phone files into the cloud's root as the upload screen does; the manager's tab and its service come back. */
    private FileSendingManagerActivity upload(File... files) throws Exception {
        Activity screen = Robolectric.buildActivity(UBUploadAllFileActivity.class, new Intent(app, UBUploadAllFileActivity.class)).setup().get();
        ArrayList<UBListItemDataSet> picked = new ArrayList<UBListItemDataSet>();
        for (File f : files) {
            UBListItemDataSet item = new UBListItemDataSet(UBStorageDataManager.UBSetData(0, f.getPath()));
            item.setType();
            picked.add(item);
        }
        UBUploadAllFileActivity.startUpload(screen, picked, files[0].getParent(), "root", user.rootId,
                UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE, null, false);
        Intent manager = TestSteps.waitForStart(screen);
        Intent service = shadowOf(app).getNextStartedService();
        CurUploadService upload = Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1).get();
        TransferSteps.bindTo(CurUploadService.class, upload.onBind(service));
        return Robolectric.buildActivity(FileSendingManagerActivity.class, manager).setup().get();
    }

    /** Taps the manager's bottom-bar button labelled text, once it takes taps. */
    private static void tapButton(Activity a, int text) throws Exception {
        View button = TestSteps.tapTarget(a.findViewById(R.id.filesending_manager_bottom_btn), a.getString(text));
        assertTrue(button != null);
        assertTrue(TestSteps.waitUntil(() -> button.isEnabled()));
        button.performClick();
    }

    /** Whether a row of list shows text, in a view that is visible with all its parents in the row. */
    private static boolean rowsShow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestSteps.find(list.getAdapter().getView(i, null, list), text) != null) return true;
        }
        return false;
    }

    private static File phoneFile(String name, int size) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    @Test
    public void finishedItemsAreCleared() throws Exception {
        FileSendingManagerActivity manager = upload(phoneFile("done.txt", 5000));
        assertTrue(TestSteps.waitUntil(() -> store.child(user, user.rootId, "done.txt") != null));
        ListView rows = manager.findViewById(R.id.upload_list_view);
        assertTrue(TestSteps.waitUntil(() -> TransferSteps.rowTexts(rows).contains("done.txt")));
        // Finished, its row (and the folder line above it) offers no retry and no delete.
        assertTrue(TestSteps.waitUntil(() -> UploadDBApi.getSendCompleteDataCount(app, "MU") == 1
                && !rowsShow(rows, "다시 시도 보내기") && !rowsShow(rows, "삭제")));

        tapButton(manager, R.string.ub_file_send_delete);
        assertTrue(TestSteps.waitUntil(() -> UploadDBApi.getSendCompleteDataCount(app, "MU") == 0));
        assertTrue(TestSteps.waitUntil(() -> !TransferSteps.rowTexts(rows).contains("done.txt")));
        assertTrue(store.child(user, user.rootId, "done.txt") != null);
    }
}
