/*
 * Answers broadcasts from other apps and from inside the app about login state, session IDs,
 * uploads, downloads and the app version. Support and login queries get an immediate response
 * broadcast. Upload requests are resolved on a background task into upload data sets and handed to
 * the upload service. Download requests become download data sets that are passed to the download
 * service. Session-ID requests either reply at once with the stored session or open a login
 * screen, whose outcome returns as a login-response broadcast to loginResponse and is relayed to a
 * fixed list of packages. The fields mIsImoryChanged, mUBoxId, mUBoxPw and mImoryId carry state
 * between broadcasts only within the instance registered through create, because a
 * manifest-declared receiver gets a new instance for each broadcast.
 */
package lg.uplusbox.external.openapi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSupportModel;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AlarmNoti;
import lg.uplusbox.controller.DummyEntryActivity;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

/**
 * Runs both as a manifest receiver and, after create, as a dynamically registered one; the two are
 * separate objects and do not share field values.
 */
public class OpenApiService extends BroadcastReceiver {

    /**
     * Built from the runtime class, so a subclass would get its own simple name in the prefix.
     */
    private String LogPrefix = "["+this.getClass().getSimpleName()+"]";

    /**
     * Other apps match these action values exactly, so the strings must not change even where the
     * constant names are misspelled.
     */
    public static final String EXTENAL_REQUEST_UPLOAD = "lg.uplusbox.intent.action.EXTENAL_REQUEST_UPLOAD";
    public static final String EXTENAL_REQUEST_DOWNLOAD = "lg.uplusbox.intent.action.EXTENAL_REQUEST_DOWNLOAD";
    public static final String EXTENAL_REQUEST_VERSION_INFO = "lg.uplusbox.intent.action.EXTENAL_REQUEST_VERSION_INFO";
    public static final String EXTENAL_RESPONSE_VERSION_INFO = "lg.uplusbox.intent.action.EXTENAL_RESPONSE_VERSION_INFO";

    /**
     * Its value is compared with "GP" in ContentsParserTask; that caller gets the special folder
     * handling in setServerInfo.
     */
    public static final String EXTRA_UPLOAD_CALL_APP = "extra_upload_call_app";
    public static final String EXTRA_UPLOAD_FILE_TYPE = "extra_upload_file_type";

    /**
     * Each download extra is a string list, and the lists are read in parallel by index: entry i
     * of every list describes the same file, and the size is parsed as a long.
     */
    public static final String EXTRA_DOWNLOAD_FILE_URL = "extra_download_file_url";
    public static final String EXTRA_DOWNLOAD_FILE_NAME = "extra_download_file_name";
    public static final String EXTRA_DOWNLOAD_FILE_SIZE = "extra_download_file_size";
    public static final String EXTRA_DOWNLOAD_FILE_TYPE = "extra_download_file_type";
    public static final String EXTRA_DOWNLOAD_FILE_PATH = "extra_download_file_path";
    public static final String EXTRA_DOWNLOAD_FILE_THUMB_1 = "extra_download_file_thumb_1";
    public static final String EXTRA_DOWNLOAD_FILE_THUMB_2 = "extra_download_file_thumb_2";

    /**
     * Extras of the version response; both are always filled in, the server value falling back to
     * a fixed message.
     */
    public static final String EXTRA_SERVER_RECENT_VERSION_INFO = "extra_server_recent_version";
    public static final String EXTRA_CURRENT_VERSION_INFO = "extra_current_version";

    /**
     * Only EXTERNAL_LOCAL_SESSIONID_CHANGED is used inside the app: the login alarm cancelled in
     * unregisterCommonLoginAlarm targets it, and create registers for it.
     */
    public static final String EXTERNAL_SESSIONID_REQUEST = "lg.uplusbox.intent.action.REQUEST_COMMON_SESSION_ID";
    public static final String EXTERNAL_SESSIONID_RESPONSE = "lg.uplusbox.intent.action.RESPONSE_COMMON_SESSION_ID";
    public static final String EXTERNAL_SESSIONID_CHANGED = "lg.uplusbox.intent.action.COMMON_SESSION_ID_CHANGED";
    public static final String EXTERNAL_LOCAL_SESSIONID_CHANGED = "lg.uplusbox.intent.local.action.COMMON_SESSION_ID_CHANGED";
    public static final String EXTERNAL_REQUEST_IS_SUPPORT = "lg.uplusbox.intent.action.REQUEST_IS_SUPPORT_SESSION_ID";
    public static final String EXTERNAL_RESPONSE_IS_SUPPORT = "lg.uplusbox.intent.action.RESPONSE_IS_SUPPORT_SESSION_ID";
    public static final String EXTERNAL_REQUEST_IS_UBOX_LOGIN = "lg.uplusbox.intent.action.REQUEST_IS_UBOX_LOGIN";
    public static final String EXTERNAL_RESPONSE_IS_UBOX_LOGIN = "lg.uplusbox.intent.action.RESPONSE_IS_UBOX_LOGIN";
    //lge sessionID update
    public static final String EXTERNAL_UPDATE_REQUEST_SESSION_ID = "lg.uplusbox.intent.action.UPDATE_REQUEST_COMMON_SESSION_ID";
    public static final String EXTERNAL_UPDATE_RESPONSE_SESSION_ID = "lg.uplusbox.intent.action.UPDATE_RESPONSE_COMMON_SESSION_ID";

