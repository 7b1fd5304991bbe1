/*
 * Drives the settings screen: init sets the layout, finds the views and creates the AutoLogin
 * helper, then startSetting reads the intent extras, fills labels from preferences and sends
 * server requests whose answers arrive in mUBSettingListener. Row clicks go through
 * UBSettingOnClick. Rows that need a login store their request code in mLoginType, start a manual
 * login, and continue in onActivityResult when that code comes back. Cache size is measured and
 * cache files are deleted in AsyncTasks that report through mCachehandler, and a finished delete
 * triggers a fresh measurement. The video encoding choice goes from a radio dialog through
 * mVideoAutoEncTemp and checkNum to a set request, whose response saves and shows the new label.
 */
package lg.uplusbox.controller.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.CommonDialogRadioType;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.StreamDownloader;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageCache;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.controller.login.UBUplusIdCreatectivity;
import lg.uplusbox.controller.screenlock.ScreenLockConfirmActivity;
import lg.uplusbox.controller.setting.AutoBackup.UBSettingAutoBackupActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppActivity;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeSetsEncodingDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Serves as the click listener for the title-bar back button and as the callback of mCachehandler,
 * so cache results posted by the background tasks reach handleMessage.
 */
public class UBSettingActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {
	/**
	 * Two-character auto-backup state: the first character is the network (1 for network type
	 * STATUS_4G, otherwise 0), the second is charging-only (1 on, 0 off).
	 */
	public static final String AUTOBACKUP_INFO_WIFI_NO_CHARGE = "00";
	public static final String AUTOBACKUP_INFO_WIFI_CHARGING = "01";
	public static final String AUTOBACKUP_INFO_LTE_NO_CHARGE = "10";
	public static final String AUTOBACKUP_INFO_LTE_CHARGING = "11";
	public static final String TYPE_SETTING = "type";
	public static final String RESULT_KEY_UPLUS_MEMBER_AUTH = "RESULT_KEY_UPLUS_MEMBER_AUTH";
	public static final String DASCONFIRM = "DasConfirm";
	public static final String MEMBER_LEAVE_LOGOUT = "MEMBER_LEAVE_LOGOUT";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Several are
	 * also stored in mLoginType as the action to resume after a manual login, and
	 * REQUEST_CODE_NONE clears that pending action.
	 */
	public final static int REQUEST_CODE_NONE = 0;
	public final static int REQUEST_CODE_CHANGE_ID_PW = 17;
	public final static int REQUEST_CODE_CHANGE_ACCOUNT_SETTING = 18;
	public final static int REQUEST_CODE_MY_PAID_SERVICE = 19;
	public final static int REQUEST_CODE_CUSTOMER_CONFIRM = 20;
	public final static int REQUEST_CODE_MY_PAID_ITEM = 21;
	public final static int REQUEST_CODE_ADVICE = 22;
	public final static int REQUEST_CODE_LOCKSETTING = 23;
	public final static int REQUEST_CODE_AUTO_ENC_SETTING = 24;
	public final static int REQUEST_CODE_AUTO_BACK_UP = 25;
	public final static int REQUEST_CODE_AUTO_BACKUP_CHANGED = 32;
	public final static int REQUEST_CODE_CONTEXT_AWARE = 33;
	public final static int REQUEST_CODE_DROPOUT = 64;
	public final static int REQUEST_CODE_OLD_DROPOUT = 65;
	public final static int REQUEST_ID_DAS_CONFIG = 66;
	public final static int REQUEST_ID_UPLUS_MEMBER_AUTH = 67;
	public final static int REQUEST_ID_UPLUS_MEMBER_SERVICE = 68;
	public final static int REQUEST_ID_UPLUS_MEMBER_AUTH_CTN = 69;
	public final static int REQUEST_ID_UPLUS_MEMBER_AUTH_02 = 70;

	public final static String ACCOUNT_ID = "account_id";
	public final static String ACCOUNT_IMORY_ID = "account_imory_id";

	public final static int REQUEST_CODE_MESSAGE_SETTING = 35;

	private String mType = null;
	private String mUserId = null;
	/**
	 * Pending login-gated action, holding one of the request codes. getpicAutoBackup skips its
	 * refresh while this equals REQUEST_CODE_AUTO_BACK_UP. The encoding response reopens the
	 * dialog only while it equals REQUEST_CODE_AUTO_ENC_SETTING.
	 */
	private int mLoginType = 0;

	private LinearLayout mCloudTitleLayout = null;
	private TextView mTitleText = null;
	private ImageButton mBtnGnb = null;
	private LinearLayout mFuncBtnLayout = null;
	private TextView mAutoBackupText;
	private TextView mVideoAutoSmartEncText;
	/**
	 * True from just before the encoding dialog is shown until its dismiss listener runs. While it
	 * is set, setVideoSmartEncSet returns at once, so repeated taps or a network response cannot
	 * stack a second dialog.
	 */
	private boolean mDialogPopupOpen = false;
	/**
	 * Label of the encoding option just picked in the dialog, held until the set-encoding response
	 * arrives. That handler copies it into mCurrentVideoEncMode on success and resets it to empty
	 * on success or failure.
	 */
	private String mVideoAutoEncTemp = "";
	/**
	 * Filled only by the usage response: the total comes from the data set, and the usage is the
	 * sum of the photo, movie, music, document and trash quotas.
	 */
	private long mTempTotal = 0;
	private long mTempUsage = 0;
	private boolean delCheck = false;
	private AutoLogin mAutoLogin = null;
	private String mImoryId = null;
	/**
	 * True when the activity was started with the settings intent action checked in startSetting
	 * and initSettingLayout. It is forwarded to every requestManualLogin call.
	 */
	private boolean mIsOEMCall;
	private TextView mCacheText;
	
	private Button mCacheFrame;
	
	private ImageView mAutoUp;
	private boolean mCurrentAutoUpdateMode;
	private boolean mCurrentContextAwareMode;
	private String mCurrentVideoEncMode;
	/**
	 * These values match the checkNum indexes and the order of the radio dialog's items: keep
	 * original, delete original, off.
	 */
	public final int VIDEO_SMART_ENC_ON_KEEP_ORI = 0;
	public final int VIDEO_SMART_ENC_ON_DEL_ORI = 1;
	public final int VIDEO_SMART_ENC_OFF = 2;

	private final int MENU_ITEM_GROUP_ID = 0;
	private final int MENU_ITEM_ABOUT = 1;
	private final int MENU_ITEM_INIT = 2;
	private final int MENU_ITEM_LEAVE = 3;
	private final int MENU_ITEM_HIDDEN = 4;
	private final int MENU_ITEM_SEND = 5;

