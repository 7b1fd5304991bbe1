package lg.uplusbox.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.trash.UBTrashActivity;
import standin.server.Store;

/**
 * Job 8, logged in: the home tab shows the cloud counts from the usage answer and opens the cloud tabs and the trash;
 * jobs 44 and 60: its start popups offer the server's newer version, then show the administrator notice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    private UBHomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCountsAndOpensCloudAndTrash() throws Exception {
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        store.addFile(user, user.rootId, "a.jpg", new byte[3000]);
        store.addFile(user, user.rootId, "b.jpg", new byte[2000]);
        store.addFile(user, user.rootId, "c.mp3", new byte[1000]);
        home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        assertTrue(TestSteps.waitUntil(() -> text(R.id.photo_files_count).equals("2장")));
        assertEquals("1곡", text(R.id.music_files_count));
        assertEquals("0개", text(R.id.video_files_count));
        assertTrue(home.findViewById(R.id.home_login_layout).isShown());
        assertTrue(!home.findViewById(R.id.home_logout_layout).isShown());

        home.findViewById(R.id.music_cloud).performClick();
        Intent cloud = shadowOf(home).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals(2, cloud.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));

        // A second tap within 300 ms is dropped by the click guard; after it the tap goes through.
        home.findViewById(R.id.trash_parent_layout).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        home.findViewById(R.id.trash_parent_layout).performClick();
        assertEquals(UBTrashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean shows(Dialog d, String text) {
        return TestSteps.find(d.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void startPopupsOfferTheNewerVersionThenTheAdminNotice() throws Exception {
        Store store = TestSteps.server().store();
        store.announce("version", "version", "99.1.0", "upgradetext", "v99.1.0 is out", "upgradetype", "U");
        store.announce("version", "version", "98.0.0");
        store.announce("admin", "title", "Service check", "text", "The cloud rests tonight.", "popuptype", "DISABLE");
        home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();

        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), "v99.1.0 is out")));
        UBCommonDialogTextType upgrade = (UBCommonDialogTextType) ShadowDialog.getLatestDialog();
        upgrade.getButtons()[0].performClick();
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != upgrade && ShadowDialog.getLatestDialog().isShowing()));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(shows(notice, "Service check") && shows(notice, "The cloud rests tonight."));
        // A DISABLE notice closes the screen once it is read.
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
