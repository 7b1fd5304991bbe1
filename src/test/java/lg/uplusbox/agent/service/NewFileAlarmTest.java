package lg.uplusbox.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 59: the news-file alarm turns photos not yet backed up into a news item. */
@RunWith(RobolectricTestRunner.class)
public class NewFileAlarmTest {

    private static void runAlarm(Application app) throws Exception {
        new UBAlarmIntentReceiver().onReceive(app, new Intent("NEWS_INTENT_ACTION_FILE_ALARM"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UBNewFileAlarmService.class.getName(), start.getComponent().getClassName());
        ServiceController<UBNewFileAlarmService> sc = Robolectric.buildService(UBNewFileAlarmService.class, start).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> shadowOf(sc.get()).isStoppedBySelf()));
    }

    @Test
    public void filesNotBackedUpBecomeNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        File photo = new File(app.getFilesDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        UploadDBDataSet row = new UploadDBDataSet();
        row.setId("501");
        row.setName(photo.getName());
        row.setPath(photo.getPath());
        row.setSize(3);
        row.setType(1);
        row.setCreateTime(System.currentTimeMillis());
        UploadDBApi.insertUploadDBData(app, row, UBUtils.getMyImoryId(app, true));
        // Not a fourth run: no duplicate-photo or storage check this time.
        UBPrefPhoneShared.setNewsFileAlarmPeriod(app, 1);

        // First alarm: the week's new files; the next one: the files not yet backed up.
        runAlarm(app);
        ArrayList<UploadDBDataSet> news = UploadDBApi.getNewsFileListDBList(app);
        assertEquals(1, news.size());
        assertEquals(photo.getPath(), news.get(0).getPath());
        assertEquals(100, UBPrefPhoneShared.getNewsFileAlarmType(app));
        runAlarm(app);
        assertEquals(101, UBPrefPhoneShared.getNewsFileAlarmType(app));
        boolean refreshed = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH".equals(b.getAction());
        }
        assertTrue(refreshed);
    }
}
