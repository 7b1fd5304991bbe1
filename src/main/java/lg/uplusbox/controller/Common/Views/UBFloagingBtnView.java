/*
 * Implements a floating image button that the user can drag around the screen and tap. Its
 * position is kept in the shared static fields UBUtils.mFloatingX and UBUtils.mFloatingY, along
 * with the display size at the time it was saved, so any instance can restore the same spot; -1 in
 * mFloatingX means no position has been saved yet. onLayout captures the laid-out position when
 * none is saved, and onWindowFocusChanged rescales the saved position to a new display width and
 * applies it. Touch handling records the start on down, moves and clamps on move, and treats a
 * short, small touch as a click on up.
 */
package lg.uplusbox.controller.Common.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBFloagingBtnView extends ImageView implements Handler.Callback {

    public Context mContext = null;
    public float mFloatingStartX;
    public float mFloatingStartY;
    public float mDragStartX;
    public float mDragStartY;
    public long mDownTime;
    /**
     * Drag bounds, read once in init from the display size, so they are not updated if the display
     * size changes later; the Y bound is reduced by a dimension resource.
     */
    public float mScreenX;
    public float mScreenY;
    public boolean mIsClickEnable;
    /**
     * Handler created with this view as callback, so its delayed message ends up in handleMessage
     * to re-enable clicks.
     */
    public Handler mHandler = new Handler(this);
    private boolean mPreventMove; // when set, touch events are consumed without moving the button

    public UBFloagingBtnView(Context context) {
        super(context);

    	mContext = context;
    	init();
	}

    public UBFloagingBtnView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    	mContext = context;
    	init();
	}	
	
    public UBFloagingBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        
    	mContext = context;
    	init();
    }

    public void init() {
    	// Reads the default display's size into a Point, which gives the width and height used for
    	// clamping in ACTION_MOVE.
    	Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		Point p = new Point();
		display.getSize(p);
    	
		mScreenX = p.x;
        mScreenY = p.y - (int)getResources().getDimension(R.dimen.Base360dp_15_0);
        mIsClickEnable = true;
        mPreventMove = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Set on the first capture on Android O and later when the on-screen Y equals getY(); the next
     * layout pass then overwrites the saved position once more.
     */
    private boolean isSameY = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(UBUtils.mFloatingX != -1) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // rescale the saved position when the screen size has changed
            if(UBUtils.mFloatingWidth != dm.widthPixels) {
                // Only a width change triggers rescaling, yet both axes are scaled; for example X
                // 540 saved at width 1080 becomes 1080 at width 2160.
                UBUtils.mFloatingX = UBUtils.mFloatingX * dm.widthPixels / UBUtils.mFloatingWidth;
                UBUtils.mFloatingY = UBUtils.mFloatingY * dm.heightPixels / UBUtils.mFloatingHeight;

                // Stores the new display size as the baseline, so the next focus change does not
                // rescale again.
                setWidthHeightPixel();
            }

            setX(UBUtils.mFloatingX);
            setY(UBUtils.mFloatingY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(UBUtils.mFloatingX == -1) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // getLocationOnScreen fills the array with x and y, and index 1 is the on-screen y
                // compared with getY().
                if(location[1] == (int) getY())
                    isSameY = true;

                // With nothing saved yet, the current laid-out position becomes the saved one,
                // together with the display size it belongs to.
                UBUtils.mFloatingX = getX();
                UBUtils.mFloatingY = getY();

                setWidthHeightPixel();
            } else {
                if(isSameY) {
                    isSameY = false;

                    UBUtils.mFloatingX = getX();
                    UBUtils.mFloatingY = getY();
                }
            }

        } else {
            if(UBUtils.mFloatingX == -1) {
                UBUtils.mFloatingX = getX();
                UBUtils.mFloatingY = getY();

                setWidthHeightPixel();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPreventMove) {
            return true;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mDragStartX = event.getRawX();
                mDragStartY = event.getRawY();
                mFloatingStartX = getX();
                mFloatingStartY = getY();

                break;

            case MotionEvent.ACTION_MOVE:
                // New position equals the view's start position plus the raw finger offset since
                // ACTION_DOWN; raw coordinates keep the offset independent of the view's own
                // movement.
                float x = mFloatingStartX + (event.getRawX() - mDragStartX);
                float y = mFloatingStartY + (event.getRawY() - mDragStartY);

                // keep the button partly on screen
                if (x < -getMeasuredWidth()/2) {
                    x = -getMeasuredWidth()/2;
               	} else if(x > mScreenX - getMeasuredWidth()/2) {
               		x = mScreenX - getMeasuredWidth()/2;
               	}
               	
                // Vertically, at least a third of the button stays above mScreenY; with height 90
                // and mScreenY 1800, y stays within -45 to 1770.
                if (y < -getMeasuredHeight()/2) {
                    y = -getMeasuredHeight()/2;
               	} else if(y > mScreenY - getMeasuredHeight()/3) {
               		y = mScreenY - getMeasuredHeight()/3;
               	}
                
                UBUtils.mFloatingX = x;
                UBUtils.mFloatingY = y;

                setX(x);
                setY(y);
            
                break;

            case MotionEvent.ACTION_UP:
                // a short touch without much movement is a click; further clicks are blocked for 500 ms
            	boolean bLongPushed = (System.currentTimeMillis() - mDownTime) >= 500;
            	boolean bDraged = (Math.abs(event.getRawX() - mDragStartX) > 100 || Math.abs(event.getRawY() - mDragStartY) > 100); 
            	if (!bLongPushed && !bDraged && mIsClickEnable) {
                    mIsClickEnable = false;
                    // Re-enables clicking 500 ms later through handleMessage, so rapid taps
                    // produce at most one click per 500 ms.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    callOnClick();
                }
            	
            	break;
        }

        // Always consuming the event keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Applies the shared saved position to this view; any exception is ignored.
     */
    public void refreshFloatingBtn() {
        try {
            setX(UBUtils.mFloatingX);
            setY(UBUtils.mFloatingY);
        } catch(Exception e) {

        }
    }

    /**
     * Clears translation so the view returns to its laid-out position, then saves that as the
     * shared floating position.
     */
    public void setDefaulTranslationXY() {
        setTranslationX(0);
        setTranslationY(0);

        UBUtils.mFloatingX = getX();
        UBUtils.mFloatingY = getY();
    }

  	@Override
	public boolean handleMessage(Message msg) {
		mIsClickEnable = true;
		return true;
	}

	/**
	 * While true, onTouchEvent consumes every touch without moving the button or clicking it.
	 */
	public void setPreventMove(boolean prevent) {
	    mPreventMove = prevent;
    }

    /**
     * Records the current display size as the reference for the later rescale in
     * onWindowFocusChanged.
     */
    public void setWidthHeightPixel() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        UBUtils.mFloatingWidth = dm.widthPixels;
        UBUtils.mFloatingHeight = dm.heightPixels;
    }
}
