/*
 * Shows a popup menu of sort choices, with one row per string resource id in menuList. The row
 * whose id equals selectedId shows the selected radio image, and the last row hides its divider
 * line. Each row's view id is its string resource id, and a click forwards that id to the
 * photoSortClickListener. A touch down outside the menu body dismisses the popup, and the event is
 * still passed to the base class.
 */
package lg.uplusbox.controller.cloud.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonCloudPopup;

public class UBPhotoSortPopup extends UBCommonCloudPopup {

	public photoSortClickListener mListener;
	
	/**
	 * Compared against string resource ids in createMenuButton.
	 */
	private int mSelectedId = 1;
	public UBPhotoSortPopup(Context context, int[] menuList, int selectedId) {
		super(context);
		mSelectedId = selectedId;
		if(menuList != null) setButtons(menuList);
	}
	
	// Dismiss when touched outside the menu body
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: {
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			LinearLayout layer = (LinearLayout) mLayout.findViewById(R.id.menu_popup_menu_body);
			
			Rect rect = new Rect();
			layer.getGlobalVisibleRect(rect);
			// The touch point is tested against the menu body's visible rectangle. A press outside
			// it closes the popup.
			if(!rect.contains(x, y)){
				dismiss();
			}
		}
		}
		// The event is forwarded even after dismiss.
		return super.dispatchTouchEvent(event);
	}
	
	public void setPhotoSortClickListener(photoSortClickListener listener){
		mListener = listener;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			OnClick(id);
		}
	};
	
	private void setButtons(int[] menuList) {
		if(menuList != null){
			// Clearing existing rows first keeps repeated calls from adding duplicate rows.
			if(getMenuBody().getChildCount() > 0) getMenuBody().removeAllViews();
			for(int i = 0; i < menuList.length; i++){
				// With menuList.length − 1 as lastPosition, only the final row loses its divider.
				LinearLayout btn = createMenuButton(menuList[i], i, menuList.length -1);
				btn.setOnClickListener(onClickListener);
				getMenuBody().addView(btn);
			}
		}
	}
	
	private LinearLayout createMenuButton(int id, int position, int lastPosition){
		LinearLayout btn = (LinearLayout) mInflator.inflate(R.layout.ubcommon_popup_menupopup_item, null);
		btn.setBackgroundResource(R.drawable.popup_bg_p);
		if(position == lastPosition){
			btn.findViewById(R.id.menu_popup_menu_body_line).setVisibility(View.GONE);
		}
		btn.setId(id);

		TextView text = (TextView) btn.findViewById(R.id.menu_popup_menu_body_item);
		text.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		ImageView icon = (ImageView) btn.findViewById(R.id.menu_popup_menu_body_select_item);
		// The id doubles as the label's string resource.
		text.setText(mContext.getResources().getString(id));
		if(mSelectedId == id){
			icon.setImageResource(R.drawable.img_radio_pre_n);
		}
		
		// The duplicate entry never shows a radio icon, not even when it is the selected one.
		if(id == R.string.ub_sort_duplicate){
			icon.setVisibility(View.GONE);
		}
		return btn;
	}
	
	private void OnClick(int id) {
		if(mListener != null){
			// which is the clicked row's string resource id.
			mListener.onClick(UBPhotoSortPopup.this, id);
		}
	}
	
	public static interface photoSortClickListener {
		public void onClick(DialogInterface dialog, int which);
	}
}
