/*
 * Drives the title menu bar of a music list fragment. It looks up the bar's views inside the
 * fragment's view, sends their clicks to a ViewListener, and tracks the current view mode and sort
 * type. The constructor needs the fragment's view to exist already, because every lookup goes
 * through fragment.getView(). A view-mode tab click updates mViewMode and passes a BTN_ID_* code
 * to the listener. A sort click opens a UBCommonSortPopup whose choice goes back to the listener
 * and relabels the switch sort button. Select-all buttons flip their selected state before the
 * listener is told, and setMenuEnabled(false) makes onClick ignore every click.
 */
package lg.uplusbox.controller.cloud.music.layout;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;

public class MusicTitleMenuAreaLayout implements OnClickListener {
	
	/**
	 * Codes passed to ViewListener.onClick to tell which view-mode tab was tapped; onClick maps
	 * each tab's view id to one of these.
	 */
	public static final int BTN_ID_MUSIC_CLOUD = 16;
	public static final int BTN_ID_MUSIC_ALBUM = 17;
	public static final int BTN_ID_MUSIC_ARTIST = 18;

	public static final int BTN_ID_MUSIC_FOLDER = 20;

	/**
	 * Values kept in mViewMode; setViewMode maps each one to the tab it marks as selected.
	 */
	public static final int VIEWMODE_MUSIC = 3;
	public static final int VIEWMODE_MUSIC_ALBUM = 4;
	public static final int VIEWMODE_MUSIC_ARTIST = 5;
	public static final int VIEWMODE_MUSIC_FOLDER = 6;
	
	public static final String EXTRA_VIEW_MODE = "extra_view_mode";
	
	/**
	 * Callbacks supplied by the owning fragment through setClickListener. The tab, listen and
	 * select paths in onClick call mViewListener without a null check, so a listener must be set
	 * before the user can reach them. Only the sort popup callback checks for null.
	 */
	public interface ViewListener {
		void onAllMusicListenClick();
		void onClick(int btnId, View view);
		void onSelectAllClick();
		void onSelectMode(boolean selectMode);
		void onSortClick(SortMenu sortType);
	}
	
	private FrameLayout mMenuAreaLayout = null;
	
	/**
	 * View-mode switch text area; setFolderSelectMode and setUpFolder show or hide it.
	 */
	private FrameLayout mMenuAreaTextLayout = null;
	
	//Select All button
	private ImageButton mSelectAllBtn = null;
	
	//All Listen Button
	private Button mAllMusicListenBtn = null;
	
	//View mode switch layout
	private FrameLayout mViewModeLayout = null;
	
	//View mode button
	private TextView mViewModeMusic = null;
	/**
	 * viewsInit binds ExtraOne to the artist tab, ExtraTwo to the album tab and ExtraThere to the
	 * folder tab, and hides ExtraOne and ExtraTwo at startup.
	 */
	private TextView mViewModeExtraOne = null;
	private TextView mViewModeExtraTwo = null;
	private TextView mViewModeExtraThere = null;
	
	//Sort Button
	private LinearLayout mSortBG = null;
	private TextView mSortingBtn = null;
	
	//Select Button
	private Button mSelectSwitchBtn = null;
	
	//Select All Button
	private ImageButton mAllSelectSwitchBtn = null;
	
	//Sort Switch Button
	private LinearLayout mSortSwitchBtn = null;
	
	private TextView mSortSwitchTextBtn = null;
	
	//View
	private Activity mActivity = null;
	private View mView = null;
	
	//View Mode
	private int mViewMode = -1;
	
	//Sort
	private UBCommonSortPopup mSortPopup = null;
	/**
	 * Last sort type applied by setSortBtn or setSortSwitchBtn. popupInit and the popup callback
	 * use it to mark the current entry when the popup is reset.
	 */
	private SortMenu mCurrentSortType = SortMenu.SORT_NAME;
	
