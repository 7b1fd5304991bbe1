package lg.uplusbox.controller.ServiceSend;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Shows three tabs, manual upload, auto backup and download, each bound to its own service.
 * Service callbacks are turned into numbered messages so the list and bottom bar are updated from
 * this activity's handlers.
 */
public class FileSendingManagerActivity extends UBBaseActivity {
    /* 레이아웃 선언부 start */
    private byte tabCount = 4;
    /**
     * Indexes 1 to 3 match the values of nLaunchViewMode passed to setTopButtonMode. Index 0 is
     * not used in this class.
     */
    private LinearLayout[] mSendMgrTabs = new LinearLayout[tabCount];
    private ImageView[] mTabsBottomFocus = new ImageView[tabCount];
    private ListView mUploadListView;
    private ListView mDownloadListView;
    /* 레이아웃 선언부 end*/

    private int nLaunchViewMode = 0;	//0 : 비선택, 1:수동업로드 , 2:자동백업, 3:다운로드
    private boolean isUploadServiceConnected = false;
    private boolean isBackupServiceConnected = false;
    private boolean isDownloadServiceConnected = false;
    private boolean isCancelPopupEnable = false;

    private boolean isUploadButtonClick = false;
    private boolean isBackupButtonClick = false;
    private boolean isDownloadButtonClick = false;

    private boolean isEnableDeleteCompleteListBtn = true;
    private boolean isEnableDeleteCompleteListBtn_Download = true;

    private boolean isListViewSelection = false;
    private boolean isListViewSelection_Download = false;

    private boolean isBtnUploadStopCheck = false;
    private boolean isBtnBackupStopCheck = false;
    private boolean isBtnDownloadStopCheck = false;

    private boolean isDownloadComplete = false;
    private boolean isRemoveBtnClick = false;

    /**
     * One throttle timestamp per tab, so progress on one tab doesn't delay another.
     */
    private long sendPercentTime = 0;
    private long sendPercentTime_Backup = 0;
    private long sendPercentTime_Download = 0;

    private int mListScrollStart = 1;
    private int mListScrollEnd = 1;

