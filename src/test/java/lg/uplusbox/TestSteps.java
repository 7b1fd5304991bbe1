package lg.uplusbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;
import standin.server.StandInServer;
import standin.server.Store;

/** Shared steps of the start, login and external-entry tests (jobs 1-7, 38-42). */
public final class TestSteps {
    private static StandInServer sServer;

    private TestSteps() {
    }

    /**
     * The stand-in server, one for the whole test run: the app's network singletons keep the
     * host of the first test's application, so every test must find the server at the same place.
     * It is also the phone's proxy, whose certificate the phone trusts, for the servers at fixed names.
     */
    public static synchronized StandInServer server() throws Exception {
        if (sServer == null) {
            sServer = new StandInServer().start();
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(sServer.port()));
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.trustingFactory());
        }
        return sServer;
    }

    /** Grants every permission the manifest asks for, as the permission screen's "allow" does. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Points the app's servers at base through the app's own host setting broadcast. */
    public static void pointServersAt(String base) {
        Application app = RuntimeEnvironment.getApplication();
        Intent set = new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET).setPackage(app.getPackageName())
                .putExtra(UBoxInfosReceiver.MS_ADDR, base).putExtra(UBoxInfosReceiver.MI_ADDR, base)
                .putExtra(UBoxInfosReceiver.MG_ADDR, base + "/restapi").putExtra(UBoxInfosReceiver.CA_ADDR, base)
                .putExtra(UBoxInfosReceiver.CD_ADDR, base).putExtra(UBoxInfosReceiver.UT_BS_ADDR, base);
        app.sendBroadcast(set);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone on Wi-Fi with its battery at 80 of 100: on the charger (AC, charging) when charging, else unplugged. */
    public static void phoneOnWifi(boolean charging) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The battery state a device always keeps sticky.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        if (charging) {
            battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        }
        app.sendStickyBroadcast(battery);
    }

    /** Runs the main looper while background threads work, until done answers true (at most ~15 s). */
    public static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Taps the button of dialog d that shows the text of textRes, as a person does. */
    public static void press(BaseVariableDialog d, int textRes) {
        for (Button b : d.getButtons()) {
            if (b.getText().toString().equals(d.getContext().getString(textRes))) {
                b.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the part of root showing text: the nearest view around it that takes clicks. */
    public static boolean clickText(View root, String text) {
        View v = tapTarget(root, text);
        return v != null && v.performClick();
    }

    /** The nearest view around the one under root showing text that takes clicks, or null. */
    public static View tapTarget(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * The view under v showing text, or null. Hidden parts are passed over: from a window's root this finds only
     * what is shown; a row made by an adapter (not attached) is searched as it would be shown.
     */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The next activity a started, waiting for it as waitUntil does; null when none. */
    public static Intent waitForStart(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Logs "tester" in at the stand-in server the way the app's auto-login worker does (off the
     * main thread), so that sessions 21 and 20 and the member info are stored.
     */
    public static void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server().store().addUser("tester", "secret", "01012345678");
        grantAll();
        pointServersAt(server().baseUrl());
        LoginAccountDbApi.setAutoLogin(app, "tester", Store.sha512("secret"));
        UBUtils.setLoginType(app, 0);
        Thread t = new Thread(() -> {
            LoginAccountDbApi.LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(app);
            UBCaLoginDataSet data = LoginMgr.doAccountLogin(app, account, true, "U");
            AccountUtils.accountAdd(app, data.getUserId(), account.pw, data.getImoryId(), "login_type_ctn");
        });
        t.start();
        t.join(15000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
