package lg.uplusbox.UBoxTools.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.controller.LaunchedByUrlActivity;

/** Job 53: the backup tool's screens, opened by app links with its screen codes, and its supported-model screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBackupToolTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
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

        UTBackupSupportActivity screen = Robolectric.buildActivity(UTBackupSupportActivity.class).setup().get();
        assertEquals("-\ubaa8\ub378\uc774\ub984 : robolectric", ((TextView) screen.findViewById(R.id.mydevice_model)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.mydevice_backup)).getText().toString().endsWith("\uc5c6\uc74c"));
        assertEquals("robolectric", ((TextView) screen.findViewById(R.id.model_name_01)).getText().toString());
        assertEquals("other-phone", ((TextView) screen.findViewById(R.id.model_name_02)).getText().toString());
        assertEquals("O", ((TextView) screen.findViewById(R.id.model_contact_02)).getText().toString());
        assertEquals("X", ((TextView) screen.findViewById(R.id.model_call_02)).getText().toString());
    }
}
