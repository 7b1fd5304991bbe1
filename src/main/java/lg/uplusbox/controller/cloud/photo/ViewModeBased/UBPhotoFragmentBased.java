/*
 * Abstract base fragment shared by the cloud photo views, supplying Activity passthrough helpers,
 * a view-mode menu that asks the static mPhotoFragmentChangeListener to switch screens, and a
 * delete confirmation dialog. A delete choice shows the inherited loading progress and queues a
 * setFilesControlDelete request whose reply arrives in mUBMNetworkContentsListenerInBase, which
 * hides the progress, toasts any error and hands success to the subclass's
 * resultSetFilesControlDelete. On each resume it sets up the ad quick button and bubble-popup
 * request, where initAdPlayform must run before startAddPlatform because the latter uses the task
 * it creates; on destroy it hides that button.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeBased;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public abstract class UBPhotoFragmentBased extends UBBaseFragment {
    public final int LTE_FREE_SHARE_MAX_PHOTO = 1000;

    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    public static final String ROOT_PATH_NAME = "U+Box";
    public static final String EXTRA_FOLDER_ID = "extra_folder_id";

    /**
     * Static, so one listener serves every instance; it is not assigned in this class and must be
     * set before mbMenuOnClickListener handles a click.
     */
    protected static UBCloudActivity.UBPhotoFragmentChangeListener mPhotoFragmentChangeListener;

    /**
     * Passed as the last argument of setFilesControlDelete to tag a request as moving files to
     * trash or deleting them outright.
     */
    protected static final int setFilesControlDelete_Trash = 0;
    protected static final int setFilesControlDelete_Delete = 1;

    protected UBCloudActivity mUBCloudActivity;

    protected UBCommonDialogTableType mUBCommonDialogTableType = null;
    protected UBCommonBottomBarLayout mCommonBottomBarLayout;

    protected String mSharePackageName;
    protected UBPullToRefreshLayout mbUBPullToRefreshLayout = null;

    protected View mbRootLayout;
    protected ListView mListView;

    protected ImageButton mbCheckBox;

    protected TextView mbDate;
    protected TextView mbLocation;
    protected TextView mbFolder;
    protected ImageButton mLocationBubleCancel;
    protected LinearLayout mLocationBubleLayout;
    protected LinearLayout mbViewModeLayout;

    protected ImageButton mbSelectAllBtn;
    protected LinearLayout mbSortLayout;
    protected TextView mbSortText;
    protected TextView mPersonMag;

    protected String mChangeName;

    protected static final int REQUEST_CODE_PHOTO_VIEWER = 4;
    protected static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;


    /**
     * Runs when ad images finish loading; fewer than five bitmaps means no combine report is sent
     * and the quick button is not built.
     */
    private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
        @Override
        public void onClick(ArrayList<Bitmap> AdsBitmap) {
            if (AdsBitmap.size() < 5)
                return;
            mBubbleIconcheck = true;
            mBubblePupupTask.sendCombine();
            if (mQuickButton != null) mQuickButton.makeQuickButton(AdsBitmap, QuickButton.CLOUD_POSTION);
        }
    };

    /**
     * Handles the quick button: a click, when the network is up, sends one combine report, opens
     * the event link, and two seconds later sends a second report carrying the link type returned
     * by startEventLink; cancel records today's date as yyyy-MM-dd, hides the button and persists
     * that it stays hidden.
     */
    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
        @Override
        public void onClick(int type) {
            switch (type) {
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
                    if (!UBUtils.isNetworkEnable(mUBCloudActivity))
                        return;
                    mBubblePupupTask.setBubblePopupData(2, 11);
                    mBubblePupupTask.sendCombine();
                    final int linkType = BubblePopUpInfoRequest.startEventLink(mUBCloudActivity, false);
                    // Handler() binds to the calling thread's Looper, so the delayed report runs
                    // on the thread that delivered the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBubblePupupTask.sendCombine(linkType);
                        }
                    }, 2000);
                    break;
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
                    UBPrefPhoneShared.setAdPlatformTimeCheck(mUBCloudActivity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
                    UBPrefPhoneShared.setAdPlatformImagevisibility(mUBCloudActivity, false);
                    break;
            }
        }
    };

    /**
     * Each view-mode button maps to one of three fragment ids; clicks on any other view are
     * ignored.
     */
    protected View.OnClickListener mbMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.pm_viewmode_date:
                    mPhotoFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, UBCloudActivity.PHOTO_FRAGMENT_DATE);
                    break;
                case R.id.pm_viewmode_folder:
                    mPhotoFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, UBCloudActivity.PHOTO_FRAGMENT_FOLDER);
                    break;
                case R.id.pm_viewmode_location:
                    mPhotoFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, UBCloudActivity.PHOTO_FRAGMENT_LOCATION);
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getAction() != null
                    && intent.getAction().equalsIgnoreCase(Intent.ACTION_PICK)) {
                if (intent.getData() != null) {
                    if (intent.getData().equals(Uri.parse("content://media/external/audio/media"))) {
                        if (intent.getType() != null) {
                            "vnd.android.cursor.dir/audio".equalsIgnoreCase(intent.getType());
                        }
                    }
                }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        initAdPlayform();
        startAddPlatform();
    }

    @Override
    public void onDestroy() {
        // Hides the quick ad button before the fragment is torn down.
        if (mQuickButton != null)
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        System.gc();
        super.onDestroy();
    }

    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    /**
     * A detached fragment has no Activity, so it counts as finishing; the other passthrough
     * helpers call getActivity() unguarded and need the fragment attached.
     */
    protected boolean isFinishing() {
        if (getActivity() == null)
            return true;
        else
            return getActivity().isFinishing();
    }

    protected void finish() {
        getActivity().finish();
    }

    protected void sendBroadcast(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    protected Object getSystemService(String name) {
        return getActivity().getSystemService(name);
    }

    UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            super.onUBNetworkContents(resp);

            // Progress is hidden first so it closes for every reply, including null and failed
            // ones.
            mLoadingProgress.hideLoadingProgress();

            if (resp == null) {
                Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }

            switch (resp.getError()) {

                case SUCCESS:
                    break;

                default:
                    // The message table is indexed by the error's ordinal, so its entries must
                    // stay in the same order as the error enum's constants.
                    String message = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                    Toast.makeText(mUBCloudActivity, message, Toast.LENGTH_SHORT).show();
                    return;
            }

            // Only setFilesControlDelete replies are routed; the uiType handed on is read from the
            // response, and both request sites here pass setFilesControlDelete_Trash or
            // setFilesControlDelete_Delete as their final argument.
            switch (resp.getHostApi()) {

                case setFilesControlDelete:
                    resultSetFilesControlDelete(resp.getUiType());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called only after a successful delete or trash reply.
     */
    protected abstract void resultSetFilesControlDelete(int uiType);

    protected void createUBCommonDialogTableType(String title, String bodyText, int bodySize) {
        mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(), title, bodyText, bodySize);
    }

    /**
     * The dialog buttons are identified by their string resource ids, so which is compared against
     * those ids, and Cancel matches neither case and sends nothing. Delete sends the flag true
     * with setFilesControlDelete_Delete, Trash sends false with setFilesControlDelete_Trash, both
     * with "C" and UBMiHost.API_AUTH_ID and replying to mUBMNetworkContentsListenerInBase.
     */
    protected void showDeletePopup(final ArrayList<String> fileIds) {
        String title = getResources().getString(R.string.delete_confirm);
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity,
                title,
                new int[]{R.string.photoviewer_popup_cancle, R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});

        // The body string is formatted with the number of selected files, e.g. three ids give a
        // count of 3.
        dialog.addTextView(getString(R.string.gallery_deletepopup_body, fileIds.size()));

        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case R.string.photoviewer_deletepopup_deletebtn:
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity)
                                .setFilesControlDelete(
                                        1,
                                        mUBMNetworkContentsListenerInBase,
                                        fileIds, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));
                        break;
                    case R.string.photoviewer_deletepopup_trashbtn:
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity)
                                .setFilesControlDelete(
                                        1,
                                        mUBMNetworkContentsListenerInBase,
                                        fileIds, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * Same dialog as above, but the caller's listener decides what each button does, so no request
     * is sent here.
     */
    protected void showDeletePopup(final ArrayList<String> fileIds, BaseVariableDialog.DialogButtonOnClickListener listener) {
        String title = getResources().getString(R.string.delete_confirm);
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity,
                title,
                new int[]{R.string.photoviewer_popup_cancle, R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});

        dialog.addTextView(getString(R.string.gallery_deletepopup_body, fileIds.size()));

        dialog.setDialogButtonOnClickListener(listener);

        dialog.show();
    }

    /**
     * Starts FileSendingManagerActivity with the extra view_mode set to 3.
     */
    protected void launchFileSendingManagerActivity() {
        Intent intent = new Intent(mUBCloudActivity, FileSendingManagerActivity.class);
        intent.putExtra("view_mode", 3);
        startActivity(intent);
    }

    /**
     * The loaded animation's own duration is overridden to 500 ms before it is attached and
     * started.
     */
    protected void startAnimation(View view, int animId) {
        Animation a = AnimationUtils.loadAnimation(mUBCloudActivity, animId);
        a.setDuration(500);
        view.setAnimation(a);
        view.animate();
        a.start();
    }

    /**
     * The bubble request task is created once and reused across resumes, while the listeners are
     * attached again each time; the button is hidden when the stored visibility preference is
     * false.
     */
    public void initAdPlayform() {
        if (mBubblePupupTask == null)
            mBubblePupupTask = new BubblePopUpInfoRequest(getActivity());
        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
        mQuickButton = QuickButton.getInstance(getActivity(), getActivity(), QuickButton.CLOUD_POSTION);
        mQuickButton.setClickListener(mAdPopUpListener);

        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity()))
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
    }

    /**
     * Requests bubble popup data only when the ad image preference is on and the activity's push
     * flag is clear, first cancelling any pending getNoticeListBubblePopup request. When the push
     * flag is set it is cleared instead, so it suppresses the request for just this one resume.
     */
    public void startAddPlatform() {
        try {
            MyMediaAdPlatformApi.AdPlatformTimeCheck(mUBCloudActivity);
            if (UBPrefPhoneShared.getAdPlatformImagevisibility(mUBCloudActivity) && !mUBCloudActivity.getPushCheck()) {
                cancelNetworkHostApi(UBMsHost.Apis.getNoticeListBubblePopup);
                UBPrefPhoneShared.setAdPlatformFlowType(mUBCloudActivity, "P");
                mBubblePupupTask.setBubblePopupData(1, 11);
                addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup("C", "P", "N", "MA", ""));
            } else {
                mUBCloudActivity.setPushCheck(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            UBLog.printStackTrace(null, e);
        }
    }
}
