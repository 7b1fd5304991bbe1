/*
 * Shows share targets as labelled cells in a grid inside a dialog built on BaseVariableDialog's
 * grid body. Both setList forms refill the shared mList, wrap it in a new
 * UBCommonDialogShareLinkPopupAdapter and attach the item-click handler. Only the one-argument
 * form also resizes the grid to its rows after layout. Cell taps reach
 * DialogListTypeListener.onItemClick unless they hit the dimmed ub_share_link_youtube cell, and
 * button taps reach onButtonClick and then dismiss the dialog. dismiss releases the adapter and
 * list, so addItem and setYouTubeDim must run after a setList call and before dismiss.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

public class UBCommonDialogShareLinkPopup extends BaseVariableDialog {

	private DialogListTypeListener mOnClickListener;
	private ArrayList<String> mList;
	private GridView mlistview;
	private UBCommonDialogShareLinkPopupAdapter mAdapter;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View V, int position, long id) {
			
			// Null entries are drawn as invisible placeholders by the adapter, so taps on them are
			// dropped here.
			if(mAdapter.getItem(position) == null) return;
			
			// The label is matched against the ub_share_link_youtube string ignoring case; while
			// the adapter's dim flag is set, the tap is swallowed, matching the dimmed icon the
			// adapter draws.
			if( mList.get(position).equalsIgnoreCase(mContext.getString(R.string.ub_share_link_youtube)) && mAdapter.isYouTubeDim ) {
				return;
			} else {
				if(mOnClickListener != null){
					mOnClickListener.onItemClick(UBCommonDialogShareLinkPopup.this, position);
				}
			}
		}
	};

	/**
	 * With a null lists array init is skipped, so no grid body is created and mlistview stays
	 * null.
	 */
	public UBCommonDialogShareLinkPopup(Context context, String strTitle, String strMessage, int[] buttonResID, String[] lists) {
		super(context, strTitle, strMessage, buttonResID);

		if (lists != null) {
			ArrayList<String> allitems = new ArrayList<String>();
			Collections.addAll(allitems, lists);
			init(allitems, null);
		}

	}

	/**
	 * createBody runs before the lookup so that the grid view exists when its id is searched.
	 */
	private void init(ArrayList<String> allitem, ArrayList<String> icon) {
		createBody(BodyType.GridListType);
		mlistview = (GridView) findViewById(R.id.dialog_bodytype_grid_list);

		if (icon == null) {
			setList(allitem);
		} else {
			setList(allitem, icon);
		}
	}

	/**
	 * 디이얼로그 GridList Set 하는 함수
	 * 
	 * @param lists
	 */
	public void setList(ArrayList<String> lists) {

		// The adapter wraps mList, so clearing it also empties mList; the next block then only has
		// to create mList on the first call.
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else if (mList == null) {
			mList = new ArrayList<String>();
		}

		mList.addAll(lists);


		// Body visibility is only changed while the subtitle is gone: hidden for an empty list,
		// shown otherwise; with a visible subtitle it is left as it was.
		if (lists.size() < 1 && getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.GONE);
		} else if (lists.size() > 0 && getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.VISIBLE);
		}
		View v = findViewById(R.id.dialog_bodytype_grid_list_top_line);
		if (v != null) {
			// The top divider shows only when there are items and the subtitle is visible.
			if (lists.size() < 1 || getSubTitleVisibility() == View.GONE) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
		}

		// Resource id 0 is passed because the adapter's getView inflates its own cell layout.
		mAdapter = new UBCommonDialogShareLinkPopupAdapter(mContext, 0, mList, UBCommonDialogShareLinkPopupAdapter.TYPE_GRID_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);


		// Height is worked out after layout, once the grid has resolved its column count. The
		// listener is never removed, so it runs on every layout pass, and each setList call adds
		// one more.
		mlistview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// getVerticalSpacing exists only from API 16, so older devices use a fixed 12 px.
				int verticalSpacing = 12;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					verticalSpacing = mlistview.getVerticalSpacing();
				}
				int verticalSpacing2 = mContext.getResources().getDimensionPixelSize(R.dimen.common_11px);

				int numColumns = mlistview.getNumColumns();
				int totalHeight = 0;

				ListAdapter adapter = mlistview.getAdapter();
				// Ceiling division: 7 items in 4 columns gives 7/4 = 1 plus 1 for the remainder,
				// so 2 rows.
				int rows = adapter.getCount() / numColumns + (adapter.getCount() % numColumns != 0 ? 1 : 0);

				// 각 행의 첫 항목 높이를 합산
				for(int i=0; i<rows; i++) {
					// Only the first item of each row is measured, unconstrained in both
					// directions, as that row's height.
					View listItem = adapter.getView(i*numColumns, null, mlistview);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				// One row gets two spacings of padding; several rows get half the average row
				// height. For example, two rows of 100 px give 200 + 50 = 250; with spacings of 12
				// and 11 px that becomes 250 + 12 + 11 = 273.
				if(rows <= 1) {
					totalHeight += verticalSpacing*2;
				} else {
					totalHeight += (totalHeight/rows)/2;
				}

				totalHeight += verticalSpacing*(rows-1) + verticalSpacing2*(rows-1);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
				
				// Set only on a change: new params ask for another layout pass, which runs this again.
				if (mlistview.getLayoutParams() == null || mlistview.getLayoutParams().height != totalHeight)
					mlistview.setLayoutParams(params);
			}
		});
		
	}

	/**
	 * 디이얼로그 GridList Set 하는 함수
	 * 
	 * @param lists
	 * @param listicons
	 */
	public void setList(ArrayList<String> lists, ArrayList<String> listicons) {

		// The same reset as above, but listicons is handed to the adapter and the grid height is
		// not recalculated.
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else if (mList == null) {
			mList = new ArrayList<String>();
		}

		mList.addAll(lists);

		if (lists.size() < 1 && getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.GONE);
		} else if (lists.size() > 0 && getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.VISIBLE);
		}

		View v = findViewById(R.id.dialog_bodytype_grid_list_top_line);
		if (v != null) {
			if (lists.size() < 1 || getSubTitleVisibility() == View.GONE) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
		}

		// The adapter's getView does not branch on this view-type constant.
		mAdapter = new UBCommonDialogShareLinkPopupAdapter(mContext, 0, mList, listicons,
				CommonDialogListAdapter.TYPE_GRID_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void dismiss() {
		// After the base dismiss, the adapter and list are dropped. A later setList recreates
		// mList, but addItem would find it null.
		super.dismiss();
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		if (mList != null) {
			if (!mList.isEmpty()) {
				mList.clear();
			}
			mList = null;
		}
	}

	@Override
	protected void OnClick(int which) {

		// Without a listener a button tap neither reports nor dismisses.
		if (mOnClickListener != null) {
			mOnClickListener.onButtonClick(UBCommonDialogShareLinkPopup.this, which);
			dismiss();
		}
	}

	public void setDialogListener(DialogListTypeListener l) {
		mOnClickListener = l;
	}

	/**
	 * which is the button index for onButtonClick and the grid position for onItemClick.
	 */
	public interface DialogListTypeListener {
		public void onButtonClick(DialogInterface dialog, int which);
		public void onItemClick(DialogInterface dialog, int which);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		// A press that starts outside mDialog's visible rectangle acts like the back key. The
		// event is still passed on to the base dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!this.getViewRect(this.mDialog).contains(x, y)) {
				onBackPressed();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private Rect getViewRect(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}

	/**
	 * Label and icon are added as a pair: the adapter maps the last N positions to its N icons in
	 * the order they were added.
	 */
	public void addItem(String item, Drawable drawable) {
		mList.add(item);
		mAdapter.setIconList(drawable);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The flag is set without notifying the adapter, so cells that are already drawn keep their
	 * icon until they are bound again.
	 */
	public void setYouTubeDim() {
		mAdapter.isYouTubeDim = true;
	}
}
