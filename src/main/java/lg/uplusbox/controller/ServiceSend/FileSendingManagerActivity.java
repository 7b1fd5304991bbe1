package lg.uplusbox.controller.ServiceSend;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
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
 *
 * 자동백업, 올리기, 다운로드 전송관리 화면
 *
 * Screen listing manual uploads, auto backups and downloads. It binds to the three transfer
 * services and reads their in-memory lists directly.
 */
public class FileSendingManagerActivity extends UBBaseActivity {
    /* 레이아웃 선언부 start */
    private byte tabCount = 4;
    /**
     * Indexed by view mode: setControl fills slots 1 to 3 and slot 0 stays null, so the arrays
     * must stay one longer than the highest mode. setTopButtonMode walks them from index 1.
     */
    private LinearLayout[] mSendMgrTabs = new LinearLayout[tabCount];
    private ImageView[] mTabsBottomFocus = new ImageView[tabCount];
    private ListView mUploadListView;	//업로드 리스트 뷰
    private ListView mDownloadListView;	//다운로드 리스트뷰
    //현재화면모드.
    /* 레이아웃 선언부 end*/

    private int nLaunchViewMode = 0;	//0 : 비선택, 1:수동업로드 , 2:자동백업, 3:다운로드
    /**
     * Set in each onServiceConnected and cleared in the matching unbind method. The unbind methods
     * call unbindService only while this is true, because the connection objects are fields reused
     * on every rebind.
     */
    private boolean isUploadServiceConnected = false;
    private boolean isBackupServiceConnected = false;
    private boolean isDownloadServiceConnected = false;
    /**
     * Guards the cancel-confirmation dialog. Once any of the three state handlers has launched it,
     * later cancel events return early until a cancel-all click sets this back to false. Upload,
     * backup and download share this one flag.
     */
    private boolean isCancelPopupEnable = false;

    /**
     * Per-mode re-entry guards for the bottom bar. The click listener in initBottomBar ignores a
     * click while the flag is true, so every path a click starts must clear it again, either on an
     * early return or in a later service callback or handler.
     */
    private boolean isUploadButtonClick = false;	//업로드 정지 버튼 클릭 유무
    private boolean isBackupButtonClick = false;
    private boolean isDownloadButtonClick = false;	//다운로드 하단버튼 클릭유무

    /**
     * Busy flags for manual upload and download. Stop, start and delete-completed clicks are
     * refused while false. A click sets the flag to false, and almost every service callback sets
     * it back to true.
     */
    private boolean isEnableDeleteCompleteListBtn = true;
    private boolean isEnableDeleteCompleteListBtn_Download = true;

    /**
     * One-shot requests to reposition a list. The selection methods act only while the flag is
     * true and then clear it, so setting it before a rebuild makes the next build scroll to the
     * current item.
     */
    private boolean isListViewSelection = false;
    private boolean isListViewSelection_Download = false;

    /**
     * Set when stop is pressed and cleared by the next start. While set, a manual-upload or backup
     * cancel-all is posted with a 1000 ms delay, and the next start sets isNotificationTotalCount
     * on the service.
     */
    private boolean isBtnUploadStopCheck = false;
    private boolean isBtnBackupStopCheck = false;
    private boolean isBtnDownloadStopCheck = false;

    /**
     * True from onComplete until the next download start or end-save callback. A download stop
     * click is refused while it is set.
     */
    private boolean isDownloadComplete = false;
    /**
     * Keeps onRemoveItem of the upload/backup list from being entered again before it finishes.
     * Every return path inside the method clears it.
     */
    private boolean isRemoveBtnClick = false;

    /**
     * Time in milliseconds of the last percent pushed to each adapter. It limits progress redraws
     * to one every 500 ms.
     */
    private long sendPercentTime = 0;
    private long sendPercentTime_Backup = 0;
    private long sendPercentTime_Download = 0;

	/**
	 * First and one-past-last visible positions of whichever list scrolled last. Both scroll
	 * listeners write them and each unbind method resets them to 0. When scrolling stops, only
	 * rows inside this window keep their thumbnails.
	 */
	private int mListScrollStart = 0;
	private int mListScrollEnd = 0;

    /**
     * Tab taps are not handled inline. Each tab becomes a message whose arg1 is the view mode, and
     * mTopButtonTabHandler does the switch on a later pass of the message loop. The cancel button
     * cleans up and closes at once instead.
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
                // onDestroyActivity must run before finish so the services are unbound or stopped,
                // and the receivers unregistered, while the service references are still set.
                case R.id.cancel_btn:
                    onDestroyActivity();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches tabs. For a new mode it logs the statistics command, asks for repositioning and
     * unbinds the old tab's service through initView. It then stores the mode and binds the new
     * tab's service; the connection callback or the bind call rebuilds the list and hides the
     * loading overlay.
     */
    Handler mTopButtonTabHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Tapping the tab already shown does nothing. It returns before the loading overlay
            // appears, so no hide is needed.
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
                        // initView must run before nLaunchViewMode changes, because it reads the
                        // old mode to choose which service to unbind.
                        initView(1);
                        nLaunchViewMode = 1;

