/*
 * Hosts two web pages, the service terms and the mobile privacy consent, as tabs of a TabHost
 * inside an ActivityGroup. Each tab's content is an activity Intent built by
 * UBUtils.makeIntentWebViewActivity from a URL supplied by UBDomainUtils. The MODE_KEY intent
 * extra decides both the back-title text and which tab is selected first. A placeholder tab backed
 * by EmptyActivity sits at index 0, and its indicator is shrunk to zero size.
 */
package lg.uplusbox.controller.setting;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.EmptyActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;

public class UBSettingTabWebViewActivity extends ActivityGroup implements View.OnClickListener {
	//==================================================================================================
	// Intent Category
	//==================================================================================================

	public static final String CATEGORY_USER_AGREEMENT = "이용약관";
	public static final String CATEGORY_INFORMATION = "개인정보 활용";

	//==================================================================================================
	// Constant Value
	//==================================================================================================
	public static final String TAB_TAG_HOME = "home";


	/**
	 * Intent extra key for the launch mode. Only MODE_APP_PROVISION is tested by equality, so any
	 * other value, such as 5, behaves like MODE_CONSENT_MOBILE.
	 */
	public static final String MODE_KEY = "launchmode";

	public static final int MODE_APP_PROVISION = 0;
	public static final int MODE_CONSENT_MOBILE = 1;

	//==================================================================================================
	// View Members
	//==================================================================================================
	private WebView mWebview = null;
	private TabHost mTabHost = null;

	private LinearLayout mCloudTitleLayout = null;
	private TextView mTitleText = null;
	private Button mBtnTitleBack = null;
	private LinearLayout mFuncBtnLayout = null;

	//==================================================================================================
	// Field Members
	//==================================================================================================
	private String mCurTabTag; // 현재 선택된 탭 내용
	private String mPreTabTag; // 이전에 선택된 탭 내용
	private int mMode = MODE_APP_PROVISION;

	//==================================================================================================
	// Override Activity Method
	//==================================================================================================
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_tab_webview_activity);
		// On O and above the status bar is recoloured and the light navigation-bar flag is added.
		// Clearing translucency and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
		// setStatusBarColor to take effect.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));

			// The current flags are read and ORed so that existing system UI flags are kept.
			int uiOption = getWindow().getDecorView().getSystemUiVisibility();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				uiOption |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			getWindow().getDecorView().setSystemUiVisibility(uiOption);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 26 ){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
		}

		// A missing extra falls back to MODE_APP_PROVISION, which means the service-terms title
		// and tab.
		mMode = getIntent().getIntExtra(MODE_KEY, MODE_APP_PROVISION);

		int titleStr = (mMode == MODE_APP_PROVISION) ? R.string.ub_setting_serviceAccept : R.string.ub_setting_privacy_agreement;

		UBFontUtils.setGlobalFont(getApplicationContext(), (ViewGroup)findViewById(R.id.setting_webview_main));

		CommonSimpleTitleBarLayout layout = new CommonSimpleTitleBarLayout(this, 2);
		layout.setBackTitle(getResources().getString(titleStr));
		layout.setBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Intent-based tab content needs the group's LocalActivityManager, so the TabHost is set
		// up with it before any tab is added.
		mTabHost.setup(this.getLocalActivityManager());
		mTabHost.setOnTabChangedListener(mTabChangedListener);


		Button btnTemp1 = new Button(this);
		Button btnTemp2 = new Button(this);

		float textSize = getApplicationContext().getResources().getDimension(R.dimen.common_24px);

		btnTemp1.setText(CATEGORY_USER_AGREEMENT);
		btnTemp1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		btnTemp1.setTextColor(Color.BLACK);
		btnTemp1.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(getApplicationContext()));
		btnTemp1.setBackgroundResource(R.drawable.common_menu_btn_bg_alarm);

		btnTemp2.setText(CATEGORY_INFORMATION);
		btnTemp2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		btnTemp2.setTextColor(Color.BLACK);
		btnTemp2.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(getApplicationContext()));
		btnTemp2.setBackgroundResource(R.drawable.common_menu_btn_bg_alarm);


		// The first tab added becomes the current one. At that point EmptyActivity is started
		// rather than a web page, and the zero-size layout params hide its indicator.
		TabHost.TabSpec tab = mTabHost.newTabSpec("null").setIndicator("null").setContent(new Intent(this, EmptyActivity.class));
		mTabHost.addTab(tab);
		mTabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		String url;

		url = UBDomainUtils.getWebUrlAppProvision();
		// The indicator is empty and the tag is the category constant, which is the key that
		// setCurrentTabByTag matches below.
		tab = mTabHost.newTabSpec(CATEGORY_USER_AGREEMENT).setIndicator("").setContent(new Intent(UBUtils.makeIntentWebViewActivity(UBSettingTabWebViewActivity.this, "", url, UBCommonWebViewActivity.WEB_VIEW_SERVICE_INFO)));
		mTabHost.addTab(tab);

		url = UBDomainUtils.getWebUrlConsentMobile();
		tab = mTabHost.newTabSpec(CATEGORY_INFORMATION).setIndicator("").setContent(new Intent(UBUtils.makeIntentWebViewActivity(UBSettingTabWebViewActivity.this, "", url, UBCommonWebViewActivity.WEB_VIEW_SERVICE_INFO)));
		mTabHost.addTab(tab);

		// Mode 0 maps to the user-agreement tag and any other mode maps to the information tag.
		// The previous tag is given the same value.
		if (mCurTabTag == null) {
			if (mMode == MODE_APP_PROVISION) {
				mCurTabTag = CATEGORY_USER_AGREEMENT;
			} else {
				mCurTabTag = CATEGORY_INFORMATION;
			}
			mPreTabTag = mCurTabTag;
		}
		// Selecting the tab by tag starts its web-view activity inside the group.
		mTabHost.setCurrentTabByTag(mCurTabTag);


	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the TabHost's child views and drops the reference once the activity is destroyed.
		if (mTabHost != null) {
			mTabHost.removeAllViews();
			mTabHost = null;
		}
	}


	//==================================================================================================
	// Override Inherited Method
	//==================================================================================================
	@Override
	public void onClick(View view) {
		// The back button and the title text both lead to onBackPressed.
		switch (view.getId()) {
			case R.id.cloud_title_back_btn:
			case R.id.cloud_title_text:
				onBackPressed();
				break;
		}
	}


	//==================================================================================================
	// Inner Class
	//==================================================================================================
	private TabHost.OnTabChangeListener mTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
		}
	};
}
