/*
 * Holds only public static final int and String constants, grouped by name prefix into code sets
 * for sorting, file categories, notice and popup placement, session types, movie encoding status,
 * sharing and upload privacy, with no methods or state. Each one is a compile-time constant, so
 * its value is copied into every class that reads it; a changed value reaches a caller only after
 * that caller is recompiled. Many groups reuse the same short letters, so a code has meaning only
 * within its own prefix.
 */
package lg.uplusbox.model.network.mymediaservice;

public class UBMsEnums {
    /**
     * These are 0 and 1, the same pair as FLAG_CANCEL and FLAG_CONFIRM, so comparing a value
     * against the wrong group still compiles and can still match.
     */
    public static final int FILEMNG_CHANGED_NO = 0;
    public static final int FILEMNG_CHANGED_YES = 1;






    public static final String MAC_ADDR_EMPTY_VALUE = "00:00:00:00:00:00";

    /**
     * The pad codes "AP" and "IP" begin with the phone codes "A" and "I", so a startsWith("A")
     * test matches both phone and pad; use equals to tell them apart.
     */
    public static final String DEVICE_TYPE_ANDROID = "A";
    public static final String DEVICE_TYPE_ANDROID_PAD = "AP";
    public static final String DEVICE_TYPE_IPHONE = "I";
    public static final String DEVICE_TYPE_IPAD = "IP";
    public static final String DEVICE_TYPE_ETC = "ETC";
    public static final String DEVICE_TYPE = "PHONE";

    /**
     * As an int, -1 widens to -1L when assigned to a long, so one constant serves both types.
     * SORT_VC_DEFAULT holds the same -1, so the value alone does not show which constant was used.
     */
    public static final int DEFAULT_INT_LONG = -1;
    public static final String CTN_EMPTY_VALUE = "010000000000";


    /**
     * String.equals is case-sensitive, so a lowercase "y" or "n" matches neither.
     * NOTICE_LIST_BUBLE_EVT_Y and _N hold the same two letters.
     */
    public static final String VALUE_Y = "Y";
    public static final String VALUE_N = "N";
    public static final String VALUE_IMAGE = "I";
    public static final String VALUE_TEXT = "T";

    public static final int FLAG_CANCEL = 0;
    public static final int FLAG_CONFIRM = 1;

    /**
     * These hold exactly the same two strings as SESSION_TYPE_SSO and SESSION_TYPE_SESS, so a
     * value from either pair passes an equals check against the other.
     */
    public static final String REQ_PARAM_SESSIONTYPE_SESS = "sess";
    public static final String REQ_PARAM_SESSIONTYPE_SSO = "sso";

    public static final String SESSION_TYPE_SSO = "sso";
    public static final String SESSION_TYPE_SESS = "sess";

    public static final String MUSIC_LIST_TUNE_SEARCHKEY_ALBUM = "A";
    public static final String MUSIC_LIST_TUNE_SEARCHKEY_SINGER = "S";

    public static final String APP_VERSION_UBOX = "B";
    public static final String APP_VERSION_UBOX_TOOLS = "U";

    public static final int NOTICE_CUSTOMOR_TYPE_ALL = 0;
    public static final int NOTICE_CUSTOMOR_TYPE_NOT_JOIN = 1;
    public static final int NOTICE_CUSTOMOR_TYPE_LONGTIME_NOT_CONNECT = 2;

    public static final String SHARE_SMS_REQ_PATH_UPLUS_BOX_APP = "U";
    public static final String SHARE_SMS_REQ_PATH_CHATTING_PLUS = "C";
    public static final String SHARE_SMS_REQ_PATH_JOIN = "J";

    /**
     * Unlike the short codes around them, these values are full Korean-language labels. A match
     * needs the exact characters, spacing included.
     */
    public static final String SHARE_SMS_RCV_TYPE_KAKAO = "카카오톡공유";
    public static final String SHARE_SMS_RCV_TYPE_LINK = "링크공유";

    public static final int DOCUMENT_RECENT_FILE_SCRAP = 1;
    public static final int DOCUMENT_RECENT_FILE_DOC = 2;

    public static final String UPGRADE_PLAY_STORE = "G";
    public static final String UPGRADE_UPLUS_STORE = "U";


    /**
     * A plain "N" is distinct from "N_A" and "N_D". An equals test on "N" does not match the
     * suffixed forms, though startsWith("N") would.
     */
    public static final String ORDER_LIST_NAME = "N";
    public static final String ORDER_LIST_OLDEST = "O";
    public static final String ORDER_LIST_RECENT = "R";
    public static final String ORDER_LIST_NAME_ASC = "N_A";
    public static final String ORDER_LIST_NAME_DESC = "N_D";
    public static final String ORDER_LIST_SIZE_ASC = "S_A";
    public static final String ORDER_LIST_SIZE_DESC = "S_D";

