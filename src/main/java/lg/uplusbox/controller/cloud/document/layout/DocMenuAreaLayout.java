/*
 * Wires up the document screen's top menu bar, found in a fragment's view, and forwards its clicks
 * to a MenuEventListener. The bar holds a select-all checkbox and button, three view-mode tabs and
 * a sort button. The constructor sets the starting view mode from the fragment's simple class
 * name, looks up the views, then builds the sort popup, whose starting value UBSortingValueMgr
 * reads with an index that depends on the mode. Which controls show depends on the static
 * UBBaseFragmentDoc.mDocViewModeType and mDocCheckModeType. setClickListener must be called before
 * the user taps, because onClick calls the listener without a null check.
 */
package lg.uplusbox.controller.cloud.document.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;

public class DocMenuAreaLayout implements View.OnClickListener {

	/**
	 * Callbacks for the host: onModeChangeClick gets mode 0, 1 or 2 and the tapped tab,
	 * onSortClick gets the chosen entry, and onCheckClick fires for both the checkbox and the
	 * image button.
	 */
	public static interface MenuEventListener {
		public void onModeChangeClick(int viewmode, View view);

		public void onSortClick(SortMenu sortMode);

		public void onCheckClick();

		public void onSelectAllClick(boolean isChecked);
	}

	/**
	 * Parsed with Color.parseColor in setViewMode: Foc marks the selected tab, Nor is the default,
	 * and Dim is Nor with alpha 0x80 in #AARRGGBB form, about half opacity.
	 */
	public String ViewModeFocColor = "#C3970A";
	public String ViewModeNorColor = "#919191";
	public String ViewModeDimColor = "#80919191";

	private RelativeLayout mTopMenuAreaLayout = null;
	private CheckBox mAllCheckBox = null;// 전체선택버튼
	private ImageView mAllcheckBtn = null;
	private LinearLayout mViewModeLayout = null; // 묶음,폴더보기버튼
	private LinearLayout mDocTypeAll = null;
	private LinearLayout mDocTypeType = null;
	private LinearLayout mDocTypeFolder = null;

	private TextView mViewModeAll = null;
	private TextView mViewModeType = null;
	private TextView mViewModeFolder = null;

	private UBCommonSortPopup mSortPopup = null;
	private LinearLayout mSortBtn = null;// 정렬버튼
	private TextView mSortTxt = null;
	private SortMenu mCurrentSortType = SortMenu.SORT_NEWEST;// 현재정렬방법
	private MenuEventListener mMenuEventListener = null;
	private Activity mActivity = null;
	private View mMenuView = null;

	// 0: all, 1: type, 2: folder, 3: folder inside
	private int mViewMode = -1;

	private Fragment mFragment;

	/**
	 * Does nothing if the sort button was not found in the layout.
	 */
	public void setSortBtnVisibility(int visibility) {
		if (mSortBtn != null) {
			mSortBtn.setVisibility(visibility);
		}
	}

	/**
	 * The fragment's view must already exist, since viewsInit calls findViewById on it.
	 * UBFragmentDocAll and UBFragmentDocType both give mode 1, so popupInit uses sorting index 5.
	 * UBFragmentDocFolder gives 2, so it uses index 6. Any other name leaves mViewMode at -1.
	 */
	public DocMenuAreaLayout(Fragment fragment, SortMenu[] menu) {
		mActivity = fragment.getActivity();
		mFragment = fragment;
		mMenuView = mFragment.getView();

		String fragmentName = mFragment.getClass().getSimpleName();

		if (fragmentName.equals("UBFragmentDocAll")) {
			mViewMode = 1;
		} else if (fragmentName.equals("UBFragmentDocType")) {
			mViewMode = 1;
		} else if (fragmentName.equals("UBFragmentDocFolder")) {
			mViewMode = 2;
		}
		// Views must be bound before popupInit, because the popup callbacks use mSortBtn and
		// mSortTxt.
		viewsInit(fragmentName);
		popupInit(mViewMode, menu);
	}

