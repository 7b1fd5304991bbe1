package lg.uplusbox.controller.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 22: the home-screen music widget shows the playlist song, plays it, and changes its opacity. */
@RunWith(RobolectricTestRunner.class)
public class MusicWidgetProviderTest {

    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        MusicPlayerServiceTest.setUpPlayback();
        widgets = shadowOf(AppWidgetManager.getInstance(MusicPlayerServiceTest.app));
    }

    @After
    public void tearDown() {
        new MusicPlayerServiceTest().tearDown();
    }

    View widgetView(int id) {
        View v = widgets.getViewFor(id);
        return v;
    }

    @Test
    public void emptyLibrary_tapOpensMusicSection() {
        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.music_widget_layout);
        widgetView(id).findViewById(R.id.title_artist).performClick();
        MusicPlayerServiceTest.idle();
        Intent next = shadowOf(MusicPlayerServiceTest.app).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("music_cloud", next.getStringExtra("SUB_LAUNCH_DATA"));
    }

    @Test
    public void playlistSong_shownAndPlayedFromWidget() throws Exception {
        ArrayList<MusicPlaybackDataSet> songs = new ArrayList<>();
        songs.add(MusicPlayerServiceTest.phoneSong("one.mp3"));
        MusicPlayerMgr.addPlayList(MusicPlayerServiceTest.app, songs, -1000L, null);
        MusicPlayerServiceTest.idle();

        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.music_widget_layout);
        View v = widgetView(id);
        assertTrue(MusicPlayListActivityTest.texts(v).contains("one.mp3"));

        v.findViewById(R.id.play).performClick();
        MusicPlayerServiceTest.idle();
        MusicPlayerService svc = MusicPlayerServiceTest.startRequestedService();
        assertEquals("one.mp3", svc.getCurMusicData().getTitle());
        assertTrue(svc.isPlaying());
    }

    @Test
    public void opacityButton_cyclesLevels() {
        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.music_widget_layout);
        for (int expected : new int[]{1, 2, 3, 0}) {
            widgetView(id).findViewById(R.id.widget_opacity_btn).performClick();
            MusicPlayerServiceTest.idle();
            assertEquals(expected, UBPrefPhoneShared.getMusicWidgetBgOpacity(MusicPlayerServiceTest.app));
        }
    }
}
