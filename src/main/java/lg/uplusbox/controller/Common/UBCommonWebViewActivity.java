/*
 * Hosts one WebView whose setup, link routing and JavaScript alert handling depend on the integer
 * page type in the launching intent. onCreate reads the type, URL, title and GNB flag, then hands
 * off to one show* method. That method installs its own WebViewClient and WebChromeClient on
 * mWebView0 before loading the URL. Links go either through the shared handleAppLinkUrl router or
 * a page-specific handler. Alert strings act as commands that set the activity result, finish, log
 * out, open other screens or fall back to a one-button popup from getWebMsgPopup. Back presses go
 * through handleGoBack and goBack, which depend on the type and on mIsForceChangeLocationInPage.
 * Logins requested by pages run through mAutoLogin and return to onAutoLoginCompleted or
 * onActivityResult to reload a page.
 */
package lg.uplusbox.controller.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog.DialogButtonOnClickListener;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.UseInfoInquiryActivity;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.model.statistics.UBUpdateAppDailyReportApi;

/**
 * Each instance serves exactly one page type for its whole life: mWebViewType is assigned only in
 * onCreate, so every callback below branches on a value that never changes after creation.
 */
public class UBCommonWebViewActivity extends UBBaseActivity {

    // Activity To Activity - Intent
    public static final String DAS_CONFIRM_RESULT_ACTION = "DAS_CONFIRM_RESULT_ACTION";
    // Web View Type
    public static final String WEB_VIEW_EXTRA = "web_view_come_extra";
    public static final String WEB_VIEW_EXTERNAL_SETTING = "WEB_VIEW_EXTERNAL_SETTING";
    /**
     * Int extra; onCreate saves any value of 0 or more as the never-read notice number, and the -1
     * default means nothing is saved.
     */
    public static final String WEB_VIEW_NOTI_NEVER_READ = "notice_never_read";
    /**
     * String extra read into inputGNB; when it equals "Y" in any case, the title-bar back button
     * finishes this screen and reopens the settings screen with CLEAR_TOP instead of just
     * finishing.
     */
    public static final String WEB_VIEW_GNB = "web_view_come_gnb";
    public static final String WEB_VIEW_GNB_BTN_NON_CLICK = "WEB_VIEW_GNB_BTN_NON_CLICK";
    /**
     * Int extra that picks the page setup in onCreate; a missing extra gives -1, which reaches the
     * default branch and loads nothing.
     */
    public static final String WEB_VIEW_TYPE = "web_view_type";
    /**
     * Callers must supply this extra: onCreate searches it for the member-change markers before
     * any other use.
     */
    public static final String WEB_VIEW_URL = "web_view_url";
    /**
     * Title shown in the title bar; onCreate replaces it with a fixed member-information text when
     * the URL carries one of the three member-change markers.
     */
    public static final String WEB_VIEW_TITLE = "web_view_title";
    public static final String WEB_VIEW_KEY_HOME_ICON = "home_icon";
    public static final String WEB_VIEW_POSTDATA = "web_view_postdata";
    /**
     * Caller tag. Only the value HDTV_HOME is tested, in the banner link handler. There, on a
     * banner page, it sets mIsForceChangeLocationInPage so later back presses close the activity.
     */
    public static final String WEB_VIEW_TYPE_FROM = "WEB_VIEW_TYPE_FROM";
    /**
     * Page type codes for WEB_VIEW_TYPE. They are compared only by value, so every code must stay
     * distinct. 0 (WEB_VIEW_BANNER) is a real type, separate from the -1 "missing" default.
     * showWebViewPage also tests 130 as a literal.
     */
    public static final int WEB_VIEW_VOD_NEWS = 1;
    public static final int WEB_VIEW_HOME_INFO = 2;
    public static final int WEB_VIEW_APPBOX = 3;
    public static final int WEB_VIEW_ADULT_AUTH = 4;
    public static final int WEB_VIEW_INFO_MORE = 5;
    public static final int WEB_VIEW_VOD_PURCHASE = 16;
    public static final int WEB_VIEW_CONTENTS_STORE_PRODUCT = 17;
    /**
     * Opens the same purchase page as WEB_VIEW_CONTENTS_STORE_PRODUCT but with forServiceSend
     * true, so a DasConfirm alert stamps the result intent with DAS_CONFIRM_RESULT_ACTION.
     */
    public static final int WEB_VIEW_CONTENTS_STORE_PRODUCT_SENDSERVICE = 9;
    public static final int WEB_VIEW_CONTENTS_STORE_PRODUCT_WITH_AD = 18;
    public static final int WEB_VIEW_CLOUD_CAPACITY_PRODUCT = 36;
    public static final int WEB_VIEW_MYMEDIA_PURCHASE_JOIN = 19;
    public static final int WEB_VIEW_RECOM = 20;
    public static final int WEB_VIEW_FIND_ID_PW = 21;
    public static final int WEB_VIEW_MEMBER_LEAVE = 22;
    public static final int WEB_VIEW_APPBOX_SEARCH = 23;
    public static final int WEB_VIEW_CHANGE_ID = 24;
    public static final int WEB_VIEW_JOIN_INFO = 25;
    public static final int WEB_VIEW_NORMAL = 153;
    // 카카오톡
    public static final int WEB_VIEW_KAKAO_CHANGE_ACCOUNT = 82;
    public static final int WEB_VIEW_KAKAO_JOIN_AGREE = 81;
    /**
     * onActivityResult also uses the value 80 as a literal request code; a cancelled result there
     * falls back to auto or manual login.
     */
    public static final int WEB_VIEW_KAKAO_JOIN_NO_CTN = 80;
    public static final int WEB_VIEW_CHANGE_ACCOUNT = 113;
    public static final int WEB_VIEW_JOIN_INFO_1005 = 112;
    /**
     * For this type, handleGoBack never consumes the back key. When mCmd is mobileCTNChange it
     * also asks ActivityStackMangaer to finish all activities first.
     */
    public static final int WEB_VIEW_LOGIN_URL = 114;
    public static final int WEB_VIEW_MEMBER_INFORMATION_CHANGE = 115;
    public static final int WEB_VIEW_MEMBER_AUTH = 48;
    /**
     * Handled inline in onCreate rather than by a show* method: the first alert from the page ends
     * the activity and returns a code taken from the alert text.
     */
    public static final int WEB_VIEW_YOUTUBE_LOGIN = 144;
    public static final int WEB_VIEW_DROPOUT_SERVICE = 146;
    public static final int WEB_VIEW_FIND_OLD_ID = 147;
    public static final int WEB_VIEW_FIND_OLD_PW = 148;
    public static final int WEB_VIEW_AD_PLATFORM = 149;
    public static final int WEB_VIEW_EVENT = 128;
    public static final int WEB_VIEW_NOTICE = 129;
    public static final int WEB_VIEW_ADVICE_AND_INQUIRY = 130;
    public static final int WEB_VIEW_SERVICE_INFO = 131;
    public static final int WEB_VIEW_USE_INFO = 132;
    /**
     * Shares showBannerPage with WEB_VIEW_HOME_IMG_POPUP. It is also one of the types whose back
     * key walks history through goBack.
     */
    public static final int WEB_VIEW_BANNER = 0;
    public static final int WEB_VIEW_NOTICE_DETAIL = 32;
    private static final String ID_UNIT = "a151de53182c3fa";
    public static final int WEB_VIEW_MARKET_PLUS = 33;
    public static final int WEB_VIEW_TICKET_PLANET = 34;
    public static final int WEB_VIEW_HOME_IMG_POPUP = 35;
    // Photobook
    public static final int WEB_VIEW_PHOTOBOOK = 96;
    // Intent Request Code
    public final static int REQUEST_CODE_LOGIN = 255;

    /**
     * Title for every dialog built in this class. It is loaded from R.string.guide in onCreate
     * before any page is set up, so alert callbacks can always use it.
     */
    String DialogTitle;
    private Activity mActivity;
    private LinearLayout mWebContainer;

    /**
     * The only web view. Every show* and prepare* method reconfigures it and replaces its clients,
     * so only one setup is active at a time.
     */
    private WebView mWebView0;
    private TextView mTitle;
    private LinearLayout mTopLayout;
    private Button[] mAppBoxTab;
    private int mAppBoxCurrTab = -1;
    /**
     * -1 until onCreate reads the WEB_VIEW_TYPE extra.
     */
    private int mWebViewType = -1;
    private String mWebViewTypeFrom = null;
    /**
     * Cleared in onDestroy; the title-bar back listener reads it at click time.
     */
    public String inputGNB = "";
    /**
     * Member-change command taken from the URL in onCreate: one of mobileIdChange_ubox,
     * mobileCTNChange, mobileEmailRegist, or "" otherwise. A non-empty value routes success;/fail;
     * alerts into the dedicated dialog branch and blocks the back key for two of the three
     * commands.
     */
    private String mCmd = null;
    /**
     * Set by the latest success;/fail; alert in the member-change branch. When true, OK on that
     * dialog returns before any result is set or the dialog is dismissed.
     */
    private boolean failMsg = false;
    private boolean isExternalSetting = false;
    private boolean isComeExtra = false;
    /**
     * Set only after a mobileIdChange_ubox success whose second field lacks the 계정/비밀번호 text.
     * While set, OK on the result dialog logs out, stores this ID as the user ID and returns
     * INTENT_ACCOUNT_CHANGE.
     */
    private String mAccountChangeId = null;
    /**
     * Created at the end of onCreate. Page callbacks use it for manual login (REQUEST_CODE_LOGIN)
     * or auto-login with type "U".
     */
    private AutoLogin mAutoLogin = null;
    /**
     * Receives startEventLink results and web combine logs from the ad link schemes in
     * handleAppLinkUrl.
     */
    private BubblePopUpInfoRequest mBubblePupupTask = null;
    /**
     * Shared by the dialogs whose listeners dismiss themselves through this field. Each new dialog
     * overwrites it, so a listener dismisses whichever dialog the field holds when it runs.
     */
    UBCommonDialogTextType webmsgDialog;
    /**
     * Button resource IDs. Click listeners compare the clicked type with these IDs, so OK
     * detection depends on R.string.common_dialog_button_ok being the second entry of twoButtons.
     */
    final int[] oneButton = {R.string.common_dialog_button_ok};
    final int[] twoButtons = {R.string.cancel, R.string.common_dialog_button_ok};
    /**
     * Non-null while a showMessage dialog is open. Its dismiss listener clears it, which lets the
     * next showMessage call open a new dialog.
     */
    private UBCommonDialogTextType mEventDialog;

