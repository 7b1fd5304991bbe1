package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Registered by AgentService for ACTION_SCREEN_OFF. When the device screen goes off while the
 * app's screen lock is set, the PIN that was passed is forgotten, so the app asks for it again.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        if (UBPrefPhoneShared.getScreenLockSetting(context)) {
            UBLog.d(TAG, "screen off: screen lock armed again");
            UBPrefPhoneShared.setScreenLockDecodeSetting(context, false);
        }
    }
}
