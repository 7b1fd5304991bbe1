/*
 * Base screen for the backup and restore activities. onCreate fetches the shared manager
 * singletons, then picks a layout and a title image from the name of the runtime subclass. On API
 * 23 and above it closes the screen when permissions are missing. It also shows a popup once when
 * the launching intent carries the EXIST_UBOXTOOLS_APK flag. To install an app file, the package
 * name and path go into static fields, then an external installer service is bound; its connection
 * callback sends the install request, and onDestroy unbinds it.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.ImageView;

import com.onestore.installer.IInstallerService;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.UTUBoxToolsInit;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.permission.UBPermission;

/**
 * <PRE>
 * 설명			: ubox 백업복구 Activity 베이스 클래스
 *
 * </PRE>
 */
public class UTBackupActivity extends UBBaseActivity {
    /**
     * Static and overwritten in every onCreate, so it always points to the most recently created
     * backup screen. Both getContext and the popup's OK handler read it.
     */
    private static Context mContext;
    /**
     * Starting value copied into mUboxStatus in onCreate.
     */
    protected final int UBOX_STATUS_NONE = 0x000;//기본 화면

    //backup 관련 변수
    protected static UTBackupProcessManager mBackupProcessManager;
    /**
     * Filled from singleton getters in onCreate, so every subclass screen shares the same manager
     * objects.
     */
    protected UTDeviceDataManager mDeviceDataManager;
    protected UTAppDataManager mAppDataManager;
    protected UTBackupSettingManager mSettingManager;
    protected UBPreventDoubleClick mPreventDoubleClick;

    //백업복원 전용 발생되는 앱 인스톨을 위한 값
    protected static String PACKAGE_NAME_APP;
    /**
     * Static together with PACKAGE_NAME_APP. startRestoreAppbyAppStore writes both, and
     * requestInstall reads them later, possibly only after the asynchronous bind completes. All
     * screens share them.
     */
    protected static String FILE_PATH_APP;
    protected static int mPosition;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. startRestoreAppbyAppStore
     * and onDestroy use it as the "connected" test.
     */
    protected IInstallerService mInstallerServiceForInstall = null;
    UTBackupDialog mLogOutDialog = null;
    /**
     * Becomes true only when the settings activity actually launched. It stays false if the launch
     * threw.
     */
    protected boolean isStartWiFiSetting = false;
    protected int mUboxStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mUboxStatus = UBOX_STATUS_NONE;

        mDeviceDataManager = UTDeviceDataManager.getInstance();
        mAppDataManager = UTAppDataManager.getInstance(this);
        mBackupProcessManager = UTBackupProcessManager.getInstance(this);
        mSettingManager = UTBackupSettingManager.getInstance(this);
        mPreventDoubleClick = new UBPreventDoubleClick();

        // Each branch below compares exact class names, so a class that extends one of the listed
        // screens matches none of them and gets no layout here.
        String buildClass = getClass().getName();

        // The delete and select screens share the expandable list layout; only their title
        // handling differs.
        if (buildClass.equals(UTBackupDataDeleteActivity.class.getName())) {
            //백업 선택 화면
            setContentView(R.layout.ut_backup_expandablelistview);
        } else if (buildClass.equals(UTBackupDataSelectActivity.class.getName())) {
            //복원 선택 화면
            setContentView(R.layout.ut_backup_expandablelistview);
        } else if (buildClass.equals(UTBackupAppUTBackupActivity.class.getName())) {
            //앱 백업 화면
            setContentView(R.layout.ut_backup_app_backup);
        } else if (buildClass.equals(UTBackupAppRestoreActivity.class.getName())) {
            //앱 복원 화면
            setContentView(R.layout.ut_backup_app_restore);
        } else if (buildClass.equals(UTBackupAppManagerActivity.class.getName())) {
            //앱 관리자 화면
            setContentView(R.layout.ut_backup_app_manager);
        } else if (buildClass.equals(UTBackupManagerActivity.class.getName())) {
            //Mediastore 조회시
            setContentView(R.layout.ut_backup_listview);
        } else if (buildClass.equals(UTBackupInfoActivity.class.getName())) {
            //사용방법 가이드
            setContentView(R.layout.ut_backup_webview);
        } else if (buildClass.equals(UTBackupSupportActivity.class.getName())) {
            //내 폰정보 보기
            setContentView(R.layout.ut_backup_support);
        } else if (buildClass.equals(UTBackupHomeActivity.class.getName())) {
            setContentView(R.layout.ut_backup_home);
        } else if (buildClass.equals(UTBackupMainActivity.class.getName())) {
            setContentView(R.layout.ut_backup_main);
        }

        // Null when the chosen layout has no backup_title_image view, or when no branch above set
        // a layout. In that case no title image is applied.
        ImageView v = (ImageView) findViewById(R.id.backup_title_image);
        if (v != null) {
            if (buildClass.equals(UTBackupManagerActivity.class.getName())) {
                //데이터 선택 화면
                v.setImageResource(R.drawable.title_data_select);
            } else if (buildClass.equals(UTBackupAppUTBackupActivity.class.getName())) {
                //앱 백업
                v.setImageResource(R.drawable.title_app_backup);
            } else if (buildClass.equals(UTBackupCompleteActivity.class.getName())) {
                //복원 완료
                v.setImageResource(R.drawable.title_restore_complete);
            } else if (buildClass.equals(UTBackupDataSelectActivity.class.getName())) {
                //복원시 선택 화면
                v.setImageResource(R.drawable.title_restore_data_select);
            } else if (buildClass.equals(UTBackupSupportActivity.class.getName())) {
                //내 폰 정보 보기
                v.setImageResource(R.drawable.title_device_info);
            } else if (buildClass.equals(UTBackupInfoActivity.class.getName())) {
                //사용방법 안내
                v.setImageResource(R.drawable.title_backup_guide);
            }
        }

