/*
 * Runs as a short-lived service that turns lists of camera files into one upload job. Each start
 * delivers UploadDBDataSet entries, which are queued in mBackupFileList. Once an ID is known,
 * uploadFolderList drains the queue into an UploadDBMgr path lookup, and mDBResultListener
 * converts the returned entries into ServerUploadSendDataSet items in mUploadList.
 * nextUploadListMake then either looks up entries queued in the meantime on a new thread, or hands
 * the whole collected list to UploadSendServiceMgr and stops the service. mIsRunning and
 * mIsDBUpdating keep a second lookup cycle from starting while one is pending.
 */
package lg.uplusbox.agent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.model.notification.NotificationId;

public class CameraBackupService extends Service {
	public static final String EXTRA_KEY_IMORY_ID = "extra_imory_id";
	public static final String EXTRA_KEY_PHOTO_FILEPATH= "extra_photo_filepath";

	/**
	 * Last known non-empty ID; getImoryID keeps it when a fresh lookup returns empty.
	 */
	private String mImoryId = null;
	private UploadDBMgr mUploadDBMger = null;
	/**
	 * True from the start of a database lookup until its result arrives; uploadFolderList will not
	 * begin another lookup while it is set.
	 */
	private boolean mIsDBUpdating = false;

	/**
	 * True from the start of a cycle until the collected list is handed off or the queue is found
	 * empty; onStart begins a cycle only when this is false.
	 */
	private boolean mIsRunning = false;

