package lg.uplusbox.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import standin.server.Store;

/** Job 47: cloud usage per type from the media-infra server, its tab shortcuts and emptying the trash. */
@RunWith(RobolectricTestRunner.class)
public class CloudUseInfoTest {
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        user = store.user("tester");
        store.addFile(user, user.rootId, "a.jpg", new byte[3000]);
        store.addFile(user, user.rootId, "b.jpg", new byte[2000]);
        Store.Node old = store.createFolder(user, user.rootId, "old");
        store.addFile(user, old.id, "c.mp3", new byte[1000]);
        store.trash(user, old.id);
    }

    private static String text(UBCloudUseInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsageOpensTabsAndEmptiesTrash() throws Exception {
        UBCloudUseInfoActivity a = Robolectric.buildActivity(UBCloudUseInfoActivity.class).setup().get();
        assertTrue(TestSteps.waitUntil(() -> text(a, R.id.photo_size).startsWith("2개")));
        assertTrue(text(a, R.id.trash_size).startsWith("1개"));
        assertTrue(text(a, R.id.music_size).startsWith("0개"));

        a.findViewById(R.id.video_cloud).performClick();
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));

        a.findViewById(R.id.setting_wastebasket).performClick();
        TestSteps.press((BaseVariableDialog) ShadowDialog.getLatestDialog(), R.string.trash_popup_confirm);
        assertTrue(TestSteps.waitUntil(() -> text(a, R.id.trash_size).startsWith("0개")));
        assertEquals(0, TestSteps.server().store().trashed(user).size());
        assertEquals(5000, TestSteps.server().store().usage(user, null));
    }

    @Test
    public void emptyingTrashOfflineLeavesTheScreenUsable() throws Exception {
        UBCloudUseInfoActivity a = Robolectric.buildActivity(UBCloudUseInfoActivity.class).setup().get();
        assertTrue(TestSteps.waitUntil(() -> text(a, R.id.trash_size).startsWith("1개")));
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        a.findViewById(R.id.setting_wastebasket).performClick();
        TestSteps.press((BaseVariableDialog) ShadowDialog.getLatestDialog(), R.string.trash_popup_confirm);
        assertTrue(TestSteps.waitUntil(() -> ShadowToast.getLatestToast() != null));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, TestSteps.server().store().trashed(user).size());
    }
}
