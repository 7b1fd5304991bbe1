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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import standin.server.StandInServer;

/** Job 69: an app the user was sent to install by an ad is opened once its install is reported. */
@RunWith(RobolectricTestRunner.class)
public class PackageEventReceiverTest {

    @Test
    public void appInstalledFromAnAdIsLaunchedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        StandInServer server = TestSteps.server();
        // The ad runs with five frames (served here as its image host does) and a Play Store link.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        server.handle("/ad/", ex -> StandInServer.write(ex, 200, "image/png", png.toByteArray()));
        String[] ad = new String[12];
        for (int i = 1; i <= 5; i++) {
            ad[2 * i - 2] = "filefullpath" + i;
            ad[2 * i - 1] = server.baseUrl() + "/ad/" + i + ".png";
        }
        ad[10] = "playlink";
        ad[11] = "com.example.game";
        server.store().announce("bubble", ad);

        // The cloud photos show the ad's bubble; tapping it sends the person to the store.
        UBCloudActivity cloud = Robolectric.buildActivity(UBCloudActivity.class, new Intent(app, UBCloudActivity.class)
                .putExtra(UBCloudActivity.UB_ACTION_CLOUD_INIT_TAB, UBCloudActivity.TAB_ORDER_GALLERY)).setup().get();
        assertTrue(TestSteps.waitUntil(() -> cloud.findViewById(R.id.ub_ad_layout).getVisibility() == View.VISIBLE));
        View bubble = cloud.findViewById(R.id.ub_ad_layout);
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent store = TestSteps.waitForStart(cloud);
        assertEquals(Uri.parse("market://details?id=com.example.game"), store.getData());

        // The store installs the app.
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

        // The system's package broadcasts carry a package: URI, which Robolectric's manifest
        // receivers (registered by action only) do not match, so they are handed over directly.
        PackageEventReceiver receiver = new PackageEventReceiver();
        // Another package's install changes nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        receiver.onReceive(app, added);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        // A replace (update) or a second install does not launch it again.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, added);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
