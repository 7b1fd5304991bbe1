/*
 * Counts new items off the main thread. doInBackground reads a last-check time from shared
 * preferences, asks UploadDBApi for eleven separate counts since that time, and adds them into
 * mTotalCnt. onPostExecute then runs on the UI thread and passes the total, with the context, to
 * the listener. mTotalCnt is the only link between the two steps, because doInBackground returns
 * null.
 */
package lg.uplusbox.controller.home.news;

import android.content.Context;
import android.os.AsyncTask;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBNewFileIconCountAsyncTask extends AsyncTask<Object, Object, Object>{

	private Context mContext;
	private UBNewFileIconCountListener mListener;
	private int mTotalCnt = 0;
	
	public UBNewFileIconCountAsyncTask(Context context, UBNewFileIconCountListener listener)
	{
		mContext = context;
		mListener = listener;
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		// All eleven queries use this one cutoff time, so every count covers the same period.
		long checkTime = UBPrefPhoneShared.getNewsFileCheckTime(mContext);
		
		int newsFileViewIconCount = UploadDBApi.getNewsFileIconCnt(mContext, checkTime);
		int backupFileViewIconCount = UploadDBApi.getBackupCompleteIconCnt(mContext,checkTime);
		int pcwebUploadFileViewIconCount = UploadDBApi.getPcwebUploadIconCnt(mContext, checkTime);
		int photoCleanViewIconCount = UploadDBApi.getPhotoCleanIconCnt(mContext, checkTime);
		int cloudStorageFullViewIconCount = UploadDBApi.getCloudStorageFullIconCnt(mContext, checkTime);
		int duplicateFileCompletionViewIconCount = UploadDBApi.getDuplicateFileIconCnt(mContext, checkTime);
		int phoneStorageFullViewIconCount = UploadDBApi.getPhoneStorageFullIconCnt(mContext, checkTime);
		int encodingCompletionViewIconCount = UploadDBApi.getEncodingCompletionIconCnt(mContext, checkTime);
		int smartDataAutoBackupViewIconCount = UploadDBApi.getSmartDataAutoBackupCompletionIconCnt(mContext, checkTime);
		int smartAppsAutoBackupViewIconCount = UploadDBApi.getSmartAppsAutoBackupCompletionIconCnt(mContext, checkTime);
		int smartAppsAutoBackupStorageFullIconCount = UploadDBApi.getSmartAppsAutoBackupStorageFullCnt(mContext, checkTime);
		// The log line shows only the first eight counts; the three smart auto-backup counts are
		// added to the total but not logged.
		UBLog.d(
				"NEWS", 
				"checkTime : " + checkTime + ", newsFileCnt : " + newsFileViewIconCount + ", backupFileCnt : " + backupFileViewIconCount 
				+ ", pcwebUploadCnt : " + pcwebUploadFileViewIconCount 
				+ ", photoCleanCnt : " + photoCleanViewIconCount
				+ ", cloudStorageFullCnt : " + cloudStorageFullViewIconCount
				+ ", duplicateFileCnt : " + duplicateFileCompletionViewIconCount
				+ ", phoneStorageFullCnt : " + phoneStorageFullViewIconCount
				+ ", encodingCompletionCnt : " + encodingCompletionViewIconCount);
		// Plain int sum: news 2, backup 1 and nine zeros give mTotalCnt 3, which is the value the
		// listener receives.
		mTotalCnt = 
			newsFileViewIconCount + backupFileViewIconCount + pcwebUploadFileViewIconCount + photoCleanViewIconCount
			+ cloudStorageFullViewIconCount + duplicateFileCompletionViewIconCount + phoneStorageFullViewIconCount
			+ encodingCompletionViewIconCount + smartDataAutoBackupViewIconCount + smartAppsAutoBackupViewIconCount
			+ smartAppsAutoBackupStorageFullIconCount;
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		// A null listener is allowed; the count is still computed and then discarded.
		if( mListener != null )
		{
			mListener.onNewFileIconCountComplete(mContext, mTotalCnt);
		}
	}
}
