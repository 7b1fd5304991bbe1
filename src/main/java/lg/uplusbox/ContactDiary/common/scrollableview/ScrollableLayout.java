package lg.uplusbox.ContactDiary.common.scrollableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A layout whose content (a header with a list or pager below it) scrolls up by at most the
 * maximum scroll Y, so the header slides away before the list itself scrolls. Dragging down
 * brings the header back only once the content, asked through the CanScrollVerticallyDelegate,
 * cannot scroll up any more. Children keep FrameLayout layout params.
 */
public class ScrollableLayout extends FrameLayout {

    /** The maximum scroll; below 0 it is the height of the first child (the header). */
    private int mMaxScrollY = -1;
    private boolean mScrollEnable = true;

    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnScrollChangedListener mOnScrollChangedListener;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mIsDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /** Sets the maximum scroll; the current scroll is pulled back inside the new range. */
    public void setMaxScrollY(int maxScrollY) {
        mMaxScrollY = maxScrollY;
        if (getScrollY() > getMaxScrollY()) {
            scrollTo(0, getMaxScrollY());
        }
    }

    /** With scrolling off, touches go to the children and the layout stays where it is. */
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
        if (!enable) {
            mScroller.forceFinished(true);
            mIsDragging = false;
        }
    }

    /** Stops any fling and brings the header fully back. */
    public void resetScroll() {
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int getMaxScrollY() {
        if (mMaxScrollY >= 0) {
            return mMaxScrollY;
        }
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header != null ? header.getMeasuredHeight() : 0;
    }

    /** Whether the content, as told by the delegate, can still scroll in that direction. */
    private boolean canContentScroll(int direction) {
        return mCanScrollVerticallyDelegate != null
                && mCanScrollVerticallyDelegate.canScrollVertically(direction);
    }

    /** Whether this layout takes a scroll by dy (positive moves the content up). */
    private boolean canScrollBy(float dy) {
        if (dy > 0) {
            return getScrollY() < getMaxScrollY();
        }
        return dy < 0 && getScrollY() > 0 && !canContentScroll(-1);
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxY = getMaxScrollY();
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, getMaxScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mIsDragging = false;
                if (!mScroller.isFinished()) {
                    // A touch during a fling stops it and keeps the gesture here.
                    mScroller.forceFinished(true);
                    mIsDragging = true;
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dy = mDownY - ev.getY();
                if (!mIsDragging && Math.abs(dy) > mTouchSlop && canScrollBy(dy)) {
                    mIsDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                recycleVelocityTracker();
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                float dy = mLastY - ev.getY();
                if (!mIsDragging && Math.abs(mDownY - ev.getY()) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    mLastY = ev.getY();
                    if (canScrollBy(dy)) {
                        scrollTo(0, getScrollY() + Math.round(dy));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity && canScrollBy(velocityY)) {
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getMaxScrollY());
                        postInvalidateOnAnimation();
                    }
                }
                mIsDragging = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (restart) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
