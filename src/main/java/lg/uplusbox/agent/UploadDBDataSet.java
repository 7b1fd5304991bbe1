/*
 * Holds one upload record (id, name, path, size, type, status with its parameter, and create,
 * upload and modify times) and moves it between components in three ways. getIntent and
 * setDataFromIntent copy it through Intent extras, and writeToParcel with readFromParcel copy it
 * through a Parcel in a fixed field order. The gallery viewer methods at the end expose it to the
 * viewer by delegating to the same getters. Neither the Intent nor the Parcel path carries the
 * news card fields, the thumbnail bitmap, the thumbnail paths or the server folder id, so those
 * exist only on the instance that set them.
 */
package lg.uplusbox.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;

public class UploadDBDataSet implements Parcelable, UBGalleryViewerDataSetInterface {

	/**
	 * Extra keys shared by getIntent and setDataFromIntent; renaming one on only one side makes
	 * that field read back as its default.
	 */
	private static final String NAME_ID = "id";
	private static final String NAME_FILENAME = "filename";
	private static final String NAME_PATH = "path";
	private static final String NAME_SIZE = "size";
	private static final String NAME_TYPE = "type";
	private static final String NAME_STATUS = "status";
	private static final String NAME_STATUS_PARAM = "status_param";
	private static final String NAME_CREATE_TIME = "create_time";
	private static final String NAME_UPLOAD_TIME = "upload_time";

	private String mId;
	private String mName;
	private String mPath;
	private long mSize;
	private int mType;
	private int mStatus;
	private int mStatusParam;
	private long mCreateTime;
	private long mUploadTime;
	private long mModifyTime;

	/* 뉴스 카드 데이터 필드 START */
	public int mNewsFileCardDataType = 101;
	/**
	 * These news card fields, like the type that starts at 101, are set only by the
	 * thirteen-argument constructor or by direct assignment.
	 */
	public int mNewsFileCardDataType_ListCnt = 0;
	public long mNewsFileCardDataType_ListSize = 0;
	public String mNewsFileCardDataType_FolderName;
	public int mNewsFileCardDataType_FolderCnt = 0;
	/** 저장시간 */
	public long mNewsFileSavedTime;
	/* 뉴스 카드 데이터 필드 END */

	private Bitmap mThumbNail;
	/**
	 * Picked by getThumbPath according to mType and stay null until their setters run.
	 */
	private String mVideoThumbPath;
	private String mMusicThumbPath;
	private String mServerFolderId;

	public UploadDBDataSet() {
	}

	/**
	 * Used by CREATOR to rebuild an instance from a Parcel written by writeToParcel.
	 */
	public UploadDBDataSet(Parcel in) {
		readFromParcel(in);
	}

	public UploadDBDataSet(String id, String name, String path, long size, int type, long createTime, int status,
			int statusParam, long uploadTime, long modifyTime) {
		mId = id;
		mName = name;
		mPath = path;
		mSize = size;
		mType = type;
		mCreateTime = createTime;
		mStatus = status;
		mStatusParam = statusParam;
		mUploadTime = uploadTime;
		mModifyTime = modifyTime;
	}

	/**
	 * Status, status parameter and upload time keep their defaults of 0, which equals
	 * UploadStatus.NONE for the status.
	 */
	public UploadDBDataSet(String id, String name, String path, long size, int type, long createTime, long modifyTime) {
		mId = id;
		mName = name;
		mPath = path;
		mSize = size;
		mType = type;
		mCreateTime = createTime;
		mModifyTime = modifyTime;
	}

