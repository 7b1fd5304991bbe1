/*
 * Runs the agent's background automatic login and reports outcomes through onLoginResultListener.
 * login() hands one-ID users to OneIdLoginMgr; other users get a LoginTask on the thread pool.
 * That task checks availability on the main thread, calls doAccountLogin off it, then records
 * success, broadcasts the result and notifies the listener. mLoginAsyncTask tracks the tasks that
 * were started, so cancel() can stop them by type or all at once. After
 * receiveExternalLoginEvent(true), the instance also reacts to login-result and logout broadcasts
 * until it is called with false.
 */
package lg.uplusbox.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.LoginAccountDbApi.LoginAccount;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.migration.UBMgContents;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class LoginMgr {
	
	/**
	 * checkAvailable() results: zero means a login can be tried, and each negative value names the
	 * first check that failed.
	 */
	public static final int LOGIN_ENABLE = 0;
	public static final int LOGIN_DISABLE_NOT_AUTO_LOGIN = -1;		// 자동로그인되어 있지 않음
	public static final int LOGIN_DISABLE_ROAMING = -2;				// 로밍 상태
	public static final int LOGIN_DISABLE_AIRPLAIN = -3;			// 비행기 모드
	public static final int LOGIN_DISABLE_NETWORK = -4;				// 네트워크가 연결되어 있지 않음
	/**
	 * Used as the error code when the result arrives from the login-result broadcast, not from
	 * this class's own attempt.
	 */
	public static final int LOGIN_ENABLE_UNKNOWN = -5;
	
	public static final int LOGIN_TYPE_NORMAL = 0;
	public static final int LOGIN_TYPE_CAMERA_CAPTURE = 3;
	
	/**
	 * Migration response code that counts as success.
	 */
	public static final String MIGRATION_RESULT_TRUE = "0000";
	/**
	 * Value of getNewFolderUseStatus() that makes doAccountLogin request a migration.
	 */
	public static final String LOGIN_RESULT_MIGRATION_DO = "0";
	
	public static interface onLoginResultListener {
		/**
		 * type is the value given to login() (LOGIN_TYPE_NORMAL for broadcasts), erroCode is one
		 * of the LOGIN_* codes, and showUserMsg is false only for results relayed by the broadcast
		 * receiver.
		 */
		void onLogin(int type, boolean result, int erroCode, String imoryId, boolean showUserMsg);	

		void onLogout();
	}
	
	/**
	 * login() cancels and removes every task of the same type before adding a new one.
	 */
	private ArrayList<LoginTask> mLoginAsyncTask = new ArrayList<LoginTask>();
	
	private Context mContext;
	private onLoginResultListener mResultListener;	
	/**
	 * Remembered only on the one-ID path, so the asynchronous one-ID callback can report the type
	 * that login() received.
	 */
	private int mUseType = LOGIN_TYPE_NORMAL;

	private OneIdLoginMgr mOneIdLoginMgr;

	/**
	 * The error code is fixed to LOGIN_DISABLE_NOT_AUTO_LOGIN for success and failure alike, and
	 * the imory id is read from shared preferences, not from the returned data.
	 */
	private OneIdLoginMgr.OnOneIdLoginReslutListener mOneIdResultListener = new OneIdLoginMgr.OnOneIdLoginReslutListener() {
		@Override
		public void onOneIdLoginComplete(boolean result, UBCaLoginDataSet data, String msg, String rawData) {
			if (mResultListener != null) {
				mResultListener.onLogin(mUseType, result, LOGIN_DISABLE_NOT_AUTO_LOGIN, UBPrefPhoneShared.getAgentImoryId(mContext), true);
			}
		}
	};
	
	public LoginMgr(Context ctx) {
		this(ctx, null);
	}
	
	/**
	 * The listener may be null here and set later. OneIdLoginMgr is bound to this instance's
	 * callback field.
	 */
	public LoginMgr(Context ctx, onLoginResultListener listener) {
        mContext = ctx;
        mResultListener = listener;
		mOneIdLoginMgr = new OneIdLoginMgr(mContext, mOneIdResultListener);
    }
	
	/**
	 * Checks run in order and the first failure wins: stored account, network, roaming, airplane
	 * mode. With no network while roaming, the result is LOGIN_DISABLE_NETWORK. Only null id or pw
	 * fail the first check, so empty strings pass. When a stored account exists, its id and pw are
	 * copied into newAccount whatever the result.
	 */
	public int checkAvailable(LoginAccount newAccount) {
		LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(mContext);
		int result = LOGIN_ENABLE;
		
		if (null == account || null == account.id || null == account.pw) {			// account 정보 없음
			result = LOGIN_DISABLE_NOT_AUTO_LOGIN;
		} else if (false == UBUtils.isNetworkEnable(mContext)) {					// data 네트워크 접속 불가능 상태
			result = LOGIN_DISABLE_NETWORK;
		} else if (true == UBUtils.isRoaming(mContext)) {							// 로밍 상태
			result = LOGIN_DISABLE_ROAMING;
		} else if (true == UBUtils.isAirPlane(mContext)) {							// 비행기 모드
			result = LOGIN_DISABLE_AIRPLAIN;
		} else{
			result = LOGIN_ENABLE;	
		}
		
		// 유저 아이디, 패스워드 정보 얻음
		if (null != newAccount && null != account) {
			newAccount.id = account.id;
			newAccount.pw = account.pw;
		}
		
		return result;
	}
	
	/**
	 * One legacy ID/password login attempt. The type is kept so cancel(int) can match it.
	 */
	private class LoginTask extends AsyncTask<Object, Object, UBCaLoginDataSet> {
		private LoginAccount mLoginTaskAccount;						// 자동로그인 시 필요한 계정정보
 		private int mLoginTaskAvailable;							// 자동로그인 가능 여부
		/**
		 * Checked in onPostExecute so a cancelled task never reports a result.
		 */
		private boolean mCanceled = false;							// task 가 cancel 되었는지
		private int mErrorCode = LOGIN_ENABLE; 
		private int mLoginType = LOGIN_TYPE_NORMAL;
		/**
		 * Sessions held before this login, captured so they can be logged out once the new login
		 * succeeds.
		 */
		private String mPreSessionID_CA21 = "";
		private String mPreSessionID_CA20 = "";
		
		public LoginTask(int loginType) {
			mLoginType = loginType;
		}
		public int getType() {
			return mLoginType;
		}
		
		public void cancel() {
			mCanceled = true;
			// cancel(true) may interrupt the background thread while doAccountLogin is in
			// progress.
			this.cancel(true);
		}

	    @Override
	    protected void onPreExecute() {
			// Runs on the main thread before the background work, so doInBackground works from
			// this snapshot of availability and credentials.
			mLoginTaskAccount = new LoginAccount();
			mLoginTaskAvailable = checkAvailable(mLoginTaskAccount);			
	    }

	    @Override
	    protected UBCaLoginDataSet doInBackground(Object... params) {
			UBCaLoginDataSet result = null;
			
			if (LOGIN_ENABLE == mLoginTaskAvailable && null != mLoginTaskAccount) {
				// Marks a login as in progress. onPostExecute clears it again.
				UBPrefPhoneShared.setDoingLogin(mContext, true);

				mPreSessionID_CA21 = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
				mPreSessionID_CA20 = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20);

				UBLog.d("ONEID", "Agent 구 ID/PW 로그인 시작");
				result = doAccountLogin(mContext, mLoginTaskAccount, false, "G");
			}
			else {
				// The availability code becomes the error code passed to the listener, and no
				// network call is made.
				mErrorCode = mLoginTaskAvailable;
				return null;
			}
			
			return result;
		}

	    @Override
		protected void onPostExecute(UBCaLoginDataSet dataSet) {
			// Cleared before the cancel check, so a task that reaches this method never leaves the
			// flag set.
			UBPrefPhoneShared.setDoingLogin(mContext, false);

			if (true == mCanceled) {
				return;
			} else {
				boolean result = false;
				String imoryId = null;

				UBLog.d("ONEID", "Agent 구 ID/PW 로그인 완료");
				if (null != dataSet) {
					// Success needs RT "10000" or "11001" and also a non-empty imory id. Any other
					// combination leaves result false and imoryId as returned.
					if ("10000".equals(dataSet.getRT()) || "11001".equals(dataSet.getRT())) {	// 로그인 성공하면 true
						imoryId = dataSet.getImoryId();
						if (!TextUtils.isEmpty(imoryId)) {
							result = true;

							UBUtils.setLoginCallType(mContext, "G");

							//세션로그아웃
							UBUtils.sessionLogout(mContext, mPreSessionID_CA21, mPreSessionID_CA20);

							// Re-reads the stored account for the password. User id and imory id
							// come from the server response.
							LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(mContext);
							AccountUtils.accountAdd(mContext, dataSet.getUserId(), account.pw, dataSet.getImoryId(),
									"login_type_ctn");

							//외부어플리케이션에 로그인 성공 Broadcast전송.
							UBUtils.sendLoginEventForExtraApp(mContext);
						}
					}
				}

				// The broadcast is limited to the lg.uplusbox package and goes out only when a
				// listener is set. If this instance also registered its receiver, that receiver
				// can see this broadcast too.
				if (mResultListener != null) {
					UBLog.d(null, "sendBroadcast LoginActivity.LOGIN_RESULT_ACTION");

					Intent sendIntent = new Intent("LoginActivity.LOGIN_RESULT");
					sendIntent.setPackage("lg.uplusbox");
					sendIntent.putExtra("LOGIN_EXTRA_LOGIN_MODE", 1);
					sendIntent.putExtra("LoginResult", result);
					sendIntent.putExtra("FailedMsg", "");

					mContext.sendBroadcast(sendIntent);

					// mErrorCode is still LOGIN_ENABLE whenever the network login was attempted,
					// even if it failed, so result is the field that tells success.
					mResultListener.onLogin(mLoginType, result, mErrorCode, imoryId, true);
				}
			}
	    }
	}
	
	/**
	 * synchronized stops overlapping calls from interleaving the cancel-then-start steps. The
	 * one-ID branch neither cancels legacy tasks nor reports anything if mOneIdLoginMgr is null.
	 */
	public synchronized void login(int type) {
		UBLog.d("ONEID", "Agent 로그인 시작");

		if (OneIdMgr.isOneIdUser(mContext)) {
			if (mOneIdLoginMgr != null) {
				mUseType = type;
				UBLog.d("ONEID", "OneID Agent 로그인 시작");
				mOneIdLoginMgr.requestOneIdAgentLogin("G");
			}
		} else {
			UBLog.d("ONEID", "구 ID Agent 로그인 시작");

			cancel(type);

			if(UBUtils.LOGV){
				UBLog.d("LoginMgr", "LOGIN_TEST AGENT_LOGIN 시도");
				UBLog.d("LoginMgr", "LOGIN_TEST login type = "+type);
			}

			LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(mContext);

			// Only stored type 0 starts a login. Type 2 returns with no callback at all, and every
			// other value reports failure at once.
			int loginType = UBUtils.getLoginType(mContext);
			switch (loginType) {
				case 0:
					// 아이디 패스워드가 존재하면 로그인 시도함
					if (account != null && !TextUtils.isEmpty(account.id) && !TextUtils.isEmpty(account.pw)) {
						LoginTask asynctask = new LoginTask(type);
						// The thread pool lets tasks run in parallel rather than on AsyncTask's
						// default serial executor.
						asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						mLoginAsyncTask.add(asynctask);
					} else {
						if (mResultListener != null) {
							// Resets the in-progress flag before reporting, since no task will
							// clear it.
							UBPrefPhoneShared.setDoingLogin(mContext, false);
							mResultListener.onLogin(type, false, LOGIN_DISABLE_NOT_AUTO_LOGIN, null, true);
						}
					}
					break;

				case 2:
					break;

				default:
					if (mResultListener != null) {
						UBPrefPhoneShared.setDoingLogin(mContext, false);
						mResultListener.onLogin(type, false, LOGIN_DISABLE_NOT_AUTO_LOGIN, null, true);
					}
					break;
			}
		}
	}
	
	/**
	 * Cancels and removes only the tracked tasks whose type matches.
	 */
	public void cancel(int type) {
		if (null != mLoginAsyncTask) {
			// 역순으로 순회하여 제거 중 항목을 건너뛰지 않도록 함
			for (int i = mLoginAsyncTask.size() - 1; i >= 0; i--) {
				if (type == mLoginAsyncTask.get(i).getType()) {
					AsyncTaskLoginCancel(mLoginAsyncTask.get(i));
				}
			}
		}
	}
	
	/**
	 * Sets the task's own cancel flag and interrupts it, then drops it from the list by identity.
	 */
	private void AsyncTaskLoginCancel(LoginTask asyncTask) {
		if (null != mLoginAsyncTask) {
			asyncTask.cancel();
			mLoginAsyncTask.remove(asyncTask);
		}
	}
	
	/**
	 * Cancels every tracked task whatever its type. Called on logout and on a successful external
	 * login result.
	 */
	public void cancel() {
		if (null != mLoginAsyncTask) {
			// 역순으로 순회하여 제거 중 항목을 건너뛰지 않도록 함
			for (int i = mLoginAsyncTask.size() - 1; i >= 0; i--) {
				AsyncTaskLoginCancel(mLoginAsyncTask.get(i));
			}
		}
	}
	
	public void setLoginResultListener(onLoginResultListener listener) {
		mResultListener = listener;
	}


	/**
	 * super.onReceive runs first. Events are then ignored unless the inherited
	 * mIsAcceptedPermission flag is true.
	 */
	private BroadcastReceiver mReceiver = new UBBroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);	    	
	    	String action = intent.getAction();
	    	
			if (null == action) {
				return;				
			}

			if (false == mIsAcceptedPermission) {
				return;
			}

			if (action.equals("LoginActivity.LOGIN_RESULT")) {
				if (mResultListener != null) {
					boolean result = intent.getBooleanExtra("LoginResult", false);
					String imoryId = null;

					if(result){
						// A successful external login makes pending agent tasks pointless, so they
						// are cancelled. The imory id then comes from the member-info database.
						cancel();
						imoryId = UBoxMemberInfoDbApi.getNotEncodedImoryId(mContext);
					}
					UBLog.d("ONEID", "[LoginMgr] BroadcastReceiver() - LOGIN_RESULT_ACTION , result : " + result + ", imoryId : " + imoryId);
					mResultListener.onLogin(LOGIN_TYPE_NORMAL, result, LOGIN_ENABLE_UNKNOWN, imoryId, false);
				}
			} else if (action.equals("LoginActivity.LOGOUT")) {
				// Tasks are cancelled even when no listener is set.
				cancel();
				if (mResultListener != null) {
					mResultListener.onLogout();
				}
			}
	    }
	};
	
	/**
	 * Calls must be paired: Android throws IllegalArgumentException when unregistering a receiver
	 * that is not registered.
	 */
	public void receiveExternalLoginEvent(boolean value) {
		if (true == value) {
			IntentFilter mIntentFilter = new IntentFilter();
	    	mIntentFilter.addAction("LoginActivity.LOGIN_RESULT");
	    	mIntentFilter.addAction("LoginActivity.LOGOUT");
	    	mContext.registerReceiver(mReceiver, mIntentFilter);
		} else {
			mContext.unregisterReceiver(mReceiver);
		}
	}	
	
	private static void updateDatabase(Context context, UBCaLoginDataSet dataSet) {
		if(dataSet == null) return; 
		
		// Stores the login response's member data. Returns early on null.
		UBoxMemberInfoDbApi.set(context, dataSet); 
	}
	
	// 유저 등급을 조회한다.
	public static String queryUserGrade(Context context) {
		// Returns null unless both the transport reports SUCCESS and the dataset code equals
		// RES_SUCCESS.
		UBLog.p(context, "userGrade request(/users/me/infos/grade)");
		
		String ret = null; 
		UBMNetworkResp resp = UBMiContents.getInstance(context)
				.getUserMeInfosGrade(2, null, "MA", UBMiHost.API_AUTH_ID);
		
		if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
			UBMiUserMeInfosGradeDataSet dataSet = (UBMiUserMeInfosGradeDataSet)resp.getDataSet();
			if (dataSet != null && dataSet.getCode() == UBMiHost.RES_SUCCESS) {
				ret = dataSet.getUserGrade();
				UBLog.p(context, "userGrade response, result : true, grade : " + ret);
			} else {
				UBLog.p(context, "userGrade response, result : false, grade : " + ret);
			}
		}
		return ret; 
	}
	
	// this method must be called not in the main thread
	public static UBCaLoginDataSet doAccountLogin(
			Context context, LoginAccount account, boolean isMigrationSkip, String loginCallType) {
		 
		// Two logins, first on CLOUDAUTH_SERVER_21 and then on CLOUDAUTH_SERVER_20, followed
		// either by a migration or by storing the grade and login type. A null account, a failed
		// SERVER_20 step, a failed migration or any exception gives null.
		if(account == null) return null;
		UBCaLoginDataSet dataSet = null;
		
		try {
			UBCaNetworkResp resp = null; 
			
			// An already-encrypted stored password is sent as-is. Otherwise it first goes through
			// getSHA512EncryptedTextword, and after a successful login that hashed value replaces
			// the stored one, so later logins take the encrypted branch.
			boolean isPwEncrypted = LoginAccountDbApi.isPwEncrypted(context); 
			String shaValue = null;

			// request id/pw login 
			UBLog.d("ONEID", "구 ID/PW 로그인 서버요청");

			UBUtils.LogPerformance("구 ID/PW 로그인 서버요청");

			UBLog.p(context, "id/pw login request(/auth/sessionIdPwLogin), type : " + loginCallType);

			if(isPwEncrypted) {
				resp = UBUtils.SHA512EncryptRequest(
						context, account.id, account.pw, false, loginCallType, UBCaEnums.CLOUDAUTH_SERVER_21);
			} else {
				shaValue = UBUtils.getSHA512EncryptedTextword(context, account.pw, true);
				resp = UBUtils.SHA512EncryptRequest(
						context, account.id, shaValue, false, loginCallType, UBCaEnums.CLOUDAUTH_SERVER_21);
			}
			
			if(resp == null) {
				return null;
			} else {
				if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
					dataSet = (UBCaLoginDataSet)resp.getDataSet();

					boolean result = false;
					String rt = null;
					String rtMsg = "";

					if(dataSet != null) {
						result = dataSet.isLoginSuccess(context);
						rt = dataSet.getRT();
						rtMsg = dataSet.getRTMsg();
					}
					UBLog.p(context, "id/pw login response, result : " + result);

					if (result && !isPwEncrypted) {
						LoginAccountDbApi.setAutoLogin(context, account.id, shaValue);
					}

					// Both calls get rt even when the login failed. rt is null if the response had
					// no dataset.
					UBPrefPhoneShared.setOneIDChangeUser(context, rt);
					UBUtils.checkLoginResult(context, rt, rtMsg);
					UBLog.d("ONEID", "ID/PW 로그인 결과 : " + result);

					if(result == true) {

						UBCaNetworkResp resp2 = null;
						// The second login repeats the credential handling against
						// CLOUDAUTH_SERVER_20. Only its session id is kept.
						if (isPwEncrypted) {
							resp2 = UBUtils.SHA512EncryptRequest(
									context, account.id, account.pw, false, loginCallType, UBCaEnums.CLOUDAUTH_SERVER_20);

						} else {
							String shaValue2 = UBUtils.getSHA512EncryptedTextword(context, account.pw, true);
							resp2 = UBUtils.SHA512EncryptRequest(
									context, account.id, shaValue2, false, loginCallType, UBCaEnums.CLOUDAUTH_SERVER_20);
						}

						// Any failure here discards the successful SERVER_21 result and returns
						// null.
						if (resp2 == null) {
							return null;
						}
						if (resp2.getError() != UBMNetworkError.Err.SUCCESS) {
							return null;
						}

						UBCaLoginDataSet dataSet2 = (UBCaLoginDataSet) resp2.getDataSet();

						if (dataSet2 == null || !dataSet2.isLoginSuccess(context)) {
							return null;
						}

						UBPrefPhoneShared.setSessionID_CA20(context, dataSet2.getSessionId());


						if(dataSet != null) updateDatabase(context, dataSet);
						else {
							updateDatabase(context, null); 
							UBLog.d("U+Box", "data is null........");
						}

						// With isMigrationSkip true, the dataset is returned right away, without
						// the grade query or the login-type update.
						if (LOGIN_RESULT_MIGRATION_DO.equals(dataSet.getNewFolderUseStatus())) {

							// request migration
							if (false == isMigrationSkip) {

								UBLog.p(context, "migration request(/user/migration)");

								UBMgNetworkResp respMig = (UBMgNetworkResp) UBMgContents.getInstance(context).setUserMigration(
										2, null, dataSet.getSessionId());

								boolean migrationOK = false;

								if (null != respMig && respMig.getError() == UBMNetworkError.Err.SUCCESS) {
									UBLog.d("ONEID", "마이그레이션 요청");

									UBMgNetworkDataSet migData = respMig.getDataSet();

									if (null != migData) {
										String migCode = migData.getCode();
										UBLog.d("ONEID", "마이그레이션 결과, migCode : " + migCode + ", migMsg : " + migData.getMsg());
										if (MIGRATION_RESULT_TRUE.equals(migCode)) {
											migrationOK = true;

											UBLog.p(context, "migration response, result : true");
										} else {
											UBLog.p(context, "migration response, result : false, code : " + migCode);
										}
									}
								}
								// A failed migration undoes the member info, the SERVER_20 session
								// id and the change-user flag, then returns null.
								if (false == migrationOK) {
									UBoxMemberInfoDbApi.deleteAll(context);
									UBPrefPhoneShared.setSessionID_CA20(context, null);
									UBPrefPhoneShared.setOneIDChangeUser(context, "");
									return null;
								} else {

									UBPrefCommon.setUserGrade(context, queryUserGrade(context));

									UBUtils.setLoginType(context, 0);
									// After migration the auto-login account is rewritten from the
									// server's user id and password field.
									LoginAccountDbApi.setAutoLogin(context, dataSet.getUserId(), dataSet.getPasswdSha512());
								}
							}
							return dataSet;
						} else {
							// No migration needed: stores the grade and login type 0, then falls
							// through to return the first login's dataset.
							UBPrefCommon.setUserGrade(context, queryUserGrade(context));

							UBUtils.setLoginType(context, 0);
						}
					}
					UBUtils.LogPerformance("구 ID/PW 로그인 서버요청 응답.");
				}
			}
		} catch (Exception e) {
			if (UBUtils.LOG_EXCEPTION) {
				e.printStackTrace();
			}
			// Every exception, network or parsing, is reported as null. The trace is printed only
			// when LOG_EXCEPTION is on.
			return null;
		}

		// Also reached when the first login returned a dataset whose result was false, so callers
		// must check RT and not just null.
		return dataSet;  
	}
}