    /**
     * Once set it is never reset. After that, goBack closes the activity on back, unless the type
     * is WEB_VIEW_EVENT and isComeExtra is false. getWebMsgPopup dismissals, numeric alerts and
     * HDTV_HOME banner links all set it.
     */
    private boolean mIsForceChangeLocationInPage = false;
    /**
     * Sequence number taken from a loginFromWeb:<n> alert. It is kept so onActivityResult can load
     * the reply page for that number after a login finishes.
     */
    private String mEventSequNum;

    /**
     * Reads the extras, works out the title and member-change command from the URL, sets up and
     * loads mWebView0 for the page type, and creates mAutoLogin last. Page callbacks arrive on the
     * main thread after onCreate returns, so they always see mAutoLogin assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mWebViewType = intent.getIntExtra(WEB_VIEW_TYPE, -1);
        inputGNB = intent.getStringExtra(WEB_VIEW_GNB);
        mWebViewTypeFrom = intent.getStringExtra(WEB_VIEW_TYPE_FROM);

        // Kept as a field so anonymous listeners and static helpers such as startEventLink get the
        // activity itself rather than an inner-class this.
        mActivity = this;

        // Must be read before any alert can arrive, since every popup uses it as its title.
        DialogTitle = getString(R.string.guide);

        // The layout must be set before the findViewById calls below and before
        // CommonSimpleTitleBarLayout looks up its views.
        setContentView(R.layout.common_web_view_activity);
        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType);

        // The back button reads inputGNB when clicked, not now, so onDestroy clearing the field
        // later has no effect on a click that happens before destruction.
        CommonSimpleTitleBarLayout commonSimpleTitleBarLayout = new CommonSimpleTitleBarLayout(this, 2);
        // An empty inputGNB, or any value other than "Y", just closes the screen. "Y" closes it
        // and brings the settings screen forward with CLEAR_TOP, which clears any activities above
        // an existing settings instance instead of stacking a new one.
        commonSimpleTitleBarLayout.setBackButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputGNB)) {
                    finish();
                } else if (inputGNB.equalsIgnoreCase("Y")) {
                    Intent intent = new Intent(mContext, UBSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        mBubblePupupTask = new BubblePopUpInfoRequest(this);

        // The title layout stays hidden for every page type; only the title bar from
        // CommonSimpleTitleBarLayout is shown.
        mTopLayout = (LinearLayout) findViewById(R.id.web_view_title_layout);
        mTopLayout.setVisibility(View.GONE);
        mWebContainer = (LinearLayout) findViewById(R.id.web_container);

        mWebView0 = (WebView) findViewById(R.id.app_web_view0);
        mTitle = (TextView) findViewById(R.id.webview_title);

        // The post-data and notification extras are read but never stored, so they have no effect
        // on the page.
        String webViewUrl = intent.getStringExtra(WEB_VIEW_URL);
        String webViewTitle = intent.getStringExtra(WEB_VIEW_TITLE);
        intent.getStringExtra(WEB_VIEW_POSTDATA);
        int nNoticeNeverReadNumber = intent.getIntExtra(WEB_VIEW_NOTI_NEVER_READ, -1);
        intent.getBooleanExtra("EXTRA_LAUNCH_FROM_NOTIFICATION", false);
        isExternalSetting = intent.getBooleanExtra(WEB_VIEW_EXTERNAL_SETTING, false);
        isComeExtra = intent.getBooleanExtra(WEB_VIEW_EXTRA, false);

        // Markers are tested in order and the first match wins, so a URL containing
        // mobileIdChange_ubox is treated as that command even if it also contains another marker.
        // Example: ...?cmd=mobileCTNChange sets mCmd to mobileCTNChange and forces the
        // member-information title.
        if (webViewUrl.contains("mobileIdChange_ubox")) {
            webViewTitle = "회원 정보 변경";
            mCmd = "mobileIdChange_ubox";
        } else if (webViewUrl.contains("mobileCTNChange")) {
            webViewTitle = "회원 정보 변경";
            mCmd = "mobileCTNChange";
        } else if (webViewUrl.contains("mobileEmailRegist")) {
            webViewTitle = "회원 정보 변경";
            mCmd = "mobileEmailRegist";
        } else {
            mCmd = "";
            webViewTitle = intent.getStringExtra(WEB_VIEW_TITLE);
        }

        // -1 is the missing-extra default, so 0 and every positive number are saved.
        if (nNoticeNeverReadNumber > -1) {
            // 알림창 recent
            UBPrefCommon.saveNoticeNeverReadNumber(UBCommonWebViewActivity.this, nNoticeNeverReadNumber);
        }

        // The title is set after the marker check so member-change pages show the forced text
        // rather than the caller's title.
        commonSimpleTitleBarLayout.setBackTitle(webViewTitle);
        UBLog.debug("", "WEB_VIEW_TYPE : " + mWebViewType + ", webViewUrl:" + webViewUrl);

        // Any URL carrying cmd=eventDetail is logged as an event view, whatever the page type; the
        // WEB_VIEW_EVENT case below also logs the list view.
        if (!TextUtils.isEmpty(webViewUrl) && webViewUrl.contains("cmd=eventDetail")) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_COMMON_GNB_EVENT_VIEW);
        }

        // Chooses a setup by type. showWebViewPage serves general pages with the full alert
        // command set. showPurchaseJoinWebViewPage serves purchase flows and showWebViewPageOther
        // serves ID and auth flows; the rest have dedicated setups. setTitleBackGround only
        // restyles the title bar. The APPBOX types and unknown types load nothing and leave a
        // blank page.
        switch (mWebViewType) {
            case WEB_VIEW_HOME_INFO:
            case WEB_VIEW_ADULT_AUTH:
            case WEB_VIEW_INFO_MORE:
            case WEB_VIEW_RECOM:
            case WEB_VIEW_FIND_ID_PW:
            case WEB_VIEW_JOIN_INFO:
            case WEB_VIEW_NOTICE_DETAIL:
            case WEB_VIEW_TICKET_PLANET:
            case WEB_VIEW_PHOTOBOOK:
            case WEB_VIEW_JOIN_INFO_1005:
            case WEB_VIEW_LOGIN_URL:
            case WEB_VIEW_MEMBER_INFORMATION_CHANGE:
            case WEB_VIEW_NORMAL:
                showWebViewPage(webViewUrl);
                break;
            case WEB_VIEW_MEMBER_LEAVE:
            case WEB_VIEW_NOTICE:
            case WEB_VIEW_ADVICE_AND_INQUIRY:
            case WEB_VIEW_USE_INFO:
                setTitleBackGround();
                showWebViewPage(webViewUrl);
                break;
            case WEB_VIEW_EVENT:
                setTitleBackGround();
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_COMMON_GNB_EVENT_LIST);
                showWebViewPage(webViewUrl);
                break;

            // The service info page hides the whole title bar, so the only way out is the system
            // back key.
            case WEB_VIEW_SERVICE_INFO:
                setTitleBackGround();
                commonSimpleTitleBarLayout.setVisible(View.GONE);
                showWebViewPage(webViewUrl);
                break;

            case WEB_VIEW_APPBOX:
            case WEB_VIEW_APPBOX_SEARCH:
                break;
            case WEB_VIEW_MYMEDIA_PURCHASE_JOIN:
            case WEB_VIEW_CLOUD_CAPACITY_PRODUCT:
                // forServiceSend false: a DasConfirm alert returns a result intent with no action
                // set.
                showPurchaseJoinWebViewPage(webViewUrl, false);
                break;
            case WEB_VIEW_CONTENTS_STORE_PRODUCT_SENDSERVICE:
                showPurchaseJoinWebViewPage(webViewUrl, true);
                break;
            case WEB_VIEW_CONTENTS_STORE_PRODUCT:
                setTitleBackGround();
                showPurchaseJoinWebViewPage(webViewUrl, false);
                break;
            case WEB_VIEW_CHANGE_ID:
            case WEB_VIEW_FIND_OLD_ID:
            case WEB_VIEW_FIND_OLD_PW:
                showWebViewPageOther(webViewUrl);
                break;
            case WEB_VIEW_MEMBER_AUTH:
                setTitleBackGround();
                showWebViewPageOther(webViewUrl);
                break;
            case WEB_VIEW_MARKET_PLUS:
                showMarketPlusAppPage(webViewUrl);
                break;
            case WEB_VIEW_HOME_IMG_POPUP:
            case WEB_VIEW_BANNER:
                showBannerPage(webViewUrl);
                break;
            case WEB_VIEW_KAKAO_JOIN_AGREE: // 카카오톡 회원가입 상세
            case WEB_VIEW_KAKAO_CHANGE_ACCOUNT:
            case WEB_VIEW_KAKAO_JOIN_NO_CTN: // 카카오톡 회원가입
                showWebViewKakao(webViewUrl);
                break;
            case WEB_VIEW_CHANGE_ACCOUNT:
                showWebViewChangeAccount(webViewUrl);
                break;
            case WEB_VIEW_DROPOUT_SERVICE:
                setTitleBackGround();
                showWebViewPageForDropOut(webViewUrl);
                break;
            case WEB_VIEW_AD_PLATFORM:
                showWebViewPageAddPlatform(webViewUrl);
                break;
            // Every link is loaded in place, and the first alert closes the activity with a result
            // built from its text. Mixed content is allowed here without the API level check the
            // other setups use.
            case WEB_VIEW_YOUTUBE_LOGIN:
                UBLog.debug(null, "WEB_VIEW_YOUTUBE_LOGIN");
                mWebView0.setVisibility(View.VISIBLE);
                mWebView0.getSettings().setJavaScriptEnabled(true);
                mWebView0.setVerticalScrollbarOverlay(true);
                mWebView0.requestFocus();
                mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                mWebView0.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        UBLog.debug(null, "youtube shouldOverrideUrlLoading() url: " + url);
                        view.loadUrl(url);
                        return true;
                    }
                });

                mWebView0.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                        UBLog.debug(null, "youtube onJsAlert() url: " + url + " message: " + message);

                        // Example: the alert "code: ab c" splits on ':' into "code" and " ab c";
                        // removing spaces gives "abc", which is returned with RESULT_OK under the
                        // extra "code". A message with no ':' fails on strings[1] and the catch
                        // returns RESULT_CANCELED.
                        try {
                            String[] strings = message.split(":");
                            String code = strings[1].replace(" ", "");
                            UBLog.debug(null, "youtube onJsAlert() code: " + code);
                            Intent intent = new Intent();
                            intent.putExtra("code", code);
                            setResult(RESULT_OK, intent);
                        } catch (Exception e) {
                            setResult(RESULT_CANCELED);
                            e.printStackTrace();
                        }

                        // The alert is confirmed before finishing so the page's script is released
                        // whichever result was set.
                        result.confirm();
                        finish();
                        return true;
                    }
                });
                mWebView0.loadUrl(webViewUrl);
                break;
            default:
                break;
        }

        // 스토어 상품은 해외 사용자가 사용할 수 없으므로 메시지를 출력하고 종료한다.
        if (WEB_VIEW_CONTENTS_STORE_PRODUCT == mWebViewType && StoreUtils.isForeignLocation(this)) {
            // This check runs after the product page has already started loading, so the page may
            // appear behind the dialog; the activity closes only when the dialog is dismissed.
            StoreUtils.showStoreProductAccessDeniedDialog(this, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }

        // Completion is forwarded to onAutoLoginCompleted, which reloads the promotion page or
        // falls back to manual login.
        mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {

            @Override
            public void onSendAutoLoginCompleted(boolean success, UBCaLoginDataSet dataSet) {
                onAutoLoginCompleted(success, dataSet);
            }

            // State 0 hides the loading overlay and 1 shows it with touch lock; any other byte is
            // ignored.
            @Override
            public void onLoadingProgress(byte state) {
                switch (state) {
                    case 0:
                        // Hide Progress
                        hideLoadingProgress();
                        break;

                    case 1:
                        // Show Progress
                        showLoadingProgressWithTouchLock();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Looks up the title bar views by ID on every call. It needs setContentView to have run, and
     * it turns the bar white and hides the rounded layout.
     */
    public void setTitleBackGround() {
        FrameLayout commontitlebar = (FrameLayout) findViewById(R.id.title_bar_cloud_layout);
        commontitlebar.setBackgroundColor(Color.WHITE);
        LinearLayout round = (LinearLayout) findViewById(R.id.title_bar_cloud_round_layout);
        round.setVisibility(View.GONE);
    }

