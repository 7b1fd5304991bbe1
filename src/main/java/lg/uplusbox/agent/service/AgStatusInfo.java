/*
 * Holds process-wide auto-backup state and decides whether an automatic upload may run now.
 * getUploadStatus is the central check: it first refreshes the stored folder list through
 * updateAutoBackupSetting, then reads the saved backup settings and compares them with the live
 * network, charger and roaming state. It returns the first failing AUTO_BACKUP_CONDITION_* code,
 * or SUCCESS. The network comparison works through getNetwrokStatus, which writes the current
 * network type to preferences so that it can be read back. A static bit set records runtime status
 * flags through setStatus, and setInitAutoUploadValue resets every backup preference to its
 * default.
 */
package lg.uplusbox.agent.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/**
 * 모니터링을 위해 추가된 기타 정보 세팅값들 (Monitoring 전역 변수)
 * 자동백업 설정 관련 값들도 포함
 */
public class AgStatusInfo {
    public static final int BATT_MIN_LEVEL = 10;

    /**
     * Class name of the agent service, for service-running checks and ComponentNames.
     */
    public static final String AGENT_CLASS_NAME = AgentService.class.getName();

    /**
     * The running agent service and its uploader, set by AutoUploadMgr while auto upload is
     * prepared and cleared (null, null) when it stops.
     */
    private static AgentService mService = null;
    private static AutoUploadMgr mAutoUploader = null;

    public static void setContext(AgentService service, AutoUploadMgr autoUploader) {
        mService = service;
        mAutoUploader = autoUploader;
    }
    /**
     * Bit set of STATUS_* flags for the process, starting with none set; in this class it is
     * changed only through setStatus and lasts as long as the class stays loaded.
     */
    private static int STATUS_ALL = 0;

    /**
     * 기존 모니터링 저장값을 처리할 상태값 구성
     */
    public static final int STATUS_DEFAULT = 0x10000000;    //우선 최상위 비트는 기존 기본값으로 사용
    /**
     * Each STATUS_* flag has its own bit, so several can be combined in STATUS_ALL; STATUS_WIFI
     * and STATUS_4G also serve as the network-type values stored in preferences.
     */
    public static final int STATUS_AUTOLOGIN = 0x400000;
    public static final int STATUS_MEDIASCAN = 0x200000;
    public static final int STATUS_ISUPLOAD = 0x100000;
    public static final int STATUS_MANUALUPLOAD = 0x80000;  //수동 업로드시 체크
    public static final int STATUS_CHARGING = 0x40000;
    public static final int STATUS_WIFI = 0x10000;
    public static final int STATUS_4G = 0x020000;
    /**
     * Zero sets no bit, so it is not a usable flag; getUploadStatus uses it as the "no usable
     * network" value.
     */
    public static final int STATUS_NET_DISCONNECT = 0x000000;

    //모니터링 현재 상태값 업데이트, 추가상태값
    public static final int USER_CHECK_AUTOBACKUP = 0X01;
    public static final int USER_CHECK_3G4G = 0X02;
    public static final int USER_CHECK_PHOTO = 0X04;
    public static final int USER_CHECK_VIDEO = 0X08;
    public static final int USER_CHECK_PHOTO_WIFI_ONLY = 0X10;
    public static final int USER_CHECK_PHOTO_WIFI_LTE = 0X20;
    public static final int USER_CHECK_VIDEO_WIFI_ONLY = 0X40;
    public static final int USER_CHECK_VIDEO_WIFI_LTE = 0X80;
    public static final int USER_CHECK_PHOTO_UPLOAD_INSTANT = 0X200;

    //이전에 사용하던 업로드 상태 변경.( 이전 전용 상태값)
    public static final int OLD_STATUS_DEFAULT = 0X100;
    public static final int OLD_STATUS_PHOTO = 0X01;
    public static final int OLD_STATUS_PHOTO_WIFI = 0X02;
    public static final int OLD_STATUS_VIDEO = 0X04;

    /**
     * Content-type bits for the stored auto-backup file type; getCheckAutoBackupFileType tests
     * them as a mask.
     */
    public static final int UPLOAD_TYPE_NONE = 0X00;
    public static final int UPLOAD_TYPE_PHOTO = 0X01;
    public static final int UPLOAD_TYPE_VIDEO = 0X02;
    public static final int UPLOAD_TYPE_MUSIC = 0X04;
    public static final int UPLOAD_TYPE_DOCUMENT = 0X08;

    /**
     * Sets or clears all bits of status at once. The first branch is taken only when every one of
     * those bits is already set, and it clears them if option is false; otherwise the bits are
     * ORed in if option is true. Example: with STATUS_ALL = STATUS_WIFI, setStatus(STATUS_WIFI |
     * STATUS_CHARGING, false) takes the else branch and changes nothing, because not all bits were
     * set.
     */
    public static void setStatus(int status, boolean option) {
        if( (STATUS_ALL&status) == status ) {
            if(!option)
                STATUS_ALL = STATUS_ALL&(~status);
        }
        else {
            if(option)
                STATUS_ALL = (STATUS_ALL|status);
        }
    }

