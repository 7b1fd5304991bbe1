/*
 * A ViewPager whose swiping can be switched off: while mEnableSwiping is false both touch handlers
 * return false without calling the superclass, so drags never change page, but setCurrentItem
 * still works.
 */
package lg.uplusbox.controller.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UBHomeMainViewPager extends ViewPager {

	private boolean mEnableSwiping = true;

	public UBHomeMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return (mEnableSwiping) ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (mEnableSwiping) ? super.onTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		mEnableSwiping = enabled;
	}

	public boolean getPagingEnabled() {
		return mEnableSwiping;
	}
}
