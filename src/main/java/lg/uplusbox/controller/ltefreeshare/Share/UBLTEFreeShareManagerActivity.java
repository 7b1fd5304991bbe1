/*
 * Runs the screen that tracks a background upload of photo and video lists and, once the upload
 * finishes, lets the user share the uploaded files. serviceStart reads the lists passed through
 * ApplicationPool, hands copies to UBLTEFreeShareUploadService, starts it and binds to it. When
 * the intent carries no lists, serviceStart only binds to a running service or shows the finished
 * state, depending on LAUNCH_MODE. The bound service reports through mUploadServiceListener, whose
 * callbacks post messages so handleMessage updates the counters, switches to the completion layout
 * or opens a retry popup. After completion, most share icons request a share link from the server,
 * and mUBMNetworkContentsListener opens the matching app, then clears the notification and stored
 * IDs and closes the screen.
 */
package lg.uplusbox.controller.ltefreeshare.Share;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBLTEFreeShareManagerActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Intent extra keys read in serviceStart: LAUNCH_MODE picks the notification path when no file
     * lists are passed, and the two flags decide the share category code and whether the icon that
     * opens UBLTEFreeShareYouTubeActivity may be enabled.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String FILE_LIST_HAVE_PHOTO = "FILE_LIST_HAVE_PHOTO";
    public static final String FILE_LIST_HAVE_MOVIE = "FILE_LIST_HAVE_MOVIE";

    /**
     * What codes for mHandler; each is posted from a service callback and handled in
     * handleMessage.
     */
    private static final int HANDLER_MSG_PROGRESS_UPLOADING = 1;
    private static final int HANDLER_MSG_PROGRESS_COMPLETE = 2;
    private static final int HANDLER_MSG_NETWORK_ERROR_POPUP = 3;

    /**
     * Files of the current upload: filled from the launching intent, or copied from the service
     * when the screen opens without lists, and resubmitted whole on retry.
     */
    private ArrayList<StorageDataSet> photoDataSetList = new ArrayList<>();
    private ArrayList<StorageDataSet> videoDataSetList = new ArrayList<>();

    /**
     * Null until mUploadServiceConnection connects; every use checks for null because binding with
     * flags 0 connects only to a service that is already running.
     */
    private UBLTEFreeShareUploadService shareService;

    private TextView mUploadCount;
    private TextView mTotalUploadCount;
    private ImageButton mUploadCancelBtn;

    private LinearLayout mLoadingLayout;
    private LinearLayout mCompleteLayout;
    private TextView mUploadTextView;

    private LinearLayout mUploadText;
    private LinearLayout mCompleteText;
    private LinearLayout mLoadingState;
    private FrameLayout mFrame;

    private ImageView mIconKakao;
    private ImageView mIconFacebook;
    private ImageView mIconKakaoStory;
    private ImageView mIconBnad;
    private ImageView mIconYouTube;
    private ImageView mIconMessage;
    private ImageView mIconGmail;

    private ImageButton mBackBtn;
    private UBCommonBottomBarLayout mUBCommonBottomBarLayout;

    /**
     * Built while the activity is constructed, so handleMessage runs on the main looper; listener
     * callbacks go through it before touching any view.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Latest numbers from onProgress, stored before the message is posted, so handleMessage shows
     * the newest values even if several reports queue up.
     */
    private int mCount = 0;
    private int mTotal = 0;
    /**
     * Set from intent extras in serviceStart; both false by default, which leaves bottomCode at 1.
     */
    private boolean mHavePhoto = false;
    private boolean mHaveMovie = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before serviceStart, which fills in the total count and may switch
        // straight to the completion layout.
        layoutInit();
        serviceStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent lets getIntent inside serviceStart see the new extras; layoutInit then
        // rebuilds every view, so the state of the previous launch is dropped.
        setIntent(intent);

        layoutInit();
        serviceStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mSkipClearMemoryCache = true;

        // Detaching the listener stops the service from posting progress or errors to this
        // finished activity.
        if (shareService != null)
            shareService.setOnLTEFreeShareUploadServiceListener(null);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ub_lte_free_share_btn_back:
                finish();
                break;
            case R.id.lte_shrare_upload_cancel_btn:
                // Stops the upload as well as leaving, unlike the back button, which only finishes
                // the activity.
                if (shareService != null)
                    shareService.stopUploadService();

                finish();
                break;
            case R.id.icon_kakao:
            case R.id.icon_facebook:
            case R.id.icon_kakao_story:
            case R.id.icon_band:
            case R.id.icon_message:
            case R.id.icon_gmail:

                // RESULT_OK marks that a share was attempted; otherwise the result stays at the
                // RESULT_CANCELED that serviceStart sets.
                setResult(RESULT_OK);
                // Server IDs of the uploaded files, kept under these preference keys, form the
                // list of files to share.
                String[] shareID_PhotoList = UBPrefPhoneShared.getLTEFreeShareIDs(mContext, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
                String[] shareID_VideoList = UBPrefPhoneShared.getLTEFreeShareIDs(mContext, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
                ArrayList<String> removeArrayList = new ArrayList<String>();
                Collections.addAll(removeArrayList, shareID_PhotoList);
                Collections.addAll(removeArrayList, shareID_VideoList);

                // Category code for the request: any photo gives 1, a video-only upload gives 3,
                // and with neither flag it stays 1; e.g. mHavePhoto=false with mHaveMovie=true
                // yields 3.
                int bottomCode = 1;
                if(mHavePhoto) {
                    bottomCode = 1;
                } else if(mHaveMovie) {
                    bottomCode = 3;
                }

                // The clicked view id goes in last and comes back as getUiType() in
                // mUBMNetworkContentsListener, which picks the app to open from it; only
                // R.id.icon_kakao gets a different label string.
                addUBMNetwork(UBMsContents.getInstance(mContext).setFileMngOperShareSms(
                        1,
                        mUBMNetworkContentsListener,
                        bottomCode,
                        "U+Box", "U+Box", (v.getId() == R.id.icon_kakao) ? "카카오톡공유" : "링크공유",
                        "U", removeArrayList, "MA", v.getId()));
                break;
            case R.id.icon_youtube:
                // This icon needs no server link: the ID list goes straight to
                // UBLTEFreeShareYouTubeActivity, the notification and stored IDs are cleared at
                // once, and the result code is not set to RESULT_OK here.
                String[] shareID_PhotoList_YouTube = UBPrefPhoneShared.getLTEFreeShareIDs(mContext, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
                String[] shareID_VideoList_YouTube = UBPrefPhoneShared.getLTEFreeShareIDs(mContext, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
                ArrayList<String> removeArrayListYouTube = new ArrayList<String>();
                Collections.addAll(removeArrayListYouTube, shareID_PhotoList_YouTube);
                Collections.addAll(removeArrayListYouTube, shareID_VideoList_YouTube);

                Intent intentYouTube = new Intent(mContext, UBLTEFreeShareYouTubeActivity.class);
                intentYouTube.putExtra("id_list", removeArrayListYouTube);
                startActivity(intentYouTube);
                setNotiCancelnShareIDsDelete();
                finish();
                break;
        }
    }

    // 기타 요소 초기화
    public void layoutInit() {
        // Replaces any earlier content view, so on each call every view field is looked up again
        // and every listener is attached again.
        setContentView(R.layout.ub_lte_free_share_manager_activity);
        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.drawer_layout));

        // Main Layout Root
        mFrame = (FrameLayout) findViewById(R.id.ub_lte_free_share_fragment_pager_frame);

        mBackBtn = (ImageButton) findViewById(R.id.ub_lte_free_share_btn_back);
        mBackBtn.setOnClickListener(this);

        mLoadingState = (LinearLayout) findViewById(R.id.cloud_loading_layout);
        // The container background must be an AnimationDrawable for this cast; it animates during
        // the upload and is swapped for a static drawable on completion.
        AnimationDrawable loadingAnimation = (AnimationDrawable) mLoadingState.getBackground();
        loadingAnimation.start();

        // 로딩중 표시 영역
        mLoadingLayout = (LinearLayout) findViewById(R.id.cloud_uploading_layout);
        mLoadingLayout.setVisibility(View.VISIBLE);

        // 완료된 후 표시 영역
        mCompleteLayout = (LinearLayout) findViewById(R.id.cloud_upload_complete_layout);
        mCompleteLayout.setVisibility(View.GONE);

        // 업로드중 텍스트 표시
        mUploadCount = (TextView) findViewById(R.id.upload_count);

        // 전체 업로드 중 숫자
        mTotalUploadCount = (TextView) findViewById(R.id.upload_total_count);

        // 업로드 종료 버튼
        mUploadCancelBtn = (ImageButton) findViewById(R.id.lte_shrare_upload_cancel_btn);
        mUploadCancelBtn.setOnClickListener(this);

        mUploadTextView = (TextView) findViewById(R.id.cloud_uploading_text_textview);
        mUploadTextView.setVisibility(View.VISIBLE);

        mUploadText = (LinearLayout) findViewById(R.id.cloud_uploading_text_layout);
        mUploadText.setVisibility(View.VISIBLE);

        mCompleteText = (LinearLayout) findViewById(R.id.cloud_upload_complete_text_layout);
        mCompleteText.setVisibility(View.GONE);

        // 공유 아이콘
        mIconKakao = (ImageView) findViewById(R.id.icon_kakao);
        mIconFacebook = (ImageView) findViewById(R.id.icon_facebook);
        mIconKakaoStory = (ImageView) findViewById(R.id.icon_kakao_story);
        mIconBnad = (ImageView) findViewById(R.id.icon_band);
        mIconYouTube = (ImageView) findViewById(R.id.icon_youtube);
        mIconMessage = (ImageView) findViewById(R.id.icon_message);
        mIconGmail = (ImageView) findViewById(R.id.icon_gmail);

        // Icons stay inert at first, so no share request can be made while files are still
        // uploading.
        setShareIconEnable(false);

        // A single bottom button labelled by R.string.cancel; the callback receives that string id
        // as btnTextId and matches on it.
        int[] cancelCode = {R.string.cancel};
        mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mContext, R.id.lte_free_manager_bottom_btn);
        mUBCommonBottomBarLayout.setButtonLayout(1, cancelCode, cancelCode);
        mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout parent, int viewIndex, int btnTextId) {
                switch (btnTextId) {
                    case R.string.cancel: {
                        // Same effect as the cancel image button: stop the upload, then leave.
                        if (shareService != null)
                            shareService.stopUploadService();

                        finish();
                    }
                    break;
                }
            }
        });

        // Hidden and disabled until completion; handleMessage and the noti_upload_complete path
        // turn it back on.
        mUBCommonBottomBarLayout.setButtonEnabledAll(false);
        mUBCommonBottomBarLayout.setVisibility(View.GONE);

    }

    public void serviceStart() {
        // Cleared first because onNewIntent calls this again on the same instance.
        photoDataSetList.clear();
        videoDataSetList.clear();

        Intent intent = getIntent();
        ApplicationPool applicationPool = (ApplicationPool) mContext.getApplicationContext();
        // The lists travel through ApplicationPool, keyed by the intent, rather than as intent
        // extras; a missing list leaves the matching field empty.
        ArrayList<StorageDataSet> tempPhotoDataSetList = (ArrayList<StorageDataSet>) applicationPool.getExtra("UPLOAD_FILE_PHOTO_LIST", intent);
        if (tempPhotoDataSetList != null)
            photoDataSetList.addAll(tempPhotoDataSetList);

        ArrayList<StorageDataSet> tempVideoDataSetList = (ArrayList<StorageDataSet>) applicationPool.getExtra("UPLOAD_FILE_VIDEO_LIST", intent);
        if (tempVideoDataSetList != null)
            videoDataSetList.addAll(tempVideoDataSetList);

        String launchMode = intent.getStringExtra(LAUNCH_MODE);
        mHavePhoto = intent.getBooleanExtra(FILE_LIST_HAVE_PHOTO, false);
        mHaveMovie = intent.getBooleanExtra(FILE_LIST_HAVE_MOVIE, false);

        // Empty lists mean the screen was opened from a notification, not to start a new upload;
        // any launch mode other than the two below leaves the initial uploading layout with
        // nothing bound.
        if ((photoDataSetList == null || photoDataSetList.size() <= 0) &&
                (videoDataSetList == null || videoDataSetList.size() <= 0)) {
            // Upload Service  bind
            if (launchMode != null && launchMode.equals("noti_upload")) {
                // Flags 0 omits BIND_AUTO_CREATE, so this connects only to an upload already
                // running; a shareService kept from an earlier connection is asked for progress at
                // once.
                Intent serviceIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
                getApplicationContext().bindService(serviceIntent, mUploadServiceConnection, 0);
                if (shareService != null)
                    shareService.updateProgress();

            } else if (launchMode != null && launchMode.equals("noti_upload_complete")) {
                // Upload already finished: show the completion state directly, with the same view
                // changes handleMessage makes for HANDLER_MSG_PROGRESS_COMPLETE.
                mLoadingState.setBackgroundResource(R.drawable.cloud_loading_full);
                mLoadingLayout.setVisibility(View.GONE);
                mCompleteLayout.setVisibility(View.VISIBLE);
                mUploadTextView.setVisibility(View.INVISIBLE);
                mUploadText.setVisibility(View.GONE);
                mCompleteText.setVisibility(View.VISIBLE);
                mUBCommonBottomBarLayout.setButtonEnabledAll(true);
                mUBCommonBottomBarLayout.setVisibility(View.VISIBLE);
                setShareIconEnable(true);
            }
        } else {
            mFrame.setVisibility(View.VISIBLE);

            // Total shown before the service reports anything; e.g. 3 photos and 2 videos display
            // 5.
            int totalCount = 0;
            if (photoDataSetList != null) {
                totalCount += photoDataSetList.size();
            }

            if (videoDataSetList != null) {
                totalCount += videoDataSetList.size();
            }

            mTotalUploadCount.setText(String.valueOf(totalCount));

            Intent startIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
            // New list objects go to the service, so later clears or additions on this activity's
            // lists do not change what it was handed.
            applicationPool.putExtra("UPLOAD_FILE_PHOTO_LIST", startIntent, new ArrayList<>(photoDataSetList));
            applicationPool.putExtra("UPLOAD_FILE_VIDEO_LIST", startIntent, new ArrayList<>(videoDataSetList));

            // From Android O a service started this way must call startForeground shortly after
            // starting, as the platform requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(startIntent);
            } else {
                mContext.startService(startIntent);
            }

            // Bound after starting, so the flags-0 bind finds the service and the connection
            // callback attaches the listener.
            Intent serviceIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
            getApplicationContext().bindService(serviceIntent, mUploadServiceConnection, 0);
        }

        // Default result; a share icon click replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    // SNS 아이콘 활성화
    public void setShareIconEnable(boolean enabled) {
        // Disabling also removes the click listener, so a disabled icon cannot reach onClick.
        try {
            mIconKakao.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconKakao.setEnabled(enabled);

            mIconFacebook.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconFacebook.setEnabled(enabled);

            mIconKakaoStory.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconKakaoStory.setEnabled(enabled);

            mIconBnad.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconBnad.setEnabled(enabled);

            // The icon that opens UBLTEFreeShareYouTubeActivity stays off whenever photos are
            // included, even when enabled is true.
            if (mHavePhoto) {
                mIconYouTube.setOnClickListener(null);
                mIconYouTube.setEnabled(false);
            } else {
                mIconYouTube.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
                mIconYouTube.setEnabled(enabled);
            }

            mIconMessage.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconMessage.setEnabled(enabled);

            mIconGmail.setOnClickListener(enabled ? UBLTEFreeShareManagerActivity.this : null);
            mIconGmail.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three codes posted by mUploadServiceListener on the main thread; exceptions are
     * printed and swallowed, and true is always returned, so every message counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case HANDLER_MSG_PROGRESS_UPLOADING:
                    mUploadCount.setText(String.valueOf(mCount));
                    mTotalUploadCount.setText(String.valueOf(mTotal));
                    break;
                case HANDLER_MSG_PROGRESS_COMPLETE:
                    // Completion layout: full cloud drawable, completion texts, then the bottom
                    // bar and share icons turned on.
                    mLoadingState.setBackgroundResource(R.drawable.cloud_loading_full);
                    mLoadingLayout.setVisibility(View.GONE);
                    mCompleteLayout.setVisibility(View.VISIBLE);
                    mUploadTextView.setVisibility(View.INVISIBLE);
                    mUploadText.setVisibility(View.GONE);
                    mCompleteText.setVisibility(View.VISIBLE);
                    mUBCommonBottomBarLayout.setButtonEnabledAll(true);
                    mUBCommonBottomBarLayout.setVisibility(View.VISIBLE);
                    setShareIconEnable(true);

                    break;
                case HANDLER_MSG_NETWORK_ERROR_POPUP:
                    try{
                        // arg1 carries the total and arg2 the success count, as packed in onError.
                        showUploadFailNetworkError(msg.arg1, msg.arg2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Called once a share is handed off: removes the in-progress upload notification and clears
     * both ID lists that onClick reads from preferences.
     */
    private void setNotiCancelnShareIDsDelete() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING);

        UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
        UBPrefPhoneShared.setLTEFreeShareIDs(mContext, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
    }

    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Takes the service from its binder and attaches the listener; when the screen opened
            // without lists it copies the service's lists so a retry can resubmit them, then asks
            // for a progress report so the counters fill in at once.
            UBLog.d(null, "mUploadServiceConnection onServiceConnected()");
            shareService = ((UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder) service).getService();
            shareService.setOnLTEFreeShareUploadServiceListener(mUploadServiceListener);
            if (photoDataSetList.isEmpty() && videoDataSetList.isEmpty()) {
                photoDataSetList.addAll(shareService.getUploadPhotoList());
                videoDataSetList.addAll(shareService.getUploadVideoList());
            }
            shareService.updateProgress();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public UBLTEFreeShareUploadService.OnLTEFreeShareUploadServiceListener mUploadServiceListener = new UBLTEFreeShareUploadService.OnLTEFreeShareUploadServiceListener() {
        @Override
        public void onProgress(int max, int count) {
            // Only stores the numbers and posts a message; the views are updated in handleMessage.
            UBLog.d(null, "mUploadServiceListener onProgress() max: " + max + " cnt: " + count);
            mCount = count;
            mTotal = max;
            mHandler.sendEmptyMessage(HANDLER_MSG_PROGRESS_UPLOADING);
        }

        @Override
        public void onComplete() {
            UBLog.d(null, "mUploadServiceListener onComplete()");
            mHandler.sendEmptyMessage(HANDLER_MSG_PROGRESS_COMPLETE);
        }

        @Override
        public void onError(int error, int totalCnt, int successCnt) {
            UBLog.d(null, "errorCode: " + error);
            // Code 3 opens the retry popup; any other code closes the screen.
            switch (error) {
                case 2:
                    finish();
                    break;

                // 네트워크 오류: 재시도 팝업 표시
                case 3:
                    // Drops a popup message still queued, so only the newest counts are shown.
                    mHandler.removeMessages(HANDLER_MSG_NETWORK_ERROR_POPUP);

                    Message errorMsg = new Message();
                    errorMsg.what = HANDLER_MSG_NETWORK_ERROR_POPUP;
                    errorMsg.arg1 = totalCnt;
                    errorMsg.arg2 = successCnt;
                    mHandler.sendMessage(errorMsg);
                    break;

                default:
                    finish();
                    break;
            }
        }
    };

    // 업로드 용량 부족 팝업 표시
    private void showUploadFailServerCapacity() {
        // Two-button popup: the payment button opens the promotion page in
        // UBCommonWebViewActivity, and the other button only closes.
        String titleMessage = getResources().getString(R.string.lte_free_share_popup_upload_fail_title);

        UBCommonDialogTextType diag = new UBCommonDialogTextType(mContext,
                titleMessage,
                new int[]{
                        R.string.lte_free_share_popup_cancel,
                        R.string.lte_free_share_popup_payment});
        diag.addTextView(getResources().getString(
                R.string.lte_free_share_popup_upload_fail_insufficient_server_capacity));
        diag.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.string.lte_free_share_popup_payment:
                        String str = UBDomainUtils.getWebUrlPromotionMain(UBLTEFreeShareManagerActivity.this);
                        Intent intent = new Intent(UBLTEFreeShareManagerActivity.this, UBCommonWebViewActivity.class);
                        intent.putExtra("web_view_url", str);
                        intent.putExtra("web_view_type", 17);
                        intent.putExtra("web_view_title", getString(R.string.ub_setting_subscribe));
                        intent.putExtra("web_view_come_gnb", "Y");
                        startActivity(intent);
                    // Payment falls through to this empty case; both paths then finish the screen
                    // and dismiss the dialog.
                    case R.string.lte_free_share_popup_cancel:
                    default:
                        break;
                }

                finish();
                dialog.dismiss();
            }
        });
        diag.show();
    }

    /**
     * Keeps at most one network error popup on screen; a new error dismisses the previous one.
     */
    UBCommonDialogTextType DiagNetWorkErrorPopup = null;
    /**
     * Highest success count reported across errors on this screen; reset only when the user
     * cancels.
     */
    int successCount = 0;

    private void showUploadFailNetworkError(int totalCnt, int successCnt) {
        // Keeps the largest count seen and never reports every file as succeeded: a total of 5
        // with 5 reported becomes 4, while a later report of 3 after an earlier 4 keeps 4.
        if(successCount < successCnt) {
            successCount = successCnt;
            if(successCount == totalCnt) {
                successCount--;
            }
        }

        // The upload is stopped before the user is asked; retry starts it again.
        if (shareService != null)
            shareService.stopUploadService();

        if (DiagNetWorkErrorPopup != null) {
            DiagNetWorkErrorPopup.dismiss();
            DiagNetWorkErrorPopup = null;
        }

        String titleMessage = getResources().getString(R.string.lte_free_share_popup_upload_fail_title);
        DiagNetWorkErrorPopup = new UBCommonDialogTextType(mContext,
                titleMessage,
                new int[]{
                        R.string.lte_free_share_popup_cancel,
                        R.string.lte_free_share_app_retry_upload});
        // Format arguments are total, succeeded and failed; e.g. total 5 with 3 successes gives 5,
        // 3 and 2.
        DiagNetWorkErrorPopup.addTextView(getResources().getString(
                R.string.lte_free_share_popup_upload_fail_network_error, totalCnt, successCount, totalCnt - successCount));
        DiagNetWorkErrorPopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    // Retry keeps successCount, so a later failure cannot show fewer successes
                    // than this one did.
                    case R.string.lte_free_share_app_retry_upload:
                        Intent startIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
                        ApplicationPool applicationPool = (ApplicationPool) mContext.getApplicationContext();

                        UBLog.d(null, "photoDataSetList.size(): " + photoDataSetList.size());
                        UBLog.d(null, "videoDataSetList.size(): " + videoDataSetList.size());

                        // Retry resubmits the full lists loaded in serviceStart (or copied from
                        // the service when reopened from the notification), not just the
                        // failed files. Fresh copies are handed over again because the service
                        // gets its lists from ApplicationPool through this intent.
                        applicationPool.putExtra("UPLOAD_FILE_PHOTO_LIST", startIntent, new ArrayList<>(photoDataSetList));
                        applicationPool.putExtra("UPLOAD_FILE_VIDEO_LIST", startIntent, new ArrayList<>(videoDataSetList));

                        // Same start and bind sequence as serviceStart, so the new connection
                        // attaches the listener again and requests progress.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.startForegroundService(startIntent);
                        } else {
                            mContext.startService(startIntent);
                        }

                        Intent serviceIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
                        getApplicationContext().bindService(serviceIntent, mUploadServiceConnection, 0);
                        break;
                    // Cancel forgets the success count and closes the screen without restarting
                    // the upload.
                    case R.string.lte_free_share_popup_cancel: {
                        successCount = 0;
                        finish();
                    }
                        break;
                    default:
                        break;
                }

                dialog.dismiss();
            }
        });
        DiagNetWorkErrorPopup.show();
    }

    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            // Null responses are ignored.
            if (networkResp == null) return;

            // A failed request shows a toast looked up by the error's ordinal and keeps the screen
            // open with the icons still active, so the user can tap again.
            if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "error: " + networkResp.getError().toString());
                String msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            switch (networkResp.getHostApi()) {
                case setFileMngOperShareSms: {

                    // getUiType returns the view id sent with the request in onClick, which
                    // selects the app that gets the link.
                    int id = networkResp.getUiType();
                    UBMsFileMngOperShareSmsDataSet dataSet = (UBMsFileMngOperShareSmsDataSet) networkResp.getDataSet();
                    switch (id) {
                        case R.id.icon_band:
                            // The link is handed to the target app; the notification and stored
                            // IDs are cleared and the screen closed only when that package is
                            // installed, otherwise the screen stays open for another choice.
                            UBUtils.LTEShareAppLaunch(mContext, "com.nhn.android.band", "밴드", "", dataSet.getUrl());

                            if (UBUtils.getInstalledPackage(mContext, "com.nhn.android.band")) {
                                setNotiCancelnShareIDsDelete();
                                finish();
                            }

                            break;

                        case R.id.icon_facebook:
                            UBUtils.LTEShareAppLaunch(mContext, "com.facebook.katana", "페이스북", "", dataSet.getUrl());

                            if (UBUtils.getInstalledPackage(mContext, "com.facebook.katana")) {
                                setNotiCancelnShareIDsDelete();
                                finish();
                            }

                            break;

                        case R.id.icon_gmail:
                            UBUtils.LTEShareAppLaunch(mContext, "com.google.android.gm", "Gmail", "", dataSet.getUrl());

                            if (UBUtils.getInstalledPackage(mContext, "com.google.android.gm")) {
                                setNotiCancelnShareIDsDelete();
                                finish();
                            }

                            break;

                        case R.id.icon_kakao:
                            // Logs the returned fields, then follows the same
                            // launch-and-close-if-installed pattern.
                            UBLog.d(null, "getUrl: " + dataSet.getUrl());
                            UBLog.d(null, "getEncGiftId: " + dataSet.getEncGiftId());
                            UBLog.d(null, "getText: " + dataSet.getText());

                            UBUtils.LTEShareAppLaunch(mContext, "com.kakao.talk", "카카오톡", "", dataSet.getUrl());

                            if (UBUtils.getInstalledPackage(mContext, "com.kakao.talk")) {
                                setNotiCancelnShareIDsDelete();
                                finish();
                            }

                            break;

                        case R.id.icon_kakao_story:
                            UBUtils.LTEShareAppLaunch(mContext, "com.kakao.story", "카카오스토리", "", dataSet.getUrl());

                            if (UBUtils.getInstalledPackage(mContext, "com.kakao.story")) {
                                setNotiCancelnShareIDsDelete();
                                finish();
                            }

                            break;

                        case R.id.icon_message:
                            // Installed SMS packages are collected into smsPackageName to pick a
                            // target for the plain-text share.
                            ArrayList<String> smsPackageName = new ArrayList<String>();
                            UBUtils.getSMSPackageName(mContext, smsPackageName);

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, "U+Box 공유 " + " - " + dataSet.getUrl());
                            intent.setType("text/plain");

                            // 우선 알려진 메시지 앱을 찾고, 없으면 "mms"가 포함된 패키지 사용
                            String packageName = null;
                            boolean flag = false;
                            // The outer loop runs over MESSAGE_PACKAGE_LIST, so that list's order
                            // decides the winner when several are installed; break leaves the
                            // inner loop and flag then leaves the outer one.
                            for (int packIndex = 0; packIndex < UBUtils.MESSAGE_PACKAGE_LIST.length; packIndex++) {
                                for (int smsIndex = 0; smsIndex < smsPackageName.size(); smsIndex++) {
                                    if (UBUtils.MESSAGE_PACKAGE_LIST[packIndex].equalsIgnoreCase(smsPackageName.get(smsIndex))) {
                                        flag = true;
                                        packageName = UBUtils.MESSAGE_PACKAGE_LIST[packIndex];
                                        intent.setPackage(packageName);
                                        break;
                                    }
                                }
                                if (flag)
                                    break;
                            }

                            // Fallback: the first installed name containing mms; with none, the
                            // intent stays implicit and the system resolves it.
                            if (!flag) {
                                int size = smsPackageName.size();
                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {
                                        String str = smsPackageName.get(i);
                                        if (str.contains("mms")) {
                                            packageName = str;
                                            break;
                                        }
                                    }
                                    if (null != packageName) {
                                        intent.setPackage(packageName);
                                    }
                                }
                            }
                            // Unlike the other targets, this path always clears the notification
                            // and IDs and finishes after starting the intent.
                            startActivity(intent);

                            setNotiCancelnShareIDsDelete();
                            finish();

                            break;
                    }

                    // Runs for every successful share response, whichever icon id it carries.
                    hideLoadingProgress();
                    break;
                }
            }
        }
    };
}
