/*
 * Plain holder whose constructor stores a saved time and title in public fields.
 */
package lg.uplusbox.controller.home.news;

public class UBDuplicateFileData 
{
	public long mSavedTime;
	public String mTitle;
	
	public UBDuplicateFileData(long savedTime, String title)
	{
		mSavedTime = savedTime;
		mTitle = title;
	}
}
