/*
 * Turns batches of phone photos into animated GIFs and uploads them to a cloud folder, then posts
 * a notification about the results. onStartCommand queues each batch in mPhotoUploadinfoList, and
 * only the first request starts the chain. That chain optionally fetches the auto-edit setting
 * from the server, then finds or creates the target folder, then runs GifCollageAsync once per
 * queued batch, advancing through mUploadCount. GifCollageFile groups photos taken within one
 * minute whose color-comparison score exceeds 90. It writes a GIF through createGIFFile and sends
 * it with uploadFile, a two-step upload: an info request followed by a multipart POST. The
 * background tasks share the m-prefixed fields, and they run one at a time because each starts the
 * next from onPostExecute; every result code sent to handleMessage stops the service.
 */
package lg.uplusbox.model.photo;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPhotoAutoEditDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.photo.Cxffilter;

/**
 * Implements Handler.Callback so that mPhotoHandler, created in onCreate, delivers every result
 * code to handleMessage, which ends the service whatever the code.
 */
public class UBAutoCreatePhotoService extends Service implements Handler.Callback {

    //Service Used
    public static final String PHOTO_UPSERVICENAME = "lg.uplusbox.photo.PhotoService";

    //PHOTO_RESULT_SERVICE_STOP_SELF -> 서비스 Stop
    public static final int PHOTO_RESULT_SERVICE_STOP_SELF = 0;
    //PHOTO_RESULT_SUCCESS -> 사진 업로드 저장 성공
    public static final int PHOTO_RESULT_SUCCESS = 1;
    /**
     * Negative values are failure codes. uploadFile returns -1 and -3 to -6, but handleMessage
     * treats them all exactly like a stop request.
     */
    public static final int PHOTO_RESULT_FAILURE_UNKNOWN = -1;
    /**
     * Sent by GifCollageAsync.onPostExecute when no queued batch is left, so it also marks the
     * normal end of a run.
     */
    public static final int PHOTO_RESULT_FAILURE_GIFCOLLAGE_ERR = -2;
    public static final int PHOTO_RESULT_FAILURE_SERVER_CHECK_CAPACITY = -3;
    public static final int PHOTO_RESULT_FAILURE_SERVER_RESPONSE_ERR = -4;
    public static final int PHOTO_RESULT_FAILURE_SERVER_RESPONSE = -5;
    public static final int PHOTO_RESULT_FAILURE_NETWORK_ERR = -6;

    // GifCollageFile method Value//
    //촬영 시각 1분 이내의 사진 중 Compare 결과가 90점 초과일 때 배열에 넣는다.
    public static final int PHOTO_GIF_COMPARE_RESULT = 90;
    //InCompared From 시작날짜
    public static final int PHOTO_DATE_TIME_START = 0;
    //InCompared To 끝나는날짜
    public static final int PHOTO_DATE_TIME_END = 1;

    // createCollageFile method Value//
    //콜라쥬 파일 생성 가로 및 세로 이미지 사이즈
    public static final int PHOTO_COLLAGE_DEFAULT = 1600;
    //프레임 타입
    public static final int PHOTO_COLLAGE_LAYOUT_TYPE5 = 5;
    /**
     * Layout selectors handed to collageExMem; createCollageFile passes only TYPE2.
     */
    public static final int PHOTO_COLLAGE_LAYOUT_TYPE4 = 4;
    public static final int PHOTO_COLLAGE_LAYOUT_TYPE3 = 3;
    public static final int PHOTO_COLLAGE_LAYOUT_TYPE2 = 2;

    // createGIFFile method Value//
    public static final int PHOTO_GIF_DEFAULT = 800;
    /**
     * Index into the two-element array returned by getGifWidthHeight; PHOTO_GIF_HEIGHT is the
     * other slot.
     */
    public static final int PHOTO_GIF_WIDTH = 0;
    public static final int PHOTO_GIF_HEIGHT = 1;
    /**
     * Frame interval passed unchanged to aniGifWH.
     */
    public static final int PHOTO_GIF_INTERVAL = 250;

    //최대 생성 파일 수는 5개로 설정
    public static final int MAX_AUTO_CREATE_FILE_COUNT = 5;
    /**
     * GifCollageFile stops collecting frames at 10, and createGIFFile runs only when 2 to 10
     * frames were collected.
     */
    public static final int MAX_GIF_FILE_COUNT = 10;
    public static final int MIN_GIF_FILE_COUNT = 2;

    //폴더 목록 조회 페이지 단위
    public static final int FOLDER_MAP_PAGING_COUNT = 120;

    //UploadTask
    public static final String PHOTO_CREAT_SAVE_FILE_PAHT_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.ptemp/";
    /**
     * GIFs are written here, inside the temp directory that onDestroy empties with deleteSubFiles.
     */
    public static final String PHOTO_CREAT_SAVE_FILE_PAHT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.ptemp/_gifphoto/";

    public static int photoGifScale = 100;
    public static final int PHOTO_GIF_SCALE = 100;

    /**
     * EXIF rotations that make getGifWidthHeight swap the output width and height.
     */
    public static final int PHOTO_GIF_FILE_DEGREE_90 = 90;
    public static final int PHOTO_GIF_FILE_DEGREE_270 = 270;

    //HTTP
    public static final String HTTP_MULTIPART_TWOHYPHENS = "--";
    /**
     * Boundary token announced in the Content-Type header and written before every part and in the
     * closing line, so all of them must use this same value.
     */
    public static final String HTTP_MULTIPART_BIUNDARY = "*****";
    public static final String HTTP_MULTIPART_CRLF = "\r\n";
    public static final int HTTP_TIMEOUT_MULTIPART = 5000;  //(1000 * 5)
    /**
     * Used by both setReadTimeout and setConnectTimeout in the upload connection.
     */
    public static final int HTTP_TIMEOUT_READ = 5000;   //(1000 * 5)


