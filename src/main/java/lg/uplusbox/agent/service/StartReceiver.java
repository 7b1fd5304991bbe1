/*
 * On boot, removes accounts of type login_type_ctn, clears the agent id, may arm the auto-update
 * alarm, redoes push registration if it is incomplete, and schedules the 24-hour login and
 * periodic jobs. On power connection, only the push-registration check runs.
 */
package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.gcm.ServerUtil;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class StartReceiver extends BroadcastReceiver {

	private String LogPrefix = "[" + this.getClass().getSimpleName() + "]";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		UBLog.d("Oreo", "StartReceiver onReceive() action: " + intent.getAction());
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				UBLog.d("send_backup", "ACTION_BOOT_COMPLETED...");
				AccountUtils.accountRemoveFromType(context,
						"login_type_ctn", false, false);
				UBPrefPhoneShared.setAgentImoryId(context, null);
				
				// Auto-update is considered only when the setting is on and the USIM state check
				// returns "L".
				if (UBPrefPhoneShared.getAutoUpdateSetting(context)
					&& "L".equals(UBUtils.getUSimStateCheck(context))) {
					AutoUpdateCheck(context);
				}
				
				// Push registration is redone when the stored GCM id is empty or the push gateway
				// info is missing.
				if(UBPrefPhoneShared.getGcmRegId(context).equals("") 
						|| UBPrefPhoneShared.getPushGWRegInfo(context) == null) {
					ServerUtil.initGCM(context, null);
				}
				
				
				UBJobScheduleMgr ubJobScheduleMgr = UBJobScheduleMgr.getUBJobScheduleMgrInstance(context);
				ubJobScheduleMgr.schedule24hLogin();
				ubJobScheduleMgr.schedulePeriodic();
				
			} else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
				UBLog.d("send_backup", "ACTION_POWER_CONNECTED...");
				
				if (UBPrefPhoneShared.getGcmRegId(context).equals("") 
						|| UBPrefPhoneShared.getPushGWRegInfo(context) == null) {
					ServerUtil.initGCM(context, null);
				}
			}
		}
	}
	
	/**
	 * Arms the alarm only while the saved time plus 604800000 ms (7 days) is still ahead, e.g. a
	 * time saved 3 days ago arms it, one saved 8 days ago does not.
	 */
	private void AutoUpdateCheck(Context context) {
		long currentTime = System.currentTimeMillis();
		if ( UBPrefPhoneShared.getAgentImoryIdTime(context) + 604800000L > currentTime) {
			UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerAutoUpdate(
					context.getApplicationContext());
		}
	}
}
