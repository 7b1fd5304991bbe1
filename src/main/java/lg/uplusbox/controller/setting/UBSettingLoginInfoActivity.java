/*
 * Runs the account-information settings screen. It shows the signed-in ID, storage use, trash size
 * and paid cloud products, and it sends the account actions (password change, profile edit,
 * subscription, withdrawal, member auth, ID conversion, logout) to web views or ID-library
 * intents, each with its own request code. On every onResume a spinner appears, and after a delay
 * three usage queries go out; all their replies land in mCloudUseListener, which fills the views.
 * onActivityResult maps each request code and result to the next step, often doLogOut or
 * doLogoutOneID, which end the session, reset settings, reopen home and broadcast a logout action.
 * The flags mPopupStatus, isLoading and mDeleteSsoCheck are shared by the dialogs, the network
 * callback and the back key.
 */
package lg.uplusbox.controller.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.StreamDownloader;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageCache;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.login.UBUplusIdCreatectivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareUploadService;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.loginMgr.OneIdServerApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsPaidDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidCloudInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsUsageInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * addUBMNetwork, mActivity and the loading-progress helpers used throughout are inherited from
 * UBBaseActivity, so the network requests and spinners here depend on that base class.
 */
public class UBSettingLoginInfoActivity extends UBBaseActivity
{
    /**
     * Set to this activity at the start of onCreate; the anonymous listeners, dialogs and
     * AsyncTasks below use it as their Context.
     */
    Context mContext;
    /**
     * Holds the "LogInType" launch extra. When it equals "extra_external_sync_setting", both
     * logout paths restart home and finish the whole activity stack instead of only this screen.
     */
    String mType;
    /**
     * Loaded in onCreate and fetched again before the member-auth and promotion flows whenever it
     * is empty.
     */
    String mImoryId;
    /**
     * Used by the password-change and withdrawal branches of UBLoginInfo; other branches declare a
     * local variable of the same name.
     */
    String url;
    TextView mMyID,mModifyTitle,mChangeInfo,mSvcOff;
    LinearLayout mNotOneId, mModifyLayer;
    private TextView mStorageInfo = null;
    private TextView trashSize = null;
    private TextView useProduct = null;
    private TextView musicCloudCount = null;
    private TextView photoCloudCount = null;
    private TextView serviceDate = null;
    private LinearLayout photoLayout = null;
    private LinearLayout musicLayout = null;
    private View cloudMargin = null;
    /**
     * True while a logout dialog is showing or about to show. The logout button is ignored while
     * it is set, and the dialogs' dismiss listeners clear it again.
     */
    private boolean mPopupStatus = false;
    private AutoLogin mAutoLogin = null;
    /**
     * Mirrors the checkbox in the simple-login logout dialog. doLogoutOneID uses it once: it
     * clears it and starts DeleteSsoLoginAccount.
     */
    private boolean mDeleteSsoCheck = false;
    /**
     * True only when the launch action is exactly the SETTING action; it is passed to every
     * requestManualLogin call.
     */
    private boolean mIsOEMCall = false;
    private int mResultType = 0;
    /**
     * Starts as UBUtils.getLoginType. A value of 0 selects the ID-or-number rules for the account
     * label and the password-page title. The subscribe and product paths set it to 19 or 21 before
     * asking for a manual login, so later checks in the same instance see that value.
     */
    int mLoginType;
    /**
     * While true the back key is swallowed. The trash-empty confirmation sets it, and the
     * storage-usage reply clears it.
     */
    private boolean isLoading = false; // 전체 진행중 여부
    /**
     * Built with 200 in onCreate; CloudUseOnClick drops any click that it reports as a double
     * click.
     */
    private UBPreventDoubleClick mPreventDoubleClick = null;
    /**
     * Set once any thumbnail or cache sweep has run; after that, a later CacheDeleteAsyncTask
     * returns immediately.
     */
    boolean isDeleted = false;
    /**
     * Set by doLogOut after the cloud session has been ended.
     */
    boolean isLogOut = false;
    private LinearLayout product_btn_layout,overStorageLayout;
    private ImageView product_btn_img;
    
