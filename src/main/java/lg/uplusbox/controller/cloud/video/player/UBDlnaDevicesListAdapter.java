/*
 * Shows discovered DLNA device names as radio rows in a popup menu, each with a device-type icon
 * picked by substring matches on the name. getListItem inflates or reuses a row, resets its radio
 * and background, chooses the icon and marks the row whose position equals mSelectPos. An optional
 * second list can be passed in, which clear empties and releases together with the adapter's own
 * items.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;

/*****************************************************************************************************
 * 클래스 설명 : 디바이스리스트 adapter
 * 근거 : DLNA list adapter class
 *****************************************************************************************************/
public class UBDlnaDevicesListAdapter extends ArrayAdapter<String> {
	private static final String[] TV = { "TV", "XCANVAS", "PAVV", "INFINIA", "47LW" };
	private static final String[] PC = { "PC" };
	private static final String[] PHONE = { "LU", "SHW", "SKY", "IM", "SHV", "LG-F", "YP", "CA-", "SM-" };
	private int mViewType = -1;
	private LayoutInflater mInflater;
	/**
	 * Optional second list from the four-argument constructor; null with the three-argument one.
	 */
	private ArrayList<String> mList2 = null;
	private ArrayList<Drawable> mIconList = new ArrayList<Drawable>();
	/**
	 * Position drawn with the pressed radio image; -1 marks no row.
	 */
	private int mSelectPos = -1;

	public UBDlnaDevicesListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mList2 = null;
	}

	public UBDlnaDevicesListAdapter(Context context, int textViewResourceId, ArrayList<String> objects,
			ArrayList<String> objects2) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mList2 = objects2;
	}

	@Override
	public void add(String object) {
		super.add(object);
	}

	@Override
	public void remove(String object) {
		super.remove(object);
	}

	@Override
	public void clear() {
		super.clear();
		// Empties the second list and drops the reference, so later clears skip it.
		if (mList2 != null) {
			mList2.clear();
			mList2 = null;
		}
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public String getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int iPosition, View view, ViewGroup parent) {
		return getListItem(iPosition, view, parent);
	}

	public View getListItem(int iPosition, View view, ViewGroup parent) {
		// The font is applied only on inflate; recycled rows keep the font they were given then.
		if (view == null) {
			view = mInflater.inflate(R.layout.ubcommon_popup_menupopup_item, null);
			UBFontUtils.setGlobalFont(getContext(), view);
		}

		view.setBackgroundResource(R.drawable.common_menu_popup_middlebutton_selector);
		TextView content = (TextView) UBAdapterUtil.getAdapterView(view, R.id.menu_popup_menu_body_item);
		ImageView icon = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.menu_popup_menu_body_select_item);
		// The radio is reset first because a recycled row may still show the selected image.
		icon.setImageResource(R.drawable.btn_radio);

		// Names matching neither list keep the TV icon; PHONE is checked after PC, so a name
		// containing both "PC" and "SM-" gets the phone icon. String.contains makes the matching
		// case-sensitive.
		int iconResId = R.drawable.icon_device_tv;

		for (int i = 0; i < PC.length; i++) {
			if (getItem(iPosition).contains(PC[i])) {
				iconResId = R.drawable.icon_device_pc;
			}
		}

		for (int i = 0; i < PHONE.length; i++) {
			if (getItem(iPosition).contains(PHONE[i])) {
				iconResId = R.drawable.icon_device_phone;
			}
		}

		if (mSelectPos == iPosition) {
			icon.setImageResource(R.drawable.btn_radio_pre);
		}
		content.setText(getItem(iPosition));
		content.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.common_10px));
		content.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

		return view;
	}

	/**
	 * Only stores the position; rows show it when the list next redraws them.
	 */
	public void setSelectItem(int id) {
		mSelectPos = id;
	}
}
