package lg.uplusbox.controller.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.agent.service.IntentDef;
import lg.uplusbox.agent.service.NoticeReceiver;
import lg.uplusbox.controller.GoogleOneMigration.UBGoogleMigrationActivity;
import lg.uplusbox.controller.fcm.FcmMessagingService;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 58: a push arriving through FCM becomes a popup or a status-bar notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.grantAll();
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Vibrate mode: the test device has no notification sound to play.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    private void push(String response) {
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT");
        i.putExtra("from", "sender");
        i.putExtra("response", response);
        Robolectric.buildService(FcmMessagingService.class, i).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupPushOpensPopupAndOkGoesToTitle() {
        push("{\"msg_kind\":\"S\",\"send_target\":\"A\",\"link_kind\":\"B\",\"link_url\":\"4\","
                + "\"dialog_title\":\"Hello\",\"dialog_content\":\"New notice\"}");

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Hello", popup.getStringExtra("titleText"));

        NotiPopupActivity a = Robolectric.buildActivity(NotiPopupActivity.class, popup).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("New notice", ((TextView) d.findViewById(R.id.textContent)).getText().toString());
        d.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("linkUrl"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void indicatorPushPostsNotificationThatOpensTitle() {
        push("{\"msg_kind\":\"S\",\"send_target\":\"A\",\"indicator\":\"Y\",\"popup_kind\":\"N\","
                + "\"dialog_title\":\"Hi\",\"dialog_content\":\"Body\"}");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotiReceiverActivity.class.getName(), tap.getComponent().getClassName());

        NotiReceiverActivity r = Robolectric.buildActivity(NotiReceiverActivity.class, tap).setup().get();
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void dividersAndSettingsFilterPushes() {
        // SC41 is dropped; a message without "response" or with an empty msg_kind goes nowhere.
        push("{\"msg_kind\":\"S\",\"send_target\":\"A\",\"msg_div\":\"SC41\",\"dialog_title\":\"x\",\"dialog_content\":\"y\"}");
        push("{\"msg_kind\":\"\",\"send_target\":\"A\",\"dialog_title\":\"x\",\"dialog_content\":\"y\"}");
        // A targeted ad (send_target B) is skipped once the user has refused ads.
        UBPrefPhoneShared.setRecomInfoAgree(app, false);
        push("{\"msg_kind\":\"T\",\"send_target\":\"B\",\"notify_set\":\"B\",\"dialog_title\":\"x\",\"dialog_content\":\"y\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 63: the migration-complete push (SC05) posts notice 6001; its tap stores the completion and shows the complete panel. */
    @Test
    public void migrationCompleteTapShowsCompletePanel() {
        push("{\"msg_kind\":\"S\",\"send_target\":\"A\",\"msg_div\":\"SC05\",\"dialog_content\":\"Moved\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(6001);
        assertNotNull(n);

        // The tap reaches the open home (single task) through the notification receiver screen.
        ActivityController<UBHomeMainActivity> home = Robolectric.buildActivity(UBHomeMainActivity.class).setup();
        shadowOf(home.get()).clearNextStartedActivities();
        NotiReceiverActivity r = Robolectric.buildActivity(NotiReceiverActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Intent toHome = shadowOf(r).getNextStartedActivity();
        assertEquals(UBHomeMainActivity.class.getName(), toHome.getComponent().getClassName());
        assertFalse(UBPrefPhoneShared.getGoogleOneMigrationComplete(app));
        home.newIntent(toHome);
        assertTrue(UBPrefPhoneShared.getGoogleOneMigrationComplete(app));
        Intent panel = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UBGoogleMigrationActivity.class.getName(), panel.getComponent().getClassName());
        UBGoogleMigrationActivity m = Robolectric.buildActivity(UBGoogleMigrationActivity.class, panel).setup().get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.gom_state).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.gom_guide).getVisibility());
    }

    @Test
    public void pollingMessageIsShownOnce() {
        Intent poll = new Intent(MessageReceiver.INTENT_ACTION_PUSH_POLLING_MESSAGE);
        poll.putExtra(MessageReceiver.MSG_TYPE, "POLLING");
        poll.putExtra(MessageReceiver.MSG_CONTENT, "{\"result\":{\"list\":[{\"reqid\":\"r1\",\"send_target\":\"A\","
                + "\"dialog_title\":\"P\",\"dialog_content\":\"Polled\"}]}}");
        new MessageReceiver().onReceive(app, poll);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("Polled", popup.getStringExtra("bodyText"));
        assertTrue(((Intent) popup.getParcelableExtra("INTENT")).getBooleanExtra("fromPolling", false));

        new MessageReceiver().onReceive(app, poll);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noticePollingAsksTheServerAndHandsTheListOn() throws Exception {
        TestSteps.logIn();
        TestSteps.server().store().announce("polling", "reqid", "r2", "send_target", "A", "dialog_title", "P", "dialog_content", "From the server");
        new NoticeReceiver().onReceive(app, new Intent(IntentDef.INTENT_ACTION_POLLING_NOTICE));
        final Intent[] got = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> {
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                if (MessageReceiver.INTENT_ACTION_PUSH_POLLING_MESSAGE.equals(b.getAction())) got[0] = b;
            }
            return got[0] != null;
        }));
        assertEquals("POLLING", got[0].getStringExtra(MessageReceiver.MSG_TYPE));
        // The server's message is handed on, and its popup shows.
        new MessageReceiver().onReceive(app, got[0]);
        assertEquals("From the server", shadowOf(app).getNextStartedActivity().getStringExtra("bodyText"));
    }
}