	//Listner
	private UBPreventDoubleClick mPreventDoubleClick = null;
	private ViewListener mViewListener = null;
	
	private Fragment mFragment;

	//Parameter
	private boolean mMenuEnable = true;

	/**
	 * mActivity and mView must be assigned before viewsInit, since every lookup and string read
	 * goes through them. The initial view mode comes from the fragment's simple class name.
	 * UBFragmentMusic, UBFragmentMusicAlbum and UBFragmentMusicArtist all give VIEWMODE_MUSIC, and
	 * only UBFragmentMusicFolder gives VIEWMODE_MUSIC_FOLDER. Because the match is by string,
	 * renaming one of those classes leaves the mode at -1.
	 */
	public MusicTitleMenuAreaLayout(Fragment fragment, SortMenu[] sort, int sortIndex) {
		
		mActivity = fragment.getActivity();
		mFragment = fragment;
		mView = fragment.getView();
		
		String fragmentClass = mFragment.getClass().getSimpleName();
		
		viewsInit(fragmentClass);		
		
		popupInit(sort, sortIndex);
		
		if (fragmentClass.equals("UBFragmentMusic")) {
        	mViewMode = VIEWMODE_MUSIC;
        } else if (fragmentClass.equals("UBFragmentMusicAlbum")) {
        	mViewMode = VIEWMODE_MUSIC;
        } else if (fragmentClass.equals("UBFragmentMusicArtist")) {
        	mViewMode = VIEWMODE_MUSIC;
        } else if (fragmentClass.equals("UBFragmentMusicFolder")) {
        	mViewMode = VIEWMODE_MUSIC_FOLDER;
        }
	}
	
	/**
	 * Goes through popupInit. Once a popup exists, it is reset to mCurrentSortType and sortIndex
	 * plays no part.
	 */
	public void setPopupParam(SortMenu[] sort, int sortIndex) {
		popupInit(sort, sortIndex);
	}
		
