package com.priralio.emotionguitestapp.emotionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.priralio.emotiongui.service.aidl.EventInfo;
import com.priralio.emotiongui.service.aidl.IEmotionGUIService;
import com.priralio.emotiongui.service.aidl.IntegratedStatisticsLogInfo;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnLoadEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 61: the splash asks the separate emotion-GUI app for an event and reports back how it went. */
@RunWith(RobolectricTestRunner.class)
public class EmotionHelperTest {

    /** A screen that wants the load result, as the helper's callers may be. */
    public static class Host extends Activity implements OnLoadEventListener {
        final List<String> results = new ArrayList<String>();

        @Override
        public void OnLoadEventResult(String resultCode) {
            results.add(resultCode);
        }
    }

    private final List<EventInfo> mEvents = new ArrayList<EventInfo>();
    private final List<IntegratedStatisticsLogInfo> mLogs = new ArrayList<IntegratedStatisticsLogInfo>();
    private final List<String> mAsked = new ArrayList<String>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        IEmotionGUIService.Stub service = new IEmotionGUIService.Stub() {
            @Override
            public List<EventInfo> getEventInfos(String packageName, String eventType) {
                mAsked.add(packageName + "/" + eventType);
                return mEvents;
            }

            @Override
            public void sendIntegratedStatisticsLog(IntegratedStatisticsLogInfo info) {
                mLogs.add(info);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setAction("com.priralio.emotiongui.service").setPackage("com.priralio.emotiongui"),
                new ComponentName("com.priralio.emotiongui", "com.priralio.emotiongui.Service"), service);
    }

    private void install() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.priralio.emotiongui";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private Host load() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new EmotionHelper(host).loadEvent(EmotionHelper.TYPE_SPLASH);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void resultsOfTheEventLookup() throws Exception {
        // Without the emotion-GUI app: "not installed".
        assertEquals(Collections.singletonList("30000201"), load().results);

        install();
        // No event for the splash.
        assertEquals(Collections.singletonList("30000101"), load().results);
        assertEquals(app.getPackageName() + "/TYPE_SPLASH", mAsked.get(0));

        // An event whose file was never downloaded; the failure is logged back to the service.
        mEvents.add(new EventInfo("E1", "Spring", "a.B", app.getFilesDir() + "/missing.zip", "S", 10, 1));
        assertEquals(Collections.singletonList("30000103"), load().results);
        assertEquals("30000103", mLogs.get(mLogs.size() - 1).getmResultCode());
        assertEquals("E1", mLogs.get(mLogs.size() - 1).getmEventId());

        // A file that fails its length/CRC check.
        File f = new File(app.getFilesDir(), "event.zip");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        mEvents.set(0, new EventInfo("E2", "Summer", "a.B", f.getPath(), "S", 3, 12345));
        assertEquals(Collections.singletonList("30000104"), load().results);
        assertTrue(mLogs.size() >= 2);
    }
}
