/*
 * Carries one uploaded photo's path, creation time and folder id, and parcels them as three
 * strings. The Parcel constructor must read the fields in the same order that writeToParcel writes
 * them: path, creation time, then folder id.
 */
package lg.uplusbox.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class UBAutoCreateItemDataSet implements Parcelable
{
	
	/**
	 * Defaults to empty strings, so an item that is never filled in still parcels without nulls.
	 */
	private String mUploladFilePath = "";
	private String mFileCreateTime = "";
	private String mFolderId = "";


	public UBAutoCreateItemDataSet() {
		
	}
	
	public UBAutoCreateItemDataSet(Parcel in) {
		mUploladFilePath = in.readString();
		// Kept as a string; DateDescCompare parses it as a long when sorting.
		mFileCreateTime = in.readString();
		mFolderId = in.readString();
	}
	
	public String getFilePath() {
		return mUploladFilePath;
	}

	public void setFilePath(String FilePath) {
		mUploladFilePath = FilePath;
	}

	public String getFileCreateTime() {
		return mFileCreateTime;
	}

	public void setFileCreateTime(String FileCreateTime) {
		mFileCreateTime = FileCreateTime;
	}

	public String getFolderId() {
		return mFolderId;
	}

	public void setFolderId(String id) {
		mFolderId = id;
	}
	
	public static final Creator<UBAutoCreateItemDataSet> CREATOR = new Creator<UBAutoCreateItemDataSet>()
	{
		@Override
		public UBAutoCreateItemDataSet createFromParcel(Parcel in) 
		{
			return new UBAutoCreateItemDataSet(in);
		}
		
		@Override
		public UBAutoCreateItemDataSet[] newArray(int size) {
			return new UBAutoCreateItemDataSet[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Swapping any two of these writes would swap those fields on the receiving side.
		dest.writeString(mUploladFilePath);
		dest.writeString(mFileCreateTime);
		dest.writeString(mFolderId);
	}

}
