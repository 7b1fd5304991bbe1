package lg.uplusbox.controller.ServiceSend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurDownloadService extends Service {

	private int mDownloaderEndCnt;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder mDownlodBuilder;
	private int mDownloadTotalCount = 0;
	private int mDownloadCurrentCompleteCount = 0;
	private boolean mIsChangeNetworkPopup = false;		// 네트워크 상태 변경 팝업 띄운 상태인지

	public static int STATE_INIT = -1;
	public static int STATE_DOWNLOAD_STOP = 2;

	public boolean isNotificationTotalCount = false;
	private int mLastIndex = 0;							// 알림용 마지막 인덱스
	private boolean isNotificationDuplicationCheck = false;
	private BroadcastReceiver mNotificationReceiver;	// 노티피케이션 팝업용 리시버
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mNetworkReceiver;
	private boolean mIsHideNotification = false;


	ArrayList<DownloadSendDataSet> mAllDownloadList = null;
	
	// 멀티 다운로드 관련
	private MultiUpdownLimitListener mMultiLimitListener;

	@Override
	public void onDestroy() {
		
		UBLog.d("send_upload", "다운로드 서비스 onDestroy()");
		
		// Each receiver is unregistered at most once and then nulled. Unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if(mNotificationReceiver != null) {
			unregisterReceiver(mNotificationReceiver);
			mNotificationReceiver = null;
		}
		
		if (mNetworkReceiver != null) {
			unregisterReceiver(mNetworkReceiver);
			mNetworkReceiver = null;
		}	
		
		hideDoingNotification_Type();
		removeMultiDownloaderList();
		
		// Type 0 saves the lists without stopping or notifying when done. The save runs
		// asynchronously after onDestroy returns.
		downloadEndSave(0);
		clearDownloadSucessCount();
		
		mDownloaderEndCnt = 1;
		stopSelf();
		super.onDestroy();
		System.gc();
	}
	
	private void updateFolderData(String gridFolderPath, String type){
		if (TextUtils.isEmpty(gridFolderPath)) {
			return;
		}

		// Expects mAllDownloadList to be non-null. Only the first type-1 row matching both type
		// and folder path is incremented, and the listener receives its list index.
		int listSize = mAllDownloadList.size();
		for (int i = 0; i < listSize; i++) {
			if (mAllDownloadList.get(i).getDownloadListViewType() == 1) {
				if (mAllDownloadList.get(i).mType.equals(type)
						&& mAllDownloadList.get(i).mParentFolderName.equals(gridFolderPath)) {
					DownloadSendDataSet curData = mAllDownloadList.get(i);
					curData.mFolderData_DoingCnt++;

					if (mDownloadServiceListener != null) {
						mDownloadServiceListener.onDoingCountChange(
								i, mAllDownloadList.get(i).mFolderData_DoingCnt
						);
					}
					break;
				}
			}
		}
	}
	
	public class DownloadServiceBinder extends Binder {
		public CurDownloadService getService() {
			return CurDownloadService.this;
		}
	}

	// view gone 처리를 위한 folder data 전체 카운트 처리;
	private void setDownloadListFileCount() {
		if (mAllDownloadList == null) {
			return;
		}

		int listSize = mAllDownloadList.size();
		int startIndex = -1;
		int curFolderCnt = 0;
		for (int i = 0; i < listSize; i++) {
			// Selected rows are skipped, but the last row is always processed so the final group
			// gets closed. Each type-1 header (or the last row) writes the count of the rows since
			// the previous header into that previous header. Example: [H, f, f, H, f] gives 2 to
			// index 0 and 1 to index 3, because the last row adds itself before the write.
			if (mAllDownloadList.get(i).mSelectedType && i != listSize - 1) {
				continue;
			}

			if (mAllDownloadList.get(i).getDownloadListViewType() == 1 ||
					i == listSize - 1) {
				if (startIndex != -1) {
					if (i == listSize - 1) {
						curFolderCnt++;
					}
					mAllDownloadList.get(startIndex).mFolderData_TotalCnt = curFolderCnt;
				}
				startIndex = i;
				curFolderCnt = 0;
				continue;
			}

			curFolderCnt++;

		}
	}

	public class ETag {
		String mETag = "";
		public void setTag(String val) {
			mETag = val;
		}
		public String getTag() {
			return mETag;
		}
	}

	private void requestMultiLimit(ArrayList<DownloadSendDataSet> limitList) {
		UBLog.e("send_upload", "멀티 다운로드 개수 요청");
		// Runs on the thread pool, so it can run in parallel with other AsyncTasks instead of
		// waiting in the serial queue.
		new MultiUpDownLimitTask(this, mMultiLimitListener, null, false, false, null, null, limitList, false)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 알림 생성 함수
	 * @param completeCount	현재 완료된 다운로드 개수
	 * @param totalCount	전체 다운로드 개수
	 */
	private void setNotificationPendingIntent(int completeCount, int totalCount) {
		if (mDownlodBuilder == null) {
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setSmallIcon(R.drawable.common_icon_download_nor);
		}
		// The notification is only posted while the state is neither STOP nor INIT and hiding is
		// off.
		if (CurDownloadService.getDownloadingState() != CurDownloadService.STATE_DOWNLOAD_STOP &&
				CurDownloadService.getDownloadingState() != CurDownloadService.STATE_INIT && !mIsHideNotification) {

			UBLog.e("send_upload", "completeCount : " + completeCount + " , totalCount : " + totalCount);
			// Caps completeCount so the text never reads something like 12/10 and the progress
			// never passes its maximum.
			if (completeCount >= totalCount) {
				UBLog.e("send_upload", "reset completeCount");
				completeCount = totalCount;
			}
			String doingNotificationStr = getString(R.string.ub_file_send_download_doing)+ " " + completeCount + "/" + totalCount;
			// CLEAR_TOP with SINGLE_TOP reuses an existing TitleActivity instead of stacking a new
			// one.
			Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
			intent.putExtra("view_mode", 3);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 30, intent, 0);

			mDownlodBuilder.setContentTitle(doingNotificationStr)
					.setProgress(totalCount, completeCount, false)
					.setContentIntent(pendingIntent)
					.setWhen(0);

			Notification notification_n = mDownlodBuilder.build();
			// This assignment replaces, rather than adds to, the flags set by the builder. The
			// result cannot be swiped away.
			notification_n.flags = Notification.FLAG_NO_CLEAR;
			// A fixed id, so each call replaces the previous download notification instead of
			// adding a new one.
			mNotificationManager.notify(2002, notification_n);
		}
	}

	/**
	 * 블로드캐스트로 다운로드 일시정지를 보냄
	 */
	private void sendPauseStatusNotification() {
		UBLog.v(null, "내리기 일시정지 알림!");
		sendBroadcast(new Intent("ACTION_DOWNLOAD_PAUSE"));
		UBPrefPhoneShared.setSendMgrPauseStatus(CurDownloadService.this, 4, true);
	}

	/**
	 * 다운로드 알림 모두삭제
	 */
	private void notificationCancelAll() {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}

	/**
	 * 다운로드 완료 개수 알림 갱신용 리시버 등록
	 */
	private void notificationPopupReceiver() {
		// 기존 리시버가 있다면 해제
		if (mNotificationReceiver != null) {
			unregisterReceiver(mNotificationReceiver);
			mNotificationReceiver = null;
		}

		mNotificationReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if(intent == null) return;

				String intentAction = intent.getAction();
				// cancelAll removes every notification this app has posted, not only the download
				// one.
				if (intentAction != null && intentAction.equals("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS")) {
					UBLog.e("send_backup", "퍼미션 없음. ACTION_NOT_ACCEPTED_ESSIONTIAL_PERMISSIONS");
					notificationCancelAll();
					return;
				}


				if (intentAction == null) return;

				// 권한 없으면 알림 없앰
				if (!mIsAcceptedPermission) {
					UBLog.e("", "permission is denied, just return");
					notificationCancelAll();
					return;
				}

				if(intent.getAction().equals("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE")){

					int completeCount = intent.getIntExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", 0);
					// When the duplication flag is set, one complete broadcast is consumed without
					// updating the notification, and the flag is cleared.
					if (!isNotificationDuplicationCheck) {
						setNotificationPendingIntent(completeCount, mDownloadTotalCount);
					}else {
						isNotificationDuplicationCheck = false;
					}

					// 완료 개수가 전체 개수에 도달하면 잠시 대기
					if (completeCount >= mDownloadTotalCount) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		IntentFilter intent = new IntentFilter();
		intent.addAction("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS");
		intent.addAction("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE");
		registerReceiver(mNotificationReceiver, intent);

	}

	/**
	 * 노티피케이션 갱신하라고 리시버 날려주는 함수
	 */
	private void sendBroadcastCompleteCount() {
		// Increments and then clamps. With a total of 3, a fourth call still sends 3.
		mDownloadCurrentCompleteCount++;
		// error 인 경우 예외처리
		if (mDownloadCurrentCompleteCount > mDownloadTotalCount) {
			mDownloadCurrentCompleteCount = mDownloadTotalCount;
		}

		Intent intent = new Intent("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE");
		intent.putExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", mDownloadCurrentCompleteCount);
		intent.putExtra("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT", mDownloadTotalCount);
		sendBroadcast(intent);
	}

	/**
	 * 다운로드 전체 개수 설정 (다운로드 순서의 뒤쪽 인덱스부터 카운트 한다)
	 * @param index 현재 다운로드중인 인덱스
	 */
	public void setNotificationTotalCount(int index) {
		// init
		mDownloadTotalCount= 0;
		mDownloadCurrentCompleteCount = 0;

		int startIndex = index;
		// Counting starts after the current index. When index is the last row the method returns
		// with both counts zero, and an index past the end restarts counting from row 0.
		startIndex++;	// 현재 인덱스 다음 부터 카운트 함

		if (mAllDownloadList != null) {
			int downloadAllCount = mAllDownloadList.size();
			// 다운로드 사이즈와 현재 인덱스가 같은 경우 처리
			if (startIndex == downloadAllCount) {
				return;
			}

			// index 오류 날때의 예외처리
			if (startIndex > downloadAllCount) {
				startIndex = 0;
			}

			for (;startIndex < downloadAllCount; startIndex++) {
				// 카운트 대상이 아닌 상태는 건너뜀
				if(mAllDownloadList.get(startIndex).mDownloadState == 2 ||
						mAllDownloadList.get(startIndex).mDownloadState == 3 ||
						mAllDownloadList.get(startIndex).mDownloadState == 5) {
					continue;
				}

				// null 예외처리
				if (mAllDownloadList.get(startIndex) != null) {
					// 로우 데이터 null이 아닌경우 line folder 라면 넘어감
					if (mAllDownloadList.get(startIndex).mListItemType != null) {
						if (mAllDownloadList.get(startIndex).mListItemType.contains("line")
								|| mAllDownloadList.get(startIndex).mListItemType.contains("folder")) {
							// Reaching here means the row is a line or folder row, and such rows
							// are never counted. checkIndex is based on mLastIndex, the last
							// counted row from this or an earlier call, not on startIndex.
							// Returning leaves the total as counted so far and sends no broadcast.
							if (startIndex == 0 || mLastIndex == 0
									|| mAllDownloadList.get(startIndex).mListItemType.contains("folder")
									|| mAllDownloadList.get(startIndex).mListItemType.contains("line")) {
								// 라인 있는거에서 하나 이상 받을게 없으면 시작안해도 되게
								int checkIndex = mLastIndex + 1;
								if (mAllDownloadList.size() > checkIndex && mAllDownloadList.get(checkIndex).mListItemType.contains("line")) {
									return;
								}
								continue;
							}
						} else {
							mDownloadTotalCount++;
						}
					} else {
						mDownloadTotalCount++;
					}

					// mLastIndex 갱신
					mLastIndex = startIndex;
					UBLog.d(null, "mDownloadTotalCount : " + mDownloadTotalCount + ", mLastIndex : " + mLastIndex);
				}
			}
			// 카운트된 항목이 있고 마지막 인덱스가 현재 인덱스와 다를 때만 전체 개수 전달
			if (mDownloadTotalCount != 0 && index != mLastIndex) {
				sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT", mDownloadTotalCount));
				UBPrefPhoneShared.setSendMgrTotalCount(CurDownloadService.this, 4, mDownloadTotalCount);
			}
		}
	}

	private void setDownloadDelay() {
	}

	/*****************************************************************************************
	 * AsyncTask 정의 영역
	 **********************************/
	class PhoneStorageFullDBAsyncTask extends AsyncTask<Object, Object, Object> {
		Context context;

		public PhoneStorageFullDBAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			UploadDBApi.insertPhoneStorageFullData(context, System.currentTimeMillis());
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			showPhoneStorageFullNotification();
			UBUtils.refreshNewsIcon(context);
			Intent intent = new Intent("NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH");
			sendBroadcast(intent);
		}
	}

	class DownloadEndSaveAsyncTask extends AsyncTask<String, String, String>{
		private int isResponse = 0;

		public DownloadEndSaveAsyncTask(int type){
			this.isResponse = type;
		}
		@Override
		protected String doInBackground(String... Param) {
			SendDBManager mSendDBManager = new SendDBManager(CurDownloadService.this);

			UBLog.e("send_upload", "다운로드 DB Write - Start, isResponse : " + isResponse);

			// DB writes happen in a fixed order: stopped items, then failed, then completed.
			saveDownloadStopData(mSendDBManager);
			saveDownloadFailData(mSendDBManager);
			saveDownloadCompleteData(mSendDBManager);

			UBLog.e("send_upload", "다운로드 DB Write - End, isResponse : " + isResponse);

			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			// 0 does nothing after saving, 1 stops the service, and 2 tells the listener the save
			// has finished.
			switch (isResponse) {
			case 0:
				break;
			case 1:
				stopSelf();
				break;
			case 2:
				if (mDownloadServiceListener != null) {
					mDownloadServiceListener.onCompletedDownloagEndSave();
				}
				break;
			}
		}

	}


	class DownloadRetryAsyncTask extends AsyncTask<String, String, String>{

		private boolean networkEnable = false;		// 네트웍이 끊키거나 재연결이 되었거나
		private int mIndex = 0;				// 어떤 다운로드 작업이 멈추었는지
		
		public DownloadRetryAsyncTask(boolean enable, int index){
			this.networkEnable = enable;
			mIndex = index;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			int retryCount = 0;
			
			// 재시도 중임을 알림
			if (mDownloadServiceListener != null ) {
				mDownloadServiceListener.onDownloadRetry(true);
			}
			
			// 네트웍이 끊겨있는 상태
			if (!networkEnable) {
				// Because retryCount starts at 0 and the limit is 1, there is at most one 5-second
				// wait and one network recheck before giving up.
				while (!networkEnable && retryCount < 1) {
					
					try {
						Thread.sleep(5000);	// 재시도 딜레이 5초
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					networkEnable = UBUtils.isNetworkEnable(CurDownloadService.this);
					
					if(!networkEnable) {			// 네트워크상태가 복구되지 않았을 경우
						retryCount++;
						continue;
					} else {						// 네트워크 상태가 복구되었을 경우
						
						// wifi > 3g 로 변경한 경우
						if (checkWifiToMobile()) {
							UBLog.e("send_upload", "wifi > 3g 로 변경, index : " + mIndex);
							
							setStateChange(mIndex, 7);
							if (mDownloadServiceListener != null ) {
								mDownloadServiceListener.onStop(true, mIndex);
							}
							
							mIsChangeNetworkPopup = true;
							
							// 네트워크 변경 메시지 전달
							sendHandlerMessage(-6, mIndex);
						} 
						// 네트워크 변경 팝업 처리
						else {
							// sleep 걸어줌
							try {
								// Gives a short pause before reading mIsChangeNetworkPopup and
								// deciding whether to restart.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (true == mIsChangeNetworkPopup) {
								UBLog.e("send_upload", "네트워크 팝업 요청된 상태. 다운로드 재시작 안함, index : " + mIndex);
								setStateChange(mIndex, 7);
								if (mDownloadServiceListener != null ) {
									mDownloadServiceListener.onStop(true, mIndex);
								}
							} else {
								UBLog.e("send_upload", "네트워크 팝업 요청 안된 상태. 다운로드 재시작. index : " + mIndex);
								// 다운로드 재시작
								extDownloadStart();
							}
						}

						break;
					}
				}
					
					// 재시도를 했는데 끝까지 네트워크 상태가 복구되지 않았을 경우
					if (!networkEnable) {
						// 재시도까지 했으나 실패하였을경우 상태를 변경하고 다운로드를 멈춘다.
						isNotificationTotalCount = true;
						// Once retrying gives up offline, the item goes to state 1 and the whole
						// download is stopped.
						setStateChange(mIndex, 1);
						extDownloadStop(false, -1);
					}
					
			} else {	// 네트웍이 살아있는 상태
					
					// 다운로드 중단 해제
					if (mDownloadServiceListener != null ) {
						mDownloadServiceListener.onDownloadRetry(false);
					}
					
					// wifi > 3g 로 변경한 경우
					if (checkWifiToMobile()) {
						UBLog.e("send_upload", "wifi > 3g 로 변경, index : " + mIndex);
						
						setStateChange(mIndex, 7);
						if (mDownloadServiceListener != null ) {
							mDownloadServiceListener.onStop(true, mIndex);
						}
						
						mIsChangeNetworkPopup = true;
						
						// 네트워크 변경 메시지 전달
						sendHandlerMessage(-6, mIndex);
					} else {
						if (true == mIsChangeNetworkPopup) {
							UBLog.e("send_upload", "네트워크 팝업 요청된 상태. 다운로드 재시작 안함, index : " + mIndex);
							setStateChange(mIndex, 7);
							if (mDownloadServiceListener != null ) {
								mDownloadServiceListener.onStop(true, mIndex);
							}						
						} else {
							// 다운로드 재시작
							UBLog.e("send_upload", "네트워크 팝업 요청 안된 상태. 다운로드 재시작. index : " + mIndex);
							extDownloadStart();
						}
					}
				}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// 재시도 후에도 오프라인 상태일경우 일시정지 알림을 띄워줌
			if (!UBUtils.isNetworkEnable(CurDownloadService.this)) {
				sendPauseStatusNotification();
				showPauseNotification();

				UBToast.makeText(CurDownloadService.this, R.string.ub_network_err_msg_stop, 0).show();

			}
		}
	}
	
	interface onDownloadServiceListener {

		/**
		 * 다운로드 정지 시 호출
		 * @param isResponse
		 */
		void onStop(boolean isResponse, int index);

		/**
		 * 리스트 갱신
		 */
		void onListUpdate();

		/**
		 * 다운로드 시작 시 호출
		 */
		void onDownloadStart(int index);

		/**
		 * 다운로드 진행율 전달
		 */
		void onProgress(int positon, int rate);

		/**
		 * send 카운트 change
		 */
		void onSendCountchange(int val);

		/**
		 * 파일 상태 change
		 */

		void onItemstateChange(int position, int downState);
		
		/**
		 * 전송 완료
		 */
		void onComplete();

		/**
		 * 전송 취소
		 */
		void onCancel(boolean isCancel);

		/**
		 * 재시도 중임 : 다운로드 중단 및 신규 다운로드 작업 중단
		 */
		void onDownloadRetry(boolean isRetry);

		/**
		 * 다운로드 완료 리스트 삭제 완료
		 */
		void onDownloadcompletedListDeleteFinish(boolean isRetry);

		/**
		 * 다운로드 완료 - 리스트 저장 끝남
		 */
		void onCompletedDownloagEndSave();

		/**
		 * 다운로드 매니저에 다운로드 중 카운트 변경
		 * @param val 리스트 인덱스
		 * @param count 현재 카운트
		 */
		void onDoingCountChange(int val, int count);
	}
	
	/**
	 * Interface 리스너 선언. 
	 */
	private onDownloadServiceListener mDownloadServiceListener = null;


	class MultiDownloader {
		Thread mFileDownload;
		Downloader mDownloader;
		int mDownloaderStatus;
		String mFileType;
		String mFilePath;
		String mTempFilePath;
		String mOriPath;
		String mOriFileName;
		int mFileIndex = 0;
		boolean setFinishWaiting;
		boolean isWaiting;
	}
}