    /**
     * Boolean outcome carried by the support, login, session and update responses.
     */
    public static final String EXTRA_RESULT = "extra_result";
    public static final String EXTRA_SUPPORTED_OEM = "extra_supported_oem";
    public static final String EXTRA_SESSION_ID = "extra_session_id";
    public static final String EXTRA_SESSION_HOLD_TIME = "extra_session_hold_time";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_IMORY_ID = "extra_imory_id";
    public static final String EXTRA_IMORY_CHANGED = "extra_imory_changed";
    public static final String EXTRA_STATUS = "extra_status";

    /**
     * Set by loginResponse when the imory ID differs from the stored one, read by
     * responseSessionId into EXTRA_IMORY_CHANGED, and reset on logout.
     */
    private boolean mIsImoryChanged = false;

    //lge sessionId update
    private String mUBoxId = null;
    /**
     * Filled from the login result in loginResponse and cleared in doSessionIdUpdate; for
     * ACTION_LOGIN_CTN the value in mUBoxPw is used as the new imory ID.
     */
    private String mUBoxPw = null;
    /**
     * Assigned from mUBoxPw after a CTN login.
     */
    private String mImoryId = null;

    /**
     * Sent as EXTRA_STATUS by updateSessionId; LOGOUT also makes it broadcast even when the
     * session has not changed.
     */
    public static final int SESSION_ID_STATUS_LOGIN = 0;
    public static final int SESSION_ID_STATUS_LOGOUT = 1;
    public static final int SESSION_ID_STATUS_CHANGED = 2;
    /**
     * When true, externalSessionIdRequest opens a login screen instead of replying at once.
     */
    public static final String EXTRA_NECESSARY_LOGIN = "extra_necessary_login";

    /**
     * Non-null only between create and destroy, so destroy never unregisters twice.
     */
    private Context mRegisteredContext = null;

