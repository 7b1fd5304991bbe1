package lg.uplusbox.controller.ServiceSend;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Foreground service that queues and sends uploads. Upload type 1 is auto backup, 2 is upload from
 * the gallery app and 3 is manual upload. At most three MultiUploader slots run at once.
 */
public class CurUploadService extends Service {

	private Toast mToast = null;
	private String mImoryId = null;
	private String mCallType = "";

	private int mUploaderCnt = 0;
	private int mUploaderEndCnt = 1;

	public ArrayList<Integer> arTotalCount;

	private int mMultUploadiLimit = 3;
	
	public int mCheckLocation = 1;

	/** Uploader slot */
	class MultiUploader {
		Thread mFileUpload;
		Uploader mUploader;

		/**
		 * fileIndex is the list position this slot is sending. Status 0 marks a reserved slot. In
		 * onStart, a slot with status 1 is handed the next file instead of a new slot being
		 * created.
		 */
		int fileIndex;
		int mUploaderStatus;

		boolean isWaiting;
		boolean checkChangeFileIndex = false;
		boolean setFinishWaiting;
	}
	private ArrayList<MultiUploader> mMultiUploaders;
	private boolean mIsRetryUploadStart = false;
	public boolean mIsUploadFirstStart = false;
	
	public boolean mIsBackupCanceled_userCancel = false;
	/**
	 * The default Service.onStartCommand calls onStart, so this runs after the foreground
	 * notification has been posted in onStartCommand.
	 */
	@Override
	public void onStart(final Intent intent, int startId) {

		super.onStart(intent, startId);
	    // A restart by the system delivers a null intent, and nothing is queued in that case.
	    if (intent == null) {
    		return;
    	  }
	    int index = 0;
	    // An empty lookup keeps the id from an earlier start.
	    String deviceImoryID = UBUtils.getMyImoryId(getApplication(), true);
	    if(!TextUtils.isEmpty(deviceImoryID)){
	    	mImoryId = deviceImoryID;
	    }
	    if(mToast == null)
	    	mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    
	    if (mMultiUploaders == null) {
			mMultiUploaders = new ArrayList<MultiUploader>();
		}
	    
	    mIsUploadFirstStart = intent.getBooleanExtra("EXTRA_UPLOAD_FIRST_START", false);
	    
	    externalBeoadcastReceiver();
	    uploadPopupReceiver();
	    networkBroadcastReceiver();

	    ArrayList<ServerUploadSendDataSet> arrFileList = null;
	    boolean isAutoBackupCalled = intent.getBooleanExtra("EXTRA_KEY_AUTOBACKUP_START", false);
	    boolean isGalleryUploadCalled = false;
	    String callType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");
	    mCallType = callType;
	    // "GU" marks a gallery upload. "GB" and "OC" force auto backup even without the boolean
	    // extra.
	    if (mCallType != null) {
	    	
	    	if ("GU".equals(mCallType)) {
	    		isGalleryUploadCalled = true;
	    	} else if ("GB".equals(mCallType) || "OC".equals(mCallType)) {
	    		isAutoBackupCalled = true;
	    	}
	    }
	    UBLog.d("send_upload", "업로드 서비스 시작(onStart), callType : " + mCallType);
	    UBLog.p(this,"upload service onStart");
	    if (isAutoBackupCalled) {
	    	// 자동 백업
	    	setUploadType(1);
	    } else if (isGalleryUploadCalled) {
	    	// 갤러리앱을 통한 업로드
	    	setUploadType(2);
	    } else {
	    	// 수동 업로드
	    	setUploadType(3);
	    }
		
	    UBLog.d("send_upload", "loadUploadListDB 시작");
	    if(isAutoBackupCalled || isGalleryUploadCalled){
	    	loadUploadListDB(true);
	    } else {
	    	loadUploadListDB(false);
	    }
	    UBLog.d("send_upload", "loadUploadListDB 끝");
	    UBLog.p(this, "loadUploadListDB complete");
	    if(arTotalCount == null){
	    	arTotalCount = new ArrayList<Integer>();
	    	for (index = 0; index < 4; index++) {
	    		arTotalCount.add(0);
	    	}
	    } else {
	    	for (index = 0; index < 4; index++) {
	    		arTotalCount.add(0);
	    	}
	    }
	    
		// hasExtra tests presence, not value, so an intent carrying the auto-backup extra set to
		// false also skips reading the file list here.
		if (!intent.hasExtra("EXTRA_KEY_AUTOBACKUP_START")
				&& !intent.hasExtra("GB")) {
			if(intent.hasExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY")){
				arrFileList = new ArrayList<ServerUploadSendDataSet>();
				arrFileList = (ArrayList<ServerUploadSendDataSet>)((ApplicationPool)getApplicationContext()).getExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY", intent);
				if(arrFileList == null){
					arrFileList = new ArrayList<ServerUploadSendDataSet>();
				}
				
				ArrayList<ServerUploadSendDataSet> mEmptyFolList = new ArrayList<ServerUploadSendDataSet>();
				
				// The loop walks backwards so remove(i) does not shift entries not yet visited.
				// Folders go to a separate empty-folder request, and only files stay in
				// arrFileList.
				for(int i = arrFileList.size()-1; i >= 0; i--) {
					// 폴더는 제외.
					if("folder".equals(arrFileList.get(i).mFileType)) { 
						mEmptyFolList.add(new ServerUploadSendDataSet(arrFileList.get(i), this));
						arrFileList.remove(i);
					}
				}
				if(!mEmptyFolList.isEmpty()) {
					UBLog.d("send_upload", "빈폴더 생성 요청");
					requestEmptyFolder(this, mEmptyFolList);
				}
			} 
			else {
				createUploadList(intent, null, false);
			}
		}
		
		// For manual uploads the destination comes from the first entry. A null or non-numeric id
		// is caught and left at 0, and any id of 0 or less empties the whole list.
		if (!isAutoBackupCalled && !isGalleryUploadCalled) {
			if (arrFileList != null && !arrFileList.isEmpty()) {
				if (arrFileList.get(0) != null) {
					long destrootFolderId = 0;

					try {
						destrootFolderId = Long.valueOf(arrFileList.get(0).mServerFolderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (destrootFolderId <= 0) {
						Toast.makeText(this, R.string.ub_file_send_wrong_folder_id, Toast.LENGTH_SHORT).show();
						arrFileList.clear();
					}
				}
			}
		}
		
		// With no upload running (state neither 1 nor 2), the start continues through
		// requestMultiLimit and returns here. Otherwise the new files are appended to the running
		// queue below.
		if(getUploadingState() != 2 && getUploadingState() != 1) {
			if (arrFileList != null) {
				if (arrFileList.isEmpty()) {
					mCheckLocation = 2;
				} else {
					mCheckLocation = 1;
				}
			} else {
				mCheckLocation = 2;
			}
			mIsUploadFirstStart = false;
			
			UBLog.d("send_upload", "멀티 업로더 개수 요청");
			requestMultiLimit(intent, isAutoBackupCalled, isGalleryUploadCalled, arrFileList, callType);
			
			return;
		}
		else {
			mCheckLocation = 1;
			mIsUploadFirstStart = false;
		}
        
		mIsRetryUploadStart = false;
	    
	    // The preference sets the slot limit, but no more than three slots are ever created.
	    mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(this);
		
		if (getUploadType() == 3) {
			
			// By default new files start at the old list size, the first appended entry.
			int lastIndex = 0;
			if(mCurrentUploadList!= null){
				lastIndex = mCurrentUploadList.size();
				mCurrentUploadList.addAll(arrFileList);
			} else {
				mCurrentUploadList = new ArrayList<ServerUploadSendDataSet>();
				mCurrentUploadList.addAll(arrFileList);
				
			}
			
			addManualUploadData(intent,arrFileList);
			setUploadListFileCount();
			
			isNotificationTotalCount = false;
			
			// With one or two active slots, sending resumes at the first manual entry still at
			// status 0, and slots are added until the limit is reached. For example, with limit 3,
			// one slot and first waiting index 5, two slots are added for files 5 and 6.
			if (1 == mUploaderCnt || 2 == mUploaderCnt) {
				
				if (mAllManualUploadList != null) {
					int size = mAllManualUploadList.size();
					
					for (int i = 0; i < size; i ++) {
						if (mAllManualUploadList.get(i).mUploadStatus == 0) {
							lastIndex = i;
							break;
						}
					}
				}
				
				for(int index2 = 0 ; index2 < mMultUploadiLimit; index2++){
					if(mUploaderCnt >= mMultUploadiLimit || mMultiUploaders.size() >= 3) {
						break;
					}
					mUploaderCnt ++;

					MultiUploader multiUploader = new MultiUploader();
					multiUploader.fileIndex = lastIndex;
					multiUploader.mUploaderStatus = 0; //기본 업로드 예약 상태로

					Uploader uploader = new Uploader(this, getUploadType(), getEncodedImoryId());
					uploader.setOnUploadResultListener(mUploaderStateListener);
					multiUploader.mUploader = uploader;

					mMultiUploaders.add(multiUploader);

					uploadFile(lastIndex, 3);
					lastIndex ++;
					setUploadDelay(false);
				}
				
			} else {
				// Otherwise no slots are created. Idle slots take files from one past the highest
				// fileIndex in use, stopping at the end of the list. Slots at 4, 5 and 6 give a
				// start of 7.
				if (arrFileList != null && arrFileList.size() > 0) {
					
					//수동 업로드 목록 전체 개수
					int listSize = mAllManualUploadList.size();
					
					//Uploader 가 기동 중...
					int uploaderListSize = mMultiUploaders.size();
					// Starting from -1 makes the first file 0 when no slot exists.
					int st = -1;
					
					for (int j = 0; j < uploaderListSize; j++) {

						if(st <= mMultiUploaders.get(j).fileIndex) {
							st = mMultiUploaders.get(j).fileIndex;
						}
					}
					int start = st + 1;
					
					for (int i = 0; i < mMultUploadiLimit; i ++) {
						if(i < mMultiUploaders.size()){
							if(mMultiUploaders.get(i).mUploaderStatus == 1){
								if (start >= listSize) {
									break;
								}
								mMultiUploaders.get(i).fileIndex = start;
								mMultiUploaders.get(i).isWaiting = false;
								mMultiUploaders.get(i).setFinishWaiting = false;
								mMultiUploaders.get(i).mUploaderStatus = 0;
								uploadFile(start, 3);
								start ++;
								setUploadDelay(false);
							}
						}
					}
				}
			}
			
			if(mUploadServiceListener != null) {
				mUploadServiceListener.onListUpdated(3);
			}
			
			// The external start runs only when files were actually added and the state is not 2.
			if(getUploadingState() != 2){
				if(arrFileList.size() > 0){
					extUploadStart(3);
				}
			}
			
        }
	}

	private OnUploadServiceListener mUploadServiceListener;
	
	private ArrayList<ServerUploadSendDataSet> mCurrentUploadList;
	private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;

	public interface OnUploadServiceListener {
		public void onUploadPrepareStart();
		public void onUploadPrepareEnd();
		public void onStarted(int uploadType, int fileTotalCount);
		public void onProgress(int uploadType, int progress, int index);
		public void onItemStateChange(int uploadType, int state, int index);
		public void onCompleted(int uploadType);
		public void onCompletedListDeleteFinish(boolean hasUploadedFiles);
		public void onListUpdated(int uploadType);
		public void onUploadRetry(boolean mIsRetryUploadStart);
		public void onCallProductPage();
		public void onUploadCancel(boolean isCancelByUser, int uploadType, int leftUploadedFilesCount);
		public void onUploadStop(boolean isStopByUser, int uploadType, int leftUploadedFilesCount);
		public void onCompletedUploadEndSave();

	}
	
	private int mUploadLastIndex = 0;
	private int mBackupLastIndex = 0;
	private boolean isNotificationDuplicationCheck = false;
	public boolean isNotificationTotalCount = false;
	
	/**
	 * On Android 8 and later a started service must enter the foreground promptly, so the
	 * notification is posted before the upload work in onStart. Both branches use id 3009.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// intent is null when the system restarts the service
			boolean isAutoBackupCalled = intent != null && intent.getBooleanExtra("EXTRA_KEY_AUTOBACKUP_START", false);
			mCallType = intent != null ? intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE") : null;

			if (mCallType != null && ("GB".equals(mCallType) ||
					"OC".equals(mCallType))) {
				// 자동 백업
				isAutoBackupCalled = true;
			}


			UBLog.d(null, "Service onStartCommand()");
			String title = "U+Box 서비스";
			Notification notification = null;

			notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle(title)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280)
					.setAutoCancel(true).build();

			if (isAutoBackupCalled) {
				startForeground(3009, notification);
			} else {
				startForeground(3009, notification);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
		
	/**
	 * Builds mAllBackUpList from completed entries followed by the new files, each preceded by a
	 * title row as needed. Music and documents get one header each. Gallery items get a header
	 * whenever the month key changes from the previous gallery item, so each month appears once
	 * only if items are grouped by month.
	 */
	private void prepareAutoBackup(String callType) {
		if (mTempAutoBackUploadList != null) {
			if(mTempAutoBackUploadList.isEmpty()) {
				mCheckLocation = 2;
			} else {
				mCheckLocation = 1;
			}
		} else {
			mCheckLocation = 2;
		}
		int uploadingState;
				
		ArrayList<String> arTitleArrayList = new ArrayList<String>();
		arTitleArrayList.addAll(checkFileTypeString());
		
		boolean isfileTypeTitleCheckFirst = false;
		ArrayList<ServerUploadSendDataSet> mAutoBackupListData = new ArrayList<ServerUploadSendDataSet>();
		mAutoBackupListData.addAll(getBackUpCompleteData());
		
		String preMonth = "";
		long backupFolderID = 0L;
		
		boolean isFirstBackupLine_music = true;
		boolean isFirstBackupLine_doc = true;
		
		if (mTempAutoBackUploadList != null) {
			UBLog.e("send_backup", "autoBackupStart() , total size : " + mTempAutoBackUploadList.size());
			backupFolderID = getFolderID_SameNameParentId("갤러리 백업", UBPrefPhoneShared.getCloudRootFolderID(this));
			
			for (int i = 0; i < mTempAutoBackUploadList.size(); i++) {
				
				// Null entries, and entries without a type, are neither listed nor counted.
				if(mTempAutoBackUploadList.get(i) == null 
						|| mTempAutoBackUploadList.get(i).mFileType == null) {
					continue;
				}
				
				String fileTypeCheck = mTempAutoBackUploadList.get(i).mFileType;
				isfileTypeTitleCheckFirst = false;
				for (int j = 0; j < arTitleArrayList.size(); j++) {
					if(fileTypeCheck.equals(arTitleArrayList.get(j))) {
						isfileTypeTitleCheckFirst = true;
						break;
					}
				}
				
				//타입이 맞을 경우 라인을 생성시켜주고 데이터를 넣어준다.
				if(isfileTypeTitleCheckFirst) {
					/**
					 * 파일의 타입 을 check 해서 타입이 있으면서 타입이 통과 되면 라인을 생성한다.
					 * */
					
					if ("music".equals(mTempAutoBackUploadList.get(i).mFileType)) {
						if (isFirstBackupLine_music) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("음악 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							isFirstBackupLine_music = false;
						}
					}
					else if ("document".equals(mTempAutoBackUploadList.get(i).mFileType)) {						
						if (isFirstBackupLine_doc) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("문서 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							isFirstBackupLine_doc = false;
						}
					}
					else {
						String createTimeInfo = makeCreateTimeInfo(mTempAutoBackUploadList.get(i).mCreateTime);
						if (!TextUtils.isEmpty(createTimeInfo) && !createTimeInfo.equals(preMonth)) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("갤러리 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							preMonth = createTimeInfo;
						}
					}
					
					// Every accepted file is reset to status 0, tagged with the call type and
					// counted by type.
					mTempAutoBackUploadList.get(i).mUploadStatus = 0;
					mTempAutoBackUploadList.get(i).setCallType(callType);
					setTotalCountUp(mTempAutoBackUploadList.get(i).mFileType);
					mAutoBackupListData.add(mTempAutoBackUploadList.get(i));
				}
				
			}
		}
		
		setUploadType(1);
		if (mAllBackUpList != null) {
			mAllBackUpList.clear();
		}
		mAllBackUpList.addAll(mAutoBackupListData);
		
		// An empty list ends here through handler message 1, and no list-update notice is sent.
		if (mAllBackUpList.isEmpty()) {
			UBLog.e("send_backup", "자동백업 대상 파일이 없음. 종료함");
			isNotificationDuplicationCheck = true;
			sendHandlerMessage(1);
			return;
			
		} else {
			setUploadType(1);
			
			uploadingState = getUploadingState();
			
			if(uploadingState != 2) {
				Message msg = new Message();
				// arg1 is the raw candidate count, including entries skipped by the type filter.
				msg.arg1 = mTempAutoBackUploadList.size();
				if(mLoadFolder != null){
					mLoadFolder.sendMessage(msg);
				}
			}
			
			// The broadcast is only a fallback for when no listener is registered.
			if(mUploadServiceListener != null) {
				mUploadServiceListener.onListUpdated(1);
			}
			else {
				if (getUploadType() == 1) {
					Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
					intentBroad.putExtra("EXTRA_KEY_UPLOAD_TYPE", 1);
					sendBroadcast(intentBroad);
				}
			}
			
			mIsBackupCanceled_userCancel = false;
		}
		
	}
	
	/**
	 * Auto and gallery lists are built with the backup flag. A manual start resets the counters,
	 * drops old slots and starts one slot per file from index 0, up to the limit and three slots.
	 * With two files, no stopped files and limit 3, slots start files 0 and 1.
	 */
	private void prepareUpload(Intent intent, boolean isAutoBackupCalled, boolean isGalleryUploadCalled, ArrayList<ServerUploadSendDataSet> arrFileList, String callType) {
	    if (isAutoBackupCalled || isGalleryUploadCalled) {
			if (arrFileList != null) {
				createUploadList(intent, arrFileList, true);
				if (isGalleryUploadCalled) {
					int backupTotalCount = arrFileList.size();
					setUploadType(2);
					Message msg = new Message();
					msg.arg1 = backupTotalCount;
					if(mLoadFolder != null){
						mLoadFolder.sendMessage(msg);
					}
				}
			} else {
				createUploadList(intent, null, true);
			}
			setNotificationTotalCount(mBackupLastIndex, getUploadType());
		} else {
			
			if (arrFileList != null) {
				createUploadList(intent, arrFileList, false);
				setUploadListFileCount();
				int totalCount = arrFileList.size();
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
				
				if (mUploadStopList != null) {
					// Stopped files count toward the total, so they can also receive slots.
					totalCount = totalCount + mUploadStopList.size();
				}
				removeMultiUploaderList();
				setNotificationTotalCount(mUploadLastIndex, getUploadType());
				isNotificationTotalCount = true;
				for (int i = 0; i < mMultUploadiLimit ; i ++) {
					if(i >= totalCount || mMultiUploaders.size() >= 3) {
						break;
					}
					mUploaderCnt ++;
					MultiUploader multiUploader = new MultiUploader();
					multiUploader.fileIndex = i;
					multiUploader.mUploaderStatus = 0; //기본 업로드 예약 상태로

					Uploader uploader = new Uploader(this, getUploadType(), getEncodedImoryId());
					uploader.setOnUploadResultListener(mUploaderStateListener);
					multiUploader.mUploader = uploader;

					mMultiUploaders.add(multiUploader);
					uploadFile(i, 3);
					setUploadDelay(false);
				}
			} else {
				createUploadList(intent, null, false);
				setUploadListFileCount();
			}
			
		}
		
		if(mUploadServiceListener != null) {
			mUploadServiceListener.onListUpdated(getUploadType());
		} else {
			// Without a listener, only auto backup announces the list update.
			if (getUploadType() == 1) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
				intentBroad.putExtra("EXTRA_KEY_UPLOAD_TYPE", getUploadType());
				sendBroadcast(intentBroad);
			}
		}
		
		// A start broadcast goes out only when the intent named a call type, and its action
		// depends on the upload type.
		if (callType != null) {
			if (getUploadType() == 3) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START");
				sendBroadcast(intentBroad);
			} else if (getUploadType() == 2) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START");
				sendBroadcast(intentBroad);
			} else if (getUploadType() == 1) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
				sendBroadcast(intentBroad);
			}
		}
	}
}
