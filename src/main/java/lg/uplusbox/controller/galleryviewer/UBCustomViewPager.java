package lg.uplusbox.controller.galleryviewer;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Horizontal pager for the gallery viewer. It keeps the pages around the current one
 * instantiated (see getPagerItemList), lays them out side by side and moves between them by
 * dragging, flinging or setCurrentItem. setPageScrollStop(true) stops paging by touch while
 * programmatic moves still work.
 */
public class UBCustomViewPager extends android.view.ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_FLING_DISTANCE = 25; // dips

    /** One instantiated page: the adapter's object and the position it stands for. */
    public static class ItemInfo {
        public Object object;
        public int position;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private UBCustomViewPagerAdapter mAdapter;
    private DataSetObserver mObserver;
    private OnPageChangeListener mOnPageChangeListener;
    private int mCurItem = 0;
    private int mOffscreenPageLimit = 1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mPageScrollStop = false;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mLastMotionX;
    private float mInitialMotionX;
    private float mInitialMotionY;

    public UBCustomViewPager(Context context) {
        super(context);
        init(context);
    }

    public UBCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setFocusable(true);
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    // -------------------------------------------------------------------------------------
    // Adapter and pages
    // -------------------------------------------------------------------------------------

    public void setAdapter(UBCustomViewPagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems)
                mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            mAdapter.registerDataSetObserver(mObserver);
            // Before the first layout the pages are made in onMeasure, so that a setCurrentItem
            // made right after this decides the first primary page.
            if (isLaidOut())
                populate();
            else
                requestLayout();
        }
    }

    public UBCustomViewPagerAdapter getAdapter() {
        return mAdapter;
    }

    /** The pages currently instantiated, in no particular order. */
    public ArrayList<ItemInfo> getPagerItemList() {
        return mItems;
    }

    /** The object of the page at the current item, or null before it is instantiated. */
    public Object getCurrentObject() {
        ItemInfo ii = infoForPosition(mCurItem);
        return ii != null ? ii.object : null;
    }

    /** One of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING. */
    public int getCurrentState() {
        return mScrollState;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1)
            limit = 1;
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** true stops paging by touch; setCurrentItem still moves. */
    public void setPageScrollStop(boolean stop) {
        mPageScrollStop = stop;
        if (stop && mIsBeingDragged)
            endDrag(false);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position)
                return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object))
                return ii;
        }
        return null;
    }

    /**
     * Destroys the pages outside the offscreen range around the current item and instantiates the
     * missing ones inside it.
     */
    private void populate() {
        if (mAdapter == null)
            return;
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);

        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                // The adapter may look at getPagerItemList while instantiating, so the new page
                // is listed only once it exists.
                Object object = mAdapter.instantiateItem(this, pos);
                if (infoForPosition(pos) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = pos;
                    ii.object = object;
                    mItems.add(ii);
                }
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private void dataSetChanged() {
        boolean changed = false;
        int newCurItem = mCurItem;
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == UBCustomViewPagerAdapter.POSITION_UNCHANGED) {
                if (ii.position < count)
                    continue;
                newPos = UBCustomViewPagerAdapter.POSITION_NONE;
            }
            if (newPos == UBCustomViewPagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
                changed = true;
                if (mCurItem == ii.position)
                    newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
            } else if (ii.position != newPos) {
                if (ii.position == mCurItem)
                    newCurItem = newPos;
                ii.position = newPos;
                changed = true;
            }
        }
        mAdapter.finishUpdate(this);
        if (newCurItem >= count)
            newCurItem = Math.max(0, count - 1);
        if (changed || newCurItem != mCurItem) {
            mCurItem = newCurItem;
            populate();
            scrollTo(mCurItem * getPageWidth(), 0);
        } else {
            populate();
        }
    }

    // -------------------------------------------------------------------------------------
    // Current item
    // -------------------------------------------------------------------------------------

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, 0);
    }

    /** Like setCurrentItem; a smooth move takes longer the lower the velocity (pixels/s). */
    public void setCurrentItemScroll(int item, boolean smoothScroll, int velocity) {
        setCurrentItemInternal(item, smoothScroll, velocity);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean dispatchSelected = mCurItem != item;
        mCurItem = item;
        populate();
        int destX = item * getPageWidth();
        if (smoothScroll && getWidth() > 0) {
            smoothScrollTo(destX, velocity);
        } else {
            completeScroll();
            scrollTo(destX, 0);
            pageScrolled(destX);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (dispatchSelected && mOnPageChangeListener != null)
            mOnPageChangeListener.onPageSelected(item);
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            completeScroll();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getPageWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0)
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        else
            duration = (int) ((Math.abs((float) dx) / width + 1) * 100);
        mScroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        postInvalidateOnAnimation();
    }

    private void completeScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getFinalX(), 0);
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postInvalidateOnAnimation();
            return;
        }
        if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
            populate();
        }
    }

    private void pageScrolled(int xpos) {
        int width = getPageWidth();
        if (width <= 0 || mOnPageChangeListener == null)
            return;
        int position = xpos / width;
        int offsetPixels = xpos - position * width;
        mOnPageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
    }

    private void setScrollState(int state) {
        if (mScrollState == state)
            return;
        mScrollState = state;
        if (mOnPageChangeListener != null)
            mOnPageChangeListener.onPageScrollStateChanged(state);
    }

    // -------------------------------------------------------------------------------------
    // Measure and layout: each page fills the pager and stands at position * width.
    // -------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (mAdapter != null && mItems.isEmpty())
            populate();
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int wSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
                child.measure(wSpec, hSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            completeScroll();
            scrollTo(mCurItem * getPageWidth(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || mAdapter == null)
                continue;
            ItemInfo ii = infoForChild(child);
            if (ii == null)
                continue;
            int left = getPaddingLeft() + ii.position * width;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    // -------------------------------------------------------------------------------------
    // Touch
    // -------------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPageScrollStop || mAdapter == null || mAdapter.getCount() == 0)
            return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag(false);
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mIsUnableToDrag = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    // Catching a settling page takes over the drag at once.
                    mScroller.abortAnimation();
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    completeScroll();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsUnableToDrag)
                    break;
                float xDiff = Math.abs(ev.getX() - mInitialMotionX);
                float yDiff = Math.abs(ev.getY() - mInitialMotionY);
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    mIsBeingDragged = true;
                    mLastMotionX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                } else if (yDiff > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                break;
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPageScrollStop || mAdapter == null || mAdapter.getCount() == 0)
            return false;
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(ev.getX() - mLastMotionX);
                    if (xDiff > mTouchSlop) {
                        mIsBeingDragged = true;
                        mLastMotionX = ev.getX();
                        setScrollState(SCROLL_STATE_DRAGGING);
                        if (getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mIsBeingDragged) {
                    float x = ev.getX();
                    float deltaX = mLastMotionX - x;
                    mLastMotionX = x;
                    int width = getPageWidth();
                    float left = Math.max(0, mCurItem - 1) * width;
                    float right = Math.min(mCurItem + 1, mAdapter.getCount() - 1) * width;
                    float scrollX = Math.max(left, Math.min(right, getScrollX() + deltaX));
                    scrollTo((int) scrollX, getScrollY());
                    pageScrolled((int) scrollX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int width = Math.max(1, getPageWidth());
                    int currentPage = getScrollX() / width;
                    float pageOffset = (float) (getScrollX() - currentPage * width) / width;
                    int totalDelta = (int) (ev.getX() - mInitialMotionX);
                    int nextPage;
                    if (Math.abs(totalDelta) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity)
                        nextPage = velocity > 0 ? currentPage : currentPage + 1;
                    else
                        nextPage = (int) (currentPage + pageOffset + 0.5f);
                    setCurrentItemInternal(nextPage, true, velocity);
                    endDrag(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    setCurrentItemInternal(mCurItem, true, 0);
                    endDrag(true);
                }
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    private void endDrag(boolean settleStateKept) {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        if (!settleStateKept && mScrollState == SCROLL_STATE_DRAGGING)
            setCurrentItemInternal(mCurItem, true, 0);
    }
}
