/*
 * Shows one contact's diary screen: a profile header with call and message buttons above a
 * two-page pager, with the history list at index 0 and the contact graph at index 1, inside a
 * ScrollableLayout that moves the header at half speed and pins the tab strip. onCreate reads the
 * contact extras from the launching intent, builds the title bar, tab buttons and pager adapter,
 * and wires scroll callbacks that find the current page's fragment in the support FragmentManager
 * by pager index. A selection mode is entered from the menu popup and left with back. It hides the
 * title bar and tabs, locks paging and scrolling, and puts the history fragment into check mode.
 * Screen visits and tab changes are reported through UBCombineLogMgr.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.common.scrollableview.CanScrollVerticallyDelegate;
import lg.uplusbox.ContactDiary.common.scrollableview.OnScrollChangedListener;
import lg.uplusbox.ContactDiary.common.scrollableview.ScrollableLayout;
import lg.uplusbox.ContactDiary.diary.adapter.CdHistoryPageAdapter;
import lg.uplusbox.ContactDiary.diary.fragment.CdContactGraphFragment;
import lg.uplusbox.ContactDiary.diary.fragment.CdHistoryFragment;
import lg.uplusbox.ContactDiary.diary.view.CdDatePicker;
import lg.uplusbox.ContactDiary.diary.view.CdDiaryTabButtonLayout;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class CdHistoryScrollTabActivity extends CdDiaryBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CdDatePicker.DateWatcher{
	/**
	 * Key under which onSaveInstanceState stores the ScrollableLayout's vertical offset, read back
	 * in onCreate to restore the position.
	 */
	private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
	LinearLayout mProfileArea, mTitleBarLayout;
	CdCommonTitleBarLayout mTitleBar;
	CdDiaryTabButtonLayout mTabBtnLayer;
	ImageView mProfileImg;
	LinearLayout mCallBtn, mMassageBtn, mContentLayout;
	
	CdHistoryPageAdapter mPageAdapter;
	UBHomeMainViewPager mPager;
	Animation anim = null;
	TranslateAnimation ani;
	private ScrollableLayout mScrollableLayout;
	LinearLayout tabs;
	
	/**
	 * True while the history page is in selection mode; onBackPressed checks it to choose between
	 * leaving that mode and closing the activity.
	 */
	boolean mIsSelectMode = false;
	/**
	 * Contact identity taken from the launching intent in onCreate and passed to the page adapter;
	 * mPhoneNum also feeds the photo lookup and the call and message buttons.
	 */
	String mName="", mDpName="", mPhoneNum="", mDate="";
	/**
	 * Set in onCreate so the first onStart after creation skips the history-tab log, because the
	 * posted onPageSelected(0) already sends it; onStart clears it so later restarts log the tab
	 * again.
	 */
	private boolean mSkipCombineLog = false;
	/**
	 * elapsedRealtime of the last accepted call or message tap; both buttons share it, so a tap on
	 * either blocks the other for one second.
	 */
	private long mLastClickTime = 0L;
	CdDatePicker mDatePickerPopup;

    /**
     * Sends the view log, then a source log chosen by the "from" extra, then a log for whichever
     * tab is current.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW);
    	String from = getIntent().getStringExtra("from");
    	if (from != null && from.equals("com.lgu.ucontact")) {
    	UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HOME_FROM_UCONTACT);
    	} else {
    	UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_FROM_UBOX);
    	}
    	// Example: on the first start after onCreate the pager is on page 0 and the flag is true,
    	// so no tab log is sent here and the flag is cleared; a later onStart on page 0 sends it.
    	if(mPager.getCurrentItem() == 0){
    		if(!mSkipCombineLog) {
    			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_HISTORY_TAB);
    		}
    		mSkipCombineLog = false;
    	} else {
    		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_GRAPH_TAB);
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSkipCombineLog = true;
		setContentView(R.layout.cd_history_tab_scroll_layout);
		
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		UBFontUtils.setGlobalFont(this, mContentLayout);
		
		if(getIntent() != null){
			mName = getIntent().getStringExtra("name");
			mDpName = getIntent().getStringExtra("dpName");
			mPhoneNum = getIntent().getStringExtra("number");
			mDate = getIntent().getStringExtra("date");
		}

		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_BRIGHT);
		mTitleBar.setTitle(mDpName);
		mTitleBar.setMenuBtnEnable(View.VISIBLE);
		mTitleBar.setMenuBtnClickListener(this);	
		mTitleBar.setBackBtnClickListener(this);

		
		mTabBtnLayer = new CdDiaryTabButtonLayout(this);
		mTabBtnLayer.setLeftImageResource(R.drawable.cd_tab_history_selecor);
		mTabBtnLayer.setRightImageResource(R.drawable.cd_tab_intimacy_selecor);
		mTabBtnLayer.setLeftClickListener(this);
		mTabBtnLayer.setRightClickListener(this);
		
		mTitleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
		mTitleBarLayout.setBackgroundColor(0xff61d5d0);
		
		mProfileArea = (LinearLayout) findViewById(R.id.profile_area);
		
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        mPager = (UBHomeMainViewPager) findViewById(R.id.pager);
        mPageAdapter = new CdHistoryPageAdapter(getSupportFragmentManager(), mName, mDpName, mPhoneNum, mDate);
        mPager.setAdapter(mPageAdapter);
        mPager.addOnPageChangeListener(this);
        
        mProfileImg = (ImageView) findViewById(R.id.profile_photo);
        // Decoding the contact photo may throw OutOfMemoryError; it is caught, and the default
        // photo is shown just as when no photo exists.
        Bitmap UserPhoto = null;
        try{
        	UserPhoto = CdUtils.getContactPhoto(this, mPhoneNum);
        } catch(OutOfMemoryError e){
        	e.printStackTrace();
        }

        if(UserPhoto != null){
        	mProfileImg.setImageBitmap(CdUtils.getCircleBitmap(UserPhoto));
        } else {
        	mProfileImg.setImageResource(CdUtils.getDeafultPhotoResId());
        }
		
        mCallBtn = (LinearLayout) findViewById(R.id.call_btn);
        mMassageBtn = (LinearLayout) findViewById(R.id.message_btn);
        mDatePickerPopup = (CdDatePicker) findViewById(R.id.date_picker_popup);
        mDatePickerPopup.init(this, this);
        
		mCallBtn.setOnClickListener(this);
		mMassageBtn.setOnClickListener(this);

        // Posted so it runs after the pager is laid out; onPageSelected(0) is called explicitly so
        // the history page gets its progress height and selected state, and the tab log is sent.
        mPager.post(new Runnable() {
			public void run() {
				mPager.setCurrentItem(0);
				onPageSelected(0);
			}
		});

        final LinearLayout header = (LinearLayout) findViewById(R.id.history_header);
        tabs = (LinearLayout) findViewById(R.id.history_tabs);
        
        // Tells the ScrollableLayout whether the inner content can still scroll. With the vertical
        // scrollbar enabled, paging is switched back on, page 0 defers to the history fragment,
        // and other pages answer false. With it disabled the answer is always true.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
            	if(mScrollableLayout.isVerticalScrollBarEnabled())
            	{
            		if (!mPager.getPagingEnabled())
            			mPager.setPagingEnabled(true);
            		
            		if (mPager != null && mPager.getCurrentItem() == 0) {
            			FragmentManager fragManager = getSupportFragmentManager();
            			
            			// The fragment is looked up by pager position in the manager's fragment
            			// list, so that list's order is expected to match the page order.
            			CdHistoryFragment f = (CdHistoryFragment)fragManager.getFragments().get(
            					mPager.getCurrentItem());
            			if (f != null) {
            				return f.canScrollVertically(direction);
            			}
            		}
            		return false;
            	}
            	return true;
            }
          });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Sticky tabs
                float tabsTranslationY;
                // Example: maxY 300 and y 350 give a tab offset of 50, which keeps the tabs pinned
                // while content scrolls past; any y below maxY leaves them in place.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                tabs.setTranslationY(tabsTranslationY);

                // Parallax header
                header.setTranslationY(y / 2);
                
                // After each scroll the current page's progress layout is resized to the pager's
                // visible height, which changes as the header scrolls in and out.
                if (mPager != null) {
                	FragmentManager fragManager = getSupportFragmentManager();
                	if(mPager.getCurrentItem() == 0){
                		CdHistoryFragment f = (CdHistoryFragment)fragManager.getFragments().get(
                				mPager.getCurrentItem());
                		if (f != null) {
                			f.setProgressLayoutHeight(getPagerHeight());
                		} 
                	} else {
                		CdContactGraphFragment f = (CdContactGraphFragment)fragManager.getFragments().get(
                				mPager.getCurrentItem());
                		if (f != null) {
                			f.setProgressLayoutHeight(getPagerHeight());
                		} 
                	}
                	

                }
            }
        });
        
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // Posted so scrollTo runs after layout, when the ScrollableLayout knows its scroll
            // range.
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		 outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Uses the boolean overload to enable or disable the menu button. This is separate from the
	 * visibility overload used in onCreate and onPageSelected.
	 */
	public void completeSetList(boolean isComplete) {
		if (isComplete) {
			mTitleBar.setMenuBtnEnable(true);
		} else {
			mTitleBar.setMenuBtnEnable(false);
		}
	}

	public void dataPickerPopupShow(String startDate, String endDate) {
		if (mDatePickerPopup != null) {
			// Clears the previous picker state before showing the given range; the chosen date
			// comes back through onDateChanged.
			mDatePickerPopup.reset();
			mDatePickerPopup.showDisplayPopup(startDate, endDate);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open date picker, then leaves selection mode, and only then closes
		// the screen.
		if (mDatePickerPopup != null && mDatePickerPopup.getVisibility() == View.VISIBLE) {
			mDatePickerPopup.hideDispPopup();
		} else {
			if (mIsSelectMode)
			{
				tabs.setVisibility(View.VISIBLE);
				mTitleBarLayout.setVisibility(View.VISIBLE);
		   		
				// Restores the pager's top margin of common_97px, which the menu's selection mode
				// had set to zero.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		   		params.topMargin = getResources().getDimensionPixelSize(R.dimen.common_97px);
				mPager.setLayoutParams(params);
				mIsSelectMode = false;
				
				mPager.setPagingEnabled(true);
				
				if (mPager != null && mPager.getCurrentItem() == 0) {
					FragmentManager fragManager = getSupportFragmentManager();
					CdHistoryFragment f = (CdHistoryFragment)fragManager.getFragments().get(mPager.getCurrentItem());
					if (f != null) {
						f.setmCheckModeChangeView(false);
					}
					
				}
				
				// Posted so scrolling is re-enabled and reset after the restored layout params
				// take effect.
				mScrollableLayout.post(new Runnable() {
					@Override
					public void run() {
						mScrollableLayout.setScrollEnable(true);
						mScrollableLayout.resetScroll();
					}
				});
			}
			
			else {
				if (mPager != null) {
					FragmentManager fragManager = getSupportFragmentManager();
					// Index 1 is the graph page; its callbacks are removed before network work is
					// cancelled and the activity finishes.
					CdContactGraphFragment graphf = (CdContactGraphFragment)fragManager.getFragments().get(1);
					if (graphf != null) {
						graphf.removeCallbacks();
					}
				}
				
				removeNetworkAll();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.menu_button :
			showMenuPopupShow(v);
			break;
		case R.id.tab_left : 
			mPager.setCurrentItem(0);
			mTabBtnLayer.setLeftSelected();
			break;
		case R.id.tab_right : 
			mTabBtnLayer.setRightSelected();
			mPager.setCurrentItem(1);
			break;
		case R.id.call_btn:	// 전화걸기....
			// Example: a tap accepted at 5000 ms blocks taps until 6000 ms, so a tap at 5600 is
			// ignored and one at 6000 goes through.
			if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 1000) {
				mLastClickTime = SystemClock.elapsedRealtime();
				
				if(!"".equals(mPhoneNum)){
					// Dashes are stripped before the number goes into the tel: URI.
					String telnum = "tel:"+mPhoneNum.replaceAll("-", "");
					Intent intent =new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(telnum));
					
					// ACTION_CALL starts only when CALL_PHONE is already granted; otherwise the
					// tap does nothing, though it still resets the debounce time.
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
							== PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
						UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_ACTION_CALL);
					}
				}
			}
			break;
		case R.id.message_btn:	// 메시지 보내기...
			if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 1000) {
				mLastClickTime = SystemClock.elapsedRealtime();
				
				if(!"".equals(mPhoneNum)){
					String smsnum = "sms:"+mPhoneNum.replaceAll("-", "");
					// ACTION_VIEW on an sms: URI hands the number to a messaging app without
					// needing a permission check.
					Intent intent =new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(smsnum));
					startActivity(intent);
					UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_ACTION_MSG);
				}
			}
			break;
		}
	}
	
	private void showMenuPopupShow(View v) {
		popupWindowMore().showAsDropDown(v);
		
	}
	
	/**
	 * Builds a new popup on every menu tap, holding a single delete item at position 0.
	 */
	private PopupWindow popupWindowMore() {
		
		final PopupWindow  popupWindow = new PopupWindow(this);
		
		ArrayList<String> menuList = new ArrayList<String>();
	
		menuList.add(getString(R.string.cd_history_delete_title));
		
		ArrayAdapter<String> adapterList = new ArrayAdapter<String>(this, R.layout.cd_popupmenu_list_item, menuList);
		
		ListView listView = new ListView(this);
		listView.setAdapter(adapterList);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				// Enters selection mode: hides the bars, removes the pager's top margin, scrolls
				// the header away, then locks scrolling and paging.
				case 0: //선택삭제
					mTitleBarLayout.setVisibility(View.GONE);
					tabs.setVisibility(View.GONE);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					params.topMargin = 0;
					mPager.setLayoutParams(params);
					mScrollableLayout.post(new Runnable() {
						@Override
						public void run() {
							// The scroll to common_327px happens before scrolling is disabled, so
							// the layout is locked with the header out of view.
							mScrollableLayout.scrollTo(0, getResources().getDimensionPixelSize(R.dimen.common_327px));
							mScrollableLayout.setScrollEnable(false);
						}
					});

					mPager.setPagingEnabled(false);

					if (mPager != null && mPager.getCurrentItem() == 0) {
						FragmentManager fragManager = getSupportFragmentManager();
						CdHistoryFragment f = (CdHistoryFragment)fragManager.getFragments().get(mPager.getCurrentItem());
						if (f != null) {
							f.setmCheckModeChangeView(true);
						}
					}

					mIsSelectMode = true;
					
					break;

				default:
					;
				}
				// The popup is dismissed after any item tap, including positions that do nothing.
				popupWindow.dismiss();
			}
		});
		
		// A focusable popup with a background drawable closes on an outside touch or on back.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_250px));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_btn_more_popup));
		listView.setDivider(ContextCompat.getDrawable(this, R.drawable.cd_list_divider));

		popupWindow.setContentView(listView);
		
		return popupWindow;
    }
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Asks the pager's parent not to intercept touches while a page is moving, so the parent
		// does not take over the swipe.
		mPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		
	 	FragmentManager fragManager = getSupportFragmentManager();
		// 0 : history tab, 1 : graph tab
        if(position == 0){
			// The menu's only action works on the history list, so the menu button is shown on
			// page 0 and hidden on page 1.
			mTitleBar.setMenuBtnEnable(View.VISIBLE);
			mTabBtnLayer.setLeftSelected();
			CdHistoryFragment historyf = (CdHistoryFragment)fragManager.getFragments().get(position);
			if (historyf != null) {
				historyf.setProgressLayoutHeight(getPagerHeight());
				historyf.setSelectHistoryFragmentState();
			}
			 UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_HISTORY_TAB);
		} else if(position == 1){
			mTitleBar.setMenuBtnEnable(View.GONE);
			mTabBtnLayer.setRightSelected();
			CdContactGraphFragment graphf = (CdContactGraphFragment)fragManager.getFragments().get(position);
			if (graphf != null) 
			{
				graphf.setProgressLayoutHeight(getPagerHeight());
				graphf.setSelectGraohFragmentState();
			}
			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HISTORY_VIEW_GRAPH_TAB);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onDateChanged(String selectDate) {
		// A new date is only passed on while the history page is current; on the graph page it is
		// dropped.
		if (mPager != null && mPager.getCurrentItem() == 0) {
			FragmentManager fragManager = getSupportFragmentManager();
			CdHistoryFragment f = (CdHistoryFragment)fragManager.getFragments().get(mPager.getCurrentItem());
			if (f != null) {
				f.setChangeDate(selectDate);
			}
		}
	}
	
	/**
	 * Height of the pager's on-screen visible part in window coordinates; for example, top 400 and
	 * bottom 1600 give 1200, which shrinks as the header scrolls away.
	 */
	public int getPagerHeight() {
		Rect mRect = new Rect();
		mPager.getGlobalVisibleRect(mRect);
		
		return mRect.bottom - mRect.top;
	}

	/**
	 * Empty handler: a click that reaches it is consumed with no effect.
	 */
	public void eatClick(View view) {
		/* eat, 동작하지 않음. */
	}
}
