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
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.agent.service.UBAlarmIntentMgr;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.screenlock.ScreenLockConfirmActivity;
import lg.uplusbox.controller.setting.AutoBackup.UBSettingAutoBackupActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Jobs 44 and 45: the settings hub opens its rows' screens and keeps its toggles; the alarm screen stores its checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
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

    /** Jobs 27 and 52: logged in, the auto-backup row opens its settings, and the row's text follows what was set there. */
    @Test
    public void autoBackupRowOpensItsSettingsAndFollowsThem() {
        UBSettingActivity s = Robolectric.buildActivity(UBSettingActivity.class).setup().get();
        TextView row = s.findViewById(R.id.ub_sattrText_autobackup);
        assertEquals(s.getString(R.string.setting_auto_backup_isStoped), row.getText().toString());
        s.findViewById(R.id.ub_autoBackup_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(UBSettingAutoBackupActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(UBSettingActivity.REQUEST_CODE_AUTO_BACKUP_CHANGED, open.requestCode);

        // Switched on there (photo and video by default, after the notice), then back.
        ActivityController<UBSettingAutoBackupActivity> backup = Robolectric.buildActivity(UBSettingAutoBackupActivity.class, open.intent).setup();
        backup.get().findViewById(R.id.backup_switch_layout).performClick();
        ((BaseVariableDialog) ShadowDialog.getLatestDialog()).getButtons()[0].performClick();
        backup.pause().stop().destroy();
        shadowOf(s).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertEquals(s.getString(R.string.setting_auto_backup_isStarted) + "(사진 동영상)", row.getText().toString());
    }

    @Test
    public void cacheShowsItsSize() throws Exception {
        // The image caches' journals (a few bytes) may join it; they stay under the shown 0.1KB.
        Files.write(new File(app.getCacheDir(), "page.bin").toPath(), new byte[400 * 1024]);
        UBSettingActivity s = Robolectric.buildActivity(UBSettingActivity.class).setup().get();
        TextView size = s.findViewById(R.id.ub_detail_cache);
        assertTrue(TestSteps.waitUntil(() -> size.getText().length() > 0));
        assertEquals("400KB", size.getText().toString());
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
    public void loggedOutSubscribeOnPaidItemsAsksLogin() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45006");
        UBoxMemberInfoDbApi.deleteAll(app);
        UBSettingPaidItemActivity p = Robolectric.buildActivity(UBSettingPaidItemActivity.class).setup().get();
        shadowOf(p).getNextStartedActivity();
        Intent login = click(p, R.id.btn_subscribe);
        assertEquals(UBSelectLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(19, login.getIntExtra("request_code", 0));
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
