/*
 * Uploads a batch of photos and videos to the user's cloud storage from a background service. The
 * files go into a three-level folder chain under the cloud root, and the last level is named after
 * the current year and month. onStartCommand reads the two file lists from the application pool
 * and posts a message; handleMessage then runs a folder task that finds or creates the chain and,
 * if a month folder ID is obtained, an upload task that sends each file as a multipart POST. Both
 * tasks share the service's folder IDs, counters and uploaded-ID lists. A normal finish saves the
 * collected server file IDs to preferences, while a cancel, a failure or a destroy before
 * completion clears them.
 */
package lg.uplusbox.controller.ltefreeshare.Share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Handles its own handler messages, so each step change (stop, folder setup, upload start) is made
 * on the thread that owns mHandler rather than inside a task.
 */
public class UBLTEFreeShareUploadService extends Service implements Handler.Callback
{
	/**
	 * Points at the service itself, so the inner tasks and the receiver have a Context to pass to
	 * preference and network helpers.
	 */
	private Context mContext = this;
	/**
	 * Created lazily by onBind and then reused for every later bind.
	 */
	private UBLTEFreeShareUploadServiceBinder mBinder = null;
	/**
	 * Built while the service is constructed, so handleMessage runs on that thread's looper, which
	 * is the main thread for a service.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Replaced by a new builder on every progress or completion notification; only the last one is
	 * kept.
	 */
	private NotificationCompat.Builder mUploadBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Kept so that stopUploadService can cancel the upload that is running.
     */
    private uploadAsyncTask mUploadAsyncTask;
    /**
     * IDs of the cloud root and the three chain levels below it; 0 means not yet found or created,
     * and the folder task tests for 0 to decide which levels to create.
     */
    private long mRootFolderID = 0;
	private long mFolderName_1_ID = 0;
	private long mFolderName_2_ID = 0;
    private long mUploadFolderId = 0;
    /**
     * Server file IDs gathered during a run, from sent files and from files the server already
     * holds; saved to preferences only after a normal finish and cleared when each run ends.
     */
    private ArrayList<String> mUploadedPhotoFileId = new ArrayList<String>();
    private ArrayList<String> mUploadedVideoFileId = new ArrayList<String>();
    /**
     * Never null once onStartCommand gets past its both-null check, because a missing list is
     * replaced by an empty one there.
     */
    private ArrayList<StorageDataSet> mUploadPhotoList = null;
    private ArrayList<StorageDataSet> mUploadVideoList = null;
   	/**
   	 * Zero-based position of the next file, counted over photos first and then videos as one
   	 * sequence. With 3 photos and 2 videos, the first video has mIndexProgress 3 and is reported
   	 * to onProgress as 4 of 5.
   	 */
   	private int mIndex = 0;
    private int mIndexProgress = 0;
   	/**
   	 * Sum of both list sizes; used as the progress maximum and reset to 0 when a run ends.
   	 */
   	private int mTotalCount = 0;
   	/**
   	 * Name of the file in progress, set by uploadFile and read again by the multipart send.
   	 */
   	private String mUploadFileName = null;
   	/**
   	 * Set by stopUploadService or by a network or capacity failure; checked before each file and
   	 * again in onPostExecute to choose between clearing and saving the IDs.
   	 */
   	private boolean isCancel = false;
    /**
     * Becomes true only after a normal finish, and keeps onDestroy from clearing the IDs that were
     * just saved.
     */
    private boolean isComplete = false;
   
   	/**
   	 * Serves both as the chunked streaming size of the connection and as the cap on the file read
   	 * buffer.
   	 */
   	private static final int CHUNK_STREAM_SIZE = 16384;
    /**
     * Milliseconds; applied to both the connect and the read timeout.
     */
    public static final int HTTP_TIMEOUT_READ = 5000;					// 5sec.
    public static final int HTTP_TIMEOUT_MULTIPART = HTTP_TIMEOUT_READ;			// 5sec.	

    /**
     * Multipart delimiters: each part opens with two hyphens, the boundary and CRLF, and the body
     * closes with the boundary wrapped in hyphens on both sides.
     */
    public static final String HTTP_MULTIPART_TWOHYPHENS = "--";
    public static final String HTTP_MULTIPART_BIUNDARY = "*****";
    public static final String HTTP_MULTIPART_CRLF = "\r\n";
    
	/**
	 * Message codes that handleMessage dispatches on.
	 */
	public static final int HANDLE_MSG_STOP = 1;
	public static final int HANDLE_MSG_UPLOAD_FOLDER_CREATE = 2;
	public static final int HANDLE_MSG_FILE_UPLOAD_START = 3;
	
	/**
	 * Keys under which the photo and video lists are read from the application pool.
	 */
	public static final String UPLOAD_FILE_PHOTO_LIST = "UPLOAD_FILE_PHOTO_LIST";
	public static final String UPLOAD_FILE_VIDEO_LIST = "UPLOAD_FILE_VIDEO_LIST";
	
	/**
	 * Outcomes of uploadFile. The upload task ends early only on the capacity and network codes;
	 * it returns 0 when it ran through the lists or was cancelled.
	 */
	public static final int RESULT_FILE_UPLOAD_SUCCESS = 1;
	public static final int RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY = 2;
	public static final int RESULT_FILE_UPLOAD_FAIL_NETWORK = 3;
	public static final int RESULT_FILE_UPLOAD_SKIP_DUPLICATED = 4;
	public static final int RESULT_FILE_UPLOAD_FAIL = 16;
	
	/**
	 * Names of the first two chain levels; folder listings are matched against them
	 * case-insensitively.
	 */
	public static final String LTE_FREE_SHARE_FOLDER_NAME_1 = "\uacf5\uc720 history";
	public static final String LTE_FREE_SHARE_FOLDER_NAME_2 = "\uacf5\uc720\ud55c \ud3f0 \ucf58\ud150\uce20";

	/**
	 * File type values of StorageDataSet; they choose which ID list receives a file ID and which
	 * fileType form value is sent.
	 */
	public static final String PHOTO_TYPE = "photo";
	public static final String MOVIE_TYPE = "movie";

