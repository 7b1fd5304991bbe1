/*
 * Holds state shared by gallery viewer bodies: a view-mode choice, the container and text views, a
 * text-visibility flag, listeners for slide state and memo-text clicks, and the image path. It
 * declares no methods, and every field is protected.
 */
package lg.uplusbox.controller.galleryviewer.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UBGalleryViewerBodyBasedView {

	public enum ViewMode {
		THUMBNAIL_MODE, GIF_MODE,
	}

	public interface MemoTextLayoutListener {
		public void MemoTextLayoutClick();
	}

	public interface SlideStateListener {
		public void SlideState(int slideState);
	}

	/* UILayout */
	protected ViewGroup mViewGroup;
	protected FrameLayout mFunctionLayout;

	/* texts */
	protected TextView mTextViewBody;
	protected LinearLayout mTextLayout;
	protected boolean isTextVisible = true;
	/* listeners */
	protected SlideStateListener mSlideStateListener;
	protected MemoTextLayoutListener mMemoTextLayoutListener;
	
	protected String mImagePath = null;
}
