package lg.uplusbox.controller.cloud.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.VideoSteps;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import standin.server.Store;

/**
 * Job 17: the player opened from the cloud videos by date streams the tapped video with the built-in player
 * and marks it watched for the cloud videos' recent mode; the player's list renames a video. Job 19: its TV button
 * searches for a renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playerStreamsTheTappedVideo() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node c = store.addFile(u, u.rootId, "c" + System.nanoTime() + ".mp4", new byte[] {1, 2, 3});
        final String[] played = new String[1];
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played[0] = ReflectionHelpers.getField(ds, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        UBVideoPlayerActivity p = Robolectric.buildActivity(UBVideoPlayerActivity.class, VideoSteps.playerIntent(c.name)).setup().get();
        TextView title = p.findViewById(R.id.player_title);
        assertTrue(TestSteps.waitUntil(() -> c.name.contentEquals(title.getText())));
        assertNotNull(TestSteps.find(p.findViewById(R.id.listView), c.name));
        // The TV controls (device change, end of TV play) stay hidden until a TV is picked.
        assertFalse(p.findViewById(R.id.tv_play_finish).isShown());
        assertFalse(p.findViewById(R.id.tv_play_device_change).isShown());

        // Rename from the list's more menu reaches the server.
        ListView items = p.findViewById(R.id.listView);
        items.getAdapter().getView(0, null, items).findViewById(R.id.menu_more_btn).performClick();
        assertTrue(TestSteps.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "이름변경"));
        CommonDialogInputType d = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        d.getEditText().setText("stroll");
        TestSteps.press(d, R.string.ok);
        assertTrue(TestSteps.waitUntil(() -> "stroll.mp4".equals(store.node(c.id).name)));

        // The screen's surface comes up, then play, and the chooser's built-in player.
        UBVideoPlayer player = p.findViewById(R.id.video_player);
        for (SurfaceHolder.Callback cb : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(player.getHolder());
        }
        assertTrue(p.findViewById(R.id.player_intro_play_btn).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.execute).performClick();
        assertTrue(TestSteps.waitUntil(player::isPlaying));
        assertTrue(played[0], played[0].startsWith(TestSteps.server().baseUrl() + "/dl/" + c.id));

        // The player marked it watched: the cloud videos' recent mode lists it, and not an unwatched one.
        store.addFile(u, u.rootId, "unwatched.mp4", new byte[] {4});
        UBCloudActivity cloud = VideoSteps.openVideos();
        assertTrue(TestSteps.waitUntil(() -> cloud.findViewById(R.id.vm_viewmode_recent) != null
                && cloud.findViewById(R.id.vm_viewmode_recent).isEnabled()));
        cloud.findViewById(R.id.vm_viewmode_recent).performClick();
        assertTrue(TestSteps.waitUntil(() -> {
            List<String> rows = VideoSteps.rows(((UBPullToRefreshLayout) cloud.findViewById(R.id.ub_video_pull_refresh_list)).getRefreshableView());
            return rows.contains(c.name) && !rows.contains("unwatched.mp4");
        }));
    }

    @Test
    public void tvButtonSearchesAndFindsNoDevice() throws Exception {
        TestSteps.logIn();
        Store.User u = TestSteps.server().store().user("tester");
        Store.Node c = TestSteps.server().store().addFile(u, u.rootId, "t" + System.nanoTime() + ".mp4", new byte[] {1});
        UBVideoPlayerActivity p = Robolectric.buildActivity(UBVideoPlayerActivity.class, VideoSteps.playerIntent(c.name)).setup().get();
        assertTrue(p.findViewById(R.id.tv_play_device_change).performClick());
        // The search starts once the first wait ends, and the DLNA network has no renderer.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals(p.getString(R.string.devices_scan_start), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertNotNull(TestSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p.getString(R.string.no_device_search)));
    }

    @Test
    public void tvButtonListsEveryRendererFound() throws Exception {
        TestSteps.logIn();
        Store.User u = TestSteps.server().store().user("tester");
        Store.Node c = TestSteps.server().store().addFile(u, u.rootId, "r" + System.nanoTime() + ".mp4", new byte[] {1});
        UBVideoPlayerActivity p = Robolectric.buildActivity(UBVideoPlayerActivity.class, VideoSteps.playerIntent(c.name)).setup().get();
        assertTrue(p.findViewById(R.id.tv_play_device_change).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        // The DLNA control point reports two renderers, the second a U+TV box.
        COneMediaController cp = COneMediaController.getInstance(p);
        cp.onNativeCallback(COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_ADD, renderer("uuid:r1", "모든장치", "192.168.0.10"));
        cp.onNativeCallback(COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_ADD, renderer("uuid:r2", "U+TV", "192.168.0.21"));
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestSteps.find(popup, "모든장치"));
        assertNotNull(TestSteps.find(popup, "U+TV"));
        // Both go away again, so the device list is empty for the other cases.
        cp.onNativeCallback(COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_REMOVE, "uuid:r1");
        cp.onNativeCallback(COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_REMOVE, "uuid:r2");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static COneCPDeviceDescr renderer(String id, String name, String address) {
        COneCPDeviceDescr d = new COneCPDeviceDescr(COneMediaController.CONE_DT_DMR);
        d.pDeviceID = id;
        d.pFriendlyName = name;
        d.pRemoteAddress = address;
        return d;
    }
}
