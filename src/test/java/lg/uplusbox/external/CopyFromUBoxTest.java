package lg.uplusbox.external;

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
import lg.uplusbox.controller.cloud.UBCloudActivity;

/** Job 41: another app asks to pick photos or videos from the cloud (family-pack mode). */
@RunWith(RobolectricTestRunner.class)
public class CopyFromUBoxTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    private static Intent request(String pkg, int contentType) {
        return new Intent(ExternalReceiver.ACTION_REQUEST_COPY_FROM_UBOX).setPackage("lg.uplusbox")
                .putExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_PACKAGE_NAME, pkg)
                .putExtra(ExternalReceiver.KEY_UBOX_IMORYID, "u1").putExtra(ExternalReceiver.KEY_APPL_IMORYID, "a1")
                .putExtra(ExternalReceiver.KEY_UBOX_SESSION_TYPE, "sess").putExtra(ExternalReceiver.KEY_UBOX_SESSION_ID, "s1")
                .putExtra(ExternalReceiver.KEY_CONTENT_TYPE, contentType);
    }

    /** The last copy answer broadcast, or null. */
    private Intent lastAnswer() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (ExternalReceiver.ACTION_RESPONSE_COPY_FROM_UBOX.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void videoRequestOpensTheCloudPickerInFamilyMode() {
        app.sendBroadcast(request("com.example.family", ExternalReceiver.CONTENT_TYPE_VIDEO));
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra(ExternalReceiver.EXTRA_FAMILYPACK_MODE, false));
        assertEquals(1, picker.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));
        assertEquals("com.example.family", picker.getStringExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_PACKAGE_NAME));
        assertEquals("s1", picker.getStringExtra(ExternalReceiver.KEY_UBOX_SESSION_ID));
        assertEquals("a1", picker.getStringExtra(ExternalReceiver.KEY_APPL_IMORYID));
        assertEquals(null, lastAnswer());
    }

    @Test
    public void badRequestsAreAnsweredWithTheirErrorCode() {
        app.sendBroadcast(request("com.example.family", ExternalReceiver.CONTENT_TYPE_NONE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = lastAnswer();
        assertFalse(answer.getBooleanExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_RES_RESULT, true));
        assertEquals(ExternalReceiver.SERVER_CODE_CONTENT_TYPE, answer.getStringExtra(ExternalReceiver.KEY_RESULT_SERVER_CODE));
        assertEquals("com.example.family", answer.getPackage());

        app.sendBroadcast(request(null, ExternalReceiver.CONTENT_TYPE_PHOTO));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExternalReceiver.SERVER_CODE_PACKAGENAME, lastAnswer().getStringExtra(ExternalReceiver.KEY_RESULT_SERVER_CODE));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
