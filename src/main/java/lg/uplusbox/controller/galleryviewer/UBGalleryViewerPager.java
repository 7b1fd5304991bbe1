/*
 * Wraps UBCustomViewPager so paging can be switched off while pages keep receiving touches. With
 * scrolling disabled, interception is refused so the pager never starts a swipe. A touch outside
 * the current body's visible text area is handed straight to the current page's FrameLayout and to
 * the body interface, while touches on that text area take the normal path. Each page object is a
 * FrameLayout whose tag holds its UBGalleryViewerBodyInterface, which setAllTextVisible and
 * clearAllItem use to reach every page the pager holds.
 */
package lg.uplusbox.controller.galleryviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerBodyInterface;

public class UBGalleryViewerPager extends UBCustomViewPager {

	private boolean mEnableScroll = true;
	private int mLaunchMode;
	
	public UBGalleryViewerPager(Context context) {
		super(context);
	}

	public UBGalleryViewerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableScroll(boolean enableScroll) {
		mEnableScroll = enableScroll;
	}

	public void setLaunchMode(int LaunchMode) {
		mLaunchMode = LaunchMode;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if(mEnableScroll == false) {
				if(this.getAdapter() != null) {
					UBGalleryViewerPagerAdapter adapter = (UBGalleryViewerPagerAdapter) this.getAdapter();
					UBGalleryViewerBodyInterface bodyInterface = adapter.getBodyInterface();
					if(bodyInterface != null) {
						boolean textVisible = false;
						LinearLayout textLayout = bodyInterface.getTextLayout();
						if(textLayout != null) {
							// The text area keeps normal dispatch only when it is visible and the
							// touch point lies inside its rect.
							if(textLayout.getVisibility() == View.VISIBLE && bodyInterface.getTextLayoutRect().contains((int) ev.getX(), (int) ev.getY())) {
								textVisible = true;
							}
						}
						
						if(textVisible == false) {
							FrameLayout layout = (FrameLayout) getCurrentObject();
							layout.dispatchTouchEvent(ev);
							// The body interface's result decides whether the event counts as
							// consumed; the page layout's own result is ignored.
							return bodyInterface.sendTouchEvent(ev);
						}
					}
				}
			}
			
			// Events with no pointers are dropped before the pager sees them.
			if (ev == null || ev.getPointerCount() < 1) return false;
			
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			// Any exception while dispatching is logged and the event is reported as not handled.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// Returning false lets child views get every event instead of the pager starting a
			// drag.
			if(mEnableScroll == false) return false;
			return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void setAllTextVisible(boolean visible) {
		ArrayList<ItemInfo> infoList = getPagerItemList();
		if(infoList != null) {
			for(int i = 0; i < infoList.size(); i++) {
				FrameLayout layout = (FrameLayout) infoList.get(i).object;
				UBGalleryViewerBodyInterface bodyInterface = (UBGalleryViewerBodyInterface) layout.getTag();
				if(bodyInterface != null) {
					bodyInterface.setVisibleText(visible);
				}
			}
		}
	}
	
	public void clearAllItem() {
		ArrayList<ItemInfo> infoList = getPagerItemList();
		if(infoList != null) {
			for(int i = 0; i < infoList.size(); i++) {
				FrameLayout layout = (FrameLayout) infoList.get(i).object;
				UBGalleryViewerBodyInterface bodyInterface = (UBGalleryViewerBodyInterface) layout.getTag();
				if(bodyInterface != null) {
					bodyInterface.destroyItem();
				}
			}
		}
	}
}
