package lg.uplusbox.controller.syncadapter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.setting.UBSettingLoginInfoActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Jobs 6 and 7: the Android account entry (add opens login, removal logs out) and the settings logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private boolean logoutBroadcastSent() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("LoginActivity.LOGOUT".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addingTheAccountOpensTheLoginChoice() throws Exception {
        Authenticator auth = new Authenticator(app);
        Intent i = auth.addAccount(null, AccountUtils.ACCOUNT_TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(UBSelectLoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("extra_external_account_sync", i.getStringExtra("type"));
        assertNull(auth.addAccount(null, "other.type", null, null, null));
    }

    @Test
    public void removingTheAccountInSettingsLogsOut() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        String s20 = UBPrefPhoneShared.getSessionId(app, 20);
        assertNotNull(store.sessionUser(s20));
        Account account = AccountManager.get(app).getAccountsByType(AccountUtils.ACCOUNT_TYPE)[0];

        // The system asks the authenticator on one of its own threads.
        Bundle[] result = new Bundle[1];
        Thread t = new Thread(() -> {
            try {
                result[0] = new Authenticator(app).getAccountRemovalAllowed(null, account);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join(15000);
        assertTrue(result[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        assertNull(store.sessionUser(s20));
        assertFalse(UBUtils.isUBoxLogin(app));
        assertTrue(logoutBroadcastSent());
    }

    @Test
    public void logoutButtonAsksThenLogsOutAndGoesHome() throws Exception {
        TestSteps.logIn();
        String s21 = UBPrefPhoneShared.getSessionId(app, 21);
        UBSettingLoginInfoActivity a = Robolectric.buildActivity(UBSettingLoginInfoActivity.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(1).performClick();

        Intent home = TestSteps.waitForStart(a);
        assertEquals(UBHomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(TestSteps.waitUntil(() -> TestSteps.server().store().sessionUser(s21) == null));
        assertFalse(UBUtils.isUBoxLogin(app));
        assertTrue(logoutBroadcastSent());
    }
}
