/*
 * Holds the shared codes used to build requests to the media infrastructure API and read its
 * responses. They cover upload network and call types, auto-backup flags, upload and overwrite
 * modes, encoding and download options, notice positions, user grades, storage usage kinds, stream
 * resolutions, and capacity and product codes. There is no logic: each group is a plain set of
 * static final constants that callers compare by value. The same literal can therefore appear in
 * several groups, and only the field it is sent in tells them apart.
 */
package lg.uplusbox.model.network.mymediainfra;

public class UBMiEnums
{
    /**
     * Network kinds run from 1 to 4; no constant here has the value 0.
     */
    public static final int FILE_UPLOAD_REQ_NETWORK_3G      = 0x01;
    public static final int FILE_UPLOAD_REQ_NETWORK_4G      = 0x02;
    public static final int FILE_UPLOAD_REQ_NETWORK_WIFI    = 0x03;
    public static final int FILE_UPLOAD_REQ_NETWORK_ETC     = 0x04;

    public static final String DEVICE_TYPE = "PHONE";
    
	public static final String FILE_CALLTYPE_DOWNLOAD = "DL";					// 다운로드(Download)
	public static final String FILE_CALLTYPE_SHARE_DOWNLOAD = "SD";				// 공유다운로드(Share download)

	/**
	 * Several upload call types are a base letter plus a suffix: "G" with "GB" and "GU", "J" with
	 * "JT", and "O" with "OC" and "OM". Compare whole strings, because a prefix test for "G" would
	 * also match "GB" and "GU".
	 */
	public static final String FILE_UPLOAD_REQ_CALLTYPE_AGENT = "G";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_AGENT_BACKUP = "GB";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_AGENT_UPLOAD = "GU";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_APP_UPLOAD = "U";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_JOIN = "J";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_JOIN_UPLOAD = "JT";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_KAKAO_CHATTING_UPLOAD = "K";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_KAKAO_SAVE = "T";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_OEM = "O";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_OEM_CAMERA = "OC";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_OEM_MUSIC = "OM";
	public static final String FILE_UPLOAD_REQ_CALLTYPE_UBOX_UPLOAD = "UU";

	/**
	 * Auto-backup states are sent as these literal strings. "OFF" and "ON" sit beside variants
	 * that start with an extra letter, such as "PON" and "VON".
	 */
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_OFF = "OFF";
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_ON = "ON";
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_PON = "PON";
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_PV4 = "PV4";
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_PVW = "PVW";
	public static final String FILE_UPLOAD_REQ_AUTOBACKUP_INFO_VON = "VON";

	/**
	 * Upload modes are numbered 1 to 5, so 0 is not a valid mode.
	 */
	public static final int FILE_UPLOAD_REQ_UPLOAD_MODE_CONTINUE = 1;
	public static final int FILE_UPLOAD_REQ_UPLOAD_MODE_AUTO = 2;
	public static final int FILE_UPLOAD_REQ_UPLOAD_MODE_MANUAL = 3;
	public static final int FILE_UPLOAD_REQ_UPLOAD_MODE_UPLOAD = 4;
	public static final int FILE_UPLOAD_REQ_UPLOAD_MODE_REWRITE = 5;

	/**
	 * Overwrite modes start at 0 for the default, followed by overwrite 1, skip 2 and rename 3.
	 */
	public static final int OVERWRITE_MODE_DEFAULT = 0;
	public static final int OVERWRITE_MODE_OVERWRITE = 1;
	public static final int OVERWRITE_MODE_SKIP = 2;
	public static final int OVERWRITE_MODE_RENAME = 3;

	
    /**
     * "Y" and "N" here are the same strings as VALUE_Y and VALUE_N; "E" is the third choice.
     */
    public static final String SMART_ENCODING_ON_KEEP_ORI = "Y";
    public static final String SMART_ENCODING_ON_DEL_ORI = "E";
    public static final String SMART_ENCODING_OFF = "N";

    public static final String DOWNLOAD_ENC_TYPE_ORI = "O";
    /**
     * DOWNLOAD_ENC_TYPE_SMART and DOWNLOAD_NONCE_CMD_STATUS_CHECK are both "S", so an "S" only has
     * meaning together with the parameter it travels in.
     */
    public static final String DOWNLOAD_ENC_TYPE_SMART = "S";
    public static final String DOWNLOAD_NONCE_CMD_CREATE = "C";
    public static final String DOWNLOAD_NONCE_CMD_STATUS_CHECK = "S";
    
    public static final String FILE_UPLOAD_REQ_OSINFO_ANDROID = "A";
    public static final String FILE_UPLOAD_REQ_OSINFO_IPHONE = "I";
    /**
     * "T" is also the value of FILE_UPLOAD_REQ_CALLTYPE_KAKAO_SAVE and STREAM_RESOL_T.
     */
    public static final String FILE_UPLOAD_REQ_OSINFO_TAB = "T";
    
    /**
     * Encoding info types use 0, 1, 3 and 4; no constant in this group has the value 2.
     */
    public static final int ENCODING_INFO_TYPE_3G = 0;
    public static final int ENCODING_INFO_TYPE_4G = 1;
    public static final int ENCODING_INFO_TYPE_SD = 3;
    public static final int ENCODING_INFO_TYPE_HD = 4;

    /**
     * The 4G and HD request types share the values 1 and 4 with the matching encoding info types.
     * ALL is 9, outside every other value in both groups.
     */
    public static final int ENCODING_REQ_TYPE_HANDPHONE = 0;
    public static final int ENCODING_REQ_TYPE_4G = 1;
    public static final int ENCODING_REQ_TYPE_ALBUM = 2;
    public static final int ENCODING_REQ_TYPE_IPTV = 3;
    public static final int ENCODING_REQ_TYPE_HD = 4;
    public static final int ENCODING_REQ_TYPE_ALL = 9;

