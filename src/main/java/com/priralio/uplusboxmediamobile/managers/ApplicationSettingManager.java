/*
 * Keeps the app's persistent settings in one SharedPreferences file named after the package, and a
 * few values that live only in memory. Each persistent getter and setter goes through getString,
 * getInt, getBoolean or their setters. These return the default, or do nothing, while the
 * preferences handle is null, and every write commits at once. The recent-search list is read from
 * numbered keys when the manager is built, kept in memory, and rewritten in full after each
 * change. Other methods derive values from the device or from a fixed server table indexed by the
 * stored server type, and the sort and music category settings are pushed into
 * LocalContentsListManager rather than returned.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.priralio.uplusboxmediamobile.managers.LocalContentsListManager.EMediaType;
import com.priralio.uplusboxmediamobile.managers.LocalContentsListManager.EMusicCategory;
import com.priralio.uplusboxmediamobile.managers.LocalContentsListManager.ESortBy;
import com.priralio.uplusboxmediamobile.utils.LogUtils;
import com.priralio.uplusboxmediamobile.utils.NetworkUtils;

import lg.uplusbox.Utils.Crypto;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ApplicationSettingManager extends AbstractManager {

    private static final String TAG = "ApplicationSettingManager";
    
    /**
     * Guards the `if (LOG)` log statements and is passed as the first argument to every LogUtils
     * call in this class.
     */
    private static final boolean LOG = true;
    
    /**
     * Each constant below is the name a value is stored under in the preferences file, so changing
     * a string leaves any data already saved under the old name unreachable.
     */
    public static final String CATEGORY_TYPE_AUDIO = "category_audio";
    public static final String SORT_TYPE_AUDIO = "sort_audio";
    public static final String SORT_TYPE_IMAGE = "sort_image";
    public static final String SORT_TYPE_VIDEO = "sort_video";
    public static final String SORT_TYPE_DOC = "sort_doc";
    public static final String IMAGE_SLIDE_TYPE = "slide_show";
    public static final String IMAGE_SLIDE_SPEED = "slide_speed";
    public static final String REMOTE_PLAYER = "remote_player";
    public static final String PCCLIENT_INSTALL_STATUS = "pcclient_install_status";
    public static final String NO_DISPLAY_SERVICE_GUIDE_AGAIN = "no_display_service_guide_again";
    public static final String PROPERTY_AUDIO_DATE_MODIFIED = "audio_date_modified";
    public static final String PROPERTY_IMAGE_DATE_MODIFIED = "image_date_modified";
    public static final String PROPERTY_VIDEO_DATE_MODIFIED = "video_date_modified";
    public static final String PROPERTY_LASTPLAYBACK_CONTENTURL = "lastplayback_contenturl";
    public static final String PROPERTY_LASTPLAYBACK_POSITION = "lastplayback_position";
    public static final String PROPERTY_DIVICE_ID = "pDeviceID";
    public static final String PROPERTY_NAME_MY_GATEWAY_ID = "my_gateway_id";
    public static final String PROPERTY_NAME_MY_GATEWAY_SSID = "my_gateway_ssid";
    public static final String PROPERTY_NAME_LOCAL_DEVICE_NAME = "dms_name";
    /**
     * The device name is appended with no separator, so a device called "TV1" keeps its nickname
     * under "device_nicknameTV1".
     */
    public static final String PROPERTY_NAME_DEVICE_NICKNAME_PREFIX = "device_nickname";
    /**
     * Format pattern for the recent-search slots: the index is zero-padded to two digits, so slot
     * 3 is "latest_search_03" and the slots in use run from 00 to 29.
     */
    public static final String PROPERTY_NAME_LATEST_SEARCH_PREFIX = "latest_search_%02d";
    /**
     * Caps the in-memory list and also fixes how many numbered slots are loaded and saved, so
     * changing it changes the set of keys read and written.
     */
    private static final int MAX_LATEST_SEARCH_LIST_COUNT = 30;
    public static final String PROPERTY_NAME_TEST_CTN = "test_ctn";
    public static final String PROPERTY_NAME_SHARED_MEDIA_TYPES = "shared_media_types";
    public static final String PROPERTY_NAME_UPLOAD_PROTECTION = "upload_protection";
    public static final String PROPERTY_NAME_SERVER_TYPE = "server_address_type";
    public static final String PROPERTY_MY_PROCESS_ID = "my_process_id";
    public static final String PROPERTY_MAIN_ACTIVITY_RUNNING_STATUS = "main_activity_running_status";
    /**
     * Stored as the strings "true" or "false" through setEnableLog, not as a boolean, so it must
     * be read with getString.
     */
    public static final String PROPERTY_ENABLE_LOG = "uplusboxmediamobile.LogEnable";
    public static final String PROPERTY_STANDALONE = "uplusboxmediamobile.StandAlone";
    public static final String PROPERTY_NAME_PERSONAL_INFORMATION_AGREE = "personal_info_agree";

    /**
     * Bit flags combined into one int under PROPERTY_NAME_SHARED_MEDIA_TYPES; for example, audio
     * plus image is 0x01 | 0x04 = 0x05.
     */
    public static final int SHARED_MEDIA_TYPE_AUDIO = 0x01;
    public static final int SHARED_MEDIA_TYPE_VIDEO = 0x02;
    public static final int SHARED_MEDIA_TYPE_IMAGE = 0x04;
    public static final int SHARED_MEDIA_TYPE_DOCUMENT = 0x08;
    
    // App market product id
    public static final String PID = "YOUR_APP_STORE_PID";
    
    /* 
     * Prefix of the ctn built from the MAC address
     * when no line number is available
     */
    private static final String WIFIPHONE_CTN_HEAD = "WIFIPhone";
    private static final boolean WIFIPHONE_MAC = true;

    public static final int NICKNAME_PREFIX_LENGTH = 15;
    
    /**
     * Held only in memory and lost when the process ends; the persisted copy lives under
     * SAVED_APPLICATION_NEW_VERSION, and the getter turns null into "".
     */
    private String applicationNewVersion = null;
    private static final String SAVED_APPLICATION_NEW_VERSION = "saved_application_new_version";

    // Test overrides for CTN and gateway values
    private static final String TEST_CTN_NUMBER = null;
    /**
     * When these are non-null, getMyGatewayID and getMyGatewaySSID return them instead of the
     * stored values, and for the id this also takes priority over the restriction flag. In the
     * same way, a non-null TEST_CTN_NUMBER makes getUsimState return true without reading the SIM.
     */
    private static final String TEST_MY_GW_ID = null;
    private static final String TEST_MY_GW_SSID = null;
    
    // App market package names
    private static final String PRE_APP_MARKET_PACKAGENAME = "android.lgt.appstore";
    /**
     * getAppMarketVersion compares each installed package name against this one and the older
     * package name above.
     */
    private static final String NEW_APP_MARKET_PACKAGENAME = "com.priralio.appstore";
    
    // AppMarket install check value
    public static final int APP_MARKET_NOT_INSTALLED = 0;
    /**
     * Return values of getAppMarketVersion, which getAppMarketIntentParam switches on to pick the
     * kind of intent it builds.
     */
    public static final int APP_MARKET_OLD_VERSION_INSTALLED = 1;
    public static final int APP_MARKET_NEW_VERSION_INSTALLED = 2;
    
    // server addresses per destination server type
    private static final String[][] SERVER_IP_ADDRESS_TABLE = new String[][] {
            { "media-gateway.example", "media-gateway.example", "media-gateway.example" },
            { "203.0.113.17", "203.0.113.17", "203.0.113.17" },
            { "203.0.113.37", "203.0.113.37", "203.0.113.37" } };
    /**
     * Parallel to SERVER_IP_ADDRESS_TABLE: the row is the server type (0 to 2) and the column is
     * the same slot as in the address table. getServerApplicationUrl reads column 0 only.
     */
    private static final int[][] SERVER_IP_PORT_TABLE = new int[][] {
            { 8294, 5555, 3478 },
            { 8294, 5555, 3478 },
            { 8294, 5555, 3478 } };

    /* ServiceGuideActivity show value variable.
     * this value is checked at runtime and not saved in preferences */
    private boolean isShowServiceGuide = true;
    
    // when true, getMyGatewayID returns an empty id
    private boolean isRestrictAccessHGW = false;
    
    /**
     * Most recent search first, at most MAX_LATEST_SEARCH_LIST_COUNT entries, with no empty
     * strings after loading. getLatestSearchList hands out this same object, so a caller's changes
     * to it show up here but are not saved.
     */
    private ArrayList<String> mLatestSearchList;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApplicationSettingManager __instance;
    /**
     * Static but set again by every constructor call; reload reuses it to reopen the same
     * preferences file.
     */
    private static String APPLICATION_PROPERTY_NAME;

    /**
     * Login-state keys; the password under UBOX_USER_PASSWORD is stored only in encrypted form,
     * through setUserPassword.
     */
    private static final String UBOX_IMORY_ID = "ubox_imory_id"; 
    private static final String UBOX_USER_ID = "ubox_user_id";
    private static final String UBOX_USER_PASSWORD = "ubox_user_password";
    private static final String UBOX_SAVE_ID = "ubox_save_id";
    private static final String UBOX_AUTO_LOGIN = "ubox_auto_login";
    private static final String UBOX_LOG_OUT = "ubox_log_out";
    
    // 과거 전화번호 저장
    private static final String UBOX_OLD_NUMBER = "ubox_old_number";

    /**
     * Opens the preferences before loading the search list, because loadLatestSearchList reads
     * through getString. The constructor is public, so an instance built directly has its own
     * search list, read from the same file.
     */
    public ApplicationSettingManager(Context context) {

        mContext = context;
        APPLICATION_PROPERTY_NAME = mContext.getPackageName();
        mSharedPreferences = mContext.getSharedPreferences(APPLICATION_PROPERTY_NAME, Context.MODE_PRIVATE);
        mLatestSearchList = new ArrayList<String>(MAX_LATEST_SEARCH_LIST_COUNT);
        loadLatestSearchList();
    }

    /**
     * The context passed by the first caller is the one kept; later context arguments are ignored
     * once the instance exists.
     */
    public static ApplicationSettingManager getInstance(Context context) {
        if (null == __instance) {
            __instance = new ApplicationSettingManager(context);
        }
        return __instance;
    }
    
	/**
	 * Required by AbstractManager; it does nothing here, so the preferences handle and the
	 * in-memory values survive deactivation.
	 */
	@Override
	void deactivateManager() {
	}
	
	/**
	 * Reopens the preferences through the given context under the same file name. The in-memory
	 * search list is not reloaded, so it keeps whatever it held before.
	 */
	public void reload(Context context) {
		if(null != mSharedPreferences) {
			mSharedPreferences.edit().commit();
		}
		mSharedPreferences = context.getSharedPreferences(APPLICATION_PROPERTY_NAME, Context.MODE_PRIVATE);
	}
    
    /**
     * Always returns the constant PID, the same value sent to the market app in
     * getAppMarketIntentParam.
     */
    public String getApplicationId(){
    	return PID;
    }
    
    public String getDeviceType(){
    	return "PHONE";
    }

	
    /**
     * Falls back to the device model name until a name has been saved.
     */
    public String getLocalDeviceName() {
        return getString(PROPERTY_NAME_LOCAL_DEVICE_NAME, android.os.Build.MODEL);
    }

    public void setLocalDeviceName(String name) {
        setString(PROPERTY_NAME_LOCAL_DEVICE_NAME, name);
    }
    
    /**
     * A missing nickname and an empty one both give the caller's default, so saving "" has the
     * same effect as removeDeviceNickname.
     */
    public String getDeviceNickname(String deviceName, String defualt) {
        String nickname = getString(PROPERTY_NAME_DEVICE_NICKNAME_PREFIX + deviceName, null);
        if (nickname == null || nickname.equals("")) {
            return defualt;
        }

        return nickname;
    }
    
    public void setDeviceNickname(String deviceName, String nickname) {
        setString(PROPERTY_NAME_DEVICE_NICKNAME_PREFIX + deviceName, nickname);
    }
    
    public void removeDeviceNickname(String deviceName) {
        removeProperty(PROPERTY_NAME_DEVICE_NICKNAME_PREFIX + deviceName);
    }

    /**
     * Get Phone number.
     * @return Phone number
     */
    public String getPhoneNumber() {
        // The MAC address is read here but used only when the SIM reports no line number.
        String _macAddress = NetworkUtils.getMacAddress(mContext);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // With no telephony service the result is "", not a MAC-based identifier.
        if (null == tm) {
            return "";
        }

        String ctn = tm.getLine1Number();
        // Fallback identifier: the fifth and sixth colon-separated MAC fields are parsed as hex,
        // reduced modulo 100 when above 100, and appended to "WIFIPhone". For example, 7B and 3A
        // give 123 and 58, which become 23 and 58, so the result is "WIFIPhone2358"; exactly 100
        // is kept as "100". The MAC string needs at least six fields.
        if ((null == ctn) || ctn.equals("")) {
            String[] _macSplit = _macAddress.split("[:]", 0);
            if (LOG) LogUtils.e(LOG, TAG, "Mac Address : " + _macAddress + " count : " + _macSplit.length);
            int _idx4 = Integer.parseInt(_macSplit[4], 16);
            int _idx5 = Integer.parseInt(_macSplit[5], 16);
            if (_idx4 > 100) _idx4 = _idx4 % 100;
            if (_idx5 > 100) _idx5 = _idx5 % 100;
            _macAddress = "WIFIPhone" + Integer.toString(_idx4) + Integer.toString(_idx5);
            ctn = _macAddress;
        } else {
            // Normalizes the line number: dashes are removed, each "+82" becomes "0", and a
            // 10-digit result gets a "0" inserted after its third digit. For example,
            // "011-123-4567" becomes "0111234567" and then "01101234567", while "+82-10-1234-5678"
            // becomes "01012345678" and is left at 11 digits.
            ctn = ctn.replaceAll("-", "");
            ctn = ctn.replace("+82", "0");
            if (ctn.length() == 10) {
                ctn = ctn.substring(0, 3) + "0" + ctn.substring(3);
            }
        }

        return ctn;
    }
    
    /*
     * USIM value check by device state.
     */
    public boolean getUsimState() {
        
        // A compiled-in test number skips every SIM check.
        if(TEST_CTN_NUMBER!=null)
        {
            return true;
        }
        
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (null == tm) {
            return false;
        }
        
        String wifi_phone = android.os.Build.MODEL;
        
        int simState = tm.getSimState();
        
        // A SIM in any state other than READY, such as absent or locked, counts as unusable.
        if (simState != TelephonyManager.SIM_STATE_READY)
        {
            if(LOG)
            {
                LogUtils.e(LOG, TAG, "******************* SIM State********************:  "+simState);
            }
            return false;
        }
        
        
        // Once the SIM is ready, the result is true only if there is a line number that is neither
        // empty nor "0".
        String ctn = tm.getLine1Number();
        
        LogUtils.d(LOG,TAG,"\n getPhoneNumber() ctn 1 = "+ctn);
        
        if ((null == ctn) || ctn.equals("") || (ctn.equals("0")))
        {
            return false;
        }
        ctn = ctn.replace("-", "");
        
        LogUtils.d(LOG,TAG,"\n getPhoneNumber() ctn 2 = "+ctn);
        
        if(ctn.startsWith("+82"))
        {
            LogUtils.d(LOG,TAG,"\n ctn 111" );
            ctn = ctn.replaceFirst ("\\+[8][2]", "0");
        }
        
        LogUtils.d(LOG,TAG,"\n getPhoneNumber() ctn 3 = "+ctn);
        
        return true;
    }

    /**
     * Reads versionName from this app's own package info and returns null if the package lookup
     * fails.
     */
    public String getApplicationVersion() {

        final PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        String appPackageName = mContext.getPackageName();
        try {
            packageInfo = pm.getPackageInfo(appPackageName, 0);
        } catch (NameNotFoundException e) {
            return null;
        }

        return packageInfo.versionName;
    }
    
    
    /**
     * Scans every installed package and stops at the first match, so if both market apps are
     * installed, the order of the package list decides which constant is returned.
     */
    public int getAppMarketVersion(){

        final PackageManager packageManager = mContext.getPackageManager();
        
        int appMarketVersion = APP_MARKET_NOT_INSTALLED;
        
        // check app list
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            
            PackageInfo packInfo = packInfos.get(i);
            
            if(packInfo.packageName.equals(PRE_APP_MARKET_PACKAGENAME))
            {
                appMarketVersion = APP_MARKET_OLD_VERSION_INSTALLED;
                break;
            }
            
            if(packInfo.packageName.equals(NEW_APP_MARKET_PACKAGENAME))
            {
                appMarketVersion = APP_MARKET_NEW_VERSION_INSTALLED;
                break;
            }
        }
        
        return appMarketVersion;
    }

    public Intent getAppMarketIntentParam(){
        
        Intent param = null;
        String URL;
        
        // APPMarket list View call 
        // PRE-MARKET : explicit intent to the ExternalUpdate activity with package name and PID
        // NEW-MARKET : String url = "ozstore://STORE/PID=" + PID + "/" + 3;
        
        switch (getAppMarketVersion()) {
        case APP_MARKET_OLD_VERSION_INSTALLED:
            param = new Intent(); 
            param.setClassName(PRE_APP_MARKET_PACKAGENAME, "android.lgt.appstore.ExternalUpdate");
            param.putExtra("PACKAGENAME", "com.priralio.uplusboxmediamobile");
            param.putExtra("PID", PID);
            break;
        case APP_MARKET_NEW_VERSION_INSTALLED:
            URL = "ozstore://STORE/PID=" + PID + "/" + 3;
            param = new Intent("ozstore.external.linked");
            param.setData( Uri.parse(URL));
            break;
        default:
            param = null;
            break;
        }
        
        return param;
    }
    
    /**
     * The null check makes every typed getter in the class return its default instead of throwing
     * when no preferences handle is set.
     */
    public String getString(String key, String defaultValue) {

        if (mSharedPreferences == null) {
            return defaultValue;
        }

        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread; every setter in the class follows this
     * pattern with one commit per value.
     */
    public void setString(String key, String value) {

        if (mSharedPreferences == null) {
            return;
        }

        Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<String> getLatestSearchList() {
        return mLatestSearchList;
    }

    /**
     * The index is looked up before the empty check, but it is used only once the keyword is known
     * to be non-empty. For example, with [a, b, c], "c" is moved to the front, giving [c, a, b],
     * and a new "d" is inserted, giving [d, a, b, c].
     */
    public ArrayList<String> setMostLatestSearch(String keyword) {

        /* 중복 검색어인지 확인 */
        int duplicatedIndex = mLatestSearchList.indexOf(keyword);

        /* 검색어가 없는 경우 */
        if ("".equals(keyword)) {
            // Empty keywords are neither stored nor saved.
            return mLatestSearchList;
        }

        /* 0번째에 등록되었을 경우 */
        if (duplicatedIndex == 0) {
            // Already the most recent entry, so nothing changes and nothing is written.
            return mLatestSearchList;
        }

        /* 등록되지 않은 경우 맨 앞에 추가, 다른 곳에 등록되었을 경우 0번째로 옮김 */
        if (duplicatedIndex == -1) {
            mLatestSearchList.add(0, keyword);
            // The list held at most the maximum before this insert, so the loop removes at most
            // the one entry pushed past index 29.
            while (mLatestSearchList.size() > MAX_LATEST_SEARCH_LIST_COUNT) {
                mLatestSearchList.remove(MAX_LATEST_SEARCH_LIST_COUNT);
            }
        } else {
            // Moving an existing entry keeps the size the same, so no trimming is needed on this
            // path.
            mLatestSearchList.remove(duplicatedIndex);
            mLatestSearchList.add(0, keyword);
        }

        // 변경된 mLatestSearchList를 preferences에 반영
        saveLatestSearchList();

        // Returns the same list object that getLatestSearchList returns.
        return mLatestSearchList;
    }

    /**
     * 최근 검색어 리스트를 load 함.
     */
    private void loadLatestSearchList() {

        // Empty slots are skipped, so gaps in the saved slots close up and the in-memory indexes
        // may differ from the slot numbers.
        for (int i = 0; i < MAX_LATEST_SEARCH_LIST_COUNT; i++) {
            String keyword = getString(String.format(PROPERTY_NAME_LATEST_SEARCH_PREFIX, i), "");

            if (!"".equals(keyword)) {
                mLatestSearchList.add(keyword);
            }
        }
    }

    /**
     * Writes all slots in one commit and fills the slots past the list's end with "". This way,
     * entries dropped from the list also overwrite their old saved values, and the next load skips
     * them.
     */
    private void saveLatestSearchList() {

        Editor editor = mSharedPreferences.edit();

        int size = mLatestSearchList.size();

        for (int i = 0; i < MAX_LATEST_SEARCH_LIST_COUNT; i++) {
            String key = String.format(PROPERTY_NAME_LATEST_SEARCH_PREFIX, i);
            if (i < size) {
                editor.putString(key, mLatestSearchList.get(i));
            } else {
                editor.putString(key, "");
            }
        }

        editor.commit();
    }

    /**
     * Like getString, this returns the default when no preferences handle is set.
     */
    public int getInt(String key, int defaultValue) {

        if (mSharedPreferences == null) {
            return defaultValue;
        }

        return mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        if (mSharedPreferences == null) {
            return defaultValue;
        }

        return mSharedPreferences.getBoolean(key, defaultValue);
    }
    
    /**
     * ctn must be non-null, because equals is called on it directly.
     */
    public void setTestCTN(String ctn){
    	if(ctn.equals("00000000000")){
    		removeProperty(PROPERTY_NAME_TEST_CTN);
    	}
        setString(PROPERTY_NAME_TEST_CTN, ctn);
    }
    
    /**
     * Private helper behind removeDeviceNickname and setTestCTN; it commits the removal at once.
     */
    private void removeProperty(String key) {

        Editor editor = mSharedPreferences.edit();

        editor.remove(key);
        editor.commit();
    }

    public String getTestCTN() {
        return getString(PROPERTY_NAME_TEST_CTN, null);
    }
    

    /**
     * When nothing is saved, the default 0x0F turns all four flags on. The indexes are 0 audio, 1
     * video, 2 image and 3 document, so a stored 0x05 gives [true, false, true, false].
     */
    public boolean[] getSharedMediaTypes() {
        
        boolean[] sharedMediaTypes = new boolean[4];
        int flags = getInt(PROPERTY_NAME_SHARED_MEDIA_TYPES, 0x0F);
        
        if((flags&SHARED_MEDIA_TYPE_AUDIO)!=0)
        {
            sharedMediaTypes[0]=true;
        }
        
        if((flags&SHARED_MEDIA_TYPE_VIDEO)!=0)
        {
            sharedMediaTypes[1]=true;
        }
        
        if((flags&SHARED_MEDIA_TYPE_IMAGE)!=0)
        {
            sharedMediaTypes[2]=true;
        }
        
        if((flags&SHARED_MEDIA_TYPE_DOCUMENT)!=0)
        {
            sharedMediaTypes[3]=true;
        }
        
        return sharedMediaTypes;
    }

    /**
     * Builds flags from three bits only, so after this call the document bit is always clear. For
     * example, (true, true, true) stores 0x07, and getSharedMediaTypes then reports document as
     * false.
     */
    public void setSharedMediaTypes( boolean audio, boolean video, boolean photo) {
        
        int flags = 0;
        if(audio) {flags+=0x01;}
        if(video) {flags+=0x02;}
        if(photo) {flags+=0x04;}
        
        setInt(PROPERTY_NAME_SHARED_MEDIA_TYPES, flags);
    }

    public boolean getUploadProtection() {
        return getBoolean(PROPERTY_NAME_UPLOAD_PROTECTION, false);
    }

    public void setUploadProtection(boolean protection) {
        setBoolean(PROPERTY_NAME_UPLOAD_PROTECTION, protection);
    }
    
    /**
     * Skips the write when no preferences handle is set, like setString.
     */
    public void setInt(String key, int value) {

        if (mSharedPreferences == null) {
            return;
        }

        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setBoolean(String key, boolean value) {

        if (mSharedPreferences == null) {
            return;
        }

        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Checked in order: the test override, then the in-memory restriction flag, which gives "",
     * then the stored id, which defaults to "".
     */
    public String getMyGatewayID() {        
        return (TEST_MY_GW_ID != null ? TEST_MY_GW_ID : 
        	getRestrictAccessHGW()==true? "" : getString(PROPERTY_NAME_MY_GATEWAY_ID, ""));
    }

    public void setMyGatewayID(String id) {
        setString(PROPERTY_NAME_MY_GATEWAY_ID, id);
        if (LOG) LogUtils.i(LOG, "SETTING", "INIT : "+id);
    }

    /**
     * Unlike the gateway id, the SSID ignores the restriction flag.
     */
    public String getMyGatewaySSID() {
        return (TEST_MY_GW_SSID != null ? TEST_MY_GW_SSID : getString(PROPERTY_NAME_MY_GATEWAY_SSID, ""));
    }

    public void setMyGatewaySSID(String id) {
        setString(PROPERTY_NAME_MY_GATEWAY_SSID, id);
        if (LOG) LogUtils.i(LOG, "SETTING", "INIT : "+id);
    }

    /**
     * The int from getInt is auto-boxed into an Integer.
     */
    public Integer getRemotePlayer() {
    	return getInt(REMOTE_PLAYER, 0);
    }
    
    public void setRemotePlayer(int remotePlayer) {
    	setInt(REMOTE_PLAYER, remotePlayer);
    	if (LOG) LogUtils.i(LOG, "SETTING", "REMOTE_PLAYER : "+remotePlayer);
    }
    
    /**
     * Allowed only when the stored value is 0, which is also the value when nothing has been
     * saved.
     */
    public boolean isRemotePlayerAllowed() {
    	return getInt(REMOTE_PLAYER, 0) == 0;
    }
    
    /**
     * The URL and the position are committed as two separate writes.
     */
    public void setLastPlaybackPosition(String contentURL, int position){
        if (LOG) LogUtils.i(LOG, "SETTING", "setLastPlaybackPosition contentURL : "+contentURL+", position : "+position);
        setString(PROPERTY_LASTPLAYBACK_CONTENTURL, contentURL);
        setInt(PROPERTY_LASTPLAYBACK_POSITION, position);
    }
    
    /**
     * "" and 0 match the getters' defaults, so after a reset the reads look the same as if nothing
     * had ever been saved.
     */
    public void resetLastPlaybackPosition(){
        if (LOG) LogUtils.i(LOG, "SETTING", "resetLastPlaybackPosition");
        setString(PROPERTY_LASTPLAYBACK_CONTENTURL,"");
        setInt(PROPERTY_LASTPLAYBACK_POSITION,0);
    }
    
    public String getLastPlaybackContentURL() { 
        String contentURL = getString(PROPERTY_LASTPLAYBACK_CONTENTURL, "");
        if (LOG) LogUtils.i(LOG, "SETTING", "getLastPlaybackContentURL URL : "+contentURL);
        return contentURL; 
    }
    
    public int getLastPlaybackPosition() { 
        int position = getInt(PROPERTY_LASTPLAYBACK_POSITION, 0);
        if (LOG) LogUtils.i(LOG, "SETTING", "getLastPlaybackPosition : "+position);
        return position; 
    }

    /**
     * Codes stored here are title 0, date 1 and extension 2, the same codes getSortType reads
     * back.
     */
    public void setSortType(EMediaType type, ESortBy method) {

        if (mSharedPreferences == null) {
            return;
        }
        String key = null;
        switch (type) {
            case MEDIA_TYPE_PHOTO: {
                key = SORT_TYPE_IMAGE;
                break;
            }
            case MEDIA_TYPE_MUSIC: {
                key = SORT_TYPE_AUDIO;
                break;
            }
            case MEDIA_TYPE_MOVIE: {
                key = SORT_TYPE_VIDEO;
                break;
            }
            case MEDIA_TYPE_DOC : {
                key = SORT_TYPE_DOC;
                break;
            }
            default:
                break;
        }
        int value = 0;
        switch (method) {
            case SORT_BY_EXT: {
                value = 2;
                break;
            }
            case SORT_BY_DATE: {
                value = 1;
                break;
            }
            case SORT_BY_TITLE: {
                value = 0;
                break;
            }
            default:
                break;
        }
        setInt(key, value);
    }
    
    /**
     * Returns nothing and pushes each media type's sort order into LocalContentsListManager. The
     * images default to date sorting and the other types to title.
     */
    public void getSortType() {
        if (mSharedPreferences == null) {
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_PHOTO, ESortBy.SORT_BY_DATE, true);
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MUSIC, ESortBy.SORT_BY_TITLE, true);
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MOVIE, ESortBy.SORT_BY_TITLE, true);
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_DOC, ESortBy.SORT_BY_TITLE, true);
            return;
        }
        
        // Images default to 1, meaning date; any other stored value, 2 included, gives title
        // sorting.
        if(getInt(SORT_TYPE_IMAGE, 1) == 1)
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_PHOTO, ESortBy.SORT_BY_DATE, true);
        else 
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_PHOTO, ESortBy.SORT_BY_TITLE, true);
        
        // Audio and video sort by date only for a stored 1; any other code, 2 included, gives
        // title.
        if(getInt(SORT_TYPE_AUDIO, 0) == 1)
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MUSIC, ESortBy.SORT_BY_DATE, true);
        else 
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MUSIC, ESortBy.SORT_BY_TITLE, true);
        
        if(getInt(SORT_TYPE_VIDEO, 0) == 1)
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MOVIE, ESortBy.SORT_BY_DATE, true);
        else 
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_MOVIE, ESortBy.SORT_BY_TITLE, true);
        
        // Only documents turn code 2 into extension sorting; 1 gives date, and anything else,
        // including the default 0, gives title.
        int docSortType = getInt(SORT_TYPE_DOC, 0);
        if(docSortType == 2)
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_DOC, ESortBy.SORT_BY_EXT, true);
        else if(docSortType == 1)
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_DOC, ESortBy.SORT_BY_DATE, true);
        else 
            LocalContentsListManager.getInstance(mContext).setSortBy(EMediaType.MEDIA_TYPE_DOC, ESortBy.SORT_BY_TITLE, true);
    }
    
    /**
     * Stores ALBUM as 0, ARTIST as 1, GENRE as 2 and NULL as 3, which are the codes
     * getMusicCategoryType maps back.
     */
    public void setMusicCategoryType(EMusicCategory type) {

        if (mSharedPreferences == null) {
            return;
        }
        int value = 0;
        switch (type) {
            case ALBUM: {
                value = 0;
                break;
            }
            case ARTIST: {
                value = 1;
                break;
            }
            case GENRE: {
                value = 2;
                break;
            }
            case NULL: {
                value = 3;
                break;
            }
            default:
                break;
        }
        setInt(CATEGORY_TYPE_AUDIO, value);
    }
    
    /**
     * Like getSortType, this pushes the result into LocalContentsListManager instead of returning
     * it.
     */
    public void getMusicCategoryType() {
        if (mSharedPreferences == null) {
            LocalContentsListManager.getInstance(mContext).setCategoryType(EMusicCategory.NULL, true);
            return;
        }
        EMusicCategory type = EMusicCategory.NULL;
        // The default of 3 means no category when nothing is saved, and any unknown code also
        // leaves type as NULL.
        int value = getInt(CATEGORY_TYPE_AUDIO, 3);
        switch (value) {
            case 0: {
                type = EMusicCategory.ALBUM;
                break;
            }
            case 1: {
                type = EMusicCategory.ARTIST;
                break;
            }
            case 2: {
                type = EMusicCategory.GENRE;
                break;
            }
            case 3: {
                type = EMusicCategory.NULL;
                break;
            }
            default:
                break;
        }
                
        LocalContentsListManager.getInstance(mContext).setCategoryType(type, true);
    }
    
    public void setSlideType(int value) {

        if (mSharedPreferences == null) {
            return;
        }
        setInt(IMAGE_SLIDE_TYPE, value);
    }
    
    public int getSlideType() {
        if (mSharedPreferences == null) {
            return 0;
        }
                
        return getInt(IMAGE_SLIDE_TYPE, 0);
    }
    
    public void setSlideSpeed(int value) {

        if (mSharedPreferences == null) {
            return;
        }
        setInt(IMAGE_SLIDE_SPEED, value);
    }
    
    /**
     * Gives 2000 both when there is no preferences handle and when no speed has been saved.
     */
    public int getSlideSpeed() {
        if (mSharedPreferences == null) {
            return 2000;
        }
                
        return getInt(IMAGE_SLIDE_SPEED, 2000);
    }

    /**
     * Server type 0 is used until one is set.
     */
    public int getDestinationServer() {
        return getInt(PROPERTY_NAME_SERVER_TYPE, 0);
    }

    public void setDestinationServer(int value) {

        // Only 0, 1 and 2 are stored, matching the three rows of the server tables.
        if (value < 0 || value > 2) { 
            throw new IllegalArgumentException(
                    "Destination server type value must have 0 or 1. not allowed " + value + ".");
        }

        setInt(PROPERTY_NAME_SERVER_TYPE, value);
    }
    

    public String getServerApplicationUrl() {
        int serverType = getDestinationServer();

        if (serverType < 0 || serverType >= 3) { 
            return null;
        }

        try {
            InetAddress inetAddr = InetAddress.getByName(SERVER_IP_ADDRESS_TABLE[serverType][0]);
            if (inetAddr == null) {
                return null;
            }
            return "http://" + inetAddr.getHostAddress() + ":" + SERVER_IP_PORT_TABLE[serverType][0] + "/SmartICT.ict";
        } catch (UnknownHostException e) {
            LogUtils.e(LOG, TAG, "Cannot resolve server IP Address", e);
            return null;
        }
    }
    
    public String[] getServerAddressList() {
        int destinationServer = getDestinationServer();

        if ( destinationServer < 0 || destinationServer >= 3 ) { 
            return null;
        }

        // Each of the three hosts in the row is resolved in turn; if any one fails, the whole
        // result is null, not a partly filled array.
        String[] serverAddressList = new String[3];

        for (int i = 0; i < 3; i++) {
            try {
                InetAddress inetAddr = InetAddress.getByName(SERVER_IP_ADDRESS_TABLE[destinationServer][i]);
                if (inetAddr == null) {
                    return null;
                }
                serverAddressList[i] = inetAddr.getHostAddress();
            } catch (UnknownHostException e) {
                LogUtils.e(LOG, TAG, "Cannot resolve server IP Address", e);
                return null;
            }
        }

        return serverAddressList;
    }
    
    /**
     * Returns the table row itself, unresolved, so the host names come back as written and a
     * caller's writes into the array change the table.
     */
    public String[] getServerAddressListExt() {
        int destinationServer = getDestinationServer();

        if ( destinationServer < 0 || destinationServer > 3 ) {
            return null;
        }
        
        return SERVER_IP_ADDRESS_TABLE[destinationServer];
    }
    
    public int[] getServerPortList() {
        int destinationServer = getDestinationServer();

        if ( destinationServer < 0 || destinationServer >= 3 ) { 
            return null;
        }

        // Copies the row into a new array, so callers cannot change SERVER_IP_PORT_TABLE through
        // the result.
        int[] serverPortList = new int[3];
        
        for (int i = 0; i < 3; i++){
            serverPortList[i] = SERVER_IP_PORT_TABLE[destinationServer][i];
        }
        return serverPortList;
    }



	/**
	 * Reports the in-memory value set by setApplicationNewVersion, not the one saved by
	 * saveApplicationNewVersion.
	 */
	public String getApplicationNewVersion() {
    	return applicationNewVersion == null ? "" : applicationNewVersion;
    }
    
    public void setApplicationNewVersion(String applicationNewVersion) {
    	this.applicationNewVersion = applicationNewVersion;
    }
    
    public String getSavedApplicationNewVersion() {
    	return getString(SAVED_APPLICATION_NEW_VERSION, "");
    }
    public void saveApplicationNewVersion(String savedApplicationNewVersion) {
    	setString(SAVED_APPLICATION_NEW_VERSION, savedApplicationNewVersion);
    }
    
    public void setPcClientInstallStatus(int status) {
        if (mSharedPreferences == null) {
            return;
        }
        setInt(PCCLIENT_INSTALL_STATUS, status);
    }

    /**
     * Defaults to 0 both when there is no preferences handle and when no status has been saved.
     */
    public int getPcClientInstallStatus() {
        if (mSharedPreferences == null) {
            return 0;
        }
        return getInt(PCCLIENT_INSTALL_STATUS, 0);
    }
    
    public void setNoDisplayServiceGuideStatus(boolean status) {
        setBoolean(NO_DISPLAY_SERVICE_GUIDE_AGAIN, status);
    }
    
    public boolean getNoDisplayServiceGuideStatus() {
        return getBoolean(NO_DISPLAY_SERVICE_GUIDE_AGAIN, false); 
    }

    /**
     * Held in memory only and starts as true in each new instance, so the value is not kept across
     * restarts.
     */
    public void setShowServiceGuide(boolean isShowServiceGuide) {
    	this.isShowServiceGuide = isShowServiceGuide;
    }
    
    public boolean isShowServiceGuide() {
    	return this.isShowServiceGuide;
    }
    
    /**
     * false when unset; the only setter shown writes true.
     */
    public Boolean getPersonalInfoAgree() {
    	Boolean mPersonalInfoAgree = false; 
        if (mSharedPreferences == null) {
            return false;
        }
        return getBoolean(PROPERTY_NAME_PERSONAL_INFORMATION_AGREE, false);
    }

    public void setPersonalInfoAgree() {
        setBoolean(PROPERTY_NAME_PERSONAL_INFORMATION_AGREE, true);
    }

    /**
     * Held in memory only; getMyGatewayID returns "" while this is true.
     */
    public void setRestrictAccessHGW(boolean isRestrictAccessHGW) {
    	this.isRestrictAccessHGW = isRestrictAccessHGW;
    }
    
    public boolean getRestrictAccessHGW() {
    	return this.isRestrictAccessHGW;
    }
    /**
     * Persisted, so the value is still there after the process that wrote it has ended.
     */
    public void setMyProcessId(int processId) {
        setInt(PROPERTY_MY_PROCESS_ID, processId);
    }
    
    public int getMyProcessId() {
        return getInt(PROPERTY_MY_PROCESS_ID, 0);
    }

    public void setMainActivityRunningStatus(boolean isRunning) {
        setBoolean(PROPERTY_MAIN_ACTIVITY_RUNNING_STATUS, isRunning);

    }
    public boolean getMainActivityRunningStatus() {
        return getBoolean(PROPERTY_MAIN_ACTIVITY_RUNNING_STATUS, false);
    }
    
    /**
     * Only 1 stores "true"; any other value stores "false".
     */
    public void setEnableLog(int value) {
        if(value == 1) { setString(PROPERTY_ENABLE_LOG, "true"); }
        else { setString(PROPERTY_ENABLE_LOG, "false"); }
    }
    
    /**
     * Any stored string other than "false" is reported as 1.
     */
    public int getEnableLog() {
        String value = getString(PROPERTY_ENABLE_LOG, "false");
        if(value.equals("false")) { return 0; }
        else { return 1; }
    }

	public void setStandAloneStatus(boolean status) {
		setBoolean(PROPERTY_STANDALONE, status);

	}
	/**
	 * false both when there is no preferences handle and when nothing is saved.
	 */
	public boolean getStandAloneStatus() {
        if (mSharedPreferences == null) {
            return false;
        }
		return getBoolean(PROPERTY_STANDALONE, false);
	}

    public void setImoryId(String imoryId) {
        setString(UBOX_IMORY_ID, imoryId);
    }
    public String getImoryId() {
        return getString(UBOX_IMORY_ID, null);
    }

    public void setUserId(String userId) {
        setString(UBOX_USER_ID, userId);
    }

    public String getUserId() {
        return getString(UBOX_USER_ID, null);
    }

    public void setUserPassword(String password) {
        try {
            // A null password is stored as null without going through Crypto.
            setString(UBOX_USER_PASSWORD, password == null ? null : Crypto.encryptAES(password, null));
        } catch (Exception e) {
            // A password that cannot be encrypted is not kept rather than kept in plain text.
            setString(UBOX_USER_PASSWORD, null);
        }
    }
    /**
     * Decrypts the stored value; a decryption failure gives null, the same result as having no
     * saved password.
     */
    public String getUserPassword() {
        String password = getString(UBOX_USER_PASSWORD, null);
        try {
            return password == null ? null : Crypto.decryptAES(password, null);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSaveUserId(boolean isSaveUserId) {
        setBoolean(UBOX_SAVE_ID, isSaveUserId);
    }
    
    /**
     * Saving the user id is on until it is explicitly turned off.
     */
    public boolean getSaveUserId() {
        return getBoolean(UBOX_SAVE_ID, true);
    }
    
    public void setAutoLogin(boolean isAutoLogin) {
        setBoolean(UBOX_AUTO_LOGIN, isAutoLogin);
    }

    /**
     * Auto-login also defaults to true when nothing has been saved.
     */
    public boolean getAutoLogin() {
        return getBoolean(UBOX_AUTO_LOGIN, true);
    }
    
    public void setLogout(boolean isLogout) {
        setBoolean(UBOX_LOG_OUT, isLogout);
    }

    public boolean getLogout() {
        return getBoolean(UBOX_LOG_OUT, false);
    }

    public String getImageDateModified() {
        return getString(PROPERTY_IMAGE_DATE_MODIFIED, null);
    }

    public void setImageDateModified(String dateModified) {
        setString(PROPERTY_IMAGE_DATE_MODIFIED, dateModified);
    }

    public String getAudioDateModified() {
        return getString(PROPERTY_AUDIO_DATE_MODIFIED, null);
    }

    public void setAudioDateModified(String dateModified) {
        setString(PROPERTY_AUDIO_DATE_MODIFIED, dateModified);
    }

    public String getVideoDateModified() {
        return getString(PROPERTY_VIDEO_DATE_MODIFIED, null);
    }

    public void setVideoDateModified(String dateModified) {
        setString(PROPERTY_VIDEO_DATE_MODIFIED, dateModified);
    }
    
    /**
     * Clears the imory id and the password, so their getters return null, and sets the logout
     * flag. The user id and the save-id and auto-login choices are kept.
     */
    public void logout() {
        setImoryId(null);
        setUserPassword(null);
        setLogout(true);
    }
    
    
    /**
     * Returns null until setOldPhoneNumber has stored a number.
     */
    public String getOldPhoneNumber() {
        return getString(UBOX_OLD_NUMBER, null);
    }
    
    public void setOldPhoneNumber(String oldNumber) {
        setString(UBOX_OLD_NUMBER, oldNumber);
    }
}
