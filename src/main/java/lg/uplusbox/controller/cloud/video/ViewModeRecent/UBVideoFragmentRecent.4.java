package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {

    public UBCommonBottomBarLayout mCommonBottomBarLayout;
    //Player Values
    private FrameLayout mPlayerView;
    private UBVideoPlayer mPlayer;
    private UBVideoPlayerData mCurUBVideoPlayerData;
    private UBVideoPlayerArea mPlayerAreaView;
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private ImageView mThumbnail;
    private FrameLayout mRecentListArea;
    private StrokeTextView mCaptionTv;

    private LinearLayout mVideoPlayerTitle;
    private LinearLayout mUBGalleryTitleMenuAreaid;

    // Dynamic Creatation Media Title Information
    private ImageButton mCurFavorite;
    private boolean isUploadCompletedItem = false;

    // List Info Values
    public int mRecvFileCount = 0;
    public int mProcFileCount = 0;

    public int mViewMode;

    public ArrayList<UBMsMovieListFileInfoSet> mSelectedList;

    public UBMsMovieListFileInfoSet mSelectedItem;

    /**
     * One received list item together with its item type.
     */
    public class VideoListRecent {
        int type;
        UBMsMovieListFileInfoSet infolist = new UBMsMovieListFileInfoSet();
    }

    public ArrayList<VideoListRecent> mServerDataRecentList;
    public ArrayList<UBVideoDataSetRecent> mUBVideoDataSetRecent;
    public UBVideoAdapterRecent mUBVideoAdapterRecent;
    public boolean CombineCheck = false;

    UBMNetworkContentsListener mUBMNetworkContentsListener;

    /**
     * Called when this fragment is selected by the activity
     */
    @Override
    public void onSelected() {
        try {

            if (mUBCloudActivity != null) {
                // Rotation stays locked to portrait until at least one item has been received or
                // processed. After that the sensor decides.
                if (mRecvFileCount == 0 && mProcFileCount == 0) {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            // The home log is sent on the first selection and sets CombineCheck. A second
            // selection without an onDeSeleted in between skips the log and clears the flag.
            // onDeSeleted always clears it, so the next selection logs again.
            if (!CombineCheck) {
                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
                CombineCheck = true;
            } else {
                CombineCheck = false;
            }

            cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentWatch);

            // Requests the next page of up to 100 items, counted from 1. With nothing received it
            // asks for 1..100; after 100 it asks for 101..200. The last argument is true only when
            // nothing has been received yet.
            getMovieListRecentWatch(mRecvFileCount + 1, mRecvFileCount + 100, mOrderKind, (mRecvFileCount <= 0));

            if(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null &
                    ("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) && mBubbleIconcheck)) {
                startAddPlatform();
            } else {
                startAddPlatform();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onDeSeleted() {
        try {
        if(mUBCloudActivity!=null) {
            mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CombineCheck = false;
        removeNetworkAll();
        if(mQuickButton != null) {
            mQuickButton.hideQuickButton(2);
        }
        // Resets the player area to its initial layout with the thumbnail shown, so the next
        // selection starts from a stopped state.
        if (mPlayerAreaView != null) {
            mPlayerAreaView.setInitPlayLayout(0, true);
            mPlayerAreaView.setPlayPauseBtn(true);
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mThumbnail.setVisibility(View.VISIBLE);
        }
        // The player is stopped before the last position is read and reported below.
        if (mPlayer != null) {
            mPlayer.onStop();
            mPlayer.setInitRate();
        }

            // Last position is reported only when it is positive, after the player has been
            // stopped. If there is no current player data, this throws and is caught below.
            if(mCurUBVideoPlayerData.getLastposition() > 0) {
                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1, null, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "O",
                        mCurUBVideoPlayerData.getOrgHash(), String.valueOf(mCurUBVideoPlayerData.getLastposition()), mCurUBVideoPlayerData.getLastposition() > 0 ? "I" : "E", "temporghash", "C"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * callback when upload completed by single file.
     */
    @Override
    public void onUploadActionEnd() {
        isUploadCompletedItem = true;
    }

    @Override
    public void onClickCloudActivity(int posTag) {
        // Select mode is entered from the download button only once at least one list entry
        // exists.
        if (posTag == R.string.ub_floating_menu_download) {
            if (mProcFileCount > 0 ) {
                setViewMode(1);
                mCommonBottomBarLayout.setFloatingDownloadBtn();
            }
        }
    }

    /**
     * boolean value of HALF Player Mode
     */
    private boolean isHlafPlayer = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout for the new orientation is applied with the current full-size button state.
        onChangedOrientation(newConfig.orientation, isFullSizeBtnSelect);
    }

    /**
     * is the boolean value if full size button touched.
     */
    private boolean isFullSizeBtnSelect = false;
    private boolean isTVPlayClicked = false;

    /**
     * Applies the layout for the given orientation and returns the player area.
     */
    public UBVideoPlayerArea onChangedOrientation(int ori, boolean playerType) {
        try {
            if(Configuration.ORIENTATION_PORTRAIT == ori) {
                // Portrait
                if(playerType) {
                    mUBCloudActivity.setPagingEnable(false);
                    isHlafPlayer = false;
                    mUBCloudActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    mRecentListArea.setVisibility(View.GONE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_36px));
                    if (mVideoFragmentChangeListener != null && mUBCloudActivity != null) {
                        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
                    }
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
                    mUBCloudActivity.showFloatingBtn(View.GONE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
                } else {
                    mUBCloudActivity.setPagingEnable(true);
                    mUBCloudActivity.showFloatingBtn(View.VISIBLE);
                    isHlafPlayer = true;

                    mUBCloudActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.common_500px)
                    ));

                    // Adjust the player and title heights on the slot-resolution device
                    if(getString(R.string.Base360dp_name).equalsIgnoreCase("sw585") &&
                            Build.MODEL.contains("SM-F907")){
                        // The layout params were just set as LinearLayout params, so this cast
                        // holds. On that device, the height is replaced with 412px instead of
                        // 500px.
                        ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams) mPlayerView.getLayoutParams();
                        playerParams.height = mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_412px);
                        mPlayerView.setLayoutParams(playerParams);

                        LinearLayout.LayoutParams titleLayParams = (LinearLayout.LayoutParams) mVideoPlayerTitle.getLayoutParams()  ;
                        titleLayParams.height =  mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_50px);
                    }
                    mRecentListArea.setVisibility(View.VISIBLE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_36px));
                    if(mVideoFragmentChangeListener != null && mUBCloudActivity != null){
                        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.VISIBLE );
                    }
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.VISIBLE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
                }
            } else {
                // landscape
                mUBCloudActivity.setPagingEnable(false);
                mUBCloudActivity.showFloatingBtn(View.GONE);
                isHlafPlayer = false;

                if(mFileQuickAction != null){
                    mFileQuickAction.onDismiss();
                }
                // A TV play request always reports the full-size player type to the player area in
                // landscape.
                if (isTVPlayClicked) {
                    playerType = true;
                }
                // Landscape is always full screen, so the full-size button state is cleared.
                // Returning to portrait then shows the half player.
                isFullSizeBtnSelect = false;

                mUBCloudActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                {
                    mRecentListArea.setVisibility(View.GONE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_48px));
                    mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.GONE );
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
                }
            }

            //if Dilaog is Visible
            if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
                settingEncPop();
            }
            // The player area is told the final orientation and player mode only after every view
            // has been resized.
            mPlayerAreaView.setOrietationChaneged(ori, playerType, isHlafPlayer, isTVPlayClicked);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The player area is returned even if the layout change threw.
        return mPlayerAreaView;
    }

    // Lays the encoding popup out at full size
    private void settingEncPop() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        mEncodingPopup.setLayoutParams(lp);
    }

    /**
     * Appends one page of the recent list and builds adapter entries for it. Null data or a null
     * file list is ignored and leaves both counters unchanged.
     */
    protected void mediaDataUpdateRecent(UBMsDeltaFileDataSet<UBMsMovieListFileInfoSet> data) {
        if (data == null) {
            return;
        }

        ArrayList<UBMsMovieListFileInfoSet> items = data.getFileList();
        if (items == null) {
            return;
        }

        int count = items.size();
        // The received count grows before the entries are built. The next page request then starts
        // after these items even if building fails.
        mRecvFileCount += count;
        UBLog.d(null, "recv_cnt: " + count);

        ArrayList<VideoListRecent> arrayList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            VideoListRecent mRecentItem = new VideoListRecent();
            UBMsMovieListFileInfoSet item = items.get(i);
            // Every entry from this list uses item type 16, the same value passed to
            // makeAdapterDataSetOne.
            mRecentItem.type = 16;
            mRecentItem.infolist = item;
            arrayList.add(mRecentItem);

            try {
                // Keeps the favourite mark of the playing video in step with the refreshed list. A
                // failure on one item is caught here, so the rest of the page is still added.
                if(mCurUBVideoPlayerData.getFileId().equalsIgnoreCase(item.getFileId())) {
                    String favoriteYn = item.getFavoriteYn();
                    mPlayerAreaView.setMyMediaBookmarkCheck(favoriteYn.equalsIgnoreCase("Y"));
                    mCurFavorite.setSelected(favoriteYn.equalsIgnoreCase("Y"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        mServerDataRecentList.addAll(arrayList);


        makeAdapterDataSetArray();
    }

    /**
     * Turns the not-yet-processed tail of mServerDataRecentList into adapter entries and refreshes
     * the adapter.
     */
    public void makeAdapterDataSetArray(){

        ArrayList<UBVideoDataSetRecent> dataSetArray = new ArrayList<>();
        ArrayList<UBMsMovieListFileInfoSet> infoArray = new ArrayList<>();
        UBVideoDataSetRecent data;
        int cnt = mServerDataRecentList.size();


        // Only items past mProcFileCount become adapter entries, so repeated calls append just the
        // new items. Example: 100 items in the list with 60 processed builds entries for indices
        // 60..99, and mProcFileCount ends at 100.
        for (int ii = mProcFileCount ; ii < cnt; ii++){

            // infoArray is reused and cleared after each item. This works because
            // makeAdapterDataSetOne copies the items with addAll rather than keeping the list.
            infoArray.add(mServerDataRecentList.get(ii).infolist);

            data = makeAdapterDataSetOne(16,infoArray,mProcFileCount);

            mProcFileCount++;
            dataSetArray.add(data);
            infoArray.clear();
        }
        mUBVideoDataSetRecent.addAll(dataSetArray);

        mUBVideoAdapterRecent.notifyDataSetChanged();
    }

    /**
     * Builds one adapter entry holding the given items, all unchecked.
     */
    public UBVideoDataSetRecent makeAdapterDataSetOne(int itemType, ArrayList<UBMsMovieListFileInfoSet> items,int mPos){

        UBVideoDataSetRecent data;
        data = new UBVideoDataSetRecent();
        data.mItemType = itemType;
        data.mFileInfoSet.addAll(items);

        for (int kk = 0; kk < items.size() ;kk++) {
            // Stores absolute list positions: an entry built at mPos 60 with one item records
            // position 60.
            data.mRealPosArray.add(mPos + kk);
            data.mCheckArray.add(false);
        }

        // mPos must be a valid index into mServerDataRecentList. The entry's date comes from the
        // item at that position.
        data.date = mServerDataRecentList.get(mPos).infolist.getShootDate();

        return data;
    }

    UBQuickListMenu mFileQuickAction;
    private Button mListMoreMenuBtn;

    private void setListQuickAction() {

        // Menu actions use mSelectedItem, which must be set before the menu is shown.
        mFileQuickAction = new UBQuickListMenu(mUBCloudActivity, 2);
        mFileQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(UBQuickListMenu source,
                                    int pos, int subPost, int actionId) {
                source.getActionItem(pos);

                switch (actionId) {
                    // Ids 100 and 108 request the same meta info and differ only in the last
                    // argument, 1 or 0.
                    case 100: //정보
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), 3, "C", 1));
                        break;
                    case 108://상세 정보
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), 3, "C", 0));
                        break;
                    case 103: //즐겨찾기
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setFileMngFavoriteSet(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), "F", "C"));
                        break;
                    case 104://파일 이름 변경
                        showReNamePopup(mSelectedItem.getFileId(), mSelectedItem.getFileName(), 1);
                        break;
                    case 102://삭제
                        ArrayList<String> FileIDs = new ArrayList<>();

                        // Delete acts on the single item from the menu, so any earlier selection
                        // is replaced by it.
                        if(mSelectedList != null){
                            mSelectedList.clear();
                            mSelectedList.add(mSelectedItem);
                        }

                        FileIDs.add(mSelectedItem.getFileId());
                        // type is taken before the subtitle id is appended, so it counts only the
                        // selected video. For a single selection it is 1, even when the subtitle
                        // id is also passed for deletion.
                        int type =  FileIDs.size();
                        if (mSelectedItem.getSmiId() > 0) {
                            FileIDs.add(String.valueOf(mSelectedItem.getSmiId()));
                        }

                        showDeletePopup(FileIDs, type);
                        break;
                    case 101://공유하기
                        ArrayList<String> shareArrayList = new ArrayList<>();
                        shareArrayList.add(mSelectedItem.getFileId());
                        Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
                        intent.putExtra("extra_launch_mode", 3);
                        intent.putExtra("extra_share_ids", shareArrayList);
                        intent.putExtra("extra_photo_count", 0);
                        intent.putExtra("extra_total_size", mSelectedItem.getSize());
                        intent.putExtra("extra_category", 3);
                        // The share popup result comes back with request code 9.
                        startActivityForResult(intent, 9);
                        break;
                }
            }
        });
        // Restores the menu button's normal background whenever the menu closes, including
        // dismissal from an orientation change.
        mFileQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListMoreMenuBtn != null) {
                    mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
                }
            }
        });
    }

    private int mOrderKind;

    /////////////////////////////////////////////////////////////
    // ActionMode
    /////////////////////////////////////////////////////////////
    public void setViewMode(int mode) {
        mViewMode = mode;

        // Mode 0 maps to adapter mode 1 and mode 1 to adapter mode 2. Any other mode is stored
        // without changing the layout.
        switch (mViewMode) {
            case 0:
                setViewModeNone();
                break;
            case 1:
                setViewModeSelectNormal();
                break;
        }
    }

    /**
     * init Case of No Select Mode
     * change normal mode to none mode.
     */
    public void setViewModeNone() {
        mUBVideoAdapterRecent.mViewMode = 1;

        // Leaving select mode drops any selection so the bottom bar starts empty next time.
        if(mSelectedList != null) {
            mSelectedList.clear();
        }

        mbCheckBox.setVisibility(View.VISIBLE);
        mbSelectAllBtn.setVisibility(View.GONE);
        mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        mVideoPlayerTitle.setVisibility(View.VISIBLE);
        mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
        mbViewModeLayout.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.VISIBLE);

        if(mCommonBottomBarLayout != null){
            mCommonBottomBarLayout.setVisibility(View.GONE);
        }

        mUBCloudActivity.setCheckModeTitleChange(false);
        mUBCloudActivity.setPagingEnable(true);
        // Rotation follows the sensor again once selection ends.
        mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.VISIBLE );

        if (mbUBPullToRefreshLayout != null) {
            mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
        }
        mUBCloudActivity.showFloatingBtn(View.VISIBLE);
    }

    /**
     * change normal mode to Select mode
     */
    public void setViewModeSelectNormal() {
        // Select mode hides the player and tabs, resets the checked count to 0, disables paging
        // and pull-to-refresh, and shows the bottom bar.
        mUBVideoAdapterRecent.mViewMode = 2;
        mbCheckBox.setVisibility(View.GONE);
        mbSelectAllBtn.setVisibility(View.VISIBLE);
        mVideoPlayerTitle.setVisibility(View.GONE);
        mbViewModeLayout.setVisibility(View.INVISIBLE);
        mPlayerView.setVisibility(View.GONE);
        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.GONE );
        mUBCloudActivity.setCheckModeTitleChange(true);
        mUBCloudActivity.setCheckCount(0);
        mUBCloudActivity.setPagingEnable(false);
        mUBCloudActivity.setRequestedOrientation(getResources().getConfiguration().orientation);
        createBottombar();
        if (mbUBPullToRefreshLayout != null) {
            mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
            if (mbUBPullToRefreshLayout.mStickyHeader != null) {
                // The sticky header is slid back to its resting position so it is not left offset
                // while pull-to-refresh is off.
                mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
            }
            mUBCloudActivity.showFloatingBtn(View.GONE);
        }
    }

    /**
     * set the bottom Bar Disabled or Enabled depends on how many items are selected
     */
    private void setBottomBarBtnDIM(){
        try {

            // The buttons are enabled only when at least one item is selected. A null selection
            // list throws and is caught below.
            int select = mSelectedList.size();

            if(mCommonBottomBarLayout == null){
                return;
            }

            if(select > 0) {
                if(mViewMode==0){
                    if (select >= 0) {
                        mCommonBottomBarLayout.setButtonEnabledAll(true);
                    } else {
                        mCommonBottomBarLayout.setButtonEnabledAll(false);
                    }
                }else{
                    mCommonBottomBarLayout.setButtonEnabledAll(true);
                }
            } else{
                mCommonBottomBarLayout.setButtonEnabledAll(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace(); }
    }
}
