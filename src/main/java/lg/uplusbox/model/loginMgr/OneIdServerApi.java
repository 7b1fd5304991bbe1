package lg.uplusbox.model.loginMgr;

import android.content.Context;
import android.os.Build;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.cloudauth.UBCaHost;

/**
 * Builds the U+Box server URLs used by the OneID conversion. Each URL is rooted at
 * UBCaHost.mApiDomain as read at call time.
 */
public class OneIdServerApi {
	/** ONEID 변환 후 서버에서 리턴값이 부정확할경우 재시도 하는 횟수 */
	public static final int CONVERT_ONEID_RETRY_COUNT = 3;
	/** ONEID 변환 후 서버에서 리턴값이 부정확할경우 재시도 시 지연시간 */
	public static final long CONVERT_ONEID_RETRY_DELAY = 1500;

	/** ONEID ID 변환을 위한 imoryID 요청 */
	public static final int ID_IMORYID_REQUEST = 1000;

	public static String getUBoxMemberInfo(Context context) {
		UBLog.e(OneIdMgr.LOG_TAG, "U+Box 서버에 CI, EntryNo, CTN 정보 요청");
		// The twelve %s placeholders are filled in order by the twelve arguments after urlFormat.
		// Adding a parameter needs a placeholder and an argument at the same position.
		final String urlFormat = "%s" + "/oneid/oneIdReqUboxMemberInfo.do?" + "cmd=oneIdReqUboxMemberInfo&" + "imory_id=%s&" + "device=%s&" + "osinfo=%s&" + "clientIp=%s&" + "buildDt=%s&" + "macAddr=%s&"
				+ "appVersion=%s&" + "netTelco=%s&" + "netType=%s&" + "deviceType=%s&" + "ctn=%s";

		String deviceName = UBUtils.getEncodedModelName();		//기기 명
		// Only the OS string, IP, carrier code and CTN pass through encodeSafety. The build time,
		// MAC address, app version and network type are inserted exactly as returned.
		String osInfo = UBUtils.encodeSafety("Android " + Build.VERSION.RELEASE);	//OS 정보
		String clientIp = UBUtils.encodeSafety(UBUtils.getLocalIpAddress());	//Local IP 주소
		// Build.TIME is milliseconds since the epoch, so buildDt is a long digit string, typically
		// 13 digits.
		String buildDt = String.valueOf(Build.TIME);	//ROM 빌드 일자
		String macAddr = UBUtils.getMacAddr(context, true);	//Mac Address
		String appVer = UBAppInfo.getVersionName(context); //APP 버전
		String netTelco = UBUtils.encodeSafety(UBUtils.getTelecomCompanyCode(context));	//망 사업자
		String netType = UBUtils.getNetworkType(context); 	//망 타입
		String deviceType = "1"; 			//디바이스 구분
		String ctn = UBUtils.encodeSafety(UBUtils.getCTNNumber(context));

		// A null ID is made blank, leaving "imory_id=&" in the URL.
		String imoryId = UBUtils.nullToBlank(UBUtils.getMyImoryId(context, true));	//MemberInfo 조회시 사용될 임시값

		String result = String.format(urlFormat, UBCaHost.mApiDomain, imoryId, deviceName, osInfo, clientIp, buildDt, macAddr, appVer, netTelco, netType, deviceType, ctn);
		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdServerApi] getUBoxMemberInfo , url : " + result);
		OneIdMgr.sendOneIdToast(context, "[서버 Req] <<oneIdReqUboxMemberInfo>> url : " + result);
		return result;
	}

	public static String getUBoxConvertOneID(Context context) {
		UBLog.e(OneIdMgr.LOG_TAG, "U+Box 서버에 전환 알림");
		final String urlFormat = "%s" + "/oneid/uBoxIdConvertOneId.do";

		// Only the domain is filled in; context is not used.
		String result = String.format(urlFormat, UBCaHost.mApiDomain);

		return result;
	}

	/*
	 * 서비스 해지  URL
	 */
	public static String getDropOutURL(Context context) {
		UBLog.e(OneIdMgr.LOG_TAG, "U+Box 서비스 해지");
		String url = UBDomainUtils.getWebUrlDropOut(context);

		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdServerApi] getDropOutURL , url : " + url);
		OneIdMgr.sendOneIdToast(context, "[서버 Req] <<mDropOut>> url : " + url);

		return url;
	}

	/**
	 * 기존 UBOX ID 찾기
	 * 
	 * @param context
	 * @return
	 */
	public static String getFindId(Context context) {
		String url = UBDomainUtils.getWebUrlFindId();
		UBLog.e(OneIdMgr.LOG_TAG, "U+Box 기존 ID 찾기");
		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdServerApi] getFindId , url : " + url);
		OneIdMgr.sendOneIdToast(context, "[서버 Req] <<mfindId_ubox>> : " + url);
		return url;
	}

	/**
	 * 기존 UBOX PW 찾기
	 * 
	 * @param context
	 * @return
	 */
	public static String getFindPW(Context context) {
		String url = UBDomainUtils.getWebUrlFindPw();
		UBLog.e(OneIdMgr.LOG_TAG, "U+Box 기존 PW 찾기");
		UBLog.w(OneIdMgr.LOG_TAG, "[OneIdServerApi] getFindPW , url : " + url);
		OneIdMgr.sendOneIdToast(context, "[서버 Req] <<mfindPw_ubox>> url: " + url);
		return url;
	}
}
