/*
 * Watches the MediaStore video, audio, image and file tables, waits for a quiet period, then
 * refreshes the upload database. When the scan reports new rows it broadcasts
 * INTENT_ACTION_CONTENT_OBSERVER_CHANGE. setContext registers the observer, and each change
 * restarts a 3 second timer, so a burst of changes produces one refresh. The delayed runnable
 * starts the UploadDBMgr scan only for a logged-in user, and the scan listener decides whether to
 * broadcast. destroy unregisters the observer and detaches the listener.
 */
package lg.uplusbox.agent.service;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.permission.UBPermission;

public class UploadNewPhotoObserver extends UBBroadcastReceiver {
	private Context mContext;
	public static final String INTENT_ACTION_CONTENT_OBSERVER_CHANGE = "INTENT_ACTION_CONTENT_OBSERVER_CHANGE";
	public static final String SKIP_FOLDER_NAME			= Environment.getExternalStorageDirectory().toString() + "/UplusBox";
	public static final String DATA_TYPE_PHOTO			= "image/*";
	public static final int CORRECTION_TIME				= 1000 * 4;
	
	/**
	 * Earliest change time in the current burst; 0 means no burst is pending.
	 */
	private long		 			mNewPhotoTime				= 0;	
	/**
	 * Change times since the last run, oldest first because entries are only appended.
	 */
	private ArrayList<Long>	mNewPhotoTimeList 	= new ArrayList<Long>();
	private  Handler							mNewPhotoCheckHandler	= new Handler();
	private UploadDBMgr mUploadDBMgr = null;
	private static final int UPLOAD_DELAY_TIME = 3 * 1000;

	/**
	 * Must be called before any change can be observed; destroy unregisters through the same
	 * application context.
	 */
	public void setContext(AgentService context) {
		mContext = context.getApplicationContext();
		init(mContext);
	}
	/**
	 * One observer is registered for both the internal and external URI of each table, with
	 * descendant notifications on, so changes to single rows also arrive.
	 */
	private void init(Context context) {
				/* Video Files */
				context.getContentResolver().registerContentObserver(	MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, mObserver);
				context.getContentResolver().registerContentObserver(	MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mObserver);
				/* Audio Files */
				context.getContentResolver().registerContentObserver(	MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mObserver);
				context.getContentResolver().registerContentObserver(	MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mObserver);
				/* Image Files */
				context.getContentResolver().registerContentObserver(	MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mObserver);
				context.getContentResolver().registerContentObserver(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
				
				/*Document Files*/
				context.getContentResolver().registerContentObserver(   MediaStore.Files.getContentUri ( "external" ), true,  mObserver );
				context.getContentResolver().registerContentObserver(   MediaStore.Files.getContentUri ( "internal" ), true,  mObserver );
	}

	/**
	 * Both Handlers are created on the constructing thread's looper, so onChange and the delayed
	 * runnable run on one thread and never touch the list at the same time.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The pending run is removed before the permission check, so a change seen without
			// permissions also cancels a refresh already waiting. Example: changes at 0 s, 1 s and
			// 2 s leave a single run at about 5 s.
			mNewPhotoCheckHandler.removeCallbacks(mPhotoUploadNowRunnable);
			if(!UBPermission.isAcceptedAllPermission(mContext))
			{
				UBLog.e("","permission is denied, just return");
				return;
			}
			
			long currentTime = System.currentTimeMillis();
			mNewPhotoTimeList.add(currentTime);
			
			// Keeps the earliest time seen; the check against 0 starts a new burst.
			if (mNewPhotoTime > currentTime || mNewPhotoTime == 0)
			{
				mNewPhotoTime = currentTime;
			}
			
			mNewPhotoCheckHandler.postDelayed(mPhotoUploadNowRunnable, UPLOAD_DELAY_TIME);
		}
	};
	
	private Runnable mPhotoUploadNowRunnable = new Runnable() {
		@Override
		public void run() {
			long time = System.currentTimeMillis();
			
			if (!mNewPhotoTimeList.isEmpty())
			{
				time = mNewPhotoTimeList.get(0);
			}
			time = time - CORRECTION_TIME;
			mNewPhotoTime = mNewPhotoTime - CORRECTION_TIME;
			
			if (time < mNewPhotoTime)
			{
				mNewPhotoTime = time;
			}
			
			// Clearing the list and zeroing mNewPhotoTime ends the burst, so the next change
			// starts a fresh one.
			mNewPhotoTimeList.clear();
			
			mNewPhotoTime = 0;
		
			// Without a login the scan is skipped, and because the burst state is already cleared
			// those changes are not retried.
			if (UBUtils.isUBoxLogin(mContext))
			{				
				UBLog.d("send_backup","3. MediaStore scan 요청");
				// A new manager is made for each run; the field holds the latest one so destroy
				// can detach its listener.
				mUploadDBMgr = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
				mUploadDBMgr.setOnMediaScanResultListener(mMediascanResultListener);		
				mUploadDBMgr.updateUploadDBData(true);
			}
		}
	};	

	private UploadDBMgr.OnMediaScanResultListener mMediascanResultListener = new UploadDBMgr.OnMediaScanResultListener(){
		@Override
		public void onMediaScanResult(int updateCount) {
			UBLog.d("send_backup","4. 미디어스토어 스캔 완료, count : " + updateCount);
			// Only a positive count is announced; 0 means the scan added nothing to the database.
			if(updateCount > 0)
			{
				Intent intent = new Intent(INTENT_ACTION_CONTENT_OBSERVER_CHANGE);
				mContext.sendBroadcast(intent);
			}
			else
			{
				UBLog.d("send_backup","5. 새로 DB에 추가된 항목이 없어서 종료됨.");
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
	public void destroy()
	{
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
		
		// Clearing the listener means a scan that completes later no longer reports back here.
		if (mUploadDBMgr != null) {
			mUploadDBMgr.setOnMediaScanResultListener(null);
			mUploadDBMgr = null;
		}		
	}
}
