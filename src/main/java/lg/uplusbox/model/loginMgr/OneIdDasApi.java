/*
 * Builds explicit Intents that open the HybridWebView DAS screen, one builder per DAS function.
 * Every builder writes FUNCTION_NAME to pick the function and SERVICE_CD "A03", then adds
 * function-specific extras. Those extras come from caller arguments, from fixed values, or from
 * state that OneIdMgr stored in UBPrefPhoneShared, such as the saved OneID key and ID. The
 * builders only return the Intent, and the caller starts it. dasSetServerTarget separately picks
 * the DAS server from the build's host set.
 */
package lg.uplusbox.model.loginMgr;

import android.content.Context;
import android.content.Intent;

import com.lg.das.HybridWebView;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class OneIdDasApi {
	/**
	 * These constants are the Intent extra names exchanged with HybridWebView. Every builder below
	 * writes FUNCTION_NAME and SERVICE_CD, but only some of the other keys.
	 */
	public static final String RT = "RT";				//	RT : 결과 코드
	public static final String RT_MSG = "RT_MSG";		//	RT_MSG : 에러메시지
	public static final String FUNCTION_NAME = "FUNCTION_NAME";		// FUNCTION_NAME : 기능 구분
	public static final String SERVICE_CD = "SERVICE_CD";			// SERVICE_CD : U+BOX 의 코드값

	public static final String SSO_KEY = "SSO_KEY";					//	성공시 : SSO_KEY : 싱글 세션값
	public static final String USER_ID = "USER_ID";					// 	성공시 : USER_ID : 사용자 ID
	public static final String RESULT = "RESULT";						// 	성공시 : RESULT : 결과값
	public static final String LGT_TYPE = "LGT_TYPE";					//	성공시 : LGT_TYPE : 약관동의 여부
	public static final String NAME = "NAME";							//	성공시 : NAME : 사용자 이름
	public static final String ONEID_KEY = "ONEID_KEY"; 				//	성공시 : ONEID_KEY : U+ID 사용자 인증정보
	public static final String PW_UPDATE_DT = "PW_UPDATE_DT";
	public static final String SERVICE_KEY = "SERVICE_KEY";
	public static final String SERVICE_USER_ID = "SERVICE_USER_ID";
	public static final String SERVICE_USER_PW = "SERVICE_USER_PW";
	public static final String CI = "CI";
	public static final String CTN = "CTN";
	public static final String ENTR_NO = "ENTR_NO"; 
	public static final String SERVICE_LOGIN_TYPE = "SERVICE_LOGIN_TYPE";
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	public static final String REQ_LOGIN_CTN = "REQ_LOGIN_CTN" ; // 자동로그인된 CTN
	public static final String ID_TYPE = "ID_TYPE" ;//ID
	public static final String VTID_USE_YN = "VTID_USE_YN" ; // 자동로그인된 VTID값 사용 여부
	
	
	// CONVERSION_REQUEST
	public static final String SERVICE_ITEM_CODE = "SERVICE_ITEM_CODE";
	public static final String TOS_SERVICE_CD = "TOS_SERVICE_CD" ;
	
	/**
	 * This is the same value every builder writes as SERVICE_CD. The builders use the literal
	 * "A03", not this constant, so editing only this field changes none of the Intents.
	 */
	public static final String UBOX_SERVICE_CD = "A03";
	
	public static final String USER_PASSWORD = "USER_PASSWORD";
	
	// CTN 로그인 시작
	public static final String VTID_YN = "VTID_YN" ; // 비밀번화 초기화여부
	public static final String VTID_RQST_RSN_CD = "VTID_RQST_RSN_CD" ; // 비밀번호 초기화 code
	

	/**
	 * Sign-up carries no user identity, only the function, the service code and the fixed OneIdMgr
	 * login type string.
	 */
	public static Intent callUserSignUp(Context context) {
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "USER_SIGNUP"); 		//	FUNCTION_NAME : USER_SIGNUP
		intent.putExtra(SERVICE_CD, "A03");					//	SERVICE_CD : U+Box의 코드값
		intent.putExtra(SERVICE_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_STRING_AUTO_EASY); // SERVICE_LOGIN_TYPE : 자동로그인의 구분	
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_USER_SIGNUP>> FUNCTION_NAME : USER_SIGNUP/ SERVICE_CD : A03");
				
		return intent;
	}

	/**
	 * ID/PW DAS LOGIN
	 */
	public static Intent callIdPwLogin(Context context, String user_id, String service_login_type) {
		// ID/PW login is the only builder whose SERVICE_LOGIN_TYPE comes from the caller rather
		// than a fixed value.
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "IDPW_LOGIN"); // FUNCTION_NAME : IDPW_LOGIN
		intent.putExtra(SERVICE_CD, "A03");
		// Both arguments pass through UBUtils.nullToBlank before being written as extras, and
		// again when the debug text is built.
		intent.putExtra(USER_ID, UBUtils.nullToBlank(user_id));
		intent.putExtra(SERVICE_LOGIN_TYPE, UBUtils.nullToBlank(service_login_type));
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_IDPW_LOGIN>> , FUNCTION_NAME : IDPW_LOGIN/ SERVICE_CD : A03/ USER_ID : " + UBUtils.nullToBlank(user_id) + "/ SERVICE_LOGIN_TYPE : " + UBUtils.nullToBlank(service_login_type));
		return intent;
	}

	/**
	 * DEFAULT DAS LOGIN
	 */
	public static Intent callDefaultLogin(Context context) {
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "DEFAULT_LOGIN"); // FUNCTION_NAME : DEFAULT_LOGIN
		intent.putExtra(SERVICE_CD, "A03");
		// The literal "1110" is the same string as OneIdMgr.DAS_LOGIN_TYPE_STRING_AUTO_EASY, which
		// the other builders reference. Keep the two in step if either changes.
		intent.putExtra(SERVICE_LOGIN_TYPE, "1110"); // SERVICE_LOGIN_TYPE : 로그인 인증방법
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_DEFAULT_LOGIN>> FUNCTION_NAME : DEFAULT_LOGIN/ SERVICE_CD : A03/ SERVICE_LOGIN_TYPE : 1110");
		UBLog.d(null, "[DAS Req] <<FUNCTION_DEFAULT_LOGIN>> FUNCTION_NAME : DEFAULT_LOGIN/ SERVICE_CD : A03/ SERVICE_LOGIN_TYPE : 1110");
		return intent;
	}

	/**
	 * ONEID CONFIG
	 */
	public static Intent callConfig(Context context) {
		// The OneID key and ID are read from preferences each time they are used, here four times.
		// They are whatever setOneIdLoginData last saved, or empty strings after initOneIdInfo.
		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdDasApi] callConfig() , ONEID_KEY : " + UBPrefPhoneShared.getOneIDKey(context) + ", USER_ID : " + UBPrefPhoneShared.getOneID(context));

		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "ONEID_CONFIG"); // FUNCTION_NAME : ONEID_CONFIG
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(ONEID_KEY, UBPrefPhoneShared.getOneIDKey(context));
		intent.putExtra(USER_ID, UBPrefPhoneShared.getOneID(context));
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_ONEID_CONFIG>> FUNCTION_NAME : ONEID_CONFIG/ ONEID_KEY : " + UBPrefPhoneShared.getOneIDKey(context) + "/ USER_ID : " + UBPrefPhoneShared.getOneID(context));
		return intent;
	}

	/**
	 * 변환 요청
	 */
	public static Intent callConversion(Context context, String ci, String entr_no, String ctn) {

		// SERVICE_USER_ID comes from the member database and SERVICE_KEY from UBUtils.getUserNum.
		// Only ci, entr_no and ctn come from the caller.
		String user_id = UBoxMemberInfoDbApi.getUserId(context);
		String user_id_only = UBUtils.getUserNum(context);

		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdDasApi] callConversion() , CI : " + UBUtils.nullToBlank(ci) 
				+ ", CTN : " + UBUtils.nullToBlank(ctn)
				+ ", ENTR_NO : " + UBUtils.nullToBlank(entr_no)
				+ ", SERVICE_KEY : " + user_id_only + "/ SERVICE_USER_ID : " + user_id
				+ ", SERVICE_LOGIN_TYPE : " + UBPrefPhoneShared.getDasLoginType(context));

		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "CONVERSION_REQUEST"); // FUNCTION_NAME : CONVERSION_REQUEST
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(CI, UBUtils.nullToBlank(ci));
		intent.putExtra(CTN, UBUtils.nullToBlank(ctn));
		intent.putExtra(ENTR_NO, UBUtils.nullToBlank(entr_no));
		intent.putExtra(SERVICE_KEY, user_id_only);
		intent.putExtra(SERVICE_USER_ID, user_id);
		// The Intent always carries the fixed login type constant. The stored DAS login type
		// appears only in the log and debug text.
		intent.putExtra(SERVICE_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_STRING_AUTO_EASY);
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_CONVERSION_REQUEST>> "
				+ " FUNCTION_NAME : CONVERSION_REQUEST" 
				+ "SERVICE_CD : A03"
				+ "/ CI : " + UBUtils.nullToBlank(ci)
				+ "/ CTN : " + UBUtils.nullToBlank(ctn)
				+ "/ ENTR_NO : " + UBUtils.nullToBlank(entr_no)
				+ "/ SERVICE_KEY : " + user_id_only
				+ "/ SERVICE_USER_ID : " + user_id
				+ "/ SERVICE_LOGIN_TYPE : " + UBPrefPhoneShared.getDasLoginType(context)
				);		
		return intent;
	}

	/**
	 * 서비스 약관동의
	 */
	public static Intent callAgreePage(Context context, String oneid_key, String user_id, String lgt_type) {

		// The log reads the stored preference values, but the Intent carries the three arguments
		// exactly as passed, without nullToBlank. A null argument therefore becomes a null extra.
		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdDasApi] callAgreePage() , ONEID_KEY : " + UBPrefPhoneShared.getOneIDKey(context) 
				+ ", USER_ID : " + UBPrefPhoneShared.getOneID(context)
				+ ", LGT_TYPE : " + UBPrefPhoneShared.getOneIDLgtType(context));

		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "TOS_REQUEST"); // FUNCTION_NAME : TOS_REQUEST
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(ONEID_KEY, oneid_key);
		intent.putExtra(USER_ID, user_id);
		intent.putExtra(LGT_TYPE, lgt_type);
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <FUNCTION_TOS_REQUEST"
				+ ">> FUNCTION_NAME" 
				+ "TOS_REQUEST"
				+ "SERVICE_CD : A03"
				+ "/ ONEID_KEY : " + oneid_key
				+ "/ USER_ID : " + user_id
				+ "/ LGT_TYPE : " + lgt_type
				);
		return intent;
	}

	/**
	 * ID 찾기
	 */
	public static Intent callSearchId(Context context) {
		// ID search sends no user identifiers, only the fixed login type string.
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "ID_SEARCH"); // FUNCTION_NAME : ID_SEARCH
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(SERVICE_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_STRING_AUTO_EASY);
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_ID_SEARCH>> , FUNCTION_NAME : ID_SEARCH/ SERVICE_CD : A03/ SERVICE_LOGIN_TYPE : 1110");

		return intent;
	}

	/**
	 * 휴대폰 본인인증하기
	 */
	public static Intent callAuthMobile(Context context) {
		// Mobile auth and the VTID change builder below send the same stored OneID key and ID.
		// They differ only in FUNCTION_NAME.
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "AUTH_MOBILE"); // FUNCTION_NAME : AUTH_MOBILE
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(ONEID_KEY, UBPrefPhoneShared.getOneIDKey(context));
		intent.putExtra(USER_ID, UBPrefPhoneShared.getOneID(context));
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_AUTH_MOBILE>> FUNCTION_NAME : AUTH_MOBILE/ SERVICE_CD : A03/ ONEID_KEY : " + UBPrefPhoneShared.getOneIDKey(context) + "/ USER_ID : " + UBPrefPhoneShared.getOneID(context));
		return intent;
	}

	/**
	 * VTID 변경을 위한 인증
	 */
	public static Intent callVtidChangeRequest(Context context) {
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "VTID_CHANGE_REQUEST"); // FUNCTION_NAME : VTID_CHANGE_REQUEST
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(ONEID_KEY, UBPrefPhoneShared.getOneIDKey(context));
		intent.putExtra(USER_ID, UBPrefPhoneShared.getOneID(context));
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_AUTH_MOBILE>> FUNCTION_NAME : VTID_CHANGE_REQUEST/ SERVICE_CD : A03/ ONEID_KEY : " + UBPrefPhoneShared.getOneIDKey(context) + "/ USER_ID : " + UBPrefPhoneShared.getOneID(context));
		return intent;
	}

	
	/**
	 * DAS CTN 로그인
	 */
	public static Intent callCTNLoginRequest(Context context) {
		// CTN login sends no user identity. Besides the fixed login type, it adds VTID_USE_YN set
		// to "Y".
		Intent intent = new Intent(context, HybridWebView.class);
		intent.putExtra(FUNCTION_NAME, "CTN_LOGIN_REQUEST"); // FUNCTION_NAME : CTN_LOGIN_REQUEST
		intent.putExtra(SERVICE_CD, "A03");
		intent.putExtra(SERVICE_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_STRING_AUTO_EASY); // SERVICE_LOGIN_TYPE : 로그인 인증방법
		intent.putExtra(VTID_USE_YN, "Y");
		OneIdMgr.sendOneIdToast(context, "[DAS Req] <<FUNCTION_AUTH_MOBILE>> FUNCTION_NAME : CTN_LOGIN_REQUEST/ SERVICE_CD : A03/ SERVICE_LOGIN_TYPE : 1110/ VTID_USE_YN : Y");
		UBLog.d(null, "[DAS Req] FUNCTION_NAME : CTN_LOGIN_REQUEST/ SERVICE_CD : A03/ SERVICE_LOGIN_TYPE : 1110/ VTID_USE_YN : Y");

		return intent;
	}

	/**
	 * DAS 에 접속할 서버를 지정 한다. ( 전역, 공통 )
	 */
	public static void dasSetServerTarget() {
		// Only the HOST_SET_BIZ host set selects "REAL". Every other NETWORK_HOST_SET value falls
		// to the default and selects "STAGE".
		switch (UBBuildConfig.NETWORK_HOST_SET) {
		case UBNetworkHosts.HOST_SET_BIZ:
			HybridWebView.SetServerTarget.Server("REAL");
			break;
		default:
			HybridWebView.SetServerTarget.Server("STAGE");
			break;
		}
	}

}
