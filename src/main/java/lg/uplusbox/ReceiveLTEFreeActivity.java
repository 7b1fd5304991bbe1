/*
 * Receives files shared to the app through ACTION_SEND or ACTION_SEND_MULTIPLE and prepares them
 * for the LTE free-share upload screen. init runs a series of gates: the screen lock, a non-empty
 * URI list, network availability and login. After login, an info popup may appear before parse
 * runs. parse starts ContentsParserTask, which resolves each URI to a local file, keeps only
 * photos and videos, and tracks the total size and photo count in fields it shares with the UI
 * thread. On success the photo and video lists go to UBLTEFreeShareManagerActivity through the
 * ApplicationPool application object, and this activity finishes on every path.
 */
package lg.uplusbox;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.info.UBLTEFreeInfoPopup;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareManagerActivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareUploadService;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class ReceiveLTEFreeActivity extends UBBaseActivity {
    
    /**
     * Created only in init when the intent carries an action, so onDestroy checks it for null
     * before finishing it.
     */
    private AutoLogin mAutoLogin = null;
    /**
     * Holds one URI for ACTION_SEND or the full extra list for ACTION_SEND_MULTIPLE. It stays null
     * when the extra is missing, and ContentsParserTask reads it on a background thread.
     */
    private ArrayList<Uri> mContentList;
    private String mAction;
    /**
     * mTotalSize and mPhotoCount are reset in onPreExecute, accumulated in doInBackground and
     * checked in onPostExecute. AsyncTask runs these steps in that order, so the UI thread sees
     * the final totals.
     */
    private long mTotalSize = 0;
    private int mPhotoCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 alone the orientation is left unspecified. Every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // When checkPermissionAndSDK returns false, onCreate stops before setting the layout or
        // calling init.
        if(!checkPermissionAndSDK()){
            return;
        }
        setContentView(R.layout.common_loading_progress_activity);
        init();
    }

    @Override
    public void init() {
        // Pushed here and popped in onDestroy. Because every exit path ends in finish, each push
        // is matched by a pop.
        ActivityStackMangaer.getInstance().push(this);
        final Intent intent = getIntent();
        if(intent != null && !TextUtils.isEmpty(intent.getAction())) {
            UBLog.d(null, "ReceiveLTEFreeActivity action : " + intent.getAction());
            mAction = intent.getAction();
            UBUtils.createNotiChannel( mContext.getApplicationContext() );
            OneIdDasApi.dasSetServerTarget();
            // Login completion is routed to onAutoLoginCompleted. Progress state 0 hides the
            // loading view, 1 shows it with touch locked, and any other value is ignored.
            mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
                @Override
                public void onSendAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet ubCaLoginDataSet) {
                    onAutoLoginCompleted(isSuccess, ubCaLoginDataSet);
                }

                @Override
                public void onLoadingProgress(byte progresState) {
                    switch(progresState){
                        case 0:
                            hideLoadingProgress();
                            break;
                        case 1:
                            showLoadingProgressWithTouchLock();
                            break;
                    }
                }
            });

            // Defaults to true, so the lock screen is applied unless the sender passes false
            // once the PIN was passed.
            boolean entryLockScreen = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", true) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);

            // When the app lock is on and entry requires it, the same intent is retargeted at this
            // class and handed to the lock screen, and this instance finishes.
            if(UBUtils.getLockState(this) && entryLockScreen && intent != null) {
                intent.setClass(this, getClass());
                UBUtils.callScreenLock(this, intent);
                finish();
                return;
            }

            // ACTION_SEND carries a single stream URI. If it is missing, mContentList stays null
            // and the empty check below ends the activity.
            if(Intent.ACTION_SEND.equals(mAction)){
                Uri singleFileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if(singleFileUri != null){
                    mContentList = new ArrayList<Uri>();
                    mContentList.add(singleFileUri);
                }
            }else if(Intent.ACTION_SEND_MULTIPLE.equals(mAction)){
                // May be null when the sender supplied no stream list. The same empty check
                // catches that case.
                mContentList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }

            UBUtils.getMyImoryId(this, true);

            // Nothing usable to share: the activity shows a toast and finishes before any login or
            // network work.
            if(mContentList == null || mContentList.isEmpty()){
                Toast.makeText(this, R.string.not_support_format, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            if(!UBUtils.isNetworkEnable(this)) {
                Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // If already logged in, parse runs directly when the popup preference is true, and the
            // info popup is shown otherwise. If not logged in, auto login is used when available
            // and manual login otherwise. The manual login result arrives in onActivityResult.
            if (UBoxMemberInfoDbApi.didLogin(this)) {
                if (true == UBPrefPhoneShared.getReceiveLTEFreePopup(mContext)) {
                    parse();
                } else {
                    showLTEFreeInfoPopup();
                }
            } else {
                if (mAutoLogin.isAutoLoginAvailable()) {
                    mAutoLogin.requestAutoLogin(true, "O", true);
                } else {
                    mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
                }
            }

        } else {
            UBLog.e("External", "action : null");
            finish();
        }
    }

    /**
     * Toggled by the popup's check box and saved as the popup preference when OK is pressed.
     * Because init skips the popup when that preference is true, checking the box suppresses the
     * popup for later shares.
     */
    boolean mCheckbox = false;
    private void showLTEFreeInfoPopup() {
        UBLTEFreeInfoPopup dialog = new UBLTEFreeInfoPopup(mContext);
        UBFontUtils.setGlobalFont(mContext, dialog.findViewById(R.id.layout_root));
        dialog.setDialogButtonOnClickListener(new UBLTEFreeInfoPopup.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                switch(v.getId()){
                    case R.id.lte_free_info_ok:
                        // Saves the current check state even when it is false, so an unchecked box
                        // keeps the popup for the next share.
                        UBPrefPhoneShared.setReceiveLTEFreePopup(mContext, mCheckbox);
                        parse();
                        dialog.dismiss();
                        break;
                    case R.id.cancel:
                        // Cancel ends the share flow without parsing.
                        finish();
                        dialog.dismiss();
                        break;
                    case R.id.check_box_btn:
                        View layoutCheckbox = v.findViewById(R.id.check_box_btn);
                        mCheckbox = !mCheckbox;
                        layoutCheckbox.setSelected(mCheckbox);
                        break;
                    default:
                        break;
                }
            }
        });

        // Dismissing the dialog with back or an outside touch also finishes the activity, so the
        // activity is never left without a dialog or a task.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Stops when the activity is already finishing. It also refuses to start a second batch while
     * UBLTEFreeShareUploadService is running. Otherwise it logs the upload command and parses the
     * URIs on the thread-pool executor rather than the default serial one.
     */
    private void parse() {
        if(isFinishing()){
            finish();
            return;
        }

        boolean isRunning = UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName());
        if(isRunning) {
            Toast.makeText(mContext,mContext.getString(R.string.lte_free_share_toast_uplad_service_running), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_LTE_FREE_PHONE_UPLOAD);
        new ContentsParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the login request code is handled. RESULT_OK proceeds to parse, while any other result
     * or request code finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataSet) {
        super.onActivityResult(requestCode, resultCode, dataSet);
        switch(requestCode){
            case AutoLogin.REQUEST_CODE_LOGIN:
                if(resultCode == RESULT_OK){
                    parse();
                }else{
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The decision comes from didLogin, not from the flags passed in. A completed auto login that
     * still leaves no stored login falls back to manual login.
     */
    public void onAutoLoginCompleted(boolean isAutoLogined, UBCaLoginDataSet loginResult) {
        if(isFinishing()){
            finish();
            return;
        }

        if (UBoxMemberInfoDbApi.didLogin(this)) {
            parse();
        } else {
            mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. For example, a child
     * named "a.jpg" under filesDir returns true, while "../a.jpg" resolves to filesDir's parent
     * and returns false. A file with no parent also returns false.
     */
    private static boolean isDirectChild(File dir, File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(dir.getCanonicalFile());
    }

    /**
     * Releases the login helper before the base teardown, then pops the instance pushed in init.
     */
    @Override
    protected void onDestroy() {
        if(mAutoLogin != null){
            mAutoLogin.finish();
        }
        super.onDestroy();
        ActivityStackMangaer.getInstance().pop(this);
    }

    /**
     * Turns the shared URIs into StorageDataSet entries off the UI thread. A null result means
     * there was no input list, and an empty list means no URI produced a usable photo or video.
     */
    private class ContentsParserTask extends AsyncTask<Object, Object, ArrayList<StorageDataSet>> {
        @Override
        protected void onPreExecute() {
            // Reset on the UI thread before doInBackground begins, so a reused activity does not
            // carry totals from an earlier run.
            mTotalSize = 0;
            mPhotoCount = 0;
        }

        @Override
        protected ArrayList<StorageDataSet> doInBackground(Object... params) {
            if (mContentList == null || mContentList.isEmpty()) {
                return null;
            }
            ArrayList<StorageDataSet> fileList = new ArrayList<>();
            ContentResolver resolver = getContentResolver();
            int fileListCount = mContentList.size();
            for (int i = 0; i < fileListCount; i++) {
                Uri uri = mContentList.get(i);
                if (uri != null) {
                    String filePath = null;
                    String mimeType = null;
                    UBLog.d(null, "uri: " + uri.toString());
                    String scheme = uri.getScheme();
                    // For file URIs the path comes straight from the URI, and MediaStore is
                    // queried by its DATA column. The video query runs second, so a path found in
                    // both tables ends up as "video/". Only the prefix is set because the checks
                    // below use startsWith.
                    if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
                        filePath = uri.getPath();
                        if (!TextUtils.isEmpty(filePath)) {
                            Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{filePath}, null);
                            if (c != null) {
                                if (c.moveToFirst() && c.getCount() > 0) {
                                    mimeType = "image/";
                                }
                                c.close();
                            }

                            c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{filePath}, null);
                            if (c != null) {
                                if (c.moveToFirst() && c.getCount() > 0) {
                                    mimeType = "video/";
                                }
                                c.close();
                            }
                        }
                    } else {
                        // For other schemes the provider is queried directly. Contacts URIs are
                        // skipped entirely, which leaves filePath null so the item is dropped.
                        Cursor c = resolver.query(uri, null, null, null, null);
                        if (c != null) {
                            if (c.moveToFirst() && c.getCount() > 0) {
                                String authority = uri.getAuthority();
                                if(!"com.android.contacts".equals(authority)){
                                    int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                                    int mimetypeIndex = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                                    if (dataIndex > 0) {
                                        filePath = c.getString(dataIndex);
                                    }
                                    if (mimetypeIndex > 0) {
                                        mimeType = c.getString(mimetypeIndex);
                                    }

                                    // When the provider gives no DATA path, the stream is copied
                                    // into filesDir under the URI's last path segment.
                                    // isDirectChild rejects names that would land outside
                                    // filesDir. Any exception, including a null last segment, is
                                    // logged and leaves filePath null, so the item is skipped.
                                    if (filePath == null && authority != null && !authority.isEmpty()) {
                                        try {
                                            File filesDir = mContext.getFilesDir();
                                            File cache = new File(filesDir, uri.getLastPathSegment());
                                            if (!isDirectChild(filesDir, cache)) {
                                                throw new IOException("Invalid file name: " + uri.getLastPathSegment());
                                            }
                                            ParcelFileDescriptor fileD= getContentResolver().openFileDescriptor(uri, "r");
                                            // An existing file with the same name is removed
                                            // first, so the copy starts from an empty target.
                                            if(cache.exists()){
                                                cache.delete();
                                            }
                                            FileInputStream is = new FileInputStream(fileD.getFileDescriptor());
                                            UBUtils.copy(is, cache);
                                            filePath = cache.getAbsolutePath();
                                            if (UBUtils.isSupportMovieFormat(filePath)) {
                                                // "movie" and "photo" do not start with "video/" or
                                                // "image/". For content URIs the type is therefore
                                                // decided again by the extension branch below.
                                                mimeType = "movie";
                                            } else if (UBUtils.isSupportPhotoFormat(filePath)) {
                                                mimeType = "photo";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            c.close();
                        }
                    }

                    // No resolvable path: the item is skipped and the loop continues with the next
                    // URI.
                    if (TextUtils.isEmpty(filePath)) {
                        UBLog.d(null, "not found file path - " + uri.toString());
                        continue;

                    } else {
                        String fileType = null;
                        // The type is chosen in order: a video MIME type, then an image MIME type,
                        // then the file extension for file or content schemes. A path with no dot,
                        // an unsupported extension or any other scheme skips the item.
                        if (mimeType != null && mimeType.startsWith("video/")) {
                            // video mime type 일 경우
                            fileType = "movie";
                        } else if (mimeType != null && mimeType.startsWith("image/")) {
                            // image mime type 일 경우
                            fileType = "photo";
                        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme) || ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                            // file 또는 content 스킴일 경우 확장자로 판단
                            if (!TextUtils.isEmpty(filePath)) {
                                int dotIndex = filePath.lastIndexOf('.');
                                if (dotIndex < 0) {
                                    continue;
                                }
                                String ext = filePath.substring(dotIndex);
                                if (UBUtils.isSupportMovieFormat(filePath)) {
                                    fileType = "movie";
                                } else if (UBUtils.isSupportPhotoFormat(filePath)) {
                                    fileType = "photo";
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            continue;
                        }

                        if (TextUtils.isEmpty(filePath)) {
                            UBLog.d(null, "not found file path - " + uri.toString());
                            continue;
                        }

                        // Name, size and path are filled in only when the file exists. A missing
                        // file leaves them empty and is rejected at the check below.
                        StorageDataSet dataSet = new StorageDataSet();
                        dataSet.setFileType(fileType);
                        File file = new File(filePath);
                        if(file.exists()){
                            dataSet.setFileName(file.getName());
                            dataSet.setFileSize(file.length());
                            dataSet.setFilePath(file.getAbsolutePath());
                            mTotalSize += file.length();
                            // This reference comparison matches because fileType is only ever
                            // assigned the interned literal "photo".
                            if(fileType == "photo"){
                                mPhotoCount ++;
                            }
                        }

                        if(!TextUtils.isEmpty(dataSet.getFileName())
                                && !TextUtils.isEmpty(dataSet.getFilePath()))
                        {
                            fileList.add(dataSet);
                            //Limit Photo count, Limit Totla size
                            if(mTotalSize > 1073741824L || mPhotoCount > 1000){
                                break;
                            }
                        } else {
                            UBLog.d(null, "not found file - " + uri.toString());
                        }
                    }
                }
            }
            return fileList;
        }

        @Override
        protected void onPostExecute(ArrayList<StorageDataSet> result) {
            // The activity may have finished while the task ran, so no toast or launch happens in
            // that case.
            if(isFinishing()){
                finish();
                return;
            }

            // Covers both a missing input list (null) and a list where every URI was skipped.
            if(result == null || result.size() <= 0){
                Toast.makeText(mContext, R.string.not_found_upload_file, Toast.LENGTH_LONG).show();
                finish();
            } else {
                // Exceeding either limit rejects the whole share rather than uploading a truncated
                // list.
                if(mTotalSize > 1073741824L){
                    Toast.makeText(mContext, R.string.lte_free_share_toast_over_size_1GB, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                if(mPhotoCount > 1000){
                    Toast.makeText(mContext, R.string.lte_free_share_toast_over_photo_count, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // SINGLE_TOP and CLEAR_TOP reuse an existing manager instance, and
                // EXCLUDE_FROM_RECENTS keeps the launch out of the recents list.
                Intent goIntent = new Intent(mContext, UBLTEFreeShareManagerActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                ArrayList<StorageDataSet> photoList = new ArrayList<>();
                ArrayList<StorageDataSet> videoList = new ArrayList<>();
                // Each entry is either "photo" or "movie". A have-photo or have-movie extra is set
                // to true once at least one entry of that kind exists.
                for(StorageDataSet dataSet : result){
                    if(dataSet.getFileType().equalsIgnoreCase("photo")){
                        photoList.add(dataSet);
                        goIntent.putExtra("FILE_LIST_HAVE_PHOTO", true);
                    }

                    if(dataSet.getFileType().equalsIgnoreCase("movie")){
                        videoList.add(dataSet);
                        goIntent.putExtra("FILE_LIST_HAVE_MOVIE", true);
                    }
                }

                goIntent.putExtra("LAUNCH_MODE", "");
                // The lists are handed over through the application object keyed with the intent
                // rather than as intent extras. The cast requires the app's Application class to
                // be ApplicationPool.
                ApplicationPool poll = (ApplicationPool)mContext.getApplicationContext();
                poll.putExtra("UPLOAD_FILE_PHOTO_LIST", goIntent, photoList);
                poll.putExtra("UPLOAD_FILE_VIDEO_LIST", goIntent, videoList);
                startActivity(goIntent);
                // Finishing after the launch keeps this activity from returning on back.
                finish();
            }
        }
    }
}
