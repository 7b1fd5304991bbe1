package lg.uplusbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.server.StandInServer;
import standin.server.Store;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/** Job 1: the splash screen, its permission gate, and the way on when no account is stored. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("lg.uplusbox", TitleActivity.class.getName());
    }

    @Test
    public void permissionScreenThenSplashThenHome() throws Exception {
        ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class, launcher()).setup();
        TitleActivity a = c.get();
        TextView next = a.findViewById(R.id.btn_next);
        assertEquals("다음", next.getText().toString());

        next.performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        shadowOf(a).getNextStartedActivity();
        int[] granted = new int[asked.length];
        for (String p : asked) {
            shadowOf(app).grantPermissions(p);
        }
        a.onRequestPermissionsResult(UBPermission.UB_ESSENTIAL_PERMISSION_REQUEST_CODE, asked, granted);
        assertNotNull(a.findViewById(R.id.splash_loading_ani));

        Intent home = TestSteps.waitForStart(a);
        assertEquals(UBHomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("INTENT_ACCOUNT_CHANGE", true));
        assertFalse(home.getBooleanExtra("CHECK_SAFETY_POPUP", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneOrCallLogDeniedForGoodShowsThePhoneSettingDialog() {
        TitleActivity a = Robolectric.buildActivity(TitleActivity.class, launcher()).setup().get();
        ((TextView) a.findViewById(R.id.btn_next)).performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        for (String denied : new String[] {Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.WRITE_CALL_LOG}) {
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                results[i] = asked[i].equals(denied) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            }
            a.onRequestPermissionsResult(UBPermission.UB_ESSENTIAL_PERMISSION_REQUEST_CODE, asked, results);
            ArrayList<View> shown = new ArrayList<View>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown,
                    app.getString(R.string.ub_permission_setting_dialog_call), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(denied, 1, shown.size());
        }
    }

    /** Job 2: a stored ID/PW account logs in by itself at start (sessions 21 and 20), or is refused. */
    @Test
    public void storedAccountLogsInAtStart() throws Exception {
        StandInServer server = TestSteps.server();
        {
            server.store().addUser("tester", "secret", "01012345678");
            TestSteps.grantAll();
            TestSteps.pointServersAt(server.baseUrl());

            // A wrong stored password: refused, nothing is stored, home opens logged out.
            LoginAccountDbApi.setAutoLogin(app, "tester", Store.sha512("wrong"));
            UBUtils.setLoginType(app, 0);
            Intent home = TestSteps.waitForStart(Robolectric.buildActivity(TitleActivity.class, launcher()).setup().get());
            assertFalse(home.getBooleanExtra("CHECK_SAFETY_POPUP", true));
            assertTrue(TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(app, 20)));
            assertFalse(UBUtils.isUBoxLogin(app));

            LoginAccountDbApi.setAutoLogin(app, "tester", Store.sha512("secret"));
            home = TestSteps.waitForStart(Robolectric.buildActivity(TitleActivity.class, launcher()).setup().get());
            assertEquals(UBHomeMainActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(home.getBooleanExtra("CHECK_SAFETY_POPUP", false));
            String s21 = UBPrefPhoneShared.getSessionId(app, 21);
            String s20 = UBPrefPhoneShared.getSessionId(app, 20);
            assertNotNull(s21);
            assertNotNull(s20);
            assertEquals("tester", server.store().sessionUser(s20).id);
            assertTrue(UBUtils.isUBoxLogin(app));
            Account[] accounts = AccountManager.get(app).getAccountsByType("lg.uplusbox");
            assertEquals(1, accounts.length);
            assertEquals("tester", accounts[0].name);
        }
    }

    /** Job 2: leaving the splash while the stored account is still logging in leaves later auto-logins free to run. */
    @Test
    public void leavingTheSplashDuringTheLoginFreesLaterLogins() throws Exception {
        StandInServer server = TestSteps.server();
        server.store().addUser("tester", "secret", "01012345678");
        TestSteps.grantAll();
        TestSteps.pointServersAt(server.baseUrl());
        LoginAccountDbApi.setAutoLogin(app, "tester", Store.sha512("secret"));
        UBUtils.setLoginType(app, 0);
        // A slow server: it answers the login only after the user has left the splash.
        synchronized (server.store()) {
            ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class, launcher()).setup();
            assertTrue(TestSteps.waitUntil(() -> UBPrefPhoneShared.getDoingLogin(app)));
            c.get().finish();
            c.pause().stop().destroy();
        }
        assertTrue(TestSteps.waitUntil(() -> !UBPrefPhoneShared.getDoingLogin(app)));
    }
}