    //전체 컨텐츠 등록 체크시
    public static int getAllContentsType() {
        // 0x01 | 0x02 | 0x04 | 0x08 = 0x0F.
        int allType = UPLOAD_TYPE_PHOTO | UPLOAD_TYPE_VIDEO | UPLOAD_TYPE_MUSIC | UPLOAD_TYPE_DOCUMENT;
        return allType;
    }

    /**
     * 자동백업 설정값 초기화
     */
    public static void setInitAutoUploadValue(Context _context) {

        //설정값 모두 초기화
        UBPrefPhoneShared.setAutoBackupCharging(_context, true);        //충전
        // The default network requirement is Wi-Fi only; getUploadStatus accepts only STATUS_WIFI
        // or STATUS_4G here, and any other stored value fails the network check.
        UBPrefPhoneShared.setAutoBackupNetworkType(_context, STATUS_WIFI);  //네트워크
        // File type 0 means no content type is selected; with all five phone-data flags below also
        // false, getUploadStatus returns AUTO_BACKUP_CONDITION_FAIL_FILETYPE until something is
        // chosen.
        UBPrefPhoneShared.setAutoBackupFileType(_context, 0);
        UBPrefPhoneShared.setAutoBackupAllSelectCheck(_context, true);
        UBPrefPhoneShared.setAutoBackupStandardTime(_context, 0L);
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(_context, false);
        UBPrefPhoneShared.setAutoBackupUseBtnOn(_context, false);   //자동백업 설정 버튼 비활성화
        UBPrefPhoneShared.setAutoBackupUseBtnState(_context, false, false);

        UBPrefPhoneShared.setSmartAutoBackupTime(_context, 0L);	//동기화데이터 처리를 위한 내부 타임스탬프 설정
        UBPrefPhoneShared.setMenualRestoreContact(_context, false);
        UBPrefPhoneShared.setMenualRestoreCallHistory(_context, false);
        UBPrefPhoneShared.setMenualRestoreMessage(_context, false);
        UBPrefPhoneShared.setMenualRestoreCalendar(_context, false);
        UBPrefPhoneShared.setMenualBackupContact(_context, false);
        UBPrefPhoneShared.setMenualBackupCallHistory(_context, false);
        UBPrefPhoneShared.setMenualBackupMessage(_context, false);
        UBPrefPhoneShared.setMenualBackupCalendar(_context, false);


        UBPrefPhoneShared.setAutoBackupContact(_context, false);
        UBPrefPhoneShared.setAutoBackupCallHistory(_context, false);
        UBPrefPhoneShared.setAutoBackupMessage(_context, false);
        UBPrefPhoneShared.setAutoBackupCalendar(_context, false);
        UBPrefPhoneShared.setAutoBackupApps(_context, false);
    }

