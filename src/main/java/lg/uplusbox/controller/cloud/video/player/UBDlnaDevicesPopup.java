/*
 * Shows a dimmed, translucent dialog listing DLNA devices found by a search and reports the user's
 * choice. init inflates the layout, wires the refresh button and fills the list from the devices'
 * friendly names through UBDlnaDevicesListAdapter. Picking a row or pressing refresh calls the
 * DialogListTypeListener and then closes the dialog, and a touch outside the popup area also
 * closes it. The listener must be set for rows and refresh to react at all.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import java.util.Vector;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBDlnaDevicesPopup extends BaseDialog {
	protected LayoutInflater mInflator;
	protected LinearLayout mLayout;
	private LinearLayout mPopArea;
	private ListView mListView;
	private UBDlnaDevicesListAdapter mAdapter;
	private DialogListTypeListener mOnClickListener;
	private static final String[] TV = { "TV", "XCANVAS", "PAVV", "INFINIA", "47LW" };
	private static final String[] PC = { "PC" };
	private static final String[] PHONE = { "LU", "SHW", "SKY", "IM", "SHV", "LG-F", "YP", "CA-", "SM-" };
	private ImageView mDeviceRfresh;

	public UBDlnaDevicesPopup(Context context, Vector<COneCPDeviceDescr> aryDesSearchResults) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		// With a null vector init is skipped, so the views and adapter stay null and setSelectPos
		// would fail until init is called.
		if (aryDesSearchResults != null) {
			init(aryDesSearchResults);
		}
	}

	public void init(Vector<COneCPDeviceDescr> aryDesSearchResults) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Dims what is behind the dialog at half strength.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mInflator = LayoutInflater.from(mContext);
		mLayout = (LinearLayout) mInflator.inflate(R.layout.ub_dlna_devices_search_popup, null);
		this.setContentView(mLayout);
		UBFontUtils.setGlobalFont(mContext, mLayout);

		mPopArea = (LinearLayout) mLayout.findViewById(R.id.menu_popup_menu_area);
		mListView = (ListView) mLayout.findViewById(R.id.menu_popup_menu_list);

		mDeviceRfresh = (ImageView) mLayout.findViewById(R.id.device_refresh);
		mDeviceRfresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the refresh button does nothing and the dialog stays open.
				if (mOnClickListener != null) {
					mOnClickListener.onDeviceRfreshClick();
					dismiss();
				}
			}
		});

		setList(aryDesSearchResults);
	}

	private void setList(Vector<COneCPDeviceDescr> aryDesSearchResults) {
		// Clears the old adapter first, which also drops its second list.
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}

		if (aryDesSearchResults != null) {
			ArrayList<String> deviceList = new ArrayList<String>();

			// List positions match vector indices, so the position given to the listener indexes
			// aryDesSearchResults directly.
			for (int i = 0; i < aryDesSearchResults.size(); i++) {
				deviceList.add(aryDesSearchResults.get(i).pFriendlyName);
			}

			// Resource id 0 is passed because getListItem inflates its own row layout.
			mAdapter = new UBDlnaDevicesListAdapter(mContext, 0, deviceList);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(mOnItemClickListener);
		}
	}

	public void setSelectPos(int pos) {
		mAdapter.setSelectItem(pos);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			if (mOnClickListener != null) {
				// Marks the row selected before notifying the listener, then closes the dialog.
				mAdapter.setSelectItem(position);
				mOnClickListener.onItemClick(UBDlnaDevicesPopup.this, position);
				dismiss();
			}
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setDialogListener(DialogListTypeListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	public static interface DialogListTypeListener {
		public void onItemClick(DialogInterface dialog, int item);

		public void onButtonCilck(DialogInterface dialog, int btn);

		public void onDeviceRfreshClick();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a touch outside the popup area closes the popup
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Compares the touch point with the popup area's visible rectangle from
			// getGlobalVisibleRect.
			Rect rect = getViewRect(mPopArea);
			if (!rect.contains(x, y)) {
				dismiss();
			}
		}
		// The event is still passed on, so the touch that dismisses is also delivered to the
		// dialog.
		return super.dispatchTouchEvent(ev);
	}

	private Rect getViewRect(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}
}
