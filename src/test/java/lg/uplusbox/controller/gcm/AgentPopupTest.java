package lg.uplusbox.controller.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;

/** Job 60: a push notice handed on by the home screen opens as an in-app popup whose OK follows its link. */
@RunWith(RobolectricTestRunner.class)
public class AgentPopupTest {

    private AgentPopupActivity launch(Activity home, String linkKind, String linkUrl) {
        Intent push = new Intent();
        push.putExtra(AgentPopupActivity.popupKind, AgentPopupActivity.text);
        push.putExtra(AgentPopupActivity.titleText, "Event");
        push.putExtra(AgentPopupActivity.bodyText, "Spring event is open");
        push.putExtra(AgentPopupActivity.linkKind, linkKind);
        push.putExtra(AgentPopupActivity.linkUrl, linkUrl);
        push.putExtra(AgentPopupActivity.fromGCM, true);
        push.putExtra(AgentPopupActivity.msgKind, "S");
        AgentPopupActivity.launchPopup(home, push);
        Intent popup = shadowOf(home).getNextStartedActivity();
        assertEquals("P", popup.getStringExtra(AgentPopupActivity.callType));
        assertEquals("100000", popup.getStringExtra(AgentPopupActivity.svcDetail2));
        return Robolectric.buildActivity(AgentPopupActivity.class, popup).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.grantAll();
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    @Test
    public void textPopupOkOpensTheEventPage() {
        Activity home = Robolectric.setupActivity(Activity.class);
        AgentPopupActivity a = launch(home, "D", "321");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Spring event is open", ((TextView) d.findViewById(R.id.body)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.couple_buttons).getVisibility());
        d.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(UBCommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(128, web.getIntExtra(UBCommonWebViewActivity.WEB_VIEW_TYPE, -1));
        assertTrue(web.getStringExtra(UBCommonWebViewActivity.WEB_VIEW_URL).contains("321"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeWithoutLinkOnlyCloses() {
        Activity home = Robolectric.setupActivity(Activity.class);
        AgentPopupActivity a = launch(home, "A", null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.single_button).getVisibility());
        d.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pushWithoutLinkKindStillShowsItsPopup() {
        Activity home = Robolectric.setupActivity(Activity.class);
        AgentPopupActivity a = launch(home, null, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Spring event is open", ((TextView) d.findViewById(R.id.body)).getText().toString());
        d.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
