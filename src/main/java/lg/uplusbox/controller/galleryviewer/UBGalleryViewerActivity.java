/*
 * Shows a list of photos and videos full screen, one item per pager page, with top and bottom
 * menus that hide themselves five seconds after the last touch. onCreate runs init, which takes
 * the item list from the application pool and builds two more per-item lists. It then sets up the
 * image fetcher, the pager adapter and the page listeners, and selects the start page. mPhotoList,
 * mPhotoListIsLocation and mVerifiedDataList are kept index-aligned, so every removal in this
 * class trims all three together. Menu buttons queue server requests through addUBMNetwork, and
 * mUBMNetworkContentsListener applies each reply to the item at mCurrentPosition and marks the
 * result intent as changed. The launch mode read from the intent decides which buttons appear,
 * whether images are treated as phone or cloud media, and which log commands are sent.
 */
package lg.uplusbox.controller.galleryviewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageCache;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBPhotoUtil;
import lg.uplusbox.controller.galleryviewer.view.UBGalleryViewerBodyBasedView;
import lg.uplusbox.controller.galleryviewer.view.UBPhotoViewerMemoPopup;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerBodyInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Implements Handler.Callback only so mHandler can be built from this activity; handleMessage
 * consumes every message without acting, and mHandler is used solely to post the hide, slide and
 * precache runnables.
 */
public class UBGalleryViewerActivity extends UBBaseActivity implements Handler.Callback {

    static final String TAG = "PhotoViewerActivity";

    /**
     * Intent extra holding the index of the item to open first; init reads it into
     * mCurrentPosition and uses 0 when it is absent.
     */
    public static final String KEY_IMAGE_START_POS = "image_start_pos";
    /**
     * Key under which the caller stores the item list in the ApplicationPool, tied to the
     * launching intent, rather than as a parcelable extra; init reads it back with getExtra.
     */
    public static final String KEY_DATA_LIST = "data_list";
    public static final String KEY_VIDEO_DATA_LIST = "video_data_list";
    public static final String KEY_CURRENT_SORT = "current_sort";
    /**
     * Intent extra carrying one of the LAUNCH_MODE_* values; when it is missing, init falls back
     * to LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE.
     */
    public static final String KEY_CURRENT_TYPE = "current_type";
    /**
     * Boolean extra in resultIntent. init sets it to false, and setResultListChange sets it to
     * true whenever an item was deleted, renamed, re-favorited or had its memo changed, so the
     * caller can tell whether its own list needs reloading.
     */
    public static final String KEY_DATA_LIST_CHANGE = "KEY_DATA_LIST_CHANGE";

    public static final String KEY_FOLDER_PATH = "folder_path";
    public static final String KEY_FOLDER_ID = "folder_id";

    /**
     * Values 1 to 4 and 21 are cloud sources, while 16, 18 and 19 are the local set. The local set
     * decodes at phone size, skips GIF handling and does not add the cloud path prefix when
     * precaching. Modes 19 and 21 strip the menus down to the delete area.
     */
    public static final int LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE = 1;
    public static final int LAUNCH_MODE_CLOUD_GALLERY_FOLDER = 2;
    public static final int LAUNCH_MODE_CLOUD_EXPLORER = 3;
    public static final int LAUNCH_MODE_CLOUD_SEARCH = 4;
    public static final int LAUNCH_MODE_PHONE_STORAGE = 16;

    public static final int LAUNCH_MODE_HOME_NEWS_FILE = 18;
    public static final int LAUNCH_MODE_HOME_NEWS_BACKUP = 19;
    public static final int LAUNCH_MODE_HOME_NEWS_CLOUD_DATA = 21;

    /**
     * Decode size handed to UBImageFetcher in cloud launch modes; the phone constants below hold
     * the same numbers but are paired with the fetcher's local flag set to true.
     */
    public static final int CLOUD_PICTURE_WIDTH = 1440;
    public static final int CLOUD_PICTURE_HEIGHT = 1080;

    /**
     * Width passed to UBPhotoUtil.preFixPhotoPath when cloud image paths are built for precaching
     * and for GIF pages.
     */
    public static final int FIX_WIDTH = 480;

    private static final int PHONE_PICTURE_WIDTH = 1440;
    private static final int PHONE_PICTURE_HEIGHT = 1080;

    /**
     * Number of neighbouring pages on one side of the current page that onStartPreCacheLeft and
     * onStartPreCacheRight try to warm; from position 10 going right, pages 10 through 17 are
     * requested.
     */
    private static final int PRECACHE_LOAD_COUNT = 7;

    /**
     * Directory name given to UBImageCache.ImageCacheParams for the fetcher's disk cache.
     */
    private static final String IMAGE_CACHE_DIR = "cache";

    private UBGalleryViewerPagerAdapter mAdapter;

    private Context mContext;
    private LayoutInflater mInflater;

    private UBGalleryViewerPager mBodyPager;

    /**
     * Items being viewed. mCurrentPosition, mSelectedPage and the pager positions all index into
     * this list, and it must stay the same length and order as mPhotoListIsLocation and
     * mVerifiedDataList.
     */
    ArrayList<UBGalleryViewerDataSetInterface> mPhotoList = new ArrayList<UBGalleryViewerDataSetInterface>();
    /**
     * One flag per item, true while a location lookup may still be started.
     * getLocationInfoAsyncTask clears it only after a successful metadata reply, so a failed
     * lookup is tried again the next time that page starts loading.
     */
    ArrayList<Boolean> mPhotoListIsLocation = new ArrayList<Boolean>();
    /**
     * Per-item load state built by onCheckAutoCorrectionDataSetList in init; it is null before
     * init and is cleared and nulled in onDestroy, so listeners check it before use.
     */
    ArrayList<VerifyDataSet> mVerifiedDataList = null;

    /**
     * Last position reported by onPageSelected; onPageScrollStateChanged rebuilds the photo and
     * video buttons for it once scrolling reaches idle.
     */
    private int mSelectedPage;


    /**
     * Fetches the location text of one item on a pool thread with a metadata request whose reply
     * is returned directly, writes the text into the item, and shows it only if that page is still
     * current when the task ends.
     */
    public class getLocationInfoAsyncTask extends AsyncTask<String, Object, Integer> {

        int mPosition;
        String mLocation;

        public getLocationInfoAsyncTask(int position) {
            mPosition = position;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // Every failure, including a file id that Long.valueOf cannot parse, ends in the
                // catch below and leaves mLocation null, so onPostExecute leaves the label
                // untouched.
                UBMNetworkResp getFileMngMetainfoResp = UBMsContents.getInstance(mContext).getFileMngMetainfo(2,
                        mUBMNetworkContentsListener, Long.valueOf(mPhotoList.get(mPosition).getGVFileId()),
                        1, "C", 0);
                if (getFileMngMetainfoResp != null && getFileMngMetainfoResp.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> dataSet = (UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet>) getFileMngMetainfoResp.getDataSet();
                    if (dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                        mLocation = dataSet.getInfo().getLocation();
                        // A null location is stored as an empty string and the flag is cleared in
                        // the same step, so the check in imageLoadingStart (location empty and
                        // flag still true) does not query this item again.
                        mPhotoList.get(mPosition).setGVLocation(mLocation == null ? "" : mLocation);
                        mPhotoListIsLocation.set(mPosition, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Drops the UI update when the user has moved to another page or the activity is
            // finishing; the item keeps the value, so setonPageSelected shows it on return.
            if (!isFinishing() && mPosition == mCurrentPosition) {
                if (mLocation != null) {
                    mTopMenuLocationTextView.setVisibility(mLocation.isEmpty() ? View.GONE : View.VISIBLE);
                    mTopMenuLocationTextView.setText(mLocation);
                }
            }
        }

    }

    /**
     * Resolves a signed download URL for a cloud GIF page so the page can load the full file
     * rather than the still image. createdPrimaryItem starts it when a cloud page's image path
     * ends in gif and its GIF has not loaded yet.
     */
    public class getDownLoadPathTask extends AsyncTask<String, Object, Integer> {

        UBGalleryViewerDataSetInterface mDataset;
        View mView;
        int mPosition;
        public String mDownLoadPath;

        public getDownLoadPathTask(UBGalleryViewerDataSetInterface data, View view, int pos) {
            mDataset = data;
            mView = view;
            mPosition = pos;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                UBMNetworkResp infraResp;
                UBMiScnFilesInfosDownloadDataSet FilesResDataset = null;
                // Asks the infra host for the download server URL, nonce and trace id of this file
                // id; the reply comes back as the return value, not through
                // mUBMNetworkContentsListener.
                infraResp = UBMiContents.getInstance(mContext).getV2FilesInfoDownload(
                        2, null, Long.valueOf(mDataset.getGVFileId()), "U", "", "PASS", UBMiHost.API_AUTH_ID);
                // A null reply returns early and leaves mDownLoadPath null for onPostExecute.
                if (infraResp == null) {
                    return 0;
                }
                if (infraResp.getError() == UBMNetworkError.Err.SUCCESS) {
                    FilesResDataset = (UBMiScnFilesInfosDownloadDataSet) infraResp.getDataSet();
                    if (FilesResDataset != null) {
                        UBLog.d("getV2FilesInfoDownload", "code: " + FilesResDataset.getCode() + " message: "
                                + FilesResDataset.getMsg());
                        UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + FilesResDataset.getDownloadServerUrl());
                        UBLog.d("getV2FilesInfoDownload", "getNonce: " + FilesResDataset.getNonce());
                        UBLog.d("getV2FilesInfoDownload", "getTraceId: " + FilesResDataset.getTraceId());
                    }
                }
                // Needs FilesResDataset from a successful reply; when that is null, the
                // dereference throws and the catch below leaves mDownLoadPath null.
                UBInfraSecurityDownloadDataSet downloadDataset = new UBInfraSecurityDownloadDataSet(FilesResDataset
                        .getDownloadServerUrl(), "", "", FilesResDataset.getNonce(), mDataset.getGVFileId(), FilesResDataset
                        .getTraceId(), "DL");
                // UBUtils.getDownloadParam assembles the full download address from the data set;
                // building a URL from it throws if the string does not parse, and that is caught
                // below.
                URL url = new URL(UBUtils.getDownloadParam(mContext, downloadDataset));
                mDownLoadPath = url.toString();
                UBLog.d("getV2FilesInfoDownload", "url: " + url);
                UBLog.d("getV2FilesInfoDownload", "mDownLoadPath: " + mDownLoadPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // mImageFetcher is nulled in onDestroy, so a task that finishes after the activity
            // closed returns here without touching views.
            if (mImageFetcher == null) {
                return;
            }
            // Each page view carries its body holder as its tag; the resolved URL is stored in the
            // holder and then loaded into that page's image view, with the thumbnail path and
            // position passed along.
            UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) mView.getTag();
            holder.setGifImagePath(mDownLoadPath);
            mImageFetcher.loadImage(mDownLoadPath, mDataset.getGVThumbnailPath(), holder.getImageView(), mPosition, true);
        }

    }

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; the
     * upload-folder-info and download codes return there without any action.
     */
    private static final int REQUEST_CODE_UPLOAD_FOLDER_INFO = 2;
    private static final int REQUEST_CODE_DOWNLOAD_PHOTO = 3;
    private static final int REQUEST_CODE_SHARE_OTHER_APP = 4;
    private static final int REQUEST_CODE_UPLOAD_FOLDER_CHANGE = 5;
    private static final int REQUEST_CODE_SHARE_KAKAO_APP = 6;
    private static final int REQUEST_CODE_VIDEO_PLAY = 7;
    private static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP = 8;
    private static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO = 9;
    /**
     * uiType tags sent with getFileMngMetainfo and read back through resp.getUiType() in the
     * listener: memo refreshes the memo text, fileinfo opens the details dialog, favorite resyncs
     * the star.
     */
    private static final int getFileMngMetainfo_memo = 0x01;
    private static final int getFileMngMetainfo_fileinfo = 0x02;
    private static final int getFileMngMetainfo_favorite = 0x04;
    private static final int getFileMngMetainfo_video_share_fileinfo = 0x05;
    /**
     * uiType tags for setFileMngOperShareSms: the OtherApp reply is sent as a plain-text
     * ACTION_SEND, the Kakao reply is built into a Kakao link message.
     */
    private static final int setFileMngOperShareSms_OtherApp = 0x01;
    private static final int setFileMngOperShareSms_Kakao = 0x02;
    /**
     * uiType tags for setFilesControlDelete; resultSetFilesControlDelete picks its toast by them,
     * trash move for 0 and permanent delete for 1.
     */
    protected static final int setFilesControlDelete_Trash = 0;
    protected static final int setFilesControlDelete_Delete = 1;
    private static final int DATA_LOAD_COUNT = 100;
    private static final int VERIFY_DATA_COUNT = 10;
    /**
     * Size in bytes below which precaching strips a PNG path down to the part after &url=; PNGs of
     * this size or larger keep the prefixed path.
     */
    private static final long MAX_IMAGE_SIZE = 2500000L;

    /**
     * Passed as the duration argument of Isaac.makeToast for delete results.
     */
    private static final int TOAST_SHOW_TIME = 3000;
    /**
     * Velocity argument for setCurrentItemScroll when the slide show turns a page.
     */
    private static final int SLIDE_VELOCITY = 10;
    /**
     * Delay in milliseconds between slide show page turns, including the delay before the first
     * turn.
     */
    private static final int SLIDETIME = 3000;
    /**
     * Same bit as WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED; onCreate adds it to the
     * window before calling super.
     */
    public static final int HARDWARE_ACCELERATE = 0x01000000;

    /**
     * Slide states reported by the body view through SlideStateListener; all three return the
     * pager to SLIDE_MODE.
     */
    public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;
    public static final int SLIDE_ALL = 3;

    // View Mode에 따른 Layout 정보
    private TouchMode mCurrentTouchMode = TouchMode.SLIDE_MODE;
    /**
     * Never reassigned in this class, so the THUMBNAIL_MODE branches (pinch and double-tap zoom,
     * memo text toggling) are the ones that run.
     */
    private UBGalleryViewerBodyBasedView.ViewMode mCurrentViewMode = UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE;
    /**
     * Read from the intent in init; most menu, loading and logging decisions branch on it.
     */
    private int mLaunchMode = LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE;
    /**
     * Runs mHideMenuLayout, mSlideRunnable and mClearLeftBehindTask on the main thread, so
     * removeCallbacks on it cancels pending hides, slides and precache rounds.
     */
    private Handler mHandler = new Handler(this);

    /**
     * True while the slide show runs; dispatchTouchEvent returns early then, and onPause and
     * onBackPressed stop the show.
     */
    private boolean isStartedSlideShow = false;
    /**
     * Set when starting the slide show hid memo text that was visible, so stopping the show
     * toggles the text back on exactly once.
     */
    private boolean mChangeTextVisiblity = false;
    /**
     * Item count; equals mPhotoList size after init and after cloud deletes, and
     * createdPrimaryItem compares it to the adapter count.
     */
    private int mTotalCnt = 0;
    /**
     * Index of the item the menus and actions refer to; createdPrimaryItem updates it, and
     * stopping a slide show resets it to mSlideShoWStartPosition.
     */
    private int mCurrentPosition = 0;
    /**
     * Page where the current slide show began; toggleSlideShow(false) returns the pager there.
     */
    private int mSlideShoWStartPosition = 0;
    /**
     * From the photo_current_push extra; when true, the slide button is hidden and
     * mPushDataFolderIdReceiver is registered at the end of init.
     */
    private boolean mPhotoViewPush = false;
    /**
     * Whether mDownloadReceiver is registered; unRegisterReceiver clears it, and onDestroy
     * unregisters only when it is true.
     */
    private boolean mIsRegisterReceiver = false;
    /**
     * Chooses the precache direction in mClearLeftBehindTask; nothing in this class sets it to
     * true, so each round precaches to the right of the current page.
     */
    private boolean isSlideLeft = false;

    /**
     * Handle returned by mImageFetcher.addImageCache and handed back to it on the next call.
     */
    private Object mObject = null;
    private boolean mBubblePopupCheck = false;

    private GestureDetector mGesture;
    /**
     * Loads and caches page bitmaps. init creates it with phone or cloud dimensions according to
     * the launch mode, and onDestroy unlocks, closes and nulls it.
     */
    private UBImageFetcher mImageFetcher;
    /**
     * Target cloud folder for uploads; it is -1 until an upload button seeds it with the root
     * folder id, and then takes the id the folder picker returns.
     */
    private long mUploadFolderId = -1L;
    private String mSharePackageName = null;
    /**
     * One toast reused for load failures, so consecutive failures replace the text instead of
     * queueing a toast per page.
     */
    private Toast mToast;
    private StorageDataSet mUploadDataList = new StorageDataSet();
    /**
     * Full name, extension included, sent with the last rename request; resultSetFilesEdit shows
     * it and writes it into the item once the reply arrives.
     */
    private String newFileName;
    /**
     * Floating ad button created in initAdPlayform; hideQuickButton(3) is called wherever the ad
     * image preference is off.
     */
    public QuickButton mQuickButton = null;
    public BubblePopUpInfoRequest mBubblePupupTask = null;

    private LinearLayout mTopMenuLayout;
    private TextView mTopMenuLocationTextView;
    private TextView mTopMenuFileName;
    private CheckBox mTopFavoriteBtn;
    private LinearLayout mTopSlideBtn;
    private FrameLayout mTopShareBtn;
    /**
     * Its tag is set false in the home news modes; other modes leave it true.
     */
    private LinearLayout mTopFavoriteBtnLayout;

    /**
     * The tags on this layout and on the memo and more buttons hold whether they are allowed in
     * this launch mode. Code casts the tags to boolean, so onSetLayout must set them before
     * touches and page changes arrive.
     */
    private LinearLayout mBottomMenuLayout;
    private FrameLayout mBottomUpLoadBtn;
    private FrameLayout mBottomUpDownLoadBtn;
    private FrameLayout mBottomMemoBtn;
    private FrameLayout mBottomDeleteBtn;
    private FrameLayout mBottomMoreBtn;
    private TextView mBottomDeleteBtnTV;
    private LinearLayout mBottomDeleteBtnTV_;
    private ImageView mVideoBtn;

    private LinearLayout mBottomMoreItems;
    private FrameLayout mBottomMoreRenameBtn;
    private FrameLayout mBottomMoreFileInfoBtn;
    /**
     * Kept so onConfigurationChanged can dismiss an open file info dialog.
     */
    private UBCommonDialogTableType mUBCommonDialogTableType;
    /**
     * Set by checkMemoExist when the starting item or a neighbour has memo text; showFirstMemo
     * consumes it once.
     */
    private boolean mFirstContentsMemoExist;
    /**
     * Result handed back to the caller; setResultListChange flips its KEY_DATA_LIST_CHANGE extra
     * to true and sets RESULT_OK.
     */
    private Intent resultIntent = new Intent();

    /**
     * Registers mPushDataFolderIdReceiver for the folder-id action; only init calls it, and only
     * for push launches. onDestroy unregisters it and ignores the IllegalArgumentException raised
     * when it was never registered.
     */
    private void registerPushFolderId() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lg.uplusbox.intent.local.action.AD_PLATFORM_FOLDERID");
        registerReceiver(mPushDataFolderIdReceiver, intentFilter);
    }