	private TextView mLockTextOn;
	private TextView mLockTextOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the permission or SDK check fails, init never runs, so no layout, views or receiver
		// exist. onResume guards its view work with mIsAcceptedEssentialPermission, and onDestroy
		// catches the failed unregister.
		if (!checkPermissionAndSDK()) {
			return;
		}
		init();
	}

	// 기본 문자 앱이 U+box 인 경우에만 메시지 설정 메뉴를 보여준다.
	private void checkMessageSetVisible() {
		try {
			// The message row is shown only when the default SMS package equals the literal below,
			// compared case-insensitively. Any exception, including one from a null package name,
			// is caught and leaves the row's visibility as it was.
			String defaultSmsApp = Telephony.Sms
					.getDefaultSmsPackage(mContext);
			int visible = View.GONE;
			if (defaultSmsApp.equalsIgnoreCase("lg.uplusbox")) {
				visible = View.VISIBLE;
			}
			findViewById(R.id.ub_message_set_layout).setVisibility(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void UBSettingOnClick(View v) {

		// Dispatches on the clicked view id. The auto backup, lock, video encoding and help rows
		// do not act without a stored login: they record their request code in mLoginType and
		// start a manual login, and their follow-up runs from onActivityResult.
		switch (v.getId()) {

		case R.id.ub_autoBackup_layout:
		{			
			if(UBoxMemberInfoDbApi.didLogin(this) == false){
				
				mLoginType = REQUEST_CODE_AUTO_BACK_UP;
				mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
				return;
			}
			// onActivityResult handles this request code for any result code, so the backup
			// summary is rebuilt even when the user backs out.
			startActivityForResult(new Intent(mContext, UBSettingAutoBackupActivity.class), REQUEST_CODE_AUTO_BACKUP_CHANGED);
			break;
		}
		
		case R.id.ub_LockSet_layout: {
			// LG계정 로그인 확인
			if(UBoxMemberInfoDbApi.didLogin(this) == false){				
				mLoginType = REQUEST_CODE_LOCKSETTING;
				mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
			}else{
				Intent intent = new Intent();
				// With screen lock on, the user must first pass ScreenLockConfirmActivity. When
				// request code 51 returns RESULT_OK, onActivityResult opens
				// ScreenLockSettingActivity. NO_HISTORY keeps the confirm screen off the back
				// stack. With lock off, the setting screen opens directly.
				if (UBPrefPhoneShared.getScreenLockSetting(this)) {
					intent = new Intent(this, ScreenLockConfirmActivity.class);
					intent.putExtra("EXTRA_ENTRY_MODE", 1);
					intent.putExtra("EXTRA_ENTRY_SETTING", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivityForResult(intent, 51);

				} else {
					intent.setClass(mContext, ScreenLockSettingActivity.class);
					startActivity(intent);
				}
			}
			break;
		}

		case R.id.ub_videoAutoSmartEnc_layout: {
			// LG계정 로그인 확인
			if (UBoxMemberInfoDbApi.didLogin(this) == false) {
				mLoginType = REQUEST_CODE_AUTO_ENC_SETTING;
				mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
				return;
			}

			setVideoSmartEncSet();

			break;
		}

		case R.id.ub_alram_layout: {
			Intent alarmIntent = new Intent();
			alarmIntent.setClass(mContext, UBAlarmSettingActivity.class);
			startActivity(alarmIntent);
			break;
		}
		
		case R.id.ub_message_set_layout: {
			Intent intent = new Intent();
			intent.setClass(mContext, UBMessageSettingActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MESSAGE_SETTING);

			break;
		}		
		
		case R.id.ub_AutoUpgrade_layout: {
			
			// Flips the preference based on the cached mode and logs the matching command. The
			// toast appears only when updates are turned on. getAutoUpdate then re-reads the
			// preference, so the toggle image and mCurrentAutoUpdateMode match what was saved.
			if (mCurrentAutoUpdateMode == true) {
				UBPrefPhoneShared.setAutoUpdateSetting(mContext, false);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTO_UPDATE_SET_OFF);
			} else {
				UBPrefPhoneShared.setAutoUpdateSetting(mContext, true);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTO_UPDATE_SET_ON);
				
				String message = getResources().getString(R.string.setting_auto_update_message);
  
				UBToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
			
			getAutoUpdate();
			
			break;
		}

		case R.id.ub_versionInfo_layout: {
			Intent intent = new Intent().setClass(mContext, UBUboxVersionInfoActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.ub_musicRef_layout: {
			Intent intent = new Intent().setClass(mContext, SettingMusicReferenceActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.ub_notice_layout: {
			String url = UBDomainUtils.getWebUrlAppNoticeList(mContext);
			UBUtils.startWebViewActivity(mContext, R.string.notice, url, UBCommonWebViewActivity.WEB_VIEW_NOTICE);
			break;
		}

		case R.id.ub_event_layout: {
			String url = UBDomainUtils.getWebUrlAppEventList(mContext);
			UBUtils.startWebViewActivity(mContext, R.string.event, url, UBCommonWebViewActivity.WEB_VIEW_EVENT);
			break;
		}

		case R.id.ub_connect_app_Set_layout: {
			Intent intent = new Intent().setClass(mContext, UBSettingConnectAppActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.ub_useInfo_layout: {
			String url = UBDomainUtils.getWebUrlUseGuide();
			UBUtils.startWebViewActivity(mContext, R.string.setting_use_info, url, UBCommonWebViewActivity.WEB_VIEW_USE_INFO);
			break;
		}

		case R.id.ub_help_layout: {
			// LG계정 로그인 확인
			if (UBoxMemberInfoDbApi.didLogin(this) == false) {

				mLoginType = REQUEST_CODE_ADVICE;
				mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
				return;
			}

			String url = UBDomainUtils.getWebUrlQnaList(mContext);
			UBUtils.startWebViewActivity(mContext, R.string.setting_advice_title, url, UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
			break;
		}
		case R.id.ub_serviceAccept_layout: {
			// The launchmode extra is the only difference between this row (0) and the privacy
			// agreement row (1).
			Intent intent = new Intent().setClass(mContext, UBSettingTabWebViewActivity.class);
			intent.putExtra("launchmode", 0);
			startActivity(intent);

			break;
		}

		case R.id.ub_ub_privacy_agreement_layout: {
			Intent intent = new Intent().setClass(mContext, UBSettingTabWebViewActivity.class);
			intent.putExtra("launchmode", 1);
			startActivity(intent);

			break;
		}
		case R.id.ub_setting_delBtn: {
			// The touch-locked progress stays up until the cache chain ends: it is hidden by
			// either the delete task's early-return path or the CHEAK_CACHE_COMPLETE message from
			// the re-measure. Setting isLogOut to false lets the completion toast show.
			showLoadingProgressWithTouchLock();

			isLogOut = false;
			new CacheDeleteAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });

			break;
		}

		default:
			break;
		}
	}

	private AutoLogin.OnAutoLoginListener onAutoLoginListener = new AutoLogin.OnAutoLoginListener() {
		@Override
		public void onSendAutoLoginCompleted(boolean result, UBCaLoginDataSet dataSet) {
			onAutoLoginCompleted(result, dataSet);
		}

		@Override
		public void onLoadingProgress(byte showhide) {
			// A showhide of 0 hides the progress, 1 shows it with touch lock, and any other value
			// is ignored.
			switch (showhide) {
			case 0:
				hideLoadingProgress();
				break;
			case 1:
				showLoadingProgressWithTouchLock();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The login result is not acted on here.
	 */
	public void onAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet loginData) {
	}

	private void changAccountUrl() {

		String url = UBDomainUtils.getWebUrlIdPwChange(this);

		// A null URL makes this do nothing. Otherwise the page's result returns as
		// REQUEST_CODE_CHANGE_ACCOUNT_SETTING and refreshes the settings.
		if (url != null) {
			Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", url);
			intent.putExtra("web_view_type", 113);
			intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_changeInfo));
			startActivityForResult(intent, REQUEST_CODE_CHANGE_ACCOUNT_SETTING);
		}
	}

	private void costomerConfirmUrl() {
		// Falls back to the stored imory id when none is set. The URL is built from the mobile web
		// host preference and that id, and the result is handled as REQUEST_ID_UPLUS_MEMBER_AUTH.
		if (TextUtils.isEmpty(mImoryId)) {
			mImoryId = UBUtils.getMyImoryId(this, true);
		}

		String userGradeurl = String.format("http://%s/mypage.im?cmd=m_ozWifiAuthForm&imoryId=%s", UBPrefPhoneShared.getMobileWebHost(this), mImoryId);
		UBLog.w("ONEID", "[SettingActivity] costomerConfirmUrl()");
		
		Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
		intent.putExtra("web_view_url", userGradeurl);
		intent.putExtra("web_view_type", 48);
		intent.putExtra("web_view_title", "U+고객인증");
		startActivityForResult(intent, REQUEST_ID_UPLUS_MEMBER_AUTH);
	}

	private void startSetting() {
		mType = getIntent().getStringExtra(TYPE_SETTING);
		// A missing type extra is stored as an empty string.
		if (mType == null)
			mType = "";

		// The caller's user and imory ids are taken only when both extras are present. Otherwise
		// only the imory id is set, from UBUtils.getMyImoryId.
		if (getIntent().hasExtra(ACCOUNT_ID) && getIntent().hasExtra(ACCOUNT_IMORY_ID)) {
			mUserId = getIntent().getStringExtra(ACCOUNT_ID);
			mImoryId = getIntent().getStringExtra(ACCOUNT_IMORY_ID);
		} else {
			mImoryId = UBUtils.getMyImoryId(this, true);
		}

		String action = getIntent().getAction();
		if (!TextUtils.isEmpty(action)) {
			if ("lg.uplusbox.intent.action.SETTING".equals(action)) { // OEM
				mIsOEMCall = true;
			}
		}
		// These refresh the lock labels, the server-backed settings, the cache size and the update
		// toggle. They rely on initSettingLayout having found the views first.
		checkLock();
		getSettingInfo();
		getCacheCapacity();
		getAutoUpdate();

		// The screennum extra jumps straight to one action, and each action runs only when logged
		// in. "412" opens the encoding dialog. "416" starts customer authentication:
		// UBUplusIdCreatectivity when the VTIDYN flag is set, otherwise the web page. "417" opens
		// the account change page. "418" opens DAS config for OneId users, or the member-info web
		// page otherwise. Any other value does nothing.
		String screennum = getIntent().getStringExtra("screennum");
		if (screennum != null) {
			if (screennum.equals("412")) {
				if (UBoxMemberInfoDbApi.didLogin(this) == true) {
					setVideoSmartEncSet();
				}

			} else if (screennum.equals("416")) {                // 416 고객인증
				// LG계정 로그인 확인
				if (UBoxMemberInfoDbApi.didLogin(this) == true) {
					if(UBPrefPhoneShared.getVTIDYN(mContext)) {
						Intent VTIDIntent = new Intent(mActivity, UBUplusIdCreatectivity.class);
						startActivityForResult(VTIDIntent , REQUEST_ID_UPLUS_MEMBER_AUTH_CTN );
					}
					else {	
						costomerConfirmUrl();
					}
				}
			} else if (screennum.equals("417")) {                // 417 클라우드계정정보변경
				// LG계정 로그인 확인
				if (UBoxMemberInfoDbApi.didLogin(this) == true) {
					changAccountUrl();
				}
			} else if (screennum.equals("418")) {
				// LG계정 로그인 확인
				if (UBoxMemberInfoDbApi.didLogin(this) == true) {
					boolean isOneId = OneIdMgr.isOneIdUser(this);
					if(isOneId){
						Intent config = OneIdDasApi.callConfig(this);
						if (config != null) {
							startActivityForResult(config, REQUEST_ID_DAS_CONFIG);
						}
							
					}
					else{
						UBUtils.startWebViewActivity(this , R.string.member_info_change, UBDomainUtils.getWebUrlchkMemberInfoPw(this), UBCommonWebViewActivity.WEB_VIEW_MEMBER_INFORMATION_CHANGE);
					}
				}
			}
		}
		
		// Registered after all setup and unregistered in onDestroy. Any broadcast carrying this
		// action closes the settings screen.
		IntentFilter f = new IntentFilter();

		f.addAction("ACTION_LOGINFO_FINISH_EVENT");
		registerReceiver(mFinishReceiver, f);
	}

	private UBBroadcastReceiver mFinishReceiver = new UBBroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				// A null action, or a permission that was not accepted, makes the broadcast be
				// ignored.
				if(action == null || !mIsAcceptedPermission){					
					return;
				}

				if ("ACTION_LOGINFO_FINISH_EVENT".equals(action)) {
					UBLog.e("ONEID", "onReceive ACTION_LOGINFO_FINISH_EVENT , finish()");
					finish();
				}
			}
		}

	};
	@Override
    protected void onDestroy(){
        // The receiver is unregistered once and then nulled. When onCreate stopped early it was
        // never registered, so the IllegalArgumentException from unregisterReceiver is caught
        // here.
        try{            
            if(mFinishReceiver != null){
            	unregisterReceiver(mFinishReceiver);
            	mFinishReceiver = null;
            }
        }catch(Exception e){
            UBLog.printStackTrace(null,e);       
        }
        super.onDestroy();
    }
	private void getSettingInfo() {
		// Each fetch checks login on its own. When logged out, the backup and encoding labels show
		// their stopped or unused text and no request is sent. When logged in, the paid-products
		// and encoding requests go out and answer through mUBSettingListener.
		getpicAutoBackup(UBoxMemberInfoDbApi.didLogin(this));
		getOrderPaid(UBoxMemberInfoDbApi.didLogin(this));
		getVideoEncSet(UBoxMemberInfoDbApi.didLogin(this));

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		UBLog.e(null,"KSJ requestCode : " + requestCode + " resultCode : "+ resultCode);
		
		// Most branches refresh the settings and clear mLoginType only on RESULT_OK.
		// REQUEST_CODE_AUTO_BACKUP_CHANGED, REQUEST_ID_DAS_CONFIG and REQUEST_CODE_MESSAGE_SETTING
		// run for any result code.
		if (requestCode == 81 && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
		}else if (requestCode == REQUEST_CODE_AUTO_BACK_UP && resultCode == RESULT_OK) {
			// getSettingInfo runs before mLoginType is cleared, so getpicAutoBackup still sees
			// REQUEST_CODE_AUTO_BACK_UP and leaves the backup text as it is in this pass.
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_MY_PAID_SERVICE && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
			
			if (TextUtils.isEmpty(mImoryId)) {
				mImoryId = UBUtils.getMyImoryId(this, true);
			}

			// After the paid-service login, this opens the promotion page. Its result comes back
			// as REQUEST_ID_UPLUS_MEMBER_SERVICE, which may start DAS mobile authentication.
			String promotionUrl = UBDomainUtils.getWebUrlPromotionMain(this);
			Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", promotionUrl);
			intent.putExtra("web_view_type", 17);
			intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_subscribe));
			startActivityForResult(intent, REQUEST_ID_UPLUS_MEMBER_SERVICE);
			
		} else if (requestCode == REQUEST_CODE_CHANGE_ACCOUNT_SETTING && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_CUSTOMER_CONFIRM && resultCode == RESULT_OK) {
			getSettingInfo();
			costomerConfirmUrl();
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_AUTO_ENC_SETTING && resultCode == RESULT_OK) {
			getSettingInfo();
			// The encoding response reopens the dialog only if mLoginType still equals
			// REQUEST_CODE_AUTO_ENC_SETTING when that response arrives.
			getVideoEncSet(UBoxMemberInfoDbApi.didLogin(this));
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_AUTO_BACKUP_CHANGED) {
			// Runs for any result code, and mLoginType is cleared after the refresh.
			getpicAutoBackup(UBoxMemberInfoDbApi.didLogin(this));
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_LOCKSETTING && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
			startActivity(new Intent().setClass(mContext, ScreenLockSettingActivity.class));
		} else if (requestCode == 51 && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
			startActivity(new Intent().setClass(mContext, ScreenLockSettingActivity.class));
		} else if (requestCode == REQUEST_CODE_ADVICE && resultCode == RESULT_OK) {
			getSettingInfo();
			
			if (TextUtils.isEmpty(mImoryId)) {
				mImoryId = UBUtils.getMyImoryId(this, true);
			}

			String url = UBDomainUtils.getWebUrlQnaList(mContext);
			UBUtils.startWebViewActivity(mContext, R.string.setting_advice_title, url, UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
			
			mLoginType = REQUEST_CODE_NONE;
		} else if (requestCode == REQUEST_CODE_DROPOUT && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
			UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_CODE_DROPOUT - resultCode : " + resultCode);			
			
		} else if (requestCode == REQUEST_ID_DAS_CONFIG) {
			UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_ID_DAS_CONFIG - RC_LOGOUT");
			// With a RESULT extra present, only a toast is shown.
			if (data != null) {
				String res = data.getStringExtra("RESULT");
				
				if (res != null) {
					OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_LOGOUT)>>");
					res.equals("LOGOUT");
				}
			}
		} 
		else if (requestCode == REQUEST_ID_UPLUS_MEMBER_AUTH_CTN && resultCode == RESULT_OK) {
			// Closes settings when the id-creation screen returns RESULT_OK.
			finish();
		}
		else if (requestCode == REQUEST_ID_UPLUS_MEMBER_AUTH && resultCode == RESULT_OK) {
			UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_ID_UPLUS_MEMBER_AUTH");	
			
			boolean isOneId = OneIdMgr.isOneIdUser(this);
			// Users who are not OneId users stop here. OneId users whose result extra equals
			// DASCONFIRM are sent to DAS mobile authentication.
			if(!isOneId){
				return;
			}
			
			if (data != null) {
				String res = data.getStringExtra(UBSettingActivity.RESULT_KEY_UPLUS_MEMBER_AUTH);
				
				if (DASCONFIRM.equals(res)) {
					UBLog.w("ONEID", "[SettingActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
					
					Intent i = OneIdDasApi.callAuthMobile(this);
					startActivity(i);
				}
			}			
		} 
		else if (requestCode == REQUEST_ID_UPLUS_MEMBER_SERVICE && resultCode == RESULT_OK) {
			if (data != null) {
				String res = data.getStringExtra(UBSettingActivity.RESULT_KEY_UPLUS_MEMBER_AUTH);
				
				if (DASCONFIRM.equals(res)) {
					UBLog.w("ONEID", "[SettingActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
					
					Intent i = OneIdDasApi.callAuthMobile(this);
					startActivity(i);
				} 
			}			
		} 
		else if (requestCode == REQUEST_CODE_CONTEXT_AWARE && resultCode == RESULT_OK) {
			getSettingInfo();
			mLoginType = REQUEST_CODE_NONE;
		}
		else if(requestCode == REQUEST_CODE_MESSAGE_SETTING){
			// On any return from message settings, the message row's visibility is re-evaluated
			// against the current default SMS app.
			checkMessageSetVisible();
		}
	}

	private void getOrderPaid(boolean isLogined) {
		if (isLogined) {
			// Sent only when logged in, and the answer goes to mUBSettingListener.
			addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeProductsPaid(1, mUBSettingListener, 
					"MA", UBMiHost.API_AUTH_ID));
		}
	}
	
	/**
	 * Network type STATUS_4G gives the LTE codes; any other value gives the Wi-Fi codes. Charging
	 * picks the second character.
	 */
	public static String getAutoBackupState(Context context){
		String result = AUTOBACKUP_INFO_WIFI_NO_CHARGE;
		boolean isChageOn = UBPrefPhoneShared.getAutoBackupCharging(context);

		int networkType = UBPrefPhoneShared.getAutoBackupNetworkType(context);

		// For example, network type STATUS_4G with charging on gives "11", and any other type with
		// charging off gives "00".
		if(AgStatusInfo.STATUS_4G == networkType){
			if(isChageOn){
				result = AUTOBACKUP_INFO_LTE_CHARGING;
			}else{
				result = AUTOBACKUP_INFO_LTE_NO_CHARGE;
			}				
		}else{
			if(isChageOn){
				result = AUTOBACKUP_INFO_WIFI_CHARGING;
			}else{
				result = AUTOBACKUP_INFO_WIFI_NO_CHARGE;
			}
		}
		return result;
	}

	private void getpicAutoBackup(boolean isLogined) {
		if (isLogined) {
			// Skipped while an auto-backup login is pending, which leaves the current text in
			// place.
			if (mLoginType != REQUEST_CODE_AUTO_BACK_UP) {
				boolean isSetting = UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity);
				String text = null;
				int backupTarget = UBPrefPhoneShared.getAutoBackupFileType(mContext);
				if (!isSetting) {
					// With the backup switch off the target becomes 0, which matches no case. The
					// phone-data and app steps below also need isSetting, so the stopped label is
					// shown.
					backupTarget = 0;
				}
				
				// The target works as a bit set over the photo (1), video (2), music (4) and
				// document (8) labels. For example, 5 = 1 + 4 gives the photo and music label.
				// Values outside 1 to 15 leave text null.
				switch (backupTarget) {
				case 1:
					text = "사진";
					break;
				case 2:
					text = "동영상";
					break;
				case 3:
					text = "사진 동영상";
					break;
				case 4:
					text = "음악";
					break;
				case 5:
					text = "사진 음악";
					break;
				case 6:
					text = "동영상 음악";
					break;
				case 7:
					text = "사진 동영상 음악";
					break;
				case 8:
					text = "문서";
					break;
				case 9:
					text = "사진 문서";
					break;
				case 10:
					text = "동영상 문서";
					break;
				case 11:
					text = "사진 동영상 문서";
					break;
				case 12:
					text = "음악 문서";
					break;
				case 13:
					text = "사진 음악 문서";
					break;
				case 14:
					text = "동영상 음악 문서";
					break;
				case 15:
					text = "사진 동영상 음악 문서";
					break;
				}
				
				if (isSetting) {
					boolean isContact = UBPrefPhoneShared.getAutoBackupContact(mContext);
					boolean isCall = UBPrefPhoneShared.getAutoBackupCallHistory(mContext);
					boolean isMessage = UBPrefPhoneShared.getAutoBackupMessage(mContext);
					boolean isCalendar = UBPrefPhoneShared.getAutoBackupCalendar(mContext);
					
					// Any of the four phone-data switches appends the phone-data label, and the
					// apps switch appends the my-apps label. So with target 0 but contacts on, the
					// status still reads started, with the phone-data label.
					if (isContact || isCall || isMessage || isCalendar) {
						if (text == null) {
							text = "폰 데이터";
						} else {
							text = text + " 폰 데이터";
						}
					}
					if (UBPrefPhoneShared.getAutoBackupApps(mContext)) {
						if (text == null) {
							text = "내 앱";
						} else {
							text = text + " 내 앱";
						}
					}
				}
				// Null text gives the stopped label. Otherwise the started label is followed by
				// the parts in parentheses, for example "(사진 폰 데이터)" for photos plus phone data.
				if (text == null) {
					mAutoBackupText.setText(getResources().getString(R.string.setting_auto_backup_isStoped));
				} else {
					mAutoBackupText.setText(mContext.getString(R.string.setting_auto_backup_isStarted) + "(" + text + ")");
				}
			}
		} else {
			mAutoBackupText.setText(getResources().getString(R.string.setting_auto_backup_isStoped));
		}
	}

	private void getCacheCapacity() {
		// Runs on the thread pool so walking the cache dirs does not block the UI. The result
		// comes back as a CHEAK_CACHE_COMPLETE message.
		new CacheCapacityAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
	}

	private final int CHEAK_CACHE_COMPLETE = 1;
	private final int DELETE_CACHE_COMPLETE = 2;
	/**
	 * Created during construction with this activity as the callback, so its messages are handled
	 * on the looper of the thread that built the activity.
	 */
	public Handler mCachehandler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		// The message kind travels in arg1, and what is left at 0.
		int type = msg.arg1;
		if (type == CHEAK_CACHE_COMPLETE) {
			String size = (String) msg.obj;
			mCacheText.setText(size);

			// "0KB" counts as empty: the button is disabled and dimmed with a half-transparent
			// grey. Any other size re-enables it. The progress from a delete is finally hidden
			// here.
			if (size.equalsIgnoreCase("0KB")) {
				mCacheFrame.setEnabled(false);
				mCacheFrame.setBackgroundResource(R.drawable.btn_common_dim);
				mCacheFrame.setTextColor(Color.parseColor("#807f7f7f"));
			} else {
				mCacheFrame.setTextColor(Color.parseColor("#ff7f7f7f"));
				mCacheFrame.setBackgroundResource(R.drawable.btn_common_nor);
				mCacheFrame.setEnabled(true);
			}
			hideLoadingProgress();

		} else if (type == DELETE_CACHE_COMPLETE) {
			// After a delete the size is measured again, so the label shows what is left and the
			// button follows the "0KB" rule.
			getCacheCapacity();
		}
		return true;
	}

	private class CacheCapacityAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Each click or resume creates a new task, so both totals start at zero.
		 */
		long photoSpace = 0;
		long listSpace = 0;

		@Override
		protected String doInBackground(String... params) {

			File mManageDirFiles[] = null;
			// Sums the entries directly in the cache dir, leaving out any whose path contains
			// "org.chromium".
			if (getCacheDir() != null) {
				mManageDirFiles = new File[getCacheDir().listFiles().length];
				File targetFile[] = getCacheDir().listFiles();
				for (File file : targetFile) {
					if (!file.toString().contains("org.chromium"))
						listSpace += file.length();
				}
			}
			
			// Adds the top-level files of the "http", "cache", "thumbs", "thumbs_cloud" and
			// "thumbs_storage" image caches. A missing dir or a null listing is skipped.
			File cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "http");
			if (cacheImageFiles != null && cacheImageFiles.listFiles() != null) {
				mManageDirFiles = new File[cacheImageFiles.listFiles().length];
				for (File file : cacheImageFiles.listFiles())
					photoSpace += file.length();

			}

			cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "cache");
			if (cacheImageFiles != null && cacheImageFiles.listFiles() != null) {
				mManageDirFiles = new File[cacheImageFiles.listFiles().length];
				for (File file : cacheImageFiles.listFiles())
					photoSpace += file.length();

			}

			cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "thumbs");
			if (cacheImageFiles != null && cacheImageFiles.listFiles() != null) {
				mManageDirFiles = new File[cacheImageFiles.listFiles().length];
				for (File file : cacheImageFiles.listFiles())
					photoSpace += file.length();

			}

			// 클라우드 썸네일 캐시
			cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "thumbs_cloud");
			if (cacheImageFiles != null && cacheImageFiles.listFiles() != null) {
				mManageDirFiles = new File[cacheImageFiles.listFiles().length];
				for (File file : cacheImageFiles.listFiles())
					photoSpace += file.length();
			}

			// 기기 썸네일 캐시
			cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "thumbs_storage");
			if (cacheImageFiles != null && cacheImageFiles.listFiles() != null) {
				mManageDirFiles = new File[cacheImageFiles.listFiles().length];
				for (File file : cacheImageFiles.listFiles())
					photoSpace += file.length();
			}
			
			// The combined total is formatted by kbyteToQuotaString, and handleMessage compares
			// the result with "0KB".
			return UBUtils.kbyteToQuotaString(listSpace + photoSpace);
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.arg1 = CHEAK_CACHE_COMPLETE;
			msg.obj = result;
			mCachehandler.sendMessage(msg);
		}
	}

	boolean isDeleted = false;
	boolean isLogOut = false;

	/**
	 * Deletes in this order: stream cache, thumbnail files named in the provider, the provider
	 * rows, files under the cache dir, remaining top-level entries, the cache dir itself, then
	 * files under the "http" image cache's parent. A normal run returns null, so onPostExecute
	 * takes the toast path.
	 */
	private class CacheDeleteAsyncTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... arg0) {
			// isDeleted is shared with onPostExecute. If it is still true from an earlier run, the
			// task returns true at once, onPostExecute only hides the progress, and no re-measure
			// message is sent.
			if (isDeleted) {
				return true;
			}
			
			StreamDownloader.deleteCache(mContext);

			// 썸네일 뜨는거 삭제
			Cursor mCursor = getContentResolver().query(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null, null, null);
			if (mCursor != null) {
				try {
					if (mCursor.moveToFirst()) {
						do {
							if (mCursor != null) {
								for (int i = 0; i < mCursor.getColumnCount(); i++) {
									int columnIndex = i;
									if (columnIndex != -1) {
										String realString = mCursor.getString(mCursor.getColumnIndex("thumbnail_file_name"));
										File file = new File(getCacheDir(), realString);
										if(file.exists() && file.isFile()){
											file.delete();
											isDeleted = true;
										}
									}
								}
							}
						} while (mCursor.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				finally {
					mCursor.close();
				}
				getContentResolver().delete(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null);
			}

			if (getCacheDir() != null) {
				// deleteInCacheFile removes files recursively but keeps directories. The next pass
				// calls delete on each top-level entry, which for a directory succeeds only when
				// it is now empty.
				deleteInCacheFile(getCacheDir().getPath());
				isDeleted = true;
			}
			
			// 파일 모두 삭제 
			if ( getCacheDir() != null )
			{
				File targetFile[] = getCacheDir().listFiles();
				File mManageDirFiles[] = new File[targetFile != null ? targetFile.length : 0];
				if ( targetFile != null && targetFile.length > 0 )
				{
					for (File file : targetFile ) 
					{
						if ( file != null )
						{
							file.delete();
						}
					}
				}
			}

			
			// cache/ 디렉토리까지 삭제
			if ( getCacheDir() != null )
			{
				File cacheRootDir = getCacheDir();
				// The cache dir path is rebuilt as its parent plus its name, and deleteDir then
				// removes that tree depth first.
				File cacheParent = new File( cacheRootDir.getParent() );     // cache/ 가 있는 곳으로 들어감
				
				deleteDir( new File(cacheParent , cacheRootDir.getName()) ); // cache/ 까지 지운다.
			}
			// 썸네일 지우기
			File cacheImageFiles = UBImageCache.getDiskCacheDir(mContext, "http");
			if ( cacheImageFiles != null )
			{
				
				cacheImageFiles = cacheImageFiles.getParentFile();
				if ( cacheImageFiles != null )
				{
					deleteInCacheFile(cacheImageFiles.getPath());
					isDeleted = true;
				}
			}
			 
			return null;
		}

		private boolean deleteDir(File dir) {
	        // Children are deleted before their directory, and the first failing child stops the
	        // walk with false, leaving the remaining entries. A plain file goes straight to
	        // delete.
	        if (dir != null && dir.isDirectory()) {
	            String[] children = dir.list();
	            for (int i = 0; i < children.length; i++) {
	                boolean success = deleteDir(new File(dir, children[i]));
	                if (!success) {
	                    return false;
	                }
	            }
	        }
	        return dir.delete();
	    }
		
		
		/**
		 * Recurses into subdirectories and deletes only regular files, so the directory tree
		 * itself remains. A null listing does nothing.
		 */
		public void deleteInCacheFile(String dir) {
			File cacheFile = new File(dir);
			File targetFile[] = cacheFile.listFiles();
			File mCacheDirFiles[] = new File[targetFile != null ? targetFile.length : 0];
			if (targetFile != null && targetFile.length > 0) {
				for (File file : targetFile) {

					if (file != null) {
						if (file.isDirectory()) {
							deleteInCacheFile(file.getPath());
						} else {
							if (file.isFile()) {
								file.delete();
							}
						}
					}
				}
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// True comes only from the early return in doInBackground, so this just hides the
			// progress, with no toast and no re-measure.
			if (result != null && result) {
				hideLoadingProgress();
				return;
			}

			// The toast is suppressed when isLogOut is true, and the button is dimmed at once. The
			// flag is then reset so the next run deletes again instead of returning early.
			if (isDeleted) {
				if (!isLogOut)
					Toast.makeText(mContext, getResources().getString(R.string.ub_setting_cacheDelComplete), Toast.LENGTH_SHORT).show();
				mCacheFrame.setEnabled(false);
				mCacheFrame.setBackgroundResource(R.drawable.btn_common_dim);
				mCacheFrame.setTextColor(Color.parseColor("#807f7f7f"));
				isDeleted = false;
				hideLoadingProgress();
			}
			// Always posted on this path. handleMessage answers with a fresh size measurement,
			// whose message hides the progress if the branch above did not.
			Message msg = new Message();
			msg.arg1 = DELETE_CACHE_COMPLETE;
			mCachehandler.sendMessage(msg);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gnb:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * One listener serves every request this screen sends and routes on the host API of the
	 * response. Each handled case hides the progress when it is done.
	 */
	UBMNetworkContentsListener mUBSettingListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(final UBMiNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
			UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
			switch (netDataSet.getHostApi()) {
			
			// 미디어인프라
			case setUsersMeSetsEncoding:
				if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMNetworkDataSet dataset = netDataSet.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():" + dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
						// On success the option picked in the dialog becomes the current mode and
						// the saved preference, and the stored "꺼짐" label is displayed as "사용 안
						// 함". On failure the error text is looked up by the error's ordinal.
						// Either way the temp is cleared and the progress hidden.
						if (!mVideoAutoEncTemp.equals("")) {
							mCurrentVideoEncMode = mVideoAutoEncTemp;
						}
						UBPrefPhoneShared.setVideoAutoSmartEnc(mContext, mCurrentVideoEncMode);
						String encodingSet = mCurrentVideoEncMode;
						if (encodingSet.equalsIgnoreCase("꺼짐")) {
							encodingSet = "사용 안 함";
						}
						mVideoAutoSmartEncText.setText(encodingSet);
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errorMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}
				mVideoAutoEncTemp = "";
				hideLoadingProgress();
				break;

			case getUsersMeInfosUsage:
				if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeInfosUsageDataSet dataset = (UBMiUserMeInfosUsageDataSet) netDataSet.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():" + dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
						if (dataset.getCode() != UBMiHost.RES_SUCCESS) {
							UBLog.e(null, "클라우드 이용정보_코드:" + dataset.getCode());
						} else {

							long tempUsage = 0;
							// Usage is the sum of the five category quotas. For example, 100 + 200
							// + 0 + 50 + 10 gives 360.
							tempUsage = dataset.getPhoto().getQuota() + dataset.getMovie().getQuota() + dataset.getMusic().getQuota() + dataset.getDocument().getQuota() + dataset.getTrash().getQuota();
							mTempTotal = dataset.getTotal();
							mTempUsage = tempUsage;
						}
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errorMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
					// Error toasts for the read requests appear only when HIDDEN_MENU_ENABLE is 1,
					// while the set-encoding failure always shows one.
					if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
						Toast.makeText(mContext, errorMsg+"(클라우드이용정보)", Toast.LENGTH_SHORT).show();
					}
				}
				hideLoadingProgress();
				break;

			case getUsersMeSetsEncoding:
				if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeSetsEncodingDataSet dataset = (UBMiUserMeSetsEncodingDataSet) netDataSet.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():" + dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
						UBLog.d(null, "dataset.toString() :" + dataset.toString());
						if (dataset.getCode() != UBMiHost.RES_SUCCESS) {
							UBLog.e(null, "동영상자동인코딩_코드:" + dataset.getCode());
						} else {
							// Server flag "Y" maps to keep-original (index 0), "E" to
							// delete-original (index 1), and anything else to off (index 2). The
							// label is saved to preferences, and checkNum preselects the matching
							// dialog item.
							String flag = dataset.getEncFlag();
							if (flag.equalsIgnoreCase("Y")) {
								UBPrefPhoneShared.setVideoAutoSmartEnc(mContext, getResources().getString(R.string.setting_auto_smart_enc_on_keep_ori));
								checkNum = 0;
							} else if (flag.equalsIgnoreCase("E")) {
								UBPrefPhoneShared.setVideoAutoSmartEnc(mContext, getResources().getString(R.string.setting_auto_smart_enc_on_del_ori));
								checkNum = 1;
							} else {
								UBPrefPhoneShared.setVideoAutoSmartEnc(mContext, getResources().getString(R.string.setting_auto_smart_enc_off));
								checkNum = 2;
							}
						}
						// Setting use encoding
						String encodingSet = UBPrefPhoneShared.getVideoAutoSmartEnc(mContext);
						if (encodingSet.equalsIgnoreCase("꺼짐")) {
							encodingSet = "사용 안 함";
						}
						mVideoAutoSmartEncText.setText(encodingSet);
						
						// Reopens the dialog only when an encoding login is pending, hiding the
						// progress before showing it.
						if(mLoginType == REQUEST_CODE_AUTO_ENC_SETTING){
							hideLoadingProgress();
							setVideoSmartEncSet();
						}
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errorMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
					if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
						Toast.makeText(mContext, errorMsg+"(동영상자동인코딩)", Toast.LENGTH_SHORT).show();
					}
				}
				hideLoadingProgress();
				break;

			default:
				break;
			}
		}

		@Override
		public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
			UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
			switch (netDataSet.getHostApi()) {
			// Only setPhotoAutoEdit is handled, and it just hides the progress.
			case setPhotoAutoEdit: {
				hideLoadingProgress();
				break;
			}
			default:
				break;
			}
		}
	};

	
	/**
	 * Index of the radio item preselected in the encoding dialog, from 0 to 2. It is set from the
	 * server flag and from each dialog choice.
	 */
	private int checkNum;

	private void setVideoSmartEncSet() {
		if (mDialogPopupOpen) {
			return;
		}
		
		// 클라우드 서비스 종료시 자동동영상 화질변경 설정을 띄우지 않는다.
		if ( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd)
		{
			return;
		}
		
		CommonDialogRadioType AutoEncRadio = new CommonDialogRadioType(this,
				R.string.setting_auto_smart_enc_setting,
				R.string.setting_auto_smart_enc_msg,
				new int[] { R.string.setting_auto_smart_enc_on_keep_ori, R.string.setting_auto_smart_enc_on_del_ori, R.string.setting_auto_smart_enc_off });

		// checkNum must match the item order in the array above: keep original, delete original,
		// off.
		AutoEncRadio.setCheck(checkNum, true);
		AutoEncRadio.setDialogListener(new CommonDialogRadioType.DialogRadioTypeListener() {
			String ChangeSetting;
			@Override
			public void onClick(DialogInterface dialog, int which, int whichButton) {
				// Each choice sets the dialog index, the flag sent to the server ("Y", "E" or "N")
				// and the label kept in mVideoAutoEncTemp.
				switch (which) {
				case R.string.setting_auto_smart_enc_on_keep_ori:
					checkNum = 0;
					ChangeSetting = "Y";
					mVideoAutoEncTemp = getResources().getString(R.string.setting_auto_smart_enc_on_keep_ori);
					break;
				case R.string.setting_auto_smart_enc_on_del_ori:
					checkNum = 1;
					ChangeSetting = "E";
					mVideoAutoEncTemp = getResources().getString(R.string.setting_auto_smart_enc_on_del_ori);
					break;
				case R.string.setting_auto_smart_enc_off:
					checkNum = 2;
					ChangeSetting = "N";
					mVideoAutoEncTemp = getResources().getString(R.string.setting_auto_smart_enc_off);
					break;
				}
				
				AutoEncRadio.dismiss();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A request goes out only when the picked label differs from the saved one, so
				// picking the current option just closes the dialog.
				if (!UBPrefPhoneShared.getVideoAutoSmartEnc(mContext).equals(mVideoAutoEncTemp)) {
					showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMiContents.getInstance(mContext).setUserMeSetsEncoding(1, mUBSettingListener, ChangeSetting, "MA", UBMiHost.API_AUTH_ID));
				}
			}
		});
		// The flag is set before show, and the dismiss listener attached after show clears it so
		// the dialog can open again.
		mDialogPopupOpen = true;
		AutoEncRadio.show();
		AutoEncRadio.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialogPopupOpen = false;
			}
		});
	}

	private void getVideoEncSet(boolean isLogined) {

		if (isLogined) {
			addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeSetsEncoding(1, mUBSettingListener, "MA", UBMiHost.API_AUTH_ID));
		} else {
			// When logged out no request is sent, and the label reads "사용 안 함".
			mVideoAutoSmartEncText.setText("사용 안 함");
		}
	}

	private void getAutoUpdate() {
		// Cached so that a toggle click knows which way to flip.
		mCurrentAutoUpdateMode = UBPrefPhoneShared.getAutoUpdateSetting(this);

		if (mCurrentAutoUpdateMode == true) {
			mAutoUp.setBackgroundResource(R.drawable.common_btn_toggle_on);
		} else {
			mAutoUp.setBackgroundResource(R.drawable.common_btn_toggle_off);
		}

	}

	private void initSettingLayout() {

		// Applies the app font to the whole layout before the individual views are looked up.
		UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.ub_setting_layout));

		mCloudTitleLayout = (LinearLayout) findViewById(R.id.cloud_title_layout);
		mBtnGnb = (ImageButton) findViewById(R.id.btn_gnb);
		// The face-title row is hidden if it exists, and an exception from a missing view is
		// ignored.
		try{
			((LinearLayout) findViewById(R.id.ub_face_title)).setVisibility(android.view.View.GONE);
		}catch(Exception e){
		}
		mTitleText = (TextView) findViewById(R.id.cloud_title_text);
		mFuncBtnLayout = (LinearLayout) findViewById(R.id.func_icons);
		
		mCacheText = (TextView) findViewById(R.id.ub_detail_cache);
		mAutoUp = (ImageView) findViewById(R.id.ub_setting_AutoUp_Select);
		mAutoBackupText = (TextView) findViewById(R.id.ub_sattrText_autobackup);
		mVideoAutoSmartEncText = (TextView) findViewById(R.id.ub_sattrText_videoAutoSmartEnc);
		mCacheFrame = (Button) findViewById(R.id.ub_setting_delBtn);

		mLockTextOn = (TextView) findViewById(R.id.ub_rocksetting_text_on);
		mLockTextOff = (TextView) findViewById(R.id.ub_rocksetting_text_off);

		mCloudTitleLayout.setVisibility(View.VISIBLE);
		mTitleText.setText(getResources().getString(R.string.ub_setting_main));
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_34px));
		mFuncBtnLayout.setVisibility(View.GONE);
		mBtnGnb.setOnClickListener(this);
		
		checkMessageSetVisible();
		String action = getIntent().getAction();
		if (!TextUtils.isEmpty(action)) {
			if ("lg.uplusbox.intent.action.SETTING".equals(action)) { // OEM
				mIsOEMCall = true;
			}
		}
		// Must exist before any login-gated click, because those rows call requestManualLogin on
		// it.
		mAutoLogin = new AutoLogin(this, this, onAutoLoginListener);
		
		// 클라우드 서비스 종료시 자동백업, 동영상 자동인코딩 메뉴를 숨긴다.
		if ( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd)
		{
			findViewById(R.id.ub_autoBackup_layout).setVisibility(View.GONE);
			findViewById(R.id.ub_videoAutoSmartEnc_layout).setVisibility(View.GONE);
		}
	}

	public void checkLock() {

		// Exactly one of the two lock labels is visible, following the screen lock preference.
		if (UBPrefPhoneShared.getScreenLockSetting(this)) {
			mLockTextOn.setVisibility(View.VISIBLE);
			mLockTextOff.setVisibility(View.GONE);

		} else {
			mLockTextOn.setVisibility(View.GONE);
			mLockTextOff.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_HOME);
		// Re-measures the cache and refreshes the lock labels on every resume, for example after
		// returning from lock settings. This is skipped without essential permission, since the
		// views may not exist.
		if(mIsAcceptedEssentialPermission){
			getCacheCapacity();
			checkLock();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public void setTitleBackGround(){
		// Gives the title bar a white background and hides its rounded layout.
		FrameLayout titlebar = (FrameLayout) findViewById(R.id.title_bar_cloud_layout);
		titlebar.setBackgroundColor(Color.WHITE);
		((LinearLayout)findViewById(R.id.title_bar_cloud_round_layout)).setVisibility(View.GONE);
	}
	@Override
	public void init() {
		// The order matters. The layout must be set before views are found, and initSettingLayout
		// must find the views and create mAutoLogin before startSetting fills them and may open
		// dialogs or logins.
		setContentView(R.layout.ub_setting_linear_activity);
		setTitleBackGround();
		initSettingLayout();
		startSetting();
	}
}
