/*
 * Reacts to each connectivity-change broadcast by reading the current network code from the
 * setting manager and storing it as the previous code for the next broadcast. When the stored
 * previous code was "9999" and the new code differs, it checks which activity tops the running
 * task. If that is the backup home or backup main screen, it calls that screen's static
 * list-reload method. The stored previous code is state shared across broadcasts, so it is written
 * only after the comparison.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Iterator;
import java.util.List;

import lg.uplusbox.UBoxTools.backup.activity.UTBackupHomeActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.Utils.UBLog;

public class UTNetworkConnectActionReceiver extends BroadcastReceiver {
	/**
	 * Overwritten on every broadcast and read only inside onReceive.
	 */
	String action;

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		UTBackupSettingManager backupSettingManager = UTBackupSettingManager.getInstance(context);
		
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			String currentNetwork = backupSettingManager.checkNetwork();
			UBLog.d("", "Current NetWork : "+currentNetwork);
			// With code "9999", only the previous code is recorded; no list reload happens on this
			// path.
			if(currentNetwork.equals("9999")){
				backupSettingManager.setPreConnectNetwork("9999");
			}else{
				// setWiFi(true) is called only for code "9003"; this receiver never sets it back
				// to false.
				if(currentNetwork.equals("9003"))
					backupSettingManager.setWiFi(true);
				ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> info;    
				// Asks for at most seven tasks.
				info = am.getRunningTasks(7); 
				// only the topmost task is checked
				Iterator<ActivityManager.RunningTaskInfo> iterator = info.iterator();
				ActivityManager.RunningTaskInfo runningTaskInfo = iterator.hasNext() ? iterator.next() : null;
				// Matches the top activity by its fully qualified class name as a string, so
				// renaming or moving those activity classes stops the match.
				if( runningTaskInfo != null && runningTaskInfo.topActivity.getClassName().equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupHomeActivity")){
					// Example: previous "9999", current "9003", home screen on top, so
					// callSupportList runs. If the previous code were "9003", nothing is reloaded.
					if(backupSettingManager.getPreConnectNetwork() != null
							&& backupSettingManager.getPreConnectNetwork().equals("9999")){
						UTBackupHomeActivity.callSupportList();
					}
				}else if(runningTaskInfo != null && runningTaskInfo.topActivity.getClassName().equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity")
						&& backupSettingManager.getPreConnectNetwork() != null 
						&& backupSettingManager.getPreConnectNetwork().equals("9999")){
					UTBackupMainActivity.callBackupList();
				}
				
				// Saved after the checks above so that they compare against the value from the
				// previous broadcast.
				backupSettingManager.setPreConnectNetwork(currentNetwork);
				UBLog.d("", "backupSettingManager.getPreConnectNetwork() : "+backupSettingManager.getPreConnectNetwork());
				UBLog.d("", "Current NetWork : "+backupSettingManager.checkNetwork());
			}
		}
	}
}
