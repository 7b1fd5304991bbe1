package lg.uplusbox.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.external.ExternalReceiver;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 4: OneID sign-up, ID search, conversion and the VTID-to-OneID creation. */
@RunWith(RobolectricTestRunner.class)
public class OneIdUpkeepTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    @Test
    public void partnerAppOpensSignUpAndFindIdPages() {
        app.sendBroadcast(new Intent(ExternalReceiver.ACTION_JOIN_UBOX_MEMBERSHIP).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent signUp = shadowOf(app).getNextStartedActivity();
        assertEquals(HybridWebView.class.getName(), signUp.getComponent().getClassName());
        assertEquals("USER_SIGNUP", signUp.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals("A03", signUp.getStringExtra(OneIdDasApi.SERVICE_CD));

        app.sendBroadcast(new Intent(ExternalReceiver.ACTION_FIND_ID_PASSWORD).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent findId = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, findId.getAction());
        assertEquals(UBDomainUtils.getWebUrlFindId(), findId.getDataString());
    }

    @Test
    public void againLoginPopupOffersIdSearchOrIdLogin() {
        Activity host = Robolectric.buildActivity(UBSelectLoginActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity();
        OneIdAgainLoginPopup popup = new OneIdAgainLoginPopup(host, false);
        popup.show();
        popup.findViewById(R.id.btn_find_id).performClick();
        assertEquals("ID_SEARCH", shadowOf(host).getNextStartedActivity().getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertTrue(popup.getIsCloseActivity());
        assertFalse(popup.isShowing());

        popup = new OneIdAgainLoginPopup(host, false);
        popup.show();
        popup.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("IDPW_LOGIN", login.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals(100, login.requestCode);
        assertFalse(popup.getIsCloseActivity());
    }

    @Test
    public void changePopupStartsConversionOnlyWithMemberInfo() {
        Activity host = Robolectric.buildActivity(UBSelectLoginActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity();
        UBPrefPhoneShared.setOneIDUserCI(app, "ci-1");
        UBPrefPhoneShared.setOneIDUserCTN(app, "01012345678");

        UBUtils.setMemberInfoRequestSuccess(app, false);
        OneIdChangePopup popup = new OneIdChangePopup(host, true, "Tester");
        popup.show();
        popup.findViewById(R.id.oneid_change).performClick();
        assertEquals(app.getString(R.string.oneid_memberinfo_err_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isCloseBtnClick());
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());

        UBUtils.setMemberInfoRequestSuccess(app, true);
        popup = new OneIdChangePopup(host, true, "Tester");
        popup.show();
        popup.findViewById(R.id.oneid_change).performClick();
        ShadowActivity.IntentForResult conv = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("CONVERSION_REQUEST", conv.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals("ci-1", conv.intent.getStringExtra(OneIdDasApi.CI));
        assertEquals("01012345678", conv.intent.getStringExtra(OneIdDasApi.CTN));
        assertEquals(101, conv.requestCode);
        assertFalse(popup.isCloseBtnClick());
    }

    @Test
    public void homeOffersConversionAndTellsServer() throws Exception {
        TestSteps.logIn();
        TestSteps.server().store().user("tester").ci = "ci-home";
        UBPrefPhoneShared.setAutoSavePopupFirstTimeCheck(app, true);
        UBPrefPhoneShared.setOneIDChangeUser(app, "11001");
        UBPrefPhoneShared.setOneIdChangePopupvisibility(app, true);
        UBHomeMainActivity home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OneIdChangePopup));
        ShadowDialog.getLatestDialog().findViewById(R.id.oneid_change).performClick();

        // The member info is fetched, then the conversion page opens with it.
        final ShadowActivity.IntentForResult[] conv = new ShadowActivity.IntentForResult[1];
        assertTrue(TestSteps.waitUntil(() -> (conv[0] = shadowOf(home).getNextStartedActivityForResult()) != null));
        assertEquals("CONVERSION_REQUEST", conv[0].intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));
        assertEquals("ci-home", conv[0].intent.getStringExtra(OneIdDasApi.CI));
        assertEquals(101, conv[0].requestCode);

        Intent reply = new Intent().putExtra("RESULT", "CONVERSION_RESPONSE").putExtra("RT", "00000")
                .putExtra("ONEID_KEY", "K2").putExtra("USER_ID", "home@oneid");
        shadowOf(home).receiveResult(conv[0].intent, Activity.RESULT_OK, reply);
        assertTrue(TestSteps.waitUntil(() -> "home@oneid".equals(TestSteps.server().store().user("tester").oneId)));
        assertFalse(UBUtils.isUBoxLogin(app));
        assertTrue(home.isFinishing());
    }

    @Test
    public void vtidUserCreatesOneIdThenIsLoggedOut() throws Exception {
        TestSteps.logIn();
        assertTrue(UBUtils.isUBoxLogin(app));
        UBUplusIdCreatectivity a = Robolectric.buildActivity(UBUplusIdCreatectivity.class).setup().get();
        UBCommonDialogTextType dialog = (UBCommonDialogTextType) ShadowDialog.getLatestDialog();
        dialog.getButtons()[1].performClick();
        ShadowActivity.IntentForResult das = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("VTID_CHANGE_REQUEST", das.intent.getStringExtra(OneIdDasApi.FUNCTION_NAME));

        Intent reply = new Intent().putExtra("RESULT", "VTID_CHANGE_RESPONSE").putExtra("RT", "00000")
                .putExtra("ONEID_KEY", "K1").putExtra("USER_ID", "tester@oneid").putExtra("CLOSE_ST", "");
        shadowOf(a).receiveResult(das.intent, Activity.RESULT_OK, reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UBUtils.isUBoxLogin(app));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UBSelectLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The cloud server was told the member is now that OneID.
        assertTrue(TestSteps.waitUntil(() -> "tester@oneid".equals(TestSteps.server().store().user("tester").oneId)));
    }
}
