/*
 * Drives the title menu bar of a photo fragment, covering the select-all and checkbox buttons, the
 * date/folder/location view-mode switches and a sort button with its popup. The constructor looks
 * up every view in the fragment's already-created view, registers this object as their click
 * listener and marks the starting view mode from the fragment's class. Clicks go to a ViewListener
 * registered through setClickListener, which must happen before any menu or view-mode button is
 * pressed, because those paths call it without a null check. The chosen sort is saved through
 * UBSortingValueMgr under key 0 as a one-letter code and read back when the popup is built.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortPopupClickListener;
import lg.uplusbox.controller.cloud.photo.ViewModeDate.UBPhotoFragmentDate;
import lg.uplusbox.controller.cloud.photo.ViewModeFace.UBPhotoFragmentFace;
import lg.uplusbox.controller.cloud.photo.ViewModeLocation.UBPhotoFragmentLocation;

/**
 * onTouch handles no action and always returns false, so any touch it receives is left to the
 * view's normal handling.
 */
public class UBPhotoTitleMenuAreaLayout implements View.OnClickListener, View.OnTouchListener {
	private ImageButton mCheckBoxBtn=null;
	private ImageButton mSelectAllBtn=null;
	
	// For ViewMode Button UI
	protected LinearLayout mViewModeLayoutOne = null;
	private LinearLayout mViewModeLayoutTwo = null;
	private TextView mViewModeDate = null;
	private TextView mViewModeFolder = null;
	private TextView mViewModeLocation = null;
	private LinearLayout mSortBG = null;
	private TextView mSortText = null;
	
	private Activity mActivity=null;
	private Fragment mFragment=null;
	/**
	 * Stays -1 unless the constructor, setViewMode(int), a view-mode click or setUI assigns one of
	 * the VIEWMODE_GALLERY_ constants; a fragment that is neither the folder nor the location type
	 * keeps -1 after construction.
	 */
	protected int mViewMode = -1;
	
	private UBCommonSortPopup mSortPopup = null;
	/**
	 * Holds the sort shown on the label and marked in the popup; initSortPopup and setSortBtn
	 * overwrite the SORT_NAME default.
	 */
	private SortMenu SortMenu_TYPE = SortMenu.SORT_NAME;
	/**
	 * One-letter code mirrored to storage: "R" for newest, "N" for name, "F" for like.
	 */
	private String UBMsEnums_ORDER_LIST_TYPE;
	
	public boolean mIsChecked = false;
	
	private ViewListener mViewListener=null;
	
	public enum CheckEvent	{
		 CHECK
		,UNCHECK
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// 생성자
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public UBPhotoTitleMenuAreaLayout(Fragment _fragment, int ImageType, SortMenu[] sort){
		mFragment=_fragment;
		mActivity=mFragment.getActivity();
		
		// Must run before the sort setup, because initSortPopup and setSortBtn write to mSortText
		// and mSortBG.
		viewsInit();

		// With a null sort array no popup is created, so a later sort click does nothing because
		// onClick checks mSortPopup.
		if ( sort == null )	{
			if ( mSortBG != null )
				mSortBG.setVisibility(View.GONE);
		}
		else
			initSortPopup(sort);
		
		// For a location fragment only the folder switch is deselected, and the location switch
		// keeps whatever state the layout gave it.
		if(mFragment instanceof UBPhotoFragmentFolder){ 
			mViewMode = VIEWMODE_GALLERY_FOLDER;
			mViewModeFolder.setSelected(true);
		}else if(mFragment instanceof UBPhotoFragmentLocation){ 
			mViewMode = VIEWMODE_GALLERY_LOCATION;
			mViewModeFolder.setSelected(false);
		}
	}
	
