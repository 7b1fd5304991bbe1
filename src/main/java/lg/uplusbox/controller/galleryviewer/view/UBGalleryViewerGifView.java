/*
 * Adapts one inflated gallery page body to the viewer body interface for an animated GIF: it finds
 * the main GIF view, an auto-fix preview GIF view, a progress spinner and the memo text views,
 * then forwards zoom, touch, playback and text-visibility calls to them. A constructor given a
 * non-null body runs init, which routes the view's drag-to-edge callback to the slide listener and
 * its completion callback to hiding the spinner. GIF data arrives by setting the path with
 * setGifImagePath and then calling setBitmapforGif, which opens a stream for that path through the
 * image fetcher. destroyItem tears the page down, after which the null-checked getters fall back
 * to empty or default values.
 */
package lg.uplusbox.controller.galleryviewer.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerBodyInterface;

public class UBGalleryViewerGifView extends UBGalleryViewerBodyBasedView implements UBGalleryViewerBodyInterface
{	
	/**
	 * Main GIF view that receives touches and zoom; destroyItem sets it to null, which is what the
	 * null checks below guard against.
	 */
	private UBGalleryGifView mImageView;
	/**
	 * Preview view from the same body; it is fed only by setBitmapforGifAutoFix and mirrors the
	 * play flag.
	 */
	private UBGalleryGifView mAutoFixView;
	/**
	 * Assigned only when the constructor got a non-null body; it opens the input stream for
	 * mGifImagePath.
	 */
	private UBImageFetcher mImageFetcher;
	/**
	 * Stays null until setGifImagePath runs, so that call must come before setBitmapforGif.
	 */
	private String mGifImagePath=null;
	private ProgressBar mImageViewProg;
	/**
	 * Only stored and returned for callers; nothing in this class branches on it.
	 */
	private boolean mIsGifLoad;
	
	/**
	 * With a null body neither init nor the fetcher assignment runs, so every view field and the
	 * fetcher stay null.
	 */
	public UBGalleryViewerGifView(View body, UBImageFetcher image)
	{
		if(body!=null) {
			init(body);
			mImageFetcher = image;
		}
	}
	
