package lg.uplusbox.controller.ServiceSend;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Notifications are split across two managers. Upload type 3 posts on mNotificationManager and
 * types 1 and 2 post on mNotificationManager_Backup, so every cancel must go to the same manager.
 * Ids 1000, 1001 and 1004 are complete, error and doing for type 3. Ids 1002/1003, 1007,
 * 1006/1005, 1011 and 1012 belong to the backup side.
 */
public class CurUploadService extends Service {
	private int   nCurrentNetwork;

	NotificationCompat.Builder mUploadBuilder;
	NotificationCompat.Builder mBackupBuilder;

	private NotificationManager mNotificationManager;
	private NotificationManager mNotificationManager_Backup;

	public  boolean mIsKakaoOrJoyn  = false;	/** kakao talk 에서 올린 경우  */
	public  boolean mIsOtherShare   = false;	/** 이외 앱에서 올린 경우 */
	private boolean isEmail         = false;
	private String  mCallType       = "";

	private boolean mIsHideNotification	= false;

	/*
	 * CallBack Listener
	 */
	private OnUploadServiceListener mUploadServiceListener;

	/**
	 * 업로드 처리 시 콜백 받을 인터페이스
	 */
	public interface OnUploadServiceListener{
		void onListUpdated(int uploadType);
		void onItemStateChange(int nIdx, int nStatus, int uploadType);
		void onStarted(int nIdx, int uploadType);
		void onProgress(int nIdx, int nPercent, int uploadType);
		void onCompleted(int nIdx);
		void onCompletedUploadEndSave();
		void onCompletedListDeleteFinish(boolean bAutoUpload);
		void onUploadPrepareStart();
		void onUploadPrepareEnd();
		void onUploadCancel(boolean isCancelAll, int mixViewMode, int uploadType);
		void onUploadStop(boolean bAutoUpload, int mixViewMode, int uploadType);
		void onUploadRetry(boolean bCancelAll);
		void onCallProductPage();
	}

	/*
	 * Multi-Upload
	 */
	class MultiUploader{
		boolean isWaiting;
		boolean setFinishWaiting;
		/**
		 * Indexes mAllManualUploadList when getUploadType() is 3 and mAllBackUpList otherwise.
		 */
		int fileIndex;
		int mUploaderStatus;
		boolean checkChangeFileIndex = false;
		Uploader mUploader;
		Thread mFileUpload;
	}

	private ArrayList<MultiUploader> mMultiUploaders;
	public  ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	public  ArrayList<ServerUploadSendDataSet> mAllManualUploadList;

	public  boolean isNotificationTotalCount     = false;
	private int     mUploaderEndCnt              = 1;

	/**
	 * Doing, error, storage, roaming, complete and backup cancel/end notifications are cleared
	 * first, so the cancel message under id 1016 is the only one left. The error, storage and
	 * roaming hides check getUploadType(), not uploadType.
	 */
	private void showUploadUserCancelNotification(int uploadType) {
		UBLog.d("send_upload", "showUploadUserCancelNotification()");
		hideDoingNotification_Type(uploadType);
		hideErrorNotification_Type();
		hideStorageErrorNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteNotification_Type(uploadType);

		hideBackupUserCancelNotification();
		hideBackupEndNotification();

		//-- Intent
		Intent intent = new Intent(CurUploadService.this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request codes 11, 12 and 22 keep these PendingIntents apart. With flags 0, an existing
		// PendingIntent for the same code and target keeps its first extras, so each code must
		// always carry the same view_mode: 12 with 1, 22 with 2.
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		//-- ViewMode
		intent.putExtra("view_mode", 1);

		//-- Pending Intent
		PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 11, intent, 0);

		String strMsg = getString(R.string.ub_file_send_backup_user_cancel);
		String ticker = getString(R.string.app_name);

		//-- Notification Build
		mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
				.setAutoCancel(true)
				.setProgress(0, 0, false)
				.setTicker(ticker)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(strMsg)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(strMsg))
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(15218280);

