/*
 * Upload home screen: rows that open pickers for device photos, videos, music and all files, a row
 * that opens the sending manager, an auto-backup on/off switch, and a status area describing
 * backup conditions. onCreate builds the views, reads the saved backup network and charging
 * settings once, wires NewContents listeners and registers one receiver. Battery, connectivity and
 * NewContents results update the charging flag, network type and upload count, then schedule a
 * debounced redraw through mHandler into updateAutoBackupCondition. The switch goes through
 * setAutoBackupToOn or setAutoBackupToOff, which write preferences, keep mIsAutoBackupState in
 * step and broadcast a setting change. Dialogs that revert the switch rely on the one-shot
 * mIsProcessSwitchChange flag.
 */
package lg.uplusbox.controller.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.BackupPopupActivity;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.controller.upload.picture_video.UBUploadGalleryActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * UBUploadActivity
 * Main, 업로드 화면
 */
public class UBUploadActivity extends UBBaseActivity implements Handler.Callback {
    /**
     * Result code a started picker can return to make this screen close as well; onActivityResult
     * checks it for every request code.
     */
    public static final int ACTIVITY_RESULT_NEED_FINISH = 1;
    /**
     * The only message this Activity's handler uses; each one triggers a redraw of the backup
     * status area in handleMessage.
     */
    private static final int HANDLER_MESSAGE_UPDATE_CONDITION = 0;

    /**
     * 신규 콘텐츠 조회
     */
    private NewContents mNewContents = null;

    /************************************
     * UI
     ************************************/
    /**
     * Title
     * */
    private ImageButton mCancelIcon;

    /**
     * 파일 업로드 레이아웃
     * */
    private LinearLayout mUploadFile;

    /**
     * 기기 사진 - OnClick
     * */
    private LinearLayout mPhonePhoto;

    /**
     * 기기 동영상 - OnClick
     * */
    private LinearLayout mPhoneVideo;

    /**
     * 기기 음악 - OnClick
     * */
    private LinearLayout mPhoneMusic;

    /**
     * 기기 모든 파일 - OnClick
     * */
    private LinearLayout mPhoneAllFile;

    /**
     * 백업 사용 On/Off
     * */
    private Switch mBackupSwitch;
    /**
     * Rule for this flag: set it false only right before a setChecked call that actually flips the
     * switch. CompoundButton calls the listener only on a real change, and the listener resets the
     * flag to true.
     */
    private boolean mIsProcessSwitchChange = true;  // 사용자가 Switch Change를 눌려서 SetChecked() 처리된 것과, 다이얼로그 취소 버튼등 시스템에서 처리된 것들을 구분하기위해 사용
    /**
     * Mirrors the saved switch preference. When false, the status area shows only the saved
     * settings. When true, it shows live state from the device charging flag, network type and
     * backup service.
     */
    private boolean mIsAutoBackupState;

    /**
     * 백업 아이콘
     * */
    private ImageView mBackUpAni;
    /**
     * Taken from the background of mBackUpAni in initLayout and started at once. It is shown and
     * hidden by toggling the view's visibility, and stopped in onDestroy.
     */
    private AnimationDrawable mBackUpAniDrawable;

    /**
     * 백업 상태 표출
     * */
    private TextView mBackUpConditionText;

    /**
     * 백업 리스트 목록
     * */
    private LinearLayout mBackUpListTextLayout;
    /**
     * Shows either the folder and content-type summary or the pending file count; it is hidden
     * while a backup runs.
     */
    private TextView mBackUpListText;
    /**
     * Holds the phone-data line built by updateAutoBackupConditionForData; it is hidden whenever
     * the backup service is active.
     */
    private LinearLayout mBackUpDataListTextLayout;
    private TextView mBackUpDataListText;

    private boolean misNetWorkConnected = false;
    private int mConNetWorkType = -1;
    private boolean isBatCharging = false;
    private boolean isRunBackup = false;

    /**
     * Built with this Activity as its Callback, so messages go to handleMessage below. It uses the
     * looper of the thread that creates the Activity.
     */
    public Handler mHandler = new Handler(this);
    /**
     * Kept as a field so that onPause can cancel it; cancelling runs its OnCancelListener, which
     * turns the switch back on.
     */
    public UBCommonDialogTextType mAutoBackupDialog = null;
    /**
     * Kept as a field so that onPause can cancel it; cancelling runs its OnCancelListener, which
     * turns the switch back off.
     */
    public UBCommonDialogTextType m3gChargeDialog = null;
    /**
     * Shared by every click in mOnClickListener; a click it reports as a double click is dropped
     * before the view id is checked.
     */
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(200);

    int mCurSettingAutoBackupNetworkType;   // 세팅 자동 백업 네트워크 타입 (131072: 모바일데이터, 65536: WiFi)
    /**
     * Loaded once in initValue; nothing else in this class reassigns it, so the status text uses
     * the value read at creation.
     */
    boolean mCurSettingAutoBackupCharging;  // 세팅 자동 백업 충전 여부
    /**
     * Starts false and is set by each ACTION_BATTERY_CHANGED broadcast; it is true only for AC,
     * USB or wireless plugging.
     */
    boolean mCurDeviceIsCharging;   // 현재 기기 충전 여부
    /**
     * CONNECTIVITY_CHANGE 수신 시 NetworkInfo.getType() 값
     */
    int mCurDeviceNetworkType; // 현재 기기 네트워크 타입

