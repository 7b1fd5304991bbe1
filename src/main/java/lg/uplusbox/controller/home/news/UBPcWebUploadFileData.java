package lg.uplusbox.controller.home.news;

import android.content.Context;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;

/**
 * One file uploaded to the cloud from the PC web, as stored in the news table, shown in the
 * gallery viewer, music player or document viewer by its type. The fields stay public and
 * mutable.
 */
public class UBPcWebUploadFileData implements UBGalleryViewerDataSetInterface 
{
	public String mName;
	public String mPath;
	public int mType;
	public long mSize;
	public long mSavedTime;
	public String mMymediaFileId;
	public String mThumbPath;
	public String mParentId;
	/** Number of files of the upload; the news table does not store it, so it stays null. */
	public String mFileCnt;
	/** Set once the cloud reports the file gone. */
	public boolean isCloudFileDeleted = false;
	private String mMemo;
	private String mLocation;
	private boolean mFavorite;
	
	public UBPcWebUploadFileData(String name, String path, String type, long size, long savedTime, String mymediaFileId, String thumbPath, String parentId)
	{
		mName = name;
		mPath = path;
		// The type string is converted once here: 1 photo, 2 video, 4 music, 8 document.
		mType = UBNewsFragment.convertFileType(type);
		mSize = size;
		mSavedTime = savedTime;
		mMymediaFileId = mymediaFileId;
		mThumbPath = thumbPath;
		mParentId = parentId;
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
		return mPath;
	}

	@Override
	public String getGVThumbnailPath() 
	{
		return mThumbPath;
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
		return mParentId;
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
