package lg.uplusbox.model.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lg.uplusbox.TestSteps;
import lg.uplusbox.model.preferences.UBPrefCommon;

/** Job 67: the hidden diagnostic broadcasts read and change the server hosts and the log switch. */
@RunWith(RobolectricTestRunner.class)
public class UBoxInfosReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent send(Intent req, String resAction) {
        app.sendBroadcast(req);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (resAction.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void setThenGetServerHosts() throws Exception {
        TestSteps.grantAll();
        Intent set = new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET);
        set.putExtra(UBoxInfosReceiver.MS_ADDR, "ms.test.example:8080");
        set.putExtra(UBoxInfosReceiver.CA_ADDR, "ca.test.example:8081");
        Intent res = send(set, UBoxInfosReceiver.RESPONSE_UBOX_INFOS_SET);
        assertEquals("ms.test.example:8080", res.getStringExtra(UBoxInfosReceiver.MS_ADDR));
        assertEquals("ms.test.example:8080", UBPrefCommon.getNetworkHostDomain(app, 1));

        Intent get = send(new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_GET), UBoxInfosReceiver.RESPONSE_UBOX_INFOS_GET);
        assertEquals("ca.test.example:8081", get.getStringExtra(UBoxInfosReceiver.CA_ADDR));
        assertEquals("ms.test.example:8080", get.getStringExtra(UBoxInfosReceiver.MS_ADDR));
    }

    @Test
    public void logSwitchIsStoredAndNothingHappensWithoutPermissions() throws Exception {
        // Without the app's permissions a request is ignored.
        Intent set = new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET);
        set.putExtra(UBoxInfosReceiver.MI_ADDR, "mi.test.example");
        app.sendBroadcast(set);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("mi.test.example".equals(UBPrefCommon.getNetworkHostDomain(app, 2)));

        TestSteps.grantAll();
        Intent log = new Intent(UBoxInfosReceiver.REQUEST_UBOX_LOG_SET);
        log.putExtra(UBoxInfosReceiver.LOG_SET_CMD, 1);
        log.putExtra(UBoxInfosReceiver.LOG_SET_ON_OFF, true);
        Intent res = send(log, UBoxInfosReceiver.RESPONSE_UBOX_LOG_SET);
        assertTrue(res.getBooleanExtra(UBoxInfosReceiver.LOG_SET_ON_OFF, false));
        assertFalse(res.getBooleanExtra(UBoxInfosReceiver.LOG_SET_FILE_ON_OFF, true));
        assertEquals(1, UBPrefCommon.getLogOnOff(app, "KEY_LOG_ON_OFF"));
    }
}
