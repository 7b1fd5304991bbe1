/*
 * Shows the user's purchased cloud products with their purchase dates, and sends the subscribe
 * button to a store web page or to a login flow. onResume shows a progress indicator and, 500 ms
 * later, mRunnable sends three usage and product requests. All three replies arrive at
 * mCloudUseListener, which fills the two TextViews and hides the progress. onActivityResult
 * dispatches on request codes returned by the login, web view and account screens, and several of
 * those paths end in logout. The logout paths first stop any running upload, download, backup and
 * free-share services. Then doLogOut or doLogoutOneID clears the session and settings, starts the
 * home screen, broadcasts LoginActivity.LOGOUT and clears the cache on a worker thread.
 */
package lg.uplusbox.controller.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.StreamDownloader;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageCache;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.login.UBUplusIdCreatectivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareUploadService;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsPaidDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidCloudInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsUsageInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBSettingPaidItemActivity extends UBBaseActivity {
	/**
	 * Broadcast action sent by the request 101 path of onActivityResult just before this screen
	 * finishes.
	 */
	public static final String ACTION_LOGINFO_FINISH_EVENT = "ACTION_LOGINFO_FINISH_EVENT";
	public static final String LOGINFO_EXTERNAL_APP = "LOGINFO_EXTERNAL_APP";

	Context mContext;
	/**
	 * Rebuilt on every paid-products reply: it is true once the list holds at least one product,
	 * otherwise false. UBLoginInfo reads it to choose between the promotion page and the
	 * paid-product detail page.
	 */
	private boolean isPaidUser = false;
	/**
	 * Filled side by side by the paid-products reply. Each product adds one line to each view, so
	 * line n of serviceDate belongs to line n of useProduct.
	 */
	private TextView useProduct = null, serviceDate = null;
	String mImoryId;
	/**
	 * Raised by oneIdLogoutPopUp and lowered by the dismiss listener of each logout dialog.
	 */
	private boolean mPopupStatus = false;
	private AutoLogin mAutoLogin = null;
	/**
	 * LogInType extra of the launching intent. The value extra_external_sync_setting makes logout
	 * finish the whole activity stack instead of only this screen.
	 */
	String mType;
	/**
	 * Mirrors the checkbox in the simple-login logout dialog. doLogoutOneID consumes it once and
	 * resets it before starting the SSO delete task.
	 */
	private boolean mDeleteSsoCheck = false;
	/**
	 * True only when the launching intent carries the SETTING action checked in onCreate. It is
	 * passed to every manual login request.
	 */
	private boolean mIsOEMCall = false;
	
	/**
	 * Starts as the stored login type. It is overwritten with 19 or 21 just before a manual login
	 * request; those are the numbers onActivityResult handles for the login result.
	 */
	int mLoginType;
	private int mResultType = 0;
	/**
	 * Gates the back key in onBackPressed. The trash-delete confirm raises it, and it is lowered
	 * at the end of the usage-reply branch.
	 */
	private boolean isLoading = false;
	/**
	 * Built in onCreate with 200. CloudUseOnClick returns early on any tap it reports as a double
	 * click.
	 */
	private UBPreventDoubleClick mPreventDoubleClick = null;

	// cache 용량 빈값 이슈 대응
	boolean isDeleted = false;
	// cache 용량 빈값 이슈 대응
	boolean isLogOut = false;

	// 사용량 / 유료상품 / 상품 사용량 조회 요청
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The three requests share one listener, so their replies can come back in any order
			// and are told apart only by getHostApi. Only the usage reply hides the progress that
			// onResume showed.
			addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"));
			addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeProductsPaid(1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID));
			addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeProductsUsage(1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"));
		}
	};

	/**
	 * One callback for every request this screen sends, dispatched on the API that produced the
	 * reply. Each branch checks the transport error first and then the dataset code. An unhandled
	 * API falls into the empty default branch.
	 */
	protected UBMNetworkContentsListener mCloudUseListener = new UBMNetworkContentsListener()
	{
		@Override
		public void onUBNetworkContents(UBMiNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);

			UBLog.d(null, "netDataSet.getError():"+netDataSet.getError());
			UBLog.i(null, "netDataSet.getApi():"+netDataSet.getHostApi().name());
			switch(netDataSet.getHostApi()){

				// Paid-products reply: only code 10000 rebuilds the list and only 1006 shows the
				// no-product text. Any other code leaves both views as they were.
				case getUsersMeProductsPaid: {
					if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMiUserMeProductsPaidDataSet dataset = (UBMiUserMeProductsPaidDataSet) netDataSet.getDataSet();
						if (dataset != null) {
							UBLog.d(null, "dataset.getCode():" + dataset.getCode());
							UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
							switch (dataset.getCode()) {
								case 10000 : {

									// 유료 상품 리스트 String ex)유료10GB 무료 5GB
									ArrayList<UBMiUserMeProductsPaidCloudInfoSet> list = dataset.getCloudInfo();
									// Both views and the flag are cleared before the loop, so
									// repeated refreshes from onResume replace the text instead of
									// appending to it. An empty list leaves both views blank and
									// isPaidUser false.
									useProduct.setText("");
									serviceDate.setText("");
									isPaidUser = false;
									for (UBMiUserMeProductsPaidCloudInfoSet cloudInfo : list){
										isPaidUser = true;

										// A capacity-type product ("C") shows its title in grey
										// followed by the bought capacity in orange; for example,
										// a capacity of 100 renders as "(100GB)". Every other type
										// shows only the title, in the view's default colour.
										if("C".equals(cloudInfo.getCapacityType())){//3-1. Capacity 타입일 경우
											useProduct.append(Html.fromHtml("<font color='#535353'>"+cloudInfo.getDisplayTitle()+ "</font><font color='#e84200'> ("+cloudInfo.getPbBuyCapacity()+"GB)</font>"));
											useProduct.append("\n");

										}
										else {//4-1. Capacity 타입 아닌 unlimit, 티켓성 등
											useProduct.append(cloudInfo.getDisplayTitle() + "\n");
										}

										// Adds one date line per product to keep the two views
										// aligned. The formatted date and the weekday text come
										// from the same service-start value and are joined with no
										// separator.
										serviceDate.append("구매일 " + UBUtils.setFormattedDateKr(cloudInfo.getPbServiceStart()) + UBUtils.getweekday(cloudInfo.getPbServiceStart()) + "\n");
									}
								}
								break;
								case 1006 : {

									// 구입한 상품이 없는 경우
									useProduct.setText("구입한 상품이 없습니다.");
									// The text colour set here stays on the view for later
									// replies; the code 10000 branch does not reset it.
									useProduct.setTextColor(0xffe84200);
								}
								break;
								default: {
								}
								break;
							}
						} else {
							UBLog.e(null, "dataset is null ");
						}
					} else {
						// The message is looked up by the error enum's ordinal, so the message
						// table must follow the enum order entry for entry. The toast appears only
						// when HIDDEN_MENU_ENABLE is 1; in every other build the failure shows
						// nothing.
						String inputLogText = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
						if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
							Toast.makeText(mContext, inputLogText+"(유료서비스조회)", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
				case getUsersMeProductsUsage: {
					if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS){
						// The code 10000 branch walks the usage entries and compares each one to
						// PHOTO and MUSIC. Codes 1006 and others do nothing.
						UBMiUserMeProductsUsageDataSet dataset = (UBMiUserMeProductsUsageDataSet)netDataSet.getDataSet();
						if(dataset != null){
							UBLog.d(null, "dataset.getCode():" + dataset.getCode());
							UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
							switch(dataset.getCode()){
								case 10000 : {

									ArrayList<UBMiUserMeProductsUsageInfoSet> usageInfo = dataset.getUsageInfo();
									if(usageInfo != null){
										for(UBMiUserMeProductsUsageInfoSet info : usageInfo){
											if("PHOTO".equals(info.getPbSelectItem())){
											}else if("MUSIC".equals(info.getPbSelectItem())){
											}
										}
									}
								} break;
								case 1006: {
								} break;
								default : {
								} break;
							}
						}else{
							UBLog.e(null, "dataset is null ");
						}
					}else{
						// Same ordinal lookup as the paid-products branch, and the toast is
						// likewise shown only in builds where HIDDEN_MENU_ENABLE is 1.
						String inputLogText = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
						if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
							Toast.makeText(mContext, inputLogText+"(상품 사용량 조회)", Toast.LENGTH_SHORT).show();
						}
					}
				}break;
				// Usage reply. Unlike the other two branches, its errors always toast. Whatever
				// the outcome, this branch ends by hiding the progress, which removes the
				// indicator from onResume and from a confirmed trash deletion.
				case getUsersMeInfosUsage : {
                    isLoading = true;
					if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS){
						UBMiUserMeInfosUsageDataSet dataset = (UBMiUserMeInfosUsageDataSet)netDataSet.getDataSet();
						if(dataset != null && dataset.getCode() == 10000 ){
							// The getters run inside try, so an exception from the dataset, such
							// as from the trash object, is only printed and the progress is still
							// hidden below.
							try {
								long	pushTotal	= dataset.getTotal();
								long	trashUsed	= dataset.getTrash().getQuota();
								long	storageFree	= dataset.getAvailable();

                                // Used space is total minus available; for example, 100 total and
                                // 30 available give 70.
                                long pushUsed = pushTotal - storageFree;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(dataset != null){
							// A successful transport with any code other than 10000 toasts the
							// server's own message.
							Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else {
						String inputLogText = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
						Toast.makeText(mContext, inputLogText, Toast.LENGTH_SHORT).show();
					}
					hideLoadingProgress();
                    isLoading = false;
				}
				break;
				// Both trash-delete APIs share this branch. On success it toasts and sends a new
				// usage request, and that reply hides the progress. On failure the progress is
				// hidden here directly, because no follow-up request is sent.
				case setFilesTrashDelete:
				case setFoldersTrashDelete: {
					if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS){
						UBMNetworkDataSet dataset = netDataSet.getDataSet();
						if(dataset != null ) {
							UBLog.d(null, "dataset.getCode():" + dataset.getCode());
							UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
							UBToast.makeText(mContext, "휴지통 비우기를 완료했습니다.", Toast.LENGTH_SHORT).show();

						}else{
							UBLog.e(null, "dataset is null ");
						}
						// 파일 삭제시 상단 유플박스 용량갱신
						addUBMNetwork(UBMiContents.getInstance( mContext).getUserMeInfosUsage(1,mCloudUseListener,"MA",UBMiHost.API_AUTH_ID,"ALL"));
					}else {
						String inputLogText = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
						Toast.makeText(mContext, inputLogText, Toast.LENGTH_SHORT).show();
						hideLoadingProgress();
					}
				}break;
				default : {}break;
			}
		}
	};

	/**
	 * The layout, window flags, login helper, title bar and views are all set up before
	 * super.onCreate, which is called last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mContext = this;

		setContentView(R.layout.ub_setting_paid_item);


		// status bar 영역을 activity 화면영역에 포함
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			// On Android 10 (Q) and later, the status bar stops being translucent and gets fixed
			// colours. The light-navigation-bar flag is ORed into the current UI visibility, so
			// flags that are already set are kept.
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.home_bottom_system_bar_color));

			View decorView = ((Activity)mContext).getWindow().getDecorView();
			int uiOptions =  decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			((Activity)mContext).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}


		Intent intentAction = getIntent();
		// A tap that follows another within the 200 window passed here is treated as a double
		// click.
		mPreventDoubleClick = new UBPreventDoubleClick(200);

		//OEM 연동 여부 체크
		String intentMethod = getIntent().getAction();

		// A missing action, an empty action or any other action leaves mIsOEMCall false.
		if (!TextUtils.isEmpty(intentMethod)) {
			if ("lg.uplusbox.intent.action.SETTING".equals(intentMethod)) {
				mIsOEMCall = true;
			}
		}


		mLoginType = UBUtils.getLoginType(mContext);
		// Used only to open the login screen (requests 19 and 21) and for the OneID conversion notice.
		mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
			@Override
			public void onSendAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet dataSet) {
			}

			@Override
			public void onLoadingProgress(byte progressType) {
			}
		});

		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.ub_paid_item_layout));

		// The back button in the title bar only finishes this activity.
		CommonSimpleTitleBarLayout simpleTitleBarLayout = new CommonSimpleTitleBarLayout(this, 2);
		simpleTitleBarLayout.setBackTitle("유료상품");
		simpleTitleBarLayout.setBackButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mImoryId = UBUtils.getMyImoryId(this, true);
		// Can be null when the extra is absent. The equals checks against it are written with the
		// literal first, so null never throws there.
		mType = intentAction.getStringExtra("LogInType");

		// When the VTID flag is set, this builds a masked number from the stored login CTN. For
		// example, "010-1234-5678" becomes "010" + "-****-" + "5678" (characters 8 to 11). The
		// value must be at least 12 characters long or substring throws; an empty value falls back
		// to the user ID.
		if(UBPrefPhoneShared.getVTIDYN(mContext)) {
			String vtidLoginCtn = UBPrefPhoneShared.getVTIDLoginCTN(mContext);
			String changeToMaskCtn = "";

			if("".equals(vtidLoginCtn)) {
				changeToMaskCtn = UBPrefPhoneShared.getUserID(mContext);
			}else {
				changeToMaskCtn = vtidLoginCtn.substring(0,3)+"-****-"+vtidLoginCtn.substring(8,12);
			}
		}


		useProduct = (TextView) findViewById(R.id.cloud_product);
		serviceDate = (TextView) findViewById(R.id.service_start_date);

		// When mUboxFadeOut is set, the subscribe button is hidden and its listener removed. The
		// try block keeps a missing view from stopping onCreate.
		if (UBUtils.mUboxFadeOut) {
			// 유박스가 페이드아웃 인경우
			// 구독버튼을 비활성화 한다.
			try {
				findViewById(R.id.btn_subscribe).setVisibility(View.GONE);
				findViewById(R.id.btn_subscribe).setOnClickListener(null);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}



		super.onCreate(savedInstanceState);
	}


	/**
	 * True only when Integer.parseInt accepts str. Null, empty, non-digit or out-of-int-range text
	 * gives false, because any exception is caught.
	 */
	private boolean isNumber(String str) {
		boolean isNumber = false;
		
		try {
			Integer.parseInt(str);
			isNumber = true;
		} catch(Exception e){}
		
		return isNumber;
	}

	/**
	 * Click handler keyed on the view id; only btn_subscribe acts. A foreign location gets the
	 * access-denied dialog. A VTID user goes to the ID creation screen with request 69. A
	 * logged-in user gets the store web view. Everyone else starts manual login with 19.
	 */
	public void UBLoginInfo(View v) {
		
		switch (v.getId()) {
			case R.id.btn_subscribe:
			{

				if (StoreUtils.isForeignLocation(this)) {
					StoreUtils.showStoreProductAccessDeniedDialog(this, null);

				} else {
					if(UBPrefPhoneShared.getVTIDYN(mContext)) {
						Intent intent = new Intent(mActivity, UBUplusIdCreatectivity.class);
						startActivityForResult(intent, 69);
					}else if(UBoxMemberInfoDbApi.didLogin(this)){
						String storeZZIMUrl = UBDomainUtils.getWebUrlPromotionMain(mContext);
						String storeZZIMTitle = getResources().getString(R.string.ub_setting_subscribe);
						int storeZZIMType = 17;
						
						// isPaidUser reflects the latest paid-products reply. Until that reply
						// arrives it is false, so the promotion page opens.
						if(isPaidUser){//유료 가입자
							storeZZIMUrl = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(mContext);
						}
						
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url", storeZZIMUrl);
						intent.putExtra("web_view_type", storeZZIMType);
						intent.putExtra("web_view_title", storeZZIMTitle);
						startActivity(intent);
					}else{
						mLoginType = 19;
						mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
					}
				}
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Only the first matching code in this else-if chain runs. Codes 66 and 101 are handled
	 * whatever the resultCode; every other code needs RESULT_OK, and code 115 does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UBLog.e(null, "KSJ requestCode : "+requestCode+" resultCode : "+resultCode);

		// 17: a confirmed result logs out through the normal path.
		if(requestCode == 17 && resultCode == RESULT_OK) {
			doLogOut();
		} else if(requestCode == 115 && resultCode == RESULT_OK) {
			
		} else if(requestCode == 69 && resultCode == RESULT_OK ) {
			// 69: returning successfully from the ID creation screen closes this screen.
			finish();
		} 
		else if ( requestCode == 67  && resultCode == RESULT_OK ) {
			UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_ID_UPLUS_MEMBER_AUTH");
			// 67: ignored unless the user is a OneID user. A DasConfirm result then launches the
			// mobile authentication screen.
			if ( OneIdMgr.isOneIdUser(UBSettingPaidItemActivity.this) == false )
				return;

			if ( data != null ) {
				String strRetValue = data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH");
				if ( "DasConfirm".equals(strRetValue)) {
					UBLog.w("ONEID", "[SettingActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
					Intent intentDas = OneIdDasApi.callAuthMobile(UBSettingPaidItemActivity.this);
					startActivity(intentDas);
				}
			}
		}
		else if( requestCode == 64 && resultCode == RESULT_OK ) {
			UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_CODE_DROPOUT - resultCode : " + resultCode);
			// 64: OneID logout with bSimpleLogout true, so the logout broadcast carries
			// MEMBER_LEAVE_LOGOUT.
			doLogoutOneID(UBSettingPaidItemActivity.this, true);
		}
		else if( requestCode == 66 ) {
			UBLog.w("ONEID", "onActivityResult() , REQUEST_ID_DAS_CONFIG - RC_LOGOUT");
			if ( data != null ) {
				String strRetValue = data.getStringExtra("RESULT");
				if ( strRetValue != null ) {
					OneIdMgr.sendOneIdToast(UBSettingPaidItemActivity.this, "[DAS Res] <<RC_LOGOUT)>>");
					// 66: logs out only when RESULT is exactly LOGOUT. Any other value, or a
					// missing one, only sends the debug toast or nothing.
					if ( strRetValue.equals("LOGOUT") )
						doLogoutOneID(UBSettingPaidItemActivity.this, false);
				}
			}
		}
		else if( requestCode == 101 ) {
			UBLog.w("ONEID", "[LoginActivity] onActivityResult() - resultCode : " + resultCode);

			// 101: a cancelled result, a CLOSE result, or an RT that showOneIdErrToast reports as
			// an error returns with nothing changed. Only the remaining case continues to the
			// conversion notice and logout.
			if ( resultCode == RESULT_CANCELED ) {
				return ;
			}
			else if ( data != null ) {
				String strRetValue = data.getStringExtra("RESULT");
				String strRtMsg = data.getStringExtra("RT_MSG");
				String rt = data.getStringExtra("RT");
				String tmpOneidKey = data.getStringExtra("ONEID_KEY");
				String userId = data.getStringExtra("USER_ID");
				
				if ( "CLOSE".equals(strRetValue) )
					return;
				else if ( true == OneIdMgr.showOneIdErrToast(UBSettingPaidItemActivity.this, rt, strRtMsg) )
					return ;
				else
					OneIdMgr.sendOneIdToast(UBSettingPaidItemActivity.this, "[DAS Res] <<FUNCTION_CONVERSION_REQUEST>> "
							+ ", RT" + rt + "/ " + "RT_MSG : " + strRtMsg
							+ "/ USER_ID : " + userId
							+ "/ tmpONEID_KEY : " + tmpOneidKey);


				// ONEID 변환 통보 , 로그인 성공 후 호출 해야함.
				mAutoLogin.onRequestConvertNoti(UBUtils.getMyImoryId(UBSettingPaidItemActivity.this, true), tmpOneidKey, userId);
				// After the conversion notice, the settings are reset and LoginActivity.LOGOUT is
				// broadcast. The login selection screen then starts, ACTION_LOGINFO_FINISH_EVENT
				// is broadcast, and this screen finishes.
				UBUtils.initSettingData(this, false);

				Intent intentLoginActivity = new Intent();
				intentLoginActivity.setAction("LoginActivity.LOGOUT");
				sendBroadcast(intentLoginActivity); // Finish Event Be Posted!

				UBUtils.sendLogoutEventForExtraApp(UBSettingPaidItemActivity.this);


				// 로그인 페이지로 이동
				Intent intent = new Intent(UBSettingPaidItemActivity.this, UBSelectLoginActivity.class);
				startActivity(intent);


				Intent intentFinish = new Intent();
				intentFinish.setAction(ACTION_LOGINFO_FINISH_EVENT);
				sendBroadcast(intentFinish); // Finish Event Be Posted!


				finish();
			}
		}
		
		else if ( requestCode == 68  && resultCode == RESULT_OK ) {
			// 68: a result from the web view opened after login. The DasConfirm handling matches
			// 67, but without the OneID user check.
			if ( data != null ) {
				String strRetValue = data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH");
				if ( "DasConfirm".equals(strRetValue)) {
					UBLog.w("ONEID", "[CloudUseInfoActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
					Intent intentDas = OneIdDasApi.callAuthMobile(UBSettingPaidItemActivity.this);
					startActivity(intentDas);
				}
			}
		}
		else if(requestCode == 19 && resultCode == Activity.RESULT_OK) {

			// 19: the manual login started by the subscribe button succeeded. This fills mImoryId
			// if it is empty and opens the promotion page with request 68, so a DasConfirm reply
			// can chain into mobile authentication.
			if(TextUtils.isEmpty(mImoryId))
				mImoryId = UBUtils.getMyImoryId(this, true);


			String storeZZIMUrl = UBDomainUtils.getWebUrlPromotionMain(UBSettingPaidItemActivity.this);
			String storeZZIMTitle = getResources().getString(R.string.ub_setting_subscribe);
			int storeZZIMType = 17;
			
			
			Intent intent = new Intent(UBSettingPaidItemActivity.this.mContext, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", storeZZIMUrl);
			intent.putExtra("web_view_type", storeZZIMType);
			intent.putExtra("web_view_title", storeZZIMTitle);
			startActivityForResult(intent, 68);

		}
		else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {

			// 21: opens the paid-product detail page once logged in. If the login is still
			// missing, it requests manual login with 21 again. This branch stores the encrypted
			// form of the ID in mImoryId.
			if(UBoxMemberInfoDbApi.didLogin(this)){

				if(TextUtils.isEmpty(mImoryId)) {
					mImoryId = UBUtils.getEncryptImoryId(mContext, UBUtils.getMyImoryId(mContext, false));
				}

				String myPaidCloudUrl = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(UBSettingPaidItemActivity.this.mContext);
				Intent intent = new Intent(UBSettingPaidItemActivity.this.mContext, UBCommonWebViewActivity.class);
				intent.putExtra("web_view_url", myPaidCloudUrl);
				intent.putExtra("web_view_type", 36);
				intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_paid_product));
				startActivity(intent);

			}else{
				mLoginType = 21;
				mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
			}
		}
	}

	/**
	 * Runs on the DeleteSsoLoginAccount worker thread. It logs and sends the OneID toast, then
	 * returns false; onPostExecute treats false as failure.
	 */
	private boolean doDeleteSso(Context cxt, String userId) {
		String inputLogText = "[OneIdLoginMgr] doDeleteSso Fail!";

		UBLog.w("ONEID", inputLogText);

		inputLogText = "[DAS Res] <<deleteSso>> fail";

		OneIdMgr.sendOneIdToast(cxt, inputLogText);
		
		return false;
	}
	
	// delete sso
	private class DeleteSsoLoginAccount extends AsyncTask<String, Integer, Boolean> {

		private String mUserId;
		private Context mCxt;

		/**
		 * Keeps the context and user ID for doInBackground; params passed to execute are not read.
		 */
		public DeleteSsoLoginAccount(Context cxt, String userId) {

			mCxt = cxt;
			mUserId = userId;
		}

		@Override
		protected void onPreExecute() {

			// The touch-locking progress covers the delete, and onPostExecute hides it before
			// reporting.
			showLoadingProgressWithTouchLock();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			return doDeleteSso(mCxt, mUserId);
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {

			hideLoadingProgress();

			// oneidmgr 의 네트워크 오류처리
			if(isSuccess)
				return;

			// On failure, mDelSsoRtCode and mDelSsoErrMsg are handed to the OneID error toast.
			OneIdMgr.showOneIdErrToast(mCxt, mDelSsoRtCode, mDelSsoErrMsg);
			return;
			
		}
		
	}
	
	/**
	 * Return code and message passed to showOneIdErrToast when the SSO delete task reports
	 * failure.
	 */
	private String mDelSsoRtCode;
	private String mDelSsoErrMsg;
	
	/**
	 * If any of the four transfer services is running, asks first. Button index 1 stops them in a
	 * fixed order and then logs out; any other button only closes the dialog. With none running,
	 * logs out at once.
	 */
	public void oneIdLogout() {


		if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())
				|| UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName())
				|| UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())
				|| UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName())) {
			UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mContext, R.string.guide, new int[] { R.string.ub_file_send_login_retain, R.string.log_out });
			textdialog.addTextView(R.string.ub_file_send_logout_finish, R.color.popup_body_text_color, 15, 0);
			textdialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						//버튼 순번을 이용하여 EVENT 처리함.
						//로그아웃 버튼 선택 : 모든 전송 서비스를 종료한 후 로그아웃한다
						case 1:
							// postStartSetting
							if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())) {
								UploadSendServiceMgr.setUploadCancelAll();
								UploadSendServiceMgr.onUploadServiceDestroy();
							}

							// postStop
							final boolean freeShareRunning = UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName());
							if(freeShareRunning) {
								Intent bindIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
								// Bound with flags 0, so the bind does not create the service. The
								// connection callback arrives later on the main thread, and logout
								// waits for it.
								getApplicationContext().bindService(bindIntent, new ServiceConnection() {
									@Override
									public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
										UBLog.d(null, "mUploadServiceConnection onServiceConnected()");
										UBLTEFreeShareUploadService uploadService = ((UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder) iBinder).getService();
										uploadService.stopUploadService();
										//서비스가 종료 된 후에 로그아웃 처리를 해야한다.
										doLogOut();
									}

									@Override
									public void onServiceDisconnected(ComponentName componentName) {}
								}, 0);
							}

							// onServiceDestroy
							if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
								// Backup cancellation runs synchronously here, while the
								// free-share and download stops wait for their bind callbacks.
								UploadSendServiceMgr.setBackupCancelAll();
								UploadSendServiceMgr.onBackupServiceDestroy();
							}

							if(UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName())) {
								Intent bindIntent = new Intent(mContext, CurDownloadService.class);
								getApplicationContext().bindService(bindIntent, new ServiceConnection() {
									@Override
									public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
										UBLog.e("send_upload" ,"로그아웃 - 내리기, onServiceConnected() - oneIdLogout()");
										CurDownloadService.DownloadServiceBinder binder = (CurDownloadService.DownloadServiceBinder) iBinder;
										CurDownloadService downloadService = binder.getService();
										downloadService.extDownloadCancel();
										// Logout is deferred until the download service is
										// cancelled and torn down here, unless the free-share
										// callback logs out. When neither runs, the else branch
										// logs out at once.
										downloadService.onDestroy();

										//서비스가 종료 된 후에 로그아웃 처리를 해야한다.
										if(!freeShareRunning) {
											doLogOut();
										}
									}

									@Override
									public void onServiceDisconnected(ComponentName name) {
										UBLog.e("send_upload" ,"로그아웃 - 내리기, onServiceDisconnected() - oneIdLogout()");
									}
								}, 0);
							}else if(!freeShareRunning) {
								doLogOut();
							}

							break;
						default:
							break;
					}
					// Dismisses for either button. The dismiss listener is attached after this
					// call.
					textdialog.dismiss();
					textdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							mPopupStatus = false;
						}
					});
				}
			});
			textdialog.show();
		}else {
			if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
				UploadSendServiceMgr.setBackupCancelAll();
				UploadSendServiceMgr.onBackupServiceDestroy();
				doLogOut();
			}else {
				doLogOut();
			}
		}

	}

	/**
	 * Two-step logout. A cancel/logout confirmation comes first; if transfer services are running,
	 * a guide dialog with the same stop sequence as oneIdLogout follows. Inside its listener the
	 * inner dialog shadows the outer textdialog name.
	 */
	private void LogOutPopup() {
		UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.log_out, new int[] {R.string.cancel,R.string.log_out});

		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.log_out_msg));
		// Colours the whole message; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
		// from taking the colour.
		ssb.setSpan(new ForegroundColorSpan(0xff5d5d5d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textdialog.addTextView(ssb);
		textdialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case 1:
						{
							// Re-checks the services when the logout button is pressed, so the
							// guide appears only if one is running at that moment.
							if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())
									|| UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName())
									|| UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())
									|| UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName())) {
								// 백그라운드 서비스 실행 중에는 서비스 종료 후 로그아웃하도록 안내
								UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mContext, R.string.guide, new int[] { R.string.ub_file_send_login_retain, R.string.log_out });

								SpannableStringBuilder ssb = new SpannableStringBuilder(getResources()
										.getString(R.string.ub_file_send_logout_finish));
								ssb.setSpan(new ForegroundColorSpan(0xff5d5d5d), 0, ssb.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								textdialog.addTextView(ssb);
								textdialog.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
											//버튼 순번을 이용하여 EVENT 처리함.
											//로그아웃 버튼 선택 : 모든 전송 서비스를 종료한 후 로그아웃한다
											case 1:
												// send 종료 로직
												// 1. 조건의 전체적용 2. 순서의 준수
												// postStartSetting
												if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())) {
													UploadSendServiceMgr.setUploadCancelAll();
													UploadSendServiceMgr.onUploadServiceDestroy();
												}

												// postStop
												final boolean freeShareRunning = UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName());
												if(freeShareRunning) {
													Intent bindIntent = new Intent(mContext, UBLTEFreeShareUploadService.class);
													getApplicationContext().bindService(bindIntent, new ServiceConnection() {
														@Override
														public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
															UBLog.d(null, "mUploadServiceConnection onServiceConnected()");
															UBLTEFreeShareUploadService uploadService = ((UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder) iBinder).getService();
															uploadService.stopUploadService();
															//서비스가 종료 된 후에 로그아웃 처리를 해야한다.
															doLogOut();
														}

														@Override
														public void onServiceDisconnected(ComponentName componentName) {}
													}, 0);
												}
												// onServiceDestroy
												if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
														UploadSendServiceMgr.setBackupCancelAll();
														UploadSendServiceMgr.onBackupServiceDestroy();
												}

												if(UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName())) {
													Intent bindIntent = new Intent(mContext, CurDownloadService.class);
													getApplicationContext().bindService(bindIntent, new ServiceConnection() {
														@Override
														public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
															UBLog.e("send_upload" ,"로그아웃 - 내리기, onServiceConnected() - LogOutPopup()");
															CurDownloadService.DownloadServiceBinder binder = (CurDownloadService.DownloadServiceBinder) iBinder;
															CurDownloadService downloadService = binder.getService();
															downloadService.extDownloadCancel();
															downloadService.onDestroy();

															//서비스가 종료 된 후에 로그아웃 처리를 해야한다.
															if(!freeShareRunning) {
																doLogOut();
															}
														}

														@Override
														public void onServiceDisconnected(ComponentName name) {
															UBLog.e("send_upload" ,"로그아웃 - 내리기, onServiceDisconnected(), LogOutPopup()");
														}
													}, 0);
												}else if(!freeShareRunning) {
													doLogOut();
												}

												break;
											default:
												break;
										}
										textdialog.dismiss();
									}
								});
								textdialog.show();
							}else {
								// No service is running at this point, so both branches end in
								// doLogOut.
								if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
									UploadSendServiceMgr.setBackupCancelAll();
									doLogOut();
								}else {
									doLogOut();
								}
							}

						}
						break;
					default:
						break;
				}
				// Closes the outer confirmation whichever button was pressed, including after the
				// inner guide dialog has been shown.
				textdialog.dismiss();
			}
		});
		textdialog.show();
		textdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mPopupStatus = false;
			}
		});
	}

	/**
	 * Single OK button; pressing it runs oneIdLogout, which may open a second dialog when
	 * transfers are running. mPopupStatus is raised here and lowered on dismiss.
	 */
	public void oneIdLogoutPopUp(final Context cxt) {
       
		mPopupStatus = true;
		UBCommonDialogTextType textDialog = new UBCommonDialogTextType(cxt,
				R.string.logout_go, new int[] { R.string.common_dialog_button_ok });

		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.oneid_login_status_logout));
		ssb.setSpan(new ForegroundColorSpan(0xff5d5d5d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textDialog.addTextView(ssb);

		textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int resIds) {
				// resIds is the string resource of the pressed button, so it is compared against
				// the OK label rather than a button index.
				if(resIds == R.string.common_dialog_button_ok ) {
					oneIdLogout();
				}
				textDialog.dismiss();
			}
		});
		textDialog.show();
		textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mPopupStatus = false;
			}
		});
	}

	/**
	 * Stores the current user ID as the auto-backup user before the settings reset below, and
	 * starts the cache wipe on a worker thread. OneID users are then handed to doLogoutOneID.
	 * Others get a session logout on both servers, a settings reset, navigation home and the
	 * logout broadcasts.
	 */
	private void doLogOut() {

		UBPrefPhoneShared.setAutobackupSettingUserID(mContext, UBoxMemberInfoDbApi.getUserId(mContext));

		// Runs on the thread pool alongside the rest of logout, so the activity may finish before
		// the wipe ends. doInBackground ignores the empty string argument.
		new CacheDeleteAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		if ( OneIdMgr.isOneIdUser(UBSettingPaidItemActivity.this) )
			doLogoutOneID(UBSettingPaidItemActivity.this, false);
		else
		{
			// 웹 로그인/로그아웃 처리
			UBUtils.sessionLogout(UBSettingPaidItemActivity.this, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20));

			// 설정값 초기화
			UBUtils.initSettingData(this, false);

			// cache 용량 빈값 이슈 대응
			isLogOut = true;

			Intent intend = new Intent();

			// For extra_external_sync_setting, home is relaunched with account_logout and
			// clear-top/new-task flags, and every activity tracked by ActivityStackMangaer is
			// finished. Otherwise home starts and only this screen finishes.
			if ( "extra_external_sync_setting".equals(mType) )
			{
				Intent intent = new Intent(this, UBHomeMainActivity.class);
				intent.putExtra("account_logout", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				ActivityStackMangaer.getInstance().finishAll();
			}
			else
			{
				intend.setClass(UBSettingPaidItemActivity.this, UBHomeMainActivity.class);
				startActivity(intend);
				finish();
			}

			// 로그인 액티비티 소멸
			Intent intendFinish = new Intent();
			// Broadcast after the home screen has been started, and followed by the logout event
			// for external apps.
			intendFinish.setAction("LoginActivity.LOGOUT");
			sendBroadcast(intendFinish); // Finish Event Be Posted(LoginActivity)!
			
			UBUtils.sendLogoutEventForExtraApp(UBSettingPaidItemActivity.this);	// OEM 연동을 위한 로그아웃 상태 전달
		}
	}


	/**
	 * Deletes cached data in order: the stream cache, the thumbnail files named by the content
	 * provider and then its rows, the app cache tree, and finally the parent of the image disk
	 * cache. Any deletion sets isDeleted, and later runs in this activity then return at once.
	 */
	private class CacheDeleteAsyncTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... strings) {
			// cache 용량 빈값 이슈 대응
			if(isDeleted) {
				return true;
			}
			StreamDownloader.deleteCache(mContext);
			// content resolver 를 사용하고 있는 OneImage mini 파일 제거
			Cursor curthumb = getContentResolver().query(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null, null, null);
			int columncount = 0;
			File file = null;
			if (curthumb != null) {
				try{
					if (curthumb.moveToFirst()) {
						do {
							columncount = curthumb.getColumnCount();
							for (int i=0;i<columncount;i++) {
								// Each row names one file in the cache directory through
								// thumbnail_file_name. It is removed only if it exists and is a
								// regular file.
								file = new File(getCacheDir(), curthumb.getString(curthumb.getColumnIndex("thumbnail_file_name")));
								if(file.exists() && file.isFile()) {
									file.delete();
									// cache 용량 빈값 이슈 대응
									isDeleted = true;
								}
							}
						} while(curthumb.moveToNext());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					curthumb.close();
					curthumb = null;
				}
				// The provider's thumbnail rows are all deleted after the cursor closes, whether
				// or not any file was found.
				getContentResolver().delete(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null);
			}

			if(getCacheDir() != null) {
				// Recursively removes the files but keeps the directories. The loop below then
				// deletes the top-level entries, and a directory goes only if it is empty by then.
				deleteInCacheFile(getCacheDir().getPath());
				isDeleted = true;
			}

			File[] listFiles;
			if(getCacheDir() == null){

			}else {
				listFiles = getCacheDir().listFiles();
				if(listFiles != null && listFiles.length > 0) {
					for(File tempFile : listFiles) {
						if(tempFile == null) continue;
						tempFile.delete();
					}
				}
			}
			
			// Returns early when the "http" disk cache directory is null. Otherwise it clears
			// everything under that directory's parent; for root/x/http, everything under root/x
			// goes.
			if(UBImageCache.getDiskCacheDir(mContext, "http") == null){

			}else{
				// Wipes files under the directory one level above the "http" disk cache. For
				// <root>/x/http, everything under <root>/x is cleared.
				File fileCache = UBImageCache.getDiskCacheDir(mContext, "http").getParentFile();
				if(fileCache != null) {
					deleteInCacheFile(fileCache.getPath());
					isDeleted = true;
				}
			}

			return null;
		}

		/**
		 * Depth first: descends into subdirectories and deletes only regular files, so the
		 * directory tree itself remains. A missing or unreadable path gives null from listFiles
		 * and is skipped.
		 */
		public void deleteInCacheFile(String cacheFilePath) {
			File cacheFile = new File(cacheFilePath);
			File[] listFiles = cacheFile.listFiles();
			if(listFiles != null && listFiles.length > 0) {
				for(File tempFile : listFiles) {
					if(tempFile == null) continue;
					if(tempFile.isDirectory()) {
						deleteInCacheFile(tempFile.getPath());
					} else if(tempFile.isFile()) {
						tempFile.delete();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Only a true result hides the progress; null and false leave it as it is.
			if(aBoolean != null && aBoolean == true) {
				hideLoadingProgress();
				return;
			}
		}
	}

	/**
	 * uplus dasLogin logout 처리.
	 * @param cxt
	 */
	private void doLogoutOneID(Context cxt, boolean bSimpleLogout) {


		// SSO DELETE 호출
		if(mDeleteSsoCheck) {
			// Cleared before the task starts, so a later logout does not repeat the SSO delete
			// unless the box is checked again.
			mDeleteSsoCheck = false;
			new DeleteSsoLoginAccount(mContext, UBPrefPhoneShared.getOneID(cxt)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		if(UBPrefPhoneShared.getDasLoginType(mContext) == 2) {
			// login TYPE 이 VTID 인 경우 통합회원 version 보내기
			UBUtils.sessionLogoutOneID(cxt, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), "N");
		}else {
			// LOGIN TYPE 이 VTID 가 아닌 경우 기존 version 적용
			UBUtils.sessionLogoutOneID(cxt, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), "Y");
		}

		// Called with true here, while doLogOut calls it with false.
		UBUtils.initSettingData(cxt, true);

		Intent intend = new Intent();


		// The same navigation split as doLogOut: the whole stack is finished for
		// extra_external_sync_setting, otherwise only this screen.
		if ( "extra_external_sync_setting".equals(mType) )
		{
			Intent intent = new Intent(this, UBHomeMainActivity.class);
			intent.putExtra("account_logout", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			ActivityStackMangaer.getInstance().finishAll();
		}
		else
		{			
			intend.setClass(UBSettingPaidItemActivity.this, UBHomeMainActivity.class);
			startActivity(intend);
			finish();
		}
		
		Intent intendFinish = new Intent();
		intendFinish.setAction("LoginActivity.LOGOUT");

		// True only on the request 64 path, which adds MEMBER_LEAVE_LOGOUT to the broadcast.
		if ( true == bSimpleLogout )
			intendFinish.putExtra("MEMBER_LEAVE_LOGOUT", true);
		sendBroadcast(intendFinish); // Finish Event Be Posted(LoginActivity)!
		
		UBUtils.sendLogoutEventForExtraApp(cxt);	// OEM 연동을 위한 로그아웃 상태 전달
	}

	/**
	 * Logout dialog with a custom body and a checkbox for deleting the saved SSO account. The
	 * checkbox only records mDeleteSsoCheck. The delete happens later, when oneIdLogout reaches
	 * doLogoutOneID, which doLogOut calls only for OneID users.
	 */
	public void oneIdSimpleLoginLogoutPopUp(final Context cxt) {
        
		// 레이아웃 설정한 부분
		LayoutInflater inflater  = (LayoutInflater)cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.simple_login_status_dialog_layout, null);

		CheckBox deleteCheckbox = (CheckBox) view.findViewById(R.id.delete_checkbtn);
		TextView deleteTV = (TextView) view.findViewById(R.id.tv_delete) ;

		UBFontUtils.setGlobalFont(cxt, view.findViewById(R.id.layout_root));

		// One OK button; pressing it runs oneIdLogout and closes this dialog.
		final UBCommonDialogTextType textDialog = new UBCommonDialogTextType(cxt, R.string.logout_go, new int[] {R.string.common_dialog_button_ok});
		textDialog.addCustomBody(view);
		
		textDialog.setBodyLayoutOrientation(LinearLayout.VERTICAL);
		textDialog.setVariableBodyVisibility(View.GONE);
		
		// sso_delete
		deleteTV.setText(cxt.getResources().getString(R.string.simple_login_delete, UBoxMemberInfoDbApi.getUserId(cxt)));
		// Starts unchecked on every show, and the listener mirrors each later change into
		// mDeleteSsoCheck.
		deleteCheckbox.setChecked(false);
		deleteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mDeleteSsoCheck = true;
				}else {
					mDeleteSsoCheck = false;
				}
			}
		});

		textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int resIds) {
				if( resIds == R.string.common_dialog_button_ok ) {
					// 1. sso_delete 체크박스 체크시 sso delete
					// 2. 이후 doLogOut() 처리
					oneIdLogout();
					if(textDialog != null)
						textDialog.dismiss();
				}
				textDialog.dismiss();
			}
		});
		textDialog.show();
		textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mPopupStatus = false;
			}
		});
	}

    @Override
    public void onResume() {
        // Runs on every resume, including returns from the web view and login screens. It shows
        // the progress and re-sends all three queries after 500 ms. new Handler() binds to the
        // main looper, so the runnable runs there.
        showLoadingProgress();
        new Handler().postDelayed(mRunnable, 500); // 500msec 후에 실행
        super.onResume();
    }

	@Override
    public void onBackPressed() {
        // While isLoading is true, back presses are dropped without any feedback.
        if(!isLoading) {
            super.onBackPressed();
        } else {
        }
    }


	/**
	 * deleteCount is formatted into the alert text. Confirm locks touch, raises isLoading and
	 * sends a folder trash delete for one fixed folder ID with the flag true. Its reply lands in
	 * the trash-delete branch of mCloudUseListener.
	 */
	private void trashPopup(final int deleteCount) {
        UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this,R.string.trash_popup_title, new int[] { R.string.trash_popup_cancle, R.string.trash_popup_confirm });

        textdialog.addTextView(getString(R.string.trash_deleteAlert2, deleteCount)); 
        textdialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int resIds) {
				switch (resIds) {
				case R.string.trash_popup_cancle:
					
					break;
				case R.string.trash_popup_confirm:
				{
					showLoadingProgressWithTouchLock();
    				isLoading = true;
    				ArrayList<String> folderList = new ArrayList<String>();
    				folderList.add("00000000");
    				addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(1,mCloudUseListener , folderList, true, "MA", UBMiHost.API_AUTH_ID));			
				}
				break;
				default:
					break;
				}
				textdialog.dismiss();
			}
		});
        textdialog.show();
    }

	/**
	 * The trash shortcut opens UBTrashActivity directly. The wastebasket button counts trash items
	 * in the background and then shows the delete confirmation. cls stays null for every other ID,
	 * so nothing starts.
	 */
	public void CloudUseOnClick(View v) {
		if(mPreventDoubleClick.isDoubleClick()) {
			return;
		}
		Class<?> cls = null;
		switch(v.getId()) {
			case R.id.btn_trash_shortcut : {
				cls = UBTrashActivity.class;
			}  break;
			case R.id.setting_wastebasket : {
				new getTrashCountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}  break;
		}
		if ((cls != null) && (v.getId() != R.id.buyservice)) {
			Intent intent = new Intent(this, cls);
			startActivity(intent);
		}
	}

    private class getTrashCountTask extends AsyncTask<String, Integer, Integer>{
        @Override
        protected Integer doInBackground(String... strings) {
            Integer total=0;
			// Blocking network call on the worker thread with arguments 0 and 120. The count is
			// the size of the returned list; a null response or an error leaves it at 0.
			UBMNetworkResp netDataSet = UBMsContents.getInstance(mContext).getTrashListFolderFile(2,null, 0, 120, "R", "C");
			if (netDataSet != null) {
				if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS){
					UBMsArrayListDataSet dataset = (UBMsArrayListDataSet)netDataSet.getDataSet();
					total = dataset.getList().size();
				}
			}

            return total;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread and opens the confirmation even when the count is 0.
            trashPopup(integer);
        }
    }
}
