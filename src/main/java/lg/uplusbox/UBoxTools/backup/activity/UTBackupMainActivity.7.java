package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.widget.Toast;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;

public class UTBackupMainActivity extends UTBackupActivity {
	UTBackupDialog mWiFiDisconnectedDataDialog;
	UTBackupDialog mMobileDisconnectedDataDialog;
	UTBackupDialog mWiFiDisconnectedDialog;
	UTBackupDialog mMobileDisconnectedDialog;
	private int mType;
	public static Context appContext;
	private static boolean mClickNetworkConnectionError = false;

	/**
	 * Returns the total file size of device apps that still need backing up. An installed app is
	 * flagged as already backed up when its stored backup has the same or a higher version code. A
	 * newer installed version leaves its flag as it was. Example: stored 5 and installed 5 flags
	 * the app, so it is skipped; stored 3 and installed 5 leaves an unflagged app counted. If the
	 * backup list is null, nothing is flagged and 0 is returned.
	 */
	private long getWorkingBackupAppSize() {
		List<UTAppBackupInfo> deviceAppList = mAppDataManager.getAppDeviceList();
		List<UTAppBackupInfo> mBackupApp = mAppDataManager.getAppBackupList();
		// The work list is emptied before the flags are recomputed.
		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
		long uplusboxSize = 0;
		if(mBackupApp != null) {
			for(int i = 0; i < mBackupApp.size(); i++) {
				for(int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
					if(mBackupApp.get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
						if(mBackupApp.get(i).getVersionCode() < mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
							if(!mAppDataManager.getAppDeviceList().get(j).getIsBackupApp()) {
								mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(false);
							}
						} else {
							mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(true);
						}
					}
				}
			}
			// Only apps left unflagged add to the total. The sum is a long, so sizes past the int
			// range still add up correctly.
			for(UTAppBackupInfo backupAppInfo : deviceAppList) {
				if(!backupAppInfo.getIsBackupApp()) {
					uplusboxSize += backupAppInfo.getFileSize();
				}
			}
		}
		return uplusboxSize;
	}
	/**
	 * Rebuilds the restore list from the stored backups, then sums the size of entries that would
	 * really be restored. An entry is flagged when the installed version code is equal or higher,
	 * so only strictly newer backups, or apps not installed, are counted. Example: stored 7
	 * against installed 6 is counted; 6 against 6 is flagged and skipped. The backup list must not
	 * be null here, because the loop has no null check.
	 */
	private long getWorkingRestoreAppSize() {
		List<UTAppBackupInfo> uplusboxList = mAppDataManager.getAppBackupList();
		// Both lists are cleared first, so each call starts from an empty restore list.
		mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());

