/*
 * Collects the cloud-auth host settings: API domain, credential pair, timeout and charset values,
 * numeric server result codes, and the Apis enum describing each endpoint. UBCaHostApis reads
 * mApiDomain on every request to choose which credential pair to write into API_AUTH_ID and
 * API_AUTH_KEY, so these static fields are mutable state shared by all requests. Each Apis entry
 * supplies a URL path, a command name, an HTTP method code and a requirement bit mask, which
 * request code reads through the entry's getters.
 */
package lg.uplusbox.model.network.cloudauth;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.model.network.UBNetworkHosts;

public final class UBCaHost extends UBNetworkHosts {
    public static final String API_DOMAIN_BIZ = "https://cloudauth.host.example:447";
    public static final String API_DOMAIN_VER = "";
    public static final String API_DOMAIN_DEV = "";
    /**
     * Public and mutable; it starts as API_DOMAIN_BIZ, and any code that reassigns it changes
     * which credential pair the next request sends.
     */
    public static String mApiDomain = API_DOMAIN_BIZ;
    
    /**
     * The initial value depends on the build's host set, but UBCaHostApis.doRequest overwrites
     * both this field and API_AUTH_KEY on every request, based on mApiDomain.
     */
    public static String API_AUTH_ID = UBBuildConfig.NETWORK_HOST_SET == HOST_SET_BIZ ? "YOUR_AUTH_ID" : "YOUR_DEV_AUTH_ID";
    public static String API_AUTH_KEY = UBBuildConfig.NETWORK_HOST_SET == HOST_SET_BIZ ? "YOUR_AUTH_KEY" : "YOUR_DEV_AUTH_KEY";

    private static final String API_PROJECT_VERSION = "";
    
    protected static final String ENCORDING_CHAR_SET = "UTF-8";
    
    protected static final int HTTP_CONNECTION_TIME_OUT = 25000;
    protected static final int HTTP_SOCKET_TIME_OUT = 25000;

    /**
     * Every result code below is a distinct int, so all of them can serve as case labels in one
     * switch. They are not grouped by range: login-related errors appear at 1003 and again at 3001
     * through 3005.
     */
    public static final int RES_SUCCESS = 10000;
    public static final int RES_FAIL = 99999;
    public static final int RES_ERROR_WEAK_SECURITY = 90001;
    public static final int RES_ERROR_MISSING_PARAMETER = 90002;   
    public static final int RES_ERROR_FAIL_CONFIRM_USER = 10001;  
    public static final int RES_ERROR_NOT_EXISTS_USER = 90010;  
    public static final int RES_ERROR_CRP = 90030;  
    public static final int RES_ERROR_EMPTY_SEARCH = 20010;  
    public static final int RES_ERROR_LOW_APP_VERSION = 1002;   
    public static final int RES_ERROR_FAIL_CRP = 1009;   
    public static final int RES_CONFIRM_ONEID_USER = 11000;   
    public static final int RES_CONFIRM_CHANGE_ONEID = 11001;   
    public static final int RES_ERROR_DAS_SSO_CONFIRM = 91010;  
    public static final int RES_ERROR_DAS_INQUIRE_MEMBER_VAS_FEE = 91011;  
    public static final int RES_ERROR_DAS_INQUIRE_MEMBER = 91020; 
    public static final int RES_ERROR_DISCORDANCE_ID_PW_MEMBER =1003;
    public static final int RES_ERROR_DISCORDANCE_ID_PW_STOP =1006;
    public static final int RES_ERROR_DISCORDANCE_ID_PW_OTHER =1007;
    public static final int RES_ERROR_NOT_EXIST_USER_INFO_FROM_CTN =1008;
    public static final int RES_ERROR_NOT_EXIST_USER_INFO =1025;
    public static final int RES_ERROR_REGISTER_MEMBER =91050;
    public static final int RES_ERROR_CALC_USAGE =91060;
    public static final int RES_ERROR_LOGIN_EXCESS_SESSION = 1016;
    public static final int RES_ERROR_NOT_EXISTS_AUTH_ID_KEY = 20003;
    public static final int RES_ERROR_EXCESS_SESSION_ID_MAX_COUNT = 20007;
    public static final int RES_ERROR_CREATE_SESSION_ID = 20004; 
    public static final int RES_ERROR_SESSION_HOLD_1TIME_PER_1H = 20005; 
    public static final int RES_ERROR_INVALID_SESSION_ID = 20006; 
    public static final int RES_ERROR_SEARCH_TYPE = 20008; 
    public static final int RES_ERROR_NOT_MATCH_SEARCHKEY_USERID = 20009; 
    public static final int RES_ERROR_NOT_MATCH_SESSIONID_USERID = 20011; 
    public static final int RES_ERROR_MEMBER_FREE_PRIVATE = 90020; 
    public static final int RES_ERROR_LOGIN_ID_PW_INPUT_1 = 3001;
    public static final int RES_ERROR_LOGIN_ID_PW_INPUT_2 = 3002;
    public static final int RES_ERROR_LOGIN_ID_PW_INPUT_3 = 3003;
    public static final int RES_ERROR_LOGIN_ID_PW_INPUT_4 = 3004;
    public static final int RES_ERROR_LOGIN_ID_PW_INPUT_5 = 3005;
    public static final int RES_ERROR_SESSION_HOLD_CAUTION_24H = 20012; 
    public static final int RES_ERROR_MUST_ADD_EMAIL = 10013; 

