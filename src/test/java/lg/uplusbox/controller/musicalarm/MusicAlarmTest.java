package lg.uplusbox.controller.musicalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerServiceTest;

/** Job 25: set a music alarm, let it ring, dismiss or snooze it, and list the alarms for others. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lg.uplusbox.controller.musicalarm") // so the alarm code reads the clock the tests move
public class MusicAlarmTest {

    Context app;
    ShadowAlarmManager alarms;
    long ringTime;

    @Before
    public void setUp() {
        MusicPlayerServiceTest.setUpPlayback();
        app = MusicPlayerServiceTest.app;
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Adds an alarm from the list screen with the setting screen's defaults; returns the list screen. */
    ActivityController<MusicAlarmMainActivity> addAlarm() {
        ActivityController<MusicAlarmMainActivity> main = Robolectric.buildActivity(MusicAlarmMainActivity.class).setup();
        main.get().findViewById(R.id.alarmadd).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MusicAlarmSettingActivity.class.getName(), next.getComponent().getClassName());
        MusicAlarmSettingActivity setting = Robolectric.buildActivity(MusicAlarmSettingActivity.class, next).setup().get();
        setting.findViewById(R.id.alarmsettingsave).performClick();
        MusicPlayerServiceTest.idle();
        assertTrue(setting.isFinishing());
        return main;
    }

    /** Fires the alarm the app has set, as AlarmManager would; returns the ringing screen. */
    ActivityController<MusicAlarmAlertActivity> ring() throws Exception {
        ShadowAlarmManager.ScheduledAlarm due = alarms.getNextScheduledAlarm();
        assertNotNull("alarm set", due);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due.triggerAtTime - ShadowSystem.currentTimeMillis()));
        ringTime = ShadowSystem.currentTimeMillis();
        due.operation.send();
        MusicPlayerServiceTest.idle();
        Intent alert = shadowOf(MusicPlayerServiceTest.app).getNextStartedActivity();
        assertEquals(MusicAlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
        return Robolectric.buildActivity(MusicAlarmAlertActivity.class, alert).setup();
    }

    @Test
    public void addRingAndDismiss_oneTimeAlarm() throws Exception {
        ActivityController<MusicAlarmMainActivity> main = addAlarm();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("후에 알람이 울립니다."));
        ArrayList<MusicAlarmDataSet> list = MusicAlarmDB.getList(app);
        assertEquals(1, list.size());
        assertTrue(list.get(0).getEnableAlarm());
        main.pause().resume();
        assertEquals(1, ((ListView) main.get().findViewById(R.id.alarmlistview)).getAdapter().getCount());

        ActivityController<MusicAlarmAlertActivity> alert = ring();
        // one-time alarm: switched off once it has rung
        assertFalse(MusicAlarmDB.getList(app).get(0).getEnableAlarm());
        // no song chosen: the default alarm sound service rings
        Intent sound = shadowOf(MusicPlayerServiceTest.app).getNextStartedService();
        assertEquals("lg.uplusbox.intent.action.ALARM_ALERT", sound.getAction());

        while (shadowOf(MusicPlayerServiceTest.app).getNextStoppedService() != null) { }
        alert.get().findViewById(R.id.alarmalertexitbtn).performClick();
        assertTrue(alert.get().isFinishing());
        Intent stopped, last = null;
        while ((stopped = shadowOf(MusicPlayerServiceTest.app).getNextStoppedService()) != null) last = stopped;
        assertEquals("lg.uplusbox.intent.action.ALARM_ALERT", last.getAction());
    }

    @Test
    public void snooze_setsAlarmAgainAfterSnoozeMinutes() throws Exception {
        addAlarm();
        ActivityController<MusicAlarmAlertActivity> alert = ring();
        alert.get().findViewById(R.id.alertsnoose).performClick();
        assertTrue(alert.get().isFinishing());
        MusicAlarmDataSet row = MusicAlarmDB.getList(app).get(0);
        assertTrue(row.getSnoozeEnable());
        ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
        assertEquals(row.getTime(), due.triggerAtTime);
        assertEquals(ringTime + 5 * 60000L, due.triggerAtTime);

        // the snooze rings the switched-off one-time alarm again
        ring();
    }

    @Test
    public void oneTimeAlarmDueWhilePhoneOff_switchedOffAtBoot() {
        addAlarm();
        // the phone is off when the alarm is due and starts again an hour later
        ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due.triggerAtTime + 3600000L - ShadowSystem.currentTimeMillis()));
        new AlarmInitReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(MusicAlarmDB.getList(app).get(0).getEnableAlarm());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void listRequest_answeredWithAlarms() {
        List<Intent> sent = shadowOf(MusicPlayerServiceTest.app).getBroadcastIntents();
        new AlarmInitReceiver().onReceive(app, new Intent("lg.uplusbox.intent.action.MUSICALARM_LIST_REQUEST"));
        Intent none = sent.get(sent.size() - 1);
        assertEquals("lg.uplusbox.intent.action.MUSICALARM_LIST_RESPONSE", none.getAction());
        assertFalse(none.getBooleanExtra("extra_result", true));

        addAlarm();
        new AlarmInitReceiver().onReceive(app, new Intent("lg.uplusbox.intent.action.MUSICALARM_LIST_REQUEST"));
        sent = shadowOf(MusicPlayerServiceTest.app).getBroadcastIntents();
        Intent resp = sent.get(sent.size() - 1);
        assertTrue(resp.getBooleanExtra("extra_result", false));
        assertEquals(1, resp.getStringArrayListExtra("extra_alarm_id").size());
        assertEquals("true", resp.getStringArrayListExtra("extra_alarm_enable").get(0));
    }
}
