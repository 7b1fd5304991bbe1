/*
 * Central table of string keys shared between senders and receivers: intent action names, the
 * extra keys that carry their data, and two int codes for the file notification setting. The first
 * block of actions is built at class load by joining PREFIX_NAME with the constant's own name. The
 * rest are literal strings: some have an lg.uplusbox. or lg.agent. prefix and some are bare. A
 * sender and its receiver must use the same constant, because changing a value breaks matching for
 * any code that still uses the old string.
 */
package lg.uplusbox.agent.service;

public class IntentDef {
	/**
	 * This must stay declared above the constants that use it. It is not final, so it is not a
	 * compile-time constant and is read in textual order during class initialization; placed
	 * lower, those constants would start with null.
	 */
	private static String PREFIX_NAME = "lg.agent";
	/**
	 * The parts are joined with no separator, so this value is lg.agentINTENT_ACTION_PUSH_START;
	 * the same pattern holds for every action through INTENT_ACTION_ALARM_UI_SETTING.
	 */
	public static final String	INTENT_ACTION_PUSH_START =  PREFIX_NAME + "INTENT_ACTION_PUSH_START";
	public static final String	INTENT_ACTION_PUSH_END =  PREFIX_NAME + "INTENT_ACTION_PUSH_END";
	public static final String	INTENT_ACTION_NOTI_NEWCONTENTS =  PREFIX_NAME + "INTENT_ACTION_NOTI_NEWCONTENTS";
	public static final String	INTENT_ACTION_POLLING_NOTICE =  PREFIX_NAME + "INTENT_ACTION_POLLING_NOTICE";
	public static final String	INTENT_ACTION_INTERNAL_LOGIN_CHECK = PREFIX_NAME + "INTENT_ACTION_INTERNAL_LOGIN_CHECK";
	public static final String	INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK = PREFIX_NAME + "INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK";
	public static final String	INTENT_ACTION_PUSH_ALL_POPUP = PREFIX_NAME + "INTENT_ACTION_PUSH_ALL_POPUP";
	public static final String	INTENT_ACTION_PUSH_INDIVIDUAL_POPUP = PREFIX_NAME + "INTENT_ACTION_PUSH_INDIVIDUAL_POPUP";
	public static final String	INTENT_ACTION_PUSH_UPGRADE_POPUP = PREFIX_NAME + "INTENT_ACTION_PUSH_UPGRADE_POPUP";
	public static final String	INTENT_ACTION_ALARM_UI_SETTING = PREFIX_NAME + "INTENT_ACTION_ALARM_UI_SETTING";
	
	/**
	 * These are full literal action names that do not depend on PREFIX_NAME, so changing the
	 * prefix leaves them unchanged.
	 */
	public static final String INTENT_ACTION_CAMERA_NEW_VIDEO2 = "lg.uplusbox.intent.action.CLOUD_BACKUP_VIDEO";
	public static final String INTENT_ACTION_CAMERA_NEW_PICTURE3 = "lg.uplusbox.intent.action.CLOUD_BACKUP_PHOTO";
	
	public static final String EXTRA_EXTENAL_BACKUP_TYPE = "EXTRA_EXTENAL_BACKUP_TYPE";
	public static final String EXTRA_FILE_PATH = "extra_file_path";
	
	public static final String INTENT_ACTION_SETTING_ISCHECKED_PHONE = "lg.agent.phone.SETTING_CHECKED";
	public static final String EXTRA_SETTING_AUTOBACKUP = "autobackup";
	
	public static final String EXTRA_NETWORK_CONNECTED = "lg.uplusbox.EXTRA_NETWORK_CONNECTED";
	
	public static final String INTENT_ACTION_REFRESH_CLOUD = "lg.uplusbox.INTENT_ACTION_REFRESH_CLOUD";
	public static final String EXTRA_NOTI_NEWCONTENTS =  "EXTRA_NOTI_NEWCONTENTS";
	public static final String EXTRA_SETTING_FOLDER_CHANGE =  "EXTRA_SETTING_FOLDER_CHANGE";
	public static final String EXTRA_SETTING_CHECKTIME_CHANGE =  "EXTRA_SETTING_CHECKTIME_CHANGE";
	public static final String EXTRA_SETTING_CHARGING_CHANGE =  "EXTRA_SETTING_CHARGING_CHANGE";
	public static final String EXTRA_SETTING_NETWORK_CHANGE =  "EXTRA_SETTING_NETWORK_CHANGE";
	public static final String EXTRA_SETTING_FILETYPE_CHANGE =  "EXTRA_SETTING_FILETYPE_CHANGE";
	
	public static final String INTENT_ACTION_RESPONE_UPLOADING = "lg.uplusbox.INTENT_ACTION_RESPONE_UPLOADING";
	public static final String INTENT_ACTION_RESPONSE_UPLOAD_FILE_COUNT = "lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_COUNT";
	public static final String INTENT_ACTION_RESPONSE_UPLOAD_FILE_SIZE = "lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_SIZE";
	
	public static final String EXTRA_UPLOADING_STATE = "EXTRA_UPLOADING_STATE";
	public static final String EXTRA_UPLOAD_FILE_COUNT = "EXTRA_UPLOAD_FILE_COUNT";
	public static final String EXTRA_UPLOAD_FILE_SIZE = "EXTRA_UPLOAD_FILE_SIZE";
	
	public static final int SETTING_FILE_NOTI_ON = 1;
	public static final int SETTING_FILE_NOTI_OFF = 2;
	
	public static final String INTENT_ACTION_SETTING_BACKUP_BTN_ENABLE = "INTENT_ACTION_SETTING_BACKUP_BTN_ENABLE";
	public static final String KEY_SETTING_BACKUP_BTN_ENABLE = "KEY_SETTING_BACKUP_BTN_ENABLE";

	public static final String INTENT_ACTION_RESPONSE_UPLOAD_FILE_LASTTIME = "lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_LASTTIME";
	public static final String EXTRA_UPLOAD_FILE_LASTTIME = "EXTRA_UPLOAD_FILE_LASTTIME";
}
