package lg.uplusbox.controller.ServiceSend;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Bound-only service: it holds the manual and backup upload lists and runs up to three
 * MultiUploader slots at a time. Upload type 3 works on mAllManualUploadList, types 1 and 2 on
 * mAllBackUpList.
 */
public class CurUploadService extends Service
{
    private UploadServiceBinder mBinder;
    private OnUploadServiceListener mUploadServiceListener;

    // Notification
    private NotificationManager mNotificationManager;
    private NotificationManager mNotificationManager_Backup;
    private NotificationManager mNotificationManager_MovieDiary;

    // Uploader
    private ArrayList<MultiUploader> mMultiUploaders; // 병렬업로드를 위해 필요한다.
    private boolean mExtStop = false;
    private boolean mExtCancelStop = false;
    private boolean mIsCancelStop = false;

    // Other
    private int nViewMode = -1;
    private int mUploaderCnt = 0; // 멀티업로더가 업로더를 몇개를 가지고 있는지 카운트하기위함
    /**
     * Kept within 1..3 by the limit listeners. A server value of 5 becomes 3, and 0 becomes 1.
     */
    private int mMultUploadiLimit = 3; // 서버 응답값으로 동시 업로드 개수를 정할 수 있다 (1 ~ 3)

    private long sendPercentTime_MD = 0L;

    private int nCurrentNetwork;


    // 수동업로드, 자동백업에서 업로드가 시작되면 업로드리스트에 보관된다.
    public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
    public ArrayList<ServerUploadSendDataSet> mAllBackUpList;


    private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;
    private ArrayList<ServerUploadSendDataSet> mTempUploadFailList;

    // create folder complete 이후 처리할 리스트
    private ArrayList<String> mPhotoUploadPathList;
    private ArrayList<String> mPhotoCreateTimeList;

    private String mPhotoUploadFolderId;

    // 폴더정보
    private ArrayList<UBMsFileMngListFolderInfoSet> mFolderList;


    // manual upload items
    private int mManualUploadCurrentCompleteCount = 0;
    private int mManualUploadTotalCount = 0;
    private int mUploadLastIndex = 0;


    // backup items
    private int mBackupCurrentCompleteCount = 0;
    private int mBackupTotalCount = 0;
    private int mBackupLastIndex = 0;


    private boolean isNotificationDuplicationCheck = false;

    private boolean isFileOverlap = false;

    public boolean isNotificationTotalCount = false;


    /**
     * Runs updateAutoBackupDB off the main thread. A null item does nothing.
     */
    class BackupItemUpdateAsyncTask extends AsyncTask<Object, Object, Object>
    {
        ServerUploadSendDataSet item = null;

        public BackupItemUpdateAsyncTask(ServerUploadSendDataSet item)
        {
            this.item = item;
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            if(item != null)
            {
                updateAutoBackupDB(item);
            }
            return null;
        }
    }

    /**
     * One parallel upload slot. fileIndex indexes the list chosen by getUploadType(), not the
     * slot's position in mMultiUploaders.
     */
    class MultiUploader
    {
        int fileIndex;
        boolean isWaiting;
        Thread mFileUpload;
        Uploader mUploader;
        int mUploaderStatus;
        boolean setFinishWaiting;
        boolean checkChangeFileIndex = false;
    }

