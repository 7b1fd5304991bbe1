package lg.uplusbox.agent.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.service.ScheduledSmartBackupTest;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.setting.AutoBackup.UBSettingAutoBackupActivity;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.model.photo.UBAutoCreateItemDataSet;
import lg.uplusbox.model.photo.UBAutoCreatePhotoService;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/**
 * Job 27: switching photo backup on in the settings backs up the phone's photos unattended, and new ones as they come
 * (no reboot); job 65: the backed-up photos go on to the GIF/collage maker.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {
    private Application app;
    private Store store;
    private Store.User user;
    private PhoneMedia media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = TestSteps.server().store();
        user = TransferSteps.login();
        media = PhoneMedia.install();
        TestSteps.phoneOnWifi(false);
    }

    /**
     * The next service started, running the main looper one task at a time so that a bind made
     * right after the start reaches the service after its start, as on a phone.
     */
    private Intent nextService() throws Exception {
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) return next;
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(25);
                ShadowSystemClock.advanceBy(Duration.ofMillis(25));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return null;
    }

    @Test
    public void photoSwitchedOnIsBackedUp() throws Exception {
        byte[] bytes = TransferSteps.bytes(30000, 7);
        File photo = media.photo("day1.jpg", bytes, System.currentTimeMillis() - 60000);
        File photo2 = media.photo("day2.jpg", new byte[] {1, 2, 3}, System.currentTimeMillis() - 30000);

        // The settings screen: auto backup switched on (photo and video by default, after the
        // notice), then "only while charging" switched off; leaving the screen asks the agent.
        ActivityController<UBSettingAutoBackupActivity> screen = Robolectric.buildActivity(UBSettingAutoBackupActivity.class).setup();
        screen.get().findViewById(R.id.backup_switch_layout).performClick();
        ((BaseVariableDialog) ShadowDialog.getLatestDialog()).getButtons()[0].performClick();
        screen.get().findViewById(R.id.charge_backup_layout).performClick();
        assertEquals(3, UBPrefPhoneShared.getAutoBackupFileType(app));
        assertTrue(UBPrefPhoneShared.getAutoBackupUseBtnState(app));
        assertFalse(UBPrefPhoneShared.getAutoBackupCharging(app));
        // The backup service the agent starts and binds to.
        ServiceController<UBCurAutoBackupService> service = Robolectric.buildService(UBCurAutoBackupService.class).create();
        TransferSteps.bindTo(UBCurAutoBackupService.class, service.get().onBind(new Intent(app, UBCurAutoBackupService.class)));
        screen.pause().stop().destroy();

        Intent backup = nextService();
        assertNotNull(backup);
        assertEquals(UBCurAutoBackupService.class.getName(), backup.getComponent().getClassName());
        service.withIntent(backup).startCommand(0, 1);

        assertTrue(TestSteps.waitUntil(() -> !store.search(user, "day1.jpg").isEmpty()));
        Store.Node stored = store.search(user, "day1.jpg").get(0);
        assertArrayEquals(bytes, Files.readAllBytes(stored.data.toPath()));
        assertEquals("\uac24\ub7ec\ub9ac \ubc31\uc5c5", store.node(store.node(stored.parentId).parentId).name);

        // Job 65: the backed-up photos are handed, newest first, to the GIF/collage maker.
        Intent[] create = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (create[0] = shadowOf(app).getAllStartedServices().stream().filter(i ->
                UBAutoCreatePhotoService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElse(null)) != null));
        ArrayList<UBAutoCreateItemDataSet> photos = (ArrayList<UBAutoCreateItemDataSet>)
                ((ApplicationPool) app).referExtra(UBAutoCreatePhotoService.EXTRA_PHOTO_FILE_INFO, create[0]);
        assertEquals(photo2.getPath(), photos.get(0).getFilePath());
        assertEquals(photo.getPath(), photos.get(1).getFilePath());
        assertEquals(String.valueOf(stored.parentId), photos.get(0).getFolderId());

        // Switching on scheduled the jobs a boot schedules; a photo taken now is backed up when the system runs one.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(UBJobScheduleMgr.JOB_ID_PERIODIC));
        media.photo("day3.jpg", bytes, System.currentTimeMillis());
        assertTrue(Robolectric.buildService(UBJobServiceTriggerContentUri.class).create().get()
                .onStartJob(ScheduledSmartBackupTest.params(UBJobScheduleMgr.JOB_ID_PERIODIC)));
        Intent next = nextService();
        while (next != null && !UBCurAutoBackupService.class.getName().equals(next.getComponent().getClassName())) {
            next = nextService();
        }
        service.withIntent(next).startCommand(0, 2);
        assertTrue(TestSteps.waitUntil(() -> !store.search(user, "day3.jpg").isEmpty()));
    }

    @Test
    public void backupStopsWhenWifiDrops() throws Exception {
        media.photo("day1.jpg", TransferSteps.bytes(30000, 7), System.currentTimeMillis() - 60000);
        // Photo backup on, over Wi-Fi only (the default), charger not needed.
        UBPrefPhoneShared.setAutoBackupFileType(app, 1);
        UBPrefPhoneShared.setAutoBackupUseBtnState(app, true, false);
        UBPrefPhoneShared.setAutoBackupCharging(app, false);
        // The agent starts while the phone is on mobile data, where the backup waits for Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ServiceController<AgentService> agent = Robolectric.buildService(AgentService.class).create();
        ServiceController<UBCurAutoBackupService> service = Robolectric.buildService(UBCurAutoBackupService.class).create();
        TransferSteps.bindTo(UBCurAutoBackupService.class, service.get().onBind(new Intent(app, UBCurAutoBackupService.class)));

        // Wi-Fi comes up: the agent starts the backup service.
        TestSteps.phoneOnWifi(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
        Intent next = nextService();
        while (next != null && !UBCurAutoBackupService.class.getName().equals(next.getComponent().getClassName())) {
            next = nextService();
        }
        assertNotNull(next);
        assertTrue(UBPrefPhoneShared.getCurAutoBackupDoing(app));

        // Wi-Fi drops while mobile data stays: the agent stops the backup at once.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)));
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(UBPrefPhoneShared.getCurAutoBackupDoing(app));
        agent.destroy();
    }
}
