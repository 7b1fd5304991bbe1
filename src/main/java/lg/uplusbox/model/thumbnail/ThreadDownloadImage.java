/*
 * Base background job that resolves a bitmap for a list position. A loadImage or
 * loadFromMediaStore call fills the request fields and pushes the job onto the bitmap
 * ThumbnailMgr. The manager later runs it on a new thread, where run fills mBmp or mEx. run then
 * posts the result to the caller's Handler and calls didComplete, so the manager can start the
 * next queued job. Subclasses replace run but keep this sequence.
 */
package lg.uplusbox.model.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

public class ThreadDownloadImage implements Runnable
{
	/**
	 * Message.what codes; run sends DID_ERROR or DID_SUCCEED with the job itself as Message.obj.
	 */
	public static final int DID_START = 0;
	
	public static final int DID_ERROR = 1;
	
	public static final int DID_SUCCEED = 2;
	
	private static final int MEDIA_TYPE_NONE 	= 0;
	
	public static final int MEDIA_TYPE_PHOTO 	= 1;
	
	public static final int MEDIA_TYPE_VIDEO 	= 2;
	
	public static final int MEDIA_TYPE_MUSIC 	= 3;
	
	protected Context mCtx;
	
	protected Handler mHandler;
	
	public String mFilePath;
	
	public Bitmap mBmp;
	
	public String mImageId;
	
	public long mThumbDbId;
	
	public int mMediaStoreType;
	
	public String mSecondFilePath;
	
	public Exception mEx;
	
	public ThreadDownloadImage(Handler handler)
	{
		// -1 means no MediaStore id; ThreadLoadMediaStoreThumbImage runs its queries only when the
		// id is above -1.
		mThumbDbId = -1;
		
		mMediaStoreType = MEDIA_TYPE_NONE;
		
		this.mHandler = handler;
	}
	
	public void loadImage(Context ctx, String imageId, String filePath, int position)
	{
		loadImage(ctx, imageId, filePath, null, position);
	}
	
	public void loadImage(Context ctx, String imageId, String filePath, String secondPath, int position)
	{
		this.mFilePath = filePath;
		
		this.mSecondFilePath = secondPath;
		
		this.mCtx = ctx;
		
		this.mImageId = imageId;
		
		// A position inside the current queue size inserts the job ahead of the jobs already
		// waiting; any other value appends it.
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_BITMAP).push(this, position);
	}

	public void loadFromMediaStore(Context context, long mediaStoreId, String filePath, String filePath2, int type, int position)
	{
		this.mCtx = context;
		
		this.mThumbDbId = mediaStoreId;
		
		this.mMediaStoreType = type;
		
		this.mFilePath = filePath;
		
		this.mSecondFilePath = filePath2;
		
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_BITMAP).push(this, position);
	}
	
	@Override
	public void run()
	{
		try
		{
			mBmp = UBUtils.downloadImageFile(mCtx, mImageId, mFilePath, 10000, false, true);
			
			// The second path is a fallback, used only when the first attempt gives no bitmap and
			// the second path is non-empty.
			if(null==mBmp)
				if(!TextUtils.isEmpty(mSecondFilePath))
					mBmp = UBUtils.downloadImageFile(mCtx, mImageId, mSecondFilePath, 10000, false, true);
		}
		catch (Exception e)
		{
			mEx = e;
		}
		catch (Error e)
		{
			mEx = new Exception(e.getMessage());
		}
		finally
		{
			// The message is sent even after an exception, and a null mBmp turns it into
			// DID_ERROR.
			if(null!=mHandler)
			{
				mHandler.sendMessage(Message.obtain(mHandler, (null == mBmp) ? DID_ERROR : DID_SUCCEED, this));
			}
		}
		
		// Frees this job's slot in the manager; it runs after the result message is posted.
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_BITMAP).didComplete(this);
	}
	
	public void release()
	{
		mBmp = null;
		mEx = null;
		mFilePath = null;
		mImageId = null;
		mThumbDbId = -1;
		mMediaStoreType = MEDIA_TYPE_NONE;
		mCtx = null;
		mHandler = null;
	}
	
	public Context getContext()
	{
		return mCtx;
	}
}