    // arg1 : 업로드할 파일 개수, 동시 업로드 개수만큼 업로더를 생성한다
    Handler mLoadFolder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // arg1 is the number of files. The slot count is min(mMultUploadiLimit, count, 3). For
            // example, a limit of 3 with 2 files gives slots with fileIndex 0 and 1.
            int count = msg.arg1;
            if(count > 0)
            {
                // Old slots are released first, so mMultiUploaders starts empty and fileIndex
                // values start from 0 again.
                removeMultiUploaderList();
                for(int i = 0; i < mMultUploadiLimit && i < count && mMultiUploaders.size() < 3; i++)
                {
                    mUploaderCnt++;
                    MultiUploader multiUploader = new MultiUploader();
                    multiUploader.fileIndex = i;
                    multiUploader.mUploaderStatus = 0;
                    Uploader uploader = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());
                    uploader.setOnUploadResultListener(mUploaderStateListener);
                    multiUploader.mUploader = uploader;
                    mMultiUploaders.add(multiUploader);
                    // Manual uploads (type 3) only create the slots here; their files are not
                    // started in this loop.
                    if(getUploadType() != 3)
                    {
                        uploadFile(i, getUploadType());
                        // Each start is followed by 100 ms on this handler's thread, so uploads
                        // begin staggered rather than all at once.
                        setUploadDelay(true);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    private MultiUpdownLimitListener mMultiLimitListener = new MultiUpdownLimitListener()
    {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object result, Intent intent, boolean z1, boolean z2,
                ArrayList<ServerUploadSendDataSet> list, String s, ArrayList<DownloadSendDataSet> downloadList)
        {
            // With no server response, the last limit saved in preferences is used. prepareUpload
            // is still called, so the upload goes ahead.
            if(result == null)
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
                prepareUpload(intent, z1, z2, list, s);
                return;
            }
            UBMsFileMngUpdownCountDataSet dataSet = (UBMsFileMngUpdownCountDataSet) result;
            // Only code 10000 is taken as a valid answer. The clamped value is saved so the next
            // failed request can fall back to it.
            if(dataSet != null && dataSet.getCode() == 10000)
            {
                mMultUploadiLimit = dataSet.getUploadCnt();
                if(mMultUploadiLimit >= 3)
                {
                    mMultUploadiLimit = 3;
                }
                if(mMultUploadiLimit < 1)
                {
                    mMultUploadiLimit = 1;
                }
                UBPrefPhoneShared.setMultiUploadSendCount(CurUploadService.this, mMultUploadiLimit);
            }
            else
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
            }
            prepareUpload(intent, z1, z2, list, s);
        }
    };

    private MultiUpdownLimitListener mAutoBackupMultiLimitListener = new MultiUpdownLimitListener()
    {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object result, Intent intent, boolean z1, boolean z2,
                ArrayList<ServerUploadSendDataSet> list, String s, ArrayList<DownloadSendDataSet> downloadList)
        {
            // Same rules as mMultiLimitListener, but this one continues with prepareAutoBackup.
            if(result == null)
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
                prepareAutoBackup(s);
                return;
            }
            UBMsFileMngUpdownCountDataSet dataSet = (UBMsFileMngUpdownCountDataSet) result;
            if(dataSet != null && dataSet.getCode() == 10000)
            {
                mMultUploadiLimit = dataSet.getUploadCnt();
                if(mMultUploadiLimit >= 3)
                {
                    mMultUploadiLimit = 3;
                }
                if(mMultUploadiLimit < 1)
                {
                    mMultUploadiLimit = 1;
                }
                UBPrefPhoneShared.setMultiUploadSendCount(CurUploadService.this, mMultUploadiLimit);
            }
            else
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
            }
            prepareAutoBackup(s);
        }
    };


    public void setOnUploadListener(OnUploadServiceListener listener)
    {
        mUploadServiceListener = listener;
    }

    public void removeOnUploadListener()
    {
        mUploadServiceListener = null;
    }

    public void setViewMode(int nMode)
    {
        nViewMode = nMode;
    }

    private int getViewMode()
    {
        return nViewMode;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        if(intent != null)
        {
            setViewMode(intent.getIntExtra("bind_upload", -1));
        }

        // One binder is created and returned for every bind. Each bind with an intent overwrites
        // the view mode from the "bind_upload" extra, which defaults to -1.
        if(mBinder == null)
        {
            mBinder = new UploadServiceBinder();
        }
        return mBinder;
    }

    public interface OnUploadServiceListener
    {
        public void onCompleted(int fileIndex);
        public void onStarted(int fileIndex, int type);
        public void onItemStateChange(int fileIndex, int type, int state);
        public void onProgress(int fileIndex, int progress, int uploadType);
        public void onUploadPrepareStart();
        public void onUploadPrepareEnd();
        public void onUploadStop(boolean isStop, int fileIndex, int type);
        public void onUploadCancel(boolean isCancel, int fileIndex, int type);
        public void onUploadRetry(boolean isRetry);
        public void onCompletedUploadEndSave();
        public void onCompletedListDeleteFinish(boolean isFinish);
        public void onListUpdated(int status);
        public void onCallProductPage();
    }

    /**
     * Local binding only: the client gets the service object directly, so it must run in the same
     * process.
     */
    public class UploadServiceBinder extends Binder
    {
        public CurUploadService getService()
        {
            return CurUploadService.this;
        }
    }

    public UBMsFileMngListFolderInfoSet findFolderListData(long folderId)
    {
        if(mFolderList == null) return null;

        UBMsFileMngListFolderInfoSet item = null;
        // The folder list can change while this iterates. A ConcurrentModificationException is
        // logged and reported as "not found" (null).
        try
        {
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getId() == folderId)
                {
                    return item;
                }
            }
        }
        catch(ConcurrentModificationException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private UBMsFileMngListFolderInfoSet getFolderListData_SameName(String folderName, long parentId)
    {
        if(mFolderList != null)
        {
            UBMsFileMngListFolderInfoSet item = null;
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getName() != null && item.getName().equals(folderName) && item.getParentId() == parentId)
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first folder matching both name and parent, or -1 when none matches or the list
     * is null.
     */
    public long getFolderID_SameNameParentId(String folderName, long parentId)
    {
        if(mFolderList != null)
        {
            UBMsFileMngListFolderInfoSet item = null;
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getName() != null && item.getName().equals(folderName) && item.getParentId() == parentId)
                {
                    return item.getId();
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first item in status 0, 1 or 7. If there is no such item or no list, it returns
     * 0, which cannot be told apart from a real index 0.
     */
    public int getCurrentUploadFileIndex()
    {
        int cnt = 0;
        if (getUploadType() == 3)
        {
            if (mAllManualUploadList != null)
            {
                cnt = mAllManualUploadList.size();
                for (int i = 0; i < cnt; i++)
                {
                    if (mAllManualUploadList.get(i) != null && (mAllManualUploadList.get(i).mUploadStatus == 0
                            || mAllManualUploadList.get(i).mUploadStatus == 1 || mAllManualUploadList.get(i).mUploadStatus == 7))
                    {
                        return i;
                    }
                }
            }
        }
        else
        {
            if (mAllBackUpList != null)
            {
                cnt = mAllBackUpList.size();
                for (int i = 0; i < cnt; i++)
                {
                    if (mAllBackUpList.get(i) != null && (mAllBackUpList.get(i).mUploadStatus == 0
                            || mAllBackUpList.get(i).mUploadStatus == 1 || mAllBackUpList.get(i).mUploadStatus == 7))
                    {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private void sendHandlerMessage(int code)
    {
        Message msg = new Message();
        msg.arg1 = code;
        // With no handler the message is dropped without notice.
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int code, int value)
    {
        Message msg = new Message();
        msg.arg1 = code;
        msg.arg2 = value;
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int code, int value, Object obj)
    {
        Message msg = new Message();
        msg.arg1 = code;
        msg.arg2 = value;
        msg.obj = obj;
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    /**
     * Walks backwards so that remove(i) does not shift entries not yet visited. The listener is
     * detached before the uploader is dropped, so late results no longer reach the service.
     */
    private void removeMultiUploaderList()
    {
        if(mMultiUploaders == null) return;
        int cnt = mMultiUploaders.size();
        for(int i = cnt-1; i >= 0; i--)
        {
            if(mMultiUploaders.get(i).mUploader != null)
            {
                mMultiUploaders.get(i).mUploader.removeUploadListener();
                mMultiUploaders.get(i).mUploader = null;
                // The upload thread is interrupted only when the slot still has an uploader.
                if(mMultiUploaders.get(i).mFileUpload != null)
                {
                    mMultiUploaders.get(i).mFileUpload.interrupt();
                    mMultiUploaders.get(i).mFileUpload = null;
                }
            }
            mMultiUploaders.remove(i);
        }
    }

    /**
     * Blocks the calling thread. An interrupt cuts the sleep short and is only logged.
     */
    private void setUploadDelay(boolean isDelay)
    {
        try
        {
            if (isDelay)
            {
                Thread.sleep(100);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True when there are no slots, when the active list is empty, or when no slot's file is
     * uploading (status 1) and no slot is waiting after a finished set. Slots whose fileIndex is
     * past the list end count as stopped. A null slot list, or an upload type other than 1..3,
     * gives false unless a return happens earlier.
     */
    private boolean isAllStopedUploader(int index)
    {
        boolean isAllStop = false;
        if(mMultiUploaders != null)
        {
            int total = mMultiUploaders.size();
            if (total == 0)
            {
                UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", cnt = 0, isAllStop = true");
                isAllStop = true;
            }

            for (int i = 0; i < total; i++)
            {
                int idx = mMultiUploaders.get(i).fileIndex;
                if (getUploadType() == 3)
                {
                    if(mAllManualUploadList != null && mAllManualUploadList.size() == 0)
                    {
                        isAllStop = true;
                        UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", mAllManualUploadList.size() = 0, isAllStop = true");
                        return isAllStop;
                    }
                    if (mAllManualUploadList != null && mAllManualUploadList.size() > idx)
                    {
                        UBLog.d("send_upload", "isAllStopedUploader, idx : " + idx + ", uploadStatus : " + mAllManualUploadList.get(idx).mUploadStatus);
                        if (1 == mAllManualUploadList.get(idx).mUploadStatus)
                        {
                            // 리스트에서 업로드상태가 업로딩중인 업로더가 있다면.. 멈추지 않았다는 것으로
                            isAllStop = false;
                            UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", 업로드중 상태, isAllStop = false");
                            return isAllStop;
                        }
                        else if(index == idx && setFinish == true)
                        {
                            // 1셋 완료후 대기중 상태일 경우에는 멈추지 않았다고 판단
                            if(index >= 0)
                            {
                                sendHandlerMessage(16, index, false);
                            }
                            isAllStop = false;
                            UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", 1셋 완료후 대기중 상태, isAllStop = false");
                            return isAllStop;
                        }
                        else
                        {
                            isAllStop = true;
                        }

                    }
                    else
                    {
                        isAllStop = true;
                        UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", idx 가 리스트 사이즈보다 큼, isAllStop = true");
                    }
                }
                else if (getUploadType() == 1 || getUploadType() == 2)
                {
                    if (mAllBackUpList != null && mAllBackUpList.size() == 0)
                    {
                        isAllStop = true;
                        return isAllStop;
                    }
                    if (mAllBackUpList != null && mAllBackUpList.size() > idx)
                    {
                        if (1 == mAllBackUpList.get(idx).mUploadStatus)
                        {
                            // 리스트에서 업로드상태가 업로딩중인 업로더가 있다면.. 멈추지 않았다는 것으로
                            isAllStop = false;
                            return isAllStop;
                        }
                        else if(index == idx && setFinish == true)
                        {
                            // 1셋 완료후 대기중 상태일 경우에는 멈추지 않았다고 판단
                            if(index >= 0)
                            {
                                sendHandlerMessage(16, index, false);
                            }
                            isAllStop = false;
                            return isAllStop;
                        }
                        else
                        {
                            isAllStop = true;
                        }
                    }
                    else
                    {
                        isAllStop = true;
                    }
                }
            }
        }
        return isAllStop;
    }

    /**
     * Checked in priority order: stopped while uploading (state 1) notifies every slot, then
     * external cancel, then user cancel. The first match wins.
     */
    private boolean isCheckExtStop()
    {
        if(getUploadingState() == 1)
        {
            // 업로드 중 정지된 경우 모든 업로더에 정지를 알린다
            if(mMultiUploaders != null)
            {
                int cnt = mMultiUploaders.size();
                for(int i = 0; i < cnt; i++)
                {
                    if(mUploadServiceListener != null)
                    {
                        mUploadServiceListener.onUploadStop(true, mMultiUploaders.get(i).fileIndex,getUploadType());
                    }
                }
            }

            return true;
        }
        else if (getExtCancelStop())
        {
            // 외부에서 취소로 정지한 경우
            if(mUploadServiceListener != null) mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
            return true;
        }
        else if (getIsCancelStop())
        {
            // 업로드 취소로 정지한 경우
            if(mUploadServiceListener != null) mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
            return true;
        }

        return false;
    }

    private void sendGifFileList()
    {

        UBLog.i("send_upload", "sendGifFileList()");
        ArrayList<String> mTempPhotoUploadPathList = new ArrayList<String>();
        ArrayList<String> mTempPhotoCreateTimeList = new ArrayList<String>();
        String mTempPhotoUploadFolderId = mPhotoUploadFolderId;
        // The path and create-time lists are copied and cleared together, so entries at the same
        // index keep matching.
        mTempPhotoUploadPathList.addAll(mPhotoUploadPathList);
        mTempPhotoCreateTimeList.addAll(mPhotoCreateTimeList);

        mPhotoUploadPathList.clear();
        mPhotoCreateTimeList.clear();
        mPhotoUploadFolderId = "";


    }


    private void setExtReplaceStop(boolean isExtStop)
    {
        mExtStop = isExtStop;
    }

    private boolean getExtReplaceStop()
    {
        return mExtStop;
    }

    public void setExtCancelStop(boolean isExtStop)
    {
        mExtCancelStop = isExtStop;
    }

    private boolean getExtCancelStop()
    {
        return mExtCancelStop;
    }

    public void setIsCancelStop(boolean isCancelStop)
    {
        mIsCancelStop = isCancelStop;
    }

    private boolean getIsCancelStop()
    {
        return mIsCancelStop;
    }

    /**
     * Indexes past the end of the active list are ignored. For backups, the success count, the
     * complete list and the DB update all refer to the same item. The DB write runs on the thread
     * pool, so several can overlap.
     */
    public void saveUploadSingleComplete(int index)
    {
        if(getUploadType() == 3)
        {
            if(mAllManualUploadList != null && mAllManualUploadList.size() > index)
            {
                setUploadSucessCount(mAllManualUploadList.get(index).mFileType);

                mTempUploadCompleteList.add(mAllManualUploadList.get(index));
            }
        }
        else if(getUploadType() == 1 || getUploadType() == 2)
        {
            if(mAllBackUpList != null && mAllBackUpList.size() > index)
            {
                setUploadSucessCount(mAllBackUpList.get(index).mFileType);

                mTempUploadCompleteList.add(mAllBackUpList.get(index));
                BackupItemUpdateAsyncTask task = new BackupItemUpdateAsyncTask(mAllBackUpList.get(index));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only records the item; unlike a success, it changes no count and makes no DB update.
     */
    public void saveUploadSingleFail(int index)
    {
        if(getUploadType() == 3)
        {
            if(mAllManualUploadList != null && mAllManualUploadList.size() > index)
            {
                mTempUploadFailList.add(mAllManualUploadList.get(index));
            }
        }
        else if(getUploadType() == 1 || getUploadType() == 2)
        {
            if(mAllBackUpList != null && mAllBackUpList.size() > index)
            {
                mTempUploadFailList.add(mAllBackUpList.get(index));
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Network status is read once, when the service is created.
        nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);

        // All three fields hold the same system NotificationManager.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager_Backup = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager_MovieDiary = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        UBLog.i("send_upload", "onCreate()");

        // init() runs last, after the notification managers are set.
        init();
    }


    /**
     * Read by isAllStopedUploader to tell a slot that is waiting after a finished set from one
     * that has stopped.
     */
    public boolean setFinish;
}
