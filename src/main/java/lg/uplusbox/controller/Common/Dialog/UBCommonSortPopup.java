/*
 * Builds the rows of a sort-choice popup from a caller-given array of SortMenu values and reports
 * the tapped value to a SortPopupClickListener. The current sort is held as a short code string in
 * mType. convertSort turns each row's value into its code, and the row whose code equals mType
 * gets the selected radio image. setButtons rebuilds every row, so init or either reset can be
 * called again with a different menu array. A click maps back from the row's view id to the enum
 * through RETURN_VALUE.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBCommonSortPopup extends UBCommonCloudPopup {
	
	/**
	 * Receives the enum value of the tapped row, and is called only when a listener has been set.
	 */
	public interface SortPopupClickListener {
		public void onClick(SortMenu menu);
	}
	
	public enum SortMenu {
		
		// 최신순
		SORT_NEWEST,
		// 이름순
		SORT_NAME,
		// 용량
		SORT_SIZE,
		// 종류
		SORT_TYPE,
		// 좋아요
		SORT_LIKE,
		// 오래된순
		SORT_OLDEST,
		// 올린날짜순
		SORT_REG,
		// 앨범별 보기
		SORT_ALBUM,
		// 가수별 보기
		SORT_ARTIST,
		// 종류별 보기
		SORT_TYPES,
		// 이름 오름차순
		SORT_NAME_ASC,
		// 이름 내림차순
		SORT_NAME_DESC,
		// 용량 작은순
		SORT_SIZE_ASC,
		// 용량 큰순
		SORT_SIZE_DESC
	}
	//sort_orderby
	//R:최신순, N:이름순, S:용량순, K:종류순, F:좋아요, O:오래된순
	//g:올린날짜순, b:앨범별보기, t:가수별보기, y:종류별보기
	private String mType = "R";
	
	private SortPopupClickListener mListener;
	
	/**
	 * Indexed by view id in checkOnClick. Because ids are ordinals,
	 * RETURN_VALUE[SORT_SIZE.ordinal()] yields SORT_SIZE no matter where that row sits in the
	 * popup.
	 */
	static final SortMenu[] RETURN_VALUE = SortMenu.values();
	
	// menu button ids are the SortMenu ordinals
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			checkOnClick(id);
		}
	};
	
	/**
	 * A null menu skips building rows, so init or reset must be called before the popup shows
	 * anything. A null type leaves every row unmarked, since convertSort never yields null and
	 * equals(null) is false.
	 */
	public UBCommonSortPopup(Context context, SortMenu[] menu, String type) {
		super(context);
		mType = type;
		if (menu != null) init(menu);
	}
	
	public void init(SortMenu[] menu) {
		setButtons(menu);
	}
	
	/**
	 * Converts the enum to its code first. For example, SORT_NAME becomes "N", so the SORT_NAME
	 * row is marked while SORT_NAME_ASC ("N_A") is not.
	 */
	public void reset(SortMenu[] menu, SortMenu type) {
		mType = convertSort(type);
		setButtons(menu);
	}
	
	public void reset(SortMenu[] menu, String type) {
		mType = type;
		setButtons(menu);
	}

	public void setSortPopupClickListener(SortPopupClickListener l) {
		mListener = l;
	}
	
	private void setButtons(SortMenu[] menu) {
		if (menu == null) return;
		// Clearing first keeps a later reset from appending rows after the old ones.
		if (getMenuBody().getChildCount() > 0) getMenuBody().removeAllViews();
		for (int i = 0; i < menu.length; i++) {
			LinearLayout layout = createMenuButton(menu[i], i, menu.length - 1);
			layout.setOnClickListener(onClickListener);
			getMenuBody().addView(layout);
		}
	}
	
	private LinearLayout createMenuButton(SortMenu menu, int index, int lastIndex) {
		LinearLayout layout = (LinearLayout) mInflator.inflate(R.layout.ubcommon_popup_menupopup_item, null);
		layout.setBackgroundResource(R.drawable.popup_bg_p);
		
		// Only the last row hides its divider line, so a one-row menu shows no divider.
		if (index == lastIndex) layout.findViewById(R.id.menu_popup_menu_body_line).setVisibility(View.GONE);
		layout.setId(menu.ordinal());
		
		TextView tv = (TextView)layout.findViewById(R.id.menu_popup_menu_body_item);
		tv.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		
		ImageView selectIcon = (ImageView)layout.findViewById(R.id.menu_popup_menu_body_select_item);
		tv.setText(makeMenuText(menu));
		
		
		//sort_orderby
		//R:최신순, N:이름순, S:용량순, K:종류순, F:좋아요, O:오래된순
		//g:올린날짜순, b:앨범별보기, t:가수별보기, y:종류별보기
		if (convertSort(menu).equals(mType)) {
			selectIcon.setImageResource(R.drawable.img_radio_pre_n);
		}
		
		return layout;
	}
	
	/**
	 * Every enum constant has its own case, so the code returned for a value always comes from the
	 * switch. The codes are the ones listed above mType, plus N_A, N_D, S_A and S_D for the
	 * ascending and descending name and size orders.
	 */
	private String convertSort(SortMenu menu) {
		String sort = "R";
		
		switch (menu) {
		case SORT_NEWEST:
			sort = "R";
			break;
		case SORT_NAME:
			sort = "N";
			break;
		case SORT_SIZE:
			sort = "S";
			break;
		case SORT_TYPE:
			sort = "K";
			break;
		case SORT_LIKE:
			sort = "F";
			break;
		case SORT_OLDEST:
			sort = "O";
			break;
		case SORT_REG:
			sort = "g";
			break;
		case SORT_ALBUM:
			sort = "b";
			break;
		case SORT_ARTIST:
			sort = "t";
			break;
		case SORT_TYPES:
			sort = "y";
			break;
		case SORT_NAME_ASC:
			sort = "N_A";
			break;
		case SORT_NAME_DESC:
			sort = "N_D";
			break;
		case SORT_SIZE_ASC:
			sort = "S_A";
			break;
		case SORT_SIZE_DESC:
			sort = "S_D";
			break;
		}
		
		return sort;
	}
	
	/**
	 * The first six values read localized strings from resources. The rest use text fixed in code,
	 * so those rows do not change with the device language.
	 */
	private String makeMenuText(SortMenu menu) {
		String result = "";
		
		switch (menu) {
		case SORT_NEWEST:
			result = mContext.getResources().getString(R.string.ub_newest);
			break;
		case SORT_NAME:
			result = mContext.getResources().getString(R.string.ub_name);
			break;
		case SORT_SIZE:
			result = mContext.getResources().getString(R.string.ub_size);
			break;
		case SORT_TYPE:
			result = mContext.getResources().getString(R.string.ub_type);
			break;
		case SORT_LIKE:
			result = mContext.getResources().getString(R.string.ub_like);
			break;
		case SORT_OLDEST:
			result = mContext.getResources().getString(R.string.ub_oldest);
			break;
		case SORT_REG:
			result = "올린날짜순";
			break;
		case SORT_ALBUM:
			result = "앨범별 보기";
			break;
		case SORT_ARTIST:
			result = "가수별 보기";
			break;
		case SORT_TYPES:
			result = "종류별";
			break;
		case SORT_NAME_ASC:
			result = "이름순(ㄱ우선)";
			break;
		case SORT_NAME_DESC:
			result = "이름순(ㅎ우선)";
			break;
		case SORT_SIZE_ASC:
			result = "용량 작은 순";
			break;
		case SORT_SIZE_DESC:
			result = "용량 큰 순";
			break;
		}
		
		return result;
	}
	
	/**
	 * id is the clicked row's view id, which createMenuButton set to the enum ordinal.
	 */
	private void checkOnClick(int id) {
		if (mListener != null) mListener.onClick(RETURN_VALUE[id]);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}
}
