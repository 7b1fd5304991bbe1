/*
 * Wraps a list view in a vertical layout that adds pull-to-refresh and an optional draggable
 * fast-scroll thumb. The constructor builds the list inside a frame wrapper. Attaching to the
 * window adds an indicator frame to the parent view, adds a sticky header to the wrapper and puts
 * a loading view in the indicator. Touch interception and onTouchEvent drive the State machine: a
 * downward pull from the top goes through PULL_TO_REFRESH and RELEASE_TO_REFRESH, a release past
 * the threshold enters REFRESHING, and onRefreshComplete returns to RESET. In thumb mode, touches
 * go to the thumb instead; a wrapped scroll listener keeps the thumb in step with the list, and a
 * posted ScrollFade plus draw() fade it out.
 */
package lg.uplusbox.controller.Common.UBPullToRefresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import lg.uplusbox.R;

public class UBPullToRefreshLayout extends LinearLayout implements UBPullToRefreshInterface {

    /**
     * Pull distance is divided by this, so the indicator moves half as far as the finger.
     */
    private static final float DEFAULT_FRICTION = 2.0f;
    /**
     * Milliseconds for the list's fade-in when a refresh ends.
     */
    private static final int REFRESHABLE_VIEW_HIDE_WHILE_REFRESHING_DURATION = 500;

    /**
     * The thumb's bounds start at this offset; draw() moves the thumb to mThumbY by translating
     * the canvas.
     */
    private static final int THUMB_OFFSET = 0;
    /**
     * Full opacity for Drawable.setAlpha, and the scale ScrollFade.getAlpha counts down from.
     */
    private static final int ALPHA_MAX = 255;
    /**
     * Set once a move from the list top passes the slop downward; cleared on up, on cancel and in
     * onReset.
     */
    private boolean mIsBeingDragged = false;
    private boolean mIsPullToRefreshEnabled = true;
    /**
     * True from onRefreshing until the next onReset, so onReset fades the list back in only after
     * a refresh has run.
     */
    private boolean mRefreshing = false;
    /**
     * Pixel height of the theme's actionBarSize, or 0 when the theme lacks it; used as the
     * indicator frame's height.
     */
    private int mActionBarHeight = 0;
    private int mTouchSlop = 0;
    /**
     * Latest pointer position accepted during a pull; the pull distance is measured from
     * mInitialMotionY to mLastMotionY.
     */
    private float mLastMotionX = 0;
    private float mLastMotionY = 0;
    private float mInitialMotionX = 0;
    private float mInitialMotionY = 0;
    private float mFriction = DEFAULT_FRICTION;
    /**
     * Added to the indicator's top margin only while pulling, in showViewTopLayout.
     */
    private float mExtraTopMarginForUBoxStyle = 0;
    private UBPullToRefreshListView mListView = null;
    private Context mContext = null;
    protected FrameLayout mRefreshableViewWrapper = null;
    /**
     * Frame placed in the parent view that holds the loading indicator; its topMargin, alpha and
     * rotation follow the pull.
     */
    private FrameLayout mTopActionbarLayout = null;
    private UBLoadingLayout mLoadingViewLayout = null;
    private State mState = State.RESET;
    private OnPullEventListener mOnPullEventListener = null;
    private boolean mIsThumbFastScroll = false;
    /**
     * Bound to the looper of the constructing thread; it schedules mScrollFade.
     */
    private Handler mHandler = new Handler();
    /**
     * Caller's listener, called after the internal listener has updated the thumb.
     */
    AbsListView.OnScrollListener mSubScrollListener;

    /**
     * Created in initTopViewGroup, so it is null until the layout is attached to a window.
     */
    public RelativeLayout mStickyHeader;

