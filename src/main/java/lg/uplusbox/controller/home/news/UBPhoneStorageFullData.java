package lg.uplusbox.controller.home.news;

/**
 * Plain holder for one phone-storage-full news entry. The fields stay public and mutable.
 */
public class UBPhoneStorageFullData 
{
	public long mSavedTime;
	public String mTitle;
	
	public UBPhoneStorageFullData(long savedTime, String title)
	{
		mSavedTime = savedTime;
		mTitle = title;
	}
}
