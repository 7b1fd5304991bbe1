/*
 * Maps a screen code, given as a string, to an Intent for the matching app screen; a few codes
 * start their work directly instead of returning one. getLaunchIntent first checks permissions,
 * then parses the code and reads the login state. A code that needs a login when there is none
 * yields a null intent and broadcasts a login-popup request. Code 111 starts an asynchronous
 * recent-photo request; its listener reads the static mContext set by getPhotoRecent, and
 * onRecentPhotoComplete then opens the cloud photo tab with the result. Codes 811 to 814 launch
 * the backup tools through startBackupApp.
 */
package lg.uplusbox.controller.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.UTUBoxToolsInit;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.controller.home.UBCloudUseInfoActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.setting.UBAlarmSettingActivity;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumActivity;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPhotoRecentDataSet;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

/**
 * Every member is static, so the class is used without an instance, and its one piece of state,
 * mContext, is shared by every caller.
 */
public class ScreenNumber {

	/**
	 * Application context stored by getPhotoRecent and read later by the listener and by
	 * onRecentPhotoComplete; it is null until getPhotoRecent has run once, and each later call
	 * overwrites it.
	 */
	private static Context mContext;
	
	/**
	 * Returns null in several cases: permissions are missing; the code is unknown or not numeric;
	 * the code is accepted but builds no screen; login is required but absent; or the code's work
	 * starts here (111 and 811 to 814). This method does not start a returned intent; that is left
	 * to the caller.
	 */
	public static Intent getLaunchIntent(Context context, String screenNumber) {
		
		Intent intent = null;
		boolean needLoginPopupShow = false;
		
		// This check comes first, so with any permission missing nothing is parsed, no login popup
		// is broadcast, and the method returns null.
		boolean isAllPermission = UBPermission.isAcceptedAllPermission(context);
		if(isAllPermission == false){
			UBLog.e("", "permission is denied, just return");
			return null;
		}    
		
		// Read once and reused by every gated case; the CTN and user id are also read up front,
		// though only codes 602 and 604 put them into a URL.
		boolean isLogin = UBoxMemberInfoDbApi.didLogin(context);
		
		String strCTNNumber = UBUtils.getCTNNumber(context);
		String thisDeviceID = UBoxMemberInfoDbApi.getUserId(context);
		
		// -1 matches no case, so a non-numeric or null string falls to default. For example, "abc"
		// throws NumberFormatException, number stays -1, and the method returns null without a
		// popup.
		int number = -1;
		try {
			number = Integer.parseInt(screenNumber);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		
		// Each login-gated case either builds an intent or sets needLoginPopupShow, never both, so
		// a gated code with no login returns null.
		switch (number) {
		case 1: // 1. 홈
			intent = new Intent(context, UBHomeMainActivity.class);
			break;
		case 2: // 2. 회원가입
			intent = getJoinIntent(context);
			break;
		case 3: // 3. 설정
			intent = new Intent(context, UBSettingActivity.class);
			break;
		case 4: // 4. 소식함 리스트 화면
			intent = new Intent(context, UBHomeMainActivity.class);
			intent.putExtra("SUB_LAUNCH_DATA", "NEWS_ENTER_MSG");
			break;
		case 101: // 101. 클라우드_사진
			if (isLogin) {
				intent = new Intent(context, UBCloudActivity.class);
				// The byte extra picks the cloud tab: codes 101, 102, 103 and 104 map to tabs 0,
				// 1, 2 and 3 in order.
				intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
			} else needLoginPopupShow = true;
			break;
		case 102:
			if (isLogin) {
				intent = new Intent(context, UBCloudActivity.class);
				intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
			} else needLoginPopupShow = true;
			break;
		case 103: // 103. 클라우드_동영상
			if (isLogin){
				intent = new Intent(context, UBCloudActivity.class);
				intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 2);
			} else needLoginPopupShow = true;
			break;
		case 104: // 104. 클라우드_음악
			if (isLogin){
				intent = new Intent(context, UBCloudActivity.class);
				intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 3);
			}
			else needLoginPopupShow = true;
			break;
		// 별도 처리 없음
		case 105:
		// Like default, these codes return null and set no popup flag, so a caller cannot tell
		// them from an unknown code.
		case 106:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 302:
		case 303:
		case 304:
		case 404:
		case 413:
			break;
		case 405:
		case 406:
			// The live-sharing web view intent comes from UBUtils, so codes 405, 406, 705 and 706
			// all open the same screen.
			intent = UBUtils.makeIntentShareLiveWebView(context);
			break;
		case 407:
		case 415: // 415. 알리미 설정
			intent = new Intent(context, UBAlarmSettingActivity.class);
			break;
		case 408:	// 408. 클라우드 용량
			if (isLogin) {
				intent = new Intent(context, UBCloudUseInfoActivity.class);
			} else {
				needLoginPopupShow = true;
			}
			break;
		case 409: // 로그인 여부만 확인
			// With a login the intent stays null, so the only visible effect of this code is the
			// popup when no one is logged in.
			if (isLogin) {
				
			} else needLoginPopupShow = true;
			break;
		case 410: // 410. 클라우드 휴지통
			if(isLogin){
				intent = new Intent(context, UBTrashActivity.class);
			}else needLoginPopupShow = true;
			break;
		case 411:
			intent = new Intent(context, ScreenLockSettingActivity.class);
			break;
		case 412:
			if(isLogin){
				intent = new Intent(context, UBSettingActivity.class);
				// The code is passed on as a string extra so the settings screen can tell 412,
				// 416, 417 and 418 apart; codes 3 and 414 open it with no extra and no login
				// check.
				intent.putExtra("screennum", "412");
			}else needLoginPopupShow = true;
			break;
		case 414:
			intent = new Intent(context, UBSettingActivity.class);
			break;
		case 416:
			if (isLogin) {
				intent = new Intent(context, UBSettingActivity.class);
				intent.putExtra("screennum", "416");
			} else needLoginPopupShow = true;
			break;
		case 417:
			if (isLogin) {
				intent = new Intent(context, UBSettingActivity.class);
				intent.putExtra("screennum", "417");
			} else needLoginPopupShow = true;
			break;
		case 418:
			if (isLogin) {
				intent = new Intent(context, UBSettingActivity.class);
				intent.putExtra("screennum", "418");
			} else needLoginPopupShow = true;
			break;
		case 501:
		case 503:
			break;
		case 502: // 502. 나의 앨범
			if(isLogin){
				intent = new Intent(context, MyMusicAlbumActivity.class);
			}else needLoginPopupShow = true;
			break;
		case 504:
			if (isLogin) {
				// The capacity product page URL comes from UBDomainUtils and is shown in the
				// shared web view with its own type and title.
				String url = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(context);
				intent = new Intent(context, UBCommonWebViewActivity.class);
				intent.putExtra("web_view_url", url);
				intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CLOUD_CAPACITY_PRODUCT);
				intent.putExtra("web_view_title",
						context.getString(R.string.ub_setting_paid_product));
			} else {
				needLoginPopupShow = true;
			}
			break;
		case 601:
			if(isLogin){
				intent = new Intent(context, UBCommonWebViewActivity.class);
				String url = UBDomainUtils.getWebUrlPromotionMain(context);
				intent.putExtra("web_view_url", url);
				intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT);
				intent.putExtra("web_view_title", context.getString(R.string.contents_service_membership_request));
			}else needLoginPopupShow = true;
			break;
		case 602: // 602. 공지사항 목록
			intent = new Intent(context, UBCommonWebViewActivity.class);
			String url = UBDomainUtils.getWebUrlAppNoticeList(context);
			// The appended part starts with '&', so it relies on the base URL already carrying a
			// query string; the user id and CTN are concatenated as they are, and code 604 builds
			// its URL the same way.
			url += "&userId=" + thisDeviceID + "&ctn=" + strCTNNumber;
			
			UBLog.d("ksh", url);
			
			intent.putExtra("web_view_url",  url);
			intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_NOTICE);
			intent.putExtra("web_view_title", context.getString(R.string.notice));
			break;
		case 603: // 603. 이용안내
			intent = new Intent(context, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", UBDomainUtils.getWebUrlUseGuide());
			intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_USE_INFO);
			intent.putExtra("web_view_title", context.getString(R.string.setting_use_info));
			break;
		case 604:
			String eventUrl = UBDomainUtils.getWebUrlAppEventList(context);
			eventUrl += "&userId=" + thisDeviceID + "&ctn=" + strCTNNumber;
			UBLog.d("ksh", eventUrl);
			intent = new Intent(context, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", eventUrl);
			intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_EVENT);
			intent.putExtra("web_view_title", context.getString(R.string.event));
			break;
		case 605:
		case 606:
		case 607:
		case 608:
		case 609:
			break;
		case 610:
			if (isLogin) {
				intent = new Intent(context, UBLTEFreeShareActivity.class);
			} else needLoginPopupShow = true;
			break;
		case 701:
		case 702:
		case 703:
		case 704:
		case 707:
		case 708:
		case 709:
			break;
		case 705:
		case 706:
			intent = UBUtils.makeIntentShareLiveWebView(context);
			break;
		case 801:
		case 802:
			break;
		case 811:
			// Backup codes start the tools here and return null; codes 811, 812, 813 and 814 pass
			// types 0, 1, 2 and 3. startBackupApp does not read its dialog argument, so null is
			// passed.
			if (isLogin) startBackupApp(context, null, 0);
			else needLoginPopupShow = true;
			break;
		case 812:
			if (isLogin) startBackupApp(context, null, 1);
			else needLoginPopupShow = true;
			break;
		case 813:
			if (isLogin) startBackupApp(context, null, 2);
			else needLoginPopupShow = true;
			break;
		case 814:
			if (isLogin) startBackupApp(context, null, 3);
			else needLoginPopupShow = true;
			break;
		case 901:
		case 902:
		case 903:
		case 904:
		case 905:
		case 906:
		case 907:
		case 908:
		case 909:
		case 910:
		case 911:
		case 912:
		case 913:
		case 914:
		case 915:
		case 916:
		case 917:
		case 918:
		case 919:
		case 920:
		case 921:
		case 922:
		case 923:
		case 924:
		case 925:
		case 926:
		case 927:
		case 928:
		case 929:
		case 930:
		case 931:
		case 932:
		case 933:
		case 934:
		case 935:
		case 936:
		case 937:
		case 938:
		case 939:
		case 940:
		case 941:
		case 942:
		case 943:
		case 944:
		case 945:
		case 946:
		case 947:
		case 948:
		case 949:
		case 950:
		case 951:
		case 952:
		case 953:
		case 954:
			break;
		case 120: // 120. 업로드 위치 정보 전송 완료 후 사용
			if (isLogin) {
				// Reuses the home screen with a sub-launch marker, the photo tab index 0 and
				// gallery mode 2.
				intent = new Intent(context, UBHomeMainActivity.class);
				intent.putExtra("SUB_LAUNCH_DATA",
						"photo_location_complete");
				intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
				intent.putExtra("UB_ACTION_GALLERY_INIT_MODE",
						2);
			} else needLoginPopupShow = true;
			break;
		case 111: // 사진알림 눌러서 들어오는 최신사진보기
			if (isLogin) {
				// This only sends the request, so intent stays null. The cloud screen opens later
				// from the listener, and the log command is sent whether or not the request
				// succeeds.
				getPhotoRecent(context);
				UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_AD_PUSH_INDICATOR_CLICK);
			} else needLoginPopupShow = true;
			break;
		default:
			break;
		}
		
		// Sent after the switch so that one broadcast covers every gated case; the action string
		// is the only link to the receiver that shows the popup.
		if (needLoginPopupShow) {
			// 로그인 요청 팝업을 부른다.
			Intent intentSelectLogin = new Intent("REQUEST_LOGIN_POPUP");
			intentSelectLogin.setFlags(intentSelectLogin.FLAG_ACTIVITY_SINGLE_TOP);
			context.sendBroadcast(intentSelectLogin);
		}
		
		return intent;
	}
	
	/**
	 * Shared listener for the recent-photo request. It handles only the getPhotoRecent host API
	 * and relies on mContext having been set before the request went out. A null response or a
	 * non-success error is logged and dropped, so no screen opens and no message is shown.
	 */
	static UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			if (resp == null) {
				UBLog.d(null, "UBMNetworkResp null");
				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + resp.getError().toString());
				return;
			}

			switch (resp.getHostApi()) {
			case getPhotoRecent:
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMsPhotoRecentDataSet dataset = (UBMsPhotoRecentDataSet) resp
							.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():"
								+ dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :"
								+ dataset.getMsg());

						// Only RES_SUCCESS opens the cloud screen. An admin notice is only logged,
						// and any other code shows the server's message as a short toast on
						// mContext.
						if (dataset.getCode() == UBMsHost.RES_SUCCESS) {

							UBLog.d(null, "getId : " + dataset.getId());
							UBLog.d(null, "getSize : " + dataset.getSize());
							UBLog.d(null,
									"getRegDate : " + dataset.getRegDate());
							UBLog.d(null,
									"getFilepath : " + dataset.getFilepath());
							UBLog.d(null, "getName : " + dataset.getName());
							UBLog.d(null,
									"getThumbPath : " + dataset.getThumbPath());
							UBLog.d(null, "getMemo : " + dataset.getMemo());
							UBLog.d(null,
									"getMemoRegDate : "
											+ dataset.getMemoRegDate());
							UBLog.d(null, "getFavoriteYn : "
									+ dataset.getFavoriteYn());
							UBLog.d(null,
									"getEnhance : " + dataset.getEnhance());
							UBLog.d(null,
									"getParentId : " + dataset.getParentId());
							onRecentPhotoComplete(mContext, dataset);
						} else if (dataset.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
							if (dataset.getNotice() != null) {
								UBLog.d(null, "dataset.getNotice() :"
										+ dataset.getNotice().toString());
							} else {
								UBLog.d(null,
										"dataset.getNotice() is null ");
							}

						} else {
							Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else
						UBLog.e(null, "dataset is null ");

				}
				break;
			default:
				break;
			}
		}
	};
	
	static void getPhotoRecent(Context context) {	
		// Stored before the request is sent, because the listener has no other way to reach a
		// context; the application context is kept rather than the caller's context.
		mContext = context.getApplicationContext();
		// The reply arrives on mUBMNetworkContentsListenerInBase, not here, so this method returns
		// before any result exists.
		UBMsContents.getInstance(context).getPhotoRecent(1,	mUBMNetworkContentsListenerInBase, "C");
	}
	
	/**
	 * Builds the intent on mContext but starts it from the context argument; the listener passes
	 * mContext for both.
	 */
	protected static void onRecentPhotoComplete(Context context, UBMsPhotoRecentDataSet resultData) {
		
		Intent intent = new Intent(mContext, UBCloudActivity.class);
		intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
		// NEW_TASK is required because the intent is started from an application context, not from
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ArrayList<UBMsPhotoRecentDataSet> listData = new ArrayList<UBMsPhotoRecentDataSet>();
		listData.add(resultData);
		
		intent.putExtra("tag_recent_photo", true);
		
		// The one-item list goes through the application object under the key "data_list" instead
		// of as an extra. The cast throws ClassCastException unless the application class is
		// ApplicationPool.
		ApplicationPool.class.cast(context.getApplicationContext()).putExtra("data_list", intent, listData);
		context.startActivity(intent);
	}
	
	/**
	 * Returns false only when the OS check fails, after showing a toast. Otherwise it sends a
	 * usage statistic and returns true, whether it started the tools or opened the login screen.
	 */
	public static boolean startBackupApp(Context context, AlertDialog dialog, int type) {
		
		// OS 3.0 미만일 경우 에러
		if (UBUtils.isFroyo()) {
			String msg = "스마트폰 백업은 안드로이드3.0 이상에서만 지원합니다";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// 스마트폰백업 실행 통계
		UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true), null, null, "130", "130001");
		
		// 로그인 여부 Check
		if (UBoxMemberInfoDbApi.didLogin(context)) {
			UTUBoxToolsInit.UBoxToolsStart(context, type);
		} else {
			Intent intent = new Intent(context, UBSelectLoginActivity.class);
			// Only types 1 and 2 get their own login type; 0, 3 and any other value fall through
			// to the home type. For example, code 814 passes 3, which maps to
			// BACKUP_SERVICE_TYPE_HOME.
			if (type == 1){
				// 백업
				intent.putExtra("type", "BACKUP_SERVICE_TYPE_BACKUP");
			} else if (type == 2){
				// 복구
				intent.putExtra("type", "BACKUP_SERVICE_TYPE_RESTORE");
			} else {
				// 홈
				intent.putExtra("type", "BACKUP_SERVICE_TYPE_HOME");
			}
			context.startActivity(intent);
		}
		
		return true;
	}

	/**
	 * Returns null when no network is available; otherwise it returns whatever
	 * OneIdDasApi.callUserSignUp gives, which becomes getLaunchIntent's result for code 2.
	 */
	private static Intent getJoinIntent(Context context) {
		Intent intent = null;

		if (!UBUtils.isNetworkEnable(context)) {
			return null;
		}
		
		intent = OneIdDasApi.callUserSignUp(context);
		
		return intent;
	}
}