    /**
     * Content kinds for the last-upload-time call, written in upper case.
     */
    public static final String LAST_UPLOAD_TIME_ADD_TYPE_DOCUMENT = "DOCUMENT";
    public static final String LAST_UPLOAD_TIME_ADD_TYPE_MUSIC = "MUSIC";
    public static final String LAST_UPLOAD_TIME_ADD_TYPE_PHOTO = "PHOTO";
    public static final String LAST_UPLOAD_TIME_ADD_TYPE_VIDEO = "VIDEO";

    public static final String MUSIC_LIST_TUNE_SEARCHKEY_ALBUM = "A";
    public static final String MUSIC_LIST_TUNE_SEARCHKEY_SINGER = "S";
    
    /**
     * Notice positions are short codes ranging from one letter to "PASS".
     */
    public static final String NOTICE_POS_CLOUD = "C";	// 클라우드
    public static final String NOTICE_POS_MAIN = "MA";
    public static final String NOTICE_POS_MUSIC_STORE = "MS";
    public static final String NOTICE_POS_PASS = "PASS";
    public static final String NOTICE_POS_VIDEO_STORE = "VS";

    /**
     * "L" and "P" are reused as prefixes of the LUI, PUI, LUM and PUM grades at the end of the
     * class, and as the PB_BUY_PRUD values.
     */
    public static final String USER_GRADE_FREE = "F";				// FREE
    public static final String USER_GRADE_NOMAL_LITE = "L";			// 일반 요금제 LITE
    public static final String USER_GRADE_NORMAL_PRO = "P";		// 일반 요금제 PRO
	
	// 사용량 업데이트 
	public static final String STORAGE_USAGE_ALL = "ALL";
	/**
	 * Together with STORAGE_USAGE_ALL just above, these name the usage kinds under the
	 * usage-update heading.
	 */
	public static final String STORAGE_USAGE_TOTAL = "TOTAL";
	public static final String STORAGE_USAGE_TRASH = "TRASH";

	/**
	 * The movie category is the string "3", not an int. Each stream resolution is a single letter.
	 */
	public static final String STREAM_CATE_MOVIE = "3";
	public static final String STREAM_RESOL_E = "E";
	public static final String STREAM_RESOL_H = "H";
	public static final String STREAM_RESOL_I = "I";
	public static final String STREAM_RESOL_O = "O";
	public static final String STREAM_RESOL_S = "S";
	public static final String STREAM_RESOL_T = "T";
	
	public static final String OK = "ok";
	public static final String CANCEL = "cancel";
	/**
	 * STR_DONE and STR_ERROR are the Korean words for done and error, unlike the English OK and
	 * CANCEL above.
	 */
	public static final String STR_DONE = "완료";
	public static final String STR_ERROR = "에러";
	/**
	 * "true" and "false" as strings, for fields that carry booleans as text.
	 */
	public static final String STR_TRUE = "true";
	public static final String STR_FALSE = "false";

	public static final String VALUE_Y = "Y";
	public static final String VALUE_N = "N";

	// 용량 종류
	public static final String CAPACITY_TYPE_LTEPACK = "L";//LTE-Pack 용량 증설 정보
	/**
	 * Capacity kinds follow the inline notes: "L" for the LTE pack, "C" for general products and
	 * "U" for unlimited products.
	 */
	public static final String CAPACITY_TYPE_CLOUD = "C";//General product 증설 정보
	public static final String CAPACITY_TYPE_UNLIMIT = "U";//Unlimit product 증설 정보
	
	
    /**
     * "MUSIC" and "PHOTO" appear again, with the same values, among the paid group codes below.
     */
    public static final String PB_GROUP_CODE_ALL = "ALL";
    public static final String PB_GROUP_CODE_MUSIC = "MUSIC";
    public static final String PB_GROUP_CODE_PHOTO = "PHOTO";

    public static final String PAID_PB_GROUP_CODE_C100 = "C100";
    public static final String PAID_PB_GROUP_CODE_C1000 = "C1000";
    public static final String PAID_PB_GROUP_CODE_LPACK = "LPACK";
    public static final String PAID_PB_GROUP_CODE_MUSIC = "MUSIC";
    public static final String PAID_PB_GROUP_CODE_PHOTO = "PHOTO";

    /**
     * Same letters as USER_GRADE_NOMAL_LITE and USER_GRADE_NORMAL_PRO.
     */
    public static final String PB_BUY_PRUD_LITE = "L";
    public static final String PB_BUY_PRUD_PRO = "P";

    public static final String PB_PAY_GUBUN_AUTO = "AUTO";
    public static final String PB_PAY_GUBUN_PRE = "PRE";
    
    /**
     * The basic grades are "UI" for mobile and "UM" for internet. Each LITE or PRO grade is that
     * code with "L" or "P" in front; for example, "L" + "UI" gives "LUI".
     */
    public static final String USER_GRADE_UPLUS_MOBILE_FREE = "UI";		//기본 상품 -유플러스 이동통신용
    public static final String USER_GRADE_UPLUS_INTERNET_FREE = "UM";  //기본 상품-유플러스 인터넷용
    public static final String USER_GRADE_UPLUS_MOBILE_LITE = "LUI";		//유플러스 이동통신 LITE
    public static final String USER_GRADE_UPLUS_MOBILE_PRO = "PUI";  //유플러스 이동통신 PRO
    public static final String USER_GRADE_UPLUS_INTERNET_LITE = "LUM";    //유플러스 인터넷 LITE
    public static final String USER_GRADE_UPLUS_INTERNET_PRO = "PUM";    //유플러스 인터넷 PRO
}
