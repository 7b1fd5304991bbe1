package lg.uplusbox.controller.Common.Dialog.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 62: after the move to Google One (or the end of the service) uploads and backups are refused with a notice. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTerminationNoticeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    @After
    public void tearDown() {
        UBUtils.mUboxServiceEnd = false;
        UBUtils.mUboxServiceEnd11 = false;
    }

    @Test
    public void uploadFromHomeShowsTheNoticeInsteadAndOkClosesIt() throws Exception {
        TestSteps.logIn();
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        UBUtils.mUboxServiceEnd = true;
        home.findViewById(R.id.home_upload_backup).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UBGOMUploadUnSupportPopup);
        assertTrue(d.isShowing());
        d.findViewById(R.id.ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void autoBackupIsDisabledWhenTheServiceHasEnded() {
        UBPrefPhoneShared.setAutoBackupFileType(app, 1);
        UBPrefPhoneShared.setAutoBackupUseBtnState(app, true, false);
        int before = AgStatusInfo.getUploadStatus(app);
        UBUtils.mUboxServiceEnd = true;
        assertEquals(AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE, AgStatusInfo.getUploadStatus(app));
        assertTrue(before != AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE);
    }
}