    /**
     * GIF COLLAGE
     */
    public static final int AUTO_GIFCOLLAGE_NOTIFICATION_ID = 56;
    /**
     * Key under which ApplicationPool.getExtra returns the photo batch for a start request.
     */
    public static final String EXTRA_PHOTO_FILE_INFO = "EXTRA_PHOTO_FILE_INFO";

    /**
     * Searched case-insensitively among level-1 folders under the root, and created when absent.
     */
    public static final String AUTO_GIFCOLLAGE_FOLDER_NAME = "자동 편집";
    public static final String AUTO_GIFCOLLAGE_NOTI_TEXT = "자동 편집 폴더에서 확인하세요.";

    private Context mContext;
    private Handler mPhotoHandler;
    /**
     * Supplies the color signature, the similarity comparison and the GIF encoder used by
     * GifCollageFile and createGIFFile.
     */
    public Cxffilter mCxffilter;

    private GifCollageAsync mGifCollageAsync = null;

    /**
     * 업로드 정보 리스트
     */
    private ArrayList<UBAutoCreateDataSetList> mPhotoUploadinfoList = new ArrayList<UBAutoCreateDataSetList>();

    /**
     * 업로드 할 리스트
     */
    private ArrayList<String> mFileUploadPath = new ArrayList<String>();

    /**
     * Frame paths, filtered and ordered by getGifWidthHeight; createGIFFile reads them in reverse
     * and then clears the list.
     */
    private ArrayList<String> mModifyFileUploadPath = new ArrayList<String>();

    /**
     * Position within the current batch: GifCollageStart resets it to 0, GifCollageFile advances
     * it by the frames used, and the loop in doInBackground adds one per attempt.
     */
    private int mIndex = 0;
    /**
     * 파일 full path
     */
    private String mFileFullPath = null;
    /**
     * 파일명
     */
    private String mFileName = null;
    /**
     * 파일크기
     */
    private long mFileLength = 0;
    /**
     * File ids parsed from successful upload responses. onPostExecute merges the stored
     * notification list into it and saves it back, and its size is the count shown in the
     * notification.
     */
    private ArrayList<String> mUploadedFileId = new ArrayList<String>();
    private NotificationManager mNotificationManager;

    /**
     * Holds -1 while createAutoFolderTask has found no folder; otherwise it is the target folder
     * id, sent both in the upload-info request and in the folderId form field.
     */
    private long mUploadFolderId = 0;
    private long mRootFolderID = 0;
    /**
     * Guards onStartCommand so that only the first batch starts processing; later batches are only
     * queued, and handleMessage and onDestroy reset the flag.
     */
    private boolean mUploadState = false;
    /**
     * Index of the batch in mPhotoUploadinfoList that GifCollageAsync is working on.
     */
    private int mUploadCount = 0;
    /**
     * Result of the last GIF creation; GifCollageFile resets it to 0 on each call and compares it
     * with PHOTO_RESULT_SUCCESS.
     */
    private int mResult = 0;

    public boolean PHOTOGIFLOG = true;

    /**
     * The service is only started, never bound, so it returns no binder.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Created on the main thread, so sendMessage calls made from onPostExecute are handled on
        // the main thread too.
        mPhotoHandler = new Handler(this);
        mPhotoUploadinfoList = new ArrayList<UBAutoCreateDataSetList>();
        mCxffilter = new Cxffilter();
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The batch is fetched through ApplicationPool by the EXTRA_PHOTO_FILE_INFO key rather
        // than read from the intent's extras.
        ArrayList<UBAutoCreateItemDataSet> mPhotoinfo = (ArrayList<UBAutoCreateItemDataSet>) ((ApplicationPool) getApplicationContext()).getExtra(EXTRA_PHOTO_FILE_INFO, intent);
        if (mPhotoinfo != null) {
            UBAutoCreateDataSetList objList = new UBAutoCreateDataSetList();
            objList.addPhotoList(mPhotoinfo);
            // Every non-null batch is queued, even while a run is in progress;
            // GifCollageAsync.onPostExecute picks it up later through mUploadCount.
            mPhotoUploadinfoList.add(objList);
            if (mUploadState == false) {
                mUploadState = true;
                String AutoGIFCollageCheck = UBPrefPhoneShared.getAutoGIFCollageSetting(mContext);
                UBLog.d(null, "AutoGIFCollageCheck: " + AutoGIFCollageCheck);
                // With "X" the setting is first fetched from the server by getPhotoAutoEditTask;
                // with "Y" processing goes straight to the folder lookup.
                if (AutoGIFCollageCheck != null && AutoGIFCollageCheck.equals("X")) {
                    new getPhotoAutoEditTask().execute(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (AutoGIFCollageCheck != null && AutoGIFCollageCheck.equals("Y")) {
                    createAutoFolder();
                } else {
                    // A null setting or any other value ends the service immediately.
                    mPhotoHandler.sendEmptyMessage(PHOTO_RESULT_SERVICE_STOP_SELF);
                }
            }
        } else {
            // A null batch sends the stop code even when an earlier batch is still being
            // processed, and handleMessage then stops the service.
            UBLog.d(null, "mPhotoinfo is null PHOTO_RESULT_SERVICE_STOP_SELF");
            mPhotoHandler.sendEmptyMessage(PHOTO_RESULT_SERVICE_STOP_SELF);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private class GifCollageAsync extends AsyncTask<Object, Object, Integer> {

        private ArrayList<UBAutoCreateItemDataSet> mPhotoItem = null;
        /**
         * Number of GIFs uploaded for this batch; it limits the loop and decides whether a
         * notification is posted.
         */
        int GifCollageFileCount = 0;

