package lg.uplusbox.controller.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;

/** Job 70: the common web view opens a page and routes the app's own link schemes. */
@RunWith(RobolectricTestRunner.class)
public class UBCommonWebViewActivityTest {

    private UBCommonWebViewActivity open(int type, String url, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UBCommonWebViewActivity.class);
        i.putExtra(UBCommonWebViewActivity.WEB_VIEW_TYPE, type);
        i.putExtra(UBCommonWebViewActivity.WEB_VIEW_URL, url);
        i.putExtra(UBCommonWebViewActivity.WEB_VIEW_TITLE, title);
        return Robolectric.buildActivity(UBCommonWebViewActivity.class, i).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.grantAll();
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    @Test
    public void pageLoadsAndLinksLeaveTheApp() {
        UBCommonWebViewActivity a = open(UBCommonWebViewActivity.WEB_VIEW_NORMAL, "https://m.test.example/notice", "Notices");
        WebView wv = a.findViewById(R.id.app_web_view0);
        assertEquals("https://m.test.example/notice", shadowOf(wv).getLastLoadedUrl());

        // An ordinary link stays in the web view; outlink:// and market:// open other apps.
        assertTrue(!shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.test.example/next"));
        assertEquals("https://m.test.example/next", shadowOf(wv).getLastLoadedUrl());
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "outlink://open?url=https%3A%2F%2Fshop.test.example%2F"));
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://shop.test.example/"), out.getData());
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "market://details?id=com.example.app"));
        assertEquals("market://details?id=com.example.app", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void adultAuthResultIsReturned() {
        UBCommonWebViewActivity a = open(UBCommonWebViewActivity.WEB_VIEW_ADULT_AUTH, "https://m.test.example/Webview/Adult/auth.xdo", "Auth");
        WebView wv = a.findViewById(R.id.app_web_view0);
        final boolean[] confirmed = {false};
        JsResult res = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = true;
            }
        });
        assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "success;Y", res));
        assertTrue(confirmed[0]);
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertTrue(sa.getResultIntent().getBooleanExtra("isAdult", false));
        assertTrue(a.isFinishing());
    }
}
