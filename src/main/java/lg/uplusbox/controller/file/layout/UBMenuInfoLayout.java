/*
 * Drives a file list's menu bar: a check button with a select-all label, list and grid toggle
 * buttons, and a sort label that opens a sort popup. Taps in onClick update the local state and
 * then report it to the UBMenuInfoListener, while setCheck, setSortBtn and setColumnCount let the
 * owner push state back in without any callback. The chosen sort is stored through MyMediaSort as
 * short codes under key 11 for explorer screens, 13 for upload screens and 12 otherwise, and init
 * reads the code back to restore the label.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortPopupClickListener;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivityType;
import lg.uplusbox.controller.file.listener.UBMenuInfoListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.file.widget.UBImageButton;

public class UBMenuInfoLayout extends UBBaseLayout implements OnClickListener
{
	/**
	 * Column count of the list: onClick only ever sets 1 (list) or 3 (grid), and init highlights
	 * the list button for 1 and the grid button for any other value.
	 */
	private int					COLUMN_COUNT			= 1;										// GridView Col Count
	
	/**
	 * Second constructor argument; on upload screens a value of 1 hides the sort control and
	 * leaves mSort null, and any other value gives seven sort choices.
	 */
	private int					mUploadType				= 0;
																							
	private UBMenuInfoListener	mMenuInterface			= null;
	
	private UBImageButton		mCheckButton			= null;
	
	private TextView			mSelectAllText			= null;										//전체 선택 문구 TextView
	
	private LinearLayout		mSortBG					= null;										// 정렬 배경
	
	private TextView			mSortingText			= null;										// 정렬 텍스트
	
	private ImageButton			mListTypeButton			= null;										// 리스트 타입 버튼
	
	private ImageButton			mGridTypeButton			= null;										// 그리드 타입 버튼
	
	private UBCommonSortPopup	mSortPopup				= null;										// 정렬 팝업
	
	private SortMenu			mCurrentSortType		= SortMenu.SORT_NEWEST;						// 현재 정렬 타입
	
	/**
	 * Holds one of the three CHECK_MODE constants; taps move it from NONE to UNSELECTED_ALL and
	 * then back and forth between UNSELECTED_ALL and SELECTED_ALL, and only setCheck can return it
	 * to NONE.
	 */
	private byte				mCheckState				= CHECK_MODE_NONE;							//checked 상태
	
	/** 정렬 팝업 메뉴 목록 **/
	private SortMenu[]			mSort					= null;
	
	/** 체크버튼 클릭후 ,전체선택 */
	public static final byte	CHECK_MODE_UNSELECTED_ALL	= 1;										//전체선택 상태
	
	/** 체크버튼 클릭후 ,전체해제 */
	public static final byte	CHECK_MODE_SELECTED_ALL		= 2;										//전체해제 상태
	
	public static final byte	CHECK_MODE_NONE			= 0;										//체크상태아님

	/**
	 * UBMenuInfoLayout.java 생성자.
	 *
	 * @param context
	 * @param view
	 * @param type
	 * @param column column[0]: 컬럼 수, column[1]: 업로드 타입
	 */
	public UBMenuInfoLayout(Context context, View view, UBActivityType type, int... column)
	{
		super(context, view, type);
		
		// A call with no extra arguments passes an empty array, so each length is checked and the
		// defaults 1 and 0 remain.
		if(column != null){
			if(column.length > 0) {
				COLUMN_COUNT = column[0];
			}
			if(column.length > 1){
				mUploadType = column[1];
			}
		}

		// init must run after the two values are copied, because it reads both to choose the check
		// icon, the highlighted layout button and the sort options.
		init();
		
		//업로드 타입에서는 체크상태로 
		if(isUploadType()){
			mCheckState = CHECK_MODE_UNSELECTED_ALL;
		}
	}
	
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.file.layout.UBBaseLayout#destroy()
	 */
	@Override
	protected void destroy()
	{
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Without a listener every tap is ignored, including the check cycle, so no state changes
		// before setOnMenuInfoListener is called.
		if(mMenuInterface == null) {
			return;
		}

		switch(v.getId()){
		case R.id.check_button:
		case R.id.select_all_text:	//전체 선택 문구
			// Entering check mode from NONE shows the select-all label; setCheck with
			// CHECK_MODE_NONE hides it again.
			if(mCheckState == CHECK_MODE_NONE){
				mCheckState = CHECK_MODE_UNSELECTED_ALL;
				
				if(mSelectAllText != null)
				{
					mSelectAllText.setVisibility(View.VISIBLE);
					mSelectAllText.setText("전체선택");
					mSelectAllText.setSelected(false);
				}
				
				mCheckButton.setCheckState(false);
			}else if(mCheckState == CHECK_MODE_UNSELECTED_ALL){
				
				mCheckState = CHECK_MODE_SELECTED_ALL;
				mCheckButton.setCheckState(true);
				if(mSelectAllText != null)
				{
					mSelectAllText.setText("전체해제");
					mSelectAllText.setSelected(true);
				}
			}else if(mCheckState == CHECK_MODE_SELECTED_ALL){
				
				mCheckState = CHECK_MODE_UNSELECTED_ALL;
				mCheckButton.setCheckState(false);
				if(mSelectAllText != null)
				{
					mSelectAllText.setText("전체선택");
					mSelectAllText.setSelected(false);
				}
			}
			
			// The listener receives the state after the change, for example SELECTED_ALL after the
			// second tap starting from NONE.
			mMenuInterface.onClickedCheck(mCheckState);

			break;
		case R.id.grid_type:
			// Tapping the layout that is already chosen does nothing and sends no callback;
			// otherwise the count becomes 3 and the listener is told.
			if(COLUMN_COUNT == 3) {
				break;
			}
			
			COLUMN_COUNT = 3;
			
			mListTypeButton.setSelected(false);
			mGridTypeButton.setSelected(true);
			
			mMenuInterface.onClickedListTypeButton(COLUMN_COUNT);
			break;
		case R.id.list_type:
			if(COLUMN_COUNT == 1) {
				break;
			}
			
			COLUMN_COUNT = 1;
			
			mListTypeButton.setSelected(true);
			mGridTypeButton.setSelected(false);
			
			mMenuInterface.onClickedListTypeButton(COLUMN_COUNT);
			break;
		case R.id.menubar_sort:
		case R.id.menubar_sorting:
			// popupInit builds or refreshes the popup from mSort each time, passing
			// mCurrentSortType when it refreshes.
			popupInit(mSort);
			mSortPopup.show("sort");
			break;
		default:
			Log.print(mContext, "onClick default case");
			break;
		}
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE, and does nothing when
	 * the layout has no select-all label.
	 */
	public void setVisibleForSelectAllText(int visibleForSelectAllText){
		if(mSelectAllText != null)
		{
			mSelectAllText.setVisibility(visibleForSelectAllText);
		}
	}

	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.file.layout.UBBaseLayout#init()
	 */
	@Override
	protected void init()
	{
		if(mView == null) {
			return;
		}
		
		mCheckButton = (UBImageButton) this.findViewById(R.id.check_button);
		mSelectAllText = (TextView) this.findViewById(R.id.select_all_text);
		
		// Upload screens start in checked mode and use a separate check icon.
		if(isUploadType()){
			mCheckState = CHECK_MODE_UNSELECTED_ALL;
			mCheckButton.setImageResource(R.drawable.new_list_check_button);
		}
		
		mSortBG = (LinearLayout) this.findViewById(R.id.menubar_sort);
		mSortingText = (TextView) this.findViewById(R.id.menubar_sorting);
		mListTypeButton = (ImageButton) this.findViewById(R.id.list_type);
		mGridTypeButton = (ImageButton) this.findViewById(R.id.grid_type);
		
		mCheckButton.setOnClickListener(this);
		
		if(mSelectAllText != null)
		{
			mSelectAllText.setOnClickListener(this);
		}
		
		mSortBG.setOnClickListener(this);
		mSortingText.setOnClickListener(this);
		
		// The list and grid buttons may be absent from the layout, so each use of them is
		// null-checked.
		if(mListTypeButton != null) mListTypeButton.setOnClickListener(this);
		if(mGridTypeButton != null) mGridTypeButton.setOnClickListener(this);
		
		
		if(COLUMN_COUNT == 1){
			if(mListTypeButton != null) mListTypeButton.setSelected(true);
		}else{
			if(mGridTypeButton != null) mGridTypeButton.setSelected(true);
		}
		
		// Key under which MyMediaSort holds this screen's sort: 11 for explorer and 13 for upload
		// with a sort menu, while upload type 1 keeps 0.
		int sort_value = 0;
		if(this.mType == UBActivityType.UB_EXPLORER_ACTIVITY){
			mSort = new SortMenu[] { SortMenu.SORT_NEWEST, SortMenu.SORT_NAME, SortMenu.SORT_SIZE, SortMenu.SORT_TYPE, SortMenu.SORT_LIKE };
			sort_value = 11;
		} 
		else if(this.mType == UBActivityType.UB_UPLOAD_ACTIVITY)
		{
			//파워북에서 직접 뷰를 선택한경우 -> display모드 1이면
			if(mUploadType == 1){
				mSortBG.setVisibility(View.GONE);
			}
			else
			{
				//파워북에서 아이템선택해서 들어온 경우
				mSort = new SortMenu[] { SortMenu.SORT_NAME_ASC, SortMenu.SORT_NAME_DESC,SortMenu.SORT_NEWEST, SortMenu.SORT_OLDEST, SortMenu.SORT_SIZE_DESC, SortMenu.SORT_SIZE_ASC, SortMenu.SORT_TYPE};
				sort_value = 13;
			}
		}
		// Restores the label from the stored code; these codes must stay in step with the ones
		// written by the popup listener in popupInit. A code not in this list leaves SORT_NEWEST
		// from the field initializer and the label's existing text.
		if((this.mType == UBActivityType.UB_EXPLORER_ACTIVITY) || (this.mType == UBActivityType.UB_UPLOAD_ACTIVITY))
		{
			String value  = MyMediaSort.getSort(mContext, sort_value, "R");
			
			if(value.equals("R")){
				mCurrentSortType = SortMenu.SORT_NEWEST;
				mSortingText.setText(mContext.getString(R.string.ub_newest));
			}
			else if(value.equals("N")){
				mCurrentSortType = SortMenu.SORT_NAME;
				mSortingText.setText(mContext.getString(R.string.ub_name));
			}
			else if(value.equals("S")){
				mCurrentSortType = SortMenu.SORT_SIZE;
				mSortingText.setText(mContext.getString(R.string.ub_size));
			}
			else if(value.equals("K")){
				mCurrentSortType = SortMenu.SORT_TYPE;
				mSortingText.setText(mContext.getString(R.string.ub_type));
			}
			else if(value.equals("F")){
				mCurrentSortType = SortMenu.SORT_LIKE;
				mSortingText.setText(mContext.getString(R.string.ub_like));
			}
			else if(value.equals("O")){
				mCurrentSortType = SortMenu.SORT_OLDEST;
				mSortingText.setText(mContext.getString(R.string.ub_oldest));
			}
			else if(value.equals("N_A")){
				mCurrentSortType = SortMenu.SORT_NAME_ASC;
				mSortingText.setText(mContext.getString(R.string.ub_name_asc));
			}
			else if(value.equals("N_D")){
				mCurrentSortType = SortMenu.SORT_NAME_DESC;
				mSortingText.setText(mContext.getString(R.string.ub_name_desc));
			}
			else if(value.equals("S_A")){
				mCurrentSortType = SortMenu.SORT_SIZE_ASC;
				mSortingText.setText(mContext.getString(R.string.ub_size_asc));
			}
			else if(value.equals("S_D")){
				mCurrentSortType = SortMenu.SORT_SIZE_DESC;
				mSortingText.setText(mContext.getString(R.string.ub_size_desc));
			}
		}
	}

	/**
	 * set ListController
	 * @param listener
	 */
	public void setOnMenuInfoListener(UBMenuInfoListener listener)
	{
		mMenuInterface = listener;
	}
	
	/**
	 * 구성 변경
	 * @param state
	 */
	public void setCheck(byte state)
	{
		// Each branch tests mCheckState before it is overwritten at the end, so the first branch
		// runs only on the step from NONE into check mode. Unlike onClick, setCheck never calls
		// the listener.
		if(mCheckState == CHECK_MODE_NONE && (state == CHECK_MODE_UNSELECTED_ALL)){ //MODE NONE -> UNSELECTED_ALL
		
			if(mSortBG != null){
				// The sort control is hidden in check mode, except on upload screens whose upload
				// type is not 1, where it is left untouched.
				if(!isUploadType() || mUploadType == 1){
					mSortBG.setVisibility(View.GONE);
				}
				
				if(!isUploadType()){
					enableDisableView(mSortBG, false);
				}
			}
			
			if(mListTypeButton != null) mListTypeButton.setVisibility(View.GONE);
			if(mGridTypeButton != null) mGridTypeButton.setVisibility(View.GONE);
			if(mSelectAllText != null) mSelectAllText.setVisibility(View.VISIBLE);
			
		}else if(state == CHECK_MODE_NONE){ //checked -> none
			
			mCheckButton.setCheckState(false);
			
			if(mSelectAllText != null)
			{
				mSelectAllText.setSelected(false);
				mSelectAllText.setText("전체선택");
				mSelectAllText.setVisibility(View.GONE);
			}
			
			if(mSortBG != null){
				
				// Only a sort control that check mode hid is shown and re-enabled; one that stayed
				// visible is left as it is.
				if(mSortBG.getVisibility() == View.GONE) 
				{
					mSortBG.setVisibility(View.VISIBLE);
					enableDisableView(mSortBG, true);
					
				}
			}
			

			if(mListTypeButton != null) mListTypeButton.setVisibility(View.VISIBLE);
			if(mGridTypeButton != null) mGridTypeButton.setVisibility(View.VISIBLE);
		}else if(state == CHECK_MODE_SELECTED_ALL){ //checked -> select all
			
			mCheckButton.setCheckState(true);
			
			if(mSelectAllText != null)
			{
				mSelectAllText.setSelected(true);
				mSelectAllText.setText("전체해제");
			}
			if(mSortBG != null){
				
				if( !isUploadType() || mUploadType == 1 ){
					mSortBG.setVisibility(View.GONE);
				}
			}
			
			if(mListTypeButton != null) mListTypeButton.setVisibility(View.GONE);
			if(mGridTypeButton != null) mGridTypeButton.setVisibility(View.GONE);
			if(!isUploadType()){
				enableDisableView(mSortBG, false);
			}
			
		}else{ //selected all -> unselected all
			
			mCheckButton.setCheckState(false);
			
			if(mSelectAllText != null)
			{
				mSelectAllText.setSelected(false);
				mSelectAllText.setText("전체선택");
			}
			
			if(mSortBG != null){
				
				if( !isUploadType() || mUploadType == 1 )
				{
					mSortBG.setVisibility(View.GONE);
				}
			}
			
			if(mListTypeButton != null) mListTypeButton.setVisibility(View.GONE);
			if(mGridTypeButton != null) mGridTypeButton.setVisibility(View.GONE);
			if(!isUploadType()){
				enableDisableView(mSortBG, false);
			}
		}
		
		mCheckState = state;
	}
	
	
	/**
	 * 
	 * @param data
	 */
	private void popupInit(SortMenu[] data)
	{
		if(data == null || data.length < 1) return;
		
		// The first call creates the popup with the stored code for this screen's key as its
		// selected item; later calls reuse it and reset its entries.
		if(mSortPopup == null){
			int key = 0;
			if(isStorageType()){
				key = 12;
			}else if(isExplorerType()){
				key = 11;
			}else if(isUploadType()){
				key = 13;
			}
			String item = MyMediaSort.getSort(mContext, key, "R");
			mSortPopup = new UBCommonSortPopup(mContext, data, item);
		}else{
			mSortPopup.reset(data, mCurrentSortType);
		}
		
		// A new click listener is set on every call.
		mSortPopup.setSortPopupClickListener(new SortPopupClickListener() {
			@Override
			public void onClick(SortMenu msg)
			{
				Log.print("", "sort msg : " + msg);
				String value = null;
				mSortPopup.hide();		
				
				//항상 정렬 방식을 저장한다.
				if(SortMenu.SORT_NEWEST.equals(msg)){
					value = "R";
				}else if(SortMenu.SORT_NAME.equals(msg)){
					value = "N";
				}else if(SortMenu.SORT_SIZE.equals(msg)){
					value = "S";
				}else if(SortMenu.SORT_TYPE.equals(msg)){
					value = "K";
				}else if(SortMenu.SORT_LIKE.equals(msg)){
					value = "F";
				}else if(SortMenu.SORT_OLDEST.equals(msg)){
					value = "O";
				}else if(SortMenu.SORT_NAME_ASC.equals(msg)){
					value = "N_A";
				}else if(SortMenu.SORT_NAME_DESC.equals(msg)){
					value = "N_D";
				}else if(SortMenu.SORT_SIZE_ASC.equals(msg)){
					value = "S_A";
				}else if(SortMenu.SORT_SIZE_DESC.equals(msg)){
					value = "S_D";
				}
				
				// Saves under 11 for explorer, 13 for upload and 12 for every other screen type.
				int key = 12;
				if(isExplorerType()){
					key = 11;
				}else if(isUploadType()){
					key = 13;
				}				
				MyMediaSort.save(mContext, key, value);
				
				// The label is updated and the sort control re-enabled before the listener
				// receives the new code.
				UBMenuInfoLayout.this.setSortBtn(msg, false);
				mMenuInterface.onClickedSortButton(value);
			}
		});
	}
	
	public void setSortBtn(SortMenu message_, boolean disable) {
		//정렬메뉴를 입력받지 않은 경우 이전 정렬값으로 셋팅
		if (message_ == null) {
			message_ = (mCurrentSortType == null) ? SortMenu.SORT_NEWEST : mCurrentSortType;
		}
		
		mCurrentSortType = message_;
		
		if(message_ == SortMenu.SORT_LIKE) {
			mSortingText.setText(mContext.getString(R.string.ub_like));
		}else if(message_ == SortMenu.SORT_NAME){
			mSortingText.setText(mContext.getString(R.string.ub_name));
		}else if(message_ == SortMenu.SORT_NEWEST){
			mSortingText.setText(mContext.getString(R.string.ub_newest));
		}else if(message_ == SortMenu.SORT_SIZE){
			mSortingText.setText(mContext.getString(R.string.ub_size));
		}else if(message_ == SortMenu.SORT_TYPE){
			mSortingText.setText(mContext.getString(R.string.ub_type));
		}else if(message_ == SortMenu.SORT_OLDEST){
			mSortingText.setText(mContext.getString(R.string.ub_oldest));
		}else if(message_ == SortMenu.SORT_NAME_ASC){
			mSortingText.setText(mContext.getString(R.string.ub_name_asc));
		}else if(message_ == SortMenu.SORT_NAME_DESC){
			mSortingText.setText(mContext.getString(R.string.ub_name_desc));
		}else if(message_ == SortMenu.SORT_SIZE_ASC){
			mSortingText.setText(mContext.getString(R.string.ub_size_asc));
		}else if(message_ == SortMenu.SORT_SIZE_DESC){
			mSortingText.setText(mContext.getString(R.string.ub_size_desc));
		}
		
		// Disabling turns off the sort background and removes the label's click handler; enabling
		// restores both, so either one can open the popup again.
		if(disable)
		{
			mSortBG.setEnabled(false);
			mSortingText.setOnClickListener(null);
		}
		else
		{
			mSortBG.setEnabled(true);
			mSortingText.setOnClickListener(this);
		}
	}
	
	public void setColumnCount(int column)
	{
		// Only the field changes and the list and grid buttons keep their highlight; later taps
		// compare against this value, so a tap on the layout equal to it is ignored.
		COLUMN_COUNT = column;
	}
}
