/*
 * Gathers the settings for calling the media infrastructure API: the base domain, per-build auth
 * id and key, time-outs, charset, version prefixes, numeric result codes, and the Apis enum. Apis
 * pairs each endpoint path with a method byte and a request-bit mask. HOST_SET_BIZ and
 * HOST_SET_VER are used unqualified and declared nowhere here, so they come from the
 * UBNetworkHosts hierarchy. The auth fields are resolved once, at class initialisation, from
 * UBBuildConfig.NETWORK_HOST_SET; mApiDomain does not depend on that setting.
 */
package lg.uplusbox.model.network.mymediainfra;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.model.network.UBNetworkHosts;

public final class UBMiHost extends UBNetworkHosts
{
    public static final String API_DOMAIN_BIZ = "https://api.cloudbox.example";
    public static final String API_DOMAIN_DEV = "";
    public static final String API_DOMAIN_VER = "";

    /**
     * BIZ builds take the first value, VER builds the second, and every other host set falls back
     * to the last. The field is not final, so code can replace it after initialisation.
     */
    public static String API_AUTH_ID = (UBBuildConfig.NETWORK_HOST_SET == HOST_SET_BIZ)? "AUTH_ID_PLACEHOLDER_1" : (UBBuildConfig.NETWORK_HOST_SET == HOST_SET_VER)? "AUTH_ID_PLACEHOLDER_3" : "authId";
    /**
     * Chosen the same way as API_AUTH_ID, but the VER branch and the fallback yield the same key.
     */
    public static String API_AUTH_KEY = (UBBuildConfig.NETWORK_HOST_SET == HOST_SET_BIZ)? "AUTH_KEY_PLACEHOLDER_1" : (UBBuildConfig.NETWORK_HOST_SET == HOST_SET_VER)? "AUTH_KEY_PLACEHOLDER_2" : "AUTH_KEY_PLACEHOLDER_2";
    
    /**
     * The socket time-out is eight times the connection time-out, 40000 against 5000, both in the
     * same unit.
     */
    protected static final int HTTP_SOCKET_TIME_OUT = 40000;
	protected static final int HTTP_CONNECTION_TIME_OUT = 5000;
    protected static final String ENCORDING_CHAR_SET = "UTF-8";
    
    public static final String API_PROJECT_VERSION = "v2";
    public static final String API_PROJECT_VERSION_V20P = "v20p";
    /**
     * Both slash forms prepend "/" to the version, giving "/v2" and "/v20p". The Apis paths spell
     * "/v2" literally, so changing API_PROJECT_VERSION does not change them.
     */
    public static final String SLASH_API_PROJECT_VERSION = "/" + API_PROJECT_VERSION;
    public static final String SLASH_API_PROJECT_VERSION_V20P = "/" + API_PROJECT_VERSION_V20P;

    // ## RESPONSE ERROR ##
    public static final int RES_SUCCESS = 10000;

    /**
     * Sits beside RES_SUCCESS's five-digit value, while the error codes below have four digits. It
     * is paired with the retry message that follows.
     */
    public static final int RES_PARSING_ERROR = 19999;
    /**
     * A user-facing Korean text saying the network is unstable and asking the user to try again
     * later; "\n" splits it into two lines.
     */
    public static final String RES_PARSING_ERROR_STR = "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.";
    
    /**
     * Text counterpart of RES_SUCCESS.
     */
    public static final String RES_SUCCESS_STR = "Success";

    public static final int RES_ERROR_ADMIN_NOTICE = 9998;
    public static final int RES_ERROR_SYSTEM = 9999;

    /**
     * Codes from 1005 upward sit below the 2000 session error and the 3000 and 4000 file and
     * encoding groups.
     */
    public static final int RES_ERROR_DATABASE = 1005;
    public static final int RES_ERROR_EMPTY_RESULT = 1006;

    public static final int RES_ERROR_INVALID_SESSION = 2000;

    public static final int RES_ERROR_NOT_SUPPORT_ENC_TYPE = 4011;
    
    public static final int RES_ERROR_FILE_NOT_EXIST = 3012;
    public static final int RES_ERROR_FOLDER_NOT_EXIST = 3013;

    public static final int RES_ERROR_COPY_OVER_USAGE = 3029;

    public static final int RES_ERROR_NOT_FOLDER_SEQUENCE = 3008;
    /**
     * The duplicate-name codes differ by kind: 3000 is for files and 3002 for folders.
     */
    public static final int RES_ERROR_FILE_NAME_DUPLICATED = 3000;
    public static final int RES_ERROR_FOLDER_NAME_DUPLICATED = 3002;
    public static final int RES_ERROR_FAIL_FOLDER_CREATE = 3009;
    public static final int RES_ERROR_RENAME_FOLDER = 3003;
    

