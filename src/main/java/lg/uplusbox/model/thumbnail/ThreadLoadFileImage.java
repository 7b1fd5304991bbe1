/*
 * Job variant that decodes a 48 by 48 thumbnail from local file paths instead of downloading. It
 * reuses the inherited loadImage queueing and the same message-then-didComplete sequence as the
 * base job.
 */
package lg.uplusbox.model.thumbnail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

public class ThreadLoadFileImage extends ThreadDownloadImage
{
	public final int WIDTH = 48;
	
	public final int HEIGHT = 48;
	
	private int mWidth;
	
	private int mHeight;
	
	public ThreadLoadFileImage(Handler handler)
	{
		super(handler);
		
		mWidth = WIDTH;
		
		mHeight = HEIGHT;
	}
	
	@Override
	public void run()
	{
		try
		{
			mBmp = UBUtils.getThumbnailBitmap(mCtx, mFilePath,
					mWidth, mHeight);
			
			if(null==mBmp)
				if(!TextUtils.isEmpty(mSecondFilePath))
					mBmp = UBUtils.getThumbnailBitmap(mCtx, mSecondFilePath,
							mWidth, mHeight);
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
			// mHandler is used here without a null check, so a Handler must be passed to the
			// constructor.
			mHandler.sendMessage(Message.obtain(mHandler, (null == mBmp) ? DID_ERROR : DID_SUCCEED, this));
		}
		
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_BITMAP).didComplete(this);
	}
}
