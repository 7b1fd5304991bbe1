package lg.uplusbox.UBoxTools.backup.activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Toast;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;

public class UTBackupMainActivity extends UTBackupActivity {

	/**
	 * This flag is static, so it is shared across activity instances; the app restore complete
	 * case clears it.
	 */
	public static boolean isAppRestore;
	
	private static boolean mClickNetworkConnectionError;
	
	private int mType;
	
	private int mDataSupportedCount;
	
	private boolean					isCalledInstalledAppListTask = false;
	
	private UTBackupDialog backkeyMessageDialog;
	
	public boolean message_all_work_complete = false;
	
    /**
     * Runs getInstalledAppList off the main thread. It reads mType when it runs, not when it is
     * created.
     */
    private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			UBLog.d("", "@@@@@@@@ mTYpe : " + mType);
			mAppDataManager.getInstalledAppList(mType);
			
			return null;
		}
    }
	
	public class BackupMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL]");
				break;
			case 6:
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_UPLOAD_FAIL]");
				break;
			case 23:
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_WORKING_CANCEL]");
				break;
			case 22:
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE");
				message_all_work_complete = true;
				
				mBackupProcessManager.misAppsAllworking = false;
				UTBackupProcessManager.needAllComplete = false;
				UTBackupProcessManager.needCloudlist = false;
				
				// Only a Working app state moves to Complete; any other state is kept.
				if (mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.Working) mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
				
				UBLog.e("", "####### isCalledInstalledAppListTask : " + isCalledInstalledAppListTask);
				
				// The installed app list is loaded only once per activity instance. The first
				// completion waits for that load and then refreshes usage; later completions
				// refresh usage at once.
				if (!isCalledInstalledAppListTask) {
					isCalledInstalledAppListTask = true;
					
					new InstalledAppListTask() {
						@Override
						public void onPostExecute (Void v) {
							getUBoxUsage();
						}
					}.execute();
				} else {
					getUBoxUsage();
				}
			break;
			case 21:
				BackupListGroup dataGroupinfo = (BackupListGroup) msg.obj;
				break;
			case 5:
				BackupListInfo dataInfo = (BackupListInfo) msg.obj;
				// A message without a BackupListInfo is ignored.
				if(dataInfo != null) {					
					UTBRSUtil.LogD("[MESSAGE_HAVE_NOT_DATA:" + dataInfo.getUri() + "]");
					Toast.makeText(UTBackupMainActivity.this, "데이터가 없습니다.", Toast.LENGTH_SHORT).show();
					setProgressView(dataInfo.getView(), dataInfo.getGroupType(), false, false);
				}
				break;
			case 4:
				dataInfo = (BackupListInfo) msg.obj;
				if(dataInfo != null) {	
					int error = msg.arg1;
					UTBRSUtil.LogD("[MESSAGE_WORKING_FAIL:" + dataInfo.getUri() + ":" + UTBRSError.getErrorString(error) + "]");
					setProgressView(dataInfo.getView(), dataInfo.getGroupType(), false, false);
					// Only error code 7 shows a toast. Other failures just reset the item's
					// progress view.
					if(error == 7) {
						Toast.makeText(UTBackupMainActivity.this, UTBRSError.getErrorString(error), Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			case 2:
				BackupListInfo workingDataInfo = mBackupProcessManager.getWorkingBackupInfo();
				if(workingDataInfo != null) {
					if(workingDataInfo.getType().equals("app")) {
						UTAppBackupInfo appInfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
						mBackupProcessManager.setAppWorkPositionProgress((Integer) msg.obj);
					}
				}
				break;
			case 200:
				mBackupProcessManager.getBackupListInfoAboutUri((String) msg.obj);
				UBLog.i("", "################ mDataSupportedCount : " + mDataSupportedCount );
				UBLog.i("", "################ mBackupProcessManager.getLayerStateCount() : " + mBackupProcessManager.getLayerStateCount());
				UBLog.i("", "################ mBackupProcessManager.getLayerStateCancel() : " + mBackupProcessManager.getLayerStateCancel());
				break;
			case 201:
			case 202:
			case 203:
			case 205:
			case 206:
				mBackupProcessManager.getBackupListInfoAboutUri((String) msg.obj);
				break;
			case 207:
				UBLog.e("", "mClickNetworkConnectionError : " + mClickNetworkConnectionError);
				break;
			case 26:
				dataInfo = (BackupListInfo) msg.obj;
				if(dataInfo != null) {
					// Disables the delete button on this item's own view.
					Button button = (Button) dataInfo.getView().findViewById(R.id.listItem_delete_btn);
					button.setEnabled(false);
				}
				break;
			case 1:
				BackupListInfo workingInfo = (BackupListInfo) msg.obj;
				// arg1, arg2 and what are forwarded unchanged to setBackupProgress.
				setBackupProgress(workingInfo, msg.arg1, msg.arg2, msg.what, null);
				break;
			case 27:
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_NEXT_IS_NOT");
				
				UTBackupProcessManager.needNextNoExist = false;
				
				// needNextNoExist is cleared before this check, so it resets even when the rest of
				// this case is skipped.
				if(mClickNetworkConnectionError) return;
				
				mBackupProcessManager.setAppWorkPositionProgress(0);
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
				
				if(backkeyMessageDialog != null) 
					backkeyMessageDialog.hide();
				
				getUBoxUsage();
				
			break;
			case 31:
				UBLog.d("", "############### MESSAGE_APP_DESCRIPTION");
				setAppmainDescription(R.string.backup_default_media_backup_complete, R.string.backup_default_media_restore_complete);
				
				break;
				
			case 28:
				int phoneType = mSettingManager.getPhoneType();
				UBLog.d("", "UTBackupMainActivity MESSAGE_DISCONNECTED_WIFI phoneType : " + phoneType);
				// A device without a telephony radio gets disconnect type 0 and the mobile notice;
				// any other device gets type 1 and the Wi-Fi notice. arg1 and arg2 are passed
				// through as the backup/restore data index.
				if(phoneType == TelephonyManager.PHONE_TYPE_NONE) {
					mSettingManager.setDisConnectType(0);
					showMobileDisconnectedInfo(msg.arg1, msg.arg2);
				} else {
					mSettingManager.setDisConnectType(1);
					showWiFiDisconnectedInfo(msg.arg1, msg.arg2);
				}
				mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);
				
			break;
			case 30:
				// Always uses the mobile notice, whatever the phone type.
				mSettingManager.setDisConnectType(0);
				mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);
				showMobileDisconnectedInfo(msg.arg1, msg.arg2);
				break;
			case 32:
				String uri = (String) msg.obj;
				showAppFileNotFound(msg.arg1, msg.arg2, uri);
			break;
				
			case 11: 
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE");
				
				if(isAppRestore)
					isAppRestore = false;
				
				
				mBackupProcessManager.getWorkingBackupInfo();
				List<UTAppBackupInfo>	apps	=	mAppDataManager.getAppWorkList();
				// After an app restore completes, every app in the work list goes back to wait.
				for (int i=0; i<apps.size(); i++)
					apps.get(i).setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
				
				// Same once-only guard as the all-work-complete case. On the first call, the
				// selection reset and state update wait until the background load has finished.
				if (!isCalledInstalledAppListTask) {
					isCalledInstalledAppListTask = true;
					
					new InstalledAppListTask() {
						@Override
						public void onPostExecute (Void v) {
							if (mBackupProcessManager.getSelectBackupRestoreType() != null) {
								// The selection is cleared only when mType is 1 and the selection
								// is "AllRestore".
								if (mType == 1 && mBackupProcessManager.getSelectBackupRestoreType().equals("AllRestore")) 
									mBackupProcessManager.setSelectBackupRestoreType(null);
							}
							
							mBackupProcessManager.misAppsAllworking = false;
							mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
						}
					}.execute();
				} else {
					if (mBackupProcessManager.getSelectBackupRestoreType() != null) {
						if (mType == 1 && mBackupProcessManager.getSelectBackupRestoreType().equals("AllRestore")) 
							mBackupProcessManager.setSelectBackupRestoreType(null);
					}
					
					mBackupProcessManager.misAppsAllworking = false;
					mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
				}
				
			break;
				
			case 12: 
			case 13:
			case 14:
			case 15:
				UBLog.d("", "===============> [Main] MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE");

				UTAppBackupInfo	appBackupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
				
				// Codes 12 and 14 mark the app complete, while 13 and 15 mark it error_install. In
				// all four cases the app is added to the device list and the next restore starts.
				if (msg.what == 12 ||
					msg.what == 14
				)
					appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.complete);
				else
					appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_install);
			
				List<UTAppBackupInfo> list = mAppDataManager.getAppDeviceList();
				list.add(appBackupInfo);
				
				mBackupProcessManager.nextAppRestore();
			break;
			
			case 16:
				appBackupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
				appBackupInfo.setWork(false);
				appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_account);
				mBackupProcessManager.nextAppRestore();
			break;
			case 17:
				// Runs only while no U+ install error has been set.
				if (mBackupProcessManager.isSetUplusInstallError() == false) {
					UTAppBackupInfo	backupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
					int position	=	getWorkViewIndex(backupInfo);
					
					// If the app has no work view, no status is set and nextAppRestore is not
					// called from here.
					if (position >= 0) {
						mBackupProcessManager.getRestoreCompleteInfo().addAppList(7, backupInfo.getName());
						backupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_uplus_account);
						
						mBackupProcessManager.setNotificationCanNotInstallUplusApp(backupInfo.getName());
						
						mBackupProcessManager.nextAppRestore();
					}
				}
			break;
			case 18:
				Toast.makeText(UTBackupMainActivity.this, "[" + (String)msg.obj +"] Regular backups are completed.", Toast.LENGTH_SHORT).show();
			break;
			}
		}
	}
}
