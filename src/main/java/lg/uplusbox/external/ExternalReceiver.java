/*
 * Routes broadcast actions from other apps, and one internal action, to screens, replies or
 * uploads. onReceive lets the parent receiver run first, then requires a non-empty action and the
 * inherited mIsAcceptedPermission flag. It then dispatches on the action: open sign-up or the
 * find-ID web page, open the cloud screen for a copy request, answer or start a login request, or
 * queue file uploads. Login requests share state with the rest of the app through the static
 * UBUtils.RequestUBoxLogin. The requesting package is stored there, and it is cleared just before
 * a login reply is broadcast.
 */
package lg.uplusbox.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.UBExternalUploadData;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.DummyEntryActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class ExternalReceiver extends UBBroadcastReceiver {

	public static final String TAG_EXTERNAL_RECEIVER = "External";

	public static final String ACTION_REQUEST_UBOX_LOGIN = "lg.uplusbox.intent.action.REQUEST_UBOX_LOGIN";
	public static final String ACTION_RESPONSE_UBOX_LOGIN = "lg.uplusbox.intent.action.RESPONSE_UBOX_LOGIN";
	public static final String ACTION_RESPONSE_UBOX_LOGOUT = "lg.uplusbox.intent.action.LOGOUT";

	public static final String ACTION_REQUEST_CONTACT_DIARY_ENTRY_VIEW = "lg.uplusbox.intent.action.REQUEST_CONTACT_DIARY_ENTRY_VIEW";
	public static final String ACTION_REQUEST_CONTACT_DIARY_HISTORY_VIEW = "lg.uplusbox.intent.action.REQUEST_CONTACT_DIARY_HISTORY_VIEW";
	public static final String ACTION_REQUEST_COPY_FROM_UBOX = "lg.uplusbox.intent.action.REQUEST_COPY_FROM_UBOX";
	public static final String ACTION_RESPONSE_COPY_FROM_UBOX = "lg.uplusbox.intent.action.RESPONSE_COPY_FROM_UBOX";


	public static final String ACTION_RESPONSE_MYMEDIA_FROM_UBOX = "lg.uplusbox.intent.action.RESPONSE_MYMEDIA_FROM_UBOX";

	
	public static final String KEY_LOGIN_TRY = "login_try";
	public static final String KEY_PACKAGE = "package_name";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_SESSION_TYPE = "session_type";
	public static final String KEY_EXTERNAL_SESSION_ID = "session_id";
	public static final String KEY_HASH_IMORY_ID = "hash_imory_id";
	public static final String KEY_EXTRA_RESULT = "extra_result";

	public static final String KEY_UBOX_IMORYID = "extra_ubox_imory_id";
	public static final String KEY_APPL_IMORYID = "extra_appl_imory_id";
	public static final String KEY_CONTENT_TYPE = "extra_content_type";
	public static final String KEY_RESULT_SERVER_CODE = "extra_result_server_code";
	public static final String KEY_RESULT_ERROR_DESC = "extra_result_error_desc";
	/**
	 * Has the same value as KEY_EXTRA_RESULT, so both names read and write the same extra.
	 */
	public static final String KEY_COPY_FROM_UBOX_RES_RESULT ="extra_result";
	public static final String KEY_COPY_FROM_UBOX_PACKAGE_NAME ="extra_package_name";

	public static final String KEY_UBOX_SESSION_TYPE = "extra_ubox_session_type";
	public static final String KEY_UBOX_SESSION_ID = "extra_ubox_session_id";
	public static final String KEY_UBOX_USER_ID = "extra_ubox_user_id";

	public static final String VALUE_SESSION_TYPE_SSO = "sso";
	public static final String VALUE_SESSION_TYPE_SESS = "sess";

	/**
	 * These four codes go out with ERROR_DESC_PARAM; this receiver sends only the package-name and
	 * content-type codes.
	 */
	public static final String SERVER_CODE_PACKAGENAME = "9001";
	public static final String SERVER_CODE_UBOX_IMORYID = "9002";
	public static final String SERVER_CODE_APPL_IMORYID = "9003";
	public static final String SERVER_CODE_CONTENT_TYPE = "9004";

	public static final String SERVER_CODE_SUCCESS = "10000";
	public static final String SERVER_CODE_NETWORK_ERROR = "8000";
	public static final String SERVER_CODE_SERVER_ERROR = "9000";
	public static final String SERVER_CODE_UNKNOWN_ERROR = "9999";

	public static final String ERROR_DESC_NONE = "success";
	public static final String ERROR_DESC_NETWORK = "network error";
	public static final String ERROR_DESC_SERVER = "server error";
	public static final String ERROR_DESC_PARAM = "parameter error";
	public static final String ERROR_DESC_UNKNOWN = "unknown error";

	public static final int CONTENT_TYPE_NONE = 0;
	public static final int CONTENT_TYPE_PHOTO = 1;
	public static final int CONTENT_TYPE_VIDEO = 2;

	public static final String LINK_TYPE_URL = "URL";
	public static final String LINK_TYPE_APP = "APP";
	public static final String LINK_TYPE_NOTE = "NOTE";
	public static final String LINK_TYPE_NONE = "NONE";
	public static final String LINK_TYPE_EVENT = "EVENT";

	/**
	 * Values of the KEY_LOGIN_TRY extra; the login branch sends values 1 and 3 to the login screen
	 * when signed in, and values 1 and 2 when signed out.
	 */
	public static final int LOGIN_NOT_TRY_NOT_CALL_LOGINPAGE = 0;
	public static final int LOGIN_TRY_CALL_LOGINPAGE = 1;
	public static final int LOGIN_NOT_TRY_CALL_LOGINPAGE = 2;
	public static final int LOGIN_TRY_NOT_CALL_LOGINPAGE = 3;

	public static final String ACTION_EVENT = "lg.uplusbox.intent.action.EVENT";
	
	public static final String ACTION_JOIN_UBOX_MEMBERSHIP="lg.uplusbox.intent.action.JOIN_UBOX_MEMBERSHIP";
	public static final String ACTION_FIND_ID_PASSWORD="lg.uplusbox.intent.action.FIND_ID_PASSWORD";
	public static final String ACTION_EXTERNAL_RESPONSE_SETTING="lg.uplusbox.intent.action.SETTING";
	public static final String EXTRA_EXTERNAL_SYNC_SETTING="extra_external_sync_setting";
	public static final String EXTRA_FAMILYPACK_MODE="extra_familypack_mode";
	
	public static final String ACTION_REQUEST_UBOX_FILE_UPLOAD = "lg.uplusbox.intent.action.FILE_UPLOAD";
	public static final String KEY_COZY_UPLOAD_FOLDER_ID = "extra_upload_folder_id";
	public static final String KEY_UPLOAD_FILE_LIST = "extra_upload_list";
	
	public static final String ACTION_EXTERNAL_AUTOBACKUP="lg.uplusbox.action_external_account_sync_autobackup";
	public static final String INTERNAL_ACTION_REQUEST_UBOX_LOGIN="INTERNAL_ACTION_REQUEST_UBOX_LOGIN";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The parent runs first; mIsAcceptedPermission is only read after it returns.
		super.onReceive(context, intent);

		if (intent == null || context == null) return;

		String action = intent.getAction();
		UBLog.d("Oreo", "ExternalReceiver action: "+action);
		if (TextUtils.isEmpty(action)) return;
		if (!mIsAcceptedPermission)
		{
			UBLog.e("","permission is denied, just return");
			return;
		}

		// One variable reused by every branch; each branch builds and starts its own intent.
		Intent newIntent = null;
		if (ACTION_JOIN_UBOX_MEMBERSHIP.equals(action)){
			// A null result means nothing is launched.
			newIntent = OneIdDasApi.callUserSignUp(context);
			if (null != newIntent) {
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// Activity.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		try { context.startActivity(newIntent);} catch (Exception e) {e.printStackTrace();}
        	}
		}else if(ACTION_FIND_ID_PASSWORD.equals(action)) {
			newIntent = new Intent();
			newIntent.setAction("android.intent.action.VIEW");
			newIntent.setData(Uri.parse(UBDomainUtils.getWebUrlFindId()));
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(newIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ACTION_REQUEST_COPY_FROM_UBOX.equals(action)){
			
			String packageName;
			String ubox_Imory_Id;
			String application_Imory_Id;
			int content_Type;
			packageName = intent.getStringExtra(KEY_COPY_FROM_UBOX_PACKAGE_NAME);
			ubox_Imory_Id = intent.getStringExtra(KEY_UBOX_IMORYID);
			application_Imory_Id = intent.getStringExtra(KEY_APPL_IMORYID);
			// A missing extra gives CONTENT_TYPE_NONE, which falls into the default case and is
			// answered with code 9004.
			content_Type = intent.getIntExtra(KEY_CONTENT_TYPE, CONTENT_TYPE_NONE);
			
			// Connectivity is checked before the parameters, so an offline request with bad
			// parameters is reported as a network error.
			if(UBUtils.isNetworkEnable(context) == false || UBUtils.isAirPlane(context)){
				UBUtils.sendCopyForUBoxResponse(context, false, packageName, SERVER_CODE_NETWORK_ERROR, ERROR_DESC_NETWORK);
				return;
			}
			
			// True when the package name is null or empty; the reply then carries that same empty
			// or null package name.
			if(!TextUtils.isEmpty(packageName) == false){
				UBUtils.sendCopyForUBoxResponse(context, false, packageName, SERVER_CODE_PACKAGENAME, ERROR_DESC_PARAM);
				return;
			}

			// initial cloud tab: 0 = photo, 1 = video
			switch (content_Type){
			case CONTENT_TYPE_PHOTO:
				newIntent = new Intent(context, UBCloudActivity.class);
				newIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
				break;
			case CONTENT_TYPE_VIDEO:
				newIntent = new Intent(context, UBCloudActivity.class);
				newIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
				break;
			// For example, content type 0 or 3 ends here with no screen opened.
			default:
				UBUtils.sendCopyForUBoxResponse(context, false, packageName, SERVER_CODE_CONTENT_TYPE, ERROR_DESC_PARAM);
				return;
			}
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			newIntent.putExtra(EXTRA_FAMILYPACK_MODE, true);
			newIntent.putExtra(KEY_COPY_FROM_UBOX_PACKAGE_NAME, packageName);
			newIntent.putExtra(KEY_UBOX_IMORYID,ubox_Imory_Id);
			newIntent.putExtra(KEY_APPL_IMORYID, application_Imory_Id);
			// The session and user extras are copied straight from the incoming intent without any
			// checks.
			newIntent.putExtra(KEY_UBOX_SESSION_TYPE,intent.getStringExtra(KEY_UBOX_SESSION_TYPE));
			newIntent.putExtra(KEY_UBOX_SESSION_ID, intent.getStringExtra(KEY_UBOX_SESSION_ID));
			newIntent.putExtra(KEY_UBOX_USER_ID, intent.getStringExtra(KEY_UBOX_USER_ID));
			context.startActivity(newIntent);
			
		}else if(ACTION_REQUEST_UBOX_LOGIN.equals(action)){
			
			String requestPkgName = intent.getStringExtra(KEY_PACKAGE);
			// Sets the shared marker that the reply branches below test and clear.
			UBUtils.RequestUBoxLogin = requestPkgName;
			// Defaults to 0, which takes the direct-reply path in both the signed-in and
			// signed-out cases.
			int loginTry = intent.getIntExtra(KEY_LOGIN_TRY, 0);

			UBLog.e(TAG_EXTERNAL_RECEIVER, "외부 App 로그인 정보 요청, pkgName : "
					+ requestPkgName + ", loginTry : " + loginTry);

			if (UBoxMemberInfoDbApi.didLogin(context)) {
				// When signed in, loginTry 1 or 3 opens the entry activity instead of replying.
				// For example, loginTry 2 while signed in skips this and broadcasts the
				// credentials.
				if (loginTry == LOGIN_TRY_CALL_LOGINPAGE
						|| loginTry == LOGIN_TRY_NOT_CALL_LOGINPAGE) {
					newIntent = new Intent(context, DummyEntryActivity.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					newIntent.putExtra("KEY_EXTERNAL_LINK_ACTIVITY", 11);
					newIntent.putExtra("KEY_EXTERNAL_LINK_PACKAGE",
							requestPkgName);
					context.startActivity(newIntent);
				} else {
					String userId = "";
					String sessionId = "";
					String sessionType="";
					// OneID users reply with the OneID and DAS SSO key as type "sso"; other users
					// reply with the DB user id and the CLOUDAUTH_SERVER_20 session as type
					// "sess".
					if(OneIdMgr.isOneIdUser(context)) {
						userId = UBPrefPhoneShared.getOneID(context);
						sessionId = UBPrefPhoneShared.getDasSSOKey(context);
						sessionType = VALUE_SESSION_TYPE_SSO; 
					}else {
						userId = UBoxMemberInfoDbApi.getUserId(context);
						sessionId = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20);
						sessionType = VALUE_SESSION_TYPE_SESS;
					}
					
					try {
						// Clearing the marker before sending means a repeat of this path sends
						// nothing until a new request stores a package name.
						if (!UBUtils.RequestUBoxLogin.isEmpty()) {
							UBUtils.RequestUBoxLogin = "";
							Intent resBroadCastIntent = new Intent();
							resBroadCastIntent.setAction(ACTION_RESPONSE_UBOX_LOGIN);
							resBroadCastIntent.putExtra(KEY_COPY_FROM_UBOX_RES_RESULT,true);
							resBroadCastIntent.putExtra(KEY_HASH_IMORY_ID, UBUtils.getMyImoryId(context, false));
							resBroadCastIntent.putExtra(KEY_USER_ID, userId);
							resBroadCastIntent.putExtra(KEY_SESSION_TYPE, sessionType);
							resBroadCastIntent.putExtra(KEY_EXTERNAL_SESSION_ID, sessionId);
							// The same intent is re-targeted with setPackage and sent once per
							// listed package, so only those packages receive the credentials.
							for (int j = 0; j < UBUtils.LGE_APPS_RESPONSE_LOGIN.length; j++) {
								resBroadCastIntent.setPackage(UBUtils.LGE_APPS_RESPONSE_LOGIN[j]);
								context.sendBroadcast(resBroadCastIntent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				// When signed out, loginTry 1 or 2 opens the entry activity in external login
				// mode.
				if (loginTry == LOGIN_TRY_CALL_LOGINPAGE
						|| loginTry == LOGIN_NOT_TRY_CALL_LOGINPAGE) {
					newIntent = new Intent(context, DummyEntryActivity.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					newIntent.putExtra("LOGIN_EXTRA_EXTERNAL_LOGIN_MODE", true);
					newIntent.putExtra("KEY_EXTERNAL_LINK_ACTIVITY", 1);
					newIntent.putExtra("KEY_EXTERNAL_LINK_PACKAGE",
							requestPkgName);
					context.startActivity(newIntent);
				}else{
					try {
						if (!UBUtils.RequestUBoxLogin.isEmpty()) {
							UBUtils.RequestUBoxLogin = "";
							Intent resBroadCastIntent = new Intent();
							resBroadCastIntent.setAction(ACTION_RESPONSE_UBOX_LOGIN);
							resBroadCastIntent.putExtra(KEY_COPY_FROM_UBOX_RES_RESULT,false);
							for (int j = 0; j < UBUtils.LGE_APPS_RESPONSE_LOGIN.length; j++) {
								resBroadCastIntent.setPackage(UBUtils.LGE_APPS_RESPONSE_LOGIN[j]);
								context.sendBroadcast(resBroadCastIntent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}

		} else if(INTERNAL_ACTION_REQUEST_UBOX_LOGIN.equals(action)) {
			newIntent = new Intent(context, DummyEntryActivity.class);
			// The intent names both the package and the class, so it can resolve only inside this
			// app.
			newIntent.setPackage("lg.uplusbox");
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			newIntent.putExtra("KEY_EXTERNAL_LINK_ACTIVITY", 11);
			newIntent.putExtra("KEY_INTERNAL_LOGIN_REQUEST",true);
			context.startActivity(newIntent);
		} else if (ACTION_REQUEST_UBOX_FILE_UPLOAD.equals(action)) {
			// Upload requests from a signed-out user are dropped with only a log line.
			if (!UBoxMemberInfoDbApi.didLogin(context)) {
				UBLog.e("MOVIEDIARY", "ACTION_REQUEST_UBOX_FILE_UPLOAD, fail - not login");
				return;
			}
			
			ArrayList<ServerUploadSendDataSet> uploadFileList = new ArrayList<ServerUploadSendDataSet>();
			String packageName = intent.getStringExtra(KEY_PACKAGE);
			
            // A missing list leaves uploadFileList empty, so nothing is queued.
            ArrayList<UBExternalUploadData> externalList = intent.getParcelableArrayListExtra(KEY_UPLOAD_FILE_LIST);
            if (externalList != null) {
            	final int length = externalList.size();
				String folderId = intent.getStringExtra(KEY_COZY_UPLOAD_FOLDER_ID);
				// Without a folder id, every file goes to the cloud root folder id from
				// preferences.
				if (TextUtils.isEmpty(folderId)) {
					folderId = String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(context));
				}
            	for (int i = 0 ; i < length; i++) {
            		ServerUploadSendDataSet dataSet = new ServerUploadSendDataSet(externalList.get(i));
            		
            		// set folderId
					dataSet.mServerFolderId = folderId;
					
					// Every entry gets the same flag and display path, whatever the contents of
					// the external item.
					dataSet.isMovieDiaryRequest = true;
					dataSet.mUploadFullPath = "U+Box";
					
            		uploadFileList.add(dataSet);
                }
				
				UBLog.d("MOVIEDIARY", 
						  "action : " + action
						+"\n" + "packageName : "+packageName
						+"\n" + "list size : " + externalList.size()
						+"\n" + "folderId : " + folderId);
            }

            // The service starts only when at least one entry was built, so a null or zero-length
            // list sends no request.
            if (!uploadFileList.isEmpty()) {
            	UploadSendServiceMgr.start(context, uploadFileList, "OM", true);
            }
			
		}
	}

}
