package lg.uplusbox.controller.ServiceSend;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service {
    public boolean mIsBackupCanceled_userCancel = false; // 백업전송, 취소버튼 선택 여부

    private String mCallType = "";
    private boolean mIsHideNotification = false;

    public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
    public ArrayList<ServerUploadSendDataSet> mAllBackUpList;

    // 업로드,백업 한개 리스트 갯수 총합 저장
    private int mManualUploadTotalCount = 0;
    private int mBackupTotalCount = 0;

    private ArrayList<String> mPhotoUploadFolderIdList;
    private ArrayList<String> mVideoUploadFolderIdList;
    private ArrayList<String> mMusicUploadFolderIdList;
    private ArrayList<String> mDocuUploadFolderIdList;

    private ArrayList<UBMsFileMngListFolderInfoSet> mFolderList;

    // 알림함 중복처리 방지 변수
    private boolean isNotificationDuplicationCheck = false;

    NotificationCompat.Builder mUploadBuilder;
    NotificationCompat.Builder mBackupBuilder;
    NotificationCompat.Builder mMovieDiaryBuilder;

    private NotificationManager mNotificationManager;
    private NotificationManager mNotificationManager_Backup;
    private NotificationManager mNotificationManager_MovieDiary;

    private BroadcastReceiver mNotificationReceiver;

    @SuppressLint("WrongConstant")
    public void showNotification_MD(int progress) {
        UBLog.d("MOVIEDIARY", "showNotification_MD()");

        // Completed and error notifications are removed first so only the progress notification
        // remains.
        hideCompleteNotification_MD();
        hideErrorNotification_MD();
        hideDoingNotification_Type(3);

        RemoteViews remoteViews;

        Intent notificationIntent = null;

        notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        notificationIntent.putExtra("view_mode", 1);
        // Request codes 100, 110 and 120 keep the three movie diary PendingIntents separate;
        // FLAG_ONE_SHOT lets each be sent once.
        PendingIntent mainIntent = PendingIntent.getActivity(this, 100, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        String progress_str = progress + "%";
        remoteViews = new RemoteViews(getPackageName(), R.layout.ub_news_movie_diary_noti_layout);
        remoteViews.setProgressBar(R.id.news_movie_diary_progress, 100, progress, false);
        remoteViews.setTextViewText(R.id.news_movie_diary_percent, progress_str);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        notification.setContent(remoteViews).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.icon_ubox_update_android5).setColor(15218280);

        Notification upNotification = notification.build();
        // Assignment replaces the built flags; the running notification cannot be cleared by the
        // user.
        upNotification.flags = Notification.FLAG_NO_CLEAR;

        NotificationManager no_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        no_manager.notify(1010, upNotification);

        // The same id is posted, then cancelled at 100 or above, so a full bar is never left on
        // screen.
        if (progress >= 100) {
            no_manager.cancel(1010);
        }
    }

    @SuppressLint("WrongConstant")
    public void showCompletedNotification_MD() {
        UBLog.d("MOVIEDIARY", "showCompletedNotification_MD()");
        // The progress notification is removed before the completed one is posted under 1008.
        hideDoingNotification_MD();
        hideErrorNotification_MD();
        hideCompleteNotification_Type(3);
        Intent notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "GO_CLOUD_MOVIE");
        PendingIntent mainIntent = PendingIntent.getActivity(this, 110, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        mMovieDiaryBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        mMovieDiaryBuilder.setAutoCancel(true).setProgress(0, 0, false)
                .setContentText(getString(R.string.ub_file_send_movie_diary_upload_complete_content))
                .setContentTitle(getString(R.string.ub_file_send_movie_diary_upload_complete_title)).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(15218280);

        mNotificationManager_MovieDiary.notify(1008, mMovieDiaryBuilder.build());
    }

    @SuppressLint("WrongConstant")
    public void showErrorNotification_MD() {
        UBLog.e("MOVIEDIARY", "showErrorNotification_MD()");
        // The progress and completed notifications are removed before the error one is posted
        // under 1009.
        hideDoingNotification_MD();
        hideCompleteNotification_MD();
        hideErrorNotification_Type();

        Intent notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        notificationIntent.putExtra("view_mode", 1);
        PendingIntent mainIntent = PendingIntent.getActivity(this, 120, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        mMovieDiaryBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        mMovieDiaryBuilder.setAutoCancel(true).setTicker(getString(R.string.ub_file_send_upload_fail))
                .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.ub_file_send_upload_fail))
                .setProgress(0, 0, false).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(15218280);

        mNotificationManager_MovieDiary.notify(1009, mMovieDiaryBuilder.build());
    }

    public void hideCompleteNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideCompleteNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1008);
    }

    public void hideErrorNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideErrorNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1009);
    }

    public void hideDoingNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideDoingNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1010);
    }

    // 전송 중 알림 갱신 (백업: 1, 2 / 업로드: 3)
    private void setNotificationPendingIntent(int completeCount) {

        final Intent intent = new Intent(this, TitleActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

        if (getUploadType() == 1 || getUploadType() == 2) {
            // The in-progress notification is not refreshed while the uploading state is 1 or
            // while notifications are hidden.
            if (getUploadingState() == 1 || mIsHideNotification) {
                return;
            }

            // A zero total would give an empty progress bar and a "0/0" title, so nothing is
            // posted.
            if (mBackupTotalCount == 0) {
                return;
            }

            // Clamp so the title and bar never pass the total; e.g. 12 reported against 10 shows
            // "10/10".
            if (completeCount >= mBackupTotalCount) {
                UBLog.d("send_upload", "reset completeCount");
                completeCount = mBackupTotalCount;
            }

            if (mBackupBuilder == null) {
                mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
            }

            int notificationid;

            String contentTitle = "";
            if ("GU".equals(mCallType)) {
                contentTitle = getString(R.string.ub_file_send_manual_backup_doing);
            } else if ("OC".equals(mCallType)) {
                contentTitle = getString(R.string.ub_file_send_upload_doing);
            } else {
                contentTitle = getString(R.string.ub_file_send_auto_backup_doing);
                // Only the auto backup path resets the stored entry mode.
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            }
            contentTitle += " " + completeCount + "/" + mBackupTotalCount;

            // Type 2 posts under 1005 and type 1 under 1006; each first hides the other type's
            // in-progress notification so only one shows.
            if (getUploadType() == 2) {
                notificationid = 1005;

                hideDoingNotification_Type(1);
            } else {
                notificationid = 1006;
                hideDoingNotification_Type(2);
            }

            intent.putExtra("view_mode", 2);

            // Request codes 10 and 20 keep the upload and backup PendingIntents apart, since
            // extras alone do not make two PendingIntents distinct. With flags 0 an existing one
            // is reused, so its extras must stay fixed per code.
            PendingIntent mainintent = PendingIntent.getActivity(this, 20, intent, 0);

            mBackupBuilder.setContentTitle(contentTitle).setProgress(mBackupTotalCount, completeCount, false).setContentIntent(mainintent)
                    .setSmallIcon(R.drawable.common_icon_upload_nor).setWhen(0);

            Notification upNotification = mBackupBuilder.build();
            // Assigning replaces every flag set by build(), leaving only FLAG_NO_CLEAR, so the
            // user cannot swipe the notification away.
            upNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotificationManager_Backup.notify(notificationid, upNotification);

        } else if (getUploadType() == 3) {
            if (getUploadingState() == 1 || mIsHideNotification) {
                return;
            }

            if (mManualUploadTotalCount == 0) {
                return;
            }

            if (completeCount >= mManualUploadTotalCount) {
                UBLog.d("send_upload", "reset completeCount");
                completeCount = mManualUploadTotalCount;
            }

            if (mUploadBuilder == null) {
                mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
            }

            String contentTitle = getString(R.string.ub_file_send_upload_doing) + " " + completeCount + "/" + mManualUploadTotalCount;

            intent.putExtra("view_mode", 1);

            PendingIntent mainintent = PendingIntent.getActivity(this, 10, intent, 0);

            mUploadBuilder.setContentIntent(mainintent).setContentTitle(contentTitle)
                    .setProgress(mManualUploadTotalCount, completeCount, false).setSmallIcon(R.drawable.common_icon_upload_nor).setWhen(0);
            Notification upNotification = mUploadBuilder.build();
            upNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotificationManager.notify(1004, upNotification);

        }
    }

    @SuppressWarnings("deprecation")
    private void notificationCancelAll() {
        // cancelAll removes every notification this app has posted, not only those posted through
        // this manager. Each manager is checked because any of them may still be unset.
        if (mNotificationManager != null)
            mNotificationManager.cancelAll();
        if (mNotificationManager_Backup != null)
            mNotificationManager_Backup.cancelAll();
        if (mNotificationManager_MovieDiary != null)
            mNotificationManager_MovieDiary.cancelAll();
    }

    private void notificationPopupReceiver() {
        // Any earlier receiver is unregistered first, so a second call never leaves two receivers
        // delivering every broadcast twice.
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }
        mNotificationReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // 필수자원에 대한 권한을 받지않은 경요.
                if (action != null && action.equals("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS")) {
                    UBLog.e("send_backup", "퍼미션 없음. ACTION_NOT_ACCEPTED_ESSIONTIAL_PERMISSIONS");
                    // Without the essential permissions every notification from all three managers
                    // is cancelled.
                    notificationCancelAll();
                    return;
                }
                if (action != null && mIsAcceptedPermission) {
                    if (intent.getAction() != null && intent.getAction().equals("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE")) {
                        if (getUploadType() == 3) {
                            int upload_complite_count = intent.getIntExtra("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", 0);

                            // When the duplicate check flag is set, exactly one completion
                            // broadcast is skipped and the flag is reset.
                            if (!isNotificationDuplicationCheck) {
                                setNotificationPendingIntent(upload_complite_count);
                            } else {
                                isNotificationDuplicationCheck = false;
                            }
                            // 마지막 항목 완료 시 잠시 대기
                            if(upload_complite_count >= mManualUploadTotalCount) {
                                // Blocks the thread that delivers the broadcast for 500 ms once
                                // the last item reports completion; with this registration that is
                                // the main thread.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (intent.getAction() != null && intent.getAction().equals("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE")) {
                        if (getUploadType() == 1 || getUploadType() == 2) {
                            int backup_complite_count = intent.getIntExtra("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", 0);

                            if (!isNotificationDuplicationCheck) {
                                setNotificationPendingIntent(backup_complite_count);
                            } else {
                                isNotificationDuplicationCheck = false;
                            }
                            // 마지막 항목 완료 시 잠시 대기
                            if(backup_complite_count >= mBackupTotalCount) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    UBLog.e("send_backup", "Permission not Accepted");
                    notificationCancelAll();
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS");
        intentFilter.addAction("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE");
        intentFilter.addAction("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE");
        registerReceiver(mNotificationReceiver, intentFilter);

    }

    // 파일 종류별 업로드된 폴더 ID 목록에 추가
    private void addUploadedFolderId(String fileType, String folderId) {
        if (folderId == null || fileType == null) {
            return;
        }

        // Each kind is matched by name or by its numeric code; any other type is ignored.
        if ("photo".equals(fileType) || "1".equals(fileType)) {
            addExceptEqualString(mPhotoUploadFolderIdList, folderId);

        } else if ("movie".equals(fileType) || "2".equals(fileType)) {
            addExceptEqualString(mVideoUploadFolderIdList, folderId);

        } else if ("music".equals(fileType) || "3".equals(fileType)) {
            addExceptEqualString(mMusicUploadFolderIdList, folderId);

        } else if ("document".equals(fileType) || "5".equals(fileType)) {
            addExceptEqualString(mDocuUploadFolderIdList, folderId);

        }
    }

    /**
     * Appends only when no equal string is present, so each folder id appears once. The scan is
     * linear in the list size.
     */
    private void addExceptEqualString(ArrayList<String> list, String string) {
        if (list == null || string == null) {
            return;
        }
        for (String data : list) {
            if (string.equals(data)) {
                return;
            }
        }
        list.add(string);
    }

    // 한 폴더별 총전송중 카운트
    private void updateFolderData(String parentFolderName, String folderId) {
        // Only manual upload (type 3) keeps per-folder counts.
        if (CurUploadService.this.getUploadType() != 3) {
            return;
        }
        if (mAllManualUploadList == null) {
            return;
        }
        if (TextUtils.isEmpty(parentFolderName)) {
            return;
        }
        int mListSize = mAllManualUploadList.size();
        for (int i = 0; i < mListSize; i++) {
            // Only title rows (view type 1) carry folder counts. The first title whose parent name
            // matches gets one more in-progress item.
            if (mAllManualUploadList.get(i).getUploadListViewType() != 1) {
                continue;
            }
            if (mAllManualUploadList.get(i).mParentFolderName.equals(parentFolderName)) {
                mAllManualUploadList.get(i).mFolderData_DoingCnt++;
                break;
            }
        }
    }

    // 한 폴더별 총합 카운트 셋팅
    private void setUploadListFileCount() {
        // Totals are kept only for manual upload (type 3).
        if (CurUploadService.this.getUploadType() != 3) {
            return;
        }
        if (mAllManualUploadList == null) {
            return;
        }
        int mListSize = mAllManualUploadList.size();
        int totalCount = 0;
        int titleIndex = -1;

        for (int i = 0; i < mListSize; i++) {
            // The last index must always enter this branch so the final title gets its total; no
            // later title row would close it.
            if (!mAllManualUploadList.get(i).mSelectedType || i == mListSize - 1) {
                if (mAllManualUploadList.get(i).getUploadListViewType() == 1 || (i == mListSize - 1)) {
                    if (titleIndex != -1) {
                        if (i == mListSize - 1)
                            if (!mAllManualUploadList.get(i).mSelectedType)
                                totalCount = totalCount + 1;
                        mAllManualUploadList.get(titleIndex).mFolderData_TotalCnt = totalCount;
                    }
                    totalCount = 0;
                    titleIndex = i;
                } else {
                    totalCount = totalCount + 1;
                }
            }
        }
    }

    /**
     * 폴더리스트 등록
     */
    private void makeFolderIdList(ArrayList<UBMsFileMngListFolderInfoSet> folderList) {
        if (folderList == null) {
            return;
        }
        // If the folder list has not been created, the new folders are dropped rather than stored.
        if (mFolderList == null) {
            return;
        }
        mFolderList.addAll(folderList);
    }

    private void requestMultiLimit(Intent intent, boolean isStopPhoto, boolean isStopVideo, ArrayList<ServerUploadSendDataSet> dataList,
                                   String retryAddUploadId) {
        MultiUpDownLimitTask limitCheck = new MultiUpDownLimitTask(CurUploadService.this, mMultiLimitListener, intent, isStopPhoto, isStopVideo,
                dataList, retryAddUploadId, null, true);
        // Runs on the thread pool so it does not wait behind other AsyncTasks on the default
        // serial executor.
        limitCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestAutoBackupMultiLimit(ArrayList<ServerUploadSendDataSet> dataList, String retryAddUploadId) {
        // The auto backup check passes no intent and uses its own listener; isStopPhoto is true
        // and isStopVideo is false.
        MultiUpDownLimitTask limitCheck = new MultiUpDownLimitTask(CurUploadService.this, mAutoBackupMultiLimitListener, null, true, false,
                dataList, retryAddUploadId, null, true);
        limitCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestEmptyFolder(Context c, ArrayList<ServerUploadSendDataSet> dataList) {
        UBCreateEmptyFolderAsyncTask emptyFolderAsyncTask = new UBCreateEmptyFolderAsyncTask(c, dataList);
        emptyFolderAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestNewsAutoBackupCompletDB() {
        if (CurUploadService.this.getUploadType() == 1) {
            UBLog.e("send_backup", "자동백업 완료목록 DB 저장 요청");
            if (mAllBackUpList != null) {
                int size = mAllBackUpList.size();
                ArrayList<ServerUploadSendDataSet> autoBackupCompleteList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Only completed rows (status 3) that are still flagged new are stored; "line"
                    // rows are left out.
                    if (mAllBackUpList.get(i) != null && mAllBackUpList.get(i).mUploadStatus == 3
                            && !"line".equals(mAllBackUpList.get(i).mMimeType) && mAllBackUpList.get(i).isNewAutoBackupContents) {
                        UBLog.d("send_backup", "add DB, backup complete file, name : " + mAllBackUpList.get(i).mFileName);
                        // Clearing the flag keeps a repeated call from inserting the same
                        // completed file twice.
                        mAllBackUpList.get(i).isNewAutoBackupContents = false;
                        autoBackupCompleteList.add(mAllBackUpList.get(i));
                    }
                }
                if (autoBackupCompleteList.size() > 0) {
                    NewsAutoBackupCompleteDBAsyncTask db = new NewsAutoBackupCompleteDBAsyncTask(CurUploadService.this, autoBackupCompleteList);
                    db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (CurUploadService.this.getUploadType() == 2) {
            if (mAllBackUpList != null) {
                int size = mAllBackUpList.size();
                ArrayList<ServerUploadSendDataSet> simpleBackupCompleteList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (mAllBackUpList.get(i) != null && mAllBackUpList.get(i).mUploadStatus == 3
                            && !"line".equals(mAllBackUpList.get(i).mMimeType) && mAllBackUpList.get(i).isNewAutoBackupContents) {
                        UBLog.d("NEWS", "add DB, backup complete file, name : " + mAllBackUpList.get(i).mFileName);
                        mAllBackUpList.get(i).isNewAutoBackupContents = false;

                        // A row that is not "OC" ends the scan. Its flag is already cleared here,
                        // so it is never listed, and later rows keep their flags for a later call.
                        if (!"OC".equals(mAllBackUpList.get(i).getCallType())) {
                            break;
                        }

                        simpleBackupCompleteList.add(mAllBackUpList.get(i));
                    }
                }
                if (simpleBackupCompleteList.size() > 0) {
                    NewsAutoBackupCompleteDBAsyncTask db = new NewsAutoBackupCompleteDBAsyncTask(CurUploadService.this, simpleBackupCompleteList);
                    db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    private void requestUpdateAutoBackupDB(ArrayList<ServerUploadSendDataSet> uploadSuccessList) {
        UpdateAutoBackupDBAsyncTask updateAutoBackupDB = new UpdateAutoBackupDBAsyncTask(CurUploadService.this, uploadSuccessList);
        updateAutoBackupDB.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 업로드된 중복파일 DB Insert 요청
    private void requestDuplicateFileDB() {
        // After the user cancels a backup, duplicate file data is not inserted.
        if(mIsBackupCanceled_userCancel) return;
        new UpdateDuplicateFileDBAsyncTask(CurUploadService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestDeleteUploadFailData(String deleteFileName, int deleteStatus) {
        new DeleteUploadFailDataAsync(CurUploadService.this, deleteFileName, deleteStatus).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class DeleteUploadFailDataAsync extends AsyncTask<Object, Object, Object> {
        Context mCxt;
        String deleteFileName;
        int deleteStatus;

        public DeleteUploadFailDataAsync(Context context, String filename, int status){
            mCxt = context;
            deleteFileName = filename;
            deleteStatus = status;
        }
        @Override
        protected Object doInBackground(Object... arg0) {
            // The delete runs off the main thread; nothing is done with the result.
            SendDBManager.setDeleteUploadFailData(mCxt, deleteFileName, deleteStatus);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }

    // 업로드된 중복파일 DB Insert 하기
    class UpdateDuplicateFileDBAsyncTask extends AsyncTask<Object, Object, Object> {

        private Context mCxt;

        public UpdateDuplicateFileDBAsyncTask(Context context) {
            mCxt = context;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // The rows are stamped with the current time at insertion.
            UploadDBApi.insertDuplicateFileData(mCxt, System.currentTimeMillis());

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after the insert, so the icon refresh and the broadcast come
            // after the data is written.
            UBUtils.refreshNewsIcon(mCxt);

            Intent intent = new Intent("NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH");
            sendBroadcast(intent);
        }
    }

}
