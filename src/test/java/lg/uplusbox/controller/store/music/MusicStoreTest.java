package lg.uplusbox.controller.store.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.URL;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerService;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerServiceTest;
import lg.uplusbox.controller.scheme.SchemeActivity;
import standin.server.Store;

/**
 * Job 24: music store links and music-box streaming. The music-box (M) server's host is fixed in
 * UBDomainUtils.getMServerDomain for every server code; the phone reaches the stand-in's M server
 * through its proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicStoreTest {
    private Application app;
    private ServiceController<MusicPlayerService> service;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
        MusicPlayerServiceTest.setUpPlayback();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        TimeZone.setDefault(zone);
    }

    /** The operator code of the network the phone is on (450xx: at home), and the phone's time zone there. */
    private void setNetworkOperator(String mccMnc) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(mccMnc);
        TimeZone.setDefault(TimeZone.getTimeZone(mccMnc.startsWith("450") ? "Asia/Seoul" : "America/New_York"));
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void storeLinks() throws Exception {
        // Abroad the store is refused with a notice; closing it closes the link screen.
        setNetworkOperator("310260");
        SchemeActivity abroad = Robolectric.buildActivity(SchemeActivity.class,
                link("upbox://store.music?cmd=playback&contentId=1234")).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(TestSteps.find(notice.getWindow().getDecorView(), app.getString(R.string.music_access_deny_description_for_foreign_country)));
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(abroad.isFinishing());

        // At home the music info is asked of the M server; for a tune the store doesn't hold nothing
        // plays and the link screen closes.
        setNetworkOperator("45006");
        SchemeActivity play = Robolectric.buildActivity(SchemeActivity.class,
                link("upbox://store.music?cmd=playback&contentId=1234")).setup().get();
        assertTrue(TestSteps.waitUntil(play::isFinishing));
        assertNull(shadowOf(app).getNextStartedService());

        // Any other host sends the user to the app's market page.
        SchemeActivity other = Robolectric.buildActivity(SchemeActivity.class,
                link("upbox://cloud.music?cmd=list")).setup().get();
        Intent market = shadowOf(other).getNextStartedActivity();
        assertEquals("market://details?id=lg.uplusbox", market.getDataString());
        assertTrue(other.isFinishing());

        // The store tab itself is not offered.
        MusicStoreTabActivity tab = Robolectric.buildActivity(MusicStoreTabActivity.class).setup().get();
        assertEquals(app.getString(R.string.not_support_function), ShadowToast.getTextOfLatestToast());
        assertTrue(tab.isFinishing());
    }

    /** Plays music-box track id as the store link does, in the player service the system starts. */
    private MusicPlayerService playStoreTrack(String networkOperator, String id) throws Exception {
        setNetworkOperator(networkOperator);
        MusicPlaybackDataSet d = new MusicPlaybackDataSet();
        d.setType(MusicPlaybackDataSet.TYPE_MUSICBOX);
        d.setId(id);
        d.setTitle("store song");
        MusicPlayerMgr.play(Robolectric.buildActivity(android.app.Activity.class).setup().get(), d, -3L, null, null);
        Intent[] start = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (start[0] = shadowOf(app).getNextStartedService()) != null));
        service = Robolectric.buildService(MusicPlayerService.class, start[0]).create().startCommand(0, 1);
        return service.get();
    }

    /** Plays a store track the store doesn't hold, returns the error code the player broadcast. */
    private int playStoreTrack(String networkOperator) throws Exception {
        playStoreTrack(networkOperator, "1234");
        int[] code = new int[1];
        assertTrue(TestSteps.waitUntil(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("MusicPlayer.MusicPlayerState.ACTION_ERROR".equals(i.getAction())) code[0] = i.getIntExtra("ERRORCODE", 0);
            }
            return code[0] != 0;
        }));
        assertFalse(service.get().isPlaying());
        return code[0];
    }

    @Test
    public void storeTrack_domestic_noStreamForATuneNotHeld() throws Exception {
        // No detail (price, licence) from the M server: error 1004, no stream URL, nothing plays.
        assertEquals(1004, playStoreTrack("45006"));
    }

    @Test
    public void storeTrack_freeTune_playsInFullFromTheMusicBoxServer() throws Exception {
        byte[] bytes = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 7};
        Store store = TestSteps.server().store();
        Store.Tune tune = store.addTune("Morning", "Band", "First", 180, bytes);
        tune.freePlays = 2;
        MusicPlayerService svc = playStoreTrack("45006", String.valueOf(tune.id));
        assertTrue(TestSteps.waitUntil(svc::isPlaying));
        // The stream is the tune the store holds, played in full as one of the member's free plays.
        try (java.io.InputStream in = new URL(svc.getCurMusicData().getDataSource()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertFalse(svc.getCurMusicData().isSample());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertTrue(TestSteps.waitUntil(() -> store.freePlaysUsed(store.user("tester"), tune) == 1));
    }

    @Test
    public void storeTrack_abroad_accessDenied() throws Exception {
        assertEquals(1015, playStoreTrack("310260"));
    }
}
