/*
 * Receives login, logout, news-file and auto-update broadcasts. Login arms the weekly news-file
 * alarm once, guarded by a saved flag, and logout cancels it. The news-file alarm starts
 * UBNewFileAlarmService, as a foreground service from Android O. The auto-update check, if a
 * network is up, fetches the latest version on a thread-pool AsyncTask. On the main thread it then
 * compares that version with the installed one, records the installed version when it is newer
 * than the saved one, and opens the market screen when an update exists and auto-update is
 * allowed.
 */
package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.util.StringTokenizer;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.upgrade.UpgradeMgr;

public class UBAlarmIntentReceiver extends BroadcastReceiver {

	/**
	 * doInBackground returns the version info set, or null on a request error or non-success code;
	 * a null result makes onPostExecute do nothing.
	 */
	private class ServerRequestUriAsyncTask extends AsyncTask<Object, Integer, Object> {
		private Context mContext;
		
		public ServerRequestUriAsyncTask(Context context) {
			this.mContext = context;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			UBMNetworkResp resp = UBMsContents.getInstance(mContext).getUBoxEtcAppVersion(
					2, null, "B", "MA");
			
			if (resp != null) {
				if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMsInfoDataSet ds = (UBMsInfoDataSet) resp.getDataSet();
					if ( ds != null && ds.getCode() == UBMsHost.RES_SUCCESS ) {
						return ds.getInfo();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				UBMsUBoxEtcAppVersionInfoSet info = (UBMsUBoxEtcAppVersionInfoSet) result;
				
				// Any upgrade type other than "U" re-arms the 7-day alarm and stops.
				if ( !"U".equals(info.getUpgradeType()) ) {
					// update 사용안하면 다시 등록
					UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerAutoUpdate(
							mContext.getApplicationContext());
					return;
				}
				
				// Versions are split on dots into three ints; extra parts are dropped and missing
				// parts stay 0, so "2.10" becomes [2,10,0].
				final int MAX_LEN = 3;
				
				int[] latestVerCode = new int[MAX_LEN];
				int[] curVerCode = new int[MAX_LEN];
				int[] stoVerCode = new int[MAX_LEN];
				
				boolean resultIsUpdate = false;
				boolean currIsUpdate  = false;
				
				StringTokenizer st = new StringTokenizer(info.getVersion(), ".");
				
				int idx=0;
				while(st.hasMoreTokens()) {
					 if (idx < MAX_LEN) {
						 latestVerCode[idx++] = Integer.parseInt(st.nextToken().trim());
					 } else {
						 break;
					 }
				}
				
				st = new StringTokenizer(UBAppInfo.getVersionName(mContext), ".");
				
				idx=0;
				while(st.hasMoreTokens()) {
					 if (idx < MAX_LEN) {
						 curVerCode[idx++] = Integer.parseInt(st.nextToken().trim());
					 } else {
						 break;
					 }
				}

				// Compares major, then minor, then patch. nextYn means the prefix so far is not
				// lower, and resultIsUpdate latches once a part is higher. Example: 5.2.1 against
				// 5.1.9 sets it at the minor part; 4.9.9 against 5.0.0 stops at the major part.
				boolean nextYn = false;
				
				if (latestVerCode[0] > curVerCode[0]) {
					nextYn = true;
					resultIsUpdate = true;
				} else if (latestVerCode[0] == curVerCode[0]) {
					nextYn = true;
				}
				
				if (nextYn) {
					if (latestVerCode[1] > curVerCode[1]) {
						nextYn = true;
						resultIsUpdate = true;
					} else if (latestVerCode[1] == curVerCode[1]) {
						nextYn = true;
					} else {
						nextYn = false;
					}
				}
				
				if (nextYn) {
					if (latestVerCode[2] > curVerCode[2]) {
						resultIsUpdate = true;
					}
				} else {
					nextYn = false;
				}
				
				
				// With no saved version, the installed one is stored outright. Otherwise the same
				// three-part comparison of current against saved decides whether to store it.
				if (UBPrefPhoneShared.getApplicationVersion(mContext) != null) {
					StringTokenizer st3 = new StringTokenizer(UBPrefPhoneShared.getApplicationVersion(mContext), ".");
					
					nextYn = false;
					idx=0;
					while(st3.hasMoreTokens()) {
						 if (idx < MAX_LEN) {
							 stoVerCode[idx++] = Integer.parseInt(st3.nextToken().trim());
						 } else {
							 break;
						 }
					}
					
					if (curVerCode[0] > stoVerCode[0]) {
						nextYn = true;
						currIsUpdate = true;
					} else if (curVerCode[0] == stoVerCode[0]) {
						nextYn = true;
					}
					
					if (nextYn) {
						if (curVerCode[1] > stoVerCode[1]) {
							nextYn = true;
							currIsUpdate = true;
						} else if (curVerCode[1] == stoVerCode[1]) {
							nextYn = true;
						} else {
							nextYn = false;
						}
					}
					
					if (nextYn) {
						if (curVerCode[2] > stoVerCode[2]) {
							currIsUpdate = true;
						}
					} else {
						nextYn = false;
					}
					// 현재 버전이 저장된 버전보다 높으면 저장된 버전 정보 갱신
					if (currIsUpdate) {
						UBPrefPhoneShared.setApplicationVersion(mContext, UBAppInfo.getVersionName(mContext));
						UBPrefPhoneShared.setApplicationVerCode(mContext, UBAppInfo.getVersionCode(mContext));
						// A newer install also turns the auto-backup popup flag back on.
						UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext, true);
					}
				} else {
					UBPrefPhoneShared.setApplicationVersion(mContext, UBAppInfo.getVersionName(mContext));
					UBPrefPhoneShared.setApplicationVerCode(mContext, UBAppInfo.getVersionCode(mContext));
					UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext, true);
				}
				
				// The market screen opens only if the server version is newer, the auto-update
				// setting is on and the USIM state check returns "L".
				if ( resultIsUpdate ) {
					if (UBPrefPhoneShared.getAutoUpdateSetting(mContext)
						&& "L".equals(UBUtils.getUSimStateCheck(mContext))) {
						UpgradeMgr.startNewUplusMarketActivity(mContext, true);
					}
				}
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		
		String action = intent.getAction();
		UBLog.d("Oreo", "UBAlarmIntentReceiver action: " + action);
		
		if (action.equals("LoginActivity.LOGIN_RESULT")) {
			// Only a login result that finds the flag false registers the alarm, so repeated
			// logins do not re-register it.
			if (UBUtils.isUBoxLogin(context) && !UBPrefPhoneShared.getNewsFileRegister(context)) {
				UBPrefPhoneShared.setNewsFileRegister(context, true);
				UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerNewsFileAlarm(context);
			}
		} else if (action.equalsIgnoreCase("LoginActivity.LOGOUT")) {
			UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().unregisterNewsFileAlarm(context);
		} else if (action.equalsIgnoreCase("NEWS_INTENT_ACTION_FILE_ALARM")) {
			Intent fileAlarmIntent = new Intent(context, UBNewFileAlarmService.class);
			// From Android O a background start needs startForegroundService, after which the
			// service must call startForeground within a short time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(fileAlarmIntent);
			} else {
				context.startService(fileAlarmIntent);
			}
		} else if (intent.getAction().equals(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK)) {
			// Without a network the check is skipped, and no new alarm is armed on this path.
			if (UBUtils.isNetworkEnable(context)) {
				ServerRequestUriAsyncTask request = new ServerRequestUriAsyncTask(context);  
		    	// THREAD_POOL_EXECUTOR runs the request in parallel instead of queueing it behind
		    	// other AsyncTasks on the serial default executor.
		    	request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}
