package lg.uplusbox.controller.home.news;

import android.content.Context;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;

/**
 * One cloud photo suggested for clean-up, as stored in the news table: mImagePath is the full
 * image and mThumbPath its resized copy. It is shown in the gallery viewer. The fields stay
 * public and mutable.
 */
public class UBPhotoCleanData implements UBGalleryViewerDataSetInterface 
{
	public String mName;
	public String mMymediaFileId;
	public String mImagePath;
	public String mThumbPath;
	public long mSize;
	public long mSavedTime;
	/** Always a photo (1). */
	public int mType = 1;
	private String mMemo;
	private String mLocation;
	private boolean mFavorite;
	
	public UBPhotoCleanData(String name, String mymediaFileId, String imagePath, String thumbPath, long size, long savedTime)
	{
		mName = name;
		mMymediaFileId = mymediaFileId;
		mImagePath = imagePath;
		mThumbPath = thumbPath;
		mSize = size;
		mSavedTime = savedTime;
	}

	@Override
	public String getGVFileId() 
	{
		return mMymediaFileId;
	}

	@Override
	public boolean getGVIsVideo() 
	{
		return mType == 2;
	}

	@Override
	public void setGVFileName(String str) 
	{
		mName = str;
	}

	@Override
	public String getGVImagePath(Context context) 
	{
		return mImagePath;
	}

	@Override
	public String getGVThumbnailPath() 
	{
		return mThumbPath != null ? mThumbPath : mImagePath;
	}

	@Override
	public String getGVFileName() 
	{
		return mName;
	}

	@Override
	public String getGVFileRegDate() 
	{
		return String.valueOf(mSavedTime);
	}

	@Override
	public void setGVPhotoMemoContent(String photoMemo) 
	{
		mMemo = photoMemo;
	}

	@Override
	public String getGVPhotoMemoContent() 
	{
		return mMemo;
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
		return mFavorite;
	}

	@Override
	public void setGVFavorite(boolean isFavorite) 
	{
		mFavorite = isFavorite;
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
		return mImagePath;
	}

	@Override
	public String getGVLocation() 
	{
		return mLocation;
	}

	@Override
	public String getGVSmiPath() 
	{
		return null;
	}

	@Override
	public void setGVLocation(String location) 
	{
		mLocation = location;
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
