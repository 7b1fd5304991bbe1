package lg.uplusbox.controller.ServiceSend;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service
{
    public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
    public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
    private SendDBManager mDbMgr;
    private ArrayList<UBMsFileMngListFolderInfoSet> mFolderList;
    private String mLastUploadType;
    private ArrayList<MultiUploader> mMultiUploaders;
    public ArrayList<ServerUploadSendDataSet> mUploadFailList;
    private OnUploadServiceListener mUploadServiceListener;
    public ArrayList<ServerUploadSendDataSet> mUploadStopList;
    public boolean setFinish = false;
    private int setFinishFileIndex = 0;
    private boolean mIsUplodingKakaoShareFile = false;
    /**
     * Alloverwrite and AllSkip hold an apply-to-all duplicate choice. selectOverLap holds the last
     * single choice read after the prompt.
     */
    boolean Alloverwrite = false;
    boolean AllSkip = false;
    int selectOverLap = 0;
    private boolean isEmail = false;
    private boolean mIsHideNotification = false;
    private boolean isUploadReady = false;
    /**
     * Starts true so the first preparation loads the folder list. It is set again after any folder
     * is created or renamed.
     */
    private boolean mNeedRefreshFolderId = true;
    private boolean mIsChangeNetworkPopup = false;
    private boolean mIsAllBackupFileOverlap = true;
    private boolean mIsBackupFileSkip = false;
    public boolean mIsBackupCanceled_userCancel = false;
    private boolean isFileOverlap = false;

    /**
     * Describes one side of a duplicate for the prompt. mSubTitle is the size plus "Byte/" plus a
     * date: 2048 bytes gives "2048Byte/" followed by the date. For the local file the date is
     * mCreateTime as a raw number.
     */
    class OverLapInfo implements Serializable
    {
        String mFileName = "";
        String mSubTitle = "";
        String mThumbPath = "";
        String mFileType = "";
        long mThumbId = 0l;
    }

    /**
     * One slot per concurrent uploader. mFileUpload is the preparation thread and also the monitor
     * it parks on. isWaiting marks a parked slot, and checkChangeFileIndex tells preparation to
     * upload under fileIndex instead.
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

    /**
     * Prepares the file at the given index (folder lookup and creation, validity and server checks)
     * on a worker thread and hands it to its uploader.
     */
    private void uploadFile(final int index, final int upload_type, boolean isOverlapped, boolean isOverLapCheck, final boolean isDeleteCompleteList)
    {
        if (isCheckExtStop())
        {
            return;
        }

        UBLog.e("send_upload", "uploadFile() - 업로드 시작 , start index : " + index + ", type : " + upload_type);

        // State 1 is the stopped state, also checked just before an upload starts. Nothing new is
        // started while it holds.
        if (getUploadingState() == 1)
        {
            return;
        }

        // Once a set boundary has been reached, every later call reports message 16 instead of
        // uploading.
        if (setFinish == true)
        {
            sendHandlerMessage(16, index, false);
            return;
        }

        // While the network-change popup is showing, the file is reported with message 4 and code
        // -1, the same as the stopped state.
        if (true == mIsChangeNetworkPopup)
        {
            sendHandlerMessage(4, index, -1);
            return;
        }

        setUploadType(upload_type);

        // obj starts as a new empty set, so for upload types other than 1–3 it is never null. The
        // null check only catches null list entries.
        ServerUploadSendDataSet obj = new ServerUploadSendDataSet();
        mIsHideNotification = false;
        if (upload_type == 3)
        {
            if (mAllManualUploadList == null || mAllManualUploadList.size() == 0 || index >= mAllManualUploadList.size() || index < 0)
            {
                return;
            }

            mAllManualUploadList.get(index).mUploadPercent = 0;
            obj = mAllManualUploadList.get(index);
            // Retrying a failed (5) or stopped (7) entry removes its persisted record and its
            // entry in the matching list before the upload is attempted again.
            if (obj.mUploadStatus == 5)
            {
                mDbMgr.deleteUploadFailData(this, obj.mFileName, 5);
                mUploadFailList.remove(obj);
            }
            else if (obj.mUploadStatus == 7)
            {
                mDbMgr.deleteUploadFailData(this, obj.mFileName, 7);
                mUploadStopList.remove(obj);
            }
        }
        else if (upload_type == 1 || upload_type == 2)
        {
            if (mAllBackUpList == null || mAllBackUpList.size() == 0 || index >= mAllBackUpList.size() || index < 0)
            {
                if (mAllBackUpList != null)
                {
                    UBLog.e("send_backup", "backup end, mAllBackUpList.size : " + mAllBackUpList.size() + ", index : " + index);
                }
                else
                {
                    UBLog.e("send_backup", "backup end, mAllBackUpList is Null");
                }
                return;
            }

            mAllBackUpList.get(index).mUploadPercent = 0;
            obj = mAllBackUpList.get(index);
        }

        if (obj == null)
        {
            return;
        }
        else
        {
            UBPrefPhoneShared.setSendMgrPauseStatus(this, getUploadType(), false);

            // 자동백업 배터리, 네트워크 상태 조건 검사하여 업로드 여부를 결정
            if ("GB".equals(obj.getCallType()))
            {
                int uploadStatus = AgStatusInfo.getUploadStatus(this);

                // 충전 상태 문제로 멈춘 경우 충전 여부를 두 번 더 확인
                if (uploadStatus == 3)
                {
                    // Only a plugged-in reading triggers a fresh status query. After two unplugged
                    // readings, 500 ms apart, status 3 stands and the backup stops. The sleeps
                    // block the calling thread for up to one second.
                    for (int i = 0; i < 2; i++)
                    {
                        try
                        {
                            Thread.sleep(500);

                            boolean isPlugged = AgStatusInfo.isBatteryPlugged(this);
                            UBLog.e("send_backup", "충전상태 오류로 충전상태 재확인. i : " + i);
                            if (isPlugged)
                            {
                                UBLog.e("send_backup", "충전중으로 판단되어 자동백업 상태 다시 체크. i : " + i);
                                uploadStatus = AgStatusInfo.getUploadStatus(this);
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Any status other than 1 stops the automatic backup. Status 6 records a user
                // cancel, and status 4 also shows the roaming notification.
                if (uploadStatus != 1)
                {
                    UBLog.e("send_backup", "autobackup stop. 자동백업 상태 불일치, value : " + uploadStatus);

                    if (uploadStatus == 6)
                    {
                        mIsBackupCanceled_userCancel = true;
                    }

                    setStateChange(index, 2, upload_type);
                    sendHandlerMessage(8, index, false);
                    if (uploadStatus == 4)
                    {
                        showRoamingNotification(getUploadType());
                    }
                    return;
                }
            }

            // A non-empty mListTitle marks a header row, not a file. A "line" row separates sets.
            // A "folder" row is marked 3 and skipped.
            if (obj != null && obj.mListTitle != null && !obj.mListTitle.equals(""))
            {
                UBLog.d("send_upload", "uploadFile() - 데이터 셋이 타이틀이기 때문에 다음 파일로 skip" + ", title : " + obj.mListTitle + ", MimeType : " + obj.mMimeType);

                if (obj.mMimeType != null)
                {
                    if (obj.mMimeType.contains("line"))
                    {
                        setStateChange(index, 3, upload_type);

                        if (upload_type == 3)
                        {
                            if (mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null && index == 0)
                            {
                                mAllManualUploadList.get(index).isFileSending = true;
                            }
                        }
                        else
                        {
                            if (mAllBackUpList != null && mAllBackUpList.size() > index && mAllBackUpList.get(index) != null && index == 0)
                            {
                                mAllBackUpList.get(index).isFileSending = true;
                            }
                        }

                        if (getAllSucessCount() > 0)
                        {
                            showNotification(upload_type);
                        }

                        // A separator met after the first row ends the run here: setFinish and
                        // setFinishFileIndex stop this file and any later preparer at or past this
                        // index.
                        if (index != 0)
                        {
                            UBLog.w("send_upload", "uploadFile(), call showNotification, - 4, 1셋 완료 후 업로드 시작시");
                            setFinish = true;
                            setFinishFileIndex = index;
                            sendHandlerMessage(16, index, false);
                            return;
                        }
                        showNotification(upload_type);
                        sendHandlerMessage(2, index, isDeleteCompleteList);
                        return;
                    }
                    else if (obj.mMimeType.contains("folder"))
                    {
                        setStateChange(index, 3, upload_type);
                    }
                }

                sendHandlerMessage(2, index, false);
                return;
            }

            // Only statuses 0, 1, 2, 4, 5 and 7 are uploaded. Any other status, such as 6 given
            // here to skipped duplicates, is passed over with message 2.
            if (obj.mUploadStatus == 0 || obj.mUploadStatus == 7 || obj.mUploadStatus == 4 || obj.mUploadStatus == 1 || obj.mUploadStatus == 2 || obj.mUploadStatus == 5)
            {
            }
            else
            {
                UBLog.d("send_upload", "HANDLER_CODE_UPLOAD_SKIP, index : " + index + ", status : " + obj.mUploadStatus);
                sendHandlerMessage(2, index, false);
                return;
            }
        }

        if (obj.getShareProcessId() > 0)
        {
            mIsUplodingKakaoShareFile = true;
        }
        else
        {
            mIsUplodingKakaoShareFile = false;
        }

        // The start broadcast is sent only for type 1 when the auto-backup service state is not
        // already 2. The uploading state is set first, so receivers see state 2.
        if (getUploadType() == 1 && getAutoBackupServiceState() != 2)
        {
            setUploadingState(2);
            sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START"));
        }

        setUploadingState(2);

        // When no uploader slot is free the call returns without a handler message, and the
        // uploading state stays at 2.
        final int uploadPos = getUploaderIndex(index);
        if (-1 == uploadPos)
        {
            UBLog.e("send_upload", "-1 == uploadPos , file index : " + index);
            return;
        }
        final ServerUploadSendDataSet obj_f = obj;
        initUploaderPos(uploadPos);
        mMultiUploaders.get(uploadPos).mFileUpload = new Thread(new Runnable() {
            @Override
            public synchronized void run()
            {
                UBLog.d("send_upload", "uploadFile(), fileUpload Thread, 파일 업로드 시작을 위한 Upload Thread 생성 및 시작, index : " + index);
                UBLog.d("send_upload", "업로드 준비 시작 - start index : " + index);

                // Thread.interrupted clears the flag, so a thread interrupted before it runs exits
                // without touching any state.
                if (Thread.interrupted())
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - Thread.interrupted(), index : " + index);
                    return;
                }

                // Only files at or past the set boundary are stopped. Earlier files that are
                // already queued still prepare.
                if (setFinish == true && index >= setFinishFileIndex)
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - setFinish == true, index : " + index);
                    sendHandlerMessage(16, index, false);
                    return;
                }

                setStateChange(index, 1, upload_type);
                // The first preparer runs straight on unless some slot is already parked. Once
                // isUploadReady is true, every later preparer parks on its own Thread object until
                // another thread calls notify on it, so only one preparation proceeds at a time.
                // An interrupt during the wait is only logged, and preparation then continues.
                if (!isUploadReady)
                {
                    int uploadSize = mMultiUploaders.size();
                    for (int i = 0; i < uploadSize; i++)
                    {
                        if (mMultiUploaders.get(i).isWaiting)
                        {
                            synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                            {
                                try
                                {
                                    mMultiUploaders.get(uploadPos).isWaiting = true;
                                    mMultiUploaders.get(uploadPos).mFileUpload.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
                else
                {
                    synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                    {
                        try
                        {
                            mMultiUploaders.get(uploadPos).isWaiting = true;
                            mMultiUploaders.get(uploadPos).mFileUpload.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // From here on, every exit calls runNextUploader before it returns. Every exit
                // except the exception path of the file check also sends a handler message. Keep
                // both when adding an exit, or parked preparers and the caller are left waiting.
                // The uploadPos < size guards protect the slot list in case its size has changed
                // meanwhile.
                isUploadReady = true;

                if (mUploadServiceListener != null)
                {
                    mUploadServiceListener.onUploadPrepareStart();
                }

                UBLog.d("send_upload", "업로드 준비 시작, index : " + index);
                UBLog.p(CurUploadService.this, "upload prepare start, index : " + index);

                // Movie diary requests get their own notification before preparation starts.
                if (upload_type == 3 && mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null && mAllManualUploadList.get(index).isMovieDiaryRequest == true)
                {
                    showNotification_MD(0);
                }

                // The server folder list is cached across files and reloaded only when
                // mNeedRefreshFolderId is set. Every folder create or rename below sets it again,
                // because new ids are not added to the cache.
                if (true == mNeedRefreshFolderId)
                {
                    mNeedRefreshFolderId = false;

                    if (mFolderList != null)
                    {
                        mFolderList.clear();
                    }
                    else
                    {
                        mFolderList = new ArrayList<UBMsFileMngListFolderInfoSet>();
                    }

                    long cloudRootFolderID = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);

                    UBLog.d("send_upload", "폴더 리스트 요청, index : " + index);

                    // Folders are paged 300 at a time: 1–300, then 301–600, and so on. A page with
                    // fewer than 300 entries ends the loop. listSize is only updated from a
                    // successful response.
                    int startIndex = 1, endIndex = 300, listSize = 0;

                    do
                    {
                        UBLog.w("send_upload", "폴더 리스트 요청, startIdx : " + startIndex + ", endIdx : " + endIndex + ", rootFolderId : " + cloudRootFolderID);

                        UBLog.p(CurUploadService.this, "folderlist request(/list/folder)");
                        UBMNetworkResp folderMngListRes = UBMsContents.getInstance(CurUploadService.this).getFileMngListFolder(2, null, cloudRootFolderID, startIndex, endIndex, "PASS");

                        UBLog.w("send_upload", "폴더 리스트 응답, index : " + index);

                        if (folderMngListRes != null && folderMngListRes.getError() == UBMNetworkError.Err.SUCCESS)
                        {
                            UBMsArrayListDataSet resData = (UBMsArrayListDataSet) folderMngListRes.getDataSet();
                            if (resData != null && resData.getCode() == 10000)
                            {
                                UBLog.p(CurUploadService.this, "folderlist response, result : true");

                                ArrayList<UBMsFileMngListFolderInfoSet> folderList = resData.getList();
                                if (folderList != null)
                                {
                                    listSize = folderList.size();
                                    makeFolderIdList(folderList);
                                }
                            }
                        }

                        startIndex = startIndex + 300;
                        endIndex = endIndex + 300;

                        UBLog.w("send_upload", "listSize : " + listSize + ", next startIdx " + startIndex + ", next endIdx : " + endIndex);
                    }
                    while (listSize >= 300);

                    UBLog.d("send_upload", "폴더 ID 리스트 생성 완료, index : " + index);
                    if (mFolderList != null)
                    {
                        UBLog.d("send_upload", "폴더 ID 리스트 개수 : " + mFolderList.size());
                    }
                }

                // The folder is resolved from the stored id and relative path only when
                // mSelectedType is false. A parse failure leaves the base id at 0.
                long folderId = 0;
                if (obj_f.mSelectedType == false)
                {
                    try
                    {
                        folderId = Long.valueOf(obj_f.mServerFolderId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    String folderPath = obj_f.mSelectedFolderPath;
                    if (folderPath != null)
                    {
                        UBMsFileMngListFolderInfoSet folderData;
                        // The last path segment is not treated as a folder. For "A/B/x.jpg",
                        // totalCount is 3, so "A" and then "B" are looked up under the base
                        // folder.
                        String parsedPath[] = folderPath.split("/");
                        int totalCount = parsedPath.length;
                        long parentFolderId;
                        long savedFolderId = -1;

                        // The base folder must already be in the cached list. A lookup miss fails
                        // the file with -10 before any folder is created.
                        folderData = findFolderListData(folderId);
                        if (folderData == null)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 폴더 ID 찾기 실패, folderData = Null, index : " + index);
                            runNextUploader();
                            sendHandlerMessage(1, index, -10);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                        parentFolderId = folderData.getId();

                        for (int i = 0; i < totalCount - 1; i++)
                        {
                            String folderName = parsedPath[i];
                            folderData = getFolderListData_SameName(folderName, parentFolderId);
                            // At the first segment not found in the cache, that segment and every
                            // later one are created in turn, each under the one before. The outer
                            // walk then stops, since the cache cannot contain the new children.
                            if (folderData == null)
                            {
                                UBLog.d("send_upload", "새 폴더 생성 시작, index : " + index);
                                for (int j = i; j < totalCount - 1; j++)
                                {
                                    UBLog.p(CurUploadService.this, "folderCreate request(/folders/{parentFolderId})");

                                    folderName = parsedPath[j];
                                    UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(parentFolderId), folderName, "PASS", UBMiHost.API_AUTH_ID);
                                    if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                                    {
                                        UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                        if (folderData_create != null && folderData_create.getCode() == 10000)
                                        {
                                            mNeedRefreshFolderId = true;
                                            savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                            parentFolderId = savedFolderId;
                                            UBLog.p(CurUploadService.this, "folderCreate response, result : true");
                                        }
                                        else
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 폴더 생성 실패, data = Null, index : " + index);
                                            runNextUploader();
                                            sendHandlerMessage(1, index, -10);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        UBLog.e("send_upload", "업로드 준비 실패 - 폴더 생성 실패, index : " + index);
                                        runNextUploader();
                                        sendHandlerMessage(1, index, -10);
                                        if (uploadPos < mMultiUploaders.size())
                                        {
                                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                        }
                                        return;
                                    }
                                }
                                UBLog.d("send_upload", "새 폴더 생성 완료, index : " + index);
                                break;
                            }
                            else
                            {
                                savedFolderId = folderData.getId();
                                parentFolderId = folderData.getId();
                            }
                        }

                        // If the path has a single segment, or it is null, folderId ends up -1.
                        // The positive folder id check later rejects this unless the backup branch
                        // replaces mServerFolderId.
                        folderId = savedFolderId;
                    }
                    else
                    {
                        folderId = -1;
                    }

                    UBLog.e("send_upload", "Folder ID : " + folderId + ", index : " + index);
                    obj_f.mServerFolderId = String.valueOf(folderId);
                }

                // 파일의 유효성을 체크
                UBLog.p(CurUploadService.this, "check file validity");

                // A backup entry whose file is missing gets status 1007, and that status is
                // persisted. A manual entry only fails with -10.
                File file = null;
                try
                {
                    file = new File(obj_f.mFilePath);
                    if (!file.exists() || !file.isFile())
                    {
                        if (getUploadType() != 3 && mAllBackUpList != null && mAllBackUpList.size() > index)
                        {
                            mAllBackUpList.get(index).mUploadStatus = 1007;
                            updateAutoBackupDB(mAllBackUpList.get(index));
                        }

                        UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);
                        UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패, index : " + index + ", path : " + obj_f.mFilePath);
                        runNextUploader();
                        sendHandlerMessage(1, index, -10);
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }

                    UBLog.e("send_upload", "파일 사이즈 - obj.mfileSize : " + obj_f.mFileSize + ", file.length() : " + file.length());
                    // The size on disk replaces the stored size. The file name falls back to the
                    // on-disk name when empty.
                    obj_f.mFileSize = file.length();
                    if (TextUtils.isEmpty(obj_f.mFileName))
                    {
                        obj_f.mFileName = file.getName();
                    }
                    UBLog.i("send_upload", " * File 유효성 체크 성공, index : " + index);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패 : " + e.getMessage() + ", index : " + index + ", path : " + obj_f.mFilePath);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    runNextUploader();
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                UBLog.i("send_upload", " * ImoryId : " + getEncodedImoryId());
                UBLog.i("send_upload", "   name : " + obj_f.mFileName);
                UBLog.i("send_upload", "   path : " + obj_f.mFilePath);
                UBLog.i("send_upload", "   size : " + obj_f.mFileSize);

                // A zero-length file is rejected the same way as a missing one, including the
                // persisted 1007 for backups.
                if (0 >= obj_f.mFileSize)
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패 : 파일사이즈 : " + obj_f.mFileSize + ", index : " + index + ", path : " + obj_f.mFilePath);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    if (getUploadType() != 3 && mAllBackUpList != null && mAllBackUpList.size() > index)
                    {
                        mAllBackUpList.get(index).mUploadStatus = 1007;
                        updateAutoBackupDB(mAllBackUpList.get(index));
                    }

                    runNextUploader();
                    sendHandlerMessage(1, index, -10);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                if (!UBUtils.isNetworkEnable(CurUploadService.this))
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - 네트웍이 활성화 되어 있지 않는 경우, index : " + index);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    runNextUploader();
                    sendHandlerMessage(1, index, -9);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                if (TextUtils.isEmpty(getEncodedImoryId()))
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - imoryId 값이 없는 경우, index : " + index);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);
                    runNextUploader();
                    sendHandlerMessage(1, index, -4);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }
                    return;
                }

                // This is backup placement: root, then a folder chosen by file type, then a month
                // folder. The test mixes the entry's own type (1) with the call's upload_type (2).
                if (obj_f.getUploadType() == 1 || upload_type == 2)
                {
                    long fileCreateTime = obj_f.mCreateTime;
                    if (fileCreateTime <= 0)
                    {
                        fileCreateTime = System.currentTimeMillis();
                    }
                    // The month folder name uses a four-digit year with 년 and a zero-padded month
                    // with 월, so March formats as "03월". A missing create time (0 or less) falls
                    // back to the current time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월", Locale.KOREA);
                    String folderName = sdf.format(fileCreateTime);

                    long parentFolderId = -1;
                    long savedFolderId = -1;
                    parentFolderId = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);
                    // -1 means no root id is stored. A successful fetch stores it for later files.
                    // On failure parentFolderId stays -1, and the name lookups below find nothing.
                    if (-1 == parentFolderId)
                    {
                        UBLog.p(CurUploadService.this, "rootfolder request(/folder/root)");

                        UBMsFileMngFolderRootDataSet folderData = null;
                        UBMNetworkResp folderMngFolderRootRes = UBMsContents.getInstance(CurUploadService.this).getFileMngFolderRoot(2, null, "PASS");
                        if (folderMngFolderRootRes != null && folderMngFolderRootRes.getError() == UBMNetworkError.Err.SUCCESS)
                        {
                            folderData = (UBMsFileMngFolderRootDataSet) folderMngFolderRootRes.getDataSet();
                            if (folderData != null && folderData.getCode() == 10000)
                            {
                                UBLog.p(CurUploadService.this, "rootfolder response, result : true");

                                parentFolderId = folderData.getFolderId();
                                UBPrefPhoneShared.setCloudRootFolderID(CurUploadService.this, folderData.getFolderId());
                            }
                        }
                    }

                    UBMsFileMngListFolderInfoSet folderInfoData;
                    String backupFolderName;
                    if ("music".equals(obj_f.mFileType))
                    {
                        backupFolderName = "음악 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }
                    else if ("document".equals(obj_f.mFileType))
                    {
                        backupFolderName = "문서 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }
                    else
                    {
                        backupFolderName = "갤러리 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }

                    if (folderInfoData != null)
                    {
                        savedFolderId = folderInfoData.getId();
                    }

                    // For photo and movie types, an existing "자동 백업" folder is renamed to "갤러리 백업"
                    // and reused. Its id is kept even if the rename fails, so no second folder is
                    // created.
                    if (-1 == savedFolderId)
                    {
                        if ("photo".equals(obj_f.mFileType) || "movie".equals(obj_f.mFileType) || "movie_original".equals(obj_f.mFileType))
                        {
                            folderInfoData = getFolderListData_SameName("자동 백업", parentFolderId);

                            if (folderInfoData != null)
                            {
                                String tempFolderId = String.valueOf(folderInfoData.getId());

                                UBLog.e("send_upload", "갤러리 백업으로 rename 요청, folderId : " + tempFolderId);
                                UBLog.p(CurUploadService.this, "editfoldername request(/folders/{folderId}/edit)");
                                UBMNetworkResp folderMngSetFoldersEditRes = UBMiContents.getInstance(CurUploadService.this).setFoldersEdit(2, null, tempFolderId, "갤러리 백업", "PASS", UBMiHost.API_AUTH_ID);
                                if (folderMngSetFoldersEditRes != null && folderMngSetFoldersEditRes.getError() == UBMNetworkError.Err.SUCCESS)
                                {
                                    UBMNetworkDataSet resData = folderMngSetFoldersEditRes.getDataSet();
                                    if (resData != null && resData.getCode() == 10000)
                                    {
                                        UBLog.e("send_upload", "갤러리 백업으로 rename 요청 성공");
                                        UBLog.p(CurUploadService.this, "editfoldername response, result : true");

                                        mNeedRefreshFolderId = true;
                                    }
                                }

                                savedFolderId = folderInfoData.getId();
                            }
                            else
                            {
                                UBLog.d("send_upload", "자동백업 폴더 생성 시작, index : " + index);

                                UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                                // The parent is read again from preferences. After a successful
                                // root fetch above it equals parentFolderId.
                                UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this)), backupFolderName, "PASS", UBMiHost.API_AUTH_ID);
                                UBLog.d("send_upload", "자동백업 폴더 생성 완료, parentFolderId : " + savedFolderId + ", index : " + index);
                                if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                                {
                                    UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                    if (folderData_create != null && folderData_create.getCode() == 10000)
                                    {
                                        mNeedRefreshFolderId = true;
                                        savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                        UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                    }
                                }
                            }
                        }
                        else
                        {
                            UBLog.d("send_upload", "자동백업 폴더 생성 시작, index : " + index);

                            UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                            UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this)), backupFolderName, "PASS", UBMiHost.API_AUTH_ID);
                            UBLog.d("send_upload", "자동백업 폴더 생성 완료, parentFolderId : " + savedFolderId + ", index : " + index);
                            if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                            {
                                UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                if (folderData_create != null && folderData_create.getCode() == 10000)
                                {
                                    mNeedRefreshFolderId = true;
                                    savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                    UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                }
                            }
                        }
                    }

                    if (-1 == savedFolderId)
                    {
                        UBLog.e("send_upload", "업로드 준비 실패 - 백업 폴더 생성 실패된 경우로 업로드 실패 처리, index : " + index);
                        runNextUploader();
                        obj_f.mUploadStatus = 2;
                        sendHandlerMessage(1, index, -10);
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }

                    // Music and documents go straight into their backup folder. All other types go
                    // into a month folder beneath it.
                    if ("music".equals(obj_f.mFileType) || "document".equals(obj_f.mFileType))
                    {

                    }
                    else
                    {
                        // A result of -1 means no month folder of that name exists under the
                        // backup folder yet.
                        long backupDateFolderId = getFolderID_SameNameParentId(folderName, savedFolderId);
                        long backupFolderId = savedFolderId;
                        savedFolderId = backupDateFolderId;
                        if (-1 == savedFolderId)
                        {
                            UBLog.d("send_upload", "자동백업 날짜 폴더 생성 시작, index : " + index + ", name : " + folderName);
                            UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                            UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(backupFolderId), folderName, "PASS", UBMiHost.API_AUTH_ID);
                            UBLog.d("send_upload", "자동백업 날짜 폴더 생성 완료, backupFolderId : " + backupDateFolderId + ", index : " + index + ", name : " + folderName);
                            if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                            {
                                UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                if (folderData_create != null && folderData_create.getCode() == 10000)
                                {
                                    mNeedRefreshFolderId = true;
                                    savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                    UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                }
                            }
                        }

                        if (-1 == savedFolderId)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 백업 날짜에 해당하는 폴더 생성 실패된 경우로 업로드 실패 처리, index : " + index);
                            runNextUploader();
                            obj_f.mUploadStatus = 2;
                            sendHandlerMessage(1, index, -10);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                    }

                    obj_f.mServerFolderId = String.valueOf(savedFolderId);
                }

                obj_f.mUploadStatus = 1;

                UBLog.i("send_upload", "uploadFile(), fileUpload Thread, 용량 체크 요청, index : " + index);
                int tempUploadType = 0;
                // The request type maps 1→2, 2→3 and 3→4; anything else maps to 4. mUploadmode
                // below uses the same mapping as strings.
                switch (getUploadType())
                {
                    case 1:
                        tempUploadType = 2;
                        break;
                    case 2:
                        tempUploadType = 3;
                        break;
                    case 3:
                        tempUploadType = 4;
                        break;
                    default:
                        tempUploadType = 4;
                        break;
                }

                String size = String.valueOf(obj_f.mFileSize);
                // The folder id is remembered per flow, manual upload or backup.
                if (getUploadType() == 3)
                {
                    UBPrefPhoneShared.setCurrentUploadFolderId(CurUploadService.this, obj_f.mServerFolderId);
                }
                else
                {
                    UBPrefPhoneShared.setCurrentBackupFolderId(CurUploadService.this, obj_f.mServerFolderId);
                }

                UBLog.p(CurUploadService.this, "serverinfo request(getScnFilesInfoUpload)");
                UBLog.d("send_upload", "업로드 서버 정보 요청, index : " + index);

                UBMNetworkResp fileInfoRes = UBMiContents.getInstance(CurUploadService.this).getScnFilesInfoUpload(2, null, size, obj_f.getCallType(), String.valueOf(tempUploadType), obj_f.mFileName, obj_f.mServerFolderId, UBUtils.getCTNNumber(CurUploadService.this), UBSettingActivity.getAutoBackupState(CurUploadService.this), "PASS", UBMiHost.API_AUTH_ID);

                UBLog.d("send_upload", "업로드 서버 정보 응답, index : " + index + ", fileId : " + obj_f.mFileId + ", fileName : " + obj_f.mFileName);

                if (fileInfoRes != null && fileInfoRes.getError() == UBMNetworkError.Err.SUCCESS)
                {
                    UBMiFilesInfoUpload1DataSet resData = (UBMiFilesInfoUpload1DataSet) fileInfoRes.getDataSet();
                    if (resData == null)
                    {
                        UBLog.e("send_upload", "업로드 준비 실패 - 업로드 서버 정보 획득 실패, resData = Null, index : " + index);
                        UBLog.p(CurUploadService.this, "serverinfo response, result : false");

                        runNextUploader();
                        obj_f.mUploadStatus = 2;
                        // When server info fails, the error is -2 if the network is up and -9 if
                        // it is down, so the caller can tell them apart.
                        if (UBUtils.isNetworkEnable(getApplicationContext()) == true)
                        {
                            sendHandlerMessage(1, index, -2);
                        }
                        else
                        {
                            sendHandlerMessage(1, index, -9);
                        }
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }
                    else
                    {
                        UBLog.w("send_upload", "getScnFilesInfoUpload Data ");
                        UBLog.w("send_upload", "  data getCurFileSize : " + resData.getCurFileSize());
                        UBLog.w("send_upload", "  data getUploadId : " + resData.getUploadId());
                        UBLog.w("send_upload", "  data getTraceId : " + resData.getTraceId());
                        UBLog.w("send_upload", "  data getUseSize : " + resData.getUseSize());
                        UBLog.w("send_upload", "  data getHostName : " + resData.getHostName());
                        UBLog.w("send_upload", "  data getAddress : " + resData.getAddress());

                        // Resetting selectOverLap keeps a choice made for an earlier file from
                        // being applied to this one.
                        selectOverLap = 0;
                        int resultCode;

                        if (getUploadType() == 3)
                        {
                            obj_f.mUploadmode = "4";
                        }
                        else if (getUploadType() == 2)
                        {
                            obj_f.mUploadmode = "3";
                        }
                        else if (getUploadType() == 1)
                        {
                            obj_f.mUploadmode = "2";
                        }

                        try
                        {
                            resultCode = resData.getResultCode();

                            UBLog.p(CurUploadService.this, "serverinfo response, result : true, code : " + resultCode);

                            // Code 4015 marks a duplicate on the server. Outside the
                            // delete-complete-list flow it defaults to overwrite mode "5" using
                            // the server file id.
                            if (resultCode == 4015)
                            {
                                if (!isDeleteCompleteList)
                                {
                                    obj_f.mUploadmode = "5";
                                    obj_f.mFileId = String.valueOf(resData.getFileId());
                                }
                                else
                                {
                                    obj_f.mUploadmode = "4";
                                }
                            }
                            else
                            {
                                obj_f.mUploadmode = "4";
                            }

                            if (resultCode == 4015 && !isDeleteCompleteList)
                            {
                                OverLapInfo duplcateFileInfo = new OverLapInfo();
                                duplcateFileInfo.mFileName = resData.getDupFileName();
                                duplcateFileInfo.mSubTitle = resData.getDupFileSize() + "Byte" + "/" + resData.getDupFileRegDt();
                                duplcateFileInfo.mThumbPath = resData.getDupFileThumbPath();

                                // Backups never prompt on a duplicate. The file is marked 6,
                                // mIsBackupFileSkip is set, and message 3 moves on to the next
                                // file.
                                if (getUploadType() != 3)
                                {
                                    UBLog.e("send_backup", "업로드 준비 실패 - 백업에서 중복 파일 발생하여 스킵처리, index : " + index);

                                    runNextUploader();
                                    mIsBackupFileSkip = true;
                                    obj_f.mUploadStatus = 6;
                                    setStateChange(index, 6, upload_type);
                                    sendHandlerMessage(3, index, false);
                                    if (uploadPos < mMultiUploaders.size())
                                    {
                                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                    }
                                    return;
                                }
                                else
                                {
                                    if (isEmail)
                                    {
                                        obj_f.mUploadmode = "5";
                                    }
                                    else
                                    {
                                        // The prompt is shown only while neither all-overwrite nor
                                        // all-skip has been chosen. Message 10 carries the local
                                        // file description first and the server copy second. This
                                        // thread then parks on its own Thread object until it is
                                        // woken, and reads selectOverLap afterwards.
                                        if (!Alloverwrite && !AllSkip)
                                        {
                                            OverLapInfo originalFileInfo = new OverLapInfo();
                                            originalFileInfo.mFileName = obj_f.mFileName;
                                            originalFileInfo.mSubTitle = String.valueOf(obj_f.mFileSize) + "Byte" + "/" + String.valueOf(obj_f.mCreateTime);
                                            originalFileInfo.mThumbPath = obj_f.mFilePath;
                                            originalFileInfo.mThumbId = obj_f.mThumbId;
                                            originalFileInfo.mFileType = obj_f.mFileType;

                                            ArrayList<OverLapInfo> fileList = new ArrayList<OverLapInfo>();
                                            fileList.add(originalFileInfo);
                                            fileList.add(duplcateFileInfo);

                                            sendHandlerMessage(10, index, fileList);

                                            synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                                            {
                                                mMultiUploaders.get(uploadPos).mFileUpload.wait();
                                            }

                                            isUploadReady = true;
                                        }

                                        // Only the first duplicate in this flow refreshes the
                                        // notification; isFileOverlap is not reset here.
                                        if (isFileOverlap == false)
                                        {
                                            showNotification(getUploadType());
                                            isFileOverlap = true;
                                        }

                                        // Choices are tested in this order: single overwrite (4),
                                        // single skip (3), overwrite (2) or Alloverwrite, skip (1)
                                        // or AllSkip. If none matches, the mode "5" and file id
                                        // set above stay in place, so the file overwrites the
                                        // server copy.
                                        if (selectOverLap == 4 && !Alloverwrite)
                                        {
                                            obj_f.mUploadmode = "5";
                                            obj_f.mFileId = String.valueOf(resData.getFileId());
                                        }
                                        else if (selectOverLap == 3 && !AllSkip)
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 중복 파일 Single Skip 처리, index : " + index);
                                            runNextUploader();
                                            obj_f.mUploadStatus = 6;
                                            setStateChange(index, 6, upload_type);
                                            sendHandlerMessage(3, index, false);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                        else if (selectOverLap == 2 || Alloverwrite)
                                        {
                                            obj_f.mUploadmode = "5";
                                            obj_f.mFileId = String.valueOf(resData.getFileId());
                                        }
                                        else if (selectOverLap == 1 || AllSkip)
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 중복 파일 AllSkip 처리, index : " + index);
                                            runNextUploader();
                                            obj_f.mUploadStatus = 6;
                                            setStateChange(index, 6, upload_type);
                                            sendHandlerMessage(3, index, false);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                            else if (resultCode == 4015)
                            {
                                UBLog.e("send_upload", "업로드 준비 실패 - 완료 목록 삭제 후 중복 파일 스킵, index : " + index);
                                runNextUploader();
                                sendHandlerMessage(1, index, 0);
                                if (uploadPos < mMultiUploaders.size())
                                {
                                    mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                }
                                return;
                            }
                            else
                            {
                                // For a non-duplicate, the mode is set back to the same per-type
                                // value used for the server request. Any earlier "4" is
                                // overridden.
                                mLastUploadType = obj_f.mFileType;
                                if (getUploadType() == 3)
                                {
                                    obj_f.mUploadmode = "4";
                                }
                                else if (getUploadType() == 2)
                                {
                                    obj_f.mUploadmode = "3";
                                }
                                else if (getUploadType() == 1)
                                {
                                    obj_f.mUploadmode = "2";
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - code 확인 중 Exception 발생, index : " + index);
                            runNextUploader();
                            e.printStackTrace();
                            obj_f.mUploadStatus = 6;
                            sendHandlerMessage(2, index, false);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            return;
                        }

                        // The upload resumes from the size the server already holds. Zero or a
                        // negative value restarts from 0.
                        if (resData.getCurFileSize() > 0)
                        {
                            obj_f.mUploadedSize = resData.getCurFileSize();
                        }
                        else
                        {
                            obj_f.mUploadedSize = 0;
                        }

                        // Code 4016 sets mode "1" after all the other mode assignments, so it wins
                        // over them.
                        if (resultCode == 4016)
                        {
                            obj_f.mUploadmode = "1";
                        }

                        // 획득한 서버 정보를 등록
                        obj_f.mUploadId = resData.getUploadId();
                        obj_f.mtraceId = resData.getTraceId();

                        // If getTempUseSize returns null, the server's used capacity is unknown
                        // and the file fails with -2.
                        if (getTempUseSize(String.valueOf(resData.getUseSize())) == null)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 서버 용량 확인 불가, index : " + index);
                            runNextUploader();
                            mIsAllBackupFileOverlap = false;
                            obj_f.mUploadStatus = 2;
                            sendHandlerMessage(1, index, -2);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }

                        // Code 4014 is passed on as the message argument. By this point the upload
                        // and trace ids are already stored on the entry.
                        if (resultCode == 4014)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 서버 용량 부족, index : " + index);
                            runNextUploader();
                            mIsAllBackupFileOverlap = false;
                            sendHandlerMessage(1, index, 4014);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }

                        long newFolderId = 0;
                        try
                        {
                            newFolderId = Long.valueOf(obj_f.mServerFolderId);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // A folder id that is missing, unparsable or not positive is never sent to
                        // the uploader.
                        if (newFolderId <= 0)
                        {
                            runNextUploader();
                            obj_f.mUploadStatus = 2;
                            sendHandlerMessage(1, index, -10);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            return;
                        }
                        obj_f.mServerHost = resData.getHostName();
                        obj_f.mServerAddress = resData.getAddress();

                        // The prepared object is written back to index whatever that slot now
                        // holds. The list then matches what the uploader is given.
                        if (uploadPos < mMultiUploaders.size() && mMultiUploaders.get(uploadPos).mUploader != null)
                        {
                            if (getUploadType() == 3)
                            {
                                if (mAllManualUploadList != null && mAllManualUploadList.size() > index)
                                {
                                    mAllManualUploadList.set(index, obj_f);
                                }
                            }
                            else
                            {
                                if (mAllBackUpList != null && mAllBackUpList.size() > index)
                                {
                                    mAllBackUpList.set(index, obj_f);
                                }
                            }

                            // The next preparer is released before this file starts its upload, so
                            // preparing the next file overlaps with this transfer.
                            runNextUploader();

                            // Preparation can take several network round trips, so the stopped
                            // state (1) is checked again just before the upload starts. When
                            // stopped, message 4 is sent instead.
                            if (getUploadingState() == 1)
                            {
                                UBLog.e("send_upload", "업로드 준비 실패 - 업로드 상태가 중지 상태임, index : " + index + ", checkChangeFileIndex : " + mMultiUploaders.get(uploadPos).checkChangeFileIndex);
                                sendHandlerMessage(4, index, -1);
                                if (uploadPos < mMultiUploaders.size())
                                {
                                    mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                }
                                return;
                            }

                            // If checkChangeFileIndex was raised while this file was preparing,
                            // the slot's fileIndex replaces index for the upload. The flag is
                            // cleared once it has been consumed.
                            int saveIndex = index;
                            if (uploadPos < mMultiUploaders.size() && mMultiUploaders.get(uploadPos).checkChangeFileIndex)
                            {
                                saveIndex = mMultiUploaders.get(uploadPos).fileIndex;
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            UBLog.v("send_upload", "@@@@@@@ checkChangeFileIndex(" + uploadPos + ") : " + mMultiUploaders.get(uploadPos).checkChangeFileIndex + ", index : " + index + ", uploadFileIdx : " + saveIndex);

                            UBLog.d("send_upload", "업로드 준비 완료, index : " + saveIndex);
                            UBLog.p(CurUploadService.this, "upload prepare complete, index : " + saveIndex);

                            mIsAllBackupFileOverlap = false;
                            mMultiUploaders.get(uploadPos).mUploader.UploadStart(obj_f, saveIndex, "0", "0");
                        }
                        else
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - uploader size error, index : " + index);

                            runNextUploader();
                            obj_f.mUploadStatus = 2;
                            sendHandlerMessage(1, index, -1);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                    }
                }
                else
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - 업로드 서버 정보 획득 실패, index : " + index);
                    UBLog.p(CurUploadService.this, "serverinfo response, result : false");

                    runNextUploader();
                    obj_f.mUploadStatus = 2;
                    if (UBUtils.isNetworkEnable(getApplicationContext()) == true)
                    {
                        sendHandlerMessage(1, index, -2);
                    }
                    else
                    {
                        sendHandlerMessage(1, index, -9);
                    }
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }
                    return;
                }
            }
        });
        // Only a thread that has not been started is started.
        if (mMultiUploaders.get(uploadPos).mFileUpload.getState() == Thread.State.NEW)
        {
            mMultiUploaders.get(uploadPos).mFileUpload.start();
        }
    }
}
