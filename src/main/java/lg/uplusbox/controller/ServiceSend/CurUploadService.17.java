package lg.uplusbox.controller.ServiceSend;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import java.io.Serializable;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service {
	
	/*업로드 서비스 접근 인터페이스.*/
	private OnUploadServiceListener mUploadServiceListener;
	
	/**
	 * Passed to showPauseNotification when a retry ends offline.
	 */
	private int mCurrentUploadType = 0;
	/**
	 * Set when a manual upload hits the network-change case; while it is true the retry task does
	 * not restart the upload.
	 */
	private boolean mIsChangeNetworkPopup = false;	
	
	private int mManualUploadCurrentCompleteCount = 0;
	private int mManualUploadTotalCount = 0;
	private int mUploadLastIndex = 0;

	private int mBackupCurrentCompleteCount = 0;
	private int mBackupTotalCount = 0;
	private int mBackupLastIndex = 0;
	
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	
	/** 알림창에 표시할 file 개수 증가 여부 점검 flag */
	public boolean isNotificationTotalCount = false;
	
	/**
	 * 업로드 종료 후 완료 결과 phone DB에 저장 
	 */
	class UploadEndSaveAsyncTask extends AsyncTask<String, String, String>{
		
		private boolean isResponse = false;
		
		public UploadEndSaveAsyncTask (boolean isResponse){
			this.isResponse = isResponse;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			
			// With no manual list nothing is saved, but onPostExecute still notifies the listener
			// when isResponse is true.
			if (null == mAllManualUploadList) {
				return null;
			}
			
			// Stopped, failed and completed results are saved in this order. The listener is told
			// only after all three finish, since onPostExecute runs after doInBackground.
			saveCurUploadStopList(mAllManualUploadList);
			saveCurUploadFailList();
			saveCurUploadComplete();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {

			if ( true == isResponse ) {
				if ( null != mUploadServiceListener ) {
					mUploadServiceListener.onCompletedUploadEndSave();
				}
			}
		}
	}
	
	class BackupEndSaveAsyncTask extends AsyncTask<String, String, String>{
		
		private boolean isResponse = false;
		
		public BackupEndSaveAsyncTask (boolean isResponse){
			this.isResponse = isResponse;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			// Backup end saves only the completion result; there are no stop or fail lists here.
			saveCurUploadComplete();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {

			if ( true == isResponse ) {
				if ( null != mUploadServiceListener ) {
					mUploadServiceListener.onCompletedUploadEndSave();
				}
			}
		}
	}
	
	/** 중복 FIle DB task */
	class UpdateDuplicateFileDBAsyncTask extends AsyncTask<Object, Object, Object> {
		
		private Context mCxt;
		
		public UpdateDuplicateFileDBAsyncTask(Context cxt) {
			mCxt = cxt;
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			// The duplicate-file data is stamped with the time the task runs.
			long timeStamp = System.currentTimeMillis();
			UploadDBApi.insertDuplicateFileData(mCxt, timeStamp);
			
			return null;
		}

		protected void onPostExecute(Object result) {
			
			// Runs on the main thread after the insert, so listeners receive the refresh broadcast
			// after the data is written.
			UBUtils.refreshNewsIcon(mCxt);
			Intent intent = new Intent("NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH");
			sendBroadcast(intent);
		}
	};
	
	class UpdateAutoBackupDBAsyncTask extends AsyncTask<Object, Object, Object> {
		
		private Context mCxt = null;
		private ArrayList<ServerUploadSendDataSet> mSuccessList;
		
		/**
		 * 성공한 파일을 DB에 update하기 위한 class
		 * 
		 * @param context
		 * @param list		업로드 성공한 파일목록
		 * */
		public UpdateAutoBackupDBAsyncTask(Context context, ArrayList<ServerUploadSendDataSet> list) {
			this.mCxt = context;
			mSuccessList = list;
		}
		
		@Override
		protected Object doInBackground(Object... params) {

			if (mSuccessList != null && !mSuccessList.isEmpty()) {

				UBLog.d("send_upload",
						"업로드 성공한 파일의 정보를 가지고 자동백업 DB에 업데이트 요청.");
				
				int size = mSuccessList.size();
				
				int phoneDeleteCount = 0;
				// One timestamp is shared by every phone-delete record written in this batch.
				long timeStamp = System.currentTimeMillis();
				
				for (int i = 0; i < size; i++) {
					
					UploadDBApi.modifyUploadDBDataWithManualUpload(mCxt,
							mSuccessList.get(i), getEncodedImoryId());

					// Only successfully uploaded files flagged mWillBeRemoved are recorded for
					// deletion from the phone.
					if (true == mSuccessList.get(i).mWillBeRemoved) {
						
						UploadDBApi.insertPhoneDeleteData(mCxt, mSuccessList.get(i).mFileName, mSuccessList.get(i).mFilePath, timeStamp);
						UBLog.d("send_upload",
								"phoneDeleteData, name : "+ mSuccessList.get(i).mFileName + ", path : "+ mSuccessList.get(i).mFilePath);
						
						phoneDeleteCount++;
					}
				}
				
				// At most one broadcast per batch, and only if at least one delete record was
				// written.
				if (phoneDeleteCount > 0) {
					sendBroadcast(new Intent("INTENT_ACTION_PHONE_DELETE_FILE"));
				}
				
				UBLog.d("send_upload", "phoneDeleteData, phoneDeleteData cnt : "+ phoneDeleteCount);
			}

			return null;
		}

		protected void onPostExecute(Object result) {
		}
	}

	/**BroadCast --성공한 파일 count 방송*/
	private void sendBroadcastCompleteCount(int index) {
		Intent intent = new Intent();
		
		// Type 3 uses the manual list and counters; types 1 and 2 use the backup ones.
		if ( getUploadType() == 3) {
			mManualUploadCurrentCompleteCount++;
			
			// Clamped so the completed count never exceeds the total shown in the notification.
			if ( mManualUploadCurrentCompleteCount > mManualUploadTotalCount){
				mManualUploadCurrentCompleteCount = mManualUploadTotalCount; 
			}
			
			// The index is bounds-checked first. Entries with status 7 do not get the completion
			// action or extras.
			if (mAllManualUploadList.size() > index && mAllManualUploadList.get(index).mUploadStatus != 7) {
				intent.setAction("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE");
				intent.putExtra("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", mManualUploadCurrentCompleteCount);
				intent.putExtra("EXTRA_KEY_UPLOAD_TOTAL_COUNT", mManualUploadTotalCount);
			}
		}
		else if ( getUploadType() == 1
				|| getUploadType() == 2) {
			mBackupCurrentCompleteCount ++;

			if (mBackupCurrentCompleteCount > mBackupTotalCount) {
				mBackupCurrentCompleteCount = mBackupTotalCount; 
			}

			if (mAllBackUpList.size() > index
					&& mAllBackUpList.get(index).mUploadStatus != 7) {
				intent.setAction("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE");
				intent.putExtra("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount);
				intent.putExtra("EXTRA_KEY_BACKUP_TOTAL_COUNT", mBackupTotalCount);
			}
		}
		
		sendBroadcast(intent);
	}

	/*일시정지 Notification 표시, 일시정지 뷰로 변경*/
	private void sendPauseStatusNotification(int mUploadType) {
		UBLog.v(null, "일시정지 알림!");

		// Type 3 sends the manual pause action; every other type sends the backup pause action.
		if (mUploadType == 3) {
			sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_PAUSE"));
			
		} else {
			sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_BACKUP_PAUSE"));
		}
		
		// The pause flag is stored per upload type, so it is tied to the type passed in.
		UBPrefPhoneShared.setSendMgrPauseStatus(this, mUploadType, true);
	
	}
	
	/**
	 * Notification Total Count 설정
	 * 
	 * @param lastIndex
	 *            : 업로드 완료된 파일 인덱스
	 * @param nUploadType
	 * */
	public void setNotificationTotalCount(int lastIndex, int nUploadType) {
		if ( nUploadType == 3 ) {
			mManualUploadTotalCount = 0;
			mManualUploadCurrentCompleteCount = 0;
			// The scan starts just after the last finished index. For example, with lastIndex 4
			// and 5 entries, startIndex is 5 and the method returns with both counters already
			// reset to 0. With lastIndex 9 and 5 entries, the scan wraps back to 0.
			int startIndex = lastIndex + 1;
			
			if ( null != mAllManualUploadList ) {
				int nTotalIndex = mAllManualUploadList.size();

				if ( startIndex == nTotalIndex ) {
					return;
				}
				
				if ( startIndex > nTotalIndex ) {
					startIndex = 0;
				}
				
				for ( int i=startIndex; i<nTotalIndex; i++) {
					
					// Entries with status 3, 2 or 8 are never counted toward the notification
					// total.
					if ( mAllManualUploadList.get(i).mUploadStatus != 3
							&& mAllManualUploadList.get(i).mUploadStatus != 2
							&& mAllManualUploadList.get(i).mUploadStatus != 8
							&& mAllManualUploadList.get(i) != null) {
						
						if ( mAllManualUploadList.get(i).mMimeType != null ) {
							// Entries whose mime type contains "line" or "folder" are not counted,
							// and they do not move mUploadLastIndex.
							if (mAllManualUploadList.get(i).mMimeType.contains("line") || mAllManualUploadList.get(i).mMimeType.contains("folder")) {
								
								if ( i != 0 && mUploadLastIndex != 0 && !mAllManualUploadList.get(i).mMimeType.contains("folder") && !mAllManualUploadList.get(i).mMimeType.contains("line") ) {
									return;
								}
								
								// mUploadLastIndex 다음 항목이 line 이면 집계를 중단한다.
								if (mAllManualUploadList.size() > mUploadLastIndex + 1) {
									try {
										if (mAllManualUploadList.get(mUploadLastIndex + 1).mMimeType.contains("line")) {
											return;
										}
									} catch (Exception e) {
										return;
									}
								}
								// Jumps past the counting step, so mUploadLastIndex keeps pointing
								// at the last real file.
								continue;
							} else {
								mManualUploadTotalCount++;
							}
						}
						else {
							mManualUploadTotalCount++;
						}
						// mUploadLastIndex always ends on the last entry that was counted, which
						// is what the broadcast check below compares against.
						mUploadLastIndex = i;
						UBLog.d(null, "mManualUploadTotalCount : "+ mManualUploadTotalCount + ", mUploadLastIndex : " + mUploadLastIndex);
					}
				}
				
				// Broadcasts only when at least one file was counted and the last counted index
				// differs from the caller's lastIndex.
				if ( 0 != mManualUploadTotalCount && lastIndex != mUploadLastIndex ) {
					sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_UPLOAD_TOTAL_COUNT", mManualUploadTotalCount));
					UBPrefPhoneShared.setSendMgrTotalCount(this, 2, mBackupTotalCount);
				}
			}			
		} else if ( nUploadType == 2 || nUploadType == 1) {
			mBackupTotalCount = 0;
			mBackupCurrentCompleteCount = 0;
			// Same scan as the manual branch, but over mAllBackUpList with the backup counters and
			// mBackupLastIndex.
			int startIndex = lastIndex + 1;
			
			if ( null != mAllBackUpList) {
				int nTotalIndex = mAllBackUpList.size();

				if (startIndex == nTotalIndex) {
					return;
				}

				if (startIndex > nTotalIndex) {
					startIndex = 0;
				}

				for ( int i=startIndex; i<nTotalIndex; i++) {
					
					if ( mAllBackUpList.get(i).mUploadStatus != 3
							&& mAllBackUpList.get(i).mUploadStatus != 2
							&& mAllBackUpList.get(i).mUploadStatus != 8
							&& mAllBackUpList.get(i) != null) {
						
						if (mAllBackUpList.get(i).mMimeType != null) {
							if (mAllBackUpList.get(i).mMimeType.contains("line") || mAllBackUpList.get(i).mMimeType.contains("folder")) {
								
								if ( i != 0 && mBackupLastIndex != 0 && !mAllBackUpList.get(i).mMimeType.contains("folder") && !mAllBackUpList.get(i).mMimeType.contains("line") ) {
									return;
								}
								
								if (mAllBackUpList.size() > mBackupLastIndex + 1) {
									if (mAllBackUpList.get(mBackupLastIndex + 1).mMimeType.contains("line")) {
										return;
									}
								}
								continue;
							} else {
								mBackupTotalCount++;
							}
						} else {
							mBackupTotalCount++;
						}
						mBackupLastIndex = i;
						UBLog.d(null, "mBackupTotalCount : "+ mBackupTotalCount + ", mBackupLastIndex : " + mBackupLastIndex);
					}
				}
				
				// This branch is gated on mBackupLastIndex being non-zero, not on the total count.
				if ( 0 != mBackupLastIndex && lastIndex != mBackupLastIndex ) {
					sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_BACKUP_TOTAL_COUNT", mBackupTotalCount));
					UBPrefPhoneShared.setSendMgrTotalCount(this, 2, mBackupTotalCount);
				}
			}
			
		}

	}
	
	/**
	 * 업로드 실패 데이터를 DB에서 삭제한다.
	 */
	class DeleteUploadFailDataAsync extends AsyncTask<Object, Object, Object> {
		Context mCxt;
		String deleteFileName = null;
		int deleteStatus;
		
		public DeleteUploadFailDataAsync(Context cxt,  String fileName , int status){
			this.mCxt = cxt;
			this.deleteFileName = fileName;
			this.deleteStatus = status;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			SendDBManager.setDeleteUploadFailData(mCxt, deleteFileName, deleteStatus);
			return null;
		}
		protected void onPostExecute(Object result) {
			
		}
	}
	
	/**
	 * 백업 업로드 대기 중 상태 fail 일 경우 task 처리
	 */
	class photoAutoBackupRetryAsyncTask extends AsyncTask<String, String, String>{
		
		private Context mCxt;
		private int mFileIdx = -1;
		
		public photoAutoBackupRetryAsyncTask(Context context, int fileIdx){
			mCxt = context;
			mFileIdx = fileIdx;
		}

		@Override
		protected String doInBackground(String... params) {

			// Offline case: wait one second, check once more, then either resume the file or mark
			// it with state 2 for type 1 and send message 8.
			if (!UBUtils.isNetworkEnable(mCxt)) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				boolean bChk = UBUtils.isNetworkEnable(mCxt);
				UBLog.e("send_upload",
						"사진 자동백업 retry, photoAutoBackupRetryAsyncTask, index : "+mFileIdx+ ", networkEnable : " + bChk);

				if (bChk) {
					setStateChange(mFileIdx, 0, getUploadType());
					uploadFile(mFileIdx, 1, false, true);
				} else {
					setStateChange(mFileIdx, 2, 1);
					sendHandlerMessage(8, mFileIdx, false);
				}
			} else {
				// Online case: the file's state is reset to 0 before it is uploaded again.
				setStateChange(mFileIdx, 0, getUploadType());
				uploadFile(mFileIdx, 1, false, true);
			} 
			return null;
		}
	}
	
	/**
	 * 백업 완료된 사진, 동영상 파일을 DB에 저장 ( NEWS 갱신 )
	 */
	class NewsAutoBackupCompleteDBAsyncTask extends AsyncTask<Object, Object, Object> {
		ArrayList<ServerUploadSendDataSet> completedList;
		Context context = null;

		public NewsAutoBackupCompleteDBAsyncTask(Context cntxt,
				ArrayList<ServerUploadSendDataSet> list) {
			context = cntxt;
			completedList = list;
			UBLog.d("send_backup", "request NewsAutoBackupCompleteDBAsyncTask");
			}

		@Override
		protected Object doInBackground(Object... params) {
			if (completedList == null) return null;

			int size = completedList.size();
			long timeStamp = System.currentTimeMillis();
			
			UBLog.e("send_backup", "insert BackupCompletedData , size : "+size);
			
			for (int i = 0; i < size; i++) {

				// Only "photo" and "movie" entries are written to the backup-complete data.
				if ("photo".equals(completedList.get(i).mFileType)
						|| "movie".equals(completedList.get(i).mFileType)) {
					UploadDBApi.insertBackupCompleteData(context,
							completedList.get(i).mFileName,
							completedList.get(i).mFilePath,
							completedList.get(i).mFileSize,
							completedList.get(i).mFileType, timeStamp);

				}
			}

			UBLog.d("send_backup", "completed NewsAutoBackupCompleteDBAsyncTask");
			return null;
		}

		protected void onPostExecute(Object result) {
			// Refresh and broadcast happen whenever the list is non-empty, even if no entry was a
			// photo or movie.
			if (completedList != null && completedList.size() > 0) {
				UBUtils.refreshNewsIcon(context);
				Intent intent = new Intent(
						"NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH");
				sendBroadcast(intent);
			}
		}
	}
	
	class BackupItemUpdateAsyncTask extends AsyncTask<Object, Object, Object> {
		ServerUploadSendDataSet item = null;

		public BackupItemUpdateAsyncTask(ServerUploadSendDataSet mItem) {
			item = mItem;
		}

		// auto backup DB update
		@Override
		protected Object doInBackground(Object... params) {
			if (item != null) {
				updateAutoBackupDB(item);
			}
			return null;
		}
	}
	
	class OverLapInfo implements Serializable{
		String mFileName = "";
		String mSubTitle = "";
		String mThumbPath="";
		String mFileType = "";
		long mThumbId=0;
	}
	
	
	class MultiUploader{
		int mUploaderStatus;
		int fileIndex;
		boolean isWaiting;
		boolean checkChangeFileIndex = false;
		Uploader mUploader;
		Thread mFileUpload;
		boolean setFinishWaiting;
		
	}
	
	public interface OnUploadServiceListener{
		void onUploadStop(boolean isStopped, int leftSendingFiles, int dbCompTotalCount);
		void onUploadRetry(boolean isRetryEnded);
		void onStarted(int totalFileCount, int alreadySentFileCount);
		void onProgress(int leftSendingFiles, int fileUploadProgress, int totalUploadProgress);
		void onCompleted(int alreadySentFileCount);
		void onCompletedListDeleteFinish(boolean isFinish);
		void onUploadCancel(boolean isCancel, int totalFileCount, int alreadySentFileCount);
		void onItemStateChange(int rowId, int status, int tatalFiles);
		void onCompletedUploadEndSave();
		void onListUpdated(int mode);
		void onUploadPrepareStart();
		void onUploadPrepareEnd();
		void onCallProductPage();
	}
	
	class UploadRetryAsyncTask extends AsyncTask<String, String, String> {
		
		private boolean networkEnable = false;
		private int mIndex = 0;
		
		public UploadRetryAsyncTask(boolean networkEnable, int index) {
			this.networkEnable = networkEnable;
			mIndex = index;
		}
		
		@Override
		protected String doInBackground(String... params) {
			int mRetryCount = 0;
			
			if ( null != mUploadServiceListener ) {
				mUploadServiceListener.onUploadRetry(true);
			}
			
			if ( false == networkEnable ) {
				//네트워크를 연결할 수 없어서 재시도를 했을 때( 첫번째 )도 재시도 알림.
				while ( false == networkEnable && mRetryCount < 1 ) { 
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					networkEnable = UBUtils.isNetworkEnable(CurUploadService.this);
					
					if ( false == networkEnable ) {
						mRetryCount++;

					} else {
						// When checkWifiToMobile() is true the upload is not restarted. Manual
						// uploads (type 3) set mIsChangeNetworkPopup and send message 6; backups
						// send message 9.
						if ( true == checkWifiToMobile() ) {
							
							if ( getUploadType() == 3) {
								mIsChangeNetworkPopup = true;
								sendHandlerMessage(6, mIndex);
							} else {
								sendHandlerMessage(9);						
							}
							
						} else {
							try {
								// Short pause before restarting. The cancel check after it keeps a
								// cancelled task from starting new upload threads.
								Thread.sleep(500L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// Task 가 정지되면, 업로드 스레드를 새로 시작하지 않는다.
							if ( true == isCancelled() ) {
								break;
							}
							
							// 스레드 새로 시작 전, 정지된 업로드 서비스를 다시 실행시킨다.
							if ( mIsChangeNetworkPopup != true ) {
								if ( getUploadType() == 1 ) {
									// Type 1 restarts only when AgStatusInfo reports upload status
									// 1; other types restart unconditionally.
									if ( AgStatusInfo.getUploadStatus(CurUploadService.this) == 1 ) {
										extUploadStart(getUploadType());
									}
								}
								else {
									extUploadStart(getUploadType());
								}							
							}
							
							break;
						}		
					}
				}
				
				// Still offline after the retry: sets isNotificationTotalCount and sends message 4
				// with the index and -1.
				if ( false == networkEnable ) {
					isNotificationTotalCount = true;
					sendHandlerMessage(4, mIndex, -1);
				}
			} else {
				//네트워크가 연결된것을 확인.
				if ( null != mUploadServiceListener ) {
					mUploadServiceListener.onUploadRetry(false);
				} 
				
				if ( true == checkWifiToMobile() ) { //와이파이를 사용할 수 없는 상태이면 파일 재전송을 멈춘다.
					
					if ( getUploadType() == 3) {
						mIsChangeNetworkPopup = true;
						sendHandlerMessage(6, mIndex);
					} else {
						sendHandlerMessage(9);						
					}
				}
				else {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// Task 가 정지되면, 업로드 스레드를 새로 시작하지 않는다.
					if ( true == isCancelled() ) {
						return null;
					}
					
					// 스레드 새로 시작 전, 정지된 업로드 서비스를 다시 실행시킨다.
					if ( mIsChangeNetworkPopup != true ){

						if ( getUploadType() == 1 ) {
							if ( AgStatusInfo.getUploadStatus(CurUploadService.this) == 1 ) {
								extUploadStart(getUploadType());
							}
						}
						else {
							extUploadStart(getUploadType());
						}
					}
				}
			}
				
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The network is re-checked after the retry finishes. If it is still down, the pause
			// notification, the stored pause flag and the toast are all raised here.
			if ( false == UBUtils.isNetworkEnable(CurUploadService.this) ) {
				showPauseNotification(mCurrentUploadType);
				sendPauseStatusNotification(getUploadType());
				UBToast.makeText(CurUploadService.this, R.string.ub_network_err_msg_stop, 0).show();
			}
		}
	}

	public class UploadServiceBinder extends Binder{
		/**
		 * Bound clients get the service instance itself and call its methods directly.
		 */
		public CurUploadService getService(){
			return CurUploadService.this;
		}
	}

}
