package lg.uplusbox.controller.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;

/**
 * Job 60, logged in: an administrator notice of type ABLE is only read; its OK closes it and leaves the home screen
 * open. (A class of its own: the stand-in's notice lists are shared by the tests of one class, and the app shows the
 * oldest admin notice.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdminNoticeTest {

    @Test
    public void anAbleAdminNoticeLeavesTheHomeScreenOpen() throws Exception {
        TestSteps.logIn();
        TestSteps.server().store().announce("admin", "title", "Service check", "text", "Uploads are slow tonight.", "popuptype", "ABLE");
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();

        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && TestSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Uploads are slow tonight.") != null));
        UBCommonDialogTextType notice = (UBCommonDialogTextType) ShadowDialog.getLatestDialog();
        notice.getButtons()[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!notice.isShowing());
        assertTrue(!home.isFinishing());
    }
}
