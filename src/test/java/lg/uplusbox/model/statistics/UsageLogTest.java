package lg.uplusbox.model.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.setting.AutoBackup.UBSettingAutoBackupActivity;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * Job 64: switching auto backup on and off in the settings sends the combined usage log to the Ms
 * server; the start and a store link send the statistics calls to their servers at fixed names,
 * which the phone reaches through its proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {
    private StandInServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = TestSteps.server();
        user = TransferSteps.login();
    }

    /** The last log the server received with the given screen code, once it has arrived. */
    private Map<String, List<String>> logFor(String depth2) throws Exception {
        AtomicReference<Map<String, List<String>>> found = new AtomicReference<Map<String, List<String>>>();
        TestSteps.waitUntil(() -> {
            for (Map<String, List<String>> f : server.msLogs()) {
                if (depth2.equals(StandInServer.first(f, "svcdepth2"))) found.set(f);
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void autoBackupSwitchIsLogged() throws Exception {
        ActivityController<UBSettingAutoBackupActivity> screen = Robolectric.buildActivity(UBSettingAutoBackupActivity.class).setup();
        screen.get().findViewById(R.id.backup_switch_layout).performClick();
        ((BaseVariableDialog) ShadowDialog.getLatestDialog()).getButtons()[0].performClick();

        Map<String, List<String>> on = logFor("W0301");
        assertTrue(on != null);
        assertEquals("99", StandInServer.first(on, "svctype"));
        assertEquals("Setting", StandInServer.first(on, "svcdepth1"));
        assertEquals("SETTING", StandInServer.first(on, "loggubun"));
        assertEquals("sess", StandInServer.first(on, "sessiontype"));
        assertEquals(user.id, StandInServer.first(on, "userid"));
        assertEquals("UBOX", StandInServer.first(on, "svcname"));
        assertEquals("U", StandInServer.first(on, "svccallertype"));
        assertEquals(12, StandInServer.first(on, "sid").length());

        // Off, once the switch takes taps again a second later, confirmed with the dialog's second button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        screen.get().findViewById(R.id.backup_switch_layout).performClick();
        ((BaseVariableDialog) ShadowDialog.getLatestDialog()).getButtons()[1].performClick();
        Map<String, List<String>> off = logFor("W0302");
        assertTrue(off != null);
        assertEquals("SETTING", StandInServer.first(off, "loggubun"));
    }

    /** The statistics call cmd whose query holds name=value, once the server has received it. */
    private boolean received(String cmd, String name, String value) throws Exception {
        return TestSteps.waitUntil(() -> server.statistics().stream().anyMatch(q -> cmd.equals(StandInServer.first(q, "cmd"))
                && value.equals(StandInServer.first(q, name))));
    }

    @Test
    public void startAndStoreLinkAreCounted() throws Exception {
        Robolectric.buildActivity(TitleActivity.class).setup();
        assertTrue(received("actUser", "imoryId", user.imoryId));

        Intent page = new Intent(RuntimeEnvironment.getApplication(), UBCommonWebViewActivity.class)
                .putExtra(UBCommonWebViewActivity.WEB_VIEW_TYPE, UBCommonWebViewActivity.WEB_VIEW_NORMAL)
                .putExtra(UBCommonWebViewActivity.WEB_VIEW_URL, "https://m.test.example/event");
        WebView web = Robolectric.buildActivity(UBCommonWebViewActivity.class, page).setup().get().findViewById(R.id.app_web_view0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.app");
        assertTrue(received("updateAppDailyReport", "cntKind", "3"));
    }
}
