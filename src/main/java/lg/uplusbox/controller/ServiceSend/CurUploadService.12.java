package lg.uplusbox.controller.ServiceSend;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import java.math.BigInteger;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service {
    private int mBackupCurrentCompleteCount = 0;    /* 처리 완료 카운트 */
    private String mCallType = "";
    private int mBackupTotalCount = 0;
    private int mSucessPhotoCount = 0;
    private String mLastUploadType = null;
    private boolean isEmail = false;
    public boolean mIsKakaoOrJoyn = false;
    private int mManualUploadCurrentCompleteCount = 0; /* 처리 완료 카운트 */
    private int mManualUploadTotalCount = 0;

    /**
     * Entries are summed for the notification totals. Index 0 is read as the photo total in the OC
     * completion text.
     */
    public ArrayList<Integer> arTotalCount;

    private boolean mIsRoamingIndicatorEnable = false;
    private int mUploadLastIndex = 0;
    private int mBackupLastIndex = 0;
    public boolean mIsOtherShare = false;

    private boolean isUploadReady = false; // 업로드 준비 편의를 위한 flag

    private ArrayList<MultiUploader> mMultiUploaders;
    private OnUploadServiceListener mUploadServiceListener;

    public interface OnUploadServiceListener {
        public void onStarted(int uploadType, int uploadCount);
        public void onProgress(int uploadType, int uploadedFileIndex, int totalFileCount);
        public void onCompletedUploadEndSave();
        public void onCompleted(int totalCount);
        public void onUploadPrepareStart();
        public void onUploadPrepareEnd();
        public void onUploadStop(boolean manually, int state, int uploadType);
        public void onUploadRetry(boolean manually);
        public void onCallProductPage();
        public void onListUpdated(int type);
        public void onUploadCancel(boolean auto, int lastIndex, int totalCount);
        public void onCompletedListDeleteFinish(boolean isAllCompleted);
        public void onItemStateChange(int type, int itemIndex, int state);
    }
    private NotificationManager mNotificationManager;
    private NotificationManager mNotificationManager_Backup;
    NotificationCompat.Builder mUploadBuilder;
    NotificationCompat.Builder mBackupBuilder;

    /**
     * Read for upload types 1 and 2.
     */
    public ArrayList<ServerUploadSendDataSet> mAllBackUpList; // 전체 파일 업로드 ( 백업 ) 리스트
    /**
     * Read for upload type 3.
     */
    public ArrayList<ServerUploadSendDataSet> mAllManualUploadList; //전체 파일 업로드 ( 수동 ) 리스트

    // Looks up the MediaStore image id for the given file path; empty if not found
    private String getMediaStoreFileID(Context context, String filePath) {
        // Returns an empty string when the path is empty, the query throws, or no row matches.
        // Otherwise the first matching row's id is returned.
        String fileId = "";
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "_id"}, "_data LIKE ?", new String[]{filePath}, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                fileId = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return fileId;
    }

    /**
     * The next file is one past the highest fileIndex held by any uploader. For example, uploaders
     * on 4, 7 and 5 give 8, which is returned only if the list for the current type has more than
     * 8 entries. Returns -1 when no uploader holds an index of 0 or more, or when the list is used
     * up. For types other than 1, 2 and 3 the value is returned unchecked.
     */
    private int getNextUploadFileIndex() {
        if (mMultiUploaders == null) return -1;

        int next = -1;
        for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
            if (mMultiUploaders.get(i).fileIndex > next) {
                next = mMultiUploaders.get(i).fileIndex;
            }
        }

        if (next < 0) {
            return -1;
        } else {
            next += 1;

            if (getUploadType() == 1 || getUploadType() == 2) {
                if (mAllBackUpList != null && next < mAllBackUpList.size()) {
                    return next;
                } else {
                    return -1;
                }
            } else if (getUploadType() == 3) {
                if (mAllManualUploadList != null && next < mAllManualUploadList.size()) {
                    return next;
                } else {
                    return -1;
                }
            }
        }

        return next;
    }

    // Moves the uploader currently on currentFileIndex to fileIndex if that file exists in the list of the upload type
    private boolean hasNext(int currentFileIndex, int fileIndex, int uploadType) {
        if (fileIndex < 0) {
            return false;
        }

        if (uploadType == 3) {
            if (mAllManualUploadList != null && !mAllManualUploadList.isEmpty()
                    && fileIndex < mAllManualUploadList.size()) {
                // With no uploader list, true is returned and nothing is moved.
                if (mMultiUploaders != null) {
                    int uploaderIndex = getUploaderIndex(currentFileIndex);
                    // In a manual upload, a file still in status 1 is switched to state 2 when its
                    // uploader leaves it. This runs before the uploader lookup, so it also happens
                    // when no uploader is found.
                    if (mAllManualUploadList.size() > currentFileIndex
                            && mAllManualUploadList.get(currentFileIndex).mUploadStatus == 1) {
                        setStateChange(currentFileIndex, 2, getUploadType());
                    }
                    if (uploaderIndex == -1) {
                        return false;
                    }
                    mMultiUploaders.get(uploaderIndex).fileIndex = fileIndex;
                }
                return true;
            }
        } else if (uploadType == 2 || uploadType == 1) {
            if (mAllBackUpList != null && !mAllBackUpList.isEmpty() && fileIndex < mAllBackUpList.size()) {
                if (mMultiUploaders != null) {
                    int uploaderIndex = getUploaderIndex(currentFileIndex);
                    if (uploaderIndex == -1) {
                        return false;
                    }
                    mMultiUploaders.get(uploaderIndex).fileIndex = fileIndex;
                }
                return true;
            }
        }
        return false;
    }

    // Position of the uploader working on the given file index, or -1
    private int getUploaderIndex(int fileIndex) {
        if (mMultiUploaders != null) {
            for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
                if (mMultiUploaders.get(i) != null && mMultiUploaders.get(i).fileIndex == fileIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void updateAutoBackupDB(ServerUploadSendDataSet dataSet) {
        UploadDBDataSet dbData = new UploadDBDataSet();
        String encodedImoryId = getEncodedImoryId();
        dbData.setId(dataSet.mFileId);
        dbData.setName(dataSet.mFileName);
        dbData.setPath(dataSet.mFilePath);
        dbData.setSize(dataSet.mFileSize);

        // Types map to 1, 2, 4 and 8. Any other type string leaves the type unset. mFileType must
        // not be null.
        if (dataSet.mFileType.equals("1") || dataSet.mFileType.equals("photo")) {
            dbData.setType(1);
        } else if (dataSet.mFileType.equals("2") || dataSet.mFileType.equals("movie")) {
            dbData.setType(2);
        } else if (dataSet.mFileType.equals("3") || dataSet.mFileType.equals("music")) {
            dbData.setType(4);
        } else if (dataSet.mFileType.equals("5") || dataSet.mFileType.equals("document")) {
            dbData.setType(8);
        }

        // Status is always 1, and the real upload status is kept in statusParam. Upload time is
        // the moment of this call, not the file's creation time.
        dbData.setStatus(1);
        dbData.setStatusParam(dataSet.mUploadStatus);
        dbData.setCreateTime(dataSet.mCreateTime);
        dbData.setUploadTime(System.currentTimeMillis());
        new UploadDBMgr(this, encodedImoryId).modifyUploadDBData(dbData, false);
    }

    /**
     * Reports prepare end to the listener first, even when there are no uploaders, then hands the
     * turn to a single waiting uploader.
     */
    private void runNextUploader() {
        if (mUploadServiceListener != null) {
            mUploadServiceListener.onUploadPrepareEnd();
        }

        if (mMultiUploaders == null)
            return;

        isUploadReady = false;
        // Only the first waiting uploader is resumed per call, and the break leaves the others
        // parked. isWaiting is cleared even when that uploader's thread is no longer alive, so it
        // will not be picked again.
        for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
            if (mMultiUploaders.get(i).isWaiting) {
                mMultiUploaders.get(i).isWaiting = false;

                if (mMultiUploaders.get(i).mFileUpload != null && mMultiUploaders.get(i).mFileUpload.isAlive()) {
                    // A parked uploader is resumed through notify on its own Thread object. Java
                    // allows notify only while that object's monitor is held, so without this
                    // synchronized block IllegalMonitorStateException is thrown.
                    synchronized (mMultiUploaders.get(i).mFileUpload) {
                        mMultiUploaders.get(i).mFileUpload.notify();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns null instead of throwing for null or non-numeric text, so callers must check for
     * null.
     */
    public BigInteger getTempUseSize(String useSize) {
        BigInteger result = null;
        try {
            result = new BigInteger(useSize);
        } catch (Exception e) {
            if (UBUtils.LOG_EXCEPTION) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void showNotification(int uploadType) {
        // No progress notification is posted for the Kakao/joyn, other-share or email flows.
        if (mIsKakaoOrJoyn || mIsOtherShare || isEmail) {
            return;
        }

        UBLog.d("send_upload", "showNotification()");
        int totalCount = 0;
        // arTotalCount must be set before this call. Its entries are summed, and a sum below 1
        // shows nothing.
        for (int i = 0; i < arTotalCount.size(); i++) {
            totalCount += arTotalCount.get(i);
        }

        if (totalCount < 1) return;

        if (uploadType == 1 || uploadType == 2) {
            // A zero total is recounted once from the last index. If it is still zero, nothing is
            // shown.
            if (mBackupTotalCount == 0) {
                UBLog.i("send_upload", "showNotification() - mBackupTotalCount ==0 개수 다시 셈 , mBackupLastIndex : " + mBackupLastIndex);
                setNotificationTotalCount(mBackupLastIndex, getUploadType());
            }
            if (mBackupTotalCount == 0) {
                return;
            }
            hideCompleteNotification_Type(uploadType);
            hideErrorNotification_Type();
            hideStorageErrorNotification_Type();
            hideRoamingNotification_Type();
            hideBackupUserCancelNotification();
            hideUploadUserCancelNotification();
            hideBackupEndNotification();

            // The builder is only created here and not posted. The current completed count goes on
            // to setNotificationPendingIntent.
            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setSmallIcon(R.drawable.common_icon_upload_nor)
                    .setAutoCancel(false);
            setNotificationPendingIntent(mBackupCurrentCompleteCount);
        } else {
            if (mManualUploadTotalCount == 0) {
                UBLog.i("send_upload", "showNotification() - mManualUploadTotalCount ==0 개수 다시 셈 , mUploadLastIndex : " + mUploadLastIndex);
                setNotificationTotalCount(mUploadLastIndex, getUploadType());
            }
            if (mManualUploadTotalCount == 0) {
                return;
            }

            hideCompleteNotification_Type(uploadType);
            hideErrorNotification_Type();
            hideStorageErrorNotification_Type();
            hideRoamingNotification_Type();
            hideBackupUserCancelNotification();
            hideUploadUserCancelNotification();
            hideBackupEndNotification();

            mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setSmallIcon(R.drawable.common_icon_upload_nor)
                    .setAutoCancel(false);
            setNotificationPendingIntent(mManualUploadCurrentCompleteCount);
        }
    }

    private void showCompletedNotification(int uploadType) {
        if (mIsKakaoOrJoyn || mIsOtherShare || isEmail) {
            return;
        }

        UBLog.d("send_upload", "showCompletedNotification()");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        int totalCount = 0;
        for (int i = 0; i < arTotalCount.size(); i++) {
            totalCount += arTotalCount.get(i);
        }

        String sucessCount = getUploadedSucessCount();
        // The success count is compared as text. When nothing succeeded or nothing was counted,
        // all notifications are cleared instead of posting.
        if (totalCount < 1 || sucessCount.equals("0")) {
            hideNotification();
            return;
        }

        if (mLastUploadType == null) {
            hideNotification();
            return;
        }

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String notiText = "";

        if (uploadType == 1 || uploadType == 2) {
            intent.putExtra("view_mode", 2);
            int notificationId = 1003;
            // GU and OC both open the file sending manager and post under id 1003. Any other call
            // type is treated as automatic backup, posts under 1002 and sets the entry mode to
            // NEWS_ENTER_MSG.
            if ("GU".equals(mCallType)) { // GU 요청
                intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
                notiText = getString(R.string.upload_complite_now);
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            } else if ("OC".equals(mCallType)) {
                intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
                // Only a photo upload gets text here. With 3 of 5 photos sent, the count reads
                // "3/5". Other types leave the text empty. Reading index 0 cannot fail because
                // totalCount of at least 1 means the list is not empty.
                if (mLastUploadType.equals("1") || mLastUploadType.equals("photo")) {
                    notiText = getString(R.string.home_photo_text) + " " + mSucessPhotoCount + "/" + String.valueOf(arTotalCount.get(0)) +
                            " " + getString(R.string.ub_file_send_manual_backup_complete);
                }
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            } else {
                intent.putExtra("SUB_LAUNCH_DATA", "NEWS_ENTER_MSG");
                notificationId = 1002;
                notiText = getString(R.string.ub_file_send_backup_complete);
                UBLog.e("send_backup", "자동백업 노티 : 자동백업이 완료 되었습니다.");
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "NEWS_ENTER_MSG");
            }

            // Request code 21 is shared with the backup end and user-cancel notifications. A
            // matching PendingIntent is reused, and only FLAG_UPDATE_CURRENT replaces its stored
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 21, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title = getString(R.string.app_name);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(title)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);

            mNotificationManager_Backup.notify(notificationId, mBackupBuilder.build());
        } else if (uploadType == 3) {
            notiText = getString(R.string.ub_file_send_upload_complete);
            boolean isAllFileupload = true;
            if (mAllManualUploadList != null) {
                int total = mAllManualUploadList.size();
                for (int i = 0; i < total; i++) {
                    UBLog.d("send_upload", i + " : " + mAllManualUploadList.get(i).mUploadStatus);
                    // Any manual entry in status 2 or 5 switches the text to the partial failure
                    // message.
                    if (mAllManualUploadList.get(i).mUploadStatus == 2
                            || mAllManualUploadList.get(i).mUploadStatus == 5) {
                        isAllFileupload = false;
                        break;
                    }
                }
            }

            // 일부 실패 시, 에러 메시지 출력
            if (!isAllFileupload) {
                notiText = getString(R.string.ub_file_send_upload_end_fail_msg);
            }

            intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
            intent.putExtra("view_mode", 1);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 11, intent, 0);

            mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setTicker(notiText)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);
            // The manual completion uses id 1000 on the upload manager. Backup notifications go
            // through mNotificationManager_Backup.
            mNotificationManager.notify(1000, mUploadBuilder.build());
            UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
        }
    }

    private void showStorageErrorNotification(int uploadType) {
        UBLog.d("send_upload", "showStorageErrorNotification()");
        hideDoingNotification_Type(uploadType);
        hideCompleteNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        // Only backup types post a storage-full notification, after recording it in the DB and
        // refreshing the news icon. Manual types still have the other notifications hidden above.
        if (uploadType == 1 || uploadType == 2) {
            Intent intent = new Intent(this, TitleActivity.class);

            intent.putExtra("SUB_LAUNCH_DATA", "GO_PRODUCT_PAGE");
            String notiText = getString(R.string.ub_file_send_backup_storage_full);

            // DB insert 및 뉴스 아이콘 UI 갱신
            UploadDBApi.insertCloudStorageFullData(this, System.currentTimeMillis());
            UBUtils.refreshNewsIcon(this);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 30, intent, 0);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setTicker(notiText)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setProgress(0, 0, false)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);
            mBackupBuilder.setPriority(128);

            mNotificationManager_Backup.notify(1011, mBackupBuilder.build());

            // Sent after posting so listeners re-read the storage-full record written above.
            sendBroadcast(new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH"));
        } else {
            // ignore for manual
        }
    }

    private void showRoamingNotification(int uploadType) {
        // The flag is set here and never cleared in this method, so later calls return at once.
        // The hides also run for manual types, though only backup types post.
        if (mIsRoamingIndicatorEnable) return;

        UBLog.d("send_upload", "showRoamingNotification()");

        mIsRoamingIndicatorEnable = true;
        hideDoingNotification_Type(uploadType);
        hideCompleteNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();

        if (uploadType == 1 || uploadType == 2) {
            Intent intent = new Intent(this, TitleActivity.class);

            intent.putExtra("SUB_LAUNCH_DATA", "GO_FILEUPLOAD_PAGE");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 31, intent, 0);

            String notiText = getString(R.string.ub_file_send_backup_roaming);
            String title = getString(R.string.app_name);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(title)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);

            mNotificationManager_Backup.notify(1012, mBackupBuilder.build());
        } else {
            // ignore for manual
        }
    }

    /**
     * Unlike showNotification, this is not suppressed by the share or email flags. It posts under
     * id 1017 and sets the entry mode to file_sending_mgr.
     */
    private void showBackupEndNotification(int endType, int uploadType) {
        UBLog.d("send_upload", "showBackupEndNotification()");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideCompleteNotification_Type(uploadType);

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        intent.putExtra("view_mode", 2);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 21, intent, 0);
        // endType is a string resource id used as the message text.
        String notiText = getString(endType);

        String title = getString(R.string.app_name);

        mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setTicker(title)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notiText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(0xE83668);

        UBLog.e("send_upload", "show BACKUP_END_NETWORK_CHANGE, msg : " + notiText);
        mNotificationManager_Backup.notify(1017, mBackupBuilder.build());
        UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "file_sending_mgr");
    }

    /**
     * Posts under id 1015 and points the entry mode at the file sending manager.
     */
    private void showBackupUserCancelNotification(int uploadType) {
        UBLog.d("send_upload", "사용자 백업 취소 노티 발생.");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideCompleteNotification_Type(uploadType);
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        intent.putExtra("view_mode", 2);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 21, intent, 0);
        String notiText = getString(R.string.ub_file_send_backup_user_cancel);

        String title = getString(R.string.app_name);

        mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setTicker(title)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notiText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(0xE83668);

        mNotificationManager_Backup.notify(1015, mBackupBuilder.build());
        UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "file_sending_mgr");
    }

    /**
     * State of one upload slot: its worker thread, the file it is on, and whether it is parked.
     */
    class MultiUploader {
        Uploader mUploader;
        /**
         * Index into mAllBackUpList for types 1 and 2, or mAllManualUploadList for type 3.
         */
        int fileIndex;
        int mUploaderStatus;
        /**
         * True while the slot is parked. runNextUploader clears it before waking the thread.
         */
        boolean isWaiting;
        boolean setFinishWaiting;
        Thread mFileUpload;
        boolean checkChangeFileIndex = false;
    }
}
