/*
 * Hosts four cloud content tabs (gallery, video, music, document) in a swipeable pager, along with
 * a title bar, a tab strip, a check-mode header, a face-group header and a floating action menu.
 * MyCloudAdapter builds each page lazily from a per-tab fragment field. The static change
 * listeners replace that field with another view-mode fragment and call notifyDataSetChanged so
 * the pager asks for the page again, then post the tab order to selectedHandler.
 * setOnUBCloudActivityListener fills one listener slot per tab order, and the activity forwards
 * back presses, clicks, selection changes, pinch scaling and upload-finished broadcasts to the
 * slot of mCurrentSelectedTab. The arrays mUBCloudActivityListener, mNeedRefresh, mCloudTabVisible
 * and mCloudTabs are indexed by the TAB_ORDER_* values 0 to 3 and are nulled in onDestroy.
 */
package lg.uplusbox.controller.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.UBFloatingMenu;
import lg.uplusbox.controller.Common.Views.UBFloagingBtnView;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.cloud.document.UBFragmentDocAll;
import lg.uplusbox.controller.cloud.document.UBFragmentDocFolder;
import lg.uplusbox.controller.cloud.document.UBFragmentDocType;
import lg.uplusbox.controller.cloud.music.UBBaseFragmentMusic;
import lg.uplusbox.controller.cloud.music.UBFragmentMusic;
import lg.uplusbox.controller.cloud.music.UBFragmentMusicAlbum;
import lg.uplusbox.controller.cloud.music.UBFragmentMusicArtist;
import lg.uplusbox.controller.cloud.music.UBFragmentMusicFolder;
import lg.uplusbox.controller.cloud.music.layout.MusicTitleMenuAreaLayout;
import lg.uplusbox.controller.cloud.photo.ViewModeDate.UBPhotoFragmentDate;
import lg.uplusbox.controller.cloud.photo.ViewModeDuplicate.UBPhotoFragmentDuplicate;
import lg.uplusbox.controller.cloud.photo.ViewModeFace.UBPhotoFragmentFace;
import lg.uplusbox.controller.cloud.photo.ViewModeFolder.UBPhotoFragmentFolder;
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.UBGalleryFragmentDate;
import lg.uplusbox.controller.cloud.photo.ViewModeLocation.UBPhotoFragmentLocation;
import lg.uplusbox.controller.cloud.video.UBFragmentVideo;
import lg.uplusbox.controller.cloud.video.ViewModeDate.UBVideoFragmentDate;
import lg.uplusbox.controller.cloud.video.ViewModeRecent.UBVideoFragmentRecent;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumActivity;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Implements Handler.Callback so that selectedHandler delivers its messages to handleMessage
 * below; a message's what field holds a tab order, not a command code.
 */
