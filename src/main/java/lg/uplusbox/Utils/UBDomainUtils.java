/*
 * Builds the server hosts and web page URLs the app uses, choosing among development, verification
 * and business values. There are two selectors. mServerDomain is seeded from
 * UBBuildConfig.NETWORK_HOST_SET and can be replaced from preferences; it drives the M, V and
 * adult-auth getters. getPCWebUrl reads NETWORK_HOST_SET directly and is the base for every web
 * page builder. Most builders gather the login type, the stored session id and the user id, some
 * also add the value from UBUtils.getEncryptCTN, and they log the URL without its query.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBDomainUtils {
	private static final String M_SERVER_DEV = "mc.storagebox.example/api";
	private static final String M_SERVER_VER = "mc.storagebox.example/api";
	private static final String M_SERVER_BIZ = "mc.storagebox.example/api";
	
	/**
	 * Codes held in mServerDomain are 2 for development, 5 for verification and 0 for business;
	 * getVServerDomain, getMServerDomain and getAdultAuthUrl switch on these numbers.
	 */
	public static final int SERVER_DOMAIN_DEV = 2;
	public static final int SERVER_DOMAIN_VER = 5;
	public static final int SERVER_DOMAIN_BIZ = 0;
	public static final String V_SERVER_DEV = "api.storagebox.example";
	public static final String V_SERVER_VER = "api.storagebox.example";
	public static final String V_SERVER_BIZ = "api.storagebox.example";
	/**
	 * Each group of three constants holds the DEV, VER and BIZ value of one base URL; getPCWebUrl
	 * picks among the PCWEB group by build setting.
	 */
	public static final String API_CLOUD_AUTH_DOMAIN_DEV = "";
	public static final String API_CLOUD_AUTH_DOMAIN_VER = "";
	public static final String API_CLOUD_AUTH_DOMAIN_BIZ = "https://cloudauth.storagebox.example:447";
	public static final String API_DOMAIN_SERVICE_DEV = "";
	public static final String API_DOMAIN_SERVICE_VER = "";
	public static final String API_DOMAIN_SERVICE_BIZ = "https://nmc.storagebox.example:8447";

	public static final String API_DOMAIN_PCWEB_DEV = "";
	public static final String API_DOMAIN_PCWEB_VER = "";
	public static final String API_DOMAIN_PCWEB_BIZ = "https://cloud.storagebox.example";

	public static final String PUSH_GW_SERVER_URL_DEV = "";
	public static final String PUSH_GW_SERVER_URL_VER = "";
	public static final String PUSH_GW_SERVER_URL_BIZ = "https://pushgw.telecom.example:4430/pushgw.telecom.example/deviceInfo?service=upush";

	public static final String HOST_TYPE_BIZ = "www.storagebox.example";

	public static final String API_DOMAIN_CLOSED_DEV = "";
	public static final String API_DOMAIN_CLOSED_VER = "";
	public static final String API_DOMAIN_CLOSED_BIZ = "https://closedapi.storagebox.example";

	public static final String API_CLOUD_UPIMG_DEV = "";
	public static final String API_CLOUD_UPIMG_VER = "";
	public static final String API_CLOUD_UPIMG_BIZ = "https://img.filebox.example";

	public static final String API_DOMAIN_BKUP_DEV = "";
	public static final String API_DOMAIN_BKUP_VER = "";
	public static final String API_DOMAIN_BKUP_BIZ = "https://bkup.filebox.example";

	public static final String API_DOMAIN_MIGRATION_DEV = "";
	public static final String API_DOMAIN_MIGRATION_VER = "";
	public static final String API_DOMAIN_MIGRATION_BIZ = "https://openapi.storagebox.example/restapi";


	/**
	 * Build-time default: NETWORK_HOST_SET 1 gives 0 (business), 3 gives 5 (verification), and any
	 * other value, for example 2, gives 2 (development). It is public and mutable, so
	 * setServerAddrByPreference or any caller can replace it at run time.
	 */
	public static int mServerDomain = (UBBuildConfig.NETWORK_HOST_SET == 1)? 0 : (UBBuildConfig.NETWORK_HOST_SET == 3)? 5 : 2; 

	public static int getServerDomainType() {
		return mServerDomain;
	}

	/**
	 * The EAI host is whatever getVServerDomain returns, so both follow mServerDomain together.
	 */
	public static String getEAIServerDomain() {
		return getVServerDomain();
	}

	/**
	 * Selects the V host by mServerDomain; a code outside 0, 2 and 5 falls through to the final
	 * return instead of failing.
	 */
	public static String getVServerDomain() {
		switch(mServerDomain) {
		case 2: return "api.storagebox.example";
		case 5: return "api.storagebox.example";
		case 0: return "api.storagebox.example";
		}
		return "api.storagebox.example";
	}

	/**
	 * Same switch pattern as getVServerDomain, returning a host with a path; unmatched codes reach
	 * the final return.
	 */
	public static String getMServerDomain() {
		switch(mServerDomain) {
		case 2: return "mc.storagebox.example/api";
		case 5: return "mc.storagebox.example/api";
		case 0: return "mc.storagebox.example/api";
		}
		return "mc.storagebox.example/api";
	}

	/**
	 * Replaces the build-time default with the value UBPrefCommon stores. Getters that read
	 * mServerDomain see it only on calls made after this one, while getPCWebUrl and the web URL
	 * builders keep following NETWORK_HOST_SET.
	 */
	public static void setServerAddrByPreference(Context context) {
		mServerDomain = UBPrefCommon.getServerAddrByPreference(context);
	}

	/**
	 * Builds the adult-verification page URL for the current mServerDomain, putting the
	 * UBUtils.getUserNum value in the i parameter; an unmatched code uses the host in the final
	 * return.
	 */
	public static String getAdultAuthUrl(Context context) {
		switch(mServerDomain) {
		case 2: return String.format("http://203.0.113.10:7777/Webview/Adult/auth.xdo?i=%s&mode=c", UBUtils.getUserNum(context));
		case 5: return String.format("http://imwasq5.vod.storagebox.example/Webview/Adult/auth.xdo?i=%s&mode=c", UBUtils.getUserNum(context));
		case 0: return String.format("http://vod.storagebox.example/Webview/Adult/auth.xdo?i=%s&mode=c", UBUtils.getUserNum(context));
		}
		return String.format("http://vodb.storagebox.example/Webview/Adult/auth.xdo?i=%s&mode=c", UBUtils.getUserNum(context));
	}

	/**
	 * Switches on NETWORK_HOST_SET, not mServerDomain: 2 picks the DEV value, 3 the VER value, and
	 * 1 or any other value falls through to the BIZ value.
	 */
	public static String getPCWebUrl(){
		switch (UBBuildConfig.NETWORK_HOST_SET){
			case 2: return API_DOMAIN_PCWEB_DEV;
			case 3: return API_DOMAIN_PCWEB_VER;
			case 1: ;
			default: return API_DOMAIN_PCWEB_BIZ;
		}
	}

	/**
	 * Shared sequence of the ctn builders: take the number from getEncryptCTN, replace null or
	 * empty with "0", URL-encode it, derive searchType, then read the session id for
	 * CLOUDAUTH_SERVER_21 and the stored user id.
	 */
	public static String getWebUrlPromotionMain(Context context) {
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			// A null or empty ctn becomes "0", so the query always carries a ctn value.
			ctn = "0";
		}
		// The one-argument URLEncoder.encode uses the platform default charset.
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		// OneID users are sent as "sso", all others as "sess".
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/promotionMainssl.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		// log only the path; the query carries the session key
		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}

	/**
	 * Builds the same promotion main URL, through the same steps, as getWebUrlPromotionMain.
	 */
	public static String getWebUrlPromotionMainExternal(Context context, String serviceCode) {
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/promotionMainssl.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		// Everything from '?' on is dropped before logging; the format string always contains '?',
		// so indexOf cannot return -1 here.
		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}

	/**
	 * Builds the smartxpayCapaListDetailssl.do URL with the same ctn, searchType, session id and
	 * user id parameters.
	 */
	public static String getWebUrlSmartxpayCapaListDetail(Context context) {
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/smartxpayCapaListDetailssl.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);;

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}

	/**
	 * 탈퇴
	 */
	public static String getWebUrlDropOut(Context context) {
		// Same parameter assembly as the other ctn builders, aimed at m_dropOut.do.
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/m_dropOut.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * 계정관리
	 */
	public static String getWebUrlchkMemberInfoPw(Context context) {
		// m_chkMemberInfoPw.do receives the same five query parameters in the same order.
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/m_chkMemberInfoPw.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}

	/**
	 * 아이디/비밀번호 변경
	 */
	public static String getWebUrlIdPwChange(Context context) {
		// Same five parameters, aimed at m_idPwChange.do.
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/m_idPwChange.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * Builds the m_ozWifiAuthFormssl.do URL the same way as the other ctn builders.
	 */
	public static String getWebUrlozWifiAuthForm (Context context) {
		String ctn = UBUtils.getEncryptCTN(context, UBUtils.getCTNNumber(context, false));
		if (TextUtils.isEmpty(ctn)) {
			ctn = "0";
		}
		String encodeCtn = URLEncoder.encode(ctn);

		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String sURL = String.format("%s/mobileWeb/m_ozWifiAuthFormssl.do?ctn=%s&searchType=%s&searchKey=%s&user_id=%s", UBDomainUtils.getPCWebUrl(), encodeCtn, searchType, user_id, searchKey);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}

	/**
	 * 아이디 찾기
	 */
	public static String getWebUrlFindId () {
		// This page takes no user values, so the full URL is logged.
		String sURL = String.format("%s/mobileWeb/m_findId.do", UBDomainUtils.getPCWebUrl());
		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}


	/**
	 * 비밀번호 찾기
	 */
	public static String getWebUrlFindPw () {
		String sURL = String.format("%s/mobileWeb/m_findPw.do", UBDomainUtils.getPCWebUrl());
		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}




	/**
	 * 공지사항 리스트
	 */
	public static String getWebUrlAppNoticeList(Context context) {
		// Device type "A" and notice type "U" are fixed; the list needs no user data, so the full
		// URL is logged.
		String device = "A";
		String appnoticeType = "U";
		String sURL = String.format("%s/Webview/Notice/appNoticeList.do?deviceType=%s&appnoticeType=%s", UBDomainUtils.getPCWebUrl(), device, appnoticeType);

		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}


	/**
	 * 공지사항 상세보기
	 */
	public static String getWebUrlNoticeDetail(Context context, String detailSeq) {
		String device = "A";
		String appnoticeType = "U";
		// detailSeq is inserted as given, without encoding; a null becomes the text "null" through
		// String.format.
		String sURL = String.format("%s/Webview/Notice/noticeDetail.do?deviceType=%s&appnoticeType=%s&detailSeq=%s", UBDomainUtils.getPCWebUrl(), device, appnoticeType, detailSeq);

		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}


	/**
	 * 이벤트
	 */
	public static String getWebUrlAppEventList(Context context) {
		// Event pages send no ctn, only searchType, session id and user id, plus fixed device and
		// notice type values.
		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String searchDevice = "A";
		String appnoticeType = "U";
		String sURL = String.format("%s/Webview/Event/appEventList.do?searchType=%s&searchKey=%s&user_id=%s&searchDevice=%s&appnoticeType=%s", UBDomainUtils.getPCWebUrl(), searchType, user_id, searchKey, searchDevice, appnoticeType);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * 이벤트 상세보기
	 */
	public static String getWebUrlEventDetail(Context context, String detailSeq) {
		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String searchDevice = "A";
		String appnoticeType = "U";
		// detailSeq comes first in this query, ahead of the login parameters.
		String sURL = String.format("%s/Webview/Event/eventDetail.do?detailSeq=%s&searchType=%s&searchKey=%s&user_id=%s&searchDevice=%s&appnoticeType=%s", UBDomainUtils.getPCWebUrl(), detailSeq, searchType, user_id, searchKey, searchDevice, appnoticeType);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * 1:1 문의 리스트
	 */
	public static String getWebUrlQnaList(Context context) {
		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);
		// The Q&A list uses its own parameter names: device, display_service and view, fixed to
		// "A", "A" and "1".
		String device = "A";
		String display_service = "A";
		String view ="1";
		String sURL = String.format("%s/Webview/Qna/qnaList.do?searchType=%s&searchKey=%s&user_id=%s&device=%s&display_service=%s&view=%s", UBDomainUtils.getPCWebUrl(), searchType, user_id, searchKey, device, display_service, view);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * 답글 작성
	 */
	public static String getWebUrlAddReply(Context context, String detailSeq) {
		// Builds the reply page URL under the Webview/Event path with the same parameter set as
		// getWebUrlEventDetail.
		boolean isOneID = OneIdMgr.isOneIdUser(context);
		String searchType = isOneID == true ? "sso" : "sess";

		String user_id = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
		String searchKey = UBPrefPhoneShared.getUserID(context);

		String searchDevice = "A";
		String appnoticeType = "U";
		String sURL = String.format("%s/Webview/Event/addReply.do?detailSeq=%s&searchType=%s&searchKey=%s&user_id=%s&searchDevice=%s&appnoticeType=%s", UBDomainUtils.getPCWebUrl(), detailSeq, searchType, user_id, searchKey, searchDevice, appnoticeType);

		UBLog.d("WebUrl: ", sURL.substring(0, sURL.indexOf('?')));
		return sURL;
	}


	/**
	 * 모바일 약관 전문
	 */
	public static String getWebUrlAppProvision() {
		// Terms and consent pages take no parameters and log the full URL.
		String sURL = String.format("%s/Webview/service/appProvision.do", UBDomainUtils.getPCWebUrl());

		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}


	public static String getWebUrlConsentMobile() {
		String sURL = String.format("%s/Webview/service/consentMobile.do", UBDomainUtils.getPCWebUrl());

		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}


	/**
	 * 이용안내
	 */
	public static String getWebUrlUseGuide() {
		// The guide is a static page under /front/upload rather than a .do endpoint, served from
		// the same base.
		String sURL = String.format("%s/front/upload/nScreen/mobile/app_guide/android.htm", UBDomainUtils.getPCWebUrl());

		UBLog.d("WebUrl: ", sURL);
		return sURL;
	}





}
