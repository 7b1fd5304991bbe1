/*
 * Gathers per-type counts, total sizes and last upload times of backup content from UploadDBMgr
 * and hands them to listeners. request() and requestFileSize() each register a one-shot receiver
 * for the UPDATE_RESULT broadcast and then ask the DB manager to refresh. When the broadcast
 * carries UpdateResult true, the receiver queries types 1, 2, 4 and 8 and calls its listener, then
 * unregisters itself. requestLastTime() uses a callback on UploadDBMgr instead of a broadcast.
 * destroy() stops DB work, clears the callbacks and unregisters any receiver still waiting.
 */
package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;

public class NewContents {
    private Context mContext = null;
    private UploadDBMgr mUploadDBMger = null;
    private BroadcastReceiver mUpdateDBReceiver = null;
    private OnNewContentsListener mNewListener = null;
    private BroadcastReceiver mUpdateFileInfoReceiver = null;
    private OnUploadFileSizeListener mFileInfoListener = null;
    private OnUploadLastTimeListener mLastTimeListener = null;

    /**
     * There is one in-flight flag per request kind. Each request method returns at once while its
     * flag is set, and the matching result path clears it.
     */
    private boolean mIsRequest = false;
    private boolean mIsRequestFileSize = false;
    private boolean mIsRequestLastTime = false;


    public interface OnNewContentsListener {
	public void onNewCount(int photo, int video, int music, int document, int backupTargetCnt);
    }

    public interface OnUploadFileSizeListener {
	public void onUploadFileSize(long photo, long video, long music, long document);
    }

    public void setOnUploadFileSizeListener(OnUploadFileSizeListener listener) {
	mFileInfoListener = listener;
    }

    public interface OnUploadLastTimeListener {
	public void onUploadLastTime(long photo, long video, long music, long document);
    }

    public void setOnUploadLastTimeListener(OnUploadLastTimeListener listener) {
	mLastTimeListener = listener;
    }

    public NewContents(Context con) {
	mContext = con;
	// The DB manager is created once, here, with the user id from UBUtils. setImoryID can change
	// the id later; after destroy() the manager is null and setImoryID does nothing.
	mUploadDBMger = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
    }

    public void setImoryID(String id) {
	if (mUploadDBMger != null)
	    mUploadDBMger.setImoryID(id);
    }

    public void setOnListener(OnNewContentsListener listener) {
	mNewListener = listener;
    }

    public void request() {
	if (mIsRequest)
	    return;
	mIsRequest = true;
	// Drops any receiver left from an earlier request before making a new one. unregisterReceiver
	// throws IllegalArgumentException when the receiver is no longer registered; that exception is
	// only logged.
	if (mUpdateDBReceiver != null) {
	    try {
		mContext.unregisterReceiver(mUpdateDBReceiver);
	    } catch (IllegalArgumentException ex) {
		ex.printStackTrace();
	    }
	    mUpdateDBReceiver = null;
	}
	
	mUpdateDBReceiver = new UBBroadcastReceiver() {

		@Override
		public void onReceive(Context con, Intent itt) {
			super.onReceive(con, itt);
		 
		    if (itt.getAction() == null) {
				mIsRequest = false;
				return;
			}
		 
		    // mIsAcceptedPermission is not declared in this class, so it comes from
		    // UBBroadcastReceiver, whose onReceive runs first. When the flag is false, no DB query
		    // runs.
		    if(!mIsAcceptedPermission){
		    	mIsRequest = false;
		    	UBLog.e("", "permission is denied, just return");
				return;
		    }
		 
		    if (itt.getAction().equals("UPDATE_RESULT")) {

			// Any exception here, including one from a null mNewListener, is swallowed, so the
			// flag reset and unregister below still run. A false UpdateResult gives no callback
			// but still ends the request.
			try {
			    boolean result = itt.getBooleanExtra("UpdateResult", false);
			    if (result) {
				// content types: 1 photo, 2 video, 4 music, 8 document
				int mPhotoCount = mUploadDBMger.getUploadDBDataListCount(1);
				int mVideoCount = mUploadDBMger.getUploadDBDataListCount(2);
				int mAudioCount = mUploadDBMger.getUploadDBDataListCount(4);
				int mFileCount = mUploadDBMger.getUploadDBDataListCount(8);

				// The backup target count uses the folder-checked counts of the same four types,
				// combined into one number by UBUtils.getBackupContentFileCount.
				int backupTargetCnt = UBUtils.getBackupContentFileCount(con,
					mUploadDBMger.getUploadDBDataListCountWithFolderCheck(1),
					mUploadDBMger.getUploadDBDataListCountWithFolderCheck(2),
					mUploadDBMger.getUploadDBDataListCountWithFolderCheck(4), mUploadDBMger.getUploadDBDataListCountWithFolderCheck(8));

				UBLog.d("send_backup", "photo : " + mPhotoCount + ", video : " + mVideoCount + ", music : " + mAudioCount + ", document : " + mFileCount + ", backupTargetCnt : " + backupTargetCnt);

				mNewListener.onNewCount(mPhotoCount, mVideoCount, mAudioCount, mFileCount, backupTargetCnt);
			    }
			} catch (Exception ex) {
			}

			mIsRequest = false;

			// The receiver unregisters itself after the first result, so each request() gives at
			// most one onNewCount call.
			if (mUpdateDBReceiver != null) {
			    try {
			    	mContext.unregisterReceiver(mUpdateDBReceiver);
			    } catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			    }
			    mUpdateDBReceiver = null;
			}
		    }

			mIsRequest = false;
		}
	};