    public int getWebViewType() {
        return mWebViewType;
    }

    /**
     * Turns off scripts and plugins and stops loading before destroy(), because the view can't be
     * used after that. It then clears session cookies from the process-wide CookieManager, which
     * affects every web view in the app, not just this one.
     */
    private void destroyWebView(WebView wv) {
        if (wv != null) {
            wv.getSettings().setJavaScriptEnabled(false);
            wv.getSettings().setPluginState(PluginState.OFF);
            wv.stopLoading();
            wv.clearView();
            wv.clearCache(true);
            wv.freeMemory();
            wv.removeAllViews();
            wv.destroy();
            // createInstance returns the shared sync manager; sync() asks for the cookie removal
            // to be written out.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieSyncMngr.sync();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mWebView0 != null) {
            mWebView0.destroy();
        }
    }

    /**
     * The container's children are removed first, so the web view is detached from the hierarchy
     * before destroyWebView tears it down. The auto-login helper is then finished so no login
     * callbacks reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebContainer.removeAllViews();
        destroyWebView(mWebView0);

        if (null != inputGNB)
            inputGNB = null;

        if (mAutoLogin != null)
            mAutoLogin.finish();

        // Only a hint to the runtime; collection is not guaranteed to happen.
        System.gc();
    }

    private boolean handleAppLinkUrl(String url, WebView wv) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Query parsing is wrapped because Uri.getQueryParameter throws on non-hierarchical URIs
        // such as mailto:. In that case cmd_value and _url stay null and only the prefix checks
        // below apply.
        String cmd_value = null;
        String _url = null;
        try {

            Uri uri = Uri.parse(url);

            cmd_value = uri.getQueryParameter("cmd");

            uri.getQueryParameter("log");

            _url = uri.getQueryParameter("url");
        } catch (Exception e) {
        }

        // startStoreUrl may rewrite the link to an ozstore URL before launching it. If no activity
        // can handle the result, a one-button dialog shows the store install error. The link is
        // consumed either way.
        if (url.startsWith("market://")) {

            try {
                startStoreUrl(url);
            } catch (ActivityNotFoundException e) {
                webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, oneButton);
                webmsgDialog.addTextView(getString(R.string.market_install_error));
                webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int type) {
                        if (type == R.string.common_dialog_button_ok) {
                            webmsgDialog.dismiss();
                        }
                    }
                });
                webmsgDialog.show();
            }

            return true;
        } else if (url.startsWith("kakaolink://")) {

            // If no app handles the kakaolink scheme, OK on the two-button dialog opens that app's
            // store details page; a toast appears when no store app is installed. Both buttons
            // dismiss the dialog.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, twoButtons);
                webmsgDialog.addTextView(getString(R.string.not_install_kakao));
                webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int type) {
                        if (type == R.string.common_dialog_button_ok) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
                                        .parse("market://details?id=com.kakao.talk")));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(UBCommonWebViewActivity.this,
                                        "안드로이드 마켓이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                            }

                            webmsgDialog.dismiss();
                        } else {
                            webmsgDialog.dismiss();
                        }
                    }
                });
                webmsgDialog.show();
            }

            return true;
        } else if (url.startsWith("ozstore://")) {

            // If no app handles the ozstore scheme, a one-button dialog shows the
            // only_ustore_install text; the link is consumed either way.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, oneButton);
                webmsgDialog.addTextView(getString(R.string.only_ustore_install));
                webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int type) {
                        if (type == R.string.common_dialog_button_ok) {
                            webmsgDialog.dismiss();
                        }
                    }
                });
                webmsgDialog.show();
            }

            return true;
        } else if (url.startsWith("uboxadscombine://")) {
            // Records the ad flow type "G" and sends the ad click and event view logs; nothing is
            // navigated.
            UBPrefPhoneShared.setAdPlatformFlowType(getApplicationContext(), "G");
            Uri.parse(url);
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_GNB_CLICK);
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_COMMON_GNB_EVENT_VIEW);
            return true;
        } else if (url.startsWith("uboxadslink://")) {

            // The startEventLink return value is passed straight to sendCombine, so which log is
            // sent depends on which path startEventLink took.
            int startEventLinkResult = BubblePopUpInfoRequest.startEventLink(mActivity, true);
            mBubblePupupTask.sendCombine(startEventLinkResult);

            return true;
        } else if (url.startsWith("outlink://")) {

            Uri uri = Uri.parse(url);
            String parameterUrl = uri.getQueryParameter("url");

            startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(parameterUrl)));

            return true;
        } else if (url.endsWith("mp4")) {
            // Returning false here still lets the web view handle the same URL after the external
            // player starts.
            UBUtils.runExVideoPlayer(UBCommonWebViewActivity.this, url);
            return false;
        } else if (url.startsWith("uboxads://")) {
            // Ad-platform pages also send a web combine log, and a failure there is only printed.
            // Every page type then shows a random message from the ad message list through
            // showMessage.
            Uri uri = Uri.parse(url);
            uri.getQueryParameter("keyword");
            try {
                if (mWebViewType == WEB_VIEW_AD_PLATFORM)
                    mBubblePupupTask.sendCombineWeb(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showMessage(uri.toString());

            return true;
        } else if (cmd_value != null && "uboxads".equals(cmd_value)) {
            // Any page URL whose cmd query parameter is uboxads shows its url parameter in a toast
            // and closes the activity; control then reaches the final return false.
            Toast.makeText(mActivity, "url = " + _url, Toast.LENGTH_SHORT).show();
            finish();
        } else if (url != null && (url.startsWith("http://")
                || url.startsWith("https://"))) {
            // The URL is passed to wv.loadUrl, and false is returned to the caller as well.
            wv.loadUrl(url);
            return false;
        }

        return false;
    }

    /**
     * Shows one random entry from MyMediaAdPlatformApi.getMsgList; the dialog text comes only from
     * that list. It does nothing when the list is null or empty, or while a previous dialog from
     * this method is still open.
     */
    private void showMessage(String keyword) {
        ArrayList<String> lst_msg = MyMediaAdPlatformApi.getMsgList();
        if (lst_msg == null || lst_msg.size() == 0) {
            return;
        }

        // Example: with three messages, nextInt(3) picks index 0, 1 or 2 with equal chance.
        Random rand = new Random();
        int index = rand.nextInt(lst_msg.size());

        if (mEventDialog != null) {
            return;
        }

        mEventDialog = new UBCommonDialogTextType(this,
                R.string.guide,
                new int[]{R.string.common_dialog_button_ok});
        mEventDialog.addTextView(lst_msg.get(index));
        mEventDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared by the dismiss listener, so a late click after dismissal
                // returns here instead of dismissing a null dialog.
                if (mEventDialog == null)
                    return;

                mEventDialog.dismiss();
            }
        });
        mEventDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEventDialog = null;
            }
        });
        mEventDialog.show();
    }

    /**
     * Setup for WEB_VIEW_AD_PLATFORM: scripts, plugins and DOM storage are on, mixed content is
     * allowed on API 21+, and links go through handleAppLinkUrl. Alerts are read only as screen
     * numbers and never produce a popup.
     */
    private void prepareWebViewPageAddPlatform(final WebView wv) {

        if (wv != null) {
            wv.setVisibility(View.VISIBLE);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setPluginState(PluginState.ON);
            wv.getSettings().setDomStorageEnabled(true);
            wv.setVerticalScrollbarOverlay(true);
            wv.requestFocus();
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed content handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    // A true result from the router blocks the web view's own load; false lets the
                    // web view proceed.
                    return handleAppLinkUrl(url, wv);
                }
            });

            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // ScreenNumber maps the alert text to an intent; a null intent means nothing
                    // starts, and the alert is still confirmed so the page continues.
                    Intent intent = ScreenNumber.getLaunchIntent(UBCommonWebViewActivity.this, message);
                    if (intent != null) {
                        startActivity(intent);
                    }

                    result.confirm();
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    // setCancelable(false) forces a button press, so the JsResult is always
                    // settled; the page's script stays blocked until confirm or cancel is called.
                    new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).create().show();
                    return true;
                }
            });
        }
    }

    /**
     * General setup used by showWebViewPage, with the largest alert command set. onJsAlert tests
     * the message against each command in a fixed order and the first match wins. Any message that
     * matches nothing ends in a getWebMsgPopup that leaves the activity open.
     */
    private void prepareWebViewPage(final WebView wv) {

        if (wv != null) {
            wv.setVisibility(View.VISIBLE);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setPluginState(PluginState.ON);
            wv.getSettings().setDomStorageEnabled(true);
            wv.setVerticalScrollbarOverlay(true);
            wv.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    return handleAppLinkUrl(url, wv);
                }
            });

            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult res) {
                    // Tested before the page type, so it applies to every page using this setup.
                    // It logs out of both cloud-auth sessions, resets settings and notification
                    // flags, and re-initialises auto upload. It then broadcasts a logout marked
                    // MEMBER_LEAVE_LOGOUT, notifies extra apps and opens the home screen.
                    if ("MoSuccess".equalsIgnoreCase(message)) {
                        res.confirm();

                        // The logout takes the stored session IDs for both server enums, read at
                        // the moment of the alert.
                        UBUtils.sessionLogout(UBCommonWebViewActivity.this, UBPrefPhoneShared.getSessionId(mContext,
                                        UBCaEnums.CLOUDAUTH_SERVER_21), UBPrefPhoneShared.getSessionId(mContext,
                                        UBCaEnums.CLOUDAUTH_SERVER_20));
                        UBUtils.initSettingData(UBCommonWebViewActivity.this, false);
                        UBPrefPhoneShared.setAlarmSettingCloudService(UBCommonWebViewActivity.this, false);
                        UBPrefPhoneShared.setAlarmSettingNews(UBCommonWebViewActivity.this, false);

                        //알림 - 자동백업 사용설정
                        AgStatusInfo.setInitAutoUploadValue(UBCommonWebViewActivity.this);
                        AgStatusInfo.sendAutouploadBroadcast(UBCommonWebViewActivity.this);

                        Intent logoutIntent = new Intent();
                        logoutIntent.setAction("LoginActivity.LOGOUT");
                        logoutIntent.putExtra("MEMBER_LEAVE_LOGOUT", true);
                        sendBroadcast(logoutIntent);

                        UBUtils.sendLogoutEventForExtraApp(UBCommonWebViewActivity.this);

                        Intent intent = new Intent(UBCommonWebViewActivity.this, UBHomeMainActivity.class);
                        UBCommonWebViewActivity.this.startActivity(intent);
                        return true;
                    }

                    // Example: on a member-information-change page, "success;newid" shows "newid"
                    // in a popup whose OK closes the activity. This runs before the generic
                    // success; login branch, so that branch never sees this type's messages.
                    if (WEB_VIEW_MEMBER_INFORMATION_CHANGE == mWebViewType) {
                        if (message != null && message.startsWith("success;")) {
                            String[] words = message.split(";");
                            String changeId = words[1];

                            UBLog.debugCaller(null, "getWebMsgPopup Call");
                            getWebMsgPopup(mContext, DialogTitle, changeId, res, true);
                            return true;
                        }
                    }

                    // Only messages with a second field count. "success;Y" returns isAdult true,
                    // and "success;N" (any field other than Y) returns false, both with RESULT_OK.
                    // "fail;x" returns RESULT_CANCELED. split drops trailing empty fields, so
                    // "fail;" becomes one element and falls through to the later checks.
                    if (mWebViewType == WEB_VIEW_ADULT_AUTH) {
                        if (message != null) {
                            String[] adultResult = message.split(";");
                            if (adultResult.length > 1) {
                                if (adultResult[0].equals("success")) {

                                    if (adultResult[1].equals("Y")) {
                                        res.confirm();
                                        Intent intent = new Intent();
                                        intent.putExtra("isAdult", true);
                                        setResult(RESULT_OK, intent);

                                        finish();
                                    } else {
                                        res.confirm();
                                        Intent intent = new Intent();
                                        intent.putExtra("isAdult", false);
                                        setResult(RESULT_OK, intent);

                                        finish();
                                    }
                                    return true;
                                } else if (adultResult[0].equals("fail")) {
                                    res.confirm();
                                    Intent intent = new Intent();
                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                    return true;
                                }

                            }

                        }
                    }
                    // Login result from the web for pages with no member-change command. Fields
                    // are split on ';' and index 0 is "success". Example: "success;m1;c1" stores
                    // m1 as the login ID and c1 as the login CTN, sets login type 1 and call type
                    // "U", and skips goWebViewGift because field 3 is missing.
                    if (!"mobileIdChange_ubox".equalsIgnoreCase(mCmd) && !"mobileCTNChange".equalsIgnoreCase(mCmd)
                            && !"mobileEmailRegist".equalsIgnoreCase(mCmd) && message != null
                            && message.startsWith("success;")) {
                        // split drops trailing empty strings, so "success;m1;" leaves imoryId
                        // null, and null is what gets stored as the CTN.
                        String[] words = message.split(";");
                        String ubox_memberId = null;
                        String imoryId = null;
                        String ubox_albumId = null;
                        for (int i = 0; i < words.length; ++i) {
                            if (1 == i) {
                                ubox_memberId = words[i];
                            } else if (2 == i) {
                                imoryId = words[i];
                            } else if (3 == i) {
                                ubox_albumId = words[i];
                            } else if (4 == i) {
                                String nProdNo = words[4];
                            }
                        }

                        // 아임리 아이디, CTN을 UboxDatabase에 사용하지 않고 UBPref에 저장한다
                        UBPrefCommon.setImoryLoginID(UBCommonWebViewActivity.this, ubox_memberId);
                        UBPrefCommon.setImoryLoginCTN(UBCommonWebViewActivity.this, imoryId);

                        // 로그인 저장하고 나서, 로그인 방법을 "아임리" 로 저장 해준다.
                        UBUtils.setLoginType(UBCommonWebViewActivity.this, 1);
                        UBUtils.setLoginCallType(UBCommonWebViewActivity.this, "U");
                        // A non-empty third field is passed to goWebViewGift, which opens it as a
                        // join page in a new instance before this one finishes.
                        if (!TextUtils.isEmpty(ubox_albumId)) {
                            goWebViewGift(ubox_albumId);
                        }
                        res.confirm();
                        finish();
                        return true;
                    }
                    // The bare words success, cancel, pbook_purchase and maSuccess are matched
                    // case-insensitively. Each confirms, sets OK or CANCELED, and finishes.
                    if (message != null && "success".equalsIgnoreCase(message)) {
                        res.confirm();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        return true;
                    }
                    if (message != null && "cancel".equalsIgnoreCase(message)) {
                        res.confirm();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return true;
                    }
                    if (message != null && "pbook_purchase".equalsIgnoreCase(message)) {
                        res.confirm();
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                    if (message != null && "maSuccess".equalsIgnoreCase(message)) {
                        res.confirm();
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }

                    // A logged-out user is sent to manual login. onActivityResult opens the
                    // inquiry screen after success only on WEB_VIEW_ADVICE_AND_INQUIRY pages;
                    // other types reload the promotion page instead. A logged-in user goes
                    // straight to the inquiry screen.
                    if (message != null && "1:1 Q&A".equalsIgnoreCase(message)) {
                        if (!UBoxMemberInfoDbApi.didLogin(UBCommonWebViewActivity.this)) {
                            res.confirm();
                            mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN, false);
                        } else {
                            res.confirm();
                            setResult(RESULT_OK);
                            Intent intent = new Intent(UBCommonWebViewActivity.this, UseInfoInquiryActivity.class);
                            startActivity(intent);
                        }
                        return true;
                    }
                    // 공지사항 이벤트 로그인 체크
                    if ((message != null && message.contains("loginFromWeb")) && message.contains(":")) {
                        // Example: "loginFromWeb:57" stores "57". A logged-in user gets the reply
                        // URL for 57 loaded at once. Otherwise login is requested, and
                        // onActivityResult loads that URL afterwards on event or banner pages.
                        mEventSequNum = null;
                        String[] event_data = message.split(":");
                        mEventSequNum = event_data[1];
                        if (UBoxMemberInfoDbApi.didLogin(UBCommonWebViewActivity.this)) {
                            res.confirm();
                            setResult(RESULT_OK);
                            String urlAddReply = UBDomainUtils.getWebUrlAddReply(UBCommonWebViewActivity.this,
                                    mEventSequNum);
                            mWebView0.loadUrl(urlAddReply);
                        } else {
                            res.confirm();
                            mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN, false);
                        }
                        return true;
                    }
                    // On event pages every remaining alert ends here. Three known texts get a
                    // popup. A message that parses as an integer is treated as a screen number and
                    // marks the page so back closes it. Any other text gets no popup.
                    if (WEB_VIEW_EVENT == mWebViewType) {

                        // 공지사항 메시지 박스 팝업.
                        if (message != null && message.equals("댓글이 300자를 초과했습니다.")) {
                            UBLog.debugCaller(null, "getWebMsgPopup Call");
                            getWebMsgPopup(mContext, DialogTitle, message, res, false);
                            return true;
                        }
                        // Compared with a string resource, so the expected text follows the app's
                        // current locale; the other two texts are fixed literals.
                        if (message != null && message.equals(getString(R.string.ub_event_end))) {

                            UBLog.debugCaller(null, "getWebMsgPopup Call");
                            getWebMsgPopup(mContext, DialogTitle, message, res, false);
                            return true;
                        }
                        if (message != null && message.equals("더 이상 댓글을 작성할 수없습니다.")) {
                            UBLog.debugCaller(null, "getWebMsgPopup Call");
                            getWebMsgPopup(mContext, DialogTitle, message, res, false);
                            return true;
                        }

                        // Integer.parseInt accepts signed forms such as "-3" or "+12". Only
                        // non-numbers are filtered here, and the number's range is left to
                        // ScreenNumber.getLaunchIntent.
                        if (message != null) {
                            try {
                                Integer.parseInt(message);
                            } catch (Exception ex) {
                                return true;
                            }
                            if (WEB_VIEW_EVENT == mWebViewType) {
                                mIsForceChangeLocationInPage = true;
                            }

                            // WebView 에서 직접 화면 전환이 필요할 경우 사용함.
                            Intent intent = ScreenNumber.getLaunchIntent(UBCommonWebViewActivity.this, message);
                            if (intent != null) {
                                startActivity(intent);
                            }

                            res.confirm();
                            return true;
                        }
                        return true;
                    }

                    // Example: "next;42" shows "42" in a popup whose OK closes the activity.
                    if (message != null && message.startsWith("next;")) { // 아임리회원 전환 메시지
                        String[] words = message.split(";");
                        String nSequence = words[1];

                        UBLog.debugCaller(null, "getWebMsgPopup Call");
                        getWebMsgPopup(mContext, DialogTitle, nSequence, res, true);
                        return true;

                    } else if ((mCmd != null) && !"".equalsIgnoreCase(mCmd) && (message != null)
                            && (message.startsWith("success;") || message.startsWith("fail;"))) {
                        // Reached only when mCmd is one of the three member-change commands. For
                        // mobileIdChange_ubox the text shown is field 2 when present, otherwise
                        // field 1, and field 1 becomes mAccountChangeId unless it contains
                        // 계정/비밀번호. Example: "success;id2;changed" shows "changed" and records id2.
                        // The other two commands show field 1.
                        if (message != null && message.startsWith("success;")) {
                            String[] words = message.split(";");
                            if (mCmd.equalsIgnoreCase("mobileIdChange_ubox")) {
                                if (words.length >= 3) {
                                    message = words[2];
                                } else {
                                    message = words[1];
                                }
                                if (!words[1].contains("계정/비밀번호")) { //계정정보변경
                                    mAccountChangeId = words[1];
                                }
                            } else if (mCmd.equalsIgnoreCase("mobileCTNChange")) {
                                message = words[1];
                            } else if (mCmd.equalsIgnoreCase("mobileEmailRegist")) {
                                message = words[1]; // 팝업으로 메세지 출력할때 words[1] 처럼 출력
                            }
                            failMsg = false;
                        }

                        // A fail message shows field 1 and sets failMsg, which makes the OK
                        // handler below return early.
                        if (message != null && message.startsWith("fail;")) {
                            String[] words = message.split(";");
                            message = words[1];
                            failMsg = true;
                        }

                        webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, oneButton);
                        webmsgDialog.addTextView(message);
                        webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                // For a success, OK sets the result for the member-change command
                                // and then dismisses; the activity is not finished here.
                                if (type == R.string.common_dialog_button_ok) {
                                    // 모바일아이디 & CTN 변경 성공, 팝업 창 닫기.
                                    if (failMsg) {
                                        return;
                                    }
                                    if (mCmd.equalsIgnoreCase("mobileIdChange_ubox")
                                            || mCmd.equalsIgnoreCase("mobileCTNChange")
                                            || mCmd.equalsIgnoreCase("mobileEmailRegist")) {
                                        res.confirm();
                                        Intent intent = new Intent();

                                        // A recorded account change logs out both sessions, resets
                                        // settings, broadcasts a logout and notifies extra apps.
                                        // It then stores the new ID as the user ID and returns
                                        // INTENT_ACCOUNT_CHANGE.
                                        if (mAccountChangeId != null
                                                && !"".equalsIgnoreCase(mAccountChangeId)) { //계정정보변경시 로그아웃처리
                                            UBUtils.sessionLogout(UBCommonWebViewActivity.this,
                                                    UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21),
                                                    UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20));
                                            UBUtils.initSettingData(UBCommonWebViewActivity.this, false);

                                            Intent logoutIntent = new Intent();
                                            logoutIntent.setAction("LoginActivity.LOGOUT");
                                            sendBroadcast(logoutIntent);

                                            UBUtils.sendLogoutEventForExtraApp(UBCommonWebViewActivity.this);
                                            UBoxMemberInfoDbApi.setUserId(UBCommonWebViewActivity.this, mAccountChangeId);

                                            intent.putExtra("INTENT_ACCOUNT_CHANGE", true);
                                            setResult(RESULT_OK, intent);
                                        } else { //mAccountChangeId가 null 이거나 비어 있을 때
                                            // With no account change, only RESULT_OK is set and
                                            // the field is reset.
                                            setResult(RESULT_OK);
                                            mAccountChangeId = null;
                                        }
                                    }
                                    webmsgDialog.dismiss();
                                }
                            }
                        });
                        webmsgDialog.show();
                        // The listener is attached after show(). Any later dismissal, including
                        // the one from OK, confirms the JsResult so the page's script resumes.
                        webmsgDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                res.confirm();
                            }
                        });
                        return true;
                    }

                    // Fallback for messages that match no command: a popup that confirms the alert
                    // and keeps the activity open.
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, res, false);
                    return true;
                }

                // OK confirms and Cancel cancels the page's confirm(). The dismiss listener also
                // cancels, covering a dialog closed without either button.
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, twoButtons);
                    webmsgDialog.addTextView(message);
                    webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int type) {
                            if (type == R.string.common_dialog_button_ok) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                            webmsgDialog.dismiss();
                        }
                    });
                    webmsgDialog.show();
                    webmsgDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            result.cancel();
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Setup for ID change, old ID/password lookup and member auth pages; unlike prepareWebViewPage
     * it leaves DOM storage at its default. Alerts are tested in this order: MoSuccess, the
     * member-auth completion text, DasConfirm, success, fail, cancel, success;<text>, fail;<text>,
     * logout, then a plain popup.
     */
    private void prepareWebViewPageOther(final WebView wv) {

        if (wv != null) {
            wv.setVisibility(View.VISIBLE);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setPluginState(PluginState.ON);
            wv.setVerticalScrollbarOverlay(true);
            wv.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    return handleAppLinkUrl(url, wv);
                }
            });
            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult res) {
                    // Every alert message is written to the error log together with the page URL.
                    UBLog.error("onJsAlert", "url : " + url + " , message : " + message);
                    if (message != null && "MoSuccess".equalsIgnoreCase(message)) {
                        res.confirm();

                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }

                    // On member-auth pages the completion text only sets the result. It neither
                    // confirms nor returns, so the same message continues down the chain and
                    // normally ends in the plain popup, with the result already in place.
                    if (message != null && mWebViewType == WEB_VIEW_MEMBER_AUTH) {
                        if (message.contains("회원 인증이 완료되었습니다.")
                                || message.equalsIgnoreCase("회원 인증이 완료되었습니다.")) {
                            Intent intent = new Intent();
                            intent.putExtra("WEB_VIEW_MEMBER_AUTH", "success");
                            setResult(RESULT_OK, intent);
                        }
                    }

                    // The result intent carries RESULT_KEY_UPLUS_MEMBER_AUTH = DasConfirm for the
                    // caller.
                    if (message != null && "DasConfirm".equalsIgnoreCase(message)) {
                        res.confirm();

                        Intent intent = new Intent();
                        intent.putExtra("RESULT_KEY_UPLUS_MEMBER_AUTH", "DasConfirm");
                        setResult(RESULT_OK, intent);
                        finish();
                        return true;
                    }
                    // The result is set before the dialog opens, so it holds even if the screen is
                    // left another way. OK confirms the alert and closes the activity.
                    if (message != null && "success".equalsIgnoreCase(message)) {

                        UBLog.debugCaller(null, "getWebMsgPopup Call");
                        Intent intent = new Intent();
                        intent.putExtra("WEB_VIEW_MEMBER_AUTH", "success");
                        setResult(RESULT_OK, intent);

                        UBCommonDialogTextType dialogTxtType = new UBCommonDialogTextType(
                                UBCommonWebViewActivity.this, DialogTitle, oneButton);
                        dialogTxtType.addTextView("인증에 성공하였습니다.");
                        dialogTxtType.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                res.confirm();
                                finish();
                            }
                        });

                        dialogTxtType.show();

                        dialogTxtType.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        return true;
                    }
                    // The default result is kept; OK confirms the alert and closes the activity.
                    if (message != null && "fail".equalsIgnoreCase(message)) {
                        UBLog.debugCaller(null, "getWebMsgPopup Call");
                        UBCommonDialogTextType dialogTxtType = new UBCommonDialogTextType(
                                UBCommonWebViewActivity.this, DialogTitle, oneButton);
                        dialogTxtType.addTextView("인증에 실패하였습니다.");
                        dialogTxtType.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                res.confirm();
                                finish();
                            }
                        });

                        dialogTxtType.show();

                        dialogTxtType.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        return true;
                    }
                    if (message != null && "cancel".equalsIgnoreCase(message)) {
                        res.confirm();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return true;
                    }
                    // Everything after the prefix is shown, separators included. Example:
                    // "success;a;b" shows "a;b". OK resets the login type to 0 and the call type
                    // to null, then returns RESULT_OK and finishes.
                    if (message != null && message.startsWith("success;")) {
                        String result = message.substring("success;".length());

                        UBLog.debugCaller(null, "getWebMsgPopup Call");

                        UBCommonDialogTextType dialogTxtType = new UBCommonDialogTextType(
                                UBCommonWebViewActivity.this, DialogTitle, oneButton);

                        dialogTxtType.addTextView(result);
                        dialogTxtType.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                res.confirm();
                                UBUtils.setLoginType(UBCommonWebViewActivity.this, 0);
                                UBUtils.setLoginCallType(UBCommonWebViewActivity.this, null);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                        dialogTxtType.show();
                        return true;
                    }
                    // Example: "fail;bad id" shows "bad id" in a popup whose OK closes the
                    // activity.
                    if (message != null && message.startsWith("fail;")) {
                        String result = message.substring("fail;".length());

                        UBLog.debugCaller(null, "getWebMsgPopup Call");
                        getWebMsgPopup(mContext, DialogTitle, result, res, true);
                        return true;
                    }
                    // Called on the literal, so a null message is simply not matched here.
                    if ("logout".equalsIgnoreCase(message)) {
                        res.confirm();

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        return true;
                    }
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, res, false);

                    return true;
                }

                // Same two-button confirm handling as prepareWebViewPage: OK confirms, Cancel or
                // any dismissal cancels.
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                    webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, twoButtons);
                    webmsgDialog.addTextView(message);
                    webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int type) {
                            if (type == R.string.common_dialog_button_ok) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                            webmsgDialog.dismiss();
                        }
                    });
                    webmsgDialog.show();

                    webmsgDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            result.cancel();
                        }
                    });

                    return true;
                }
            });
        }
    }

    /**
     * Setup for the service drop-out page. MoSuccess returns OK and cancel returns CANCELED, and
     * both finish; any other alert gets a plain popup that keeps the activity open.
     */
    private void prepareWebViewPageForDropOut(final WebView wv) {

        if (wv != null) {
            wv.setVisibility(View.VISIBLE);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setPluginState(PluginState.ON);
            wv.setVerticalScrollbarOverlay(true);
            wv.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    return handleAppLinkUrl(url, wv);
                }
            });

            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                    if (message != null && "MoSuccess".equalsIgnoreCase(message)) {
                        result.confirm();
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }

                    if (message != null && "cancel".equalsIgnoreCase(message)) {
                        result.confirm();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return true;
                    }

                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    // This dialog uses R.string.ok instead of the shared button arrays, so the
                    // switch below must match that ID rather than common_dialog_button_ok.
                    UBCommonDialogTextType dialogTxtType = new UBCommonDialogTextType(UBCommonWebViewActivity.this,
                            DialogTitle, new int[]{R.string.cancel, R.string.ok});
                    dialogTxtType.addTextView(message);
                    dialogTxtType.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int type) {
                            switch (type) {
                                case R.string.ok:
                                    result.confirm();
                                    break;

                                case R.string.cancel:
                                    result.cancel();
                                    break;
                            }
                            // Dismisses through the dialog passed in rather than a field, so other
                            // open dialogs are not affected.
                            dialog.dismiss();
                        }
                    });

                    dialogTxtType.show();

                    return true;
                }
            });
        }
    }

    /**
     * Like the other show* methods, this installs the clients before loadUrl, so redirects and
     * alerts from the first page already go through them.
     */
    private void showWebViewPageAddPlatform(String webUrl) {
        if (webUrl == null) {
            finish();
        }

        prepareWebViewPageAddPlatform(mWebView0);

        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType + ", url:"
                + webUrl);
        mWebView0.loadUrl(webUrl);
        mWebView0.setVisibility(View.VISIBLE);
    }

    /**
     * Used by most general page types; text zoom is fixed at 100 percent on API levels above
     * ICE_CREAM_SANDWICH.
     */
    private void showWebViewPage(String webUrl) {
        if (webUrl == null) {
            finish();
        }

        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType + ", url:"
                + webUrl);
        // 130 is the value of WEB_VIEW_ADVICE_AND_INQUIRY. For that page the soft keyboard
        // overlays the content instead of resizing the window.
        if (130 == mWebViewType) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        WebSettings settings = mWebView0.getSettings();
        // setTextZoom(100) makes the page ignore the system font scale so layouts match the server
        // design.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }
        prepareWebViewPage(mWebView0);

        mWebView0.loadUrl(webUrl);
        mWebView0.setVisibility(View.VISIBLE);
    }

    /**
     * Same load order as showWebViewPage, but alerts follow the ID/auth command set in
     * prepareWebViewPageOther.
     */
    private void showWebViewPageOther(String webUrl) {
        if (webUrl == null) {
            finish();
        }
        WebSettings settings = mWebView0.getSettings();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }
        prepareWebViewPageOther(mWebView0);

        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType + ", url:"
                + webUrl);
        mWebView0.loadUrl(webUrl);
        mWebView0.setVisibility(View.VISIBLE);
    }

    /**
     * Same load order, with the drop-out alert commands from prepareWebViewPageForDropOut.
     */
    private void showWebViewPageForDropOut(String webUrl) {
        if (webUrl == null) {
            finish();
        }
        WebSettings settings = mWebView0.getSettings();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }
        prepareWebViewPageForDropOut(mWebView0);

        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType + ", url:"
                + webUrl);
        mWebView0.loadUrl(webUrl);
        mWebView0.setVisibility(View.VISIBLE);
    }

    /**
     * Setup for banners and home image popups, with its own link handler that does not use
     * handleAppLinkUrl. Every URL not consumed by a scheme branch is loaded in place, and the
     * handler always returns true so the web view never loads a URL by itself.
     */
    private void showBannerPage(String webUrl) {
        if (webUrl == null) {
            finish();
        }

        mWebView0.setVisibility(View.VISIBLE);
        mWebView0.getSettings().setJavaScriptEnabled(true);
        mWebView0.getSettings().setPluginState(PluginState.ON);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView0.getSettings().setTextZoom(100);
        }
        mWebView0.setVerticalScrollbarOverlay(true);
        mWebView0.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView0.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
                    try {
                        // goBack first steps back past about:blank entries and may close the
                        // activity itself; the store is opened afterwards either way.
                        goBack(mWebView0);
                        startStoreUrl(url);
                    } catch (Exception e) {
                        Toast.makeText(UBCommonWebViewActivity.this,
                                "안드로이드 마켓 연결을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The same ad schemes as handleAppLinkUrl, except that uboxadslink logs only
                    // the results 3 and 4 and uboxads always logs a banner click before
                    // showMessage.
                    if (url.startsWith("uboxadscombine://")) {
                        UBPrefPhoneShared.setAdPlatformFlowType(getApplicationContext(), "G");
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_AD_GNB_CLICK);
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_COMMON_GNB_EVENT_VIEW);
                        return true;
                    }
                    if (url.startsWith("uboxadslink://")) {
                        int startEventLinkResult = BubblePopUpInfoRequest.startEventLink(mActivity, true);
                        // Only results 3 and 4 send a log command, one each; any other result
                        // sends none.
                        if (startEventLinkResult == 3) {
                            UBCombineLogMgr.getInstance(mContext).send(
                                    UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_UPLUS_AUTO_INSTALL);
                        } else if (startEventLinkResult == 4) {
                            UBCombineLogMgr.getInstance(mContext).send(
                                    UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_GOOGLE_STORE);
                        }
                        return true;
                    }
                    if (url.startsWith("uboxads://")) {
                        UBCombineLogMgr.getInstance(mContext).send(
                                UBCombineLogCmd.Command.CMD_AD_EVENTPAGE_PARTICIPATION_MAIN_FOOTER_BANNER_CLICK);
                        showMessage(url);
                        return true;
                    }
                    if (url.startsWith("outlink://")) {
                        Uri uri = Uri.parse(url);
                        String parameterUrl = uri.getQueryParameter("url");

                        startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(parameterUrl)));
                        return true;
                    }
                    // Example: ...?imory_id= plus the stored ID abc becomes ...?imory_id=abc. When
                    // getMyImoryId returns null, the URL loads unchanged.
                    if (url != null && url.endsWith("imory_id=")) {
                        String myImoryId = UBUtils.getMyImoryId(UBCommonWebViewActivity.this, true);
                        if (myImoryId != null) {
                            url = url + myImoryId;
                        }
                    } else if (mWebViewType == WEB_VIEW_BANNER && mWebViewTypeFrom != null
                            && mWebViewTypeFrom.equalsIgnoreCase("HDTV_HOME")) {
                        // Only banners opened from HDTV_HOME set this, so back from a page they
                        // navigate to closes the activity.
                        mIsForceChangeLocationInPage = true;
                    }
                    UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType
                            + ", url:" + url);
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWebView0.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Logged-in users get the promotion page loaded. Others go through auto-login with
                // type "U", and onAutoLoginCompleted loads the same page on success or falls back
                // to manual login.
                if ("purchase".equalsIgnoreCase(message)) {
                    result.confirm();
                    Context applicationContext = getApplicationContext();
                    if (UBoxMemberInfoDbApi.didLogin(applicationContext)) {
                        view.loadUrl(UBDomainUtils.getWebUrlPromotionMain(applicationContext));
                    } else {
                        mAutoLogin.requestAutoLogin(true, "U");
                    }
                    return true;
                }
                // Same loginFromWeb:<n> handling as prepareWebViewPage: load the reply page now or
                // after login.
                if (message.contains("loginFromWeb") && message.contains(":")) {
                    mEventSequNum = null;
                    String[] event_data = message.split(":");
                    mEventSequNum = event_data[1];
                    if (UBoxMemberInfoDbApi.didLogin(UBCommonWebViewActivity.this)) {
                        result.confirm();
                        setResult(RESULT_OK);
                        String urlAddReply = UBDomainUtils.getWebUrlAddReply(UBCommonWebViewActivity.this,
                                mEventSequNum);
                        mWebView0.loadUrl(urlAddReply);
                    } else {
                        result.confirm();
                        mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN, false);
                    }
                    return true;
                }
                // Three known event texts get a popup before the numeric check.
                if (message != null && message.equals("더 이상 댓글을 작성할 수없습니다.")) {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                    return true;
                }
                if (message != null && message.equals("댓글이 300자를 초과했습니다.")) {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                    return true;
                }
                if (message != null && message.equals("종료된 이벤트입니다.")) {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                    return true;
                }

                Boolean.valueOf(false);
                Boolean isNumber;
                // The flag is set before parsing, so any alert that gets this far, numeric or not,
                // makes goBack close the activity afterwards.
                try {
                    mIsForceChangeLocationInPage = true;
                    Integer.parseInt(message);
                    isNumber = true;
                } catch (Exception e) {
                    isNumber = false;
                }
                // 1 ~ 999 사이의 숫자는 앱 화면 번호로 처리한다.
                if (isNumber && Integer.parseInt(message) > 0 && Integer.parseInt(message) < 1000) {
                    // Example: "12" launches screen 12 with CLEAR_TOP, while "0" or "1000" fall
                    // through to a popup showing the number.
                    Intent intent = ScreenNumber.getLaunchIntent(UBCommonWebViewActivity.this, message);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    result.confirm();
                    return true;
                }
                UBLog.debugCaller(null, "getWebMsgPopup Call");
                getWebMsgPopup(mContext, DialogTitle, message, result, false);
                return true;
            }
        });

        UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType + ", url:"
                + webUrl);
        // Loading starts after both clients are installed; the two broadcasts follow the load
        // call.
        mWebView0.loadUrl(webUrl);
        sendBroadcast(new Intent("lg.CHANGE_TITLE").putExtra("TITLE", "안내"));
        sendBroadcast(new Intent("lg.BACK_BUTTON_SHOW"));
    }

    /**
     * Account change page where every link loads in place. success;<id>[;<msg>] stores <id> as the
     * user ID, shows <msg> as a toast when present, returns OK and closes. It then logs out,
     * resets settings, broadcasts logout and opens home with INTENT_ACCOUNT_CHANGE. fail;<msg>
     * toasts <msg> and closes.
     */
    private void showWebViewChangeAccount(String webUrl) {

        if (webUrl == null) {
            finish();
        }

        mWebView0.setVisibility(View.VISIBLE);
        mWebView0.getSettings().setJavaScriptEnabled(true);
        mWebView0.getSettings().setPluginState(PluginState.ON);
        mWebView0.setVerticalScrollbarOverlay(true);
        mWebView0.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置默认显示字体大小
        mWebView0.getSettings().setTextZoom(100);

        // Every URL is reloaded in place without any scheme check.
        mWebView0.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType
                        + ", url:" + url);

                view.loadUrl(url);
                return true;
            }
        });

        mWebView0.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String result, JsResult res) {
                // Example: "success;id9;moved" stores id9 and toasts "moved". "success;id9" has no
                // third field, so segments[2] throws, the catch keeps errorMsg empty, and no toast
                // is shown.
                if (result != null && result.startsWith("success;")) {
                    String[] segments = result.split(";");
                    String machingId = segments[1];
                    String errorMsg = "";

                    // 세번째 항목은 없을 수도 있다.
                    try {
                        errorMsg = segments[2];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(UBCommonWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    UBoxMemberInfoDbApi.setUserId(UBCommonWebViewActivity.this, machingId);

                    setResult(RESULT_OK);

                    res.confirm();
                    // finish() only schedules the close, so the logout and home launch below still
                    // run in this same call.
                    UBCommonWebViewActivity.this.finish();

                    UBUtils.sessionLogout(UBCommonWebViewActivity.this, UBPrefPhoneShared.getSessionId(mContext,
                                    UBCaEnums.CLOUDAUTH_SERVER_21),
                            UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20));
                    // 계정 정보 변경
                    UBUtils.initSettingData(UBCommonWebViewActivity.this, false);

                    Intent intent = new Intent();
                    intent.setAction("LoginActivity.LOGOUT");
                    UBCommonWebViewActivity.this.sendBroadcast(intent);

                    UBUtils.sendLogoutEventForExtraApp(UBCommonWebViewActivity.this);

                    Intent homeIntent = new Intent(UBCommonWebViewActivity.this, UBHomeMainActivity.class);
                    homeIntent.putExtra("INTENT_ACCOUNT_CHANGE", true);
                    UBCommonWebViewActivity.this.startActivity(homeIntent);
                    return true;
                } else if (result != null && result.startsWith("fail;")) {
                    // 5 is the length of "fail;". Example: "fail;bad" toasts "bad", while "fail;"
                    // leaves an empty string and shows nothing.
                    String errorMsg = result.substring(5);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(UBCommonWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    res.confirm();
                    UBCommonWebViewActivity.this.finish();
                    return true;
                } else {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, result, res, false);

                    return true;
                }
            }

        });
        mWebView0.loadUrl(webUrl);
    }

    //미디어 플러스
    private void showMarketPlusAppPage(String webUrl) {
        // Market links open through startStoreUrl, with a toast if no app can handle them;
        // everything else loads in place. Every alert becomes a plain popup that keeps the
        // activity open.
        if (webUrl == null) {
            finish();
        }

        mWebView0.setVisibility(View.VISIBLE);
        mWebView0.getSettings().setJavaScriptEnabled(true);
        mWebView0.getSettings().setPluginState(PluginState.ON);
        mWebView0.setVerticalScrollbarOverlay(true);
        mWebView0.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView0.getSettings().setTextZoom(100);
        }
        mWebView0.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The link handler always returns true, so the web view never loads a URL by
                // itself.
                if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
                    try {
                        startStoreUrl(url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(UBCommonWebViewActivity.this,
                                getString(R.string.market_install_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    view.loadUrl(url);
                }
                UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType
                        + ", url:" + url);

                return true;
            }

        });

        mWebView0.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // No alert commands are recognised on this page; each message is just shown and
                // confirmed on OK.
                UBLog.debugCaller(null, "getWebMsgPopup Call");
                getWebMsgPopup(mContext, DialogTitle, message, result, false);
                return true;

            }
        });
        mWebView0.loadUrl(webUrl);
    }

    /**
     * Purchase and join setup. It sends the pay-service guide log on every call, hides the loading
     * overlay when a page finishes, and reads a small set of alert commands. forServiceSend
     * changes only how the DasConfirm result intent is tagged.
     */
    private void showPurchaseJoinWebViewPage(String webUrl, final boolean forServiceSend) {
        if (webUrl == null) {
            finish();
        }

        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_COMMON_GNB_GUIDE_PAYSERVICE);

        mWebView0.setVisibility(View.VISIBLE);
        mWebView0.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView0.getSettings().setTextZoom(100);
        }
        mWebView0.getSettings().setPluginState(PluginState.ON);
        mWebView0.setVerticalScrollbarOverlay(true);
        mWebView0.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Dispatch order is dialer, then uboxsubjectchg, then store, then load in place. The
        // handler always returns true.
        mWebView0.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType
                        + ", url:" + url);
                // APP SCHEME CHECK
                if (url.startsWith("tel")) { // CALL PHONE
                    // The test above is a prefix match on "tel", so tel: links and any other URL
                    // starting with those letters open the dialer.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url)));
                } else if (url.startsWith("uboxsubjectchg://")) {

                    // Opens a new instance of this activity on the promotion page as a store
                    // product page with the subscribe title, then closes this one.
                    String parm = UBDomainUtils.getWebUrlPromotionMain(mContext);
                    Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
                    intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_URL, parm);
                    intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_TYPE,
                            UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT);
                    intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_TITLE,
                            getResources().getString(R.string.ub_setting_subscribe));
                    startActivity(intent);

                    finish();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {

                    // If no activity can handle the store link, a one-button dialog shows the
                    // install error instead.
                    try {
                        startStoreUrl(url);
                    } catch (ActivityNotFoundException e) {
                        webmsgDialog = new UBCommonDialogTextType(mContext, DialogTitle, oneButton);
                        webmsgDialog.addTextView(getString(R.string.market_install_error));
                        webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                if (type == R.string.common_dialog_button_ok) {
                                    webmsgDialog.dismiss();
                                }
                            }
                        });
                        webmsgDialog.show();
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            // Hides the overlay shown by an indicator alert once each page finishes loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingProgress();
            }

            // 테스트 서버 빌드에서만 인증서 오류를 무시하고 진행한다.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (UBBuildConfig.NETWORK_HOST_SET == 3) {
                    handler.proceed();
                }
            }
        });

        mWebView0.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // The same intent is set as the activity result and sent as a broadcast. It always
                // carries RESULT_KEY_UPLUS_MEMBER_AUTH, and it carries DAS_CONFIRM_RESULT_ACTION
                // only for the send-service variant.
                if (message != null && "DasConfirm".equalsIgnoreCase(message)) {
                    result.confirm();
                    Intent intent = new Intent();
                    if (forServiceSend) {
                        intent.setAction(DAS_CONFIRM_RESULT_ACTION);
                    }
                    intent.putExtra("RESULT_KEY_UPLUS_MEMBER_AUTH", "DasConfirm");
                    setResult(RESULT_OK, intent);
                    sendBroadcast(intent);
                    finish();
                    return true;
                }

                // "success" shows a popup whose OK closes the activity. "close" closes at once.
                // Any message starting with "cancel", such as "cancel;x", returns RESULT_CANCELED.
                if (message != null && message.equalsIgnoreCase("success")) {

                    UBLog.debugCaller(null, "getWebMsgPopup Call");

                    getWebMsgPopup(mContext, DialogTitle, message, result, true);

                } else if (message != null && message.equalsIgnoreCase("close")) {
                    result.confirm();
                    finish();

                } else if (message != null && message.startsWith("cancel")) {
                    setResult(RESULT_CANCELED);
                    result.confirm();
                    finish();

                } else if (message != null && message.equalsIgnoreCase("indicator")) {
                    // The overlay stays up until onPageFinished hides it.
                    showLoadingProgressWithTouchLock();
                    result.confirm();

                } else {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");

                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                }
                return true;
            }
        });

        mWebView0.loadUrl(webUrl);
    }

    /**
     * Steps back past about:blank history entries. It returns true when back was consumed and the
     * activity stays open, and false after calling finish().
     */
    private boolean goBack(WebView wv) {
        int stepsBack = -1;
        String url = "";

        // A snapshot taken before navigating, so every later check reads the history as it was
        // before goBackOrForward.
        WebBackForwardList webBackForwardList = wv.copyBackForwardList();
        // Example: with history list, blank, detail and the detail page current, step -1 is
        // about:blank, so stepsBack becomes -2 and the view goes back two entries to the list.
        // With no earlier entry the loop never runs.
        while (wv.canGoBackOrForward(stepsBack)) {
            if (webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() + stepsBack).getUrl().equals("about:blank")) {
                stepsBack--;
            } else {
                url = webBackForwardList.getItemAtIndex(-stepsBack).getUrl();
                wv.goBackOrForward(stepsBack);
                break;
            }
        }
        // Reads from the snapshot: a current index of 0 means there was no page behind this one,
        // so the activity closes. It also closes when the page being left is titled 이벤트 목록.
        if (url == null || webBackForwardList.getCurrentIndex() <= 0 || "이벤트 목록".equals(webBackForwardList.getCurrentItem().getTitle())) {
            finish();
            return false;
        } else {
            // Event pages that were not opened with WEB_VIEW_EXTRA stay open even after the flag
            // is set; every other type closes.
            if (mIsForceChangeLocationInPage) {
                if (mWebViewType == WEB_VIEW_EVENT && !isComeExtra) {
                    return true;
                }
                finish();
                return false;
            }
            return true;
        }
    }

    /**
     * Only the listed types use history through goBack. JOIN_INFO_1005 broadcasts a failed login
     * result and returns CANCELED. LOGIN_URL may finish every activity. Both return false, as do
     * unlisted types, so onBackPressed then runs the default back handling.
     */
    private boolean handleGoBack() {
        boolean eventGoback = false;

        if (WEB_VIEW_NOTICE == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_EVENT == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (mWebViewType == WEB_VIEW_BANNER) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_MEMBER_AUTH == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_ADVICE_AND_INQUIRY == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_MEMBER_INFORMATION_CHANGE == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_HOME_IMG_POPUP == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_JOIN_INFO == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_FIND_ID_PW == mWebViewType) {
            eventGoback = goBack(mWebView0);
            return eventGoback;
        } else if (WEB_VIEW_JOIN_INFO_1005 == mWebViewType) {
            // Login mode 1 and LoginResult false tell the login broadcast receiver that this join
            // flow ended without logging in.
            Intent intent = new Intent();
            intent.setAction("LoginActivity.LOGIN_RESULT");
            intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", 1);
            intent.putExtra("LoginResult", false);
            sendBroadcast(intent);

            setResult(RESULT_CANCELED); // 사용자가 취소한 것과 같이 결과를 돌려준다.

            return false;
        } else if (WEB_VIEW_LOGIN_URL == mWebViewType) {
            if ("mobileCTNChange".equalsIgnoreCase(mCmd)) {
                ActivityStackMangaer.getInstance().finishAll();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // mobileIdChange_ubox and mobileEmailRegist disable the back key completely, so those
        // pages can only close through an alert. mobileCTNChange is not blocked.
        if (mCmd != null && !"".equalsIgnoreCase(mCmd)) {
            if (mCmd.equalsIgnoreCase("mobileIdChange_ubox")) {
                return;
            } else if (mCmd.equalsIgnoreCase("mobileEmailRegist")) {
                return;
            }
        }

        // True means goBack already handled the press, whether by moving back in history or by
        // keeping the page.
        if (handleGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static field, so it always holds the most recently resumed activity.
        UBUtils.mNetworkContext = this;
    }

    /**
     * On success the promotion page is loaded into the existing web view; on failure the user is
     * sent to manual login with REQUEST_CODE_LOGIN.
     */
    public void onAutoLoginCompleted(boolean success, UBCaLoginDataSet dataSet) {
        if (success) {
            String urlPromotionMain = UBDomainUtils.getWebUrlPromotionMain(this);
            mWebView0.loadUrl(urlPromotionMain);
        } else {
            mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN, false);
        }
    }

    /**
     * Codes 80 and 82 are literals equal to WEB_VIEW_KAKAO_JOIN_NO_CTN and
     * WEB_VIEW_KAKAO_CHANGE_ACCOUNT. REQUEST_CODE_LOGIN results depend on the page type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 80: // 카카오톡 회원가입 확인 다이어로그
                if (resultCode == RESULT_CANCELED) {
                    String id = UBPrefCommon.getImoryLoginID(this);
                    String ctn = UBPrefCommon.getImoryLoginCTN(this);
                    // Auto-login with "U" is tried only when a stored login ID and CTN both exist
                    // and the login type is 1; any missing piece falls back to manual login.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(ctn)
                            || 1 != UBUtils.getLoginType(this)) {
                        mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN, false);
                    } else {
                        mAutoLogin.requestAutoLogin(true, "U");
                    }
                }
                break;
            case 82: // 카카오톡 계정으로 로그인 성공 시
                if (resultCode == RESULT_OK) {
                    mAutoLogin.requestAutoLogin(true, "U");
                }
                break;
            case REQUEST_CODE_LOGIN: // 로그인 화면으로 부터 받아온 결과 값.

                // Event and banner pages reload the reply page for mEventSequNum, and the inquiry
                // page opens the inquiry screen. Any other type loads the promotion page. Nothing
                // happens when the login did not return RESULT_OK.
                if (mWebViewType == WEB_VIEW_EVENT || mWebViewType == WEB_VIEW_BANNER) {
                    if (resultCode == RESULT_OK) { // 로그인에 성공했을 경우.
                        {
                            String eventUrl = UBDomainUtils.getWebUrlAddReply(this, mEventSequNum);
                            mWebView0.loadUrl(eventUrl);
                        }
                    }
                } else if (mWebViewType == WEB_VIEW_ADVICE_AND_INQUIRY) {
                    if (resultCode == RESULT_OK) {
                        Intent intent = new Intent(this, UseInfoInquiryActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (resultCode == RESULT_OK) { // 로그인에 성공했을 경우.
                        {
                            String adsUrl = UBDomainUtils.getWebUrlPromotionMain(this);
                            mWebView0.loadUrl(adsUrl);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Treats its argument as a URL. null becomes "", the fixed host name is replaced with the
     * stored mobile web host, and URLs containing mJoinBirthUbox get &email=<account> appended.
     * The result opens in a new instance of this activity as a WEB_VIEW_JOIN_INFO page with a
     * fixed title.
     */
    private void goWebViewGift(String aImoryId) {
        String url = aImoryId;
        if (url == null) {
            url = "";
        }

        Intent intent = new Intent(this, UBCommonWebViewActivity.class);
        String hostAddr = UBPrefPhoneShared.getMobileWebHost(this);

        // String.replace swaps every occurrence, so a host name appearing in a query value is
        // replaced as well.
        url = url.replace("www.service.example", hostAddr);
        if (url.contains("mJoinBirthUbox")) {
            String email = UBUtils.getGmailInfo(this);
            url = url + "&email=" + email;
        }
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TYPE, UBCommonWebViewActivity.WEB_VIEW_JOIN_INFO);
        intent.putExtra(WEB_VIEW_TITLE, "회원가입");

        startActivity(intent);
    }

    /**
     * Setup for the join and account-link types. kakao_agree and success return OK and close. fail
     * and fail; close with the default result. indicator shows the loading overlay, which
     * onPageFinished hides. Anything else gets a plain popup.
     */
    private void showWebViewKakao(String webUrl) {
        if (webUrl == null) {
            finish();
        }

        mWebView0.setVisibility(View.VISIBLE);
        mWebView0.getSettings().setJavaScriptEnabled(true);
        mWebView0.getSettings().setPluginState(PluginState.ON);
        mWebView0.setVerticalScrollbarOverlay(true);
        mWebView0.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView0.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView0.getSettings().setTextZoom(100);
        }

        // All links load in place, and page completion hides any overlay an indicator alert
        // showed.
        mWebView0.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UBUtils.LogPerformance("CommonWebViewActivity, onCreate !!!, WEB_VIEW_TYPE : " + mWebViewType
                        + ", url:" + url);

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingProgress();
            }

        });

        mWebView0.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (message.equalsIgnoreCase("kakao_agree")) {

                    setResult(RESULT_OK);
                    result.confirm();
                    finish();

                } else if (message.equalsIgnoreCase("success")) {
                    setResult(RESULT_OK);
                    result.confirm();
                    finish();

                } else if (message.equalsIgnoreCase("fail") || message.equalsIgnoreCase("fail;")) {
                    // No result is set, so the caller receives the default RESULT_CANCELED.
                    result.confirm();
                    finish();

                } else if (message.equalsIgnoreCase("indicator")) {
                    showLoadingProgressWithTouchLock();
                    result.confirm();
                } else {
                    UBLog.debugCaller(null, "getWebMsgPopup Call");
                    getWebMsgPopup(mContext, DialogTitle, message, result, false);
                    return true;
                }
                return true;
            }
        });

        mWebView0.loadUrl(webUrl);
    }

    /**
     * Shows an alert message in a one-button popup. OK confirms the alert and, when f is true,
     * closes the activity. The dismiss listener confirms as well, so the page's script resumes
     * even when the dialog is closed without OK.
     */
    private void getWebMsgPopup(Context context, String title, final String message, final JsResult res, final boolean f) {
        webmsgDialog = new UBCommonDialogTextType(context, title, oneButton);
        webmsgDialog.addTextView(message);
        webmsgDialog.setDialogButtonOnClickListener(new DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int type) {
                if (type == R.string.common_dialog_button_ok) {
                    res.confirm();
                    if (f) {
                        finish();
                    }
                }
                webmsgDialog.dismiss();
            }
        });
        webmsgDialog.show();
        webmsgDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every popup dismissal sets the flag, so after any popup from this method the
                // back key closes the activity, except on event pages not opened with
                // WEB_VIEW_EXTRA.
                mIsForceChangeLocationInPage = true;

                res.confirm();
                webmsgDialog.dismiss();
            }
        });
    }

    /**
     * Reads the package name from the store link, sends a daily report log, optionally rewrites
     * the link to ozstore, and opens the result. It throws ActivityNotFoundException to its
     * callers, which each catch it.
     */
    private void startStoreUrl(String url) {
        String packageName = null;

        if (-1 < url.indexOf("&")) {
            packageName = url.substring(url.indexOf("id=") + 3, url.indexOf("&"));
        } else {
            packageName = url.substring(url.indexOf("id=") + 3);
        }

        // Log "1" is sent only when that package is already installed; log "2" or "3" follows
        // depending on the path below.
        if (null != packageName && UBUtils.getInstalledPackage(mActivity, packageName)) {
            UBUpdateAppDailyReportApi.sendLog(mContext, "1");
        }
        UBLog.debugCaller(null, "packageName : " + packageName);
        if (-1 < url.indexOf("||")) { //유스토어 설치 , ||String = 미디어 플러스 정보
            // USIM 상태 확인
            if (UBUtils.getUSimStateAvailable(mActivity)) {
                url = "ozstore://UPDATE/"
                        + url.substring(url.lastIndexOf("||") + 2, url.length());

                UBUpdateAppDailyReportApi.sendLog(mContext, "2");

            } else {
                url = url.substring(0, url.lastIndexOf("||"));

                UBUpdateAppDailyReportApi.sendLog(mContext, "3");
            }
        } else {
            UBUpdateAppDailyReportApi.sendLog(mContext, "3");
        }

        // Launches whichever URL the branches left: the rewritten ozstore link, the trimmed market
        // link, or the original.
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }

    /**
     * Runs UBUtils.queryXml for the given URI on a background thread; onPostExecute does nothing
     * with the outcome.
     */
    protected class BubblePupupInfoAsyncTask extends AsyncTask<Object, Object, Object> {

        /**
         * Shadows the activity's mContext inside this task, so doInBackground uses the context
         * passed to the constructor.
         */
        private Context mContext;
        private URI mUrl;

        public BubblePupupInfoAsyncTask(Context context, URI url) {
            mContext = context;
            mUrl = url;
        }

        /**
         * Runs off the main thread, so the query must not touch views; the returned null is what
         * onPostExecute receives.
         */
        @Override
        protected Object doInBackground(Object... params) {
            UBUtils.queryXml(mContext, mUrl.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }
}
