/*
 * Keeps the OneID login state in UBPrefPhoneShared and the codes used to read DAS results.
 * setOneIdLoginData and setCtnIdLoginData write login results, initOneIdInfo blanks the OneID
 * fields, and isOneIdUser reads the stored DAS login type. The OneIdDasApi builders later read the
 * saved OneID key and ID back from those same preferences. showOneIdErrToast sorts a DAS result
 * code into failure or not.
 */
package lg.uplusbox.model.loginMgr;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class OneIdMgr {
	public static final String LOG_TAG = "ONEID";
	public static final String EXTERNAL_ONEID = "lg.uplusbox.intent.action.EXTERNAL_ONEID";
	public static final String EXTERNAL_ONEID_FILE_LOG = "lg.uplusbox.intent.action.EXTERNAL_ONEID_FILE_LOG";
	public static final String EXTERNAL_TOAST_MSG_KEY = "MESSAGE";
	public static final int DAS_LOGIN_TYPE_NONE = 0;
	public static final int DAS_LOGIN_TYPE_AUTO = 1;
	public static final int DAS_LOGIN_TYPE_AUTO_EASY = 2;
	public static final int DAS_LOGIN_TYPE_CTN = 3;
	public static final int DAS_LOGIN_TYPE_DEFAULT = -1;
	
	public static final String DAS_LOGIN_TYPE_STRING_AUTO_EASY = "1110";
	
	public static final String ONEID_CONVERTED_USER = "11000" ;
	public static final String ONEID_TARGET_USER = "11001";
	/**
	 * Result codes are compared as five-character strings with equals, so leading zeros matter.
	 * For example, "6001" does not match ONEID_LIB_ERR_CODE_6001.
	 */
	public static final String ONEID_LIB_SUCCESS_CODE = "00000" ;
	public static final String ONEID_LIB_ERR_CODE_6001 = "06001" ; // VTID 사용여부 조회에 실패
	public static final String ONEID_LIB_ERR_CODE_6002 = "06002" ; // VTID 사용하고 있으나 관련 데이타가 없는 경우
	
	public static final String ONEID_LIB_ERR_CODE_1003 = "01003" ;
	
	public static final String ONEID_LIB_ERR_CODE = "90000" ; // libuplusbox 에 정의된 에러코드 시작값
	
	public static final String DAS_LOGIN_LGT_TYPE_Y = "Y" ; // 약관동의 했음
	public static final String DAS_LOGIN_LGT_TYPE_N = "N" ; // 약관동의 필요함
	
	public static final boolean LOG_ONEID_TOAST = false ;
	/**
	 * Only the stored value -1 (DAS_LOGIN_TYPE_DEFAULT) gives false. A stored 0 (NONE) or 3 (CTN)
	 * both give true.
	 */
	public static boolean isOneIdUser(Context context) {
		return (UBPrefPhoneShared.getDasLoginType(context) != DAS_LOGIN_TYPE_DEFAULT);
	}

	/**
	 * Sets the OneID fields and both session IDs to empty strings, but leaves the DAS login type
	 * unchanged. isOneIdUser therefore returns the same answer after this call as before it.
	 */
	public static void initOneIdInfo(Context context) {
		UBPrefPhoneShared.setOneID(context, "");
		UBPrefPhoneShared.setOneIDKey(context, "");
		UBPrefPhoneShared.setOneIDServiceKey(context, "");
		UBPrefPhoneShared.setDasSSOKey(context, "");
		UBPrefPhoneShared.setOneIDLgtType(context, "");
		UBPrefPhoneShared.setOneIDUserCI(context, "");
		UBPrefPhoneShared.setOneIDUserEntryNo(context, "");
		UBPrefPhoneShared.setOneIDUserCTN(context, "");
		UBPrefPhoneShared.setSessionID(context, "");
		UBPrefPhoneShared.setSessionID_CA20(context, "");
		
		// Resets the conversion-popup state: the popup becomes visible again, the change-user
		// marker is blanked and the saved popup time goes to 0.
		UBPrefPhoneShared.setOneIdChangePopupvisibility(context, true);
		UBPrefPhoneShared.setOneIDChangeUser(context, "");
		UBPrefPhoneShared.setPopupViewSaveTime(context, 0L);
	}

	/**
	 * Logs and returns true only for a non-null code other than 00000, 06001 and 06002. For
	 * example, "01003" gives true, while "06002" or null gives false.
	 */
	public static boolean showOneIdErrToast(Context context, String rtCode, String rtMsg) {
		if (rtCode != null) {
			if (!rtCode.equals(OneIdMgr.ONEID_LIB_SUCCESS_CODE) && !rtCode.equals(OneIdMgr.ONEID_LIB_ERR_CODE_6001) && !rtCode.equals(OneIdMgr.ONEID_LIB_ERR_CODE_6002)) {
				UBLog.e("ONEID", "DAS Lib 장애(" + rtCode + ") , errMsg : " + rtMsg);
				return true;
			}
		}

		return false;
	}

	/**
	 * oneid 로그인, 계정정보 등록 후 공통정보 저장
	 * 
	 * @param context
	 * @param userId
	 * @param ssoKey
	 * @param onIdkey
	 * @param serviceKey
	 * @param logintype
	 * @param lgtType
	 */
	public static void setOneIdLoginData(Context context, String userId, String ssoKey, String onIdkey, String serviceKey, int logintype, String lgtType) {
		UBLog.e(LOG_TAG, "OneID 정보 저장");
		UBPrefPhoneShared.setOneID(context, userId);
		// The same ssoKey is written twice, as the DAS SSO key and as the CA20 session ID, so both
		// preferences stay equal after a login.
		UBPrefPhoneShared.setDasSSOKey(context, ssoKey);
		UBPrefPhoneShared.setSessionID_CA20(context, ssoKey);
		
		UBPrefPhoneShared.setOneIDKey(context, onIdkey);
		UBPrefPhoneShared.setOneIDServiceKey(context, serviceKey);
		UBPrefPhoneShared.setDasLoginType(context, logintype);
		UBPrefPhoneShared.setOneIDLgtType(context, lgtType);

		OneIdMgr.sendOneIdToast(context, "[App Save] setOneIdLoginData() ,  userId : " + userId + "/ SsoKey : " + ssoKey + "/ oneIdKey : " + onIdkey + "/ serviceKey : "
				+ serviceKey + "/ loginType : " + logintype + "/ lgtType : " + lgtType);
	}
	
	/**
	 * CTN 로그인시 저장
	 * @param context
	 * @param req_login_ctn : CTN 번호
	 * @param vtid_yn : VTID 사용여부
	 * @param vtid_rqst_rsn_cd : VTID 변경요청 사유코드
	 */
	public static void setCtnIdLoginData(Context context,  String req_login_ctn, String vtid_yn, String vtid_rqst_rsn_cd) {
		UBLog.e(LOG_TAG, "CTN로그인 정보 저장");
		//CTN 로그인시 req_login_ctn/ vtid_yn/ vtid_rqst_rsn_cd 저장
		UBPrefPhoneShared.setVTIDLoginCTN(context, req_login_ctn) ;
		// Stores the three CTN values as given. None of the OneID fields written by
		// setOneIdLoginData are touched here.
		UBPrefPhoneShared.setVTIDYN(context, vtid_yn );
		UBPrefPhoneShared.setVTIDRqstRsnCd(context, vtid_rqst_rsn_cd);
		
		OneIdMgr.sendOneIdToast(context, "[App Save] setOneIdLoginData() ,  req_login_ctn : " + req_login_ctn + "/ vtid_yn : " + vtid_yn + "/ vtid_rqst_rsn_cd : " + vtid_rqst_rsn_cd);

	}
	

	public static void sendOneIdToast(Context context, String str) {
	}
}