    /**
     * These letters are lowercase, and comparison is case-sensitive. So "t" and "b" never equal
     * the uppercase "T" or "B" used elsewhere in this class, such as VALUE_TEXT or the bubble
     * popup codes.
     */
    public static final String ORDER_LIST_ARTIST = "t";
    public static final String ORDER_LIST_FAVORITE = "F";
    public static final String ORDER_LIST_KIND = "K";
    public static final String ORDER_LIST_ALBUM = "b";



    public static final String FILEMNG_TRASH_REMOVE_FLAG_NO = "";
    public static final String FILEMNG_TRASH_REMOVE_FLAG_ALL = "ALL";

    public static final String DOCUMENTLIST_ALLFILE_SEARCH_EXTENSION = "E";

    public static final String MYALBUM_TYPE_MUSIC_CLOUD = "MC";


    /**
     * "S" is the plain size code, separate from "S_A" and "S_D" above. The lowercase "g" and "y"
     * stay distinct from any uppercase "G" or "Y" for the same case-sensitive reason.
     */
    public static final String ORDER_LIST_SIZE = "S";
    public static final String ORDER_LIST_REG = "g";
    public static final String ORDER_LIST_TYPE = "y";

    public static final String MYALBUM_TYPE_MUSIC_STORE_PHONE = "SP";
    public static final String MYALBUM_TYPE_MUSIC_PHONE = "MP";
    public static final String MYALBUM_TYPE_MUSIC_STORE = "MS";

    /**
     * The category numbers skip 4 and run 1, 2, 3, 5, 6. A loop from 1 to 6 would therefore visit
     * a number that matches none of them.
     */
    public static final int FILE_CATEGORY_PHOTO = 1;
    public static final int FILE_CATEGORY_MUSIC = 2;
    public static final int FILE_CATEGORY_MOVIE = 3;
    public static final int FILE_CATEGORY_DOCUMENT = 5;
    public static final int FILE_CATEGORY_EXPLORER = 6;

    /**
     * These kinds are numbered 1 to 4 in a contiguous run. The two date-format letters that follow
     * are Strings, not ints.
     */
    public static final int ORDER_KIND_SHOOTDATE = 1;
    public static final int ORDER_KIND_UPLOAD_DATE = 2;
    public static final int ORDER_KIND_FAVORITE = 3;
    public static final int ORDER_KIND_DUPLICATE = 4;
    public static final String ORDER_DATE_FORMAT_MONTH = "M";
    public static final String ORDER_DATE_FORMAT_DAY = "D";

    public static final String FILEMNG_FILE_TYPE_FOLDER = "D";
    public static final String FILEMNG_FILE_TYPE_FILE = "F";

    public static final int FILEMNG_GBN_FOLDER = 1;
    public static final int FILEMNG_GBN_FILE = 2;

    /**
     * The default is -1, below the 1 to 4 range of the named sort keys, so no named key can equal
     * it.
     */
    public static final int SORT_VC_DEFAULT = -1;
    public static final int SORT_VC_SIZE = 1;
    public static final int SORT_VC_EXTENSION = 2;
    public static final int SORT_VC_SHOOT_DATE = 3;
    public static final int SORT_VC_NAME = 4;

    /**
     * These ints follow the same order as the VOD_LIST_SORT Strings. For example,
     * String.valueOf(SORT_VS_COUNT) gives "2", which equals VOD_LIST_SORT_HIT; likewise 4 gives
     * "4", which equals VOD_LIST_SORT_RECOMMEND.
     */
    public static final int SORT_VS_POPULARITY = 1;
    public static final int SORT_VS_COUNT = 2;
    public static final int SORT_VS_RECENT_ADD = 3;
    public static final int SORT_VS_RECOMMANDED = 4;

    /**
     * The seven popup-type letters here are the same as the first seven NOTICE_LIST_BUBLE_NOW
     * codes below, pairing H, P, B, I, M, V and D in the same order.
     */
    public static final String NOTICE_BUBLE_POPUP_TYPE_HOME = "H";
    public static final String NOTICE_BUBLE_POPUP_TYPE_PHOTO_CLOUD = "P";
    public static final String NOTICE_BUBLE_POPUP_TYPE_PHOTO_VIEWER_NORMAL = "B";
    public static final String NOTICE_BUBLE_POPUP_TYPE_PHOTO_VIWEER_PUSH = "I";
    public static final String NOTICE_BUBLE_POPUP_TYPE_MUSIC_CLOUD = "M";
    public static final String NOTICE_BUBLE_POPUP_TYPE_VIDEO_CLOUD = "V";
    public static final String NOTICE_BUBLE_POPUP_TYPE_DOCUMENT_CLOUD = "D";

