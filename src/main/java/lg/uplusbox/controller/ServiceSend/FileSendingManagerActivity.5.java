package lg.uplusbox.controller.ServiceSend;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;

/**
 * Screen listing manual uploads, auto backups and downloads. It binds to the three transfer
 * services and reads their in-memory lists directly.
 */
public class FileSendingManagerActivity extends UBBaseActivity {

	private UBCurAutoBackupService mBackupService;
	private CurDownloadService mDownloadService;
	private CurUploadService mUploadService;

	private UploadListAdapter mUploadListAdapter;
	private DownloadListAdapter mDownloadAdapter;

	private boolean isDownloadButtonClick;
	private boolean isBackupButtonClick;

	private boolean isUploadButtonClick;

	private ListView mUploadListView;
	private ListView mDownloadListView;

	private int mListScrollStart = 0;
	private int mListScrollEnd = 0;

	private LoadUploadThumb mUploadThumbLoader;

	private boolean isEnableDeleteCompleteListBtn_Download;

	private boolean isEnableDeleteCompleteListBtn;

	BroadcastReceiver mBackupStartReceiver;
	BroadcastReceiver mUploadCancelReceiver;

	BroadcastReceiver mDownloadCancelReceiver;

	private boolean isListViewSelection;

	private boolean isBackupServiceConnected;

	UploadListAdapter.OnItemRemoveListener removeUploadItem;

	Handler mDownloadCompletedThumbHandler;
	Handler mBackupStateHandler;

	private ServiceConnection mBackupServiceConnection;

	/**
	 * Tears down each service. A service that is still transferring and still has queued items is
	 * only unbound, so it keeps running. Otherwise it is stopped and then unbound. When the
	 * service is not running, stopService is still called.
	 */
	private void onDestroyActivity() {

		UBLog.e("send_upload", "전송매니저 onDestroyActivity()");

		if(UBUtils.isServiceRunning(this, CurDownloadService.class.getName())) {
			if(mDownloadService != null) {
				// A count of zero or less hides the notification, whatever happens to the service
				// next.
				if(mDownloadService.getAllDownloadDataCount() <= 0) {
					mDownloadService.hideNotification();
				}

				if(CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING
						|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP) {
					
					// A state of downloading or stopped with items left means the service must
					// outlive this screen. An empty list means it can stop itself.
					if (mDownloadService.mAllDownloadList != null && mDownloadService.mAllDownloadList.size() > 0) {
						unBindDownlaodService();
					} else {
						mDownloadService.stopSelf();
						unBindDownlaodService();
					}
				} else {
					UBLog.e("send_upload", "다운로드 서비스 종료 요청(stopSelf)");
					mDownloadService.stopSelf();
					unBindDownlaodService();
				}
			} else {
				// With no bound reference, the decision rests on the service's static state alone.
				if(CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING
						|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP) {
					unBindDownlaodService();
				} else {
					stopService(new Intent(this, CurDownloadService.class));
					unBindDownlaodService();
				}
			}
		}else {
			stopService(new Intent(this, CurDownloadService.class));
		}

		if(UBUtils.isServiceRunning(this, CurUploadService.class.getName())) {
			if(mUploadService != null) {
				if(mUploadService.getAllManualUploadDataCount() <= 0) {
					mUploadService.hideNotification();
				}

				// Upload states 1 and 2 play the same role as downloading and stopped above.
				if(mUploadService.getUploadingState() == 2 || mUploadService.getUploadingState() == 1) {
					
					if (mUploadService.mAllManualUploadList != null && mUploadService.mAllManualUploadList.size() > 0) {
						
						unBindUploadService();
					} else {
						mUploadService.stopSelf();
						unBindUploadService();
					}
					
					
				}else {
					mUploadService.stopSelf();
					unBindUploadService();
				}
			}else {
				if(CurUploadService.getUploadServiceState() == 2 || CurUploadService.getUploadServiceState() == 1) {
					unBindUploadService();
				}else {
					stopService(new Intent(this, CurUploadService.class));
					unBindUploadService();
				}
			}
		}else {
			stopService(new Intent(this, CurUploadService.class));
		}

		if(UBUtils.isServiceRunning(this, UBCurAutoBackupService.class.getName())) {
			if(mBackupService != null) {
				if(mBackupService.getAllBackUpDataCount() <= 0) {   
					mBackupService.hideNotification();
				}
				if(mBackupService.getUploadingState() == 2 || mBackupService.getUploadingState() == 1){
					
					if (mBackupService.mAllBackUpList != null && mBackupService.mAllBackUpList.size() > 0) {
						unBindBackupService();
					} else {
						mBackupService.stopSelf();
						unBindBackupService();
					}
					
				}else {

					mBackupService.stopSelf();
					unBindBackupService();
				}
			}else {
				if(UBCurAutoBackupService.getBackupServiceState() == 2 || UBCurAutoBackupService.getBackupServiceState() == 1) {
					unBindBackupService();
				}else {

					stopService(new Intent(this, UBCurAutoBackupService.class));
					unBindBackupService();
				}
			}
		}else {
			stopService(new Intent(this, UBCurAutoBackupService.class));
		}

		// Each receiver is nulled after it is unregistered. unregisterReceiver throws for a
		// receiver that is not registered, so a second call must not reach it.
		if (mBackupStartReceiver != null) {
			unregisterReceiver(mBackupStartReceiver);
			mBackupStartReceiver = null;
		}
		if (mUploadCancelReceiver != null) {
			unregisterReceiver(mUploadCancelReceiver);
			mUploadCancelReceiver = null;
		}

		if (mDownloadCancelReceiver != null) {
			unregisterReceiver(mDownloadCancelReceiver);
			mDownloadCancelReceiver = null;
		}


	}

