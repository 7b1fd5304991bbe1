/*
 * Shows the home screen's news tab: a list of UBNewsListItem entries grouped from several local
 * tables read through UploadDBApi, plus a banner, a login prompt and an auto-backup switch area.
 * Reloads run as a chain of AsyncTasks on NEWS_LOAD_EXECUTOR. Each step removes its own item type
 * from the shared mDataList, adds freshly grouped items and starts the next step from
 * onPostExecute. The last step, BackupDataAsyncTask, sorts the list newest first, trims it, fills
 * thumbnails and hands mDataList to UBNewsFragmentLayout. Broadcasts registered in
 * onActivityCreated start the whole chain or a later part of it. Layout callbacks open delete
 * popups, server-checked file viewers, banner links and the auto-backup on/off dialogs, while tab
 * visibility and lifecycle callbacks keep preference flags, the badge and the NEW icons in step.
 */
package lg.uplusbox.controller.home.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.agent.service.UBAlarmIntentMgr;
import lg.uplusbox.controller.BackupPopupActivity;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.layout.UBLogoutLayout;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.home.UBBaseHomeFragment;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Handler.Callback lets mHandler, built further down with this fragment as its callback, deliver
 * delayed messages to handleMessage. Most state lives in instance fields that are shared by the
 * main thread and the load steps running on NEWS_LOAD_EXECUTOR, so any new step that touches
 * mDataList belongs on that executor.
 */
public class UBNewsFragment extends UBBaseHomeFragment implements UBBaseHomeFragment.BaseInterface, UBViewPagerListener, Handler.Callback {

    /**
     * Static, so every instance shares it. While one document-viewer choice dialog is open,
     * showUBoxToolDocView returns without opening another. The dialog's OnDismissListener sets it
     * back to false, and nothing else in this class clears it.
     */
    public static boolean mPopupOpen = false;

    /**
     * Wraps the views under mRootView. It is created in init() and used from then on for every
     * list, banner, switch, battery and network update. Most uses check it for null first, and
     * onDestroy calls its destroy().
     */
    private UBNewsFragmentLayout mFragmentLayout = null;

    /**
     * Kept as a field so that onPause can dismiss the LTE confirmation if it is still showing when
     * the fragment pauses.
     */
    private UBCommonDialogTextType mLteCheckDialog = null;
    /**
     * Shown instead of the news content when the user is not logged in; setLogoutLayoutVisible
     * switches between it and the list's top and bottom areas. Its action listener is
     * logoutClickListener, which opens the login screen.
     */
    protected UBLogoutLayout mLogoutLayout = null;

    /**
     * Created in onActivityCreated for the current user's imory id. The login broadcast calls its
     * updateUploadDBData, and its media-scan callback, mMediascanResultListener, asks for a list
     * reload. onDestroy stops it, detaches all three listeners and drops the reference.
     */
    private UploadDBMgr mNewsUploadDBMgr = null;
    /**
     * One list holding news items of every type. Each load step replaces the items of its own type
     * in place, BackupDataAsyncTask sorts and trims the list and passes it to the layout, and the
     * delete popup and logout handling remove items on the main thread.
     */
    private ArrayList<UBNewsListItem> mDataList = new ArrayList<>();
    // The load chains' steps run one at a time here, so no two of them change mDataList at once.
    private static final Executor NEWS_LOAD_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Full-screen overlay shared by every load step and file-info task; see
     * showLoadingProgressWithTouchLock and hideLoadingProgress.
     */
    private View mNewsLoadingProgress;

    /**
     * Non-null while a delete confirmation is open. Each of the cancel button, the delete button
     * and a back-press cancel dismisses the popup and sets this back to null.
     */
    private UBNewsDeletePopup mDeletePopup = null;

    /**
     * Set by requestNewFileData and cleared in BackupDataAsyncTask.onPostExecute, the end of every
     * chain. A second requestNewFileData call made before some chain finishes is therefore dropped
     * with a log line.
     */
    private boolean isRequestData = false;
    /**
     * Set in the BackupDataAsyncTask constructor and cleared in its onPostExecute. The receiver
     * skips BACKUP_COMPLETED_DB_REFRESH while it is set, though chains that reach
     * BackupDataAsyncTask through earlier steps do not check it.
     */
    private boolean isRequestBackupDataDoing = false;
    /**
     * Guards only the NEW_FILE_DB_REFRESH broadcast. The receiver and the
     * NewsFileListDataAsyncTask constructor both set it, and that task's onPostExecute clears it
     * once the file step ends, before the rest of its chain runs.
     */
    private boolean isRequestNewFileDataDoing = false;

    /**
     * Counts the files that auto backup would upload. newContentsAsyncTask calls its request on a
     * pool thread, and init() sets mBackupCountListener on it.
     */
    private NewContents mNewContents = null;
    /**
     * Set to true by BannerListDataAsyncTask when an entry with the NEWS position arrives. It
     * decides whether the banner area is shown, and this class never sets it back to false.
     */
    private boolean isExistBanner = false;
    /**
     * Position value compared with each main-ad entry; only entries whose getPosition equals it
     * can become mBannerData.
     */
    private final static String BANNER_POSITION_PARAM_VALUE = "NEWS";

    /**
     * The banner entry used when the banner is clicked. It is cleared when BannerListDataAsyncTask
     * finds no NEWS banner, and a null value makes banner clicks do nothing.
     */
    private UBMsUBoxNoticeListMainAdInfoSet mBannerData = null;

    public static final String LOG_TAG_NEWS = "NEWS";
    public static final String LOG_TAG_MOVIE_DIARY = "MOVIEDIARY";

    //소식 데이터 타입
    public static final int NEWS_DATA_TYPE_FILE = 1;
    /**
     * From NEWS_DATA_TYPE_FILE down to here, these are the values of UBNewsListItem.mDataType.
     * Each type has its own UploadDBApi table in the grouping methods, removeOverItem and
     * DeleteItemAsyncTask. PcwebDataFileInfoAsyncTask switches on the raw numbers 1, 2, 4 and 8,
     * which are FILE, BACKUP, PC_WEB and PHONE_STORAGE_FULL, so a renumbering must be mirrored
     * there.
     */
    public static final int NEWS_DATA_TYPE_BACKUP = 2;
    public static final int NEWS_DATA_TYPE_PC_WEB = 4;
    public static final int NEWS_DATA_TYPE_PHOTO_CLEAN = 5;
    public static final int NEWS_DATA_TYPE_CLOUD_STORAGE_FULL = 6;
    public static final int NEWS_DATA_TYPE_DUPLICATE_FILE = 7;
    public static final int NEWS_DATA_TYPE_PHONE_STORAGE_FULL = 8;
    public static final int NEWS_DATA_TYPE_ENCODING_COMPLETION = 9;
    public static final int NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION = 10;
    public static final int NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION = 11;
    public static final int NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL = 12;

    /**
     * Message codes for mHandler. SWITCH_CLICK is posted 1000 ms after a switch action and makes
     * the switch clickable again. BACKUP_FILE_COUNT is posted 1500 ms after the tab is shown and
     * starts the backup count request.
     */
    public static final int NEWS_HANDLE_MSG_SWITCH_CLICK = 0;
    public static final int NEWS_HANDLE_MSG_BACKUP_FILE_COUNT = 1;

    // Intent
    public static final String NEWS_ENTER_MSG = "NEWS_ENTER_MSG";
    public static final String NEWS_INTENT_ACTION_FILE_ALARM = "NEWS_INTENT_ACTION_FILE_ALARM";
    /**
     * These refresh and smart-backup actions are registered in onActivityCreated, and
     * mBroadcastReceiver maps each of them to the load step where its chain begins.
     */
    public static final String NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH = "NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH";
    public static final String NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH = "NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH";
    public static final String NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH = "NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH";
    public static final String NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH = "NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH";
    public static final String NEWS_INTENT_ACTION_ENCODING_COMPLETION_DB_REFRESH = "NEWS_INTENT_ACTION_ENCODING_COMPLETION_DB_REFRESH";
    public static final String NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP = "NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP";
    public static final String NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP = "NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP";
    public static final String NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP_STORAGE_FULL = "NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP_STORAGE_FULL";
    public static final String NEWS_PARAM_PHOTO_CLEAN = "NEWS_INTENT_PARAM_PHOTO_CLEAN";
    public final static int NEWS_VALUE_PHOTO_CLEAN = 1;

    public static final String UB_BADGE_COUNT_CHANGED = "UB_BADGE_COUNT_CHANGED";
    public static final String UB_BADGE_COUNT_VALUE = "ub_select_view_type_value";

    /**
     * The one event type onNewsIconRefreshEvent acts on: it clears every NEW flag and redraws the
     * list. Any other type passed to that callback is ignored.
     */
    public static final int NEWS_EVENT_TYPE_NEW_ICON_VISIBLE = 1;

    //value, db table최대의 숫자는 100개 그이상이면 제거하는 로직태움.
    public static final int NEWS_DB_LIST_MAX = 100;
    //뉴스탭에 이미지를 볼 수있는 최대 인덱스
    public static final int NEWS_IMG_INDEX_MAX = 0;

    public static final int NEWS_DATA_FILE_TYPE_1 = 100;
    public static final int NEWS_DATA_FILE_TYPE_2 = 101;
    public static final int NEWS_DATA_FILE_TYPE_3 = 102;

    public static final int NEWS_IMG_TYPE_HORI = 1;
    public static final int NEWS_IMG_TYPE_VERTI = 2;

    /**
     * checkCurBottomAreaType returns these values, and they are passed to the layout's switch and
     * bottom-area calls.
     */
    public static final int NEWS_BOTTOM_AREA_TYPE_1 = 201;//백업 가능 상태
    public static final int NEWS_BOTTOM_AREA_TYPE_2 = 202;//와이파이OFF
    public static final int NEWS_BOTTOM_AREA_TYPE_3 = 203;//충전시 백업, 현재 충전중 아님
    public static final int NEWS_BOTTOM_AREA_TYPE_4 = 204;//자동백업중
    /**
     * Request code for the login screen opened from the logout layout. onActivityResult does no
     * more than call super; the screen is rebuilt when the receiver gets LOGIN_RESULT.
     */
    private static final int NEWS_REQUEST_CODE_LOGIN = 1000;
    /**
     * The file-info tasks treat a cloud file as deleted when its full path contains "/" followed
     * by this folder name.
     */
    private static final String CHECK_TRASH_FILE = "휴지통";
    private static final int ERROR_CODE_NOT_EXIST_DATA = 90000;

    /**
     * 7 days × 24 hours × 60 minutes × 60 seconds × 1000 gives 604,800,000 ms, one week. The
     * trailing L makes the final multiplication and the constant long.
     */
    public static final long NEWS_FILE_ALARM_PERIOD = 7 * 24 * 60 * 60 * 1000L;//7일 알람

    /**
     * Puts res into a one-entry Bundle and sets it as the arguments, which the framework keeps
     * across fragment re-creation, unlike constructor parameters.
     */
    public static UBNewsFragment newInstance(int res) {
        UBLog.d(LOG_TAG_NEWS, "newInstance(), res : " + res);

        UBNewsFragment fragment = new UBNewsFragment();
        Bundle args = new Bundle(1);
        args.putInt("res", res);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init() looks up views inside mRootView, so it must run after this super call, and it has
        // to run before any callback uses mFragmentLayout.
        super.onCreateView(inflater, container, savedInstanceState);

        UBLog.d(LOG_TAG_NEWS, "onCreateView()");
        init();

        return mRootView;
    }

    /**
     * Wires the layout wrapper, the logout layout, the progress overlay and NewContents.
     * mFragmentLayoutListener, logoutClickListener and mBackupCountListener are field
     * initialisers, so they already exist when they are passed here.
     */
    @Override
    public void init() {
        UBLog.d(LOG_TAG_NEWS, "init()");

        mFragmentLayout = new UBNewsFragmentLayout(mActivity, mRootView, mFragmentLayoutListener);
        View mLogoutHeaderView = mRootView.findViewById(R.id.ub_logout_layout);
        mLogoutLayout = new UBLogoutLayout(mActivity, mLogoutHeaderView, null);
        mLogoutLayout.setOnActionListener(logoutClickListener);

        mNewsLoadingProgress = mRootView.findViewById(R.id.ub_news_loading_progress);
        mNewContents = new NewContents(mActivity);
        mNewContents.setOnListener(mBackupCountListener);
    }

    /**
     * Adds nothing for NEWS_REQUEST_CODE_LOGIN; login and logout reach this fragment as broadcasts
     * handled by mBroadcastReceiver.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only logs. Receivers, listeners and the upload DB manager are released in onDestroy.
     */
    @Override
    public void destroy() {
        UBLog.d(LOG_TAG_NEWS, "destroy()");
    }

