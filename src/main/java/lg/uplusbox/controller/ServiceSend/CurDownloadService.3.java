package lg.uplusbox.controller.ServiceSend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurDownloadService extends Service {

	public static int STATE_DOWNLOADING = 1;
	public static int STATE_DOWNLOAD_STOP = 2;

    /**
     * Static, so the state outlives this service instance within the process and is read through
     * the static getter.
     */
    private static int mDownloadingState = STATE_INIT;

	private DownloadServiceBinder mDownloadBinder;

	private int mMultiDownloadiLimit;
	private int mDownloaderCnt;
	private int mDownloaderEndCnt;
	private int mLastIndex;

	private ArrayList<MultiDownloader> mMultiDownloader;

	private boolean mIsRetryDownloadStart;

	private int nCurrentNetwork;

	ArrayList<DownloadSendDataSet> mAllDownloadList;
	ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;
	ArrayList<DownloadSendDataSet> mDownloadStopDataList;
	ArrayList<DownloadSendDataSet> mCurrentDownloadList;
	ArrayList<DownloadSendDataSet> mDownloadFailDataList;
	ArrayList<DownloadSendDataSet> mTempDownloadFailList;
	ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
	private NotificationManager mNotificationManager;

	private onDownloadServiceListener mDownloadServiceListener;

	Downloader.onDownloaderStatusListener mDownloaderListener;

	private boolean setFinish;
	private int mSucessPhotoCount, mSucessMusicCount, mSucessMovieCount, mSucessDocCount;
	public ArrayList<Integer> arTotalCount;
	public boolean isNotificationTotalCount;
	private ArrayList<Integer> mPopupFileIndex;

	public class DownloadServiceBinder extends Binder {
		public CurDownloadService getService(){
			return CurDownloadService.this;
		}
	}

	interface onDownloadServiceListener {
		void onCancel(boolean isCancel);

		void onComplete();

		void onCompletedDownloagEndSave();

		void onDoingCountChange(int index, int count);

		void onDownloadRetry(boolean isRetry);

		void onDownloadStart(int index);

		void onDownloadcompletedListDeleteFinish(boolean isSuccess);

		void onItemstateChange(int index, int state);

		void onListUpdate();

		void onProgress(int index, int percent);

		void onSendCountchange(int count);

		void onStop(boolean isStop, int index);
	}

	public void setOnDownloadServiceListener(onDownloadServiceListener mDownloadServiceListener)
	{
		this.mDownloadServiceListener = mDownloadServiceListener;
	}

    public void setCurrentItemState(int position, int state) {
        // Maps a list position to a position in mCurrentDownloadList by subtracting (complete
        // count minus stopped count). For example, position 7 with 5 complete and 2 stopped gives
        // index 4. Only indexes above 1 are updated.
        int index = position - (getCompleteDownloadDataCount() - getStopDownloadDataCountToDB());
        if (index > 1) {
            if (mCurrentDownloadList != null && mCurrentDownloadList.size() > index) {
                mCurrentDownloadList.get(index).mDownloadState = state;
            }
        }
    }

	public void removeonDownloadServiceListener()
	{
		this.mDownloadServiceListener = null;
	}

	/**
	 * Returns true at once if the full list is empty. Returns false if any slot's file is in state
	 * 1, or if a waiting set has finished for setFinishIndex, which also posts -9. Returns false
	 * when there are no slots or no slot's file index is inside the list.
	 */
	private boolean isAllStopedDownloader(int setFinishIndex)
	{
		boolean isAllStop = false;

		if (mMultiDownloader != null)
		{
			int size = mMultiDownloader.size();
			for (int i = 0; i < size; i++)
			{
				int fileIndex = mMultiDownloader.get(i).mFileIndex;
				if (mAllDownloadList != null && mAllDownloadList.size() == 0)
				{
					return true;
				}
				if (mAllDownloadList != null && mAllDownloadList.size() > fileIndex)
				{
				if (1 == mAllDownloadList.get(fileIndex).mDownloadState)
				{
					UBLog.d("send_upload", "파일 상태가 진행중이어서 isAllStop : false, index : "+ fileIndex);
					return false;
				}
				if (setFinishIndex == fileIndex && setFinish)
				{
					UBLog.d("send_upload", "1셋 완료 후 대기중이어서 DOWNLOAD_SET_FINISH 이벤트 전달. isAllStop : false, index : "+ fileIndex);
					sendHandlerMessage(-9, setFinishIndex, false);
					return false;
				}
				isAllStop = true;
				}
			}
		}

		return isAllStop;
	}

	public int getCurrentDownloadFileIndex() {
		int index = 0;
		if (mAllDownloadList != null) {
			final int size = mAllDownloadList.size();
			for (int i = 0; i < size; i++) {
				// Finds the first item in state 0 or 1. Returns 0 both when the list is null and
				// when nothing matches.
				if (mAllDownloadList.get(i) != null && (mAllDownloadList.get(i).mDownloadState == 0 || mAllDownloadList.get(i).mDownloadState == 1)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private void removeMultiDownloaderList()
	{
		if (mMultiDownloader == null)
		{
			return;
		}
		int nLimit = mMultiDownloader.size();

		// Walks backwards so that remove(i) never shifts an entry that has not been visited yet.
		for (int i = nLimit -1; i >= 0; i--)
		{
			// The listener is detached before the thread is interrupted, so the interrupted
			// download cannot report back. The thread is only interrupted when the slot still has
			// a downloader.
			if (mMultiDownloader.get(i).mDownloader != null)
			{
				mMultiDownloader.get(i).mDownloader.removeOnDownloaderStatusListener();
				mMultiDownloader.get(i).mDownloader = null;
				if (mMultiDownloader.get(i).mFileDownload != null)
				{
					mMultiDownloader.get(i).mFileDownload.interrupt();
					mMultiDownloader.get(i).mFileDownload = null;
				}
			}
			mMultiDownloader.remove(i);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Created once and reused, so every client binding gets the same binder.
		if (mDownloadBinder == null) {
			mDownloadBinder = new DownloadServiceBinder();
		}
		return mDownloadBinder;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		UBLog.i("send_upload", "onCreate()");
		arTotalCount = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			arTotalCount.add(0);
		}
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
		
		mAllDownloadList = new ArrayList<DownloadSendDataSet>();
		mDownloadCompleteDataList = new ArrayList<DownloadSendDataSet>();
		mDownloadStopDataList = new ArrayList<DownloadSendDataSet>();
		mCurrentDownloadList = new ArrayList<DownloadSendDataSet>();
		mDownloadFailDataList = new ArrayList<DownloadSendDataSet>();
		mTempDownloadFailList = new ArrayList<DownloadSendDataSet>();
		mTempDownloadCompleteDataList = new ArrayList<DownloadSendDataSet>();
		mMultiDownloader = new ArrayList<CurDownloadService.MultiDownloader>();
		mPopupFileIndex = new ArrayList<Integer>();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		downBroadcastReceiver();
		networkBroadcastReceiver();
		notificationPopupReceiver();
		// Must run after the lists above are created, because it appends into them.
		loadListToDB();
	}

	private void loadListToDB() {
		mDownloadCompleteDataList.addAll(getCompleteDownloadDataToDB());
		mDownloadStopDataList.addAll(getStopDownloadDataToDB());
		mDownloadFailDataList.addAll(getFailDownloadDataToDB());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			UBLog.d(null, "Service onStartCommand()");

			Notification noti = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle("U+Box 서비스")
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(0xe83668)
					.setAutoCancel(true)
					.build();

			// On API 26 and later, the foreground notification is posted before onStart runs.
			// super.onStartCommand is what calls onStart.
			startForeground(3009, noti);
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try{
			// Blocks the calling thread for 500 ms before reading the intent.
			Thread.sleep(500);
		} catch(Exception e){
			e.printStackTrace();
		}
		UBLog.i("send_upload", "onStart() , downloadingState : "+getDownloadingState());
		try {
			if(mMultiDownloader == null){
				mMultiDownloader = new ArrayList<CurDownloadService.MultiDownloader>();
			}
			nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);
			ArrayList<DownloadSendDataSet> downloadList = null;
            UBLog.p(this, "download service onStart");
			if (intent != null) {
				if (intent.hasExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY")) {
					downloadList = (ArrayList<DownloadSendDataSet>) ((ApplicationPool) getApplicationContext()).getExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent);
				}

				// Not yet running: resolve the multi-download limit and start fresh
				if (getDownloadingState() != STATE_DOWNLOADING
						&& getDownloadingState() != STATE_DOWNLOAD_STOP) {
					requestMultiLimit(downloadList);
					return;
				}

				int multi = mMultiDownloader.size();
				int multiStartIndex = -1;
				int currentFileIndex = 0;
				mIsRetryDownloadStart = false;
				mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(this);
				// Finds the highest file index held by any slot, so new slots continue after it.
				// For example, slots at 2 and 4 make the next file 5. With no slots this stays -1
				// and new slots start at 0.
				for (int i = 0; i < multi; i++) {
					currentFileIndex = mMultiDownloader.get(i).mFileIndex;
					if (multiStartIndex <= currentFileIndex) {
						multiStartIndex = currentFileIndex;
					}
				}
				if (downloadList != null) {
					addDownloadData(downloadList);
					setDownloadListFileCount();
					isNotificationTotalCount = false;
				}

				// Slots are opened up to the preference limit, and the check at 298 also caps them
				// at 3 in total.
				if (mDownloaderCnt < mMultiDownloadiLimit) {
					int fileIndex = multiStartIndex + 1;
					for (int i = 0; i < mMultiDownloadiLimit; i++) {
						if (mDownloaderCnt >= mMultiDownloadiLimit) {
							break;
						}
						if (mMultiDownloader.size() >= 3) {
							break;
						}
						mDownloaderCnt++;
						MultiDownloader downloader = new MultiDownloader();
						downloader.mFileIndex = fileIndex;
						downloader.mDownloaderStatus = 0;
						Downloader downloadManager = new Downloader(this);
						downloadManager.setOnDownloaderStatusListener(mDownloaderListener);
						downloader.mDownloader = downloadManager;
						mMultiDownloader.add(downloader);
						download(fileIndex);
						fileIndex++;
						setDownloadDelay();
					}
				} else {
					if (downloadList != null && downloadList.size() > 0) {
						int cu = mAllDownloadList.size();
						// Slots with status 1 are moved to the next unassigned file indexes. This
						// stops once j passes the end of mAllDownloadList.
						for (int i = 0, j = multiStartIndex + 1; i < mMultiDownloadiLimit; i++) {
							if (mMultiDownloader.get(i).mDownloaderStatus == 1) {
								if (j >= cu) {
									break;
								}
								mMultiDownloader.get(i).mFileIndex = j;
								mMultiDownloader.get(i).isWaiting = false;
								mMultiDownloader.get(i).setFinishWaiting = false;
								mMultiDownloader.get(i).mDownloaderStatus = 0;
								download(j++);
							}
						}
					}
				}
				// Starts the external download flow only when not already downloading and new
				// items were just added.
				if (getDownloadingState() != STATE_DOWNLOADING && downloadList != null && downloadList.size() > 0) {
					extDownloadStart();
				}
				if (mDownloadServiceListener != null) {
					mDownloadServiceListener.onListUpdate();
				}
			} else {
				// A null intent never touches the lists and only posts -2.
				sendHandlerMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void prepareDownload(ArrayList<DownloadSendDataSet> downloadList) {
		if (downloadList != null) {
			createDownloadingData(downloadList);
			setDownloadListFileCount();
			int totalCount = downloadList.size();
			int stopDownloadCount = 0;
			int size = 0;
			UBLog.d("send_upload", "전달받은 다운로드 리스트 개수 : " + totalCount);
			// Counters are reset for a fresh run. The end count starts at 1, not 0.
			mDownloaderCnt = 0;
			mDownloaderEndCnt = 1;
			if (mDownloadStopDataList != null) {
				stopDownloadCount = mDownloadStopDataList.size();
			}
			// Received items plus stopped items bound how many slots open. For example, 2 received
			// and 3 stopped with a limit of 3 opens slots for files 0, 1 and 2.
			size = totalCount+stopDownloadCount;

			// The notification total is taken from mLastIndex before any slot starts downloading.
			setNotificationTotalCount(mLastIndex);
			isNotificationTotalCount = true;
			for (int i = 0; i < mMultiDownloadiLimit; i++) {
				if (i < size) {
					if (mMultiDownloader.size() >= 3) {
						break;
					}
					mDownloaderCnt++;
					MultiDownloader downloader = new MultiDownloader();
					downloader.mFileIndex = i;
					downloader.mDownloaderStatus = 0;
					Downloader downloadManager = new Downloader(this);
					downloadManager.setOnDownloaderStatusListener(mDownloaderListener);
					downloader.mDownloader = downloadManager;
					mMultiDownloader.add(downloader);
					download(i);
					setDownloadDelay();
				} else {
					break;
				}
			}
		} else {
			UBLog.d("send_upload", "전달받은 다운로드 리스트 개수 : 0");
            createDownloadingData(null);
            setDownloadListFileCount();
            ArrayList<DownloadSendDataSet> allDownloadList = mAllDownloadList;
            if (allDownloadList != null) {
                UBLog.d("send_upload", "다운로드 리스트 개수 : " + allDownloadList.size());
            }
		}
		if(mDownloadServiceListener != null){
			mDownloadServiceListener.onListUpdate();
		}
		// This broadcast is sent even when no list was passed in.
		Intent i = new Intent();
        i.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadStart");
        sendBroadcast(i);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		UBLog.i("send_upload", "onRebind()");
		ArrayList<DownloadSendDataSet> downloadList = null;

		if (intent.hasExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY")) {
			downloadList = (ArrayList<DownloadSendDataSet>) ((ApplicationPool) getApplicationContext()).getExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent);
		}

		// Called even when the intent carried no list, so downloadList may be null here.
		addDownloadData(downloadList);

		setDownloadListFileCount();
	}

	// Updates nCurrentNetwork and reports whether the network switched from 1 to 2 or 3
	private boolean checkWifiToMobile(){
		// "1" maps to 2, "2" to 3, "3" to 1. Any other string leaves nCurrentNetwork unchanged and
		// returns false.
		String netType = UBUtils.getNetworkType(this);
		int old = nCurrentNetwork;
		if(netType != null){
			if(netType.equals("1")){
				nCurrentNetwork = 2;
			} else if(netType.equals("2")) {
				nCurrentNetwork = 3;
			} else if(netType.equals("3")) {
				nCurrentNetwork = 1;
			}
			if(old != nCurrentNetwork){
				// True only when the old value was 1 and the new one is 2 or 3.
				if(old == 1 &&
						(nCurrentNetwork == 3 || nCurrentNetwork == 2)){
					return true;
				} else {
					return false;
				}
			}
        } else {
			return false;
		}
		return false;
	}

	/**
	 * One concurrent download slot, tied to the file at mFileIndex in mAllDownloadList.
	 */
	class MultiDownloader {
		Thread mFileDownload;
		int mFileIndex;
		int mDownloaderStatus;
		boolean isWaiting;
		boolean setFinishWaiting;
		Downloader mDownloader;
		String mOriPath;
		String mFilePath;
		String mTempFilePath;
        String mOriFileName;
        String mFileType;
	}

	private void initDownloader(int index) {
		if (mMultiDownloader == null) {
			return;
		}
		// The index must be below the smaller of the slot count and 3. Slots past the third are
		// never reset here.
		if ((mMultiDownloader.size() > 3 ? 3 : mMultiDownloader.size()) <= index) {
			return;
		}
		// The old downloader is cleared and its thread interrupted before a new downloader with
		// the shared listener takes its place.
		if (mMultiDownloader.get(index).mDownloader != null) {
			mMultiDownloader.get(index).mDownloader.clearDownloader();
			mMultiDownloader.get(index).mDownloader = null;
			if (mMultiDownloader.get(index).mFileDownload != null) {
				mMultiDownloader.get(index).mFileDownload.interrupt();
				mMultiDownloader.get(index).mFileDownload = null;
			}
		}
		mMultiDownloader.get(index).mDownloader = new Downloader(this);
		mMultiDownloader.get(index).mDownloader.setOnDownloaderStatusListener(mDownloaderListener);
	}

	/**
	 * The list is only updated for an in-range index, but the listener is notified in every case.
	 */
	private void setStateChange(int index, int result) {
		if (mAllDownloadList != null) {
			if (mAllDownloadList.size() > index) {
				mAllDownloadList.get(index).mDownloadState = result;
			}
		}

		if (mDownloadServiceListener != null) {
			mDownloadServiceListener.onItemstateChange(index, result);
		}
	}

	// Returns 100004 when any item is in state 3, otherwise 0
	private int setDownloadingState(int state) {
        // Set before the scan. The loop does not break, so every item receives the new service
        // state.
        mDownloadingState = state;
        int statetemp = 0;
        if (mAllDownloadList != null) {
            int size = mAllDownloadList.size();
            for (int i = 0; i < size; i++) {
                if (mAllDownloadList.get(i).mDownloadState == 3) {
                    statetemp = 100004;
                }
                mAllDownloadList.get(i).mDownloadServiceState = state;
            }
        }
		return statetemp;
	}

	public static int getDownloadingState() {
		return mDownloadingState;
	}
}
