/*
 * Turns headset plug and phone call-state changes into two abstract callbacks for subclasses of a
 * started service. onCreate registers a headset broadcast receiver and a call-state listener only
 * when all app permissions are accepted, and records this in mRegistered so onDestroy unregisters
 * only what was registered. The receiver and listener update the shared mHeadsetPlugged and
 * mCalling flags before calling onHeadsetPlugEvent or onCallingEvent, and subclasses can poll the
 * call flag through isCallIncomingStatus.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.permission.UBPermission;

public abstract class ExternalEventReceiveService extends Service {
    private boolean mHeadsetPlugged = false;
    private boolean mCalling = false;
    private boolean mRegistered = false;

    /**
     * Returning null means clients cannot bind, so the service only works when started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without every permission nothing is registered and mRegistered stays false, so the
        // subclass receives no events at all.
        if(UBPermission.isAcceptedAllPermission(this)) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            // Headset plug is a sticky broadcast, so registering delivers the current state at
            // once, and a headset already plugged in produces an immediate plugged event.
            registerReceiver(
                    mHeadSetPlugReceiver,
                    new IntentFilter(
                            Intent.ACTION_HEADSET_PLUG ));
            mRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown only runs where onCreate registered. Fields are nulled so a repeated call
        // does nothing.
        if(mRegistered) {
            if(mHeadSetPlugReceiver != null) {
                unregisterReceiver(mHeadSetPlugReceiver);
                mHeadSetPlugReceiver = null;
            }

            if(mPhoneStateListener != null){
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                tm.listen(mPhoneStateListener,PhoneStateListener.LISTEN_NONE);
                mPhoneStateListener = null;
            }
        }
    }

    protected abstract void onHeadsetPlugEvent(boolean isPlugged);
    protected abstract void onCallingEvent(boolean isInCalling);
    protected boolean isCallIncomingStatus(){
        return mCalling;
    }

    HeadSetPlugReceiver mHeadSetPlugReceiver = new HeadSetPlugReceiver();
    class HeadSetPlugReceiver extends UBBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if(intent.getAction().equalsIgnoreCase( Intent.ACTION_HEADSET_PLUG )
                    && mIsAcceptedPermission ) {
                if( intent.hasExtra( "state" )) {
                    // Only transitions fire: state 0 while plugged, or state 1 while unplugged. A
                    // repeated state, a missing extra or any other value is ignored, and because
                    // the flag starts false, an initial unplugged report sends nothing.
                    if( true == mHeadsetPlugged
                            && intent.getIntExtra( "state", 0 ) == 0) {
                        mHeadsetPlugged = false;
                        onHeadsetPlugEvent(mHeadsetPlugged);
                    }
                    else if( !mHeadsetPlugged
                            && intent.getIntExtra( "state", 0 ) == 1) {
                        mHeadsetPlugged = true;
                        onHeadsetPlugEvent(mHeadsetPlugged);
                    }
                }
            }
        }
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both count as calling, and every change is reported even when
            // the flag keeps its value, so ringing then answering gives two true events.
            switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mCalling = true;
                onCallingEvent(mCalling);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                mCalling = false;
                onCallingEvent(mCalling);
                break;
            }
        }
    };
}
