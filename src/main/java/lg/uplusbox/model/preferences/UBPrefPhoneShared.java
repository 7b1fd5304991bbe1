/*
 * Stores the app's per-device settings, login and session values, auto-backup choices and UI flags
 * as key/value pairs in one SharedPreferences file, through static getter/setter pairs that hand
 * off to the UBBasePref put and get helpers. Each getter passes its own fallback, so the value
 * seen before anything is saved is decided here, and many getters also return a fixed value when
 * the Context is null. Session ids, the SSO key and the backup user id go through
 * Crypto.encryptAES on write and Crypto.decryptAES on read, and errors there are logged or
 * swallowed, never thrown. Some slots are shared by several methods, and the auto-backup folder
 * sets must be updated in a set order.
 */
package lg.uplusbox.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import lg.uplusbox.R;
import lg.uplusbox.Utils.Crypto;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Every member is static and takes the Context on each call, and the class keeps no state of its
 * own, so every read goes back to the preference store. Keys are plain string constants. The
 * stored string, not the constant's name, is what identifies a saved value, so changing a key
 * string leaves values saved under the old string unreachable.
 */
public class UBPrefPhoneShared extends UBBasePref
{
    private static final String PREFERENCE_NAME_PRE_LOGIN_RECORD = "PREFERENCE_NAME_PRE_LOGIN_RECORD";
    private static final String KEY_MOVIE_DIARY_ENTRY            = "KEY_MOVIE_DIARY_ENTRY";
    /**
     * Public so code outside this class can name the same slot; the value is a long, and
     * getCloudRootFolderID reads -1 while nothing has been saved.
     */
    public static final String KEY_CLOUD_ROOT_FOLDER_ID          = "KEY_CLOUD_ROOT_FOLDER_ID";
    public static final String KEY_DENSITY_CHANGE_POPUP          = "KEY_DENSITY_CHANGE_POPUP";
    
    /**
     * Public separator constant; no method in this class reads it, so any code joining or
     * splitting stored strings with it has to use the same character on both sides.
     */
    public static final String PREFERENCES_STRING_SET_SEPERATOR                 = ",";
    private static final String KEY_MULTI_UPLOAD_SEND_CNT                        = "KEY_MULTI_UPLOAD_SEND_CNT";
    private static final String KEY_MULTI_DOWNLOAD_SEND_CNT                      = "KEY_MULTI_DOWNLOAD_SEND_CNT";
    private static final String KEY_URI_EXTERNAL_SD_CARD_ROOT                    = "KEY_URI_EXTERNAL_SD_CARD_ROOT";
    private static final String KEY_AUTO_LAUNCH_APP_PACKAGE_NAME                 = "KEY_AUTO_LAUNCH_APP_PACKAGE_NAME";
    private static final String KEY_BACKUP_COMPLETED_TIME                        = "KEY_BACKUP_COMPLETED_TIME";
    private static final String KEY_SETTING_MENU_INIT                            = "KEY_SETTING_MENU_INIT";
    private static final String KEY_MOBILE_WEB_HOST										 = "KEY_MOBILE_WEB_HOST";
    /**
     * The file name passed on every read and write here. getNewIconInfo is the only method that
     * also names a second file, HOME_PREF, and only as a fallback when opening this one yields
     * null.
     */
    private static final String PREFERENCE_NAME                                  = "U_BOX_PHONE_SHARED_PREFERENCE";
    private static final String KEY_BADGE_RECORD                                 = "KEY_BADGE_RECORD";
    private static final String KEY_CLOUD_SORT_VALUE                             = "KEY_CLOUD_SORT_VALUE";
    /**
     * These public sort keys are the kind of key that setPhotoSortValue/getPhotoSortValue and
     * setVideoSortValue/getVideoSortValue accept as an argument; those methods store one value per
     * key passed, an int defaulting to 1 for photos and a string defaulting to R for videos.
     */
    public static final String KEY_PHOTO_LOCATION_VALUE                          = "KEY_PHOTO_LOCATION_VALUE";
    public static final String KEY_PHOTO_FACE_VALUE                              = "KEY_PHOTO_FACE_VALUE";
    public static final String KEY_PHOTO_SHOOTDATE_VALUE                              = "KEY_PHOTO_SHOOTDATE_VALUE";
    public static final String KEY_VIDEO_SHOOTDATE_VALUE                         = "KEY_VIDEO_SHOOTDATE_VALUE";
    private static final String KEY_EXPLORER_SORT_VALUE                          = "KEY_EXPLORER_SORT_VALUE";
    private static final String KEY_VIDEO_SMART_ENC_SET                          = "KEY_VIDEO_SMART_ENC_SET";
    /**
     * Shared slot: setEncodingDoneNotice writes it alone, and setAlarmSettingCloudService writes
     * it together with the PC upload alarm and the new-file notice, so switching the cloud alarm
     * group off clears this flag as well.
     */
    private static final String KEY_HAND_ENCODING                                = "KEY_HAND_ENCODING";
    private static final String KEY_GCM_REG_ID                                   = "KEY_GCM_REG_ID";
    private static final String KEY_PUSH_GW_REGINFO                              = "KEY_PUSH_GW_REGINFO";
    private static final String KEY_PUSH_GW_REGTIME                              = "KEY_PUSH_GW_REGTIME";
    
    /**
     * Held as an int, not a boolean: setAlarmSettingCloudService stores 1 for on and 2 for off,
     * and getAlarmSettingCloudService treats every value except 2 as on, including the unset
     * fallback 1.
     */
    private static final String KEY_NEW_FILE_NOTICE                              = "KEY_NEW_FILE_NOTICE";
    private static final String KEY_NEW_NEWS_NOTICE                              = "KEY_NEW_NEWS_NOTICE";
    
    private static final String KEY_KAKAO_ACCOUNT_LINK_RECORD                    = "KEY_KAKAO_ACCOUNT_LINK_RECORD";
    private static final String KEY_MMS_AUTO_RECEIVE_SET                         = "KEY_MMS_AUTO_RECEIVE_SET";
    private static final String KEY_UBOX_USER_NAME                               = "KEY_UBOX_USER_NAME";
    private static final String KEY_USERINFO_USER_ID                             = "KEY_USERINFO_USER_ID";
    private static final String KEY_LAST_PLAYED_MUSIC_DBID                       = "KEY_LAST_PLAYED_MUSIC_DBID";
    private static final String KEY_MUSIC_PLAYLIST_MAX_NOTICE                    = "KEY_MUSIC_PLAYLIST_MAX_NOTICE";
    private static final String KEY_MUSIC_WIDGET_BG_OPACITY                      = "KEY_MUSIC_WIDGET_BG_OPACITY";
    private static final String KEY_UBOX_SERVICE_APP_INSTALL_POPUP_VISIBILITY    = "KEY_UBOX_SERVICE_APP_INSTALL_POPUP_VISIBILITY";
    private static final String KEY_STORE_PHONE_MUSIC_PLAY_LIST_DELETION         = "KEY_STORE_PHONE_MUSIC_PLAY_LIST_DELETION";
    private static final String KEY_IMORYID_ENCRYPT                              = "KEY_IMORYID_ENCRYPT";
    /**
     * The three detail keys that follow are written together by setAlarmSettingNews and one at a
     * time by their own setters; getAlarmSettingNews reports true while any one of them is true.
     */
    private static final String KEY_ALARM_SETTING_DETAIL_CLOUD                   = "KEY_ALARM_SETTING_DETAIL_CLOUD";
    private static final String KEY_ALARM_SETTING_DETAIL_SHARE_LIVE              = "KEY_ALARM_SETTING_DETAIL_SHARE_LIVE";
    private static final String KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO             = "KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO";
    private static final String KEY_ALARM_SETTING_DETAIL_UPLUS_SVC               = "KEY_ALARM_SETTING_DETAIL_UPLUS_SVC";
    private static final String KEY_AUTO_GIF_COLLAGE_SETTING                     = "KEY_AUTO_GIF_COLLAGE_SETTING";  
    private static final String KEY_MUSIC_PLAYER_REPEAT                          = "KEY_MUSIC_PLAYER_REPEAT";
    private static final String KEY_MUSIC_PLAYER_SHUFFLE                         = "KEY_MUSIC_PLAYER_SHUFFLE";         
    private static final String KEY_MUSIC_ISPLAYING                              = "KEY_MUSIC_ISPLAYING";  
    private static final String KEY_LOCK_SCREEN_MUSIC_PLAYER_RECEIVER_STATUS     = "KEY_LOCK_SCREEN_MUSIC_PLAYER_RECEIVER_STATUS";
    private static final String KEY_USE_LOCKSCREENPLAYER                         = "KEY_USE_LOCKSCREENPLAYER";    
    private static final String KEY_LAST_RECEIVED_NOTI_NUMBER                    = "KEY_LAST_RECEIVED_NOTI_NUMBER";
    private static final String KEY_LAST_LOGIN_DATE_BY_USER                      = "KEY_LAST_LOGIN_DATE_BY_USER";
    private static final String KEY_STATUS_MODAL                                 = "KEY_STATUS_MODAL";
    private static final String KEY_USE_MUSIC_ALARM_ALERT                        = "KEY_USE_MUSIC_ALARM_ALERT";
    private static final String KEY_AUTO_UPDATE_SETTING                          = "KEY_AUTO_UPDATE_SETTING";
    private static final String KEY_CONTEXT_AWARE_REQUEST_LOCATION               = "KEY_CONTEXT_AWARE_REQUEST_LOCATION"; 
    private static final String KEY_CONTEXT_AWARE_REQUEST_PERSON                 = "KEY_CONTEXT_AWARE_REQUEST_PERSON";  
    public static final String KEY_USER_ID_FOR_MYALBUM_MIGRATE                   = "KEY_USER_ID_FOR_MYALBUM_MIGRATE";
    public static final String KEY_MY_ALBUM_MIGRATE_DONE                         = "KEY_MY_ALBUM_MIGRATE_DONE";
    private static final String KEY_MY_ALBUM_PURCHASE_VISIVILITY                   = "KEY_MY_ALBUM_PURCHASE_VISIVILITY";
    private static final String KEY_MY_MUSIC_PURCHASE_BOX_MNET_INFO              = "KEY_MY_MUSIC_PURCHASE_BOX_MNET_INFO";  
    private static final String KEY_LOCAL_MUSIC_VOLUME                           = "KEY_LOCAL_MUSIC_VOLUME"; 
    /**
     * Holds the encrypted session id written by setSessionID; getSessionId reads this slot only
     * when asked for UBCaEnums.CLOUDAUTH_SERVER_21.
     */
    private static final String KEY_SESSION_ID_CA21                              = "KEY_SESSION_ID_CA21";
    private static final String KEY_DAS_SSO_KEY                                  = "KEY_DAS_SSO_KEY";
    private static final String KEY_OLDID_LOGIN_TYPE                             = "KEY_OLDID_LOGIN_TYPE";
    private static final String KEY_DAS_LOGIN_TYPE                               = "KEY_DAS_LOGIN_TYPE";
    /**
     * Encrypted session id for family mode, written by setSessionIDFamily and read by
     * getSessionIdFamily whatever server number that getter is given.
     */
    private static final String KEY_SESSION_ID_CA21_FAMILY                       = "KEY_SESSION_ID_CA21_FAMILY";
    private static final String KEY_USERINFO_USER_ID_FAMILY                      = "KEY_USERINFO_USER_ID_FAMILY";
    private static final String KEY_ONEID_LGT_TYPE                               = "KEY_ONEID_LGT_TYPE";

    private static final String KEY_PHOTO_LOCATION_HELP_POPUP_VISIBILITY         = "KEY_PHOTO_LOCATION_HELP_POPUP_VISIBILITY";

    /**
     * Shared with setAlarmSettingCloudService, which writes this flag together with the encoding
     * notice and the new-file notice.
     */
    private static final String KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM            = "KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM";
    private static final String KEY_SCREEN_LOCK_SETTING                          = "KEY_SCREEN_LOCK_SETTING";
    private static final String KEY_SCREEN_LOCK_DECODE_SETTING                   = "KEY_SCREEN_LOCK_DECODE_SETTING";

    private static final String KEY_SCREEN_LOCK_NUM                              = "KEY_SCREEN_LOCK_NUM";
    /**
     * Holds the encrypted session id written by setSessionID_CA20; getSessionId falls back to this
     * slot for every server number other than CLOUDAUTH_SERVER_21.
     */
    private static final String KEY_SESSION_ID                                   = "KEY_SESSION_ID";
    private static final String KEY_SESSION_TYPE_FAMILY                          = "KEY_SESSION_TYPE_FAMILY";
    private static final String KEY_APPLICATION_VERCODE                          = "KEY_APPLICATION_VERCODE";
    private static final String KEY_SPLASH_ROTATION                              = "KEY_SPLASH_ROTATION";
    private static final String KEY_IS_FAMILY_MODE                               = "KEY_IS_FAMILY_MODE";
    
    private static final String KEY_APPLICATION_VERSION                          = "KEY_APPLICATION_VERSION";
    private static final String KEY_KAKAOTALK_TOKEN						         = "KEY_KAKAOTALK_TOKEN";
    private static final String KEY_KAKAOTALK_NO						         = "KEY_KAKAOTALK_NO";
    private static final String KEY_IMORY_ID						         = "KEY_IMORY_ID";
    private static final String KEY_IMORY_ID_SAVE_TIME						         = "KEY_IMORY_ID_SAVE_TIME";
    private static final String KEY_PRE_LOGIN_RECORD_TOKEN						 = "KEY_PRE_LOGIN_RECORD_TOKEN";
    
    private static final String KEY_AUTOBACKUP_POPUP_VISIBILITY                  = "KEY_AUTOBACKUP_POPUP_VISIBILITY";
    
    private static final String KEY_ONEID_CHANGE_POPUP_VISIBILITY = "KEY_ONEID_CHANGE_POPUP_VISIBILITY";
    private static final String KEY_POPUP_VIEW_SAVE_TIME = "KEY_POPUP_VIEW_SAVE_TIME";    
    
    private static final String KEY_AD_PLATFORM_TIME_CHECK = "KEY_AD_PLATFORM_TIME_CHECK";
    private static final String KEY_AD_PLATFORM_GNB_SETTING = "KEY_AD_PLATFORM_GNB_SETTING";
    private static final String KEY_AD_X_POSTION_CLOUD = "KEY_AD_X_POSTION_CLOUD";
    private static final String KEY_AD_Y_POSTION_CLOUD = "KEY_AD_Y_POSTION_CLOUD";
    private static final String KEY_AD_X_POSTION_EXPLORER = "KEY_AD_X_POSTION_EXPLORER";
    private static final String KEY_AD_Y_POSTION_EXPLORER = "KEY_AD_Y_POSTION_EXPLORER";
    private static final String KEY_AD_X_POSTION_VIEW = "KEY_AD_X_POSTION_VIEW";
    private static final String KEY_AD_Y_POSTION_VIEW = "KEY_AD_Y_POSTION_VIEW";
    private static final String KEY_AD_X_POSTION_HOME = "KEY_AD_X_POSTION_HOME";
    private static final String KEY_AD_Y_POSTION_HOME = "KEY_AD_Y_POSTION_HOME";
    private static final String KEY_AD_INSTALL_PACKAGE_NAME = "KEY_AD_INSTALL_PACKAGE_NAME";
    private static final String KEY_AD_CLICK_ICON = "KEY_AD_CLICK_ICON";
    private static final String KEY_AD_PLATFORM_FLOW = "KEY_AD_PLATFORM_FLOW";
    private static final String KEY_AD_PLATFORM_VISIBILITY = "KEY_AD_PLATFORM_VISIBILITY";  
    
    private static final String KEY_VTID_LOGIN_CTN = "KEY_VTID_LOGIN_CTN";
    private static final String KEY_VTID_YN = "KEY_VTID_YN";
    private static final String KEY_VTID_RQST_RSN_CD = "KEY_VTID_RQST_RSN_CD";
    
    private static final String KEY_LAST_TARGET_PUSH_SHOWED_DATE = "KEY_LAST_TARGET_PUSH_SHOWED_DATE";
    
    private static final String KEY_FCM_ID_DELETE											= "KEY_FCM_ID_DELETE";
		
    private static final String KEY_RECOM_INFO_AGREE										= "KEY_RECOM_INFO_AGREE";
    
    private static final String KEY_SAID_KEY	= "KEY_SAID_KEY";
    private static final String KEY_STB_MAC_KEY	= "KEY_STB_MAC_KEY";
    
