package lg.uplusbox.controller.musicalarm;

import android.widget.Toast;

/**
 * Keeps the last alarm toast so that a new one replaces it instead of queueing behind it.
 */
public class ToastMaster {

    private static Toast sToast = null;

    private ToastMaster() {
    }

    public static void setToast(Toast toast) {
        if (sToast != null)
            sToast.cancel();
        sToast = toast;
    }

    public static void cancelToast() {
        if (sToast != null)
            sToast.cancel();
        sToast = null;
    }
}
