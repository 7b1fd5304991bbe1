package lg.uplusbox.UBoxTools.safetyui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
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
    private SSLSocketFactory platformTrust;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        server = TestSteps.server();
        platformTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.backup().trustingFactory());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(platformTrust);
    }

    /** The texts of the text views under v. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void restoreTabBringsBackTheCallLog() throws Exception {
        // A call log backed up earlier by the backup service, then lost from the phone.
        CallLogTable calls = CallLogTable.install();
        calls.add("01011112222", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 60);
        calls.add("01033334444", CallLog.Calls.OUTGOING_TYPE, 1700000500000L, 5);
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
        assertTrue(TestSteps.waitUntil(() -> count(calls.query(CallLog.Calls.CONTENT_URI, null, null, null, null)) == 2));
        Cursor back = calls.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] {"01011112222"}, null);
        assertTrue(back.moveToFirst());
        assertEquals(CallLog.Calls.INCOMING_TYPE, back.getInt(back.getColumnIndex(CallLog.Calls.TYPE)));
        assertEquals(60, back.getInt(back.getColumnIndex(CallLog.Calls.DURATION)));
        back.close();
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
        assertTrue(texts(popup.getWindow().getDecorView()).contains(app.getString(R.string.ub_smart_restore_no_data)));
    }
}