	private void viewsInit(String name) {
		mTopMenuAreaLayout = (RelativeLayout) mMenuView.findViewById(R.id.Menubar);
		mAllcheckBtn = (ImageView) mMenuView.findViewById(R.id.allcheck_btn);

		mAllCheckBox = (CheckBox) mMenuView.findViewById(R.id.DocItemAllChk);

		mViewModeLayout = (LinearLayout) mMenuView.findViewById(R.id.my_media_doc_viewmode);
		mDocTypeAll = (LinearLayout) mMenuView.findViewById(R.id.doc_view_all);
		mDocTypeType = (LinearLayout) mMenuView.findViewById(R.id.doc_view_type);
		mDocTypeFolder = (LinearLayout) mMenuView.findViewById(R.id.doc_view_folder);

		mViewModeAll = (TextView) mMenuView.findViewById(R.id.menubar_viewmode_doc_all);
		mViewModeType = (TextView) mMenuView.findViewById(R.id.menubar_viewmode_doc_type);
		mViewModeFolder = (TextView) mMenuView.findViewById(R.id.menubar_viewmode_doc_folder);

		mSortBtn = (LinearLayout) mMenuView.findViewById(R.id.menubar_sort);
		mSortTxt = (TextView) mMenuView.findViewById(R.id.menubar_sort_title);

        // Applies the font to the whole menubar subtree at once, covering every label looked up
        // above.
        UBFontUtils.setGlobalFont(mActivity, mTopMenuAreaLayout);

		mDocTypeAll.setOnClickListener(this);
		mAllcheckBtn.setOnClickListener(this);
		mAllCheckBox.setOnClickListener(this);
		mDocTypeType.setOnClickListener(this);
		mDocTypeFolder.setOnClickListener(this);
		mSortBtn.setOnClickListener(this);

    	// Starts the label on "newest" to match the default value of mCurrentSortType.
    	mSortTxt.setText(mActivity.getString(R.string.ub_newest));

	}

	public void setVisible(int visible) {
		if (mTopMenuAreaLayout != null) {
			mTopMenuAreaLayout.setVisibility(visible);
		}
	}

	/**
	 * type is an animation resource id; the loaded animation runs on the whole bar with its
	 * duration overridden to 200 ms.
	 */
	public void AnimationEffect(Context context, int type) {

		Animation slide = null;
		slide = AnimationUtils.loadAnimation(context, type);
		mTopMenuAreaLayout.startAnimation(slide);
		slide.setDuration(200);
		mTopMenuAreaLayout.setAnimation(slide);
		mTopMenuAreaLayout.animate();

		slide.start();
	}

	/**
	 * First resets to the default layout: checkbox, tabs and sort shown, image button hidden. Then
	 * it adjusts by the static view mode. In check mode (mDocCheckModeType not 0), modes 0, 2 and
	 * 3 swap the checkbox for the image button. Example: mode 2, not in check mode, isType false
	 * hides the tabs but keeps the checkbox and sort. Mode 1 hides both select controls, and
	 * values outside 0 to 3 keep the defaults.
	 */
	public void setMenuType(boolean isType) {
		mAllcheckBtn.setVisibility(View.GONE);
		mAllCheckBox.setVisibility(View.VISIBLE);
		mViewModeLayout.setVisibility(View.VISIBLE);
		mSortBtn.setVisibility(View.VISIBLE);
		switch (UBBaseFragmentDoc.mDocViewModeType) {
		case 0:
			if (UBBaseFragmentDoc.mDocCheckModeType != 0) {
				mAllcheckBtn.setVisibility(View.VISIBLE);
				mAllCheckBox.setVisibility(View.GONE);
				mViewModeLayout.setVisibility(View.GONE);
			}
			break;
		case 1:
			mAllcheckBtn.setVisibility(View.GONE);
			mAllCheckBox.setVisibility(View.GONE);
			break;
		case 2:
			if (UBBaseFragmentDoc.mDocCheckModeType != 0) {
				mAllcheckBtn.setVisibility(View.VISIBLE);
				mAllCheckBox.setVisibility(View.GONE);
				mViewModeLayout.setVisibility(View.GONE);
				mSortBtn.setVisibility(View.GONE);
			} else {
				if (isType) {
					mViewModeLayout.setVisibility(View.VISIBLE);
				} else {
					mViewModeLayout.setVisibility(View.GONE);
				}
			}

			break;
		case 3:
			mViewModeLayout.setVisibility(View.GONE);
			if (UBBaseFragmentDoc.mDocCheckModeType != 0) {
				mAllcheckBtn.setVisibility(View.VISIBLE);
				mAllCheckBox.setVisibility(View.GONE);
				mSortBtn.setVisibility(View.GONE);
			}

			break;
		}
	}