    public static final String NOTICE_LIST_BUBLE_NOW_HOME = "H";
    public static final String NOTICE_LIST_BUBLE_NOW_CLOUD_PHOTO = "P";
    public static final String NOTICE_LIST_BUBLE_NOW_PHOTO = "B";
    public static final String NOTICE_LIST_BUBLE_NOW_PUSH = "I";
    public static final String NOTICE_LIST_BUBLE_NOW_CLOUD_MUSIC = "M";
    public static final String NOTICE_LIST_BUBLE_NOW_CLOUD_VIDEO = "V";
    public static final String NOTICE_LIST_BUBLE_NOW_CLOUD_DOCUMENT = "D";
    /**
     * G, S and L appear only in the list-bubble group, not in the popup-type group above. A value
     * such as "S" therefore has no popup-type counterpart.
     */
    public static final String NOTICE_LIST_BUBLE_GNB = "G";
    public static final String NOTICE_LIST_BUBLE_EXPLORER = "S";
    public static final String NOTICE_LIST_BUBLE_MAIN_FOOTER_BANNER = "L";

    public static final String NOTICE_LIST_BUBLE_FLAG_CLICK = "C";
    public static final String NOTICE_LIST_BUBLE_FLAG_VIEW = "V";

    public static final String NOTICE_LIST_BUBLE_EVT_Y = "Y";
    public static final String NOTICE_LIST_BUBLE_EVT_N = "N";

    public static final String NOTICE_LIST_RECOMAPP_TYPE_VP = "VP";
    public static final String NOTICE_LIST_RECOMAPP_TYPE_MV = "MV";
    public static final String NOTICE_LIST_RECOMAPP_TYPE_MP = "MP";
    public static final String NOTICE_LIST_RECOMAPP_TYPE_DV = "DV";
    public static final String NOTICE_LIST_RECOMAPP_TYPE_EX = "EX";
    public static final String NOTICE_LIST_RECOMAPP_TYPE_PD = "PD";

    public static final String NOTICE_POSITION_TXT = "TXT";
    public static final String NOTICE_POSITION_DA1 = "DA1";
    public static final String NOTICE_POSITION_DA2 = "DA2";
    public static final String NOTICE_POSITION_DA3 = "DA3";
    public static final String NOTICE_POSITION_DA4 = "DA4";
    public static final String NOTICE_POSITION_NEWS = "NEWS";

    public static final String NOTICE_LIST_EVENT_POSITION_ALL = "";
    public static final String NOTICE_LIST_EVENT_POSITION_PAYFREE = "PT";
    public static final String NOTICE_LIST_EVENT_POSITION_STAR = "FT";
    public static final String NOTICE_LIST_EVENT_POSITION_MAKING_FILM_EVENT= "MT";
    public static final String NOTICE_LIST_EVENT_POSITION_FREE_MOVIW_EVENT = "SM";
    public static final String NOTICE_LIST_EVENT_POSITION_MAIN_HOME = "HE";
    /**
     * "SL" also appears as NOTICE_LIST_EVENT_SVC_TYPE_SHARELIVE, NOTICE_POPUP_SHARELIVE and
     * NOTICE_POS_SHARELIVE. Only the group a value was taken from gives it meaning.
     */
    public static final String NOTICE_LIST_EVENT_POSITION_SPORT = "SL";
    public static final String NOTICE_LIST_EVENT_POSITION_VIDEO = "JV";
    public static final String NOTICE_LIST_EVENT_SVC_TYPE_ALL = "";
    public static final String NOTICE_LIST_EVENT_SVC_TYPE_SHARELIVE = "SL";

    /**
     * MA, MS, VS and SL match the NOTICE_POS and admin popup position codes. The single letters M,
     * V, P and D match the bubble letters, so the same string can appear in more than one of these
     * groups.
     */
    public static final String NOTICE_POPUP_MAIN = "MA";
    public static final String NOTICE_POPUP_MUSIC = "M";
    public static final String NOTICE_POPUP_VIDEO = "V";
    public static final String NOTICE_POPUP_MUSIC_STORE = "MS";
    public static final String NOTICE_POPUP_VIDEO_STORE = "VS";
    public static final String NOTICE_POPUP_PHOTO = "P";
    public static final String NOTICE_POPUP_DOCUMENT ="D";
    public static final String NOTICE_POPUP_SHARELIVE ="SL";

    public static final String NOTICE_LIST_DEVICE_TYPE_ANDROID ="A";
    public static final String NOTICE_LIST_DEVICE_TYPE_ETC ="ETC";

