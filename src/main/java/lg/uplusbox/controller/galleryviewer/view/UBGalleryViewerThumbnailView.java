/*
 * Adapts one inflated gallery page body that shows a still thumbnail image to the viewer body
 * interface, forwarding zoom and touch to the main image view and toggling memo text visibility. A
 * non-null body is set up by init, which also locates an auto-fix preview view and routes the
 * image's drag-to-edge callback to the slide listener. getAutoFixView exposes that preview, but
 * this class never loads anything into it, and each GIF-related method returns immediately.
 * destroyItem cancels pending bitmap work, clears the main image view and recycles the body tree.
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
import android.widget.TextView;

import java.io.InputStream;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerBodyInterface;

public class UBGalleryViewerThumbnailView extends UBGalleryViewerBodyBasedView implements UBGalleryViewerBodyInterface
{	
	/**
	 * Main image view; destroyItem nulls it, and the null-checked methods return defaults after
	 * that.
	 */
	private UBGalleryThumbnailView mImageView;
	/**
	 * Preview view handed out by getAutoFixView; destroyItem does not clear it.
	 */
	private UBGalleryThumbnailView mAutoFixView;
	
	public UBGalleryViewerThumbnailView(View body)
	{		
		// A null body leaves every view field null.
		if(body!=null)
			init(body);
	}
	
	/**
	 * Each id must exist in the body with the cast view type; a missing image view or text layout
	 * throws when its listener is attached.
	 */
	void init(View body)
	{
		mViewGroup = (ViewGroup)body;
		
		mImageView = (UBGalleryThumbnailView)body.findViewById(R.id.photo_viewer_body_imageview);
		mImageView.setDragReachTheWallListener(new UBGalleryThumbnailView.DragReachTheWallListener() {
            @Override
            public void availableSlide(int xMove) {
            	// The slide listener is looked up when the callback fires, so it can be registered
            	// after init.
            	if( mSlideStateListener != null )
            		mSlideStateListener.SlideState(xMove);
            }
        });
		
		mAutoFixView = (UBGalleryThumbnailView)body.findViewById(R.id.photo_viewer_body_imageview_autofix_preview);
		
		mFunctionLayout = (FrameLayout)body.findViewById(R.id.photo_viewer_body_function_layout);
		mTextLayout = (LinearLayout)body.findViewById(R.id.photo_viewer_body_text_layout);
		mTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if( mMemoTextLayoutListener != null )
            		mMemoTextLayoutListener.MemoTextLayoutClick();
            }
        });
		mTextViewBody = (TextView)body.findViewById(R.id.photo_viewer_body_text_body);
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
		// Built in parent coordinates; for example left 0, top 60, width 1080, height 1440 gives
		// (0, 60, 1080, 1500). It is empty after destroy.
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
		// Bounds come from the function layout, not from mTextLayout.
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
		// Shown only when requested and the memo is non-empty; otherwise all three views go GONE
		// so they take no space.
		String memo = mTextViewBody.getText().toString();
		if( is && memo!=null && !memo.equals("") )
		{
			// The parent must be visible too, or the text layout inside it would not appear.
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
		// 1.0f is the unzoomed fallback once the image view is gone.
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
		// The title is ignored; setting the text does not change visibility, which is left to
		// setVisibleText.
		mTextViewBody.setText(memo);
		UBLog.d(null, "jdoe memo: "+memo);
		UBLog.d(null, "jdoe mTextViewBody.getLineCount(): "+mTextViewBody.getLineCount());
	}

	@Override
	public boolean sendTouchEvent(MotionEvent event) { 
		// Returns false after destroy so the caller treats the event as unhandled.
		if(mImageView!=null)
			return mImageView.getTouchEvent(event);
		else
			return false;
	}

	@Override
	public void destroyItem() {
		// Cancelling the pending bitmap task comes first so it cannot deliver into the view being
		// cleared; the drawable callback is detached before the drawables are removed, and the
		// body tree is recycled last.
		if(mImageView!=null) {
			final UBImageWorker.BitmapWorkerTask task = UBImageWorker.getBitmapWorkerTask(mImageView);
			if (task != null) {
				task.cancel(true);
			}
			// 비트맵 작업 취소 후 drawable 콜백 해제
			if( mImageView.getDrawable() != null ) {
				mImageView.getDrawable().setCallback(null);
			}
		
			mImageView.setDragReachTheWallListener(null);
			mImageView.setBackgroundDrawable(null);
			mImageView.setImageDrawable(null);
			mImageView = null;
		}
		UBUtils.recursiveRecycle(mViewGroup);
		
	}

	@Override
	public ImageView getAutoFixView() {
		
		// Returned even after destroyItem, since only the main image view is cleared there.
		return mAutoFixView;
	}

	@Override
	public void setProgress() {
		
	}
	
	@Override
	public void setGifImagePath(String path) {
		
	}

	@Override
	public void setBitmapforGif(Bitmap mAddBitmap) {
		
	}

	@Override
	public void setPlayFlag(boolean flag) {
		
	}

	@Override
	public boolean getIsGifload() {
		
		// Always false, because this body never loads a GIF.
		return false;
	}

	@Override
	public void setIsGifload(boolean isGifLoad) {
		
	}

	@Override
	public void setBitmapforGifAutoFix(Bitmap mAddBitmap, InputStream stream) {
		
	}
}
