/*
 * Loads bitmaps into ImageViews off the UI thread. Each load checks an in-memory cache, then a
 * disk cache, then the subclass's processBitmap, and stores new results back into the cache. A
 * view being loaded holds an AsyncDrawable placeholder with a soft reference to its
 * BitmapWorkerTask, and a task binds its result only while the view still points to it, so a
 * reused view shows only its latest request. PreCacheWorkerTasks warm the cache by position
 * without a view and are tracked in a concurrent map so they can be cancelled as the position
 * moves. All tasks share one pause lock and an exit flag, and cache maintenance runs in the
 * background through CacheAsyncTask by message code.
 */
package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.UBAnimationDrawable;

public abstract class UBImageWorker {
 
    /**
     * Result codes passed to ImageLoaderListener.imageLoadingComplete. NONE is used as the
     * position for loads that have no position, and because every listener call requires a
     * position of 0 or more, NONE turns off ImageLoaderListener callbacks for those loads.
     */
    public final static int NONE = -1;
    public final static int LOADING_SUCCESS = 0;
    public final static int LOADING_CANCEL = 1;
    public final static int LOADING_FAIL = 2;	

    /**=============================================================================*/
	/********************************* Cache ************************************/
    /**=============================================================================*/
	   
	private static final String TAG = "ImageWorker";
    /**
     * Duration in milliseconds handed to UBAnimationDrawable.startAnimation when fade-in is on.
     */
    private static final int FADE_IN_TIME = 500;

    /**
     * Codes read from params[0] by CacheAsyncTask.doInBackground. MESSAGE_MEMORY_CLEAR and
     * MESSAGE_CACHE_CLEAR_KEY also need the String key in params[1].
     */
    private static final int MESSAGE_CLEAR = 0;
    private static final int MESSAGE_INIT_DISK_CACHE = 1;
    private static final int MESSAGE_FLUSH = 2;
    private static final int MESSAGE_CLOSE = 3;
    private static final int MESSAGE_MEMORY_CLEAR = 4;
    private static final int MESSAGE_CACHE_CLEAR_KEY = 5;
 
    private UBImageCache.ImageCacheParams mImageCacheParams;    
    /**
     * Null until an addImageCache call, and set back to null by closeCacheInternal. Every use
     * checks for null, so without a cache, lookups miss and each load goes straight to
     * processBitmap.
     */
    private UBImageCache mImageCache;	
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = false;
    /**
     * When true, the tasks skip the disk lookup and processBitmap, and onPostExecute reports
     * LOADING_CANCEL instead of binding a result.
     */
    private boolean mExitTasksEarly = false;    
    /**
     * Guarded by mPauseWorkLock. While it is true, both task types block in doInBackground before
     * doing any work.
     */
    protected boolean mPauseWork = false;
    
    
    private final Object mPauseWorkLock = new Object();
    protected Resources mResources;
    protected Context mContext;    
    private ImageLoaderListener mImageLoaderListener;
    private UBImageLoadingCompleteListener	mUBLoadingListener = null;
	private UBImageLoadingThemeCompleteListener	mUBImageLoadingThemeCompleteListener = null;
	private UBImageLoadingExtraCompleteListener	mUBImageLoadingExtraCompleteListener = null;
	private UBImageLoadingNewsCompleteListener	mUBImageLoadingNewsCompleteListener = null;

    
    /**
     * Maps a media position to its precache task. A ConcurrentHashMap is used so the clear methods
     * can remove entries while iterating its key set without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, PreCacheWorkerTask> mPreCacheMap = new ConcurrentHashMap<Integer, PreCacheWorkerTask>();	
	/**
	 * Shared by all BitmapWorkerTasks. Each new BitmapWorkerTask overwrites it in its constructor,
	 * so doInBackground and getBitmap read the value from the most recently constructed task.
	 */
	private boolean					mIsHttpCache = false;