    /**
     * PASS exists only in this group. Apart from it, the codes MA, MS, VS, C, SL and L are
     * identical to the NOTICE_LIST_ADMIN_POPUP_POSITION values further down.
     */
    public static final String NOTICE_POS_PASS = "PASS";
    public static final String NOTICE_POS_MAIN= "MA";
    public static final String NOTICE_POS_MUSIC_STORE= "MS";
    public static final String NOTICE_POS_VIDEO_STORE= "VS";
    public static final String NOTICE_POS_CLOUD ="C";
    public static final String NOTICE_POS_SHARELIVE ="SL";
    public static final String NOTICE_POS_SPOTV_LIVE ="L";

    /**
     * The link types are whole uppercase words, so "URL" and "url" are different values under
     * equals.
     */
    public static final String NOTICE_LIST__POPUP_LINK_TYPE_NONE = "NONE";
    public static final String NOTICE_LIST__POPUP_LINK_TYPE_NOTI = "NOTI";
    public static final String NOTICE_LIST__POPUP_LINK_TYPE_EVENT = "EVENT";
    public static final String NOTICE_LIST__POPUP_LINK_TYPE_URL = "URL";
    public static final String NOTICE_LIST__POPUP_LINK_TYPE_HELP = "HELP";

    public static final String NOTICE_LIST_SETUPMENU_KAKAO = "kakao";

    /**
     * These hold "G" and "U", the same pair as UPGRADE_PLAY_STORE and UPGRADE_UPLUS_STORE.
     */
    public static final String NOTICE_LIST_BUBLE_ISTAPP_PLAY_STORE = "G";
    public static final String NOTICE_LIST_BUBLE_ISTAPP_UPLUS_STORE = "U";

    /**
     * The admin popup types are uppercase words, while the positions that follow reuse the
     * NOTICE_POS letter codes.
     */
    public static final String NOTICE_LIST_ADMIN_POPUP_TYPE_ABLE = "ABLE";
    public static final String NOTICE_LIST_ADMIN_POPUP_TYPE_DISABLE = "DISABLE";
    public static final String NOTICE_LIST_ADMIN_POPUP_TYPE_END = "END";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_MAIN = "MA";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_MUSIC_STORE = "MS";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_VIDEO_STORE = "VS";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_CLOUD = "C";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_SHARELIVE = "SL";
    public static final String NOTICE_LIST_ADMIN_POPUP_POSITION_SPOTV_LIVE= "L";

    /**
     * DVD and DONE share the value 1, and PROC and ANGLE share 2. An int read from data cannot
     * show which name of a pair it came from, and a switch cannot list both names of a pair as
     * separate case labels.
     */
    public static final int CLOUD_MOVIE_ENC_STATUS_NONE = 0;
    public static final int CLOUD_MOVIE_ENC_STATUS_DVD = 1;
    public static final int CLOUD_MOVIE_ENC_STATUS_DONE = 1;
    public static final int CLOUD_MOVIE_ENC_STATUS_PROC = 2;
    public static final int CLOUD_MOVIE_ENC_STATUS_ERR = 3;
    public static final int CLOUD_MOVIE_ENC_STATUS_ANGLE = 2;
    public static final int CLOUD_MOVIE_ENC_STATUS_3G = 5;
    public static final int CLOUD_MOVIE_ENC_STATUS_HD = 6;
    public static final int CLOUD_MOVIE_ENC_STATUS_4G = 7;

    public static final String MOVIE_STATUS_I = "I";
    public static final String MOVIE_STATUS_E = "E";

    /**
     * These statuses are the Strings "1" and "2", not ints. Comparing them with an int needs
     * Integer.parseInt or String.valueOf first.
     */
    public static final String FOLDER_META_STATUS_IN_USE = "1";
    public static final String FOLDER_META_STATUS_TRASH = "2";

    public static final String MOVIE_ENC_TYPE_ORIGNAL = "O";
    public static final String MOVIE_ENC_TYPE_SMART_ENCODING = "S";

    /**
     * Each string is the decimal form of the matching SORT_VS int. For example,
     * Integer.parseInt(VOD_LIST_SORT_RECENT) gives 3, which equals SORT_VS_RECENT_ADD.
     */
    public static final String VOD_LIST_SORT_POPULARITY = "1";
    public static final String VOD_LIST_SORT_HIT = "2";
    public static final String VOD_LIST_SORT_RECENT = "3";
    public static final String VOD_LIST_SORT_RECOMMEND = "4";

    /**
     * These are the lowercase privacyStatus values used by the YouTube Data API. The constant
     * name's spelling differs from its value, which is "private".
     */
    public static final String YOUTUBE_UPLOAD_VIDEO_PRIVACY_STATUS_PRIAVTE = "private";
    public static final String YOUTUBE_UPLOAD_VIDEO_PRIVACY_STATUS_PUBLIC = "public";
    public static final String YOUTUBE_UPLOAD_VIDEO_PRIVACY_STATUS_UNLISTED = "unlisted";

}