	/**
	 * Each lookup is cast to the expected type, so the body layout must contain these ids with
	 * matching view classes; a missing image view or text layout makes the following listener
	 * setup throw a NullPointerException.
	 */
	void init(View body)
	{
		mViewGroup = (ViewGroup)body;
		mImageView = (UBGalleryGifView)body.findViewById(R.id.photo_viewer_body_imageview);
		mImageViewProg = (ProgressBar)body.findViewById(R.id.progress);
		// The anonymous listener reads mSlideStateListener when it fires, so a slide listener set
		// after init is still notified with the horizontal move.
		mImageView.setDragReachTheWallListener(new UBGalleryGifView.DragReachTheWallListener() {
            @Override
            public void availableSlide(int xMove) {
            	if (mSlideStateListener != null)
            		mSlideStateListener.SlideState(xMove);
            }
        });
		mImageView.setProgressBarInterfaceListener(new UBGalleryGifView.ProgressBarInterface() {
			@Override
			public void onComplete() {
				// INVISIBLE hides the spinner but keeps its layout space, so surrounding views do
				// not shift when loading finishes.
				mImageViewProg.setVisibility(View.INVISIBLE); // 끝
			}
		});
		mAutoFixView = (UBGalleryGifView)body.findViewById(R.id.photo_viewer_body_imageview_autofix_preview);
		mFunctionLayout = (FrameLayout)body.findViewById(R.id.photo_viewer_body_function_layout);
		
		mTextLayout = (LinearLayout)body.findViewById(R.id.photo_viewer_body_text_layout);
		mTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mMemoTextLayoutListener != null)
            		mMemoTextLayoutListener.MemoTextLayoutClick();
            }
        });
		mTextViewBody = (TextView)body.findViewById(R.id.photo_viewer_body_text_body);
	}

	public void setGif(String path, Bitmap default_img) {
		if(mImageView!=null)
			mImageView.setGif(path, default_img);
	}
	@Override
	public ViewMode getBodyType() {
		return ViewMode.THUMBNAIL_MODE;
	}
	@Override
	public ImageView getImageView() {
		return this.mImageView;
	}
	
	@Override
	public RectF getImageViewRect() {
		// Built in parent coordinates from left/top plus size; for example left 0, top 100, width
		// 720, height 1280 gives (0, 100, 720, 1380). Once destroyItem has run it is an empty
		// rect.
		RectF rect = new RectF();
		if(mImageView!=null)
			rect.set(mImageView.getLeft(), mImageView.getTop(), mImageView.getLeft()+mImageView.getWidth(),mImageView.getTop()+mImageView.getHeight());
		
		return rect;
	}
	
	@Override
	public LinearLayout getTextLayout() {
		return mTextLayout;
	}

	@Override
	public Rect getTextLayoutRect() {
		// Measured from the function layout rather than mTextLayout, so the returned area is that
		// container's bounds.
		Rect rect = new Rect();
		if(mFunctionLayout!=null)
			rect.set(mFunctionLayout.getLeft(), mFunctionLayout.getTop(), mFunctionLayout.getLeft()+mFunctionLayout.getWidth(),mFunctionLayout.getTop()+mFunctionLayout.getHeight());
		
		return rect;
	}

	@Override
	public boolean isTextVisible() {
		return isTextVisible;
	}
	
	@Override
	public void setVisibleText(boolean is) {
		// The memo is shown only when requested and non-empty; otherwise everything is set to
		// GONE, which also collapses the space these views take.
		String memo = mTextViewBody.getText().toString();
		if( is && memo!=null && !memo.equals("") )
		{
			// The text layout's parent is toggled too, because a visible child inside a hidden
			// parent would still not appear.
			ViewGroup vp = (ViewGroup)mTextLayout.getParent();
			if( vp != null )
				vp.setVisibility(View.VISIBLE);
			
			mFunctionLayout.setVisibility(View.VISIBLE);
			mTextLayout.setVisibility(View.VISIBLE);
			
			isTextVisible = true;
		}
		else
		{
			ViewGroup vp = (ViewGroup)mTextLayout.getParent();
			if( vp != null )
				vp.setVisibility(View.GONE);
			
			mFunctionLayout.setVisibility(View.GONE);
			mTextLayout.setVisibility(View.GONE);
			
			isTextVisible = false;
		}
	}
	
	// zoom 관련
	@Override
	public boolean isZoomMode() {
		if(mImageView!=null)
			return mImageView.isZoomMode();
		else
			return false;
	}
	
	@Override
	public boolean isMaxDoubleTapZoom() {
		if(mImageView!=null)
			return mImageView.isMaxTapZoom();
		else
			return false;
	}

	@Override
	public void setZoomMode(boolean is_zoom, int point_x, Point zoomStartPoint) {
		if(mImageView!=null) {
			mImageView.setZoomMode(is_zoom, point_x, zoomStartPoint);
		}
	}
	
	@Override
	public float getZoomScale() {
		// 1.0f stands for the unzoomed scale when the view is gone.
		if(mImageView!=null)
			return mImageView.getCurrentScale();
		else
			return 1.0f;
	}
	
	// listener
	@Override
	public void setSlideStateListener(SlideStateListener listener) {
		mSlideStateListener = listener;
	}

	@Override
	public void setMemoTextLayoutListener(MemoTextLayoutListener listener) {
		mMemoTextLayoutListener = listener;
		
	}
	// util
	public String getImagePath() {
		return mImagePath;
	}
	
	@Override
	public void setImagePath(String path) {
		mImagePath = path;
	}
	
	@Override
	public void setMemoText(String title, String memo) {
		// The title argument is ignored; setting the text does not change visibility, so
		// setVisibleText must run afterwards to show or hide it.
		mTextViewBody.setText(memo);
	}

	@Override
	public boolean sendTouchEvent(MotionEvent event) {
		// Returns false once destroyed, so the caller treats the event as not consumed.
		if(mImageView!=null)
			return mImageView.getTouchEvent(event);
		else
			return false;
	}

	@Override
	public void destroyItem() {
		if(mImageView!=null) {
			final UBImageWorker.BitmapWorkerTask task = UBImageWorker.getBitmapWorkerTask(mImageView);
			if (task != null) {
				task.cancel(true);
			}
			// 비트맵 작업 취소 후 drawable 콜백 해제
			if( mImageView.getDrawable() != null ) {
				mImageView.getDrawable().setCallback(null);
			}
			mImageView.bitmapRecyle();
			mImageView.setDragReachTheWallListener(null);
			mImageView.setBackgroundDrawable(null);
			mImageView.setImageDrawable(null);
			mImageView = null;
		}
		
		if(mAutoFixView!=null) {
			mAutoFixView = null;
		}
		// Runs even when the image view was already null, so it is reached every time destroyItem
		// is called.
		UBUtils.recursiveRecycle(mViewGroup);
	}
	
	@Override
	public void setProgress() {
		// Only ever hides the spinner; this method has no path that shows it.
		if(mImageViewProg!=null) {
			mImageViewProg.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void setGifImagePath(String path) {
		mGifImagePath = path;
	}

	@Override
	public void setBitmapforGif(Bitmap mAddBitmap) {
		try{
			// Passes the first-frame bitmap together with a fresh stream for mGifImagePath; any
			// exception from opening or setting the stream is printed and not rethrown.
			mImageView.setStream(mAddBitmap,mImageFetcher.getBitmapInputstream(mGifImagePath));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void setPlayFlag(boolean flag) {
		// Applies the flag to both views so the main view and the preview play or pause together;
		// each is skipped if null.
		if(mImageView!=null) {
			mImageView.setPlayFlag(flag);
		}
		if(mAutoFixView!=null) {
			mAutoFixView.setPlayFlag(flag);
		}
	}

	@Override
	public boolean getIsGifload() {
		return mIsGifLoad;
	}

	@Override
	public void setIsGifload(boolean isGifLoad) {
		mIsGifLoad = isGifLoad;
	}

	@Override
	public ImageView getAutoFixView() {
		return this.mAutoFixView;
	}

	@Override
	public void setBitmapforGifAutoFix(Bitmap mAddBitmap, InputStream stream) {
		// Has no null check, so it must be called while the body is initialised and before
		// destroyItem.
		mAutoFixView.setStream(mAddBitmap, stream);
	}

}