    /**
     * 자동백업 시 업로드할 파일 개수 변수
     */
    int mCurUploadFileCount = 0;
    private boolean dataCountCheckIng = false;
    /**
     * Rebuilt from scratch on every updateAutoBackupConditionForData call, then prefixed or left
     * bare according to the branch taken.
     */
    private String phoneDataStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ub_upload_layout);

        // Must run before the receiver is registered: the broadcast handlers and handleMessage
        // write to the views that initLayout looks up.
        initLayout();

        // Takes a snapshot of the saved backup network and charging settings that the status
        // branches compare against.
        initValue();

        // NewContents
        initNewContents();

        // Broadcast register
        uploadBroadcastReceiver();

        // Sends a statistics event for opening the upload home screen; this happens once per
        // creation, not on each resume.
        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume asks for fresh counts on the shared thread pool. The results come back
        // through the onNewCount listener set in initNewContents.
        new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling rather than dismissing matters here: only cancel runs the OnCancelListener
        // that puts the switch back to the state the dialog was guarding.
        if(mAutoBackupDialog != null && mAutoBackupDialog.isShowing()) {
            mAutoBackupDialog.cancel();
        }

        if(m3gChargeDialog != null && m3gChargeDialog.isShowing()) {
            m3gChargeDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounced redraw, so handleMessage cannot touch views after the
        // Activity is gone.
        mHandler.removeMessages(HANDLER_MESSAGE_UPDATE_CONDITION);

        // Pairs with the registerReceiver call in onCreate; this Activity registers the receiver
        // exactly once.
        unregisterReceiver(mBroadcastReceiver);


        if(mBackUpAniDrawable != null) {
            mBackUpAniDrawable.stop();
        }

        super.onDestroy();
    }

    /**
     * 업로드 화면 Layout 설정
     */
    public void initLayout() {
        // On Lollipop and later, the window draws its own status bar background so that the app
        // color can be applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));
        }

        // Applies the app font to every text view under the root layout before any listeners are
        // attached.
        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.upload_activity_layout));

        // (1) 헤더의 뒤로가기 버튼
        mCancelIcon = (ImageButton) findViewById(R.id.cancelIcon);
        // All six clickable views share mOnClickListener, which tells them apart by view id.
        mCancelIcon.setOnClickListener(mOnClickListener);


        // (4) 업로드 파일
        mUploadFile = (LinearLayout) findViewById(R.id.upload_file);
        mUploadFile.setOnClickListener(mOnClickListener);

        // (5) 기기 사진
        mPhonePhoto = (LinearLayout) findViewById(R.id.phone_picture);
        mPhonePhoto.setOnClickListener(mOnClickListener);

        // 기기 동영상
        mPhoneVideo = (LinearLayout) findViewById(R.id.phone_video);
        mPhoneVideo.setOnClickListener(mOnClickListener);

        // 기기 음악
        mPhoneMusic = (LinearLayout) findViewById(R.id.phone_music);
        mPhoneMusic.setOnClickListener(mOnClickListener);

        // 기기 모든 파일
        mPhoneAllFile = (LinearLayout) findViewById(R.id.phone_all_file);
        mPhoneAllFile.setOnClickListener(mOnClickListener);

        // Switch
        mIsAutoBackupState = UBPrefPhoneShared.getAutoBackupUseBtnState(mContext);

        // 백업 스위치
        mBackupSwitch = (Switch) findViewById(R.id.up_upload_backup_switch);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not run the on or off logic.
        mBackupSwitch.setChecked(mIsAutoBackupState);


        // 백업 스위치 리스너
        mBackupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                UBLog.d(null, "onCheckedChanged() : " + isChecked);

                // 연속 변경 방지를 위해 잠시 비활성화
                mBackupSwitch.setEnabled(false);

                // Builds a new main-thread Handler on each change to enable the switch again after
                // 1100 ms. The disable step runs before the flag check, so programmatic changes
                // also lock the switch briefly.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBackupSwitch.setEnabled(true);
                    }
                }, 1100);


                /********************************************************************************
                 // mIsProcessSwitchChange : true  은 사용자가 체크박스 버튼을 클릭하여 바뀐 ture/false 값임
                 //                          false 는 사용자가 다른 이벤트로 인하여 ( 다이얼로그 취소 또는 switch로 true/false값 처리 ) 체크박스 버튼이 바뀐 값임
                 //                          ( 즉 false 처리 됐을 경우에는 리스너로 들어오는 true/false값이 사용자가 버튼을 클릭한 값이 아니므로 그냥 return 처리 함)
                 // Switch 체크를 프로그램적으로 변경할 때 사용자 실행에 의한 Change 인지 다른 Callback 에 의한 Change 인지를 구분 */
                if (!mIsProcessSwitchChange) {
                    // Consumes the one-shot flag: this change came from a dialog callback rather
                    // than the user, so the on or off logic is skipped.
                    mIsProcessSwitchChange = true;
                    return;
                }

                if (isChecked) {
                    // Reads the network preference directly rather than the cached field. Only the
                    // STATUS_4G setting makes the user confirm before backup is turned on.
                    if (UBPrefPhoneShared.getAutoBackupNetworkType(UBUploadActivity.this.mActivity) == AgStatusInfo.STATUS_4G) {
                        /**
                         * 모바일데이터로 자동 업로드 시 요금 안내 팝업
                         */
                        m3gChargeDialog = new UBCommonDialogTextType(UBUploadActivity.this.mActivity, R.string.change_id_popup_title, new int[] { R.string.common_dialog_button_ok });

                        // Adds the body text that explains mobile-data backup to the confirmation
                        // dialog.
                        m3gChargeDialog.addTextView(getResources().getString(R.string.ub_setting_auto_backup_data_toast_msg));
                        // Button callbacks receive the string resource id the button was created
                        // with, so the check compares against that id.
                        m3gChargeDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming turns backup on. dismiss does not run the cancel
                                // listener, so the switch stays checked.
                                if(which == R.string.common_dialog_button_ok) {
                                    setAutoBackupToOn();
                                    m3gChargeDialog.dismiss();
                                }
                            }
                        });
                        // Back press, or a cancel from onPause, reverts the switch to off without
                        // turning backup off again.
                        m3gChargeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                mIsProcessSwitchChange = false;
                                mBackupSwitch.setChecked(false);
                                m3gChargeDialog.dismiss();
                            }
                        });
                        m3gChargeDialog.show();
                    } else {
                        setAutoBackupToOn();
                    }
                } else {
                    // Turning the switch off may open a confirmation dialog if a backup is
                    // running; see setAutoBackupToOff.
                    setAutoBackupToOff();
                }

                // Set after every user toggle, on or off. On the non-4G on path, setAutoBackupToOn
                // has already read this flag before it is set here.
                UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(UBUploadActivity.this.mContext, true);
            }
        });

        // (6) 백업 아이콘
        mBackUpConditionText = (TextView) findViewById(R.id.auto_backup_condition_text);

        mBackUpAni = (ImageView) findViewById(R.id.bottom_text_ani);
        mBackUpAni.setVisibility(View.GONE);
        // The cast requires the view's background to be an AnimationDrawable. It starts while
        // hidden, so showing the view later displays it already running.
        mBackUpAniDrawable = (AnimationDrawable) mBackUpAni.getBackground();
        mBackUpAniDrawable.start();

        // (7) 백업 파일/용량
        mBackUpListTextLayout = (LinearLayout)findViewById(R.id.auto_backup_list_text_layout);
        mBackUpListText = (TextView) findViewById(R.id.auto_backup_list_text);

        mBackUpDataListTextLayout = (LinearLayout)findViewById(R.id.auto_backup_data_text_layout);
        mBackUpDataListText = (TextView) findViewById(R.id.auto_backup_data_text);

    }

    public void initValue() {
        // Compared against AgStatusInfo.STATUS_4G and STATUS_WIFI in the status methods.
        mCurSettingAutoBackupNetworkType = UBPrefPhoneShared.getAutoBackupNetworkType(mContext);
        mCurSettingAutoBackupCharging = UBPrefPhoneShared.getAutoBackupCharging(mContext);
    }

    /**
     * Treats device network types 6 and 0 as the mobile network. The field starts at 0, so before
     * any CONNECTED broadcast the device counts as being on mobile data.
     */
    public boolean isCurDeviceNetLTE() {
        if(mCurDeviceNetworkType == 6 || mCurDeviceNetworkType == 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Debounce: each call cancels the pending redraw and schedules a new one 500 ms later. Three
     * battery broadcasts 100 ms apart give one redraw, 500 ms after the last.
     */
    public void updateAutoBackupConditionRun() {
        mHandler.removeMessages(HANDLER_MESSAGE_UPDATE_CONDITION);
        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_UPDATE_CONDITION, 500);
    }

    /**
     * Redraws the status line and file line from mIsAutoBackupState, the two cached settings, the
     * live charging flag, isCurDeviceNetLTE and whether the backup service is running. Where the
     * settings' conditions are met and the service is active, it shows the running text with the
     * animation. Where they are met and it is idle, it shows the settings and folder summary.
     * Where they are not met, it shows what it is waiting for plus mCurUploadFileCount. It always
     * ends by redrawing the phone-data line.
     */
    public void updateAutoBackupCondition() {
        // 자동백업 서비스가 실행중인지
        boolean isAutoBackupServiceActive = ((UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName()) && UBCurAutoBackupService.getAutoBackupServiceState() != 0)? true : false);

        // Backup is switched off, so only the saved conditions and what would be backed up are
        // shown; live device state is ignored. The value STATUS_4G is shown as mobile data, and every
        // other value is shown as WiFi.
        if(!mIsAutoBackupState) {
            // 모바일데이터 + 충전시
            if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging) {
                // Arguments alternate text and color, and each pair becomes one colored span; here
                // five pieces build the network, connection and charging phrase.
                SpannableStringBuilder sb = getSpannableStringBuilder("모바일데이터", 0xFF2657C5,
                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 시", 0xFF2657C5);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);

            }else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {
                SpannableStringBuilder sb = getSpannableStringBuilder("모바일데이터", 0xFF2657C5,
                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 무관", 0xFF2657C5);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
            }else if(mCurSettingAutoBackupNetworkType != AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging) {
                SpannableStringBuilder sb = getSpannableStringBuilder("WiFi", 0xFF2657C5,
                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 시", 0xFF2657C5);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
            }else if(mCurSettingAutoBackupNetworkType != AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {
                SpannableStringBuilder sb = getSpannableStringBuilder("WiFi", 0xFF2657C5,
                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 무관", 0xFF2657C5);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
            }
            // The running animation never shows while the switch is off, even if the service is
            // active.
            mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder sb2;
            // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
            if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                // Black "0 개 " contains 개, so getSpanable also bolds it; "백업할 파일 " stays regular
                // weight.
                sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
            }else {
                // The folder count result is passed as the text of the first pair, so it is cast
                // to String in getSpannableStringBuilder.
                sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                        "의 ", Color.BLACK,UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
            }
            mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
            mBackUpListTextLayout.setVisibility(View.VISIBLE);

            // 데이터 항목 표출 로직
            updateAutoBackupConditionForData(mContext);
            // Returns early because the phone-data line was already drawn; the shared call at the
            // end is only for the switched-on branches.
            return;
        }


        // 모바일데이터 설정, 충전 시, 기기 모바일망, 충전 중
        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (mCurSettingAutoBackupCharging) && (isCurDeviceNetLTE()) && (mCurDeviceIsCharging)) {
            // Setting is mobile data with charging required, and the device is on mobile and
            // charging, so all conditions hold; the service state alone picks the text.
            if(isAutoBackupServiceActive) {
                SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                        " 중 입니다", 0xFF3F3F3F);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.VISIBLE);
                mBackUpListTextLayout.setVisibility(View.GONE);
            }else {
                // Conditions hold but no backup is running, so the line restates the saved
                // conditions instead of a waiting message.
                SpannableStringBuilder sb = getSpannableStringBuilder("모바일데이터", 0xFF2657C5,
                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 시", 0xFF2657C5);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                SpannableStringBuilder sb2;
                // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
                if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                    sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
                }else {
                    sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                            "의 ", Color.BLACK, UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
                }
                mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);

            }

        }else
            // 모바일데이터 설정, 충전 시, 기기 모바일망, 충전 안 함
            if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (mCurSettingAutoBackupCharging) && (isCurDeviceNetLTE()) && (!mCurDeviceIsCharging)) {
                // Mobile network present but no charger: the line says it is waiting for the cable
                // and shows the count from NewContents, for example 12 as "12개 " in bold.
                SpannableStringBuilder sb = getSpannableStringBuilder("충전 케이블", 0xFF2657C5,
                        " 연결 대기중", Color.BLACK);
                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                SpannableStringBuilder sb2;
                sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                        (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);
            }else
                // 모바일데이터 설정, 충전 시, 기기 모바일망 아님, 충전 중
                if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (mCurSettingAutoBackupCharging) && (!isCurDeviceNetLTE()) && (mCurDeviceIsCharging)) {
                    // Mobile-data setting with charging on a non-mobile network still counts as
                    // conditions met, so a running service shows progress here too.
                    if(isAutoBackupServiceActive) {
                        SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                                " 중 입니다", 0xFF3F3F3F);
                        mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                        mBackUpAni.setVisibility(View.VISIBLE);
                        mBackUpListTextLayout.setVisibility(View.GONE);
                    }else {
                        // Same idle text as the on-mobile, charging case, because the network type
                        // is not tested for it.
                        SpannableStringBuilder sb = getSpannableStringBuilder("모바일데이터", 0xFF2657C5,
                                " 접속 중, 스마트폰 ", Color.BLACK, "충전 시", 0xFF2657C5);
                        mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                        mBackUpAni.setVisibility(View.GONE);

                        SpannableStringBuilder sb2;
                        // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
                        if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                            sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
                        }else {
                            sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                                    "의 ", Color.BLACK, UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
                        }
                        mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                        mBackUpListTextLayout.setVisibility(View.VISIBLE);
                    }

                }else
                    // 모바일데이터 설정, 충전 시, 기기 모바일망 아님, 충전 안 함
                    if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (mCurSettingAutoBackupCharging) && (!isCurDeviceNetLTE()) && (!mCurDeviceIsCharging)) {
                        // Same waiting-for-charger output as the mobile-network case: only the
                        // charging flag decides it.
                        SpannableStringBuilder sb = getSpannableStringBuilder("충전 케이블", 0xFF2657C5,
                                " 연결 대기중", Color.BLACK);
                        mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                        mBackUpAni.setVisibility(View.GONE);

                        SpannableStringBuilder sb2;
                        sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                                (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                        mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                        mBackUpListTextLayout.setVisibility(View.VISIBLE);
                    }else
                        // 모바일데이터 설정, 충전 무관
                        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (!mCurSettingAutoBackupCharging)) {
                            // Mobile-data setting without charging ignores both device network and
                            // charging state; only the service state changes the text.
                            if(isAutoBackupServiceActive) {
                                SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                                        " 중 입니다", 0xFF3F3F3F);
                                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                mBackUpAni.setVisibility(View.VISIBLE);
                                mBackUpListTextLayout.setVisibility(View.GONE);

                            }else {
                                // Idle case for the mobile-data, charging-not-required setting:
                                // settings phrase plus folder summary.
                                SpannableStringBuilder sb = getSpannableStringBuilder("모바일데이터", 0xFF2657C5,
                                        " 접속 중, 스마트폰 ", Color.BLACK, "충전 무관", 0xFF2657C5);
                                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                mBackUpAni.setVisibility(View.GONE);

                                SpannableStringBuilder sb2;
                                // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
                                if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                                    sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
                                }else {
                                    sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                                            "의 ", Color.BLACK, UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
                                }
                                mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                mBackUpListTextLayout.setVisibility(View.VISIBLE);

                            }

                        }else
                            // WiFi 설정, 충전 시, 기기 모바일망, 충전 중
                            if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (mCurSettingAutoBackupCharging) && (isCurDeviceNetLTE()) && (mCurDeviceIsCharging)) {
                                // With the WiFi setting, being on the mobile network means waiting
                                // for WiFi, whatever the charging state. If the setting is neither
                                // STATUS_4G nor STATUS_WIFI, no branch in this chain matches and the status
                                // and file lines keep their previous text.
                                SpannableStringBuilder sb = getSpannableStringBuilder("WIFI", 0xFF2657C5,
                                        " 연결 대기중", Color.BLACK);
                                // Waiting for WiFi is reported even while charging, because the
                                // device is on the mobile network.
                                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                mBackUpAni.setVisibility(View.GONE);

                                SpannableStringBuilder sb2;
                                sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                                        (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                                mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                mBackUpListTextLayout.setVisibility(View.VISIBLE);

                            }else
                                // WiFi 설정, 충전 시, 기기 모바일망, 충전 안 함
                                if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (mCurSettingAutoBackupCharging) && (isCurDeviceNetLTE()) && (!mCurDeviceIsCharging)) {
                                    // Same WiFi waiting text when not charging: the mobile network
                                    // alone blocks the WiFi setting.
                                    SpannableStringBuilder sb = getSpannableStringBuilder("WIFI", 0xFF2657C5,
                                            " 연결 대기중", Color.BLACK);
                                    mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                    mBackUpAni.setVisibility(View.GONE);

                                    SpannableStringBuilder sb2;
                                    sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                                            (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                                    mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                    mBackUpListTextLayout.setVisibility(View.VISIBLE);
                                }else
                                    // WiFi 설정, 충전 시, 기기 모바일망 아님, 충전 중
                                    if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (mCurSettingAutoBackupCharging) && (!isCurDeviceNetLTE()) && (mCurDeviceIsCharging)) {
                                        // WiFi setting, off the mobile network and charging: all
                                        // conditions hold, so a running service shows progress.
                                        if(isAutoBackupServiceActive) {
                                            SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                                                    " 중 입니다", 0xFF3F3F3F);
                                            mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                            mBackUpAni.setVisibility(View.VISIBLE);
                                            mBackUpListTextLayout.setVisibility(View.GONE);

                                        }else {
                                            // Idle with conditions met: the saved WiFi and
                                            // charging phrase plus the folder summary.
                                            SpannableStringBuilder sb = getSpannableStringBuilder("WIFI", 0xFF2657C5,
                                                    " 접속 중, 스마트폰 ", Color.BLACK, "충전 시", 0xFF2657C5);
                                            mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                            mBackUpAni.setVisibility(View.GONE);

                                            SpannableStringBuilder sb2;
                                            // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
                                            if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                                                sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
                                            }else {
                                                sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                                                        "의 ", Color.BLACK, UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
                                            }
                                            mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                            mBackUpListTextLayout.setVisibility(View.VISIBLE);
                                        }

                                    }else
                                        // WiFi 설정, 충전 시, 기기 모바일망 아님, 충전 안 함
                                        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (mCurSettingAutoBackupCharging) && (!isCurDeviceNetLTE()) && (!mCurDeviceIsCharging)) {
                                            // Off the mobile network but not charging: waiting for
                                            // the charger, with the NewContents count.
                                            SpannableStringBuilder sb = getSpannableStringBuilder("충전 케이블", 0xFF2657C5,
                                                    " 연결 대기중", Color.BLACK);
                                            mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                            mBackUpAni.setVisibility(View.GONE);

                                            SpannableStringBuilder sb2;
                                            sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                                                    (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                                            mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                            mBackUpListTextLayout.setVisibility(View.VISIBLE);
                                        }else
                                            // WiFi 설정, 충전 무관, 기기 모바일망
                                            if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (!mCurSettingAutoBackupCharging) && (isCurDeviceNetLTE())) {
                                                // WiFi setting without charging while on the mobile
                                                // network: waiting for WiFi whatever the charge
                                                // state.
                                                SpannableStringBuilder sb = getSpannableStringBuilder("WIFI", 0xFF2657C5,
                                                        " 연결 대기중", Color.BLACK);
                                                mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                                mBackUpAni.setVisibility(View.GONE);

                                                SpannableStringBuilder sb2;
                                                sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK,
                                                        (this.mCurUploadFileCount + "개 ") , Color.BLACK);

                                                mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                                mBackUpListTextLayout.setVisibility(View.VISIBLE);
                                            }else
                                                // WiFi 설정, 충전 무관, 기기 모바일망 아님
                                                if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (!mCurSettingAutoBackupCharging) && (!isCurDeviceNetLTE())) {
                                                    // WiFi setting without charging while off the mobile
                                                    // network: conditions hold, so the service state
                                                    // picks the text.
                                                    if(isAutoBackupServiceActive) {
                                                        SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                                                                " 중 입니다", 0xFF3F3F3F);
                                                        mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                                        mBackUpAni.setVisibility(View.VISIBLE);
                                                        mBackUpListTextLayout.setVisibility(View.GONE);
                                                    }else {
                                                        // Idle text for WiFi with charging not required,
                                                        // followed by the folder and content-type summary.
                                                        SpannableStringBuilder sb = getSpannableStringBuilder("WIFI", 0xFF2657C5,
                                                                " 접속 중, 스마트폰 ", Color.BLACK, "충전 무관", 0xFF2657C5);
                                                        mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                                                        mBackUpAni.setVisibility(View.GONE);

                                                        SpannableStringBuilder sb2;
                                                        // 백업할 콘텐츠가 없으면 0개, 있으면 폴더 수와 콘텐츠 종류 표시
                                                        if(UBUtils.getBackupContentTypeList(mContext).isEmpty()) {
                                                            sb2 = getSpannableStringBuilder("백업할 파일 ", Color.BLACK, "0 개 ", Color.BLACK);
                                                        }else {
                                                            sb2 = getSpannableStringBuilder(UBUtils.getBackupFolderCnt(mContext), 0xFF2657C5,
                                                                    "의 ", Color.BLACK, UBUtils.getBackupContentTypeList(mContext), 0xFF2657C5);
                                                        }
                                                        mBackUpListText.setText(sb2, TextView.BufferType.SPANNABLE);
                                                        mBackUpListTextLayout.setVisibility(View.VISIBLE);

                                                    }

                                                }

        // 데이터 항목 표출 로직
        updateAutoBackupConditionForData(mContext);
    }

    /**
     * 문자열, 색상 쌍을 파라미터로 받아 하나의 SpannableStringBuilder로 만든다
     *
     * @param strs 문자열, 색상 순서의 값
     * @return 조합된 SpannableStringBuilder, strs가 null이면 null
     */
    public SpannableStringBuilder getSpannableStringBuilder(Object... strs) {
        // A null varargs array yields null, and callers pass it straight to setText; an empty call
        // yields an empty builder.
        if (strs == null)
            return null;

        // Entries are read as pairs (text, color). An odd count throws on the final strs[i+1], and
        // the pieces appended so far are still returned.
        final int strSize = strs.length;

        SpannableStringBuilder str = new SpannableStringBuilder();

        try {
            for (int i = 0; i < strSize; i++) {
                // Only even indexes start a pair; odd ones are the colors read alongside them. For
                // ("A", c1, "B", c2), i=0 appends A in c1 and i=2 appends B in c2.
                if ((i % 2) == 0) {
                    str.append(getSpanable((String) strs[i], (Integer)strs[i+1]));
                }
            }
        } catch (Exception e) {
            // A wrong element type, such as a non-String text, also lands here; the partially
            // built text is returned rather than nothing.
            e.printStackTrace();

            return str;
        }

        return str;
    }

    /**
     * Colors the whole text and adds bold only when the color is exactly Color.BLACK and the text
     * contains 개. "3개 " in black is bold; the same text in any other color is not.
     */
    public Spannable getSpanable(String str, int color) {
        Spannable spannable = new SpannableString(str);
        // The span covers the full text with flags 0.
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 0);

        // 볼드출력
        if(str.contains("개") && color == Color.BLACK) {
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spannable.length(), 0);
        }
        return spannable;
    }


    /**
     * Builds a slash-separated list of the phone-data kinds enabled in preferences, then shows it,
     * hides it or adds the "백업할 폰데이터: " label based on the service state, the switch and the same
     * setting, network and charging combinations as updateAutoBackupCondition. The setting
     * branches are separate ifs, but their conditions exclude each other, so at most one runs. A
     * network setting that is neither STATUS_4G nor STATUS_WIFI leaves the text as it was.
     */
    private void updateAutoBackupConditionForData(Context context) {
        // Reset first, because the field keeps the labelled text from the previous call.
        phoneDataStr = "";
        if (UBPrefPhoneShared.getAutoBackupContact(context)) { // 주소록체크시.
            phoneDataStr += "주소록/ ";
        }
        if (UBPrefPhoneShared.getAutoBackupCallHistory(context)) { // 통화목록 체크시.
            phoneDataStr += "통화목록/ ";
        }

        if (UBPrefPhoneShared.getAutoBackupMessage(context)) { // 문자메세지 체크.
            phoneDataStr += "메시지/ ";
        }
        if (UBPrefPhoneShared.getAutoBackupCalendar(context)) {// 일정 체크시
            phoneDataStr += "캘린더/ ";
        }
        if (UBPrefPhoneShared.getAutoBackupApps(context)) {// 앱설정 체크시
            phoneDataStr += "내 앱/ ";
        }

        // Removes the trailing separator: "주소록/ 메시지/ " has its last "/ " at index 8 and becomes
        // "주소록/ 메시지". With nothing enabled the index is -1 and the string stays empty.
        int i = phoneDataStr.lastIndexOf("/ ");
        if(i > 0) {
            phoneDataStr = phoneDataStr.substring(0, i);
            UBLog.d(null, "phoneDataStr: " + phoneDataStr + " i:" + i);
        }


        // While a backup runs, the whole phone-data row is hidden and no text is set.
        boolean isAutoBackupServiceActive = (UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName()) && UBCurAutoBackupService.getAutoBackupServiceState() != 0);

        if(isAutoBackupServiceActive) {
            mBackUpDataListTextLayout.setVisibility(View.GONE);
            return;
        }else {
            mBackUpDataListTextLayout.setVisibility(View.VISIBLE);
        }

        // Switched off: always labelled, with "없음" when no data kind is enabled.
        if(!mIsAutoBackupState) {
            if(phoneDataStr.isEmpty()) {
                phoneDataStr = "백업할 폰데이터: " + "없음";
            }else {
                phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
            }

            mBackUpDataListText.setText(phoneDataStr);
            return;
        }

        // 모바일데이터 + 충전 시
        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (mCurSettingAutoBackupCharging)) {
            // Mobile-data setting with charging required: on the mobile network the text is
            // unlabelled only while charging.
            if(isCurDeviceNetLTE()) {
                if(mCurDeviceIsCharging) {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        // Charging on the mobile network: the bare list is shown without the
                        // label.
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }else {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        // Not charging: the list gets the label prefix.
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }
            }else {
                if(mCurDeviceIsCharging) {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        // Off the mobile network but charging: the bare list, as in the on-network
                        // charging case.
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }else {
                    if(phoneDataStr.isEmpty()) {
                        // Not charging off the mobile network: labelled, or labelled "없음" when
                        // empty.
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                    }else {
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                    }

                    mBackUpDataListText.setText(phoneDataStr);
                }
            }
        }

        // 모바일데이터 + 충전 무관
        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G) && (!mCurSettingAutoBackupCharging)) {

            // Mobile-data setting without charging: the bare list whatever the device state, or
            // labelled "없음" when empty.
            if(phoneDataStr.isEmpty()) {
                phoneDataStr = "백업할 폰데이터: " + "없음";
                mBackUpDataListText.setText(phoneDataStr);
            }else {
                mBackUpDataListText.setText(phoneDataStr);
            }

        }

        // WiFi + 충전 시
        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (mCurSettingAutoBackupCharging)) {
            // WiFi setting with charging required: off the mobile network the label is added only
            // when not charging.
            if(!isCurDeviceNetLTE()) {
                if(mCurDeviceIsCharging) {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }else {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        // Not charging off the mobile network: labelled list.
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }
            }else {
                // On the mobile network with the WiFi setting: the list is labelled whether
                // charging or not.
                if(mCurDeviceIsCharging) {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }else {
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                        mBackUpDataListText.setText(phoneDataStr);
                    }else {
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                        mBackUpDataListText.setText(phoneDataStr);
                    }
                }
            }
        }

        // WiFi + 충전 무관
        if((mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI) && (!mCurSettingAutoBackupCharging)) {

            // WiFi setting without charging, off the mobile network: bare list, or labelled "없음"
            // when empty.
            if(!isCurDeviceNetLTE()) {
                if(phoneDataStr.isEmpty()) {
                    phoneDataStr = "백업할 폰데이터: " + "없음";
                    mBackUpDataListText.setText(phoneDataStr);
                }else {
                    mBackUpDataListText.setText(phoneDataStr);
                }
            }else {
                if(mCurDeviceIsCharging) {
                    // On the mobile network and charging: the string is set as built, so an empty
                    // list shows an empty line.
                    mBackUpDataListText.setText(phoneDataStr);
                }else {
                    // On the mobile network and not charging: labelled, with "없음" when empty.
                    if(phoneDataStr.isEmpty()) {
                        phoneDataStr = "백업할 폰데이터: " + "없음";
                    }else {
                        phoneDataStr = "백업할 폰데이터: " + phoneDataStr;
                    }

                    mBackUpDataListText.setText(phoneDataStr);
                }
            }
        }

    }


    /**
     * 각 갯수 가져 오기
     */
    public void initNewContents() {
        // One NewContents instance per Activity; newContentsAsyncTask reuses it on each resume and
        // after each upload-end broadcast.
        mNewContents = new NewContents(this);

        mNewContents.setOnListener(new NewContents.OnNewContentsListener() {

            @Override
            public void onNewCount(int photoCount, int videoCount, int musicCount, int documentCount, int uploadAvailCount) {
                // Receives per-type counts plus uploadAvailCount. Only uploadAvailCount is kept,
                // and only when no backup is running.
                UBLog.d(null,"UBUploadActivity photoCount: "+ photoCount + " videoCount: " + videoCount + " musicCount: " + musicCount + " documentCount: "+documentCount);
                // 자동 백업 진행 중이면 진행 상태만 표시
                boolean isAutoBackupServiceActive = (UBUtils.isServiceRunning(UBUploadActivity.this, UBCurAutoBackupService.class.getName()) && UBCurAutoBackupService.getAutoBackupServiceState() != 0);
                // While the backup service is active, the running text is drawn directly and the
                // stored upload count is left unchanged.
                if (isAutoBackupServiceActive) {
                    UBLog.d(null, "업로드 중");
                    SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F,
                            " 중 입니다", 0xFF3F3F3F);
                    mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                    mBackUpAni.setVisibility(View.VISIBLE);
                    mBackUpListTextLayout.setVisibility(View.GONE);

                } else {
                    // Stored for the waiting branches of updateAutoBackupCondition, which print it
                    // as the file count.
                    mCurUploadFileCount = uploadAvailCount;
                    UBLog.d(null,"업로드 가능 파일 갯수: " +uploadAvailCount);
                    // "백업할 파일 --개" 표출을 위해 업데이트 처리 함
                    updateAutoBackupConditionRun();
                }
            }
        });

        // Sizes are only logged; nothing on this screen uses them.
        mNewContents.setOnUploadFileSizeListener(new NewContents.OnUploadFileSizeListener() {
            @Override
            public void onUploadFileSize(long photoSize, long videoSize, long musicSize, long documentSize) {
                UBLog.d(null,"UBUploadActivity photoSize: "+ photoSize + " videoSize: " + videoSize + " musicSize: " + musicSize + " documentSize: "+documentSize);
            }
        });

        mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long photoLastUploadTime, long videoLastUploadTime, long musicLastUploadTime, long documentLastUploadTime) {
                // Picks the latest of the four times by a simple maximum starting from 0. For 100,
                // 0, 250 and 90 the result is 250. The value is only logged.
                long[] uploadLastTimes = new long[4];
                uploadLastTimes[0] = photoLastUploadTime;
                uploadLastTimes[1] = videoLastUploadTime;
                uploadLastTimes[2] = musicLastUploadTime;
                uploadLastTimes[3] = documentLastUploadTime;

                long uploadLastTime = 0L;
                for(long uploadTime: uploadLastTimes) {
                    if(uploadTime > uploadLastTime) {
                        uploadLastTime = uploadTime;
                    }
                }

                UBLog.d(null,"UBUploadActivity " +
                        "phototime: "+ photoLastUploadTime + " videotime: " + videoLastUploadTime
                        + " musictime: " + musicLastUploadTime + " documenttime: "+documentLastUploadTime
                        + ", 최근 백업한 시간 : "+uploadLastTime);
            }
        });
    }

    /**
     * View Click Listener
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The guard runs before the id switch, so a rejected click has no effect on any row.
            if (mPreventDoubleClick.isDoubleClick())
                return;

            switch (v.getId()) {

                // 취소 버튼
                case R.id.cancelIcon:
                    // The header back button just closes this screen.
                    finish();
                    break;

                // 기기 사진 올리기
                case R.id.phone_picture:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_PHONE_PHOTO);
                    // The photo picker receives the default upload folder id and path from
                    // preferences and a picture mode flag.
                    Intent intent = new Intent(mContext, UBUploadGalleryActivity.class);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    intent.putExtra("VIEW_FILE_SELECT", UBUploadGalleryActivity.VIEW_FILE_PICTURE);
                    // Request code 0 is shared by all pickers; onActivityResult looks only at the
                    // result code.
                    startActivityForResult(intent, 0);
                    break;

                case R.id.phone_video:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_PHONE_VIDEO);
                    intent = new Intent(mContext, UBUploadGalleryActivity.class);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    // Same gallery screen as photos, switched to video mode.
                    intent.putExtra("VIEW_FILE_SELECT", UBUploadGalleryActivity.VIEW_FILE_VIDEO);
                    startActivityForResult(intent, 0);
                    break;

                case R.id.phone_music:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_MUSIC);
                    intent = new Intent(mContext, UBUploadAllFileActivity.class);
                    // The all-files screen with a music-only upload type; the all-file row below
                    // starts the same screen without the type extra.
                    intent.putExtra("uploadType", UBUploadAllFileActivity.UB_UPLOAD_MUSIC_FILE);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    startActivityForResult(intent, 0);
                    break;

                // 기기 모든 파일 올리기
                case R.id.phone_all_file:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_ALL_FILE);
                    intent = new Intent(mContext, UBUploadAllFileActivity.class);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    startActivityForResult(intent, 0);
                    break;

                case R.id.upload_file:
                    // Opens the sending manager with view_mode 1 and closes this screen, so no
                    // result comes back here.
                    intent = new Intent(getApplicationContext(), FileSendingManagerActivity.class);
                    intent.putExtra("view_mode", 1);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the finish code is handled; any other result leaves this screen as it is.
        if (resultCode == ACTIVITY_RESULT_NEED_FINISH)
            finish();
    }

    UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The parent receiver runs first. After it, every action is ignored while
            // mIsAcceptedPermission is false.
            super.onReceive(context, intent);

            if (!mIsAcceptedPermission)
                return;

            final String action = intent.getAction();
            if (action != null) {

                UBLog.d(null, "BroadcastReceiver action: " + action);
                // Any of the four end actions triggers a new count request, and its listener
                // schedules the status redraw.
                if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")
                        || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END")
                        || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END")
                        || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED") ) {

                    new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if(action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START")) {
                    // The start action draws the running text at once, with no debounce and no
                    // check of the switch state.
                    SpannableStringBuilder sb = getSpannableStringBuilder("백업 진행", 0xFF3F3F3F
                            , " 중 입니다", 0xFF3F3F3F);
                    mBackUpConditionText.setText(sb, TextView.BufferType.SPANNABLE);
                    mBackUpAni.setVisibility(View.VISIBLE);
                    mBackUpListTextLayout.setVisibility(View.GONE);

                } else if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

                    // A missing extra gives -1 and an unplugged battery gives 0; neither matches
                    // AC, USB or wireless, so both count as not charging.
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                            plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                            plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                    {
                        mCurDeviceIsCharging = true;
                    } else {
                        UBLog.d(null, "충전중 아님");
                        mCurDeviceIsCharging = false;
                    }

                    // 잦은 이벤트 수신에 대비해 updateAutoBackupCondition 호출에 지연을 둠
                    updateAutoBackupConditionRun();

                } else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Broadcasts without the network extra are ignored, leaving the last known
                    // type in place.
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if(networkInfo == null) {
                        return;
                    }

                    NetworkInfo.State state = networkInfo.getState(); // CONNECTED
                    UBLog.d(null, "NetworkInfo state: "+state + " type: " + networkInfo.getType()); // 1이면 와이파이, 0이면 모바일

                    // Only CONNECTED updates the type; DISCONNECTED and the other states keep the
                    // last connected value.
                    if (state == NetworkInfo.State.CONNECTED) {
                        mCurDeviceNetworkType = networkInfo.getType();

                        // 잦은 이벤트 수신에 대비해 updateAutoBackupCondition 호출에 지연을 둠
                        updateAutoBackupConditionRun();

                    } else if(state == NetworkInfo.State.DISCONNECTED) {

                        switch(networkInfo.getType()) {
                        }
                    }
                }
            }

        }
    };

    /**
     * 업로드 중에 받을 Broadcast
     */
    private void uploadBroadcastReceiver() {

        // One filter covers upload-service progress actions, battery changes and connectivity
        // changes, all handled by mBroadcastReceiver.
        IntentFilter uploadFilter = new IntentFilter();

        //업로드 시작 알림 수신
        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");
        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");

        uploadFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_RESPONE");
        uploadFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        uploadFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The sticky battery broadcast is delivered right after this call, so the charging flag is
        // set soon after creation.
        registerReceiver(mBroadcastReceiver, uploadFilter);
    }

    /**
     * Type 1 is used when turning backup on and type 2 when turning it off.
     */
    private void showBackupPopup(boolean on) {
        Intent intent = new Intent(mActivity, BackupPopupActivity.class);
        if(on) {
            intent.putExtra("KEY_POPUP_TYPE", 1);
        }else {
            intent.putExtra("KEY_POPUP_TYPE", 2);
        }
        startActivity(intent);
    }

    /**
     * 최초 활성화 버튼을 클릭했을 경우
     */
    public void setAutoBackupOnFirst() {
        // 최초 1회 활성화 설정
        UBPrefPhoneShared.setAutoBackupFileType(mContext, 3);
        // First-time defaults applied on the first enable: file type 3, the STATUS_WIFI network setting,
        // charging required, DCIM folders only, and standard time 0 / position 0. If the folder
        // list is null, the folder preferences are left unchanged.
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);

        // Only the preferences are written here; the cached mCurSettingAutoBackupNetworkType and
        // mCurSettingAutoBackupCharging keep their creation values.
        UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_WIFI);
        UBPrefPhoneShared.setAutoBackupCharging(mContext, true);

        final String[] mDefaultBackupFolderList = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
        if(mDefaultBackupFolderList != null) {
            ArrayList<String> backupfolders = new ArrayList<>();

            for (int i = 0; i < mDefaultBackupFolderList.length; i++) {
                // Both tests use contains rather than a prefix match. A path with
                // INTERNAL_ROOT_PATH + "/DCIM/Camera" is kept, INTERNAL_ROOT_PATH + "/Download" is
                // dropped, and any other path containing "/DCIM" is kept.
                if (mDefaultBackupFolderList[i].contains(UBAutoBackupFolderListManager.INTERNAL_ROOT_PATH)) {
                    // 내장 스토리지: 루트 하위 DCIM 폴더만 백업 대상
                    if(mDefaultBackupFolderList[i].contains(UBAutoBackupFolderListManager.INTERNAL_ROOT_PATH + "/DCIM")) {
                        backupfolders.add(mDefaultBackupFolderList[i]);
                    }
                } else {
                    // 외장 스토리지: DCIM 폴더가 포함된 경로만 백업 대상
                    if(mDefaultBackupFolderList[i].contains("/DCIM")) {
                        backupfolders.add(mDefaultBackupFolderList[i]);
                    }
                }
            }
            ///////////////////////////////////////////////////////////////////////////////////////
            // 설정된 백업 폴더 설정
            UBPrefPhoneShared.setAutoBackupFolderPath(mContext, backupfolders);// String[] backupFolders

            // 설정된 백업 폴더 체크
            if (UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext).length > (backupfolders.size()))
            {
                // "All selected" is cleared when fewer folders were kept than exist. For example,
                // 5 folders with 2 kept gives false, and 3 with 3 kept gives true.
                UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, false);

            }else {
                UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);

            }

        }

        // Resets the standard time value and its selected list position to 0 together, so the two
        // stay consistent.
        UBPrefPhoneShared.setAutoBackupStandardTime(mContext, 0);
        UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(mContext, 0); // 최초 활성화시 position 값을 0으로 세팅

    }

    /**
     * 활성화 설정을 On 시켰을 때
     */
    public void setAutoBackupToOn() { //  백업(자동 백업) On
        // The on popup is shown before any checks, even if the running-service test below skips
        // saving the state.
        showBackupPopup(true);

        // The on state is saved and mirrored only when no backup service is active; otherwise both
        // are left unchanged.
        if( (!(UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName()) && UBCurAutoBackupService.getAutoBackupServiceState() != 0)) ) {

            // 활성화 On/Off 시 프리퍼런스 수정
            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, true);
            mIsAutoBackupState = true;
        }

        // 최초 활성화 설정을 확인 하기위해 아래 메서드에서 확인 후 처리하도록 수정
        if(!UBPrefPhoneShared.getAutoBackupContentOnFirstCheck(mContext)) {
            // The first-check preference decides whether the full first-time defaults run or only
            // the file-type repair below.
            setAutoBackupOnFirst();
        } else {
            // 설정된 파일 타입이 없으면 사진/동영상으로 설정
                int fileType = UBPrefPhoneShared.getAutoBackupFileType(mContext);
                // A saved file type of 0 becomes 3, the same value the first-time setup writes;
                // any other value is kept.
                if(fileType == 0)
                    UBPrefPhoneShared.setAutoBackupFileType(mContext, fileType + 3);
        }

        // 설정 변경 알림
        Intent intent = new Intent();
        // Sent to this app's package only. The extra is true here and false in both off paths.
        intent.setPackage("lg.uplusbox");
        intent.setAction("lg.agent.phone.SETTING_CHECKED");
        intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
        sendBroadcast(intent);

        // 프리퍼런스 변경 이후 자동 백업 UI 텍스트 변경 값 처리 메서드
        updateAutoBackupConditionRun();

    }


    /**
     * 활성화 설정을 Off 시켰을 때
     */
    public void setAutoBackupToOff() {
        // A running backup makes the user choose between stopping it and keeping it before backup
        // is turned off.
        if(UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName()) && UBCurAutoBackupService.getAutoBackupServiceState() != 0) {
            /**
             * 백업 진행 중 Off 시 전송 취소 확인 팝업
             */
            mAutoBackupDialog = new UBCommonDialogTextType(
                    mActivity,
                    R.string.ub_file_send_cancel_popup_title,
                    new int[]{R.string.ub_file_send_cancel_popup_btn_cancel, R.string.ub_file_send_cancel_popup_btn_doing});
            // Body text for the stop-or-continue dialog.
            mAutoBackupDialog.addTextView(getResources().getString(R.string.ub_file_send_backup_cancel_msg));

            mAutoBackupDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case R.string.ub_file_send_cancel_popup_btn_cancel: // 취소 -> Off 처리
                            // The switch is already off from the user's toggle, so this does not
                            // run the listener and the flag is untouched.
                            mBackupSwitch.setChecked(false);

                            showBackupPopup(false);
                            // 활성화 On/Off 시 프리퍼런스 수정
                            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, true);
                            mIsAutoBackupState = false;

                            Intent intent = new Intent();
                            intent.setPackage("lg.uplusbox");
                            intent.setAction("lg.agent.phone.SETTING_CHECKED");
                            intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
                            sendBroadcast(intent);

                            break;

                        case R.string.ub_file_send_cancel_popup_btn_doing: // 작업 진행 -> 자동 백업 유지
                            // 스위치를 On 상태로 되돌림
                            mIsProcessSwitchChange = false;
                            mBackupSwitch.setChecked(true);
                            break;
                    }
                    // Dismissing after either button skips the cancel listener below.
                    mAutoBackupDialog.dismiss();
                }
            });
            mAutoBackupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back press or onPause cancel keeps the backup: the switch is set back on and
                    // the saved state stays on.
                    mIsProcessSwitchChange = false;
                    mBackupSwitch.setChecked(true);
                }
            });
            mAutoBackupDialog.show();

        } else {
            // 안내팝업
            showBackupPopup(false);

            // 활성화 On/Off 시 프리퍼런스 수정
            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, true);
            // With no active service, off is applied immediately: popup, preference, cached state,
            // then the broadcast.
            mIsAutoBackupState = false;

            // 설정 변경 알림
            Intent intent = new Intent();
            intent.setPackage("lg.uplusbox");
            intent.setAction("lg.agent.phone.SETTING_CHECKED");
            intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
            sendBroadcast(intent);

        }
    }

    /*=======================================================================================
    	NewContents
	=======================================================================================*/

    /**
     * NewContents Task
     */
    private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Does nothing when the user is not logged in or has no id, so onNewCount never fires
            // and the last count is kept.
            if(mNewContents != null) {
                if (!UBoxMemberInfoDbApi.didLogin(UBUploadActivity.this)) {
                    return null;
                }

                String imoryId = UBUtils.getMyImoryId(UBUploadActivity.this, true);
                if (imoryId == null) {
                    return null;
                }

                mNewContents.setImoryID(imoryId);
                // Runs on a thread-pool thread. The counts reach the Activity only through the
                // listeners set in initNewContents.
                mNewContents.request();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }

    /**
     * Returning true tells Handler the message was consumed, so Handler's own handleMessage is not
     * called.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case HANDLER_MESSAGE_UPDATE_CONDITION:
                if(mHandler != null) {
                    // Clears any duplicate scheduled while this one waited, so one redraw covers
                    // them.
                    mHandler.removeMessages(HANDLER_MESSAGE_UPDATE_CONDITION);
                }
                updateAutoBackupCondition();
                break;
        }

        return true;
    }
}
