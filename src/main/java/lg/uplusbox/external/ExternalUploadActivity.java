/*
 * Receives a list of local file paths from another app and uploads them to the cloud as music or
 * document items. onCreate runs init, which reads the intent action and path extras into
 * mUploadList. It then checks the screen lock and login state, logging in automatically or
 * manually when needed. upload opens a folder picker. When a folder is chosen, onActivityResult
 * copies each item with that folder and hands the list to UploadSendServiceMgr. Invalid input
 * shows a single alert that finishes the activity when dismissed.
 */
package lg.uplusbox.external;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * <일반 업로드> 외부 앱 연동을 위해 업로드 파일 타입 지정 Activity
 *
 * 1) Intent action - ACTION_UPLOAD_MUSIC : 음악
 *                    ACTION_UPLOAD_DOCUMENT : 문서
 *
 * 2) extra 값
 *     EXTRA_IS_MULTIPLE : 파일 복수개 인지 유무
 *     EXTRA_FILE_PATH : 파일 단일 경로
 *     EXTRA_FILE_PATH_LIST : 파일 복수개 경로 string array list
 * 3) 파일 경로만 확인, WebHard Upload 정책과 별개로 사용한다.
 *
 */
public class ExternalUploadActivity extends UBBaseActivity {

    private static final int REQUEST_CODE_UPLOAD_FOLDER_SELECT = 1;

    public final static String ACTION_UPLOAD_MUSIC = "lg.uplusbox.intent.action.CLOUD_MUSIC_UPLOAD";
    public final static String ACTION_UPLOAD_DOCUMENT = "lg.uplusbox.intent.action.CLOUD_DOCUMENT_UPLOAD";
    public final static String EXTRA_IS_MULTIPLE = "extra_multiple";
    public final static String EXTRA_FILE_PATH = "extra_file_path";
    public final static String EXTRA_FILE_PATH_LIST = "extra_file_path_list";

