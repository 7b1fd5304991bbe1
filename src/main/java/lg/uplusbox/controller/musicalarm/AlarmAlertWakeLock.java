package lg.uplusbox.controller.musicalarm;

import android.content.Context;
import android.os.PowerManager;

import lg.uplusbox.Utils.UBLog;

/**
 * Holds the wake lock that keeps the device awake, and turns the screen on, from the moment an
 * alarm fires until its alert is closed.
 */
public class AlarmAlertWakeLock {

    private static PowerManager.WakeLock sCpuWakeLock;

    @SuppressWarnings("deprecation")
    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null)
            return;
        UBLog.d(null, "Acquiring cpu wake lock");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "lg.uplusbox:MusicAlarm");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            UBLog.d(null, "Releasing cpu wake lock");
            if (sCpuWakeLock.isHeld())
                sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
