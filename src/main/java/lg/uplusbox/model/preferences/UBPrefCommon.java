/*
 * Reads and writes the app's persistent settings and login state through Android
 * SharedPreferences, each value under a fixed key inside one of many named preference files. Most
 * accessors delegate to typed get/put helpers inherited from UBBasePref, passing a file name, a
 * key and a default; a few open SharedPreferences directly and write through an editor with
 * commit, or in one case apply. Server domains and several user profile strings pass through
 * Crypto.encryptAES before storing and Crypto.decryptAES after reading, so each such value must be
 * read back through its matching getter rather than as a raw preference. All members are static,
 * and the only shared state besides the files on disk is two cached flags for streaming and RTSP.
 */
package lg.uplusbox.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.Crypto;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

/**
 * Static-only accessor class; it extends UBBasePref for getString, putString and the other typed
 * helpers, which take a context, a file name, a key and a default.
 */
public class UBPrefCommon extends UBBasePref {

	/**
	 * SharedPreference Name
	 */
	private static final String PREFERENCE_NAME_AUTO_UPLOAD_MUSIC_AUTH = "AUTO_UPLOAD_MUSIC_AUTH";
	/**
	 * Preference file names. Values in different files are kept apart, so the same key string used
	 * in two files names two separate values.
	 */
	public static final String PREFERENCE_NAME_PHOTO_VIEWER = "PHOTO_VIEWER";
	private static final String PREFERENCE_NAME_COMMON_LOGIN_INFO = "COMMON_LOGIN_INFO";
	private static final String SHARED_PREFS_NAME = "CONTENTS_SHARING_SHARED_PREFS_1";
	public static final String PREFERENCE_NAME_SETTING_SHAREDPREF = "SETTING_SHAREDPREF";
	public static final String PREFERENCE_UBOX_NOTI_PREFERENCE = "UBoxNotiPreference";
    private static final String PREFERENCE_NAME_IMORYLOGIN_CTN_NAME = "IMORYLOGIN_CTN_NAME";
    private static final String PREFERENCE_NAME_IMORYLOGIN_ID_NAMEE = "IMORYLOGIN_ID_NAME";
    private static final String PREFERENCE_NAME_USER_INFO = "USER_INFO";
    private static final String PREFERENCE_NAME_SERVER_DOMAIN_INFO = "SERVER_DOMAIN_INFO";
	public static final String PREFERENCE_AGENT_ALARM = "AGENT_ALARM";
	public static final String PREFERENCE_AGENT_POLLING = "AGENT_POLLING";
	private static final String PREFERENCE_TIME = "PREFERENCE_TEST_TIME";
	/**
	 * Counter key read and incremented by isRemoveLIVEShortcut inside the SHARED_PREFS_NAME file.
	 */
	private static final String PREF_KEY_LIVE_SHORTCUT_REMOVAL_COUNT = "PREF_KEY_LIVE_SHORTCUT_REMOVAL_COUNT_1";
	private static final String PREFERENCE_NAME_JOIN_RECORD_NAME = "JOIN_RECORD_NAME";
    private static final String PREFERENCE_NAME_CTN_LOGIN_AUTH = "CTN_LOGIN_AUTH";
    private static final String PREFERENCE_NAME_VIDEOBOX_PLAYER = "VIDEOBOX_PLAYER";
    private static final String PREFERENCE_NAME_UBOX_HIDDEN_MENU = "UBOX_HIDDEN_MENU";
	private static final String PREFERENCE_NAME_LOG_ON_OFF_INFO = "LOG_ON_OFF_INFO";
	private static final String PREFERENCE_NAME_UBOX_SETTING_PREFERENCE = "UBoxSettingPreference";
	private static final String PREFERENCE_NAME_UBOX_HIDDEN_MENU_PREFERENCE = "UboxHiddenMenuPreference";
	private static final String PREFERENCE_NAME_SP_UBOX_MEMBER_INFO = "SP_UBOX_MEMBER_INFO";
	private static final String PREFERENCE_NAME_USER_GRADE_INFO = "USER_GRADE_INFO";
	private static final String PREFERENCE_NAME_ADULT_CONFIRM = "PREFERENCE_NAME_ADULT_CONFIRM";