	/**
	 * findViewById returns null for an id missing from the layout. Listener registration below is
	 * null-guarded, but the setVisibility calls on the artist and album tabs are not, so those two
	 * ids must be present.
	 */
	private void viewsInit(String fragment) {
	
		//Menu bar
		mMenuAreaLayout = (FrameLayout)mView.findViewById(R.id.music_menubar_menu_area);

		//Text menu area
		mMenuAreaTextLayout = (FrameLayout)mView.findViewById(R.id.menubar_viewmode_switch_layout);
		
		//All Select Button
		mSelectAllBtn = (ImageButton)mView.findViewById(R.id.menu_area_select_all_checkbox_btn);

		//All Music Listen Button
		mAllMusicListenBtn = (Button)mView.findViewById(R.id.menu_area_all_music_listen_btn);
		
		//switch Menubar Text Layout
		mViewModeLayout = (FrameLayout)mView.findViewById(R.id.music_menubar_switch_area);

		//Setting ViewMode btn
		mViewModeMusic = (TextView)mView.findViewById(R.id.music_menubar_viewmode_switch_music);
		mViewModeExtraOne = (TextView)mView.findViewById(R.id.music_menubar_viewmode_switch_artist);
		mViewModeExtraOne.setVisibility(View.GONE);
		mViewModeExtraTwo = (TextView)mView.findViewById(R.id.music_menubar_viewmode_switch_album);
		mViewModeExtraTwo.setVisibility(View.GONE);
		mViewModeExtraThere = (TextView)mView.findViewById(R.id.music_menubar_viewmode_switch_folder);
	
		mSortBG = (LinearLayout)mView.findViewById(R.id.menubar_sort);
		mSortingBtn = (TextView) mView.findViewById(R.id.menubar_sorting);
		
		mSelectSwitchBtn = (Button) mView.findViewById(R.id.menu_area_select_btn);
		
		mAllSelectSwitchBtn = (ImageButton)mView.findViewById(R.id.menu_area_select_all_btn);
		
		mSortSwitchBtn = (LinearLayout) mView.findViewById(R.id.menubar_switch_sort);
		mSortSwitchTextBtn = (TextView) mView.findViewById(R.id.menubar_switch_sorting);
		
		if (mViewModeMusic != null) {
			mViewModeMusic.setOnClickListener(this);
		}
		
		if (mViewModeExtraOne != null) {
			mViewModeExtraOne.setOnClickListener(this);
		}
		
		if (mViewModeExtraTwo != null) {
			mViewModeExtraTwo.setOnClickListener(this);
		}
		
		if (mViewModeExtraThere != null) {
			mViewModeExtraThere.setOnClickListener(this);
		}
		if (mSortBG != null) {
			mSortBG.setOnClickListener(this);
		}
		
		if (mSortingBtn != null) {
			mSortingBtn.setOnClickListener(this);
		}
		
		if (mSortingBtn != null) {
			// Both sort labels start with the newest-first string, whatever mCurrentSortType
			// holds, until setSortBtn or setSortSwitchBtn relabels them.
			mSortingBtn.setText(mActivity.getString(R.string.ub_newest));
		}
		
		if (mSelectSwitchBtn != null) {
			mSelectSwitchBtn.setOnClickListener(this);
		}
		
		if (mAllSelectSwitchBtn != null) {
			mAllSelectSwitchBtn.setOnClickListener(this);
		}
		
		if (mSortSwitchBtn != null) {
			mSortSwitchBtn.setOnClickListener(this);
		}
		
		if (mSortSwitchTextBtn != null) {
			mSortSwitchTextBtn.setOnClickListener(this);
		}
		
		if (mSortSwitchTextBtn != null) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_newest));
		}
		
		if (mSelectAllBtn != null) {
			mSelectAllBtn.setOnClickListener(this);
		}
		
		if (mAllMusicListenBtn != null) {
			mAllMusicListenBtn.setOnClickListener(this);
		}
		
		//Font Change
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, mViewModeMusic ,mViewModeExtraOne ,mViewModeExtraTwo, mViewModeExtraThere);

		//Font Change
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, mAllMusicListenBtn, mSortingBtn, mSortSwitchTextBtn);
		
		if (mPreventDoubleClick != null) {
			mPreventDoubleClick = new UBPreventDoubleClick(500);
		}
	}
	
	public int getViewMode() {
		return mViewMode;
	}
	
	/**
	 * Reports only the view-mode switch area, not the menu bar that setTitleVisibility also
	 * changes.
	 */
	public int getVisibility() {
		return this.mViewModeLayout.getVisibility();
	}
	
	/**
	 * Each of the two layouts is changed only when its current visibility differs from value. Both
	 * must have been found in the layout.
	 */
	public void setTitleVisibility(int value) {
		
		if (mViewModeLayout.getVisibility() != value) {
			mViewModeLayout.setVisibility(value);
		}
		
		if (mMenuAreaLayout.getVisibility() != value) {
			mMenuAreaLayout.setVisibility(value);
		}
	}
	
	public void setSortBGVisibility(int value){
		mSortBG.setVisibility(value);
	}
	
	public View getMenuAreaLayout() {
		return mMenuAreaLayout;
	}
	
	/**
	 * Besides enabling or disabling all four tabs, this marks the music tab as selected when
	 * enabling and unselected when disabling.
	 */
	public void setViewModeEnable(boolean selectable) {
		mViewModeMusic.setEnabled(selectable);
		mViewModeMusic.setSelected(selectable);
		mViewModeExtraOne.setEnabled(selectable);
		mViewModeExtraTwo.setEnabled(selectable);
		mViewModeExtraThere.setEnabled(selectable);
	}
	
	/**
	 * All four tabs are cleared before one is selected, so an unknown mode leaves none selected.
	 * For example, VIEWMODE_MUSIC_ALBUM (4) selects ExtraTwo, the album tab.
	 */
	public void setViewMode(int viewMode) {
		
		this.mViewMode = viewMode;
		
		mViewModeMusic.setSelected(false);
		mViewModeExtraOne.setSelected(false);
		mViewModeExtraTwo.setSelected(false);
		mViewModeExtraThere.setSelected(false);
		
		switch(this.mViewMode)
		{
		case VIEWMODE_MUSIC:
			mViewModeMusic.setSelected(true);
			break;
		case VIEWMODE_MUSIC_ALBUM:
			mViewModeExtraTwo.setSelected(true);
			break;
		case VIEWMODE_MUSIC_ARTIST:
			mViewModeExtraOne.setSelected(true);
			break;
		case VIEWMODE_MUSIC_FOLDER:
			mViewModeExtraThere.setSelected(true);
			break;
		}
		
	}
	
	/**
	 * Hides the select button, the select-all switch and the sort switch in one call.
	 */
	public void setV() {
	
		mSelectSwitchBtn.setVisibility(View.GONE);
		mAllSelectSwitchBtn.setVisibility(View.GONE);
		mSortSwitchBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Visibility follows the stored mViewMode, not the viewMode argument. Folder mode shows the
	 * select button and every other mode hides it. The select-all switch is always hidden and the
	 * sort switch always shown.
	 */
	public void setViewModeUIChange(int viewMode) {
		
		//Select button Visibility
        if(mViewMode == VIEWMODE_MUSIC_FOLDER) {
        	mSelectSwitchBtn.setVisibility(View.VISIBLE);
        } else {
        	mSelectSwitchBtn.setVisibility(View.GONE);
        }        
        mAllSelectSwitchBtn.setVisibility(View.GONE);
        mSortSwitchBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the same field as getViewMode.
	 */
	public int getViewModeUIChange() {
		return mViewMode;
	}
	
	public void resetSortPopup(SortMenu[] sort, String selected) {
		if (mSortPopup != null) {
			mSortPopup.reset(sort, selected);
		}
	}
	
	/**
	 * A null or empty sort array returns before any popup is made, so mSortPopup can stay null and
	 * sort clicks then do nothing. The first call builds the popup with its initial choice from
	 * UBSortingValueMgr for sortIndex. Later calls reset it to mCurrentSortType. The click
	 * listener is replaced on every call, so it always refers to the latest sort array.
	 */
	public void popupInit(final SortMenu[] sort, int sortIndex) {

		if ((sort == null) || (sort.length < 1)) {
			return;
		}
		
		//Setting Sort Button
		if (mSortPopup == null) {
			mSortPopup = new UBCommonSortPopup(mActivity, sort, UBSortingValueMgr.getSortingValue(mActivity,sortIndex));
		} else {
			mSortPopup.reset(sort, mCurrentSortType);
		}
		
		mSortPopup.setSortPopupClickListener(new UBCommonSortPopup.SortPopupClickListener() {
			
			@Override
			public void onClick(SortMenu sortType) {
				// The popup closes and reports only when a listener is set. The order is: hide,
				// notify, relabel the switch button (which updates mCurrentSortType), then reset
				// the popup so it marks the new type.
				if (mViewListener != null) {
					mSortPopup.hide();
					mViewListener.onSortClick(sortType);
					// Passing false leaves the switch sort button enabled and clickable after a
					// choice.
					setSortSwitchBtn(sortType,false);
					mSortPopup.reset(sort, mCurrentSortType);
				}
			}
		});
	}
	
	public void setClickListener(ViewListener listener) {
		this.mViewListener = listener;
	}
	
	public void setMenuBarVisibility(int visibility) {
		if (mMenuAreaLayout != null) {
			mMenuAreaLayout.setVisibility(visibility);
		}
	}
	
	public void setViewModeVisibility(int visibility) {
		if (mViewModeLayout != null) {
			mViewModeLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * A null sortType falls back to mCurrentSortType, and to SORT_NEWEST if that is null too. A
	 * type without a branch below still becomes current but keeps the old label. Note the sense of
	 * isEnabled: true disables the sort background and detaches the label's listener, and false
	 * enables both. For example, setSortBtn(null, false) with SORT_SIZE current shows ub_size and
	 * stays clickable.
	 */
	public void setSortBtn(SortMenu sortType, boolean isEnabled) {

		if (sortType == null) {
			sortType = mCurrentSortType;
			if(mCurrentSortType == null){
				sortType = SortMenu.SORT_NEWEST;		
			}
		}
		mCurrentSortType = sortType;
		if (mCurrentSortType == SortMenu.SORT_LIKE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_like));
		} else if (mCurrentSortType == SortMenu.SORT_NAME) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_name));
		} else if (mCurrentSortType == SortMenu.SORT_NEWEST) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_newest));
		} else if (mCurrentSortType == SortMenu.SORT_SIZE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_size));
		} else if (mCurrentSortType == SortMenu.SORT_TYPE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_type));
		} else if (mCurrentSortType == SortMenu.SORT_REG) {
			// These three types use fixed literal text instead of string resources.
			mSortingBtn.setText("올린날짜순");
		} else if (mCurrentSortType == SortMenu.SORT_ALBUM) {
			mSortingBtn.setText("앨범별 보기");
		} else if (mCurrentSortType == SortMenu.SORT_ARTIST) {
			mSortingBtn.setText("가수별 보기");
		}
		
		if (isEnabled) {
			mSortBG.setEnabled(false);
			mSortingBtn.setOnClickListener(null);
		} else {
			mSortBG.setEnabled(true);
			mSortingBtn.setOnClickListener(this);
		}
	}
	
	/**
	 * Same fallback and labelling as setSortBtn, applied to the switch sort button. Both methods
	 * write the shared mCurrentSortType, so calling either one changes which entry the popup marks
	 * on its next reset.
	 */
	public void setSortSwitchBtn(SortMenu sortType, boolean isEnabled) {

		if (sortType == null) {
			sortType = mCurrentSortType;
			if(mCurrentSortType == null){
				sortType = SortMenu.SORT_NEWEST;		
			}
		}
		mCurrentSortType = sortType;
		if (mCurrentSortType == SortMenu.SORT_LIKE) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_like));
		} else if (mCurrentSortType == SortMenu.SORT_NAME) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_name));
		} else if (mCurrentSortType == SortMenu.SORT_NEWEST) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_newest));
		} else if (mCurrentSortType == SortMenu.SORT_SIZE) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_size));
		} else if (mCurrentSortType == SortMenu.SORT_TYPE) {
			mSortSwitchTextBtn.setText(mActivity.getString(R.string.ub_type));
		} else if (mCurrentSortType == SortMenu.SORT_REG) {
			mSortSwitchTextBtn.setText("올린날짜순");
		} else if (mCurrentSortType == SortMenu.SORT_ALBUM) {
			mSortSwitchTextBtn.setText("앨범별 보기");
		} else if (mCurrentSortType == SortMenu.SORT_ARTIST) {
			mSortSwitchTextBtn.setText("가수별 보기");
		}

		if (isEnabled) {
			mSortSwitchBtn.setEnabled(false);
			mSortSwitchTextBtn.setOnClickListener(null);
		} else {
			mSortSwitchBtn.setEnabled(true);
			mSortSwitchTextBtn.setOnClickListener(this);
		}
	}
	
	/**
	 * The mMenuEnable check comes before the id switch, so disabling the menu blocks every case
	 * below.
	 */
	@Override
	public void onClick(View v) {

		if (!mMenuEnable) {
			return;
		}
		
		switch (v.getId()) {
		
		// Each tab stores its mode before notifying, but setViewMode is not called, so the tabs'
		// selected states are left to the listener.
		case R.id.music_menubar_viewmode_switch_music:
			mViewMode = VIEWMODE_MUSIC;
			mViewListener.onClick(BTN_ID_MUSIC_CLOUD, v);
			break;
		case R.id.music_menubar_viewmode_switch_album:
			mViewMode = VIEWMODE_MUSIC_ALBUM;
			mViewListener.onClick(BTN_ID_MUSIC_ALBUM, v);
			break;
		case R.id.music_menubar_viewmode_switch_artist:
			mViewMode = VIEWMODE_MUSIC_ARTIST;
			mViewListener.onClick(BTN_ID_MUSIC_ARTIST, v);
			break;
		case R.id.music_menubar_viewmode_switch_folder:
			mViewMode = VIEWMODE_MUSIC_FOLDER;
			mViewListener.onClick(BTN_ID_MUSIC_FOLDER, v);
			break;
		// The sort background and its label open the same popup; nothing happens if popupInit
		// never received a non-empty array.
		case R.id.menubar_sort:
		case R.id.menubar_sorting:
			if (mSortPopup != null) {
				mSortPopup.show("Sort");
			}
			break;			
		case R.id.menu_area_all_music_listen_btn:
			// When the service-end flag is set, a termination popup is shown instead and the
			// listener is skipped.
			if (UBUtils.mUboxServiceEnd11) {
				UBUtils.showServiceTermination11Popup(v.getContext());
				return;
			}

			mViewListener.onAllMusicListenClick();
			break;
		case R.id.menu_area_select_all_checkbox_btn:
			// The selected state flips first, so the listener sees the new state through
			// isSelectAllBtnChecked.
			if (isSelectAllBtnChecked()) {
				mSelectAllBtn.setSelected(false);
			} else {
				mSelectAllBtn.setSelected(true);
			}
			mViewListener.onSelectAllClick();
			break;
		case R.id.menu_area_select_btn:
			// Only switches into select mode; leaving it depends on the owner calling
			// setFolderSelectMode(false).
			setFolderSelectMode(true);
			mViewListener.onSelectMode(true);
			break;
		case R.id.menu_area_select_all_btn:
			// Same flip-then-notify order as the checkbox button, applied to the select-all
			// switch.
			if (isSelectSwitchAllBtnChecked()) {
				setSelectSwitchAllBtn(false);
			} else {
				setSelectSwitchAllBtn(true);
			}
			mViewListener.onSelectAllClick();
			break;
		case R.id.menubar_switch_sort:
		case R.id.menubar_switch_sorting:
			if (mSortPopup != null) {
				mSortPopup.show("Sort");
			}
			break;
		}		
	}
	
	/**
	 * True shows the select-all switch and hides the select button, text area and sort switch;
	 * false does the reverse.
	 */
	public void setFolderSelectMode(boolean isSelectMode){
		
		if(isSelectMode){
			mAllSelectSwitchBtn.setVisibility(View.VISIBLE);
			
			mSelectSwitchBtn.setVisibility(View.GONE);
			
			mMenuAreaTextLayout.setVisibility(View.GONE);		

			mSortSwitchBtn.setVisibility(View.GONE);
		}
		else{
			mAllSelectSwitchBtn.setVisibility(View.GONE);
			
			mSelectSwitchBtn.setVisibility(View.VISIBLE);
			
			mMenuAreaTextLayout.setVisibility(View.VISIBLE);	
			
			mSortSwitchBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the view-mode text area when true and hides it when false.
	 */
	public void setUpFolder(boolean isUpFolder){
		if(isUpFolder){
			mMenuAreaTextLayout.setVisibility(View.VISIBLE);
		}
		else{
			mMenuAreaTextLayout.setVisibility(View.GONE);
		}
	}
	
	public boolean isSelectSwitchAllBtnChecked() {
		return mAllSelectSwitchBtn.isSelected();
	}
	
	public void setSelectSwitchAllBtn(boolean checked) {
		if (mAllSelectSwitchBtn != null) {
			mAllSelectSwitchBtn.setSelected(checked);
		}
	}
	
	public boolean isSelectAllBtnChecked() {
		return mSelectAllBtn.isSelected();
	}
	
	/**
	 * Both select-all buttons get the same result: the cancel drawable when checked and the check
	 * drawable otherwise, with their selected state set to match.
	 */
	public void setSelectAllBten(boolean checked) {
		if (mSelectAllBtn != null && checked) {
			mSelectAllBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecancel_select));
			mSelectAllBtn.setSelected(checked);
		} else {
			mSelectAllBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecheck_select));
			mSelectAllBtn.setSelected(checked);
		}
		
			
		if (mAllSelectSwitchBtn != null && checked) {
			mAllSelectSwitchBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecancel_select));
			mAllSelectSwitchBtn.setSelected(checked);
		} else {			
			mAllSelectSwitchBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecheck_select));
			mAllSelectSwitchBtn.setSelected(checked);			
		}
		
	}

	/**
	 * Only the background drawable changes, never the selected state. A string equal to the
	 * deselect_all resource gives the cancel drawable, and any other text gives the check
	 * drawable. The string must not be null.
	 */
	public void setSelectAllBtnTextChanged(String string) {
		if (string.equals(mActivity.getString(R.string.deselect_all)) && mSelectAllBtn != null) {
			mSelectAllBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecancel_select));
		} else {
			mSelectAllBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecheck_select));
		}
		
		if (string.equals(mActivity.getString(R.string.deselect_all)) && mAllSelectSwitchBtn != null) {
			mAllSelectSwitchBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecancel_select));
		} else {			
			mAllSelectSwitchBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_wholecheck_select));			
		}
	}
	
	/**
	 * Overload taking a flag instead of a visibility. It returns without change when the layout
	 * has no menu_area or the mode is VIEWMODE_MUSIC. Otherwise true shows the menu bar and hides
	 * the view-mode switch, and false does the opposite.
	 */
	public void setMenuBarVisibility(boolean isFolerClick){
		LinearLayout mEditArea = (LinearLayout) mView.findViewById(R.id.menu_area);
		
		if (mEditArea == null) {
			return;
		}
		
		if (mViewMode == VIEWMODE_MUSIC) {
			return;
		}
		
		if (!isFolerClick) {
			setMenuBarVisibility(View.GONE);
			setViewModeVisibility(View.VISIBLE);				
		}else{
			setMenuBarVisibility(View.VISIBLE);
			setViewModeVisibility(View.GONE);				
		}
	}
	
	/**
	 * Dismisses only a popup that exists and is showing.
	 */
	public void dismissPopup() {
		if (mSortPopup != null && mSortPopup.isShowing()) {
			mSortPopup.dismiss();
		}
	}
	
	/**
	 * An empty list disables the select, listen and sort controls. The listen text keeps the same
	 * gray but drops from alpha 0xff to 0x80, so it looks dimmed. The select-all switch is not
	 * changed here.
	 */
	public void setEmptyListLayout(boolean isEmptyList) {

		mSelectAllBtn.setEnabled(!isEmptyList ? true : false);
		
		mAllMusicListenBtn.setEnabled(!isEmptyList ? true : false);
		if (isEmptyList){
			mAllMusicListenBtn.setTextColor(0x807f7f7f);
		}else{
			mAllMusicListenBtn.setTextColor(0xff7f7f7f);
		}
		mSortBG.setEnabled(!isEmptyList ? true : false);
		mSortingBtn.setEnabled(!isEmptyList ? true : false);
		
		mSelectSwitchBtn.setEnabled(!isEmptyList ? true : false);
		
		mSortSwitchBtn.setEnabled(!isEmptyList ? true : false);
		mSortSwitchTextBtn.setEnabled(!isEmptyList ? true : false);
	}

	/**
	 * Read by onClick on every click; it does not change any view's enabled state.
	 */
	public void setMenuEnabled(boolean enable) {
		mMenuEnable = enable;
	}
}
