/*
 * Account authenticator for the app's account type, called by the AccountManager. Adding an
 * account returns an intent that starts the login screen. Most of the work happens on removal:
 * getAccountRemovalAllowed reads the ACCOUNT_LOGOUT and ACCOUNT_APPCLOSE flags that AccountUtils
 * writes before each removal, and when the flags call for it, doLogOut ends the server sessions,
 * resets local settings and broadcasts the logout. The remaining operations return null.
 */
package lg.uplusbox.controller.syncadapter.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.cloudauth.UBCaContents;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaNetworkDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class Authenticator extends AbstractAccountAuthenticator {
	private String LogPrefix = "["+this.getClass().getSimpleName()+"]";
	
	private Context mContext = null;
	public Authenticator(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Only this app's type is handled. The returned KEY_INTENT makes the AccountManager launch the
	 * login activity, which receives the authenticator response under
	 * KEY_ACCOUNT_AUTHENTICATOR_RESPONSE.
	 */
	@Override
	public Bundle addAccount( AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
		if( !accountType.equals( AccountUtils.ACCOUNT_TYPE)) {
			return null;
		}

		Intent intent = new Intent(mContext, UBSelectLoginActivity.class);
		intent.putExtra("calltype", true);
		intent.putExtra("type", "extra_external_account_sync");
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra("param1", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP 
					  | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		Bundle bundle = new Bundle();
		bundle.putParcelable( AccountManager.KEY_INTENT, intent);
		return bundle;
	}
	
	/**
	 * This and the other unimplemented operations below return null.
	 */
	@Override
	public Bundle confirmCredentials( AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
		return null;
	}
	
	@Override
	public Bundle editProperties( AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle getAccountRemovalAllowed( AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
		// The base implementation allows removal, and that answer is returned unchanged on every
		// path, so the checks below only decide whether a logout runs as a side effect.
		Bundle result = super.getAccountRemovalAllowed( response, account);
		if( !account.type.equals( AccountUtils.ACCOUNT_TYPE)) {
			return result;
		}

		AccountManager accountManager = AccountManager.get(mContext);
		if( null == accountManager) {
			return result;
		}
		
		Account[] accounts = accountManager.getAccounts();

		// If any named account of this type has the logout flag exactly "FALSE", removal goes
		// ahead with no logout. A removal started outside AccountUtils never sets the flag, so the
		// null value falls through and the user is logged out.
		for( Account a : accounts) {
			if( a.type.equals( account.type)) {
				if( !TextUtils.isEmpty(a.name)) {
					String userData = accountManager.getUserData(a, AccountUtils.ACCOUNT_LOGOUT);
					if( "FALSE".equals(userData)) {
						return result;
					}
			    }
			}
		}
		
		if( null != result && result.containsKey( AccountManager.KEY_BOOLEAN_RESULT) && !result.containsKey( AccountManager.KEY_INTENT)) {
			if( result.getBoolean( AccountManager.KEY_BOOLEAN_RESULT)) {
				boolean isAppClose = false;
				// The app closes if any named account has the app-close flag "TRUE" or unset.
				// After accountRemove(ctx, id, true, false) the flag is "FALSE", so isAppClose
				// stays false unless another account says otherwise.
				for( Account a : accounts) {
					if( a.type.equals( account.type)) {
						String userData = accountManager.getUserData(a, AccountUtils.ACCOUNT_APPCLOSE);
						if( !TextUtils.isEmpty(a.name) 
								&& (userData == null || "TRUE".equals(userData))
							) {
							isAppClose = true;
							break;
					    }
					}
				}
				
				doLogOut(isAppClose);
			}
		}
		
		return result;
	}

	/**
	 * Instance shortcut that always deletes the cache.
	 */
	private void doLogOut(boolean isExit){ 
		doLogOut(mContext, isExit, true);
	}
	
	/**
	 * Ends the server sessions, then always resets local settings and broadcasts the logout even
	 * if the network calls threw, because the catch covers only the session requests.
	 */
	public static void doLogOut(Context mContext, boolean isExit, boolean isDeleteCache){
		try{
			UBLog.e("ONEID", "세션 로그아웃 요청(sessionLogout)");
			// The CA21 session is closed first when a session id is stored; sns_login_yn is "N"
			// for OneId users and "Y" otherwise.
			if(!TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21))){
				String sns_login_yn = null;
				UBCaNetworkResp nResp = null;
				
				if(OneIdMgr.isOneIdUser(mContext)){
					sns_login_yn = "N";
				}else{
					sns_login_yn = "Y";
				}
				nResp = (UBCaNetworkResp) UBCaContents.getInstance(mContext).setAuthScnSessionLogout(2, null, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), "ubox", sns_login_yn);
				if(nResp != null && nResp.getError() == UBMNetworkError.Err.SUCCESS){
					UBCaNetworkDataSet cDS = nResp.getDataSet();
					if(cDS != null){
						UBLog.e("ONEID", "세션 로그아웃 요청 결과 코드 : " + cDS.getCode());
					}
				}else{
					UBLog.e("ONEID", "세션 로그아웃 요청 실패");
				}
			}
			
			// The CA20 session is closed separately when it has its own stored session id; a
			// failed response is only logged.
			if(!TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20))){
				UBCaNetworkResp nResp = (UBCaNetworkResp) UBCaContents.getInstance(mContext).setAuthSessionLogout(2, null, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20), "ubox");
				if(nResp != null && nResp.getError() == UBMNetworkError.Err.SUCCESS){
					UBCaNetworkDataSet cDS = nResp.getDataSet();
					if(cDS != null){
						UBLog.e("ONEID", "CA20 세션 로그아웃 요청 결과 코드 : " + cDS.getCode());
					}
				}else{
					UBLog.e("ONEID", "CA20 세션 로그아웃 요청 실패");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The OneId state is read again here, after the network calls, and passed as the first
		// flag of initSettingData.
		if( OneIdMgr.isOneIdUser(mContext)){
			UBUtils.initSettingData(mContext, true, isDeleteCache);
		}else{
			UBUtils.initSettingData(mContext, false, isDeleteCache);
		}
		
		// The home-moved broadcast is sent only when exiting; the LOGOUT broadcast and the notice
		// to extra apps are always sent.
		if(isExit) mContext.sendBroadcast(new Intent("lg.uplusbox.INTENT_ACTION_HOME_MOVED"));

		Intent i = new Intent();
		i.setAction("LoginActivity.LOGOUT");
		mContext.sendBroadcast(i);
		
		UBUtils.sendLogoutEventForExtraApp(mContext);
	}

	@Override
	public String getAuthTokenLabel( String authTokenType) {
		return null;
	}
	
	@Override
	public Bundle getAuthToken( AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		return null;
	}
	
	@Override
	public Bundle hasFeatures( AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
		return null;
	}
	
	@Override
	public Bundle updateCredentials( AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		return null;
	}
}
