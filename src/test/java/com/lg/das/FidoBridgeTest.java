package com.lg.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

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
    private static String ask(HybridWebView page, String method, String... args) throws Exception {
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface("HybridApp");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        page.mWebView.loadUrl("about:blank");
        m.invoke(bridge, (Object[]) args);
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

    @Test
    public void eachRequestOfThePageIsAnsweredByTheDevice() throws Exception {
        HybridWebView page = page();
        // The device has no authenticator: requests on it are not supported, requests on a registration find none.
        assertAnswer(ask(page, "getRegister", "PIN", "guid-1"), "setRegister('NOT_SUPPORTED_DEVICE',\"");
        assertAnswer(ask(page, "getAuthenticate", "FINGERPRINT", "guid-2"), "setAuthenticate('NOT_SUPPORTED_DEVICE',\"");
        assertAnswer(ask(page, "getResetInfo"), "setResetInfo('NOT_SUPPORTED_DEVICE',\"");
        assertAnswer(ask(page, "getDeleteRegister", "key"), "setDeleteRegister('NOT_REGISTERED',\"");
        assertAnswer(ask(page, "getMainAuthenticatorType", "key"), "setMainAuthenticatorType('NOT_REGISTERED',\"");
        assertAnswer(ask(page, "getCheckFidoUserInfo", "PIN", "key"), "setCheckFidoUserInfo('NOT_REGISTERED',\"");
        // The PIN taken by the page is kept for the authenticator, whose verification ends and closes the prompt.
        assertAnswer(ask(page, "getFidoAction", "123456"), "setShowDismiss()");
        assertEquals("123456", FidoUtil.pinNumber);
        assertAnswer(ask(page, "getFidoCancel"), "setShowDismiss()");
    }

    private static void assertAnswer(String url, String call) {
        assertTrue(url, url.startsWith("javascript:" + call));
    }
}