	@Override
	protected void onDestroy() {

		UBLog.e("send_upload", "전송매니저 onDestroy()");

		super.onDestroy();
	}



	private void sendDownloadCompletedThumbMessage(int what){
		// The message is posted 500 ms later rather than at once.
		mDownloadCompletedThumbHandler.sendEmptyMessageDelayed(what, 500);
	}


	/**
	 * arg1 carries the type, arg2 the what code, and obj the payload, for mBackupStateHandler.
	 */
	private void sendBackupHandlerMessage(int type, int what, Object obj) {
		Message message = new Message();
		message.arg1 = type;
		message.arg2 = what;
		message.obj = obj;
		mBackupStateHandler.sendMessage(message);
	}

	private void bindBackupService() {
		UBLog.i("send_upload", "bindBackupService()");
		// The service is started before binding because the bind passes flags 0, which does not
		// create a service. On Android O and later, startForegroundService is required.
		if (UBUtils.isServiceRunning(this, UBCurAutoBackupService.class.getName()) == false) {
			Intent intent = new Intent(this, UBCurAutoBackupService.class);
			intent.putExtra("EXTRA_KEY_AUTOBACKUP_START", true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}

			intent = new Intent(this, UBCurAutoBackupService.class);
			intent.putExtra("bind_upload", 2);
			// Bound through the application context, so unbinding must use the same context, as
			// unBindBackupService does.
			getApplicationContext().bindService(intent, mBackupServiceConnection, 0);
		} else {
			if (mBackupService == null) {
				Intent intent = new Intent(this, UBCurAutoBackupService.class);
				intent.putExtra("bind_upload", 2);
				getApplicationContext().bindService(intent, mBackupServiceConnection, 0);
			} else {
				// Already bound, so the list is rebuilt straight from the live service.
				setBackupList_old();
			}
		}
	}

	private void unBindBackupService() {

		UBLog.d("send_upload", "unBindBackupService()");

		// unbindService throws when the connection is not bound, hence the
		// isBackupServiceConnected check.
		if (mBackupServiceConnection != null && isBackupServiceConnected) {
			getApplicationContext().unbindService(mBackupServiceConnection);
		}

		if (mUploadThumbLoader != null && mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING) {
			UBUtils.cancelAsyncTask(mUploadThumbLoader);
			mUploadThumbLoader = null;
		}

		if (mBackupService != null) {
			mBackupService.removeOnUploadListener();
			mBackupService = null;
		}

		// The thumbnail scroll window is reset, so a later bind starts from the top.
		mListScrollStart = 0;
		mListScrollEnd = 0;

		isBackupServiceConnected = false;
	}

