/*
 * Shows a floating menu popup built from an overlay layout, with four item views that share one
 * click handler. The constructor inflates the content, sets it on the base popup and keeps the
 * dismiss listener. show then places the window at the screen's left edge, under its anchor, or
 * above the anchor if the popup would run off the bottom.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.controller.file.popup.UBPopupView;
import lg.uplusbox.controller.file.widget.UBToast;

public class UBMoreMenuPopup extends UBPopupView implements View.OnClickListener
{
	private final Context			mContext;
	private final LayoutInflater	mLayoutInflater;
	private final View				mChildView;
	private ViewGroup mViewGroup;

	/**
	 * UBMoreMenuPopup.java 생성자
	 *
	 * @param anchor
	 * @param listener
	 */
	public UBMoreMenuPopup(View anchor, UBPopupView.OnPopupDismissListener listener)
	{
		super(anchor);
		
		this.mContext = anchor.getContext(); 
		this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params from the root of the layout are not applied at
		// this point.
		this.mChildView = mLayoutInflater.inflate(R.layout.menu_bar_overlay_layout, null);
		
		this.setContentView(mChildView);
		mViewGroup = (ViewGroup)mChildView.findViewById(R.id.viewRow);
		this.mDismissListener = listener;
		
		initLayout();
	}
	
	
	public void show(View anchor)
	{	
		// anchor의 시작좌표와 종료좌표를 구한다.
		preShow(anchor);
		int[] location = new int[2];
		
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]+ anchor.getHeight());
		
		// The content has not been laid out yet, so it is measured with unconstrained specs to get
		// a real height before deciding where it fits.
		mChildView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int AnchorHeight = anchorRect.bottom - anchorRect.top;
		int PopupHeight = mChildView.getMeasuredHeight();
		int ScreenHeight = 0;
		
		ScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		
		int y = anchorRect.bottom;
		
		// Room is checked against the popup's measured height. For example, a 60 px popup under an
		// anchor at 100..160 on a 200 px screen gives 160+60 > 200, so y = 100-60 = 40.
		if(y + PopupHeight > ScreenHeight)
		{
			y = anchorRect.top - PopupHeight;
		}
		
		
		// x is 0, so the popup sits against the left edge whatever the anchor's horizontal
		// position; y is the top edge computed above.
		this.mPopupWindow.showAtLocation(this.mAnchor, Gravity.NO_GRAVITY, 0, y);
	}


	private void initLayout()
	{
		//메뉴 아이템 click handling
		mChildView.findViewById(R.id.overlay1).setOnClickListener(this);
		mChildView.findViewById(R.id.overlay2).setOnClickListener(this);
		mChildView.findViewById(R.id.overlay3).setOnClickListener(this);
		mChildView.findViewById(R.id.overlay4).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		UBToast.makeText(mContext, "오버레이 메뉴 미구현", Toast.LENGTH_SHORT).show();
	}
}
