package lg.uplusbox.controller.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.net.URI;
import java.util.StringTokenizer;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.UBDownloadRestoreActivity;
import lg.uplusbox.UBoxTools.safetyui.UBSafetyPopupActivity;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.UBUploadBackupActivity;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.Views.UBFloagingBtnView;
import lg.uplusbox.controller.GoogleOneMigration.UBGoogleMigrationActivity;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.gcm.AgentPopupActivity;
import lg.uplusbox.controller.home.explorer.SelectModeChangedInterface;
import lg.uplusbox.controller.home.explorer.TitleLayoutVisibilityInterface;
import lg.uplusbox.controller.home.explorer.TransferDataInterface;
import lg.uplusbox.controller.home.listener.UBAccessServerDataListener;
import lg.uplusbox.controller.login.LoginActivity;
import lg.uplusbox.controller.login.OneIdChangePopup;
import lg.uplusbox.controller.login.UBChangeTextwordInfoPopup;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.setting.UBSettingLoginInfoActivity;
import lg.uplusbox.controller.setting.UBSettingPaidItemActivity;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.loginMgr.OneIdServerApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListAdminDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppInstallInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.upgrade.UpgradeMgr;

/**
 * Home screen: hosts the four tab pages (home, explorer, news, extra) in UBHomeMainViewPager
 * through UBHomeActivityLayout, runs the start popups one after another with
 * UBHomePopupScheduler, and passes state changes on to the pages.
 */
