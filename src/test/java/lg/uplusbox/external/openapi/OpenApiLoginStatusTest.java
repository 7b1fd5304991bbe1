package lg.uplusbox.external.openapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lg.uplusbox.TestSteps;

/** Job 39: a partner app asks through the open API whether the user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiLoginStatusTest {

    /** Sends the request broadcast to the manifest's receiver and returns the last answer's result. */
    private static boolean ask(Application app) {
        app.sendBroadcast(new Intent(OpenApiService.EXTERNAL_REQUEST_IS_UBOX_LOGIN).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (OpenApiService.EXTERNAL_RESPONSE_IS_UBOX_LOGIN.equals(sent.get(i).getAction())) {
                return sent.get(i).getBooleanExtra(OpenApiService.EXTRA_RESULT, false);
            }
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void answersLoggedOutThenLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
        assertFalse(ask(app));
        TestSteps.logIn();
        assertTrue(ask(app));
    }
}
