package lg.uplusbox.UBoxTools.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.CallLogTable;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.controller.LaunchedByUrlActivity;
import standin.server.BackupStore;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * Job 53: the backup tool's screens, opened by app links with its screen codes: its home shows the last backup and
 * leads to the main screen, whose list backs the phone's data up to the backup server and restores it; and its
 * supported-model screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBackupToolTest {
    private Application app;
    private StandInServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        server = TestSteps.server();
        user = server.store().user("tester");
        TestSteps.phoneOnWifi(false);
        // The phone's free space the screens check before a backup or restore (4 GB, half free).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        // The tool makes its folders once per process, as on a phone where they stay; each test has new storage.
        new File(UTBRSUtil.getRootPath(app) + SBRCallHistory.DEFAULT_PATH).mkdirs();
    }

    /** Row child of group (0 data, 1 apps) in the main screen's list; the data group's row 4 is its "all" row. */
    private static View row(Activity main, int group, int child) {
        ViewGroup groups = (ViewGroup) ((ViewGroup) main.findViewById(R.id.backup_list)).getChildAt(0);
        return ((ViewGroup) groups.getChildAt(group * 2 + 1)).getChildAt(child);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen an app link "cmd=applink&page=code" opens. */
    private Intent openLink(String code) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uplusbox://open?cmd=applink&page=" + code))
                .setClass(app, LaunchedByUrlActivity.class);
        Activity a = Robolectric.buildActivity(LaunchedByUrlActivity.class, link).setup().get();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void screenCodesOpenTheToolsScreens() throws Exception {
        // 812 and 813 open the main screen for backup and restore; 811 its home (it crashed before).
        Intent backup = openLink("812");
        assertEquals(UTBackupMainActivity.class.getName(), backup.getComponent().getClassName());
        assertEquals(0, backup.getIntExtra("backup_type", -1));
        assertEquals(1, openLink("813").getIntExtra("backup_type", -1));
        assertEquals(UTBackupHomeActivity.class.getName(), openLink("811").getComponent().getClassName());
    }

    @Test
    public void supportScreenShowsTheServersModelTable() throws Exception {
        TestSteps.server().backup().store().supportModel("other-phone", 1, 0, 1, 0, 1);
        UTBackupSupportActivity screen = supportScreen();
        assertEquals("-\ubaa8\ub378\uc774\ub984 : robolectric", ((TextView) screen.findViewById(R.id.mydevice_model)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.mydevice_backup)).getText().toString().endsWith("\uc5c6\uc74c"));
        assertEquals("robolectric", ((TextView) screen.findViewById(R.id.model_name_01)).getText().toString());
        assertEquals("other-phone", ((TextView) screen.findViewById(R.id.model_name_02)).getText().toString());
        assertEquals("O", ((TextView) screen.findViewById(R.id.model_contact_02)).getText().toString());
        assertEquals("X", ((TextView) screen.findViewById(R.id.model_call_02)).getText().toString());
    }

    @Test
    public void supportScreenShowsTheFirstFourOfALongModelList() throws Exception {
        // Six or more supported models; the screen's table has rows for the first four.
        for (int i = 2; i <= 6; i++) {
            TestSteps.server().backup().store().supportModel("phone-" + i, 1, 1, 1, 1, 1);
        }
        UTBackupSupportActivity screen = supportScreen();
        String[] models = TestSteps.server().backup().store().supportRows().keySet().toArray(new String[0]);
        assertTrue(models.length >= 6);
        assertEquals(models[3], ((TextView) screen.findViewById(R.id.model_name_04)).getText().toString());
    }

    /** The support list as the server answers it, then the support screen that shows it. */
    private UTBackupSupportActivity supportScreen() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        new UTDataTransferServerManager(app).requestSupportList(new UTDataTransferServerInterface() {
            @Override
            public void onComplete(String type, String id, String result, String extra) {
                done.set(true);
            }

            @Override
            public void onProgress(String type, String id, int progress) {
            }
        });
        assertTrue(TestSteps.waitUntil(done::get));

        return Robolectric.buildActivity(UTBackupSupportActivity.class).setup().get();
    }

    @Test
    public void homeAndMainScreensBackTheCallLogUpAndRestoreIt() throws Exception {
        CallLogTable calls = CallLogTable.install();
        // One number is saved with hyphens, as the dialer keeps numbers typed that way.
        calls.add("010-1111-2222", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 60);
        calls.add("01033334444", CallLog.Calls.OUTGOING_TYPE, 1700000500000L, 5);
        int before = server.backup().store().list(user, "1").size();

        // Home (code 811) checks the server, then its backup button opens the main screen for a backup.
        ActivityController<UTBackupHomeActivity> home = Robolectric.buildActivity(UTBackupHomeActivity.class, openLink("811")).setup();
        TextView date = home.get().findViewById(R.id.home_backup_date);
        assertTrue(TestSteps.waitUntil(() -> date.getText().length() > 0));
        home.get().findViewById(R.id.home_backup_btn).performClick();
        Intent backup = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        assertEquals(0, backup.getIntExtra("backup_type", -1));
        UTBackupMainActivity main = Robolectric.buildActivity(UTBackupMainActivity.class, backup).setup().get();
        View callLog = row(main, 0, 1);
        assertEquals("\ud1b5\ud654\ubaa9\ub85d", text(callLog, R.id.listItem_title));
        assertEquals(app.getString(R.string.backup_default_none_backup), text(callLog, R.id.listItem_main_description));
        assertEquals(app.getString(R.string.backup_button_name_backup_all_data), text(row(main, 0, 4), R.id.backup_btn_text));
        row(main, 0, 4).findViewById(R.id.backup_btn_all).performClick();
        assertTrue(TestSteps.waitUntil(() -> server.backup().store().list(user, "1").size() > before));
        BackupStore.Backup kept = server.backup().store().list(user, "1").get(0);
        assertEquals("1006", kept.kind);
        assertEquals("2", kept.fields.get("DATA_CNT"));
        // Home checks the server again only once the backup has finished.
        assertTrue(TestSteps.waitUntil(() -> !UTBackupActivity.mBackupProcessManager.isProcessWorking()));
        main.finish();

        // The call log is lost; home now shows the backup's date and its restore button opens the main screen for a restore.
        calls.delete(CallLog.Calls.CONTENT_URI, null, null);
        home = Robolectric.buildActivity(UTBackupHomeActivity.class, openLink("811")).setup();
        TextView lastDate = home.get().findViewById(R.id.home_backup_date);
        assertTrue(TestSteps.waitUntil(() -> lastDate.getText().toString().startsWith("\ub9c8\uc9c0\ub9c9 \ubc31\uc5c5\uc77c\n")));
        home.get().findViewById(R.id.home_restore_btn).performClick();
        Intent restore = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        assertEquals(1, restore.getIntExtra("backup_type", -1));
        main = Robolectric.buildActivity(UTBackupMainActivity.class, restore).setup().get();
        assertTrue(text(row(main, 0, 1), R.id.listItem_main_description).startsWith("\ub9c8\uc9c0\ub9c9 \ubc31\uc5c5 : "));
        row(main, 0, 4).findViewById(R.id.backup_btn_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.backup_dialog_title_restore_info), text(confirm.getWindow().getDecorView(), R.id.dialog_title_text));
        confirm.findViewById(R.id.dialog_button_two2).performClick();

        assertTrue(TestSteps.waitUntil(() -> calls.count() == 2));
        Cursor back = calls.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] {"01033334444"}, null);
        assertTrue(back.moveToFirst());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, back.getInt(back.getColumnIndex(CallLog.Calls.TYPE)));
        assertEquals(5, back.getInt(back.getColumnIndex(CallLog.Calls.DURATION)));
        back.close();
        Cursor hyphened = calls.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] {"010-1111-2222"}, null);
        assertTrue(hyphened.moveToFirst());
        hyphened.close();
    }

    @Test
    public void aRowBacksUpAndRestoresItsOwnData() throws Exception {
        CallLogTable calls = CallLogTable.install();
        calls.add("01055556666", CallLog.Calls.MISSED_TYPE, 1700000900000L, 0);
        int before = server.backup().store().list(user, null).size();

        // Home (code 811) learns from the server what this phone may back up; then the call log row's own
        // backup button backs up that row alone.
        ActivityController<UTBackupHomeActivity> home = Robolectric.buildActivity(UTBackupHomeActivity.class, openLink("811")).setup();
        TextView date = home.get().findViewById(R.id.home_backup_date);
        assertTrue(TestSteps.waitUntil(() -> date.getText().length() > 0));
        home.pause();
        UTBackupMainActivity main = Robolectric.buildActivity(UTBackupMainActivity.class, openLink("812")).setup().get();
        row(main, 0, 1).findViewById(R.id.listItem_btn).performClick();
        assertTrue(TestSteps.waitUntil(() -> !UTBackupActivity.mBackupProcessManager.isProcessWorking()
                && server.backup().store().list(user, null).size() > before));
        assertEquals(before + 1, server.backup().store().list(user, null).size());
        assertEquals("1006", server.backup().store().list(user, null).get(0).kind);
        main.finish();

        // The lost call log comes back through its row's restore button and the pick of its backup.
        calls.delete(CallLog.Calls.CONTENT_URI, null, null);
        main = Robolectric.buildActivity(UTBackupMainActivity.class, openLink("813")).setup().get();
        row(main, 0, 1).findViewById(R.id.listItem_btn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        UTBackupDataSelectActivity select = Robolectric.buildActivity(UTBackupDataSelectActivity.class, pick).setup().get();
        select.findViewById(R.id.common_button_two2).performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_two2).performClick();
        assertTrue(TestSteps.waitUntil(() -> calls.count() == 1));
    }

    @Test
    public void homeRefusesARestoreWhenNothingIsBackedUp() throws Exception {
        for (BackupStore.Backup b : server.backup().store().list(user, null)) {
            server.backup().store().delete(user, b.fileId);
        }
        ActivityController<UTBackupHomeActivity> home = Robolectric.buildActivity(UTBackupHomeActivity.class, openLink("811")).setup();
        TextView date = home.get().findViewById(R.id.home_backup_date);
        assertTrue(TestSteps.waitUntil(() -> app.getString(R.string.backup_default_none_backup).equals(date.getText().toString())));
        home.get().findViewById(R.id.home_restore_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(app.getString(R.string.backup_dialog_message_no_backup_data), text(refusal.getWindow().getDecorView(), R.id.dialog_message1));
        home.pause();
    }
}
