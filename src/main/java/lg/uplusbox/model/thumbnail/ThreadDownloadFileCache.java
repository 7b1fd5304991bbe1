/*
 * Queues a background job that writes an image into a file cache instead of producing a bitmap.
 * loadImage records the id and paths and pushes the job onto the file-cache ThumbnailMgr, which
 * has its own queue and concurrency limit apart from the bitmap manager. run downloads the image,
 * may retry with the second path, and then reports completion to that manager without posting any
 * Handler message.
 */
package lg.uplusbox.model.thumbnail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

public class ThreadDownloadFileCache extends ThreadDownloadImage
{
	
	public ThreadDownloadFileCache(Handler handler)
	{
		super(handler);
	}
	
	@Override
	public void loadImage(Context ctx, String imageId, String filePath, int position)
	{
		loadImage(ctx, imageId, filePath, null, position);
	}
	
	@Override
	public void loadImage(Context ctx, String imageId, String filePath, String secondPath, int position)
	{
		this.mFilePath = filePath;
		
		this.mSecondFilePath = secondPath;
		
		this.mCtx = ctx;
		
		this.mImageId = imageId;
		
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_FILE_CACHE).push(this, position);
	}

	/**
	 * Leaves the inherited fields untouched and queues nothing, so a job used this way never runs.
	 */
	@Override
	public void loadFromMediaStore(Context context, long mediaStoreId, String filePath, String filePath2, int type, int position)
	{
		// Media store loading does not apply to file cache downloads.
	}
	
	@Override
	public void run()
	{
		try
		{
			UBUtils.downloadImageFileCache(mCtx, mImageId, mFilePath);
			
			// The second path is tried only when the database check still finds no stored image
			// for the id after the first download.
			if(!UBUtils.hasImageFromDb(mCtx, mImageId, false))
				if(!TextUtils.isEmpty(mSecondFilePath))
					UBUtils.downloadImageFileCache(mCtx, mImageId, mSecondFilePath);
		}
		catch (Exception e)
		{
			mEx = e;
		}
		catch (Error e)
		{
			mEx = new Exception(e.getMessage());
		}
		
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_FILE_CACHE).didComplete(this);
	}
	
}
