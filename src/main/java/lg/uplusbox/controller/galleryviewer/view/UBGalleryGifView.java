/*
 * Shows a still image or animated GIF frames under a scale-and-translate matrix that supports
 * pinch zoom, one-finger drag and animated double-tap zoom. setStream stores a first bitmap and an
 * input stream, then decode() reads the stream with UBGifDecoder on a background thread. While
 * that runs, onDraw uses decodeStatus to choose which bitmap to draw, advances the frame index by
 * elapsed time and invalidates itself to keep animating. Layout or a new drawable resets the
 * matrix to a centered fit scale. setBoundOfMatrix keeps the scale between that fit scale and five
 * times it, keeps the image edges inside the view and reports wall contact to a listener. Touch
 * gestures only take effect after setZoomMode has switched zoom mode on.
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
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.io.InputStream;

import lg.uplusbox.controller.galleryviewer.UBGifDecoder;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBRecyclingBitmapDrawable;

public class UBGalleryGifView extends ImageView
{
    static final String TAG = "PhotogifView";
    
    /**
     * decodeStatus starts at -1, which matches none of these, so until setGif runs onDraw draws
     * only the base drawable that super.onDraw paints.
     */
    public static final int DECODE_STATUS_UNDECODE = 0;
    public static final int DECODE_STATUS_DECODING = 1;
    public static final int DECODE_STATUS_DECODED = 2;
    
    /**
     * Holds the still bitmap passed to setGif; while decoding, onDraw replaces it with decoder
     * frames.
     */
    private Bitmap mbitmap;
    /**
     * A scaled copy of the current frame, rebuilt on every onDraw at the drawable's intrinsic
     * size.
     */
    private Bitmap  mDrawBitmap;
    
    /**
     * The current decoder. The decode thread compares its own captured decoder with this field to
     * notice that it has been replaced or cleared.
     */
    private UBGifDecoder decoder;
    /**
     * Time in milliseconds at which the current frame started. onDraw moves it forward by each
     * frame delay, and it is reset when the view becomes visible or decoding ends.
     */
    private long time;
    private Thread mGifThread;
    
    /**
     * Current frame index; incrementFrameIndex and decrementFrameIndex wrap it within the
     * decoder's frame count.
     */
    private int index;
    
    
    public static final int IMAGE_TYPE_UNKNOWN = 0;
    public static final int IMAGE_TYPE_STATIC = 1;
    public static final int IMAGE_TYPE_DYNAMIC = 2;
    
    /**
     * Gesture state: DRAG after the first finger goes down, ZOOM after a second finger lands more
     * than ZOOMING_DISTANCE away, NONE after any finger lifts.
     */
    public enum ThumbnailMode {
        NONE,
        DRAG,
        ZOOM;
    }

    
    private ThumbnailMode mMode = ThumbnailMode.NONE;
    
    /**
     * These values are passed as the type to setZoomMode. Only DOUBLE_TAP and MIN_ZOOM start an
     * animation; any other type only sets the zoom-mode flag.
     */
    public static final int DOUBLE_TAP = 2;
    public static final int NORMAL = 0;
    public static final int MIN_ZOOM = -1;
    public static final int MAX_ZOOM = 1;
    public static final int MIN_FRAME_COUNT = 1;
    
    /**
     * Smallest finger spacing, in view pixels, that starts or continues a pinch, so a near-zero
     * start distance cannot produce an extreme scale ratio.
     */
    static final float ZOOMING_DISTANCE = 10f;
    /**
     * Double-tap zoom steps, as multiples of the fit scale: the first tap goes to 1.7x, the next
     * to 3.0x, and later taps stay there.
     */
    private static final float DOUBLETAPZOOM_PHASE_1 = 1.7f;
    private static final float DOUBLETAPZOOM_PHASE_2 = 3.0f;
    

    /**
     * Gate for getTouchEvent; it is set only through setZoomMode.
     */
    private boolean mZoomMode = false;
    /**
     * The live matrix. It is applied with setImageMatrix and is also used by onDraw to draw the
     * frame bitmaps.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Snapshot taken at gesture start. Each move rebuilds the matrix from it, so drag offsets and
     * pinch ratios are measured from the gesture start instead of adding up.
     */
    private Matrix mBackupMatrix = new Matrix();
    /**
     * The last matrix that passed setBoundOfMatrix. Its translation is restored when the scale
     * gets clamped, and getDisplayMatrix copies it back into mMatrix.
     */
    private Matrix mBackupMatrix2 = new Matrix();
    
    private PointF mOffsetPoint = new PointF();
    private PointF mMiddlePoint = new PointF();
    /**
     * Finger spacing recorded at the second pointer-down; it is the divisor for the pinch scale.
     */
    private float mDistance = 1;
    /**
     * Size recorded in onLayout, used when getWidth or getHeight still return 0.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    
    /**
     * True when the fit scale came from the height ratio, meaning the image fills the height with
     * side bars. For example, a 1080x1920 view with a 1000x1000 image gives ratios 1.08 and 1.92;
     * the minimum is 1.08, the width ratio, so this is false.
     */
    private boolean mRatioVertical = false;
    
    /**
     * Upper zoom bound, as a multiple of mDefalutScale.
     */
    private static final float MAXZOOM = 5f;
    
    /**
     * Current scale after clamping, or the target scale of a double-tap.
     */
    private float mOffSetScale = 1.0f;
    /**
     * Scale at which the image fits the view; it is also the lower zoom bound.
     */
    private float mDefalutScale = 0.0f;
    
    /**
     * Shared rectangle. initImageRect fills it with the fitted layout, while getDisplayRect
     * overwrites it with the drawable bounds mapped through a matrix, so its meaning depends on
     * which ran last.
     */
    private RectF mImageRect = new RectF();

    /**
     * Stream set by setStream and read once by the decode thread.
     */
    public InputStream mInputStream = null;    
    
    
    
    public UBGalleryGifView(Context context)
    {
        super(context);
    }

    public UBGalleryGifView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UBGalleryGifView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * setScaleType must come first so that setImageMatrix takes effect. initImgPos sets
     * mOffSetScale and mRatioVertical, which initImageRect then uses.
     */
    void init()
    {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
        
        initImgPos();
        
        initImageRect();
    }

    
    /**
     * Computes where the fitted image sits on screen. Example: view 1080x1920, image 1000x500,
     * scale 1.08 (not vertical): extHeight = (1920 - 540) / 2 = 690, giving the rect (0, 690,
     * 1080, 1230).
     */
    public void initImageRect()
    {
        int mScreenWidth = getWidth();
        int mScreenHeight = getHeight();
        
        // Before layout getWidth returns 0, so the size recorded in onLayout is used instead.
        if(mScreenWidth == 0)
            mScreenWidth = mViewWidth;
        
        if(mScreenHeight == 0)
            mScreenHeight = mViewHeight;
        
        if ( mRatioVertical )
        {
            int imageWidth = (int) ( mImageWidth * mOffSetScale );
            // The cast happens before the division by 2, so the side margin is halved with integer
            // division.
            int extWidth = (int) ( mScreenWidth - mImageWidth * mOffSetScale ) / 2;
            
            mImageRect.left = extWidth;
            mImageRect.right = imageWidth + extWidth;
            
            mImageRect.top = 0;
            mImageRect.bottom = mScreenHeight;
        }
        else
        {
            int extHeight = (int) ( mScreenHeight - mImageHeight * mOffSetScale ) / 2;
            mImageRect.left = 0;
            mImageRect.right = mScreenWidth;
            mImageRect.top = extHeight;
            mImageRect.bottom = (int) ( mImageHeight * mOffSetScale + extHeight );
        }
    }
    
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // The old drawable is fetched before super replaces it, so it can still be marked as no
        // longer displayed afterwards.
        final Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        
        // A null drawable, as set on detach, leaves the stored image size and the matrix
        // unchanged.
        if(drawable != null)
        {
            mImageWidth = drawable.getIntrinsicWidth();
            mImageHeight = drawable.getIntrinsicHeight();
            
            init();
        }
        // The new drawable is marked displayed before the old one is marked not displayed;
        // notifyDrawable also walks the layers of a LayerDrawable.
        notifyDrawable(drawable, true);
        notifyDrawable(oldDrawable, false);
    }
    
    /**
     * Passes events straight through; zoom and drag react only when getTouchEvent is called with
     * the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Every layout pass resets the matrix to the centered fit scale, so any zoom in progress is
     * discarded.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        
        mViewWidth = right - left;
        mViewHeight = bottom - top;
        
        init();
    }
    
    @Override
    protected void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Clearing the drawable here lets notifyDrawable mark the current drawable as no longer
        // displayed.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
    
    
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Restarting the frame clock when visible keeps onDraw from treating the hidden time as
        // elapsed frame delay.
        if(visibility == VISIBLE)
        {
            time = System.currentTimeMillis();
        }
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE)
        {
            time = System.currentTimeMillis();
        }
    }
    
    
    /**
     * super.onDraw paints the drawable through the image matrix; the branches below then draw a
     * frame bitmap over it with the same mMatrix, scaled to the drawable's intrinsic size so both
     * line up.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Undecoded state, set by setGif: draws the still bitmap and keeps invalidating while
        // playFlag is set.
        if(decodeStatus == DECODE_STATUS_UNDECODE)
        {
            if(mbitmap != null && !mbitmap.isRecycled())
            {
                // The progress callback fires only once, on the first draw that has content;
                // isHideProg blocks repeats until it is reset.
                if(mProgressBarInterface != null && isHideProg == false){
                    mProgressBarInterface.onComplete(); 
                    isHideProg = true;
                }
                
                // The bitmap is scaled to the drawable's intrinsic size because mMatrix was
                // computed for that size; getDrawable must be non-null here.
                mDrawBitmap = Bitmap.createScaledBitmap(mbitmap, getDrawable().getIntrinsicWidth(), 
                        getDrawable().getIntrinsicHeight(), false);
                canvas.drawBitmap(mDrawBitmap, mMatrix, null);
            }
            if(playFlag){
                invalidate();
            }
        }
        else if(decodeStatus == DECODE_STATUS_DECODING)
        {
            if(mProgressBarInterface != null && isHideProg == false){
                mProgressBarInterface.onComplete(); 
                isHideProg = true;
            }
            
            // While decoding, the frame advances only while index is below the last counted frame,
            // so the index does not wrap back to 0 before decoding ends.
            if(decoder != null && ((decoder.getFrameCount() - 1) > index))
            {
                long nowtime = System.currentTimeMillis();
                int delay = decoder.getDelay(index);
                
                // Example with time=1000 and delay=100: at now=1150, 1100 < 1150 but 1200 is not,
                // so time becomes 1100. At now=1500, 1200 < 1500, so time jumps to 1400 instead of
                // stepping through the backlog. Each draw advances at most one frame.
                if((time + delay)< nowtime){
                    if((time + (delay *2))< nowtime){
                        time = nowtime - delay;
                    }else{
                        time = time + delay;
                    }
                    incrementFrameIndex();
                }
                // From here on mbitmap holds the current decoder frame, so the UNDECODE and STATIC
                // branches draw that last frame.
                mbitmap = decoder.getFrame(index);
            }
            if(mbitmap != null && !mbitmap.isRecycled())
            {
                mDrawBitmap = Bitmap.createScaledBitmap(mbitmap, getDrawable().getIntrinsicWidth(), 
                        getDrawable().getIntrinsicHeight(), false);
                canvas.drawBitmap(mDrawBitmap, mMatrix, null);
            }
            // Redraws continuously for as long as decoding lasts.
            invalidate();
        }
        else if(decodeStatus == DECODE_STATUS_DECODED)
        {
            if(mProgressBarInterface != null && isHideProg == false){
                mProgressBarInterface.onComplete(); 
                isHideProg = true;
            }
            
            // STATIC is set when the decoder reports zero width or height; the last bitmap held in
            // mbitmap is drawn.
            if(imageType == IMAGE_TYPE_STATIC){
                if(mbitmap != null && !mbitmap.isRecycled())
                {
                    mDrawBitmap = Bitmap.createScaledBitmap(mbitmap, getDrawable().getIntrinsicWidth(), 
                            getDrawable().getIntrinsicHeight(), false);
                    canvas.drawBitmap(mDrawBitmap, mMatrix, null);
                }
            }
            else if(imageType == IMAGE_TYPE_DYNAMIC){
                // Playing GIF: uses the same catch-up timing as the decoding branch, but
                // incrementFrameIndex wraps back to frame 0 after the last frame.
                if(playFlag){
                    long nowtime = System.currentTimeMillis();
                    int delay = decoder.getDelay(index);
                    
                    if((time + delay)< nowtime){
                        if((time + (delay *2))< nowtime){
                            time = nowtime - delay;
                        } else {
                            time = time + delay;
                        }
                        incrementFrameIndex();
                    }
                    Bitmap bitmap = decoder.getFrame(index);
                    if(bitmap != null && !bitmap.isRecycled() && getDrawable() != null)
                    {
                        mDrawBitmap = Bitmap.createScaledBitmap(bitmap, getDrawable().getIntrinsicWidth(), 
                                getDrawable().getIntrinsicHeight(), false);
                        canvas.drawBitmap(mDrawBitmap, mMatrix, null);
                    }
                    // The redraw loop continues only while playing; when paused, the current frame
                    // is drawn once per external invalidate.
                    invalidate();
                }else{
                    Bitmap bitmap = decoder.getFrame(index);
                    if(bitmap != null && !bitmap.isRecycled() && getDrawable() != null)
                    {
                        mDrawBitmap = Bitmap.createScaledBitmap(bitmap, getDrawable().getIntrinsicWidth(), 
                                getDrawable().getIntrinsicHeight(), false);
                        canvas.drawBitmap(mDrawBitmap, mMatrix, null);
                    }
                }
                
            }else{
                // Covers imageType values other than STATIC and DYNAMIC; mbitmap is drawn without
                // scaling to the drawable size.
                if(mbitmap != null && !mbitmap.isRecycled())
                {
                    canvas.drawBitmap(mbitmap, mMatrix, null);
                }
            }
        }
    }
    
    /**
     * Resets mMatrix to the fit scale, min(view/image) on each axis, centered. Example: view
     * 1080x1920, image 1000x500: ratios 1.08 and 3.84, scale 1.08, w=1080, h=540, translation (0,
     * 690). A zero image size makes the float ratios Infinity, or NaN if the view size is also 0.
     */
    public void initImgPos()
    {
        float[] values = new float[9];
        // Starts from the current values, so only the scale and translation entries are
        // overwritten.
        mMatrix.getValues(values);
        
        int imgWidth = mImageWidth;
        int imgHeight = mImageHeight;
        float curScaleX = values[Matrix.MSCALE_X];  
        float curScaleY = values[Matrix.MSCALE_Y]; 
        
        int mScreenWidth = getWidth();
        int mScreenHeight = getHeight();
        
        if(mScreenWidth == 0)
            mScreenWidth = mViewWidth;
        
        if(mScreenHeight == 0)
            mScreenHeight = mViewHeight;
        
        float ratioWidth = (float)mScreenWidth / (float)mImageWidth;
        float ratioHeight = (float)mScreenHeight / (float)mImageHeight;
        
        if(imgWidth <= mScreenWidth && imgHeight <= mScreenHeight)
        { 
            mDefalutScale = Math.min(ratioWidth, ratioHeight);
        }
        else
        {
            mDefalutScale = Math.min(ratioWidth, ratioHeight);
        }
        
        values[Matrix.MSCALE_X] = mDefalutScale; 
        values[Matrix.MSCALE_Y] = mDefalutScale;
        
        mOffSetScale = mDefalutScale;
        // Exact float comparison tells which ratio was chosen; when both ratios are equal it is
        // true.
        mRatioVertical = mDefalutScale == ratioHeight;
        
        int w = (int)(mImageWidth * values[Matrix.MSCALE_X]); 
        int h = (int)(mImageHeight * values[Matrix.MSCALE_Y]);        
        
        values[Matrix.MTRANS_X] = (float)mScreenWidth / 2.0f - (w / 2.0f); 
        values[Matrix.MTRANS_Y] = (float)mScreenHeight / 2.0f - (h / 2.0f);
        
        mMatrix.setValues(values);           
        // Clamps to the bounds and records the result in mBackupMatrix2, which is also the
        // reference for later clamps.
        setBoundOfMatrix();        
        setImageMatrix(mMatrix);
        mBackupMatrix2.set(mMatrix);        
    }
    
    /**
     * Recenters at the fit scale (bFlag true, min ratio) or the fill scale (bFlag false, max
     * ratio, cropping). It changes mDefalutScale, so later zoom limits use the new base. Unlike
     * initImgPos, it does not update mOffSetScale or mRatioVertical and does not clamp. Fill
     * example: view 1080x1920, image 1000x500 gives scale 3.84, w=3840, translation X = 540 - 1920
     * = -1380.
     */
    public void resetImgPos(boolean bFlag, float maxScale)
    {
        float[] values = new float[9];
        mMatrix.getValues(values);
        
        int imgWidth = mImageWidth;
        int imgHeight = mImageHeight;
        
        int mScreenWidth = getWidth();
        int mScreenHeight = getHeight();
        
        if(mScreenWidth == 0)
            mScreenWidth = mViewWidth;
        
        if(mScreenHeight == 0)
            mScreenHeight = mViewHeight;
        
        float ratioWidth = (float)mScreenWidth / (float)mImageWidth;
        float ratioHeight = (float)mScreenHeight / (float)mImageHeight;
        
        if(bFlag == true){
            if(imgWidth <= mScreenWidth && imgHeight <= mScreenHeight)
            {
                mDefalutScale = Math.min(ratioWidth, ratioHeight);
            } 
            else
            {
                mDefalutScale = Math.min(ratioWidth, ratioHeight);
            }
        } else {
            mDefalutScale = Math.max(ratioWidth, ratioHeight);
        }
              
        
        
        values[Matrix.MSCALE_X] = mDefalutScale; 
        values[Matrix.MSCALE_Y] = mDefalutScale;
        
        
        int w = (int)(mImageWidth * values[Matrix.MSCALE_X]); 
        int h = (int)(mImageHeight * values[Matrix.MSCALE_Y]);        
        
        values[Matrix.MTRANS_X] = (float)mScreenWidth / 2.0f - (w / 2.0f); 
        values[Matrix.MTRANS_Y] = (float)mScreenHeight / 2.0f - (h / 2.0f);
        
        mMatrix.setValues(values);           
        setImageMatrix(mMatrix);
        mBackupMatrix2.set(mMatrix);
        invalidate();
    }
    
    /**
     * Returns false without handling the event while zoom mode is off, so the caller can use it.
     * Otherwise it consumes every event and ends each one by clamping and applying the matrix.
     */
    public boolean getTouchEvent(MotionEvent event)
    {
        if(isZoomMode() == false)
        {
            return false;
        }

        switch(event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:                
                // Snapshots the matrix and the finger position as the base for the drag that
                // follows.
                mBackupMatrix.set(mMatrix);
                mOffsetPoint.set(event.getX(), event.getY());
                mMode = ThumbnailMode.DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either of two fingers ends the gesture; a finger still down does not drag
            // until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mMode = ThumbnailMode.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if(mMode == ThumbnailMode.DRAG)
                {
                    mMatrix.set(mBackupMatrix);
                    // The offset is measured from the finger-down point and applied to the
                    // snapshot, so the image follows the finger without drift.
                    mMatrix.postTranslate(event.getX() - mOffsetPoint.x, event.getY() - mOffsetPoint.y);
                }
                else if(mMode == ThumbnailMode.ZOOM)
                {
                    float endDis = getSpacing(event);
                    // Moves where the fingers come closer than ZOOMING_DISTANCE are ignored, and
                    // the last applied scale stays.
                    if(endDis > ZOOMING_DISTANCE) 
                    {
                        mMatrix.set(mBackupMatrix);                        
                        // Ratio of the current spacing to the start spacing, e.g. 300 / 200 =
                        // 1.5x, applied around the start midpoint.
                        float scale = endDis / mDistance;
                        mMatrix.postScale(scale, scale, mMiddlePoint.x, mMiddlePoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // mDistance is updated even when the spacing is too small; in that case the mode
                // stays DRAG.
                mDistance = getSpacing(event);
                if(mDistance > ZOOMING_DISTANCE)
                {                    
                    mBackupMatrix.set(mMatrix);
                    getMidPoint(mMiddlePoint, event);
                    mMode = ThumbnailMode.ZOOM;
                }
                break;            
        }
        
        setBoundOfMatrix();   
        setImageMatrix(mMatrix);
        
        return true;
    }
    
    /**
     * Clamps the scale to [mDefalutScale, 5 x mDefalutScale], then fits the translation: an image
     * narrower or shorter than the view is centered on that axis, while a larger one may pan only
     * until its edge meets the view edge. Listener codes: 3 when the image fits horizontally or
     * the scale hit the minimum, 1 when the right edge is reached, 2 when the left edge is
     * reached. It uses getWidth without the layout-size fallback.
     */
    public void setBoundOfMatrix()
    {
        float[] values = new float[9];
        mMatrix.getValues(values);
        
        int mScreenWidth = getWidth();
        int mScreenHeight = getHeight();
        
        if(values[Matrix.MSCALE_X] > (mDefalutScale * MAXZOOM) || values[Matrix.MSCALE_Y] > (mDefalutScale * MAXZOOM))
        {
            values[Matrix.MSCALE_X] = mDefalutScale * MAXZOOM;
            values[Matrix.MSCALE_Y] = mDefalutScale * MAXZOOM;            
            // When the scale is clamped, the current translation belongs to the rejected scale, so
            // the translation of the last accepted matrix is used instead.
            values[Matrix.MTRANS_X] = getMatrixValue(mBackupMatrix2, Matrix.MTRANS_X);
            values[Matrix.MTRANS_Y] = getMatrixValue(mBackupMatrix2, Matrix.MTRANS_Y);          
        }
        else if(values[Matrix.MSCALE_X] < mDefalutScale || values[Matrix.MSCALE_Y] < mDefalutScale)
        {
            values[Matrix.MSCALE_X] = mDefalutScale;
            values[Matrix.MSCALE_Y] = mDefalutScale;            
            values[Matrix.MTRANS_X] = getMatrixValue(mBackupMatrix2, Matrix.MTRANS_X);
            values[Matrix.MTRANS_Y] = getMatrixValue(mBackupMatrix2, Matrix.MTRANS_Y);            
            
            if( null != mDragReachTheWallListener )
            {
                mDragReachTheWallListener.availableSlide(3);
                // requestDisallowInterceptTouchEvent(true) stops the parent from intercepting the
                // rest of this touch gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        
        // Keeps mOffSetScale equal to the clamped scale; isMaxTapZoom and the double-tap steps
        // read it.
        mOffSetScale = values[Matrix.MSCALE_X];
      
        int w = (int)(mImageWidth * values[Matrix.MSCALE_X]); 
        int h = (int)(mImageHeight * values[Matrix.MSCALE_Y]);
        
        if(w < mScreenWidth)
        {
            // Centered with integer halving; e.g. w=540 in a 1080 view gives 270.
            values[Matrix.MTRANS_X] = (mScreenWidth - w) / 2;   
            
            if( null != mDragReachTheWallListener )
            {
                mDragReachTheWallListener.availableSlide(3);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        else
        {
            // When wider than the view, the translation must stay in [screenWidth - w, 0]; e.g.
            // w=2160 in 1080 allows -1080 to 0. The lower bound means the right edge is reached
            // (code 1), the upper bound the left edge (code 2).
            if(values[Matrix.MTRANS_X] < (mScreenWidth - w))
            {
                values[Matrix.MTRANS_X] = mScreenWidth - w;
                
                if( null != mDragReachTheWallListener )
                {
                    mDragReachTheWallListener.availableSlide(1);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if(values[Matrix.MTRANS_X] > 0)
            {
                values[Matrix.MTRANS_X] = 0;
                
                if( null != mDragReachTheWallListener )
                {
                    mDragReachTheWallListener.availableSlide(2);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        
        // The vertical axis follows the same rules but reports nothing to the listener.
        if(h < mScreenHeight)
        {
            values[Matrix.MTRANS_Y] = (mScreenHeight - h) / 2;            
        }
        else
        {
            if(values[Matrix.MTRANS_Y] < (mScreenHeight - h))
            {
                values[Matrix.MTRANS_Y] = mScreenHeight - h;
            }
            if(values[Matrix.MTRANS_Y] > 0)
            {
                values[Matrix.MTRANS_Y] = 0;
            }
        }
        
        mMatrix.setValues(values);
        // Records the bounded result as the reference for the next clamp and for getDisplayMatrix.
        mBackupMatrix2.set(mMatrix);
    }
    
    /**
     * Scratch array reused by getMatrixValue; its contents are overwritten on every call.
     */
    private float[] mMatrixValues = new float[9];
    private float getMatrixValue(Matrix matrix, int type)
    {
        matrix.getValues(mMatrixValues);
        
        return mMatrixValues[type];
    }
    
    /**
     * Distance between pointers 0 and 1; the event must carry at least two pointers, which the
     * ZOOM and POINTER_DOWN paths guarantee.
     */
    private float getSpacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    private void getMidPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }
    
    public boolean isZoomMode()
    {
        return mZoomMode;
    }
    
    /**
     * True once the scale has reached the last double-tap step, 3x the fit scale.
     */
    public boolean isMaxTapZoom()
    {
        if(mOffSetScale >= (mDefalutScale * DOUBLETAPZOOM_PHASE_2))
        {
            return true;
        }
        
        return false;
    }

    /* Matrix 및 화면 pos 관련 Interface 시작 */
    //MIN_ZOOM은 화면 중앙을 중심으로 줌 애니메이션을 만든다.
    //DOUBLE_TAP은 터치된 좌표 중심으로 줌 애니메이션을 만든다.
    public void setZoomMode(boolean isZoomMode, int type, Point pos) 
    {
        // A null pos returns before the zoom-mode flag is changed.
        if(pos == null)
            return;
        mZoomMode = isZoomMode;        
        float[] values = new float[9];
        mMatrix.getValues(values);
        
        // This call overwrites mImageRect with the drawable bounds mapped through the current
        // matrix, so the contains check below tests whether the tap hit the image as it is drawn
        // now. Without a drawable, the rect keeps its earlier contents.
        RectF displayRect = getDisplayRect(mMatrix);
        switch(type)
        {            
            case DOUBLE_TAP:
            {
                if(!mImageRect.contains(pos.x, pos.y))
                {
                    return;
                }
                else
                {
                    // Steps the target: below 1.7x goes to 1.7x, below 3x goes to 3x, and at or
                    // above 3x it stays the same. Example with a fit scale of 0.5: 0.5 becomes
                    // 0.85, then 1.5, then stays 1.5.
                    if(mOffSetScale < (mDefalutScale * DOUBLETAPZOOM_PHASE_1))
                    {                    
                        mOffSetScale = mDefalutScale * DOUBLETAPZOOM_PHASE_1;
                    }
                    else if(mOffSetScale < (mDefalutScale * DOUBLETAPZOOM_PHASE_2))
                    {
                        mOffSetScale = mDefalutScale * DOUBLETAPZOOM_PHASE_2;
                    }                  
                }
                
                // start() captures the starting scale and the image point under pos now; post then
                // runs the first animation step on the UI thread.
                AnimationZoomRunnable az = new AnimationZoomRunnable(mOffSetScale, pos, 300, false);
                az.start();
                post(az);
                mMode = ThumbnailMode.DRAG;
                break;
            }
                
            case MIN_ZOOM:
            {
                mOffSetScale = mDefalutScale;
                // Zooms back to the fit scale over 500 ms with isZoomOut, so the end position
                // centers the whole image instead of keeping the tapped point fixed.
                AnimationZoomRunnable az = new AnimationZoomRunnable(mOffSetScale, new Point(getWidth()/2, getHeight()/2), 500, true);
                az.start();
                post(az);
                mMode = ThumbnailMode.NONE;
                break;
            }
        }
    }
    
    /**
     * Each step rebuilds mMatrix as: move the anchored image point to the origin, scale, then move
     * it to (mPositionX, mPositionY). When zooming in, the image point under the tap stays under
     * the tap while the scale interpolates; each step is clamped by setBoundOfMatrix.
     */
    private class AnimationZoomRunnable implements Runnable
    {
        private long mStartTime = 0;
        private int mDuration = 500;
        private float mCurrentScale = 0.0f;
        private float mTargetScale = 0.0f;
        private float mPositionX = 0f;
        private float mPositionY = 0f;
        private float[] doubleTapImagePoint = new float[2];
        private Matrix inverseMatrix = new Matrix();
        private boolean isZoomOut = false;

        //targetScale은 줌할 타겟 스케일 , pos는 터치된 중심 좌표 ,duration은 줌하는데 걸리는 시간, _isZoomOut은 줌 아웃인지 판단.
        public AnimationZoomRunnable(float targetScale, Point pos, int duration, boolean _isZoomOut)
        {
            mTargetScale = targetScale;
            mPositionX = pos.x;
            mPositionY = pos.y;
            mDuration = duration;  
            isZoomOut = _isZoomOut;
            
            
        }

        public void start()
        {
            Drawable d = getDrawable();
            if(d == null)
            {
                return;
            }
            
            mCurrentScale = getCurrentScale();
            if(mStartTime == 0)
            {
                mStartTime = System.currentTimeMillis();
            }
            
            // The inverse maps the screen position into image coordinates. Example: scale 2 with
            // translation (100, 0), a tap at (300, 400) becomes image point (100, 200).
            mMatrix.invert(inverseMatrix);
            doubleTapImagePoint[0] = mPositionX;
            doubleTapImagePoint[1] = mPositionY;
            inverseMatrix.mapPoints(doubleTapImagePoint);
            
            // For zoom-out, the drawable bounds are mapped at the target scale and the end
            // position is chosen so that the rect ends up centered in the view.
            if(isZoomOut)
            {
                RectF drawableRect = new RectF(d.getBounds());
                mMatrix.reset();
                mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
                mMatrix.postScale(mTargetScale, mTargetScale);

                mMatrix.mapRect(drawableRect);
                mPositionX = (getWidth() - drawableRect.width()) / 2F - drawableRect.left;
                mPositionY = (getHeight() - drawableRect.height()) / 2F - drawableRect.top;
            }           
        }

        @Override
        public void run()
        {            
            // Fraction of the duration elapsed, capped at 1. At 150 ms of 300, t=0.5, which the
            // accelerate-decelerate curve also maps to 0.5, giving the halfway scale.
            float t = (float)(System.currentTimeMillis() - mStartTime) / mDuration;
            if(t > 1)
            {
                t = 1;
            }
            float interpolate = interpolator.getInterpolation(t);
            float nowScale = mCurrentScale + interpolate * (mTargetScale - mCurrentScale);
            
            mMatrix.reset();
            mMatrix.postTranslate(-doubleTapImagePoint[0], -doubleTapImagePoint[1]);
            mMatrix.postScale(nowScale, nowScale);
            mMatrix.postTranslate(mPositionX, mPositionY);
            
            setBoundOfMatrix();
            mBackupMatrix2.set(mMatrix);
            setImageMatrix(mMatrix);
            
            // Reposts itself until t reaches 1, so the last step lands exactly on the target
            // scale.
            if(t < 1f)
            {
                post(this);
            }
        }
    }

    final Interpolator interpolator = new AccelerateDecelerateInterpolator();    
    
    /**
     * Clamps, copies the last bounded matrix back into mMatrix and returns the drawable bounds
     * mapped through it. The returned rect is the shared mImageRect, so later calls overwrite it.
     */
    public final RectF getDisplayRect()
    {
        setBoundOfMatrix();
        return getDisplayRect(getDisplayMatrix());
    }
    
    private RectF getDisplayRect(Matrix mediator)
    {
        Drawable d = getDrawable();
        if(d != null)
        {
            mImageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mediator.mapRect(mImageRect);
            return mImageRect;
        }
        return null;
    }
    
    /**
     * Overwrites the live mMatrix with the last bounded matrix and returns that same instance, not
     * a copy.
     */
    protected Matrix getDisplayMatrix()
    {
        mMatrix.set(mBackupMatrix2);
        return mMatrix;
    }
    
    /**
     * Recurses into each layer of a LayerDrawable so nested UBRecyclingBitmapDrawable instances
     * are also told whether they are displayed.
     */
    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed)
    {
        if(drawable instanceof UBRecyclingBitmapDrawable)
        {
            ((UBRecyclingBitmapDrawable)drawable).setIsDisplayed(isDisplayed);
        }
        else if(drawable instanceof LayerDrawable)
        {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int tsize = layerDrawable.getNumberOfLayers();
           

            for(int i = 0; i < tsize; i++)
            {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
        else if(isDisplayed == false && drawable instanceof BitmapDrawable)
        {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(bitmap != null && !bitmap.isRecycled())
            {
                bitmap.isRecycled();
            }
        }
    }
    /* Matrix 및 화면 pos 관련 Interface 끝 */

    /* Reach the wall Interface 시작 */
    private DragReachTheWallListener mDragReachTheWallListener;

    /**
     * A null callback turns off the wall reports; each report is guarded by a null check.
     */
    public void setDragReachTheWallListener(DragReachTheWallListener callback)
    {
        mDragReachTheWallListener = callback;
    }

    public static interface DragReachTheWallListener
    {
        //position : 이미지가 닿은 벽 (1, 2) 또는 이미지가 가로로 화면 안에 들어오는 상태 (3)
        public void availableSlide(int position);
    }
    /* Reach the wall Interface 끝 */

    /**
     * 함수 목적 : matrix 의 값을 직접 구해서 현재 스케일로 반환한다.
     */
    public float getCurrentScale()
    {
        // Reads only the X scale; every matrix written in this class uses equal X and Y scale.
        return getMatrixValue(mMatrix, Matrix.MSCALE_X);
    }
    
    public float getDefaultScale()
    {
        return mDefalutScale;
    }
    
    /**
     * Returns the shared rect itself, whose contents depend on whether initImageRect or
     * getDisplayRect ran last.
     */
    public RectF getCurrentRect()
    {
        return mImageRect;
    }
    
    public void setMatrix()
    {
        setImageMatrix(mMatrix);
    }
    
    
    /* GIF 관련 Interface 시작 */
    public void setGif(String file_path, Bitmap bmp)
    {
        // Resets to the undecoded state with the given still bitmap. playFlag is set directly, so
        // no delayed redraw is scheduled as setPlayFlag would do.
        imageType = IMAGE_TYPE_UNKNOWN;
        decodeStatus = DECODE_STATUS_UNDECODE;
        mbitmap = bmp;
        playFlag = true;
    }

    public interface ProgressBarInterface {
        public void onComplete();
    }
    
    /**
     * Written by the decode thread once reading finishes.
     */
    public int imageType = IMAGE_TYPE_UNKNOWN;
    public int decodeStatus = -1;
    
    private boolean playFlag = false;
    public void setPlayFlag(boolean flag){
        // Acts only on a change. When playback starts, the frame clock is pushed 500 ms ahead and
        // a redraw is scheduled for 600 ms, because onDraw only invalidates itself while playFlag
        // is set.
        if(playFlag != flag){
            playFlag = flag;
            if(playFlag){
                time = System.currentTimeMillis() + 500;
                postInvalidateDelayed(600);
            }
        }
    }
    
    
    private ProgressBarInterface mProgressBarInterface;
    private boolean isHideProg = false;
    public void setProgressBarInterfaceListener(ProgressBarInterface listener){
        mProgressBarInterface = listener;
    }
    
    
    public void setStream(Bitmap aBitmap, InputStream stream){
        // The stream must be stored before decode(), which captures mInputStream. setGif sets
        // UNDECODE, and decode switches straight to DECODING.
        mInputStream = stream;
        setGif(null, aBitmap);
        decode();
    }

    private void decode()
    {
        // release() also clears the bitmap setGif just stored, so during decoding only decoder
        // frames are drawn. Clearing decoder also makes any earlier decode thread see a mismatch
        // and exit.
        release();
        
        decoder = new UBGifDecoder();
        index = 0;
        decodeStatus = DECODE_STATUS_DECODING;
        // Final local copies give the thread its own decoder and stream, independent of later
        // field changes.
        final UBGifDecoder gifDecoder = decoder;
        final InputStream stream = mInputStream;
        mGifThread = new Thread()
        {
            @Override
            public void run()
            {
                gifDecoder.read(stream);
                if(gifDecoder != decoder){
                    return;
                }
                
                if(gifDecoder.width == 0 || gifDecoder.height == 0){
                    imageType = IMAGE_TYPE_STATIC;
                }else{
                    imageType = IMAGE_TYPE_DYNAMIC;
                }
                // postInvalidate is used because this runs off the UI thread. The frame clock
                // restarts at decode end, and DECODED is set last so onDraw sees imageType already
                // set.
                postInvalidate();
                time = System.currentTimeMillis();
                decodeStatus = DECODE_STATUS_DECODED;
            }
        };
        mGifThread.start();
    }
    
    /**
     * Only drops references; stopping the thread and the decoder happens in bitmapRecyle.
     */
    public void release(){
        decoder = null;
        mbitmap = null;
        mDrawBitmap = null;
    }
    
    /**
     * Interrupts the decode thread and calls the decoder's stop and bitmapRecyle, but leaves
     * decoder and decodeStatus set, unlike release.
     */
    public void bitmapRecyle(){
        if(mGifThread != null){
            mGifThread.interrupt();
        }
        if(decoder != null){
            decoder.stop();
            decoder.bitmapRecyle();
        }
    }
    
    private void incrementFrameIndex()
    {
        // Wraps to the first frame: with 10 frames, index 9 becomes 10 and then resets to 0.
        index++;
        if(index >= decoder.getFrameCount())
            index = 0;
    }
    
    private void decrementFrameIndex()
    {
        // Wraps to the last frame: with 10 frames, index 0 becomes -1 and then 9.
        index--;
        if(index < 0)
            index = decoder.getFrameCount() - 1;
    }
    /* GIF 관련 Interface 끝 */

}
