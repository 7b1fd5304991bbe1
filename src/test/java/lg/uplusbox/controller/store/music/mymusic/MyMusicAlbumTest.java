package lg.uplusbox.controller.store.music.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerService;
import lg.uplusbox.controller.cloud.music.layout.UBMyalbumDialog;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMusicMyAlbumTuneListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumAddInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;
import standin.server.Store;

/** Job 23: my music albums kept on the media-service server: make, rename, delete, open, edit tunes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyMusicAlbumTest {
    private MyMusicAlbumActivity a;

    @Before
    public void setUp() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        ArrayList<UBMsMusicMyAlbumAddInfoSet> tunes = new ArrayList<>();
        for (String name : new String[]{"one.mp3", "two.mp3", "three.mp3"}) {
            Store.Node n = store.addFile(user, user.rootId, name, new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            UBMsMusicMyAlbumAddInfoSet t = new UBMsMusicMyAlbumAddInfoSet();
            t.setMusicType("MC");
            t.setMusicId(String.valueOf(n.id));
            t.setMusicTitle(name);
            t.setFileName(name);
            tunes.add(t);
        }
        // The server outlives each test in this JVM: start from no albums, then one with three
        // cloud tunes, made as the cloud music screen's "add to album" makes it.
        ArrayList<String> ids = new ArrayList<>();
        for (UBMsMusicMyAlbumInfoSet i : serverAlbumList()) ids.add(i.getAlbumId());
        onWorker(() -> UBMsContents.getInstance(RuntimeEnvironment.getApplication()).setMusicMyAlbumDel(2, null, ids, "C"));
        addAlbum("Drive", tunes);
    }

    private static void addAlbum(String name, ArrayList<UBMsMusicMyAlbumAddInfoSet> tunes) throws Exception {
        onWorker(() -> UBMsContents.getInstance(RuntimeEnvironment.getApplication())
                .setMusicMyAlbumAdd(2, null, name, "MC", tunes, "C"));
    }

    /** Runs a request off the main thread, as the app's own workers do, and waits for it. */
    private static void onWorker(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join(15000);
    }

    private void open() {
        a = Robolectric.buildActivity(MyMusicAlbumActivity.class).setup().get();
    }

    private ListView albums() {
        return a.findViewById(R.id.album_list_view);
    }

    private ListView tunes() {
        return a.findViewById(R.id.music_list_view);
    }

    private static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String rowText(ListView l, int i) {
        return texts(l.getAdapter().getView(i, null, l));
    }

    /** The albums the server now holds, asked through the app's own client. */
    private static ArrayList<UBMsMusicMyAlbumInfoSet> serverAlbumList() throws Exception {
        ArrayList<UBMsMusicMyAlbumInfoSet> out = new ArrayList<>();
        onWorker(() -> {
            UBMNetworkResp r = UBMsContents.getInstance(RuntimeEnvironment.getApplication())
                    .getMusicMyAlbumList(2, null, "MC", 1, 200, "C");
            for (Object o : ((UBMsArrayListDataSet<?>) r.getDataSet()).getList()) out.add((UBMsMusicMyAlbumInfoSet) o);
        });
        return out;
    }

    private static String serverAlbums() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (UBMsMusicMyAlbumInfoSet i : serverAlbumList()) sb.append(i.getAlbumName()).append(',');
        return sb.toString();
    }

    private static String albumId(String name) throws Exception {
        for (UBMsMusicMyAlbumInfoSet i : serverAlbumList()) if (name.equals(i.getAlbumName())) return i.getAlbumId();
        return null;
    }

    /** Clicks the entry of the row's more-menu (the popup the row's more button opens) named textRes. */
    private void rowMenu(ListView l, int row, int textRes) throws Exception {
        settle();
        View item = l.getChildAt(row - l.getFirstVisiblePosition());
        item.findViewById(R.id.menu_more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("more menu shown", p);
        TestSteps.clickText(p.getContentView(), a.getString(textRes));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's double-tap guard (200 ms) pass, as a person's next tap would. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void makeRenameAndDeleteAlbums() throws Exception {
        open();
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 1));
        assertTrue(rowText(albums(), 0).contains("Drive"));

        settle();
        a.findViewById(R.id.myalbum_newfolder).performClick();
        CommonDialogInputType add = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        add.getEditText().setText("Rain");
        TestSteps.press(add, R.string.ok);
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 2));
        assertEquals("Drive,Rain,", serverAlbums());

        rowMenu(albums(), 1, R.string.ub_album_rename);
        CommonDialogInputType rename = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        assertEquals("Rain", rename.getEditText().getText().toString());
        rename.getEditText().setText("Snow");
        TestSteps.press(rename, R.string.ok);
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 2 && rowText(albums(), 1).contains("Snow")));
        assertEquals(a.getString(R.string.modify_album_title_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Drive,Snow,", serverAlbums());

        // A second album named like an existing one is refused with a notice before anything is sent.
        settle();
        a.findViewById(R.id.myalbum_newfolder).performClick();
        CommonDialogInputType dup = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        dup.getEditText().setText("Snow");
        TestSteps.press(dup, R.string.ok);
        assertNotNull(TestSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                a.getString(R.string.ub_myalbum_rename_dupli_message)));
        assertEquals("Drive,Snow,", serverAlbums());

        settle();
        a.findViewById(R.id.editmode).performClick();
        settle();
        albums().performItemClick(null, 0, 0);
        settle();
        TestSteps.clickText(a.findViewById(R.id.BottomBar), a.getString(R.string.ub_bottom_delete));
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 1 && rowText(albums(), 0).contains("Snow")));
        assertEquals("Snow,", serverAlbums());
    }

    /** The titles of the album's tunes on the server, in order, asked through the app's own client. */
    private static String serverTunes(String albumId) throws Exception {
        StringBuilder sb = new StringBuilder();
        onWorker(() -> {
            UBMNetworkResp r = UBMsContents.getInstance(RuntimeEnvironment.getApplication())
                    .getMusicMyAlbumTuneList(2, null, albumId, 1, 120, "C");
            for (UBMsMusicMyAlbumTuneListMusicInfoSet m : ((UBMsMusicMyAlbumTuneListDataSet) r.getDataSet()).getMusicList()) {
                sb.append(m.getTitle()).append(',');
            }
        });
        return sb.toString();
    }

    private static ArrayList<MusicPlaybackDataSet> playlist() {
        return MusicAlbumDbApi.getPlayList(RuntimeEnvironment.getApplication(), new String[]{"MYMEDIA"});
    }

    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds row {@code from}'s handle, drags it onto the middle of row {@code to} and lets go. */
    private static void drag(ListView l, int from, int to) {
        touch(l.getChildAt(from).findViewById(R.id.move_handle), MotionEvent.ACTION_DOWN, 5);
        View target = l.getChildAt(to);
        touch(l, MotionEvent.ACTION_MOVE, target.getTop() + target.getHeight() / 2f);
        touch(l, MotionEvent.ACTION_UP, target.getTop() + target.getHeight() / 2f);
    }

    @Test
    public void openAlbumReorderCopyRemoveAndPlayTunes() throws Exception {
        addAlbum("Rain", new ArrayList<>());
        open();
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 2));
        settle();
        albums().performItemClick(null, 0, 0);
        assertTrue(TestSteps.waitUntil(() -> rows(tunes()) == 3));
        assertTrue(rowText(tunes(), 0).contains("one.mp3"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.listen_all_btn).getVisibility());

        // Position change: hold the first tune's handle, drag it onto the third row and let go.
        settle();
        a.findViewById(R.id.myalbum_edit).performClick();
        settle();
        ListView l = tunes();
        drag(l, 0, 2);
        assertTrue(TestSteps.waitUntil(() -> "two.mp3,three.mp3,one.mp3,".equals(serverTunes(albumId("Drive")))));
        assertTrue(rowText(tunes(), 2).contains("one.mp3"));
        settle();
        a.onBackPressed();

        // Copy the first tune into the other album through the album picker.
        settle();
        tunes().performItemClick(null, 0, 0);
        settle();
        a.findViewById(R.id.music_list_bottom_menu_myalbum).performClick();
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UBMyalbumDialog));
        UBMyalbumDialog pick = (UBMyalbumDialog) ShadowDialog.getLatestDialog();
        pick.findViewById(1).performClick();
        pick.findViewById(R.id.myalbum_ok).performClick();
        assertTrue(TestSteps.waitUntil(() -> "two.mp3,".equals(serverTunes(albumId("Rain")))));

        // Remove the second tune of this album.
        settle();
        tunes().performItemClick(null, 1, 1);
        settle();
        a.findViewById(R.id.music_list_bottom_menu_delete).performClick();
        assertTrue(TestSteps.waitUntil(() -> "two.mp3,one.mp3,".equals(serverTunes(albumId("Drive")))));
        assertTrue(TestSteps.waitUntil(() -> rows(tunes()) == 2));

        // Listen to all: the album's tunes become the playlist and the player service is asked to play.
        settle();
        a.findViewById(R.id.listen_all_btn).performClick();
        assertTrue(TestSteps.waitUntil(() -> playlist() != null && playlist().size() == 2));
        ArrayList<MusicPlaybackDataSet> list = playlist();
        assertEquals("two.mp3", list.get(0).getTitle());
        Intent[] svc = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (svc[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null));
        assertEquals(MusicPlayerService.class.getName(), svc[0].getComponent().getClassName());
        assertEquals("Playlist에 2곡을 추가합니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondDragAndRowMenuDeleteActOnTheTunesShown() throws Exception {
        open();
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 1));
        settle();
        albums().performItemClick(null, 0, 0);
        assertTrue(TestSteps.waitUntil(() -> rows(tunes()) == 3));

        // Two drags in a row: the first tune onto the third row, then the new first tune onto the second.
        settle();
        a.findViewById(R.id.myalbum_edit).performClick();
        settle();
        ListView l = tunes();
        drag(l, 0, 2);
        assertTrue(TestSteps.waitUntil(() -> "two.mp3,three.mp3,one.mp3,".equals(serverTunes(albumId("Drive")))));
        settle();
        drag(l, 0, 1);
        assertTrue(TestSteps.waitUntil(() -> "three.mp3,two.mp3,one.mp3,".equals(serverTunes(albumId("Drive")))));
        settle();
        a.onBackPressed();

        // The first row's own menu deletes the tune that row shows.
        rowMenu(tunes(), 0, R.string.more_menu_delete);
        assertTrue(TestSteps.waitUntil(() -> "two.mp3,one.mp3,".equals(serverTunes(albumId("Drive")))));
    }

    @Test
    public void newAlbumNeedsANameAndStopsAtAHundred() throws Exception {
        open();
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == 1));
        settle();
        a.findViewById(R.id.myalbum_newfolder).performClick();
        CommonDialogInputType add = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        add.getEditText().setText("   ");
        TestSteps.press(add, R.string.ok);
        assertEquals(a.getString(R.string.please_input_album_name), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals("Drive,", serverAlbums());
        TestSteps.press(add, R.string.cancel);

        for (int i = 1; i < MyMusicAlbumMgr.ALBUM_MAX_COUNT; i++) addAlbum("A" + i, new ArrayList<>());
        a.finish();
        open();
        assertTrue(TestSteps.waitUntil(() -> rows(albums()) == MyMusicAlbumMgr.ALBUM_MAX_COUNT));
        settle();
        a.findViewById(R.id.myalbum_newfolder).performClick();
        BaseVariableDialog over = (BaseVariableDialog) ShadowDialog.getLatestDialog();
        assertNotNull(TestSteps.find(over.getWindow().getDecorView(), a.getString(R.string.cloud_my_album_count_over, 100)));
        assertEquals(MyMusicAlbumMgr.ALBUM_MAX_COUNT, serverAlbumList().size());
    }
}