	/**
	 * Shows the upload list view with a fresh adapter over the backup data. When the service has
	 * no data, the list is left without a new adapter.
	 */
	private void setBackupList_old() {
		UBLog.i("send_upload", "setBackupList()");
		mDownloadListView.setVisibility(View.GONE);
		mUploadListView.setVisibility(View.VISIBLE);

		if (mUploadListAdapter != null) {
			mUploadListAdapter.clear();
			mUploadListAdapter = null;
		}

		if (mBackupService != null) {
			ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();
			temp = mBackupService.getAllBackUpData();
			if (temp != null && temp.size() > 0) {
				mUploadListAdapter = new UploadListAdapter(this, temp);
				mUploadListAdapter.setOnItemRemoveListener(removeUploadItem);
				mUploadListView.setAdapter(mUploadListAdapter);

				if (mUploadListAdapter != null) {
					int listCount = mUploadListAdapter.getCount();
					// Thumbnails load for the first 10 rows when there are more than 10. Otherwise
					// the range runs to count + 1, so 4 rows give (0, 5).
					if (listCount > 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(), 0, 10);
					} else {
						loadUploadThumbnail(mBackupService.getAllBackUpData(), 0, listCount + 1);
					}
				}

				mUploadListAdapter.notifyDataSetChanged();

			}
		}
		isBackupButtonClick = false;
		setBackupBottomBar();
		hideLoadingProgress();