    /**
     * Installed on the list by setOnScrollListener; keeps the thumb position in step with the list
     * and schedules its fade.
     */
    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        // Last first-visible position seen; a change shows the thumb again.
        private int mVisibleItem;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fling and touch scroll cancel a pending fade; going idle restarts the delay, so the
            // thumb starts hiding THUMBSCROLL_TO_HIDE_DELAY ms after scrolling stops.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mHandler.removeCallbacks(mScrollFade);
                    break;
                
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mHandler.removeCallbacks(mScrollFade);
                    mHandler.postDelayed(mScrollFade, THUMBSCROLL_TO_HIDE_DELAY);
                    break;
                    
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mHandler.removeCallbacks(mScrollFade);
                    break;
            }
            if( mSubScrollListener != null ) {
                mSubScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Runs only when the list overflows, which also keeps the divisor below above zero.
            if(totalItemCount > visibleItemCount) {
                if(!mDragging) {
                    // Maps the first visible item onto the track. Example: height 1000, thumb 100,
                    // first 45, total 100, visible 10 gives (900*45)/90 = 450. This is skipped
                    // while dragging, because the finger sets the position then.
                    mThumbY = ((getHeight() - mThumbH) * firstVisibleItem) / (totalItemCount - visibleItemCount);
                    if(mThumbY < 0) {
                        mThumbY = 0;
                    }
                    // Restores full-width bounds after draw() narrowed them during a fade.
                    if (mChangedBounds) {
                        final int right = getWidth();
                        final int left = right - mThumbW;
                        mCurrentThumb.setBounds(left, THUMB_OFFSET, right, mThumbH + THUMB_OFFSET);
                        mChangedBounds = false;
                    }
                } 
            }
            
            // Lets the next thumb move call scrollToFastScroll again, since the list has answered
            // the last jump.
            mScrollCompleted = true;
            if (firstVisibleItem != mVisibleItem) {
                mVisibleItem = firstVisibleItem;
                // Brings the thumb back at full opacity if it was hidden or partway through
                // fading.
                if (!mThumbVisible || mScrollFade.mStarted) {
                    mThumbVisible = true;
                    mCurrentThumb.setAlpha(ALPHA_MAX);
                }
                invalidate();
            }
            if( mSubScrollListener != null ) {
                mSubScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public UBPullToRefreshLayout(Context context) {
        super(context);
        this.init(context, null);
    }

    /**
     * The attribute set is passed on to the inner list as well, so XML attributes given to this
     * layout also reach the list.
     */
    public UBPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * The parent view is needed to place the indicator frame, and it is known here but not in the
     * constructor; createLoadingLayout must follow initTopViewGroup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTopViewGroup();
        createLoadingLayout();
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (null == attrs)
            mListView = new UBPullToRefreshListView(context);
        else
            mListView = new UBPullToRefreshListView(context, attrs);
        TypedValue tv = new TypedValue();
        // The final true resolves a theme reference to its value before the dimension is read.
        boolean isActionbarExist = context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        mActionBarHeight = isActionbarExist ? TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics()) : 0;
        // The list's own overscroll is turned off; pulls past the top are handled by this layout.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setOrientation(LinearLayout.VERTICAL);
        // Minimum finger travel, in pixels, before a move counts as a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addRefreshableView(context, mListView);
    }

    /**
     * Index -1 appends; calls the superclass addView directly, bypassing any override of addView.
     */
    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    private void addRefreshableView(Context context, UBPullToRefreshListView refreshableView) {
        mRefreshableViewWrapper = new FrameLayout(context);
        // Both -1 values are MATCH_PARENT, so the list fills the wrapper.
        mRefreshableViewWrapper.addView(refreshableView, -1, -1);
        this.addViewInternal(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the indicator frame in the parent view, so it overlays the list instead of being a row
     * of this LinearLayout. If the parent is not a ViewGroup, a detached ViewGroup with an empty
     * onLayout takes the frame. Also creates the sticky header and loads the thumb drawable.
     */
    private void initTopViewGroup() {
        FrameLayout topLayout = new FrameLayout(mContext);
        View v = (View) this.getParent();
        ViewGroup parentLayout = null;
        if (false == (v instanceof ViewGroup)) {
            parentLayout = new ViewGroup(mContext) {
                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                    /*
                     * do nothing
                     */
                }
            };
        } else {
            parentLayout = (ViewGroup) v;
        }
        parentLayout.setBackgroundColor(Color.TRANSPARENT);
        // Frame is WRAP_CONTENT wide, action-bar tall and centred; later code casts these params
        // to MarginLayoutParams to move topMargin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mActionBarHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        parentLayout.addView(topLayout, layoutParams);
        // Stays invisible until showViewTopLayout reveals it during a pull.
        topLayout.setVisibility(View.INVISIBLE);
        mTopActionbarLayout = topLayout;

        mStickyHeader = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mStickyHeader.setLayoutParams(param);
        mStickyHeader.setGravity(Gravity.BOTTOM);
        mStickyHeader.setClipToPadding(false);
        mRefreshableViewWrapper.addView(mStickyHeader);
        
        // When the drawable loads, its intrinsic size becomes the thumb size and ScrollFade is
        // created.
        mCurrentThumb = UBPullToRefreshLayout.this.getResources().getDrawable(R.drawable.photo_fast_scroll);
        if (null != mCurrentThumb) {
            mThumbW = mCurrentThumb.getIntrinsicWidth();
            mThumbH = mCurrentThumb.getIntrinsicHeight();
            mChangedBounds = true;
            mScrollCompleted = true;
            // Clears the will-not-draw flag that a ViewGroup sets by default.
            UBPullToRefreshLayout.this.setWillNotDraw(false);
            mScrollFade = new ScrollFade();
        }
    }

    /**
     * Adds into mTopActionbarLayout, so it depends on initTopViewGroup having run first.
     */
    protected void createLoadingLayout() {
        mLoadingViewLayout = new UBLoadingLayout(mContext);
        mTopActionbarLayout.addView(mLoadingViewLayout);
        mLoadingViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * In thumb mode, only a down inside the thumb rectangle is stolen: the rightmost mThumbW
     * pixels between mThumbY and mThumbY+mThumbH. Otherwise it intercepts a move that starts at
     * the list top and goes down by more than the slop and more than sideways.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mIsThumbFastScroll) {
            if (mThumbVisible && MotionEvent.ACTION_DOWN == event.getAction()) {
                if ((event.getX() > getWidth() - mThumbW) //
                        && (event.getY() >= (mThumbY)) //
                        && (event.getY() <= (mThumbY + mThumbH))) //
                {
                    mDragging = true;
                    mHandler.removeCallbacks(mScrollFade);
                    return true;
                }
            }
            return false;
        }
        if (false == mIsPullToRefreshEnabled) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel ends the drag and lets the event reach the list.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has begun, every later event is taken.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_MOVE: {
            // Moves are swallowed during a refresh, so the list cannot scroll under the indicator.
            if (isRefreshing()) {
                return true;
            }
            if (isFirstItemVisible()) {
                final float y = event.getY(), x = event.getX();
                final float diff = y - mLastMotionY;
                final float absDiff = Math.abs(diff);
                // Example: slop 8, last point (100,200), move to (103,215): diff 15 exceeds 8 and
                // 3 and is at least 1, so a drag starts. Upward moves give a negative diff and
                // never start one.
                if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX) && diff >= 1f) {
                    mLastMotionY = y;
                    mLastMotionX = x;
                    mIsBeingDragged = true;
                }
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            if (isFirstItemVisible()) {
                // The start point is recorded only at the list top; otherwise the earlier values
                // stay.
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = mInitialMotionX = event.getX();
                mIsBeingDragged = false;
            }
            break;
        }
        }
        return mIsBeingDragged;
    }

    /**
     * Writes the same flag as setPullToRefreshEnabled and is read by getMode.
     */
    public void setPullToRefreshEnable(boolean enable) {
        mIsPullToRefreshEnabled = enable;
    }
    
    /**
     * While true, both touch handlers serve the thumb and pull-to-refresh is skipped.
     */
    public void setThumbFastScroll(boolean enable) {
        mIsThumbFastScroll = enable;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Acts only in REFRESHING; in any other state nothing happens, so the indicator is hidden once
     * per refresh.
     */
    @Override
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * A null or empty adapter counts as at the top. Otherwise the first visible position must be 0
     * or 1, and child 0's top must not be above the list's top. With top padding, the child must
     * also sit exactly at that padding. Example with list top 0 and padding 40: child top 40 gives
     * true, child top 60 gives false.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            if (mListView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = mListView.getChildAt(0);
                if (firstVisibleChild != null) {
                    if (firstVisibleChild.getTop() >= mListView.getTop()) {
                        if (mListView.getPaddingTop() > 0) {
                            if (mListView.getPaddingTop() == firstVisibleChild.getTop()) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * When the list is not at its top, returns false before any pull handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mIsThumbFastScroll) {
            return onTouchEventFastScroll(event);
        }
        if (false == this.isFirstItemVisible()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        // A down that touches a screen edge is not taken as the start of a pull.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                // Lifting beyond the threshold starts the refresh; lifting before it resets and
                // hides the indicator.
                if (mState == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING, true);
                    return true;
                }
                if (isRefreshing()) {
                    return true;
                }
                setState(State.RESET);
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE: {
            if (mIsBeingDragged) {
                // Only the latest position moves; pullEvent measures from the initial down.
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                pullEvent();
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_DOWN:
            if (this.isFirstItemVisible()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = mInitialMotionX = event.getX();
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * mState is set before the hook runs, so the hooks and the slide animation see the new state.
     */
    final void setState(State state, final boolean... params) {
        mState = state;
        switch (mState) {
        case RESET:
            onReset();
            break;
        case PULL_TO_REFRESH:
            onPullToRefresh();
            break;
        case RELEASE_TO_REFRESH:
            onReleaseToRefresh();
            break;
        case REFRESHING:
            onRefreshing();
            break;
        }
    }

    /**
     * clearAnimation stops any running list animation before the fade-in; the fade runs only when
     * a refresh took place.
     */
    protected void onReset() {
        mIsBeingDragged = false;
        hideViewTopLayout();
        if (mRefreshing) {
            mListView.clearAnimation();
            fadeIn(mListView, REFRESHABLE_VIEW_HIDE_WHILE_REFRESHING_DURATION);
        }
        mRefreshing = false;
    }

    public void setOnPullEventListener(OnPullEventListener listener) {
        mOnPullEventListener = listener;
    }

    protected void onPullToRefresh() {
        showViewTopLayout();
    }

    protected void onReleaseToRefresh() {
    }

    /**
     * Slides the indicator's topMargin from its pulled position to common_25px plus the list's top
     * padding over 300 ms. When the slide ends, it starts the endless spin and tells the listener
     * REFRESHING. The listener is called from the animation, not at the moment of release.
     */
    protected void onRefreshing() {

        final Animation rotateAni = AnimationUtils.loadAnimation(mContext, R.anim.pull_to_refresh_rotate);
        mRefreshing = true;
        // A repeat count of -1 is Animation.INFINITE, so the spin runs until hideViewTopLayout
        // clears it.
        rotateAni.setRepeatCount(-1);
        rotateAni.setFillAfter(true);


        Animation pullAni = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int[] leftlocation = new int[2];
                mListView.getLocationOnScreen(leftlocation);
                int r = ((ViewGroup.MarginLayoutParams) mTopActionbarLayout.getLayoutParams()).topMargin;
                int n = (int) mContext.getResources().getDimension(R.dimen.common_25px) + mListView.getPaddingTop();
                // m is the distance still above the target n; r is the current top margin.
                int m = r - n;
                ViewGroup.MarginLayoutParams rotatePrm = (ViewGroup.MarginLayoutParams) mTopActionbarLayout.getLayoutParams();
                // At the last frame, or when the margin is already above the target, the margin
                // snaps to n.
                if (interpolatedTime == 1 || m < 0) {
                    rotatePrm.topMargin = (int) mContext.getResources().getDimension(R.dimen.common_25px) + mListView.getPaddingTop();
                    mTopActionbarLayout.setLayoutParams(rotatePrm);
                    // If the refresh finished during the slide, the state is RESET and no spin or
                    // callback happens.
                    if (mState != State.RESET) {
                        // The tag holds the running spin; hideViewTopLayout's end listener clears
                        // it.
                        mTopActionbarLayout.setTag(rotateAni);
                        mTopActionbarLayout.startAnimation(rotateAni);
                        if (null != mOnPullEventListener && mState == State.REFRESHING) {
                            mOnPullEventListener.onPullEvent(UBPullToRefreshLayout.this, State.REFRESHING);
                        }
                    }
                } else {
                    // Linear slide. Example: r 300, n 50, m 250; at time 0.4 the margin is 50 +
                    // (250 - 100) = 200.
                    rotatePrm.topMargin = n + (int) (m - interpolatedTime * m);
                    mTopActionbarLayout.setLayoutParams(rotatePrm);
                }
            }
        };
        pullAni.setDuration(300);
        mTopActionbarLayout.startAnimation(pullAni);
    }

    private void showViewTopLayout() {
        // Only downward pulls count, since initial minus last is then negative. Example: down at
        // 100, finger at 400, friction 2 gives -150.
        final int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / mFriction);
        final ViewGroup.MarginLayoutParams rotatePrm = (ViewGroup.MarginLayoutParams) mTopActionbarLayout.getLayoutParams();
        if (newScrollValue < 0) {
            float absMargin = Math.abs(newScrollValue);
            // Alpha and rotation grow with the pull: at half the common_246px distance, alpha is
            // 0.5 and the angle is 180 degrees; at the full distance, alpha is 1 and the angle is
            // one full turn.
            float alf = absMargin / mContext.getResources().getDimension(R.dimen.common_246px);
            float angle = absMargin / mContext.getResources().getDimension(R.dimen.common_246px) * 360;
            rotatePrm.topMargin = (int)absMargin + (int)mExtraTopMarginForUBoxStyle;
            mTopActionbarLayout.setAlpha(alf);
            mTopActionbarLayout.setRotation(angle);
        } else {
            // With no downward pull, the frame rests at the list's top padding.
            rotatePrm.topMargin = mListView.getPaddingTop();
        }
        mTopActionbarLayout.setLayoutParams(rotatePrm);
        if (mTopActionbarLayout.getVisibility() != VISIBLE) {
            mTopActionbarLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops the spin, then fades the frame out with fade_out_slow. When the fade ends, the margin
     * goes to 0, the frame is hidden and the spin tag is cleared.
     */
    private void hideViewTopLayout() {
        mTopActionbarLayout.clearAnimation();
        AnimationSet aniset = new AnimationSet(true);
        Animation.AnimationListener ani = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                mTopActionbarLayout.clearAnimation();
                ViewGroup.MarginLayoutParams rotatePrm = (ViewGroup.MarginLayoutParams) mTopActionbarLayout.getLayoutParams();
                rotatePrm.topMargin = 0;
                mTopActionbarLayout.setVisibility(View.INVISIBLE);
                mTopActionbarLayout.setTag(null);
            }
        };
        aniset.setAnimationListener(ani);
        Animation hideAni = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_slow);
        aniset.addAnimation(hideAni);
        mTopActionbarLayout.startAnimation(aniset);
    }

    /**
     * Affects the indicator only while pulling; the refresh slide targets its own position.
     */
    public void setExtraTopMargin(float top) {
        mExtraTopMarginForUBoxStyle = top;
    }

    /**
     * Layout height divided by the friction, for example 1200 / 2 = 600.
     */
    private int getMaximumPullScroll() {
        return Math.round(getHeight() / mFriction);
    }

    /**
     * The threshold is the common_246px dimension: a damped pull up to it gives PULL_TO_REFRESH
     * and one beyond it gives RELEASE_TO_REFRESH. The indicator follows the finger only in the
     * first state, because onReleaseToRefresh is empty.
     */
    private void pullEvent() {
        final int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / mFriction);
        int actionbarSize = (int) mContext.getResources().getDimension(R.dimen.common_246px);
        // No downward pull, or a refresh already running, leaves the state unchanged.
        if (0 == newScrollValue || isRefreshing()) {
            return;
        }
        // Example: a threshold of 246 and a 600 px finger move damped to 300 selects
        // RELEASE_TO_REFRESH.
        if (actionbarSize >= Math.abs(newScrollValue)) {
            setState(State.PULL_TO_REFRESH);
        } else if (actionbarSize < Math.abs(newScrollValue)) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    public void setAdapter(final ArrayAdapter<String> adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Returns the display width from the activity's window manager, or 0 when the context is not
     * an Activity.
     */
    @SuppressWarnings("unused")
    private int getWidthForMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        if (mContext instanceof Activity == true) {
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } else
            return 0;
    }

    public static void fadeIn(final View view, final int duration) {
        fadeIn(view, duration, null);
    }

    public static void fadeIn(final View view, final int duration, final Animation.AnimationListener callback) {
        animate(view, duration, callback, 0f, 1f);
    }

    public static void fadeOut(final View view, final int duration) {
        fadeOut(view, duration, null);
    }

    public static void fadeOut(final View view, final int duration, final Animation.AnimationListener callback) {
        animate(view, duration, callback, 1f, 0f);
    }

    /**
     * fillAfter keeps the final alpha once the animation ends; the callback may be null.
     */
    private static void animate(final View view, final int duration, final Animation.AnimationListener callback,
            final float alphaFrom, final float alphaTo) {
        final AlphaAnimation animation = new AlphaAnimation(alphaFrom, alphaTo);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(callback);
        view.startAnimation(animation);
    }

    /**
     * Both getters return the same list object, typed differently.
     */
    public final ListView getRefreshableView() {
        return mListView;
    }

    public final UBPullToRefreshListView getUBpullToRefreshableView() {
        return mListView;
    }

    /**
     * Installs the internal listener whatever is passed, including null, and keeps the argument to
     * forward to. The thumb tracks list scrolling only after this has been called.
     */
    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(mOnScrollListener);
        mSubScrollListener = listener;
    }

    public final State getState() {
        return mState;
    }

    /**
     * Returns the pull-to-refresh enabled flag.
     */
    public final boolean getMode() {
        return mIsPullToRefreshEnabled;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        mIsPullToRefreshEnabled = enable;
    }

    /**
     * Each state has a numeric code; mapIntToValue returns the state with a matching code, or
     * RESET for any other number, for example 0x4.
     */
    public enum State {
        RESET(0x0), PULL_TO_REFRESH(0x1), RELEASE_TO_REFRESH(0x2), REFRESHING(0x8), OVERSCROLLING(0x10);
        static State mapIntToValue(final int stateInt) {
            for (State value : State.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return RESET;
        }
        private int mIntValue;
        State(int intValue) {
            mIntValue = intValue;
        }
        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * Called with REFRESHING when the refresh slide animation finishes.
     */
    public interface OnPullEventListener {
        public abstract void onPullEvent(UBPullToRefreshLayout refreshView, State state);
    }

    /**
     * Milliseconds after scrolling goes idle before the thumb starts fading.
     */
    private static final int THUMBSCROLL_TO_HIDE_DELAY = 1200;

    /**
     * Fade length in milliseconds; six times this, 1200 ms, is the delay after the thumb is
     * released.
     */
    private static final int THUMBSCROLL_TO_HIDE_DURATION = 200;

    /**
     * Posted on mHandler. The first run starts the clock and redraws; draw() then reads getAlpha
     * each frame until it reaches 0.
     */
    public class ScrollFade implements Runnable {

        long mStartTime;

        boolean mStarted;

        void startFade() {
            mStartTime = SystemClock.uptimeMillis();
            mStarted = true;
        }

        /**
         * Falls linearly from 255 to 0 over THUMBSCROLL_TO_HIDE_DURATION. Example: 50 ms in gives
         * 255 - 12750/200 = 255 - 63 = 192.
         */
        int getAlpha() {
            if (!mStarted) {
                return ALPHA_MAX;
            }
            int alpha;
            long now = SystemClock.uptimeMillis();
            if (now > mStartTime + THUMBSCROLL_TO_HIDE_DURATION) {
                alpha = 0;
            } else {
                alpha = (int) (ALPHA_MAX - ((now - mStartTime) * ALPHA_MAX) / THUMBSCROLL_TO_HIDE_DURATION);
            }
            return alpha;
        }

        /**
         * Does nothing while the thumb is held, so a drag cancels the fade.
         */
        public void run() {
            if (mDragging) {
                return;
            }
            if (!mStarted) {
                startFade();
                invalidate();
            }
            // While some opacity remains, only the thumb's rectangle is redrawn; at zero the thumb
            // is hidden.
            if (getAlpha() > 0) {
                final int y = mThumbY;
                final int viewWidth = getWidth();
                invalidate(viewWidth - mThumbW, y, viewWidth, y + mThumbH);
            } else {
                mStarted = false;
                removeThumb();
            }
        }
    }
    
    private void removeThumb() {
        mThumbVisible = false;
        this.invalidate();
    }

    private Drawable mCurrentThumb;

    private boolean mThumbVisible;

    private int mThumbW;

    private int mThumbH;

    /**
     * Top of the thumb in this layout's pixels, kept between 0 and height minus mThumbH.
     */
    private int mThumbY;

    /**
     * True when the thumb's bounds must be reset to full width after a fade narrowed them.
     */
    private boolean mChangedBounds;

    /**
     * Cleared by scrollToFastScroll and set by onScroll, so a drag makes at most one list jump per
     * scroll callback.
     */
    private boolean mScrollCompleted;

    /**
     * True while the finger holds the thumb.
     */
    private boolean mDragging;

    private ScrollFade mScrollFade;
    
    /**
     * Draws the thumb over the children at mThumbY. alpha stays -1 when no fade is running, which
     * keeps the thumb from being removed.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mThumbVisible && mIsThumbFastScroll) {
            int y = mThumbY;
            final int viewWidth = getWidth();
            final ScrollFade scrollFade = mScrollFade;
            int alpha = -1;
            if (scrollFade.mStarted) {
                alpha = scrollFade.getAlpha();
                // Opacity drops only in the second half of the fade: an alpha below 127 is
                // doubled, while higher values leave the drawable opaque.
                if (alpha < ALPHA_MAX / 2) {
                    mCurrentThumb.setAlpha(alpha * 2);
                }
                // The thumb also slides right as it fades. Example: width 1080, thumb 40, alpha
                // 127 gives left 1080 - 5080/255 = 1080 - 19 = 1061.
                int left = viewWidth - mThumbW * alpha / ALPHA_MAX;
                mCurrentThumb.setBounds(left, THUMB_OFFSET, viewWidth, mThumbH + THUMB_OFFSET);
                mChangedBounds = true;
            }
            // The bounds begin at THUMB_OFFSET, so the canvas is moved to mThumbY and restored
            // afterwards.
            canvas.translate(0, y);
            mCurrentThumb.draw(canvas);
            canvas.translate(0, -y);
            // While not dragging, it redraws the thumb area every frame until alpha reaches 0,
            // then removes the thumb.
            if (!mDragging) {
                if ( alpha == 0) {
                    scrollFade.mStarted = false;
                    removeThumb();
                }
                else {
                    invalidate(viewWidth - mThumbW, y, viewWidth, y + mThumbH);
                }}
        }

    }

    /**
     * Keeps the thumb pinned to the new right edge.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mCurrentThumb) {
            mCurrentThumb.setBounds(w - mThumbW, 0, w, mThumbH);
        }
    }
    
    /**
     * Returns true for every event, so in thumb mode this layout takes all touches it receives. A
     * down on the thumb starts a drag, a move repositions the thumb and the list, and an up
     * schedules the fade.
     */
    public boolean onTouchEventFastScroll(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((event.getX() > getWidth() - mThumbW) //
                    && (event.getY() >= (mThumbY)) //
                    && (event.getY() <= (mThumbY+mThumbH))) //
            {
                mDragging = true;
    
                // Dragging
                mHandler.removeCallbacks(mScrollFade);

                // Cancel the list's own touch handling while the thumb is dragged
                MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                // The list gets ACTION_CANCEL, so it drops any gesture it began with the down.
                mListView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                
                return true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mDragging) {
                mDragging = false;

                // Touch up
                mHandler.removeCallbacks(mScrollFade);
                // The fade starts 1200 ms after release.
                mHandler.postDelayed(mScrollFade, THUMBSCROLL_TO_HIDE_DURATION * 6);

                return true;


            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mDragging) {
                int viewHeight = getHeight();
                // The thumb's bottom sits 10 px below the finger, then it is clamped to the track.
                mThumbY = ((int) event.getY()) - (mThumbH) + 10;
                if (mThumbY < 0) {
                    mThumbY = 0;
                } else if ((mThumbY + mThumbH) > viewHeight) {
                    mThumbY = viewHeight - mThumbH;
                }
                if (mScrollCompleted) {
                    // The thumb's fraction along the track. Example: height 1000, thumb 100,
                    // mThumbY 450 gives 0.5.
                    float pos = (float) mThumbY / (float) (viewHeight - mThumbH);
                    scrollToFastScroll(pos);
                }

                return true;
            }
        }
        return true;
    }
    
    /**
     * Jumps the list to the item at that fraction, placed at the top. Example: 0.5 of 200 items
     * selects position 100.
     */
    private void scrollToFastScroll(float pos) {
        final int itemCount = mListView.getCount();
        mScrollCompleted = false;
        mListView.setSelectionFromTop((int)(pos * itemCount), 0);
    }
}
