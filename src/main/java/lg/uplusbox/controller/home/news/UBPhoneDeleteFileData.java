package lg.uplusbox.controller.home.news;

/**
 * One phone file deleted after its backup, as stored in the news table. The fields stay public
 * and mutable.
 */
public class UBPhoneDeleteFileData 
{
	public String mName;
	public String mPath;
	public long mSavedTime;
	
	public UBPhoneDeleteFileData(String name, String path, long savedTime)
	{
		mName = name;
		mPath = path;
		mSavedTime = savedTime;
	}
}