    /**
	 * Key
	 */
	public static final String KEY_PHOTO_VIEWER_DESIGNVIEW_GUIDE_VISIBLE = "PHOTO_VIEWER_DESIGNVIEW_GUIDE_VISIBLE";
	private static final String KEY_AUTO_UPLOAD_MUSIC_KEY = "AUTO_UPLOAD_MUSIC";
	private static final String KEY_SESSION_ID = "SESSION_ID";
	private static final String KEY_IMORY_ID = "IMORY_ID";
	public static final String SP_KEY_LAST_LOGIN_TIME = "SP_KEY_LAST_LOGIN_TIME";
	public static final String KEY_USER_GRADE = "USER_GRADE";
	public static final String KEY_AGENT_ALARM_NOTICE_NO = "AGENT_ALARM_NOTICE_NO";
	private static final String KEY_AGENT_ALARM_ALL_NOTICE_NO = "AGENT_ALARM_ALL_NOTICE_NO";
	private static final String KEY_SESSION_ID_CREATE_TIME = "SESSION_ID_CREATE_TIME";
	private static final String KEY_NOTICE_HEADER = "LG.UPLUS"; //Full id is LG.UPLUS{index}
	public static final String KEY_NOTICE_NEVER_USE_NUMBER = "NOTICE_NEVER_USE_NUMBER";
	private static final String KEY_NOTICE_NEWBACKUP_POLLING_TIME = "NOTICE_NEWBACKUP_POLLING_TIME";
	private static final String KEY_NOTICE_NEWBACKUP_PERIOD_TIME = "NOTICE_NEWBACKUP_PERIOD_TIME";
	private static final String KEY_NOTICE_LOGIN_POLLING_TIME = "NOTICE_LOGIN_POLLING_TIME";
	private static final String KEY_NOTICE_LOGIN_PERIOD_TIME = "NOTICE_LOGIN_PERIOD_TIME";
	private static final String KEY_NOTICE_ALL_MEMBER_TIME = "NOTICE_ALL_MEMBER_TIME";
	private static final String KEY_AGENT_POLLING_READ_MSG_NUM = "AGENT_POLLING_READ_MSG_NUM";
	private static final String KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_0 = "setting_group_0";
	private static final String KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_1 = "setting_group_1";
	private static final String KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_2 = "setting_group_2";
	private static final String KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_3 = "setting_group_3";
    private static final String KEY_JOIN_RECORD = "JOIN_RECORD_KEY";
    private static final String KEY_IMORYLOGIN_ID = "IMORYLOGIN_ID_KEY";
	private static final String KEY_IMORYLOGIN_CTN = "IMORYLOGIN_CTN_KEY";
	private static final String KEY_VIDEOBOX_PLAYER_CHANGE = "VIDEOBOX_PLAYER_CHANGE";
	private static final String KEY_ONEID_TOAST_ENABLE = "ONEID_TOAST_ENABLE";
	public static final String KEY_UPLUSBOX_HIDDEN_MENU_FLAG = "UPLUSBOX_HIDDEN_MENU_FLAG";
	public static final String KEY_USER_IS_ADULT = "KEY_USER_IS_ADULT";
	public static final String KEY_ADULT_VALUE = "KEY_ADULT_VALUE";
	public static final String KEY_ADULT_TERM = "KEY_ADULT_TERM";
	public static final String KEY_CTN_LOGIN = "CTN_LOGIN";
	public static final String KEY_EMAIL = "EMAIL";
	/**
	 * The only type code that getPlayer and save act on; any other type falls to their default
	 * branches.
	 */
	public static final int TYPE_PLAYER_CHAGNE = 0;
	private static final String KEY_PREFERENCE_SERVER_SETTING = "server_setting_key";
	private static final String KEY_PREFERENCE_AUTH_SERVER_SETTING = "auth_server_setting_key";
	private static final String KEY_PREFERENCE_CTN_LOGIN_ENABLE = "PREFERENCE_CTN_LOGIN_ENABLE_KEY";
	private static final String KEY_PREFERENCE_MUSIC_BOX_PURCHASE_NOTICE = "PREFERENCE_MUSIC_BOX_PURCHASE_NOTICE_KEY";
    public static final String KEY_USER_USER_ID = "KEY_USER_USER_ID";
    public static final String KEY_USER_USER_NAME = "KEY_USER_USER_NAME";
    public static final String KEY_USER_NICK_NAME = "KEY_USER_NICK_NAME";
    public static final String KEY_USER_ACCOUNT_ID = "KEY_USER_ACCOUNT_ID";
    public static final String KEY_USER_ACCOUNT_PW = "KEY_USER_ACCOUNT_PW";
    public static final String KEY_USER_INFO_IMORY_ID = "KEY_USER_INFO_IMORY_ID";
	private static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_USER_ACCOUNT_PW_ENCRYPT = "KEY_USER_ACCOUNT_PW_ENCRYPT";
    public static final String KEY_USER_ACCOUNT_USE_CHECK = "KEY_USER_ACCOUNT_USE_CHECK";
	public static final String KEY_LOG_ON_OFF = "KEY_LOG_ON_OFF";

	public static final String KEY_LOG_FILE_ON_OFF = "KEY_LOG_FILE_ON_OFF";