    /**
     * Holds "music" or "document" depending on the action; it stays null for any other action, and
     * init then rejects the request.
     */
    private String mUploadCloudType = null;
    /**
     * Filled once in init with one entry per non-blank path, then read again when the folder
     * picker returns.
     */
    private ArrayList<ServerUploadSendDataSet> mUploadList = new ArrayList<>();
    private AutoLogin mAutoLogin = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkPermissionAndSDK()) {
            // 권한 허용 대기
            return;
        }
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.common_loading_progress_activity);

        Intent intent = getIntent();
        ArrayList<String> fileList = null;

        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_UPLOAD_MUSIC.equals(action)) {
                mUploadCloudType = "music";
            } else if (ACTION_UPLOAD_DOCUMENT.equals(action)) {
                mUploadCloudType = "document";
            }

            // The flag decides which extra is read: with true only EXTRA_FILE_PATH_LIST is used,
            // otherwise only the single EXTRA_FILE_PATH is wrapped in a one-element list.
            boolean isMultiple = intent.getBooleanExtra(EXTRA_IS_MULTIPLE, false);
            if (isMultiple) {
                fileList = intent.getStringArrayListExtra(EXTRA_FILE_PATH_LIST);
            } else {
                fileList = new ArrayList<String>();
                String file = intent.getStringExtra(EXTRA_FILE_PATH);
                if (file != null) {
                    fileList.add(file);
                }
            }
        }

        // A missing list extra, a missing single path, or an unknown action all end here with an
        // alert.
        if (mUploadCloudType == null || fileList == null || fileList.isEmpty()) {
            // 음악인지 문서인지 타입확인 에러, 업로드 타겟 파일 오류
            showAlertAndFinish(R.string.unexpected_upload_file_info);
            return;
        }

        // 파일 경로만 확인
        for (String file : fileList) {
            // Empty path strings are skipped, so a list such as ["", ""] passes the earlier check
            // but leaves mUploadList empty and is caught below.
            if (!TextUtils.isEmpty(file)) {
                ServerUploadSendDataSet dataSet = new ServerUploadSendDataSet(file);
                dataSet.mFileType = mUploadCloudType;
                dataSet.setShareUplusTv(false);
                mUploadList.add(dataSet);
            }
        }

        if (mUploadList == null || mUploadList.isEmpty()) {
            // 업로드 대상자 에러
            showAlertAndFinish(R.string.unexpected_upload_file_info);
            return;
        }

        // The listener sends login completion to onAutoLoginCompleted and shows or hides the
        // touch-locking progress as AutoLogin requests; any other state value is ignored.
        mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onSendAutoLoginCompleted(boolean success, UBCaLoginDataSet dataSet) {
                ExternalUploadActivity.this.onAutoLoginCompleted(success, dataSet);
            }

            @Override
            public void onLoadingProgress(byte state) {
                // 1: 로딩 표시, 0: 로딩 숨김
                switch (state) {
                    case AutoLogin.LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK:
                        showLoadingProgressWithTouchLock();
                        break;
                    case AutoLogin.LOADING_PROGRESS_HIDE:
                        hideLoadingProgress();
                        break;
                    default:
                        break;
                }
            }
        });

        // The lock check is skipped only when the caller passes EXTRA_ENTRY_CHECK_LOCK=false and
        // the screen lock decode setting is on; for example, false plus a setting of false still
        // gives true.
        boolean needEntryCheck = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", true) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);
        if (UBUtils.getLockState(this) && needEntryCheck && intent != null) {
            // screenLock 걸려있을 경우 잠금화면으로 전환
            intent = intent.setClass(this, getClass());
            UBUtils.callScreenLock(this, intent);
            finish();
            return;
        }

        if (UBoxMemberInfoDbApi.didLogin(this)) {
            // 로그인 된 상태면 폴더 선택 화면으로 전환
            upload();
        } else {
            // 자동로그인 실행
            if (mAutoLogin.isAutoLoginAvailable()) {
                // The auto-login result comes back through onSendAutoLoginCompleted; manual login
                // reports through onActivityResult with REQUEST_CODE_LOGIN.
                mAutoLogin.requestAutoLogin(true, "O");
            } else {
                mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // AutoLogin is created only once input validation succeeds, so it can still be null here
        // when init returned early.
        if (mAutoLogin != null) {
            mAutoLogin.finish();
        }
        super.onDestroy();
    }

    /**
     * Starts the folder picker for the prepared items; if the activity is already finishing,
     * nothing is launched.
     */
    private void upload() {
        if (isFinishing()) {
            finish();
            return;
        }

        if (mUploadList == null || mUploadList.isEmpty()) {
            // An empty list is reported with a retry hint when the network is down and a not-found
            // message otherwise; the activity stays open in both cases.
            if (!UBUtils.isNetworkEnable(this)) {
                Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.not_found_upload_file, Toast.LENGTH_LONG).show();
            }
        } else {
            // 폴더 선택 화면으로 전환
            final long rootId = UBPrefPhoneShared.getCloudRootFolderID(mContext);

            // MODE_KEY 5 and request code 5 pair with case 5 in onActivityResult, which receives
            // the chosen folder.
            Intent intent = new Intent(this, UBFolderFileManagingActivity.class);
            intent.putExtra("MYMEDIA_TYPE_KEY", 1);
            intent.putExtra("CURRENT_PATH", getBaseContext().getResources().getString(R.string.app_name));
            intent.putExtra("SOURCE_FOLDER_ID_KEY", rootId);
            intent.putExtra("MODE_KEY", 5);
            intent.putExtra("EXTRA_POPUP_TITLE", this.getString(R.string.ub_file_send_upload_folder));
            startActivityForResult(intent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except request code 1 and a successful login ends the activity, so the
        // folder picker returning always closes it.
        switch (requestCode) {
            case 1:
                break;
            case AutoLogin.REQUEST_CODE_LOGIN:
                if (resultCode == RESULT_OK) {
                    upload();
                } else {
                    finish();
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    // 파일 업로드 선택 후 Task 시작한다.
                    if (mUploadList == null || mUploadList.size() <= 0) {
                        finish();
                        return;
                    }
                    // A missing folder ID falls back to 0, which is then sent as the string "0".
                    long folderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", 0);
                    String localePath = data.getStringExtra("CURRENT_PATH");

                    ArrayList<ServerUploadSendDataSet> targetUploadList = new ArrayList<ServerUploadSendDataSet>();

                    for (int i = 0; i < mUploadList.size(); i++) {
                        // Each queued item is rebuilt with the chosen folder ID and path, while
                        // its original mFileId is kept; mUploadList itself is not changed.
                        ServerUploadSendDataSet sendUploadSet = new ServerUploadSendDataSet(mUploadList.get(i), mContext);
                        sendUploadSet.mServerFolderId = String.valueOf(folderId);
                        sendUploadSet.mUploadFullPath = localePath;
                        sendUploadSet.setShareUplusTv(false);
                        sendUploadSet.mFileId = mUploadList.get(i).mFileId;
                        targetUploadList.add(sendUploadSet);
                    }
                    UBLog.e("send_upload", "[ReceivePhotoActivity] upload(), API_CALLTYPE_OEM_UPLOAD 시작");
                    // The upload continues in UploadSendServiceMgr after this activity finishes on
                    // the next line.
                    UploadSendServiceMgr.start(this, targetUploadList, "OM");
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Non-null while an alert is showing; it blocks a second alert and is cleared on dismiss.
     */
    private AlertDialog mAlert;

    private void showAlertAndFinish(int strId) {
        showAlertAndFinish(getString(strId));
    }

    /**
     * The OK button only dismisses the dialog; the dismiss listener then resets mAlert and
     * finishes the activity.
     */
    private void showAlertAndFinish(String message) {
        if (mAlert != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title_guide);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlert = builder.create();
        mAlert.show();
        // The listener is attached after show(), but it is in place before any dismissal, so
        // closing the dialog by the button or by cancelling still reaches finish.
        mAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlert = null;
                finish();
            }
        });
    }

    /**
     * The success flag is ignored; the stored login state decides whether to open the folder
     * picker or fall back to manual login.
     */
    public void onAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet dataSet) {
        if (UBoxMemberInfoDbApi.didLogin(this)) {
            upload();
        } else {
            mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
        }
    }

}