    private static final String KEY_ONEID_USER_ID	= "KEY_ONEID_USER_ID";
    private static final String KEY_ONEID_ONEID_KEY	= "KEY_ONEID_ONEID_KEY";
    private static final String KEY_ONEID_SERVICE_KEY	= "KEY_ONEID_SERVICE_KEY";
    private static final String KEY_ONEID_CHANGE_STATUS = "KEY_ONEID_CHANGE_STATUS";    
    private static final String KEY_ONEID_USER_CI	= "KEY_ONEID_USER_CI";
    private static final String KEY_ONEID_USER_ENTRYNO	= "KEY_ONEID_USER_ENTRYNO";
    private static final String KEY_ONEID_USER_CTN	= "KEY_ONEID_USER_CTN";       
    
    
    private static final String KEY_SEND_MGR_BACKUP_TOTAL_COUNT  = "KEY_SEND_MGR_BACKUP_TOTAL_COUNT";
    private static final String KEY_SEND_MGR_MANUAL_UPLOAD_TOTAL_COUNT  = "KEY_SEND_MGR_MANUAL_UPLOAD_TOTAL_COUNT";
    private static final String KEY_SEND_MGR_DOWNLOAD_TOTAL_COUNT  = "KEY_SEND_MGR_DOWNLOAD_TOTAL_COUNT";
    
    private static final String KEY_SEND_MGR_BACKUP_PAUSE  = "KEY_SEND_MGR_BACKUP_PAUSE";
    private static final String KEY_SEND_MGR_MANUAL_UPLOAD_PAUSE  = "KEY_SEND_MGR_MANUAL_UPLOAD_PAUSE";
    private static final String KEY_SEND_MGR_DOWNLOAD_PAUSE  = "KEY_SEND_MGR_DOWNLOAD_PAUSE";
    /**
     * The stored string differs from the constant's name. Values already saved on devices live
     * under the string, so the string has to stay as it is even if the constant is renamed.
     */
    private static final String KEY_AUTO_SAVE_POPUP_GUIDE_FIRST_TIME = "KEY_COZY_CAMERA_INSTALL_GUIDE_FIRST_TIME";
    private static final String KEY_CONTACT_DIARY_AGREE_POPUP_GUIDE_FIRST_TIME = "KEY_CONTACT_DIARY_AGREE_POPUP_GUIDE_FIRST_TIME";
    
    private static final String KEY_USE_FACE_ON_OFF = "KEY_USE_FACE_ON_OFF";
    
    private static final String KEY_AUTOBACKUP_USE_BTN_ON_FIRST = "KEY_AUTOBACKUP_USE_BTN_ON_FIRST";
    private static final String KEY_AUTOBACKUP_USE_BTN_ON_ENABLE = "KEY_AUTOBACKUP_USE_BTN_ON_ENABLE";
    
    private static final String KEY_NEWS_TAB_VISIBLE = "KEY_NEWS_TAB_VISIBLE";
    
    private static final String KEY_NEWS_BANNER_CLOSE_TIME		= "KEY_NEWS_BANNER_CLOSE_TIME";

    private static final String KEY_GLOBAL_DIALOG_VISIBLE = "KEY_GLOBAL_DIALOG_VISIBLE";

    private static final String KEY_AUTOBACKUP_PRE_VERSION_SETTING = "KEY_AUTOBACKUP_PRE_VERSION_SETTING";
    private static final String KEY_AUTOBACKUP_PRE_VERSION_SETTING_425 = "KEY_AUTOBACKUP_PRE_VERSION_SETTING_425";

    private static final String KEY_NEWS_PRE_VERSION_CHECK_425 =  "KEY_NEWS_PRE_VERSION_CHECK_425" ;
    
    private static final String KEY_CURRENT_NETWORK_TYPE = "KEY_CURRENT_NETWORK_TYPE";
    private static final String KEY_CURRENT_CHARGING_TYPE = "KEY_CURRENT_CHARGING_TYPE";
    private static final String KEY_CURRENT_AUTOBACKUP_DOING = "KEY_CURRENT_AUTOBACKUP_DOING";
    private static final String KEY_CURRENT_BATTERY_STATE_HIGH = "KEY_CURRENT_BATTERY_STATE_HIGH";
    private static final String KEY_CURRENT_SDCARD_MOUNTED_TYPE = "KEY_CURRENT_SDCARD_MOUNTED_TYPE";
    private static final String KEY_AUTOBACKUP_FILE_TYPE = "KEY_AUTOBACKUP_FILE_TYPE";
    private static final String KEY_AUTOBACKUP_NETWORK_TYPE = "KEY_AUTOBACKUP_NETWORK_TYPE";
    private static final String KEY_AUTOBACKUP_CHARGING_TYPE = "KEY_AUTOBACKUP_CHARGING_TYPE";
    private static final String KEY_AUTOBACKUP_STANDARD_TIME = "KEY_AUTOBACKUP_STANDARD_TIME";
    /**
     * String set of the folder paths chosen for auto backup; setAutoBackupFolderPath replaces it
     * whole, and checkNewAddFolder rewrites it to add folders that were not seen before.
     */
    private static final String KEY_AUTOBACKUP_SELECT_FOLDER_PATH = "KEY_AUTOBACKUP_SELECT_FOLDER_PATH";
    private static final String KEY_AUTOBACKUP_FOLDER_CONTENT_ON_FIRST = "KEY_AUTOBACKUP_FOLDER_CONTENT_ON_FIRST";
    private static final String KEY_AUTOBACKUP_ALL_FOLDER_DEFAULT_ON = "KEY_AUTOBACKUP_ALL_FOLDER_DEFAULT_ON";
    private static final String KEY_AUTOBACKUP_ALL_SELECT_CHECK = "KEY_AUTOBACKUP_ALL_SELECT_CHECK";
    private static final String KEY_AUTOBACKUP_STANDARD_TIME_SELECT_POSITION = "KEY_AUTOBACKUP_STANDARD_TIME_SELECT_POSITION";
    private static final String KEY_AUTOBACKUP_SETTING_USER_ID = "KEY_AUTOBACKUP_SETTING_USER_ID";
    /**
     * String set of every folder path seen at the last call to
     * setAutoBackupAllFolderPathAndCheckedFolder; the next call compares against it to find
     * folders that are new.
     */
    private static final String KEY_AUTOBACKUP_ALL_FOLDER_PATH = "KEY_AUTOBACKUP_ALL_FOLDER_PATH";
    
    private static final String KEY_BACKUP_TARGET_FILE_TOTAL_COUNT = "KEY_BACKUP_TARGET_FILE_TOTAL_COUNT";
    private static final String KEY_AUTOBACKUP_ALL_SELECT_FIRST_CHECK = "KEY_AUTOBACKUP_ALL_SELECT_FIRST_CHECK";
    
	private static final String KEY_DEFAULT_UPLOAD_FOLDER_ID = "KEY_DEFAULT_UPLOAD_FOLDER_ID";

	private static final String KEY_DEFAULT_UPLOAD_FOLDER_PATH = "KEY_DEFAULT_UPLOAD_FOLDER_PATH";
	
	
	/**
	 * Like the key above, these two store strings that differ from their constant names, so the
	 * strings must not change or saved folder names and ids would no longer be found.
	 */
	private static final String KEY_UPLOAD_COMPLETE_FOLDER_NAME = "KEY_UPLOAD_FOLDER_NAME";
	private static final String KEY_UPLOAD_COMPLETE_FOLDER_ID = "KEY_UPLOAD_FOLDER_ID";
		
	private static final String KEY_MY_VIDEO_FAVORITE_CLOSE_BTN = "KEY_MY_VIDEO_FAVORITE_CLOSE_BTN";
	
	private static final String KEY_MY_VIDEO_FAVORITE_SORT_MENU = "KEY_MY_VIDEO_FAVORITE_SORT_MENU";
	
	private static final String KEY_PHOTO_FACE_HELP_POPUP_VISIBILITY = "KEY_PHOTO_FACE_HELP_POPUP_VISIBILITY";
    
    private static final String KEY_DOING_LOGIN = "KEY_DOING_LOGIN";
    
    private static final String KEY_CURRENT_BACKUP_FOLDER_ID = "KEY_CURRENT_BACKUP_FOLDER_ID";
    private static final String KEY_CURRENT_UPLOAD_FOLDER_ID = "KEY_CURRENT_UPLOAD_FOLDER_ID";
    
    private static final String KEY_CHANGE_PASSWORD_POPUP_TIME = "KEY_CHANGE_PASSWORD_POPUP_TIME";
    private static final String KEY_CHANGE_PASSWORD_POPUP_CHECKABLE = "KEY_CHANGE_PASSWORD_POPUP_CHECKABLE";
	
    private static final String KEY_LOGIN_BLOCK_POPUP_VISIBLE = "KEY_LOGIN_BLOCK_POPUP_VISIBLE";
    private static final String KEY_LOGIN_BLOCK_POPUP_MSG = "KEY_LOGIN_BLOCK_POPUP_MSG";
    
    private static final String KEY_NEWS_BADGE_COUNT = "KEY_NEWS_BADGE_COUNT";
    private static final String KEY_NEWS_FILE_ALARM_PERIOD = "KEY_NEWS_FILE_ALARM_PERIOD";
    private static final String KEY_NEWS_FILE_ALARM_TYPE = "KEY_NEWS_FILE_ALARM_TYPE";
    private static final String KEY_NEWS_FILE_ALARM_REGISTER = "KEY_NEWS_FILE_ALARM_REGISTER";
    private static final String KEY_NEWS_FILE_ALARM_NEXT_TIME = "KEY_NEWS_FILE_ALARM_NEXT_TIME";
    private static final String KEY_AUTOBACKUP_ENTRY_MODE = "KEY_AUTOBACKUP_ENTRY_MODE";
    private static final String KEY_NEWS_FILE_CHECK_TIME = "KEY_NEWS_FILE_CHECK_TIME";
    private static final String KEY_URI_HOME_MAIN_BG_INDEX = "KEY_URI_HOME_MAIN_BG_INDEX";
    private static final String KEY_URI_HOME_MAIN_TAB_INDEX = "KEY_URI_HOME_MAIN_TAB_INDEX";
    private static final String KEY_URI_HOME_EXPLORER_VIEW_TYPE_INDEX = "KEY_URI_HOME_EXPLORER_VIEW_TYPE_INDEX";
    
    private static final String KEY_DEFAULT_VIDEO_PLAYER_DEFAULT_CHECK = "KEY_DEFAULT_VIDEO_PLAYER_DEFAULT_CHECK";
    private static final String KEY_DEFAULT_VIDEO_PLAYER_INDEX = "KEY_DEFAULT_VIDEO_PLAYER_INDEX";
    private static final String KEY_TERMINATION_DIALOG_NO_SHOW = "KEY_TERMINATION_DIALOG_NO_SHOW";
    private static final String KEY_TERMINATION_DIALOG_CHECK_TIME = "KEY_TERMINATION_DIALOG_CHECK_TIME";
    
    /**
     * Public keys that can be passed as the cardType argument of setLTEFreeShareIDs and
     * getLTEFreeShareIDs, which use that argument directly as the preference key, so each key
     * holds its own id set.
     */
    public static final String KEY_LTE_FREE_SHARE_PHOTO_ID_LIST = "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST";
    public static final String KEY_LTE_FREE_SHARE_VIDEO_ID_LIST = "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST";
    private static final String KEY_URI_LTE_FREE_SHORT_CUT = "KEY_URI_LTE_FREE_SHORT_CUT";
    
    public static final String KEY_RECEIVER_LTE_FREE_POPUP = "KEY_RECEIVER_LTE_FREE_POPUP";
    private static final String KEY_URI_HOME_BACKUP_HELP_POPUP_CLOSE = "KEY_URI_HOME_BACKUP_HELP_POPUP_CLOSE";

    //category별 auto Connect app
    private static final String KEY_CHECK_APP_CATEGORY_PHOTO_PACKAGE_NAME = "KEY_CHECK_APP_CATEGORY_PHOTO_PACKAGE_NAME";
    /**
     * Package and app-name keys per connect-app category. The category switches below map 1 to
     * photo, 2 to music, 3 to movie, 5 to document and 6 to zip; no key exists for category 4 or
     * any other number.
     */
    private static final String KEY_CHECK_APP_CATEGORY_MUSIC_PACKAGE_NAME = "KEY_CHECK_APP_CATEGORY_MUSIC_PACKAGE_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME = "KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_DOCUMENT_PACKAGE_NAME = "KEY_CHECK_APP_CATEGORY_DOCUMENT_PACKAGE_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_ZIP_PACKAGE_NAME = "KEY_CHECK_APP_CATEGORY_ZIP_PACKAGE_NAME";

    private static final String KEY_CHECK_APP_CATEGORY_PHOTO_APP_NAME = "KEY_CHECK_APP_CATEGORY_PHOTO_APP_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_MUSIC_APP_NAME = "KEY_CHECK_APP_CATEGORY_MUSIC_APP_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME = "KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_DOCUMENT_APP_NAME = "KEY_CHECK_APP_CATEGORY_DOCUMENT_APP_NAME";
    private static final String KEY_CHECK_APP_CATEGORY_ZIP_APP_NAME = "KEY_CHECK_APP_CATEGORY_ZIP_APP_NAME";
    
    /**
     * Popup flags per category, mapped by the same category numbers as the package keys; each
     * reads true until a false is stored.
     */
    private static final String KEY_CHECK_APP_PHOTO_POPUP_VISIBILITY = "KEY_CHECK_APP_PHOTO_POPUP_VISIBILITY";
    private static final String KEY_CHECK_APP_MUSIC_POPUP_VISIBILITY = "KEY_CHECK_APP_MUSIC_POPUP_VISIBILITY";
    private static final String KEY_CHECK_APP_MOVIE_POPUP_VISIBILITY = "KEY_CHECK_APP_MOVIE_POPUP_VISIBILITY";
    private static final String KEY_CHECK_APP_DOCUMENT_POPUP_VISIBILITY = "KEY_CHECK_APP_DOCUMENT_POPUP_VISIBILITY";
    private static final String KEY_CHECK_APP_ZIP_POPUP_VISIBILITY = "KEY_CHECK_APP_ZIP_POPUP_VISIBILITY";
    
    public static final String KEY_PHONE_LTE_FREE_POPUP = "KEY_PHONE_LTE_FREE_POPUP";
    public static final String KEY_LTE_FREE_COACHMARK = "KEY_LTE_FREE_COACHMARK";
    
    private static final String KEY_SAFETY_GUIDE_POPUP = "KEY_SAFETY_GUIDE_POPUP";
    private static final String KEY_SAFETY_USER = "KEY_SAFETY_USER";
    
    private static final String KEY_LOCATION_CELL_ID = "KEY_LOCATION_CELL_ID";
    private static final String KEY_LOCATION_CELL_LATITUDE = "KEY_LOCATION_CELL_LATITUDE";
    private static final String KEY_LOCATION_CELL_LONGITUDE = "KEY_LOCATION_CELL_LONGITUDE";
    
    private static final String KEY_PENDING_MESSAGES = "KEY_PENDING_MESSAGES";
    
    private static final String KEY_SETTING_ETIQUETTE_TIME = "KEY_SETTING_ETIQUETTE_TIME";
    private static final String KEY_START_ETIQUETTE_TIME = "KEY_START_ETIQUETTE_TIME";
    private static final String KEY_END_ETIQUETTE_TIME = "KEY_END_ETIQUETTE_TIME";
    
    private static final String KEY_AUTOBACKUP_CONTACT = "KEY_AUTOBACKUP_CONTACT";
    private static final String KEY_AUTOBACKUP_CALL_HISTORY = "KEY_AUTOBACKUP_CALL_HISTORY";
    private static final String KEY_AUTOBACKUP_MESSAGE = "KEY_AUTOBACKUP_MESSAGE";
    private static final String KEY_AUTOBACKUP_CALENDAR = "KEY_AUTOBACKUP_CALENDAR";
    private static final String KEY_AUTOBACKUP_APPS = "KEY_AUTOBACKUP_APPS";

