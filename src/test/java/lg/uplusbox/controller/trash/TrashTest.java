package lg.uplusbox.controller.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import standin.server.Store;

/** Job 56: the trash lists what was put in it, restores and deletes single items, and restores or empties a checked selection. */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
    private Store store;
    private Store.User user;
    private Store.Node folder;
    private Store.Node photo;
    private Store.Node doc;
    private UBTrashActivity trash;

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
        store = TestSteps.server().store();
        user = store.user("tester");
        for (Store.Node n : store.trashed(user)) {
            store.purge(user, n.id);
        }
        folder = store.createFolder(user, user.rootId, "old");
        photo = store.addFile(user, user.rootId, "a.jpg", new byte[2048]);
        doc = store.addFile(user, user.rootId, "b.txt", new byte[10]);
        store.trash(user, folder.id);
        store.trash(user, photo.id);
        store.trash(user, doc.id);
        openTrash();
    }

    private void openTrash() throws Exception {
        trash = Robolectric.buildActivity(UBTrashActivity.class).setup().get();
        assertTrue(TestSteps.waitUntil(() -> rows() == 3));
    }

    private ListView list() {
        return trash.findViewById(R.id.list);
    }

    private int rows() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    /** The row showing name, or null. */
    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View r = list().getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.name)).getText().toString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void restoresAndDeletesSingleItems() throws Exception {
        assertEquals("휴지통", ((TextView) trash.findViewById(R.id.cloud_title_text)).getText().toString());
        assertFalse(row("a.jpg").findViewById(R.id.size).getVisibility() != View.VISIBLE);
        assertTrue(row("old").findViewById(R.id.size).getVisibility() != View.VISIBLE);

        row("a.jpg").findViewById(R.id.restore_btn).performClick();
        assertTrue(TestSteps.waitUntil(() -> rows() == 2 && row("a.jpg") == null));
        assertEquals(trash.getString(R.string.ub_trash_restore_success), ShadowToast.getTextOfLatestToast());
        assertFalse(store.inTrash(user, store.find(user, photo.id)));

        row("old").findViewById(R.id.delete_btn).performClick();
        assertTrue(TestSteps.waitUntil(() -> rows() == 1 && row("old") == null));
        assertEquals(trash.getString(R.string.ub_trash_delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(store.find(user, folder.id));
        assertTrue(row("b.txt") != null);
    }

    @Test
    public void checkedSelectionRestoresOrEmpties() throws Exception {
        // Check mode: the row buttons give way to check boxes and the restore/delete bar appears.
        trash.findViewById(R.id.CheckOption).performClick();
        frame();
        assertTrue(trash.findViewById(R.id.BottomBar).isShown());
        assertFalse(row("b.txt").findViewById(R.id.RDset).isShown());
        row("old").findViewById(R.id.trash_list_item_linear).performClick();
        row("b.txt").findViewById(R.id.trash_list_item_linear).performClick();
        frame();
        assertEquals("2", ((TextView) trash.findViewById(R.id.check_mode_count)).getText().toString());

        // A folder and a file go out as two requests; the list is read again once, after both.
        bottomButton(R.string.ub_bottom_restore).performClick();
        assertTrue(TestSteps.waitUntil(() -> rows() == 1 && row("a.jpg") != null));
        assertFalse(store.inTrash(user, store.find(user, folder.id)));
        assertFalse(store.inTrash(user, store.find(user, doc.id)));
        assertFalse(trash.findViewById(R.id.BottomBar).isShown());

        // Everything checked: one request with the all flag (on the folder list) empties the trash.
        store.trash(user, doc.id);
        store.trash(user, folder.id);
        openTrash();
        trash.findViewById(R.id.CheckOption).performClick();
        trash.findViewById(R.id.ImageCheckOption).performClick();
        bottomButton(R.string.ub_bottom_delete).performClick();
        assertTrue(TestSteps.waitUntil(() -> trash.findViewById(R.id.empty_list).isShown()));
        assertEquals(trash.getString(R.string.ub_trash_deleteAll_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.trashed(user).size());
    }

    /** Lets the list lay its rows out again after a change. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View bottomButton(int textRes) {
        return TestSteps.find(trash.findViewById(R.id.button_layout), trash.getString(textRes));
    }
}
