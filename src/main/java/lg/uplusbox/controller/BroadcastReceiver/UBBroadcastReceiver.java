/*
 * Base receiver that, on each broadcast, records in mIsAcceptedPermission whether every app
 * permission is granted and logs the denied case. It also keeps a registered flag, which
 * setRegisterReceiver sets and which it returns this for chaining.
 */
package lg.uplusbox.controller.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.permission.UBPermission;

public class UBBroadcastReceiver extends BroadcastReceiver {

    protected boolean mIsAcceptedPermission = true;

	@Override
	public void onReceive(Context context, Intent intent) {
        if (UBPermission.isAcceptedAllPermission(context) == false) {
            mIsAcceptedPermission = false;
            UBLog.e("", "BroadcastReceiver permission is denied context:" + context.getClass().toString() + ", this :" + this.getClass().toString());
        }else {
            mIsAcceptedPermission = true;
        }
	}
	
    /**
     * No method in this class resets this flag to false, so once set it stays true for the life of
     * the receiver.
     */
    private boolean mIsRegistered = false;
    public UBBroadcastReceiver setRegisterReceiver()
    {
        mIsRegistered = true;
        return this;
    }
    public boolean isRegistered()
    {
        return mIsRegistered;
    }
}
