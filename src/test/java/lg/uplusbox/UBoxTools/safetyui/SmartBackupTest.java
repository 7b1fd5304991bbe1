package lg.uplusbox.UBoxTools.safetyui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.CallLogTable;
import lg.uplusbox.agent.service.PhoneMedia;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.controller.upload.picture_video.UBUploadGalleryActivity;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.UBUploadBackupActivity;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartBackupProgress;
import standin.server.BackupStore;
import standin.server.StandInServer;
import standin.server.Store;

/** Job 50: the safety backup screen: its smart backup tab sends the phone's call log to the backup server; its upload tab opens the pickers. */
@RunWith(RobolectricTestRunner.class)
public class SmartBackupTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        server = TestSteps.server();
        TestSteps.phoneOnWifi(false);
    }

    @Test
    public void backupTabUploadsTheCallLog() throws Exception {
        CallLogTable calls = CallLogTable.install();
        calls.add("01011112222", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 60);
        calls.add("01033334444", CallLog.Calls.OUTGOING_TYPE, 1700000500000L, 5);

        UBUploadBackupActivity screen = Robolectric.buildActivity(UBUploadBackupActivity.class,
                new Intent(app, UBUploadBackupActivity.class)).setup().get();
        // The tab is usable once the server's lists are in: the call-log row then shows "not backed up yet".
        TextView callLogDate = screen.findViewById(R.id.smart_backup_callhistory_date);
        assertTrue(TestSteps.waitUntil(() -> screen.isEnbleBackup
                && app.getString(R.string.backup_default_none_backup).equals(callLogDate.getText().toString())));
        // The member's 10GB, all free, as the server counts it in bytes.
        assertEquals("10GB", ((TextView) screen.findViewById(R.id.ubox_total_space)).getText().toString());
        assertEquals("10GB", ((TextView) screen.findViewById(R.id.ubox_use_available)).getText().toString());
        screen.findViewById(R.id.ub_ub_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.smart_callhistory_backup_check_layout).performClick();
        screen.findViewById(R.id.smart_backup_all_data).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UTSmartBackupService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("EXTRA_BACKUP_CALL_HISTORY", false));
        assertFalse(service.getBooleanExtra("EXTRA_BACKUP_CONTACT", true));
        assertEquals(UBSmartBackupProgress.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildService(UTSmartBackupService.class, service).create().startCommand(0, 1);
        Store.User user = server.store().user("tester");
        assertTrue(TestSteps.waitUntil(() -> !server.backup().store().list(user, "1").isEmpty()));
        List<BackupStore.Backup> kept = server.backup().store().list(user, "1");
        assertEquals("1006", kept.get(0).kind);
        assertEquals("2", kept.get(0).fields.get("DATA_CNT"));
        assertTrue(kept.get(0).fileName.startsWith("BRS_CALL_HISTORY-"));
    }

    @Test
    public void anAppTheServerRefusesIsNotRecordedAsBackedUp() throws Exception {
        // An app installed on the phone, its package file on storage.
        File apk = new File(app.getFilesDir(), "game.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3, 4});
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.game";
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = apk.getPath();
        ComponentName main = new ComponentName(pi.packageName, "com.example.game.Main");
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        UBUploadBackupActivity screen = Robolectric.buildActivity(UBUploadBackupActivity.class,
                new Intent(app, UBUploadBackupActivity.class)).setup().get();
        assertTrue(TestSteps.waitUntil(() -> screen.isEnbleBackup));
        screen.findViewById(R.id.ub_ub_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.smart_apps_backup_check_layout).performClick();
        screen.findViewById(R.id.smart_backup_all_data).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getBooleanExtra("EXTRA_BACKUP_APPS", false));

        // The member's session has ended on the server, so the backup server takes no file.
        server.store().closeSession(UBPrefPhoneShared.getSessionId(app, UBCaEnums.CLOUDAUTH_SERVER_21));
        UTSmartBackupService service = Robolectric.buildService(UTSmartBackupService.class, start).create().startCommand(0, 1).get();
        assertTrue(TestSteps.waitUntil(() -> shadowOf(service).isStoppedBySelf()));
        assertNotEquals(UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_COMPLETE, service.mInfoApps.state);
        assertEquals(0, UBPrefPhoneShared.getBackupCompletedTime(app));
    }

    @Test
    public void uploadTabPhotoTileOpensThePhonePhotoPicker() throws Exception {
        UBUploadBackupActivity screen = Robolectric.buildActivity(UBUploadBackupActivity.class,
                new Intent(app, UBUploadBackupActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ub_mu_picture).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(UBUploadGalleryActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("VIEW_FILE_SELECT", 0));

        // With a photo in the phone's camera folder, the picker's folder tab shows that folder and its count.
        PhoneMedia.install().photo("shot1.jpg", new byte[] {1, 2, 3}, System.currentTimeMillis());
        UBUploadGalleryActivity gallery = Robolectric.buildActivity(UBUploadGalleryActivity.class, picker).setup().get();
        ListView folders = gallery.findViewById(R.id.ub_ug_folder_list_view);
        assertTrue(TestSteps.waitUntil(() -> folders.getChildCount() > 0));
        View cell = folders.getChildAt(0).findViewById(R.id.first_item);
        assertEquals("Camera", ((TextView) cell.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.folder_count)).getText().toString());
    }
}
