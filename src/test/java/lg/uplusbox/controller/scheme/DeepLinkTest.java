package lg.uplusbox.controller.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.DummyEntryActivity;
import lg.uplusbox.controller.LaunchedByUrlActivity;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerService;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.external.UBExternalEmptyActivity;
import standin.server.Store;

/** Job 38: upbox:// links, app links by screen number and the external entry screen's link types. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    /** Opens link the way a browser does (the manifest's VIEW filter) and returns what it started. */
    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(SchemeActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SchemeActivity a = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void schemeLinksOpenHomeShareViewOrMarket() {
        Intent home = follow("upbox://uplusbox?cmd=homemain");
        assertEquals(UBHomeMainActivity.class.getName(), home.getComponent().getClassName());

        // The share/live commands open the web view whatever their case and host.
        Intent share = follow("upbox://anything?cmd=LiveChannel");
        assertEquals(UBCommonWebViewActivity.class.getName(), share.getComponent().getClassName());

        Intent market = follow("upbox://unknown.host?cmd=x");
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void viewWithoutLinkClosesTheScreen() {
        // Another app's view of this screen with no link: nothing to open, the screen just closes.
        SchemeActivity a = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storeLinkPlaysTheTuneOfTheMusicServersReply() throws Exception {
        // A phone at home (Korean network). The music-box server has a fixed name, reached through the stand-in as proxy.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45006");
        Store.Tune tune = TestSteps.server().store().addTune("Tune", "Band", "First", 180, new byte[] {1, 2, 3});
        tune.freePlays = 1;
        Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("upbox://store.music?cmd=playback&contentId=" + tune.id))).setup();
        assertTrue(TestSteps.waitUntil(() -> app.getString(R.string.free_music_play_start).equals(ShadowToast.getTextOfLatestToast())));
        // The tune goes into the free-listening list (-3) and its player starts.
        Intent player = shadowOf(app).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), player.getComponent().getClassName());
        assertEquals(-3L, player.getLongExtra(MusicPlayerService.PLAY_ALBUM_ID_KEY, 0));
    }

    @Test
    public void appLinkAsksForLoginFirstThenOpensTheScreen() throws Exception {
        // A browser's VIEW of the app link resolves to the app-link screen (its manifest filter).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storagebox.example/?cmd=applink&page=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LaunchedByUrlActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LaunchedByUrlActivity a = Robolectric.buildActivity(LaunchedByUrlActivity.class, link).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UBSelectLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(LaunchedByUrlActivity.REQUEST_CODE_LOGIN_EXTURL, login.requestCode);

        TestSteps.logIn();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(UBHomeMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Logged in, a cloud page opens at once; a link without the app-link command goes to the start screen.
        a = Robolectric.buildActivity(LaunchedByUrlActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/app?cmd=applink&page=103"))).setup().get();
        Intent cloud = shadowOf(a).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals(2, cloud.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));
        a = Robolectric.buildActivity(LaunchedByUrlActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/app?cmd=other"))).setup().get();
        assertEquals(TitleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the external entry screen with link type and returns the screen it hands on to. */
    private Intent enter(int type, Intent extras) {
        Intent in = new Intent(app, DummyEntryActivity.class).putExtras(extras)
                .putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_ACTIVITY, type);
        DummyEntryActivity a = Robolectric.buildActivity(DummyEntryActivity.class, in).setup().get();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void externalEntryLinkTypes() {
        Intent event = enter(DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_EVENT, new Intent()
                .putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_URL, "https://example.invalid/event")
                .putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_TITLE, "Event"));
        assertEquals(UBCommonWebViewActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("https://example.invalid/event", event.getStringExtra("web_view_url"));

        Intent login = enter(DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_LOGIN,
                new Intent().putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_PACKAGE, "com.example.partner"));
        assertEquals(UBSelectLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.example.partner", login.getStringExtra("LOGIN_EXTRA_PACKAGE_NAME"));

        Intent store = enter(DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_CONTENTS_STORE,
                new Intent().putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_IMORYID, "abc"));
        assertEquals(UBExternalEmptyActivity.class.getName(), store.getComponent().getClassName());

        // An event detail of an unknown link kind opens nothing; no link type starts the app normally.
        assertEquals(null, enter(DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_EVENT_DETAIL,
                new Intent().putExtra(DummyEntryActivity.KEY_EXTERNAL_LINK_GUIDE_TYPE, "NONE")));
        Intent none = enter(DummyEntryActivity.EXTERNAL_LINK_ACTIVITY_NONE, new Intent());
        assertEquals(TitleActivity.class.getName(), none.getComponent().getClassName());
    }
}