        public GifCollageAsync() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // params[0] is the batch's PhotoListinfo list, passed in by GifCollageStart.
            mPhotoItem = (ArrayList<UBAutoCreateItemDataSet>) params[0];
            // Each pass tries one GIF anchored at mIndex. For example, with 8 photos where the
            // call at index 0 uses 3 frames, mIndex becomes 3, then 4 after the increment, and the
            // loop goes on while 7 > 4 and fewer than 5 GIFs exist.
            do {
                boolean ret = GifCollageFile(mPhotoItem, mIndex);
                if (ret) {
                    GifCollageFileCount++;
                }
                mIndex++;
            } while (GifCollageFileCount < MAX_AUTO_CREATE_FILE_COUNT && mPhotoItem.size() - 1 > mIndex);
            // Returns the result of the last attempt; onPostExecute does not read it.
            return mResult;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Ids saved by earlier runs are appended and the combined list is stored again, so the
            // notification count covers earlier uploads as well.
            String[] infoArray = UBUtils.getNotiList(mContext);
            if (infoArray != null) {
                Collections.addAll(mUploadedFileId, infoArray);
            }

            UBUtils.setNotiList(mContext, mUploadedFileId);
            // The notification appears only when this batch itself uploaded at least one GIF, even
            // if stored ids already exist.
            if (mUploadedFileId.size() > 0 && GifCollageFileCount > 0) {
                // Opens TitleActivity on the cloud tab in folder mode, pointed at the auto-edit
                // folder by its id.
                Intent intent = new Intent(UBAutoCreatePhotoService.this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("SUB_LAUNCH_DATA", "auto_gif_collage_noti");
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
                intent.putExtra("UB_ACTION_GALLERY_INIT_MODE", UBCloudActivity.GALLERY_INIT_MODE_FOLDER);
                intent.putExtra("EXTRA_AUTO_GIF_COLLAGE_FOLDER_ID", mUploadFolderId);

                // Dismissing the notification sends this action as a broadcast to
                // PhotoCreateReceiver.
                Intent deleteIntent = new Intent(UBAutoCreatePhotoService.this, PhotoCreateReceiver.class);
                deleteIntent.setAction("lg.uplusbox.photo.CLEAR_NOTI_AUTO_GIF_COLLAGE");
                NotificationCompat.Builder notiBuild = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                        .setContentTitle(getString(R.string.app_name))
                        .setTicker(getString(R.string.mymedia_auto_gif_collage_noti_title, mUploadedFileId.size()))
                        .setContentText(getString(R.string.mymedia_auto_gif_collage_noti_title, mUploadedFileId.size()))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setColor(0xE83668);

                // The large icon is set only below Lollipop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    notiBuild.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musicplayer_indicator_icon_ubox));
                }

                // A fixed request code with FLAG_UPDATE_CURRENT, together with the fixed
                // notification id, makes a later run replace both the shown notification and its
                // intents.
                PendingIntent contentIntent = PendingIntent.getActivity(UBAutoCreatePhotoService.this, AUTO_GIFCOLLAGE_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notiBuild.setContentIntent(contentIntent);

                PendingIntent deletePendingIntent = PendingIntent.getBroadcast(UBAutoCreatePhotoService.this, AUTO_GIFCOLLAGE_NOTIFICATION_ID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notiBuild.setDeleteIntent(deletePendingIntent);
                mNotificationManager.notify(AUTO_GIFCOLLAGE_NOTIFICATION_ID, notiBuild.build());
            }

            // Moves on to the next queued batch. When none is left, the GIFCOLLAGE_ERR code is
            // sent, and like every code it stops the service.
            mUploadCount++;
            if (photohasNext(mUploadCount)) {
                GifCollageStart(mUploadCount);
            } else {
                sendMessage(PHOTO_RESULT_FAILURE_GIFCOLLAGE_ERR, 0, 0);
            }
        }

    }


