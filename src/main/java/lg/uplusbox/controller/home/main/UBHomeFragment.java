/*
 * Drives the home tab of the main screen. It shows cloud storage use, per-category file counts,
 * the last media and phone-data backup dates, the auto-backup state and a main notice, and it
 * routes taps to the cloud, trash, backup, restore, login and web screens. Lifecycle callbacks and
 * tab visibility changes send network requests. Usage, grade and notice replies arrive at one
 * shared listener object, while backup-list and upload-time replies come through anonymous
 * callbacks. Those replies fill the count fields, which later decide what the restore button does,
 * and push text into the layout wrapper built in init. Login state is checked again on each
 * resume, visibility change and notified change, and a logged-out user gets zeroed views and is
 * sent to login on any tap.
 */
package lg.uplusbox.controller.home.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.UBDownloadRestoreActivity;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.UBUploadBackupActivity;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.home.UBBaseHomeFragment;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.listener.UBAccessServerDataListener;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.login.UBUplusIdCreatectivity;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.setting.UBSettingLoginInfoActivity;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * The fragment is at once the base-fragment callback, the activity click target and the pager
 * listener, so the host activity and the layout wrapper call back into the methods below.
 */
public class UBHomeFragment extends UBBaseHomeFragment implements UBBaseHomeFragment.BaseInterface, UBHomeMainActivity.ActivityClickListener, UBViewPagerListener
{
    /**
     * Quota in bytes from the last usage reply. The used amount shown is total minus available.
     */
    private long                        mTotalStorage               = 0;
    private long                        mAvailableStorage           = 0;
    /**
     * Media counts come from the usage reply. Together with the four phone-data counts below, they
     * decide whether the restore button opens the restore screen or a no-data dialog. All start at
     * 0, so until a reply arrives the dialog is what the button shows.
     */
    private int                         mPhotoFilesCount            = 0;
    private int                         mVideoFilesCount            = 0;
    private int                         mMusicFilesCount            = 0;
    private int                         mDocFilesCount              = 0;
    private int                         mTrashFilesCount            = 0;
    /**
     * Phone-data counts filled by the backup-list callback. Each holds the data count of the first
     * entry of its list, or 0 when that list is null or empty.
     */
    private int                         mContactDataCount			= 0;
    private int                         mCallLogDataCount			= 0;
    private int                         mMessageDataCount			= 0;
    private int                         mAppsDataCount				= 0;

    /**
     * Wrapper over the root view that drives the storage, count and notice widgets. It is created
     * in init and is null until then, which is why callbacks that can run early or late check it
     * for null.
     */
    private UBHomeFragmentLayout        mHomeFragmentLayout         = null;

    public static final String          HOME_MAIN_THUMB_FILE_CACHE_PREFIX   = "UB_HOME";
    private UBAccessServerDataListener  mServerDataListener          = null;

    /**
     * Set to true when one of the tiles in mCheckOneIdUserPopup is tapped. Nothing in this class
     * resets it, so once set it stays true.
     */
    public boolean mIsOneIdUserPopupCheck = false;

    /**
     * View ids of the four cloud tiles. After each click a linear scan matches the clicked id
     * against them to set mIsOneIdUserPopupCheck.
     */
    private int[] mCheckOneIdUserPopup = new int[]{
            R.id.photo_cloud,
            R.id.video_cloud,
            R.id.music_cloud,
            R.id.doc_cloud,
            };

    public UBHomeFragment()
    {
        super();
    }