    /**
     * Posted by callbackHideMenuLayout to run five seconds after the last touch; it hides the memo
     * text and both menus.
     */
    private Runnable mHideMenuLayout = new Runnable() {

        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.setTextVisibility(false);
            }
            setMenuVisibility(View.GONE);
        }
    };

    /**
     * Finds the menu views, routes their clicks to onClickListener and then hides whatever the
     * launch mode does not support. It must run after mPhotoList holds items and after
     * initAdPlayform, because it reads the item at mCurrentPosition and may call mQuickButton.
     */
    private void onSetLayout() {
        FrameLayout mRootLayout = (FrameLayout) findViewById(R.id.ub_gallery_viewer);
        UBFontUtils.setGlobalFont(mContext, mRootLayout);
        mTopMenuLayout = (LinearLayout) findViewById(R.id.photo_viewer_menu_top_layout);

        // Shows the starting item's location when it is already known; null leaves the label as
        // laid out, and empty hides it.
        String mLocation = mPhotoList.get(mCurrentPosition).getGVLocation();
        mTopMenuLocationTextView = (TextView) findViewById(R.id.photo_viewer_menu_indicate_location);
        if (mLocation != null) {
            mTopMenuLocationTextView.setVisibility(mLocation.isEmpty() ? View.GONE : View.VISIBLE);
            mTopMenuLocationTextView.setText(mLocation);
        }

        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(mContext)) {
            mQuickButton.hideQuickButton(3);
        }

        mTopMenuFileName = (TextView) findViewById(R.id.photo_viewer_menu_file_name);

        mTopFavoriteBtnLayout = (LinearLayout) findViewById(R.id.photo_viewer_menu_favorite_layout);
        // Allowance tags start true; the home news branch below sets some of them to false.
        mTopFavoriteBtnLayout.setTag(true);
        mTopFavoriteBtn = (CheckBox) findViewById(R.id.photo_viewer_menu_favorite);
        mTopFavoriteBtn.setOnClickListener(onClickListener);
        mTopSlideBtn = (LinearLayout) findViewById(R.id.photo_viewer_menu_slide);
        mTopSlideBtn.setOnClickListener(onClickListener);
        mBottomMenuLayout = (LinearLayout) findViewById(R.id.photo_viewer_menu_bottom_layout);
        mBottomMenuLayout.setTag(true);
        mBottomUpLoadBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_upload);
        mBottomUpLoadBtn.setOnClickListener(onClickListener);
        // Upload is hidden by default and only the local launch modes show it again below.
        mBottomUpLoadBtn.setVisibility(View.GONE);
        mBottomUpDownLoadBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_updownload);
        mBottomUpDownLoadBtn.setOnClickListener(onClickListener);
        mBottomMemoBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_memo);
        mBottomMemoBtn.setOnClickListener(onClickListener);
        mBottomMemoBtn.setTag(true);
        mTopShareBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_share_layout);
        mTopShareBtn.setOnClickListener(onClickListener);
        mBottomDeleteBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_delete);
        mBottomDeleteBtn.setOnClickListener(onClickListener);
        mBottomDeleteBtnTV_ = (LinearLayout) findViewById(R.id.photo_viewer_menu_delete_tv_);
        mBottomDeleteBtnTV_.setVisibility(View.GONE);
        mBottomDeleteBtnTV = (TextView) findViewById(R.id.photo_viewer_menu_delete_tv);
        // Once the migration preference is set, the delete button and its size text are hidden in
        // every mode; setonPageSelected checks it again on each page change in the home news
        // modes.
        if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
            mBottomDeleteBtn.setVisibility(View.GONE);
            mBottomDeleteBtnTV_.setVisibility(View.GONE);
        }
        mBottomMoreBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_more);
        mBottomMoreBtn.setOnClickListener(onClickListener);
        mBottomMoreBtn.setTag(true);
        mBottomMoreItems = (LinearLayout) findViewById(R.id.photo_viewer_menu_more_items_layout);
        mBottomMoreItems.setVisibility(View.GONE);
        mBottomMoreRenameBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_more_items_rename);
        mBottomMoreRenameBtn.setOnClickListener(onClickListener);
        mBottomMoreFileInfoBtn = (FrameLayout) findViewById(R.id.photo_viewer_menu_more_items_fileinfo);
        mBottomMoreFileInfoBtn.setOnClickListener(onClickListener);
        mVideoBtn = (ImageView) findViewById(R.id.photo_viewer_image_video);
        mVideoBtn.setOnClickListener(onClickListener);
        // Starts invisible; setPhotoVideoLayout shows and enables it for video items.
        mVideoBtn.setVisibility(View.INVISIBLE);
        mBodyPager = (UBGalleryViewerPager) findViewById(R.id.photo_viewer_body_layout_pager);

        if (mPhotoViewPush) {
            mTopSlideBtn.setVisibility(View.GONE);
        }

        // Phone storage and home file modes have no favorite, share, memo or more; upload is
        // offered instead.
        if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE) {
            try {
                mTopFavoriteBtnLayout.setVisibility(View.GONE);
                mTopFavoriteBtn.setVisibility(View.GONE);
                mTopShareBtn.setVisibility(View.GONE);
                mBottomUpLoadBtn.setVisibility(View.VISIBLE);
                mBottomMemoBtn.setVisibility(View.GONE);
                mBottomMoreBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Home news backup and cloud data keep only the delete area with its size text. The memo
        // and more tags are set false so setPhotoVideoLayout does not show those buttons again on
        // later pages.
        if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
            try {
                mTopFavoriteBtnLayout.setVisibility(View.GONE);
                mTopFavoriteBtnLayout.setTag(false);
                mTopFavoriteBtn.setVisibility(View.GONE);
                mTopSlideBtn.setVisibility(View.GONE);
                mTopMenuLocationTextView.setVisibility(View.GONE);
                mBottomUpDownLoadBtn.setVisibility(View.GONE);
                mBottomMemoBtn.setVisibility(View.GONE);
                mBottomMemoBtn.setTag(false);
                mTopShareBtn.setVisibility(View.GONE);
                mBottomDeleteBtnTV_.setVisibility(View.VISIBLE);
                mBottomMoreBtn.setVisibility(View.GONE);
                mBottomMoreBtn.setTag(false);
                if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
                    mBottomDeleteBtn.setVisibility(View.GONE);
                    mBottomDeleteBtnTV_.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes every touch. It blocks input during the slide show and restarts the menu auto-hide
     * timer. A multi-finger touch on an idle pager becomes zoom, and touches between the menu bars
     * go to the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps every view, the pager included, from
        // receiving touches while the slide show runs; onBackPressed and onPause stop it instead.
        if (isStartedSlideShow) {
            return false;
        }

        // Any touch cancels the pending auto-hide; it is re-armed on ACTION_UP while the menus are
        // showing.
        mHandler.removeCallbacks(mHideMenuLayout);

        if (isVisibleMenuLayout()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callbackHideMenuLayout();
            }
        }

        // Two or more pointers while the pager is idle (state 0) start zoom around the first
        // pointer; THUMBNAIL_MODE then disables pager scrolling so the drag pans the image.
        if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && event.getPointerCount() > 1
                && mBodyPager.getCurrentState() == 0) {
            final Point pivot = new Point((int) event.getX(), (int) event.getY());
            mAdapter.setZoomMode(true, 0, pivot);
            setTouchMode(TouchMode.THUMBNAIL_MODE);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && isStartedSlideShow) {
            // slide show 를 종료한다.
            if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && mChangeTextVisiblity) {
                mAdapter.toggleTextVisibility();
                mChangeTextVisiblity = false;
            }
            isStartedSlideShow = false;
            setMenuVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mSlideRunnable);
            return super.dispatchTouchEvent(event);
        }

        // With menus visible, touches on the top or bottom bar are kept from the gesture detector,
        // so tapping a button does not also toggle menus or zoom. If the bottom tag is false, only
        // the top bar is excluded. For example, with the top bar ending at 120 px and the bottom
        // bar starting at 1800 px, only y between 120 and 1800 reaches the detector.
        if (isVisibleMenuLayout()) {
            if (mTopMenuLayout.getBottom() < event.getY()
                    && (((boolean) mBottomMenuLayout.getTag()) == false || event.getY() < mBottomMenuLayout.getTop())) {
                mGesture.onTouchEvent(event);
            }

        } else {
            mGesture.onTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows a toast for the download result and unregisters itself after a complete or fail
     * broadcast.
     */
    private UBBroadcastReceiver mDownloadReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("lg.uplusbox.ServiceSend.DownloadService.DownloadComplete".equals(action)) {
                Isaac.makeToast(context, R.string.download_success, Toast.LENGTH_SHORT).show();
            } else if ("lg.uplusbox.ServiceSend.DownloadService.DownloadFail".equals(action)) {
                // A failure carrying neither the canceled nor the stopped flag shows no toast, but
                // still unregisters below.
                boolean isCanceled = intent.getBooleanExtra("EXTRA_FLAG_CANCELED", false);
                boolean isStoped = intent.getBooleanExtra("EXTRA_FLAG_STOPPED", false);
                if (isCanceled) {
                    Isaac.makeToast(context, R.string.download_canceled, Toast.LENGTH_SHORT).show();
                } else if (isStoped) {
                    Isaac.makeToast(context, R.string.download_user_stop, Toast.LENGTH_SHORT).show();
                }
            }

            if ("lg.uplusbox.ServiceSend.DownloadService.DownloadComplete".equals(action) ||
                    "lg.uplusbox.ServiceSend.DownloadService.DownloadFail".equals(action)) {
                unRegisterReceiver();
            }
        }
    };


    private UBBroadcastReceiver mPushDataFolderIdReceiver = new UBBroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }
        }

    };

    /**
     * Unregisters mDownloadReceiver, ignores the IllegalArgumentException raised when it is not
     * registered, and clears the flag in either case.
     */
    private void unRegisterReceiver() {
        try {
            unregisterReceiver(mDownloadReceiver);
        } catch (IllegalArgumentException e) {
        } finally {
            mIsRegisterReceiver = false;
        }
    }

    /**
     * Sets mFirstContentsMemoExist when the current item, the one before or the one after has
     * non-empty memo text. The bounds checks keep position 0 from reading index -1 and the last
     * position from reading past the end; at position 0 only the next item is checked.
     */
    private void checkMemoExist() {
        String memo = mPhotoList.get(mCurrentPosition).getGVPhotoMemoContent();
        String memoBefore = "";
        String memoNext = "";

        if (mCurrentPosition > 0) {
            if (mPhotoList.get(mCurrentPosition - 1) != null) {
                memoBefore = mPhotoList.get(mCurrentPosition - 1).getGVPhotoMemoContent();
            }
            if (mCurrentPosition < mPhotoList.size() - 1 && mPhotoList.get(mCurrentPosition + 1) != null) {
                memoNext = mPhotoList.get(mCurrentPosition + 1).getGVPhotoMemoContent();
            }
        } else {
            if (mCurrentPosition < mPhotoList.size() - 1 && mPhotoList.get(mCurrentPosition + 1) != null) {
                memoNext = mPhotoList.get(mCurrentPosition + 1).getGVPhotoMemoContent();
            }
        }

        if (!TextUtils.isEmpty(memo) || !TextUtils.isEmpty(memoBefore) || !TextUtils.isEmpty(memoNext)) {
            mFirstContentsMemoExist = true;
        }
    }

    /**
     * Clears the flag first so later onStart calls do not repeat the reveal, then turns memo text
     * on 100 ms later through a fresh main-thread handler, provided the adapter exists by then.
     */
    private void showFirstMemo() {
        if (mFirstContentsMemoExist) {
            mFirstContentsMemoExist = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.setTextVisibility(true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Each start may reveal the first memo, re-arms the menu auto-hide and either starts the ad
     * request or hides the ad button, depending on the ad image preference. It relies on init
     * having created mQuickButton.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showFirstMemo();

        callbackHideMenuLayout();
        if (UBPrefPhoneShared.getAdPlatformImagevisibility(mContext)) {
            startAddPlatform();
        } else {
            mQuickButton.hideQuickButton(3);
        }

    }

    /**
     * Dispatches on request code. The share codes send the first returned file path through
     * ACTION_SEND, and the folder picker result uploads the current item. A finished video makes
     * cloud modes re-read the favorite state, and the two message codes request a share link from
     * the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DOWNLOAD_PHOTO || requestCode == REQUEST_CODE_UPLOAD_FOLDER_INFO) {
            return;

        } else if (requestCode == REQUEST_CODE_SHARE_OTHER_APP) {
            // The progress shown before the share flow is hidden even when no data came back.
            hideLoadingProgress();
            if (data == null) {
                return;
            }
            ArrayList<String> filePathList = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
            Intent sender = new Intent(Intent.ACTION_SEND);
            sender.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePathList.get(0)));
            // The MIME type depends on whether the current item is a video.
            if (mPhotoList.get(mCurrentPosition).getGVIsVideo()) {
                sender.setType("text/plain");
            } else {
                sender.setType("image/*");
            }
            sender.setPackage(mSharePackageName);
            startActivity(sender);
        } else if (requestCode == REQUEST_CODE_UPLOAD_FOLDER_CHANGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Keeps the earlier folder id when the picker returns none.
                    mUploadFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mUploadFolderId);
                    String uploadPath = data.getStringExtra("CURRENT_PATH");
                    UBLog.d(null, "uploadPath: " + uploadPath);

                    if (data != null && mPhotoList != null) {
                        ArrayList<ServerUploadSendDataSet> list = new ArrayList<ServerUploadSendDataSet>();
                        // Builds one upload entry from the current item with the chosen folder id
                        // and path, starts the upload service with the mode string UU, and opens
                        // the transfer screen in view mode 1.
                        ServerUploadSendDataSet dataset = new ServerUploadSendDataSet(mPhotoList.get(mCurrentPosition), this);
                        dataset.mServerFolderId = String.valueOf(mUploadFolderId);
                        dataset.mUploadFullPath = uploadPath;
                        dataset.setShareUplusTv(false);
                        dataset.mFileId = mPhotoList.get(mCurrentPosition).getGVFileId();
                        list.add(dataset);
                        UploadSendServiceMgr.start(mContext, list, "UU");
                        Intent intent = new Intent(mContext, FileSendingManagerActivity.class);
                        intent.putExtra("view_mode", 1);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SHARE_KAKAO_APP) {
            hideLoadingProgress();
            if (data == null) {
                return;
            }
            ArrayList<String> filePathList = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
            Intent sender = new Intent(Intent.ACTION_SEND);
            sender.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePathList.get(0)));
            if (mPhotoList.get(mCurrentPosition).getGVIsVideo()) {
                sender.setType("video/*");
            } else {
                sender.setType("image/*");
            }
            // The intent is limited to the Kakao messenger package, and the share is then logged.
            sender.setPackage("com.kakao.talk");

            startActivity(sender);
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_SHARE_KAKAO);

        } else if (requestCode == REQUEST_CODE_VIDEO_PLAY) {
            UBGalleryViewerDataSetInterface photoInfo = mPhotoList.get(mCurrentPosition);

            // The favorite may have been changed inside the player, so cloud modes re-read the
            // metadata; the reply is tagged getFileMngMetainfo_favorite and resyncs the star.
            if (mLaunchMode != LAUNCH_MODE_PHONE_STORAGE && mLaunchMode != LAUNCH_MODE_HOME_NEWS_BACKUP && mLaunchMode != LAUNCH_MODE_HOME_NEWS_FILE) {
                addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1,
                        mUBMNetworkContentsListener, Long.valueOf(photoInfo.getGVFileId()),
                        1, "C", getFileMngMetainfo_favorite));
            }
        } else if (requestCode == REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP) {
            // A canceled or missing result leaves msg null, and that null is still passed as both
            // message arguments.
            String msg = null;
            if (data != null) {
                msg = data.getStringExtra("USER_MESSAGE");
            }
            ArrayList<String> fileIdList = new ArrayList<String>();
            fileIdList.add(String.valueOf(mPhotoList.get(mCurrentPosition).getGVFileId()));
            // Requests a share link for the current file; the reply is tagged OtherApp, so the
            // listener sends it as plain text to mSharePackageName.
            addUBMNetwork(UBMsContents.getInstance(mContext).setFileMngOperShareSms(
                    1,
                    mUBMNetworkContentsListener, 3, msg, msg, "링크공유",
                    "U", fileIdList, "C", setFileMngOperShareSms_OtherApp));
        } else if (requestCode == REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO) {
            String msg = null;
            if (data != null) {
                msg = data.getStringExtra("USER_MESSAGE");
            }
            ArrayList<String> fileIdList = new ArrayList<String>();
            fileIdList.add(String.valueOf(mPhotoList.get(mCurrentPosition).getGVFileId()));
            // Same request tagged Kakao, so the listener turns the reply into a Kakao link
            // message.
            addUBMNetwork(UBMsContents.getInstance(mContext).setFileMngOperShareSms(
                    1,
                    mUBMNetworkContentsListener, 3, msg, msg, "링크공유",
                    "U", fileIdList, "C", setFileMngOperShareSms_Kakao));
        }
    }

    /**
     * Removing before posting keeps at most one pending hide, so each call pushes hiding five
     * seconds into the future.
     */
    public void callbackHideMenuLayout() {
        mHandler.removeCallbacks(mHideMenuLayout);
        mHandler.postDelayed(mHideMenuLayout, 5000);
    }

    /**
     * Refreshes the file name, favorite star and location for the given page. In the two home news
     * modes the delete area also shows the file size, and the migration preference is checked
     * again there.
     */
    public void setonPageSelected(int position) {
        mTopMenuFileName.setText(mPhotoList.get(position).getGVFileName());
        setFavorite(mPhotoList.get(position).getGVFavorite());
        setLocation(mPhotoList.get(position).getGVLocation());
        setCountIndicator(position + 1);

        if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
            // byteToQuotaString turns the item's byte count into display text for the delete area.
            mBottomDeleteBtnTV.setText(UBUtils.byteToQuotaString((mPhotoList.get(position).getGVFileSize())));

            if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
                mBottomDeleteBtn.setVisibility(View.GONE);
                mBottomDeleteBtnTV_.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the four cloud gallery, explorer and search modes touch the star; the other modes hide
     * it in onSetLayout. The star is re-enabled in both branches.
     */
    private void setFavorite(boolean favorite) {
        if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE
                || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER
                || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH) {
            if (favorite) {
                mTopFavoriteBtn.setEnabled(true);
                mTopFavoriteBtn.setChecked(true);
            } else {
                mTopFavoriteBtn.setEnabled(true);
                mTopFavoriteBtn.setChecked(false);
            }
        }
    }


    /**
     * Null hides the label; an empty string also hides it and clears the text; any other text is
     * shown. Exceptions are caught, because this can run before the label exists.
     */
    private void setLocation(String location) {
        try {
            if (location == null) {
                if(mTopMenuLocationTextView != null){
                    mTopMenuLocationTextView.setVisibility(View.GONE);
                }
            } else {
                mTopMenuLocationTextView.setVisibility(location.isEmpty() ? View.GONE : View.VISIBLE);
                mTopMenuLocationTextView.setText(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bottom buttons by item type. Videos hide memo and more and show a clickable
     * play button. Photos in phone storage and home file modes keep memo and more hidden. Backup
     * mode changes nothing for photos. Other modes show memo and more again only where their tags
     * allow and hide the play button.
     */
    private void setPhotoVideoLayout(int position) {
        if (mPhotoList.get(position).getGVIsVideo()) {
            mBottomMemoBtn.setVisibility(View.GONE);
            mBottomMoreBtn.setVisibility(View.GONE);
            mVideoBtn.setVisibility(View.VISIBLE);
            mVideoBtn.setClickable(true);
        } else {
            if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE) {
                mBottomMemoBtn.setVisibility(View.GONE);
                mBottomMoreBtn.setVisibility(View.GONE);
            } else if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
            } else {
                if (((boolean) mBottomMemoBtn.getTag()) == true) {
                    mBottomMemoBtn.setVisibility(View.VISIBLE);
                }

                if (((boolean) mBottomMoreBtn.getTag()) == true) {
                    mBottomMoreBtn.setVisibility(View.VISIBLE);
                }
                mVideoBtn.setVisibility(View.GONE);
            }
        }
    }

    private void setCountIndicator(int position) {
    }

    /**
     * Handles every menu button by view id; each action reads the item at mCurrentPosition at the
     * moment of the click.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String file_id;
            int mViewID = v.getId();

            // Any button other than more closes the more popup first, so the popup never stays
            // open behind another action.
            if (mBottomMoreItems != null && mViewID != R.id.photo_viewer_menu_more) {
                mBottomMoreItems.setVisibility(View.GONE);
            }

            switch (mViewID) {
                case R.id.photo_viewer_menu_share_layout:

                    // Opens the share link popup for the current file; a video sends photo count 0
                    // and category 3, a photo sends count 1 and category 1.
                    ArrayList<String> idList = new ArrayList<>();
                    idList.add(mPhotoList.get(mCurrentPosition).getGVFileId());
                    Intent showShareLinkIntent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
                    showShareLinkIntent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_GALLERY_VIEWER);
                    showShareLinkIntent.putExtra("extra_share_ids", idList);
                    showShareLinkIntent.putExtra("extra_photo_count", mPhotoList.get(mCurrentPosition).getGVIsVideo() ? 0 : 1);
                    showShareLinkIntent.putExtra("extra_total_size", mPhotoList.get(mCurrentPosition).getGVFileSize());
                    showShareLinkIntent.putExtra("extra_category", mPhotoList.get(mCurrentPosition).getGVIsVideo() ? 3 : 1);
                    showShareLinkIntent.putExtra("extra_notice_pos", "C");
                    startActivity(showShareLinkIntent);

                    break;

                case R.id.photo_viewer_menu_more:
                    mBottomMoreItems.setVisibility(mBottomMoreItems.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;

                case R.id.photo_viewer_image_video:
                    UBGalleryViewerDataSetInterface photoInfo = mPhotoList.get(mCurrentPosition);
                    UBMsMovieListFileInfoSet movieFileInfo = new UBMsMovieListFileInfoSet();

                    // Finishes every video player already on the activity stack, matched by class
                    // name, so two players never run at once.
                    for (int i = 0; i < ActivityStackMangaer.getInstance().getActivityStack().size(); i++) {
                        //재생하면서 또 재생목록에서 재생시에 동영상이 2개 실행되는걸 막기 위함
                        if (ActivityStackMangaer.getInstance().getActivityStack().get(i).toString().contains("UBVideoPlayerActivity")) {
                            ActivityStackMangaer.getInstance().getActivityStack().get(i).finish();
                        }
                    }
                    // When the service-termination flag is set, the popup is shown and no player
                    // is started.
                    if (UBUtils.mUboxServiceEnd11) {
                        UBUtils.showServiceTermination11Popup(mContext);
                        return;
                    }
                    Intent videoPlayer = new Intent(mContext, UBVideoPlayerActivity.class);

                    UBLog.d(null, "mLaunchMode: " + mLaunchMode);
                    // VIDEO_TYPE follows the launch mode: 2 for phone storage, backup and home
                    // file, 10 for home cloud data and 3 for the cloud gallery modes. All except
                    // phone storage also turn the connect-app option off.
                    if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE) {
                        videoPlayer.putExtra("VIDEO_TYPE", 2);
                    } else if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_CLOUD_DATA) {
                        videoPlayer.putExtra("VIDEO_TYPE", 10);
                        videoPlayer.putExtra("VIDEO_USE_CONNECT_APP", false);
                    } else if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE) {
                        videoPlayer.putExtra("VIDEO_TYPE", 2);
                        videoPlayer.putExtra("VIDEO_USE_CONNECT_APP", false);
                    } else {
                        videoPlayer.putExtra("VIDEO_TYPE", 3);
                        videoPlayer.putExtra("VIDEO_USE_CONNECT_APP", false);
                    }

                    // The player reads its item from the application pool as a movie info set, so
                    // the fields are copied from the current item with gbn 2 and encryption type
                    // O; the result returns under REQUEST_CODE_VIDEO_PLAY.
                    movieFileInfo.setGbn(2);
                    movieFileInfo.setId(Long.valueOf(photoInfo.getGVFileId()));
                    movieFileInfo.setName(photoInfo.getGVFileName());
                    movieFileInfo.setThumbPath(photoInfo.getGVThumbnailPath());
                    movieFileInfo.setSize(photoInfo.getGVFileSize());
                    movieFileInfo.setFavoriteYn(photoInfo.getGVFavorite() ? "Y" : "N");
                    movieFileInfo.setFilepath(photoInfo.getGVFileDownLoadPath());
                    movieFileInfo.setEncType("O");
                    movieFileInfo.setEncStatus(photoInfo.getGVFileEncStatus());
                    movieFileInfo.setRegdate(photoInfo.getGVFileRegDate());
                    movieFileInfo.setShootDate(photoInfo.getGVFileShootDate());
                    ((ApplicationPool) mContext.getApplicationContext()).putExtra("VIDEO_ITEM_DATA",
                            videoPlayer, movieFileInfo);
                    startActivityForResult(videoPlayer, REQUEST_CODE_VIDEO_PLAY);
                    break;
                case R.id.photo_viewer_menu_more_items_rename:
                    photoInfo = mPhotoList.get(mCurrentPosition);
                    showReNamePopup(photoInfo.getGVFileId(), photoInfo.getGVFileName());
                    break;

                case R.id.photo_viewer_menu_more_items_fileinfo:
                    photoInfo = mPhotoList.get(mCurrentPosition);
                    // Locks touch until the metadata reply arrives; it is tagged fileinfo, so the
                    // listener opens the details dialog through onDisplayInfo.
                    showLoadingProgressWithTouchLock();
                    addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1,
                            mUBMNetworkContentsListener, Long.valueOf(photoInfo.getGVFileId()),
                            1, "C", getFileMngMetainfo_fileinfo));
                    break;

                case R.id.photo_viewer_menu_favorite:
                    file_id = mPhotoList.get(mCurrentPosition).getGVFileId();
                    showLoadingProgressWithTouchLock();
                    // Toggles the favorite on the server; on success the listener flips the cached
                    // flag rather than reading it back.
                    addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(
                            1, mUBMNetworkContentsListener, Long.valueOf(file_id),
                            "F", "MA"));
                    break;

                case R.id.photo_viewer_menu_delete:
                    // Phone storage, backup and home file items are deleted from the device
                    // through UIQueryAsyncTask; the other modes offer trash or permanent delete on
                    // the server.
                    if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP
                            || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE) {
                        showStorageDeletePopup();
                    } else {
                        showDeletePopup();
                    }
                    break;

                case R.id.photo_viewer_menu_upload:
                    // Opens the folder picker at the cloud root in mode 5; the chosen folder comes
                    // back under REQUEST_CODE_UPLOAD_FOLDER_CHANGE and starts the upload there.
                    mUploadFolderId = UBPrefPhoneShared.getCloudRootFolderID(mContext);
                    Intent intent = new Intent(mContext, UBFolderFileManagingActivity.class);
                    intent.putExtra("MYMEDIA_TYPE_KEY", 1);
                    intent.putExtra("CURRENT_PATH", "");
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", mUploadFolderId);
                    intent.putExtra("MODE_KEY", 5);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
                    break;

                case R.id.photo_viewer_menu_memo:
                    // Edits the memo of the current item. On OK the text is saved, and after a
                    // successful save the listener re-reads the metadata tagged memo so the
                    // adapter shows the server's copy.
                    UBPhotoViewerMemoPopup memoPopup = new UBPhotoViewerMemoPopup(UBGalleryViewerActivity.this);
                    memoPopup.setMemo(getCurrentPhotoMemo(mCurrentPosition));
                    memoPopup.setDialogOnClickListener(new UBPhotoViewerMemoPopup.OnDialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, boolean isOk, String input) {
                            if (isOk) {
                                // 변경된 메모 저장
                                showLoadingProgressWithTouchLock();
                                addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngMemoSet(1,
                                        mUBMNetworkContentsListener, Long.valueOf(mPhotoList.get(mCurrentPosition).getGVFileId()),
                                        input, "MA"));
                            }
                            dialog.dismiss();
                        }
                    });
                    memoPopup.show();
                    break;

                case R.id.photo_viewer_menu_slide:
                    // Ignored while a show is running; slide mode is forced first so the pager can
                    // scroll to the next page.
                    if (!isStartedSlideShow) {
                        if (mCurrentTouchMode != TouchMode.SLIDE_MODE) {
                            setTouchMode(TouchMode.SLIDE_MODE);
                        }
                        toggleSlideShow(true);
                    }
                    break;

                case R.id.photo_viewer_menu_updownload:

                    // One button serves both directions: local modes upload through the folder
                    // picker, and cloud modes log the download, show a toast and hand the item to
                    // the download service.
                    if (LAUNCH_MODE_PHONE_STORAGE == mLaunchMode || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE) {
                        mUploadFolderId = UBPrefPhoneShared.getCloudRootFolderID(mContext);
                        intent = new Intent(mContext, UBFolderFileManagingActivity.class);
                        intent.putExtra("MYMEDIA_TYPE_KEY", 1);
                        intent.putExtra("CURRENT_PATH", "");
                        intent.putExtra("SOURCE_FOLDER_ID_KEY", mUploadFolderId);
                        intent.putExtra("MODE_KEY", 5);
                        startActivityForResult(intent, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
                    } else if ((LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE == mLaunchMode || LAUNCH_MODE_CLOUD_GALLERY_FOLDER == mLaunchMode
                            || LAUNCH_MODE_CLOUD_EXPLORER == mLaunchMode || LAUNCH_MODE_CLOUD_SEARCH == mLaunchMode || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode)) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, 1);
                        Toast.makeText(mContext, R.string.galleryviewer_download, Toast.LENGTH_SHORT).show();
                        startCurDownloadService(mPhotoList.get(mCurrentPosition));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Queues one item for CurDownloadService. The data list travels in the application pool keyed
     * to the service intent, with the download type photo. The target folder sits under public
     * Downloads on Android 11 and later and under the external storage root before that.
     */
    protected void startCurDownloadService(UBGalleryViewerDataSetInterface photoInfo) {
        String path = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "UplusBox" + "/";
        } else {
            path = Environment.getExternalStorageDirectory().toString() + "/" + "UplusBox" + "/";
        }
        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, only an error toast is shown and no service
        // starts.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent serviceIntent = new Intent(mContext, CurDownloadService.class);
            ArrayList<DownloadSendDataSet> downloadDataSet = new ArrayList<>();

            DownloadSendDataSet selectItem = new DownloadSendDataSet();

            selectItem = DownloadSendDataSet.cunvertDownloadDataSet(photoInfo.getGVFileId(), "",
                    photoInfo.getGVFileDownLoadPath(), photoInfo.getGVFileName(), Long.valueOf(photoInfo.getGVFileSize()),
                    "photo", path, null, null, photoInfo.getGVThumbnailPath(), null);

            downloadDataSet.add(selectItem);

            serviceIntent.putExtra("DownloadType", "photo");
            ((ApplicationPool) mContext.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", serviceIntent, downloadDataSet);

            // From Android 8 the service has to be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(serviceIntent);
            } else {
                mContext.startService(serviceIntent);
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an input dialog with the name without its extension, validates the edit and sends
     * setFilesEdit with the extension re-attached; the reply is handled in resultSetFilesEdit.
     */
    protected void showReNamePopup(final String fileId, final String fileName) {

        final CommonDialogInputType commonDialogInputType = new CommonDialogInputType(mContext,
                getResources().getString(R.string.rename_title), null, new int[]{R.string.cancel, R.string.ok});

        final EditText mEditText = commonDialogInputType.getEditText();
        // The extension keeps its dot: photo.jpg gives name photo and extension .jpg. A name with
        // no dot gives null for both, and the whole name is edited.
        int extraIndx = fileName.lastIndexOf(".");
        final String ext = null == fileName || extraIndx == -1 ? null : fileName.substring(extraIndx, fileName.length());
        final String name = null == fileName || extraIndx == -1 ? null : fileName.substring(0, extraIndx);

        if (TextUtils.isEmpty(name)) {
            mEditText.setText(fileName);
        } else {
            mEditText.setText(name);
        }

        // Pre-selects the whole name, so typing replaces it.
        mEditText.setSelection(0, mEditText.length());
        // filterAlphaNum drops inserted text that consists only of reserved file name characters.
        mEditText.setFilters(new InputFilter[]{filterAlphaNum});
        commonDialogInputType.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
            @Override
            public void onClick(DialogInterface dialog, int button, String input) {
                if (button == R.string.ok) {
                    input = mEditText.getText().toString();
                    String tempInput = input.trim();
                    // Length is counted in bytes of the platform default charset, name plus
                    // extension, and more than 255 is refused; in UTF-8 a Hangul syllable counts
                    // three bytes.
                    int byteNameLength = null != input ? input.getBytes().length : 0;
                    int byteExtLength = null != ext ? ext.getBytes().length : 0;
                    byteNameLength += byteExtLength;
                    // A name that is empty or only whitespace asks for input and keeps the dialog
                    // open.
                    if (TextUtils.isEmpty(input) || tempInput.length() == 0) {
                        Toast.makeText(mContext, R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (255 < byteNameLength) {
                        Toast.makeText(mContext, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (input.equals(name)) {
                        // Ok, but not change file name
                        Toast.makeText(mContext,
                                input + ext + getResources().getString(R.string.rename_folder_save_success),
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    } else if (!UBUtils.checkUnsupportedChar(input)) {
                        Toast.makeText(mContext, "특수문자를 사용 할 수 없습니다. ", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Stored for resultSetFilesEdit; the extension is appended only when the
                    // original name had one.
                    newFileName = ext != null ? input + ext : input;
                    showLoadingProgressWithTouchLock();
                    addUBMNetwork(UBMiContents.getInstance(mContext).setFilesEdit(1, mUBMNetworkContentsListener,
                            fileId, newFileName, "MA", UBMiHost.API_AUTH_ID));
                }
                dialog.dismiss();
            }
        });

        commonDialogInputType.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }

        });

        commonDialogInputType.show();
    }

    /**
     * Returns an empty string, dropping the insertion, only when the whole inserted text consists
     * of the characters / : * ? " < > | and the single quote, because matches() needs the full
     * source. Pasted text such as a/b passes through; returning null keeps the input as typed.
     */
    public InputFilter filterAlphaNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("[/:*\\?\"<>|']+$");
            if (ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Deletes the file of a local item on a background thread. It then removes the item from all
     * three lists and updates the pager, or finishes the activity when no items are left.
     */
    protected class UIQueryAsyncTask extends AsyncTask<String, Object, Boolean> {
        private String mResponseXml;
        private int mPosition;
        private String mFileName;
        private ArrayList<URI> mUriList = null;

        public UIQueryAsyncTask(Context context, int position, ArrayList<URI> uriList, String fileName) {
            set(position, uriList, fileName);
        }

        private void set(int position, ArrayList<URI> uriList, String fileName) {
            this.mPosition = position;
            this.mUriList = uriList;
            this.mFileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean ret = false;
            if (!mPhotoList.isEmpty()) {
                // The item's download path field is used as the path of the file on the device; a
                // null or empty path skips the delete and reports failure.
                String mImagePath = mPhotoList.get(mPosition).getGVFileDownLoadPath();
                if (mImagePath != null && !mImagePath.equals("")) {
                    File file = new File(mImagePath);
                    if (file.exists()) {
                        ret = file.delete();
                    }
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoadingProgress();
            if (mPhotoList != null && mPhotoList.size() > 0) {
                // The three index-aligned lists are trimmed together whatever the delete result
                // was; only a successful delete marks the result intent as changed.
                mVerifiedDataList.remove(mPosition);
                mPhotoList.remove(mPosition);
                mPhotoListIsLocation.remove(mPosition);
                if (result) {
                    setResultListChange();
                }
                if (mPhotoList.size() > 0 && mTotalCnt > 0) {
                    if (mAdapter != null) {
                        // Shrinks the adapter count by one and returns to slide mode so the pager
                        // can move to a neighbour.
                        mAdapter.setTotalCount(mAdapter.getCount() - 1);
                        setTouchMode(TouchMode.SLIDE_MODE);
                    }

                    mTopMenuFileName.setText(mPhotoList.get(mCurrentPosition).getGVFileName());
                } else {
                    finish();
                }
            }
            // Toast durations use TOAST_SHOW_TIME, and the text reports success or failure of the
            // file delete.
            Isaac.makeToast(mContext,
                    result ? R.string.photoviewer_deletetoast_success : R.string.photoviewer_deletetoast_fail, TOAST_SHOW_TIME).show();
        }
    }

    /**
     * Turns one page every SLIDETIME milliseconds by reposting itself. On the last page it stops
     * the show instead, and stopping returns the pager to the page where the show started.
     */
    private Runnable mSlideRunnable = new Runnable() {

        @Override
        public void run() {
            if (mAdapter.getCount() - 1 > mBodyPager.getCurrentItem()) {
                mBodyPager.setCurrentItemScroll(mBodyPager.getCurrentItem() + 1, true, SLIDE_VELOCITY);
                mHandler.postDelayed(mSlideRunnable, SLIDETIME);
            } else {
                toggleSlideShow(false);
            }
        }
    };
    /**
     * Builds the floating ad button only after at least five images arrived; with fewer, nothing
     * is sent or shown.
     */
    private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
        @Override
        public void onClick(ArrayList<Bitmap> bitmapList) {
            if (bitmapList.size() < 5) {
                return;
            }

            mBubblePupupTask.sendCombine();

            if (mQuickButton != null)
                mQuickButton.makeQuickButton(bitmapList, 3);
        }
    };


    /**
     * Handles ad button results. A click, when the network is up, records the click, opens the
     * event link and sends the event type returned by startEventLink two seconds later. Cancel
     * stores today's date, hides the button and turns the ad image preference off.
     */
    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
        @Override
        public void onClick(int resultCode) {

            switch (resultCode) {
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
                    if (!UBUtils.isNetworkEnable(mParentActivity)) {
                        return;
                    }

                    if (mBubblePopupCheck) {
                        mBubblePupupTask.setBubblePopupData(2, 16);
                    } else {
                        mBubblePupupTask.setBubblePopupData(2, 15);
                    }
                    mBubblePupupTask.sendCombine();
                    final int eventType = BubblePopUpInfoRequest.startEventLink(mParentActivity, false);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBubblePupupTask.sendCombine(eventType);
                        }
                    }, 2000);

                    break;

                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
                    UBPrefPhoneShared.setAdPlatformTimeCheck(mParentActivity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    mQuickButton.hideQuickButton(3);
                    UBPrefPhoneShared.setAdPlatformImagevisibility(mParentActivity, false);

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Creates the bubble request if init has not, attaches the image listener and gets the quick
     * button instance with its click listener. init calls this before onSetLayout, which already
     * uses mQuickButton.
     */
    public void initAdPlayform() {
        if (mBubblePupupTask == null)
            mBubblePupupTask = new BubblePopUpInfoRequest(mParentActivity);

        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
        mQuickButton = QuickButton.getInstance(mParentActivity, mParentActivity, 3);
        mQuickButton.setClickListener(mAdPopUpListener);

        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(mParentActivity)) {
            mQuickButton.hideQuickButton(3);
        }
    }

    public void startAddPlatform() {

        MyMediaAdPlatformApi.AdPlatformTimeCheck(mParentActivity);

        if (UBPrefPhoneShared.getAdPlatformImagevisibility(mParentActivity)) {

            if (mBubblePopupCheck) {
                UBPrefPhoneShared.setAdPlatformFlowType(mParentActivity, "B");

                mBubblePupupTask.setBubblePopupData(1, 16);

                String mLogFlag = "C";
                mBubblePupupTask.getNoticeListBubblePopup(mLogFlag, "B", "N", "MA", "");

            } else {
                UBPrefPhoneShared.setAdPlatformFlowType(mParentActivity, "I");

                mBubblePupupTask.setBubblePopupData(1, 15);
                String mLogFlag = "C";
                mBubblePupupTask.getNoticeListBubblePopup(mLogFlag, "I", "N", "MA", "");

            }
        }
    }

    /**
     * Starts or stops GIF playback on the pager's live page at mCurrentPosition. Local modes
     * return at once, and exceptions from a missing holder are caught.
     */
    public void setGIFPlay(boolean flag) {

        try {

            if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
                return;
            }

            if (mBodyPager != null) {
                ArrayList<UBCustomViewPager.ItemInfo> itemlist = mBodyPager.getPagerItemList();
                for (int i = 0; i < itemlist.size(); i++) {
                    if (itemlist.get(i).position == mCurrentPosition) {
                        View view = (View) itemlist.get(i).object;
                        UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) view.getTag();
                        holder.setPlayFlag(flag);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SLIDE_MODE enables pager scrolling and THUMBNAIL_MODE disables it so zoomed images can be
     * panned; setTouchMode leaves scrolling as it is for GIF_MODE.
     */
    public enum TouchMode {
        SLIDE_MODE,
        THUMBNAIL_MODE,
        GIF_MODE
    }

    /**
     * Adds the acceleration flag before super.onCreate and keep-screen-on after it, then builds
     * the viewer only when the base class permission check passes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(HARDWARE_ACCELERATE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!checkPermissionAndSDK()) {
            return;
        }

        init();
    }

    /**
     * On return, any zoom is left and GIF playback restarted on the current page, so the pager
     * starts unzoomed and scrollable.
     */
    @Override
    protected void onResume() {
        if (mImageFetcher != null && mAdapter != null && mAdapter.isZoomMode()) {
            setGIFPlay(false);
            mAdapter.setZoomMode(false, -1, new Point());
            setTouchMode(TouchMode.SLIDE_MODE);
        }

        try {
            setGIFPlay(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        MyMediaAdPlatformApi.AdPlatformTimeCheck(getApplicationContext());
    }

    /**
     * Cancels the slide runnable, stops a running show and pauses GIF playback; when finishing,
     * the pager also drops all its items.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(mSlideRunnable);
        }

        if (isStartedSlideShow) {
            toggleSlideShow(false);
        }

        setGIFPlay(false);

        if (isFinishing()) {
            if (mBodyPager != null) {
                mBodyPager.clearAllItem();
            }
        }
    }

    /**
     * Starts or stops the slide show. Starting records the start page, blocks manual scrolling,
     * hides the menus and any zoom, and schedules the first page turn. Stopping restores memo
     * text, scrolling and menus and returns to the start page.
     */
    public void toggleSlideShow(boolean run) {
        if (run) {
            mSlideShoWStartPosition = mCurrentPosition;

            // The start is logged only when VIEWER_COMBINELOG is 2 and the starting item is a
            // photo, with the phone command for phone storage and the cloud command for every
            // other mode.
            if (UBBuildConfig.VIEWER_COMBINELOG == 2) {
                if (!mPhotoList.get(mCurrentPosition).getGVIsVideo()) {
                    if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE
                            || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                            || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER
                            || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH
                            || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                            || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP
                            || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_PHOTOVIEWER_SLIDESHOW);
                    } else if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_PHOTO_PHOTOVIEWER_SLIDESHOW);
                    }
                }
            }

            isStartedSlideShow = run;
            // Manual page scrolling stays blocked while the runnable turns pages with its own
            // velocity.
            mBodyPager.setPageScrollStop(true);
            setMenuVisibility(View.GONE);
            if (mAdapter.isZoomMode()) {
                mAdapter.setZoomMode(false, -1, new Point());
            }
            // Posted to the main thread: if memo text is showing it is hidden and
            // mChangeTextVisiblity is set, then the first page turn is scheduled SLIDETIME later.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && mAdapter != null
                            && mAdapter.isTextVisible()) {
                        mChangeTextVisiblity = true;
                        mAdapter.setTextVisibility(false);
                    }

                    mHandler.postDelayed(mSlideRunnable, SLIDETIME);
                }
            });
            Isaac.makeToast(mContext, R.string.photoviewer_slideshow_start, Toast.LENGTH_SHORT).show();
        } else {
            if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && mAdapter != null
                    && mChangeTextVisiblity) {
                mAdapter.toggleTextVisibility();
                mChangeTextVisiblity = false;
            }
            isStartedSlideShow = run;
            mBodyPager.setPageScrollStop(false);
            setMenuVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mSlideRunnable);
            Isaac.makeToast(mContext, R.string.photoviewer_slideshow_stop, Toast.LENGTH_SHORT).show();
            // Stopping always returns to the starting page; a show started at page 3 and stopped
            // at page 8 goes back to page 3.
            mCurrentPosition = mSlideShoWStartPosition;
            mBodyPager.setCurrentItem(mCurrentPosition);
        }
    }

    /**
     * Back first ends a running slide show; only the next back leaves the viewer.
     */
    @Override
    public void onBackPressed() {
        if (isStartedSlideShow) {
            toggleSlideShow(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the viewer from the intent. It reads the start position, launch mode and flags, takes
     * the list from the application pool, creates the per-item lists, lays out the menus, builds
     * the fetcher and adapter, installs the listeners and selects the start page. A missing or
     * empty list finishes the activity.
     */
    @Override
    public void init() {

        mContext = this;
        setContentView(R.layout.ub_gallery_viewer_activity);
        showLoadingProgressWithTouchLock();
        // The result starts as unchanged; setResultListChange turns it to true later.
        resultIntent.putExtra(KEY_DATA_LIST_CHANGE, false);
        Intent intent = getIntent();
        mPhotoViewPush = intent.getBooleanExtra("photo_current_push", false);
        mCurrentPosition = intent.getIntExtra(KEY_IMAGE_START_POS, 0);
        mLaunchMode = intent.getIntExtra(KEY_CURRENT_TYPE, LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE);
        if (intent.getBooleanExtra("tag_recent_photo", false)) {
            mBubblePopupCheck = true;
        }

        // The list is passed through the ApplicationPool keyed to the intent rather than as an
        // intent extra.
        ArrayList<UBGalleryViewerDataSetInterface> datas = (ArrayList<UBGalleryViewerDataSetInterface>) ((ApplicationPool) getApplicationContext()).getExtra(
                KEY_DATA_LIST, intent);
        if (datas != null && datas.size() > 0) {
            if (mPhotoList == null) {
                mPhotoList = new ArrayList<UBGalleryViewerDataSetInterface>();
            }
            mPhotoList.addAll(datas);
            // Must run after addAll, because checkMemoExist reads mPhotoList at mCurrentPosition
            // and its neighbours.
            checkMemoExist();
            mTotalCnt = mPhotoList.size();
            for (int i = 0; i < mTotalCnt; i++) {
                // Every item starts as needing a location lookup.
                mPhotoListIsLocation.add(true);
            }

            mToast = Isaac.makeToast(UBGalleryViewerActivity.this, "", Toast.LENGTH_SHORT);

            mBubblePupupTask = new BubblePopUpInfoRequest(UBGalleryViewerActivity.this);

            // Needs mLaunchMode from above, because cloud modes other than shot date may pad the
            // lists here.
            mVerifiedDataList = onCheckAutoCorrectionDataSetList(mTotalCnt, mPhotoList);

            // initAdPlayform must run before onSetLayout, which may call mQuickButton.
            initAdPlayform();
            onSetLayout();

            UBImageCache.ImageCacheParams cacheParams = new UBImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.2f); // Set memory cache to 20% of app memory

            // Phone storage, home file and backup decode at phone size with the fetcher's flag
            // true; every other mode uses the cloud size.
            if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
                mImageFetcher = new UBImageFetcher(mContext, PHONE_PICTURE_WIDTH, PHONE_PICTURE_HEIGHT, true);
            } else {
                mImageFetcher = new UBImageFetcher(mContext, CLOUD_PICTURE_WIDTH, CLOUD_PICTURE_HEIGHT, false);
            }

            // Keeps the memory and disk caches in place while the viewer runs; onDestroy turns the
            // disk lock off before closing the cache.
            mSkipClearMemoryCache = true;
            mImageFetcher.isDiskCacheLock = true;
            mImageFetcher.setImageLoaderListener(new UBImageWorker.ImageLoaderListener() {

                // Marks the position as loading. When the item has no location yet and its lookup
                // flag is still set, a location task is started on the thread pool so lookups for
                // several pages can run side by side.
                @Override
                public void imageLoadingStart(int position) {
                    if (!isFinishing() && mVerifiedDataList != null && !mVerifiedDataList.isEmpty()) {
                        mVerifiedDataList.get(position).isLoadStarted = true;
                        String location = mPhotoList.get(position).getGVLocation();
                        if ((location == null || location.isEmpty()) && mPhotoListIsLocation.get(position)) {
                            UBLog.d(null, "getLocation Pos: " + position);
                            new getLocationInfoAsyncTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }

                @Override
                public void imageLoadingComplete(int position, int result) {
                    // Ignores results for positions that no longer exist because items were
                    // deleted while the load ran.
                    if (mPhotoList.size() - 1 < position) {
                        return;
                    }
                    if (mVerifiedDataList != null && !mVerifiedDataList.isEmpty()) {
                        // Records the fetcher's result; -1 in mLoadResult means no load finished
                        // yet, which is what the precache loops check.
                        mVerifiedDataList.get(position).isLoadStarted = false;
                        mVerifiedDataList.get(position).mLoadResult = result;
                    }

                    // Only the visible page reacts. An unverified photo shows a load-failure
                    // toast. Result 2 shows the same toast for photos and disables share outside
                    // explorer and search. Result 0 enables share. Storage and home modes use the
                    // storage wording.
                    if (mCurrentPosition == position && !isFinishing()) {
                        if (!mVerifiedDataList.get(position).isVerified) {
                            if (!mPhotoList.get(position).getGVIsVideo()) {
                                if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                                        || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
                                    mToast.setText(R.string.photoviewer_cannot_load_image_storage);
                                } else {
                                    mToast.setText(R.string.photoviewer_cannot_load_image);
                                }
                                mToast.show();
                            }
                        } else if (mVerifiedDataList.get(position).mLoadResult == 2) {
                            if (!mPhotoList.get(position).getGVIsVideo()) {
                                if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                                        || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
                                    mToast.setText(R.string.photoviewer_cannot_load_image_storage);
                                } else {
                                    mToast.setText(R.string.photoviewer_cannot_load_image);
                                }
                                mToast.show();
                            }
                            if (LAUNCH_MODE_CLOUD_EXPLORER != mLaunchMode && LAUNCH_MODE_CLOUD_SEARCH != mLaunchMode) {
                                mTopShareBtn.setEnabled(false);
                            }
                        } else if (mVerifiedDataList.get(position).mLoadResult == 0) {
                            mTopShareBtn.setEnabled(true);
                        }
                    }
                }

                @Override
                // GIF support
                public void imageLoadingCompleteBitmap(int position, Bitmap bmp) {
                    // Hands a decoded GIF bitmap to its page view when that page is still among
                    // the pager's live items.
                    if (mBodyPager != null) {
                        ArrayList<UBCustomViewPager.ItemInfo> itemlist = mBodyPager.getPagerItemList();
                        for (int i = 0; i < itemlist.size(); i++) {
                            if (itemlist.get(i).position == position) {
                                // Local modes accept the bitmap for any live page; cloud modes
                                // only for the current page, and other pages return here.
                                if (!((mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                                        || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) || mCurrentPosition == position)) {
                                    return;
                                }
                                View view = (View) itemlist.get(i).object;
                                if (view != null) {
                                    UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) view.getTag();
                                    holder.setBitmapforGif(bmp);
                                    holder.setIsGifload(true);
                                }
                            }
                        }
                    }
                }
            });

            // Attaches the cache parameters to the fetcher; the returned handle is stored in
            // mObject.
            mObject = mImageFetcher.addImageCache(mObject, cacheParams);

            mInflater = LayoutInflater.from(this);

            boolean isCloudMedia;
            if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
                isCloudMedia = false;
            } else {
                isCloudMedia = true;
            }

            // isCloudMedia is false for the same three local modes that got the phone-size fetcher
            // above.
            mAdapter = new UBGalleryViewerPagerAdapter(mContext, mCurrentViewMode, isCloudMedia, mImageFetcher, mInflater, mMemoTextLayoutListener, mLaunchMode);
            // Every slide state from the body view returns the pager to scrolling.
            mAdapter.setSlideStateListener(new UBGalleryViewerBodyBasedView.SlideStateListener() {
                @Override
                public void SlideState(int state) {
                    switch (state) {
                        case SLIDE_LEFT:
                            setTouchMode(TouchMode.SLIDE_MODE);
                            break;
                        case SLIDE_RIGHT:
                            setTouchMode(TouchMode.SLIDE_MODE);
                            break;
                        case SLIDE_ALL:
                            setTouchMode(TouchMode.SLIDE_MODE);
                            break;
                        default:
                            break;
                    }
                }
            });

            // The detector is fed from dispatchTouchEvent and gets its callbacks from
            // mGesListener.
            mGesture = new GestureDetector(this, mGesListener);

            // The adapter receives the count and the shared list itself, so later removals from
            // mPhotoList affect it too.
            mAdapter.setPhotoList(mTotalCnt, mPhotoList);
            // Called when a page becomes the primary one. It updates share state and failure
            // toasts, and on a real page change it resets zoom on live pages, starts GIF URL
            // resolution for cloud GIFs and schedules a new precache round. mCurrentPosition is
            // updated last, after the old value was compared.
            mAdapter.setPrimaryItemListener(new UBGalleryViewerPagerAdapter.AdapterPrimaryItemListener() {

                @Override
                public void createdPrimaryItem(int position) {
                    if (!isFinishing()) {
                        // An unverified item (no image path) always shows the failure toast and
                        // disables share.
                        if (!mVerifiedDataList.get(position).isVerified) {
                            mToast.setText(R.string.photoviewer_cannot_load_image);
                            mToast.show();
                            mTopShareBtn.setEnabled(false);
                        } else {
                            if (mVerifiedDataList.get(position).mLoadResult == 2) {
                                boolean isVideo = (mPhotoList != null && mPhotoList.size() > position && mPhotoList.get(position).getGVIsVideo() == true);
                                if (isVideo == false) {
                                    mToast.setText(R.string.photoviewer_cannot_load_image);
                                    mToast.show();
                                }
                                if (LAUNCH_MODE_CLOUD_EXPLORER != mLaunchMode && LAUNCH_MODE_CLOUD_SEARCH != mLaunchMode) {
                                    mTopShareBtn.setEnabled(false);
                                }
                            } else if (mVerifiedDataList.get(position).mLoadResult == 0) {
                                mTopShareBtn.setEnabled(true);
                            }

                            // Runs when the page changed, or when the adapter count differs from
                            // mTotalCnt, for example after a local delete shrank the adapter.
                            if (position != mCurrentPosition || (mAdapter != null && mTotalCnt != mAdapter.getCount())) {

                                if (mBodyPager != null) {
                                    ArrayList<UBCustomViewPager.ItemInfo> itemlist = mBodyPager.getPagerItemList();
                                    for (int i = 0; i < itemlist.size(); i++) {

                                        View view = (View) itemlist.get(i).object;
                                        if (view != null) {
                                            UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) view.getTag();
                                            if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && holder != null
                                                    && holder.isZoomMode()) {
                                                setTouchMode(TouchMode.THUMBNAIL_MODE);
                                                // Zoom is reset between THUMBNAIL_MODE and
                                                // SLIDE_MODE, so the pager ends up scrollable again.
                                                holder.setZoomMode(false, -1, new Point());
                                                setTouchMode(TouchMode.SLIDE_MODE);
                                            }
                                        }
                                    }
                                }

                                // GIF support
                                if (mBodyPager != null) {
                                    ArrayList<UBCustomViewPager.ItemInfo> itemlist = mBodyPager.getPagerItemList();
                                    for (int j = 0; j < itemlist.size(); j++) {
                                        if (itemlist.get(j).position == position) {
                                            View view = (View) itemlist.get(j).object;
                                            if (view != null) {
                                                if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE
                                                        || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                                                        || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
                                                    // Local modes have no GIF URL step; their GIF
                                                    // bitmaps come through imageLoadingCompleteBitmap.
                                                    continue;
                                                }

                                                UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) view.getTag();
                                                String filePath = mPhotoList.get(position).getGVFileDownLoadPath();
                                                String thumbPath = mPhotoList.get(position).getGVThumbnailPath();
                                                String extension = "";
                                                if (null != filePath) {
                                                    extension = filePath.substring(filePath.lastIndexOf(".") + 1);
                                                }
                                                String imagePath = mPhotoList.get(position).getGVImagePath(mContext);
                                                // The GIF test looks at the last three characters of
                                                // the image path, ignoring case, and runs only while
                                                // the page's GIF is not loaded, so revisiting a
                                                // loaded GIF does not start another task.
                                                if (!holder.getIsGifload() && (imagePath != null)
                                                        && imagePath.substring(imagePath.length() - 3).equalsIgnoreCase("gif")) {
                                                    filePath = UBPhotoUtil.preFixPhotoPath(filePath, FIX_WIDTH);
                                                    new getDownLoadPathTask(mPhotoList.get(position), view, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }

                                            }
                                        }
                                    }
                                }

                                // Drops queued precache work and debounces the next round: each
                                // page change pushes mClearLeftBehindTask another two seconds out,
                                // so fast swiping starts no precaching until the user pauses.
                                mImageFetcher.clearPreCacheTask();
                                mHandler.removeCallbacks(mClearLeftBehindTask);
                                mHandler.postDelayed(mClearLeftBehindTask, 2000);

                            }
                            mCurrentPosition = position;
                        }
                    }
                }
            });

            mBodyPager.setAdapter(mAdapter);
            mBodyPager.setLaunchMode(mLaunchMode);
            mBodyPager.setPageScrollStop(false);
            // Fills the menus and bottom buttons for the start page before the page listener is
            // installed.
            setonPageSelected(mCurrentPosition);
            setPhotoVideoLayout(mCurrentPosition);
            mBodyPager.setOnPageChangeListener(new UBCustomViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    // When a drag ends (any state other than 1), scrolling follows whether the
                    // current page is zoomed.
                    if (mAdapter != null && mBodyPager != null) {
                        // 1: dragging
                        if (state != 1) {
                            View view = (View) mBodyPager.getCurrentObject();
                            if (view != null) {
                                UBGalleryViewerBodyInterface holder = (UBGalleryViewerBodyInterface) view.getTag();
                                if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE && holder != null
                                        && holder.isZoomMode()) {
                                    setTouchMode(TouchMode.THUMBNAIL_MODE);
                                } else {
                                    setTouchMode(TouchMode.SLIDE_MODE);
                                }
                            }

                        }
                    }
                    // 0: idle
                    if (state == 0) {
                        setPhotoVideoLayout(mSelectedPage);
                    } else {
                        if (null != mVideoBtn) {
                            mVideoBtn.setClickable(false);
                            mVideoBtn.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Stored for the idle handling in onPageScrollStateChanged; mCurrentPosition
                    // is changed separately by createdPrimaryItem.
                    mSelectedPage = position;
                    UBLog.d(null, "onPageSelected pos: " + position);
                    setonPageSelected(mSelectedPage);

                    // Page views are logged only when VIEWER_COMBINELOG is 1 and the page is a
                    // photo, with slide show commands while the show runs; phone storage uses the
                    // phone commands and the other modes the cloud ones.
                    if (UBBuildConfig.VIEWER_COMBINELOG == 1) {
                        if (!mPhotoList.get(position).getGVIsVideo()) {

                            if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH
                                    || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE
                                    || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP
                                    || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
                                if (isStartedSlideShow) {
                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_PHOTOVIEWER_SLIDESHOW);
                                } else {
                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_PHOTOVIEWER);
                                }
                            } else if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE) {
                                if (isStartedSlideShow) {
                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_PHOTO_PHOTOVIEWER_SLIDESHOW);
                                } else {
                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_PHOTO_PHOTOVIEWER);
                                }
                            }
                        }
                    }
                }
            });
            mBodyPager.setCurrentItem(mCurrentPosition);
            // Outside the four cloud gallery, explorer and search modes the memo text starts
            // hidden; it is posted so it runs after the pager has handled setCurrentItem.
            if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                    || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH) {
            } else {
                mBodyPager.post(new Runnable() {

                    @Override
                    public void run() {
                        mAdapter.setTextVisibility(false);
                    }
                });

            }

            // Logs the first view here only when the viewer starts at index 0 on a photo, using
            // the same rules as onPageSelected.
            if (UBBuildConfig.VIEWER_COMBINELOG == 1) {
                if (0 == mCurrentPosition && !mPhotoList.get(mCurrentPosition).getGVIsVideo()) {
                    if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                            || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH
                            || mLaunchMode == LAUNCH_MODE_HOME_NEWS_FILE || mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP
                            || LAUNCH_MODE_HOME_NEWS_CLOUD_DATA == mLaunchMode) {
                        if (isStartedSlideShow) {
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_PHOTOVIEWER_SLIDESHOW);
                        } else {
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_PHOTOVIEWER);
                        }
                    } else if (mLaunchMode == LAUNCH_MODE_PHONE_STORAGE) {
                        if (isStartedSlideShow) {
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_PHOTO_PHOTOVIEWER_SLIDESHOW);
                        } else {
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_PHOTO_PHOTOVIEWER);
                        }
                    }
                }
            }
            hideLoadingProgress();
            // The folder-id receiver is registered only for push launches.
            if (mPhotoViewPush) {
                registerPushFolderId();
            }
        } else {
            // No items to show, so the activity closes at once.
            finish();
            return;
        }

    }

    /**
     * Runs two seconds after the last page change and precaches around the current page in the
     * direction chosen by isSlideLeft, unless the activity is finishing or the lists were
     * released.
     */
    private Runnable mClearLeftBehindTask = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing() && mVerifiedDataList != null) {
                if (isSlideLeft) {
                    onStartPreCacheLeft(mCurrentPosition, isSlideLeft);
                } else {
                    onStartPreCacheRight(mCurrentPosition, isSlideLeft);
                }
            }
        }
    };

    /**
     * Tapping the memo text opens the same memo editor as the memo button, with the same save and
     * re-read flow.
     */
    UBGalleryViewerBodyBasedView.MemoTextLayoutListener mMemoTextLayoutListener = new UBGalleryViewerBodyBasedView.MemoTextLayoutListener() {

        @Override
        public void MemoTextLayoutClick() {
            UBPhotoViewerMemoPopup memoPopup = new UBPhotoViewerMemoPopup(UBGalleryViewerActivity.this);
            memoPopup.setMemo(getCurrentPhotoMemo(mCurrentPosition));
            memoPopup.setDialogOnClickListener(new UBPhotoViewerMemoPopup.OnDialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, boolean isOk, String input) {
                    if (isOk) {
                        // 변경된 메모 저장
                        showLoadingProgressWithTouchLock();
                        addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngMemoSet(1,
                                mUBMNetworkContentsListener, Long.valueOf(mPhotoList.get(mCurrentPosition).getGVFileId()),
                                input, "MA"));
                    }
                    dialog.dismiss();
                }
            });
            memoPopup.show();
        }

    };

    /**
     * Returns the memo of the item after UBPhotoUtil.getNewLineString converts its line breaks;
     * null or any exception gives an empty string.
     */
    public String getCurrentPhotoMemo(int position) {
        String memo = "";
        try {
            memo = getCurrentPhotoDataSet(position).getGVPhotoMemoContent();
            memo = UBPhotoUtil.getNewLineString(memo);
            memo = memo == null ? "" : memo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memo;
    }

    /**
     * Returns the item's file name, or an empty string when it is null or the lookup throws.
     */
    public String getCurrentPhotoName(int position) {
        String name = "";
        try {
            name = getCurrentPhotoDataSet(position).getGVFileName();
            name = name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public String getFileId(int position) {
        return null;
    }

    /**
     * Returns null only when the list is empty; an out-of-range position throws, and the two
     * callers above catch that.
     */
    public UBGalleryViewerDataSetInterface getCurrentPhotoDataSet(int position) {
        if (mPhotoList.size() > 0)
            return mPhotoList.get(position);
        return null;
    }

    public String getFileType(int position) {
        return null;
    }

    CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.getId();
        }
    };

    /**
     * Builds one VerifyDataSet per item, marked verified when the item has a non-empty image path.
     * In cloud modes other than shot date, when there are fewer entries than total, it pads both
     * lists with unverified entries and null items.
     */
    public ArrayList<VerifyDataSet> onCheckAutoCorrectionDataSetList(int total, ArrayList<UBGalleryViewerDataSetInterface> datas) {
        ArrayList<VerifyDataSet> dataList = new ArrayList<VerifyDataSet>();
        if (datas != null) {
            if (datas.size() > 0) {
                // UBUtils.mCtn is a shared static. It holds a marker while getGVImagePath runs,
                // and the marker is reset to null afterwards unless something replaced it in
                // between.
                UBUtils.mCtn = null;
                for (int i = 0; i < datas.size(); i++) {
                    String path = datas.get(i).getGVImagePath(mContext);
                    if (UBUtils.mCtn == null)
                        UBUtils.mCtn = "empty";

                    boolean isLoad = false;
                    if (path != null && !path.equals("")) {
                        isLoad = true;
                    }
                    dataList.add(new VerifyDataSet(isLoad));
                }
                if (UBUtils.mCtn.equalsIgnoreCase("empty"))
                    UBUtils.mCtn = null;
            }
            // Shot date mode never pads, even when total is larger than the list.
            if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE) {
                return dataList;
            }
            if (mLaunchMode != LAUNCH_MODE_PHONE_STORAGE && mLaunchMode != LAUNCH_MODE_HOME_NEWS_FILE &&
                    mLaunchMode != LAUNCH_MODE_HOME_NEWS_BACKUP && LAUNCH_MODE_HOME_NEWS_CLOUD_DATA != mLaunchMode) {
                if (dataList.size() < total) {
                    while (dataList.size() <= total) {
                        dataList.add(new VerifyDataSet(false));
                        datas.add(null);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Load state per item. isVerified means the item has an image path, and isLoadStarted is true
     * while the fetcher works on it. mLoadResult is -1 until a load finishes; after that it holds
     * the fetcher's result code, where 2 disables share with a failure toast and 0 enables share.
     */
    class VerifyDataSet {
        public boolean isVerified = false;
        public boolean isLoadStarted = false;
        public int mLoadResult = -1;
        public int mLoadingCount = 0;

        public VerifyDataSet(boolean flag) {
            isVerified = flag;
        }

        /**
         * True only for unverified entries that have been tried two times or fewer; with
         * mLoadingCount 3 it returns false.
         */
        public boolean needLoadDataSet() {
            boolean result;
            result = isVerified ? false : (mLoadingCount > 2 ? false : true);
            return result;
        }
    }

    /**
     * Requests cache loads for srcPos and up to PRECACHE_LOAD_COUNT pages before it, skipping
     * pages already loading or already finished. srcPos 10 covers 3 to 10; srcPos 5 covers 0 to 5.
     */
    public void onStartPreCacheLeft(int srcPos, boolean isLeft) {
        int startPos = 0;
        int endPos = srcPos;
        if (srcPos <= PRECACHE_LOAD_COUNT) {
            startPos = 0;
        } else {
            startPos = srcPos - PRECACHE_LOAD_COUNT;
        }
        for (int i = startPos; i <= endPos; i++) {
            if (!mVerifiedDataList.get(i).isLoadStarted) {
                if (mVerifiedDataList.get(i).mLoadResult == -1) {
                    String imagePath = mPhotoList.get(i).getGVImagePath(mContext);
                    // Cloud paths get the width prefix so the cached bitmap matches what the pages
                    // request.
                    if (mLaunchMode != LAUNCH_MODE_PHONE_STORAGE && mLaunchMode != LAUNCH_MODE_HOME_NEWS_FILE
                            && mLaunchMode != LAUNCH_MODE_HOME_NEWS_BACKUP) {
                        imagePath = UBPhotoUtil.preFixPhotoPath(imagePath, FIX_WIDTH);
                    }
                    // PNGs under MAX_IMAGE_SIZE bytes are cached from the address after &url=
                    // rather than through the prefixed path.
                    if (hasPhotoPathPNGExtension(imagePath)) {
                        if (mPhotoList.get(i).getGVFileSize() < MAX_IMAGE_SIZE) {
                            imagePath = fixPNGPhotoPath(imagePath);
                        }
                    }
                    mImageFetcher.loadImageCache(imagePath, i, isLeft);
                }
            }
        }
    }

    /**
     * Requests cache loads for srcPos and up to PRECACHE_LOAD_COUNT pages after it. With 30
     * entries, srcPos 10 covers 10 to 17; near the end the range is cut at the last index of the
     * verification list.
     */
    public void onStartPreCacheRight(int srcPos, boolean isLeft) {
        int startPos = srcPos;
        int endPos = 0;
        if (mVerifiedDataList.size() <= srcPos + PRECACHE_LOAD_COUNT) {
            endPos = mVerifiedDataList.size() - 1;
            UBLog.d(null, "00 last index: " + endPos);
        } else {
            endPos = srcPos + PRECACHE_LOAD_COUNT;
            UBLog.d(null, "01 last index: " + endPos);
        }

        if (endPos > mPhotoList.size()) {
            endPos = mPhotoList.size();
        }

        for (int i = startPos; i <= endPos; i++) {
            if (!mVerifiedDataList.get(i).isLoadStarted) {
                if (mVerifiedDataList.get(i).mLoadResult == -1) {
                    String imagePath = mPhotoList.get(i).getGVImagePath(mContext);
                    if (mLaunchMode != LAUNCH_MODE_PHONE_STORAGE && mLaunchMode != LAUNCH_MODE_HOME_NEWS_FILE
                            && mLaunchMode != LAUNCH_MODE_HOME_NEWS_BACKUP) {
                        imagePath = UBPhotoUtil.preFixPhotoPath(imagePath, FIX_WIDTH);
                    }
                    if (hasPhotoPathPNGExtension(imagePath)) {
                        if (mPhotoList.get(i).getGVFileSize() < MAX_IMAGE_SIZE) {
                            imagePath = fixPNGPhotoPath(imagePath);
                        }
                    }
                    mImageFetcher.loadImageCache(imagePath, i, isLeft);
                }
            }
        }
    }

    /**
     * Compares the text after the last dot with png, ignoring case; a path with no dot is compared
     * as a whole, and null or empty gives false.
     */
    private boolean hasPhotoPathPNGExtension(String photoPath) {
        boolean result = false;
        if (photoPath != null && !photoPath.equals("")) {
            String extension = photoPath.substring(photoPath.lastIndexOf(".") + 1, photoPath.length());
            if (extension.equalsIgnoreCase("png")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the part after the first &url=, the path unchanged when that marker is absent, and
     * an empty string for null or empty input; a?x=1&url=b.png gives b.png.
     */
    private String fixPNGPhotoPath(String photoPath) {
        String result = "";
        if (photoPath != null && !photoPath.equals("")) {
            result = photoPath;
            int index = photoPath.indexOf("&url=");
            if (index >= 0) {
                index += "&url=".length();
                result = photoPath.substring(index, photoPath.length());
            }
        }
        return result;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Turns a time such as 12:30 into -12-30 for use in a name; null or empty gives an empty
     * string.
     */
    private String checkTimeString(String time) {
        return time != null && !time.equals("") ? "-" + time.replaceAll(":", "-") : "";
    }

    /**
     * Only when finishing does it release the fetcher and its cache, the lists, both receivers,
     * the adapter and the ad button, reset the static UBUtils.mCtn and recycle the view tree; a
     * destroy without finishing keeps them.
     */
    @Override
    protected void onDestroy() {
        UBLog.d(null, "onDestroy()");
        if (isFinishing()) {
            if (mImageFetcher != null) {
                mImageFetcher.isDiskCacheLock = false;
                mImageFetcher.setImageLoaderListener(null);
                mImageFetcher.closeCache();
                mImageFetcher = null;
            }

            if (mPhotoList != null && !mPhotoList.isEmpty()) {
                mPhotoList.clear();
                mPhotoList = null;
            }

            if (mVerifiedDataList != null && !mVerifiedDataList.isEmpty()) {
                mVerifiedDataList.clear();
                mVerifiedDataList = null;
            }

            if (mIsRegisterReceiver) {
                unRegisterReceiver();
            }

            if (mAdapter != null) {
                mAdapter.clear();
            }

            if (mPushDataFolderIdReceiver != null) {
                try {
                    unregisterReceiver(mPushDataFolderIdReceiver);
                } catch (IllegalArgumentException e) {
                } finally {
                    mPushDataFolderIdReceiver = null;
                }
            }

            if (mQuickButton != null) {
                mQuickButton.hideQuickButton(3);
            }

            UBUtils.mCtn = null;
            UBUtils.recursiveRecycle(getWindow().getDecorView());
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Dismisses an open file info dialog and asks the adapter to rebuild its pages for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mUBCommonDialogTableType != null) {
            mUBCommonDialogTableType.dismiss();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged(true);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return true;
    }

    /**
     * A single tap inside the image area between the menus toggles the menus, and also the memo
     * text in the four cloud gallery, explorer and search modes. A double tap on an idle pager
     * toggles zoom. The remaining callbacks do nothing.
     */
    GestureDetector.SimpleOnGestureListener mGesListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isStartedSlideShow && mAdapter != null) {
                if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE) {
                    UBGalleryViewerBodyInterface holder = mAdapter.getBodyInterface();
                    if (holder != null) {
                        RectF rect = holder.getImageViewRect();
                        if (mTopMenuLayout.getVisibility() == View.VISIBLE) {
                            // With the menus showing, the tap area starts 50 px below the top menu
                            // and, when the bottom menu is allowed, ends at its top, so taps near
                            // the bars do not toggle.
                            rect.set(rect.left, mTopMenuLayout.getBottom() + 50, rect.right, (boolean) mBottomMenuLayout.getTag() ? mBottomMenuLayout.getTop() : rect.bottom);
                        }

                        if (rect != null && rect.contains((int) e.getX(), (int) e.getY())) {
                            if (mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_GALLERY_FOLDER
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_EXPLORER
                                    || mLaunchMode == LAUNCH_MODE_CLOUD_SEARCH) {
                                mAdapter.toggleTextVisibility();
                            }
                            toggleMenuVisiblity();

                        }
                    }
                } else {
                    // The full-layout tap area applies when the view mode is not THUMBNAIL_MODE,
                    // again shrunk by the menus when they are visible.
                    FrameLayout imageLayout = mAdapter.getBodyLayout();
                    if (imageLayout != null) {
                        Rect rect = new Rect(0, mTopMenuLayout.getTop(), imageLayout.getWidth(), (boolean) mBottomMenuLayout.getTag() ? mBottomMenuLayout.getBottom()
                                : imageLayout.getBottom());

                        if (mTopMenuLayout.getVisibility() == View.VISIBLE) {
                            rect.set(rect.left, mTopMenuLayout.getBottom() + 50, rect.right, (boolean) mBottomMenuLayout.getTag() ? mBottomMenuLayout.getTop()
                                    : imageLayout.getBottom());
                        }

                        if (rect.contains((int) e.getX(), (int) e.getY())) {
                            toggleMenuVisiblity();
                        }
                    }
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mCurrentViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE
                    && mBodyPager.getCurrentState() == 0) {
                if (mAdapter != null) {
                    Point pivot = new Point((int) e.getX(), (int) e.getY());
                    // Zooms in at level 2 around the tap, or zooms out and re-enables paging when
                    // the page is already at the double-tap maximum.
                    if (mAdapter.isMaxDoubleTapZoom()) {
                        mAdapter.setZoomMode(false, -1, pivot);
                        setTouchMode(TouchMode.SLIDE_MODE);
                    } else {
                        mAdapter.setZoomMode(true, 2, pivot);
                        setTouchMode(TouchMode.THUMBNAIL_MODE);
                    }
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }
    };

    /**
     * Cloud delete dialog with cancel, move to trash and permanent delete. The chosen request
     * carries the matching tag, so resultSetFilesControlDelete picks the right toast; RESULT_OK is
     * set as soon as the dialog opens.
     */
    private void showDeletePopup() {
        String fileName = getCurrentPhotoName(mCurrentPosition);
        String message = getResources().getString(R.string.delete_confirm);
        final UBCommonDialogTextType photoViewerDeletePopup = new UBCommonDialogTextType(
                mContext,
                message,
                new int[]{R.string.photoviewer_popup_cancle,
                        R.string.photoviewer_deletepopup_trashbtn,
                        R.string.photoviewer_deletepopup_deletebtn});

        photoViewerDeletePopup.addTextView(getString(R.string.photoviewer_deletepopup_body));

        photoViewerDeletePopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonType) {
                // The file id is read at click time, so it follows mCurrentPosition even if the
                // page changed while the dialog was open.
                String fileId = mPhotoList.get(mCurrentPosition).getGVFileId();
                ArrayList<String> fileIds = new ArrayList<>();
                fileIds.add(fileId);

                switch (buttonType) {
                    // 휴지통으로 이동
                    case R.string.photoviewer_deletepopup_trashbtn:

                        showLoadingProgressWithTouchLock();
                        addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1,
                                mUBMNetworkContentsListener, fileIds, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));

                        break;

                    // 복구이동(완전삭제)
                    case R.string.photoviewer_deletepopup_deletebtn:

                        showLoadingProgressWithTouchLock();
                        addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1,
                                mUBMNetworkContentsListener, fileIds, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));
                        break;
                }

                if (mPhotoList.size() < 1) {
                    Isaac.makeToast(mContext, R.string.photoviewer_deletepopup_noimage, TOAST_SHOW_TIME).show();
                    finish();
                }
            }
        });
        photoViewerDeletePopup.show();
        setResult(RESULT_OK);
    }

    /**
     * Delete confirmation for files on the device; backup mode uses its own message text. Confirm
     * runs UIQueryAsyncTask for the current position, and RESULT_OK is set as soon as the dialog
     * opens.
     */
    private void showStorageDeletePopup() {
        final String fileName = getCurrentPhotoName(mCurrentPosition);

        final UBCommonDialogTextType photoViewerDeletePopup = new UBCommonDialogTextType(
                mContext,
                R.string.delete_confirm,
                new int[]{R.string.photoviewer_popup_cancle,
                        R.string.photoviewer_popup_confirm_delete});
        if (mLaunchMode == LAUNCH_MODE_HOME_NEWS_BACKUP) {
            photoViewerDeletePopup.addTextView(getString(R.string.photoviewer_deletepopup_storage_body2, fileName));
        } else {
            photoViewerDeletePopup.addTextView(getString(R.string.photoviewer_deletepopup_storage_body, fileName));
        }
        photoViewerDeletePopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonType) {
                switch (buttonType) {
                    case R.string.photoviewer_popup_cancle:
                        break;

                    case R.string.photoviewer_popup_confirm_delete:
                        new UIQueryAsyncTask(mContext, mCurrentPosition, null, fileName).execute();
                        break;
                }
                if (mPhotoList.size() < 1) {
                    Isaac.makeToast(mContext, R.string.photoviewer_deletepopup_noimage, TOAST_SHOW_TIME).show();
                    finish();
                }
            }
        });
        photoViewerDeletePopup.show();
        setResult(RESULT_OK);
    }

    /**
     * Marks the result as changed; safe to call repeatedly, since it only overwrites the same
     * extra and result.
     */
    public void setResultListChange() {
        resultIntent.putExtra(KEY_DATA_LIST_CHANGE, true);
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Shows or hides both menus, and does nothing while finishing. Showing re-arms the five-second
     * auto-hide, and the bottom menu follows only when its tag allows. The more popup is hidden
     * along with the menus but is never opened by this method.
     */
    public void setMenuVisibility(int visibility) {
        if (isFinishing()) {
            return;
        }
        try {
            if (visibility == View.VISIBLE) {
                callbackHideMenuLayout();
            }
            if (((boolean) mBottomMenuLayout.getTag()) == true)
                mBottomMenuLayout.setVisibility(visibility);

            mTopMenuLayout.setVisibility(visibility);
            if (mBottomMoreItems.getVisibility() == View.VISIBLE) {
                mBottomMoreItems.setVisibility(visibility);
            }

            if (!UBPrefPhoneShared.getAdPlatformImagevisibility(mContext)) {
                mQuickButton.hideQuickButton(3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches pager scrolling: on in SLIDE_MODE, off in THUMBNAIL_MODE, unchanged in GIF_MODE.
     */
    public void setTouchMode(TouchMode mode) {
        mCurrentTouchMode = mode;
        if (mCurrentTouchMode == TouchMode.SLIDE_MODE) {
            mBodyPager.setEnableScroll(true);
        } else if (mCurrentTouchMode == TouchMode.THUMBNAIL_MODE) {
            mBodyPager.setEnableScroll(false);
        }
    }

    /**
     * Menus count as visible when both bars show, or when the top bar shows and the bottom bar is
     * not allowed in this mode.
     */
    public boolean isVisibleMenuLayout() {
        if ((mTopMenuLayout.getVisibility() == View.VISIBLE && mBottomMenuLayout.getVisibility() == View.VISIBLE)
                || (mTopMenuLayout.getVisibility() == View.VISIBLE && ((boolean) mBottomMenuLayout.getTag()) == false)) {
            return true;
        } else {
            return false;
        }
    }

    public void toggleMenuVisiblity() {
        if (isVisibleMenuLayout()) {
            setMenuVisibility(View.GONE);
        } else {
            setMenuVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the file info dialog with path, size, creation date, shooting date (first ten
     * characters of the formatted value), resolution and location; missing values show " - ".
     */
    public void onDisplayInfo(UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> info) {
        if (info == null) {
            return;
        }
        UBMsFileMngFileMetaInfoSet data = info.getInfo();
        if (data == null) {
            return;
        }

        mUBCommonDialogTableType = new UBCommonDialogTableType(mContext,
                getResources().getString(R.string.dialog_list_item_file_info), data.getName(),
                R.drawable.icon_file_photo);
        mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path), data.getFullPath());
        mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size),
                UBUtils.byteToQuotaString(data.getSize()));

        if (data instanceof UBMsFileMngFileMetaInfoSet) {
            mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date),
                    UBUtils.setFormattedDate(data.getRegdate()));
            if (data.getShootDate() != null) {
                String shootDate = UBUtils.setFormattedDate(data.getShootDate());

                if (shootDate != null && !shootDate.isEmpty()) {
                    mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date),
                            shootDate.substring(0, 10));
                } else {
                    mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date), " - ");
                }
            } else {
                mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date), " - ");
            }

            // A negative width or height shows " - " instead of a resolution.
            if (data.getWidth() < 0 || data.getHeight() < 0) {
                mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution), " - ");
            } else {
                mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution),
                        data.getWidth() + " x " + data.getHeight());
            }

            String location = data.getLocation();

            if (location != null && !location.isEmpty()) {
                mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_location), location);
            } else {
                mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_location), " - ");
            }

        }

        mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mUBCommonDialogTableType.show();
    }


    /**
     * Receives replies for requests queued through addUBMNetwork, with one overload for the
     * service host and one for the infra host; both hide the progress first, then act by host API
     * and uiType.
     */
    public UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {

        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            hideLoadingProgress();
            if (resp == null) {
                Toast.makeText(getApplicationContext(), "UBMsNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }
            // Service host errors show a retry toast only for memo and favorite requests; failures
            // of other requests stay silent.
            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                switch (resp.getHostApi()) {
                    case setFileMngMemoSet:
                    case setFileMngFavoriteSet:
                        Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        return;
                }
                return;
            }
            switch (resp.getHostApi()) {
                case setFileMngMemoSet:
                    if (resp.getDataSet().getCode() == UBMsHost.RES_SUCCESS) {
                        showLoadingProgressWithTouchLock();
                        // After a successful memo save, the metadata is read again with the memo
                        // tag so the adapter shows the memo as the server stores it.
                        addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1,
                                mUBMNetworkContentsListener, Long.parseLong(mPhotoList.get(mCurrentPosition).getGVFileId()),
                                1, "C", getFileMngMetainfo_memo));

                    } else {
                        Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case setFileMngFavoriteSet:
                    if (resp.getDataSet().getCode() == UBMsHost.RES_SUCCESS) {
                        UBGalleryViewerDataSetInterface photoInfo = mPhotoList.get(mCurrentPosition);
                        if (photoInfo != null) {
                            // Flips the cached favorite after the server confirmed the toggle and
                            // marks the result changed.
                            photoInfo.setGVFavorite(photoInfo.getGVFavorite() == true ? false : true);
                            setResultListChange();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case getFileMngMetainfo:
                    UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> data = (UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet>) resp.getDataSet();

                    if (data.getCode() == UBMsHost.RES_SUCCESS) {
                        UBMsFileMngFileMetaInfoSet fileInfo = data.getInfo();

                        // The uiType sent with the request decides what the metadata is used for.
                        if (resp.getUiType() == getFileMngMetainfo_memo) {
                            String memo = fileInfo.getMemo() != null ? fileInfo.getMemo() : "";
                            mAdapter.setMemo(memo);
                            setMenuVisibility(View.VISIBLE);
                            setResultListChange();
                        } else if (resp.getUiType() == getFileMngMetainfo_fileinfo) {
                            onDisplayInfo(data);
                        } else if (resp.getUiType() == getFileMngMetainfo_favorite) {
                            boolean isFavorite = false;
                            try {
                                // Only a Y value, in any case, counts as favorite; empty or
                                // missing counts as not favorite.
                                if (!TextUtils.isEmpty(fileInfo.getFavoriteyn())) {
                                    isFavorite = fileInfo.getFavoriteyn().equalsIgnoreCase("Y") ? true : false;
                                }
                            } catch (Exception e) {
                                UBLog.printStackTrace("uboxnetwork", e);
                            }

                            try {
                                // The item and the result flag change only when the server value
                                // differs from the cached one; the star is set either way.
                                if (mPhotoList.get(mCurrentPosition).getGVFavorite() != isFavorite) {
                                    mPhotoList.get(mCurrentPosition).setGVFavorite(isFavorite);
                                    setResultListChange();
                                }
                            } catch (Exception e) {
                                UBLog.printStackTrace("uboxnetwork", e);
                            }

                            setFavorite(isFavorite);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case setFileMngOperShareSms:
                    UBMsFileMngOperShareSmsDataSet shareSmsDataSet = (UBMsFileMngOperShareSmsDataSet) resp.getDataSet();

                    if (shareSmsDataSet != null && shareSmsDataSet.getCode() == UBMsHost.RES_SUCCESS) {
                        if (setFileMngOperShareSms_OtherApp == resp.getUiType()) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The shared text is the server's message followed by a space and the
                            // link URL, sent as plain text to mSharePackageName.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareSmsDataSet.getText() + " " + shareSmsDataSet.getUrl());
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage(mSharePackageName);
                            startActivity(sendIntent);
                        } else if (setFileMngOperShareSms_Kakao == resp.getUiType()) {
                            try {
                                // Builds a Kakao link message with the server text and a web
                                // button opening the share URL; a parameter error is only logged.
                                KakaoLink kakaoLink = KakaoLink.getKakaoLink(mContext);
                                final KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();

                                kakaoTalkLinkMessageBuilder.addText(shareSmsDataSet.getText());
                                kakaoTalkLinkMessageBuilder.addWebButton("공유파일 보기", shareSmsDataSet.getUrl());
                                kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), mContext);

                            } catch (KakaoParameterException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            super.onUBNetworkContents(resp);
            hideLoadingProgress();
            if (resp == null) {
                Toast.makeText(getApplicationContext(), "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }

            // Infra errors show the message at the error's ordinal in UBNetworkError_MSG.
            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                return;
            }

            switch (resp.getHostApi()) {
                case setFilesControlDelete:
                    resultSetFilesControlDelete(resp.getDataSet(), resp.getUiType());
                    break;
                case setFilesEdit:
                    resultSetFilesEdit(resp.getDataSet());
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Removes the current item from the three lists and refreshes the adapter and menus for the
     * item that now sits at the same index, or finishes when none are left. It then shows the
     * toast for the tag and marks the result as changed.
     */
    public void resultSetFilesControlDelete(UBMNetworkDataSet UBDataSet, int code) {
        if (mPhotoList.size() > 0) {
            mPhotoList.remove(mCurrentPosition);
            mVerifiedDataList.remove(mCurrentPosition);
            mPhotoListIsLocation.remove(mCurrentPosition);
        }

        if (mPhotoList.size() > 0 && mTotalCnt > 0) {

            if (mAdapter != null) {
                UBLog.d(null, "mPhotoList.size(): " + mPhotoList.size());
                mTotalCnt = mPhotoList.size();

                setCountIndicator(mCurrentPosition + 1);
                mAdapter.setPhotoList(mPhotoList.size(), mPhotoList);
                setPhotoVideoLayout(mCurrentPosition);
            }
            setFavorite(mPhotoList.get(mCurrentPosition).getGVFavorite());
            setLocation(mPhotoList.get(mCurrentPosition).getGVLocation());
            mTopMenuFileName.setText(mPhotoList.get(mCurrentPosition).getGVFileName());
        } else {
            setResultListChange();
            finish();
        }

        if (code == setFilesControlDelete_Trash) {
            Toast.makeText(mContext, getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
        } else if (code == setFilesControlDelete_Delete) {
            Toast.makeText(mContext, getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
        }

        setResultListChange();
    }

    /**
     * On success, the item and title take newFileName and the result is marked changed. A
     * duplicated name offers another try, code 3001 shows a failure toast, and other codes show
     * nothing.
     */
    protected void resultSetFilesEdit(UBMNetworkDataSet UBDataSet) {
        final int code = UBDataSet.getCode();
        UBLog.d(null, "code: " + code + " msg: " + UBDataSet.getMsg());

        if (UBMiHost.RES_SUCCESS == code) {
            Toast.makeText(mContext, newFileName + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
            mPhotoList.get(mCurrentPosition).setGVFileName(newFileName);
            mTopMenuFileName.setText(newFileName);
            setResultListChange();
        } else if (UBMiHost.RES_ERROR_FILE_NAME_DUPLICATED == code) {
            showDuplicatedPopup();

        } else if (3001 == code) {
            Toast.makeText(mContext, newFileName + getResources().getString(R.string.rename_folder_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user cancel or reopen the rename dialog after a duplicate-name reply; the item
     * still holds its old name, so the dialog starts from it again.
     */
    protected void showDuplicatedPopup() {

        final UBCommonDialogTextType inputPopup = new UBCommonDialogTextType(mContext,
                getResources().getString(R.string.input_confirm), new int[]{R.string.cancel, R.string.input_again});

        inputPopup.addTextView(getResources().getString(R.string.exist_file_name));
        inputPopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                switch (button) {

                    case R.string.cancel:
                        dialog.dismiss();
                        break;
                    case R.string.input_again:
                        UBGalleryViewerDataSetInterface photoInfo = mPhotoList.get(mCurrentPosition);
                        showReNamePopup(photoInfo.getGVFileId(), photoInfo.getGVFileName());
                        break;
                }
            }
        });
        inputPopup.show();

    }


}