	public UploadDBDataSet(String id, String name, String path, long size, int type, long createTime,
			long modifyTime, long savedtime, int mNewsFileCardDataType, int ListCnt, long ListSize, String FolderName,
			int FolderCnt) {
		mId = id;
		mName = name;
		mPath = path;
		mSize = size;
		mType = type;
		mCreateTime = createTime;
		mModifyTime = modifyTime;
		mNewsFileSavedTime = savedtime;

		// The parameter shares the field's name, so this. is needed to assign the field rather
		// than the parameter itself.
		this.mNewsFileCardDataType = mNewsFileCardDataType;
		mNewsFileCardDataType_ListCnt = ListCnt;
		mNewsFileCardDataType_ListSize = ListSize;
		mNewsFileCardDataType_FolderName = FolderName;
		mNewsFileCardDataType_FolderCnt = FolderCnt;
	}

	/**
	 * Packs nine fields but not mModifyTime, so a round trip through setDataFromIntent leaves the
	 * receiver's modify time as it was.
	 */
	public Intent getIntent() {
		Intent i = new Intent();
		i.putExtra(NAME_ID, mId);
		i.putExtra(NAME_FILENAME, mName);
		i.putExtra(NAME_PATH, mPath);
		i.putExtra(NAME_SIZE, mSize);
		i.putExtra(NAME_TYPE, mType);
		i.putExtra(NAME_STATUS, mStatus);
		i.putExtra(NAME_STATUS_PARAM, mStatusParam);
		i.putExtra(NAME_CREATE_TIME, mCreateTime);
		i.putExtra(NAME_UPLOAD_TIME, mUploadTime);
		return i;
	}

