package lg.uplusbox.controller.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.DummyEntryActivity;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.controller.setting.UBSettingTabWebViewActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 43: the app's screen lock, a 4-digit PIN set, checked, changed and turned off from its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    private static final int[] KEYS = {R.id.screen_lock_key_num_0, R.id.screen_lock_key_num_1, R.id.screen_lock_key_num_2,
            R.id.screen_lock_key_num_3, R.id.screen_lock_key_num_4, R.id.screen_lock_key_num_5, R.id.screen_lock_key_num_6,
            R.id.screen_lock_key_num_7, R.id.screen_lock_key_num_8, R.id.screen_lock_key_num_9};
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    private ScreenLockActivity lockScreen(int mode) {
        Intent intent = new Intent(context, ScreenLockActivity.class).putExtra(ScreenLockActivity.EXTRA_ENTRY_MODE, mode);
        return Robolectric.buildActivity(ScreenLockActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void turnOnFromSettingsThenConfirmAndTurnOff() {
        ActivityController<ScreenLockSettingActivity> settings = Robolectric.buildActivity(ScreenLockSettingActivity.class).setup();
        ScreenLockSettingActivity s = settings.get();
        assertEquals(View.GONE, s.findViewById(R.id.screen_setting_pw_change_layout).getVisibility());

        tap(s.findViewById(R.id.screen_setting_on_layout));
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ScreenLockActivity.ENTRY_MODE_TRY_ON, next.getIntExtra(ScreenLockActivity.EXTRA_ENTRY_MODE, 0));

        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class, next).setup().get();
        type(lock, "1234");
        assertFalse(lock.isFinishing());
        assertEquals(context.getString(R.string.screen_lock_retry_pw), text(lock, R.id.screen_lock_main_text));
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(UBPrefPhoneShared.getScreenLockSetting(context));
        assertEquals(UBUtils.getSHA512EncryptedTextword(context, "1234", true), UBPrefPhoneShared.getScreenLockNum(context));

        settings.pause().resume();
        assertEquals(View.VISIBLE, s.findViewById(R.id.screen_setting_pw_change_layout).getVisibility());

        // A wrong PIN keeps the screen open with the "wrong" text; the right one passes.
        ScreenLockActivity confirm = lockScreen(ScreenLockActivity.ENTRY_MODE_TRY_CONFIRM);
        type(confirm, "9999");
        assertFalse(confirm.isFinishing());
        assertEquals(context.getString(R.string.screen_lock_change_detail_title_wrong), text(confirm, R.id.screen_lock_detail_text));
        type(confirm, "1234");
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        tap(s.findViewById(R.id.screen_setting_on_layout));
        assertFalse(UBPrefPhoneShared.getScreenLockSetting(context));
        assertNull(UBPrefPhoneShared.getScreenLockNum(context));
        assertEquals(View.GONE, s.findViewById(R.id.screen_setting_pw_change_layout).getVisibility());
    }

    @Test
    public void newPinMismatchStartsOverAndCancelLeavesLockOff() {
        ScreenLockActivity lock = lockScreen(ScreenLockActivity.ENTRY_MODE_TRY_ON);
        type(lock, "1111");
        type(lock, "2222");
        assertFalse(lock.isFinishing());
        assertEquals(context.getString(R.string.screen_lock_setting_detail_title_wrong), text(lock, R.id.screen_lock_detail_text));
        assertFalse(UBPrefPhoneShared.getScreenLockSetting(context));
        lock.findViewById(R.id.screen_lock_key_num_cancel).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
    }

    @Test
    public void changeNeedsOldPinThenNewPinTwice() {
        UBPrefPhoneShared.setScreenLockNum(context, UBUtils.getSHA512EncryptedTextword(context, "1234", true));
        UBPrefPhoneShared.setScreenLockSetting(context, true);
        ScreenLockActivity lock = lockScreen(ScreenLockActivity.ENTRY_MODE_TRY_CHANGE);
        type(lock, "1234");
        type(lock, "5678");
        assertFalse(lock.isFinishing());
        // back removes the last digit before the fourth is typed
        lock.findViewById(R.id.screen_lock_key_num_9).performClick();
        lock.findViewById(R.id.screen_lock_key_num_back).performClick();
        type(lock, "5678");
        assertTrue(lock.isFinishing());
        assertEquals(UBUtils.getSHA512EncryptedTextword(context, "5678", true), UBPrefPhoneShared.getScreenLockNum(context));
    }

    @Test
    public void lockedAppAsksPinOnReturnAndPassesWithTheRightOne() {
        UBPrefPhoneShared.setScreenLockNum(context, UBUtils.getSHA512EncryptedTextword(context, "2580", true));
        UBPrefPhoneShared.setScreenLockSetting(context, true);
        UBPrefPhoneShared.setScreenLockDecodeSetting(context, false);
        ScreenLockSettingActivity screen = Robolectric.buildActivity(ScreenLockSettingActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenLockConfirmActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ScreenLockConfirmActivity> c = Robolectric.buildActivity(ScreenLockConfirmActivity.class, next).setup();
        type(c.get(), "0000");
        assertFalse(c.get().isFinishing());
        assertFalse(UBPrefPhoneShared.getScreenLockDecodeSetting(context));
        type(c.get(), "2580");
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertTrue(UBPrefPhoneShared.getScreenLockDecodeSetting(context));
        c.pause().stop().destroy();
    }

    @Test
    public void entryLinkFromOutsideAsksPinEvenWhenToldNotTo() {
        UBPrefPhoneShared.setScreenLockNum(context, UBUtils.getSHA512EncryptedTextword(context, "2580", true));
        UBPrefPhoneShared.setScreenLockSetting(context, true);
        UBPrefPhoneShared.setScreenLockDecodeSetting(context, false);
        Intent link = new Intent(context, DummyEntryActivity.class)
                .putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_ACTIVITY, DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_SERVICE)
                .putExtra(ScreenLockConfirmActivity.EXTRA_ENTRY_CHECK_LOCK, false);
        DummyEntryActivity entry = Robolectric.buildActivity(DummyEntryActivity.class, link).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ScreenLockConfirmActivity.class.getName(), next.getComponent().getClassName());

        // The PIN screen starts the entry again once the PIN is passed, and the link opens.
        ActivityController<ScreenLockConfirmActivity> c = Robolectric.buildActivity(ScreenLockConfirmActivity.class, next).setup();
        type(c.get(), "2580");
        Intent again = shadowOf(c.get()).getNextStartedActivity();
        entry = Robolectric.buildActivity(DummyEntryActivity.class, again).setup().get();
        assertEquals(UBSettingTabWebViewActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