	IntentFilter filter = new IntentFilter();
	filter.addAction("UPDATE_RESULT");
	// The receiver is registered before the update starts, so UPDATE_RESULT cannot arrive while
	// nothing is listening. The requestFileSize receiver listens for the same action, so one
	// update result can serve both requests.
	mContext.registerReceiver(mUpdateDBReceiver, filter);
	if(mUploadDBMger!=null ){
		UBLog.d("send_backup", "NewContents request(), call updateUploadDBData()");
		mUploadDBMger.updateUploadDBData(false);
	}
    }

    public void requestFileSize() {
	if (mIsRequestFileSize)
	    return;

	mIsRequestFileSize = true;

	if (mUpdateFileInfoReceiver != null) {
	    try {
	    	mContext.unregisterReceiver(mUpdateFileInfoReceiver);
	    } catch (IllegalArgumentException ex) {
		ex.printStackTrace();
	    }
	    mUpdateFileInfoReceiver = null;
	}

	// Follows the same flow as request(), but reads per-type total sizes as long values and
	// reports them to mFileInfoListener.
	mUpdateFileInfoReceiver = new UBBroadcastReceiver() {

		@Override
		public void onReceive(Context con, Intent itt) {
			super.onReceive(con, itt);

			if (itt.getAction() == null) {
				mIsRequestFileSize = false;
				return;
			}


			if(!mIsAcceptedPermission){
				mIsRequestFileSize = false;
				UBLog.e("", "permission is denied, just return");
				return;
			}
			
			if (itt.getAction().equals("UPDATE_RESULT")) {

				UBLog.d("send_backup", "[NewContents] requestFileSize() - received UPLOAD_DB_UPDATE_RESULT_ACTION");
				
				try {
					boolean result = itt.getBooleanExtra("UpdateResult", false);

					if (result) {

						long mPhotoSize = mUploadDBMger.getUploadDBDataListSize(1);
						long mVideoSize = mUploadDBMger.getUploadDBDataListSize(2);
						long mAudioSize = mUploadDBMger.getUploadDBDataListSize(4);
						long mFileSize = mUploadDBMger.getUploadDBDataListSize(8);

						mFileInfoListener.onUploadFileSize(mPhotoSize, mVideoSize, mAudioSize, mFileSize);

					}
				} catch (Exception ex) {
				}

				mIsRequestFileSize = false;

				if (mUpdateFileInfoReceiver != null) {
					try {
						mContext.unregisterReceiver(mUpdateFileInfoReceiver);
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
					mUpdateFileInfoReceiver = null;
				}
			}

			mIsRequestFileSize = false;
		}
	};

	IntentFilter filter = new IntentFilter();
	filter.addAction("UPDATE_RESULT");
	mContext.registerReceiver(mUpdateFileInfoReceiver, filter);
	if(mUploadDBMger!=null ){
		UBLog.d("send_backup", "NewContents requestFileSize(), call updateUploadDBData()");
		mUploadDBMger.updateUploadDBData(false);
	}
    }

    public void requestLastTime() {
		if (mIsRequestLastTime)
		    return;
	
		// After destroy() the manager is null, and this returns without setting the flag.
		if (mUploadDBMger == null) {
		    return;
		}
	
		mIsRequestLastTime = true;
		// Unlike the other two requests, the result arrives through a listener on UploadDBMgr, not
		// through a broadcast.
		mUploadDBMger.setOnDetailResultListener(mDetailResultListener);
		mUploadDBMger.getDetailUploadTime();
    }

    private UploadDBMgr.OnDetailResultListener mDetailResultListener = new UploadDBMgr.OnDetailResultListener() {

	@Override
	public void onUploadDetailTimeResult(long photo, long video, long audio, long file) {
	    // The flag is cleared only when a listener is set to take the result. The audio and file
	    // values are passed on as the music and document arguments.
	    if (mLastTimeListener != null) {
			mLastTimeListener.onUploadLastTime(photo, video, audio, file);
			mIsRequestLastTime = false;
	    }
	}
    };

    public void destroy() {
		// Stops the DB update and clears both manager callbacks, then drops the manager; later
		// request calls skip the DB update.
		if (mUploadDBMger != null) {
			mUploadDBMger.stopUpdateUploadDB();
			mUploadDBMger.setOnResultListener(null);
			mUploadDBMger.setOnDetailResultListener(null);
			mUploadDBMger = null;
		}
	
		// Both receivers are unregistered here in case a result never arrived. The try blocks
		// absorb the exception when a receiver was already unregistered.
		if (mUpdateDBReceiver != null) {
			try {
			mContext.unregisterReceiver(mUpdateDBReceiver);
		    } catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		    }
		    mUpdateDBReceiver = null;
		}
	
		if (mUpdateFileInfoReceiver != null) {
			try {
			    mContext.unregisterReceiver(mUpdateFileInfoReceiver);
		    } catch (IllegalArgumentException ex) {
		    	ex.printStackTrace();
		    }
		    mUpdateFileInfoReceiver = null;
		}
    }
}
