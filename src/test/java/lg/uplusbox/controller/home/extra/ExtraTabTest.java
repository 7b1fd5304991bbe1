package lg.uplusbox.controller.home.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimeZone;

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
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 11: the more tab's icon menu opens my info, the notices and the paid items, or asks for a login; it shows the server's ads and footer banner. */
@RunWith(RobolectricTestRunner.class)
public class ExtraTabTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.grantAll();
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private UBHomeMainActivity openMoreTab() {
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        home.findViewById(R.id.home_tab_4).performClick();
        return home;
    }

    private String clickAndGetStarted(UBHomeMainActivity home, int id) throws Exception {
        home.findViewById(id).performClick();
        Intent next = TestSteps.waitForStart(home);
        assertNotNull(next);
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void loggedInIconsOpenTheirScreens() throws Exception {
        TestSteps.logIn();
        Application app = RuntimeEnvironment.getApplication();
        UBHomeMainActivity home = openMoreTab();

        home.findViewById(R.id.my_info_btn).performClick();
        Intent info = TestSteps.waitForStart(home);
        assertEquals("lg.uplusbox.controller.setting.UBSettingLoginInfoActivity", info.getComponent().getClassName());
        assertEquals("tester", info.getStringExtra("LogID"));

        // Outside the home network and time zone, paid items are refused with a notice.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        home.findViewById(R.id.paid_item_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45006");
        assertEquals("lg.uplusbox.controller.setting.UBSettingPaidItemActivity", clickAndGetStarted(home, R.id.paid_item_btn));
        // An account still to be moved to a new id is sent to id creation instead.
        UBPrefPhoneShared.setVTIDYN(app, "Y");
        assertEquals("lg.uplusbox.controller.login.UBUplusIdCreatectivity", clickAndGetStarted(home, R.id.paid_item_btn));

        home.findViewById(R.id.notice_btn).performClick();
        Intent notice = TestSteps.waitForStart(home);
        assertEquals(UBCommonWebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra(UBCommonWebViewActivity.WEB_VIEW_URL).endsWith("/Webview/Notice/appNoticeList.do?deviceType=A&appnoticeType=U"));
    }

    @Test
    public void loggedOutMyInfoAsksForLogin() throws Exception {
        UBHomeMainActivity home = openMoreTab();
        home.findViewById(R.id.my_info_btn).performClick();
        Intent login = TestSteps.waitForStart(home);
        assertEquals(UBSelectLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(81, login.getIntExtra("request_code", 0));
    }

    @Test
    public void serversAdsAndNoticeLineAreShownAndOpen() throws Exception {
        TestSteps.logIn();
        TestSteps.server().store().announce("mainad", "position", "TXT", "title", "New storage plans", "linktype", "NOTI", "linkurl", "");
        TestSteps.server().store().announce("mainad", "position", "1", "title", "Spring event", "linktype", "URL",
                "linkurl", "www.example.org/spring", "imgpath", TestSteps.server().baseUrl() + "/thumb/1.jpg");
        UBHomeMainActivity home = openMoreTab();
        GridView ads = home.findViewById(R.id.main_ad);
        assertTrue(TestSteps.waitUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1));
        assertEquals("New storage plans", ((TextView) home.findViewById(R.id.noticeTxt)).getText().toString());

        ads.performItemClick(ads.getAdapter().getView(0, null, ads), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.example.org/spring", open.getDataString());
    }

    @Test
    public void footerBannerShowsAndItsTapIsCountedAndOpens() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.Node picture = store.addFile(store.user("tester"), store.user("tester").rootId, "fall.jpg", new byte[] {1});
        store.announce("banner", "filefullpath", TestSteps.server().baseUrl() + "/thumb/" + picture.id + ".jpg",
                "bannerlinktype", "EVENT", "bannerlink", "http://www.example.org/fall", "bublepopupyn", "N");
        UBHomeMainActivity home = openMoreTab();
        ImageView banner = home.findViewById(R.id.ubox_banner);
        assertTrue(TestSteps.waitUntil(() -> banner.getDrawable() != null));

        banner.performClick();
        Intent open = TestSteps.waitForStart(home);
        assertEquals(UBCommonWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.example.org/fall", open.getStringExtra("web_view_url"));
        // The tap is counted at the music-box server (a fixed name, reached through the stand-in as proxy).
        assertTrue(TestSteps.waitUntil(() -> TestSteps.server().statistics().stream()
                .anyMatch(q -> q.containsKey("cmd") && q.get("cmd").contains("actStatistics") && q.get("menuType").contains("115"))));
    }
}