    /**
     * Registers this receiver on the agent service for the in-app actions onReceive handles that
     * the manifest entry does not carry (local session change, login response, logout).
     */
    public void create(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXTERNAL_LOCAL_SESSIONID_CHANGED);
        filter.addAction("lg.uplusbox.intent.LOGIN_RESPONSE_ACTION");
        filter.addAction("LoginActivity.LOGOUT");
        context.registerReceiver(this, filter);
        // Kept so destroy unregisters from the same context that registered.
        mRegisteredContext = context;
    }

    /**
     * Undoes create; does nothing when create was not called.
     */
    public void destroy() {
        if (mRegisteredContext != null) {
            mRegisteredContext.unregisterReceiver(this);
            mRegisteredContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts can arrive from any app, so missing context, intent or action end handling
        // quietly.
        if(context == null || intent == null) return;

        String action = intent.getAction();
        if(action == null) return;

        UBLog.d("Oreo", "OpenApiService action: " + action);

        // Always answers true; the response has no package set, so any receiver of the response
        // action gets it.
        if(action.equals(EXTERNAL_REQUEST_IS_SUPPORT)) {

            Intent requestIntent = new Intent();
            requestIntent.setAction(EXTERNAL_RESPONSE_IS_SUPPORT);
            requestIntent.putExtra(EXTRA_RESULT, true);

            context.sendBroadcast(requestIntent);

        } else if(action.equals(EXTERNAL_REQUEST_IS_UBOX_LOGIN)) {

            Intent requestIntent = new Intent();
            requestIntent.setAction(EXTERNAL_RESPONSE_IS_UBOX_LOGIN);

            // The reply reflects the member database at the time the broadcast arrives.
            boolean result = UBoxMemberInfoDbApi.didLogin(context);

            requestIntent.putExtra(EXTRA_RESULT, result);

            context.sendBroadcast(requestIntent);

        } else if(action.equals(EXTERNAL_SESSIONID_REQUEST)) {

            // The same statistics event is logged for both session request kinds before they are
            // handled.
            UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true) , "O", null, "100", "100005");
            externalSessionIdRequest(context, intent);

        } else if(action.equals(EXTERNAL_UPDATE_REQUEST_SESSION_ID)) {

            UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true), "O", null, "100", "100005");
            externalUpdateRequestSessionId(context);

        } else if(action.equals(EXTENAL_REQUEST_UPLOAD)) {

            // Uploads need a logged-in member; otherwise a toast is shown and nothing else
            // happens.
            if(!UBoxMemberInfoDbApi.didLogin(context)){
                Toast.makeText(context, "로그인 되어있지 않습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list may be null; parse passes it on, the task then returns null, and upload
            // shows a toast.
            ArrayList<Uri> contentList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            String callApp = intent.getStringExtra(EXTRA_UPLOAD_CALL_APP);

            parse(context, contentList, callApp);


        } else if(action.equals(EXTENAL_REQUEST_DOWNLOAD)) {

            if(!UBoxMemberInfoDbApi.didLogin(context)){
                Toast.makeText(context, "로그인 되어있지 않습니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The data sets are built here on the main thread, without network work.
            ArrayList<DownloadSendDataSet> sendList = new ArrayList<DownloadSendDataSet>();
            ArrayList<String> fileName = null;
            ArrayList<String> fileUrl = null;
            ArrayList<String>sFileSize = null;
            ArrayList<String> fileType = null;
            ArrayList<String> filePath = null;
            ArrayList<String> sThumb_1 = null;
            ArrayList<String> sThumb_2 = null;

            fileUrl = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_URL);
            fileName = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_NAME);
            sFileSize = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_SIZE);
            fileType = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_TYPE);
            filePath = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_PATH);
            sThumb_1 = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_THUMB_1);
            sThumb_2 = intent.getStringArrayListExtra(EXTRA_DOWNLOAD_FILE_THUMB_2);

            // The five required lists must all be present, while thumbnails are optional. The loop
            // stops at the shortest required list and skips entries whose size does not parse.
            // Example: 3 URLs, 2 names and sizes "10","x" give one entry, index 0. If any required
            // list is missing, sendList stays empty but the service and the screen still start.
            if(fileUrl != null && fileName != null && sFileSize != null && fileType != null && filePath != null) {
                for(int i=0; i<fileUrl.size(); i++) {
                    if(i >= fileName.size() || i >= sFileSize.size() || i >= fileType.size() || i >= filePath.size()) break;
                    long size;
                    try {
                        size = Long.parseLong(sFileSize.get(i));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // A missing thumbnail at index i is passed as null rather than shifting the
                    // other values.
                    sendList.add(DownloadSendDataSet.cunvertDownloadDataSet("", "", fileUrl.get(i), fileName.get(i),
                            size, fileType.get(i), filePath.get(i), null, null,
                            (sThumb_1 != null && i < sThumb_1.size()) ? sThumb_1.get(i) : null,
                            (sThumb_2 != null && i < sThumb_2.size()) ? sThumb_2.get(i) : null));
                }
            }

            // The data set list travels through the ApplicationPool under the key below, not as an
            // intent extra.
            Intent downLoadIntent = new Intent(context, CurDownloadService.class);

            // 데이터가 큰 경우 bundle size 초과를 피하기 위해 intent 대신 ApplicationPool 에 저장
            ApplicationPool pool = (ApplicationPool) context.getApplicationContext();

            pool.putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", downLoadIntent, sendList);

            // From Android 8 a background app must use startForegroundService, and that service
            // must then call startForeground promptly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(downLoadIntent);
            } else {
                context.startService(downLoadIntent);
            }
            Intent transfer = new Intent(context, FileSendingManagerActivity.class);

            transfer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // view_mode 3 opens the transfer screen in its download mode; upload uses 1.
            transfer.putExtra("view_mode", 3);

            context.startActivity(transfer);

        }else if(action.equals(EXTENAL_REQUEST_VERSION_INFO)) {
            // The server call cannot run on the receiver's main thread; onReceive returns at once
            // and the task broadcasts the answer when it finishes.
            new VersionAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else if(action.equals(EXTERNAL_LOCAL_SESSIONID_CHANGED)) { //local 일경우 로그인과 상관없이 sessionId만 조회해서 업데이트 함

            // Passing result false makes updateSessionId broadcast without session extras, with
            // status CHANGED and imory-changed false, unless both the passed and stored sessions
            // are null.
            updateSessionId(context,false,
                        OneIdMgr.isOneIdUser(context) ? UBPrefPhoneShared.getDasSSOKey(context) : UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20), false, SESSION_ID_STATUS_CHANGED);

        }else if(action.equals("lg.uplusbox.intent.LOGIN_RESPONSE_ACTION")){//lge sessionId update
            // Arrives after a login screen opened by externalSessionIdRequest or
            // externalUpdateRequestSessionId has finished.
            loginResponse(context,intent);

        }else if(action.equals("LoginActivity.LOGOUT")){ //lge sessionId update
            // Logout announces the session one last time with status LOGOUT and clears the
            // per-login fields.
            doSessionIdUpdate(context);
        }

    }

    /**
     * The imory ID is read on the calling thread and handed to the task; the task then resolves
     * the URIs on the thread pool.
     */
    private void parse(Context context, ArrayList<Uri> contentList, String callApp) {
        ContentsParserTask task = new ContentsParserTask(context, UBUtils.getMyImoryId(context, true), contentList, callApp);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For each shared URI, finds a local path and a MIME hint, builds an upload data set,
     * classifies it, and then fills in missing server folders. The result reaches upload through
     * onPostExecute on the main thread.
     */
    private class ContentsParserTask extends AsyncTask<Object, Object, ArrayList<ServerUploadSendDataSet>> {

        private String mFileName;
        private Context cxt;
        private boolean canceled = false;
        private String imoryId;
        private ArrayList<Uri> mContentList;
        private String mCallApp;
        /**
         * Category folder IDs and names read by the second pass of doInBackground.
         */
        private String photoFolderId;
        private String videoFolderId;
        private String documentFolderId;
        private String musicFolderId;
        private String photoFolderName;
        private String videoFolderName;
        private String documentFolderName;
        private String musicFolderName;

        //goMedia 폴더 업로드 관련
        String gomPlayerFolderId = "";
        /**
         * Once folder creation succeeds, later movie files in the same task reuse
         * gomPlayerFolderId without a second request; on failure it stays false and the next movie
         * file tries again.
         */
        boolean isCreateFolder = false;
        boolean getServerId = false;

        public ContentsParserTask(Context cxt, String imoryId,ArrayList<Uri> contentList, String CallApp) {
            this.cxt=cxt;
            this.imoryId = imoryId;
            this.mContentList = contentList;
            this.mCallApp = CallApp;
        }

        @Override
        protected ArrayList<ServerUploadSendDataSet> doInBackground(Object... params) {

            // A null or empty list yields null, which upload treats as nothing to send.
            if (mContentList == null || mContentList.isEmpty()) return null;

            ArrayList<ServerUploadSendDataSet> sendList = new ArrayList<ServerUploadSendDataSet>();
            ServerUploadSendDataSet d = null;

            for (int i = 0; i < mContentList.size(); i++) {
                d = null;
                String localPath = null;
                String mimeType = null;

                ContentResolver cr = cxt.getContentResolver();
                Uri u = mContentList.get(i);
                if(u == null) continue;

                // For file URIs the path comes straight from the URI. A MIME hint is only looked
                // up when the extension is in FORMAT_PLAYBACK, by matching the path in the audio
                // table first and then the video table.
                if("file".equalsIgnoreCase(u.getScheme())) {
                    localPath = u.getPath();
                    if(TextUtils.isEmpty(localPath)) continue;
                    // With no dot, lastIndexOf gives -1 and the whole path becomes the extension,
                    // which then matches no format list.
                    String ext = localPath.substring(localPath.lastIndexOf('.')+1);
                    if(!TextUtils.isEmpty(ext) && containsIgnoreCase(UBUtils.FORMAT_PLAYBACK, ext)) {
                        Cursor localCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{localPath}, null);
                        if(localCursor != null) {
                            if(localCursor.moveToFirst() && localCursor.getCount() > 0) {
                                mimeType = "audio/*";
                            }
                            localCursor.close();
                        }
                        // The video table is only checked when the audio lookup found nothing.
                        if(TextUtils.isEmpty(mimeType)) {
                            localCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{localPath}, null);
                            if(localCursor != null) {
                                if(localCursor.moveToFirst() && localCursor.getCount() > 0) {
                                    mimeType = "video/*";
                                }
                                localCursor.close();
                            }
                        }
                    }
                } else {
                    // Other schemes are queried directly, and the path and MIME type are read from
                    // the first row; the cursor is always closed.
                    Cursor localCursor = cr.query(u, null, null, null, null);
                    if(localCursor != null) {
                        if(localCursor.moveToFirst() && localCursor.getCount() > 0) {
                            int columnIdx = localCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            if(columnIdx > 0) {
                                localPath = localCursor.getString(columnIdx);
                            }
                            columnIdx = localCursor.getColumnIndex("mime_type");
                            if(columnIdx > 0) {
                                mimeType = localCursor.getString(columnIdx);
                            }
                        }
                        localCursor.close();
                    }
                }

                // Items without a local path, or whose data set has no name or path, are dropped
                // rather than failing the whole batch.
                if(TextUtils.isEmpty(localPath)) continue;
                d = new ServerUploadSendDataSet(localPath);
                if(TextUtils.isEmpty(d.mFileName) || TextUtils.isEmpty(d.mFilePath)) continue;

                // Same extension rule as above; setServerInfo classifies by it.
                String ext = localPath.substring(localPath.lastIndexOf('.')+1);
                setServerInfo(cxt, d, ext, mimeType);

                sendList.add(d);
            }

            // setServerInfo writes mFileType and mServerFolderId only for the "GP" caller; other
            // callers rely on what the ServerUploadSendDataSet constructor stored. An empty folder
            // ID, such as "" after a failed folder creation, falls back to the category folder and
            // name.
            if(sendList != null) {
                d = null;
                Iterator<ServerUploadSendDataSet> iterator = sendList.iterator();
                while (iterator.hasNext()) {
                    d = iterator.next();
                    if(TextUtils.isEmpty(d.mServerFolderId)) {
                        if("photo".equals(d.mFileType)) {
                            d.mServerFolderId = getPhotoFolderId();
                            d.mUploadFullPath = photoFolderName;
                        } else if("movie".equals(d.mFileType)) {
                            d.mServerFolderId = getVideoFolderId();
                            d.mUploadFullPath = videoFolderName;
                        } else if("music".equals(d.mFileType)) {
                            d.mServerFolderId = getMusicFolderId();
                            d.mUploadFullPath = musicFolderName;
                        } else if("document".equals(d.mFileType)) {
                            d.mServerFolderId = getDocumentFolderId();
                            d.mUploadFullPath = documentFolderName;
                        }
                    }
                }
            }
            return sendList;
        }

        @Override
        protected void onPostExecute(ArrayList<ServerUploadSendDataSet> result) {
            // Runs on the main thread; upload starts the service and opens the transfer screen.
            upload(cxt, result);
        }

        private void cancel() {
            canceled = true;
            // The flag is set first; after AsyncTask.cancel(true) the framework calls onCancelled
            // instead of onPostExecute, so upload is not reached.
            this.cancel(true);
        }

        private String getPhotoFolderId() {
            return photoFolderId;
        }

        private String getVideoFolderId() {
            return videoFolderId;
        }

        private String getMusicFolderId() {
            return musicFolderId;
        }

        private String getDocumentFolderId() {
            return documentFolderId;
        }

        private void setServerInfo(Context context, ServerUploadSendDataSet d, String ext, String mimeType) {
            if(d == null) return;
            String fileType = null;

            if(containsIgnoreCase(UBUtils.FORMAT_PLAYBACK, ext)) {
                if(!TextUtils.isEmpty(mimeType)) {
                    mimeType = mimeType.toLowerCase();
                    if(mimeType.contains("video")) {
                        fileType = "movie";
                        getVideoFolderId();

                    } else if(mimeType.contains("audio")) {
                        fileType = "music";
                        getMusicFolderId();
                    }
                } else {
                    fileType = "document";
                    getDocumentFolderId();
                }
            } else if(containsIgnoreCase(UBUtils.mSupportPhotoFormat, ext)) {
                fileType = "photo";
                getPhotoFolderId();
            } else if(containsIgnoreCase(UBUtils.mSupportMovieFormat, ext)) {
                /*goMedia 폴더 생성 및 업로드*/
                if("GP".equals(mCallApp)){
                    if(!isCreateFolder) {

                        /* 폴더 생성 요청*/
                        UBMNetworkResp gomPlayerMobileNetworkResp = UBMiContents.getInstance(context).setFolders( 2,null,String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(context)), "곰플레이어", "C", UBMiHost.API_AUTH_ID);
                        // The folder ID is kept only when both the network call succeeds and the
                        // data set code is RES_SUCCESS; admin notices and other codes are just
                        // logged.
                        if (gomPlayerMobileNetworkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                            //정상실행

                            UBMiFoldersDataSet dataset = (UBMiFoldersDataSet)gomPlayerMobileNetworkResp.getDataSet();
                            if(dataset!=null){

                                UBLog.d(null ,"dataset.getCode():" +dataset.getCode());
                                UBLog.d(null ,"dataset.getMsg() :" +dataset.getMsg());
                                if(dataset.getCode() == UBMiHost.RES_SUCCESS){

                                    gomPlayerFolderId = dataset.getFolderId();
                                    getServerId = true;
                                    isCreateFolder = true;
                                    UBLog.d(null ,"dataset.getFolderId() :" +dataset.getFolderId());

                                } else if(dataset.getCode() == UBMiHost.RES_ERROR_ADMIN_NOTICE){
                                    if(dataset.getNotice() !=null){

                                        UBLog.d(null ,"dataset.getNotice() :" +dataset.getNotice().toString());
                                    }else{

                                        UBLog.d(null ,"dataset.getNotice() is null " );
                                    }
                                }else{

                                    UBLog.d(null ,"dataset.getMsg() is " +dataset.getMsg());
                                }
                            } else {
                                UBLog.e(null ,"dataset is null " );

                            }

                        } else {
                            // 실패

                            UBLog.d(null ,"msg is "+UBMNetworkError.UBNetworkError_MSG[gomPlayerMobileNetworkResp.getError().ordinal()]);

                        }

                        while (true) {
                            if (!getServerId) {
                                /* 폴더 생성에 실패한 경우 더 이상 대기하지 않음*/
                                break;
                            } else {
                                break;
                            }
                        }

                    }
                }else{
                    getVideoFolderId();
                }
                // Movie extensions are classified as movie whether or not the caller is "GP".
                fileType = "movie";
            } else if(containsIgnoreCase(UBUtils.mSupportMusicFormat, ext)) {
                fileType = "music";
                getMusicFolderId();
            } else {
                fileType = "document";
                getDocumentFolderId();
            }

            // Every "GP" file, not only movies, gets gomPlayerFolderId. A photo processed before
            // any movie gets "", so the second pass assigns the photo folder; after a successful
            // creation, later photos go to the created folder.
            if("GP".equals(mCallApp)){
                d.mFileType = fileType;
                d.mServerFolderId = gomPlayerFolderId;
            }

        }

        /**
         * A null or empty array gives false; a null search matches only a null entry. Otherwise
         * the match is exact after lowercasing and adding a dot, so list entries must be lowercase
         * with a leading dot. Example: "JPG" is looked up as ".jpg".
         */
        private boolean containsIgnoreCase(String[] array, String searchString) {

            if(array == null || array.length <= 0) {
                return false;
            }

            if(searchString == null) {
                for (String s : array) {
                    if(s == null) {
                        return true;
                    }
                }
                return false;
            }

            // The extension comes without its dot; the format lists hold it with the dot.
            searchString = "." + searchString.toLowerCase();

            for (String target : array) {
                if(searchString.equals(target)) {
                    return true;
                }
            }

            return false;

        }

    }

    /**
     * A non-empty list starts the upload service with call type "OM"; a null or empty one shows a
     * toast chosen by network availability. The transfer screen opens in upload mode either way.
     */
    private void upload(Context context, ArrayList<ServerUploadSendDataSet> sendList) {
        if(sendList != null && !sendList.isEmpty()) {
            UBLog.e("send_upload", "[OpenApiService] upload(), API_CALLTYPE_OEM_UPLOAD 시작");
            UploadSendServiceMgr.start(context, sendList, "OM");
        } else {
            if(!UBUtils.isNetworkEnable(context)) {
                Toast.makeText(context, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.not_found_upload_file, Toast.LENGTH_LONG).show();
            }
        }
        Intent transfer = new Intent(context, FileSendingManagerActivity.class);
        transfer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        transfer.putExtra("view_mode", 1);

        context.startActivity(transfer);
    }

    /**
     * Fetches the latest version from the server in the background and broadcasts it together with
     * the installed version name.
     */
    private class VersionAsyncTask extends AsyncTask<String, Integer, String>{

        Context mCxt = null;

        public VersionAsyncTask(Context context){
            mCxt = context;
        }

        @Override
        protected String doInBackground(String... params) {

            UBMsContents mobileMs = UBMsContents.getInstance(mCxt);
            UBMNetworkResp resp = mobileMs.getUBoxEtcAppVersion(2, null, "B", "MA");

            // Stays null on a null response, a network error, a null data set or a code other than
            // RES_SUCCESS.
            String version =null;
            if(resp != null){
                if(resp.getError() == UBMNetworkError.Err.SUCCESS){
                    UBMsInfoDataSet dataSet = (UBMsInfoDataSet)resp.getDataSet();

                    if(dataSet != null){
                        if(dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                            UBMsUBoxEtcAppVersionInfoSet versionSet = (UBMsUBoxEtcAppVersionInfoSet)dataSet.getInfo();
                            version = versionSet.getVersion();
                        }
                    }
                }
            }

            return version;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent resultIntent = new Intent();
            resultIntent.setAction(EXTENAL_RESPONSE_VERSION_INFO);

            String currentVersion = UBAppInfo.getVersionName(mCxt);
            // With the fallback text, EXTRA_SERVER_RECENT_VERSION_INFO is never empty in the
            // response.
            String resultVersion = TextUtils.isEmpty(result)? "최신 버전을 확인할 수 없습니다." : result;

            resultIntent.putExtra(EXTRA_SERVER_RECENT_VERSION_INFO, resultVersion);
            resultIntent.putExtra(EXTRA_CURRENT_VERSION_INFO, currentVersion);

            // No package is set, so any app listening for the response action receives it.
            mCxt.sendBroadcast(resultIntent);


        }

    }

    //lge session update  /////////////////////////////////////
    public void doSessionIdUpdate(Context context) {

        // Read before the alarm and fields are cleared, so the logout broadcast carries the last
        // known key for the account type.
        String sessionId = OneIdMgr.isOneIdUser(context) ? UBPrefPhoneShared.getDasSSOKey(context) :  UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20);
        unregisterCommonLoginAlarm(context);
        // With result true and status LOGOUT, updateSessionId broadcasts without comparing
        // sessions, so a null session is also sent.
        updateSessionId(context, true, sessionId, true, SESSION_ID_STATUS_LOGOUT);
        // Clears login state so a later request does not report an old imory change or old
        // credentials.
        mIsImoryChanged = false;

        mUBoxId = null;
        mUBoxPw = null;

    }

    public void unregisterCommonLoginAlarm(Context context) {

        AlarmManager taskManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // AlarmManager.cancel matches on an equal intent action and request code, so these must be
        // the same as when the alarm was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, AlarmNoti.COMMON_LOGIN_SESSION_CHANGE
                , new Intent(EXTERNAL_LOCAL_SESSIONID_CHANGED), 0);
        taskManager.cancel(pendingIntent);


    }

    /**
     * Covers four cases. Logged in with login required opens DummyEntryActivity in a fresh task,
     * and logged in without it replies with the stored key. Logged out with login required opens
     * the login screen, answered later in loginResponse, and logged out without it replies false.
     */
    private void externalSessionIdRequest(Context context, Intent intent) {
        boolean needLogin = intent.getBooleanExtra(EXTRA_NECESSARY_LOGIN, false);
        boolean isLogin = UBoxMemberInfoDbApi.didLogin(context);
        UBLog.e("External", "[OPENAPI], externalSessionIdRequest - action : " + intent.getAction() + ", EXTRA_NECESSARY_LOGIN :" + needLogin);
        if(isLogin) {
            if(needLogin) {
                Intent loginIntent = new Intent(context, DummyEntryActivity.class);
                // setPackage keeps the intent within this app's package.
                loginIntent.setPackage("lg.uplusbox");
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // These extras tell the entry activity that an outside app asked for login.
                loginIntent.putExtra("KEY_EXTERNAL_LINK_ACTIVITY", 11);
                loginIntent.putExtra("KEY_EXTERNAL_OEM_CALL",true);
                loginIntent.putExtra("KEY_EXTERNAL_LOGIN_REQUEST", true);
                context.startActivity(loginIntent);
            } else {
                //로그인은 되어 있고, 강제 로그인은 아닐 때..
                responseSessionId(context, true, false,
                        OneIdMgr.isOneIdUser(context) ?  UBPrefPhoneShared.getDasSSOKey(context) : UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20));
            }
        } else {
            if(needLogin) {
                Intent loginIntent = new Intent("lg.uplusbox.intent.action.LOGIN");
                loginIntent.setPackage("lg.uplusbox");
                loginIntent.putExtra("type", "extra_external_sessionid");
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // startActivity throws ActivityNotFoundException when nothing handles the action;
                // the error is only printed.
                try {
                    context.startActivity(loginIntent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                //로그인되어있지 않고, 강제 로그인 아닐 시에 False때려주면 됨
                responseSessionId(context, false, false, null);
            }
        }
    }

    /**
     * Opens the login screen with exit and message extras so it can close and show msg.
     */
    public void loginExit(Context context, String msg) {
        Intent loginIntent = new Intent("lg.uplusbox.intent.action.LOGIN");
        loginIntent.putExtra("extra_exit", true);
        loginIntent.putExtra("extra_message", msg);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            context.startActivity(loginIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen with the update type; the result returns to the second branch of
     * loginResponse.
     */
    private void externalUpdateRequestSessionId(Context context) { // lge 업데이트용 외부 요청 처리

        Intent loginIntent = new Intent("lg.uplusbox.intent.action.LOGIN");
        loginIntent.setPackage("lg.uplusbox");
        loginIntent.putExtra("type", "extra_external_update_sessionid");
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            context.startActivity(loginIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the "type" extra that the two request paths put on the login intent; a missing
     * or other type is ignored.
     */
    private void loginResponse(Context context, Intent intent){

        String type = intent.getStringExtra("type");

        if(TextUtils.isEmpty(type)) return;

        boolean isOneId = OneIdMgr.isOneIdUser(context);

        if(type.equals("extra_external_sessionid")) {
            // Only one of the resultAction blocks below matches, since each compares the same
            // value.
            OpenApiDataSet resultInfo = (OpenApiDataSet)intent.getParcelableExtra("extra_result_info");


            int resultAction = resultInfo.getAction();

            mUBoxId = resultInfo.getId();
            mUBoxPw = resultInfo.getPw();

            // newImoryId comes from mUBoxPw for a CTN login and from the current member otherwise.
            // A null ID counts as unchanged, and the new value is stored as the next old one.
            // Example: old "A", CTN login with "B" gives changed true and stores "B"; a repeat
            // with "B" gives false.
            String oldImoryId = UBPrefCommon.getOldImoryId(context);
            String newImoryId = null;

            if(resultAction == OpenApiDataSet.ACTION_LOGIN_CTN){
                newImoryId = mUBoxPw;
            }else {
                newImoryId = UBUtils.getMyImoryId(context, true);
            }

            if(newImoryId == null || newImoryId.equals(oldImoryId)){
                mIsImoryChanged = false;
            }else {
                mIsImoryChanged = true;
            }

            UBPrefCommon.setOldImoryId(context, newImoryId);

            // sessionID로 일반로그인 처리 -uboxId, uboxPwd
            if(resultAction == OpenApiDataSet.ACTION_LOGIN){

                boolean isLogin = UBoxMemberInfoDbApi.didLogin(context);
                // OneID accounts answer with the DAS key and return; other accounts answer with
                // the cloud-auth session.
                if(isOneId){
                    if(UBoxMemberInfoDbApi.didLogin(context)){

                        responseSessionId(context, true, false,UBPrefPhoneShared.getDasSSOKey(context));
                    }else{
                        responseSessionId(context, false, false, null);
                    }
                    return;
                }else {
                    if(isLogin){ // 개인 계정이고 로그인 되어 있을 때
                        responseSessionId(context, true, false,UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20));
                    }else{ // 개인 계정이고 로그인 되어 있지 않을 때
                        responseSessionId(context, false, false, null);
                    }
                }

            }

            //sessionId 로 oneId 로그인 처리

            if(resultAction == OpenApiDataSet.ACTION_LOGIN_CTN){
                // The reply follows the login flag in the result, not the member database, and
                // uses the cloud-auth session.
                boolean oneIdResult = resultInfo.getOpenAPILogin();
                mImoryId = mUBoxPw;
                if(oneIdResult){
                    responseSessionId(context, true, false,UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20));
                }else {
                    responseSessionId(context, false, false,null);
                }

            }

            if(resultAction == OpenApiDataSet.ACTION_SID){

                // Without a login the reply is false before any key is read.
                if(!UBoxMemberInfoDbApi.didLogin(context)){
                    responseSessionId(context, false, false, null);
                    return;
                }

                String resultSessionId = null;
                if(isOneId){
                    resultSessionId = UBPrefPhoneShared.getDasSSOKey(context);
                }else {
                    resultSessionId = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20);
                }

                // An empty key is reported as failure rather than sent.
                if(!TextUtils.isEmpty(resultSessionId)){
                    responseSessionId(context, true, false, resultSessionId);
                }else {
                    responseSessionId(context, false, false,null);
                }

            }
            // The user cancelled, so the reply is false.
            if(resultAction == OpenApiDataSet.ACTION_EXIT){
                responseSessionId(context, false, false,null);
            }

        } else if(type.equals("extra_external_update_sessionid")) {

            OpenApiDataSet resultInfo = (OpenApiDataSet)intent.getParcelableExtra("extra_result_info");

            // Only failures are answered from this branch; a successful update login sends nothing
            // from here.
            mUBoxId = resultInfo.getId();
            mUBoxPw = resultInfo.getPw();
            //일반 로그인
            if(resultInfo.getAction() == OpenApiDataSet.ACTION_LOGIN) {
                // The failure response goes to each package in the update target list in turn.
                if(!UBoxMemberInfoDbApi.didLogin(context)){ //uboxid로 로그인 실패 했을 경우.
                    final Intent responseIntent = new Intent();
                    responseIntent.setAction("lg.uplusbox.intent.action.UPDATE_RESPONSE_COMMON_SESSION_ID");
                    responseIntent.putExtra(OpenApiService.EXTRA_SUPPORTED_OEM, new UBSupportModel().isExist());
                    responseIntent.putExtra(OpenApiService.EXTRA_RESULT, false);

                    UBLog.e("External", "[OPENAPI] update fail, action: lg.uplusbox.intent.action.UPDATE_RESPONSE_COMMON_SESSION_ID");
                    for(int i=0; i<UBUtils.LGE_APPS_UPDATE_SESSION_ID.length; i++){

                        responseIntent.setPackage(UBUtils.LGE_APPS_UPDATE_SESSION_ID[i]);
                        context.sendBroadcast(responseIntent);
                    }
                }
            }

            //imoryId 로그인
            if(resultInfo.getAction() == OpenApiDataSet.ACTION_LOGIN_CTN){
                mImoryId = mUBoxPw;
                // A failed CTN login closes the login screen with a failure message instead of
                // broadcasting.
                if(!UBoxMemberInfoDbApi.didLogin(context)){ //imoryId 로그인이 실패한 경우
                    loginExit(context, "로그인에 실패하였습니다.");
                    return;
                }
            }

            //취소한경우 처리
            if(resultInfo.getAction() == OpenApiDataSet.ACTION_EXIT){

                // A cancelled update is reported as failure to each target package.
                final Intent responseIntent= new Intent();
                responseIntent.setAction("lg.uplusbox.intent.action.UPDATE_RESPONSE_COMMON_SESSION_ID");
                responseIntent.putExtra(OpenApiService.EXTRA_SUPPORTED_OEM, new UBSupportModel().isExist());
                responseIntent.putExtra(OpenApiService.EXTRA_RESULT, false);

                UBLog.e("External", "[OPENAPI] update fail, action: lg.uplusbox.intent.action.UPDATE_RESPONSE_COMMON_SESSION_ID");
                for(int i=0; i<UBUtils.LGE_APPS_UPDATE_SESSION_ID.length; i++){
                    responseIntent.setPackage(UBUtils.LGE_APPS_UPDATE_SESSION_ID[i]);
                    context.sendBroadcast(responseIntent);
                }
            }


        }
    }



    /**
     * Forces result to false when the session is empty, and adds session, user, imory ID and hold
     * time only when result is true. The imory-changed and OEM flags are always sent. Example:
     * result true with session "" goes out as false with no session extras. needsLogin plays no
     * part.
     */
    public void responseSessionId(Context context, boolean result, boolean needsLogin, String session) {
        String sessionId = session;
        String userId = OneIdMgr.isOneIdUser(context) ? UBPrefPhoneShared.getOneID(context) : UBPrefPhoneShared.getUserID(context);

        result = TextUtils.isEmpty(sessionId) ? false : result;

        Intent intent = new Intent();
        intent.setAction(EXTERNAL_SESSIONID_RESPONSE);

        intent.putExtra(EXTRA_IMORY_CHANGED, mIsImoryChanged);
        intent.putExtra(EXTRA_SUPPORTED_OEM, new UBSupportModel().isExist());

        if(result) {
            intent.putExtra(EXTRA_SESSION_ID, sessionId);
            intent.putExtra(EXTRA_USER_ID, userId);
            intent.putExtra(EXTRA_IMORY_ID, getEncryptImoryId(context));
            intent.putExtra(EXTRA_SESSION_HOLD_TIME, 0);
        }

        intent.putExtra(EXTRA_RESULT, result);

        // One broadcast per listed package, each with setPackage, so only those apps receive the
        // response.
        for(int i=0; i<UBUtils.LGE_APPS_COMMON_SESSION_ID.length; i++) {

            intent.setPackage(UBUtils.LGE_APPS_COMMON_SESSION_ID[i]);
            context.sendBroadcast(intent);
        }

        // The log replaces a non-empty session ID with asterisks.
        UBLog.e("External", "[OPENAPI], action : " + EXTERNAL_SESSIONID_RESPONSE + " , result : " + result + " , SessionID : " + (TextUtils.isEmpty(sessionId) ? sessionId : "****"));
        OneIdMgr.sendOneIdToast(context,"action : " + EXTERNAL_SESSIONID_RESPONSE + " , result : " + result + " , SessionID : " + sessionId);

    }

    /**
     * Compares the passed session with the one currently stored for the account type. With result
     * true it broadcasts only for LOGOUT or a changed session; with result false it is skipped
     * only when both are null. Example: CHANGED with "S1" while "S1" is stored sends nothing; with
     * "S2" stored it sends "S1".
     */
    public void updateSessionId(Context context, boolean result, String session, boolean imoryChanged, int status) {
        Intent intent = new Intent();
        intent.setAction(EXTERNAL_SESSIONID_CHANGED);

        String sessionId = null;
        String userId = null;

        if(OneIdMgr.isOneIdUser(context)){
            sessionId = UBPrefPhoneShared.getDasSSOKey(context);
            userId = UBPrefPhoneShared.getOneID(context);
        }else {
            sessionId = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20);
            userId = UBPrefPhoneShared.getUserID(context);
        }

        if(result) {
            // Callers passing result true with a status other than LOGOUT must pass a non-null
            // session, because it is dereferenced here.
            if(status == SESSION_ID_STATUS_LOGOUT || !session.equals(sessionId)) {

                intent.putExtra(EXTRA_SESSION_ID, session);
                intent.putExtra(EXTRA_USER_ID, userId);
                intent.putExtra(EXTRA_IMORY_ID, getEncryptImoryId(context));
                intent.putExtra(EXTRA_SESSION_HOLD_TIME, 0);

            } else {
                return;
            }
        } else {
            // With result false, no session extras are added; only status and the imory flag are
            // sent.
            if(session == null && sessionId == null) {
                return;
            }
        }

        intent.putExtra(EXTRA_IMORY_CHANGED, imoryChanged);
        intent.putExtra(EXTRA_STATUS, status);

        // The same intent is retargeted with setPackage for each package in the changed-session
        // list.
        for(int i=0; i<UBUtils.LGE_APPS_SESSION_ID_CHANGED.length; i++) {

            intent.setPackage(UBUtils.LGE_APPS_SESSION_ID_CHANGED[i]);
            context.sendBroadcast(intent);

        }

        OneIdMgr.sendOneIdToast(context,"action : " + EXTERNAL_SESSIONID_CHANGED + " , result : " + result + " , SessionID : " + session);

    }


    /**
     * Percent-encodes the member's imory ID with URLEncoder (the platform default charset), so it
     * can travel safely as text. It returns null when there is no ID or when encoding throws.
     */
    private String getEncryptImoryId(Context context){
        String imoryId = UBUtils.getMyImoryId(context, false);

        if(imoryId == null){
            return null;
        }
        String encryptedImoryId = null;
        try {
            encryptedImoryId = URLEncoder.encode( imoryId );
        } catch (NumberFormatException e) {
            e. printStackTrace();
        } catch (IllegalArgumentException e) {
            e. printStackTrace();
        } catch (Exception e) {
            e. printStackTrace();
        }

        return encryptedImoryId;
    }

}
