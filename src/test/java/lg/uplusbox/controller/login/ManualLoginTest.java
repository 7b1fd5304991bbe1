package lg.uplusbox.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lg.das.HybridWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.StandInServer;
import standin.server.Store;

/** Job 3: the login-type choice, then the DAS login page, then the session from the Ca server; job 4: the OneID conversion offer. */
@RunWith(RobolectricTestRunner.class)
public class ManualLoginTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestSteps.server();
        server.store().addUser("tester", "secret", "01012345678");
        TestSteps.grantAll();
        TestSteps.pointServersAt(server.baseUrl());
    }

    /** Opens the choice screen, taps one button and returns the LoginActivity it hands over to. */
    private LoginActivity choose(int button) {
        Intent in = new Intent(app, UBSelectLoginActivity.class).putExtra("type", "home");
        UBSelectLoginActivity select = Robolectric.buildActivity(UBSelectLoginActivity.class, in).setup().get();
        select.findViewById(button).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("type"));
        assertTrue(select.isFinishing());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void ctnChoiceOpensDasCtnPage() {
        LoginActivity login = choose(R.id.select_ctn_login);
        ShadowActivity.IntentForResult das = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(HybridWebView.class.getName(), das.intent.getComponent().getClassName());
        assertEquals("CTN_LOGIN_REQUEST", das.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals(99, das.requestCode);
    }

    @Test
    public void idChoiceLogsInWithIdAndPasswordFromDas() throws Exception {
        server.store().user("tester").ci = "ci-7";
        LoginActivity login = choose(R.id.select_uplusid_login);
        ShadowActivity.IntentForResult das = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("IDPW_LOGIN", das.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals(100, das.requestCode);

        // The DAS page hands back an old-style ID and password; the app logs in with them at Ca.
        Intent reply = new Intent().putExtra("RESULT", "CALL_OLD_LOGIN")
                .putExtra("SERVICE_USER_ID", "tester").putExtra("SERVICE_USER_PW", "secret");
        shadowOf(login).receiveResult(das.intent, Activity.RESULT_OK, reply);
        assertTrue(TestSteps.waitUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tester", server.store().sessionUser(UBPrefPhoneShared.getSessionId(app, 20)).id);
        assertEquals(Store.sha512("secret"), LoginAccountDbApi.getAutoLoginAccount(app).pw);
        assertTrue(UBUtils.isUBoxLogin(app));
        // Then it fetched the member info a later OneID conversion hands to DAS.
        assertTrue(TestSteps.waitUntil(() -> UBUtils.getMemberInfoRequestSuccess(app)));
        assertEquals("ci-7", UBPrefPhoneShared.getOneIDUserCI(app));
        assertEquals("01012345678", UBPrefPhoneShared.getOneIDUserCTN(app));
    }

    @Test
    public void accountStillToConvertIsOfferedOneIdAfterLogin() throws Exception {
        server.store().user("tester").oneIdTarget = true;
        LoginActivity login = choose(R.id.select_uplusid_login);
        ShadowActivity.IntentForResult das = shadowOf(login).getNextStartedActivityForResult();
        Intent reply = new Intent().putExtra("RESULT", "CALL_OLD_LOGIN")
                .putExtra("SERVICE_USER_ID", "tester").putExtra("SERVICE_USER_PW", "secret");
        shadowOf(login).receiveResult(das.intent, Activity.RESULT_OK, reply);
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OneIdChangePopup));
        assertTrue(UBUtils.isUBoxLogin(app));

        // Taking the offer opens the DAS conversion page with the member's info.
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            // starts before the offer (the choice screen's own) are not looked at
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.oneid_change).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(TestSteps.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivityForResult()) != null));
        ShadowActivity.IntentForResult conv = next[0];
        assertEquals("CONVERSION_REQUEST", conv.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals(101, conv.requestCode);
    }

    @Test
    public void wrongPasswordGoesBackToChoiceWithMessage() throws Exception {
        LoginActivity login = choose(R.id.select_uplusid_login);
        ShadowActivity.IntentForResult das = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        Intent reply = new Intent().putExtra("RESULT", "CALL_OLD_LOGIN")
                .putExtra("SERVICE_USER_ID", "tester").putExtra("SERVICE_USER_PW", "nope");
        shadowOf(login).receiveResult(das.intent, Activity.RESULT_OK, reply);
        Intent next = TestSteps.waitForStart(login);
        assertEquals(UBSelectLoginActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("id and password do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(UBUtils.isUBoxLogin(app));
    }
}
