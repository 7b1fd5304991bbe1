package lg.uplusbox.controller.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;

import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/** Job 20: phone music put into the playlist, played by the player service. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

    public static Application app;
    static ServiceController<MusicPlayerService> service;

    /** Grants the permissions the service checks, plays every data source as a 3-minute song. */
    public static void setUpPlayback() {
        app = RuntimeEnvironment.getApplication();
        for (String[] p : UBPermission.mEssentialPermissionArrayForROS) {
            shadowOf(app).grantPermissions(p[1]);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** A small file on the phone, as the explorer hands it to the player. */
    public static MusicPlaybackDataSet phoneSong(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        MusicPlaybackDataSet d = new MusicPlaybackDataSet();
        d.setType(MusicPlaybackDataSet.TYPE_STORAGE);
        d.setId(f.getPath());
        d.setDataSource(f.getPath());
        d.setTitle(name);
        return d;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service as the system would for the last startForegroundService call. */
    static MusicPlayerService startRequestedService() {
        Intent i = shadowOf(app).getNextStartedService();
        assertNotNull("player service started", i);
        assertEquals(MusicPlayerService.class.getName(), i.getComponent().getClassName());
        service = Robolectric.buildService(MusicPlayerService.class, i).create().startCommand(0, 1);
        idle();
        return service.get();
    }

    @Before
    public void setUp() {
        setUpPlayback();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        service = null;
    }

    /** Plays two phone songs from a screen, as the explorer does. */
    static void playTwoSongs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MusicPlaybackDataSet> songs = new ArrayList<>();
        songs.add(phoneSong("one.mp3"));
        songs.add(phoneSong("two.mp3"));
        MusicPlayerMgr.play(activity, songs, -1000L, null, null);
        idle();
    }

    /** Lets the running song play to its end. */
    static void playToEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
    }

    @Test
    public void playPhoneSongs_fillsPlaylistAndPlays() throws Exception {
        playTwoSongs();

        ArrayList<MusicPlaybackDataSet> stored = MusicAlbumDbApi.getPlayList(app, new String[]{"MYMEDIA", "STORAGE"});
        assertEquals(2, stored.size());
        assertEquals("one.mp3", stored.get(0).getTitle());

        MusicPlayerService svc = startRequestedService();
        assertTrue(svc.isPlaying());
        assertEquals("one.mp3", svc.getCurMusicData().getTitle());
        assertTrue(UBPrefPhoneShared.getIsPlaying(app));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), shown.getComponent().getClassName());

        playToEnd();
        assertEquals("two.mp3", svc.getCurMusicData().getTitle());
        assertTrue(svc.isPlaying());
    }

    @Test
    public void repeatModes_decideWhatFollowsTheLastSong() throws Exception {
        playTwoSongs();
        MusicPlayerService svc = startRequestedService();
        svc.next(true);
        idle();
        assertEquals("two.mp3", svc.getCurMusicData().getTitle());

        svc.setRepeatMode(MusicPlayerService.REPEAT_MODE_CURRENT);
        idle();
        assertEquals(MusicPlayerService.REPEAT_MODE_CURRENT, UBPrefPhoneShared.getMusicPlayerRepeat(app));
        playToEnd();
        assertEquals("two.mp3", svc.getCurMusicData().getTitle());
        assertTrue(svc.isPlaying());

        svc.setRepeatMode(MusicPlayerService.REPEAT_MODE_ALL);
        playToEnd();
        assertEquals("one.mp3", svc.getCurMusicData().getTitle());
        assertTrue(svc.isPlaying());

        svc.next(true);
        svc.setRepeatMode(MusicPlayerService.REPEAT_MODE_NONE);
        playToEnd();
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    @Test
    public void unplugAndCalls_pausePlayback() throws Exception {
        playTwoSongs();
        MusicPlayerService svc = startRequestedService();
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        app.sendBroadcast(plug);
        idle();
        assertTrue(svc.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(svc.isPlaying());
        assertFalse(UBPrefPhoneShared.getIsPlaying(app));

        svc.MusicPlayerService_Play();
        idle();
        assertTrue(svc.isPlaying());
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(svc.isPlaying());
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        // after the call the song goes on paused, with the lock-screen player offered
        assertFalse(svc.isPlaying());
    }

    @Test
    public void headsetButton_pressCounts() throws Exception {
        playTwoSongs();
        MusicPlayerService svc = startRequestedService();
        shadowOf(app).clearNextStartedActivities();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MusicPlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        RemoteControllReceiver receiver = new RemoteControllReceiver();

        // one press: play/pause after the double-press window
        press(receiver, 1000, 1000, 1100);
        assertTrue(svc.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(svc.isPlaying());

        // two presses: next song
        press(receiver, 5000, 5000, 5100);
        press(receiver, 5200, 5200, 5300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("two.mp3", svc.getCurMusicData().getTitle());

        // held: the player screen opens
        hook(receiver, KeyEvent.ACTION_DOWN, 9000, 9000);
        hook(receiver, KeyEvent.ACTION_DOWN, 9000, 9700);
        hook(receiver, KeyEvent.ACTION_UP, 9000, 9800);
        idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void playAndPauseKeys_doWhatTheySay() throws Exception {
        playTwoSongs();
        MusicPlayerService svc = startRequestedService();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MusicPlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        RemoteControllReceiver receiver = new RemoteControllReceiver();
        assertTrue(svc.isPlaying());

        mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PLAY, 1000);
        assertTrue(svc.isPlaying());
        mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PAUSE, 2000);
        assertFalse(svc.isPlaying());
        mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PAUSE, 3000);
        assertFalse(svc.isPlaying());
        mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PLAY, 4000);
        assertTrue(svc.isPlaying());
    }

    static void mediaKey(RemoteControllReceiver r, int keycode, long down) {
        KeyEvent e = new KeyEvent(down, down, KeyEvent.ACTION_DOWN, keycode, 0);
        r.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, e));
        idle();
    }

    static void press(RemoteControllReceiver r, long down, long t1, long t2) {
        hook(r, KeyEvent.ACTION_DOWN, down, t1);
        hook(r, KeyEvent.ACTION_UP, down, t2);
        idle();
    }

    static void hook(RemoteControllReceiver r, int action, long down, long time) {
        KeyEvent e = new KeyEvent(down, time, action, KeyEvent.KEYCODE_HEADSETHOOK, 0);
        r.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, e));
    }
}