	/**
	 * Page size for the folder listing in setFindUploadFolder.
	 */
	public static final int FOLDER_MAP_PAGING_COUNT = 120;
	
	public UBLTEFreeShareUploadService()
	{
		
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// On Android 8.0 and later the service puts itself in the foreground with a generic
		// notification before any other work.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			UBLog.d(null, "Service onStartCommand()");
			NotificationCompat.Builder noti = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle("U+Box 서비스")
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(0xE83668)
					.setAutoCancel(true);
			startForeground(NotificationId.NOTI_ID_UBLTEFreeShareUpload, noti.build());
		}
		
		// The lists come from the application object rather than from the intent extras; if both
		// are null there is nothing to upload.
		ApplicationPool appPool = ((ApplicationPool)getApplicationContext());
		this.mUploadPhotoList = (ArrayList<StorageDataSet>) appPool.getExtra(UPLOAD_FILE_PHOTO_LIST, intent);
		this.mUploadVideoList = (ArrayList<StorageDataSet>) appPool.getExtra(UPLOAD_FILE_VIDEO_LIST, intent);
		
		// Stopping goes through the handler, so stopSelf runs only after onStartCommand has
		// returned.
		if (this.mUploadPhotoList == null && this.mUploadVideoList == null)
		{
			UBLog.d(null, "mUploadList is null HANDLE_MSG_STOP");
			this.mHandler.sendEmptyMessage(HANDLE_MSG_STOP);
		}
		else
		{
			// A missing list becomes empty, so later size() and clear() calls always have a list
			// to work on.
			if (this.mUploadPhotoList == null)
			{
				this.mUploadPhotoList = new ArrayList<StorageDataSet>();
			}
			if (this.mUploadVideoList == null)
			{
				this.mUploadVideoList = new ArrayList<StorageDataSet>();
			}
			// For example, 3 photos and 2 videos give 5, which is the progress maximum.
			this.mTotalCount = this.mUploadPhotoList.size() + this.mUploadVideoList.size();
			UBLog.d(null, "mTotalCount: " + this.mTotalCount);
			setUploadNotification();
			this.mHandler.sendEmptyMessage(HANDLE_MSG_UPLOAD_FOLDER_CREATE);
		}
		
