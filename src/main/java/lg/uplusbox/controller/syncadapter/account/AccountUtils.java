/*
 * Keeps this app's accounts in the Android AccountManager, each marked by ACCOUNT_TYPE. Accounts
 * are added with a password plus imory id and login type user data, read back as a UboxAccount,
 * and removed by name, by every name but one, or by login type. Before each removal the
 * ACCOUNT_LOGOUT and ACCOUNT_APPCLOSE user data are written on the account, because Authenticator
 * reads those flags while the system asks whether removal is allowed, and uses them to decide
 * whether to log out and close the app. Exceptions inside the loops are swallowed, so one failing
 * account does not stop the others.
 */
package lg.uplusbox.controller.syncadapter.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.text.TextUtils;

public class AccountUtils {
	
	/**
	 * Every method here and the authenticator filter accounts on this type string.
	 */
	public static final String ACCOUNT_TYPE         = "lg.uplusbox";
	/**
	 * User data keys: LOGOUT and APPCLOSE hold "TRUE" or "FALSE", while IMORY_ID and LOGINTYPE
	 * hold whatever the caller passed to accountAdd.
	 */
	public static final String ACCOUNT_LOGOUT       = "account_logout";
	public static final String ACCOUNT_IMORY_ID     = "account_imory_id";
	public static final String ACCOUNT_LOGINTYPE    = "account_logintype";
	public static final String ACCOUNT_APPCLOSE     = "account_appclose";
	
	public static final String LOGIN_TYPE_IDPW                 = "login_type_idpw";
	public static final String LOGIN_TYPE_KAKAO               = "login_type_kakao";
	public static final String LOGIN_TYPE_IMORY                = "login_type_imory";
	public static final String LOGIN_TYPE_CTN                  = "login_type_ctn";
	public static final String LOGIN_TYPE_ONEID_AUTO           = "LOGIN_TYPE_ONEID_AUTO";
	public static final String LOGIN_TYPE_ONEID_EASY           = "LOGIN_TYPE_ONEID_EASY";
		
	/**
	 * Plain snapshot of one stored account as built by getAccount; any field may be null when that
	 * user data was never set.
	 */
	public static class UboxAccount{
		public String mId = null;
		public String mPw = null;
		public String mImoryId = null;
		public String mLoginType = null;

		public UboxAccount(String id, String pw, String imoryid, String logintype){
			mId = id;
			mPw = pw;
			mImoryId = imoryid;
			mLoginType = logintype;
		}
		
	}
	
	/**
	 * Removes every account of this type that has no imory id user data; accounts with an imory id
	 * are left untouched.
	 */
	public static void accountInit( Context context, boolean isLogout) {
		AccountManager accountManager = AccountManager.get(context);
		if( null == accountManager)
			return;
		
		Account[] accounts = accountManager.getAccounts();
		
		for( Account account : accounts) {
			try {
				if( account.type.equals( ACCOUNT_TYPE)) {
						String userData = accountManager.getUserData(account, AccountUtils.ACCOUNT_IMORY_ID);
						if( null == userData) {
							accountManager.removeAccount( new Account( account.name, AccountUtils.ACCOUNT_TYPE), null, null);
							accountManager.setUserData(account, ACCOUNT_LOGOUT, (isLogout) ? "TRUE" : "FALSE");
						}
					}
				} catch( Exception e){
			}
		}
	}

	
	
	/**
	 * Removes every named account of this type except the one whose name equals exceptName
	 * exactly, which is case-sensitive, unlike accountRemove. A null exceptName removes them all,
	 * since equals(null) is false.
	 */
	public static void accountRemoveExceptID(final Context context, final String exceptName, boolean isLogout, boolean isSync) {
		final AccountManager accountManager = AccountManager.get(context);
		if( null == accountManager){			
			return;
		}
		
		Account[] accounts = accountManager.getAccounts();
			
		for( final Account account : accounts) {
			try {
				if( account.type.equals( 	AccountUtils.ACCOUNT_TYPE)) {
					if( !TextUtils.isEmpty(account.name)) {
						if( !account.name.equals(exceptName) ) {
							Account removeAccount = new Account( account.name, AccountUtils.ACCOUNT_TYPE);
								
							// The flags are written before removeAccount so that
							// Authenticator.getAccountRemovalAllowed can read them; a "FALSE"
							// logout flag makes it skip the server logout.
							accountManager.setUserData(account, ACCOUNT_LOGOUT, (isLogout) ? "TRUE" : "FALSE");
							accountManager.setUserData(account, ACCOUNT_APPCLOSE, (isSync) ? "TRUE" : "FALSE");
							accountManager.removeAccount( removeAccount, new AccountManagerCallback<Boolean>() {
								@Override
								public void run(AccountManagerFuture<Boolean> future) {
								}
							}, null);
						}
					}
				}
			} catch( Exception e) {
			}
		}	
	}
	
