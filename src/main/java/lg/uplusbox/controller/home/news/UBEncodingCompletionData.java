/*
 * Plain holder whose constructor stores a saved time, title and name in public fields.
 */
package lg.uplusbox.controller.home.news;

public class UBEncodingCompletionData 
{
	public long mSavedTime;
	public String mTitle;
	public String mName;
	
	public UBEncodingCompletionData(long savedTime, String title, String name)
	{
		mSavedTime = savedTime;
		mTitle = title;
		mName = name;
	}
}
