/*
 * Wires the home screen's views, found under a root view, to a four-page pager, its tab buttons
 * and a title bar whose buttons depend on the current page and on select mode. Tab clicks only
 * move the pager. setSelectedTab then updates tab highlighting, the saved tab index, the page
 * fragments and the title buttons. Other title buttons need a login and pass a double-click guard
 * before they open search or send broadcasts to the explorer page. setSelectMode swaps the title
 * bar into a selection header, hides tabs and badge, and stops swiping until select mode is left.
 */
package lg.uplusbox.controller.home;

import android.content.Intent;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.fragment.UBTitleFragment;
import lg.uplusbox.controller.home.explorer.UBExplorerFragment;
import lg.uplusbox.controller.home.main.UBHomeFragment;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBHomeActivityLayout extends UBHomeBaseLayout implements View.OnClickListener  {

	private boolean mIsExplorerListEmpty = false;
	/**
	 * Set by setSelectMode. setSelectedTab reads it to take the explorer page out of select mode,
	 * and setBadgeCount reads it to keep the badge hidden.
	 */
	public boolean mIsSelectMode = false;
	
	private View mTabView = null;
	private View mSelectModeClose = null;
	private View mTitleView = null;
	private View mMainLogoView = null;
	private View mSelectTextView = null;
	private View mBadgeView = null;
	public ImageButton mHomeSearch = null;
	public LinearLayout mExplorerTitle = null;
	public ImageButton mExTitleSelect = null;
	public ImageButton mExTitleNewFolder = null;
	public ImageButton mExTitleSearch = null;
	private TextView mBadgeText = null;
	private TextView mSelectedItemsText = null;
	
	/**
	 * Entry i holds the view with id home_tab_(i+1), and its tag is i as a string, so the array
	 * index, the tag and the pager page all match; an entry stays null if that id does not exist.
	 */
	public ImageButton[] mHomeTabText = new ImageButton[4];

	private UBHomeMainViewPager mViewPager = null;
	public UBHomeMainPagerAdapter mPagerAdapter = null;

	/**
	 * Shared by every non-tab click in onClick, so a second tap within the guard's window is
	 * dropped.
	 */
	public UBPreventDoubleClick mUBPreventDoubleClick = new UBPreventDoubleClick(600);

	public UBHomeActivityLayout(FragmentActivity activity, View rootView){
		super(rootView);
		// The activity must be set before init runs, because init uses it for fonts, the fragment
		// manager and resource lookup.
		this.mActivity = activity;		
		init();
	}

	@Override
	protected void init() {

		UBFontUtils.setGlobalFont(mActivity, mRootView);

		mTabView = findViewById(R.id.home_tab_layout);

		mViewPager = (UBHomeMainViewPager) findViewById(R.id.home_view_pager);
		mPagerAdapter = new UBHomeMainPagerAdapter(mActivity, mActivity.getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// With four pages a limit of 3 keeps every other page within range of any current page, so
		// all four fragments stay attached.
		mViewPager.setOffscreenPageLimit(3);

		// The activity receives page-change callbacks only if it implements the listener;
		// otherwise none is registered.
		if(mActivity instanceof ViewPager.OnPageChangeListener)
			mViewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)mActivity);
		
		mSelectModeClose = findViewById(R.id.home_select_mode_close);
		mTitleView = findViewById(R.id.home_title_layout);
		mMainLogoView = findViewById(R.id.home_main_logo);
		mSelectTextView = findViewById(R.id.select_mode_text_view);
		
		mSelectModeClose.setOnClickListener(this);
		
		mHomeSearch = (ImageButton) findViewById(R.id.home_search);
		mHomeSearch.setOnClickListener(this);
		mExplorerTitle = (LinearLayout) findViewById(R.id.explorer_home_title);
		mExTitleSelect = (ImageButton) findViewById(R.id.explorer_home_title_select);
		mExTitleSelect.setOnClickListener(this);
		mExTitleSelect.setVisibility(View.GONE);
		
		mExTitleNewFolder = (ImageButton) findViewById(R.id.explorer_home_title_new_folder);
		mExTitleNewFolder.setOnClickListener(this);
		mExTitleNewFolder.setVisibility(View.GONE);
		
		mExTitleSearch = (ImageButton) findViewById(R.id.explorer_home_title_search);
		mExTitleSearch.setOnClickListener(this);

		// If this layout has no such view, findViewById returns null and the resulting exception
		// is ignored.
		try {
			findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
		} catch (Exception e) {}

		mBadgeView = findViewById(R.id.news_badge);
		mBadgeText = (TextView) findViewById(R.id.news_badge_text);
		
		mSelectedItemsText = (TextView) findViewById(R.id.selected_items_text);
		
		for(int i = 0 ; i<mHomeTabText.length; i++){
			// For i = 0 this looks up "home_tab_1"; getIdentifier returns 0 when no id has that
			// name.
			int resourceID = mActivity.getResources().getIdentifier("home_tab_".concat(Integer.toString(i+1)),
					"id", mActivity.getPackageName());
			if(resourceID != 0){
				mHomeTabText[i] = (ImageButton) findViewById(resourceID);
				mHomeTabText[i].setTag(String.valueOf(i));
				mHomeTabText[i].setOnClickListener(this);
			}else{
				UBLog.e("", "assign failed resource id i:" + i);
				mHomeTabText[i] = null;
			}
		}
		// The logo opens the options menu only when this build flag equals 1.
		if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
			mMainLogoView.setClickable(true);
			mMainLogoView.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {  
					mActivity.openOptionsMenu();
				} 
			});
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// After super.destroy the root view is null, so later findViewById calls in this class
		// return null.
		mActivity = null;
	}

	public void changeViewMode() {

		if(mPagerAdapter != null) {
			try {
				// getItem creates the explorer fragment on first use, so this call never finds
				// page 1 missing.
				UBExplorerFragment fragment = (UBExplorerFragment) mPagerAdapter.getItem(1);
				if(fragment != null) {
					fragment.changeDownloadMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
		} catch (Exception e) {}
	}

	public void changeViewModeForDownload() {

		if(mPagerAdapter != null) {
			try {
				UBExplorerFragment fragment = (UBExplorerFragment) mPagerAdapter.getItem(1);
				if(fragment != null) {
					fragment.changeDownloadMode();
					// Select mode is flagged at once, and the reset runs 150 ms later on a Handler
					// bound to the calling thread's looper.
					fragment.mSelectMode = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override 
				public void run() {
					// The fragment is fetched again when the runnable runs rather than captured
					// from the enclosing call.
					UBExplorerFragment fragment = (UBExplorerFragment) mPagerAdapter.getItem(1);
					if(fragment != null) {
						fragment.resetSelectModeForDownload(true);
					}
					try {
						findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
					} catch (Exception e) {}
				}
			}, 150);
		}
	}


	public void setSelectedTab(int index, boolean isAni){

		// Leaving a tab always ends explorer selection first: the fragment is reset and then
		// notified with value 0, while the title select button broadcasts value 1.
		if(mIsSelectMode){
			if(mPagerAdapter != null){
				UBExplorerFragment fragment = (UBExplorerFragment) mPagerAdapter.getItem(1);
				if(fragment != null) {
					fragment.resetSelectMode();
					fragment.onSelectModeChanged((byte)0);
				}
			}
		}

		if(mPagerAdapter != null && index == 1) {
			try {
				UBExplorerFragment fragment = (UBExplorerFragment) mPagerAdapter.getItem(1);
				if(fragment != null) {
					// Sorting is enabled only when the explorer shows its root folder with at
					// least one entry.
					if(fragment.isRootDepth() && fragment.getExplorerListView().size() > 0) {
						fragment.enableSorting();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for(int i=0; i<mHomeTabText.length; i++){
			if(mHomeTabText[i] != null){
				if(i == index){
					mHomeTabText[i].setSelected(true);
				}else{
					mHomeTabText[i].setSelected(false);
				}
			}
		}

		// The chosen index is stored in preferences before the fragments are told about the
		// change.
		UBPrefPhoneShared.setHomeMainTabIndex(mActivity, index);

		mPagerAdapter.notifyTabChanged(index);

		// When isAni is false the pager is not moved, and only the tab state and title bar change.
		if(isAni)
			mViewPager.setCurrentItem(index);

		// Page 0 shows the home search button, page 1 the explorer title bar, and pages 2 and 3
		// neither.
		if(index == 0) {
			mHomeSearch.setVisibility(View.VISIBLE);
			mExplorerTitle.setVisibility(View.GONE);
		} else if (index == 1) {
			mHomeSearch.setVisibility(View.GONE);
			mExplorerTitle.setVisibility(View.VISIBLE);
			if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity)) { // google one 마이그레이션이 완료 되면 전체화면에 플러스 버튼 안보임
				mExTitleNewFolder.setVisibility(View.GONE);
			}
		} else {
			mHomeSearch.setVisibility(View.GONE);
			mExplorerTitle.setVisibility(View.GONE);
		}
	}

	public void launchFromMediaRestore() {
		if(mViewPager != null) {
			mViewPager.setCurrentItem(1);

			// The switch to page 1 happens now, and download mode follows 1000 ms later;
			// changeViewModeForDownload adds its own 150 ms delay, so the select reset lands about
			// 1150 ms after this call.
			Handler proHandler = new Handler();
			proHandler.postDelayed(new Runnable() {
				@Override 
				public void run() {
					changeViewModeForDownload();
				}
			}, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		if(isHomeTabView(v)){
			// The tag set in init gives the page number, e.g. "2" moves to the third page; tab
			// clicks skip the login check and the double-click guard.
			String id = (String)v.getTag();
			if( id != null){
				mViewPager.setCurrentItem(Integer.valueOf(id));
			}
		}else{

			// Every non-tab button needs a login; without one the login page opens and the click
			// does nothing else.
			if(UBUtils.isUBoxLogin(mActivity) == false) {
				UBHomeMainActivity.runLoginPage(mActivity);
				return ;
			}

			if(mUBPreventDoubleClick.isDoubleClick())
				return;
			
			Intent intentCloudSearch = null;
			switch (v.getId()) {
				case R.id.home_select_mode_close:
					// The select-mode close button is handled as a back press sent only to
					// explorer fragments.
					mPagerAdapter.notifyBackPressedForExplorer();
					break;
				case R.id.home_search:
					intentCloudSearch = new Intent(mActivity, UBCloudSearchActivity.class);
					intentCloudSearch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.explorer_home_title_select:
					try {
						sendBroadCastSelectModeChanged((byte) 1);
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				case R.id.explorer_home_title_new_folder:
					sendBroadCastNewFolder();
					break;
				case R.id.explorer_home_title_search:
					// This case falls through to default, which only breaks, so it opens the same
					// search screen as the home search button.
					intentCloudSearch = new Intent(mActivity, UBCloudSearchActivity.class);
					intentCloudSearch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				default:
					break;
			}
			// Only the two search cases set an intent, so the other buttons start no activity.
			if(intentCloudSearch != null)
				mActivity.startActivity(intentCloudSearch);
		}
	}

	public boolean isHomeTabView(View v){
		for(int i=0; i<mHomeTabText.length; i++){
			if(mHomeTabText[i].equals(v)){
				return true;
			}
		}
		return false;
	}

	public void setVisibleTabLayout(int state) {
		if( mTabView != null ){
			mTabView.setVisibility(state);
		}
	}

	public UBHomeFragment getHomeFragment(){
		return (UBHomeFragment)mPagerAdapter.getItem(0);
	}

	public void setSelectMode(boolean isSelect){
		mIsSelectMode = isSelect;
		if(isSelect){
			// Entering select mode tints the title bar, resets the counter to 0 of 0, hides tabs
			// and badge, and disables swiping; the else branch undoes each step and applies the
			// same migration rule to the new-folder button.
			mTitleView.setBackgroundColor(0xFF78C4C0);
			mSelectModeClose.setVisibility(View.VISIBLE);
			mExplorerTitle.setVisibility(View.GONE);
			mMainLogoView.setVisibility(View.GONE);
			mSelectTextView.setVisibility(View.VISIBLE);
			mSelectedItemsText.setVisibility(View.VISIBLE);
			setSelectModeTextCount(0, 0);

			setVisibleTabLayout(View.GONE);
			getViewPager().setPagingEnabled(false);
			setVisibleBadgeView(View.GONE);
		}else{
			mTitleView.setBackgroundColor(0xFFFFFFFF);
			mSelectModeClose.setVisibility(View.GONE);
			mExplorerTitle.setVisibility(View.VISIBLE);
			if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity)) { // google one 마이그레이션이 완료 되면 전체화면에 플러스 버튼 안보임
				mExTitleNewFolder.setVisibility(View.GONE);
			}
			mMainLogoView.setVisibility(View.VISIBLE);
			mSelectTextView.setVisibility(View.GONE);
			mSelectedItemsText.setVisibility(View.GONE);

			setVisibleTabLayout(View.VISIBLE);
			getViewPager().setPagingEnabled(true);
			setVisibleBadgeView(View.VISIBLE);
		}
	}

	public void setSelectModeTextCount(int count, int total) {

		Spanned text = UBTitleFragment.makeSelectedItemsHtmlText(count, total);
		// A null result leaves the previous counter text in place.
		if(text != null)
			mSelectedItemsText.setText(text);
	}

	public void setVisibleBadgeView(int state) {

		// Asking for VISIBLE shows the badge only when its text is neither null nor "0"; any other
		// state hides it.
		if(state == View.VISIBLE) {
			String text = (String) mBadgeText.getText();
			if(text == null || text.equals("0")) {
				mBadgeView.setVisibility(View.GONE);
			} else {
				mBadgeView.setVisibility(View.VISIBLE);
			}
		} else
			mBadgeView.setVisibility(View.GONE);
	}

	public void setBadgeCount(int count) {
		
		mBadgeText.setText(String.valueOf(count));
		
		// The text is updated even in select mode but the badge stays hidden: setBadgeCount(3)
		// there stores "3", and setSelectMode(false) later shows the badge with it through
		// setVisibleBadgeView.
		if(mIsSelectMode == false) {
			if(count == 0)
				mBadgeView.setVisibility(View.GONE);
			else
				mBadgeView.setVisibility(View.VISIBLE);
		}
	}

	public void setVisibleTitleLayout(int state) {
		mTitleView.setVisibility(state);
	}
	
	public UBHomeMainViewPager getViewPager(){
		return mViewPager;
	}

	public void sendBroadCastNewFolder() {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
		UBBroadCast.sendBroadcast(mActivity, intent);
	}

	/**
	 * The byte is carried in the extra "ub_select_mode_value"; the select button sends 1.
	 */
	public void sendBroadCastSelectModeChanged(byte value){
		Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		intent.putExtra("ub_select_mode_value", value);
		UBBroadCast.sendBroadcast(mActivity, intent);
	}

	public void setExplorerListEmpty(boolean value) {
		mIsExplorerListEmpty = value;
	}
}