    /**
     * Called with the pager's current position, and the tab counts as shown only for position 2.
     * It returns early when the state does not change, so repeated calls for the same tab do
     * nothing, and mIsVisible is updated before any other work so that onResume and onPause read
     * the new state.
     */
    @Override
    public void tabVisibleHint(int pos) {
        boolean visible = (pos == 2);//소식 탭 인덱스
        UBLog.d(LOG_TAG_NEWS, "tabVisibleHint(), visible : " + visible + ", isResumed : " + isResumed());

        if (mIsVisible == visible) {
            return;
        }

        mIsVisible = visible;

        // When the tab becomes shown for a logged-in user, the switch is refreshed and the count
        // request is queued for 1500 ms later. This happens even when the fragment is not resumed.
        if (mIsVisible) {
            if (UBoxMemberInfoDbApi.didLogin(mActivity)) {
                checkBackupSetting();
                requestBackupFileCount();
            }
        }

        // The preference, badge, log and NEW-icon work runs only while resumed. When the fragment
        // is not resumed, onResume and onPause do the matching work later, based on mIsVisible.
        if (isResumed()) {
            if (visible) {
                UBLog.d(LOG_TAG_NEWS, "소식 탭이 보여지는 상태(tabVisibleHint)");

                UBPrefPhoneShared.setNewsTabVisible(mActivity, true);
                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_HOME);

                if (UBUtils.isUBoxLogin(mActivity)) {
                    setLogoutLayoutVisible(true);

                    //뱃지 초기화 및 체크시간 현재 시간으로 초기화
                    UBUtils.sendBadgeCount(mActivity, 0);
                    UBPrefPhoneShared.setNewsFileCheckTime(mActivity, System.currentTimeMillis());

                } else {
                    setLogoutLayoutVisible(false);
                }

                if (mFragmentLayout != null) {
                    mFragmentLayout.refreshNewsAdapter();
                }

            } else {
                UBLog.d(LOG_TAG_NEWS, "소식 탭이 안보여지는 상태(tabVisibleHint)");

                // Leaving the tab stores the check time and clears the NEW flags in memory. The
                // adapter is not refreshed here, so rows keep their old icons until the next
                // redraw.
                UBPrefPhoneShared.setNewsTabVisible(mActivity, false);

                //체크시간 초기화 한다.
                UBPrefPhoneShared.setNewsFileCheckTime(mActivity, System.currentTimeMillis());
                // removeNewIcon writes the check time once more, after clearing the flags.
                removeNewIcon();
            }
        }
    }

    //탭 보여질때 로그아웃 레이아웃 보여줄지 말지 체크
    private void setLogoutLayoutVisible(boolean visible) {
        // The argument is the logged-in state, not the logout layout's visibility. true hides
        // mLogoutLayout and shows the list's top and bottom areas; false does the reverse. Nothing
        // changes while mLogoutLayout is null.
        if (visible) {
            if (mLogoutLayout != null) {
                mLogoutLayout.setVisibility(View.GONE);
                mFragmentLayout.setTopBottomAreaVisible(true);
            }
        } else {
            if (mLogoutLayout != null) {
                mLogoutLayout.setVisibility(View.VISIBLE);
                mFragmentLayout.setTopBottomAreaVisible(false);
            }
        }
    }

    //NEW 아이콘 삭제
    private void removeNewIcon() {
        // Clears the NEW flag of every item in memory and moves the stored check time to now. It
        // doesn't redraw; callers that need the change on screen refresh the adapter themselves.
        if (mDataList == null) {
            UBLog.e(LOG_TAG_NEWS, "NEW Icon 삭제 실패. DATA is Null");
            return;
        }
        final int size = mDataList.size();
        for (int i = 0; i < size; i++) {

            if (mDataList.get(i) != null) {
                mDataList.get(i).setNewIconVisible(false);
            }
        }

        UBPrefPhoneShared.setNewsFileCheckTime(mActivity, System.currentTimeMillis());
    }

    //클라우드파일 정보 요청함수
    private void requestNewFileData() {
        // isRequestData blocks a second full reload until BackupDataAsyncTask, the last step of
        // the chain, clears it. A null or empty list has no effect on this check.
        if (isRequestData) {
            UBLog.e(LOG_TAG_NEWS, "request data is already loading... finish request.");
            return;
        }

        isRequestData = true;

        // The first call, made before the alarm preference is set, only stores the preference,
        // registers the news file alarm and loads nothing. It also resets isRequestData, so a
        // later call, such as the one from mMediascanResultListener, starts the chain.
        if (UBPrefPhoneShared.getNewsFileRegister(mActivity)) {
            UBLog.d(LOG_TAG_NEWS, "alarm registered");
            requestNewsFileListDataAsyncTask();
        } else {
            UBLog.e(LOG_TAG_NEWS, "alarm not registered");
            UBPrefPhoneShared.setNewsFileRegister(mActivity, true);
            UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerNewsFileAlarm(mActivity);
            isRequestData = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UBLog.d(LOG_TAG_NEWS, "onActivityCreated()");

        // When the stored home tab index is 2, the news tab, the tab is marked shown and the badge
        // is reset.
        if (UBPrefPhoneShared.getHomeMainTabIndex(mActivity) == 2 && mActivity != null) {
            mIsVisible = true;
            UBUtils.sendBadgeCount(mActivity, 0);
        }

        // Intent Listener 추가
        IntentFilter intentFilter = new IntentFilter();
        // The filter covers login and logout, every news refresh action, upload service start and
        // end, battery changes and connectivity changes. onDestroy unregisters the receiver from
        // mActivity.
        intentFilter.addAction("LoginActivity.LOGIN_RESULT");
        intentFilter.addAction("LoginActivity.LOGOUT");
        intentFilter.addAction(NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH);
        intentFilter.addAction(NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH);
        intentFilter.addAction(NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH);
        intentFilter.addAction(NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH);
        intentFilter.addAction(NEWS_INTENT_ACTION_ENCODING_COMPLETION_DB_REFRESH);
        intentFilter.addAction(NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP);
        intentFilter.addAction(NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP);
        intentFilter.addAction(NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP_STORAGE_FULL);
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//충전상태 변경
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//네트워크 변경
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);

        // The manager is keyed on the current user's imory id. Its media-scan callback ends in
        // requestNewFileData, so it has to be created before any login broadcast asks it to
        // update.
        mNewsUploadDBMgr = new UploadDBMgr(mActivity, UBUtils.getMyImoryId(mActivity, true));
        mNewsUploadDBMgr.setOnMediaScanResultListener(mMediascanResultListener);

        //INIT SCREEN
        if (UBUtils.isUBoxLogin(mActivity)) {
            // The banner is requested only when the banner preference is on. The list reload goes
            // through requestNewFileData, so it is subject to the alarm check and to
            // isRequestData.
            UBLog.d(LOG_TAG_NEWS, "request data");
            if (UBPrefPhoneShared.getNewsBannerVisible(mActivity)) {
                requestBannerListDataAsyncTask();//배너정보 체크
            }
            requestNewFileData();
            setLogoutLayoutVisible(true);
        } else {
            setLogoutLayoutVisible(false);
        }
    }

    //autoupload 디비에서 자동백업완료 정보 요청
    private ArrayList<UBNewsListItem> requestBackupCompletedData(Context context) {
        // Groups consecutive rows that share mBackupTime into one BACKUP item stamped with that
        // time, keeping DB order. Example: times 5, 5, 3 give two items, (5: two rows) and then
        // (3: one row). Rows with equal times that are not next to each other end up in separate
        // items. A null list or an empty list gives an empty result.
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBBackupFileData> baseList = UploadDBApi.getBackupCompleteDBList(context);
        ArrayList<UBBackupFileData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        UBLog.d(LOG_TAG_NEWS, "BackupFile list create start");
        // rearrangeList collects the current run of equal times, and every branch that builds an
        // item clears it for reuse. The i == size - 1 checks emit the final run, which no later
        // change of time would flush. With one row, i == 0 is also the last index, so exactly one
        // item is built.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mBackupTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mBackupTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, rearrangeList, null, null, null, null, null, null, NEWS_DATA_TYPE_BACKUP, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, rearrangeList, null, null, null, null, null, null, NEWS_DATA_TYPE_BACKUP, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mBackupTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, rearrangeList, null, null, null, null, null, null, NEWS_DATA_TYPE_BACKUP, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }

        UBLog.d(LOG_TAG_NEWS, "BackupFile list finish, size : " + tempList.size());

        return tempList;
    }

    //pcweb Upload 정보 요청.
    private ArrayList<UBNewsListItem> requestPcwebUploadData(Context context) {
        // Same run grouping as requestBackupCompletedData, keyed on mSavedTime, giving PC_WEB
        // items; the UBPcWebUploadFileData run goes in the third list slot of the UBNewsListItem
        // constructor.
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBPcWebUploadFileData> baseList = UploadDBApi.getPcwebUploadDBList(context);
        ArrayList<UBPcWebUploadFileData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, null, rearrangeList, null, null, null, null, null, NEWS_DATA_TYPE_PC_WEB, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, null, rearrangeList, null, null, null, null, null, NEWS_DATA_TYPE_PC_WEB, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, null, rearrangeList, null, null, null, null, null, NEWS_DATA_TYPE_PC_WEB, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }

        UBLog.d(LOG_TAG_NEWS, "requestPcwebUploadData finish, size : " + tempList.size());

        return tempList;
    }

    //클라우드 파일 정보 요청
    private ArrayList<UBNewsListItem> requestNewsFileListData(Context context) {
        // Groups like the other builders but walks the rows from last to first, so runs and items
        // come out in reverse DB order. Example: rows with mNewsFileSavedTime 1, 2, 2 give item
        // (2: two rows) first, then item (1: one row). The order only matters until
        // BackupDataAsyncTask sorts by time, where equal times keep it.
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UploadDBDataSet> baseList = UploadDBApi.getNewsFileListDBList(context);
        ArrayList<UploadDBDataSet> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        UBLog.d(LOG_TAG_NEWS, "NewsFile list create start, total cnt " + size);
        // Because the loop runs backwards, i == size - 1 marks the first row visited and i == 0
        // the last one. This mirrors the i == 0 and i == size - 1 checks of the forward builders.
        for (int i = (size - 1); i >= 0; i--) {
            if (i == (size - 1)) {
                previouGroupCheckTimeMillis = baseList.get(i).mNewsFileSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mNewsFileSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == 0) {
                    UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, null, null, null, null, null, null, null, NEWS_DATA_TYPE_FILE, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, null, null, null, null, null, null, null, NEWS_DATA_TYPE_FILE, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mNewsFileSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == 0) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, rearrangeList, null, null, null, null, null, null, null, NEWS_DATA_TYPE_FILE, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }

        UBLog.d(LOG_TAG_NEWS, "NewsFile list finish, size : " + tempList.size());

        return tempList;

    }

    /**
     * Starts the full chain. executeOnExecutor with NEWS_LOAD_EXECUTOR queues the step behind any
     * step already running, and AsyncTask requires this call on the main thread.
     */
    private void requestNewsFileListDataAsyncTask() {
        new NewsFileListDataAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Final step of every chain. The BACKUP_COMPLETED broadcast also starts it directly.
     */
    private void requestBackupDataAsyncTask() {
        new BackupDataAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Second step of the full chain, started from NewsFileListDataAsyncTask.onPostExecute.
     */
    private void requestPcwebUploadDataAsyncTask() {
        new PcwebUploadDataAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Third step, started when PcwebUploadDataAsyncTask finishes.
     */
    private void requestPhotoCleanDataAsyncTask() {
        new PhotoCleanAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    //사진정리 정보를 가져온다.
    private ArrayList<UBNewsListItem> requestPhotoCleanData(Context context) {
        // Same run grouping on mSavedTime for PHOTO_CLEAN items; the UBPhotoCleanData run goes in
        // the fourth list slot.
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBPhotoCleanData> baseList = UploadDBApi.getPhotoCleanDBList(context);
        ArrayList<UBPhotoCleanData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, null, null, rearrangeList, null, null, null, null, NEWS_DATA_TYPE_PHOTO_CLEAN, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, null, null, rearrangeList, null, null, null, null, NEWS_DATA_TYPE_PHOTO_CLEAN, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, null, null, rearrangeList, null, null, null, null, NEWS_DATA_TYPE_PHOTO_CLEAN, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestPhotoCleanData finish, size : " + tempList.size());
        return tempList;
    }

    /**
     * Fourth step, started when PhotoCleanAsyncTask finishes.
     */
    private void requestCloudStorageFullDataAsyncTask() {
        new CloudStorageFullAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    //중복파일을 가져온다.
    private void requestDuplicateFileDataAsyncTask() {
        // Fifth step of the full chain. The duplicate-file broadcast also starts a chain here, and
        // that chain runs through PhoneStorageFull, EncodingCompletion and AutoBackupComplete to
        // BackupData.
        new DuplicateFileAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime for DUPLICATE_FILE items; the UBDuplicateFileData run goes
     * in the sixth list slot.
     */
    private ArrayList<UBNewsListItem> requesDuplicateFileData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBDuplicateFileData> baseList = UploadDBApi.getDuplicateFileDBList(context);
        ArrayList<UBDuplicateFileData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, rearrangeList, null, null, NEWS_DATA_TYPE_DUPLICATE_FILE, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, rearrangeList, null, null, NEWS_DATA_TYPE_DUPLICATE_FILE, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, null, null, null, null, rearrangeList, null, null, NEWS_DATA_TYPE_DUPLICATE_FILE, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requesDuplicateFileData finish, size : " + tempList.size());
        return tempList;
    }

    /**
     * Sixth step of the full chain. The phone-storage-full broadcast also starts a chain from
     * here.
     */
    private void requestPhoneStorageFullDataAsyncTask() {
        new PhoneStorageFullAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime for PHONE_STORAGE_FULL items, with the
     * UBPhoneStorageFullData run in the seventh list slot.
     */
    private ArrayList<UBNewsListItem> requestPhoneStorageFullData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBPhoneStorageFullData> baseList = UploadDBApi.getPhoneStorageFullDBList(context);
        ArrayList<UBPhoneStorageFullData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, null, rearrangeList, null, NEWS_DATA_TYPE_PHONE_STORAGE_FULL, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, null, rearrangeList, null, NEWS_DATA_TYPE_PHONE_STORAGE_FULL, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, null, null, null, null, null, rearrangeList, null, NEWS_DATA_TYPE_PHONE_STORAGE_FULL, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestPhoneStorageFullData finish, size : " + tempList.size());
        return tempList;
    }

    //인코딩 완료 정보 가져온다.
    private void requestEncodingCompletionDataAsyncTask() {
        // Seventh step of the full chain. The encoding-completion broadcast also starts a chain
        // from here.
        new EncodingCompletionAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime for ENCODING_COMPLETION items, with the
     * UBEncodingCompletionData run in the eighth list slot.
     */
    private ArrayList<UBNewsListItem> requestEncodingCompletionData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBEncodingCompletionData> baseList = UploadDBApi.getEncodingCompletionDBList(context);
        ArrayList<UBEncodingCompletionData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, null, null, rearrangeList, NEWS_DATA_TYPE_ENCODING_COMPLETION, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, null, null, null, null, null, null, null, rearrangeList, NEWS_DATA_TYPE_ENCODING_COMPLETION, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, null, null, null, null, null, null, null, rearrangeList, NEWS_DATA_TYPE_ENCODING_COMPLETION, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestEncodingCompletionData finish, size : " + tempList.size());
        return tempList;
    }

    /**
     * Eighth step, started by EncodingCompletionAsyncTask and by the smart data auto-backup
     * broadcast; it leads straight to BackupDataAsyncTask.
     */
    private void requestSmartAutoBackupCompleteTask() {
        new AutoBackupCompleteAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime, using the UBNewsListItem overload that takes the run, the
     * type and the time.
     */
    private ArrayList<UBNewsListItem> requestSmartDataAutoBackupCompletionData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBSmartDataAutoBackupCompletionData> baseList = UploadDBApi.getSmartDataAutoBackupCompletionDBList(context);
        ArrayList<UBSmartDataAutoBackupCompletionData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestSmartDataAutoBackupCompletionData finish, size : " + tempList.size());
        return tempList;
    }

    /**
     * Outside the full chain: only the smart apps auto-backup broadcast starts it, and it then
     * goes on to BackupDataAsyncTask.
     */
    private void requestSmartAppsAutoBackupCompleteTask() {
        new SmartAppsAutoBackupCompleteAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime, using the UBNewsListItem overload with one extra trailing
     * 0.
     */
    private ArrayList<UBNewsListItem> requestSmartAppsAutoBackupCompletionData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBSmartAppsAutoBackupCompletionData> baseList = UploadDBApi.getSmartAppsAutoBackupCompletionDBList(context);
        ArrayList<UBSmartAppsAutoBackupCompletionData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis, 0);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis, 0);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION, previouGroupCheckTimeMillis, 0);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestSmartAppsAutoBackupCompletionData finish, size : " + tempList.size());
        return tempList;
    }

    /**
     * Outside the full chain: only the smart apps storage-full broadcast starts it, and it then
     * goes on to BackupDataAsyncTask.
     */
    private void requestSmartAppsAutoBackupStorageFullTask() {
        new SmartAppsAutoBackupStorageFullAsyncTask(mActivity).executeOnExecutor(NEWS_LOAD_EXECUTOR);
    }

    /**
     * Same run grouping on mSavedTime, using the UBNewsListItem overload with two extra trailing
     * zeros.
     */
    private ArrayList<UBNewsListItem> requestSmartAppsAutoBackupStorageFullData(Context context) {
        ArrayList<UBNewsListItem> tempList = new ArrayList<>();

        ArrayList<UBSmartAppsAutoBackupStorageFullData> baseList = UploadDBApi.getSmartAppsAutoBackupStorageFullDBList(context);
        ArrayList<UBSmartAppsAutoBackupStorageFullData> rearrangeList = new ArrayList<>();
        if (baseList == null) {
            return tempList;
        }
        final int size = baseList.size();
        long previouGroupCheckTimeMillis = 0;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
            }

            if (previouGroupCheckTimeMillis == baseList.get(i).mSavedTime) {
                rearrangeList.add(baseList.get(i));
                if (i == (size - 1)) {
                    UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, previouGroupCheckTimeMillis, 0, 0);
                    tempList.add(temp);
                    rearrangeList.clear();
                }
            } else {
                UBNewsListItem temp = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, previouGroupCheckTimeMillis, 0, 0);
                tempList.add(temp);
                previouGroupCheckTimeMillis = baseList.get(i).mSavedTime;
                //add 확인이 끝나면 clear해서사용함.
                rearrangeList.clear();
                rearrangeList.add(baseList.get(i));

                if (i == (size - 1)) {
                    UBNewsListItem temp2 = new UBNewsListItem(context, rearrangeList, NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, previouGroupCheckTimeMillis, 0, 0);
                    tempList.add(temp2);
                    rearrangeList.clear();
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "requestSmartAppsAutoBackupStorageFullData finish, size : " + tempList.size());
        return tempList;
    }

    //시간 내림차순으로 정렬한다.
    private void reArrangeDataList() {
        // Sorts mDataList in place by mTime, newest first. Collections.sort is stable, so items
        // with equal times keep their current order, which is the order the load steps added them
        // in. A pair that includes a null item compares as equal.
        if (mDataList != null) {
            UBLog.d(LOG_TAG_NEWS, "list rearrange DESC - start");
            Comparator<UBNewsListItem> desc = new Comparator<UBNewsListItem>() {
                @Override
                public int compare(UBNewsListItem data1, UBNewsListItem data2) {
                    if (data1 != null && data2 != null) {
                        //최신순서부터 내림차순
                        if (data1.mTime > data2.mTime) {
                            return -1;
                        } else if (data1.mTime < data2.mTime) {
                            return 1;
                        }
                    }
                    return 0;
                }
            };
            Collections.sort(mDataList, desc);
            UBLog.d(LOG_TAG_NEWS, "list rearrange DESC - finish");
        }
    }

    //리스트 요청할경우 같은 타입의 데이터는 삭제해 줌.
    private void clearDataWithType(int type) {
        // Walks from the end so that removing index i never shifts an index still to be visited,
        // and the size check skips indices that are already gone. Example: types [1, 2, 1] with
        // type 1 remove index 2 and then index 0, leaving [2]. Any exception is caught, which
        // leaves the list partly cleared.
        if (mDataList != null) {
            final int size = mDataList.size();
            UBLog.d(LOG_TAG_NEWS, "before clearDataWithType, mDataList size : " + mDataList.size() + ", type : " + type);
            try {
                for (int i = (size - 1); i >= 0; i--) {
                    if (mDataList.size() > i) {
                        if (mDataList.get(i) != null && mDataList.get(i).mDataType == type) {
                            mDataList.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            UBLog.d(LOG_TAG_NEWS, "after clearDataWithType, mDataList size : " + mDataList.size());
        }
    }

    //미디어 디비를 읽어서 썸네일을 읽어와서 설정한다.
    private void makeVideoThumbnail() {
        // Runs on NEWS_LOAD_EXECUTOR from BackupDataAsyncTask after the trim, so MediaStore is
        // queried only for items that remain. Only FILE and BACKUP items are looked at, and only
        // their first file: type 2 gets a thumbnail path or a generated bitmap, type 4 gets an
        // album-art path, and any other type gets nothing.
        UBLog.d(LOG_TAG_NEWS, "start make Video Thumbnail, size : " + mDataList.size());

        final int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            if (mDataList.size() > i && mDataList.get(i) != null) {
                UBNewsListItem bindItem = mDataList.get(i);
                if (bindItem.mDataType == NEWS_DATA_TYPE_FILE) {//cloud file

                    int fileSize = bindItem.getNewsFileDataSize();
                    // The break at j > 0 limits each item to its first file, whatever the file
                    // count.
                    for (int j = 0; j < fileSize; j++) {
                        if (j > 0) {
                            break;
                        }
                        if (bindItem.getNewsFileData(j) != null && bindItem.getNewsFileData(j).getType() == 2) {//동영상 썸네일

                            String path = bindItem.getNewsFileData(j).getPath();
                            String[] filePathColumn = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            Cursor cur = null;
                            try {
                                // Finds the local video row by its file path, which is passed as a
                                // selection argument.
                                cur = mActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (cur != null) {
                                if (cur.getCount() > 0 && cur.moveToFirst()) {
                                    int columnIdx = cur.getColumnIndex(MediaStore.Video.Media._ID);
                                    Cursor curThumb = null;
                                    // Each matching video row is looked up in the thumbnails table
                                    // by its _ID. When it has no thumbnail row,
                                    // UBUtils.getVideoThumbnail makes a bitmap from the file path
                                    // instead. A later matching row overwrites what an earlier one
                                    // set.
                                    do {
                                        if (columnIdx > -1) {
                                            long originalId = cur.getLong(columnIdx);
                                            // Original하고 Thumbnail을 연계하여 Thumbnail정보를 가져옴
                                            try {
                                                curThumb = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                                        new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + originalId, null, null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (curThumb != null) {
                                                if (curThumb.getCount() > 0 && curThumb.moveToFirst()) {
                                                    int thumbIdx = curThumb.getColumnIndex(MediaStore.Video.Media.DATA);
                                                    String thumb = curThumb.getString(thumbIdx);
                                                    bindItem.getNewsFileData(j).setVideoThumbPath(thumb);

                                                } else {
                                                    Bitmap thumbImage = UBUtils.getVideoThumbnail(mActivity, bindItem.getNewsFileData(j).getPath());
                                                    bindItem.getNewsFileData(j).setThumbNailBitmap(thumbImage);
                                                }
                                                curThumb.close();
                                            }
                                        }
                                    } while (cur.moveToNext());
                                }
                                cur.close();
                            }

                        } else if (bindItem.getNewsFileData(j) != null && bindItem.getNewsFileData(j).getType() == 4) {//뮤직 썸네일
                            String path = bindItem.getNewsFileData(j).getPath();
                            Cursor cur = null;
                            try {
                                // The first query finds the track's ALBUM_ID. When none is found,
                                // continue leaves the file without a music thumb, and the next
                                // pass of the loop hits the break.
                                cur = mActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String album_id = null;
                            if (cur != null) {
                                if (cur.moveToFirst() && cur.getCount() > 0) {
                                    album_id = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                }
                                cur.close();
                            }

                            if (TextUtils.isEmpty(album_id)) {
                                continue;
                            }

                            try {
                                // The second query reads the ALBUM_ART path of that album, and the
                                // first row found, if any, becomes the music thumb path.
                                cur = mActivity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=" + album_id, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                cur = null;
                            }

                            if (cur != null) {
                                if (cur.moveToFirst() && cur.getCount() > 0) {

                                    String thumb = cur.getString(cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                    bindItem.getNewsFileData(j).setMusicThumbPath(thumb);
                                }
                                cur.close();
                            }
                        }
                    }
                } else if (bindItem.mDataType == NEWS_DATA_TYPE_BACKUP) {//자동백업

                    // Same steps as the FILE branch, reading the backup data's mType and mPath
                    // fields instead of getters.
                    int backupDataSize = bindItem.getBackupFileDataSize();
                    for (int j = 0; j < backupDataSize; j++) {
                        if (j > 0) {
                            break;
                        }
                        if (bindItem.getBackupFileData(j) != null && 2 == bindItem.getBackupFileData(j).mType) {//동영상 썸네일

                            String path = bindItem.getBackupFileData(j).mPath;
                            String[] filePathColumn = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            Cursor cur = null;
                            try {
                                cur = mActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (cur != null) {
                                if (cur.getCount() > 0 && cur.moveToFirst()) {
                                    int columnIdx = cur.getColumnIndex(MediaStore.Video.Media._ID);
                                    Cursor curThumb = null;
                                    do {
                                        if (columnIdx > -1) {
                                            long originalId = cur.getLong(columnIdx);
                                            // Original하고 Thumbnail을 연계하여 Thumbnail정보를 가져옴
                                            try {
                                                curThumb = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                                        new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + originalId, null, null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (curThumb != null) {
                                                if (curThumb.getCount() > 0 && curThumb.moveToFirst()) {
                                                    int thumbIdx = curThumb.getColumnIndex(MediaStore.Video.Media.DATA);
                                                    String thumb = curThumb.getString(thumbIdx);
                                                    bindItem.getBackupFileData(j).setVideoThumbPath(thumb);

                                                } else {
                                                    Bitmap thumbImage = UBUtils.getVideoThumbnail(mActivity, bindItem.getBackupFileData(j).mPath);
                                                    bindItem.getBackupFileData(j).setThumbNailBitmap(thumbImage);
                                                }
                                                curThumb.close();
                                            }
                                        }
                                    } while (cur.moveToNext());
                                }
                                cur.close();
                            }

                        } else if (bindItem.getBackupFileData(j) != null && 4 == bindItem.getBackupFileData(j).mType) {//뮤직 썸네일
                            String path = bindItem.getBackupFileData(j).mPath;
                            Cursor cur = null;
                            try {
                                cur = mActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String album_id = null;
                            if (cur != null) {
                                if (cur.moveToFirst() && cur.getCount() > 0) {
                                    album_id = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                }
                                cur.close();
                            }

                            if (TextUtils.isEmpty(album_id)) {
                                continue;
                            }

                            try {
                                cur = mActivity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=" + album_id, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                cur = null;
                            }

                            if (cur != null) {
                                if (cur.moveToFirst() && cur.getCount() > 0) {

                                    String thumb = cur.getString(cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                    bindItem.getBackupFileData(j).setMusicThumbPath(thumb);
                                }
                                cur.close();
                            }
                        }
                    }
                }
            }
        }
        UBLog.d(LOG_TAG_NEWS, "finish make Video Thumbnail");
    }

    //이미지 타입 설정
    private void setDataListImgType() {
        // Lets each non-null item work out its own image type through setImgType. This runs last
        // in BackupDataAsyncTask, after the thumbnails are filled.
        if (mDataList != null) {
            final int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                if (mDataList.size() > i && mDataList.get(i) != null) {
                    mDataList.get(i).setImgType();
                }
            }
        }
    }

    //최대 개수를 넘는 항목을 제거함
    private void removeOverItem(Context context) {
        // Keeps at most NEWS_DB_LIST_MAX - 1 items. It expects mDataList to be sorted newest
        // first, so the removed tail holds the oldest groups, and each removed group's rows are
        // deleted from its table by type and time. Example: with 105 items, indices 104 down to 99
        // go, six items, and 99 stay.
        if (mDataList == null) {
            return;
        }
        final int size = mDataList.size();
        if (size > NEWS_DB_LIST_MAX - 1) {
            try {
                // Going from the end keeps the lower indices stable while items are removed.
                for (int i = (size - 1); i >= NEWS_DB_LIST_MAX - 1; i--) {
                    UBNewsListItem bindItem = mDataList.get(i);

                    if (bindItem.mDataType == NEWS_DATA_TYPE_FILE) {
                        UploadDBApi.deleteNewsFileListData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_BACKUP) {
                        UploadDBApi.deleteBackupCompleteData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_DUPLICATE_FILE) {
                        UploadDBApi.deleteDuplicateFileData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_PHONE_STORAGE_FULL) {
                        UploadDBApi.deletePhoneStorageFullData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_ENCODING_COMPLETION) {
                        UploadDBApi.deleteEncodingCompletionData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION) {
                        UploadDBApi.deleteSmartDataAutoBackupCompletionData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_PC_WEB) {
                        UploadDBApi.deletePcwebUploadData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_PHOTO_CLEAN) {
                        UploadDBApi.deletePhotoCleanData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_CLOUD_STORAGE_FULL) {
                        UploadDBApi.deleteCloudStorageFullData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION) {
                        UploadDBApi.deleteSmartAppsAutoBackupCompletionData(context, bindItem.mTime);
                    } else if (bindItem.mDataType == NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL) {
                        UploadDBApi.deleteSmartAppsAutoBackupStorageFullData(context, bindItem.mTime);
                    }

                    // The DB delete runs first, and the item leaves the list only if its index
                    // still exists.
                    if (i < mDataList.size()) {
                        mDataList.remove(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a delete confirmation for the row at index, as passed by the long-click callback. The
     * index is used again only when the delete button is pressed, so it must still match both
     * mDataList and the layout's rows at that moment.
     */
    private void runDeletePopup(final int index) {
        mDeletePopup = new UBNewsDeletePopup(mActivity, index);
        mDeletePopup.setDialogButtonOnClickListener(new UBNewsDeletePopup.NewsDeleteDialogOnClickListener() {
            @Override
            public void onClick(byte which) {
                if (mDeletePopup != null) {

                    switch (which) {
                        case UBNewsDeletePopup.NEWS_CANCEL_BTN:

                            mDeletePopup.dismiss();
                            mDeletePopup = null;
                            break;
                        case UBNewsDeletePopup.NEWS_DELETE_BTN:

                            // Removes the item at the same index from mDataList and from the
                            // layout, so both must hold items in the same order. The DB rows are
                            // deleted by type and time on AsyncTask.THREAD_POOL_EXECUTOR, not on
                            // NEWS_LOAD_EXECUTOR. The list is changed only while mFragmentLayout
                            // is set.
                            if (mDataList != null && mDataList.size() > index) {
                                UBNewsListItem item = mDataList.get(index);
                                //DB에서 삭제하기 위해서는 삭제될 파일정보를 알아야한다.
                                if (item != null) {
                                    new DeleteItemAsyncTask(mActivity, item.mDataType, item.mTime).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                                if (mFragmentLayout != null) {
                                    mDataList.remove(index);
                                    mFragmentLayout.removeData(index);
                                    mFragmentLayout.refreshNewsAdapter();
                                }
                            }

                            mDeletePopup.dismiss();
                            mDeletePopup = null;
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // A back press or an outside touch ends in the same state as the cancel button: the popup
        // is dismissed and the field is cleared.
        mDeletePopup.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mDeletePopup != null) {
                    mDeletePopup.dismiss();
                    mDeletePopup = null;
                }

            }
        });
        mDeletePopup.show();
    }

    /**
     * Deletes the DB rows of one news group, chosen by its data type and saved time. The
     * type-to-table mapping repeats the one in removeOverItem, so a new data type needs a branch
     * in both. An unknown type deletes nothing, and nothing is posted back, since the caller has
     * already removed the row.
     */
    public class DeleteItemAsyncTask extends AsyncTask<Object, Object, Object> {
        private Context context = null;
        private long checkTime = 0;
        private int dataType = 0;

        public DeleteItemAsyncTask(Context context, int dataType, long time) {
            this.context = context;
            this.dataType = dataType;
            this.checkTime = time;
        }

        @Override
        protected Object doInBackground(Object... params) {
            //데이터 타입별로 해당 시간의 정보를 DB에서 삭제한다.
            if (dataType == NEWS_DATA_TYPE_FILE) {
                UploadDBApi.deleteNewsFileListData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_BACKUP) {
                UploadDBApi.deleteBackupCompleteData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_DUPLICATE_FILE) {
                UploadDBApi.deleteDuplicateFileData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_PHONE_STORAGE_FULL) {
                UploadDBApi.deletePhoneStorageFullData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_ENCODING_COMPLETION) {
                UploadDBApi.deleteEncodingCompletionData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION) {
                UploadDBApi.deleteSmartDataAutoBackupCompletionData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_PC_WEB) {
                UploadDBApi.deletePcwebUploadData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_PHOTO_CLEAN) {
                UploadDBApi.deletePhotoCleanData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_CLOUD_STORAGE_FULL) {
                UploadDBApi.deleteCloudStorageFullData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION) {
                UploadDBApi.deleteSmartAppsAutoBackupCompletionData(context, checkTime);
            } else if (dataType == NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL) {
                UploadDBApi.deleteSmartAppsAutoBackupStorageFullData(context, checkTime);
            }

            return null;
        }
    }


    //이미지 선택시 선택된 이미지 리스트를 보여준다.
    private void onPcWebImgClick(UBNewsListItem item, int type) {
        // Picks which of the item's prepared lists to check, based on type. PC_WEB uses
        // mPcwebList_MusicPlayer, FILE and BACKUP use mPcwebList_GalleryViewer, and
        // PHONE_STORAGE_FULL uses mPcwebList_DocViewer. Any other type, or an empty list, does
        // nothing. The entries are copied into a new list, so the task never iterates the item's
        // own list.
        ArrayList<UBPcWebUploadFileData> list = new ArrayList<>();
        switch (type) {
            case NEWS_DATA_TYPE_PC_WEB:
                list.addAll(item.mPcwebList_MusicPlayer);
                break;
            case NEWS_DATA_TYPE_FILE:
            case NEWS_DATA_TYPE_BACKUP:
                list.addAll(item.mPcwebList_GalleryViewer);
                break;
            case NEWS_DATA_TYPE_PHONE_STORAGE_FULL:
                list.addAll(item.mPcwebList_DocViewer);
                break;
            default:
                break;
        }

        if (list.isEmpty()) {
            return;
        }

        requestPcwebDataFileInfoAsyncTask(list, type);
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR, so a load chain in progress on NEWS_LOAD_EXECUTOR
     * does not delay the check.
     */
    private void requestPcwebDataFileInfoAsyncTask(ArrayList<UBPcWebUploadFileData> list, int type) {
        //클라우드 존재여부를 미리 체크한다.
        new PcwebDataFileInfoAsyncTask(mActivity, list, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the server for the metadata of each file in the list and keeps in mSendList the files
     * that are still present and outside the trash, setting isCloudFileDeleted on the entries the
     * server answers for. onPostExecute then opens the player, gallery viewer or document viewer
     * that fits mFileType, or shows a toast when no file is left. The overlay blocks touches while
     * it runs.
     */
    class PcwebDataFileInfoAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context = null;
        ArrayList<UBPcWebUploadFileData> mPcWebUploadFileList = null;
        int mFileType = 0;
        ArrayList<UBPcWebUploadFileData> mSendList = null;

        public PcwebDataFileInfoAsyncTask(Context context, ArrayList<UBPcWebUploadFileData> list, int type) {
            this.context = context;
            this.mPcWebUploadFileList = list;
            this.mFileType = type;
            mSendList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (mPcWebUploadFileList == null || mPcWebUploadFileList.isEmpty()) {
                return null;
            }
            final int size = mPcWebUploadFileList.size();
            int infoType;
            // mFileType holds a NEWS_DATA_TYPE value. 4 (PC_WEB) asks with info type 2, 8
            // (PHONE_STORAGE_FULL) with 5, 2 (BACKUP) with 3, and 1 (FILE) or any other value with
            // 1.
            switch (mFileType) {
                case 4:
                    infoType = 2;
                    break;
                case 8:
                    infoType = 5;
                    break;
                case 1:
                    infoType = 1;
                    break;
                case 2:
                    infoType = 3;
                    break;
                default:
                    infoType = 1;
                    break;
            }

            long imoryId = 0;

            for (int i = 0; i < size; i++) {
                try {
                    imoryId = Long.valueOf(mPcWebUploadFileList.get(i).getGVFileId());
                } catch (Exception e) {
                }
                //클라우드 정보를 받아와 삭제 여부를 체크한다.

                UBMNetworkResp ubMNetworkResp = UBMsContents.getInstance(mActivity).getFileMngMetainfo(2, null, imoryId, infoType, "PASS", 0);
                // A failed request skips the file without setting its flag, so the file is neither
                // sent nor marked deleted.
                if (ubMNetworkResp == null || ubMNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                    continue;
                }
                UBMsInfoDataSet ubDataSet = (UBMsInfoDataSet) ubMNetworkResp.getDataSet();

                if (ubDataSet == null) {
                    continue;
                }
                // A response whose code is not RES_SUCCESS marks the file as deleted.
                if (ubDataSet.getCode() != UBMsHost.RES_SUCCESS) {
                    mPcWebUploadFileList.get(i).isCloudFileDeleted = true;
                    continue;
                }
                UBMsFileMngFileMetaInfoSet info = (UBMsFileMngFileMetaInfoSet) ubDataSet.getInfo();

                // A null full path counts as outside the trash, so such a file is kept.
                if (info == null || (info.getFullPath() != null && info.getFullPath().contains("/" + CHECK_TRASH_FILE))) {
                    //정보가 없거나 휴지통에 있는 것이므로 리스트에 추가되어서는 안된다.
                    mPcWebUploadFileList.get(i).isCloudFileDeleted = true;
                } else {
                    mPcWebUploadFileList.get(i).isCloudFileDeleted = false;
                    mSendList.add(mPcWebUploadFileList.get(i));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            // PC_WEB plays every present file as a playlist. FILE and BACKUP open the gallery
            // viewer with the list passed through ApplicationPool under "data_list", unless
            // UBUtils.mUboxServiceEnd11 makes UBUtils show its popup instead. PHONE_STORAGE_FULL
            // opens only the first present file in the document viewer.
            if (mSendList != null && !mSendList.isEmpty()) {
                switch (mFileType) {
                    case NEWS_DATA_TYPE_PC_WEB:
                        final int size = mSendList.size();
                        ArrayList<MusicPlaybackDataSet> list = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            list.add(MusicPlaybackDataSet.convert(mSendList.get(j)));
                        }

                        MusicPlayerMgr.play(mActivity, list, -1000L, null, null);
                        break;
                    case NEWS_DATA_TYPE_FILE:
                    case NEWS_DATA_TYPE_BACKUP:
                        if (UBUtils.mUboxServiceEnd11) {
                            UBUtils.showServiceTermination11Popup(mActivity);
                        } else {
                            Intent intent = new Intent(mActivity, UBGalleryViewerActivity.class);
                            intent.putExtra("current_sort", "R");
                            intent.putExtra("folder_id", "");
                            intent.putExtra("image_start_pos", 0);
                            intent.putExtra("current_type", 21);

                            ApplicationPool pool = (ApplicationPool) mActivity.getApplicationContext();
                            pool.putExtra("data_list", intent, mSendList);

                            mActivity.startActivity(intent);
                        }
                        break;
                    case NEWS_DATA_TYPE_PHONE_STORAGE_FULL:
                        startDocViewer(mSendList.get(0).mMymediaFileId, mSendList.get(0).mName, mSendList.get(0).mSize);
                        break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(mActivity, R.string.ub_home_news_not_exist_file_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the item's mPhotoCleanList and checks it against the server before opening the
     * gallery viewer. An empty list does nothing.
     */
    private void onPhotoCleanImgClick(UBNewsListItem item) {
        ArrayList<UBPhotoCleanData> list = new ArrayList<>();
        list.addAll(item.mPhotoCleanList);

        if (list.isEmpty()) {
            return;
        }

        requestPhotoCleanFileInfoAsyncTask(list);
    }

    private void requestPhotoCleanFileInfoAsyncTask(ArrayList<UBPhotoCleanData> list) {
        //클라우드 존재여부를 미리 체크한다.
        new PhotoCleanDataFileInfoAsyncTask(mActivity, list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Works like PcwebDataFileInfoAsyncTask but always asks with info type 1, sets no
     * isCloudFileDeleted flags and ends only in the gallery viewer or the file-not-found toast. A
     * file whose request fails or whose response code is not RES_SUCCESS is left out.
     */
    class PhotoCleanDataFileInfoAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context = null;
        ArrayList<UBPhotoCleanData> mPhotoCleanFileList = null;
        ArrayList<UBPhotoCleanData> mPhotoCleanSendList = null;

        public PhotoCleanDataFileInfoAsyncTask(Context context, ArrayList<UBPhotoCleanData> list) {
            this.context = context;
            this.mPhotoCleanFileList = list;
            mPhotoCleanSendList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (mPhotoCleanFileList == null || mPhotoCleanFileList.isEmpty()) {
                return null;
            }

            final int size = mPhotoCleanFileList.size();
            long imoryId = 0;

            for (int i = 0; i < size; i++) {
                try {
                    imoryId = Long.valueOf(mPhotoCleanFileList.get(i).getGVFileId());
                } catch (Exception e) {
                }

                //클라우드 정보를 받아와 삭제 여부를 체크한다.

                UBMNetworkResp ubMNetworkResp = UBMsContents.getInstance(mActivity).getFileMngMetainfo(2, null, imoryId, 1, "PASS", 0);
                if (ubMNetworkResp == null || ubMNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                    continue;
                }
                UBMsInfoDataSet ubDataSet = (UBMsInfoDataSet) ubMNetworkResp.getDataSet();

                if (ubDataSet == null || ubDataSet.getCode() != UBMsHost.RES_SUCCESS) {
                    continue;
                }
                UBMsFileMngFileMetaInfoSet info = (UBMsFileMngFileMetaInfoSet) ubDataSet.getInfo();

                //정보가 있고 휴지통에 없는 파일만 리스트에 추가한다.
                if (info != null && (info.getFullPath() == null || !info.getFullPath().contains("/" + CHECK_TRASH_FILE))) {
                    mPhotoCleanSendList.add(mPhotoCleanFileList.get(i));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            if (mPhotoCleanSendList != null && !mPhotoCleanSendList.isEmpty()) {
                if (UBUtils.mUboxServiceEnd11) {
                    UBUtils.showServiceTermination11Popup(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, UBGalleryViewerActivity.class);
                    intent.putExtra("current_sort", "R");
                    intent.putExtra("folder_id", "");
                    intent.putExtra("image_start_pos", 0);
                    intent.putExtra("current_type", 21);

                    ApplicationPool pool = (ApplicationPool) mActivity.getApplicationContext();
                    pool.putExtra("data_list", intent, mPhotoCleanSendList);

                    mActivity.startActivity(intent);
                }
            } else {
                Toast.makeText(mActivity, R.string.ub_home_news_not_exist_file_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //배너 링크 타입에 맞는 Intent를 만든다.
    private Intent getMainAdAction(String linkType, String linkUrl, int position) {
        // Maps a banner link type to an Intent. It returns null for an unknown type or an empty
        // linkUrl, which is logged. NOTI and EVENT add query parameters to linkUrl, and EVENT also
        // adds the user's imory id and an extra flag. HELP opens linkUrl as it is in the common
        // web view, ASET and URL open it with ACTION_VIEW, and APP asks ScreenNumber for an in-app
        // screen. position is only logged.
        UBLog.d(LOG_TAG_NEWS, "position : " + position + ", lineType : " + linkType + ", linkUrl : " + linkUrl);
        switch (linkType) {
            case "NOTI":
                if (!TextUtils.isEmpty(linkUrl)) {
                    return UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.notice),
                            linkUrl + "&deviceType=A&appnoticeType=U", UBCommonWebViewActivity.WEB_VIEW_NOTICE);
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            case "EVENT":
                if (!TextUtils.isEmpty(linkUrl)) {
                    String url = linkUrl + "&deviceType=A&imoryId=" + UBUtils.getMyImoryId(mActivity, true);
                    Intent intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.event), url, UBCommonWebViewActivity.WEB_VIEW_EVENT);
                    intent.putExtra("web_view_come_extra", true);
                    return intent;
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            case "HELP":
                if (!TextUtils.isEmpty(linkUrl)) {
                    return UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.setting_advice_title), linkUrl, UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            case "ASET":
                if (!TextUtils.isEmpty(linkUrl)) {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            case "URL":
                if (!TextUtils.isEmpty(linkUrl)) {
                    String url = !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://") ? "http://" + linkUrl : linkUrl;
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            case "APP":
                if (!TextUtils.isEmpty(linkUrl)) {
                    return ScreenNumber.getLaunchIntent(mActivity, linkUrl);
                }
                UBLog.e(LOG_TAG_NEWS, "linkUrl is null or empty... :" + linkUrl);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Runs on the thread pool, next to any load chain, and shows and hides the shared overlay on
     * its own.
     */
    private void requestBannerListDataAsyncTask() {
        new BannerListDataAsyncTask(mActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Entry point for opening a document from the list and from PcwebDataFileInfoAsyncTask. Its
     * arguments come in the order id, name, size.
     */
    protected void startDocViewer(String fileId, String fileName, long fileSize) {
        showUBoxToolDocView(mActivity, fileId, fileName, fileSize);
    }

    /**
     * Shows a choice dialog with one entry, and picking it downloads and opens the file.
     * mPopupOpen drops calls while a dialog is already up. When UBUtils.mUboxServiceEnd11 is set,
     * UBUtils shows its popup instead and the flag is left alone.
     */
    public void showUBoxToolDocView(final Activity activity, final String fileId, final String fileName, final long fileSize) {
        if (UBUtils.mUboxServiceEnd11) {
            UBUtils.showServiceTermination11Popup(activity);
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (mPopupOpen) {
            return;
        }
        mPopupOpen = true;
        list.add(activity.getResources().getText(R.string.ub_doc_etcv).toString());
        CommonDialogListType dialog = new CommonDialogListType(activity, R.string.select_doc_viewer, -1, null, list);
        dialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
            @Override
            public void onItemClick(DialogInterface dialogInterface, int position) {
                // Note the argument order: showCommonDocView takes the name before the id, the
                // reverse of this method.
                showCommonDocView(activity, fileName, fileId, fileSize);
            }

            @Override
            public void onButtonClick(DialogInterface dialogInterface, int which) {
            }
        });
        dialog.show();
        // The listener is attached after show(); it still resets mPopupOpen on whichever dismiss
        // comes later.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mPopupOpen = false;
            }
        });
    }

    /**
     * Passes the name and then the id as the task's String params. ViewDocuAsyncTask reads
     * params[0] as the name and params[1] as the id, so the two orders must stay in step.
     */
    public void showCommonDocView(Context context, String fileName, String fileId, long fileSize) {
        new ViewDocuAsyncTask(context, fileSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fileName, fileId});
    }

    /**
     * Makes the overlay visible, focusable and clickable, so it takes the touches meant for the
     * list beneath it. Every load step and file-info task calls this in onPreExecute and
     * hideLoadingProgress in onPostExecute. The view is shared, so any hide call removes it.
     */
    private void showLoadingProgressWithTouchLock() {
        if (mNewsLoadingProgress != null) {
            mNewsLoadingProgress.setVisibility(View.VISIBLE);
            mNewsLoadingProgress.setFocusable(true);
            mNewsLoadingProgress.setFocusableInTouchMode(true);
            mNewsLoadingProgress.setClickable(true);
        }
    }

    /**
     * Only hides the view. A GONE view receives no touches, so the focus and click flags set when
     * it was shown need no reset.
     */
    private void hideLoadingProgress() {
        if (mNewsLoadingProgress != null) {
            mNewsLoadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the shown-tab work of tabVisibleHint when the fragment resumes with the news tab
     * current: the tab-visible preference and the badge reset. The CMD_NEWS_HOME log goes out on
     * every resume, visible or not, and the adapter is refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        UBLog.d(LOG_TAG_NEWS, "onResume()");
        if (mIsVisible) {
            UBLog.d(LOG_TAG_NEWS, "소식 탭이 보여지는 상태(onResume)");
            UBPrefPhoneShared.setNewsTabVisible(mActivity, true);
            UBUtils.sendBadgeCount(mActivity, 0);
        }
        UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_HOME);
        if (mFragmentLayout != null) {
            mFragmentLayout.refreshNewsAdapter();
        }
    }

    /**
     * If the news tab was shown, the check time is saved. mDataList is then emptied, the upload DB
     * manager is stopped with its listeners removed, the receiver is unregistered and the field
     * set to null so that it is never unregistered twice, and finally the layout wrapper is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UBLog.d(LOG_TAG_NEWS, "onDestroy()");
        if (mIsVisible) {
            UBLog.d(LOG_TAG_NEWS, "소식탭에서 앱 종료");
            UBPrefPhoneShared.setNewsTabVisible(mActivity, false);
            UBPrefPhoneShared.setNewsFileCheckTime(mActivity, System.currentTimeMillis());
        }
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mNewsUploadDBMgr != null) {
            mNewsUploadDBMgr.stopUpdateUploadDB();
            mNewsUploadDBMgr.setOnResultListener(null);
            mNewsUploadDBMgr.setOnDetailResultListener(null);
            mNewsUploadDBMgr.setOnMediaScanResultListener(null);
            mNewsUploadDBMgr = null;
        }
        if (mBroadcastReceiver != null) {
            if (mActivity != null) {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            }
            mBroadcastReceiver = null;
        }
        if (mFragmentLayout != null) {
            mFragmentLayout.destroy();
        }
    }

    /**
     * Maps server type names to file type codes: "photo" gives 1, "movie" 2, "music" 4 and
     * "document" 8. Any other value, null included, gives 0, because each comparison calls equals
     * on the literal.
     */
    public static int convertFileType(String type) {
        return "photo".equals(type) ? 1 : "movie".equals(type) ? 2 : "music".equals(type) ? 4 : "document".equals(type) ? 8 : 0;
    }

    /**
     * Formats a millisecond time in the device's default time zone as month.day, AM or PM, hour
     * and zero-padded minute. A time of zero or below gives an empty string. Calendar.HOUR runs
     * from 0 to 11, so 14:05 shows as PM 2:05 and 12:05 as PM 0:05.
     */
    public static String convertTime(long time) {
        String result = "";
        if (time > 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            String amPm = calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            result = String.format("%02d.%02d %s %d:%02d", month, day, amPm, hour, minute);
        }
        return result;
    }

    /**
     * Date only, as a four-digit year, a month and a day joined by dots, each zero padded. A time
     * of zero or below gives an empty string.
     */
    public static String convertTime2(long time) {
        String result = "";
        if (time > 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            result = String.format("%04d.%02d.%02d", year, month, day);
        }
        return result;
    }

    /**
     * Year-first form of convertTime with the same 0 to 11 hour, so 12:30 shows as PM 0:30. A time
     * of zero or below gives an empty string.
     */
    public static String convertTime3(long time) {
        String result = "";
        if (time > 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            String amPm = calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            result = String.format("%04d.%02d.%02d %s %d:%02d", year, month, day, amPm, hour, minute);
        }
        return result;
    }

    /**
     * Uses Korean date words and a 12-hour clock. Only the afternoon zero hour is changed, so
     * 12:30 gives PM 12:30 while 00:30 stays AM 0:30. A time of zero or below gives an empty
     * string.
     */
    public static String convertTime4(long time) {
        String result = "";
        if (time > 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            String amPm;
            if (calendar.get(Calendar.AM_PM) == 0) {
                amPm = "AM";
            } else {
                amPm = "PM";
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            //오후 0시는 12시로 표시한다.
            int displayHour = hour == 0 && amPm.equalsIgnoreCase("PM") ? 12 : hour;
            result = String.format("%04d년 %02d월 %02d일 %s %d:%02d", year, month, day, amPm, displayHour, minute);
        }
        return result;
    }

    /**
     * Sets the switch from the stored use-button state, together with the bottom-area type from
     * checkCurBottomAreaType. It is called when the tab becomes shown and when an auto upload
     * starts or ends.
     */
    private void checkBackupSetting() {
        boolean autoBackupUseBtnState = UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity);
        int bottomAreaType = checkCurBottomAreaType();
        if (mFragmentLayout != null) {
            if (autoBackupUseBtnState) {
                mFragmentLayout.backupSwitchBtnOn(bottomAreaType);
            } else {
                mFragmentLayout.backupSwitchBtnOff(bottomAreaType);
            }
        }
    }

    //자동백업 설정과 현재 상태로 하단 영역 타입을 구한다.
    private int checkCurBottomAreaType() {
        // Order of checks: a running backup service with a non-zero state gives TYPE_4 whatever
        // the settings. Otherwise, if the stored backup network type is not STATUS_4G, a current
        // network type other than STATUS_WIFI gives TYPE_2. In both network branches, a charging
        // requirement without a plugged battery gives TYPE_3. Every other case is TYPE_1.
        boolean serviceRunning = UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName());
        int type = NEWS_BOTTOM_AREA_TYPE_1;
        // A service state of 0 counts as idle even while the service is running, so the settings
        // checks below decide the type in that case.
        if (serviceRunning && UBCurAutoBackupService.getAutoBackupServiceState() != 0) {
            type = NEWS_BOTTOM_AREA_TYPE_4;
            UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_4(자동백업중..)");
        } else if (UBPrefPhoneShared.getAutoBackupNetworkType(mActivity) != AgStatusInfo.STATUS_4G) {
            if (UBPrefPhoneShared.getCurNetworkType(mActivity) != AgStatusInfo.STATUS_WIFI) {
                UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_2(설정 LTE OFF, 현상태 WIFI OFF)");
                type = NEWS_BOTTOM_AREA_TYPE_2;
            } else if (UBPrefPhoneShared.getAutoBackupCharging(mActivity)) {
                if (AgStatusInfo.isBatteryPlugged(mActivity)) {
                    UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_1(설정 LTE OFF,충전중 ON, 현상태 WIFI ON,충전중 ON)");
                } else {
                    UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_3(설정 LTE OFF,충전중 ON, 현상태 WIFI ON,충전중 OFF)");
                    type = NEWS_BOTTOM_AREA_TYPE_3;
                }
            } else {
                UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_1(설정 LTE OFF,충전중 OFF, 현상태 WIFI ON)");
            }
        } else if (UBPrefPhoneShared.getAutoBackupCharging(mActivity)) {
            if (AgStatusInfo.isBatteryPlugged(mActivity)) {
                UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_1(설정 LTE ON,충전중 ON, 현상태 충전중 ON)");
            } else {
                UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_3(설정 LTE ON,충전중 ON, 현상태 충전중 OFF)");
                type = NEWS_BOTTOM_AREA_TYPE_3;
            }
        } else {
            UBLog.d(LOG_TAG_NEWS, "자동백업 설정 타입 : NEWS_BOTTOM_AREA_TYPE_1(설정 LTE ON,충전중 OFF)");
        }
        return type;
    }

    /**
     * Handles a tap on the backup switch, where used is the state the user asks for. settingType
     * is worked out before any setting changes and is reused in the dialog callbacks. Every path
     * calls sendSwitchBtnEnable, which queues setSwitchClickable(true) for 1000 ms later.
     */
    private void onBackupProcess(boolean used) {
        final int settingType = checkCurBottomAreaType();
        UBLog.d(LOG_TAG_NEWS, "NEWS BOTTOM AREA TYPE : " + settingType);
        if (used) {
            // Turning on while the stored network type is STATUS_4G asks for confirmation first. OK
            // enables backup and turns the switch on; cancel sets the switch back to off.
            if (UBPrefPhoneShared.getAutoBackupNetworkType(mActivity) == AgStatusInfo.STATUS_4G) {
                if (mLteCheckDialog != null) {
                    mLteCheckDialog = null;
                }
                mLteCheckDialog = new UBCommonDialogTextType(mActivity, R.string.change_id_popup_title,
                        new int[]{R.string.common_dialog_button_ok});
                mLteCheckDialog.addTextView(getResources().getString(R.string.ub_setting_auto_backup_data_toast_msg));
                mLteCheckDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button acts. It writes the enable settings and then shows
                        // the switch as on, while a back press goes through the cancel listener
                        // and shows it as off.
                        if (which == R.string.common_dialog_button_ok) {
                            onBackupOffOnProcess(mActivity);
                            if (mFragmentLayout != null) {
                                mFragmentLayout.backupSwitchBtnOn(settingType);
                            }
                            if (mLteCheckDialog != null) {
                                mLteCheckDialog.dismiss();
                            }
                        }
                    }
                });
                mLteCheckDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mFragmentLayout != null) {
                            mFragmentLayout.backupSwitchBtnOff(settingType);
                        }
                        if (mLteCheckDialog != null) {
                            mLteCheckDialog.dismiss();
                        }
                    }
                });
                mLteCheckDialog.show();
                sendSwitchBtnEnable();
                return;
            }
            onBackupOffOnProcess(mActivity);
            if (mFragmentLayout != null) {
                mFragmentLayout.backupSwitchBtnOn(settingType);
            }
            sendSwitchBtnEnable();
        } else {
            // Turning backup off while one is running asks first. The button
            // ub_file_send_cancel_popup_btn_cancel turns it off. The other button and a back press
            // keep it on by broadcasting SETTING_CHECKED with EXTRA_SETTING_FILETYPE_CHANGE true
            // and showing the switch in TYPE_4.
            if (UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName())
                    && UBCurAutoBackupService.getAutoBackupServiceState() != 0) {
                final UBCommonDialogTextType textDialog = new UBCommonDialogTextType(mActivity,
                        R.string.ub_file_send_cancel_popup_title,
                        new int[]{R.string.ub_file_send_cancel_popup_btn_cancel,
                                R.string.ub_file_send_cancel_popup_btn_doing});
                textDialog.addTextView(getResources().getString(R.string.ub_file_send_backup_cancel_msg));
                textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.string.ub_file_send_cancel_popup_btn_cancel: {
                                onBackupOnOffProcess(mActivity);
                                if (mFragmentLayout != null) {
                                    mFragmentLayout.backupSwitchBtnOff(settingType);
                                }
                                textDialog.dismiss();
                                break;
                            }
                            case R.string.ub_file_send_cancel_popup_btn_doing: {
                                Intent intent = new Intent();
                                intent.setPackage("lg.uplusbox");
                                intent.setAction("lg.agent.phone.SETTING_CHECKED");
                                intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
                                mActivity.sendBroadcast(intent);
                                if (mFragmentLayout != null) {
                                    mFragmentLayout.backupSwitchBtnOn(NEWS_BOTTOM_AREA_TYPE_4);
                                }
                                textDialog.dismiss();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                textDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.setPackage("lg.uplusbox");
                        intent.setAction("lg.agent.phone.SETTING_CHECKED");
                        intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
                        mActivity.sendBroadcast(intent);
                        if (mFragmentLayout != null) {
                            mFragmentLayout.backupSwitchBtnOn(NEWS_BOTTOM_AREA_TYPE_4);
                        }
                        textDialog.dismiss();
                    }
                });
                textDialog.show();
                sendSwitchBtnEnable();
                return;
            }
            // With no backup running, the switch turns off at once, without a dialog.
            onBackupOnOffProcess(mActivity);
            if (mFragmentLayout != null) {
                mFragmentLayout.backupSwitchBtnOff(settingType);
            }
            sendSwitchBtnEnable();
        }
    }

    //자동백업 끄기
    private void onBackupOnOffProcess(Context context) {
        // Shows BackupPopupActivity with type 2, stores the switch state as off and broadcasts
        // SETTING_CHECKED, restricted to this app's package, with EXTRA_SETTING_FILETYPE_CHANGE
        // false.
        showBackupPopup(false);
        Intent intent = new Intent();
        intent.setPackage("lg.uplusbox");
        intent.setAction("lg.agent.phone.SETTING_CHECKED");
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(context, true);
        UBPrefPhoneShared.setAutoBackupUseBtnState(context, false, true);
        intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
        context.sendBroadcast(intent);
    }

    //자동백업 켜기, 처음 켜는 경우 기본 설정을 저장한다.
    private void onBackupOffOnProcess(Context context) {
        // The popup opens before any setting is written, and the broadcast at the end tells
        // listeners in this package to read the new values.
        showBackupPopup(true);
        Intent intent = new Intent();
        intent.setPackage("lg.uplusbox");
        intent.setAction("lg.agent.phone.SETTING_CHECKED");
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(context, true);
        // getAutoBackupUseBtnOn stays false until this method sets it at the end, so these
        // defaults are written only on the first enable. They are: file type raised by 3, network
        // type STATUS_WIFI, charging required, folders limited to DCIM, standard time 0.
        if (!UBPrefPhoneShared.getAutoBackupUseBtnOn(context)) {
            UBPrefPhoneShared.setAutoBackupFileType(context, UBPrefPhoneShared.getAutoBackupFileType(context) + 3);
            UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(context, true);
            UBPrefPhoneShared.setAutoBackupNetworkType(context, AgStatusInfo.STATUS_WIFI);
            UBPrefPhoneShared.setAutoBackupCharging(context, true);
            // Only DCIM folders are kept. A path under INTERNAL_ROOT_PATH stays only if it is
            // under INTERNAL_ROOT_PATH plus /DCIM, and any other path stays if it contains /DCIM
            // anywhere. Example: with three stored paths, two of them DCIM folders, two are saved
            // and the all-select flag becomes false. A null path array skips this step.
            String[] allFolderPath = UBPrefPhoneShared.getAutoBackupAllFolderPath(context);
            if (allFolderPath != null) {
                ArrayList<String> list = new ArrayList<>();
                final int length = allFolderPath.length;
                for (int i = 0; i < length; i++) {
                    if (allFolderPath[i].contains(UBAutoBackupFolderListManager.INTERNAL_ROOT_PATH)) {
                        if (allFolderPath[i].contains(UBAutoBackupFolderListManager.INTERNAL_ROOT_PATH + "/DCIM")) {
                            list.add(allFolderPath[i]);
                        }
                    } else if (allFolderPath[i].contains("/DCIM")) {
                        list.add(allFolderPath[i]);
                    }
                }
                UBPrefPhoneShared.setAutoBackupFolderPath(context, list);
                if (UBPrefPhoneShared.getAutoBackupAllFolderPath(context).length > list.size()) {
                    UBPrefPhoneShared.setAutoBackupAllSelectCheck(context, false);
                } else {
                    UBPrefPhoneShared.setAutoBackupAllSelectCheck(context, true);
                }
            }
            UBPrefPhoneShared.setAutoBackupStandardTime(context, 0L);
            UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(context, 0);
        } else {
            // On later enables, a stored file type of 0 becomes 3, and any other value is kept as
            // it is.
            int fileType = UBPrefPhoneShared.getAutoBackupFileType(context);
            if (fileType == 0) {
                fileType += 3;
                UBPrefPhoneShared.setAutoBackupFileType(context, fileType);
            }
        }
        UBPrefPhoneShared.setAutoBackupUseBtnOn(context, true);
        UBPrefPhoneShared.setAutoBackupUseBtnState(context, true, true);
        intent.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
        context.sendBroadcast(intent);
    }

    /**
     * KEY_POPUP_TYPE is 1 for on and 2 for off. startActivity is called on the fragment, so the
     * fragment has to be attached when a switch action runs.
     */
    private void showBackupPopup(boolean on) {
        Intent intent = new Intent(mActivity, BackupPopupActivity.class);
        if (on) {
            intent.putExtra("KEY_POPUP_TYPE", 1);
        } else {
            intent.putExtra("KEY_POPUP_TYPE", 2);
        }
        startActivity(intent);
    }

    /**
     * Runs on the looper mHandler was built with. SWITCH_CLICK makes the switch clickable again,
     * and BACKUP_FILE_COUNT starts the count task. It returns true for every message, so nothing
     * falls through to Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NEWS_HANDLE_MSG_SWITCH_CLICK:
                if (mFragmentLayout != null) {
                    mFragmentLayout.setSwitchClickable(true);
                    UBLog.e(LOG_TAG_NEWS, "스위치 클릭 해제");
                }
                break;
            case NEWS_HANDLE_MSG_BACKUP_FILE_COUNT:
                requestBackupFileTotalCount();
                break;
            default:
                break;
        }
        return true;
    }

    private void sendSwitchBtnEnable() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(NEWS_HANDLE_MSG_SWITCH_CLICK, 1000L);
        }
    }

    /**
     * Queues the count for 1500 ms later through handleMessage, whereas
     * requestBackupFileTotalCount starts it at once.
     */
    private void requestBackupFileCount() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(NEWS_HANDLE_MSG_BACKUP_FILE_COUNT, 1500L);
        }
    }

    /**
     * Runs NewContents.request on the thread pool. mBackupCountListener is the listener that
     * init() set on mNewContents.
     */
    private void requestBackupFileTotalCount() {
        new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UBLog.d(LOG_TAG_NEWS, "onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UBLog.d(LOG_TAG_NEWS, "onCreate()");
    }

    @Override
    public void onStart() {
        super.onStart();
        UBLog.d(LOG_TAG_NEWS, "onStart()");
    }

    /**
     * Dismisses the LTE confirmation so it does not stay over a paused screen. If the news tab was
     * current, the tab-visible preference stays true and the NEW icons are cleared in memory.
     */
    @Override
    public void onPause() {
        super.onPause();
        UBLog.d(LOG_TAG_NEWS, "onPause()");
        if (mLteCheckDialog != null && mLteCheckDialog.isShowing()) {
            mLteCheckDialog.dismiss();
        }
        if (mIsVisible) {
            UBLog.d(LOG_TAG_NEWS, "소식 탭이 안보여지는 상태(onPause)이나 재진입시 뱃지가 보여지면 안됨");
            UBPrefPhoneShared.setNewsTabVisible(mActivity, true);
            removeNewIcon();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        UBLog.d(LOG_TAG_NEWS, "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UBLog.d(LOG_TAG_NEWS, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UBLog.d(LOG_TAG_NEWS, "onDetach()");
    }

    /**
     * Nothing is saved here; after re-creation, onActivityCreated reloads the list from the DB for
     * a logged-in user, subject to requestNewFileData's checks.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UBLog.d(LOG_TAG_NEWS, "onSaveInstanceState()");
    }

    //자동백업 대상파일 개수 요청
    private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {
        /**
         * Does nothing when the user's imory id is empty. The pre and post hooks are empty, so no
         * overlay is shown for this request.
         */
        @Override
        protected Object doInBackground(Object... params) {
            String myImoryId = UBUtils.getMyImoryId(mActivity, true);
            if (!TextUtils.isEmpty(myImoryId)) {
                UBLog.e(LOG_TAG_NEWS, "자동백업 대상파일 개수 요청");
                mNewContents.setImoryID(myImoryId);
                mNewContents.request();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

    //문서 파일을 다운로드 후 뷰어로 연다.
    private class ViewDocuAsyncTask extends AsyncTask<String, Object, String> implements UBUtils.ThreadIsLive {
        /**
         * Set by destroy(), which also cancels the task. It is checked before the download starts
         * and in onPostExecute, and isLive exposes it.
         */
        private boolean mIsDestroyed;
        private Context mContext;
        /**
         * The expected file size, passed to the download as a string.
         */
        private long mSize;

        public ViewDocuAsyncTask(Context context, long size) {
            this.mContext = context;
            this.mSize = size;
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the file name and params[1] the file id, as showCommonDocView builds
            // them.
            String fileName = params[0];
            String fileId = params[1];
            // Asks for the download info. A failed request, a non-success code or unmounted
            // external storage returns null, which onPostExecute shows as the SD card error toast.
            UBMNetworkResp ubMNetworkResp = UBMiContents.getInstance(mContext)
                    .getV2FilesInfoDownload(2, null, Long.valueOf(fileId), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
            if (ubMNetworkResp == null || ubMNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                return null;
            }
            UBMiScnFilesInfosDownloadDataSet ubDataSet = (UBMiScnFilesInfosDownloadDataSet) ubMNetworkResp.getDataSet();
            if (ubDataSet == null || ubDataSet.getCode() != UBMiHost.RES_SUCCESS
                    || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }

            String filePath = "";
            try {
                String folderPath;
                // From API level R onward the folder sits under the public Downloads directory;
                // older versions use the external storage root. Both paths end in
                // /UplusBox/.temp/docview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath() + "/UplusBox/.temp/docview";
                } else {
                    folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.temp/docview";
                }
                File folder = new File(folderPath);
                // A plain file that has the folder's name is removed, and the folder's old
                // contents are deleted, so after mkdirs the folder holds only the file about to be
                // downloaded.
                if (folder.exists() && folder.isFile()) {
                    folder.delete();
                }
                UBUtils.deleteSubFiles(folderPath);
                folder.mkdirs();
                filePath = folderPath + "/" + fileName;
                // This check runs after the folder setup and before the download. A destroy after
                // this point affects only onPostExecute.
                if (mIsDestroyed || isCancelled()) {
                    return null;
                }
                UBInfraSecurityDownloadDataSet downloadDataSet = new UBInfraSecurityDownloadDataSet(ubDataSet.getDownloadServerUrl(),
                        filePath, String.valueOf(mSize), ubDataSet.getNonce(), fileId, ubDataSet.getTraceId(), "DL");
                // A completed download is passed to MediaScanner. Otherwise any partial file at
                // filePath is deleted.
                if (UBUtils.downloadFile(mContext, downloadDataSet) == UBUtils.DOWNLOAD_COMPLETE) {
                    new MediaScanner(mContext, filePath).start();
                } else {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                if (UBUtils.LOG_EXCEPTION) {
                    e.printStackTrace();
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            hideLoadingProgress();
            if (mIsDestroyed || isCancelled()) {
                return;
            }
            if (result == null) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    File file = new File(result);
                    // The extension is the text after the last dot, lower-cased, so "Report.PDF"
                    // gives "pdf". MimeTypeMap answers first, and UBUtils.getMimeTypeFromExtension
                    // covers extensions it doesn't know.
                    String extension = result.substring(result.lastIndexOf('.') + 1).toLowerCase();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mimeType = mimeTypeMap.hasExtension(extension) ? mimeTypeMap.getMimeTypeFromExtension(extension)
                            : UBUtils.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD_VIEWER);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.mymedia_docu_no_viwer), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    if (UBUtils.LOG_EXCEPTION) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        public void destroy() {
            mIsDestroyed = true;
            cancel(true);
        }

        @Override
        public boolean isLive() {
            return !mIsDestroyed;
        }

        @Override
        public void setProgress(long current, long total, long speed) {
        }
    }

    /**
     * Callbacks from UBNewsFragmentLayout into the fragment. The bodies are empty, so an instance
     * overrides only what it needs. The one instance here, mFragmentLayoutListener, overrides all
     * seven.
     */
    public abstract class onNewsFragmentLayoutListener {
        public void onNewsLongClickEvent(int index) {
        }

        public void onNewsIconRefreshEvent(int type) {
        }

        public void onNewsDocViewerEvent(String docFileId, String docFileName, long docFileSize) {
        }

        public void onNewsBannerClickEvent() {
        }

        public void onNewsBackupBtnClickEvent(boolean used) {
        }

        public void onNewsPcwebImgClickEvent(UBNewsListItem item, int type) {
        }

        public void onNewsPhotoCleanClickEvent(UBNewsListItem item) {
        }
    }

    /**
     * Opens the login screen when the logout layout is tapped; resId is only logged. CLEAR_TOP
     * together with SINGLE_TOP reuses a login activity already in the task, clearing those above
     * it, instead of stacking another.
     */
    private UBHomeMainActivity.ActivityClickListener logoutClickListener = new UBHomeMainActivity.ActivityClickListener() {
        @Override
        public void onClickListener(int resId) {
            UBLog.d(LOG_TAG_NEWS, "login result resId : " + resId);

            Intent intent = new Intent(mActivity, UBSelectLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, NEWS_REQUEST_CODE_LOGIN);
        }
    };

    /**
     * Dispatches the actions registered in onActivityCreated. mIsAcceptedPermission, from the base
     * class, must be true or every broadcast is ignored. The receiver runs on the main thread, so
     * the AsyncTasks it starts are executed from there, as AsyncTask requires.
     */
    private BroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            super.onReceive(context, data);
            if (context == null || data == null) {
                return;
            }

            String action = data.getAction();
            if (action == null || !mIsAcceptedPermission) {
                return;
            }

            // Login and logout share one branch and are told apart by the login state at the
            // moment the broadcast arrives.
            if ("LoginActivity.LOGIN_RESULT".equals(action) || "LoginActivity.LOGOUT".equals(action)) {
                if (UBUtils.isUBoxLogin(context)) {
                    if (UBPrefPhoneShared.getNewsBannerVisible(mActivity)) {
                        requestBannerListDataAsyncTask();
                    }
                    setLogoutLayoutVisible(true);
                    requestBackupFileTotalCount();
                    //로그인 성공시 정보 재구성 요청을 한다.
                    if (mNewsUploadDBMgr != null) {
                        // The overlay shown here stays until a hideLoadingProgress call, such as
                        // the one in mMediascanResultListener.
                        showLoadingProgressWithTouchLock();
                        UBLog.d("send_backup", "UBNewsFragment onReceive(), call updateUploadDBData()");
                        mNewsUploadDBMgr.updateUploadDBData(false);
                    }
                } else {
                    // On logout the list empties in memory and in the layout, while the DB rows
                    // stay.
                    setLogoutLayoutVisible(false);
                    if (mFragmentLayout != null) {
                        mDataList.clear();
                        mFragmentLayout.removeAllData();
                        mFragmentLayout.refreshNewsAdapter();
                    }
                }

            } else if ("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START".equals(action)) {
                checkBackupSetting();
            } else if ("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END".equals(action) ||
                    "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END".equals(action)) {
                checkBackupSetting();
                requestBackupFileTotalCount();
            } else if (NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH.equals(action)) {
                // Skipped while any BackupDataAsyncTask that has been built has not yet finished,
                // whether it came from this broadcast or from a chain.
                if (!isRequestBackupDataDoing) {
                    requestBackupDataAsyncTask();
                }
            } else if (NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH.equals(action)) {
                // This path starts the full chain directly, without requestNewFileData's alarm
                // check or its isRequestData flag.
                if (!isRequestNewFileDataDoing) {
                    isRequestNewFileDataDoing = true;
                    requestNewsFileListDataAsyncTask();
                }
            } else if (NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH.equals(action)) {
                // Each broadcast from here down starts a chain at its own step; every such chain
                // ends in BackupDataAsyncTask.
                requestDuplicateFileDataAsyncTask();
            } else if (NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH.equals(action)) {//자동백업 폰용량부족 시그널
                requestPhoneStorageFullDataAsyncTask();
            } else if (NEWS_INTENT_ACTION_ENCODING_COMPLETION_DB_REFRESH.equals(action)) {//인코딩 완료 시그널
                requestEncodingCompletionDataAsyncTask();
            } else if (NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP.equals(action)) {
                requestSmartAutoBackupCompleteTask();
            } else if (NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP.equals(action)) {
                requestSmartAppsAutoBackupCompleteTask();
            } else if (NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP_STORAGE_FULL.equals(action)) {
                requestSmartAppsAutoBackupStorageFullTask();
            } else if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(action)) {
                int plugged = data.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // plugged 1: Power source is an AC charger.
                //         2: Power source is a USB port.
                //         4: Power source is wireless.
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                        plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                        plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    //충전중
                    if (mFragmentLayout != null) {
                        mFragmentLayout.refreshBatteryState(true);
                    }

                } else {
                    //충전중이 아님
                    UBLog.d(null, "충전중 아님");
                    if (mFragmentLayout != null) {
                        mFragmentLayout.refreshBatteryState(false);
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                // Without EXTRA_NETWORK_INFO nothing is updated. A CONNECTED state passes the
                // network type to the layout.
                NetworkInfo info = data.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                if (info == null) {
                    return;
                }

                NetworkInfo.State state = info.getState();
                UBLog.d(null, "NetworkInfo state: " + state + " type: " + info.getType());

                if (state == NetworkInfo.State.CONNECTED) {//접속
                    if (mFragmentLayout != null) {
                        mFragmentLayout.refreshNetWorkState(info.getType());
                    }

                } else if (state == NetworkInfo.State.DISCONNECTED) {//접속 해제

                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:

                            break;
                        case ConnectivityManager.TYPE_WIFI:

                            break;
                    }
                }
            }

        }
    };

    /**
     * End step of every load chain and the one place that passes mDataList to the layout, so no
     * reload appears on screen until it finishes. Its onPostExecute also clears isRequestData,
     * which lets requestNewFileData start a new chain.
     */
    class BackupDataAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public BackupDataAsyncTask(Context context) {
            this.context = context;
            // Set in the constructor, on the main thread, so the receiver's check sees it from the
            // moment the task is built.
            isRequestBackupDataDoing = true;

            UBLog.d(LOG_TAG_NEWS, "request BackupDataAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Order matters here. The BACKUP items are reloaded first. Then the whole list is
            // sorted newest first and trimmed to the limit, so the oldest groups are the ones
            // removed. Only the surviving items get thumbnails and image types.
            clearDataWithType(NEWS_DATA_TYPE_BACKUP);
            dataList = requestBackupCompletedData(context);
            mDataList.addAll(dataList);
            reArrangeDataList();
            removeOverItem(context);
            //미디어 디비를 읽어서 썸네일을 읽어와서 설정한다.
            makeVideoThumbnail();
            //각 리스트 데이터의 이미지 타입을 구한다.
            setDataListImgType();

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            UBLog.d(LOG_TAG_NEWS, "completed BackupDataAsyncTask");
            hideLoadingProgress();
            // Cleared even when this task came from a broadcast rather than from
            // requestNewFileData.
            isRequestData = false;
            isRequestBackupDataDoing = false;

            // setNewsList receives mDataList itself, and the refresh then shows the sorted,
            // trimmed list.
            if (mFragmentLayout != null && mActivity != null) {
                mFragmentLayout.setNewsList(mDataList);
                mFragmentLayout.refreshNewsAdapter();
            }
        }
    }

    //클라우드파일 요청
    class NewsFileListDataAsyncTask extends AsyncTask<Object, Object, Object> {
        /**
         * First step of the load chain. It reloads the FILE items and hands on to
         * PcwebUploadDataAsyncTask.
         */
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public NewsFileListDataAsyncTask(Context context) {
            this.context = context;
            // Set here as well as in the receiver, so a chain started by requestNewFileData also
            // blocks NEW_FILE_DB_REFRESH until this step ends.
            isRequestNewFileDataDoing = true;
            UBLog.d(LOG_TAG_NEWS, "request NewsFileListDataAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Replaces the FILE items only; the other types keep their old items until their own
            // steps run later in the chain.
            clearDataWithType(NEWS_DATA_TYPE_FILE);
            dataList = requestNewsFileListData(context);
            mDataList.addAll(dataList);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();
            isRequestNewFileDataDoing = false;
            // Start of the load chain: NewsFile, PcwebUpload, PhotoClean, CloudStorageFull,
            // DuplicateFile, PhoneStorageFull, EncodingCompletion, AutoBackupComplete, BackupData.
            // Each step starts the next one from onPostExecute, so a step begins only after the
            // previous one has ended. All steps run on NEWS_LOAD_EXECUTOR, so the steps of chains
            // that refreshes start never change mDataList at the same time. Reordering the steps
            // changes which types are present when BackupData sorts and trims.
            requestPcwebUploadDataAsyncTask();
        }
    }

    /**
     * Called by mNewsUploadDBMgr with a scan result. It hides the overlay and asks for a reload
     * through requestNewFileData, which on its first run only registers the alarm.
     */
    private UploadDBMgr.OnMediaScanResultListener mMediascanResultListener = new UploadDBMgr.OnMediaScanResultListener() {
        @Override
        public void onMediaScanResult(int result) {
            hideLoadingProgress();
            requestNewFileData();
        }
    };

    private onNewsFragmentLayoutListener mFragmentLayoutListener = new onNewsFragmentLayoutListener() {
        @Override
        public void onNewsLongClickEvent(int index) {
            super.onNewsLongClickEvent(index);
            // A long press opens the delete confirmation for that row index.
            runDeletePopup(index);
        }

        @Override
        public void onNewsIconRefreshEvent(int type) {
            super.onNewsIconRefreshEvent(type);
            // Only NEWS_EVENT_TYPE_NEW_ICON_VISIBLE is handled: the flags are cleared first, then
            // the adapter redraws.
            if (type == NEWS_EVENT_TYPE_NEW_ICON_VISIBLE) {
                removeNewIcon();
                if (mFragmentLayout != null) {
                    mFragmentLayout.refreshNewsAdapter();
                }
            }
        }

        @Override
        public void onNewsDocViewerEvent(String docFileId, String docFileName, long docFileSize) {
            super.onNewsDocViewerEvent(docFileId, docFileName, docFileSize);
            startDocViewer(docFileId, docFileName, docFileSize);
        }

        @Override
        public void onNewsBannerClickEvent() {
            super.onNewsBannerClickEvent();
            UBLog.d(LOG_TAG_NEWS, "Banner 클릭 이벤트 처리");
            if (mBannerData != null) {
                Intent intent = null;
                // ASETOUT builds no Intent and hands the banner's URLs and install image to
                // UBUtils.launchOrInstallApp. Every other link type goes through getMainAdAction,
                // and a null result there does nothing.
                if ("ASETOUT".equals(mBannerData.getLinkType())) {
                    UBUtils.launchOrInstallApp(mActivity, mBannerData.getExecuteUrl(), mBannerData.getPlayStoreUrl(),
                            mBannerData.getUStoreUrl(), mBannerData.getInstallImg());
                } else {
                    intent = getMainAdAction(mBannerData.getLinkType(), mBannerData.getLinkUrl(), -1);
                }
                if (intent != null) {
                    mActivity.startActivity(intent);
                }
            }
        }

        @Override
        public void onNewsBackupBtnClickEvent(boolean used) {
            super.onNewsBackupBtnClickEvent(used);
            onBackupProcess(used);
        }

        @Override
        public void onNewsPcwebImgClickEvent(UBNewsListItem item, int type) {
            super.onNewsPcwebImgClickEvent(item, type);
            onPcWebImgClick(item, type);
        }

        @Override
        public void onNewsPhotoCleanClickEvent(UBNewsListItem item) {
            super.onNewsPhotoCleanClickEvent(item);
            onPhotoCleanImgClick(item);
        }
    };

    /**
     * Built in a field initialiser with this fragment as its Callback, so it uses the Looper of
     * the thread that constructs the fragment and delivers messages to handleMessage.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Only backupTargetCount is stored, in preferences; the per-type counts are only logged. The
     * bottom area is then redrawn with the current area type and switch state.
     */
    private NewContents.OnNewContentsListener mBackupCountListener = new NewContents.OnNewContentsListener() {
        @Override
        public void onNewCount(int photoCount, int videoCount, int musicCount, int docCount, int backupTargetCount) {
            int type = checkCurBottomAreaType();
            boolean autoBackupUseBtnState = UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity);
            UBLog.e(LOG_TAG_NEWS, "backup file - photo : " + photoCount + ", video : " + videoCount + ", music : " + musicCount
                    + ", doc : " + docCount + ", total : " + (photoCount + videoCount + musicCount + docCount)
                    + ", backupTargetCnt : " + backupTargetCount + ", type : " + type);
            UBPrefPhoneShared.setBackupTargetFileTotalCount(mActivity, backupTargetCount);
            if (mFragmentLayout != null) {
                mFragmentLayout.setBottomSettingArea(type, autoBackupUseBtnState);
            }
        }
    };

    //배너 정보 요청
    class BannerListDataAsyncTask extends AsyncTask<Object, Object, Object> {

        Context context;

        public BannerListDataAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request Banner List");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {

            // Fetches the main-ad list. A failed request or a non-success code leaves mBannerData
            // and isExistBanner as they were.
            UBMNetworkResp ubMNetworkResp = UBMsContents.getInstance(mActivity).getNoticeListMainAd(2, null, "PASS");

            if (ubMNetworkResp == null || ubMNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                return null;
            }

            UBMsArrayListDataSet ubDataSet = (UBMsArrayListDataSet) ubMNetworkResp.getDataSet();
            if (ubDataSet == null || ubDataSet.getCode() != UBMsHost.RES_SUCCESS) {
                return null;
            }

            ArrayList<UBMsUBoxNoticeListMainAdInfoSet> list = ubDataSet.getList();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    // Every entry with the NEWS position overwrites mBannerData, so the last such
                    // entry wins.
                    for (int i = 0; i < size; i++) {
                        UBMsUBoxNoticeListMainAdInfoSet info = list.get(i);
                        if (info != null && BANNER_POSITION_PARAM_VALUE.equals(info.getPosition())) {
                            isExistBanner = true;
                            mBannerData = list.get(i);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();
            UBLog.d(LOG_TAG_NEWS, "response Banner List , isExistBanner : " + isExistBanner);
            String str = null;
            if (mBannerData != null) {
                str = mBannerData.getTitle();
            }

            // When no banner is found, the area is hidden and mBannerData is dropped, so banner
            // clicks then do nothing.
            if (isExistBanner) {
                mFragmentLayout.setBannerAreaVisible(true, str);
            } else {
                mFragmentLayout.setBannerAreaVisible(false, str);
                mBannerData = null;
            }
        }
    }

    /**
     * Sixth step of the full chain. It removes PHONE_STORAGE_FULL items and adds none, so no item
     * of that type is left in mDataList afterward; it then starts EncodingCompletionAsyncTask.
     */
    class PhoneStorageFullAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public PhoneStorageFullAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request PhoneStorageFullAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_PHONE_STORAGE_FULL);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestEncodingCompletionDataAsyncTask();
        }
    }

    /**
     * Seventh step: reloads the ENCODING_COMPLETION items, then starts
     * AutoBackupCompleteAsyncTask.
     */
    class EncodingCompletionAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public EncodingCompletionAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request EncodingCompletionAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_ENCODING_COMPLETION);
            dataList = requestEncodingCompletionData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestSmartAutoBackupCompleteTask();
        }
    }

    /**
     * Eighth step: removes SMART_DATA_AUTO_BACKUP_COMPLETION items without adding any, then starts
     * BackupDataAsyncTask.
     */
    class AutoBackupCompleteAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public AutoBackupCompleteAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request AutoBackupCompleteAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestBackupDataAsyncTask();
        }
    }

    /**
     * Reloads the SMART_APPS_AUTO_BACKUP_COMPLETION items, then runs BackupDataAsyncTask to sort,
     * trim and show the list; this task is not part of the full chain.
     */
    class SmartAppsAutoBackupCompleteAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public SmartAppsAutoBackupCompleteAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request SmartAppsAutoBackupCompleteAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION);
            dataList = requestSmartAppsAutoBackupCompletionData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestBackupDataAsyncTask();
        }
    }

    /**
     * Reloads the SMART_APPS_AUTO_BACKUP_STORAGE_FULL items, then runs BackupDataAsyncTask; this
     * task is not part of the full chain.
     */
    class SmartAppsAutoBackupStorageFullAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public SmartAppsAutoBackupStorageFullAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request SmartAppsAutoBackupStorageFullAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL);
            dataList = requestSmartAppsAutoBackupStorageFullData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestBackupDataAsyncTask();
        }
    }

    /**
     * Second step: reloads the PC_WEB items, then starts PhotoCleanAsyncTask.
     */
    class PcwebUploadDataAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public PcwebUploadDataAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request PcwebUploadDataAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_PC_WEB);
            dataList = requestPcwebUploadData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestPhotoCleanDataAsyncTask();
        }
    }

    /**
     * Third step: reloads the PHOTO_CLEAN items, then starts CloudStorageFullAsyncTask.
     */
    class PhotoCleanAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public PhotoCleanAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request PhotoCleanAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_PHOTO_CLEAN);
            dataList = requestPhotoCleanData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestCloudStorageFullDataAsyncTask();
        }
    }

    /**
     * Fourth step: removes CLOUD_STORAGE_FULL items and adds none, so no item of that type is left
     * afterward; it then starts DuplicateFileAsyncTask.
     */
    class CloudStorageFullAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public CloudStorageFullAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request CloudStorageFullAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_CLOUD_STORAGE_FULL);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestDuplicateFileDataAsyncTask();
        }
    }

    /**
     * Fifth step: reloads the DUPLICATE_FILE items, then starts PhoneStorageFullAsyncTask.
     */
    class DuplicateFileAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;
        ArrayList<UBNewsListItem> dataList = null;

        public DuplicateFileAsyncTask(Context context) {
            this.context = context;
            UBLog.d(LOG_TAG_NEWS, "request DuplicateFileAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Object doInBackground(Object... params) {
            clearDataWithType(NEWS_DATA_TYPE_DUPLICATE_FILE);
            dataList = requesDuplicateFileData(context);//DB에서 날짜별로 가져온다.
            mDataList.addAll(dataList);//전부 날짜별로 구분하여 대기하고 있으므로 addAll함.

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideLoadingProgress();

            requestPhoneStorageFullDataAsyncTask();
        }
    }
}