    /**
     * 네트워크 상태와 자동백업 설정 정보를 체크하여 자동업로드 진행 가능 여부를 판단하는 메소드
     *
     * @param context Context
     * @return AUTO_BACKUP_CONDITION_SUCCESS : 자동업로드 돼야함, 그 외 : 자동업로드 안되는 사유
     */
    public static int getUploadStatus(Context context) {
        UBLog.d("send_backup", "자동백업 조건 체크");

        //자동업로드 설정값 업데이트
        updateAutoBackupSetting(context);

        //1. 파일타입 , 폰데이타 체크
        boolean enableUpload = false;
        // Non-zero means at least one content-type bit is set.
        int AutoBackupSetting = UBPrefPhoneShared.getAutoBackupFileType(context);
        boolean isPhoneData = false;
        // Any one of the five phone-data backups counts as something to upload, even when no file
        // type is selected.
        if (UBPrefPhoneShared.getAutoBackupContact(context)
                || UBPrefPhoneShared.getAutoBackupCallHistory(context)
                || UBPrefPhoneShared.getAutoBackupMessage(context)
                || UBPrefPhoneShared.getAutoBackupCalendar(context)
                || UBPrefPhoneShared.getAutoBackupApps(context)) {
            isPhoneData = true;
        }

        if (AutoBackupSetting != 0 || isPhoneData)
        {
            enableUpload = true;
        }
        //2. 설정값 체크
        if (!enableUpload) {
            UBLog.e("send_backup", "getUploadStatus = false. 파일 타입 없음 폰데이타 백업: " + isPhoneData);
            return AUTO_BACKUP_CONDITION_FAIL_FILETYPE;
        }

        // This is checked only after the content check, so a freshly reset configuration reports
        // FAIL_FILETYPE rather than BACKUP_DISABLE.
        boolean isAutoUse = UBPrefPhoneShared.getAutoBackupUseBtnState(context);
        if(isAutoUse == false){
            UBLog.e("send_backup", "일괄설정 버튼 비활성화");
            return AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE;
        } else {
            // An exception here is only printed, and the method then goes on to the network check
            // as though none of the three conditions held.
            try {
                // Each of these three conditions returns the same BACKUP_DISABLE code as a
                // switched-off use button, so callers cannot tell them apart.
                if(UBUtils.mGoogleOneState == 10 || UBPrefPhoneShared.getGoogleOneMigrationComplete(context) || UBUtils.mUboxServiceEnd){
                    UBLog.e("send_backup", "구글원 이동 완료");
                    return AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }


        //3. 네트워크 체크
        int netResult = getNetwrokStatus(context);
        int AutoBackupNetwork = UBPrefPhoneShared.getAutoBackupNetworkType(context);
        int currentNetwork = (netResult == -1) ? STATUS_NET_DISCONNECT : UBPrefPhoneShared.getCurNetworkType(context);
        // getNetwrokStatus leaves the stored type untouched when there is no active network or the
        // type is not recognised, so that result is read as zero. A zero read is retried once, and
        // the retry can still read zero.
        if(currentNetwork == STATUS_NET_DISCONNECT){
            UBLog.d("send_backup", "네트웍 상태 재설정.");
            netResult = getNetwrokStatus(context);
            currentNetwork = (netResult == -1) ? STATUS_NET_DISCONNECT : UBPrefPhoneShared.getCurNetworkType(context);
        }

        // With a 4G setting, either mobile or Wi-Fi passes; with a Wi-Fi setting, only Wi-Fi
        // passes; any other stored value, including 0, fails. Example: setting STATUS_4G with
        // current STATUS_WIFI skips both inner returns and continues.
        if (AutoBackupNetwork == AgStatusInfo.STATUS_4G) {
            if(currentNetwork != AgStatusInfo.STATUS_4G){
                if(currentNetwork != AgStatusInfo.STATUS_WIFI){
                    UBLog.e("send_backup", "getUploadStatus = false. 네트웍 상태 불일치");
                    return AUTO_BACKUP_CONDITION_FAIL_NETWORK;
                }
            }
        } else if(AutoBackupNetwork == AgStatusInfo.STATUS_WIFI){
            if(currentNetwork != AgStatusInfo.STATUS_WIFI){
                UBLog.e("send_backup", "getUploadStatus = false. 네트웍 상태 불일치");
                return AUTO_BACKUP_CONDITION_FAIL_NETWORK;
            }
        } else{
            UBLog.e("send_backup", "getUploadStatus = false. 네트웍 상태 불일치");
            return AUTO_BACKUP_CONDITION_FAIL_NETWORK;
        }

        //4. 충전 체크
        boolean isCharging = isBatteryPlugged(context);
        // True means the user requires charging; when false, the plug state is logged but
        // otherwise ignored.
        boolean chargingState = UBPrefPhoneShared.getAutoBackupCharging(context);
        UBLog.d(null, "curChargeState: " + isCharging + " settingChargeState: " + chargingState);
        if (chargingState) {
            if (isCharging == false) {
                UBLog.e("send_backup", "getUploadStatus = false. 충전상태 불일치");
                return AUTO_BACKUP_CONDITION_FAIL_CHARGING;
            }
        }

        //5. 로밍 체크
        if (UBUtils.isRoaming(context)) {
            UBLog.e("send_backup", "로밍 중...");
            if(currentNetwork != AgStatusInfo.STATUS_WIFI){
                return AUTO_BACKUP_CONDITION_FAIL_ROAMING;
            }else{
                UBLog.d("send_backup", "로밍 중... WIFI");
            }
        }

        return AUTO_BACKUP_CONDITION_SUCCESS;
    }

    /**
     * Result codes of getUploadStatus, whose checks run in the order file type, use button,
     * network, charging, roaming; the first failure returns at once.
     */
    public static final int AUTO_BACKUP_CONDITION_SUCCESS = 1;
    public static final int AUTO_BACKUP_CONDITION_FAIL_NETWORK = 2;
    public static final int AUTO_BACKUP_CONDITION_FAIL_CHARGING = 3;
    public static final int AUTO_BACKUP_CONDITION_FAIL_ROAMING = 4;
    public static final int AUTO_BACKUP_CONDITION_FAIL_FILETYPE = 5;
    public static final int AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE = 6;

    /**
     * Reads the sticky battery broadcast by passing a null receiver, so nothing stays registered.
     * EXTRA_PLUGGED defaults to -1, which matches none of the three plug types and gives false.
     */
    public static boolean isBatteryPlugged(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Returns true when plugged in at all, otherwise only when the raw EXTRA_LEVEL is strictly
     * greater than amount. The level is not divided by EXTRA_SCALE, so amount must be in the same
     * units. Example: unplugged at level 10 with amount 10 gives false, and at level 11 gives
     * true.
     */
    public static boolean isBatteryPluggedHigh(Context context, int amount) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = context.registerReceiver(null, intentFilter);

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        if (plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
            return true;

        if (level > amount)
            return true;

        return false;
    }

    /**
     * Returns a ConnectivityManager type: TYPE_WIFI, TYPE_WIMAX, TYPE_MOBILE for non-LTE mobile, or -1
     * otherwise. It also stores a STATUS_* value as the current network type, and callers here use
     * only the stored value.
     */
    public static int getNetwrokStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return -1;
        int type = info.getType();
        // No default case exists, so types other than these three return -1 without changing the
        // stored type.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                UBLog.d("send_backup", "WIFI connected...");
                UBPrefPhoneShared.setCurNetworkType(context, STATUS_WIFI);
                return ConnectivityManager.TYPE_WIFI;

            case ConnectivityManager.TYPE_MOBILE:
                // Every mobile subtype is stored as STATUS_4G; the subtype changes only the return
                // value, with an "lte" name reported as TYPE_WIMAX.
                String subStr = info.getSubtypeName();
                UBPrefPhoneShared.setCurNetworkType(context, STATUS_4G);
                if ("lte".equalsIgnoreCase(subStr)) {
                    UBLog.d("send_backup", "MOBILE + LTE connected...");
                    return ConnectivityManager.TYPE_WIMAX;
                } else {
                    UBLog.d("send_backup", "MOBILE connected...");
                    return ConnectivityManager.TYPE_MOBILE;
                }

            case ConnectivityManager.TYPE_WIMAX:
                UBLog.d("send_backup", "WIMAX(4G) connected...");
                UBPrefPhoneShared.setCurNetworkType(context, STATUS_4G);
                return ConnectivityManager.TYPE_WIMAX;
        }

        return -1;
    }

    /**
     * Does nothing until the permission check passes. When getAutoBackupPreVersionValue is true,
     * it calls the matching setter first, then gathers photo, video, music and document folders
     * into one list and saves it through setAutoBackupAllFolderPathAndCheckedFolder.
     * checkUsedVersion425 runs on every call that passes the permission check.
     */
    public static void updateAutoBackupSetting(Context context) {
        if (!UBPermission.isAcceptedAllPermission(context)) { //연락처등 모든 퍼미션을 체크하는 부분이므로 체크전까지는 업데이트 하지 않아야 함.
            return;
        }

        if (UBPrefPhoneShared.getAutoBackupPreVersionValue(context)) { //자동백업 대상폴더리스트 업데이트 이전버전값 check.
            UBPrefPhoneShared.setAutoBackupPreVersionValue(context);
            //업데이트 수행.
            ArrayList<String> listFolder = new ArrayList<>();
            listFolder.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(context, UBAutoBackupFolderListManager.TYPE_PHOTO, listFolder));
            listFolder.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(context, UBAutoBackupFolderListManager.TYPE_VIDEO, listFolder));
            listFolder.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(context, UBAutoBackupFolderListManager.TYPE_MUSIC, listFolder));
            listFolder.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(context, UBAutoBackupFolderListManager.TYPE_DOCUMENT, listFolder));


            //자동백업 대상폴더리스트 db 업데이트.
            UBPrefPhoneShared.setAutoBackupAllFolderPathAndCheckedFolder(context, listFolder);
        }
        UBUtils.checkUsedVersion425(context);

    }

    /**
     * True only when every bit of _type is set in the stored file type, so passing several bits
     * requires all of them. Example: stored 0x03 gives true for UPLOAD_TYPE_PHOTO and false for
     * UPLOAD_TYPE_MUSIC; a _type of 0 gives true.
     */
    public static boolean getCheckAutoBackupFileType(Context _context, int _type){
        int backupFileType = UBPrefPhoneShared.getAutoBackupFileType(_context);
        if ( (backupFileType & _type) == _type){ //업로드 셋팅된 파일 타입 체크
            return true;
        }else{
            return false;
        }
    }

    /**
     * 자동업로드 설정 변경 브로드캐스트 전송
     *
     * @param context Context
     */
    public static void sendAutouploadBroadcast(Context context) {
        // The broadcast is limited to one package by setPackage, and the "autobackup" extra is
        // always false here.
        String intent_action = "lg.agent.phone.SETTING_CHECKED";
        Intent mIntent = new Intent();
        mIntent.setPackage("lg.uplusbox");
        mIntent.setAction(intent_action);
        mIntent.putExtra("autobackup", false);
        context.sendBroadcast(mIntent);
    }

}