	/**
	 * Disables selecting and sorting but keeps the view-mode tabs enabled, so the user can still
	 * switch mode on an empty list.
	 */
	public void setEmptyDim() {
		mAllCheckBox.setEnabled(false);
		mSortBtn.setEnabled(false);
		mSortTxt.setEnabled(false);
		mViewModeLayout.setEnabled(true);
		mViewModeAll.setEnabled(true);
		mViewModeFolder.setEnabled(true);
		mViewModeType.setEnabled(true);
	}

	/**
	 * The sort popup's dismiss listener calls this with false to re-enable the bar.
	 */
	public void setTopMenuDim(boolean isDim) {
		if (isDim) {
			mAllCheckBox.setEnabled(false);
			mSortBtn.setEnabled(false);
			mSortTxt.setEnabled(false);
			mViewModeLayout.setEnabled(false);
			mViewModeAll.setEnabled(false);
			mViewModeFolder.setEnabled(false);
			mViewModeType.setEnabled(false);
		} else {
			mAllCheckBox.setEnabled(true);
			mSortBtn.setEnabled(true);
			mSortTxt.setEnabled(true);
			mViewModeLayout.setEnabled(true);
			mViewModeAll.setEnabled(true);
			mViewModeFolder.setEnabled(true);
			mViewModeType.setEnabled(true);
		}
	}
	

	/**
	 * 0 rebuilds the layout; 1 rebuilds it and shows the check-all image; 2 only swaps to the
	 * cancel-all image without a rebuild; any other value does nothing.
	 */
	public void setCheckState(int checkState) {
		switch (checkState) {
		case 0:
			setMenuType(true);
			break;
		case 1:
			setMenuType(true);
			mAllcheckBtn.setImageResource(R.drawable.btn_wholecheck_nor);
			break;
		case 2:
			mAllcheckBtn.setImageResource(R.drawable.btn_wholecancel_nor);
			break;
		}
	}

	/**
	 * First resets all three tabs to the normal colour. When nonSelect is set, it dims and
	 * disables "all" and "folder" but leaves "type" enabled. The focus colour is applied last, so
	 * it wins over the dim. Example: viewmode 2 with nonSelect shows "folder" highlighted yet
	 * disabled. Modes 3 and -1 highlight no tab.
	 */
	public void setViewMode(int viewmode, boolean nonSelect) {
		mViewMode = viewmode;
		mViewModeAll.setTextColor(Color.parseColor(ViewModeNorColor));
		mViewModeFolder.setTextColor(Color.parseColor(ViewModeNorColor));
		mViewModeType.setTextColor(Color.parseColor(ViewModeNorColor));

		if (nonSelect) {
			mViewModeAll.setTextColor(Color.parseColor(ViewModeDimColor));
			mViewModeFolder.setTextColor(Color.parseColor(ViewModeDimColor));

			mViewModeAll.setEnabled(false);
			mViewModeFolder.setEnabled(false);
		}

		switch (mViewMode) {
		case 0:
			mViewModeAll.setTextColor(Color.parseColor(ViewModeFocColor));
			break;
		case 1:
			mViewModeType.setTextColor(Color.parseColor(ViewModeFocColor));
			break;
		case 2:
			mViewModeFolder.setTextColor(Color.parseColor(ViewModeFocColor));
			break;
		}
		setMenuType(true);

	}

	/**
	 * Uses the same two images as setCheckState: true shows cancel-all, false shows check-all.
	 */
	public void setAllCheck(boolean isAllChecked) {
		if (isAllChecked)
			mAllcheckBtn.setImageResource(R.drawable.btn_wholecancel_nor);
		else {
			mAllcheckBtn.setImageResource(R.drawable.btn_wholecheck_nor);
		}

	}

	public void setClickListener(MenuEventListener listener) {
		mMenuEventListener = listener;
	}