    /**
     * The application context is kept because ThumbnailWorkerTask uses it for downloads after the
     * caller may be gone.
     */
    protected UBImageWorker(Context context) {
        mResources = context.getResources();
        mContext = context.getApplicationContext();
    }

    
    /**
     * Load an image specified by the data parameter into an ImageView. If the image is found in
     * the memory cache, a task is started that binds the cached drawable; otherwise a thumbnail is
     * downloaded first and then the full image is loaded asynchronously.
     *
     * @param data The URL of the image to download.
     * @param cacheKey The address used to download the thumbnail.
     * @param imageView The ImageView to bind the downloaded image to.
     * @param imgPosition The media position reported to the listener.
     * @param isHttpCache Whether the HTTP cache is used.
     */
    public void loadImage(Object data, Object cacheKey, ImageView imageView, int  imgPosition, boolean isHttpCache) {

        if (data == null) {
            return;
      }
		// The start callback fires before the cache lookup, so it fires even on a memory hit.
		if(mImageLoaderListener != null){
			mImageLoaderListener.imageLoadingStart(imgPosition);
		}

        BitmapDrawable value = null;

      if (mImageCache != null) {
            // Memory entries are keyed by String.valueOf(data), the same key getBitmap uses when
            // storing.
            value = mImageCache.getBitmapFromMemCache(String.valueOf(data));

        }

        // A memory hit still goes through a BitmapWorkerTask, so the listeners get their
        // completion callbacks and the fade-in runs. The flag isMemoryCached = true makes
        // doInBackground return this drawable unchanged.
        if (value != null) {
            // Bitmap found in memory cache
            final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, true, imgPosition, isHttpCache, null);
            imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, bitmapWorkerTask));
            bitmapWorkerTask.executeOnExecutor(UBManagementAsyncTask.TRIPLE_THREAD_EXECUTOR, value);
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, imgPosition, isHttpCache, null);
            imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
            // The main task is not started here. The thumbnail task first downloads cacheKey,
            // shows it as the placeholder, and then executes the main task with data.
            ThumbnailWorkerTask thumbnailWorkerTask = new ThumbnailWorkerTask(imageView, task, data);
            thumbnailWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cacheKey);
        }
    }


  /**
   * Loads an image into the cache in the background if it is not in the memory cache yet.
   *
   * @param data
   *            The URL of the image to download.
   * @param imediaPosition
   *            The media position. The value can check by caller.
   */
  public void loadImageCache(Object data, int imediaPosition, boolean isHttpCache) {

    if (data == null) {
      return;
    }
    if (mImageLoaderListener != null) {
      mImageLoaderListener.imageLoadingStart(imediaPosition);
    }

    BitmapDrawable value = null;

    if (mImageCache != null) {
      value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
    }

    if (value == null) {
      // An earlier task at this position with the same data stops the new request. One with
      // different data is cancelled and replaced by the put below.
      if (cancelPotentialWork(data, mPreCacheMap.get(imediaPosition))) {
        final PreCacheWorkerTask task = new PreCacheWorkerTask(imediaPosition);

        task.execute(data);
        mPreCacheMap.put(imediaPosition, task);
      }
    }
  }


  /**
   * Cancels and removes the precache tasks left behind the current index.
   * 
   * @param currentIdx
   * : The currentIdx media position index.
   * @param bForward
   * : true is forward.
   */
  public void clearLeftBehindPreCacheTask(int currentIdx, boolean bForward) {
    Set<Integer> key;

    key = mPreCacheMap.keySet();
    if (mPreCacheMap.size() > 0) {
      // Removal during iteration is allowed by the ConcurrentHashMap key set. Example: currentIdx
      // 5, bForward true, keys {3, 6, 8}: 6 and 8 are cancelled and removed, and 3 is kept.
      for (Integer index : key) {
        if (bForward) {
          if (currentIdx < index) {
            PreCacheWorkerTask task = mPreCacheMap.get(index);
            // Finished tasks are only removed from the map, not cancelled.
            if (!task.isFinished()) {
              task.cancel(true);
            }
            mPreCacheMap.remove(index);
          }
        } else {
          // Backward case mirrors the forward one: currentIdx 5, keys {3, 6, 8}: only 3 is
          // cancelled and removed.
          if (currentIdx > index) {
            PreCacheWorkerTask task = mPreCacheMap.get(index);
            if (!task.isFinished()) {
              task.cancel(true);
            }
            mPreCacheMap.remove(index);
          }
        }
      }
    }
  }

  /**
   * Cancels all unfinished precache tasks and clears the task map.
   */
  public void clearPreCacheTask() {
    Set<Integer> key;

    key = mPreCacheMap.keySet();
    if (mPreCacheMap.size() > 0) {
      for (Integer index : key) {
        PreCacheWorkerTask task = mPreCacheMap.get(index);
        if (!task.isFinished()) {
          task.cancel(true);
        }
      }
      // The map is cleared only after every unfinished task has been cancelled.
      mPreCacheMap.clear();
    }
  }


	
	/**
	 * Cancels the task at one position if it is still running and drops its entry. A position with
	 * no task is a no-op.
	 */
	public void removePreCacheTask(int reqPostition) {
		PreCacheWorkerTask task;
		
		task = mPreCacheMap.get(reqPostition);
		if(task != null){
			if(!task.isFinished()){
				task.cancel(true);
			}
		}
		
		mPreCacheMap.remove(reqPostition);
	}	

    /**
     * Set placeholder bitmap that shows when the the background thread is running.
     *
     * @param bitmap
     */
	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}
	/**
     * Set placeholder bitmap that shows when the the background thread is running.
     *
     * @param resId
     */
	public void setLoadingImage(int resId) {
		// The resource is decoded synchronously on the calling thread.
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
	}
	
    /**
     * Adds an {@link UBImageCache} to this {@link UBImageWorker} to handle disk and memory bitmap
     * caching.
     */
	public Object addImageCache(Object _cache, UBImageCache.ImageCacheParams cacheParams) {
		mImageCacheParams = cacheParams;		
		mImageCache = (UBImageCache)_cache;		
		if(mImageCache == null){
			mImageCache = new UBImageCache(mImageCacheParams);
		}

		// Disk cache setup runs on a background thread, not the caller's.
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	
		return mImageCache;
	}

	public Object addImageCache(Context context, Object _cache, String thumbDir) {
		// Same as the variant above, but builds the cache parameters from the context and
		// thumbDir.
		mImageCacheParams = new UBImageCache.ImageCacheParams(context, thumbDir);		
		mImageCache = (UBImageCache)_cache;		
		if(mImageCache == null){
			mImageCache = new UBImageCache(mImageCacheParams);
		}

		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	
		return mImageCache;
	}	
	
	
    /**
     * If set to true, the image will fade-in once it has been loaded by the background thread.
     */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * Also clears the pause, so tasks blocked on the lock wake up and see the new flag.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}
	
	/**
     * Subclasses should override this to define any processing work that must happen to produce
     * the final bitmap. This will be executed in a background thread and be long running. For
     * example, you could resize a large bitmap here, or pull down an image from the network.
     *
     * @param data The data to identify which image to process, as provided by
     *            {@link UBImageWorker#loadImage(Object, ImageView)}
     * @return The processed bitmap
     */
	protected abstract Bitmap processBitmap(Object data, Object cacheKey, UBAsyncTaskInterface task, boolean bFromPreCache, boolean isHttpCache);	
	
	protected UBImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * Cancels, with interruption, whatever task the view's AsyncDrawable points to. Views without
	 * one are left alone.
	 */
	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
		}
	}
	

	/**
	 * Returns true when a new task should start. Example: the view's task has data "a.jpg". A
	 * request for "b.jpg" cancels it and returns true, while a request for "a.jpg" returns false.
	 * A task whose data is still null is always cancelled.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {

		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was cancelled
		return true;
	}

	/**
	 * Same rule as the view version, applied to the precache task stored for a position. A null
	 * task means nothing is running, so it returns true.
	 */
	public static boolean cancelPotentialWork(Object data, PreCacheWorkerTask precacheTask) {

		if (precacheTask != null) {
			final Object bitmapData = precacheTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				precacheTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No existing task, or an existing task was cancelled
		return true;
	} 	
	
	
	/**
	 * Returns null when the view's drawable is not an AsyncDrawable, for example after a result
	 * has been bound, or when the soft reference to the task has been cleared.
	 */
	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

    private void setImageDrawable(ImageView imageView, Drawable drawable) {
        // The fade starts from whatever the view currently shows. Because AsyncDrawable extends
        // BitmapDrawable, that is usually the placeholder or thumbnail.
        if (mFadeInBitmap) {
            // Transition drawable with a transparent drawable and the final drawable
            Drawable tempDrawable = imageView.getDrawable();
            if(tempDrawable == null || !(tempDrawable instanceof BitmapDrawable)){
            	tempDrawable = new ColorDrawable(mResources.getColor(android.R.color.transparent));
            }
            else{
       			Bitmap bitmap = ((BitmapDrawable)tempDrawable).getBitmap();        			
    			// A null or recycled bitmap is swapped for a transparent drawable, because drawing
    			// a recycled bitmap throws.
    			if(bitmap == null || bitmap.isRecycled()){
    				tempDrawable = new ColorDrawable(mResources.getColor(android.R.color.transparent));
    			}
            }
            
    		UBAnimationDrawable tmpAnimationDrawable = new UBAnimationDrawable(new Drawable[] { tempDrawable, drawable });
    		
    		imageView.setImageDrawable(tmpAnimationDrawable);

	        tmpAnimationDrawable.startAnimation(UBAnimationDrawable.AnimationType.FADE_IN, FADE_IN_TIME);
           
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

	/**
	 * Setting false calls notifyAll so that tasks waiting in doInBackground re-check the flag and
	 * continue.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	protected void initDiskCacheInternal() {
		if (mImageCache != null) {
			mImageCache.initDiskCache();
		}		
	}
	
	protected void clearCacheInternal() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void clearMemoryCache(){
		if (mImageCache != null) {
			mImageCache.clearMemoryCache();
		}
	}

	protected void flushCacheInternal() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}	

	/**
	 * Precache tasks are cancelled before the cache is closed. Nulling the field afterwards makes
	 * later loads skip caching.
	 */
	protected void closeCacheInternal() {
		cancelPreCacheWork();      
		if (mImageCache != null) {
			mImageCache.close();
			mImageCache = null;
		}
	}

    private void cancelPreCacheWork() {
      Set<Integer> key;

      if (mPreCacheMap != null) {
        key = mPreCacheMap.keySet();

        // Cancels each unfinished task and removes every entry, finished or not.
        for (Integer index : key) {
          PreCacheWorkerTask preCacheTask = mPreCacheMap.get(index);
          if (!preCacheTask.isFinished()) {
            preCacheTask.cancel(true);
          }
          mPreCacheMap.remove(index);
        }
      }
    }

	
	protected void clearMemoryCacheInternal(String data) {

		if(mImageCache != null) {
			mImageCache.clearMemoryCacheAt(data);
		}		
	}
	
	protected void clearCacheByKey(String data) {
	  
	  
		if(mImageCache != null) {
			mImageCache.clearCacheKey(data);
		}		
	} 
	
    /** Runs the cache operation selected by the message code in the background. */
    protected class CacheAsyncTask extends UBManagementAsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            // params[0] must be an Integer message code, and unknown codes do nothing.
            switch ((Integer)params[0]) {
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    initDiskCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
					
				case MESSAGE_MEMORY_CLEAR:
					clearMemoryCacheInternal((String)params[1]);
					break;	
					case MESSAGE_CACHE_CLEAR_KEY:
					clearCacheByKey((String)params[1]);
					break;
            }
            return null;
        }
    }
	  
    public void clearCache() {
        // Each public cache call queues a CacheAsyncTask, so the work happens off the calling
        // thread.
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    public void flushCache() {
		new CacheAsyncTask().execute(MESSAGE_FLUSH);	
    }

    public void closeCache() {
		new CacheAsyncTask().execute(MESSAGE_CLOSE);		
    }	

    /**
     * Evicts one key from the memory cache in the background.
     */
    public void clearMemroyCache(String data) {
		new CacheAsyncTask().execute(MESSAGE_MEMORY_CLEAR, data);
    } 
    
    /**
     * Removes one key through the cache's clearCacheKey in the background.
     */
    public void clearCacheKey(String data){
    	new CacheAsyncTask().execute(MESSAGE_CACHE_CLEAR_KEY, data);
    }
    
	/**
	 * Callbacks arrive on the UI thread from task callbacks, only for positions of 0 or more.
	 */
	public interface ImageLoaderListener {
		public void imageLoadingComplete(int imediaPosition, int resultCode);
		public void imageLoadingCompleteBitmap(int imediaPosition, Bitmap result);
		public void imageLoadingStart(int imediaPosition);
	}
	
	public void setImageLoaderListener(ImageLoaderListener _listener){
		mImageLoaderListener = _listener;
	}	



    
    /**
     * The actual AsyncTask that will asynchronously process the image.
     */ 
	
 	/***소프트 레퍼런스*/
    public class BitmapWorkerTask extends UBManagementAsyncTask<Object, Void, BitmapDrawable> {
        /**
         * Set at the start of doInBackground to params[0]. On a memory-hit task, this is the
         * cached drawable itself. cancelPotentialWork reads it to detect duplicate requests.
         */
        private Object data;
        /**
         * A soft reference, so a pending task does not keep the view alive.
         */
        private final SoftReference<ImageView> imageViewReference;
        private int mPosition;
		private boolean isMemoryCached = false;
		/**
		 * Passed through unchanged to the News listener, for example the layout given to
		 * loadImage.
		 */
		private View mDefaultView;

		private long mStartTime = 0;

        public BitmapWorkerTask(ImageView imageView, boolean bMemCached, int iPosition, boolean isHttpCached, View defaultView) {
            imageViewReference = new SoftReference<ImageView>(imageView);
            mPosition = iPosition;
			isMemoryCached = bMemCached;
			mIsHttpCache = isHttpCached;
            mDefaultView = defaultView;
			// Starts at background priority. Most callers raise it to display priority right after
			// construction.
			setProcessPriority(Process.THREAD_PRIORITY_BACKGROUND);
			
        }

		@Override
        protected BitmapDrawable doInBackground(Object... params) {
			// With the HTTP-cache flag set, the work is delayed by 100 ms before anything else
			// runs.
			if(mIsHttpCache){
				try{
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}			
			}	
			mStartTime = System.currentTimeMillis();
			
            data = params[0];
            BitmapDrawable drawable = null;

            synchronized (mPauseWorkLock) {
                // cancel(true) interrupts this thread. The wait then throws, the exception is
                // swallowed, and the loop exits because isCancelled() is now true.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {}
                }
            }
            
            // A null result means the view has been rebound to another task or collected, so the
            // task cancels itself instead of loading.
            if (getAttachedImageView() != null) {
				if (isMemoryCached) {
					drawable = (BitmapDrawable) params[0];
				}
				else {
					drawable = getBitmap(params);
				}
            }
            else {
            	// The view is no longer bound to this task
            	cancel(true);
            }
            return drawable;
        }

        /**
         * Once the image is processed, associates it to the imageView
         */
		@Override
        protected void onPostExecute(BitmapDrawable value) {
            // The cancel path returns early, so mUBLoadingListener is not called for cancelled or
            // stale tasks.
            if (isCancelled() || mExitTasksEarly || getAttachedImageView() == null)
			{

				if( mImageLoaderListener != null && mPosition >= 0){
					mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_CANCEL);
				}
                return;
            }
            final ImageView imageView = getAttachedImageView();
			
            // In the else branch below, imageView is non-null because of the check above, so only
            // a null value reaches it.
            if (value != null && imageView != null) {
                setImageDrawable(imageView, value);
                
               	if (value != null && isMemoryCached) {
				    // Inform the file manager that the bitmap is loaded
		            UBRecyclingBitmapDrawable mDrawable = (UBRecyclingBitmapDrawable)value;
		            mDrawable.setIsLoaded(false);
                }
               	
   				// Loads started with position NONE skip these two callbacks.
   				if( mImageLoaderListener != null && mPosition >= 0){
					mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_SUCCESS);
					mImageLoaderListener.imageLoadingCompleteBitmap(mPosition,value.getBitmap());
				}
               	
				if(mUBImageLoadingThemeCompleteListener != null) {
					mUBImageLoadingThemeCompleteListener.onSucceededImageLoading(imageView, true);
				}
				if(mUBImageLoadingExtraCompleteListener != null) {
					mUBImageLoadingExtraCompleteListener.onSucceededImageLoading(imageView, true);
				}
                if( mUBImageLoadingNewsCompleteListener != null ) {
                    mUBImageLoadingNewsCompleteListener.onSucceededImageLoading(imageView, mDefaultView, true);
                }
            } else 
			{
				UBLog.e("ImageWorker", "cannot image load "+mPosition);
				if (value != null && isMemoryCached) {
					// Inform the file manager that the bitmap is loaded
					UBRecyclingBitmapDrawable mDrawable = (UBRecyclingBitmapDrawable)value;
					mDrawable.setIsLoaded(false);
				}			
				if( mImageLoaderListener != null && mPosition >= 0){
					mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_FAIL);
				}
				if(mUBImageLoadingThemeCompleteListener != null) {
					mUBImageLoadingThemeCompleteListener.onSucceededImageLoading(imageView, false);
				}
				if(mUBImageLoadingExtraCompleteListener != null) {
					mUBImageLoadingExtraCompleteListener.onSucceededImageLoading(imageView, false);
				}

                if( mUBImageLoadingNewsCompleteListener != null ) {
                    mUBImageLoadingNewsCompleteListener.onSucceededImageLoading(imageView, mDefaultView, false);
                }
			}

            // This listener is called whether the load succeeded or failed.
            if(mUBLoadingListener != null) {
                mUBLoadingListener.onSucceededImageLoading(imageView);
            }
        }

        /**
         * Wakes up any task waiting on the pause lock.
         */
        @Override
        protected void onCancelled(BitmapDrawable value) {
            super.onCancelled(value);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }        

        /**
         * Returns the ImageView associated with this task as long as the ImageView's task still
         * points to this task as well. Returns null otherwise.
         */
        public ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        private BitmapDrawable getBitmap(Object... params) {
            // The string form of the first parameter, or of the cache key when the first is null,
            // is both the disk lookup key and the key the result is cached under.
            String path = (data == null && params.length > 1) ? String.valueOf(params[1]) : String.valueOf(data);
            Bitmap bitmap = null;
 
            // Look in the disk cache first; if not found, load the bitmap and add it to the cache
            if (mImageCache != null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
                bitmap = mImageCache.getBitmapFromDiskCache(path);
            }           

            // Because && binds tighter than ||, this reads as (...) || mIsHttpCache. When the
            // HTTP-cache flag is set, processBitmap runs even after a disk hit, a cancellation or
            // a rebind.
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly || mIsHttpCache) {
				UBLog.e("ImageWorker", "before bitmap down No."+mPosition+" start time = "+(System.currentTimeMillis() - mStartTime));
                if(params.length > 1) {
                    String url = (String)params[0];
                    String extension = null;
                    try {
                        // A null url throws here, the exception is swallowed, and extension stays
                        // null. With no dot, lastIndexOf gives -1, so substring(0) returns the
                        // whole url, for example "photo" gives "photo".
                        extension = url.substring(url.lastIndexOf(".")+1);
                    }
                    catch(Exception e) {

                    }
                    // IF NOT SUPPORT IMAGE, GET THUMBNAIL
                    if(extension != null && UBUtils.IsNotSupportImage(extension)) {
                        // For extensions UBUtils flags as unsupported, data is dropped and only
                        // the cache key is handed to processBitmap.
                        bitmap = processBitmap(null, params[1], this, false, mIsHttpCache);
                    }
                    else {
                        bitmap = processBitmap(params[0], params[1], this, false, mIsHttpCache);
                    }
                }
                else {
                    bitmap = processBitmap(params[0], null, this, false, mIsHttpCache);
                }
				UBLog.e("ImageWorker", "after bitmap down No."+mPosition+" end time = "+(System.currentTimeMillis() - mStartTime));
            }

            BitmapDrawable drawable = null;
            // Recycled bitmaps are neither wrapped nor cached, and a null drawable is returned.
            if (bitmap != null && bitmap.isRecycled() == false) {
                drawable = new UBRecyclingBitmapDrawable(mResources, bitmap);
                if (mImageCache != null) {
                    // Stored under the same key used for the disk lookup, so the next request with
                    // these params hits the cache.
                    mImageCache.addBitmapToCache(path, (UBRecyclingBitmapDrawable)drawable);
                }
            }
            
            return drawable;
        }
    }

    /**
     * A plain AsyncTask that implements UBAsyncTaskInterface so it can be passed to processBitmap.
     * It warms the cache for a position without binding any view.
     */
    public class PreCacheWorkerTask extends AsyncTask<Object, Void, BitmapDrawable>  implements UBAsyncTaskInterface {

      public static final String TASKNAME = "PreCacheTask";
      private Object data;
      private int mPosition;
      /**
       * Set only in onPostExecute. AsyncTask calls onCancelled instead of onPostExecute for
       * cancelled tasks, so a task cancelled before finishing keeps reporting false.
       */
      private boolean isFinishWork = false;
      private long mStartTime = 0;

      public PreCacheWorkerTask(int iPosition) {
        mPosition = iPosition;
      }

      public int getPosition() {
        return mPosition;
      }

      @Override
      protected BitmapDrawable doInBackground(Object... params) {
        data = params[0];
        UBLog.e(TAG, "doInBackground cache path = " + data);
        mStartTime = System.currentTimeMillis();

        synchronized (mPauseWorkLock) {
          while (mPauseWork && !isCancelled()) {
            try {
              mPauseWorkLock.wait();
            } catch (InterruptedException e) {
            }
          }
        }
        return getBitmap(params);
      }

      /**
       * Reports the result of the precache work to the listener.
       */
      @Override
      protected void onPostExecute(BitmapDrawable value) {

        // Both exit paths mark the task finished, so the clear methods only remove it from the
        // map.
        if (isCancelled() || mExitTasksEarly) {
          if (mImageLoaderListener != null && mPosition >= 0) {
            mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_CANCEL);
          }
          isFinishWork = true;
          return;
        }

        if (value == null) {
          if (mImageLoaderListener != null && mPosition >= 0) {
            mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_FAIL);
          }

        } else {
          if (mImageLoaderListener != null && mPosition >= 0) {
            mImageLoaderListener.imageLoadingComplete(mPosition, LOADING_SUCCESS);
          }
        }
        isFinishWork = true;

      }

      /**
       * Wakes up any task waiting on the pause lock.
       */
      @Override
      protected void onCancelled(BitmapDrawable drawable) {
        super.onCancelled(drawable);
        synchronized (mPauseWorkLock) {
          mPauseWorkLock.notifyAll();
        }
      }      

      private BitmapDrawable getBitmap(Object... params) {
        // The cache key is String.valueOf(params[0]), and there is no null-data fallback to
        // params[1] as in BitmapWorkerTask.getBitmap.
        String path = String.valueOf(data);
        Bitmap bitmap = null;
        // Look in the disk cache first; if not found, load the bitmap
        // and add it to the cache
        if (mImageCache != null && !isCancelled() && !mExitTasksEarly) {
          bitmap = mImageCache.getBitmapFromDiskCache(path);
        }           

        if (bitmap == null && !isCancelled() && !mExitTasksEarly) {
          UBLog.e(TAG,"before cache No." + mPosition + " lead time = " + (System.currentTimeMillis() - mStartTime));
          if(params.length > 1) {
            bitmap = processBitmap(params[0], params[1], this, true, false);
          }
          else {
            bitmap = processBitmap(params[0], null, this, true, false);
          }
          UBLog.e(TAG, "after cache No." + mPosition + " lead time = " + (System.currentTimeMillis() - mStartTime));
        }

        BitmapDrawable drawable = null;
        if (bitmap != null && bitmap.isRecycled() == false) {
          drawable = new UBRecyclingBitmapDrawable(mResources, bitmap);
          if (mImageCache != null) {
            mImageCache.addBitmapToCache(path, (UBRecyclingBitmapDrawable)drawable);
          }
        }
        return drawable;
		}

        @Override
        public boolean isFinished() {
            return isFinishWork;
        }
    }
	
	
    /**
     * A custom Drawable that will be attached to the imageView while the work is in progress.
     * Contains a reference to the actual worker task, so that it can be stopped if a new binding is
     * required, and makes sure that only the last started worker task can bind its result.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * A soft reference, so the placeholder does not keep a task alive. If it is cleared, the
         * view looks unbound, and the task's getAttachedImageView returns null, which makes it
         * cancel.
         */
        private final SoftReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new SoftReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

	/**
	 * The cache lookup runs on the calling thread. A hit binds the bitmap with no listener
	 * callbacks. A miss does not cancel an earlier task; that task simply loses the view when the
	 * new AsyncDrawable replaces its own.
	 */
	public void loadBitmapFromCache(Object data, ImageView imageView) {
		if(data == null) {
			return;
		}
		
		Bitmap value = null;
		if (mImageCache != null) {
			value = mImageCache.getBitmapFromCache(String.valueOf(data));
		}		

		if(value != null) {
			imageView.setImageBitmap(value);			
		}
		else {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, null); 
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data);			
		}
	}
	
	/**
	 * Wraps the bitmap in a UBRecyclingBitmapDrawable and stores it under key. Without a cache,
	 * nothing is stored.
	 */
	public void addBitmapToCache(String key , Bitmap _bitmap) {
		UBRecyclingBitmapDrawable drawable = new UBRecyclingBitmapDrawable(mResources, _bitmap);
		if (mImageCache != null) {
			mImageCache.addBitmapToCache(key, drawable);
		}		
	}

    /**
     * Each setImageLoadingCompleteListener overload fills one slot, and setting one does not clear
     * the others.
     */
    public interface UBImageLoadingCompleteListener{
        public void onSucceededImageLoading(View view);
    }
	
	public interface UBImageLoadingThemeCompleteListener{
		public void onSucceededImageLoading(View view, boolean bSuccess);
	}

	public interface UBImageLoadingExtraCompleteListener{
		public void onSucceededImageLoading(View view, boolean bSuccess);
	}

	public interface UBImageLoadingNewsCompleteListener{
		public void onSucceededImageLoading(View view, View defaultView, boolean bSuccess);
	}	
	
	/**
	 * Memory key choice: with data null, String.valueOf(cacheKey) is used, otherwise
	 * String.valueOf(data). This matches the key getBitmap stores under.
	 */
	public void loadImage(Object data, Object cacheKey, ImageView imageView){
		if((data == null && cacheKey == null)) {
			return;
		}

		BitmapDrawable value = null;

		if(mImageCache != null) {
			if(data == null){ //cacheKey, cacheDirectory
				value = mImageCache.getBitmapFromMemCache(String.valueOf(cacheKey));
			}
			else {  //dataURL, cacheKey, cacheDirectory			
				value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
			}
		}		

		if (value != null) {
			// Bitmap found in memory cache
			if(mUBLoadingListener != null) {
				mUBLoadingListener.onSucceededImageLoading(imageView);
			}
			imageView.setImageDrawable(value);		
		} 
		else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, null);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			// Both values are passed, so getBitmap takes its two-parameter path and can fall back
			// to cacheKey.
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data, cacheKey);	
		}   
	}
	
	/**
	 * Same as the three-argument loadImage, but without cancelPotentialWork. A task already
	 * running keeps going, yet it can no longer bind because the view's AsyncDrawable now points
	 * to the new task.
	 */
	public void loadImageForFamily(Object data, Object cacheKey, ImageView imageView){
		if((data == null && cacheKey == null)) {
			return;
		}

		BitmapDrawable value = null;

		if(mImageCache != null) {
			if(data == null){ //cacheKey, cacheDirectory
				value = mImageCache.getBitmapFromMemCache(String.valueOf(cacheKey));
			}
			else {  //dataURL, cacheKey, cacheDirectory			
				value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
			}
		}		

		if (value != null) {
			// Bitmap found in memory cache
			if(mUBLoadingListener != null) {
				mUBLoadingListener.onSucceededImageLoading(imageView);
			}
			imageView.setImageDrawable(value);		
		} 
		else{
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, null);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
				imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
				task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data, cacheKey);	
		}   
	}	
	
	public void loadImage(Object data, ImageView imageView){
		if(data == null) {
			return;
		}

		BitmapDrawable value = null;

		if(mImageCache != null) {
			value = mImageCache.getBitmapFromMemCache(String.valueOf(data));	
		}		

		// Here the drawable is set before the listener is told, unlike the three-argument variant.
		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageDrawable(value);
			if(mUBLoadingListener != null) {
				mUBLoadingListener.onSucceededImageLoading(imageView);
			}
		} 
		else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, null);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data);				
		}   
	}	

	/**
	 * Like loadImage(data, imageView), but it skips duplicate detection and passes isHttpCache to
	 * the task.
	 */
	public void loadImage(Object data, ImageView imageView, boolean isHttpCache){
		if(data == null) {
			return;
		}

		BitmapDrawable value = null;

		if(mImageCache != null) {
			value = mImageCache.getBitmapFromMemCache(String.valueOf(data));	
		}		

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageDrawable(value);
			if(mUBLoadingListener != null) {
				mUBLoadingListener.onSucceededImageLoading(imageView);
			}
		} 
		else {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, isHttpCache, null);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data);				
		}   
	}	

	/**
	 * Keeps an existing cache if one is already set, so the new params only take effect when there
	 * was none.
	 */
	public void addImageCache(UBImageCache.ImageCacheParams cacheParams) {
		mImageCacheParams = cacheParams;		
		if(mImageCache == null){
			mImageCache = new UBImageCache(mImageCacheParams);
		}

		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	}	

	public void setImageLoadingCompleteListener(UBImageLoadingCompleteListener listener){
		mUBLoadingListener = listener;
	}		
	
	public void setImageLoadingCompleteListener(UBImageLoadingThemeCompleteListener listener){
		mUBImageLoadingThemeCompleteListener = listener;
	}

	public void setImageLoadingCompleteListener(UBImageLoadingExtraCompleteListener listener){
		mUBImageLoadingExtraCompleteListener = listener;
	}

	public void setImageLoadingCompleteListener(UBImageLoadingNewsCompleteListener listener){
		mUBImageLoadingNewsCompleteListener = listener;
	}
	
	public void loadImage(Object data, ImageView imageView, ImageView imageViewError){
		if(data == null) {
			return;
		}

		Bitmap value = null;

		// An OutOfMemoryError during the lookup leaves value null and requests a GC, so the load
		// falls through to a background task.
		try {
			if(mImageCache != null) {
				value = mImageCache.getBitmapFromCache(String.valueOf(data));	
			}		
		}
		catch (OutOfMemoryError e) {
			System.gc();
		}

		if (value != null) {
			// Bitmap found in cache
			imageView.setImageBitmap(value);
			if(mUBLoadingListener != null) {
				mUBLoadingListener.onSucceededImageLoading(imageView);
			}
			
			// On a hit, the Theme listener is told directly. A miss reports through onPostExecute
			// instead.
			if(mUBImageLoadingThemeCompleteListener != null) {
				mUBImageLoadingThemeCompleteListener.onSucceededImageLoading(imageView, true);
			}
			
		} 
		else {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, null);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data);				
		}   
		
	}		

	/**
	 * The layout is passed both to the News listener on a hit and to the task as its default view,
	 * so it comes back in the task's callback.
	 */
	public void loadImage(Object data, ImageView imageView, LinearLayout layout){

		if(data == null) {
			return;
		}

		Bitmap value = null;

		try {
			if(mImageCache != null) {
				value = mImageCache.getBitmapFromCache(String.valueOf(data));	
			}		
		}
		catch (OutOfMemoryError e) {
			System.gc();
		}
		if (value != null) {
			// Bitmap found in cache
			imageView.setImageBitmap(value);
			
			if(mUBImageLoadingNewsCompleteListener != null) {
				mUBImageLoadingNewsCompleteListener.onSucceededImageLoading(imageView, layout, true);
			}
			
		} 
		else {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, false, NONE, false, layout);
			task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, data);				
		}   
		
	}	
	
	/**
	 * Forces a reload. The key is evicted from memory and through clearCacheKey on the calling
	 * thread before a new task runs with only cacheKey, so getBitmap uses it as both key and
	 * processBitmap data.
	 */
	public void loadImage(ImageView mView, Object cacheKey, boolean isHttp) {
		if(cacheKey == null){
			return;
		}
		
		if(mImageCache != null) {
			mImageCache.clearMemoryCacheAt(String.valueOf(cacheKey));
			mImageCache.clearCacheKey(String.valueOf(cacheKey));
		}		

		final BitmapWorkerTask task = new BitmapWorkerTask(mView, false, NONE, isHttp, null);
		task.setProcessPriority(Process.THREAD_PRIORITY_DISPLAY);
		mView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
		task.executeOnExecutor(UBManagementAsyncTask.THREAD_POOL_EXECUTOR, cacheKey);	
	}

	/**
	 * Shows a downloaded thumbnail as the placeholder, then starts the main task. It holds the
	 * view strongly until it finishes.
	 */
	private class ThumbnailWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView mImageView;
		private BitmapWorkerTask mTask;
		private Object mData;
		
		public ThumbnailWorkerTask(ImageView imageView, BitmapWorkerTask task, Object data) {
			mImageView = imageView;
			mTask =  task;
			mData = data;
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			String url = (String)params[0];
			Bitmap tmpBitmap = UBUtils.downloadImageFile(mContext, null, url, 
					10000, false, true);
		
			return tmpBitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// If the view has been given another task, this one stops here, and the main task is
			// never executed.
			if (getBitmapWorkerTask(mImageView) != mTask) {
				return;
			}
			try {
				// The thumbnail is wrapped in an AsyncDrawable that still points to mTask, so the
				// binding check keeps working and the fade starts from the thumbnail. A null
				// download gives an AsyncDrawable with no bitmap.
				AsyncDrawable ad = new AsyncDrawable(mResources, result, mTask);
				mImageView.setImageDrawable(ad);
				
				// executeOnExecutor throws IllegalStateException if the task was already started
				// or cancelled. The catch below swallows that.
				mTask.executeOnExecutor(UBManagementAsyncTask.TRIPLE_THREAD_EXECUTOR, mData);
			}
			
			catch(Exception e) {
				e.printStackTrace();
			}

		}
	}
}
