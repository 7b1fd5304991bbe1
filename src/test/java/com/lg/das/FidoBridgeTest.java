package com.lg.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priralio.fido.api.Fido;
import com.priralio.fido.api.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import lg.uplusbox.TestSteps;
import lg.uplusbox.model.loginMgr.OneIdDasApi;

/** Job 5: the DAS page's FIDO bridge; the device has no authenticator, so it answers "not supported". */
@RunWith(RobolectricTestRunner.class)
public class FidoBridgeTest {

    @Test
    public void deviceWithoutAuthenticatorIsReportedUnsupported() throws Exception {
        TestSteps.grantAll();
        HashMap support = FidoUtil.getCheckSupportDevice(new Fido(), RuntimeEnvironment.getApplication());
        assertEquals(Boolean.FALSE, support.get("deviceInfo"));
        assertEquals(ResultCode.SUCCESS, support.get("resultCode"));

        // The page asks for the device id; the answer goes back into the page's setDeviceIdInfo.
        HybridWebView page = Robolectric.buildActivity(HybridWebView.class,
                OneIdDasApi.callIdPwLogin(RuntimeEnvironment.getApplication(), "", "1110")).setup().get();
        FidoUtil.getDeviceIdInfo(page);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:setDeviceIdInfo('"));
        assertTrue(url, url.endsWith("','')"));
    }
}