    /**
     * Posted from onResume with a 500 ms delay. It queues the storage-usage, paid-product and
     * product-usage queries, and all three report to mCloudUseListener. Of these, only the
     * storage-usage reply hides the spinner shown in onResume.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        int api=1;
        addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(api, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"));
        addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeProductsPaid(api, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID));
        addUBMNetwork(UBMiContents.getInstance(mContext).getUsersMeProductsUsage(api, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"));
        }
    };
    
    /**
     * Single callback for every request this screen sends, dispatched on the host API of each
     * reply. Replies may arrive in any order; each branch touches only its own views, so the order
     * does not change the final display.
     */
    protected UBMNetworkContentsListener mCloudUseListener = new UBMNetworkContentsListener() {
        
        @Override
        public void onUBNetworkContents(UBMiNetworkResp netDataSet) {
        super.onUBNetworkContents(netDataSet);
        UBLog.d(null, "netDataSet.getError():" + netDataSet.getError());
		UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
        switch (netDataSet.getHostApi()) {
            // Both trash-delete APIs share this branch, but trashPopup only ever sends the folder
            // variant.
            case setFilesTrashDelete:
            case setFoldersTrashDelete:
                // On success a toast confirms the delete, and the storage-usage query is sent
                // again so the storage and trash figures refresh.
                if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                	UBMNetworkDataSet dataset = netDataSet.getDataSet();
                	if(null != dataset) {
                		UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                        UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
                        UBToast.makeText(mContext, "휴지통 비우기를 완료했습니다.", Toast.LENGTH_SHORT).show();
                	} else {
                		UBLog.e(null, "dataset is null ");
                	}
					// This refresh has to follow the delete: its reply is what hides the locked
					// spinner and clears isLoading, both set in trashPopup.
					addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"));
				} else {
                        // The error text is looked up by enum ordinal, so UBNetworkError_MSG must
                        // keep the same order as UBMNetworkError.Err or the wrong message appears.
                        String errMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                        Toast.makeText(mContext, errMsg , Toast.LENGTH_SHORT).show();
                        hideLoadingProgress();
                }
                break;
            case getUsersMeInfosUsage:
            {
                // Set here and cleared at the end of this branch on every outcome, so isLoading is
                // false once any storage-usage reply has been handled.
                isLoading = true;
                if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMiUserMeInfosUsageDataSet dataset = (UBMiUserMeInfosUsageDataSet) netDataSet
                            .getDataSet();
                    // Only RES_SUCCESS updates the figures. Any other code with a dataset shows
                    // the server message and leaves the previous text in place.
                    if (dataset != null && dataset.getCode() == UBMiHost.RES_SUCCESS) {
                        try {
                            String http_total = String.valueOf(dataset.getTotal());
                            String http_tashQuota = String.valueOf(dataset.getTrash().getQuota());
                            
                            // 사용량이 음수가 되지 않도록 보정
                            long used = (dataset.getTotal() - dataset.getAvailable());
                            // Example: total 100 with available 120 gives -20, shown as 0; total
                            // 100 with available 30 gives 70.
                            if(used < 0)
                                used = 0;
                            // Shows the used amount in orange over the total in gray. The used
                            // value is formatted from the long, while the total and the trash
                            // quota are formatted from their string forms.
                            mStorageInfo.setText(Html.fromHtml("<font color='#e84200'>"+ UBUtils.byteToQuotaString2(used) + "</font>" + 
                                    "<font color='#656565'> / " + UBUtils.byteToQuotaString(http_total) + "</font>"));
                            trashSize.setText(Html.fromHtml("<font color='#656565'>" + UBUtils.byteToQuotaDecimalPoint(http_tashQuota) + "</font>"));
                        } catch (Exception e) {
                            // A formatting exception leaves the earlier text, which at first is
                            // the 0B placeholder set in onCreate.
                            e.printStackTrace();
                        }
                        
                    } else if (dataset != null) {
                        Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String errMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                    Toast.makeText(mContext, errMsg , Toast.LENGTH_SHORT).show();
                }
                // Hidden on success, server error and network error alike, so the spinner from
                // onResume ends with this reply.
                hideLoadingProgress();
                isLoading = false;  //초기데이터 동작 종료 
            }
                break;
            case getUsersMeProductsPaid:
                {
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiUserMeProductsPaidDataSet dataset = (UBMiUserMeProductsPaidDataSet) netDataSet
                                .getDataSet();
                        if (dataset != null) {
                            UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                            UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
                            // Only codes 1006 and 10000 change the views; any other code leaves
                            // the product area as it was laid out.
                            switch (dataset.getCode()) {
                            // Code 1006 shows the no-order string in the same orange as the
                            // used-storage figure.
                            case 1006:
                            	useProduct.setText(R.string.ub_setting_no_order);
                            	useProduct.setTextColor(0xffe84200);
                            	break;
                            // Code 10000 rebuilds both columns from empty, adding one line per
                            // purchased item in list order.
                            case 10000:
                            {
                                ArrayList<UBMiUserMeProductsPaidCloudInfoSet> paycloudInfo = dataset
                                        .getCloudInfo();
                                useProduct.setText("");
                                serviceDate.setText("");
                                for (UBMiUserMeProductsPaidCloudInfoSet buyCloudInfoSet : paycloudInfo) {
                                    // Capacity type "C" adds the bought size in orange after the
                                    // title; for example, a title with capacity 100 reads "title
                                    // (100GB)". Other types show only the title.
                                    if ("C".equals(buyCloudInfoSet.getCapacityType())){
                                        useProduct.append(Html.fromHtml("<font color='#535353'>"
                                            + buyCloudInfoSet.getDisplayTitle() + "</font>" + "<font color='#e84200'>" + " (" + buyCloudInfoSet.getPbBuyCapacity() + "GB)" + "</font>"));
                                    	useProduct.append("\n");
                                    }else{
                                    	 useProduct.append(buyCloudInfoSet.getDisplayTitle());
                                    	 useProduct.append("\n");
                                    }
                                    // Each item also adds one purchase-date line, so product lines
                                    // and date lines stay paired row by row.
                                    serviceDate.append("구매일 "
                                            + UBUtils.setFormattedDateKr(buyCloudInfoSet
                                                    .getPbServiceStart()) + "\n");
                                    // Shown when at least one item exists; with an empty list the
                                    // button keeps its visibility from the layout.
                                    product_btn_layout.setVisibility(View.VISIBLE);
                                }
                            }
                                break;
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        String errMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet
                                .getError().ordinal()];
                        // Failures of this query and of the product-usage query are toasted only
                        // when the hidden menu is enabled in the build; otherwise they pass
                        // silently.
                        if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1)
                            Toast.makeText(mContext, errMsg + "(유료서비스조회)",
                                    Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            case getUsersMeProductsUsage:
            {
                if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMiUserMeProductsUsageDataSet dataset = (UBMiUserMeProductsUsageDataSet) netDataSet
                            .getDataSet();
                    if (dataset != null) {
                        UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                        UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
                        switch (dataset.getCode()) {
                        // Code 1006 hides both counters and the spacer between them.
                        case 1006:
                        {
                            photoLayout.setVisibility(View.GONE);
                            musicLayout.setVisibility(View.GONE);
                            cloudMargin.setVisibility(View.GONE);
                        }
                            break;
                        case 10000:
                        {
                            ArrayList<UBMiUserMeProductsUsageInfoSet> useCloudInfoSet = dataset
                                    .getUsageInfo();
                            if (useCloudInfoSet != null) {
                                // The last PHOTO or MUSIC item decides cloudMargin. PHOTO followed
                                // by MUSIC leaves it visible; MUSIC followed by PHOTO leaves it
                                // gone. Items of any other kind are ignored.
                                for (UBMiUserMeProductsUsageInfoSet buyCloudInfoSet : useCloudInfoSet) {
                                    if ("PHOTO".equals(buyCloudInfoSet.getPbSelectItem())) {
                                        photoLayout.setVisibility(View.VISIBLE);
                                        cloudMargin.setVisibility(View.GONE);
                                        photoCloudCount.setText(buyCloudInfoSet.getUseFileCount() + "장");
                                    } else if ("MUSIC".equals(buyCloudInfoSet.getPbSelectItem())) {
                                        musicLayout.setVisibility(View.VISIBLE);
                                        cloudMargin.setVisibility(View.VISIBLE);
                                        musicCloudCount.setText(buyCloudInfoSet.getUseFileCount() + "곡");
                                    }
                                }
                            }
                        }
                            break;
                        }
                    } else {
                        UBLog.e(null, "dataset is null ");
                    }
                } else {
                    String errMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet
                            .getError().ordinal()];
                    if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1)
                        Toast.makeText(mContext, errMsg + "(상품 사용량 조회)",
                                Toast.LENGTH_SHORT).show();
                }
            }
                break;
            default:
                break;
        }
    }
    };
    
    /**
     * Sets up the window, reads the launch extras and action, builds AutoLogin, fills the ID area
     * by login kind, binds the usage views with placeholders and hooks up the product button.
     * super.onCreate is called last, after all views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setContentView(R.layout.ub_setting_logininfo);
        // From Android 10, the status and navigation bars get app colors, and the
        // light-navigation-bar flag is added to the decor view's existing flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        	Window statusWindow = getWindow();
        	statusWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	statusWindow.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
        	statusWindow.setNavigationBarColor(ContextCompat.getColor(this, R.color.home_bottom_system_bar_color));
        	int flags = statusWindow.getDecorView().getSystemUiVisibility();
        	flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        	((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        Intent launchIntent = getIntent();
        // An external launch hides the back button and, further down, the modify title and
        // section.
        boolean isExternalApp = launchIntent.getBooleanExtra(LOGINFO_EXTERNAL_APP, false);
        mPreventDoubleClick = new UBPreventDoubleClick(200);
        String action = getIntent().getAction();
        // The action is compared exactly; a missing or different action leaves mIsOEMCall false.
        if(!TextUtils.isEmpty(action) && "lg.uplusbox.intent.action.SETTING".equals(action)) {
            mIsOEMCall = true;
        }
        // AutoLogin performs the manual-login requests and calls back here. Only the progress
        // callback acts: type 0 hides the spinner, type 1 shows a touch-locking one, and other
        // types and the completion callback do nothing.
        mAutoLogin = new AutoLogin(this,this, new AutoLogin.OnAutoLoginListener() {
            
            @Override
            public void onSendAutoLoginCompleted(boolean isSuccess,
                    UBCaLoginDataSet _dataset) {

            }
            
            @Override
            public void onLoadingProgress(byte progressType) {
                switch (progressType) {
                case 0:
                    hideLoadingProgress();
                    break;
                case 1:
                    showLoadingProgressWithTouchLock();
                    break;
                default:
                    break;
                        
                }
                
            }
        });
        mMyID = (TextView) findViewById(R.id.isMyID);
        mNotOneId = (LinearLayout) findViewById(R.id.notOneID);
        mModifyTitle = (TextView) findViewById(R.id.modifyTitle);
        mChangeInfo = (TextView) findViewById(R.id.ub_logininfo_changeInfo);
        mModifyLayer = (LinearLayout) findViewById(R.id.modify_layer);
        mSvcOff = (TextView) findViewById(R.id.ub_service_off_text);
        mLoginType = UBUtils.getLoginType(mContext);
        UBFontUtils.setGlobalFont(mContext,
                findViewById(R.id.ub_loginInfo_layout));
        CommonSimpleTitleBarLayout commonTitleBar = new CommonSimpleTitleBarLayout(this, 2);
        commonTitleBar.setBackTitle(getResources().getString(R.string.ub_setting_myinfo));
        if (isExternalApp) {
			commonTitleBar.setNoBackBtn(View.INVISIBLE);
		} else {
		    commonTitleBar.setBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
		}
        // The same lookup with true is repeated later wherever mImoryId is found empty.
        mImoryId = UBUtils.getMyImoryId(UBSettingLoginInfoActivity.this, true);
        mType = launchIntent.getStringExtra("LogInType");
        // VTID users see either the stored user ID or, when a login number is stored, a masked
        // form. In both cases the withdrawal label changes and the non-ID block is hidden.
        if(UBPrefPhoneShared.getVTIDYN(mContext)) {
        	String svcCTN = UBPrefPhoneShared.getVTIDLoginCTN(mContext);
        	if(true == svcCTN.isEmpty()) {
        		String id = UBPrefPhoneShared.getUserID(mContext);
        		mMyID.setText(id);
        		
        	} else {
        		// Needs at least 12 characters: it keeps the first three and characters 8 to 11,
        		// so ABCDEFGHIJKL becomes ABC-****-IJKL.
        		String id = svcCTN.substring(0, 3) + "-" + "****" + "-" + svcCTN.substring(8, 12); 
        		mMyID.setText(id);
        	}
        	mSvcOff.setText(getString(R.string.ub_setting_svcOff));   
            mNotOneId.setVisibility(View.GONE);
        }else {
			// Other users see their user ID. ID-library users get the same withdrawal label as
			// VTID users and lose the non-ID block.
			mMyID.setText(UBPrefPhoneShared.getUserID(mContext));
			if(OneIdMgr.isOneIdUser(UBSettingLoginInfoActivity.this)) {
                mSvcOff.setText(getString(R.string.ub_setting_svcOff));
                mNotOneId.setVisibility(View.GONE);
			}if(OneIdMgr.isOneIdUser(mContext)) {
			    mNotOneId.setVisibility(View.GONE);
			} else if(isNumber(UBPrefPhoneShared.getUserID(mContext)) && UBPrefPhoneShared.getUserID(mContext).substring(0, 1).equals("0") || mLoginType != 0) {
			    mChangeInfo.setText("계정 변경");
			}
		}
        if (isExternalApp) {
            mModifyTitle.setVisibility(View.GONE);
            mModifyLayer.setVisibility(View.GONE);
        }
        
        mStorageInfo = (TextView) findViewById(R.id.StorageInfo);
        useProduct = (TextView) findViewById(R.id.cloud_product);
        trashSize = (TextView) findViewById(R.id.trash_size);
        photoLayout = (LinearLayout) findViewById(R.id.photo_cloud_layout);
        musicLayout = (LinearLayout) findViewById(R.id.music_cloud_layout);
        cloudMargin = findViewById(R.id.cloud_margin);
        product_btn_layout = (LinearLayout) findViewById(R.id.product_btn_layout);
        product_btn_img = (ImageView) findViewById(R.id.product_btn);
        musicCloudCount = (TextView) findViewById(R.id.music_cloud_count);
        photoCloudCount = (TextView) findViewById(R.id.photo_cloud_count);
        serviceDate = (TextView) findViewById(R.id.service_start_date);
        // Placeholder of zero used over zero total, kept until the storage-usage reply replaces
        // it.
        mStorageInfo.setText(Html.fromHtml("<font color='#e84200'>0B</font>" + "<font color='#656565'> /" + UBUtils.byteToQuotaString("0") + "</font>"));
        overStorageLayout = (LinearLayout) findViewById(R.id.ub_setting_over_storage_layout);
        overStorageLayout.setVisibility(View.GONE);
        // Both the row and its image open the paid-product page; the touch listener only copies
        // the pressed state onto the row.
        product_btn_layout.setOnClickListener(mProductBtnClickListener);
		product_btn_img.setOnClickListener(mProductBtnClickListener);
		product_btn_img.setOnTouchListener(mProductBtnTouchListener);
		// When mUboxFadeOut is set, both subscribe buttons and the conversion entry are hidden and
		// their listeners removed. The try catches the exception thrown if one of those views is
		// missing from the layout.
		if(UBUtils.mUboxFadeOut) {
		    try {
            findViewById(R.id.btn_subscribe).setVisibility(View.GONE);
            findViewById(R.id.btn_subscribe).setOnClickListener(null);
            findViewById(R.id.btn_subscribe_2).setVisibility(View.GONE);
            findViewById(R.id.btn_subscribe_2).setOnClickListener(null);
            findViewById(R.id.ub_transform_id).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }
    
	/**
	 * True only when the whole string parses as an int. "0123" gives true, but null, an empty
	 * string, or an 11-digit number above 2147483647 gives false, and the callers then treat the
	 * ID as non-numeric.
	 */
	private boolean isNumber(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
    
	 /**
	  * Click handler keyed on view id for the account actions. Each branch opens a web view or an
	  * ID-library intent with its own request code, and onActivityResult reads that code back.
	  */
	 public void UBLoginInfo(View view) {
	        switch (view.getId()) {
	        case R.id.ub_password_change: {
	            // A null URL opens nothing. The title depends on the sign-in kind: login type 0
	            // with a numeric ID starting with 0, or any nonzero type, gets the number title;
	            // other type-0 users get the ID title. RESULT_OK for request 17 leads to doLogOut.
	            url = UBDomainUtils.getWebUrlIdPwChange(this);
	            if (url != null) {
	                Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
	                intent.putExtra("web_view_url", url);
	                intent.putExtra("web_view_type", 113);
	                if(mLoginType == 0){
	                    if(isNumber(UBPrefPhoneShared.getUserID(mContext)) && UBPrefPhoneShared.getUserID(mContext).substring(0, 1).equals("0")) {
	                        intent.putExtra("web_view_title", getString(R.string.ub_loginfo_pwctn));
	                    }else{
	                        intent.putExtra("web_view_title", getString(R.string.ub_loginfo_pwid));
	                    }
	                } else{
	                    intent.putExtra("web_view_title", getString(R.string.ub_loginfo_pwctn));
	                }
	                startActivityForResult(intent, 17);
	            }
	        }
	            break;
	        case R.id.ub_infomation_layer: { //회원-계정 수정
	            // ID-library and VTID users skip the web form. VTID users open ID creation (69),
	            // and ID-library users get the library config intent (66) only when it is
	            // non-null. Everyone else confirms their password in a web view (115), whose
	            // result is ignored.
	            boolean isVTIDYN = UBPrefPhoneShared.getVTIDYN(mContext);
	            if(OneIdMgr.isOneIdUser(mContext) || isVTIDYN == true) {
	                if (isVTIDYN) {
	                	Intent intentTest= new Intent(mActivity, UBUplusIdCreatectivity.class);
	                	startActivityForResult(intentTest, 69);
	                } else {
		                Intent intent = OneIdDasApi.callConfig(this);
		                if(null != intent) {
		                    startActivityForResult(intent, 66);
		                }
	                }
	            } else {
	                String url = UBDomainUtils.getWebUrlchkMemberInfoPw(mContext);
	                Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
	                intent.putExtra("web_view_url", url);
	                intent.putExtra("web_view_type", 115);
	                intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_changeInfo));
	                startActivityForResult(intent, 115);
	            }
	        }
	            break;
	        case R.id.btn_logout: {
	            // Prevents stacked logout dialogs; the flag is cleared when LogOutPopup's dialog
	            // is dismissed.
	            if(mPopupStatus)
	                return;
	            else
	                mPopupStatus = true;
                
                LogOutPopup();
                
	        }
	            break;
	        case R.id.btn_subscribe_2:
	        case R.id.btn_subscribe: {
	            // Blocked in foreign locations. Otherwise VTID users go to ID creation, logged-out
	            // users get a manual login with 19, and logged-in users open the promotion page
	            // with request 68. onActivityResult handles request 19 by opening that same page.
	            if(StoreUtils.isForeignLocation(this)){
	            	StoreUtils.showStoreProductAccessDeniedDialog(this, null);
	            } else {
	            	if(UBPrefPhoneShared.getVTIDYN(mContext)) {
	            		Intent intent = new Intent(mActivity, UBUplusIdCreatectivity.class);
	            		startActivityForResult(intent, 69);
	                } else if(!UBoxMemberInfoDbApi.didLogin(this)) {
	                	mLoginType = 19;
	                	mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
	                } else {
		                String url = UBDomainUtils.getWebUrlPromotionMain(mContext);
		                Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
		                intent.putExtra("web_view_url", url);
		                intent.putExtra("web_view_type", 17);
		                intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_subscribe));
		                startActivityForResult(intent, 68);	                 
	                }
	            }
	        }
	            break;
	        case R.id.ub_service_off: { //회원탈퇴
	            String title = getString(R.string.ub_setting_withdrawal);
	            int type = 22;
	            int request = 65;
	            
	            // VTID users only see an information dialog. Others open the withdrawal page:
	            // ID-library users with type 146 and request 64, everyone else with type 22 and
	            // request 65. Only 64 has a branch in onActivityResult, where RESULT_OK logs out
	            // with the member-leave flag.
	            if(UBPrefPhoneShared.getVTIDYN(mContext)) {
	            	UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mContext, R.string.ub_setting_svcOff, new int[]{R.string.ok});
	            	textdialog.addTextView(R.string.ub_setting_service_off_popup);
                    textdialog.setOnClickListener(new View.OnClickListener() {

						@Override
                        public void onClick(View v) {
                            textdialog.dismiss();
                        }
                    });
                    textdialog.show();
	            } else {
		            url = OneIdServerApi.getDropOutURL(this);
		            if(OneIdMgr.isOneIdUser(this)) { 
		                type = 146;
		                title = getString(R.string.ub_setting_svcOff);
		                request = 64;
		            }
		            Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
		            intent.putExtra("web_view_url", url);
		            intent.putExtra("web_view_type", type);
	                intent.putExtra("web_view_title", title);
		            startActivityForResult(intent, request);
	            }
	        }
	            break;
	        case R.id.ub_upauth_change: { //유플러스회원인증
	        	// VTID users go to ID creation. Others refill an empty mImoryId and open the auth
	        	// form with request 67; its result may lead to a logout or to the mobile-auth
	        	// step.
	        	if(UBPrefPhoneShared.getVTIDYN(mContext)) {
	        		Intent intent = new Intent(mActivity, UBUplusIdCreatectivity.class);
                	startActivityForResult(intent, 69);
	        	}else{
		            String userGradeurl = null;
		            if(TextUtils.isEmpty(mImoryId)) {
		                mImoryId = UBUtils.getMyImoryId(UBSettingLoginInfoActivity.this, true); 
		            }
		            userGradeurl = UBDomainUtils.getWebUrlozWifiAuthForm(this);
		                
		            UBLog.d("ONEID", "[UBSettingLoginInfo] - userGradeurl : " + userGradeurl);
	
		            Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
		            intent.putExtra("web_view_url", userGradeurl);
		            intent.putExtra("web_view_type", 48);
		            intent.putExtra("web_view_title", getString(R.string.ub_setting_cutomAuth));
		            startActivityForResult(intent, 67);
	        	}
	        }
	            break;
	        case R.id.ub_transform_id:
	        	// Conversion requires a successful member-info fetch; without it a toast is shown
	        	// and nothing launches. The library intent, built from the stored CI, entry number
	        	// and CTN, is started with request 101 only if it is non-null.
	        	if (!UBUtils.getMemberInfoRequestSuccess(mContext)){
	                Isaac.makeToast(mContext, R.string.oneid_memberinfo_err_msg, Toast.LENGTH_SHORT).show();
	                return; 
	            }
                Intent intent = OneIdDasApi.callConversion(mContext, UBPrefPhoneShared.getOneIDUserCI(mContext), UBPrefPhoneShared.getOneIDUserEntryNo(mContext), UBPrefPhoneShared.getOneIDUserCTN(mContext));
                if(null != intent) {
                    ((Activity)mContext).startActivityForResult(intent, 101);
                }
                break;
	        default:
	            break;
	      
	        }
	    }

    /**
     * Maps each request code and result to the next step. Most success paths end in one of the two
     * logout methods, in opening home, or in finishing this screen; codes without a branch are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		UBLog.e(null, "LOG requestCode : " + requestCode + " resultCode : " + resultCode);
        // The password was changed, so the current session is logged out.
        if (requestCode == 17 && resultCode == RESULT_OK){
            doLogOut();
            
        } else if (requestCode == 115  && resultCode == RESULT_OK){
            // 회원정보 수정 완료 시에는 별도 처리 없음
            
        } else if (requestCode == 69  && resultCode == RESULT_OK){
            finish();	// 본인인증 성공 시 종료
            
        } else if(requestCode == 67 && resultCode == RESULT_CANCELED){
            UBLog.d("ONEID", "[SettingActivity] onActivityResult() , REQUEST_ID_UPLUS_MEMBER_AUTH RESULT_CANCELED");
            
        } else if (requestCode == 67 && resultCode == RESULT_OK) { // ONEID
            UBLog.d("ONEID", "[SettingActivity] onActivityResult() , REQUEST_ID_UPLUS_MEMBER_AUTH");
            // Web-based auth for non-ID-library users: a "success" value logs out, then reopens
            // home in login mode. This branch needs data carrying the WEB_VIEW_MEMBER_AUTH extra.
            if(!OneIdMgr.isOneIdUser(this)){
                String resultData = data.getStringExtra("WEB_VIEW_MEMBER_AUTH");
                if(resultData.equalsIgnoreCase("success")) {
                    doLogOut();
                    Intent intentTest= new Intent(mActivity, UBHomeMainActivity.class);
                    intentTest.putExtra("SUB_LAUNCH_DATA", "home_login_launch");
                    startActivity(intentTest);
                    finish();
                }
            } else {
	            // ID-library users: a DasConfirm reply starts the mobile-auth step with request
	            // 70.
	            if(data != null && "DasConfirm".equals(data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH"))) {
	                UBLog.d("ONEID", "[SettingActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
	                Intent intent = OneIdDasApi.callAuthMobile(UBSettingLoginInfoActivity.this);
	                startActivityForResult(intent, 70);
	            }
            }
		} else if (requestCode == 70) { // ONEID
            if (resultCode == RESULT_OK) {
                UBLog.d("ONEID", "[SettingActivity] onActivityResult() REQUEST_ID_UPLUS_MEMBER_AUTH_02 RESULT_OK ");

                if (data != null) {
                    try {
                        UBLog.d(null, "REQUEST_ID_UPLUS_MEMBER_AUTH_02 data :" + data.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String configResult = data.getStringExtra("RESULT");
                    UBLog.d(null, "REQUEST_ID_UPLUS_MEMBER_AUTH_02 configResult :" + configResult);

                    if (configResult != null) {
                        OneIdMgr.sendOneIdToast(UBSettingLoginInfoActivity.this, "[DAS Res] <<RC_LOGOUT)>>");
                        if (configResult.equals("LOGOUT")) {
                            doLogoutOneID(UBSettingLoginInfoActivity.this, false);
                            Intent intent = new Intent(mActivity, UBHomeMainActivity.class);
                            intent.putExtra("SUB_LAUNCH_DATA", "home_login_launch");
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }else{
                UBLog.d("ONEID", "[SettingActivity] onActivityResult() REQUEST_ID_UPLUS_MEMBER_AUTH_02 RESULT_CANCELED ");
            }
            
        } else if(requestCode == 64 && resultCode == RESULT_OK){
            // The ID-library withdrawal page returned OK, so the logout broadcast carries
            // MEMBER_LEAVE_LOGOUT.
            UBLog.w("ONEID", "[SettingActivity] onActivityResult() , REQUEST_CODE_DROPOUT - resultCode : " + resultCode);
            doLogoutOneID(UBSettingLoginInfoActivity.this, true);
            
        } else if(requestCode == 66) { // ONEID
            // Handled for any result code; only a RESULT of LOGOUT triggers the ID logout.
            UBLog.w("ONEID", "onActivityResult() , REQUEST_ID_DAS_CONFIG - RC_LOGOUT");
            if(data != null) {
                String configResult = data.getStringExtra("RESULT");
                if(configResult != null) {
                    OneIdMgr.sendOneIdToast(UBSettingLoginInfoActivity.this, "[DAS Res] <<RC_LOGOUT)>>");
                    if(configResult.equals("LOGOUT")) {
                        doLogoutOneID(UBSettingLoginInfoActivity.this, false);
                    }
                }
            }
            
        } else if (requestCode == 101) {	// oneid, 계정변경
            UBLog.w("ONEID", "[LoginActivity] onActivityResult() - resultCode : " + resultCode);
            // Result code 0, which is RESULT_CANCELED, returns silently. So do a CLOSE result and
            // any RT code for which showOneIdErrToast reports an error.
            if(0 == resultCode) {	// silent
            	return;
            }
            
            if(data != null) {
            	String result   = data.getStringExtra("RESULT");
            	String rtMsg    = data.getStringExtra("RT_MSG");
            	String rtCode   = data.getStringExtra("RT");
            	String oneIdKey = data.getStringExtra("ONEID_KEY");
            	String userId   = data.getStringExtra("USER_ID");

            	if("CLOSE".equals(result)) {
            		return;
            	}
            		
            	if(true == OneIdMgr.showOneIdErrToast(UBSettingLoginInfoActivity.this, rtCode, rtMsg)) {
            		return;
            	}
            	
            	// On success the conversion is reported through AutoLogin with the current
            	// ImoryId, the new key and the user ID. Then settings are reset, a logout
            	// broadcast goes out, the login chooser opens, and ACTION_LOGINFO_FINISH_EVENT is
            	// broadcast before this screen finishes.
            	OneIdMgr.sendOneIdToast(UBSettingLoginInfoActivity.this, "[DAS Res] <<FUNCTION_CONVERSION_REQUEST>> , RT" + rtCode + "/ RT_MSG : " + rtMsg + "/ USER_ID : " + userId + "/ tmpONEID_KEY : " + oneIdKey);
            	mAutoLogin.onRequestConvertNoti(UBUtils.getMyImoryId(UBSettingLoginInfoActivity.this, true), oneIdKey, userId);
            	
            	UBUtils.initSettingData(this, false);
    			Intent intentLoginActivity = new Intent();
    			intentLoginActivity.setAction("LoginActivity.LOGOUT");
    			sendBroadcast(intentLoginActivity);
    			UBUtils.sendLogoutEventForExtraApp(this);
    			//로그인 화면 갱신
    			Intent intentLogin= new Intent(UBSettingLoginInfoActivity.this, UBSelectLoginActivity.class);
    			startActivity(intentLogin);
    			
    			//나의 정보 화면 종료
    			Intent intent = new Intent(); 
    			intent.setAction(ACTION_LOGINFO_FINISH_EVENT); 
    			sendBroadcast(intent); 
    			finish();
            }
            
        } else if(requestCode == 68 && resultCode == RESULT_OK){// ONEID 구매일때
            // The purchase page returned OK. A DasConfirm value opens mobile auth with
            // startActivity, so no result comes back here.
            if(data != null) {
                String configResult = data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH");
                if(configResult != null) {
                    if(configResult.equals("DasConfirm")) {
                        UBLog.w("ONEID", "[CloudUseInfoActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
                        startActivity(OneIdDasApi.callAuthMobile(UBSettingLoginInfoActivity.this));
                    }
                }
            }
        } else if(requestCode == 19 && resultCode == RESULT_OK){// ONEID 가입일때
            
            // Opens the same promotion page, with request 68, as the logged-in branch of the
            // subscribe button.
            if(TextUtils.isEmpty(mImoryId)) {
                mImoryId = UBUtils.getMyImoryId(UBSettingLoginInfoActivity.this, true); 
            }
            String url = UBDomainUtils.getWebUrlPromotionMain(UBSettingLoginInfoActivity.this);
            Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_type", 17);
            intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_subscribe));
            startActivityForResult(intent, 68);
        } else if(requestCode == 21 && resultCode == RESULT_OK) {
            // Shows the paid-product page if the user is now logged in; otherwise it asks for a
            // manual login again with 21.
            if(UBoxMemberInfoDbApi.didLogin(this)) {
                if(TextUtils.isEmpty(mImoryId)){
                    mImoryId = UBUtils.getEncryptImoryId(mContext, UBUtils.getMyImoryId(mContext, false));
                }
                String url = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(mContext);
                Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
                intent.putExtra("web_view_url", url);
                intent.putExtra("web_view_type", 36);
                intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_paid_product));
                startActivity(intent);
            } else{
                mLoginType = 21;
                mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
            }
        }
    }
    
   
    private boolean doDeleteSso(Context context, String userId){
        UBLog.w("ONEID",  "[OneIdLoginMgr] doDeleteSso Fail!");
        OneIdMgr.sendOneIdToast(context, "[DAS Res] <<deleteSso>> fail");
        
        return false;
    }
    
    /**
     * RT code and message passed to showOneIdErrToast when DeleteSsoLoginAccount reports a
     * failure.
     */
    private String mDelSsoRtCode;
    private String mDelSsoErrMsg;
    /**
     * Logs out after dealing with transfer services. If upload, download, backup or free-share
     * upload is running, a dialog asks first; otherwise doLogOut runs at once.
     */
    public void oneIdLogout() {
        
        if(true == UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())
                || true == UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName())
                || true == UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())
                || true == UBUtils.isServiceRunning(mContext, UBLTEFreeShareUploadService.class.getName())) {
                
                UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mContext, R.string.guide, new int[] {
                        R.string.ub_file_send_login_retain, R.string.log_out
                });
                textdialog.addTextView(R.string.ub_file_send_logout_finish, R.color.popup_body_text_color, 15, 0);
                textdialog.setOnClickListener(new View.OnClickListener() {
        
                    @Override
                    public void onClick(View v) {
                        // Id 1 stops the transfers and logs out; any other id only closes the
                        // dialog.
                        switch (v.getId()) {
                            case 1 : {
                                    // Uploads are cancelled and their service torn down
                                    // synchronously, before any logout.
                                    if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())) {
                                        UploadSendServiceMgr.setUploadCancelAll();                                        
                                        UploadSendServiceMgr.onUploadServiceDestroy();
                                    }
                                    // Read before anything is stopped. When it is true, only the
                                    // free-share binding callback calls doLogOut, after that
                                    // service stops, and the download callback and trailing call
                                    // skip theirs, so logout runs once.
                                    final boolean freeShareRunning = UBUtils.isServiceRunning(mContext,
                                            UBLTEFreeShareUploadService.class.getName());
                                    if (freeShareRunning) {
                                        final Intent ltefreeshareService = new Intent(
                                                mContext,
                                                UBLTEFreeShareUploadService.class);
                                        getApplicationContext().bindService(ltefreeshareService,
                                                new ServiceConnection() {

                                                    @Override
                                                    public void onServiceDisconnected(
                                                            ComponentName name) {

                                                    }

                                                    @Override
                                                    public void onServiceConnected(
                                                            ComponentName name, IBinder service) {
                                                        UBLog.d(
                                                                null,
                                                                "mUploadServiceConnection onServiceConnected()");
                                                        UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder mBinder = (UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder) service;
                                                        UBLTEFreeShareUploadService mUploadService = mBinder
                                                                .getService();
                                                        mUploadService.stopUploadService();
                                                        doLogOut();
                                                    }
                                                }, 0);
                                    }
                                    
                                    if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
                                        UploadSendServiceMgr.setBackupCancelAll();
                                        UploadSendServiceMgr.onBackupServiceDestroy();
                                    }
                                    // A running download service is bound and cancelled in its
                                    // callback. The break then leaves the switch, so the trailing
                                    // doLogOut does not run before the download stops.
                                    if (UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName()) == true) {
                                        getApplicationContext().bindService(
                                                new Intent(mContext, CurDownloadService.class),
                                                new ServiceConnection() {
                
                                                    @Override
                                                    public void onServiceDisconnected(
                                                            ComponentName name) {
                                                        UBLog.e("send_upload", "로그아웃 - 내리기, onServiceDisconnected() - oneIdLogout()");
                                                    }
                
                                                    @Override
                                                    public void onServiceConnected(
                                                            ComponentName name,
                                                            IBinder binder) {
                                                        UBLog.e("send_upload", "로그아웃 - 내리기, onServiceConnected() - oneIdLogout()");
                                                        CurDownloadService.DownloadServiceBinder mBinder = (CurDownloadService.DownloadServiceBinder) binder;
                                                        CurDownloadService mDownloadService = mBinder.getService();
                                                        mDownloadService.extDownloadCancel();
                                                        mDownloadService.onDestroy();
                                                        if (!freeShareRunning) {
                                                            doLogOut();
                                                        }
                                                    }
                                                }, 0);
                                        break;
                                    }
                                    // Reached only when no download service was running.
                                    if (!freeShareRunning) {
                                        doLogOut();
                                    }
                            }
                                break;
        
                            default:
                                break;
                        }
                        textdialog.dismiss();
                        
                        textdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mPopupStatus = false;
                            }
                        });
                    }
                });
                textdialog.show();
            } else {
                if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
                    UploadSendServiceMgr.setBackupCancelAll();
                    UploadSendServiceMgr.onBackupServiceDestroy();
                    doLogOut();
                } else {
                    doLogOut();
                }
            }
    }
    
    /**
     * Two-step confirmation. With no transfer service running, confirming logs out directly.
     * Otherwise a second dialog offers to keep the transfers or log out, and its logout branch
     * follows the same stop-then-logout order as oneIdLogout.
     */
    private void LogOutPopup(){
        
    	UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.log_out, new int[]{R.string.cancel, R.string.log_out});
    	SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.log_out_msg));
        span.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textdialog.addTextView(span);
    	textdialog.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Id 1 is treated as the logout choice; other ids fall through to closing the
                    // dialog.
                    case 1 : {
                        if (UBUtils.isServiceRunning(mContext,
                                CurUploadService.class.getName()) != true
                                && UBUtils.isServiceRunning(mContext,
                                        CurDownloadService.class.getName()) != true
                                && UBUtils.isServiceRunning(mContext,
                                        UBCurAutoBackupService.class.getName()) != true
                                && UBUtils.isServiceRunning(mContext,
                                        UBLTEFreeShareUploadService.class.getName()) != true) {
                            if (UBUtils.isServiceRunning(mContext,
                                    UBCurAutoBackupService.class.getName()) == true) {
                                UploadSendServiceMgr.setBackupCancelAll();
                                doLogOut();
                            } else {
                                doLogOut();
                            }
                        } else {
                            // Second dialog, shown only while some transfer service is running.
                            UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mContext, R.string.guide, new int[] {
                                    R.string.ub_file_send_login_retain, R.string.log_out
                            });
                            SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.ub_file_send_logout_finish));
                            span.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, span.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textdialog.addTextView(span);
                            textdialog.setOnClickListener(new View.OnClickListener() {
            
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case 1 : {
                                            if(UBUtils.isServiceRunning(mContext, CurUploadService.class.getName())) {
                                                UploadSendServiceMgr.setUploadCancelAll();                                                
                                                UploadSendServiceMgr.onUploadServiceDestroy();
                                            }
                                            
                                            // Same rule as in oneIdLogout: with free share
                                            // running, the free-share callback alone calls
                                            // doLogOut.
                                            final boolean freeShareRunning = UBUtils.isServiceRunning(mContext,
                                                    UBLTEFreeShareUploadService.class.getName());
                                            if (freeShareRunning) {
                                                Intent ltefreeshareService = new Intent(
                                                        mContext,
                                                        UBLTEFreeShareUploadService.class);
                                                getApplicationContext().bindService(
                                                        ltefreeshareService,
                                                        new ServiceConnection() {

                                                            @Override
                                                            public void onServiceDisconnected(
                                                                    ComponentName name) {

                                                            }

                                                            @Override
                                                            public void onServiceConnected(
                                                                    ComponentName name,
                                                                    IBinder service) {
                                                                UBLog.d(
                                                                        null,
                                                                        "mUploadServiceConnection onServiceConnected()");
                                                                UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder mBinder = (UBLTEFreeShareUploadService.UBLTEFreeShareUploadServiceBinder) service;
                                                                UBLTEFreeShareUploadService mUploadService = mBinder
                                                                        .getService();
                                                                mUploadService
                                                                        .stopUploadService();
                                                                doLogOut();
                                                            }
                                                        }, 0);
                                            }
                                            
                                            if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
                                                UploadSendServiceMgr.setBackupCancelAll();
                                                UploadSendServiceMgr.onBackupServiceDestroy();
                                            }
                                            
                                            if (UBUtils.isServiceRunning(mContext, CurDownloadService.class.getName()) == true) {
                                                getApplicationContext().bindService(
                                                        new Intent(mContext, CurDownloadService.class),
                                                        new ServiceConnection() {
                        
                                                            @Override
                                                            public void onServiceDisconnected(
                                                                    ComponentName name) {
                                                                UBLog.e("send_upload", "로그아웃 - 내리기, onServiceDisconnected(), LogOutPopup()");
                                                            }
                        
                                                            @Override
                                                            public void onServiceConnected(
                                                                    ComponentName name,
                                                                    IBinder binder) {
                                                                UBLog.e("send_upload", "로그아웃 - 내리기, onServiceConnected() - LogOutPopup()");
                                                                CurDownloadService.DownloadServiceBinder mBinder = (CurDownloadService.DownloadServiceBinder) binder;
                                                                CurDownloadService mDownloadService = mBinder.getService();
                                                                mDownloadService.extDownloadCancel();
                                                                mDownloadService.onDestroy();
                                                                if (!freeShareRunning) {
                                                                    doLogOut();
                                                                }
                                                            }
                                                        }, 0);
                                                // Leaves the switch so doLogOut waits for the
                                                // download callback.
                                                break;
                                            }

                                            if (!freeShareRunning) {
                                                doLogOut();
                                            }
                                        }
                                            break;

                                        default:
                                            break;
                                    }
                                    textdialog.dismiss();
                                }
                            });
                            textdialog.show();
                            
                        }
                        }
                        break;

                    default:
                        break;
                    
                }                
                // The first dialog closes on every click, including right after it opened the
                // second one.
                textdialog.dismiss();
            }
        });
        textdialog.show();
        
        // Attached after show; it clears the mPopupStatus that the logout button set, so the next
        // logout tap works.
        textdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
        		mPopupStatus = false;
            }
        });
    }

    /**
     * Single-button notice that the ID login state needs a logout. OK hands over to oneIdLogout,
     * and dismissing clears the mPopupStatus this method sets itself.
     */
    public void oneIdLogoutPopUp(Context context) {
        mPopupStatus = true;
        final UBCommonDialogTextType textDialog= new UBCommonDialogTextType(context, R.string.logout_go, new int[]{R.string.common_dialog_button_ok});
        SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.oneid_login_status_logout));
        span.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textDialog.addTextView(span);
        textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.string.common_dialog_button_ok){
                    /*retainfiles_logout 팝업*/
                    oneIdLogout();
                }
                textDialog.dismiss();
            }
        });
        textDialog.show();

        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mPopupStatus = false;
            }
        });
    }

    //로그아웃 클라우드
    private void doLogOut(){ 
        // Stores the current user ID as the auto-backup setting user before the settings are reset
        // below.
        UBPrefPhoneShared.setAutobackupSettingUserID(mContext, UBoxMemberInfoDbApi.getUserId(mContext));
        // Runs on the thread pool, so it overlaps the navigation below; its string argument is not
        // read.
        new CacheDeleteAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        
        // The cache wipe has already started before this hand-off, so ID-library users get it too.
        if(OneIdMgr.isOneIdUser(this)) {
            doLogoutOneID(this, false);
            return;
        }
        UBUtils.sessionLogout(this, UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20));
        UBUtils.initSettingData(this, false);
        isLogOut = true;
        Intent mainIntent = new Intent();
        // Sync-setting launches restart home with clear-top, new-task and no-history flags and
        // finish every stacked activity; other launches open home and finish only this screen.
        if("extra_external_sync_setting".equals(mType)) {
            // main 화면 재시작
            Intent intent = new Intent(this, UBHomeMainActivity.class); 
            intent.putExtra("account_logout", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent); 
            ActivityStackMangaer manager = ActivityStackMangaer.getInstance();
            manager.finishAll();
        } else {
            mainIntent.setClass(this, UBHomeMainActivity.class);
            startActivity(mainIntent);
            finish();
        }

        // 로그아웃 broadcast 메시지
        Intent intentLoginActivity = new Intent();
        intentLoginActivity.setAction("LoginActivity.LOGOUT");
        sendBroadcast(intentLoginActivity);
        UBUtils.sendLogoutEventForExtraApp(this);
    }
    
    /**
     * Counts trash entries off the UI thread and passes the number to trashPopup. A null reply or
     * an error gives 0; otherwise the count is the size of the single list returned for these
     * request arguments.
     */
    private class getTrashCountTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... id) {
        	int trashCount = 0;
            UBMNetworkResp http = UBMsContents.getInstance(mContext).getTrashListFolderFile(2, null, 0, 120, "R", "C");
    	    if((null != http) && (UBMNetworkError.Err.SUCCESS == http.getError())) {
    			UBMsArrayListDataSet dataSet = (UBMsArrayListDataSet)http.getDataSet();
    			trashCount = dataSet.getList().size();
    	    }
            return trashCount;
        }
        @Override
        protected void onPostExecute(final Integer result) {
            trashPopup(result);
        }
    }
    
    /**
     * Ends an ID-library session. It may delete the simple-login account, ends the session with
     * "N" for DAS login type 2 and "Y" otherwise, resets settings with true, navigates like
     * doLogOut, and broadcasts LoginActivity.LOGOUT, adding MEMBER_LEAVE_LOGOUT when isMemberLeave
     * is true.
     */
    private void doLogoutOneID(Context context, boolean isMemberLeave) { 
		// Cleared before the task starts, so a later logout does not repeat the account delete
		// unless the box is ticked again.
		if (mDeleteSsoCheck) {
			mDeleteSsoCheck = false;
			new DeleteSsoLoginAccount(mContext, UBPrefPhoneShared.getOneID(context))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		if (UBPrefPhoneShared.getDasLoginType(mContext) == 2) {
			UBUtils.sessionLogoutOneID(context,
					UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), "N");
		} else {
			UBUtils.sessionLogoutOneID(context,
					UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21), "Y");
		}
        
        UBUtils.initSettingData(context, true);
        Intent mainIntent = new Intent();
        if("extra_external_sync_setting".equals(mType)) {
            // main 화면 리셋  
            Intent intent = new Intent(this, UBHomeMainActivity.class); 
            intent.putExtra("account_logout", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent); 
            ActivityStackMangaer manager = ActivityStackMangaer.getInstance();
            manager.finishAll();
        } else {
            mainIntent.setClass(this, UBHomeMainActivity.class);
            startActivity(mainIntent);
            finish();
        }
        
        Intent intentLoginActivity = new Intent();
        intentLoginActivity.setAction("LoginActivity.LOGOUT");
        if(true == isMemberLeave) { // 회원탈퇴 로그아웃 
            intentLoginActivity.putExtra("MEMBER_LEAVE_LOGOUT", true);
        }

        sendBroadcast(intentLoginActivity);
        
        UBUtils.sendLogoutEventForExtraApp(context);
    }
    
    /**
     * Shows a touch-locking spinner, runs doDeleteSso off the UI thread, then hides the spinner.
     * On false it shows the stored RT code and message through showOneIdErrToast.
     */
    private class DeleteSsoLoginAccount extends AsyncTask<String, Integer, Boolean> {
        private Context mCxt;
        private String mUserId;

        public DeleteSsoLoginAccount(Context context, String oneId){
            mCxt = context;
            mUserId = oneId;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background call; onPostExecute hides the spinner on
            // every result.
            showLoadingProgressWithTouchLock();
        }
        @Override
        protected Boolean doInBackground(String... id) {
            return doDeleteSso(mCxt, mUserId);
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            hideLoadingProgress();
            
            if(result == false) {
                OneIdMgr.showOneIdErrToast(mCxt, mDelSsoRtCode, mDelSsoErrMsg);
            }
        }
    }
    
    /**
     * Logout dialog whose custom body holds a checkbox to also remove the simple-login account.
     * The checkbox writes mDeleteSsoCheck, which doLogoutOneID reads, and OK hands over to
     * oneIdLogout.
     */
    public void oneIdSimpleLoginLogoutPopUp(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View main = inflater.inflate(R.layout.simple_login_status_dialog_layout, null);
        CheckBox delete_checkBtn = (CheckBox)main.findViewById(R.id.delete_checkbtn);
        TextView delete_text = (TextView)main.findViewById(R.id.tv_delete);
        
        UBFontUtils.setGlobalFont(context, main.findViewById(R.id.layout_root));
        final UBCommonDialogTextType textDialog= new UBCommonDialogTextType(context, R.string.logout_go, new int[]{R.string.common_dialog_button_ok});
        textDialog.addCustomBody(main);
        textDialog.setBodyLayoutOrientation(LinearLayout.VERTICAL);
        textDialog.setVariableBodyVisibility(View.GONE);
        
        // The message is formatted with the stored user ID so it names the account to remove.
        delete_text.setText(context.getResources().getString(R.string.simple_login_delete, UBoxMemberInfoDbApi.getUserId(context)));
        delete_checkBtn.setChecked(false);
        // Each toggle overwrites the flag, so only the final state at logout time matters.
        delete_checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mDeleteSsoCheck = true;
                } else {
					mDeleteSsoCheck = false;
                }
            }
        });
        
        textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.string.common_dialog_button_ok){ //로그아웃 하시겠습니까?
                    /*retainfiles_logout 팝업*/
                    oneIdLogout();
                    if(null != textDialog)
                        textDialog.dismiss();
                }
                textDialog.dismiss();
            }
        });
        textDialog.show();

        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mPopupStatus = false;
            }
        });
    }
        // 계정관리탭 진입시 전체용량을 조회하는 부분
    @Override
    public void onResume() {
        // Shows the spinner first and runs the queries after 500 ms; the storage-usage reply hides
        // the spinner. A new main-thread Handler is made on each resume, and every resume queues
        // one more run.
        showLoadingProgress();
        Handler handler = new Handler();
        handler.postDelayed(mRunnable, 500);
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        // Back is ignored until the storage-usage reply clears isLoading, for example while an
        // emptied trash waits for its refresh.
        if(isLoading)   //전체 진행중
            return;
        super.onBackPressed();
    }

    /**
     * Asks whether to empty the trash, with the count in the message. Confirm locks the screen,
     * sets isLoading and sends setFoldersTrashDelete with a one-item folder list and true; the
     * reply arrives in mCloudUseListener.
     */
    private void trashPopup(final int result){
    	
    	UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.trash_popup_title, new int[]{R.string.trash_popup_cancle, R.string.trash_popup_confirm});
    	textdialog.addTextView(getString(R.string.trash_deleteAlert2, result));
    	textdialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel, or any other button, only closes the dialog.
			if (which == R.string.trash_popup_confirm){
				showLoadingProgressWithTouchLock();
				isLoading = true;
				ArrayList<String> folderList = new ArrayList<String>();
				folderList.add("00000000");
				addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(1, mCloudUseListener, folderList, true, "MA", UBMiHost.API_AUTH_ID));
			}
			textdialog.dismiss();
		}
        });
    	textdialog.show();
    }
    
    /**
     * The trash shortcut opens the trash screen. The wastebasket item first counts the trash and
     * then asks to empty it. Only the shortcut produces an intent, and a view with the buyservice
     * id never starts one.
     */
    public void CloudUseOnClick(View v){
        if(mPreventDoubleClick.isDoubleClick()){
            return;
        }
        Intent intent = null;
        
        switch (v.getId()){
            case R.id.btn_trash_shortcut:
                intent = new Intent(UBSettingLoginInfoActivity.this, UBTrashActivity.class);
                break;
            case R.id.setting_wastebasket:
            	 new getTrashCountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
        // The intent stays null for the wastebasket and default cases, so nothing is started for
        // them here.
        if(intent != null && v.getId() != R.id.buyservice) 
            startActivity(intent);
    }
    
    
    /**
     * Wipes local caches off the UI thread: the stream cache, thumbnail files named in the
     * thumbnail table and the table rows, files under the cache directory, and the image disk
     * cache one level above its http folder. Returns true at once when isDeleted is already set.
     */
    private class CacheDeleteAsyncTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(final String... id) {
        	// This early return is the only path that produces true; the full sweep ends with
        	// null.
        	if(isDeleted)
        		return true;
            StreamDownloader.deleteCache(mContext);
            Cursor thumbnail_cursor = getContentResolver().query(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null, null, null);
            if(null != thumbnail_cursor) {
                try {
                    if(thumbnail_cursor.moveToFirst()) {
                        do {
                            for (int i = 0; i < thumbnail_cursor.getColumnCount(); i++) {
                                // The name comes from the thumbnail_file_name column and is
                                // resolved inside getCacheDir().
                                File cacheFile = new File(getCacheDir(),thumbnail_cursor.getString(thumbnail_cursor.getColumnIndex("thumbnail_file_name")));
                                if(cacheFile.exists() && cacheFile.isFile()) {
                                    cacheFile.delete();
                                    isDeleted = true;
                                }
                            }
                        }while(thumbnail_cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally, so the cursor is released even when a delete throws.
                    thumbnail_cursor.close();
                }
                // The rows are deleted only after the loop, because the loop reads the file names
                // from them.
                getContentResolver().delete(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, null);
            }
        	if(getCacheDir() != null) {
        		// Deletes files recursively but leaves the directories themselves in place.
        		deleteInCacheFile(getCacheDir().getPath());
        		isDeleted = true;
        	}
            if(getCacheDir() != null) { // 캐시 파일 물리적 삭제
            	// Then removes the top-level entries. File.delete does not recurse, so a
            	// subdirectory goes only if it is empty; after the sweep above, that is one whose
            	// subfolders held only files.
            	File[] cacheFiles = getCacheDir().listFiles();
            	File[] fArr = new File[cacheFiles != null ? cacheFiles.length : 0];
            	if (cacheFiles != null) {
					for (File f : cacheFiles) {
						if(f != null) {
							f.delete();
						}
		            }
            	}
			}
            if(UBImageCache.getDiskCacheDir(mContext, "http") != null) {
            	// The cleanup starts one level above the "http" directory. Example: for a cache
            	// dir A/B/http, mCache is A/B and the deletion runs on A/B.
            	File mCache = UBImageCache.getDiskCacheDir(mContext, "http").getParentFile();
                if(mCache != null) {
                    deleteInCacheFile(mCache.getPath());
                	isDeleted = true;
                }
            }
            return null;
        }
        /**
         * Depth-first delete of every file below path. Directories are walked but kept, and a
         * missing or unreadable path gives a null listing, so nothing happens.
         */
        public void deleteInCacheFile(String path) {
            File cacheFile = new File(path);
            File[] childFiles = cacheFile.listFiles();
            File[] fArr = new File[childFiles != null ? childFiles.length : 0];
            if (childFiles != null) {
				for (File f : childFiles) {
					if (f != null) {
						if (f.isDirectory()) {
							deleteInCacheFile(f.getPath());
						} else if (f.isFile()) {
							f.delete();
						}
					}
	            }
            }
        }
        @Override
        protected void onPostExecute(final Boolean result) {
            // Hides the spinner only for a true result, which only the early return produces.
            if(null != result && result){
                hideLoadingProgress();
            }
        }
    }
    
    /**
     * Broadcast action sent just before this screen finishes after an ID conversion.
     */
    public static final String ACTION_LOGINFO_FINISH_EVENT = "ACTION_LOGINFO_FINISH_EVENT";
    /**
     * Boolean launch extra; true hides the back button and the account-modify section.
     */
    public static final String LOGINFO_EXTERNAL_APP = "LOGINFO_EXTERNAL_APP";
	/**
	 * Opens the paid-product page when the user is logged in. When logged out it asks for a manual
	 * login with 21, and request 21 in onActivityResult opens the same page. Foreign locations get
	 * the access-denied dialog instead.
	 */
	private View.OnClickListener mProductBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null == v) {
				return;
			}

			switch (v.getId()) {
			case R.id.product_btn:
			case R.id.product_btn_layout:
			{
				// 해외에서는 상품 페이지 접근 불가
				if(StoreUtils.isForeignLocation(UBSettingLoginInfoActivity.this)) {
					StoreUtils.showStoreProductAccessDeniedDialog(UBSettingLoginInfoActivity.this, null);
					break;
				}
				if(UBoxMemberInfoDbApi.didLogin(UBSettingLoginInfoActivity.this)){
					String url = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(mContext);
					Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
					intent.putExtra("web_view_url", url);
					intent.putExtra("web_view_type", 36);
					intent.putExtra("web_view_title",
							getResources().getString(R.string.ub_setting_paid_product));
					startActivity(intent);
				} else{
					mLoginType = 21;
                	mAutoLogin.requestManualLogin(mLoginType, mIsOEMCall);
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the press state onto the row so the whole row highlights. It returns false so the
	 * click listener still receives the event.
	 */
	private View.OnTouchListener mProductBtnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				product_btn_layout.setSelected(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				product_btn_layout.setSelected(false);
				break;
			default:
				break;
			}
			return false;
		}
	};
}