    /**
     * Tab taps are posted to mTopButtonTabHandler instead of switching at once. The close button
     * runs onDestroyActivity before finish.
     */
    View.OnClickListener topBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message msg = new Message();
            switch (view.getId()) {
                case R.id.fm_manual_upload:
                    msg.arg1 = 1;

                    if (mTopButtonTabHandler != null) {
                        mTopButtonTabHandler.sendMessage(msg);
                    }
                    break;
                case R.id.fm_auto_upload:
                    msg.arg1 = 2;

                    if (mTopButtonTabHandler != null) {
                        mTopButtonTabHandler.sendMessage(msg);
                    }
                    break;
                case R.id.fm_download:
                    msg.arg1 = 3;

                    if (mTopButtonTabHandler != null) {
                        mTopButtonTabHandler.sendMessage(msg);
                    }
                    break;
                case R.id.cancel_btn:
                    onDestroyActivity();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    Handler mTopButtonTabHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Tapping the tab that is already shown does nothing, not even show the loading
            // overlay. Below this point msg.arg1 always differs from nLaunchViewMode.
            if (msg.arg1 == nLaunchViewMode) {
                return;
            }
            showLoadingProgressWithTouchLock();

            switch (msg.arg1) {
                case 1: //수동업로드
                    if (nLaunchViewMode != msg.arg1) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_UPLOAD);
                        UBLog.e("Combine", "[CombineLog] CMD_CLOUD_FILESENDER_UPLOAD");

                        isListViewSelection = true;
                        // initView gets the target mode while nLaunchViewMode still holds the old
                        // one. The mode is stored only after that call, and before both
                        // setViewMode and bindUploadService run. onServiceConnected reads
                        // nLaunchViewMode to choose which list to load.
                        initView(1);
                        nLaunchViewMode = 1;

                        if (mUploadService != null) {
                            mUploadService.setViewMode(nLaunchViewMode);
                            mUploadService.setExtCancelStop(false);
                            mUploadService.setIsCancelStop(false);
                        }

                        setTopButtonMode(mSendMgrTabs[1]);
                        bindUploadService();
                    }
                    break;
                case 2: //자동백업
                    if (nLaunchViewMode != msg.arg1) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_AUTO_BACKUP);
                        UBLog.e("Combine", "[CombineLog] CMD_CLOUD_FILESENDER_AUTO_BACKUP");

                        isListViewSelection = true;
                        initView(2);
                        nLaunchViewMode = 2;

                        if (mBackupService != null) {
                            mBackupService.setViewMode(nLaunchViewMode);
                            mBackupService.setExtCancelStop(false);
                            mBackupService.setIsCancelStop(false);
                        }
                        setTopButtonMode(mSendMgrTabs[2]);
                        bindBackupService();
                    }
                    break;
                case 3: //다운로드
                    if (nLaunchViewMode != msg.arg1) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_DOWNLOAD);
                        UBLog.e("Combine", "[CombineLog] CMD_CLOUD_FILESENDER_DOWNLOAD");

                        isListViewSelection_Download = true;
                        initView(3);
                        nLaunchViewMode = 3;
                        if (mDownloadService != null) {
                            mDownloadService.setExtCancelStop(false);
                            mDownloadService.setIsCancelStop(false);
                        }

                        setTopButtonMode(mSendMgrTabs[3]);
                        bindDownloadService();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * ========================================================================
     * 수동 업로드/자동 업로드 영역 start
     * ========================================================================
     */
    private CurUploadService mUploadService;
    private UploadListAdapter mUploadListAdapter;
    //수동업로드를 위한 서비스 바인딩/언바인딩
    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            isUploadServiceConnected = true;
            mUploadService = ((CurUploadService.UploadServiceBinder) service).getService();
            mUploadService.setOnUploadListener(mUploadServiceListener);
            mUploadService.setViewMode(nLaunchViewMode);
            mUploadService.setExtCancelStop(false);
            mUploadService.setIsCancelStop(false);

            // Only mode 1 loads the manual list. Every other value, including 0 and 2, loads the
            // backup list.
            if (nLaunchViewMode == 1) {
                setManualUploadList();
            } else {
                setBackupList_old();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    CurUploadService.OnUploadServiceListener mUploadServiceListener = new CurUploadService.OnUploadServiceListener() {
        @Override
        public void onUploadStop(boolean isSucess, int pos, int upload_type) {
            UBLog.e("send_upload", "서비스로부터 일시정지 완료 이벤트 전달받음, isSucess : " + isSucess + ", pos : " + pos + ", upload_type : " + upload_type);
            // Every upload callback re-enables the delete-complete button. Only the removal path
            // can block it.
            isEnableDeleteCompleteListBtn = true;
            hideLoadingProgress();

            if( isSucess ) {
                // With no handler to post to, the paused state is applied to the bottom bar
                // directly.
                if( mUploadStateHandler != null ) {
                    HandlerValuesObject msgObj  = new HandlerValuesObject();
                    msgObj.setUploadType(upload_type);
                    msgObj.setValue("index", pos);

                    sendUploadHandlerMessage(2, pos, msgObj);
                } else {
                    bottomBarChangeStopAndStart(true);
                    BottomBarStopEnable(false);
                    isUploadButtonClick = false;
                }
            } else {
                bottomBarChangeStopAndStart(true);
                BottomBarStopEnable(false);
                isUploadButtonClick = false;
            }
        }

        @Override
        public void onUploadCancel(boolean isPopup, int upload_type, int position) {
            UBLog.i("send_upload", "mUploadServiceListener, onUploadCancel(), isPopup : " + isPopup + ", state : " + position + ", upload_type : " + upload_type);
            hideLoadingProgress();
            isEnableDeleteCompleteListBtn = true;

            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            msgObj.setValue("ispopup", isPopup);
            msgObj.setValue("state", position);
            sendUploadHandlerMessage(3, position, msgObj);
        }

        @Override
        public void onStarted(int pos, int before_state) {
            UBLog.i("send_upload", "mUploadServiceListener, onStarted(), index : " + pos + ", before_state : " + before_state);
            isEnableDeleteCompleteListBtn = true;

            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setValue("index", pos);
            msgObj.setValue("before_state", before_state);
            sendUploadHandlerMessage(5, pos, msgObj);
        }

        @Override
        public void onProgress(int pos, int percent, int upload_type) {
            isEnableDeleteCompleteListBtn = true;
            // Progress is drawn only for manual uploads (type 3) while the manual tab is shown.
            // Progress for any other type is ignored.
            if( upload_type == 3 ) {
                if (nLaunchViewMode == 1 && mUploadListAdapter != null ) {
                    // 진행률 갱신은 500ms 간격으로, 100%는 항상 반영
                    long currentTime = System.currentTimeMillis();
                    // The check is strictly greater than, so an update exactly 500 ms after the
                    // last one is still skipped. The timestamp starts at 0, so the first update
                    // always passes.
                    if(sendPercentTime + 500 < currentTime) {
                        mUploadListAdapter.setPercent(pos, percent);
                        sendPercentTime = currentTime;
                    }
                    else if(percent >= 100) {
                        mUploadListAdapter.setPercent(pos, percent);
                        sendPercentTime = currentTime;
                    }
                }
            }
        }

        @Override
        public void onItemStateChange(int pos, int state, int upload_type) {
            UBLog.i("send_upload", "mUploadServiceListener, onItemStateChange(), index : " + pos + ", state : " + state + ", upload_type : " + upload_type);
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            msgObj.setValue("index", pos);
            msgObj.setValue("state", state);
            sendUploadHandlerMessage(4, pos, msgObj);
        }

        @Override
        public void onCompleted(int upload_type) {
            UBLog.i("send_upload", "mUploadServiceListener, onCompleted(), upload_type : " + upload_type);

            if(mUploadService != null) {
                mUploadService.mCheckLocation = 2;
            }
            isEnableDeleteCompleteListBtn = true;

            // The rebind is requested before code 1 is posted, so manualUploadEndSave runs after
            // it.
            bindUploadService();
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            sendUploadHandlerMessage(1, 0, msgObj);

        }

        @Override
        public void onListUpdated(int upload_type) {
            UBLog.i("send_upload", "mUploadServiceListener, onListUpdated(), upload_type : " + upload_type);
            // The overlay goes up first. A manual-upload update on the manual tab rebinds the
            // service, which reloads the list; any other update just hides the overlay again.
            showLoadingProgressWithTouchLock();

            if( ( upload_type == 3 ) && ( nLaunchViewMode == 1 ) ) {
                bindUploadService();
            } else {
                hideLoadingProgress();
            }
        }

        @Override
        public void onUploadRetry(boolean isRetry) {
            isEnableDeleteCompleteListBtn = true;
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setValue("isRetry", isRetry);
            sendUploadHandlerMessage(7, 0, msgObj);
        }

        @Override
        public void onCallProductPage() {
            String url = UBDomainUtils.getWebUrlPromotionMain(FileSendingManagerActivity.this);
            UBLog.d("send_upload", "유료서비스 신청 페이지 이동, url : " + url );
            Intent intent = new Intent(FileSendingManagerActivity.this, UBCommonWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_type", 9);
            intent.putExtra("web_view_title", getResources().getString(R.string.contents_service_membership_request));
            startActivityForResult(intent, 68);
        }

        @Override
        public void onCompletedUploadEndSave() {
            hideLoadingProgress();
            UBLog.i("send_upload", "mUploadServiceListener, onCompletedUploadEndSave()");
            isEnableDeleteCompleteListBtn = true;
            isUploadButtonClick = false;
            setManualUploadBottomBar();
        }

        @Override
        public void onCompletedListDeleteFinish(boolean isUploadStart) {
            UBLog.i("send_upload", "mUploadServiceListener, onCompletedListDeleteFinish(), isUploadStart : " + isUploadStart);

            // The upload resumes only after the completed list has been deleted, using the
            // service's current type.
            if (isUploadStart && mUploadService != null) {
                // 업로드 삭제 처리 후 업로드 시작
                mUploadService.extUploadStart(mUploadService.getUploadType(), false, true);
            }

            isEnableDeleteCompleteListBtn = true;
            hideLoadingProgress();

            UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUploadPrepareStart() {
            HandlerValuesObject msgObj = new HandlerValuesObject();
            sendUploadHandlerMessage(9, 0, msgObj);
        }

        @Override
        public void onUploadPrepareEnd() {
            HandlerValuesObject msgObj = new HandlerValuesObject();
            sendUploadHandlerMessage(10, 0, msgObj);
        }
    };

    private int tempUploadState = -1;
    /**
     * Codes: 1 complete, 2 stop, 3 cancel, 4 item state change, 5 start, 6 item title change, 7
     * retry, 8 rebind backup, 9 prepare start, 10 prepare end. msg.obj must be a
     * HandlerValuesObject, and mUploadService must be bound or the message is ignored.
     */
    Handler mUploadStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            int code = msg.arg1;
            HandlerValuesObject valueObject = (HandlerValuesObject) msg.obj;
            int upload_type = 0;
            boolean ispopup;

            if (mUploadService == null) {
                return;
            }

            // The upload type reported by the service wins. The type carried in the message is
            // used only while the service reports 0.
            upload_type = mUploadService.getUploadType();
            // Code 8 bypasses the type and tab filter below. It only rebinds the backup service,
            // and only when the message carries type 1.
            if( code == 8 ) {
                if( valueObject.getUploadType() == 1 ) {
                    bindBackupService();
                }
            } else {
                if( upload_type == 0 ) {
                    upload_type = valueObject.getUploadType();
                }

                // Every other code is applied only for upload type 3 while the manual tab is
                // visible. Messages for any other type or tab are dropped here.
                if( ( upload_type == 3 ) && ( nLaunchViewMode == 1 ) ) {
                    if( code == 4 ) {   //UPLOAD_STATE_CHANGE
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_STATE_CHANGE");
                        int index = (Integer) valueObject.getValue("index");
                        int state = (Integer) valueObject.getValue("state");

                        if( mUploadListAdapter != null ) {
                            mUploadListAdapter.setState(index, state);
                        }

                        if( mUploadService != null && mUploadService.getTempUploadCompleteListCount() > 0 ) {
                            BottomBarCompleteEnable(false);
                        }
                    } else if ( code == 2 ) {   //UPLOAD_STOP(수동업로드)
                        UBLog.e("send_upload", "UI 일시정지 처리, UPLOAD_STOP(업로드)");
                        bottomBarChangeStopAndStart(true);
                        BottomBarStopEnable(false);
                        isUploadButtonClick = false;
                        hideLoadingProgress();
                    } else if( code == 3 ) {    //UPLOAD_CANCEL(수동업로드)
                        UBLog.e("send_upload", "UI 취소 처리, UPLOAD_CANCEL(업로드)");
                        ispopup = (Boolean) valueObject.getValue("ispopup");
                        // The state is recorded before the popup check. A cancel that arrives
                        // while a dialog is already up still updates tempUploadState.
                        tempUploadState = (Integer) valueObject.getValue("state");

                        if(isCancelPopupEnable) {
                            return;
                        }

                        // isCancelPopupEnable is shared by the upload, backup and download
                        // handlers. Only one cancel dialog can be opened across all three tabs.
                        if (ispopup == true && isCancelPopupEnable == false) {
                            isCancelPopupEnable = true;
                            int type = 6;
                            Intent globalDlgIntent = new Intent(FileSendingManagerActivity.this, GlobalDialogActivity.class);
                            globalDlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            globalDlgIntent.putExtra("dialog_type", type);
                            globalDlgIntent.putExtra("broadcast_action", "ALL_UPLOAD_CANCEL_ACTION");
                            globalDlgIntent.putExtra("dialog_title_string", getResources().getString(R.string.send_cancel_main));
                            globalDlgIntent.putExtra("dialog_body_string", new String[]{getResources().getString(R.string.ub_file_send_upload_cancel_msg)});
                            globalDlgIntent.putExtra("dialog_result", "ALL_SEND_CANCEL_RESULT");
                            globalDlgIntent.putExtra("ok_text", R.string.ub_file_send_upload_popup_ok);
                            globalDlgIntent.putExtra("close_text", R.string.ub_file_send_popup_cancel);
                            globalDlgIntent.putExtra("KEY_SENDING_TYPE", 1);

                            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The dialog
                            // is started through it with NEW_TASK and CLEAR_TOP, and its answer is
                            // identified by the "ALL_SEND_CANCEL_RESULT" and broadcast-action
                            // extras.
                            PendingIntent dlgPendingIntent = PendingIntent.getActivity(FileSendingManagerActivity.this, 0, globalDlgIntent, PendingIntent.FLAG_ONE_SHOT);

                            try {
                                // The bottom bar is switched to its start state and the
                                // notification is hidden before the dialog opens. If send()
                                // throws, both steps have already happened.
                                bottomBarChangeStopAndStart(true);

                                mUploadService.hideNotification();
                                dlgPendingIntent.send();
                            } catch (PendingIntent.CanceledException canceledException) {
                                canceledException.printStackTrace();
                            }
                        } else {
                            // Without a popup, the cancel is confirmed at once with type 3, the
                            // same type this handler filters on.
                            if (mUploadService != null) {
                                mUploadService.extUploadCancelOK(3);
                            }
                            isUploadButtonClick = false;
                            BottomBarCancelEnable(false);
                        }
                        hideLoadingProgress();
                    } else if( code == 5 ) {    //UPLOAD_START
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_START");
                        isUploadButtonClick = false;
                        BottomBarStopEnable(false);
                        bottomBarChangeStopAndStart(false);
                        hideLoadingProgress();
                    } else if( code == 1 ) {    //UPLOAD_COMPLETE
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_COMPLETE");
                        // The overlay shown here stays up until onCompletedUploadEndSave hides it,
                        // after manualUploadEndSave has finished.
                        showLoadingProgressWithTouchLock();
                        mUploadService.manualUploadEndSave(true);
                    } else if( code == 6 ) {    //UPLOAD_ITEM_TITLE_CHANGE
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_ITEM_TITLE_CHANGE");
                        int index = (Integer) valueObject.getValue("index");
                        ServerUploadSendDataSet folderId = (ServerUploadSendDataSet) valueObject.getValue("data");

                        // The new folder id is applied only when the row still exists and its
                        // folder id is empty. A row that already has an id keeps it.
                        if( mUploadListAdapter != null && mUploadListAdapter.getCount() > index ) {
                            if( ((ServerUploadSendDataSet)mUploadListAdapter.getItem(index)).mServerFolderId.equals("") ) {
                                mUploadListAdapter.setTitleFolderId(index, folderId.mServerFolderId);
                            }
                        }
                    } else if( code == 7 ) {    //UPLOAD_STATE_RETRY
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_STATE_RETRY");
                        boolean isRetry = (Boolean) valueObject.getValue("isRetry");

                        if( isRetry ) {
                            showLoadingProgressWithTouchLock();
                        } else {
                            hideLoadingProgress();
                        }
                    } else if( code == 9 ) {    //UPLOAD_PREPARE_START
                        showLoadingProgressWithTouchLock();
                    } else if( code == 10 ) {    //UPLOAD_PREPARE_END
                        hideLoadingProgress();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    UploadListAdapter.OnItemRemoveListener removeUploadItem = new UploadListAdapter.OnItemRemoveListener() {

        @Override
        public void onRestartClick(int position, boolean isBackup) {
            UBLog.e("send_upload", "onRestartClick() , pos : " + position +", isBackup : "+isBackup);
            // Retry applies only to manual rows. Backup rows ignore the click.
            if (!isBackup) {
                if (mUploadService != null) {
                    BottomBarStopEnable(true);
                    showLoadingProgressWithTouchLock();
                    // Type 3 is the manual upload type used throughout this listener.
                    mUploadService.extRetryUploadStart(3,position);
                    bottomBarChangeStopAndStart(false);
                }
            }
        }

        @Override
        public void onLineClick(String folderId, String folderName) {
            UBLog.e("send_upload", "onLineClick() , folderId : " + folderId + ", folderName : " + folderName);
            String sFolderId = folderId;
            if (nLaunchViewMode == 2) {
                // A backup row with folder id "-1" is resolved by name under the cloud root. Music
                // and document backups map to their top folder. Anything else maps to the gallery
                // backup folder and then, when a name is given, to the subfolder of that name
                // inside it.
                if ("-1".equals(folderId)) {
                    long idroot = -1;
                    if (mBackupService != null) {

                        if (folderName != null) {
                            if (folderName.contains("음악 백업")) {
                                idroot = mBackupService.getFolderID_SameNameParentId("음악 백업", UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
                            } else if (folderName.contains("문서 백업")) {
                                idroot = mBackupService.getFolderID_SameNameParentId("문서 백업", UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
                            } else {
                                idroot = mBackupService.getFolderID_SameNameParentId("갤러리 백업", UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
                            }
                        } else {
                            idroot = mBackupService.getFolderID_SameNameParentId("갤러리 백업", UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
                        }

                        if (folderName != null && folderName.contains("음악 백업") == false && folderName.contains("문서 백업") == false) {
                            idroot = mBackupService.getFolderID_SameNameParentId(folderName, idroot);
                        }
                    }
                    // A lookup returning 0 or less, or an unbound backup service (idroot keeps
                    // -1), falls back to the cloud root shown as "U+Box".
                    if (idroot <= 0) {
                        idroot = UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this);
                        folderName = "U+Box";
                    }
                    sFolderId = String.valueOf(idroot);
                }
                UBLog.e("send_upload", "onLineClick() , Backup folderId : " + sFolderId + ", folderName : " + folderName);
            }
            // In every mode, a row named "U+Box" opens the cloud root, whatever folder id it
            // carried.
            if(!TextUtils.isEmpty(folderName) && folderName.equals("U+Box")) {
                sFolderId = String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
            }

            Intent explorerIntent = new Intent(FileSendingManagerActivity.this, UBExplorerActivity.class);
            explorerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            explorerIntent.putExtra("KEY_FOLDER_ID", sFolderId);
            explorerIntent.putExtra("KEY_FOLDER_NAME", folderName);
            startActivity(explorerIntent);
            // The explorer is started before this screen cleans up and closes.
            onDestroyActivity();
            finish();
        }

        @Override
        public void onRemoveItem(int position) {
            // Re-entry guard. The flag is set before any list is touched and cleared on every
            // early return and at the end. A second tap arriving while a removal runs is dropped
            // instead of removing a shifted row.
            if( isRemoveBtnClick ) {
                UBLog.e("send_upload", "onRemoveItem isRemoveBtnClick : "+isRemoveBtnClick);
                return;
            }
            isRemoveBtnClick = true;

            UBLog.d("send_upload", "onRemoveItem start, pos : " + position + ", start");

            ArrayList<ServerUploadSendDataSet> removedLists;

            if( nLaunchViewMode == 1 ) {
                if (mUploadService != null) {
                    if (mUploadService.mAllManualUploadList != null) {
                        if (position >= mUploadService.mAllManualUploadList.size()) {
                            UBLog.e("send_upload", "Error onRemoveItem() pos : " + position + ", ListSize : " + mUploadService.mAllManualUploadList.size());
                            isRemoveBtnClick = false;
                            return;
                        }
                        UBLog.d("send_upload", "onRemoveItem() pos : " + position + ", ListSize : " + mUploadService.mAllManualUploadList.size());

                        int fileCount = 0;
                        boolean bFileExist = false;
                        int linePosition = 0;
                        int folderPosition = 0;

                        removedLists = new ArrayList<ServerUploadSendDataSet>();

                        mUploadService.removeSingleUploadData(position);

                        // The item is read at the same index right after
                        // removeSingleUploadData(position), so that call has to leave the indexes
                        // of mAllManualUploadList as they were. Otherwise a different row would be
                        // removed here.
                        ServerUploadSendDataSet rrm = mUploadService.mAllManualUploadList.get(position);
                        // Rows are removed by object rather than by index from the service list,
                        // the adapter and the fail list. This keeps all three in step even though
                        // their indexes differ.
                        mUploadService.mAllManualUploadList.remove(rrm);
                        mUploadListAdapter.remove(rrm);
                        if (mUploadService.mUploadFailList != null) {
                            mUploadService.mUploadFailList.remove(rrm);
                        }

                        // 파일이 남지 않은 구분선/폴더 항목을 모아서 함께 삭제
                        int listSize = mUploadService.mAllManualUploadList.size();
                        // Collects section headers and folder rows that no longer own any file, so
                        // they are removed along with the deleted item. The list is read as runs:
                        // a "line" row opens a section, "folder" rows subdivide it, and anything
                        // else counts as a file. When a new "line" is reached and the section
                        // behind it had no files, the earlier header is collected. Index 0 doubles
                        // as "no header seen yet", so a header at 0 is only collected once the
                        // scan has moved past it (i > 0). Example: after removal [line0, folder1,
                        // line2, folder3, file4] collects folder1 at i=3 and line0 at i=2; line2,
                        // folder3 and file4 stay.
                        for (int i = 0; i < listSize; i++) {
                            ServerUploadSendDataSet myData = mUploadService.mAllManualUploadList.get(i);

                            if ("line" == myData.mMimeType) {
                                if (fileCount == 0 && bFileExist == false) {
                                    if (linePosition != 0) {
                                        removedLists.add(mUploadService.mAllManualUploadList.get(linePosition));
                                    } else {
                                        if (i > 0) {
                                            removedLists.add(mUploadService.mAllManualUploadList.get(linePosition));
                                        }
                                    }
                                }

                                linePosition = i;
                                fileCount = 0;
                                bFileExist = false;
                            } else if ("folder" == myData.mMimeType) {
                                if (fileCount == 0 && folderPosition != 0) {
                                    removedLists.add(mUploadService.mAllManualUploadList.get(folderPosition));
                                }

                                folderPosition = i;
                                fileCount = 0;
                            } else {
                                fileCount++;
                                bFileExist = true;
                            }
                        }

                        // Handles the last section, which the loop never closes. If it ended with
                        // no files, its header at linePosition is collected, and so is the folder
                        // at folderPosition when that folder sits after the header. In [line0,
                        // file1, line2, folder3] both line2 and folder3 go.
                        if (fileCount <= 0) {
                            if (mUploadService.mAllManualUploadList.get(linePosition) != null) {
                                removedLists.add(mUploadService.mAllManualUploadList.get(linePosition));
                            }

                            if ((linePosition < folderPosition) && mUploadService.mAllManualUploadList.get(folderPosition) != null) {
                                removedLists.add(mUploadService.mAllManualUploadList.get(folderPosition));
                            }
                        }

                        int removedLists_Size = removedLists.size();
                        for (int i = 0; i < removedLists_Size; i++) {
                            mUploadService.mAllManualUploadList.remove(removedLists.get(i));
                            mUploadListAdapter.remove(removedLists.get(i));

                            if (mUploadService.mUploadFailList != null) {
                                mUploadService.mUploadFailList.remove(removedLists.get(i));
                            }
                        }

                        if (mUploadService.mAllManualUploadList.size() == 0) {
                            mUploadService.removeSingleUploadEnd();
                        }

                        setManualUploadBottomBar();
                        mUploadListAdapter.notifyDataSetChanged();	//새로고침
                    }
                }
            } else {    //자동백업
                if(mBackupService != null) {
                    if (position >= mBackupService.mAllBackUpList.size()) {
                        UBLog.e("send_upload", "Error onRemoveItem() pos : " + position + ", ListSize : " + mBackupService.mAllBackUpList.size());
                        isRemoveBtnClick = false;
                        return;
                    }
                    UBLog.d("send_upload", "onRemoveItem() pos : " + position + ", ListSize : " + mBackupService.mAllBackUpList.size());

                    int fileCount = 0;
                    boolean bFileExist = false;
                    int linePosition = 0;
                    int folderPosition = 0;

                    removedLists = new ArrayList<ServerUploadSendDataSet>();

                    mBackupService.removeSingleUploadData(position);
                    ServerUploadSendDataSet rrm = mBackupService.mAllBackUpList.get(position);
                    mBackupService.mAllBackUpList.remove(rrm);
                    mUploadListAdapter.remove(rrm);

                    // 파일이 남지 않은 구분선/폴더 항목을 모아서 함께 삭제
                    int listSize = mBackupService.mAllBackUpList.size();
                    for (int i = 0; i < listSize; i++) {
                        ServerUploadSendDataSet myData = mBackupService.mAllBackUpList.get(i);

                        if ("line" == myData.mMimeType) {
                            if (fileCount == 0 && linePosition != 0 && bFileExist == false) {
                                removedLists.add(mBackupService.mAllBackUpList.get(linePosition));
                            }

                            linePosition = i;
                            fileCount = 0;
                            bFileExist = false;
                        } else if ("folder" == myData.mMimeType) {
                            if (fileCount == 0 && folderPosition != 0) {
                                removedLists.add(mBackupService.mAllBackUpList.get(folderPosition));
                            }

                            folderPosition = i;
                            fileCount = 0;
                        } else {
                            fileCount++;
                            bFileExist = true;
                        }
                    }

                    if (fileCount <= 0) {
                        removedLists.add(mBackupService.mAllBackUpList.get(linePosition));

                        if (linePosition < folderPosition) {
                            removedLists.add(mBackupService.mAllBackUpList.get(folderPosition));
                        }
                    }

                    int removedLists_Size = removedLists.size();
                    for (int i = 0; i < removedLists_Size; i++) {
                        mBackupService.mAllBackUpList.remove(removedLists.get(i));
                        mUploadListAdapter.remove(removedLists.get(i));
                    }

                    if (mBackupService.mAllBackUpList.size() == 0) {
                        mBackupService.removeSingleUploadEnd();
                    }

                    setBackupBottomBar();
                    mUploadListAdapter.notifyDataSetChanged();	//새로고침
                }
            }
            isRemoveBtnClick = false;
            UBLog.d("send_upload", "onRemoveItem end, pos : " + position + ", end");
        }
    };
    /**
     * ========================================================================
     * 수동/자동업로드 영역 end
     * ========================================================================
     */
    //수동업로드
    Handler mUploadBtnClickHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 1 requests a cancel. Any other value is ignored.
            if(msg.arg1 == 1){
                if (mUploadService != null) {
                    mUploadService.extUploadCancel(1, false);
                }
            }
        }
    };

    /**
     * ========================================================================
     * 자동백업 영역 start
     * ========================================================================
     */
    private UBCurAutoBackupService mBackupService;

    private ServiceConnection mBackupServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            isBackupServiceConnected = true;
            mBackupService = ((UBCurAutoBackupService.BackupServiceBinder) service).getService();

            mBackupService.setOnUploadListener(mBackupServiceListener);
            mBackupService.setViewMode(nLaunchViewMode);
            mBackupService.setExtCancelStop(false);
            mBackupService.setIsCancelStop(false);

            setBackupList_old();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    CurUploadService.OnUploadServiceListener mBackupServiceListener = new CurUploadService.OnUploadServiceListener() {
        @Override
        public void onUploadStop(boolean isSucess, int pos, int upload_type) {
            UBLog.e("send_upload", "서비스로부터 일시정지 완료 이벤트 전달받음, isSucess : " + isSucess + ", pos : " + pos + ", upload_type : " + upload_type);
            hideLoadingProgress();

            if( isSucess ) {
                if( mBackupStateHandler != null ) {
                    HandlerValuesObject msgObj  = new HandlerValuesObject();
                    msgObj.setUploadType(upload_type);
                    msgObj.setValue("index", pos);
                    sendBackupHandlerMessage(2, pos, msgObj);
                } else {
                    bottomBarChangeStopAndStart(true);
                    BottomBarStopEnable(false);
                    isBackupButtonClick = false;
                }
            } else {
                bottomBarChangeStopAndStart(true);
                BottomBarStopEnable(false);
                isBackupButtonClick = false;
            }
        }

        @Override
        public void onUploadCancel(boolean isPopup, int upload_type, int position) {
            UBLog.i("send_upload", "mBackupServiceListener, onUploadCancel(), isPopup : " + isPopup + ", state : " + position + ", upload_type : " + upload_type);

            hideLoadingProgress();
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            msgObj.setValue("ispopup", isPopup);
            msgObj.setValue("state", position);
            sendBackupHandlerMessage(3, position, msgObj);
        }

        @Override
        public void onStarted(int pos, int before_state) {
            UBLog.i("send_upload", "mBackupServiceListener, onStarted(), index : " + pos + ", before_state : " + before_state);

            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setValue("index", pos);
            msgObj.setValue("before_state", before_state);
            sendBackupHandlerMessage(5, pos, msgObj);

        }

        @Override
        public void onProgress(int pos, int percent, int upload_type) {
            // Backup progress counts for both backup types, 1 and 2, but only while the backup tab
            // is shown.
            if( ( upload_type == 2 || upload_type == 1 ) && (nLaunchViewMode == 2) ) {
                if (mUploadListAdapter != null) {
                    mUploadListAdapter.setPercent(pos, percent);
                    long currentTime = System.currentTimeMillis();
                    if(sendPercentTime_Backup + 500 < currentTime) {
                        mUploadListAdapter.setPercent(pos, percent);
                        sendPercentTime_Backup = currentTime;
                    }
                    else if(percent >= 100) {
                        mUploadListAdapter.setPercent(pos, percent);
                        sendPercentTime_Backup = currentTime;
                    }
                }
            }
        }

        @Override
        public void onItemStateChange(int pos, int state, int upload_type) {
            UBLog.i("send_upload", "mBackupServiceListener, onItemStateChange(), index : " + pos + ", state : " + state + ", upload_type : " + upload_type);
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            msgObj.setValue("index", pos);
            msgObj.setValue("state", state);
            sendBackupHandlerMessage(4, pos, msgObj);
        }

        @Override
        public void onCompleted(int upload_type) {
            UBLog.i("send_upload", "mBackupServiceListener, onCompleted(), upload_type : " + upload_type);

            HandlerValuesObject msgObj;
            if(mBackupService != null) {
                mBackupService.mCheckLocation = 2;
            }
            bindBackupService();
            msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            sendBackupHandlerMessage(1, 0, msgObj);
        }

        @Override
        public void onListUpdated(int upload_type) {
            UBLog.i("send_upload", "mBackupServiceListener, onListUpdated(), upload_type : " + upload_type);
            showLoadingProgressWithTouchLock();

            if( ( ( upload_type == 2 ) || ( upload_type == 1 ) )
                    && ( nLaunchViewMode == 2 ) ) {
                bindBackupService();
            } else {
                hideLoadingProgress();
            }
        }

        @Override
        public void onUploadRetry(boolean isRetry) {
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setValue("isRetry", isRetry);
            sendBackupHandlerMessage(7, 0, msgObj);
        }

        @Override
        public void onCallProductPage() {
            String url = UBDomainUtils.getWebUrlPromotionMain(FileSendingManagerActivity.this);
            UBLog.d("send_upload", "유료서비스 신청 페이지 이동, url : " + url );
            Intent intent = new Intent(FileSendingManagerActivity.this, UBCommonWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_type", 9);
            intent.putExtra("web_view_title", getResources().getString(R.string.contents_service_membership_request));
            startActivityForResult(intent, 68);
        }

        @Override
        public void onCompletedUploadEndSave() {
            UBLog.i("send_upload", "mBackupServiceListener, onCompletedUploadEndSave()");
            hideLoadingProgress();
            isBackupButtonClick = false;
            setBackupBottomBar();
        }

        @Override
        public void onCompletedListDeleteFinish(boolean isUploadStart) {
            UBLog.i("send_upload", "mBackupServiceListener, onCompletedListDeleteFinish(), isUploadStart : " + isUploadStart);
            if (isUploadStart && mBackupService != null) {
                // 업로드 삭제 처리 후 업로드 시작
                mBackupService.extUploadStart(mBackupService.getUploadType());
            }
            hideLoadingProgress();

            UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUploadPrepareStart() {
            HandlerValuesObject msgObj = new HandlerValuesObject();
            sendBackupHandlerMessage(9, 0, msgObj);
        }

        @Override
        public void onUploadPrepareEnd() {
            HandlerValuesObject msgObj = new HandlerValuesObject();
            sendBackupHandlerMessage(10, 0, msgObj);
        }
    };

    /**
     * what 0 loads the visible window and queues what 1; what 1 loads from the top of the list
     * down to the window. Nothing is loaded until both the adapter and the list view exist.
     */
    Handler mUploadCompletedThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( mUploadListAdapter == null || mUploadListView == null ) {
                return;
            }

            switch (msg.what) {
                case 0:	//init
                {
                    // Thumbnails are loaded in two passes. First the rows near the bottom of the
                    // screen, then everything above. Example: last visible row 25 loads 15 to 26,
                    // then posts "up", which loads 0 to 15. With fewer than ten rows the bounds go
                    // negative: last visible 4 gives -6 to 5.
                    int top = mUploadListView.getLastVisiblePosition() - 10;
                    int bottom = mUploadListView.getLastVisiblePosition() + 1;
                    if( mUploadService != null && mUploadService.mAllManualUploadList != null ) {
                        loadUploadThumbnail(mUploadService.mAllManualUploadList, top, bottom);
                        sendUploadCompletedThumbMessage(1);
                    }
                    break;
                }
                case 1:	//up
                {
                    int up = mUploadListView.getLastVisiblePosition() - 10;
                    if( mUploadService != null && mUploadService.mAllManualUploadList != null ) {
                        loadUploadThumbnail(mUploadService.mAllManualUploadList, 0, up);
                    }
                    break;
                }
            }
        }
    };

    Handler mBackupCompletedThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( mUploadListAdapter == null || mUploadListView == null ) {
                return;
            }
            switch (msg.what) {
                case 0:	//init
                {
                    int top = mUploadListView.getLastVisiblePosition() - 10;
                    int bottom = mUploadListView.getLastVisiblePosition() + 1;
                    if( mBackupService != null && mBackupService.mAllBackUpList != null ) {
                        loadUploadThumbnail(mBackupService.mAllBackUpList, top, bottom);
                        sendBackupCompletedThumbMessage(1);
                    }

                    break;
                }
                case 1:	//up
                {
                    int up = mUploadListView.getLastVisiblePosition() - 10;
                    if( mBackupService != null && mBackupService.mAllBackUpList != null ) {
                        loadUploadThumbnail(mBackupService.mAllBackUpList, 0, up);
                    }
                    break;
                }
            }
        }
    };

    //자동백업
    Handler mBackupBtnClickHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 1 requests a backup cancel. Any other value is ignored.
            if(msg.arg1 == 1){
                if (mBackupService != null) {
                    mBackupService.extUploadCancel(2, false);
                }
            }
        }
    };

    private int temp_BackupState = -1;
    Handler mBackupStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            int code = msg.arg1;
            HandlerValuesObject valueObject = (HandlerValuesObject) msg.obj;
            int upload_type = 0;
            boolean ispopup;

            if (mBackupService == null) {
                return;
            }

            upload_type = mBackupService.getUploadType();
            if( code == 8 ) {
                // Code 8 rebinds the backup service for either backup type, 1 or 2, and skips the
                // tab filter.
                if( ( valueObject.getUploadType() == 1 ) || ( valueObject.getUploadType() == 2 ) ) {
                    bindBackupService();
                }
            } else {
                if( upload_type == 0 ) {
                    upload_type = valueObject.getUploadType();
                }

                // Backup messages are applied only for types 1 or 2 while the backup tab is
                // visible.
                if( ( ( upload_type == 2 ) || ( upload_type == 1 ) ) && ( nLaunchViewMode == 2 ) ) {
                    if( code == 4 ) {   //UPLOAD_STATE_CHANGE(백업)
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_STATE_CHANGE(백업)");
                        int index = (Integer) valueObject.getValue("index");
                        int state = (Integer) valueObject.getValue("state");

                        if( mUploadListAdapter != null ) {
                            mUploadListAdapter.setState(index, state);
                        }

                        if( mBackupService != null && mBackupService.getTempUploadCompleteListCount() > 0 ) {
                            BottomBarCompleteEnable(false);
                        }
                    } else if ( code == 2 ) {   //UPLOAD_STOP(백업)
                        UBLog.e("send_upload", "UI 일시정지 처리, UPLOAD_STOP(백업)");
                        bottomBarChangeStopAndStart(true);
                        BottomBarStopEnable(false);
                        isBackupButtonClick = false;
                        hideLoadingProgress();
                    } else if( code == 3 ) {    //UPLOAD_CANCEL(백업)
                        UBLog.e("send_upload", "UI 취소 처리, UPLOAD_CANCEL(백업)");

                        // Any type other than 1 or 2 is forced to 1. extUploadCancelOK further
                        // down then always gets a backup type.
                        if( ( mBackupService.getUploadType() != 1 ) && ( mBackupService.getUploadType() != 2 ) ) {
                            mBackupService.setUploadType(1);
                        }

                        ispopup = (Boolean) valueObject.getValue("ispopup");
                        temp_BackupState = (Integer) valueObject.getValue("state");

                        if(isCancelPopupEnable) {   //팝업이 여러개 동시에 뜨는 현상 방지
                            return;
                        }

                        if (ispopup == true && isCancelPopupEnable == false) {
                            isCancelPopupEnable = true;
                            int type = 6;

                            Intent globalDlgIntent = new Intent(FileSendingManagerActivity.this, GlobalDialogActivity.class);
                            globalDlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            globalDlgIntent.putExtra("dialog_type", type);
                            globalDlgIntent.putExtra("broadcast_action", "ALL_UPLOAD_CANCEL_ACTION");
                            globalDlgIntent.putExtra("dialog_title_string", getResources().getString(R.string.send_cancel_main));
                            globalDlgIntent.putExtra("dialog_body_string", new String[]{getResources().getString(R.string.ub_file_send_backup_cancel_msg)});
                            globalDlgIntent.putExtra("dialog_result", "ALL_SEND_CANCEL_RESULT");
                            globalDlgIntent.putExtra("ok_text", R.string.ub_file_send_backup_popup_ok);
                            globalDlgIntent.putExtra("close_text", R.string.ub_file_send_popup_cancel);
                            globalDlgIntent.putExtra("KEY_SENDING_TYPE", 2);

                            PendingIntent dlgPendingIntent = PendingIntent.getActivity(FileSendingManagerActivity.this, 0, globalDlgIntent, PendingIntent.FLAG_ONE_SHOT);

                            try {
                                bottomBarChangeStopAndStart(true);
                                mBackupService.hideNotification();
                                dlgPendingIntent.send();
                            } catch (PendingIntent.CanceledException canceledException) {
                                canceledException.printStackTrace();
                            }
                        } else {
                            if (mBackupService != null) {
                                mBackupService.extUploadCancelOK(mBackupService.getUploadType());
                            }
                            isBackupButtonClick = false;
                            BottomBarCancelEnable(false);
                        }
                        hideLoadingProgress();
                    } else if( code == 5 ) {    //UPLOAD_START
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_START");
                        isBackupButtonClick = false;
                        BottomBarStopEnable(false);
                        bottomBarChangeStopAndStart(false);
                        hideLoadingProgress();
                    } else if( code == 1 ) {    //UPLOAD_COMPLETE
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_COMPLETE(백업)");
                        showLoadingProgressWithTouchLock();
                        // The overlay stays until onCompletedUploadEndSave on the backup listener
                        // hides it. The backup status flag is cleared at the same time.
                        mBackupService.backupEndSave(true);
                        UploadSendServiceMgr.setBackupStatus(false);
                    } else if( code == 6 ) {    //UPLOAD_ITEM_TITLE_CHANGE
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_ITEM_TITLE_CHANGE(백업)");
                        int index = (Integer) valueObject.getValue("index");
                        ServerUploadSendDataSet folderId = (ServerUploadSendDataSet) valueObject.getValue("data");

                        if( mUploadListAdapter != null && mUploadListAdapter.getCount() > index ) {
                            // In the backup list the folder id is applied only to "line" header
                            // rows. The manual list instead checks for an empty id.
                            if( ((ServerUploadSendDataSet)mUploadListAdapter.getItem(index)).mMimeType.contains("line") ) {
                                mUploadListAdapter.setTitleFolderId(index, folderId.mServerFolderId);
                            }
                        }
                    } else if( code == 7 ) {    //UPLOAD_STATE_RETRY
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_STATE_RETRY(백업)");
                        boolean isRetry = (Boolean) valueObject.getValue("isRetry");

                        if( isRetry ) {
                            showLoadingProgressWithTouchLock();
                        } else {
                            hideLoadingProgress();
                        }
                    } else if( code == 9 ) {    //UPLOAD_PREPARE_START(업로드준비시작)
                        showLoadingProgressWithTouchLock();
                    } else if( code == 10 ) {    //UPLOAD_PREPARE_END(업로드준비완료)
                        hideLoadingProgress();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * ========================================================================
     * 자동백업 영역 end
     * ========================================================================
     */
    /**
     * ========================================================================
     * 다운로드 영역 start
     * ========================================================================
     */
    private CurDownloadService mDownloadService;
    private DownloadListAdapter mDownloadAdapter;

    DownloadListAdapter.OnItemRemoveListener removeDownloadItem = new DownloadListAdapter.OnItemRemoveListener() {

        @Override
        public void onRestartClick(int position) {
            UBLog.e("send_upload", "onRestartClick() , pos : " + position);
            showLoadingProgressWithTouchLock();

            mDownloadService.extRetryDownloadStart(position);

            bottomBarChangeStopAndStart(false);
        }

        // A click on a download header is only logged and opens nothing.
        @Override
        public void onLineClick(String learnFileId) {
            UBLog.e("send_upload", "onLineClick() , fullPath : " + learnFileId);
        }

        // Unlike the upload listener, this one has no isRemoveBtnClick guard. Overlapping calls
        // are serialized by the listener's monitor instead.
        @Override
        public synchronized void onRemoveItem(int position) {
            UBLog.d("send_upload", "download onRemoveItem start, pos : " + position);

            int fileCount = 0;
            boolean bFileExist = false;
            int linePosition = 0;
            int folderPosition = 0;

            ArrayList<DownloadSendDataSet> removedLists;
            boolean isDownloadingLeft = false;

            if( mDownloadService != null ) {
                if (mDownloadService.mAllDownloadList != null) {
                    if (position >= mDownloadService.mAllDownloadList.size()) {
                        UBLog.e("send_upload", "Error onRemoveItem() pos : " + position + ", ListSize : " + mDownloadService.mAllDownloadList.size());
                        return;
                    }
                    UBLog.e("send_upload", "onRemoveItem() pos : " + position + ", ListSize : " + mDownloadService.mAllDownloadList.size());

                    removedLists = new ArrayList<DownloadSendDataSet>();

                    mDownloadService.removeSingleDownloadData(position);
                    DownloadSendDataSet rrm = mDownloadService.mAllDownloadList.get(position);
                    mDownloadService.mAllDownloadList.remove(rrm);
                    // The adapter row is taken by the same position as the service list. The
                    // adapter must therefore hold the download items in the same order as
                    // mAllDownloadList.
                    mDownloadAdapter.remove(mDownloadAdapter.getItem(position));
                    if (mDownloadService.mDownloadFailDataList != null) {
                        mDownloadService.mDownloadFailDataList.remove(rrm);
                    }

                    // 파일이 남지 않은 구분선/폴더 항목을 모아서 함께 삭제
                    int listSize = mDownloadService.mAllDownloadList.size();
                    for (int i = 0; i < listSize; i++) {
                        DownloadSendDataSet myData = mDownloadService.mAllDownloadList.get(i);
                        // States 0 and 7 count as downloads still pending. The removal only takes
                        // the shortcut at the stop check below when none of them remain.
                        if (myData.mDownloadState == 7 || myData.mDownloadState == 0) {
                            isDownloadingLeft = true;
                        }

                        if ("line" == myData.mListItemType) {
                            if (fileCount == 0 && bFileExist == false) {
                                if (linePosition != 0) {
                                    removedLists.add(mDownloadService.mAllDownloadList.get(linePosition));
                                } else if (i > 0) {
                                    removedLists.add(mDownloadService.mAllDownloadList.get(linePosition));
                                }
                            }

                            linePosition = i;
                            fileCount = 0;
                            bFileExist = false;
                        } else if ("folder" == myData.mListItemType) {
                            if (fileCount == 0 && folderPosition != 0) {
                                removedLists.add(mDownloadService.mAllDownloadList.get(folderPosition));
                            }

                            folderPosition = i;
                            fileCount = 0;
                        } else {
                            fileCount++;
                            bFileExist = true;
                        }
                    }

                    if (fileCount <= 0) {
                        removedLists.add(mDownloadService.mAllDownloadList.get(linePosition));

                        if (linePosition < folderPosition) {
                            removedLists.add(mDownloadService.mAllDownloadList.get(folderPosition));
                        }
                    }

                    int removedLists_Size = removedLists.size();
                    for (int i = 0; i < removedLists_Size; i++) {
                        mDownloadService.mAllDownloadList.remove(removedLists.get(i));
                        mDownloadAdapter.remove(removedLists.get(i));

                        if (mDownloadService.mDownloadFailDataList != null) {
                            mDownloadService.mDownloadFailDataList.remove(removedLists.get(i));
                        }
                    }

                    setDownloadBottomBar();
                    mDownloadAdapter.notifyDataSetChanged();

                    // If the download service is stopped and nothing pending is left, the pause
                    // flag is cleared and the removal ends here. The size check below is skipped
                    // in this case, and isEnableDeleteCompleteListBtn_Download is not reset.
                    if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP && !isDownloadingLeft) {
                        mDownloadService.hideCompleteNotification_Type();
                        UBPrefPhoneShared.setSendMgrPauseStatus(FileSendingManagerActivity.this, 4, false);
                        mDownloadService.removeSingleDownloadEnd();
                        return;
                    }

                    // An empty list ends the removal in the service. The delete-complete button is
                    // re-enabled only while rows remain.
                    if (mDownloadService.mAllDownloadList.size() == 0) {
                        mDownloadService.removeSingleDownloadEnd();
                    } else {
                        isEnableDeleteCompleteListBtn_Download = true;
                    }
                }
            }

            UBLog.d("send_upload", "download onRemoveItem end, pos : " + position);
        }
    };

    CurDownloadService.onDownloadServiceListener mDownloadServiceListener = new CurDownloadService.onDownloadServiceListener(){

        @Override
        public void onStop(boolean isSucess, int pos) {
            UBLog.d("send_upload", "서비스로부터 일시정지 완료 이벤트 전달받음, isSucess : " + isSucess + ", index : " + pos);
            isEnableDeleteCompleteListBtn_Download = true;
            if( isSucess ) {
                Message msg = new Message();
                msg.arg1 = 2;       //DOWNLOAD_STOP
                msg.arg2 = pos;

                if(mDownloadHandler != null) {
                    mDownloadHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.arg1 = 7;       //DOWNLOAD_STOP_FAIL
                msg.arg2 = pos;

                if(mDownloadHandler != null) {
                    mDownloadHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onSendCountchange(int remainCount) {
            // 완료 버튼 활성화/비활성화
            if( mDownloadService != null && remainCount - mDownloadService.getCompleteDownloadDataCount() > 0) {
                Message msg = new Message();
                msg.arg1 = 4;       //DOWNLOAD_COUNT_CHANGE

                if(mDownloadHandler != null) {
                    mDownloadHandler.sendMessage(msg);
                }
            }
        }
        @Override
        public void onProgress(int pos, int percent) {
            isEnableDeleteCompleteListBtn_Download = true;
            if (mDownloadAdapter != null) {
                long currentTime = System.currentTimeMillis();
                // Same 500 ms throttle as for uploads. Example with the last write at 1000: an
                // update at 1300 with 40% is skipped, one at 1300 with 100% is written, and one at
                // 1501 is written.
                if(sendPercentTime_Download + 500 < currentTime) {
                    mDownloadAdapter.setPercent(pos, percent);
                    sendPercentTime_Download = currentTime;
                }
                else if(percent >= 100) {
                    mDownloadAdapter.setPercent(pos, percent);
                    sendPercentTime_Download = currentTime;
                }
            }
        }

        @Override
        public void onListUpdate() {
            UBLog.i("send_upload", "mDownloadServiceListener, onListUpdate()");
            setDownloadList();
            hideLoadingProgress();
        }

        @Override
        public void onItemstateChange(int pos, int state) {
            if(mDownloadAdapter != null){
                UBLog.i("send_upload", "mDownloadServiceListener, onItemstateChange(), index : " + pos + ", state : " + state);
                mDownloadAdapter.setState(pos, state);
                // Item state 2 lets the delete-complete button be re-enabled. State 7 is handled
                // like a pause (code 2).
                if( state == 2 ) {
                    Message msg = new Message();
                    msg.arg1 = 8;       //DOWNLOAD_SUCCESS_ENABLE_DELETE_BTN
                    msg.arg2 = pos;

                    if(mDownloadHandler != null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                } else if( state == 7 ) {
                    Message msg = new Message();
                    msg.arg1 = 2;       //DOWNLOAD_STOP
                    msg.arg2 = pos;

                    if(mDownloadHandler != null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            isEnableDeleteCompleteListBtn_Download = true;
            // Flags and the list are updated before code 1 is posted. That message then calls
            // downloadEndSave(2).
            isDownloadComplete = true;
            isListViewSelection_Download = true;
            setDownloadList();

            Message msg = new Message();
            msg.arg1 = 1;
            if(mDownloadHandler != null) {
                UBLog.i("send_upload", "mDownloadServiceListener, onComplete()");
                mDownloadHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(boolean isPopup) {
            isEnableDeleteCompleteListBtn_Download = true;
            Message msg = new Message();
            msg.arg1 = 3;

            // The popup flag travels in arg2 as 1 or 0, since a Message carries no boolean.
            if(isPopup) {
                msg.arg2 = 1;   //취소시 팝업
            } else {
                msg.arg2 = 0;   //취소시 팝업 안띄움
            }

            if(mDownloadHandler != null) {
                UBLog.i("send_upload", "mDownloadServiceListener, onCancel()");
                mDownloadHandler.sendMessage(msg);
            }
        }

        @Override
        public void onDownloadStart(int downloadKey) {
            isEnableDeleteCompleteListBtn_Download = true;
            // A new start clears isDownloadComplete, which onComplete set.
            isDownloadComplete = false;
            Message msg = new Message();
            msg.arg1 = 5;

            if(mDownloadHandler != null) {
                UBLog.i("send_upload", "mDownloadServiceListener, onDownloadStart(), index : " + downloadKey);
                mDownloadHandler.sendMessage(msg);
            }
        }

        @Override
        public void onDownloadRetry(boolean isRetry) {
            isEnableDeleteCompleteListBtn_Download = true;
            Message msg = new Message();
            msg.arg1 = 6;
            msg.obj = isRetry;

            if(mDownloadHandler != null) {
                UBLog.i("send_upload", "mDownloadServiceListener, onDownloadRetry(), isRetry : " + isRetry);
                mDownloadHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCompletedDownloagEndSave() {
            isEnableDeleteCompleteListBtn_Download = true;
            isDownloadComplete = false;
            isDownloadButtonClick = false;

            setDownloadBottomBar();
            hideLoadingProgress();
        }

        @Override
        public void onDownloadcompletedListDeleteFinish(boolean isDownloadStart) {
            UBLog.i("send_upload", "mDownloadServiceListener, onDownloadcompletedListDeleteFinish(), isDownloadStart : " + isDownloadStart);
            isEnableDeleteCompleteListBtn_Download = true;
            hideLoadingProgress();

            if(isDownloadStart && mDownloadService != null) {
                // 다운로드 삭제 처리 후 다운로드 시작
                mDownloadService.extDownloadStart();
            }
        }

        @Override
        public void onDoingCountChange(int doingCnt, int waitingCnt) {
            if( mDownloadAdapter != null ) {
                mDownloadAdapter.setDoingCnt(doingCnt, waitingCnt);
            }
        }
    };

    /**
     * Codes: 1 complete, 2 stop, 3 cancel (arg2 1 shows the popup), 4 count change, 5 start, 6
     * retry (obj is a Boolean), 7 stop failed, 8 download finished.
     */
    Handler mDownloadHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: // 완료
                    UBLog.d("send_upload", "UI 완료 처리, DOWNLOAD_COMPLETE");
                    if (mDownloadService != null) {
                        showLoadingProgressWithTouchLock();
                        mDownloadService.downloadEndSave(2);
                    } else {
                        // When the completion arrives with no bound service, the service is
                        // stopped instead of saving its end state.
                        stopService(new Intent(FileSendingManagerActivity.this, CurDownloadService.class));
                    }

                    break;
                case 2: // 일시정지
                    UBLog.d("send_upload", "UI 일시정지 처리, DOWNLOAD_STOP");
                    isDownloadButtonClick = false;
                    BottomBarStopEnable(false);
                    bottomBarChangeStopAndStart(true);
                    hideLoadingProgress();
                    break;
                case 3: // 취소
                    UBLog.d("send_upload", "UI 취소 처리, DOWNLOAD_CANCEL");
                    int ispopup = msg.arg2;
                    if(isCancelPopupEnable) {
                        return;
                    }
                    // Only the no-popup path hides the overlay in this case. The popup path leaves
                    // it as it is.
                    if (ispopup == 1 && isCancelPopupEnable == false) {
                        isCancelPopupEnable = true;
                        int type = 6;
                        Intent globalDlgIntent = new Intent(FileSendingManagerActivity.this, GlobalDialogActivity.class);
                        globalDlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        globalDlgIntent.putExtra("dialog_type", type);
                        globalDlgIntent.putExtra("broadcast_action", "ALL_DOWNLOAD_CANCEL_ACTION");
                        globalDlgIntent.putExtra("dialog_title_string", getResources().getString(R.string.send_cancel_main));
                        globalDlgIntent.putExtra("dialog_body_string", new String[]{getResources().getString(R.string.ub_file_send_download_cancel_msg)});
                        globalDlgIntent.putExtra("dialog_result", "ALL_SEND_CANCEL_RESULT");
                        globalDlgIntent.putExtra("ok_text", R.string.ub_file_send_download_popup_ok);
                        globalDlgIntent.putExtra("close_text", R.string.ub_file_send_popup_cancel);
                        globalDlgIntent.putExtra("KEY_SENDING_TYPE", 3);

                        PendingIntent dlgPendingIntent = PendingIntent.getActivity(FileSendingManagerActivity.this, 0, globalDlgIntent, PendingIntent.FLAG_ONE_SHOT);

                        try {
                            bottomBarChangeStopAndStart(true);
                            if (mDownloadService != null) {
                                mDownloadService.hideNotification();
                            }
                            dlgPendingIntent.send();
                        } catch (PendingIntent.CanceledException canceledException) {
                            canceledException.printStackTrace();
                        }
                    } else {
                        if (mDownloadService != null) {
                            mDownloadService.extDownloadCancelOK();
                        }
                        isDownloadButtonClick = false;
                        BottomBarCancelEnable(false);
                        hideLoadingProgress();
                    }
                    break;
                case 4:
                    UBLog.i("send_upload", "mDownloadHandler, code : DOWNLOAD_COUNT_CHANGE");
                    if( mDownloadService != null && mDownloadService.getTempDownloadCompleteDataCount() > 0 ) {
                        BottomBarCompleteEnable(false);
                    }
                    break;
                case 5:
                    UBLog.d("send_upload", "UI 시작 처리, DOWNLOAD_START");
                    bottomBarChangeStopAndStart(false);
                    isDownloadButtonClick = false;
                    hideLoadingProgress();
                    break;
                case 6:
                    UBLog.d("send_upload", "UI 재시작 처리, DOWNLOAD_RETRY");
                    boolean isRetry = (Boolean) msg.obj;
                    if( isRetry ) {
                        showLoadingProgressWithTouchLock();
                    } else {
                        hideLoadingProgress();
                    }
                    break;
                case 7:
                    UBLog.d("send_upload", "UI 실패 처리, DOWNLOAD_STOP_FAIL");
                    BottomBarStopEnable(false);
                    bottomBarChangeStopAndStart(true);
                    isDownloadButtonClick = false;
                    hideLoadingProgress();
                    break;
                case 8:
                    UBLog.i("send_upload", "mDownloadHandler, code : DOWNLOAD_SUCCESS_ENABLE_DELETE_BTN");
                    if(mDownloadService != null && mDownloadService.getTempDownloadCompleteDataCount() > 0 ) {
                        BottomBarCompleteEnable(false);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Unlike the upload services, the download service is given no view mode.
     */
    private ServiceConnection mDownloadServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            UBLog.d("send_upload", "다운로드 서비스 onServiceConnected");

            isDownloadServiceConnected = true;
            mDownloadService = ((CurDownloadService.DownloadServiceBinder) service).getService();
            mDownloadService.setOnDownloadServiceListener(mDownloadServiceListener);
            mDownloadService.setExtCancelStop(false);
            mDownloadService.setIsCancelStop(false);

            setDownloadList();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    LoadUploadThumb.OnLoadUploadThumbnail mUploadThumbLoadListener = new LoadUploadThumb.OnLoadUploadThumbnail() {

        @Override
        public void onLoaded(int position, Bitmap bitmap) {
            Message msg = new Message();
            msg.obj = bitmap;
            msg.arg1 = position;
            // The loader's callback is forwarded through a handler, so the adapter is only touched
            // on the thread that owns mUploadThumbHandler.
            mUploadThumbHandler.sendMessage(msg);
        }
    };

    Handler mUploadThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap img = (Bitmap) msg.obj;
            int pos = msg.arg1;

            // The position is checked against the adapter's current size because rows can be
            // removed between the load request and its delivery.
            if( mUploadListAdapter != null && mUploadListAdapter.getCount() > pos ) {
                mUploadListAdapter.setItemThumb(pos, img);
            }
        }
    };

    LoadDownloadThumb.OnLoadDownloadThumbnail mDownloadThumdLoadListener = new LoadDownloadThumb.OnLoadDownloadThumbnail() {

        @Override
        public void onLoaded(int position, Bitmap bitmap) {
            Message msg = new Message();
            msg.obj = bitmap;
            msg.arg1 = position;
            mdownloadThumbhandler.sendMessage(msg);
        }
    };

    Handler mdownloadThumbhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap img = (Bitmap) msg.obj;
            int pos = msg.arg1;

            // A thumbnail that arrives after the download service has gone is dropped.
            if(mDownloadService != null) {
                if (mDownloadAdapter != null && mDownloadAdapter.getCount() > pos) {
                    mDownloadAdapter.setItemThumb(pos, img);

                }
            }
            super.handleMessage(msg);
        }
    };

    Handler mDownloadCompletedThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( mDownloadAdapter == null || mDownloadListView == null ) {
                return;
            }

            switch (msg.what) {
                case 0:	//init
                {
                    int top = mDownloadListView.getLastVisiblePosition() - 10;
                    int bottom = mDownloadListView.getLastVisiblePosition() + 1;
                    if( mDownloadService != null && mDownloadService.mAllDownloadList != null ) {
                        loadDownloadThumbnail(mDownloadService.mAllDownloadList, top, bottom);
                        sendDownloadCompletedThumbMessage(1);
                    }
                    break;
                }
                case 1:	//up
                {
                    int up = mDownloadListView.getLastVisiblePosition() - 10;
                    if( mDownloadService != null && mDownloadService.mAllDownloadList != null ) {
                        loadDownloadThumbnail(mDownloadService.mAllDownloadList, 0, up);
                    }
                    break;
                }
            }
        }
    };
    /**
     * ========================================================================
     * 다운로드 영역 end
     * ========================================================================
     */

    /**
     * ========================================================================
     * 공용 영역 start
     * ========================================================================
     */
    class HandlerValuesObject {
        /**
         * 0 means no type was set. The state handlers then fall back to the service's type, or
         * treat 0 as matching no tab.
         */
        private int mUploadType = 0;

        private HashMap mValues = null;
        public HandlerValuesObject() {
            mValues = new HashMap();
        }
        public void setUploadType(int upload_type) {
            mUploadType = upload_type;
        }

        public int getUploadType() {
            return mUploadType;
        }

        public void setValue(String key, Object value) {
            mValues.put(key, value);
        }

        /**
         * Returns null for a key that was never set. Callers cast and unbox the result, so every
         * key they read must have been set by the sender.
         */
        public Object getValue(String key) {
            Object returnObject = null;

            if( mValues != null ) {
                returnObject = mValues.get(key);
            }
            return returnObject;
        }
    }
    /**
     * ========================================================================
     * 공용 영역 end
     * ========================================================================
     */

}