	/**
	 * UB PL KEY
	 */
	private static final String KEY_UBMS_API_DOMAIN = "KEY_UBMS_API_DOMAIN";
	private static final String KEY_UBMI_API_DOMAIN = "KEY_UBMI_API_DOMAIN";
	private static final String KEY_UBMG_API_DOMAIN = "KEY_UBMG_API_DOMAIN";
	private static final String KEY_UBCA_API_DOMAIN = "KEY_UBCA_API_DOMAIN";
	private static final String KEY_UBCD_API_DOMAIN = "KEY_UBCD_API_DOMAIN";
	private static final String KEY_UTBS_API_DOMAIN = "KEY_UTBS_API_DOMAIN";
	/**
	 * Type codes 1 to 6 pick which of the six domain keys setNetworkHostDomain and
	 * getNetworkHostDomain use; any other int matches none of them.
	 */
	public static final int NETWORK_HOST_UBMS = 1;
	public static final int NETWORK_HOST_UBMI = 2;
	public static final int NETWORK_HOST_UBMG = 3;
	public static final int NETWORK_HOST_UBCA = 4;
	public static final int NETWORK_HOST_UBCD = 5;
	public static final int NETWORK_HOST_UTBS = 6;
    /**
     * Dummy flags exist only for the UBMI and UBMS hosts, so the dummy-data accessors ignore the
     * other four host types.
     */
    private static final String KEY_UBMI_API_DUMMY = "KEY_UBMI_API_DUMMY";
    private static final String KEY_UBMS_API_DUMMY = "KEY_UBMS_API_DUMMY";

    //Use Music Streaming
    public static final String KEY_USE_MUSIC_STREAMING = "UseMusicStreaming";
	/**
	 * Process-wide copy of the streaming flag. setUseMusicStreaming overwrites it, and so does
	 * every isUseStreaming call, after first reading the stored value.
	 */
	private static boolean mUseMusicStreaming = false;

	//Use Rtsp
    public static final String KEY_USE_RTST = "UseRtsp";
	/**
	 * Process-wide copy of the RTSP flag. It is kept in step the same way by setUseRtsp and
	 * isUseRtsp.
	 */
	private static boolean mUseRtsp = false;

	/**
	 * Returns the epoch milliseconds saved by setUserLastLoginTime, or 0 when no login time has
	 * been saved.
	 */
	public static long getUserLastLoginTime(Context context) {
        return getLong(context, PREFERENCE_NAME_SP_UBOX_MEMBER_INFO, SP_KEY_LAST_LOGIN_TIME, 0L);
    }

	public static boolean setUserLastLoginTime(Context context) {
        // Stamps the current wall-clock time and returns whatever the inherited putLong reports
        // for the write.
        return (true == putLong(context, PREFERENCE_NAME_SP_UBOX_MEMBER_INFO, SP_KEY_LAST_LOGIN_TIME, System.currentTimeMillis()));
    }

	/**
	 * The grade string saved here is what getIsPaidUser reads back, from the same file and key.
	 */
	public static void setUserGrade(Context context, String grade) {
		putString(context, PREFERENCE_NAME_USER_GRADE_INFO, KEY_USER_GRADE, grade);
	}

	/**
	 * Whether logging in by the phone number (CTN) is enabled; false while never set.
	 */
	public static boolean isCTNLoginEnabled(Context context) {
		return getBoolean(context, PREFERENCE_NAME_CTN_LOGIN_AUTH, KEY_PREFERENCE_CTN_LOGIN_ENABLE, false);
	}

	public static boolean getIsPaidUser(Context context) {
		String grade = getString(context, PREFERENCE_NAME_USER_GRADE_INFO, KEY_USER_GRADE, "");
		// Only these three grade codes count as unpaid; any other value yields true, including the
		// empty default when no grade was ever saved. Example: grade "" fails all three equals
		// checks, so the method returns true.
		if(grade.equals("F") || grade.equals("UI") || grade.equals("UM")) {
			return false;
		}else {
			return true;
		}
	}

	public static void setUseMusicStreaming(boolean setting, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Writes through the editor rather than the inherited helpers. commit is synchronous, so
		// the value is on disk before the cache field is updated.
		editor.putBoolean(KEY_USE_MUSIC_STREAMING, setting).commit();
		mUseMusicStreaming = setting;
	}

