/*
 * Routes incoming broadcasts by action string to the auto-backup upload manager, the job
 * scheduler, the upload database and a background file deletion. For media-scan, content-observer
 * and setting-change actions, it compares AgStatusInfo.getUploadStatus with
 * AUTO_BACKUP_CONDITION_SUCCESS and checks the CurAutoBackupDoing preference, then calls
 * uploadStartPrepare or uploadStop. A login result resets the auto-backup settings when the stored
 * user ID differs from the logged-in one. Every action except media-scan-finished first requires
 * the inherited mIsAcceptedPermission flag. The pad_* actions copy intent extras into an
 * UploadDBMgr built for the imory_id extra.
 */
package lg.uplusbox.agent.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.agent.UploadHistoryDBDataSet;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.home.news.UBPhoneDeleteFileData;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBCombineReceiver extends UBBroadcastReceiver {
	private String TAG = "UBCombineReceiver";
	/**
	 * Reassigned on every onReceive and only used within that same call, so nothing carries over
	 * between broadcasts.
	 */
	private UBAutoUploadMgr mUBAutoUploadMgr;

	@Override
	public void onReceive(Context context, Intent ItFromReceiver) {
		if (context == null || ItFromReceiver == null) {
			return;
		}
		String action = ItFromReceiver.getAction();

		// Fetched before branching so that every branch below can use it; the application context
		// keeps the manager from holding this receiver's context.
		mUBAutoUploadMgr = UBAutoUploadMgr.getUBAutoUploadMgrInstance(context.getApplicationContext());
		UBLog.d(TAG, "UBCombineReceiver action: "+ action);
		
		// Unlike the other branches, this one does not check mIsAcceptedPermission, and it can
		// only start a backup, never stop one.
		if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
				mUBAutoUploadMgr.uploadStartPrepare();
			}

		} else if (action.equalsIgnoreCase("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")) {
			// Stops only when the preference says a backup is running, so an end broadcast with
			// nothing running does nothing.
			if (mIsAcceptedPermission && UBPrefPhoneShared.getCurAutoBackupDoing(context) == true){
				mUBAutoUploadMgr.uploadStop(0);
			}
		}
		else if(action.equals("LoginActivity.LOGIN_RESULT")){

            if (mIsAcceptedPermission && UBUtils.isUBoxLogin(context)) {
                String phonePrefUserID = UBPrefPhoneShared.getAutobackupSettingUserID(context);
                String aguserID = UBoxMemberInfoDbApi.getUserId(context);
                // Example: stored "a" and login "b" resets the values, while a stored empty ID (no
                // earlier login) skips the reset; either way the current ID is stored next, so the
                // next login compares against it.
                if (!TextUtils.isEmpty(phonePrefUserID)) {
                    if (!phonePrefUserID.equals(aguserID)) {
                        AgStatusInfo.setInitAutoUploadValue(context);    //자동백업 설정값 전부 rollback
                    }
                }
                UBPrefPhoneShared.setAutobackupSettingUserID(context, aguserID);//로그인 시 매번 setting 에 유저 ID 설정
            }
		} 
		else if (action.equals("INTENT_ACTION_CONTENT_OBSERVER_CHANGE")) {
			
			if (mIsAcceptedPermission) {
				UBLog.d(TAG, "Observer Change 이벤트 발생.");
				// Condition met and not running starts a backup; condition met and already running
				// leaves it alone, which avoids a second start; condition not met and running
				// stops it with 0; otherwise nothing happens.
				if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
					
					if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == false) {
						UBLog.d(TAG, "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
						mUBAutoUploadMgr.uploadStartPrepare();
					}
					else {
						UBLog.d(TAG, "자동백업 진행중... 자동백업 요청 안함");
					}
					
				}
				else {
					UBLog.d(TAG, "자동백업 조건에 부합되지 않음");
					
					if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == true) {
						UBLog.d(TAG, "자동백업 진행중이라 중지 처리, call uploadStop()");
						mUBAutoUploadMgr.uploadStop(0);
					}
				}
			}
		} else if (action.equals("INTENT_ACTION_PHONE_DELETE_FILE")) {
			
			if (mIsAcceptedPermission) {
				//삭제해야 할 파일 리스트 업데이트 되었다는 메시지가 브로드캐스트 되었음
				//삭제 처리할 대상 있는 지 DB 조회하고 있으면 삭제 처리
		        PhoneDeleteFileListAsyncTask task = new PhoneDeleteFileListAsyncTask(context);
		        // The database query and file deletes run on the thread-pool executor, so
		        // onReceive returns without waiting for them.
		        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else if (action.equals("lg.agent.phone.SETTING_CHECKED")) {
			
			if (mIsAcceptedPermission) {
				// Switched on: the jobs that pick up new media are scheduled, as after a boot.
				if (UBPrefPhoneShared.getAutoBackupUseBtnState(context)) {
					UBJobScheduleMgr ubJobScheduleMgr = UBJobScheduleMgr.getUBJobScheduleMgrInstance(context);
					// Scheduling under an existing job ID replaces that job, so repeated setting
					// broadcasts do not stack duplicate jobs.
					ubJobScheduleMgr.schedule24hLogin();
					ubJobScheduleMgr.schedulePeriodic();
				}
				
				// The file-type key is tested first, so when it is present the network, charging,
				// folder and check-time keys are ignored. Its boolean value is only logged; the
				// key's presence alone triggers the start or stop check.
				if (ItFromReceiver.hasExtra("EXTRA_SETTING_FILETYPE_CHANGE")) {
					boolean isChangedFileTypeSetting = ItFromReceiver.getBooleanExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
					UBLog.d(TAG, "설정 - FileType 조건 : " + isChangedFileTypeSetting);
					
					if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
						
						if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == false) {
							UBLog.d(TAG, "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
							mUBAutoUploadMgr.uploadStartPrepare();
						}
					}
					else {
						if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == true) {
							UBLog.d(TAG, "자동백업 진행중이라 중지 처리, call uploadStop()");
							// Each path passes its own argument to uploadStop: 0 for the observer
							// and end paths, 1 here, and 2 for the other setting changes.
							mUBAutoUploadMgr.uploadStop(1);
						}
					}
				}
				else if(ItFromReceiver.hasExtra("EXTRA_SETTING_NETWORK_CHANGE") || ItFromReceiver.hasExtra("EXTRA_SETTING_CHARGING_CHANGE") 
						|| ItFromReceiver.hasExtra("EXTRA_SETTING_FOLDER_CHANGE") || ItFromReceiver.hasExtra("EXTRA_SETTING_CHECKTIME_CHANGE")){

					// Any one of the four keys being present enters this branch; values for
					// missing keys default to false and are only logged.
					boolean isChangedNetworkSetting = ItFromReceiver.getBooleanExtra("EXTRA_SETTING_NETWORK_CHANGE", false);
					boolean isChangedChargingSetting = ItFromReceiver.getBooleanExtra("EXTRA_SETTING_CHARGING_CHANGE", false);
					boolean isChangedFolderListSetting = ItFromReceiver.getBooleanExtra("EXTRA_SETTING_FOLDER_CHANGE", false);
					boolean isChangedCheckTimeSetting = ItFromReceiver.getBooleanExtra("EXTRA_SETTING_CHECKTIME_CHANGE", false);

					UBLog.d("send_backup", "설정 조건 변경됨. NW : "+ isChangedNetworkSetting +", Charging : "+ isChangedChargingSetting +", Folder : "+ isChangedFolderListSetting +", CheckTime : "+ isChangedCheckTimeSetting);
					
					if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
						
						if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == false) {
							UBLog.d("send_backup", "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
							mUBAutoUploadMgr.uploadStartPrepare();
						}
					}
					else {
						if (UBPrefPhoneShared.getCurAutoBackupDoing(context) == true) {
							UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
							// Same start/stop rule as the file-type branch, but the stop argument
							// is 2.
							mUBAutoUploadMgr.uploadStop(2);
						}
					}
				}
			}
		} else if (action.equals("lg.agent.pad_modifyUploadDBData_type1")) {
			
			if (mIsAcceptedPermission) {
				// The imory_id extra picks the database manager, and setDataFromIntent reads the
				// rest of the record from the same intent.
				String imoryId = ItFromReceiver.getStringExtra("imory_id");
				UploadDBDataSet dataset = new UploadDBDataSet();
				dataset.setDataFromIntent(ItFromReceiver);
				UploadDBMgr uploadDB = new UploadDBMgr(context,imoryId);
				uploadDB.modifyUploadDBData( dataset,true);
			}
		} else if (action.equals("lg.agent.pad_modifyUploadDBData_type2")) {
			
			if (mIsAcceptedPermission) {
				String imoryId = ItFromReceiver.getStringExtra("imory_id");
				String path = ItFromReceiver.getStringExtra("path");
				// Missing int and long extras arrive as -1 and are passed to userUploadDBData
				// unchanged.
				int status =  ItFromReceiver.getIntExtra("status",-1);
				int param =  ItFromReceiver.getIntExtra("param",-1);
				long uploadTime =  ItFromReceiver.getLongExtra("uploadtime",-1);
				int type =  ItFromReceiver.getIntExtra("type",-1);
				UploadDBMgr uploadDBMgr = new UploadDBMgr(context,imoryId);
				uploadDBMgr.userUploadDBData(path, status, param, uploadTime, type, true);
			}
		} else if (action.equals("lg.agent.pad_modifyHistoryData")) {
			
			if (mIsAcceptedPermission) {
				String imoryId = ItFromReceiver.getStringExtra("imory_id");
				UploadHistoryDBDataSet dataSet = new UploadHistoryDBDataSet();
				dataSet.setDataFromIntent(ItFromReceiver);
				UploadDBMgr uploadDB = new UploadDBMgr(context,imoryId);
				uploadDB.modifyUploadHistoryDBData(dataSet,true);
			}

		} else if (action.equals("lg.agent.pad_insertHistoryData")) {
			
			if (mIsAcceptedPermission) {
				String imoryId = ItFromReceiver.getStringExtra("imory_id");
				UploadHistoryDBDataSet dataSet = new UploadHistoryDBDataSet();
				dataSet.setDataFromIntent(ItFromReceiver);
				UploadDBMgr uploadDB = new UploadDBMgr(context,imoryId);
				// Adds a new history row, whereas the modifyHistoryData action updates one through
				// modifyUploadHistoryDBData.
				uploadDB.insertUploadHistoryDBData(dataSet);
			}
		}
	}

	/**
	 * Keeps the Context passed from onReceive so the background thread can query the delete list.
	 */
	private class PhoneDeleteFileListAsyncTask extends AsyncTask<Object, Object, Object> {
		private Context mCxt;
		
		public PhoneDeleteFileListAsyncTask (Context mCxt) {
			this.mCxt = mCxt;
		}

		@Override
		protected Object doInBackground(Object... params) {

			// A null list means there is nothing to delete, and the task ends without touching any
			// file.
			ArrayList<UBPhoneDeleteFileData> fileDBList = UploadDBApi.getPhoneDeleteDBList(mCxt);
	        
	        if (fileDBList != null) {
	        	
	        	int dataseSize = fileDBList.size();
	        	
	        	for (int i = 0; i < dataseSize; i++) {
					// Entries with a null or empty path are skipped. A false result from delete,
					// such as for an already-missing file, is only logged, and the list is not
					// changed here.
					if (!TextUtils.isEmpty(fileDBList.get(i).mPath)) {
						File targetPathFile = new File(fileDBList.get(i).mPath);
						boolean isDeleted = false;
						
						isDeleted = targetPathFile.delete();
						UBLog.d(TAG, "File name : "+ fileDBList.get(i).mName + ", delete result : "+ isDeleted);
					}
				}	
	        }

			return null;
		}

		/**
		 * No work is done on the main thread after the deletes finish.
		 */
		@Override
		protected void onPostExecute(Object result) {
		}
	}

}
