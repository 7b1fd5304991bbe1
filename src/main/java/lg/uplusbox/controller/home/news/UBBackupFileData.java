/*
 * Holds one backed-up file's name, path, size, backup time and a numeric type, and gives it to the
 * gallery viewer through UBGalleryViewerDataSetInterface. The type string is turned into an int
 * once, at construction. Type 2 counts as video and type 4 as music; these two types keep their
 * own thumbnail paths, and every other type uses the file path as its thumbnail. Viewer fields
 * that the record lacks (memo, dates, folder, favorite, encryption) return null, false or an empty
 * string, and their setters ignore the value.
 */
package lg.uplusbox.controller.home.news;

import android.content.Context;
import android.graphics.Bitmap;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;

public class UBBackupFileData implements UBGalleryViewerDataSetInterface 
{
	public String mName;
	public String mPath;
	public long mSize;
	public long mBackupTime;
	public int mType;
	private String mVideoThumbPath;
	private String mMusicThumbPath;
	private Bitmap mThumbNail;
	
	public UBBackupFileData(
			String name, 
			String path, 
			long size, 
			String type, 
			long backupTime)
	{
		mName = name;
		mPath = path;
		mSize = size;
		mType = UBNewsFragment.convertFileType(type);
		mBackupTime = backupTime;
	}
	
	// file type 2: video
	public void setVideoThumbPath(String thumbPath)
	{
		// A thumbnail set on a record that is not video is dropped without notice, and
		// getThumbPath returns null for a video whose path was never set.
		if( mType == 2 )
		{
			mVideoThumbPath = thumbPath;
		}
	}
	
	// file type 4: music
	public void setMusicThumbPath(String thumbPath)
	{
		if( mType == 4 )
			mMusicThumbPath = thumbPath;
	}
	
	public String getThumbPath()
	{
		if( mType == 2 )
		{
			return mVideoThumbPath;
		}
		else if ( mType == 4)
		{
			return mMusicThumbPath;
		}
		else
		{
			return mPath;
		}
	}
	
	public boolean isVideoType()
	{
		return mType == 2;
	}
	
	public void setThumbNailBitmap(Bitmap thumbNail)
	{
		mThumbNail = thumbNail;
	}
	
	public Bitmap getThumbNailBitmap()
	{
		return mThumbNail;
	}
	
	@Override
	public boolean getGVIsVideo() 
	{
		return isVideoType();
	}
	
	@Override
	public void setGVFileName(String str) 
	{}

	@Override
	public String getGVImagePath(Context context) 
	{
		return mPath;
	}

	@Override
	public String getGVThumbnailPath() 
	{
		return getThumbPath();
	}

	@Override
	public String getGVFileName() 
	{
		return mName;
	}

	@Override
	public String getGVFileRegDate() 
	{
		// The viewer gets the raw backup time as a decimal string, so 1500 becomes "1500".
		return String.valueOf(mBackupTime);
	}

	@Override
	public void setGVPhotoMemoContent(String photoMemo) 
	{
		
	}

	@Override
	public String getGVFileId() 
	{
		// Every backup record reports the same fixed id "0".
		return "0";
	}

	@Override
	public String getGVPhotoMemoContent() 
	{
		return null;
	}

	@Override
	public String getGVPhotoMemoDate() 
	{
		return null;
	}

	@Override
	public String getGVFileShootDate() 
	{
		return null;
	}

	@Override
	public boolean getGVFavorite() 
	{
		return false;
	}

	@Override
	public void setGVFavorite(boolean isFavorite) 
	{
		
	}

	@Override
	public String getGVFolderId() 
	{
		return null;
	}

	@Override
	public long getGVFileSize() 
	{
		return mSize;
	}

	@Override
	public String getGVFileDownLoadPath() 
	{
		return mPath;
	}

	@Override
	public String getGVLocation() 
	{
		return "";
	}

	@Override
	public String getGVSmiPath() 
	{
		return null;
	}

	@Override
	public void setGVLocation(String location) 
	{
		
	}

	@Override
	public String getGVFileEncStatus() 
	{
		return null;
	}

	@Override
	public String getGVUseType() 
	{
		return null;
	}
}
