package lg.uplusbox.controller.ServiceSend;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.DialogDuplicateDataSet;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurDownloadService extends Service
{
    public static int STATE_DOWNLOADING = 1;
    public static int STATE_DOWNLOAD_STOP = 2;
    private static int ALL_SKIP = 1;
    private static int SINGLE_SKIP = 3;
    private int currentDownloadItemState;
    private boolean mIsHideNotification;
    private boolean setFinish;
    private int setFinishFileIndex;
    private boolean isDownloadReady;
    private ArrayList<MultiDownloader> mMultiDownloader;
    ArrayList<DownloadSendDataSet> mAllDownloadList;
    private ArrayList<Integer> mPopupFileIndex;

    private String mDupPopupAction;
    private String mStoragePopupAction;
    private String mDupPopupResult;
    private String mStoragePopupResult;
    boolean Alloverwrite;
    int selectOverLap;
    boolean AllSkip;
    private boolean isFileOverlap;

    interface onDownloadServiceListener {
        public void onDownloadStart(int index);
        public void onProgress(int index, int percent);
        public void onComplete();
        public void onStop(boolean stopByUser, int index);
        public void onItemstateChange(int index, int state);
        public void onListUpdate();
        public void onCancel(boolean all);
        public void onSendCountchange(int mSucessUploadCount);
        public void onDownloadRetry(boolean isPauseService);
        public void onDoingCountChange(int doingCount, int maxCount);
        public void onDownloadcompletedListDeleteFinish(boolean doInBackground);
        public void onCompletedDownloagEndSave();
    }

    private onDownloadServiceListener mDownloadServiceListener;

    /**
     * A mutable holder that passes the tag value to DownloadStart as one shared reference, so the
     * value can be replaced through it.
     */
    public class ETag {
        String mETag = "";
        public void setTag(String mETag){
            this.mETag = mETag;
        };
        public String getTag(){
            return mETag;
        };
    }

    /**
     * Per-slot state for one parallel download. mFileDownload is both the worker thread and the
     * monitor used for wait and notify.
     */
    class MultiDownloader {
        String mFilePath;
        String mOriPath;
        String mTempFilePath;
        Thread mFileDownload;
        String mOriFileName;
        int mFileIndex;
        Downloader mDownloader;
        String mFileType;
        boolean isWaiting;
        boolean setFinishWaiting;
        int mDownloaderStatus;
    }

    /**
     * Validates the index and the service state on the calling thread, then prepares and starts
     * the transfer for one list item on a new thread. Every early exit reports through a handler
     * message or the listener.
     */
    private void download(final int index)
    {
        UBLog.e("send_upload", "download(), index : "+index);
        // A stopped service reports onStop with index -1 and starts nothing.
        if(getDownloadingState() == STATE_DOWNLOAD_STOP){
            if(mDownloadServiceListener != null){
                mDownloadServiceListener.onStop(true, -1);
            }
            return;
        }
        if (index < 0)
        {
            sendHandlerMessage(-2);
            return;
        }
        // After a title row has set setFinish, every later call ends with message -9.
        if(setFinish){
            sendHandlerMessage(-9, index, false);
            return;
        }
        if(UBUtils.isRoaming(this)){
            sendHandlerMessage(-4, 100003);
            return;
        }
        // An index with no downloader slot ends with message -2.
        int downloaderPos = getDownloaderIndex(index);
        if(-1 == downloaderPos){
            sendHandlerMessage(-2);
            return;
        }
        if(mAllDownloadList == null){
            sendHandlerMessage(-2);
            return;
        }
        if(mAllDownloadList.size() <= index){
            sendHandlerMessage(-2);
            return;
        }
        UBPrefPhoneShared.setSendMgrPauseStatus(this, 4, false);
        setDownloadingState(STATE_DOWNLOADING);
        mIsHideNotification = false;

        final DownloadSendDataSet download_data = mAllDownloadList.get(index);
        currentDownloadItemState = download_data.mDownloadState;

        // Title rows ("line" or "folder") are never downloaded. Index 0 is only flagged and
        // skipped. Any other title with view type 0 ends the run: it shows the notification if
        // anything succeeded, then sets setFinish at that index.
        if((download_data.mListItemType != null)&&(download_data.mListItemType.equals("line") || download_data.mListItemType.equals("folder"))){
            UBLog.e("send_upload", "download(), 다운로드 중지, index : "+index+", 스킵(SKIP), 데이터 셋이 타이틀이기 때문에 다음 파일로 skip");
            setStateChange(index, 2);
            if((mAllDownloadList != null)&&(mAllDownloadList.size() > index)){
                if((mAllDownloadList.get(index) != null)&&(index == 0)){
                    mAllDownloadList.get(index).isFileSending = true;
                }
            }
            if(index != 0 && download_data.getDownloadListViewType() == 0){
                if(getDownloadAllSucessCount()>0){
                    showNotification();
                }
                UBLog.e("send_upload", "download() - 라인 이기 때문에 SET FINISH");
                setFinish = true;
                setFinishFileIndex = index;
                sendHandlerMessage(-9, index, false);
                return;
            }
            showNotification();
            sendHandlerMessage(-1, index);
            return;
        }
        // Any other non-empty item type is skipped without a download.
        if(!TextUtils.isEmpty(download_data.mListItemType)){
            sendHandlerMessage(-1, index);
            return;
        }

        if(download_data.mImageName == null || TextUtils.isEmpty(download_data.mImageName)){
            sendHandlerMessage(3, index);
            return;
        }

        // Only states 0, 1, 3, 4, 6 and 7 are downloaded. Other states refresh their folder data
        // and move on, and state 5 reports with its own message.
        if(!(download_data.mDownloadState == 1 ||
                download_data.mDownloadState == 7 ||
                download_data.mDownloadState == 0 ||
                download_data.mDownloadState == 6 ||
                download_data.mDownloadState == 3 ||
                download_data.mDownloadState == 4)) {
            if((mAllDownloadList != null)&&(mAllDownloadList.size() > index)){
                if(mAllDownloadList.get(index) != null){
                    updateFolderData(mAllDownloadList.get(index).mParentFolderName, mAllDownloadList.get(index).mType);
                }
            }
            if(download_data.mDownloadState == 5){
                sendHandlerMessage(5, index);
            }else{
                sendHandlerMessage(-1, index);
            }
            return;
        }
        else if((download_data.mDownloadState == 4) ||
                (download_data.mDownloadState == 7)){
            if(download_data.mDownloadState == 4){
                SendDBManager.deleteDownloadFailListToDB(this, download_data, 4);
            }else if(download_data.mDownloadState == 7){
                SendDBManager.deleteDownloadFailListToDB(this, download_data, 7);
            }
        }
        setStateChange(index, 1);

        if(mDownloadServiceListener != null)
            mDownloadServiceListener.onSendCountchange(index);
        // The downloader slot must be initialised before its thread is created and assigned.
        initDownloader(downloaderPos);

        //MultiThread 얻음
        mMultiDownloader.get(downloaderPos).mFileDownload = new Thread(new Runnable(){
            @Override
            public synchronized void run() {
                UBLog.e("send_upload", "download(), fileDownload Thread, 파일 다운로드 시작을 위한 Download Thread 생성 및 시작, index : " + index +", isDownloadReady : " + isDownloadReady);
                
                // Thread.interrupted() also clears the interrupt flag, so a later wait is not
                // affected by this interrupt.
                if (Thread.interrupted()) {
                    sendHandlerMessage(3, index);
                    return;
                }
                // Once setFinish is set, every item at or after setFinishFileIndex stops here,
                // even if its thread was created earlier.
                if(setFinish && (index >= setFinishFileIndex)){
                    sendHandlerMessage(-9, index, false);
                    return;
                }
                
                // Only the first thread to arrive while isDownloadReady is false may run at once,
                // and only if no other downloader is already waiting. Every later thread always
                // waits here until notified.
                if(!isDownloadReady)
                {
                    isDownloadReady = true;
                    
                    // 대기 중인 다운로더가 있으면 이 다운로더도 wait 걸기.
                    for (int i=0, size=mMultiDownloader.size(); i<size; i++)
                    {
                        if (mMultiDownloader.get(i).isWaiting == true)
                        {
                            synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                            {
                                try
                                {
                                    mMultiDownloader.get(downloaderPos).isWaiting = true;
                                    mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            
                            break;
                        }
                    }
                }
                // 다운로드로 진입하면 무조건 wait 걸기.
                else
                {
                    synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                    {
                        try
                        {
                            mMultiDownloader.get(downloaderPos).isWaiting = true;
                            mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                
              
                UBLog.p(CurDownloadService.this, "download prepare start, index : "+index);
                UBUtils.getMyImoryId(CurDownloadService.this, true);
                String fileName = download_data.mImageName;
                String sendType = download_data.mType;
                // downloadType names the temp subdirectory; "movie_original" and "musicbox" share
                // the "movie" and "music" directories.
                String downloadType = sendType;
                if(sendType.equals("movie_original")){
                    downloadType = "movie";
                }else if(sendType.equals("musicbox")){
                    downloadType = "music";
                }

                final String file_path = download_data.mStoragePath;
                String folder_path = download_data.mSelectedFolderPath;

                // The last segment of mSelectedFolderPath is dropped and the rest is appended to
                // the storage path. Storage "/sdcard/Box" with selected "A/B/pic" gives
                // "/sdcard/Box/A/B". A selected path without '/' uses the storage path alone.
                if(folder_path != null){
                    int pos = folder_path.lastIndexOf("/");
                    if(-1 != pos){
                        folder_path = "/"+folder_path.substring(0, pos);
                        folder_path = file_path+folder_path;
                    }else{
                        folder_path = file_path;
                    }
                }else{
                    folder_path = file_path;
                }

                // This is null only when mStoragePath is null.
                if(folder_path == null){
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }
                download_data.mSimpleName = fileName;

                ETag tag = new ETag();     //실제 사용될 변수를 tag에 담아 넘기기 위한 처리
                // The list can shrink while this thread waits, so the index is checked again
                // before use.
                if(mAllDownloadList.size() <= index){
                    runNextDownloader();
                    return;
                }
                tag.setTag(mAllDownloadList.get(index).mImageTag);

                // A null or non-numeric mFileId fails here, and the item ends with message 3 after
                // releasing the next downloader.
                long fileId = 0l;
                try{
                    fileId = Long.valueOf(download_data.mFileId);
                }catch(Exception e){
                    UBLog.e("send_upload", "fileId error, index : "+index);
                    e.printStackTrace();
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }
                long fileSize = 0;
                UBLog.e("send_upload", "index : "+index+", 다운로드 서버 정보(getV2FilesInfoDownload) - 요청");
                String encType = download_data.mEncType;
                // An empty encryption type is sent as "O".
                if(TextUtils.isEmpty(encType)){
                    encType = "O";
                }
                UBMNetworkResp networkResp = UBMiContents.getInstance(CurDownloadService.this).getV2FilesInfoDownload(2, null, fileId, "DL", encType, "PASS", UBMiHost.API_AUTH_ID);
                UBLog.e("send_upload", "index : "+index+", 다운로드 서버 정보(getV2FilesInfoDownload) - 응답");
                String postParam = "";
                String downloadUrl = "";

                if(networkResp != null && (networkResp.getError() == UBMNetworkError.Err.SUCCESS)) {
                    UBMiScnFilesInfosDownloadDataSet downloadDataSet = (UBMiScnFilesInfosDownloadDataSet) networkResp.getDataSet();
                    // Only response code 10000 continues. Any other code, a null data set or a
                    // network error releases the next downloader and ends with message 3.
                    if (downloadDataSet != null && downloadDataSet.getCode() == 10000) {
                        downloadUrl = downloadDataSet.getDownloadServerUrl();
                        String nonce = downloadDataSet.getNonce();
                        String traceId = downloadDataSet.getTraceId();

                        UBInfraSecurityDownloadDataSet securityDataSet = new UBInfraSecurityDownloadDataSet(downloadUrl, "", "", nonce, download_data.mFileId, traceId, "DL", "", encType);
                        postParam = UBUtils.getDownloadParam(CurDownloadService.this, securityDataSet, "DL");
                        UBLog.d("send_upload", "download server info, index : "+index+", url : "+downloadUrl);
                        UBLog.d("send_upload", "download server info, index : "+index+", nonce : "+nonce);
                        UBLog.d("send_upload", "download server info, index : "+index+", traceId : "+traceId);
                        UBLog.d("send_upload", "Download url : "+postParam);
                        // mDownloadServerUrl holds the built request parameters rather than the
                        // bare server URL, and DownloadStart receives them as its URL argument.
                        download_data.mDownloadServerUrl = postParam;
                    } else {
                        UBLog.e("send_upload", "download server info request error, index : "+index+", name : "+fileName);
                        runNextDownloader();
                        sendHandlerMessage(3, index);
                        return;
                    }
                } else {
                    UBLog.e("send_upload", "download server info request error, index : "+index+", name : "+fileName);
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }

                //다운로드 임시 경로
                final String tempDownloadPath = UBUtils.EXTERNAL_TEMP_DOWNLOAD_DIRECTORY+"/"+downloadType;

                // 다운로드가 저장될 경로에 폴더를 미리 생성한다
                File tempDown = new File(tempDownloadPath);
                File fileDown = new File(folder_path);
                // Both directories are created before checking for duplicates; the mkdirs results
                // are not checked.
                fileDown.mkdirs();
                tempDown.mkdirs();

                UBLog.p(CurDownloadService.this, "check file validity");
                // With no known size, the size is fetched from file metadata. Types other than the
                // four listed send the same type value as photo. On failure the size stays 0, and
                // the transfer is skipped later.
                int ImageType = 0;
                if(download_data.mImageSize == 0){
                    if("photo".equals(download_data.mType)){
                        ImageType = 1;
                    }else if("movie".equals(download_data.mType)){
                        ImageType = 3;
                    }else if("music".equals(download_data.mType)){
                        ImageType = 2;
                    }else if("document".equals(download_data.mType)){
                        ImageType = 5;
                    }else{
                        ImageType = 1;
                    }
                    UBLog.e("send_upload", "index : "+index+", 다운로드 파일 메타 정보(getFileMngMetainfo) - 요청");
                    UBMNetworkResp nettworkResp = UBMsContents.getInstance(CurDownloadService.this).getFileMngMetainfo(2, null, fileId, ImageType, "PASS", 0);
                    UBLog.e("send_upload", "index : "+index+", 다운로드 파일 메타 정보(getFileMngMetainfo) - 응답");
                    if(nettworkResp != null && (nettworkResp.getError() == UBMNetworkError.Err.SUCCESS)){
                        UBMsInfoDataSet info = (UBMsInfoDataSet)nettworkResp.getDataSet();
                        if(info != null && info.getCode() == 10000){
                        	UBMsFileMngFileMetaInfoSet metaData = (UBMsFileMngFileMetaInfoSet)info.getInfo();
                        	fileSize = metaData.getSize();
                        	download_data.mImageSize = fileSize;
                        }else{
                            UBLog.e("send_upload", "fileSize 가져오기 실패, index : "+index+", name : "+download_data.mSimpleName);
                        }
                    }else{
                        UBLog.e("send_upload", "fileSize 가져오기 실패, index : "+index+", name : "+download_data.mSimpleName);
                    }
                    // The fetched size is copied into the list entry only while the index is still
                    // in range.
                    if(mAllDownloadList.size() > index){
                        mAllDownloadList.get(index).mImageSize = download_data.mImageSize;
                    }
                }

                boolean isStorageCheckSkip = false;
                // A size below 1 skips the free-space check. It also skips the transfer itself:
                // the else branch at the end ends such an item with message 3.
                if(download_data.mImageSize < 1){
                    isStorageCheckSkip = true;
                }
                if(!isStorageCheckSkip){
                    // Check available size
                    StatFs stat;
                    // From Android R on, free space is measured on the public Downloads directory
                    // rather than the external storage root.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        stat = new StatFs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
                    } else {
                        stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    }
                    // Both factors are cast to long before multiplying so large volumes don't
                    // overflow int. For example, 2,000,000 blocks of 4096 bytes give 8,192,000,000
                    // bytes.
                    long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
                    if(download_data.mImageSize > bytesAvailable){
                        UBLog.i("send_upload", "download(), fileDownload Thread, 단말 용량 부족, index : "+index);
                        Intent intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("dialog_type", 6);
                        intent.putExtra("broadcast_action", mStoragePopupAction);
                        intent.putExtra("dialog_title_string", getResources().getString(R.string.cloud_storage_usage_check_popup_main));
                        intent.putExtra("dialog_body_string", new String[] {getResources().getString(R.string.phone_storage_usage_check_popup_text)});
                        intent.putExtra("dialog_result", mStoragePopupResult);
                        intent.putExtra("KEY_FILE_INDEX", index);
                        // The index is recorded so the popup's result can be matched back to this
                        // file. KEY_FILE_INDEX carries the same index in the intent.
                        mPopupFileIndex.add(index);
                        PendingIntent pie = PendingIntent.getActivity(CurDownloadService.this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        try {
                            hideNotification();
                            pie.send();
                            // Block until the storage popup's answer notifies this thread.
                            // Whatever the answer, and even after a CanceledException, the item
                            // ends in state 7 with message -2.
                            synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                            {
                                mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                            }
                            isDownloadReady = true;
                            
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        setStateChange(index, 7);
                        runNextDownloader();
                        sendHandlerMessage(-2);
                        return;
                    }
                }
                File checkFile = new File(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName));
                // An existing target file is handled in this order: AllSkip marks state 6 and
                // skips, Alloverwrite deletes the old media entry, and otherwise the user is
                // asked.
                if(checkFile.exists()){
                    UBLog.i("send_upload", "download(), fileDownload Thread, 중복 파일, index : "+index);

                    if(AllSkip){
                        if(mAllDownloadList.size() > index){
                            mAllDownloadList.get(index).mDownloadState = 6;
                        }
                        setDownloadedCount(sendType, 2);
                        runNextDownloader();
                    	sendHandlerMessage(6, index);
                        return;
                    }
                    else if(Alloverwrite ){
                        deleteMediaStoreFile(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName), download_data.mType);
                    }
                    else{

                        Intent intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                        ArrayList<DialogDuplicateDataSet> arrDupData = new ArrayList<DialogDuplicateDataSet>();
                        if(mAllDownloadList.size() <= index){
                            runNextDownloader();
                            return;
                        }
                        DownloadSendDataSet dupDownData = mAllDownloadList.get(index);
                        DialogDuplicateDataSet.MediaType dupMediaType;
                        if(dupDownData.mType.equals("photo")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.photo;
                        }else if(dupDownData.mType.equals("movie")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.video;
                        }else if(dupDownData.mType.equals("music")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.audio;
                        }else if(dupDownData.mType.equals("document")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.doc;
                        }else{
                            dupMediaType = DialogDuplicateDataSet.MediaType.video;
                        }
                        // The first entry describes the file already on the device, and the second
                        // describes the incoming file.
                        DialogDuplicateDataSet firstData = new DialogDuplicateDataSet(dupMediaType, checkFile.getName(), null, 0L, download_data.mThumbPath_1, false);
                        DialogDuplicateDataSet secondData = new DialogDuplicateDataSet(dupMediaType, dupDownData.mImageName, null, 0L, dupDownData.mThumbPath_1, false);
                        arrDupData.add(firstData);
                        arrDupData.add(secondData);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_list", arrDupData);
                        intent.putExtra("dialog_type", 1);
                        intent.putExtra("broadcast_action", mDupPopupAction);
                        intent.putExtra("dialog_result", mDupPopupResult);
                        intent.putExtra("dialog_isChecked", "isCheck");

                        intent.putExtra("KEY_FILE_INDEX", index);
                        mPopupFileIndex.add(index);

                        PendingIntent pie = PendingIntent.getActivity(CurDownloadService.this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        try {
                            hideNotification();
                            pie.send();
                            try {
                                synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                                {
                                    mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                                }
                                isDownloadReady = true;
                                
                                //중복 선택 팝업이 완료되면 바로 노티피케이션을 뿌림.
                                if(!isFileOverlap)
                                {
                                    showNotification();
                                    isFileOverlap = true;
                                }
                            } catch (InterruptedException e) {
                                runNextDownloader();
                                e.printStackTrace();
                                return;
                            }
                        } catch (PendingIntent.CanceledException e) {
                            runNextDownloader();
                            e.printStackTrace();
                            return;
                        }
                        // Only ALL_SKIP (1) or SINGLE_SKIP (3) skip the file. Any other value of
                        // selectOverLap deletes the existing file and downloads over it.
                        if (selectOverLap == SINGLE_SKIP || selectOverLap == ALL_SKIP) {
                            if(mAllDownloadList.size() > index){
                                mAllDownloadList.get(index).mDownloadState = 6;
                            }
                            setDownloadedCount(sendType, 2);
                            runNextDownloader();
                            sendHandlerMessage(6, index);
                            return;
                        }
                        else{
                            deleteMediaStoreFile(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName), download_data.mType);
                        }
                    }
                }
                if(!isStorageCheckSkip){
                    // The characters %, ?, / and # become 'Z' in the temp and final names, so
                    // "a#b?.jpg" is stored as "aZbZ.jpg". mOriPath and mOriFileName keep the
                    // unchanged name.
                    String newDownName = download_data.mSimpleName.replaceAll("[%?/#]", "Z");
                    final String tempFileName = tempDownloadPath+"/"+newDownName;
                    final String downPath = UBUtils.getContinueDownloadPath(tempFileName);
                    final String backupPath = UBUtils.getDownloadPath(folder_path+"/"+newDownName);
                    String oriPath = UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName);
                    
                    String oriFileName = download_data.mSimpleName;

                    // The paths are stored only while downloaderPos is in range. The transfer
                    // below checks the same bound again before starting.
                    if (downloaderPos < mMultiDownloader.size())
                    {
	                    mMultiDownloader.get(downloaderPos).mFilePath = backupPath;
	                    mMultiDownloader.get(downloaderPos).mTempFilePath = downPath;
	                    mMultiDownloader.get(downloaderPos).mOriPath = oriPath;
	                    mMultiDownloader.get(downloaderPos).mOriFileName = oriFileName;
	                    mMultiDownloader.get(downloaderPos).mFileType = download_data.mType;
                    }
                    // The next downloader is released here, before this transfer starts, so the
                    // next item can be prepared while this one downloads.
                    runNextDownloader();
                    
                    // 이어받기 임시 파일이 있으면 그 길이부터 다운로드
                    File checkFile2 = new File(downPath);

                    if (mMultiDownloader != null)
                    {
                        if(mMultiDownloader.size() > downloaderPos
                                && mMultiDownloader.get(downloaderPos) != null
                                && mMultiDownloader.get(downloaderPos).mDownloader != null)
                        {
                            // Resume from the temp file's length. If the temp file is at least the
                            // expected size, start again from 0. With size 1000 and a 400-byte
                            // temp file, it resumes at 400; with a 1000-byte temp file, it starts
                            // at 0.
                            if(checkFile2.exists()){
                                long fileLen = checkFile2.length();
                                if(download_data.mImageSize <= fileLen){
                                    fileLen = 0;
                                }
                                mMultiDownloader.get(downloaderPos).mDownloader.DownloadStart(index, download_data.mDownloadServerUrl, downPath, download_data.mImageSize, fileLen, tag);
                            }else{
                                mMultiDownloader.get(downloaderPos).mDownloader.DownloadStart(index, download_data.mDownloadServerUrl, downPath, download_data.mImageSize, 0L, tag);
                            }
                        }
                    }
                }
                else{
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                }
            }
        });
        // The thread starts at once, and download() returns without waiting for it.
        mMultiDownloader.get(downloaderPos).mFileDownload.start();
    }
}