                        // If the service is still bound, it gets the new mode and its cancel-stop
                        // flags are cleared here. A fresh connection does the same in
                        // onServiceConnected.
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
                        // Unlike the other two tabs, no view mode is passed to the download
                        // service; only its cancel-stop flags are reset.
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
    private CurUploadService mUploadService;	//업로드 서비스
    /**
     * One adapter field serves both the manual-upload and the backup list. Each list rebuild
     * clears and replaces it, so it holds whichever of the two lists was built last.
     */
    private UploadListAdapter mUploadListAdapter;	//업로드 리스트 어댑터
    //수동업로드를 위한 서비스 바인딩/언바인딩
    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {

        // Called on the main thread once the bind completes. The listener and view mode are set
        // before the list is built, so the callbacks that follow are delivered to this screen.
        public void onServiceConnected(ComponentName name, IBinder service) {

            isUploadServiceConnected = true;
            mUploadService = ((CurUploadService.UploadServiceBinder) service).getService();
            mUploadService.setOnUploadListener(mUploadServiceListener);
            mUploadService.setViewMode(nLaunchViewMode);
            mUploadService.setExtCancelStop(false);
            mUploadService.setIsCancelStop(false);

            // View mode 1 builds the manual list from this service. Any other mode builds the
            // backup list, which reads mBackupService instead.
            if (nLaunchViewMode == 1) {
                setManualUploadList();
            } else {
                setBackupList_old();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Callbacks from the upload service. Most pack their values into a HandlerValuesObject and
     * post it to mUploadStateHandler with an event code in arg1: 1 complete, 2 stop, 3 cancel, 4
     * item state, 5 start, 7 retry, and 9 and 10 for prepare start and end. The UI work then runs
     * as a separate message.
     */
    CurUploadService.OnUploadServiceListener mUploadServiceListener = new CurUploadService.OnUploadServiceListener() {
        @Override
        public void onUploadStop(boolean isSucess, int pos, int upload_type) {
            UBLog.e("send_upload", "서비스로부터 일시정지 완료 이벤트 전달받음, isSucess : " + isSucess + ", pos : " + pos + ", upload_type : " + upload_type);
            isEnableDeleteCompleteListBtn = true;
            hideLoadingProgress();

            // A successful stop goes on to the handler as code 2. A failed stop applies the
            // stopped look directly: the start label is shown, BottomBarStopEnable gets false and
            // the click guard is cleared.
            if( isSucess ) {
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

            // The third argument is stored under the key "state". The cancel handler keeps it in
            // tempUploadState, and the cancel receiver later resumes through extUploadCancelStart
            // only when that value is not 0.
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
            // Only manual uploads (type 3) shown in view mode 1 update the row percent.
            if( upload_type == 3 ) {
                if (nLaunchViewMode == 1 && mUploadListAdapter != null ) {
                    // 진행률 갱신은 500ms 간격으로, 100%는 항상 반영
                    long currentTime = System.currentTimeMillis();
                    // Example of the throttle: with the last push at 1000 ms, a call at 1400 ms is
                    // dropped unless percent is 100 or more. A call at 1600 ms is applied and
                    // becomes the new reference. Because a percent of 100 or more always passes,
                    // the final value reaches the row.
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

            // Marking the check location as complete makes setUploadListSelection jump to the last
            // row. bindUploadService then rebuilds the list from the bound service before code 1
            // starts the end-save.
            if(mUploadService != null) {
                mUploadService.mCheckLocation = CurUploadService.CHECK_LOCATION_COMPLETE;
            }
            isEnableDeleteCompleteListBtn = true;

            bindUploadService();
            HandlerValuesObject msgObj = new HandlerValuesObject();
            msgObj.setUploadType(upload_type);
            sendUploadHandlerMessage(1, 0, msgObj);

        }

        @Override
        public void onListUpdated(int upload_type) {
            UBLog.i("send_upload", "mUploadServiceListener, onListUpdated(), upload_type : " + upload_type);
            showLoadingProgressWithTouchLock();

            // Only a manual-upload update seen on the manual tab rebuilds the list, and the
            // rebuild hides the overlay. Any other update just hides the overlay that was shown
            // first.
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
            intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT_SENDSERVICE);
            intent.putExtra("web_view_title", getResources().getString(R.string.contents_service_membership_request));
            // Request code 68 is matched in onActivityResult, which broadcasts
            // CALL_PRODUCT_PAGE_CLOSE and clears isRunningCallProductPage on the upload service.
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

            // When the service asks for it, the upload restarts only after the completed rows have
            // been deleted.
            if (isUploadStart && mUploadService != null) {
                // 업로드 삭제 처리 후 업로드 시작
                mUploadService.extUploadStart(mUploadService.getUploadType(), false, true);
            }

            isEnableDeleteCompleteListBtn = true;
            hideLoadingProgress();

            UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
        }

        // Prepare start and prepare end become codes 9 and 10, which show and hide the
        // touch-locking overlay.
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

    /**
     * Last value stored under "state" by a manual-upload cancel event, with -1 meaning none. The
     * cancel receiver reads it to choose between resuming and only clearing the cancel-stop flags,
     * then resets it.
     */
    private int tempUploadState = -1;
    /**
     * Applies upload events on the main thread. Every code except 8 acts only when the effective
     * upload type is 3 and the manual tab is shown. The service's current type takes priority; the
     * type carried in the message is used only when the service reports 0.
     */
    Handler mUploadStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            int code = msg.arg1;
            HandlerValuesObject valueObject = (HandlerValuesObject) msg.obj;
            int upload_type = 0;
            boolean ispopup;

            // Messages that arrive after unbind are dropped, because the unbind clears the service
            // reference.
            if (mUploadService == null) {
                return;
            }

            upload_type = mUploadService.getUploadType();
            // Code 8 rebinds the backup service when the message carries type 1.
            if( code == 8 ) {
                if( valueObject.getUploadType() == 1 ) {
                    bindBackupService();
                }
            } else {
                if( upload_type == 0 ) {
                    upload_type = valueObject.getUploadType();
                }

                if( ( upload_type == 3 ) && ( nLaunchViewMode == 1 ) ) {
                    // Item state change: the row state is updated. If the service holds any
                    // completed entries, BottomBarCompleteEnable(false) is applied to the
                    // delete-completed button.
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
                        tempUploadState = (Integer) valueObject.getValue("state");

                        // While a confirmation dialog from any tab is pending, further cancel
                        // events stop here, before the overlay is hidden.
                        if(isCancelPopupEnable) {
                            return;
                        }

                        // A popup request launches the shared dialog. Its broadcast action and
                        // result key match what senduploadCancelReceiver registers for and reads.
                        // KEY_SENDING_TYPE is 1 here, 2 in the backup handler and 3 in the
                        // download handler.
                        if (ispopup == true && isCancelPopupEnable == false) {
                            isCancelPopupEnable = true;
                            int type = GlobalDialogActivity.DIALOG_TEXT;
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

                            // FLAG_ONE_SHOT makes the PendingIntent usable once. It is built and
                            // sent at once, and a CanceledException is only printed.
                            PendingIntent dlgPendingIntent = PendingIntent.getActivity(FileSendingManagerActivity.this, 0, globalDlgIntent, PendingIntent.FLAG_ONE_SHOT);

                            try {
                                bottomBarChangeStopAndStart(true);

                                mUploadService.hideNotification();
                                dlgPendingIntent.send();
                            } catch (PendingIntent.CanceledException canceledException) {
                                canceledException.printStackTrace();
                            }
                        } else {
                            // Without a popup, the cancel is confirmed straight away for type 3
                            // and the click guard is released here, since no dialog is launched to
                            // answer.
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
                        // Completion keeps the overlay up while the service saves.
                        // onCompletedUploadEndSave hides it and refreshes the bottom bar.
                        showLoadingProgressWithTouchLock();
                        mUploadService.manualUploadEndSave(true);
                    } else if( code == 6 ) {    //UPLOAD_ITEM_TITLE_CHANGE
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_ITEM_TITLE_CHANGE");
                        int index = (Integer) valueObject.getValue("index");
                        // A folder id is written into a row only when the index is inside the
                        // adapter and the row's own server folder id is still empty.
                        ServerUploadSendDataSet folderId = (ServerUploadSendDataSet) valueObject.getValue("data");

                        if( mUploadListAdapter != null && mUploadListAdapter.getCount() > index ) {
                            if( mUploadListAdapter.getItem(index).mServerFolderId.equals("") ) {
                                mUploadListAdapter.setTitleFolderId(index, folderId.mServerFolderId);
                            }
                        }
                    } else if( code == 7 ) {    //UPLOAD_STATE_RETRY
                        UBLog.i("send_upload", "mUploadStateHandler, UPLOAD_STATE_RETRY");
                        // A retry in progress locks the screen with the overlay, and a finished
                        // retry removes it.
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

    /**
     * Row callbacks shared by the manual-upload and backup lists. Most branches depend on
     * nLaunchViewMode, while onRestartClick uses its isBackup argument.
     */
    UploadListAdapter.OnItemRemoveListener removeUploadItem = new UploadListAdapter.OnItemRemoveListener() {

        @Override
        public void onRestartClick(int position, boolean isBackup) {
            UBLog.e("send_upload", "onRestartClick() , pos : " + position +", isBackup : "+isBackup);
            // Only manual-upload rows restart here; a restart request from a backup row is
            // ignored.
            if (!isBackup) {
                if (mUploadService != null) {
                    BottomBarStopEnable(true);
                    showLoadingProgressWithTouchLock();
                    mUploadService.extRetryUploadStart(3,position);
                    bottomBarChangeStopAndStart(false);
                }
            }
        }

        @Override
        public void onLineClick(String folderId, String folderName) {
            UBLog.e("send_upload", "onLineClick() , folderId : " + folderId + ", folderName : " + folderName);
            String sFolderId = folderId;
            // In the backup tab, a folder id of "-1" is resolved by name. The service looks up the
            // matching top backup folder under the cloud root and, for names other than music or
            // documents, the named subfolder under that folder.
            if (nLaunchViewMode == 2) {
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

                        // Example: a folderName of "Camera" first finds the id of "갤러리 백업" under
                        // the root, then the id of "Camera" under that folder. Names containing
                        // "음악 백업" or "문서 백업" stop after the first lookup.
                        if (folderName != null && folderName.contains("음악 백업") == false && folderName.contains("문서 백업") == false) {
                            idroot = mBackupService.getFolderID_SameNameParentId(folderName, idroot);
                        }
                    }
                    // A lookup that gives 0 or less, or a missing backup service, falls back to
                    // the cloud root id with the root display name.
                    if (idroot <= 0) {
                        idroot = UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this);
                        folderName = "U+Box";
                    }
                    sFolderId = String.valueOf(idroot);
                }
                UBLog.e("send_upload", "onLineClick() , Backup folderId : " + sFolderId + ", folderName : " + folderName);
            }
            // In every tab, the root display name maps to the stored cloud root id.
            if(!TextUtils.isEmpty(folderName) && folderName.equals("U+Box")) {
                sFolderId = String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(FileSendingManagerActivity.this));
            }

            // Opening the explorer ends this screen. Cleanup runs before finish so the services
            // are released while their references still exist.
            Intent explorerIntent = new Intent(FileSendingManagerActivity.this, UBExplorerActivity.class);
            explorerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            explorerIntent.putExtra("KEY_FOLDER_ID", sFolderId);
            explorerIntent.putExtra("KEY_FOLDER_NAME", folderName);
            startActivity(explorerIntent);
            onDestroyActivity();
            finish();
        }

        @Override
        public void onRemoveItem(int position) {
            // A second remove that arrives before the first one finishes is dropped.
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
                        // An index at or past the end of the service list is rejected, and the
                        // guard is released before returning.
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

                        // The service gets the index before the entry at that index is taken out
                        // of the service list, the adapter and the fail list. The removals are by
                        // object, so the same entry leaves all three.
                        mUploadService.removeSingleUploadData(position);

                        ServerUploadSendDataSet rrm = mUploadService.mAllManualUploadList.get(position);
                        mUploadService.mAllManualUploadList.remove(rrm);
                        mUploadListAdapter.remove(rrm);
                        if (mUploadService.mUploadFailList != null) {
                            mUploadService.mUploadFailList.remove(rrm);
                        }

                        // 파일이 남지 않은 구분선/폴더 항목을 모아서 함께 삭제
                        int listSize = mUploadService.mAllManualUploadList.size();
                        // After the removal, the list is scanned for headers left without files. A
                        // "line" entry whose group has no file before the next line is collected,
                        // and so is a "folder" entry with no file before the next folder. Example:
                        // [line0, a, line2, b] with b removed leaves [line0, a, line2]; line2 ends
                        // the scan with no file after it and is collected, giving [line0, a].
                        for (int i = 0; i < listSize; i++) {
                            ServerUploadSendDataSet myData = mUploadService.mAllManualUploadList.get(i);

                            if ("line" == myData.mMimeType) {
                                if (fileCount == 0 && bFileExist == false) {
                                    if (linePosition != 0) {
                                        removedLists.add(mUploadService.mAllManualUploadList.get(linePosition));
                                    } else {
                                        // While linePosition is still 0, the entry at index 0 is
                                        // collected only when this line is not itself the first
                                        // element.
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

                        // The last group is handled after the loop. If no file was counted since
                        // the last line or folder, that line is collected, and the last folder too
                        // when it comes after that line.
                        if (fileCount <= 0) {
                            if (mUploadService.mAllManualUploadList.get(linePosition) != null) {
                                removedLists.add(mUploadService.mAllManualUploadList.get(linePosition));
                            }

                            if ((linePosition < folderPosition) && mUploadService.mAllManualUploadList.get(folderPosition) != null) {
                                removedLists.add(mUploadService.mAllManualUploadList.get(folderPosition));
                            }
                        }

                        // Collected headers are removed by object from the service list, the
                        // adapter and the fail list. When nothing is left, the service is told
                        // that the removal has ended.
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
                // Backup rows go through the same removal and header scan on the backup service's
                // list, with no fail list.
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
                            // Unlike the manual scan, a line found while linePosition is 0 is
                            // never collected here. A header at index 0 is dropped only by the
                            // trailing check, when it is also the last line seen.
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
            // The guard is released on every path that gets this far, including when no service or
            // list is available.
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
            // Posted 1000 ms after a cancel-all that follows a stop press. arg1 1 runs the cancel
            // then, on whatever upload service is bound at that moment.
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

    /**
     * On connect, the backup service gets its own listener and the current view mode, and then the
     * backup list is built.
     */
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

    /**
     * Mirror of mUploadServiceListener for the backup service. It posts to mBackupStateHandler,
     * counts types 1 and 2 as backup, and never touches the busy flag.
     */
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
            // Backup progress is applied on every call. The timed branches repeat the same value
            // and only move sendPercentTime_Backup forward.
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
                // As in the manual listener, the complete marker makes the next build jump to the
                // last row. The rebind rebuilds the list, and then code 1 starts the backup
                // end-save.
                mBackupService.mCheckLocation = CurUploadService.CHECK_LOCATION_COMPLETE;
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
            intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT_SENDSERVICE);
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
            // After completed rows are deleted, the backup restarts with the service's current
            // upload type when the service asks for it.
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
     * Two-step thumbnail reload after completed rows are cleared, posted with a 500 ms delay.
     * Message 0 loads a window around the last visible row and schedules message 1, which loads
     * everything above that window.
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
                    // Example: with row 25 last visible, message 0 loads rows 15 to 26, and 500 ms
                    // later message 1 loads rows 0 to 15.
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

    /**
     * Same two-step reload for the backup list, which shares mUploadListView and the adapter field
     * with manual upload.
     */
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
            // Delayed cancel-all for backup, posted 1000 ms after the click when stop was pressed
            // earlier.
            if(msg.arg1 == 1){
                if (mBackupService != null) {
                    mBackupService.extUploadCancel(2, false);
                }
            }
        }
    };

    /**
     * Backup counterpart of tempUploadState, read and reset by the cancel receiver in backup mode.
     */
    private int temp_BackupState = -1;
    /**
     * Backup version of mUploadStateHandler. Events apply only while the effective type is 1 or 2
     * and the backup tab is shown.
     */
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
            // Code 8 comes from mBackupStartReceiver when a list-update broadcast arrives. Types 1
            // and 2 rebind, which rebuilds the backup list if the service is already bound.
            if( code == 8 ) {
                if( ( valueObject.getUploadType() == 1 ) || ( valueObject.getUploadType() == 2 ) ) {
                    bindBackupService();
                }
            } else {
                if( upload_type == 0 ) {
                    upload_type = valueObject.getUploadType();
                }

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

                        // Any type other than 1 or 2 is forced to 1 before the cancel is handled,
                        // so the later extUploadCancelOK and extUploadCancelStart calls pass a
                        // backup type.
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
                            int type = GlobalDialogActivity.DIALOG_TEXT;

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
                                // With no popup, the cancel is confirmed with the service's own
                                // type and the click guard is released here.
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
                        // The end-save keeps the overlay up until onCompletedUploadEndSave in the
                        // backup listener. UploadSendServiceMgr.setBackupStatus(false) is called
                        // right after the save request.
                        mBackupService.backupEndSave(true);
                        UploadSendServiceMgr.setBackupStatus(false);
                    } else if( code == 6 ) {    //UPLOAD_ITEM_TITLE_CHANGE
                        UBLog.i("send_upload", "mBackupStateHandler, UPLOAD_ITEM_TITLE_CHANGE(백업)");
                        int index = (Integer) valueObject.getValue("index");
                        ServerUploadSendDataSet folderId = (ServerUploadSendDataSet) valueObject.getValue("data");

                        if( mUploadListAdapter != null && mUploadListAdapter.getCount() > index ) {
                            // Here the folder id is written into rows whose type contains "line".
                            // The manual handler checks for an empty folder id instead.
                            if( mUploadListAdapter.getItem(index).mMimeType.contains("line") ) {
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
    private CurDownloadService mDownloadService;	//다운로드 서비스
    private DownloadListAdapter mDownloadAdapter;	//다운로드 리스트 어댑터

    /**
     * Row callbacks for the download list.
     */
    DownloadListAdapter.OnItemRemoveListener removeDownloadItem = new DownloadListAdapter.OnItemRemoveListener() {

        @Override
        public void onRestartClick(int position) {
            UBLog.e("send_upload", "onRestartClick() , pos : " + position);
            showLoadingProgressWithTouchLock();

            mDownloadService.extRetryDownloadStart(position);

            bottomBarChangeStopAndStart(false);
        }

        @Override
        public void onLineClick(String learnFileId) {
            UBLog.e("send_upload", "onLineClick() , fullPath : " + learnFileId);
        }

        // Synchronized on this listener object. Like the upload version, it removes the row and
        // then collects group headers left without files, reading mListItemType instead of
        // mMimeType.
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
                    mDownloadAdapter.remove(mDownloadAdapter.getItem(position));
                    if (mDownloadService.mDownloadFailDataList != null) {
                        mDownloadService.mDownloadFailDataList.remove(rrm);
                    }

                    // 파일이 남지 않은 구분선/폴더 항목을 모아서 함께 삭제
                    int listSize = mDownloadService.mAllDownloadList.size();
                    for (int i = 0; i < listSize; i++) {
                        DownloadSendDataSet myData = mDownloadService.mAllDownloadList.get(i);
                        // isDownloadingLeft records whether any remaining entry is still stopped
                        // or not started. Below, it decides whether the whole download session can
                        // be closed.
                        if (myData.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_STOP || myData.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_NONE) {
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

                    // If the service is stopped and no stopped or unstarted entry remains, the
                    // completion notification is hidden, setSendMgrPauseStatus is called with 4
                    // and false, and the removal is ended. This path returns before the busy flag
                    // is set back to true.
                    if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP && !isDownloadingLeft) {
                        mDownloadService.hideCompleteNotification_Type();
                        UBPrefPhoneShared.setSendMgrPauseStatus(FileSendingManagerActivity.this, 4, false);
                        mDownloadService.removeSingleDownloadEnd();
                        return;
                    }

                    // Otherwise an emptied list ends the removal, and a non-empty one re-enables
                    // the buttons held by the busy flag.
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

    /**
     * Download service callbacks. Most post a Message whose arg1 is the code read by
     * mDownloadHandler: 1 complete, 2 stop, 3 cancel, 4 count change, 5 start, 6 retry, 7 stop
     * failed, 8 item succeeded. arg2 carries the position or the popup choice.
     */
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

        // Code 4 is posted only when the remaining count minus the completed count is above zero,
        // and it applies BottomBarCompleteEnable(false) when the service holds completed entries.
        // Example: 5 remaining with 2 completed gives 3, so the message is posted; 2 and 2 give 0,
        // so nothing is posted.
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
                // Same 500 ms throttle as manual upload, with its own timestamp; a percent of 100
                // or more always gets through.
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

        // List updates rebuild the download list directly instead of going through
        // mDownloadHandler.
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
                // The row state is set at once. Success (code 8) and stop (code 2) also go through
                // the handler to update the bottom bar.
                if( state == CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS ) {
                    Message msg = new Message();
                    msg.arg1 = 8;       //DOWNLOAD_SUCCESS_ENABLE_DELETE_BTN
                    msg.arg2 = pos;

                    if(mDownloadHandler != null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                } else if( state == CurDownloadService.ITEM_DOWNLOAD_STOP ) {
                    Message msg = new Message();
                    msg.arg1 = 2;       //DOWNLOAD_STOP
                    msg.arg2 = pos;

                    if(mDownloadHandler != null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                }
            }
        }

        // isDownloadComplete refuses stop clicks until the end-save finishes or a new start
        // arrives. The selection flag makes the rebuilt list jump to its position, and code 1 then
        // starts the end-save.
        @Override
        public void onComplete() {
            isEnableDeleteCompleteListBtn_Download = true;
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

            // arg2 carries the popup choice as 1 or 0, read by case 3 of mDownloadHandler.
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

        // End of the save started by case 1. It clears the complete flag and the click guard, then
        // refreshes the bottom bar and hides the overlay.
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
     * Applies download events on the main thread. Unlike the upload handlers it does not check the
     * view mode.
     */
    Handler mDownloadHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: // 완료
                    UBLog.d("send_upload", "UI 완료 처리, DOWNLOAD_COMPLETE");
                    if (mDownloadService != null) {
                        showLoadingProgressWithTouchLock();
                        // Completion saves through the service with DOWNLOAD_END_SAVE_DO_RESPONSE,
                        // and onCompletedDownloagEndSave reports the end of that save. With no
                        // bound service, the service is stopped instead.
                        mDownloadService.downloadEndSave(CurDownloadService.DOWNLOAD_END_SAVE_DO_RESPONSE);
                    } else {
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
                    // Shares isCancelPopupEnable with the upload handlers, so one pending dialog
                    // blocks cancel popups for every tab.
                    if(isCancelPopupEnable) {
                        return;
                    }
                    if (ispopup == 1 && isCancelPopupEnable == false) {
                        isCancelPopupEnable = true;
                        int type = GlobalDialogActivity.DIALOG_TEXT;
                        Intent globalDlgIntent = new Intent(FileSendingManagerActivity.this, GlobalDialogActivity.class);
                        globalDlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        globalDlgIntent.putExtra("dialog_type", type);
                        globalDlgIntent.putExtra("broadcast_action", "ALL_DOWNLOAD_CANCEL_ACTION");
                        globalDlgIntent.putExtra("dialog_title_string", getResources().getString(R.string.send_cancel_main));
                        globalDlgIntent.putExtra("dialog_body_string", new String[]{getResources().getString(R.string.ub_file_send_download_cancel_msg)});
                        globalDlgIntent.putExtra("dialog_result", "ALL_SEND_CANCEL_RESULT");
                        globalDlgIntent.putExtra("ok_text", R.string.ub_file_send_download_popup_ok);
                        globalDlgIntent.putExtra("close_text", R.string.ub_file_send_popup_cancel);
                        // The dialog uses ALL_DOWNLOAD_CANCEL_ACTION, the action
                        // mDownloadCancelReceiver registers for, with the same
                        // ALL_SEND_CANCEL_RESULT key.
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
                // A failed stop gets the same stopped look as a successful one.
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
     * On connect, the download service gets the listener and has its cancel-stop flags cleared
     * before the list is rebuilt.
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

    /**
     * Thumbnail results are posted on to mUploadThumbHandler. That Handler is made with the
     * no-argument constructor while the activity is built on the main thread, so it is tied to the
     * main looper and the adapter is changed there.
     */
    LoadUploadThumb.OnLoadUploadThumbnail mUploadThumbLoadListener = new LoadUploadThumb.OnLoadUploadThumbnail() {

        @Override
        public void onLoaded(int position, Bitmap bitmap) {
            Message msg = new Message();
            msg.obj = bitmap;
            msg.arg1 = position;
            mUploadThumbHandler.sendMessage(msg);
        }
    };

    Handler mUploadThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap img = (Bitmap) msg.obj;
            int pos = msg.arg1;

            // A position no longer inside the adapter, for example after a removal or rebuild, is
            // ignored.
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

    /**
     * Download thumbnails apply only while the download service is bound and the position is
     * inside the adapter.
     */
    Handler mdownloadThumbhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap img = (Bitmap) msg.obj;
            int pos = msg.arg1;

            if(mDownloadService != null) {
                if (mDownloadAdapter != null && mDownloadAdapter.getCount() > pos) {
                    mDownloadAdapter.setItemThumb(pos, img);

                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Two-step thumbnail reload for the download list, with the same window rules as the upload
     * version.
     */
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
         * Event payload for the upload and backup handlers: an upload type, which stays 0 if never
         * set, plus named values.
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
         * Returns null for a key that was never set. The handlers unbox values with casts, so each
         * code must be read only with the keys its sender stored, or the unboxing throws.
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

	private ImageButton				mCancelBtn;//하단 백키(취소) 버튼
	private TextView 				mTitleText;

	/**
	 * setEmptyListLayoutVisible(true) shows this in place of the list and the bottom bar.
	 */
	private LinearLayout 			mEmptyListLayout;
	/**
	 * A single thumbnail task shared by the manual-upload and backup lists; starting a new load
	 * cancels the one that is running.
	 */
	private LoadUploadThumb			mUploadThumbLoader;
	private UBCommonBottomBarLayout mBottomBtnLayout;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent inIntent = getIntent();
		// The layout must be set before setControl looks up its views.
		setContentView(R.layout.file_sending_pager_activity);

		setControl();
		UBFontUtils.setGlobalFont(FileSendingManagerActivity.this,findViewById(R.id.fm_layout_root));

		// A missing intent falls back to mode 0, which selects no tab and binds no service.
		if(inIntent != null) { nLaunchViewMode = inIntent.getIntExtra("view_mode", 0); }
		else                 { nLaunchViewMode = 0; }//방어로직.

		UBLog.i("send_upload", "onCreate(), view_mode : " + nLaunchViewMode);

		// Mode 0 passes the null slot. The exception from getId is caught in setTopButtonMode,
		// which leaves every tab unselected.
		setTopButtonMode(mSendMgrTabs[nLaunchViewMode]);
		// Each of the three receivers is registered once per activity, with a guard against a
		// second registration, and is unregistered only in onDestroyActivity.
		backupStartBroadcastReceiver();
		senduploadCancelReceiver();
		sendDownloadCancelReceiver();


		// Only the tab being opened is bound; its connection callback builds the list later.
		if(nLaunchViewMode == 3) {//다운로드
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_DOWNLOAD);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_DOWNLOAD");
			bindDownloadService();
		}else if(nLaunchViewMode == 2) {//자동백업
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_AUTO_BACKUP);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_AUTO_BACKUP");
			bindBackupService();
		}else if(nLaunchViewMode == 1) {//수동올리기
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_UPLOAD);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_UPLOAD");
			bindUploadService();
		}


		// These flags are set after the bind calls but before any connection callback, which
		// arrives on a later pass of the main loop. So the first list build scrolls to the current
		// item.
		isListViewSelection				= true;
		isListViewSelection_Download	= true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result of the product page that either service listener opened with request code 68. The
		// result code and data are not read.
		if(requestCode == 68){
			sendBroadcast(new Intent("CALL_PRODUCT_PAGE_CLOSE"));
			if(mUploadService != null)
				mUploadService.isRunningCallProductPage = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		// A new intent with the same view_mode is ignored and is not stored with setIntent.
		// Otherwise the old service is unbound, the new mode is pushed to any bound upload or
		// backup service, and the new tab is bound.
		if(nLaunchViewMode != Integer.valueOf(intent.getIntExtra("view_mode", 0)))
		{
			initView(intent.getIntExtra("view_mode", 0));
			nLaunchViewMode = Integer.valueOf(intent.getIntExtra("view_mode", 0));
			setTopButtonMode(mSendMgrTabs[nLaunchViewMode]);
			if(mUploadService != null)
				mUploadService.setViewMode(nLaunchViewMode);

			if(mBackupService != null)
				mBackupService.setViewMode(nLaunchViewMode);

			if(nLaunchViewMode == 3)		{	//다운로드
				bindDownloadService();
			} else if(nLaunchViewMode == 2)	{	//백업
				bindBackupService();
			} else if(nLaunchViewMode == 1)	{	//올리기
				bindUploadService();
			}
			setIntent(intent);
		}
	}

	/**
	 * 컨트롤 등록
	 */
	public void setControl()
	{
		// onCreate calls this right after setContentView, before any service is bound. It looks up
		// the views and sets up their listeners.
		mTitleText 		= (TextView)findViewById(R.id.title_text);//액티비티 제목
		mCancelBtn		= (ImageButton)findViewById(R.id.cancel_btn);//엑티비티 하단 백키(취소) 버튼
		mCancelBtn.setOnClickListener(topBtnClick);

		mDownloadListView = (ListView)findViewById(R.id.download_list_view);//다운로드 리스트
		mDownloadListView.setFastScrollEnabled(true);
		mDownloadListView.setVisibility(View.GONE);

		// Download list: while scrolling, only the visible window is recorded. When scrolling
		// stops, thumbnails outside the window are recycled and the window is reloaded.
		mDownloadListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE && mDownloadService != null) {
					if(nLaunchViewMode == 3 && mDownloadService.getAllDownloadDataCount() > 0 && mDownloadAdapter != null) {
						for (int i = 0; i < mDownloadAdapter.getCount(); i++) {
							// Example: a first visible row of 20 with 8 rows shown gives the
							// window 20 to 28. Rows below 20 or above 28 have their bitmap
							// recycled and cleared, and row 28 is among those kept.
							if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
								if(mDownloadAdapter != null && mDownloadAdapter.getItem(i) != null) {
									if(mDownloadAdapter.getItem(i).mThumb != null && !mDownloadAdapter.getItem(i).mThumb.isRecycled()) {
										mDownloadAdapter.getItem(i).mThumb.recycle();
										mDownloadAdapter.getItem(i).mThumb = null;
									}
								}
							}
						}
						loadDownloadThumbnail(
								mDownloadService.getAllDownloadData(),
								mListScrollStart,
								mListScrollEnd);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListScrollStart	= firstVisibleItem;
				mListScrollEnd		= firstVisibleItem + visibleItemCount;
			}
		});

		mUploadListView 	= (ListView)findViewById(R.id.upload_list_view);//수동 올리기 리스트
		mUploadListView.setFastScrollEnabled(true);//드레그바 생성
		mUploadListView.setVisibility(View.GONE);

		mUploadListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Upload list: when scrolling stops, the same recycle-and-reload runs on the
				// manual list in mode 1 or on the backup list in mode 2, since both share this
				// view.
				if(scrollState == SCROLL_STATE_IDLE) {
					if(nLaunchViewMode == 1) {        //수동올리기
						if(mUploadService != null && mUploadService.getAllManualUploadDataCount() > 0 && mUploadListAdapter != null) {
							for (int i = 0; i < mUploadListAdapter.getCount(); i++) {
								if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
									if(mUploadListAdapter != null && mUploadListAdapter.getItem(i) != null) {
										if(mUploadListAdapter.getItem(i).mThumb != null && !(mUploadListAdapter.getItem(i).mThumb).isRecycled()) {
											mUploadListAdapter.getItem(i).mThumb.recycle();
											mUploadListAdapter.getItem(i).mThumb = null;
										}
									}
								}
							}

							loadUploadThumbnail(
									mUploadService.getAllManualUploadData(),
									mListScrollStart,
									mListScrollEnd);
						}
					} else if(nLaunchViewMode ==  2) {//자동백업
						if(mBackupService != null
								&& mBackupService.getAllBackUpDataCount() > 0
								&& mUploadListAdapter != null) {
							for (int i = 0; i < mUploadListAdapter.getCount(); i++) {
								if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
									if(mUploadListAdapter != null && mUploadListAdapter.getItem(i) != null) {
										if(mUploadListAdapter.getItem(i).mThumb != null && !(mUploadListAdapter.getItem(i).mThumb).isRecycled()) {
											mUploadListAdapter.getItem(i).mThumb.recycle();
											mUploadListAdapter.getItem(i).mThumb = null;
										}
									}
								}
							}
							loadUploadThumbnail(
									mBackupService.getAllBackUpData(),
									mListScrollStart,
									mListScrollEnd);
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListScrollStart	= firstVisibleItem;
				mListScrollEnd		= firstVisibleItem + visibleItemCount;
			}
		});

		//top button
		mSendMgrTabs[1]		= (LinearLayout)findViewById(R.id.fm_manual_upload);//수동 올리기
		mSendMgrTabs[2]		= (LinearLayout)findViewById(R.id.fm_auto_upload);//자동 백업
		mSendMgrTabs[3]		= (LinearLayout)findViewById(R.id.fm_download);//다운로드

		// The focus indicators use the same mode index as the tabs.
		mTabsBottomFocus[1]	= (ImageView)findViewById(R.id.fm_manual_upload_focus);
		mTabsBottomFocus[2]	= (ImageView)findViewById(R.id.fm_auto_upload_focus);
		mTabsBottomFocus[3]	= (ImageView)findViewById(R.id.fm_download_focus);

		mEmptyListLayout	= (LinearLayout)findViewById(R.id.fm_empty_list_layout);

		UBFontUtils.setGlobalFont(FileSendingManagerActivity.this, getWindow().getDecorView());

		mSendMgrTabs[1].setOnClickListener(topBtnClick);
		mSendMgrTabs[2].setOnClickListener(topBtnClick);
		mSendMgrTabs[3].setOnClickListener(topBtnClick);
		initBottomBar();//하단 버튼 레이아웃 관련
	}

    /**
     * 다운로드 or 올리기 하단 버튼 레이아웃 컨트롤 등록
     */
	private void initBottomBar() {
		// Created with ids 1, 0 and 2 bound to the cancel, stop and delete labels, in that order.
		// The click listener passes the pressed id on to the handler for the current mode.
		mBottomBtnLayout = new UBCommonBottomBarLayout(FileSendingManagerActivity.this, R.id.filesending_manager_bottom_btn);
		mBottomBtnLayout.setButtonLayout(0,new int[]{1,0,2},
				new int[]{R.string.ub_file_send_cancel,			//취소
						R.string.ub_file_send_stop,				//정지
						R.string.ub_file_send_delete});
		mBottomBtnLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout vg,int leftRight,int buttonIndex)
			{
				// The per-mode guard is set before dispatch. In mode 0 a click falls through every
				// branch and does nothing.
				if(nLaunchViewMode == 1) 		{ // 수동올리기
					if(isUploadButtonClick == false) {
						isUploadButtonClick = true;
						bottomBtnClickManualUpload(buttonIndex); }
				} else if(nLaunchViewMode == 2) { // 자동백업
					if(isBackupButtonClick == false) {
						isBackupButtonClick = true;
						bottomBtnClickBackup(buttonIndex);	}
				} else if(nLaunchViewMode == 3) { // 다운로드
					if(isDownloadButtonClick == false) {
						isDownloadButtonClick = true;
						bottomBtnClickDownload(buttonIndex);
					}
				}
			}
		});
	}

	/**
	 * 업로드 썸네일 로드
	 * @param list ArrayList<ServerUploadSendDataSet>
	 */
	public void loadUploadThumbnail(ArrayList<ServerUploadSendDataSet> list, int start, int end)
	{
		// A null or empty list starts nothing and leaves any running task alone. Otherwise a
		// running task is cancelled and replaced, so only the range asked for last is loaded.
		if(list != null && list.size() > 0)
		{
			if(mUploadThumbLoader != null)
			{
				if(mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING)
				{
					UBUtils.cancelAsyncTask(mUploadThumbLoader);
				}
				mUploadThumbLoader = null;
			}

			mUploadThumbLoader = new LoadUploadThumb(FileSendingManagerActivity.this, list, start, end);
			mUploadThumbLoader.setOnLoadThumbnailListener(mUploadThumbLoadListener);
			// THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of waiting
			// behind them on the serial executor.
			mUploadThumbLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}

	/**
	 * Unbinds the service of the tab being left, chosen from the old nLaunchViewMode, so callers
	 * must call this before they update the mode. Mode 0 or any other value unbinds nothing.
	 */
	public void initView(int mode){
		if(nLaunchViewMode == mode) return;

		if(mode == 3) {
			if(nLaunchViewMode == 2) {
				unBindBackupService();
			} else if(nLaunchViewMode == 1) {
				unBindUploadService();
			}
		} else if(mode == 2) {
			if(nLaunchViewMode == 3) {
				unBindDownlaodService();
			}else if(nLaunchViewMode == 1) {
				unBindUploadService();
			}
		}else if(mode == 1) {
			if(nLaunchViewMode == 3) {
				unBindDownlaodService();
			}else if(nLaunchViewMode == 2) {
				unBindBackupService();
			}
		}
	}

    /**
     * 탭메뉴들의 시각처리
     * @param view 선택된 탭메뉴
     */
	private void setTopButtonMode(View view){
		try {
			// The tab whose id matches is selected and shows its focus line; all the others are
			// cleared.
			for (int i = 1; i < mSendMgrTabs.length; i++) {
				if (mSendMgrTabs[i].getId() == view.getId()) {
					mSendMgrTabs[i].setSelected(true);
					mTabsBottomFocus[i].setVisibility(View.VISIBLE);
				} else {
					mSendMgrTabs[i].setSelected(false);
					mTabsBottomFocus[i].setVisibility(View.INVISIBLE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CurUploadService 바인딩
	 */
	private void bindUploadService() {
		UBLog.i("send_upload", "bindUploadService()");
		// A service that is not running is started first, as a foreground service from Android O
		// on, and then bound with flags 0. Flags 0 do not create the service, which is why the
		// start must come first. A running but unbound service is only bound, and an already bound
		// one just has its list rebuilt.
		if(!UBUtils.isServiceRunning(FileSendingManagerActivity.this,CurUploadService.class.getName())) {
			Intent service = new Intent(FileSendingManagerActivity.this,CurUploadService.class);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				startForegroundService(service);
			} else {
				startService(service);
			}
			Intent mBindIntent = new Intent(this, CurUploadService.class);
			mBindIntent.putExtra("bind_upload", 1);
			// Binding through the application context keeps the connection separate from this
			// activity instance, so unbinding must use the same context.
			FileSendingManagerActivity.this.getApplicationContext()
					.bindService(mBindIntent,mUploadServiceConnection,0);
		} else {
			if(mUploadService == null) {
				Intent mBindIntent = new Intent(this, CurUploadService.class);
				mBindIntent.putExtra("bind_upload", 1);
				FileSendingManagerActivity.this.getApplicationContext()
						.bindService(mBindIntent,mUploadServiceConnection,0);
			} else {
				setManualUploadList();
			}
		}
	}

	/**
	 * CurUploadService 바인딩 해제
	 */
	private void unBindUploadService()
	{
		UBLog.d("send_upload", "unBindUploadService()");
		// unbindService is called only while the connection flag is set.
		if(mUploadServiceConnection != null && isUploadServiceConnected == true) {
			FileSendingManagerActivity.this.getApplicationContext().unbindService(mUploadServiceConnection);
		}

		// A running thumbnail task is cancelled; a task that has already finished stays
		// referenced.
		if(mUploadThumbLoader != null) {
			if(mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING)    {
				UBUtils.cancelAsyncTask(mUploadThumbLoader);
				mUploadThumbLoader = null;
			}
		}
		// The listener is removed so service callbacks no longer reach this screen. Handler
		// messages that come later stop at their null-service checks.
		if(mUploadService != null){
			mUploadService.removeOnUploadListener();
			mUploadService = null;
		}
		mListScrollStart= 0;
		mListScrollEnd	= 0;

		isUploadServiceConnected = false;
	}

	/**
	 * 업로드 상태 핸들러로 메시지 전달
	 * @param start 시작 인덱스
	 * @param stop 종료 인덱스
	 * @param data 데이터오브젝트
	 */
	private void sendUploadHandlerMessage(int start, int stop, Object data) {
		// Despite the parameter names, arg1 is the event code read by mUploadStateHandler and arg2
		// the item position. The handler reads only arg1 and obj.
		Message msg	= new Message();
		msg.arg1	= start;
		msg.arg2	= stop;
		msg.obj		= data;
		mUploadStateHandler.sendMessage(msg);
	}

	/**
	 * 수동올리기 리스트 동작
	 */
	private void setManualUploadList() {
		UBLog.i("send_upload", "setManualUploadList()");
		// The manual list and the backup list share mUploadListView, so the download view is
		// hidden first.
		mDownloadListView.setVisibility(View.GONE);
		mUploadListView.setVisibility(View.VISIBLE);

		// The previous adapter is cleared and dropped before a new one is built from the service's
		// list.
		if(mUploadListAdapter != null) {
			mUploadListAdapter.clear();
			mUploadListAdapter = null;
		}

		if(mUploadService != null) {
			new ArrayList<ServerUploadSendDataSet>();
			ArrayList<ServerUploadSendDataSet> list = mUploadService.getAllManualUploadData();
			// An empty list leaves no adapter, and setManualUploadBottomBar then shows the empty
			// layout.
			if(list != null &&  list.size() > 0) {
				mUploadListAdapter = new UploadListAdapter(this, list);
				mUploadListAdapter.setOnItemRemoveListener(removeUploadItem);
				mUploadListView.setAdapter(mUploadListAdapter);

				if(mUploadListAdapter != null) {
					int adapterSize = mUploadListAdapter.getCount();
					// The first load covers rows 0 to 10, or the whole list plus one when it has
					// 10 rows or fewer. For 4 rows the range is 0 to 5.
					if(adapterSize > 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								0,
								10);
					} else {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								0,
								adapterSize+1);
					}
				}
				mUploadListAdapter.notifyDataSetChanged();
			}
		}

		// The click guard is released, the bar refreshed and the overlay hidden on every call,
		// also when there is no service.
		isUploadButtonClick = false;
		setManualUploadBottomBar();
		hideLoadingProgress();
		// Setting the one-shot flag makes the selection below reposition after every rebuild.
		isListViewSelection = true;
		setUploadListSelection(true);
	}

	private LoadDownloadThumb mDownloadThumbLoader;

	/**
	 * Positions the shared upload list after a build and loads thumbnails around the new position.
	 * true uses the manual service and false the backup service.
	 */
	private void setUploadListSelection(boolean isUploadList) {
		if (isUploadList) {
			if (mUploadListView != null && mUploadService != null
					&& mUploadListAdapter != null)
				if (isListViewSelection == true) {
					int curUploadFileIndex = mUploadService
							.getCurrentUploadFileIndex();
					int totalListCount = mUploadListAdapter.getCount();

					// On a first start the list shows the top, and the service's first-start flag
					// is cleared.
					if (true == mUploadService.mIsUploadFirstStart) {
						mUploadListView.setSelection(0);
						mUploadService.mIsUploadFirstStart = false;
					} else {
						if (mUploadListView.getCount() > curUploadFileIndex) {
							// When the current index is inside the list: after completion the list
							// jumps to its last row and the thumbnail window starts 10 rows above
							// it, clamped at 0. Otherwise an index below 8 shows the top, and a
							// larger index is shown directly.
							if (mUploadService.mCheckLocation == CurUploadService.CHECK_LOCATION_COMPLETE) {
								mUploadListView.setSelection(mUploadListView
										.getCount() - 1);
								curUploadFileIndex = mUploadListView.getCount() - 10;
								curUploadFileIndex = curUploadFileIndex < 0 ? 0
										: curUploadFileIndex;
							} else if (curUploadFileIndex < 8) {
								mUploadListView.setSelection(0);
							} else {
								mUploadListView
										.setSelection(curUploadFileIndex);
							}
						}
					}

					isListViewSelection = false;

					// Thumbnail ranges: fewer than 10 rows loads them all; more than 10 rows after
					// the index loads index to index+10; anything else loads the last 10. Example:
					// 30 rows at index 25 gives 30-25=5, so rows 20 to 30 load.
					if (totalListCount < 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(), 0,
								totalListCount);
					} else if (totalListCount - curUploadFileIndex > 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								curUploadFileIndex, curUploadFileIndex + 10);

					} else {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								totalListCount - 10, totalListCount);
					}
				}

		} else {
			// Same positioning for the backup list, using mBackupService.
			if (mUploadListView != null && mBackupService != null
					&& mUploadListAdapter != null)
				if (isListViewSelection == true) {
					int curUploadFileIndex = mBackupService
							.getCurrentUploadFileIndex();
					int totalListCount = mUploadListAdapter.getCount();

					if (true == mBackupService.mIsUploadFirstStart) {
						mUploadListView.setSelection(0);
						mBackupService.mIsUploadFirstStart = false;
					} else {
						if (mUploadListView.getCount() > curUploadFileIndex) {
							if (mBackupService.mCheckLocation == CurUploadService.CHECK_LOCATION_COMPLETE) {
								mUploadListView.setSelection(mUploadListView
										.getCount() - 1);
								curUploadFileIndex = mUploadListView.getCount() - 10;
								curUploadFileIndex = curUploadFileIndex < 0 ? 0
										: curUploadFileIndex;
							} else if (curUploadFileIndex < 8) {
								mUploadListView.setSelection(0);
							} else {
								mUploadListView
										.setSelection(curUploadFileIndex);
							}
						}
					}

					isListViewSelection = false;

					if (totalListCount < 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								0, totalListCount);
					} else if (totalListCount - curUploadFileIndex > 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								curUploadFileIndex, curUploadFileIndex + 10);

					} else {
						loadUploadThumbnail(mBackupService.getAllBackUpData(),
								totalListCount - 10, totalListCount);
					}
				}

		}
	}

	/**
	 * Decides whether the manual list or the empty layout is shown. It then sets the start/stop
	 * label and each button's dim state from the service's counts and state.
	 */
	private void setManualUploadBottomBar() {
		setEmptyListLayoutVisible(false);
		
		// No adapter means the list was empty at build time, so the empty layout replaces the list
		// and hides the bottom bar.
		if (mUploadListAdapter == null) {		
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}			
		} else if (mUploadListView.getCount() > 0 && mUploadService != null) {
		    if(mUploadService.getAllManualUploadDataCount() > 0){
				if(mUploadListView != null){
					mUploadListView.setVisibility(View.VISIBLE);
					setEmptyListLayoutVisible(false);
				} else {
					setEmptyListLayoutVisible(true);
				}				
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			setEmptyListLayoutVisible(true);
		}
		
		// With stopped or failed entries, the label shows stop only while type 3 still has current
		// data and is uploading. Stop and cancel both get false.
		if (mUploadService != null) {
			
			// 보류시 업로드 버튼은 시작으로, 취소는 잠시 비활성화
			if(mUploadService.getManualUploadStopDataCount() > 0 || mUploadService.getManualUploadFailDataCount() > 0) {
				if(mUploadService.getUploadType() == 3) {
					if(mUploadService.getCurrentUploadDataCount(1) &&
						mUploadService.getUploadingState() == CurUploadService.STATE_UPLOADING) {
						bottomBarChangeStopAndStart(false);
					} else {
						bottomBarChangeStopAndStart(true);
					}
					
					BottomBarStopEnable(false);
					BottomBarCancelEnable(false);
				} else {
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(false);
					BottomBarCancelEnable(false);
				}
			} else {
				// With no stopped or failed entries, type 3 with current data behaves the same
				// way. Every other case shows start and passes true for stop and cancel.
				if(mUploadService.getUploadType() == 3) {
					if(mUploadService.getCurrentUploadDataCount(1)) {
						if (mUploadService.getUploadingState() == CurUploadService.STATE_UPLOADING) {
							bottomBarChangeStopAndStart(false);
						} else {
							bottomBarChangeStopAndStart(true);
						}
						
						BottomBarStopEnable(false);
						BottomBarCancelEnable(false);
					} else {
						bottomBarChangeStopAndStart(true);
						BottomBarStopEnable(true);
						BottomBarCancelEnable(true);
					}
				} else {
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(true);
					BottomBarCancelEnable(true);
				}
			}

			// The delete-completed button gets false when completed entries exist in the database
			// under "MU", or in the service for type 3, unless the service list is already empty.
			// Every other case passes true.
			if (UploadDBApi.getSendCompleteDataCount(this, "MU") > 0
                    || (mUploadService.getTempUploadCompleteListCount() > 0 && mUploadService.getUploadType() == 3)) { 
				
				if(mUploadService.mAllManualUploadList != null && mUploadService.mAllManualUploadList.isEmpty()){
					BottomBarCompleteEnable(true);		
				} else {
					BottomBarCompleteEnable(false);
				}
			} else {
				BottomBarCompleteEnable(true);
			}		
		} else {
			// Without a service, the list view is shown and every button gets false.
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.VISIBLE);
				setEmptyListLayoutVisible(false);
			} else {
				setEmptyListLayoutVisible(true);
			}
			BottomBarEnable(false, false, false);
		}
	}

	/**
	 * Backup version. While uploading it shows stop and passes false for stop and cancel.
	 * Otherwise the label is start, and checkBackupFileExist and checkBackupCompletedFileExist
	 * decide the stop/cancel and delete-completed states.
	 */
	private void setBackupBottomBar() {
		setEmptyListLayoutVisible(false);
		
		if (mUploadListAdapter == null) {		
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}	
		} else if (mUploadListAdapter.getCount() != 0) {
			if(mBackupService != null){
				if(mBackupService.getAllBackUpData().size() > 0){
					if(mUploadListView != null){
						mUploadListView.setVisibility(View.VISIBLE);
						setEmptyListLayoutVisible(false);
					} else {
						setEmptyListLayoutVisible(true);
					}
				} else {
					setEmptyListLayoutVisible(true);
				}
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			setEmptyListLayoutVisible(true);
		}
		
		if (mBackupService != null) {
			if (mBackupService.getUploadingState() == CurUploadService.STATE_UPLOADING) {
				bottomBarChangeStopAndStart(false);
				BottomBarStopEnable(false);
				BottomBarCancelEnable(false);

				UBLog.v("send_upload", "완료 목록 mBackupService.getBackUpCompleteDataCount() : " + mBackupService.getBackUpCompleteDataCount());
				if(mBackupService.getBackUpCompleteDataCount() > 0) {
					BottomBarCompleteEnable(false);
				} else {
					BottomBarCompleteEnable(true);			
				}

			} else {
				if(mBackupService.getAllBackUpDataCount() > 0) {		
					bottomBarChangeStopAndStart(true);

					if (mBackupService.checkBackupFileExist()) {
						BottomBarStopEnable(false);
						BottomBarCancelEnable(false);
					} else {
						BottomBarStopEnable(true);
						BottomBarCancelEnable(true);
					}

					if (mBackupService.checkBackupCompletedFileExist()) {
						BottomBarCompleteEnable(false);
					} else {						
						BottomBarCompleteEnable(true);
					}
				} else {
					// An empty backup list shows start and passes true for every button.
					bottomBarChangeStopAndStart(true);
					BottomBarStopEnable(true);
					BottomBarCancelEnable(true);
					BottomBarCompleteEnable(true);
				}
			}
    		
		} else {
			// Without a backup service, the list is hidden, the empty layout is shown and every
			// button gets false.
			if(mUploadListView != null) {
				mUploadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}
			BottomBarEnable(false, false, false);
		}

	}

	/**
	 * The bottom bar is visible exactly when the empty layout is not.
	 */
	private void setEmptyListLayoutVisible(boolean isNoItem) {
		if (isNoItem == true) {
			mEmptyListLayout.setVisibility(View.VISIBLE);
			mBottomBtnLayout.setVisibility(View.GONE);
		} else {
			mEmptyListLayout.setVisibility(View.GONE);
			mBottomBtnLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Handles the bottom-bar ids for manual upload: 1 cancel all, 0 stop, 3 start, 2 delete
	 * completed. Without a service, the guard is released and nothing else happens.
	 */
	private void bottomBtnClickManualUpload(int type) {
		if (mUploadService == null) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 하단 버튼 클릭, Return (mUploadService == null)" );
			isUploadButtonClick = false;
			return;
		}
		// Cancel resets the popup guard so the cancel event can open a new dialog. The click guard
		// is released later by the no-popup cancel path or by the dialog receiver.
		if (type == 1) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 전체취소 클릭" );
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();
			
			// After a stop press, the cancel is delayed 1000 ms through mUploadBtnClickHandler;
			// otherwise it is sent at once.
			if(isBtnUploadStopCheck && mUploadBtnClickHandler != null){
				Message msg = new Message();
				msg.arg1 = type;
				mUploadBtnClickHandler.sendMessageDelayed(msg, 1000);
			} else {
				mUploadService.extUploadCancel(1, false);
			}
		} else if (type == 0) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 일시중지 클릭" );
			// Stop, start and delete are refused while the busy flag is false. Each refusal
			// releases the click guard so the next tap is accepted.
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 일시정지 클릭 무시됨. isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}

			// Stop marks the screen busy and records the stop press. onUploadStop clears the busy
			// flag and clears the click guard, either directly or through code 2.
			isEnableDeleteCompleteListBtn = false;
			isBtnUploadStopCheck = true;
			BottomBarStopEnable(true);

			showLoadingProgressWithTouchLock();
			mUploadService.extUploadStop(false, 0, 1);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT)
					.show();

		} else if (type == 3) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 시작 클릭" );
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 시작 클릭 무시됨., isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}
			isEnableDeleteCompleteListBtn = false;
			BottomBarStopEnable(true);

