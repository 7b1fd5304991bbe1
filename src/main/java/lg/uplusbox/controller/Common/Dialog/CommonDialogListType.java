/*
 * Shows a dialog whose body is a list of strings, optionally with a second line per item, and
 * reports taps through DialogListTypeListener. Each constructor passes title, message and buttons
 * to BaseVariableDialog. It then calls init, which builds the list body and hands the strings to
 * one of the setList overloads. Those copy the strings into mList and attach a new
 * CommonDialogListAdapter over it. Item taps and button presses both notify the listener and then
 * dismiss, and dismiss releases the adapter and list before calling the optional DismissListener.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import lg.uplusbox.R;

public class CommonDialogListType extends BaseVariableDialog {
	private ListView mlistview;
	private CommonDialogListAdapter mAdapter;
	private DialogListTypeListener mOnClickListener;
	private DismissListener mDismissListener;
	private ArrayList<String> mList;
	
	/**
	 * An item tap dismisses only when a DialogListTypeListener is set; without one the tap is
	 * ignored and the dialog stays open.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (mOnClickListener != null) {
				mOnClickListener.onItemClick(CommonDialogListType.this,  position);
				dismiss();
			}
		}
	};
	
	public interface DialogListTypeListener {
		public void onItemClick(DialogInterface dialog, int position);
		public void onButtonClick(DialogInterface dialog, int type);
	}
	
	public interface DismissListener {
		public void OnDismiss();
	}
	
	public CommonDialogListType(Context context, int nTitle, int nMessage, int[] BtnTypes, ArrayList<String> list) {
		super(context, nTitle, nMessage, BtnTypes);
		if (list != null)
			init(list, null);
	}
	
	public CommonDialogListType(Context context, int nTitle, int nMessage, int[] BtnTypes, ArrayList<String> list, ArrayList<String> sublist) {
		super(context, nTitle, nMessage, BtnTypes);
		// Both lists must be non-null and the same length; otherwise init is skipped and no list
		// body is created.
		if (list != null && sublist != null) {
			if (list.size() == sublist.size()) {
				init(list, sublist);
			}
		}
	}

	public CommonDialogListType(Context context, String strTitle, String strMessage, int[] BtnTypes, ArrayList<String> list) {
		super(context, strTitle, strMessage, BtnTypes);
		if (list != null)
			init(list, null);
	}
	
	public CommonDialogListType(Context context, String strTitle, String strMessage, int[] BtnTypes, String[] list) {
		super(context, strTitle, strMessage, BtnTypes);
		
		if (list != null) {
			ArrayList<String> items = new ArrayList<String>();
			Collections.addAll(items, list);
			init(items, null);
		}
	}
	
	public CommonDialogListType(Context context, String strTitle, String strMessage, int[] BtnTypes, String[] list, String[] sublist) {
		super(context, strTitle, strMessage, BtnTypes);
		
		// The arrays are copied into lists first, so the null check, the size check and init
		// behave the same as in the ArrayList constructor.
		if (list != null && sublist != null) {
			ArrayList<String> items = new ArrayList<String>();
			Collections.addAll(items, list);
			
			ArrayList<String> subitems = new ArrayList<String>();
			Collections.addAll(subitems, sublist);
			
			if (items.size() == subitems.size())
				init(items, subitems);
		}
	}
	
	/**
	 * createBody must run before the ListView lookup, because the view only exists once the list
	 * body is built; a null second list selects the single-line adapter.
	 */
	private void init(ArrayList<String> list1, ArrayList<String> list2) {
		
		createBody(BodyType.ListType);
		mlistview = (ListView)findViewById(R.id.dialog_bodytype_list_listview);
		if (list2 == null)
			setList(list1);
		else
			setList(list1, list2);
	}

	/**
	 * Replaces the shown items. Any previous adapter is cleared and dropped, and mList is reused
	 * (or recreated after dismiss set it to null) and refilled with a copy of the given strings,
	 * so later changes to the caller's list do not reach the adapter.
	 */
	public void setList(ArrayList<String> list) {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else {
			if (mList == null)
				mList = new ArrayList<String>();
		}
		mList.addAll(list);
		
		// The body layer is toggled only while the subtitle is GONE; e.g. an empty list with no
		// subtitle hides the whole body, while with a visible subtitle the body is left as it is.
		if (list.size() < 1 && this.getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.GONE);
		} else if(list.size() > 0 && this.getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.VISIBLE);
		}

		View v = findViewById(R.id.dialog_bodytype_list_top_line);
		if (v != null) {
			// The top divider shows only when there is at least one item and a visible subtitle
			// above it.
			if (list.size() >= 1 && this.getSubTitleVisibility() != View.GONE) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
		
		mAdapter = new CommonDialogListAdapter(mContext, 0, mList, CommonDialogListAdapter.TYPE_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);
	}
	
	/**
	 * Same steps as the single-list overload, but the adapter also gets list2 as the per-item
	 * second lines; list2 is passed as given, not copied into a field.
	 */
	public void setList(ArrayList<String> list1, ArrayList<String> list2) {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else {
			if (mList == null) {
				mList = new ArrayList<String>();
			}
		}
		mList.addAll(list1);
		
		if (list1.size() < 1 && this.getSubTitleVisibility() == View.GONE) {
			getBodyLayer().setVisibility(View.GONE);
		} else if(list1.size() > 0 && this.getSubTitleVisibility() == View.GONE){
			getBodyLayer().setVisibility(View.VISIBLE);
		}

		View v = findViewById(R.id.dialog_bodytype_list_top_line);
		if (v != null) {
			if (list1.size() >= 1 && this.getSubTitleVisibility() != View.GONE) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
		
		mAdapter = new CommonDialogListAdapter(mContext, 0, mList, list2, CommonDialogListAdapter.TYPE_LIST);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Runs the base dismiss first, then empties the adapter and list so a later setList starts
	 * from scratch, and notifies the DismissListener last.
	 */
	public void dismiss() {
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
		
		if (mDismissListener != null)
			mDismissListener.OnDismiss();
	}

	/**
	 * Button presses follow the same rule as item taps: with no listener set, nothing happens and
	 * the dialog is not dismissed.
	 */
	protected void OnClick(int type) {
		if (mOnClickListener != null) {
			mOnClickListener.onButtonClick(this, type);
			dismiss();
		}
	}

	public void DismissListener(DismissListener listener) {
		mDismissListener = listener;
	}
	
	public void setDialogListener(DialogListTypeListener listener) {
		mOnClickListener = listener;
	}
	
	// Dismiss the dialog when a touch starts outside its visible area
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a gesture is tested, and the event is still passed to the base class
		// after dismissing.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			Rect dialog = null;

			dialog = getViewRect(mDialog);

			if (!dialog.contains(x, y)) {
				dismiss();
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	private Rect getViewRect(View v) {
		Rect out = null;

		out = new Rect();
		v.getGlobalVisibleRect(out);

		return out;
	}
	
}
