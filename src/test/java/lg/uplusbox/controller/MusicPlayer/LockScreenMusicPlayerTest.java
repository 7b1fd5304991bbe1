package lg.uplusbox.controller.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lg.uplusbox.R;
import lg.uplusbox.controller.setting.SettingMusicReferenceActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 21: the lock-screen player, switched in the music settings, shown when the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenMusicPlayerTest {

    @Before
    public void setUp() {
        MusicPlayerServiceTest.setUpPlayback();
    }

    @After
    public void tearDown() {
        new MusicPlayerServiceTest().tearDown();
    }

    @Test
    public void screenOff_showsLockPlayerOnlyWhenSwitchedOn() throws Exception {
        MusicPlayerServiceTest.playTwoSongs();
        MusicPlayerService svc = MusicPlayerServiceTest.startRequestedService();
        shadowOf(MusicPlayerServiceTest.app).clearNextStartedActivities();

        SettingMusicReferenceActivity settings = Robolectric.buildActivity(SettingMusicReferenceActivity.class).setup().get();
        settings.findViewById(R.id.lock_play_on).performClick();
        assertFalse(UBPrefPhoneShared.getLockScreenPlayerUse(settings));
        MusicPlayerServiceTest.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        MusicPlayerServiceTest.idle();
        assertNull(shadowOf(MusicPlayerServiceTest.app).getNextStartedActivity());

        settings.findViewById(R.id.lock_play_on).performClick();
        assertTrue(UBPrefPhoneShared.getLockScreenPlayerUse(settings));
        MusicPlayerServiceTest.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        MusicPlayerServiceTest.idle();
        Intent lock = shadowOf(MusicPlayerServiceTest.app).getNextStartedActivity();
        assertEquals(LockScreenMusicPlayerActivity.class.getName(), lock.getComponent().getClassName());

        ActivityController<LockScreenMusicPlayerActivity> c = Robolectric.buildActivity(LockScreenMusicPlayerActivity.class, lock).setup();
        LockScreenMusicPlayerActivity a = c.get();
        assertEquals("one.mp3", ((TextView) a.findViewById(R.id.title)).getText().toString());

        a.findViewById(R.id.pause).performClick();
        MusicPlayerServiceTest.idle();
        assertFalse(svc.isPlaying());

        a.sendBroadcast(new Intent(LockScreenMusicPlayerActivity.LOCK_SCREEN_PLAYER_DESTROY));
        MusicPlayerServiceTest.idle();
        assertTrue(a.isFinishing());
        c.destroy();
        assertFalse(UBPrefPhoneShared.getLockScreenMusicPlayerOnOFF(a));
    }
}
