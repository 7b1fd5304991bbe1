/*
 * Holds the backup feature's settings. Consent flags, per-data-type backup cycles and first-run
 * times, and the network mode are loaded from UTBackupPreferences in the constructor, mirrored in
 * fields, and written back through each setter. Beside these it keeps memory-only state: storage
 * sizes, selected backup and restore indices, a per-model support list, and a NetworkMetaInfo
 * snapshot of phone number, network type, carrier code, device class and app version, built at
 * construction. Session, user and account values are not cached but read again from their stores
 * on each call. Callers usually share one object through getInstance, and the string-keyed
 * getBackupCycle/setBackupCycle family routes a data-type name to the matching field.
 */
package lg.uplusbox.UBoxTools.backup.data;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UTBackupSettingManager {

    public static boolean DEBUG = true;
    /**
     * Static, so it is shared by every instance and by the static debug-state methods. Each
     * constructor replaces it, and the Context-taking static methods create it when no instance
     * has done so.
     */
    private static UTBackupPreferences mPreferences = null;

    /**
     * These values match TelephonyManager's PHONE_TYPE_* codes, which are the values getPhoneType
     * returns.
     */
    public static final int PHONE_TYPE_NONE = 0; //0
    public static final int PHONE_TYPE_GSM = 1; //1
    public static final int PHONE_TYPE_CDMA = 2; //2
    public static final int PHONE_TYPE_SIP = 3; //3

    public static final int[] BackupCycle = {0, 7, 15, 30};
    public static final int[] BackupCycleForServer = {0, 1, 2, 3};

    /**
     * Used only as defaults by getTestServer and getCheckServer when the preference key is absent.
     */
    public static boolean TEST_SERVER = false;
    public static boolean CHECK_SERVER = false;

    /**
     * Holder for the shared object that getInstance creates lazily.
     */
    private static UTBackupSettingManager instance = null;

    private Context mContext = null;

    /**
     * Storage figures are kept in memory only: the constructor zeroes them and no setter persists
     * them.
     */
    private long uplusBoxSpace = 0;
    private long uplusBoxUseSpace = 0;
    private long uplusBoxAvailable = 0;
    private String imoryID = null;
    private String sessionID = null;
    private String sessionId21 = null;
    private String sessionType = null;
    private String userID = null;
    /**
     * setGoogleAccount refills this list in place, so getGoogleAccount always hands out this same
     * list object.
     */
    private List<String> googleAccount = new ArrayList<String>();
    /**
     * Per-model entries; addSupportInfo checks for an existing name first, so each model name
     * appears at most once.
     */
    private List<SupportInfo> mSupportedList = new ArrayList<SupportInfo>();
    /**
     * Flags kept in memory only and never written to preferences.
     */
    private boolean mIsDestroyAppManager = false;
    private boolean mIsGetServerData = false;

    /**
     * These stay -1 until their setters run; getDisConnectType, getGroupInfo and getChildInfo read
     * them back.
     */
    private int mType = -1;
    private int mGroupIndex = -1;
    private int mChildIndex = -1;
    private String mUri = null;
    private String mPreConnectNetwork;

    private int backupCount = 0;
    private NetworkMetaInfo mNetworkMetaInfo = null;
    private boolean isWiFi = false;

    private boolean isAgreement = false;
    private boolean isAgreementApp = false;

    private boolean isBackupInfoApp = false;
    private boolean isBackupInfoMedia = false;

    /**
     * Backup cycle per data type, -1 when never saved because of the constructor's defaults.
     */
    private int contact = 0;
    private int callList = 0;
    private int message = 0;
    private int calendar = 0;

    /**
     * First-time value per data type, 0 when never saved.
     */
    private long firstTimeForContact = 0;
    private long firstTimeForCallList = 0;
    private long firstTimeForMessage=0;
    private long firstTimeForCalendar=0;

    /**
     * Network mode for regular backups, 0 when never saved.
     */
    private int regularBackupNetworkType=0;

    /**
     * The two SIM operator codes that usimCheck accepts.
     */
    private final String OPERATOR_LGU = "45006";
    private final String OPERATOR_LGU1 = "450006";

    private String mSimOperator = null;

    /**
     * Inner, non-static class: getCtn needs the enclosing manager's mContext. setNetworkMetaInfo
     * builds the instance for this manager.
     */
    public class NetworkMetaInfo{
        /**
         * Network and operator codes kept as strings; getNetworkType and setNetworkMetaInfo choose
         * among them.
         */
        public static final String NET_TYPE_3G = "9001";
        public static final String NET_TYPE_4G = "9002";
        public static final String NET_TYPE_WIFI = "9003";
        public static final String NET_TYPE_ETC = "9999";

        public static final String NET_OPERATOR_LGU = "0001";
        public static final String NET_OPERATOR_SKT = "0002";
        public static final String NET_OPERATOR_KT = "0003";
        public static final String NET_OPERATOR_ETC = "0999";

        private String ctn;
        private String netType;
        private String telecom;
        private String deviceType;
        private String uboxVersion;
        private String osInfo;
        private String osVersion;

        public NetworkMetaInfo(String ctn, String netType, String telecom, String deviceType, String uboxVersion, String osInfo, String osVersion) {
            this.ctn = ctn;
            this.netType = netType;
            this.telecom = telecom;
            this.deviceType = deviceType;
            this.uboxVersion = uboxVersion;
            this.osInfo = osInfo;
            this.osVersion = osVersion;
        }

        /**
         * On Android M and later, a null or empty stored number is read again from
         * TelephonyManager when READ_PHONE_STATE is granted, and set to "" otherwise, so the
         * result is never null there. The value read is kept, so once a number is found later
         * calls skip the lookup. Below M the stored value is returned as it is.
         */
        public String getCtn() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ctn == null || ctn.equals("")){
                    if(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                        ctn = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                        if(ctn == null){
                            ctn = "";
                        }
                    } else {
                        ctn = "";
                    }
                }
            }

            return ctn;
        }

        public String getNetType() {
            return netType;
        }

        public String getTelecom() {
            return telecom;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getUboxVersion() {
            return uboxVersion;
        }

        public String getOsInfo() {
            return osInfo;
        }

        public String getOsVersion() {
            return osVersion;
        }
        
        /**
         * Only the network type and the number can change after construction; checkNetwork uses
         * this setter to refresh the type.
         */
        public void setNetType(String net){
        	netType = net;
        }

        public void setCtn(String ctn){
            this.ctn = ctn;
        }
    }

    /**
     * Support entries for one device model, one per data type as added.
     */
    public class SupportInfo {
        private String modelName;
        private List<SupportDataInfo> supportList;

        public SupportInfo(String modelName) {
            this.modelName = modelName;
            supportList = new ArrayList<SupportDataInfo>();
        }

        public void addSupportDataInfo(String groupType, String type, boolean isSupported) {
            supportList.add(new SupportDataInfo(groupType, type, isSupported));
        }

        public String getModelName() {
            return modelName;
        }

        public List<SupportDataInfo> getSupportList() {
            return supportList;
        }

        /**
         * Matches type ignoring case and keeps scanning without stopping, so the last match wins.
         * With entries (contact, true) then (CONTACT, false), the query "contact" gives false. No
         * match returns false.
         */
        public boolean getIsSupported(String type) {
            boolean result = false;
            int itemCount = supportList.size();
            for (int i = 0; i < itemCount; i++) {
                SupportDataInfo dataInfo = supportList.get(i);
                if (dataInfo.type.equalsIgnoreCase(type)) {
                    result = dataInfo.isSupported;
                }
            }

            return result;
        }
    }

    public class SupportDataInfo {
        private String groupType;
        private String type;
        private boolean isSupported;

        public SupportDataInfo(String groupType, String type, boolean isSupported) {
            this.groupType = groupType;
            this.type = type;
            this.isSupported = isSupported;
        }

        public String getGroupType() {
            return groupType;
        }

        public String getType() {
            return type;
        }

        public boolean isSupported() {
            return isSupported;
        }
    }

    /**
     * Reads each persisted setting into its field. Cycle keys default to -1, first-time keys to 0
     * and the network mode to 0.
     */
    public UTBackupSettingManager(Context context) {
        mContext = context;
        mPreferences = new UTBackupPreferences(mContext);
        isAgreement = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_AGREE, false);
        isAgreementApp = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_AGREE_APP, false);

        isBackupInfoApp = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_BACKUP_INFO_APP, false);
        isBackupInfoMedia = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_BACKUP_INFO_MEDIA, false);

        contact = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT, -1);
        callList = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALLLIST, -1);
        message = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE, -1);
        calendar = mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR, -1);

        firstTimeForContact=mPreferences.getValueLong(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CONTACT, (long)0);
        firstTimeForCallList=mPreferences.getValueLong(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CALLLIST, (long)0);
        firstTimeForMessage=mPreferences.getValueLong(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_MESSAGE, (long)0);
        firstTimeForCalendar=mPreferences.getValueLong(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CALENDAR, (long)0);

        regularBackupNetworkType=mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_NETWORK_MODE, 0);
        // Caches the id once, though getImoryID reads it again on each call.
        imoryID = UBUtils.getMyImoryId(mContext, true);
        uplusBoxSpace = 0;
        uplusBoxAvailable = 0;
        isWiFi = false;
        // These calls must run here: checkNetwork and getNetworkMetaInfo use mNetworkMetaInfo, and
        // only setNetworkMetaInfo creates it.
        setGoogleAccount();
        setNetworkMetaInfo();
    }

    /**
     * Creates the shared instance with the first caller's Context. Context arguments from later
     * calls are ignored.
     */
    public static UTBackupSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new UTBackupSettingManager(context);
        }

        return instance;
    }

    public boolean isAgreement() {
        return isAgreement;
    }

    /**
     * Each persisted setter updates the field and commits the value, so a new instance reloads it.
     */
    public void setAgreement(boolean isAgreement) {
        this.isAgreement = isAgreement;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_AGREE, isAgreement);
    }

    public boolean isAgreementApp() {
        return isAgreementApp;
    }

    public void setAgreementApp(boolean isAgreementApp) {
        this.isAgreementApp = isAgreementApp;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_AGREE_APP, isAgreementApp);
    }

    public boolean isBackupInfoApp() {
        return isBackupInfoApp;
    }

    public void setBackupInfoApp(boolean isBackupInfoApp) {
        this.isBackupInfoApp = isBackupInfoApp;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_BACKUP_INFO_APP, isBackupInfoApp);
    }

    public boolean isBackupInfoMedia() {
        return isBackupInfoMedia;
    }

    public void setBackupInfoMedia(boolean isBackupInfoMedia) {
        this.isBackupInfoMedia = isBackupInfoMedia;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_BACKUP_INFO_MEDIA, isBackupInfoMedia);
    }

    public long getUplusBoxSpace() {
        return uplusBoxSpace;
    }

    public void setUplusBoxSpace(long uplusBoxSpace) {
        this.uplusBoxSpace = uplusBoxSpace;
    }

    public long getUplusBoxAvailable() {
        return uplusBoxAvailable;
    }

    public void setUplusBoxAvailable(long uplusBoxAvailable) {
        this.uplusBoxAvailable = uplusBoxAvailable;
    }

    public long getUplusBoxUseSpace() {
        return uplusBoxUseSpace;
    }

    public void setUplusBoxUseSpace(long uplusBoxUseSpace) {
        this.uplusBoxUseSpace = uplusBoxUseSpace;
    }

    /**
     * Reads from UBUtils on every call rather than returning the imoryID field.
     */
    public String getImoryID() {
        return UBUtils.getMyImoryId(mContext, true);
    }

    /**
     * Session ids are read from UBPrefPhoneShared on each call, one per cloud-auth server
     * constant, so they follow logins without this object being refreshed.
     */
    public String getSessionID() {
        return UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20);
    }

    public String getSessionId21() {
        return UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
    }

    /**
     * Returns "sso" for OneIdMgr users and "sess" otherwise.
     */
    public String getSessionType() {
        return (OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess");
    }

    public String getUserID() {
        return UBPrefPhoneShared.getUserID(mContext);
    }

    public int getContact() {
        return contact;
    }

    public long getFirstTimeContact(){
        return firstTimeForContact;
    }

    public void setContact(int contact) {
        this.contact = contact;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT, contact);
    }

    public void setFirstTimeContact(long firstTime){
        firstTimeForContact = firstTime;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CONTACT, firstTime);
    }

    public int getCallList() {
        return callList;
    }

    public long getFirstTimeCallList(){
        return firstTimeForCallList;
    }


    public void setCallList(int callList) {
        this.callList = callList;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALLLIST, callList);
    }

    public void setFirstTimeCallList(long firstTime){
        firstTimeForCallList = firstTime;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CALLLIST, firstTime);
    }


    public int getMessage() {
        return message;
    }

    public long getFirstTimeMessage(){
        return firstTimeForMessage;
    }

    public void setMessage(int message) {
        this.message = message;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE, message);
    }

    public void setFirstTimeMessage(long firstTime){
        firstTimeForMessage= firstTime;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_MESSAGE, firstTime);
    }

    public int getCalendar() {
        return calendar;
    }

    public long getFirstTimeCalendar(){
        return firstTimeForCalendar;
    }

    public void setCalendar(int calendar) {
        this.calendar = calendar;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR, calendar);
    }

    public void setFirstTimeCalendar(long firstTime){
        firstTimeForCalendar = firstTime;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_FIRST_TIME_CALENDAR, firstTime);
    }

    /**
     * Stores the count in memory and in preferences; getAppBackupCount returns the in-memory
     * value.
     */
    public void setAppBackupCount(int count) {
        this.backupCount = count;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_APP_BACKUP_COUNT, count);
    }

    public int getAppBackupCount() {
        return backupCount;
    }

    public NetworkMetaInfo getNetworkMetaInfo() {
        return mNetworkMetaInfo;
    }

    /**
     * Refreshes from AccountManager before returning the shared list, so any reference a caller
     * holds changes on the next refresh.
     */
    public List<String> getGoogleAccount() {
        setGoogleAccount();
        return googleAccount;
    }

    /**
     * Returns the first Google account name in AccountManager order, or "" when there is none.
     */
    public String getGoogleAccountString() {
        setGoogleAccount();

        if (googleAccount.size() > 0) {
            return googleAccount.get(0);
        } else {
            return "";
        }
    }

    public boolean isWiFi() {
        return isWiFi;
    }

    public void setWiFi(boolean isWiFi) {
        this.isWiFi = isWiFi;
    }

    /**
     * Detects the active network again and writes its code into mNetworkMetaInfo, so getNetType
     * then reports the current connection, for example NET_TYPE_WIFI after a switch to Wi-Fi.
     */
    public String checkNetwork(){
    	String netType = getNetworkType();
    	mNetworkMetaInfo.setNetType(netType);
    	return netType;
    }

    public int getRegularBackupNetworkMode(){
        return regularBackupNetworkType;
    }
    public void setRegularBackupNetworkMode(int networkType){
        regularBackupNetworkType=networkType;
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_NETWORK_MODE, regularBackupNetworkType);
    }

    /**
     * The type string is itself the preference key. A key that was never written reads true until
     * setCoachGuide stores false.
     */
    public boolean getCoachGuide(String type) {
        return mPreferences.getValue(type, true);
    }

    public void setCoachGuide(String type, boolean isChecked) {
        mPreferences.put(type, isChecked);
    }

    public void setIsDestroyAppManager(boolean isDestroy) {
        mIsDestroyAppManager = isDestroy;
    }

    public boolean getIsDestroyAppManager(){
        return mIsDestroyAppManager;
    }

    public boolean isGetServerData() {
        return mIsGetServerData;
    }

    public void setIsGetServerData(boolean isGetServerData) {
        this.mIsGetServerData = isGetServerData;
    }

    public void setBackupRestoreDataIndex(int groupIndex, int childIndex) {
        mGroupIndex = groupIndex;
        mChildIndex = childIndex;
    }

    public void setDisConnectType(int type){
        mType = type;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public int getDisConnectType(){
        return mType;
    }

    public int getGroupInfo() {
        return mGroupIndex;
    }

    public int getChildInfo() {
        return mChildIndex;
    }

    public String getUri() {
        return mUri;
    }

    public String getPreConnectNetwork() {
        return mPreConnectNetwork;
    }

    public void setPreConnectNetwork(String network) {
        mPreConnectNetwork = network;
    }

    /**
     * type is used as the preference key. When the key is missing, the result falls back to the
     * static TEST_SERVER flag, so changing that flag affects only keys that have not been written.
     */
    public boolean getTestServer(String type) {
        return mPreferences.getValue(type, TEST_SERVER);
    }

    public boolean getCheckServer(String type) {
        return mPreferences.getValue(type, CHECK_SERVER);
    }

    /**
     * Writes both flags under fixed keys; getTestServer and getCheckServer see them only when
     * passed those same keys.
     */
    public void setServer(boolean test, boolean check) {
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_TEST_SERVER, test);
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_CHECK_SERVER, check);
    }

    public boolean getAllSupported() {
        return mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_HIDDEN_ALL_SUPPORTED, false);
    }

    public void setAllSupported(boolean isSupported) {
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_HIDDEN_ALL_SUPPORTED, isSupported);
    }

    /**
     * Requires mPreferences to exist already, created either by a constructor or by one of the
     * Context-taking overloads.
     */
    public static boolean getDebugState() {
        return mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_HIDDEN_DEBUG, false);
    }

    /**
     * Creates the shared preferences helper from context when none exists yet, so it works before
     * any manager is built.
     */
    public static boolean getDebugState(Context context) {
        if(mPreferences == null)
            mPreferences = new UTBackupPreferences(context);

        return mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_HIDDEN_DEBUG, false);
    }

    public static void setDebugState(boolean isDebug) {
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_HIDDEN_DEBUG, isDebug);
    }

    public static void setDebugState(Context context, boolean isDebug) {
        if(mPreferences == null)
            mPreferences = new UTBackupPreferences(context);

        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_HIDDEN_DEBUG, isDebug);
    }

    public void setLastBackupType(int backupType) {
        mPreferences.put(UTBackupPreferences.BACKUP_SETTING_LAST_BACKUP_TYPE, backupType);
    }

    public int getLastBackupType() {
        return mPreferences.getValue(UTBackupPreferences.BACKUP_SETTING_LAST_BACKUP_TYPE, 0);
    }

    /**
     * Maps a data-type name to its cycle. Contact, message and calendar match the preference key
     * names, while the call list is chosen by the literal "call". Any other name, including
     * "callList", returns 0. Comparison is case-sensitive, and a null Type throws.
     */
    public int getBackupCycle(String Type){
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT)){
            return getContact();
        }
        if(Type.equals("call")){
            return getCallList();
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE)){
            return getMessage();
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR)){
            return getCalendar();
        }

        return 0;
    }

    /**
     * Uses the same routing as getBackupCycle and returns 0 for a name it does not recognise.
     */
    public long getBackupFirstTime(String Type){
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT)){
            return getFirstTimeContact();
        }
        if(Type.equals("call")){
            return getFirstTimeCallList();
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE)){
            return getFirstTimeMessage();
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR)){
            return getFirstTimeCalendar();
        }

        return 0;
    }

    /**
     * Logs the arguments, then persists through the matching setter. A name that matches no branch
     * is logged and otherwise ignored.
     */
    public void setBackupCycle(String Type, int Cycle){
        UBLog.d("", "setBackupCycle dataType : "+ Type);
        UBLog.d("", "setBackupCycle cycle : "+ Cycle);

        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT)){
            setContact(Cycle);
            return;
        }
        if(Type.equals("call")){
            setCallList(Cycle);
            return;
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE)){
            setMessage(Cycle);
            return;
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR)){
            setCalendar(Cycle);
            return;
        }
    }

    /**
     * Uses the same routing and logging as setBackupCycle, storing a first-time value instead of a
     * cycle.
     */
    public void setBackupFirstTime(String Type, long firstTime){
        UBLog.d("", "setBackupFirstTime dataType : "+ Type);
        UBLog.d("", "setBackupFirstTime firstTime : "+ firstTime);

        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CONTACT)){
            setFirstTimeContact(firstTime);
            return;
        }
        if(Type.equals("call")){
            setFirstTimeCallList(firstTime);
            return;
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_MESSAGE)){
            setFirstTimeMessage(firstTime);
            return;
        }
        if(Type.equals(UTBackupPreferences.BACKUP_SETTING_CYCLE_CALENDAR)){
            setFirstTimeCalendar(firstTime);
            return;
        }
    }

    /**
     * Returns the existing entry on an exact model-name match, and otherwise appends a new empty
     * one, so repeated calls with one name share one entry.
     */
    public SupportInfo addSupportInfo(String nodel) {
        SupportInfo supportInfo = getSupportedInfo(nodel);
        if (supportInfo == null) {
            supportInfo = new SupportInfo(nodel);
            mSupportedList.add(supportInfo);
        }
        return supportInfo;
    }

    public void removeSupportList() {
        // Removing the list's own elements from itself empties it. The list object stays the same,
        // so references obtained from getSupportedList see it empty.
        mSupportedList.removeAll(mSupportedList);
    }

    public List<SupportInfo> getSupportedList() {
        return mSupportedList;
    }

    /**
     * Linear, case-sensitive scan; the first match wins, and null means no entry exists.
     */
    public SupportInfo getSupportedInfo(String modelName) {
        int itemCount = mSupportedList.size();
        for (int i = 0; i < itemCount; i++) {
            if (mSupportedList.get(i).getModelName().equals(modelName)) {
                return mSupportedList.get(i);
            }
        }

        return null;
    }

    private void setGoogleAccount() {
        AccountManager am = AccountManager.get(mContext);
        // Locks the list while it is cleared and refilled, so code that synchronizes on it never
        // sees a half-built list.
        synchronized (googleAccount) {
            Account accounts[] = am.getAccounts();
            // Empties the list through its iterator before adding current accounts, so accounts
            // removed from the device disappear from it.
            Iterator<String> i = googleAccount.iterator();
            while (i.hasNext()) {
                String email = i.next();
                i.remove();
            }
            for (int j = 0; j < accounts.length; j++) {
                // Keeps only accounts of type com.google and stores their names.
                if (accounts[j].type.equals("com.google")) {
                    googleAccount.add(accounts[j].name);
                }
            }
        }
    }

    /**
     * 네트워크 타입 구분(와이파이(WIFI), 3G(3g), 알수없는(etc))을 구분
     */
    private String getNetworkType() {
        // Any status UBUtils reports other than Wi-Fi, 3G or 4G stays NET_TYPE_ETC.
        String result = NetworkMetaInfo.NET_TYPE_ETC;
        switch (UBUtils.getActiveNetworkStatus(mContext)) {
            case UBUtils.NETWORK_WIFI:
                result = NetworkMetaInfo.NET_TYPE_WIFI;
                break;
            case UBUtils.NETWORK_3G:
                result = NetworkMetaInfo.NET_TYPE_3G;
                break;
            case UBUtils.NETWORK_4G:
                result = NetworkMetaInfo.NET_TYPE_4G;
            	break;
        }

        return result;
    }

    private void setNetworkMetaInfo() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String ctn = "";
        // On M and later the number is read only when READ_PHONE_STATE is granted and is otherwise
        // left empty; earlier versions read it directly. In both paths a null from getLine1Number
        // becomes "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ctn = tm.getLine1Number();
                if (ctn == null) {
                    ctn = "";
                }
            }
        } else {
            ctn = tm.getLine1Number();
            if (ctn == null) {
                ctn = "";
            }
        }

        //telecom(LGU="0001" /SKT="0002" /KT="0003" /기타통신사="0999")
        String telecom;

        // The carrier code comes from the start of the operator name: indexOf(prefix) == 0 means
        // the name begins with that prefix, so the test is prefix-only and case-sensitive. A name
        // that matches none of the three prefixes falls back to the SIM operator check.
        String networkOparator = tm.getNetworkOperatorName();
        if (networkOparator.indexOf("LG") == 0) { //LGU
            telecom = NetworkMetaInfo.NET_OPERATOR_LGU;
        } else if (networkOparator.indexOf("SK") == 0) { //SKT
            telecom = NetworkMetaInfo.NET_OPERATOR_SKT;
        } else if (networkOparator.indexOf("olleh") == 0) { //KT
            telecom = NetworkMetaInfo.NET_OPERATOR_KT;
        } else {
            // usimCheck also stores the SIM operator in mSimOperator as a side effect.
            if (usimCheck(mContext)) {
                telecom = NetworkMetaInfo.NET_OPERATOR_LGU;
            } else {
                telecom = NetworkMetaInfo.NET_OPERATOR_ETC;
            }
        }

        //osInfo(ANDROID = 5001)
        String osInfo = "5001";

        //osVersion
        String osVersion = android.os.Build.VERSION.RELEASE;

        //deviceType( PhoneSetting_sw < 1024 -> ANDROIDPHONE = 30010001, ANDROID_TABLET = 30020001)
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        boolean isPhone = true;
        // Both dimensions, in density-independent pixels, must be at most 1023 for the phone code,
        // so a 720x1280 or 1080x1920 phone (360x640) gets 30010001.
        if (metrics.widthPixels / metrics.density <= 1023 && metrics.heightPixels / metrics.density <= 1023) {
            isPhone = true;
        } else {
            isPhone = false;
        }
        // Example: a 1600x2560 screen at density 2.0 measures 800x1280 dp; the height exceeds
        // 1023, so the device gets the tablet code 30020001.
        String deviceType = isPhone ? "30010001" : "30020001";

        //uboxVersion
        String uboxVersion = "";
        // If the package lookup fails, uboxVersion stays "".
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo("lg.uplusbox", 0);
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            uboxVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The network type recorded here is the one current at construction; checkNetwork updates
        // it later.
        mNetworkMetaInfo = new NetworkMetaInfo(ctn, getNetworkType(), telecom, deviceType, uboxVersion, osInfo, osVersion);
    }

    /**
     * Returns one of the values mirrored by the PHONE_TYPE_* constants above.
     */
    public int getPhoneType(){
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType();
    }

    public boolean usimCheck(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mSimOperator = tm.getSimOperator();
        UBLog.d("", "======> mSimOperator : " + mSimOperator);

        // Exact match against the two operator constants. A null or unknown SIM operator gives
        // false, because the constant is the receiver of equals.
        return OPERATOR_LGU.equals(mSimOperator) || OPERATOR_LGU1.equals(mSimOperator);
    }
}
