/*
 * Base fragment for the video cloud screens, which tracks a shared selection (check) mode received
 * by broadcast and drives an ad quick button with bubble popup data. onStart caches the host
 * activity in mActivity, and receiver registration, sendBroadcast and the ad setup all go through
 * that cached reference. Subclasses call initBroadCastReceiver once the activity is cached and
 * implement onSelcteModeChanged to react to mode broadcasts. Each onResume rebuilds the ad objects
 * and then requests bubble data. onDestroy unregisters the receiver, hides the quick button and
 * recycles the root view set through setView.
 */
package lg.uplusbox.controller.cloud.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public abstract class UBBaseFragmentVideo extends UBBaseFragment implements AbsListView.OnScrollListener {
    protected String mFamilyPackPkgName = null;
    protected String mFamilyPackUboxImoryId = null;
    protected String mFamilyPackAppImoryId = null;
    protected String mFamilyPackUboxSessionType = null;
    protected String mFamilyPackUboxSessionId = null;
    protected String mFamilyPackUboxUserId = null;
    /**
     * Inflated on first use by getLoadingFooterView and then reused, so every caller gets the same
     * footer instance.
     */
    private View mFooterView;

    private UBBroadcastReceiver mCheckModeStateReceiver;
    protected int mFromExternalApp = 0;

    protected View mRootView = null;
    private IntentFilter mIntentFilter = null;
    /**
     * Set in onStart or by setActivity; stays null before the first onStart unless setActivity was
     * called.
     */
    private Activity mActivity = null;
    protected String mSharePackageName;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registration goes through mActivity, so calling this before onStart makes registerReceiver
     * fail inside its catch block and no mode broadcasts arrive.
     */
    protected void initBroadCastReceiver() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(VIDEO_SELECT_MODE_CHANGED);
        mCheckModeStateReceiver = new UBBroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // While permission is not accepted, broadcasts are dropped before the static flag
                // or the subclass callback is touched.
                if (!mIsAcceptedPermission) {
                    UBLog.e("", "permission is denied, just return");
                    return;
                }
                int videoSelectMode;
                if (intent != null) {
                    if (intent.getAction().equals(VIDEO_SELECT_MODE_CHANGED)) {
                        // A broadcast without the extra counts as CHECK_MODE_OFF.
                        videoSelectMode = intent.getIntExtra(VIDEO_SELECT_MODE_VALUE, CHECK_MODE_OFF);

                        // The static flag only changes on a real ON/OFF transition, but the
                        // callback still runs for every matching broadcast, repeats included.
                        // Example: isCheckMode false and value 1 sets it true and calls
                        // onSelcteModeChanged(1); a second value 1 leaves it true and calls the
                        // hook again.
                        if (!isCheckMode && videoSelectMode == CHECK_MODE_ON) {
                            isCheckMode = true;
                        } else if (isCheckMode && videoSelectMode == CHECK_MODE_OFF) {
                            isCheckMode = false;
                        }

                        onSelcteModeChanged(videoSelectMode);
                    }
                }
            }

        };

        registerReceiver(mCheckModeStateReceiver, mIntentFilter);
    }

    protected void sendBroadcast(Intent intent) {
        mActivity.sendBroadcast(intent);
    }

    /**
     * Called on the main receiver path with the raw mode value, which can be a value other than
     * CHECK_MODE_ON or CHECK_MODE_OFF.
     */
    abstract protected void onSelcteModeChanged(int checkMode);


    @Override
    public void onStart() {
        super.onStart();
        mActivity = getActivity();
    }

    protected boolean isTabSelected = false;

    @Override
    public void onResume() {
        super.onResume();
        // initAdPlayform must run first because it creates the bubble task and quick button that
        // startAddPlatform uses.
        initAdPlayform();
        startAddPlatform();
    }

    @Override
    public void onDestroy() {
        // The receiver exists only if initBroadCastReceiver ran; failures while unregistering are
        // swallowed.
        if (mCheckModeStateReceiver != null) {
            unregisterReceiver(mCheckModeStateReceiver);
        }
        if (mQuickButton != null) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
        UBUtils.recursiveRecycle(mRootView);
        super.onDestroy();
    }

    protected UBCommonDialogTableType mUBCommonDialogTableType = null;

    protected void createUBCommonDialogTableType(String title,
                                                 String buttonText, int dialogType) {
        mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(),
                title, buttonText, dialogType);
    }

    public void setView(View view) {
        mRootView = view;
    }

    /**
     * Any exception, such as one from a null mActivity, is swallowed, so callers get no signal
     * that registration failed.
     */
    protected void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            mActivity.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    protected void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        try {
            mActivity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    protected Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
    protected View getLoadingFooterView(){
        if (mFooterView == null){
            mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.music_cloud_loading_footer_view, null);
        }
        return mFooterView;
    }

    public void setActivity(Activity val) {
        mActivity = val;
    }

    public Activity getCurActivity() {
        return getActivity();
    }

    /**
     * A fragment with no attached activity is reported as finishing.
     */
    public boolean isFinishing() {
        if (getActivity() == null)
            return true;

        return getActivity().isFinishing();
    }

    public Activity getParent() {
        return getActivity().getParent();
    }

    public static final int FROM_NONE = 0;
    public static final int FROM_FAMILY_PACK = 3;

    public static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP = 2;
    public static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO = 3;
    public static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 4;

    public static final int setFileMngOperShareSms_Kakao = 10;
    public static final int setFileMngOperShareSms_OtherApp = 11;
    public static final int REQUEST_CODE_SHARE_KAKAO_APP = 12;
    /**
     * Values carried in the VIDEO_SELECT_MODE_VALUE extra of a VIDEO_SELECT_MODE_CHANGED
     * broadcast.
     */
    public static final int CHECK_MODE_OFF = 0;
    public static final int CHECK_MODE_ON = 1;
    public static final String VIDEO_SELECT_MODE_VALUE = "video_select_mode_value";
    public static final String VIDEO_SELECT_MODE_CHANGED = "VIDEO_SELECT_MODE_CHANGED";

    /**
     * Static, so one flag is shared by every instance of every subclass and keeps its value across
     * fragment recreation in the same process.
     */
    protected static boolean isCheckMode = false;

    private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
        @Override
        public void onClick(ArrayList<Bitmap> bubbleIconIcongroupList) {
            // Fewer than five icon bitmaps means the result is ignored and no quick button is
            // built.
            if (bubbleIconIcongroupList.size() < 5)
                return;

            mBubbleIconcheck = true;
            mBubblePupupTask.sendCombine();

            if (mQuickButton != null) {
                mQuickButton.makeQuickButton(bubbleIconIcongroupList, QuickButton.CLOUD_POSTION);
            }
        }
    };

    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
        @Override
        public void onClick(int buttonType) {
            switch (buttonType) {
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
                    // Without network the click does nothing, and no popup data is sent.
                    if (!UBUtils.isNetworkEnable(mActivity)) {
                        return;
                    }

                    mBubblePupupTask.setBubblePopupData(2, 12);
                    mBubblePupupTask.sendCombine();
                    final int type = BubblePopUpInfoRequest.startEventLink(mActivity, false);
                    // The second combine call, carrying the type returned by startEventLink, runs
                    // two seconds later on the looper of the thread handling the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBubblePupupTask.sendCombine(type);
                        }
                    }, 2000);
                    break;
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:{
                    // Today's date in yyyy-MM-dd form is stored, and the visibility preference is
                    // set to false, so startAddPlatform skips its request while that preference
                    // stays false.
                    String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    UBPrefPhoneShared.setAdPlatformTimeCheck(mActivity, nowDate);
                    mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
                    UBPrefPhoneShared.setAdPlatformImagevisibility(mActivity, false);
                }
                break;
            }
        }


    };

    /**
     * The bubble task is created once, and only when an activity is known; the listener and quick
     * button are re-fetched on every resume, and the button is hidden when the visibility
     * preference is off.
     */
    public void initAdPlayform() {
        if (mBubblePupupTask == null) {
            if (mActivity != null) {
                mBubblePupupTask = new BubblePopUpInfoRequest(mActivity);
            }
        }

        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
        if (mActivity != null) {
            mQuickButton = QuickButton.getInstance(mActivity, mActivity, QuickButton.CLOUD_POSTION);
        }
        mQuickButton.setClickListener(mAdPopUpListener);
        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(mActivity)) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
    }

    public void startAddPlatform() {
        // Runs before the preference check below, so the visibility read afterwards reflects
        // whatever this check updates.
        MyMediaAdPlatformApi.AdPlatformTimeCheck(getApplicationContext());

        // Records flow type "V", sets popup data to (1, 12) and queues the notice-list request
        // with fixed codes through addUBMNetwork.
        if (UBPrefPhoneShared.getAdPlatformImagevisibility(mActivity)) {
            UBPrefPhoneShared.setAdPlatformFlowType(mActivity, "V");
            mBubblePupupTask.setBubblePopupData(1, 12);
            addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup(
                    "C",
                    "V",
                    "N",
                    "MA",
                    ""));
        }
    }

}
