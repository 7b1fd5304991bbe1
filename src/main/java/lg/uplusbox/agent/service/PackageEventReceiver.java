/*
 * Reacts to package-added broadcasts by launching a newly installed app when its package name
 * matches one of two names saved in shared preferences: the ad-platform install target or the
 * auto-launch target. Each saved name is cleared before the launch attempt, so a match acts once
 * even if starting the activity fails. The auto-launch branch also sends one statistics command,
 * chosen by USIM availability.
 */
package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class PackageEventReceiver extends BroadcastReceiver {

	private String LogPrefix = "[" + this.getClass().getSimpleName() + "]";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Guards the string comparisons below, which call getAction() again each time.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		
		UBLog.d("Oreo", "ActionPackageReceiver onReceive() action: " + intent.getAction()); 
		
		// Only ACTION_PACKAGE_ADDED is acted on; REPLACED and any other action fall through with
		// no effect.
		if ( !intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) ) {
			if ( intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ) {
				
				String compPack = UBPrefPhoneShared.getAdPlatformInstallPackageName(context);
				if (compPack != null) {
					Uri packageUri = intent.getData();
					// The data URI has the form package:<name>, so the scheme-specific part is the
					// bare package name, e.g. package:com.example.app gives com.example.app.
					String installedPackName = packageUri.getSchemeSpecificPart();
					if (installedPackName != null && !TextUtils.isEmpty(installedPackName)) {
						
						PackageManager packManager = context.getPackageManager();
	 	    			Intent launchApp = packManager.getLaunchIntentForPackage(installedPackName);
	 	    			
	 	    			// The match is case-insensitive. getLaunchIntentForPackage returns null
	 	    			// for a package with no launcher activity, and any exception from
	 	    			// startActivity is caught and printed.
	 	    			if (compPack.equalsIgnoreCase(installedPackName)) {
	 	    				// Clearing first makes this one-shot: a later install of the same
	 	    				// package launches nothing unless the name is saved again.
	 	    				UBPrefPhoneShared.setAdPlatformInstallPackageName(context, null);
				    		try {
				    			context.startActivity(launchApp);
				    		} catch (Exception e) {
				    			e.printStackTrace();
				    		}
	 	    			}
					}
				}
				
				String compPack2 = UBPrefPhoneShared.getAutoLaunchAppPackageName(context);
				
				if (compPack2 != null) {
					Uri packageUri = intent.getData();
					String installedPackName = packageUri.getSchemeSpecificPart();
					if (installedPackName != null && !TextUtils.isEmpty(installedPackName)) {
						
						PackageManager packManager = context.getPackageManager();
	 	    			Intent launchApp = packManager.getLaunchIntentForPackage(installedPackName);
	 	    			
	 	    			if (compPack2.equalsIgnoreCase(installedPackName)) {
	 	    				UBPrefPhoneShared.setAutoLaunchAppPackageName(context, null);
				    		try {
				    			context.startActivity(launchApp);
				    			// Statistics go out only when startActivity returns without
				    			// throwing; USIM availability selects the home-network or
				    			// other-network command.
				    			if (UBUtils.getUSimStateAvailable(context)) {
				    				UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_HOME_DA_AUTOLAUNCH_APP_HOME_NETWORK);
				    			} else {
				    				UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_HOME_DA_AUTOLAUNCH_APP_OTHER_NETWORK);
				    			}
				    			
				    		} catch (Exception e) {
				    			e.printStackTrace();
				    		}
	 	    			}
					}
				}
			}
		}
	}
}
