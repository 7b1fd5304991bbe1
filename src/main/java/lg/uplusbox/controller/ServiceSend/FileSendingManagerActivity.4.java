package lg.uplusbox.controller.ServiceSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;

public class FileSendingManagerActivity extends UBBaseActivity {
	private ListView mDownloadListView;
	private ListView mUploadListView;
	private DownloadListAdapter mDownloadAdapter;
	private UBCommonBottomBarLayout mBottomBtnLayout;
	
	private int tempUploadState;
	private int temp_BackupState;
	
	
	private boolean isEnableDeleteCompleteListBtn_Download;
	private boolean isBackupButtonClick;
	private boolean isUploadButtonClick;
	private boolean isDownloadButtonClick;
	
	private int nLaunchViewMode;
	private UBCurAutoBackupService mBackupService;
	private CurUploadService mUploadService;
	private CurDownloadService mDownloadService;
	
	private boolean isListViewSelection_Download;
	private boolean isBtnDownloadStopCheck;
	private boolean isCancelPopupEnable;
	
	private boolean isDownloadComplete;

	BroadcastReceiver mBackupStartReceiver;
	BroadcastReceiver mUploadCancelReceiver;
	BroadcastReceiver mDownloadCancelReceiver;
	DownloadListAdapter.OnItemRemoveListener removeDownloadItem;
	
	class HandlerValuesObject {
		private int mUploadType = 0;
		private HashMap mValues = new HashMap();

		public HandlerValuesObject() {
			super();
		}

		public void setUploadType(int nUploadType) {
			mUploadType = nUploadType;
		}

		public int getUploadType() {
			return mUploadType;
		}

		public void setValue(String inKey, Object inObject) {
			mValues.put(inKey, inObject);
		}

