package lg.uplusbox.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 69: an app the user was sent to install is opened once its install is reported. */
@RunWith(RobolectricTestRunner.class)
public class PackageEventReceiverTest {

    @Test
    public void savedPackageIsLaunchedOnceAfterInstall() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.game";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
        UBPrefPhoneShared.setAdPlatformInstallPackageName(app, "com.example.game");

        // The system's package broadcasts carry a package: URI, which Robolectric's manifest
        // receivers (registered by action only) do not match, so they are handed over directly.
        PackageEventReceiver receiver = new PackageEventReceiver();
        // Another package's install changes nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        receiver.onReceive(app, added);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(TextUtils.isEmpty(UBPrefPhoneShared.getAdPlatformInstallPackageName(app)));

        // A replace (update) or a second install does not launch it again.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, added);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
