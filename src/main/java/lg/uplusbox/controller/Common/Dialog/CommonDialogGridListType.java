/*
 * Presents string items, optionally paired with sub-items, in a grid inside a dialog. Item taps
 * and button presses are reported through DialogListTypeListener, and the dialog is dismissed
 * after each when a listener is set. The constructors turn their input into an ArrayList and call
 * init, which builds the body and hands the items to setList. The paired forms only do this when
 * both lists exist and have equal sizes; otherwise the grid gets no adapter. setList copies the
 * items into mList, wraps it in a CommonDialogListAdapter, and sets body and divider visibility. A
 * touch outside the dialog view also dismisses; dismiss releases the adapter and list and then
 * notifies the DismissListener.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;

import lg.uplusbox.R;

/**
 * 그리드 리스트 타입 커스텀 다이얼로그
 */
public class CommonDialogGridListType extends BaseVariableDialog {

	private CommonDialogListAdapter mAdapter;
	private GridView mlistview;
	/**
	 * The items backing the adapter; null after dismiss.
	 */
	private ArrayList<String> mList;
	private DialogListTypeListener mOnClickListener;
	private DismissListener mDismissListener;
	
	public CommonDialogGridListType(Context context, int themeResId, int title, int[] button, ArrayList<String> arrItems) {
		super(context, themeResId, title, button);
		if(arrItems != null)
			init(arrItems,null);
	}
	public CommonDialogGridListType(Context context, String title, String message, int[] button, String[] array) {
		super(context, title, message, button);
		if(array != null){
			ArrayList<String> arrItems = new ArrayList<String>();
			Collections.addAll(arrItems, array);
			init(arrItems,null);
		}
	}
	public CommonDialogGridListType(Context context, String title, String message, int[] button, ArrayList<String> arrItems) {
		super(context, title, message, button);
		if(arrItems != null)
			init(arrItems,null);
	}
	
	public CommonDialogGridListType(Context context, int themeResId, int title, int[] button, ArrayList<String> arrItems, ArrayList<String> arrSubItems) {
		super(context, themeResId, title, button);
		if( (arrItems != null && arrSubItems != null) &&
			arrItems.size() == arrSubItems.size())
			init(arrItems,arrSubItems);
	}
	public CommonDialogGridListType(Context context, String title, String message, int[] button, String[] array1, String[] array2) {
		super(context, title, message, button);
		if( (array1 != null && array2 != null)){
			ArrayList<String> arrItems = new ArrayList<String>();
			Collections.addAll(arrItems, array1);
			ArrayList<String> arrSubItems = new ArrayList<String>();
			Collections.addAll(arrSubItems, array2);
			if( arrItems.size() == arrSubItems.size() )
				init(arrItems,arrSubItems);
		}
	}
	
	private void init(ArrayList<String> arrItems, ArrayList<String> arrSubItems) {

		createBody(BodyType.GridListType);
		
		mlistview = (GridView) findViewById(R.id.dialog_bodytype_grid_list);

		if(arrSubItems == null){
			setList(arrItems);
		}else{
			setList(arrItems,arrSubItems);
		}
	}
	