    /**
     * Move and copy failures share a group of codes: 3015 for rules, 3025 for files and 3026 for
     * folders.
     */
    public static final int RES_ERROR_MOVE_COPY_RULES = 3015;
    public static final int RES_ERROR_MOVE_COPY_FILE = 3025;
    public static final int RES_ERROR_MOVE_COPY_FOLDER = 3026;
	
	/**
	 * Starts at the BIZ domain whatever NETWORK_HOST_SET is. Because it is non-final, any later
	 * assignment changes the domain for every reader.
	 */
	public static String mApiDomain = API_DOMAIN_BIZ;
    
    /**
     * Each constant carries a path, a method byte and a request-bit mask. Entries under the GET
     * headings carry 1, those under POST headings carry 2, and some scn and download entries carry
     * 5. Paths contain literal brace segments such as {fileId}, and getUrl returns them unchanged.
     */
    public enum Apis
    {
        /**
         * Has the same path as getUsersMeSetsEncoding; only the method byte and the mask tell the
         * two apart, so a lookup by path alone is ambiguous.
         */
        setUsersMeSetsEncoding("/v2/users/me/sets/encoding",
        		(byte) 2,
        		2),
        /*----------------------------------------------
    	 * GET
    	 *----------------------------------------------*/        
        getUsersMeSetsEncoding("/v2/users/me/sets/encoding",
        		(byte) 1,
        		0),
        /**
         * Like most entries with method byte 1, this one has mask 0, so getReqBit is true only for
         * 0.
         */
        getFilesInfosEncoding("/v2/files/{fileId}/infos/encoding",
        		(byte) 1,
        		0),
		/*----------------------------------------------
    	 * SET Control(POST)
    	 *----------------------------------------------*/
        setFilesControlsEncoding("/v2/files/{fileId}/controls/encoding",
        		(byte) 2,
        		2),
    	/*----------------------------------------------
    	 * check(GET)
    	 *----------------------------------------------*/
        getUserMeInfosEncodingCnt("/v2/users/me/infos/encoding/cnt",
        		(byte) 1,
        		0),
        /*----------------------------------------------
    	 * Delete(POST)
    	 *----------------------------------------------*/
        setFilesControlsEncodingDelete("/v2/files/control/encoding/delete",
        		(byte) 2,
        		2),
        /*----------------------------------------------
    	 * Last Upload Time(POST)
    	 *----------------------------------------------*/
        setFilesInfoLastUploadTimeAdd("/v2/files/info/last-upload-time/add",
        		(byte) 2,
        		2),
        /**
         * Same path as setFilesInfoLastUploadTimeAdd without "/add", read with method byte 1.
         */
        getFilesInfoLastUploadTime("/v2/files/info/last-upload-time",
        		(byte) 1,
        		0),
        /*----------------------------------------------
    	 * File Upload(POST)
    	 *----------------------------------------------*/
        setFiles("/v2/files/{folderId}",
        		(byte) 2,
        		2),
        /*----------------------------------------------
    	 * 구매 리스트(GET)
    	 *----------------------------------------------*/
        getUsersMeProductsPaid("/v2/users/me/products/paid",
    			(byte) 1,
    			0),
   	    /**
   	     * Mask 2 on byte-2 entries, as for most POST entries; setRecentVod and setRecentVodDEV are
   	     * byte-2 entries with mask 0.
   	     */
   	    setFilesEdit("/v2/files/{fileId}/edit",
   	    		 (byte) 2,
   	    		 2),   
   	    setFilesControlDelete("/v2/files/control/delete",
	    		 (byte) 2,
	    		 2), 
	    setFolders("/v2/folders/{parentFolderId}",
	    		(byte) 2,
   	    		2),
	    setFoldersEdit("/v2/folders/{folderId}/edit",
	    		(byte) 2,
   	    		2),   
	    setFoldersControlDelete("/v2/folders/control/delete",
	    		(byte) 2,
   	    		2), 	
   	    setFilesControlMove("/v2/files/control/move",
		    		(byte) 2,
       	    		2),
        /**
         * Each DEV entry repeats its non-DEV partner's path with "/recog" in front and keeps the
         * same method byte and mask.
         */
        setFilesControlMoveDEV("/recog/v2/files/control/move",
			    		(byte) 2,
	       	    		2),
        setFilesControlCopy("/v2/files/control/copy",
				    	(byte) 2,
	       	    		2),
	    setFilesControlCopyDEV("/recog/v2/files/control/copy",
				    	(byte) 2,
					    2),
	    setFoldersControlMove("/v2/folders/control/move",
	    			(byte) 2,
	   	    		2),
        setFoldersControlMoveDEV("/recog/v2/folders/control/move",
   	    			(byte) 2,
   	   	    		2),
		setFoldersControlCopy("/v2/folders/control/copy",
			    	(byte) 2,
			    	2),
		setFoldersControlCopyDEV("/recog/v2/folders/control/copy",
		    	(byte) 2,
		    	2),
		setFilesTrashDelete("/v2/files/trash/delete",
					(byte) 2,
   	    		2),
		setFilesTrashRestore("/v2/files/trash/restore",
				(byte) 2,
	    		2),
        setFoldersTrashDelete("/v2/folders/trash/delete",
				(byte) 2,
    	    	2),
        setFoldersTrashRestore("/v2/folders/trash/restore",
				(byte) 2,
    	    	2),
    	/*_____사용량 조회____*/
        getUsersMeInfosUsage("/v2/users/me/infos/usage",
			(byte) 1,
			0),
		/*_____가입 정보 조회____*/
		getUsersMeInfosGrade("/v2/users/me/infos/grade",
				(byte) 1,
				0),
        /*_____scn upload____*/
        getScnFilesInfoUpload("/scn/files/info/upload",
		    	(byte) 5,
		    	0),
        /**
         * Upload-info variant with the "/recog" prefix; like its partner, it uses method byte 5
         * and mask 0.
         */
        getScnFilesInfoUploadDEV("/recog/scn/files/info/upload",
			    	(byte) 5,
			    	0),
    	/*_____v2 download____*/
        getV2FilesInfoDownload("/v2/files/{fileId}/infos/download",
		    	(byte) 5,
		    	0),
		/*_____신 스트리밍 멤버 스트림 정보 요청____*/
        getScnFilesInfoAdjustDownload("/scn/files/{fileId}/info/adjustDownload",
		    	(byte) 5,
		    	0),
		/*_____stream info____*/
        getScnFilesInfoStream("/scn/files/{fileId}/info/stream",
		    	(byte) 1,
		    	0),
		/**
		 * Same stream-info action as getScnFilesInfoStream, but under "/v2/files" with "infos" in
		 * the plural.
		 */
		getV2FilesInfoStream("/v2/files/{fileId}/infos/stream",
		    	(byte) 1,
		    	0),
		/*_____resize____*/
        getV2FilesInfosResize("/v2/files/{fileId}/infos/resize",
			    (byte) 2,
			    2),
        /*_____recent vod____*/
        setRecentVod("/v2/vod/recent",
    			(byte) 2,
    			0),
		/**
		 * Shares its partner's byte 2 and mask 0 pairing, which differs from the other byte-2
		 * entries.
		 */
		setRecentVodDEV("/recog/v2/vod/recent",
			    	(byte) 2,
			    		0),
      /*_____사용 상품 정보 조회____*/
        getUsersMeProductsUsage("/v2/users/me/products/usage",
				(byte) 1,
				0),
	   /*__00__진행중인 encoding request set____*/
        postUsersMeSetsTransGone("/v2/users/me/sets/transg1",
					(byte) 2,
					2),
	   /*__01__결과 받기 위한get____*/
        postUsersMeGetsTransGone("/v2/users/me/gets/transg1",
				(byte) 2,
				2),
	   /*__02__실패 리포트____*/
	    postFilesControlTransFailed("/v2/files/control/trans/failed",
				(byte) 2,
				2),
        /**
         * Sentinel constant with url "NONE", method 0 and mask 0. Its getReqBit is false for any
         * nonzero mask.
         */
        None("NONE",
        		(byte) 0,
        		0);
        
        /**
         * The three fields are assigned only in the constructor, so each constant's values are
         * fixed once the enum loads.
         */
        private String mUrl = "";
        private byte mRestfulMethod = 0;
    	private int mReqBit = 0;


		Apis(String url, byte method, int reqBit)
        {
            mUrl = url;
            mRestfulMethod = method;
            mReqBit = reqBit;
        }

        public String getUrl()
        {
            return mUrl;
        }
        
    	public byte getHttpMethod()
    	{
    		return mRestfulMethod;
    	}

    	public boolean getReqBit(int reqBit)
    	{	
    		// True only when every bit of the argument is set in the mask. With mask 2:
    		// getReqBit(2) is true, getReqBit(1) is false, and getReqBit(3) is false because 2 & 3
    		// = 2, not 3. getReqBit(0) is true for every constant.
    		return (mReqBit & reqBit) == reqBit;
    	}
    }
}