		public Object getValue(String inKey) {
			return ((mValues != null) ? mValues.get(inKey) : null);
		}
	}
	private void setDownloadList() {
		mDownloadListView.setVisibility(View.VISIBLE);
		mUploadListView.setVisibility(View.GONE);

		if (mDownloadAdapter != null) {
			mDownloadAdapter.clear();
			mDownloadAdapter = null;
		}
		if (mDownloadService != null) {
			ArrayList<DownloadSendDataSet> mAllData = mDownloadService.getAllDownloadData();

			if (mAllData != null) {
				if (mAllData.size() > 0) {
					mDownloadAdapter = new DownloadListAdapter(this, R.layout.content_download_item_with_progress, mAllData);
					mDownloadAdapter.setOnItemRemoveListener(removeDownloadItem);
					mDownloadListView.setAdapter(mDownloadAdapter);		
					
					if (mDownloadAdapter != null) {
						int nAllcount = mDownloadAdapter.getCount();

						if (nAllcount > 10) {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, 10);									
						} else {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, nAllcount+1);													
						}
					}
					mDownloadAdapter.notifyDataSetChanged();
				}
			}
		} else {
			bindDownloadService();
		}
		isDownloadButtonClick = false;
		setDownloadBottomBar();
		hideLoadingProgress();
		
		setDownloadListSelection();
	}

	private void setDownloadListSelection() {
		if (mDownloadListView != null && mDownloadService != null) {
			if (mDownloadAdapter != null) {

				if (isListViewSelection_Download == true) {
					int lastIndex = mDownloadService.getCurrentDownloadFileIndex();

					int nAllcount = mDownloadAdapter.getCount();
					if (mDownloadListView.getCount() > lastIndex) {
						if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_NONE
								|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_INIT) {
							
							mDownloadListView.setSelection(mDownloadListView.getCount() - 1);	
							lastIndex = mDownloadListView.getCount() - 10;
							
							if(lastIndex<0){
								lastIndex = 0;
							}
						} else {
							mDownloadListView.setSelection(lastIndex);
						}
					}

					isListViewSelection_Download = false;
					if (nAllcount < 10) {	
						loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, nAllcount);	
					} else {
						if (nAllcount - lastIndex > 10) {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), lastIndex, lastIndex + 10);	
						} else {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), nAllcount - 10, nAllcount);	
						}
					}					
				}
			}
		}
	}

	private void setDownloadBottomBar() {
		mDownloadListView.setVisibility(View.GONE);
		setEmptyListLayoutVisible(false);

		if (mDownloadAdapter == null) {
			if (mDownloadListView != null) {
				mDownloadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			if (mDownloadAdapter.getCount() <= 0) {
				setEmptyListLayoutVisible(true);
			} else {
				if (mDownloadListView != null) {
					mDownloadListView.setVisibility(View.VISIBLE);
					setEmptyListLayoutVisible(false);
				} else {
					setEmptyListLayoutVisible(true);
				}
			}
		}

		if (mDownloadService != null) {
			if (mDownloadService.getStopDownloadDataCount() > 0 || mDownloadService.getFailDownloadDataCount() > 0) {
				if (mDownloadService.getCurrentDownloadDataCount() > 0 && CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING) {
					bottomBarChangeStopAndStart(false);
				} else {
					bottomBarChangeStopAndStart(true);
				}

				BottomBarStopEnable(false);
				BottomBarCancelEnable(false);
			} else {
				if (mDownloadService.getCurrentDownloadDataCount() > 0) {
					if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING) {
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
			}

			if (UploadDBApi.getSendCompleteDataCount(this, "DW") > 0 || mDownloadService.getTempDownloadCompleteDataCount() > 0){
				if(mDownloadService.mAllDownloadList != null && mDownloadService.mAllDownloadList.isEmpty()) {
					BottomBarCompleteEnable(true);
				}
				else {
					BottomBarCompleteEnable(false);					
				}
			} else {
				BottomBarCompleteEnable(true);
			}
		} else {
			if (mDownloadListView != null) {
				mDownloadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}

			BottomBarEnable(false, false, false);
		}
	}

	// Bottom bar buttons: 0 = stop, 1 = cancel all, 2 = delete completed, 3 = start
	private void bottomBarChangeStopAndStart(boolean isStart) {
		if (isStart == false) {
			mBottomBtnLayout.changeButton(3, 0, getString(R.string.ub_file_send_stop));
		} else {
			mBottomBtnLayout.changeButton(0, 3, getString(R.string.ub_file_send_start));
		}
	}

	private void BottomBarStopEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(0, isEnable);
		mBottomBtnLayout.setButtonDim(3, isEnable);
	}

	private void BottomBarCancelEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(1, isEnable);
	}

	private void BottomBarCompleteEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(2, isEnable);
	}
	
	private void BottomBarEnable(boolean isStopEnable, boolean isCancelEnable, boolean isCompleteEnable) {
		mBottomBtnLayout.setButtonDim(0, isStopEnable);
		mBottomBtnLayout.setButtonDim(3, isStopEnable);
		mBottomBtnLayout.setButtonDim(1, isCancelEnable);
		mBottomBtnLayout.setButtonDim(2, isCompleteEnable);
	}
	
	private void bottomBtnClickDownload(int nClickType) {
		if (mDownloadService == null) {
			isDownloadButtonClick = false;
			return;
		}
		mDownloadService.isInsertNews = true;
		if (nClickType == 1) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 전체취소 클릭");
			
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();			
			mDownloadService.extDownloadCancel();			
		} else if (nClickType == 0) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 일시중지 클릭");

			if (isEnableDeleteCompleteListBtn_Download == false || isDownloadComplete == true) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 일시중지 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}								
			
			isEnableDeleteCompleteListBtn_Download = false;
			isBtnDownloadStopCheck = true;
						
			BottomBarStopEnable(true);
			showLoadingProgressWithTouchLock();
			mDownloadService.extDownloadStop(false, 0);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT).show();

		} else if (nClickType == 3) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 시작 클릭");

			if (isEnableDeleteCompleteListBtn_Download == false) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 시작 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}
			
			isEnableDeleteCompleteListBtn_Download = false;
			
			showLoadingProgressWithTouchLock();
			if(isBtnDownloadStopCheck==true){
				mDownloadService.isNotificationTotalCount = true;
				isBtnDownloadStopCheck = false;
			}
			mDownloadService.extDownloadStart();
			
			isDownloadButtonClick = false;
			
			mDownloadService.AllSkip = false;
			
			bottomBarChangeStopAndStart(false);

		} else if (nClickType == 2) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 완료목록삭제 클릭");

			if(isEnableDeleteCompleteListBtn_Download == false) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 완료목록삭제 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}
			
			isEnableDeleteCompleteListBtn_Download = false;
			
			BottomBarCompleteEnable(true);						
			new DownloadCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
	}
	
	private void backupStartBroadcastReceiver() {
		if (mBackupStartReceiver != null) {
			return;
		}
		mBackupStartReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);

				if (mIsAcceptedPermission == false) {
					return;
				}

				int uploadType = intent.getIntExtra("EXTRA_KEY_UPLOAD_TYPE", 0);

				HandlerValuesObject infoObject = new HandlerValuesObject();
				infoObject.setUploadType(uploadType);
				sendBackupHandlerMessage(8, 0, infoObject);
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
		registerReceiver(mBackupStartReceiver, filter);
		isBackupButtonClick = false;
	}
	
	private void senduploadCancelReceiver() {
		if (mUploadCancelReceiver != null) {
			return;
		}
		mUploadCancelReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				final String action = intent.getAction();
				if (action == null || !mIsAcceptedPermission) {
					return;
				} 
				else if (action.equals("ALL_UPLOAD_CANCEL_ACTION")){
					int nResult = intent.getIntExtra("ALL_SEND_CANCEL_RESULT", -1);				
					boolean isChargeOff = intent.getBooleanExtra("POPUP_CANCEL_CHARGING_OFF_EVENT", false);

					isUploadButtonClick = false;
					isBackupButtonClick = false;
					BottomBarCancelEnable(false);
					hideLoadingProgress();
					if ( nLaunchViewMode == 1 ) {
						if(nResult==0)
						{

							if (mUploadService != null) {
								mUploadService.extUploadCancelOK(3, true);
							}
						} else if (nResult == 1) {
							if (mUploadService != null) {
								mUploadService.isNotificationTotalCount = true;
								if(tempUploadState!=0){
									mUploadService.extUploadCancelStart(3);	
								}
								else{
									mUploadService.setExtCancelStop(false);
									mUploadService.setIsCancelStop(false);									
								}				
							}
							tempUploadState = -1;						
						}
					} 
					else if( nLaunchViewMode == 2 ) {
						if(nResult==0)
						{
							if (mBackupService != null) {
								if(mBackupService.getUploadType()==1 && isChargeOff) {
									mBackupService.mIsBackupCanceled_chargeOff = true;
								}
								
								mBackupService.extUploadCancelOK(mBackupService.getUploadType(), true);
							}
						} else if (nResult == 1){
							if (mBackupService != null) {
								if(temp_BackupState!=0){
									
									mBackupService.extUploadCancelStart(mBackupService.getUploadType());
									
								}else{									
									mBackupService.setExtCancelStop(false);
									mBackupService.setIsCancelStop(false);							
								}
								
							}
							temp_BackupState = -1;
						}
					}							
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("ALL_UPLOAD_CANCEL_ACTION");
		registerReceiver(mUploadCancelReceiver, filter);
	}
	
	
	private void sendDownloadCancelReceiver() {
		if (mDownloadCancelReceiver != null) {
			return;
		}
		mDownloadCancelReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				final String action = intent.getAction();
				if (action == null || !mIsAcceptedPermission) {
					return;
				} 
				else if (action.equals("ALL_DOWNLOAD_CANCEL_ACTION")){
					int nResult = intent.getIntExtra("ALL_SEND_CANCEL_RESULT", -1);				
					
					BottomBarCancelEnable(false);	
					isDownloadButtonClick = false;
					hideLoadingProgress();
							
					if(nResult==0)
					{
						if (mDownloadService != null) {
							mDownloadService.extDownloadCancelOK(true);
						}
					} else if (nResult == 1) {
						if (mDownloadService != null) {							
							mDownloadService.isNotificationTotalCount = true;
							if(CurDownloadService.getDownloadingState()==CurDownloadService.STATE_DOWNLOADING||CurDownloadService.getDownloadingState()==CurDownloadService.STATE_DOWNLOAD_STOP){
								mDownloadService.extDownloadCancelStart();
							}
							else{
								mDownloadService.setExtCancelStop(false);
								mDownloadService.setIsCancelStop(false);
							}
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("ALL_DOWNLOAD_CANCEL_ACTION");
		registerReceiver(mDownloadCancelReceiver, filter);
	}
	
}
