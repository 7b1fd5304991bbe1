/*
 * Shows the cloud file list for home tab index 1 on top of UBListFragment. It moves the menu bar,
 * bottom action bar, empty divider and a help popup from an inflated donor layout into the
 * inherited root view. init builds a broadcast receiver that onResume registers and onPause
 * unregisters, and its selection broadcasts switch the screen in and out of select mode. The menu
 * bar's transfer area is filled in three ways: checkTransferState reads running services,
 * notifyChangedState applies pushed actions, and ExplorerAsyncTask finds the newest completed
 * record. The action shown is kept in mLastTransferState so executeExplorer can open the matching
 * sending-manager view.
 */
package lg.uplusbox.controller.home.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.SendDBManager;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.holder.UBListItemHolder;
import lg.uplusbox.controller.file.layout.UBBottomBarLayout;
import lg.uplusbox.controller.file.listener.UBBottomBarActionListener;
import lg.uplusbox.controller.file.listener.UBMenuInfoListener;
import lg.uplusbox.controller.file.widget.UBImageButton;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.home.UBBaseHomeFragment;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Implements the host, widget and view-pager listener interfaces so that the home activity, the
 * menu and bottom bar wrappers, and the pager can call straight into this fragment through the
 * overrides below.
 */
public class UBExplorerFragment extends UBListFragment implements UBBaseHomeFragment.BaseInterface, UBHomeMainActivity.ActivityClickListener, UBHomeMainActivity.ActivityCommonListener, UBMenuInfoListener, UBBottomBarActionListener, UBViewPagerListener
{
    /**
     * Set by onResume after registering and cleared by onPause, so unregisterReceiver runs only
     * for a receiver that is currently registered and does not throw for an unknown one.
     */
    private boolean mIsRegisteredReceiver = false;
    /**
     * True while tab index 1 is the current tab. tabVisibleHint compares against it and does
     * nothing when visibility has not changed. newInstance starts it false, so the first call with
     * index 1 does run.
     */
    private boolean mIsVisible = false;
    private boolean mTitleLayoutVisibility = true;
    private UBExplorerMenuLayout mMenuLayout = null;
    private UBBottomBarLayout mBottomBarLayout = null;
    /**
     * Record store created in init. The completion branches of notifyChangedState read their
     * latest record from it, and checkTransferState passes its class to ExplorerAsyncTask, which
     * invokes the getters reflectively on this same instance.
     */
    private SendDBManager mDBMgr = null;
    private ServerUploadSendDataSet mUploadData = null;
    /**
     * checkTransferState stores each new task here. onPause cancels it and drops the reference,
     * and AsyncTask skips onPostExecute for a cancelled task, so its result is not applied after
     * the fragment pauses.
     */
    private ExplorerAsyncTask mExplorerAsyncTask;
    /**
     * Last transfer action string applied to the menu bar, written by notifyChangedState,
     * checkTransferState and ExplorerAsyncTask. When no service is transferring, executeExplorer
     * maps it to a sending-manager view mode. Null means nothing has been recorded yet.
     */
    private String mLastTransferState = null;
    /**
     * The filter and receiver are created together in init and registered as a pair in onResume.
     */
    private IntentFilter mIntentFilter = null;
    private UBBroadcastReceiver mReceiver = null;
    /**
     * Help popup taken from the donor layout. Its own close views or the backup setting button
     * hide it.
     */
    private LinearLayout mPopupHelpLayout = null;

    /**
     * Host activity, cast in init when it implements the interface. It supplies current and total
     * counts per transfer kind, and every call in this class uses index 0 for manual upload, 1 for
     * backup and 2 for download.
     */
    private TransferDataInterface mTransferInterface = null;

    /**
     * Host callback told when select mode is entered or left and when the selected folder and file
     * counts change. It is null when the host does not implement it, and each use checks for null.
     */
    private SelectModeChangedInterface mSelectModeChangedInterface = null;

    private TitleLayoutVisibilityInterface mTitleLayoutInterface = null;

    public static final int UB_EXPLORER_SELECT_MODE_CHANGED = 0x00;
    /**
     * Public flag separate from the inherited mIsSelectMode. When true, the bottom-bar download
     * goes through the mobile-network confirmation first. notifyBackPressed sets it false when
     * leaving select mode.
     */
    public boolean mSelectMode = false;

    /**
     * Listener for the current recursive download read. It is replaced on each
     * downloadSelectedItems call and set to null once onCompletedReadingDirectory runs.
     */
    private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
    /**
     * Set false when the share popup is launched from the bottom bar. onResume then restores list
     * focus after a short delay and sets it true again.
     */
    private boolean mIsFocusable = true;
    /**
     * Non-null while the mobile-network download dialog exists, which stops
     * checkNetWorkForDownload from stacking a second dialog. The back handler and every button
     * click set it back to null.
     */
    private UTBackupDialog mBackupMessageDialog = null;


