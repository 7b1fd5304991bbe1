/*
 * Fetches a bubble-popup ad description from the media service, checks its five animation image
 * paths, downloads them one after another into bitmaps and hands the finished list to a registered
 * listener. The intended order is setBubblePopupData, setAdImageCompleteListener, then
 * getNoticeListBubblePopup; the network listener then calls onBubblePopupInfoComplete, which
 * starts the chained ImageDownloadAsync tasks that end in onImageComplete. The ad's event, web,
 * Play Store and U+ store links are kept in static fields, so the static launch helpers read
 * whatever the last accepted response stored, across all instances. The sendCombine methods send
 * statistics commands chosen by type and mode, or by a flow-type letter read from preferences.
 */
package lg.uplusbox.model.adplatform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListBublePopupDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListBublePopupInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Holds the per-request state for one popup (type, mode, image paths, bitmaps, listener); only the
 * link fields are shared statically.
 */
public class BubblePopUpInfoRequest {

    /**
     * Bubble Popup Mode
     **/
    public static final int AD_PLATFORM_MODE_HOME = 10;
    /**
     * Mode values choose the statistics command in sendCombine and are carried into each image
     * download task.
     */
    public static final int AD_PLATFORM_MODE_PHOTO = 11;
    public static final int AD_PLATFORM_MODE_VIDEO = 12;
    public static final int AD_PLATFORM_MODE_MUSIC = 13;
    public static final int AD_PLATFORM_MODE_DOCUMENT = 14;
    public static final int AD_PLATFORM_MODE_PHOTOVIEW = 15;
    public static final int AD_PLATFORM_MODE_PHOTOVIEW_PUSH = 16;
    public static final int AD_PLATFORM_MODE_EXPLORER = 17;
    //-----------------------------------------------

    /**
     * Bubble Popup Type
     **/
    public static final int TYPE_EVENT_LINK = 1;
    /**
     * Type 1 makes sendCombine send "show" commands and type 2 "click" commands; types 3 and 4 are
     * used by sendCombine(int) and are also return values of startEventLink.
     */
    public static final int TYPE_WEB_LINK = 2;
    public static final int TYPE_USTORE_LINK = 3;
    public static final int TYPE_PLAYSTORE_LINK = 4;
    //-----------------------------------------------

    private static String mWebViewUrl;
    /**
     * These link fields, like mWebViewUrl above, are static, so every instance and the static
     * helpers see the values written by the most recent response that passed validation.
     */
    private static String mWebBrowserUrl;
    private static String mPlayStoreUrl;
    private static String mUStoreUrl;
    /**
     * The five image URLs of the accepted response; downloads read them by mImageArrayCnt.
     */
    private String[] mBubblePopUpImgArray;
    private ImageDownloadAsync mImageDownLoadAsyncTask;
    /**
     * Bitmaps in download order; failed downloads are skipped, so it can end with fewer than five
     * entries.
     */
    private ArrayList<Bitmap> mBitmapArray;

    private Context mContext;
    /**
     * Index of the image being downloaded, from 0 to 4.
     */
    private int mImageArrayCnt = 0;
    /**
     * Receives the finished bitmap list; onImageComplete calls it without a null check, so it must
     * be set before the last download finishes.
     */
    private AdImageCompleteViewListener mAdImageCompleteViewListener;

    private int mType;
    private int mMode;

    public BubblePopUpInfoRequest(Context context) {
        mContext = null;
        mImageArrayCnt = 0;
        mAdImageCompleteViewListener = null;

        mContext = context;
    }

    /**
     * Must be called before the request, because the network callback passes the current mType and
     * mMode to onBubblePopupInfoComplete, and type 2 there skips image download.
     */
    public void setBubblePopupData(int type, int mode) {
        mType = type;
        mMode = mode;
    }