    /**
     * Opens the in-app web view for storage plans. A paid user gets the paid-product detail page
     * with type 36 and a title from a string resource. A free user gets the promotion page with
     * type 17, a fixed title and FLAG_ACTIVITY_NEW_TASK. The grade reply handler calls it after a
     * tap on add-storage.
     */
    public void getOrderPaid(boolean isPaid)
    {
        Intent intent = new Intent(mActivity, UBCommonWebViewActivity.class);
        if (isPaid)
        {
            intent.putExtra("web_view_url", UBDomainUtils.getWebUrlSmartxpayCapaListDetail(mActivity));
            intent.putExtra("web_view_type", 36);
            intent.putExtra("web_view_title", getString(R.string.ub_setting_paid_product));
        }
        else
        {
            String promotionUrl = UBDomainUtils.getWebUrlPromotionMain(mActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_view_url", promotionUrl);
            intent.putExtra("web_view_type", 17);
            intent.putExtra("web_view_title", "용량늘리기");
        }
        startActivity(intent);
    }

    /**
     * Factory method: the given id is stored in a one-entry argument bundle under the key "res".
     */
    public static UBHomeFragment newInstance(final int resultId) {
        UBHomeFragment fragment = new UBHomeFragment();
        Bundle args = new Bundle(1);
        args.putInt("res", resultId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the stored main tab index is 0, the visible and ready flags are set before the base
     * call, so they already hold when super.onActivityCreated runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        UBLog.e("", "onActivityCreated");

        if (UBPrefPhoneShared.getHomeMainTabIndex(mActivity) == 0 && mActivity != null)
        {
            mIsVisible = true;
            mIsReady = true;
        }

        super.onActivityCreated(savedInstanceState);

        // 추억일기 연동 로직
        if (UBPrefPhoneShared.getMovieDiaryEntry(mActivity))
        {
            // Memory-diary hand-off: a pending entry flag sends a logged-in user to the cloud
            // screen on tab 1. The flag is cleared first so the jump happens only once, and the
            // early return skips the gauge reset and login-button setup below.
            if (UBoxMemberInfoDbApi.didLogin(mActivity))
            {
                UBPrefPhoneShared.setMovieDiaryEntry(mActivity, false);
                Intent intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
                startActivity(intent);
                return;
            }
        }

        if (mHomeFragmentLayout != null)
        {
            // Starts the storage gauge at 0 percent until a usage reply supplies real values.
            mHomeFragmentLayout.setStorageGroundBG(0.0);
        }

        // A logged-out user sees the login button and the logo in place of storage data.
        if(!UBUtils.isUBoxLogin(mActivity))
        {
            if (mHomeFragmentLayout != null)
            {
                mHomeFragmentLayout.showLoginTextBtn(View.VISIBLE);
                mHomeFragmentLayout.showUBoxLogo(View.VISIBLE);
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        UBLog.e("", "onCreateView");

        // init builds the layout wrapper over the root view. It therefore runs after the base call
        // and before the root view is returned.
        init();

        return mRootView;
    }

    @Override public void init()
    {
        // The fragment registers itself as the wrapper's action listener, which routes taps into
        // onClickListener.
        mHomeFragmentLayout = new UBHomeFragmentLayout(mActivity, mRootView);
        mHomeFragmentLayout.setOnActionListener(this);

        // The host activity is kept as a server-data listener only when it implements that
        // interface; otherwise the field stays null.
        if (mActivity instanceof UBAccessServerDataListener)
        {
            mServerDataListener = (UBAccessServerDataListener)mActivity;
        }
    }

    @Override public void onDestroy() {
        UBLog.e("", "UBHomeFragment onDestroy");
        super.onDestroy();

        // The layout wrapper is released after the base teardown, and only when both the activity
        // and the wrapper exist.
        if (mActivity != null && mHomeFragmentLayout != null) {
            mHomeFragmentLayout.destroy();
        }
    }

    @Override public void destroy()
    {
    }

    @Override public void onStart()
    {
        super.onStart();
        UBLog.e("", "onStart");

        // 로그 전송
        UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_COMMON_HOME);
        // Both statistics commands are sent on every start. tabVisibleHint sends the same pair
        // when the tab becomes visible while the fragment is resumed.
        UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_HOME_DA_UV);

        // Hides any progress spinner still showing, such as one left by an add-storage tap.
        if (mLoadingProgress != null) {
            mLoadingProgress.hideLoadingProgress();
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        UBLog.e("", "onResume");

        // Read on entry, so the diary check below uses the flag as it stood at that point.
        // setAutoBackupIcon runs even when the diary jump then returns early.
        boolean movDiaryEntry = UBPrefPhoneShared.getMovieDiaryEntry(mActivity);

        setAutoBackupIcon();

        // 추억일기 연동 로직
        if (movDiaryEntry)
        {
            if (UBoxMemberInfoDbApi.didLogin(mActivity))
            {
                UBPrefPhoneShared.setMovieDiaryEntry( mActivity, false );
                Intent intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
                startActivity(intent);
                return;
            }
        }

        if (mActivity != null)
        {
            if (mLoadingProgress != null) {
                mLoadingProgress.hideLoadingProgress();
            }

            // When logged in, four steps run: the auto-backup button redraw, the usage request,
            // the backup-list request and the last-upload-time request. Their results come in
            // later through the listeners.
            if (UBUtils.isUBoxLogin(mActivity)) {

                // Runs before the requests so the button shows the stored setting at once.
                setHomeAutoBackupOnOff();

                getUserMeInfosUsage();
                requestBackupFileList();
                requestContents();
            }
            else
            {
                // Logged out: the logout banner is shown, both backup-date labels and every
                // auto-backup badge are hidden, and the phone-data counts read zero. Media badges
                // use GONE and phone-data badges use INVISIBLE, as in setAutoBackupIcon. Any
                // exception, such as a missing view, is swallowed and skips the remaining steps.
                try {
                    View logout = mRootView.findViewById(R.id.home_logout_layout);
                    logout.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.home_last_media_data_backup_date).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.home_last_phone_data_backup_date).setVisibility(View.GONE);

                    mRootView.findViewById(R.id.auto_set_icon_photo).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.auto_set_icon_movie).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.auto_set_icon_music).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.auto_set_icon_doc).setVisibility(View.GONE);

                    mRootView.findViewById(R.id.auto_set_icon_contact).setVisibility(View.INVISIBLE);
                    mRootView.findViewById(R.id.auto_set_icon_call_log).setVisibility(View.INVISIBLE);
                    mRootView.findViewById(R.id.auto_set_icon_message).setVisibility(View.INVISIBLE);
                    mRootView.findViewById(R.id.auto_set_icon_apps).setVisibility(View.INVISIBLE);

                    ((TextView) mRootView.findViewById(R.id.home_smart_backup_contact_count)).setText("0개");
                    ((TextView) mRootView.findViewById(R.id.home_smart_backup_call_history_count)).setText("0개");
                    ((TextView) mRootView.findViewById(R.id.home_smart_backup_mesage_count)).setText("0개");
                    ((TextView) mRootView.findViewById(R.id.home_smart_backup_app_count)).setText("0개");

                } catch (Exception e) {}
            }

