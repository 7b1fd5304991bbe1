/*
 * Wraps a list of UBAutoCreateItemDataSet so that the whole list can be sent in a Parcel.
 * writeToParcel writes the items as a typed array, and CREATOR rebuilds them into a fresh instance
 * through readFromParcel.
 */
package lg.uplusbox.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UBAutoCreateDataSetList implements Parcelable 
{

	ArrayList<UBAutoCreateItemDataSet> PhotoListinfo = new ArrayList<UBAutoCreateItemDataSet>();

	/**
	 * Replaces the current contents with a new list copied from mList, so later changes to mList
	 * are not seen here.
	 */
	public void addPhotoList(ArrayList<UBAutoCreateItemDataSet> mList) {
		if(PhotoListinfo != null)
		{
			PhotoListinfo.clear();
			PhotoListinfo = null;
		}
		PhotoListinfo = new ArrayList<UBAutoCreateItemDataSet>(mList);
	}
	
	public ArrayList<UBAutoCreateItemDataSet> getPhotoUploadList() {
		return PhotoListinfo;
	}
	
	public static final Creator<UBAutoCreateDataSetList> CREATOR = new Creator<UBAutoCreateDataSetList>() 
	{
		@Override
		public UBAutoCreateDataSetList createFromParcel(Parcel source) 
		{
			UBAutoCreateDataSetList mDataSetList = new UBAutoCreateDataSetList();
			mDataSetList.readFromParcel(source);
			return mDataSetList;
		}
		
		@Override
		public UBAutoCreateDataSetList[] newArray(int size) 
		{
			return new UBAutoCreateDataSetList[size];
		}
		
	};
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeTypedArray(PhotoListinfo.toArray(new UBAutoCreateItemDataSet[PhotoListinfo.size()]), 0);
	}
	
	private void readFromParcel(Parcel in)
	{
		// Reads the length-prefixed items written by writeTypedArray and rebuilds each one with
		// UBAutoCreateItemDataSet.CREATOR.
		in.readTypedList(PhotoListinfo, UBAutoCreateItemDataSet.CREATOR);
	}
}
