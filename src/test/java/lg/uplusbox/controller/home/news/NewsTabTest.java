package lg.uplusbox.controller.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 10: the news tab lists the news stored in the upload provider, opens the folder of a PC web upload and deletes an item. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private Application app;
    private String pcweb;
    private String encoding;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        long now = System.currentTimeMillis();
        // As the push receiver stores a PC web upload (parent folder 77) and an encoding completion.
        UploadDBApi.insertPcwebUploadData(app, "a.jpg", "/a.jpg", null, 10, "20240101", now - 1000, "5", "77");
        UploadDBApi.insertEncodingCompletionData(app, "movie.mp4", now);
        pcweb = app.getString(R.string.ub_home_news_pcweb_body_text);
        encoding = app.getString(R.string.ub_home_news_movie_encoding_title) + "\n" + "movie.mp4";
    }

    private UBHomeMainActivity openNewsTab() {
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        home.findViewById(R.id.home_tab_3).performClick();
        return home;
    }

    @Test
    public void listsNewsOpensFolderAndDeletes() throws Exception {
        // The news alarm was registered by an earlier start; only then does the tab read the tables.
        UBPrefPhoneShared.setNewsFileRegister(app, true);
        UBHomeMainActivity home = openNewsTab();
        View root = home.getWindow().getDecorView();
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, pcweb) != null && TestSteps.find(root, encoding) != null));

        // Newest first: the encoding item is above the PC web upload.
        View enc = TestSteps.find(root, encoding);
        View web = TestSteps.find(root, pcweb);
        assertTrue(((View) enc.getParent().getParent()).getY() < ((View) web.getParent().getParent()).getY());

        ((View) web.getParent()).performClick();
        Intent explorer = TestSteps.waitForStart(home);
        assertEquals(UBExplorerActivity.class.getName(), explorer.getComponent().getClassName());
        assertEquals("77", explorer.getStringExtra("KEY_FOLDER_ID"));

        // A press within 700 ms of the last accepted one is dropped by the double-tap guard.
        ((View) enc.getParent()).performLongClick();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UBNewsDeletePopup));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ((View) enc.getParent()).performLongClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof UBNewsDeletePopup);
        popup.findViewById(R.id.news_delete_btn).performClick();
        assertTrue(TestSteps.waitUntil(() -> UploadDBApi.getEncodingCompletionDBList(app).isEmpty()));
        assertNull(TestSteps.find(root, encoding));
        assertNotNull(TestSteps.find(root, pcweb));
        assertEquals(1, UploadDBApi.getPcwebUploadDBList(app).size());
    }

    @Test
    public void listsNewCloudFilesAndBackedUpFiles() throws Exception {
        // As the new-file alarm stores a photo found in the cloud, and the uploader a photo it backed up.
        long now = System.currentTimeMillis();
        UploadDBApi.insertNewsFileListData(app, "9", "b.jpg", "/b.jpg", 10, 1, now, now + 2000, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, 0, 0);
        UploadDBApi.insertBackupCompleteData(app, "c.jpg", "/c.jpg", 10, "1", now + 1000);
        UBPrefPhoneShared.setNewsFileRegister(app, true);
        View root = openNewsTab().getWindow().getDecorView();
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, app.getString(R.string.ub_home_news_file_body_text_body_type1, 1)) != null
                && TestSteps.find(root, app.getString(R.string.ub_home_news_backup_body_text)) != null));
    }

    @Test
    public void firstStartOnlyRegistersTheAlarm() throws Exception {
        UBHomeMainActivity home = openNewsTab();
        assertTrue(TestSteps.waitUntil(() -> UBPrefPhoneShared.getNewsFileRegister(app)));
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertNull(TestSteps.find(home.getWindow().getDecorView(), pcweb));
    }
}
