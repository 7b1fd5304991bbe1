/*
 * Runs as a started service that, on each start, asks UploadDBMgr for the upload records of all
 * content types and, when the user is logged in, passes them to a background task that writes news
 * rows and picks one notification text. The task raises a stored run counter. On every fourth run
 * it stores up to four duplicate-photo entries from the server, deletes upload records and
 * measures free storage, and when less than half is usable it starts a storage scan whose listener
 * records large phone files in place of the other news types. Otherwise it alternates between a
 * summary of files saved in the past week and a summary of files not yet backed up, using the
 * stored news type to choose. After the task it refreshes the news badge, posts a notification,
 * broadcasts a refresh action and stops the service.
 */
package lg.uplusbox.agent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 자동백업되지 않은 파일, 정리할 사진, 휴대폰 저장공간 부족 여부를 확인하여 소식 발행 및 상단바 알림을 발생 시킨다
 */
public class UBNewFileAlarmService extends Service {

    /**
     * Set to the service itself in onCreate; the scan listener and showNewFileAlarmNotification
     * read it, so onCreate must have run before either is used.
     */
    public Context mContext;

    /**
     * Created anew on each onStartCommand; onDestroy stops its updates, detaches both listeners
     * and clears the field.
     */
    public UploadDBMgr mUploadDBMgr = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started, so onRebind and
        // onUnbind just defer to the base class.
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
    public void onCreate() {
        super.onCreate();

        mContext = this;
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later the service moves itself to the foreground with a minimal
        // notification on channel N_C_ID_NOTI, under its own notification id, before any work
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UBLog.d(null, "Service onStartCommand()");

            Notification nBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setContentTitle("U+Box 서비스")
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(15218280)
                    .setAutoCancel(true)
                    .build();

            startForeground(NotificationId.NOTI_ID_UBNewFileAlarm, nBuilder);
        }

        // DB 다 받아온 다음, 로그인 상태이면 소식 데이터 처리를 백그라운드로 요청


        mUploadDBMgr = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
        // The listener is attached before the list request so the asynchronous result reaches it;
        // only onUploadDBListResult does anything, and the other two callbacks ignore their
        // arguments.
        mUploadDBMgr.setOnResultListener(new UploadDBMgr.OnResultListener() {
            @Override
            public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> uploadDBDataSetArrayList) {

            }

            @Override
            public void onUploadDBListResult(final ArrayList<UploadDBDataSet> dataList) {
                // A logged-out user gets no news pass at all; the record list is dropped here.
                if (UBUtils.isUBoxLogin(mContext) == false)
                    return;

                // The task copies the list in its constructor; the thread pool executor lets it
                // run alongside other AsyncTasks instead of queuing on the serial executor.
                new InsertItemAsyncTask(mContext, dataList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

            @Override
            public void onUploadServerTimeResult(long l, boolean b) {

            }
        });

        // Asks for records of every content type; the result comes back through the listener
        // above, not as a return value.
        mUploadDBMgr.getUploadDBDataList(AgStatusInfo.getAllContentsType(), null, false);


        // The base implementation's restart mode is kept; the service ends through stopSelf in the
        // task's onPostExecute.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Updates are stopped first, then the result and detail listeners are detached, and only
        // then is the manager reference released.
        if (mUploadDBMgr != null) {
            mUploadDBMgr.stopUpdateUploadDB();
            mUploadDBMgr.setOnResultListener(null);
            mUploadDBMgr.setOnDetailResultListener(null);
            mUploadDBMgr = null;
        }

        super.onDestroy();
    }

    /**
     * Works out which news to publish from one record list: doInBackground writes database rows
     * and sets notiText or isPhotoClean, and onPostExecute on the main thread reads those fields
     * to notify and then stops the service.
     */
    private class InsertItemAsyncTask extends AsyncTask<Object, Object, Boolean> {


        private Context context;
        /**
         * A private copy, so later changes to the caller's list do not reach the background pass;
         * a null list leaves it empty, which makes the not-backed-up step publish nothing.
         */
        private ArrayList<UploadDBDataSet> dataList = new ArrayList<>();

