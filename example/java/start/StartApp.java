package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import standin.server.StandInServer;

/**
 * Starts the app the way the launcher does, inside the Robolectric host, and prints what a person would see:
 * the screen (activity) showing, the texts on it and on its dialogs, the toasts, and a PNG of the window.
 *
 * The host's part only: the application comes from the manifest, the servers are pointed at this machine with
 * the app's own UBOX_INFOS_SET_REQ broadcast, the permissions the manifest requests are granted as on the
 * permission screen, the main looper, timers and background work run, and the activities the app starts are
 * followed, for a bounded number of screens and time. Not a test: `mvn -B -q test-compile exec:exec@start`.
 *
 * Settings (system properties, passed on by the pom): start.activity (else the manifest's launcher activity),
 * start.port (a stand-in server's port; else the stand-in server of stubs/server is started on a free port),
 * start.seconds (simulated seconds per screen), start.screens (most screens followed), start.out (folder for the
 * PNGs), start.log (print the app's log).
 */
public class StartApp {
    private static final String PACKAGE = "lg.uplusbox";
    private static final String INFOS_SET = "lg.uplusbox.intent.action.UBOX_INFOS_SET_REQ";
    private static final String DEFAULT_ACTIVITY = "lg.uplusbox.TitleActivity";

    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) {
            OUT.println("The host could not run the app: " + f.getMessage());
            printThrowable(f.getException());
        }
        OUT.flush();
        // The app may leave timers and pool threads behind; the run ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void printThrowable(Throwable t) {
        String prefix = "";
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        while (t != null && seen.add(t)) {
            OUT.println("    " + prefix + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < st.length && i < 8; i++) {
                OUT.println("        at " + st[i]);
            }
            t = t.getCause();
            prefix = "caused by: ";
        }
    }

    /** The run itself, in Robolectric's sandbox. Named and nested so that surefire never picks it up. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Run {
        private Application app;
        private File outDir;
        private long simMillis = 0;
        private int toastsSeen = 0;
        private final Set<Dialog> dialogsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
        private final List<String> mainThreadErrors = new ArrayList<>();
        private final Set<Object> answeredRequests = Collections.newSetFromMap(new IdentityHashMap<>());

        /** One activity on the back stack, with the request code it was started for (-1: none). */
        private static class Screen {
            ActivityController<? extends Activity> controller;
            Activity activity;
            Intent intent;
            int requestCode = -1;
        }

        @Test
        public void start() throws Exception {
            if (Boolean.getBoolean("start.log")) {
                ShadowLog.stream = OUT;
            }
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                OUT.println("! exception in the app on thread " + thread.getName() + ":");
                printThrowable(e);
            });
            app = RuntimeEnvironment.getApplication();
            outDir = new File(System.getProperty("start.out", "target/start"));
            outDir.mkdirs();
            OUT.println("Application: " + app.getClass().getName());

            grantRequestedPermissions();
            pointServersHere();

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String name = System.getProperty("start.activity", "");
            if (name.isEmpty()) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
                if (!found.isEmpty()) {
                    name = found.get(0).activityInfo.name;
                } else {
                    name = DEFAULT_ACTIVITY;
                    OUT.println("The manifest names no launcher activity; starting " + name);
                }
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name, false, Run.class.getClassLoader()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                OUT.println(name + " is not in the build.");
                return;
            }
            toastsSeen = shadowOf(app).getShownToasts().size();
            OUT.println("Launcher starts " + name + " (action MAIN, category LAUNCHER)");

            int maxScreens = Integer.getInteger("start.screens", 8);
            Deque<Screen> stack = new ArrayDeque<>();
            Screen top = open(cls, launcher, -1);
            if (top == null) {
                return;
            }
            stack.push(top);
            int screens = 1;
            while (true) {
                String next = runScreen(top);
                report(top, screens, next);
                if (next == null) {
                    break;
                }
                Intent started = takeStartedActivity();
                Class<? extends Activity> nextCls = started == null ? null : appActivity(started);
                if (started != null && nextCls == null) {
                    OUT.println("The app opened something outside itself: " + started + " (not followed)");
                }
                final Screen cur = top;
                if (nextCls != null) {
                    if (screens >= maxScreens) {
                        OUT.println("Stopped after " + maxScreens + " screens; the app went on to " + nextCls.getName());
                        break;
                    }
                    lifecycle("pause", () -> cur.controller.pause());
                    Screen shown = open(nextCls, started, requestCodeFor(started));
                    if (shown == null) {
                        break;
                    }
                    Screen below = cur;
                    if (below.activity.isFinishing()) {
                        stack.pop();
                        lifecycle("stop/destroy", () -> below.controller.stop().destroy());
                    } else {
                        lifecycle("stop", () -> below.controller.stop());
                    }
                    stack.push(shown);
                    top = shown;
                    screens++;
                } else if (cur.activity.isFinishing()) {
                    Screen done = stack.pop();
                    lifecycle("pause/stop/destroy", () -> done.controller.pause().stop().destroy());
                    if (stack.isEmpty()) {
                        OUT.println("The app closed its last screen.");
                        break;
                    }
                    Screen back = stack.peek();
                    if (done.requestCode >= 0) {
                        ShadowActivity sd = shadowOf(done.activity);
                        lifecycle("result", () -> shadowOf(back.activity).receiveResult(done.intent, sd.getResultCode(), sd.getResultIntent()));
                    }
                    lifecycle("restart/resume", () -> back.controller.restart().resume());
                    OUT.println("Back to " + back.activity.getClass().getName());
                    top = back;
                    screens++;
                } else {
                    break;
                }
            }
            OUT.println("Done: " + top.activity.getClass().getName() + " is showing.");
        }

        /** Grants what the manifest requests, as a person does on the permission screen; the rest stays denied. */
        private void grantRequestedPermissions() throws Exception {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requested = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
            shadowOf(app).grantPermissions(requested);
            OUT.println("Permissions granted (those the manifest requests): " + requested.length);
        }

        /** A permission request made while running is answered like the permission screen: allowed where the manifest requests it. */
        private void answerPermissionRequest(Activity activity) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answeredRequests.add(request)) {
                return;
            }
            // The request also started the system's permission screen; it is answered here, not followed.
            Intent asked = shadowOf(app).peekNextStartedActivity();
            if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
                shadowOf(app).getNextStartedActivity();
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
            }
            OUT.println("Permission screen: " + request.requestedPermissions.length + " asked, answered as the manifest allows");
            lifecycle("onRequestPermissionsResult", () -> activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results));
        }

        /** Sends the app's own host setting broadcast with addresses on this machine, as the system delivers it. */
        private void pointServersHere() throws Exception {
            int port = Integer.getInteger("start.port", 0);
            String which = "a stand-in server on port " + port;
            if (port == 0) {
                port = new StandInServer().start().port();
                which = "the stand-in server (stubs/server) started on port " + port;
            }
            // The phone's proxy setting and the stand-in's certificate installed as a CA: the app's servers at
            // fixed names reach the stand-in's proxy on the same port (the trust is of a stand-in in this JVM).
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(port));
            }
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.trustingFactory());
            String base = "http://127.0.0.1:" + port;
            Intent set = new Intent(INFOS_SET).setPackage(app.getPackageName())
                    .putExtra("MS_ADDR", base).putExtra("MI_ADDR", base).putExtra("MG_ADDR", base + "/restapi")
                    .putExtra("CA_ADDR", base).putExtra("CD_ADDR", base).putExtra("UT_BS_ADDR", base);
            app.sendBroadcast(set);
            idleMain();
            OUT.println("Servers: " + INFOS_SET + " sent with " + base + " (" + which + ")");
        }

        private Screen open(Class<? extends Activity> cls, Intent intent, int requestCode) {
            Screen s = new Screen();
            s.intent = intent;
            s.requestCode = requestCode;
            try {
                s.controller = Robolectric.buildActivity(cls, intent);
            } catch (Throwable t) {
                OUT.println("! exception in the app while making " + cls.getName() + " (the app stops here):");
                printThrowable(t);
                return null;
            }
            s.activity = s.controller.get();
            try {
                s.controller.setup();
            } catch (Throwable t) {
                OUT.println("! exception in the app while starting " + cls.getName() + ":");
                printThrowable(t);
                // Show whatever the activity had set up before it failed.
                lifecycle("visible", () -> s.controller.visible());
            }
            return s;
        }

        /** Lets the screen run; returns why it stopped: "started" another activity, "finished", "time" (or null: time is up). */
        private String runScreen(Screen s) {
            long budget = TimeUnit.SECONDS.toMillis(Integer.getInteger("start.seconds", 20));
            long step = 100;
            for (long t = 0; t < budget; t += step) {
                idleMain();
                answerPermissionRequest(s.activity);
                idleMain();
                noteDialogsAndToasts();
                if (shadowOf(app).peekNextStartedActivity() != null) {
                    return "started";
                }
                if (s.activity.isFinishing()) {
                    return "finished";
                }
                try {
                    Thread.sleep(30);  // real time for the app's own threads (AsyncTask pool, timers, executors)
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    mainThreadError(e);
                }
                simMillis += step;
            }
            return null;
        }

        private void idleMain() {
            try {
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                mainThreadError(e);
            }
        }

        private void mainThreadError(Throwable e) {
            String key = String.valueOf(e);
            if (mainThreadErrors.contains(key)) {
                return;
            }
            mainThreadErrors.add(key);
            OUT.println("! exception in the app on the main thread at " + simMillis + " ms:");
            printThrowable(e);
        }

        private void lifecycle(String what, Runnable r) {
            try {
                r.run();
            } catch (Throwable t) {
                OUT.println("! exception in the app (" + what + "):");
                printThrowable(t);
            }
            idleMain();
        }

        private void noteDialogsAndToasts() {
            for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (dialogsSeen.add(d)) {
                    List<String> texts = new ArrayList<>();
                    if (d.getWindow() != null) {
                        collectTexts(d.getWindow().getDecorView(), texts);
                    }
                    OUT.println("  [" + simMillis + " ms] dialog " + d.getClass().getName() + ": " + String.join(" | ", texts));
                }
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (int i = toastsSeen; i < toasts.size(); i++) {
                OUT.println("  [" + simMillis + " ms] toast: " + toastText(toasts.get(i)));
            }
            toastsSeen = toasts.size();
        }

        private Intent takeStartedActivity() {
            Intent latest = shadowOf(app).getNextStartedActivity();
            for (Intent older; (older = shadowOf(app).getNextStartedActivity()) != null; ) {
                OUT.println("(also started before it: " + older + ")");
            }
            return latest;
        }

        private int requestCodeFor(Intent intent) {
            int code = -1;
            for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                if (r.intent == intent || r.intent.filterEquals(intent)) {
                    code = r.requestCode;
                }
            }
            return code;
        }

        /** The app's own activity that an intent names or resolves to; null if it leads outside the app. */
        private Class<? extends Activity> appActivity(Intent intent) {
            String name = null;
            if (intent.getComponent() != null) {
                if (intent.getComponent().getPackageName().equals(app.getPackageName())
                        || intent.getComponent().getClassName().startsWith(PACKAGE + ".")) {
                    name = intent.getComponent().getClassName();
                }
            } else {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                    name = ri.activityInfo.name;
                }
            }
            if (name == null) {
                return null;
            }
            try {
                return Class.forName(name, false, Run.class.getClassLoader()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                OUT.println(name + " is not in the build.");
                return null;
            }
        }

        private void report(Screen s, int number, String why) {
            Activity a = s.activity;
            OUT.println();
            OUT.println("Screen " + number + ": " + a.getClass().getName()
                    + (why == null ? " (still showing after " + Integer.getInteger("start.seconds", 20) + " s)"
                    : "started".equals(why) ? " (then it started another screen)" : " (then it finished)"));
            View decor = a.getWindow() == null ? null : a.getWindow().peekDecorView();
            List<String> texts = new ArrayList<>();
            if (decor != null) {
                collectTexts(decor, texts);
            }
            OUT.println("  texts: " + (texts.isEmpty() ? "(none)" : ""));
            for (String t : texts) {
                OUT.println("    " + t);
            }
            for (Dialog d : showingDialogs(a)) {
                List<String> dt = new ArrayList<>();
                collectTexts(d.getWindow().getDecorView(), dt);
                OUT.println("  dialog " + d.getClass().getName() + ":");
                for (String t : dt) {
                    OUT.println("    " + t);
                }
            }
            try {
                File png = screenshot(a, decor, number);
                OUT.println("  screenshot: " + png.getAbsolutePath());
            } catch (Throwable t) {
                OUT.println("  screenshot failed:");
                printThrowable(t);
            }
            OUT.println();
        }

        /** The dialogs showing over this activity (a dialog of an activity below it is hidden behind it). */
        private List<Dialog> showingDialogs(Activity a) {
            List<Dialog> list = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null && (ownerOf(d) == null || ownerOf(d) == a)) {
                    list.add(d);
                }
            }
            return list;
        }

        private static Activity ownerOf(Dialog d) {
            if (d.getOwnerActivity() != null) {
                return d.getOwnerActivity();
            }
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        }

        /** The texts of the visible TextViews (buttons and fields too) in view tree order. */
        private static void collectTexts(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                if (text != null && text.toString().trim().length() > 0) {
                    out.add(text.toString().trim().replace('\n', ' '));
                } else if (v instanceof EditText && tv.getHint() != null && tv.getHint().length() > 0) {
                    out.add("(" + tv.getHint().toString().replace('\n', ' ') + ")");
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collectTexts(g.getChildAt(i), out);
                }
            }
        }

        private static String toastText(Toast toast) {
            if (toast.getView() != null) {
                List<String> texts = new ArrayList<>();
                collectTexts(toast.getView(), texts);
                return String.join(" | ", texts);
            }
            try {
                // Robolectric keeps a text toast's text in its shadow.
                Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                return String.valueOf(f.get(Shadow.extract(toast)));
            } catch (ReflectiveOperationException e) {
                return ShadowToast.getTextOfLatestToast();
            }
        }

        /** Draws the window (and a showing dialog over it, dimmed behind) into a PNG. */
        private File screenshot(Activity a, View decor, int number) throws Exception {
            DisplayMetrics dm = a.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            if (decor != null) {
                layoutIfNeeded(decor, w, h);
                decor.draw(canvas);
            }
            for (Dialog d : showingDialogs(a)) {
                View dv = d.getWindow().getDecorView();
                layoutIfNeeded(dv, w, h);
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
            File png = new File(outDir, String.format("%02d-%s.png", number, a.getClass().getSimpleName()));
            try (OutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            return png;
        }

        private static void layoutIfNeeded(View v, int w, int h) {
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                int ws = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
                int hs = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
                v.measure(View.MeasureSpec.makeMeasureSpec(w, ws), View.MeasureSpec.makeMeasureSpec(h, hs));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
        }
    }
}