	/**
	 * A null Intent leaves every field unchanged; missing extras become null strings, 0 numbers
	 * and status UploadStatus.NONE.
	 */
	public void setDataFromIntent(Intent i) {
		if (i == null)
			return;
		mId = i.getStringExtra(NAME_ID);
		mName = i.getStringExtra(NAME_FILENAME);
		mPath = i.getStringExtra(NAME_PATH);
		mSize = i.getLongExtra(NAME_SIZE, 0);
		mType = i.getIntExtra(NAME_TYPE, 0);
		mStatus = i.getIntExtra(NAME_STATUS, UploadStatus.NONE);
		mStatusParam = i.getIntExtra(NAME_STATUS_PARAM, 0);
		mCreateTime = i.getLongExtra(NAME_CREATE_TIME, 0);
		mUploadTime = i.getLongExtra(NAME_UPLOAD_TIME, 0);
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public void setVideoThumbPath(String path) {
		mVideoThumbPath = path;
	}

	public void setMusicThumbPath(String path) {
		mMusicThumbPath = path;
	}

	public String getThumbPath() {
		// 2: video, 4: audio
		if (mType == 2) {
			return mVideoThumbPath;
		} else if (mType == 4) {
			return mMusicThumbPath;
		}

		// Any other type, for example 1, uses the file's own path as its thumbnail source.
		return mPath;
	}

	/**
	 * Returns the text from the last dot, dot included: "a.tar.jpg" gives ".jpg", ".hidden" gives
	 * ".hidden", and "README" or an empty or null name gives null.
	 */
	public String getExtension() {
		if (TextUtils.isEmpty(mName))
			return null;
		int nIndex = mName.lastIndexOf('.');
		if (nIndex < 0)
			return null;
		return mName.substring(nIndex);
	}

	public void setThumbNailBitmap(Bitmap bmp) {
		mThumbNail = bmp;
	}

	public Bitmap getThumbNailBitmap() {
		return mThumbNail;
	}

	/**
	 * Uses the same type code 2 that getThumbPath treats as video.
	 */
	public boolean isVideoType() {
		return mType == 2;
	}

	/**
	 * Sets status and parameter in one call so they cannot be seen out of step through this
	 * object.
	 */
	public void setStatus(int status, int param) {
		mStatus = status;
		mStatusParam = param;
	}

	public int getStatusParam() {
		return mStatusParam;
	}

	public void setStatusParam(int param) {
		mStatusParam = param;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long time) {
		mCreateTime = time;
	}

	public long getUploadTime() {
		return mUploadTime;
	}

	public void setUploadTime(long time) {
		mUploadTime = time;
	}

	public long getModifyTime() {
		return mModifyTime;
	}

	public void setModifyTime(long modifyTime) {
		mModifyTime = modifyTime;
	}

	public String getServerFolderId() {
		return mServerFolderId;
	}

	public void setServerFolderId(String serverFolderId) {
		mServerFolderId = serverFolderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes ten fields; readFromParcel must read them with the same types in the same order, or
	 * every later field is read from the wrong bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeString(mPath);
		dest.writeLong(mSize);
		dest.writeInt(mType);
		dest.writeLong(mCreateTime);
		dest.writeInt(mStatus);
		dest.writeInt(mStatusParam);
		dest.writeLong(mUploadTime);
		dest.writeLong(mModifyTime);
	}

	/**
	 * Android looks up this static CREATOR field by name to unparcel instances and arrays.
	 */
	public static final Parcelable.Creator<UploadDBDataSet> CREATOR = new Parcelable.Creator<UploadDBDataSet>() {

		@Override
		public UploadDBDataSet createFromParcel(Parcel source) {
			return new UploadDBDataSet(source);
		}

		@Override
		public UploadDBDataSet[] newArray(int size) {
			return new UploadDBDataSet[size];
		}
	};

	private void readFromParcel(Parcel in) {
		mId = in.readString();
		mName = in.readString();
		mPath = in.readString();
		mSize = in.readLong();
		mType = in.readInt();
		mCreateTime = in.readLong();
		mStatus = in.readInt();
		mStatusParam = in.readInt();
		mUploadTime = in.readLong();
		mModifyTime = in.readLong();
	}

	/**
	 * Leaves out size and modify time; status and parameter are turned into names by UploadStatus.
	 */
	public String toDebugString() {
		return String.format("id=%s\nname=%s\npath=%s\ntype=%s\nstatus=%s\nparam=%s\ncreatetime=%s\nuploadtime=%s\n",
				mId, mName, mPath, mType, UploadStatus.statusToString(mStatus),
				UploadStatus.paramToString(mStatusParam), mCreateTime, mUploadTime);
	}

	/**
	 * The gallery viewer methods below map the viewer's interface onto this record's fields.
	 */
	@Override
	public boolean getGVIsVideo() {
		return isVideoType();
	}

	@Override
	public String getGVFileId() {
		return mId;
	}

	@Override
	public String getGVImagePath(Context _context) {
		return getPath();
	}

	@Override
	public String getGVThumbnailPath() {
		return getThumbPath();
	}

	@Override
	public String getGVFileName() {
		return getName();
	}

	/**
	 * Gives the create time as a decimal string, so 1500 becomes "1500".
	 */
	@Override
	public String getGVFileRegDate() {
		return String.valueOf(mCreateTime);
	}

	@Override
	public long getGVFileSize() {
		return getSize();
	}

	/**
	 * Returns the same local path as getGVImagePath.
	 */
	@Override
	public String getGVFileDownLoadPath() {
		return mPath;
	}

	@Override
	public boolean getGVFavorite() {
		return false;
	}

	/**
	 * Does not change mName, so getGVFileName keeps returning the earlier name.
	 */
	@Override
	public void setGVFileName(String _title) {
	}

	@Override
	public String getGVFileShootDate() {
		return null;
	}

	@Override
	public String getGVFileEncStatus() {
		return null;
	}

	/**
	 * Unlike the neighbouring getters, this one returns an empty string rather than null.
	 */
	@Override
	public String getGVLocation() {
		return "";
	}

	@Override
	public void setGVLocation(String _location) {
	}

	@Override
	public String getGVPhotoMemoDate() {
		return null;
	}

	@Override
	public String getGVPhotoMemoContent() {
		return null;
	}

	@Override
	public void setGVPhotoMemoContent(String _content) {
	}

	@Override
	public void setGVFavorite(boolean _flag) {
	}

	@Override
	public String getGVUseType() {
		return null;
	}

	@Override
	public String getGVFolderId() {
		return null;
	}

	@Override
	public String getGVSmiPath() {
		return null;
	}

}