	private ArrayList<UploadDBDataSet> mBackupFileList = null;
	private ArrayList<ServerUploadSendDataSet> mUploadList = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UBLog.d("send_backup", "[CameraBackupService] onDestroy()");
		if(mUploadDBMger != null) {
			mUploadDBMger.stopUpdateUploadDB();
			mUploadDBMger.setOnResultListener(null);
		}
		if(mUploadList != null) {
			mUploadList.clear();
		}
		if(mBackupFileList != null) {
			mBackupFileList.clear();
		}
		mIsRunning = false;
		mIsDBUpdating = false;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		UBLog.d("send_backup", "[CameraBackupService] onCreate()");
		mUploadDBMger = new UploadDBMgr(this, null);
        mUploadDBMger.setOnResultListener(mDBResultListener);
        mBackupFileList = new ArrayList<UploadDBDataSet>();
        mUploadList = new ArrayList<ServerUploadSendDataSet>();
    }
	
	private String getImoryID(){
        String newImoryId = UBUtils.getMyImoryId(this, true);
        mImoryId = (TextUtils.isEmpty(newImoryId)?mImoryId:newImoryId);
        return mImoryId;
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// On API 26 and later, each start command first shows the service in the foreground with
		// this notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			UBLog.d(null, "Service onStartCommand()");
			startForeground(NotificationId.NOTI_ID_CameraBackup, new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle("U+Box 서비스")
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280)
					.setAutoCancel(true)
					.build());
		}
		// The default handling calls onStart, which is where the work happens.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		UBLog.i("send_backup", "[CameraBackupService] onStart()");
		if(intent == null) {
			return;
		}
		
		// Intents with no file list, or an empty one, are ignored. Otherwise the entries are
		// appended under the list's lock, because lookups drain the same list, possibly from a
		// worker thread.
		if(intent.hasExtra(EXTRA_KEY_PHOTO_FILEPATH)) {
			ArrayList<UploadDBDataSet> list = intent.getParcelableArrayListExtra(EXTRA_KEY_PHOTO_FILEPATH);
			if(list == null || list.size() == 0) {
				return;
			} 
			synchronized (mBackupFileList) {
				mBackupFileList.addAll(list);
			}
		} else {
			return;
		}
		
		if(mBackupFileList == null) {
			return;
		}
		
		// Without the ID extra, the files stay queued but no cycle starts. An empty ID falls back
		// to the stored one; if that is also empty, the start is dropped and the files stay
		// queued.
		if(intent.hasExtra(EXTRA_KEY_IMORY_ID)) {
			mImoryId = intent.getStringExtra(EXTRA_KEY_IMORY_ID);
			if (TextUtils.isEmpty(mImoryId)){
				mImoryId = UBUtils.getMyImoryId(this, true);
				if (TextUtils.isEmpty(mImoryId)){
					UBLog.e("send_backup", "imoryId empty");
					return;
				}else{
					UBLog.d("send_backup", "imoryId : "+mImoryId);
				}
			}
			mUploadDBMger.setImoryID(mImoryId);
			
			// A new cycle begins only when none is running; a cycle that is already running picks
			// up the new entries through nextUploadListMake.
			if(mBackupFileList.isEmpty() && mUploadList.isEmpty() == false) {
				// 업로드 목록만 남아 있으면 그대로 둔다
			} else if(mBackupFileList.isEmpty() && mUploadList.isEmpty()){
				stopSelf();
				return;
			} else {
				if(isRunning() == false) {
					mIsRunning = true;
					uploadFolderList();
				}
			}
		}
	}
	
	public boolean isRunning(){
		return mIsRunning;
	}
	
	/**
	 * Called after each lookup result. More queued entries mean another lookup on a new thread, so
	 * results keep building up in mUploadList; only an empty queue sends the upload and ends the
	 * cycle.
	 */
	private void nextUploadListMake(){
		if(mBackupFileList != null && mBackupFileList.size() > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadFolderList();
				}
			}).start();
		} else {
			photoUpload();
			mIsRunning = false;
		}
	}
	
	/**
	 * Hands all collected entries over in one call with call type "OC", then clears the list; the
	 * service is stopped in both branches.
	 */
	private void photoUpload(){
		UBLog.d("send_backup", "mUploadList.size() = "+mUploadList.size());
		if(mUploadList != null && mUploadList.size() > 0) {
			UBLog.p(CameraBackupService.this, "camerabackup start request");
            UBLog.d("send_backup", "12. 리스트를 업로드 서비스로 넘겨 파일업로드 시작");
            UploadSendServiceMgr.start(this, mUploadList , getImoryID(), "OC");
			mUploadList.clear();
			stopSelf();
		} else {
			stopSelf();
		}
	}
	
	/**
	 * Returns false without doing any work when a lookup is pending or the queue is empty; the
	 * empty case also ends the running cycle.
	 */
	private boolean uploadFolderList(){
		if(mIsDBUpdating == false) {
			mIsDBUpdating = true;
		} else {
			return false;
		}
		if(mBackupFileList.size() == 0) {
			mIsDBUpdating = false;
			mIsRunning = false;
			return false;
		}
		uploadDBListRequest();
		return true;
	}
	
	private void uploadDBListRequest() {
		ArrayList<UploadDBDataSet> list = new ArrayList<UploadDBDataSet>();
		// The queue is copied and emptied under its lock, so entries added by a later start wait
		// for the next lookup.
		synchronized (mBackupFileList) {
			list.addAll(mBackupFileList);
			mBackupFileList.clear();
		}
		UBLog.p(CameraBackupService.this, "dbList request");
        UBLog.d("send_backup", "10. filePath에 해당하는 데이터를 자동백업 DB에 요청");
        mUploadDBMger.setImoryID(getImoryID());
        mUploadDBMger.getUploadDBDataSetFromPath(list);
	}
	
	private UploadDBMgr.OnResultListener mDBResultListener = new UploadDBMgr.OnResultListener() {
		@Override
		public void onUploadDBListResult(ArrayList<UploadDBDataSet> list) {
		}

		@Override
		public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> list) {
			// A null or empty result adds nothing, but still hands on the entries collected so far.
			if(list != null && list.size() != 0) {
				UBLog.p(CameraBackupService.this, "dbList response, cnt : " + list.size());
            	UBLog.d("send_backup", "11. 자동백업 DB로부터 백업대상파일 리스트 전달 받음.");

				// Each entry is marked as new auto-backup content with call type "OC" and keeps
				// its database ID as the file ID.
				for(int i = 0; i < list.size(); i++) {
					UploadDBDataSet dataSet = list.get(i);
                    ServerUploadSendDataSet uploadSet = new ServerUploadSendDataSet(dataSet);
					uploadSet.setAutoBackup(true);
					uploadSet.setCallType("OC");
					uploadSet.isNewAutoBackupContents = true;
					uploadSet.mFileId = dataSet.getId();
					uploadSet.mUploadFullPath = "자동백업";
					mUploadList.add(uploadSet);
				}
			} else {
				mIsDBUpdating = false;
				nextUploadListMake();
				return;
			}
			// The flag is cleared before nextUploadListMake so that the follow-up uploadFolderList
			// can start its lookup.
			mIsDBUpdating = false;
			nextUploadListMake();
		}

		@Override
		public void onUploadServerTimeResult(long timeInMils, boolean isFinish) {
		}
	};


}
