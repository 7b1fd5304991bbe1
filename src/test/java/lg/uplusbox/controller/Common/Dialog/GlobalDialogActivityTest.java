package lg.uplusbox.controller.Common.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.cloud.UBCloudActivity;

/** Job 68: a service asks for a dialog; the answer comes back as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDialogActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    private Intent textDialog(String action) {
        Intent i = new Intent(app, GlobalDialogActivity.class);
        i.putExtra(GlobalDialogActivity.KEY_DIALOG_TYPE, GlobalDialogActivity.DIALOG_TEXT);
        i.putExtra(GlobalDialogActivity.KEY_BROADCAST_ACITON, action);
        i.putExtra(GlobalDialogActivity.KEY_DIALOG_TITLE, "Network changed");
        i.putExtra(GlobalDialogActivity.KEY_DIALOG_BODY, new String[] {"Continue on mobile data?"});
        i.putExtra(GlobalDialogActivity.KEY_DIALOG_RESULT, "answer");
        i.putExtra(GlobalDialogActivity.KEY_FILE_INDEX, 7);
        return i;
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void okAndBackAnswerByBroadcast() {
        // Buttons: [cancel, ok] by default; the second button is OK.
        GlobalDialogActivity a = Robolectric.buildActivity(GlobalDialogActivity.class, textDialog("TEST_ANSWER")).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = lastBroadcast("TEST_ANSWER");
        assertEquals(GlobalDialogActivity.COMMON_DIALOG_OK, answer.getIntExtra("answer", -1));
        assertEquals(7, answer.getIntExtra(GlobalDialogActivity.KEY_FILE_INDEX, -1));
        assertTrue(a.isFinishing());

        Robolectric.buildActivity(GlobalDialogActivity.class, textDialog("TEST_ANSWER2")).setup();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalDialogActivity.COMMON_DIALOG_CANCEL, lastBroadcast("TEST_ANSWER2").getIntExtra("answer", -1));
    }

    @Test
    public void answerIsBroadcastWhenAPermissionIsDenied() throws Exception {
        // The user has turned a permission off; the waiting sender still gets its answer.
        shadowOf(app).denyPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        GlobalDialogActivity a = Robolectric.buildActivity(GlobalDialogActivity.class, textDialog("TEST_DENIED")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalDialogActivity.COMMON_DIALOG_OK, lastBroadcast("TEST_DENIED").getIntExtra("answer", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backupCompleteOpensCloudAndCloseRequestCancelsAllSend() {
        Intent done = textDialog("BROADCAST_ACTION_BACKUP_COMPLETE");
        done.putExtra(GlobalDialogActivity.KET_START_CLOUD_TYPE, "movie");
        done.putExtra(GlobalDialogActivity.KET_START_CLOUD_ID, "42");
        GlobalDialogActivity a = Robolectric.buildActivity(GlobalDialogActivity.class, done).setup().get();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent cloud = shadowOf(a).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals(1, cloud.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));
        assertEquals("42", cloud.getStringExtra("folder_id"));

        Intent all = textDialog("TEST_ALL");
        all.putExtra(GlobalDialogActivity.KEY_SENDING_TYPE, 2);
        GlobalDialogActivity b = Robolectric.buildActivity(GlobalDialogActivity.class, all).setup().get();
        app.sendBroadcast(new Intent(GlobalDialogActivity.ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lastBroadcast("ALL_UPLOAD_CANCEL_ACTION").getIntExtra("ALL_SEND_CANCEL_RESULT", -1));
        assertTrue(b.isFinishing());
    }
}
