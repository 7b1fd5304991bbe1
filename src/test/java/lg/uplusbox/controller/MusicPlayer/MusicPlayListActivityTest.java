package lg.uplusbox.controller.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;

/** Job 20: the playlist screen lists the stored songs and plays the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayListActivityTest {

    @Before
    public void setUp() {
        MusicPlayerServiceTest.setUpPlayback();
    }

    @After
    public void tearDown() {
        new MusicPlayerServiceTest().tearDown();
    }

    @Test
    public void emptyPlaylist_showsEmptyLayout() {
        MusicPlayListActivity a = Robolectric.buildActivity(MusicPlayListActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_content).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void tapRow_playsThatSong() throws Exception {
        ArrayList<MusicPlaybackDataSet> songs = new ArrayList<>();
        songs.add(MusicPlayerServiceTest.phoneSong("one.mp3"));
        songs.add(MusicPlayerServiceTest.phoneSong("two.mp3"));
        MusicPlayerMgr.addPlayList(MusicPlayerServiceTest.app, songs, -1000L, null);
        MusicPlayerServiceTest.idle();

        MusicPlayListActivity a = Robolectric.buildActivity(MusicPlayListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.cloud_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).contains("two.mp3"));

        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        MusicPlayerService svc = MusicPlayerServiceTest.startRequestedService();
        assertEquals("two.mp3", svc.getCurMusicData().getTitle());
        assertTrue(svc.isPlaying());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