	public void setList(ArrayList<String> arrItems) {
		// Any previous adapter is cleared and dropped before a new one is built over mList.
		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		// mList is emptied and reused, or created on first use.
		if(mList!=null && !mList.isEmpty()) {
			mList.clear();
		}else if(mList == null){
			mList = new ArrayList<String>();
		}
		
		mList.addAll(arrItems);
		// Body visibility only changes while the subtitle is hidden: no items hide the body, and
		// any items show it.
		if(arrItems.size()<1 && getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.GONE);
		}else if(arrItems.size()>0 && getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.VISIBLE);
		}
		View tline = findViewById(R.id.dialog_bodytype_grid_list_top_line);
		if(tline != null){
			// The top divider shows only when there are items and the subtitle is visible.
			if(arrItems.size()<1 || getSubTitleVisibility() == View.GONE) {
				tline.setVisibility(View.GONE);
			} else {
				tline.setVisibility(View.VISIBLE);
			}
		}
		mAdapter = new CommonDialogListAdapter(mContext,0,mList,CommonDialogListAdapter.TYPE_GRID_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);
		
		// After each layout pass, this sums the measured row heights plus spacing and padding, and
		// fixes the grid's height to that total.
		mlistview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int verticalSpacing	= mlistview.getVerticalSpacing();
				int numColumns		= mlistview.getNumColumns();
				int item_padding_bottom				= mContext.getResources().getDimensionPixelSize(R.dimen.common_11px);		// 아이템 하단 패딩 값
				
				ListAdapter adapter = mlistview.getAdapter();
				int totalHeight = 0;
				View listItem;
				int rows;

				// 행 개수 (올림)
				int items = adapter.getCount()/numColumns + (adapter.getCount()%numColumns != 0 ? 1 : 0);
				// Rows are rounded up: 7 items in 3 columns give 7/3 = 2, plus 1 for the
				// remainder, so 3 rows. Only the first item of each row is measured, at index
				// i*numColumns.
				for (int i = 0; i < items; i++) {                     
					listItem = adapter.getView(i*numColumns, null, mlistview);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				
				rows = items-1;
				// With 3 rows of 100px the sum is 300, and half the average row height, 300/3/2 =
				// 50, is added; a single row instead gets twice the vertical spacing.
				if (items <= 1)
				{
					// items 이 1개 일때만 상하 마진 * 2
					totalHeight += (verticalSpacing * 2);
				} else {
					// 그 외에는 행 평균 높이의 절반을 더한다.
					totalHeight += (totalHeight/items/2);
				}

				// Gaps fall between rows, so spacing and bottom padding are each counted rows =
				// items - 1 times: 3 rows add 2 of each.
				totalHeight += verticalSpacing * rows;
				totalHeight += item_padding_bottom*rows; // 사전 정의된 아이템간 하단 패딩 값 * rows갯수 를 총 높이에 반영.

				// Set only on a change: new params ask for another layout pass, which runs this again.
				if (mlistview.getLayoutParams() == null || mlistview.getLayoutParams().height != totalHeight)
					mlistview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
			}
		});
	}
	/**
	 * Same as the single-list form, except the adapter also gets the sub-items and no layout
	 * listener is attached, so the grid height is not fitted here.
	 */
	public void setList(ArrayList<String> arrItems, ArrayList<String> arrSubItems) {
		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		if(mList!=null && !mList.isEmpty()) {
			mList.clear();
		}else if(mList == null){
			mList = new ArrayList<String>();
		}
		
		mList.addAll(arrItems);
		if(arrItems.size()<1 && getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.GONE);
		}else if(arrItems.size()>0 && getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.VISIBLE);
		}
		View tline = findViewById(R.id.dialog_bodytype_grid_list_top_line);
		if(tline != null){
			if(arrItems.size()<1 || getSubTitleVisibility() == View.GONE) {
				tline.setVisibility(View.GONE);
			} else {
				tline.setVisibility(View.VISIBLE);
			}
		}
		mAdapter = new CommonDialogListAdapter(mContext,0,mList,arrSubItems,CommonDialogListAdapter.TYPE_GRID_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on rows whose adapter item is null are ignored; with no listener set, taps are
			// ignored and the dialog stays open.
			if(mAdapter.getItem(position) != null) {
				if(mOnClickListener != null) {
					mOnClickListener.onItemClick(CommonDialogGridListType.this,position);
					dismiss();
				}
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void dismiss() {
		// The base dismiss runs first, then the adapter and list are released, and the
		// DismissListener is called last.
		super.dismiss();
		
		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		
		if(mList != null) {
			if(!mList.isEmpty()) {
				mList.clear();
			}
			mList = null;
		}
		
		if(mDismissListener!=null){
			mDismissListener.OnDismiss();
		}
	}
	
	@Override
	protected void OnClick(int resID) {
		if(mOnClickListener != null){
			mOnClickListener.onButtonClick(CommonDialogGridListType.this, resID);
			dismiss();
		}
	}
	
	/**
	 * Registers the callback that runs at the end of every dismiss.
	 */
	public void DismissListener(DismissListener listener) {
		mDismissListener = listener;
	}
	
	public interface DismissListener {
		public void OnDismiss();
	}
	
	public void setDialogListener(DialogListTypeListener listener) {
		mOnClickListener = listener;
	}
	
	public interface DialogListTypeListener
	{
		public void onItemClick(DialogInterface dialog, int which);
		public void onButtonClick(DialogInterface dialog, int which);
	}
	
	// 팝업 바깥 영역 touch 시 닫기
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		    int X = (int) ev.getX();
		    int Y = (int) ev.getY();
		        
		    // The touch point is checked against the visible rectangle of the dialog view; a press
		    // outside it dismisses, and the event is still passed on.
		    if (!getViewRect(mDialog).contains(X, Y)) {
		    	dismiss();
		    }
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private Rect getViewRect(View v) {
		Rect bounds = new Rect();
		v.getGlobalVisibleRect(bounds);
		return bounds;
	}

	public void addItem(String itemText, Drawable iconDrawable) {
		
		// Appends the text to mList, hands the icon to the adapter, then refreshes the grid.
		this.mList.add(itemText);
		
		this.mAdapter.setIconList(iconDrawable);
		this.mAdapter.notifyDataSetChanged();
	}
	
	public void setSizeOverItem(boolean sizeOver, int itemsize) {
		// Passes the flag and size straight to the adapter, then redraws.
		this.mAdapter.setSizeOverItem(sizeOver, itemsize);
		this.mAdapter.notifyDataSetChanged();
	}
	
	public void setLiveSizeOverItem(boolean sizeOver, int itemsize) {
		this.mAdapter.setLiveSizeOverItem(sizeOver, itemsize);
		this.mAdapter.notifyDataSetChanged();
	}
}