    public static final int RES_ERROR_MUST_CHANGE_CTN = 10011; 

    public static final int RES_ERROR_MUST_CHANGE_ID = 10012; 

    /**
     * Two pairs of entries share a cmd value, such as sessionIdPwLogin under both /auth and
     * /authScn, so code that must tell endpoints apart has to use the constant or its URL, not
     * getCmd.
     */
    public enum Apis {
        setAuthSessionIdPwLogin("/auth/sessionIdPwLogin", "sessionIdPwLogin", (byte) 2, 2),
        
        setAuthSessionCtnLogin("/auth/sessionCtnLogin", "sessionCtnLogin", (byte) 2, 2),
        
        setAuthSessionLogout("/auth/sessionLogout", "sessionLogout", (byte) 2, 0),
        
        setAuthScnSessionIdPwLogin("/authScn/sessionIdPwLogin", "sessionIdPwLogin", (byte) 2, 2),
        
        setAuthScnSessionCtnLogin("/authScn/sessionCtnLogin", "sessionCtnLogin", (byte) 2, 2),

        setAuthScnOneIdRequestSessionId("/authScn/oneIdRequestSessionId", "oneIdRequestSessionId", (byte) 2, 0),
        
        setAuthScnSessionLogout("/authScn/sessionLogout", "sessionLogout", (byte) 2, 0),
        
        /**
         * None has method code 0 and no requirement bits; doRequest has no case for it and falls
         * to its default branch, which logs an error.
         */
        None("NONE", "NONE", (byte) 0, 0);

        private String mUrl = "";
        private byte mRestfulMethod = 0;
        private String mCmd = "";
        private int mReqBit = 0;

        Apis(String url, String cmd, byte restfulMethod, final int reqBit) {
            mUrl = url;
            mRestfulMethod = restfulMethod;
            mCmd = cmd;
            mReqBit = reqBit;
        }

        public String getUrl() {
            return mUrl;
        }
        
        public byte getHttpMethod() {
            return mRestfulMethod;
        }
        
        public String getCmd() {
            return mCmd;
        }

        /**
         * True only when every bit of the argument is set in the mask. With mReqBit 2,
         * getReqBit(2) is true, getReqBit(1) is false, and getReqBit(3) is false because bit 1 is
         * missing. With mask 0, any nonzero argument gives false, while getReqBit(0) is always
         * true.
         */
        public boolean getReqBit(final int bit) {
            return ((mReqBit & bit) == bit);
        }
    };
}