			showLoadingProgressWithTouchLock();
			// A start after a stop press sets isNotificationTotalCount on the service and clears
			// the record.
			if(isBtnUploadStopCheck){
				mUploadService.isNotificationTotalCount = true;
				isBtnUploadStopCheck = false;
			}
			// Type 3 is passed as the manual-upload type. onStarted and code 5 later release the
			// guard and show the stop label.
			mUploadService.extUploadStart(3);

		} else if (type == 2) {
			UBLog.e("send_upload", "bottomBtnClickManualUpload(), 완료목록삭제 클릭, isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
			if (isEnableDeleteCompleteListBtn == false) {
				UBLog.e("send_upload", "bottomBtnClickManualUpload(), 완료목록 삭제 클릭 무시됨. isEnableDeleteCompleteListBtn : " + isEnableDeleteCompleteListBtn );
				isUploadButtonClick = false;
				return;
			}

			isEnableDeleteCompleteListBtn = false;
			BottomBarCompleteEnable(true);
			// UploadCompletedItemDelete deletes the completed rows, and its onPostExecute clears
			// the busy flag and the click guard.
			new UploadCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Backup version of the bottom-bar handler. It neither checks nor sets the busy flag.
	 */
	private void bottomBtnClickBackup(int type) {
		if (mBackupService == null) {
			isBackupButtonClick = false;
			return;
		}
		if (type == 1) {
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 전체 취소 클릭" );
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();			
			
			if(isBtnBackupStopCheck && mBackupBtnClickHandler != null){
				Message msg = new Message();
				msg.arg1 = type;
				mBackupBtnClickHandler.sendMessageDelayed(msg, 1000);
			} else {
				mBackupService.extUploadCancel(2, false);
			}
		} else if (type == 0) {
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 일시중지 클릭" );
			isBtnBackupStopCheck = true;
			BottomBarStopEnable(true);
			showLoadingProgressWithTouchLock();
			mBackupService.extUploadStop(false, 0, 2);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT).show();
		} else if (type == 3) {			
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 시작 클릭" );
			
			if(isBtnBackupStopCheck){
				mBackupService.isNotificationTotalCount = true;
				isBtnBackupStopCheck = false;
			}
			
			// A start clears the service's user-cancel flag and restarts with the service's
			// current upload type.
			mBackupService.mIsBackupCanceled_userCancel = false;				
			
			BottomBarStopEnable(true);
			
			showLoadingProgressWithTouchLock();
			mBackupService.extUploadStart(mBackupService.getUploadType());

		} else if (type == 2) {			
			UBLog.e( "send_upload", "bottomBtnClickBackup(), 완료목록삭제 클릭");
			BottomBarCompleteEnable(true);
			// BackupCompletedItemDelete releases the click guard when it finishes.
			new BackupCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Both helpers post an empty message whose what is the flag, delayed 500 ms. A flag of 0
	 * starts the two-step reload.
	 */
	private void sendUploadCompletedThumbMessage(int flag) {
		mUploadCompletedThumbHandler.sendEmptyMessageDelayed(flag, 500);
	}

	private void sendBackupCompletedThumbMessage(int flag) {
		mBackupCompletedThumbHandler.sendEmptyMessageDelayed(flag, 500);
	}

	//bindService를 통해 연결
	private void bindDownloadService() {
		UBLog.d("send_upload", "bindDownloadService()");
		
		// Same start-then-bind sequence as bindUploadService, without a bind extra.
		if(!UBUtils.isServiceRunning(this, CurDownloadService.class.getName())) {
			UBLog.d("send_upload", "다운로드 서비스 실행중이 아니어서 다운로드 서비스 실행 시킴");
			Intent serviceInit = new Intent(this, CurDownloadService.class);
			
			// O버전 이상
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(serviceInit);
			} else {
				startService(serviceInit);
			}
			
			getApplicationContext().bindService(new Intent(this, CurDownloadService.class),
					mDownloadServiceConnection, 0);
		} else if(mDownloadService == null) {
			UBLog.d("send_upload", "다운로드 서비스 실행중이나 mDownloadService == null 이어서 bindService 재 호출함");
			getApplicationContext().bindService(new Intent(this, CurDownloadService.class), 
					mDownloadServiceConnection, 0);
		} else {
			// An already bound service just has its list rebuilt.
			UBLog.d("send_upload", "다운로드 서비스 실행중이어서 리스트만 재구성함.");
			setDownloadList();
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, so cleanup follows the finish request it makes.
		super.onBackPressed();
		UBLog.d("send_upload", "이전키 누름");
		onDestroyActivity();
	}

	/**
	 * Mirror of unBindUploadService for the download side. It also resets the shared scroll
	 * window.
	 */
	private void unBindDownlaodService() {
		UBLog.i("send_upload", "unBindDownlaodService()");
		if (mDownloadServiceConnection != null) {
			if(isDownloadServiceConnected) {
				getApplicationContext().unbindService(mDownloadServiceConnection);
			}
		}
		
		if (mDownloadThumbLoader != null) {
			if (mDownloadThumbLoader.getStatus() == AsyncTask.Status.RUNNING) {
				UBUtils.cancelAsyncTask(mDownloadThumbLoader);
				mDownloadThumbLoader = null;
			}
		}

		if(mDownloadService != null) {
			mDownloadService.removeonDownloadServiceListener();
			mDownloadService = null;
		}
		
		mListScrollStart = 0;
		mListScrollEnd = 0;
		
		isDownloadServiceConnected = false;
	}

	BroadcastReceiver mBackupStartReceiver;
	BroadcastReceiver mUploadCancelReceiver;
	BroadcastReceiver mDownloadCancelReceiver;
	/**
	 * Shows the download view, rebuilds its adapter from the service's list and refreshes the bar.
	 * With no service it binds instead, and the connection callback calls this method again.
	 */
	private void setDownloadList() {
		mDownloadListView.setVisibility(View.VISIBLE);
		mUploadListView.setVisibility(View.GONE);

		if (mDownloadAdapter != null) {
			mDownloadAdapter.clear();
			mDownloadAdapter = null;
		}
		if (mDownloadService != null) {
			ArrayList<DownloadSendDataSet> mAllData = mDownloadService.getAllDownloadData();

			if (mAllData != null) {
				if (mAllData.size() > 0) {
					mDownloadAdapter = new DownloadListAdapter(this, R.layout.content_download_item_with_progress, mAllData);
					mDownloadAdapter.setOnItemRemoveListener(removeDownloadItem);
					mDownloadListView.setAdapter(mDownloadAdapter);		
					
					if (mDownloadAdapter != null) {
						int nAllcount = mDownloadAdapter.getCount();

						if (nAllcount > 10) {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, 10);									
						} else {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, nAllcount+1);													
						}
					}
					mDownloadAdapter.notifyDataSetChanged();
				}
			}
		} else {
			bindDownloadService();
		}
		isDownloadButtonClick = false;
		setDownloadBottomBar();
		hideLoadingProgress();
		
		setDownloadListSelection();
	}

	/**
	 * Positions the download list once per request. When the service state is STATE_NONE or
	 * STATE_INIT, the last row is shown and the thumbnail window starts 10 rows above it, clamped
	 * at 0. Otherwise the current download index is selected.
	 */
	private void setDownloadListSelection() {
		if (mDownloadListView != null && mDownloadService != null) {
			if (mDownloadAdapter != null) {

				if (isListViewSelection_Download == true) {
					int lastIndex = mDownloadService.getCurrentDownloadFileIndex();

					int nAllcount = mDownloadAdapter.getCount();
					if (mDownloadListView.getCount() > lastIndex) {
						if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_NONE
								|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_INIT) {
							
							mDownloadListView.setSelection(mDownloadListView.getCount() - 1);	
							lastIndex = mDownloadListView.getCount() - 10;
							
							if(lastIndex<0){
								lastIndex = 0;
							}
						} else {
							mDownloadListView.setSelection(lastIndex);
						}
					}

					isListViewSelection_Download = false;
					// Thumbnail ranges follow the upload rules: all rows when there are fewer than
					// 10, index to index+10 when more than 10 rows follow, and the last 10
					// otherwise.
					if (nAllcount < 10) {	
						loadDownloadThumbnail(mDownloadService.getAllDownloadData(), 0, nAllcount);	
					} else {
						if (nAllcount - lastIndex > 10) {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), lastIndex, lastIndex + 10);	
						} else {
							loadDownloadThumbnail(mDownloadService.getAllDownloadData(), nAllcount - 10, nAllcount);	
						}
					}					
				}
			}
		}
	}

	private void setDownloadBottomBar() {
		// The view is hidden first and shown again only when the adapter has rows, so an emptied
		// list ends with the empty layout and no bottom bar.
		mDownloadListView.setVisibility(View.GONE);
		setEmptyListLayoutVisible(false);

		if (mDownloadAdapter == null) {
			if (mDownloadListView != null) {
				mDownloadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}
		} else {
			if (mDownloadAdapter.getCount() <= 0) {
				setEmptyListLayoutVisible(true);
			} else {
				if (mDownloadListView != null) {
					mDownloadListView.setVisibility(View.VISIBLE);
					setEmptyListLayoutVisible(false);
				} else {
					setEmptyListLayoutVisible(true);
				}
			}
		}

		if (mDownloadService != null) {
			// Button states follow the manual-upload rules, using the download counts and the
			// static downloading state.
			if (mDownloadService.getStopDownloadDataCount() > 0 || mDownloadService.getFailDownloadDataCount() > 0) {
				if (mDownloadService.getCurrentDownloadDataCount() > 0 && CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING) {
					bottomBarChangeStopAndStart(false);
				} else {
					bottomBarChangeStopAndStart(true);
				}

				BottomBarStopEnable(false);
				BottomBarCancelEnable(false);
			} else {
				if (mDownloadService.getCurrentDownloadDataCount() > 0) {
					if (CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING) {
						bottomBarChangeStopAndStart(false);
					} else {
						bottomBarChangeStopAndStart(true);
					}

					BottomBarStopEnable(false);
					BottomBarCancelEnable(false);
				} else {
					bottomBarChangeStopAndStart(true);

					BottomBarStopEnable(true);
					BottomBarCancelEnable(true);
				}
			}

			// If completed entries exist in the database under "DW" or in the service, the
			// delete-completed button gets false, unless the service list is empty.
			if (UploadDBApi.getSendCompleteDataCount(this, "DW") > 0 || mDownloadService.getTempDownloadCompleteDataCount() > 0){
				if(mDownloadService.mAllDownloadList != null && mDownloadService.mAllDownloadList.isEmpty()) {
					BottomBarCompleteEnable(true);
				}
				else {
					BottomBarCompleteEnable(false);					
				}
			} else {
				BottomBarCompleteEnable(true);
			}
		} else {
			if (mDownloadListView != null) {
				mDownloadListView.setVisibility(View.GONE);
				setEmptyListLayoutVisible(true);
			} else {
				setEmptyListLayoutVisible(true);
			}

			BottomBarEnable(false, false, false);
		}
	}

	// Bottom bar buttons: 0 = stop, 1 = cancel all, 2 = delete completed, 3 = start
	private void bottomBarChangeStopAndStart(boolean isStart) {
		// false shows the stop label in place of start, and true the start label in place of stop.
		if (isStart == false) {
			mBottomBtnLayout.changeButton(3, 0, getString(R.string.ub_file_send_stop));
		} else {
			mBottomBtnLayout.changeButton(0, 3, getString(R.string.ub_file_send_start));
		}
	}

	/**
	 * Stop and start share one slot, so both ids get the same value.
	 */
	private void BottomBarStopEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(0, isEnable);
		mBottomBtnLayout.setButtonDim(3, isEnable);
	}

	private void BottomBarCancelEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(1, isEnable);
	}

	private void BottomBarCompleteEnable(boolean isEnable) {
		mBottomBtnLayout.setButtonDim(2, isEnable);
	}

	private void BottomBarEnable(boolean isStopEnable, boolean isCancelEnable, boolean isCompleteEnable) {
		mBottomBtnLayout.setButtonDim(0, isStopEnable);
		mBottomBtnLayout.setButtonDim(3, isStopEnable);
		mBottomBtnLayout.setButtonDim(1, isCancelEnable);
		mBottomBtnLayout.setButtonDim(2, isCompleteEnable);
	}

	/**
	 * Handles the download bottom-bar ids 1, 0, 3 and 2. Every click with a bound service sets
	 * isInsertNews on it first.
	 */
	private void bottomBtnClickDownload(int nClickType) {
		if (mDownloadService == null) {
			isDownloadButtonClick = false;
			return;
		}
		mDownloadService.isInsertNews = true;
		if (nClickType == 1) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 전체취소 클릭");
			
			isCancelPopupEnable = false;
			BottomBarCancelEnable(true);
			showLoadingProgressWithTouchLock();			
			mDownloadService.extDownloadCancel();			
		} else if (nClickType == 0) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 일시중지 클릭");

			// Stop is also refused while a finished download is being saved.
			if (isEnableDeleteCompleteListBtn_Download == false || isDownloadComplete == true) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 일시중지 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}								
			
			isEnableDeleteCompleteListBtn_Download = false;
			isBtnDownloadStopCheck = true;
						
			BottomBarStopEnable(true);
			showLoadingProgressWithTouchLock();
			mDownloadService.extDownloadStop(false, 0);
			
			UBToast.makeText(this, R.string.ub_file_send_pause, Toast.LENGTH_SHORT).show();

		} else if (nClickType == 3) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 시작 클릭");

			if (isEnableDeleteCompleteListBtn_Download == false) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 시작 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}
			
			isEnableDeleteCompleteListBtn_Download = false;
			
			showLoadingProgressWithTouchLock();
			// Start releases the click guard at once, clears AllSkip and shows the stop label
			// without waiting for a callback. The next download callback restores the busy flag.
			if(isBtnDownloadStopCheck==true){
				mDownloadService.isNotificationTotalCount = true;
				isBtnDownloadStopCheck = false;
			}
			mDownloadService.extDownloadStart();
			
			isDownloadButtonClick = false;
			
			mDownloadService.AllSkip = false;
			
			bottomBarChangeStopAndStart(false);

		} else if (nClickType == 2) {
			UBLog.e("send_upload", "bottomBtnClickDownload(), 완료목록삭제 클릭");

			if(isEnableDeleteCompleteListBtn_Download == false) {
				UBLog.e("send_upload", "bottomBtnClickDownload(), 완료목록삭제 클릭 무시됨");
				isDownloadButtonClick = false;
				return;	
			}
			
			isEnableDeleteCompleteListBtn_Download = false;
			
			BottomBarCompleteEnable(true);						
			new DownloadCompletedItemDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
	}

	/**
	 * Registers only once. Broadcasts for ACTION_LIST_UPDATE become code 8 on mBackupStateHandler,
	 * carrying the broadcast's upload type, which defaults to 0.
	 */
	private void backupStartBroadcastReceiver() {
		if (mBackupStartReceiver != null) {
			return;
		}
		mBackupStartReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);

				// Broadcasts are dropped while mIsAcceptedPermission is false.
				if (mIsAcceptedPermission == false) {
					return;
				}

				int uploadType = intent.getIntExtra("EXTRA_KEY_UPLOAD_TYPE", 0);

				HandlerValuesObject infoObject = new HandlerValuesObject();
				infoObject.setUploadType(uploadType);
				sendBackupHandlerMessage(8, 0, infoObject);
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
		registerReceiver(mBackupStartReceiver, filter);
		isBackupButtonClick = false;
	}

	/**
	 * Receives the answer of the upload or backup cancel dialog: ALL_SEND_CANCEL_RESULT 0 confirms
	 * the cancel and 1 resumes. A missing extra gives -1, which does nothing beyond releasing the
	 * guards and hiding the overlay.
	 */
	private void senduploadCancelReceiver() {
		if (mUploadCancelReceiver != null) {
			return;
		}
		mUploadCancelReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				final String action = intent.getAction();
				if (action == null || !mIsAcceptedPermission) {
					return;
				} 
				else if (action.equals("ALL_UPLOAD_CANCEL_ACTION")){
					int nResult = intent.getIntExtra("ALL_SEND_CANCEL_RESULT", -1);				
					boolean isChargeOff = intent.getBooleanExtra("POPUP_CANCEL_CHARGING_OFF_EVENT", false);

					isUploadButtonClick = false;
					isBackupButtonClick = false;
					BottomBarCancelEnable(false);
					hideLoadingProgress();
					if ( nLaunchViewMode == 1 ) {
						// Manual tab: a confirm cancels type 3. A resume restarts through
						// extUploadCancelStart when the saved state is not 0, and otherwise only
						// clears the cancel-stop flags.
						if(nResult==0)
						{

							if (mUploadService != null) {
								mUploadService.extUploadCancelOK(3, true);
							}
						} else if (nResult == 1) {
							if (mUploadService != null) {
								mUploadService.isNotificationTotalCount = true;
								if(tempUploadState!=0){
									mUploadService.extUploadCancelStart(3);	
								}
								else{
									mUploadService.setExtCancelStop(false);
									mUploadService.setIsCancelStop(false);									
								}				
							}
							// The saved state is reset only on the resume path.
							tempUploadState = -1;						
						}
					} 
					else if( nLaunchViewMode == 2 ) {
						if(nResult==0)
						{
							if (mBackupService != null) {
								// Backup tab: for type 1, a confirm that carries
								// POPUP_CANCEL_CHARGING_OFF_EVENT sets mIsBackupCanceled_chargeOff
								// before the cancel is confirmed.
								if(mBackupService.getUploadType()==1 && isChargeOff) {
									mBackupService.mIsBackupCanceled_chargeOff = true;
								}
								
								mBackupService.extUploadCancelOK(mBackupService.getUploadType(), true);
							}
						} else if (nResult == 1){
							if (mBackupService != null) {
								if(temp_BackupState!=0){
									
									mBackupService.extUploadCancelStart(mBackupService.getUploadType());
									
								}else{									
									mBackupService.setExtCancelStop(false);
									mBackupService.setIsCancelStop(false);							
								}
								
							}
							temp_BackupState = -1;
						}
					}							
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("ALL_UPLOAD_CANCEL_ACTION");
		registerReceiver(mUploadCancelReceiver, filter);
	}

	/**
	 * Download dialog answer: 0 confirms the cancel. 1 resumes when the service is downloading or
	 * stopped, and otherwise only clears the cancel-stop flags.
	 */
	private void sendDownloadCancelReceiver() {
		if (mDownloadCancelReceiver != null) {
			return;
		}
		mDownloadCancelReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				final String action = intent.getAction();
				if (action == null || !mIsAcceptedPermission) {
					return;
				} 
				else if (action.equals("ALL_DOWNLOAD_CANCEL_ACTION")){
					int nResult = intent.getIntExtra("ALL_SEND_CANCEL_RESULT", -1);				
					
					BottomBarCancelEnable(false);	
					isDownloadButtonClick = false;
					hideLoadingProgress();
							
					if(nResult==0)
					{
						if (mDownloadService != null) {
							mDownloadService.extDownloadCancelOK(true);
						}
					} else if (nResult == 1) {
						if (mDownloadService != null) {							
							mDownloadService.isNotificationTotalCount = true;
							if(CurDownloadService.getDownloadingState()==CurDownloadService.STATE_DOWNLOADING||CurDownloadService.getDownloadingState()==CurDownloadService.STATE_DOWNLOAD_STOP){
								mDownloadService.extDownloadCancelStart();
							}
							else{
								mDownloadService.setExtCancelStop(false);
								mDownloadService.setIsCancelStop(false);
							}
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("ALL_DOWNLOAD_CANCEL_ACTION");
		registerReceiver(mDownloadCancelReceiver, filter);
	}

	/**
	 * Releases the three services when leaving the screen. A running service that still has
	 * entries while transferring or stopped is only unbound, so it keeps working; otherwise it is
	 * stopped and unbound. A service that is not running gets stopService, and the receivers are
	 * unregistered last.
	 */
	private void onDestroyActivity() {

		UBLog.e("send_upload", "전송매니저 onDestroyActivity()");

		if(UBUtils.isServiceRunning(this, CurDownloadService.class.getName())) {
			if(mDownloadService != null) {
				// An empty download list also hides the service's notification.
				if(mDownloadService.getAllDownloadDataCount() <= 0) {
					mDownloadService.hideNotification();
				}

				if(CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING
						|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP) {
					
					if (mDownloadService.mAllDownloadList != null && mDownloadService.mAllDownloadList.size() > 0) {
						unBindDownlaodService();
					} else {
						mDownloadService.stopSelf();
						unBindDownlaodService();
					}
				} else {
					UBLog.e("send_upload", "다운로드 서비스 종료 요청(stopSelf)");
					mDownloadService.stopSelf();
					unBindDownlaodService();
				}
			} else {
				// If the service is running but not bound here, its static state decides between
				// only unbinding and stopping it.
				if(CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOADING
						|| CurDownloadService.getDownloadingState() == CurDownloadService.STATE_DOWNLOAD_STOP) {
					unBindDownlaodService();
				} else {
					stopService(new Intent(this, CurDownloadService.class));
					unBindDownlaodService();
				}
			}
		}else {
			stopService(new Intent(this, CurDownloadService.class));
		}

		if(UBUtils.isServiceRunning(this, CurUploadService.class.getName())) {
			if(mUploadService != null) {
				if(mUploadService.getAllManualUploadDataCount() <= 0) {
					mUploadService.hideNotification();
				}

				if(mUploadService.getUploadingState() == CurUploadService.STATE_UPLOADING || mUploadService.getUploadingState() == CurUploadService.STATE_UPLOAD_STOP) {
					
					if (mUploadService.mAllManualUploadList != null && mUploadService.mAllManualUploadList.size() > 0) {
						
						unBindUploadService();
					} else {
						mUploadService.stopSelf();
						unBindUploadService();
					}
					
					
				}else {
					mUploadService.stopSelf();
					unBindUploadService();
				}
			}else {
				if(CurUploadService.getUploadServiceState() == CurUploadService.STATE_UPLOADING || CurUploadService.getUploadServiceState() == CurUploadService.STATE_UPLOAD_STOP) {
					unBindUploadService();
				}else {
					stopService(new Intent(this, CurUploadService.class));
					unBindUploadService();
				}
			}
		}else {
			stopService(new Intent(this, CurUploadService.class));
		}

		if(UBUtils.isServiceRunning(this, UBCurAutoBackupService.class.getName())) {
			if(mBackupService != null) {
				if(mBackupService.getAllBackUpDataCount() <= 0) {   
					mBackupService.hideNotification();
				}
				if(mBackupService.getUploadingState() == CurUploadService.STATE_UPLOADING || mBackupService.getUploadingState() == CurUploadService.STATE_UPLOAD_STOP){
					
					if (mBackupService.mAllBackUpList != null && mBackupService.mAllBackUpList.size() > 0) {
						unBindBackupService();
					} else {
						mBackupService.stopSelf();
						unBindBackupService();
					}
					
				}else {

					mBackupService.stopSelf();
					unBindBackupService();
				}
			}else {
				if(UBCurAutoBackupService.getBackupServiceState() == CurUploadService.STATE_UPLOADING || UBCurAutoBackupService.getBackupServiceState() == CurUploadService.STATE_UPLOAD_STOP) {
					unBindBackupService();
				}else {

					stopService(new Intent(this, UBCurAutoBackupService.class));
					unBindBackupService();
				}
			}
		}else {
			stopService(new Intent(this, UBCurAutoBackupService.class));
		}

		// Each receiver field is set to null after unregistering, so a second call does not
		// unregister again.
		if (mBackupStartReceiver != null) {
			unregisterReceiver(mBackupStartReceiver);
			mBackupStartReceiver = null;
		}
		if (mUploadCancelReceiver != null) {
			unregisterReceiver(mUploadCancelReceiver);
			mUploadCancelReceiver = null;
		}

		if (mDownloadCancelReceiver != null) {
			unregisterReceiver(mDownloadCancelReceiver);
			mDownloadCancelReceiver = null;
		}


	}

	/**
	 * Cleanup is not repeated here; it runs from the exit paths that call onDestroyActivity.
	 */
	@Override
	protected void onDestroy() {

		UBLog.e("send_upload", "전송매니저 onDestroy()");

		super.onDestroy();
	}

	private void sendDownloadCompletedThumbMessage(int what){
		mDownloadCompletedThumbHandler.sendEmptyMessageDelayed(what, 500);
	}

	/**
	 * arg1 carries the event code read by mBackupStateHandler, arg2 the position and obj the
	 * payload.
	 */
	private void sendBackupHandlerMessage(int type, int what, Object obj) {
		Message message = new Message();
		message.arg1 = type;
		message.arg2 = what;
		message.obj = obj;
		mBackupStateHandler.sendMessage(message);
	}

	/**
	 * Like bindUploadService, but the start intent sets EXTRA_KEY_AUTOBACKUP_START and the bind
	 * intent carries bind_upload 2 instead of 1.
	 */
	private void bindBackupService() {
		UBLog.i("send_upload", "bindBackupService()");
		if (UBUtils.isServiceRunning(this, UBCurAutoBackupService.class.getName()) == false) {
			Intent intent = new Intent(this, UBCurAutoBackupService.class);
			intent.putExtra("EXTRA_KEY_AUTOBACKUP_START", true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}

			intent = new Intent(this, UBCurAutoBackupService.class);
			intent.putExtra("bind_upload", 2);
			getApplicationContext().bindService(intent, mBackupServiceConnection, 0);
		} else {
			if (mBackupService == null) {
				Intent intent = new Intent(this, UBCurAutoBackupService.class);
				intent.putExtra("bind_upload", 2);
				getApplicationContext().bindService(intent, mBackupServiceConnection, 0);
			} else {
				setBackupList_old();
			}
		}
	}

	private void unBindBackupService() {

		UBLog.d("send_upload", "unBindBackupService()");

		if (mBackupServiceConnection != null && isBackupServiceConnected) {
			getApplicationContext().unbindService(mBackupServiceConnection);
		}

		// The thumbnail task is shared with the manual list, so leaving the backup tab also
		// cancels it if it is running.
		if (mUploadThumbLoader != null && mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING) {
			UBUtils.cancelAsyncTask(mUploadThumbLoader);
			mUploadThumbLoader = null;
		}

		if (mBackupService != null) {
			mBackupService.removeOnUploadListener();
			mBackupService = null;
		}

		mListScrollStart = 0;
		mListScrollEnd = 0;

		isBackupServiceConnected = false;
	}

	/**
	 * Backup counterpart of setManualUploadList, building the shared adapter from mBackupService's
	 * list.
	 */
	private void setBackupList_old() {
		UBLog.i("send_upload", "setBackupList()");
		mDownloadListView.setVisibility(View.GONE);
		mUploadListView.setVisibility(View.VISIBLE);

		if (mUploadListAdapter != null) {
			mUploadListAdapter.clear();
			mUploadListAdapter = null;
		}

		if (mBackupService != null) {
			ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();
			temp = mBackupService.getAllBackUpData();
			if (temp != null && temp.size() > 0) {
				mUploadListAdapter = new UploadListAdapter(this, temp);
				mUploadListAdapter.setOnItemRemoveListener(removeUploadItem);
				mUploadListView.setAdapter(mUploadListAdapter);

				if (mUploadListAdapter != null) {
					int listCount = mUploadListAdapter.getCount();
					if (listCount > 10) {
						loadUploadThumbnail(mBackupService.getAllBackUpData(), 0, 10);
					} else {
						loadUploadThumbnail(mBackupService.getAllBackUpData(), 0, listCount + 1);
					}
				}

				mUploadListAdapter.notifyDataSetChanged();

			}
		}
		isBackupButtonClick = false;
		setBackupBottomBar();
		hideLoadingProgress();

		isListViewSelection = true;
		setUploadListSelection(false);
	}

	public void loadDownloadThumbnail(ArrayList<DownloadSendDataSet> datas, int s, int e) {

	}

	/**
	 * Hides completed download rows, then starts the database cleanup for "DW" and refreshes the
	 * list. doInBackground changes the service's entries in place.
	 */
	class DownloadCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		/**
		 * isAllHide stays true only if every non-line entry ends up hidden. completedListCnt
		 * counts the rows this run hides.
		 */
		boolean isAllHide = true;
		int completedListCnt = 0;

		public DownloadCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mDownloadService != null) {
				int listCountTemp = mDownloadService.mAllDownloadList.size();

				int hideCntEA = 1;

				int russetIndex = 0;

				// One pass: finished or duplicate entries are hidden, except lines, and their
				// state is set to success. hideCntEA stays 1 while every non-line entry since the
				// last line is done. At each line, or at the last entry, the previous line is
				// hidden when its whole group is done.
				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// completed (2) or failed (6) items are hidden and marked as completed
					if(mDownloadService.mAllDownloadList.get(cnt).mDownloadState == CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS
							||mDownloadService.mAllDownloadList.get(cnt).mDownloadState == CurDownloadService.ITEM_DOWNLOAD_DUP) {		

						if(!"line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)){
							mDownloadService.mAllDownloadList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						mDownloadService.mAllDownloadList.get(cnt).mDownloadState = CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS;
					}else {
						if(!"line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)){
							hideCntEA = 0;
						}
					}

					// Example: for [line0, a done, b done, line3, c waiting], a and b are hidden
					// and line3 hides line0. c sets hideCntEA to 0, so line3 stays and isAllHide
					// ends false.
					if("line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType) || cnt == listCountTemp - 1) {
						if(cnt != 0 && hideCntEA == 1) {
							mDownloadService.mAllDownloadList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					if(mDownloadService.mAllDownloadList.get(cnt).isHideOption
							|| "line".equals(mDownloadService.mAllDownloadList.get(cnt).mListItemType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"DW");
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


			// When nothing visible is left, the service list and the adapter are emptied and the
			// bar is refreshed, which shows the empty layout.
			if(isAllHide) {
				if(mDownloadService != null && mDownloadService.mAllDownloadList != null) {
					mDownloadService.mAllDownloadList.clear();
				}
				if(mDownloadAdapter != null) {
					mDownloadAdapter.clear();
				}
				setDownloadBottomBar();
			}

			if(mDownloadAdapter != null) {
				mDownloadAdapter.notifyDataSetChanged();
			}

			// The busy flag and the click guard are released once the hiding is done, without
			// waiting for the database task.
			isEnableDeleteCompleteListBtn_Download = true;
			isDownloadButtonClick = false;
			hideLoadingProgress();

			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same hiding pass for backup entries, based on upload status. The database cleanup uses "BU",
	 * and the thumbnails are reloaded afterwards.
	 */
	class BackupCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		boolean isAllHide = true;
		int completedListCnt = 0;

		public BackupCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mBackupService != null) {
				int listCountTemp = mBackupService.mAllBackUpList.size();

				int hideCntEA = 1;

				int russetIndex = 0;

				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// finished (3) or failed (6) items are hidden and marked as finished
					if(mBackupService.mAllBackUpList.get(cnt).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							||mBackupService.mAllBackUpList.get(cnt).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP) {		

						if(!"line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)){
							mBackupService.mAllBackUpList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						mBackupService.mAllBackUpList.get(cnt).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
					}else {
						if(!"line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)){
							hideCntEA = 0;
						}
					}

					if("line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType) || cnt == listCountTemp - 1) {
						if(cnt != 0 && hideCntEA == 1) {
							mBackupService.mAllBackUpList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					if(mBackupService.mAllBackUpList.get(cnt).isHideOption
							|| "line".equals(mBackupService.mAllBackUpList.get(cnt).mMimeType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "백업 완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"BU");
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if(isAllHide) {
				if(mBackupService != null && mBackupService.mAllBackUpList != null) {
					mBackupService.mAllBackUpList.clear();
				}
				setBackupBottomBar();
			}

			if(mUploadListAdapter != null) {
				mUploadListAdapter.notifyDataSetChanged();
			}

			isBackupButtonClick = false;
			hideLoadingProgress();
			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}

			// Reloads the thumbnails in two steps, starting 500 ms later.
			sendBackupCompletedThumbMessage(0);

		}
	}

	/**
	 * Manual-upload version. The database cleanup uses "MU", the same key that
	 * setManualUploadBottomBar counts.
	 */
	class UploadCompletedItemDelete extends AsyncTask<Object, Object, Object> {

		boolean isAllHide = true;
		int completedListCnt = 0;

		public UploadCompletedItemDelete() {
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Object doInBackground(Object... params) {

			if(mUploadService != null) {
				int listCountTemp = mUploadService.mAllManualUploadList.size();

				int hideCntEA = 1;

				int russetIndex = 0;

				for(int cnt = 0; cnt < listCountTemp; cnt++) {
					// finished (3) or failed (6) items are hidden and marked as finished
					if(mUploadService.mAllManualUploadList.get(cnt).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							||mUploadService.mAllManualUploadList.get(cnt).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP) {		

						if(!"line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)){
							mUploadService.mAllManualUploadList.get(cnt).isHideOption = true;
							completedListCnt++;
						}
						mUploadService.mAllManualUploadList.get(cnt).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
					}else {
						if(!"line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)){
							hideCntEA = 0;
						}
					}

					if("line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType) || cnt == listCountTemp - 1) {
						if(cnt != 0 && hideCntEA == 1) {
							mUploadService.mAllManualUploadList.get(russetIndex).isHideOption = true;
						}

						russetIndex = cnt;
						hideCntEA = 1;
					}

					if(mUploadService.mAllManualUploadList.get(cnt).isHideOption
							|| "line".equals(mUploadService.mAllManualUploadList.get(cnt).mMimeType)) {

					}else {
						isAllHide = false;
					}
				}
			}

			return null;
		}



		@Override
		protected void onPostExecute(Object result) {

			UBLog.e("send_upload", "완료목록 리스트 숨김 완료, completedListCnt : " 
					+ completedListCnt);

			final DeleteCompleteDB deleteCompleteTask = new DeleteCompleteDB(FileSendingManagerActivity.this, 
					"MU");
			deleteCompleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


			if(isAllHide) {
				if(mUploadService != null && mUploadService.mAllManualUploadList != null) {
					mUploadService.mAllManualUploadList.clear();
				}
				setManualUploadBottomBar();
			}

			if(mUploadListAdapter != null) {
				mUploadListAdapter.notifyDataSetChanged();
			}

			// Releasing the busy flag here re-enables stop, start and delete for manual upload.
			isEnableDeleteCompleteListBtn = true;
			isUploadButtonClick = false;
			hideLoadingProgress();

			if (completedListCnt > 0) {
				UBToast.makeText(FileSendingManagerActivity.this, R.string.ub_file_send_complete_delete, Toast.LENGTH_SHORT).show();
			}

			sendUploadCompletedThumbMessage(0);



		}
	}
}