		isListViewSelection = true;
		setUploadListSelection(false);
	}



	/**
	 * Holds a handler payload: an upload type, which defaults to 0, and string-keyed values.
	 * getValue returns null for a key that was never set.
	 */
	class HandlerValuesObject {

		private int mUploadType;
		private HashMap mValues;

		public HandlerValuesObject() {
			mUploadType = 0;
			mValues = new HashMap();
		}

		public void setUploadType(int _uploadType) {
			mUploadType = _uploadType;
		}

		public int getUploadType() {
			return mUploadType;
		}

		public void setValue(String key, Object value) {
			mValues.put(key, value);
		}
		public Object getValue(String key) {
			if (mValues != null) {
				return mValues.get(key);
			} else {
				return null;
			}
		}
	}

	public void loadDownloadThumbnail(ArrayList<DownloadSendDataSet> datas, int s, int e) {

	}

	/**
	 * Hides completed download rows off the main thread, then deletes them from the DB under the
	 * "DW" tag.
	 */
	class DownloadCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		boolean isAllHide = true;
		int completedListCnt = 0;

		public DownloadCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mDownloadService != null) {
				int listCountTemp = mDownloadService.mAllDownloadList.size();

				// Rows come in groups headed by "line" separator rows. hideCntEA stays 1 while
				// every non-line row since the last separator is done. When a separator or the
				// last row closes a group whose rows are all done, the separator at russetIndex is
				// hidden too. For [line, done, done, line, running], line 0 is hidden and line 3
				// is not.
				int hideCntEA = 1;

				int russetIndex = 0;

				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// completed (2) or failed (6) items are hidden and marked as completed
					if(mDownloadService.mAllDownloadList.get(cnt).mDownloadState == 2
							||mDownloadService.mAllDownloadList.get(cnt).mDownloadState == 6) {		

						if(!"line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)){
							mDownloadService.mAllDownloadList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						// Failed rows are rewritten as completed, so later checks treat both the
						// same way.
						mDownloadService.mAllDownloadList.get(cnt).mDownloadState = 2;
					}else {
						if(!"line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)){
							hideCntEA = 0;
						}
					}

					if("line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType) || cnt == listCountTemp - 1) {
						// cnt != 0 keeps a leading separator from hiding itself before its group
						// has been seen.
						if(cnt != 0 && hideCntEA == 1) {
							mDownloadService.mAllDownloadList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					// isAllHide ends true only if every non-line row is hidden. An empty list or
					// an unbound service also leaves it true.
					if(mDownloadService.mAllDownloadList.get(cnt).isHideOption
							|| "line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"DW");
			// Run on the thread pool, so the delete does not queue behind other AsyncTasks on the
			// serial executor.
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


			// When nothing visible remains, the separators go too and the service list is emptied.
			if(isAllHide) {
				if(mDownloadService != null && mDownloadService.mAllDownloadList != null) {
					mDownloadService.mAllDownloadList.clear();
				}
				if(mDownloadAdapter != null) {
					mDownloadAdapter.clear();
				}
				setDownloadBottomBar();
			}

			if(mDownloadAdapter != null) {
				mDownloadAdapter.notifyDataSetChanged();
			}

			isEnableDeleteCompleteListBtn_Download = true;
			isDownloadButtonClick = false;
			hideLoadingProgress();

			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same grouping as the download task, with status 3 for finished and the "BU" tag. The
	 * separator test uses mMimeType.
	 */
	class BackupCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		boolean isAllHide = true;
		int completedListCnt = 0;

		public BackupCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mBackupService != null) {
				int listCountTemp = mBackupService.mAllBackUpList.size();

				int hideCntEA = 1;

				int russetIndex = 0;

				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// finished (3) or failed (6) items are hidden and marked as finished
					if(mBackupService.mAllBackUpList.get(cnt).mUploadStatus == 3
							||mBackupService.mAllBackUpList.get(cnt).mUploadStatus == 6) {		

						if(!"line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)){
							mBackupService.mAllBackUpList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						mBackupService.mAllBackUpList.get(cnt).mUploadStatus = 3;
					}else {
						if(!"line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)){
							hideCntEA = 0;
						}
					}

					if("line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType) || cnt == listCountTemp - 1) {
						if(cnt != 0 && hideCntEA == 1) {
							mBackupService.mAllBackUpList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					if(mBackupService.mAllBackUpList.get(cnt).isHideOption
							|| "line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "백업 완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"BU");
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if(isAllHide) {
				if(mBackupService != null && mBackupService.mAllBackUpList != null) {
					mBackupService.mAllBackUpList.clear();
				}
				setBackupBottomBar();
			}

			if(mUploadListAdapter != null) {
				mUploadListAdapter.notifyDataSetChanged();
			}

			isBackupButtonClick = false;
			hideLoadingProgress();
			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}

			sendBackupCompletedThumbMessage(0);

		}
	}

	/**
	 * Same grouping as the download task, over the manual upload list, with the "MU" tag.
	 */
	class UploadCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		boolean isAllHide = true;
		int completedListCnt = 0;

		public UploadCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mUploadService != null) {
				int listCountTemp = mUploadService.mAllManualUploadList.size();

				int hideCntEA = 1;

				int russetIndex = 0;

				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// finished (3) or failed (6) items are hidden and marked as finished
					if(mUploadService.mAllManualUploadList.get(cnt).mUploadStatus == 3
							||mUploadService.mAllManualUploadList.get(cnt).mUploadStatus == 6) {		

						if(!"line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)){
							mUploadService.mAllManualUploadList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						mUploadService.mAllManualUploadList.get(cnt).mUploadStatus = 3;
					}else {
						if(!"line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)){
							hideCntEA = 0;
						}
					}

					if("line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType) || cnt == listCountTemp - 1) {
						if(cnt != 0 && hideCntEA == 1) {
							mUploadService.mAllManualUploadList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					if(mUploadService.mAllManualUploadList.get(cnt).isHideOption
							|| "line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"MU");
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


			if(isAllHide) {
				if(mUploadService != null && mUploadService.mAllManualUploadList != null) {
					mUploadService.mAllManualUploadList.clear();
				}
				setManualUploadBottomBar();
			}

			if(mUploadListAdapter != null) {
				mUploadListAdapter.notifyDataSetChanged();
			}

			// This re-enables the delete button, whose flag the backup task never sets.
			isEnableDeleteCompleteListBtn = true;
			isUploadButtonClick = false;
			hideLoadingProgress();

			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}

			sendUploadCompletedThumbMessage(0);



		}
	}




}
