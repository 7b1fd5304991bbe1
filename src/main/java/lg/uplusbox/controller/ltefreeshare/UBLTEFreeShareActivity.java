/*
 * Runs a two-page pager of phone and cloud galleries, with a tab header, a one-time coach mark and
 * a title that shows a selection count. Each page's fragment registers a listener in a slot
 * indexed by tab order. The activity then calls onSelected, onDeSeleted, onTabClick, onFlicking
 * and onBackPressed on those listeners. While needPopupCheck is true, a page change is first
 * passed to the current tab's onFlicking. returnFlickingSetCurrentItem then applies or cancels the
 * flick, and returnTabClickSetCurrentItem moves the pager with that check turned off. When the
 * selected page's listener is not registered yet, a handler message is re-posted until it is, and
 * then its onSelected runs.
 */
package lg.uplusbox.controller.ltefreeshare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBLTEFreeShareActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int REQUEST_CODE_LTE_FREE_SHARE = 0;

	/**
	 * Message code whose handler keeps re-posting it until the current tab's listener exists.
	 */
	private final int HANDLE_MSG_FRAGMENT_SELECTED = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	private ImageButton mBtnGnb;

	private UBHomeMainViewPager mViewPager;

	private FrameLayout mCoachMark;

	/**
	 * Indexed by tab order (0 phone, 1 cloud) and filled in onCreate; the selection loops walk the
	 * whole array, so every slot must be set before a page event.
	 */
	public TextView mFreeShareTab[] = new TextView[UBLTEFreeShareFragmentAdapter.TAB_ORDER_MAX];
	public ImageView mFreeShareFocus[] = new ImageView[UBLTEFreeShareFragmentAdapter.TAB_ORDER_MAX];


	/**
	 * Stays -1 until onCreate sets it to the phone tab. It indexes the listener array directly, so
	 * it must lie in 0..TAB_ORDER_MAX-1 before any page or click event.
	 */
	public int mCurrentSelectedTab = -1;
	public int mPrevSelectedTab = -1;
	private UBLTEFreeShareFragmentAdapter mFragmentAdapter;
	/**
	 * Built with this activity as callback, so queued messages arrive in handleMessage on the
	 * thread that created the activity.
	 */
	private Handler mHandler = new Handler(this);

	/**
	 * Callbacks the activity makes into the fragment of each tab.
	 */
	public interface UBLTEFreeShareActivityListener {

		public void onTabClick();

		public void onSelected();

		public void onDeSeleted();

		public void onBackPressed();

		/**
		 * Receives the target page while mCurrentSelectedTab still holds the page being left.
		 */
		void onFlicking(int position);
	}

	/**
	 * One slot per tab order; each stays null until setOnUBLTEFreeShareActivityListener fills it.
	 */
	public UBLTEFreeShareActivityListener mUBLTEFreeShareActivityListener[] = new UBLTEFreeShareActivityListener[UBLTEFreeShareFragmentAdapter.TAB_ORDER_MAX];

	private TextView mTitleText;
	private TextView mTitleCount;

	/**
	 * When true, onPageSelected defers to the current tab's onFlicking. When false, the next
	 * selection is applied directly, and that branch sets it back to true.
	 */
	boolean needPopupCheck = true;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ub_lte_free_share_activity);

		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.drawer_layout));

		mFragmentAdapter = new UBLTEFreeShareFragmentAdapter(this, getSupportFragmentManager());

		mViewPager = (UBHomeMainViewPager) findViewById(R.id.view_pager);

		mViewPager.setAdapter(mFragmentAdapter);

		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// between them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				UBLog.d(null, "onPageScrollStateChanged() state: " + state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				UBLog.d(null, "onPageSelected() pos: " + pos);
				// the current tab's listener decides first whether the page may change
				if(needPopupCheck && mUBLTEFreeShareActivityListener[mCurrentSelectedTab] != null){
					mUBLTEFreeShareActivityListener[mCurrentSelectedTab].onFlicking(pos);
				} else {
					// Re-arming the check means the next user flick is passed to onFlicking again.
					needPopupCheck = true;
					mCurrentSelectedTab = pos;
					if (mFragmentAdapter != null) {
						if (mUBLTEFreeShareActivityListener[pos] != null) {
							mUBLTEFreeShareActivityListener[pos].onSelected();
						} else {
							// Drops any queued retry first, so this call leaves a single pending
							// message.
							mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
							mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
						}
						// Highlights only the chosen tab and tells each other registered listener
						// that it lost the selection.
						for (int i = 0; i < mFreeShareTab.length; i++) {
							if (pos == i) {
								mFreeShareTab[i].setSelected(true);
								mFreeShareFocus[i].setVisibility(View.VISIBLE);
							} else {
								mFreeShareTab[i].setSelected(false);
								mFreeShareFocus[i].setVisibility(View.INVISIBLE);
								if (mUBLTEFreeShareActivityListener[i] != null) {
									mUBLTEFreeShareActivityListener[i].onDeSeleted();
								}
							}
						}
					}
				}
			}
		});

		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.pager_content_frame);

		mBtnGnb = (ImageButton) findViewById(R.id.ub_lte_free_share_btn_gnb);
		mBtnGnb.setOnClickListener(this);

		mTitleText = (TextView) findViewById(R.id.ub_lte_free_share_title_text);
		mTitleText.setText(R.string.lte_free_share_select_title);

		mTitleCount = (TextView) findViewById(R.id.ub_lte_free_share_count);

		// coach mark
		mCoachMark = (FrameLayout) findViewById(R.id.lte_free_coachmark);

		// The coach mark shows until the preference is set; tapping it or pressing Back sets the
		// preference.
		if (UBPrefPhoneShared.getLTEFreeCoachMark(mContext)) {
			mCoachMark.setVisibility(View.GONE);
			mCoachMark.setOnClickListener(null);

			setStatusBarColor(true);
		} else {
			mCoachMark.setVisibility(View.VISIBLE);
			mCoachMark.setOnClickListener(this);

			setStatusBarColor(false);
		}

		mFreeShareTab[UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE] = (TextView) findViewById(R.id.lte_free_share_phone);
		mFreeShareTab[UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE].setOnClickListener(this);
		mFreeShareFocus[UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE] = (ImageView) findViewById(R.id.lte_free_share_phone_menu_foucs);
		mFreeShareFocus[UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE].setVisibility(View.VISIBLE);

		mFreeShareTab[UBLTEFreeShareFragmentAdapter.TAB_ORDER_CLOUD] = (TextView) findViewById(R.id.lte_free_share_cloud);
		mFreeShareTab[UBLTEFreeShareFragmentAdapter.TAB_ORDER_CLOUD].setOnClickListener(this);
		mFreeShareFocus[UBLTEFreeShareFragmentAdapter.TAB_ORDER_CLOUD] = (ImageView) findViewById(R.id.lte_free_share_cloud_menu_foucs);
		mFreeShareFocus[UBLTEFreeShareFragmentAdapter.TAB_ORDER_CLOUD].setVisibility(View.INVISIBLE);


		// Set before the pager moves, so any onPageSelected that follows indexes slot 0 rather
		// than -1.
		mCurrentSelectedTab = UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE;
		mViewPager.setCurrentItem(UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE);
		mFreeShareTab[mCurrentSelectedTab].setSelected(true);

		// The first onSelected goes through the handler because the phone fragment may not have
		// registered its listener yet.
		mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);

		// When this flag is set, the cloud tab header is hidden; the phone tab click then does
		// nothing.
		if (UBUtils.mUboxFadeOut) {
			findViewById(R.id.cloud_tab_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first dismisses the coach mark and records that it was seen. Otherwise it is
		// delegated to the current tab's listener, which can call superOnBackPressed for the
		// default behaviour.
		if (mCoachMark != null && mCoachMark.getVisibility() == View.VISIBLE) {
			UBPrefPhoneShared.setLTEFreeCoachMark(mContext, true);
			mCoachMark.setVisibility(View.GONE);
			setStatusBarColor(true);
		} else {
			if (0 <= mCurrentSelectedTab && mCurrentSelectedTab < UBLTEFreeShareFragmentAdapter.TAB_ORDER_MAX) {
				mUBLTEFreeShareActivityListener[mCurrentSelectedTab].onBackPressed();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ub_lte_free_share_btn_gnb:
			finish();
			break;
		case R.id.lte_free_share_phone:
			if (UBUtils.mUboxFadeOut) {
			} else {
				// Clicking another tab does not switch pages here; the current tab's listener
				// decides through onTabClick.
				if (mCurrentSelectedTab != UBLTEFreeShareFragmentAdapter.TAB_ORDER_PHONE)
					mUBLTEFreeShareActivityListener[mCurrentSelectedTab].onTabClick();
			}
			break;
		case R.id.lte_free_share_cloud:
			// Same as the phone tab: the tab being left handles the click.
			if (mCurrentSelectedTab != UBLTEFreeShareFragmentAdapter.TAB_ORDER_CLOUD)
				mUBLTEFreeShareActivityListener[mCurrentSelectedTab].onTabClick();

			break;
		case R.id.lte_free_coachmark:
			UBPrefPhoneShared.setLTEFreeCoachMark(mContext, true);
			mCoachMark.setVisibility(View.GONE);
			setStatusBarColor(true);
			break;
		}

	}

	/**
	 * Handler.Callback Override method
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == HANDLE_MSG_FRAGMENT_SELECTED) {
			// keep retrying until the selected tab's fragment has registered its listener
			if (mUBLTEFreeShareActivityListener[mCurrentSelectedTab] != null) {
				mUBLTEFreeShareActivityListener[mCurrentSelectedTab].onSelected();
			} else {
				mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
			}
		}
		// Returning true marks every message as handled.
		return true;
	}

	public void returnTabClickSetCurrentItem(int taborder) {
		// Clearing the check makes the onPageSelected fired by setCurrentItem skip onFlicking and
		// apply the change at once.
		needPopupCheck = false;
		if (mViewPager != null) {
			mViewPager.setCurrentItem(taborder);
		}
	}
	
	public void returnFlickingSetCurrentItem(int taborder) {
		// A non-negative tab order accepts the flick and repeats the apply branch of
		// onPageSelected for that page.
		if (taborder >= 0) {
			needPopupCheck = true;
			mCurrentSelectedTab = taborder;
			
			if (mFragmentAdapter != null) {
				if (mUBLTEFreeShareActivityListener[taborder] != null) {
					mUBLTEFreeShareActivityListener[taborder].onSelected();
				} else {
					mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
					mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
				}
				for (int i = 0; i < mFreeShareTab.length; i++) {
					if (taborder == i) {
						mFreeShareTab[i].setSelected(true);
						mFreeShareFocus[i].setVisibility(View.VISIBLE);
					} else {
						mFreeShareTab[i].setSelected(false);
						mFreeShareFocus[i].setVisibility(View.INVISIBLE);
						if (mUBLTEFreeShareActivityListener[i] != null) {
							mUBLTEFreeShareActivityListener[i].onDeSeleted();
						}
					}
				}
			}
		} else {
			// a negative tab order cancels the flick and returns to the current tab
			needPopupCheck = false;
			// Returning with needPopupCheck false stops the check from running again. Example:
			// flick from 0 to 1, the listener passes -1, the pager animates back to 0, and
			// onPageSelected(0) applies tab 0 directly.
			mViewPager.setCurrentItem(mCurrentSelectedTab, true);
		}
	}

	public void setOnUBLTEFreeShareActivityListener(UBLTEFreeShareActivityListener ubFreeShareActivityListener, int taborder) {
		try {
			// Only the upper bound is checked; a negative taborder throws inside the try and is
			// only printed.
			if ( taborder < UBLTEFreeShareFragmentAdapter.TAB_ORDER_MAX)
				mUBLTEFreeShareActivityListener[taborder] = ubFreeShareActivityListener;
			else {
				UBLog.e(null, "out of range.. taborder:" + taborder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives listeners the default back handling, since this activity overrides onBackPressed to
	 * delegate to them.
	 */
	public void superOnBackPressed()
	{
		super.onBackPressed();
	}
	
	public void setSelcetedCount(int count)
	{
		try {
			// A count of 0 shows the plain title and clears the count; a count of 3 shows the
			// count title and "3".
			if ( count == 0)
			{
				mTitleText.setText(R.string.lte_free_share_select_title);
				mTitleCount.setText("");
			}
			else
			{
				mTitleText.setText(R.string.lte_free_share_select_title_count);
				mTitleCount.setText(String.valueOf(count));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