	/**
	 * These ids go to ViewListener.onClick as the first argument; this class never sends
	 * BTN_ID_FACE.
	 */
	public static final int BTN_ID_SDATE = 0;			// 날짜별
	public static final int BTN_ID_FOLDER = 1;
	public static final int BTN_ID_LOCATION = 2;
	public static final int BTN_ID_FACE = 3;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// 뷰 초기화
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void viewsInit(){
		// If a lookup or cast fails, the exception is printed and every field after that point
		// stays null, which is why most setters check for null first.
		try {
			mCheckBoxBtn=(ImageButton)mFragment.getView().findViewById(R.id.CheckboxBtn);
			mSelectAllBtn=(ImageButton)mFragment.getView().findViewById(R.id.select_all_imagebtn);

			mViewModeLayoutOne = (LinearLayout)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_body_one);
			mViewModeLayoutTwo = (LinearLayout)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_body_two);
			mViewModeDate = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_date);
			mViewModeFolder = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_folder);
			mViewModeLocation = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_location);
			mSortBG = (LinearLayout)mFragment.getView().findViewById(R.id.sort_bg_gallery);
			mSortText = (TextView)mFragment.getView().findViewById(R.id.sortText);

			mSortText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mActivity));

			mCheckBoxBtn.setOnClickListener(this);
			mSelectAllBtn.setOnClickListener(this);
			
			mViewModeDate.setOnClickListener(this);
			mViewModeFolder.setOnClickListener(this);
			mViewModeLocation.setOnClickListener(this);
			mSortBG.setOnClickListener(this);
			mSortText.setOnClickListener(this);

			// The checkbox and sort views start non-clickable with a dimmed label until
			// setBtnClickable(true) is called.
			setBtnClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 타이틀 변경
	 */
	public void changePhotoTitleMenu() {
		mViewModeDate.setText("날짜별");
	}

	/**
	 * 버튼 클릭 설정.
	 * @param enable	 true : 버튼 활성화
	 * 					 false : 버튼 비활성화
	 */
	public void setViewMode(boolean enable) {
		// Folder only changes clickability, while date and location also take enable as their
		// selected state, so false clears both selections.
		if (mViewModeFolder != null) mViewModeFolder.setClickable(enable);
		if (mViewModeDate != null) {
			mViewModeDate.setClickable(enable);
			mViewModeDate.setSelected(enable);
		}
		if (mViewModeLocation != null) {
			mViewModeLocation.setClickable(enable);
			mViewModeLocation.setSelected(enable);
		}
	}

	/**
	 * 전체선택, 정렬 클릭 설정.
	 * @param enable	 true : 버튼 활성화
	 * 					 false : 버튼 비활성화
	 */
	public void setBtnClickable(boolean enable) {
		try {
			if ( mCheckBoxBtn != null )
				mCheckBoxBtn.setClickable(enable);
			if ( mSortBG != null )
				mSortBG.setClickable(enable);
			if ( mSortText != null ) {
				mSortText.setClickable(enable);
				if ( enable == false ) {
					// ARGB colours with the same grey: alpha 0x80 (about half opacity) when
					// disabled, 0xff (opaque) when enabled.
					mSortText.setTextColor(0x807f7f7f);
				} else {
					mSortText.setTextColor(0xff7f7f7f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// 전체선택 관련
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean setCheckBoxToggle(){
		// Flips and applies the state, so a false state becomes true, the button shows the cancel
		// drawable and true is returned.
		mIsChecked=!mIsChecked;
		setCheckBox(mIsChecked);
		
		return mIsChecked;
	};
	
	/** 
	 * @breif checkbox : 전체선택 
	 * @param isChecked - true : 체크 , false : 체크 해제
	 * */
	public void setCheckBox(boolean isChecked){
		mIsChecked=isChecked;

		// API 16 and up use setBackground, older versions use setBackgroundDrawable; checked shows
		// the "wholecancel" drawable and unchecked shows "wholecheck".
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			if ( isChecked){
				mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecancel_select));
			}else{
				mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select));
			}
		} else {
			if ( isChecked){
				mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecancel_select));
			}else{
				mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select));
			}
		}
	}
	
	/**
	 * Only the matching switch is selected and the other two are not cleared; an unknown mode is
	 * stored but changes no view.
	 */
	public void setViewMode(int mode){
		mViewMode = mode;
		
       	switch(mViewMode){
       	case VIEWMODE_GALLERY_FOLDER:
       		mViewModeFolder.setSelected(true);  
       		break;
       	case VIEWMODE_GALLERY_SHOTDATE:
       		mViewModeDate.setSelected(true);  
       		break;
       	case VIEWMODE_GALLERY_LOCATION:
       		mViewModeLocation.setSelected(true);
       		break;
       	}
	}

	private void initSortPopup(SortMenu[] sort) {
		// Reads the stored code and maps it, for example "n" or "N" becomes SORT_NAME; any other
		// code leaves SortMenu_TYPE at its current value.
		UBMsEnums_ORDER_LIST_TYPE = UBSortingValueMgr.getSortingValue(mActivity, 0);
		mSortPopup = new UBCommonSortPopup(mActivity, sort, UBMsEnums_ORDER_LIST_TYPE);
	
		if ( UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("R") )
			 SortMenu_TYPE = SortMenu.SORT_NEWEST;
		else if ( UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("N") )
			 SortMenu_TYPE = SortMenu.SORT_NAME;
		else if ( UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("F") )
			 SortMenu_TYPE = SortMenu.SORT_LIKE;
		
		mSortPopup.setSortPopupClickListener(new SortPopupClickListener() {
			@Override
			public void onClick(SortMenu type) {
				// Without a listener the click is ignored, and the popup stays open with nothing
				// saved.
				if(mViewListener != null) {
					mSortPopup.hide();
					mViewListener.onSortClick(type);
					
					// SORT_OLDEST has no code, so choosing it saves the previous code again.
					if ( type == SortMenu.SORT_NEWEST )
						 UBMsEnums_ORDER_LIST_TYPE = "R";
					else if ( type == SortMenu.SORT_NAME )
						 UBMsEnums_ORDER_LIST_TYPE = "N";
					else if ( type == SortMenu.SORT_LIKE )
						 UBMsEnums_ORDER_LIST_TYPE = "F";
					
					UBSortingValueMgr.setSortingValue(mActivity, 0, UBMsEnums_ORDER_LIST_TYPE);
					// setSortBtn assigns SortMenu_TYPE first, so the reset below marks the option
					// just chosen.
					setSortBtn(type, false);
					
					mSortPopup.reset(sort, SortMenu_TYPE);
				}
			}
		});

		// Shows the stored sort on the label and marks it in the popup before any user action.
		setSortBtn(SortMenu_TYPE, false);
		mSortPopup.reset(sort, SortMenu_TYPE);
	}
	
	public void setClickListener(ViewListener listener){
		mViewListener=listener;
	}
	
	/**
	 * Shows or hides the first view-mode container only.
	 */
	public void setViewModeVisibility(int visibility) {
		if ( mViewModeLayoutOne != null ) mViewModeLayoutOne.setVisibility(visibility);
	}
	
	/**
	 * Despite its name, this sets the second view-mode container, not mSortBG.
	 */
	public void setSortMenuVisibility(int visibility) {
		if ( mViewModeLayoutTwo != null ) mViewModeLayoutTwo.setVisibility(visibility);
	}

	/**
	 * 정렬 버튼 활성화 / 비활성화
	 */
	public void setSortPopupEnable(boolean enable) {
		// 정렬 버튼 비활성화
		mSortBG.setEnabled(enable);
		// 정렬 버튼 텍스트 비활성화 
		mSortText.setEnabled(enable);
	}

	/**
	 * A null type falls back to the current sort, or to SORT_NEWEST if that is also null; the sort
	 * button is always left visible and enabled, and isFavoriteItems does not change the label.
	 */
	public void setSortBtn(SortMenu type, boolean isFavoriteItems) {
		if ( type == null ) type = SortMenu_TYPE != null ? SortMenu_TYPE : SortMenu.SORT_NEWEST;		
		SortMenu_TYPE = type; 
	
		this.setSortBtnGone(true);
		
		if ( type == SortMenu.SORT_LIKE )
		{
			mSortText.setText("중요표시순");
		}
		else if ( type == SortMenu.SORT_NAME )
		{
			mSortText.setText("이름순");
		}
		else if ( type == SortMenu.SORT_NEWEST )
		{
			mSortText.setText("최신순");
		}
		else if ( type == SortMenu.SORT_OLDEST )
		{
			mSortText.setText("오래된순");
		}
		
		mSortBG.setEnabled(true);
	}

	/**
	 * true makes the sort background VISIBLE and false makes it GONE.
	 */
	public void setSortBtnGone(boolean show) {
		if ( show )
			mSortBG.setVisibility(View.VISIBLE);
		else
			mSortBG.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up the container from the fragment's view on each call.
	 */
	public void setVisibility(int visibility){
		mFragment.getView().findViewById(R.id.ub_gallery_menu_area_layout_id).setVisibility(visibility);
	}
	
	/** 
	 * @breif 정상모드 / 편집모드 설정
	 * @param enable - true : 정상모드 , false : 편집모드
	 * */
	public void setNormalMode(boolean enable){
		// Normal mode shows the checkbox, resets select-all to its unchecked drawable and hides it
		// without changing mIsChecked; edit mode only hides the checkbox.
		if(enable){
			if ( mCheckBoxBtn != null )mCheckBoxBtn.setVisibility(View.VISIBLE);
			
			if ( mSelectAllBtn != null ){
				try {
					// The two-argument getDrawable with a theme is used from API 21; when that
					// method is missing at runtime, the NoSuchMethodError branch loads the
					// drawable through ResourcesCompat instead.
					if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
						mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
					}else{
						mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select));
					}
				} catch (NoSuchMethodError e) {
					mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(mFragment.getResources(),R.drawable.btn_wholecheck_select, null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSelectAllBtn.setVisibility(View.GONE);
			}
		}else{
			if ( mCheckBoxBtn != null )
				mCheckBoxBtn.setVisibility(View.GONE);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// 이벤트 처리
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int VIEWMODE_GALLERY_FOLDER = 0;
	public static final int VIEWMODE_GALLERY_SHOTDATE = 1;
	public static final int VIEWMODE_GALLERY_LOCATION = 2;
	@Override
	public void onClick(View v) {
		// The checkbox and select-all buttons both report CHECK, and the checkbox also hides
		// itself.
		switch(v.getId()){
		case R.id.CheckboxBtn :
			mCheckBoxBtn.setVisibility(View.GONE);
			mViewListener.onMenuClick(CheckEvent.CHECK);
			break;
		case R.id.select_all_imagebtn	:
			mViewListener.onMenuClick(CheckEvent.CHECK);
			break;
		case R.id.menubar_viewmode_switch_folder :
			// Only mViewModeDate is null-checked, although both date and location are cleared.
			if (mViewModeDate != null) {
				mViewModeDate.setSelected(false);
				mViewModeLocation.setSelected(false);
			}
			// The listener hears only when the current fragment is another mode's type, so
			// pressing folder in the folder fragment just clears the other two selections.
			if(mFragment instanceof UBPhotoFragmentDate
					|| mFragment instanceof UBPhotoFragmentLocation
					|| mFragment instanceof UBPhotoFragmentFace){
				mViewMode = VIEWMODE_GALLERY_FOLDER;
				mViewListener.onClick(BTN_ID_FOLDER, v);
				mViewModeFolder.setSelected(true);
			}
			break;
		// Same pattern for date: the other two are cleared, and the switch happens only from the
		// folder, location or face fragment.
		case R.id.menubar_viewmode_switch_date   : 
			if (mViewModeFolder != null) {
				mViewModeFolder.setSelected(false);
				mViewModeLocation.setSelected(false);
			}
			if(mFragment instanceof UBPhotoFragmentFolder
					|| mFragment instanceof UBPhotoFragmentLocation
					|| mFragment instanceof UBPhotoFragmentFace){
				mViewMode = VIEWMODE_GALLERY_SHOTDATE;
				mViewListener.onClick(BTN_ID_SDATE, v);
				mViewModeDate.setSelected(true);
			}
			break;
			
		// Same pattern for location: the listener gets BTN_ID_LOCATION only from the date, folder
		// or face fragment.
		case R.id.menubar_viewmode_switch_location :
			if (mViewModeDate != null) {
				mViewModeDate.setSelected(false);
				mViewModeFolder.setSelected(false);
			}
			if(mFragment instanceof UBPhotoFragmentDate
					|| mFragment instanceof UBPhotoFragmentFolder
					|| mFragment instanceof UBPhotoFragmentFace){
				mViewMode = VIEWMODE_GALLERY_LOCATION;
				mViewListener.onClick(BTN_ID_LOCATION, v);
				mViewModeLocation.setSelected(true);
			}
			break;
		// The background and the label both open the same popup; as the last case, no break is
		// needed.
		case R.id.sort_bg_gallery :
		case R.id.sortText :
			if(mSortPopup != null) mSortPopup.show("Sort");
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN : {
			
		}	break;
		}
		return false;
	}
	
	/**
	 * Forces folder mode with only the folder switch selected, and gives the location label a
	 * fixed grey.
	 */
	public void setUI() {
		try {
			mViewModeDate.setSelected(false);
			mViewModeFolder.setSelected(true);
			mViewModeLocation.setSelected(false);
			mViewModeLocation.setTextColor(0xff919191);

			mViewMode = VIEWMODE_GALLERY_FOLDER;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onMenuClick is for the select-all and checkbox buttons, onClick for view-mode switches with
	 * a BTN_ID_ value, and onSortClick for popup choices before the code is saved.
	 */
	public interface ViewListener{
		public void onMenuClick(CheckEvent isMainmenu);
		public void onClick(int id, View v);
		public void onSortClick(SortMenu type);
	}

}
