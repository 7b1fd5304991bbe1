package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts where its bitmap is in use: held by the memory cache, shown by a
 * view, or being handed to a view by a loader. The bitmap is recycled once none of these holds
 * it any more.
 */
public class UBRecyclingBitmapDrawable extends BitmapDrawable {

    private int mCacheRefCount = 0;
    private int mDisplayRefCount = 0;
    private boolean mHasBeenDisplayed = false;
    private boolean mLoading = false;

    public UBRecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Called by views as the drawable is shown (true) or taken off (false). */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                mDisplayRefCount++;
                mHasBeenDisplayed = true;
            } else {
                mDisplayRefCount--;
            }
        }
        checkState();
    }

    /** true while a loader is putting this drawable on a view; false once it is done. */
    public void setIsLoaded(boolean isLoading) {
        synchronized (this) {
            mLoading = isLoading;
        }
        checkState();
    }

    /** Called by UBImageCache as the drawable enters (true) or leaves (false) the memory cache. */
    void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached)
                mCacheRefCount++;
            else
                mCacheRefCount--;
        }
        checkState();
    }

    private synchronized void checkState() {
        if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && !mLoading && hasValidBitmap())
            getBitmap().recycle();
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