    private static final String KEY_MENUAL_BACKUP_CONTACT = "KEY_MENUAL_BACKUP_CONTACT";
    private static final String KEY_MENUAL_BACKUP_CALL_HISTORY = "KEY_MENUAL_BACKUP_CALL_HISTORY";
    private static final String KEY_MENUAL_BACKUP_MESSAGE = "KEY_MENUAL_BACKUP_MESSAGE";
    private static final String KEY_MENUAL_BACKUP_CALENDAR = "KEY_MENUAL_BACKUP_CALENDAR";
    private static final String KEY_MENUAL_BACKUP_APPS = "KEY_MENUAL_BACKUP_APPS";
    
    
    private static final String KEY_MENUAL_RESTORE_CONTACT = "KEY_MENUAL_RESTORE_CONTACT";
    private static final String KEY_MENUAL_RESTORE_CALL_HISTORY = "KEY_MENUAL_RESTORE_CALL_HISTORY";
    private static final String KEY_MENUAL_RESTORE_MESSAGE = "KEY_MENUAL_RESTORE_MESSAGE";
    private static final String KEY_MENUAL_RESTORE_CALENDAR = "KEY_MENUAL_RESTORE_CALENDAR";
    private static final String KEY_MENUAL_RESTORE_APPS = "KEY_MENUAL_RESTORE_APPS";    
    
    private static final String KEY_ESSENTIAL_PERMISSION_AGREE = "KEY_ESSENTIAL_PERMISSION_AGREE";
    
    private static final String KEY_SMART_BACKUP_RESTORE_GUIDE = "KEY_SMART_BACKUP_RESTORE_GUIDE";
    private static final String KEY_SMART_BACKUP_DEFAULT_SMS_APP = "KEY_SMART_BACKUP_DEFAULT_SMS_APP";    
    private static final String KEY_SMART_BACKUP_TIME = "KEY_SMART_BACKUP_TIME";	

    private static final String KEY_USE_LOCK_SCREEN_MUSIC_PLAYER_ON_OFF ="KEY_USE_LOCK_SCREEN_MUSIC_PLAYER_ON_OFF";
    
    private static final String KEY_GOOGLE_ONE_MIGRATION = "KEY_GOOGLE_ONE_MIGRATION";
    
	/**
	 * Stores the user id for the album migration as given, null included; the getter reads null
	 * while nothing has been saved.
	 */
	public static void setUserIdForMyAlbumMigrate(Context context, String userID){
		putString(context, PREFERENCE_NAME, KEY_USER_ID_FOR_MYALBUM_MIGRATE, userID);
	}

	public static String getUserIdForMyAlbumMigrate(Context context){
		String result = null;
		result = getString(context, PREFERENCE_NAME, KEY_USER_ID_FOR_MYALBUM_MIGRATE, null);
		return result;
	}

	
	public static void setMyAlbumMigrateDone(Context context, boolean isDone){
		putBoolean(context, PREFERENCE_NAME, KEY_MY_ALBUM_MIGRATE_DONE, isDone);
	}

	/**
	 * Reads false until setMyAlbumMigrateDone stores true, so a fresh install counts as not yet
	 * migrated.
	 */
	public static boolean getMyAlbumMigrateDone(Context context){
		boolean result = false;
		result = getBoolean(context, PREFERENCE_NAME, KEY_MY_ALBUM_MIGRATE_DONE, false);
		return result;
	}	
    
    public static void setLocalMusicVolume(Context context, int volume){
        putInt(context, PREFERENCE_NAME, KEY_LOCAL_MUSIC_VOLUME, volume);
    }

    /**
     * Volume is stored as the int passed, with no range check here; it reads 0 until first saved.
     */
    public static int getLocalMusicVolume(Context context){
        int result = 0;
        result = getInt(context, PREFERENCE_NAME, KEY_LOCAL_MUSIC_VOLUME, 0);
        return result;
    }
	
    public static void setApplicationVerCode(Context context, int verCode){
        putInt(context, PREFERENCE_NAME, KEY_APPLICATION_VERCODE, verCode);
    }

    /**
     * Reads 0 while nothing has been saved, so any real version code compares greater than the
     * unset value.
     */
    public static int getApplicationVerCode(Context context){
        int result = 0;
        result = getInt(context, PREFERENCE_NAME, KEY_APPLICATION_VERCODE, 0);
        return result;
    }
    
    /**
     * Stores the given int as the splash rotation count despite the parameter name; the getter
     * reads 0 until the first write.
     */
    public static void setSplashRotationCount(Context context, int verCode){
        putInt(context, PREFERENCE_NAME, KEY_SPLASH_ROTATION, verCode);
    }

    public static int getSplashRotationCount(Context context){
        int result = 0;
        result = getInt(context, PREFERENCE_NAME, KEY_SPLASH_ROTATION, 0);
        return result;
    }
    
	public static void setApplicationVersion(Context context, String version){
		putString(context, PREFERENCE_NAME, KEY_APPLICATION_VERSION, version);
	}

	/**
	 * The version string reads null while unset, so callers must handle null before comparing it.
	 */
	public static String getApplicationVersion(Context context){
		String result = null;
		result = getString(context, PREFERENCE_NAME, KEY_APPLICATION_VERSION, null);
		return result;
	}
	
	/**
	 * The token is stored as given, without the Crypto step used for session ids below; it reads
	 * null until saved.
	 */
	public static void setKakaoToken(Context context, String token){
        putString(context, PREFERENCE_NAME, KEY_KAKAOTALK_TOKEN, token);
    }

    public static String getKakaoToken(Context context){
        String result = null;
        result = getString(context, PREFERENCE_NAME, KEY_KAKAOTALK_TOKEN, null);
        return result;
    } 
    
    
    /**
     * Takes no value: it writes false to HOME_NEW_ICON every time, so the flag moves once from its
     * default of true. The result is whatever putBoolean reported, true on a successful write.
     */
    public static boolean setNewIconInfo(Context context) {
    	boolean result = false;
    	
    	if(true == putBoolean(context, PREFERENCE_NAME, "HOME_NEW_ICON", false)) {
    		result = true;
    	}
    	
    	return result;
    }
    
    /**
     * Reads HOME_NEW_ICON straight from the platform SharedPreferences rather than through the
     * base helpers, with true as the fallback. The HOME_PREF file is opened only if the
     * PREFERENCE_NAME lookup returns null, and if both return null the method returns true.
     */
    public static boolean getNewIconInfo(Context context) {
    	boolean result = true;
    	
    	SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    	if(null == pref) {
    		pref = context.getSharedPreferences("HOME_PREF", Context.MODE_PRIVATE);
			if(null == pref) {
				return result;
			}
			 result = pref.getBoolean("HOME_NEW_ICON", true);
    	}else {
    		 result = pref.getBoolean("HOME_NEW_ICON", true);
		}
    	
    	return result;
    }
    
    /**
     * Writes the count under the literal key HOME_CATEGORY_NUMBER and returns putInt's result; the
     * getter reads 0 when nothing was stored.
     */
    public static boolean setCategoryNumber(Context context, int count) {
    	boolean result = false;
    	
    	if(true == putInt(context, PREFERENCE_NAME, "HOME_CATEGORY_NUMBER", count)) {
    		result = true;
    	}
    	
    	return result;
    }
    
    public static int getCategoryNumber(Context context) {
    	int result = 0;
    	
    	result = getInt(context, PREFERENCE_NAME, "HOME_CATEGORY_NUMBER", 0);
    	
    	return result;
    }
    
    public static void setPreLoginRecord(Context context, boolean record){
        putBoolean(context, PREFERENCE_NAME, KEY_PRE_LOGIN_RECORD_TOKEN, record);
    }
    
    /**
     * Reads true until false is stored, so a device with no saved value is treated as having the
     * pre-login record.
     */
    public static boolean getPreLoginRecord(Context context){
        boolean result = true;
        result = getBoolean(context, PREFERENCE_NAME, KEY_PRE_LOGIN_RECORD_TOKEN, true);
        return result;
    }
    public static void setBadgeCountRecord(Context context, boolean record){
        putBoolean(context, PREFERENCE_NAME, KEY_BADGE_RECORD, record);
    }
    