    /**
     * Two-level dispatch: for example, type 2 with mode 12 sends CMD_AD_MOVIE_HOME_CLICK; any
     * other type, or a mode outside 10 to 17, sends nothing.
     */
    public void sendCombine() {
        if (mType == TYPE_EVENT_LINK) {
            if (mMode == AD_PLATFORM_MODE_HOME) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_HOME_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_PHOTO) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTO_HOME_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_VIDEO) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_MOVIE_HOME_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_MUSIC) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_MUSIC_HOME_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_DOCUMENT) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_DOCUMENT_HOME_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_PHOTOVIEW) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTOVIEWER_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_PHOTOVIEW_PUSH) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTOVIEWER_PUSH_SHOW);
            } else if (mMode == AD_PLATFORM_MODE_EXPLORER) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EXPLORER_SHOW);
            }
        } else if (mType == TYPE_WEB_LINK) {
            if (mMode == AD_PLATFORM_MODE_HOME) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_HOME_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_PHOTO) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTO_HOME_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_VIDEO) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_MOVIE_HOME_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_MUSIC) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_MUSIC_HOME_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_DOCUMENT) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_DOCUMENT_HOME_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_PHOTOVIEW) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTOVIEWER_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_PHOTOVIEW_PUSH) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_PHOTOVIEWER_PUSH_CLICK);
            } else if (mMode == AD_PLATFORM_MODE_EXPLORER) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EXPLORER_CLICK);
            }
        }
    }

    /**
     * The stored flow-type letter picks the command and the link type picks the store variant; for
     * example, "V" with type 4 sends the movie-home Google-store command. A null letter, an
     * unknown letter or link types 1 and 2 send nothing.
     */
    public void sendCombine(int linkType) {

        String lAdFlowType = UBPrefPhoneShared.getAdPlatformFlowType(mContext);

        if (null == lAdFlowType) {
            return;
        }
        if (linkType == TYPE_USTORE_LINK) {
            if ("H".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_HOME_UPLUS_AUTO_INSTALL);
            } else if ("P".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_UPLUS_AUTO_INSTALL);
            } else if ("V".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_UPLUS_AUTO_INSTALL);
            } else if ("M".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_UPLUS_AUTO_INSTALL);
            } else if ("D".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_UPLUS_AUTO_INSTALL);
            } else if ("B".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_UPLUS_AUTO_INSTALL);
            } else if ("I".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_UPLUS_AUTO_INSTALL);
            } else if ("L".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_UPLUS_AUTO_INSTALL);
            } else if ("S".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_UPLUS_AUTO_INSTALL);
            } else if ("G".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_UPLUS_AUTO_INSTALL);
            }
        } else if (linkType == TYPE_PLAYSTORE_LINK) {
            if ("H".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_HOME_GOOGLE_STORE);
            } else if ("P".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_GOOGLE_STORE);
            } else if ("V".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_GOOGLE_STORE);
            } else if ("M".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_GOOGLE_STORE);
            } else if ("D".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_GOOGLE_STORE);
            } else if ("B".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_GOOGLE_STORE);
            } else if ("I".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_GOOGLE_STORE);
            } else if ("L".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_GOOGLE_STORE);
            } else if ("S".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_GOOGLE_STORE);
            } else if ("G".equals(lAdFlowType)) {
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_GOOGLE_STORE);
            }
        }
    }

    /**
     * Reads the flow-type letter through the given context but sends through the log manager of
     * mContext; a null or unknown letter sends nothing.
     */
    public void sendCombineWeb(Context context) {
        String lAdFlowType = UBPrefPhoneShared.getAdPlatformFlowType(context);
        if (null == lAdFlowType) {
            return;
        }

        if ("H".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_HOME_CLICK);
        } else if ("P".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_CLICK);
        } else if ("V".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_CLICK);
        } else if ("M".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_CLICK);
        } else if ("D".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_CLICK);
        } else if ("B".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_CLICK);
        } else if ("I".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_CLICK);
        } else if ("L".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MAIN_FOOTER_BANNER_CLICK);
        } else if ("S".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_CLICK);
        } else if ("G".equals(lAdFlowType)) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_GNB_CLICK);
        }

    }
    /*************************************************************************************
     * MyMediaService API Delegates
     *************************************************************************************/
    /**
     * UBMsContents - getNoticeListBubblePopup
     */
    public UBMNetworkResp getNoticeListBubblePopup(String appVer, String osVer, String modelName, String flowType, String imageType) {
        // Results come back through mUBMNetworkContentsListenerInBase; the service call takes
        // imageType before flowType, so the two are passed in that order.
        return UBMsContents.getInstance(mContext).getNoticeListBubblePopup(UBContents.RET_THREAD, mUBMNetworkContentsListenerInBase, appVer, osVer, modelName, imageType, flowType);
    }

    /**
     * Always returns five slots; if a getter throws, that slot and the ones after it stay null,
     * and onBubblePopupInfoComplete then rejects the whole set.
     */
    public String[] getAniFileList(UBMsNoticeListBublePopupInfoSet infoSet) {
        String[] aniFiles = new String[5];
        try {
            aniFiles[0] = infoSet.getFileFullPath1();
            aniFiles[1] = infoSet.getFileFullPath2();
            aniFiles[2] = infoSet.getFileFullPath3();
            aniFiles[3] = infoSet.getFileFullPath4();
            aniFiles[4] = infoSet.getFileFullPath5();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aniFiles;
    }

    /**
     * Ignores other APIs, network errors, a non-success result code and a missing popup without
     * any callback, so no download starts in those cases.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {

        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);

            if (networkResp != null && networkResp.getHostApi() == UBMsHost.Apis.getNoticeListBubblePopup) {
                if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsNoticeListBublePopupDataSet dataSet = (UBMsNoticeListBublePopupDataSet) networkResp.getDataSet();

                    if (dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS && dataSet.getBublePopup() != null) {
                        onBubblePopupInfoComplete(dataSet.getBublePopup(), mType, mMode);
                    }
                }
            }
        }
    };

    /**
     * Validates the response, stores its links and messages, and starts the first image download
     * unless the type is a web link or an image path fails the checks.
     */
    protected void onBubblePopupInfoComplete(UBMsNoticeListBublePopupInfoSet infoSet, int type, int mode) {
        if (null == infoSet) {
            return;
        }

        // An absent path aborts before any field is touched, so links from an earlier accepted
        // response stay in effect.
        String[] lTemp = getAniFileList(infoSet);
        for (String lTempItem : lTemp) {
            if (lTempItem == null || lTempItem.isEmpty()) {
                return;
            }
        }

        // Reset per accepted response so a new download sequence starts at index 0 with an empty
        // list.
        mBitmapArray = new ArrayList<Bitmap>();
        mImageArrayCnt = 0;

        mBubblePopUpImgArray = new String[5];
        System.arraycopy(lTemp, 0, mBubblePopUpImgArray, 0, 5);

        // The popup messages go into the static holder of MyMediaAdPlatformApi before any image
        // check, so they are replaced even if the download later stops.
        MyMediaAdPlatformApi.setMsgList(infoSet.getMsgList());

        mWebViewUrl = infoSet.getEventLink();
        mWebBrowserUrl = infoSet.getWebLink();
        mPlayStoreUrl = infoSet.getPlayLink();
        mUStoreUrl = infoSet.getUplusLink();

        if (mPlayStoreUrl != null && !mPlayStoreUrl.startsWith("market://")) {
            mPlayStoreUrl = "market://details?id=" + mPlayStoreUrl;
        }

        // True when any of the three links is null or any is non-empty, so only three empty
        // strings skip the download.
        if (mWebViewUrl == null || mWebBrowserUrl == null || mPlayStoreUrl == null
                || !mWebViewUrl.isEmpty() || !mWebBrowserUrl.isEmpty() || !mPlayStoreUrl.isEmpty()) {

            /* WebLink 인경우 바로 넘어가기 */
            if (type == TYPE_WEB_LINK) {
                // Web-link popups have their links stored but never download images, so the
                // listener is not called.
                return;
            }

            // Every path must be non-empty and contain "png" anywhere in the string; one failure
            // stops the whole sequence before it starts.
            for (int i = 0; i < 5; i++) {
                if (mBubblePopUpImgArray[i] == null || mBubblePopUpImgArray[i].isEmpty()) {
                    return;
                }

                if (!mBubblePopUpImgArray[i].contains("png")) {
                    return;
                }
            }

            // Only the first image starts here; each later one is started from onPostExecute, so
            // downloads run one at a time even on the thread-pool executor.
            mImageDownLoadAsyncTask = new ImageDownloadAsync(mBubblePopUpImgArray[mImageArrayCnt], mode);
            mImageDownLoadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * One task per image; it reads and advances the outer class's shared counter and bitmap list.
     */
    private class ImageDownloadAsync extends AsyncTask<Object, Object, Bitmap> {

        String mImageUrl = null;
        int mMode;

        public ImageDownloadAsync(String aImageUrl, int mode) {
            mImageUrl = aImageUrl;
            mMode = mode;
        }

        protected Bitmap doInBackground(Object... params) {
            // The cache key is the decimal string of the URL's hash code, so equal URLs share one
            // key.
            int imageHashCode = mImageUrl.hashCode();
            return UBUtils.downloadImageFileNoDB(mContext, String.valueOf(imageHashCode), mImageUrl, 10000, false, true);
        }

        /**
         * Runs on the main thread; a null or recycled bitmap is dropped, but the sequence still
         * moves on to the next index.
         */
        protected void onPostExecute(Bitmap dropBitmap) {
            if (dropBitmap != null && !dropBitmap.isRecycled()) {
                mBitmapArray.add(dropBitmap);
            }

            // Continues while fewer than five bitmaps are held and the index is below 4. If only
            // image 2 fails, the chain stops after index 4 with four bitmaps, and the listener is
            // called once per sequence, even with an empty list.
            if (mBitmapArray.size() < 5 && mImageArrayCnt < 4) {
                mImageArrayCnt++;

                mImageDownLoadAsyncTask = new ImageDownloadAsync(mBubblePopUpImgArray[mImageArrayCnt], mMode);
                mImageDownLoadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                onImageComplete(mBitmapArray, mMode);
            }
        }
    }

    /**
     * Hands the collected list straight to the listener's onClick.
     */
    private void onImageComplete(ArrayList<Bitmap> bitmap, int mode) {
        mAdImageCompleteViewListener.onClick(bitmap);
    }

    /**
     * Link priority: without a store flow, the event link opens a web view (returns 1), then the
     * web link opens a browser (returns 2). Otherwise the U+ store link, which also needs a Play
     * Store link, is used only with a store flow, then the Play Store link. An already installed
     * app is launched, and then, or when nothing matches, 1 is returned.
     */
    public static int startEventLink(Context context, boolean isStoreFlow) {
        /* EventLink 인경우 */
        if (mWebViewUrl != null && mWebViewUrl.length() != 0 && !isStoreFlow) {
            UBUtils.startWebViewActivity(context, context.getString(R.string.event), mWebViewUrl, UBCommonWebViewActivity.WEB_VIEW_AD_PLATFORM);
            return TYPE_EVENT_LINK;

        } else if (mWebBrowserUrl != null && mWebBrowserUrl.length() != 0 && !isStoreFlow) {
            /* WebLink 인경우 */
            playLink(context, mWebBrowserUrl);
            return TYPE_WEB_LINK;

        } else if (mUStoreUrl != null && mUStoreUrl.length() != 0 && isStoreFlow) {
            /* 정보 - UStore 인경우 */
            if (mPlayStoreUrl != null && mPlayStoreUrl.length() != 0) {
                // The SIM state "L" routes an uninstalled app to the U+ store; any other state
                // goes to the Play Store.
                if ("L".equals(UBUtils.getUSimStateCheck(context))) {
                    if (!installpackaged(context, mPlayStoreUrl)) {
                        startUplusMarket(context, mUStoreUrl);
                        return TYPE_USTORE_LINK;
                    } else {
                        startApp(context, mPlayStoreUrl);
                    }

                } else {
                    if (!installpackaged(context, mPlayStoreUrl)) {
                        // The package id is saved before the store opens, so it is already stored
                        // when a later install event arrives.
                        UBPrefPhoneShared.setAdPlatformInstallPackageName(context, playStorePackage());

                        playLink(context, mPlayStoreUrl);
                        return TYPE_PLAYSTORE_LINK;

                    } else {
                        startApp(context, mPlayStoreUrl);
                    }
                }
            }

        } else if (mPlayStoreUrl != null && mPlayStoreUrl.length() != 0) {
            /* 정보 - PlayStore 인경우 */
            if (!installpackaged(context, mPlayStoreUrl)) {
                UBPrefPhoneShared.setAdPlatformInstallPackageName(context, playStorePackage());

                playLink(context, mPlayStoreUrl);
                return TYPE_PLAYSTORE_LINK;
            } else {
                startApp(context, mPlayStoreUrl);
            }
        }
        return TYPE_EVENT_LINK;
    }

    /**
     * Launches the package named by the URL's "id" parameter; if it has no launch intent, it
     * records the package and falls back to the store using the static links rather than the
     * argument, choosing the store by SIM state.
     */
    public static void startApp(Context context, String playStoreUrl) {
        Uri uri = Uri.parse(playStoreUrl);
        String appPackage = uri.getQueryParameter("id");
        PackageManager pm = context.getPackageManager();

        Intent _intent = null;
        _intent = pm.getLaunchIntentForPackage(appPackage);
        try {
            if (_intent != null) {
                context.startActivity(_intent);
            } else {
                UBPrefPhoneShared.setAdPlatformInstallPackageName(context, playStorePackage());

                if ("L".equals(UBUtils.getUSimStateCheck(context))) {
                    startUplusMarket(context, mUStoreUrl);
                } else {
                    playLink(context, mPlayStoreUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The package of the Play Store link (its "id"), which PackageEventReceiver compares with an installed one. */
    private static String playStorePackage() {
        return Uri.parse(mPlayStoreUrl).getQueryParameter("id");
    }

    /**
     * Installation is judged only by the "id" query parameter of the given URL.
     */
    public static boolean installpackaged(Context context, String url) {
        Uri uri = Uri.parse(url);
        String appPackage = uri.getQueryParameter("id");
        return CommonUtil.isInstalledApplication(context, appPackage);
    }

    /**
     * Opens the URL with a VIEW intent; NEW_TASK lets a non-activity context start it, and a
     * failure such as no handler is only printed.
     */
    public static void playLink(Context context, String url) {
        Intent play = null;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            play = new Intent("android.intent.action.VIEW").setData(uri);
            play.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startUplusMarket(Context context, String url) {
        if (!CommonUtil.isValidUStore(context)) {
            Toast.makeText(context, context.getString(R.string.ub_ad_install_ustore_error), Toast.LENGTH_SHORT).show();
            return;
        }
        UBPrefPhoneShared.setAdPlatformInstallPackageName(context, playStorePackage());

        try {
            if (UBUtils.isOneStoreInstalled(context)) {
                UBUtils.startOneStoreActivity(context, url);
            } else {
                Intent uplusIntent = new Intent("ozstore.external.linked");
                uplusIntent.setData(Uri.parse("ozstore://UPDATE/" + url));

                uplusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(uplusIntent);
            }

        } catch (Exception ex) {
            /* do nothing */
        }
    }

    /**
     * Must be set before downloads finish, as onImageComplete uses it unchecked.
     */
    public void setAdImageCompleteListener(AdImageCompleteViewListener listener) {
        mAdImageCompleteViewListener = listener;
    }

    /**
     * Called once per completed download sequence with the bitmaps that loaded, from zero to five
     * of them.
     */
    public interface AdImageCompleteViewListener {
        void onClick(ArrayList<Bitmap> arrayList);
    }
}