	/**
	 * Removes the account whose name matches removeId, ignoring case. Example: bLogout false
	 * writes "FALSE" as the logout flag, so the authenticator returns before calling doLogOut.
	 */
	public static void accountRemove(final Context context, final String removeId, boolean bLogout, boolean bExit) {
		final AccountManager accountManager = AccountManager.get(context);
		if( null == accountManager){			
			return;
		}
		
		Account[] accounts = accountManager.getAccounts();
			
		for( final Account account : accounts) {
			try {
				if( account.type.equals( AccountUtils.ACCOUNT_TYPE) ) {
					if( !TextUtils.isEmpty(account.name)) {
						if( account.name.equalsIgnoreCase( removeId)) {
							Account removeAccount = new Account( account.name, AccountUtils.ACCOUNT_TYPE);
							accountManager.setUserData(account, ACCOUNT_LOGOUT, (bLogout) ? "TRUE" : "FALSE");
							accountManager.setUserData(account, ACCOUNT_APPCLOSE, (bExit) ? "TRUE" : "FALSE");
							accountManager.removeAccount( removeAccount, new AccountManagerCallback<Boolean>() {
								@Override
								public void run(AccountManagerFuture<Boolean> future) {
				                }

							}, null);
						}
					}
				}
			} catch( Exception e) {
			}
		}
	}
	
	/**
	 * Removes every named account whose stored login type equals loginType, ignoring case;
	 * accounts with no login type are skipped by the null check.
	 */
	public static void accountRemoveFromType(Context context, final String loginType, boolean bLogout, boolean bExit) {
		final AccountManager accountManager = AccountManager.get(context);
		if( null == accountManager){			
			return;
		}
		
		Account[] accounts = accountManager.getAccounts();
			
		for( final Account account : accounts) {
			try {
				if( account.type.equals( AccountUtils.ACCOUNT_TYPE) ) {
					if( !TextUtils.isEmpty(account.name)) {
						if( null != accountManager.getUserData(account, AccountUtils.ACCOUNT_LOGINTYPE) 
								&& accountManager.getUserData(account, AccountUtils.ACCOUNT_LOGINTYPE).equalsIgnoreCase(loginType) ) {						
							Account removeAccount = new Account( account.name, AccountUtils.ACCOUNT_TYPE);
								
							accountManager.setUserData(account, ACCOUNT_LOGOUT, (bLogout) ? "TRUE" : "FALSE");
							accountManager.setUserData(account, ACCOUNT_APPCLOSE, (bExit) ? "TRUE" : "FALSE");
							// The callback is empty and the handler is null, so the removal
							// finishes asynchronously after this method returns.
							accountManager.removeAccount( removeAccount, new AccountManagerCallback<Boolean>() {
								@Override
								public void run(AccountManagerFuture<Boolean> future) {
				                }

							}, null);
						}
					}
				}
			} catch( Exception e) {
			}
		}
	}
	
	
	
	/**
	 * Creates the account with the password and stores the imory id and login type. If
	 * addAccountExplicitly returns false, for example because the account already exists, only a
	 * null or empty password is filled in and the existing user data is not updated.
	 */
	public static void accountAdd(Context context, String id, String passWord, String imoryId, String loginType) {
		AccountManager accountManager = AccountManager.get(context);
		if( null == accountManager)
			return;
		
		Account account = new Account( id, ACCOUNT_TYPE);

		if( accountManager.addAccountExplicitly(account, passWord, null)) {
			accountManager.setUserData( account, ACCOUNT_IMORY_ID, imoryId);
			accountManager.setUserData( account, ACCOUNT_LOGINTYPE, loginType);
		} else {
			String accountPw = accountManager.getPassword( account);
			if( null == accountPw || accountPw.length() < 1) {
				accountManager.setPassword( account, passWord);
			}
		}
	}

	/**
	 * Returns the first named account of this type in AccountManager order, or null when there is
	 * none or reading fails.
	 */
	public static UboxAccount getAccount( Context context) {
		AccountManager accountManager = AccountManager.get(context);
		if( null != accountManager) {
			try {
				Account[] accounts = accountManager.getAccounts();
				for( Account account : accounts) {
					if( account.type.equals( ACCOUNT_TYPE) && !TextUtils.isEmpty(account.name)) {
						return new UboxAccount( account.name, accountManager.getPassword(account), accountManager.getUserData(account, AccountUtils.ACCOUNT_IMORY_ID), accountManager.getUserData(account, AccountUtils.ACCOUNT_LOGINTYPE));
					}
				}
			} catch( Exception e ) {
			}
		}
		
		return null;
	}
	
}
