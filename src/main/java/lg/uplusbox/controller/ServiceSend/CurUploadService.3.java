package lg.uplusbox.controller.ServiceSend;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import java.io.Serializable;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.DialogDuplicateDataSet;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service {
	
	private boolean isStopNextAutoBackupFile;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	private int mBeforeLineIndex;
	private ArrayList<String> mDocuUploadFolderIdList;
	private String mLastUploadType;
	private ArrayList<MultiUploader> mMultiUploaders;
	private ArrayList<String> mMusicUploadFolderIdList;
	private ArrayList<String> mPhotoCreateTimeList;
	private String mPhotoUploadFolderId;
	private ArrayList<String> mPhotoUploadFolderIdList;
	private ArrayList<String> mPhotoUploadPathList;
	/**
	 * Indexes for which a storage, duplicate or network-change popup was sent.
	 */
	private ArrayList<Integer> mPopupFileIndex;
	/**
	 * Indexes paused for completed-list deletion. They are set back to waiting when the deletion
	 * finishes.
	 */
	private ArrayList<Integer> mUploadCompletedTempStopIdx;
	private OnUploadServiceListener mUploadServiceListener;
	private ArrayList<String> mVideoUploadFolderIdList;
	
	public boolean setFinish;
	private int setFinishFileIndex;
	
	/**
	 * These action and result key names are handed to GlobalDialogActivity as the
	 * "broadcast_action" and "dialog_result" extras.
	 */
	private String mDupPopupAction = "BROADCAST_ACTION_DUP_UPLOAD";
	private String mStoragePopupAction = "BROADCAST_ACTION_STORAGE";
	private String mNetworkPopupActionUp = "BROADCAST_ACTION_UP_NETWORK";
	private String mDupPopupResult = "DIALOG_RESULT";
	private String mStoragePopupResult = "DIALOG_RESULT_STORAGE";
	private String mNetworkPopupResultUp = "DIALOG_RESULT_UP_NETWORK";

	private ArrayList<ServerUploadSendDataSet> mKakaoShareFileList = new ArrayList<ServerUploadSendDataSet>();
	private int mKakaoShareUploadedCount = 0;
	private long mKakaoShareFileSize = 0;
	private long mKakaoShareFileUploadedSize = 0;
	
	public boolean mIsKakaoOrJoyn = false;
	public boolean mIsOtherShare = false;
	
	private int mCurrentUploadType = 0;
	
	boolean AllSkip = false;
	int selectOverLap = 0;
	private boolean isEmail = false;
	private int mUploaderCnt = 0;
	/**
	 * Starts at 1 and is set back to 1 whenever all uploaders have ended.
	 */
	private int mUploaderEndCnt = 1;
	/**
	 * The most uploaders created when refilling for a line. The refill also stops at three
	 * uploaders.
	 */
	private int mMultUploadiLimit = 3;
	private boolean mIsRetryUploadStart = false;
	private boolean mIsChangeNetworkPopup = false;
	private String mLineTargetFolderName = "";
	private boolean mIsAutoCancel = false;
	/**
	 * Retry tasks; finished entries are replaced by new ones.
	 */
	private ArrayList<UploadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<UploadRetryAsyncTask>();
	/**
	 * Starts true and is set back to true at the end of each auto-backup run.
	 */
	private boolean mIsAllBackupFileOverlap = true;
	private boolean mIsBackupFileSkip = false;
	public boolean mIsBackupCanceled_chargeOff = false;
	private boolean mIsBackupServerError = false;
	public boolean mIsBackupCanceled_userCancel = false;
	private int mUploadLastIndex = 0;
	private int mBackupLastIndex = 0;
	private boolean isNotificationDuplicationCheck = false;
	public boolean isNotificationTotalCount = false;
	
	/**
	 * One concurrent upload slot. fileIndex is its position in the active list, and
	 * setFinishWaiting is set when the slot has reached the end of its line (code 16).
	 */
	class MultiUploader {
		int fileIndex;
		Thread mFileUpload;
		Uploader mUploader;
		int mUploaderStatus; // 0 : init, 1 : complete
		boolean isWaiting;
		boolean setFinishWaiting;
		boolean checkChangeFileIndex = false;
	}
	
	/**
	 * One duplicate file shown in the duplicate popup. mFileType chooses the popup media type.
	 */
	class OverLapInfo implements Serializable{
		String mFileName = "";
		String mSubTitle = "";
		String mThumbPath = "";
		String mFileType = "";
		long mThumbId = 0;
	}
	

	/**
	 * Dispatches every upload event on the looper of the thread that builds the service. arg1 is
	 * the event code and arg2 the list index. obj depends on the code: a Boolean for skip and end,
	 * the Integer result for complete, the Integer percent for progress, a list of OverLapInfo for
	 * the duplicate popup, the Integer call type for stop, and the Integer list type for
	 * completed-list deletion. A different obj type fails the cast in that branch.
	 */
	Handler mUploadHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			boolean networkEnable = false;
			
			int flag = msg.arg1;
			int index = msg.arg2;
			Object obj = msg.obj;
			int nextIndex;
			
			if(flag == 2) {		// HANDLER_CODE_UPLOAD_SKIP
				nextIndex = getNextUploadFileIndex();
				boolean isDeleteCompleteList = false;
				if (obj != null) {
					isDeleteCompleteList = (Boolean)obj;
				}
				boolean isTemporaryStop = isCheckExtStop();
				UBLog.i("send_upload", "mUploadHandler - \uac74\ub108\ub744\uae30, code : HANDLER_CODE_UPLOAD_SKIP, index : " + index + ", isTemporaryStop : " + isTemporaryStop
						+ ", isDeleteCompleteList : " + isDeleteCompleteList);

				// An external temporary stop does not start the next file. It marks that file
				// paused (7) so it resumes later, and ends the run when there is no next file.
				if (isTemporaryStop){
					// 외부 임시 정지일 경우
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, 7, getUploadType());
					} else {
						sendHandlerMessage(8, index, false);
					}
				} else {
					if (hasNext(index, nextIndex, getUploadType())) {
						if (isDeleteCompleteList) {
							uploadFile(nextIndex, getUploadType(), false, false, true);
						} else {
							uploadFile(nextIndex, getUploadType());
						}
					} else {
						sendHandlerMessage(8, index, false);
					}
				}
			} else if (flag == 3) {  // HANDLER_CODE_UPLOAD_DUP
				nextIndex = getNextUploadFileIndex();
				setStateChange(index, 6, getUploadType());
				// A duplicate is stored as a completed item with status 6.
				saveUploadSingleComplete(index);
				
				boolean isTemporaryStop = isCheckExtStop();
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc911\ubcf5, code : HANDLER_CODE_UPLOAD_DUP , index : " + index
						+ ", isTemporaryStop : " + isTemporaryStop);
				// Duplicates count toward the completion count only when selectOverLap is 3,
				// AllSkip is set, or the type is a backup type (1 or 2).
				if (selectOverLap == 3 || AllSkip || getUploadType() == 1 || getUploadType() == 2) {
					sendBroadcastCompleteCount(index);
				}				
				
				if (isTemporaryStop) {
					// 외부 임시 정지일 경우
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, 7, getUploadType());
					} else {
						sendHandlerMessage(8, index, false);
					}
				} else {					
					// During a retry, a duplicate ends the run and clears the retry flag.
					if(mIsRetryUploadStart) {
						mIsRetryUploadStart = false;
						sendHandlerMessage(8, index, false);
						return;
					}

					if (hasNext(index, nextIndex, getUploadType())) {
						uploadFile(nextIndex, getUploadType());
					} else if (getUploadType() == 3) {
						sendHandlerMessage(8, index, false);
					} else {
						// 대기(0), 진행(1), 4, 일시정지(7) 이외의 상태인 항목이 있으면 종료 처리
						boolean hasDoneItem = false;
						if (mAllBackUpList != null) {
							for (int i = mAllBackUpList.size() - 1; i>= 0; i--) {
								if (mAllBackUpList.get(i).mUploadStatus != 0 
										&& mAllBackUpList.get(i).mUploadStatus != 1 
										&& mAllBackUpList.get(i).mUploadStatus != 4
										&& mAllBackUpList.get(i).mUploadStatus != 7) {
									hasDoneItem = true;
									break;
								}
							}
						}
						if (hasDoneItem) {
							sendHandlerMessage(8, index, false);	
						}
					}
				}				
			} else if (flag == 15){		// HANDLER_CODE_UPLOAD_START
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc2dc\uc791, code : HANDLER_CODE_UPLOAD_START, index : " + index );
				if (mUploadServiceListener != null) {
					mUploadServiceListener.onStarted(index, 2);
				}
			} else if(flag == 1){	// HANDLER_CODE_UPLOAD_COMPLETE : 업로드(성공/실패)
				
				nextIndex = getNextUploadFileIndex();
				networkEnable = UBUtils.isNetworkEnable(CurUploadService.this);
				
				if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (mAllManualUploadList.get(index) != null)) {
					updateFolderData(mAllManualUploadList.get(index).mParentFolderName, mAllManualUploadList.get(index).mFileType);
				}
				
				int resultCode = -1;
				if (obj != null) {
					resultCode = (Integer) obj;
				}				

				// -9 and 4014 are not counted as finished. 4014 stops the item for the storage
				// popup, and -9 pauses or retries it.
				if (resultCode != -9 && resultCode != 4014) {
					sendBroadcastCompleteCount(index);	
				}
				if ( (getUploadType() == 3) && mAllManualUploadList != null && (mAllManualUploadList.size() > index) ) {								
					checkKakaoShare(mAllManualUploadList.get(index), resultCode);				
				}
				
				UBLog.d("send_upload", "\uc5c5\ub85c\ub4dc \uc644\ub8cc(index : " + index + ", resultCode : " + resultCode);
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc644\ub8cc(\uc131\uacf5/\uc2e4\ud328), code : HANDLER_CODE_UPLOAD_COMPLETE, result : " + resultCode);
				if(resultCode == 0) {	//SUCCESS					
					UBLog.p(CurUploadService.this, "upload response, result : true, index : " + index);
				} else {
					UBLog.p(CurUploadService.this, "upload response, result : false, errCode : " + resultCode + ", index : " + index);
				}
				// When storage is full, the item is stopped and the popup shown. The return before
				// the switch means no fail record is saved and the next file is not started.
				if(resultCode == 4014) { // 저장 공간 부족
					sendHandlerMessage(4, index, -1);
					Intent i = new Intent(CurUploadService.this, GlobalDialogActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("dialog_type", 6);
					
					// When VTIDYN is set, the popup uses a different broadcast action, body text
					// and OK label. The result key is the same either way.
					if(UBPrefPhoneShared.getVTIDYN(CurUploadService.this)){
						i.putExtra("broadcast_action", "storage_popup_ctn_user");
						i.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String [] strText = new String[]{getResources().getString(R.string.ub_storage_usage_check_popup_text_ctn)};
						i.putExtra("ok_text", R.string.ok);
						i.putExtra("dialog_body_string", strText);
						i.putExtra("dialog_result", mStoragePopupResult);
					}else{
						i.putExtra("broadcast_action", mStoragePopupAction);
						i.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String [] strText = new String[]{getResources().getString(R.string.ub_storage_usage_check_popup_text)};
						i.putExtra("ok_text", R.string.ub_storage_usage_check_popup_ok);
						i.putExtra("dialog_body_string", strText);
						i.putExtra("dialog_result", mStoragePopupResult);						
					}		
					
					// Records the index this popup refers to.
					mPopupFileIndex.add(index);
					
					// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
					// context.
					PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, i, PendingIntent.FLAG_ONE_SHOT);					
					
					try{	
						hideNotification();
						pendingIntent.send();						
					}catch(PendingIntent.CanceledException canceledException){
						canceledException.printStackTrace();
					}	
					return;
				}
				
				switch (resultCode) {
				case -12:
				case -11:
				case -9:
				case -2:
					// -9 and -12 set the charge-off flag. The end-cancel branch reads this flag to
					// show the backup stop notification and then clears it.
					if(resultCode == -9 || resultCode == -12) {
						mIsBackupCanceled_chargeOff = true;
					}
					
					if(networkEnable) {
						UBLog.i("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ub428");
						
						// With the network up, the order of checks decides the outcome. A
						// wifi-to-mobile switch wins first, then a stop-next request, then a
						// running retry, then a pending network popup, then an external stop, then
						// -9. Only after all of these is the item failed and the queue continued.
						if (checkWifiToMobile()) {
							// Manual uploads pause the item and raise the network-change popup
							// (code 6). Auto backup retries photos through
							// photoAutoBackupRetryAsyncTask and fails other files and ends. Other
							// types fail the item and cancel (code 9).
							if (getUploadType() == 3) {													
								mIsChangeNetworkPopup = true;
								setStateChange(index, 7, getUploadType());
								sendHandlerMessage(6, index);
							} else if (getUploadType() == 1) {
								if (mAllBackUpList != null && mAllBackUpList.size() > index) {
									if ("photo".equals(mAllBackUpList.get(index).mFileType)){
										new photoAutoBackupRetryAsyncTask(CurUploadService.this, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
									} else {
										setStateChange(index, 2, 1);
										sendHandlerMessage(8, index, false);										
									}
								}
							} else {
								setStateChange(index, 2, getUploadType());
								sendHandlerMessage(9);
							}
							return;
						}
						if(true == isStopNextAutoBackupFile){
							UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
							setStateChange(index, 2, getUploadType());
							sendHandlerMessage(8, index, false);
							return;
						}
						
						if(true == mIsRetryUploadStart) {
							if (getUploadType() == 3) {
								setStateChange(index, 2, getUploadType());
								if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
									saveUploadSingleFail(index);	
								}								
								sendHandlerMessage(8, index, false);
							}
							mIsRetryUploadStart = false;
							return;
						}
						
						// While the network-change popup is pending, a further failure only stops
						// this item and does not move on.
						if(mIsChangeNetworkPopup) {
							sendHandlerMessage(4, index, -1);
							return;
						}
						
						if(isCheckExtStop()) {
							// 외부 임시 정지일 경우
							setStateChange(index, 2, getUploadType());
							if(hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, 7, getUploadType());
							} else {
								sendHandlerMessage(8, index, false);
							}
							return;
						}
						
						// With the network up, -9 pauses the item (7) instead of failing it, so it
						// can be resumed.
						if(resultCode == -9) {
							setStateChange(index, 7, getUploadType());
							sendHandlerMessage(4, index, -1);
							return;
						}

						if (getUploadType() == 3) {
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
								saveUploadSingleFail(index);								
							}
						} else {
							saveUploadSingleFail(index);
						}
						setStateChange(index, 2, getUploadType());
						if(hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());
						} else {
							sendHandlerMessage(8, index, false);
						}
						return;
					}
					
					// Without network, an auto-backup photo failing with -9 gets its own retry
					// task and skips the generic retry below. Other auto-backup files are failed
					// and the run ends.
					if(resultCode == -9 && getUploadType() == 1 && mAllBackUpList != null && mAllBackUpList.size() > index) {
						if("photo".equals(mAllBackUpList.get(index).mFileType)){
							UBLog.e("send_upload", "\uc0ac\uc9c4 \ud30c\uc77c Retry \uc2dc\ub3c4 , index : " + index);
							new photoAutoBackupRetryAsyncTask(CurUploadService.this, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);								
						} else {
							saveUploadSingleFail(index);
							setStateChange(index, 2, 1);
							sendHandlerMessage(8, index, false);
						}
						return;
					}
					
					if(resultCode == -9) {
						setStateChange(index, 7, getUploadType());
						sendHandlerMessage(4, index, -1);
					} else {
						if (getUploadType() == 3) {
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
								saveUploadSingleFail(index);								
							}
						} else {
							saveUploadSingleFail(index);
						}
						setStateChange(index, 2, getUploadType());
						UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ub048\uae40.");
					}
					// Every remaining no-network path posts code 7, which starts an
					// UploadRetryAsyncTask for this index.
					sendHandlerMessage(7, index);
					return;
				case 0: 
					// 성공 처리
					if (getUploadType() == 3) {
						if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (mAllManualUploadList.get(index) != null)) {
							// Status 2 is what the failure paths set, so an item already marked
							// failed is not also saved as complete. Share uploads (Kakao/Joyn,
							// other share, email) keep no per-file records.
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail && mAllManualUploadList.get(index).mUploadStatus != 2) {
								saveUploadSingleComplete(index);
							}							
							addUploadedFolderId(mAllManualUploadList.get(index).mFileType, mAllManualUploadList.get(index).mServerFolderId);
							mPhotoUploadPathList.add(mAllManualUploadList.get(index).mFilePath);
							mPhotoCreateTimeList.add(mAllManualUploadList.get(index).mStrCreateTime);
							mPhotoUploadFolderId = mAllManualUploadList.get(index).mServerFolderId;
												
							// Only manual uploads remember the last upload folder.
							UBPrefPhoneShared.setLastUploadFolderID(CurUploadService.this, mAllManualUploadList.get(index).mServerFolderId);
							UBPrefPhoneShared.setLastUploadFolderName(CurUploadService.this, mAllManualUploadList.get(index).mUploadFullPath);
						}
					} else {
						if (mAllBackUpList != null && (mAllBackUpList.size() > index) && (mAllBackUpList.get(index) != null)) {
							if (mAllBackUpList.get(index).mUploadStatus != 2) {
								saveUploadSingleComplete(index);								
							}							
							addUploadedFolderId(mAllBackUpList.get(index).mFileType, mAllBackUpList.get(index).mServerFolderId);
							mPhotoUploadPathList.add(mAllBackUpList.get(index).mFilePath);
							mPhotoCreateTimeList.add(mAllBackUpList.get(index).mStrCreateTime);
							mPhotoUploadFolderId = mAllBackUpList.get(index).mServerFolderId;						
						}					
						
						// 백업 완료 시간 저장
						long millis = System.currentTimeMillis();
						// Backup types store the time of each successful file.
						UBPrefPhoneShared.setBackupCompletedTime(CurUploadService.this, millis);					
					}
					
					setStateChange(index, 3, getUploadType());
					
					// A stop-next request or a running retry ends the run after this item instead
					// of starting the next one. The retry flag is cleared on that path.
					if(!isStopNextAutoBackupFile && !mIsRetryUploadStart) {
						// 외부 임시 정지일 경우
						if(isCheckExtStop()){
							if (hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, 7, getUploadType());
							} else {
								sendHandlerMessage(8, index, false);
							}
							return;
						}
						if (hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());							
						} else {							
							sendHandlerMessage(8, index, false);
						}
						return;
					}
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(8, index, false);
					return;
				// These codes fall through to the shared failure handling after the switch.
				case -14:
				case -10:
				case -8:
				case -7:
				case -6:
				case -5:
				case -4:
				case -3:
				case -1:
					break;
				// Any unlisted result code is marked failed, and the queue moves on as after an
				// ordinary failure.
				default:
					setStateChange(index, 2, getUploadType());
					if (getUploadType() == 3) {
						if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
							saveUploadSingleFail(index);								
						}
					} else {
						saveUploadSingleFail(index);
					}
					if(!isStopNextAutoBackupFile && !mIsRetryUploadStart) {
						// 외부 임시 정지일 경우
						if(isCheckExtStop()){
							if (hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, 7, getUploadType());
							} else {
								sendHandlerMessage(8, index, false);
							}
							return;
						}
						if (hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());
						} else {							
							sendHandlerMessage(8, index, false);
						}
						return;
					}
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(8, index, false);
					return;
				}
				
				// 실패 처리
				if (getUploadType() == 3) {
					// -10 is marked failed (2) but never saved as a fail record.
					if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail && resultCode != -10) {
						saveUploadSingleFail(index);
					}
				} else {
					// In auto backup, -6 and -7 set the server-error flag. The end branch uses it
					// to pick the server-error notification.
					if ((resultCode == -6 || resultCode == -7) && getUploadType() == 1) {
						mIsBackupServerError = true;
					}
					if (resultCode != -10) {
						saveUploadSingleFail(index);
					}
				}
				setStateChange(index, 2, getUploadType());
				if (true == isStopNextAutoBackupFile || true == mIsRetryUploadStart) {
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(8, index, false);
					return;
				}
				// For backup types, -4 ends the whole run instead of trying the next file.
				if ((getUploadType() == 2 || getUploadType() == 1) && resultCode == -4) {
					sendHandlerMessage(8, index, false);
					return;
				}
				// 외부 임시 정지일 경우
				if (isCheckExtStop()) {
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, 7, getUploadType());
					} else {
						sendHandlerMessage(8, index, false);
					}
					return;
				}
				if (hasNext(index, nextIndex, getUploadType())) {
					uploadFile(nextIndex, getUploadType());
				} else {
					sendHandlerMessage(8, index, false);
				}
																
			} else if (flag == 10) { // HANDLER_CODE_UPLOAD_DUP_POPUP
				UBLog.e("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc911\ubcf5 \ud31d\uc5c5, code : HANDLER_CODE_UPLOAD_DUP_POPUP, index : " + index);
				ArrayList<OverLapInfo> listInfo = new ArrayList<OverLapInfo>();
				listInfo.addAll((ArrayList<OverLapInfo>)obj);	
				
				DialogDuplicateDataSet.MediaType mediaType = null;
				if ((listInfo.size() > 0) && (listInfo.get(0) != null)) {
					// The first entry's file type picks the media type for the whole popup.
					// Unknown types show as video, and an empty list leaves it null.
					mediaType = ("photo".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.photo:"movie".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.video:"music".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.audio:"document".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.doc:DialogDuplicateDataSet.MediaType.video);
				}				
				
				ArrayList<DialogDuplicateDataSet> data = new ArrayList<DialogDuplicateDataSet>();
				if (listInfo.size() >= 2) {
					data.add(new DialogDuplicateDataSet(mediaType,listInfo.get(0).mFileName,null,listInfo.get(0).mThumbId,listInfo.get(0).mThumbPath,true));
					data.add(new DialogDuplicateDataSet(mediaType,listInfo.get(0).mFileName,null,listInfo.get(0).mThumbId,listInfo.get(0).mThumbPath,true));
				}
				Intent i = new Intent(CurUploadService.this, GlobalDialogActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.putExtra("data_list", data);
				i.putExtra("dialog_type", 1);
				i.putExtra("broadcast_action", mDupPopupAction);
				i.putExtra("dialog_result", mDupPopupResult);
				i.putExtra("dialog_isChecked", "isCheck");
				i.putExtra("KEY_FILE_INDEX", index);
				
				// Records the index the duplicate popup refers to.
				mPopupFileIndex.add(index);
				
				PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, i,PendingIntent.FLAG_ONE_SHOT);

				try{
					hideNotification();
					pendingIntent.send();
				}catch(PendingIntent.CanceledException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} else if (flag == 5) {	// HANDLER_CODE_UPLOAD_CANCEL
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \ucde8\uc18c, code : HANDLER_CODE_UPLOAD_CANCEL, index : " + index
						+ ", UploadType : " + getUploadType());
				// Manual uploads reset mUploadLastIndex and backups reset mBackupLastIndex.
				// Without a listener the cancel goes straight to end-cancel (9).
				if (getUploadType() == 3) {
					mUploadLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
					}else{
						sendHandlerMessage(9, index, false);
					}
				} else if (getUploadType() == 1 || getUploadType() == 2){
					mBackupLastIndex = 0;
					if(mUploadServiceListener != null){
						UBLog.e("send_upload", "!!mUploadHandler - mUploadServiceListener.onUploadCancel() \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc694\uccad1!!!");
						// An automatic cancel is reported to the listener with false and a user
						// cancel with true.
						if (mIsAutoCancel) {
							mUploadServiceListener.onUploadCancel(false, getUploadType(), getUploadingState());
						} else {
							mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());					
						}
					}else{
						UBLog.e("send_upload", "!!mUploadHandler - sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL, index, false); \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc694\uccad2!!!");
						sendHandlerMessage(9, index, false);
					}
				} 
			}else if (flag == 11) {	// 업로드 진행률
				if (getUploadType() == 3) {
					if (mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null) {
						mAllManualUploadList.get(index).mUploadPercent = (Integer) obj;
					}
				} else if ((getUploadType() == 1 || getUploadType() == 2) && mAllBackUpList != null
						&& mAllBackUpList.size() > index && mAllBackUpList.get(index) != null) {
					mAllBackUpList.get(index).mUploadPercent = (Integer) obj;
				}
				if (getUploadType() == 3 && mAllManualUploadList != null && mAllManualUploadList.size() > index) {
					int percent = (Integer) obj;
					int totalCount = mKakaoShareFileList.size();
					// With no share files there is nothing to report and no broadcast is sent. The
					// percent is still stored on the item above.
					if (totalCount <= 0) {
						return;
					}
					ServerUploadSendDataSet dataSet = mAllManualUploadList.get(index);
					Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_KAKAO_SHARE_PROGRESS");
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT", totalCount);
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT", mKakaoShareUploadedCount);
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_FILE_TYPE", dataSet.mFileType);
					// This is the bytes of the finished share files plus the done part of the
					// current file. Multiplying before dividing keeps small files from rounding to
					// zero: 150 bytes at 40% gives 60, so with 1,000 bytes already done the value
					// is 1,060.
					long uploadedSize;
					if (0L < dataSet.getShareProcessId()) {
						long currentFileUploadedSize = dataSet.mFileSize * percent / 100L;
						uploadedSize = mKakaoShareFileUploadedSize + currentFileUploadedSize;
					} else {
						uploadedSize = mKakaoShareFileUploadedSize;
					}
					int calcPercent = UBUtils.calcPercent(uploadedSize, mKakaoShareFileSize);
					// Capped at 100 before broadcasting.
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_PROGRESS_PERCENT", calcPercent > 100 ? 100 : calcPercent);
					sendBroadcast(intent);
				}
			}else if (flag == 9) {	// HANDLER_CODE_UPLOAD_END_CANCEL
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc5d0 \uc758\ud55c \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_END_CANCEL");
				// Broadcasts the folder ids collected so far with "cancel" set to false.
				Intent intent = new Intent();
				intent.setAction("SINGLE_UPLOAD_CANCEL");
				intent.putStringArrayListExtra("EXTRA_KEY_PHOTO_FOLDER_IDS", mPhotoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_VIDEO_FOLDER_IDS", mVideoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_MUSIC_FOLDER_IDS", mMusicUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_DOCUMENT_FOLDER_IDS", mDocuUploadFolderIdList);
				intent.putExtra("cancel", false);
				if (isEmail) {
					intent.putExtra("EXTRA_KEY_SHARE_EMAIL", true);
				}
				sendBroadcast(intent);
				// Both cancel flags are cleared so the next run does not start already cancelled.
				setIsCancelStop(false);
				setExtCancelStop(false);
				
				if (getAllSucessCount() > 0) {
					if (mLastUploadType != null && mLastUploadType.equals("photo") && !mPhotoUploadFolderIdList.isEmpty()) {
						sendGifFileList();
					}
					if ((getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
						showErrorNotification_MD();
					}
					if (getUploadType() == 1) {
						if (mIsBackupCanceled_chargeOff) {
							mIsBackupCanceled_chargeOff = false;
							UBLog.e("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ub178\ud2f0, \ucf00\uc774\ube14 \uc81c\uac70 or lte\ub85c n/w \ubcc0\uacbd\uc73c\ub85c \ubc31\uc5c5 \ucde8\uc18c\ub178\ud2f0 \ubc1c\uc0dd, cnt : " + getAllSucessCount());
							showBackupEndNotification(R.string.ub_file_send_backup_stop_msg, getUploadType());
						} else if (mIsBackupCanceled_userCancel) {
							showBackupUserCancelNotification(getUploadType());
						} else {
							showCompletedNotification(mCurrentUploadType);
						}
					} else if (mIsBackupCanceled_userCancel) {
						if (getUploadType() == 2) {
							showBackupUserCancelNotification(getUploadType());
						} else {
							showUploadUserCancelNotification(getUploadType());
						}
					} else {
						showCompletedNotification(mCurrentUploadType);
					}
				} else if (getUploadType() == 1) {
					if (mIsBackupCanceled_chargeOff) {
						mIsBackupCanceled_chargeOff = false;
						UBLog.e("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ub178\ud2f0, \ucf00\uc774\ube14 \uc81c\uac70 or lte\ub85c n/w \ubcc0\uacbd\uc73c\ub85c \ubc31\uc5c5 \ucde8\uc18c\ub178\ud2f0 \ubc1c\uc0dd");
						showBackupEndNotification(R.string.ub_file_send_backup_stop_msg, getUploadType());
					} else if (mIsBackupCanceled_userCancel) {
						showBackupUserCancelNotification(getUploadType());
					} else {
						hideNotification();
					}
				} else if (mIsBackupCanceled_userCancel) {
					if (getUploadType() == 2) {
						showBackupUserCancelNotification(getUploadType());
					} else {
						showUploadUserCancelNotification(getUploadType());
					}
				} else {
					hideNotification();
				}
				setUploadingState(0);
				clearUploadSucessCount();
				UBPrefPhoneShared.setSendMgrPauseStatus(CurUploadService.this, getUploadType(), false);
				
				if (mUploadServiceListener != null) {
					mUploadServiceListener.onCompleted(getUploadType());	
					if (getUploadType() == 3) {
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));						
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));				
					}				
				} else {
					UBLog.d("send_upload", "call onDestroy()");
					if (getUploadType() == 3) {
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));						
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));				
					}
					// With no listener bound, the service ends itself after the end broadcast.
					onDestroy();
				}
			}else if (flag == 8 || flag == 14) {  // HANDLER_CODE_UPLOAD_END || HANDLER_CODE_UPLOAD_SINGLE_END
				
				UBLog.e("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_END || HANDLER_CODE_UPLOAD_SINGLE_END, index : " + index + ", code : " + flag);
				// -1 when the index belongs to no uploader; then no uploader is marked complete.
				int uploaderIndex = getUploaderIndex(index);
				
				if (getUploadType() == 3) {
					mUploadLastIndex = 0;
				} else {
					mBackupLastIndex = 0;
				}
				
				if ((-1 != uploaderIndex) && (uploaderIndex < mMultiUploaders.size())) {
					mMultiUploaders.get(uploaderIndex).mUploaderStatus = 1;
				}
				
				boolean isDeleteCompleteList = false;
				
				if (obj != null) {
					isDeleteCompleteList = (Boolean) obj;
				}
				
				if (flag == 8) {					
					// Here arg2 is not a list index: 100000 marks exceeded storage. The listener
					// opens the purchase page. Without a listener, backups show a storage
					// notification and manual uploads open the promotion web view.
					if (100000 == msg.arg2) { //초과한 경우 구매페이지로 전환
						if ((getUploadType() == 1) || (getUploadType() == 2)) {							
							if (mUploadServiceListener != null) {
								mUploadServiceListener.onCallProductPage();								
							} else {
								showStorageErrorNotification(getUploadType());
							}
						} else {
							if(mUploadServiceListener != null){
								mUploadServiceListener.onCallProductPage();			
							}else{
								String url = UBDomainUtils.getWebUrlPromotionMain(CurUploadService.this);												
								UBLog.d("send_upload", "\uc720\ub8cc\uc11c\ube44\uc2a4 \uc2e0\uccad \ud398\uc774\uc9c0 \uc774\ub3d9, url : " + url);
								Intent intent = new Intent(CurUploadService.this,UBCommonWebViewActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("web_view_url", url);
								intent.putExtra("web_view_type", 9);
								intent.putExtra("web_view_title", getResources().getString(R.string.contents_service_membership_request));
								startActivity(intent);											
							}
						}									
					}
					
					// Code 8 with no obj only handles the storage case above and touches no counts
					// or notifications.
					if (obj == null) {
						return;
					}
				}
				
				// Searches from index to the end for an item with a list title. If none is found,
				// no further line exists and setFinish is cleared. A negative index skips the
				// search and also clears it.
				if (getUploadType() == 3) { // 다음 라인이 없으면 setFinish = false
					int size = mAllManualUploadList.size();
					boolean isNextTemper = false;
					if (size > 0 && index >= 0) {
						for(int i=index; i < size; i++) {
							if (!TextUtils.isEmpty(mAllManualUploadList.get(i).mListTitle)) {
								isNextTemper = true;
								UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc874\uc7ac \ud568. setFinish : " + setFinish);
								break;
							}
						}
					}
					
					if (!isNextTemper) {
						UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc5c6\uc74c. \ubcc0\uacbd\uc804 setFinish : " + setFinish + " -> setFinish : false\ub85c \ubcc0\uacbd\ud568");
						setFinish = false;
					}
				}
				
				if ((getUploadType() == 2) || (getUploadType() == 1)) { // 다음 라인이 없으면 setFinish = false
					int size = mAllBackUpList.size();
					boolean isNextTemper = false;
					if (size > 0 && index >= 0) {
						for(int i=index; i < size; i++) {
							if (!TextUtils.isEmpty(mAllBackUpList.get(i).mListTitle)) {
								isNextTemper = true;
								UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc874\uc7ac \ud568. setFinish : " + setFinish);
								break;
							}
						}
					}
					
					if (!isNextTemper) {
						UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc5c6\uc74c. \ubcc0\uacbd\uc804 setFinish : " + setFinish + " -> setFinish : false\ub85c \ubcc0\uacbd\ud568");
						setFinish = false;
					}
				}		
				boolean isAllStop = isAllStopedUploader(index);	
				UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index + ", setFinish : " + setFinish);
				// Until every uploader has ended, each end only counts in mUploaderEndCnt. Only
				// the last uploader runs the completion below.
				if (!isAllStop) {
					mUploaderEndCnt++;
					return;
				}
				
				mUploaderEndCnt = 1;
				mLineTargetFolderName = "U+Box";
				
				// A stop request turns the final end into a cancel (9). The flag is cleared so the
				// next run is not cancelled.
				if (true == isStopNextAutoBackupFile) {
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_END, \ubaa8\ub4e0 \uc5c5\ub85c\ub354\uac00 \uc885\ub8cc \ub418\uc5c8\uc73c\ubbc0\ub85c \ucde8\uc18c \uc694\uccad\ud568.");	
					// 모든 업로더가 종료되었으므로 취소 요청
					sendHandlerMessage(9);
					isStopNextAutoBackupFile = false;
					return;
				}
				
				if (getUploadType() == 3) {
					ArrayList<ServerUploadSendDataSet> updateData = new ArrayList<ServerUploadSendDataSet>();
					if (mAllManualUploadList != null && !mAllManualUploadList.isEmpty()) {
						int size = mAllManualUploadList.size();
						for (int i = 0; i<size; i ++) {
							// Only uploaded files (status 3) go to the auto-backup DB update; line
							// and folder rows are left out.
							if (mAllManualUploadList.get(i) != null && mAllManualUploadList.get(i).mUploadStatus == 3 && !"line".equals(mAllManualUploadList.get(i).mMimeType) && !"folder".equals(mAllManualUploadList.get(i).mMimeType)) {
								updateData.add(mAllManualUploadList.get(i));
							}
						}
					}
					requestUpdateAutoBackupDB(updateData);
				}
				
				Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
				intent.putStringArrayListExtra("EXTRA_KEY_PHOTO_FOLDER_IDS", mPhotoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_VIDEO_FOLDER_IDS", mVideoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_MUSIC_FOLDER_IDS", mMusicUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_DOCUMENT_FOLDER_IDS", mDocuUploadFolderIdList);
				if (isEmail) {
					intent.putExtra("EXTRA_KEY_SHARE_EMAIL", true);
				}
				sendBroadcast(intent);	
				// When the network is gone at the end, a stop toast is shown. Auto backup gets no
				// pause notification, but every type gets the pause status.
				if(!UBUtils.isNetworkEnable(CurUploadService.this)){
					showToast(getResources().getString(R.string.ub_network_err_msg_stop));	
					if (getUploadType() != 1) {
						showPauseNotification(mCurrentUploadType);
					}
					sendPauseStatusNotification(getUploadType());	
				}
				
				// A run whose uploading state is already 0 ends without completion or error
				// notifications.
				if(getUploadingState() != 0){						
					if (getAllSucessCount() > 0) {
						if ( mLastUploadType != null && mLastUploadType.equals("photo") && !mPhotoUploadFolderIdList.isEmpty()) {	
							sendGifFileList();
						}	
						
						boolean isAllBackupOverlap = false;
						if (getUploadType() == 1) {
							UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc. mIsAllBackupFileOverlap : " + mIsAllBackupFileOverlap + ", mIsBackupFileSkip : " + mIsBackupFileSkip
									+ ", \uc0ac\uc6a9\uc790 \ucde8\uc18c\uc5ec\ubd80 : " + mIsBackupCanceled_userCancel);
							
							// When every backup file was a duplicate, neither a notification nor
							// the completion toast is shown.
							if (mIsAllBackupFileOverlap) {
								// 모두 중복 파일이면 완료 토스트를 띄우지 않음
								isAllBackupOverlap = true;
							} else if (!mIsBackupFileSkip) {
								int cnt = mAllBackUpList.size();
								boolean isAllComplete = true;
								// Any item still waiting (0) means the backup stopped early, so
								// the stop message is shown instead of completion.
								for (int i=cnt-1; i>=0; i--) {
									if (mAllBackUpList.get(i).mUploadStatus == 0) {
										isAllComplete = false;
										break;
									}
								}
																				
								if (isAllComplete) {										
									if (mIsBackupServerError) {
										if(!mIsBackupCanceled_userCancel) {
											showBackupEndNotification(R.string.ub_file_send_backup_server_error,getUploadType());
										}
									} else if (mIsBackupCanceled_chargeOff) {
										mIsBackupCanceled_chargeOff = false;											
										if(!mIsBackupCanceled_userCancel) {										
											showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
										}
									} else {
										if(!mIsBackupCanceled_userCancel) {																								
											showCompletedNotification(mCurrentUploadType);
										}
									}	
								} else {										
									if(!mIsBackupCanceled_userCancel) {																					
										showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
									}
								}
							}
							
							// Per-run backup flags go back to their defaults for the next run.
							mIsAllBackupFileOverlap = true;
							mIsBackupFileSkip = false;
							mIsBackupServerError = false;
						} else {					
							if(!mIsBackupCanceled_userCancel) {	
								showCompletedNotification(mCurrentUploadType);					
							}
						}
						
						if (!isAllBackupOverlap) {	
							UBToast.makeText(CurUploadService.this, R.string.ub_file_send_upload_complete, Toast.LENGTH_SHORT).show();
						}	
						isNotificationDuplicationCheck = true;
						if ( (getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
							showCompletedNotification_MD();
						}
					}else if (flag != 14) {
						if(getUploadingState() != 0){ // 업로딩 중
							if (!isDeleteCompleteList) {
								if ( (getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
									showErrorNotification_MD();
								}
								
								if (getUploadType() == 1) {
									UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc. mIsAllBackupFileOverlap : " + mIsAllBackupFileOverlap + ", mIsBackupFileSkip : " + mIsBackupFileSkip);
									
									if (!mIsAllBackupFileOverlap && !mIsBackupFileSkip) {		
										int cnt = mAllBackUpList.size();
										boolean isAllComplete = true;
										for (int i=cnt-1; i>=0; i--) {
											if (mAllBackUpList.get(i).mUploadStatus == 0) {
												isAllComplete = false;
												break;
											}
										}
																						
										if (isAllComplete) {										
											if (mIsBackupServerError) {
												if(!mIsBackupCanceled_userCancel) {
													showBackupEndNotification(R.string.ub_file_send_backup_server_error,getUploadType());
												}
											} else if (getUploadType() == 1) {
												if (!mIsBackupCanceled_userCancel) {	
													showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
												}
											} else {
												if(!mIsBackupCanceled_userCancel) {
													showErrorNotification(mCurrentUploadType);										
												}
											}		
										} else {
											if(!mIsBackupCanceled_userCancel) {																				
												showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
											}													
										}
									}											
									
									mIsAllBackupFileOverlap = true;
									mIsBackupFileSkip = false;
									mIsBackupServerError = false;
									
								} else {
									if(!mIsBackupCanceled_userCancel) {
										showErrorNotification(mCurrentUploadType);										
									}
								}
							}else{
								UBLog.e("send_upload", "\ub124\ud2b8\uc6cc\ud06c \ubcc0\uacbd \ud31d\uc5c5\uc5d0\uc11c \ucde8\uc18c\ud0a4 \uc120\ud0dd\ud568");
							}
						}else{	// 업로딩중이 아님
							hideNotification();
						}
					} else {
						hideNotification();
					}	
					
					setUploadingState(0);
					mUploaderEndCnt = 1;
					clearUploadSucessCount();

					if(getUploadType() == 3){							
						// Clears the sending mark of the line that started the current set.
						if(mAllManualUploadList != null && mAllManualUploadList.size() > setFinishFileIndex && mAllManualUploadList.get(setFinishFileIndex) != null) {
							mAllManualUploadList.get(setFinishFileIndex).isFileSending = false;
						}							
					}else{							
						if(mAllBackUpList != null && mAllBackUpList.size() > setFinishFileIndex && mAllBackUpList.get(setFinishFileIndex) != null) {
							mAllBackUpList.get(setFinishFileIndex).isFileSending = false;
						}
					}	
				}
				
				// A user-cancelled run shows the cancel notification instead of requesting news.
				if(mIsBackupCanceled_userCancel) {
					showBackupUserCancelNotification(getUploadType());
				} else {
					requestNewsAutoBackupCompletDB();	//새소식 요청
				}
				
				if(mUploadServiceListener != null){
					mUploadServiceListener.onCompleted(getUploadType());	
					if (getUploadType() == 3) {		
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));							
					}
				}else{
					if (getUploadType() == 3) {	
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));							
					}				
					UBLog.d("send_upload", "call onDestroy()");
					onDestroy();
				}					
			} else if (flag == 6) {	// HANDLER_CODE_UPLOAD_CHANGE_NETWORK

				UBLog.i("send_upload", " mUploadHandler - \ub124\ud2b8\uc6cc\ud06c \ubcc0\uacbd \ucc98\ub9ac, code : HANDLER_CODE_UPLOAD_CHANGE_NETWORK, index : " + index);
				
				// Acts only while the uploading state is 1 or 2; otherwise the event is ignored.
				// Backups are cancelled, and manual uploads ask the user.
				if((getUploadingState() == 2) || (getUploadingState() == 1) ){
					if (getUploadType() != 3) {
						sendHandlerMessage(9);
					} else {
						// An empty list skips the popup; a null list still reaches it.
						if ((mAllManualUploadList != null) && (mAllManualUploadList.size() <= 0)) {
							UBLog.e("send_upload", "upload list empty \ud31d\uc5c5 \ubb34\uc2dc\ucc98\ub9ac \ud568");
							return;
						}
						
						Intent intent = new Intent(CurUploadService.this, GlobalDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("dialog_type", 6);
						intent.putExtra("broadcast_action", mNetworkPopupActionUp);
						intent.putExtra("dialog_title_string", getResources().getString(R.string.ub_file_send_network_state_change));
						intent.putExtra("ok_text", R.string.ub_file_send_upload_popup_ok_net_change);						
						intent.putExtra("close_text", R.string.ub_file_send_popup_cancel_upload_net_change);
						
						String[] strErrMsgs = new String[]{getString(R.string.ub_file_send_network_change_mag)};
						
						intent.putExtra("dialog_body_string", strErrMsgs);
						intent.putExtra("dialog_result", mNetworkPopupResultUp);	
											
						mPopupFileIndex.add(index);
						
						PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, intent,PendingIntent.FLAG_ONE_SHOT);
						try{
							hideNotification();
							pendingIntent.send();	
						}catch(PendingIntent.CanceledException canceledException){
							canceledException.printStackTrace();
						}										
					}
				}
			} else if (flag == 4){	// HANDLER_CODE_UPLOAD_STOP
				// The call type decides the branch. Type 0 pauses only an in-progress item and
				// tells the listener once no uploader's file is in progress. Type 2 pauses for
				// completed-list deletion. Any other value pauses the item, sets uploading state 1
				// and tells the listener.
				int type = (Integer)obj;
				UBLog.e("send_upload","\uc5c5\ub85c\ub4dc \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index + ", call_type : " + type );
				if (type == 0) {
					if(mUploadServiceListener != null){
						if (getUploadType() == 3) {
							if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > 0)) {
								if (1 == mAllManualUploadList.get(index).mUploadStatus) {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index);
									setStateChange(index, 7, 3);
								} else {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774 \uc544\ub2c8\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac \uc548\ud568, index : " + index);
								}
							}	
						} else if (getUploadType() == 1 || getUploadType() == 2) {
							if ((mAllBackUpList != null) && (mAllBackUpList.size() > 0)) {
								if (1 == mAllBackUpList.get(index).mUploadStatus) {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index);
									setStateChange(index, 7, getUploadType());
								} else {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774 \uc544\ub2c8\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac \uc548\ud568, index : " + index);
								}
							}	
						} 
						
						// 확인된 항목이 하나 이상 있고 진행중인 항목이 없을 때만 모두 중지된 것으로 봄
						boolean isAllStoped = false;
						int mMultiUploaderCount = mMultiUploaders.size();
						
						int fileIndex = -1;
						for (int i=0; i<mMultiUploaderCount; i++) {
							fileIndex = mMultiUploaders.get(i).fileIndex;
							if (getUploadType() == 3) {
								if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > fileIndex)) {
									if (1 == mAllManualUploadList.get(fileIndex).mUploadStatus) {
										isAllStoped = false;
										UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c isAllStop : false, index : " + fileIndex);
										break;
									}
									isAllStoped = true;
								}
							} else if (getUploadType() == 1 || getUploadType() == 2) {
								if ((mAllBackUpList != null) && (mAllBackUpList.size() > fileIndex)) {
									if (1 == mAllBackUpList.get(fileIndex).mUploadStatus) {
										isAllStoped = false;
										UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c isAllStop : false, index : " + fileIndex);
										break;
									}
									isAllStoped = true;
								}
							}
						}
						
						if (isAllStoped) {
							UBLog.e("send_upload", "\ubaa8\ub450 \uc911\uc9c0\ub418\uc5b4 Activity\uc5d0 \uc911\uc9c0 \uc774\ubca4\ud2b8 \uc804\ub2ec, index : " + index);
							mUploadServiceListener.onUploadStop(true, index, getUploadType());
						}								
					}						
				} else if (type == 2) {
					UBLog.i("send_upload", "mUploadHandler - \uc644\ub8cc \ubaa9\ub85d \uc0ad\uc81c\ub85c \uc778\ud55c \uc911\uc9c0");
					if(mUploadServiceListener != null) {
						// View mode 1 works on the manual list and 2 on the backup list.
						if (getViewMode() == 1) {
							if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index)) {
								setStateChange(index, 7, 3);	
							}								
							
							// Indexes paused for deletion are remembered so the delete-complete
							// event (12) can put them back to waiting.
							mUploadCompletedTempStopIdx.add(index);
							
							boolean isAllStop = isAllStopedUploader(index);	
							UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index);
							// Deletion starts only when the last uploader has stopped; earlier
							// stops only count.
							if (isAllStop) {
								mUploaderEndCnt = 1;
								extDeletUploadCompleteData(1);
							} else {
								mUploaderEndCnt++;
							}
						} else if (getViewMode() == 2) {
							if ((mAllBackUpList != null) && (mAllBackUpList.size() > index)) {
								setStateChange(index, 7, getUploadType());
							}
							
							mUploadCompletedTempStopIdx.add(index);
							
							boolean isAllStop = isAllStopedUploader(index);	
							UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index);
							if (isAllStop) {
								mUploaderEndCnt = 1;
								extDeletUploadCompleteData(2);
							} else {
								mUploaderEndCnt++;
							}
						}							
					}						
				} else {
					setStateChange(index, 7, getUploadType());
					setUploadingState(1);
					if (mUploadServiceListener != null) {
						mUploadServiceListener.onUploadStop(true, index, getUploadType());
					}
				}
			} else if (flag == 7) {	// HANDLER_CODE_UPLOAD_RETRY
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc7ac\uc2dc\ub3c4, code : HANDLER_CODE_UPLOAD_RETRY, index : " + index);
				// An AsyncTask runs only once, so each retry builds a new task. Finished slots are
				// reused so the list does not grow with every retry. Network state is captured
				// when the task is built.
				int size = RetryAsyncTaskList.size();
				UploadRetryAsyncTask task = new UploadRetryAsyncTask(UBUtils.isNetworkEnable(CurUploadService.this), index);

				// 끝난 작업 자리가 있으면 재사용
				boolean isBefore = false;
				for (int i=0; i<size; i++) {
					if (RetryAsyncTaskList.get(i).getStatus() == AsyncTask.Status.FINISHED) {
						RetryAsyncTaskList.set(i, task);
						isBefore = true;
						break;
					}
				}
				
				if (!isBefore) {
					RetryAsyncTaskList.add(task);
				}

				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			} else if(flag == 12){		// HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE
				UBLog.e("send_upload", " mUploadHandler - \uc644\ub8cc\ubaa9\ub85d \uc0ad\uc81c, code : HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE, index : " + index);
				// obj is the list type: 1 for the manual list and 2 for the backup list.
				int uploadListType = (Integer)obj;
				removeUploadCompleteData(uploadListType);
							
				if (getUploadType() == 3) {
					if ((mUploadCompletedTempStopIdx != null)) {
						// Items paused for the deletion go back to waiting (0), and the record is
						// cleared.
						for (int i=0; i<mUploadCompletedTempStopIdx.size(); i++) {
							int pauseIdx = mUploadCompletedTempStopIdx.get(i);
							if ((mAllManualUploadList.size() > pauseIdx) && (pauseIdx > 0)) {
								mAllManualUploadList.get(pauseIdx).mUploadStatus = 0;
							}
						}
						mUploadCompletedTempStopIdx.clear();
					}					
				} else {
					if ((mUploadCompletedTempStopIdx != null)) {							
						for (int i=0; i<mUploadCompletedTempStopIdx.size(); i++) {
							int pauseIdx = mUploadCompletedTempStopIdx.get(i);
							if ((mAllBackUpList.size() > pauseIdx) && (pauseIdx > 0)) {
								mAllBackUpList.get(pauseIdx).mUploadStatus = 0;
							}
						}
						mUploadCompletedTempStopIdx.clear();
					}		
				}
								
				if(uploadListType == 1 && getUploadType() == 3){
					mUploadLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(3);
					}
				}else if(uploadListType == 2 && (getUploadType() == 1 || getUploadType() == 2)){
					mBackupLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(getUploadType());
					}			
				}else if(getViewMode() == 1){
					if(mUploadServiceListener != null){								
						mUploadServiceListener.onListUpdated(3);
					}
				}else if(getViewMode() == 2){				
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(1);	
					}else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE"));
					}
				}
				
				// The replace-stop flag is cleared once deletion has finished.
				if (getExtReplaceStop()) {
					setExtReplaceStop(false);
				}
				
				// The listener is told true only when the uploading state is 2.
				if(getUploadingState() == 2 && mUploadServiceListener != null){
					mUploadServiceListener.onCompletedListDeleteFinish(true);	
				}else{
					if(mUploadServiceListener != null){
						mUploadServiceListener.onCompletedListDeleteFinish(false);	
					}							
				}
				
			} else if (flag == 16) {	// HANDLER_CODE_UPLOAD_SET_FINISH
				
				UBLog.i("send_upload", "mUploadHandler - 1\uc14b \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_SET_FINISH, index : " + index + ", setFinishFileIndex : " + setFinishFileIndex);
				if (mMultiUploaders != null) {
					
					int idx = getUploaderIndex(index);
					int listSize = mMultiUploaders.size();				
					
					// An index that belongs to no uploader gives -1, and the event is dropped.
					if (idx < 0) {
						return;
					}
					
					mMultiUploaders.get(idx).setFinishWaiting = true;
					
					int loopCnt = 0;
					
					// Counts uploaders from the front that are waiting for the line to end, and
					// stops at the first one that is not. loopCnt reaches listSize only when every
					// uploader is waiting, so only the last uploader to reach the line end
					// switches to the next line. With three uploaders where the second is still
					// sending, loopCnt stops at 1 and nothing happens.
					for (int i = 0; i < listSize; i++) {
						UBLog.d("send_upload", "i : " + i + ", setFinishWaiting : " + mMultiUploaders.get(i).setFinishWaiting);

						if (!mMultiUploaders.get(i).setFinishWaiting) {
							UBLog.e("send_upload", "i : " + i + ", not finish");
							break;
						}

						++loopCnt;
					}
					
					if (loopCnt == listSize) { // 모든 인덱스가 set finish 이면
						if (UBUtils.isNetworkEnable(CurUploadService.this)) {
							isNotificationTotalCount = false;
						}
						
						UBLog.d("send_upload", "1 set finish");						
						
						if(getUploadType() == 3) {
							if(mAllManualUploadList != null && mAllManualUploadList.size() > setFinishFileIndex && mAllManualUploadList.get(setFinishFileIndex) != null){
								UBLog.e("send_upload", "1\uc14b \uc885\ub8cc - \uc774\uc804 \ub77c\uc778 idx : " + mBeforeLineIndex + ", \uc2dc\uc791 \ub77c\uc778 idx : " + setFinishFileIndex);
								mAllManualUploadList.get(0).isFileSending = false;
								
								if (mAllManualUploadList != null && mAllManualUploadList.size() > mBeforeLineIndex && mAllManualUploadList.get(mBeforeLineIndex) != null) {
									mAllManualUploadList.get(mBeforeLineIndex).isFileSending = false;
								}
								
								mAllManualUploadList.get(setFinishFileIndex).isFileSending = true;
							}
						}else{
							if(mAllBackUpList != null && mAllBackUpList.size() > setFinishFileIndex && mAllBackUpList.get(setFinishFileIndex) != null) {
								UBLog.e("send_upload", "1\uc14b \uc885\ub8cc - \uc774\uc804 \ub77c\uc778 idx : " + mBeforeLineIndex + ", \uc2dc\uc791 \ub77c\uc778 idx : " + setFinishFileIndex);
								mAllBackUpList.get(0).isFileSending = false;
								
								if (mAllBackUpList != null && mAllBackUpList.size() > mBeforeLineIndex && mAllBackUpList.get(mBeforeLineIndex) != null) {							
									mAllBackUpList.get(mBeforeLineIndex).isFileSending = false;
								}
								
								mAllBackUpList.get(setFinishFileIndex).isFileSending = true;
							}
						}	
						
						if (!isNotificationTotalCount) {
							setNotificationTotalCount(setFinishFileIndex, getUploadType());
							showNotification(getUploadType());
							isNotificationTotalCount = false;
						}
												
						// The next line's files start right after the line item at
						// setFinishFileIndex. With setFinishFileIndex 4 and 6 items in the list,
						// startIndex is 5 and leavedCount is 1, so one uploader is created for
						// index 5.
						int startIndex = setFinishFileIndex;
						startIndex++;
						// Remembered so the next line end can clear this line's sending mark.
						mBeforeLineIndex = setFinishFileIndex;
						setFinish = false;
						setFinishFileIndex = 0;
						mUploaderCnt = 0;
						mUploaderEndCnt = 1;
						
						removeMultiUploaderList();						
						// 다음 라인의 파일들로 업로더를 다시 채움
						if(getUploadType() == 3){
							if(mAllManualUploadList != null){								
								int uploadListCount = mAllManualUploadList.size();
								int leavedCount = (uploadListCount - startIndex);
								// Creates at most mMultUploadiLimit uploaders. It also stops at
								// the end of the list, at the next item whose mime type contains
								// "line", or once mMultiUploaders holds three, so one refill never
								// reaches into the following line.
								for(int i=0; i<mMultUploadiLimit; i++){
									if(i < leavedCount){
										int plusIndex = i + startIndex;
										
										if (!(uploadListCount > plusIndex) || mAllManualUploadList.size() <= plusIndex) {
											break;
										}
										
										if (mAllManualUploadList.get(plusIndex) != null && mAllManualUploadList.get(plusIndex).mMimeType != null) {
											if (mAllManualUploadList.get(plusIndex).mMimeType.contains("line")) {
												break;
											}	
										}

										if (mMultiUploaders.size() >= 3) {
											break;
										}
										
										MultiUploader multiUploader = new MultiUploader();							
																				
										multiUploader.fileIndex = plusIndex;
										multiUploader.mUploaderStatus = 0;
										Uploader multiUploaderInstance = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());							
										multiUploaderInstance.setOnUploadResultListener(mUploaderStateListener);

										multiUploader.mUploader = multiUploaderInstance;
										mMultiUploaders.add(multiUploader);
										uploadFile(multiUploader.fileIndex, 3);
										setUploadDelay(false);
									}else{
										break;
									}
								}
							}
						}else{
							if(mAllBackUpList != null){

								int uploadListCount = mAllBackUpList.size();
								int leavedCount = (uploadListCount - startIndex);
								for(int i=0; i<mMultUploadiLimit; i++){
									if(i < leavedCount){
										int plusIndex = i + startIndex;
										
										if (!(uploadListCount > plusIndex) || mAllBackUpList.size() <= plusIndex) {
											break;
										}
										
										if (mAllBackUpList.get(plusIndex) != null && mAllBackUpList.get(plusIndex).mMimeType != null) {
											if (mAllBackUpList.get(plusIndex).mMimeType.contains("line")) {
												break;
											}										
										}
										
										if (mMultiUploaders.size() >= 3) {
											break;
										}
										
										MultiUploader multiUploader = new MultiUploader();		

										multiUploader.fileIndex = plusIndex;
										multiUploader.mUploaderStatus = 0;
										Uploader multiUploaderInstance = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());							
										multiUploaderInstance.setOnUploadResultListener(mUploaderStateListener);
										
										multiUploader.mUploader = multiUploaderInstance;
										mMultiUploaders.add(multiUploader);
										uploadFile(multiUploader.fileIndex, getUploadType());
										setUploadDelay(false);
									}else{
										break;
									}
								}
							}
						}					
					}				
				}				
			} else {
				UBLog.i("send_upload", "mUploadHandler - Unknown, code : " + flag + ", index : " + index);
			}
		}
	};

		
}