        /**
         * Set when the duplicate-photo request returned at least one file; onPostExecute uses it
         * to refresh the news badge even when nothing else was published.
         */
        boolean isPhotoClean = false;

        /**
         * Text for the notification posted in onPostExecute, set only by the week summary or the
         * not-backed-up step.
         */
        private String notiText;
        private String notiText_photoClean;


        public InsertItemAsyncTask(Context context, ArrayList<UploadDBDataSet> list) {
            this.context = context;

            if (list != null)
                dataList.addAll(list);
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            // One timestamp for the whole pass, stored with every news row written below so rows
            // from the same run share it.
            final long createtime = System.currentTimeMillis();

            // Stays false throughout; the publishing branches return true directly, so returning
            // this means the task itself published nothing.
            boolean bResult = false;

            // 정리할 사진 및 휴대폰 저장공간 확인
            {
                //pref에서 현재 몇회 반복 되었는지 번호 가져옴. 1을 더해서 다시 저장.
                int iTimesInDay = UBPrefPhoneShared.getNewsFileAlarmPeriod(context);
                // The value read before the increment drives the modulo checks: reads of 0, 4 and
                // 8 run the duplicate-photo and storage steps, while 1, 2 and 3 skip them.
                UBPrefPhoneShared.setNewsFileAlarmPeriod(context, iTimesInDay + 1);

                UBLog.d("NEWS", "새파일 알림 발생, period : " + iTimesInDay);

                if (iTimesInDay % 4 == 0) {
                    // 4회마다 한 번, 정리할 사진이 있는지 요청.
                    UBMsContents contents = UBMsContents.getInstance(context);
                    UBMNetworkResp resp =  contents.getMetaListPhotoDuplicate(2, null, 1, 4, "PASS");
                    // Each failure level, whether no response, a network error, a missing data
                    // set, a non-success code or a null list, is only logged, and the pass goes on
                    // to the storage check.
                    if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsDeltaFileDataSet resData = (UBMsDeltaFileDataSet) resp.getDataSet();
                        if (resData != null) {
                            if (resData.getCode() == UBMsHost.RES_SUCCESS) {
                                // 출력할 파일 정보 목록 가져와서 INSERT
                                ArrayList<UBMsMetaListPhotoFileInfoSet> fileList = resData.getFileList();

                                if (fileList != null) {
                                    int iListCnt = fileList.size();
                                    // One id taken before the loop, shared by every row inserted
                                    // from this response.
                                    long id = System.currentTimeMillis();

                                    UBLog.d("NEWS", "정리할 파일 데이터 개수, fileList cnt : " + iListCnt);

                                    // The loop walks the whole list but stores only the first four
                                    // items, while the full size decides isPhotoClean; a list of 7
                                    // stores items 0 to 3 and sets the flag.
                                    for (int j = 0; j < iListCnt; j++) {

                                        if (j < 4) {                              // 앞 4개만 DB에 insert
                                            UploadDBApi.insertPhotoCleanData(context, fileList.get(j).getName(), fileList.get(j).getThumbPath(), fileList.get(j).getResizeUrl(), fileList.get(j).getSize(), id, String.valueOf(fileList.get(j).getId()));
                                        }




                                    } //for (int j = 0; j < iListCnt; j++) {

                                    if (iListCnt > 0) {
                                        isPhotoClean = true;
                                        notiText_photoClean = "U+Box에 저장된 사진들 중 연속/중복된 사진이 있습니다. 잘나온 사진만 남기고 정리해 보세요";

                                    } else {
                                        UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, fileList cnt : " + iListCnt);
                                    }

                                } else {
                                    UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, fileList = null");
                                }


                            } else {
                                UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, resData.getCode() : " + resData.getCode());
                            }

                        } else {
                            UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, resData = null");
                        }

                    } else {
                        UBLog.e("NEWS", "정리할 파일 데이터 획득 실패");
                    }


                }


                // Runs on the same passes as the duplicate-photo request and after it, whatever
                // that request returned; upload records are deleted before storage is measured.
                if (iTimesInDay % 4 == 0) {
                    UploadDBApi.deleteUploadDBWithImoryID(context);


                    // 스마트폰 내부 저장공간 파악
                    String strPath = "";
                    // From Android R the public Downloads directory is measured, before that the
                    // external storage root; File.getTotalSpace and getUsableSpace report the
                    // partition holding the path, not the folder contents.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                    } else {
                        strPath = Environment.getExternalStorageDirectory().toString();
                    }
                    File directory = new File(strPath);

                    long totalSpace = directory.getTotalSpace();
                    long freeSpace = directory.getUsableSpace();
                    UBLog.d("NEWS", "total space : " + totalSpace + ", usable space : " + freeSpace);

                    boolean needCheckDeletePhone = false;
                    // Integer division halves the total: with 64,000,000,000 bytes total the limit
                    // is 32,000,000,000, so 20,000,000,000 usable starts the scan and
                    // 40,000,000,000 does not. A path naming no partition reports 0 for both, and
                    // 0 < 0 is false.
                    if (freeSpace < totalSpace / 2) {
                        needCheckDeletePhone = true;
                    }

                    if (needCheckDeletePhone) {
                        UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_3, 휴대폰 저장공간 부족 알림");

                        // 결과는 mUBReadDataFinishListener에서 처리
                        {
                            // 폰 삭제 내역 디비 다 삭제
                            UploadDBApi.deleteAllPhoneDeleteData(context);

                            // Created on this background thread and kept in the service field
                            // mDataManager; its scan result arrives in mUBReadDataFinishListener,
                            // which writes its own rows and notification.
                            mDataManager = new UBStorageDataManager(context, 5, new View[] {});
                            mDataManager.setExternalLaunchFlag(true);

                            mDataManager.setStorageReadFinishListener(mUBReadDataFinishListener);

                            MyMediaSort.save(context, 13, "S_D");
                            mDataManager.runScan("");

                        }


                        // Returns false, so onPostExecute posts no notiText and sends no broadcast
                        // but still calls stopSelf; the week and not-backed-up steps are skipped
                        // on this pass.
                        return bResult;
                    }
                }

            }


