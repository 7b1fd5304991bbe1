package lg.uplusbox.controller.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/**
 * Job 9: the cloud file explorer, as home tab 1 and as its own screen, lists the folders and files from the server,
 * and makes new folders there.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    private Store.User user;
    private Store.Node docs;

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        user = store.user("tester");
        docs = store.createFolder(user, user.rootId, "docs");
        store.addFile(user, user.rootId, "top.jpg", new byte[100]);
        store.addFile(user, docs.id, "inner.txt", new byte[10]);
    }

    /** Whether a's window shows text. */
    private static boolean shows(Activity a, String text) {
        return TestSteps.find(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void homeTabListsRootFolderWhoseCellsOpenAndSelect() throws Exception {
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        home.findViewById(R.id.home_tab_2).performClick();
        assertTrue(TestSteps.waitUntil(() -> shows(home, "docs") && shows(home, "top.jpg")));
        // A tap on a folder's cell opens it in the explorer screen.
        assertTrue(TestSteps.clickText(home.getWindow().getDecorView(), "docs"));
        Intent open = TestSteps.waitForStart(home);
        assertEquals(UBExplorerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(docs.id), open.getStringExtra("KEY_FOLDER_ID"));
        // A long press on a file's cell starts select mode with that file picked.
        assertTrue(TestSteps.tapTarget(home.getWindow().getDecorView(), "top.jpg").performLongClick());
        assertTrue(TestSteps.waitUntil(() -> shows(home, "폴더 0 파일 1")));
    }

    /** The title bar layout of this screen is still a plain stack and takes much height: a tall screen shows the rows. */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void ownScreenOpensAFolder() throws Exception {
        // The cloud root id is stored once known (UBRootFolderID at start); only then does a given folder open directly.
        UBPrefPhoneShared.setCloudRootFolderID(RuntimeEnvironment.getApplication(), user.rootId);
        Intent intent = new Intent().putExtra("KEY_FOLDER_ID", String.valueOf(docs.id)).putExtra("KEY_FOLDER_NAME", "docs");
        UBExplorerActivity a = Robolectric.buildActivity(UBExplorerActivity.class, intent).setup().get();
        assertTrue(TestSteps.waitUntil(() -> shows(a, "inner.txt")));
    }

    /** The title bar's new folder: a name with a character that names cannot have is refused, a plain one is made. */
    @Test
    public void newFolderReachesServer() throws Exception {
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        home.findViewById(R.id.home_tab_2).performClick();
        assertTrue(TestSteps.waitUntil(() -> shows(home, "docs")));
        home.findViewById(R.id.explorer_home_title_new_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialogInputType d = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        d.getEditText().setText("a?b");
        TestSteps.press(d, R.string.ok);
        assertEquals(home.getString(R.string.folder_create_unavailable_name), ShadowToast.getTextOfLatestToast());
        d.getEditText().setText("reports");
        TestSteps.press(d, R.string.ok);
        Store store = TestSteps.server().store();
        assertTrue(TestSteps.waitUntil(() -> store.children(user, user.rootId).stream().anyMatch(n -> n.name.equals("reports"))));
    }
}