    /**
     * Reads false until the badge record flag is stored as true.
     */
    public static boolean getBadgeCountRecord(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_BADGE_RECORD, false);
        return result;
    }
    
    /**
     * The playlist-max notice is on by default: the read falls back to true until a false is
     * stored.
     */
    public static boolean isMusicPlayListMaxNoticeEnabled(Context context){
        return getBoolean(context, PREFERENCE_NAME, KEY_MUSIC_PLAYLIST_MAX_NOTICE, true);
    }

    public static void setMusicPlayListMaxNoticeEnabled(Context context, boolean isEnabled){
        putBoolean(context, PREFERENCE_NAME, KEY_MUSIC_PLAYLIST_MAX_NOTICE, isEnabled);
    }
	
	public static void setKakaoNo(Context context, String no){
        putString(context, PREFERENCE_NAME, KEY_KAKAOTALK_NO, no);
    }

    /**
     * The number string reads null until saved, like the token above it.
     */
    public static String getKakaoNo(Context context){
        String result = null;
        result = getString(context, PREFERENCE_NAME, KEY_KAKAOTALK_NO, null);
        return result;
    }  
    
	/**
	 * The id and its save time are kept under separate keys and written by separate calls, so they
	 * only match when a caller sets both; the time reads 0 until set.
	 */
	public static void setAgentImoryId(Context context, String id){
        putString(context, PREFERENCE_NAME, KEY_IMORY_ID, id);
    }

	public static String getAgentImoryId(Context context){
        String result = null;
        result = getString(context, PREFERENCE_NAME, KEY_IMORY_ID, null);
        return result;
    }	
	public static void setAgentImoryIdTime(Context context, long time){
        putLong(context, PREFERENCE_NAME, KEY_IMORY_ID_SAVE_TIME, time);
    }
	public static long getAgentImoryIdTime(Context context){
        long result = 0;
        result = getLong(context, PREFERENCE_NAME, KEY_IMORY_ID_SAVE_TIME, 0);
        return result;
    }	
	
    
    public static void setInitSetting(Context context, boolean isInit){
        putBoolean(context, PREFERENCE_NAME, KEY_SETTING_MENU_INIT, isInit);
    }

    /**
     * Reads false until the settings menu has been marked initialised with setInitSetting(true).
     */
    public static boolean getInitSetting(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_SETTING_MENU_INIT, false);
        return result;
    }
	
	public static void setKakaoAccountLinkRecord(Context context, boolean record){
        putBoolean(context, PREFERENCE_NAME, KEY_KAKAO_ACCOUNT_LINK_RECORD, record);
    }

    /**
     * Account-link flag; reads false until stored.
     */
    public static boolean getKakaoAccountLinkRecord(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_KAKAO_ACCOUNT_LINK_RECORD, false);
        return result;
    }  
    
    public static void setMusicPlayerRepeat(Context context, int repeatMode){
        putInt(context, PREFERENCE_NAME, KEY_MUSIC_PLAYER_REPEAT, repeatMode);
    }

    /**
     * Reads -1 while no repeat mode has been saved, which lets callers tell "never set" apart from
     * any stored mode.
     */
    public static int getMusicPlayerRepeat(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_MUSIC_PLAYER_REPEAT, -1);
        return result;
    }
    
    public static void setMusicPlayerShuffle(Context context, boolean shuffle){
        putBoolean(context, PREFERENCE_NAME, KEY_MUSIC_PLAYER_SHUFFLE, shuffle);
    }

    /**
     * Shuffle reads false until stored.
     */
    public static boolean isMusicPlayerShuffle(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_MUSIC_PLAYER_SHUFFLE, false);
        return result;
    }
    
    public static void setAutoUpdateSetting(Context context, boolean isAutoUpdate){
        putBoolean(context, PREFERENCE_NAME, KEY_AUTO_UPDATE_SETTING, isAutoUpdate);
    }
    
    /**
     * Auto update is treated as on until a false is stored.
     */
    public static boolean getAutoUpdateSetting(Context context){
        boolean result = true;
        result = getBoolean(context, PREFERENCE_NAME, KEY_AUTO_UPDATE_SETTING, true);
        return result;
    }
    
    public static void setContextAwareRequestLocation(Context context, boolean request){
        putBoolean(context, PREFERENCE_NAME, KEY_CONTEXT_AWARE_REQUEST_LOCATION, request);
    }
    
    /**
     * Location request flag; reads false until stored.
     */
    public static boolean getContextAwareRequestLocation(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_CONTEXT_AWARE_REQUEST_LOCATION, false);
        return result;
    }   
    
    public static void setContextAwareRequestPerson(Context context, boolean request){
        putBoolean(context, PREFERENCE_NAME, KEY_CONTEXT_AWARE_REQUEST_PERSON, request);
    }
    
    /**
     * Person request flag; reads false until stored.
     */
    public static boolean getContextAwareRequestPerson(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_CONTEXT_AWARE_REQUEST_PERSON, false);
        return result;
    }    
    
    public static void setScreenLockSetting(Context context, boolean lock){
        putBoolean(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_SETTING, lock);
    }
    
    /**
     * The screen-lock flag and the decode flag below both read false until stored, and they are
     * independent keys.
     */
    public static boolean getScreenLockSetting(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_SETTING, false);
        return result;
    }  
    
    public static void setScreenLockDecodeSetting(Context context, boolean decode){
        putBoolean(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_DECODE_SETTING, decode);
    }
    
    public static boolean getScreenLockDecodeSetting(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_DECODE_SETTING, false);
        return result;
    }  
    
    public static void setScreenLockNum(Context context, String num){
        putString(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_NUM, num);
    }
    
    /**
     * The lock number string is kept as given and reads null when nothing was saved, so callers
     * should check for null before comparing.
     */
    public static String getScreenLockNum(Context context){
        String result = null;
        result = getString(context, PREFERENCE_NAME, KEY_SCREEN_LOCK_NUM, null);
        return result;
    }     

    public static void setAutoBackupPopupvisibility(Context context, boolean isVisible) {
        putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_POPUP_VISIBILITY, isVisible);
    }
    
    /**
     * The auto-backup popup counts as visible until a false is stored.
     */
    public static boolean getAutoBackupPopupvisibility(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_POPUP_VISIBILITY, true);
    }
    
    public static void setAdPlatformTimeCheck(Context context, String check){
        putString(context, PREFERENCE_NAME, KEY_AD_PLATFORM_TIME_CHECK, check);
    }
    
    /**
     * Reads an empty string, not null, while nothing has been saved.
     */
    public static String getAdPlatformTimeCheck(Context context){
        String result = "";
        result = getString(context, PREFERENCE_NAME, KEY_AD_PLATFORM_TIME_CHECK, "");
        return result;
    }
    
    public static void setAdPlatformGNBSetting(Context context, boolean isGNB){
        putBoolean(context, PREFERENCE_NAME, KEY_AD_PLATFORM_GNB_SETTING, isGNB);
    }
    
    /**
     * Unset reads true; the false in the local variable is overwritten by the read and never
     * returned.
     */
    public static boolean getAdPlatformGNBSetting(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_AD_PLATFORM_GNB_SETTING, true);
        return result;
    }
    
    public static void setAdPlatformPositionXCloud(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_CLOUD, position);
    }

    /**
     * Every ad x or y position per screen is its own int key that reads -1 until saved, so -1
     * marks a position never stored; x and y are written independently and one can be set without
     * the other.
     */
    public static int getAdPlatformPositionXCloud(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_CLOUD, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionYCloud(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_CLOUD, position);
    }

    public static int getAdPlatformPositionYCloud(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_CLOUD, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionXExplorer(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_EXPLORER, position);
    }

    public static int getAdPlatformPositionXExplorer(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_EXPLORER, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionXView(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_VIEW, position);
    }

    public static int getAdPlatformPositionXView(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_VIEW, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionYExplorer(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_EXPLORER, position);
    }

    public static int getAdPlatformPositionYExplorer(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_EXPLORER, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionYView(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_VIEW, position);
    }

    public static int getAdPlatformPositionYView(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_VIEW, -1);
        return result;
    } 
    
    public static void setAdPlatformPositionXHome(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_HOME, position);
    }

    public static int getAdPlatformPositionXHome(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_X_POSTION_HOME, -1);
        return result;
    }
    
    public static void setAdPlatformPositionYHome(Context context, int position){
        putInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_HOME, position);
    }

    public static int getAdPlatformPositionYHome(Context context){
        int result = -1;
        result = getInt(context, PREFERENCE_NAME, KEY_AD_Y_POSTION_HOME, -1);
        return result;
    }    
    
    public static void setAdPlatformInstallPackageName(Context context, String packgage_name){
        putString(context, PREFERENCE_NAME, KEY_AD_INSTALL_PACKAGE_NAME, packgage_name);
    }

    /**
     * Reads an empty string when no package name has been saved.
     */
    public static String getAdPlatformInstallPackageName(Context context){
        String result = "";
        result = getString(context, PREFERENCE_NAME, KEY_AD_INSTALL_PACKAGE_NAME, "");
        return result;
    }  
    
    public static void setAdPlatformImageClicked(Context context, boolean isClicked){
        putBoolean(context, PREFERENCE_NAME, KEY_AD_CLICK_ICON, isClicked);
    }
    
    /**
     * Clicked flag; reads false until stored.
     */
    public static boolean getAdPlatformImageClicked(Context context){
        boolean result = false;
        result = getBoolean(context, PREFERENCE_NAME, KEY_AD_CLICK_ICON, false);
        return result;
    }
    
    public static void setAdPlatformFlowType(Context context, String type){
        putString(context, PREFERENCE_NAME, KEY_AD_PLATFORM_FLOW, type);
    }
    
    /**
     * Flow type string; reads empty until stored.
     */
    public static String getAdPlatformFlowType(Context context){
        String result = "";
        result = getString(context, PREFERENCE_NAME, KEY_AD_PLATFORM_FLOW, "");
        return result;
    }
    
    public static void setAdPlatformImagevisibility(Context context, boolean isVisible) {
        putBoolean(context, PREFERENCE_NAME, KEY_AD_PLATFORM_VISIBILITY, isVisible);
    }
    
    /**
     * The ad image counts as visible until a false is stored.
     */
    public static boolean getAdPlatformImagevisibility(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_AD_PLATFORM_VISIBILITY, true);
    }
    
    /**
     * One flag per package: the key is the base key, File.separator and the package name joined,
     * so for package a.b the key becomes the base key, a slash and a.b; the getter must be passed
     * the same package name to find it.
     */
    public static void setUplusServiceAppInstallPopupvisibility(Context context, boolean isVisible, String packageName) {
        putBoolean(context, PREFERENCE_NAME, KEY_UBOX_SERVICE_APP_INSTALL_POPUP_VISIBILITY + File.separator + packageName, isVisible);
    }
    
    /**
     * Reads true for any package that has no stored flag, so a popup shows until it is hidden for
     * that package.
     */
    public static boolean getUplusServiceAppInstallPopupvisibility(Context context, String packageName) {
        return getBoolean(context, PREFERENCE_NAME, KEY_UBOX_SERVICE_APP_INSTALL_POPUP_VISIBILITY + File.separator + packageName, true);
    }
    
    public static void setLastPlayedMusicId(Context context, long whichMusic) {
        putLong(context, PREFERENCE_NAME, KEY_LAST_PLAYED_MUSIC_DBID, whichMusic);
    }
    
    /**
     * Reads -1 while no track id has been saved.
     */
    public static long getLastPlayedMusicId(Context context) {
        return getLong(context, PREFERENCE_NAME, KEY_LAST_PLAYED_MUSIC_DBID, -1);
    }
    
    public static void setEncryptImoryId(Context context, boolean IsEncrypt) {
        putBoolean(context, PREFERENCE_NAME, KEY_IMORYID_ENCRYPT, IsEncrypt);
    }
    
    /**
     * Reads false until stored as true.
     */
    public static boolean getEncryptImoryId(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_IMORYID_ENCRYPT, false);
    }
    
    public static void setIsPlaying(Context context, boolean IsPlaying) {
        putBoolean(context, PREFERENCE_NAME, KEY_MUSIC_ISPLAYING, IsPlaying);
    }
    
    /**
     * Playing flag; reads false until stored, so after a fresh install nothing is reported as
     * playing.
     */
    public static boolean getIsPlaying(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_MUSIC_ISPLAYING, false);
    }  
    
    public static void setLockScreenPlayerReceiverStatus(Context context, boolean status) {
        putBoolean(context, PREFERENCE_NAME, KEY_LOCK_SCREEN_MUSIC_PLAYER_RECEIVER_STATUS, status);
    }
    
    /**
     * Receiver status reads false until stored.
     */
    public static boolean getLockScreenPlayerReceiverStatus(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_LOCK_SCREEN_MUSIC_PLAYER_RECEIVER_STATUS, false);
    }    
    
    public static void setLockScreenPlayerUse(Context context, boolean use) {
        putBoolean(context, PREFERENCE_NAME, KEY_USE_LOCKSCREENPLAYER, use);
    }
    
    /**
     * The lock-screen player counts as in use until a false is stored.
     */
    public static boolean getLockScreenPlayerUse(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_USE_LOCKSCREENPLAYER, true);
    }     
    
    public static void setMusicAlarmAlert(Context context, boolean value) {
        putBoolean(context, PREFERENCE_NAME, KEY_USE_MUSIC_ALARM_ALERT, value);
    }
    
    /**
     * Music alarm alert reads false until stored.
     */
    public static boolean getMusicAlarmAlert(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_USE_MUSIC_ALARM_ALERT, false);
    }  
    
    public static void setLastNotiNum(Context context, int num) {
        putInt(context, PREFERENCE_NAME, KEY_LAST_RECEIVED_NOTI_NUMBER, num);
    }
    
    /**
     * Reads -1 while no notification number has been saved.
     */
    public static int getLastNotiNum(Context context) {
        return getInt(context, PREFERENCE_NAME, KEY_LAST_RECEIVED_NOTI_NUMBER, -1);
    } 
    
    public static void setStatusModal(Context context, boolean isModal) {
        putBoolean(context, PREFERENCE_NAME, KEY_STATUS_MODAL, isModal);
    }
    
    /**
     * Modal flag; reads false until stored.
     */
    public static boolean getStatusModal(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_STATUS_MODAL, false);
    }
    
    public static void setLastLoginDateByUser(Context context, String date) {
        putString(context, PREFERENCE_NAME, KEY_LAST_LOGIN_DATE_BY_USER, date);
    }
    
    /**
     * The date string is stored as given and reads null until saved.
     */
    public static String getLastLoginDateByUser(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_LAST_LOGIN_DATE_BY_USER, null);
    }
    
    /**
     * Returns false without writing for a null Context; otherwise it returns putInt's result.
     * Because of the remap below, a value written through this method is never DAS_LOGIN_TYPE_CTN.
     */
    public static boolean setDasLoginType(Context context, int type){
        if(null == context) 
            return false;
        // type 3 is stored as 1
        if(OneIdMgr.DAS_LOGIN_TYPE_CTN == type){
            return putInt(context, PREFERENCE_NAME, KEY_DAS_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_AUTO);
        }
        else{
            return putInt(context, PREFERENCE_NAME, KEY_DAS_LOGIN_TYPE, type);
        }                
    }
    
    /**
     * A null Context and an unset slot both yield OneIdMgr.DAS_LOGIN_TYPE_DEFAULT.
     */
    public static int getDasLoginType(Context context){
        if(null == context) 
            return OneIdMgr.DAS_LOGIN_TYPE_DEFAULT;
        else
            return getInt(context, PREFERENCE_NAME, KEY_DAS_LOGIN_TYPE, OneIdMgr.DAS_LOGIN_TYPE_DEFAULT);
    }
    
    /**
     * Stores the session id encrypted with Crypto.encryptAES under the CA21 slot.
     * getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) reads it back.
     */
    public static void setSessionID(Context context, String sessionID){
        // A null Context logs and returns without touching the stored id.
        if(null == context) {
            UBLog.e("ONEID", "setSessionID Error. Context is null.");
            return;
        }
        
        // A null or empty id is not removed; it is replaced by an empty string and still passed
        // through encryption, so the slot is overwritten rather than cleared.
        if(TextUtils.isEmpty(sessionID)) {
            UBLog.e("ONEID", "setSessionID Error. sessionId is empty.");
            sessionID = "";
        }
        
        // If encryptAES throws, outStr stays empty and the empty string is what gets stored;
        // getSessionId then returns that empty value without trying to decrypt it.
        String outStr = "";
        try {
	        outStr = Crypto.encryptAES(sessionID, null);
		} catch (Exception e) {
			UBLog.e("ONEID", "setSessionID Error. encrypt Exception.");
			e.printStackTrace();
		}       
        
        putString(context, PREFERENCE_NAME, KEY_SESSION_ID_CA21, outStr);
    }
	
    /**
     * Same steps as setSessionID, with the same logging and fallbacks, but it writes to
     * KEY_SESSION_ID, the slot getSessionId reads for server numbers other than
     * CLOUDAUTH_SERVER_21.
     */
    public static void setSessionID_CA20(Context context, String sessionID){
        if(null == context) {
            UBLog.e("ONEID", "setSessionID_CA20 Error. Context is null.");
            return;
        }
        
        if(TextUtils.isEmpty(sessionID)) {
            UBLog.e("ONEID", "setSessionID_CA20 Error. sessionId is empty.");
            sessionID = "";
        }
            
        String outStr = "";
        try {
            outStr = Crypto.encryptAES(sessionID, null);
        } catch (Exception e) {
            UBLog.e("ONEID", "setSessionID_CA20 Error. encrypt Exception.");
            e.printStackTrace();
        }
        
        putString(context, PREFERENCE_NAME, KEY_SESSION_ID, outStr);
    }
	
    /**
     * Picks the slot by server number, reads the encrypted text and decrypts it. A null Context
     * returns an empty string; a decryption error is logged and also gives an empty string.
     */
    public static String getSessionId(Context context, int certiSrvNo){
        if(null == context) {
           UBLog.e("ONEID", "getSessionId Error. Context is null. authServer : " + certiSrvNo);
           return "";
        }
        String outStr = "";
        String sessionID = "";
        
        // Only an exact match with CLOUDAUTH_SERVER_21 reads the CA21 slot; any other number,
        // including an unknown one, reads the slot written by setSessionID_CA20.
        if(UBCaEnums.CLOUDAUTH_SERVER_21 == certiSrvNo){
            sessionID = getString(context, PREFERENCE_NAME, KEY_SESSION_ID_CA21, null);
        }
        else{
            sessionID = getString(context, PREFERENCE_NAME, KEY_SESSION_ID, null);
        }
        
        // An empty or missing value is returned exactly as read, so a slot never stored can come
        // back as the null fallback passed above rather than as an empty string.
        if(TextUtils.isEmpty(sessionID)) {
            UBLog.e("ONEID", "getSessionId Error. sessionId is empty. authServer : " + certiSrvNo);
            return sessionID;
        }
        
        try {
            outStr = Crypto.decryptAES(sessionID, null);
        } catch (Exception e) {
            UBLog.e("ONEID", "getSessionId Error. decrypt Exception. authServer : " + certiSrvNo);
            e.printStackTrace();
        }
                
        return outStr;
    }    
    
	
    /**
     * A null Context makes the setter a no-op and the getter return false; otherwise family mode
     * reads false until stored.
     */
    public static void setIsFamilyMode(Context context, boolean isFamily){
        if(null == context) 
            return;
        putBoolean(context, PREFERENCE_NAME, KEY_IS_FAMILY_MODE , isFamily);
    }
    
    public static boolean getIsFamilyMode(Context context){
        if(null == context) 
            return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_IS_FAMILY_MODE , false);
    }	
    
    /**
     * Mirrors setSessionID, with empty input stored as an encrypted empty string and an encryption
     * failure stored as an empty string, but it writes the family slot; its log messages name
     * setSessionID.
     */
    public static void setSessionIDFamily(Context context, String sessionID){
        if(null == context) {
            UBLog.e("ONEID", "setSessionID Error. Context is null.");
            return;
        }
        
        if(TextUtils.isEmpty(sessionID)) {
            UBLog.e("ONEID", "setSessionID Error. sessionId is empty.");
            sessionID = "";
        }
        
        String outStr = "";
        try {
            outStr = Crypto.encryptAES(sessionID, null);
        } catch (Exception e) {
            UBLog.e("ONEID", "setSessionID Error. encrypt Exception.");
            e.printStackTrace();
        }       
        
        putString(context, PREFERENCE_NAME, KEY_SESSION_ID_CA21_FAMILY, outStr);
    }
    
    /**
     * The server number is used only in the log text: the family slot is read whatever certiSrvNo
     * is. Empty values come back as read, and a decryption error gives an empty string.
     */
    public static String getSessionIdFamily(Context context, int certiSrvNo){
        if(null == context) {
           UBLog.e("ONEID", "getSessionId Error. Context is null. authServer : " + certiSrvNo);
           return "";
        }
        String outStr = "";
        String sessionID = "";
                     
        sessionID = getString(context, PREFERENCE_NAME, KEY_SESSION_ID_CA21_FAMILY, null);
        
        if(TextUtils.isEmpty(sessionID)) {
            UBLog.e("ONEID", "getSessionId Error. sessionId is empty. authServer : " + certiSrvNo);
            return sessionID;
        }
        
        try {
            outStr = Crypto.decryptAES(sessionID, null);
        } catch (Exception e) {
            UBLog.e("ONEID", "getSessionId Error. decrypt Exception. authServer : " + certiSrvNo);
            e.printStackTrace();
        }
                
        return outStr;
    }    
    
    public static void setUserIDFamily(Context context, String userID ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_USERINFO_USER_ID_FAMILY , userID);
    }
    
    /**
     * A null Context and an unset slot both give an empty string.
     */
    public static String getUserIDFamily(Context context ){
        if(null == context) 
            return "";        
        return getString(context, PREFERENCE_NAME, KEY_USERINFO_USER_ID_FAMILY , "");
    }    

    public static void setSessionTypeFamily(Context context, String type ){
        if(null == context) 
            return;  
        putString(context, PREFERENCE_NAME, KEY_SESSION_TYPE_FAMILY, type);
        
    }    
    
    /**
     * Session type string; a null Context and an unset slot both give an empty string.
     */
    public static String getSessionTypeFamily(Context context ){
        if(null == context) 
            return "";        
        return getString(context, PREFERENCE_NAME, KEY_SESSION_TYPE_FAMILY , "");
    }     
    
    /**
     * Unlike the getter, the setter has no null-Context guard and hands the Context straight to
     * putLong.
     */
    public static void setCloudRootFolderID(Context context, long folderID){
        putLong(context, PREFERENCE_NAME, KEY_CLOUD_ROOT_FOLDER_ID, folderID);
    }
    
    /**
     * A null Context and an unset slot both give -1.
     */
    public static long getCloudRootFolderID(Context context){
        if(null == context) 
            return -1;
        return getLong(context, PREFERENCE_NAME, KEY_CLOUD_ROOT_FOLDER_ID , -1);
    }    
    
    /**
     * A null Context returns without writing. A null or empty key is encrypted as an empty string,
     * and if encryption throws the empty encStr is stored instead.
     */
    public static void setDasSSOKey(Context context, String ssoKey)
    {
        if(null == context) 
            return;
        
        String encStr = "";
        try {
            if(TextUtils.isEmpty(ssoKey))
                encStr = Crypto.encryptAES("", null);
            else
                encStr = Crypto.encryptAES(ssoKey, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        putString(context, PREFERENCE_NAME, KEY_DAS_SSO_KEY, encStr);
    }
    
    /**
     * A null Context returns an empty string; an empty or missing stored value is returned as
     * read, possibly the null fallback; a decryption error gives an empty string.
     */
    public static String getDasSSOKey(Context context)
    {
        String outStr = "";
        if(null == context)
            return outStr;
        
        String encKey = getString(context, PREFERENCE_NAME, KEY_DAS_SSO_KEY, null);
        
        if (TextUtils.isEmpty(encKey))
            return encKey;
        
        try {
            outStr = Crypto.decryptAES(encKey, null);
        } catch (Exception e) {
            e.printStackTrace();
        }               
        return outStr;
    }
    /**
     * These OneID setters all ignore a null Context. Of their getters, getOneID and getOneIDKey
     * return an empty string for a null Context, while those from getOneIDServiceKey onward pass
     * the Context straight to getString; every one reads an empty string when unset.
     */
    public static void setOneID(Context context, String oneID ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_USER_ID , oneID);
    }
    
    public static String getOneID(Context context ){
        if(null == context) 
            return "";        
        return getString(context, PREFERENCE_NAME, KEY_ONEID_USER_ID , "");
    }     

    
    public static void setOneIDKey(Context context, String oneIDkey ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_ONEID_KEY , oneIDkey);
    }
    
    public static String getOneIDKey(Context context ){
        if(null == context) 
            return "";        
        return getString(context, PREFERENCE_NAME, KEY_ONEID_ONEID_KEY , "");
    }      

    public static void setOneIDServiceKey(Context context, String serviceKey ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_SERVICE_KEY , serviceKey);
    }

    public static String getOneIDServiceKey(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_ONEID_SERVICE_KEY , "");
    } 

    public static void setOneIDUserCI(Context context, String userCI ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_USER_CI , userCI);
    }

    public static String getOneIDUserCI(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_ONEID_USER_CI , "");
    } 

    public static void setOneIDUserEntryNo(Context context, String entryNo ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_USER_ENTRYNO , entryNo);
    }

    public static String getOneIDUserEntryNo(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_ONEID_USER_ENTRYNO , "");
    } 

    public static void setOneIDUserCTN(Context context, String userCTN ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_USER_CTN , userCTN);
    }

    public static String getOneIDUserCTN(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_ONEID_USER_CTN , "");
    }     
    
    public static void setOneIDLgtType(Context context, String lgtType ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_LGT_TYPE , lgtType);
    }

    public static String getOneIDLgtType(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_ONEID_LGT_TYPE , "");
    }     

    public static void setVTIDLoginCTN(Context context, String vtidLoginNo ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_VTID_LOGIN_CTN , vtidLoginNo);
    }
    
    public static String getVTIDLoginCTN(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_VTID_LOGIN_CTN , "");
    }       
    
    public static void setVTIDYN(Context context, String vtidYn ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_VTID_YN , vtidYn);
    }
    
    /**
     * True only when the stored text equals Y in either case; any other stored text and the unset
     * empty string give false.
     */
    public static boolean getVTIDYN( Context context ){
        return getString(context, PREFERENCE_NAME, KEY_VTID_YN , "").equalsIgnoreCase("Y");
    }   
    
    public static void setVTIDRqstRsnCd(Context context, String vtidRqstRsnCd ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_VTID_RQST_RSN_CD , vtidRqstRsnCd);
    }
    
    public static String getVTIDRqstRsnCd(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_VTID_RQST_RSN_CD , "");
    }      
    
    public static void setOneIdChangePopupvisibility(Context context, boolean isVisible) {
        if(null == context) 
            return;
        
        putBoolean(context, PREFERENCE_NAME, KEY_ONEID_CHANGE_POPUP_VISIBILITY, isVisible);
    }
    
    /**
     * True while the flag is unset or stored as true. Once it is false, the popup comes back a day
     * after the time saved by setPopupViewSaveTime; a null Context returns true.
     */
    public static boolean getOneIdChangePopupvisibility(Context context) {
        if(null == context) 
            return true;
        
        if(getBoolean(context, PREFERENCE_NAME, KEY_ONEID_CHANGE_POPUP_VISIBILITY, true)){
            return true;
        }
        else{
            // The save time reads 0 if never set, and one day after 0 ms is long past, so a false
            // flag with no saved time still returns true.
            long popupSaveTime = getPopupViewSaveTime(context);
            long curTime = System.currentTimeMillis();
            
            Calendar calDate = Calendar.getInstance();
            calDate.setTimeInMillis(popupSaveTime);
            // Adding one DAY_OF_WEEK moves the calendar forward one day. Example: saved at 1,000
            // ms gives 86,401,000 ms, so the method returns false until the current time passes
            // that, ignoring any daylight-saving shift.
            calDate.add(Calendar.DAY_OF_WEEK, 1);
            
            if(calDate.getTimeInMillis() < curTime)
                return true;
            else
                return false;
        }
    }
    
    public static void setPopupViewSaveTime(Context context, long time) {
        if(null == context) 
            return;
        
        putLong(context, PREFERENCE_NAME, KEY_POPUP_VIEW_SAVE_TIME, time);
    }
    
    public static long getPopupViewSaveTime(Context context) {
        // Reads 0 until saved; getOneIdChangePopupvisibility is the reader that depends on it.
        return getLong(context, PREFERENCE_NAME, KEY_POPUP_VIEW_SAVE_TIME, 0);
    }
    
    public static void setOneIDChangeUser(Context context, String status ){
        if(null == context) 
            return;
        
        putString(context, PREFERENCE_NAME, KEY_ONEID_CHANGE_STATUS , status);
    }
    
    /**
     * Change-status string; a null Context and an unset slot both give an empty string.
     */
    public static String getOneIDChangeUser(Context context ){
        if(null == context) 
            return "";        
        return getString(context, PREFERENCE_NAME, KEY_ONEID_CHANGE_STATUS , "");
    }    
    
    public static void setOldIdAutologinAvailable(Context context, boolean status){
        if(null == context) 
            return;
        
        putBoolean(context, PREFERENCE_NAME, KEY_OLDID_LOGIN_TYPE , status);
    }
    
    /**
     * A null Context and an unset slot both give true, so old-id auto login counts as available
     * until a false is stored.
     */
    public static boolean getOldIdAutologinAvailable(Context context ){
        if(null == context) 
            return true;        
        return getBoolean(context, PREFERENCE_NAME, KEY_OLDID_LOGIN_TYPE , true);
    }          
    
    public static void setPushGWRegInfo(Context context, String gcmRegInfo ){
        putString(context, PREFERENCE_NAME, KEY_PUSH_GW_REGINFO , gcmRegInfo);
    }

    /**
     * Registration info and time are separate strings that read null until saved.
     */
    public static String getPushGWRegInfo(Context context ){
        return getString(context, PREFERENCE_NAME, KEY_PUSH_GW_REGINFO , null);
    }    
    
    public static String getPushGWRegTime(Context context){
        return getString(context, PREFERENCE_NAME, KEY_PUSH_GW_REGTIME , null);
    }    

    public static void setPushGWRegTime(Context context, String gcmRegTime){
        putString(context, PREFERENCE_NAME, KEY_PUSH_GW_REGTIME, gcmRegTime);
    }
		
    /**
     * The registration id reads an empty string, not null, while unset.
     */
    public static String getGcmRegId(Context context){
        return getString(context, PREFERENCE_NAME, KEY_GCM_REG_ID , "");
    }    

    public static void setGcmRegId(Context context, String gcmRegId){
        putString(context, PREFERENCE_NAME, KEY_GCM_REG_ID, gcmRegId);
    }

		/**
		 * Reads true until a false is stored.
		 */
		public static boolean getFcmIDDelete(Context context){
			return getBoolean(context, PREFERENCE_NAME, KEY_FCM_ID_DELETE, true);
		}

		public static void setFcmIDDelete(Context context, boolean delete){
			putBoolean(context, PREFERENCE_NAME, KEY_FCM_ID_DELETE, delete);
		}
    
    /**
     * Date string; reads null until saved.
     */
    public static String getLastTargetPushMsgShowedDate(Context context){
        return getString(context, PREFERENCE_NAME, KEY_LAST_TARGET_PUSH_SHOWED_DATE, null);
    }    

    public static void setLastTargetPushMsgShowedDate(Context context, String day){
        putString(context, PREFERENCE_NAME, KEY_LAST_TARGET_PUSH_SHOWED_DATE, day);
    }
    
    /**
     * Reads true while unset; this is the same key setAlarmSettingCloudService writes.
     */
    public static boolean getEncodingDoneNotice(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_HAND_ENCODING, true);
    }
    
    public static void setEncodingDoneNotice(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_HAND_ENCODING, boolVal);
    }
    
    public static void setSettingAlarmUploadCompletedPC(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM, boolVal);
    }
    
    /**
     * Reads true while unset; shares its key with setAlarmSettingCloudService.
     */
    public static boolean getSettingAlarmUploadCompletedPC(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM, true);
    }
    
    public static void setUboxUserName(Context context, String userName) {
        // The name goes to OneIdMgr.sendOneIdToast before it is stored, so that call runs on every
        // save.
        OneIdMgr.sendOneIdToast(context, "[App Save] userName : " + userName);

        putString(context, PREFERENCE_NAME, KEY_UBOX_USER_NAME, userName);
    }
    
    /**
     * Reads an empty string until a name is saved.
     */
    public static String getUboxUserName(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_UBOX_USER_NAME, "");
    }
    
    public static void setFirstDeletionStorePhoneMusicPlaylist(Context context, boolean isFirst){
        putBoolean(context, PREFERENCE_NAME, KEY_STORE_PHONE_MUSIC_PLAY_LIST_DELETION, isFirst);
    }
    
    /**
     * Reads true until a false is stored, so the first deletion counts as not yet done.
     */
    public static boolean isFirstDeletionStorePhoneMusicPlaylist(Context context){
        return getBoolean(context, PREFERENCE_NAME, KEY_STORE_PHONE_MUSIC_PLAY_LIST_DELETION, true);
    }
    
    public static void setMusicPurchaseVisivility(Context context, boolean isVisible){
        putBoolean(context, PREFERENCE_NAME, KEY_MY_ALBUM_PURCHASE_VISIVILITY, isVisible);
    }
    
    /**
     * Purchase section counts as visible until a false is stored.
     */
    public static boolean getMusicPurchaseVisivility(Context context){
        return getBoolean(context, PREFERENCE_NAME, KEY_MY_ALBUM_PURCHASE_VISIVILITY, true);
    }
    
    public static void checkMyAlbumPurchaseBox(Context context, boolean isCheck){
        putBoolean(context, PREFERENCE_NAME, KEY_MY_MUSIC_PURCHASE_BOX_MNET_INFO, isCheck);
    }
    
    /**
     * Check state reads false until checkMyAlbumPurchaseBox stores true.
     */
    public static boolean getCheckStateMyAlbumPurchaseBox(Context context){
        return getBoolean(context, PREFERENCE_NAME, KEY_MY_MUSIC_PURCHASE_BOX_MNET_INFO, false);
    }
    
    public static void setCloudSortValue(Context context, String cloudSortValue) {
        putString(context, PREFERENCE_NAME, KEY_CLOUD_SORT_VALUE, cloudSortValue);
    }
    
    /**
     * Reads back the fixed literal shown whenever no sort value was saved; the stored and default
     * strings are passed on unchanged.
     */
    public static String getCloudSortValue(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_CLOUD_SORT_VALUE, "RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR");
    }
    
    /**
     * The caller chooses the key, so each distinct key keeps its own int; a key never written
     * reads 1.
     */
    public static void setPhotoSortValue(Context context, String valueKey, int photoSortValue) {
        putInt(context, PREFERENCE_NAME, valueKey, photoSortValue);
    }
    
    public static int getPhotoSortValue(Context context, String valueKey) {
        return getInt(context, PREFERENCE_NAME, valueKey, 1);
    }
    
    /**
     * Same per-key scheme as the photo sort methods but with string values; a key never written
     * reads R.
     */
    public static void setVideoSortValue(Context context, String key, String cloudSortValue) {
        putString(context, PREFERENCE_NAME, key, cloudSortValue);
    }
    public static String getVideoSortValue(Context context, String key) {
        return getString(context, PREFERENCE_NAME, key, "R");
    }
    
    public static void setExplorerSortValue(Context context, int option) {
        putInt(context, PREFERENCE_NAME, KEY_EXPLORER_SORT_VALUE, option);
    }
    
    /**
     * Explorer sort option reads 0 until saved.
     */
    public static int getExplorerSortValue(Context context) {
        return getInt(context, PREFERENCE_NAME, KEY_EXPLORER_SORT_VALUE, 0);
    }
    
    public static void setMusicWidgetBgOpacity(Context context, int percent) {
        putInt(context, PREFERENCE_NAME, KEY_MUSIC_WIDGET_BG_OPACITY, percent);
    }
    
    /**
     * Opacity is stored as the int given, with no range check here, and reads 0 until saved.
     */
    public static int getMusicWidgetBgOpacity(Context context) {
        return getInt(context, PREFERENCE_NAME, KEY_MUSIC_WIDGET_BG_OPACITY, 0);
    }
    
    public static void setUserID(Context context, String id){
        if(null == context)
            return;
        putString(context, PREFERENCE_NAME, KEY_USERINFO_USER_ID, id);
    }

    /**
     * A null Context and an unset slot both give an empty string.
     */
    public static String getUserID(Context context){
        if(null == context)
            return "";
        return getString(context, PREFERENCE_NAME, KEY_USERINFO_USER_ID, "");
    }    
    
    public static void setVideoAutoSmartEnc(Context context, String str) {
        putString(context, PREFERENCE_NAME, KEY_VIDEO_SMART_ENC_SET, str);
    }
    
    /**
     * The fallback text is loaded from resources before the read, so this getter needs a non-null
     * Context even when a value is stored.
     */
    public static String getVideoAutoSmartEnc(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_VIDEO_SMART_ENC_SET, context.getResources().getString(R.string.setting_auto_smart_enc_off));
    }
	
	public static void setMmsAutoDownload(Context context, boolean isAutoDownload) {
        putBoolean(context, PREFERENCE_NAME, KEY_MMS_AUTO_RECEIVE_SET, isAutoDownload);
    }
	
	/**
	 * MMS auto download is on until a false is stored.
	 */
	public static boolean getMmsAutoDownload(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_MMS_AUTO_RECEIVE_SET, true);
    }
	
    /**
     * Writes three slots from one flag: the encoding notice, the PC upload alarm, and the new-file
     * notice as 1 for true and 2 for false. Those slots also have their own setters, so later
     * single writes can leave them out of step.
     */
    public static void setAlarmSettingCloudService(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_HAND_ENCODING, boolVal);
    	putBoolean(context, PREFERENCE_NAME, KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM, boolVal);
    	putInt(context, PREFERENCE_NAME, KEY_NEW_FILE_NOTICE, boolVal == true ? 1 : 2);
    }
    
    /**
     * Reports true when any one of the three cloud alarm slots is still on. Each slot falls back
     * to on, so a fresh install returns true.
     */
    public static boolean getAlarmSettingCloudService(Context context) {
    	boolean initVal = false;
    	
    	boolean encodingDoneNotice = getBoolean(context, PREFERENCE_NAME, KEY_HAND_ENCODING, true);
    	int newFileNotice = getInt(context, PREFERENCE_NAME, KEY_NEW_FILE_NOTICE, 1);
    	boolean settingUploadCompletdPClamNotice = getBoolean(context, PREFERENCE_NAME, KEY_SETTING_PC_UPLOAD_COMPLETED_ALARM, true);

    	// Example: encoding off, upload alarm off, new-file notice 1 gives true through the middle
    	// test; only false, false and 2 together reach the false return.
    	if( encodingDoneNotice == true || newFileNotice != 2 || settingUploadCompletdPClamNotice == true){
    		initVal = true;
    		UBLog.d("","return true");
    		return initVal;
    	}
    	
    	UBLog.d("","return false");
    	return initVal;
    }
    /**
     * Sets all three news detail alarms to the same value; the individual setters below change one
     * at a time.
     */
    public static void setAlarmSettingNews(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME,  KEY_ALARM_SETTING_DETAIL_CLOUD, boolVal);
    	putBoolean(context, PREFERENCE_NAME,  KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO, boolVal);
    	putBoolean(context, PREFERENCE_NAME,  KEY_ALARM_SETTING_DETAIL_UPLUS_SVC, boolVal);
    }

    /**
     * The three news detail alarms one by one; each reads true while unset, as in
     * getAlarmSettingNews.
     */
    public static void setAlarmSettingDetailCloud(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_CLOUD, boolVal);
    }

    public static boolean getAlarmSettingDetailCloud(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_CLOUD, true);
    }

    public static void setAlarmSettingDetailUplusPhoto(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO, boolVal);
    }

    public static boolean getAlarmSettingDetailUplusPhoto(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO, true);
    }

    public static void setAlarmSettingDetailUplusSVC(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_SVC, boolVal);
    }

    public static boolean getAlarmSettingDetailUplusSVC(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_SVC, true);
    }

    /**
     * The new-file notice on its own: 1 on, 2 off (unset reads 1), the value that
     * setAlarmSettingCloudService also writes.
     */
    public static void setNewFileNotice(Context context, int notice) {
    	putInt(context, PREFERENCE_NAME, KEY_NEW_FILE_NOTICE, notice);
    }

    /**
     * Reads 1 while unset, the value getAlarmSettingCloudService also uses as its fallback.
     */
    public static int getNewFileNotice(Context context) {
    	return getInt(context, PREFERENCE_NAME, KEY_NEW_FILE_NOTICE, 1);
    }

    /**
     * The server's auto GIF/collage setting: "Y" or "N" once fetched, "X" while never fetched.
     */
    public static void setAutoGIFCollageSetting(Context context, String setting) {
    	putString(context, PREFERENCE_NAME, KEY_AUTO_GIF_COLLAGE_SETTING, setting);
    }

    public static String getAutoGIFCollageSetting(Context context) {
    	return getString(context, PREFERENCE_NAME, KEY_AUTO_GIF_COLLAGE_SETTING, "X");
    }
    
    /**
     * Reports true when any of the three news detail alarms is on; each falls back to true, so
     * only three stored false values give false.
     */
    public static boolean getAlarmSettingNews(Context context) {
    	boolean initVal = false;
    	
    	boolean cloudAlarmSettingDetail = getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_CLOUD, true);
    	boolean uPlusPhotoAlarmSettingDetail = getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_PHOTO, true);
    	boolean uPlusSvcAlarmSettingDetail = getBoolean(context, PREFERENCE_NAME, KEY_ALARM_SETTING_DETAIL_UPLUS_SVC, true);

    	// Example: cloud false, photo false, service true returns true; all three false falls
    	// through to the false return.
    	if( cloudAlarmSettingDetail == true || uPlusPhotoAlarmSettingDetail == true || uPlusSvcAlarmSettingDetail == true){
    		initVal = true;
    		UBLog.d("","return true");
    		return initVal;
    	}
    	
    	UBLog.d("","return false");
    	return initVal;
    	
    }
    
    //recom info agree
    public static void setRecomInfoAgree(Context context, boolean boolVal) {
    	putBoolean(context, PREFERENCE_NAME, KEY_RECOM_INFO_AGREE, boolVal);
    }
    
    /**
     * Agreement reads true until a false is stored.
     */
    public static boolean getRecomInfoAgree(Context context) {
    	return getBoolean(context, PREFERENCE_NAME, KEY_RECOM_INFO_AGREE, true);
    }

   	/**
   	 * Writes through the platform editor directly, not the base helpers. commit() writes
   	 * synchronously on the calling thread. A null Context is not guarded, so the caller must pass
   	 * one.
   	 */
   	public static void setAutoLaunchAppPackageName(Context context, String packageName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			if(null == pref) return;
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_AUTO_LAUNCH_APP_PACKAGE_NAME, packageName);
		editor.commit();
	}

	/**
	 * Reads null while nothing has been saved; a null Context is not guarded here either.
	 */
	public static String getAutoLaunchAppPackageName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		if(null == pref) return null;
	    return pref.getString(KEY_AUTO_LAUNCH_APP_PACKAGE_NAME, null);
	}
	   
	public static void setMultiUploadSendCount(Context context, int cnt) {
		if(null == context) return;
		
		putInt(context, PREFERENCE_NAME, KEY_MULTI_UPLOAD_SEND_CNT, cnt);		
	}
	
	/**
	 * A null Context and an unset slot both give 1, so at least one upload slot is reported.
	 */
	public static int getMultiUploadSendCount(Context context) {
		if(null == context) return 1;
		
		return getInt(context, PREFERENCE_NAME, KEY_MULTI_UPLOAD_SEND_CNT, 1);		
	}
	
	public static void setMultiDownloadSendCount(Context context, int cnt) {
		if(null == context) return;
		
		putInt(context, PREFERENCE_NAME, KEY_MULTI_DOWNLOAD_SEND_CNT, cnt);		
	}
	
	/**
	 * Same rule as the upload count: 1 for a null Context and while unset.
	 */
	public static int getMultiDownloadSendCount(Context context) {
		if(null == context) return 1;
		
		return getInt(context, PREFERENCE_NAME, KEY_MULTI_DOWNLOAD_SEND_CNT, 1);
	}

	public static void setBackupCompletedTime(Context context, long time) {
		if(null == context) return;
					
		putLong(context, PREFERENCE_NAME, KEY_BACKUP_COMPLETED_TIME, time);		
	}
	
	/**
	 * Backup completion time reads 0 for a null Context and while unset.
	 */
	public static long getBackupCompletedTime(Context context) {
		if(null == context) return 0;
		
		return getLong(context, PREFERENCE_NAME, KEY_BACKUP_COMPLETED_TIME, 0);		
	}    
	
		
    public static void setIntentTreeUri(Context context, String treeUri) {
        if(null == context) return;
        putString(context, PREFERENCE_NAME, KEY_URI_EXTERNAL_SD_CARD_ROOT, treeUri);
    }	
        
    /**
     * Returns null for a null Context and while no tree URI has been saved.
     */
    public static String getIntentTreeUri(Context context) {
        if(null == context) return null;
        return getString(context, PREFERENCE_NAME, KEY_URI_EXTERNAL_SD_CARD_ROOT, null);
    }  
    
    public static void setDoingLogin(Context context, boolean doing) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_DOING_LOGIN, doing);
    }    
        
    /**
     * The two fallbacks differ: a null Context returns true, as if a login were running, while an
     * unset slot returns false.
     */
    public static boolean getDoingLogin(Context context) {
        if(null == context) return true;
        return getBoolean(context, PREFERENCE_NAME, KEY_DOING_LOGIN, false);
    }
    
    public static void setChangePasswordPopupTime(Context context, long time) {
        if(null == context) return;
        putLong(context, PREFERENCE_NAME, KEY_CHANGE_PASSWORD_POPUP_TIME, time);
    }    
        
    /**
     * Unlike its setter, this getter has no null-Context guard; unset reads 0.
     */
    public static long getChangePasswordPopupTime(Context context) {
        return getLong(context, PREFERENCE_NAME, KEY_CHANGE_PASSWORD_POPUP_TIME, 0);
    }       
    
    public static void setChangePasswordPopupCheckable(Context context, boolean checkable) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_CHANGE_PASSWORD_POPUP_CHECKABLE, checkable);
    }    
        
    /**
     * Checkable flag; false for a null Context and while unset.
     */
    public static boolean getChangePasswordPopupCheckable(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_CHANGE_PASSWORD_POPUP_CHECKABLE, false);
    }  
	
    public static void setLoginBlockPopupVisible(Context context, boolean checkable) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_LOGIN_BLOCK_POPUP_VISIBLE, checkable);
    }    
        
    /**
     * Login block popup flag; false for a null Context and while unset.
     */
    public static boolean getLoginBlockPopupVisible(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_LOGIN_BLOCK_POPUP_VISIBLE, false);
    }	
	
    public static void setLoginBlockPopupMsg(Context context, String msg) {
        if(null == context) return;
        putString(context, PREFERENCE_NAME, KEY_LOGIN_BLOCK_POPUP_MSG, msg);
    }    
        
    /**
     * Block message; an empty string for a null Context and while unset.
     */
    public static String getLoginBlockPopupMsg(Context context) {
        if(null == context) return "";
        return getString(context, PREFERENCE_NAME, KEY_LOGIN_BLOCK_POPUP_MSG, "");
    }		


	public static void setCurrentUploadFolderId(Context context, String id) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_CURRENT_UPLOAD_FOLDER_ID, id);
	}

	/**
	 * Folder ids are kept as strings; both the upload and backup folder getters return an empty
	 * string for a null Context and while unset.
	 */
	public static String getCurrentUploadFolderId(Context context) {
		if(null == context) return "";
		return getString(context, PREFERENCE_NAME, KEY_CURRENT_UPLOAD_FOLDER_ID, "");
	}
	
	public static void setCurrentBackupFolderId(Context context, String id) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_CURRENT_BACKUP_FOLDER_ID, id);
	}

	public static String getCurrentBackupFolderId(Context context) {
		if(null == context) return "";
		return getString(context, PREFERENCE_NAME, KEY_CURRENT_BACKUP_FOLDER_ID, "");
	}	
	
	
	public static void setBadgeCount(Context context, int count) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_NEWS_BADGE_COUNT, count);
	}

	/**
	 * Badge count reads 0 for a null Context and while unset.
	 */
	public static int getBadgeCount(Context context) {
		if(null == context) return 0;
		return getInt(context, PREFERENCE_NAME, KEY_NEWS_BADGE_COUNT, 0);
	}	
	
	public static void setNewsFileAlarmPeriod(Context context, int count) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_PERIOD, count);
	}

	/**
	 * The alarm period reads 1 for a null Context and while unset.
	 */
	public static int getNewsFileAlarmPeriod(Context context) {
		if(null == context) return 1;
		return getInt(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_PERIOD, 1);
	}
	
	public static void setNewsFileAlarmType(Context context, int count) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_TYPE, count);
	}

	/**
	 * The alarm type reads 101 both for a null Context and while unset.
	 */
	public static int getNewsFileAlarmType(Context context) {
		if(null == context) return 101;
		return getInt(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_TYPE, 101);
	}
	
	public static void setNewsFileRegister(Context context, boolean register) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_REGISTER, register);
	}

	/**
	 * Register flag; false for a null Context and while unset.
	 */
	public static boolean getNewsFileRegister(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_REGISTER, false);
	}	
	
	public static void setNewsFileAlarmTime(Context context, long time) {
		if(null == context) return;
		putLong(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_NEXT_TIME, time);
	}

	/**
	 * Next alarm time reads 0 for a null Context and while unset.
	 */
	public static long getNewsFileAlarmTime(Context context) {
		if(null == context) return 0;
		return getLong(context, PREFERENCE_NAME, KEY_NEWS_FILE_ALARM_NEXT_TIME, 0);
	}
	
	public static void setSendMgrNotiEntryMode(Context context, String mode) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ENTRY_MODE, mode);
	}

	/**
	 * Entry mode string; empty for a null Context and while unset.
	 */
	public static String getSendMgrNotiEntryMode(Context context) {
		if(null == context) return "";
		return getString(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ENTRY_MODE, "");
	}
	
	public static void setNewsFileCheckTime(Context context, long time) {
		if(null == context) return;
		putLong(context, PREFERENCE_NAME, KEY_NEWS_FILE_CHECK_TIME, time);
	}

	/**
	 * Check time reads 0 for a null Context and while unset.
	 */
	public static long getNewsFileCheckTime(Context context) {
		if(null == context) return 0;
		return getLong(context, PREFERENCE_NAME, KEY_NEWS_FILE_CHECK_TIME, 0);
	}	
	
	public static void setHomeMainBGIndex(Context context, int index) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_URI_HOME_MAIN_BG_INDEX, index);
	}

	/**
	 * Background index reads 0 for a null Context and while unset.
	 */
	public static int getHomeMainBGIndex(Context context) {
		if(null == context) return 0;
		return getInt(context, PREFERENCE_NAME, KEY_URI_HOME_MAIN_BG_INDEX, 0);
	}

	/**
	 * The id and the path are two separate writes, so a failure between them can leave a new id
	 * paired with the old path.
	 */
	public static void setKeyDefaultUploadFolderId(Context context, long id, String path) {
		if(null == context) return;
		putLong(context, PREFERENCE_NAME, KEY_DEFAULT_UPLOAD_FOLDER_ID, id);
		putString(context, PREFERENCE_NAME, KEY_DEFAULT_UPLOAD_FOLDER_PATH, path);
	}

	/**
	 * Reads -1 for a null Context and while no default folder id is stored.
	 */
	public static long getKeyDefaultUploadFolderId(Context context) {
		if(null == context) return -1;
		return getLong(context, PREFERENCE_NAME, KEY_DEFAULT_UPLOAD_FOLDER_ID, -1);
	}
	/**
	 * The two empty cases differ: a null Context returns null, while an unset path returns an
	 * empty string.
	 */
	public static String getKeyDefaultUploadFolderPath(Context context) {
		if(null == context) return null;
		return getString(context, PREFERENCE_NAME, KEY_DEFAULT_UPLOAD_FOLDER_PATH, "");
	}	

	public static void setLastUploadFolderName(Context context, String folderName) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_UPLOAD_COMPLETE_FOLDER_NAME, folderName);
	}

	/**
	 * Last folder name; empty for a null Context and while unset.
	 */
	public static String getLastUploadFolderName(Context context) {
		if(null == context) return "";
		return getString(context, PREFERENCE_NAME, KEY_UPLOAD_COMPLETE_FOLDER_NAME, "");
	}
	
	public static void setLastUploadFolderID(Context context, String folderId) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_UPLOAD_COMPLETE_FOLDER_ID, folderId);
	}

	/**
	 * Last folder id; empty for a null Context and while unset.
	 */
	public static String getLastUploadFolderID(Context context) {
		if(null == context) return "";
		return getString(context, PREFERENCE_NAME, KEY_UPLOAD_COMPLETE_FOLDER_ID, "");
	}	

	/**
	 * cardType is the preference key itself. The list is copied into a HashSet, so duplicate ids
	 * collapse and order is lost, and a null list stores an empty set rather than removing the
	 * key; commit() writes synchronously.
	 */
	public static void setLTEFreeShareIDs(Context context, ArrayList<String> ids, String cardType) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Set<String> idsSet =  new HashSet<String>();
		if(null == pref) return;
		SharedPreferences.Editor editor = pref.edit();
		if(null == ids) {
			idsSet.clear();
		}
		else {
			idsSet.addAll(ids);
		}
		editor.putStringSet(cardType, idsSet);
		editor.commit();
	}
	
	/**
	 * Returns null when the key was never written and an empty array after a null or empty list
	 * was stored. Element order follows the set and may differ from the order given to the setter.
	 */
	public static String[] getLTEFreeShareIDs(Context context, String cardType) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		if(null == pref) return null;

		Set<String> idsSet = pref.getStringSet(cardType, null);
		String[] idsArray = null;
		if(null != idsSet) {
			idsArray = new String[idsSet.size()];
			idsSet.toArray(idsArray);
		}		
		return idsArray;
	}
	
    public static void setReceiveLTEFreePopup(Context context, boolean bSetting) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_RECEIVER_LTE_FREE_POPUP, bSetting);  
    }
    
    /**
     * This popup flag and the ones below read false for a null Context and while unset.
     */
    public static boolean getReceiveLTEFreePopup(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_RECEIVER_LTE_FREE_POPUP, false);
    }
	
	
    public static void setPhoneLTEFreePopup(Context context, boolean bSetting) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_PHONE_LTE_FREE_POPUP, bSetting);  
    }
    
    public static boolean getPhoneLTEFreePopup(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_PHONE_LTE_FREE_POPUP, false);
    }	
	
    public static void setDensityChnPopup(Context context, boolean bSetting) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_DENSITY_CHANGE_POPUP, bSetting);  
    }
    
    public static boolean getDensityChnPopup(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_DENSITY_CHANGE_POPUP, false);
    }	

    public static void setLTEFreeCoachMark(Context context, boolean bSetting) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_LTE_FREE_COACHMARK, bSetting);
    }
    
    public static boolean getLTEFreeCoachMark(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_LTE_FREE_COACHMARK, false);
    }	

   	public static void setMobileWebHost(Context context, String host) {
		if(null == context) return;
		putString(context, PREFERENCE_NAME, KEY_MOBILE_WEB_HOST, host);
	}

	/**
	 * A null Context and an unset slot both return the same built-in host literal.
	 */
	public static String getMobileWebHost(Context context) {
		if(null == context) return "www.cloudbox.example";
		return getString(context, PREFERENCE_NAME, KEY_MOBILE_WEB_HOST, "www.cloudbox.example");
	}
	
    public static void setHomeMainTabIndex(Context context, int index) {
        if(null == context) return;
        putInt(context, PREFERENCE_NAME, KEY_URI_HOME_MAIN_TAB_INDEX, index);
    }

    /**
     * Tab index reads 0 for a null Context and while unset.
     */
    public static int getHomeMainTabIndex(Context context) {
        if(null == context) return 0;
        return getInt(context, PREFERENCE_NAME, KEY_URI_HOME_MAIN_TAB_INDEX, 0);
    }	

	public static void setExplorerViewType(Context context, int viewType) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_URI_HOME_EXPLORER_VIEW_TYPE_INDEX, viewType);
	}
	
	
	/**
	 * The fallbacks differ: a null Context returns 1, while an unset slot returns 3.
	 */
	public static int getExplorerViewType(Context context) {
		if(null == context) return 1;
		return getInt(context, PREFERENCE_NAME, KEY_URI_HOME_EXPLORER_VIEW_TYPE_INDEX, 3);
	}

	public static void setHomeBackupHelpPopupClose(Context context, boolean close) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_URI_HOME_BACKUP_HELP_POPUP_CLOSE, close);
	}

	/**
	 * Help popup close flag; false for a null Context and while unset.
	 */
	public static boolean getHomeBackupHelpPopupClose(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_URI_HOME_BACKUP_HELP_POPUP_CLOSE, false);
	}
	
	/**
	 * Writes the package name and the app name for one category as two separate keys. Category 3
	 * shares its keys with setVideoSelectedPlayer and setVideoSelectedPlayerName, so either path
	 * overwrites the other.
	 */
	public static void setCheckAppPackageName(Context context, int category, String packageName, String appName){
	    switch (category) {
            case 1:
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_PHOTO_PACKAGE_NAME, packageName);
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_PHOTO_APP_NAME, appName);
                break;
            case 3:
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME, packageName);
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME, appName);
                break;
            case 2:
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MUSIC_PACKAGE_NAME, packageName);
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MUSIC_APP_NAME, appName);
                break;
            case 5:
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_DOCUMENT_PACKAGE_NAME, packageName);
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_DOCUMENT_APP_NAME, appName);
                break;
            case 6:
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_ZIP_PACKAGE_NAME, packageName);
                putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_ZIP_APP_NAME, appName);
                break;
            // Any other category, 4 included, writes nothing and only logs the number.
            default:
                UBLog.e("", "undefined category :" + category);
                break;
        }
	}
	
	/**
	 * Reads only the package key for the category; an unmapped category and an unset key both give
	 * an empty string, with no log.
	 */
	public static String getCheckAppPackageName(Context context, int category){
	    String packagename = "";
	    switch (category) {
            case 1:
                packagename = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_PHOTO_PACKAGE_NAME,"");
                break;
            case 3:
                packagename = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME, "");
                break;
            case 2:
                packagename = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MUSIC_PACKAGE_NAME, "");
                break;
            case 5:
                packagename = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_DOCUMENT_PACKAGE_NAME, "");
                break;
            case 6:
                packagename = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_ZIP_PACKAGE_NAME, "");
                break;
            default:
                break;
        }
	    return packagename;
	}
	
	/**
	 * Reads the app-name key for the category; as with the package getter, unmapped or unset gives
	 * an empty string.
	 */
	public static String getCheckAppName(Context context, int category){
        String appname = "";
        switch (category) {
            case 1:
                appname = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_PHOTO_APP_NAME, "");
                break;
            case 3:
                appname = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME, "");
                break;
            case 2:
                appname = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MUSIC_APP_NAME, "");
                break;
            case 5:
                appname = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_DOCUMENT_APP_NAME, "");
                break;
            case 6:
                appname = getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_ZIP_APP_NAME, "");
                break;
            default:
                break;
        }
        return appname;
    }
	
    /**
     * Stores the popup flag for a mapped category; an unmapped category is ignored without
     * logging.
     */
    public static void setConnectAppPopupVisibility(Context context, int category, boolean visible){
        switch (category) {
            case 1:
                putBoolean(context, PREFERENCE_NAME, KEY_CHECK_APP_PHOTO_POPUP_VISIBILITY, visible);
                break;
            case 3:
                putBoolean(context, PREFERENCE_NAME, KEY_CHECK_APP_MOVIE_POPUP_VISIBILITY, visible);
                break;
            case 2:
                putBoolean(context, PREFERENCE_NAME, KEY_CHECK_APP_MUSIC_POPUP_VISIBILITY, visible);
                break;
            case 5:
                putBoolean(context, PREFERENCE_NAME, KEY_CHECK_APP_DOCUMENT_POPUP_VISIBILITY, visible);
                break;
            case 6:
                putBoolean(context, PREFERENCE_NAME, KEY_CHECK_APP_ZIP_POPUP_VISIBILITY, visible);
                break;
            default:
                break;
        }
    }
    
    /**
     * Starts from true, so an unmapped category and an unset key both report the popup as visible.
     */
    public static boolean getConnectAppPopupVisibility(Context context, int category){
        boolean visible = true;
        switch (category) {
            case 1:
                visible = getBoolean(context, PREFERENCE_NAME,KEY_CHECK_APP_PHOTO_POPUP_VISIBILITY, true);
                break;
            case 3:
                visible = getBoolean(context, PREFERENCE_NAME,KEY_CHECK_APP_MOVIE_POPUP_VISIBILITY, true);
                break;
            case 2:
                visible = getBoolean(context, PREFERENCE_NAME,KEY_CHECK_APP_MUSIC_POPUP_VISIBILITY, true);
                break;
            case 5:
                visible = getBoolean(context, PREFERENCE_NAME,KEY_CHECK_APP_DOCUMENT_POPUP_VISIBILITY, true);
                break;
            case 6:
                visible = getBoolean(context, PREFERENCE_NAME,KEY_CHECK_APP_ZIP_POPUP_VISIBILITY, true);
                break;
            default:
                break;
        }
        return visible;
    }
		
	
	public static void setLocationHelpPopupVisibility(Context context, boolean visible){
	    if(null == context) return;
	    putBoolean(context, PREFERENCE_NAME, KEY_PHOTO_LOCATION_HELP_POPUP_VISIBILITY, visible);
	}
	
	/**
	 * A null Context and an unset slot both give true.
	 */
	public static boolean getLocationHelpPopupVisibility(Context context){
	    if(null == context) return true;
        return getBoolean(context, PREFERENCE_NAME, KEY_PHOTO_LOCATION_HELP_POPUP_VISIBILITY, true);
	}
	
	/**
	 * Categories 1 and 2 share the backup counter, so writing either replaces the other's count; 3
	 * is manual upload and 4 download, and anything else only logs.
	 */
	public static void setSendMgrTotalCount(Context context, int category, int count){
	    switch(category){
	        case 1:
            case 2:
                putInt(context, PREFERENCE_NAME, KEY_SEND_MGR_BACKUP_TOTAL_COUNT, count);
                break;
            case 3:
                putInt(context, PREFERENCE_NAME, KEY_SEND_MGR_MANUAL_UPLOAD_TOTAL_COUNT, count);
                break;
            case 4:
                putInt(context, PREFERENCE_NAME, KEY_SEND_MGR_DOWNLOAD_TOTAL_COUNT, count);
                break;
            default:
                UBLog.e("", "undefined sendType :" + category);
                break;
	    }
	}
	
	/**
	 * Reads the counter chosen by the same mapping as the setter; an unmapped category logs and
	 * returns 0.
	 */
	public static int getSendMgrTotalCount(Context context, int category){
	    int count = 0;
	    switch(category){
            case 1:
            case 2:
                count = getInt(context, PREFERENCE_NAME, KEY_SEND_MGR_BACKUP_TOTAL_COUNT, 0);
                break;
            case 3:
                count = getInt(context, PREFERENCE_NAME, KEY_SEND_MGR_MANUAL_UPLOAD_TOTAL_COUNT, 0);
                break;
            case 4:
                count = getInt(context, PREFERENCE_NAME, KEY_SEND_MGR_DOWNLOAD_TOTAL_COUNT, 0);
                break;
            default:
                UBLog.e("", "undefined sendType :" + category);
                break;
        }
	    return count;
	}
	
	/**
	 * Pause flags use the same mapping as the counters, with 1 and 2 sharing the backup flag.
	 */
	public static void setSendMgrPauseStatus(Context context, int category, boolean isPause){
        switch(category){
            case 1:
            case 2:
                putBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_BACKUP_PAUSE, isPause);
                break;
            case 3:
                putBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_MANUAL_UPLOAD_PAUSE, isPause);
                break;
            case 4:
                putBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_DOWNLOAD_PAUSE, isPause);
                break;
            default:
                UBLog.e("", "undefined sendType :" + category);
                break;
        }
	}
	
	/**
	 * An unmapped category returns false without logging, and each mapped flag also reads false
	 * while unset.
	 */
	public static boolean getSendMgrPauseStatus(Context context, int category){
	    boolean isPause = false;
        switch(category){
            case 1:
            case 2:
                isPause = getBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_BACKUP_PAUSE, false);
                break;
            case 3:
                isPause = getBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_MANUAL_UPLOAD_PAUSE, false);
                break;
            case 4:
                isPause = getBoolean(context, PREFERENCE_NAME, KEY_SEND_MGR_DOWNLOAD_PAUSE, false);
                break;
            default:
                break;
        }
        return isPause;
	}
	
	/**
	 * Returns false for a null Context; otherwise it returns what putBoolean reported.
	 */
	public static boolean setAutoSavePopupFirstTimeCheck(Context context, boolean isFlag) {
        boolean result = false;

        if(null == context)
            return result;

        if (true == putBoolean(context, PREFERENCE_NAME, KEY_AUTO_SAVE_POPUP_GUIDE_FIRST_TIME,
                isFlag)) {
            result = true;
        }

        return result;
    }

    /**
     * A null Context and an unset slot both give false.
     */
    public static boolean getAutoSavePopupFirstTimeCheck(Context context) {
        boolean result = false;

        if(null == context)
            return result;

        result = getBoolean(context, PREFERENCE_NAME, KEY_AUTO_SAVE_POPUP_GUIDE_FIRST_TIME, false);

        return result;
    }	
	
	public static void setNewsTabVisible(Context context, boolean show) { 
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_NEWS_TAB_VISIBLE, show);
	}
	
	/**
	 * News tab flag; false for a null Context and while unset.
	 */
	public static boolean getNewsTabVisible(Context context) { 
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_NEWS_TAB_VISIBLE, false);
	}
	
	public static void setMovieDiaryEntry( Context context, boolean isEntry ) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_MOVIE_DIARY_ENTRY, isEntry);
	}
	
	/**
	 * Diary entry flag; false for a null Context and while unset.
	 */
	public static boolean getMovieDiaryEntry(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_MOVIE_DIARY_ENTRY, false);
	}

	/**
	 * Stores the close time the caller passes; getNewsBannerVisible measures one day from it.
	 */
	public static void setNewsBannerClosedTime( Context context, long time) {
		if(null == context) return;
		putLong(context, PREFERENCE_NAME, KEY_NEWS_BANNER_CLOSE_TIME, time);
	}	

	/**
	 * A null Context returns false. An unset close time reads 0, so the difference from now is
	 * large and the banner shows.
	 */
	public static boolean getNewsBannerVisible( Context context ) {
		if(null == context) return false;
		long currentTimemills = System.currentTimeMillis();
		long lastBannerHideTime = getLong(context, PREFERENCE_NAME, KEY_NEWS_BANNER_CLOSE_TIME, 0);
		// visible again one day after it was closed
		if((currentTimemills - lastBannerHideTime) > 86400000L) {
			// Example: closed at 1,000,000 ms; at 87,400,000 ms the gap is exactly 86,400,000 and
			// the strict test fails, and one millisecond later it returns true.
			return true;
		}	
		
		return false;
	}	

	public static void setGlobalDialogVisible(Context context, boolean visibility) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_GLOBAL_DIALOG_VISIBLE, visibility);
	}
	
	/**
	 * Global dialog flag; false for a null Context and while unset.
	 */
	public static boolean getGlobalDialogVisible(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_GLOBAL_DIALOG_VISIBLE, false);
	}
	
	public static void setAutoBackupUseBtnOn(Context context, boolean visibility) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_USE_BTN_ON_FIRST, visibility);
	}	
	
	/**
	 * First-on flag; false for a null Context and while unset.
	 */
	public static boolean getAutoBackupUseBtnOn(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_USE_BTN_ON_FIRST, false);
	}
	
	/**
	 * When sendLog is true the on or off log command is sent before the flag is written; with
	 * sendLog false only the flag changes.
	 */
	public static void setAutoBackupUseBtnState(Context context, boolean isEnable, boolean sendLog) {
		if(null == context) return;
		
		if(sendLog == true){
			if(isEnable == true){ //자동 백업 on
				UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_SETTING_AUTUBACKUP_TURN_ON);
			}else{ // off
				UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_SETTING_AUTUBACKUP_TURN_OFF);
			}
		}
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_USE_BTN_ON_ENABLE, isEnable);
	}
	
	/**
	 * Auto-backup enable state; false for a null Context and while unset.
	 */
	public static boolean getAutoBackupUseBtnState(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_USE_BTN_ON_ENABLE, false);
	}
	
	/**
	 * Takes no value: it always stores false, so the marker changes once from its unset reading of
	 * true.
	 */
	public static void setAutoBackupPreVersionValue(Context context) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_PRE_VERSION_SETTING, false);
	}
	
	/**
	 * Reads true until setAutoBackupPreVersionValue runs; a null Context returns false.
	 */
	public static boolean getAutoBackupPreVersionValue(Context context) {
		if(null == context) return false;
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_PRE_VERSION_SETTING, true);
	}
	
	/**
	 * The reverse pattern: this setter always stores true, and its getter reads false until then.
	 */
	public static void setAutoBackupPreVersionValue425(Context context) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_PRE_VERSION_SETTING_425, true);
	}

	/**
	 * A null Context returns true; an unset slot returns false.
	 */
	public static boolean getAutoBackupPreVersionValue425(Context context) {
		if(null == context) return true;
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_PRE_VERSION_SETTING_425, false);
	}
	
	/**
	 * Always stores true; the getter reads false until this runs.
	 */
	public static void setNewsPreVersionCheck425(Context context) {
		if(null == context) return;
		putBoolean(context, PREFERENCE_NAME, KEY_NEWS_PRE_VERSION_CHECK_425, true);
	}

	/**
	 * A null Context returns true; an unset slot returns false.
	 */
	public static boolean getNewsPreVersionCheck425(Context context) {
		if(null == context) return true;
		return getBoolean(context, PREFERENCE_NAME, KEY_NEWS_PRE_VERSION_CHECK_425, false);
	}
	
	
    public static void setCurNetworkType(Context context, int type) {
        if(null == context) return;
        putInt(context, PREFERENCE_NAME, KEY_CURRENT_NETWORK_TYPE, type);            
    }
            
    /**
     * Network type reads 0 for a null Context and while unset.
     */
    public static int getCurNetworkType(Context context) {
        if(null == context) return 0;
        return getInt(context, PREFERENCE_NAME, KEY_CURRENT_NETWORK_TYPE, 0);
    }

    public static void setCurChargingState(Context context, boolean charging) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_CURRENT_CHARGING_TYPE, charging);
    }

    /**
     * Charging state reads false for a null Context and while unset.
     */
    public static boolean getCurChargingState(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_CURRENT_CHARGING_TYPE, false);
    }

    public static void setCurAutoBackupDoing(Context context, boolean doing) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_CURRENT_AUTOBACKUP_DOING, doing);
    }    
        
    /**
     * Auto-backup-running flag reads false for a null Context and while unset.
     */
    public static boolean getCurAutoBackupDoing(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_CURRENT_AUTOBACKUP_DOING, false);
    }
    
    public static void setCurBatteryLevelHigh(Context context, boolean doing) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_CURRENT_BATTERY_STATE_HIGH, doing);
    }    
        
    /**
     * The battery-high flag is the exception in this group: it reads true for a null Context and
     * while unset.
     */
    public static boolean getCurBatteryLevelHigh(Context context) {
        if(null == context) return true;
        return getBoolean(context, PREFERENCE_NAME, KEY_CURRENT_BATTERY_STATE_HIGH, true);
    }

    public static void setCurSDCardState(Context context, boolean doing) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_CURRENT_SDCARD_MOUNTED_TYPE, doing);
    }    
        
    /**
     * SD card state reads false for a null Context and while unset.
     */
    public static boolean getCurSDCardState(Context context) {
        if(null == context) return false;
        return getBoolean(context, PREFERENCE_NAME, KEY_CURRENT_SDCARD_MOUNTED_TYPE, false);
    }
    
    public static void setAutoBackupFileType(Context context, int type) {
        if(null == context) return;
        putInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_FILE_TYPE, type);
    }
            
    /**
     * File type reads 0 for a null Context and while unset.
     */
    public static int getAutoBackupFileType(Context context) {
        if(null == context) return 0;
        return getInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_FILE_TYPE, 0);
    }

    public static void setAutoBackupNetworkType(Context context, int type) {
        if(null == context) return;
        putInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_NETWORK_TYPE, type);
    }
            
    /**
     * Both a null Context and an unset slot give AgStatusInfo.STATUS_WIFI.
     */
    public static int getAutoBackupNetworkType(Context context) {
        if(null == context) return AgStatusInfo.STATUS_WIFI;
        return getInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_NETWORK_TYPE, AgStatusInfo.STATUS_WIFI);
    }  
    
    public static void setAutoBackupCharging(Context context, boolean doing) {
        if(null == context) return;
        putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CHARGING_TYPE, doing);
    }    
        
    /**
     * Charging requirement reads true for a null Context and while unset.
     */
    public static boolean getAutoBackupCharging(Context context) {
        if(null == context) return true;
        return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CHARGING_TYPE, true);
    }   
    
    public static void setAutoBackupStandardTime(Context context, long time) {
        if(null == context) return;
        putLong(context, PREFERENCE_NAME, KEY_AUTOBACKUP_STANDARD_TIME, time);
    }
            
    /**
     * Standard time reads 0 for a null Context and while unset.
     */
    public static long getAutoBackupStandardTime(Context context) {
        if(null == context) return 0;
        return getLong(context, PREFERENCE_NAME, KEY_AUTOBACKUP_STANDARD_TIME, 0);
    } 

    /**
     * Replaces the whole selected-folder set. Duplicates collapse into the HashSet, and a null
     * list stores an empty set; commit() writes synchronously.
     */
    public static void setAutoBackupFolderPath(Context context, ArrayList<String> ids) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Set<String> idsSet =  new HashSet<String>();
        if(null == pref) return;
        SharedPreferences.Editor editor = pref.edit();
        if(null == ids) {
            idsSet.clear();
        }
        else {
            idsSet.addAll(ids);
        }
        editor.putStringSet(KEY_AUTOBACKUP_SELECT_FOLDER_PATH, idsSet);
        editor.commit();
    }
	
	/**
	 * Returns null when no selection was ever stored and an empty array after an empty or null
	 * list was saved; order follows the set.
	 */
	public static String[] getAutoBackupFolderPath(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if(null == pref) return null;

        Set<String> idsSet = pref.getStringSet(KEY_AUTOBACKUP_SELECT_FOLDER_PATH, null);
        String[] idsArray = null;
        if(null != idsSet) {
            idsArray = new String[idsSet.size()];
            idsSet.toArray(idsArray);
        }       
        return idsArray;
    }
	
	/**
	 * Returns false for a null Context, otherwise putBoolean's result.
	 */
	public static boolean setAutoBackupContentOnFirstCheck(Context context, boolean isFlag) {
		if(null == context)
			return false;

        if (true == putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_FOLDER_CONTENT_ON_FIRST,
                isFlag)) {
            return true;
        } 
        else {
            return false;
        }
    }

    /**
     * First-check flag; false for a null Context and while unset.
     */
    public static boolean getAutoBackupContentOnFirstCheck(Context context) {
        if (null == context)
            return false;

        return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_FOLDER_CONTENT_ON_FIRST, false);
    }
    
    public static boolean setAutoBackupAllFolderListDefaultOn(Context context, boolean ischeck) {
		if(null == context)
			return false;
		
		if (true == putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_FOLDER_DEFAULT_ON,
				ischeck)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null Context returns false, but an unset slot returns true.
	 */
	public static boolean getAutoBackupAllFolderListDefaultOn(Context context) {
		if (null == context)
			return false;
		
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_FOLDER_DEFAULT_ON, true);
	}
	
	public static boolean setAutoBackupAllSelectCheck(Context context, boolean ischeck) {
		if(null == context)
			return false;
		
		if (true == putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_SELECT_CHECK,
				ischeck)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same split as above: false for a null Context, true while unset.
	 */
	public static boolean getAutoBackupAllSelectCheck(Context context) {
		if (null == context)
			return false;
		
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_SELECT_CHECK, true);
	}
    
	/**
	 * No null-Context guard; the position reads 0 until saved.
	 */
	public static void setAutobackupStandardTimeSelectPosition(Context context, int position) {
	        putInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_STANDARD_TIME_SELECT_POSITION, position);
	}
	
	public static int getAutobackupStandardTimeSelectPosition(Context context) {
         return getInt(context, PREFERENCE_NAME, KEY_AUTOBACKUP_STANDARD_TIME_SELECT_POSITION, 0);
    }
	
	/**
	 * A null Context returns without writing. A null or empty id is encrypted as an empty string,
	 * and an encryption error is swallowed silently, leaving the empty encStr to be stored.
	 */
	public static void setAutobackupSettingUserID(Context context, String id){
        if(null == context)
            return;
        
        String encStr = "";
        if (TextUtils.isEmpty(id))
            id = "";
        try {            
            encStr = Crypto.encryptAES(id, null);
        } catch (Exception e) {
        }
        
        putString(context, PREFERENCE_NAME, KEY_AUTOBACKUP_SETTING_USER_ID, encStr);
    }
	
	/**
	 * A null Context returns null; an empty stored value is returned as read; a decryption error
	 * is swallowed and yields an empty string.
	 */
	public static String getAutobackupSettingUserID(Context context){
        if(null == context)
            return null;
        
        String encId = getString(context, PREFERENCE_NAME, KEY_AUTOBACKUP_SETTING_USER_ID, "");
        String outStr = "";
        if(TextUtils.isEmpty(encId)){
            return encId;
        }
        
        try {
            outStr = Crypto.decryptAES(encId, null);
        } catch (Exception e) {
        }
        
        return outStr;
    }
	
    /**
     * The order is required: the previous all-folder list is read first, compared with the new
     * list to add new folders to the selection, and only then overwritten. Storing first would
     * leave nothing to compare against, so no new folders would be selected.
     */
    public static void setAutoBackupAllFolderPathAndCheckedFolder(Context context, ArrayList<String> ids) {
        String[] origin_ids = getAutoBackupAllFolderPath(context);
        checkNewAddFolder(context, ids, origin_ids);
        setAutoBackupAllFolderPath(context, ids);
    }
	
    /**
     * Private writer for the all-folder set; duplicates collapse, a null list stores an empty set,
     * and commit() writes synchronously.
     */
    private static void setAutoBackupAllFolderPath(Context context, ArrayList<String> ids) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Set<String> idsSet =  new HashSet<String>();
		if(null == pref) return;
		SharedPreferences.Editor editor = pref.edit();
		if(null == ids) {
			idsSet.clear();
		}
		else {
			idsSet.addAll(ids);
		}
		editor.putStringSet(KEY_AUTOBACKUP_ALL_FOLDER_PATH, idsSet);
		editor.commit();
	}
	
	/**
	 * Returns null before the first call to setAutoBackupAllFolderPathAndCheckedFolder, which
	 * makes checkNewAddFolder skip its work on that first call.
	 */
	public static String[] getAutoBackupAllFolderPath(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		if(null == pref) return null;

		Set<String> idsSet = pref.getStringSet(KEY_AUTOBACKUP_ALL_FOLDER_PATH, null);
		String[] idsArray = null;
		if(null != idsSet) {
			idsArray = new String[idsSet.size()];
			idsSet.toArray(idsArray);
		}		
		return idsArray;
	}
	
	// 새로 추가된 폴더만 체크되도록.
	private static void checkNewAddFolder(Context context, ArrayList<String> new_ids, String[] origin_ids) {
	    // 정보가 없으면 이 과정은 쓸모가 없음.
	    if(new_ids == null || origin_ids == null){
	        return;
	    }
	    
	    // Collects the paths in new_ids that are absent from origin_ids and merges them into the
	    // selected-folder set. Example: previous {A, B}, new [A, B, C], selected {A} gives [C],
	    // then C and A are stored, so the selection becomes {A, C}.
	    ArrayList<String> ids = new ArrayList<String>();
	    boolean checkFlag = false;
	    
	    // A nested scan comparing every new path with every previous one, so the work grows with
	    // the product of the two list sizes.
	    int len = new_ids.size();
	    for(int i=0; i<len; i++){
	        checkFlag = true;
	        for(int j=0; j<origin_ids.length; j++){
	            if(new_ids.get(i).equals(origin_ids[j])){
	                checkFlag = false;
	                break;
	            }
	        }
	        
	        if(checkFlag){
	            ids.add(new_ids.get(i));
	        }
	    }
	    
	    // Nothing is written when no path is new. Otherwise the current selection is appended, and
	    // any duplicates collapse in the HashSet built by setAutoBackupFolderPath.
	    if(ids.size() > 0){
	        String[] checkedIds = getAutoBackupFolderPath(context);
	        if(checkedIds != null){
	            for(int i=0; i<checkedIds.length; i++){
	                ids.add(checkedIds[i]);
	            }
	        }
	        setAutoBackupFolderPath(context, ids);
	    }
	}
	
	public static void setBackupTargetFileTotalCount(Context context, int data) {
		if(null == context) return;
		putInt(context, PREFERENCE_NAME, KEY_BACKUP_TARGET_FILE_TOTAL_COUNT, data);		
	}
	
	/**
	 * Target file count reads 0 for a null Context and while unset.
	 */
	public static int getBackupTargetFileTotalCount(Context context) {
		if(null == context) return 0;
		return getInt(context, PREFERENCE_NAME, KEY_BACKUP_TARGET_FILE_TOTAL_COUNT, 0);		
	}
	
	/**
	 * Returns false for a null Context, otherwise putBoolean's result.
	 */
	public static boolean setAutoBackupAllSelectFirstCheck(Context context, boolean ischeck) {
		if(null == context)
			return false;
		
		if (true == putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_SELECT_FIRST_CHECK,
				ischeck)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null Context returns false; an unset slot returns true.
	 */
	public static boolean getAutoBackupAllSelectFirstCheck(Context context) {
		if (null == context)
			return false;
		
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_ALL_SELECT_FIRST_CHECK, true);
	}
	
	public static void setLockScreenMusicPlayerOnOFF(Context context, boolean use) {
        putBoolean(context,PREFERENCE_NAME, KEY_USE_LOCK_SCREEN_MUSIC_PLAYER_ON_OFF, use);
    }
    
    /**
     * No null-Context guard; the on/off flag reads false until stored.
     */
    public static boolean getLockScreenMusicPlayerOnOFF(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_USE_LOCK_SCREEN_MUSIC_PLAYER_ON_OFF, false);
    }	
	
	public static void setEssentialPeermissionAgree(Context context, boolean agree) {
		putBoolean(context,PREFERENCE_NAME,KEY_ESSENTIAL_PERMISSION_AGREE,agree);		
	}

	/**
	 * Permission agreement reads false until stored, with no null-Context guard.
	 */
	public static boolean getEssentialPeermissionAgree(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_ESSENTIAL_PERMISSION_AGREE, false);		
	}
	
	public static void setMenualRestoreContact(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_RESTORE_CONTACT,flag);		
	}

	/**
	 * The manual restore, manual backup and auto backup flags below have no null-Context guards
	 * and each reads false until stored.
	 */
	public static boolean getMenualRestoreContact(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_RESTORE_CONTACT, false);		
	}
	
	public static void setMenualRestoreCallHistory(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_RESTORE_CALL_HISTORY,flag);		
	}

	public static boolean getMenualRestoreCallHistory(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_RESTORE_CALL_HISTORY, false);		
	}
	
	public static void setMenualRestoreMessage(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_RESTORE_MESSAGE,flag);		
	}

	public static boolean getMenualRestoreMessage(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_RESTORE_MESSAGE, false);		
	}
	
	public static void setMenualRestoreCalendar(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_RESTORE_CALENDAR,flag);		
	}

	public static boolean getMenualRestoreCalendar(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_RESTORE_CALENDAR, false);		
	}
	
	public static void setMenualRestoreApps(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_RESTORE_APPS,flag);		
	}

	public static boolean getMenualRestoreApps(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_RESTORE_APPS, false);		
	}
	
	public static void setMenualBackupContact(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_CONTACT, flag);		
	}

	public static boolean getMenualBackupContact(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_CONTACT, false);		
	}
	
	public static void setMenualBackupCallHistory(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_BACKUP_CALL_HISTORY,flag);		
	}
	
	public static boolean getMenualBackupCallHistory(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_CALL_HISTORY, false);		
	}
	
	public static void setMenualBackupMessage(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_BACKUP_MESSAGE,flag);		
	}
	
	public static boolean getMenualBackupMessage(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_MESSAGE, false);		
	}
	
	public static void setMenualBackupCalendar(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_BACKUP_CALENDAR,flag);		
	}
	
	public static boolean getMenualBackupCalendar(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_CALENDAR, false);		
	}
	
	public static void setMenualBackupApps(Context context, boolean flag) {
		putBoolean(context,PREFERENCE_NAME,KEY_MENUAL_BACKUP_APPS,flag);		
	}
	
	public static boolean getMenualBackupApps(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_MENUAL_BACKUP_APPS, false);		
	}	
	
	public static void setAutoBackupContact(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CONTACT, flag);		
	}

	public static boolean getAutoBackupContact(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CONTACT, false);		
	}
	
	public static void setAutoBackupCallHistory(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CALL_HISTORY, flag);		
	}

	public static boolean getAutoBackupCallHistory(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CALL_HISTORY, false);		
	}
	
	public static void setAutoBackupMessage(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_MESSAGE, flag);		
	}

	public static boolean getAutoBackupMessage(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_MESSAGE, false);		
	}

	public static void setAutoBackupCalendar(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CALENDAR, flag);		
	}

	public static boolean getAutoBackupCalendar(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_CALENDAR, false);		
	}
	
	public static void setAutoBackupApps(Context context, boolean flag) {
		putBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_APPS, flag);		
	}

	public static boolean getAutoBackupApps(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_AUTOBACKUP_APPS, false);		
	}
	
	public static void setSBRGuideDisplay(Context context, boolean isDisplay) {
		putBoolean(context, PREFERENCE_NAME, KEY_SMART_BACKUP_RESTORE_GUIDE, isDisplay);		
	}

	/**
	 * The guide counts as displayed until a false is stored.
	 */
	public static boolean getSBRGuideDisplay(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_SMART_BACKUP_RESTORE_GUIDE, true);
	}
	
	public static void setPreDefaultSMSApp(Context context, String packageName) {
		putString(context, PREFERENCE_NAME, KEY_SMART_BACKUP_DEFAULT_SMS_APP, packageName);		
	}

	/**
	 * Falls back to a fixed package name when no previous default SMS app was saved.
	 */
	public static String getPreDefaultSMSApp(Context context) {
		return getString(context, PREFERENCE_NAME, KEY_SMART_BACKUP_DEFAULT_SMS_APP, "com.android.mms");
	}
	
	public static void setSmartAutoBackupTime(Context context, long time) {
		putLong(context, PREFERENCE_NAME, KEY_SMART_BACKUP_TIME, time);		
	}

	/**
	 * Smart backup time reads 0 until saved.
	 */
	public static long getSmartAutoBackupTime(Context context) {
		return getLong(context, PREFERENCE_NAME, KEY_SMART_BACKUP_TIME, 0);
	}
	
    public static void setSafetyGuideDisplay(Context context, boolean isDisplay) {
        putBoolean(context, PREFERENCE_NAME, KEY_SAFETY_GUIDE_POPUP, isDisplay);        
    }

    /**
     * The safety guide counts as displayed until a false is stored.
     */
    public static boolean getSafetyGuideDisplay(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_SAFETY_GUIDE_POPUP, true);
    }	
    
    public static void setSafetyUser(Context context, String user) {
        putString(context, PREFERENCE_NAME, KEY_SAFETY_USER, user);        
    }

    /**
     * Reads N while no safety user value has been saved.
     */
    public static String getSafetyUser(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_SAFETY_USER, "N");
    }
    
    public static void setVideoSelectedDefaultCheck(Context context, boolean ischeck) {
        putBoolean(context, PREFERENCE_NAME, KEY_DEFAULT_VIDEO_PLAYER_DEFAULT_CHECK, ischeck);        
    }

    /**
     * Default-check flag reads true until a false is stored.
     */
    public static boolean getVideoSelectedDefaultCheck(Context context) {
        return getBoolean(context, PREFERENCE_NAME, KEY_DEFAULT_VIDEO_PLAYER_DEFAULT_CHECK, true);
    }
    
    /**
     * Writes the same key as category 3 in setCheckAppPackageName, so the selected player and the
     * movie-category package are one stored value.
     */
    public static void setVideoSelectedPlayer(Context context, String packageName) {
        putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME, packageName);        
    }

    public static String getVideoSelectedPlayer(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_PACKAGE_NAME, "");
    }

    /**
     * Writes the category-3 app-name key, shared with setCheckAppPackageName and getCheckAppName.
     */
    public static void setVideoSelectedPlayerName(Context context, String packageName) {
        putString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME, packageName);        
    }

    public static String getVideoSelectedPlayerName(Context context) {
        return getString(context, PREFERENCE_NAME, KEY_CHECK_APP_CATEGORY_MOVIE_APP_NAME, "");
    }    
    
    public static void setVideoSelectedIndex(Context context, int index) {
        putInt(context, PREFERENCE_NAME, KEY_DEFAULT_VIDEO_PLAYER_INDEX, index);        
    }

    /**
     * Selected index reads 0 until saved.
     */
    public static int getVideoSelectedIndex(Context context) {
        return getInt(context, PREFERENCE_NAME, KEY_DEFAULT_VIDEO_PLAYER_INDEX, 0);
    }
	
    public static void setKeyTerminationDialogNoShow(Context context, boolean noShow) {
        putBoolean(context, PREFERENCE_NAME, KEY_TERMINATION_DIALOG_NO_SHOW, noShow);
    }

    /**
     * No-show flag reads false until stored.
     */
    public static boolean getKeyTerminationDialogNoShow(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_TERMINATION_DIALOG_NO_SHOW, false);
    }	
	
	/**
	 * The boolean is stored as the migration-complete flag despite its parameter name; the getter
	 * reads false until a true is stored.
	 */
	public static void setGoogleOneMigrationComplete(Context context, boolean noShow) {
        putBoolean(context, PREFERENCE_NAME, KEY_GOOGLE_ONE_MIGRATION, noShow);
    }

    public static boolean getGoogleOneMigrationComplete(Context context) {
		return getBoolean(context, PREFERENCE_NAME, KEY_GOOGLE_ONE_MIGRATION, false);
    }
}