    /**
     * Resolves mRootFolderID and then mUploadFolderId on a background thread, using blocking
     * network calls (RET_NON_THREAD).
     */
    private class createAutoFolderTask extends AsyncTask<Object, Object, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // If the root-folder request fails, mRootFolderID keeps its previous value, which is 0
            // on the first run.
            UBMNetworkResp netDataSet = UBMsContents.getInstance(mContext).getFileMngFolderRoot(UBContents.RET_NON_THREAD, null, "MA");
            if (netDataSet != null) {
                if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsFileMngFolderRootDataSet rootData = (UBMsFileMngFolderRootDataSet) netDataSet.getDataSet();
                    if (rootData != null && rootData.getCode() == UBMsHost.RES_SUCCESS) {
                        mRootFolderID = rootData.getFolderId();
                        UBPrefPhoneShared.setCloudRootFolderID(mContext, mRootFolderID); //RootFolderId
                    }
                }
            }

            mUploadFolderId = -1;

            boolean isStop = false;
            // Pages of 120 entries: 1 to 120, then 121 to 240, and so on.
            int startno = 1;
            int endno = FOLDER_MAP_PAGING_COUNT;

            do {
                // Defaults to stopping, so a failed response or a null dataset ends the paging
                // loop.
                isStop = true;
                netDataSet = UBMsContents.getInstance(mContext).getFileMngListFolder(UBContents.RET_NON_THREAD, null, mRootFolderID, startno, endno, "PASS");
                if (netDataSet != null) {
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        @SuppressWarnings("unchecked")
                        UBMsArrayListDataSet<UBMsFileMngListFolderInfoSet> folderData = (UBMsArrayListDataSet<UBMsFileMngListFolderInfoSet>) netDataSet.getDataSet();
                        if (folderData != null) {
                            ArrayList<UBMsFileMngListFolderInfoSet> rootfolderList = folderData.getList();
                            // Only a non-empty page allows another page to be requested.
                            if (rootfolderList == null || (rootfolderList != null && rootfolderList.size() == 0)) {
                                isStop = true;
                            } else {
                                isStop = false;
                            }

                            if (rootfolderList != null) {
                                for (UBMsFileMngListFolderInfoSet level0 : rootfolderList) {
                                    // Only level-1 folders, the direct children of the root, are
                                    // compared by name.
                                    if (level0.getLevel() != 1) {
                                        continue;
                                    } else if (level0.getName().equalsIgnoreCase(AUTO_GIFCOLLAGE_FOLDER_NAME)) {
                                        mUploadFolderId = level0.getId();
                                        isStop = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                startno += FOLDER_MAP_PAGING_COUNT;
                endno += FOLDER_MAP_PAGING_COUNT;
            } while (!isStop);

            // No existing folder was found, so one is created under the root. A duplicate-name
            // response is accepted as well, using the folder id it returns.
            if (mUploadFolderId == -1) {
                netDataSet = UBMiContents.getInstance(mContext).setFolders(UBContents.RET_NON_THREAD, null,
                        String.valueOf(mRootFolderID),
                        AUTO_GIFCOLLAGE_FOLDER_NAME,
                        "MA",
                        UBMiHost.API_AUTH_ID);
                if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMiFoldersDataSet dataSet = (UBMiFoldersDataSet) netDataSet.getDataSet();
                    if (dataSet != null && (dataSet.getCode() == UBMiHost.RES_SUCCESS || dataSet.getCode() == UBMiHost.RES_ERROR_FOLDER_NAME_DUPLICATED)) {
                        String tmpId = dataSet.getFolderId();
                        // Rejects an empty id and the literal text "null" before parsing the id as
                        // a long.
                        if (tmpId != null && !tmpId.isEmpty() && !tmpId.equalsIgnoreCase("null")) {
                            mUploadFolderId = Long.valueOf(tmpId);
                        }

                    }
                }
            }
            return 0;
        }


        @Override
        protected void onPostExecute(Integer result) {
            // Processing starts from batch 0 only when a folder id was obtained; otherwise the
            // service stops with the unknown-failure code.
            if (mUploadFolderId != -1) {
                mUploadCount = 0;
                GifCollageStart(mUploadCount);
            } else {
                sendMessage(PHOTO_RESULT_FAILURE_UNKNOWN, 0, 0);
            }
        }
    }

    private void createAutoFolder() {
        new createAutoFolderTask().execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Precondition: count is a valid index into mPhotoUploadinfoList. mIndex restarts at 0 for
     * each batch.
     */
    private void GifCollageStart(int count) {
        mIndex = 0;
        mGifCollageAsync = new GifCollageAsync();
        mGifCollageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPhotoUploadinfoList.get(count).PhotoListinfo);
    }

    /**
     * 기준 사진의 촬영 시각 1분 이내에 찍힌 유사한 사진들로 GIF 파일을 만들어 업로드한다. 업로드에 성공하면 true 리턴
     */
    public boolean GifCollageFile(ArrayList<UBAutoCreateItemDataSet> list, int index) {
        // An index at or past the end returns false without moving mIndex, which lets the caller's
        // loop still terminate.
        boolean ret = false;
        if (index >= list.size()) {
            return false;
        }

        String Orgimage = null;
        String Compimage = null;
        String StandardPath = null;
        // DateTime holds the reference photo's timestamp and that timestamp minus one minute, both
        // as 14-digit yyyyMMddHHmmss numbers.
        long[] DateTime = PhotoDataTime(list.get(index).getFileCreateTime());
        StandardPath = list.get(index).getFilePath();

        mResult = 0;

        try {
            for (int i = index; i < list.size(); i++) {
                long settime = Long.parseLong(list.get(i).getFileCreateTime());
                // Only photos taken from one minute before the reference up to the reference time
                // qualify. For example, with a reference time of day 120530, 120430 qualifies but
                // 120531 does not.
                if (DateTime[PHOTO_DATE_TIME_END] <= settime && settime <= DateTime[PHOTO_DATE_TIME_START]) {

                    // The reference signature is recomputed on each match. At i == index the
                    // reference photo is compared with itself.
                    Orgimage = mCxffilter.colorSetGet(StandardPath);
                    Compimage = mCxffilter.colorSetGet(list.get(i).getFilePath());

                    // The score is the integer after the first colon of the compare result. A
                    // result with no colon or no number throws, and the catch below leaves ret
                    // false.
                    String orgResult = mCxffilter.colorSetCompare(Orgimage, Compimage);
                    String MSResult = orgResult.split(":")[1];
                    String Result = MSResult.trim();
                    int CompareResult = Integer.parseInt(Result);
                    // Scores of 90 or less are skipped; only scores above 90 join the GIF.
                    if (CompareResult <= PHOTO_GIF_COMPARE_RESULT) {
                        continue;
                    }
                    mFileUploadPath.add(list.get(i).getFilePath());
                    // Keeps collecting until 10 paths are held, then leaves the scan.
                    if (mFileUploadPath.size() < MAX_GIF_FILE_COUNT) {
                        continue;
                    }

                    break;
                }
            }

            // At least two similar photos are needed, because one frame produces no GIF.
            if (mFileUploadPath.size() > 1) {

                int filesize = mFileUploadPath.size();
                // Skips the photos just used so that they are not chosen again as the next
                // reference.
                mIndex += filesize;
                if (filesize >= MIN_GIF_FILE_COUNT && filesize <= MAX_GIF_FILE_COUNT) {
                    mResult = createGIFFile();
                }

                mFileUploadPath.clear();

                // The GIF size is read here because uploadFile sends mFileLength in its info
                // request.
                if (mResult == PHOTO_RESULT_SUCCESS) {
                    ret = true;
                    File file = new File(mFileFullPath);
                    mFileLength = file.length();
                }

                // The upload runs only when the GIF was created, and its success decides the
                // return value.
                if (ret && uploadFile() == PHOTO_RESULT_SUCCESS) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
                mFileUploadPath.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds a square JPEG collage of the collected paths on the bg_auto_collage background with
     * layout TYPE2, sized by getFilesize. The name starts with index 1, and uploadFile may
     * renumber it.
     */
    private int createCollageFile(int filesize) {
        int index = 1;

        mFileName = photogetCurrentTime() + "_" + index + "_collage.jpg";

        mFileFullPath = PHOTO_CREAT_SAVE_FILE_PAHT + mFileName;

        UBLog.d(null, "mFileFullPath: " + mFileFullPath);

        String[] inNames = new String[filesize];
        for (int i = 0; i < filesize; i++) {
            inNames[i] = mFileUploadPath.get(i);
        }
        int CollageSize = getFilesize(mFileUploadPath);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_auto_collage);
        mResult = mCxffilter.collageExMem(inNames, mFileFullPath, CollageSize, CollageSize, bitmap, PHOTO_COLLAGE_LAYOUT_TYPE2);
        return mResult;
    }


    /**
     * getGifWidthHeight must run first because it fills mModifyFileUploadPath. The GIF is written
     * to PHOTO_CREAT_SAVE_FILE_PAHT with a name that begins with today's date.
     */
    private int createGIFFile() {
        int index = 1;

        mFileName = photogetCurrentTime() + "_" + index + "_animated.gif";
        mFileFullPath = PHOTO_CREAT_SAVE_FILE_PAHT + mFileName;

        UBLog.d(null, "mFileFullPath: " + mFileFullPath);

        int[] GifWH = getGifWidthHeight(mFileUploadPath);

        int giffilesize = mModifyFileUploadPath.size();
        String[] inGifNames = new String[giffilesize];
        for (int i = 0; i < giffilesize; i++) {
            // Frames are passed in reverse order of mModifyFileUploadPath: for example, [A, B, C]
            // becomes [C, B, A].
            inGifNames[i] = mModifyFileUploadPath.get(giffilesize - 1 - i);
        }

        mResult = mCxffilter.aniGifWH(inGifNames, mFileFullPath, GifWH[PHOTO_GIF_WIDTH], GifWH[PHOTO_GIF_HEIGHT], PHOTO_GIF_INTERVAL);

        mModifyFileUploadPath.clear();
        return mResult;
    }

    /**
     * Asks the server for upload info, renaming the file when the server answers 4015, then posts
     * the file. The outcome is reported as one of the PHOTO_RESULT codes.
     */
    private int uploadFile() {
        int result = PHOTO_RESULT_FAILURE_UNKNOWN;
        HashMap<String, String> mParams = new HashMap<String, String>();

        BigInteger getCloudSize = null;

        int index = 1;
        UBMNetworkResp restData;
        // 4015 응답이면 파일명 번호를 올려 다시 요청한다.
        do {
            restData = UBMiContents.getInstance(mContext).getScnFilesInfoUpload(UBContents.RET_NON_THREAD,
                    null, String.valueOf(mFileLength), "U",
                    String.valueOf(UBMiEnums.FILE_UPLOAD_REQ_UPLOAD_MODE_UPLOAD), mFileName
                    , String.valueOf(mUploadFolderId), UBUtils.getCTNNumber(mContext),
                    "OFF",
                    "MA", UBMiHost.API_AUTH_ID);

            int resultCode = restData.getDataSet().getCode();
            if (resultCode != 4015) {
                break;
            }
            index++;
            // Only the number changes. For example, date_1_animated.gif becomes
            // date_2_animated.gif on the next request.
            if (mFileName.contains("_collage")) {
                mFileName = photogetCurrentTime() + "_" + index + "_collage.jpg";
            } else if (mFileName.contains("_animated")) {
                mFileName = photogetCurrentTime() + "_" + index + "_animated.gif";
            }
        } while (true);

        if (restData.getError() == UBMNetworkError.Err.SUCCESS) {
            UBMiFilesInfoUpload1DataSet dataSet = (UBMiFilesInfoUpload1DataSet) restData.getDataSet();
            if (dataSet != null) {
                // The use size must parse as an integer; a null result is reported as the capacity
                // failure.
                getCloudSize = getPhotoTempUseSize(String.valueOf(dataSet.getUseSize()));
                if (getCloudSize != null) {
                    try {
                        setPhotoParams(mParams, dataSet);
                        // Success depends only on the multipart body being written completely; an
                        // exception from the parameters or the send is reported as
                        // PHOTO_RESULT_FAILURE_SERVER_RESPONSE.
                        boolean in = sendPhotoMultipartPostMedia(mParams, dataSet);
                        if (true == in) {
                            result = PHOTO_RESULT_SUCCESS;
                        } else {
                            result = PHOTO_RESULT_FAILURE_SERVER_RESPONSE_ERR;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = PHOTO_RESULT_FAILURE_SERVER_RESPONSE;
                    }
                } else {
                    result = PHOTO_RESULT_FAILURE_SERVER_CHECK_CAPACITY;
                }
            }
        } else {
            result = PHOTO_RESULT_FAILURE_NETWORK_ERR;
        }

        return result;
    }

    /**
     * Decodes only the image bounds. Images are split into landscape (width > height) and portrait
     * (ties count as portrait), and the image that sets a new largest long side goes to the front
     * of its list. The average dimensions choose one orientation, and only that list becomes the
     * frames. The long side of the largest image is capped at 800.
     */
    private int[] getGifWidthHeight(ArrayList<String> path) {
        int size = path.size();
        ArrayList outScaleWidthSize = new ArrayList();
        ArrayList outScaleHeightSize = new ArrayList();

        ArrayList outWidthPath = new ArrayList();
        ArrayList outHeightPath = new ArrayList();

        int totalScaleWidth = 0;
        int totalScaleHeight = 0;

        int scalewidth = 0;
        int scaleheight = 0;

        int MWidthSize = 0;
        int MHeightSize = 0;

        int RWidth = 0;
        int RHeight = 0;
        int DefaultSize = 0;

        int wsize = 0;
        int hsize = 0;

        for (int i = 0; i < size; i++) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // With inJustDecodeBounds, decodeFile allocates no pixels and only fills outWidth
                // and outHeight.
                BitmapFactory.decodeFile(path.get(i), options);
                outScaleWidthSize.add(options.outWidth);
                outScaleHeightSize.add(options.outHeight);
                wsize = options.outWidth;
                hsize = options.outHeight;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // DefaultSize tracks the largest long side across both orientations, and MWidthSize
            // and MHeightSize keep that image's dimensions.
            if (wsize > hsize) {
                if (DefaultSize < wsize) {
                    DefaultSize = wsize;
                    MWidthSize = wsize;
                    MHeightSize = hsize;
                    outWidthPath.add(0, path.get(i));
                } else {
                    outWidthPath.add(path.get(i));
                }
            } else {
                if (DefaultSize < hsize) {
                    DefaultSize = hsize;
                    MWidthSize = wsize;
                    MHeightSize = hsize;
                    outHeightPath.add(0, path.get(i));
                } else {
                    outHeightPath.add(path.get(i));
                }
            }
        }

        for (int j = 0; j < size; j++) {
            int outWidth = (Integer) outScaleWidthSize.get(j);
            int outHeight = (Integer) outScaleHeightSize.get(j);

            totalScaleWidth = totalScaleWidth + outWidth;
            totalScaleHeight = totalScaleHeight + outHeight;
        }

        // The caller always passes at least two paths, so size is never zero here.
        scalewidth = totalScaleWidth / size;
        scaleheight = totalScaleHeight / size;

        int Result[] = new int[2];

        // Example: averages of 4000x3000 with a largest landscape image of 4000x3000 give RWidth
        // 800 and RHeight floor(3000 * 0.2) = 600. Photos in the other orientation are dropped.
        if (scalewidth > scaleheight) {
            if (MWidthSize > PHOTO_GIF_DEFAULT) {
                RWidth = PHOTO_GIF_DEFAULT;
                RHeight = (int) Math.floor(MHeightSize * ((float) RWidth / (float) MWidthSize));
            } else {
                RWidth = MWidthSize;
                RHeight = MHeightSize;
            }

            mModifyFileUploadPath.addAll(outWidthPath);
        } else {
            if (MHeightSize > PHOTO_GIF_DEFAULT) {
                RHeight = PHOTO_GIF_DEFAULT;
                RWidth = (int) Math.floor(MWidthSize * ((float) RHeight / (float) MHeightSize));
            } else {
                RHeight = MHeightSize;
                RWidth = MWidthSize;
            }

            mModifyFileUploadPath.addAll(outHeightPath);
        }


        // The EXIF rotation of the first frame decides whether width and height are swapped for
        // the whole GIF.
        int degree = getOrientationDegree(mModifyFileUploadPath.get(0));

        if (degree == PHOTO_GIF_FILE_DEGREE_90 || degree == PHOTO_GIF_FILE_DEGREE_270) {//90도 or 270도
            Result[PHOTO_GIF_WIDTH] = RHeight;
            Result[PHOTO_GIF_HEIGHT] = RWidth;
        } else {
            Result[PHOTO_GIF_WIDTH] = RWidth;
            Result[PHOTO_GIF_HEIGHT] = RHeight;
        }

        return Result;
    }

    /**
     * Returns the collage edge length. If both average dimensions exceed 1600 it returns 1600;
     * otherwise it returns the smaller average, so averages of 1200x900 give 900.
     */
    private int getFilesize(ArrayList<String> path) {
        int size = path.size();
        ArrayList outWidthSize = new ArrayList();
        ArrayList outHeightSize = new ArrayList();


        int totalWidth = 0;
        int totalHeight = 0;

        int width = 0;
        int height = 0;

        int Result = 0;

        for (int i = 0; i < size; i++) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path.get(i), options);
                outWidthSize.add(options.outWidth);
                outHeightSize.add(options.outHeight);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int j = 0; j < size; j++) {
            int outWidth = (Integer) outWidthSize.get(j);
            int outHeight = (Integer) outHeightSize.get(j);

            totalWidth = totalWidth + outWidth;
            totalHeight = totalHeight + outHeight;
        }

        width = totalWidth / size;
        height = totalHeight / size;

        if (width > PHOTO_COLLAGE_DEFAULT && height > PHOTO_COLLAGE_DEFAULT) {
            Result = PHOTO_COLLAGE_DEFAULT;
        } else if (width > height) {
            Result = height;
        } else {
            Result = width;
        }
        return Result;
    }

    /**
     * Returns null instead of throwing when the value is not an integer; uploadFile treats null as
     * a capacity failure.
     */
    public BigInteger getPhotoTempUseSize(String size) {
        BigInteger bi = null;
        try {
            bi = new BigInteger(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bi;
    }

    /**
     * Expects at least 14 digits in the form yyyyMMddHHmmss and returns {time, time minus one
     * minute}. The lenient Calendar carries the minute of -1 into the previous hour, so a time of
     * day 120030 gives 115930. Because both numbers share the fixed-width format, they compare in
     * time order.
     */
    public static long[] PhotoDataTime(String dateTime) {
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.YEAR, Integer.parseInt((String) dateTime.subSequence(0, 4)));
        startTime.set(Calendar.MONTH, Integer.parseInt((String) dateTime.subSequence(4, 6)) - 1);
        startTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) dateTime.subSequence(6, 8)));
        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) dateTime.subSequence(8, 10)));
        startTime.set(Calendar.MINUTE, Integer.parseInt((String) dateTime.subSequence(10, 12)));
        startTime.set(Calendar.SECOND, Integer.parseInt((String) dateTime.subSequence(12, 14)));

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, Integer.parseInt((String) dateTime.subSequence(0, 4)));
        endTime.set(Calendar.MONTH, Integer.parseInt((String) dateTime.subSequence(4, 6)) - 1);
        endTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) dateTime.subSequence(6, 8)));
        endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) dateTime.subSequence(8, 10)));
        endTime.set(Calendar.MINUTE, Integer.parseInt((String) dateTime.subSequence(10, 12)) - 1);
        endTime.set(Calendar.SECOND, Integer.parseInt((String) dateTime.subSequence(12, 14)));

        SimpleDateFormat Formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

        Date STime = new Date(startTime.getTimeInMillis());
        String StartT = Formatter.format(STime);

        Date ETime = new Date(endTime.getTimeInMillis());
        String EndT = Formatter.format(ETime);

        long[] retvalue = {Long.parseLong(StartT), Long.parseLong(EndT)};

        return retvalue;
    }

    /**
     * Only the date goes into the name, so GIFs made on the same day start with the same prefix,
     * and uploadFile's renumbering on 4015 tells them apart.
     */
    public static String photogetCurrentTime() {
        String currentTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Date d = new Date();
            currentTime = formatter.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * The maximum read size for each chunk of the file body.
     */
    private static final int CHUNK_STREAM_SIZE = 1024 * 16;

    /**
     * Opens a multipart POST in chunked streaming mode; chunk length 0 lets HttpURLConnection
     * choose its default.
     */
    public static HttpURLConnection getPhotoHttpURLConnection(String url) throws IOException {
        URL serverUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
        conn.setRequestProperty("Accept-Language", "ko");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HTTP_MULTIPART_BIUNDARY);
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setReadTimeout(HTTP_TIMEOUT_READ);
        conn.setConnectTimeout(HTTP_TIMEOUT_READ);
        conn.setChunkedStreamingMode(0);
        return conn;
    }


    /**
     * Each field is written as a boundary line, a Content-Disposition line, a blank line and then
     * the value, every line ending in CRLF. Write errors are only printed.
     */
    public static void writeFormField(DataOutputStream dataStream, String fieldName, String fieldValue) {
        try {
            //일반 form data
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
            //field Name
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
            //field Value
            dataStream.writeBytes(fieldValue);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes only the file part's headers; the caller streams the file bytes and writes the
     * closing boundary after them.
     */
    public static void writeFileField(DataOutputStream dataStream, String fieldName, String fieldValue, String type) {
        try {
            //파일 전송
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fieldValue + "\"" + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes("Content-Type: " + type + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the form fields for the POST. The hostname comes from the upload-info response and is
     * also used to build the upload URL, and folderId and uploadSize repeat the values from the
     * info request.
     */
    public void setPhotoParams(HashMap<String, String> params, UBMiFilesInfoUpload1DataSet data) {
        params.put("cmd", "upload");
        params.put("authId", UBMiHost.API_AUTH_ID);
        params.put("imoryId", UBUtils.getMyImoryId(mContext, false));

        params.put("appver", UBAppInfo.getVersionName(mContext));
        String ctn = UBUtils.getCTNNumber(mContext);
        // A fixed ctn is used when none is available, and it fills both the sid and ctn fields.
        if (ctn == null) {
            ctn = "010000000000";
        }
        params.put("sid", ctn);
        params.put("devinfo", "PHONE");

        params.put("osinfo", "android_" + UBUtils.encodeSafety(Build.VERSION.RELEASE));
        params.put("devmodel", Build.MODEL);

        params.put("carriertype", UBUtils.getTelecomCompanyCode(mContext));
        params.put("ctn", ctn);
        params.put("hostname", data.getHostName());
        params.put("folderId", String.valueOf(mUploadFolderId));
        params.put("uploadSize", String.valueOf(mFileLength));

        String netType = "ETC";
        // Network types other than 4G, Wi-Fi and 3G are reported as ETC.
        switch (UBUtils.getActiveNetworkStatus(mContext)) {
            case UBUtils.NETWORK_4G:
                netType = "4G";
                break;

            case UBUtils.NETWORK_WIFI:
                netType = "WIFI";
                break;

            case UBUtils.NETWORK_3G:
                netType = "3G";
                break;
        }

        params.put("nwinfo", netType);
        params.put("callType", "UU");
        params.put("traceId", data.getTraceId());
        params.put("fileType", "1");

        try {
            // srcName is the result of UBUtils.changeUploadFileName on mFileName, URL-encoded as
            // UTF-8.
            params.put("srcName", URLEncoder.encode(UBUtils.changeUploadFileName(mFileName), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("uploadMode", "4");
        params.put("uploadId", data.getUploadId());
        params.put("autoBackupInfo", "OFF");
        params.put("userId", UBUtils.getId(mContext));
    }

    //컨텐츠 파일 포스트 전송
    public boolean sendPhotoMultipartPostMedia(HashMap<String, String> params, UBMiFilesInfoUpload1DataSet data) {

        // Set to true only after the whole body has been written and flushed; the HTTP status is
        // read later, in the finally block.
        boolean isResultSuccess = false;

        HttpURLConnection HttpURLConn = null;
        FileInputStream fileInputStream = null;
        DataOutputStream dataStream = null;

        // The upload URL is plain http, built from the hostname and the address path returned by
        // the upload-info request.
        String uploadAddress = "http://" + params.get("hostname") + data.getAddress();

        try {
            HttpURLConn = getPhotoHttpURLConnection(uploadAddress);
            HttpURLConn.setReadTimeout(HTTP_TIMEOUT_READ);
            HttpURLConn.setConnectTimeout(HTTP_TIMEOUT_READ);
            // The Authorization scheme and value depend on whether the user is a OneId user.
            if (OneIdMgr.isOneIdUser(mContext)) {
                HttpURLConn.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
            } else {
                HttpURLConn.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
            }

            HttpURLConn.connect();

            dataStream = new DataOutputStream(HttpURLConn.getOutputStream());
            // Every parameter is URL-encoded and written as its own field; HashMap iteration gives
            // no fixed order.
            for (String key : params.keySet()) {
                String valuedata = null;
                if (params.get(key) != null) {
                    valuedata = URLEncoder.encode(params.get(key));
                }

                writeFormField(dataStream, key, valuedata);
            }

            fileInputStream = new FileInputStream(mFileFullPath);
            writeFileField(dataStream, "uploadFile", mFileName, "application/octet-stream");

            // Reads the file in pieces of at most 16 KB, each sized by available().
            int bytesAvailable = fileInputStream.available();
            int bufferSize = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);

            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dataStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            }

            // Ends the file data with CRLF and closes the body with --*****--.
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);
            dataStream.flush();

            isResultSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null)
                    fileInputStream.close();

                if (dataStream != null)
                    dataStream.close();

                // The status is read after the output stream is closed. On 200 the text of the
                // first <id> element is kept as the file id: for example, "<r><id>42</id></r>"
                // yields "42".
                int responseCode = HttpURLConn.getResponseCode();
                UBLog.d("AutoCreatePhotoService", "responseCode: " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    byte[] xmlBytes = UBUtils.getBytesFromInputStream(HttpURLConn.getInputStream());
                    String xmlData = new String(xmlBytes, "UTF-8");
                    xmlData = xmlData.replace("\r", "").replace("\n", "");

                    String[] split = xmlData.split("<id>");
                    if (split != null && split.length > 1) {
                        String fileId = split[1].split("</id>")[0];
                        mUploadedFileId.add(fileId);
                    }

                } else {
                    // A non-200 status only logs the error body; the return value still reflects
                    // whether the body was written.
                    InputStream errStream = HttpURLConn.getErrorStream();
                    if (errStream != null) {
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        byte[] byteBuffer = new byte[1024];
                        byte[] byteData = null;
                        int nLength = 0;
                        while ((nLength = errStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                            outStream.write(byteBuffer, 0, nLength);
                        }
                        byteData = outStream.toByteArray();
                        String response = new String(byteData);
                        UBLog.e("send_upload", "error Response : " + response);
                    } else {
                        UBLog.e("send_upload", "errStream is Null.");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (HttpURLConn != null)
                HttpURLConn.disconnect();
        }

        return isResultSuccess;
    }



    /**
     * True only when index points at an existing queued batch.
     */
    private boolean photohasNext(int index) {
        return !mPhotoUploadinfoList.isEmpty() && index >= 0 && index < mPhotoUploadinfoList.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUploadState = false;
        if (mPhotoHandler != null) {
            // Drops pending messages and nulls the handler, which turns later sendMessage calls
            // into no-ops.
            mPhotoHandler.removeCallbacksAndMessages(null);
            mPhotoHandler = null;
        }
        // Temp files are deleted only when no running service has the class name
        // PHOTO_UPSERVICENAME.
        if (!isServiceRunning(this)) {
            UBUtils.deleteSubFiles(PHOTO_CREAT_SAVE_FILE_PAHT_TEMP);
        }
    }


    public boolean isServiceRunning(Context service) {
        // Checks the class names of the services that ActivityManager lists as running against
        // PHOTO_UPSERVICENAME.
        ActivityManager actManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(Integer.MAX_VALUE);
        String serviceName;
        for (ActivityManager.RunningServiceInfo obj : procInfos) {
            serviceName = obj.service.getClassName();
            if (PHOTO_UPSERVICENAME.equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GIF 파일의 리사이징에 현재 사진의 회전 각도 체크
     */

    private int getOrientationDegree(String filepath) {
        // Returns 0 when the file has no readable EXIF or no orientation tag. Only 90 and 270 make
        // getGifWidthHeight swap sides; 180 does not.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = PHOTO_GIF_FILE_DEGREE_90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = PHOTO_GIF_FILE_DEGREE_270;
                        break;
                }
            }
        }
        return degree;
    }


    private void sendMessage(int what, int arg1, int arg2) {
        // Does nothing once onDestroy has cleared the handler.
        if (mPhotoHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mPhotoHandler.sendMessage(msg);
        }
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Every code, including success and default, clears mUploadState and stops the service.
        switch (msg.what) {
            case PHOTO_RESULT_SERVICE_STOP_SELF:
            case PHOTO_RESULT_SUCCESS:
            case PHOTO_RESULT_FAILURE_UNKNOWN:
            case PHOTO_RESULT_FAILURE_GIFCOLLAGE_ERR:
            case PHOTO_RESULT_FAILURE_SERVER_CHECK_CAPACITY:
            case PHOTO_RESULT_FAILURE_SERVER_RESPONSE_ERR:
            case PHOTO_RESULT_FAILURE_SERVER_RESPONSE:
            case PHOTO_RESULT_FAILURE_NETWORK_ERR:
            default:
                mUploadState = false;
                stopSelf();
                break;
        }
        return true;
    }

    /**
     * Fetches the auto-edit setting from the server and stores Y or N.
     */
    private class getPhotoAutoEditTask extends AsyncTask<Object, Object, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            UBMNetworkResp netDataSet = UBMsContents.getInstance(mContext).getPhotoAutoEdit(UBContents.RET_NON_THREAD,
                    null,
                    "MA");

            // On a network error or a non-success code nothing is stored, the stored value stays
            // as it was, and onPostExecute then stops the service because the value is not "Y".
            if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                UBMsPhotoAutoEditDataSet dataset = (UBMsPhotoAutoEditDataSet) netDataSet.getDataSet();
                if (dataset != null) {
                    UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
                    if (dataset.getCode() == UBMsHost.RES_SUCCESS) {
                        if (dataset.getAutoyn().equals("Y")) {
                            UBPrefPhoneShared.setAutoGIFCollageSetting(mContext, "Y");
                        } else {
                            UBPrefPhoneShared.setAutoGIFCollageSetting(mContext, "N");
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            // Only a stored "Y" continues to the folder lookup; anything else ends the service.
            if (UBPrefPhoneShared.getAutoGIFCollageSetting(mContext).equals("Y")) {
                createAutoFolder();
            } else {
                mPhotoHandler.sendEmptyMessage(PHOTO_RESULT_SERVICE_STOP_SELF);
            }
        }
    }
}
