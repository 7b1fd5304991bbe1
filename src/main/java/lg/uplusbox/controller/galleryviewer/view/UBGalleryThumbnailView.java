/*
 * Shows one image in an ImageView through a single matrix: it fits the image centered, then lets
 * the user pan and pinch-zoom while zoom mode is on, with animated double-tap and zoom-out steps.
 * setImageDrawable and onLayout call init, which computes the fit scale (mDefalutScale) and a
 * centered translation. getTouchEvent, setZoomMode and AnimationZoomRunnable each rewrite mMatrix
 * and then pass it through setBoundOfMatrix. That method keeps the scale between the fit scale and
 * five times it, keeps the image centered or flush with the view edges, and reports edge hits to a
 * DragReachTheWallListener. Drawables swapped in or out are told whether they are displayed.
 */
package lg.uplusbox.controller.galleryviewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import lg.uplusbox.controller.galleryviewer.imagefetcher.UBRecyclingBitmapDrawable;

public class UBGalleryThumbnailView extends ImageView {
	static final String TAG = "ThumbnailView";
	static final float ZOOMING_DISTANCE = 10f;
	final Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private boolean mZoomMode = false;
	private Matrix mMatrix = new Matrix(); // mMatrix, mBackupMatrix2 는 항상 같은 matrix 값을
											// 갖는다
	private Matrix mBackupMatrix = new Matrix();
	/**
	 * mBackupMatrix (above) is the snapshot taken at the start of a gesture; mBackupMatrix2 is the
	 * last bounded matrix, whose translation setBoundOfMatrix restores when it clamps the scale.
	 */
	private Matrix mBackupMatrix2 = new Matrix();

	/**
	 * Touch point at ACTION_DOWN; drag translation is measured from here, not from the previous
	 * move.
	 */
	private PointF mOffsetPoint = new PointF();
	private PointF mMiddlePoint = new PointF();
	/**
	 * Finger spacing when the pinch started; zoom moves divide the new spacing by it.
	 */
	private float mDistance = 1f;
	private int mViewWidth = 0;
	private int mViewHeight = 0;
	private int mImageWidth = 0;
	private int mImageHeight = 0;
	private ThumbnailMode mMode = ThumbnailMode.NONE;
	private DragReachTheWallListener mDragReachTheWallListener;
	/**
	 * True when the height limits the fit (scaleY is the smaller scale, ties included), so the
	 * image spans the full view height and is centered horizontally.
	 */
	private boolean mRatioVertical = false;

	/**
	 * Current scale as tracked by this view: reset to the fit scale by initImgPos, updated to the
	 * clamped x scale by setBoundOfMatrix, and set to a target by setZoomMode.
	 */
	private float mOffSetScale = 1;
	/**
	 * Fit scale, which is also the minimum allowed scale; the maximum is five times this.
	 */
	private float mDefalutScale = 0;

	/**
	 * zoomMode codes accepted by setZoomMode.
	 */
	public static final int MIN_ZOOM = -1;
	public static final int MAX_ZOOM = 1;
	public static final int DOUBLE_TAP = 2;
	public static final int NORMAL = 0;

	private static final float MAXZOOM = 5f;
	/**
	 * Double-tap steps: the first tap goes to 1.7× the fit scale, the next to 3×; at or above 3× a
	 * double tap leaves the scale as is.
	 */
	private static final float DOUBLETAPZOOM_PHASE_1 = 1.7f;
	private static final float DOUBLETAPZOOM_PHASE_2 = 3f;
	
	private RectF mImageRect = new RectF();
	/**
	 * Scratch buffer reused by getMatrixValue, so a value read through it is only valid until the
	 * next call.
	 */
	private float[] mMatrixValues = new float[9];

	public enum ThumbnailMode {
		NONE, DRAG, ZOOM
	}

	public UBGalleryThumbnailView(Context context) {
		super(context);
	}

	public UBGalleryThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UBGalleryThumbnailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Needs both the image size and the view size, so it runs from setImageDrawable and onLayout;
	 * each call discards any current zoom and refits.
	 */
	void init() {
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(mMatrix);

		initImgPos();
		initImageRect();
	}

