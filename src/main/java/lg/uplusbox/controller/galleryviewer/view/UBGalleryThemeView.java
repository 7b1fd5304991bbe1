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

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBRecyclingBitmapDrawable;

public class UBGalleryThemeView extends ImageView {
	static final String TAG = "ThumbnailView";

	/**
	 * 터치 모드
	 * NONE : 초기값
	 * DRAG : 이동
	 * ZOOM : 확대, 축소
	 */
	public enum ThumbnailMode {
		NONE, DRAG, ZOOM
	}

	/**
	 * Codes for the zoomGoalPoint argument of setZoomMode.
	 */
	public final static int MIN_ZOOM = -1;
	public final static int MAX_ZOOM = 1;
	public final static int DOUBLE_TAP = 2;
	public final static int NORMAL = 0;

	static final float ZOOMING_DISTANCE = 10.0f;
	/**
	 * Maximum scale as a multiple of the default scale; the double-tap phases are multiples of it
	 * as well.
	 */
	private static final float MAXZOOM = 5.0f;
	private static final float DOUBLETAPZOOM_PHASE_1 = 1.7f;
	private static final float DOUBLETAPZOOM_PHASE_2 = 3.0f;

	private boolean mZoomMode = false;

	private Matrix mMatrix = new Matrix(); // 확대, 축소, 이동을 적용한 매트릭스
	private Matrix mBackupMatrix = new Matrix(); // 터치 조작 적용 전의 매트릭스 값을
													// 가지고 있다가 복원 하기 위한 변수
	private Matrix mBackupMatrix2 = new Matrix(); // 보정이 끝난 마지막 매트릭스 값
	private PointF mOffsetPoint = new PointF(); // 이동 메소드를 위한 위치값
	private PointF mMiddlePoint = new PointF(); // 확대 축소 메소드를 사용하기 위한 위치값
	private float mDistance = 1.0f; // 확대, 축소를 구분 짓기 위한 위치값
	private int mImageWidth = 0, mImageHeight = 0; // 뷰에 들어가는 이미지의 실제 크기

	// zoom관련 값
	private ThumbnailMode mMode = ThumbnailMode.DRAG;
	/**
	 * Receives slide states 1, 2 and 3 from setBoundOfMatrix.
	 */
	private DragReachTheWallListener mDragReachTheWallListener;
	private boolean mRatioVertical = false; // 가로 비율이 기본 스케일이면 TRUE
	private float mOffSetScale = 1.f; // 스케일값 저장.
	private float mDefalutScale = 0; // default scale. 초기화시에 설정됨.
	private RectF mImageRect = new RectF();
	private float[] mMatrixValues = new float[9]; // getValues 메소드 사용을 위해 미리 만들어
	// 놓음

	final Interpolator interpolator = new AccelerateDecelerateInterpolator();

	public UBGalleryThemeView(Context context) {
		super(context);
	}

	public UBGalleryThemeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UBGalleryThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 초기값 설정을 위해 만든 메소드
	 */
	void init() {
		// The matrix scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX); // 매트릭스 적용을 위해 필요함
		setImageMatrix(mMatrix); // 초기값 적용
		initImgPos(); // 초기 위치값 적용
	}

