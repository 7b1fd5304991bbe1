/*
 * Wraps a PopupWindow tied to an anchor view. The constructor builds the window, installs a touch
 * handler and calls the onCreate hook. Callers then set a content view, and subclasses call
 * preShow before showing the window. preShow runs the onShow hook and applies the background, full
 * width, the given view's height, focus settings and the content view.
 */
package lg.uplusbox.controller.file.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class UBPopupView {

	protected final View mAnchor;
	protected final PopupWindow mPopupWindow;
	private View mView;
	protected final WindowManager mWindowManager;
	private Drawable mBackground = null;
	
	/**
	 * Set by subclasses; it is notified on touches inside the popup, not on outside touches.
	 */
	protected OnPopupDismissListener mDismissListener = null;
	
	public interface OnPopupDismissListener {
		public void onDismissPopup();
	}

	public UBPopupView(View anchor) {
		mView = null;
		mAnchor = anchor;
		mPopupWindow = new PopupWindow(anchor.getContext());
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window dismisses it and consumes the event; other touches
				// notify mDismissListener and pass through by returning false.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					UBPopupView.this.mPopupWindow.dismiss();
					return true;
				}
				if (mDismissListener != null) mDismissListener.onDismissPopup();
				return false;
			}
		});

		mWindowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		// This runs before any subclass constructor body, so subclass fields are not yet set when
		// onCreate executes.
		onCreate();
	}

	protected void onCreate() {
	}

	protected void onShow() {
	}

	protected void preShow(View v) {
		// A content view must first be set through one of the setContentView overloads.
		if (mView == null) throw new IllegalStateException("IllegalStateException preShow");
		onShow();
		if (mBackground == null) {
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}else {
			mPopupWindow.setBackgroundDrawable(mBackground);
		}
		mPopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		mPopupWindow.setHeight(v.getHeight());
		
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		mPopupWindow.setContentView(mView);
	}

	public void setBackgroundDrawable(Drawable background) {
		mBackground = background;
	}

	public void setContentView(View root) {
		mView = root;
		mPopupWindow.setContentView(root);
	}

	public void setContentView(int layoutResID) {
		
		LayoutInflater inflator = (LayoutInflater)mAnchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setContentView(inflator.inflate(layoutResID, null));
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}
	
	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
