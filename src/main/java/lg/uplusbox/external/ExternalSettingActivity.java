/*
 * Activity launched from outside the app that silently logs the stored account in and then answers
 * with a setting response. onCreate checks the network and permissions, and init validates the
 * account and the screen-lock state. init then starts either a one-ID login or an auto login.
 * Results come back through the listener callbacks, or through onActivityResult for the permission
 * screen and the login web view. loginSucces either just closes, for the auto-backup action, or
 * sends a statistics command and starts the response activity.
 */
package lg.uplusbox.external;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.AutoLoginMgr;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;
import lg.uplusbox.permission.UBRequestPermissionActivity;

/**
 * Function : 통자 외부앱 연결 설정창
 */
public class ExternalSettingActivity extends AccountAuthenticatorActivity implements AutoLoginMgr.OnAutoLoginResultListener,OneIdLoginMgr.OnOneIdLoginReslutListener
{
	private String LogPrefix = "[" + getClass().getSimpleName() + "]";

	// account
	String mAccountId = "";
	String mImoryId = "";

	private AutoLoginMgr mAutoLoginMgr; //자동로그인
	private OneIdLoginMgr mOneIdLoginMgr;

	/**
	 * Saved so the same call type can be sent again when the login web view returns successfully.
	 */
	private String mCallType = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a network no login can run, so the activity closes after a short toast.
		if (!UBUtils.isNetworkEnable(this))
		{
            Toast.makeText(this, "네트워크 상태가 원활하지 않습니다.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// When a permission is missing, init is deferred until the permission screen returns with
		// request code 100.
		if (!UBPermission.isAcceptedAllPermission(this))
		{
			Intent intent = new Intent(this, UBRequestPermissionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("UB_PERMISSION_FINISH_ACTIVITY", true);
			startActivityForResult(intent, 100);
		} else
		{
			init();
		}
	}

	private void init()
	{
		final AccountUtils.UboxAccount account = AccountUtils.getAccount(this);
		if (account == null)
		{
			finish();
			return;
		}
		
		mAccountId = account.mId;
		mImoryId = account.mImoryId;

		// An account without an imory id is removed from the device before closing, so it is not
		// reused.
		if (account.mImoryId == null)
		{
			AccountUtils.accountRemove(this, account.mId, false, false);
			finish();
			return;
		}

		boolean isEntryCheck = true;
		Intent intent = getIntent();
		if (intent != null)
		{
			// Lock entry is checked if the extra is absent or true, or if the decode setting is
			// off; e.g. extra false and setting true gives false, skipping the lock screen.
			isEntryCheck = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", true) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);
		}
		// 암호 설정 상태라면 암호 잠금 우선 처리
		if (UBUtils.getLockState(this) && isEntryCheck)
		{
			//암호설정이 되어있으면 암호 검증창으로 이동.
			UBUtils.callScreenLock(this, getIntent().setClass(this, ExternalSettingActivity.class));
			finish();
		} else
		{
			// 로그인 중복 시 바로 종료처리
			if (UBPrefPhoneShared.getDoingLogin(this))
			{
				finish();
				return;
			}

			//자동 로그인
			if(OneIdMgr.isOneIdUser(this)) {
				mOneIdLoginMgr = new OneIdLoginMgr(this, this);
				mOneIdLoginMgr.requestOneIdLogin("U");
			}else{
				mAutoLoginMgr = new AutoLoginMgr(this, this);
				mCallType = "U";
				mAutoLoginMgr.requestAutoLogin(mCallType);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	private void loginSucces()
	{

		// The auto-backup action needs no response, so the activity only closes.
		if(getIntent().getAction().equals(ExternalReceiver.ACTION_EXTERNAL_AUTOBACKUP)){
			finish();
		}else{
			// Combine
			UBLog.d("Combine", "CombineLog : CMD_START_SETTING_ACCOUNT_TO");
			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_START_SETTING_ACCOUNT_TO);

			Intent intent = new Intent();
			intent.setAction(ExternalReceiver.ACTION_EXTERNAL_RESPONSE_SETTING);
			intent.putExtra("type", ExternalReceiver.EXTRA_EXTERNAL_SYNC_SETTING);
			// The response activity starts in a new task with no history and stays out of recents.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			finish();
		}
	}

    private void loginFailMsg(){
        finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 51: login, 84: member agreement web view, 100: permission request
		if (requestCode == 51)
		{
			if (resultCode == RESULT_OK)
			{
				loginSucces();
			} else
			{
				finish();
			}
		} else if (requestCode == AutoLogin.REQUEST_CODE_LOGIN_URL)
		{
			// After the web view step succeeds, auto login is requested again with the saved call
			// type.
			if (resultCode == RESULT_OK)
			{
				mAutoLoginMgr.requestAutoLogin(mCallType);
			} else
			{
				finish();
			}
		} else if (requestCode == 100)
		{
			// The permission result is judged by checking the permissions again, not by
			// resultCode.
			if (UBPermission.isAcceptedAllPermission(this))
			{
				init();
			} else
			{
				finish();
			}

		}
	}

	@Override
	public void onCompleted(boolean isSuccess, UBCaLoginDataSet loginDataSet,String callType)
	{

        if (isSuccess) {
            loginSucces();
        } else {
            loginFailMsg();
        }

	}


	@Override
	public void onAutoLoginResultWebViewUrl(UBCaLoginDataSet loginDataSet)
	{
		// A missing data set is reported as a failed completion with call type "O", which closes
		// the activity.
		if(loginDataSet == null){
			onCompleted(false, null,"O");
			return;
		}

		String url = loginDataSet.getWebViewUrl();
		String hostUrl = UBPrefPhoneShared.getMobileWebHost(this);
		// The fixed host in the returned URL is swapped for the configured mobile web host.
		url = url.replace("www.uplusbox.co.kr", hostUrl);
		Intent intent = new Intent();
		intent.setClass(this, UBCommonWebViewActivity.class);

        // For the ID-change and email-registration pages, the device mail account is appended as
        // an extra parameter joined with '&'.
        if(url.contains("mobileIdChange_ubox") || url.contains("mobileEmailRegist") ){
            url += "&email=" + UBUtils.getGmailInfo(this);
        }

		intent.putExtra("web_view_url", url);
		intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_LOGIN_URL);
		intent.putExtra("web_view_title", getResources().getString(R.string.join_member));
        intent.putExtra("WEB_VIEW_EXTERNAL_SETTING", true);

		this.startActivityForResult(intent, AutoLogin.REQUEST_CODE_LOGIN_URL);
	}

	@Override
	public void onOneIdLoginComplete(boolean isSuccess, UBCaLoginDataSet loginDataSet, String callType, String resultCode) {

		// On a failed one-ID login with a known account id, that account is removed before
		// closing; other failures only close.
		if (!isSuccess && !TextUtils.isEmpty(mAccountId))
		{
			AccountUtils.accountRemove(this, mAccountId, false, false);
			finish();
		} else if (isSuccess) {
			loginSucces();
		}else{
			finish();
		}
	}
}
