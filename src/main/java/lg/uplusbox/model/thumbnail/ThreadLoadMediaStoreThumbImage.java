/*
 * Job variant that builds a thumbnail for a MediaStore entry queued through the inherited
 * loadFromMediaStore. run first looks up an existing thumbnail or album-art path for the media
 * type and id. It then decodes from that path, falling back to mFilePath and then to
 * mSecondFilePath. Finally it posts the result message and calls didComplete on the bitmap
 * manager.
 */
package lg.uplusbox.model.thumbnail;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

public class ThreadLoadMediaStoreThumbImage extends ThreadDownloadImage
{
	public ThreadLoadMediaStoreThumbImage(Handler handler)
	{
		super(handler);
	}
	
	@Override
	public void run()
	{
		Cursor c = null;
		
		String path = null;
		
		// Only jobs given an id do a lookup; jobs queued through loadImage keep -1 and go straight
		// to the file fallbacks.
		if (-1 < mThumbDbId)
		{
			if (MEDIA_TYPE_PHOTO == mMediaStoreType)
			{
				// Photo and video thumbnails are matched by the id of their owning media row, and
				// yield the path of the stored thumbnail file.
				c = mCtx.getContentResolver()
					.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							new String[]
							{ "_data" },
							"image_id=" + mThumbDbId, null,
							null);
				if (null != c)
				{
					if (c.getCount() > 0)
					{
						if (c.moveToFirst())
						{
							path = c.getString(0);
						}
					}
					c.close();
				}
			}
			else if (MEDIA_TYPE_MUSIC == mMediaStoreType)
			{
				// For music the id is matched against the album row, and the path comes from its
				// album_art column.
				c = mCtx.getContentResolver()
					.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
							new String[]
							{ "album_art" },
						"_id=" + mThumbDbId, null, null);
				if (null != c)
				{
					if (c.moveToFirst())
					{
						path = c.getString(0);
					}
					c.close();
				}
			}
			else if (MEDIA_TYPE_VIDEO == mMediaStoreType)
			{
				c = mCtx.getContentResolver()
					.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							new String[]
							{ "_data" },
						"video_id=" + mThumbDbId, null, null);
				if (null != c)
				{
					if (c.getCount() > 0)
					{
						if (c.moveToFirst())
						{
							path = c.getString(0);
						}
					}
					c.close();
				}
			}
		}
		
		try
		{
			if( !TextUtils.isEmpty(path) )
			{
				// For photos the found path only acts as a gate; the bitmap is built from the id
				// and mFilePath, not from path.
				if( MEDIA_TYPE_PHOTO == mMediaStoreType )
				{
					mBmp = UBUtils.getThumbnailBitmap(mCtx, mThumbDbId,
							mFilePath);
				}
				else
				{
					mBmp = UBUtils.getThumbnailBitmap(mCtx, path,
							48, 48);
				}
			}
			
			// Each later stage runs only while mBmp is still null.
			if( null==mBmp )
				if( !TextUtils.isEmpty(mFilePath) )
				{
					if( MEDIA_TYPE_PHOTO == mMediaStoreType )
					{
						mBmp = UBUtils.getThumbnailBitmap(mCtx, mThumbDbId,
								mFilePath);
					}
					else
					{
						mBmp = UBUtils.getThumbnailBitmap(mCtx, mFilePath,
								48, 48);
					}
					
					if( null==mBmp )
					{
						// Videos get one more attempt, a frame taken from the video file itself,
						// when no thumbnail could be decoded.
						if (MEDIA_TYPE_VIDEO == mMediaStoreType)
						{
							mBmp = UBUtils.getVideoFrame(mCtx, mFilePath);
						}
					}
				}
			
			if( null==mBmp )
				if( !TextUtils.isEmpty(mSecondFilePath) )
				{
					if( MEDIA_TYPE_PHOTO == mMediaStoreType )
					{
						mBmp = UBUtils.getThumbnailBitmap(mCtx, mThumbDbId,
								mFilePath);
					}
					else
					{
						mBmp = UBUtils.getThumbnailBitmap(mCtx, mSecondFilePath,
								48, 48);
					}
				}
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
			// The message is sent even when decoding throws, so listeners always see either
			// success or error for a job that reached this point.
			mHandler.sendMessage(Message.obtain(mHandler, (null == mBmp) ? DID_ERROR : DID_SUCCEED, this));
		}
		
		ThumbnailMgr.getInstance(ThumbnailMgr.ID_THUMB_FOR_BITMAP).didComplete(this);
	}
}
