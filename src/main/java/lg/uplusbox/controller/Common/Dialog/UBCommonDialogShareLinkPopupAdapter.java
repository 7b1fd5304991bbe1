/*
 * Renders each label of a string list as a grid cell with an icon, reusing recycled cell views.
 * The icon is picked by comparing the label with known share-link string resources, with a dimmed
 * variant for the ub_share_link_youtube label while isYouTubeDim is set. Drawables registered
 * through setIconList then override the icon of the trailing cells in order. The second list given
 * to the five-argument constructor is kept only so that clear can empty it.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;

public class UBCommonDialogShareLinkPopupAdapter extends ArrayAdapter<String> {

	private int mViewType = -1;
	public static int TYPE_LIST = 0;
	public static int TYPE_GRID_LIST = 1;
	/**
	 * Set only by the five-argument constructor; the only place it is read is clear.
	 */
	private ArrayList<String> mList2 = null;
	/**
	 * Icons for the trailing cells, in the order they were added; clear does not empty this list.
	 */
	private ArrayList<Drawable> mIconList = new ArrayList<Drawable>();
	private LayoutInflater mInflater;
	
	private boolean isSizeOver = false;
	private int mDisablePos = -1;
	
	private boolean isLiveSizeOver = false;
	private int mDisableLivePos = -1;

	public boolean isYouTubeDim = false;

	
	public UBCommonDialogShareLinkPopupAdapter(Context context, int textViewResourceId, ArrayList<String> objects, int viewType) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mList2 = null;
		mViewType = viewType;
	}
	
	public UBCommonDialogShareLinkPopupAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects2, ArrayList<String> objects, int viewType) {
		super(context, textViewResourceId, objects2);
		mInflater = LayoutInflater.from(context);
		mList2 = objects;
		mViewType = viewType;
	}

	@Override
	public void add(String object) {
		super.add(object);
	}
	
	@Override
	public void remove(String object) {
		super.remove(object);
	}

	/**
	 * The base clear empties the list this adapter wraps, which in the dialog is its mList; the
	 * second list is also emptied and dropped.
	 */
	@Override
	public void clear() {
		super.clear();

		if(mList2 != null) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return getGridListItem(position, convertView, parent);
	}

	public View getGridListItem(int position, View view, ViewGroup parent) {
		// Inflation and the global font happen only for fresh views; recycled views keep the font
		// they already have.
		if (view == null) {
			view = mInflater.inflate(R.layout.common_dialog_bodytype_gridlist_item, null);
			UBFontUtils.setGlobalFont(getContext(), view);
		}
		LinearLayout gridLl = (LinearLayout) UBAdapterUtil.getAdapterView(view, R.id.grid_item);
		TextView gridText = (TextView) UBAdapterUtil.getAdapterView(view, R.id.dialog_gridlist_item_text);
		ImageView gridIcon = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.dialog_gridlist_item_icon);

		// Visibility, enabled state and icon are reset because a recycled view may carry the state
		// of another position.
		gridLl.setVisibility(View.VISIBLE);
		gridLl.setEnabled(true);
		
		// A null entry keeps its slot in the grid but is hidden.
		if (getItem(position) == null) {
			gridLl.setVisibility(View.INVISIBLE);
		}
		
		gridText.setText(getItem(position));
		gridIcon.setImageDrawable(null);
				
		// The checks are independent ifs, so if several labels matched, the last one would win.
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_kakao))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_kakao));
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_kakao_story_))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_kakaostory));
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_facebook))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_facebook));
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_band))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_band));
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_youtube))) {
			if( isYouTubeDim ) {
				gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_dim_youtube));
				// The cell's own click listener is cleared for the dimmed entry; the dialog's item
				// handler also ignores taps on it.
				view.setOnClickListener(null);
			} else {
				gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_youtube));
			}
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_message))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_message));
		}
		if(gridText.getText().equals(getContext().getResources().getString(R.string.ub_share_link_gmail))) {
			gridIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_gmail));
		}
		
		// 기본 항목 이후 항목은 addItem 으로 추가된 아이콘 사용
		int iconIndex = position - (getCount() - mIconList.size());
		if(iconIndex >= 0) {
			gridIcon.setImageDrawable(mIconList.get(iconIndex));
		}

		return view;
	}
	
	/**
	 * Callers must add the matching label to the backing list as well, or the position-to-icon
	 * mapping shifts.
	 */
	public void setIconList(Drawable icon) {
		mIconList.add(icon);
	}

	@Override
	public boolean isEnabled(int position) {
		// Both disable positions start at -1 and are not changed in this code, so every valid
		// position reports enabled.
		return !( position == mDisablePos || position == mDisableLivePos );
	}	
	
	public boolean isYouTube(int position) {
		return false;
	}
}
