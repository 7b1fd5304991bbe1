/*
 * Defines the contact-diary server settings: result codes, three candidate domains and the one in
 * use, the API version, a charset, and HTTP timeouts. It also defines the Apis enum, which lists
 * every endpoint path with an HTTP method byte and a request bit mask. Each CdContents method
 * passes one Apis constant to CdHostApis.
 */
package lg.uplusbox.ContactDiary.network;

import lg.uplusbox.model.network.UBNetworkHosts;

public class CdHost extends UBNetworkHosts {

    /** 에러 리스트 */
    public static final int RES_ERROR_PARAM_VAILD = 90000;
    public static final int RES_ERROR_SESSION_EXPIRATION = 90012;
    public static final int RES_ERROR_DATABASE = 90020;
    public static final int RES_ERROR_SECURITY = 90030;
    public static final int RES_ERROR_FILE_WRITE= 90040;
    public static final int RES_ERROR_SERVER = 99999;

    /**
     * Success code, paired with its string, as the parsing-error code below is paired with its
     * message.
     */
    public static final int RES_SUCCESS = 10000;
    public static final String RES_SUCCESS_STR = "Success";
    public static final int RES_PARSING_ERROR = 19999;
    public static final String RES_PARSING_ERROR_STR = "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.";


    /**
     * Not final, so the domain in use can be reassigned at run time. It starts as API_DOMAIN_BIZ;
     * that field is a compile-time constant, so reading it before its declaration still gives its
     * value.
     */
    public static String mApiDomain = CdHost.API_DOMAIN_BIZ;


    public static final String API_DOMAIN_BIZ = "https://api.service.example";
    public static final String API_DOMAIN_VER = "http://203.0.113.56";
    public static final String API_DOMAIN_DEV = "http://203.0.113.163";

    /**
     * Not final, yet each Apis path copies it once when the enum is initialized, so changing it
     * afterwards leaves existing paths unchanged.
     */
    public static String API_PROJECT_VERSION = "v1";

    protected static final String ENCORDING_CHAR_SET = "UTF-8";

    public static final int HTTP_CONNECTION_TIME_OUT = 5000;
    public static final int HTTP_SOCKET_TIME_OUT = 60000;

    /**
     * Every endpoint except None has method byte 2 and mask 3. None is a placeholder with mask 0,
     * so getReqBit on it is true only for an argument of 0.
     */
    public enum Apis {
        groupcudgroupi			("/addressgroupcud/" + API_PROJECT_VERSION + "/groupi"			, (byte)2, 3),
        groupcudgroupu			("/addressgroupcud/" + API_PROJECT_VERSION + "/groupu"			, (byte)2, 3),
        groupcudgroupd			("/addressgroupcud/" + API_PROJECT_VERSION + "/groupd"			, (byte)2, 3),
        groupsgroupi			("/addressgroups/" + API_PROJECT_VERSION + "/groupl"			, (byte)2, 3),
        addresscudcontacti			("/addressbookcud/" + API_PROJECT_VERSION + "/contacti"			, (byte)2, 3),
        addresscudcontactd			("/addressbookcud/" + API_PROJECT_VERSION + "/contactd"			, (byte)2, 3),
        addresscontacti			("/addressbooks/" + API_PROJECT_VERSION + "/contactl"			, (byte)2, 3),
        addresscontactv			("/addressbooks/" + API_PROJECT_VERSION + "/contactv"			, (byte)2, 3),
        addressconfirm			("/addressbooks/" + API_PROJECT_VERSION + "/confirml"			, (byte)2, 3),
        addressduplicatel			("/addressbooks/" + API_PROJECT_VERSION + "/duplicatel"			, (byte)2, 3),
        addresscudduplicatem			("/addressbookcud/" + API_PROJECT_VERSION + "/duplicatem"			, (byte)2, 3),
        addressdownloadl			("/addressbooks/" + API_PROJECT_VERSION + "/downloadl"			, (byte)2, 3),
        addressmergerv			("/addressbooks/" + API_PROJECT_VERSION + "/mergerv"			, (byte)2, 3),
        entrydiary			("/diarys/" + API_PROJECT_VERSION + "/entrydiary"			, (byte)2, 3),
        showdailydiary			("/diarys/" + API_PROJECT_VERSION + "/showdailydiary"			, (byte)2, 3),
        showcontact			("/diarys/" + API_PROJECT_VERSION + "/showcontact"			, (byte)2, 3),
        showhistory			("/diarys/" + API_PROJECT_VERSION + "/showhistory"			, (byte)2, 3),
        showmanycontact			("/diarys/" + API_PROJECT_VERSION + "/showmanycontact"			, (byte)2, 3),
        callsmsi			("/diarycud/" + API_PROJECT_VERSION + "/callsmsi"			, (byte)2, 3),
        callsmsd			("/diarycud/" + API_PROJECT_VERSION + "/callsmsd"			, (byte)2, 3),
        friendd			("/diarycud/" + API_PROJECT_VERSION + "/friendd"			, (byte)2, 3),
        showoftencontact			("/diarys/" + API_PROJECT_VERSION + "/showoftencontact"			, (byte)2, 3),

        // for NONE Error init Data
        None					("NONE"		                    , (byte)0x00, 0),
        ;

        private String mUrl				= "";
        private byte mhttpMethod		= 0;
        private int mReqBit				= 0x00;

        Apis(String url, byte httpMethod, int reqBit) {
            mUrl			= url;
            mhttpMethod		= httpMethod;
            mReqBit			= reqBit;
        }

        public String getUrl() {
            return mUrl;
        }

        public byte getHttpMethod(){
            return mhttpMethod;
        }

        /**
         * True only when every bit of reqbit is also set in the mask. With mask 3, an argument of
         * 2 gives 3 & 2 = 2 and returns true, while 4 gives 0 and returns false.
         */
        public boolean getReqBit(int reqbit){
            return (mReqBit & reqbit) == reqbit ? true : false;
        }
    }
}