	public static boolean isUseStreaming(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE,Context.MODE_PRIVATE);
		// Reads the stored flag on every call, so the static cache is refreshed from the file each
		// time; returns false when the flag was never set.
		mUseMusicStreaming = preferences.getBoolean(KEY_USE_MUSIC_STREAMING, false);
		return mUseMusicStreaming;
	}

	public static void setUseRtsp(boolean setting, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The same synchronous commit-then-cache order as the streaming setter, under the UseRtsp
		// key.
		editor.putBoolean(KEY_USE_RTST, setting).commit();
		mUseRtsp = setting;
	}

	public static boolean isUseRtsp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE,Context.MODE_PRIVATE);
		// Always re-reads from storage; returns false when the flag was never set.
		mUseRtsp = preferences.getBoolean(KEY_USE_RTST, false);
		return mUseRtsp;
	}

	public static void setServerAddrPreference(Context context, int serverType){
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The server type saved here replaces the default that getServerAddrByPreference would
		// otherwise return.
		editor.putInt(KEY_PREFERENCE_SERVER_SETTING, serverType).commit();
	}

	public static int getServerAddrByPreference(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		// Falls back to the current value of UBDomainUtils.mServerDomain when no server type was
		// saved, so the default follows that field rather than a fixed constant.
		return preferences.getInt(KEY_PREFERENCE_SERVER_SETTING, UBDomainUtils.mServerDomain);
	}

	public static void setAuthServerAddr(Context context, String serverAddr) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		if(null == settings) {
			return;
		}else {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_PREFERENCE_AUTH_SERVER_SETTING, serverAddr);
			editor.commit();
		}
	}

	/**
	 * Returns "" when no address has been saved.
	 */
	public static String getAuthServerAddr(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		if(null == settings) {
			return "";
		}else {
			return settings.getString(KEY_PREFERENCE_AUTH_SERVER_SETTING, "");
		}
	}

	/**
	 * The email shares the UBoxSettingPreference file with the streaming, RTSP and server
	 * settings; returns "" when none was saved.
	 */
	public static String getSavedEmailAddr(Context context) {
		SharedPreferences setting = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		return setting.getString(KEY_EMAIL, "");
	}

	public static void saveEmailAddr(Context context, String mailAddr) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_UBOX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_EMAIL, mailAddr);
		editor.commit();
	}

	/**
	 * This setter and the three below follow one pattern in the PREFERENCE_TIME file: write one
	 * long, commit synchronously, and return commit's result, which is false when the disk write
	 * fails.
	 */
	public static boolean setNewBackupPollingTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        if(null == settings) {
            return false;
        }else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_NOTICE_NEWBACKUP_POLLING_TIME, time);
            return (true == editor.commit());
        }
    }

    public static long getNewBackupPollingTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        // Returns 0 when never set, which cannot be told apart from a stored time of 0.
        return settings.getLong(KEY_NOTICE_NEWBACKUP_POLLING_TIME, 0L);
    }

    public static boolean setNewBackupPeriodTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        if(null == settings) {
            return false;
        }else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_NOTICE_NEWBACKUP_PERIOD_TIME, time);
            return (true == editor.commit());
        }
    }

    public static long getNewBackupPeriodTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_NOTICE_NEWBACKUP_PERIOD_TIME, 0L);
    }

    public static boolean setLoginPollingTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        if(null == settings) {
            return false;
        }else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_NOTICE_LOGIN_POLLING_TIME, time);
            return (true == editor.commit());
        }
    }

    public static long getLoginPollingTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_NOTICE_LOGIN_POLLING_TIME, 0L);
    }

    public static boolean setLoginPeriodTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        if(null == settings) {
            return false;
        }else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_NOTICE_LOGIN_PERIOD_TIME, time);
            return (true == editor.commit());
        }
    }

    public static long getLoginPeriodTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_NOTICE_LOGIN_PERIOD_TIME, 0L);
    }

    /**
     * Timestamp for the all-member notice, kept alongside the polling and period values in
     * PREFERENCE_TIME and written with the same commit pattern.
     */
    public static boolean setCommonNotiTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        if(null == settings) {
            return false;
        }else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_NOTICE_ALL_MEMBER_TIME, time);
            return (true == editor.commit());
        }
    }

    public static long getCommonNotiTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_NOTICE_ALL_MEMBER_TIME, 0L);
    }

    /**
     * The flag lives in another package's preferences, so it reads false unless that package is
     * installed. MODE_MULTI_PROCESS makes the file be checked on disk even if it
     * is already loaded here. If the package disappears between the check and
     * createPackageContext, the exception is caught and false is returned.
     */
    public static boolean getHiddenMenuEnable(Context context) {
		try {
			if(!UBUtils.getInstalledPackage(context, "lg.uplusbox.hiddenmenuenabler")) {
				return false;
			}

			// CONTEXT_IGNORE_SECURITY lets the other package's context be created regardless of
			// its security restrictions, so its preference file can be opened from here.
			Context dstContext = context.createPackageContext("lg.uplusbox.hiddenmenuenabler",
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences settings = dstContext.getSharedPreferences(PREFERENCE_NAME_UBOX_HIDDEN_MENU, Context.MODE_MULTI_PROCESS);

			// Returns false when the file or the key is missing in the other package.
			return settings.getBoolean(KEY_UPLUSBOX_HIDDEN_MENU_FLAG, false);
		}catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static ArrayList<Boolean> getSettingSaveData(Context context) {
		// Returns exactly four flags, with index i holding setting_group_i. Each flag is true when
		// never saved, so every group starts in the true state on first use.
		ArrayList<Boolean> group_info = new ArrayList<Boolean>();
		group_info.add(getBoolean(context, PREFERENCE_NAME_SETTING_SHAREDPREF, KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_0, true));
		group_info.add(getBoolean(context, PREFERENCE_NAME_SETTING_SHAREDPREF, KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_1, true));
		group_info.add(getBoolean(context, PREFERENCE_NAME_SETTING_SHAREDPREF, KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_2, true));
		group_info.add(getBoolean(context, PREFERENCE_NAME_SETTING_SHAREDPREF, KEY_SETTING_EXPANDABLE_LISTVIEW_STATE_GROUP_3, true));
		return group_info;
	}

	public static int getNoticeNeverReadNumber(Context context) {
		// -1 marks that no count has been saved, which keeps that case apart from a saved count of
		// 0.
		return getInt(context, PREFERENCE_UBOX_NOTI_PREFERENCE, KEY_NOTICE_NEVER_USE_NUMBER, -1);
	}

	public static void saveNoticeNeverReadNumber(Context context, int count) {
		putInt(context, PREFERENCE_UBOX_NOTI_PREFERENCE, KEY_NOTICE_NEVER_USE_NUMBER, count);
	}

	public static void setNoticeNeverReadPos(Context context, int telecast, long delete_date_time) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_UBOX_NOTI_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The key is built per telecast value. Example: telecast 3 stores delete_date_time under
		// the key LG.UPLUS3.
		editor.putLong(KEY_NOTICE_HEADER + String.valueOf(telecast), delete_date_time);
		// apply updates the in-memory preferences at once and writes to disk asynchronously.
		// Unlike the commit calls elsewhere in this class, it gives no write result, so this
		// method returns void.
		editor.apply();
	}

	public static long getNoticeNeverReadPos(Context context, int telecast) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_UBOX_NOTI_PREFERENCE, Context.MODE_PRIVATE);
		if(null == settings) {
			return 0;
		}else {
			// Reads through the inherited getLong with the same header-plus-telecast key; returns
			// 0 when that telecast has no saved time.
			return getLong(context, PREFERENCE_UBOX_NOTI_PREFERENCE, KEY_NOTICE_HEADER + String.valueOf(telecast), 0L);
		}
	}

	public static void setAgentAlarmNotiNo(Context context, int noticeNo) {
		putInt(context, PREFERENCE_AGENT_ALARM, KEY_AGENT_ALARM_NOTICE_NO, noticeNo);
	}

	public static int getAgentAlarmNotiNo(Context context) {
		// Notice numbers default to 0 when never saved, for both this key and the all-notice key
		// below.
		return getInt(context, PREFERENCE_AGENT_ALARM, KEY_AGENT_ALARM_NOTICE_NO, 0);
	}

	public static void setAgentAlarmAllNotiNo(Context context, int noticeNo) {
		putInt(context, PREFERENCE_AGENT_ALARM, KEY_AGENT_ALARM_ALL_NOTICE_NO, noticeNo);
	}

	public static int getAgentAlarmAllNotiNo(Context context) {
		return getInt(context, PREFERENCE_AGENT_ALARM, KEY_AGENT_ALARM_ALL_NOTICE_NO, 0);
	}

	public static void clearAgentPollingReadMsgNum(Context context) {
		// Resets the read-message list to the empty string, so later adds start a fresh list.
		putString(context, PREFERENCE_AGENT_POLLING, KEY_AGENT_POLLING_READ_MSG_NUM, "");
	}

	public static void addAgentPollingReadMsgNum(Context context, String messageNum) {
		StringBuffer readMsgNum = new StringBuffer(getAgentPollingReadMsgNum(context));
		// Each number is wrapped as s<num>e and appended, so the string only grows until it is
		// cleared, and adding the same number twice appends it twice. Example: stored "s1e" plus
		// messageNum "7" becomes "s1es7e".
		readMsgNum.append("s"+messageNum+"e");
		putString(context, PREFERENCE_AGENT_POLLING, KEY_AGENT_POLLING_READ_MSG_NUM, readMsgNum.toString());
		UBLog.d("ksh", "KEY_AGENT_POLLING_READ_MSG_NUM : " + readMsgNum.toString());
	}

	//s1e s2e s3e
	public static String getAgentPollingReadMsgNum(Context context) {
		return getString(context, PREFERENCE_AGENT_POLLING, KEY_AGENT_POLLING_READ_MSG_NUM, "");
	}

	public static boolean isReadPollingMsgNum(Context context, String msgNum) {
		// The s and e delimiters stop one number from matching inside another. Example: with
		// "s12e" stored, msgNum "2" builds .*s2e.*, which does not match, while msgNum "12" does.
		return getAgentPollingReadMsgNum(context).matches(".*s"+msgNum+"e.*");
	}

	public static void setVisiblePhotoDesignViewGuide(Context context, boolean visible) {
		putBoolean(context, PREFERENCE_NAME_PHOTO_VIEWER, KEY_PHOTO_VIEWER_DESIGNVIEW_GUIDE_VISIBLE, visible);
	}

	public static boolean getVisiblePhotoDesignViewGuide(Context context) {
		// Defaults to true, so the guide is shown until it is explicitly turned off.
		return getBoolean(context, PREFERENCE_NAME_PHOTO_VIEWER, KEY_PHOTO_VIEWER_DESIGNVIEW_GUIDE_VISIBLE, true);
	}

	public static void setMusicAutoUploadStatus(Context context, boolean autoupload) {
		putBoolean(context, PREFERENCE_NAME_AUTO_UPLOAD_MUSIC_AUTH, KEY_AUTO_UPLOAD_MUSIC_KEY, autoupload);
	}

	public static boolean isMusicAutoUploadStatus(Context context) {
		// Auto upload reads as on until it is set otherwise.
		return getBoolean(context, PREFERENCE_NAME_AUTO_UPLOAD_MUSIC_AUTH, KEY_AUTO_UPLOAD_MUSIC_KEY, true);
	}

	public static void setJoinRecord(Context context, boolean join) {
        putBoolean(context, PREFERENCE_NAME_JOIN_RECORD_NAME, KEY_JOIN_RECORD, join);
    }

    public static boolean getJoinRecord(Context context) {
        // Returns false until a join has been recorded.
        return getBoolean(context, PREFERENCE_NAME_JOIN_RECORD_NAME, KEY_JOIN_RECORD, false);
    }

    public static void setImoryLoginID(Context context, String id) {
        putString(context, PREFERENCE_NAME_IMORYLOGIN_ID_NAMEE, KEY_IMORYLOGIN_ID, id);
    }

    public static String getImoryLoginID(Context context) {
        // Unlike most getters here, this returns null, not "", when no ID was saved.
        return getString(context, PREFERENCE_NAME_IMORYLOGIN_ID_NAMEE, KEY_IMORYLOGIN_ID, null);
    }

    public static void setImoryLoginCTN(Context context, String ctn) {
        putString(context, PREFERENCE_NAME_IMORYLOGIN_CTN_NAME, KEY_IMORYLOGIN_CTN, ctn);
    }

    public static String getImoryLoginCTN(Context context) {
        // Also returns null rather than "" when nothing was saved.
        return getString(context, PREFERENCE_NAME_IMORYLOGIN_CTN_NAME, KEY_IMORYLOGIN_CTN, null);
    }


	public static int getPlayer(Context context, int type, int defaultValue){
		switch(type){
			// Only this type reads from storage; any other type hands back defaultValue unchanged.
			case TYPE_PLAYER_CHAGNE:{
				return getInt(context, PREFERENCE_NAME_VIDEOBOX_PLAYER, KEY_VIDEOBOX_PLAYER_CHANGE, defaultValue);
			}
			default: return defaultValue;
		}
	}

	public static int save(Context context, int type, int value){
		switch(type){
			case TYPE_PLAYER_CHAGNE:{
				// After a successful write, reads the value back with -1 as the default and
				// returns it; a failed write returns -1. Example: save(ctx, TYPE_PLAYER_CHAGNE, 2)
				// returns 2 when putInt succeeds.
				return putInt(context, PREFERENCE_NAME_VIDEOBOX_PLAYER, KEY_VIDEOBOX_PLAYER_CHANGE, value) ? getPlayer(context, type, -1) : -1;
			}
			default:{
				// An unknown type writes nothing and reports -1.
				return -1;
			}
		}
	}

	public static boolean getHiddenMenuOneIdToast(Context context){
		// Only read here; returns false when the flag was never written to the hidden-menu
		// preference file.
		return getBoolean(context, PREFERENCE_NAME_UBOX_HIDDEN_MENU_PREFERENCE, KEY_ONEID_TOAST_ENABLE, false);
	}

	public static boolean setOldImoryId(Context context, String imoryId) {
		// Stored as given, with no Crypto call, unlike the server domains and the encrypted user
		// fields.
		return  (true == putString(context, PREFERENCE_NAME_COMMON_LOGIN_INFO, KEY_IMORY_ID, imoryId));
	}

	public static String getOldImoryId(Context context) {
		// Returns "" when no earlier ID is stored.
		return getString(context, PREFERENCE_NAME_COMMON_LOGIN_INFO, KEY_IMORY_ID, "");
	}

	public static boolean setSessionCreateTime(Context context) {
		// A null context stops here with false, before any write.
		if(context == null){
			return false;
		}
		return  (true == putLong(context, PREFERENCE_NAME_COMMON_LOGIN_INFO, KEY_SESSION_ID_CREATE_TIME, System.currentTimeMillis()));
	}

	public static long getSessionCreateTime(Context context) {
		// Returns 0 when no session creation time has been saved.
		return getLong(context, PREFERENCE_NAME_COMMON_LOGIN_INFO, KEY_SESSION_ID_CREATE_TIME, 0L);
	}

	public static boolean setNetworkHostDomain(Context context, int type, String networkHostDomain) {
		try {
			// Encrypts before choosing the key. An exception from Crypto or from fetching the key
			// lands in the catch and returns false with nothing stored.
			String enStr = Crypto.encryptAES(networkHostDomain, UBUtils.getUtilCryptoKey());
			boolean bResult = false;
			// Each of type codes 1 to 6 maps to one key; any other type writes nothing and leaves
			// bResult false.
			if(NETWORK_HOST_UBMS == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMS_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}else if(NETWORK_HOST_UBMI == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMI_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}else if(NETWORK_HOST_UBMG == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMG_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}else if(NETWORK_HOST_UBCA == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBCA_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}else if(NETWORK_HOST_UBCD == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBCD_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}else if(NETWORK_HOST_UTBS == type) {
				if(true == putString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UTBS_API_DOMAIN, enStr)) {
					bResult = true;
				}
			}
			return bResult;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getNetworkHostDomain(Context context, int type) {
		// Stays "" for an unknown type, and also when decryption or the key lookup throws.
		String networkHostDomain = "";
		try {
			if(NETWORK_HOST_UBMS == type) {
				 // The stored ciphertext, or "" when never set, is passed to decryptAES with the
				 // same key used when storing. What comes back for "" depends on Crypto.
				 networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						 KEY_UBMS_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}else if(NETWORK_HOST_UBMI == type) {
				networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						KEY_UBMI_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}else if(NETWORK_HOST_UBMG == type) {
				networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						KEY_UBMG_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}else if(NETWORK_HOST_UBCA == type) {
				networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						KEY_UBCA_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}else if(NETWORK_HOST_UBCD == type) {
				networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						KEY_UBCD_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}else if(NETWORK_HOST_UTBS == type) {
				networkHostDomain = Crypto.decryptAES(getString(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO,
						KEY_UTBS_API_DOMAIN, ""), UBUtils.getUtilCryptoKey());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return networkHostDomain;
	}

    public static boolean setNetworkHostDummyData(Context context, int type, boolean Data) {
            boolean bResult = false;
            // Any type other than NETWORK_HOST_UBMS or NETWORK_HOST_UBMI stores nothing and
            // returns false.
            if(NETWORK_HOST_UBMS == type) {
                if(putBoolean(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMS_API_DUMMY, Data)){
                    bResult = true;
                }
            }else if(NETWORK_HOST_UBMI == type) {
                if(putBoolean(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMI_API_DUMMY, Data)) {
                    bResult = true;
                }
            }
        return bResult;
    }

    public static boolean getNetworkHostDummyData(Context context, int type) {
        // An unsupported type and a never-set flag both read as false, so the two cases cannot be
        // told apart.
        boolean bResult = false;
        if(NETWORK_HOST_UBMS == type) {
            bResult = getBoolean(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMS_API_DUMMY, false);
        }else if(NETWORK_HOST_UBMI == type) {
            bResult = getBoolean(context, PREFERENCE_NAME_SERVER_DOMAIN_INFO, KEY_UBMI_API_DUMMY, false);
        }
        return bResult;
    }

	public static boolean setUserInfoImoryId(Context context, String imoryId) {
		// Stored as given, with no encryption, and returned as "" when unset.
		return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_INFO_IMORY_ID, imoryId));
	}

	public static String getUserInfoImoryId(Context context) {
		return getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_INFO_IMORY_ID, "");
	}

    public static boolean setUserInfoUserId(Context context, String userId) {
        // This setter shares one pattern with the name, nickname, adult and account ID setters: a
        // null context returns false, and the value passes through Crypto.encryptAES with a null
        // key argument before storing.
        if(context == null){
            return false;
        }
        String enUserId = "";
        try {
            // Null and empty input take the same branch and are stored as the encryption of "". If
            // encryption throws, enUserId keeps its "" and the plain empty string is stored.
            enUserId = TextUtils.isEmpty(userId) ? Crypto.encryptAES("", null) : Crypto.encryptAES(userId, null);
        } catch (Exception e) {
        }
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_USER_ID, enUserId));
    }

    public static String getUserInfoUserId(Context context) {
        // A null context returns null, unlike the "" returned for an empty stored value.
        if(context == null){
            return null;
        }
        String strUserId = getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_USER_ID, "");
        String result = "";
        // A stored "" is returned without decrypting; this covers both never set and a failed
        // encryption at save time.
        if(TextUtils.isEmpty(strUserId)){
            return strUserId;
        } else {
            try {
                // If decryption throws, result keeps its "" and the caller gets an empty string
                // rather than an exception.
                result = Crypto.decryptAES(strUserId, null);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setUserInfoUserName(Context context, String userName) {
        if(context == null){
            return false;
        }
        String enUserId = "";
        try {
            // The same empty-or-encrypt choice as setUserInfoUserId; null and empty names
            // round-trip to the same stored form.
            enUserId = TextUtils.isEmpty(userName) ? Crypto.encryptAES("", null) : Crypto.encryptAES(userName, null);
        } catch (Exception e) {
        }
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_USER_NAME, enUserId));
    }

    public static String getUserInfoUserName(Context context) {
        if(context == null){
            return null;
        }
        String strUserId = getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_USER_NAME, "");
        String result = "";
        // The empty check and the decrypt fallback to "" match getUserInfoUserId.
        if(TextUtils.isEmpty(strUserId)){
            return strUserId;
        } else {
            try {
                result = Crypto.decryptAES(strUserId, null);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setUserInfoNickName(Context context, String nickName) {
        if(context == null){
            return false;
        }
        String enUserId = "";
        try {
            // The nickname goes through the same encrypt-or-empty path as the user name.
            enUserId = TextUtils.isEmpty(nickName) ? Crypto.encryptAES("", null) : Crypto.encryptAES(nickName, null);
        } catch (Exception e) {
        }
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_NICK_NAME, enUserId));
    }

    public static String getUserInfoNickName(Context context) {
        if(context == null){
            return null;
        }
        String strUserId = getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_NICK_NAME, "");
        String result = "";
        // Returns "" both when no nickname was saved and when decryption fails.
        if(TextUtils.isEmpty(strUserId)){
            return strUserId;
        } else {
            try {
                result = Crypto.decryptAES(strUserId, null);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setUserInfoIsAdult(Context context, String isAdult) {
        if(context == null){
            return false;
        }
        String enUserId = "";
        try {
            // The adult value is a String here and goes through the same encryption as the name
            // fields.
            enUserId = TextUtils.isEmpty(isAdult) ? Crypto.encryptAES("", null) : Crypto.encryptAES(isAdult, null);
        } catch (Exception e) {
        }
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_IS_ADULT, enUserId));
    }

    public static String getUserInfoIsAdult(Context context) {
        if(context == null){
            return null;
        }
        String strUserId = getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_IS_ADULT, "");
        String result = "";
        // Returns "" when unset, without calling decryptAES.
        if(TextUtils.isEmpty(strUserId)){
            return strUserId;
        } else {
            try {
                result = Crypto.decryptAES(strUserId, null);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setUserInfoAccountId(Context context, String accountId) {
        if(context == null){
            return false;
        }
        String enUserId = "";
        try {
            // Follows the same encryption path as the other user fields.
            enUserId = TextUtils.isEmpty(accountId) ? Crypto.encryptAES("", null) : Crypto.encryptAES(accountId, null);
        } catch (Exception e) {
        }
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_ID, enUserId));
    }

    public static String getUserInfoAccountId(Context context) {
        if(context == null){
            return null;
        }
        String strUserId = getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_ID, "");
        String result = "";
        // Returns "" when unset, and also "" on a decrypt failure.
        if(TextUtils.isEmpty(strUserId)){
            return strUserId;
        } else {
            try {
                result = Crypto.decryptAES(strUserId, null);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setUserInfoAccountPw(Context context, String accountPw) {
        if(context == null){
            return false;
        }
        // Stored as given, with no Crypto call; null or empty input becomes "".
        return  (true == putString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_PW, TextUtils.isEmpty(accountPw) ? "" : accountPw));
    }

    public static String getUserInfoAccountPw(Context context) {
        if(context == null){
            return null;
        }
        // Returns "" when none was saved, and null only for a null context.
        return getString(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_PW, "");
    }

    public static boolean setUserInfoAccountPwEncrypt(Context context, int encryptType) {
        if(context == null){
            return false;
        }
        // Saves only the int type code; the getter below returns 0 when none was saved or the
        // context is null.
        return  (true == putInt(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_PW_ENCRYPT, encryptType));
    }

    public static int getUserInfoAccountPwEncrypt(Context context) {
        if(context == null){
            return 0;
        }
        return getInt(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_PW_ENCRYPT, 0);
    }

    public static boolean setUserInfoUseCheck(Context context, boolean useCheck) {
        if(context == null){
            return false;
        }
        return  (true == putBoolean(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_USE_CHECK, useCheck));
    }

    public static boolean getUserInfoUseCheck(Context context) {
        if(context == null){
            return false;
        }
        // Returns false both for a null context and when the flag was never saved.
        return getBoolean(context, PREFERENCE_NAME_USER_INFO, KEY_USER_ACCOUNT_USE_CHECK, false);
    }



	public static void setLogOnOff(Context context, String key, boolean onOff) {
		// A null context or an empty key returns without writing.
		if(context == null || TextUtils.isEmpty(key)){
			return;
		}
		// Only the two log keys are accepted; any other key is ignored, so no other key can be
		// created in this file through this method.
		if(KEY_LOG_ON_OFF.equals(key)){
			putBoolean(context, PREFERENCE_NAME_LOG_ON_OFF_INFO, KEY_LOG_ON_OFF, onOff);
		}else if(KEY_LOG_FILE_ON_OFF.equals(key)){
			putBoolean(context, PREFERENCE_NAME_LOG_ON_OFF_INFO, KEY_LOG_FILE_ON_OFF, onOff);
		}
	}

	public static byte getLogOnOff(Context context, String key) {
		if(context == null){
			// Returns a byte, 1 for on and 2 for off. A null context, an unknown key and a
			// never-set flag all give 2. Example: KEY_LOG_FILE_ON_OFF stored as true returns 1.
			return 2;
		}
		boolean isOnOff = false;
		if(KEY_LOG_ON_OFF.equals(key) || KEY_LOG_FILE_ON_OFF.equals(key)){
			// key can be passed through directly because the check above limits it to one of the
			// two log keys.
			isOnOff = getBoolean(context, PREFERENCE_NAME_LOG_ON_OFF_INFO, key, false);
		}

		return isOnOff?(byte) 1:(byte)2;
	}

	public static boolean isRemoveLIVEShortcut(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		if(null == preferences) {
			return true;
		}else {
			int count = preferences.getInt(PREF_KEY_LIVE_SHORTCUT_REMOVAL_COUNT, 0);
			// Returns true on the first three calls and false after that. Stored counts 0, 1 and 2
			// are each bumped and answered true; once the count reaches 3 it is no longer written,
			// and every later call returns false.
			if(count < 3) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(PREF_KEY_LIVE_SHORTCUT_REMOVAL_COUNT, count + 1);
				// commit writes the new count synchronously, so the very next call already sees
				// it.
				editor.commit();
				return true;
			}else {
				return false;
			}
		}
	}
}
