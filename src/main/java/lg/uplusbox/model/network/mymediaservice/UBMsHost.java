/*
 * Holds the settings a media-service client needs: a selectable API host, timeout values, server
 * response codes and a table of endpoints. Each Apis constant pairs a URL path with an HTTP method
 * byte and a bit mask of request requirements. Callers read these back through getUrl,
 * getHttpMethod and getReqBit. The host is kept apart from the paths in mApiDomain, so a full
 * address is formed by joining the two.
 */
package lg.uplusbox.model.network.mymediaservice;

import lg.uplusbox.model.network.UBNetworkHosts;

public final class UBMsHost extends UBNetworkHosts{
	public final static String API_DOMAIN_DEV		  		= "";
	public final static String API_DOMAIN_BIZ		  		= "https://nmc.uplusbox.co.kr:8447";
	public final static String API_DOMAIN_VER		  		= "";

	public final static String API_PROJECT_VERSION_v5_0			= "v5_0";

	/**
	 * The connect limit of 5000 is one sixth of the socket limit of 30000 just below.
	 */
	public static final int HTTP_CONNECTION_TIME_OUT = 5000;
	public static final int HTTP_SOCKET_TIME_OUT = 30000;
	
	// Response Code
	public final static int RES_PARSING_ERROR							= 19999;
	/**
	 * User-facing message paired with RES_PARSING_ERROR, whose code 19999 lies outside the 90000
	 * to 99999 block of error codes below.
	 */
	public final static String RES_PARSING_ERROR_STR					= "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.";
	/**
	 * Success comes as either 10000 or the admin-notice variant 10001, so a check that compares
	 * only with RES_SUCCESS would miss 10001.
	 */
	public final static int RES_SUCCESS									= 10000;
	public final static int RES_SUCCESS_ADMIN_NOTICE					= 10001;
	/**
	 * Error codes group by tens: 90000 for parameters, 90010 to 90012 for the legacy link and
	 * session, 90020 for the database, 90030 for security, and 99999 for the server.
	 */
	public final static int RES_ERROR_PARAM_VAILD						= 90000;
	public final static int RES_ERROR_LEGACY_CONNECT					= 90010;
	public final static int RES_ERROR_LEGACY							= 90011;
	public final static int RES_ERROR_SESSION_EXPIRATION				= 90012;
	public final static int RES_ERROR_DATABASE							= 90020;
	public final static int RES_ERROR_SECURITY							= 90030;
	public final static int RES_ERROR_SERVER							= 99999;

	/**
	 * Public, static and not final, so it can be reassigned at run time; it starts at the BIZ
	 * domain, and every Apis entry shares this one host because the enum stores only paths.
	 */
	public static String mApiDomain										= API_DOMAIN_BIZ;
	
	// Each entry: url path, http method, request requirement bits
	public enum Apis{
		// Photo
		setPhotoEnhance("/ubox/photo/v5_0/enhance", (byte)2,3),
		getPhotoRecent("/ubox/photo/v5_0/recent", (byte)2,3),
		setPhotoAutoEdit("/ubox/photo/v5_0/autoedit/set", (byte)2,3),
		getPhotoAutoEdit("/ubox/photo/v5_0/autoedit/get", (byte)2,3),
		getPhotoListFolderFile("/ubox/photo/v5_0/list/folderfile", (byte)2,3),
		getPhotoListShootDate("/ubox/photo/v5_0/list/shootdate", (byte)2,3),
		
		// Movie
		getMovieListFolderFile("/ubox/movie/v5_0/list/folderfile", (byte)2,3),
		setMoviePlayInfoLastposSet("/ubox/movie/v5_0/playinfo/lastpos/set", (byte)2,3),
		getMoviePlayInfoLastposGet("/ubox/movie/v5_0/playinfo/lastpos/get", (byte)2,3),
		getMovieListShootDate("/ubox/movie/v5_0/list/shootdate", (byte)2,3),
		getMovieListRecentUpload("/ubox/movie/v5_0/list/recentupload", (byte)2,3),
		getMovieListShareYn("/ubox/movie/v5_0/list/shareyn", (byte)2,3),
		getMovieListRecentWatch("/ubox/movie/v5_0/list/recentwatch", (byte)2,3),
		
