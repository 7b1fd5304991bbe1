/*
 * Runs the more tab: onCreateView builds the top layout and the icon menu layout, and both ask for
 * server data through mServerRequestListener. That listener sends notice and user-grade requests.
 * mUBMNetworkContentsListener routes the replies back, main ads to UBExtraFragmentLayout and the
 * paid flag to UBExtraIconMenuLayout. tabVisibleHint tracks whether index 3 is shown. Entering
 * sets UBUtils.mExtra, starts banner loading and requests, and sends the combine log; leaving
 * cancels requests and image loading.
 */
package lg.uplusbox.controller.home.extra;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.controller.home.UBBaseHomeFragment;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.home.main.UBHomeFragment;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 *  "더보기"화면의 앱 추천, 메인광고, 아이콘메뉴 레이아웃 관리
 */

public class UBExtraFragment extends UBBaseHomeFragment implements UBBaseHomeFragment.BaseInterface,
        UBViewPagerListener {
    /**
     * Stores the resource id under the "res" argument key and starts not ready. mIsReady becomes
     * true once the tab is shown while resumed, or once onActivityCreated finds it is the saved
     * main tab.
     */
    public static UBExtraFragment newInstance(int resource) {
        final UBExtraFragment appList = new UBExtraFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putInt("res", resource);
        appList.mIsReady = false;
        appList.setArguments(bundle);
        return appList;
    }

    // 더보기화면의 상단화면(앱추천, 메인광고) 레이아웃 set
    UBExtraFragmentLayout mExtraFragmentLayout = null;

    // 더보기화면의 아이콘메뉴 layout set
    UBExtraIconMenuLayout mExtraIconMenuLayout = null;

    //home tab fragment
    UBHomeFragment mUBHomeFragment = null;

    /**
     * Set when the tab becomes visible before an activity is attached. The next onCreateView then
     * sends the combine log that tabVisibleHint could not send, and clears the flag.
     */
    boolean isCombineLog = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mActivity must be assigned before the deferred log and init, since both use it as their
        // context.
        mActivity = getActivity();

        if (isCombineLog) {
            //더보기 콤바인 로그
            UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_COMMON_GNB);
            isCombineLog = false;
        }

        init();
        UBLog.e("", "onCreateView");
        return mRootView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {
        // main/extra 탭 레이아웃 생성
        mExtraFragmentLayout = new UBExtraFragmentLayout(mActivity, mRootView, mServerRequestListener);

        // 아이콘 메뉴 레이아웃 생성
        mExtraIconMenuLayout = new UBExtraIconMenuLayout(mActivity, mRootView, mServerRequestListener);

        // 홈 프래그먼트 생성
        mUBHomeFragment = new UBHomeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mExtraFragmentLayout != null) {
            if (mExtraFragmentLayout.mHomeHandler != null) {
                // HANDLER_FOOTER_ROLL_MSG is removed on pause and on destroy, and posted again on resume only
                // while the tab is visible. This keeps it from running while the fragment is off
                // screen.
                if (mExtraFragmentLayout.mHomeHandler.hasMessages(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG)) {
                    mExtraFragmentLayout.mHomeHandler.removeMessages(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mExtraFragmentLayout != null) {
            if (mExtraFragmentLayout.mHomeHandler != null) {
                // Checking for a pending message first keeps a resume from queuing a second footer
                // roll; a delay of 0 starts it at once.
                if (mExtraFragmentLayout.mHomeHandler.hasMessages(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG) == false) {
                    if (mIsVisible)
                        mExtraFragmentLayout.mHomeHandler.sendEmptyMessageDelayed(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG, 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        // Pending footer roll messages are removed before super.onDestroy runs.
        if (mExtraFragmentLayout != null) {
            if (mExtraFragmentLayout.mHomeHandler != null) {
                if (mExtraFragmentLayout.mHomeHandler.hasMessages(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG)) {
                    mExtraFragmentLayout.mHomeHandler.removeMessages(UBExtraFragmentLayout.HANDLER_FOOTER_ROLL_MSG);
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Request codes the layouts send; any other value matches no case in mServerRequestListener
     * and sends nothing.
     */
    public interface onServerRequestListener {
        int NOTICE_LIST_RECOM_APP = 1;
        int NOTICE_LIST_MAIN_AD = 2;
        int USER_ME_PRODUCTS_PAID = 3;

        void onServerRequest(int type);
    }

    private onServerRequestListener mServerRequestListener = new onServerRequestListener() {
        @Override
        public void onServerRequest(int type) {
            switch (type) {
                case NOTICE_LIST_RECOM_APP:
                    // 공지사항 (더보기 상단 서버 - 앱추천)
                    addUBMNetwork(UBMsContents.getInstance(mActivity).getNoticeListRecomApp(1, mUBMNetworkContentsListener, "MV", "MA"));
                    break;
                case NOTICE_LIST_MAIN_AD:
                    // 공지사항 (더보기 상단 서버 - 메인광고)
                    addUBMNetwork(UBMsContents.getInstance(mActivity).getNoticeListMainAd(1, mUBMNetworkContentsListener, "MA"));
                    break;
                case USER_ME_PRODUCTS_PAID:
                    // The touch-locking progress is shown only for a logged-in user and only if it
                    // is not already showing. It is hidden at the start of every mymediainfra
                    // reply in mUBMNetworkContentsListener.
                    if (UBUtils.isUBoxLogin(mActivity) && !mLoadingProgress.isShowLoladingProgress()) {
                        mLoadingProgress.showLoadingProgressWithTouchLock();
                    }
                    if (UBUtils.isUBoxLogin(mActivity)) {
                        // 유료서비스 조회(이용중 여부) (인증필요)
                        addUBMNetwork(UBMiContents.getInstance(mActivity).getUserMeInfosGrade(1, mUBMNetworkContentsListener, "MA", UBMiHost.API_AUTH_ID));
                    } else {
                        // 로그인 안되어 있을 경우 여부결과 false로 설정
                        if (mExtraIconMenuLayout != null) {
                            mExtraIconMenuLayout.getOrderPaid(false);
                        }
                    }
                    break;
            }
        }
    };

    private UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            UBMsArrayListDataSet dataSet = null;

            // Dispatches on the API that produced the response; replies from any other API fall
            // through and are ignored.
            switch (resp.getHostApi()) {

                // MyMediaService
                case getNoticeListMainAd:
                    dataSet = (UBMsArrayListDataSet) resp.getDataSet();
                    // 메인 광고 정보 리스트 조회 성공.
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if ((dataSet != null) && (dataSet != null)) {
                            // RES_SUCCESS passes the ad list to the layout, and
                            // RES_SUCCESS_ADMIN_NOTICE shows the notice popup instead. Any other
                            // code, or a failed request, is dropped without feedback.
                            if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                                ArrayList list = dataSet.getList();

                                if (list != null) {
                                    // 메인 광고 정보 리스트 받았을 시 메인 광고 리스트 표시.
                                    mExtraFragmentLayout.onMainAdRequestComplete(list);
                                }
                            } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                                if (dataSet.getNotice() != null) {
                                    UBLog.d(null, "dataSet.getNotice() :" + dataSet.getNotice().toString());
                                    showNoticePopup(mActivity, dataSet.getNotice());
                                } else
                                    UBLog.d(null, "dataSet.getNotice() is null ");
                            }
                        }
                    }
                    break;

                case getNoticeListRecomApp:
                    // 지금 인기 있는 앱 , 추천 앱 서버 데이터
                    dataSet = (UBMsArrayListDataSet) resp.getDataSet();
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if (dataSet != null) {
                            if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {

                            } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                                if (dataSet.getNotice() != null) {
                                    UBLog.d(null, "dataSet.getNotice() :" + dataSet.getNotice().toString());
                                    showNoticePopup(mActivity, dataSet.getNotice());
                                } else
                                    UBLog.d(null, "dataSet.getNotice() is null ");
                            }
                        }
                    } else {
                        // The error's ordinal indexes UBNetworkError_MSG, so that table needs one
                        // entry per Err constant, in declaration order.
                        UBLog.e(null, UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()]);
                    }
                    break;
            }
        }

        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            // super handles the reply first. The loading progress is then hidden for every
            // mymediainfra reply, whatever its API or outcome.
            super.onUBNetworkContents(resp);
            if (mLoadingProgress.isShowLoladingProgress())
                mLoadingProgress.hideLoadingProgress();

            switch (resp.getHostApi()) {
                case getUsersMeInfosGrade:
                    final UBMiUserMeInfosGradeDataSet tmpDataSet = (UBMiUserMeInfosGradeDataSet) resp.getDataSet();
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if (tmpDataSet != null) {
                            int code = tmpDataSet.getCode();
                            // Code 10000 resolves the grade and 1006 marks the user as unpaid. Any
                            // other code leaves the icon menu's paid state as it was.
                            switch (code) {
                                case 10000:
                                    //사용자 유저정보 조회 성공
                                    final String userGrade = tmpDataSet.getUserGrade();
                                    // TextUtils.isEmpty also returns true for null, so the string
                                    // switch never receives null, which would throw. Grades "F",
                                    // "UI" and "UM" give false; any other non-empty grade, for
                                    // example "AB", gives true.
                                    if (!TextUtils.isEmpty(userGrade)) {
                                        switch (userGrade) {
                                            case "F":
                                            case "UI":
                                            case "UM":
                                                mExtraIconMenuLayout.getOrderPaid(false);
                                                break;
                                            // 그 외의 등급은 유료회원으로 판단하여 true
                                            default:
                                                mExtraIconMenuLayout.getOrderPaid(true);
                                                break;
                                        }
                                    } else {
                                        mExtraIconMenuLayout.getOrderPaid(false);
                                        UBLog.e(null, "user grade is null or empty.. ");
                                    }
                                    break;

                                case 1006:
                                    mExtraIconMenuLayout.getOrderPaid(false);
                                    break;
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        // Failed grade requests are silent except in builds with
                        // HIDDEN_MENU_ENABLE set to 1. Those builds show the network message in a
                        // toast with a paid-service lookup suffix.
                        if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
                            Toast.makeText(mActivity, UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()] + "(유료서비스조회)", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void tabVisibleHint(int index) {
        // Index 3 is this tab's position; any other index means another tab is showing.
        boolean isVisibleToUser = (index == 3) ? true : false;

        UBLog.e("", "setUserVisibleHint visible:" + isVisibleToUser + ", isResumed:" + isResumed());
        // A repeated hint with unchanged visibility returns here, so requests and logging run once
        // per transition.
        if (mIsVisible == isVisibleToUser) {
            return;
        }
        mIsVisible = isVisibleToUser;

        // 더보기에서 벗어났을 경우
        if (mIsVisible == false) {
            // 모든 네트워크 요청 삭제
            removeNetworkAll();

            if (mExtraFragmentLayout != null) {
                // 더보기 화면 이미지 로딩 종료
                mExtraFragmentLayout.downloadBannerImageReset();
            }

            UBUtils.mExtra = false;

            try {
                // Casting null selects the overload that takes the extra completion listener,
                // which detaches the listener UBExtraAdapter attaches while UBUtils.mExtra is
                // true. Any exception is printed and ignored.
                UBImageFetcher.getInstanceCloudStorage(mActivity, false).setImageLoadingCompleteListener((UBImageWorker.UBImageLoadingExtraCompleteListener) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UBUtils.mExtra = true;

            // 더보기에 들어왔을 경우
            if (isResumed()) {
                // Requests and banner loading start here only when the fragment is resumed. At
                // startup, onActivityCreated sends the two requests if this tab was the saved main
                // tab.
                mIsReady = true;
                // 더보기 화면 이미지 로딩 시작
                mExtraFragmentLayout.downloadBannerImage();

                if (mServerRequestListener != null) {
                    // The main ad request goes before the recommended-app request;
                    // mUBMNetworkContentsListener handles each reply on its own.
                    mServerRequestListener.onServerRequest(onServerRequestListener.NOTICE_LIST_MAIN_AD);
                    mServerRequestListener.onServerRequest(onServerRequestListener.NOTICE_LIST_RECOM_APP);
                }
            }

            if (mActivity != null) {
                //더보기 콤바인 로그
                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_COMMON_GNB);
            } else {
                this.isCombineLog = true;
            }
        }
    }

    /**
     * 더보기 탭이 선택된 상태이면 메인광고, 앱추천 요청
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super, after onCreateView has set mActivity. Setting mIsVisible to true
        // makes a later tabVisibleHint(3) return early, so the two requests are not sent twice.
        if (UBPrefPhoneShared.getHomeMainTabIndex(mActivity) == 3) {
            if (mActivity != null) {
                mIsVisible = true;
                mIsReady = true;

                mServerRequestListener.onServerRequest(onServerRequestListener.NOTICE_LIST_MAIN_AD);
                mServerRequestListener.onServerRequest(onServerRequestListener.NOTICE_LIST_RECOM_APP);
            }
        }
        super.onActivityCreated(savedInstanceState);
        UBLog.e("", "onActivityCreated");
    }

    @Override
    public void notifyChangedState(int msg, Object... obj) {
        super.notifyChangedState(msg, obj);
        switch (msg) {
            // Message 1 restarts banner image loading; other messages are handled only by the base
            // class.
            case 1:
                mExtraFragmentLayout.downloadBannerImage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with request code 0 returns, the LTE free-share screen opens
        // only if the user is logged in at that point; the result code is not checked.
        if (requestCode == 0) {
            if (UBUtils.isUBoxLogin(mActivity)) {
                Intent intent = new Intent(mActivity, UBLTEFreeShareActivity.class);
                startActivity(intent);
            }
        }
    }
}
