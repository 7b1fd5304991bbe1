/*
 * Answers login requests from other apps with broadcasts that carry an OpenApiDataSet. init reads
 * the "type" extra and answers at once when a stored auto-login account, session id or SSO key
 * allows it. Otherwise it asks AutoLogin for a manual login, and onActivityResult handles the
 * outcome. mIsExitResponse is the shared state: each path that has sent a real answer clears it.
 * onDestroy sends an ACTION_EXIT answer only while the flag is still set and the type contains
 * "external".
 */
package lg.uplusbox.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSupportModel;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.login.LoginActivity;
import lg.uplusbox.external.openapi.OpenApiDataSet;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.LoginAccountDbApi.LoginAccount;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class ExternalLoginActivity extends UBBaseActivity
{	
	private String LogPrefix = "[" + getClass().getSimpleName() + "]";

	public static final String LOGIN_INTENT_ACTION = "lg.uplusbox.intent.action.LOGIN";
	/**
	 * Action of every answer built in sendBroadcast; those intents are also limited to this
	 * package.
	 */
	public static final String LOGIN_RESPONSE_ACTION = "lg.uplusbox.intent.LOGIN_RESPONSE_ACTION";
	
	/**
	 * Key under which sendBroadcast stores the OpenApiDataSet.
	 */
	public static final String LOGIN_EXTRA_KEY_INFO = "extra_result_info";
	public static final String LOGIN_EXTRA_KEY_TYPE = "type";
	/**
	 * All three type values contain "external", which is what the indexOf checks in init,
	 * onActivityResult and onDestroy test for.
	 */
	public static final String LOGIN_EXTRA_TYPE_SYNC = "extra_external_account_sync";
	public static final String LOGIN_EXTRA_TYPE_SESSIONID = "extra_external_sessionid";
	public static final String LOGIN_EXTRA_TYPE_UPDATE_SESSIONID = "extra_external_update_sessionid";
	public static final String LOGIN_EXTRA_EXIT = "extra_exit";
	public static final String LOGIN_EXTRA_MESSAGE = "extra_message";

	/**
	 * Null until read from the intent; init turns a missing type into "" so the later equals calls
	 * cannot throw.
	 */
	private String mType = null;

	/**
	 * True means no answer has been sent yet, so onDestroy still owes the caller an ACTION_EXIT
	 * broadcast.
	 */
	private boolean mIsExitResponse = true;
	
	private AutoLogin mAutoLogin = null;
	
	private boolean mIsCancel = false;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		UBLog.e("ONEID", "[ExternalLoginActivity] onCreate()");
		

		// Read before the permission check so onDestroy knows the type even when init is skipped.
		this.mType = getIntent().getStringExtra(LOGIN_EXTRA_KEY_TYPE);

		if (!checkPermissionAndSDK())
			return;
		
		init();
	}

	@Override
	public void init()
	{
		// network status check
		if (!UBUtils.isNetworkEnable(this)) {
			String msg = "네트워크 상태가 원활하지 않습니다.";
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			sendExitBroadcast();
			finish();
			return;
		}

		Intent intent = getIntent();

		if (intent == null) {
			finish();
			return;
		}

		// An exit request only closes the screen, with an optional toast; no login answer is sent
		// here.
		if (intent.getBooleanExtra(LOGIN_EXTRA_EXIT, false)) {

			String message = intent.getStringExtra(LOGIN_EXTRA_MESSAGE);

			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			} 

			finish();
		} else {
			
			// The listener passes completion on to onAutoLoginCompleted and maps the loading state
			// to show or hide progress; other state values are ignored.
			mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener()
			{	
				@Override
				public void onSendAutoLoginCompleted(boolean requestedByTimeOut, UBCaLoginDataSet ds)
				{
					onAutoLoginCompleted(requestedByTimeOut, ds);
				}
				
				@Override
				public void onLoadingProgress(byte state) 
				{
					// 0: dismiss, 1: show
					switch (state)
					{
						case AutoLogin.LOADING_PROGRESS_HIDE:							
							hideLoadingProgress();
							break;
							
						case AutoLogin.LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK:
							showLoadingProgressWithTouchLock();						
							break;
					}
				}
			});
					
			this.mType = intent.getStringExtra(LOGIN_EXTRA_KEY_TYPE);
			
			if (this.mType == null) {
				this.mType = "";
			}

			this.mIsExitResponse = true;
			
			// 일단 외부 substitute 로그인 인 경우 체크
			if (!TextUtils.isEmpty(this.mType) && this.mType.indexOf("external") != -1
					&& (this.mType.equals(LOGIN_EXTRA_TYPE_SESSIONID) || this.mType.equals(LOGIN_EXTRA_TYPE_UPDATE_SESSIONID))) {				
				if (intent.hasExtra("extra_necessary_login")) {
					boolean necessary_login = intent.getBooleanExtra("extra_necessary_login", false);
					// When the caller marks login as not necessary, a sessionid request is
					// answered with ACTION_SID and no account. An update request with the same
					// extra goes on.
					if (!necessary_login && this.mType.equals(LOGIN_EXTRA_TYPE_SESSIONID)) {
						this.mIsExitResponse = false;
						
						sendBroadcast(this, this.mType, null, null, false, OpenApiDataSet.ACTION_SID); // 설정앱에 연결계정 없는 상태로 응답한다.
						
						finish();
						
						return;
					}
				}
				
				// 선 로그인 정보가 있으면 로그인 정보를 보낸다.
				LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(this);

				// A stored account with both id and password is sent as ACTION_LOGIN with
				// isResponse true, and no login screen is shown.
				if (!TextUtils.isEmpty(account.id) && !TextUtils.isEmpty(account.pw)) {
					this.mIsExitResponse = false;
					
					sendBroadcast(this, this.mType, account.id, account.pw, true, OpenApiDataSet.ACTION_LOGIN);

					finish();
					return;
				} else {
						// Session id and SSO key are logged only as "****" or empty, never in
						// clear.
						UBLog.e("ONEID", "[ExternalLoginActivity] mType : " + this.mType + ", sessionId : " + (TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(this, UBCaEnums.CLOUDAUTH_SERVER_20)) ? "" : "****") + ", dasSsoKey : " + (TextUtils.isEmpty(UBPrefPhoneShared.getDasSSOKey(this)) ? "" : "****"));
						
						// Only sessionid requests are answered from a stored session id or SSO
						// key; an update request without an account always falls through to manual
						// login.
						if (this.mType.equals(LOGIN_EXTRA_TYPE_SESSIONID) && !TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(this, UBCaEnums.CLOUDAUTH_SERVER_20))) { // 로컬에 session id for external app 있으면 설정앱으로 응답한다.
							this.mIsExitResponse = false;
							
							this.sendBroadcast(this, this.mType, null, null, false, OpenApiDataSet.ACTION_SID); // 설정앱에 연결계정 없는 상태로 응답한다.
							
							finish();
							
							return;
						} else if (this.mType.equals(LOGIN_EXTRA_TYPE_SESSIONID) && !TextUtils.isEmpty(UBPrefPhoneShared.getDasSSOKey(this))) { // 로컬에 das sso key 있으면 설정앱으로 응답한다.
							this.mIsExitResponse = false;
							
							this.sendBroadcast(this, this.mType, null, null, false, OpenApiDataSet.ACTION_SID); // 설정앱에 연결계정 없는 상태로 응답한다.
							
							finish();
							
							return;
						}
					}
			}
						
			// Shared fallback; the result comes back through onActivityResult under
			// REQUEST_CODE_OPENAPI_LOGIN.
			mAutoLogin.requestManualLogin(LoginActivity.REQUEST_CODE_OPENAPI_LOGIN, true);
		}
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		// A repeated launch carrying the exit flag closes this instance; any other new intent goes
		// to the base class and init is not run again.
		Boolean exit = intent.getBooleanExtra(LOGIN_EXTRA_EXIT, false);
		
		// 중복 스킴 체크
		if(exit)
		{
			String message = intent.getStringExtra(LOGIN_EXTRA_MESSAGE);
			
			if(!TextUtils.isEmpty(message))
			{
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			
			finish();
		}else
		{
			super.onNewIntent(intent);
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		UBLog.e("ONEID", "[ExternalLoginActivity] onActivityResult() - requestCode : " + requestCode + ", resultCode : " + resultCode);

		// Results for other request codes are ignored.
		if (LoginActivity.REQUEST_CODE_OPENAPI_LOGIN ==  requestCode)
		{
			// 현재 로그인 되어있다면..
			if (UBoxMemberInfoDbApi.didLogin(this))
			{
				// Cleared before the checks below, so every finish in this branch, even the silent
				// ones, skips the exit broadcast in onDestroy.
				this.mIsExitResponse = false;
				
				LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(this);

				UBLog.e("ONEID", "[ExternalLoginActivity] onActivityResult() - account.id : " + account.id + ", account.pw : " + (TextUtils.isEmpty(account.pw) ? "" : "****"));
				// login 정보 예외처리
				if ((TextUtils.isEmpty(account.id) || TextUtils.isEmpty(account.pw))
						&& !OneIdMgr.isOneIdUser(this)) {
					finish();	
					return;
				}

				// Callers whose type lacks "external", or is empty, get ACTION_LOGIN with
				// isResponse false.
				if(TextUtils.isEmpty(this.mType) || this.mType.indexOf("external") == -1)
				{	
					sendBroadcast(this, this.mType, account.id, account.pw, false, OpenApiDataSet.ACTION_LOGIN);
					finish();
					return;
				}
				
				// The sync type finishes first. When model.isExist() is true it then answers as a
				// sessionid request: OneID users get ACTION_SID without credentials, others get
				// ACTION_LOGIN with the account.
				if (this.mType.equals(LOGIN_EXTRA_TYPE_SYNC)) {
					finish();

					UBSupportModel model = new UBSupportModel();

					boolean isExistUBoxSDK = model.isExist();

					if(isExistUBoxSDK)
					{
						if(OneIdMgr.isOneIdUser(this))
						{
							sendBroadcast(this, LOGIN_EXTRA_TYPE_SESSIONID, null, null, true, OpenApiDataSet.ACTION_SID);  // oneID
						}else
						{
							sendBroadcast(this, LOGIN_EXTRA_TYPE_SESSIONID, account.id, account.pw, true, OpenApiDataSet.ACTION_LOGIN);
						}
					}
					
					return;
				}
				
				// Other external types close without any answer, and the cleared flag suppresses
				// the exit broadcast too.
				if (!this.mType.equals(LOGIN_EXTRA_TYPE_SESSIONID) && !this.mType.equals(LOGIN_EXTRA_TYPE_UPDATE_SESSIONID)) {
					finish();
					return;
				}

				UBLog.e("ONEID", "[ExternalLoginActivity] onActivityResult() - sendBroadcast()");
				
				sendBroadcast(this, this.mType, account.id, account.pw, true, OpenApiDataSet.ACTION_LOGIN);
				finish();
				return;
			}
			else 
			{
				// 강제 response 종료 (login failed or user cancel) 
				if (this.mType.equals(LOGIN_EXTRA_TYPE_SYNC)) {
					if(resultCode == RESULT_CANCELED)
					{
						Intent sendIntent = new Intent();
						sendIntent.setAction("lg.uplusbox.intent.action.LOGIN_EXTRA_USER_CANCEL");
						sendBroadcast(sendIntent);
						UBLog.d("ksh","send LOGIN_EXTRA_USER_CANCEL");
					}
					else
					{
						Intent sendIntent = new Intent();
						sendIntent.setAction("lg.uplusbox.intent.action.LOGIN_EXTRA_LOGIN_FAILED");
						sendBroadcast(sendIntent);
						UBLog.d("ksh","send LOGIN_EXTRA_LOGIN_FAILED");
					}
				}
				
				finish();
				return;
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Releases the AutoLogin helper created in init.
		if (this.mAutoLogin != null) 
			this.mAutoLogin.finish();

		// Only external callers that never got an answer receive ACTION_EXIT.
		if (!TextUtils.isEmpty(this.mType))
			if (this.mType.indexOf("external") != -1)
				if(this.mIsExitResponse)
					this.sendExitBroadcast();
	}	

	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
		
		{
			// The cancel broadcast is sent whatever the type; setting the flag makes onDestroy add
			// ACTION_EXIT for external types.
			Intent sendIntent = new Intent();
			sendIntent.setAction("lg.uplusbox.intent.action.LOGIN_EXTRA_USER_CANCEL");
			sendBroadcast(sendIntent);
			UBLog.d("ksh","ExternalLoginActivity : LOGIN_EXTRA_USER_CANCEL fired");
		}
		
		this.mIsExitResponse = true;		
	}
	
	private void sendExitBroadcast()
	{
		// Exit answer: no credentials, isResponse false, ACTION_EXIT.
		this.sendBroadcast(this, this.mType, null, null, false, OpenApiDataSet.ACTION_EXIT);
	}
	
	private LinearLayout makeView()
	{
		return null;
	}
	
	/**
	 * Empty, so auto-login completion reported by the listener changes nothing here.
	 */
	public void onAutoLoginCompleted(boolean requestedByTimeOut, UBCaLoginDataSet ds){}
	
	public void sendBroadcast(Context context, String type, String profile, String password, boolean value, int function)
	{
		// The value argument is logged as isResponse and stored with profile, password and
		// function in the OpenApiDataSet.
		UBLog.e("ONEID", "[ExternalLoginActivity] sendBroadcast() - type : " + type + ", id : " + profile + ", pw : " + (TextUtils.isEmpty(password) ? "" : "****") + ", isResponse : " + value + ", action : " + function);

		Intent intent = new Intent();
		intent.setPackage("lg.uplusbox");
		intent.setAction(LOGIN_RESPONSE_ACTION);
		intent.putExtra(LOGIN_EXTRA_KEY_TYPE, type);
		intent.putExtra(LOGIN_EXTRA_KEY_INFO, new OpenApiDataSet(profile, password, value, function));

		context.sendBroadcast(intent);
	}
}
