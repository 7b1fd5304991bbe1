package lg.uplusbox.UBoxTools.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lg.uplusbox.Utils.UBLog;

/**
 * Opened from the "finished" notification of a smart backup or restore. It brings the app's task
 * to the front (or starts the app through its launcher) and closes at once.
 */
public class UBSmartBackupNotiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // Without CLEAR_TOP an app already running comes back as the user left it.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launch);
        } else {
            UBLog.e(null, "no launcher activity");
        }
        finish();
    }
}
