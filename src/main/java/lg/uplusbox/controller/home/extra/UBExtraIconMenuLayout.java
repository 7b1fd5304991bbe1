/*
 * Wires the four icon buttons of this info area to their screens (login info, notices, paid items,
 * settings), or asks for a manual login instead. The constructor stores the activity and listener
 * before calling init, which reads the login IDs, attaches one shared click listener to every
 * button and builds the AutoLogin helper. Each click checks the member database for a login at
 * that moment instead of trusting state read in init. A static helper applies the same login gate
 * to the tools feature, and getOrderPaid picks one of two web pages to open.
 */
package lg.uplusbox.controller.home.extra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.UTUBoxToolsInit;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.home.UBHomeBaseLayout;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.login.UBUplusIdCreatectivity;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.controller.setting.UBSettingLoginInfoActivity;
import lg.uplusbox.controller.setting.UBSettingPaidItemActivity;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 더보기 > 내정보 페이지에서 사용 되는 아이콘 메뉴들(나의 정보, 공지사항, 결제상품, 설정) 레이아웃
 */
public class UBExtraIconMenuLayout extends UBHomeBaseLayout {
    /**
     * mLoginType is only ever set to 81 right before a manual-login request; the two IDs become
     * extras of the login-info screen.
     */
    private int mLoginType = 0;
    private String mLoginUser = null, mImoryId = null;
    private AutoLogin mAutoLogin = null;

    private UBExtraFragment.onServerRequestListener mServerRequestListener;

    /**
     * mActivity must be assigned before init runs, because init reads preferences and builds
     * AutoLogin from it.
     */
    public UBExtraIconMenuLayout(final FragmentActivity activity, final View parentView, final UBExtraFragment.onServerRequestListener serverRespListener) {
        super(parentView);
        this.mActivity = activity;
        this.mServerRequestListener = serverRespListener;
        this.init();
    }