	/**
	 * Computes the fit band without a matrix. Example: a 1080×1920 view and a 1000×500 image give
	 * a fit scale of 1.08 (width-limited), so the band is 540 high with top (1920−540)/2 = 690,
	 * giving (0, 690, 1080, 1230). Before layout, getWidth() is 0 and the size from the last
	 * onLayout is used.
	 */
	public void initImageRect() {
		// mImageRect default값 세팅
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (viewWidth == 0)
			viewWidth = mViewWidth;
		if (viewHeight == 0)
			viewHeight = mViewHeight;

		if (mRatioVertical)
			mImageRect.set((int) (viewWidth - mImageWidth * mOffSetScale) / 2, 0,
					(int) (mImageWidth * mOffSetScale + (int) (viewWidth - mImageWidth * mOffSetScale) / 2), viewHeight);
		else
			mImageRect.set(0, (int) (viewHeight - mImageHeight * mOffSetScale) / 2, viewWidth, (int) (mImageHeight
					* mOffSetScale + (int) (viewHeight - mImageHeight * mOffSetScale)
					/ 2));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Captured before super replaces it, so the old drawable can be notified afterwards.
		Drawable previousDrawable = getDrawable();
		super.setImageDrawable(drawable);

		// A null drawable, as set on detach, leaves the image size and the matrix untouched.
		if (drawable != null) {
			mImageWidth = drawable.getIntrinsicWidth();
			mImageHeight = drawable.getIntrinsicHeight();
			init();
		}
		// The new drawable is marked displayed before the old one is released. A previous plain
		// BitmapDrawable has its bitmap recycled here; the same drawable set again is kept as is.
		if (drawable != previousDrawable) {
			notifyDrawable(drawable, true);
			notifyDrawable(previousDrawable, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stored as a fallback for methods that run while getWidth()/getHeight() still return 0.
		mViewWidth = right - left;
		mViewHeight = bottom - top;
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// 해제시에 Bitmap이 Null, Recycling 할지의 여부를 체크한다.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		try{
			// Exceptions thrown while drawing are printed instead of propagating out of the draw
			// pass.
			super.onDraw(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Example: a 1080×1920 view and a 2000×1000 image give scaleX 0.54 and scaleY 1.92. The fit
	 * scale is 0.54, the scaled size is 1080×540, and the translation is (0, 960−270 = 690).
	 */
	public void initImgPos() {
		// Matrix Scale 설정
		float[] f = new float[9];
		mMatrix.getValues(f);

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (viewWidth == 0)
			viewWidth = mViewWidth;
		if (viewHeight == 0)
			viewHeight = mViewHeight;

		float scaleX = (float) viewWidth / (mImageWidth);
		float scaleY = (float) viewHeight / (mImageHeight);

		if (mImageWidth > viewWidth || mImageHeight > viewHeight)
			mDefalutScale = Math.min(scaleX, scaleY);
		else
			mDefalutScale = Math.min(scaleX, scaleY);

		f[0] = mDefalutScale;
		f[4] = mDefalutScale;
		mOffSetScale = mDefalutScale;

		mRatioVertical = scaleY == mDefalutScale;

		// Matrix Scale에 따른 X,Y좌표 세팅
		int scaleWidth = (int) (mImageWidth * f[0]);
		int scaleHeight = (int) (mImageHeight * f[4]);
		f[2] = viewWidth / 2f - scaleWidth / 2f;
		f[5] = viewHeight / 2f - scaleHeight / 2f;

		mMatrix.setValues(f);
		// Clamping also sets mOffSetScale and may notify the listener.
		setBoundOfMatrix();
		setImageMatrix(mMatrix);
		mBackupMatrix2.set(mMatrix);
	}

	/**
	 * isFitMode picks the smaller scale (whole image visible); otherwise the larger scale fills
	 * the view and crops. Example: a 1080×1920 view and a 2000×1000 image in fill mode give scale
	 * 1.92 and width 3840, so x = 540−1920 = −1380. The new mDefalutScale also becomes the minimum
	 * for later clamping; this path skips setBoundOfMatrix, mOffSetScale and mRatioVertical.
	 */
	public void resetImgPos(boolean isFitMode, float offscale) {
		// Matrix Scale 설정
		float[] values =  new float[9];
		mMatrix.getValues(values);

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (viewWidth == 0)
			viewWidth = mViewWidth;
		if (viewHeight == 0)
			viewHeight = mViewHeight;

		float scaleX = (float) viewWidth / mImageWidth;
		float scaleY = (float) viewHeight / mImageHeight;

		if (isFitMode) {
			if (mImageWidth > viewWidth || mImageHeight > viewHeight)
				mDefalutScale = Math.min(scaleX, scaleY);
			else
				mDefalutScale = Math.min(scaleX, scaleY);
		} else
			mDefalutScale = Math.max(scaleX, scaleY);

		values[0] = mDefalutScale;
		values[4] = mDefalutScale;

		int scaleWidth = (int) (mImageWidth * values[0]);
		int scaleHeight = (int) (mImageHeight * values[4]);

		values[2] = viewWidth / 2f - scaleWidth / 2f;
		values[5] = viewHeight / 2f - scaleHeight / 2f;

		mMatrix.setValues(values);
		
		setImageMatrix(mMatrix);
		mBackupMatrix2.set(mMatrix);
		this.invalidate();
	}

	/**
	 * Returns false without consuming the event when zoom mode is off. Each move rebuilds the
	 * matrix from the gesture-start snapshot plus the total offset, so rounding does not build up
	 * across moves.
	 */
	public boolean getTouchEvent(MotionEvent event) {
		if (!isZoomMode())
			return false;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mBackupMatrix.set(mMatrix);
			mOffsetPoint.set(event.getX(), event.getY());
			mMode = ThumbnailMode.DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mDistance = getSpacing(event);
			// A divisor near zero would make the pinch scale jump, so a second finger closer than
			// 10 px does not start a zoom.
			if (mDistance > 10f) {
				mBackupMatrix.set(mMatrix);
				getMidPoint(mMiddlePoint, event);
				mMode = ThumbnailMode.ZOOM;
			}
			break;
		// Lifting any finger ends the gesture; moves do nothing until the next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mMode = ThumbnailMode.NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == ThumbnailMode.DRAG) {
				mMatrix.set(mBackupMatrix);
				mMatrix.postTranslate(event.getX() - mOffsetPoint.x, event.getY() - mOffsetPoint.y);
			} else if (mMode == ThumbnailMode.ZOOM) {
				float newDist = getSpacing(event);
				if (newDist > 10f) {
					mMatrix.set(mBackupMatrix);
					// The scale is relative to the start of the pinch: fingers moving from 200 to
					// 300 px apart give 1.5× the starting matrix, around their starting midpoint.
					float scale = (newDist / mDistance);
					mMatrix.postScale(scale, scale, mMiddlePoint.x, mMiddlePoint.y);
				}
			}
			break;
		}
		// Runs for every action, including DOWN and UP, so the displayed matrix is always bounded.
		setBoundOfMatrix();
		setImageMatrix(mMatrix);
		return true;
	}

	/**
	 * Example with fit 0.5: a scale of 3 is capped at 2.5 and a scale of 0.3 is raised to 0.5, and
	 * both cases take the translation from the last bounded matrix. For a 1080-wide view and a
	 * 2160-wide image, x = −1500 is clamped to −1080 and code 1 is reported; x = 40 is clamped to
	 * 0 and code 2 is reported.
	 */
	public void setBoundOfMatrix() {
		float[] values = new float[9];
		mMatrix.getValues(values);

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (values[0] > mDefalutScale * 5 || values[4] > mDefalutScale * 5) {
			values[0] = mDefalutScale * 5;
			values[4] = mDefalutScale * 5;

			values[2] = getMatrixValue(mBackupMatrix2, 2);
			values[5] = getMatrixValue(mBackupMatrix2, 5);
		} else if (values[0] < mDefalutScale || values[4] < mDefalutScale) {
			values[0] = mDefalutScale;
			values[4] = mDefalutScale;

			values[2] = getMatrixValue(mBackupMatrix2, 2);
			values[5] = getMatrixValue(mBackupMatrix2, 5);

			if (mDragReachTheWallListener != null) {
				mDragReachTheWallListener.availableSlide(3);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		mOffSetScale = values[0];
		int scaleWidth = (int) (mImageWidth * values[0]);
		int scaleHeight = (int) (mImageHeight * values[4]);

		// A narrower image is centered using integer division and reported as code 3; the vertical
		// axis is clamped the same way without notifying anyone.
		if (scaleWidth < viewWidth) {
			values[2] = (viewWidth - scaleWidth) / 2;
			if (mDragReachTheWallListener != null) {
				mDragReachTheWallListener.availableSlide(3);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else {
			if (values[2] < (viewWidth - scaleWidth)) {
				values[2] = viewWidth - scaleWidth;
				if (mDragReachTheWallListener != null) {
					mDragReachTheWallListener.availableSlide(1);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			if (values[2] > 0) {
				values[2] = 0;
				if (mDragReachTheWallListener != null) {
					mDragReachTheWallListener.availableSlide(2);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}

		if (scaleHeight < viewHeight)
			values[5] = (viewHeight - scaleHeight) / 2;
		else {
			if (values[5] < (viewHeight - scaleHeight))
				values[5] = viewHeight - scaleHeight;

			if (values[5] > 0)
				values[5] = 0;
		}

		mMatrix.setValues(values);
		mBackupMatrix2.set(mMatrix);
	}

	private float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[index];
	}

	/**
	 * Reads pointers 0 and 1, so it is only called while two fingers are down.
	 */
	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void getMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean isZoomMode() {
		return mZoomMode;
	}

	/**
	 * True once the scale has reached the last double-tap step.
	 */
	public boolean isMaxTapZoom() {
		if (mOffSetScale >= (mDefalutScale * DOUBLETAPZOOM_PHASE_2))
			return true;
		
		return false;
	}

	/**
	 * A null position is ignored completely, including the zoom flag. getDisplayRect(mMatrix)
	 * refreshes mImageRect to the on-screen image bounds, which the double-tap hit test uses.
	 * Example with fit 0.5: a scale of 0.5 steps to 0.85, 0.85 steps to 1.5, and 1.5 stays at 1.5
	 * while still animating. start() runs before post so that the starting scale and anchor are
	 * taken from the current matrix.
	 */
	public void setZoomMode(boolean isZoom, int zoomMode, Point position) {
		if (position == null)
			return;

		mZoomMode = isZoom;
		float[] values = new float[9];
		mMatrix.getValues(values);
		getDisplayRect(mMatrix);

		switch (zoomMode) {
		case MIN_ZOOM:
			mOffSetScale = mDefalutScale;

			AnimationZoomRunnable callback = new AnimationZoomRunnable(mOffSetScale, new Point(getWidth()/2, getHeight()/2), 500, true);
			callback.start();
			post(callback);
			mMode = ThumbnailMode.NONE;
			break;
		case DOUBLE_TAP:
			if(!mImageRect.contains(position.x, position.y))
				return;
			
			if(mOffSetScale < (mDefalutScale * DOUBLETAPZOOM_PHASE_1))
				mOffSetScale = mDefalutScale * DOUBLETAPZOOM_PHASE_1;
			else if(mOffSetScale < (mDefalutScale * DOUBLETAPZOOM_PHASE_2))
				mOffSetScale = mDefalutScale * DOUBLETAPZOOM_PHASE_2;
			
			AnimationZoomRunnable callback2 = new AnimationZoomRunnable(mOffSetScale, position, 300, false);
			callback2.start();
			post(callback2);
			mMode = ThumbnailMode.DRAG;
			break;
		case NORMAL:
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the image point under the anchor fixed while the scale is interpolated: start() maps
	 * the screen anchor through the inverse matrix into image coordinates, and each frame builds
	 * translate(−point), scale, translate(anchor). Each frame is clamped and re-posted until the
	 * duration ends.
	 */
	private class AnimationZoomRunnable implements Runnable {
		private long mStartTime = 0;
		private int mDuration = 500;

		private float mCurrentScale = 0;
		private float mTargetScale = 0;
		private float mPositionX = 0;
		private float mPositionY = 0;

		private float[] doubleTapImagePoint = new float[2];
		private Matrix inverseMatrix = new Matrix();

		private boolean isZoomOut = false;

		public AnimationZoomRunnable(float targetScale, Point targetPosition, int duration, boolean isZoomOut) {
			mTargetScale = targetScale;
			mPositionX = targetPosition.x;
			mPositionY = targetPosition.y;
			mDuration = duration;
			this.isZoomOut = isZoomOut;
		}

		public void start() {
			Drawable drawable = getDrawable();
			if (drawable == null)
				return;

			mCurrentScale = getCurrentScale();
			// The start time is set only once, so a second start() call does not restart the
			// timing.
			if (mStartTime == 0)
				mStartTime = System.currentTimeMillis();

			mMatrix.invert(inverseMatrix);
			doubleTapImagePoint[0] = mPositionX;
			doubleTapImagePoint[1] = mPositionY;
			inverseMatrix.mapPoints(doubleTapImagePoint);

			if(isZoomOut)
			{
				RectF imageRect = new RectF(drawable.getBounds());
				mMatrix.reset();
				
				mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
				mMatrix.postScale(mTargetScale, mTargetScale);
				mMatrix.mapRect(imageRect);
				
				// For zoom-out, the anchor is replaced with a position that centers the image at
				// the target scale. Example: in a 1080-wide view, a mapped rect 540 wide with left
				// −200 gives x = 270+200 = 470, so the final left edge is 270.
				mPositionX = (getWidth() - imageRect.width()) / 2 - imageRect.left;
				mPositionY = ((getHeight() - imageRect.height()) / 2) - imageRect.top;
			}
		}

		@Override
		public void run() {
			// Clamped to 1 so that the last frame lands exactly on the target scale; mDuration is
			// in milliseconds.
			float progress = 1f * (System.currentTimeMillis() - mStartTime) / mDuration;
			progress = Math.min(1f, progress);
			float t = interpolator.getInterpolation(progress);
			float scale = mCurrentScale + t * (mTargetScale - mCurrentScale);

			mMatrix.reset();
			mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
			mMatrix.postScale(scale, scale);
			mMatrix.postTranslate(mPositionX, mPositionY);
			// Clamping each frame can move the image away from the anchor near the edges or the
			// scale limits.
			setBoundOfMatrix();
			mBackupMatrix2.set(mMatrix);
			setImageMatrix(mMatrix);

			// Keep animating until the duration has elapsed
			if(progress < 1f) {
				post(this);
			}
		}
	}

	/**
	 * Overwrites mMatrix with the last bounded matrix and returns the field itself, not a copy.
	 */
	protected Matrix getDisplayMatrix() {
		mMatrix.set(mBackupMatrix2);
		return mMatrix;
	}

	public final RectF getDisplayRect() {
		setBoundOfMatrix();
		return getDisplayRect(getDisplayMatrix());
	}

	/**
	 * Returns the shared mImageRect, which later calls overwrite; it is null when there is no
	 * drawable.
	 */
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d != null) {
			mImageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(mImageRect);
			return mImageRect;
		}
		return null;
	}

	/**
	 * Layer drawables are handled by recursing into each layer. A removed BitmapDrawable that is
	 * not a recycling drawable, including one inside a layer, has its bitmap recycled at once.
	 * Null matches no branch.
	 */
	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		if (drawable instanceof UBRecyclingBitmapDrawable) {
			// The drawable is a UBRecyclingBitmapDrawable, so notify it
			((UBRecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			// The drawable is a LayerDrawable, so recurse on each layer
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
        else if(!isDisplayed) {
            if(drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap != null && !bitmap.isRecycled()) {                	
                	bitmap.recycle();
                }
            }
        }
		
	}

	/**
	 * Codes from setBoundOfMatrix: 1 means the x translation hit its minimum, 2 means it hit 0,
	 * and 3 means the image is narrower than the view or was raised to the fit scale.
	 */
	public interface DragReachTheWallListener {
		public void availableSlide(int dragState);
	}

	public void setDragReachTheWallListener(DragReachTheWallListener DragReachedListener) {
		mDragReachTheWallListener = DragReachedListener;
		return;
	}
	
	public float getCurrentScale()
	{
		// Reads the live matrix, which may be mid-gesture or mid-animation.
		return getMatrixValue(mMatrix, 0);
	}
	
	public float getDefaultScale()
	{
		return mDefalutScale;
	}
	
	public void setMatrix()
	{
		this.setImageMatrix(mMatrix);
	}
	
	public RectF getCurrentRect()
	{
		// What this holds depends on the last writer: initImageRect leaves the fit band, and
		// getDisplayRect leaves the mapped image bounds.
		return mImageRect;
	}

}