public class UBCloudActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Intent extra keys read in init. The three *_INIT_MODE keys pick a starting view-mode
     * fragment for their tab, and UB_ACTION_SELECTED_MODE turns on check mode by copying the flag
     * into a selectMode extra.
     */
    public static final String UB_ACTION_GALLERY_INIT_MODE = "UB_ACTION_GALLERY_INIT_MODE";
    public static final String UB_ACTION_VIDEO_INIT_MODE = "UB_ACTION_VIDEO_INIT_MODE";
    public static final String UB_ACTION_MUSIC_INIT_MODE = "UB_ACTION_MUSIC_INIT_MODE";
    public static final String UB_ACTION_SELECTED_MODE = "UB_ACTION_SELECTED_MODE";

    /**
     * Keys for the starting tab (read as a byte extra), for the video folder id checked in
     * MyCloudAdapter.getItem, and for the flag that shows the delayed loading layout.
     */
    public static final String UB_ACTION_CLOUD_INIT_TAB = "UB_ACTION_CLOUD_INIT_TAB";
    public static final String UB_CLOUD_FOLDER_ID = "UB_CLOUD_FOLDER_ID";
    public static final String LAUNCH_MODE_MEDIA_DOWNLOAD = "LAUNCH_MODE_MEDIA_DOWNLOAD";

    /**
     * Values compared against the *_INIT_MODE extras. Any other value, including the -1 default
     * used when an extra is missing, leaves the tab to build its default fragment in getItem.
     */
    public static final int GALLERY_INIT_MODE_FOLDER = 1;
    public static final int GALLERY_INIT_MODE_LOCATION = 2;
    public static final int GALLERY_INIT_MODE_PERSON = 3;
    public static final int GALLERY_INIT_MODE_DUPLICATE = 4;
    public static final int VIDEO_INIT_MODE_FOLDER = 1;
    public static final int MUSIC_INIT_MODE_FOLDER = 1;
    /**
     * Tab orders are also pager positions and indexes into every per-tab array; TAB_ORDER_MAX is
     * the exclusive upper bound used by the range checks.
     */
    public static final byte TAB_ORDER_GALLERY = 0;
    public static final byte TAB_ORDER_MOVIE = 1;
    public static final byte TAB_ORDER_MUSIC = 2;
    public static final byte TAB_ORDER_DOCUMENT = 3;
    public static final byte TAB_ORDER_MAX = 4;

    /**
     * Page count returned by MyCloudAdapter.getCount; it equals TAB_ORDER_MAX and the length of
     * the per-tab arrays.
     */
    private final static byte ITEMS = 4;

    public static final String TAG_CLOUD_PHOTO = "cloud_photo";
    public static final String TAG_FROM_SEARCH = "from_search";

    public static final String TAB_TAG_GALLERY = "gallery";
    public static final String TAB_TAG_VIDEO = "video";
    public static final String TAB_TAG_MUSIC = "music";
    public static final String TAB_TAG_DOC = "doc";

    public static final String TAB_TAG_PHOTO_FOLDER_ID ="photo_folder_id";
    public static final String MYMEDIA_TAG ="mymedia_tag";

    private MyCloudAdapter mMyCloudAdapter = null;
    private UBHomeMainViewPager mPager = null;

    private TabHost mTabHost = null;
    /**
     * Tab labels indexed by tab order and filled in getLayout; selectedTabButton finds a tab's
     * index by comparing view ids against this array.
     */
    private TextView [] mCloudTabs  = new TextView[4];
    private int mCurrentSelectedTab = 0;
    /**
     * Last tab-strip visibility requested for each tab, so that onPageScrollStateChanged can apply
     * it again when the user settles on that page.
     */
    private int [] mCloudTabVisible = new int[4];
    private LinearLayout drawer = null;

    private LinearLayout mCloud_tab_layout = null;
    private LinearLayout mCloudTitleLayout= null;
    private LinearLayout mTitleBarLayout= null;
    private ImageButton mBtnGnb = null;
    private TextView mTitleText= null;
    private LinearLayout mFuncBtnLayout = null;
    private ImageButton mBtnSearch = null;

    private Button mBtnTitelBack = null;
    private ImageButton mBtnCheckModeBack = null;
    private TextView mCheckTitle = null;
    private TextView mCheckCount = null;
    private ImageButton mBtnMusicAlbum = null;
    
    private UBFloagingBtnView mFloatingBtn;
    private UBFloatingMenu mFMenu;
    
    /**
     * Set when the search screen is opened, so that the next onResume refreshes the floating
     * button once, after a delay of 220.
     */
    private boolean isRefreshFloatingBtn = false;

    /**
     * Set by the check-mode cancel button before the back callback runs, and exposed through
     * getCheckModeBackClicked so the tab's listener can tell that press apart from a system back.
     */
    private boolean mIsClickCheckModeBack = false;
    public boolean mBubblepushCheck = false;
    public boolean mDocumentIncoming = true;

    /**
     * Quick-player progress that moveMusicListener saves before it swaps the music fragment;
     * onDestroy resets both values to 0.
     */
    public int mMusicCurrentProgress;
    public int mMusicMaxProgress;
    /**
     * Read from LAUNCH_MODE_MEDIA_DOWNLOAD in init; when it is true, the delayed-loading progress
     * layout is made visible.
     */
    public boolean mIsLaunchFromMediaDownload = false;
    public UTBackupDialog mBackupMessageDialog = null;

    private TextView mFaceReName = null;
    private LinearLayout mFaceTitleLayout = null;
    private ImageView mFaceTitleBack = null;
    private TextView mFaceTitleName = null;
    private TextView mFaceCount = null;

    /**
     * Shared click guard. onClick drops any click that isDoubleClick reports as too close to the
     * previous one; the guard is built with 500.
     */
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500) ;

    /**
     * Keys accepted by mPhotoListener.onPhotoSwitchFragment. PHOTO_FRAGMENT_DELETE (4) selects the
     * duplicate-photo fragment, and 3 has no case, so it only rebuilds the page with the current
     * fragment.
     */
    public static final int PHOTO_FRAGMENT_DATE = 0 ;
    public static final int PHOTO_FRAGMENT_FOLDER= 1 ;
    public static final int PHOTO_FRAGMENT_LOCATION= 2 ;
    public static final int PHOTO_FRAGMENT_DELETE= 4 ;

    /**
     * Keys for moveVideoFolderListener.onVideoSwitchFragment; any other key keeps the current
     * video fragment.
     */
    public static final int VIDEO_FRAGMENT_DATE = 0 ;
    public static final int VIDEO_FRAGMENT_FOLDER = 1 ;
    public static final int VIDEO_FRAGMENT_RECENT = 2 ;

    /**
     * Callbacks the activity forwards to the fragment registered for a tab order: back and title
     * clicks, floating-menu item ids, selection and deselection from the pager and tab strip,
     * pinch scaling, and upload completion.
     */
    public interface UBCloudActivityListener {
        public void onBackPressed();
        public void onClickCloudActivity(View v);
        public void onClickCloudActivity(int id);
        public void onSelected();
        public void onDeSeleted();
        public void onDecoMode();
        public void onScale(ScaleGestureDetector detector);
        public void onUploadActionEnd();
    }

    /**
     * The permission check runs before any layout is set. When permission is denied, the activity
     * finishes without calling init, so no views, adapter or upload receiver are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkPermissionAndSDK()) {
            UBLog.e("", "permission is denied, just return");
            finish();
            return;
        }
        init(savedInstanceState);
    }
    
    /**
     * The flag is cleared before posting, so only one refresh follows a return from search. The
     * lock-screen music player preference is switched off on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isRefreshFloatingBtn){
            isRefreshFloatingBtn = false;
            refreshFloatingBtn(220);
        }
        UBPrefPhoneShared.setLockScreenMusicPlayerOnOFF(this,false);
    }

    /**
     * Each message carries a tab order in what. When a listener is in that slot, onSelected fires.
     * Otherwise the same message is queued again with no delay, so the check repeats on every pass
     * of the handler's queue until setOnUBCloudActivityListener fills the slot.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 탭 리스너가 아직 등록되지 않았으면 같은 메시지를 다시 보내 재시도
        if(mUBCloudActivityListener != null && mUBCloudActivityListener[msg.what] != null){
            mUBCloudActivityListener[msg.what].onSelected();
        } else {
            this.selectedHandler.sendEmptyMessage(msg.what);
        }
        return true;
    }

    /**
     * No-argument override from the base class. It builds the screen as if there were no saved
     * state, so the starting tab comes from the intent extra.
     */
    @Override
    public void init() {
        init(null);
    }

    /**
     * Created as a field initializer, so it binds to the looper of the thread that constructs the
     * activity. handleMessage, selectedTabButton and the static change listeners use it to deliver
     * onSelected for a tab order.
     */
    private Handler selectedHandler = new Handler(this);

    /**
     * The steps must run in this order. getLayout creates the adapter and fills mCloudTabs, which
     * the intent handling below writes into and indexes, and setEvent needs those views to attach
     * click listeners.
     */
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.ub_cloud_activity);
        mIsLaunchFromMediaDownload = this.getIntent().getBooleanExtra(LAUNCH_MODE_MEDIA_DOWNLOAD, false);
        if (mIsLaunchFromMediaDownload) {
            this.findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
        }

        getLayout();
        setEvent();

        // Resets the per-tab state so every tab starts with its tab strip visible and no pending
        // refresh; both arrays have four entries, so one loop covers both.
        for(int i = 0; i < mCloudTabVisible.length;i++){
            mCloudTabVisible[i] = View.VISIBLE;
            mNeedRefresh[i] = false;
        }

        final Intent intent = getIntent();
        int tabOrder = 0;

        //COMMON : 이미지 폴더인지 통합인지 여부 확인
        int extraGalleryMode = intent.getIntExtra(UB_ACTION_GALLERY_INIT_MODE, -1);
        // Stores the starting gallery fragment on the adapter. getItem only builds its default
        // fragment while mPhotoFragment is null, so a fragment stored here replaces that default.
        if (extraGalleryMode == GALLERY_INIT_MODE_FOLDER) {
            mMyCloudAdapter.mPhotoFragment = UBPhotoFragmentFolder.init(mPhotoListener);
        }else if (extraGalleryMode == GALLERY_INIT_MODE_LOCATION) {
            mMyCloudAdapter.mPhotoFragment = UBPhotoFragmentLocation.init(mPhotoListener);
        }else if (extraGalleryMode == GALLERY_INIT_MODE_PERSON) {
            mMyCloudAdapter.mPhotoFragment = UBPhotoFragmentFace.init(mPhotoListener);
        }else if (extraGalleryMode == GALLERY_INIT_MODE_DUPLICATE) {
            mMyCloudAdapter.mPhotoFragment = UBPhotoFragmentDuplicate.init(mPhotoListener);
        }

        //COMMON : 동영상 폴더이미지 통합인지 여부 확인
        int extraVideoMode = intent.getIntExtra(UB_ACTION_VIDEO_INIT_MODE, -1);
        // The video folder mode passes mActivity and its intent, so UBFragmentVideo receives the
        // same extras, such as UB_CLOUD_FOLDER_ID, that getItem checks.
        if(extraVideoMode == VIDEO_INIT_MODE_FOLDER){
            mMyCloudAdapter.mVideoFragment = UBFragmentVideo.init(moveVideoFolderListener, mActivity, mActivity.getIntent());
        }

        //COMMON : 음악 폴더이미지 통합인지 여부 확인
        int extraMusicMode = intent.getIntExtra(UB_ACTION_MUSIC_INIT_MODE, -1);
        if(extraMusicMode == MUSIC_INIT_MODE_FOLDER){
            mMyCloudAdapter.mMusicFragment = UBFragmentMusicFolder.init(moveMusicListener, mActivity);
        }
        
        //COMMON : 탭순서
        if(savedInstanceState != null && Build.MODEL.contains("SM-F907")) {
            int currentTab = savedInstanceState.getInt("CurrentTab");
            tabOrder = currentTab;
        }else {
            tabOrder = intent.getByteExtra(UB_ACTION_CLOUD_INIT_TAB, TAB_ORDER_GALLERY);
        }


        // The tag_recent_photo flag opens the gallery viewer at once and copies the data_list
        // extra held in ApplicationPool for this intent onto the viewer's intent. When the
        // service-termination flag is set, a popup is shown instead. mBubblepushCheck records the
        // launch and can be read through getPushCheck.
        boolean admin_push = intent.getBooleanExtra("tag_recent_photo", false);
        if(admin_push){

            if(UBUtils.mUboxServiceEnd11){
            	UBUtils.showServiceTermination11Popup(mContext);
            } else {
                Intent gallery_viewer = new Intent(UBCloudActivity.this, UBGalleryViewerActivity.class);
                gallery_viewer.putExtra("tag_recent_photo", true);
                ((ApplicationPool)getApplicationContext()).putExtra("data_list", gallery_viewer, (ArrayList)((ApplicationPool)getApplicationContext()).getExtra("data_list", intent));
                startActivity(gallery_viewer);
                mBubblepushCheck = true;
            }
        }


        UBLog.d(null,"get Intent tab order is " + tabOrder);
        //COMMON : 탭순서 범위 검사
        if(tabOrder >= TAB_ORDER_MAX){
            UBLog.e(null,"tab order out of range , set gallery!!!");
            tabOrder = TAB_ORDER_GALLERY;
        }
        // Selecting the tab view moves the pager and calls onSelected, or queues a retry through
        // selectedHandler when that tab has no listener yet.
        selectedTabButton(mCloudTabs[tabOrder]);

        //COMMON : 체크모드 구현
        if(getIntent().getBooleanExtra(UB_ACTION_SELECTED_MODE, false)){
            getIntent().putExtra("selectMode", true);
        }
        setEventPos(1);

        if(getIntent() != null){
            getIntent().getStringExtra("package_name");
        }

        // The receiver is registered here and the flag records that, so onDestroy only unregisters
        // it when init actually ran.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");
        mIsRegisteredUploadReceiver = true;
        registerReceiver(this.mUploadCompletedReceiver, intentFilter);
        
        // Built last, once the mScaleGesture field exists; dispatchTouchEvent only feeds it on the
        // gallery tab.
        mScaleGestureDetector = new ScaleGestureDetector(UBCloudActivity.this, mScaleGesture);
    }

    /**
     * Touch events reach the activity before its views. On the gallery tab, the date and face
     * fragments also get pinch gestures through mScaleGestureDetector, which reports them to the
     * current tab's listener. On the video tab with the recent fragment, a touch-down that
     * isDissMissEncodingPopup accepts is consumed here and never reaches the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mCurrentSelectedTab == TAB_ORDER_GALLERY) {
            if (mMyCloudAdapter.mPhotoFragment instanceof UBPhotoFragmentDate
                    || mMyCloudAdapter.mPhotoFragment instanceof UBPhotoFragmentFace) {
                mScaleGestureDetector.onTouchEvent(event);
            }
        } else if (mCurrentSelectedTab == TAB_ORDER_MOVIE && mMyCloudAdapter.mVideoFragment instanceof UBVideoFragmentRecent
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (((UBVideoFragmentRecent) mMyCloudAdapter.mVideoFragment).isDissMissEncodingPopup(x, y)) {
                return true;
            }
        }
        // An IllegalArgumentException thrown while dispatching is printed, and the event is
        // reported as unhandled instead of ending the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns swiping between tabs on or off. Check mode, face merge mode and the title back button
     * turn it off, so the user stays on the current page.
     */
    public void setPagingEnable(boolean enable) {
        mPager.setPagingEnabled(enable);
    }

    /**
     * When show is true, the normal title is hidden, a back button labelled with title appears,
     * and paging is locked. That button's click goes to the current tab listener's onBackPressed.
     * Passing false restores the title and paging.
     */
    public void createBackButton(boolean show, String title) {
        if (show) {
            if (mCloudTitleLayout != null) {
                mCloudTitleLayout.setVisibility(View.GONE);
                mBtnTitelBack.setText(title);
                mBtnTitelBack.setVisibility(View.VISIBLE);
                setPagingEnable(false);
            }
        } else {
            mCloudTitleLayout.setVisibility(View.VISIBLE);
            mBtnTitelBack.setVisibility(View.GONE);
            setPagingEnable(true);
        }
    }

    /**
     * Hides or shows the whole title bar, not only the inner title layout that createBackButton
     * toggles.
     */
    public void setVisibleCloudTitleLayout(int visibility) {
        mTitleBarLayout.setVisibility(visibility);
    }

    /**
     * Switches the title bar between the normal layout and check mode. In check mode, the menu
     * button and function icons give way to the check title, the count and the cancel button, and
     * paging stays locked until check mode ends.
     */
    public void setCheckModeTitleChange(boolean checkMode) {
        if (checkMode) {
            mTitleText.setVisibility(View.GONE);
            mBtnGnb.setVisibility(View.GONE);
            mCheckTitle.setVisibility(View.VISIBLE);
            mFuncBtnLayout.setVisibility(View.GONE);
            mBtnCheckModeBack.setVisibility(View.VISIBLE);
            setPagingEnable(false);
            mCheckCount.setVisibility(View.VISIBLE);
            // 탭별 선택 개수 글자색
            int color = -12539703;
            // The gallery tab and any unmatched value keep the initial color; each of the other
            // three tabs sets its own constant.
            switch (mCurrentSelectedTab) {
                case TAB_ORDER_MOVIE:
                    color = -7821816;
                    break;
                case TAB_ORDER_MUSIC:
                    color = -7237231;
                    break;
                case TAB_ORDER_DOCUMENT:
                    color = -3959030;
                    break;
                default:
                    break;
            }
            mCheckCount.setTextColor(color);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mBtnGnb.setVisibility(View.VISIBLE);
            mCheckTitle.setVisibility(View.GONE);
            mCheckCount.setVisibility(View.GONE);
            mFuncBtnLayout.setVisibility(View.VISIBLE);
            mBtnCheckModeBack.setVisibility(View.GONE);
            setPagingEnable(true);
        }
    }

    /**
     * Paging is set first, to the opposite of mergeMode. In merge mode, a null or empty name gets
     * a hint in the muted color, and a non-empty name clears the hint. In both modes the face
     * count, check title and check count are hidden and the menu button is shown. An exception is
     * printed and the remaining steps are skipped.
     */
    public void setCheckModeTitleChangeFaceMerge(boolean mergeMode, String name) {
        boolean pagingEnable = !mergeMode;
        try {
            setPagingEnable(pagingEnable);
            if (mergeMode) {
                if (mCloudTitleLayout != null) {
                    mCloudTitleLayout.setVisibility(View.GONE);
                    mFaceTitleLayout.setVisibility(View.VISIBLE);
                    if (name != null && !name.isEmpty()) {
                        mFaceTitleName.setHint("");
                    } else {
                        mFaceTitleName.setHint("\uc774\ub984\uc744 \uc801\uc5b4\uc8fc\uc138\uc694.");
                        mFaceTitleName.setHintTextColor(getResources()
                                .getColor(R.color.cd_contact_setting_auto_off_color));
                    }
                    mFaceTitleName.setText(name);
                }
            } else if (mCloudTitleLayout != null) {
                mCloudTitleLayout.setVisibility(View.VISIBLE);
                mFaceTitleLayout.setVisibility(View.GONE);
            }
            mFaceCount.setVisibility(View.GONE);
            mBtnGnb.setVisibility(View.VISIBLE);
            mCheckTitle.setVisibility(View.GONE);
            mCheckCount.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows count as text, for example 12 becomes "12". When visible is false, the view is hidden
     * but its old text is kept.
     */
    public void setFaceCountVisibilty(boolean visible, int count) {
        if (visible) {
            mFaceCount.setText(String.valueOf(count));
            mFaceCount.setVisibility(View.VISIBLE);
        } else {
            mFaceCount.setVisibility(View.GONE);
        }
    }

    /**
     * Checks three cases in order: the management title, a non-empty name, or an empty-name hint.
     * In the hint case, setText is not called, so the previous text stays.
     */
    public void setFaceDetailTitle(boolean isManageTitle, String name) {
        if (isManageTitle) {
            mFaceTitleName.setHint("");
            mFaceTitleName.setText("\uc778\ubb3c\uad00\ub9ac");
        } else if (name != null && !name.isEmpty()) {
            mFaceTitleName.setHint("");
            mFaceTitleName.setText(name);
        } else {
            mFaceTitleName.setHint("\uc774\ub984\uc744 \uc801\uc5b4\uc8fc\uc138\uc694.");
            mFaceTitleName.setHintTextColor(getResources().getColor(R.color.cd_contact_setting_auto_off_color));
        }
    }

    /**
     * Besides setting the rename button, this hides the check-mode cancel button whenever it
     * exists, whatever visibility is passed.
     */
    public void setReNameBtnVisibility(int visibility) {
        if (mFaceReName != null) {
            mFaceReName.setVisibility(visibility);
        }
        if (mBtnCheckModeBack != null) {
            mBtnCheckModeBack.setVisibility(View.GONE);
        }
    }

    public int getCurrentSelectedTab() {
        return mCurrentSelectedTab;
    }

    /**
     * File-only form; passing -1 as the folder count makes the two-argument overload print just
     * the file number.
     */
    public void setCheckCount(int fileCount) {
        setCheckCount(-1, fileCount);
    }

    /**
     * A folder count of -1 or less prints only the file count, so (-1, 7) shows "7". Otherwise
     * both numbers follow their escaped labels: (2, 5) shows the folder label, 2, a space, the
     * file label and 5.
     */
    public void setCheckCount(int folderCount, int fileCount) {
        if (folderCount <= -1) {
            mCheckCount.setText("" + fileCount);
        } else {
            mCheckCount.setText("\ud3f4\ub354" + folderCount + " \ud30c\uc77c" + fileCount);
        }
    }

    /**
     * Creates the adapter before the pager so setAdapter has it, then finds every view the other
     * methods use. Most callers use these fields without null checks, so this must run before
     * setEvent and any of the title methods.
     */
    private void getLayout() {
        mMyCloudAdapter = new MyCloudAdapter(this, getSupportFragmentManager());
        mPager = (UBHomeMainViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mMyCloudAdapter);
        // With four pages, a limit of 3 keeps every page alive. From page 0 the pager keeps pages
        // 1 to 3, and from page 3 it keeps 0 to 2, so changing tabs never destroys a fragment
        // because of distance.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks only the new page's tab as selected and calls onDeSeleted on every other
                // tab's listener, including tabs that were not selected before.
                for (int i = 0; i < mCloudTabs.length; i++) {
                    if (i == position) {
                        mCloudTabs[i].setSelected(true);
                    } else {
                        mCloudTabs[i].setSelected(false);
                        if (mUBCloudActivityListener[i] != null) {
                            mUBCloudActivityListener[i].onDeSeleted();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // mCurrentSelectedTab changes only when scrolling settles, so during a swipe it
                // still names the old tab. The tab-strip visibility saved for the new tab is
                // applied again, and then that tab's listener gets onSelected if one is
                // registered.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int currentItem = mPager.getCurrentItem();
                    mCurrentSelectedTab = currentItem;
                    UBLog.d(null, "state:" + state + ", mPager.getCurrentItem():" + currentItem);
                    showCloudtab(currentItem, mCloudTabVisible[currentItem]);
                    if (mPager.getAdapter() != null && mUBCloudActivityListener[currentItem] != null) {
                        mUBCloudActivityListener[currentItem].onSelected();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.pager_content_frame);
        mCloud_tab_layout = (LinearLayout) findViewById(R.id.cloud_tab_layout);
        mCloudTabs[TAB_ORDER_GALLERY] = (TextView) findViewById(R.id.cloud_tab_gallery);
        mCloudTabs[TAB_ORDER_MOVIE] = (TextView) findViewById(R.id.cloud_tab_movie);
        mCloudTabs[TAB_ORDER_MUSIC] = (TextView) findViewById(R.id.cloud_tab_music);
        mCloudTabs[TAB_ORDER_DOCUMENT] = (TextView) findViewById(R.id.cloud_tab_document);
        mTitleBarLayout = (LinearLayout) findViewById(R.id.cloud_title);
        mBtnGnb = (ImageButton) findViewById(R.id.btn_gnb);
        mTitleText = (TextView) findViewById(R.id.cloud_title_text);
        mFuncBtnLayout = (LinearLayout) findViewById(R.id.func_icons);
        mBtnSearch = (ImageButton) findViewById(R.id.commonSearch);
        mCloudTitleLayout = (LinearLayout) findViewById(R.id.cloud_title_layout);
        mBtnTitelBack = (Button) findViewById(R.id.cloud_title_back_btn);
        mBtnCheckModeBack = (ImageButton) findViewById(R.id.trashCheck_Cancel);
        mCheckTitle = (TextView) findViewById(R.id.check_mode_title);
        mCheckCount = (TextView) findViewById(R.id.check_mode_count);
        mBtnMusicAlbum = (ImageButton) findViewById(R.id.music_album_btn);
        mFaceReName = (TextView) findViewById(R.id.face_rename);
        mFaceReName.setVisibility(View.GONE);
        mFaceTitleLayout = (LinearLayout) findViewById(R.id.ub_face_title);
        mFaceTitleLayout.setVisibility(View.GONE);
        mFaceTitleBack = (ImageView) findViewById(R.id.ub_face_title_back);
        mFaceTitleName = (TextView) findViewById(R.id.ub_face_group_name);
        mFaceCount = (TextView) findViewById(R.id.ub_face_group_count);
        // The floating button is visible from the start. Tapping it fixes the requested
        // orientation from the current configuration before opening the menu, and onDismiss may
        // change the orientation again for the recent video view.
        mFloatingBtn = (UBFloagingBtnView) findViewById(R.id.floating_btn);
        mFloatingBtn.setVisibility(View.VISIBLE);
        mFloatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UBLog.d(null, "mFloatingBtn click()");
                setRequestedOrientation(getResources().getConfiguration().orientation);
                showFloatingMenu(mFloatingBtn, findViewById(R.id.floating_layout));
            }
        });
        // Applies the same typeface to the title texts and to all four tab labels in one call.
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(mContext, new TextView[] {
                mCheckTitle, mCheckCount, mTitleText, mBtnTitelBack, mFaceReName, mFaceTitleName, mFaceCount,
                mCloudTabs[0], mCloudTabs[1], mCloudTabs[2], mCloudTabs[3]
        });
    }

    /**
     * Routes every title button and the four tabs to onClick, which switches on the view id; the
     * floating button has its own listener, set in getLayout.
     */
    private void setEvent() {
        mBtnGnb.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnTitelBack.setOnClickListener(this);
        mBtnCheckModeBack.setOnClickListener(this);
        mBtnMusicAlbum.setOnClickListener(this);
        mFaceReName.setOnClickListener(this);
        mFaceTitleBack.setOnClickListener(this);
        for (TextView tab : mCloudTabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * Read in onClick. When it is false, taps on the tab labels do nothing, while swiping still
     * follows the pager's paging flag.
     */
    public boolean cloudTabEnable = true;
    /**
     * Static nested adapter that holds one fragment field per tab. getItem returns the field and
     * only creates a default when it is null. getItemPosition reports POSITION_NONE for every
     * known tab fragment class, so notifyDataSetChanged makes the pager drop the page and call
     * getItem again; this is how the change listeners swap a tab's view mode.
     */
    public static class MyCloudAdapter extends FragmentStatePagerAdapter {

        public MyCloudAdapter(UBCloudActivity activity, FragmentManager fm) {
            super(fm);
            mActivity = activity;
            mFragmentManager = fm;
        }
        private UBCloudActivity mActivity = null;
        private FragmentManager mFragmentManager = null;
        public  Fragment mGalleryFragment = null;
        public  Fragment mPhotoFragment = null;
        private  Fragment mVideoFragment = null;
        private  Fragment mMusicFragment = null;
        private  Fragment mDocumentFragment = null;

        @Override
        public int getCount() {
            return ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            UBLog.d(null,"tab position : " + position);

            // position is a tab order; any other value is logged and null is returned.
            switch(position){
            case TAB_ORDER_GALLERY:
                // Default gallery fragment: the family-pack intent extra picks the gallery date
                // fragment, and otherwise the photo date fragment is used. In both cases the
                // fragment is cached, so later calls reuse it.
                if(mPhotoFragment == null){
                    if(mActivity.getIntent().getBooleanExtra("extra_familypack_mode", false)){
                        mPhotoFragment = UBGalleryFragmentDate.init(mPhotoListener);
                    } else {
                        mPhotoFragment = UBPhotoFragmentDate.init(mPhotoListener);
                    }

                }
                fragment = mPhotoFragment;
                break;
            case TAB_ORDER_MOVIE:
                if(mVideoFragment == null){
                    // Keeps this intent in the static movieExtApp for setMovieIntent. A
                    // UB_CLOUD_FOLDER_ID other than -1, or the family-pack flag, opens the
                    // folder-style video fragment with the intent; otherwise the date view is the
                    // default.
                    final Intent intent = ((Activity)mActivity).getIntent();
                    if(intent != null){
                        intent.getStringExtra("package_name");
                        movieExtApp = intent;
                        long folder_id = intent.getLongExtra(UBCloudActivity.UB_CLOUD_FOLDER_ID, -1);

                        if(folder_id != -1){
                            mVideoFragment = UBFragmentVideo.init(moveVideoFolderListener, mActivity, intent);
                        } else if(intent.getBooleanExtra("extra_familypack_mode",false)) {
                            mVideoFragment = UBFragmentVideo.init(moveVideoFolderListener, mActivity, intent);
                        } else {
                            mVideoFragment = UBVideoFragmentDate.init(moveVideoFolderListener);
                        }
                    }else{
                        mVideoFragment = UBFragmentVideo.init(moveVideoFolderListener, mActivity, null);
                    }
                }
                fragment = mVideoFragment;
                break;
            case TAB_ORDER_MUSIC:
                    // Stores a sorting value before building the music fragment, and only when the
                    // page is built for the first time.
                    if(mMusicFragment == null){
                        UBSortingValueMgr.setSortingValue(mActivity, 2, "g");
                        mMusicFragment = UBFragmentMusic.init(moveMusicListener, mActivity);
                    }
                fragment = mMusicFragment;
                break;
            case TAB_ORDER_DOCUMENT:
                // Like the music page, the document page first stores a sorting value; both
                // branches build the type fragment.
                if(mDocumentFragment == null){
                    UBSortingValueMgr.setSortingValue(mActivity, 5, "y");
                    Intent intent = mActivity.getIntent();
                    if(intent != null){
                        mDocumentFragment = UBFragmentDocType.init(moveDocumentFolderListener);
                    }else{
                        mDocumentFragment = UBFragmentDocType.init(moveDocumentFolderListener);
                    }
                }
                fragment = mDocumentFragment;
                break;
            default:
                UBLog.e(null,"Error!! out of orders.. position " + position);
                return null;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Known tab fragments return POSITION_NONE, so the pager recreates them on
         * notifyDataSetChanged; anything else stays where it is.
         */
        @Override
        public int getItemPosition(Object object) {
            UBLog.d(null,object.toString());
            if( object instanceof UBPhotoFragmentDate || object instanceof UBPhotoFragmentFolder
                    || object instanceof UBPhotoFragmentLocation || object instanceof UBPhotoFragmentFace
                    || object instanceof UBPhotoFragmentDuplicate) {
                return POSITION_NONE;
            }else if(object instanceof UBFragmentVideo || object instanceof UBVideoFragmentDate
                    || object instanceof UBVideoFragmentRecent){
                return POSITION_NONE;
            }else if(object instanceof UBFragmentMusic || object instanceof UBFragmentMusicArtist
                    || object instanceof UBFragmentMusicAlbum || object instanceof UBFragmentMusicFolder){
                return POSITION_NONE;
            } else if(object instanceof UBFragmentDocAll || object instanceof UBFragmentDocType
                        || object instanceof UBFragmentDocFolder){
                return POSITION_NONE;
            }else {
                return POSITION_UNCHANGED;
            }
        }

        /**
         * Drops the cached gallery, video, music and document fragment fields.
         */
        public void releaseMemory(){
            UBLog.d(null, "enter !!");
            if(mGalleryFragment != null){
                mGalleryFragment = null;
            }
            if(mVideoFragment != null){
                mVideoFragment = null;
            }
            if(mMusicFragment != null){
                mMusicFragment = null;
            }
            if(mDocumentFragment != null){
                UBLog.d(null, "mDocumentFragment is NULL");
                mDocumentFragment = null;
            }
        }
    }

    /**
     * Lets a tab's fragments call back into the activity to show or hide the tab strip for their
     * tab, and to read or write that tab's mNeedRefresh flag. The activity is passed in because
     * the implementations below are static fields and hold no activity.
     */
    public interface UBCloudFragmentChangeListener{
        void onShowCloudTab(UBCloudActivity activity, int visible);
        void setNeedRefresh(UBCloudActivity activity, int tabOrder, boolean needRefresh);
        boolean getNeedRefresh(UBCloudActivity activity, int tabOrder);
    }

    /**
     * Each sub-interface adds the view-mode switch call for one tab; the key values are constants
     * defined in this class or in MusicTitleMenuAreaLayout.
     */
    public interface UBGalleryFragmentChangeListener extends UBCloudFragmentChangeListener{
        void onSwitchToNextFragment(UBCloudActivity activity, int fragmentkey);
    }

    public interface UBPhotoFragmentChangeListener extends UBCloudFragmentChangeListener{
        void onPhotoSwitchFragment(UBCloudActivity activity, int key);
    }

    public interface UBVideoFragmentChangeListener extends UBCloudFragmentChangeListener{
        void onVideoSwitchFragment(UBCloudActivity activity, int key);
    }

    public interface UBMusicFragmentChangeListener extends UBCloudFragmentChangeListener{
        void onMusicSwitchFragment(UBCloudActivity activity, int key);
    }

    public interface UBDocumentFragmentChangeListener extends UBCloudFragmentChangeListener{
        void onDocumentSwitchFragment(UBCloudActivity activity, int key);
    }

    /**
     * Slots filled by setOnUBCloudActivityListener, one per tab order; onDestroy nulls them and
     * then the array itself.
     */
    public UBCloudActivityListener [] mUBCloudActivityListener = new UBCloudActivityListener[4];
    /**
     * Per-tab refresh flags that fragments share through the change listeners' setNeedRefresh and
     * getNeedRefresh; init clears them.
     */
    public boolean [] mNeedRefresh = new boolean[4];

    private boolean mIsRegisteredUploadReceiver = false;

    /**
     * Handles the upload-end broadcast registered in init and passes it to the listener of the tab
     * shown at that moment. When the base class's mIsAcceptedPermission flag is false, the
     * broadcast is ignored.
     */
    protected UBBroadcastReceiver mUploadCompletedReceiver = new UBBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (!mIsAcceptedPermission) {
                UBLog.e("", "permission is denied, just return");
                return;
            }
            UBLog.i(null, "onReceive intent = " + intent.getAction());
            if(mUBCloudActivityListener[mCurrentSelectedTab] != null)
                mUBCloudActivityListener[mCurrentSelectedTab].onUploadActionEnd();
        }
    };

    public ScaleGestureDetector mScaleGestureDetector;
    /**
     * Pinch steps go only through onScale, which forwards each one to the current tab's listener.
     * Begin and end are only logged, and onScaleBegin returns true so the detector keeps tracking
     * the gesture.
     */
    ScaleGestureDetector.OnScaleGestureListener mScaleGesture = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            UBLog.d(null, "onScaleEnd()");
            return;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            UBLog.d(null, "onScaleBegin()");
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            UBLog.d(null, "onScale()");
            if(detector == null) return false;
            mUBCloudActivityListener[mCurrentSelectedTab].onScale(detector);
            return true;
        }
    };

    /**
     * Each callback only logs; the state callback turns the three DrawerLayout states into names
     * for the log.
     */
    DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            UBLog.d(null, "call");
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            UBLog.d(null, "call");
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            UBLog.d(null, "slideOffset:" + slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            String state;
            switch (newState) {
                case DrawerLayout.STATE_IDLE:
                    state = "STATE_IDLE";
                    break;
                case DrawerLayout.STATE_DRAGGING:
                    state = "STATE_DRAGGING";
                    break;
                case DrawerLayout.STATE_SETTLING:
                    state = "STATE_SETTLING";
                    break;
                default:
                    state = "unknown!";
                    break;
            }
            UBLog.d(null, "state :" + state);
        }
    };


    /**
     * Reports the launch flag that init sets after opening the gallery viewer for a recent-photo
     * push.
     */
    public boolean getPushCheck(){
        return mBubblepushCheck;
    }

    public void setPushCheck(boolean check){
        mBubblepushCheck = check;
    }

    /**
     * Records the visibility for tabOrder and then applies it to the tab strip. The album button
     * is shown when the music tab is current, judged by mCurrentSelectedTab and not by tabOrder.
     * An out-of-range tabOrder skips the record but still applies the visibility.
     */
    public void showCloudtab(int tabOrder, int visible) {
        UBLog.d(null, "tabOrder:" + tabOrder + ", visible :" + visible);
        if (tabOrder >= 0 && tabOrder < TAB_ORDER_MAX) {
            try {
                mCloudTabVisible[tabOrder] = visible;
                mBtnMusicAlbum.setVisibility(View.GONE);
                if (mCurrentSelectedTab == TAB_ORDER_MUSIC) {
                    mBtnMusicAlbum.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        showCloudtab(visible);
    }

    /**
     * Any value other than GONE shows the strip, so INVISIBLE also makes it visible.
     */
    public void showCloudtab(int visible) {
        if (visible == View.GONE) {
            mCloud_tab_layout.setVisibility(View.GONE);
        } else {
            mCloud_tab_layout.setVisibility(View.VISIBLE);
        }
    }

    public void showMusicAlbumBtn(int visibility) {
        mBtnMusicAlbum.setVisibility(visibility);
    }

    public void showFloatingBtn(int visibility) {
        if (mFloatingBtn != null) {
            mFloatingBtn.setVisibility(visibility);
        }
    }

    /**
     * Posts the refresh after delay on a new Handler bound to the calling thread's looper. The
     * null check runs when the post fires, not when it is queued.
     */
    public void refreshFloatingBtn(int delay) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFloatingBtn != null) {
                        mFloatingBtn.refreshFloatingBtn();
                    }
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * System back goes entirely to the current tab's listener; if none is registered, back does
     * nothing. A listener that wants the default behaviour calls superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        UBLog.d(null, "enter !!");
        if (mUBCloudActivityListener[mCurrentSelectedTab] != null) {
            mUBCloudActivityListener[mCurrentSelectedTab].onBackPressed();
        }
    }

    public void superOnBackPressed() {
        UBLog.d(null, "enter !!");
        super.onBackPressed();
    }

    /**
     * Only the upper bound is checked before storing, so a listener for tab order 4 or more is
     * logged and dropped. Filling a slot is what lets handleMessage stop resending that tab's
     * message.
     */
    public void setOnUBCloudActivityListener(UBCloudActivityListener listener, int tabOrder) {
        try {
            if (tabOrder < TAB_ORDER_MAX) {
                UBLog.d(null, "set mUBCloudActivityListener taborder:" + tabOrder);
                mUBCloudActivityListener[tabOrder] = listener;
            } else {
                UBLog.e(null, "out of range.. taborder:" + tabOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getCheckModeBackClicked() {
        return mIsClickCheckModeBack;
    }

    /**
     * Saves the tab order that init reads back when the activity is recreated on the device model
     * it checks.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UBLog.d(null, "devuser onSaveInstanceState()");
        outState.putInt("CurrentTab", mCurrentSelectedTab);
    }

    /**
     * Keys 0, 1 and 2 map to the all, type and folder document fragments. Any other key keeps the
     * current fragment, but the pager is still refreshed and selection is still queued.
     */
    static UBDocumentFragmentChangeListener moveDocumentFolderListener = new UBDocumentFragmentChangeListener() {
        
        @Override
        public void onDocumentSwitchFragment(UBCloudActivity activity, int key) {
            try{
                if(key == 0){
                    //NOTE : 전체
                    activity.mMyCloudAdapter.mDocumentFragment = UBFragmentDocAll.init(moveDocumentFolderListener);
                }else if (key == 2){
                    //NOTE : 폴더
                    activity.mMyCloudAdapter.mDocumentFragment = UBFragmentDocFolder.init(moveDocumentFolderListener, null);
                }else if (key == 1){
                    //NOTE : 종류
                    activity.mMyCloudAdapter.mDocumentFragment = UBFragmentDocType.init(moveDocumentFolderListener);
                }
                // notifyDataSetChanged makes getItemPosition return POSITION_NONE for the old
                // page, so the pager calls getItem and picks up the new field. The queued message
                // then calls onSelected on whatever listener fills the document slot when it runs,
                // and resends until one does.
                activity.mMyCloudAdapter.notifyDataSetChanged();
                activity.selectedHandler.sendEmptyMessage(TAB_ORDER_DOCUMENT);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCloudTab(UBCloudActivity activity, int visible) {
            activity.showCloudtab(TAB_ORDER_DOCUMENT, visible);
        }

        @Override
        public void setNeedRefresh(UBCloudActivity activity, int tabOrder, boolean needRefresh) {
            activity.mNeedRefresh[tabOrder] = needRefresh;
        }

        @Override
        public boolean getNeedRefresh(UBCloudActivity activity, int tabOrder) {
            return activity.mNeedRefresh[tabOrder];
        }
    };

    /**
     * Before swapping, the quick-player progress of the current music fragment is copied into
     * mMusicCurrentProgress and mMusicMaxProgress so the values outlive the old fragment. A
     * failure there is printed and the swap goes on. Keys come from MusicTitleMenuAreaLayout, and
     * an unmatched key keeps the current fragment.
     */
    static UBMusicFragmentChangeListener moveMusicListener = new UBMusicFragmentChangeListener() {
        @Override
        public void onMusicSwitchFragment(UBCloudActivity activity, int key) {
            MyCloudAdapter adapter = activity.mMyCloudAdapter;
            if(adapter.mMusicFragment != null && adapter.mMusicFragment instanceof UBBaseFragmentMusic){
                try{
                    ProgressBar bar = ((UBBaseFragmentMusic)adapter.mMusicFragment).mQuickPlayer.getProgressBar();
                    if(bar != null){
                        activity.mMusicCurrentProgress = bar.getProgress();
                        activity.mMusicMaxProgress = bar.getMax();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(key == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ARTIST){
                adapter.mMusicFragment =  UBFragmentMusicArtist.init(UBCloudActivity.moveMusicListener, activity);
            }
            else if(key == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ALBUM){
                adapter.mMusicFragment =  UBFragmentMusicAlbum.init(UBCloudActivity.moveMusicListener, activity);
            }else if(key == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER) {
                adapter.mMusicFragment =  UBFragmentMusicFolder.init(UBCloudActivity.moveMusicListener, activity);
            }
            else if(key == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD){
                adapter.mMusicFragment =  UBFragmentMusic.init(UBCloudActivity.moveMusicListener, activity);
            }
            adapter.notifyDataSetChanged();
            activity.selectedHandler.sendEmptyMessage(TAB_ORDER_MUSIC);
        }

        @Override
        public void onShowCloudTab(UBCloudActivity activity, int visible) {
            activity.showCloudtab(TAB_ORDER_MUSIC, visible);
        }
        @Override
        public void setNeedRefresh(UBCloudActivity activity, int tabOrder, boolean needRefresh) {
            activity.mNeedRefresh[tabOrder] = needRefresh;
        }
        @Override
        public boolean getNeedRefresh(UBCloudActivity activity, int tabOrder) {
            return activity.mNeedRefresh[tabOrder];
        }
    };

    /**
     * The folder key builds UBFragmentVideo with a null intent, unlike getItem and init, which
     * pass the launch intent.
     */
    public static UBVideoFragmentChangeListener moveVideoFolderListener = new UBVideoFragmentChangeListener(){
        public void onVideoSwitchFragment(UBCloudActivity activity, int key){
            try{
                MyCloudAdapter adapter = activity.mMyCloudAdapter;
                switch(key){
                case VIDEO_FRAGMENT_DATE:
                    adapter.mVideoFragment = UBVideoFragmentDate.init(moveVideoFolderListener);
                    break;
                case VIDEO_FRAGMENT_FOLDER:
                    adapter.mVideoFragment = UBFragmentVideo.init(moveVideoFolderListener, activity, null);
                    break;
                case VIDEO_FRAGMENT_RECENT:
                    adapter.mVideoFragment = UBVideoFragmentRecent.init(moveVideoFolderListener);
                    break;
                default:
                    break;
                }
                adapter.notifyDataSetChanged();
                activity.selectedHandler.sendEmptyMessage(TAB_ORDER_MOVIE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
       @Override
       public void onShowCloudTab(UBCloudActivity activity, int visible) {
           activity.showCloudtab(TAB_ORDER_MOVIE, visible);
       }
       @Override
       public void setNeedRefresh(UBCloudActivity activity, int tabOrder, boolean needRefresh) {
           activity.mNeedRefresh[tabOrder] = needRefresh;
       }
       @Override
       public boolean getNeedRefresh(UBCloudActivity activity, int tabOrder) {
           return activity.mNeedRefresh[tabOrder];
       }
   };

    /**
     * Public so that other classes can pass it to the photo fragments' init; the same static
     * object is handed to every photo fragment it creates.
     */
    public static UBPhotoFragmentChangeListener mPhotoListener = new UBPhotoFragmentChangeListener() {
        public void onPhotoSwitchFragment(UBCloudActivity activity, int key){
            try {
                UBCloudActivity.MyCloudAdapter adapter = activity.mMyCloudAdapter;
                switch (key) {
                    case PHOTO_FRAGMENT_DATE:
                        adapter.mPhotoFragment = UBPhotoFragmentDate.init(mPhotoListener);
                        break;
                    case PHOTO_FRAGMENT_FOLDER:
                        adapter.mPhotoFragment = UBPhotoFragmentFolder.init(mPhotoListener);
                        break;
                    case PHOTO_FRAGMENT_LOCATION:
                        adapter.mPhotoFragment = UBPhotoFragmentLocation.init(mPhotoListener);
                        break;
                    case PHOTO_FRAGMENT_DELETE:
                        adapter.mPhotoFragment = UBPhotoFragmentDuplicate.init(mPhotoListener);
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                activity.selectedHandler.sendEmptyMessage(TAB_ORDER_GALLERY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCloudTab(UBCloudActivity activity, int visible) {
            activity.showCloudtab(TAB_ORDER_GALLERY, visible);
        }

        @Override
        public void setNeedRefresh(UBCloudActivity activity, int tabOrder, boolean needRefresh) {
            activity.mNeedRefresh[tabOrder] = needRefresh;
        }

        @Override
        public boolean getNeedRefresh(UBCloudActivity activity, int tabOrder) {
            return activity.mNeedRefresh[tabOrder];
        }
    };


    //fragment에서 컨트롤을 위한 인터페이스 구현
    public UBGalleryFragmentChangeListener setGalleryListener(){
        return null;
    }

    /**
     * These set* accessors return the shared static listeners for fragments to use.
     */
    public UBMusicFragmentChangeListener setMusicListener(){
        return moveMusicListener;
    }

    public UBVideoFragmentChangeListener setMovieListener(){
        return moveVideoFolderListener;
    }

    /**
     * Static field written by MyCloudAdapter.getItem when the video page is first built;
     * setMovieIntent returns null before that.
     */
    static Intent movieExtApp;
    
    public Intent setMovieIntent(){
        return  movieExtApp;
    }
    
    /**
     * Set when the download item is chosen from the floating menu; onDismiss checks it before
     * adjusting orientation.
     */
    boolean mislock = false;
    
    /**
     * Every click passes the double-click guard first, so a quick second tap on any of these views
     * is dropped.
     */
    @Override
    public void onClick(View v) {
        
        if(mPreventDoubleClick.isDoubleClick()) {
            return;
        }
        
        switch(v.getId()){
        case R.id.btn_gnb : {
            // The menu button closes the activity only while the title shows the cloud title
            // string; with any other title, it acts as back for the current tab.
            if(mTitleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.ub_cloud_title_text))){
                finish();
            } else {
                if(mUBCloudActivityListener[mCurrentSelectedTab] != null) mUBCloudActivityListener[mCurrentSelectedTab].onBackPressed();
            }
        }break;
        case R.id.cloud_tab_gallery:
        case R.id.cloud_tab_movie:
        case R.id.cloud_tab_music:
        case R.id.cloud_tab_document:
            // Tabs are matched by id in selectedTabButton, so all four ids share one case.
            if(cloudTabEnable)
                selectedTabButton(v);
            break;
        case R.id.cloud_title_back_btn:
            // 기본 동작을 위해 콜백 호출
            if (mUBCloudActivityListener[mCurrentSelectedTab] != null)
                mUBCloudActivityListener[mCurrentSelectedTab].onBackPressed();
            break;
        case R.id.trashCheck_Cancel:
            // The flag is set before the callback so the listener can read it through
            // getCheckModeBackClicked while it handles back.
            mIsClickCheckModeBack = true;
            if(mUBCloudActivityListener[mCurrentSelectedTab] != null) mUBCloudActivityListener[mCurrentSelectedTab].onBackPressed();
            break;
        case R.id.commonSearch:
            startActivity(new Intent(this, UBCloudSearchActivity.class));
            // Marks the floating button for a refresh when this activity resumes after the search
            // screen.
            isRefreshFloatingBtn = true;
            break;
        case R.id.face_rename:
            if(mUBCloudActivityListener[mCurrentSelectedTab] != null) {
                mUBCloudActivityListener[mCurrentSelectedTab].onClickCloudActivity(v);
            }
            break;
        case R.id.music_album_btn :
            // When the service-termination flag is set, a popup replaces the album screen.
            if(UBUtils.mUboxServiceEnd11){
            	UBUtils.showServiceTermination11Popup(mContext);
            } else {
                startActivity(new Intent(mContext, MyMusicAlbumActivity.class));
            }
            break;
            case R.id.ub_face_title_back :
                if(mUBCloudActivityListener[mCurrentSelectedTab] != null) mUBCloudActivityListener[mCurrentSelectedTab].onBackPressed();
                break;
        }
    }
    
    /**
     * Walks all four tabs and compares their ids with v. The match becomes mCurrentSelectedTab at
     * once, moves the pager, and either calls onSelected or queues its tab order on
     * selectedHandler for a retry; the others are marked unselected. Afterwards, the album button
     * is shown only for the music tab.
     */
    private void selectedTabButton(View v){
        if(mCloudTabs == null){
            UBLog.e(null, "mCloudTabs is null");
            return;
        }
        try {
            for (int i = 0; i < mCloudTabs.length; i++) {
                if (mCloudTabs[i].getId() == v.getId()) {
                    mCurrentSelectedTab = i;
                    mCloudTabs[i].setSelected(true);
                    if (mPager != null) mPager.setCurrentItem(i);

                    if (mUBCloudActivityListener[i] != null)
                        mUBCloudActivityListener[i].onSelected();
                    else
                        this.selectedHandler.sendEmptyMessage(i);
                } else {
                    mCloudTabs[i].setSelected(false);
                }
            }
            mBtnMusicAlbum.setVisibility(View.GONE);
            if (mCurrentSelectedTab == TAB_ORDER_MUSIC) {
                mBtnMusicAlbum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        UBLog.e(null, "lowmemory, try gc");
    }
    
    /**
     * After the base teardown, references are released, the upload receiver is unregistered if
     * init registered it, and the saved music progress is set to zero.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UBLog.d(null, "enter");
        releaseMemory();

        if(mUploadCompletedReceiver != null && mIsRegisteredUploadReceiver){
            unregisterReceiver(mUploadCompletedReceiver);
        }

        mMusicCurrentProgress = 0;
        mMusicMaxProgress = 0;
    }

    /**
     * Clears the adapter's cached fragments, then drops the adapter, the pager, the listener
     * slots, the tab views and the visibility array. After this, methods that index these arrays
     * can no longer be used, so it is called from onDestroy.
     */
    private void releaseMemory(){
        UBLog.d(null, "enter !!");
        if(mMyCloudAdapter != null){
            mMyCloudAdapter.releaseMemory();
            mMyCloudAdapter = null;
        }
        if(mPager != null){
            mPager = null;
        }
        if(mUBCloudActivityListener != null){
            for(int i = 0; i < mCloudTabs.length; i++){
                mUBCloudActivityListener[i] = null;
            }
            mUBCloudActivityListener = null;
        }

        if(mCloudTabs != null){
            for(int i = 0; i < mCloudTabs.length; i++){
                mCloudTabs[i] = null;
            }
            mCloudTabs = null;
        }
        if(mCloudTabVisible != null){
            mCloudTabVisible = null;
        }
    }

    @Override
    public void showNoticePopup(Activity activity, ArrayList<UBMsUBoxNoticeListAdminInfoSet> list) {
        super.showNoticePopup(activity, list);
    }

    /**
     * Builds a new menu each time it opens and stops the floating button from moving until
     * onDismiss. The download item is removed when the gallery shows the location view in mode 0
     * or 1, the face view or the duplicate view, and when the static document view mode is 1.
     */
    public void showFloatingMenu(View view, View parent){
        mFMenu = new UBFloatingMenu(mContext);
        mFloatingBtn.setPreventMove(true);

        if(mCurrentSelectedTab == UBCloudActivity.TAB_ORDER_GALLERY){
                if(mMyCloudAdapter.mPhotoFragment instanceof UBPhotoFragmentLocation){
                int viewmode = ((UBPhotoFragmentLocation)mMyCloudAdapter.mPhotoFragment).mLocationViewMode;
                if (viewmode == 0 || viewmode == 1) {
                    mFMenu.removeMenu(R.string.ub_floating_menu_download);
                }
                    }else if (mMyCloudAdapter.mPhotoFragment instanceof UBPhotoFragmentFace || mMyCloudAdapter.mPhotoFragment instanceof UBPhotoFragmentDuplicate) {
                    mFMenu.removeMenu(R.string.ub_floating_menu_download);
                }
                } else if(mCurrentSelectedTab == UBCloudActivity.TAB_ORDER_DOCUMENT) {
                    UBBaseFragmentDoc fr = (UBBaseFragmentDoc)mMyCloudAdapter.mDocumentFragment;
                    if(UBBaseFragmentDoc.mDocViewModeType == 1){
                        mFMenu.removeMenu(R.string.ub_floating_menu_download);
                    }
                }

        mFMenu.setOnClickListenerFloatingMenuClick(new UBFloatingMenu.OnClickListenerFloatingMenuClick() {

             @Override
             public void onItemClick(View view, int menuId) {
                 UBLog.d(null, "home res id: " + menuId);
                 switch(menuId){
                 case R.string.ub_floating_menu_upload:
                     // Upload is refused with a popup once the migration is complete or the
                     // service-end flag is set.
                     if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd){
                         UBUtils.showUploadUnSupportPopup(mContext);
                     }else{
                        Intent uploadIntent = new Intent(getApplicationContext(), UBUploadActivity.class);
                        startActivity(uploadIntent);
                     }
                     break;

                 case R.string.ub_floating_menu_download:
                     if(UBUtils.mUboxServiceEnd12){
                    	 UBUtils.showServiceTermination12Popup(mContext);
                     } else {
                         if(mUBCloudActivityListener[mCurrentSelectedTab] != null) {
                             mUBCloudActivityListener[mCurrentSelectedTab].onClickCloudActivity(menuId);
                         }
                         // Download goes to the current tab's listener with the menu id, and
                         // mislock keeps onDismiss from changing the orientation afterwards.
                         mislock = true;
                     }
                     break;

                 case R.string.ub_floating_menu_filemanager: {
                     Intent fileManagerIntent = new Intent(getApplicationContext(), FileSendingManagerActivity.class);
                     // Opens the file-sending manager with view_mode set to 1.
                     fileManagerIntent.putExtra("view_mode", 1);
                     startActivity(fileManagerIntent);
                     break;
                 }

                 case R.string.ub_floating_menu_share: {
                     Intent shareIntent = new Intent(getApplicationContext(), UBLTEFreeShareActivity.class);
                     startActivity(shareIntent);
                     break;
                 }

                 default:
                     break;
                 }
                 // Every item, including ids with no case, closes the menu afterwards.
                 mFMenu.dismissMenu();
             }

             // Lets the floating button move again. On the video tab showing the recent fragment,
             // and only when no download was picked, the orientation is chosen from that
             // fragment's received and processing file counts.
             @Override
             public void onDismiss() {
                 mFloatingBtn.setPreventMove(false);
                 if (mCurrentSelectedTab == TAB_ORDER_MOVIE
                         && mMyCloudAdapter.mVideoFragment instanceof UBVideoFragmentRecent
                         && !mislock) {
                     mislock = false;
                     UBVideoFragmentRecent recent = (UBVideoFragmentRecent) mMyCloudAdapter.mVideoFragment;
                     // 인코딩 중인 파일이 없으면 세로 고정, 있으면 센서 방향
                     if (recent.mRecvFileCount == 0 && recent.mProcFileCount == 0) {
                         setRequestedOrientation(1);
                     } else {
                         setRequestedOrientation(4);
                     }
                 }
             }
        });
        mFMenu.show(view, parent);
    }
}
