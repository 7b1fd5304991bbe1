/*
 * Builds an activity-statistics request URL from device, network and app details plus
 * caller-supplied service codes, and sends it to the V server on a background thread. Every public
 * send overload funnels into the eleven-argument send and fills unused slots with null, so the
 * matching query parameters are skipped. That method gathers all values on the caller's thread and
 * appends each non-empty one as a query parameter. It starts the network thread only when the
 * server domain type is the biz domain. queryXML posts the URL through an HttpsURLConnection that
 * uses the shared hostnameVerifier, and the worker thread logs the flattened response, or null on
 * failure.
 */
package lg.uplusbox.model.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UBActiveStatsApi {
	private static final String TAG = "UBActiveStatsApi";

	private static final boolean IS_ACTIVATION = true;

	/**
	 * Three-digit service codes, appended to the URL unchanged.
	 */
	public static final String SVC_NAME_DEVICE_STATUS = "100";
	public static final String SVC_NAME_PHONE_CAMERA = "101";
	public static final String SVC_NAME_PHONE_GALLERY = "102";
	public static final String SVC_NAME_PHONE_MUSICPLAYER = "103";
	public static final String SVC_NAME_CLOUD_MORNING_CALL = "104";
	public static final String SVC_NAME_CONTENT_SHARING = "105"; // 컨텐츠 공유
	public static final String SVC_NAME_DIARY = "106"; // 마이 다이어리
	public static final String SVC_NAME_MANUAL_BACKUP = "107"; // 수동 백업
	public static final String SVC_NAME_NOTI_MARKETING = "108";
	public static final String SVC_NAME_SHOOT_N = "109";
	public static final String SVC_NAME_MY_CANVAS = "110";
	public static final String SVC_NAME_FAMILY_ALBUM = "111";
	public static final String SVC_NAME_MOMS_VIEW = "112";
	public static final String SVC_NAME_MY_NAYANA = "114";
	public static final String SVC_NAME_LORD_OF_SELF_CAMERA = "115";
	public static final String SVC_NAME_LADY_BUG = "116";
	public static final String SVC_NAME_AGENT_ALARM = "120";
	public static final String SVC_NAME_GETALARM_NOTI = "121";
	public static final String SVC_NAME_AUTO_UPDATE = "122";
	public static final String SVC_NAME_BACKUP_BTN = "130";
	public static final String SVC_NAME_ETC = "999";

	/**
	 * Six-digit detail codes whose first three digits repeat a service code, e.g. 100001 to 100008
	 * sit under 100 and 130001 under 130.
	 */
	public static final String SVC_DETAIL_CHARGE = "100001";
	public static final String SVC_DETAIL_NET_CHANGE = "100002";
	public static final String SVC_DETAIL_EXECUTE_APP = "100003";
	public static final String SVC_DETAIL_RUN_FORGROUND = "100004";
	public static final String SVC_DETAIL_SESSION_REQUEST = "100005";
	public static final String SVC_DETAIL_SESSION_UPDATE = "100006";
	public static final String SVC_DETAIL_UBOX_AUTH = "100007";
	public static final String SVC_DETAIL_AGENT_SVC_START = "100008";

	public static final String SVC_DETAIL_OEM_CAMERA_BACKUP = "101001";

	public static final String SVC_DETAIL_SHARE_PHOTO_VIDEO = "102001";
	public static final String SVC_DETAIL_OPEN_PHOTO_FOLDER = "102002";

	public static final String SVC_DETAIL_OPEN_MUSIC_FOLDER = "103001";
	public static final String SVC_DETAIL_MUSIC_STORE_TOP100 = "103002";

	public static final String SVC_DETAIL_BACKUP_BTN = "130001";
	public static final String SVC_DETAIL_ETC = "999999";
	
	/**
	 * Maps the flag to the autoBackup value, 1 for true and 2 for false. The svcID argument lands
	 * in the svcGroup slot, so it is sent as svcDetail1 and no svcName parameter is added.
	 */
	public static void send(Context context, String imoryID, String callType, boolean bAutomaticallySync, String svcStatus, String svcID) {
		String autoType = bAutomaticallySync ? "1" : "2";
		send(context, imoryID, callType, autoType, null, svcStatus, svcID, null, null);
	}

	/**
	 * autoType stays null, so no autoBackup parameter is sent; svcID, svcStatus and svcGroup
	 * become svcName, svcGubun and svcDetail1.
	 */
	public static void send(Context context, String imoryID, String callType, String svcID, String svcStatus, String svcGroup) {
		send(context, imoryID, callType, null, svcID, svcStatus, svcGroup, null, null);
	}
	/**
	 * Same as the six-argument form, with svcComment also sent as svcDetail2.
	 */
	public static void send(Context context, String imoryID, String callType, String svcID, String svcStatus, String svcGroup, String svcComment) {
		send(context, imoryID, callType, null, svcID, svcStatus, svcGroup, svcComment, null);
	}
	/**
	 * Adds svcComment2 as svcDetail3, while reserve2 and reserve3 stay absent.
	 */
	public static void send(Context context, String imoryID, String callType, String autoType, String svcID, String svcStatus, String svcGroup, String svcComment, String svcComment2) {
		send(context, imoryID, callType, autoType, svcID, svcStatus, svcGroup, svcComment, svcComment2, null, null);
	}
	/**
	 * Without a context, no device data can be read, so nothing is built or sent. Null or empty
	 * values are dropped by TextUtils.isEmpty rather than sent as empty parameters.
	 */
	public static void send(Context context, String imoryID, String callType, String autoType, String svcID, String svcStatus, String svcGroup, String svcComment, String svcComment2, String svcComment3, String svcComment4) {
		if (context == null) {
			UBLog.e(TAG, "context is null. sending fail.");
			return;
		}

		// AGENT001:사용자 정보
		String ctn = UBUtils.encodeSafety(UBUtils.getCTNNumber(context, true));

		// AGENT002:클라이언트 정보
		String clientip = UBUtils.encodeSafety(UBUtils.getLocalIpAddress());
		String device = UBUtils.getEncodedModelName(); // 디바이스명
		String osinfo = "Android" + " " + Build.VERSION.RELEASE; // OS 정보
		// Any '+' left after encodeSafety becomes %2B, so the server cannot decode it as a space
		// in the query string.
		osinfo = UBUtils.encodeSafety(osinfo);
		osinfo = osinfo.replace("+", "%2B");

		// Build.TIME is the build time in milliseconds since the epoch, sent as plain decimal
		// digits.
		String builddt = String.valueOf(Build.TIME); // 클라이언트 빌드 날짜
		String macAddr = UBUtils.getMacAddr(context, true); // 맥주소
		String appVersion = UBAppInfo.getVersionName(context); // 어플버전
		appVersion = UBUtils.encodeSafety(appVersion);

		// AGENT003:접속정보
		String vServerDomain = UBDomainUtils.getVServerDomain();
		// The base already carries '?cmd=actUser', so every later parameter is appended with '&'.
		String httpsUrl = String.format("https://%s:447/vserver.im?cmd=actUser", vServerDomain);
		StringBuilder sb = new StringBuilder(httpsUrl);

		// imoryID and callType are appended as given, while ctn, clientip, osinfo and appVersion
		// were passed through encodeSafety above.
		if (!(TextUtils.isEmpty(imoryID)))
			sb.append("&imoryId=" + imoryID);
		if (!TextUtils.isEmpty(ctn))
			sb.append("&ctn=" + ctn);
		if (!TextUtils.isEmpty(clientip))
			sb.append("&clientIp=" + clientip);
		if (!TextUtils.isEmpty(device))
			sb.append("&device=" + device);
		if (!TextUtils.isEmpty(osinfo))
			sb.append("&osinfo=" + osinfo);
		if (!TextUtils.isEmpty(builddt))
			sb.append("&buildDt=" + builddt);
		if (!TextUtils.isEmpty(macAddr))
			sb.append("&macAddr=" + macAddr);
		if (!TextUtils.isEmpty(appVersion))
			sb.append("&appVersion=" + appVersion);
		if (!TextUtils.isEmpty(callType))
			sb.append("&callType=" + callType);

		// AGENT004:수집정보
		// 통신사 코드, 값이 없는 경우 태깅 하지 않음
		String netTelco = UBUtils.getTelecomCompanyCode(context); // 통신사

		// 네트워크 상태 코드
		String netType;
		// Wi-Fi maps to 3, 4G to 2 and 3G to 1; any other status, including no connection, falls
		// to 4.
		int nUBNetworkStatus = UBUtils.getActiveNetworkStatus(context);
		if (nUBNetworkStatus == UBUtils.NETWORK_WIFI) {
			netType = "3";
		} else if (nUBNetworkStatus == UBUtils.NETWORK_4G) {
			netType = "2";
		} else if (nUBNetworkStatus == UBUtils.NETWORK_3G) {
			netType = "1";
		} else {
			netType = "4";
		}

		// 디바이스 종류
		String deviceType = "1";

		// 자동 백업 여부 (1: ON, 2: OFF)
		String autoBackup = autoType;

		// netType and deviceType are always set, so their checks always pass. autoBackup is
		// skipped whenever an overload without autoType was used.
		if (!TextUtils.isEmpty(netTelco))
			sb.append("&netTelco=" + netTelco);
		if (!TextUtils.isEmpty(netType))
			sb.append("&netType=" + netType);
		if (!TextUtils.isEmpty(deviceType))
			sb.append("&deviceType=" + deviceType);
		if (!TextUtils.isEmpty(autoBackup))
			sb.append("&autoBackup=" + autoBackup);

		// Field names on the wire: svcID→svcName, svcStatus→svcGubun, svcGroup→svcDetail1,
		// svcComment→svcDetail2, svcComment2→svcDetail3, svcComment3→reserve2,
		// svcComment4→reserve3.
		if (!TextUtils.isEmpty(svcID))
			sb.append("&svcName=" + svcID);
		if (!TextUtils.isEmpty(svcStatus))
			sb.append("&svcGubun=" + svcStatus);
		if (!TextUtils.isEmpty(svcGroup))
			sb.append("&svcDetail1=" + svcGroup);
		if (!TextUtils.isEmpty(svcComment))
			sb.append("&svcDetail2=" + svcComment);
		if (!TextUtils.isEmpty(svcComment2))
			sb.append("&svcDetail3=" + svcComment2);
		if (!TextUtils.isEmpty(svcComment3))
			sb.append("&reserve2=" + svcComment3);
		if (!TextUtils.isEmpty(svcComment4)) {
			sb.append("&reserve3=" + svcComment4);
			UBLog.d("mlee", sb.toString());
		}
		final String requestURL = sb.toString();
		
		UBLog.d(TAG, requestURL);

		// The URL is built and logged for every domain type, but only the biz domain sends it; on
		// any other domain the method stops after logging.
		if (UBDomainUtils.getServerDomainType() != UBDomainUtils.SERVER_DOMAIN_BIZ) {
			UBLog.d(TAG, "return, no biz url :" + requestURL);
			return;
		}

		// A new thread named after TAG carries the request, so send returns at once and the caller
		// never waits on network I/O; the response is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UBLog.d(TAG, queryXML(requestURL));
			}
		}, TAG).start();

	}

	/**
	 * Sends a POST request and returns the response body without line breaks.
	 */
	private static String queryXML(String requestURL) {
		String strBuffer = null;

		// Any failure while connecting or reading is printed and the method falls through to
		// return null.
		try {
			URL httpsUrl = new URL(requestURL);
			HttpsURLConnection urlhttps = (HttpsURLConnection) httpsUrl.openConnection();
			urlhttps.setHostnameVerifier(hostnameVerifier);
			urlhttps.setRequestMethod("POST");
			urlhttps.connect();
			InputStream is = urlhttps.getInputStream();
			byte[] bResult = UBUtils.getBytesFromInputStream(is);
			if (is != null)
				is.close();
			urlhttps.disconnect();

			// The String constructor uses the platform default charset; stripping CR and LF lets
			// the whole body log as one line.
			String sResult = new String(bResult);
			sResult = sResult.replace("\r", "");
			sResult = sResult.replace("\n", "");

			strBuffer = sResult;
			return strBuffer;
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Only hostnames containing the V server's domain, the host send() builds the URL with, reach
	 * the default verifier; a null or any other hostname is rejected, the connection fails, and
	 * queryXML returns null.
	 */
	static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			UBLog.d(null, "jdoe hostname: " + hostname);
			if (hostname != null) {
				// The domain is read again at each handshake, so the check uses whatever
				// getVServerDomain returns at that moment.
				if (hostname.contains(UBDomainUtils.getVServerDomain())) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	};
}
