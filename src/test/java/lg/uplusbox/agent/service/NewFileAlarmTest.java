package lg.uplusbox.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lg.uplusbox.TestSteps;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 59: the news-file alarm that a login sets turns photos not yet backed up into a news item and a notification. */
@RunWith(RobolectricTestRunner.class)
public class NewFileAlarmTest {

    /** Fires the news-file alarm that the login set, as AlarmManager does, and runs the service it starts. */
    private static void runAlarm(Application app) throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if ("NEWS_INTENT_ACTION_FILE_ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a.operation;
            }
        }
        assertNotNull(alarm);
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UBNewFileAlarmService.class.getName(), start.getComponent().getClassName());
        ServiceController<UBNewFileAlarmService> sc = Robolectric.buildService(UBNewFileAlarmService.class, start).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> shadowOf(sc.get()).isStoppedBySelf()));
    }

    @Test
    public void filesNotBackedUpBecomeNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored account logs in at start; the login sets the weekly alarm.
        TestSteps.server().store().addUser("tester", "secret", "01012345678");
        TestSteps.grantAll();
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
        LoginAccountDbApi.setAutoLogin(app, "tester", Store.sha512("secret"));
        UBUtils.setLoginType(app, 0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, TitleActivity.class);
        assertNotNull(TestSteps.waitForStart(Robolectric.buildActivity(TitleActivity.class, launcher).setup().get()));
        assertTrue(UBUtils.isUBoxLogin(app));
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
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(4005);
        assertNotNull(n);
        assertEquals("U+Box에 자동백업 되지 않은 사진 1장이 발견되었습니다.", n.extras.getString(Notification.EXTRA_TEXT));
        boolean refreshed = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH".equals(b.getAction());
        }
        assertTrue(refreshed);
    }
}
