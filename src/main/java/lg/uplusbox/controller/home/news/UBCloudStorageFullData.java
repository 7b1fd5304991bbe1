/*
 * Plain holder whose constructor stores a saved time and title in public fields.
 */
package lg.uplusbox.controller.home.news;

public class UBCloudStorageFullData 
{
	public long mSavedTime;
	public String mTitle;
	
	public UBCloudStorageFullData(long savedTime, String title)
	{
		mSavedTime = savedTime;
		mTitle = title;
	}
}