public class UBHomeMainActivity extends UBCommonBaseActivity implements ViewPager.OnPageChangeListener,
        UBHomePopupScheduler.NotifyEndOfMethod, UBAccessServerDataListener, TransferDataInterface,
        SelectModeChangedInterface, TitleLayoutVisibilityInterface {

    /**
     * Click from the activity's common UI (a view id) passed to the page that owns it.
     */
    public interface ActivityClickListener {
        void onClickListener(int id);
    }

    /**
     * Implemented by the pages: state changes (0 login, 1 banner data, 2 transfer, 3 animation,
     * 4 refresh) and Back, which a page consumes by returning true.
     */
    public interface ActivityCommonListener {
        void notifyChangedState(int state, Object... objs);

        boolean notifyBackPressed();
    }

    /** Days after which the password change notice is shown again. */
    private static final long CHANGE_TEXTWORD_PERIOD = 90L * 24 * 60 * 60 * 1000;

    public UBFloagingBtnView mFloatingBtn = null;
    /** Set when home is opened to restore media; the explorer page reads and clears it. */
    public boolean mLaunchDownloadRestore = false;

    private UBHomeActivityLayout mHomeLayout = null;
    private UBHomePopupScheduler mPopupScheduler = null;
    private ServerRequest mServerRequest = null;
    private ActivityCommonListener mActivityListener = null;
    private BroadcastReceiver mReceiver = null;
    private Object mMainBannerData = null;
    private boolean mIsInit = false;
    private boolean mServiceAppChecked = false;

    /** Current and total counts per transfer type (upload, backup, download). */
    private int[] mTransferCurrent = new int[3];
    private int[] mTransferTotal = new int[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only when the permission and SDK check passes, as on the title screen.
        if (!checkPermissionAndSDK())
            return;
        init();
    }

    @Override
    public void init() {
        super.init();
        if (mIsInit)
            return;
        mIsInit = true;

        setContentView(R.layout.ub_home_main_layout);
        setEntryType(getIntent());
        mFragmentManager = getSupportFragmentManager();

        mHomeLayout = new UBHomeActivityLayout(this, findViewById(android.R.id.content));
        mFloatingBtn = (UBFloagingBtnView) findViewById(R.id.floating_btn);
        mServerRequest = new ServerRequest(this);

        registerHomeReceiver();

        int tab = UBPrefPhoneShared.getHomeMainTabIndex(this);
        if (tab < 0 || tab > 3)
            tab = 0;
        mHomeLayout.setSelectedTab(tab, true);
        updateFloatingBtn(tab);

        handleLaunchIntent(getIntent());
        // The More tab's footer banners (getServerData(TYPE_MAIN_BANNER_DATA)).
        addUBMNetwork(UBMsContents.getInstance(this).getNoticeListMainBanner(1, mPopupListener, 1, "MA"));

        // The popup steps run in UBHomePopupScheduler.MethodName order; each step calls
        // notifyEndOfTheMethod again when it is done.
        mPopupScheduler = new UBHomePopupScheduler(this);
        mPopupScheduler.notifyEndOfTheMethod(UBHomeMainActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mIsInit)
            handleLaunchIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReceiver = null;
        }
        if (mServerRequest != null)
            mServerRequest.onDestroy();
        if (mHomeLayout != null) {
            if (mHomeLayout.mPagerAdapter != null)
                mHomeLayout.mPagerAdapter.destroy();
            mHomeLayout.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Select mode on the explorer page is left first, then the pages may consume Back.
        if (mHomeLayout != null) {
            if (mHomeLayout.mIsSelectMode) {
                mHomeLayout.mPagerAdapter.notifyBackPressedForExplorer();
                return;
            }
            if (mHomeLayout.mPagerAdapter != null && mHomeLayout.mPagerAdapter.notifyBackPressed())
                return;
        }
        super.onBackPressed();
    }

    /**
     * Opens the login screen from any activity.
     */
    public static void runLoginPage(FragmentActivity activity) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, UBSelectLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * The pager adapter registers the page it returned last.
     */
    public void setActivityListener(ActivityCommonListener listener) {
        mActivityListener = listener;
    }

    /**
     * Sends a state change to every page the adapter holds.
     */
    private void notifyChangedStateAll(int state, Object... objs) {
        if (mHomeLayout == null || mHomeLayout.mPagerAdapter == null)
            return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActivityCommonListener)
                ((ActivityCommonListener) fragment).notifyChangedState(state, objs);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Launch extras
    // ---------------------------------------------------------------------------------------

    private void handleLaunchIntent(Intent intent) {
        if (intent == null)
            return;

        if (intent.getBooleanExtra("account_logout", false) || intent.getBooleanExtra("INTENT_ACCOUNT_CHANGE", false)) {
            // The account changed or was removed: every page reloads for the current login.
            notifyChangedStateAll(0, UBUtils.isUBoxLogin(this));
        }

        if (intent.getBooleanExtra("CHECK_SAFETY_POPUP", false)) {
            // After a successful auto login, the safe-backup guide screen decides itself whether
            // this user gets it, and closes at once otherwise.
            intent.removeExtra("CHECK_SAFETY_POPUP");
            startActivity(new Intent(this, UBSafetyPopupActivity.class));
        }

        if (intent.getBooleanExtra(AgentPopupActivity.isPushPopup, false)
                && intent.getStringExtra(AgentPopupActivity.popupKind) != null) {
            // A push message opened from its notification or popup is shown over home.
            intent.removeExtra(AgentPopupActivity.isPushPopup);
            AgentPopupActivity.launchPopup(this, intent);
        }

        if (intent.getBooleanExtra("googleComplete", false)) {
            // The Google One migration-complete notice (push SC05): the completion is stored and
            // the migration screen shows its complete panel.
            intent.removeExtra("googleComplete");
            UBPrefPhoneShared.setGoogleOneMigrationComplete(this, true);
            startActivity(new Intent(this, UBGoogleMigrationActivity.class)
                    .putExtra(UBGoogleMigrationActivity.GOM_STATE_TYPE, UBGoogleMigrationActivity.GOM_STATE_COMPLETE));
        }

        if (intent.getBooleanExtra(UBCloudActivity.LAUNCH_MODE_MEDIA_DOWNLOAD, false)) {
            mLaunchDownloadRestore = true;
            mHomeLayout.launchFromMediaRestore();
        }

        String subLaunch = intent.getStringExtra("SUB_LAUNCH_DATA");
        if (TextUtils.isEmpty(subLaunch))
            return;
        // Consumed once, so a recreation does not open the page again.
        intent.removeExtra("SUB_LAUNCH_DATA");
        UBLog.d(null, "UBHomeMainActivity SUB_LAUNCH_DATA : " + subLaunch);

        Intent next = null;
        if ("home_login_launch".equals(subLaunch)) {
            mHomeLayout.setSelectedTab(0, true);
            notifyChangedStateAll(0, UBUtils.isUBoxLogin(this));
        } else if ("NEWS_ENTER_MSG".equals(subLaunch) || "EXTRA_NOTI_NEWCONTENTS".equals(subLaunch)) {
            mHomeLayout.setSelectedTab(2, true);
        } else if ("file_sending_mgr".equals(subLaunch)) {
            next = new Intent(this, FileSendingManagerActivity.class);
            next.putExtra("view_mode", intent.getIntExtra("view_mode", 0));
        } else if ("GO_PRODUCT_PAGE".equals(subLaunch)) {
            next = new Intent(this, UBSettingPaidItemActivity.class);
        } else if ("GO_FILEUPLOAD_PAGE".equals(subLaunch) || "web_share_upload_save".equals(subLaunch)) {
            next = new Intent(this, UBUploadAllFileActivity.class);
        } else if ("BACKUP_SERVICE_TYPE_BACKUP".equals(subLaunch)) {
            next = new Intent(this, UBUploadBackupActivity.class);
        } else if ("BACKUP_SERVICE_TYPE_RESTORE".equals(subLaunch)) {
            next = new Intent(this, UBDownloadRestoreActivity.class);
        } else if ("GO_CLOUD_MOVIE".equals(subLaunch) || "music_cloud".equals(subLaunch)
                || "photo_location_complete".equals(subLaunch) || "auto_gif_collage_noti".equals(subLaunch)) {
            next = new Intent(this, UBCloudActivity.class);
            // The cloud screen reads the tab, gallery mode and folder extras itself.
            next.putExtras(intent);
            if ("GO_CLOUD_MOVIE".equals(subLaunch))
                next.putExtra(UBCloudActivity.UB_ACTION_CLOUD_INIT_TAB, UBCloudActivity.TAB_ORDER_MOVIE);
            else if ("music_cloud".equals(subLaunch))
                next.putExtra(UBCloudActivity.UB_ACTION_CLOUD_INIT_TAB, UBCloudActivity.TAB_ORDER_MUSIC);
            else if ("photo_location_complete".equals(subLaunch))
                next.putExtra(UBCloudActivity.UB_ACTION_GALLERY_INIT_MODE, UBCloudActivity.GALLERY_INIT_MODE_LOCATION);
        }

        if (next != null) {
            try {
                startActivity(next);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Broadcasts
    // ---------------------------------------------------------------------------------------

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RUN_AUTO_SAVE_POPUP");
        filter.addAction("REQUEST_LOGIN_POPUP");
        filter.addAction("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE");
        filter.addAction("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE");
        filter.addAction("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE");
        filter.addAction("ACTION_SEND_MGR_COUNT");
        filter.addAction("ACTION_DOWNLOAD_PAUSE");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null || mHomeLayout == null)
                    return;
                if ("RUN_AUTO_SAVE_POPUP".equals(action)) {
                    // The admin notice of type ABLE was closed: the popup steps go on.
                    nextPopupStep();
                } else if ("REQUEST_LOGIN_POPUP".equals(action)) {
                    runLoginPage(UBHomeMainActivity.this);
                } else {
                    String key = updateTransferCount(intent);
                    if (key != null)
                        notifyChangedStateAll(2, key);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReceiver, filter);
    }

    /**
     * Stores the counts a transfer broadcast carries and returns the extra the explorer page
     * expects as the transfer state, or the action itself when no count came with it.
     */
    private String updateTransferCount(Intent intent) {
        String[][] keys = {
                { "NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", "EXTRA_KEY_UPLOAD_TOTAL_COUNT" },
                { "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", "EXTRA_KEY_BACKUP_TOTAL_COUNT" },
                { "NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", "EXTRA_KEY_DOWNLOAD_TOTAL_COUNT" } };
        String state = null;
        for (int type = 0; type < keys.length; type++) {
            if (intent.hasExtra(keys[type][1])) {
                mTransferTotal[type] = intent.getIntExtra(keys[type][1], 0);
                state = keys[type][1];
            }
            if (intent.hasExtra(keys[type][0])) {
                mTransferCurrent[type] = intent.getIntExtra(keys[type][0], 0);
                state = keys[type][0];
            }
        }
        return state != null ? state : intent.getAction();
    }

    @Override
    public int getTransferTotalCount(int transferType) {
        if (transferType < 0 || transferType >= mTransferTotal.length)
            return 0;
        return mTransferTotal[transferType];
    }

    @Override
    public int getTransferCurrentCount(int transferType) {
        if (transferType < 0 || transferType >= mTransferCurrent.length)
            return 0;
        return mTransferCurrent[transferType];
    }

    @Override
    public void notifySelectModeChanged(boolean isOn) {
        if (mHomeLayout != null)
            mHomeLayout.setSelectMode(isOn);
    }

    @Override
    public void notifySelectCountChanged(int count, int total) {
        if (mHomeLayout != null)
            mHomeLayout.setSelectModeTextCount(count, total);
    }

    @Override
    public void notifyTitleViewVisibility(int v) {
        if (mHomeLayout != null)
            mHomeLayout.setVisibleTitleLayout(v);
    }

    @Override
    public void notifyNewIconVisibility(int v) {
        if (mHomeLayout != null && !UBPrefPhoneShared.getGoogleOneMigrationComplete(this))
            mHomeLayout.mExTitleNewFolder.setVisibility(v);
    }

    @Override
    public Object getServerData(int type) {
        return type == TYPE_MAIN_BANNER_DATA ? mMainBannerData : null;
    }

    // ---------------------------------------------------------------------------------------
    // Pager
    // ---------------------------------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mHomeLayout.setSelectedTab(position, false);
        updateFloatingBtn(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The floating button belongs to the explorer page. */
    private void updateFloatingBtn(int position) {
        if (mFloatingBtn == null)
            return;
        if (position == 1 && !mHomeLayout.mIsSelectMode) {
            mFloatingBtn.refreshFloatingBtn();
            mFloatingBtn.setVisibility(View.VISIBLE);
        } else {
            mFloatingBtn.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Start popups, called by UBHomePopupScheduler by name
    // ---------------------------------------------------------------------------------------

    private void nextPopupStep() {
        if (mPopupScheduler != null && !isFinishing())
            mPopupScheduler.notifyEndOfTheMethod(UBHomeMainActivity.class);
    }

    @Override
    public void notifyPopupFinished() {
        UBLog.d(null, "UBHomeMainActivity start popups finished");
    }

    /**
     * Step 1: offers the upgrade when the server has a newer version marked for upgrade.
     */
    public void getUBoxEtcAppVersion() {
        addUBMNetwork(UBMsContents.getInstance(this).getUBoxEtcAppVersion(1, mPopupListener, "B", "MA"));
    }

    /**
     * Step 2: the administrator notice. Type ABLE continues through RUN_AUTO_SAVE_POPUP when it is
     * closed; END and DISABLE close the screen.
     */
    public void getNoticeListAdmin() {
        addUBMNetwork(UBMsContents.getInstance(this).getNoticeListAdmin(1, mPopupListener, "MA"));
    }

    /**
     * Step 3: the auto-save guide, shown once to a logged-in user.
     */
    public void runAutoSavePopup() {
        if (!UBUtils.isUBoxLogin(this) || UBPrefPhoneShared.getAutoSavePopupFirstTimeCheck(this)) {
            nextPopupStep();
            return;
        }
        UBPrefPhoneShared.setAutoSavePopupFirstTimeCheck(this, true);
        AutoSaveDialog dialog = new AutoSaveDialog(this, AutoSaveDialog.POPUP_TYPE_A);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                nextPopupStep();
            }
        });
        dialog.show();
    }

    /**
     * Step 4: the OneID change guide for a user whose login answered 11001, held back one day
     * after it was cancelled.
     */
    public void runOneIdPopup() {
        if (!UBUtils.isUBoxLogin(this) || !"11001".equals(UBPrefPhoneShared.getOneIDChangeUser(this))
                || !UBPrefPhoneShared.getOneIdChangePopupvisibility(this)) {
            nextPopupStep();
            return;
        }
        final OneIdChangePopup popup = new OneIdChangePopup(this, false, UBPrefPhoneShared.getUboxUserName(this));
        popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                UBPrefPhoneShared.setPopupViewSaveTime(mContext, System.currentTimeMillis());
                UBPrefPhoneShared.setOneIdChangePopupvisibility(mContext, false);
                dialogInterface.dismiss();
            }
        });
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // As at login: the change button fetches the member info, then opens the conversion (101).
                if (!popup.isCloseBtnClick())
                    mServerRequest.execute(ServerRequest.ID_ONEID_MEMBER_INFO, URI.create(OneIdServerApi.getUBoxMemberInfo(mContext)));
                nextPopupStep();
            }
        });
        popup.show();
    }

    /**
     * Step 5: the event popups of the home position. UBBaseActivity shows them and calls
     * checkServiceAppInstalled when they are closed or when there are none.
     */
    public void getNoticeListPopup() {
        setEventPos(0);
        addUBMNetwork(UBMsContents.getInstance(this).getNoticeListPopup(1, mUBNetworkEventPopup, "MA", "A", "MA"));
        nextPopupStep();
    }

    /**
     * Step 6: the password change notice, every CHANGE_TEXTWORD_PERIOD unless turned off.
     */
    public void runchangetextwordinfopopup() {
        long last = UBPrefPhoneShared.getChangePasswordPopupTime(this);
        long now = System.currentTimeMillis();
        if (!UBUtils.isUBoxLogin(this) || UBPrefPhoneShared.getChangePasswordPopupCheckable(this)) {
            nextPopupStep();
            return;
        }
        if (last == 0) {
            // The period starts with the first start after login.
            UBPrefPhoneShared.setChangePasswordPopupTime(this, now);
            nextPopupStep();
            return;
        }
        if (now - last < CHANGE_TEXTWORD_PERIOD) {
            nextPopupStep();
            return;
        }
        final UBChangeTextwordInfoPopup popup = new UBChangeTextwordInfoPopup(this);
        popup.setDialogButtonOnClickListener(new UBChangeTextwordInfoPopup.ChangeTextwordDialogOnClickListener() {
            @Override
            public void onClick(byte id, boolean checkBoxStatus) {
                UBPrefPhoneShared.setChangePasswordPopupTime(mContext, System.currentTimeMillis());
                if (id == UBChangeTextwordInfoPopup.CHANGE_TEXTWORD_CHECKBOX_BTN) {
                    UBPrefPhoneShared.setChangePasswordPopupCheckable(mContext, true);
                } else {
                    startActivity(new Intent(mContext, UBSettingLoginInfoActivity.class));
                }
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                nextPopupStep();
            }
        });
        popup.show();
    }

    private UBMNetworkContentsListener mPopupListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            if (resp == null || isFinishing())
                return;
            UBMNetworkDataSet dataSet = resp.getError() == UBMNetworkError.Err.SUCCESS ? resp.getDataSet() : null;
            switch (resp.getHostApi()) {
                case getUBoxEtcAppVersion:
                    if (dataSet == null || dataSet.getCode() != UBMsHost.RES_SUCCESS || !showUpgradePopup(
                            (UBMsUBoxEtcAppVersionInfoSet) ((UBMsInfoDataSet) dataSet).getInfo()))
                        nextPopupStep();
                    break;
                case getNoticeListAdmin:
                    if (dataSet instanceof UBMsNoticeListAdminDataSet
                            && ((UBMsNoticeListAdminDataSet) dataSet).getNoticeList() != null
                            && !((UBMsNoticeListAdminDataSet) dataSet).getNoticeList().isEmpty()) {
                        showNoticePopup(UBHomeMainActivity.this, ((UBMsNoticeListAdminDataSet) dataSet).getNoticeList());
                    } else {
                        nextPopupStep();
                    }
                    break;
                case getNoticeListMainBanner:
                    // State 1 has the More tab load the banner images.
                    if (dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                        mMainBannerData = dataSet;
                        notifyChangedStateAll(1);
                    }
                    break;
                case getUBoxEtcAppInstall:
                    if (dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS)
                        showServiceAppInstallPopup((UBMsUBoxEtcAppInstallInfoSet) ((UBMsInfoDataSet) dataSet).getInfo());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false when there is nothing to offer, so the caller goes on at once.
     */
    private boolean showUpgradePopup(UBMsUBoxEtcAppVersionInfoSet info) {
        if (info == null || !"Y".equals(info.getUpgrade()) || !isNewerVersion(info.getVersion(), UBAppInfo.getVersionName(this)))
            return false;
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.app_name, new int[] { R.string.cancel, R.string.ok });
        dialog.setMessage(info.getUpgradeText() != null ? info.getUpgradeText() : "v" + info.getVersion());
        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                if (id == R.string.ok) {
                    if ("U".equals(info.getUpgradeType()))
                        UpgradeMgr.startNewUplusMarketActivity(UBHomeMainActivity.this);
                    else
                        UpgradeMgr.startUpgradeActivity(UBHomeMainActivity.this);
                }
                d.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                nextPopupStep();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Compares the first three dot-separated numbers; a missing part counts as 0.
     */
    private static boolean isNewerVersion(String server, String app) {
        if (server == null || app == null)
            return false;
        int[][] ver = new int[2][3];
        String[] src = { server, app };
        try {
            for (int s = 0; s < 2; s++) {
                StringTokenizer stk = new StringTokenizer(src[s], ".");
                for (int i = 0; stk.hasMoreTokens() && i < 3; i++)
                    ver[s][i] = Integer.parseInt(stk.nextToken().trim());
            }
        } catch (NumberFormatException e) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            if (ver[0][i] != ver[1][i])
                return ver[0][i] > ver[1][i];
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Members called by other classes
    // ---------------------------------------------------------------------------------------

    /**
     * Runs after the home event popups: asks once per start which service app the server
     * recommends, and offers its install when it is missing and the user has not declined it.
     */
    public void checkServiceAppInstalled() {
        if (mServiceAppChecked || isFinishing())
            return;
        mServiceAppChecked = true;
        addUBMNetwork(UBMsContents.getInstance(this).getUBoxEtcAppInstall(1, mPopupListener, "MA"));
    }

    private void showServiceAppInstallPopup(final UBMsUBoxEtcAppInstallInfoSet info) {
        if (info == null || TextUtils.isEmpty(info.getAppCode()) || isFinishing())
            return;
        final String packageName = info.getAppCode();
        if (UBUtils.getInstalledPackage(this, packageName)
                || !UBPrefPhoneShared.getUplusServiceAppInstallPopupvisibility(this, packageName))
            return;
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, info.getTitle(), new int[] { R.string.cancel, R.string.ok });
        dialog.setMessage(info.getText());
        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                if (id == R.string.ok)
                    UpgradeMgr.startUplusMarketActivity(UBHomeMainActivity.this, packageName, info.getUpgradePath());
                else
                    UBPrefPhoneShared.setUplusServiceAppInstallPopupvisibility(mContext, false, packageName);
                d.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Result of a ServerRequest task: resultCode -1 carries data, 0 none; an error result is the
     * message text.
     */
    public void onServerResComplete(int requestId, int resultCode, Object result, boolean isError) {
        UBLog.d(null, "onServerResComplete id:" + requestId + ", code:" + resultCode + ", error:" + isError);
        if (isError && result instanceof String)
            Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
        if (requestId != ServerRequest.ID_ONEID_MEMBER_INFO)
            return;
        if (resultCode == -1)
            notifyChangedStateAll(0, UBUtils.isUBoxLogin(this));
        if (resultCode == -1 && UBUtils.getMemberInfoRequestSuccess(this))
            startActivityForResult(OneIdDasApi.callConversion(this, UBPrefPhoneShared.getOneIDUserCI(this),
                    UBPrefPhoneShared.getOneIDUserEntryNo(this), UBPrefPhoneShared.getOneIDUserCTN(this)), 101);
        else
            Isaac.makeToast(this, R.string.oneid_memberinfo_err_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 101, the OneID conversion: as at login, the server is told of it, then the member logs in again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 101 || resultCode == RESULT_CANCELED || data == null || "CLOSE".equals(data.getStringExtra("RESULT"))
                || OneIdMgr.showOneIdErrToast(this, data.getStringExtra("RT"), data.getStringExtra("RT_MSG")))
            return;
        new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onLoadingProgress(byte what) {
            }

            @Override
            public void onSendAutoLoginCompleted(boolean result, UBCaLoginDataSet dataSet) {
            }
        }).onRequestConvertNoti(UBUtils.getMyImoryId(this, true), data.getStringExtra("ONEID_KEY"), data.getStringExtra("USER_ID"));
        UBUtils.initSettingData(this, false);
        sendBroadcast(new Intent(LoginActivity.LOGOUT_ACTION));
        UBUtils.sendLogoutEventForExtraApp(this);
        startActivity(new Intent(this, UBSelectLoginActivity.class));
        finish();
    }
}
