package lg.uplusbox.controller.ServiceSend;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;

public class FileSendingManagerActivity extends UBBaseActivity {

	private LinearLayout mEmptyListLayout;

	private UBCommonBottomBarLayout mBottomBtnLayout;

	private ListView mUploadListView;

	private UploadListAdapter mUploadListAdapter;

	private CurUploadService mUploadService;

	private boolean isUploadButtonClick = false;

	private boolean isBackupButtonClick = false;

	private boolean isEnableDeleteCompleteListBtn = false;

	private boolean isListViewSelection;

	private boolean isCancelPopupEnable = false;

	private boolean isBtnUploadStopCheck = false;

	private boolean isBtnBackupStopCheck = false;

	private int mListScrollStart = 0;
	private int mListScrollEnd = 0;

	private LoadDownloadThumb mDownloadThumbLoader;

	private void setUploadListSelection(boolean isUploadList) {
		if (isUploadList) {
			if (mUploadListView != null && mUploadService != null
					&& mUploadListAdapter != null)
				if (isListViewSelection == true) {
					int curUploadFileIndex = mUploadService
							.getCurrentUploadFileIndex();
					int totalListCount = mUploadListAdapter.getCount();

					// On the first start the list is pinned to the top once, and the service flag
					// is cleared so later refreshes follow the current file.
					if (true == mUploadService.mIsUploadFirstStart) {
						mUploadListView.setSelection(0);
						mUploadService.mIsUploadFirstStart = false;
					} else {
						// The selection moves only when the current index is inside the list;
						// otherwise it stays where it was.
						if (mUploadListView.getCount() > curUploadFileIndex) {
							if (mUploadService.mCheckLocation == 2) {
								mUploadListView.setSelection(mUploadListView
										.getCount() - 1);
								// After jumping to the last row, the thumbnail window starts 10
								// rows before the end, clamped at 0. For 6 rows, 6 - 10 gives -4,
								// which becomes 0.
								curUploadFileIndex = mUploadListView.getCount() - 10;
								curUploadFileIndex = curUploadFileIndex < 0 ? 0
										: curUploadFileIndex;
							} else if (curUploadFileIndex < 8) {
								mUploadListView.setSelection(0);
							} else {
								mUploadListView
										.setSelection(curUploadFileIndex);
							}
						}
					}

					// The flag is consumed here, so the selection and thumbnail load run once per
					// request rather than on every refresh.
					isListViewSelection = false;

					// Thumbnails load for a window of at most 10 rows. For 25 rows with the
					// current index at 12, rows 12 to 22 load. With the index at 20, only 5 rows
					// remain, so the window shifts back to rows 15 to 25. With fewer than 10 rows,
					// all of them load.
					if (totalListCount < 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(), 0,
								totalListCount);
					} else if (totalListCount - curUploadFileIndex > 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								curUploadFileIndex, curUploadFileIndex + 10);

					} else {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								totalListCount - 10, totalListCount);
					}
				}

		} else {
			if (mUploadListView != null && mBackupService != null
					&& mUploadListAdapter != null)
				if (isListViewSelection == true) {
					int curUploadFileIndex = mBackupService
							.getCurrentUploadFileIndex();
					int totalListCount = mUploadListAdapter.getCount();

					if (true == mBackupService.mIsUploadFirstStart) {
						mUploadListView.setSelection(0);
						mBackupService.mIsUploadFirstStart = false;
					} else {
						if (mUploadListView.getCount() > curUploadFileIndex) {
							if (mBackupService.mCheckLocation == 2) {
								mUploadListView.setSelection(mUploadListView
										.getCount() - 1);
								curUploadFileIndex = mUploadListView.getCount() - 10;
								curUploadFileIndex = curUploadFileIndex < 0 ? 0
										: curUploadFileIndex;
							} else if (curUploadFileIndex < 8) {
								mUploadListView.setSelection(0);
							} else {
								mUploadListView
										.setSelection(curUploadFileIndex);
							}
						}
					}

					isListViewSelection = false;

					if (totalListCount < 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								0, totalListCount);
					} else if (totalListCount - curUploadFileIndex > 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								curUploadFileIndex, curUploadFileIndex + 10);

					} else {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								totalListCount - 10, totalListCount);
					}
				}

		}
	}

	private void setManualUploadBottomBar() {
		// The list is first assumed non-empty; every branch below sets the final state. The empty
		// view and the bottom bar are always shown one at a time.
		setEmptyListLayoutVisible(false);
		
		if (mUploadListAdapter == null) {		
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}			
		} else if (mUploadListView.getCount() > 0 && mUploadService != null) {
		    if(mUploadService.getAllManualUploadDataCount() > 0){
				if(mUploadListView != null){
					mUploadListView.setVisibility(View.VISIBLE);
					setEmptyListLayoutVisible(false);
				} else {
					setEmptyListLayoutVisible(true);
				}				
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			setEmptyListLayoutVisible(true);
		}
		
		if (mUploadService != null) {
			
			// 보류시 업로드 버튼은 시작으로, 취소는 잠시 비활성화
			if(mUploadService.getManualUploadStopDataCount() > 0 || mUploadService.getManualUploadFailDataCount() > 0) {
				if(mUploadService.getUploadType() == 3) {
					if(mUploadService.getCurrentUploadDataCount(1) &&
						mUploadService.getUploadingState() == 2) {
						bottomBarChangeStopAndStart(false);
					} else {
						bottomBarChangeStopAndStart(true);
					}
					
					BottomBarStopEnable(false);
					BottomBarCancelEnable(false);
				} else {
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(false);
					BottomBarCancelEnable(false);
				}
			} else {
				if(mUploadService.getUploadType() == 3) {
					if(mUploadService.getCurrentUploadDataCount(1)) {
						if (mUploadService.getUploadingState() == 2) {
							bottomBarChangeStopAndStart(false);
						} else {
							bottomBarChangeStopAndStart(true);
						}
						
						BottomBarStopEnable(false);
						BottomBarCancelEnable(false);
					} else {
						bottomBarChangeStopAndStart(true);
						BottomBarStopEnable(true);
						BottomBarCancelEnable(true);
					}
				} else {
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(true);
					BottomBarCancelEnable(true);
				}
			}

			// If completed "MU" records exist, or type 3 holds temporary completed items, the
			// complete button depends on whether the remaining manual list is empty.
			if (UploadDBApi.getSendCompleteDataCount(this, "MU") > 0
                    || (mUploadService.getTempUploadCompleteListCount() > 0 && mUploadService.getUploadType() == 3)) { 
				
				if(mUploadService.mAllManualUploadList != null && mUploadService.mAllManualUploadList.isEmpty()){
					BottomBarCompleteEnable(true);		
				} else {
					BottomBarCompleteEnable(false);
				}
			} else {
				BottomBarCompleteEnable(true);
			}		
		} else {
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.VISIBLE);
				setEmptyListLayoutVisible(false);
			} else {
				setEmptyListLayoutVisible(true);
			}
			BottomBarEnable(false, false, false);
		}
	}

	private void setBackupBottomBar() {
		setEmptyListLayoutVisible(false);
		
		if (mUploadListAdapter == null) {		
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}	
		} else if (mUploadListAdapter.getCount() != 0) {
			if(mBackupService != null){
				if(mBackupService.getAllBackUpData().size() > 0){
					if(mUploadListView != null){
						mUploadListView.setVisibility(View.VISIBLE);
						setEmptyListLayoutVisible(false);
					} else {
						setEmptyListLayoutVisible(true);
					}
				} else {
					setEmptyListLayoutVisible(true);
				}
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			setEmptyListLayoutVisible(true);
		}
		
		if (mBackupService != null) {
			// State 2 is treated as an active backup here: stop and cancel are set the same way,
			// and the complete button follows the count of completed backups.
			if (mBackupService.getUploadingState() == 2) {
				bottomBarChangeStopAndStart(false);
				BottomBarStopEnable(false);
				BottomBarCancelEnable(false);

				UBLog.v("send_upload", "완료 목록 mBackupService.getBackUpCompleteDataCount() : " + mBackupService.getBackUpCompleteDataCount());
				if(mBackupService.getBackUpCompleteDataCount() > 0) {
					BottomBarCompleteEnable(false);
				} else {
					BottomBarCompleteEnable(true);			
				}

			} else {
				if(mBackupService.getAllBackUpDataCount() > 0) {		
					bottomBarChangeStopAndStart(true);

					if (mBackupService.checkBackupFileExist()) {
						BottomBarStopEnable(false);
						BottomBarCancelEnable(false);
					} else {
						BottomBarStopEnable(true);
						BottomBarCancelEnable(true);
					}

					if (mBackupService.checkBackupCompletedFileExist()) {
						BottomBarCompleteEnable(false);
					} else {						
						BottomBarCompleteEnable(true);
					}
				} else {
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(true);
					BottomBarCancelEnable(true);
					BottomBarCompleteEnable(true);
				}
			}
    		
		} else {
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}
			BottomBarEnable(false, false, false);
		}

	}

	/**
	 * Both layouts must already be assigned; this method does not check them for null.
	 */
	private void setEmptyListLayoutVisible(boolean isNoItem) {
		if (isNoItem == true) {
			mEmptyListLayout.setVisibility(View.VISIBLE);
			mBottomBtnLayout.setVisibility(View.GONE);
		} else {
			mEmptyListLayout.setVisibility(View.GONE);
			mBottomBtnLayout.setVisibility(View.VISIBLE);
		}

	}

	Handler mUploadBtnClickHandler;
	Handler mBackupBtnClickHandler;

	/**
	 * The type codes are 0 for pause, 1 for cancel all, 2 for deleting the completed list and 3
	 * for start, as the log lines show.
	 */
	private void bottomBtnClickManualUpload(int type) {
		if (mUploadService == null) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 하단 버튼 클릭, Return (mUploadService == null)" );
			isUploadButtonClick = false;
			return;
		}
		if (type == 1) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 전체취소 클릭" );
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();
			
			// After a pause, cancel is not sent at once. It goes to the handler with a 1000 ms
			// delay, and the button type is carried in arg1.
			if(isBtnUploadStopCheck && mUploadBtnClickHandler != null){
				Message msg = new Message();
				msg.arg1 = type;
				mUploadBtnClickHandler.sendMessageDelayed(msg, 1000);
			} else {
				mUploadService.extUploadCancel(1, false);
			}
		} else if (type == 0) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 일시중지 클릭" );
			// This flag acts as a one-shot gate. Accepting a click clears it, so repeated taps are
			// ignored until it is set again. Every early return also clears isUploadButtonClick,
			// so the next click is not blocked.
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 일시정지 클릭 무시됨. isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}

			isEnableDeleteCompleteListBtn = false;
			isBtnUploadStopCheck = true;
			BottomBarStopEnable(true);

			showLoadingProgressWithTouchLock();
			mUploadService.extUploadStop(false, 0, 1);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT)
					.show();

		} else if (type == 3) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 시작 클릭" );
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 시작 클릭 무시됨., isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}
			isEnableDeleteCompleteListBtn = false;
			BottomBarStopEnable(true);

			showLoadingProgressWithTouchLock();
			// Resuming after a pause sets the total-count notification flag on the service and
			// clears the pause marker, so this happens once per pause.
			if(isBtnUploadStopCheck){
				mUploadService.isNotificationTotalCount = true;
				isBtnUploadStopCheck = false;
			}
			mUploadService.extUploadStart(3);

		} else if (type == 2) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 완료목록삭제 클릭, isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 완료목록 삭제 클릭 무시됨. isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}

			isEnableDeleteCompleteListBtn = false;
			BottomBarCompleteEnable(true);
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// queuing behind them on the serial executor.
			new UploadCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void bottomBtnClickBackup(int type) {
		if (mBackupService == null) {
			isBackupButtonClick = false;
			return;
		}
		if (type == 1) {
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 전체 취소 클릭" );
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();			
			
			if(isBtnBackupStopCheck && mBackupBtnClickHandler != null){
				Message msg = new Message();
				msg.arg1 = type;
				mBackupBtnClickHandler.sendMessageDelayed(msg, 1000);
			} else {
				mBackupService.extUploadCancel(2, false);
			}
		} else if (type == 0) {
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 일시중지 클릭" );
			isBtnBackupStopCheck = true;
			BottomBarStopEnable(true);
			showLoadingProgressWithTouchLock();
			mBackupService.extUploadStop(false, 0, 2);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT).show();
		} else if (type == 3) {			
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 시작 클릭" );
			
			if(isBtnBackupStopCheck){
				mBackupService.isNotificationTotalCount = true;
				isBtnBackupStopCheck = false;
			}
			
			// The user-cancel mark is cleared before the restart. The backup restarts with the
			// service's current upload type, while manual upload always uses type 3.
			mBackupService.mIsBackupCanceled_userCancel = false;				
			
			BottomBarStopEnable(true);
			
			showLoadingProgressWithTouchLock();
			mBackupService.extUploadStart(mBackupService.getUploadType());

		} else if (type == 2) {			
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 완료목록삭제 클릭");
			BottomBarCompleteEnable(true);
			new BackupCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	Handler mUploadCompletedThumbHandler;
	
	Handler mBackupCompletedThumbHandler;
	
	/**
	 * The flag is used as the message's what value, delivered after 500 ms. The handler must be
	 * assigned before this is called.
	 */
	private void sendUploadCompletedThumbMessage(int flag) {
		mUploadCompletedThumbHandler.sendEmptyMessageDelayed(flag, 500);
	}

	private void sendBackupCompletedThumbMessage(int flag) {
		mBackupCompletedThumbHandler.sendEmptyMessageDelayed(flag, 500);
	}
	
	private boolean isDownloadServiceConnected;
	private CurDownloadService mDownloadService;
	private ServiceConnection mDownloadServiceConnection;
	
	private UBCurAutoBackupService mBackupService;
		
	//bindService를 통해 연결
	private void bindDownloadService() {
		UBLog.d("send_upload", "bindDownloadService()");
		
		if(!UBUtils.isServiceRunning(this, CurDownloadService.class.getName())) {
			UBLog.d("send_upload", "다운로드 서비스 실행중이 아니어서 다운로드 서비스 실행 시킴");
			Intent serviceInit = new Intent(this, CurDownloadService.class);
			
			// O버전 이상
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// From Android O on, an app in the background cannot use a plain startService, so
				// startForegroundService is used. The service must then call startForeground
				// itself within the platform time limit.
				startForegroundService(serviceInit);
			} else {
				startService(serviceInit);
			}
			
			// The bind passes flags 0, without BIND_AUTO_CREATE, so it only connects to a service
			// that is already running. That is why the service is started just above before
			// binding.
			getApplicationContext().bindService(new Intent(this, CurDownloadService.class),
					mDownloadServiceConnection, 0);
		} else if(mDownloadService == null) {
			UBLog.d("send_upload", "다운로드 서비스 실행중이나 mDownloadService == null 이어서 bindService 재 호출함");
			getApplicationContext().bindService(new Intent(this, CurDownloadService.class), 
					mDownloadServiceConnection, 0);
		} else {
			UBLog.d("send_upload", "다운로드 서비스 실행중이어서 리스트만 재구성함.");
			setDownloadList();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UBLog.d("send_upload", "이전키 누름");
		// The teardown runs after the default back handling has finished the activity.
		onDestroyActivity();
	}

	private void unBindDownlaodService() {
		UBLog.i("send_upload", "unBindDownlaodService()");
		if (mDownloadServiceConnection != null) {
			if(isDownloadServiceConnected) {
				// Unbind only when connected, because unbinding a connection that is not
				// registered throws IllegalArgumentException. It uses the application context, the
				// same one bindService used.
				getApplicationContext().unbindService(mDownloadServiceConnection);
			}
		}
		
		if (mDownloadThumbLoader != null) {
			// Only a running loader is cancelled and dropped; a pending or finished one is kept.
			if (mDownloadThumbLoader.getStatus() == AsyncTask.Status.RUNNING) {
				UBUtils.cancelAsyncTask(mDownloadThumbLoader);
				mDownloadThumbLoader = null;
			}
		}

		if(mDownloadService != null) {
			// The listener is detached before the reference is dropped, so the service no longer
			// calls back into this activity.
			mDownloadService.removeonDownloadServiceListener();
			mDownloadService = null;
		}
		
		// The visible range is reset so the next bind starts without a stale range.
		mListScrollStart = 0;
		mListScrollEnd = 0;
		
		isDownloadServiceConnected = false;
	}

}