		// Music
		getMusicListTune("/ubox/music/v5_0/list/tune", (byte)2,3),
		getMusicListArtist("/ubox/music/v5_0/list/artist", (byte)2,3),
		getMusicListAlbum("/ubox/music/v5_0/list/album", (byte)2,3),
		getMusicListExistence("/ubox/music/v5_0/list/existence", (byte)2,3),
		
		getMusicMyAlbumList("/ubox/music/v5_0/myalbum/list", (byte)2,3),
		setMusicMyAlbumMod("/ubox/music/v5_0/myalbum/mod", (byte)2,3),
		setMusicMyAlbumDel("/ubox/music/v5_0/myalbum/del", (byte)2,3),
		setMusicMyAlbumAdd("/ubox/music/v5_0/myalbum/add", (byte)2,3),
		setMusicMyAlbumTuneAdd("/ubox/music/v5_0/myalbum/tune/add", (byte)2,3),
		getMusicMyAlbumTuneList("/ubox/music/v5_0/myalbum/tune/list", (byte)2,3),
		setMusicMyAlbumTuneDel("/ubox/music/v5_0/myalbum/tune/del", (byte)2,3),
		setMusicMyAlbumTuneOrderSet("/ubox/music/v5_0/myalbum/tune/order/set", (byte)2,3),
		
		getMusicListFolderFile("/ubox/music/v5_0/list/folderfile", (byte)2,3),

		// Document
		getDocumentListAllFile("/ubox/document/v5_0/list/allfile", (byte)2,3),
		getDocumentListFolderFile("/ubox/document/v5_0/list/folderfile", (byte)2,3),
		getDocumentListKind("/ubox/document/v5_0/list/kind", (byte)2,3),
		getDocumentListRecentFile("/ubox/document/v5_0/list/recentfile", (byte)2,3),
		
		// Trash
		getTrashListFolderFile("/ubox/trash/v5_0/list/folderfile", (byte)2,3),
		
		// FileMng
		getFileMngListExplorer("/ubox/filemng/v5_0/list/explorer", (byte)2,3),
		getFileMngMetainfo("/ubox/filemng/v5_0/metainfo", (byte)2,3),
		getFileMngFolderSize("/ubox/filemng/v5_0/foldersize", (byte)2,3),
		getFileMngOperSearch("/ubox/filemng/v5_0/oper/search", (byte)2,3),
		setFileMngOperShareSms("/ubox/filemng/v5_0/oper/sharesms", (byte)2,3),
		setFileMngMemoSet("/ubox/filemng/v5_0/memo/set", (byte)2,3),
		setFileMngFavoriteSet("/ubox/filemng/v5_0/favorite/set", (byte)2,3),
		getFileMngListFolder("/ubox/filemng/v5_0/list/folder", (byte)2,3),
		getFileMngFolderRoot("/ubox/filemng/v5_0/folder/root", (byte)2,3),
		getFileMngFolderMetainfo("/ubox/filemng/v5_0/folder/metainfo", (byte)2,3),
		getFileMngUpdownCount("/ubox/filemng/v5_0/updown/count", (byte)2,3),
		
		// Notice
		getNoticeListAdmin("/ubox/notice/v5_0/list/admin", (byte)2,2),
		/**
		 * Notice entries mostly carry mask 2, so getReqBit(1) is false for them; the bubble popup
		 * and alarm-set entries are the exceptions and keep mask 3.
		 */
		getNoticeListPopup("/ubox/notice/v5_0/list/popup", (byte)2,2),
		getNoticeListBubblePopup("/ubox/notice/v5_0/list/bublepopup", (byte)2,3),
		getNoticeListMainBanner("/ubox/notice/v5_0/list/mainbanner", (byte)2,2),
		
		setNoticeListAlarmSet("/ubox/notice/v5_0/list/alarm/set", (byte)2,3),
		getNoticeListAlarmGet("/ubox/notice/v5_0/list/alarm/get", (byte)2,2),

		getNoticeListMainAd("/ubox/notice/v5_0/list/mainad", (byte)2,2),
		getNoticeListRecomApp("/ubox/notice/v5_0/list/recomapp", (byte)2,2),
		getNoticeListAdList("/ubox/notice/v5_0/list/adlist", (byte)2,2),
		