    @Override
    protected void init() {
        // The user ID and the imory ID are read here and read again when the my-info button is
        // clicked.
        mLoginUser = UBPrefPhoneShared.getUserID(this.mActivity);
        mImoryId = UBUtils.getMyImoryId(this.mActivity, true);

        // All four buttons share one listener, which tells them apart by view ID.
        mRootView.findViewById(R.id.my_info_btn).setOnClickListener(mClickListener);
        mRootView.findViewById(R.id.notice_btn).setOnClickListener(mClickListener);
        mRootView.findViewById(R.id.paid_item_btn).setOnClickListener(mClickListener);
        mRootView.findViewById(R.id.my_setting_btn).setOnClickListener(mClickListener);


        // The same activity is passed for both context arguments; completion is forwarded to
        // onAutoLoginCompleted and loading progress is ignored.
        mAutoLogin = new AutoLogin(this.mActivity, this.mActivity, new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onSendAutoLoginCompleted(final boolean isSuccess, final UBCaLoginDataSet mResponseInfo) {
                onAutoLoginCompleted(isSuccess, mResponseInfo);
            }

            @Override
            public void onLoadingProgress(byte value) {
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        // Kept across clicks: a branch that wants a screen assigns it, and it is cleared after
        // launch so a later click that assigns nothing does not reopen the previous screen.
        Intent intent = null;
        @Override
        public void onClick(View v) {
            // Read on every click, so a login or logout made after init is honoured.
            boolean mDidLogin = UBoxMemberInfoDbApi.didLogin(mActivity);

            switch (v.getId()) {
                case R.id.my_info_btn:{
                    if (mDidLogin == true) {
                        mLoginUser = UBPrefPhoneShared.getUserID(mActivity);
                        mImoryId = UBUtils.getMyImoryId(mActivity, true);
                        intent = new Intent(mActivity, UBSettingLoginInfoActivity.class);
                        intent.putExtra("LogID", mLoginUser);
                        intent.putExtra("LogInType", "");
                        intent.putExtra("ImoryIdenti", mImoryId);
                    } else {
                        // Not logged in: no intent is set, so only the manual login request
                        // happens and nothing is started below.
                        mLoginType = 81;
                        mAutoLogin.requestManualLogin(mLoginType, true);
                    }

                    break;
                }

                // The airplane and network checks only show a toast for logged-in users; the
                // notice web view is opened in every case, logged in or not.
                case R.id.notice_btn:{
                    if (mDidLogin == true) {
                        if (UBUtils.isAirPlane(mActivity)) {
                            Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
                        } else if (!UBUtils.isNetworkEnable(mActivity)) {
                            Toast.makeText(mActivity, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                        }
                    }

                    String maintainLinkUrl = UBDomainUtils.getWebUrlAppNoticeList(mActivity);
                    UBUtils.startWebViewActivity(mActivity, R.string.notice, maintainLinkUrl, UBCommonWebViewActivity.WEB_VIEW_NOTICE);
                    break;
                }

                case R.id.paid_item_btn:{
                    // A foreign location shows the access-denied dialog before login is even
                    // checked.
                    if (StoreUtils.isForeignLocation(mActivity)) {
                        StoreUtils.showStoreProductAccessDeniedDialog(mActivity, null);
                    } else {
                        if (mDidLogin == true) {
                            if (UBUtils.isAirPlane(mActivity)) {
                                Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
                            } else if (!UBUtils.isNetworkEnable(mActivity)) {
                                Toast.makeText(mActivity, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                            }
                            // When the VTIDYN preference is set, the user goes to the ID-creation
                            // screen instead of the paid-item list; as with notices, the network
                            // toasts do not stop the launch.
                            if(UBPrefPhoneShared.getVTIDYN(mActivity)){
                                intent = new Intent(mActivity, UBUplusIdCreatectivity.class);
                            }else{
                                intent = new Intent(mActivity, UBSettingPaidItemActivity.class);
                            }

                        } else {
                            mLoginType = 81;
                            mAutoLogin.requestManualLogin(mLoginType, true);
                        }
                    }

                    break;
                }

                case R.id.my_setting_btn:{
                    // Settings open without a login check; CLEAR_TOP finishes any activities above
                    // an existing settings screen instead of stacking another.
                    intent = new Intent(mActivity, UBSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                }
            }

            // A null intent here means the branch already handled the click itself or only showed
            // a message.
            if (intent != null) {
                mActivity.startActivity(intent);
                intent = null;
            }
        }
    };

    /**
     * 자동 로그인 완료 시 호출
     */
    public void onAutoLoginCompleted(final boolean isSuccess, final UBCaLoginDataSet mResponseInfo) {

    }

    /**
     * 결제상품 화면 이동
     */
    public void getOrderPaid(boolean isCapaList) {
        String url = null;
        Intent intent = null;
        // true opens the capacity-list detail page with web view type 36 and the paid-product
        // title; false opens the promotion main page with type 17 in a new task.
        if (isCapaList == true)
        {
            url = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(mActivity);
            intent = new Intent(mActivity, UBCommonWebViewActivity.class);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_type", 36);
            intent.putExtra("web_view_title", mActivity.getString(R.string.ub_setting_paid_product));
        } else {
            url = UBDomainUtils.getWebUrlPromotionMain(mActivity);
            intent = new Intent(mActivity, UBCommonWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_type", 17);
            intent.putExtra("web_view_title", "용량늘리기");
        }

        mActivity.startActivity(intent);
    }

    /**
     * Logged-in users start the tools directly; others go to login selection with extras marking
     * the backup entry point, and SINGLE_TOP with CLEAR_TOP brings an existing login screen
     * forward instead of stacking a new one.
     */
    public static void exeuteUboxTools(Activity context) {
        boolean isLogin = UBoxMemberInfoDbApi.didLogin(context);

        if(isLogin) {
            UTUBoxToolsInit.UBoxToolsStart(context, 0);
        }else{
            Intent intent = new Intent(context, UBSelectLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", "util_backup");
            intent.putExtra("KEY_ENTRYPOINT_GNB", true);
            context.startActivity(intent);
        }
    }
}
