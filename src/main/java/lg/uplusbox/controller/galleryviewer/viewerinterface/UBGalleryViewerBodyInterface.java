/*
 * Contract for the body of one gallery viewer page. It loads a still image by path or a GIF by
 * path or bitmap, optionally with an InputStream for the auto-fit view. It receives forwarded
 * touch events and zoom switches and reports zoom state, scale and the geometry of the image and
 * text layouts. It also carries memo text, a play flag and a GIF-loaded flag. The body kind and
 * the slide-state and memo-layout listener types are nested types of UBGalleryViewerBodyBasedView.
 */
package lg.uplusbox.controller.galleryviewer.viewerinterface;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

import lg.uplusbox.controller.galleryviewer.view.UBGalleryViewerBodyBasedView;

public interface UBGalleryViewerBodyInterface {
	public void			setImagePath(String strPath);
	public void 		setGifImagePath(String strGifPath);
	public void 		setBitmapforGif(Bitmap bitmap);
	public void 		setBitmapforGifAutoFix(Bitmap bitmap, InputStream inputStream);
	public boolean		sendTouchEvent(MotionEvent ev);
	/**
	 * Takes an on/off flag, an int type and the touch point, for callers that zoom around a tapped
	 * position.
	 */
	public void 		setZoomMode(boolean bZoomMode, int nType, Point touchPoint);
	public UBGalleryViewerBodyBasedView.ViewMode		getBodyType();
	public boolean		isZoomMode();
	public boolean		isMaxDoubleTapZoom();
	public void			destroyItem();
	public boolean 		isTextVisible();
	public void 		setVisibleText(boolean visible);
	/*
	 * 설명 : 재생 플래그를 저장
	 */
	public void 		setPlayFlag(boolean bPlay);
	/**
	 * The memo is passed together with the file id it belongs to.
	 */
	public void 		setMemoText(String strFileId, String strMemo);
	public float 		getZoomScale();
	public String  		getImagePath();
	public ImageView 	getImageView();
	public ImageView 	getAutoFixView();
	/**
	 * The image bounds use float coordinates (RectF), while the text layout bounds from
	 * getTextLayoutRect use integer ones (Rect).
	 */
	public RectF 		getImageViewRect();
	public LinearLayout getTextLayout();
	public Rect 		getTextLayoutRect();
	public void  		setIsGifload(boolean bIsOK);
	public boolean 		getIsGifload();
	public void 		setProgress();
	
	public void setSlideStateListener(UBGalleryViewerBodyBasedView.SlideStateListener listner);
	
	public void setMemoTextLayoutListener(UBGalleryViewerBodyBasedView.MemoTextLayoutListener listner);

}
