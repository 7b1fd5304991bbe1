package lg.uplusbox.controller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lg.uplusbox.R;
import lg.uplusbox.agent.service.UBAlarmIntentMgr;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.screenlock.ScreenLockConfirmActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/** Jobs 44 and 45: the settings hub opens its rows' screens and keeps its toggles; the alarm screen stores its checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (String[] p : UBPermission.mEssentialPermissionArrayForROS) {
            shadowOf(app).grantPermissions(p[UBPermission.PERMISSION_UNIT]);
        }
        UBoxMemberInfoDbApi.set(app, "imory01", "user01", "name", "nick", true, "session");
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        UBSettingActivity s = Robolectric.buildActivity(UBSettingActivity.class,
                new Intent("lg.uplusbox.intent.action.SETTING")).setup().get();
        shadowOf(s).getNextStartedActivity();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ub_rocksetting_text_off).getVisibility());
        // No default SMS app on this phone: the message-setting row stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ub_message_set_layout).getVisibility());
        assertEquals(UBAlarmSettingActivity.class.getName(), click(s, R.id.ub_alram_layout).getComponent().getClassName());
        assertEquals(UBUboxVersionInfoActivity.class.getName(), click(s, R.id.ub_versionInfo_layout).getComponent().getClassName());
        Intent terms = click(s, R.id.ub_ub_privacy_agreement_layout);
        assertEquals(UBSettingTabWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(1, terms.getIntExtra("launchmode", 0));
        assertEquals(ScreenLockSettingActivity.class.getName(), click(s, R.id.ub_LockSet_layout).getComponent().getClassName());

        // With a lock set, the PIN is asked first and a passed PIN leads to the lock settings.
        UBPrefPhoneShared.setScreenLockSetting(app, true);
        Intent confirm = click(s, R.id.ub_LockSet_layout);
        assertEquals(ScreenLockConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getBooleanExtra("EXTRA_ENTRY_SETTING", false));
        shadowOf(s).receiveResult(confirm, Activity.RESULT_OK, null);
        assertEquals(ScreenLockSettingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoUpdateToggleIsStoredAndLoggedOutLockAsksLogin() {
        UBPrefPhoneShared.setAutoUpdateSetting(app, false);
        UBSettingActivity s = Robolectric.buildActivity(UBSettingActivity.class).setup().get();
        click(s, R.id.ub_AutoUpgrade_layout);
        assertTrue(UBPrefPhoneShared.getAutoUpdateSetting(app));
        click(s, R.id.ub_AutoUpgrade_layout);
        assertFalse(UBPrefPhoneShared.getAutoUpdateSetting(app));

        UBoxMemberInfoDbApi.deleteAll(app);
        shadowOf(s).getNextStartedActivity();
        Intent login = click(s, R.id.ub_LockSet_layout);
        assertEquals(UBSelectLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void alarmChecksAreStoredAndShownAgain() {
        ActivityController<UBAlarmSettingActivity> c = Robolectric.buildActivity(UBAlarmSettingActivity.class).setup();
        UBAlarmSettingActivity a = c.get();
        boolean news = ((CheckBox) a.findViewById(R.id.alarm_news_check)).isChecked();
        boolean cloud = ((CheckBox) a.findViewById(R.id.alarm_cloudservice_check)).isChecked();
        a.findViewById(R.id.alarm_news).performClick();
        a.findViewById(R.id.recom_info).performClick();
        assertEquals(!news, UBPrefPhoneShared.getAlarmSettingNews(app));

        // The cloud-service check keeps the notice polling alarm (also set by the upload service) only while on.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (!cloud) {
            a.findViewById(R.id.alarm_cloudservice).performClick();
        }
        UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerCommonNoti(app);
        assertTrue(UBPrefPhoneShared.getAlarmSettingCloudService(app));
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        a.findViewById(R.id.alarm_cloudservice).performClick();
        assertFalse(UBPrefPhoneShared.getAlarmSettingCloudService(app));
        assertNull(shadowOf(am).getNextScheduledAlarm());

        UBAlarmSettingActivity again = Robolectric.buildActivity(UBAlarmSettingActivity.class).setup().get();
        assertEquals(!news, ((CheckBox) again.findViewById(R.id.alarm_news_check)).isChecked());
        assertEquals(UBPrefPhoneShared.getRecomInfoAgree(app), ((CheckBox) again.findViewById(R.id.recom_info_check)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.alarm_cloudservice_check)).isChecked());
    }
}
