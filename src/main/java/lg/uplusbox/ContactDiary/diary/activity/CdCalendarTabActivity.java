/*
 * Hosts a two-page swipeable screen, with a calendar page at index 0 and a contact-log page at
 * index 1. It keeps a title bar and a pair of tab buttons in step with the pager: the calendar
 * page shows the upload button, and the contact-log page shows the search and menu buttons
 * instead. Title-bar actions are passed to the current page's fragment, which is found by index in
 * the fragment manager's list, so that list's order is taken to match the page order. A broadcast
 * receiver, registered in onCreate and unregistered only when the activity finishes, refreshes the
 * pages after uploads or deletions and re-enables the upload button. A delete (edit) mode on the
 * contact-log page hides the tab area and locks paging, and Back leaves that mode before it closes
 * the screen.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.autoupload.CdDiaryUploadService;
import lg.uplusbox.ContactDiary.diary.adapter.CdCalendarPageAdapter;
import lg.uplusbox.ContactDiary.diary.fragment.CdCalendarFragment;
import lg.uplusbox.ContactDiary.diary.fragment.CdContactLogFragment;
import lg.uplusbox.ContactDiary.diary.view.CdDiaryTabButtonLayout;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Acts as the click, long-click and page-change listener for its own title bar, tab buttons and
 * pager, so every handler here dispatches on view id or page position.
 */
public class CdCalendarTabActivity extends CdDiaryBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnLongClickListener {

    private CdCommonTitleBarLayout mTitleBar;
    private CdDiaryTabButtonLayout mTabBtnLayer;

    private UBHomeMainViewPager mPager;
    private FragmentStatePagerAdapter mPageAdapter;

    /**
     * Stays -1 until the first window-focus change measures the visible frame; adjustScreenHeight
     * does nothing while this is not positive.
     */
    private int mScreenHeight = -1;
    private FragmentManager mFragmentManager;
    /**
     * True only while the contact-log page is in delete mode; onBackPressed reads it to decide
     * between leaving that mode and finishing.
     */
    private boolean mIsEditMode;

    private BroadcastReceiver mBrodcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Every one of these three actions refreshes the calendar page, but the contact-log
            // page is refreshed only for upload completion and history deletion, not for
            // contact-log deletion.
            if(action.equals("INTENT_ACTION_DIARY_UPLOAD_COMPLETED")
                    ||action.equals("INTENT_ACTION_DIARY_CONTACT_LOG_DELETED")
                    ||action.equals("INTENT_ACTION_DIARY_HISTORY_DELETED")) {
                List<Fragment> fragmentList = mFragmentManager.getFragments();
                // Takes the first entry of the fragment manager's list to be the calendar page;
                // the second entry below is taken to be the contact-log page.
                CdCalendarFragment fragment = (CdCalendarFragment)fragmentList.get(0);
                if(fragment != null) fragment.setRefresh();


                if(action.equals("INTENT_ACTION_DIARY_UPLOAD_COMPLETED")
                        ||action.equals("INTENT_ACTION_DIARY_HISTORY_DELETED")) {

                    CdContactLogFragment fragment2 = (CdContactLogFragment)fragmentList.get(1);
                    if(fragment2 != null) fragment2.setRefresh();

                }


            }

            // Handled apart from the refresh actions; it only turns the upload button back on
            // after onCreate disabled it for a running upload.
            if(action.equals("INTENT_ACTION_DIARY_UPLOAD_ENABLE")){
                mTitleBar.setUploadBtnEnable(true);
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_calendar_tab_layout);

        // All title-bar and tab buttons report to this activity, and onClick tells them apart by
        // view id.
        mTitleBar = new CdCommonTitleBarLayout(this);
        mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
        mTitleBar.setTitle(getString(R.string.cd_calendar_tab_activity_title));
        mTitleBar.setUploadBtnClickListener(this);
        mTitleBar.setUploadBtnLongClickListener(this);
        mTitleBar.setBackBtnClickListener(this);
        mTitleBar.setSearchBtnClickListener(this);
        mTitleBar.setMenuBtnClickListener(this);

        mTabBtnLayer = new CdDiaryTabButtonLayout(this);
        mTabBtnLayer.setLeftImageResource(R.drawable.cd_tab_calendar_selecor);
        mTabBtnLayer.setRightImageResource(R.drawable.cd_tab_record_selecor);
        mTabBtnLayer.setLeftClickListener(this);
        mTabBtnLayer.setRightClickListener(this);


        mPager = (UBHomeMainViewPager)findViewById(R.id.pager);
        mFragmentManager = getSupportFragmentManager();

		mPageAdapter = new CdCalendarPageAdapter(mFragmentManager);
		
