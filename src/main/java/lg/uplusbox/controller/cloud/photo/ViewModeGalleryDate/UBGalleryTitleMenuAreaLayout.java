/*
 * Binds the title menu bar of a photo gallery fragment. It looks up the bar's buttons in the
 * fragment's already-created view, registers itself as their click listener, and forwards
 * view-mode switches, select-all presses and sort choices to a single ViewListener set through
 * setClickListener. The constructor picks the initial view mode from the fragment's class. When a
 * sort menu array is given, it also builds a sort popup whose selection is read from and written
 * back to UBSortingValueMgr slot 0 as a one-letter code. Controls start non-clickable until
 * setBtnClickable(true) is called, and the select-all button's background follows mIsChecked.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import lg.uplusbox.controller.cloud.photo.ViewModeLocation.UBPhotoFragmentLocation;

public class UBGalleryTitleMenuAreaLayout implements OnClickListener, OnTouchListener
{
	private ImageButton mCheckBoxBtn = null;
	private ImageButton mSelectAllBtn = null;
	protected LinearLayout	mViewModeLayoutOne = null;
	private LinearLayout	mViewModeLayoutTwo = null;
	private TextView mViewModeDate = null;
	private TextView mViewModeFolder = null;
	private TextView mViewModeLocation = null;

	private LinearLayout mSortBG = null;
	private TextView mSortText = null;

	private Activity mActivity = null;
	private Fragment mFragment = null;
	/**
	 * Holds one of the VIEWMODE_GALLERY_ constants; stays -1 until the constructor recognises the
	 * fragment type or setViewMode(int) is called.
	 */
	protected int mViewMode = -1;

	public static final int VIEWMODE_GALLERY_FOLDER 	= 0;
	public static final int VIEWMODE_GALLERY_SHOTDATE	= 1;
	public static final int VIEWMODE_GALLERY_LOCATION	= 2;

	/**
	 * Button ids passed as the first argument of ViewListener.onClick; onClick here sends only
	 * BTN_ID_FOLDER and BTN_ID_LOCATION.
	 */
	public static final int BTN_ID_SDATE = 0x1;
	public static final int BTN_ID_FOLDER = 0x2;
	public static final int BTN_ID_LOCATION = 0x3;

	private ViewListener mViewListener = null;

	private UBCommonSortPopup mSortPopup = null;
	/**
	 * Current sort choice shown on mSortText; stays SORT_NAME when the stored code matches none of
	 * R, N or F.
	 */
	private SortMenu SortMenu_TYPE = UBCommonSortPopup.SortMenu.SORT_NAME;

	/**
	 * One-letter sort code persisted in UBSortingValueMgr slot 0: R maps to SORT_NEWEST, N to
	 * SORT_NAME, F to SORT_LIKE.
	 */
	private String UBMsEnums_ORDER_LIST_TYPE;
	/**
	 * Select-all state; setCheckBox writes it and picks the select-all drawable from it.
	 */
	public boolean mIsChecked = false;
	
	public static enum CheckEvent {
		CHECK,
		UNCHECK
	}
	
	/**
	 * Must run after the fragment's view exists, because viewsInit calls getView() and looks up
	 * every control in it.
	 */
	public UBGalleryTitleMenuAreaLayout(Fragment fragment, int mode, SortMenu[] SoptArray)
	{
		mFragment = fragment;
		mActivity = mFragment.getActivity();

		viewsInit();


		// A null menu array means no sorting on this screen, so the sort area is hidden and
		// mSortPopup stays null, which onClick checks before showing it.
		if(SoptArray == null)
		{
			if(mSortBG != null) {
				mSortBG.setVisibility(View.GONE);
			}
		}
		else {
			initSortPopup(SoptArray);
		}


		// Only the two fragment classes below set mViewMode here; any other fragment leaves it at
		// -1.
		if(mFragment instanceof UBGalleryFragmentDate)
		{
			mViewMode = VIEWMODE_GALLERY_SHOTDATE;
			mViewModeDate.setSelected(true);
		}
		else if(mFragment instanceof UBPhotoFragmentLocation)
		{

			mViewMode = VIEWMODE_GALLERY_LOCATION;
			mViewModeFolder.setSelected(false);
		}
	}

	private void viewsInit()
	{
		mCheckBoxBtn = (ImageButton) mFragment.getView().findViewById(R.id.CheckboxBtn);
		mSelectAllBtn = (ImageButton) mFragment.getView().findViewById(R.id.select_all_imagebtn);

		mViewModeLayoutOne = (LinearLayout)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_body_one);
		mViewModeLayoutTwo = (LinearLayout)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_body_two);
		mViewModeDate = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_date);
		mViewModeFolder = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_folder);
		mViewModeLocation = (TextView)mFragment.getView().findViewById(R.id.menubar_viewmode_switch_location);

		mSortBG = (LinearLayout) mFragment.getView().findViewById(R.id.sort_bg_gallery);
		mSortText = (TextView) mFragment.getView().findViewById(R.id.sortText);
		mSortText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mActivity));

		mCheckBoxBtn.setOnClickListener(this);
		mSelectAllBtn.setOnClickListener(this);

		mViewModeDate.setOnClickListener(this);
		mViewModeFolder.setOnClickListener(this);
		mViewModeLocation.setOnClickListener(this);

		mSortBG.setOnClickListener(this);
		mSortText.setOnClickListener(this);

		// Starts the checkbox and sort controls non-clickable, with greyed sort text, until a
		// caller enables them.
		setBtnClickable(false);
	}

	/**
	 * Sets clickability of all three mode switches together; the selected state follows the flag
	 * for the date and location switches only, and the folder switch keeps its selection.
	 */
	public void setViewMode(boolean mode)
	{
		if(mViewModeFolder != null) {
			mViewModeFolder.setClickable(mode);
		}

		if(mViewModeDate != null) {
			mViewModeDate.setClickable(mode);
			mViewModeDate.setSelected(mode);
		}

		if(mViewModeLocation != null) {
			mViewModeLocation.setClickable(mode);
			mViewModeLocation.setSelected(mode);
		}
	}

	public void setBtnClickable(boolean isClickable)
	{
		try {
			if (mCheckBoxBtn != null) {
				mCheckBoxBtn.setClickable(isClickable);
			}

			if (mSortBG != null) {
				mSortBG.setClickable(isClickable);
			}

			if (mSortText != null) {
				mSortText.setClickable(isClickable);

				if (isClickable == false) {
					// Alpha 0x80 draws the same grey at about half opacity to mark the disabled
					// state; 0xFF is fully opaque.
					mSortText.setTextColor(0x807F7F7F);
				} else {
					mSortText.setTextColor(0xFF7F7F7F);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips mIsChecked, applies the matching drawable and returns the new state; for example,
	 * false becomes true and the cancel drawable is shown.
	 */
	public boolean setCheckBoxToggle()
	{
		if(mIsChecked == true)
			mIsChecked = false;
		else
			mIsChecked = true;
		setCheckBox(mIsChecked);
		return mIsChecked;
	}

	public void setCheckBox(boolean isChecked)
	{
		mIsChecked = isChecked;
		try {
			// From Lollipop on, the two-argument getDrawable with a null theme is used; older
			// versions use the one-argument form and setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				if (isChecked)
					mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecancel_select, null));
				else
					mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
			} else {
				if (isChecked)
					mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecancel_select));
				else
					mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select));
			}
		}catch (NoSuchMethodError e)
		{
			// Runs when a platform method is missing at run time; ResourcesCompat resolves the
			// drawable without depending on the API level.
			if (isChecked)
				mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(mFragment.getResources(), R.drawable.btn_wholecancel_select, null));
			else
				mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(mFragment.getResources(), R.drawable.btn_wholecheck_select, null));
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Marks the switch for the given mode as selected without clearing the others; an unknown mode
	 * is stored but changes no view.
	 */
	public void setViewMode(int mode)
	{
		mViewMode = mode;

		switch(mViewMode)
		{
		case VIEWMODE_GALLERY_SHOTDATE:
			mViewModeDate.setSelected(true);
			break;

		case VIEWMODE_GALLERY_FOLDER:
			mViewModeFolder.setSelected(true);
			break;

		case VIEWMODE_GALLERY_LOCATION:
			mViewModeLocation.setSelected(true);
			break;
		}

	}

	private void initSortPopup(SortMenu[] sort)
	{
		// Reads the persisted sort code for slot 0; the popup is built with that code before the
		// matching SortMenu is derived below.
		UBMsEnums_ORDER_LIST_TYPE = UBSortingValueMgr.getSortingValue(mActivity , 0);

		mSortPopup = new UBCommonSortPopup(mActivity, sort, UBMsEnums_ORDER_LIST_TYPE);

		if (UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("R"))
		{
			SortMenu_TYPE = SortMenu.SORT_NEWEST;
		}
		else if (UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("N"))
		{
			SortMenu_TYPE = SortMenu.SORT_NAME;
		}
		else if (UBMsEnums_ORDER_LIST_TYPE.equalsIgnoreCase("F"))
		{
			SortMenu_TYPE = SortMenu.SORT_LIKE;
		}

		// Clicks are ignored, and the popup stays open, while no ViewListener is set.
		mSortPopup.setSortPopupClickListener(new SortPopupClickListener() {
			@Override
			public void onClick(SortMenu menu)
			{
				if(mViewListener != null)
				{
					mSortPopup.hide();
					mViewListener.onSortClick(menu);

					// Maps the chosen menu back to its one-letter code; any other menu, such as
					// SORT_OLDEST, keeps the previous code, which is still saved.
					if (menu == SortMenu.SORT_NEWEST )
					{
						UBMsEnums_ORDER_LIST_TYPE = "R";
					}
					else if (menu == SortMenu.SORT_NAME )
					{
						UBMsEnums_ORDER_LIST_TYPE = "N";
					}
					else if (menu == SortMenu.SORT_LIKE)
					{
						UBMsEnums_ORDER_LIST_TYPE = "F";
					}

					UBSortingValueMgr.setSortingValue(mActivity, 0, UBMsEnums_ORDER_LIST_TYPE);

					// setSortBtn stores menu in SortMenu_TYPE before reset reads it, so the popup
					// is reset to the new choice; swapping these two calls would reset it to the
					// old one.
					setSortBtn(menu, false);
					mSortPopup.reset(sort, SortMenu_TYPE);
				}
			}
		});

		// Shows the initial label and makes the sort area visible, then syncs the popup's
		// highlighted entry.
		setSortBtn(SortMenu_TYPE, false);
		mSortPopup.reset(sort, SortMenu_TYPE);
	}

	public void setClickListener(ViewListener listener)
	{
		mViewListener = listener;
	}

	/**
	 * type is a View visibility constant applied to the first switch layout; setSortMenuVisibility
	 * does the same for the second layout.
	 */
	public void setViewModeVisibility(int type)
	{
		if(mViewModeLayoutOne != null)
		mViewModeLayoutOne.setVisibility(type);
	}

	public void setSortMenuVisibility(int type)
	{
		if(mViewModeLayoutTwo != null)
		mViewModeLayoutTwo.setVisibility(type);
	}

	public void setSortPopupEnable(boolean enable)
	{
		mSortBG.setEnabled(enable);
		mSortText.setEnabled(enable);
	}

	/**
	 * A null type falls back to the current SortMenu_TYPE, then to SORT_NEWEST. The chosen type is
	 * stored, the sort area is made visible and its label is set.
	 */
	public void setSortBtn(SortMenu type, boolean enable)
	{
		if(type == null)
			type = SortMenu_TYPE;
			if(type == null)
				type = SortMenu.SORT_NEWEST;

			SortMenu_TYPE = type;
			setSortBtnGone(true);

		if (type == SortMenu.SORT_LIKE)
		{
			mSortText.setText("관심순");
		}
		else if (type == SortMenu.SORT_NAME)
		{
			mSortText.setText("이름순");
		}
		else if (type == SortMenu.SORT_NEWEST)
		{
			mSortText.setText("최신순");
		}
		else if (type == SortMenu.SORT_OLDEST)
		{
			mSortText.setText("오래된순");
		}

		mSortBG.setEnabled(true);
	}

	/**
	 * true shows the sort area; false sets it GONE so it takes no layout space.
	 */
	public void setSortBtnGone(boolean use)
	{
		if(use)
			mSortBG.setVisibility(View.VISIBLE);
		else
			mSortBG.setVisibility(View.GONE);
	}

	/**
	 * Shows or hides the whole menu area, looking it up again in the fragment's view on each call.
	 */
	public void setVisibility(int type)
	{
		mFragment.getView().findViewById(R.id.ub_gallery_menu_area_layout_id).setVisibility(type);
	}

	/**
	 * true shows the checkbox button, resets the select-all drawable to the unchecked look and
	 * hides that button; false only hides the checkbox. Neither branch changes mIsChecked.
	 */
	public void setNormalMode(boolean enable)
	{
		if(enable)
		{
			if(mCheckBoxBtn != null)
			{
				mCheckBoxBtn.setVisibility(View.VISIBLE);
			}

			if(mSelectAllBtn != null) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mSelectAllBtn.setBackground(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
					}
					else
					{
						mSelectAllBtn.setBackgroundDrawable(mFragment.getResources().getDrawable(R.drawable.btn_wholecheck_select));
					}
				}catch(NoSuchMethodError e)
				{
					mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(mFragment.getResources(), R.drawable.btn_wholecheck_select, null));

				}catch (Exception e)
				{
					e.printStackTrace();
				}
				mSelectAllBtn.setVisibility(View.GONE);
			}
		}
		else
		{
			if(mCheckBoxBtn != null)
			{
				mCheckBoxBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each switch case first deselects the other switches; only some fragment types then
		// notify the listener and select the tapped switch.
		switch(v.getId())
		{
		// Tapping the date switch only clears the other two; the listener is not called.
		case R.id.menubar_viewmode_switch_date:

			if(mViewModeFolder != null)
			{
				mViewModeFolder.setSelected(false);
				mViewModeLocation.setSelected(false);
			}

			break;

		case R.id.menubar_viewmode_switch_folder:

			if(mViewModeDate != null)
			{
				mViewModeDate.setSelected(false);
				mViewModeLocation.setSelected(false);
			}

			 if(mFragment instanceof UBGalleryFragmentDate) {
				 mViewMode = VIEWMODE_GALLERY_FOLDER;
				 mViewListener.onClick(BTN_ID_FOLDER, v);
				 mViewModeFolder.setSelected(true);
			 }
			 else if(mFragment instanceof UBPhotoFragmentLocation)
			 {
				 mViewMode = VIEWMODE_GALLERY_FOLDER;
				 mViewListener.onClick(BTN_ID_FOLDER, v);
				 mViewModeFolder.setSelected(true);
			 }
			break;

		case R.id.menubar_viewmode_switch_location:

			if(mViewModeDate != null)
			{
				mViewModeDate.setSelected(false);
				mViewModeFolder.setSelected(false);
			}

			// Only a date fragment reacts to the location switch. In other fragments the other
			// switches are still cleared, but nothing is selected or reported.
			if(mFragment instanceof UBGalleryFragmentDate) {
				mViewMode = VIEWMODE_GALLERY_LOCATION;

				mViewListener.onClick(BTN_ID_LOCATION, v);

				mViewModeLocation.setSelected(true);
			}
			break;
		// Both the select-all button and the checkbox button report CHECK; the checkbox button
		// also hides itself first.
		case R.id.select_all_imagebtn:
			mViewListener.onMenuClick(CheckEvent.CHECK);
			break;
		case R.id.sort_bg_gallery:
		case R.id.sortText:
		{
			if(mSortPopup != null)
				mSortPopup.show("Sort");
		}
		break;
		case R.id.CheckboxBtn:
			mCheckBoxBtn.setVisibility(View.GONE);
			mViewListener.onMenuClick(CheckEvent.CHECK);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touch events are never consumed here.
		return false;
	}

	/**
	 * Receives the menu bar's events: BTN_ID_ constants with the tapped view, the chosen sort
	 * menu, and CHECK from the selection buttons.
	 */
	public interface ViewListener
	{
		void onClick(int btn, View v);
		void onSortClick(SortMenu sort);
		public void onMenuClick(UBGalleryTitleMenuAreaLayout.CheckEvent event);
	}
}