		//-- Notify
		mNotificationManager.notify(1016, mUploadBuilder.build());
		UBPrefPhoneShared.setSendMgrNotiEntryMode(CurUploadService.this, "file_sending_mgr");
	}
	public void hideStorageErrorNotification_Type() {
		UBLog.d("send_upload", "hideStorageErrorNotification_Type()");
		// Checks the current type from getUploadType(), not a caller's argument. For type 3
		// nothing is cancelled.
		if(getUploadType() == 1 || getUploadType() == 2){
			mNotificationManager_Backup.cancel(1011);
		}
	}
	public void hideRoamingNotification_Type() {
		UBLog.d("send_upload", "hideRoamingNotification_Type()");
		if(getUploadType() == 1 || getUploadType() == 2){
			mNotificationManager_Backup.cancel(1012);
		}
	}

	public void hideBackupUserCancelNotification() {
		UBLog.d("send_upload", "hideBackupUserCancelNotification()");
		mNotificationManager_Backup.cancel(1015);
	}

	public void hideBackupEndNotification() {
		UBLog.e("send_upload", "hideBackupEndNotification(), 백업 종료 노티 제거");
		mNotificationManager_Backup.cancel(1017);
	}

	public void hideUploadUserCancelNotification() {
		UBLog.d("send_upload", "hideUploadUserCancelNotification()");
		mNotificationManager.cancel(1016);
	}
	private void showErrorNotification(int uploadType) {
		// Uploads started from email, kakao/joyn or another app's share get no error notification,
		// and the hides below are skipped for them too.
		if(isEmail || mIsKakaoOrJoyn || mIsOtherShare) {
			return;
		}

		UBLog.d("send_upload", "showErrorNotification()");

		hideDoingNotification_Type(uploadType);
		hideCompleteNotification_Type(uploadType);
		hideStorageErrorNotification_Type();
		hideRoamingNotification_Type();
		hideErrorNotification_MD();

		Intent intent = new Intent(CurUploadService.this, TitleActivity.class);
		String ticker = "";

		//-- Intent
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		//-- Accountsyncs
		if(uploadType == 1 || uploadType == 2){
			intent.putExtra("view_mode", 2);

			//-- Pending
			PendingIntent mErrorIntent = PendingIntent.getActivity(CurUploadService.this, 22, intent, 0);

			//-- Manual
			if(uploadType == 2){
				if("GU".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_manual_backup_fail);

				}else if("OC".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_camera_backup_fail);
				}

			//-- Backup
			}else{
				ticker = getString(R.string.ub_file_send_backup_fail);
			}
			//-- Build
			mBackupBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
					.setAutoCancel(true)
					.setTicker(ticker)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(ticker)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(ticker))
					.setProgress(0, 0, false)
					.setContentIntent(mErrorIntent)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280);

			//-- Notification
			mNotificationManager_Backup.notify(1007, mBackupBuilder.build());
		}else{
			intent.putExtra("view_mode", 1);

			//-- Pending
			PendingIntent mErrorIntent = PendingIntent.getActivity(CurUploadService.this, 12, intent, 0);

			//-- Ticker String
			ticker = getString(R.string.ub_file_send_upload_fail);
			//-- Build
			mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
					.setAutoCancel(true)
					.setTicker(ticker)
					.setContentText(ticker)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(ticker))

					.setContentTitle(getString(R.string.app_name))
					.setProgress(0, 0, false)
					.setContentIntent(mErrorIntent)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280);

			//-- Notification
			mNotificationManager.notify(1001, mUploadBuilder.build());
		}
	}

	public void hideNotification() {
		UBLog.d("send_upload", "hideNotification()");

		// Only type 3 uses the main manager. Any other current type clears the whole backup id
		// set.
		if(getUploadType() == 3){
			//-- Complete / Error / Doing
			mNotificationManager.cancel(1000);
			mNotificationManager.cancel(1001);
			mNotificationManager.cancel(1004);
		}else{
			//-- Accountsyncs Complete / Error
			mNotificationManager_Backup.cancel(1002);
			mNotificationManager_Backup.cancel(1003);
			mNotificationManager_Backup.cancel(1007);

			//-- Doing
			mNotificationManager_Backup.cancel(1006);
			mNotificationManager_Backup.cancel(1005);

			//-- Storage / Roaming
			mNotificationManager_Backup.cancel(1011);
			mNotificationManager_Backup.cancel(1012);
		}
	}
	public void hideDoingNotification_Type(int uploadType) {
		int _id = 0;
		// Set even when uploadType matches no id and nothing is cancelled.
		mIsHideNotification = true;

		if(uploadType == 1){
			_id = 1006;
		}else if(uploadType == 2){
			_id = 1005;
		}else if(uploadType == 3){
			_id = 1004;
		}else{
			_id = 0;
		}

		UBLog.d("send_upload", "hideDoingNotification_Type() - type : " + uploadType + ", id : " + _id);
		if(_id != 0){
			if(uploadType == 3){
				mNotificationManager.cancel(_id);
			}else{
				mNotificationManager_Backup.cancel(_id);
			}
		}
	}
	public void hideCompleteNotification_Type(int uploadType) {
		int _id = 0;

		if(uploadType == 1){
			_id = 1002;
		}else if(uploadType == 2){
			_id = 1003;
		}else if(uploadType == 3){
			_id = 1000;
		}else{
			_id = 0;
		}

		UBLog.d("send_upload", "hideCompleteNotification_Type() - type : " + uploadType + ", id : " + _id);
		if(_id != 0){
			if(uploadType == 3){
				mNotificationManager.cancel(_id);
			}else{
				mNotificationManager_Backup.cancel(_id);
			}
		}
	}
	public void hideErrorNotification_Type() {
		UBLog.d("send_upload", "hideErrorNotification_Type()");
		if(getUploadType() == 3){
			mNotificationManager.cancel(1001);
		}else{
			mNotificationManager_Backup.cancel(1007);
		}
	}

	public void showPauseNotification(int uploadtype) {
		UBLog.e("send_upload", "showPauseNotification() - type : " + uploadtype);
		isNotificationTotalCount = true;
		int _id = 0;
		String ticker = "";
		String str_pause = "";

		Intent intent = new Intent(CurUploadService.this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		if(uploadtype == 1 || uploadtype == 2){
			// AutoBackup / ManualBackup Hide
			hideDoingNotification_Type(1);
			hideDoingNotification_Type(2);

			// An existing builder is reused, so settings from its last notification carry over.
			// Only title, progress, intent and auto-cancel are replaced here. Progress (0, 0,
			// false) removes the bar, and auto-cancel off keeps the pause notice after a tap.
			if(mBackupBuilder == null){
				mBackupBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI").setSmallIcon(R.drawable.common_icon_upload_nor);
			}

			if(uploadtype == 2) {
				_id = 1005;
				if("GU".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_manual_backup_pause);

				}else if("OC".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_camera_backup_pause);
				}
			}else{
				_id = 1006;
				ticker = getString(R.string.ub_file_send_auto_backup_pause);
			}

			// add view mode to intent and show pause notification
			intent.putExtra("view_mode", 2);
			PendingIntent pendingIntent_doing = PendingIntent.getActivity(CurUploadService.this, 22, intent, 0);
			mBackupBuilder.setContentTitle(ticker).setProgress(0, 0, false).setContentIntent(pendingIntent_doing).setAutoCancel(false);
			mNotificationManager.notify(_id, mBackupBuilder.build());

		}else if(uploadtype == 3){

			hideDoingNotification_Type(3);

			if(mUploadBuilder == null){
				mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI").setSmallIcon(R.drawable.common_icon_upload_nor);
			}

			// add view mode to intent and show pause notification
			str_pause = getString(R.string.ub_file_send_upload_pause);
			intent.putExtra("view_mode", 1);
			PendingIntent pauseIntent = PendingIntent.getActivity(CurUploadService.this, 12, intent, 0);
			mUploadBuilder.setContentTitle(str_pause).setProgress(0, 0, false).setContentIntent(pauseIntent).setAutoCancel(false);
			mNotificationManager.notify(1004, mUploadBuilder.build());
		}
	}
	/**
	 * Returns true only when the internal state changes from 1 to 2 or 3. For example, state 1
	 * with type "2" gives 3 and true, but a second call with "2" gives false because the state no
	 * longer changes. A null type returns false without touching the state, and an unknown string
	 * keeps the previous state.
	 */
	private boolean checkWifiToMobile(){

		String sWiFiMode = UBUtils.getNetworkType(CurUploadService.this);

		int     nPreNetwork = nCurrentNetwork;

		if(sWiFiMode != null){
			// map the network type to the internal network state
			if(sWiFiMode.equals("1")){
				nCurrentNetwork = 2;

			}else if(sWiFiMode.equals("2"))	{
				nCurrentNetwork = 3;

			}else if(sWiFiMode.equals("3")){
				nCurrentNetwork = 1;

			}
		}else{
			return false;

		}

		if(nPreNetwork != nCurrentNetwork){
			if(nPreNetwork == 1 && (nCurrentNetwork == 3 || nCurrentNetwork == 2)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 when the list for the current type is null or fileIndex is not below its size.
	 */
	private int getStatusUploadItem(int fileIndex) {
		if(getUploadType() == 3){
			if(mAllManualUploadList != null && mAllManualUploadList.size() > fileIndex){
				return mAllManualUploadList.get(fileIndex).mUploadStatus;
			}
		}else{
			if(mAllBackUpList != null && mAllBackUpList.size() > fileIndex){
				return mAllBackUpList.get(fileIndex).mUploadStatus;
			}
		}
		return 0;
	}
	public void extUploadStop(boolean bAutoUpload, int ext_call, int launch_view){
		UBLog.e("send_upload", "업로드 중지 요청, isTemp : " + bAutoUpload + ", ext_call : " + ext_call + ", launch_view : " + launch_view);
		int is_uploading  = 0;
		// Only a non-auto request sets the uploading state to 1 before stopping.
		if(bAutoUpload == false){
			setUploadingState(1);
		}

		//== 전체 업로더를 돌리면서 중지 요청함
		if(ext_call == 0){

			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;

							if(getStatusUploadItem(nFileIdx) == 1){
								UBLog.e("send_upload", "진행중인 업로더에 일시중지 요청, uploader Idx : " + i + ", fileIdx : " + nFileIdx);
								mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
								is_uploading = 1;
							}else{
								UBLog.e("send_upload", "진행중이 아닌 업로더에 일시중지 요청, uploader Idx : " + i + ", fileIdx : " + nFileIdx);
								// This fallback onUploadStop fires only when the last uploader is
								// not running and none before it was stopped. A running earlier
								// uploader suppresses it.
								if(i == (nUploaderSize-1) && is_uploading == 0){
									if(mUploadServiceListener != null){
										mUploadServiceListener.onUploadStop(false, 0, getUploadType());
									}
								}
							}
						}else{
							setStateChange(mMultiUploaders.get(i).fileIndex, 7, getUploadType());
							if(mUploadServiceListener != null){
								mUploadServiceListener.onUploadStop(false, mMultiUploaders.get(i).fileIndex, getUploadType());
							}
						}	// if(mMultiUploaders.get(i).mUploader != null){
					}	// for(int i=0; i<nUploaderSize; i++){

					//-- Noti
					showPauseNotification(getUploadType());
					sendPauseStatusNotification(getUploadType());

				}	// if(nUploaderSize > 0){
			}	// if(mMultiUploaders != null){

		}else if(ext_call == 2){
			// An external replace stop is marked only when the launching view matches the current
			// type (view 1 with type 3, view 2 with types 1 or 2) and the uploading state is 2.
			if(launch_view == 1 && getUploadType() == 3 && getUploadingState() == 2){
				setExtReplaceStop(true);
			}else if((launch_view == 2) && (getUploadType() == 2 || getUploadType() == 1) && getUploadingState() == 2){
				setExtReplaceStop(true);
			}

			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){
					// Reset to 1 on every ext_call 2 request that has uploaders.
					mUploaderEndCnt = 1;

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;
							if(getUploadType()== 3){
								if(nFileIdx >= 0) {
									// Every item not in status 3 is stopped here, not only status
									// 1, and message 4 is posted with its index.
									if(mAllManualUploadList.size() > nFileIdx && mAllManualUploadList.get(nFileIdx).mUploadStatus != 3){
										UBLog.d("send_upload", "일시중지 처리 요청. status : " + mAllManualUploadList.get(nFileIdx).mUploadStatus);
										mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
										sendHandlerMessage(4, mMultiUploaders.get(i).fileIndex, ext_call);
										is_uploading  = 1;

									}else if(mAllManualUploadList.size() > nFileIdx){
										UBLog.d("send_upload", "상태값에 따라 일시중지 처리 안함. status : " + mAllManualUploadList.get(nFileIdx).mUploadStatus);
									}
								}

							}else{
								if(nFileIdx >= 0) {
									if(mAllBackUpList.size() > nFileIdx && mAllBackUpList.get(nFileIdx).mUploadStatus != 3){
										UBLog.d("send_upload", "일시중지 처리 요청. status : " + mAllBackUpList.get(nFileIdx).mUploadStatus);
										mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
										sendHandlerMessage(4, mMultiUploaders.get(i).fileIndex, ext_call);
										is_uploading  = 1;

									}else if(mAllBackUpList.size() > nFileIdx){
										UBLog.d("send_upload", "상태값에 따라 일시중지 처리 안함. status : " + mAllBackUpList.get(nFileIdx).mUploadStatus);
									}
								}
							}

						}	/** if (mMultiUploaders.get(i).mUploader != null){*/
					}	// for(int i=0; i<nUploaderSize; i++){

					// With nothing stopped, completed data is deleted right away. The same happens
					// when the uploader list is null or empty.
					if(is_uploading == 0){
						extDeletUploadCompleteData(launch_view);
					}
				}else{
					extDeletUploadCompleteData(launch_view);
				}
			}else{
				extDeletUploadCompleteData(launch_view);
			}
		}else{
			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;
							int mStatus = getStatusUploadItem(nFileIdx);
							UBLog.d("send_upload", "extUploadStop(), stauts : " + mStatus + ", i : " + i);
							// Status 7 means already stopped and is skipped. Unlike ext_call 0, no
							// pause notification follows this loop.
							if(mStatus == 1){
								mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
								sendHandlerMessage(4, nFileIdx, ext_call);
								is_uploading  = 1;
							}else if(mStatus == 7){
								UBLog.d("send_upload", "extUploadStop(), 이미 중지 처리 되었기 때문에 무시처리, i : " + i);
							}else{
								if(i == (nUploaderSize-1) && is_uploading == 0 && mUploadServiceListener != null){
									UBLog.d("send_upload", "extUploadStop(), 중지처리 실패함..., i : " + i);
									mUploadServiceListener.onUploadStop(false, 0, getUploadType());
								}
							}
						}else{
							setStateChange(mMultiUploaders.get(i).fileIndex, 7, getUploadType());
							if(mUploadServiceListener != null){
								mUploadServiceListener.onUploadStop(false, mMultiUploaders.get(i).fileIndex, getUploadType());
							}
						}
					}	// for(int i=0; i<nUploaderSize; i++){

				}	// if(nUploaderSize > 0){
			}	// if(mMultiUploaders != null){
		}	// if(ext_call == 0){
	}

	public void extUploadCancel(int uploadType, boolean cancelAll){
		// Delegates with a third argument of 0.
		extUploadCancel(uploadType, cancelAll, 0);
	}
}
