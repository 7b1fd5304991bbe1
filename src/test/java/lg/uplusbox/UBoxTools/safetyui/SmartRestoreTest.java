package lg.uplusbox.UBoxTools.safetyui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.CalendarTable;
import lg.uplusbox.UBoxTools.CallLogTable;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.UBDownloadRestoreActivity;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartRestoreProgress;
import standin.server.StandInServer;
import standin.server.Store;

/** Job 51: a call log kept on the backup server comes back into the phone from the smart restore tab, which refuses when nothing is kept. */
@RunWith(RobolectricTestRunner.class)
public class SmartRestoreTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        server = TestSteps.server();
        TestSteps.phoneOnWifi(false);
    }

    /** A call log backed up earlier by the backup service, then lost from the phone; the restore tab lists the backup. */
    private UBDownloadRestoreActivity restoreTabAfterTheCallLogIsBackedUpAndLost(CallLogTable calls) throws Exception {
        Robolectric.buildService(UTSmartBackupService.class, new Intent(app, UTSmartBackupService.class)
                .putExtra("EXTRA_BACKUP_TYPE", "20030002").putExtra("EXTRA_BACKUP_CALL_HISTORY", true)).create().startCommand(0, 1);
        Store.User user = server.store().user("tester");
        assertTrue(TestSteps.waitUntil(() -> !server.backup().store().list(user, "1").isEmpty()));
        calls.delete(CallLog.Calls.CONTENT_URI, null, null);

        UBDownloadRestoreActivity screen = Robolectric.buildActivity(UBDownloadRestoreActivity.class,
                new Intent(app, UBDownloadRestoreActivity.class)).setup().get();
        // The tab is usable once the server's lists are in: the call-log row then shows the backup's date.
        TextView callLogDate = screen.findViewById(R.id.smart_restore_callhistory_date);
        assertTrue(TestSteps.waitUntil(() -> screen.isEnbleRestore && callLogDate.getText().toString().endsWith(" \uc800\uc7a5")));
        return screen;
    }

    @Test
    public void restoreTabBringsBackTheCallLog() throws Exception {
        CallLogTable calls = CallLogTable.install();
        calls.add("01011112222", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 60);
        calls.add("01033334444", CallLog.Calls.OUTGOING_TYPE, 1700000500000L, 5);
        UBDownloadRestoreActivity screen = restoreTabAfterTheCallLogIsBackedUpAndLost(calls);
        Store.User user = server.store().user("tester");
        screen.findViewById(R.id.ub_dr_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.smart_callhistory_restore_check_layout).performClick();
        screen.findViewById(R.id.smart_restore_all_data).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UTSmartRestoreService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("EXTRA_RESTORE_CALL_HISTORY", false));
        assertEquals(String.valueOf(server.backup().store().list(user, "1").get(0).fileId),
                service.getStringExtra("EXTRA_RESTORE_CALL_HISTORY_FILEID"));
        assertEquals(UBSmartRestoreProgress.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildService(UTSmartRestoreService.class, service).create().startCommand(0, 2);
        assertTrue(TestSteps.waitUntil(() -> calls.count() == 2));
        Cursor back = calls.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] {"01011112222"}, null);
        assertTrue(back.moveToFirst());
        assertEquals(CallLog.Calls.INCOMING_TYPE, back.getInt(back.getColumnIndex(CallLog.Calls.TYPE)));
        assertEquals(60, back.getInt(back.getColumnIndex(CallLog.Calls.DURATION)));
        back.close();
    }

    @Test
    public void aBackupTheServerNoLongerHasEndsAsNotRestored() throws Exception {
        CallLogTable calls = CallLogTable.install();
        calls.add("01011112222", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 60);
        UBDownloadRestoreActivity screen = restoreTabAfterTheCallLogIsBackedUpAndLost(calls);
        Store.User user = server.store().user("tester");
        // The backup goes from the server after the tab listed it, so its file can no longer be served.
        assertTrue(server.backup().store().delete(user, server.backup().store().list(user, "1").get(0).fileId));
        screen.findViewById(R.id.ub_dr_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.smart_callhistory_restore_check_layout).performClick();
        screen.findViewById(R.id.smart_restore_all_data).performClick();

        UTSmartRestoreService restore = Robolectric.buildService(UTSmartRestoreService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 2).get();
        assertTrue(TestSteps.waitUntil(() -> restore.mInfoCallhistory.state == UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL));
        assertEquals(0, calls.count());
    }

    @Test
    public void withNothingBackedUpTheRestoreTabRefuses() throws Exception {
        UBDownloadRestoreActivity screen = Robolectric.buildActivity(UBDownloadRestoreActivity.class,
                new Intent(app, UBDownloadRestoreActivity.class)).setup().get();
        assertTrue(TestSteps.waitUntil(() -> screen.isEnbleRestore));
        screen.findViewById(R.id.ub_dr_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.smart_restore_all_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(TestSteps.find(popup.getWindow().getDecorView(), app.getString(R.string.ub_smart_restore_no_data)));
    }

    @Test
    public void calendarRestoreOverAllKeepsTheOnlineAccountsEvents() throws Exception {
        // A phone calendar and a writable online-account calendar; the backup keeps the phone calendar's events.
        CalendarTable calendars = CalendarTable.install();
        long phone = calendars.addCalendar("Phone", CalendarContract.ACCOUNT_TYPE_LOCAL);
        long online = calendars.addCalendar("tester@example.com", "com.google");
        calendars.addEvent(phone, "Dentist", 1700000000000L);
        calendars.addEvent(online, "Team sync", 1700100000000L);
        SBRCalendar calendar = SBRCalendar.getInstance(app);
        new File(calendar.getSaveDirectory()).mkdirs();
        String file = calendar.getDefaultFilePath();
        calendar.dataBackup(file);

        // Restoring it with delete-all replaces the phone calendar's events and leaves the online account's.
        calendar.dataRestore(file, true);
        assertEquals(Arrays.asList("Dentist"), calendars.titles(phone));
        assertEquals(Arrays.asList("Team sync"), calendars.titles(online));
    }
}
