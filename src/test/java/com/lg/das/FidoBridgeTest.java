package com.lg.das;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import lg.uplusbox.TestSteps;
import lg.uplusbox.model.loginMgr.OneIdDasApi;

/** Job 5: the DAS page's FIDO bridge; the device has no authenticator, so its device id comes back empty. */
@RunWith(RobolectricTestRunner.class)
public class FidoBridgeTest {

    @Test
    public void pageAskingTheDeviceIdGetsTheAnswerBack() throws Exception {
        TestSteps.grantAll();
        HybridWebView page = Robolectric.buildActivity(HybridWebView.class,
                OneIdDasApi.callIdPwLogin(RuntimeEnvironment.getApplication(), "", "1110")).setup().get();
        // The page's script calls the bridge it was given; the answer goes back into its setDeviceIdInfo.
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface("HybridApp");
        Method ask = bridge.getClass().getDeclaredMethod("getDeviceIdInfo");
        ask.setAccessible(true);
        ask.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:setDeviceIdInfo('"));
        assertTrue(url, url.endsWith("','')"));
    }

    @Test
    public void pageAskingSupportAndSurrogateKeyGetsTheAnswersBack() throws Exception {
        TestSteps.grantAll();
        HybridWebView page = Robolectric.buildActivity(HybridWebView.class,
                OneIdDasApi.callIdPwLogin(RuntimeEnvironment.getApplication(), "", "1110")).setup().get();
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface("HybridApp");
        Method ask = bridge.getClass().getDeclaredMethod("getCheckSupportDevice");
        ask.setAccessible(true);
        ask.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        // A device without an authenticator: checked, neither the device nor a fingerprint supported.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl(),
                shadowOf(page.mWebView).getLastLoadedUrl().startsWith("javascript:setCheckSupportDevice('SUCCESS','N','N','"));
        ask = bridge.getClass().getDeclaredMethod("getSurrogateKeyInfo");
        ask.setAccessible(true);
        ask.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl(),
                shadowOf(page.mWebView).getLastLoadedUrl().startsWith("javascript:setSurrogateKeyInfo('NOT_REGISTERED"));
    }
}
