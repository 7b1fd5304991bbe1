package lg.uplusbox.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.setting.UBMessageSettingActivity;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 49: while the app is the default SMS app it says so on incoming messages and offers the way back. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSmsRoleTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    @Test
    public void incomingSmsPostsNoticeLeadingToTheDefaultAppChoice() {
        new UBoxSmsReceiver().onReceive(app, new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1018);
        assertNotNull(n);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UBDefaultSmsActivity.class.getName(), open.getComponent().getClassName());

        UBDefaultSmsActivity a = Robolectric.buildActivity(UBDefaultSmsActivity.class, open).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.default_sms_ok).performClick();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageSettingShownOnlyForTheDefaultAppAndKeepsMmsChoice() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        UBSettingActivity hub = Robolectric.buildActivity(UBSettingActivity.class).setup().get();
        assertEquals(View.GONE, hub.findViewById(R.id.ub_message_set_layout).getVisibility());

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        hub = Robolectric.buildActivity(UBSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ub_message_set_layout).getVisibility());
        hub.findViewById(R.id.ub_message_set_layout).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(UBMessageSettingActivity.class.getName(), next.getComponent().getClassName());

        UBMessageSettingActivity m = Robolectric.buildActivity(UBMessageSettingActivity.class, next).setup().get();
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                ((TextView) m.findViewById(R.id.defaul_message_name_tv)).getText().toString());
        boolean mms = UBPrefPhoneShared.getMmsAutoDownload(app);
        m.findViewById(R.id.message_mms_auto_layout).performClick();
        assertEquals(!mms, UBPrefPhoneShared.getMmsAutoDownload(app));
        assertEquals(!mms, ((CheckBox) m.findViewById(R.id.message_mms_auto_check)).isChecked());
        m.findViewById(R.id.defaul_message_set_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.default_sms_ok).performClick();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
    }
}