        //6.0 사전동작을 확실하게 할 수 있도록 잡아준다.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //권한 확인 후 권한이 없는 경우 화면을 닫는다.
            if (!UBPermission.isAcceptedAllPermission(this) || !UBPermission.isAcceptedSubPermission(this)) {
                //필수권한일 경우 자동닫힘
                finish();
            } else {
                // On API 23 and above this popup check runs only when all permissions are granted;
                // otherwise finish() has already been called. Removing the extra from the
                // activity's intent means a later read of that same intent returns false, so the
                // popup is not shown again from it.
                if (getIntent() != null) {
                    boolean bExistUBOXTOOLSAPK = getIntent().getBooleanExtra("EXIST_UBOXTOOLS_APK", false);
                    if(bExistUBOXTOOLSAPK) {
                        getIntent().removeExtra("EXIST_UBOXTOOLS_APK");
                        //uboxtools 앱이 삭제되었음을 알린다.
                        showInfoRemoveUBoxToolsPopup();
                    }
                }
            }
        } else {
            // Below API 23 there is no runtime permission check, so the flag is handled right
            // away.
            if (getIntent() != null) {
                boolean bExistUBOXTOOLSAPK = getIntent().getBooleanExtra("EXIST_UBOXTOOLS_APK", false);
                if(bExistUBOXTOOLSAPK) {
                    getIntent().removeExtra("EXIST_UBOXTOOLS_APK");
                    //uboxtools 앱이 삭제되었음을 알린다.
                    showInfoRemoveUBoxToolsPopup();
                }
            }
        }
    }

    //wifi 설정화면 이동하는 기능
    protected void startWiFiSetting() {
        // The catch covers a device with no activity for the Wi-Fi settings action, in which case
        // the flag is left unchanged.
        try{
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            isStartWiFiSetting = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        UBLog.d("","########### UTBackupActivity [onDestroy] " + getClass().getName());
        super.onDestroy();

        // Unbinds only when the service has reached onServiceConnected. Clearing the connection
        // field keeps a second pass from unbinding again.
        if (mInstallerServiceForInstall != null && mConnectionForInstall != null) {
            unbindService(mConnectionForInstall);
            mConnectionForInstall = null;
        }
    }

    /**
     * Binding is asynchronous. onServiceConnected wraps the binder with the AIDL stub and
     * immediately sends the pending request held in the static fields.
     */
    private ServiceConnection mConnectionForInstall = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UBLog.d("", "onServiceConnected ComponentName" + name);
            mInstallerServiceForInstall = IInstallerService.Stub.asInterface(service);
            requestInstall();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UBLog.d("", "onServiceDisconnected ComponentName" + name);
            mInstallerServiceForInstall = null;
        }
    };

    /**
     * Nothing is sent if either static field is null. A RemoteException is only logged, so callers
     * get no failure signal.
     */
    private void requestInstall() {
        try {
            UBLog.d("", "requestInstall PACKAGE_NAME_APP : " + PACKAGE_NAME_APP + "FILE_PATH_APP : " + FILE_PATH_APP);
            if (PACKAGE_NAME_APP != null && FILE_PATH_APP != null) {
                mInstallerServiceForInstall.requestInstall(PACKAGE_NAME_APP, FILE_PATH_APP, true);
            }
        } catch (RemoteException e) {
            UBLog.d("", "requestInstall RemoteException");
            e.printStackTrace();
        }
    }

    //원스토어 설치 바인드를 위한 기능
    public void startRestoreAppbyAppStore(String packageNmae, String filePath) {
        UBLog.d("", "startRestoreAppbyAppStore" + " " + " mPackageName = " + packageNmae + "mFilePath = " + filePath+" mInstallerServiceForInstall = "+mInstallerServiceForInstall);

        // Stored before binding so the connection callback can still find them when it fires
        // later.
        PACKAGE_NAME_APP = packageNmae;
        FILE_PATH_APP = filePath;

        // The first call binds with BIND_AUTO_CREATE and the install happens in
        // onServiceConnected. For example, a call for app A binds and installs A on connect; a
        // later call for app B while still connected installs B directly through the else branch.
        if (mInstallerServiceForInstall == null) {
            Intent i = new Intent();
            i.setAction("com.onestore.installer.action.INSTALL");
            i.setPackage("com.priralio.appstore");
            bindService(i, mConnectionForInstall, BIND_AUTO_CREATE);
        } else {
            requestInstall();
        }
    }

    /**
     * Shows an informational dialog with one OK button. Pressing it asks UTUBoxToolsInit to
     * uninstall the tools app.
     */
    private void showInfoRemoveUBoxToolsPopup() {
        String title = getString(R.string.backup_dialog_title_info);
        String message = getString(R.string.backup_dialog_message_remove_uboxtools);
        final UTBackupDialog dialogDensity = UTBackupDialog.createMessageDialog(this, title,
                message, 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);

        dialogDensity.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int selectedItem, int position) {
                // Passes the static mContext, which is the most recently created backup screen and
                // not necessarily this one.
                UTUBoxToolsInit.uninstallUBoxtools(mContext);
            }
        });
        dialogDensity.show();
    }

    /**
     * Returns null until some subclass has run onCreate. It keeps returning the last created
     * screen even after that screen is destroyed.
     */
    public static Context getContext() {
        return mContext;
    }
}