    /********************************************************************************************************************
     * onCreate
     ********************************************************************************************************************/
    public static UBExplorerFragment newInstance(int res, String... keywords)
    {
        // Builds the fragment with the layout resource and an optional keyword stored in its
        // arguments, which onCreateView reads back.
        UBLog.e("", "newInstance");
        UBExplorerFragment newf = new UBExplorerFragment();
        // Capacity 2 matches the two keys, res and keyword.
        Bundle bundle = new Bundle(2);
        bundle.putInt("res", res);
        // Only the first keyword is stored. With no keywords, or a null first one, the key is
        // absent and getString in onCreateView yields null.
        if (keywords != null && keywords.length > 0 && keywords[0] != null)
            bundle.putString("keyword", keywords[0]);
        // Both flags start false, so data loads only once the fragment is shown as tab 1 or
        // onActivityCreated finds that tab saved.
        newf.mIsVisible = false;
        newf.mIsReady = false;
        newf.setArguments(bundle);
        return newf;
    }
    /**
     * Calls super first to obtain mRootView, then inflates mRes only as a donor layout. The
     * donor's empty divider, menu bar, bottom bar and, if not yet dismissed, help popup are
     * detached and appended to mRootView in that order, so each later view is drawn after the
     * earlier children. The view returned is the one from super, not the donor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        UBLog.e("", "onCreateView");
        // Without arguments, mRes and mKeyword keep whatever values they already hold.
        Bundle arg = getArguments();
        if (arg != null)
        {
            mRes = arg.getInt("res");
            mKeyword = arg.getString("keyword");
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(mRes, container, false);
        if (layout != null)
        {
            View menuLayout = layout.findViewById(R.id.menu_layout);
            // A view that still has a parent cannot be added to another ViewGroup, so each moved
            // view is first removed from the donor.
            View empty = layout.findViewById(R.id.empty_divider_view);
            ((ViewGroup) empty.getParent()).removeView(empty);
            ((ViewGroup) mRootView).addView(empty, ((ViewGroup) mRootView).getChildCount());
            // The menu wrapper reports both actions and menu info back to this fragment. Sorting
            // starts disabled and is turned on by the list-not-empty broadcast or by
            // enableSorting.
            mMenuLayout = new UBExplorerMenuLayout(mCurrentActivity, menuLayout, mFragmentType);
            mMenuLayout.setOnActionListener(this);
            mMenuLayout.setOnMenuInfoListener(this);
            mMenuLayout.selectColumnImage(COLUMN_COUNT);
            mMenuLayout.enableSorting(false);
            ((ViewGroup) menuLayout.getParent()).removeView(menuLayout);
            ((ViewGroup) mRootView).addView(menuLayout, ((ViewGroup) mRootView).getChildCount());

            // Full-width, wrap-height params anchored to the bottom, with all four margins zero,
            // are set on the bottom bar before it joins the root.
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.BOTTOM;

            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            lParams.setMargins(left, top, right, bottom);
            View bottomBarLayout = layout.findViewById(R.id.bottom_bar_layout);
            mBottomBarLayout = new UBBottomBarLayout(mCurrentActivity, bottomBarLayout, mFragmentType);
            mBottomBarLayout.setOnActionListener(this);
            ((ViewGroup)bottomBarLayout.getParent()).removeView(bottomBarLayout);
            bottomBarLayout.setLayoutParams(lParams);
            ((ViewGroup) mRootView).addView(bottomBarLayout, ((ViewGroup) mRootView).getChildCount());

            mPopupHelpLayout = (LinearLayout) layout.findViewById(R.id.popup_help_layout);
            UBFontUtils.setGlobalFont(mCurrentActivity, mPopupHelpLayout);
            // The popup is moved into the root only while the closed preference is unset. Either
            // close view hides it and saves that preference, so later creations leave it behind in
            // the discarded donor layout.
            if (mPopupHelpLayout != null && !UBPrefPhoneShared.getHomeBackupHelpPopupClose(mCurrentActivity))
            {
                ((ViewGroup)mPopupHelpLayout.getParent()).removeView(mPopupHelpLayout);
                ((ViewGroup) mRootView).addView(mPopupHelpLayout, ((ViewGroup) mRootView).getChildCount());
                mPopupHelpLayout.setVisibility(View.VISIBLE);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupHelpLayout.setVisibility(View.GONE);
                        UBPrefPhoneShared.setHomeBackupHelpPopupClose(mCurrentActivity, true);
                    }
                };
                mPopupHelpLayout.findViewById(R.id.popup_close_layout).setOnClickListener(onClickListener);
                mPopupHelpLayout.findViewById(R.id.popup_close).setOnClickListener(onClickListener);
            }
            // Passed to the menu wrapper whether or not it was moved into the root.
            mMenuLayout.setPopupHelpLayout(mPopupHelpLayout);
        }
        return view;
    }

    /**
     * If the saved home tab index is 1, the fragment marks itself visible and ready and sends the
     * explorer-home log before super.onActivityCreated runs. Afterwards the login state decides
     * whether the menu bar or the logout layout is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        UBLog.e("", "UBExplorerFragment onActivityCreated");
        if (UBPrefPhoneShared.getHomeMainTabIndex(mCurrentActivity) == 1 && mCurrentActivity != null)
        {
            mIsVisible = true;
            mIsReady = true;
            UBCombineLogMgr.getInstance(mCurrentActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_EXPLORER_HOME);
        }
        super.onActivityCreated(savedInstanceState);

        if (UBUtils.isUBoxLogin(mCurrentActivity))
        {
            if (mMenuLayout != null)
                mMenuLayout.setVisibility(View.VISIBLE);
            if (mLogoutLayout != null)
                mLogoutLayout.setVisibility(false);
        }
        else
        {
            if (mMenuLayout != null)
                mMenuLayout.setVisibility(View.GONE);
            if (mLogoutLayout != null)
                mLogoutLayout.setVisibility(true);
        }
    }

    /**
     * Registers the receiver and refreshes the transfer area. When returning from the share popup,
     * it also shows the loading progress while list focus is restored.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mCurrentActivity != null)
        {
            // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from
            // other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                mCurrentActivity.registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                mCurrentActivity.registerReceiver(mReceiver, mIntentFilter);
            // Set only after a registration with a non-null activity, which is the same condition
            // onPause relies on before unregistering.
            mIsRegisteredReceiver = true;
        }
        checkTransferState();

        // mIsFocusable turns false only from bottom button 5. The restore is posted 200 ms later
        // on the main looper, where focus is given back to the list and the progress is hidden.
        if (!mIsFocusable)
        {
            showLoadingProgress();
            try
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            mListView.getListView().setFocusable(true);
                            mIsFocusable = true;

                            hideLoadingProgress();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 200L);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters only what onResume registered. It then cancels the pending completion lookup, so
     * the menu bar is not updated while the fragment is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (mCurrentActivity != null && mIsRegisteredReceiver)
        {
            mCurrentActivity.unregisterReceiver(mReceiver);
            mIsRegisteredReceiver = false;
        }
        if (mExplorerAsyncTask != null)
        {
            mExplorerAsyncTask.cancel(true);
            mExplorerAsyncTask = null;
        }
    }

    /**
     * After super.init, resolves the optional host interfaces, loads the saved column count,
     * creates the record store, and builds the filter and receiver that onResume registers.
     */
    @Override
    public void init()
    {
        super.init();
        if (mCurrentActivity instanceof TransferDataInterface)
            mTransferInterface = (TransferDataInterface)mCurrentActivity;
        if (mCurrentActivity instanceof SelectModeChangedInterface)
            mSelectModeChangedInterface = (SelectModeChangedInterface)mCurrentActivity;
        if (mCurrentActivity instanceof TitleLayoutVisibilityInterface)
            mTitleLayoutInterface = (TitleLayoutVisibilityInterface)mCurrentActivity;
        // COLUMN_COUNT is the inherited column setting. onCreateView selects the menu icon from
        // it, and setColumnCount compares against it.
        COLUMN_COUNT = UBPrefPhoneShared.getExplorerViewType(mCurrentActivity);

        mDBMgr = new SendDBManager(mCurrentActivity);
        // The receiver below has a branch for each of these eight actions. An action added here
        // without a matching branch is delivered and then ignored.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SHOW_MENU");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_HIDE_MENU");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CREATE_FOLDER");

        mReceiver = new UBBroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                super.onReceive(context, intent);
                // super.onReceive runs for every intent, but nothing else is done with a null
                // intent or before permission is accepted.
                if (intent == null || !mIsAcceptedPermission)
                    return;

                String action = intent.getAction();
                // Every extra defaults to 0 when absent, so a broadcast without a mode value is
                // treated as leaving select mode.
                if ("lg.uplusbox.intent.action.SELECT_MODE_CHANGED".equals(action))
                {
                    // 선택된 아이템들에 대한 처리를 해야 한다.
                    byte mode = intent.getByteExtra("ub_select_mode_value", (byte)0);
                    int fCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
                    int rCount = intent.getIntExtra("ub_select_mode_files_count", 0);
                    int nMode = intent.getIntExtra("ub_select_mode_floating", 0);
                    // A non-zero mode while not selecting enters select mode. Example: with 5
                    // items and mode 2, the bottom bar is shown, the list gets bottom margin
                    // common_81px and top padding common_84px, the select layout shows state 2,
                    // and the host is told select mode is on. Mode 0 resets, and mode 1 while
                    // already selecting reports zero counts to the host.
                    if (!mIsSelectMode && mode != 0)
                    {
                        if (mListView != null && mListView.size() > 0)
                        {
                            mBottomBarLayout.setVisibility(View.VISIBLE);
                            mListView.setBottomMargin(mCurrentActivity.getResources().getDimension(R.dimen.common_81px));
                            mListView.setTopPadding((int) mCurrentActivity.getResources().getDimension(R.dimen.common_84px));
                            mMenuLayout.setVisibleSelectModeLayout(true);
                            mMenuLayout.setSelectAllState(mode);
                            if (mSelectModeChangedInterface != null)
                                mSelectModeChangedInterface.notifySelectModeChanged(true);
                        }
                        else
                        {
                            // With an empty list the whole broadcast is dropped, including bottom
                            // bar enabling, the floating button update and onSelectModeChanged.
                            return;
                        }
                    }
                    else if (mode == 0)
                    {
                        resetSelectMode();
                    }
                    else if (mIsSelectMode && mode == 1)
                    {
                        if (mSelectModeChangedInterface != null)
                            mSelectModeChangedInterface.notifySelectCountChanged(0, 0);
                    }

                    // Bottom bar actions need at least one selected folder or file. Example:
                    // fCount 0 and rCount 3 enable the whole bar, then only the share text is
                    // disabled when isAvailableShareItem is false; when it is true, the whole bar
                    // is enabled again.
                    if (fCount == 0 && rCount == 0)
                        mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), false);
                    else
                    {
                        mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), true);
                        if (!isAvailableShareItem())
                            mBottomBarLayout.enableDisableView(mBottomBarLayout.mShareText, false);
                        else
                            mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), true);
                    }

                    // Floating extra 1 puts the bottom bar into floating mode, and any other value
                    // takes it out.
                    if (nMode == 1)
                        mBottomBarLayout.setFloatingMode(true);
                    else
                        mBottomBarLayout.setFloatingMode(false);

                    // The host's floating button is visible outside select mode and invisible
                    // inside it. The cast throws when the host is not UBHomeMainActivity, and the
                    // catch absorbs that.
                    try {
                        if (mode == 0)
                            ((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.setVisibility(View.VISIBLE);
                        else
                            ((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.setVisibility(View.INVISIBLE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The inherited handler runs last, after the bars and the host button already
                    // reflect the new mode.
                    onSelectModeChanged(mode);
                }
                else if ("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED".equals(action))
                {
                    // Count updates use the same extras and enabling rule as a mode change but do
                    // not enter or leave select mode. The host receives the raw folder and file
                    // counts.
                    byte mode = intent.getByteExtra("ub_select_mode_value", (byte)0);
                    int fCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
                    int rCount = intent.getIntExtra("ub_select_mode_files_count", 0);
                    mMenuLayout.setSelectAllState(mode);
                    if (fCount == 0 && rCount == 0)
                        mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), false);
                    else
                    {
                        mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), true);
                        if (!isAvailableShareItem())
                            mBottomBarLayout.enableDisableView(mBottomBarLayout.mShareText, false);
                        else
                            mBottomBarLayout.enableDisableView(mBottomBarLayout.getRootView(), true);
                    }

                    // 선택된 아이템들에 대한 처리를 해야 한다.
                    if (mSelectModeChangedInterface != null)
                        mSelectModeChangedInterface.notifySelectCountChanged(fCount, rCount);
                }
                else if ("lg.uplusbox.intent.action.UB_SHOW_MENU".equals(action))
                {
                    UBLog.e("", "@@@ UB_SHOW_MENU");
                    mMenuLayout.setVisibility(View.VISIBLE);
                }
                else if ("lg.uplusbox.intent.action.UB_HIDE_MENU".equals(action))
                {
                    UBLog.e("", "@@@ UB_HIDE_MENU");
                    mMenuLayout.setVisibility(View.GONE);
                }
                else if (action.equals("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY"))
                {
                    UBLog.e("", "@@@ UB_LIST_IS_EMPTY");
                    // Whether sorting is enabled follows list emptiness, which these two
                    // broadcasts report.
                    mMenuLayout.enableSorting(false);
                }
                else if (action.equals("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY"))
                {
                    UBLog.e("", "@@@ UB_LIST_IS_NOT_EMPTY");
                    mMenuLayout.enableSorting(true);
                }
                else if (action.equals("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW"))
                {
                    // Missing extras arrive as null id and title and are passed on unchanged.
                    String id = intent.getStringExtra("UB_CLOUD_DOC_VIEW_ID");
                    String title = intent.getStringExtra("UB_CLOUD_DOC_VIEW_TITLE");

                    UBUtils.launchDocViewUBoxUtilService(mCurrentActivity, id, title, null);
                }
                else if (action.equals("lg.uplusbox.intent.action.UB_CREATE_FOLDER")) {
                    UBExplorerFragment.this.mIsCreatingFolderAction = true;
                    UBExplorerFragment.this.createFolder(null);
                }
            }
        };
    }

    /********************************************************************************************************************
     * Fragment visible call back
     ********************************************************************************************************************/
    @Override
    public void tabVisibleHint(int curTabIndex)
    {
        // Only tab index 1 counts as visible, and nothing happens unless visibility flips. On
        // hide, loading and network requests stop, and if resumed and logged in the menu bar is
        // restored. On show, a host's pending download-restore flag is consumed once, which lets
        // data load even when the fragment is not resumed.
        boolean visible = (curTabIndex == 1)?true:false;
        if (mIsVisible == visible)
            return;
        mIsVisible = visible;

        if (!mIsVisible)
        {
            hideLoadingProgress();
            removeAllUBMNetwork();
            if (isResumed() && UBUtils.isUBoxLogin(mCurrentActivity))
            {
                mTitleLayoutVisibility = true;
                mIsPassedScrollTimeWaiting = false;
                if (mMenuLayout != null)
                    mMenuLayout.setVisibility(View.VISIBLE);
                mIsHideMenu = false;
            }
        }
        else
        {
            boolean bLaunchDownloadRestore = false;
            if (mCurrentActivity instanceof UBHomeMainActivity)
            {
                UBLog.d(null, "devlog UBHomeMainActivity");
                if (((UBHomeMainActivity) mCurrentActivity).mLaunchDownloadRestore)
                {
                    ((UBHomeMainActivity) mCurrentActivity).mLaunchDownloadRestore = false;
                    bLaunchDownloadRestore = true;
                }
            }
            if (isResumed() || bLaunchDownloadRestore)
            {
                if (UBUtils.isUBoxLogin(mCurrentActivity))
                {
                    UBCombineLogMgr.getInstance(mCurrentActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_EXPLORER_HOME);
                    // An empty list clears mIsReady, so showing the tab reloads rather than
                    // keeping a blank list. Example: first show with 0 items calls
                    // requestDataAfterCreated, then mIsReady becomes true.
                    if (mListView.size() == 0)
                        mIsReady = false;

                    if (!mIsReady)
                    {
                        if (mLogoutLayout != null)
                            mLogoutLayout.setVisibility(false);

                        if (mMenuLayout != null)
                            mMenuLayout.setVisibility(View.VISIBLE);
                        requestDataAfterCreated();
                        mIsReady = true;
                    }
                }
                else
                {
                    // When logged out, the logout layout replaces the menu, and mIsReady is
                    // cleared so the next logged-in show loads data.
                    if (mMenuLayout != null)
                        mMenuLayout.setVisibility(View.GONE);

                    if (mLogoutLayout != null)
                        mLogoutLayout.setVisibility(true);
                    mIsReady = false;
                }
            }
        }
    }

    /**
     * Reloads through super, then shows the menu bar, which the hide-menu broadcast or a logout
     * may have hidden.
     */
    @Override
    public void refreshList()
    {
        super.refreshList();
        if (mMenuLayout != null)
            mMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A move or copy returning RESULT_OK refreshes the list and, when selecting, leaves select
     * mode through a mode-0 broadcast posted 100 ms later. Request code 10 refreshes only when the
     * result extra KEY_DATA_LIST_CHANGE is true. super.onActivityResult receives every result
     * first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case UBFolderFileManagingActivity.MODE_MOVE:
            case UBFolderFileManagingActivity.MODE_COPY:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    if (mIsSelectMode)
                    {
                        // Leaving select mode goes through the broadcast, so the receiver performs
                        // the same reset as for any other mode-0 change.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                sendBroadCastSelectModeChanged((byte) 0);
                            }
                        }, 100);
                    }
                    refreshList();
                }
            }
            break;

            case 10:
            {
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    boolean bChangedDataList = data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false);
                    if (bChangedDataList)
                        refreshList();
                }
            }
            break;
        }
    }

    /********************************************************************************************************************
     * Click event
     ********************************************************************************************************************/
    @Override
    public void onClickListener(int id)
    {
        // Dispatches clicks forwarded by the host. Only the login branch builds an intent, and
        // that intent is started after the switch.
        Intent intent = null;
        switch (id)
        {
            // Either transfer area opens the sending manager through executeExplorer.
            case R.id.transferring_layout:
            case R.id.transfer_complete_layout:
                executeExplorer();
                break;
            // Hides the help popup without saving the closed preference, so it can appear again
            // the next time the view is created.
            case R.id.backup_setting_btn:
                mPopupHelpLayout.setVisibility(View.GONE);
                break;
            case R.id.login_text:
                intent = new Intent(mCurrentActivity, UBSelectLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", "useinfo");
                break;
            case R.id.menubar_sort:
            case R.id.menubar_sorting:   mMenuLayout.popupInit(); mMenuLayout.showPopup(); break;
            // The checkbox is read before the state changes. Checked sends mode 1 and unchecked
            // sends mode 2, and the menu is then set to the opposite boolean. Example: unchecked
            // sends mode 2 and calls setSelectAllState(true). The floating broadcast variant is
            // used while mIsSelectModeDown is true.
            case R.id.select_all_text:
            case R.id.select_all_btn:
                UBImageButton checkBox = (UBImageButton)mCurrentActivity.findViewById(R.id.select_all_btn);
                if (mIsSelectModeDown)
                    sendBroadCastSelectModeChangedFloating(checkBox.isChecked() ? (byte) 1 : (byte) 2);
                else
                    sendBroadCastSelectModeChanged(checkBox.isChecked() ? (byte) 1 : (byte) 2);
                mMenuLayout.setSelectAllState(!checkBox.isChecked());
                break;

            // The list and grid buttons map to 1 and 3 columns.
            case R.id.list_type: setColumnCount(1); break;
            case R.id.grid_type: setColumnCount(3); break;
            default:
                break;
        }

        if (null != intent)
            startActivity(intent);
    }
    @Override
    public void setColumnCount(int column)
    {
        // Returning early keeps an unchanged count from reaching super and from re-selecting the
        // same icon.
        if (COLUMN_COUNT == column)
            return;
        super.setColumnCount(column);
        mMenuLayout.selectColumnImage(column);
    }
    /**
     * Accepts either a data set or a list holder, and a holder is resolved by its index into the
     * list's data array. A folder tapped outside select mode opens UBExplorerActivity and resets
     * the saved scroll position. Everything else goes to super, including a null data set.
     */
    @Override
    public void onItemClicked(Object obj)
    {
        UBListItemDataSet dataSet = null;

        if (obj instanceof UBListItemDataSet)
            dataSet = (UBListItemDataSet)obj;
        else if (obj instanceof UBListItemHolder)
        {
            int index = ((UBListItemHolder) obj).getIndex();
            UBLog.e("", "holder index : " + index);
            dataSet = mListView.getDataArray().get(index);
        }

        if (mIsSelectMode || dataSet == null || !dataSet.isFolderType())
            super.onItemClicked(obj);
        else
        {
            Intent intent = new Intent(mCurrentActivity, UBExplorerActivity.class);
            // The folder id is sent both as the folder to open and as the entered folder, together
            // with the current column count.
            intent.putExtra("KEY_FOLDER_ID", String.valueOf(dataSet.getId()));
            intent.putExtra("KEY_FOLDER_NAME", dataSet.getName());
            intent.putExtra("ENTERED_KEY_FOLDER_ID", String.valueOf(dataSet.getId()));
            intent.putExtra("COLUMN_COUNT", COLUMN_COUNT);
            intent.putExtra("SEND_COMBINE_LOG", false);
            startActivity(intent);
            mLastScrollIndex = 0;
            mLastScrollTop = 0;
        }
    }
    @Override
    public void destroy()
    {
    }
    @Override
    public void onClickedCheck(byte mode)
    {
    }
    /**
     * The sort value is not read here; the list is reloaded through refreshList.
     */
    @Override
    public void onClickedSortButton(String sort)
    {
        refreshList();
    }
    @Override
    public void onClickedListTypeButton(int type)
    {
    }

    /********************************************************************************************************************
     * Scroll, select
     ********************************************************************************************************************/
    @Override
    public boolean onUpScrolling(AbsListView view, int y)
    {
        // While mIsPassedScrollTimeWaiting is set, scroll callbacks report handled without running
        // the inherited scroll handling. tabVisibleHint clears the flag when the tab is hidden.
        if (mIsPassedScrollTimeWaiting)
            return true;
        else
            return super.onUpScrolling(view, y);
    }
    @Override
    public boolean onDownScrolling(AbsListView view, int y)
    {
        if (mIsPassedScrollTimeWaiting)
            return true;
        else
            return super.onDownScrolling(view, y);
    }

    @Override
    public void onSelectBottomButton(byte id)
    {
        // Bottom bar ids are 1 move, 2 copy, 3 delete confirmation for the selected count, 4
        // download and 5 share link. Other ids do nothing.
        switch (id)
        {
            case 1:
                UBExplorerActivity.startFolderManagingActivity(this, getSelectedList(), UBFolderFileManagingActivity.MODE_MOVE);
                break;
            case 2:
                UBExplorerActivity.startFolderManagingActivity(this, getSelectedList(), UBFolderFileManagingActivity.MODE_COPY);
                break;
            case 3:
                deleteConfirmDialog(getSelectedList().size());
                break;
            case 4:
                // When mSelectMode is set, the network type is checked before downloading;
                // otherwise the download starts at once.
                if (mSelectMode)
                {
                    checkNetWorkForDownload();
                }
                else
                {
                    downloadSelectedItems();
                }
                break;
            case 5:
                ArrayList<String> idList = new ArrayList<>();
                long totalSize = 0;
                int photoCount = 0;
                // Builds the share extras from the selection. Example: two items of sizes 100 and
                // 250, one with category 1, give both ids, totalSize 350 and photoCount 1.
                for (int i = 0; i < getSelectedList().size(); i++) {
                    UBListItemDataSet dataset = getSelectedList().get(i);
                    idList.add(String.valueOf(dataset.getId()));
                    totalSize += dataset.getSize();
                    if (dataset.getCategory() == 1)
                        photoCount++;
                }

                // Focus is taken from the list while the share popup is up. onResume restores it
                // because mIsFocusable is now false.
                mListView.getListView().setFocusable(false);
                mIsFocusable = false;

                Intent shareIntent = new Intent(mCurrentActivity, UBShowShareLinkPopupActivity.class);
                shareIntent.putExtra("extra_launch_mode", 1);
                shareIntent.putExtra("extra_share_ids", idList);
                shareIntent.putExtra("extra_photo_count", photoCount);
                shareIntent.putExtra("extra_total_size", totalSize);
                shareIntent.putExtra("extra_category", 1);
                shareIntent.putExtra("extra_notice_pos", "MA");
                // This class's onActivityResult has no case for request code 8, so only super
                // handles that result.
                startActivityForResult(shareIntent, 8);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean notifyBackPressed()
    {
        // SharedPreference
        int idx = UBPrefPhoneShared.getHomeMainTabIndex(mCurrentActivity);
        // Returns true only when the press was used to leave select mode. It returns false when
        // the saved tab is not 1, when logged out, or when not selecting. In that last case it
        // first moves up one folder unless already at the root, and still reports false.
        if (idx != 1)
            return false;

        // 로그인/아웃 체크
        if (!UBUtils.isUBoxLogin(mCurrentActivity))
            return false;

        // Pending network requests are removed before any back handling.
        removeAllUBMNetwork();
        boolean bConsumed = true;
        if (mIsSelectMode)
        {
            mSelectMode = false;
            sendBroadCastSelectModeChanged((byte) 0);
        }
        else
        {
            if (!isRootDepth())
                super.onBackPressed();
            bConsumed = false;
        }
        return bConsumed;
    }
    @Override
    public void notifyChangedState(int type, Object... objs)
    {
        // Type 0 carries a login boolean, type 4 asks for a refresh that also ends select mode,
        // and type 2 carries a transfer action string. Other types are ignored.
        switch (type)
        {
            case 0:
            {
                // On login the menu bar appears and data is requested. On logout the list is
                // cleared and mIsReady reset, so the next login reloads.
                boolean useUbox = (boolean)objs[0];
                if (useUbox)
                {
                    if (mMenuLayout != null)
                        mMenuLayout.setVisibility(View.VISIBLE);
                    if (mLogoutLayout != null)
                        mLogoutLayout.setVisibility(false);
                    requestDataAfterCreated();
                    mIsReady = true;
                }
                else
                {
                    if (mMenuLayout != null)
                        mMenuLayout.setVisibility(View.GONE);
                    if (mLogoutLayout != null)
                        mLogoutLayout.setVisibility(true);
                    clearList();
                    mIsReady = false;
                }
            } break;
            case 4:
            {
                refreshList();
                if (mIsSelectMode)
                {
                    resetSelectMode();
                    // Unlike the broadcast path, this ends select mode directly and calls
                    // onSelectModeChanged(0) itself.
                    onSelectModeChanged((byte) 0);
                }
            } break;

            case 2:
            {
                UBLog.e("", "@@@ notifyChangedState UPDATE_TRANSFER_STATE :"+objs[0]);
                String action = (String)objs[0];
                // Stored before the branches run, so even an unmatched action becomes the last
                // state that executeExplorer reads.
                mLastTransferState = action;
                // Any exception in these branches, such as a record time that Long.valueOf cannot
                // parse, is printed and stops the menu bar update.
                try
                {
                    // 자동업로드가 진행중일 때의 처리
                    if (action.equals("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT") || action.equals("EXTRA_KEY_BACKUP_TOTAL_COUNT"))
                    {
                        if (mMenuLayout != null)
                        {
                            // Totals come from the host first, and a total of 0 falls back to the
                            // saved send-manager count. Example: host total 0, saved count 7 and
                            // current 2 give "(2/7)". Backup reads saved key 1, upload key 3 and
                            // download key 4.
                            int totalCount = mTransferInterface.getTransferTotalCount(1);
                            if (totalCount == 0)
                                totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 1);

                            UBLog.e("", "@@@ autoUploading curCount:" + mTransferInterface.getTransferCurrentCount(1) + ", totalCount:" + totalCount);
                            // The first argument of setTransferLayout pairs 0 with upload, 1 with
                            // download and 2 with backup for running transfers, and 3, 4 and 5
                            // with their completions.
                            mMenuLayout.setTransferLayout(2, "\uc790\ub3d9 \ubc31\uc5c5 \uc911",
                                    String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(1), totalCount));
                        }
                    }
                    else if (action.equals("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT") || action.equals("EXTRA_KEY_UPLOAD_TOTAL_COUNT"))
                    {
                        if (mMenuLayout != null)
                        {
                            String transferringMsg = "\ud30c\uc77c \uc62c\ub9ac\uae30 \uc911";
                            int totalCount = mTransferInterface.getTransferTotalCount(0);
                            if (totalCount == 0)
                                totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 3);

                            UBLog.e("", "@@@ uploading curCount:" + mTransferInterface.getTransferCurrentCount(0) + ", totalCount:" + totalCount);
                            mMenuLayout.setTransferLayout(0, transferringMsg,
                                    String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(0), totalCount));
                        }

                    }
                    else if (action.equals("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT") || action.equals("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT") || action.equals("lg.uplusbox.ServiceSend.DownloadService.DownloadStart"))
                    {
                        if (mMenuLayout != null)
                        {
                            int totalCount = mTransferInterface.getTransferTotalCount(2);
                            if (totalCount == 0)
                                totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 4);

                            UBLog.e("", "@@@ downloading curCount:" + mTransferInterface.getTransferCurrentCount(2) + ", totalCount:"+totalCount);
                            mMenuLayout.setTransferLayout(1, "\ud30c\uc77c \ub0b4\ub824 \ubc1b\uae30 \uc911",
                                    String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(2), totalCount));
                        }
                    }
                    else if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"))
                    {
                        if (mMenuLayout != null)
                        {
                            // The finish time comes from the latest manual-upload record, or from
                            // the current time when there is none. The text from longToTime is
                            // split at spaces: the first part is formatted as the date and the
                            // second is shown as the time.
                            ServerUploadSendDataSet dataSet = mDBMgr.getManualUploadCompleteData();
                            String[] dateInfo;
                            if (dataSet != null)
                                dateInfo = UBUtils.longToTime(Long.valueOf(dataSet.mUploadTime)).split(" ");
                            else
                                dateInfo = UBUtils.longToTime(System.currentTimeMillis()).split(" ");

                            mMenuLayout.setTransferLayout(3, "\uc62c\ub9ac\uae30 \uc644\ub8cc " + UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);

                            // After 3 seconds checkTransferState runs again. It shows any transfer
                            // still running, or otherwise reloads the newest completion.
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    checkTransferState();
                                }
                            }, 3000);
                        }
                    }
                    else if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END") || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"))
                    {
                        if (mMenuLayout != null)
                        {
                            // Both the manual backup end and the auto upload end read the backup
                            // record and show completion kind 5.
                            ServerUploadSendDataSet dataSet = mDBMgr.getBackUploadCompleteData();
                            String[] dateInfo;
                            if (dataSet != null)
                                dateInfo = UBUtils.longToTime(Long.valueOf(dataSet.mUploadTime)).split(" ");
                            else
                                dateInfo = UBUtils.longToTime(System.currentTimeMillis()).split(" ");

                            mMenuLayout.setTransferLayout(5, "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc " + UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);

                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    checkTransferState();
                                }
                            }, 3000);
                        }

                    }
                    else if (action.equals("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd"))
                    {
                        if (mMenuLayout != null)
                        {
                            // The download end reads the download record and shows completion kind
                            // 4.
                            DownloadSendDataSet dataSet = mDBMgr.getDownloadCompleteData();
                            String[] dateInfo;
                            if (dataSet != null)
                                dateInfo = UBUtils.longToTime(Long.valueOf(dataSet.mDownloadTime)).split(" ");
                            else
                                dateInfo = UBUtils.longToTime(System.currentTimeMillis()).split(" ");

                            mMenuLayout.setTransferLayout(4, "\ub0b4\ub824 \ubc1b\uae30 \uc644\ub8cc " + UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);

                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    checkTransferState();
                                }
                            }, 3000);
                        }

                    }
                    else if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_PAUSE"))
                    {
                        // Pause actions set only a label, with no count text.
                        if (mMenuLayout != null)
                            mMenuLayout.setTransferLayout(0, "\ud30c\uc77c \uc62c\ub9ac\uae30 \uc77c\uc2dc \uc815\uc9c0 \uc911");
                    }
                    else if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_BACKUP_PAUSE"))
                    {
                        if (mMenuLayout != null)
                            mMenuLayout.setTransferLayout(2, "\uc790\ub3d9 \ubc31\uc5c5 \uc77c\uc2dc \uc815\uc9c0 \uc911");
                    }
                    else if (action.equals("ACTION_DOWNLOAD_PAUSE"))
                    {
                        if (mMenuLayout != null)
                            mMenuLayout.setTransferLayout(1, "\ud30c\uc77c \ub0b4\ub824 \ubc1b\uae30 \uc77c\uc2dc \uc815\uc9c0 \uc911");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            } break;
        }
    }

    // 네트워크 상태에 따라 확인 팝업을 띄운 뒤 다운로드
    private void checkNetWorkForDownload()
    {
        // On 3G or 4G a confirmation dialog is shown first. Any other status, Wi-Fi or none
        // included, downloads straight away.
        int status = UBUtils.getActiveNetworkStatus(mCurrentActivity);
        if (status == UBUtils.NETWORK_3G || status == UBUtils.NETWORK_4G)
        {
            // While a dialog exists no new one is built, so repeated taps show it only once.
            if (mBackupMessageDialog == null)
            {
                mBackupMessageDialog = UTBackupDialog.createMessageDialog(mCurrentActivity, getString(R.string.backup_dialog_title_info), getString(R.string.backup_dialog_message_network_info1
                ), 1, getString(R.string.backup_dialog_message_network_info3
                ), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                    @Override
                    public void onBackPressed() {
                        mBackupMessageDialog = null;
                    }
                });
                mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int buttonId, int checkBoxType) {
                        switch (buttonId) {
                            // The mobile-data button downloads. The Wi-Fi button opens the system
                            // Wi-Fi settings and does not download. Any button then dismisses the
                            // dialog and clears the field.
                            case R.string.backup_button_name_dialog_3g:
                                downloadSelectedItems();
                                break;
                            case R.string.backup_button_name_dialog_wifi:
                                //Setting - wifi
                                try {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        mBackupMessageDialog.dismiss();
                        mBackupMessageDialog = null;
                    }
                });
                mBackupMessageDialog.show();
            }
        } else {
            downloadSelectedItems();
        }
    }
    /**
     * Public hook that turns sorting on from outside the receiver.
     */
    public void enableSorting() {
        mMenuLayout.enableSorting(true);
    }
    /**
     * Fills the transfer area by priority: manual upload, then backup, then download, then the
     * newest finished record. A service counts only when it is running and its own state marks it
     * active. For downloads, both STATE_DOWNLOADING and STATE_DOWNLOAD_STOP count.
     */
    public void checkTransferState()
    {
        int manualUpload = (UBUtils.isServiceRunning(mCurrentActivity, CurUploadService.class.getName()) && (CurUploadService.getUploadServiceState() != 0)) ? 1 : 0;
        int backUpload = (UBUtils.isServiceRunning(mCurrentActivity, UBCurAutoBackupService.class.getName()) && (UBCurAutoBackupService.getBackupServiceState() != 0) ) ? 1 : 0;
        int download = ((UBUtils.isServiceRunning(mCurrentActivity, CurDownloadService.class.getName()) && (CurDownloadService.getDownloadingState()  == CurDownloadService.STATE_DOWNLOADING || CurDownloadService.getDownloadingState()  == CurDownloadService.STATE_DOWNLOAD_STOP))) ? 1 : 0;

        if (manualUpload == 1)
        {
            // Pause status and fallback total use the same saved key per kind: 3 for upload, 1 for
            // backup, 4 for download. A paused transfer shows a label without counts.
            boolean isPause = UBPrefPhoneShared.getSendMgrPauseStatus(mCurrentActivity, 3);
            mLastTransferState = "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START";
            int totalCount = mTransferInterface.getTransferTotalCount(0);
            if (!isPause)
            {
                if (totalCount == 0)
                    totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 3);

                UBLog.e("", "@@@ uploading curCount:" + mTransferInterface.getTransferCurrentCount(0) + ", totalCount:" + totalCount);
                mMenuLayout.setTransferLayout(0, "\ud30c\uc77c \uc62c\ub9ac\ub294 \uc911",
                        String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(0), totalCount));
            }
            else
                mMenuLayout.setTransferLayout(0, "\uc62c\ub9ac\uae30 \uc77c\uc2dc \uc815\uc9c0 \uc911");

        }
        else if (backUpload == 1)
        {
            boolean isPause = UBPrefPhoneShared.getSendMgrPauseStatus(mCurrentActivity, 1);

            // Upload type 1 records an auto-upload start and type 2 a manual-backup start. Any
            // other type leaves mLastTransferState as it was.
            if (UBCurAutoBackupService.getServiceStateUploadType() == 1)
                mLastTransferState = "lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START";
            else if (UBCurAutoBackupService.getServiceStateUploadType() == 2)
                mLastTransferState = "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START";

            if (!isPause)
            {
                int totalCount = mTransferInterface.getTransferTotalCount(1);
                if (totalCount == 0)
                    totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 1);

                UBLog.e("", "@@@ autoUploading curCount:" + mTransferInterface.getTransferCurrentCount(1) + ", totalCount:" + totalCount);
                mMenuLayout.setTransferLayout(2, "\uc790\ub3d9 \ubc31\uc5c5 \uc911",
                        String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(1), totalCount));
            }
            else
                mMenuLayout.setTransferLayout(2, "\uc790\ub3d9 \ubc31\uc5c5 \uc77c\uc2dc \uc815\uc9c0 \uc911");
        }
        else if (download == 1)
        {
            boolean isPause = UBPrefPhoneShared.getSendMgrPauseStatus(mCurrentActivity, 4);
            mLastTransferState = "lg.uplusbox.ServiceSend.DownloadService.DownloadStart";
            if (!isPause)
            {
                int totalCount = mTransferInterface.getTransferTotalCount(2);
                if (totalCount == 0)
                    totalCount = UBPrefPhoneShared.getSendMgrTotalCount(mCurrentActivity, 4);

                UBLog.e("", "@@@ downloading curCount:" + mTransferInterface.getTransferCurrentCount(2) + ", totalCount:"+totalCount);
                mMenuLayout.setTransferLayout(1, "\ud30c\uc77c \ub0b4\ub824 \ubc1b\ub294 \uc911",
                        String.format("(%d/%d)", mTransferInterface.getTransferCurrentCount(2), totalCount));
            }
            else
                mMenuLayout.setTransferLayout(1, "\ub0b4\ub824 \ubc1b\uae30 \uc77c\uc2dc \uc815\uc9c0 \uc911");

        }
        else
        {
            // With nothing active, a new ExplorerAsyncTask looks up the newest completion in the
            // background. Only the class of mDBMgr is passed in, and the task invokes the getters
            // on mDBMgr itself.
            mExplorerAsyncTask = new ExplorerAsyncTask(mCurrentActivity, mDBMgr.getClass());
            mExplorerAsyncTask.execute();
        }
    }
    @Override
    public void onItemClick(UBQuickListMenu parent, int listType, int mainMenu, int subMenu)
    {
        // Without any network, a failure toast is shown and the menu closes with no action taken.
        // Otherwise download, move or copy runs on the selection, super also handles the choice,
        // and the menu is dismissed last.
        if(UBUtils.getActiveNetworkStatus(mCurrentActivity)==UBUtils.NETWORK_NONE)
        {
            String toastmsg = mCurrentActivity.getResources().getString(R.string.vod_mymedia_save_fail);
            UBToast.makeText(mCurrentActivity, toastmsg, Toast.LENGTH_SHORT).show();
            mQuickAction.dismiss();
            return;
        }

        switch (subMenu)
        {
            case UBQuickListMenu.ID_DOWNLOAD:
                downloadSelectedItems();
                break;
            case UBQuickListMenu.ID_MOVE:
                UBExplorerActivity.startFolderManagingActivity(this, getSelectedList(), UBFolderFileManagingActivity.MODE_MOVE);
                break;
            case UBQuickListMenu.ID_COPY:
                UBExplorerActivity.startFolderManagingActivity(this, getSelectedList(), UBFolderFileManagingActivity.MODE_COPY);
                break;
            default:
                break;
        }
        super.onItemClick(parent, listType, mainMenu, subMenu);

        mQuickAction.dismiss();
    }
    /**
     * Reads three completion records off the main thread, then picks the newest one to show in the
     * transfer area.
     */
    private class ExplorerAsyncTask extends AsyncTask<Void, Void, Object>
    {
        /**
         * These names must match public no-argument methods of the class passed in. A name that
         * does not match throws inside the loop, the exception is printed, and that record is
         * skipped.
         */
        private String METHOD_GET_MANUAL_UPLOAD_DATA = "getManualUploadCompleteData";
        private String METHOD_GET_DOWNLOAD_COMPLETE_DATA = "getDownloadCompleteData";
        private String METHOD_GET_BACKUP_UPLOAD_COMPLETE_DATA = "getBackUploadCompleteData";

        private Context mContext = null;
        private Class mClass = null;
        private LayoutInflater mInflater = null;

        /**
         * The order of this array is the order of mResultList, which decides ties in
         * onPostExecute.
         */
        private String[] mMethodArray = {METHOD_GET_MANUAL_UPLOAD_DATA, METHOD_GET_DOWNLOAD_COMPLETE_DATA, METHOD_GET_BACKUP_UPLOAD_COMPLETE_DATA};
        /**
         * Filled in doInBackground and read in onPostExecute. AsyncTask makes the background
         * writes visible to onPostExecute on the main thread.
         */
        private ArrayList<Object> mResultList = new ArrayList<Object>();

        public ExplorerAsyncTask(Context context, Class classObj)
        {
            mContext = context; mClass = classObj;
        }

        public ExplorerAsyncTask(LayoutInflater inflater)
        {
            mInflater = inflater;
        }

        @Override
        protected Object doInBackground(Void... param)
        {
            // With no class nothing is queried, and onPostExecute sees an empty list.
            if (mClass == null)
                return null;

            for (int i = 0; i < mMethodArray.length; i++)
            {
                try
                {
                    Method method = mClass.getMethod(mMethodArray[i]);
                    // Invoked on the fragment's mDBMgr, not on a new instance of mClass.
                    Object object = method.invoke(mDBMgr);
                    mResultList.add(object);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            // Zero means no dated record has been found yet, and it also selects the empty branch
            // at the end.
            long newestTime = 0;
            Object obj = null;
            // Only records with a non-empty time take part, and a record wins only when it is
            // strictly newer, so ties keep the earlier one in list order. Example: manual upload
            // 1000, download 3000 and backup 2000 make the download win. Null results match
            // neither type and are skipped.
            for(Object item : mResultList)
            {
                if(item instanceof ServerUploadSendDataSet)
                {
                    ServerUploadSendDataSet uploadData = (ServerUploadSendDataSet)item;
                    if (uploadData.mUploadTime != null && !uploadData.mUploadTime.isEmpty())
                    {
                        Date itemTime = new Date(Long.valueOf(uploadData.mUploadTime));
                        if (newestTime == 0 || (itemTime.getTime() - new Date(newestTime).getTime()) > 0)
                        {
                            newestTime = Long.valueOf(uploadData.mUploadTime);
                            obj = uploadData;
                        }
                    }
                }
                else if(item instanceof DownloadSendDataSet)
                {
                    DownloadSendDataSet downloadData = (DownloadSendDataSet)item;
                    if (downloadData.mDownloadTime != null && !downloadData.mDownloadTime.isEmpty())
                    {
                        Date itemTime = new Date(Long.valueOf(downloadData.mDownloadTime));
                        if (newestTime == 0 || (itemTime.getTime() - new Date(newestTime).getTime()) > 0)
                        {
                            newestTime = Long.valueOf(downloadData.mDownloadTime);
                            obj = downloadData;
                        }
                    }
                }
            }

            if (newestTime != 0)
            {
                try {
                    String[] dateInfo = UBUtils.longToTime(newestTime).split(" ");
                    if (obj instanceof ServerUploadSendDataSet)
                    {
                        UBLog.e("", "mSendingType : "+((ServerUploadSendDataSet)obj).mSendingType);
                        // Upload records with sending type BU lead to completion kind 5; other
                        // upload records show kind 3.
                        if("BU".equals(((ServerUploadSendDataSet) obj).mSendingType))
                        {
                            // With auto backup on and the record more than 30 days old, kind 5 is
                            // shown with a different label and mLastTransferState is left
                            // unchanged. Otherwise the completion label is shown and the state
                            // becomes the auto-upload end. Example: a record 45 days old takes the
                            // first path.
                            if (UBExplorerMenuLayout.getAutoBackupState(mContext) && UBUtils.getDiffDays(newestTime) > 30)
                            {
                                // 최신 백업 날짜가 현재날짜와 30일 이상차이 시점부터 마지막 백업 날짜 노출.
                                mMenuLayout.setTransferLayout(5, "\ub9c8\uc9c0\ub9c9 \ubc31\uc5c5 \ub0a0\uc9dc "
                                               + UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);
                            }else {

                                mLastTransferState = "lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END";
                                mMenuLayout.setTransferLayout(5, "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc "
                                                + UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);

                            }
                        }
                        else
                        {
                            mLastTransferState = "lg.uplusbox.ServiceSend.CurUploadService.ACTION_END";
                            mMenuLayout.setTransferLayout(3, "\uc62c\ub9ac\uae30 \uc644\ub8cc "
                                    +UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);
                        }
                    }
                    else if (obj instanceof DownloadSendDataSet)
                    {
                        mLastTransferState = "lg.uplusbox.ServiceSend.DownloadService.DownloadEnd";
                        mMenuLayout.setTransferLayout(4, "\ub0b4\ub824 \ubc1b\uae30 \uc644\ub8cc "
                                +UBUtils.setFormattedDateKr(dateInfo[0]), dateInfo[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // With no dated record, the transfer area is set to kind 7.
                mMenuLayout.setTransferLayout(7);
            }
        }
    }

    /**
     * Starts a recursive download of the selection from the current cloud path. UBDownloadManager
     * obtains listings through onExecuteQuery and reports the end of reading through
     * onCompletedReadingDirectory.
     */
    private void downloadSelectedItems()
    {
        mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
            @Override
            public UBMNetworkResp onExecuteQuery(String... params)
            {
                UBMNetworkResp resp = null;
                // Needs at least four params: the first three are parsed as integers and the
                // fourth is passed as a string. Fewer params give a null response, and a
                // non-numeric value throws NumberFormatException from Integer.valueOf.
                if (params != null && params.length >= 4)
                {
                    resp = getExplorerList(mCurrentActivity, Integer.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]), params[3], null);
                }
                return resp;
            }
            @Override
            public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> resultList, int totalCount)
            {
                // A zero total skips the combine log and dismisses the quick action instead. In
                // both cases progress is hidden, the selection cleared, select mode left by a
                // mode-0 broadcast, and the listener dropped.
                if (totalCount != 0)
                    UBExplorerActivity.sendCombineLog(mCurrentActivity, resultList);
                else
                    dismissQuickAction();
                hideLoadingProgress();
                resetSelectedList();
                sendBroadCastSelectModeChanged((byte) 0);
                mReadDirectoryListener = null;
            }
        };
        // Progress is shown before the download starts and hidden in onCompletedReadingDirectory.
        showLoadingProgress();
        UBDownloadManager.startDownload(mCurrentActivity, getSelectedList(), getCurrentCloudPath(), mReadDirectoryListener);
    }

    private void executeExplorer()
    {
        Intent intent = null;
        // An active transfer opens the sending manager at its view mode. Otherwise
        // mLastTransferState picks the mode, and a state that matches no group opens nothing.
        int state = getTransferringState();
        if (state != -1)
        {
            intent = new Intent(mCurrentActivity, FileSendingManagerActivity.class);
            // State 0 (manual upload) maps to mode 1, state 1 (backup) to mode 2, and state 2
            // (download) to mode 3.
            int transferringMode = 1;
            if (state == 0)
                transferringMode = 1;
            else if (state == 1)
                transferringMode = 2;
            else if (state == 2)
                transferringMode = 3;

            intent.putExtra("view_mode", transferringMode);
        }

        if (intent != null)
        {
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing sending manager in
            // the task instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            UBLog.e("", "executeExplorer mLastTransferState:" + mLastTransferState);
            if (mLastTransferState != null)
            {
                // Backup actions map to view mode 2, upload actions to mode 1 and download actions
                // to mode 3.
                if (mLastTransferState.equals("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT")
                        || mLastTransferState.equals("EXTRA_KEY_BACKUP_TOTAL_COUNT")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_BACKUP_PAUSE"))
                {
                    intent = new Intent(mCurrentActivity, FileSendingManagerActivity.class); intent.putExtra("view_mode", 2);
                }
                else if (mLastTransferState.equals("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT")
                        || mLastTransferState.equals("EXTRA_KEY_UPLOAD_TOTAL_COUNT")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_PAUSE")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START"))
                {
                    intent = new Intent(mCurrentActivity, FileSendingManagerActivity.class);
                    intent.putExtra("view_mode", 1);
                }
                else if (mLastTransferState.equals("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT")
                        || mLastTransferState.equals("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd")
                        || mLastTransferState.equals("lg.uplusbox.ServiceSend.DownloadService.DownloadStart"))
                {
                    intent = new Intent(mCurrentActivity, FileSendingManagerActivity.class);
                    intent.putExtra("view_mode", 3);
                }
            }
            else
            {
                state = getTransferringState();
                if (state != -1)
                {
                    intent = new Intent(mCurrentActivity, FileSendingManagerActivity.class);
                    int transferringMode = 0;
                    if (state == 0)
                        transferringMode = 1;
                    else if (state == 1)
                        transferringMode = 2;
                    else if (state == 2)
                        transferringMode = 3;

                    intent.putExtra("view_mode", transferringMode);
                }
            }
            if (intent != null)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
    /**
     * Uses the same activity tests and priority as checkTransferState and returns 0 for manual
     * upload, 1 for backup, 2 for download and -1 when none is active.
     */
    private int getTransferringState()
    {
        int manualUpload = (UBUtils.isServiceRunning(mCurrentActivity, CurUploadService.class.getName()) && (CurUploadService.getUploadServiceState() != 0)) ? 1 : 0;
        int backUpload = (UBUtils.isServiceRunning(mCurrentActivity, UBCurAutoBackupService.class.getName()) && (UBCurAutoBackupService.getBackupServiceState() != 0) ) ? 1 : 0;
        int download = ((UBUtils.isServiceRunning(mCurrentActivity, CurDownloadService.class.getName()) && (CurDownloadService.getDownloadingState()  == CurDownloadService.STATE_DOWNLOADING || CurDownloadService.getDownloadingState()  == CurDownloadService.STATE_DOWNLOAD_STOP))) ? 1 : 0;

        if (manualUpload == 1)
            return 0;
        else if (backUpload == 1)
            return 1;
        else if (download == 1)
            return 2;
        else
            return -1;
    }

    @Override
    public void onClickedUploadButton()
    {
        // The upload screen opens only while the migration-complete preference is unset and the
        // service-end flag is false. Otherwise the unsupported-upload popup is shown.
        if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mCurrentActivity) && !UBUtils.mUboxServiceEnd)
        {
            Intent intent = new Intent(mCurrentActivity, UBUploadActivity.class);
            startActivity(intent);
        }
        else
        {
            UBUtils.showUploadUnSupportPopup(mCurrentActivity);
        }
    }

    /**
     * Returns the bar, list spacing and menu to normal mode: bottom margin 0 and top padding
     * common_97px, against common_81px and common_84px set on entering select mode. Any exception
     * is printed, and the steps after it are skipped.
     */
    public void resetSelectMode()
    {
        try
        {
            mBottomBarLayout.setVisibility(View.GONE);
            mListView.setBottomMargin(0);
            mListView.setTopPadding((int) mCurrentActivity.getResources().getDimension(R.dimen.common_97px));
            mMenuLayout.setVisibleSelectModeLayout(false);
            if (mSelectModeChangedInterface != null)
                mSelectModeChangedInterface.notifySelectModeChanged(false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Sets the bottom bar's floating mode to the argument. It does nothing until onCreateView has
     * created the bar.
     */
    public void resetSelectModeForDownload(boolean mode)
    {
        if (mBottomBarLayout != null)
        {
            if (mode)
                mBottomBarLayout.setFloatingMode(true);
            else
                mBottomBarLayout.setFloatingMode(false);
        }
    }
}
