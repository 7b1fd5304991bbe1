package lg.uplusbox.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.MusicPlayer.QuickPlayerLayout;
import lg.uplusbox.controller.cloud.music.layout.UBMyalbumDialog;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMusicMyAlbumTuneListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;
import standin.server.Store;

/** Job 14: the cloud music list of all tunes, its select menu, and the tunes by singer. */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicTest {

    /** Runs a request off the main thread, as the app's own workers do, and waits for it. */
    private static void onWorker(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join(15000);
    }

    /** The titles of the tunes of the member's first my album on the server, asked through the app's own client. */
    private static String albumTunes(UBMsContents c) throws Exception {
        StringBuilder sb = new StringBuilder();
        onWorker(() -> {
            UBMsArrayListDataSet<?> albums = (UBMsArrayListDataSet<?>) c.getMusicMyAlbumList(2, null, "MC", 1, 120, "C").getDataSet();
            String id = ((UBMsMusicMyAlbumInfoSet) albums.getList().get(0)).getAlbumId();
            UBMsMusicMyAlbumTuneListDataSet tunes = (UBMsMusicMyAlbumTuneListDataSet) c.getMusicMyAlbumTuneList(2, null, id, 1, 120, "C").getDataSet();
            for (UBMsMusicMyAlbumTuneListMusicInfoSet m : tunes.getMusicList()) sb.append(m.getTitle()).append(',');
        });
        return sb.toString();
    }

    /** Taps the row of list that shows text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (CloudSteps.texts(row, new ArrayList<String>()).contains(text)) list.performItemClick(row, i, 0);
        }
    }

    /** The player bar is one per screen; the bar of an earlier test's screen, never closed, is let go. */
    @Before
    public void dropOldPlayerBar() {
        ReflectionHelpers.setStaticField(QuickPlayerLayout.class, "mInstance", null);
    }

    @Test
    public void tunesAreListedAllAndBySinger() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node albums = store.createFolder(u, u.rootId, "Albums");
        store.addFile(u, u.rootId, "song.mp3", new byte[] {1, 2, 3}).artist = "Lee";
        Store.Node tune = store.addFile(u, albums.id, "tune.m4a", new byte[] {1, 2, 3, 4});
        tune.artist = "Kim";
        tune.album = "Blue";
        store.addFile(u, u.rootId, "a.jpg", new byte[] {1});

        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_MUSIC);
        ListView list = CloudSteps.list(a, R.id.music_cloud_list_view, 2);
        List<String> rows = CloudSteps.rows(list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows.toString(), rows.contains("song.mp3") && rows.contains("tune.m4a") && rows.contains("4B"));

        // Picking a tune shows the tab's bottom menu (listen, download, delete).
        View menu = a.findViewById(R.id.music_list_bottom_menu);
        assertFalse(menu.isShown());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(TestSteps.waitUntil(() -> menu.isShown()));
        assertTrue(a.findViewById(R.id.music_list_bottom_menu_delete).isShown());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(TestSteps.waitUntil(() -> !menu.isShown()));

        // Its "add music" menu puts the picked tune in a my album under the tune's own title.
        UBMsContents c = UBMsContents.getInstance(a);
        onWorker(() -> c.setMusicMyAlbumAdd(2, null, "Drive", "MC", new ArrayList<>(), "C"));
        int row = rows.indexOf("tune.m4a") < rows.indexOf("song.mp3") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        assertTrue(TestSteps.waitUntil(() -> menu.isShown()));
        a.findViewById(R.id.music_list_bottom_menu_addmusic).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bodytype_list_listview)).performItemClick(null, 1, 1);
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UBMyalbumDialog));
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myalbum_ok).performClick();
        assertTrue(TestSteps.waitUntil(() -> !albumTunes(c).isEmpty()));
        assertEquals("tune.m4a,", albumTunes(c));

        // The sort menu's singer view lists each singer of the stored tunes.
        a.findViewById(R.id.menubar_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(UBCommonSortPopup.SortMenu.SORT_ARTIST.ordinal()).performClick();
        ListView singers = CloudSteps.list(a, R.id.music_artist_list_view, 2);
        List<String> names = CloudSteps.rows(singers);
        assertEquals(2, singers.getAdapter().getCount());
        assertTrue(names.toString(), names.contains("Kim") && names.contains("Lee"));

        // A singer opens the tunes by that singer.
        int kim = names.indexOf("Kim") < names.indexOf("Lee") ? 0 : 1;
        singers.performItemClick(singers.getAdapter().getView(kim, null, singers), kim, 0);
        ListView byKim = a.findViewById(R.id.music_artist_detail_list_view);
        assertTrue(TestSteps.waitUntil(() -> byKim.isShown() && byKim.getAdapter() != null && byKim.getAdapter().getCount() == 1));
        assertTrue(CloudSteps.rows(byKim).toString(), CloudSteps.rows(byKim).contains("tune.m4a"));
    }

    @Test
    public void singerTunesPastTheFirstPageKeepTheChosenSort() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        for (int i = 0; i < 120; i++) store.addFile(u, u.rootId, String.format("t%03d.mp3", i), new byte[] {1}).artist = "Park";
        Thread.sleep(5);
        store.addFile(u, u.rootId, "z.mp3", new byte[] {1}).artist = "Park";

        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_MUSIC);
        CloudSteps.list(a, R.id.music_cloud_list_view, 2);
        a.findViewById(R.id.menubar_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(UBCommonSortPopup.SortMenu.SORT_ARTIST.ordinal()).performClick();
        ListView singers = CloudSteps.list(a, R.id.music_artist_list_view, 1);
        tapRow(singers, "Park");
        ListView tunes = a.findViewById(R.id.music_artist_detail_list_view);
        assertTrue(TestSteps.waitUntil(() -> tunes.isShown() && tunes.getAdapter() != null && tunes.getAdapter().getCount() == 121));

        // Sorted by name, the second page brings the 121st name, the newest tune.
        a.findViewById(R.id.menubar_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(UBCommonSortPopup.SortMenu.SORT_NAME.ordinal()).performClick();
        assertTrue(TestSteps.waitUntil(() -> tunes.getAdapter() != null && tunes.getAdapter().getCount() == 121
                && CloudSteps.rows(tunes).get(0).equals("t000.mp3")));
        assertTrue(CloudSteps.rows(tunes).contains("z.mp3"));
    }

    @Test
    public void aFolderLeftShorterCanBeScrolledAfterGoingBackToIt() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node big = store.createFolder(u, u.rootId, "Big");
        store.createFolder(u, big.id, "Sub");
        List<Store.Node> tunes = new ArrayList<Store.Node>();
        for (int i = 0; i < 60; i++) tunes.add(store.addFile(u, big.id, String.format("b%02d.mp3", i), new byte[] {1}));

        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_MUSIC);
        CloudSteps.list(a, R.id.music_cloud_list_view, 2);
        a.findViewById(R.id.music_menubar_viewmode_switch_folder).performClick();
        ListView list = CloudSteps.list(a, R.id.listview_f, 2);
        tapRow(list, "Big");
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 61));
        list.setSelection(50);
        assertTrue(TestSteps.waitUntil(() -> list.getFirstVisiblePosition() > 40));
        tapRow(list, "Sub");
        for (int i = 0; i < 30; i++) store.trash(u, tunes.get(i).id);
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() == null || list.getAdapter().getCount() != 61));
        a.onBackPressed();
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 31));

        // The list shows its end, and then stays where the user scrolls it.
        assertTrue(TestSteps.waitUntil(() -> list.getLastVisiblePosition() == 30));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