		// Etc
		getUBoxEtcAppVersion("/ubox/etc/v5_0/app/version", (byte)2,2),
		getUBoxEtcAppInstall("/ubox/etc/v5_0/app/install", (byte)2,2),
		setUBoxEtcCustomer("/ubox/etc/v5_0/customer", (byte)2,3),
		setUBoxEtcLogLive("/ubox/etc/v5_0/log/live", (byte)2,3),
		setUBoxEtcGiftUpload("/ubox/etc/v5_0/gift/upload", (byte)2,3),
		/**
		 * Mask 0 has no bits set, so getReqBit returns false for any nonzero argument here, while
		 * getReqBit(0) still returns true.
		 */
		setUBoxEtcLogCombine("/ubox/etc/v5_0/log/combine", (byte)2,0),
		setUploadFileId("/ubox/etc/v5_0/uploadfileid/set", (byte)2,3),
		getUploadFileId("/ubox/etc/v5_0/uploadfileid/get", (byte)2,3),
		
		// Youtube
		getUBoxYoutubeOauth("/ubox/youtube/v5_0/oauth", (byte)2,3),
		setUBoxYoutubeUploadVideo("/ubox/youtube/v5_0/uplodvideo", (byte)2,3),
		
		// Meta
		getMetaListPhotoDate("/ubox/meta/v5_0/list/photo/date", (byte)2,3),
		getMetaListPhotoDuplicate("/ubox/meta/v5_0/list/photo/duplicate", (byte)2,3),
		getMetaListPhotoLocation("/ubox/meta/v5_0/list/photo/location", (byte)2,3),
		getMetaListPhotoLocationDetail("/ubox/meta/v5_0/list/photo/location/detail", (byte)2,3),
		getMetaListPhotoPerson("/ubox/meta/v5_0/list/photo/person", (byte)2,3),
		getMetaListPhotoPersonDetail("/ubox/meta/v5_0/list/photo/person/detail", (byte)2,3),
		
		getMetaInfoPhotoPersonDupName("/ubox/meta/v5_0/info/photo/person/dupname", (byte)2,3),
		
		setMetaRecogPhotoLocation("/ubox/meta/v5_0/recog/photo/location", (byte)2,3),
		setMetaRecogPhotoFace("/ubox/meta/v5_0/recog/photo/face", (byte)2,3),
		setMetaRecogPhotoFaceMerge("/ubox/meta/v5_0/recog/photo/face/merge", (byte)2,3),
		setMetaRecogPhotoFaceAdd("/ubox/meta/v5_0/recog/photo/face/add", (byte)2,3),
		setMetaRecogPhotoFaceMove("/ubox/meta/v5_0/recog/photo/face/move", (byte)2,3),
		setMetaRecogPhotoFaceRemove("/ubox/meta/v5_0/recog/photo/face/remove", (byte)2,3),
		setMetaRecogPhotoFaceRename("/ubox/meta/v5_0/recog/photo/face/rename", (byte)2,3),
		
		setMetaSetPhotoDuplicateComplete("/ubox/meta/v5_0/set/photo/duplicate/complete", (byte)2,3),
		
		// Cache
		getPollingApiDataList("/ubox/cache/v5_0/list/polling", (byte)2,3),
		
		// Extra
		None("NONE", (byte)0,0); 
		
		/**
		 * These are set once by the constructor and only read afterwards; the None entry holds
		 * path NONE, method 0 and mask 0.
		 */
		private String mUrl = "";
		private byte mhttpMethod = 0;
		private int mReqBit = 0;
		
		/**
		 * An enum constructor runs once per constant when the enum is loaded, so each entry's
		 * values stay fixed from then on.
		 */
		Apis(String url, byte method, int reqBit){
			mUrl = url;
			mhttpMethod = method;
			mReqBit = reqBit;
		}

		/**
		 * Returns only the path; the host in mApiDomain has to be prepended separately.
		 */
		public String getUrl(){
			return mUrl;
		}

		public byte getHttpMethod(){
			return mhttpMethod;
		}
		
		/**
		 * Returns true only when every bit in the argument is also set in the mask. With mask 3,
		 * the arguments 1, 2 and 3 all give true. With mask 2, argument 1 gives 2&1=0 and argument
		 * 3 gives 2&3=2, so both are false. Argument 0 always gives true.
		 */
		public boolean getReqBit(int bit){
			if((mReqBit & bit) == bit){ 
				return true;
			} else{
				return false;
			}
		}
	};
}