		for(int i = 0; i < uplusboxList.size(); i++) {
			UTAppBackupInfo UTAppBackupInfo = uplusboxList.get(i);
				mAppDataManager.addRestoreAppData(UTAppBackupInfo, mAppDataManager.getAppDeviceListSortType());
		}
		for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
			for(int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
				if(mAppDataManager.getAppRestoreList().get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
					if(mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
						if(!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
							mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);
						}
					} else {
						mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);
					}
				}
			}
		}

		long uplusboxSize = 0;
		for(int i =0; i< mAppDataManager.getAppRestoreList().size(); i++) {
			UTAppBackupInfo backupAppInfo = mAppDataManager.getAppRestoreList().get(i);
			if(!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
				uplusboxSize += backupAppInfo.getFileSize();
			}
		}
		return uplusboxSize;
	}

	/**
	 * Shows the mobile network error dialog for the transfer of link. mType 0 selects the backup
	 * wording and any other value selects restore. Any earlier instance is dismissed and replaced,
	 * so only one is held.
	 */
	private void showDisconnectedAboutData(String link){
		UBLog.d("","################# showDisconnectedAboutData");
		String messageFormat = null;
		if(mType==0)
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_backup));
		else
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_restore));

		if(mMobileDisconnectedDataDialog != null) {
			if(mMobileDisconnectedDataDialog.isShowing()) {
				mMobileDisconnectedDataDialog.dismiss();
			}
			mMobileDisconnectedDataDialog = null;
		}

		mMobileDisconnectedDataDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 0,false, UTBackupDialog.DialogButtonType.ConnectDataMobileNetworkCancelType);

		// Retry turns the Wi-Fi setting off and restarts the transfer of link. Cancel stops
		// retrying and sets the shared error flag.
		mMobileDisconnectedDataDialog.setDialogListener(new UTBackupDialog.DialogListener(){
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_retry:
						mSettingManager.setWiFi(false);
						mBackupProcessManager.startRetry(link);
						break;
					case R.string.backup_button_name_cancel:
						// The field is static, so the flag outlives this activity instance.
						mClickNetworkConnectionError = true;
						mBackupProcessManager.stopRetry();
						String message = "";
						if(mType==0)
							message = getString(R.string.backup_default_backup_wait_stop);
						else
							message = getString(R.string.backup_default_restore_wait_stop);
							// Uses the static appContext, which must be set before cancel is
							// tapped.
							Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
						break;
				}

				// This reset runs for every button, including any the switch does not handle.
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mMobileDisconnectedDataDialog.dismiss();
			}
		});

		mMobileDisconnectedDataDialog.show();
	}

	private void showWiFiDisconnectedAboutData(final String link) {
		UBLog.d("","################# showWiFiDisconnectedAboutData");
		String messageTitle = null;
		if(mType==0)
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_backup));
		else
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_restore));

		if(mWiFiDisconnectedDataDialog != null) {
			if(mWiFiDisconnectedDataDialog.isShowing()) {
				mWiFiDisconnectedDataDialog.dismiss();
			}
			mWiFiDisconnectedDataDialog = null;
		}

		// Unlike the mobile dialog, this one adds an info line and uses the continue/cancel button
		// set.
		mWiFiDisconnectedDataDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageTitle, 1,
				getString(R.string.backup_message_wifi_disconneted_info), 1, false,
				UTBackupDialog.DialogButtonType.ConnectDataNetworkCancelType);

		// Back stops retrying like cancel does, but it leaves the saved disconnect type, indices
		// and uri as they are.
		mWiFiDisconnectedDataDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
			@Override
			public void onBackPressed() {
				mClickNetworkConnectionError = true;
				mBackupProcessManager.stopRetry();
				mWiFiDisconnectedDataDialog.dismiss();
			}
		});

		mWiFiDisconnectedDataDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_cancel:
						mClickNetworkConnectionError = true;
						mBackupProcessManager.stopRetry();
						break;
					case R.string.backup_button_name_continue:
						mSettingManager.setWiFi(false);
						mBackupProcessManager.startRetry(link);
						break;
				}

				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mWiFiDisconnectedDataDialog.dismiss();
			}
		});

		mWiFiDisconnectedDataDialog.show();
	}

	/**
	 * Shows the mobile network error dialog for the item at groupIndex/childIndex. Back and cancel
	 * both drop the working "data" entry from the device data backup list, then call networkCancel
	 * for these indices. Retry resumes the same indices.
	 */
	private void showMobileDisconnectedInfo(final int groupIndex, final int childIndex) {
		UBLog.e("","################## showMobileDisconnectedInfo");
		String messageFormat = null;
		if(mType==0)
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_backup));
		else
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_restore));
		if(mMobileDisconnectedDialog != null) {
			if(mMobileDisconnectedDialog.isShowing()) {
				mMobileDisconnectedDialog.dismiss();
			}
			mMobileDisconnectedDialog = null;
		}

		mMobileDisconnectedDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 0, false,UTBackupDialog.DialogButtonType.ConnectDataMobileNetworkCancelType);

		mMobileDisconnectedDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
			@Override
			public void onBackPressed() {
				UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
				// The cast below relies on "data" entries holding a UTDeviceBackupInfo.
				if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
					UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
					if(backupInfo!=null){
						UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
						List<UTDeviceBackupInfo> mAlbum = manager.getDataBackupList(backupListInfo.getType());
						// The entry is removed through the manager and then from the list itself.
						// List.remove does nothing if the entry is already gone.
						manager.removeBackupDataInfo(mAlbum, backupInfo);
						mAlbum.remove(backupInfo);
					}
				}
				UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
				mBackupProcessManager.networkCancel(groupIndex, childIndex);
				mMobileDisconnectedDialog.dismiss();
			}
		});

		mMobileDisconnectedDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_retry:
						// The Wi-Fi setting is turned off before the retry starts.
						mSettingManager.setWiFi(false);
						mBackupProcessManager.retryNetwork(groupIndex, childIndex);
						break;
					case R.string.backup_button_name_cancel:
						UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
						if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
							UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
							if(backupInfo!=null){
								UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
								List<UTDeviceBackupInfo> mAlbum = manager.getDataBackupList(backupListInfo.getType());
								manager.removeBackupDataInfo(mAlbum, backupInfo);
								mAlbum.remove(backupInfo);
							}
						}
						UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
						mBackupProcessManager.networkCancel(groupIndex, childIndex);
						break;
				}
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mMobileDisconnectedDialog.dismiss();
			}
		});

		if(!mMobileDisconnectedDialog.isShowing())
			mMobileDisconnectedDialog.show();
	}

	/**
	 * Wi-Fi counterpart of the mobile dialog, with continue in place of retry.
	 */
	private void showWiFiDisconnectedInfo(final int groupIndex, final int childIndex) {
		UBLog.e("","################## showWiFiDisconnectedInfo");
		String messageTitle = null;
		if(mType==0)
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_backup));
		else
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_restore));

		if(mWiFiDisconnectedDialog != null) {
			if(mWiFiDisconnectedDialog.isShowing()) {
				mWiFiDisconnectedDialog.dismiss();
			}
			mWiFiDisconnectedDialog = null;
		}

		mWiFiDisconnectedDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageTitle, 1,
				getString(R.string.backup_message_wifi_disconneted_info), 1, false,
				UTBackupDialog.DialogButtonType.ConnectDataNetworkCancelType);

		// Back does the same cleanup as cancel, but unlike cancel it does not reset the stored
		// disconnect state.
		mWiFiDisconnectedDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed(){
			@Override
			public void onBackPressed() {
				UBLog.d("","############ 들어오냐?");
				UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
				if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
					UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
					if(backupInfo!=null){
						UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
						List<UTDeviceBackupInfo> mAlbum = manager.getDataBackupList(backupListInfo.getType());
						manager.removeBackupDataInfo(mAlbum, backupInfo);
						mAlbum.remove(backupInfo);
					}
				}
				UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
				mBackupProcessManager.networkCancel(groupIndex, childIndex);
				mWiFiDisconnectedDialog.dismiss();
			}
		});

		mWiFiDisconnectedDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_continue:
						mSettingManager.setWiFi(false);
						UBLog.i("","#############[MainActivity] 여기서 retrywork");
						mBackupProcessManager.retryNetwork(groupIndex, childIndex);
						break;
					case R.string.backup_button_name_cancel:
						UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
						if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
							UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
							if(backupInfo!=null){
								UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
								List<UTDeviceBackupInfo> mAlbum = manager.getDataBackupList(backupListInfo.getType());
								manager.removeBackupDataInfo(mAlbum, backupInfo);
								mAlbum.remove(backupInfo);
							}
						}
						UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
						mBackupProcessManager.networkCancel(groupIndex, childIndex);
						break;
				}
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mWiFiDisconnectedDialog.dismiss();
			}
		});

		if(!mWiFiDisconnectedDialog.isShowing())
			mWiFiDisconnectedDialog.show();
	}

	/**
	 * Shows an OK-only dialog. Any button stops the item at the given indices. When mType is 0,
	 * the formatted message is replaced by fixed text built from appName.
	 */
	private void showAppFileNotFound(final int groupIndex, final int childIndex, final String appName) {
		String messageFormat = null;
		if(mType==0) {
			messageFormat = String.format(getString(R.string.backup_message_exception_file_not_found), getString(R.string.backup_button_name_backup));
			messageFormat = appName + " 앱이 삭제되어 백업할 수 없습니다.";
		} else
			messageFormat = String.format(getString(R.string.backup_message_exception_file_not_found), getString(R.string.backup_button_name_restore));

		final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 1, false,UTBackupDialog.DialogButtonType.OKType);

		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int resourceId, int buttonType) {
				mBackupProcessManager.backuprestoreStop(groupIndex, childIndex);
				backupMessageDialog.dismiss();
			}
		});

		backupMessageDialog.show();
	}
}