	/**
	 * Recomputes mImageRect from the current scale, centering the image horizontally when
	 * mRatioVertical is set. A 1080 px view with a 400 px image at scale 2.0 gives left 140 and
	 * right 940.
	 */
	public void initImageRect() {
		int imgviewwidth = getWidth();
		int imgviewheight = getHeight();
		int imgheight = mImageHeight;

		if (mRatioVertical) {/* Vertical */
			/*
			 * 실제 이미지의 크기는 스케일이 적용된 크기이므로 그에 맞춰 가로 위치를 계산한다
			 */
			int imgRealwidth = mImageWidth;
			int tempHor = (int) (imgviewwidth - imgRealwidth * mOffSetScale) / 2;

			mImageRect.set(tempHor, 0, (int) (imgRealwidth * mOffSetScale + tempHor), imgheight);

		} else { /* Horizontal */
			int tempVer = (int) (imgheight - imgheight * mOffSetScale) / 2;
			mImageRect.set(0, tempVer, imgviewwidth, (int) (imgheight * mOffSetScale + tempVer));
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Drawable oldDrawable = getDrawable();
		super.setImageDrawable(drawable);

		if (drawable != null) {
			// Intrinsic size must be stored before init(), because initImgPos divides the view
			// size by it. A null drawable keeps the previous size and skips init.
			mImageWidth = drawable.getIntrinsicWidth();
			mImageHeight = drawable.getIntrinsicHeight();

			init();
		}

		// The new drawable is marked displayed before the old one is released. The same drawable
		// set again stays displayed, so neither runs.
		if (drawable != oldDrawable) {
			notifyDrawable(drawable, true);
			notifyDrawable(oldDrawable, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	// 뷰가 떨어질 때 드로어블을 해제한다.
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable on detach runs the release path in notifyDrawable before the view
		// leaves the window.
		setImageDrawable(null);
		super.onDetachedFromWindow();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing errors, such as a recycled bitmap, are printed rather than thrown out of the
		// draw pass.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 초기 위치, 스케일, 이미지 크기를 설정하도록 한다.
	 * 1. 현재 매트릭스 값을 다 가져온다
	 * 2. 뷰 가로 크기와 이미지 가로 크기의 비율을 기본 스케일로 설정한다
	 * 3. 현재 이미지 위치, 스케일, 이미지 크기를 설정한다
	 */
	public void initImgPos() {
		float[] valuesArray = new float[9];
		mMatrix.getValues(valuesArray); // 이미지의 매트릭스 정보를 가져온다

		int imgwidth = mImageWidth; // 이미지의 가로상태의 실제 크기
		int imgheight = mImageHeight; // 이미지의 세로상태의 실제 크기
		float imgScaX = valuesArray[0]; // 이미지의 가로 스케일
		float imgScaY = valuesArray[4]; // 이미지의 세로 스케일
		int imgviewwidth = getWidth(); // 이미지뷰의 가로 크기
		int imgviewheight = getHeight(); // 이미지뷰의 세로 크기
		float xratio;
		float yratio;
		UBLog.d(null, "09.08 width: " + imgviewwidth + " mImageWidth: " + mImageWidth);
		UBLog.d(null, "09.08 height: " + imgviewheight + " mImageHeight: " + mImageHeight);
		// Before layout the view size is 0, which gives a scale of 0. A zero image width gives an
		// infinite or NaN ratio.
		xratio = (float) imgviewwidth / mImageWidth; // 이미지뷰의 크기자체를 이미지로
														// 나눈값을 할당한다
		yratio = (float) imgviewheight / mImageHeight; // 이미지뷰의 크기자체를 이미지로
														// 나눈값을 할당한다
		UBLog.d(null, "09.08 xratio: " + xratio + " yratio: " + yratio);
		// 가로 비율을 기본 스케일로 사용한다.
		mDefalutScale = xratio;
		UBLog.d(null, "09.08 DefalutScale: " + mDefalutScale);
		// The width ratio is used on both axes to keep the aspect ratio. A 540x900 image in a
		// 1080x1920 view gets scale 2.0, is drawn at 1080x1800 and sits 60 px from the top.
		valuesArray[4] = valuesArray[0] = mDefalutScale;
		mOffSetScale = mDefalutScale;
		mRatioVertical = xratio == mDefalutScale;

		imgwidth *= valuesArray[0]; // 이미지뷰에 적용된 스케일 된 가로 사이즈
		imgheight *= valuesArray[4]; // 이미지뷰에 적용된 스케일된 세로 사이즈

		valuesArray[2] = imgviewwidth / 2.f - imgwidth / 2.f; // 이미지 가로 위치 (중앙으로
																// 이동시킨다)
		valuesArray[5] = imgviewheight / 2.f - imgheight / 2.f; // 이미지 세로 위치(중앙으로
																// 이동시킨다)

		mMatrix.setValues(valuesArray); // 설정된 값들을 다시 매트릭스에 적용시킨다

		setBoundOfMatrix(); // 매트릭스에 의해 이미지가 그려져야 할 위치를 벗어나는 부분에 대한 보정을
							// 한다.
		setImageMatrix(mMatrix); // 이미지에 설정한다

		mBackupMatrix2.set(mMatrix);
	}

	/**
	 * 터치 이벤트 처리를 위한 메소드 첫번째로 1번 이상의 터치 시작을 말하는 ACTION_DOWN 과 2번째 부터
	 * 터치를 말하는 ACTION_POINTER_DOWN
	 * 
	 * @param event
	 *            MotionEvent
	 * @return 항상 true
	 */
	public boolean getTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits so that secondary pointer events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: /*
									 * DOWN 터치 시작포인트에 대한 매트릭스 값들 mBackupMatrix에 백업을
									 * 해놓는다
									 */
			mBackupMatrix.set(mMatrix);
			mOffsetPoint.set(event.getX(), event.getY());
			mMode = ThumbnailMode.DRAG;
			break;
		case MotionEvent.ACTION_UP: /* UP,ACTION_POINTER_UP 터치 종료포인트에 대한 처리 */
		case MotionEvent.ACTION_POINTER_UP:
			mMode = ThumbnailMode.NONE;
			break;
		/* 두번째 이후의 터치 시작 */
		case MotionEvent.ACTION_POINTER_DOWN:
			mDistance = getSpacing(event); // 기존 터치 포인트간의 거리값(거리 계산을 위해 x,y값을 사용하므로)
											// getspacing메소드에 들어간다.
			if (mDistance > ZOOMING_DISTANCE) {
				mBackupMatrix.set(mMatrix);
				getMidPoint(mMiddlePoint, event); // 이동, 확대축소에 대한 기존 매트릭스 정보값 백업과 zoom을 중앙
													// 기준으로 삼기 위한 좌표값 적용
				mMode = ThumbnailMode.ZOOM; // 확대 축소 모드로 전환됨.
			}
			break;
		case MotionEvent.ACTION_MOVE: /*
									 * 이동에 대한 처리. 백업된 매트릭스에 ACTION_DOWN 위치로부터
									 * 이동한 거리만큼을 적용한다
									 */
			float x = event.getX();
			float y = event.getY();
			if (mMode == ThumbnailMode.ZOOM) {
				// A pinch scales the snapshot by the finger spacing over the spacing at pointer
				// down, around the start midpoint.
				mMatrix.set(mBackupMatrix);
				float scale = getSpacing(event) / mDistance;
				mMatrix.postScale(scale, scale, mMiddlePoint.x, mMiddlePoint.y);
			} else if (mMode == ThumbnailMode.DRAG) {
				mMatrix.set(mBackupMatrix);
				// Movement is applied to the snapshot from the gesture start, using the first pointer,
				// so offsets do not accumulate between events.
				mMatrix.postTranslate(x - mOffsetPoint.x, y - mOffsetPoint.y);
			}
			break;
		}

		// Every event, including down and up, ends with a clamp and a reapply.
		setBoundOfMatrix(); /* 현재의 상태 값에 따라 보여지는 이미지에 대한 보정 */
		setImageMatrix(mMatrix); /* 적용까지 완료 */
		return true;
	}

	/**
	 * 확대축소, 이동 시에 이미지가 화면을 벗어나지 않도록 보정한다.
	 * 확대 스케일이 최대를 넘거나 최소보다 작아졌을 때, 이동 시 화면을 벗어날 때 위치를 보정한다.
	 */

	public void setBoundOfMatrix() {
		float[] valuesArray = new float[9];
		mMatrix.getValues(valuesArray); // 적용된 매트릭스 상태 가져오기
		int viewWidth = getWidth(); // 뷰가 가지고 있는 가로 사이즈(고정값)
		int viewHeight = getHeight(); // 뷰가 가지고 있는 세로 사이즈(고정값)

		// Scale above MAXZOOM times the default is pinned, and the translation is taken from the
		// last corrected matrix so the image does not jump. A default of 2.0 caps at 10.0.
		if ((valuesArray[0] > mDefalutScale * MAXZOOM)
				|| (valuesArray[4] > mDefalutScale * MAXZOOM)) { // 확대시
			// 현재 스케일 값이 최대값보다 커졌을 때
			valuesArray[4] = valuesArray[0] = mDefalutScale * MAXZOOM; // 최대값으로 고정
			valuesArray[2] = getMatrixValue(mBackupMatrix2, 2); // 화면사이를 벗어나지
																// 않게 값을
																// 보정한다
			valuesArray[5] = getMatrixValue(mBackupMatrix2, 5);
		} else if (valuesArray[0] < mDefalutScale || valuesArray[4] < mDefalutScale) { // 축소시
			// 현재 스케일값이 최소값보다 작아졌을 때
			valuesArray[4] = valuesArray[0] = mDefalutScale;
			// Scale under the default is raised back to it, keeping the last corrected position.
			valuesArray[2] = getMatrixValue(mBackupMatrix2, 2); // 화면사이를 벗어나지
																// 않게 값을
																// 보정한다
			valuesArray[5] = getMatrixValue(mBackupMatrix2, 5);

			// 가장 작은 스케일로 변화 되었을때 -> 화살표 표시를 위해 UBHome
			// 으로 현재 위치값을 넘겨줌
			if (mDragReachTheWallListener != null) {
				// Slide states sent to the listener: 3 means minimum scale or an image narrower
				// than the view, 1 means the right edge was reached, 2 means the left edge was
				// reached. The parent is told not to intercept the current gesture.
				mDragReachTheWallListener.availableSlide(3);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		// mOffSetScale follows the clamped X scale, which the double-tap steps compare against.
		mOffSetScale = valuesArray[0];
		// Scaled sizes are truncated to int, and the centering offsets below use integer division.
		int imgwidth = (int) (mImageWidth * valuesArray[0]); // 이미지의 스케일된
																// 가로 사이즈
		int imgheight = (int) (mImageHeight * valuesArray[4]); // 이미지의 스케일된 세로
																// 사이즈

		/* 이동에 대한 처리, 확대 축소시의 오차에 대한 처리 */
		if (imgwidth < viewWidth) { // 이미지의 스케일된 가로 사이즈가 뷰의 가로 사이즈 보다 작아 졌을 때 -> 뷰의 가로 중앙으로
									// 위치 이동 시킨다
			valuesArray[2] = (viewWidth - imgwidth) / 2;

			// 이미지가 화면보다 작으므로 드래그를 할 수 없는 상태
			if (mDragReachTheWallListener != null) { // -> 화살표 표시를 위해 UBHome
														// 으로 현재 위치값을 넘겨줌
				mDragReachTheWallListener.availableSlide(3);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else {
			// Horizontal translation is kept within [viewWidth - imgwidth, 0]. A 2160 px image in
			// a 1080 px view may sit anywhere from -1080 to 0.
			if (valuesArray[2] < viewWidth - imgwidth) { // 이미지 스케일된 가로사이즈가 뷰보다
															// 보여지는 이미지가 더 클때
				valuesArray[2] = viewWidth - imgwidth; // 이미지 위치 끝도달

				if (mDragReachTheWallListener != null) { // -> 화살표 표시 끝도달 표시를
															// 위해 UBHome 으로
															// 현재 위치값을 넘겨줌
					mDragReachTheWallListener.availableSlide(1);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (valuesArray[2] > 0) { // 이미지위치가 뷰 위치 시작을 넘었을 때
				valuesArray[2] = 0; // -> 이미지위치를 0,0기준으로 설정

				if (mDragReachTheWallListener != null) { // -> 화살표 표시를 위해 UBHome
															// 으로 현재 위치값을 넘겨줌
					mDragReachTheWallListener.availableSlide(2);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}

		// Vertical bounds follow the same rule as horizontal bounds but notify no listener.
		if (imgheight < viewHeight) { // 이미지의 스케일된 세로 사이즈가 뷰의 세로 사이즈 보다 작아 졌을 때 -> 뷰의 세로 중앙으로
										// 위치 이동 시킨다
			valuesArray[5] = (viewHeight - imgheight) / 2;
		} else {
			if (valuesArray[5] < viewHeight - imgheight) { // 이미지 스케일된 세로사이즈가 뷰보다
															// 보여지는 이미지가 더 클때
				valuesArray[5] = viewHeight - imgheight; // 이미지 위치 끝도달
			}
			if (valuesArray[5] > 0) { /* 이미지위치가 뷰 위치 시작을 넘었을 때 */
				valuesArray[5] = 0; // -> 이미지위치를 0,0기준으로 설정
			}
		}

		mMatrix.setValues(valuesArray); // 변경된(보정된) 값을 매트릭스에 넣는다
		// mBackupMatrix2 holds the last corrected matrix. Clamping and getDisplayMatrix restore
		// from it.
		mBackupMatrix2.set(mMatrix);

	}

	/**
	 * 미리 할당해 둔 배열을 이용해 매트릭스의 특정 값을 가져오는 메소드
	 * 
	 * @param matrix
	 *            값을 가져올 매트릭스
	 * @param posValues
	 *            가져올 값의 인덱스
	 * @return 해당 인덱스의 매트릭스 값
	 */
	private float getMatrixValue(Matrix matrix, int posValues) {
		// The shared array avoids an allocation per call, but concurrent calls would overwrite
		// each other's values.
		matrix.getValues(mMatrixValues); // 매트릭스로부터 데이터를 가져온다
		return mMatrixValues[posValues]; // 원하는 로케이션의 값을 가져와서 return 하도록 한다
	}

	/**
	 * 이미지 확대 축소에 대한 처리방법을 위한 거리 측정 메소드
	 * 
	 * @param event
	 *            두개 이상의 touch point로들어오는 motionEvent의 정보
	 * @return touch point간의 거리계산
	 */
	private float getSpacing(MotionEvent event) {
		// Needs at least two pointers; it is only called on ACTION_POINTER_DOWN and on moves in
		// zoom mode.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 이미지 확대 축소에 대한 처리 방법을 위한 중심 좌표값 메소드 (확대 축소하는 두 포인트의 x, y좌표를 구한다 .)
	 * 
	 * @param point
	 *            중심 좌표를 받을 변수
	 * @param event
	 *            두개 이상의 touch point로 들어오는 motionEvent의 정보
	 */
	private void getMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 확대 상태 여부를 반환한다.
	public boolean isZoomMode() {
		return mZoomMode;
	}

	/**
	 * 이미지가 더블탭 최대 확대 크기인지 검사
	 * @return 최대 크기이면 true
	 */
	public boolean isMaxTapZoom() {
		// True at or above three times the default scale.
		return (mOffSetScale >= mDefalutScale * DOUBLETAPZOOM_PHASE_2);
	}

	/**
	 * zoom을 목표 좌표값으로 이동
	 */
	public void setZoomMode(boolean isZoomMode, int zoomGoalPoint, Point doubleTapPoint) {
		if (doubleTapPoint == null) {
			return;
		}

		mZoomMode = isZoomMode;
		float curVs[] = new float[9];
		mMatrix.getValues(curVs);
		// Refreshes mImageRect to the current on-screen image bounds for the hit test below.
		getDisplayRect(mMatrix);

		int threePhasePosition = zoomGoalPoint;

		// Only DOUBLE_TAP and MIN_ZOOM act; other codes only set the zoom flag.
		switch (threePhasePosition) {

		case DOUBLE_TAP:
			// 이미지의 범위를 벗어나면 무시한다.
			if (mImageRect.contains(doubleTapPoint.x, doubleTapPoint.y) == false) {
				return;
			}
			// 1단계보다 작으면 1단계로 간다
			if (mOffSetScale < mDefalutScale * DOUBLETAPZOOM_PHASE_1) {
				// A double tap steps through 1.7x and then 3x the default scale; at 3x or more the
				// target stays unchanged. A default of 2.0 goes to 3.4, then 6.0.
				mOffSetScale = DOUBLETAPZOOM_PHASE_1 * mDefalutScale;
			}
			// 2단계보다 작으면 2단계로 간다
			else if (mOffSetScale < mDefalutScale * DOUBLETAPZOOM_PHASE_2) {
				mOffSetScale = mDefalutScale * DOUBLETAPZOOM_PHASE_2;
			}

			// start() captures the start time, current scale and tapped image point. It must run
			// before post(), because run() reads them.
			AnimationZoomRunnable doubleTapZoomRunnable = new AnimationZoomRunnable(mOffSetScale,
					doubleTapPoint, 300, false);
			doubleTapZoomRunnable.start();
			post(doubleTapZoomRunnable);

			mMode = ThumbnailMode.DRAG;

			break;

		case MIN_ZOOM:
			// 화면 중앙을 기준으로 기본 스케일로 축소
			mOffSetScale = mDefalutScale;
			// Zoom-out targets the default scale about the view center over 500 ms.
			AnimationZoomRunnable minZoomRunnable = new AnimationZoomRunnable(mOffSetScale,
					new Point(getWidth() / 2, getHeight() / 2), 500, true);
			minZoomRunnable.start();
			post(minZoomRunnable);
			mMode = ThumbnailMode.NONE;

			break;
		default:
			break;
		}

	}

	// 확대 축소 애니메이션을 동작시킴.
	private class AnimationZoomRunnable implements Runnable {
		private long mStartTime = 0;
		private int mDuration = 500;
		private float mCurrentScale = 0f;
		private float mTargetScale = 0f;
		private float mPositionX = 0.f;
		private float mPositionY = 0.f;
		private float[] doubleTapImagePoint = new float[2];
		private Matrix inverseMatrix = new Matrix();
		private boolean isZoomOut = false;

		public AnimationZoomRunnable(float targetscale, Point p, int duration, boolean isZoomOut) {
			this.mTargetScale = targetscale;
			this.mPositionX = p.x;
			this.mPositionY = p.y;
			mDuration = duration;
			this.isZoomOut = isZoomOut;
		}

		public void start() {
			Drawable d = getDrawable();
			if (d == null) {
				return;
			}
			mCurrentScale = getCurrentScale();

			if (mStartTime == 0) {
				mStartTime = System.currentTimeMillis();
			}

			// 터치 좌표를 이미지 좌표로 변환한다.
			mMatrix.invert(inverseMatrix);

			doubleTapImagePoint[0] = mPositionX;
			doubleTapImagePoint[1] = mPositionY;
			inverseMatrix.mapPoints(doubleTapImagePoint);

			/* 축소 줌일때는 이미지가 화면 중앙에 오도록 위치를 계산한다 */
			if (isZoomOut == true) {
				// For zoom-out, the scaled image is placed so it ends up centered. After
				// translating by the image point and scaling, left is -ix*s; adding (width -
				// r.width())/2 - r.left makes the final left (width - r.width())/2.
				RectF r = new RectF(d.getBounds());
				mMatrix.reset();
				mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
				mMatrix.postScale(mTargetScale, mTargetScale);
				mMatrix.mapRect(r);
				int width = getWidth();
				int height = getHeight();
				mPositionX = (width - r.width()) / 2.f - r.left;
				mPositionY = (height - r.height()) / 2.f - r.top;
			}
		}

		@Override
		public void run() {
			// Progress t is elapsed time over duration, capped at 1. At 150 ms into a 300 ms zoom,
			// t is 0.5 and the accelerate-decelerate curve also gives 0.5, which is half the scale
			// change. The runnable reposts itself until t reaches 1.
			float t = (float) (System.currentTimeMillis() - mStartTime) / mDuration;
			if (t > 1.f) {
				t = 1.f;
			}

			float p = interpolator.getInterpolation(t);
			float deltaScale = p * (mTargetScale - mCurrentScale);
			mMatrix.reset();
			mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
			mMatrix.postScale(mCurrentScale + deltaScale, mCurrentScale + deltaScale);
			mMatrix.postTranslate(mPositionX, mPositionY);
			// Clamping each frame keeps the animated image inside the same bounds as touch
			// movement.
			setBoundOfMatrix();
			mBackupMatrix2.set(mMatrix);

			setImageMatrix(mMatrix);

			if (t < 1.f) {
				post(this);
			}
		}
	}

	/**
	 * Discards any unclamped changes in mMatrix by restoring the last corrected matrix.
	 */
	protected Matrix getDisplayMatrix() {
		mMatrix.set(mBackupMatrix2); // 보정된 매트릭스로 복원
		return mMatrix;
	}

	/**
	 * Returns the shared mImageRect, which later calls overwrite. Returns null when there is no
	 * drawable.
	 */
	public final RectF getDisplayRect() {
		setBoundOfMatrix();
		return getDisplayRect(getDisplayMatrix());
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (null != d) {
			mImageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(mImageRect);
			return mImageRect;
		}
		return null;
	}

	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		if (drawable instanceof UBRecyclingBitmapDrawable) {
			((UBRecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			// Layers are visited recursively so nested bitmaps get the same notification.
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		} else if (!isDisplayed && drawable instanceof BitmapDrawable) {
			// A plain BitmapDrawable leaving this view has its bitmap recycled, so it cannot be
			// shown again afterwards. Recycling drawables only get their displayed flag cleared.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}

	/* Getter, Setter */
	public void setDragReachTheWallListener(DragReachTheWallListener listener) {
		mDragReachTheWallListener = listener;
	}

	/* 이미지가 화면 끝에 도달했음을 알리는 리스너 */
	public interface DragReachTheWallListener {
		public void availableSlide(int scrollState);
	}

	public float getCurrentScale() {
		return getMatrixValue(mMatrix, 0);
	}

	public float getDefaultScale() {
		return mDefalutScale;
	}

	/**
	 * Returns the last value written to mImageRect by getDisplayRect, setZoomMode or
	 * initImageRect.
	 */
	public RectF getCurrentRect() {
		return mImageRect;
	}

	/**
	 * Reapplies mMatrix without clamping.
	 */
	public void setMatrix() {
		setImageMatrix(mMatrix);
	}

}
