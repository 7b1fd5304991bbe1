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

    /** The DAS login page, as the login screen opens it. */
    private static HybridWebView page() throws Exception {
        TestSteps.grantAll();
        return Robolectric.buildActivity(HybridWebView.class,
                OneIdDasApi.callIdPwLogin(RuntimeEnvironment.getApplication(), "", "1110")).setup().get();
    }

    /** Calls method of the bridge the page's script was given, as the script does, and returns what was loaded back. */
    private static String ask(HybridWebView page, String method) throws Exception {
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface("HybridApp");
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    @Test
    public void pageAskingTheDeviceIdGetsTheAnswerBack() throws Exception {
        // The answer goes back into the page's setDeviceIdInfo.
        String url = ask(page(), "getDeviceIdInfo");
        assertTrue(url, url.startsWith("javascript:setDeviceIdInfo('"));
        assertTrue(url, url.endsWith("','')"));
    }

    @Test
    public void pageAskingSupportAndSurrogateKeyGetsTheAnswersBack() throws Exception {
        HybridWebView page = page();
        // A device without an authenticator: checked, neither the device nor a fingerprint supported.
        String support = ask(page, "getCheckSupportDevice");
        assertTrue(support, support.startsWith("javascript:setCheckSupportDevice('SUCCESS','N','N','"));
        String key = ask(page, "getSurrogateKeyInfo");
        assertTrue(key, key.startsWith("javascript:setSurrogateKeyInfo('NOT_REGISTERED"));
    }
}
