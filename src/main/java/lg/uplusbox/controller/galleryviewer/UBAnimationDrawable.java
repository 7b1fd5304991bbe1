/*
 * Draws its top layer with an optional time-based fade, driven by a small state machine.
 * startAnimation only marks the state as starting; the next draw stamps the start time and
 * switches to running, and every running frame calls invalidateSelf so that draw is called again.
 * Progress is elapsed time divided by the duration, and once it reaches 1 the state becomes end,
 * the placeholder is dropped and the image is drawn plainly. A placeholder, kept outside the
 * layers, is drawn under the fading image and is fitted to the bounds in onBoundsChange.
 */
package lg.uplusbox.controller.galleryviewer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class UBAnimationDrawable extends LayerDrawable implements Drawable.Callback {
	
	public static final int ANIMATED_NONE = -1;
	public static final int ANIMATED_STARTING = 0;
	public static final int ANIMATED_RUNNING = 1;
	public static final int ANIMATED_END = 2;
	
	private static final float DEFAULT_NORMALIZED_VALUE = 1.0f;
	private static final int ALPHA_MIN = 1;
	private static final int ALPHA_MAX = 255;
	
	public enum AnimationType {
		FADE_IN,
		FADE_OUT,
		FADE_OUTIN,
		SLIDE_IN,
		SLIDE_OUT,
		SLIDE_OUTIN,
		NONE;
	}
	
	/**
	 * The last layer; with several layers, layer 0 is what FADE_OUTIN fades out before this one
	 * fades in.
	 */
	final Drawable mImage;
	private int mAnimateState = UBAnimationDrawable.ANIMATED_NONE;
	private AnimationType mType = AnimationType.NONE;
	private boolean mReverse = false;
	private long mStartTimeMillis = 0L;
	private int mFrom = 0;
	private int mTo = 0;
	private float mDuration = 0.0f;
	private float mOriginalDuration = 0.0f;
	Drawable mPlaceHolder = null;
	/**
	 * Alpha put back on the image after each faded draw, so the faded value does not stay on the
	 * drawable.
	 */
	int mAlpha = ALPHA_MAX;
	
	public UBAnimationDrawable(Drawable image) {
		super(new Drawable[] { image });
		mImage = getDrawable(getNumberOfLayers() - 1);
		mStartTimeMillis = SystemClock.uptimeMillis();
	}
	
	public UBAnimationDrawable(Drawable[] images) {
		super(images);
		mImage = getDrawable(getNumberOfLayers() - 1);
		mStartTimeMillis = SystemClock.uptimeMillis();
	}
	
	public UBAnimationDrawable(Drawable placeHolder, Drawable[] images) {
		super(images);
		mImage = getDrawable(getNumberOfLayers() - 1);
		mPlaceHolder = placeHolder;
		mStartTimeMillis = SystemClock.uptimeMillis();
	}
	
	public void startAnimation(AnimationType anyType, int duration) {
		mType = anyType;
		mDuration = duration;
		// The start time is taken on the first draw rather than here, so the fade begins when the
		// drawable is first drawn.
		mAnimateState = UBAnimationDrawable.ANIMATED_STARTING;
	}
	
	public void resetAnimation() {
		mAlpha = ALPHA_MAX;
		mAnimateState = UBAnimationDrawable.ANIMATED_NONE;
		invalidateSelf();
	}
	
	public void draw(Canvas canvas) {
		boolean complete = true;
		
		switch(mAnimateState) {
		case UBAnimationDrawable.ANIMATED_NONE:
			mImage.draw(canvas);
			break;
		case UBAnimationDrawable.ANIMATED_STARTING:
			mStartTimeMillis = SystemClock.uptimeMillis();
			mAnimateState = UBAnimationDrawable.ANIMATED_RUNNING;
		// Reached by fall-through from the starting case, so the first frame already draws the
		// effect.
		case UBAnimationDrawable.ANIMATED_RUNNING:
			complete = false;
			onDraw(canvas);
			break;
		case UBAnimationDrawable.ANIMATED_END:
			mImage.draw(canvas);
			break;
		}
		
		if(complete == false) {
			// Keeps requesting frames until a draw finds the animation finished; the none and end
			// states draw once and stop.
			this.invalidateSelf();
		}
	}

	private void onDraw(Canvas canvas) {
		float normalized = getNormalized();
		
		// The slide types reach the default branch and draw nothing while running; the image
		// appears on the frame where progress reaches 1.
		switch(mType) {
		case FADE_IN:
			onEffectFade(canvas, normalized, false);
			break;
		case FADE_OUT:
			onEffectFade(canvas, normalized, true);
			break;
		case FADE_OUTIN:
			// With a single layer there is nothing to fade out, so a plain fade in is used
			// instead.
			if(getNumberOfLayers() > 1) {
				onEffectFadeOutIn(canvas, normalized);
			}
			else {
				onEffectFade(canvas, normalized, false);
			}
			break;
		case NONE:
			mImage.draw(canvas);
			mAnimateState = UBAnimationDrawable.ANIMATED_END;
			break;
		default:
			break;
			
		}
		
		if(normalized >= DEFAULT_NORMALIZED_VALUE) {
			mAnimateState = UBAnimationDrawable.ANIMATED_END;
			mPlaceHolder = null;
			mImage.draw(canvas);
		}
	}
	
	private void onEffectFade(Canvas canvas, float nomalized, boolean reverse) {
		if(nomalized < DEFAULT_NORMALIZED_VALUE) {
			if(mPlaceHolder != null) {
				mPlaceHolder.draw(canvas);
			}
			
			int alpha;
			if(reverse) {
				// Fades from ALPHA_MAX down to 0, e.g. 0.4 gives (1 - 0.4) * 255 = 153.
				alpha = (int) (UBAnimationDrawable.ALPHA_MAX * (1 - nomalized));
			}
			else {
				alpha = (int) (UBAnimationDrawable.ALPHA_MAX * nomalized);
			}
			
			mImage.setAlpha(alpha);
			mImage.draw(canvas);
			mImage.setAlpha(mAlpha);
		}
	}
	
	public float getNormalized() {
		long curTimeMillis = SystemClock.uptimeMillis();
		
		// For example a 400 ms duration with 100 ms elapsed gives 0.25; the value is not clamped
		// and passes 1 once the duration is over.
		return (curTimeMillis - mStartTimeMillis) / mDuration;
	}
	
	public void onEffectFadeOutIn(Canvas canvas, float nomalized) {
		// First half fades layer 0 out: at 0.25 its alpha is (1 - 0.5) * 255 = 127.
		if(nomalized <= 0.5f) {
			if(mPlaceHolder != null) {
				mPlaceHolder.draw(canvas);
			}
			
			int alpha = (int) ((1 - nomalized * 2) * UBAnimationDrawable.ALPHA_MAX);
			getDrawable(0).setAlpha(alpha);			
			getDrawable(0).draw(canvas);
			getDrawable(0).setAlpha(mAlpha);
		}
		
		if(nomalized > 0.5f && nomalized < DEFAULT_NORMALIZED_VALUE) {
			if(mPlaceHolder != null) {
				mPlaceHolder.draw(canvas);
			}
			
			// Second half fades the image in: at 0.75 the alpha is 0.25 * 2 * 255 = 127.
			int alpha = (int) ((nomalized - 0.5f) * 2 * UBAnimationDrawable.ALPHA_MAX);
			mImage.setAlpha(alpha);
			mImage.draw(canvas);
			mImage.setAlpha(mAlpha);
		}
	}
	
	/**
	 * Fits a drawable inside this drawable's bounds, keeping its aspect ratio, and centres it; it
	 * needs positive intrinsic width and height.
	 */
	private void setBounds(Drawable drawable) {
		Rect bound = this.getBounds();
		int boundWidth = bound.width();
		int boundHeight = bound.height();
		float dw = (float) boundWidth;
		float dh = (float) boundHeight;
		int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
		int drawableIntrinsicHeight = drawable.getIntrinsicHeight();
		float idw = (float) drawableIntrinsicWidth;
		float idh = (float) drawableIntrinsicHeight;
		
		// For bounds 200x100 and a 100x100 drawable, 1 < 2, so it is scaled to height 100 and
		// width 100 and shifted right by 50 px; otherwise it is scaled to the width and centred
		// vertically.
		if(idw / idh < dw / dh) {
			int dividerIdw = (int) (idw * (dh / idh));
			int idwDefferent = (dividerIdw - boundWidth) / 2;
			int left = bound.left - idwDefferent;
			int top = bound.top;
			int right = left + dividerIdw;
			int bottom = bound.bottom;
			drawable.setBounds(left, top, right, bottom);
		}
		else {
			int dividerIdh = (int) (idh * (dw / idw));
			int idhDefferent = (dividerIdh - boundHeight) / 2;
			int left = bound.left;
			int top = bound.top - idhDefferent;
			int right = bound.right;
			int bottom = top + dividerIdh;
			drawable.setBounds(left, top, right, bottom);
		}
	}
	
	@Override
	protected void onBoundsChange(Rect bounds){
		super.onBoundsChange(bounds);
		// The image fills the bounds; the placeholder is not a layer, so it is sized here through
		// setBounds.
		mImage.setBounds(bounds);
		if(mPlaceHolder != null) {
			setBounds(mPlaceHolder);
		}
	}
}
