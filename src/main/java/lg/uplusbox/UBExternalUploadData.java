/*
 * Carries one file's name, path and type string across Android component boundaries as a
 * Parcelable, so it can travel in an Intent or Bundle. The type is meant to be one of the four
 * FILE_TYPE constants, but the constructors accept any string.
 */
package lg.uplusbox;

import android.os.Parcel;
import android.os.Parcelable;

public class UBExternalUploadData implements Parcelable {

	public static final String FILE_TYPE_PHOTO = "photo";
	public static final String FILE_TYPE_VIDEO = "movie";
	public static final String FILE_TYPE_MUSIC = "music";
	public static final String FILE_TYPE_DOCUMENT = "document";

	public String mFileName;
	public String mFilePath;
	public String mFileType;

	public UBExternalUploadData(String filename, String filepath, String fileType) {
		mFileName = filename;
		mFilePath = filepath;
		mFileType = fileType;
	}

	/**
	 * Reads the three strings in exactly the order writeToParcel writes them; changing the order
	 * on either side silently swaps the fields.
	 */
	public UBExternalUploadData(Parcel in) {
		mFileName = in.readString();
		mFilePath = in.readString();
		mFileType = in.readString();

	}




	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFileName);
		dest.writeString(mFilePath);
		dest.writeString(mFileType);
	}
	
	/**
	 * The Parcelable framework uses this static creator to rebuild single instances and arrays of
	 * this class.
	 */
	public static final Parcelable.Creator<UBExternalUploadData> CREATOR = new Parcelable.Creator<UBExternalUploadData>() {

		@Override
		public UBExternalUploadData createFromParcel(Parcel source) {
			return new UBExternalUploadData(source);
		}

		@Override
		public UBExternalUploadData[] newArray(int size) {
			return new UBExternalUploadData[size];
		}
	};

}
