/*
 * Maps a fixed set of property keys to handset values. LGUP_getSystemProperty compares the key
 * against the public constants and calls one private getter per key, and throws
 * IllegalArgumentException for any other key. Most getters read through getHandsetInfo. The
 * network-dependent ones (NID, SID, BASEID, BASELAT, BASELONG) first read the "DATA NWK" entry and
 * pick an LTE or non-LTE field depending on whether it starts with "LTE". As shown, getHandsetInfo
 * and the three data-network getters return UNKNOWN_VALUE, DEFAULT_BROWSER returns "1", and every
 * member is static with no shared state.
 */
package com.priralio.handset;

/**
 * 
 * T전화기에 설정된 프로퍼티 값을 가져오는 클래스
 * 
 */
public class HandsetProperty {
	/**
	 * Keys accepted by LGUP_getSystemProperty; each of the fifteen maps to exactly one private
	 * getter.
	 */
	public static final String DEFAULT_BROWSER = "DEFAULT_BROWSER";
	public static final String PROCESSOR_INFO = "PROCESSOR_INFO";

	public static final String NID = "NID";
	public static final String SID = "SID";
	public static final String BASEID = "BASEID";
	public static final String BASELAT = "BASELAT";
	public static final String BASELONG = "BASELONG";
	public static final String DNS1 = "DNS1";
	public static final String DNS2 = "DNS2";
	public static final String ROAMING_AREA = "ROAMING_AREA";
	public static final String BILL_GW_IP = "BILL_GW_IP";
	public static final String DEVICE_GROUP = "DEVICE_GROUP";
	/* ? : 현재 Data 네트워크 연결 상태 */
	public static final String PREFERRED_DATA_NETWORK_MODE = "PREFERRED_DATA_NETWORK_MODE";	
	public static final String LGT_DATA_NETWORK_3G_STATE = "LGT_DATA_NETWORK_3G_STATE";
	public static final String LGT_OZ_STARTPAGE = "LGT_OZ_STARTPAGE";
	
	/**
	 * Starting and fallback value for the getters below.
	 */
	public static final String UNKNOWN_VALUE = "";
	
	public static String LGUP_getSystemProperty(String key)
			throws IllegalArgumentException {
		// The key is compared with equals called on the key itself, so a null key throws
		// NullPointerException instead of IllegalArgumentException; matching is case-sensitive, so
		// "nid" falls through to the exception.
		if (key.equals(PREFERRED_DATA_NETWORK_MODE)) {
			return getPREFERRED_DATA_NETWORK_MODE();
		} else if (key.equals(LGT_DATA_NETWORK_3G_STATE)) {
			return getLGT_DATA_NETWORK_3G_STATE();
		} else if (key.equals(LGT_OZ_STARTPAGE)) {
			return getLGT_OZ_STARTPAGE();
		} else if (key.equals(DEFAULT_BROWSER)) {
			return getDEFAULT_BROWSER();
		} else if (key.equals(PROCESSOR_INFO)) {
			return getPROCESSOR_INFO();
		} else if (key.equals(NID)) {
			return getNID();
		} else if (key.equals(SID)) {
			return getSID();
		} else if (key.equals(BASEID)) {
			return getBASEID();
		} else if (key.equals(BASELAT)) {
			return getBASELAT();
		} else if (key.equals(BASELONG)) {
			return getBASELONG();
		} else if (key.equals(DNS1)) {
			return getDNS1();
		} else if (key.equals(DNS2)) {
			return getDNS2();
		} else if (key.equals(ROAMING_AREA)) {
			return getROAMING_AREA();
		} else if (key.equals(BILL_GW_IP)) {
			return getBILL_GW_IP();
		} else if (key.equals(DEVICE_GROUP)) {
			return getDEVICE_GROUP();
		} else {
			throw new IllegalArgumentException("Unknown key : " + key);
		}
	}

	/**
	 * NID is read only when "DATA NWK" starts with "LTE"; otherwise the starting value is
	 * returned, with no non-LTE source as getSID has.
	 */
	private static String getNID() {
		String strValue = "";

		if (getHandsetInfo("DATA NWK") != null
				&& getHandsetInfo("DATA NWK").startsWith("LTE")) {
			strValue = getHandsetInfo("NID");

		}
		return strValue;
	}

	private static String getSID() {
		String strValue = "";

		// If "DATA NWK" reads "LTE", the "LTE SID" entry is returned; for any other value or null,
		// the plain "SID" entry is returned.
		String strTmp = getHandsetInfo("DATA NWK");
		if (strTmp != null && strTmp.startsWith("LTE")) {
			strValue = getHandsetInfo("LTE SID");

		} else {
			strValue = getHandsetInfo("SID");

		}
		return strValue;
	}

	private static String getBASEID() {
		String strValue = "";

		// Like getNID, only LTE has a cell id source here; other networks keep the starting value.
		String strTmp = getHandsetInfo("DATA NWK");
		if (strTmp != null && strTmp.startsWith("LTE")) {
			strValue = getHandsetInfo("CellID");

		}
		return strValue;
	}

	private static String getBASELAT() {
		String strValue = "";

		// Same LTE/non-LTE split as getSID, choosing "LTE BaseLat" or "Base Lat"; getBASELONG
		// mirrors it for longitude.
		String strTmp = getHandsetInfo("DATA NWK");
		if (strTmp != null && strTmp.startsWith("LTE")) {
			strValue = getHandsetInfo("LTE BaseLat");

		} else {
			strValue = getHandsetInfo("Base Lat");

		}
		return strValue;
	}

	private static String getBASELONG() {
		String strValue = "";

		String strTmp = getHandsetInfo("DATA NWK");
		if (strTmp != null && strTmp.startsWith("LTE")) {
			strValue = getHandsetInfo("LTE BaseLong");

		} else {
			strValue = getHandsetInfo("Base Long");

		}

		return strValue;
	}

	private static String getDNS1() {
		return getHandsetInfo("DomainNameServer");
	}

	private static String getDNS2() {
		return getHandsetInfo("DomainNameServer2");
	}

	private static String getROAMING_AREA() {
		return getHandsetInfo("ROAM");
	}

	private static String getBILL_GW_IP() {
		// The key passed on includes the trailing colon and spaces exactly as written here.
		return getHandsetInfo("Billing gateway IP : ");
	}

	private static String getDEVICE_GROUP() {
		return getHandsetInfo("DEVICE TYPE");
	}

	private static String getPROCESSOR_INFO() {
		String strValue = "";

		strValue = getHandsetInfo("CPU");

		return strValue;
	}

	/**
	 * Every handset lookup goes through here and, as shown, yields UNKNOWN_VALUE whatever the key.
	 * The LTE checks above therefore see a value that does not start with "LTE" and take their
	 * non-LTE branch.
	 */
	private static String getHandsetInfo(String key) {
		String strValue = UNKNOWN_VALUE;
		return strValue;
	}

	private static String getPREFERRED_DATA_NETWORK_MODE() {
		String strValue = UNKNOWN_VALUE;
		return strValue;
	}
	
	private static String getLGT_DATA_NETWORK_3G_STATE() {
		String strValue = UNKNOWN_VALUE;
		return strValue;
	}

	private static String getLGT_OZ_STARTPAGE() {
		String strValue = UNKNOWN_VALUE;
		return strValue;
	}
	
	private static String getDEFAULT_BROWSER() {
		String strValue = UNKNOWN_VALUE;
		// The browser setting is the fixed value "1" rather than a looked-up one.
		strValue = "1";
		return strValue;
	}
}