		// Receives the button result of the storage-full dialog that the upload task opens;
		// onDestroy unregisters it.
		IntentFilter popupFilter = new IntentFilter();
		popupFilter.addAction("BROADCAST_ACTION_STORAGE");
		popupFilter.addAction("storage_popup_ctn_user");
		registerReceiver(mPopupReceiver, popupFilter);
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent)	
	{
		// Only one binder exists per service instance.
		if (this.mBinder == null)
		{
			this.mBinder = new UBLTEFreeShareUploadServiceBinder();
		}
		
		return this.mBinder;
	}
	
	private OnLTEFreeShareUploadServiceListener mOnLTEFreeShareUploadServiceListener = null;
	/**
	 * onProgress and folder-step errors are called from a worker thread, while upload errors and
	 * onComplete are called on the main thread.
	 */
	public void setOnLTEFreeShareUploadServiceListener(OnLTEFreeShareUploadServiceListener onLTEFreeShareUploadServiceListener)
	{
		this.mOnLTEFreeShareUploadServiceListener = onLTEFreeShareUploadServiceListener;
	}
	
	/**
	 * Reports a one-based position, so mIndexProgress 0 is sent as index 1.
	 */
	public void updateProgress()
	{
		if (this.mOnLTEFreeShareUploadServiceListener != null)
		{
			this.mOnLTEFreeShareUploadServiceListener.onProgress(this.mTotalCount, mIndexProgress + 1);
		}
	}
	
	public ArrayList<StorageDataSet> getUploadPhotoList()
	{
		return this.mUploadPhotoList;
	}
	
	public ArrayList<StorageDataSet> getUploadVideoList()
	{
		return this.mUploadVideoList;
	}
	
	/**
	 * Meant for a bound client. The flag stops the loop before the next file, and cancel(true)
	 * also interrupts the worker thread during the current file. The stored ID lists are then
	 * emptied and the stop goes through the handler.
	 */
	public void stopUploadService()
	{
		// use this flag for while loop
		this.isCancel = true;
		
		// use this code for in upload
		if (this.mUploadAsyncTask != null)
		{
			this.mUploadAsyncTask.cancel(true);
		}
		if (this.mNotificationManager != null)
		{
			this.mNotificationManager.cancel(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING);
		}

		UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
		UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
		
		this.mHandler.sendEmptyMessage(HANDLE_MSG_STOP);
	}
	
	/**
	 * Pages through the folder listing under the root looking for the three chain levels and
	 * stores their IDs in the fields. Returns false on any unsuccessful response, and true once a
	 * page comes back empty or all three levels have been matched.
	 */
	private boolean setFindUploadFolder(String uploadTargetFolderName)
	{
		boolean result = true;
		boolean isFinish = false;
		UBMNetworkResp resp = null; 
		int startIndex = 1;
		int n = FOLDER_MAP_PAGING_COUNT;
		int foundDataNum = 0;
		
		do
		{
			resp = UBMsContents.getInstance(mContext).getFileMngListFolder(2, null, this.mRootFolderID, startIndex, n, "PASS");
			if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				UBMsArrayListDataSet arrayLDS = (UBMsArrayListDataSet)resp.getDataSet();
				if (arrayLDS != null)
				{
					ArrayList<?> list = arrayLDS.getList();
					// An empty or missing page means the listing is exhausted.
					if (list == null || (list != null && list.size() == 0))
					{
						isFinish = true;
					}
					
					if (list != null)
					{
						Iterator<?> ir = list.iterator();
						while (ir.hasNext())
						{
							UBMsFileMngListFolderInfoSet infoSet = (UBMsFileMngListFolderInfoSet) ir.next();
							// Parents are compared with IDs set earlier in this same walk. A
							// level-2 folder matches only when mFolderName_1_ID already holds its
							// parent, and a level-3 folder only when mFolderName_2_ID does.
							if (infoSet.getLevel() == 1 && infoSet.getName().equalsIgnoreCase(LTE_FREE_SHARE_FOLDER_NAME_1) && infoSet.getParentId() == this.mRootFolderID)
							{
								this.mFolderName_1_ID = infoSet.getId();
								foundDataNum++;
							}
							if (infoSet.getLevel() == 2 && infoSet.getName().equalsIgnoreCase(LTE_FREE_SHARE_FOLDER_NAME_2) && infoSet.getParentId() == this.mFolderName_1_ID)
							{
								this.mFolderName_2_ID = infoSet.getId();
								foundDataNum++;
							}
							if (infoSet.getLevel() == 3 && infoSet.getName().equalsIgnoreCase(uploadTargetFolderName) && infoSet.getParentId() == this.mFolderName_2_ID)
							{
								this.mUploadFolderId = infoSet.getId();
								foundDataNum++;
							}
						}
					}
					// finish
					if (foundDataNum >= 3)
					{
						isFinish = true;
					}
				}
			}
			
			// A network error is reported with the zero-based index and ends the search as a
			// failure.
			if (resp != null && (resp.getError() == UBMNetworkError.Err.NETWORK_ERROR || resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED))
			{
				if (this.mOnLTEFreeShareUploadServiceListener != null)
				{
					this.mOnLTEFreeShareUploadServiceListener.onError(RESULT_FILE_UPLOAD_FAIL_NETWORK, this.mTotalCount, this.mIndexProgress);
				}
				isFinish = true;
				result = false;
			}
			
			// Any non-success or missing data fails the whole search, even when earlier pages
			// already matched some levels.
			if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS || resp.getDataSet() == null)
			{
				isFinish = true;
				result = false;
			}
			
			// continue
			startIndex += FOLDER_MAP_PAGING_COUNT;
			n += FOLDER_MAP_PAGING_COUNT;
		}
		while (isFinish == false);
		
		return result;
	}
	
	/**
	 * Creates a folder under the given parent and returns its ID. When the server reports a
	 * duplicate name, the existing folder's ID is returned, so a rerun reuses it. Any failure
	 * returns 0.
	 */
	private long createFolder(final long mainRootFolderId, final String uploadTargetFolderName)
	{
		long result = 0;
		UBMNetworkResp resp = UBMiContents.getInstance(mContext).setFolders(2, null, String.valueOf(mainRootFolderId), uploadTargetFolderName, "MA", UBMiHost.API_AUTH_ID);
		if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS)
		{
			UBMiFoldersDataSet foldersDS = (UBMiFoldersDataSet) resp.getDataSet();
			if (foldersDS != null)
			{
				if (foldersDS.getCode() == UBMiHost.RES_SUCCESS || foldersDS.getCode() == UBMiHost.RES_ERROR_FOLDER_NAME_DUPLICATED)
				{
					String folderId = foldersDS.getFolderId();
					// Empty text or the word null counts as no ID, which leaves the result at 0.
					if (folderId != null && !folderId.isEmpty() && !folderId.equalsIgnoreCase("null"))
					{
						result = Long.valueOf(folderId);
					}
				}
			}
		}
		
		// A network failure is reported to the listener and forces 0, even if a folder ID was read
		// above.
		if (resp != null && (resp.getError() == UBMNetworkError.Err.NETWORK_ERROR || resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED))
		{
			if (this.mOnLTEFreeShareUploadServiceListener != null)
			{
				this.mOnLTEFreeShareUploadServiceListener.onError(RESULT_FILE_UPLOAD_FAIL_NETWORK, this.mTotalCount, this.mIndexProgress);
			}
			result = 0;
		}
				
		return result;
	}
	
	/**
	 * Runs in the background: it fetches the root ID, searches the chain, then creates the missing
	 * levels top-down, stopping at the first level whose creation returns 0.
	 */
	private class uploadFolderCreateAsyncTask extends AsyncTask<Object, Object, Integer>
	{
		@Override
		protected Integer doInBackground(Object... nothing) 
		{
			// get root folder
			UBMNetworkResp resp = UBMsContents.getInstance(mContext).getFileMngFolderRoot(2, null, "MA");
			// The root ID is also saved to preferences, where the popup receiver reads it later to
			// open the explorer.
			if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				UBMsFileMngFolderRootDataSet rootDS = (UBMsFileMngFolderRootDataSet) resp.getDataSet();
				if (rootDS != null && rootDS.getCode() == UBMsHost.RES_SUCCESS)
				{
					mRootFolderID =  rootDS.getFolderId();
					UBLog.d(null, "uploadFolderCreateAsyncTask mRootFolderID: " + mRootFolderID);
					UBPrefPhoneShared.setCloudRootFolderID(mContext, mRootFolderID);
				}
			}
			
			// set target folder name
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy년_MM월", Locale.KOREA);
			// One upload folder per calendar month, named from the current time using the
			// Korean-locale year and month pattern.
			String uploadTargetFolderName = dataFormat.format(System.currentTimeMillis()); 

			// 업로드 폴더 검색
			boolean isSuccess = setFindUploadFolder(uploadTargetFolderName);
			
			// 검색 실패시에는 업로드를 진행하지 않는다.
			if (isSuccess == false)
			{
				return 0;
			}
			
			// The three branches cover three cases: nothing was found, only level 1 was found, or
			// levels 1 and 2 were found without the month folder. When all three were found, none
			// of them runs.
			if (mFolderName_1_ID == 0)
			{
				// 1차 폴더 생성
				mFolderName_1_ID = createFolder(mRootFolderID, LTE_FREE_SHARE_FOLDER_NAME_1);
				if (mFolderName_1_ID != 0)
				{
					// 2차 폴더 생성
					mFolderName_2_ID = createFolder(mFolderName_1_ID, LTE_FREE_SHARE_FOLDER_NAME_2);
					if (mFolderName_2_ID != 0)
					{
						// 업로드 대상 폴더 생성
						mUploadFolderId = createFolder(mFolderName_2_ID, uploadTargetFolderName);
					}
				}
			}
			// 1차 폴더는 있지만, 하위의 2차 폴더가 없으면 2차 폴더를 생성해준다.
			else if (mFolderName_1_ID != 0 && mFolderName_2_ID == 0)
			{
				// 2차 폴더 생성
				mFolderName_2_ID = createFolder(mFolderName_1_ID, LTE_FREE_SHARE_FOLDER_NAME_2);
				if (mFolderName_2_ID != 0)
				{
					// 업로드 대상 폴더 생성
					mUploadFolderId = createFolder(mFolderName_2_ID, uploadTargetFolderName);
				}
			}
			// 1차 폴더와 하위의 2차 폴더가 있으면 업로드 대상 폴더만 생성해준다.
			else if (mFolderName_1_ID != 0 && mFolderName_2_ID != 0 && mUploadFolderId == 0)
			{
				// 업로드 대상 폴더 생성
				mUploadFolderId = createFolder(mFolderName_2_ID, uploadTargetFolderName);
			}
			
			// The return value is unused; onPostExecute decides from mUploadFolderId alone.
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			// A month folder ID starts the upload; without one the service stops.
			if (mUploadFolderId != 0)
			{
				mHandler.sendEmptyMessage(HANDLE_MSG_FILE_UPLOAD_START);
			}
			else
			{
				mHandler.sendEmptyMessage(HANDLE_MSG_STOP);
			}			
		}
	}
	
	/**
	 * Sends the photos and then the videos, one request chain per file, on a worker thread, and
	 * settles the results on the main thread.
	 */
	private class uploadAsyncTask extends AsyncTask<Object, Object, Integer>
	{
		/**
		 * Clears the stored ID lists before the run, so no older IDs remain if this run does not
		 * finish.
		 */
		@Override
        protected void onPreExecute()
        {
			// to default value
			UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
			UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
        }
		
		@Override
		protected Integer doInBackground(Object... nothing)
		{
			int resultCode = 0;
			
			mIndex = 0;
			
			if (mUploadPhotoList != null)
			{
				int length = mUploadPhotoList.size();
				for (int i = 0; i < length; i++)
				{
					// Both the task's own cancel state and the service flag are checked, because
					// stopUploadService sets both.
					if (isCancelled() == true)
					{
						// 진행중이던 업로드는 중지한다.
						break;
					}
					
					if (isCancel == true)
					{
						break;
					}
					
					// The notification is refreshed before each file, showing mIndex files done
					// out of mTotalCount.
					setUploadNotification();
					
					// For the first photo this sends onProgress(total, 1).
					mIndexProgress = mIndex;
					if (mOnLTEFreeShareUploadServiceListener != null)
					{
						mOnLTEFreeShareUploadServiceListener.onProgress(mTotalCount, mIndexProgress + 1);
					}
					mIndex++;
					
					// A duplicate or any other result moves on to the next file. Only the capacity
					// and network codes end the run, and they hand their code to onPostExecute.
					resultCode = uploadFile(mUploadPhotoList.get(i));
					if (resultCode == RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY || resultCode == RESULT_FILE_UPLOAD_FAIL_NETWORK)
					{
						return resultCode;
					}
				}
			}
			
			if (mUploadVideoList != null)
			{
				int length = mUploadVideoList.size();
				for (int i = 0; i < length; i++)
				{
					if (isCancelled())
					{
						break;
					}
					
					if (isCancel == true)
					{
						break;
					}
					
					setUploadNotification();
					
					mIndexProgress = mIndex;
					if (mOnLTEFreeShareUploadServiceListener != null)
					{
						mOnLTEFreeShareUploadServiceListener.onProgress(mTotalCount, mIndexProgress + 1);
					}
					mIndex++;
					
					resultCode = uploadFile(mUploadVideoList.get(i));
					if (resultCode == RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY || resultCode == RESULT_FILE_UPLOAD_FAIL_NETWORK)
					{
						return resultCode;
					}
				}
			}
			
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			// Runs on the main thread. A result of 0 matches no case and goes straight to the
			// save-or-clear step.
			switch (result)
			{
				case RESULT_FILE_UPLOAD_FAIL_NETWORK:
					// Network failure: the user sees a toast, the listener is told, and the run is
					// marked cancelled so that the IDs are cleared below.
					Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
					if (mOnLTEFreeShareUploadServiceListener != null)
					{
						mOnLTEFreeShareUploadServiceListener.onError(result, mTotalCount, mIndexProgress);
					}
					isCancel = true;
					break;
					
				// Capacity failure: the dialog opens through a PendingIntent, and its text depends
				// on the VTIDYN preference. The dialog's broadcast_action is one of the two
				// actions mPopupReceiver listens for, so the user's choice returns there.
				case RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY:
					if (mOnLTEFreeShareUploadServiceListener != null)
					{
						mOnLTEFreeShareUploadServiceListener.onError(result, mTotalCount, mIndexProgress);
					}
					isCancel = true;
					Intent intentPopup = new Intent(UBLTEFreeShareUploadService.this, GlobalDialogActivity.class);
					intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentPopup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentPopup.putExtra("dialog_type", 6);
					if (UBPrefPhoneShared.getVTIDYN(mContext) == true)
					{
						intentPopup.putExtra("broadcast_action", "storage_popup_ctn_user");
						intentPopup.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String[] messageCTNUsers = {getResources().getString(R.string.ub_storage_usage_check_popup_text_ctn)};
						intentPopup.putExtra("ok_text", R.string.ok);
						intentPopup.putExtra("dialog_body_string",  messageCTNUsers);
						intentPopup.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
					}
					else
					{
						intentPopup.putExtra("broadcast_action", "BROADCAST_ACTION_STORAGE");
						intentPopup.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String[] messageLists = {getResources().getString(R.string.ub_storage_usage_check_popup_text)};
						intentPopup.putExtra("ok_text", R.string.ub_storage_usage_check_popup_ok);
						intentPopup.putExtra("dialog_body_string",  messageLists);
						intentPopup.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
					}
					PendingIntent pendingPopup = PendingIntent.getActivity(UBLTEFreeShareUploadService.this, 0, intentPopup, PendingIntent.FLAG_ONE_SHOT);
					try
					{
						pendingPopup.send();
					}
					catch (PendingIntent.CanceledException e)
					{
						e.printStackTrace();
					}
					break;
			}
			
			// stop button click, upload complete
			if (isCancelled() == true || isCancel == true)
			{
				UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
				UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
				
				mNotificationManager.cancel(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING);
			}
			else
			{
				UBLog.d(null, "mUploadedPhotoFileId.size(): " + mUploadedPhotoFileId.size() + " mUploadedVideoFileId.size(): " + mUploadedVideoFileId.size());
				
				UBPrefPhoneShared.setLTEFreeShareIDs(mContext, mUploadedPhotoFileId, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
				UBPrefPhoneShared.setLTEFreeShareIDs(mContext, mUploadedVideoFileId, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");

				// completeNotification reads the list sizes, so it must run before the lists are
				// cleared below.
				completeNotification();
				
				if (mOnLTEFreeShareUploadServiceListener != null)
				{
					mOnLTEFreeShareUploadServiceListener.onComplete();
				}
				isComplete = true;
			}
			
			// Resets the run state so that a later start begins from zero.
			mUploadedPhotoFileId.clear();
			mUploadedVideoFileId.clear();
			mUploadPhotoList.clear();
			mUploadVideoList.clear();
			mIndex = 0;
			mTotalCount = 0;
			
			// In the capacity case the service keeps running until the receiver stops it after the
			// dialog choice.
			if (result != RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY)
			{
				mHandler.sendEmptyMessage(HANDLE_MSG_STOP);
			}
		}
	}

	/**
	 * Posts or updates the ongoing progress notification; tapping it reopens the manager activity
	 * on top of its task.
	 */
	private void setUploadNotification()
	{
		String uploadTitle = this.getString(R.string.lte_free_share_noti_doing_title);
		BitmapFactory.decodeResource(getResources(), R.drawable.icon_ubox_update_android);

		Intent newIntent = new Intent(this, UBLTEFreeShareManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newIntent.putExtra("LAUNCH_MODE", "noti_upload");

		boolean isHavePhoto = false;
		if (this.mUploadPhotoList.size() > 0)
		{
			isHavePhoto = true;
		}
		newIntent.putExtra("FILE_LIST_HAVE_PHOTO", isHavePhoto);
		
		boolean isHaveMovie = false;
		if (this.mUploadVideoList.size() > 0)
		{
			isHaveMovie = true;
		}
		newIntent.putExtra("FILE_LIST_HAVE_MOVIE", isHaveMovie);

		// Request code 1014 is shared with completeNotification, and FLAG_UPDATE_CURRENT makes
		// both reuse one PendingIntent carrying the latest extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1014, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		this.mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
		this.mUploadBuilder
			.setContentIntent(contentIntent)
			.setContentTitle(uploadTitle)
			.setProgress(this.mTotalCount, this.mIndex, false)
			.setWhen(0)
			.setSmallIcon(R.drawable.icon_ubox_update_android)
			.setColor(0xE83668)
			;

		Notification notification = this.mUploadBuilder.build();
		// Assigning the field replaces every flag the builder set with FLAG_NO_CLEAR alone, so the
		// user cannot clear the notification while the upload runs.
		notification.flags = Notification.FLAG_NO_CLEAR;
		this.mNotificationManager.notify(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING, notification);
	}

	/**
	 * Replaces the progress notification under the same ID with an auto-cancelling completion
	 * notice; setProgress(0, 0, false) removes the bar.
	 */
	private void completeNotification()
	{
		// 완료되었을때 노티
		BitmapFactory.decodeResource(getResources(), R.drawable.noti_icon_1_android);

		Intent intent = new Intent(this, UBLTEFreeShareManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("LAUNCH_MODE", "noti_upload_complete");
		
		boolean isHavePhoto = false;
		if (this.mUploadPhotoList.size() > 0)
		{
			isHavePhoto = true;
		}
		intent.putExtra("FILE_LIST_HAVE_PHOTO", isHavePhoto);
		
		boolean isHaveMovie = false;
		if (this.mUploadVideoList.size() > 0)
		{
			isHaveMovie = true;
		}
		intent.putExtra("FILE_LIST_HAVE_MOVIE", isHaveMovie);

		PendingIntent pIntent = PendingIntent.getActivity(this, 1014, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		this.mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
		this.mUploadBuilder
			.setAutoCancel(true)
			.setProgress(0, 0, false)
			.setContentText(getString(R.string.lte_free_share_noti_complete_title))
			.setTicker(getString(R.string.lte_free_share_noti_complete_text) + "\n" + getString(R.string.lte_free_share_noti_complete_title)) // Ticker
			.setContentTitle(getString(R.string.lte_free_share_noti_complete_text))
			.setContentIntent(pIntent)
			.setSmallIcon(R.drawable.noti_icon_1_android)
			.setColor(0xE83668)
			;
		
		this.mNotificationManager.notify(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING, this.mUploadBuilder.build());
	}
	
	/**
	 * First asks the server for an upload slot with the file size, name and month folder, then
	 * sends the file as multipart. The result starts as a network failure, so an exception or an
	 * unsuccessful send returns that code and ends the whole run.
	 */
	private int uploadFile(StorageDataSet fileInfo)
	{
		int result = RESULT_FILE_UPLOAD_FAIL_NETWORK;
		HashMap<String, String> params = new HashMap<String, String>();
		
		this.mUploadFileName = fileInfo.getFileName();
		
		try
		{
			UBMNetworkResp selfFilesInfoResp = UBMiContents.getInstance(mContext).getScnFilesInfoUpload(
					2,
					null,
					String.valueOf(fileInfo.getFileSize()), 
					"U",
					String.valueOf(4),
					this.mUploadFileName,
					String.valueOf(this.mUploadFolderId),
					UBUtils.getCTNNumber(mContext), 
					"OFF", 
					"MA", 
					UBMiHost.API_AUTH_ID);
			
			int errorInfoCode = 0;
			// No response, or a response without data, counts as a network failure.
			if (selfFilesInfoResp == null || (selfFilesInfoResp != null && selfFilesInfoResp.getDataSet() == null))
			{
				return RESULT_FILE_UPLOAD_FAIL_NETWORK;
			}
			else
			{
				errorInfoCode = selfFilesInfoResp.getDataSet().getCode();	
			}

			// Code 4015 is handled as a file already on the server: its file ID is kept as if
			// uploaded and the file is skipped. Code 4014 ends the run as a capacity failure.
			if (errorInfoCode == 4015)
			{
				UBLog.d(null, "resultCode: " + errorInfoCode);

				UBMiFilesInfoUpload1DataSet filesInfoDataSet = (UBMiFilesInfoUpload1DataSet) selfFilesInfoResp.getDataSet();
				if (fileInfo.getFileType().equals(PHOTO_TYPE) == true)
				{
					mUploadedPhotoFileId.add(String.valueOf(filesInfoDataSet.getFileId()));
				}
				else if (fileInfo.getFileType().equals(MOVIE_TYPE) == true)
				{
					mUploadedVideoFileId.add(String.valueOf(filesInfoDataSet.getFileId()));
				}
				result = RESULT_FILE_UPLOAD_SKIP_DUPLICATED;
			}
			else if (errorInfoCode == 4014)
			{
				return RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY;
			}
			else if (selfFilesInfoResp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				UBMiFilesInfoUpload1DataSet filesInfoDataSet = (UBMiFilesInfoUpload1DataSet) selfFilesInfoResp.getDataSet();
				if (filesInfoDataSet != null)
				{
					// The reported use size must parse as a number; otherwise the file is treated
					// as a capacity failure.
					BigInteger tempUserSize = getTempUseSize(String.valueOf(filesInfoDataSet.getUseSize()));
					if (tempUserSize == null)
					{
						result = RESULT_FILE_UPLOAD_FAIL_SERVER_CAPACITY;
					}
					else
					{
						try
						{
							// A false return from the send leaves the result as a network failure.
							boolean isSuccessPostMedia = sendPhotoMultipartPostMedia(params, filesInfoDataSet, fileInfo);
							if (isSuccessPostMedia == true)
							{
								result = RESULT_FILE_UPLOAD_SUCCESS;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					result = RESULT_FILE_UPLOAD_FAIL;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Parses a decimal string, so "1024" gives 1024; a null or non-numeric string gives null
	 * instead of throwing.
	 */
	public BigInteger getTempUseSize(String sUseSize)
	{
		BigInteger retVal = null;
		try
		{
			retVal = new BigInteger(sUseSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * Opens a POST connection for a multipart body with 16384-byte chunked streaming and 5000 ms
	 * timeouts, and applies the SSL setup for https. The URL must be http or https, or the cast to
	 * HttpURLConnection throws.
	 */
	public static URLConnection getPhotoHttpURLConnection(String url) throws IOException
	{
		URL uri = new URL(url);
		URLConnection urlConnection = uri.openConnection();

		if (urlConnection instanceof HttpsURLConnection)
		{
			UBUtils.setDefaultSSL(urlConnection);
		}
		
		urlConnection.setDoInput(true); // Allow Inputs
		urlConnection.setDoOutput(true); // Allow Outputs
		urlConnection.setUseCaches(false); // Don't use a Cached Copy

		HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
		httpConnection.setRequestMethod("POST");

		urlConnection.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
		urlConnection.setRequestProperty("Accept-Language", "ko");
		urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HTTP_MULTIPART_BIUNDARY);
		urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

		urlConnection.setReadTimeout(HTTP_TIMEOUT_READ);
		urlConnection.setConnectTimeout(HTTP_TIMEOUT_READ);

		httpConnection.setChunkedStreamingMode(CHUNK_STREAM_SIZE);
		return urlConnection;
	}
	
	/**
	 * Writes one text part: the boundary line, a Content-Disposition header, a blank line, the
	 * value and CRLF.
	 */
	public static void writeFormField(DataOutputStream os, String keyName, String value)
	{
		try
		{
			os.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			os.writeBytes("Content-Disposition: form-data; name=\"" + keyName + "\"" + HTTP_MULTIPART_CRLF);
			os.writeBytes(HTTP_MULTIPART_CRLF);
			os.writeBytes(value);
			os.writeBytes(HTTP_MULTIPART_CRLF);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the headers of the file part; the caller streams the bytes and the closing
	 * boundary after it.
	 */
	public static void writeFileField(DataOutputStream os, String keyName, String fileName, String fileType)
	{
		try
		{
			os.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			os.writeBytes("Content-Disposition: form-data; name=\"" + keyName + "\";filename=\"" + fileName + "\"" + HTTP_MULTIPART_CRLF);
			os.writeBytes("Content-Type: " + fileType + HTTP_MULTIPART_CRLF);
			os.writeBytes(HTTP_MULTIPART_CRLF);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the form fields from the slot data and the device state, then POSTs them with the
	 * file. Returns true once the whole body is written and flushed, even if the response is not
	 * 200 or cannot be read, and false if sending throws. A file ID is recorded only from a 200
	 * response that contains an id tag.
	 */
	public boolean sendPhotoMultipartPostMedia(HashMap<String, String> params, UBMiFilesInfoUpload1DataSet filesInfoDataSet, StorageDataSet fileInfo)
	{
		boolean retVal = false;
		String imoryId = UBUtils.getMyImoryId(mContext, false);
		
		params.put("cmd", "upload");
		params.put("authId", UBMiHost.API_AUTH_ID);
		params.put("imoryId", imoryId);
		
		String appVersion = UBAppInfo.getVersionName(mContext);
		params.put("appver", appVersion);
		
		String ctnNumber = UBUtils.getCTNNumber(mContext);
		// If no phone number is available, a fixed placeholder is sent in both the sid and the ctn
		// fields.
		if (ctnNumber == null)
		{
			ctnNumber = "010000000000";
		}
		params.put("sid", ctnNumber);
		params.put("devinfo", "PHONE");
		
		String osVersion = Build.VERSION.RELEASE;
		osVersion = UBUtils.encodeSafety(osVersion);
		params.put("osinfo", "android_" + osVersion);
		params.put("devmodel", Build.MODEL);
		
		String companyType = UBUtils.getTelecomCompanyCode(mContext);
		params.put("carriertype", companyType);
		
		params.put("ctn", ctnNumber);
		
		params.put("hostname", filesInfoDataSet.getHostName());
		params.put("folderId", String.valueOf(this.mUploadFolderId));
		params.put("uploadSize", String.valueOf(fileInfo.getFileSize()));
		
		String netStatus;
		// Network status 1, 2 and 3 map to WIFI, 3G and 4G; any other value is sent as ETC.
		switch (UBUtils.getActiveNetworkStatus(mContext))
		{
			case 1:
				netStatus = "WIFI";
				break;
				
			case 2:
				netStatus = "3G";
				break;

			case 3:
				netStatus = "4G";
				break;
				
			default:
				netStatus = "ETC";
		}
		
		params.put("nwinfo", netStatus);
		params.put("callType", "UU");
		params.put("traceId", filesInfoDataSet.getTraceId());
		// Photos send fileType 1 and movies send 2; fileTypeStr later picks the ID list that
		// receives the returned ID.
		String fileTypeStr = null;
		if (fileInfo.getFileType().equals(PHOTO_TYPE) == true)
		{
			fileTypeStr = PHOTO_TYPE;
			params.put("fileType", "1");
		}
		else if (fileInfo.getFileType().equals(MOVIE_TYPE) == true)
		{
			fileTypeStr = MOVIE_TYPE;
			params.put("fileType", "2");
		}
		String changeFileName = null;
		try
		{
			changeFileName = URLEncoder.encode(UBUtils.changeUploadFileName(this.mUploadFileName), "UTF-8");
			params.put("srcName", changeFileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		params.put("uploadMode", "4");
		params.put("fileId", String.valueOf(filesInfoDataSet.getFileId()));
		params.put("uploadId", filesInfoDataSet.getUploadId());
		params.put("autoBackupInfo", "OFF");
		params.put("userId", UBUtils.getId(mContext));
				
		// Plain http URL built from the host name and the address returned by the slot request.
		String uploadUrl = "http://" + params.get("hostname") + filesInfoDataSet.getAddress();
		UBLog.d(null, "uploadAddress: " + uploadUrl);
		URLConnection urlConnection = null;
		DataOutputStream outStream = null;
		FileInputStream inputStream = null;
		int code = 0;
		try
		{
			urlConnection = getPhotoHttpURLConnection(uploadUrl);
			urlConnection.setReadTimeout(HTTP_TIMEOUT_READ);
			urlConnection.setConnectTimeout(HTTP_TIMEOUT_READ);
			// The Authorization header depends on whether the user is a OneId user, and both forms
			// carry the stored session ID.
			if (OneIdMgr.isOneIdUser(this.mContext))
			{
				urlConnection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
			}
			else
			{
				urlConnection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
			}
			// All request headers are set before connect, because they cannot be changed once the
			// connection is open.
			urlConnection.connect();
			outStream = new DataOutputStream(urlConnection.getOutputStream());
			String value = null;
			// HashMap iteration order is not fixed, so the fields are sent in no set order; each
			// value is URL-encoded.
			Iterator<String> itr = params.keySet().iterator();
			while (itr.hasNext())
			{
				String key = itr.next();
				if (params.get(key) != null)
				{
					value = URLEncoder.encode(params.get(key));
					UBLog.d(null, key + " : " + value);
				}
				else
				{
					value = null;
				}
				
				writeFormField(outStream, key, value);
			}
			writeFileField(outStream, "uploadFile", this.mUploadFileName, "application/octet-stream");

			// create a buffer of maximum size
	        inputStream = new FileInputStream(fileInfo.getFilePath());
			// Each read is capped at the smaller of available() and 16384. For a 40000-byte file
			// where available() reports the remaining size, the chunks are 16384, 16384 and 7232;
			// then a zero-length read returns 0 and the loop ends.
			int bytesAvailable = inputStream.available();
			int maxBufferSize = CHUNK_STREAM_SIZE;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			// read file and write it into form...
	        int bytesRead = inputStream.read(buffer, 0, bufferSize);
			while (bytesRead > 0)
			{
				outStream.write(buffer, 0, bufferSize);
		        bytesAvailable = inputStream.available();
		        bufferSize = Math.min(bytesAvailable, maxBufferSize);
		        bytesRead = inputStream.read(buffer, 0, bufferSize);	
			}
			// send multipart form data necesssary after file data...
			outStream.writeBytes(HTTP_MULTIPART_CRLF);
			outStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);
			outStream.flush();

			// errors while reading the response do not fail the upload
			try
			{
				inputStream.close();
				outStream.close();

				code = ((HttpURLConnection) urlConnection).getResponseCode();
				UBLog.d(null, "responseCode: " + code);
				try
				{
			        UBLog.d(null, "Message: " + ((HttpURLConnection) urlConnection).getResponseMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			
		        if (code == HttpURLConnection.HTTP_OK)
		        {
			        // Line breaks are removed, and the text between the first id tag and its
			        // closing tag is taken as the file ID, so a body of <r><id>77</id></r> yields
			        // 77.
			        byte[] resB = UBUtils.getBytesFromInputStream(urlConnection.getInputStream());
			        String mResp = new String(resB);
			        mResp = mResp.replace("\r", "");
			        mResp = mResp.replace("\n", "");
			        
			        // xml parsing
			        String[] tagParse = mResp.split("<id>");
		        	if (tagParse != null && tagParse.length > 1)
		        	{
		        		String fileId = tagParse[1].split("</id>")[0];	
		        		UBLog.d(null, "uploadType: " + fileTypeStr + " fileId: " + fileId + " xmlData: " + mResp);
		        		
		        		if (fileTypeStr.equalsIgnoreCase(PHOTO_TYPE) == true)
		        		{
		        			this.mUploadedPhotoFileId.add(fileId);
		        		}
		        		else if (fileTypeStr.equalsIgnoreCase(MOVIE_TYPE) == true)
		        		{
		        			this.mUploadedVideoFileId.add(fileId);
		        		}
		        	}
		        }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	        
	        // Reached once the body was sent, whatever the response turned out to be.
	        retVal = true;
		}
        catch (Exception e)
        {
        	e.printStackTrace();
    		// After a send failure the code still tries to read the response and record an ID, but
    		// the return value stays false, so uploadFile reports a network failure.
    		try
    		{
    			if (inputStream != null)
    			{
    				inputStream.close();
    			}
    			if (outStream != null)
    			{
    				outStream.close();
    			}
    			
    			code = ((HttpURLConnection) urlConnection).getResponseCode();
    			UBLog.d(null, "responseCode: " + code);
    			try
    			{
			        UBLog.d(null, "Message: " + ((HttpURLConnection) urlConnection).getResponseMessage());
    			}
    			catch (Exception ee)
    			{
    				ee.printStackTrace();
    			}
    			
				if (code == HttpURLConnection.HTTP_OK)
				{
	    			byte[] resB = UBUtils.getBytesFromInputStream(urlConnection.getInputStream());
	    			String mResp = new String(resB);
	    			mResp = mResp.replace("\r", "");
	    			mResp = mResp.replace("\n", "");

					// xml parsing
	    			String[] tagParse = mResp.split("<id>");
	    			if (tagParse != null && tagParse.length > 1)
	    			{
	    				String fileId = tagParse[1].split("</id>")[0];
	    				UBLog.d(null, "uploadType: " + fileTypeStr + " fileId: " + fileId + " xmlData: " + mResp);
	    				
	    				if (fileTypeStr.equalsIgnoreCase(PHOTO_TYPE) == true)
	    				{
	    					this.mUploadedPhotoFileId.add(fileId);
	    				}
	    				else if (fileTypeStr.equalsIgnoreCase(MOVIE_TYPE) == true)
	    				{
	    					this.mUploadedVideoFileId.add(fileId);
	    				}
	    			}
				}
    		}
    		catch (Exception ee)
    		{
    			ee.printStackTrace();
    		}
        }
        finally
        {
        	// The connection is disconnected on every path.
        	try
        	{
        		if (urlConnection != null)
        		{
        			((HttpURLConnection) urlConnection).disconnect();
        		}
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
		return retVal;
	}
	
	/**
	 * Runs that did not complete lose their notification and stored IDs; the receiver registered
	 * in onStartCommand is unregistered.
	 */
	@Override
	public void onDestroy()
	{
		if (this.isComplete == false)
		{
			// prefEdit in UI Thread
			if (this.mNotificationManager != null)
			{
				this.mNotificationManager.cancel(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING);
			}
			UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
			UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
		}
		unregisterReceiver(mPopupReceiver);
		super.onDestroy();
	}

	/**
	 * Unknown codes also stop the service, and every message counts as handled.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case HANDLE_MSG_STOP:
				stopSelf();
				break;
			
			case HANDLE_MSG_UPLOAD_FOLDER_CREATE:
				// find or create the upload folder (yyyy년_MM월)
				uploadFolderCreateAsyncTask folderCreateAsync = new uploadFolderCreateAsyncTask();
				// A new task is created each time because an AsyncTask instance can execute only
				// once.
				folderCreateAsync.execute(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
				
			case HANDLE_MSG_FILE_UPLOAD_START:
				// The old reference is dropped without cancelling it, and a fresh task takes its
				// place.
				if (this.mUploadAsyncTask != null)
				{
					this.mUploadAsyncTask = null;
				}
				this.mUploadAsyncTask = new uploadAsyncTask();
				this.mUploadAsyncTask.execute(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
				
			default :
				stopSelf();
		}

		return true;
	}

	/**
	 * onProgress gets a one-based index, while onError gets the zero-based mIndexProgress; see the
	 * setter for which thread calls each.
	 */
	public interface OnLTEFreeShareUploadServiceListener
	{
		void onProgress(int total, int index);
		void onError(int errorCode, int total, int index);
		void onComplete();
	}
	
	/**
	 * Gives bound clients in the same process the service instance, so they can set the listener
	 * and call stopUploadService.
	 */
	public class UBLTEFreeShareUploadServiceBinder extends Binder
	{
		public UBLTEFreeShareUploadService getService()
		{
			return UBLTEFreeShareUploadService.this;
		}
	}
	
	/**
	 * Handles the button result broadcast by the storage-full dialog.
	 */
	UBBroadcastReceiver mPopupReceiver = new UBBroadcastReceiver()
	{
		 @Override
		 public void onReceive(Context context, Intent intent)
		 {
			 super.onReceive(context, intent);
			 
			 if (intent == null)
			 {
				 return;
			 }
			 
			 String action = intent.getAction();
			 // Acts only when the base class has set mIsAcceptedPermission; otherwise nothing is
			 // stopped here.
			 if (action != null && this.mIsAcceptedPermission == true)
			 {
				 if ("BROADCAST_ACTION_STORAGE".equals(action))
				 {
					 // Result 0 opens the promotion page before stopping. A missing extra defaults
					 // to 2, so the service just stops.
					 int index = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
					 if (index == 0)
					 {
						 // called in UI Thread
						 String mDefaultPromotionUrl = UBDomainUtils.getWebUrlPromotionMain(UBLTEFreeShareUploadService.this);
						 UBUtils.startWebViewActivity(UBLTEFreeShareUploadService.this,
								 getResources().getString(R.string.contents_service_membership_request),
								 mDefaultPromotionUrl,
								 9);
					 }
					 mHandler.sendEmptyMessage(UBLTEFreeShareUploadService.HANDLE_MSG_STOP);
				 }
				 else if (action.equalsIgnoreCase("storage_popup_ctn_user"))
				 {
					 // The stop is only queued here; stopSelf runs after this method returns, so
					 // the explorer start below still takes place.
					 mHandler.sendEmptyMessage(UBLTEFreeShareUploadService.HANDLE_MSG_STOP);
					 
					 int index = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
					 if (index == 0)
					 {
						 // This is the root ID that the folder task saved to preferences.
						 long rootFolderId = UBPrefPhoneShared.getCloudRootFolderID(UBLTEFreeShareUploadService.this);
	    				 Intent explorerIntent = new Intent(UBLTEFreeShareUploadService.this, UBExplorerActivity.class);
	    				 explorerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				 explorerIntent.putExtra("KEY_FOLDER_ID", String.valueOf(rootFolderId));
	    				 explorerIntent.putExtra("KEY_FOLDER_NAME", "");
	    				 UBLTEFreeShareUploadService.this.startActivity(explorerIntent);
					 }
				 }
			 }
	     }
	};	
}