            // 최근 1주간 저장된 파일 알림
            if (UBPrefPhoneShared.getNewsFileAlarmType(context) == UBNewsFragment.NEWS_DATA_FILE_TYPE_2) {
                // The stored type alternates the two summaries: after a not-backed-up publish this
                // pass tries the week summary, storing type 1 before knowing whether anything will
                // be published, and the not-backed-up step below stores type 2 again if it
                // publishes.
                UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_1 , 최근 1주간 저장파일 알림");
                UBPrefPhoneShared.setNewsFileAlarmType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_1);

                // 15 equals 1 + 2 + 4 + 8, the four type values counted below; any other stored
                // value lets the week summary run.
                if (UBPrefPhoneShared.getAutoBackupFileType(context) != 15) {
                    // 604800000 ms is 7 × 24 × 60 × 60 × 1000.
                    long weekAgoTime = System.currentTimeMillis() - 604800000L;      // 7일 전
                    ArrayList<UploadDBDataSet> uploadDBDataList = new ArrayList<>();
                    // The empty list created above is replaced by this query result, which may be
                    // null; the check below covers both null and empty.
                    uploadDBDataList = UploadDBApi.getUploadDBDataList(context, AgStatusInfo.getAllContentsType(), UBUtils.getMyImoryId(context, true), weekAgoTime);

                    if (uploadDBDataList != null && uploadDBDataList.size() > 0) {
                        int fileCount = uploadDBDataList.size();
                        String prevFolderName = "";
                        String folderName = "";

                        UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_1 , size : " + fileCount);

                        // 연속된 파일이 가장 많은 폴더 이름과 폴더 개수를 구한다.
                        String maxFolderName = "";
                        int folderFileCnt = 0;
                        UploadDBDataSet tempInfoSet = null;
                        int maxFolderFileCnt = 0;
                        int iPhotoCount = 0;
                        int iVideoCount = 0;
                        int iMusicCount = 0;
                        int iDocCount = 0;
                        int iFolderCnt = 0;

                        // Null entries and entries whose file no longer exists are skipped
                        // entirely: they add no count or row and leave prevFolderName unchanged.
                        for (int i = 0; i < fileCount; i++) {
                            if (uploadDBDataList.get(i) != null) {
                                String path = uploadDBDataList.get(i).getPath();
                                int lastIndex = path.lastIndexOf("/");

                                if (new File(path).exists() == false) {
                                    UBLog.e("NEWS", "실제 파일 없음. path : " + path);
                                } else {
                                    if (lastIndex != -1) {
                                        // folderName is the last segment of the parent path:
                                        // /sdcard/DCIM/Camera/a.jpg gives Camera, and a parent
                                        // with no slash, as in DCIM/a.jpg, is used whole as DCIM.
                                        String parentPath = path.substring(0, lastIndex);
                                        int nameIndex = parentPath.lastIndexOf("/");
                                        if (nameIndex != -1) {
                                            nameIndex++;
                                            folderName = parentPath.substring(nameIndex, parentPath.length());
                                        } else {
                                            folderName = parentPath.substring(0, parentPath.length());
                                        }
                                    }

                                    // Only index 0 seeds tempInfoSet and maxFolderName; when that
                                    // entry is skipped, both keep their initial null and empty
                                    // values.
                                    if (i == 0) {
                                        tempInfoSet = uploadDBDataList.get(0);
                                        maxFolderName = folderName;
                                    }

                                    // iFolderCnt counts changes of folder between existing files,
                                    // not distinct folders. Folders A, A, B, A give 3, and a
                                    // longer run of one folder replaces maxFolderName when the
                                    // folder changes or the list ends.
                                    if (!folderName.equals(prevFolderName)) {
                                        ++iFolderCnt;
                                        if (folderFileCnt > maxFolderFileCnt) {
                                            maxFolderFileCnt = folderFileCnt;
                                            maxFolderName = prevFolderName;
                                        }
                                        folderFileCnt = 0;
                                    }
                                    ++folderFileCnt;

                                    // Types 1, 2, 4 and 8 are counted separately; any other type
                                    // is still stored below but adds to no count, so the total
                                    // passed to updateNewsFileData can be lower than the number of
                                    // rows stored.
                                    if (1 == uploadDBDataList.get(i).getType())
                                        ++iPhotoCount;
                                    else if (2 == uploadDBDataList.get(i).getType())
                                        ++iVideoCount;
                                    else if (4 == uploadDBDataList.get(i).getType())
                                        ++iMusicCount;
                                    else if (8 == uploadDBDataList.get(i).getType())
                                        ++iDocCount;

                                    // 100개만 db에 저장
                                    if (i < 100) {
                                        // The limit uses the list index, not a count of stored
                                        // rows, so entries skipped below index 100 lower how many
                                        // rows are written.
                                        UploadDBApi.insertNewsFileListData(context, uploadDBDataList.get(i).getId(), uploadDBDataList.get(i).getName(), uploadDBDataList.get(i).getPath(), uploadDBDataList.get(i).getSize(), uploadDBDataList.get(i).getType(), uploadDBDataList.get(i).getCreateTime(), createtime, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, 0, 0L);
                                    }

                                    prevFolderName = folderName;
                                }
                            }
                        }

                        // The last run is never followed by a folder change, so it is compared
                        // here; for A, B, B the run of 2 for B replaces A's run of 1 only at this
                        // point.
                        if (folderFileCnt > maxFolderFileCnt) {
                            maxFolderFileCnt = folderFileCnt;
                            maxFolderName = prevFolderName;
                        }

                        // Writes the summary row from the first entry, the longest-run folder, the
                        // folder change count and the sum of the four type counts, under the same
                        // pass timestamp as the rows above.
                        UploadDBApi.updateNewsFileData(context, tempInfoSet, createtime, maxFolderName, iFolderCnt, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, iPhotoCount + iVideoCount + iMusicCount + iDocCount, 0L);

                        // Only the text is prepared here; the notice is posted in onPostExecute
                        // after this branch returns true.
                        notiText = getNotiTextType(UBNewsFragment.NEWS_DATA_FILE_TYPE_1, iPhotoCount, iVideoCount, iMusicCount, iDocCount, maxFolderName, iFolderCnt);

                        // Returning here skips the not-backed-up step, so the stored type stays 1
                        // and the next pass goes to that step.
                        return true;
                    }

                    UBLog.d("NEWS", "NEWS_DATA_FILE_TYPE_1 조건 안맞음, 조건 : 최근 1주간 저장된 파일이 1개 이상 있는 경우 X");
                } else {
                    UBLog.d("NEWS", "NEWS_DATA_FILE_TYPE_1 조건 안맞음, 조건 : 사진, 영상, 음악, 문서 중 하나라도 자동백업 설정이 안된경우 X");
                }
            }

            // 자동백업 되지 않은 파일
            {
                UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_2, 자동백업 안된 파일 알림 ");
                // dataList is the record list delivered to onUploadDBListResult; an empty list
                // publishes nothing and leaves the stored type as it was.
                if (dataList.isEmpty() == false) {
                    int fileCount = dataList.size();
                    // Storing type 2 makes the next pass try the week summary first.
                    UBPrefPhoneShared.setNewsFileAlarmType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_2);    // alarmType 갱신 필요.


                    UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_2 , size : " + fileCount);

                    if (fileCount > 0) {
                        int iPhotoCount = 0;
                        int iVideoCount = 0;
                        int iMusicCount = 0;
                        int iDocCount = 0;

                        UploadDBDataSet tempInfoSet = null;
                        int i = 0;
                        // Same filtering, counting and index-based 100-row limit as the week loop,
                        // without folder tracking, so the summary row below gets an empty folder
                        // name and a folder count of 0.
                        while (i < fileCount) {
                            if (dataList.get(i) != null) {
                                if (new File(dataList.get(i).getPath()).exists() == false) {
                                    UBLog.e("NEWS", "실제 파일 없음. path : " + dataList.get(i).getPath());
                                } else {
                                    if (i == 0)
                                        tempInfoSet = dataList.get(0);


                                    if (1 == dataList.get(i).getType())
                                        ++iPhotoCount;
                                    else if (2 == dataList.get(i).getType())
                                        ++iVideoCount;
                                    else if (4 == dataList.get(i).getType())
                                        ++iMusicCount;
                                    else if (8 == dataList.get(i).getType())
                                        ++iDocCount;

                                    // 100개만 db에 저장
                                    if (i < 100) {
                                        UploadDBApi.insertNewsFileListData(context, dataList.get(i).getId(), dataList.get(i).getName(), dataList.get(i).getPath(), dataList.get(i).getSize(), dataList.get(i).getType(), dataList.get(i).getCreateTime(), createtime, UBNewsFragment.NEWS_DATA_FILE_TYPE_2, 0, 0);
                                    }

                                }
                            } // if

                            ++i;
                        } // while (i < fileCount)


                        UploadDBApi.updateNewsFileData(context, tempInfoSet, createtime, "", 0, UBNewsFragment.NEWS_DATA_FILE_TYPE_2, iPhotoCount + iVideoCount + iMusicCount + iDocCount, 0);


                        notiText = getNotiTextType(UBNewsFragment.NEWS_DATA_FILE_TYPE_2,iPhotoCount, iVideoCount, iMusicCount, iDocCount, "", 0);


                        return true;
                    } else {
                        UBLog.e("NEWS", "NEWS_DATA_FILE_TYPE_2 조건 안맞음, 조건 : 자동백업 되지 않은 파일이 있는경우 X, 소식발행안됨");
                    }
                } else {
                    UBLog.e("NEWS", "NEWS_DATA_FILE_TYPE_2 조건 안맞음, 조건 : 자동백업 되지 않은 파일이 있는경우 X, 소식발행안됨");
                }

            }

            // Reached when neither summary published anything, for example when the week step
            // found no files and dataList is empty.
            return bResult;
        } // doInBackground

        @Override
        protected void onPostExecute(Boolean isUpdate) {
            // True only when the week summary or the not-backed-up step returned true after
            // setting notiText.
            if (isUpdate) {

                // 소식 갱신
                UBUtils.refreshNewsIcon(context);
                // The notice can still be declined there when the cloud-service alarm setting is
                // off or notiText is empty; the broadcast below is sent either way.
                showNewFileAlarmNotification(context, notiText);

                // 소식 화면 갱신을 위해 브로드캐스트 보냄.
                final String UBOX_NEWFILE_ALARM_REFRESH = "NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH";

                Intent intent = new Intent(UBOX_NEWFILE_ALARM_REFRESH);
                // An implicit broadcast: the intent carries only the action, with no package or
                // component.
                context.sendBroadcast(intent);

            } else {
                // 사진 정리용 데이터라도 있는 경우, 소식 갱신만
                if (isPhotoClean) {
                    // The duplicate-photo rows are written even on passes that return false, so
                    // the badge is refreshed for them without a notification.
                    UBUtils.refreshNewsIcon(context);
                }
            }


            // Called on every outcome, including the pass that started a storage scan, so each
            // start runs one pass and then asks the service to stop.
            stopSelf();
        } // onPostExecute



        /**
         * The folder name and folder count are passed through as given; the not-backed-up step
         * passes an empty name and 0.
         */
        private String getNotiTextType(int newsType, int iPhotoCount, int iVideoCount, int iMusicCount, int iDocCount, String folderName, int iFolderCnt)     {
            // The same text as the agent's new-file notice.
            String notiText = AlarmNoti.getNotiTextType(context, newsType, iPhotoCount, iVideoCount, iMusicCount, iDocCount, folderName, iFolderCnt);

            return notiText;
        }

    } // private class InsertItemAsyncTask

    /**
     * Returns the suffix from the last dot inclusive, so photo.JPG gives .JPG and a.b.mp4 gives
     * .mp4; null or empty names and names without a dot give null. The scan listener compares the
     * result case-insensitively with the supported-format lists.
     */
    public String getExtension(String fileName)    {
        if (TextUtils.isEmpty(fileName))
            return null;

        int lastIndex = fileName.lastIndexOf('.');

        if (lastIndex < 0)
            return null;

        return fileName.substring(lastIndex);
    }

    /**
     * The checks run in order: the cloud-service alarm setting, then empty text, then a null
     * context, and any of them ends the call without posting. The setting is read through
     * mContext, not the context argument.
     */
    public void showNewFileAlarmNotification(Context context, String notiText) {

        // 알림 설정 상태를 체크해야함.
        {
            boolean bCLOUDSERVICE_SetOnOff = UBPrefPhoneShared.getAlarmSettingCloudService(mContext);       // U+Box 파일과 관련된 알림은 모두 같은 키값 쓰고있으니까 이걸로.

            if (bCLOUDSERVICE_SetOnOff == false) {
                UBLog.e("NEWS", "새파일 알림 OFF. 알림 발생하지 않는다.");
                return;
            }
            if (TextUtils.isEmpty(notiText)) {
                UBLog.e("NEWS", "새파일 알림 문구 비어있음. 알림 발생하지 않는다.");
                return;
            }
        }

        if(context == null)
            return ;

        // Cancelling first removes any earlier new-contents notice, which uses the same id passed
        // to notify below.
        hideNewFileAlarmNotification(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(manager == null)
            return ;

        Intent intent = new Intent(IntentDef.INTENT_ACTION_NOTI_NEWCONTENTS);
        // The explicit component, with package lg.uplusbox, sends the tap broadcast only to
        // NoticeReceiver, carrying the SUB_LAUNCH_DATA extra.
        intent.setComponent(new ComponentName("lg.uplusbox", NoticeReceiver.class.getName()));
        intent.putExtra("SUB_LAUNCH_DATA", "EXTRA_NOTI_NEWCONTENTS");

        int flag = 0;

        // With request code 0 and flags 0, a later call with an equal intent gets back the
        // existing PendingIntent rather than a new one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,  intent, flag);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "N_C_ID_CLOUD_SERVICE")
                        .setTicker(notiText)
                        .setContentTitle("U+Box")
                        .setContentText(notiText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)         //알림화면에서 클릭하면 해당 알림 자동 삭제 됨
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                        .setColor(15218280);

        mBuilder.setPriority(128);

        // Posted on channel N_C_ID_CLOUD_SERVICE under AGENT_NOTI_NEW_CONTENTS, an id separate
        // from the foreground notice.
        manager.notify(NotificationId.AGENT_NOTI_NEW_CONTENTS,mBuilder.build());

        return;
    }

    /**
     * Cancels the new-contents notice by id; a null context does nothing.
     */
    public void hideNewFileAlarmNotification(Context context) {


        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            manager.cancel(NotificationId.AGENT_NOTI_NEW_CONTENTS);

            return;
        }



    }



    /**
     * Receives the result of the storage scan started from the task. Every row written carries the
     * whole list size and the sum of all sizes, while only the first two entries are described one
     * by one; a null or empty list writes nothing and posts nothing.
     */
    private UBStorageDataManager.UBStorageReadDataFinish mUBReadDataFinishListener = new UBStorageDataManager.UBStorageReadDataFinish() {

        @Override
        public void readDataFinish(byte readType, ArrayList<UBCommonFileInfoSet> dataList, boolean bReadResult, String extra) {
            if (dataList != null && dataList.isEmpty() == false) {
                long createtime = System.currentTimeMillis();

                int tempsize = dataList.size();
                long tempTotalSize = 0;

                // 용량 총합 파악을 위해
                for (int i = 0; i < tempsize; i++) {
                    // Summed as long: sizes 15,000,000 and 12,000,000 give 27,000,000, which
                    // getQuotaString formats for the notice text.
                    tempTotalSize += dataList.get(i).getSize();
                }

                UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_3 , size : " + tempsize);

                String fileId = "";
                int iType = 8;
                long fileCreateTime = 0;

                newFileType3Data findPhone = null;
                newFileType3Data findPhone2 = null;

                int i = 0;

                // The loop runs over every entry but does work only for indexes 0 and 1.
                while (i < tempsize) {
                    if (i < 2)     { // 앞 2개 파일만 DB에 저장할 데이터로 확보
                        // The type starts at 8 and the three format checks run in order, so an
                        // extension found in more than one list takes the last match, music over
                        // movie over photo; a missing extension leaves 8.
                        iType = 8;        // 1:photo, 2:movi, 4:music, 8:doc
                        String extension = getExtension(dataList.get(i).getName());

                        if (TextUtils.isEmpty(extension) == false) {
                            for (int k = 0; k < UBUtils.mSupportPhotoFormat.length; ++k)
                                if (extension.equalsIgnoreCase(UBUtils.mSupportPhotoFormat[k])) {
                                    iType = 1;
                                    break;
                                } // if
                            for (int k = 0; k < UBUtils.mSupportMovieFormat.length; ++k)
                                if (extension.equalsIgnoreCase(UBUtils.mSupportMovieFormat[k])) {
                                    iType = 2;
                                    break;
                                } // if
                            for (int k = 0; k < UBUtils.mSupportMusicFormat.length; ++k)
                                if (extension.equalsIgnoreCase(UBUtils.mSupportMusicFormat[k])) {
                                    iType = 4;
                                    break;
                                } // if
                        } // if (TextUtils.isEmpty(extension) == false)



                        try {
                            // getRegdate is parsed as a number; if that throws, fileId is not set
                            // either, and both keep the previous entry's values, or 0 and empty
                            // for entry 0.
                            Long sizeNum = Long.valueOf(dataList.get(i).getRegdate());

                            fileCreateTime = sizeNum;
                            fileId = String.valueOf(dataList.get(i).getId());
                        } catch(Exception e) {

                        }


                        // 1번 엔트리하고 2번 엔트리는 따로 DB insert 해야해.
                        if (i == 0) {
                            // findPhone holds entry 0 and findPhone2 entry 1; a one-entry list
                            // leaves findPhone2 null.
                            findPhone = new newFileType3Data(fileId, dataList.get(i).getName(), dataList.get(i).getFilepath(),
                                    dataList.get(i).getSize(), iType, fileCreateTime);
                        } else if (i == 1) {
                            findPhone2 = new newFileType3Data(fileId, dataList.get(i).getName(), dataList.get(i).getFilepath(),
                                    dataList.get(i).getSize(), iType, fileCreateTime);
                        }



                    } // if (i < 2)

                    ++i;
                } // while (i < tempsize)


                // 파일이 발견 됐으면 DB 저장 및 소식 갱신
                if (findPhone2 != null) {
                    // Entry 1 is inserted before entry 0; both rows carry the same timestamp, the
                    // total count tempsize and the total byte sum.
                    UploadDBApi.insertNewsFileListData(mContext, findPhone2.fileId, findPhone2.fileName, findPhone2.filePath, findPhone2.fileSize, findPhone2.fileType, findPhone2.fileCreateTime, createtime, UBNewsFragment.NEWS_DATA_FILE_TYPE_3, tempsize, tempTotalSize);
                }

                if (findPhone != null) {
                    UploadDBApi.insertNewsFileListData(mContext, findPhone.fileId, findPhone.fileName, findPhone.filePath, findPhone.fileSize, findPhone.fileType, findPhone.fileCreateTime, createtime, UBNewsFragment.NEWS_DATA_FILE_TYPE_3, tempsize, tempTotalSize);
                }

                UBUtils.refreshNewsIcon(mContext);

                if (tempsize > 0) {
                    // 텍스트 만들어서 상단바
                    String tempSize = UBUtils.getQuotaString(String.valueOf(tempTotalSize));

                    // The formatted byte total fills the string resource's placeholder, and the
                    // notice then passes the same setting and empty-text checks as the task's
                    // text.
                    String tempNotiText = mContext.getString(R.string.ub_home_news_file_body_text_body_type3, tempSize);

                    showNewFileAlarmNotification(mContext, tempNotiText);
                }


                // 소식 화면 갱신을 위해 브로드캐스트 보냄.
                final String UBOX_NEWFILE_ALARM_REFRESH = "NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH";

                Intent intent = new Intent(UBOX_NEWFILE_ALARM_REFRESH);
                // Unlike the task path, the badge refresh above and this broadcast run whenever
                // the scan list was non-empty.
                mContext.sendBroadcast(intent);

            } else {
                UBLog.e("NEWS", "insert NEWS_DATA_FILE_TYPE_3 fail, 10MB 이상 파일이 없음");
            }


        }
    }; // mUBReadDataFinishListener



    /**
     * Holds the fields of one scanned file for a later insertNewsFileListData call; the
     * constructor copies the six values as given.
     */
    private class newFileType3Data {
        int fileType      = 0;
        long fileCreateTime = 0L;
        long fileSize          = 0L;
        String fileId = "";
        String fileName = "";
        String filePath     = "";

        public newFileType3Data(String id, String name, String path, long size, int type, long createtime)
        {
            fileId = id;
            fileName = name;
            filePath = path;
            fileSize = size;
            fileType = type;
            fileCreateTime = createtime;
        }

    }
    /**
     * Set on the task's background thread when a storage scan starts, so the service keeps a
     * reference to the scan manager while the scan runs.
     */
    public UBStorageDataManager mDataManager;


}