            // The main notice is requested whether or not the user is logged in.
            getNoticeListMainAd();
        }
    }

    @Override public void onPause() {
        super.onPause();

        if (mActivity != null && !mActivity.isFinishing())
        {
        }
    }

    /**
     * ViewPager를 계열로 하는 멀티 페이지 일경우 페이지 선택시 호출됨.
     * Fragment 의 경우 onPause(), onResume() 으로는 구별이 않되고, onActivityCreated() 도 처음에만 호출됨.
     */
    @Override public void tabVisibleHint(int visible) {
        // A visible value of 0 means the tab is shown; any other value means it is hidden.
        boolean isVisible = (visible == 0);

        UBLog.e("", "tabVisibleHint visible:" + isVisible + ", isResumed:" + isResumed());

        // A hint that repeats the current state is ignored, so requests fire only on a real
        // change. Example: two hints of 0 in a row trigger at most one round of requests.
        if(mIsVisible == isVisible) {
            return;
        }

        mIsVisible = isVisible;

        // Leaving the tab while resumed calls removeNetworkAll. When the fragment is not resumed,
        // only the flag changes.
        if (!isVisible) {
            if (isResumed()) {
                removeNetworkAll();
            }
        } else {
            // Becoming visible while resumed sends the statistics and requests usage again (if
            // logged in) and the notice. If the fragment is not yet resumed, only the ready flag
            // is set, and onResume makes the requests later.
            if (isResumed()) {

                // 로그 전송
                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_COMMON_HOME);
                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_HOME_DA_UV);
                mIsReady = true;

                if (UBUtils.isUBoxLogin(mActivity)) {
                    getUserMeInfosUsage();
                }

                getNoticeListMainAd();
            } else {
                mIsReady = true;
                return;
            }
        }
    }

    /**
     * Reacts to events pushed by the host. Code 0 carries the new login state as a Boolean in
     * objects[0], code 3 replays the layout animation, and other codes are ignored.
     */
    @Override public void notifyChangedState(int droppable, Object... objects) {
        switch (droppable) {
            case 0:
                // 로그인 상태 변경
                boolean isLogin = (Boolean)objects[0];

                if (isLogin)
                {
                    getUserMeInfosUsage();
                    getNoticeListMainAd();
                }
                else
                {
                    // On logout every storage and count widget is reset: the counts go to 0 with
                    // the logged-out flag, the storage texts to null, the quota to 0 and the gauge
                    // to null.
                    try {
                        mHomeFragmentLayout.setTextCloudFilesCount(false, 0, 0, 0, 0);
                        mHomeFragmentLayout.setStorageText(null);
                        mHomeFragmentLayout.setQuotaSizeText(0L);
                        mHomeFragmentLayout.setStorageTotalText(null);
                        mHomeFragmentLayout.setStorageGroundBG(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 3:
                if (mHomeFragmentLayout != null) {
                    mHomeFragmentLayout.startAnimation();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes taps from the layout wrapper. Each branch either builds an intent, which is started
     * at the end, or acts directly and leaves the intent null.
     */
    @Override public void onClickListener (int view_id) {
        // While logged out, checkLoginCheckBeforeLaunch returns true for every id. Every tap
        // therefore opens the login selection screen, reusing an existing instance through
        // SINGLE_TOP and CLEAR_TOP, and nothing else runs.
        if (!UBUtils.isUBoxLogin(mActivity)) {
            if (checkLoginCheckBeforeLaunch(view_id)) {
                Intent intent_login = new Intent(mActivity, UBSelectLoginActivity.class);
                intent_login.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_login.putExtra("type", "useinfo");
                startActivity(intent_login);
                return ;
            }
        }

        Intent intent = null;
        switch (view_id) {
            case R.id.trash_parent_layout : {
                intent = new Intent(mActivity, UBTrashActivity.class);
                break;
            }
            // The cloud tiles open the cloud screen on tab 0 for photo, 1 for video, 2 for music
            // and 3 for documents. The document tile also adds an "Incoming" extra set to Home.
            case R.id.photo_cloud : {
                intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
                break;
            }
            case R.id.video_cloud : {
                intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
                break;
            }
            case R.id.music_cloud : {
                intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 2);
                break;
            }
            case R.id.doc_cloud : {
                intent = new Intent(mActivity, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 3);
                intent.putExtra("Incoming", "Home");
                break;
            }
            // The three storage views share one action: opening the login-info settings screen.
            case R.id.usage_storage: // FALL TO
            case R.id.ub_usage_separator: // FALL TO
            case R.id.ub_total_storage: // FALL TO
            {
                runLoginInfoActivity();
                break;
            }

            // Add-storage: users flagged by getVTIDYN go to the ID creation screen. Others get a
            // progress spinner and a grade request. The reply hides the spinner and chooses the
            // paid or free web page through getOrderPaid.
            case R.id.home_add_storage:
            {
                if (UBPrefPhoneShared.getVTIDYN(mActivity)) {
                    intent = new Intent(mActivity, UBUplusIdCreatectivity.class);
                } else {
                    mLoadingProgress.showLoadingProgress();
                    addUBMNetwork( UBMiContents.getInstance(mActivity).getUserMeInfosGrade(1, mUBMNetworkContentsListener, "MA", UBMiHost.API_AUTH_ID) );
                }
                break;
            }

            // The auto-backup button reacts only after migration or service end, by showing the
            // unsupported popup; otherwise this tap does nothing here.
            case R.id.home_auto_backup_setting:
            {
                if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd) {
                    UBUtils.showUploadUnSupportPopup(mActivity);
                }
                break;
            }

            // Upload backup opens only before migration and service end. In airplane mode a toast
            // is shown instead of the screen.
            case R.id.home_upload_backup:
            {
                if(!UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) && !UBUtils.mUboxServiceEnd){
                    if (UBUtils.isAirPlane(mActivity)) {
                        Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
                    }else {
                        intent = new Intent(mActivity, UBUploadBackupActivity.class);
                    }
                }else{
                    UBUtils.showUploadUnSupportPopup(mActivity);
                }
                break;
            }

            // Restore checks a separate end flag first and returns, skipping the tile scan below.
            // Otherwise, if all eight counts are zero or less, a one-button dialog says there is
            // nothing to restore. Example: photo count 0 and contacts 12 opens the restore screen,
            // unless airplane mode is on.
            case R.id.home_download_restore:
            {
                if (UBUtils.mUboxServiceEnd12) {
                    UBUtils.showServiceTermination12Popup(mActivity);
                    return;
                } else {
                    if (mPhotoFilesCount <= 0 && mVideoFilesCount <= 0 && mMusicFilesCount <= 0 && mDocFilesCount <= 0 &&
                            mContactDataCount <= 0 && mCallLogDataCount <= 0 && mMessageDataCount <= 0 && mAppsDataCount <= 0) {

                        // The dialog's only button dismisses it, and nothing else follows.
                        final UBCommonDialogTextType textDialog = new UBCommonDialogTextType(mActivity,
                                R.string.backup_dialog_title_info, new int[]{R.string.ok});
                        textDialog.addTextView(getResources().getString(R.string.ub_smart_restore_no_data));
                        textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                textDialog.dismiss();
                            }
                        });
                        textDialog.show();
                    }else {
                        if (UBUtils.isAirPlane(mActivity)) {
                            Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
                        }else {
                            intent = new Intent(mActivity, UBDownloadRestoreActivity.class);
                        }
                    }
                }
                break;
            }

            case R.id.home_recycle : {

                intent = new Intent(mActivity, UBTrashActivity.class);
                break;
            }

            default:
                break;
        }

        // 원아이디 회원이면 클라우드 접근시 팝업 체크.
        for (int i=0; i<mCheckOneIdUserPopup.length; i++) {
            if (mCheckOneIdUserPopup[i] == view_id) {
                mIsOneIdUserPopupCheck = true;
                break;
            }
        }

        // Branches that showed a toast, popup or dialog leave the intent null, so nothing is
        // started.
        if (intent != null)
        {
            startActivity(intent);
        }
    }

    /**
     * Always returns true, so the login gate in onClickListener covers every view id.
     */
    private boolean checkLoginCheckBeforeLaunch(int viewId)
    {
        return true;
    }

    /**
     * Opens the login-info settings screen with the stored user ID, an empty login type and the
     * imory ID. It starts through the activity, not the fragment.
     */
    private void runLoginInfoActivity()
    {
        Intent intent = new Intent(mActivity, UBSettingLoginInfoActivity.class);
        intent.putExtra("LogID", UBPrefPhoneShared.getUserID(mActivity));
        intent.putExtra("LogInType", "");
        String ysid = UBUtils.getMyImoryId(mActivity, true);
        intent.putExtra("ImoryIdenti", ysid);
        mActivity.startActivity(intent);
    }

    /**
     * The same photo-tab launch as the photo tile, but started through the activity.
     */
    private void runPhotoCloudActivity()
    {
        // 포토 클라우드 실행
        Intent intent = new Intent(mActivity, UBCloudActivity.class);
        intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
        mActivity.startActivity(intent);
    }

    /**
     * Only request code 0 is handled, and only for a logged-in user, who is sent to the LTE
     * free-share screen. The result code and data are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCodeId, Intent data) {
        switch (requestCode) {
            case 0:
                if (UBUtils.isUBoxLogin(mActivity))
                {
                    Intent free = new Intent(mActivity, UBLTEFreeShareActivity.class);
                    startActivity(free);
                }
                break;
        }
    }

    /**
     * Stores the auto-backup button state as off and redraws the button's four parts with their
     * off drawables. Any failure, such as a missing view or a cast mismatch, is printed and
     * skipped.
     */
    public void setHomeAutoBackupOff()
    {
        try{
            LinearLayout auto_backup_setting_layout = (LinearLayout) mRootView.findViewById(R.id.home_auto_backup_setting);
            ImageView auto_backup_setting_icon = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_icon);
            ImageView auto_backup_setting_text = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_text);
            ImageView auto_backup_setting_arrow = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_arrow);

            UBPrefPhoneShared.setAutoBackupUseBtnState(mActivity, false, false);

            auto_backup_setting_layout.setBackgroundResource(R.drawable.btn_backup_off);
            auto_backup_setting_icon.setBackgroundResource(R.drawable.icon_backup_off);
            auto_backup_setting_text.setBackgroundResource(R.drawable.icon_off);
            auto_backup_setting_arrow.setBackgroundResource(R.drawable.icon_arrow_off);

        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Redraws the auto-backup button from the stored state. After migration or service end the
     * stored state is first forced to off, so the button can show on only before either happens.
     */
    private void setHomeAutoBackupOnOff()
    {
        try{
            LinearLayout auto_backup_setting_layout = (LinearLayout) mRootView.findViewById(R.id.home_auto_backup_setting);
            ImageView auto_backup_setting_icon = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_icon);
            ImageView auto_backup_setting_text = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_text);
            ImageView auto_backup_setting_arrow = (ImageView) mRootView.findViewById(R.id.home_auto_backup_onoff_arrow);

            if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd){
                UBPrefPhoneShared.setAutoBackupUseBtnState(mActivity, false, false);
            }

            if (UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity))
            {
                auto_backup_setting_layout.setBackgroundResource(R.drawable.btn_backup_on);
                auto_backup_setting_icon.setBackgroundResource(R.drawable.icon_backup_on);
                auto_backup_setting_text.setBackgroundResource(R.drawable.icon_on);
                auto_backup_setting_arrow.setBackgroundResource(R.drawable.icon_arrow_on);
            }
            else
            {
                auto_backup_setting_layout.setBackgroundResource(R.drawable.btn_backup_off);
                auto_backup_setting_icon.setBackgroundResource(R.drawable.icon_backup_off);
                auto_backup_setting_text.setBackgroundResource(R.drawable.icon_off);
                auto_backup_setting_arrow.setBackgroundResource(R.drawable.icon_arrow_off);
            }
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Requests the phone-data backup list from the backup server. In the callback it fills the
     * last phone-backup date and the contact, call-log, message and app counts, which feed the
     * restore check in onClickListener.
     */
    public void requestBackupFileList()
    {
        UBLog.d("", "requestBackupFileList 00");

        String imoryId	= (UBUtils.getMyImoryId(mActivity, true));
        // OneID users are identified as sso and all others as sess. The session ID is the one
        // stored under CLOUDAUTH_SERVER_21.
        String userType	= OneIdMgr.isOneIdUser(mActivity) ? "sso" : "sess";
        String sessionId	= UBPrefPhoneShared.getSessionId(mActivity, UBCaEnums.CLOUDAUTH_SERVER_21);
        String imsi			= UBPrefPhoneShared.getUserID(mActivity);

        UTServerManager.UBoxServerInterface pServerInterface = new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String code, String msg)
            {
                // A reply that arrives after the activity started finishing is dropped. If the
                // check itself throws, the reply is still processed.
                try{
                    if (mActivity.isFinishing())
                        return;
                }catch (Exception e){ e.printStackTrace(); }

                UBLog.d(null, "code: "+code+" msg:"+msg);

                // Only codes 0 and 10000 count as success. A null code or any other code leaves
                // the labels and counts untouched.
                if (code == null || !(code.equals("0")  || code.equals("10000")))
                {
                    return;
                }


                // Each section has its own try block, so a failure in the date section does not
                // stop the counts from updating, and the reverse.
                try
                {
                    TextView lblDate = ((TextView) mRootView.findViewById(R.id.home_last_phone_data_backup_date));
                    lblDate.setVisibility(View.VISIBLE);

                    // The label shows the formatted date of the latest backup plus a suffix, or
                    // stays empty when there is no backup.
                    UTDeviceBackupInfo backupInfo = UTDeviceDataManager.getInstance().getLastDateBackupList();
                    if (backupInfo != null)
                    {
                        String date = UTUtils.getDateFormat2(backupInfo.getDate());
                        lblDate.setText(date + " 저장");
                    }
                    else
                    {
                        lblDate.setText("");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    TextView contact_count = (TextView) mRootView.findViewById(R.id.home_smart_backup_contact_count);
                    TextView call_history_count = (TextView) mRootView.findViewById(R.id.home_smart_backup_call_history_count);
                    TextView mesage_count = (TextView) mRootView.findViewById(R.id.home_smart_backup_mesage_count);

                    UTDeviceDataManager deviceManager = UTDeviceDataManager.getInstance();
                    ArrayList<UTDeviceBackupInfo> list = null;

                    // For each type only the first list entry's data count is used. Example: if
                    // the first contact entry has a count of 250, mContactDataCount becomes 250
                    // and the label shows 250 with the count suffix.
                    list = deviceManager.getContactAllBackupList();

                    if (list != null && list.size() > 0)
                    {
                        UTDeviceBackupInfo backupInfo = list.get(0);
                        mContactDataCount = backupInfo.getDataCount();
                        contact_count.setText(String.valueOf(backupInfo.getDataCount()) + "개");
                    }
                    else
                    {
                        mContactDataCount = 0;
                        contact_count.setText("0개");
                    }

                    list = deviceManager.getCallHistoryAllBackupList();
                    if (list != null && list.size() > 0)
                    {
                        UTDeviceBackupInfo backupInfo = list.get(0);
                        mCallLogDataCount = backupInfo.getDataCount();
                        call_history_count.setText(String.valueOf(backupInfo.getDataCount()) + "개");
                    }
                    else
                    {
                        mCallLogDataCount = 0;
                        call_history_count.setText("0개");
                    }

                    list = deviceManager.getMessageAllBackupList();
                    if (list != null && list.size() > 0)
                    {
                        UTDeviceBackupInfo backupInfo = list.get(0);
                        mMessageDataCount = backupInfo.getDataCount();
                        mesage_count.setText(String.valueOf(backupInfo.getDataCount()) + "개");
                    }
                    else
                    {
                        mMessageDataCount = 0;
                        mesage_count.setText("0개");
                    }
                }
                catch (Exception e)
                {
                }

                // The app count is the number of entries in the app backup list, not a per-entry
                // data count.
                try
                {
                    TextView app_count = (TextView) mRootView.findViewById(R.id.home_smart_backup_app_count);

                    UTAppDataManager appDataManager = UTAppDataManager.getInstance(mActivity);
                    List appBackupList = appDataManager.getAppBackupList();
                    if (appBackupList != null && appBackupList.size() > 0)
                    {
                        mAppsDataCount = appBackupList.size();
                        app_count.setText(String.valueOf(appBackupList.size()) + " 개");
                    }
                    else
                    {
                        mAppsDataCount = 0;
                        app_count.setText("0개");
                    }
                    app_count.setText(String.format("%d개", appDataManager.getAppBackupList().size()));
                }
                catch (Exception e)
                {
                }
            }
        };

        // The callback is handed to the request; the labels and counts change only inside it.
        UTBackupServerManager.getinstance(mActivity).requestBackupList(pServerInterface, imoryId, userType, sessionId, imsi);
        UBLog.d("", "requestBackupFileList 01");
    }

    /**
     * Requests the last upload time for each media type and shows the newest one as the last
     * media-backup date.
     */
    public void requestContents()
    {
        NewContents contents = new NewContents(mActivity);
        contents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long phototime, long videotime, long musictime, long documenttime) {
                try {
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    // Picks the largest of the four times, starting from 0. Example: photo 100,
                    // video 300, music 0 and documents 200 give 300. If all four are 0 or
                    // negative, the label is left empty.
                    long last_time = 0;
                    long[] times = {phototime, videotime, musictime, documenttime};
                    for (long time : times) {
                        if (time > last_time)
                            last_time = time;
                    }

                    UBLog.d(null, "UBHomeFragment phototime: " + phototime + " videotime: " + videotime + " musictime: " + musictime + " documenttime: " + documenttime + ", 최근 백업한 시간 : " + last_time);

                    TextView lblDate = ((TextView) mRootView.findViewById(R.id.home_last_media_data_backup_date));
                    if (last_time > 0) {
                        String date = UTUtils.getDateFormat2(last_time);
                        lblDate.setText(date + " 저장");
                    }
                    else {
                        lblDate.setText("");
                    }
                    // The label is made visible in both cases, undoing the GONE set while logged
                    // out.
                    lblDate.setVisibility(View.VISIBLE);
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        String imoryId = UBUtils.getMyImoryId(mActivity, true);
        // Without an imory ID no request is made and the listener never runs, so the media-date
        // label keeps its previous state.
        if (imoryId != null)
        {
            contents.setImoryID(imoryId);
            contents.requestLastTime();
        }
    }

    /**
     * Shows the per-type auto-backup badges from stored settings. The views are looked up on the
     * activity, not on the root view.
     */
    private void setAutoBackupIcon(){

        boolean useBackupBtnState = UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity);

        if(useBackupBtnState) {
            // The stored file type is a bit mask: 1 photo, 2 video, 4 music, 8 documents. Example:
            // 5 sets bits 1 and 4, so the photo and music badges show and the other two are GONE.
            int type = UBPrefPhoneShared.getAutoBackupFileType(mActivity);

            /** autobackup file type.. */
            if((type & 1) == 1){
                mActivity.findViewById(R.id.auto_set_icon_photo).setVisibility(View.VISIBLE);
            }else {
                mActivity.findViewById(R.id.auto_set_icon_photo).setVisibility(View.GONE);
            }

            if((type & 2) == 2){
                mActivity.findViewById(R.id.auto_set_icon_movie).setVisibility(View.VISIBLE);
            }else {
                mActivity.findViewById(R.id.auto_set_icon_movie).setVisibility(View.GONE);
            }

            if((type & 4) == 4){
                mActivity.findViewById(R.id.auto_set_icon_music).setVisibility(View.VISIBLE);
            }else {
                mActivity.findViewById(R.id.auto_set_icon_music).setVisibility(View.GONE);
            }

            if((type & 8) == 8){
                mActivity.findViewById(R.id.auto_set_icon_doc).setVisibility(View.VISIBLE);
            }else {
                mActivity.findViewById(R.id.auto_set_icon_doc).setVisibility(View.GONE);
            }

            /** smart autobackup type.. */
            if(UBPrefPhoneShared.getAutoBackupContact(mActivity))
                mActivity.findViewById(R.id.auto_set_icon_contact).setVisibility(View.VISIBLE);
            else
                mActivity.findViewById(R.id.auto_set_icon_contact).setVisibility(View.INVISIBLE);

            if(UBPrefPhoneShared.getAutoBackupCallHistory(mActivity))
                mActivity.findViewById(R.id.auto_set_icon_call_log).setVisibility(View.VISIBLE);
            else
                mActivity.findViewById(R.id.auto_set_icon_call_log).setVisibility(View.INVISIBLE);

            if(UBPrefPhoneShared.getAutoBackupMessage(mActivity))
                mActivity.findViewById(R.id.auto_set_icon_message).setVisibility(View.VISIBLE);
            else
                mActivity.findViewById(R.id.auto_set_icon_message).setVisibility(View.INVISIBLE);

            if(UBPrefPhoneShared.getAutoBackupApps(mActivity))
                mActivity.findViewById(R.id.auto_set_icon_apps).setVisibility(View.VISIBLE);
            else
                mActivity.findViewById(R.id.auto_set_icon_apps).setVisibility(View.INVISIBLE);
        }else{
            // With auto-backup off every badge is hidden, whatever the per-type settings say.
            mActivity.findViewById(R.id.auto_set_icon_photo).setVisibility(View.GONE);
            mActivity.findViewById(R.id.auto_set_icon_movie).setVisibility(View.GONE);
            mActivity.findViewById(R.id.auto_set_icon_music).setVisibility(View.GONE);
            mActivity.findViewById(R.id.auto_set_icon_doc).setVisibility(View.GONE);

            mActivity.findViewById(R.id.auto_set_icon_contact).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.auto_set_icon_call_log).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.auto_set_icon_message).setVisibility(View.INVISIBLE);
            mActivity.findViewById(R.id.auto_set_icon_apps).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * [기능]
     * 	공지사항 - 메인 노출 정보 얻어옴
     */
    private void getNoticeListMainAd()
    {
        // Queued through addUBMNetwork; the reply reaches the UBMsNetworkResp handler of
        // mUBMNetworkContentsListener.
        addUBMNetwork( UBMsContents.getInstance(mActivity).getNoticeListMainAd( 1, mUBMNetworkContentsListener, "MA") );
    }

    /**
     * [기능]
     * 	파일 용량 정보 얻어옴
     */
    private void getUserMeInfosUsage()
    {
        // Requests usage for all categories. The reply reaches the UBMiNetworkResp handler, which
        // passes it to processUsersMeInfosUsage.
        addUBMNetwork( UBMiContents.getInstance(mActivity).getUserMeInfosUsage(1, mUBMNetworkContentsListener, "MA", UBMiHost.API_AUTH_ID, "ALL") );
    }

    /**
     * [기능]
     * 	서버 응답 처리 (용량, 등급, 메인 공지)
     */
    private UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener()
    {
        // Handles usage and grade replies. Both casts assume the data set type matches the API
        // that answered.
        @Override
        public void onUBNetworkContents(UBMiNetworkResp netResp)
        {
            super.onUBNetworkContents(netResp);

            // Both listeners treat code 10001 as a server notice and show a popup instead of data.
            // The popup requires the host activity to be a UBCommonBaseActivity. Code 10000 goes
            // to the handler for the API that answered, and a grade reply reaches its handler with
            // any code. Other codes only toast the server message, if there is one.
            if( netResp.getError() == UBMNetworkError.Err.SUCCESS )
            {
                UBMNetworkDataSet dataSet	= netResp.getDataSet();

                if (dataSet != null)
                {
                    if (dataSet.getCode() == 10001)
                    {
                        if (dataSet.getNotice() != null)
                        {
                            UBLog.d(null, "dataset.getNotice() :"+dataSet.getNotice().toString());

                            ((UBCommonBaseActivity)mActivity).showNoticePopup(mActivity, dataSet.getNotice());
                        }
                        else
                        {
                            UBLog.d(null, "dataset.getNotice() is null ");
                        }
                    }
                    else
                    {
                        if (dataSet.getCode() == 10000 || netResp.getHostApi() == UBMiHost.Apis.getUsersMeInfosGrade)
                        {
                            if (netResp.getHostApi() == UBMiHost.Apis.getUsersMeInfosUsage)
                            {
                                // Fills the storage text, the gauge and the media counts from the
                                // usage data.
                                processUsersMeInfosUsage((UBMiUserMeInfosUsageDataSet)dataSet);
                            }

                            if (netResp.getHostApi() == UBMiHost.Apis.getUsersMeInfosGrade )
                            {
                                // The spinner shown by the add-storage tap is hidden for any grade
                                // reply that got past the checks above.
                                mLoadingProgress.hideLoadingProgress();

                                UBMiUserMeInfosGradeDataSet dataSetUserMeInfosGrade = (UBMiUserMeInfosGradeDataSet)netResp.getDataSet();

                                if( netResp.getError() == UBMNetworkError.Err.SUCCESS )
                                {
                                    if (dataSetUserMeInfosGrade != null)
                                    {
                                       // Grade mapping: code 10000 with grade F, UI or UM, or with
                                       // an empty grade, opens the free promotion page, and any
                                       // other non-empty grade opens the paid page. Code 1006 also
                                       // opens the promotion page. Any other code opens nothing.
                                       switch(dataSetUserMeInfosGrade.getCode())
                                       {
                                           case 10000:
                                               String userGrade = dataSetUserMeInfosGrade.getUserGrade();

                                               if (!TextUtils.isEmpty(userGrade))
                                               {
                                                   if ("F".equals(userGrade) ||
                                                       "UI".equals(userGrade) ||
                                                       "UM".equals(userGrade))
                                                   {
                                                       // 무료등급
                                                       getOrderPaid(false );
                                                   }
                                                   else
                                                   {
                                                       // 유료등급
                                                       getOrderPaid(true );
                                                   }
                                               }
                                               else
                                               {
                                                   getOrderPaid(false );
                                                   UBLog.e(null, "user grade is null or empty.. ");
                                               }
                                               break;

                                            case 1006:
                                                getOrderPaid(false );
                                                break;
                                       }
                                    }
                                    else
                                    {
                                        UBLog.e(null, "dataset is null ");
                                    }
                                }
                                else
                                {
                                    if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1)
                                        Toast.makeText(mActivity, UBMNetworkError.UBNetworkError_MSG[netResp.getError().ordinal()]+"(유료서비스조회)", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if (!TextUtils.isEmpty(dataSet.getMsg()))
                        {
                            Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else
            {
                UBLog.d(null, UBMNetworkError.UBNetworkError_MSG[netResp.getError().ordinal()]);

                // 서버 접속이 원활하지 못한 경우 disable처리등의 추가동작이 필요할수 있다
                UBMNetworkDataSet dataSet	= netResp.getDataSet();
                // On a transport error, only a usage reply with a non-success code reacts: a retry
                // toast appears and the counts reset to 0, keeping the current login flag.
                if (dataSet != null)
                {
                    if( dataSet.getCode() != UBMiHost.RES_SUCCESS )
                    {
                        if (netResp.getHostApi() == UBMiHost.Apis.getUsersMeInfosUsage)
                        {
                    		Toast.makeText(mActivity, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                        	if (mHomeFragmentLayout != null) {
                        		mHomeFragmentLayout.setTextCloudFilesCount(UBUtils.isUBoxLogin(mActivity) ? true : false, 0, 0, 0, 0);
                        	}
                        }
                    }
                }
            }
        }

        // Handles notice replies from the media-service host.
        @Override
        public void onUBNetworkContents(UBMsNetworkResp netResp)
        {
            super.onUBNetworkContents(netResp);

            if( netResp.getError() == UBMNetworkError.Err.SUCCESS )
            {
                UBMNetworkDataSet dataSet	= netResp.getDataSet();

                if (dataSet != null)
                {
                    // RES_SUCCESS from the notice API fills the main notice,
                    // RES_SUCCESS_ADMIN_NOTICE shows the admin popup, and any other code shows the
                    // server message as a toast when there is one.
                    if (dataSet.getCode() == UBMsHost.RES_SUCCESS)
                    {
                        if (netResp.getHostApi() == UBMsHost.Apis.getNoticeListMainAd)
                        {
                            UBMsArrayListDataSet dataSetNoticeListMain = (UBMsArrayListDataSet)netResp.getDataSet();

                            if( netResp.getError() == UBMNetworkError.Err.SUCCESS )
                            {
                                if (dataSetNoticeListMain != null)
                                {
                                    ArrayList<UBMsUBoxNoticeListMainAdInfoSet> noticeList = (ArrayList<UBMsUBoxNoticeListMainAdInfoSet>) dataSetNoticeListMain.getList();

                                    // Each entry positioned TXT sets the main notice text, so with
                                    // several such entries the last one wins. An empty list
                                    // changes nothing.
                                    for (UBMsUBoxNoticeListMainAdInfoSet obj : noticeList) {
                                        if ("TXT".equals(obj.getPosition())) {
                                            mHomeFragmentLayout.setTextMainNotice(obj.getTitle(), obj);
                                        }
                                    }
                                }
                                else
                                {
                                    UBLog.e(null, "dataset is null ");
                                }
                            }
                        }
                    }
                    else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE)
                    {
                        if (dataSet.getNotice() != null)
                        {
                            UBLog.d(null, "dataset.getNotice() :"+dataSet.getNotice().toString());

                            ((UBCommonBaseActivity)mActivity).showNoticePopup(mActivity, dataSet.getNotice());
                        }
                        else
                        {
                            UBLog.d(null, "dataset.getNotice() is null ");
                        }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(dataSet.getMsg()))
                        {
                            Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Copies the usage reply into the storage and count fields, then updates the layout. Returns
     * at once if the layout wrapper has not been built yet.
     */
    private void processUsersMeInfosUsage(UBMiUserMeInfosUsageDataSet dataSet)
    {
        try{

            if (mHomeFragmentLayout == null)
                return ;

            // Login state is read once and reused for the gauge and the count labels.
            boolean bLogin = UBUtils.isUBoxLogin(mActivity);

            mTotalStorage = dataSet.getTotal();
            mAvailableStorage = dataSet.getAvailable();

            // Media file counts per category. They also feed the restore check in onClickListener.
            mPhotoFilesCount = dataSet.getPhoto().getFile();
            mVideoFilesCount = dataSet.getMovie().getFile();
            mMusicFilesCount = dataSet.getMusic().getFile();
            mDocFilesCount = dataSet.getDocument().getFile();

            mTrashFilesCount = dataSet.getTrash().getFile();

            // Each usage reply also sends the upload-state request broadcast, subject to that
            // method's login check.
            checkNewFileContent();

            if (bLogin)
            {
                // Used bytes are total minus available. Example: a total of 100 GB with 40 GB
                // available gives 60 GB used and a gauge of 60 percent. If available exceeds
                // total, the difference is negative and the used-storage texts are skipped.
                final long usageStorage = mTotalStorage - mAvailableStorage;

                UBLog.e("", "@@@ total quota : " + mTotalStorage + ", usageStorage:" + usageStorage);

                if (usageStorage >= 0)
                {
                    mHomeFragmentLayout.setStorageText(UBUtils.byteToQuotaTB(usageStorage));
                    mHomeFragmentLayout.setQuotaSizeText(usageStorage);
                }

                if (mTotalStorage >= 0)
                {
                    mHomeFragmentLayout.setStorageTotalText2(UBUtils.byteToQuotaTotalTB(mTotalStorage));
                    // 1.099511627776E12 equals 1024 to the fourth power, so the total-storage flag
                    // is true only for totals above that many bytes.
                    mHomeFragmentLayout.setVisibleTotalStorage(mTotalStorage > 1.099511627776E12 ? true : false);
                    mHomeFragmentLayout.setTotalQuotaSizeText(mTotalStorage);

                }

                // The ratio is computed in double. A zero total gives NaN or Infinity, which goes
                // to the gauge unchanged. The returned level is only logged.
                final int level = mHomeFragmentLayout.setStorageGroundBG((usageStorage/(double)mTotalStorage) * 100.0);
                UBLog.e("", "level:" + level +
                        ", usageStorage:" + UBUtils.byteToQuota(usageStorage) +
                        ", mTotalStorage:" + UBUtils.byteToQuota(mTotalStorage) );

                if( mTrashFilesCount > 0 )
                {

                }
            }
            else
            {
                // Logged out, the gauge is cleared, but the counts are still passed below with the
                // logged-out flag.
                mHomeFragmentLayout.setStorageGroundBG(null);
            }

            mHomeFragmentLayout.setTextCloudFilesCount(bLogin, mPhotoFilesCount, mVideoFilesCount, mMusicFilesCount, mDocFilesCount);
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Sends the upload-state request broadcast only for a logged-in member who has an imory ID;
     * otherwise it returns without sending.
     */
    private void checkNewFileContent()
    {
        // 폰을 업로드 중이거나, 업로드 결과에 대한 요청을 보내기 위해서
        // 로그인 한 사용자 정보 및 imory id 가 있는지 체크한다.
        if( UBoxMemberInfoDbApi.didLogin(mActivity) == false )
        {
            return ;
        }

        String ysid	= (UBUtils.getMyImoryId(mActivity, true));
        if (ysid == null)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_REQUEST");
        mActivity.sendBroadcast(intent);
    }

    /**
     * Logs the screen size in pixels and in density-independent pixels, along with the density and
     * densityDpi. It returns nothing and changes no state.
     */
    private void getDisplayInfo()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // device의 실제 pixel
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        // The metrics are read a second time for the density, and a third time through the window
        // service for densityDpi. All three reads use the default display.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;

        UBLog.e("", "displayMetrics.density : " + metrics.density);
        UBLog.e("", "deviceWidth(px) : " + deviceWidth + ", deviceHeight(px) : " + deviceHeight);

        int densityDpi = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;

        UBLog.e("", "density : " + densityDpi);

        // logical pixel. 논리화된
        int deviceLogicalWidth =  (int) (deviceWidth/logicalDensity);
        int deviceLogicalHeight =  (int) (deviceHeight/logicalDensity);

        UBLog.e("", "dipWidth(dp) : " + deviceLogicalWidth + ", dipHeight(dp) : " + deviceLogicalHeight);
    }
}