	/**
	 * Each tab clears the static isSelected flag, forces the bar visible, stores the mode, then
	 * reports it. Sorting opens only outside check mode and only when popupInit built a popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.DocItemAllChk:// 전체선택 체크박스
			// Closes any open sort popup before the selection change is reported.
			if (mSortPopup != null) {
				mSortPopup.hide();
			}
			mMenuEventListener.onCheckClick();

			break;
		case R.id.allcheck_btn:// 전체선택
			mMenuEventListener.onCheckClick();
			break;
		case R.id.doc_view_all:// 묶음보기
			UBBaseFragmentDoc.isSelected = false;
			mTopMenuAreaLayout.setVisibility(View.VISIBLE);

			mViewMode = 0;
			mMenuEventListener.onModeChangeClick(mViewMode, v);
			break;
		case R.id.doc_view_type:
			UBBaseFragmentDoc.isSelected = false;
			mTopMenuAreaLayout.setVisibility(View.VISIBLE);

			mViewMode = 1;

			mMenuEventListener.onModeChangeClick(mViewMode, v);
			break;
		case R.id.doc_view_folder:// 폴더보기
			UBBaseFragmentDoc.isSelected = false;
			mTopMenuAreaLayout.setVisibility(View.VISIBLE);

			mViewMode = 2;

			mMenuEventListener.onModeChangeClick(mViewMode, v);
			break;
		case R.id.menubar_sort: // 정렬하기
		
			if (UBBaseFragmentDoc.mDocCheckModeType == 0 && mSortPopup != null) {
				mSortPopup.show("Sort");
			}

			break;
		}

	}

	/**
	 * The sort button is disabled while the popup resets. If reset throws, the exception is
	 * printed and swallowed, and the button stays disabled.
	 */
	public void resetSortPopup(UBCommonSortPopup.SortMenu[] menu, String strSort) {
		try {
			if (mSortPopup != null) {
				mSortBtn.setEnabled(false);
				
				mSortPopup.reset(menu, strSort);
				
				mSortBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null sort falls back to the current value, then to SORT_NEWEST. Any value not matched
	 * below shows the ub_type label.
	 */
	public void setSortBtn(SortMenu sort, boolean isAll) {
		if (sort == null) {
			sort = mCurrentSortType;
			if (mCurrentSortType == null)
				sort = SortMenu.SORT_NEWEST;
		}
		mCurrentSortType = sort;

		if (mCurrentSortType == SortMenu.SORT_NAME) {
			mSortTxt.setText(mActivity.getString(R.string.ub_name));
		} else if (mCurrentSortType == SortMenu.SORT_NEWEST) {
			mSortTxt.setText(mActivity.getString(R.string.ub_newest));
		} else if (mCurrentSortType == SortMenu.SORT_SIZE) {
			mSortTxt.setText(mActivity.getString(R.string.ub_size));
		} else if (mCurrentSortType == SortMenu.SORT_REG) {
			mSortTxt.setText("올린날짜순");
		} else if (mCurrentSortType == SortMenu.SORT_TYPES) {
			mSortTxt.setText("종류별");
		} else {
			mSortTxt.setText(mActivity.getString(R.string.ub_type));
		}

		// Removes the click listener as well as disabling the button; nothing in this class
		// reattaches it.
		if(isAll)
		{
			mSortBtn.setEnabled(false);
			mSortBtn.setOnClickListener(null);
		}
	}

	/**
	 * A null or empty menu leaves no popup, so taps on sort do nothing. The stored sorting index
	 * follows the view mode: 0 and 1 use 5, 2 uses 6, 3 uses 7.
	 */
	private void popupInit(int viewmode, SortMenu[] menu) {
		if (menu == null) {
			return;
		}
		if (menu.length < 1) {
			return;
		}
		if (mSortPopup == null) {
			// the sorting value index depends on the view mode
			switch (viewmode) {
			case 0:
			case 1:
				mSortPopup = new UBCommonSortPopup(mActivity, menu, UBSortingValueMgr.getSortingValue(mActivity, 5));
				break;
			case 2:
				mSortPopup = new UBCommonSortPopup(mActivity, menu, UBSortingValueMgr.getSortingValue(mActivity, 6));
				break;
			case 3:
				mSortPopup = new UBCommonSortPopup(mActivity, menu, UBSortingValueMgr.getSortingValue(mActivity, 7));
				break;
			}

		} else {

			// An existing popup is reset with the current sort instead of being rebuilt.
			mSortPopup.reset(menu, mCurrentSortType);
		}
		mSortPopup.setSortPopupClickListener(new UBCommonSortPopup.SortPopupClickListener() {

			// Does nothing until a MenuEventListener is set. It then hides the popup, reports the
			// choice, updates the label, and resets the popup with the captured menu so the new
			// choice becomes its current one.
			@Override
			public void onClick(SortMenu sort) {
				if (mMenuEventListener != null) {
					mSortPopup.hide();
					mMenuEventListener.onSortClick(sort);

					setSortBtn(sort, false);
					mSortPopup.reset(menu, mCurrentSortType);
				}
			}
		});
		
		// Re-enables the top menu whenever the popup closes, however it was closed.
		mSortPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				setTopMenuDim(false);
			}
		});

	}

}
