package lg.uplusbox.agent.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import lg.uplusbox.TestSteps;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 28: a photo a camera app announces is backed up to the cloud at once by the agent. */
@RunWith(RobolectricTestRunner.class)
public class CameraBackupTest {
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
        // A phone on Wi-Fi, unplugged, with photo auto backup switched on, charger not needed.
        TestSteps.phoneOnWifi(false);
        UBPrefPhoneShared.setAutoBackupFileType(app, 1);
        UBPrefPhoneShared.setAutoBackupUseBtnState(app, true, false);
        UBPrefPhoneShared.setAutoBackupCharging(app, false);
        // The agent service is running, as after the phone started.
        ActivityManager.RunningServiceInfo agent = new ActivityManager.RunningServiceInfo();
        agent.service = new ComponentName(app, AgentService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(agent));
        Robolectric.buildService(AgentService.class).create();
    }

    private Intent nextService() throws Exception {
        Intent[] next = new Intent[1];
        TestSteps.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    @Test
    public void capturedPhotoIsBackedUp() throws Exception {
        byte[] bytes = TransferSteps.bytes(40000, 13);
        File shot = media.photo("shot1.jpg", bytes, System.currentTimeMillis());

        ArrayList<String> paths = new ArrayList<String>();
        paths.add(shot.getPath());
        app.sendBroadcast(new Intent("lg.uplusbox.intent.action.CLOUD_BACKUP_PHOTO").setPackage(app.getPackageName())
                .putStringArrayListExtra("extra_file_path", paths));
        // The agent logs in again when needed, then hands the photo to the camera backup service.
        Intent camera = nextService();
        assertNotNull(camera);
        assertEquals(CameraBackupService.class.getName(), camera.getComponent().getClassName());
        assertEquals(user.imoryId, camera.getStringExtra(CameraBackupService.EXTRA_KEY_IMORY_ID));
        // On a phone the intent is copied when sent; Robolectric keeps the agent's list, which the
        // agent empties after sending, so the photo entry the agent sent is put back.
        ArrayList<UploadDBDataSet> sent = new ArrayList<UploadDBDataSet>();
        sent.add(new UploadDBDataSet(null, null, shot.getPath(), 0, 1, 0, 0));
        camera.putParcelableArrayListExtra(CameraBackupService.EXTRA_KEY_PHOTO_FILEPATH, sent);
        Robolectric.buildService(CameraBackupService.class, camera).create().startCommand(0, 1);

        Intent[] backup = {nextService()};
        assertEquals(UBCurAutoBackupService.class.getName(), backup[0].getComponent().getClassName());
        Robolectric.buildService(UBCurAutoBackupService.class, backup[0]).create().startCommand(0, 1);

        assertTrue(TestSteps.waitUntil(() -> !store.search(user, "shot1.jpg").isEmpty()));
        Store.Node stored = store.search(user, "shot1.jpg").get(0);
        assertArrayEquals(bytes, Files.readAllBytes(stored.data.toPath()));
        // Filed under the gallery backup folder, in the month's folder.
        assertEquals("\uac24\ub7ec\ub9ac \ubc31\uc5c5", store.node(store.node(stored.parentId).parentId).name);
    }

    @Test
    public void photoIsHandedOnWhenTheNextAnnouncedOneIsNotInTheMediaIndex() throws Exception {
        File shot = media.photo("shot2.jpg", TransferSteps.bytes(30000, 7), System.currentTimeMillis());
        // The agent starts the service once per announced photo; the second is not scanned yet.
        CameraBackupService camera = Robolectric.buildService(CameraBackupService.class).create().get();
        for (String path : new String[] {shot.getPath(), new File(shot.getParentFile(), "shot3.jpg").getPath()}) {
            ArrayList<UploadDBDataSet> sent = new ArrayList<UploadDBDataSet>();
            sent.add(new UploadDBDataSet(null, null, path, 0, 1, 0, 0));
            camera.onStartCommand(new Intent(app, CameraBackupService.class).putExtra(CameraBackupService.EXTRA_KEY_IMORY_ID, user.imoryId)
                    .putParcelableArrayListExtra(CameraBackupService.EXTRA_KEY_PHOTO_FILEPATH, sent), 0, 1);
        }
        Intent backup = nextService();
        assertNotNull(backup);
        assertEquals(UBCurAutoBackupService.class.getName(), backup.getComponent().getClassName());
        assertTrue(shadowOf(camera).isStoppedBySelf());
    }
}
