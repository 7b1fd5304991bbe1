package lg.uplusbox.UBoxTools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.provider.CallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.CallLogTable;
import lg.uplusbox.agent.service.UBJobServiceTriggerContentUri;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.BackupStore;
import standin.server.StandInServer;
import standin.server.Store;

/** Job 52: the scheduled job starts the automatic smart backup at most once a day, and it reaches the backup server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledSmartBackupTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        server = TestSteps.server();
        TestSteps.phoneOnWifi(true);
    }

    /** The parameters the system hands a job of this id (the platform keeps their constructor hidden). */
    public static JobParameters params(int jobId) throws Exception {
        Constructor<?> c = null;
        for (Constructor<?> k : JobParameters.class.getDeclaredConstructors()) {
            if (c == null || k.getParameterCount() > c.getParameterCount()) c = k;
        }
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        c.setAccessible(true);
        return (JobParameters) c.newInstance(args);
    }

    @Test
    public void jobBacksUpTheChosenCallLogOncePerDay() throws Exception {
        CallLogTable calls = CallLogTable.install();
        calls.add("01055556666", CallLog.Calls.MISSED_TYPE, 1700000000000L, 0);
        // The choices the auto-backup setting screen stores: auto backup on, call log only, over Wi-Fi.
        UBPrefPhoneShared.setAutoBackupUseBtnState(app, true, false);
        UBPrefPhoneShared.setAutoBackupCallHistory(app, true);

        UBJobServiceTriggerContentUri job = Robolectric.buildService(UBJobServiceTriggerContentUri.class).create().get();
        assertTrue(job.onStartJob(params(1)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UTSmartBackupService.class.getName(), service.getComponent().getClassName());
        assertEquals("20030001", service.getStringExtra("EXTRA_BACKUP_TYPE"));
        assertTrue(service.getBooleanExtra("EXTRA_BACKUP_CALL_HISTORY", false));

        Robolectric.buildService(UTSmartBackupService.class, service).create().startCommand(0, 1);
        Store.User user = server.store().user("tester");
        assertTrue(TestSteps.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP".equals(i.getAction()))));
        BackupStore.Backup kept = server.backup().store().list(user, "1").get(0);
        assertEquals("1006", kept.kind);
        assertEquals("20030001", kept.backupType);

        // Within the same day the job starts nothing more.
        Robolectric.buildService(UBJobServiceTriggerContentUri.class).create().get().onStartJob(params(1));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aBackupTheServerRefusesIsNotAnnouncedAsDone() throws Exception {
        CallLogTable.install().add("01055556666", CallLog.Calls.MISSED_TYPE, 1700000000000L, 0);
        UBPrefPhoneShared.setAutoBackupUseBtnState(app, true, false);
        UBPrefPhoneShared.setAutoBackupCallHistory(app, true);
        Robolectric.buildService(UBJobServiceTriggerContentUri.class).create().get().onStartJob(params(1));
        Intent start = shadowOf(app).getNextStartedService();

        // The member's session has ended on the server, so the backup server takes no file.
        server.store().closeSession(UBPrefPhoneShared.getSessionId(app, UBCaEnums.CLOUDAUTH_SERVER_21));
        UTSmartBackupService service = Robolectric.buildService(UTSmartBackupService.class, start).create().startCommand(0, 1).get();
        assertTrue(TestSteps.waitUntil(() -> shadowOf(service).isStoppedBySelf()));
        assertFalse(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP".equals(i.getAction())));
        assertEquals(0, UBPrefPhoneShared.getBackupCompletedTime(app));
    }
}