		mPager.setAdapter(mPageAdapter);
		mPager.addOnPageChangeListener(this);
		// The tab and title-bar state set just below matches what onPageSelected sets for page 0,
		// so the first screen looks the same as after swiping back to it.
		mPager.setCurrentItem(0);

        mTabBtnLayer.setLeftSelected();

        mTitleBar.setUploadBtnEnable(View.VISIBLE);

        // The static running flags of the upload activity and the upload service are both checked;
        // while either is set the button stays disabled until the upload-enable broadcast arrives.
        if(CdDiaryUploadActivity.isUploadRunning || CdDiaryUploadService.isUploadRunning) mTitleBar.setUploadBtnEnable(false);

        mTitleBar.setSearchBtnEnable(View.GONE);
        mTitleBar.setMenuBtnEnable(View.GONE);

        mIsEditMode = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("INTENT_ACTION_DIARY_UPLOAD_COMPLETED");
        filter.addAction("INTENT_ACTION_DIARY_CONTACT_LOG_DELETED");
        filter.addAction("INTENT_ACTION_DIARY_HISTORY_DELETED");
        filter.addAction("INTENT_ACTION_DIARY_UPLOAD_ENABLE");

        // Pairs with the unregister in onPause, which only runs when the activity is finishing, so
        // the receiver keeps listening while the screen is in the background.
        registerReceiver(mBrodcastReceiver, filter);

	}

    @Override
    protected void onStart() {
        super.onStart();
        // Each start logs a home visit, then optionally the caller and then the tab currently
        // shown.
        UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HOME);
        String from = getIntent().getStringExtra("from");
        // Only two caller values add an extra log entry: this app's home activity and one other
        // caller identifier; any other value, or no extra, adds nothing.
        if(from != null){
            if(from.equals(UBHomeMainActivity.class.getName()))UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HOME_FROM_UBOX); //home
            else if(from.equals("com.lgu.ucontact"))UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_HOME_FROM_UCONTACT);
        }
        if(mPager.getCurrentItem() == 0){
            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_CALENDAR_TAB);
        }else{
            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_TAB);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode; a second press calls the base class's removeNetworkAll
        // and then closes the screen.
        if(mIsEditMode) {
            setEditMode(false);
        } else {
            removeNetworkAll();
            finish();
        }
    }

	@Override
    protected void onPause() {
        super.onPause();
        // The receiver is released only on a finishing pause, since it must stay registered across
        // ordinary pauses.
        if(isFinishing())unregisterReceiver(mBrodcastReceiver);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
        case R.id.back_button: onBackPressed(); break;
        case R.id.search_button: searchContactLog();break;
        case R.id.upload_button: uploadDiary(); break;
        case R.id.menu_button:
            showMenuPopupShow(v);
            break;

        // Moving the pager here also triggers onPageSelected, which sets the same tab selection
        // again along with the title-bar buttons.
        case R.id.tab_left:
            mPager.setCurrentItem(0);
            mTabBtnLayer.setLeftSelected();
            break;
        case R.id.tab_right:
            mTabBtnLayer.setRightSelected();
            mPager.setCurrentItem(1);
            break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
        if(position == 0){
            mTabBtnLayer.setLeftSelected();
            mTitleBar.setUploadBtnEnable(View.VISIBLE);
            mTitleBar.setSearchBtnEnable(View.GONE);
            mTitleBar.setMenuBtnEnable(View.GONE);
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            // The fragment is fetched by the page position, relying on the manager's list order;
            // each selection then tells the fragment it is now showing.
            final CdCalendarFragment fragment = (CdCalendarFragment)fragmentList.get(position);
            fragment.onFragmentSelected();
        }else if(position == 1){
            mTabBtnLayer.setRightSelected();
            mTitleBar.setSearchBtnEnable(View.VISIBLE);
            mTitleBar.setMenuBtnEnable(View.VISIBLE);
            // Upload is hidden on the contact-log page because uploadDiary only acts on page 0.
            mTitleBar.setUploadBtnEnable(View.GONE);

            List<Fragment> fragmentList = mFragmentManager.getFragments();
            final CdContactLogFragment fragment = (CdContactLogFragment)fragmentList.get(position);
            fragment.onFragmentSelected();

        }

    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

    private void showMenuPopupShow(View v) {
        popupWindowMore().showAsDropDown(v);
    }


    /**
     * Builds a new popup on every menu tap, holding a single delete entry at list position 0.
     */
    private PopupWindow popupWindowMore() {
        final PopupWindow popupWindow = new PopupWindow(this);

        final ArrayList<String> menuList = new ArrayList<String>();
        menuList.add(getString(R.string.menu_string_contact_log_delete));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cd_popupmenu_list_item, menuList);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                case 0:
                    // Delete mode is entered only from the contact-log page; the popup is
                    // dismissed in both cases.
                    if(mPager.getCurrentItem() == 1){
                        setEditMode(true);


                    }

                    popupWindow.dismiss();
                    break;
                default:
                    popupWindow.dismiss();
                    break;
                }
            }
        });
        // Focusable so the popup takes key input such as Back while it is shown.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_250px));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_btn_more_popup));

        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.cd_list_divider));

        popupWindow.setContentView(listView);
        return popupWindow;
    }

    /**
     * Only acts on page 1. Entering needs at least one list item: with 0 items nothing changes and
     * mIsEditMode stays false. Leaving always restores the tab area, paging and normal list mode.
     */
    public void setEditMode(boolean isEnable){
        if(mPager.getCurrentItem() == 1) {
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            CdContactLogFragment fragment = (CdContactLogFragment) fragmentList.get(mPager.getCurrentItem());
            if (fragment != null) {


                if(isEnable) {
                    if(fragment.getItemCount() > 0) {
                        findViewById(R.id.title_tab_area).setVisibility(View.GONE);
                        // Paging is locked so the user cannot swipe to the calendar page in the
                        // middle of a delete selection.
                        mPager.setPagingEnabled(false);
                        fragment.setDeleteMode(true);
                        mIsEditMode = true;
                    }
                }else{
                    findViewById(R.id.title_tab_area).setVisibility(View.VISIBLE);
                    mPager.setPagingEnabled(true);
                    fragment.setDeleteMode(false);
                    mIsEditMode = false;
                }
            }
        }

    }

    /**
     * Search is passed to the contact-log fragment only when page 1 is showing.
     */
    private void searchContactLog(){
        if(mPager.getCurrentItem() == 1) {
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            CdContactLogFragment fragment = (CdContactLogFragment) fragmentList.get(mPager.getCurrentItem());
            if (fragment != null) {
                fragment.searchContactLog();
            }
        }
    }

    /**
     * Upload is passed to the calendar fragment only when page 0 is showing.
     */
    private void uploadDiary(){
        if(mPager.getCurrentItem() == 0){
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            CdCalendarFragment fragment = (CdCalendarFragment)fragmentList.get(mPager.getCurrentItem());
            if(fragment != null) {
                fragment.uploadDiary();
            }

        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long-pressing the upload button opens the options menu only when the hidden-menu build
        // flag is 1; otherwise the long press is not consumed.
        if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
            switch (view.getId()) {
                case R.id.upload_button:
                    openOptionsMenu();
                    return true;

                default:
                    return false;
            }
        }else {
            return false;
        }
    }

    /**
     * The single hidden menu item uses group 0 and id Menu.FIRST, and onOptionsItemSelected checks
     * both.
     */
    private final int MENU_ITEM_GROUP_ID = 0;
    private final int MENU_ITEM_LOG_UPLOAD_LOG_DEL = Menu.FIRST;

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // With the flag off, returning false means no options menu is shown at all.
        if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1){
            menu.add(MENU_ITEM_GROUP_ID, MENU_ITEM_LOG_UPLOAD_LOG_DEL, Menu.NONE, "업로드 이력삭제");
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1 && item.getGroupId() == MENU_ITEM_GROUP_ID) {
            switch(item.getItemId()){
                case MENU_ITEM_LOG_UPLOAD_LOG_DEL:
                    // Resetting the three last-uploaded ids to -1 clears the upload markers for
                    // calls, SMS and MMS.
                    CdPref.setLastUploadedCallId(this, -1L);
                    CdPref.setLastUploadedSmsId(this, -1L);
                    CdPref.setLastUploadedMmsId(this, -1L);
                    break;
            }
        }else{
            return false;
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The visible display frame gives the usable height: for example, top 75 and bottom 1920
        // give mScreenHeight 1845.
        Rect rect = new Rect();
        Window win = this.getWindow();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        UBLog.d("ksh", "알림바:"+rect.top);
        UBLog.d("ksh", "화면전체높이(소프트키 제외):"+rect.bottom);
        mScreenHeight = rect.bottom - rect.top;
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Fixes the content layout to the measured height, which is available only after the window
     * has first gained focus.
     */
    public void adjustScreenHeight() {
        if (mScreenHeight > 0) {
            LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content_layout);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenHeight));
        }
    }

    public void setUploadBtnEnable(boolean onoff){
        // The null check lets this be called before onCreate has built the title bar; the two
        // setters below have no such check.
        if(mTitleBar != null) mTitleBar.setUploadBtnEnable(onoff);
    }

    public void setSearchBtnEnable(final boolean onoff){
        mTitleBar.setSearchBtnEnable(onoff);
    }

    public void setMenuBtnEnable(final boolean onoff){
        mTitleBar.setMenuBtnEnable(onoff);
    }

}
